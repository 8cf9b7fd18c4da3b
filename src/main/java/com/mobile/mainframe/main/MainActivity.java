/*
 * Runs the app's main screen, a sliding-pane layout with MenuFragment in the menu pane and one
 * page in the content pane. The current page is tracked in the static contentFragment and changed
 * through switchContent, which keeps the VideoPlayViewController singleton hidden rather than
 * removed. onCreate builds the panes, starts an app-version task and, for a logged-in user, an
 * HTTP login-permission check. onResume carries out pending navigation from openType and
 * SWITCH_FROM_TO_VIDEOPLAY and schedules a server-status task. Native task results come back in
 * MessageNotify, matched by the stored task ids, and HTTP results in onSucceed. Work from the
 * timer thread or from other classes reaches the UI thread as messages to MaictivyHandler, and the
 * class also handles exit, orientation locking while the pane slides, start-picture downloads and
 * installing a downloaded APK.
 */
package com.mobile.mainframe.main;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SlidingPaneLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.mobile.EasyLiveInDZ.BuildConfig;
import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.base.BaseFragmentController;
import com.mobile.common.base.BindDeviceManager;
import com.mobile.common.base.MyPreferences;
import com.mobile.common.base.mvp.BaseFragment;
import com.mobile.common.common.NetStateChangeReceiver;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.macro.Enum.AppVersionType;
import com.mobile.common.macro.UIMacro;
import com.mobile.common.po.Alarm;
import com.mobile.common.po.User;
import com.mobile.common.util.AppUtils;
import com.mobile.common.util.AppVersionInfoUtils;
import com.mobile.common.util.CommonUtil;
import com.mobile.common.util.FileUtils;
import com.mobile.common.util.FingerprintUtil;
import com.mobile.common.util.L;
import com.mobile.common.util.LanguageUtil;
import com.mobile.common.util.LoginUtils;
import com.mobile.common.util.NetUtils;
import com.mobile.common.util.OSHelper;
import com.mobile.common.util.PushUtil;
import com.mobile.common.util.SavePlayStatusUtils;
import com.mobile.common.util.ScreenUtils;
import com.mobile.common.util.StartPictureVersionUtil;
import com.mobile.common.util.SystemUtil;
import com.mobile.common.util.T;
import com.mobile.common.vo.AreaConfig;
import com.mobile.common.vo.RecodeFile;
import com.mobile.device.alarm.MfrmAlarmDetailController;
import com.mobile.device.alarm.MfrmAlarmManageController;
import com.mobile.device.alarm.facealarm.MfrmFaceAlarmDetailController;
import com.mobile.device.device.MfrmAddDeviceController;
import com.mobile.device.device.MfrmDeviceManageController;
import com.mobile.device.remoteplay.MfrmRemotePlayController;
import com.mobile.device.remotesetting.smartcamera.CommomDialog;
import com.mobile.device.video.mvp.VideoPlayViewController;
import com.mobile.init.InitApplication;
import com.mobile.init.WhiteService;
import com.mobile.mainframe.mine.MineController;
import com.mobile.mainframe.notify.MfrmServerNotifyController;
import com.mobile.mainframe.setting.MfrmLocalSettingGeneralController;
import com.mobile.mainframe.userLogin.UserLoginController;
import com.mobile.mainframe.version.AppVersionInfo;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.BusinessControllerEx;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * onCreate publishes the instance through instanceActivity. Several fields are static so other
 * screens can leave navigation requests, such as SWITCH_FROM_TO_VIDEOPLAY and isFromFindDevice,
 * which onResume reads and clears.
 */
public class MainActivity extends BaseController implements OnResponseListener<String> {
    /**
     * Pending content switch, read once in onResume and reset to -1 there. 21 and 10 switch to
     * remote play and device management, 0, 1, 2 and 4 return to video play, and -1 means no
     * request.
     */
    public static int SWITCH_FROM_TO_VIDEOPLAY = -1;
    private String uri;
    /**
     * Static so other classes can check which page is shown. It holds the fragment last passed to
     * switchContent and starts as the video-play singleton.
     */
    public static Fragment contentFragment;
    /**
     * Launch reason read from the intent in onCreate. onResume acts on 31 or 32 and then resets it
     * to 0, so each launch action runs once.
     */
    public int openType;
    private String alarmId;
    private int alarmTypeId;
    private String hostId;
    /**
     * When true, onResume opens the menu pane, clears the flag and skips all other resume
     * handling.
     */
    public static boolean isFromFindDevice = false;
    private DisplayMetrics displayMetrics = new DisplayMetrics();
    /**
     * The same object as the VideoPlayViewController singleton; switchContent compares against it
     * to hide, show or re-add the video page instead of removing it.
     */
    private Fragment mfrmVideoPlayFragment;
    private SlidingPaneFramework slidingPaneLayout;

    /**
     * Assigned in onCreate, so getInstanceActivity returns null before the first onCreate and the
     * latest instance afterwards.
     */
    private static MainActivity instanceActivity;
    /**
     * Created on the UI thread in onCreate, so messages posted from the download timer thread or
     * other classes are handled on the UI thread.
     */
    private Handler maictivyHandler;
    private RequestQueue queue;
    /**
     * Request id given to the NoHttp queue for the login-permission check; onSucceed matches
     * replies against it.
     */
    private static final int WHAT_GET_LOGIN_AUTH = 12;
    private Alarm alarm;
    private NetStateChangeReceiver netStateChangeReceiver;
    private UpdataBroadcastReceiver updataBroadcastReceiver;

    public static MainActivity getInstanceActivity() {
        return instanceActivity;
    }

    /**
     * Read in onResume: 1 makes it exit the app, and 2 suppresses the delayed server-status query.
     */
    public static int serverStatus = 0;// 服务器状态
    /**
     * Id of the running server-status task, -1 when none; MessageNotify compares incoming ids
     * against it and getServerInfo stops the old task before starting a new one.
     */
    private long serverInfofd = -1; // 服务器信息检测命令字
    public static boolean slidOpen = false; // 侧滑菜单是否打开
    /**
     * Makes onPanelSlide cancel orientation timers and lock portrait only on the first slide
     * event. It is reset when the pane settles open or closed.
     */
    private boolean firstTag = false;
    /**
     * Id of the running version-check task, -1 when none; MessageNotify compares incoming ids
     * against it.
     */
    private long appVersionCheckfd = -1;// 版本检测命令字

    /**
     * Starts true, a broken-network message sets it false, and the next mobile or Wi-Fi message
     * sets it back to true. Only that first reconnect may refresh alarm push registration.
     */
    private boolean isNetWorkBroken = true;

    /**
     * Set true when the server-status reply carries status 3; nothing in this class resets it.
     */
    private boolean isSyncEasyCloud;
    public static ArrayList<RecodeFile> list = new ArrayList<>();
    private boolean isSlidOpen = false;

    public boolean isSyncEasyCloud() {
        return isSyncEasyCloud;
    }

    public boolean isSlidOpen() {
        return isSlidOpen;
    }

