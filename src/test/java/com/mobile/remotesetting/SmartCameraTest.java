package com.mobile.remotesetting;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.common.vo.Host;
import com.mobile.remotesetting.remotesetting.smartcamera.RsMfrmSmartAudioManageController;
import com.mobile.remotesetting.remotesetting.smartcamera.RsMfrmSmartDiskController;
import com.mobile.start.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 6: the smart camera's memory card and alarm sounds. */
@RunWith(RobolectricTestRunner.class)
public class SmartCameraTest {

    @Test
    public void explore() {
        AppDriver d = new AppDriver();
        Host host = RsHosts.loggedOn(d, "RSSMART001", "Garden camera");
        Bundle data = new Bundle();
        data.putSerializable("Host", host);
        d.open(new Intent(d.app(), RsMfrmSmartDiskController.class).putExtras(data));
        d.waitSeconds(1);
        d.printScreen();
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
        d.back();
        Bundle data2 = new Bundle();
        data2.putSerializable("Host", host);
        data2.putString("audioName", "No sound");
        d.open(new Intent(d.app(), RsMfrmSmartAudioManageController.class).putExtras(data2));
        d.waitSeconds(1);
        d.printScreen();
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
    }
}
