package com.mobile.remotesetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.mobile.cloud.LocalHosts;
import com.mobile.common.po.RecordingAudioEx;
import com.mobile.common.vo.Host;
import com.mobile.remotesetting.remotesetting.smartcamera.RsMfrmSmartAudioManageController;
import com.mobile.start.AppDriver;
import com.mobile.wiget.business.LogonController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 6: recording an alarm sound on the phone and adding it to the smart camera. */
@RunWith(RobolectricTestRunner.class)
public class SmartCameraTest {

    /** Records a moment of sound and stops: the naming dialog opens. */
    static void recordAndStop(AppDriver d) {
        d.tap("img_smartcamera_recorder_recorder");
        d.waitSeconds(1);
        d.tap("img_smartcamera_recorder_recorder");
    }

    /** The camera's sound list adds a sound recorded on the phone; one recorded needs a name the camera does not hold yet. */
    @Test
    public void recordedSoundIsUploadedAndAddedToTheCamera() throws Exception {
        AppDriver d = new AppDriver();
        // a new camera each run: the camera keeps the sounds added to it
        String id = "RSSMART" + System.nanoTime();
        Host host = LocalHosts.loggedOn(d, id, "RS smart cam " + id, 1);
        // the sound list as the settings menu's Alarm linkage opens it (the device and its linked sound)
        d.open(RemoteSettingMenuTest.menu(d, host).setClass(d.app(), RsMfrmSmartAudioManageController.class).putExtra("audioName", "No sound"));
        d.waitSeconds(1);
        d.tap("img_audio_add");
        Activity recorder = d.top();
        recordAndStop(d);
        d.tap("alertdialog_save");
        assertEquals("Enter a name", ShadowToast.getTextOfLatestToast());
        d.type("input_edit", "Doorbell");
        d.tap("alertdialog_save");
        d.waitSeconds(2);

        assertTrue("the recorder closes once the camera has the sound", recorder.isFinishing());
        RecordingAudioEx added = (RecordingAudioEx) shadowOf(recorder).getResultIntent().getSerializableExtra("recordAudio");
        java.lang.reflect.Field url = RecordingAudioEx.class.getDeclaredField("audioUrl");
        url.setAccessible(true);
        assertNotNull("the upload's place on the server goes to the camera", url.get(added));
        assertNotNull("the camera's sound list holds it", d.find("Doorbell"));

        d.tap("img_audio_add");
        recordAndStop(d);
        d.type("input_edit", "Doorbell");
        d.tap("alertdialog_save");
        assertEquals("A sound with this name already exists", ShadowToast.getTextOfLatestToast());
        assertNotNull("the dialog stays for another name", d.find("input_edit"));
    }

    /** A sound named in Chinese ("doorbell") is uploaded and added to the camera. */
    @Test
    public void soundNamedInChineseIsUploadedAndAdded() {
        AppDriver d = new AppDriver();
        openSoundsOfNewCamera(d);
        d.tap("img_audio_add");
        Activity recorder = d.top();
        recordAndStop(d);
        d.type("input_edit", "\u95e8\u94c3");
        d.tap("alertdialog_save");
        d.waitSeconds(2);
        assertTrue("the recorder closes once the camera has the sound", recorder.isFinishing());
        assertNotNull("the camera's sound list holds it", d.find("\u95e8\u94c3"));
    }

    /** Renaming a recorded sound that the camera does not use leaves the one in use as the list's result. */
    @Test
    public void renamingAnotherSoundKeepsTheSoundInUse() {
        AppDriver d = new AppDriver();
        openSoundsOfNewCamera(d);
        Activity sounds = d.top();
        d.tap("img_audio_add");
        recordAndStop(d);
        d.type("input_edit", "Doorbell");
        d.tap("alertdialog_save");
        d.waitSeconds(2);
        d.press("Doorbell");
        d.tap("rl_rename");
        d.type("edit_recodeaudio_newname", "Chime");
        d.tap("tv_confirm");
        d.waitSeconds(1);
        assertNotNull(d.find("Chime"));
        d.tap("img_back");
        RecordingAudioEx inUse = (RecordingAudioEx) shadowOf(sounds).getResultIntent().getSerializableExtra("recordingAudio");
        assertEquals("Alarm", inUse.getAudioName());
    }

    /** With the sound in use deleted, back saves "No sound"; when that save fails (the camera logged off), a second back leaves. */
    @Test
    public void backLeavesWhenTheSaveAfterDeletingTheSoundInUseFails() {
        AppDriver d = new AppDriver();
        openSoundsOfNewCamera(d);
        Intent doorbellInUse = new Intent(d.top().getIntent()).putExtra("audioName", "Doorbell");
        d.tap("img_audio_add");
        recordAndStop(d);
        d.type("input_edit", "Doorbell");
        d.tap("alertdialog_save");
        d.waitSeconds(2);
        d.tap("Doorbell");
        d.tap("btn_save");
        d.open(doorbellInUse);
        d.waitSeconds(1);
        Activity sounds = d.top();
        d.press("Doorbell");
        d.tap("rl_delete");
        d.tap("dialog_ok");
        d.waitSeconds(1);
        LogonController.getInstance().logoffHost(((Host) sounds.getIntent().getSerializableExtra("Host")).getStrId());
        d.tap("img_back");
        assertEquals("Cannot be set", ShadowToast.getTextOfLatestToast());
        d.tap("img_back");
        assertTrue("the second back leaves the list", sounds.isFinishing());
    }

    /** A new camera's sound list, opened as Alarm linkage opens it, with its own alarm sound in use. */
    static void openSoundsOfNewCamera(AppDriver d) {
        String id = "RSSMART" + System.nanoTime();
        Host host = LocalHosts.loggedOn(d, id, "RS smart cam " + id, 1);
        d.open(RemoteSettingMenuTest.menu(d, host).setClass(d.app(), RsMfrmSmartAudioManageController.class).putExtra("audioName", "Alarm"));
        d.waitSeconds(1);
    }
}
