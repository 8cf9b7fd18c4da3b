package com.mobile.remotesetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mobile.cloud.LocalHosts;
import com.mobile.common.po.RecordingAudioEx;
import com.mobile.common.vo.Host;
import com.mobile.remotesetting.remotesetting.smartcamera.RsMfrmSmartAudioManageController;
import com.mobile.remotesetting.remotesetting.smartcamera.RsMfrmSmartAudioRecordController;
import com.mobile.start.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Job 6: recording an alarm sound on the phone and adding it to the smart camera. */
@RunWith(RobolectricTestRunner.class)
public class SmartCameraTest {

    /** The recorder as the alarm sound list opens it, with the sounds the camera already holds. */
    static void openRecorder(AppDriver d, Host host, String... names) {
        ArrayList<RecordingAudioEx> sounds = new ArrayList<>();
        for (String name : names) {
            RecordingAudioEx sound = new RecordingAudioEx();
            sound.setAudioName(name);
            sounds.add(sound);
        }
        Bundle data = new Bundle();
        data.putSerializable("recordingAudioList", sounds);
        data.putSerializable("Host", host);
        d.open(new Intent(d.app(), RsMfrmSmartAudioRecordController.class).putExtras(data));
    }

    /** Records a moment of sound and stops: the naming dialog opens. */
    static void recordAndStop(AppDriver d) {
        d.tap("img_smartcamera_recorder_recorder");
        d.waitSeconds(1);
        d.tap("img_smartcamera_recorder_recorder");
    }

    @Test
    public void recordedSoundIsUploadedAndAddedToTheCamera() throws Exception {
        AppDriver d = new AppDriver();
        // a new camera each run: the camera keeps the sounds added to it
        String id = "RSSMART" + System.nanoTime();
        Host host = LocalHosts.loggedOn(d, id, "RS smart cam " + id, 1);
        openRecorder(d, host, "No sound");
        Activity recorder = d.top();
        recordAndStop(d);
        d.type("input_edit", "Doorbell");
        d.tap("alertdialog_save");
        d.waitSeconds(2);

        assertTrue("the recorder closes once the camera has the sound", recorder.isFinishing());
        assertEquals(1, shadowOf(recorder).getResultCode());
        RecordingAudioEx added = (RecordingAudioEx) shadowOf(recorder).getResultIntent().getSerializableExtra("recordAudio");
        assertEquals("Doorbell", added.getAudioName());
        java.lang.reflect.Field url = RecordingAudioEx.class.getDeclaredField("audioUrl");
        url.setAccessible(true);
        assertNotNull("the upload's place on the server goes to the camera", url.get(added));

        Bundle data = new Bundle();
        data.putSerializable("Host", host);
        data.putString("audioName", "Doorbell");
        d.open(new Intent(d.app(), RsMfrmSmartAudioManageController.class).putExtras(data));
        d.waitSeconds(1);
        assertNotNull("the camera's sound list holds it", d.find("Doorbell"));
    }

    @Test
    public void aSoundNeedsANameThatTheCameraDoesNotHoldYet() {
        AppDriver d = new AppDriver();
        Host host = LocalHosts.loggedOn(d, "RSSMART001", "RS smart cam", 1);
        openRecorder(d, host, "No sound", "Chime.amr");
        Activity recorder = d.top();
        recordAndStop(d);

        d.tap("alertdialog_save");
        assertEquals("Enter a name", ShadowToast.getTextOfLatestToast());
        d.type("input_edit", "Chime");
        d.tap("alertdialog_save");
        assertEquals("A sound with this name already exists", ShadowToast.getTextOfLatestToast());
        assertTrue("the dialog stays for another name", d.find("input_edit") != null && !recorder.isFinishing());
    }
}
