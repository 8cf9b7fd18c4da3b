package com.mobile.device.device;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.mobile.common.vo.Host;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.start.AppDriver;
import com.mobile.wiget.business.BusinessController;

/** Steps of this part's tests: a device added on the add-device screen as a user types it. */
public final class DeviceSteps {

    private DeviceSteps() {
    }

    /** The add form for a device ID, as "Add by hand" then "Device ID (P2P)" opens it. */
    public static Intent addForm(AppDriver d) {
        Bundle b = new Bundle();
        b.putInt("FromType", 2001);
        b.putBoolean("isFormVideoPlay", false);
        return new Intent(d.app(), MfrmAddDeviceController.class).putExtras(b);
    }

    private static long last;

    /**
     * A device ID (22 digits) no earlier run has used: the SDK stand-in keeps its devices in a file
     * that outlives a test run.
     */
    public static synchronized String newId() {
        last = Math.max(last + 1, System.currentTimeMillis() * 1000);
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
            BusinessController.getInstance().deleteHost(h.getStrId(), null);
        }
    }

    /** The app started, then its device list, as the set-up screens switch to it. */
    public static void openDeviceList(AppDriver d) {
        d.launch();
        noDevices();
        MainActivity.SWITCH_FROM_TO_VIDEOPLAY = 10;
        d.open(new Intent(d.app(), MainActivity.class));
        d.waitSeconds(4);
    }

    /** Waits until the device list shows a device online (the app has logged on to it). */
    public static void waitOnline(AppDriver d) {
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

    public static String text(AppDriver d, String id) {
        return ((TextView) d.find(id)).getText().toString();
    }
}
