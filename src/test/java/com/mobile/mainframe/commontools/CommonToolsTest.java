/*
 * Exercises the side menu's common tools through AppDriver: finding a device password from a
 * scanned reset code, and setting up a Wi-Fi camera from the standard WIFI QR code (S the hotspot
 * name, T the security, P its password). The set-up tests switch the phone's Wi-Fi with onWifi
 * between the home network and the camera's hotspot in the order the screens need, and check each
 * screen reached by its class. Two tests call onWindowFocusChanged(false) on a screen after it has
 * started the next one. They use Robolectric's peekNextStartedActivity to check that the focus
 * loss queues no further screen.
 */
package com.mobile.mainframe.commontools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.mobile.common.po.WLANInfo;
import com.mobile.device.device.DeviceSteps;
import com.mobile.device.device.retrievepwd.MfrmDeviceFindInfoController;
import com.mobile.mainframe.main.StartTest;
import com.mobile.mainframe.commontools.setting.ActiveResultController;
import com.mobile.mainframe.commontools.setting.AddWifiIPCResultController;
import com.mobile.mainframe.commontools.setting.CheckP2PStateController;
import com.mobile.mainframe.commontools.setting.ChoseDeviceStatusController;
import com.mobile.mainframe.commontools.setting.WifiConnectDeviceController;
import com.mobile.mainframe.commontools.setting.WifiResetController;
import com.mobile.mainframe.commontools.setting.WifiResetNextController;
import com.mobile.mainframe.commontools.setting.WifiStartSettingController;
import com.mobile.start.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 8: the common tools of the side menu: a device's password, and a Wi-Fi camera's set-up. */
@RunWith(RobolectricTestRunner.class)
public class CommonToolsTest {

    @Test
    public void findPasswordScansTheDeviceCodeAndAsksForTheReservedContact() throws Exception {
        AppDriver d = StartTest.freshLaunch();
        StartTest.menu(d, "Common tools");
        d.tap("Find a device password");
        // The scanner opened for a password search offers no hand entry.
        assertNull("no adding by hand when finding a password", d.find("Add by hand"));
        DeviceSteps.showQrCode(d, "RESET:1000000000000000000041:8F3A");
        assertEquals(MfrmDeviceFindInfoController.class, d.top().getClass());
        // The scanned text is shown unchanged on the find-info screen.
        assertEquals("RESET:1000000000000000000041:8F3A", DeviceSteps.text(d, "txt_find_device_code"));
        // Confirming checks the contact first for emptiness, then for a valid phone or email form.
        d.tap("txt_find_pwd_sure");
        assertEquals("Enter the phone number or email reserved on the device", ShadowToast.getTextOfLatestToast());
        d.type("edit_find_reserved_info", "not a contact");
        d.tap("txt_find_pwd_sure");
        assertEquals("Enter a valid phone number or email", ShadowToast.getTextOfLatestToast());
        d.type("edit_find_reserved_info", "owner@example.com");
        d.tap("txt_find_pwd_sure");
        d.waitSeconds(2);
        // The result text must end in six digits.
        assertTrue(DeviceSteps.text(d, "txt_find_pwd_result").matches(".*\\d{6}"));
    }

    @Test
    public void wifiCameraCodeStartsTheSetUpWithTheHomeWifi() throws Exception {
        AppDriver d = StartTest.freshLaunch().onWifi("Home");
        StartTest.menu(d, "Common tools");
        d.tap("Set up a Wi-Fi camera");
        // A bare device id is not a WIFI code and is refused with a toast, leaving the scanner
        // open for the next code.
        DeviceSteps.showQrCode(d, "1000000000000000000041");
        assertEquals("This is not the camera's Wi-Fi QR code", ShadowToast.getTextOfLatestToast());
        DeviceSteps.showQrCode(d, "WIFI:S:IPC-1000000000000000000042;T:WPA;P:Ap123456;;");
        assertEquals(WifiStartSettingController.class, d.top().getClass());
        d.waitSeconds(1);
        // The home network's name is filled in from the phone's current Wi-Fi, set by onWifi
        // above.
        assertEquals("Home", DeviceSteps.text(d, "accountEdtText"));
        d.type("passwordEdt", "Home1234");
        d.tap("lin_wifi_setting_next");
        assertEquals(WifiConnectDeviceController.class, d.top().getClass());
        // The hotspot name comes from the code's S field.
        assertEquals("IPC-1000000000000000000042", DeviceSteps.text(d, "txt_wifi_connect_device_ap"));
        assertEquals("Home", DeviceSteps.text(d, "txt_wifi_connect_home_wifi"));

        // on the camera's hotspot, the camera is given the home Wi-Fi; then its light tells how it went
        d.onWifi("IPC-1000000000000000000042");
        // Kept so its focus loss can be sent after the next screen has started.
        Activity connect = d.top();
        d.tap("lin_wifi_connect_next");
        d.waitSeconds(5);
        assertEquals(ChoseDeviceStatusController.class, d.top().getClass());
        // the screen that opened took the focus; no other screen is started over it
        connect.onWindowFocusChanged(false);
        // Nothing queued means the lost focus started no second screen.
        assertNull(shadowOf(d.app()).peekNextStartedActivity());
        assertEquals("the camera's own factory id goes on to the P2P check", "IP1000000000000000000042",
                d.top().getIntent().getStringExtra("factoryID"));
        // its light blinks: the camera is reset and given the home Wi-Fi again; then it is steady
        d.tap("It blinks: the camera is not connected");
        assertEquals(WifiResetController.class, d.top().getClass());
        // The reset is run again from the home network: its Wi-Fi form first, then the camera's
        // hotspot for the connect step, then home again for the P2P check.
        d.onWifi("Home");
        d.tap("lin_wifi_setting_next");
        d.waitSeconds(1);
        d.type("passwordEdt", "Home1234");
        d.tap("lin_wifi_setting_next");
        d.onWifi("IPC-1000000000000000000042");
        d.tap("lin_wifi_connect_next");
        d.waitSeconds(5);
        d.onWifi("Home");
        d.tap("It is steady: the camera is connected");
        assertEquals(CheckP2PStateController.class, d.top().getClass());
        // Waiting lets the P2P check finish before the bottom button is tapped.
        d.waitSeconds(5);
        d.tap("wifi_setting_bottom_txt");
        assertEquals(AddWifiIPCResultController.class, d.top().getClass());
        // The camera is stored under the digits that follow the prefix of its hotspot name.
        assertEquals("the camera is added", "1000000000000000000042", DeviceSteps.stored("1000000000000000000042").getStrId());
    }

