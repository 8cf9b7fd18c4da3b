/*
 * Tests device activation from the LAN search: a camera that is not yet activated is verified with
 * its user name and password, and that leads to the activation screen. On that screen, empty
 * contact details and mismatched passwords are refused with toasts before a correct entry
 * activates the device. Verifying the same camera a second time then leads to the success screen
 * instead. The private helper is shared by both passes, so the password it types must match the
 * one set during activation.
 */
package com.mobile.mainframe.commontools;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.mobile.device.device.DeviceSteps;
import com.mobile.mainframe.commontools.deviceactivation.DeviceActivationSuccessController;
import com.mobile.mainframe.commontools.deviceactivation.MfrmDevActivationActivity;
import com.mobile.mainframe.commontools.deviceactivation.MfrmDevActivationAutoSearchController;
import com.mobile.start.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 7: a device not yet activated gets its contact and admin password, through the logon that
 * the activation search hands on.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivationTest {

    @Test
    public void activationChecksTheInputAndActivatesTheDevice() {
        AppDriver d = new AppDriver();
        d.launch();
        verifyTheCameraFoundOnTheLan(d);
        // The exact class is compared, so a subclass of the activation screen would not pass.
        assertEquals("not activated yet", MfrmDevActivationActivity.class, d.top().getClass());

        d.tap("ll_device_activation");
        // The first tap has no input at all, and the toast asks for the email, so that is the
        // first field checked.
        assertEquals("Enter an email", ShadowToast.getTextOfLatestToast());
        d.type("edit_reserved_info", "owner@example.com");
        d.type("edit_new_pwd", "Cam12345");
        // The confirmation differs from the new password only in its last character.
        d.type("edit_new_pwd_confim", "Cam12346");
        d.tap("ll_device_activation");
        assertEquals("The two passwords differ", ShadowToast.getTextOfLatestToast());
        d.type("edit_new_pwd_confim", "Cam12345");
        d.tap("ll_device_activation");
        d.waitSeconds(1);
        assertEquals(DeviceActivationSuccessController.class, d.top().getClass());
        assertEquals("The device is activated", DeviceSteps.text(d, "txt_activation_result"));

        // The second verification uses the password just set ("Cam12345"), which is why the helper
        // can hard-code it.
        verifyTheCameraFoundOnTheLan(d);
        assertEquals("activated now", DeviceActivationSuccessController.class, d.top().getClass());
    }

    /** The activation search lists the camera on the LAN; it is verified with its user and password. */
    private static void verifyTheCameraFoundOnTheLan(AppDriver d) {
        d.open(new Intent(d.app(), MfrmDevActivationAutoSearchController.class));
        // The two seconds give the search time to list the camera before its row is tapped.
        d.waitSeconds(2);
        // The camera is listed by its address text, here the loopback address.
        d.tap("127.0.0.1");
        d.type("edit_device_username", "admin");
        d.type("edit_device_pwd", "Cam12345");
        d.tap("txt_btn_sure");
        d.waitSeconds(1);
    }
}
