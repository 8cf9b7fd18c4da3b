package com.mobile.device.alarm;

import static org.junit.Assert.assertNotEquals;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.mobile.common.macro.AppMacro;
import com.mobile.common.macro.Enum;
import com.mobile.common.vo.Host;
import com.mobile.start.AppDriver;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.BusinessControllerEx;
import com.mobile.wiget.business.LogonController;

/** Adds a camera as the add-device screen does (not signed in) and lets the app log on to it, as at the start. */
public final class PbHosts {

    private PbHosts() {
    }

    /**
     * A new camera each time (the SDK stand-in keeps what was added in the app's data folder, also
     * between runs): a 22-digit P2P id and a caption made unique by the same number.
     */
    public static Host loggedOn(AppDriver d, String name) {
        // 17 digits of the current time in ms, zero-padded; with the "10000" prefix the id has 22
        // digits.
        String n = String.format("%017d", System.currentTimeMillis());
        String id = "10000" + n;
        // the welcome screen's start-up: the SDK is initialised
        BusinessControllerEx.getInstance().startUp(d.app(), new Handler(Looper.getMainLooper()));
        Host host = new Host();
        host.setStrId(id);
        // The caption ends in the last 4 of those digits, e.g. n = "00001234567890123" gives "Yard
        // camera 0123".
        host.setStrCaption(name + " " + n.substring(13));
        host.setStrProductId(id);
        host.setUsername("admin");
        host.setPassword("Admin1234");
        // The address is left empty: a P2P device is reached by its id, not by an address.
        host.setAddress("");
        host.setStrOwnerId(AppMacro.APP_DEVICE_ID);
        host.setiConnType(Enum.ConnType.P2P.getValue());
        host.setStrDevTypeCaption(Enum.ConnType.P2P.getName());
        BusinessController.getInstance().addLocalP2PHost(host);
        // then the logon thread starts, the SIP server is registered and the devices are logged on
        LogonController.getInstance().updateHostList();
        LogonController.getInstance().startUp();
        // Each half-second pause lets the logon thread run the step before the next one is
        // started.
        d.waitSeconds(0.5);
        LogonController.getInstance().logonAllSipServer();
        d.waitSeconds(0.5);
        LogonController.getInstance().setThreadLoopType(1);
        // Polls every 0.2 s, up to 300 times (60 s), until a logon handle other than -1 is
        // reported.
        for (int i = 0; i < 300 && LogonController.getInstance().getLogonFdByConnType(id, host.getiConnType()) == -1; i++) {
            d.waitSeconds(0.2);
        }
        assertNotEquals("the app logs on to the added device", -1,
                LogonController.getInstance().getLogonFdByConnType(id, Enum.ConnType.P2P.getValue()));
        // A further second lets the app finish acting on the logon before the host is read back.
        d.waitSeconds(1);
        return LogonController.getInstance().getHostById(id);
    }

    /** Scrolls the list (by id name) to the row showing this text, as a user swipes to it, and returns that text's view. */
    public static View scrollTo(AppDriver d, String listId, String text) {
        AbsListView list = (AbsListView) d.find(listId);
        for (int i = 0; i < list.getCount(); i++) {
            // Each row's view is built off-screen from the adapter, so rows not yet on screen can
            // be searched too.
            if (shows(list.getAdapter().getView(i, null, list), text)) {
                list.setSelection(i);
                // setSelection alone does not lay the list out again; the relayout and settle put
                // the chosen row's views on screen for find.
                list.requestLayout();
                d.settle();
                break;
            }
        }
        return d.find(text);
    }

    /**
     * Depth-first search of the view tree for a text view whose text equals this string exactly.
     */
    private static boolean shows(View v, String text) {
        if (v instanceof TextView) {
            // contentEquals compares the characters, so styled text matches a plain string too.
            return text.contentEquals(((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
