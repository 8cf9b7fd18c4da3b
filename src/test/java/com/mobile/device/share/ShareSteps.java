package com.mobile.device.share;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.TextView;

import com.mobile.common.macro.AppMacro;
import com.mobile.common.macro.Enum;
import com.mobile.common.util.ShareSaveUtil;
import com.mobile.common.vo.Host;
import com.mobile.device.video.mvp.VideoPlayContract;
import com.mobile.device.video.mvp.model.VideoPlayWebModel;
import com.mobile.start.AppDriver;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;

import org.json.JSONArray;

import java.io.File;
import java.io.FileOutputStream;

/** Sets the public-share jobs up the way the app does it before the user reaches them. */
final class ShareSteps {

    /**
     * Only static steps; no instances.
     */
    private ShareSteps() {
    }

    /**
     * A P2P device added as the add-device screen adds it, in the app's device list. The SDK
     * stand-in keeps its store on disk across runs, so a device added by an earlier run is taken
     * as it is.
     */
    static Host device(String id, String caption) {
        // The list is refreshed first, so a device stored by an earlier run is found and reused
        // instead of being added twice.
        LogonController.getInstance().updateHostList();
        if (LogonController.getInstance().getHostById(id) != null) {
            return LogonController.getInstance().getHostById(id);
        }
        Host host = new Host();
        host.setStrId(id);
        host.setStrCaption(caption);
        host.setStrProductId(id);
        host.setUsername("admin");
        host.setPassword("Admin1234");
        host.setAddress("");
        host.setStrOwnerId(AppMacro.APP_DEVICE_ID);
        host.setiConnType(Enum.ConnType.P2P.getValue());
        host.setStrDevTypeCaption(Enum.ConnType.P2P.getName());
        // The add is expected to return 0; any other value fails the setup here rather than later.
        assertEquals(0, BusinessController.getInstance().addLocalP2PHost(host));
        // The host is read back from the refreshed list, so callers get the stored host with its
        // channels rather than the local object.
        LogonController.getInstance().updateHostList();
        return LogonController.getInstance().getHostById(id);
    }

    /** The share types, fetched from the web service and kept as the live view does when it opens. */
    static void shareTypes(final AppDriver d) {
        // The fetch answers asynchronously. A failure does nothing, so it shows only as the assert
        // below once polling runs out.
        new VideoPlayWebModel().getShareTypeData(new VideoPlayContract.VideoPlayWebModel.GetShareTypeDataLinsenter() {
            @Override
            public void getShareTypeDataFailed() {
            }

            @Override
            public void getShareTypeDataSuccssed(JSONArray shareTypes) {
                ShareSaveUtil.saveShareTypeDataForSharedPreferences(d.app(), shareTypes, "ShareTypeData", "shareType");
            }
        });
        // This polls at most 50 times at 0.2 s, so 10 s in all, until the saved types are not
        // empty.
        for (int i = 0; i < 50 && ShareSaveUtil.getShareTypeDataForSharedPreferences(d.app(), "ShareTypeData", "shareType").isEmpty(); i++) {
            d.waitSeconds(0.2);
        }
        assertFalse(ShareSaveUtil.getShareTypeDataForSharedPreferences(d.app(), "ShareTypeData", "shareType").isEmpty());
    }

    /** The share screen for channel 0 of the host, opened as the live view opens it with its snapshot. */
    static Intent shareScreen(AppDriver d, Host host) throws Exception {
        // The file is named after the host ID and channel 0, matching the channel put in the
        // bundle.
        File picture = new File(d.app().getCacheDir(), host.getStrId() + "-0-thumbnail.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // Only a readable JPEG file is needed; its 64×48 blank pixels are never checked.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("channel", host.getChannels().get(0));
        bundle.putSerializable("host", host);
        bundle.putString("image", picture.getAbsolutePath());
        return new Intent(d.app(), ShareToPublicViewController.class).putExtras(bundle);
    }

    /** Shares channel 0 of the host to the public under a name and a type, through the share screen. */
    static void share(AppDriver d, Host host, String name, String type) throws Exception {
        d.open(shareScreen(d, host));
        d.type("dlg_shareName", name);
        d.tap(type);
        d.tap("text_share_to_public_sure");
        // This confirms the dialog that the share button opens.
        d.tap("OK");
        // This gives the service a second to answer, so callers can read its toast.
        d.waitSeconds(1);
    }

    static String text(AppDriver d, String idOrText) {
        return ((TextView) d.find(idOrText)).getText().toString();
    }
}
