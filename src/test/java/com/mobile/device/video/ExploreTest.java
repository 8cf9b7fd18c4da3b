package com.mobile.device.video;

import com.mobile.common.macro.AppMacro;
import com.mobile.common.macro.Enum;
import com.mobile.common.vo.Host;
import com.mobile.start.AppDriver;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.mobile.device.video.mvp.VideoPlayViewController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExploreTest {
    @Test
    public void explore() {
        AppDriver d = new AppDriver();
        d.launch();
        Host host = new Host();
        host.setStrId("LIVE000001");
        host.setStrCaption("Shop recorder");
        host.setStrProductId("LIVE000001");
        host.setUsername("admin");
        host.setPassword("Admin1234");
        host.setAddress("");
        host.setStrOwnerId(AppMacro.APP_DEVICE_ID);
        host.setiConnType(Enum.ConnType.P2P.getValue());
        host.setStrDevTypeCaption(Enum.ConnType.P2P.getName());
        System.out.println("add " + BusinessController.getInstance().addLocalP2PHost(host));
        LogonController.getInstance().updateHostList();
        LogonController.getInstance().setThreadLoopType(1);
        LogonController.getInstance().checkNetWorkStatus();
        for (int i = 0; i < 100 && LogonController.getInstance().getLogonFdByConnType("LIVE000001", 0) == -1; i++) {
            d.waitSeconds(0.2);
        }
        System.out.println("logon after add " + LogonController.getInstance().getLogonFdByConnType("LIVE000001", 0));
        VideoPlayViewController.getInstance().onPauseEx();
        VideoPlayViewController.getInstance().onResumeEx();
        d.waitSeconds(5);
        d.printScreen();
        d.tap("et_video_selecthost");
        d.waitSeconds(1);
        d.tap("Shop recorder");
        d.waitSeconds(3);
        d.printScreen();
        System.out.println("logonfd " + LogonController.getInstance().getLogonFd("LIVE000001"));
        d.tap("CH1");
        d.waitSeconds(3);
        d.printScreen();
        System.out.println("PS " + VideoPlayViewController.getInstance().getPlayStatus());
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        System.out.println("toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
