/*
 * Finishes setup of smart cameras found on the local network. It takes the found list from the
 * launching intent and shows how many were found. When the user taps connect, it builds a P2P host
 * record for each camera and stores it, then offers a choice: play the first host in the main
 * screen's video player, or open an activation dialog that pushes a new admin password to each
 * logged-on camera. Replies from the add, modify and password-change tasks all arrive in
 * MessageNotify, which matches each task handle against the fd maps, the logon statuses and
 * modifyP2PFd. onClickConnectionCamera must run before activation or either dialog button, because
 * it fills hostList, connectIp and activateDialog.
 */
package com.mobile.device.device.smartcamera;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.po.ConfigUserManagement;
import com.mobile.common.po.SmartIpcInfo;
import com.mobile.common.po.UserManagementParam;
import com.mobile.common.util.DensityUtil;
import com.mobile.common.util.L;
import com.mobile.common.util.NetWorkIPUtil;
import com.mobile.common.util.StatusBarUtil;
import com.mobile.common.util.T;
import com.mobile.common.vo.LogonStatus;
import com.mobile.device.remotesetting.smartcamera.CommomDialog;
import com.mobile.device.video.mvp.VideoPlayViewController;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.mobile.wiget.business.MessageCallBackController;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the delegate for the MfrmSmartSearchDevGuide view, receives task replies through
 * MessageCallBackController, takes main notifications from BusinessController (it ignores them)
 * and is the close listener for ActivateDialog.
 */
