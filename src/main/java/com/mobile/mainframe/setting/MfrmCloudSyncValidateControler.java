/*
 * Runs the verification screen a user must pass before clearing, backing up or restoring the
 * device list through the cloud sync service. The "cloudSync" extra picks the mode, and initTitle
 * maps it to the request type and the screen text; for backup it also turns the local hosts into
 * CloudHost records and asks for the first device's password. getValidateCode starts a 60-second
 * countdown and a code request, and onClickSure sends the phone or email, code id, code, type and
 * URL-encoded host JSON. Task results come back through MessageNotify, which routes them by task
 * handle to analysisValicate, analysisSure, or the completion count of DDNS hosts added during a
 * restore.
 */
package com.mobile.mainframe.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.base.BindDeviceManager;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.macro.Enum.ConnType;
import com.mobile.common.macro.Enum.SubConnType;
import com.mobile.common.po.CloudHost;
import com.mobile.common.util.AESUtil;
import com.mobile.common.util.CheckInput;
import com.mobile.common.util.T;
import com.mobile.common.vo.Host;
import com.mobile.mainframe.main.AreaUtils;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.mobile.wiget.util.L;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the view's delegate for back, confirm, code-request and password-edit events, and as
 * the receiver of business task results; the handles and counters below are the state those paths
 * share.
 */
public class MfrmCloudSyncValidateControler extends BaseController implements MfrmCloudSyncValidateView.MfrmCloudSyncValidateDelegate {
    private MfrmCloudSyncValidateView mfrmCloudSyncValidateView;
    /**
     * Mode read from the "cloudSync" extra in getBundleData: 0 clear, 1 backup, 2 or 3 restore. It
     * stays 1 only when there is no intent or bundle; a bundle without the key gives 0.
     */
    private int from = 1;//from
    /**
     * Request type sent to synchronizeHostForEasylive; initTitle sets it from the mode, so restore
     * modes 2 and 3 both send 2.
     */
    private int type = from;//0清除 1备份 2还原
    /**
     * Host whose password must be entered for a backup: the first online local host, or else the
     * first host in the list.
     */
    private Host firstHost;
    /**
     * Backup payload built by getLocalDeviceList and serialized with Gson in onClickSure.
     */
    private List<CloudHost> hosts;
    /**
     * Handle of the pending code request task; -1 means none, and MessageNotify matches callbacks
     * against it.
     */
    private long getValicateCodeFd = -1;
    /**
     * Seconds left on the resend countdown; it is reset to 60 when it reaches zero or when the
     * code request fails.
     */
    private int getValicateCodeTime = 60;
    private Timer getValicateCodeTimer;
    private final static int UPDATE_VALIDATE_CODE = 0;
    /**
     * Handle of the pending clear, backup or restore task; -1 means none.
     */
    private long valicateFd = -1;
    /**
     * Code id taken from a successful code request result and sent back with the code the user
     * typed.
     */
    private String valicateCodeId;
    private static final int VALIDATE_ERROR = -21;
    /**
     * Number of DDNS host add tasks that have started but not yet reported back; the screen closes
     * only once this is zero or below.
     */
    private int ddnsCount = 0;
    /**
     * Result code returned to the calling activity after a successful sync.
     */
    private static int ACTIVITY_RESULT_SUCCESS_SYNC = 12;
    /**
     * Created in onCreateFunc on the UI thread, so the timer ticks posted to it update the view on
     * that thread.
     */
    private MyHandler myHandler;


    @Override
    protected void onCreateFunc(Bundle arg0) {
        this.setContentView(R.layout.activity_cloud_sync_validate_controller);
        mfrmCloudSyncValidateView = (MfrmCloudSyncValidateView) findViewById(R.id.view_cloud_sync_validate);
        mfrmCloudSyncValidateView.setDelegate(this);
        // The handler must exist before getValidateCode schedules the timer that posts to it.
        myHandler = new MyHandler();
        // initTitle reads from, so the bundle data is expected to be loaded before this call.
        initTitle();
        //国外地区使用邮箱验证
        if (!AreaUtils.isCN()) {
            // Outside mainland China an email field replaces the phone field; onClickSure and
            // getValidateCode make the same AreaUtils.isCN check to choose which field to read.
            mfrmCloudSyncValidateView.showEmailView();
        }
    }

