/*
 * Runs the account ("mine") screen: it inflates the layout, registers itself as the MineView
 * delegate, and reloads the user info and the last sync time on every resume. A cloud-sync click
 * starts a business task whose handle is kept in synchronizedAndBindDeviceFd. The result arrives
 * later in MessageNotify, which only acts when the callback id matches that handle. On failure an
 * error text is shown, and after two seconds a Timer sends message 0 to MyHandler, which restores
 * the stored sync time. Logout clears the saved password and marks the user logged out; the device
 * management page can also request it through onActivityResult.
 */
package com.mobile.mainframe.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseFragmentController;
import com.mobile.common.base.BindDeviceManager;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.po.User;
import com.mobile.common.util.L;
import com.mobile.common.util.LoginUtils;
import com.mobile.common.util.PushUtil;
import com.mobile.common.util.SyncDeviceUtils;
import com.mobile.common.util.T;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.device.video.mvp.VideoPlayViewController;
import com.mobile.init.InitApplication;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.mainframe.userLogin.UserLoginController;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.BusinessControllerEx;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 我的界面
 */
public class MineController extends BaseFragmentController implements MineView.MfrmMineViewDelegate {

    /**
     * Assigned in onCreateViewFunc; every handler and click method below assumes the view has
     * already been created.
     */
    private MineView mineView;
    /**
     * One-shot timer that restores the sync-time text after a failed sync; at most one exists,
     * replaced by showSyncErrorTimer and cleared by its own task or by onDestroy.
     */
    private Timer timer;
    /**
     * Set to null in onDestroy so that a timer task firing after destruction posts nothing.
     */
    private Handler myHandler;
    /**
     * Handle of the running sync task, or -1 when there is none; MessageNotify compares callback
     * ids against it.
     */
    private long synchronizedAndBindDeviceFd = -1;
    /**
     * Value of the "flag" extra with which the device management page asks for a logout.
     */
    private static final int LOGOUT_TO_MAINE = 2;
    /**
     * Request code used when the device management page is opened for a result.
     */
    private static final int REQUEST_USER_DEVICE_CODE = 2;
    /**
     * Result code the device management page returns together with the "flag" extra.
     */
    private static final int RESULT_USER_DEVICE_CODE = 3;
    /**
     * 构造函数
     */
    public MineController() {
    }

    @Override
    protected View onCreateViewFunc(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_mine_controller, null);
        // Clicks inside MineView reach this controller through the delegate set on the next line.
        mineView = (MineView) v.findViewById(R.id.mainframe_mine);
        mineView.setDelegate(this);
        // Created on the thread running onCreateViewFunc, so messages posted from the timer thread
        // are handled there and may update views.
        myHandler = new MyHandler();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read again on each resume so that changes made on the login or edit screens appear when
        // the user comes back.
        User user = LoginUtils.getUserInfo(InitApplication.getInstance());
        mineView.initValues(user);
        String syncTime = SyncDeviceUtils.getSyncTime(InitApplication.getInstance());
        mineView.syncTime(syncTime);
        // Asks the main activity, by message, to refresh its own display of the user info.
        MainActivity.getInstanceActivity().getMaictivyHandler().sendEmptyMessage(AppMacro.MAINACTIVY_MESSAGE_UPDATE_USER_INFO);
        // Opens the analytics page record that onPause closes with the same page name.
        MobclickAgent.onPageStart("\u6211\u7684");
        MobclickAgent.onResume(context);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("\u6211\u7684");
        MobclickAgent.onPause(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (null != myHandler) {
            // Drops pending messages so no view update runs after the fragment is destroyed.
            myHandler.removeCallbacksAndMessages(null);
            myHandler = null;
        }

        if (null != timer) {
            timer.cancel();
            timer = null;
        }

        if (synchronizedAndBindDeviceFd != -1) {
            // Stops the native task so its result no longer arrives for a destroyed screen.
            BusinessController.getInstance().stopTask(synchronizedAndBindDeviceFd);
            synchronizedAndBindDeviceFd = -1;
        }
    }

