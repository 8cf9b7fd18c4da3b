/*
 * Drives the favourite group screens through the test driver. A helper creates a group by name.
 * One test adds, renames and deletes a group, and another fills a group with a camera's channels
 * and removes one. Each test builds its own driver and camera, and names the group after the
 * camera's id from index 16 onward, so the name is tied to that camera. The Robolectric qualifier
 * fixes the emulated screen at 360 by 760 dp for the layouts.
 */
package com.mobile.mainframe.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.common.vo.Host;
import com.mobile.device.video.VideoHosts;
import com.mobile.start.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 3 in the settings: edit favourite groups and the channels in them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class FavouriteGroupSettingTest {

    /**
     * Expects the group editing screen on top: the name is typed into the add dialog and confirmed
     * with OK, after which callers look for a row showing it.
     */
    static void addGroup(AppDriver d, String name) {
        d.tap("img_add");
        d.type("dlg_add_editgroupname", name);
        d.tap("OK");
    }

    @Test
    public void addsRenamesAndDeletesAGroup() {
        AppDriver d = new AppDriver();
        Host cam = VideoHosts.startWithCamera(d, "Office camera", 1);
        String name = "Office " + cam.getStrId().substring(16);
        d.open(new Intent(d.app(), MfrmAdvEditFavoriteGroupController.class));

        addGroup(d, name);
        assertNotNull(d.find(name));

        // The press on the group's row brings up the edit and delete actions that the next tap
        // chooses.
        d.press(name);
        d.tap("txt_favoritegroup_edit");
        d.type("dlg_edit_groupname", name + " B");
        d.tap("OK");
        assertNotNull(d.find(name + " B"));

        d.press(name + " B");
        d.tap("txt_favoritegroup_delete");
        d.tap("OK");
        assertNull(d.find(name + " B"));
    }

    @Test
    public void addsADevicesChannelsToAGroupAndDeletesOne() {
        AppDriver d = new AppDriver();
        Host cam = VideoHosts.startWithCamera(d, "Store camera", 2);
        String name = "Store " + cam.getStrId().substring(16);
        d.open(new Intent(d.app(), MfrmAdvEditFavoriteGroupController.class));
        addGroup(d, name);
        d.tap(name);
        // Tapping a group's row opens its channel editor rather than the rename actions.
        assertEquals(MfrmEditFGChannelController.class, d.top().getClass());

        d.tap("img_setting_favorite_channel_list_add");
        assertEquals(MfrmHostChannelControler.class, d.top().getClass());
        // The caption row sits inside the host's list item, so the select icon is looked up in its
        // parent; after saving, the asserts expect both of the camera's channels, Channel1 and
        // Channel2, in the group.
        View hostRow = d.find(cam.getStrCaption());
        ((ViewGroup) hostRow.getParent()).findViewById(com.mobile.EasyLiveInDZ.R.id.img_select_parent_group_name).performClick();
        d.tap("imgbtn_host_channel_save_all");
        assertEquals(MfrmEditFGChannelController.class, d.top().getClass());
        assertNotNull(d.find("Channel1"));
        assertNotNull(d.find("Channel2"));

        d.press("Channel1");
        d.tap("img_setting_favorite_channel_list_delete");
        d.tap("OK");
        // Deleting one channel leaves the other in place.
        assertNull(d.find("Channel1"));
        assertNotNull(d.find("Channel2"));
    }
}
