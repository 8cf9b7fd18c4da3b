/*
 * Checks that tapping a device's alarm push switch flips the icon it shows, and that the new state
 * is still shown after the push settings screen is closed and reopened. The camera comes from
 * PbHosts.loggedOn, which adds and logs on a device with a caption unique to this run. pushSwitch
 * finds that device's row by caption each time it is needed, and shown reads which drawable the
 * icon was made from, so states are compared as resource ids.
 */
package com.mobile.device.alarm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.start.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 3: alarm push is switched for a device in the push settings, and the device keeps it. */
@RunWith(RobolectricTestRunner.class)
public class AlarmPushEnableTest {

    /** The switch in the row of this device. */
    private static ImageView pushSwitch(AppDriver d, String camera) {
        // The caption's view is found by scrolling the list to it; its parent row holds the
        // switch.
        return (ImageView) ((View) PbHosts.scrollTo(d, "lv_host", camera).getParent()).findViewById(R.id.img_alarm_push_switch);
    }

    private static int shown(ImageView v) {
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void pushSwitchIsKeptByTheDevice() {
        AppDriver d = new AppDriver();
        String camera = PbHosts.loggedOn(d, "Shop camera").getStrCaption();
        d.open(new Intent(d.app(), MfrmAlarmPushEnableController.class));
        d.waitSeconds(1);
        // The expected state is the opposite of the one first shown, so the test holds whichever
        // state the device starts in.
        int after = shown(pushSwitch(d, camera)) == R.drawable.turn_on ? R.drawable.turn_off : R.drawable.turn_on;

        pushSwitch(d, camera).performClick();
        d.waitSeconds(1);
        assertEquals(after, shown(pushSwitch(d, camera)));

        d.tap("img_back");
        d.open(new Intent(d.app(), MfrmAlarmPushEnableController.class));
        d.waitSeconds(1);
        assertEquals(after, shown(pushSwitch(d, camera)));
    }
}
