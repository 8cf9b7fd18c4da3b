package com.mobile.device.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mobile.device.device.autoSearch.DeviceLanSearchController;
import com.mobile.device.device.zxing.MfrmZxingQRCode;
import com.mobile.remotesetting.remotesetting.MfrmRemoteSettingMenuController;
import com.mobile.start.AppDriver;
import com.mobile.wiget.business.LogonController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


/** Job 3: adding a device by scanning its QR code, and from a search of the local network. */
@RunWith(RobolectricTestRunner.class)
public class QrCodeAndLanSearchTest {

    /**
     * A code that is not a device ID only raises a toast and leaves the scanner open, so the same
     * scanner then reads the real ID and opens the add form with that ID filled in.
     */
    @Test
    public void scannedDeviceCodeOpensTheAddFormWithItsId() throws Exception {
        AppDriver d = new AppDriver();
        d.open(new Intent(d.app(), MfrmZxingQRCode.class));
        Activity scanner = d.top();
        // This URL is not a device code, so the scanner must stay on top. That is why the second
        // code below can be shown to the same screen.
        DeviceSteps.showQrCode(d, "http://example.com/add?name=x");
        assertEquals("This is not a device QR code", ShadowToast.getTextOfLatestToast());

        // scanning goes on a second later
        String id = DeviceSteps.newId();
        DeviceSteps.showQrCode(d, id);
        assertEquals(MfrmAddDeviceController.class, d.top().getClass());
        assertEquals(id, DeviceSteps.text(d, "edittxt_device_add_productid"));
        // The caption takes the ID from index 16 on, so newId must return at least 17 characters,
        // or substring throws or leaves only "Porch ".
        d.type("edittxt_device_add_caption", "Porch " + id.substring(16));
        d.type("edittxt_device_add_username", "admin");
        d.type("edittxt_device_add_password", "Admin1234");
        d.tap("btn_deviceadd_save");
        assertNotNull(DeviceSteps.stored(id));
        // The scanner was captured before the form opened, so its result code can still be read
        // once the form has saved and both screens are done.
        assertEquals("the scanner hands the device to the list", 10, shadowOf(scanner).getResultCode());
    }

    /** Outside China the device list's + opens the scanner; the phone's back key returns to the list. */
    @Test
    public void backFromTheScannerReturnsToTheDeviceList() {
        AppDriver d = new AppDriver();
        DeviceSteps.openDeviceList(d);
        d.tap("img_add_device");
        assertEquals(MfrmZxingQRCode.class, d.top().getClass());
        d.back();
        assertNotNull(d.find("img_add_device"));
        assertNull("the side menu stays closed", d.find("text_relativelay_videoplay"));
    }

    /** The network has a camera and a recorder; the recorder added, its channels take alert plans. */
    @Test
    public void lanSearchAddsTheDeviceFoundOnTheNetwork() {
        AppDriver d = new AppDriver();
        // The list is emptied before launch, so the recorder added below is the only device the
        // list reads again.
        DeviceSteps.noDevices();
        d.launch();
        Bundle b = new Bundle();
        b.putInt("isFormVideoPlay", 0);
        d.open(new Intent(d.app(), DeviceLanSearchController.class).putExtras(b));
        Activity search = d.top();
        // The search must have listed the devices before the recorder is tapped by its ID.
        d.waitSeconds(12);
        String recorder = "1000000000000000000002";
        d.tap(recorder);
        d.tap("text_add_device");
        d.tap("txt_share_to_public_sure");
        assertNotNull(DeviceSteps.stored(recorder));
        assertEquals("the search hands the devices added to the list", 9, shadowOf(search).getResultCode());
        // the device list takes that result by reading its devices again, which logs on to the new one
        LogonController.getInstance().updateHostList();
        LogonController.getInstance().setThreadLoopType(1);
        // logged on, with the rights that its report gives (the settings menu reads them)
        for (int i = 0; i < 300 && (LogonController.getInstance().getLogonFd(recorder) == -1
                || !LogonController.getInstance().getHostById(recorder).isNewWgProtocol()); i++) {
            d.waitSeconds(0.2);
        }
        Bundle host = new Bundle();
        host.putSerializable("Host", LogonController.getInstance().getHostById(recorder));
        d.open(new Intent(d.app(), MfrmRemoteSettingMenuController.class).putExtras(host));
        // This waits at most 10 s (50 × 0.2 s). If the entry never appears, the assert below
        // fails.
        for (int i = 0; i < 50 && d.find("Alert plans") == null; i++) {
            d.waitSeconds(0.2);
        }
        assertNotNull(d.find("Alert plans"));
    }
}
