/*
 * Covers registration and password reset. Both start from the side menu's sign-in screen and go
 * through an email-and-code page to a page that sets the password. openGetCode starts the app and
 * opens the chosen link. getAndEnterCode fills the email, asks for a code, enters "123456" and
 * submits, waiting a second after each request. The tests then check the password rules, where
 * each flow ends, and what the code page refuses.
 */
package com.mobile.mainframe.userLogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static com.mobile.mainframe.main.StartTest.freshLaunch;
import static com.mobile.mainframe.main.StartTest.menu;

import android.widget.EditText;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.start.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Registering and resetting a password with a verification code sent to the email. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /** The sign-in screen from the side menu, then its link (register, or forgotten password). */
    private static AppDriver openGetCode(String link) {
        AppDriver d = freshLaunch();
        menu(d, "text_menu_user_name");
        d.tap(link);
        return d;
    }

    private static void getAndEnterCode(AppDriver d, String email) {
        d.type("edt_register_phone_num", email);
        d.tap("ll_register_get_valicate_code");
        // The one-second waits let the code request and the code check finish before the next step
        // reads the screen.
        d.waitSeconds(1);
        d.type("edt_register_valicate_code", "123456");
        d.tap("text_register");
        d.waitSeconds(1);
    }

    @Test
    public void registerThenSignInScreenHoldsTheNewAccount() {
        AppDriver d = openGetCode("text_login_register");
        getAndEnterCode(d, "ben@example.com");
        assertTrue(d.top() instanceof UserSetPasswordController);
        d.type("edt_password", "secret1");
        d.type("edt_password_second", "secret1");
        d.tap("text_password_sure");
        // Waits for the password to be set before checking that the sign-in screen is back.
        d.waitSeconds(1);
        assertTrue(d.top() instanceof UserLoginController);
        // The sign-in form comes back with the new account's email already filled in.
        assertEquals("ben@example.com", ((EditText) d.top().findViewById(R.id.edt_login_phone_num)).getText().toString());
    }

    @Test
    public void resetPasswordEndsOnSuccessPage() {
        AppDriver d = openGetCode("text_login_forget_password");
        getAndEnterCode(d, "ben@example.com");
        assertTrue(d.top() instanceof UserSetPasswordController);
        // Five characters is under the six to twenty allowed, so the page stays and shows the
        // length message.
        d.type("edt_password", "a1b2c");
        d.type("edt_password_second", "a1b2c");
        d.tap("text_password_sure");
        assertNotNull(d.find("The password must be 6 to 20 characters without spaces"));
        d.type("edt_password", "secret2");
        // A confirmation that differs gets its own message, again without leaving the page.
        d.type("edt_password_second", "secret3");
        d.tap("text_password_sure");
        assertNotNull(d.find("The two passwords differ"));
        d.type("edt_password_second", "secret2");
        d.tap("text_password_sure");
        d.waitSeconds(1);
        assertTrue(d.top() instanceof UserResetPasswordSucController);
        // The success page's sign-in link leads back to the sign-in screen.
        d.tap("text_reset_password_success_login");
        assertTrue(d.top() instanceof UserLoginController);
    }

    @Test
    public void registerNeedsTheAgreementAndACode() {
        AppDriver d = openGetCode("text_login_register");
        d.type("edt_register_phone_num", "ben");
        // "ben" is not an email address, so the code request is refused on the form.
        d.tap("ll_register_get_valicate_code");
        assertNotNull(d.find("Please enter a valid email address"));
        // The assertion expects this tap to leave the agreement unaccepted, after which
        // registering is refused with a toast.
        d.tap("rl_register_select");
        d.tap("text_register");
        assertEquals("Please agree to the user agreement first", ShadowToast.getTextOfLatestToast());
    }
}