public class MfrmSmartSearchDevGuideController extends Activity implements MfrmSmartSearchDevGuide.MfrmSmartFindDevGuideDelegate,
        MessageCallBackController.MessageCallBackControllerListener,
        BusinessController.MainNotifyListener,
        ActivateDialog.OnCloseListener
{
    private MfrmSmartSearchDevGuide smartFindDevGuide = null;
    private String TAG = "MfrmSmartFindDevGuideController";
    /**
     * Cameras read from the LIST intent extra. Several methods take the first 22 characters of
     * each camera's QR code as its product id, and that id is the key used to find the camera's
     * logon status.
     */
    private ArrayList<SmartIpcInfo> smartIpcList = null;
    private static final int CONNECT_TYPE_P2P = 0;
    /**
     * Message code that getBundleData posts once, so that the handler writes the found-count text.
     */
    private final int MSG_FINDTEXT_SUCESS = 1;

    private static final int ACTIVE_RET_OPERATE_ADD_SUCCESS = 0;

    private static final int CHECK_USERNAME_PASSWORD = 5;

    /**
     * Return codes from addLocalP2PHost that show the "already exists" toast. Any other non-zero
     * code shows the add-failed toast instead.
     */
    private static final int ACTIVE_RET_OPERATE_ADD_EXIST = -30;
    private static final int ACTIVE_RET_OPERATE_DEVICE_EXIST = -32;

    /**
     * Taken from the "from" extra. When the user confirms cancel, 1 sets the main screen switch
     * flag to 1 and any other value sets it to 10.
     */
    private int fromTag;
    /**
     * Stays 0 unless the "searchType" extra is present. The value 1 forces smart IPC type 0 on
     * every host that is built.
     */
    private int searchType = 0;

    MediaPlayer mediaAudioPlayer;

    /**
     * Read only when searchType is not 1. Then a non-empty barCode gives smart IPC type 0, and a
     * null or empty one gives type 1.
     */
    private String barCode;

    ActivateDialog activateDialog;
    /**
     * Static, so every instance of this activity shares one handler. Each onCreate replaces it,
     * and onDestroy removes its pending messages.
     */
    public static MyHandler handler;

    /**
     * Set once from smartIpcList.size() in getBundleData and used only in the found-count text.
     */
    private int num;                        //局域网搜索到的摄像机数量

    /**
     * onCreate replaces this instance with one bound to this activity. Every task started here is
     * given that instance, so its reply reaches MessageNotify.
     */
    private MessageCallBackController messageCallBack = new MessageCallBackController();

    public static String LIST = "LIST";
    private Map<String, LogonStatus> logonStatusMap = new HashMap<String, LogonStatus>();
    /**
     * Maps a product id to the handle of its addHostById task. The entry is stored even when the
     * handle is -1. MessageNotify matches replies against it, and onDestroy stops each live task
     * and resets its entry to -1.
     */
    private Map<String, Long> addP2PMap = new HashMap<String, Long>();

    /**
     * Maps a product id to the handle of the modifyLocalP2PHost task started in devInfoSave.
     * MessageNotify and onDestroy use it the same way as addP2PMap.
     */
    private Map<String, Long> modifyP2PMap = new HashMap<String, Long>();
    /**
     * The save-or-modify choice dialog from showToastDialog. The modify button dismisses it, and
     * so does hiddenDiallog.
     */
    private AlertDialog alertDialog;

    /**
     * Countdown of password-change results still awaited. onClickActivateDevice and
     * onClickConnectionCamera reset it to the list size, and MessageNotify leaves the page when it
     * reaches 0.
     */
    private int curHostNum = 0;
    /**
     * Hosts built by onClickConnectionCamera, in list order. It stays null until that method runs,
     * and the play paths use element 0.
     */
    private List<com.mobile.common.vo.Host> hostList;

    /**
     * Last password entered in the activation dialog. MessageNotify writes it onto hosts and logon
     * entries once a change succeeds.
     */
    private String password;

    /**
     * Handle of the modify task that MessageNotify starts after a successful password change. It
     * is kept apart from modifyP2PMap, and -1 means no task.
     */
    private long modifyP2PFd = -1L;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_finddev_guid_controller);

        // Colors the status bar white only when StatusBarLightMode returns a non-zero value.
        if (StatusBarUtil.StatusBarLightMode(this) != 0){
            StatusBarUtil.initWindows(this, getResources().getColor(R.color.white));
        }

        smartFindDevGuide = (MfrmSmartSearchDevGuide) findViewById(R.id.smartFindDevMfrm);
        smartFindDevGuide.setDelegate(this);
        // Registers for main notifications, although MainNotifyFun does nothing with them.
        BusinessController.getInstance().setMainNotifyListener(this);
        messageCallBack = new MessageCallBackController(this);

        // Frees any earlier player before creating a new one. MediaPlayer.create returns null if
        // it fails, and playXiaotianSound checks for that null.
        releasePlayer();
        mediaAudioPlayer = MediaPlayer.create(this, R.raw.connect_success);
        playXiaotianSound();

        // The handler must exist before getBundleData runs, because that method posts a message to
        // it.
        initVaraible();
        getBundleData();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Starts page tracking for analytics. onPause ends it with the same page name, and the two
        // names must match for the page to pair up.
        MobclickAgent.onPageStart("配置向导-按提示音连接小天设备");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd("配置向导-按提示音连接小天设备");
        MobclickAgent.onPause(this);
    }

    /**
     * Starts the prompt sound only if a player exists and is not already playing, so repeated
     * calls do not restart it.
     */
    private void playXiaotianSound() {
        if (mediaAudioPlayer != null && !mediaAudioPlayer.isPlaying()) {
            mediaAudioPlayer.start();
        }
    }

    /**
     * Stops, releases and then nulls the player. Nulling it turns later calls to this method and
     * to playXiaotianSound into no-ops.
     */
    private void releasePlayer() {
        if (mediaAudioPlayer != null) {
            mediaAudioPlayer.stop();
            mediaAudioPlayer.release();
            mediaAudioPlayer = null;
        }
    }

    /**
     * 方法描述：变量初始化
     */
    private void initVaraible()
    {
        handler = new MyHandler();
    }

    /**
     * 方法描述：从Bundle中获取数据
     */
    private void getBundleData()
    {
        // Reads the found list and its size from the LIST extra, then reads "from", the optional
        // "searchType" and "barCode" from the extras bundle.
        Bundle bundle = getIntent().getExtras();
        if (getIntent() != null)
        {
            smartIpcList = (ArrayList<SmartIpcInfo>) getIntent().getSerializableExtra(LIST);
            num = smartIpcList.size();
        }
        //局域网搜索到的局域网摄像头数量

        if (bundle == null)
        {
            L.e(TAG,"bundle == null");
            return;
        }
        fromTag = bundle.getInt("from");

        // Overwrites the default of 0 only when the key is actually present in the bundle.
        if (bundle.get("searchType") != null)
        {
            searchType = bundle.getInt("searchType");
        }

        barCode = bundle.getString("barCode");

        // Posted only when the bundle exists. The handler then sets the found-count text on the
        // view.
        Message msg = new Message();
        msg.what = MSG_FINDTEXT_SUCESS;
        handler.sendMessage(msg);
    }

    /**
     * 描述:连接上智能摄像头
     */
    @Override
    public void onClickConnectionCamera()
    {
        // Records the phone's IP at connect time. onClickActivateDevice compares the current IP
        // with this value to confirm the phone is still on the same Wi-Fi.
        connectIp = NetWorkIPUtil.getIp(this);
        if (connectIp == null || connectIp.equals(""))
        {
            T.showShort(this, getResources().getString(
                    R.string.device_wifi_disconnect));
            return;
        }

        // Created here but shown only when the user picks the modify button in the choice dialog.
        activateDialog = new ActivateDialog(this, R.style.dialog);
        activateDialog.setListener(this);
        hostList = new ArrayList<>();
        // Resets the countdown to one slot per found camera.
        curHostNum = smartIpcList.size();
        for (int i = 0; i < smartIpcList.size(); i++)
        {
            com.mobile.common.vo.Host host = new com.mobile.common.vo.Host();

            String sproduct = null;
            // Returning here stops the whole loop. Neither devInfoSave nor the choice dialog runs,
            // and hostList keeps only the hosts built before this camera.
            if (smartIpcList.get(i).getQrcode().length() < 22)                  //如果扫描的二维码长度小于22，不符合要求，不添加
            {
                L.e("smartIpcList.get(i).getQrcode().length() <22");
                return;
            }
            // For example, a 24-digit code gives its first 22 digits, and that one string becomes
            // the host's id, caption and product id.
            if (TextUtils.isDigitsOnly(smartIpcList.get(i).getQrcode()))        //如果二维码全为数字形式，截取前22位productid
            {
                sproduct = smartIpcList.get(i).getQrcode().substring(0,
                        22);
            }
            host.setStrId(sproduct);
            host.setStrCaption(sproduct);
            host.setStrProductId(sproduct);
            // Every built host gets this fixed default password together with the user name admin.
            host.setPassword("1111");//DefaultDevicePwd


            // Takes the channel count from a host already known for the same QR code, and uses 1
            // when no such host exists.
            com.mobile.common.vo.Host qrCodehost = BusinessController
                    .getInstance().getHostInfoByQRcode(
                            smartIpcList.get(i).getQrcode());
            host.setUsername("admin");
            if (qrCodehost != null)
            {
                host.setiChannelCount(qrCodehost.getiChannelCount());
            } else
            {
                host.setiChannelCount(1);
            }
            host.setStrQrcode(smartIpcList.get(i).getQrcode());
            host.setStrOwnerId(AppMacro.APP_DEVICE_ID);

            host.setiConnType(com.mobile.common.macro.Enum.ConnType.P2P.getValue());

            host.setiDevTypeId(com.mobile.common.macro.Enum.DevType.SmartCamera.getValue());

            host.setStrDevTypeCaption(com.mobile.common.macro.Enum.ConnType.P2P.getName());
            // Picks the smart IPC type: searchType 1 gives 0. Otherwise a non-empty barCode gives
            // 0 and a null or empty one gives 1.
            if (searchType == 1)
            {
                host.setSmartIpcType(0);
            } else
            {
                if (barCode == null || barCode.equals(""))
                {
                    host.setSmartIpcType(1);
                } else
                {
                    host.setSmartIpcType(0);
                }
            }

            host.setAddress(smartIpcList.get(i).getIp());
            host.setiPort(3000);
            // An empty or null id stops the method here, so a non-digit code is not saved.
            if (TextUtils.isEmpty(host.getStrId()))
            {
                L.e("host == null");
                return;
            }
            hostList.add(host);
        }
        // Stores every built host first, then asks the user whether to play now or set a new
        // password.
        devInfoSave(hostList);

        showToastDialog();
    }

    /*
     * 修改设备密码或确定
     */
    private void showToastDialog()
    {
        // Shows the dialog before setting its window content and size. This lets the inflated
        // layout replace the default AlertDialog content.
        View addPassword = getLayoutInflater().inflate(
                R.layout.alertdialog_modify_device, null);
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(addPassword);
        TextView saveTxt = (TextView) addPassword
                .findViewById(R.id.alertdialog_saveTxt);
        TextView modifyTxt = (TextView) addPassword
                .findViewById(R.id.alertdialog_modifyTxt);

        DialogOnClickListener dialogOnClickListener = new DialogOnClickListener(dialog);
        modifyTxt.setOnClickListener(dialogOnClickListener);
        saveTxt.setOnClickListener(dialogOnClickListener);
        // Converts a dialog width of 286 dp into pixels; the height wraps its content.
        int width = DensityUtil.dip2px(this, 286);
        window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(false);
        // Clearing FLAG_ALT_FOCUSABLE_IM allows the input method to appear for views inside this
        // dialog.
        window.clearFlags(
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        alertDialog = dialog;
    }

    /**
     * One listener serves both buttons of the choice dialog and branches on the id of the clicked
     * view.
     */
    private class DialogOnClickListener implements View.OnClickListener{

        private AlertDialog view;

        private DialogOnClickListener(AlertDialog view){
            this.view = view;
        }

        @Override
        public void onClick(View view) {
            // The parameter hides the field of the same name, so the switch reads the id of the
            // clicked view.
            switch (view.getId()) {
                case R.id.alertdialog_modifyTxt:

                    // Modify: opens the activation dialog so a new password can be entered, then
                    // closes the choice dialog.
                    activateDialog.show();
                    alertDialog.dismiss();

                    break;
                case R.id.alertdialog_saveTxt:
                    // Save: sets the switch flag to 1, gives the first built host to the video
                    // player in a single-screen layout, opens the main screen with clear-top and
                    // finishes this page.
                    Intent intent = new Intent(MfrmSmartSearchDevGuideController.this, MainActivity.class);
                    MainActivity.SWITCH_FROM_TO_VIDEOPLAY = 1;
                    if(hostList.get(0) != null) {
                        VideoPlayViewController.getInstance()
                                .setHostInfoFromAddDevideUI(1, hostList.get(0));
                        VideoPlayViewController.getInstance()
                                .setScreenNum(1);
                    }
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                    break;
            }
        }
    }

    /**
     * 描述：激活设备
     */
    @Override
    public void onClickActivateDevice(Dialog dialog, String password)
    {
        // Ignores an empty password without showing any message.
        if (password == null || "".equals(password))
        {
            L.e("password == null");
            return;
        }

        String currentIp = NetWorkIPUtil.getIp(this);
        if (currentIp == null || currentIp.equals(""))
        {
            T.showShort(this, getResources().getString(
                    R.string.confirm_in_the_same_Wifi));
            return;
        }
        // 判断当前连接的WiFi是否与智能配置跳转过来存储的WiFi是否一致
        if (!currentIp.equals(connectIp))
        {
            T.showShort(this, getResources().getString(
                    R.string.confirm_in_the_same_Wifi));
            return;
        }

            // Saved so that MessageNotify can write it onto hosts and logon entries when the
            // change succeeds.
            this.password = password;
            // Each camera whose change cannot start takes one off the count here, and
            // MessageNotify takes one off per parsed reply. With 3 cameras and one not logged on,
            // the count drops to 2, and two replies bring it to 0.
            curHostNum = smartIpcList.size();
            // Builds one user-management config with deal 2 and a single admin entry that carries
            // the new password and auth 0x04. The same object is sent to every camera.
            ConfigUserManagement userManagement = new ConfigUserManagement();
            userManagement.deal = 2;
            UserManagementParam param = new UserManagementParam();
            param.username = "admin";
            param.password = password;
            param.auth = 0x04;
            userManagement.userManagementParamArray = new UserManagementParam[1];
            userManagement.userManagementParamArray[0] = param;

            for (int i = 0; i < smartIpcList.size(); i++)
            {
                String productId = null;
                if (TextUtils.isDigitsOnly(smartIpcList.get(i).getQrcode()))
                {
                    productId = smartIpcList.get(i).getQrcode().substring(0,
                            22);
                }
                // Looks up the camera's logon status by its 22-character product id.
                LogonStatus logonStatus = LogonController.getInstance()
                        .getLogonStatusById(productId);
                if (!logonStatus.isLogon())
                {
                    curHostNum = curHostNum - 1;
                    T.showShort(
                            this,
                            getResources()
                                    .getString(
                                            R.string.device_remotesetting_usersmanage_moify_password_fail));
                } else
                {
                    // Stops any earlier password-change task for this camera first, so
                    // MessageNotify only matches the newest handle.
                    if (logonStatus.getChangePasswordFd() != -1)
                    {
                        BusinessController.getInstance().stopTaskEx(
                                logonStatus.getChangePasswordFd());
                        logonStatus.setChangePasswordFd(-1);
                    }
                    // The handle is stored on the logon status before it is checked, so
                    // MessageNotify can match the reply by that handle.
                    long changePasswordFd = BusinessController.getInstance()
                            .sdkSetconfigEx(logonStatus.getLogonFd(),
                                    0,
                                    35,
                                    userManagement, messageCallBack);

                    logonStatus.setChangePasswordFd(changePasswordFd);
                    if (changePasswordFd == -1)
                    {
                        curHostNum = curHostNum - 1;
                        T.showShort(
                                this,
                                getResources()
                                        .getString(
                                                R.string.device_remotesetting_usersmanage_moify_password_fail));
                    } else
                    {
                        // A non-zero result from startTask counts as failure and takes this camera
                        // out of the countdown.
                        long ret = BusinessController.getInstance()
                                .startTask(logonStatus.getChangePasswordFd());
                        if (ret != 0)
                        {
                            curHostNum = curHostNum - 1;
                            T.showShort(
                                    this,
                                    getResources()
                                            .getString(
                                                    R.string.device_remotesetting_usersmanage_moify_password_fail));
                        }
                        else
                        {
                            // The progress circle appears as soon as any task starts.
                            // MessageNotify hides it when the count reaches 0.
                            smartFindDevGuide.showCircleProgress();
                        }
                    }

                }
            }
    }

    /**
     * 跳转到主界面并播放第一台设备
     */
    @Override
    public void hiddenDiallog()
    {
        // Called when the activation dialog closes. It does the same as the Save button and also
        // dismisses the choice dialog.
        Intent intent = new Intent(MfrmSmartSearchDevGuideController.this,
                MainActivity.class);
        MainActivity.SWITCH_FROM_TO_VIDEOPLAY = 1;
        if (hostList.get(0) != null)
        {
            VideoPlayViewController.getInstance().setHostInfoFromAddDevideUI(
                    1, hostList.get(0));
            VideoPlayViewController.getInstance().setScreenNum(1);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        alertDialog.dismiss();
        finish();
    }

    /**
     * 智能配置后存储在主机列表
     */
    private void devInfoSave(List<com.mobile.common.vo.Host> deviceInfoList)
    {
        // Current stored hosts. Each new host is matched against these by id to decide between
        // modify and add.
        List<com.mobile.common.vo.Host> mHostList = BusinessController
                .getInstance().getAllHosts();

        // A null or empty list does nothing.
        if (deviceInfoList == null || deviceInfoList.size() == 0)
        {
            return;
        }
        for (int i = 0; i < deviceInfoList.size(); i++)
        {
            if (deviceInfoList.get(i) == null)
            {
                continue;
            }
            if (deviceInfoList.get(i).getiConnType() == com.mobile.common.macro.Enum.ConnType.P2P
                    .getValue())
            {
                boolean isUpdate = false;

                // A stored host with the same id is updated through a modify task instead of being
                // added again.
                for (com.mobile.common.vo.Host host : mHostList)
                {
                    if (host.getStrId().equals(deviceInfoList.get(i).getStrId()))
                    {
                        long modifyP2PFd = BusinessController.getInstance()
                                .modifyLocalP2PHost(deviceInfoList.get(i),
                                        messageCallBack);
                        if (modifyP2PFd != -1)
                        {
                            BusinessController.getInstance().startTask(
                                    modifyP2PFd);
                        }
                        // The handle is recorded even when it is -1, so every updated host has an
                        // entry in modifyP2PMap.
                        modifyP2PMap.put(deviceInfoList.get(i)
                                .getStrProductId(), modifyP2PFd);

                        isUpdate = true;
                        break;
                    }
                }
                if (!isUpdate)
                {
                    // A non-zero islogin() adds the host locally and gets the result at once.
                    // Otherwise the host is added by an asynchronous addHostById task.
                    if (BusinessController.getInstance().islogin() != 0)
                    {
                        int ret = BusinessController.getInstance()
                                .addLocalP2PHost(deviceInfoList.get(i));
                        // Any non-zero result shows a toast and returns, so later hosts in the
                        // list are not stored.
                        if (ret != 0)
                        {
                            if (ret == ACTIVE_RET_OPERATE_ADD_EXIST)
                            {
                                T.showShort(this, R.string.device_is_already_exist);
                                return;
                            }
                            if (ret == ACTIVE_RET_OPERATE_DEVICE_EXIST)
                            {
                                T.showShort(this, R.string.device_is_already_exist);
                                return;
                            }
                            T.showShort(this, R.string.device_add_failed);
                            return;
                        } else
                        {
                            // After a successful local add, refreshes the logon host list, sets
                            // loop type 1 and checks the network status.
                            LogonController.getInstance().updateHostList();
                            LogonController.getInstance().setThreadLoopType(1);
                            LogonController.getInstance()
                                    .checkNetWorkStatus();
                        }
                        // Skips the asynchronous add below for this host.
                        continue;
                    }
                    if (deviceInfoList.get(i) == null)
                    {
                        T.showShort(this, R.string.device_add_failed);
                        return;
                    }
                    // The reply to this task arrives in MessageNotify, matched through addP2PMap.
                    long addP2PFd = BusinessController.getInstance()
                            .addHostById(deviceInfoList.get(i),
                                    messageCallBack);
                    if (addP2PFd == -1)
                    {
                        T.showShort(this, R.string.device_add_failed);
                    } else
                    {
                        long ret = BusinessController.getInstance().startTask(
                                addP2PFd);
                        if (ret != 0)
                        {
                            T.showShort(this, R.string.device_add_failed);
                        }
                    }
                    // Stored even when the handle is -1, in which case no reply will match it.
                    addP2PMap.put(deviceInfoList.get(i).getStrProductId(),
                            addP2PFd);
                }
            }
        }
    }

    /**
     * Both the cancel button and the back key come here. Going back to the main screen happens
     * only after the user confirms in the CommomDialog.
     */
    @Override
    public void onClickCancle()
    {
        // 弹出对话框跳出此操作
        final CommomDialog dialog = new CommomDialog(this, R.style.dialog);
        dialog.show();
        dialog.setTitle(getResources().getString(
                R.string.smart_camera_alert_false_config));
        dialog.setListener(new CommomDialog.OnCloseListener()
        {
            @Override
            public void onClick(Dialog dialog)
            {
                dialog.dismiss();
                activitySkipToMain(fromTag);
            }
        });
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        releasePlayer();
        // The handler is static, so its pending messages are removed here and cannot reach this
        // finished activity.
        handler.removeCallbacksAndMessages(null);

        // Stops any task still held by a found camera and marks it -1.
        for (int i = 0; i < smartIpcList.size(); i++)
        {
            SmartIpcInfo smartIpcInfo = smartIpcList.get(i);
            if (-1 != smartIpcInfo.getFd())
            {
                BusinessController.getInstance().stopTaskEx(
                        smartIpcInfo.getFd());
                smartIpcInfo.setFd(-1);
            }
        }

        // 未点击连接摄像机时主机列表尚未创建
        if (hostList == null)
        {
            return;
        }

        // For each built host, stops its add and modify tasks that are still live and writes -1
        // back into the map.
        for (int i = 0; i < hostList.size(); i++)
        {
            if (addP2PMap.get(hostList.get(i).getStrProductId()) != null)
            {
                long task = addP2PMap.get(hostList.get(i).getStrProductId());
                if (task != -1)
                {
                    BusinessController
                            .getInstance().stopTask(
                                    task);
                    task = -1;
                }
                addP2PMap.put(hostList.get(i).getStrProductId(), task);
            }
            if (modifyP2PMap.get(hostList.get(i).getStrProductId()) != null)
            {
                long task = modifyP2PMap.get(hostList.get(i).getStrProductId());
                if (task != -1)
                {
                    BusinessController
                            .getInstance().stopTask(
                                    task);
                    task = -1;
                }
                modifyP2PMap.put(hostList.get(i).getStrProductId(), task);
            }
        }
    }

    /**
     * Created in onCreate, so it handles messages on the main thread.
     */
    public class MyHandler extends Handler
    {
        @Override
        public void handleMessage(Message msg)
        {
            if (msg.what == MSG_FINDTEXT_SUCESS)
            {
                String title = getResources().getString(R.string.smart_camera_findout_dev);
                // Only the part of the title before the first '%' is kept. For a title "A%B" and
                // num 3, the text becomes "A 3 " followed by the device string.
                String[] splitTxt = title.split("%");
                smartFindDevGuide.setfindText(splitTxt[0] + " " + num + " " + getResources().getString(R.string.device));
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The back key is consumed and opens the cancel confirmation. Any other key returns false,
        // so it is reported as not handled.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            onClickCancle();
            return true;
        } else
            return false;
    }

    /**
     * Sets the main screen switch flag to 1 when fromPage is 1 and to 10 otherwise. It then opens
     * the main screen without the clear-top flag and finishes this page.
     */
    private void activitySkipToMain(int fromPage)
    {
        Intent intent = null;
        intent = new Intent(this, MainActivity.class);
        if (fromPage == 1)
        {
            MainActivity.SWITCH_FROM_TO_VIDEOPLAY = 1;
        } else
        {
            MainActivity.SWITCH_FROM_TO_VIDEOPLAY = 10;
        }
        startActivity(intent);
        finish();
    }

    /**
     * IP captured in onClickConnectionCamera and checked again in onClickActivateDevice.
     */
    private String connectIp;

    /**
     * Handles every task reply in four passes: password changes, matched through each camera's
     * logon status; adds, through addP2PMap; modifies, through modifyP2PMap; and the single
     * modifyP2PFd. All four passes run for every reply, except that an empty buf in the first pass
     * returns from the whole method.
     */
    @Override
    public void MessageNotify(long fd, String buf, int buf_size, int param)
    {
        // 先判断其是否为智能摄像头修改密码的回调
        for (SmartIpcInfo smartIpcInfo : smartIpcList)
        {
            LogonController logonController = LogonController.getInstance();
            // Uses the same 22-character product id as onClickActivateDevice to find the camera's
            // logon status.
            String id = smartIpcInfo.getQrcode().substring(0, 22);
            LogonStatus logonStatus = logonController.getLogonStatusById(id);
            if (logonStatus == null)
            {
                continue;
            }
            // Only the camera whose current password-change handle equals fd is handled here.
            if (fd != logonStatus.getChangePasswordFd())
            {
                continue;
            }

            // 回来是智能摄像头修改密码接口的回调
            if (buf == null || "".equals(buf))
            {
                L.e("buf == null ");
                return;
            }
            int res;
            try
            {
                // buf is JSON whose "ret" field is 0 on success.
                JSONObject object = new JSONObject(buf);
                res = object.getInt("ret");
                Intent intent;
                intent = new Intent(this, MainActivity.class);
                if (res == 0)
                {
                    // On success, the logon host is set to P2P with the new password and kept in
                    // the host field for the modifyP2PFd reply below.
                    host = logonStatus.getHost();
                    host.setiConnType(com.mobile.common.macro.Enum.ConnType.P2P.getValue());
                    host.setPassword(password);

                    boolean isRepeat = false;
                    List<com.mobile.common.vo.Host> hostList = BusinessController
                            .getInstance().getAllHosts();

                    // If the host is already stored, any earlier modify task is stopped and a new
                    // one is started. Its reply is handled in the fd == modifyP2PFd block.
                    for (com.mobile.common.vo.Host host1 : hostList)
                    {
                        if (host1.getStrId().equals(host.getStrId()))
                        {
                            isRepeat = true;
                            if (modifyP2PFd != -1)
                            {
                                BusinessController.getInstance().stopTask(
                                        modifyP2PFd);
                                modifyP2PFd = -1;
                            }
                            modifyP2PFd = BusinessController
                                    .getInstance()
                                    .modifyLocalP2PHost(host,
                                            messageCallBack);
                            if (modifyP2PFd != -1)
                            {
                                BusinessController.getInstance().startTask(
                                        modifyP2PFd);
                            }
                            break;
                        }
                    }
                    int ret = 0;
                    // If the host is not stored yet, it is added locally, and any non-zero result
                    // shows toasts.
                    if (!isRepeat)
                    {
                        ret = BusinessController.getInstance()
                                .addLocalP2PHost(host);
                        if (ret != 0)
                        {
                            if (ret == ACTIVE_RET_OPERATE_ADD_EXIST)
                            {
                                T.showShort(this, R.string.device_is_already_exist);
                            }
                            if (ret == ACTIVE_RET_OPERATE_DEVICE_EXIST)
                            {
                                T.showShort(this, R.string.device_is_already_exist);
                            }
                            T.showShort(this, R.string.device_add_failed);
                        }

                        // Updates the logon entry with the new password and shows the success
                        // toast. The host is queued for the video player only when the local add
                        // returned 0.
                        LogonController.getInstance().changeLogonHostInfo(
                                logonStatus.getHost().getStrId(), password);
                        T.showShort(this,
                                        R.string.device_remotesetting_usersmanage_moify_password_success);
                        if (ret == 0)
                        {
                            MainActivity.SWITCH_FROM_TO_VIDEOPLAY = 1;
                            VideoPlayViewController
                                    .getInstance()
                                    .setHostInfoFromAddDevideUI(
                                            1, logonStatus.getHost());
                            VideoPlayViewController.getInstance().setScreenNum(1);
                        }
                    }
                }
                // curHostNum starts at smartIpcList.size() and drops by one for every device whose
                // task did not start and every parsed password-change reply, whether it succeeded
                // or failed. When the last reply
                // arrives, the page goes to MainActivity. A reply whose JSON fails to parse never
                // decrements it.
                curHostNum = curHostNum - 1;
                if (curHostNum == 0)
                {
                    smartFindDevGuide.hideCircleProgress();
                    activateDialog.dismiss();
                    // The same intent to the main screen is used whether the change succeeded or
                    // failed.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            } catch (JSONException e)
            {
                L.e("JSONException e error ");
                e.printStackTrace();
            }
        }

        // 推送设备ID回调
        for (com.mobile.common.vo.Host host : hostList)
        {
            if (addP2PMap.containsKey(host.getStrProductId())
                    && fd == addP2PMap.get(host.getStrProductId()))
            {
                try
                {
                    JSONObject jsonObject = new JSONObject(buf);
                    int ret = jsonObject.getInt("ret");
                    // 0 refreshes the logon host list and checks the network. -10 reads
                    // content.ownerCaption and names it in the toast when it is not empty. -22 and
                    // any other code show fixed messages.
                    if (ret == 0)
                    // 新增设备回调
                    {
                        LogonController.getInstance().updateHostList();
                        LogonController.getInstance().setThreadLoopType(1);
                        LogonController.getInstance()
                                .checkNetWorkStatus();
                    }
                    else if (ret == -10)
                    {
                        // getJSONObject and getString throw JSONException when the key is missing;
                        // the catch below handles that.
                        String owner_caption = jsonObject.getJSONObject("content").getString("ownerCaption");
                        if (TextUtils.isEmpty(owner_caption))
                        {
                            T.showShort(this, R.string.device_notaddtwice);
                        }else {
                            T.showShort(this, getResources().getString(
                                    R.string.device_notaddtwice_one) + owner_caption + getResources().getString(
                                    R.string.device_notaddtwice_two)+ getResources().getString(
                                    R.string.device_notaddtwice_three));
                        }
                    }
                    else if (ret == -22)
                    {
                        T.showShort(this, R.string.device_notregister);
                    }
                    else
                    {
                        T.showShort(this, R.string.device_add_failed);
                    }
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        }

        for (com.mobile.common.vo.Host host : hostList)
        {
            if (modifyP2PMap.containsKey(host.getStrProductId())
                    && fd == modifyP2PMap.get(host.getStrProductId()))
            {
                try
                {
                    JSONObject jsonObject = new JSONObject(buf);
                    int ret = jsonObject.getInt("ret");
                    // On success, logs the host off by id, refreshes the host list, sets loop type
                    // 1 and checks the network.
                    if (ret == 0)
                    // 修改设备回调
                    {
                        LogonController.getInstance().logoffHost(host.getStrId());
                        LogonController.getInstance().updateHostList();
                        LogonController
                                .getInstance()
                                .setThreadLoopType(1);
                        LogonController.getInstance()
                                .checkNetWorkStatus();
                    } else if (ret == -30)
                    {
                        T.showShort(this, R.string.device_videoplay_favoritecolection_group_name_is_existed);
                    } else if (ret == -31)
                    {
                        T.showShort(this, R.string.device_is_already_exist);
                    } else
                    {
                        T.showShort(this, R.string.device_error_default_hint);
                    }
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        }

        // Reply to the modify task started after a password change. It uses the host and password
        // fields set in the first pass.
        if (fd == modifyP2PFd)
        {
            try
            {
                JSONObject jsonObject = new JSONObject(buf);
                int ret = jsonObject.getInt("ret");
                if (ret == 0)
                // 修改设备回调
                {
                    // On success, writes the new password into the logon entry and queues this
                    // host for single-screen playback.
                    LogonController.getInstance().changeLogonHostInfo(
                            host.getStrId(), password);
                    T.showShort(this,
                            R.string.device_remotesetting_usersmanage_moify_password_success);
                    MainActivity.SWITCH_FROM_TO_VIDEOPLAY = 1;
                    VideoPlayViewController.getInstance()
                            .setHostInfoFromAddDevideUI(1, host);
                    VideoPlayViewController.getInstance()
                            .setScreenNum(1);
                } else if (ret == -30)
                {
                    T.showShort(this, R.string.device_videoplay_favoritecolection_group_name_is_existed);
                } else if (ret == -31)
                {
                    T.showShort(this, R.string.device_is_already_exist);
                } else
                {
                    T.showShort(this, R.string.device_error_default_hint);
                }
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Host whose password change succeeded most recently. It is set in MessageNotify and read by
     * the modifyP2PFd reply branch.
     */
    private com.mobile.common.vo.Host host;

    /**
     * Does nothing, so the notifications registered for in onCreate have no effect here.
     */
    @Override
    public void MainNotifyFun(int nNotifyID, int nParam1, String strParam2,
                              int nParam3, Object pParam4)
    {
    }
}
