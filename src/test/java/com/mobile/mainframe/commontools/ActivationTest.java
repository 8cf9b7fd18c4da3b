package com.mobile.mainframe.commontools;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.mobile.device.device.DeviceSteps;
import com.mobile.mainframe.commontools.deviceactivation.DeviceActivationSuccessController;
import com.mobile.mainframe.commontools.deviceactivation.MfrmDevActivationActivity;
import com.mobile.start.AppDriver;
import com.mobile.wiget.business.LogonController;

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
        DeviceSteps.openDeviceList(d);
        String id = DeviceSteps.newId();
        DeviceSteps.addByHand(d, id, "New camera");
        DeviceSteps.waitOnline(d);
        int logonFd = LogonController.getInstance().getLogonFd(id);
        d.open(new Intent(d.app(), MfrmDevActivationActivity.class).putExtra("logonFd", logonFd));

        d.tap("ll_device_activation");
        assertEquals("Enter an email", ShadowToast.getTextOfLatestToast());
        d.type("edit_reserved_info", "owner@example.com");
        d.type("edit_new_pwd", "Cam12345");
        d.type("edit_new_pwd_confim", "Cam12346");
        d.tap("ll_device_activation");
        assertEquals("The two passwords differ", ShadowToast.getTextOfLatestToast());
        d.type("edit_new_pwd_confim", "Cam12345");
        d.tap("ll_device_activation");
        d.waitSeconds(1);
        assertEquals(DeviceActivationSuccessController.class, d.top().getClass());
        assertEquals("The device is activated", DeviceSteps.text(d, "txt_activation_result"));
    }
}
