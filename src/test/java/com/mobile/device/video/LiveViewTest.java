/*
 * Tests MainActivity's live view on a fixed 360×760 dp screen. Each test starts the app and logs
 * on to fresh P2P cameras through VideoHosts, then presses channels so they play in the selected
 * screen. VideoHosts.playing reads that screen's PlayStatus, so each check concerns the selected
 * screen. The tests cover splitting, switching streams, stopping all and reconnecting, restoring
 * the screens after another screen opens, talking after a device is added, the alert panel on two
 * cameras, and the single-screen rule for quality.
 */
package com.mobile.device.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.util.SavePlayStatusUtils;
import com.mobile.common.vo.Host;
import com.mobile.device.device.DeviceSteps;
import com.mobile.device.video.mvp.VideoPlayViewController;
import com.mobile.start.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Job 1: the live view, MainActivity's default content. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class LiveViewTest {

    @Test
    public void playsAPickedChannelSplitsTheScreenChangesStreamStopsAllAndReconnects() {
        AppDriver d = new AppDriver();
        // The camera gets four channels, so Channel2 exists to be pressed.
        Host cam = VideoHosts.startWithCamera(d, "Lobby camera", 4);

        VideoHosts.play(d, cam, "Channel2");
        assertEquals("Channel2", VideoHosts.playing());
        // The label on the screen joins the device caption and the channel, for example "Lobby
        // camera 123456-Channel2".
        assertNotNull("the screen shows what it plays", d.find(cam.getStrCaption() + "-Channel2"));

        d.tap("ll_view_part_screen");
        d.tap("Ll_videoplay_onesplitscreen");
        // One split leaves a single screen, and it keeps playing the same channel.
        assertEquals(1, VideoPlayViewController.getInstance().getScreenCount());
        assertEquals("Channel2", VideoHosts.playing());

        VideoPlayViewController live = VideoPlayViewController.getInstance();
        // The check assumes the stream types are 0 and 1, so 1 - stream is the other one: 0
        // expects 1, and 1 expects 0.
        int stream = live.getPresenter().getPlayStreamType(live.getCurSelectScreenNum());
        d.tap("ll_definition");
        d.waitSeconds(2);
        assertEquals("the other stream", 1 - stream, live.getPresenter().getPlayStreamType(live.getCurSelectScreenNum()));
        assertEquals("Channel2", VideoHosts.playing());

        // The same button toggles: this first tap stops all screens, and the second tap below
        // reconnects them, so Channel2 plays again.
        d.tap("ll_disconnect_all_and_reconnect");
        d.waitSeconds(1);
        assertEquals("", VideoHosts.playing());
        d.tap("ll_disconnect_all_and_reconnect");
        d.waitSeconds(2);
        assertEquals("Channel2", VideoHosts.playing());
    }

    @Test
    public void savesTheScreensWhenAnotherScreenOpensAndPlaysThemAgainOnReturn() {
        AppDriver d = new AppDriver();
        Host cam = VideoHosts.startWithCamera(d, "Porch camera", 2);
        VideoHosts.play(d, cam, "Channel1");

        d.tap("img_title_add_device");
        // Opening the add-device screen saves the play status, which includes the channel's id,
        // and stops playback.
        assertTrue(SavePlayStatusUtils.getLastPlayStatusInfo(d.app()).contains(cam.getChannels().get(0).getStrId()));
        assertEquals("", VideoHosts.playing());

        d.tap("rl_qrcode_back"); // the scanner's return button (its back key opens the side menu and plays nothing)
        // The three seconds let the restored screen log on and play again.
        d.waitSeconds(3);
        assertEquals("Channel1", VideoHosts.playing());
    }

    /** A device added on the Devices page leaves the talk of the screen that the live view restores on return. */
    @Test
    public void talkStartsOnARestoredScreenAfterAnotherDeviceIsAdded() {
        AppDriver d = new AppDriver();
        Host cam = VideoHosts.startWithCamera(d, "Gate camera", 1);
        VideoHosts.play(d, cam, "Channel1");
        d.tap("img_title_menu");
        d.tap("Devices");
        // A device is added while Channel1's screen is saved, and the live view must still restore
        // it when the user comes back.
        DeviceSteps.addByHand(d, DeviceSteps.newId(), "Shed");
        d.tap("img_title_menu");
        d.tap("Live view");
        d.waitSeconds(3);
        assertEquals("Channel1", VideoHosts.playing());

        d.tap("ll_talk");
        d.waitSeconds(1);
        // The talk icon is checked against the speaking drawable to show that talk started on the
        // restored screen.
        assertEquals(R.drawable.video_img_speaking_new, VideoToolsTest.shown(d, "img_talk"));
    }

    /** Cameras that the app logs on to together each get their rights: the alert panel opens on both. */
    @Test
    public void alertPanelOpensOnEachOfTwoCamerasLoggedOnTogether() {
        AppDriver d = new AppDriver();
        // Both cameras are added before a single log-on pass, and each one is then played and
        // checked in turn.
        for (Host cam : VideoHosts.startWithCameras(d, 1, "Shop camera", "Yard camera")) {
            VideoHosts.play(d, cam, "Channel1");
            d.tap("ll_alert");
            assertNotNull(cam.getStrCaption(), d.find("img_alert_set_close"));
            // The panel is closed before the next camera, so its alert tap opens the panel again.
            d.tap("img_alert_set_close");
        }
    }

    /** Quality is changed for one screen only; in a split view the code refuses with its message. */
    @Test
    public void qualityNeedsASingleScreen() {
        AppDriver d = new AppDriver();
        Host cam = VideoHosts.startWithCamera(d, "Hall camera", 1);
        VideoHosts.play(d, cam, "Channel1");
        d.tap("ll_view_part_screen");
        // A four-way split leaves more than one screen, so a quality change is refused with the
        // toast.
        d.tap("Ll_videoplay_foursplitscreen");

        d.tap("ll_definition");
        assertEquals("Quality can only be changed in a single screen", ShadowToast.getTextOfLatestToast());
    }
}
