package com.mobile.remotesetting;

import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.common.macro.AppMacro;
import com.mobile.common.macro.Enum;
import com.mobile.common.vo.Host;
import com.mobile.start.AppDriver;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;

/** Adds a device the way the add-device screen does and lets the app log on to it, as at the start. */
final class RsHosts {

    private RsHosts() {
    }

    /**
     * Starts the app, adds a P2P device locally (not signed in) as the add-device screen does and
     * waits until the app has logged on to it; the host as the device list hands it on. Each call
     * adds a new device, as the SDK stand-in keeps its store between runs.
     */
    static Host loggedOn(AppDriver d, String caption) {
        // each test starts the app afresh, but the logon controller is a singleton of the JVM: it reads
        // the device list again first, as a new process would
        LogonController.getInstance().updateHostList();
        d.launch();
        // the SDK is started on a thread of the start; a device added before it is up would be lost
        for (int i = 0; i < 300 && LogonController.getInstance().getLogonServerDic().isEmpty(); i++) {
            d.waitSeconds(0.2);
        }
        String id = "3" + String.format("%021d", System.nanoTime() % 1000000000000000000L);
        Host host = new Host();
        host.setStrId(id);
        host.setStrCaption(caption + " " + id.substring(18)); // captions are unique on the device list
        host.setStrProductId(id);
        host.setUsername("admin");
        host.setPassword("Admin1234");
        host.setAddress("");
        host.setStrOwnerId(AppMacro.APP_DEVICE_ID);
        host.setiConnType(Enum.ConnType.P2P.getValue());
        host.setStrDevTypeCaption(Enum.ConnType.P2P.getName());
        BusinessController.getInstance().addLocalP2PHost(host);
        LogonController.getInstance().updateHostList();
        LogonController.getInstance().setThreadLoopType(1);
        for (int i = 0; i < 300 && LogonController.getInstance().getLogonFdByConnType(id, host.getiConnType()) == -1; i++) {
            d.waitSeconds(0.2);
        }
        assertNotEquals("the app logs on to the added device", -1,
                LogonController.getInstance().getLogonFdByConnType(id, Enum.ConnType.P2P.getValue()));
        // the device's versions, which screens read, come with its information a moment after the logon
        for (int i = 0; i < 50 && TextUtils.isEmpty(LogonController.getInstance().getHostById(id).getWgVersion()); i++) {
            d.waitSeconds(0.2);
        }
        return LogonController.getInstance().getHostById(id);
    }

    /** The text of a visible view found by id name. */
    static String text(AppDriver d, String id) {
        return ((TextView) d.find(id)).getText().toString();
    }

    /** The drawable resource a switch image shows (its image, else its background). */
    static int shown(AppDriver d, String id) {
        ImageView v = (ImageView) d.find(id);
        Drawable dr = v.getDrawable() != null ? v.getDrawable() : v.getBackground();
        return shadowOf(dr).getCreatedFromResId();
    }
}
