/*
 * Guides a camera through Wi-Fi setup from the phone. It joins the camera's access point, logs
 * into the device at a fixed local address, and then runs a chain of asynchronous SDK tasks. In
 * the add-device flow the chain is: change the admin password, enable the "p2p" entry of the
 * function list, read the factory ID, push the home WLAN credentials, and switch the Wi-Fi mode.
 * Each task's handle is kept in a field, and MessageNotify advances the chain by matching a
 * reply's messageID against those fields; MainNotifyFun handles logon results. Timers retry the AP
 * join (2 s), the local logon (7.5 s) and the P2P registration logon (5 s), and two more drive the
 * progress bar from the stage flags. Failures and completions end on one of several result
 * activities.
 */
package com.mobile.mainframe.commontools.setting;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.macro.Enum.ConnType;
import com.mobile.common.po.ConfigUserManagement;
import com.mobile.common.po.ConfigWifiParam;
import com.mobile.common.po.DeviceFactoryInfo;
import com.mobile.common.po.DeviceSysConfig;
import com.mobile.common.po.DeviceWifiWorkMode;
import com.mobile.common.po.LogonHostInfo;
import com.mobile.common.po.UserManagementParam;
import com.mobile.common.po.WLANInfo;
import com.mobile.common.util.DensityUtil;
import com.mobile.common.util.L;
import com.mobile.common.util.StatusBarUtil;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.SipInfo;
import com.mobile.mainframe.commontools.setting.constract.WifiSettingDeleget;
import com.mobile.mainframe.commontools.setting.dialog.AutoWifiDialog;
import com.mobile.mainframe.commontools.setting.dialog.WifiNeedToJoinDialog;
import com.mobile.mainframe.commontools.setting.dialog.WifiWantToJoinDialog;
import com.mobile.mainframe.commontools.util.WifiSupportUtil;
import com.mobile.remotesetting.remotesetting.common.RsCircleProgressBarView;
import com.mobile.remotesetting.remotesetting.common.WifiProgressBarView;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the view's and join dialogs' delegate, and receives SDK replies through the
 * overridden MainNotifyFun and MessageNotify; most work runs on Timer or SDK threads, so UI
 * updates go through runOnUiThread.
 */