    @Override
    public void onClickUserName() {
        MobclickAgent.onEvent(context, "mine_modify_user_name_btn_click", ViewMap.view(MineController.class));
        Intent intent = new Intent();
        intent.setClass(context, UserModifyUserNameController.class);
        startActivity(intent);
    }

    @Override
    public void onClickModifyPassword() {
        MobclickAgent.onEvent(context, "mine_modify_password_btn_click", ViewMap.view(MineController.class));
        Intent intent = new Intent();
        intent.setClass(context, UserModifyPasswordController.class);
        startActivity(intent);
    }

    @Override
    public void onClickCloudSync() {
        MobclickAgent.onEvent(context, "mine_cloud_sync_btn_click", ViewMap.view(MineController.class));

        // Any earlier sync task is stopped first, so only one handle is tracked and a late result
        // from the old task no longer matches.
        if (synchronizedAndBindDeviceFd != -1) {
            BusinessController.getInstance().stopTask(synchronizedAndBindDeviceFd);
            synchronizedAndBindDeviceFd = -1;
        }

        // 用户绑定所有设备
        synchronizedAndBindDeviceFd = BusinessController.getInstance().synchronizedAndBindDevice(messageCallBack);
        if (synchronizedAndBindDeviceFd == -1) {
            L.e("synchronizedAndBindDeviceFd == -1");
            return;
        }

        long startTaskValue = BusinessController.getInstance().startTask(synchronizedAndBindDeviceFd);
        // A non-zero value means the start failed; the handle stays stored and is stopped on the
        // next click or in onDestroy.
        if (startTaskValue != 0) {
            L.e("!startTask");
            return;
        }

        // The loading text is shown only after the task started, and MessageNotify replaces it.
        mineView.syncTime(getResources().getString(R.string.mine_sync_loading));
    }

    @Override
    public void onClickLogout() {
        MobclickAgent.onEvent(context, "mine_logout_btn_click", ViewMap.view(MineController.class));
        User login = LoginUtils.getUserInfo(InitApplication.getInstance());

        // Returns -1 on failure; nothing local changes then and only a toast is shown.
        long logoutFd = BusinessControllerEx.getInstance().logoutEx();
        if (logoutFd == -1) {
            L.e("logoutFd == -1");
            T.showShort(InitApplication.getInstance(), R.string.menu_logout_fail);
            return;
        }

        if (login != null) {
            // Clearing the password and setting the logout flag makes initValues show the
            // logged-out panel now and on later resumes, once saved.
            login.setPassword("");
            login.setLogout(true);
        }

        LoginUtils.saveUserInfo(context, login);
        mineView.initValues(login);

        MainActivity.getInstanceActivity().getMaictivyHandler().sendEmptyMessage(AppMacro.MAINACTIVY_MESSAGE_UPDATE_USER_INFO);
        LogonController.getInstance().updateHostList();
        LogonController.getInstance().setThreadLoopType(1);

        // The video play screen gets onResumeEx only when it is the current content fragment of
        // the main activity.
        if (MainActivity.contentFragment instanceof VideoPlayViewController) {
            VideoPlayViewController.getInstance().onResumeEx();
        }

        /**
         * 退出登录时取消推送
         */
        PushUtil.unRegistAlarmPush();
    }

    @Override
    public void onClickLogin() {
        MobclickAgent.onEvent(context, "mine_login_btn_click", ViewMap.view(MineController.class));
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("from", 3);
        intent.putExtras(bundle);
        intent.setClass(InitApplication.getInstance(), UserLoginController.class);
        startActivity(intent);
        // Applies the bottom slide-in animation to the activity just started; it has to come after
        // startActivity.
        getActivity().overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
    }

