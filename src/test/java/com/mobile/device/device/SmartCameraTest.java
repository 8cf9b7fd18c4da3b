/*
 * Walks the smart-camera QR setup end to end with AppDriver. The Wi-Fi password is typed, the
 * camera is found and stored, and it is given its own password after the form's checks. It is then
 * played on the main screen, where its remote settings are read and changed. The second test opens
 * the scanner directly and reads the progress view's percent field after a timed wait to check the
 * search's pace.
 */
package com.mobile.device.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.mobile.common.common.ProgressBarView;
import com.mobile.common.vo.Host;
import com.mobile.device.device.newsmartcamera.MfrmNewSmarModifyPwdViewController;
import com.mobile.device.device.newsmartcamera.MfrmNewSmartFailedHtmlInfo;
import com.mobile.device.device.newsmartcamera.MfrmNewSmartSearchDevGuideController;
import com.mobile.device.device.smartcamera.MfrmSmartConCloudSuccGuideController;
import com.mobile.device.device.zxing.MfrmZxingQRCode;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.start.AppDriver;
import com.mobile.wiget.business.BusinessController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 4: a smart camera set up from the add guide (China area) by the QR code the phone shows with
 * its Wi-Fi and the password typed, found on the Wi-Fi, added and given its own password; its remote
 * settings offer its alarm sound and memory card.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartCameraTest {

    @Test
    public void cameraReadsTheCodeIsFoundAddedAndGetsItsPassword() {
        AppDriver d = new AppDriver().onWifi("Home");
        d.launch();
        // The device list starts empty, so the first stored host read after the connect tap is the
        // new camera.
        DeviceSteps.noDevices();
        DeviceSteps.chinaArea(d);
        d.tap("img_add_device");
        d.tap("Smart camera: QR code setup");
        d.type("passwordEdt", "12345678");
        d.tap("txt_smart_next");
        d.waitSeconds(1);
        d.tap("No beep? Get help");
        // The help link for a silent camera opens the failure help page; back returns to the beep
        // question.
        assertEquals(MfrmNewSmartFailedHtmlInfo.class, d.top().getClass());
        d.back();
        d.tap("I heard the beep");
        d.waitSeconds(2);
        assertEquals("the camera is found on the Wi-Fi", MfrmNewSmartSearchDevGuideController.class, d.top().getClass());

        d.tap("txt_new_smart_connect");
        assertEquals(MfrmNewSmarModifyPwdViewController.class, d.top().getClass());
        // The camera is already stored when the password form opens, under its default caption.
        Host camera = BusinessController.getInstance().getAllHosts().get(0);
        assertEquals("Smart camera", camera.getStrCaption());

        d.tap("txt_new_smart_pwd_save");
        assertEquals("Enter the password twice", ShadowToast.getTextOfLatestToast());
        d.type("edit_new_smart_pwd", "Cam12345");
        // The confirmation differs from the password only in its last digit, so just the match
        // check fails.
        d.type("edit_new_smart_pwd_confirm", "Cam12346");
        d.tap("txt_new_smart_pwd_save");
        assertEquals("The two passwords differ", ShadowToast.getTextOfLatestToast());
        d.type("edit_new_smart_pwd_confirm", "Cam12345");
        d.waitSeconds(3);
        d.tap("txt_new_smart_pwd_save");
        d.waitSeconds(2);
        assertEquals("Password changed", ShadowToast.getTextOfLatestToast());
        // The new password is kept on the stored device under the camera's id.
        assertEquals("Cam12345", DeviceSteps.stored(camera.getStrId()).getPassword());
        assertEquals("the new camera is played", MainActivity.class, d.top().getClass());
        assertNotNull(d.find("Smart camera"));

        // its remote settings offer the alarm sound (alarm linkage) and the memory card
        d.waitSeconds(3);
        d.tap("img_remote_setting");
        d.waitSeconds(2);
        // A new camera starts with no alarm sound; choosing Alarm in the linkage screen and saving
        // changes the shown value.
        assertEquals("(No sound)", ((TextView) d.find("txt_linkage_detailaudio")).getText().toString());
        d.tap("Alarm linkage");
        d.waitSeconds(1);
        d.tap("Alarm");
        d.tap("btn_save");
        d.waitSeconds(1);
        assertEquals("(Alarm)", ((TextView) d.find("txt_linkage_detailaudio")).getText().toString());
        d.tap("Format memory card");
        d.waitSeconds(2);
        // Opening the memory card screen reads the camera's card state.
        assertNotNull("the camera's card is read", d.find("In use (reading and writing)"));
    }

    /** The older smart camera's search (a Tencent cloud code scanned) counts one percent per 1.2 seconds, however often the screen draws. */
    @Test
    public void searchCountsOnePercentEachSecondAndAFifth() throws Exception {
        AppDriver d = new AppDriver().onWifi("Home");
        d.launch();
        d.open(new Intent(d.app(), MfrmZxingQRCode.class));
        DeviceSteps.showQrCode(d, "http://iot.qq.com/add?x=1");
        d.type("passwordEdt", "12345678");
        d.tap("Next");
        assertEquals(MfrmSmartConCloudSuccGuideController.class, d.top().getClass());
        ProgressBarView progress = (ProgressBarView) d.find("roundprogress");
        // At one percent per 1.2 seconds, 2.5 seconds allows at most 2 percent (2.5 / 1.2 is about
        // 2.08), whatever the number of redraws.
        d.waitSeconds(2.5);
        assertTrue("shown " + progress.i + "% after 2.5 s", progress.i <= 2);
    }
}
