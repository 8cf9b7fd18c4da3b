package com.mobile.mainframe.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.mobile.common.util.AppVersionInfoUtils;
import com.mobile.device.alarm.MfrmAlarmManageController;
import com.mobile.device.device.MfrmDeviceManageController;
import com.mobile.device.video.mvp.VideoPlayViewController;
import com.mobile.mainframe.about.MfrmHelpAboutController;
import com.mobile.mainframe.commontools.MfrmCommonToolsActivity;
import com.mobile.mainframe.filemanage.MfrmFileManageController;
import com.mobile.mainframe.setting.MfrmLocalSettingController;
import com.mobile.mainframe.userLogin.UserLoginController;
import com.mobile.start.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The start: splash, guide pages on a first run in China, the main screen and its side menu. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** The app newly installed, as each AppDriver makes it, and launched. */
    public static AppDriver freshLaunch() {
        return new AppDriver().launch();
    }

    /** Launches as a new process does: the main screen asks for the server's state once it is up. */
    public static AppDriver newProcessLaunch() throws Exception {
        java.lang.reflect.Field active = MainActivity.class.getDeclaredField("isActive");
        active.setAccessible(true);
        active.set(null, false);
        return freshLaunch();
    }

    /** Swipes the side menu open (as the user does over the content) and taps one of its rows. */
    public static void menu(AppDriver d, String row) {
        ((MainActivity) d.top()).getSlidingPaneLayout().openPane();
        d.settle();
        d.tap(row);
    }

    @Test
    public void startReachesLiveViewAndMenuOpensEachPart() {
        AppDriver d = freshLaunch();
        assertTrue(d.top() instanceof MainActivity);
        assertTrue(MainActivity.contentFragment instanceof VideoPlayViewController);

        menu(d, "Devices");
        assertTrue(MainActivity.contentFragment instanceof MfrmDeviceManageController);
        menu(d, "Alarms");
        assertTrue(MainActivity.contentFragment instanceof MfrmAlarmManageController);
        menu(d, "Files");
        assertTrue(MainActivity.contentFragment instanceof MfrmFileManageController);
        menu(d, "Local settings");
        assertTrue(MainActivity.contentFragment instanceof MfrmLocalSettingController);
        menu(d, "Help and about");
        assertTrue(MainActivity.contentFragment instanceof MfrmHelpAboutController);
        menu(d, "Live view");
        assertTrue(MainActivity.contentFragment instanceof VideoPlayViewController);
        // Public share is offered only in the China area.
        assertEquals(View.GONE, d.top().findViewById(com.mobile.EasyLiveInDZ.R.id.relativelay_publicmanage).getVisibility());

        menu(d, "Common tools");
        assertTrue(d.top() instanceof MfrmCommonToolsActivity);
        d.back();
        // Nobody is signed in: the user row opens the sign-in screen.
        menu(d, "text_menu_user_name");
        assertTrue(d.top() instanceof UserLoginController);
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void firstRunInChinaShowsGuidePagesThenSignIn() {
        AppDriver d = freshLaunch();
        assertTrue(d.top() instanceof WelcomeActivity);
        android.support.v4.view.ViewPager pager = d.top().findViewById(com.mobile.EasyLiveInDZ.R.id.viewPager);
        assertEquals(4, pager.getAdapter().getCount());
        // the first page's picture, loaded off the main thread, shows
        for (int i = 0; i < 100 && ((ImageView) pager.getChildAt(0)).getDrawable() == null; i++) {
            d.waitSeconds(0.1);
        }
        assertNotNull(((ImageView) pager.getChildAt(0)).getDrawable());
        View start = d.top().findViewById(com.mobile.EasyLiveInDZ.R.id.img_start);
        assertEquals(View.GONE, start.getVisibility());
        pager.setCurrentItem(3, false);
        d.settle();
        d.tap("img_start");
        assertTrue(d.top() instanceof UserLoginController);
        // Opened from the start, the sign-in screen offers to skip.
        d.tap("text_login_skip");
        assertTrue(d.top() instanceof MainActivity);
    }

    /** With a release published and a notice held by the cloud (the start settings), the start shows both; the release may be ignored. */
    @Test
    public void startShowsThePublishedReleaseAndTheServerNotice() throws Exception {
        System.setProperty("CLOUD_APP", "2.1.0|Faster live view");
        System.setProperty("CLOUD_NOTICE", "2|Maintenance tonight|The service pauses from 1:00 to 3:00");
        try {
            AppDriver d = newProcessLaunch();
            d.waitSeconds(2);
            assertTrue(d.top() instanceof com.mobile.mainframe.notify.MfrmServerNotifyController);
            assertNotNull(d.find("Maintenance tonight"));
            assertNotNull(d.find("The service pauses from 1:00 to 3:00"));
            d.tap("img_server_notify_sure");
            assertTrue(d.top() instanceof MfrmAppUpdateController);
            assertNotNull(d.find("Latest version: 2.1.0"));
            assertNotNull(d.find("Faster live view"));
            d.tap("Ignore this version");
            assertTrue(d.top() instanceof MainActivity);
            assertEquals("2.1.0", AppVersionInfoUtils.getAppVersionInfo(d.app()).getIgnoreUpdateVersion());
        } finally {
            System.clearProperty("CLOUD_APP");
            System.clearProperty("CLOUD_NOTICE");
        }
    }

    @Test
    public void areaChoiceNeedsAnAreaBeforeGoingOn() {
        AppDriver d = new AppDriver();
        d.open(new Intent(d.app(), MfrmAreaSelectController.class));
        d.tap("btn_area_select_conmit");
        assertEquals("Please make a choice first", ShadowToast.getTextOfLatestToast());
        d.tap("text_area_select");
        assertTrue(d.top() instanceof DlgAreaSelectInfo);
        d.tap("Germany");
        assertNotNull(d.find("Germany,Europe"));
        d.tap("btn_area_select_conmit");
        assertTrue(d.top() instanceof MainActivity);
    }
}