    /** The phone's back key on the set-up asks before leaving it. */
    @Test
    public void backKeyOnTheWifiSetUpAsksBeforeQuitting() throws Exception {
        AppDriver d = StartTest.freshLaunch().onWifi("Home");
        StartTest.menu(d, "Common tools");
        d.tap("Set up a Wi-Fi camera");
        DeviceSteps.showQrCode(d, "WIFI:S:IPC-1000000000000000000042;T:WPA;P:Ap123456;;");
        // Back does not leave: the start screen stays on top with its quit question.
        d.back();
        assertEquals(WifiStartSettingController.class, d.top().getClass());
        assertNotNull("the quit question is asked", d.find("Quit the camera setup?"));
    }

    /** From the add-device guide, the camera on its hotspot is also activated, registered for P2P and added. */
    @Test
    public void wifiCameraFromTheAddGuideIsActivatedAndAdded() throws Exception {
        AppDriver d = new AppDriver();
        DeviceSteps.openDeviceList(d);
        DeviceSteps.chinaArea(d);
        d.onWifi("Home");
        d.tap("img_add_device");
        d.tap("Wi-Fi camera: hotspot setup");
        DeviceSteps.showQrCode(d, "WIFI:S:IPC-1000000000000000000041;T:WPA;P:Ap123456;;");
        d.waitSeconds(1);
        d.type("passwordEdt", "Home1234");
        d.tap("lin_wifi_setting_next");
        // The phone joins the camera's hotspot before the connect step, as in the common-tools
        // set-up.
        d.onWifi("IPC-1000000000000000000041");
        d.tap("lin_wifi_connect_next");
        // Activation, P2P registration and adding run in turn, so the wait is longer than on the
        // common-tools path.
        d.waitSeconds(12);
        assertEquals(AddWifiIPCResultController.class, d.top().getClass());
        assertEquals("The camera is set up", DeviceSteps.text(d, "add_wifi_result_txt"));
        // The stored device password is the hotspot password from the code's P field.
        assertEquals("Ap123456", DeviceSteps.stored("1000000000000000000041").getPassword());
    }

    /**
     * The set-up's failure result (as the set-up opens it): next opens the reset guide and back
     * leaves; the screen that opens takes the focus, and no other screen is started over it.
     */
    @Test
    public void failureResultGoesOnWithNoScreenOverTheNext() {
        AppDriver d = StartTest.freshLaunch().onWifi("Home");
        WLANInfo home = new WLANInfo();
        home.setWLAN_userName("Home");
        home.setWLAN_password("Home1234");
        // The result screen is opened directly with the extras the set-up passes: the home network
        // as a WLANInfo, the animated flag off, and the hotspot's name and password.
        Intent failed = new Intent(d.app(), ActiveResultController.class)
                .putExtra("wlanInfo", home).putExtra("animated", false)
                .putExtra("strAPSSID", "IPC-1000000000000000000042").putExtra("strAPPwd", "Ap123456");

        d.open(failed);
        Activity result = d.top();
        assertNotNull(d.find("wifi_setting_bottom_txt"));
        // The click and the focus loss both come before settle, so the started screen can still be
        // peeked as the next one queued.
        d.find("lin_wifi_setting_next").performClick();
        result.onWindowFocusChanged(false);
        assertEquals(WifiResetNextController.class.getName(),
                shadowOf(d.app()).peekNextStartedActivity().getComponent().getClassName());
        d.settle();
        assertEquals(WifiResetNextController.class, d.top().getClass());

        d.open(failed);
        result = d.top();
        d.find("rl_wifi_back").performClick();
        result.onWindowFocusChanged(false);
        // Back finishes the result screen without starting one.
        assertNull(shadowOf(d.app()).peekNextStartedActivity());
        d.settle();
        // With the result gone, the reset-next screen from the first pass is on top again.
        assertEquals(WifiResetNextController.class, d.top().getClass());
    }
}
