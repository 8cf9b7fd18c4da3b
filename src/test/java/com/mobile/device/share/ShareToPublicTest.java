/*
 * Checks the share screen's own rules on a P2P device with a fixed id. The disclaimer opens and
 * returns, the confirm button is clickable only while both a name and a type are set, and a
 * seven-day share of channel 0 succeeds and closes the screen. A second share of the same channel,
 * made through ShareSteps.share, is refused with the already-shared toast, and the screen stays
 * open.
 */
package com.mobile.device.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.vo.Host;
import com.mobile.start.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 1: share a channel to the public from the share screen, after reading the disclaimer. */
@RunWith(RobolectricTestRunner.class)
public class ShareToPublicTest {

    @Test
    public void sharesTheChannelUnderTheChosenTypeOnceOnly() throws Exception {
        AppDriver d = new AppDriver();
        Host host = ShareSteps.device("3000000000000000000101", "Share gate cam");
        ShareSteps.shareTypes(d);
        // shareTypes ran first, so the stored share types exist when the screen opens and the type
        // buttons can be tapped by their names.
        d.open(ShareSteps.shareScreen(d, host));

        d.tap("text_share_agreement");
        assertEquals(DisclaimerViewController.class, d.top().getClass());
        d.tap("img_disclaimer_back");
        assertEquals(ShareToPublicViewController.class, d.top().getClass());

        d.type("dlg_shareName", "Front gate");
        // A name alone is not enough: confirm stays unclickable until a type is picked.
        assertFalse("no type picked yet", d.find("text_share_to_public_sure").isClickable());
        d.tap("Street");
        assertTrue(d.find("text_share_to_public_sure").isClickable());
        // Clearing the name disables confirm again even though Street is picked, so both fields
        // gate it.
        d.tap("img_share_clear");
        assertFalse("no name", d.find("text_share_to_public_sure").isClickable());
        d.type("dlg_shareName", "Front gate");
        d.tap("ll_share_to_user_duration_seven");
        d.tap("text_share_to_public_sure");
        // Confirm opens a dialog, and its OK is what sends the share.
        d.tap("OK");
        d.waitSeconds(1);
        assertEquals(d.app().getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
        // Success closes the share screen, so it is no longer on top.
        assertFalse(d.top() instanceof ShareToPublicViewController);

        // the same channel again: the service refuses, the screen stays
        ShareSteps.share(d, host, "Front gate again", "Pets");
        assertEquals(d.app().getString(R.string.channel_has_been_shared), ShadowToast.getTextOfLatestToast());
        // The refusal keeps the screen open, so the user can still change the share.
        assertEquals(ShareToPublicViewController.class, d.top().getClass());
    }
}
