/*
 * Drives the device-list cloud backup and restore screens with AppDriver, checking results through
 * toasts and the logon host list. Both flows pass through verify, which fills the email and code
 * once the backup or restore form is open. The second test checks the backup's refusals in the
 * order the form applies them.
 */
package com.mobile.mainframe.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.mobile.mainframe.filemanage.FileRecords;
import com.mobile.start.AppDriver;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Cloud sync of the device list: backed up and restored after the code sent to the user. */
@RunWith(RobolectricTestRunner.class)
public class CloudSyncTest {

	/**
	 * Requests a code for the address and types it; the one-second wait lets the request answer
	 * before the code field is filled.
	 */
	private static void verify(AppDriver d) {
		d.type("edt_mail", "owner@example.com");
		d.tap("Get code");
		d.waitSeconds(1);
		d.type("edt_validate_code", "123456");
	}

	@Test
	public void theDeviceListIsBackedUpAndRestored() {
		AppDriver d = new AppDriver();
		FileRecords.noDevices(d);
		FileRecords.device(d, "1000000000000000000791", "Gate 791");
		d.open(new Intent(d.app(), MfrmDeviceCloudSyncControler.class));
		d.tap("Back up the device list");
		// The form asks for the password of the list's first device by its caption.
		assertEquals("Password of device Gate 791", ((android.widget.TextView) d.find("text_first_device_name")).getText().toString());
		d.type("edt_first_device_password", "Admin1234");
		verify(d);
		d.tap("Back up");
		d.waitSeconds(1);
		assertEquals("Device list backed up", ShadowToast.getTextOfLatestToast());
		assertTrue(d.top() instanceof MfrmDeviceCloudSyncControler);

		// The device is deleted through the business layer, and the logon list is reloaded so the
		// lookup sees the deletion.
		BusinessController.getInstance().startTask(BusinessController.getInstance().deleteHost("1000000000000000000791", null));
		d.waitSeconds(1);
		LogonController.getInstance().updateHostList();
		assertNull(LogonController.getInstance().getHostById("1000000000000000000791"));
		d.tap("Restore the device list");
		verify(d);
		d.tap("Restore");
		d.waitSeconds(1);
		assertEquals("Device list restored", ShadowToast.getTextOfLatestToast());
		// Restoring brings the deleted device back into the logon list.
		assertNotNull(LogonController.getInstance().getHostById("1000000000000000000791"));
	}

	@Test
	public void backupNeedsDevicesTheirPasswordAndAnAddress() {
		AppDriver d = new AppDriver();
		FileRecords.noDevices(d);
		d.open(new Intent(d.app(), MfrmDeviceCloudSyncControler.class));
		d.tap("Back up the device list");
		// An empty device list is refused at once.
		assertEquals("There are no devices to back up", ShadowToast.getTextOfLatestToast());
		FileRecords.device(d, "1000000000000000000792", "Gate 792");
		d.tap("Back up the device list");
		d.tap("Get code");
		// The form checks the device password before the email address.
		assertEquals("Enter the device password", ShadowToast.getTextOfLatestToast());
		d.type("edt_first_device_password", "Admin0000");
		d.tap("Get code");
		assertEquals("Wrong device password", ShadowToast.getTextOfLatestToast());
		d.type("edt_first_device_password", "Admin1234");
		d.type("edt_mail", "owner");
		d.tap("Get code");
		assertEquals("Invalid email address", ShadowToast.getTextOfLatestToast());
		d.tap("Back up");
		// Back up repeats the address check.
		assertEquals("Invalid email address", ShadowToast.getTextOfLatestToast());
	}
}
