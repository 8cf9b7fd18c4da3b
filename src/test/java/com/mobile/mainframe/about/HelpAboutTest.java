package com.mobile.mainframe.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.mobile.mainframe.main.StartTest.freshLaunch;
import static com.mobile.mainframe.main.StartTest.menu;
import static com.mobile.mainframe.main.StartTest.newProcessLaunch;

import android.content.Intent;

import com.mobile.common.macro.UIMacro;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.mainframe.main.MfrmAppUpdateController;
import com.mobile.start.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Help and about: feedback and help topics (a server notice: StartTest). */
@RunWith(RobolectricTestRunner.class)
public class HelpAboutTest {

    @Test
    public void feedbackIsSentWithItsModule() {
        AppDriver d = freshLaunch();
        menu(d, "Help and about");
        d.tap("Feedback");
        assertTrue(d.top() instanceof MfrmFeedBackController);
        assertNotNull(d.find("Default"));
        d.tap("txt_feedback_submit");
        assertEquals("Please enter your feedback", ShadowToast.getTextOfLatestToast());

        d.tap("rl_feedback_fuctional_module");
        d.tap("Devices");
        assertNotNull(d.find("txt_feedback_fuctional_module"));
        assertEquals("Devices", ((android.widget.TextView) d.find("txt_feedback_fuctional_module")).getText().toString());
        d.type("edt_feedback_content", "The live view freezes");
        d.type("edt_feedback_contact", "anna@example.com");
        d.tap("txt_feedback_submit");
        d.waitSeconds(1);
        assertEquals("Thank you for your feedback", ShadowToast.getTextOfLatestToast());
        assertFalse(d.top() instanceof MfrmFeedBackController);
    }

    /** The help row shows in the China area with Chinese as the language; the English build opens the page as that row does. */
    @Test
    public void helpTopicOpensItsPage() {
        AppDriver d = new AppDriver();
        d.open(new Intent(d.app(), MfrmHelpController.class));
        d.tap("FAQ");
        assertTrue(d.top() instanceof MfrmHelpFunctionIconActivity);
        assertNotNull(d.find("FAQ"));
        d.tap("img_help_function_back");
        assertTrue(d.top() instanceof MfrmHelpController);
    }

    /** With a release published, the version check shows the update screen each time the page is opened. */
    @Test
    public void versionCheckShowsTheUpdateOnEachVisit() throws Exception {
        System.setProperty("CLOUD_APP", "2.1.0|Faster live view");
        try {
            // a new process: the main screen checks the version once it is up, and saves what it finds
            AppDriver d = newProcessLaunch();
            d.waitSeconds(2);
            assertTrue(d.top() instanceof MfrmAppUpdateController);
            d.back();
            for (int visit = 1; visit <= 2; visit++) {
                menu(d, "Help and about");
                d.tap("relativelayout_helpabout_versioncheck");
                d.waitSeconds(2);
                assertTrue("visit " + visit, d.top() instanceof MfrmAppUpdateController);
                assertNotNull(d.find("Latest version: 2.1.0"));
                d.back();
                assertTrue(d.top() instanceof MainActivity);
            }
        } finally {
            System.clearProperty("CLOUD_APP");
            UIMacro.IS_FIRST_ENTER = true;
        }
    }
}
