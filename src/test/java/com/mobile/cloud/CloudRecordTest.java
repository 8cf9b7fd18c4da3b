/*
 * Robolectric tests that drive the cloud-recording screens through AppDriver, using view ids and
 * visible texts. Each test starts a fresh driver, logs a host on through LocalHosts and opens its
 * cloud page with openCloud. Assertions read back label texts and the drawable a toggle shows. The
 * tests cover a schedule that is changed, saved and reopened; a day's schedule copied to another
 * day; and a drive binding that needs an authorisation code.
 */
package com.mobile.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.mobile.cloud.cloud.MfrmCloudManageController;
import com.mobile.cloud.cloud.MfrmCloudRecordModeConfigurationController;
import com.mobile.common.vo.Host;
import com.mobile.start.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 8: cloud recording of a device, from its cloud page down to a channel's schedule. */
@RunWith(RobolectricTestRunner.class)
public class CloudRecordTest {

    static void openCloud(AppDriver d, Host host) {
        Bundle data = new Bundle();
        // The host travels in the intent extras as a Serializable under the key "Host".
        data.putSerializable("Host", host);
        d.open(new Intent(d.app(), MfrmCloudManageController.class).putExtras(data));
    }

    static String text(AppDriver d, String id) {
        // The view with this id must be a TextView; any other view type throws ClassCastException.
        return ((TextView) d.find(id)).getText().toString();
    }

    @Test
    public void channelScheduleIsLoadedChangedAndSaved() {
        AppDriver d = new AppDriver();
        Host host = LocalHosts.loggedOn(d, "CLOUDREC01", "Cloud NVR A", 2);
        openCloud(d, host);
        d.tap("relativelayout_cloud_channel");
        d.tap("Channel2");
        // Waits before checking, so the configuration screen is on top and its values are in
        // place.
        d.waitSeconds(1);
        assertEquals(MfrmCloudRecordModeConfigurationController.class, d.top().getClass());
        assertEquals("Monday", text(d, "txt_cloud_record_mode_configration_week"));

        d.tap("ll_cloud_record_mode_configration_week");
        d.tap("Friday");
        assertEquals("Friday", text(d, "txt_cloud_record_mode_configration_week"));
        d.tap("imgbtn_cloud_record_mode_configration_date_one_chose_end_enable");
        // The test records the toggle's drawable after the tap instead of assuming a resource, so
        // it holds whatever state the toggle started in.
        int fridayRule = shown(d, "imgbtn_cloud_record_mode_configration_date_one_chose_end_enable");
        d.tap("ll_cloud_record_mode_configration_storage_time");
        d.tap("7");
        assertEquals("7", text(d, "txt_cloud_record_mode_configration_storage_time"));
        d.tap("ll_cloud_record_mode_configration_save");
        d.waitSeconds(1);
        // The success toast is the evidence that the save went through.
        assertEquals(d.app().getString(com.mobile.EasyLiveInDZ.R.string.remote_setting_network_configuration_save_successed),
                ShadowToast.getTextOfLatestToast());

        // the saved schedule is what the channel's page reads next
        d.back();
        d.tap("Channel2");
        d.waitSeconds(1);
        // Reopening the same channel must show the saved storage time and, further down, Friday's
        // toggle state.
        assertEquals("7", text(d, "txt_cloud_record_mode_configration_storage_time"));
        d.tap("ll_cloud_record_mode_configration_week");
        d.tap("Friday");
        assertEquals(fridayRule, shown(d, "imgbtn_cloud_record_mode_configration_date_one_chose_end_enable"));

        // another device's channel keeps its own schedule
        openCloud(d, LocalHosts.loggedOn(d, "CLOUDREC03", "Cloud NVR C", 2));
        d.tap("relativelayout_cloud_channel");
        d.tap("Channel2");
        d.waitSeconds(1);
        // A different host's Channel2 still shows 30, so saved values are kept for each device
        // rather than shared.
        assertEquals("30", text(d, "txt_cloud_record_mode_configration_storage_time"));
    }

    @Test
    public void copiedDayKeepsItsScheduleWhenTheOtherIsChanged() {
        AppDriver d = new AppDriver();
        openCloud(d, LocalHosts.loggedOn(d, "CLOUDREC04", "Cloud NVR D", 1));
        d.tap("relativelayout_cloud_channel");
        d.tap("Channel1");
        d.waitSeconds(1);
        String toggle = "imgbtn_cloud_record_mode_configration_date_one_chose_end_enable";
        d.tap(toggle);
        int monday = shown(d, toggle);
        d.tap("ll_cloud_record_mode_configration_copy");
        d.tap("cb_cloud_record_mode_copyto_tuesday");
        d.tap("btn_cloud_record_mode_save");

        d.tap("ll_cloud_record_mode_configration_week");
        d.tap("Tuesday");
        // After the copy, Tuesday shows the toggle state recorded for Monday.
        assertEquals("copied", monday, shown(d, toggle));
        d.tap(toggle);
        d.tap("ll_cloud_record_mode_configration_week");
        d.tap("Monday");
        // Changing Tuesday afterwards must leave Monday as it was, so the copy is independent and
        // not a shared schedule.
        assertEquals("Tuesday's change leaves Monday", monday, shown(d, toggle));
    }

    /** The drawable a switch shows as its background. */
    static int shown(AppDriver d, String id) {
        // getCreatedFromResId returns the resource the background was loaded from, so toggle
        // states can be compared as ints.
        return org.robolectric.Shadows.shadowOf(d.find(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void boundDriveIsShownOnlyWithAnAuthorisationCode() {
        AppDriver d = new AppDriver();
        Host host = LocalHosts.loggedOn(d, "CLOUDREC02", "Cloud NVR B", 1);
        openCloud(d, host);
        // The label's text before any binding is the baseline for the first check.
        String unbound = text(d, "txt_cloud_account");

        d.tap("relativelayout_cloud_accounts");
        d.type("edit_cloud_add_username", "ann@example.org");
        d.tap("btn_cloud_add_confirm");
        assertEquals("no code, no binding", unbound, text(d, "txt_cloud_account"));

        d.tap("relativelayout_cloud_accounts");
        d.tap("Dropbox");
        d.type("edit_cloud_add_username", "ann@example.org");
        d.type("edit_cloud_add_code", "4/0AX4Xf");
        d.tap("btn_cloud_add_confirm");
        // With a drive chosen and a code entered, the label shows the account followed by the
        // drive name in parentheses.
        assertEquals("ann@example.org(Dropbox)", text(d, "txt_cloud_account"));

        d.tap("img_cloud_bottom_finish");
        d.waitSeconds(1);
        assertTrue("a saved binding closes the page", !(d.top() instanceof MfrmCloudManageController));
        openCloud(d, host);
        // Opening the page again shows the binding, so it was stored and not only displayed.
        assertEquals("the bound drive reads back", "ann@example.org(Dropbox)", text(d, "txt_cloud_account"));
    }
}
