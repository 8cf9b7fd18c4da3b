/*
 * Arms and disarms a camera's channels from the alert plan channel list and edits one channel's
 * plan. openPlanChannels opens the list as the remote settings menu does. status reads a row's
 * icon by the drawable resource it was made from, so the tests compare resource ids, not pixels.
 * Each test logs on its own two-channel camera through LocalHosts; two of them reopen the list or
 * the channel's plan to see the device's state again.
 */
package com.mobile.remotesetting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.cloud.LocalHosts;
import com.mobile.common.vo.Host;
import com.mobile.remotesetting.remotesetting.alertball.MfrmAlertPlanChannelController;
import com.mobile.start.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Job 7: arming and disarming a camera's channels from the alert plan channel list. */
@RunWith(RobolectricTestRunner.class)
public class AlertPlanTest {

    /** The alert plan channel list as the remote settings menu opens it (fromFlag 0). */
    static void openPlanChannels(AppDriver d, Host host) {
        Bundle data = new Bundle();
        data.putSerializable("Host", host);
        // The channels go in as an ArrayList copy, which is Serializable whatever list type
        // getChannels returns.
        data.putSerializable("channel", new ArrayList<>(host.getChannels()));
        data.putInt("fromFlag", 0);
        d.open(new Intent(d.app(), MfrmAlertPlanChannelController.class).putExtras(data));
        d.waitSeconds(1);
    }

    @Test
    public void armAllChannelsShowsThemArmed() {
        AppDriver d = new AppDriver();
        Host host = LocalHosts.loggedOn(d, "RSALERT001", "RS alert cam A", 2);
        openPlanChannels(d, host);

        d.tap("Arm all");
        // Arming all asks for confirmation before it is sent.
        d.tap("dialog_ok");
        d.waitSeconds(1);
        assertEquals("Armed", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.alert_plan_status_open, status(d, 0));
        assertEquals(R.drawable.alert_plan_status_open, status(d, 1));

        // the device keeps it: the list opened again reads both channels armed
        d.back();
        openPlanChannels(d, host);
        assertEquals(R.drawable.alert_plan_status_open, status(d, 0));
        assertEquals(R.drawable.alert_plan_status_open, status(d, 1));
    }

    @Test
    public void tapOnChannelOpensItsPlanAndTheSavedPlanReadsBack() {
        AppDriver d = new AppDriver();
        Host host = LocalHosts.loggedOn(d, "RSALERT003", "RS alert cam C", 2);
        openPlanChannels(d, host);
        String channel = host.getChannels().get(1).getStrCaption();
        d.tap(channel);
        d.waitSeconds(1);
        d.tap("rl_alert_plan_switch_state");
        // Plan 3 is chosen from the plan list opened by the switch-state row, then saved.
        d.tap("Plan 3");
        d.tap("Save");
        d.waitSeconds(1);
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        d.tap(channel);
        d.waitSeconds(1);
        // The Plan 3 label's row holds its own img_state icon, which shows img_select when that
        // plan is the saved one.
        ImageView plan3 = ((View) d.find("Plan 3").getParent()).findViewById(R.id.img_state);
        assertEquals(R.drawable.img_select, shadowOf(plan3.getDrawable()).getCreatedFromResId());
    }

    /** The status icon of a row of the channel list. */
    static int status(AppDriver d, int row) {
        ListView list = (ListView) d.find("lv_alert_plan_channel");
        // getChildAt counts rows now on screen from the top, so row 0 is the first visible row.
        ImageButton icon = list.getChildAt(row).findViewById(R.id.img_channel_alert_plan_status);
        // Reads the background, not an image, by the resource id Robolectric recorded when the
        // drawable was created.
        return shadowOf(icon.getBackground()).getCreatedFromResId();
    }

    @Test
    public void selectedChannelsOnlyAreDisarmedAndSomeMustBeSelected() {
        AppDriver d = new AppDriver();
        Host host = LocalHosts.loggedOn(d, "RSALERT002", "RS alert cam B", 2);
        openPlanChannels(d, host);
        d.tap("Arm all");
        d.tap("dialog_ok");
        d.waitSeconds(1);

        // A long click on the first channel row found puts the list in select mode, where the
        // button disarms only selected channels.
        d.find("rl_alert_plan_channelitem").performLongClick();
        d.waitSeconds(0.1);
        d.tap("Disarm selected");
        // With nothing selected the command is refused before any dialog.
        assertEquals("Select at least one channel", ShadowToast.getTextOfLatestToast());
        // Selects the first row only, so row 0 ends disarmed and row 1 stays armed.
        d.tap("img_channel_select");
        d.tap("Disarm selected");
        d.tap("dialog_ok");
        d.waitSeconds(1);
        assertEquals("Disarmed", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.alert_plan_status_close, status(d, 0));
        assertEquals(R.drawable.alert_plan_status_open, status(d, 1));
        assertEquals("the list leaves select mode", "Disarm all", ((TextView) d.find("txt_a_key_to_revoke_defence")).getText().toString());
    }
}
