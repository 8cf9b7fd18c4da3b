/*
 * Runs startup work for the app, but only in its main process. It clears a hidden-API warning
 * flag, configures NoHttp, installs a crash handler, creates the storage folders, copies a bundled
 * database, picks one push provider, starts ARouter and sets up operation-log collection. Activity
 * lifecycle callbacks then keep a list of live activities and count the started ones. When the app
 * returns from the background after more than ten minutes, they launch a fingerprint or gesture
 * unlock screen. Memory callbacks trim Glide's cache.
 */
package com.mobile.init;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.macro.UIMacro;
import com.mobile.common.util.AppTestInnerNetUtil;
import com.mobile.common.util.AppUtils;
import com.mobile.common.util.CommonUtil;
import com.mobile.common.util.FileUtils;
import com.mobile.common.util.LogToFile;
import com.mobile.common.util.NetUtils;
import com.mobile.common.util.OSHelper;
import com.mobile.mainframe.main.AreaUtils;
import com.mobile.mainframe.setting.MfrmFingerPrintCheckViewController;
import com.mobile.mainframe.setting.MfrmGesturePasswordUnLockActivity;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.yanzhenjie.nohttp.Logger;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.URLConnectionNetworkExecutor;
import com.yanzhenjie.nohttp.cache.DBCacheStore;
import com.yanzhenjie.nohttp.cookie.DBCookieStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

/***********************************************/
/*本程序初始化类，程序首先运行这个类的onCreate函数*/
/***********************************************/

public class InitApplication extends MultiDexApplication {

    /**
     * Assigned in onCreate of the main process only, so getInstance returns null in other
     * processes.
     */
    private static InitApplication instance;

    private static final String TAG = "JPush";
    /**
     * Live activities, added and removed by the lifecycle callbacks registered in
     * initBackgroundCallBack.
     */
    private List<Activity> activityList = new ArrayList<Activity>();


    public static InitApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        // In any other process, onCreate returns before super.onCreate and before instance is set.
        if (!shouldInit()) {
            return;
        }
        //解除android p反射申请Android P非公开API权限 App禁止弹窗提示的问题
        closeAndroidPDialog();
        Log.d(TAG, "[InitApplication] onCreate");
        super.onCreate();