    /**
     * Builds the analytics page name from the mode; any value outside 0 to 3 gives an empty name.
     */
    private String getTitleStr() {
        String title = "";
        if (from == 0)
            title = "清空验证";
        else if (from == 1)
            title = "备份验证";
        else if (from == 2 || from == 3)
            title = "还原验证";
        return title;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPause uses the same getTitleStr value, so the page start and end events pair up.
        MobclickAgent.onPageStart(getTitleStr());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getTitleStr());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void getBundleData() {
        Intent intent = getIntent();
        if (intent == null) {
            L.e("intent == null");
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            L.e("bundle == null");
            return;
        }
        // Bundle.getInt returns 0 when the key is absent, which selects clear mode.
        from = bundle.getInt("cloudSync");
    }

    private void initTitle() {
        if (mfrmCloudSyncValidateView == null) {
            L.e("mfrmCloudSyncValidateView == null");
            return;
        }
        String titleStr = getResources().getString(R.string.local_setting_cloud_sync_backup_validate);
        String btnSureStr = getResources().getString(R.string.local_setting_cloud_sync_backup);
        // Sets the screen text, whether the device-password field is shown, and the request type.
        // Only backup loads the local hosts, because only backup uploads them and asks for a
        // device password.
        switch (from) {
            case 0:
                titleStr = getResources().getString(R.string.local_setting_cloud_sync_clear_validate);
                btnSureStr = getResources().getString(R.string.local_setting_cloud_sync_clear);
                mfrmCloudSyncValidateView.showDeviceValidate(false);
                type = 0;
                break;
            case 1:
                titleStr = getResources().getString(R.string.local_setting_cloud_sync_backup_validate);
                btnSureStr = getResources().getString(R.string.local_setting_cloud_sync_backup);
                mfrmCloudSyncValidateView.showDeviceValidate(true);
                type = 1;
                // Must run before initFirstDeviceName, because this call is what sets firstHost.
                getLocalDeviceList();
                initFirstDeviceName(firstHost);
                break;
            case 2:
            case 3:
                titleStr = getResources().getString(R.string.local_setting_cloud_sync_download_validate);
                btnSureStr = getResources().getString(R.string.local_setting_cloud_sync_download);
                mfrmCloudSyncValidateView.showDeviceValidate(false);
                type = 2;
                break;
        }
        mfrmCloudSyncValidateView.initTitleText(titleStr);
        mfrmCloudSyncValidateView.initSureText(btnSureStr);
    }


