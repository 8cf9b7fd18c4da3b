package com.mobile.remotesetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.common.vo.Host;
import com.mobile.remotesetting.remotesetting.MfrmRemoteSettingAlarmConfigurationController;
import com.mobile.start.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 4: a channel's motion alarm is switched on the device and read back. */
@RunWith(RobolectricTestRunner.class)
public class AlarmSettingTest {

    /** The screen lists each channel with its alarm switches opened out. */
    private static void openChannelAlarms(AppDriver d, Host host) {
        Bundle data = new Bundle();
        data.putSerializable("Host", host);
        d.open(new Intent(d.app(), MfrmRemoteSettingAlarmConfigurationController.class).putExtras(data));
        d.waitSeconds(1);
    }

    @Test
    public void motionAlarmSwitchIsKeptByTheDevice() {
        AppDriver d = new AppDriver();
        Host host = RsHosts.loggedOn(d, "Gate recorder");
        openChannelAlarms(d, host);
        assertNotNull(d.find(host.getChannels().get(0).getStrCaption()));
        assertEquals(d.app().getString(R.string.remote_setting_alarm_enable_type_move), RsHosts.text(d, "txt_child_movealarm"));
        int after = RsHosts.shown(d, "img_child_movealarm") == R.drawable.turn_on ? R.drawable.turn_off : R.drawable.turn_on;

        d.tap("img_child_movealarm");
        d.waitSeconds(1);
        assertEquals(after, RsHosts.shown(d, "img_child_movealarm"));

        d.back();
        openChannelAlarms(d, host);
        assertEquals(after, RsHosts.shown(d, "img_child_movealarm"));
    }
}
