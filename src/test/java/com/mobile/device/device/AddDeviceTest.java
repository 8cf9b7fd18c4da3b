/*
 * Drives the add-device flows through AppDriver taps and checks each result three ways: the latest
 * toast, the device stored under its id (read back with DeviceSteps.stored) and the name row shown
 * in the device list. The first test walks the guide's P2P form through its empty, too-short,
 * valid and duplicate cases. The other two add a device, open its edit form from the list, and
 * check that a renamed caption is both stored and shown.
 */
package com.mobile.device.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.mobile.start.AppDriver;
import com.mobile.wiget.business.BusinessController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 2: adding a device by hand from the add-device guide, and changing it. */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceTest {

    /** In the China area the device list's + opens the add-device guide. */
    @Test
    public void guideAddsADeviceByHandAfterTheChecks() {
        AppDriver d = new AppDriver();
        DeviceSteps.openDeviceList(d);
        DeviceSteps.chinaArea(d);
        String id = DeviceSteps.newId();
        d.tap("img_add_device");
        d.tap("Add by hand (ID, IP or domain)");
        d.tap("Device ID (P2P)");
        d.tap("btn_deviceadd_save");
        // Saving with no fields filled is refused before any length check.
        assertEquals("This field can't be empty", ShadowToast.getTextOfLatestToast());
        // Dropping the first character leaves an id one shorter than the fresh one, which the form
        // rejects.
        DeviceSteps.fillAndSave(d, id.substring(1), "Garage");
        assertEquals("a P2P id has 22 digits", "Enter a valid device ID", ShadowToast.getTextOfLatestToast());
        DeviceSteps.fillAndSave(d, id, "Garage");
        // The add runs on after the tap; waiting lets the device be stored before it is read back.
        d.waitSeconds(3);
        assertEquals("Garage", DeviceSteps.stored(id).getStrCaption());
        assertNotNull("the guide hands the new device back to the device list", d.find("Name:Garage"));

        // the same device again is refused
        d.tap("img_add_device");
        // The guide handed the device back to the list, so the P2P form is reached again the same
        // way to try the same id.
        d.tap("Add by hand (ID, IP or domain)");
        d.tap("Device ID (P2P)");
        DeviceSteps.fillAndSave(d, id, "Garage 2");
        assertEquals("This device is already in the list", ShadowToast.getTextOfLatestToast());

        // the form of a device in active mode has no "Advanced" link
        d.back();
        // Back leaves the P2P form so that the active-mode form can be chosen instead.
        d.tap("Device in active mode");
        assertNull(d.find("txt_advanced_parameter"));
    }

    @Test
    public void editFromTheListChangesTheStoredDevice() {
        AppDriver d = new AppDriver();
        DeviceSteps.openDeviceList(d);
        String id = DeviceSteps.newId();
        DeviceSteps.addByHand(d, id, "Hall");
        // Editing waits until the added device is reported online.
        DeviceSteps.waitOnline(d);
        d.tap("rl_device_edit");
        d.type("edittxt_device_modify_caption", "Hallway");
        d.tap("imgbtn_save");
        d.waitSeconds(1);
        assertEquals("Hallway", DeviceSteps.stored(id).getStrCaption());
        assertNotNull("the list shows the new name", d.find("Name:Hallway"));
    }

    /** A device in active mode is known by its QR code (not a 22-digit ID) and has no port. */
    @Test
    public void editOfADeviceInActiveModeIsSaved() {
        AppDriver d = new AppDriver();
        DeviceSteps.openDeviceList(d);
        d.tap("img_add_device");
        d.tap("Add by hand");
        d.tap("Device in active mode");
        DeviceSteps.fillAndSave(d, "QRPORCH01", "Porch");
        d.waitSeconds(3);
        assertNotNull(d.find("Name:Porch"));
        d.tap("rl_device_edit");
        // The edit form shows the QR code given when adding as the device's product id.
        assertEquals("QRPORCH01", DeviceSteps.text(d, "edittxt_device_modify_productid"));
        d.type("edittxt_device_modify_caption", "Front porch");
        d.tap("imgbtn_save");
        d.waitSeconds(1);
        assertNotNull("the list shows the new name", d.find("Name:Front porch"));
        assertEquals("Front porch", BusinessController.getInstance().getAllHosts().get(0).getStrCaption());
    }
}