public class WifiConnectDeviceController extends BaseController implements WifiSettingDeleget.WifiConnectDeleget,
        WifiSettingDeleget.WifiDialogDeleget {


    private WifiConnectDeviceView mConnectViewWifi;
    private String strAPSSID;
    private String strAPPwd;
    private WLANInfo wlanInfo;

    /**
     * Each task handle below holds -1 while no task of that kind is outstanding; every issuing
     * method stops and clears an old handle first, so a late reply to a superseded task cannot
     * match in MessageNotify.
     */
    private long _setWifiConfigFd = -1;//设置Wi-Fi配置值
    private boolean _selectedSynDevice = true;//同步参数到设备
    private long _getDeviceConfigFd = -1;//获取设备端功能列表信息
    private long _setDeviceConfigFd = -1;//设置设备端功能列表信息
    private long _getFactoryIDFd = -1;//获取设备生产编号
    private long _setWifiWorkModeFd = -1;//设备切换WIFI模式
    private long _addP2PHostAfterLoginFd = -1;//登录后添加移动P2P设备
    /**
     * Handle of the logon to the camera on its own access point; the config steps below return
     * early while it is -1.
     */
    private long _currentLoginFd = -1;//登录设备的fd值

    /**
     * Address used for the local logon and stored in the P2P host records built later.
     */
    String DEV_WIFIIPC_ADDRESS = "192.168.4.2";//设备固定IP地址
    private Host host;
    /**
     * Number of local logon attempts so far; logonDeviceWithHost gives up once it reaches
     * CHECK_USERNAME_PASSWORD.
     */
    private int _retryCount;
    private long _getHostInfoFd = -1;
    private RsCircleProgressBarView progressBarView;
    /**
     * Ticks of the P2P registration poll; getHostInfoByFactoryId gives up once it exceeds 12.
     */
    private int _tryCount = 0;//重试次数
    /**
     * Maximum number of local logon attempts before the failure screen is opened.
     */
    private static final int CHECK_USERNAME_PASSWORD = 5;
    private boolean addSuccess = false;
    private long _activeFd;//修改密码任务FD
    private String strServerId = null;
    private String factoryID;
    private int fromType;
    /**
     * When 1 the activity skips the AP steps and goes straight to the P2P registration check with
     * the factoryID extra.
     */
    private int check = -1;//检测界面跳转过来
    private static long lastClickTime;
    /**
     * Codes compared with the return of addLocalP2PHost in createP2PWifiDevice.
     */
    private static final int ACTIVE_RET_OPERATE_ADD_SUCCESS = 0;
    private static final int ACTIVE_RET_OPERATE_ADD_EXIST = -30;
    private static final int ACTIVE_RET_OPERATE_DEVICE_IP_EXIST = -31;
    private static final int ACTIVE_RET_OPERATE_DEVICE_EXIST = -32;
    /**
     * When true the local logon uses strAPPwd as the host password; set after a successful
     * password change and forwarded to the failure screen.
     */
    private boolean updataPwdSuccess = false;//是否设置成功
    ConnectivityManager connectivityManager;
    /**
     * Handle of the P2P logon through the logon server, separate from _currentLoginFd; the check
     * poll only logs on again while it is -1.
     */
    private int logonFd = -1;
    /**
     * Set once the P2P logon has succeeded and been logged off, so later poll ticks do not log on
     * again.
     */
    private boolean isLogoff = false;
    /**
     * True while the system Wi-Fi settings screen opened by autoConnectWifi is pending;
     * onWindowFocusChanged and onActivityResult reset it.
     */
    private boolean isWifiDialog = false;
    /**
     * Set when the device is found already added; onClickNext then only shows a toast.
     */
    private boolean isAdd = false;
    private WifiNeedToJoinDialog needToJoinDialog;
    private WifiWantToJoinDialog wantToJoinDialog;
    /**
     * Stage flags read by the two progress updaters, which test them from the latest stage back to
     * the first.
     */
    private boolean starConnect = false;
    private boolean connectSuccess;
    private boolean starLogin;
    private boolean loginSuccess;
    private boolean startModify;
    private boolean modifySuccess;
    private boolean startSetDevice;
    private boolean setDeviceSuccess;
    private boolean startCheck = false;
    private boolean CheckSuccess = false;
    /**
     * Progress percentage shown on upProgress, with msg as its caption.
     */
    private int progers = 0;
    private String msg;
    /**
     * Counts connect callbacks that reported a different or unreadable SSID; the 20th shows a
     * failure toast.
     */
    private int wifiCount = 0;
    private WifiProgressBarView upProgress;//检查进度条


    /**
     * 链接wifi后回调
     */

    private WifiSupportUtil.CallBack callBack = new WifiSupportUtil.CallBack() {
        @Override
        public void connnectResult(boolean wifiConnected) {
            // Called after each join attempt on pre-Q devices. A null, mismatched or unknown SSID
            // counts as a miss. A match with a connected result stops the auto-join and any old
            // login timer and then starts logging in.
            String wifiName = WifiSupportUtil.getWIFIName(WifiConnectDeviceController.this);
            showProgressBar();
            if (wifiName == null || !wifiName.equals(strAPSSID) || wifiName.equals("<unknown ssid>")) {
                wifiCount++;
                if (wifiCount >= 20) {
                    showToast(R.string.wifi_set_change_faild);
                    hidingProgressBar();
                    return;
                }
            } else if (wifiConnected) {
                stopAutoTimer();
                stoploginTimer();
                showProgressBar();
                starLogin = true;
                // The failure dialog may already be up after five auto-join ticks, so it is closed
                // once the AP is reached.
                if (autoDialog.isShowing()) {
                    autoDialog.dismiss();
                }
                // The old login timer was cancelled just above; starting a second one would
                // schedule two logon loops.
                startLoginTimer();
            }
        }
    };

    private Timer loginTimer;
    private TimerTask loginTask;
    private Timer autoTimer;
    private TimerTask autoTask;
    /**
     * Auto-join ticks since the last reset; at 5 the timer stops and autoDialog asks the user what
     * to do.
     */
    private int autoNum = 0;//自动连接超时5次;
    private AutoWifiDialog backDialog;
    private Timer checkTimer;
    private TimerTask checkTask;
    private AutoWifiDialog autoDialog;
    private Timer updateTimer;
    private TimerTask updateTask;
    private Timer update2Timer;
    private TimerTask update2Task;

    @Override
    protected void getBundleData() {
        // Extras from the previous screen: the camera AP name and password, the entry point, and
        // wlanInfo with the home WLAN name and password used in later steps.
        strAPSSID = getIntent().getStringExtra("strAPSSID");
        strAPPwd = getIntent().getStringExtra("strAPPwd");
        fromType = getIntent().getIntExtra("from", -1);
        wlanInfo = (WLANInfo) getIntent().getSerializableExtra("wlanInfo");
        check = getIntent().getIntExtra("check", -1);
        updataPwdSuccess = getIntent().getBooleanExtra("updatepwd", false);
    }

    @Override
    protected void onCreateFunc(Bundle arg0) {
        setContentView(R.layout.activity_wifi_connect_device_controller);
        // Only a nonzero result from StatusBarLightMode applies the background colour to the
        // status bar.
        if (StatusBarUtil.StatusBarLightMode(this) == 0) {
        } else {
            StatusBarUtil.initWindows(this, getResources().getColor(R.color.add_device_bg));
        }
        // Registered before any logon is started, so logon results reach MainNotifyFun.
        BusinessController.getInstance().setMainNotifyListener(this);
        initView();
        initData();
        initDialog();
        initAutoWifiDialog();
        initBackdialog();
        registWifiBroad();
        // creatHost reads strAPSSID and fromType, so it has to run after the bundle data has been
        // read.
        host = creatHost();
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // check == 1 resumes at the P2P registration step with the bar at 40. Below API 29 the
        // flow starts at once. From API 29 on it waits for the user to press next in the view.
        if (check == 1) {
            factoryID = getIntent().getStringExtra("factoryID");
            // factoryID must be set before the check starts, because logonP2PHost takes a
            // substring of it.
            startCheckP2PRegistState();
            upProgress.setVisibility(View.VISIBLE);
            upProgress.setNum(40);
        } else if (android.os.Build.VERSION.SDK_INT < 29) {
            upProgress.setVisibility(View.VISIBLE);
            onClickNext();
        }
    }

    /**
     * 初始化数据
     */

    private void initData() {
        // Passes the AP and home WLAN values to the view for display.
        if (mConnectViewWifi != null) {
            mConnectViewWifi.initData(strAPSSID, strAPPwd, wlanInfo);
        }
    }

    @Override
    public void onClickPost(int state) {

    }

    /**
     * 初始化弹窗
     */

    private void initDialog() {
        // Both join dialogs get fixed sizes of 303×215 dp and 303×198 dp. They show the AP name
        // and cannot be cancelled, so the user must answer through onClickCancle.
        needToJoinDialog = new WifiNeedToJoinDialog(this, R.style.dialog);
        wantToJoinDialog = new WifiWantToJoinDialog(this, R.style.dialog);
        //通过获取布局参数更改dialog大小
        /*needToJoin*/
        WindowManager.LayoutParams layoutParams = this.needToJoinDialog.getWindow().getAttributes();
        layoutParams.width = DensityUtil.dip2px(this, 303);
        layoutParams.height = DensityUtil.dip2px(this, 215);
        /*wantToJoin*/
        WindowManager.LayoutParams layoutParamswantToJoindiag = this.wantToJoinDialog.getWindow().getAttributes();
        layoutParamswantToJoindiag.width = DensityUtil.dip2px(this, 303);
        layoutParamswantToJoindiag.height = DensityUtil.dip2px(this, 198);


        this.needToJoinDialog.getWindow().setAttributes(layoutParams);
        this.wantToJoinDialog.getWindow().setAttributes(layoutParamswantToJoindiag);

        //设定对话框让之生效
        needToJoinDialog.setType(WifiNeedToJoinDialog.DIALOG_TYPE_NEED_TO_JOIN_WIFI);
        wantToJoinDialog.setType(WifiWantToJoinDialog.DIALOG_TYPE_WANT_TO_JOIN_WIFI);
        wantToJoinDialog.setValue(strAPSSID);
        needToJoinDialog.setValue(strAPSSID);
        needToJoinDialog.setDeleget(this);
        wantToJoinDialog.setDeleget(this);
        wantToJoinDialog.setCancelable(false);
        needToJoinDialog.setCancelable(false);
    }

    /**
     * 初始化界面
     */

    private void initView() {
        // The round progress view stays hidden until the flow starts.
        mConnectViewWifi = findViewById(R.id.wifi_connect_view);
        progressBarView = findViewById(R.id.wifi_recy_pro);
        mConnectViewWifi.setDeleget(this);
        upProgress = findViewById(R.id.roundprogress);
        upProgress.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        // Timers are stopped before dealloc, so no tick can issue a new SDK task after the task
        // handles have been released; the receiver registered in onCreateFunc is removed here.
        super.onDestroy();
        stoploginTimer();
        stopcheckTimer();
        stopAutoTimer();
        stopUpdateTimer();
        stopUpdate2Timer();
        hidingProgressBar();
        if (wifiReceiver != null) {
            unregisterReceiver(wifiReceiver);//退出wifi广播
        }
        dealloc();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onClickBack() {
        // Back only opens a confirmation; confirming it stops the auto-join and finishes the
        // activity.
        backDialog.show();
    }

    @Override
    public void onCheckedChanged(boolean isChecked) {
        _selectedSynDevice = isChecked;
    }

    @Override
    public void onClickNext() {
        // Restarts the auto-join and both progress timers from a clean state. They are stopped
        // first because a TimerTask can be scheduled only once, and autoNum is reset so the
        // five-tick limit counts again.
        stopUpdateTimer();
        stopUpdate2Timer();
        stopAutoTimer();
        if (isAdd) {
            showToast(R.string.device_name_is_already_exist);
            Log.e("tag", "createP2PWifiDevice: --设备已经存在" );
        } else {
            showProgressBar();
            autoNum = 0;
            startAutoTimer();
            startUpdateTimer();
            startUpdate2Timer();
            upProgress.setVisibility(View.VISIBLE);
        }
    }

    private WifiBroadcastReceiver wifiReceiver;

    /**
     * Builds the host for the local logon. Only when started from common tools with an SSID longer
     * than 15 characters are the credentials derived: the username is the first 15 characters and
     * the password is md5ToBase64Code of the whole SSID. For example, a 20-character SSID gives a
     * username of its first 15 characters. Otherwise the default admin account is used. The id is
     * a random UUID with its hyphens removed, 32 hex characters.
     */
    private Host creatHost() {
        String username;
        String psw;
        if (fromType != AppMacro.SET_WIF_CAMA_FROM_COMMON_TOOLS || strAPSSID.length() <= 15) {
            username = "admin";
            psw = "1111";
        } else {
            username = strAPSSID.substring(0, 15);
            psw = BusinessController.getInstance().md5ToBase64Code(strAPSSID);
        }
        Host host = new Host();
        host.setStrAddress(DEV_WIFIIPC_ADDRESS);
        host.setiPort(3000);
        host.setStrUsername(username);
        host.setStrPassword(psw);
        // Fixed server account values; logonDeviceWithHost sends them as account_name and
        // account_passwd.
        host.setStrServerUsername("admin");
        host.setStrServerPassword("QQQQ");
        String uuid = UUID.randomUUID().toString().replace("-", "");
        host.setStrId(uuid);
        return host;
    }


    @Override
    public void onClickCancle(int dialogType) {
        if (dialogType == WifiNeedToJoinDialog.DIALOG_TYPE_NEED_TO_JOIN_WIFI) {
            if (this.needToJoinDialog != null) {
                this.needToJoinDialog.dismiss();
            }
        } else {
            if (dialogType == WifiNeedToJoinDialog.DIALOG_TYPE_WANT_TO_JOIN_WIFI) {
                if (this.wantToJoinDialog != null) {
                    this.wantToJoinDialog.dismiss();
                    Intent intent = new Intent(this, WifiStartSettingController.class);
                    intent.putExtra("strAPPwd", strAPPwd);
                    intent.putExtra("strAPSSID", strAPSSID);
                    intent.putExtra("from", getIntent().getIntExtra("from", -1));
                    startActivity(intent);
                    finish();
                }
            }
        }
    }

    /**
     * 登入设备
     */
    private void logonDeviceWithHost(Host host) {
        // Runs on each login timer tick. The attempt counter rises before any other check, so
        // ticks skipped because a handle is pending still count. Calls one to five may log on; the
        // sixth tick, about 37.5 s after the first, stops the timer and opens the failure screen.
        if (_retryCount >= CHECK_USERNAME_PASSWORD) {
            stoploginTimer();
            FailedToResultController();
            return;
        }
        _retryCount += 1;
        if (host == null) {
            return;
        }
        // After the password change the camera accepts strAPPwd, so the host's password is
        // replaced before logging on.
        if (updataPwdSuccess) {
            host.setPassword(strAPPwd);
        }
        // Only one logon is outstanding at a time; the handle is cleared by logonOffDevice.
        if (_currentLoginFd != -1) {
            return;
        }
        showProgressBar();
        LogonHostInfo info = new LogonHostInfo();
        _currentLoginFd = -1;
        if (!TextUtils.isEmpty(host.getAddress())) {
            info.account_name = host.getServerUsername();
            info.account_passwd = host.getServerPassword();
            info.dns_server_port = host.getiPort();
            info.port = host.getiPort();
            if (host.getStrAddress() != null) {
                info.nvs_ip = host.getStrAddress();
            }
            info.username = host.getStrUsername();
            info.password = host.getStrPassword();
            info.type = 1;
            // Logs on with the DDNS connection type; the result arrives in MainNotifyFun and is
            // matched on this handle.
            _currentLoginFd = BusinessController.getInstance().sdkLogonHostByType(-1, host.getStrId(), ConnType.DDNS.getValue(), 0, info);
            if (_currentLoginFd == -1 && _retryCount >= CHECK_USERNAME_PASSWORD) {
                hidingProgressBar();
            }
        }
    }

    /**
     * 设置设备Wi-Fi配置值。
     */
    private void setWifiIPCConfig() {
        // Sends the home WLAN name and password to the camera. The reply goes to MessageNotify,
        // which switches the Wi-Fi mode 3 s after success. A -1 handle means the task could not be
        // created, and a nonzero startTask means it could not be started; both only show a toast.
        if (_currentLoginFd == -1) {
            return;
        }
        if (_setWifiConfigFd != -1) {
            BusinessController.getInstance().stopTaskEx(_setWifiConfigFd);
            _setWifiConfigFd = -1;
        }
        ConfigWifiParam param = new ConfigWifiParam();
        param.setStrWifiSSID(wlanInfo.getWLAN_userName());//家庭WIFI名
        param.setStrWifiPwd(wlanInfo.getWLAN_password());//家庭WIFI密码
        _setWifiConfigFd = BusinessController.getInstance().sdkSetconfigEx((int) _currentLoginFd, 0, AppMacro.SET_WIFIIPC_WIFI_PARAM, param, messageCallBack);
        if (_setWifiConfigFd == -1) {
            showToast(R.string.wifiipc_config_failed);
        } else {
            long ret = BusinessController.getInstance().startTask(_setWifiConfigFd);
            if (ret != 0) {
                showToast(R.string.wifiipc_config_failed);
            } else {
                showProgressBar();
            }
        }
    }

    /**
     * 设备切换WIFI模式
     */
    private void changeDeviceWifiWorkMode() {
        // Requests Wi-Fi mode value 1 on channel 0. On success MessageNotify calls
        // successToChoseDeviceStatus, and on failure it opens the failure screen.
        if (_currentLoginFd == -1) {
            return;
        }
        if (_setWifiWorkModeFd != -1) {
            BusinessController.getInstance().stopTaskEx(_setWifiWorkModeFd);
            _setWifiWorkModeFd = -1;
        }
        DeviceWifiWorkMode workMode = new DeviceWifiWorkMode();
        workMode.setiChannel(0);
        workMode.setiWifiMode(1);
        _setWifiWorkModeFd = BusinessController.getInstance().sdkSetconfigEx((int) _currentLoginFd, 0, AppMacro.SET_WIFIIPC_WIFIWORKMODE, workMode, messageCallBack);
        if (_setWifiWorkModeFd == -1) {
            showToast(R.string.wifiipc_change_sta_failed);
        } else {
            long ret = BusinessController.getInstance().startTask(_setWifiWorkModeFd);
            if (ret != 0) {
                showToast(R.string.wifiipc_change_sta_failed);
            } else {
                showProgressBar();
            }
        }
    }

    /**
     * 获取设备P2P功能
     */
    private void activateDeviceP2PConfig() {
        // Reads the device function list. MessageNotify sets the state of its "p2p" entry to 1 and
        // writes the list back through resetDeviceConfig.
        if (_currentLoginFd == -1) {
            return;
        }
        if (_getDeviceConfigFd != -1) {
            BusinessController.getInstance().stopTaskEx(_getDeviceConfigFd);
            _getDeviceConfigFd = -1;
        }
        DeviceSysConfig sysConfig = new DeviceSysConfig();
        Log.e("tag", "activateDeviceP2PConfig: ----"+_currentLoginFd);
        _getDeviceConfigFd = BusinessController.getInstance().sdkGetConfigEx((int) _currentLoginFd, 0, AppMacro.GET_DEVICE_SYS_CONFIG, sysConfig, messageCallBack);
        if (_getDeviceConfigFd == -1) {
            showToast(R.string.wifiipc_get_p2p_failed);
        } else {
            long ret = BusinessController.getInstance().startTask(_getDeviceConfigFd);
            if (ret != 0) {
                showToast(R.string.wifiipc_get_p2p_failed);
            } else {
                showProgressBar();
            }
        }
    }

    /**
     * 获取设备生产ID
     */
    private void getDeviceFactoryID() {
        // Reads the factory ID. MessageNotify stores it in factoryID and then sends the home WLAN
        // settings.
        if (_currentLoginFd == -1) {
            return;
        }
        if (_getFactoryIDFd != -1) {
            BusinessController.getInstance().stopTaskEx(_getFactoryIDFd);
            _getFactoryIDFd = -1;
        }
        DeviceFactoryInfo factoryInfo = new DeviceFactoryInfo();
        _getFactoryIDFd = BusinessController.getInstance().sdkGetConfigEx((int) _currentLoginFd, 0, AppMacro.GET_DEVICE_FACTORYID, factoryInfo, messageCallBack);
        if (_getFactoryIDFd == -1) {
            showToast(R.string.wifiipc_get_factoryid_failed);
        } else {
            long ret = BusinessController.getInstance().startTask(_getFactoryIDFd);
            if (ret != 0) {
                showToast(R.string.wifiipc_get_factoryid_failed);
            } else {
                showProgressBar();
            }
        }
    }

    /**
     * 设置成功后根据Android版本进入不同页面
     */
    private void successToChoseDeviceStatus() {
        // Removes the process binding to a specific network, so traffic follows the default
        // network again.
        hidingProgressBar();
        connectivityManager.bindProcessToNetwork(null); // 取消绑定的网络
        // From Android Q the app cannot reconnect Wi-Fi itself. The add-device flow goes on to the
        // P2P registration check; other flows log off and open ChoseDeviceStatusController. Below
        // Q the home WLAN is rejoined first and the same choice is made in the callback.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            //Android Q起，禁止应用通过代码的方式进行Wi-Fi的获取或连接操作。
            if (fromType == AppMacro.SET_WIF_CAMA_FROM_ADD_DEVICE) {
                startCheck = true;
                startCheckP2PRegistState();
            } else {
                Intent intent = new Intent(this, ChoseDeviceStatusController.class);
                // Releases the local logon before leaving, since this activity is finished right
                // after.
                logonOffDevice();
                intent.putExtra("animated", true);
                intent.putExtra("wlanInfo", wlanInfo);
                intent.putExtra("strAPSSID", strAPSSID);
                intent.putExtra("strAPPwd", strAPPwd);
                intent.putExtra("factoryID", factoryID);
                intent.putExtra("wlanInfo", wlanInfo);
                intent.putExtra("from", fromType);
                startActivity(intent);
                finish();
            }
        } else {
            String connectName = wlanInfo.getWLAN_userName();
            String connectPwd = wlanInfo.getWLAN_password();
            WifiSupportUtil.connectWifiApByNameAndPwd(this, connectName, connectPwd, new WifiSupportUtil.CallBack() {
                @Override
                public void connnectResult(boolean wifiConnected) {
                    //重新接入家庭WLAN
                    if (fromType == AppMacro.SET_WIF_CAMA_FROM_ADD_DEVICE) {
                        startCheck = true;
                        startCheckP2PRegistState();
                    } else {
                        Intent intent = new Intent(WifiConnectDeviceController.this, ChoseDeviceStatusController.class);
                        logonOffDevice();
                        intent.putExtra("animated", true);
                        intent.putExtra("wlanInfo", wlanInfo);
                        intent.putExtra("strAPSSID", strAPSSID);
                        intent.putExtra("strAPPwd", strAPPwd);
                        intent.putExtra("factoryID", factoryID);
                        intent.putExtra("wlanInfo", wlanInfo);
                        intent.putExtra("from", fromType);
                        startActivity(intent);
                        finish();
                    }
                }
            });
        }
    }

    /**
     * 设备登出
     */
    private void logonOffDevice() {
        // Logs off the local logon handle, if one is held, and marks it free.
        if (_currentLoginFd != -1) {
            BusinessController.getInstance().sdkLogoffHost((int) _currentLoginFd);
            _currentLoginFd = -1;
        }
    }

    /**
     * 失败后进入结果界面
     */

    private void FailedToResultController() {
        // Below Q a rejoin of the home WLAN is requested, but the result screen is opened without
        // waiting for its callback. The extras include whether the password was already changed.
        hidingProgressBar();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            //Android Q起，禁止应用通过代码的方式进行Wi-Fi的获取或连接操作。不需要执行
        } else {
            String connectName = wlanInfo.getWLAN_userName();
            String connectPwd = wlanInfo.getWLAN_password();
            WifiSupportUtil.connectWifiApByNameAndPwd(this, connectName, connectPwd, new WifiSupportUtil.CallBack() {
                @Override
                public void connnectResult(boolean wifiConnected) {
                    //重新接入家庭WLAN
                }
            });
        }
        Intent intent = new Intent(this, ActiveResultController.class);
        intent.putExtra("wlanInfo", wlanInfo);
        intent.putExtra("animated", false);
        intent.putExtra("strAPPwd", strAPPwd);
        intent.putExtra("from", fromType);
        intent.putExtra("strAPSSID", strAPSSID);
        intent.putExtra("updatepwd", updataPwdSuccess);
        startActivity(intent);
        finish();
    }

    /**
     * 重新设置设备配置
     */
    private void resetDeviceConfig(DeviceSysConfig sysConfig) {
        // Writes the edited function list back; success leads to getDeviceFactoryID in
        // MessageNotify.
        if (_currentLoginFd == -1) {
            return;
        }
        if (_setDeviceConfigFd != -1) {
            BusinessController.getInstance().stopTaskEx(_setDeviceConfigFd);
            _setDeviceConfigFd = -1;
        }
        _setDeviceConfigFd = BusinessController.getInstance().sdkSetconfigEx((int) _currentLoginFd, 0, AppMacro.SET_DEVICE_SYS_CONFIG, sysConfig, messageCallBack);
        if (_setDeviceConfigFd == -1) {
            showToast(R.string.wifi_msg_set_p2p_faild);
        } else {
            long ret = BusinessController.getInstance().startTask(_setDeviceConfigFd);
            if (ret != 0) {
                showToast(R.string.wifi_msg_set_p2p_faild);
            } else {
                showProgressBar();
            }
        }
    }

    /**
     * The first logon attempt runs at once and then every 7.5 s on the Timer's own thread. The
     * fields are overwritten without cancelling, so callers stop any running login timer first.
     */
    private void startLoginTimer() {
        loginTask = new TimerTask() {
            @Override
            public void run() {
                logonDeviceWithHost(host);
            }
        };
        loginTimer = new Timer();
        loginTimer.schedule(loginTask, 0, 7500);
    }

    private void stoploginTimer() {
        if (loginTimer != null) {
            loginTimer.cancel();
            loginTimer.purge();
            loginTimer = null;
        }
        if (loginTask != null) {
            loginTask.cancel();
            loginTask = null;
        }
    }

    /**
     * Sets the admin password to strAPPwd with auth 4, using config id 35. It expects the local
     * logon to be done, since MainNotifyFun calls it only after a logon succeeds. If the task
     * cannot be created or started, the failure screen opens at once.
     */
    private void modifyPwdToActiveDevice() {
        startModify = true;
        showProgressBar();
        UserManagementParam mangagement = new UserManagementParam();
        mangagement.setUsername("admin");
        mangagement.setPassword(strAPPwd);
        mangagement.setAuth(4);
        UserManagementParam[] mManageParam = new UserManagementParam[1];
        mManageParam[0] = mangagement;
        ConfigUserManagement configUserManagement = new ConfigUserManagement(2, mManageParam);
        if (_activeFd != -1) {
            BusinessController.getInstance().stopTaskEx(_activeFd);
            _activeFd = -1;
        }
        _activeFd = BusinessController.getInstance().sdkSetconfigEx((int) _currentLoginFd, 0, 35, configUserManagement, messageCallBack);
        if (_activeFd == -1) {
            FailedToResultController();

        } else {
            long ret = BusinessController.getInstance().startTask(_activeFd);
            if (ret != 0) {
                FailedToResultController();

            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("tag", "onActivityResult: " + resultCode + "-----time:" + System.currentTimeMillis());
        if (requestCode == 201 && WifiSupportUtil.getWIFIName(this).equals(strAPSSID)) {
            isWifiDialog = false;
            stoploginTimer();
            showProgressBar();
            starLogin = true;
            if (autoDialog.isShowing()) {
                autoDialog.dismiss();
            }
            startLoginTimer();
        } else {
            if (requestCode == 202) {
                showProgressBar();
            }
            stopAutoTimer();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    autoNum = 0;
                    startAutoTimer();
                }
            }, 2000);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Routes the hardware back key to the confirmation dialog and consumes the event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onClickBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Tries the P2P logon once at once and then polls every 5 s. The first timer tick also runs
     * immediately, but it skips the logon if the first call already got a handle.
     */
    private void startCheckP2PRegistState() {
        showProgressBar();
        stopcheckTimer();
        logonP2PHost();
        startcheckTimer();
    }

    /**
     * Runs getHostInfoByFactoryId on the Timer thread at 0 ms and then every 5 s.
     */
    private void startcheckTimer() {
        checkTask = new TimerTask() {
            @Override
            public void run() {
                getHostInfoByFactoryId();
            }
        };
        checkTimer = new Timer();
        checkTimer.schedule(checkTask, 0, 5000);
    }

    private void stopcheckTimer() {
        if (checkTask != null) {
            checkTask.cancel();
            checkTask = null;
        }
        if (checkTimer != null) {
            checkTimer.cancel();
            checkTimer = null;
        }
    }


    /**
     * 检查注册次数
     */

    private void getHostInfoByFactoryId() {
        // Sends the user to the result screen once more than 12 ticks have passed, about 65 s.
        // Until then it only retries the P2P logon while no handle is held and none has succeeded;
        // success is handled in MainNotifyFun.
        if (_tryCount > 12) {
            stopcheckTimer();
            hidingProgressBar();
            ToResultController(false);
            return;
        }
        _tryCount += 1;
        if (logonFd == -1 && !isLogoff) {
            logonP2PHost();
        }
    }


    /**
     * 进入结果界面
     */
    private void ToResultController(boolean b) {
        // Opens AddWifiIPCResultController; the animated extra carries whether the device was
        // added.
        Intent intent = new Intent(this, AddWifiIPCResultController.class);
        intent.putExtra("wlanInfo", wlanInfo);
        intent.putExtra("strAPSSID", strAPSSID);
        intent.putExtra("strAPPwd", strAPPwd);
        intent.putExtra("factoryID", factoryID);
        intent.putExtra("wlanInfo", wlanInfo);
        intent.putExtra("from", fromType);
        intent.putExtra("animated", b);
        startActivity(intent);
        finish();
    }


    /**
     * 检测设备是否添加过
     */
    private boolean isExistHost(String id) {
        // Linear scan of the stored hosts for a matching id; a null list counts as not found.
        List<Host> hosts = BusinessController.getInstance().getAllHosts();
        if (hosts == null) {
            return false;
        }
        boolean isExist = false;
        for (Host host : hosts) {
            if (host.getStrId().equals(id)) {
                isExist = true;
                break;
            }
        }
        return isExist;
    }

    /**
     * 添加 P2P模式设备
     */
    private void createP2PWifiDevice(String FactoryID, String username, String psw) {
        // Only a 24-character factory ID is accepted. The first two characters are dropped, so the
        // P2P id, caption and product id are 22 characters.
        if (FactoryID.length() != 24 || TextUtils.isEmpty(FactoryID)) {
            return;
        }
        Host host2 = new Host();
        String hostP2pId = FactoryID.substring(2);
        host2.setStrId(hostP2pId);
        host2.setStrCaption(hostP2pId);
        host2.setStrProductId(hostP2pId);
        host2.setiChannelCount(1);
        host2.setUsername(username);
        host2.setPassword(psw);
        host2.setiDevTypeId(AppMacro.DEV_IPCAMERA);//IPC
        host2.setiConnType(0);
        host2.setStrAddress(DEV_WIFIIPC_ADDRESS);
        host2.setStrDevTypeCaption(ConnType.P2P.getName());
        host2.setStrOwnerId(AppMacro.APP_DEVICE_ID);
        host2.setiPort(3000);
        // A device already in the list stops the poll, marks isAdd, logs off that host id and ends
        // on the result screen with failure.
        if (isExistHost(host2.getStrId())) {
            stopcheckTimer();
            showToast(R.string.device_name_is_already_exist);
            Log.e("tag", "createP2PWifiDevice: --设备已经存在" );
            isAdd = true;
            LogonController.getInstance().logoffHost(host2.getStrId());
            addSuccess = false;
            hidingProgressBar();
            ToResultController(false);
            return;
        }
        // The rest runs only when the connection type set above equals ConnType.P2P's value.
        if (host2.getiConnType() == ConnType.P2P.getValue()) {
            // When islogin is nonzero or the owner id is the shared marker, the host is added
            // locally and synchronously. Otherwise it is added through an addHostById task, whose
            // reply is handled in MessageNotify's _addP2PHostAfterLoginFd branch.
            if (BusinessController.getInstance().islogin() != 0 || "THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED".equals(host2.getStrOwnerId())) {
                host2.setStrQrcode(host2.getStrProductId());
                int ret = BusinessController.getInstance().addLocalP2PHost(host2);
                // The codes -30 and -32 report an existing device and any other nonzero value a
                // general failure; these paths show a toast and return without leaving the screen.
                if (ret != 0) {
                    if (ret == ACTIVE_RET_OPERATE_ADD_EXIST) {
                        showToast(R.string.device_name_is_already_exist);
                        addSuccess = false;
                        hidingProgressBar();
                        return;
                    }
                    if (ret == ACTIVE_RET_OPERATE_DEVICE_EXIST) {
                        showToast(R.string.device_name_is_already_exist);
                        addSuccess = false;
                        hidingProgressBar();
                        return;
                    }
                    addSuccess = false;
                    showToast(R.string.device_add_failed);
                    return;
                }
                hidingProgressBar();
                // After a local add, the host list is refreshed and the logon loop is restarted
                // with type 1 before the success screen opens.
                LogonController.getInstance().updateHostList();
                LogonController.getInstance().setThreadLoopType(1);
                LogonController.getInstance().checkNetWorkStatus();
                addSuccess = true;
                ToResultController(true);
            } else {
                if (_addP2PHostAfterLoginFd != -1) {
                    BusinessController.getInstance().stopTaskEx(_addP2PHostAfterLoginFd);
                    _addP2PHostAfterLoginFd = -1;
                }
                _addP2PHostAfterLoginFd = BusinessController.getInstance().addHostById(host2, messageCallBack);
                if (_addP2PHostAfterLoginFd == -1) {
                    showToast(R.string.device_add_failed);
                } else {
                    long RET = BusinessController.getInstance().startTask(_addP2PHostAfterLoginFd);
                    if (RET != 0) {
                        showToast(R.string.device_add_failed);
                    }
                }
                showProgressBar();
            }
        }
    }


    @Override
    public void MainNotifyFun(int fd, int mainType, String buf, int count, Object object) {
        // Type 3 is treated as a successful logon, and types 4, 5, 47 and 48 as failed ones. Any
        // other type is ignored.
        switch (mainType) {
            case 3: {
                // A local logon counts only if isEffective still holds for the AP. The add-device
                // flow changes the password first; other flows go straight to reading the factory
                // ID.
                if (fd == _currentLoginFd && WifiSupportUtil.isEffective(strAPSSID, this)) {
                    Log.e("tag", "MainNotifyFu:开始时间 " + System.currentTimeMillis());
                    stoploginTimer();
                    loginSuccess = true;
                    if (fromType == AppMacro.SET_WIF_CAMA_FROM_ADD_DEVICE) {
                        modifyPwdToActiveDevice();
                    } else {
                        getDeviceFactoryID();
                    }
                } else {
                    // A successful P2P logon shows the device has registered with the server. The
                    // poll stops, the handle is logged off and the host is added.
                    if (fd == logonFd) {
                        stopcheckTimer();
                        isLogoff = true;
                        BusinessController.getInstance().sdkLogoffHost(logonFd);
                        logonFd = -1;
                        CheckSuccess = true;

                        createP2PWifiDevice(factoryID, "admin", strAPPwd);
                    }
                }
            }
            break;
            case 4:
            case 5:
            case 47:
            case 48: {
                // Failures are ignored once off the AP. Otherwise they are only logged, and the
                // login timer keeps retrying until its limit.
                if (!WifiSupportUtil.isEffective(strAPSSID, this)) {
                    return;
                }
                if (fd == _currentLoginFd) {
                    Log.e("tag", "login----failed");
                }
            }
            break;
        }
    }


    @Override
    public void MessageNotify(long messageID, String buff, int bufLen, int cmd) {
        // Each reply is a JSON object whose "ret" is 0 on success. The messageID is compared with
        // each task handle in turn, and each matching branch returns. A missing "ret" or other
        // JSON error is only printed.
        try {
            if (TextUtils.isEmpty(buff)) {
                Log.e("tag", "buf == nil");
                return;
            }
            JSONObject jsonObject = new JSONObject(buff);
            int ret = jsonObject.getInt("ret");
            // After the password change, reading the function list waits 5 s on the current
            // thread's Handler.
            if (messageID == _activeFd) {//修改密码
                if (ret == 0) {
                    modifySuccess = true;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startSetDevice = true;
                            activateDeviceP2PConfig();
                        }
                    }, 5000);
                    Log.e("tag", "MessageNotify: 修改密码成功");
                    updataPwdSuccess = true;
                } else {
                    FailedToResultController();
                    Log.e("tag", "MessageNotify: 修改密码失败");
                    updataPwdSuccess = false;
                }
                return;
            }
            // After the WLAN settings are accepted, the mode switch is delayed by 3 s.
            if (messageID == _setWifiConfigFd) {//WIFI配置回调
                hidingProgressBar();
                if (ret == 0) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            changeDeviceWifiWorkMode();//修改成功后修改STA模式
                        }
                    }, 3000);
                    Log.e("tag", "MessageNotify: wifi配置成功");
                } else {
                    FailedToResultController();
                    Log.e("tag", "MessageNotify: wifi配置失败");
                }
                return;
            }
            // Finds the index of "p2p" in name_list, copies names and states in parallel, forces
            // that state to 1 and writes the list back. For example, names ["a","p2p"] with states
            // [1,0] become states [1,1]. A missing state entry reads as 0, and if no "p2p" entry
            // exists the list is written back unchanged.
            if (messageID == _getDeviceConfigFd) {//获取设备功能列表
                hidingProgressBar();
                if (ret == 0) {
                    JSONObject contentObj = jsonObject.getJSONObject("content");
                    if (contentObj == null) {
                        return;
                    }
                    JSONArray nameJsonArray = contentObj.optJSONArray("name_list");
                    JSONArray stateJsonArray = contentObj.optJSONArray("state_list");
                    int p2pStateIndex = -1;
                    DeviceSysConfig sysConfig = new DeviceSysConfig();
                    for (int i = 0; i < nameJsonArray.length(); i++) {
                        String name = nameJsonArray.optString(i);
                        if (name.equals("p2p")) {
                            p2pStateIndex = i;
                            break;
                        }
                    }
                    String[] cnames = new String[nameJsonArray.length()];
                    int[] iStates = new int[nameJsonArray.length()];
                    for (int i = 0; i < nameJsonArray.length(); i++) {
                        String name = nameJsonArray.optString(i);
                        cnames[i] = name;
                        iStates[i] = stateJsonArray.optInt(i);
                    }
                    sysConfig.setCname(cnames);
                    if (p2pStateIndex > -1) {
                        iStates[p2pStateIndex] = 1;
                    }
                    sysConfig.setiState(iStates);
                    resetDeviceConfig(sysConfig);
                    Log.e("tag", "MessageNotify:getetDeviceConfig 成功");
                } else {
                    Log.e("tag", "MessageNotify:getetDeviceConfig 失败");
                    FailedToResultController();
                    showToast(R.string.wifiipc_get_p2p_failed);
                }
                return;
            }
            // A successful write of the function list leads to reading the factory ID; a failure
            // ends the flow.
            if (messageID == _setDeviceConfigFd) {//设置设备P2P功能回调
                hidingProgressBar();
                if (ret == 0) {
                    getDeviceFactoryID();
                } else {
                    FailedToResultController();
                    showToast(R.string.wifiipc_open_p2p_failed);
                }
                return;
            }
            // optString yields an empty string when "factory_id" is missing; the flow then moves
            // on to sending the WLAN settings.
            if (messageID == _getFactoryIDFd) {//获取生产ID
                hidingProgressBar();
                if (ret == 0) {
                    JSONObject jsonContent = jsonObject.getJSONObject("content");
                    factoryID = jsonContent.optString("factory_id");
                    Log.e("tag", "MessageNotify: setDeviceConfig成功" + factoryID);
                    setWifiIPCConfig();
                } else {
                    Log.e("tag", "MessageNotify: setDeviceConfig失败");
                    FailedToResultController();
                    showToast(R.string.wifiipc_get_factoryid_failed);
                }
                return;
            }
            // The mode switch is the last local step; success sets the stage flag and starts
            // leaving the AP.
            if (messageID == _setWifiWorkModeFd) {
                hidingProgressBar();
                if (ret == 0) {
                    Log.e("tag", "MessageNotify: 设备STA模式切换成功" + System.currentTimeMillis());
                    setDeviceSuccess = true;
                    successToChoseDeviceStatus();
                } else {//设置失败进入结果界面
                    FailedToResultController();
                    Log.e("tag", "MessageNotify: 设备STA模式切换失败");
                    showToast(R.string.wifiipc_change_sta_failed);
                }
                return;
            }
            // The task is stopped as soon as its reply arrives. A non-empty sipServerId ends the
            // registration poll and adds the host.
            if (messageID == _getHostInfoFd) {
                BusinessController.getInstance().stopTaskEx(messageID);
                if (ret != 0) {
                    return;
                }
                JSONObject jsonContent = jsonObject.getJSONObject("content");
                if (jsonContent == null) {
                    return;
                }
                strServerId = jsonContent.optString("sipServerId");
                if (!TextUtils.isEmpty(strServerId)) {
                    stopcheckTimer();
                    Log.e("tag", "MessageNotify: getHostInfo成功" + buff);
                    createP2PWifiDevice(factoryID, "admin", strAPPwd);
                    Log.e("tag", "MessageNotify: 设置完成" + System.currentTimeMillis());
                }
                return;
            }
            // Every outcome ends on the result screen with addSuccess. A ret of -10 names the
            // owning account when ownerCaption is given; -22 means the device has not registered.
            if (_addP2PHostAfterLoginFd == messageID) {
                if (ret == 0) {
                    LogonController.getInstance().updateHostList();
                    LogonController.getInstance().setThreadLoopType(1);
                    LogonController.getInstance().checkNetWorkStatus();
                    addSuccess = true;
                } else if (ret == -10) {
                    addSuccess = false;
                    JSONObject contentObj = jsonObject.getJSONObject("content");
                    String name = contentObj.getString("ownerCaption");
                    if (TextUtils.isEmpty(name)) {
                        showToast(R.string.device_notaddtwice);
                    } else {
                        showToast(getResources().getString(R.string.device_notaddtwice_one) + name +
                                getResources().getString(R.string.device_notaddtwice_two) + getResources().getString(R.string.device_notaddtwice_three));
                    }
                } else if (ret == -22) {                    //P2P添加时设备未注册
                    addSuccess = false;
                    showToast(R.string.device_notregister);
                } else {
                    addSuccess = false;
                    showToast(R.string.device_add_failed);
                }
                hidingProgressBar();
                //进入结果界面
                ToResultController(addSuccess);
                Log.e("tag", "MessageNotify: 绑定完成" + System.currentTimeMillis());
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds a P2P host from factoryID minus its first two characters.
     */
    private void logonP2PHost() {
        Host host = new Host();
        String strServerIDTEMP = factoryID;
        String hostP2pId = strServerIDTEMP.substring(2);
        host.setStrId(hostP2pId);
        host.setStrCaption(hostP2pId);
        host.setStrProductId(hostP2pId);
        host.setiChannelCount(1);
        host.setUsername("admin");
        host.setPassword(strAPPwd);
        host.setiDevTypeId(AppMacro.DEV_IPCAMERA);//IPC
        host.setiConnType(0);
        host.setStrAddress(DEV_WIFIIPC_ADDRESS);
        host.setStrDevTypeCaption(ConnType.P2P.getName());
        host.setStrOwnerId(AppMacro.APP_DEVICE_ID);
        host.setiPort(3000);
        // When the host carries no server id, the first entry of the logon server map is used.
        if (host.getServerId() == null || host.getServerId().equals("")) {
            List<SipInfo> info = new ArrayList<SipInfo>();
            info.addAll(LogonController.getInstance().getLogonServerDic().values());
            if (info.size() > 0) {
                host.setServerId(info.get(0).getStrServerId());
            }
        }
        SipInfo serverInfo = (SipInfo) LogonController.getInstance().getLogonServerDic().get(host.getServerId());
        // Gives up quietly unless that server's logon state is 1; the poll will try again on its
        // next tick.
        if (serverInfo == null || serverInfo.getLogonState() != 1) {
            return;
        }
        LogonHostInfo info = new LogonHostInfo();
        info.type = host.getiSubConnType();
        info.username = host.getUsername();
        info.password = host.getPassword();
        info.hasSecret = 1;
        info.tcp_enable = 0;
        info.relay_enable = 0;
        String deviceID = host.getStrProductId();
        if (deviceID == null || "".equals(deviceID)) {
            return;
        }
        // Only one P2P logon is outstanding at a time; the result arrives in MainNotifyFun matched
        // on logonFd.
        if (logonFd != -1) {
            return;
        }
        // Logs on through the server's fd with connection type 5; a -1 handle is only logged, and
        // the poll retries later.
        logonFd = BusinessController.getInstance().sdkLogonHostByType(serverInfo.getServerFd(), deviceID, 5, 0, info);
        if (logonFd == -1) {
            L.e("CheckP2PStateController  logonP2PHost  failed  logonFd == -1");
        }
    }


    /**
     * Only WIFI_STATE_CHANGED_ACTION is acted on. Wi-Fi being turned off before the P2P check has
     * started or succeeded ends on the failure screen.
     */
    public class WifiBroadcastReceiver extends BroadcastReceiver {
        public WifiBroadcastReceiver() {

        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String SupplicantStateAction = WifiManager.WIFI_STATE_CHANGED_ACTION;
            if (SupplicantStateAction.equals(intent.getAction())) {
                int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
                switch (wifiState) {
                    case WifiManager.WIFI_STATE_ENABLING:
                        break;
                    case WifiManager.WIFI_STATE_DISABLED:
                        if (!CheckSuccess && !startCheck) {
                            FailedToResultController();
                        }
                        break;
                    case WifiManager.WIFI_STATE_DISABLING:
                        break;
                    case WifiManager.WIFI_STATE_ENABLED:
                        break;
                }
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!hasFocus && !isFinishing()) {
            if (this.wantToJoinDialog != null && this.wantToJoinDialog.isShowing()) {
            } else if (this.needToJoinDialog != null && this.needToJoinDialog.isShowing()) {

            } else if (this.autoDialog != null && this.autoDialog.isShowing()) {
            } else if (this.backDialog != null && this.backDialog.isShowing()) {
            } else if (WifiSupportUtil.getWIFIName(this).equals(strAPSSID) || !isWifiDialog) {
                isWifiDialog = false;
                Intent intent = new Intent(this, HideActivity.class);
                startActivity(intent);
                Log.e("tag", "onWindowFocusChanged: 拦截弹窗");
            }
        }
    }

    /**
     * Runs every 300 ms. Stages are tested from the latest back. A stage in progress adds 1 per
     * tick, capped just below the value of the next stage: 9, 19, 39, and 90 for the check. For
     * example, starLogin from 10 reaches 19 after 9 ticks, about 2.7 s. Completed stages set fixed
     * values of 10, 20, 40 and 90.
     */
    private void updatePreGress() {
        if (CheckSuccess) {
            progers = 90;
        } else if (startCheck) {
            msg = getString(R.string.wifi_state_device_connect);
            progers += 1;
            if (progers >= 90) {
                progers = 90;
            }
        } else if (setDeviceSuccess) {
            msg = getString(R.string.wifi_state_device_config);
            progers = 40;
        } else if (startModify) {
            msg = getString(R.string.wifi_state_active);
            progers += 1;
            if (progers >= 39) {
                progers = 39;
            }
        } else if (loginSuccess) {
            progers = 20;
        } else if (starLogin) {
            msg = getString(R.string.wifi_state_start_config);
            progers += 1;
            if (progers >= 20) {
                progers = 19;
            }
        } else if (connectSuccess) {
            progers = 10;
        } else if (starConnect) {
            progers += 1;
            if (progers >= 10) {
                progers = 9;
            }
            msg = getString(R.string.wifi_state_connect_hot_spot);
        }
        // progers and msg are computed on the Timer thread, but the view is updated on the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                upProgress.setext(msg);
                upProgress.setNum(progers);
            }
        });
    }

    /**
     * Runs every second and sets each stage in progress straight to its cap, for example 19 while
     * logging in. Within a second the bar therefore jumps to the cap that the 300 ms updater would
     * only creep toward.
     */
    private void update2PreGress() {
        if (CheckSuccess) {
            progers = 90;
        } else if (startCheck) {
            msg = getString(R.string.wifi_state_device_connect);
        } else if (setDeviceSuccess) {
            msg = getString(R.string.wifi_state_device_config);
            progers = 40;
        } else if (startModify) {
            msg = getString(R.string.wifi_state_active);
            progers = 39;
        } else if (loginSuccess) {
            progers = 20;
        } else if (starLogin) {
            msg = getString(R.string.wifi_state_start_config);
            progers = 19;
        } else if (connectSuccess) {
            progers = 10;
        } else if (starConnect) {
            progers = 9;
            msg = getString(R.string.wifi_state_connect_hot_spot);
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                upProgress.setext(msg);
                upProgress.setNum(progers);
            }
        });
    }

    /**
     * Reuses the task and timer if they are still set. A TimerTask cannot be scheduled twice, so
     * stopUpdateTimer must run before a restart; onClickNext does this.
     */
    private void startUpdateTimer() {
        if (updateTask == null) {
            updateTask = new TimerTask() {
                @Override
                public void run() {
                    updatePreGress();
                }
            };
        }
        if (updateTimer == null) {
            updateTimer = new Timer();
        }
        updateTimer.schedule(updateTask, 0, 300);
    }

    private void stopUpdateTimer() {
        if (updateTask != null) {
            updateTask.cancel();
            updateTask = null;
        }
        if (updateTimer != null) {
            updateTimer.cancel();
            updateTimer = null;
        }
    }

    /**
     * Same reuse rule as startUpdateTimer, with a 1000 ms period.
     */
    private void startUpdate2Timer() {
        if (update2Task == null) {
            update2Task = new TimerTask() {
                @Override
                public void run() {
                    update2PreGress();
                }
            };
        }
        if (update2Timer == null) {
            update2Timer = new Timer();
        }
        update2Timer.schedule(update2Task, 0, 1000);
    }

    private void stopUpdate2Timer() {
        if (update2Task != null) {
            update2Task.cancel();
            update2Task = null;
        }
        if (update2Timer != null) {
            update2Timer.cancel();
            update2Timer = null;
        }
    }

    /**
     * Starts auto-joining at once and then every 2 s; it must be stopped before being started
     * again, for the same TimerTask reason.
     */
    private void startAutoTimer() {
        if (autoTask == null) {
            autoTask = new TimerTask() {
                @Override
                public void run() {
                    autoConnectWifi();
                }
            };
        }
        if (autoTimer == null) {
            autoTimer = new Timer();
        }
        autoTimer.schedule(autoTask, 0, 2000);
    }

    private void stopAutoTimer() {
        if (autoTask != null) {
            autoTask.cancel();
            autoTask = null;
        }
        if (autoTimer != null) {
            autoTimer.cancel();
            autoTimer = null;
        }
    }

    /**
     * Does nothing, and does not count, while the back dialog is showing.
     */
    private void autoConnectWifi() {
        if (backDialog != null && backDialog.isShowing()) {
            return;
        }
        if (WifiSupportUtil.isEffective(strAPSSID, this)) {
            if (autoDialog.isShowing()) {
                autoDialog.dismiss();
            }
            // From Q on the timer stops. If the phone is already on the AP, login starts.
            // Otherwise the system Wi-Fi settings screen opens with request 201 and
            // onActivityResult continues the flow.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                stopAutoTimer();
                boolean istrue = WifiSupportUtil.getWIFIName(this).equals(strAPSSID);
                if (istrue) {
                    starConnect = true;
                    isWifiDialog = false;
                    stoploginTimer();
                    showProgressBar();
                    starLogin = true;
                    startLoginTimer();
                } else {
                    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    startActivityForResult(intent, 201);
                    isWifiDialog = true;
                }
            } else {
                // Below Q the util is asked to join the AP, and callBack starts login once the
                // SSID matches.
                showProgressBar();
                WifiSupportUtil.connectWifiApByNameAndPwd(this, strAPSSID, strAPPwd, callBack);
            }
        }
        // Every tick counts, so the fifth tick (ticks at 0, 2, 4, 6 and 8 s) stops the timer and
        // shows the failure dialog on the UI thread.
        autoNum += 1;
        Log.e("tag", "autoConnectWifi:自动连接wifi模式 " );
        if (autoNum >= 5 && autoDialog != null) {
            stopAutoTimer();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    autoDialog.show();
                }
            });
        }
    }

    /**
     * Confirming the back dialog stops the auto-join and closes this screen.
     */
    private void initBackdialog() {
        if (backDialog == null) {
            backDialog = new AutoWifiDialog(this, R.style.dialog);
        }
        backDialog.setTitle(getResources().getString(R.string.qure_quit_camera));
        backDialog.isShowTitleInfo(false);
        backDialog.setListener(new AutoWifiDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                stopAutoTimer();
                finish();
            }
        });
    }


    /**
     * The left button returns to WifiStartSettingController. The other button opens the Wi-Fi
     * settings with request 202 and resets autoNum; the auto-join restarts from onActivityResult.
     */
    private void initAutoWifiDialog() {
        if (autoDialog == null) {
            autoDialog = new AutoWifiDialog(this, R.style.dialog);
        }
        autoDialog.setTitle(getResources().getString(R.string.wifiipc_wifi_connect_failed_ensure));
        autoDialog.isShowTitleInfo(false);
        autoDialog.setOnLeftClickListener(new AutoWifiDialog.OnLeftClickListener() {
            @Override
            public void onClick(Dialog dialog) {
                stopAutoTimer();
                dialog.dismiss();
                Intent intent = new Intent(WifiConnectDeviceController.this, WifiStartSettingController.class);
                intent.putExtra("strAPPwd", strAPPwd);
                intent.putExtra("strAPSSID", strAPSSID);
                intent.putExtra("from", getIntent().getIntExtra("from", -1));
                startActivity(intent);
                finish();
            }
        });
        autoDialog.setListener(new AutoWifiDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivityForResult(intent, 202);
                autoNum = 0;
            }
        });
    }

    /**
     * 释放未完成的任务并登出设备
     */
    private void dealloc() {
        if (_setWifiConfigFd != -1) {
            BusinessController.getInstance().stopTaskEx(_setWifiConfigFd);
            _setWifiConfigFd = -1;
        }
        if (_setWifiWorkModeFd != -1) {
            BusinessController.getInstance().stopTaskEx(_setWifiWorkModeFd);
            _setWifiWorkModeFd = -1;
        }
        if (_getDeviceConfigFd != -1) {
            BusinessController.getInstance().stopTaskEx(_getDeviceConfigFd);
            _getDeviceConfigFd = -1;
        }
        if (_setDeviceConfigFd != -1) {
            BusinessController.getInstance().stopTaskEx(_setDeviceConfigFd);
            _setDeviceConfigFd = -1;
        }
        if (_getFactoryIDFd != -1) {
            BusinessController.getInstance().stopTaskEx(_getFactoryIDFd);
            _getFactoryIDFd = -1;
        }
        if (_addP2PHostAfterLoginFd != -1) {
            BusinessController.getInstance().stopTaskEx(_addP2PHostAfterLoginFd);
            _addP2PHostAfterLoginFd = -1;
        }
        if (_activeFd != -1) {
            BusinessController.getInstance().stopTaskEx(_activeFd);
            _activeFd = -1;
        }
        if (_getHostInfoFd != -1) {
            BusinessController.getInstance().stopTaskEx(_getHostInfoFd);
            _getHostInfoFd = -1;
        }
        if (_addP2PHostAfterLoginFd != -1) {
            BusinessController.getInstance().stopTaskEx(_addP2PHostAfterLoginFd);
            _addP2PHostAfterLoginFd = -1;
        }
        if (logonFd != -1) {
            BusinessController.getInstance().sdkLogoffHost(logonFd);
            logonFd = -1;
        }
    }

    /**
     * Three actions are registered, but the receiver acts on only one; it is removed in onDestroy.
     */
    private void registWifiBroad() {
        wifiReceiver = new WifiBroadcastReceiver();
        /*Wi-Fi广播接收者*/
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        registerReceiver(wifiReceiver, filter);//记得销毁
    }

    private void hidingProgressBar() {
    }


    /**
     * Toasts can be requested from Timer and SDK threads, so the view call is posted to the UI
     * thread.
     */
    private void showToast(String string) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mConnectViewWifi.showToast(string);
            }
        });
    }

    private void showProgressBar() {
    }


    /**
     * Same UI-thread posting as the String overload, for a resource id.
     */
    private void showToast(int resId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mConnectViewWifi.showToast(resId);
            }
        });
    }
}