    @Override
    public void onClickLoginDeviceManagement() {
        MobclickAgent.onEvent(context, "mine_device_manager_btn_click", ViewMap.view(MineController.class));
        Intent intent = new Intent();
        intent.setClass(InitApplication.getInstance(), UserDeviceManagerController.class);
        // Opened for a result so that onActivityResult can carry out a logout the page requests.
        startActivityForResult(intent,REQUEST_USER_DEVICE_CODE);
    }

    @Override
    protected void getBundleData() {

    }

    @Override
    public void MessageNotify(long id, String json, int type, int flag) {
        // Callbacks from other tasks are ignored; the progress bar is hidden before parsing so it
        // goes away on every outcome.
        if (synchronizedAndBindDeviceFd == id) {
            mineView.circleProgressBarView.hideProgressBar();
            try {
                if (null == json || json.equals("")) {
                    Log.e("MessageNotify", "buf == null || buf.equals('')");
                    // An empty reply returns without the error timer, leaving the loading text in
                    // place.
                    return;
                }
                JSONObject jsObj = new JSONObject(json);
                // A missing "ret" key throws, and the catch below treats it like a failed sync.
                int ret = jsObj.getInt("ret");
                if (ret == 0) {
                    LogonController.getInstance().updateHostList();
                    LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(InitApplication.getInstance());
                    // Local broadcast with isNeedRefresh true, for receivers that reload the
                    // device list.
                    Intent intent = new Intent("com.mobile.device.device");
                    intent.putExtra("isNeedRefresh", true);
                    localBroadcastManager.sendBroadcast(intent);

                    LogonController.getInstance().setThreadLoopType(1);
                    LogonController.getInstance().checkNetWorkStatus();
                    // Saved first and then read back, so the screen shows the newly stored sync
                    // time.
                    SyncDeviceUtils.saveSyncTime(InitApplication.getInstance());
                    String syncTime = SyncDeviceUtils.getSyncTime(InitApplication.getInstance());
                    mineView.syncTime(syncTime);
                    BindDeviceManager.getInstance().LOGIN_SYNC_SUCCESS = true;
                } else {
                    mineView.syncTime(getResources().getString(R.string.remote_setting_system_configuration_synchronize_failed));
                    // The failure text stays for two seconds before MyHandler restores the last
                    // stored sync time.
                    showSyncErrorTimer();
                }
            } catch (Exception e) {
                e.printStackTrace();
                mineView.syncTime(getResources().getString(R.string.remote_setting_system_configuration_synchronize_failed));
                showSyncErrorTimer();
            }
        }
    }

    /**
     * Restarts the two-second countdown: a failure at 0 ms shows the error text, and at 2000 ms
     * the task posts message 0 and cancels its timer. The task runs on the timer thread, so it
     * only posts to myHandler and never touches views.
     */
    private void showSyncErrorTimer() {
        if (null != timer) {
            timer.cancel();
            timer = null;
        }

        timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                if (null != myHandler) {
                    myHandler.sendEmptyMessage(0);
                }

                if (null != timer) {
                    timer.cancel();
                    timer = null;
                }
            }
        }, 2000);
    }

    @Override
    public void MainNotifyFun(int arg0, int arg1, String arg2, int arg3, Object arg4) {

    }

    /**
     * 设备管理页面回调方法
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without data or extras are ignored; the request code is not checked.
        if (null == data) {
            L.e("data == null");
            return;
        }

        Bundle extras = data.getExtras();
        if (null == extras) {
            return;
        }

        /**
         * 设备管理页面要求退出登录时，执行注销
         */
        if (resultCode == RESULT_USER_DEVICE_CODE) {
            // Runs the same logout as the button, but without the confirmation dialog that
            // MineView shows.
            if (extras.getInt("flag") == LOGOUT_TO_MAINE) {
                onClickLogout();
            }
        }
    }

    /**
     * Handles only message 0, which puts the stored sync time back into the view on the handler's
     * thread.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    String syncTime = SyncDeviceUtils.getSyncTime(InitApplication.getInstance());
                    mineView.syncTime(syncTime);
                    break;
                default:
                    break;
            }
        }
    }
}
