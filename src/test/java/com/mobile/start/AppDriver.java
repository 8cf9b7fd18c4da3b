package com.mobile.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.jni.BusinessJNIAPI;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.json.JSONArray;
import org.json.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import webservice.WebService;

/**
 * Plays the phone's part for the app under Robolectric: launches the manifest's launcher activity,
 * opens each activity that the app starts (delivering results and returning on finish), and
 * performs steps: tap a view by id name or text, type into a view by id name, back, wait.
 */
public class AppDriver {

    /** An activity on the back stack, with the request code it was started for (-1: none). */
    static final class Entry {
        /**
         * Builds and drives the activity's lifecycle. activity() is the same object throughout.
         */
        final ActivityController<? extends Activity> controller;
        /**
         * 0 or more means the opener waits for a result. -1 means no result is delivered.
         */
        final int requestCode;

        Entry(ActivityController<? extends Activity> controller, int requestCode) {
            this.controller = controller;
            this.requestCode = requestCode;
        }

        Activity activity() {
            return controller.get();
        }
    }

    /**
     * The back stack, bottom first. The last entry is the screen in front.
     */
    private final List<Entry> stack = new ArrayList<>();
    /**
     * The count of shown toasts already printed. It only grows, and each settle prints from here
     * on.
     */
    private int toastsPrinted;

    public Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Plays the phone and the build's parts before the launch: the user grants the manifest's
     * permissions, the web-service stand-in runs on this machine with the standard proxy setting
     * pointing the app's server addresses at it, and the app module's ARouter routes are
     * registered (an APK build registers them through arouter's plugin; Robolectric has no dex to
     * scan).
     */
    public AppDriver() {
        // A test always starts as a fresh install.
        this(true);
    }

