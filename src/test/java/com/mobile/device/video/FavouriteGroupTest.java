/*
 * Exercises favourite groups in the live view on a 360×760 dp screen. VideoHosts starts the app
 * with a fresh P2P camera, picks it and presses a channel so that it plays in the selected screen,
 * and openFavourites opens the favourites menu from the title bar. The first test saves the
 * playing channel as a named group, stops all playback and plays the group to get the channel
 * back. The second test checks that a group is refused without a name and without a playing
 * channel.
 */
package com.mobile.device.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.mobile.common.vo.Host;
import com.mobile.start.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Job 3 in the live view: save the playing channels as a favourite group and play the group. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class FavouriteGroupTest {

    /**
     * The menu has to be open before its save button or a group row can be tapped.
     */
    static void openFavourites(AppDriver d) {
        d.tap("img_title_favoriteitem");
        d.tap("ll_videoplay_menulist_favorites");
    }

    @Test
    public void savesThePlayingChannelAsAGroupAndPlaysTheGroup() {
        AppDriver d = new AppDriver();
        Host cam = VideoHosts.startWithCamera(d, "Entry camera", 2);
        VideoHosts.play(d, cam, "Channel2");
        // The caption ends with the camera's unique number, so each run gets its own group name,
        // and finding it by text finds this run's group.
        String group = "Front " + cam.getStrCaption();

        openFavourites(d);
        d.tap("img_save_view");
        d.type("edit_favorite_group_caption", group);
        d.tap("dlg_sure");
        assertEquals("Added", ShadowToast.getTextOfLatestToast());

        // This button stops every screen, so playing() returns "" and the group play that follows
        // is what brings Channel2 back.
        d.tap("ll_disconnect_all_and_reconnect");
        d.waitSeconds(1);
        assertEquals("", VideoHosts.playing());
        openFavourites(d);
        assertNotNull(d.find(group));
        d.tap("imgbtn_groupplay");
        d.waitSeconds(2);
        assertEquals("Channel2", VideoHosts.playing());
    }

    /** A group needs a name and a playing channel; each missing one gets the code's message. */
    @Test
    public void refusesAGroupWithoutANameOrWithoutAPlayingChannel() {
        AppDriver d = new AppDriver();
        Host cam = VideoHosts.startWithCamera(d, "Side camera", 1);
        VideoHosts.play(d, cam, "Channel1");
        openFavourites(d);
        d.tap("img_save_view");
        // Confirming with the caption left empty gives the name message.
        d.tap("dlg_sure");
        assertEquals("Please enter a group name", ShadowToast.getTextOfLatestToast());

        d.tap("ll_disconnect_all_and_reconnect");
        d.waitSeconds(1);
        openFavourites(d);
        d.tap("img_save_view");
        // With nothing playing, the save button refuses at once, before any name dialog.
        assertEquals("No video is playing in this window", ShadowToast.getTextOfLatestToast());
    }
}
