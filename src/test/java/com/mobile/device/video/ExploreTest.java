package com.mobile.device.video;

import com.mobile.common.util.SavePlayStatusUtils;
import com.mobile.common.vo.PlayStatus;
import com.mobile.start.AppDriver;
import com.mobile.device.video.mvp.VideoPlayViewController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h760dp")
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class ExploreTest {
    static void ps(String tag) {
        StringBuilder b = new StringBuilder("PS " + tag + ":");
        for (java.util.Map.Entry<Integer, PlayStatus> e : VideoPlayViewController.getInstance().getPlayStatus().entrySet()) {
            PlayStatus p = e.getValue();
            b.append(" [" + e.getKey() + " " + (p.getChannel() == null ? null : p.getChannel().getStrCaption()) + " fd=" + p.getPlayFd() + " play=" + p.isPlay() + "]");
        }
        System.out.println(b + " screens=" + VideoPlayViewController.getInstance().getScreenCount());
    }
    @Test
    public void explore() throws Exception {
        AppDriver d = new AppDriver();
        d.launch();
        VideoHosts.recorder(d, "2000000000000000000802", "Lobby camera", 4);
        d.tap("img_title_add_device");
        d.back();
        d.waitSeconds(2);
        ps("start");
        VideoHosts.pickHost(d, "Lobby camera");
        ps("picked");
        VideoHosts.press(d, "Channel2");
        d.waitSeconds(3);
        ps("ch2");
        d.screenshot(new java.io.File("/tmp/video/ch2.png"));
        d.printScreen();
        d.tap("ll_view_part_screen");
        d.tap("Ll_videoplay_onesplitscreen");
        d.waitSeconds(2);
        ps("one");
        d.tap("ll_disconnect_all_and_reconnect");
        d.waitSeconds(2);
        ps("stopall");
        d.tap("ll_disconnect_all_and_reconnect");
        d.waitSeconds(3);
        ps("reconnect");
        VideoPlayViewController.getInstance().onPauseEx();
        System.out.println("SAVED " + SavePlayStatusUtils.getLastPlayStatusInfo(d.app()));
        ps("paused");
        VideoPlayViewController.getInstance().onResumeEx();
        d.waitSeconds(4);
        ps("resumed");
        d.screenshot(new java.io.File("/tmp/video/resumed.png"));
        d.printScreen();
    }
}