    /**
     * @see ： 描述：获取本地设备列表
     */
    private void getLocalDeviceList() {
        // Copies all local hosts into CloudHost records. A null or empty list leaves hosts null,
        // and onClickSure then reports that there is nothing to back up.
        List<Host> hostList = LogonController.getInstance().getAllHostList();
        if (hostList == null || hostList.size() <= 0) {
            L.e("hostList == null");
            return;
        }
        hosts = new ArrayList<>();
        for (Host host : hostList) {
            // Iteration stops at the first null entry, so hosts after it are not included.
            if (host == null)
                break;
            // The first online host becomes the host whose password is checked.
            if (host.getIsOnline() == 1 && firstHost == null)
                firstHost = host;
            CloudHost cloudHost = new CloudHost();
            cloudHost.setConnType(host.getiConnType());
            cloudHost.setDeviceName(host.getStrCaption());
            JSONObject jResult = new JSONObject();
            try {
                // The marker owner id flags hosts added by sharing. The flag travels in param as
                // isFromShare 1 or 0, and analysisHost rebuilds the owner id from it.
                if (host.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED")) {
                    jResult.put("isFromShare", 1);
                    cloudHost.setParam(jResult.toString());
                } else {
                    jResult.put("isFromShare", 0);
                    cloudHost.setParam(jResult.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                // Passwords are uploaded AES-encrypted and decrypted again in analysisHost. If
                // encryption fails, the method returns, keeping only the hosts already added and
                // skipping the firstHost fallback.
                cloudHost.setPassword(AESUtil.encrypt(host.getPassword()));
            } catch (Exception e) {
                e.printStackTrace();
                L.e("AESUtil wrong");
                return;
            }
            cloudHost.setUserName(host.getStrUsername());
            // productId identifies the device: the P2P product id, or for DDNS the address and
            // port joined by a colon. For example, address abc and port 8000 give abc:8000, which
            // analysisHost splits again at the colon. Other connection types leave it unset.
            if (host.getiConnType() == ConnType.P2P.getValue())
                cloudHost.setProductId(host.getStrProductId());
            else if (host.getiConnType() == ConnType.DDNS.getValue())
                cloudHost.setProductId(host.getAddress() + ":" + host.getiPort());
            cloudHost.setSmartIpcType(host.getSmartIpcType());
            hosts.add(cloudHost);
        }
        // When no host is online, the first host in the list is used.
        if (firstHost == null)
            firstHost = hostList.get(0);
    }

    /**
     * @param host
     * @see ： 描述：初始化设备用户名
     */
    private void initFirstDeviceName(Host host) {
        if (host == null || mfrmCloudSyncValidateView == null) {
            L.e("host == null");
            return;
        }
        String name = host.getStrCaption();
        // The caption is put into a format string so the user sees which device's password to
        // enter.
        String validateStr = String.format(getResources().getString(R.string.local_setting_cloud_sync_backup_validate_device_username_start), name);
        mfrmCloudSyncValidateView.initFirstDeviceName(validateStr);
    }

    /**
     * @see ： 描述：点击返回
     */
    @Override
    public void onClickBack() {
        finish();
    }

    /**
     * @param isHideImg 描述：更新密码面板
     */

    @Override
    public void afterTextChanged(boolean isHideImg) {
        if (mfrmCloudSyncValidateView == null) {
            L.e("mfrmCloudSyncValidateView == null");
            return;
        }
        // When isHideImg is true, the status icon is hidden and the show-password icon is shown.
        // Otherwise a non-empty entry is checked against firstHost, the status icon shows the
        // result, and a mismatch also shows a toast; an empty entry just hides the icon.
        if (isHideImg) {
            mfrmCloudSyncValidateView.showDevicePasswordImg(false);
            mfrmCloudSyncValidateView.showDevicePasswordSeeImg(true);
        } else {
            String password = mfrmCloudSyncValidateView.getFirstDevicePassword();
            if (password != null && !"".equals(password)) {
                if (valicateDevicePassword(password)) {
                    mfrmCloudSyncValidateView.updateDevicePasswordImg(true);
                } else {
                    mfrmCloudSyncValidateView.updateDevicePasswordImg(false);
                    T.showShort(MfrmCloudSyncValidateControler.this, R.string.local_setting_cloud_sync_device_password_error_tip);
                }
                mfrmCloudSyncValidateView.showDevicePasswordSeeImg(false);
            } else
                mfrmCloudSyncValidateView.showDevicePasswordImg(false);
        }
    }

    /**
     @see ： 描述：验证设备密码正确性
     */

    private boolean valicateDevicePassword(String password) {
        // Compares the text as entered with the stored password of firstHost; a null or empty
        // entry, or a missing firstHost, counts as wrong.
        if (password == null || "".equals(password)) {
            return false;
        }
        if (firstHost == null) {
            return false;
        }
        if (firstHost.getPassword().equals(password))
            return true;
        else
            return false;
    }

    /**
     * @see ： 描述：确定同步云数据
     */
    @Override
    public void onClickSure() {
        if (mfrmCloudSyncValidateView == null) {
            L.e("mfrmCloudSyncValidateView == null");
            return;
        }
        String smsCode = "";
        String validateCode = "";
        String JsonStr = "";
        String password = "";
        // In backup mode only emptiness is checked here; getValidateCode already required the
        // password to match before it would request a code.
        if (from == 1) {
            //获取验证设备密码
            password = mfrmCloudSyncValidateView.getFirstDevicePassword();
            if (password == null || "".equals(password)) {
                T.showShort(MfrmCloudSyncValidateControler.this, R.string.local_setting_cloud_sync_device_password_null);
                return;
            }
        }
        //获取手机号或邮箱
        if (AreaUtils.isCN()) {
            smsCode = mfrmCloudSyncValidateView.getPhoneNum();
            if (smsCode == null || "".equals(smsCode)) {
                T.showShort(MfrmCloudSyncValidateControler.this, R.string.local_setting_cloud_sync_phone_null);
                return;
            }
            if (!CheckInput.checkPhoneNum(smsCode)) {
                T.showShort(MfrmCloudSyncValidateControler.this, R.string.local_setting_cloud_sync_phone_error);
                return;
            }
        } else {
            smsCode = mfrmCloudSyncValidateView.getEMail();
            if (smsCode == null || "".equals(smsCode)) {
                T.showShort(MfrmCloudSyncValidateControler.this, R.string.local_setting_cloud_sync_mail_null);
                return;
            }
            if (!CheckInput.isEmail(smsCode)) {
                T.showShort(MfrmCloudSyncValidateControler.this, R.string.local_setting_cloud_sync_mail_error);
                return;
            }
        }
        validateCode = mfrmCloudSyncValidateView.getValidateCode();
        if (validateCode == null || "".equals(validateCode)) {
            T.showShort(MfrmCloudSyncValidateControler.this, R.string.local_setting_cloud_sync_valicate_code_null);
            return;
        }
        //获取json
        if (from != 1)
            JsonStr = "";
        else {
            if (hosts == null || hosts.size() <= 0) {
                T.showShort(MfrmCloudSyncValidateControler.this, R.string.local_setting_cloud_sync_backup_null);
                return;
            }
            Gson gson = new Gson();
            JsonStr = gson.toJson(hosts);
        }
        //取消任务
        if (valicateFd != -1) {
            BusinessController.getInstance().stopTask(valicateFd);
            valicateFd = -1;
        }
        String jsonDecodeStr = "";
        try {
            // The JSON is URL-encoded before it is sent; an empty payload stays empty.
            jsonDecodeStr = URLEncoder.encode(JsonStr, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            L.e("URLEncoder wrong");
            return;
        }
        // The result comes back through MessageNotify and is handled by analysisSure;
        // valicateCodeId is the id that analysisValicate stored from the last code request.
        valicateFd = BusinessController.getInstance().synchronizeHostForEasylive(smsCode, valicateCodeId, validateCode, type, jsonDecodeStr, messageCallBack);
        if (valicateFd == -1) {
            L.e("getValicateCodeFd == -1");
            T.showShort(MfrmCloudSyncValidateControler.this, R.string.local_setting_cloud_sync_get_valicate_code_error);
            return;
        }
        // A non-zero result from startTask is treated as failure. The progress bar is shown only
        // after a successful start, and analysisSure or MessageNotify hides it.
        long taskId = BusinessController.getInstance().startTask(valicateFd);
        if (taskId != 0) {
            L.e("!startTask");
            return;
        }
        mfrmCloudSyncValidateView.circleProgressBarView.showProgressBar();
    }

    /**
     * @see ： 描述：获取验证码
     */
    @Override
    public void getValidateCode() {
        // While the countdown timer runs, no new request is made, so a code can be asked for at
        // most once per 60 seconds unless a failed request cancels the timer.
        if (getValicateCodeTimer != null) {
            return;
        }
        if (mfrmCloudSyncValidateView == null) {
            L.e("mfrmCloudSyncValidateView == null");
            return;
        }
        String phoneNum = "";
        // For backup, the device password must match before a code is sent.
        if (from == 1) {
            String password = mfrmCloudSyncValidateView.getFirstDevicePassword();
            if (password == null || "".equals(password)) {
                T.showShort(MfrmCloudSyncValidateControler.this, R.string.local_setting_cloud_sync_device_password_null);
                return;
            }
            if (!valicateDevicePassword(password)) {
                T.showShort(MfrmCloudSyncValidateControler.this, R.string.local_setting_cloud_sync_device_password_error);
                return;
            }
        }
        if (AreaUtils.isCN()) {
            phoneNum = mfrmCloudSyncValidateView.getPhoneNum();
            if (phoneNum == null || "".equals(phoneNum)) {
                T.showShort(MfrmCloudSyncValidateControler.this, R.string.local_setting_cloud_sync_phone_null);
                return;
            }
            if (!CheckInput.checkPhoneNum(phoneNum)) {
                T.showShort(MfrmCloudSyncValidateControler.this, R.string.local_setting_cloud_sync_phone_error);
                return;
            }
        } else {
            phoneNum = mfrmCloudSyncValidateView.getEMail();
            if (phoneNum == null || "".equals(phoneNum)) {
                T.showShort(MfrmCloudSyncValidateControler.this, R.string.local_setting_cloud_sync_mail_null);
                return;
            }
            if (!CheckInput.isEmail(phoneNum)) {
                T.showShort(MfrmCloudSyncValidateControler.this, R.string.local_setting_cloud_sync_mail_error);
                return;
            }
        }
        //设置timer
        getValicateCodeTimer = new Timer();
        // Runs at once and then every second on the timer thread, posting the remaining seconds to
        // myHandler. The first tick posts 59 and the 60th posts 0, after which the timer is
        // cancelled and the count is reset to 60.
        getValicateCodeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                getValicateCodeTime--;
                Message message = new Message();
                message.what = UPDATE_VALIDATE_CODE;
                message.arg1 = getValicateCodeTime;
                myHandler.sendMessage(message);
                if (getValicateCodeTime == 0) {
                    if (getValicateCodeTimer != null) {
                        getValicateCodeTimer.cancel();
                        getValicateCodeTimer = null;
                    }
                    getValicateCodeTime = 60;
                }
            }
        }, 0, 1000);
        //获取验证码fd
        if (getValicateCodeFd != -1) {
            BusinessController.getInstance().stopTask(getValicateCodeFd);
            getValicateCodeFd = -1;
        }
        // Phone numbers in China go through the phone code request and email addresses elsewhere
        // through the email request; either result is handled by analysisValicate through
        // MessageNotify.
        if (AreaUtils.isCN())
            getValicateCodeFd = BusinessController.getInstance().getIdentifycodeByPhone(phoneNum, "中国", 0, AppMacro.GET_IDENTIFY_SOFT_TYPE, 2, messageCallBack);
        else
            getValicateCodeFd = BusinessController.getInstance().getCloudSynIdentifycodeByEmail(phoneNum, "英语", 0, AppMacro.GET_IDENTIFY_SOFT_TYPE, 0, messageCallBack);
        if (getValicateCodeFd == -1) {
            L.e("getValicateCodeFd == -1");
            return;
        }
        long taskId = BusinessController.getInstance().startTask(getValicateCodeFd);
        if (taskId != 0) {
            L.e("!startTask");
            return;
        }
    }

