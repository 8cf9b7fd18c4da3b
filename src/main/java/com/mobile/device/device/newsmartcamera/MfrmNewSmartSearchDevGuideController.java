/*
 * Drives the guide screen shown after a smart camera is found. It plays a connect sound, reads the
 * camera and host passed in the intent, and saves that host as a local P2P device when the user
 * connects. Saving a host that is already known runs an asynchronous modify task whose fd is kept
 * in modifyP2PFd. MessageNotify matches the reply by that fd and moves on to the password screen,
 * while a new host is added synchronously and goes there at once. Activation changes the admin
 * password through the camera's logon session, and cancel or back saves the host after a confirm
 * dialog and returns to MainActivity.
 */
package com.mobile.device.device.newsmartcamera;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.macro.Enum.ConnType;
import com.mobile.common.po.ConfigUserManagement;
import com.mobile.common.po.SmartIpcInfo;
import com.mobile.common.po.UserManagementParam;
import com.mobile.common.util.DensityUtil;
import com.mobile.common.util.L;
import com.mobile.common.util.NetWorkIPUtil;
import com.mobile.common.util.StatusBarUtil;
import com.mobile.common.util.T;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.LogonStatus;
import com.mobile.device.device.smartcamera.ActivateDialog;
import com.mobile.device.remotesetting.smartcamera.CommomDialog;
import com.mobile.device.video.mvp.VideoPlayViewController;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.mobile.wiget.business.MessageCallBackController;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the delegate of the MfrmNewSmartSearchDevGuide view, receives task replies as a
 * MessageCallBackController listener, and is the close callback of ActivateDialog.
 */
public class MfrmNewSmartSearchDevGuideController extends Activity implements MfrmNewSmartSearchDevGuide.MfrmSmartFindDevGuideDelegate,MessageCallBackController.MessageCallBackControllerListener, BusinessController.MainNotifyListener, ActivateDialog.OnCloseListener {

    private MfrmNewSmartSearchDevGuide smartFindDevGuide = null;

    private String TAG = "MfrmSmartFindDevGuideController";
    /**
     * Intent extras key under which the caller puts the SmartIpcInfo that getBundleData reads.
     */
    public static String LIST = "LIST";
    
    /**
     * Holds the dialog built by showToastDialog, so that DialogOnClickListener and hiddenDiallog
     * can dismiss it through this field.
     */
    private AlertDialog alertDialog;
    
    private SmartIpcInfo smartIpcInfo = null;
    /**
     * Stays 0 when the extras carry no searchType entry.
     */
    private int searchType = 0;
    /**
     * Return codes of addLocalP2PHost checked in onClickConnectionCamera: -30 means the name is
     * taken and -32 means the device is already stored.
     */
    private final static int  ACTIVE_RET_OPERATE_ADD_EXIST = -30;
    private final static int  ACTIVE_RET_OPERATE_DEVICE_EXIST = -32;
    private final static int  ACTIVE_RET_OPERATE_ADD_SUCCESS = 0;
    /**
     * Request code that onActivityResult reacts to.
     */
    private final static int MODIFY_PASSWORD = 10;
    /**
     * Camera record from the extras. Its caption and connection type are written before it is
     * saved, and it is handed on to the password screen and the video player.
     */
    private Host host;
    /**
     * Caller id from the "from" extra. It is passed to the password screen and to
     * activitySkipToMain, where 1 selects a different MainActivity switch value than any other
     * number.
     */
    private int fromTag;
    // 局域网IP
    private String connectIp;
    /**
     * Set only by onClickActivateDevice, so it is still null when the password screen opens if
     * activation never ran.
     */
    private String currentIp;

    private String barCode;
    /**
     * Name chosen in onClickConnectionCamera, including any number suffix; MessageNotify and
     * onClickCancle reuse it.
     */
    private String caption;
    private String password;

    /**
     * Replaced in onCreate by an instance bound to this activity, so that task replies reach
     * MessageNotify.
     */
    private MessageCallBackController messageCallBack = new MessageCallBackController();

