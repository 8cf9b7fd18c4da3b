package com.mobile.mainframe.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.mobile.mainframe.main.StartTest.freshLaunch;
import static com.mobile.mainframe.main.StartTest.menu;

import android.content.Intent;

import com.mobile.mainframe.notify.MfrmServerNotifyController;
import com.mobile.start.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Help and about: feedback, help topics and a server notice. */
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

    @Test
    public void serverNoticeShowsTitleAndText() {
        AppDriver d = new AppDriver();
        d.open(new Intent(d.app(), MfrmServerNotifyController.class)
                .putExtra("ServerTitle", "Maintenance").putExtra("ServerInfo", "The service stops at 22:00").putExtra("ServerStatus", 2));
        assertNotNull(d.find("Maintenance"));
        assertNotNull(d.find("The service stops at 22:00"));
        d.tap("img_server_notify_sure");
        assertTrue(d.activities().isEmpty());
    }
}
