package com.mobile.device.device.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.mobile.device.device.DeviceSteps;
import com.mobile.device.device.MfrmAddDeviceController;
import com.mobile.device.device.zxing.MfrmZxingQRCode;
import com.mobile.mainframe.userLogin.UserLoginController;
import com.mobile.start.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 6: sharing a device: not signed in, by a QR code that another phone scans; signed in, its
 * channels with another user of the cloud.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /** The sign-in is kept by the SDK stand-in beyond this test: sign out again. */
    @After
    public void signOut() {
        // This runs even when the test fails, so a signed-in account never carries over into other
        // tests.
        DeviceSteps.signedOut();
    }

    /**
     * The first device is added signed out, so its share entry opens the QR code screen. The
     * second is added signed in, bound to the account, so its share entry opens channel selection.
     */
    @Test
    public void deviceIsSharedByCodeAndWithACloudUser() throws Exception {
        AppDriver d = new AppDriver();
        DeviceSteps.openDeviceList(d);
        String id = DeviceSteps.newId();
        DeviceSteps.addByHand(d, id, "Shop");
        DeviceSteps.waitOnline(d);
        d.tap("rl_device_share");
        assertEquals(MfrmQRCodeShareController.class, d.top().getClass());
        d.tap("btn_save_qrcode");
        // Only the prefix is checked, because the saved file's path follows it.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Saved to "));

        // the code shown, scanned on another phone, fills its add form (the ID half hidden)
        String code = MfrmQRCodeShareController.getShareText(DeviceSteps.stored(id));
        d.open(new Intent(d.app(), MfrmZxingQRCode.class));
        DeviceSteps.showQrCode(d, code);
        assertEquals(MfrmAddDeviceController.class, d.top().getClass());
        assertEquals("Shop", DeviceSteps.text(d, "edittxt_device_add_caption"));
        // The first 4 and the last 4 characters are kept and the rest is shown as four stars. For
        // example, "ABCDEFGHWXYZ" is shown as "ABCD****WXYZ".
        assertEquals(id.substring(0, 4) + "****" + id.substring(id.length() - 4),
                DeviceSteps.text(d, "edittxt_device_add_productid"));

        // signed in, the channels are shared with a user found by email
        d.open(new Intent(d.app(), UserLoginController.class));
        d.type("edt_login_phone_num", "owner@example.com");
        d.type("edt_login_password", "Pass1234");
        d.tap("text_login");
        d.waitSeconds(2);
        DeviceSteps.showDeviceList(d);
        // A fresh ID keeps this device apart from the one added signed out.
        DeviceSteps.addByHand(d, DeviceSteps.newId(), "Office");
        DeviceSteps.waitOnline(d);
        d.tap("rl_device_share");
        assertEquals("added signed in, the device is bound to the account", ShareChannelSelectionController.class, d.top().getClass());
        d.tap("text_share");
        // Sharing with no channel selected must be refused before the user lookup.
        assertEquals("Select a channel first", ShadowToast.getTextOfLatestToast());
        d.tap("img_select_all_state");
        d.tap("text_share");
        d.type("edit_share_person", "friend@example.com");
        d.tap("txt_share_person_sure");
        d.waitSeconds(1);
        assertEquals("friend@example.com", DeviceSteps.text(d, "txt_usercontact"));
        d.tap("txt_sure");
        d.waitSeconds(1);
        assertEquals("Shared", ShadowToast.getTextOfLatestToast());

        // my shares list the shared channel with the user under it
        d.tap("img_my_share");
        d.waitSeconds(1);
        assertNotNull(d.find("tv_publichost_name"));
        assertEquals("the user as the lookup named them", "friend@example.com", DeviceSteps.text(d, "text_channel_caption"));
    }
}
