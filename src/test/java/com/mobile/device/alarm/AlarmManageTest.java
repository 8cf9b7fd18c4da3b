package com.mobile.device.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.util.TimeSelector;
import com.mobile.device.alarm.facealarm.MfrmFaceAlarmDetailController;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.start.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Job 2: the device's alarm is found in the list by the device filter (a reversed time range is
 * refused), its detail shows it, its recording plays, its face alarm has its own detail, both show as
 * read once left with back, and it is deleted (not before one is ticked).
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmManageTest {

    private static String text(AppDriver d, String id) {
        return ((TextView) d.find(id)).getText().toString();
    }

    @Test
    public void alarmIsFilteredShownPlayedAndDeleted() {
        AppDriver d = new AppDriver();
        String camera = PbHosts.loggedOn(d, "Yard camera").getStrCaption();
        d.open(new Intent(d.app(), MainActivity.class));
        d.waitSeconds(2);
        d.tap("img_title_menu");
        d.tap("relativelay_alarmmanage");
        d.waitSeconds(1);

        // a time range that ends before it starts is refused, and the range stays
        String range = text(d, "txt_alarm_select_time");
        d.tap("rl_alarm_select_time");
        // Both ends fall on today, so 23:00 to 08:00 is a range that ends before it starts, not
        // one that runs over midnight.
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        ((TimeSelector) d.find("timeselecter_start_time")).show(day + " 23:00");
        ((TimeSelector) d.find("timeselecter_end_time")).show(day + " 08:00");
        d.tap("txt_select_time_ok");
        assertEquals("The start time must be before the end time", ShadowToast.getTextOfLatestToast());
        assertEquals(range, text(d, "txt_alarm_select_time"));
        // Reset puts back a valid range, so the OK after it closes the picker before the device
        // filter is used.
        d.tap("txt_select_time_reset");
        d.tap("txt_select_time_ok");
        d.waitSeconds(1);

        d.tap("rl_alarm_select_host");
        // The grid only makes views for visible cells, so the camera's cell is scrolled into view
        // before it is tapped by its caption.
        PbHosts.scrollTo(d, "select_host_gridview", camera);
        d.tap(camera);
        d.tap("txt_select_host_ok");
        d.waitSeconds(1);
        assertEquals(camera, text(d, "txt_alarm_select_host"));
        // The list row names both the device and its first channel, which shows the filter kept
        // this device's alarms.
        assertEquals("From: " + camera + ",Channel: Channel1", text(d, "txt_alarmsource"));

        // The unread mark is checked before any alarm is opened; the assertion near the end
        // expects it gone.
        assertNotNull("the new alarms show unread", d.find("img_redpoint"));
        d.tap("txt_alarmsource");
        d.waitSeconds(1);
        assertEquals("Motion detection", text(d, "tv_alarmpicture_bottom_alarmname"));
        assertEquals(camera, text(d, "tv_alarmpicture_bottom_devicename"));

        d.tap("relativelayout_alarmpicture_bottom_left");
        d.waitSeconds(3);
        assertEquals(MfrmAlarmRemotePlayController.class, d.top().getClass());
        assertNotEquals("the alarm's recording plays", "00:00", text(d, "text_alarm_video_start_time"));
        // Two backs: one leaves the playback screen, one leaves the alarm detail, returning to the
        // list.
        d.back();
        d.back();
        d.waitSeconds(1);

        // the device also raised a face alarm (a stranger, as its face abilities detect): its own detail screen
        d.tap("Stranger");
        d.waitSeconds(1);
        assertEquals(MfrmFaceAlarmDetailController.class, d.top().getClass());
        assertEquals(camera, text(d, "txt_alarm_device_name"));
        d.back();
        d.waitSeconds(1);
        // Both details were left with back, not by any read action, so this checks that leaving
        // with back marks an alarm read.
        assertNull("both alarms, left with the back key, show as read", d.find("img_redpoint"));

        // a delete with no alarm ticked is refused; with all ticked, the device's alarms go
        d.tap("rl_del_alarm_select");
        d.tap("ll_alarm_select_del");
        // The refusal text comes from the app's string resource, so it follows the translation in
        // use.
        assertEquals(d.app().getString(R.string.device_alarm_delete_plz_select), ShadowToast.getTextOfLatestToast());
        d.tap("ll_alarm_select_all");
        d.tap("ll_alarm_select_del");
        d.tap("dialog_ok");
        d.waitSeconds(1);
        // With every alarm of the filtered device deleted, the empty-list view replaces the rows.
        assertEquals(View.VISIBLE, d.find("ll_no_data").getVisibility());
        assertNull(d.find("txt_alarmsource"));
    }

    @Test
    public void hostFilterKeepsItsDeviceWhenAnotherPickIsLeftWithBack() {
        AppDriver d = new AppDriver();
        String yard = PbHosts.loggedOn(d, "Yard camera").getStrCaption();
        String gate = PbHosts.loggedOn(d, "Gate camera").getStrCaption();
        d.open(new Intent(d.app(), MainActivity.class));
        d.waitSeconds(2);
        d.tap("img_title_menu");
        d.tap("relativelay_alarmmanage");
        d.waitSeconds(1);

        d.tap("rl_alarm_select_host");
        PbHosts.scrollTo(d, "select_host_gridview", yard);
        d.tap(yard);
        d.tap("txt_select_host_ok");
        d.waitSeconds(1);
        // another device is picked, but the popup is left with back; the next OK keeps the first
        d.tap("rl_alarm_select_host");
        PbHosts.scrollTo(d, "select_host_gridview", gate);
        d.tap(gate);
        d.back();
        // The popup is opened again and confirmed without a new pick, so OK applies whatever it
        // still holds selected.
        d.tap("rl_alarm_select_host");
        d.tap("txt_select_host_ok");
        d.waitSeconds(1);
        assertEquals(yard, text(d, "txt_alarm_select_host"));
        assertEquals("From: " + yard + ",Channel: Channel1", text(d, "txt_alarmsource"));
    }
}
