package com.mobile.device.alarm;

import static org.junit.Assert.assertNotEquals;

import com.mobile.common.macro.AppMacro;
import com.mobile.common.macro.Enum;
import com.mobile.common.vo.Host;
import com.mobile.start.AppDriver;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;

/** Adds a device as the add-device screen does (not signed in) and lets the app log on to it, as at the start. */
public final class PbHosts {

    private PbHosts() {
    }

    public static Host loggedOn(AppDriver d, String id, String caption) {
        d.launch();
        d.waitSeconds(3);
        d.printScreen();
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
        BusinessController.getInstance().addLocalP2PHost(host);
        LogonController.getInstance().updateHostList();
        LogonController.getInstance().startUp();
        d.waitSeconds(0.5);
        LogonController.getInstance().logonAllSipServer();
        d.waitSeconds(0.5);
        LogonController.getInstance().setThreadLoopType(1);
        for (int i = 0; i < 100 && LogonController.getInstance().getLogonFdByConnType(id, host.getiConnType()) == -1; i++) {
            d.waitSeconds(0.2);
        }
        assertNotEquals("the app logs on to the added device", -1,
                LogonController.getInstance().getLogonFdByConnType(id, Enum.ConnType.P2P.getValue()));
        return LogonController.getInstance().getHostById(id);
    }
}
