/*
 * Opens a logged-on device's remote settings menu the way the device list does and checks it. The
 * title must show the host's caption, an Alert plans row must exist, and Users must open user
 * management.
 */
package com.mobile.remotesetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.common.vo.Host;
import com.mobile.remotesetting.remotesetting.MfrmRemoteSettingMenuController;
import com.mobile.remotesetting.remotesetting.RsMfrmRemoteSettingUsersManageController;
import com.mobile.start.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 1: the remote settings menu of a device, opened as the device list opens it. */
@RunWith(RobolectricTestRunner.class)
public class RemoteSettingMenuTest {

    /**
     * Puts only the host under "Host"; SmartCameraTest reuses this intent and swaps its target
     * class, keeping the extra.
     */
    static Intent menu(AppDriver d, Host host) {
        Bundle data = new Bundle();
        data.putSerializable("Host", host);
        return new Intent(d.app(), MfrmRemoteSettingMenuController.class).putExtras(data);
    }

    @Test
    public void menuShowsTheDeviceAndOpensItsScreens() {
        AppDriver d = new AppDriver();
        Host host = RsHosts.loggedOn(d, "Hall recorder");
        d.open(menu(d, host));
        // The menu fills in from the device after opening, so checks wait a second.
        d.waitSeconds(1);
        assertEquals(host.getStrCaption(), RsHosts.text(d, "txt_remote_setting_menu_title"));
        assertNotNull("its one channel takes alert plans", d.find("Alert plans"));
        d.tap("Users");
        assertEquals(RsMfrmRemoteSettingUsersManageController.class, d.top().getClass());
    }
}
