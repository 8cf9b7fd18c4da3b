package com.mobile.remotesetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.remotesetting.remotesetting.AlarmEnableDecodeUtils;
import com.mobile.remotesetting.remotesetting.MfrmRemoteSettingAlarmConfigurationController;
import com.mobile.start.AppDriver;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Job 4: a channel's alarms as its device reports them; motion switched on the device. */
@RunWith(RobolectricTestRunner.class)
public class AlarmSettingTest {

    /** The screen lists each channel with its alarm switches opened out. */
    private static void openChannelAlarms(AppDriver d, Host host) {
        Bundle data = new Bundle();
        data.putSerializable("Host", host);
        // The screen reads the device from the "Host" extra.
        d.open(new Intent(d.app(), MfrmRemoteSettingAlarmConfigurationController.class).putExtras(data));
        d.waitSeconds(1);
    }

    /** An IP camera has no video loss alarm: its channel lists the others, and motion is switched on the device. */
    @Test
    public void cameraListsItsAlarmsButVideoLossAndSwitchesMotion() {
        AppDriver d = new AppDriver();
        Host host = RsHosts.loggedOn(d, "Gate camera");
        openChannelAlarms(d, host);
        assertNotNull(d.find(host.getChannels().get(0).getStrCaption()));
        assertEquals(d.app().getString(R.string.remote_setting_alarm_enable_type_move), RsHosts.text(d, "txt_child_movealarm"));
        assertNotNull(d.find(d.app().getString(R.string.remote_setting_alarm_enable_type_cover)));
        assertNull(d.find(d.app().getString(R.string.remote_setting_alarm_enable_type_lose)));
        // The expected icon is the opposite of the current one, so the test holds whichever state
        // the device starts in.
        int after = RsHosts.shown(d, "img_child_movealarm") == R.drawable.turn_on ? R.drawable.turn_off : R.drawable.turn_on;

        d.tap("img_child_movealarm");
        d.waitSeconds(1);
        assertEquals("the device took it (a refusal turns the switch back)", after, RsHosts.shown(d, "img_child_movealarm"));
    }

    /** A recorder that reports alarm types: high 16 bits supported, low 16 bits on (-1: not supported). */
    @Test
    public void alarmValuesAreReadAsSupportedAndEnabledBits() throws Exception {
        Host host = new Host();
        // Type 2 with channel alarm types enabled is the recorder case this test decodes.
        host.setiDevTypeId(2);
        host.setChannelAlarmTypeEnable(true);
        List<Channel> channels = new ArrayList<>();
        channels.add(new Channel());
        host.setChannels(channels);
        List<Channel> decoded = AlarmEnableDecodeUtils.decode(host, RuntimeEnvironment.getApplication(),
                new JSONArray().put((0b0101 << 16) | 0b0001));
        long[] expected = {1, -1, 0, -1}; // motion on, loss unsupported, cover off, smart unsupported
        for (int type = 0; type < 4; type++) {
            // Each channel's list holds one entry per type, ordered by type 0 to 3.
            assertEquals(type, decoded.get(0).getLists().get(type).getType());
            assertEquals(expected[type], decoded.get(0).getLists().get(type).getEnable());
        }
    }
}