        instance = this;
        // NoHttp is initialized here with defaults and again in initNoHttp with explicit settings;
        // the Logger tag set in initNoHttp replaces the one set here.
        NoHttp.initialize(this);
        Logger.setDebug(false);
        Logger.setTag("NoHttp");
        initNoHttp();
        CrashHandler crashHandler = CrashHandler.getInstance();
        //注册crashHandler
        crashHandler.init(getApplicationContext());
        // Failures in folder or database setup are only logged, and startup goes on either way.
        if(!FilePathInit()){
            Log.e(TAG,"!FilePathInit()");
        }
        if(!DBInit()){
            Log.e(TAG,"!DBInit()");
        }
        UIMacro.PHONE_NET_STATE = NetUtils.getAPNType(this);
        // LogonController gets the application context and registers its main callback only while
        // it has no context yet.
        if (LogonController.getInstance().getContext() == null ) {
            LogonController.getInstance().setContext(getApplicationContext());
            LogonController.getInstance().initMainCallBack();
        }
        initPush();
        initRouter(this);
        AppMacro.tokenId = AppUtils.getTokenId(getInstance());
        // Deleting first and then calling createOperationLogFile means any collect log opened this
        // launch starts from an empty file.
        cleanOperationLogFile();// 每次重新启动软件，将旧的采集日志删除掉
        createOperationLogFile();
        initBackgroundCallBack();

    }

    /**
     * android p反射申请Android P非公开API权限 App禁止弹窗提示
     */
    private void closeAndroidPDialog() {
        try {
            // Looks up a hidden constructor through reflection; any failure is printed and startup
            // continues.
            Class clazz = Class.forName("android.content.pm.PackageParser$Package");
            Constructor constructor = clazz.getDeclaredConstructor(String.class);
            constructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Gets the current ActivityThread through reflection and sets its
            // mHiddenApiWarningShown field to true, so the platform treats its hidden-API warning
            // as already shown; any reflection failure is printed and ignored.
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void initRouter(Application application) {
        //初始化路由
        ARouter.init(application);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so MultiDex.install makes classes in secondary
        // dex files loadable before any startup code uses them.
        MultiDex.install(this);
    }


    private void createOperationLogFile() {
        // Log collection is configured only when AppTestInnerNetUtil reports the inner-network
        // state; otherwise the saved start-up flag is left as it was.
        if (!AppTestInnerNetUtil.getAppInnerNetState(this)){
            return;
        }
        boolean collectLogEnable = CommonUtil.getCollectLogEnable(this);
        // The start-up flag saved here records whether collection was switched on during this
        // launch.
        if (collectLogEnable) {
            BusinessController.getInstance().setLogConfig(0, 5);
            LogToFile.openCollectLog();
            CommonUtil.saveStartUpLogEnable(this, true);
        } else {
            CommonUtil.saveStartUpLogEnable(this, false);
        }

    }

    public List<Activity> getActivityList() {
        return activityList;
    }
    /**
     * 删除采集的日志
     */
    private void cleanOperationLogFile() {
        FileUtils.deleteFiles(AppMacro.LOG_MESSAGE_PATH + AppMacro.COLLECT_LOG_FILE_NAME);
    }

    private void initPush() {
        /**
         *国内EMUI系统，初始化华为push
         */
        if (OSHelper.isEMUI() && AreaUtils.isCN()) {
            initHMS();
        }
        /**
         *国内MIUI系统，初始化小米push
         */
        else if (OSHelper.isMIUI() && AreaUtils.isCN()) {
            initXiaomi();
        }
        /*
         *其他情况，默认初始化极光推送
         */
        else {
            initJPush();
        }
    }

    /**
     * 初始化HMS和XIAOMI推送
     */
    public void initHMSAndXianmiPush() {
        // Uses the same checks as initPush but has no JPush fallback, so on other systems this
        // call initializes nothing.
        if (OSHelper.isEMUI() && AreaUtils.isCN()) {
            initHMS();
        } else if (OSHelper.isMIUI() && AreaUtils.isCN()) {
            initXiaomi();
        }
    }

    /**
     * 初始化小米推送
     */
    private void initXiaomi() {
        MiPushClient.registerPush(this, AppMacro.XIAOMI_PUSH_APP_ID, AppMacro.XIAOMI_PUSH_APP_KEY);

    }


    /**
     * Returns true only for a running process that has this pid and is named exactly like the
     * package, which is the default main process name; a process named package:suffix returns
     * false.
     */
    private boolean shouldInit() {
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }


    private void initJPush() {
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
        //初始化极光tag推送
        LinkedHashSet<String> tag = new LinkedHashSet<String>();
        new JPushRegister().setJPushHostsTags(getInstance().getApplicationContext(), tag);
    }

    private void initNoHttp() {
        Logger.setDebug(false);
        Logger.setTag("NoHttpSample");
        // Sets 10-second connect and read timeouts, turns off response caching and cookie
        // persistence, and runs requests through URLConnection.
        NoHttp.initialize(this, new NoHttp.Config()
                .setConnectTimeout(10000)
                .setReadTimeout(10000)
                .setCacheStore(new DBCacheStore(this).setEnable(false))
                .setCookieStore(new DBCookieStore(this).setEnable(false))
                .setNetworkExecutor(new URLConnectionNetworkExecutor()));
    }


    /**
     * mkdir creates only the last path element, so a folder is made only when its parent already
     * exists, and APP_PATH is created first. Because the mkdir results are not checked, true means
     * no exception was thrown.
     */
    public boolean FilePathInit() {
        try {
            File filebase = new File(AppMacro.APP_PATH);
            if (!filebase.exists()) {
                filebase.mkdir();
            }
            File recordFile = new File(AppMacro.RECORDFILE_PATH);
            if (!recordFile.exists()) {
                recordFile.mkdir();
            }
            File faceFile = new File(AppMacro.FACE_PATH);
            if (!faceFile.exists()) {
                faceFile.mkdir();
            }
            File pictureFile = new File(AppMacro.PICTURE_PATH);
            if (!pictureFile.exists()) {
                pictureFile.mkdir();
            }
            //图片
            File folderImg = new File(AppMacro.IMAGE_PATH);
            if (!folderImg.exists()) {
                folderImg.mkdir();
            }
            //二维码
            File folderQRCodeImg = new File(AppMacro.QRCODE_IMAGE_PATH);
            if (!folderQRCodeImg.exists()) {
                folderQRCodeImg.mkdir();
            }
            //log
            File fileLog = new File(AppMacro.LOG_MESSAGE_PATH);
            if (!fileLog.exists()) {
                fileLog.mkdir();
            }

            //崩溃log
            File crashLog = new File(AppMacro.CRASH_MESSAGE_PATH);
            if (!crashLog.exists()) {
                crashLog.mkdir();
            }
            //崩溃log
            File crashLog_bussiness = new File(AppMacro.CRASH_MESSAGE_BUSSINESS_PATH);
            if (!crashLog_bussiness.exists()) {
                crashLog_bussiness.mkdir();
            }
            //swdecode
            File swdecodecrashLog = new File(AppMacro.CRASH_MESSAGE_SWDECODE_PATH);
            if (!swdecodecrashLog.exists()) {
                swdecodecrashLog.mkdir();
            }
            //hwdecode
            File hwdecodecrashLog = new File(AppMacro.CRASH_MESSAGE_HWDECODE_PATH);
            if (!hwdecodecrashLog.exists()) {
                hwdecodecrashLog.mkdir();
            }

            //分享图文缓存
            File shareImgPath = new File(AppMacro.SHARE_IMAGE_PATH);
            if (!shareImgPath.exists()) {
                shareImgPath.mkdir();
            }

            File cacheDir = new File(AppMacro.APP_CACAHE_DIRNAME);
            if (!cacheDir.exists()) {
                cacheDir.mkdir();
            }

            // The web view cache folder is built as a child of APP_CACAHE_DIRNAME, so it is
            // created after that directory.
            File webCacheDir = new File(AppMacro.APP_CACAHE_DIRNAME + "WebviewCache/");
            if (!webCacheDir.exists()) {
                webCacheDir.mkdir();
            }
            //频道图标缓存文件夹
            File folderChannlImg = new File(AppMacro.CHANNEL_IMAGE_PATH);
            if (!folderChannlImg.exists()) {
                folderChannlImg.mkdir();
            }

            File startupImg = new File(AppMacro.START_IMAGE_PATH);
            if (!startupImg.exists()) {
                startupImg.mkdir();
            }
            return true;
        } catch (Exception e) {
            Log.e(TAG, "error " + e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    /**
     * appCount is the number of activities started but not yet stopped; isRunInBackground is set
     * when that count reaches zero and cleared on the next start.
     */
    private int appCount;
    private boolean isRunInBackground;

    private void initBackgroundCallBack() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                addActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // During a switch, the new activity starts before the old one stops, so the count
                // stays above zero inside the app and reaches zero only when every activity is
                // hidden.
                appCount++;
                if (isRunInBackground) {
                    back2App(activity);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                appCount--;
                if (appCount == 0) {
                    leaveApp(activity);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                removeActivity(activity);
            }
        });
    }

    /**
     * Millisecond time at which the app went to the background, or -1 when no unlock check is
     * pending.
     */
    private static long pauseTime = -1;

    private void back2App(Activity activity) {
        isRunInBackground = false;
        // Returning to one of the unlock screens starts no further unlock and leaves pauseTime as
        // it is.
        if (activity.getClass().equals(MfrmFingerPrintCheckViewController.class)
                || activity.getClass().equals(MfrmGesturePasswordUnLockActivity.class)) {
            return;
        }
        boolean isOpenGesture = CommonUtil.isSetGesturePassword(activity);
        boolean isOpenFingerPrint = CommonUtil.getFingerPrintEnable(activity);
        if (!isOpenGesture && !isOpenFingerPrint) {
            return;
        }
        if (pauseTime != -1) {
            Date currentDate = new Date();
            long currentTime = currentDate.getTime();
            // Ten minutes is 600000 ms. Returning 601000 ms after leaving opens an unlock screen,
            // with fingerprint preferred when both locks are on; returning after 300000 ms only
            // resets pauseTime.
            if ((currentTime - pauseTime) > (10 * 60 * 1000)) {
                pauseTime = -1;
                if (isOpenFingerPrint) {
                    Intent go = new Intent();
                    go.setClass(activity, MfrmFingerPrintCheckViewController.class);
                    go.putExtra("from", "RegeisterUnlockBridge");
                    activity.startActivity(go);
                } else {
                    Intent go = new Intent();
                    go.setClass(activity, MfrmGesturePasswordUnLockActivity.class);
                    go.putExtra("from", "RegeisterUnlockBridge");
                    activity.startActivity(go);
                }
            } else {
                pauseTime = -1;
            }
        }
    }

    private void leaveApp(Activity activity) {
        isRunInBackground = true;
        pauseTime = new Date().getTime();
    }

    private void initHMS() {
    }

    private boolean DBInit() {
        String databaseFilename = AppMacro.DATABASE_PATH + "easycloud.db";
        File dir = new File(AppMacro.DATABASE_PATH);
        // An existing database file is never overwritten; the bundled raw copy is written only
        // when that file is absent.
        if ((new File(databaseFilename)).exists()) {
            return true;
        }
        if (!dir.exists()) {
            dir.mkdir();
        }
        InputStream is = this.getResources().openRawResource(R.raw.easycloud);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(databaseFilename);
            byte[] buffer = new byte[2048];
            int count = 0;
            // Copies the resource in 2048-byte chunks until read returns -1 at the end of the
            // stream.
            while ((count = is.read(buffer)) > 0) {
                fos.write(buffer, 0, count);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {

            // Both streams are closed whether or not the copy succeeded; if closing fails, the
            // method returns false even after a complete copy.
            try {
                if (fos != null) {
                    fos.flush();
                    fos.close();
                    fos = null;
                }
                is.close();
                is = null;
            } catch (IOException e) {
                return false;
            }

        }
        return true;
    }

    private void addActivity(Activity activity) {
        // The contains check keeps out duplicate entries for the same activity instance.
        if (!activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    public void removeALLActivity() {
        //通过循环，把集合中的所有Activity销毁
        for (Iterator iterator = activityList.iterator(); iterator.hasNext(); ) {
            Activity activity = (Activity) iterator.next();
            activity.finish();
            iterator.remove();
        }
    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Glide.get(this).clearMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // 根据手机内存状态，当处于后台时，响应的清理缓存
        if (level == TRIM_MEMORY_UI_HIDDEN) {// 后台
            Glide.get(this).clearMemory();
        }
        Glide.get(this).trimMemory(level);
    }

    private void removeActivity(Activity activity) {
        if (activityList.contains(activity)) {
            activityList.remove(activity);
        }
    }
}