    /**
     * island records the orientation at onPause: 1 when the screen is wider than tall, 2
     * otherwise, -1 before any pause. onResume uses it to restore the video page's orientation.
     */
    int isfirst = -1;
    int island = -1;
    /**
     * Static, and cleared in onStop when isAppOnForeground reports false. The next onResume sees
     * false, sets it back and queues the server-status query.
     */
    private static boolean isActive = false;
    private RotationObserver mRotationObserver;
    /**
     * Time the exit toast was last shown; a second back press within 2000 ms of it exits the app.
     */
    private long lastCall_ACTION_BACT_Time = 0;

    /**
     * Request code for the unknown-sources settings screen, handled in onActivityResult.
     */
    private static final int GET_UNKNOWN_APP_SOURCES = 13;

    /**
     * Creation entry point called by the base class. It sets up the panes, fragments, handler and
     * request queue before anything that may post to them, then starts the version task, reads
     * launch extras, registers receivers and runs the login checks.
     */
    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        setContentView(R.layout.fragment_slidingpane_main_layout);

        slidingPaneLayout = (SlidingPaneFramework) this.findViewById(R.id.slidingpanellayout);
        slidingPaneLayout.setActivity(this);
        slidingPaneLayout.setDrawingCacheEnabled(false);
        menuFragment = new MenuFragment();
        // MenuFragment gets this activity as its listener so menu actions can switch pages here.
        menuFragment.setListener(this);// 将侧滑菜单Fragmenet和主界面Activity建立联系

        maictivyHandler = new MaictivyHandler();

        queue = NoHttp.newRequestQueue();

        // Both fields get the same singleton, so the video page is the first content and
        // mfrmVideoPlayFragment can identify it later.
        contentFragment = VideoPlayViewController.getInstance();//主页面默认取设备视频
        mfrmVideoPlayFragment = VideoPlayViewController.getInstance();
        // replace is used so any fragment already in either container is swapped out on first
        // setup.
        FragmentTransaction tra = getFragmentManager().beginTransaction();
        //侧滑菜单
        tra.replace(R.id.slidingpane_menu, menuFragment);
        tra.replace(R.id.slidingpane_content, contentFragment);
        tra.commit();
        slidingPaneLayout.setPanelSlideListener(new MyPanelSlideListener());
        // Portrait is locked at start; pane closing and RotationObserver unlock it later when
        // system auto-rotate is on.
        setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // Set after maictivyHandler exists, because logoutAccount reaches the handler through
        // getInstanceActivity.
        instanceActivity = this;

        // Returns at once when offline; otherwise the result comes back through MessageNotify
        // under appVersionCheckfd.
        getSoftwareNewVersion();
        AreaConfig areaConfig = AreaUtils.AREA_CONFIG;
        // The area domain rewrites both service base URLs with ports 7000 and 7090. This must run
        // before checkCanLogin, which builds its URL from WEB_SERVICE_URL.
        if (null != areaConfig) {
            AppMacro.WEB_SERVICE_URL = "http://" + areaConfig.getDomain() + ":7000";
            AppMacro.WEN_HTTPD_URL = "http://" + areaConfig.getDomain() + ":7090";
        }

        // Extras are read only here. onNewIntent only stores the new intent, so later launches
        // change these fields only through the setters.
        Intent intent = getIntent();
        uri = intent.getStringExtra("uri");
        openType = intent.getIntExtra("openType", 0);
        alarmId = intent.getStringExtra("alarmId");
        alarmTypeId = intent.getIntExtra("alarmTypeId", 0);
        hostId = intent.getStringExtra("hostId");

        // Listens for system dialog closes so play status can be saved on home or recent-apps
        // presses; onDestroy unregisters it.
        receiver = new MyReceiver();
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(receiver, filter);

        // The alarm-push check and the login-permission request run only when islogin returns 0.
        if (BusinessController.getInstance().islogin() == 0) {
            PushUtil.checkAlarmPush();
            checkCanLogin();

        }