    /**
     * Applies countdown updates on the thread it was created on, because the view must not be
     * changed from the timer thread.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case UPDATE_VALIDATE_CODE:
                    boolean enable = true;
                    String btnText = "";
                    // A non-zero count shows the formatted remaining seconds with enable true;
                    // zero restores the default text with enable false.
                    if (message.arg1 != 0) {
                        String format = getResources().getString(R.string.local_setting_cloud_sync_get_valicate_code_unable);
                        btnText = String.format(format, message.arg1);
                    } else {
                        btnText = getResources().getString(R.string.local_setting_cloud_sync_get_valicate_code);
                        enable = false;
                    }
                    mfrmCloudSyncValidateView.updateValicateCode(btnText, enable);
                    break;
            }
        }
    }

    @Override
    public void MainNotifyFun(int what, int param1, String param2, int param3, Object param4) {

    }

    @Override
    public void MessageNotify(long lFd, String pBuf, int nLen, int nErrId) {
        // Callbacks are matched by task handle. Any handle that is neither the code request nor
        // the sync task is treated as the result of a DDNS add started in analysisHost.
        if (getValicateCodeFd == lFd) {
            //获取验证码
            analysisValicate(pBuf);
        } else if (valicateFd == lFd) {
            //数据操作
            analysisSure(pBuf);
        } else {
            //添加后
            ddnsCount--;
            // Each DDNS add result lowers ddnsCount whatever its content. For example, with two
            // adds pending, the first reply leaves 1 and the second reaches 0, which refreshes the
            // host list, sets the success result and closes the screen.
            if (ddnsCount <= 0) {
                mfrmCloudSyncValidateView.circleProgressBarView.hideProgressBar();
                LogonController.getInstance().updateHostList();
                LogonController.getInstance().setThreadLoopType(1);
                LogonController.getInstance().checkNetWorkStatus();
                T.showShort(MfrmCloudSyncValidateControler.this, R.string.local_setting_cloud_sync_download_success);
                Intent intent = new Intent();
                intent.putExtras(new Bundle());
                setResult(ACTIVITY_RESULT_SUCCESS_SYNC, intent);
                finish();
            }
        }

    }

    /**
     * @param buf
     * @see ： 描述：获取验证码回调
     */

