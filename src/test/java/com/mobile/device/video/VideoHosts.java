package com.mobile.device.video;

import static org.junit.Assert.assertNotEquals;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.mobile.common.macro.AppMacro;
import com.mobile.common.macro.Enum;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.PlayStatus;
import com.mobile.device.video.mvp.VideoPlayViewController;
import com.mobile.start.AppDriver;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;


/**
 * The live view as a user reaches it: the app started, a camera added the way the add-device
 * screens add one (then back to the live view), its device row picked and channels pressed.
 */
public final class VideoHosts {

    private VideoHosts() {
    }

    /** Starts the app and adds a P2P camera with the given channels; the caption gets a unique number. */
    public static Host startWithCamera(AppDriver d, String caption, int channels) {
        // The caption is the given one plus the last six digits of the generated id.
        return startWithCameras(d, channels, caption)[0];
    }

    /** Starts the app and adds P2P cameras that the app logs on to together, as at a start. */
    public static Host[] startWithCameras(AppDriver d, int channels, String... captions) {
        d.launch();
        String[] ids = new String[captions.length];
        for (int i = 0; i < captions.length; i++) {
            // The id is "20" and 20 zero-padded digits. For example, millis 5000, nanos ending in
            // 42 and i = 1 give 5000043, so the id is "20" + "00000000000005000043", 22
            // characters. The i keeps ids apart within one call.
            ids[i] = "20" + String.format("%020d", System.currentTimeMillis() * 1000 + (System.nanoTime() % 1000) + i);
            Host host = new Host();
            host.setStrId(ids[i]);
            host.setStrProductId(ids[i]);
            host.setStrQrcode(ids[i]);
            // The id's last six digits keep captions apart between tests, so pickHost finds
            // exactly this row by caption.
            host.setStrCaption(captions[i] + " " + ids[i].substring(ids[i].length() - 6));
            host.setUsername("admin");
            host.setPassword("Admin1234");
            host.setAddress("");
            host.setStrOwnerId(AppMacro.APP_DEVICE_ID);
            host.setiChannelCount(channels);
            host.setiDevTypeId(Enum.DevType.IpCamera.getValue());
            host.setiConnType(Enum.ConnType.P2P.getValue());
            host.setStrDevTypeCaption(Enum.ConnType.P2P.getName());
            BusinessController.getInstance().addLocalP2PHost(host);
        }
        // The host list is reloaded only after all hosts are added, so one logon pass covers them
        // together.
        LogonController.getInstance().updateHostList();
        LogonController.getInstance().setThreadLoopType(1);
        LogonController.getInstance().checkNetWorkStatus();
        Host[] hosts = new Host[ids.length];
        for (int i = 0; i < ids.length; i++) {
            // Waits up to 300 × 0.2 s = 60 s for a logon handle; -1 means not logged on.
            for (int k = 0; k < 300 && LogonController.getInstance().getLogonFd(ids[i]) == -1; k++) {
                d.waitSeconds(0.2);
            }
            assertNotEquals("the app logs on to the added camera", -1, LogonController.getInstance().getLogonFd(ids[i]));
            // The returned host is the logon controller's own, not the one built above.
            hosts[i] = LogonController.getInstance().getHostById(ids[i]);
        }
        // back from the add-device screens to the live view, which reloads its devices (the scanner's
        // own return button: its back key also opens the side menu)
        d.tap("img_title_add_device");
        d.tap("rl_qrcode_back");
        d.waitSeconds(1);
        return hosts;
    }

    /** Opens the live view's device list and taps the device's row (scrolled into view first). */
    public static void pickHost(AppDriver d, String caption) {
        d.tap("et_video_selecthost");
        ListView list = (ListView) d.find("ltv_select_hostlist");
        // Every matching row is selected in turn, so with duplicate captions the last one is
        // scrolled into view.
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof Host && caption.equals(((Host) item).getStrCaption())) {
                list.setSelection(i);
            }
        }
        // Lets the list lay out the selected row before the tap looks it up by its text.
        d.waitSeconds(0.2);
        d.tap(caption);
        d.waitSeconds(1);
    }

    /** Picks the device and presses its channel: it plays in the selected screen. */
    public static void play(AppDriver d, Host host, String channel) {
        pickHost(d, host.getStrCaption());
        press(d, channel);
        d.waitSeconds(2);
    }

    /**
     * A finger press on a view: the channel grid and the video screens read touches (gesture
     * detectors), not clicks, so a press is sent as the screen would: down, a moment, up.
     */
    public static void press(AppDriver d, String idOrText) {
        View v = d.find(idOrText);
        Rect shown = new Rect();
        v.getGlobalVisibleRect(shown);
        View root = v.getRootView();
        long down = SystemClock.uptimeMillis();
        // Both events carry the same down time, which makes them one gesture; the coordinates are
        // the centre of the view's visible rect in global coordinates, sent to the root.
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, shown.exactCenterX(), shown.exactCenterY(), 0));
        d.waitSeconds(0.2);
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, shown.exactCenterX(), shown.exactCenterY(), 0));
        d.waitSeconds(0.5);
    }

    /** What the selected screen plays ("" when nothing): its channel's caption, if its stream is open. */
    public static String playing() {
        VideoPlayViewController live = VideoPlayViewController.getInstance();
        PlayStatus ps = live.getPlayStatus().get(live.getCurSelectScreenNum());
        // isPlay alone is not enough: a play handle of -1 means the stream is not open.
        return ps == null || !ps.isPlay() || ps.getPlayFd() == -1 ? "" : ps.getChannel().getStrCaption();
    }
}
