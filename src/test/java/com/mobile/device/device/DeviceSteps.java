package com.mobile.device.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mobile.common.vo.Host;
import com.mobile.device.device.zxing.qrcode.QRCodeView;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.mainframe.main.StartTest;
import com.mobile.start.AppDriver;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.BusinessControllerEx;

import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;

/** Steps of this part's tests: a device added on the add-device screen as a user types it. */
public final class DeviceSteps {

    private DeviceSteps() {
    }

    /** The user chooses the China area in Local settings (where + opens the add-device guide), then the device list. */
    public static void chinaArea(AppDriver d) {
        StartTest.menu(d, "Local settings");
        d.tap("Area");
        d.tap("China");
        d.tap("Save");
        d.tap("OK");
        StartTest.menu(d, "Devices");
    }

    /**
     * The last id handed out; synchronised with newId so two tests in one run never share a value.
     */
    private static long last;

    /**
     * A device ID (22 digits) no earlier run has used: the SDK stand-in keeps its devices in a file
     * that outlives a test run.
     */
    public static synchronized String newId() {
        // Times 1000 leaves room for 1000 ids per ms, and last + 1 keeps ids distinct within the
        // same ms. E.g. at 5 ms: last = 5000.
        last = Math.max(last + 1, System.currentTimeMillis() * 1000);
        // Modulo 10^18 then padding to 21 digits, plus the leading "1", always gives 22 digits,
        // e.g. "1" + 17 zeros + "5000".
        return "1" + String.format("%021d", last % 1000000000000000000L);
    }

    /** Fills the add form of a P2P device and saves it. */
    public static void fillAndSave(AppDriver d, String id, String caption) {
        d.type("edittxt_device_add_productid", id);
        d.type("edittxt_device_add_caption", caption);
        d.type("edittxt_device_add_username", "admin");
        d.type("edittxt_device_add_password", "Admin1234");
        d.tap("btn_deviceadd_save");
    }

    /**
     * Adds a P2P device by hand from the device list (+, "Add by hand", "Device ID (P2P)"); not
     * signed in to the cloud, it is kept on the phone.
     */
    public static void addByHand(AppDriver d, String id, String caption) {
        d.tap("img_add_device");
        d.tap("Add by hand");
        d.tap("Device ID (P2P)");
        fillAndSave(d, id, caption);
        d.waitSeconds(3);
    }

    /**
     * A phone with no devices: the SDK stand-in keeps its devices (once the app has started it) in
     * one file for every run and test, so those left there are deleted first, as the device list
     * deletes them.
     */
    public static void noDevices() {
        for (Host h : BusinessController.getInstance().getAllHosts()) {
            // Deleted one by one through the app's own delete, so the SDK's file and the app's
            // list stay in step.
            BusinessController.getInstance().deleteHost(h.getStrId(), null);
        }
    }

    /** The app started, then its device list (empty), as the set-up screens switch to it. */
    public static void openDeviceList(AppDriver d) {
        // The app is launched before signing out, as the doc comment on noDevices says the SDK
        // keeps devices once the app has started it.
        d.launch();
        signedOut();
        showDeviceList(d);
    }

    /** Signed out of the cloud account, as the "Mine" screen signs out (the stand-in keeps it too). */
    public static void signedOut() {
        if (BusinessController.getInstance().islogin() == 0) {
            BusinessControllerEx.getInstance().logoutEx();
        }
    }

    /** The started app's device list (empty), as the set-up screens switch to it. */
    public static void showDeviceList(AppDriver d) {
        noDevices();
        // Set before the main screen is opened, as the set-up screens set it before switching to
        // it.
        MainActivity.SWITCH_FROM_TO_VIDEOPLAY = 10;
        d.open(new Intent(d.app(), MainActivity.class));
        d.waitSeconds(4);
    }

    /** Waits until the device list shows a device online (the app has logged on to it). */
    public static void waitOnline(AppDriver d) {
        // Polls every 0.5 s for up to 20 s; the extra second after lets the list finish updating
        // the rows.
        for (int i = 0; i < 40 && d.find("Online") == null; i++) {
            d.waitSeconds(0.5);
        }
        d.waitSeconds(1);
    }

    /** The stored device with this id, or null. */
    public static Host stored(String id) {
        for (Host h : BusinessController.getInstance().getAllHosts()) {
            if (id.equals(h.getStrId())) {
                return h;
            }
        }
        return null;
    }

    /** The camera of the scanner on screen sees this QR code in a preview frame. */
    public static void showQrCode(AppDriver d, String text) throws Exception {
        // The scanner's camera is private, so it is reached by reflection to feed it frames.
        Field f = QRCodeView.class.getDeclaredField("mCamera");
        f.setAccessible(true);
        Camera camera = (Camera) f.get(d.find("zxingview"));
        Camera.Parameters p = camera.getParameters();
        // The preview size must match the frame built below, or the scanner reads the bytes with
        // the wrong row length.
        p.setPreviewSize(400, 400);
        camera.setParameters(p);
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
        // NV21 holds a full-size luma plane (400 × 400) then half as many chroma bytes: 240000
        // bytes in all.
        byte[] nv21 = new byte[400 * 400 * 3 / 2];
        // 128 in the chroma plane means no colour; the luma plane is overwritten below.
        Arrays.fill(nv21, (byte) 128);
        for (int y = 0; y < 400; y++) {
            for (int x = 0; x < 400; x++) {
                // Dark modules get luma 16 (video black) and light ones 235 (video white);
                // BitMatrix is indexed x, then y.
                nv21[y * 400 + x] = (byte) (m.get(x, y) ? 16 : 235);
            }
        }
        Activity before = d.top();
        int toasts = ShadowToast.shownToastCount();
        // the camera keeps sending frames until the scanner answers (a new screen or a toast): the
        // scanner may start spotting late, and it decodes in the background, slower on a loaded machine
        for (int i = 0; i < 8 && d.top() == before && ShadowToast.shownToastCount() == toasts; i++) {
            shadowOf(camera).invokePreviewCallback(nv21);
            d.waitSeconds(1.5);
        }
    }

    public static String text(AppDriver d, String id) {
        return ((TextView) d.find(id)).getText().toString();
    }
}
