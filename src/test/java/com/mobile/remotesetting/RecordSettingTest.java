/*
 * Tests of a channel's recording parameters and recording schedule, as the user sets them on the
 * remote-setting screens. Each test logs on to a newly added device through RsHosts.loggedOn,
 * opens a screen with channelScreen, taps, saves and goes back. It then opens the screen afresh,
 * so the assertions check what came back from the device rather than what the first screen still
 * showed. The two copy tests share copyPeriodEndingAt630 for the setup on the schedule screen.
 */
package com.mobile.remotesetting;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TimePicker;

import com.mobile.common.vo.Host;
import com.mobile.remotesetting.remotesetting.MfrmRemoteSettingRecordModeConfigurationController;
import com.mobile.remotesetting.remotesetting.MfrmRemoteSettingRecordParamConfigurationController;
import com.mobile.remotesetting.remotesetting.MfrmSelectTimeActivity;
import com.mobile.start.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 3: recording parameters and the recording schedule of a channel. */
@RunWith(RobolectricTestRunner.class)
public class RecordSettingTest {

    /**
     * The intent carries the host under "Host" and position 0, so every test here works on the
     * host's first channel.
     */
    static Intent channelScreen(AppDriver d, Class<?> screen, Host host) {
        Bundle data = new Bundle();
        data.putSerializable("Host", host);
        data.putInt("position", 0);
        return new Intent(d.app(), screen).putExtras(data);
    }

    @Test
    public void postRecordTimeIsPickedSavedAndReadBack() {
        AppDriver d = new AppDriver();
        Host host = RsHosts.loggedOn(d, "Shop recorder");
        d.open(channelScreen(d, MfrmRemoteSettingRecordParamConfigurationController.class, host));
        // One second lets background threads run and the main looper advance before any field is
        // read or tapped.
        d.waitSeconds(1);

        d.tap("rl_delay_recordtime");
        // Tapping the row starts the time picker, which the driver follows onto the top of its
        // stack.
        assertEquals(MfrmSelectTimeActivity.class, d.top().getClass());
        d.tap("30s");
        assertEquals("30s", RsHosts.text(d, "txt_delay_recordtime"));
        d.tap("btn_delay_recordtime_save");
        d.waitSeconds(1);
        assertEquals(d.app().getString(R.string.device_videoplay_videoparamset_success), ShadowToast.getTextOfLatestToast());

        // The screen is closed and a new one opened, so a "30s" at the end can only come from the
        // saved value read back.
        d.back();
        d.open(channelScreen(d, MfrmRemoteSettingRecordParamConfigurationController.class, host));
        d.waitSeconds(1);
        assertEquals("30s", RsHosts.text(d, "txt_delay_recordtime"));
    }

    /** A time pick left with the back key changes neither field. */
    @Test
    public void aCancelledTimePickLeavesTheField() {
        AppDriver d = new AppDriver();
        Host host = RsHosts.loggedOn(d, "Shed recorder");
        d.open(channelScreen(d, MfrmRemoteSettingRecordParamConfigurationController.class, host));
        d.waitSeconds(1);
        // The pre-record value is kept to compare after a pick that is cancelled.
        String pre = RsHosts.text(d, "txt_pre_recordtime");
        d.tap("rl_delay_recordtime");
        d.tap("30s");
        d.tap("rl_pre_recordtime");
        // Back leaves the picker without a pick, so no result reaches the parameter screen.
        d.back();
        assertEquals(pre, RsHosts.text(d, "txt_pre_recordtime"));
        // The delay pick made before the cancelled one must survive it.
        assertEquals("30s", RsHosts.text(d, "txt_delay_recordtime"));
    }

    /** A period switched on is left at 00:00-00:00: the schedule names the day and is not sent. */
    @Test
    public void scheduleRefusesAPeriodThatDoesNotEndAfterItStarts() {
        AppDriver d = new AppDriver();
        Host host = RsHosts.loggedOn(d, "Office recorder");
        d.open(channelScreen(d, MfrmRemoteSettingRecordModeConfigurationController.class, host));
        d.waitSeconds(1);
        // The toggle is tapped only when the timed periods are hidden, so the test runs whichever
        // mode the device reports first.
        if (d.find("ll_time_recording") == null) {
            d.tap("imgbtn_all_day_enable"); // all day off: timed periods shown
            d.waitSeconds(1);
        }
        // This switches on the fourth period without setting its times, so it starts and ends at
        // 00:00.
        d.tap("imgbtn_remote_setting_record_mode_configration_date_four_chose_end_enable");
        d.tap("ll_remote_setting_record_mode_configration_save");
        // The expected toast is the first entry of cloud_record_strategy_array followed by the
        // start-must-be-less-than-end text, and no save follows.
        assertEquals(d.app().getResources().getStringArray(R.array.cloud_record_strategy_array)[0]
                + d.app().getString(R.string.remote_setting_record_mode_start_must_less_then_end),
                ShadowToast.getTextOfLatestToast());

        // saved without it, with a storage time picked: the picked days are read back
        d.tap("imgbtn_remote_setting_record_mode_configration_date_four_chose_end_enable");
        // The storage time is picked as "7" from its list.
        d.tap("ll_remote_setting_record_mode_configration_storage_time");
        d.tap("7");
        d.tap("ll_remote_setting_record_mode_configration_save");
        d.waitSeconds(1);
        d.back();
        d.open(channelScreen(d, MfrmRemoteSettingRecordModeConfigurationController.class, host));
        d.waitSeconds(1);
        assertEquals("7", RsHosts.text(d, "txt_remote_setting_record_mode_configration_storage_time"));
    }

