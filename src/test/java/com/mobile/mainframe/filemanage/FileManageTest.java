/*
 * Covers the file manager's picture and video tabs: listing by day, viewing, playing, searching,
 * deleting, and refusing to edit an empty tab. Each test first deletes every stored record, then
 * adds devices and files through FileRecords. It shows the file manager inside the main screen and
 * reads a tab's visible texts as one string joined by '|'. The helpers poll in 0.2-second steps,
 * because the list and pages fill in after the content switch rather than at once.
 */
package com.mobile.mainframe.filemanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.mainframe.main.MainActivity;
import com.mobile.start.AppDriver;
import com.mobile.wiget.business.BusinessController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

/** The file manager: snapshots and clips by day, viewed, played, searched and deleted. */
@RunWith(RobolectricTestRunner.class)
public class FileManageTest {

	/** The main screen with the file manager as its content, as the side menu switches to it. */
	private static AppDriver fileManager(AppDriver d) {
		// The main screen is opened by intent and its content is swapped directly, standing in for
		// a tap in the side menu.
		d.open(new Intent(d.app(), MainActivity.class));
		((MainActivity) d.top()).switchContent(new MfrmFileManageController());
		// Waits at least five rounds (one second) and at most fifty (ten seconds) until the view
		// holds its record list. If the list is ready at round 2, the loop still runs to round 5.
		// If it never becomes ready, the loop ends quietly and the later assertions fail instead.
		for (int i = 0; i < 50 && (i < 5 || ((MfrmFileManageView) d.find("mainframe_filemanage_filemanageview")).getRecodesFiles() == null); i++) {
			d.waitSeconds(0.2);
		}
		return d;
	}

	/** The texts shown on a tab (0 pictures, 1 videos), once its list is laid out (a tab shows rows or "No files found"). */
	private static String tab(AppDriver d, int index) {
		// Polls up to 150 times (30 seconds) and returns the first non-empty reading of the page
		// at the given pager index.
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < 150 && out.length() == 0; i++) {
			texts(((ViewGroup) d.find("filemanager_viewpager")).getChildAt(index), out);
			if (out.length() == 0) {
				d.waitSeconds(0.2);
			}
		}
		return out.toString();
	}

	/**
	 * A view that is not VISIBLE is skipped together with its whole subtree, so a hidden list or
	 * empty-state text adds nothing. Texts are appended depth-first, each followed by '|'.
	 */
	private static void texts(View v, StringBuilder out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			out.append(((TextView) v).getText()).append('|');
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			texts(((ViewGroup) v).getChildAt(i), out);
		}
	}

	@Test
	public void aSnapshotIsListedUnderTodayViewedAndDeleted() throws Exception {
		AppDriver d = new AppDriver();
		// Starts with no stored records, so each tab shows only the files this test adds.
		BusinessController.getInstance().deleteAllRecordFile();
		String channel = FileRecords.device(d, "1000000000000000000771", "Gate 771");
		String picture = FileRecords.picture("Gate 771", channel);
		fileManager(d);
		// The regex strips every "hh:mm:ss|" time, so the check does not depend on the clock; for
		// example "Today|10:15:03|Gate 771-Channel1|" becomes "Today|Gate 771-Channel1|".
		assertEquals("Today|Gate 771-Channel1|", tab(d, 0).replaceAll("\\d\\d:\\d\\d:\\d\\d\\|", ""));
		assertTrue(tab(d, 1).contains("No files found"));

		d.tap("img_item_listview_filemanager_child1");
		assertTrue(d.top() instanceof MfrmShowImageController);
		// The viewer shows device caption and channel, not the "(10:00:00)" name FileRecords
		// stores with the record.
		assertEquals("Gate 771-Channel1", ((TextView) d.find("filemanage_localplay_name")).getText().toString());
		d.tap("Delete");
		d.tap("dialog_ok");
		assertTrue(d.top() instanceof MainActivity);
		// After deletion, the pictures tab falls back to its empty-state text alone.
		assertEquals("No files found|", tab(d, 0));
		// The delete must remove both the database row and the JPEG on disk.
		assertTrue(BusinessController.getInstance().getAllRecordFiles().isEmpty());
		assertTrue(!new File(picture).exists());
	}

	@Test
	public void aClipPlaysFromTheVideosTab() throws Exception {
		AppDriver d = new AppDriver();
		BusinessController.getInstance().deleteAllRecordFile();
		FileRecords.clip("Gate 772", FileRecords.device(d, "1000000000000000000772", "Gate 772"));
		fileManager(d);
		((TabLayout) d.find("filemanager_tablayout")).getTabAt(1).select();
		assertTrue(tab(d, 1).contains("Gate 772-Channel1"));
		((ViewGroup) d.find("filemanager_viewpager")).getChildAt(1).findViewById(com.mobile.EasyLiveInDZ.R.id.img_item_listview_filemanager_child1).performClick();
		d.settle();
		d.tap("img_fragment_item_video");
		assertTrue(d.top() instanceof MfrmLocalPlayController);
		d.tap("img_remoteplay_videoplay");
		d.waitSeconds(2.5);
		// FileRecords.clip sets the start one minute before the end, so the total length reads
		// 00:01:00.
		assertEquals("00:01:00", ((TextView) d.find("tv_right")).getText().toString());
		// After 2.5 seconds of playback, the current position must have moved off zero.
		assertTrue(!"00:00:00".equals(((TextView) d.find("filemanage_tv_satrt_time")).getText().toString()));
	}

	@Test
	public void searchFiltersByNameAndByDeviceAndDay() throws Exception {
		AppDriver d = new AppDriver();
		BusinessController.getInstance().deleteAllRecordFile();
		FileRecords.picture("Gate 773", FileRecords.device(d, "1000000000000000000773", "Gate 773"));
		FileRecords.picture("Yard 774", FileRecords.device(d, "1000000000000000000774", "Yard 774"));
		fileManager(d);
		// Typed in lower case, the search still matches "Yard 774", so name matching ignores case
		// here.
		d.type("edt_filemanage_search_input", "yard 774");
		assertEquals("Today|Yard 774-Channel1|", tab(d, 0).replaceAll("\\d\\d:\\d\\d:\\d\\d\\|", ""));
		d.type("edt_filemanage_search_input", "");
		d.tap("Search by time");
		d.tap("Search");
		// A time search with no device chosen is refused with a toast.
		assertEquals("Please select a device", ShadowToast.getTextOfLatestToast());
		d.tap("Gate 773");
		d.tap("Search");
		assertTrue(d.top() instanceof MainActivity);
		assertEquals("Today|Gate 773-Channel1|", tab(d, 0).replaceAll("\\d\\d:\\d\\d:\\d\\d\\|", ""));
	}

	@Test
	public void editingAnEmptyTabIsRefused() {
		AppDriver d = new AppDriver();
		BusinessController.getInstance().deleteAllRecordFile();
		fileManager(d);
		d.tap("img_filemanage_delete_file");
		assertEquals("There are no files to edit", ShadowToast.getTextOfLatestToast());
		// Edit mode must not open: its bottom bar is absent and the tab bar stays.
		assertNull(d.find("rl_bottom_edit"));
		assertNotNull(d.find("filemanager_tablayout"));
		d.tap("img_menu");
		// The menu button must open the main screen's sliding pane.
		assertTrue("back to the side menu", ((MainActivity) d.top()).getSlidingPaneLayout().isOpen());
	}
}