    private void analysisValicate(String buf) {
        if (buf == null) {
            L.e("buf == null");
            return;
        }
        JSONObject obj = null;
        try {
            obj = new JSONObject(buf);
            int nRet = obj.getInt("ret");
            // On any non-zero ret, the countdown is reset and stopped and the button is restored
            // at once so the user can ask again; -20 gets its own toast.
            if (nRet != 0) {
                getValicateCodeTime = 60;
                Message message = new Message();
                message.what = UPDATE_VALIDATE_CODE;
                message.arg1 = 0;
                myHandler.sendMessage(message);
                if (getValicateCodeTimer != null) {
                    getValicateCodeTimer.cancel();
                    getValicateCodeTimer = null;
                }
                if (nRet == -20) {
                    T.showShort(MfrmCloudSyncValidateControler.this, R.string.local_setting_cloud_sync_send_message_max);
                } else {
                    T.showShort(MfrmCloudSyncValidateControler.this, R.string.local_setting_cloud_sync_get_valicate_code_wrong);
                }
                return;
            }
            // On success only the code id is kept, because onClickSure needs it.
            JSONObject jResult = obj.optJSONObject("content");
            if (jResult == null) {
                L.e("buf == null");
                return;
            }
            valicateCodeId = jResult.optString("SIdentidyCode");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * @param buf
     * @see ： 描述：处理操作结果
     */
    private void analysisSure(String buf) {
        if (buf == null) {
            L.e("buf == null");
            return;
        }
        JSONObject obj = null;
        try {
            obj = new JSONObject(buf);
            int nRet = obj.getInt("ret");
            // On failure the progress bar is hidden and the screen stays open; -23 shows the
            // code-error toast, and other codes show a failure toast for the current type.
            if (nRet != 0) {
                mfrmCloudSyncValidateView.circleProgressBarView.hideProgressBar();
                if (nRet == -23) {
                    T.showShort(MfrmCloudSyncValidateControler.this, R.string.local_setting_cloud_sync_get_valicate_code_error);
                } else {
                    switch (type) {
                        case 0:
                            T.showShort(MfrmCloudSyncValidateControler.this, R.string.local_setting_cloud_sync_clear_error);
                            break;
                        case 1:
                            T.showShort(MfrmCloudSyncValidateControler.this, R.string.local_setting_cloud_sync_backup_error);
                            break;
                        case 2:
                            T.showShort(MfrmCloudSyncValidateControler.this, R.string.local_setting_cloud_sync_download_error);
                            break;
                    }
                }
                return;
            }
            // On success, clear and backup only show a toast; restore merges the returned hosts,
            // which may start DDNS adds and raise ddnsCount.
            switch (nRet) {
                case 0:
                    switch (type) {
                        case 0:
                            T.showShort(MfrmCloudSyncValidateControler.this, R.string.local_setting_cloud_sync_clear_success);
                            break;
                        case 1:
                            T.showShort(MfrmCloudSyncValidateControler.this, R.string.local_setting_cloud_sync_backup_success);
                            break;
                        case 2:
                            analysisHost(obj);
                            break;
                    }
                    break;
            }
            // Mode 3 also passes the success result code back to the caller.
            if (from == 3) {
                Intent intent = new Intent();
                setResult(ACTIVITY_RESULT_SUCCESS_SYNC, intent);
            }
            // When no DDNS adds are pending, the host list is refreshed and the screen closes now;
            // otherwise MessageNotify closes it when the last add reports back.
            if (ddnsCount <= 0) {
                LogonController.getInstance().updateHostList();
                LogonController.getInstance().setThreadLoopType(1);
                LogonController.getInstance().checkNetWorkStatus();
                mfrmCloudSyncValidateView.circleProgressBarView.hideProgressBar();
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * @param obj
     * @see ： 描述：处理设备信息回调
     */

    private void analysisHost(JSONObject obj) {
        if (obj == null) {
            L.e("buf == null");
            return;
        }
        // Reads the hosts from content.hostList in the sync result; a missing or empty list shows
        // a no-data toast and adds nothing.
        JSONObject jResult = obj.optJSONObject("content");
        JSONArray jArray = jResult.optJSONArray("hostList");
        if (jArray == null || jArray.length() == 0) {
            T.showShort(MfrmCloudSyncValidateControler.this, R.string.public_no_data);
            return;
        }
        // 本地设备列表 排重使用
        List<Host> hostList = LogonController.getInstance().getAllHostList();
        for (int i = 0; i < jArray.length(); i++) {
            Host host = new Host();
            JSONObject jObj = jArray.optJSONObject(i);
            String productId = jObj.optString("productId");
            String userName = jObj.optString("userName");
            String password = jObj.optString("password");
            String deviceName = jObj.optString("deviceName");
            String param = jObj.optString("param");
            // The owner id is rebuilt from param: isFromShare 1 gives the shared-host marker, and
            // any other value gives the app's own device id.
            try {
                JSONObject jParam = new JSONObject(param);
                if (jParam.optString("isFromShare").equals("1")) {
                    host.setStrOwnerId("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED");
                } else {
                    host.setStrOwnerId(AppMacro.APP_DEVICE_ID);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            int connType = jObj.optInt("connectType");
            int smartIpcType = jObj.optInt("smartIpcType");
            host.setUsername(userName);
            if (password != null && !"".equals(password)) {
                try {
                    // Passwords come back AES-encrypted; a decryption failure ends the whole
                    // import, and hosts added before it remain.
                    host.setPassword(AESUtil.decrypt(password));
                } catch (Exception e) {
                    e.printStackTrace();
                    L.e("AESUtil wrong");
                    return;
                }
            }
            // DDNS hosts get a new random id with the dashes removed, plus an address and port
            // split from productId, e.g. abc:8000 gives address abc and port 8000; P2P hosts use
            // productId as id, product id and QR code.
            if (connType == ConnType.DDNS.getValue()) {
                host.setStrId(UUID.randomUUID().toString().replace("-", ""));
                host.setAddress(productId.substring(0, productId.indexOf(":")));
                host.setiPort(Integer.parseInt(productId.substring(productId.indexOf(":") + 1)));
                host.setiSubConnType(SubConnType.IPDOMAIN.getValue());
                host.setStrDevTypeCaption(ConnType.DDNS.getName());
            } else if (connType == ConnType.P2P.getValue()) {
                host.setStrId(productId);
                host.setStrProductId(productId);
                host.setAddress("");
                host.setStrQrcode(productId);
                host.setStrDevTypeCaption(ConnType.P2P.getName());
            }
            host.setStrCaption(deviceName);
            host.setiConnType(connType);
            host.setSmartIpcType(smartIpcType);
            host.setiChannelCount(0);
            // An entry without productId is built but then skipped.
            if (productId == null || "".equals(productId)) {
                L.e("productId == null");
                continue;
            }
            boolean isHost = false;
            for (Host hostInfo : hostList) {
                if (hostInfo != null) {
                    // A returned host counts as a duplicate if its productId equals a local
                    // product id or, for DDNS, if its address and port equal those of a local
                    // host.
                    if (productId.equals(hostInfo.getStrProductId()) ||
                            (connType == ConnType.DDNS.getValue() && productId.substring(0, productId.indexOf(":")).equals(hostInfo.getAddress())
                                    && Integer.parseInt(productId.substring(productId.indexOf(":") + 1)) == hostInfo.getiPort())) {
                        isHost = true;
                        break;
                    }
                }
            }
            if (!isHost) {
                // P2P hosts are added locally right away. DDNS hosts go through an add task whose
                // result arrives in MessageNotify, and ddnsCount rises only once that task has
                // started.
                if (connType == ConnType.P2P.getValue()) {
                    BusinessController.getInstance().addLocalP2PHost(host);
                } else if (connType == ConnType.DDNS.getValue()) {
                    long addFd = BusinessController.getInstance().addDDNSHost(host, messageCallBack);
                    if (addFd == -1)
                        continue;
                    long taskId = BusinessController.getInstance().startTask(addFd);
                    if (taskId != 0) {
                        T.showShort(MfrmCloudSyncValidateControler.this, R.string.device_add_failed);
                        continue;
                    }
                    ddnsCount++;
                }
            }
        }
        BindDeviceManager.getInstance().LOGIN_SYNC_SUCCESS = false;
        // With no DDNS adds pending, the success toast is shown here; otherwise MessageNotify
        // shows it when the last add completes.
        if (ddnsCount <= 0)
            T.showShort(MfrmCloudSyncValidateControler.this, R.string.local_setting_cloud_sync_download_success);
    }

}
