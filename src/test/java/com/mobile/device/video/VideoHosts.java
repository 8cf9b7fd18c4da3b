package com.mobile.device.video;

import static org.junit.Assert.assertNotEquals;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.common.macro.AppMacro;
import com.mobile.common.macro.Enum;
import com.mobile.common.vo.Host;
import com.mobile.start.AppDriver;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;

/** Adds a device the way the add-device screens do and waits until the app has logged on to it. */
final class VideoHosts {

    private VideoHosts() {
    }

    /** A P2P camera (22-digit product id) with the given channels, added locally and logged on. */
    static Host recorder(AppDriver d, String productId, String caption, int channels) {
        Host host = new Host();
        host.setStrId(productId);
        host.setStrProductId(productId);
        host.setStrQrcode(productId);
        host.setStrCaption(caption);
        host.setUsername("admin");
        host.setPassword("Admin1234");
        host.setAddress("");
        host.setStrOwnerId(AppMacro.APP_DEVICE_ID);
        host.setiChannelCount(channels);
        host.setiDevTypeId(Enum.DevType.IpCamera.getValue());
        host.setiConnType(Enum.ConnType.P2P.getValue());
        host.setStrDevTypeCaption(Enum.ConnType.P2P.getName());
        BusinessController.getInstance().addLocalP2PHost(host);
        LogonController.getInstance().updateHostList();
        LogonController.getInstance().setThreadLoopType(1);
        LogonController.getInstance().checkNetWorkStatus();
        for (int i = 0; i < 100 && LogonController.getInstance().getLogonFd(productId) == -1; i++) {
            d.waitSeconds(0.2);
        }
        assertNotEquals("the app logs on to the added device", -1, LogonController.getInstance().getLogonFd(productId));
        return LogonController.getInstance().getHostById(productId);
    }

    /**
     * A finger press on a view: the channel grid and the video tiles read touches (gesture
     * detectors), not clicks, so a press is sent as the screen would: down, a moment, up.
     */
    static void press(AppDriver d, String idOrText) {
        View v = d.find(idOrText);
        Rect shown = new Rect();
        v.getGlobalVisibleRect(shown);
        float x = shown.exactCenterX();
        float y = shown.exactCenterY();
        View root = v.getRootView();
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        d.waitSeconds(0.2);
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        d.waitSeconds(0.5);
    }

    /** Opens the live view's device list and taps the device's row (scrolled into view first). */
    static void pickHost(AppDriver d, String caption) {
        d.tap("et_video_selecthost");
        ListView list = (ListView) d.find("ltv_select_hostlist");
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof Host && caption.equals(((Host) item).getStrCaption())) {
                list.setSelection(i);
            }
        }
        d.waitSeconds(0.2);
        d.tap(caption);
        d.waitSeconds(1);
    }

    static String text(AppDriver d, String idOrText) {
        View v = d.find(idOrText);
        return v == null ? null : ((TextView) v).getText().toString();
    }
}
