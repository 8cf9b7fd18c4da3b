package com.mobile.device.alarm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.start.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 3: alarm push is switched on for a device, and the device keeps it. */
@RunWith(RobolectricTestRunner.class)
public class AlarmPushEnableTest {

    private static int switchShown(AppDriver d) {
        return shadowOf(((ImageView) d.find("img_alarm_push_switch")).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void pushSwitchIsKeptByTheDevice() {
        AppDriver d = new AppDriver();
        PbHosts.loggedOn(d, "1000000000000000000901", "Shop camera");
        d.open(new Intent(d.app(), MfrmAlarmPushEnableController.class));
        d.waitSeconds(1);
        d.printScreen();
        assertEquals("Shop camera", ((TextView) d.find("txt_alarm_host_caption")).getText().toString());
        int after = switchShown(d) == R.drawable.turn_on ? R.drawable.turn_off : R.drawable.turn_on;

        d.tap("img_alarm_push_switch");
        d.waitSeconds(1);
        assertEquals(after, switchShown(d));

        d.back();
        d.open(new Intent(d.app(), MfrmAlarmPushEnableController.class));
        d.waitSeconds(1);
        assertEquals(after, switchShown(d));
    }
}
