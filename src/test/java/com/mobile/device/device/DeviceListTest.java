/*
 * Drives the device list as a user would, with DeviceSteps starting the app signed out on an empty
 * list and adding devices by hand. The first test adds two devices and deletes the first row. It
 * checks that device is gone from storage, then upgrades the other one's firmware from its details
 * and checks the version it reports afterwards. The second test selects every row, deletes them in
 * one step, and checks the empty list and the title's menu button.
 */
package com.mobile.device.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.mobile.start.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 1: the device list shows the devices with their state, deletes one, opens details and upgrades the firmware. */
@RunWith(RobolectricTestRunner.class)
public class DeviceListTest {

    @Test
    public void listShowsTheDevicesDeletesOneAndOpensDetails() {
        AppDriver d = new AppDriver();
        DeviceSteps.openDeviceList(d);
        String front = DeviceSteps.newId();
        String back = DeviceSteps.newId();
        DeviceSteps.addByHand(d, front, "Front door");
        DeviceSteps.addByHand(d, back, "Back yard");
        assertNotNull(d.find("Name:Front door"));
        assertNotNull(d.find("Name:Back yard"));
        DeviceSteps.waitOnline(d);
        assertNotNull("the logged-on devices show as online", d.find("Online"));

        // the first row's delete, confirmed
        String first = DeviceSteps.text(d, "txt_device_name");
        d.tap("rl_device_delete");
        d.tap("dialog_ok");
        d.waitSeconds(1);
        assertEquals("Deleted ", ShadowToast.getTextOfLatestToast());
        assertNull(d.find(first));
        // The deleted row's text decides which id to check: if it was "Name:Front door", front
        // must be gone from storage, otherwise back.
        String deletedId = first.equals("Name:Front door") ? front : back;
        assertNull(DeviceSteps.stored(deletedId));

        // the other one's details: the cloud offers a newer firmware, and the device is upgraded to it
        d.tap("imgbtn_device_info");
        d.tap("Details");
        assertEquals(MfrmDeviceDetailsController.class, d.top().getClass());
        d.waitSeconds(1);
        // The details screen reports a newer firmware only after its check has had a second to
        // answer.
        assertEquals("New version available", DeviceSteps.text(d, "txt_device_isnewversion"));
        d.tap("rl_device_checknewversion");
        assertEquals(MfrmDeviceVersionController.class, d.top().getClass());
        String offered = DeviceSteps.text(d, "txt_device_new_core_number");
        // The offered version must differ from the current one, or the upgrade below would prove
        // nothing.
        assertNotEquals(DeviceSteps.text(d, "txt_device_core_version_number"), offered);
        d.tap("btn_version_update");
        d.tap("OK");
        // Polls up to 20 times at half-second steps, about ten seconds, for the finish dialog; the
        // tap after the loop dismisses it.
        for (int i = 0; i < 20 && d.find("Update finished") == null; i++) {
            d.waitSeconds(0.5);
        }
        d.tap("OK");
        // Back returns to the list, where the remaining device's details are opened again to read
        // the version it now reports.
        d.back();
        d.tap("imgbtn_device_info");
        d.tap("Details");
        d.waitSeconds(1);
        assertEquals(offered, DeviceSteps.text(d, "txt_device_version"));
        d.tap("rl_device_checknewversion");
        assertEquals("upgraded, the device has no newer version", "Latest version", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void severalDevicesAreDeletedTogether() {
        AppDriver d = new AppDriver();
        DeviceSteps.openDeviceList(d);
        String first = DeviceSteps.newId();
        String second = DeviceSteps.newId();
        DeviceSteps.addByHand(d, first, "Stairs");
        DeviceSteps.addByHand(d, second, "Attic");
        d.tap("img_del_device_select");
        // Select all marks both added devices, so one delete removes them together and leaves the
        // list empty.
        d.tap("ll_device_select_all");
        d.tap("rl_device_select_del_more");
        d.tap("dialog_ok");
        d.waitSeconds(2);
        assertEquals("Devices deleted", ShadowToast.getTextOfLatestToast());
        assertNull(DeviceSteps.stored(first));
        assertNull(DeviceSteps.stored(second));
        assertNotNull("the empty list offers to add a device", d.find("img_device_add_default"));

        d.tap("img_title_menu");
        assertNotNull("the title's menu button opens the side menu", d.find("text_relativelay_videoplay"));
    }
}