        UIMacro.PHONE_NET_STATE = NetUtils.getAPNType(this);
        //7.0以上 监听网络
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (netStateChangeReceiver == null) {
                netStateChangeReceiver = new NetStateChangeReceiver();
            }
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(netStateChangeReceiver, intentFilter);
            //注册下载apk广播监听
            if (updataBroadcastReceiver == null) {
                updataBroadcastReceiver = new UpdataBroadcastReceiver();
            }
            // The same IntentFilter already holds CONNECTIVITY_ACTION, so updataBroadcastReceiver
            // is registered for both connectivity changes and download completion.
            intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            registerReceiver(updataBroadcastReceiver, intentFilter);
        }

        // Offered once, when the prompt has not been shown and the device supports fingerprints.
        // The shown flag is saved as soon as the dialog appears, so later launches skip it even if
        // the user declines.
        if (!CommonUtil.isShowSecurity(this) && FingerprintUtil.isSupportFingerprint(this)) {
            final CommomDialog dialog = new CommomDialog(this, R.style.dialog);
            dialog.show();
            CommonUtil.setShowSecurity(this, true);
            dialog.setTitle(getResources().getString(R.string.setting_set_fingerprint_or_not));
            dialog.setPositiveButton(getResources().getString(R.string.fingerpoint_goto_open));
            dialog.setNegativeButton(getResources().getString(R.string.setting_set_fingerprint_not_use_now));
            // The listener opens the local general settings screen.
            dialog.setListener(new CommomDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog) {
                    CommonUtil.setShowSecurity(MainActivity.this, true);
                    Intent intent = new Intent();
                    intent.setClass(MainActivity.this, MfrmLocalSettingGeneralController.class);
                    startActivity(intent);
                }
            });
        }

        // Created here but registered only in onResume and unregistered in onDestroy. Its Handler
        // is bound to the UI thread, where onChange then runs.
        mRotationObserver = new RotationObserver(new Handler());
    }

    /**
     * 是否可以登录
     */
    private void checkCanLogin() {
        // Sends the check only when both the stored user id and the device IMEI are non-empty.
        // onSucceed handles the reply, and any exception while building the request is printed and
        // ignored.
        try {
            User user = LoginUtils.getUserInfo(this);
            String imei = SystemUtil.getIMEINormale(this);
            if (null != user && !TextUtils.isEmpty(user.getStrId()) && !TextUtils.isEmpty(imei)) {
                String longinUrl = AppMacro.WEB_SERVICE_URL + "/wsp2p/rest/user/checkCanLogin";
                Request<String> request = NoHttp.createStringRequest(longinUrl);
                request.add("userId", user.getStrId());
                request.add("deviceUUID", imei);
                queue.add(WHAT_GET_LOGIN_AUTH, request, this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取手机里apk当前版本号
     */
    private String getSoftwareVersion() {
        return AppUtils.getVersionName(this);
    }

    /**
     * 侧滑菜单Fragmenet
     */
    private MenuFragment menuFragment;


    private AudioManager audioManager;

    public void setAlarm(Alarm alarm) {
        this.alarm = alarm;
    }

    public Alarm getAlarm() {
        return alarm;
    }

    /**
     * MenuFragmenet中有需要隐藏公共按钮选项
     */
    public void isHidePublic() {
        menuFragment.isHidePublic();
    }

    /**
     * 获取系统新版本号
     */
    private void getSoftwareNewVersion() {
        if (!NetUtils.isConnected(this)) {
            return;
        }
        // Stops a task still running from an earlier call, so only one version-check id is tracked
        // at a time.
        if (appVersionCheckfd != -1) {
            BusinessController.getInstance().stopTask(appVersionCheckfd);
            appVersionCheckfd = -1;
        }
        // Maps the build's app type to the code sent to the server; a type matching none of the
        // branches keeps 0.
        int appVersion = 0;
        if (BuildConfig.app_version_type == AppVersionType.AppTypeTiandy.getValue()) {
            appVersion = 1;
        } else if (BuildConfig.app_version_type == AppVersionType.AppTypeOem.getValue()) { //OEM
            appVersion = 0;
        } else if (BuildConfig.app_version_type == AppVersionType.AppTypeSmart.getValue()) { //Smart
            appVersion = 2;
        } else if (BuildConfig.app_version_type == AppVersionType.AppTypeEasyLive.getValue()) { //物联易视
            appVersion = 3;
        } else if (BuildConfig.app_version_type == AppVersionType.AppTypeEasyMobile.getValue()) { //移联易购
            appVersion = 4;
        }
        appVersionCheckfd = BusinessController.getInstance().getLastestVersion(appVersion, 0, messageCallBack);
        // -1 means no task was created, so there is nothing to start.
        if (appVersionCheckfd == -1) {
            return;
        }

        // A non-zero start result is only logged, and appVersionCheckfd keeps the id.
        if (0 != BusinessController.getInstance().startTask(appVersionCheckfd)) {
            Log.e("MainActivity", "starTask != 0");
        }
    }

    /**
     * 判断是否是新版本
     *
     * @param currVersion
     * @param newVersion
     * @return
     */
    private boolean isNewVersion(String currVersion, String newVersion) {
        if (currVersion == null || newVersion == null) {
            return false;
        }
        if (TextUtils.isEmpty(currVersion) || TextUtils.isEmpty((newVersion))) {
            return false;
        }
        boolean isNew = false;
        // Compares dot-separated segments left to right over the shorter length and returns true
        // only when newVersion is greater at the first segment that differs. Example: current
        // 3.1.0 and new 3.2 give 3=3, then 2>1, so true. Current 3.1 and new 3.1.5 match on both
        // shared segments, so false.
        String[] curVersionSp = currVersion.split("\\.");
        String[] newVersionSp = newVersion.split("\\.");
        int minLength = curVersionSp.length <= newVersionSp.length ? curVersionSp.length : newVersionSp.length;

        // Every segment within the compared length must be an integer, or Integer.parseInt throws
        // NumberFormatException out of this method.
        for (int i = 0; i < minLength; i++) {
            if (Integer.parseInt(newVersionSp[i]) > Integer.parseInt(curVersionSp[i])) {
                return true;
            }
            if (Integer.parseInt(newVersionSp[i]) < Integer.parseInt(curVersionSp[i])) {
                return false;
            }
        }
        return isNew;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public SlidingPaneLayout getSlidingPaneLayout() {
        return slidingPaneLayout;
    }

    public void setAlarmId(String alarmId) {
        this.alarmId = alarmId;
    }

    public void setAlarmTypeId(int alarmTypeId) {
        this.alarmTypeId = alarmTypeId;
    }

    public String getAlarmId() {
        return alarmId;
    }

    public void setHostId(String hostId) {
        this.hostId = hostId;
    }

    /**
     * 设置报警信息为已阅读状态
     */
    public void setHasReadAlarm(String id) {
        // Null or empty ids are ignored. The mark is forwarded only while the alarm list is the
        // shown page; otherwise nothing happens.
        if (id == null || "".equals(id)) {
            return;
        }
        if (contentFragment instanceof MfrmAlarmManageController) {
            ((MfrmAlarmManageController) contentFragment).setHasReadAlarm(id);
        }
    }


    /**
     * Runs on the UI thread and dispatches by what code: update badges, network state, user-info
     * refresh, clean-up after a start-picture download, and the install-permission request.
     */
    private class MaictivyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == AppMacro.MAINACTIVY_MESSAGE_VERSION_YES) {
                // 有新版本
                menuFragment.setDevUpdateFlag(true);
                if (mfrmVideoPlayFragment instanceof VideoPlayViewController) {
                    ((VideoPlayViewController) mfrmVideoPlayFragment).setUpdateFlag(true);
                }
            } else if (msg.what == AppMacro.MAINACTIVY_MESSAGE_VERSION_N0) {
                // 没有最新版本
                menuFragment.setDevUpdateFlag(false);
                if (mfrmVideoPlayFragment instanceof VideoPlayViewController) {
                    // The video page's badge also reflects a pending app update, so it is cleared
                    // only when the menu reports no app update either.
                    if (!menuFragment.isAppUpdate()) {
                        ((VideoPlayViewController) mfrmVideoPlayFragment).setUpdateFlag(false);
                    }
                }
            } else if (msg.what == AppMacro.MAINACTIVY_MESSAGE_NETWORK_BROKEN) {
                if (isNetWorkBroken == true) {
                    isNetWorkBroken = false;
                }
                // The network tip appears only while the device management page is shown.
                if (contentFragment instanceof MfrmDeviceManageController) {
                    ((MfrmDeviceManageController) contentFragment).setNetworkTipVisibility(true);
                }
            } else if (msg.what == AppMacro.MAINACTIVY_MESSAGE_NETWORK_MOBILE) {
                if (isNetWorkBroken == false) {
                    isNetWorkBroken = true;

                    // Alarm push is re-checked only on the first connected message after a broken
                    // one, only in the mainland area and only on systems OSHelper recognises.
                    // Repeated connected messages skip it.
                    if (AreaUtils.isCN()) { //中国大陆才刷新
                        if (OSHelper.isEMUI() || OSHelper.isMIUI()) { //华为、小米手机才刷新
                            PushUtil.checkAlarmPush();
                        }
                    }
                }
                if (contentFragment instanceof MfrmDeviceManageController) {
                    ((MfrmDeviceManageController) contentFragment).setNetworkTipVisibility(false);
                }
            } else if (msg.what == AppMacro.MAINACTIVY_MESSAGE_NETWORK_WIFI) {
                if (isNetWorkBroken == false) {
                    isNetWorkBroken = true;

                    if (AreaUtils.isCN()) { //中国大陆才刷新
                        if (OSHelper.isEMUI() || OSHelper.isMIUI()) { //华为、小米手机才刷新
                            PushUtil.checkAlarmPush();
                        }
                    }

                }
                if (contentFragment instanceof MfrmDeviceManageController) {
                    ((MfrmDeviceManageController) contentFragment).setNetworkTipVisibility(false);
                }
            } else if (msg.what == AppMacro.MAINACTIVY_MESSAGE_UPDATE_USER_INFO) {
                if (menuFragment != null) {
                    menuFragment.updateUserInfo();
                }
                // When arg1 requests the menu, isSlidOpen is recorded and portrait is locked. The
                // flag stops onResume from closing the menu.
                if (msg.arg1 == AppMacro.MAINACTIVY_MESSAGE_OPEN_MENU) {
                    isSlidOpen = true;
                    setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            } else if (msg.what == AppMacro.MAINACTIVY_MESSAGE_UPLOAD_START_PICTURE_SUC) {
                // msg.obj is the start-picture version that upLoadImg just saved. If it equals the
                // stored version there is nothing to clean up.
                String version = (String) msg.obj;
                String oldVersion = StartPictureVersionUtil.getStartPictureVersion(MainActivity.this);
                if (oldVersion.equals(version)) {
                    return;
                }
                // Deletes the old version's four possible files (cn and en, jpg and gif); for
                // example version 5 gives startPicture-5-cn.jpg. Each file is deleted only if its
                // canonical path lies inside START_IMAGE_PATH.
                String getOldJpgStartPicturePath = AppMacro.START_IMAGE_PATH + "startPicture-" + oldVersion + "-cn.jpg";
                String getOldGifStartPicturePath = AppMacro.START_IMAGE_PATH + "startPicture-" + oldVersion + "-cn.gif";
                String getOldJpgStartPicturePathEn = AppMacro.START_IMAGE_PATH + "startPicture-" + oldVersion + "-en.jpg";
                String getOldGifStartPicturePathEn = AppMacro.START_IMAGE_PATH + "startPicture-" + oldVersion + "-en.gif";
                if (isInStartImageFolder(getOldJpgStartPicturePath)) {
                    FileUtils.deleteFiles(getOldJpgStartPicturePath);
                }
                if (isInStartImageFolder(getOldGifStartPicturePath)) {
                    FileUtils.deleteFiles(getOldGifStartPicturePath);
                }
                if (isInStartImageFolder(getOldJpgStartPicturePathEn)) {
                    FileUtils.deleteFiles(getOldJpgStartPicturePathEn);
                }
                if (isInStartImageFolder(getOldGifStartPicturePathEn)) {
                    FileUtils.deleteFiles(getOldGifStartPicturePathEn);
                }

                // Stored after clean-up, so the next version reply compares against the new
                // version.
                StartPictureVersionUtil.setStartPictureVersion(MainActivity.this, version);

            } else if (msg.what == AppMacro.MAINACTIVY_MESSAGE_INSTALLAPP) {
                String[] permission = new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES};
                // Request code 3 is matched in onRequestPermissionsResult, which installs the APK
                // or opens the unknown-sources setting.
                ActivityCompat.requestPermissions(MainActivity.this, permission, 3);
            }
        }
    }

    /**
     * 切换主题内容
     *
     * @param to
     */
    public void switchContent(Fragment to) {
        // Switching to the page already shown does nothing.
        if (contentFragment == to) {
            L.e("contentFragment == to");
            return;
        }

        // Pauses the video page when leaving it and resumes it when returning. Only one of the two
        // applies per call, because to always differs from contentFragment here.
        if (contentFragment instanceof VideoPlayViewController) {
            VideoPlayViewController.getInstance().onPauseEx();
        } else if (to instanceof VideoPlayViewController) {
            VideoPlayViewController.getInstance().onResumeEx();
        }
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        // The video page is hidden, not removed, when left. Returning removes the current page and
        // shows the kept one; if the video page was never added, it is added without removing the
        // current page.
        if (mfrmVideoPlayFragment == to) {
            if (to.isAdded()) {
                fragmentTransaction.remove(contentFragment);
                fragmentTransaction.show(to);
                fragmentTransaction.commit();
            } else {
                fragmentTransaction.add(R.id.slidingpane_content, to);
                fragmentTransaction.commit();
            }
        } else if (contentFragment == mfrmVideoPlayFragment) {
            // Leaving the video page hides it and adds the new page over it in the same container.
            fragmentTransaction.hide(contentFragment);
            fragmentTransaction.add(R.id.slidingpane_content, to);
            fragmentTransaction.commit();
        } else {
            // Between two non-video pages the old page is removed before the new one is added.
            fragmentTransaction.remove(contentFragment);
            fragmentTransaction.add(R.id.slidingpane_content, to);
            fragmentTransaction.commit();
        }

        // Updated right after commit, so static readers see the new page at once even though the
        // transaction itself runs later.
        contentFragment = to;

    }

    /**
     * 切换到告警列表
     */
    public void switchAlarmList() {
        // Creates a new alarm list fragment on each call and closes the menu pane if it is open.
        switchContent(new MfrmAlarmManageController());
        if (slidingPaneLayout.isOpen()) {
            slidingPaneLayout.closePane();
        }
    }

    /**
     * 开关
     *
     * @param v
     */
    public void toggleMenu(View v) {
        // Closes the PTZ rocker and the talk view on the video singleton before the pane moves.
        if (VideoPlayViewController.getInstance().isPtzOpen()) {
            VideoPlayViewController.getInstance().onClickCloseRockerView();
        }
        if (VideoPlayViewController.getInstance().isTianTalkShow()) {
            VideoPlayViewController.getInstance().showTianTalkView(false);
        }
        if (slidingPaneLayout.isOpen()) {
            slidingPaneLayout.closePane();
        } else {
            slidingPaneLayout.openPane();
        }
    }

    /**
     * 监听手机里音量键
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                // Volume keys adjust the music stream with the system volume UI and a sound.
                // Volume up then continues to super.onKeyDown, while volume down is consumed.
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI
                        | AudioManager.FLAG_PLAY_SOUND);
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI
                        | AudioManager.FLAG_PLAY_SOUND);

                return true;
            case KeyEvent.KEYCODE_BACK:
                // Back on the remote-play page destroys it and returns to video play instead of
                // counting toward exit.
                if (contentFragment instanceof MfrmRemotePlayController) {//如果存在本地回放页面则返回视频播放页面
                    ((MfrmRemotePlayController) contentFragment).onDestroy();
                    switchContent(mfrmVideoPlayFragment);
                    return false;
                }
                // Only the first press counts; repeats from a held key fall through to
                // super.onKeyDown.
                if (event.getRepeatCount() == 0) {
                    // A second press within 2000 ms of the toast exits. Presses at 10000 and 11500
                    // ms exit, while presses at 10000 and 12500 ms show the toast again.
                    if (System.currentTimeMillis() - lastCall_ACTION_BACT_Time <= 2000) {
                        VideoPlayViewController.getInstance().setonKeyDownFlag(22);
                        VideoPlayViewController.getInstance().onResumeEx();
                        //退出app，将所有在线设备通道都注销
                        LogonController.getInstance().logoffAllHost();
                        // The play state is saved only when the video page is shown, so the next
                        // start can restore it.
                        if (contentFragment instanceof VideoPlayViewController) {//退出app时保存当前播放状态
                            String playStatus = ((VideoPlayViewController) contentFragment).savePlayStatusMap();
                            SavePlayStatusUtils.saveLastPlayStatusInfo(this, playStatus);
                        }
                        //退出app时通知保活服务
                        Intent intent = new Intent(InitApplication.getInstance(), WhiteService.class);
                        intent.putExtra("isCloseSaveAlive",true);
                        // API 26 and later use startForegroundService for WhiteService; older
                        // levels use startService.
                        if (Build.VERSION.SDK_INT >= 26) {
                            InitApplication.getInstance().startForegroundService(intent);
                        } else {
                            InitApplication.getInstance().startService(intent);
                        }
                        //消息栏移除更新通知栏
                        NotificationManager nm = (NotificationManager) InitApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
                        if (null != nm) {
                            nm.cancel(1001);
                        }
                        // ExitApp finishes activities and kills the process 500 ms later.
                        // Returning false leaves the key event unconsumed.
                        ExitApp();
                        return false;
                    } else {
                        Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.mainframe_whethertoquit), Toast.LENGTH_SHORT).show();
                        lastCall_ACTION_BACT_Time = System.currentTimeMillis();
                        return true;
                    }
                }
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void getBundleData() {
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

        // Records the orientation in island for onResume, then pauses the video page when it is
        // the content.
        if (ScreenUtils.getScreenWidth(this.getApplicationContext()) > ScreenUtils.getScreenHeight(this.getApplicationContext())) {
            island = 1;
        } else {
            island = 2;
        }
        isfirst = 1;

        if (contentFragment instanceof VideoPlayViewController) {
            VideoPlayViewController.getInstance().onPauseEx();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clears isActive only when isAppOnForeground reports false, so a later resume re-queries
        // server status.
        if (!isAppOnForeground()) {
            L.d("isActive false");
            isActive = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        MobclickAgent.onResume(this);
        // 从查找设备返回时打开侧滑菜单
        if (isFromFindDevice) {
            slidingPaneLayout.openPane();
            isFromFindDevice = false;
            return;
        }

        // Unless a user-info message opened the menu, the menu is closed on every resume.
        if (isSlidOpen == false) {
            menuFragment.closeMenu();
            isSlidOpen = false;
        }

        /**
         * 监听系统自动旋转设置的变化
         */
        if (mRotationObserver != null) {
            // Registered on every resume and unregistered only in onDestroy.
            mRotationObserver.startObserver();
        }

        // Status 1 schedules the process kill, but the rest of onResume still runs until the kill
        // fires.
        if (serverStatus == 1) {
            ExitApp();
        }

        // 如果openType == 32代表由于告警信息返回
        // 如果openType == 31代表由于从添加设备二维码扫描页面返回
        if (openType == 31) {
            Intent intent = new Intent(this, MfrmAddDeviceController.class);
            Bundle bundle = new Bundle();
            bundle.putString("Code", uri);
            bundle.putBoolean("isFormVideoPlay", false);
            bundle.putBoolean("openType", true);
            intent.putExtras(bundle);
            startActivity(intent);
            openType = 0;
            return;
        } else if (openType == 32) {
            // The alarm type picks the destination. Only 10002, 10003 and 10004 continue past this
            // block to the content-switch handling; every other type returns after navigating.
            if (alarmTypeId == 10001) {
                switchAlarmList();
                setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (alarmTypeId == 10002) {
                T.showShort(this, R.string.device_list_refreshed);
                BindDeviceManager.getInstance().synchronizedAndBindDevice(true);
            } else if (alarmTypeId == 10003
                    || alarmTypeId == 10004) {//收到分享消息
                // An unknown shared host triggers a full device sync; a known host only fetches
                // its shared channels.
                if (LogonController.getInstance().getHostById(hostId) == null) {
                    BindDeviceManager.getInstance().synchronizedAndBindDevice(true);
                } else {
                    LogonController.getInstance().getShareChannels(hostId);
                }
            } else if (alarmTypeId == 15) {
                Intent intent = new Intent(this, MfrmFaceAlarmDetailController.class);
                Bundle bundle = new Bundle();
                bundle.putString("id", alarmId);
                bundle.putInt("fromType", 2);
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, MfrmAlarmDetailController.class);
                Bundle bundle = new Bundle();
                bundle.putString("id", alarmId);
                bundle.putInt("fromType", 2);
                intent.putExtras(bundle);
                startActivity(intent);
            }
            openType = 0;
            if (alarmTypeId != 10002 && alarmTypeId != 10003 && alarmTypeId != 10004) {
                return;
            }
        }

        if (SWITCH_FROM_TO_VIDEOPLAY == 21) {//从视频播放切换到本地回放
            switchContent(MfrmRemotePlayController.getInstance());
            SWITCH_FROM_TO_VIDEOPLAY = -1;
            return;
        } else if (SWITCH_FROM_TO_VIDEOPLAY == 10) {//从设备列表切换到设备控制
            switchContent(new MfrmDeviceManageController());
            SWITCH_FROM_TO_VIDEOPLAY = -1;
            return;
        } else if (contentFragment instanceof VideoPlayViewController) {
            if (island == 1) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            } else if (island == 2) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            VideoPlayViewController.getInstance().onResumeEx();
        } else if (SWITCH_FROM_TO_VIDEOPLAY == 0
                || SWITCH_FROM_TO_VIDEOPLAY == 1) {
            VideoPlayViewController fragment = VideoPlayViewController.getInstance();
            menuFragment.switchFragment(fragment, "");
            slidingPaneLayout.closePane();
        } else if (SWITCH_FROM_TO_VIDEOPLAY == 2
                || SWITCH_FROM_TO_VIDEOPLAY == 4) {
            VideoPlayViewController fragment = VideoPlayViewController.getInstance();
            menuFragment.switchFragment(fragment, "");
            slidingPaneLayout.closePane();

        }

        // Reset on every path that reaches this point, so a request is never applied twice.
        SWITCH_FROM_TO_VIDEOPLAY = -1;

        // isActive is false when the app came back from the background or is starting. In that
        // case a server-status query runs 500 ms later, unless serverStatus is 2.
        if (!isActive) {
            L.d("isActive true");
            isActive = true;

            if (serverStatus != 2) {
                // Created during onResume on the UI thread, so the delayed getServerInfo call also
                // runs on the UI thread.
                Handler getMaitaceHandle = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        getServerInfo();
                    }
                };

                getMaitaceHandle.sendEmptyMessageDelayed(10, 500);
            }
        }
    }

    /**
     * 检测服务器状态
     */
    private void getServerInfo() {
        // Stops any running server task with stopTaskEx before creating a new one; the reply
        // arrives in MessageNotify under serverInfofd.
        if (serverInfofd != -1) {
            BusinessController.getInstance().stopTaskEx(serverInfofd);
            serverInfofd = -1;
        }
        serverInfofd = BusinessController.getInstance().getMaintenance(messageCallBack);
        // -1 means no task was created; a non-zero start result is only logged.
        if (serverInfofd == -1) {
            return;
        }
        if (0 != BusinessController.getInstance().startTask(serverInfofd)) {
            L.e("serverInfofd != 0");
        }
    }

    /**
     * 提示服务器状态
     *
     * @param title 标题
     * @param info  信息
     */
    private void alertSerVerInfo(String title, String info, int serviceStatus) {
        // Shows nothing when title or info is null or empty. The screen starts with request code
        // 0, and a result code of 1 makes onActivityResult exit the app.
        if (title != null && !"".equals(title) && info != null && !"".equals(info)) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            intent.setClass(MainActivity.this, MfrmServerNotifyController.class);
            bundle.putString("ServerTitle", title);
            bundle.putString("ServerInfo", info);
            bundle.putInt("ServerStatus", serviceStatus);
            intent.putExtras(bundle);
            startActivityForResult(intent, 0);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    private void ExitApp() {
        // 关闭所有Activity
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                Process.killProcess(Process.myPid());
            }
        }, 500);
        InitApplication.getInstance().removeALLActivity();
    }

    /**
     * 退出应用时调用
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 from any request exits, and it is checked before the request code.
        if (resultCode == 1) {
            ExitApp();
        } else if (requestCode == GET_UNKNOWN_APP_SOURCES) {
            // canRequestPackageInstalls exists only from API 26, so older levels do nothing here.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                boolean hasInstallPermission = getPackageManager().canRequestPackageInstalls();
                if (hasInstallPermission) {
                    installApk();
                } else {
                    T.showShort(this, R.string.refuse_install_unkonwn_resource_app);
                }
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only replaces the stored intent; openType and the alarm fields are read in onCreate and
        // change afterwards only through the setters.
        setIntent(intent);

    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Orientation changes are forwarded to the video and remote-play pages as toLand or
        // toPort; remote play is called through its BaseFragmentController type.
        if (contentFragment instanceof VideoPlayViewController) {
            if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                ((VideoPlayViewController) contentFragment).toLand();
            } else {
                ((VideoPlayViewController) contentFragment).toPort();
            }
        }
        if (contentFragment instanceof MfrmRemotePlayController) {
            if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                ((BaseFragmentController) contentFragment).toLand();
            } else {
                ((BaseFragmentController) contentFragment).toPort();
            }
        }

        // The mine page is forced back to portrait after any rotation.
        if (contentFragment instanceof MineController) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * 底层任务回调通知：服务器状态和版本检测结果
     *
     * @param fd   任务标识
     * @param buff 返回字符串
     * @param arg1 保留参数1
     * @param arg2 保留参数2
     */
    @Override
    public void MessageNotify(long fd, String buff, int arg1, int arg2) {
        // Tasks are matched by the stored ids, and ids from other tasks are ignored. A
        // JSONException is printed and ignored, and any effects already applied stay in place.
        try {
            if (serverInfofd == fd) {
                if (buff == null || "".equals(buff)) {
                    L.e("serverInfofd   buf == null");
                    return;
                } else {
                    L.d("isActive serverInfofd");
                    JSONObject jsonObject = new JSONObject(buff);
                    int status = jsonObject.getInt("status");
                    // Status 3 only sets isSyncEasyCloud. A notice screen needs both title and
                    // info and a status of 1 or 2.
                    if (status == 3) {
                        isSyncEasyCloud = true;
                    }

                    if (jsonObject.has("title") && jsonObject.has("info")) {
                        // 服务器维护提示
                        if (status == 1) {
                            alertSerVerInfo(jsonObject.getString("title"), jsonObject.getString("info"), 1);
                        } else if (status == 2) {
                            alertSerVerInfo(jsonObject.getString("title"), jsonObject.getString("info"), 2);

                        }
                    }
                }

            } else if (appVersionCheckfd == fd) {
                if (buff == null || buff.equals("")) {
                    L.e("buf == null ");
                    return;
                }
                JSONObject jsonObject = new JSONObject(buff);
                int ret = jsonObject.getInt("ret");
                // A ret of 0 with content other than the literal string null carries a version
                // record.
                if (ret == 0) {
                    String content = jsonObject.getString("content");
                    if (!content.equals("null")) {
                        AppVersionInfo appInfo = AppVersionInfoUtils.getAppVersionInfo(this);
                        if (appInfo == null || appInfo.getIgnoreUpdateVersion() == null) {
                            appInfo = new AppVersionInfo();
                            appInfo.setIgnoreUpdateVersion("2.0.0.0");
                        }

                        JSONObject con = new JSONObject(content);
                        String newVersion = con.getString("version");
                        appInfo.setNewVersion(newVersion);
                        String filePath = con.getString("filePath");
                        appInfo.setFilePath(filePath);
                        String currentVersion = getSoftwareVersion();
                        appInfo.setCurrentVersion(currentVersion);
                        String param = con.getString("param");
                        appInfo.setUpdateContent(param);
                        String minVersion = con.getString("mustUpdateVersion");
                        // The record is saved before any update screen is started.
                        AppVersionInfoUtils.saveAppVersionInfo(this, appInfo);
                        // A mustUpdateVersion newer than the installed version forces the update.
                        // Otherwise a newer release sets badges and prompts only if it is also
                        // newer than the ignored version. Example: installed 3.1.0, mustUpdate
                        // 3.0.0, new 3.2.0 and ignored 3.2.0 set the badges but open no screen.
                        if (isNewVersion(currentVersion, minVersion)) {
                            Intent intent = new Intent(this, MfrmAppUpdateController.class);//强制更新
                            intent.putExtra("flag", 1);
                            startActivity(intent);

                        } else if (isNewVersion(currentVersion, newVersion)) {
                            menuFragment.setAppUpdateFlag(true);
                            // The cast relies on mfrmVideoPlayFragment being the
                            // VideoPlayViewController singleton set in onCreate.
                            VideoPlayViewController fragment = (VideoPlayViewController) mfrmVideoPlayFragment;
                            fragment.setUpdateFlag(true);
                            if (isNewVersion(appInfo.getIgnoreUpdateVersion(), newVersion)) {
                                Intent intent = new Intent(this, MfrmAppUpdateController.class);
                                intent.putExtra("flag", 0);
                                startActivity(intent);
                            }
                        }

                        // Start-picture info is checked after the update branches; the returns
                        // below end MessageNotify, since this is its last step.
                        JSONObject upLoadImgInto = con.optJSONObject("startPictureInfo");
                        if (upLoadImgInto != null) {
                            String version = upLoadImgInto.optString("version");
                            String baseUrl = upLoadImgInto.optString("baseUrl");
                            String fileType = upLoadImgInto.optString("fileType");
                            String oldVersion = StartPictureVersionUtil.getStartPictureVersion(MainActivity.this);
                            // Builds the local target name; version 7, language type 1 and
                            // fileType gif give startPicture-7-cn.gif. A target outside the
                            // folder, or an existing file, skips the download.
                            String getNewStartPicturePath = AppMacro.START_IMAGE_PATH + "startPicture-" + version
                                    + (AreaUtils.getCurAppLuaType() == 1 ? "-cn" : "-en") + "." + fileType;
                            if (!isInStartImageFolder(getNewStartPicturePath)) {
                                return;
                            }
                            if (FileUtils.isFileExists(getNewStartPicturePath)) {
                                return;
                            }
                            upLoadImg(this, baseUrl, fileType, version, oldVersion);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();


        }
    }

    private void upLoadImg(Context context, final String url, String fileType, final String newVersion, final String oldVersion) {
        if (TextUtils.isEmpty(url) || context == null) {
            L.e("TextUtils.isEmpty(url) || context == null");
            return;
        }
        // Builds the remote name from the base URL, the screen kind and the language. A
        // full-screen device with language type 1 and fileType jpg requests baseUrl +
        // ios-full-cn.jpg and saves it as startPicture-<version>-cn.jpg.
        String loadPictureSize = ScreenUtils.isAllScreenDevice() ? "ios-full" : "ios-normal";

        final String loadPictureUrl = (AreaUtils.getCurAppLuaType() == 1) ? url + loadPictureSize + "-cn" + "." + fileType
                : url + loadPictureSize + "-en" + "." + fileType;
        final String savePictureName = "startPicture-" + newVersion + (AreaUtils.getCurAppLuaType() == 1 ? "-cn" : "-en") + "." + fileType;
        // The timer thread keeps the blocking Glide get off the UI thread. Cancelling in finally
        // ends that thread after this single run.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    File startPicturePath = new File(AppMacro.START_IMAGE_PATH + savePictureName);
                    if (!isInStartImageFolder(startPicturePath.getPath())) {
                        return;
                    }
                    // downloadOnly with a 5000 by 5000 target returns Glide's downloaded file,
                    // which is then copied into the start image folder.
                    File file = Glide.with(MainActivity.this)
                            .load(loadPictureUrl)
                            .downloadOnly(5000, 5000)
                            .get();

                    // Only a successful copy posts the version to MaictivyHandler, which deletes
                    // the old files and stores the new version. A failed copy leaves the stored
                    // version unchanged.
                    if (FileUtils.copyFile(file, startPicturePath)) {
                        Message message = new Message();
                        message.what = AppMacro.MAINACTIVY_MESSAGE_UPLOAD_START_PICTURE_SUC;
                        message.obj = newVersion;
                        maictivyHandler.sendMessage(message);
                    }
                } catch (ExecutionException | InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    timer.cancel();
                }
            }
        }, 0);
    }

    private static boolean isInStartImageFolder(String path) {
        try {
            // Resolves both paths canonically, which removes .. segments and links. The target
            // must then start with the base plus a separator, so a sibling folder whose name
            // merely starts with the base name fails. Example: base /d/start and path
            // /d/start/../x.jpg resolve to /d/x.jpg, so false. An IOException also gives false.
            String base = new File(AppMacro.START_IMAGE_PATH).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops both native tasks, cancels pending HTTP requests and unregisters what onCreate and
        // onResume registered. Each receiver is guarded by null because the network receivers
        // exist only on API 24 and later.
        if (appVersionCheckfd != -1) {
            BusinessController.getInstance().stopTaskEx(appVersionCheckfd);
            appVersionCheckfd = -1;
        }
        if (serverInfofd != -1) {
            BusinessController.getInstance().stopTaskEx(serverInfofd);
            serverInfofd = -1;
        }
        queue.cancelAll();
        queue.stop();

        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        if (netStateChangeReceiver != null) {
            unregisterReceiver(netStateChangeReceiver);
        }
        if (null != updataBroadcastReceiver) {
            unregisterReceiver(updataBroadcastReceiver);
        }

        if (mRotationObserver != null) {
            mRotationObserver.stopObserver();
        }
    }

    public Handler getMaictivyHandler() {
        return maictivyHandler;
    }

    @Override
    public void onStart(int what) {

    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        // Only the login-permission reply is handled, and a non-zero ret forces logout. optInt
        // reads a missing ret as 0, and onFailed is empty, so a failed request leaves the session
        // as it is.
        if (what == WHAT_GET_LOGIN_AUTH) {
            try {
                if (response.isSucceed()) {
                    String json = response.get().toString();
                    JSONObject jsonObject = new JSONObject(json);
                    int ret = jsonObject.optInt("ret");
                    if (ret != 0) {
                        logoutAccount();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailed(int what, Response<String> response) {
    }

    @Override
    public void onFinish(int what) {

    }

    /**
     * 服务器校验不允许登录时强制注销
     */
    private void logoutAccount() {

        long logoutFd = BusinessControllerEx.getInstance().logoutEx();
        // -1 means the logout task was not created; the user sees a failure toast and local state
        // is left unchanged.
        if (logoutFd == -1) {
            L.e("logoutFd == -1");
            T.showShort(InitApplication.getInstance(),R.string.menu_logout_fail);
            return;
        }
        // Clears the stored password and marks the user as logged out before saving; a null user
        // is passed to saveUserInfo unchanged.
        User user = LoginUtils.getUserInfo(InitApplication.getInstance());
        if (user != null) {
            user.setPassword("");
            user.setLogout(true);
        }
        LoginUtils.saveUserInfo(MainActivity.this, user);
        // Goes through the static instance's handler to refresh the menu's user info. arg1 stays 0
        // here, so the branch that opens the menu in MaictivyHandler runs only if
        // MAINACTIVY_MESSAGE_OPEN_MENU is also 0.
        MainActivity.getInstanceActivity().getMaictivyHandler().sendEmptyMessage(AppMacro.MAINACTIVY_MESSAGE_UPDATE_USER_INFO);

        // Refreshes the host list and sets the loop type to 1 before playback resumes on the video
        // page.
        LogonController.getInstance().updateHostList();
        LogonController.getInstance().setThreadLoopType(1);
        if (contentFragment instanceof VideoPlayViewController) {
            VideoPlayViewController.getInstance().onResumeEx();
        }
        // Push registration is removed before the login screen opens, with the extra from set to
        // 6.
        PushUtil.unRegistAlarmPush();

        T.showShort(this, R.string.user_need_to_logout);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("from", 6);
        intent.putExtras(bundle);
        intent.setClass(InitApplication.getInstance(), UserLoginController.class);
        startActivity(intent);
        overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
    }


    /**
     * Reacts to the menu pane: the first slide event locks portrait and scales the content, and
     * settling open or closed notifies the page and records slidOpen.
     */
    private class MyPanelSlideListener implements SlidingPaneLayout.PanelSlideListener {

        @Override
        public void onPanelClosed(View view) {
            firstTag = false;
            if (contentFragment instanceof VideoPlayViewController) {
                // Closing the pane restores sensor orientation, only when system auto-rotate is
                // on. For remote play this also requires MyPreferences.activityIsGuided to report
                // true for that screen.
                if (ScreenUtils.isScreenAutoRotate((MainActivity.this.getApplicationContext()))) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                }
            }
            if (contentFragment instanceof MfrmRemotePlayController) {
                if (MyPreferences.activityIsGuided(MfrmRemotePlayController.getInstance().getActivity().getBaseContext(), "com.mobile.device.remoteplay.MfrmRemotePlayController")) {
                    if (ScreenUtils.isScreenAutoRotate((MainActivity.this.getApplicationContext()))) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    }
                }
            }

            if (contentFragment instanceof MfrmDeviceManageController) {
                // The device list syncs on a pane close only while LOGIN_SYNC_SUCCESS is false;
                // setting it true prevents repeats on later closes.
                if (!BindDeviceManager.getInstance().LOGIN_SYNC_SUCCESS) {
                    BindDeviceManager.getInstance().synchronizedAndBindDevice(true);
                    BindDeviceManager.getInstance().LOGIN_SYNC_SUCCESS = true;
                }

            }

            // Non-video pages are cast to BaseFragmentController and the video page to
            // BaseFragment to tell them the pane has settled.
            if (contentFragment != null && !(contentFragment instanceof VideoPlayViewController)) {
                ((BaseFragmentController) contentFragment).onSliding();
            } else {
                ((BaseFragment) contentFragment).onSliding();
            }

            // Static copy of the pane state, readable without an instance.
            slidOpen = false;
        }

        @Override
        public void onPanelOpened(View view) {
            firstTag = false;
            if (contentFragment != null && !(contentFragment instanceof VideoPlayViewController)) {
                ((BaseFragmentController) contentFragment).onSliding();
            } else {
                ((BaseFragment) contentFragment).onSliding();
            }

            slidOpen = true;

        }

        @Override
        public void onPanelSlide(View view, float slideOffset) {
            // The first slide event cancels the page's auto-orientation timer and locks portrait;
            // firstTag suppresses repeats until the pane settles.
            if (!firstTag) {
                //取消监听手机屏幕的方向
                if (contentFragment instanceof VideoPlayViewController) {
                    ((VideoPlayViewController) contentFragment).cancelAutoOrientationTimer();
                }

                if (contentFragment instanceof MfrmRemotePlayController) {
                    ((MfrmRemotePlayController) contentFragment).cancelTimer();
                }

                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                firstTag = true;
            }

            // slideOffset runs from 0 when closed to 1 when open, so the content shrinks to 80
            // percent; an offset of 0.5 gives 0.9.
            float scaleFactor = 1 - slideOffset * 0.2f;

            // Right-to-left languages pivot on the right screen edge so the content shrinks toward
            // the right; otherwise it pivots on the left edge.
            if (LanguageUtil.isNeedTurn(getBaseContext())) {//阿拉伯语动画跟反
                view.setPivotX(ScreenUtils.getScreenWidth(getBaseContext()));
            } else {
                view.setPivotX(0f);
            }

            // Pivots on the vertical center so the content shrinks evenly above and below.
            view.setPivotY(view.getHeight() / 2f);
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);

        }
    }

    /**
     * Home键广播接收
     */
    private MyReceiver receiver;

    /**
     * Saves the video play status when the system closes its dialogs for the home key or for
     * recent apps. Any other reason, or a missing reason, does nothing.
     */
    private class MyReceiver extends BroadcastReceiver {
        private final String SYSTEM_DIALOG_REASON_KEY = "reason";
        private final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
        private final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                if (reason == null) {
                    return;
                }
                if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
                    if (contentFragment instanceof VideoPlayViewController) {
                        String playStatus = ((VideoPlayViewController) contentFragment).savePlayStatusMap();
                        SavePlayStatusUtils.saveLastPlayStatusInfo(MainActivity.this, playStatus);
                    }
                }

                if (reason.equals(SYSTEM_DIALOG_REASON_RECENT_APPS)) {   //双击Home键调用

                    if (contentFragment instanceof VideoPlayViewController) {
                        String playStatus = ((VideoPlayViewController) contentFragment).savePlayStatusMap();
                        SavePlayStatusUtils.saveLastPlayStatusInfo(MainActivity.this, playStatus);
                    }

                }
            }
        }
    }

    /**
     * 通用屏幕旋转处理类,监听系统自动旋转设置的变化
     *
     */
    private class RotationObserver extends ContentObserver {
        ContentResolver mResolver;

        /**
         * The resolver is taken from this activity once, and startObserver and stopObserver use
         * it.
         */
        public RotationObserver(Handler handler) {
            super(handler);
            mResolver = MainActivity.this.getContentResolver();
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);

            // Follows the system auto-rotate switch only on the video and remote-play pages:
            // switched on allows sensor rotation, switched off locks with NOSENSOR.
            if (contentFragment instanceof VideoPlayViewController) {
                if (ScreenUtils.isScreenAutoRotate((InitApplication.getInstance().getApplicationContext()))) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
                }
            }

            if (contentFragment instanceof MfrmRemotePlayController) {
                if (ScreenUtils.isScreenAutoRotate((InitApplication.getInstance().getApplicationContext()))) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
                }
            }

        }

        public void startObserver() {
            // Watches only the ACCELEROMETER_ROTATION setting itself, not URIs below it.
            mResolver.registerContentObserver(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), false, this);
        }

        public void stopObserver() {
            mResolver.unregisterContentObserver(this);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 3 comes from the install-permission request in MaictivyHandler; a grant installs
        // the APK at once.
        if (requestCode == 3) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                installApk();
            } else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // A denial on API 26 or later opens this package's unknown-sources setting, and
                // the result returns to onActivityResult with GET_UNKNOWN_APP_SOURCES.
                Uri packageURI = Uri.parse("package:" + getPackageName());
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                startActivityForResult(intent, GET_UNKNOWN_APP_SOURCES);
            }
        }
    }

    private void installApk() {
        // Needs a completed download whose file still exists; otherwise nothing happens.
        File apkFile = queryDownloadedApk(this);
        if (apkFile != null && apkFile.exists()) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The FileProvider content URI with a temporary read grant lets the installer read the
            // APK without a raw file path.
            Uri uri = FileProvider.getUriForFile(this, "com.mobile.EasyLiveInDZ.FileProvider", apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);// 授予临时读权限
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            startActivity(intent);
        }
    }

    /**
     * 根据Id查询已经下载好的apk文件
     */
    private static File queryDownloadedApk(Context context) {
        File targetApkFile = null;
        DownloadManager downloader = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // The download id is read from shared preferences downloadcomplete under the key
        // refernece; -1 means none was saved.
        long downloadId = context.getSharedPreferences("downloadcomplete", Context.MODE_PRIVATE).getLong("refernece", -1);
        if (downloadId != -1) {
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadId);
            // Filtering by id and by successful status means a pending or failed download yields
            // no row, so null is returned.
            query.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);
            Cursor cur = downloader.query(query);
            if (cur != null) {
                if (cur.moveToFirst()) {
                    // COLUMN_LOCAL_URI holds a file URI, and its path gives the APK location; an
                    // empty value leaves the result null.
                    String uriString = cur.getString(cur.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                    if (!TextUtils.isEmpty(uriString)) {
                        targetApkFile = new File(Uri.parse(uriString).getPath());
                    }
                }
                // The cursor is closed whether or not a row was found.
                cur.close();
            }
        }
        return targetApkFile;
    }

    @Override
    public void MainNotifyFun(int what, int param, String buff, int param2, Object objects) {

    }
}
