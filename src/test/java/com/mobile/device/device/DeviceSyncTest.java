package com.mobile.device.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import java.lang.reflect.Field;

import com.mobile.mainframe.main.MainActivity;
import com.mobile.mainframe.main.StartTest;
import com.mobile.start.AppDriver;
import com.mobile.wiget.business.LogonController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 5: the devices of a cloud account synchronised at sign-in, and from the add screen with the account's password. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSyncTest {

    @Test
    public void syncBringsTheAccountsDevicesOnlyWithItsPassword() throws Exception {
        // a new process: the main screen asks for the server's state once it is up
        Field active = MainActivity.class.getDeclaredField("isActive");
        active.setAccessible(true);
        active.set(null, false);
        AppDriver d = new AppDriver().launch();
        d.waitSeconds(1);

        // a device added signed out is bound to the cloud account at sign-in and kept with it
        StartTest.menu(d, "Devices");
        String id = DeviceSteps.newId();
        // The device is added while signed out, so it exists only on the phone before the sign-in
        // binds it.
        DeviceSteps.addByHand(d, id, "Porch");
        StartTest.menu(d, "text_menu_user_name");
        d.type("edt_login_phone_num", "anna@example.com");
        d.type("edt_login_password", "Pass1234");
        d.tap("text_login");
        d.waitSeconds(1);
        signOut(d);
        // a phone without it (signed out, the device leaves only the phone): signed in again, the
        // account's devices come back
        DeviceSteps.noDevices();
        StartTest.menu(d, "text_menu_user_name");
        // Only the password is typed; the test relies on the sign-in screen keeping the account
        // from the first sign-in.
        d.type("edt_login_password", "Pass1234");
        d.tap("text_login");
        d.waitSeconds(2);
        // A bind status of 1 is what the account-bound device reports after the sign-in.
        assertEquals("bound to the account", 1, DeviceSteps.stored(id).getBindStatus());
        signOut(d);
        DeviceSteps.noDevices();
        // The logon list is refreshed so it no longer holds the devices just deleted.
        LogonController.getInstance().updateHostList();

        StartTest.menu(d, "Devices");
        assertNull(d.find("Name:Porch"));
        d.tap("img_add_device");
        d.tap("Add by hand");
        d.tap("Device ID (P2P)");
        d.tap("imgbtn_sync");
        Activity sync = d.top();
        assertEquals(MfrmDeviceSyncController.class, sync.getClass());
        d.type("edit_device_number", "anna@example.com");
        d.tap("btn_sync");
        // The account is typed but the password is empty, so the empty-field check answers before
        // any sign-in.
        assertEquals("This field can't be empty", ShadowToast.getTextOfLatestToast());
        d.type("edit_device_password", "Pass9999");
        d.tap("btn_sync");
        d.waitSeconds(1);
        // A wrong password is refused, and the account's device is not brought to the phone.
        assertEquals("Sign-in failed", ShadowToast.getTextOfLatestToast());
        assertNull(DeviceSteps.stored(id));
        d.type("edit_device_password", "Pass1234");
        d.tap("btn_sync");
        d.waitSeconds(1);
        assertEquals("Synchronised", ShadowToast.getTextOfLatestToast());
        // The sync screen hands result code 10 back to the screen that opened it.
        assertEquals(10, shadowOf(sync).getResultCode());
        assertNotNull("the account's device is on the phone", DeviceSteps.stored(id));
        d.back();
        d.back();
        assertNotNull("the device list shows it", d.find("Name:Porch"));
    }

    private static void signOut(AppDriver d) {
        StartTest.menu(d, "text_menu_user_name");
        d.tap("text_mine_logout");
        d.tap("Sign out");
    }
}
