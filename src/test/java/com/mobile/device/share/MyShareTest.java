/*
 * Drives the my-shares screen end to end: ShareSteps adds a P2P device (reusing the stored one
 * when its id is already known), stores the share types fetched from the web service, and shares
 * channel 0 as "Shop door" under Street before the screen opens. The test then renames that share,
 * cancels it and reopens the screen. The steps depend on their order: the list shows only the
 * share made here, and cancelling needs a row selected first.
 */
package com.mobile.device.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.vo.Host;
import com.mobile.start.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 3: my public shares, listed by device; one changed, then cancelled. */
@RunWith(RobolectricTestRunner.class)
public class MyShareTest {

    @Test
    public void listsChangesAndCancelsMyShare() throws Exception {
        AppDriver d = new AppDriver();
        // The id is fixed, so on a later run ShareSteps.device returns the host already stored
        // under it instead of adding it again.
        Host host = ShareSteps.device("3000000000000000000301", "Share shop cam");
        ShareSteps.shareTypes(d);
        ShareSteps.share(d, host, "Shop door", "Street");
        // Each row reads the channel caption followed by the share name in brackets, so the
        // caption is taken from the host to build the expected texts.
        String channel = host.getChannels().get(0).getStrCaption();

        d.open(new Intent(d.app(), MfrmMinePublicManagerController.class));
        d.waitSeconds(1);
        assertEquals("Share shop cam", ShareSteps.text(d, "tv_publichost_name"));
        assertEquals(channel + "(Shop door)", ShareSteps.text(d, "tv_channelname"));

        d.tap("tv_channelname");
        d.tap("dlg_share_clear");
        d.tap("dlg_text_share_sure");
        // With the name cleared, confirming only shows the input-name toast, so the empty name is
        // refused before anything is saved.
        assertEquals(d.app().getString(R.string.input_share_name), ShadowToast.getTextOfLatestToast());
        d.type("dlg_shareName", "Shop entrance");
        d.tap("Pets");
        d.tap("dlg_text_share_sure");
        d.waitSeconds(1);
        assertEquals(channel + "(Shop entrance)", ShareSteps.text(d, "tv_channelname"));

        d.tap("img_edit_myshare_select");
        d.tap("text_mine_cancel_share");
        // No row is selected yet, so cancelling only toasts; the row tap that follows is what
        // selects the share.
        assertEquals("nothing selected", d.app().getString(R.string.public_select_host_channel), ShadowToast.getTextOfLatestToast());
        d.tap("tv_channelname");
        d.tap("text_mine_cancel_share");
        d.tap("dialog_ok");
        d.waitSeconds(1);
        assertEquals(d.app().getString(R.string.public_cancel_suc), ShadowToast.getTextOfLatestToast());
        // A successful cancel closes the manager screen itself.
        assertFalse(d.top() instanceof MfrmMinePublicManagerController);

        // none left: the list says so
        d.open(new Intent(d.app(), MfrmMinePublicManagerController.class));
        d.waitSeconds(1);
        // The only share is gone, so the reopened list shows its no-data text.
        assertEquals(d.app().getString(R.string.public_no_data), ShareSteps.text(d, "txt_no_data"));
    }
}
