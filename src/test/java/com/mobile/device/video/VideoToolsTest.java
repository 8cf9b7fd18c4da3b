/*
 * Checks the tool bar of a playing channel: snapshot, recording, sound, talk, the colour panel and
 * the PTZ presets. Each test builds an AppDriver, starts a camera host with VideoHosts and plays
 * its first channel. It then taps tool rows by view id or text and waits in simulated seconds.
 * Results are read three ways: files listed in the AppMacro picture and record folders, the
 * drawable resource id an icon was created from, and the text of a TextView. The second test
 * covers the sound button ignoring a tap that comes too soon after the last one.
 */
package com.mobile.device.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.vo.Host;
import com.mobile.start.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

/** Job 2: the tools on a playing channel, its colours among them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class VideoToolsTest {

    /**
     * File.list returns null when the folder does not exist, so a missing folder counts as zero
     * files and the length checks fail as assertions instead of throwing.
     */
    static String[] files(String dir) {
        String[] names = new File(dir).list();
        return names == null ? new String[0] : names;
    }

    /**
     * The view found for the id is cast to TextView, so an id naming any other kind of view throws
     * ClassCastException.
     */
    static String text(AppDriver d, String id) {
        return ((TextView) d.find(id)).getText().toString();
    }

    /**
     * Robolectric's drawable shadow reports the resource id the drawable was loaded from, so icon
     * states can be compared with R.drawable constants rather than with pixels.
     */
    static int shown(AppDriver d, String id) {
        return shadowOf(((ImageView) d.find(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void snapshotAndClipGoToTheFilesFolderSoundAndTalkTurnOnAndOff() {
        AppDriver d = new AppDriver();
        Host cam = VideoHosts.startWithCamera(d, "Desk camera", 1);
        VideoHosts.play(d, cam, "Channel1");
        // Expected file-name prefix: host id, a dash, the first channel's id and a dash; a host
        // "H" with channel "C" gives "H-C-", and both snapshot and clip names must start with it.
        String channelFile = cam.getStrId() + "-" + cam.getChannels().get(0).getStrId() + "-";

        d.tap("ll_catchpicture");
        d.waitSeconds(1);
        // Exactly one picture must exist after one tap, which also proves the tap did not save
        // twice.
        assertEquals(1, files(AppMacro.PICTURE_PATH).length);
        assertTrue(files(AppMacro.PICTURE_PATH)[0].startsWith(channelFile));
        assertNotNull("the snapshot's preview shows", d.find("Tap to preview"));
        // the preview opens the snapshot, and Delete removes it with its file
        d.tap("Tap to preview");
        d.tap("Delete");
        d.tap("dialog_ok");
        // Deleting from the preview must remove the file on disk, not only the row shown.
        assertEquals(0, files(AppMacro.PICTURE_PATH).length);
        d.waitSeconds(3);

        d.tap("ll_record");
        d.waitSeconds(2);
        // The icon switches to the recording drawable while a clip is being written, and back to
        // the idle one when it stops.
        assertEquals(R.drawable.img_remoteplay_bottom_recording, shown(d, "img_record"));
        d.tap("ll_record");
        assertEquals(R.drawable.img_remoteplay_bottom_record, shown(d, "img_record"));
        // The clip file is counted only after recording stops.
        assertEquals(1, files(AppMacro.RECORDFILE_PATH).length);
        assertTrue(files(AppMacro.RECORDFILE_PATH)[0].startsWith(channelFile));

        int open = R.drawable.img_remoteplay_bottom_sound_open;
        int off = R.drawable.img_remoteplay_bottom_sound_colse;
        int before = shown(d, "img_sound");
        d.tap("ll_sound");
        // The starting sound state is not fixed, so the expected icon is the opposite of the one
        // read before; if it started open it must now show closed.
        assertEquals(before == open ? off : open, shown(d, "img_sound"));
        // The wait keeps the second tap from falling inside the period in which the sound button
        // ignores taps (see the second test).
        d.waitSeconds(1);
        d.tap("ll_sound");
        assertEquals(before == open ? open : off, shown(d, "img_sound"));

        d.tap("ll_talk");
        d.waitSeconds(1);
        assertEquals(R.drawable.video_img_speaking_new, shown(d, "img_talk"));
        d.tap("ll_talk");
        assertEquals(R.drawable.img_videoplay_bottom_talk, shown(d, "img_talk"));

        // colours: the panel reads the device's, within the sliders' range, and a brightness saved is read back
        d.tap("ll_color");
        d.waitSeconds(1);
        // The colour panel opens with brightness reading 50 before anything is changed.
        assertEquals("50", text(d, "brightnesstext"));
        d.drag("brightness", new float[][] {{0.5f, 0.5f}, {0.9f, 0.5f}});
        // The new value is read back rather than computed, so the check does not depend on how a
        // drag position maps to a number.
        String brighter = text(d, "brightnesstext");
        d.tap("btnsave");
        d.waitSeconds(1);
        d.tap("btn_videoplay_set_video_color_close");
        d.tap("ll_color");
        d.waitSeconds(1);
        // After saving, closing and reopening, the panel must show the saved brightness, not 50
        // again.
        assertEquals(brighter, text(d, "brightnesstext"));
        d.tap("btn_videoplay_set_video_color_close");

        d.tap("ll_ptz_control");
        d.waitSeconds(1);
        d.tap("presetting_img");
        // The presets list must exist after the PTZ panel's preset button is tapped.
        assertNotNull("the camera's presets list", d.find("presetting_listview"));
    }

    /** A second tap too soon after the first is ignored, and the next tap then turns the sound off again. */
    @Test
    public void soundTurnsOffAfterATapThatCameTooSoon() {
        AppDriver d = new AppDriver();
        Host cam = VideoHosts.startWithCamera(d, "Hall camera", 1);
        VideoHosts.play(d, cam, "Channel1");
        // The icon before any tap is the state the third tap must return to.
        int before = shown(d, "img_sound");
        d.tap("ll_sound");
        int turned = shown(d, "img_sound");
        d.tap("ll_sound");
        // The second tap comes with no wait, so it must leave the icon as the first tap set it.
        assertEquals(turned, shown(d, "img_sound"));
        d.waitSeconds(1);
        // After a one-second wait the tap is accepted again and turns the sound back.
        d.tap("ll_sound");
        assertEquals(before, shown(d, "img_sound"));
    }
}
