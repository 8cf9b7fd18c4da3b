/*
 * Two Robolectric tests drive the app through AppDriver by view id names and check results through
 * toasts, visible text and the app's host list. The first renames channel 0 of a freshly logged-on
 * recorder on its channel configuration screen. It checks that a blank name is refused, and that a
 * good name shows on screen and is stored in BusinessController's hosts. The second goes from a
 * playing camera's channel settings to face deployment, where submit first asks for a name, then
 * for a photo. It adds and picks a face library, hands a gallery pick and crop result straight to
 * the screen, then expects the upload-success toast.
 */
package com.mobile.remotesetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import com.mobile.common.vo.Host;
import com.mobile.device.video.VideoHosts;
import com.mobile.remotesetting.remotesetting.RsMfrmRemoteSettingChannelConfigurationController;
import com.mobile.remotesetting.remotesetting.channelsetting.MfrmVideoChannelSettingController;
import com.mobile.remotesetting.remotesetting.channelsetting.facecontrol.MfrmFaceDeploymentController;
import com.mobile.start.AppDriver;
import com.mobile.wiget.business.BusinessController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

/** Job 2: a channel of the device is renamed on the device and in the app's own list. */
@RunWith(RobolectricTestRunner.class)
public class ChannelSettingTest {

    @Test
    public void renameRefusesAnEmptyNameAndKeepsAGoodOne() {
        AppDriver d = new AppDriver();
        // RsHosts.loggedOn adds a new device on each call, so the host found again at 56 is this
        // test's own.
        Host host = RsHosts.loggedOn(d, "Yard recorder");
        Bundle data = new Bundle();
        data.putSerializable("Host", host);
        // The screen takes its host and channel index from these extras; index 0 is the same
        // channel read back at 57.
        data.putInt("position", 0);
        d.open(new Intent(d.app(), RsMfrmRemoteSettingChannelConfigurationController.class).putExtras(data));

        d.tap("rl_modify_channel_name");
        // A name of spaces only must draw the wrong-name toast, and the dialog must stay open,
        // since 50 types into the same field again.
        d.type("edit_favorite_group_caption", "   ");
        d.tap("dlg_sure");
        assertEquals(d.app().getString(R.string.remote_setting_channel_configuration_channel_name_wrong),
                ShadowToast.getTextOfLatestToast());

        d.type("edit_favorite_group_caption", "Gate");
        d.tap("dlg_sure");
        // The rename goes to the device before the screen and the host list change, hence the
        // wait.
        d.waitSeconds(1);
        assertEquals("Gate", RsHosts.text(d, "txt_channel_name"));
        String stored = null;
        // Scans every host by id; if none matches, stored stays null and the assertion at 60
        // fails.
        for (Host h : BusinessController.getInstance().getAllHosts()) {
            if (h.getStrId().equals(host.getStrId())) {
                stored = h.getChannels().get(0).getStrCaption();
            }
        }
        assertEquals("Gate", stored);
    }

    /**
     * Face deployment, from the live view's channel settings, where the device's firmware and face
     * abilities show the row: a person needs a name, then a photo, before anything goes to the
     * device; then the photo is uploaded to a face library of the device.
     */
    @Test
    @Config(qualifiers = "w360dp-h760dp")
    public void faceDeploymentAsksForANameThenForAPhoto() throws Exception {
        AppDriver d = new AppDriver();
        Host cam = VideoHosts.startWithCamera(d, "Lobby camera", 1);
        VideoHosts.play(d, cam, "Channel1");
        d.tap("img_title_favoriteitem");
        d.tap("ll_videoplay_menulist_channel_setting");
        d.waitSeconds(1);
        assertEquals(MfrmVideoChannelSettingController.class, d.top().getClass());
        assertNotNull("its one channel takes alert plans", d.find("rl_plan_management"));
        d.tap("rl_face_setting");
        assertEquals(MfrmFaceDeploymentController.class, d.top().getClass());

        // Submit with nothing filled in tests the first check, the missing name.
        d.tap("rl_deploymentControlSubmit");
        assertEquals(d.app().getString(R.string.face_input_deployment_target_name_not_be_null), ShadowToast.getTextOfLatestToast());
        d.tap("deploymentNameText");
        d.type("edit_favorite_group_caption", "Ann");
        d.tap("dlg_sure");
        assertEquals("Ann", RsHosts.text(d, "deploymentNameText"));
        // With a name set, submit moves on to the next check, the missing photo.
        d.tap("rl_deploymentControlSubmit");
        assertEquals(d.app().getString(R.string.face_input_deployment_target_pic), ShadowToast.getTextOfLatestToast());

        // a face library is added on the device and chosen
        d.tap("deploymentTypeText");
        // The library list loads from the device, so it needs a moment before txt_add can be
        // tapped.
        d.waitSeconds(1);
        d.tap("txt_add");
        d.type("edit_lib_name", "Staff");
        d.type("edit_lib_text", "Employees");
        d.tap("dlg_sure");
        d.waitSeconds(1);
        d.tap("Staff");
        assertEquals("Staff", RsHosts.text(d, "deploymentTypeText"));

        // a photo picked in the gallery and cropped (other apps, whose answers come back here) is uploaded
        d.tap("deploymentImg");
        d.tap("txt_select_picture");
        File photo = new File(d.app().getCacheDir(), "ann.jpg");
        // A 360 by 480 image of seeded noise, with Random(7) making it the same each run; OR with
        // 0xFF000000 makes each pixel opaque over a 24-bit random colour.
        Bitmap b = Bitmap.createBitmap(360, 480, Bitmap.Config.ARGB_8888);
        Random noise = new Random(7);
        for (int y = 0; y < 480; y++) {
            for (int x = 0; x < 360; x++) {
                b.setPixel(x, y, 0xFF000000 | noise.nextInt(0x1000000));
            }
        }
        try (FileOutputStream out = new FileOutputStream(photo)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        MfrmFaceDeploymentController screen = (MfrmFaceDeploymentController) d.top();
        // Request code 4 carries the photo's file Uri as the gallery's answer; the crop's answer
        // with code 5 follows with no data, in the order the two apps would reply.
        screen.onActivityResult(4, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        screen.onActivityResult(5, Activity.RESULT_OK, null);
        d.tap("rl_deploymentControlSubmit");
        // The upload to the device's face library takes time, so the toast is read only after two
        // seconds.
        d.waitSeconds(2);
        assertEquals(d.app().getString(R.string.face_upload_success), ShadowToast.getTextOfLatestToast());
    }
}