    private Map<String, LogonStatus> logonStatusMap = new HashMap<String, LogonStatus>();
    /**
     * Created in onCreate from the connect_success clip; it is null after releasePlayer or when
     * MediaPlayer.create fails.
     */
    MediaPlayer mediaAudioPlayer = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must run before setContentView, or Android throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {   //4.4及以上
            //4.4及以上修改状态栏
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // Lays the content out behind the status and navigation bars, with the status bar then
            // made transparent.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            StatusBarUtil.setStatusBarColor(this, Color.TRANSPARENT);
            StatusBarUtil.StatusBarLightMode(this);
        }
        setContentView(R.layout.activity_new_smart_finddev_guid_controller);
        smartFindDevGuide = (MfrmNewSmartSearchDevGuide) findViewById(R.id.smartFindDevMfrm);
        smartFindDevGuide.setDelegate(this);
        BusinessController.getInstance().setMainNotifyListener(this);
        messageCallBack = new MessageCallBackController(this);
        // Frees any earlier player before a new one is created, so only one is held at a time.
        releasePlayer();
        mediaAudioPlayer = MediaPlayer.create(this, R.raw.connect_success);
        playXiaotianSound();
        // Reads the extras last; nothing above depends on host or smartIpcInfo.
        getBundleData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPageStart here and onPageEnd in onPause use the same page name so the analytics
        // library can pair them.
        MobclickAgent.onPageStart("配置向导-按提示音连接小天设备");  //手动统计页面，"配置向导-按提示音连接小天设备"为页面名称
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("配置向导-按提示音连接小天设备");
        MobclickAgent.onPause(this);
    }

    private void playXiaotianSound(){
        // The null check covers MediaPlayer.create returning null for a clip it cannot prepare,
        // and the field set to null by releasePlayer.
        if (mediaAudioPlayer != null) {
            if (!mediaAudioPlayer.isPlaying()) {
                mediaAudioPlayer.start();
            }
        }
    }

    /**
     * Stops and releases the player, then nulls the field so later calls see no player.
     */
    private void releasePlayer(){
        if (mediaAudioPlayer != null) {
            mediaAudioPlayer.stop();
            mediaAudioPlayer.release();
            mediaAudioPlayer = null;
        }
    }

    /**
     * Without extras, every field stays at its default, including a null host and smartIpcInfo.
     */
    private void getBundleData() {
        //获取传递过来的信息
        final Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            //获取简单的智能ipc信息
            smartIpcInfo = (SmartIpcInfo) bundle.getSerializable(LIST);
            //从哪个界面跳转来的
            fromTag = bundle.getInt("from");
            // getInt returns 0 for a missing key, which matches the field's default.
            if (bundle.get("searchType") != null) {
                //搜索设备的类型
                searchType = bundle.getInt("searchType");
            }
            //二维码
            barCode = bundle.getString("barCode");

            if (bundle.getSerializable("host") != null) {
                //获取传过来的host
                host = (Host) bundle.getSerializable("host");
            }
        } else {
            L.e(TAG, "bundle == null");
        }
    }

    /**
     * Called by the view with the name the user entered. It needs a network IP and picks a
     * caption. Then it either restarts a modify task for a host already stored, with the reply
     * handled in MessageNotify, or adds the host directly and opens the password screen.
     */
    @Override
    public void onClickConnectionCamera(String caption) {
        connectIp = NetWorkIPUtil.getIp(MfrmNewSmartSearchDevGuideController.this);
        // A null or empty IP means the phone has no network address, so nothing is saved.
        if (null == connectIp || connectIp.equals("")) {
            T.showShort(this, getResources().getString(R.string.device_wifi_disconnect));
        } else {
            // A positive return value i is appended to the name: "Cam" with i = 2 gives "Cam2".
            // Zero or a negative value keeps the name as typed.
            int i = LogonController.getInstance().getSmartHostList(caption);
            if (i > 0) {
                this.caption = caption + i;
                host.setStrCaption(caption + i);
            } else {
                this.caption = caption;
                host.setStrCaption(caption);
            }
            host.setiConnType(ConnType.P2P.getValue());
            boolean isContains = false;
            List<Host> hostList = BusinessController.getInstance().getAllHosts();
            // Matches stored hosts by getStrId; the first match decides and the loop breaks.
            for (Host dev : hostList) {
                if (dev.getStrId().equals(host.getStrId())) {
                    isContains = true;
                    // Any modify task still running from an earlier tap is stopped, so only the
                    // newest fd is tracked.
                    if (modifyP2PFd != -1) {
                        BusinessController.getInstance().stopTask(modifyP2PFd);
                        modifyP2PFd = -1;
                    }
                    modifyP2PFd = BusinessController.getInstance().modifyLocalP2PHost(host, messageCallBack);//一搜索到就加入数据库，然后跳转到修改密码界面
                    if (modifyP2PFd == -1) {
                        T.showShort(this, R.string.device_modify_failed);
                        return;
                    }
                    // startTask returns 0 on success; the spinner then stays up until
                    // MessageNotify hides it.
                    long ret = BusinessController.getInstance().startTask(modifyP2PFd);
                    if (ret == 0) {
                        smartFindDevGuide.showCircleProgress();
                    } else {
                        T.showShort(this, R.string.device_modify_failed);
                    }
                    break;
                }
            }
            if (!isContains) {
                // A new host is added synchronously, so its result is checked right here rather
                // than in MessageNotify.
                int ret = BusinessController.getInstance().addLocalP2PHost(host);
                if (ret == ACTIVE_RET_OPERATE_ADD_EXIST) {
                    T.showShort(this, R.string.device_name_is_already_exist);
                    return;
                } else if (ret == ACTIVE_RET_OPERATE_DEVICE_EXIST) {
                    T.showShort(this, R.string.device_is_already_exist);
                    return;
                } else {
                    // Any other return code, including 0, counts as added.
                    onClickModifyPWD();
                }
            }
        }
    }

    /**
     * 显示toash
     */
    private void showToastDialog() {
        // Builds a fixed-size custom dialog with confirm, cancel and close views, all handled by
        // DialogOnClickListener.
        LayoutInflater inflater2 = getLayoutInflater();
        View layout2 = inflater2.inflate(
                R.layout.alert_dialog_new_smart_modify_device, null);
        final AlertDialog dlag = new AlertDialog.Builder(this).create();
        // The dialog is shown first, and its content is replaced with the custom layout
        // afterwards.
        dlag.show();
        dlag.setContentView(layout2);

        TextView modify_pwd = (TextView) layout2
                .findViewById(R.id.txt_modify_pwd);
        TextView cancel = (TextView) layout2
                .findViewById(R.id.txt_cancel);
        ImageView img_modify_pwd_close = (ImageView) layout2.findViewById(R.id.img_modify_pwd_close);

        modify_pwd.setOnClickListener(new DialogOnClickListener(dlag));
        cancel.setOnClickListener(new DialogOnClickListener(dlag));
        img_modify_pwd_close.setOnClickListener(new DialogOnClickListener(dlag));
        // Fixed size of 280 x 326 dp, converted to pixels for the current screen density.
        int width = DensityUtil.dip2px(this, 280);
        int height = DensityUtil.dip2px(this, 326);
        dlag.getWindow().setLayout(width, height);
        //点击空白处不会消失,点击返回键会消失
        dlag.setCanceledOnTouchOutside(false);
        dlag.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        alertDialog = dlag;
    }

    /**
     * 修改密码
     */
    private void onClickModifyPWD() {
        // Passes the collected state to the password screen and finishes, so pressing back there
        // does not return here.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("from", fromTag);
        bundle.putString("currentIp", currentIp);
        bundle.putString("connectIp", connectIp);
        bundle.putSerializable("host", host);
        bundle.putSerializable("smartIpcInfo", smartIpcInfo);
        intent.putExtras(bundle);
        intent.setClass(this, MfrmNewSmarModifyPwdViewController.class);
        startActivity(intent);
        finish();

    }

    /**
     * 激活设备
     */
    @Override
    public void onClickActivateDevice(Dialog dialog, String pwd) {
        // Changes the admin password on the camera through its existing logon session. A null or
        // empty password is only logged, and the dialog stays open.
        if (pwd == null || "".equals(pwd)) {
            L.e("password == null");
            return;
        }
        //连接上wifi
        currentIp = NetWorkIPUtil.getIp(MfrmNewSmartSearchDevGuideController.this);
        if (currentIp == null || currentIp.equals("")) {
            T.showShort(this, getResources().getString(R.string.confirm_in_the_same_Wifi));
        } else {
            // The phone must still have the IP it had at connect time; otherwise the user is asked
            // to join the same Wi-Fi.
            if (currentIp.equals(connectIp)) {
                this.password = pwd;
                ConfigUserManagement userManagement = new ConfigUserManagement();
                // One entry edits the "admin" account with the new password; the values 2 and 4
                // are passed through as they are.
                userManagement.deal = 2;

                UserManagementParam add_modi_user = new UserManagementParam();
                add_modi_user.username = "admin";
                add_modi_user.password = pwd;
                add_modi_user.auth = 4;
                userManagement.userManagementParamArray = new UserManagementParam[1];
                userManagement.userManagementParamArray[0] = add_modi_user;
                String key = null;
                // The lookup key is the first 22 characters of a QR code that is all digits. A
                // shorter digit-only code throws at substring. For a non-numeric code the key
                // stays null, and the lookup finds nothing.
                if (TextUtils.isDigitsOnly(smartIpcInfo.getQrcode())) {
                    key = smartIpcInfo.getQrcode().substring(0, 22);//使用数字型二维码进行判断
                }
                // The camera saved on connect is logged on by LogonController under its id.
                LogonStatus logonStatus = LogonController.getInstance().getLogonStatusById(key);
                // Without an entry that is logged on, the change ends in the failure toast.
                if (logonStatus != null && logonStatus.isLogon()) {
                    // A password task still registered on this session is stopped first, so only
                    // one runs.
                    if (logonStatus.getChangePasswordFd() != -1) {
                        BusinessController.getInstance().stopTaskEx(logonStatus.getChangePasswordFd());
                        logonStatus.setChangePasswordFd(-1L);
                    }
                    // 35: 修改用户配置
                    long changePwdFd = BusinessController.getInstance().sdkSetconfigEx(
                            logonStatus.getLogonFd(), 0, 35, userManagement, messageCallBack);
                    // The fd is stored even when it is -1, and -1 also marks the session as having
                    // no running task.
                    logonStatus.setChangePasswordFd(changePwdFd);
                    if (changePwdFd == -1) {
                        T.showShort(MfrmNewSmartSearchDevGuideController.this, getResources().getString(R.string.device_remotesetting_usersmanage_moify_password_fail));
                    } else {
                        // startTask returns 0 when the task has started; the spinner is shown only
                        // then.
                        long i = BusinessController.getInstance().startTask(logonStatus.getChangePasswordFd());
                        if (i != 0) {
                            T.showShort(MfrmNewSmartSearchDevGuideController.this, getResources().getString(R.string.device_remotesetting_usersmanage_moify_password_fail));
                        } else {
                            smartFindDevGuide.showCircleProgress();
                        }
                    }
                } else {
                    T.showShort(MfrmNewSmartSearchDevGuideController.this, getResources().getString(R.string.device_remotesetting_usersmanage_moify_password_fail));
                }
            } else {
                T.showShort(MfrmNewSmartSearchDevGuideController.this, getResources().getString(R.string.confirm_in_the_same_Wifi));
            }
        }
    }

    /**
     * 修改名字
     */
    private void modifyHostCaption() {
        // Restarts the modify task with the current caption. Once the task has started, it copies
        // the caption into LogonController's cached host without waiting for the reply.
        if (caption == null || "".equals(caption)) {
            return;
        }
        if (host == null) {
            return;
        }
        host.setStrCaption(caption);
        if (modifyP2PFd != -1) {
            BusinessController.getInstance().stopTask(modifyP2PFd);
            modifyP2PFd = -1;
        }
        modifyP2PFd = BusinessController.getInstance().modifyLocalP2PHost(host, messageCallBack);//一搜索到就加入数据库
        if (modifyP2PFd == -1) {
            T.showShort(this, R.string.device_modify_failed);
            return;
        }
        long l = BusinessController.getInstance().startTask(modifyP2PFd);
        if (l != 0) {
            T.showShort(this, R.string.device_modify_failed);
            return;
        }
        Host host1 = LogonController.getInstance().getHostById(host.getStrId());
        if (host1 != null) {
            host1.setStrCaption(caption);
        }
    }

    /**
     * dialog取消
     */
    private void dialogCancel() {
        // Opens MainActivity on the video page with this host in a single window. CLEAR_TOP
        // together with finish drops the screens stacked above MainActivity.
        Intent intent = new Intent(MfrmNewSmartSearchDevGuideController.this, MainActivity.class);// 跳转到视频界面
        MainActivity.SWITCH_FROM_TO_VIDEOPLAY = 1;
        VideoPlayViewController.getInstance().setHostInfoFromAddDevideUI(1, host);
        VideoPlayViewController.getInstance().setScreenNum(1);// 只放开一个窗体
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     *  "激活"界面弹出框
     */
    @Override
    public void hiddenDiallog() {
        // Makes the same jump as dialogCancel but also dismisses alertDialog; it runs as
        // ActivateDialog's close callback.
        Intent intent = new Intent(MfrmNewSmartSearchDevGuideController.this, MainActivity.class);// 跳转到视频界面
        MainActivity.SWITCH_FROM_TO_VIDEOPLAY = 1;
        VideoPlayViewController.getInstance().setHostInfoFromAddDevideUI(1, host);
        VideoPlayViewController.getInstance().setScreenNum(1);// 只放开一个窗体
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        alertDialog.dismiss();
        finish();
    }

    /**
     * ping操作
     */
    private boolean pingIpAddress(String ipAddress) {
        // Sends one packet with a 2 second deadline, and exit status 0 means a reply came. waitFor
        // blocks the calling thread until ping exits, and an I/O or interrupt error counts as
        // unreachable.
        try {
            Process process = Runtime.getRuntime().exec(
                    "/system/bin/ping -c 1 -w 2 " + ipAddress);
            int status = process.waitFor();

            if (status == 0) {
                return true;
            } else {
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } catch (InterruptedException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * -1 means no modify task. Callers stop the old fd before storing a new one, and onDestroy
     * stops whatever remains.
     */
    private long modifyP2PFd = -1;
    private long modifyP2PCancelFd = -1;

    //修改或者新增P2P设备
    private void devInfoSaveByModify(Host host) {
        // Runs the same find-or-add as onClickConnectionCamera, but the modify task's fd stays
        // local. MessageNotify matches only modifyP2PFd, so it shows nothing for this task.
        if (host == null) {
            return;
        }
        boolean isContains = false;
        int ret = -1;
        host.setiConnType(ConnType.P2P.getValue());
        List<Host> hostList = BusinessController.getInstance().getAllHosts();
        for (Host dev : hostList) {
            if (dev.getStrId().equals(host.getStrId())) {
                isContains = true;
                long fd = BusinessController.getInstance().modifyLocalP2PHost(host, messageCallBack);
                ret = -1;
                if (fd != -1) {
                    long l = BusinessController.getInstance().startTask(fd);
                    if (l < 0) {
                        ret = -1;
                    } else if (l == 0) {
                        ret = 0;
                    } else {
                        ret = 1;
                    }
                }
                break;
            }
        }
        if (!isContains) {
            // The add result is not checked, because the caller leaves the screen either way.
            BusinessController.getInstance().addLocalP2PHost(host);
        }
    }

    @Override
    public void onClickCancle() {
        // Asks for confirmation first. Only the dialog's listener saves the host and leaves, so
        // dismissing the dialog keeps the user on this screen.
        final CommomDialog dialog = new CommomDialog(this, R.style.dialog);
        dialog.show();
        dialog.setTitle(getResources().getString(R.string.smart_camera_alert_false_config));
        dialog.setListener(new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                // caption is set only by onClickConnectionCamera, so it can still be empty here,
                // and the default name is used instead.
                if (null == caption || caption.equals("")) {//避免二维码跳转设备名称为空
                    caption = getResources().getString(R.string.new_smart_default_name);
                }
                // Uses the same suffix rule as on connect: the default name with i = 1 gets "1"
                // appended. The caption field itself keeps no suffix.
                int i = LogonController.getInstance().getSmartHostList(caption);
                if (i > 0) {
                    host.setStrCaption(caption + i);
                } else {
                    host.setStrCaption(caption);
                }

                devInfoSaveByModify(host);
                activitySkipToMain(fromTag);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player and stops the search task held in smartIpcInfo and any modify task.
        // Each fd is reset to -1 so it is not stopped twice.
        releasePlayer();
        if(smartIpcInfo != null){
            if (-1 != smartIpcInfo.getFd()) {
                BusinessController.getInstance().stopTaskEx(smartIpcInfo.getFd());
                smartIpcInfo.setFd(-1);
            }
        }
        if(modifyP2PFd != -1){
            BusinessController.getInstance().stopTask(modifyP2PFd);
            modifyP2PFd = -1;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and routed to the same confirm dialog as cancel; other keys return
        // false without reaching super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onClickCancle();
            return true;
        }

        return false;
    }

    /**
     * 跳转到相应的activity上
     *
     * @param fromTag 从哪个界面跳转来的
     */
    private void activitySkipToMain(int fromTag) {
        Intent intent = new Intent(MfrmNewSmartSearchDevGuideController.this, MainActivity.class);// 跳转到视频界面
        // fromTag 1 sets the switch to 1, and any other value sets it to 10.
        if (fromTag == 1) {
            MainActivity.SWITCH_FROM_TO_VIDEOPLAY = 1;
        } else {
            MainActivity.SWITCH_FROM_TO_VIDEOPLAY = 10;
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }


    @Override
    public void MessageNotify(long msgId, String msgContent, int msgType, int errorId) {
        try {
            // Only replies for the tracked modify task are handled; replies for any other fd are
            // ignored here.
            if (modifyP2PFd == msgId) {
                smartFindDevGuide.hideProgressBar();
                // The spinner is hidden before parsing, so it does not stay up on an empty or
                // malformed reply.
                if (TextUtils.isEmpty(msgContent)) {
                    L.e("MessageNotify buf == null");
                    return;
                }
                JSONObject obj = new JSONObject(msgContent);
                // optInt yields 0 when "ret" is missing, which counts as success.
                int ret = obj.optInt("ret");
                if(ret == 0){
                    // The cached host in LogonController gets the new caption as well before the
                    // password screen opens.
                    Host host1 = LogonController.getInstance().getHostById(host.getStrId());
                    if (host1 != null) {
                        host1.setStrCaption(caption);
                    }
                    onClickModifyPWD();
                } else if (ret == -30) {
                    T.showShort(this, R.string.device_videoplay_favoritecolection_group_name_is_existed);
                } else if (ret == -31) {//已经添加到手机中了
                    T.showShort(this, R.string.device_is_already_exist);
                } else {
                    // Unknown codes are shown after a generic hint; for example, ret = -5 shows
                    // the hint followed by -5.
                    T.showShort(this, getResources().getString(R.string.device_error_default_hint) + ret);
                }
            }
        } catch (JSONException e) {
            // A malformed reply is only printed, and the spinner is already hidden.
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to request code 10 with RESULT_OK. A missing bundle or an empty password
        // reopens the cancel dialog, while a missing password key gives null and changes nothing.
        if (requestCode == MODIFY_PASSWORD && resultCode == RESULT_OK) {
            //修改密码页面返回，根据传回的密码判断结果
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                onClickCancle();
            } else {
                //从修改密码的页面获取密码
                String password = bundle.getString("password");
                if ("".equals(password)) {
                    onClickCancle();
                }
            }
        }
    }

    /**
     * Tells the three dialog views apart by id. It works on the activity's alertDialog field
     * rather than its own dialog field, and nulls that field after dismissing.
     */
    private class DialogOnClickListener implements View.OnClickListener {

        private AlertDialog dialog;

        private DialogOnClickListener(AlertDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // Confirm opens the password screen, cancel leaves for the video page, and the
                // close icon only dismisses the dialog so the user stays here.
                case R.id.txt_modify_pwd://确定
                    alertDialog.dismiss();
                    alertDialog = null;
                    onClickModifyPWD();
                    break;
                case R.id.txt_cancel://这里用于点击关闭整个界面
                    alertDialog.dismiss();
                    alertDialog = null;
                    dialogCancel();
                    break;
                case R.id.img_modify_pwd_close://这里用于点击关闭dialog，停留此界面
                    alertDialog.dismiss();
                    alertDialog = null;
                    break;
            }
        }
    }

    @Override
    public void MainNotifyFun(int arg0, int arg1, String arg2, int arg3, Object arg4) {

    }
}
