package com.mobile.cloud;

import static org.junit.Assert.assertNotEquals;

import com.mobile.common.macro.AppMacro;
import com.mobile.common.macro.Enum;
import com.mobile.common.vo.Host;
import com.mobile.start.AppDriver;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;

/** A device added by address as the add-device screen adds it, and logged on by the app's logon loop. */
public final class LocalHosts {

    private LocalHosts() {
    }

    /** After the start (which initialises the SDK; once), adds the device and waits for the logon. */
    public static Host loggedOn(AppDriver d, String id, String caption, int channels) {
        // The app is launched only when no screen is up, so a test that has already started it
        // keeps its screens and SDK state.
        if (d.top() == null) {
            d.launch();
        }
        Host host = new Host();
        host.setStrId(id);
        host.setStrCaption(caption);
        host.setStrProductId(id);
        host.setUsername("admin");
        host.setPassword("Admin1234");
        // The device is reached by address on this machine at port 3000, not through a cloud
        // lookup.
        host.setAddress("127.0.0.1");
        host.setiPort(3000);
        host.setiChannelCount(channels);
        host.setStrOwnerId(AppMacro.APP_DEVICE_ID);
        host.setiConnType(Enum.ConnType.P2P.getValue());
        BusinessController.getInstance().addLocalP2PHost(host);
        LogonController.getInstance().updateHostList();
        LogonController.getInstance().setThreadLoopType(1);
        LogonController.getInstance().startUp();
        // The app has logged on once a logon handle other than -1 is reported; 300 polls of 0.2 s
        // give it up to 60 s.
        for (int i = 0; i < 300 && LogonController.getInstance().getLogonFdByConnType(id, host.getiConnType()) == -1; i++) {
            d.waitSeconds(0.2);
        }
        assertNotEquals("the app logs on to the device", -1, LogonController.getInstance().getLogonFdByConnType(id, host.getiConnType()));
        // The host is read back from the logon list, not the local object, so the caller sees the
        // logged-on state.
        return LogonController.getInstance().getHostById(id);
    }
}
