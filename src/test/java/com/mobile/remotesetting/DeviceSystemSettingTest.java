/*
 * Changes a recorder's settings through two remote setting screens: adding a user and adding an
 * allowed network address. screen packs the logged-on Host into the intent under "Host", the key
 * both screens read it from. Each test then reopens its screen to see that the device kept the
 * change.
 */
package com.mobile.remotesetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.common.vo.Host;
import com.mobile.remotesetting.remotesetting.MfrmRemoteSettingNetworkConfigurationController;
import com.mobile.remotesetting.remotesetting.RsMfrmRemoteSettingUsersManageController;
import com.mobile.start.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 5: the device's users and its network address list. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSystemSettingTest {

    static Intent screen(AppDriver d, Class<?> screen, Host host) {
        Bundle data = new Bundle();
        data.putSerializable("Host", host);
        // Only builds the intent; opening it and waiting for the device are left to the caller.
        return new Intent(d.app(), screen).putExtras(data);
    }

    @Test
    public void aUserIsAddedToTheDevice() {
        AppDriver d = new AppDriver();
        Host host = RsHosts.loggedOn(d, "Door recorder");
        d.open(screen(d, RsMfrmRemoteSettingUsersManageController.class, host));
        d.waitSeconds(1);

        d.tap("btn_usersmanage_add");
        d.type("ed_dlg_username", "guest1");
        d.type("ed_dlg_userpassword", "Guest#2024pw");
        // The confirmation differs in its last character, so the add is refused with the mismatch
        // toast and the dialog stays open for a second try.
        d.type("ed_dlg_userpassword_sure", "Guest#2024px");
        d.tap("ll_btn_sure_useradd");
        assertEquals(d.app().getString(R.string.input_different_password), ShadowToast.getTextOfLatestToast());

        d.type("ed_dlg_userpassword_sure", "Guest#2024pw");
        d.tap("ll_btn_sure_useradd");
        d.waitSeconds(1);
        // Waits for the device to take the user before looking for it in the list.
        assertNotNull(d.find("guest1"));

        d.back();
        d.open(screen(d, RsMfrmRemoteSettingUsersManageController.class, host));
        d.waitSeconds(1);
        assertNotNull("the device keeps the added user", d.find("guest1"));
    }

    @Test
    public void anAllowedAddressIsSavedAndAWrongOneRefused() {
        AppDriver d = new AppDriver();
        Host host = RsHosts.loggedOn(d, "Lab recorder");
        d.open(screen(d, MfrmRemoteSettingNetworkConfigurationController.class, host));
        d.waitSeconds(1);

        d.tap("imgbtn_remote_setting_network_configuration_add");
        // An address with three parts is refused with that message resource, and the dialog stays
        // open for the corrected one.
        d.type("edittxt_input_ip", "10.1.2");
        d.tap("dlg_sure");
        assertEquals(d.app().getString(R.string.remote_setting_channel_configuration_channel_name_wrong),
                ShadowToast.getTextOfLatestToast());
        d.type("edittxt_input_ip", "10.1.2.3");
        d.tap("dlg_sure");
        // The dialog only adds the address to the list on screen; the save button is what brings
        // the success toast.
        d.tap("btn_remote_setting_network_configuration_save");
        d.waitSeconds(1);
        assertEquals(d.app().getString(R.string.remote_setting_network_configuration_save_successed),
                ShadowToast.getTextOfLatestToast());

        d.back();
        d.open(screen(d, MfrmRemoteSettingNetworkConfigurationController.class, host));
        d.waitSeconds(1);
        assertNotNull(d.find("10.1.2.3"));
    }
}
