package com.mobile.remotesetting;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.common.vo.Host;
import com.mobile.remotesetting.remotesetting.RsMfrmRemoteSettingChannelConfigurationController;
import com.mobile.remotesetting.remotesetting.channelsetting.facecontrol.MfrmFaceDeploymentController;
import com.mobile.start.AppDriver;
import com.mobile.wiget.business.BusinessController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Job 2: a channel of the device is renamed on the device and in the app's own list. */
@RunWith(RobolectricTestRunner.class)
public class ChannelSettingTest {

    @Test
    public void renameRefusesAnEmptyNameAndKeepsAGoodOne() {
        AppDriver d = new AppDriver();
        Host host = RsHosts.loggedOn(d, "Yard recorder");
        Bundle data = new Bundle();
        data.putSerializable("Host", host);
        data.putInt("position", 0);
        d.open(new Intent(d.app(), RsMfrmRemoteSettingChannelConfigurationController.class).putExtras(data));

        d.tap("rl_modify_channel_name");
        d.type("edit_favorite_group_caption", "   ");
        d.tap("dlg_sure");
        assertEquals(d.app().getString(R.string.remote_setting_channel_configuration_channel_name_wrong),
                ShadowToast.getTextOfLatestToast());

        d.type("edit_favorite_group_caption", "Gate");
        d.tap("dlg_sure");
        d.waitSeconds(1);
        assertEquals("Gate", RsHosts.text(d, "txt_channel_name"));
        String stored = null;
        for (Host h : BusinessController.getInstance().getAllHosts()) {
            if (h.getStrId().equals(host.getStrId())) {
                stored = h.getChannels().get(0).getStrCaption();
            }
        }
        assertEquals("Gate", stored);
    }

    /** Face deployment: a person needs a name, then a photo, before anything goes to the device. */
    @Test
    public void faceDeploymentAsksForANameThenForAPhoto() {
        AppDriver d = new AppDriver();
        Host host = RsHosts.loggedOn(d, "Lobby recorder");
        Bundle data = new Bundle();
        data.putSerializable("Host", host);
        data.putInt("IsChina", 2);
        data.putSerializable("FaceLibraryInfoList", new ArrayList<>());
        d.open(new Intent(d.app(), MfrmFaceDeploymentController.class).putExtras(data));

        d.tap("rl_deploymentControlSubmit");
        assertEquals(d.app().getString(R.string.face_input_deployment_target_name_not_be_null), ShadowToast.getTextOfLatestToast());
        d.tap("deploymentNameText");
        d.type("edit_favorite_group_caption", "Ann");
        d.tap("dlg_sure");
        assertEquals("Ann", RsHosts.text(d, "deploymentNameText"));
        d.tap("rl_deploymentControlSubmit");
        assertEquals(d.app().getString(R.string.face_input_deployment_target_pic), ShadowToast.getTextOfLatestToast());
    }
}
