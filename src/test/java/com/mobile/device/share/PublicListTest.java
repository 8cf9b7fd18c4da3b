/*
 * Walks the public list from the side menu: the app is launched, a device added and its channel 0
 * shared as "Back yard" under Street, and then the public-manage entry is clicked. The tabs follow
 * the stored share types: the first tab, Scenery, is expected empty and the Street tab holds the
 * one share. Tapping that share opens the public live screen, and playback opens from there.
 * Backing out returns to the list, where my shares is refused without a signed-in account.
 */
package com.mobile.device.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.vo.Host;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.start.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 2: the public list with its type tabs; a public channel watched live and played back. */
@RunWith(RobolectricTestRunner.class)
public class PublicListTest {

    @Test
    public void listsSharesByTypeAndPlaysOneLiveAndBack() throws Exception {
        AppDriver d = new AppDriver().launch();
        Host host = ShareSteps.device("3000000000000000000201", "Share yard cam");
        ShareSteps.shareTypes(d);
        ShareSteps.share(d, host, "Back yard", "Street");

        // the side menu's public entry (the menu shows it for the China area)
        d.top().findViewById(R.id.relativelay_publicmanage).performClick();
        d.waitSeconds(1);
        // The pager's adapter gives each tab's title and fragment, so tab contents are checked
        // through the fragments' views, not only what is on screen.
        FragmentAdapter tabs = ((MfrmPublicManagerView) d.find("device_share_mfrmpublicmanagerview")).getFragmentAdapter();
        assertEquals("Scenery", tabs.getPageTitle(0));
        // Tab 0 shows its no-data layout because the only share went to Street.
        assertEquals(View.VISIBLE, tabs.getItem(0).getView().findViewById(R.id.ll_public_no_data).getVisibility());
        d.tap("Street");
        d.waitSeconds(1);
        // Tapping the Street title moves the pager to page 1, Street's place in the type order.
        assertEquals(1, ((ViewPager) d.find("viewpager")).getCurrentItem());
        assertEquals(1, ((GridView) tabs.getItem(1).getView().findViewById(R.id.public_manager)).getCount());

        d.tap("Back yard");
        d.waitSeconds(1);
        assertEquals(MfrmPublicLiveController.class, d.top().getClass());
        assertEquals("Back yard", ShareSteps.text(d, "text_public_live_title_port"));
        // The assertion takes an empty status text to mean that the stream started and its first
        // frame was shown.
        assertEquals("logged on through the share's SIP server; first frame shown", "", ShareSteps.text(d, "text_public_live_status"));

        ((MfrmPublicLiveController) d.top()).onClickPlayback();
        // The wait lets the recording start; the snapshot button is enabled only once it plays.
        d.waitSeconds(2);
        assertEquals(MfrmPublicPlayBackController.class, d.top().getClass());
        assertTrue("the recording plays: snapshot enabled", d.find("ll_public_playback_bottom_picture_port").isEnabled());

        // my shares needs a signed-in account
        d.back();
        // The first back leaves playback and the second leaves the live screen, so the public list
        // is on top again.
        d.back();
        d.tap("txt_title_cancel_public");
        // With no signed-in account, the title button for my shares only toasts the login message.
        assertEquals(d.app().getString(R.string.alarm_platform_login_status), ShadowToast.getTextOfLatestToast());
        d.tap("img_menu");
        // The list's menu button returns to MainActivity with its sliding pane open.
        assertTrue("back to the side menu", ((MainActivity) d.top()).getSlidingPaneLayout().isOpen());
    }
}
