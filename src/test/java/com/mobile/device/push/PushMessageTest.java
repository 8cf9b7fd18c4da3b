package com.mobile.device.push;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.mobile.common.po.Alarm;
import com.mobile.common.vo.Host;
import com.mobile.device.alarm.MfrmAlarmDetailController;
import com.mobile.device.alarm.MfrmAlarmManageController;
import com.mobile.device.alarm.PbHosts;
import com.mobile.device.alarm.facealarm.MfrmFaceAlarmDetailController;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.start.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 5: a pushed alarm opens its details when the user taps its notification, and the push
 * message screen by its id (nothing in the app starts that screen; it is opened as a push
 * notification would), which fetches and shows the alarm.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    /**
     * This fails with a NullPointerException if nothing matches the id, and with a
     * ClassCastException if the match is not a TextView.
     */
    private static String text(AppDriver d, String id) {
        return ((TextView) d.find(id)).getText().toString();
    }

    /** The user taps the notification of a device's alarm: the app routes it to the alarm's details, a face alarm to the face alarm screen. */
    @Test
    public void tappedPushOpensTheAlarmDetail() {
        AppDriver d = new AppDriver();
        Host host = PbHosts.loggedOn(d, "Gate camera");
        d.open(new Intent(d.app(), MainActivity.class));
        // The push names the device by its caption. With the "=15" suffix below, the same device's
        // push leads to the face alarm screen instead.
        d.push(host.getStrCaption());
        assertEquals(MfrmAlarmDetailController.class, d.top().getClass());
        d.waitSeconds(1);
        assertEquals(host.getStrCaption(), text(d, "tv_alarmpicture_bottom_devicename"));
        assertEquals("Motion detection", text(d, "tv_alarmpicture_bottom_alarmname"));

        // the device's face alarm (a stranger) opens the face alarm screen
        d.push(host.getStrCaption() + "=15");
        assertEquals(MfrmFaceAlarmDetailController.class, d.top().getClass());
        d.waitSeconds(1);
        assertEquals("Stranger", text(d, "txt_alarm_type"));
    }

    @Test
    public void pushedAlarmIsShown() {
        AppDriver d = new AppDriver();
        Host host = PbHosts.loggedOn(d, "Door camera");
        // the alarm list knows the device's alarm, as the push does
        d.open(new Intent(d.app(), MainActivity.class));
        d.waitSeconds(1);
        d.tap("img_title_menu");
        d.tap("relativelay_alarmmanage");
        d.waitSeconds(1);
        // The loop keeps the last alarm of type 1 for this host; type 1 shows as "Motion
        // detection" below. If none matches, pushed stays null and the open below throws.
        Alarm pushed = null;
        // contentFragment is static. The cast holds only while the alarm manager is the shown
        // fragment, which is why the menu taps come first.
        for (Alarm a : ((MfrmAlarmManageController) MainActivity.contentFragment).getAlarms()) {
            if (host.getStrId().equals(a.getStrHostId()) && a.getiAlarmTypeId() == 1) {
                pushed = a;
            }
        }

        d.open(new Intent(d.app(), MfrmPushMessageController.class).putExtra("id", pushed.getStrId()));
        d.waitSeconds(1);
        assertEquals("Motion detection", text(d, "text_push_message_type"));
        // The time must match the alarm's own string exactly, with no reformatting.
        assertEquals(pushed.getDtTime(), text(d, "text_push_message_time"));
        assertEquals(host.getStrCaption(), text(d, "text_push_message_device_name"));
        assertEquals("Channel1", text(d, "text_push_message_channel"));
    }
}