    /**
     * @param freshInstall true for a test: the app starts as newly installed in a new process (the
     *     app's data folder is emptied and the statics that a start reads are dropped, which a
     *     process left over from an earlier test in this JVM would still hold); false for the start
     *     command, which keeps what the app saved on earlier runs, as a phone does.
     */
    public AppDriver(boolean freshInstall) {
        // Runs before anything else, so the permissions, routes and launch below see an empty data
        // folder and cleared statics.
        if (freshInstall) {
            freshInstall();
        }
        try {
            // Grants every permission the manifest requests, so no permission dialog appears. A
            // manifest with none leaves requested null.
            String[] requested = app().getPackageManager()
                    .getPackageInfo(app().getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            if (requested != null) {
                shadowOf(app()).grantPermissions(requested);
            }
            // The port the web service answers on is the one the proxy properties point at. The
            // setting holds for the whole JVM, so each driver overwrites it.
            int port = WebService.start(0);
            // http.proxyHost and http.proxyPort are the standard Java proxy properties for plain
            // HTTP connections.
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(port));
            // This group class is generated for the module named "app". If it is missing,
            // construction fails with an IllegalStateException.
            ARouter.getInstance().addRouteGroup((IRouteGroup) Class
                    .forName("com.alibaba.android.arouter.routes.ARouter$$Group$$app").getDeclaredConstructor().newInstance());
        } catch (Exception e) {
            // Any setup failure stops the test here rather than at a later step.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Only the files directly in the data folder are deleted. File.delete returns false for a
     * folder that still holds files, and that result is ignored.
     */
    private static void freshInstall() {
        try {
            File data = new File((String) Class.forName("com.mobile.common.macro.AppMacro").getField("DATABASE_PATH").get(null));
            // listFiles is null when the folder does not exist yet; then nothing is deleted.
            File[] files = data.listFiles();
            for (File f : files == null ? new File[0] : files) {
                f.delete();
            }
            // Each named field must exist and be static. Its value becomes null, so the next start
            // builds it again.
            drop("com.mobile.jni.BusinessJNIAPI", "instance");
            drop("com.mobile.mainframe.main.MainActivity", "instanceActivity");
            drop("com.mobile.mainframe.main.MainActivity", "contentFragment");
            drop("com.mobile.device.video.mvp.VideoPlayViewController", "instance");
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Nulls one static field. A field that is static and final cannot be set this way and throws.
     */
    private static void drop(String className, String field) throws ReflectiveOperationException {
        java.lang.reflect.Field f = Class.forName(className).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** The phone is on a 2.4 GHz Wi-Fi (the home's, or a camera's hotspot), the only one in reach. */
    public AppDriver onWifi(String ssid) {
        // Sets up Wi-Fi state in four places: the connection info, the scan results, and the
        // network info of both the Wi-Fi type and the active network.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        // 2437 MHz is a frequency in the 2.4 GHz band.
        shadowOf(info).setFrequency(2437);
        WifiManager wifi = (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setConnectionInfo(info);
        ScanResult found = new ScanResult();
        found.SSID = ssid;
        // The scan sees this network and no other.
        shadowOf(wifi).setScanResults(Collections.singletonList(found));
        NetworkInfo connected = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, connected);
        shadowOf(cm).setActiveNetworkInfo(connected);
        return this;
    }

    /** Starts the launcher activity of the manifest and follows the activities that it opens. */
    public AppDriver launch() {
        // Restricted to the app's own package, so only its launcher activities match.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
        List<ResolveInfo> found = app().getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) {
            throw new IllegalStateException("the manifest names no launcher activity");
        }
        // If several activities match, the first is started.
        main.setComponent(new ComponentName(app(), found.get(0).activityInfo.name));
        // -1: the launcher waits for no result.
        open(main, -1);
        settle();
        return this;
    }

    public Activity top() {
        // null when no screen is open.
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).activity();
    }

    public List<Activity> activities() {
        List<Activity> list = new ArrayList<>();
        for (Entry e : stack) {
            list.add(e.activity());
        }
        return list;
    }

    /** Opens a screen with this intent, as the app's code would start it, and follows what it opens. */
    public AppDriver open(Intent intent) {
        // -1: a screen opened by a test hands no result back.
        open(intent, -1);
        settle();
        return this;
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent, int requestCode) {
        // An explicit class is used as given. Otherwise the intent is resolved, and only an
        // activity of the app's own package is opened.
        String name = intent.getComponent() != null ? intent.getComponent().getClassName() : null;
        if (name == null) {
            ResolveInfo info = app().getPackageManager().resolveActivity(intent, 0);
            if (info == null || !app().getPackageName().equals(info.activityInfo.packageName)) {
                System.out.println("[start] not opened (outside the app): " + intent);
                // A start that leaves the app is printed and skipped, not failed, so the step goes
                // on.
                return;
            }
            name = info.activityInfo.name;
        }
        Class<? extends Activity> cls;
        try {
            cls = (Class<? extends Activity>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            System.out.println("[start] no such activity: " + name);
            return;
        }
        int flags = intent.getFlags();
        // CLEAR_TASK closes every screen on the stack before the new one opens.
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!stack.isEmpty()) {
                close(stack.remove(stack.size() - 1));
            }
        } else if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 || (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
            // Searches from the top down. CLEAR_TOP reuses the nearest screen of this class and
            // closes those above it; SINGLE_TOP reuses it only if it is already on top.
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).activity().getClass() == cls
                        && ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 || i == stack.size() - 1)) {
                    while (stack.size() > i + 1) {
                        close(stack.remove(stack.size() - 1));
                    }
                    // The reused entry keeps its first request code, so the new intent's code is
                    // dropped.
                    Entry e = stack.get(i);
                    e.controller.newIntent(intent);
                    // A reused screen that lost focus, or was finishing, runs restart, start and
                    // resume after its new intent.
                    if (e.activity().isFinishing() || isPaused(e)) {
                        e.controller.restart().start().resume();
                    }
                    System.out.println("[start] back to " + cls.getSimpleName());
                    return;
                }
            }
        }
        if (!stack.isEmpty()) {
            // The screen below is paused and stopped before the new one is set up.
            Entry below = stack.get(stack.size() - 1);
            below.controller.pause().stop();
        }
        System.out.println("[start] open " + cls.getSimpleName() + describeExtras(intent));
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        // The entry is added before setup, so top() already names the new screen while it is
        // created.
        stack.add(new Entry(controller, requestCode));
        controller.setup();
    }

    private static boolean isPaused(Entry e) {
        // Having no window focus counts as paused.
        return !e.activity().getWindow().getDecorView().hasWindowFocus();
    }

    private static String describeExtras(Intent intent) {
        return intent.getExtras() == null ? "" : " " + new ArrayList<>(intent.getExtras().keySet());
    }

    private void close(Entry e) {
        try {
            // A screen already destroyed is not closed again.
            if (!e.activity().isDestroyed()) {
                e.controller.pause().stop().destroy();
                // as the phone does: the windows that the activity leaves open (a dialog not dismissed) close with it
                android.view.WindowManagerGlobal.getInstance().closeAll(e.activity().getActivityToken(), e.activity().getClass().getName(), "Activity");
            }
        } catch (RuntimeException ex) {
            // A failure while closing is printed, so clearing the rest of the stack goes on.
            System.out.println("[start] closing " + e.activity().getClass().getSimpleName() + ": " + ex);
        }
    }

    /** The user leaves the app (the home key): the screen in front is paused and stopped, and saves what it saves then. */
    public void leave() {
        if (!stack.isEmpty()) {
            // The screen stays on the stack and is not resumed again here.
            stack.get(stack.size() - 1).controller.pause().stop();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper and follows started and finished activities until nothing changes. */
    public void settle() {
        // Ends at the first round with no start and no finish. After 50 rounds it returns even if
        // screens are still changing.
        for (int round = 0; round < 50; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean changed = false;
            // Screens started during the round open in the order they were started, each with its
            // request code.
            for (ShadowActivity.IntentForResult next : startedSinceLastLook()) {
                open(next.intent, next.requestCode);
                changed = true;
            }
            // Walks from the top down, so removing entry i does not shift the entries still to
            // visit.
            for (int i = stack.size() - 1; i >= 0; i--) {
                Entry e = stack.get(i);
                if (e.activity().isFinishing()) {
                    // Only a screen that was on top hands a result back and brings the screen
                    // below to the front.
                    boolean wasTop = i == stack.size() - 1;
                    stack.remove(i);
                    // The finished screen's result code and intent are read from its shadow after
                    // close.
                    ShadowActivity finished = shadowOf(e.activity());
                    close(e);
                    System.out.println("[start] finish " + e.activity().getClass().getSimpleName());
                    if (wasTop && !stack.isEmpty()) {
                        Entry back = stack.get(stack.size() - 1);
                        // A result is delivered only when the screen was started for one, with the
                        // intent it was started with.
                        if (e.requestCode >= 0) {
                            shadowOf(back.activity()).receiveResult(e.activity().getIntent(), finished.getResultCode(), finished.getResultIntent());
                        }
                        back.controller.restart().start().resume();
                    }
                    changed = true;
                }
            }
            // each toast shown is printed once, also the app's one reused Toast shown again with the same text
            List<Toast> toasts = shadowOf(app()).getShownToasts();
            for (; toastsPrinted < toasts.size(); toastsPrinted++) {
                // The toast's text is read from its shadow.
                System.out.println("[toast] " + ReflectionHelpers.getField(Shadow.extract(toasts.get(toastsPrinted)), "text"));
            }
            if (!changed) {
                return;
            }
        }
    }

    /** The activities started since the last look, oldest first (Robolectric keeps them newest last). */
    private List<ShadowActivity.IntentForResult> startedSinceLastLook() {
        List<ShadowActivity.IntentForResult> started = new ArrayList<>();
        try {
            // The method is not public on the shadow instrumentation, so it is called by
            // reflection.
            Object instrumentation = Shadow.extract(((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation());
            Method next = instrumentation.getClass().getDeclaredMethod("getNextStartedActivityForResult");
            next.setAccessible(true);
            ShadowActivity.IntentForResult one;
            // Each start taken out goes to the front of the list, which reverses the order they
            // come out in.
            while ((one = (ShadowActivity.IntentForResult) next.invoke(instrumentation)) != null) {
                started.add(0, one);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // The application's record of started activities is cleared too.
        shadowOf(app()).clearNextStartedActivities();
        return started;
    }

    /** Lets time pass: background threads run for real and the main looper's clock moves on. */
    public void waitSeconds(double seconds) {
        // Works in steps of 100 ms. For example, 0.2 gives 2 steps, 1.25 gives 13, and 0.01 still
        // gives 1. Each step sleeps for real, moves the looper clock by 100 ms and settles.
        long steps = Math.max(1, Math.round(seconds * 10));
        for (long i = 0; i < steps; i++) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // The interrupt flag is restored and the wait ends early.
                Thread.currentThread().interrupt();
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            settle();
        }
    }

    /** The windows in front: shown dialogs and popups over the top activity, the front one last. */
    public List<View> windows() {
        List<View> result = new ArrayList<>();
        Activity top = top();
        if (top != null) {
            // The front activity's window is always first.
            result.add(top.getWindow().getDecorView());
        }
        WindowManager wm = (WindowManager) app().getSystemService(Context.WINDOW_SERVICE);
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            // Only attached, visible windows are kept. Any window of an activity on the stack is
            // left out, so screens behind the top do not count.
            if (v.isAttachedToWindow() && v.getVisibility() == View.VISIBLE && !result.contains(v)
                    && (top == null || v != top.getWindow().getDecorView()) && !isActivityWindow(v)) {
                result.add(v);
            }
        }
        return result;
    }

    private boolean isActivityWindow(View v) {
        for (Entry e : stack) {
            if (e.activity().getWindow().getDecorView() == v) {
                return true;
            }
        }
        return false;
    }

    public View find(String idOrText) {
        List<View> windows = windows();
        // The front window is searched first. Within a window, id beats text and text beats class
        // name, but a text match in front beats an id match behind.
        for (int i = windows.size() - 1; i >= 0; i--) {
            // by id name, else by text, else by the class's simple name (a view put in place with no id)
            for (int by = 0; by < 3; by++) {
                View v = findIn(windows.get(i), idOrText, by);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    private View findIn(View root, String key, int by) {
        // An invisible view hides its whole subtree. Children are searched depth first, in child
        // order.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (by == 0 ? key.equals(idName(root)) : by == 1 ? root instanceof TextView && key.contentEquals(((TextView) root).getText())
                : key.equals(root.getClass().getSimpleName())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findIn(group.getChildAt(i), key, by);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static String idName(View v) {
        // Views without a positive id have no name.
        if (v.getId() == View.NO_ID || v.getId() <= 0) {
            return null;
        }
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Taps a view found by id name or text: the tap lands on the view or the nearest clickable
     * view around it; an item of a list is clicked as an item; a view that reads touches rather
     * than clicks (a gesture detector, e.g. the live view's channels) gets a short finger touch.
     */
    public void tap(String idOrText) {
        View v = find(idOrText);
        if (v == null) {
            throw new IllegalArgumentException("no visible view '" + idOrText + "'");
        }
        View item = v;
        // Climbs to the nearest view that has a click listener, is clickable or has a touch
        // listener. It stops below a list, so the item itself is clicked.
        while (!item.hasOnClickListeners() && !item.isClickable() && !readsTouches(item) && item.getParent() instanceof View
                && !(item.getParent() instanceof AdapterView)) {
            item = (View) item.getParent();
        }
        // A view that reads only touches gets a down, 200 ms on the looper clock, then an up.
        // Waiting past the double-tap timeout lets a gesture detector confirm a single tap.
        if (!item.hasOnClickListeners() && readsTouches(item)) {
            Rect shown = new Rect();
            item.getGlobalVisibleRect(shown);
            long down = android.os.SystemClock.uptimeMillis();
            touch(item.getRootView(), down, MotionEvent.ACTION_DOWN, shown.exactCenterX(), shown.exactCenterY());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            touch(item.getRootView(), down, MotionEvent.ACTION_UP, shown.exactCenterX(), shown.exactCenterY());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(android.view.ViewConfiguration.getDoubleTapTimeout() + 100));
        } else if (!item.hasOnClickListeners() && !item.isClickable() && item.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) item.getParent();
            int position = list.getPositionForView(item);
            list.performItemClick(item, position, list.getItemIdAtPosition(position));
        } else {
            // If the climb reached the root without finding a click handler, the root is clicked.
            item.performClick();
        }
        settle();
        // Settles first, then lets any animation the tap started run on.
        frames(20);
    }

    /**
     * Lets the screen draw frames for a while, as a phone does: animations that advance while
     * drawing (a sliding pane, a scroller) run to their end.
     */
    public void frames(int count) {
        // The frame is sized from the first window, at least 1 by 1. All windows draw onto it each
        // frame.
        List<View> windows = windows();
        if (windows.isEmpty()) {
            return;
        }
        View base = windows.get(0);
        Bitmap frame = Bitmap.createBitmap(Math.max(1, base.getWidth()), Math.max(1, base.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        for (int i = 0; i < count; i++) {
            // The windows are looked up again each frame, so windows that open or close during the
            // frames are counted.
            for (View v : windows()) {
                v.draw(canvas);
            }
            // Each frame moves the looper clock by 16 ms. 20 frames are 320 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        frame.recycle();
        settle();
    }

    /**
     * Presses a view with a finger (down, held past the long-press time, up at its centre): the
     * touch goes to the screen at the view's place, as a finger's does, so the view or the list
     * that holds it (an item's long press) takes it.
     */
    public void press(String idOrText) {
        View v = find(idOrText);
        if (v == null) {
            throw new IllegalArgumentException("no visible view '" + idOrText + "'");
        }
        Rect shown = new Rect();
        v.getGlobalVisibleRect(shown);
        // The events go to the window's root at the view's place on screen, so a list that holds
        // the item takes the long press.
        View root = v.getRootView();
        long down = android.os.SystemClock.uptimeMillis();
        touch(root, down, MotionEvent.ACTION_DOWN, shown.exactCenterX(), shown.exactCenterY());
        // Holds for 800 ms on the looper clock, not in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        touch(root, down, MotionEvent.ACTION_UP, shown.exactCenterX(), shown.exactCenterY());
        settle();
        frames(20);
    }

    /** Drags a finger over a view through points given as fractions of its width and height. */
    public void drag(String id, float[][] points) {
        View v = find(id);
        if (v == null) {
            throw new IllegalArgumentException("no visible view '" + id + "'");
        }
        long down = android.os.SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            // Points are fractions of the view's size. On a view 200 wide, 0.5 is x 100.
            float x = points[i][0] * v.getWidth(), y = points[i][1] * v.getHeight();
            if (i > 0) {
                float px = points[i - 1][0] * v.getWidth(), py = points[i - 1][1] * v.getHeight();
                // Nine moves fill in between two points, then the point itself follows. From x 0
                // to 100 this gives 10, 20, ... 90, then 100.
                for (int k = 1; k < 10; k++) {
                    touch(v, down, action, px + (x - px) * k / 10, py + (y - py) * k / 10);
                }
            }
            // The first point is the finger going down, with nothing filled in before it. Events
            // use the view's own coordinates.
            touch(v, down, action, x, y);
        }
        // An empty array of points throws here. One point is a down then an up at the same place.
        float[] last = points[points.length - 1];
        touch(v, down, MotionEvent.ACTION_UP, last[0] * v.getWidth(), last[1] * v.getHeight());
        settle();
        frames(20);
    }

    /** True when the view has its own touch listener (the app reads its touches, not clicks). */
    private static boolean readsTouches(View v) {
        try {
            // Reads the view's private listener fields. Any reflection failure counts as no touch
            // listener.
            java.lang.reflect.Field info = View.class.getDeclaredField("mListenerInfo");
            info.setAccessible(true);
            Object listeners = info.get(v);
            if (listeners == null) {
                return false;
            }
            java.lang.reflect.Field touch = listeners.getClass().getDeclaredField("mOnTouchListener");
            touch.setAccessible(true);
            return touch.get(listeners) != null;
        } catch (ReflectiveOperationException e) {
            return false;
        }
    }

    private static void touch(View v, long down, int action, float x, float y) {
        // All events of one gesture share the same down time.
        MotionEvent e = MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /**
     * The push service's part: the newest alarm that the SDK stand-in holds of the device of that
     * name (of that alarm type, if given) is pushed, and the user taps its notification; the app's
     * push receiver gets the alarm's id and type and the device's id, as the service hands them on.
     */
    public void push(String deviceAndType) {
        // Splits at the first "=": the device caption, then an optional alarm type.
        String[] target = deviceAndType.split("=", 2);
        String hostId = null;
        // If several devices share the caption, the last one wins. If none matches, hostId stays
        // null and no alarm matches, so the step throws below.
        for (com.mobile.common.vo.Host host : com.mobile.wiget.business.LogonController.getInstance().getAllHostList()) {
            if (target[0].equals(host.getStrCaption())) {
                hostId = host.getStrId();
            }
        }
        JSONObject alarm = null;
        try {
            Answer answer = new Answer();
            // Asks for alarms 0 through Integer.MAX_VALUE, that is, all of them.
            BusinessJNIAPI.GetInstance().buss_get_alarm_infos(0, Integer.MAX_VALUE, answer);
            // Waits up to 10 s for the answer. A timeout or bad JSON ends the step with an
            // IllegalStateException.
            JSONArray alarms = new JSONObject(answer.json.get(10, TimeUnit.SECONDS)).getJSONArray("content");
            // The first match in the answer's order is taken.
            for (int i = 0; i < alarms.length() && alarm == null; i++) {
                JSONObject a = alarms.getJSONObject(i);
                if (a.optString("hostId").equals(hostId) && (target.length == 1 || target[1].equals(a.optString("alarmTypeId")))) {
                    alarm = a;
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        if (alarm == null) {
            throw new IllegalArgumentException("no alarm of '" + deviceAndType + "'");
        }
        Map<String, String> extra = new HashMap<>();
        extra.put("alarmId", alarm.optString("sid"));
        extra.put("alarmTypeId", alarm.optString("alarmTypeId"));
        extra.put("hostId", hostId);
        MiPushMessage message = new MiPushMessage();
        message.setExtra(extra);
        // The broadcast is limited to the app's own package.
        app().sendBroadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE).setPackage(app().getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_TYPE, PushMessageReceiver.TYPE_NOTIFICATION_CLICKED)
                .putExtra(PushMessageReceiver.EXTRA_MESSAGE, message));
        settle();
        frames(20);
    }

    /** A callback for one call of the SDK stand-in: its answer, as the bridge hands it to MessageNotify. */
    static final class Answer {
        /**
         * Only the first answer completes the future; later ones are ignored.
         */
        final CompletableFuture<String> json = new CompletableFuture<>();

        /**
         * The name is the one the bridge calls, so it must not be renamed.
         */
        void MessageNotify(long fd, String buf, int length, int reserved) {
            json.complete(buf);
        }
    }

    public void type(String id, String text) {
        View v = find(id);
        // Also throws when nothing is found.
        if (!(v instanceof EditText)) {
            throw new IllegalArgumentException("no visible text field '" + id + "'");
        }
        ((EditText) v).setText(text);
        settle();
    }

    public void back() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<View> shown = windows();
        View front = shown.isEmpty() ? null : shown.get(shown.size() - 1);
        View window = null;
        // A focusable popup in front takes the key first. A popup that cannot take focus is passed
        // over, so the dialog or the screen below gets the key.
        if (front != null && front.getClass().getName().endsWith("PopupDecorView")
                && (((WindowManager.LayoutParams) front.getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
            window = front;
        } else if (dialog != null && dialog.isShowing() && dialog.getWindow().getDecorView().isAttachedToWindow()) {
            window = dialog.getWindow().getDecorView();
        } else if (top() != null) {
            window = top().getWindow().getDecorView();
        }
        if (window != null) {
            // the back key goes to the window in front (a focusable popup, a dialog or the screen), as
            // the phone's key: its own key handling runs first, and the default goes back on the release
            window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
        settle();
        frames(20);
    }

    /**
     * One step from the command line: tap:X, press:X (a finger held briefly), type:ID=TEXT, back,
     * wait:N, drag:ID=X:Y,X:Y,... (a finger drawn over the view through points given as fractions
     * of its size), open:CLASS[@DEVICE] (starts a manifest activity that no code here starts),
     * scan:TEXT (the scanner on screen sees this QR code), wifi:SSID (the phone joins that Wi-Fi) or
     * push:DEVICE[=TYPE] (the user taps the push notification of the device's newest alarm).
     */
    public void step(String step) {
        System.out.println("[step] " + step);
        if (step.startsWith("tap:")) {
            tap(step.substring(4));
        } else if (step.startsWith("type:")) {
            String rest = step.substring(5);
            // Splits at the first "=", so the text may itself hold "=". A step without "=" throws.
            int eq = rest.indexOf('=');
            type(rest.substring(0, eq), rest.substring(eq + 1));
        } else if (step.startsWith("press:")) {
            press(step.substring(6));
        } else if (step.startsWith("drag:")) {
            String rest = step.substring(5);
            int eq = rest.indexOf('=');
            // Example: drag:seek=0.1:0.5,0.9:0.5 draws across the middle of view "seek".
            String[] pts = rest.substring(eq + 1).split(",");
            float[][] points = new float[pts.length][];
            for (int i = 0; i < pts.length; i++) {
                String[] xy = pts[i].split(":");
                points[i] = new float[] {Float.parseFloat(xy[0]), Float.parseFloat(xy[1])};
            }
            drag(rest.substring(0, eq), points);
        } else if (step.startsWith("open:")) {
            // open:CLASS@CAPTION hands the screen the device of that name as "Host", as the device list does
            String[] target = step.substring(5).split("@", 2);
            // Every device with that caption is put in, and the last one wins.
            Intent intent = new Intent().setClassName(app(), target[0]);
            for (com.mobile.common.vo.Host host : com.mobile.wiget.business.LogonController.getInstance().getAllHostList()) {
                if (target.length > 1 && target[1].equals(host.getStrCaption())) {
                    intent.putExtra("Host", host);
                    // the public share screen takes the host, its first channel and a snapshot, as the live view hands them
                    if (!host.getChannels().isEmpty()) {
                        // A new snapshot file is written each time the step runs.
                        intent.putExtra("host", host).putExtra("channel", host.getChannels().get(0)).putExtra("image", snapshot(host));
                    }
                }
            }
            open(intent);
        } else if (step.startsWith("scan:")) {
            try {
                com.mobile.device.device.DeviceSteps.showQrCode(this, step.substring(5));
            } catch (Exception e) {
                throw new IllegalArgumentException("no scanner on screen: " + e);
            }
        } else if (step.startsWith("wifi:")) {
            onWifi(step.substring(5));
        } else if (step.startsWith("push:")) {
            push(step.substring(5));
        } else if (step.equals("back")) {
            back();
        } else if (step.startsWith("wait:")) {
            waitSeconds(Double.parseDouble(step.substring(5)));
        } else {
            throw new IllegalArgumentException("unknown step '" + step + "' (tap:X, press:X, type:ID=TEXT, drag:ID=X:Y,X:Y..., open:CLASS[@DEVICE], scan:TEXT, wifi:SSID, push:DEVICE[=TYPE], back, wait:N)");
        }
    }

    private String snapshot(com.mobile.common.vo.Host host) {
        // Named after the device id and channel 0, in the app's cache folder. An earlier file of
        // that name is overwritten.
        File picture = new File(app().getCacheDir(), host.getStrId() + "-0-thumbnail.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A blank 64 by 48 image stored as JPEG at quality 80.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return picture.getAbsolutePath();
    }

    /** Prints the activity in front and the visible views of each window in front. */
    public void printScreen() {
        Activity top = top();
        System.out.println("== " + (top == null ? "(no activity)" : top.getClass().getName()));
        for (View w : windows()) {
            StringBuilder out = new StringBuilder();
            dump(w, 1, out);
            System.out.print(out);
        }
    }

    private void dump(View v, int depth, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = idName(v);
        // Each level indents by two spaces. A line break in the text becomes a space, so each view
        // takes one line.
        String text = v instanceof TextView ? ((TextView) v).getText().toString() : null;
        // an app's own view with no id is named by its class (drag: and press: reach it so)
        if (id != null || (text != null && !text.isEmpty()) || v.getClass().getName().startsWith("com.mobile.")) {
            out.append("  ".repeat(depth)).append(id == null ? "-" : id).append(' ').append(v.getClass().getSimpleName());
            if (text != null && !text.isEmpty()) {
                out.append(" \"").append(text.replace('\n', ' ')).append('"');
            }
            out.append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), depth + 1, out);
            }
        }
    }

    /** Saves the windows in front, drawn one over the other, as a PNG. */
    public void screenshot(File file) throws Exception {
        List<View> windows = windows();
        if (windows.isEmpty()) {
            return;
        }
        View base = windows.get(0);
        // The picture takes the first window's size, at least 1 by 1. Other windows are drawn at
        // their place on screen.
        int w = Math.max(1, base.getWidth());
        int h = Math.max(1, base.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Drawn on white, so areas the windows leave clear are white in the PNG.
        canvas.drawColor(Color.WHITE);
        for (View v : windows) {
            int[] at = new int[2];
            v.getLocationOnScreen(at);
            canvas.save();
            canvas.translate(at[0], at[1]);
            v.draw(canvas);
            canvas.restore();
        }
        // The file's path must name a parent folder, or getParentFile is null. The result of
        // mkdirs is not checked.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] screenshot " + file.getAbsolutePath());
    }
}
