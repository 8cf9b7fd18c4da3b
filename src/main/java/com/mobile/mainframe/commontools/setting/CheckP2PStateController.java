/*
 * Drives the step that waits for a newly configured Wi-Fi camera to come online, then adds it to
 * the device list. On creation it logs on to the camera through the first known signalling server
 * and starts a five-second retry timer. It gives up and opens the result page after the tick where
 * the attempt counter has passed 12. SDK callbacks arrive in MainNotifyFun and MessageNotify. When
 * the logon reports code 3, or a host-info reply carries a server id, the device is added with the
 * stored credentials, or the user is asked for them. The add result is kept in addSuccess, which
 * the Next button hands to the result page.
 */
package com.mobile.mainframe.commontools.setting;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.po.LogonHostInfo;
import com.mobile.common.po.WLANInfo;
import com.mobile.common.util.CheckInput;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.SipInfo;
import com.mobile.device.remotesetting.smartcamera.CommomDialog;
import com.mobile.mainframe.commontools.setting.constract.WifiSettingDeleget;
import com.mobile.remotesetting.remotesetting.common.RsCircleProgressBarView;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckP2PStateController extends BaseController implements WifiSettingDeleget.ViewBase {
    private CheckP2pStateView mP2pViewCheck;
    /**
     * Task handles returned by the SDK; -1 means no task is running, and dealloc stops and resets
     * any handle that is not -1.
     */
    private long _getHostInfoFd = -1;
    private long _addP2PHostAfterLoginFd = -1;
    /**
     * Counts timer ticks; it is only increased on the timer thread, in getHostInfoByFactoryId.
     */
    private int _tryCount = 0;
    /**
     * Passed as the logon-type argument of sdkLogonHostByType.
     */
    private static final int CHECK_USERNAME_PASSWORD = 5;
    String DEV_WIFIIPC_ADDRESS = "192.168.4.2";
    private String factoryID;
    private String strProductId;
    private String strAPSSID;
    private String strAPPwd;
    private WLANInfo wlanInfo;
    private String strServerId = null;

    //Intent传递，判断标识
    private int fromType;

    /**
     * Return codes of addLocalP2PHost: 0 marks success, -30 and -32 both show the name-exists
     * toast, and any other non-zero value, -31 included, takes the generic failure branch.
     */
    private static final int ACTIVE_RET_OPERATE_ADD_SUCCESS = 0;
    private static final int ACTIVE_RET_OPERATE_ADD_EXIST = -30;
    private static final int ACTIVE_RET_OPERATE_DEVICE_IP_EXIST = -31;
    private static final int ACTIVE_RET_OPERATE_DEVICE_EXIST = -32;

    @Override
    protected void getBundleData() {
        // factoryID must be non-null and at least two characters long, or the substring call on
        // the next line throws.
        factoryID = getIntent().getStringExtra("factoryID");
        // The product id drops the first two characters, so a 24-character factory id gives a
        // 22-character product id.
        strProductId = factoryID.substring(2);
        strAPSSID = getIntent().getStringExtra("strAPSSID");
        fromType = getIntent().getIntExtra("from", -1);
        strAPPwd = getIntent().getStringExtra("strAPPwd");
        wlanInfo = (WLANInfo) getIntent().getSerializableExtra("wlanInfo");
    }

    private RsCircleProgressBarView progressBarView;

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_check_p2p_state_controller);
        // Registers this controller as the SDK listener before logon starts, so a callback for the
        // logon handle cannot arrive before the listener is in place.
        BusinessController.getInstance().setMainNotifyListener(this);
        initView();
        startCheckP2PRegistState();
    }

    private void initView() {
        mP2pViewCheck = (CheckP2pStateView) findViewById(R.id.check_p2p_view);
        mP2pViewCheck.setDeleget(this);
        progressBarView = (RsCircleProgressBarView) findViewById(R.id.RscircleProgressBarView);

    }

    private void startCheckP2PRegistState() {
        showProgressBar();
        // Cancels any earlier timer first, so two timers never tick at once.
        stopcheckTimer();
        logonP2PHost();
        startcheckTimer();
    }

    private int logonFd = -1;
    private boolean isLogoff;

    /**
     * Builds a host that uses the product id as its id, caption and product id, with user "admin"
     * and the AP password, then starts an SDK logon. It returns without doing anything if no
     * server is logged on, if the product id is empty, or if a logon is already pending; later
     * timer ticks call it again.
     */
    private void logonP2PHost() {
        Host host = new Host();
        String productId = factoryID.substring(2);
        host.setStrId(productId);
        host.setStrCaption(productId);
        host.setStrProductId(productId);
        host.setiChannelCount(1);
        host.setUsername("admin");
        host.setPassword(strAPPwd);
        host.setiDevTypeId(AppMacro.DEV_IPCAMERA);
        host.setiConnType(0);
        host.setStrAddress(DEV_WIFIIPC_ADDRESS);
        host.setStrDevTypeCaption(com.mobile.common.macro.Enum.ConnType.P2P.getName());
        host.setStrOwnerId(AppMacro.APP_DEVICE_ID);
        host.setiPort(3000);

        // A freshly built Host gets the server id of the first entry in the logon-server
        // dictionary. Which entry comes first depends on the dictionary's iteration order.
        if (host.getServerId() == null || host.getServerId().equals("")) {
            List<SipInfo> valueList = new ArrayList<SipInfo>();
            valueList.addAll(LogonController.getInstance().getLogonServerDic().values());
            if (valueList.size() > 0) {
                SipInfo sipInfo = valueList.get(0);
                host.setServerId(sipInfo.getStrServerId());
            }
        }
        SipInfo sipInfo = LogonController.getInstance().getLogonServerDic().get(host.getServerId());

        // Only a server whose logon state is 1 is used; otherwise logonFd stays -1 and the next
        // tick retries.
        if (sipInfo == null || sipInfo.getLogonState() != 1) {
            return;
        }
        //已经注册,去登陆
        LogonHostInfo logonHostInfo = new LogonHostInfo();
        logonHostInfo.type = host.getiSubConnType();
        logonHostInfo.username = host.getUsername();
        logonHostInfo.password = host.getPassword();
        logonHostInfo.hasSecret = 1;
        logonHostInfo.tcp_enable = 0;
        logonHostInfo.relay_enable = 0;
        String hostId = host.getStrProductId();
        if (hostId == null || "".equals(hostId)) {
            return;
        }
        // Guards against a second logon while one handle is still open. MainNotifyFun and dealloc
        // reset the handle to -1.
        if (logonFd != -1) {
            return;
        }

        // A handle of -1 means the SDK refused the call, so the next timer tick tries again.
        logonFd = BusinessController.getInstance().sdkLogonHostByType(sipInfo.getServerFd(), hostId, CHECK_USERNAME_PASSWORD, 0, logonHostInfo);
        if (logonFd == -1) {
            L.e("CheckP2PStateController  logonP2PHost  failed  logonFd == -1");
            return;
        }

    }

    private Timer checkTimer;
    private TimerTask checkTask;

    private void startcheckTimer() {
        checkTask = new TimerTask() {
            @Override
            public void run() {
                getHostInfoByFactoryId();
            }
        };

        checkTimer = new Timer();
        // The first run happens at once, then every 5000 ms, on the Timer's own background thread
        // rather than the UI thread.
        checkTimer.schedule(checkTask, 0, 5 * 1000);
    }

    private void stopcheckTimer() {
        if (null != checkTask) {
            checkTask.cancel();
            checkTask = null;
        }
        if (null != checkTimer) {
            checkTimer.cancel();
            checkTimer = null;
        }

    }

    private void showProgressBar() {
        Log.e("tag", "hidingProgressBar: 显示");
        // Both progress helpers are called from the timer thread as well, so the view is touched
        // only inside runOnUiThread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressBarView != null && !progressBarView.isShown()) {
                    progressBarView.showProgressBar();
                }
            }
        });


    }


    private void hidingProgressBar() {
        Log.e("tag", "hidingProgressBar: 隐藏");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressBarView != null && progressBarView.isShown()) {
                    progressBarView.hideProgressBar();
                }
            }
        });
    }

    /**
     * Opens the result page with the setup extras and closes this screen, so the page is left only
     * once.
     */
    private void ToResultController(boolean isSuccess) {
        Intent intent = new Intent(this, AddWifiIPCResultController.class);
        intent.putExtra("animated", true);
        intent.putExtra("wlanInfo", wlanInfo);
        intent.putExtra("strAPSSID", strAPSSID);
        intent.putExtra("strAPPwd", strAPPwd);
        intent.putExtra("factoryID", factoryID);
        intent.putExtra("wlanInfo", wlanInfo);
        intent.putExtra("from", fromType);
        // This second put under the same "animated" key replaces the earlier true value, so the
        // result page receives isSuccess.
        intent.putExtra("animated", isSuccess);
        startActivity(intent);
        finish();
    }

    /**
     * The failure path is taken on the first tick that finds _tryCount above 12. Ticks at 0 s
     * through 60 s raise it from 0 to 13, so the tick at 65 s stops the timer and opens the result
     * page with false.
     */
    private void getHostInfoByFactoryId() {
        if (_tryCount > 12) {
            stopcheckTimer();
            hidingProgressBar();
            ToResultController(false);
            return;
        }
        _tryCount++;
        // A retry is skipped once isLogoff is set, which happens after the logon has already
        // succeeded.
        if (logonFd == -1) {
            if (!isLogoff) {
                logonP2PHost();
            }
        }

    }

    private Dialog dialog;
    private TextView mIdTxt;
    private EditText editDeviceUsername;
    private EditText editDevicePwd;
    private TextView txtBtnSure;

    /**
     * Asks for the device username and password and shows the device id. On confirm, both fields
     * must be non-empty; the device is then added with the typed values and the dialog closes.
     */
    public void showDialog() {

        dialog = new Dialog(this, R.style.dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.wifi_setting_dlg_check_p2p_state_tips);
        mIdTxt = (TextView) dialog.findViewById(R.id.txt_id);
        editDeviceUsername = (EditText) dialog.findViewById(R.id.edit_device_username);
        editDevicePwd = (EditText) dialog.findViewById(R.id.edit_device_pwd);
        txtBtnSure = (TextView) dialog.findViewById(R.id.txt_btn_sure);
        mIdTxt.setText(strProductId);
        txtBtnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String deviceUserName = editDeviceUsername.getText().toString();
                String devicePassWord = editDevicePwd.getText().toString();
                if (TextUtils.isEmpty(deviceUserName)) {
                    T.showShort(CheckP2PStateController.this, R.string.login_username_empty);
                    return;
                }
                if (TextUtils.isEmpty(devicePassWord)) {
                    T.showShort(CheckP2PStateController.this, R.string.password_empty);
                    return;
                }
                showProgressBar();
                createP2PWifiDevice(factoryID, deviceUserName, devicePassWord);
                closeDialog();

            }
        });
        // Any inserted text that fails CheckInput.checkInputChannelName is dropped whole, by
        // returning an empty string. Returning null keeps the input unchanged.
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                boolean flag = CheckInput.checkInputChannelName(source.toString());
                if (!flag) {
                    return "";
                } else {
                    return null;
                }
            }
        };

        InputFilter.LengthFilter limit16 = new InputFilter.LengthFilter(16);
        // Only the username field gets the character filter and the 16-character cap; the password
        // field is not filtered.
        editDeviceUsername.setFilters(new InputFilter[]{filter, limit16});//限制长度
        dialog.show();

    }

    public void closeDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }

    }

    /**
     * Returns true, and shows a toast, when a known host has the same string id. A null host list
     * counts as not existing.
     */
    private boolean isExistHost(String id) {
        boolean isExist = false;
        List<Host> hostLst = BusinessController.getInstance().getAllHosts();

        if (hostLst == null) {
            return isExist;
        }

        for (Host tmpHost : hostLst) {
            if (tmpHost.getStrId().equals(id)) {
                isExist = true;
                T.showShort(this, R.string.device_is_already_exist);
                break;
            }
        }

        return isExist;
    }

    private boolean addSuccess = false;

    /**
     * Adds the camera as a P2P host and stops early if the factory id is not exactly 24 characters
     * or the host already exists. When islogin() returns 0 and the owner id differs from the
     * shared-host marker, the add runs as an SDK task, and its result arrives in MessageNotify.
     * Otherwise the host is added locally, and the return code is handled here at once.
     */
    private void createP2PWifiDevice(String factoryId, String username, String password) {
        if (factoryId.length() != 24 || TextUtils.isEmpty(factoryId)) {
            return;
        }
        Host host = new Host();
        String productId = factoryId.substring(2);
        host.setStrId(productId);
        host.setStrCaption(productId);
        host.setStrProductId(productId);
        host.setiChannelCount(1);
        host.setUsername(username);
        host.setPassword(password);
        host.setiDevTypeId(AppMacro.DEV_IPCAMERA);
        host.setiConnType(0);
        host.setStrAddress(DEV_WIFIIPC_ADDRESS);
        host.setStrDevTypeCaption(com.mobile.common.macro.Enum.ConnType.P2P.getName());
        host.setStrOwnerId(AppMacro.APP_DEVICE_ID);
        host.setiPort(3000);
        if (isExistHost(host.getStrId())) {
            return;
        }
        if (host.getiConnType() == com.mobile.common.macro.Enum.ConnType.P2P.getValue()) {
            if (BusinessController.getInstance().islogin() == 0 && !"THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED".equals(host.getStrOwnerId())) {
                // Stops any earlier add task first, so only the newest handle can match in
                // MessageNotify.
                if (_addP2PHostAfterLoginFd != -1) {
                    BusinessController.getInstance().stopTaskEx(_addP2PHostAfterLoginFd);
                    _addP2PHostAfterLoginFd = -1;
                }

                _addP2PHostAfterLoginFd = BusinessController.getInstance().addHostById(host, messageCallBack);
                if (_addP2PHostAfterLoginFd == -1) {
                    T.showShort(this, R.string.device_add_failed);
                } else {
                    if (BusinessController.getInstance().startTask(_addP2PHostAfterLoginFd) != 0) {
                        T.showShort(this, R.string.device_add_failed);
                    }
                }
                // The progress bar stays up until MessageNotify handles the add result and hides
                // it.
                showProgressBar();
            } else {
                // On the local path the product id also serves as the QR code of the host.
                host.setStrQrcode(host.getStrProductId());

                int ret = BusinessController.getInstance().addLocalP2PHost(host);
                if (ret != 0) {
                    if (ret == ACTIVE_RET_OPERATE_ADD_EXIST) {
                        T.showShort(this, R.string.device_name_is_already_exist);
                        addSuccess = false;
                        hidingProgressBar();
                    } else if (ret == ACTIVE_RET_OPERATE_DEVICE_EXIST) {
                        T.showShort(this, R.string.device_name_is_already_exist);
                        addSuccess = false;
                        hidingProgressBar();
                    } else {
                        addSuccess = false;
                        T.showShort(this, R.string.device_add_failed);
                    }
                } else {
                    // On success the host list is refreshed and the logon loop is rearmed, the
                    // same steps as the async success branch in MessageNotify.
                    hidingProgressBar();
                    LogonController.getInstance().updateHostList();
                    LogonController.getInstance().setThreadLoopType(1);
                    LogonController.getInstance().checkNetWorkStatus();
                    addSuccess = true;
                }
            }
        }
    }

    @Override
    public void MainNotifyFun(int what, int arg1, String arg2, int arg3, Object arg4) {
        // Only code 3 is handled, and only for the current logon handle. It ends that logon, stops
        // the timer, marks the check as passed and adds the device with "admin" and the AP
        // password.
        switch (arg1) {
            case 3:
                if (what == logonFd) {
                    // Set before the logoff so that any later tick does not start a new logon.
                    isLogoff = true;
                    BusinessController.getInstance().sdkLogoffHost(logonFd);
                    logonFd = -1;
                    stopcheckTimer();
                    mP2pViewCheck.setSata(R.string.wifiipc_check_p2p_state, R.string.wifiipc_check_p2p_state_ok, true);
                    createP2PWifiDevice(factoryID, "admin", strAPPwd);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void MessageNotify(long what, String buf, int arg1, int arg2) {
        try {
            // An empty buffer is ignored; a buffer that is not valid JSON is caught below and only
            // printed.
            if (TextUtils.isEmpty(buf)) {
                Log.e("tag", "buf == nil");
                return;
            }
            JSONObject jsonObject = new JSONObject(buf);
            // optInt gives 0 when "ret" is missing, so a reply without it takes the success
            // branches.
            int ret = jsonObject.optInt("ret");
            if (what == _getHostInfoFd) {
                // The host-info task is stopped on every reply, whether the reply succeeded or
                // failed.
                BusinessController.getInstance().stopTaskEx(what);
                if (ret != 0) {

                    return;
                }
                JSONObject content = jsonObject.getJSONObject("content");
                if (content == null) {
                    return;
                }
                strServerId = content.optString("sipServerId");

                // An empty sipServerId leaves the timer running, so the check keeps waiting.
                if (!TextUtils.isEmpty(strServerId)) {
                    stopcheckTimer();
                    mP2pViewCheck.setSata(R.string.wifiipc_check_p2p_state, R.string.wifiipc_check_p2p_state_ok, true);
                    // When started from the add-device flow, the device is added at once with
                    // default credentials; otherwise the dialog asks for them.
                    if (fromType == AppMacro.SET_WIF_CAMA_FROM_ADD_DEVICE) {
                        //一步到位
                        createP2PWifiDevice(factoryID, "admin", strAPPwd);
                    } else {
                        showDialog();
                    }

                }
            } else if (what == _addP2PHostAfterLoginFd) {
                if (ret == 0) {
                    LogonController.getInstance().updateHostList();
                    LogonController.getInstance().setThreadLoopType(1);
                    LogonController.getInstance().checkNetWorkStatus();
                    addSuccess = true;
                } else if (ret == -10) {
                    // For -10 the toast names the current owner when ownerCaption is present. It
                    // is built from three string resources with the caption placed after the first
                    // one.
                    addSuccess = false;
                    JSONObject content = jsonObject.getJSONObject("content");
                    String ownerCaption = content.getString("ownerCaption");
                    if (TextUtils.isEmpty(ownerCaption)) {
                        T.showShort(this, R.string.device_notaddtwice);
                    } else {
                        T.showShort(this, getResources().getString(R.string.device_notaddtwice_one) + ownerCaption +
                                getResources().getString(R.string.device_notaddtwice_two) + getResources().getString(R.string.device_notaddtwice_three));
                    }
                } else if (ret == -22) {
                    addSuccess = false;
                    T.showShort(this, R.string.device_notregister);
                } else {
                    addSuccess = false;
                    T.showShort(this, R.string.device_add_failed);
                }
                // Reached for every add result, so the progress bar shown before the add is always
                // hidden here.
                hidingProgressBar();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClickBack() {
        // Asks for confirmation; only its confirm listener finishes the activity, and onDestroy
        // then releases the tasks.
        final CommomDialog dialog = new CommomDialog(this,
                R.style.dialog);
        dialog.show();
        dialog.setTitle(getResources().getString(R.string.qure_quit_camera));
        dialog.isShowTitleInfo(false);
        dialog.setListener(new CommomDialog.OnCloseListener() {

            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                finish();
            }
        });
    }

    @Override
    public void onClickNext() {
        // addSuccess is set by the add paths, so pressing Next before any add finishes passes
        // false.
        ToResultController(addSuccess);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is stopped before the handles are released, so a late tick cannot start a new
        // logon during cleanup.
        stopcheckTimer();
        dealloc();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The confirm dialog is shown and the key is consumed, so the page waits for confirmation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onClickBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each handle is released once and reset to -1, so calling this again does nothing.
     */
    private void dealloc() {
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
}
