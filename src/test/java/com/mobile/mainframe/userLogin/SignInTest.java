/*
 * Walks a cloud account through the side menu: sign-in, the user page that the same entry opens
 * once signed in, sign-out, and a second sign-in with another password. A second test checks that
 * an account that is not an email address is refused on the form. The stored user is read back
 * through LoginUtils.getUserInfo.
 */
package com.mobile.mainframe.userLogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.mobile.mainframe.main.StartTest.freshLaunch;
import static com.mobile.mainframe.main.StartTest.menu;

import com.mobile.common.po.User;
import com.mobile.common.util.LoginUtils;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.mainframe.mine.MineController;
import com.mobile.start.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Signing in to the cloud account from the side menu, the user page and signing out. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Test
    public void signInShowsUserPageAndSignOutForgetsPassword() {
        AppDriver d = freshLaunch();
        menu(d, "text_menu_user_name");
        assertTrue(d.top() instanceof UserLoginController);

        // Outside China the account is an email address.
        d.type("edt_login_phone_num", "anna@example.com");
        d.type("edt_login_password", "secret1");
        d.tap("text_login");
        // Waits for the sign-in request before checking that the main activity is back and the
        // user is saved with its email.
        d.waitSeconds(1);
        assertTrue(d.top() instanceof MainActivity);
        User user = LoginUtils.getUserInfo(d.app());
        assertFalse(user.isLogout());
        assertEquals("anna@example.com", user.getEmail());

        // Once signed in, the same menu entry shows the MineController user page in the main
        // activity instead of the sign-in screen.
        menu(d, "text_menu_user_name");
        assertTrue(MainActivity.contentFragment instanceof MineController);
        assertNotNull(d.find("anna@example.com"));

        d.tap("text_mine_logout");
        // Confirms the sign-out dialog; the stored user is kept but marked logged out, with an
        // empty password.
        d.tap("Sign out");
        user = LoginUtils.getUserInfo(d.app());
        assertTrue(user.isLogout());
        assertEquals("", user.getPassword());
        assertNotNull(d.find("text_mine_login"));

        // the account keeps the password it first signed in with: another is refused
        d.tap("text_mine_login");
        d.type("edt_login_phone_num", "anna@example.com");
        d.type("edt_login_password", "secret9");
        d.tap("text_login");
        d.waitSeconds(1);
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        // The refusal keeps the sign-in screen on top.
        assertTrue(d.top() instanceof UserLoginController);
    }

    @Test
    public void accountThatIsNotAnEmailIsRefusedOnTheForm() {
        AppDriver d = freshLaunch();
        menu(d, "text_menu_user_name");
        // "anna" has no domain, so the email check refuses it before any request, and the test
        // needs no wait.
        d.type("edt_login_phone_num", "anna");
        d.type("edt_login_password", "secret1");
        d.tap("text_login");
        assertNotNull(d.find("Please enter a valid email address"));
        assertTrue(d.top() instanceof UserLoginController);
    }
}
