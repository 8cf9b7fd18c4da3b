/*
 * Tests the account pages once a user is signed in: changing the user name and password, and
 * removing another phone signed in to the same account. Two phones are simulated by rewriting
 * Settings.Secure.ANDROID_ID between steps. The helpers share one fixed account and password, so
 * signIn, typeAccount and verifyByCode must run in the order a user would move through the
 * screens. The password check in the first test depends on the password that typeAccount types.
 */
package com.mobile.mainframe.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.mobile.mainframe.main.StartTest.freshLaunch;
import static com.mobile.mainframe.main.StartTest.menu;

import android.content.Intent;
import android.provider.Settings;
import android.widget.ListView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.util.LoginUtils;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.start.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The account pages: user name, password, and the phones signed in to the account. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * The menu's user row has to be reached through the side menu, while any other row is tapped
     * where it stands. After signing in, the user row is opened again so the test lands on the
     * account page.
     */
    private static void signIn(AppDriver d, String userRow) {
        if (userRow.equals("text_menu_user_name")) {
            menu(d, userRow);
        } else {
            d.tap(userRow);
        }
        typeAccount(d);
        menu(d, "text_menu_user_name");
    }

    /**
     * "secret1" is the stored password that the password-change test then replaces.
     */
    private static void typeAccount(AppDriver d) {
        d.type("edt_login_phone_num", "anna@example.com");
        d.type("edt_login_password", "secret1");
        d.tap("text_login");
        d.waitSeconds(1);
    }

    /** On the verify screen: a code is sent to the account and typed in. */
    private static void verifyByCode(AppDriver d, String code) {
        // Fails early if the screen that asked for a code is not the verify screen.
        assertTrue(d.top() instanceof UserVerifyController);
        d.tap("ll_get_valicate_code");
        d.waitSeconds(1);
        d.type("edt_valicate_code", code);
        d.tap("txt_sure");
        d.waitSeconds(1);
    }

    @Test
    public void changeUserNameAndPassword() {
        AppDriver d = freshLaunch();
        signIn(d, "text_menu_user_name");

        d.tap("rl_mine_user_name");
        assertTrue(d.top() instanceof UserModifyUserNameController);
        d.type("edt_modify_user_name_before", "Ann");
        d.tap("text_reset_user_name_success_login");
        // "Ann" is three bytes, below the six-byte minimum, so the error text must appear.
        assertNotNull(d.find("The user name must be 6 to 32 bytes long"));
        // The eight-byte name falls within the 6 to 32 range and is accepted.
        d.type("edt_modify_user_name_before", "Anna Lee");
        d.tap("text_reset_user_name_success_login");
        d.waitSeconds(1);
        assertEquals("The user name has been changed", ShadowToast.getTextOfLatestToast());
        assertEquals("Anna Lee", LoginUtils.getUserInfo(d.app()).getUserName());
        assertNotNull(d.find("Anna Lee"));

        d.tap("rl_mine_user_modify_password");
        d.type("edt_modify_password_before", "secret1");
        d.type("edt_modify_password_new", "secret2");
        d.type("edt_modify_password_second", "secret2");
        d.tap("text_modify_password");
        d.waitSeconds(1);
        assertEquals("The password has been changed", ShadowToast.getTextOfLatestToast());
        // The password change must also update the stored user info.
        assertEquals("secret2", LoginUtils.getUserInfo(d.app()).getPassword());
    }

    @Test
    public void removeAnotherSignedInPhone() {
        // The first sign-in happens as phone B, so the account records that phone before phone A
        // joins.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "phoneB");
        AppDriver d = freshLaunch();
        signIn(d, "text_menu_user_name");
        // The same account signs in again from this phone.
        Settings.Secure.putString(d.app().getContentResolver(), Settings.Secure.ANDROID_ID, "phoneA");
        // Signing out and back in under phone A's id leaves two phones on the account.
        d.tap("text_mine_logout");
        d.tap("Sign out");
        signIn(d, "text_mine_login");

        d.tap("rl_mine_device_manager");
        assertTrue(d.top() instanceof UserDeviceManagerController);
        d.waitSeconds(1);
        ListView list = d.top().findViewById(R.id.lv_mine_device);
        // Both phones are listed, and one of them is marked as the current phone.
        assertEquals(2, list.getCount());
        assertNotNull(d.find("This phone"));

        d.tap("Remove");
        d.tap("OK");
        // Removing a phone needs a code sent to the account.
        verifyByCode(d, "123456");
        assertEquals("The phone has been removed", ShadowToast.getTextOfLatestToast());
        assertTrue(d.top() instanceof UserDeviceManagerController);
        // The same ListView is read again, so the removal must update the list in place rather
        // than on reopen.
        assertEquals(1, list.getCount());

        // The removed phone's next start signs it out; it signs in again, asked for a code sent to the account first.
        Settings.Secure.putString(d.app().getContentResolver(), Settings.Secure.ANDROID_ID, "phoneB");
        // Phone B relaunches with a cleared task, and the removed phone is signed out with a
        // toast.
        d.open(new Intent(d.app(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)).waitSeconds(1);
        assertEquals("This phone may no longer use the account; you have been signed out", ShadowToast.getTextOfLatestToast());
        assertTrue(LoginUtils.getUserInfo(d.app()).isLogout());
        // The sign-in fields are filled directly, because the sign-out leaves the sign-in screen
        // on top.
        typeAccount(d);
        // Signing in again from the removed phone asks for a new code before the main screen is
        // shown.
        verifyByCode(d, "654321");
        assertTrue(d.top() instanceof com.mobile.mainframe.main.MainActivity);
        assertFalse(LoginUtils.getUserInfo(d.app()).isLogout());
    }
}
