package com.mobile.device.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.mobile.common.util.SavePlayStatusUtils;
import com.mobile.common.vo.Host;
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
        Host cam = VideoHosts.startWithCamera(d, "Lobby camera", 4);

        VideoHosts.play(d, cam, "Channel2");
        assertEquals("Channel2", VideoHosts.playing());
        assertNotNull("the screen shows what it plays", d.find(cam.getStrCaption() + "-Channel2"));

        d.tap("ll_view_part_screen");
        d.tap("Ll_videoplay_onesplitscreen");
        assertEquals(1, VideoPlayViewController.getInstance().getScreenCount());
        assertEquals("Channel2", VideoHosts.playing());

        VideoPlayViewController live = VideoPlayViewController.getInstance();
        int stream = live.getPresenter().getPlayStreamType(live.getCurSelectScreenNum());
        d.tap("ll_definition");
        d.waitSeconds(2);
        assertEquals("the other stream", 1 - stream, live.getPresenter().getPlayStreamType(live.getCurSelectScreenNum()));
        assertEquals("Channel2", VideoHosts.playing());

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
        assertTrue(SavePlayStatusUtils.getLastPlayStatusInfo(d.app()).contains(cam.getChannels().get(0).getStrId()));
        assertEquals("", VideoHosts.playing());

        d.back();
        d.waitSeconds(3);
        assertEquals("Channel1", VideoHosts.playing());
    }

    /** Quality is changed for one screen only; in a split view the code refuses with its message. */
    @Test
    public void qualityNeedsASingleScreen() {
        AppDriver d = new AppDriver();
        Host cam = VideoHosts.startWithCamera(d, "Hall camera", 1);
        VideoHosts.play(d, cam, "Channel1");
        d.tap("ll_view_part_screen");
        d.tap("Ll_videoplay_foursplitscreen");

        d.tap("ll_definition");
        assertEquals("Quality can only be changed in a single screen", ShadowToast.getTextOfLatestToast());
    }
}
