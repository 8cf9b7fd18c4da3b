/*
 * Checks that local settings chosen on screen are stored where the app reads them and shown again.
 * It covers the menu page shown inside the main activity, the general page whose values live in
 * the shared SystemConfig from BusinessController, and signing in to a device the app already
 * knows. Values are read back through the save and config utilities, and a screen is reopened to
 * see them shown again.
 */
package com.mobile.mainframe.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.mobile.common.util.CommonUtil;
import com.mobile.common.util.LocalSettingConfigUtils;
import com.mobile.common.util.LocalSettingSaveUtils;
import com.mobile.common.vo.SystemConfig;
import com.mobile.mainframe.filemanage.FileRecords;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.start.AppDriver;
import com.mobile.wiget.business.BusinessController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Local settings: each choice is saved where the app keeps it and shown again. */
@RunWith(RobolectricTestRunner.class)
public class LocalSettingTest {

	private static String text(AppDriver d, String id) {
		return ((TextView) d.find(id)).getText().toString();
	}

	@Test
	public void settingsOfTheMenuPageAreSavedAndShown() {
		AppDriver d = new AppDriver();
		d.open(new Intent(d.app(), MainActivity.class));
		((MainActivity) d.top()).switchContent(new MfrmLocalSettingController());
		d.settle();
		d.tap("Channel display");
		d.tap("Channel name");
		assertEquals("Channel name", text(d, "text_localsetting_channel_style"));
		// "Channel name" is stored as style 1.
		assertEquals(1, LocalSettingSaveUtils.getChannelStyle(d.app()));
		d.tap("Single-screen video quality");
		d.tap("HD");
		assertEquals("HD", text(d, "txt_localsetting_stream_type"));
		assertEquals(1, LocalSettingConfigUtils.getDefaultOneScreenStreamFlagInfo(d.app()));
		// The switch flips the current value, so the expectation is derived from it: 0 becomes 1,
		// and any other value becomes 0.
		int alarmPush = BusinessController.getInstance().getSystemConfig().getAlarm_push();
		d.tap("imgbtn_localsetting_message_alarm_enableswitch");
		assertEquals(alarmPush == 0 ? 1 : 0, BusinessController.getInstance().getSystemConfig().getAlarm_push());
		d.tap("Area");
		d.tap("Europe");
		d.tap("Save");
		d.tap("OK");
		assertEquals("Europe", text(d, "txt_area_set"));
		// After OK the area notice is gone, so its confirm button is no longer found.
		assertEquals("the notice closes with the area screen", null, d.find("txt_btn_set_sure"));
		d.tap("img_menu");
		assertTrue(((MainActivity) d.top()).getSlidingPaneLayout().isOpen());
	}

	@Test
	public void generalSettingsAreSavedInTheSystemConfigAndReadBack() {
		AppDriver d = new AppDriver();
		d.open(new Intent(d.app(), MfrmLocalSettingGeneralController.class));
		d.tap("Pictures per snapshot");
		d.tap("3");
		d.tap("Reserved disk space (MB)");
		d.tap("500");
		SystemConfig config = BusinessController.getInstance().getSystemConfig();
		// The choices write into the shared SystemConfig at once, with no separate save step.
		assertEquals(3, config.getScreenshots_number());
		assertEquals(500, config.getDisk_reserved_space());
		d.tap("img_device_general_back");
		// Reopening the page reads the saved values back into its labels.
		d.open(new Intent(d.app(), MfrmLocalSettingGeneralController.class));
		assertEquals("3", text(d, "txt_screenshots_number"));
		assertEquals("500", text(d, "txt_disk_reserved_space_number"));
		// The split snapshot switch sets split_snap to 1 and hides the pictures-per-snapshot
		// number.
		d.tap("imgbtn_split_snap");
		assertEquals(1, BusinessController.getInstance().getSystemConfig().getSplit_snap());
		assertFalse(d.find("txt_screenshots_number") != null);
	}

	@Test
	public void deviceSignInChecksTheAccountOfAKnownDevice() {
		AppDriver d = new AppDriver();
		// Records a device under that id and caption so the drop-down can offer it.
		FileRecords.device(d, "1000000000000000000781", "Gate 781");
		// The gesture lock is switched on so the end can check that a successful sign-in turns it
		// off.
		CommonUtil.setGestureLock(d.app(), true);
		d.open(new Intent(d.app(), MfrmLoginDeviceController.class).putExtra("from", 3));
		d.tap("Sign in");
		// An empty form is refused with a toast before any sign-in.
		assertEquals("This field can't be empty", ShadowToast.getTextOfLatestToast());
		d.tap("img_setting_login_device_arrow_down");
		d.tap("1000000000000000000781");
		assertEquals("1000000000000000000781", text(d, "edittxt_setting_login_device_ip"));
		d.type("edittxt_setting_login_device_username", "admin");
		d.type("edittxt_setting_login_device_password", "Admin0000");
		d.tap("Sign in");
		assertEquals("Wrong user name or password", ShadowToast.getTextOfLatestToast());
		d.type("edittxt_setting_login_device_password", "Admin1234");
		d.tap("Sign in");
		// The right account ends on the lock menu with the gesture lock off.
		assertTrue(d.top() instanceof MfrmGesturePasswordLockMenuActivity);
		assertFalse(CommonUtil.isGestureLock(d.app()));
	}
}