    /** A day's period copied to Tuesday and Wednesday is saved with the schedule and read back on those days. */
    @Test
    public void aDayCopiedToOtherDaysIsReadBackOnThem() {
        AppDriver d = new AppDriver();
        Host host = RsHosts.loggedOn(d, "Hall recorder");
        // The first period is copied to two days, and Thursday is left out as the control.
        copyPeriodEndingAt630(d, host, "tuesday", "wednesday");
        d.tap("ll_remote_setting_record_mode_configration_save");
        d.waitSeconds(1);

        d.back();
        d.open(channelScreen(d, MfrmRemoteSettingRecordModeConfigurationController.class, host));
        d.waitSeconds(1);
        // Each round opens the week selector and picks the day, so Thursday, which was not copied,
        // must still read "00:00".
        for (String day : new String[] {"Tuesday", "Wednesday", "Thursday"}) {
            d.tap("imgbtn_remote_setting_record_mode_configration_week");
            d.tap(day);
            assertEquals(day, day.equals("Thursday") ? "00:00" : "06:30",
                    RsHosts.text(d, "txt_remote_setting_record_mode_configration_date_one_chose_end"));
        }
    }

    /** A day changed after a copy keeps the change to itself. */
    @Test
    public void aCopiedDayIsChangedAlone() {
        AppDriver d = new AppDriver();
        Host host = RsHosts.loggedOn(d, "Porch recorder");
        copyPeriodEndingAt630(d, host, "tuesday");
        // Tuesday's period is switched off again
        d.tap("imgbtn_remote_setting_record_mode_configration_week");
        d.tap("Tuesday");
        // Tuesday alone has its first period switched off after the copy.
        d.tap("imgbtn_remote_setting_record_mode_configration_date_one_chose_end_enable");
        d.tap("ll_remote_setting_record_mode_configration_save");
        d.waitSeconds(1);

        d.back();
        d.open(channelScreen(d, MfrmRemoteSettingRecordModeConfigurationController.class, host));
        d.waitSeconds(1);
        for (String day : new String[] {"Monday", "Tuesday"}) {
            d.tap("imgbtn_remote_setting_record_mode_configration_week");
            d.tap(day);
            // Monday, the source of the copy, must keep 06:30 while Tuesday reads "00:00".
            assertEquals(day, day.equals("Monday") ? "06:30" : "00:00",
                    RsHosts.text(d, "txt_remote_setting_record_mode_configration_date_one_chose_end"));
        }
    }

    /** On the channel's schedule, the first period is set to end at 06:30 and copied to the given days. */
    private static void copyPeriodEndingAt630(AppDriver d, Host host, String... days) {
        d.open(channelScreen(d, MfrmRemoteSettingRecordModeConfigurationController.class, host));
        d.waitSeconds(1);
        if (d.find("ll_time_recording") == null) {
            d.tap("imgbtn_all_day_enable");
            d.waitSeconds(1);
        }
        d.tap("imgbtn_remote_setting_record_mode_configration_date_one_chose_end_enable");
        // Tapping the end time opens a dialog holding a TimePicker, whose hour and minute are set
        // directly.
        d.tap("txt_remote_setting_record_mode_configration_date_one_chose_end");
        ((TimePicker) d.find("time_picker")).setHour(6);
        ((TimePicker) d.find("time_picker")).setMinute(30);
        // "button1" is the id of the dialog's positive button, which confirms 06:30.
        d.tap("button1");
        d.tap("imgbtn_remote_setting_record_mode_configration_copy");
        for (String day : days) {
            // Each copy target row is found by its id name with the lowercase day appended, as in
            // rl_remote_setting_record_mode_copyto_tuesday.
            d.tap("rl_remote_setting_record_mode_copyto_" + day);
        }
        // This confirms only the copy, so callers still tap the schedule's own save.
        d.tap("btn_remote_setting_record_mode_save");
    }
}
