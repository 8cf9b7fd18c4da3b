/*
 * Drives a verification screen that sends a code to the account and, once the user types it in,
 * either logs in with it (type 1) or checks it and then asks the web service to remove this
 * phone's login authorization. Code requests, code checks and captcha login run as tasks on the
 * BusinessController singleton. Each task id is kept in a field, and MessageNotify routes replies
 * by comparing them with those ids. The removal call goes through a NoHttp queue whose callbacks
 * are onStart, onSucceed, onFailed and onFinish. A Timer feeds a 60-second resend countdown into
 * MyHandler, and outcomes reach the caller through setResult codes before finish.
 */
package com.mobile.mainframe.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.base.BindDeviceManager;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.po.User;
import com.mobile.common.util.CommonUtil;
import com.mobile.common.util.L;
import com.mobile.common.util.LoginUtils;
import com.mobile.common.util.PushUtil;
import com.mobile.common.util.SystemUtil;
import com.mobile.common.util.T;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.mainframe.main.AreaUtils;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户校验界面
 * 1. 切换手机校验登录
 * 2. 取消授权校验
 */
public class UserVerifyController extends BaseController implements UserVerifyView.UserVerifyViewDelegate,OnResponseListener<String> {
    /**
     * NoHttp queue created in onCreateFunc and used only for the login-device removal; onDestroy
     * cancels and stops it.
     */
    private RequestQueue queue;
    private UserVerifyView userVerifyView;

    /**
     * Returned after a successful captcha login. CANCEL_ACCOUNT_RESULT is returned after the
     * removal request, with a flag extra that tells the caller to refresh or to log out.
     */
    private static final int SAME_USER_VERIFY_RESULT = 11;
    private static final int CANCEL_ACCOUNT_RESULT = 12;

    /**
     * onSucceed only acts on responses tagged with this what code.
     */
    private static final int WHAT_DELETE_LOGIN_DEVICE = 13;//取消用户的登录授权

    /**
     * Removal reply code that asks the caller to log out (flag LOGOUT_TO_MAINE) rather than
     * refresh.
     */
    private static final int RET_NO_AUTH = -16;

    /**
     * Non-null while a countdown runs. onClickGetValicateCode returns early in that case, so no
     * new code can be requested until the countdown ends or a failed reply calls closeTimer.
     */
    private Timer getValicateCodeTimer;
    /**
     * Seconds left. The Timer thread decrements it, and it is reset to 60 whenever the timer is
     * closed.
     */
    private int getValicateCodeTime = 60;

    /**
     * Handler message that carries the remaining seconds in arg1.
     */
    private static final int UPDATE_VALIDATE_CODE = 0;
    private static final int NEED_REFRESH = 1; // 退出登录刷新
    private static final int LOGOUT_TO_MAINE = 2; // 退出登录

    /**
     * Created in onCreateFunc on the main thread, so timer ticks are handled there and can touch
     * the view.
     */
    private MyHandler myHandler;

    //获取验证码任务ID
    private long getValicateFd = -1;
    //校验验证码任务ID
    private long valicateCodeFd = -1;
    //验证码登录任务id
    private long loginWithCaptchaFd = -1;

    private int type; //1：切换手机登录校验，其他：取消授权校验
    /**
     * Device record from the caller. It supplies the phone details for captcha login and the strId
     * for the removal request; both flows stop quietly when it is null.
     */
    private UserDevice userDevice;
    private String username;//目前使用的登录名
    private String password;//目前的密码，在type == 1使用

    private String valicateCode;//验证码
    /**
     * Code id from a successful code request (content.SIdentidyCode). It is sent with the entered
     * code for both checking and login.
     */
    private String valicateCodeId;

    @Override
    protected void getBundleData() {
        // With no intent or no extras, type stays 0, which selects the authorization-removal path.
        // The password is read only for type 1, because only captcha login sends it.
        Intent intent = getIntent();
        if (intent == null) {
            L.e("intent ==null");
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            L.e("bundle ==null");
            return;
        }
        type = bundle.getInt("type");
        userDevice = (UserDevice) bundle.getSerializable("userDevice");
        username = bundle.getString("username");
        if (type == 1) {
            password = bundle.getString("password");
        }

    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_user_verify_controller);
        userVerifyView = (UserVerifyView) findViewById(R.id.userVerifyView);
        userVerifyView.setDelegate(this);
        queue = NoHttp.newRequestQueue();
        // The title is set only when a username was passed in.
        if (username != null) {
            userVerifyView.setTitle(username, type);
        }
        myHandler = new MyHandler();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //页面统计
        MobclickAgent.onPageStart("切换手机登录校验");
        //友盟统计接口
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //页面统计
        MobclickAgent.onPageEnd("切换手机登录校验");
        //友盟统计接口
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    public void onClickGetValicateCode(String account) {

        if (type == 1) {
            //友盟统计点击
            MobclickAgent.onEvent(this, "login_verify_btn_click", ViewMap.view(UserVerifyController.class));
        } else {
            MobclickAgent.onEvent(this, "cancel_auth_verify_btn_click", ViewMap.view(UserVerifyController.class));
        }

        //发送验证按钮点击防止短时间内频繁点击
        if (getValicateCodeTimer != null) {
            return;
        }
        // Fires at once and then every second. The first tick moves 60 to 59, and the sixtieth
        // tick reaches 0, cancels this timer and resets the count to 60, so the next click can
        // start a new round.
        getValicateCodeTimer = new Timer();
        getValicateCodeTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                // Runs on the Timer's own thread, so the view is only touched through myHandler.
                getValicateCodeTime--;
                Message msg = new Message();
                msg.what = UPDATE_VALIDATE_CODE;
                msg.arg1 = getValicateCodeTime;
                myHandler.sendMessage(msg);
                if (getValicateCodeTime == 0) {
                    closeTimer();
                    getValicateCodeTime = 60;
                }
            }
        }, 0, 1000);

        // Stops a code request still pending from an earlier round before replacing its id, so
        // MessageNotify only matches the newest request.
        if (getValicateFd != -1) {
            BusinessController.getInstance().stopTask(getValicateFd);
            getValicateFd = -1;
        }
        // In the CN region the account is sent as a phone number; elsewhere it is sent as an email
        // address.
        if (AreaUtils.isCN()){
            getValicateFd = BusinessController.getInstance().getIdentifycodeByPhone(account, "中国",
                    0, AppMacro.GET_IDENTIFY_SOFT_TYPE, 3, messageCallBack);
        } else {
            getValicateFd = BusinessController.getInstance().getCloudSynIdentifycodeByEmail(account, "英语",
                    0, AppMacro.GET_IDENTIFY_SOFT_TYPE, 3, messageCallBack);
        }
        // -1 means no task was created; the countdown already started keeps running in that case.
        if (getValicateFd == -1) {
            L.e("getValicateFd == -1");
            return;
        }
        // Any non-zero result from startTask counts as failure and is only logged here.
        long taskId = BusinessController.getInstance().startTask(getValicateFd);
        if (taskId != 0) {
            L.e("!startTask");
            return;
        }

    }

    @Override
    public void onClickSure(String valicateCode) {
        // An empty code is ignored with no message to the user.
        if (TextUtils.isEmpty(valicateCode)) {
            L.e("TextUtils.isEmpty(valicateCode)");
            return;
        }

        this.valicateCode = valicateCode;

        if (type == 1) {
            //切换手机登录校验
            loginWithCaptcha();
        } else {
            //取消授权校验
            checkIdentityCodeForEasyLive();
        }

    }

    /**
     * EasyLive 校验验证码
     */
    private void checkIdentityCodeForEasyLive() {
        // Drops any earlier check still pending so that only the newest reply is matched.
        if (valicateCodeFd != -1) {
            BusinessController.getInstance().stopTask(valicateCodeFd);
            valicateCodeFd = -1;
        }
        // The reply arrives in MessageNotify; on ret 0 it leads on to deleteUserDeviceWithUUID.
        valicateCodeFd = BusinessController.getInstance().checkIdentityCodeForEasyLive(valicateCodeId, valicateCode, username, messageCallBack);
        if (valicateCodeFd == -1) {
            T.showShort(this, R.string.login_register_code_error);
            L.e("valicateCodeFd == -1");
            return;
        }
        long taskId = BusinessController.getInstance().startTask(valicateCodeFd);
        if (taskId != 0) {
            L.e("!startTask");

            T.showShort(this, R.string.login_register_code_error);
            return;
        }
        // Stays visible until MessageNotify hides it when this task replies.
        userVerifyView.verifyCircleProgressBarView.showProgressBar();
    }

    /**
     * 验证码登录
     */
    private void loginWithCaptcha() {
        // Without the device record there are no phone details to send, so the click does nothing.
        if (userDevice == null) {
            return;
        }
        if (loginWithCaptchaFd != -1) {
            BusinessController.getInstance().stopTask(loginWithCaptchaFd);
            loginWithCaptchaFd = -1;
        }
        // Sends the stored username and password with the entered code, its id and the phone
        // details from userDevice; analysisLoginWithCaptcha parses the reply.
        loginWithCaptchaFd = BusinessController.getInstance().loginWithCaptcha(username, password, valicateCode, valicateCodeId,
                userDevice.getPhoneUUID(), userDevice.getPhoneName(), userDevice.getPhoneModel(),
                userDevice.getPhoneSysVersion(), userDevice.getPhoneAppVersion(), userDevice.getPhoneType(), messageCallBack);
        if (loginWithCaptchaFd == -1) {
            T.showShort(this, R.string.device_detail_login_failed);
            L.e("loginWithCaptchaFd == -1");
            return;
        }
        long taskId = BusinessController.getInstance().startTask(loginWithCaptchaFd);
        if (taskId != 0) {
            L.e("!startTask");
            T.showShort(this, R.string.device_detail_login_failed);
            return;
        }
        userVerifyView.verifyCircleProgressBarView.showProgressBar();
    }

    @Override
    public boolean valicateCodeIdIsEmpty() {
        // Stays true until analysisValicate has stored the id from a successful code request.
        return valicateCodeId == null || valicateCodeId.isEmpty();
    }

    @Override
    public void MainNotifyFun(int i, int i1, String s, int i2, Object o) {

    }

    @Override
    public void MessageNotify(long taskId, String buf, int arg1, int arg2) {

        // Matches the reply to whichever task owns this id. The code-request branch leaves the
        // progress bar alone, since that request never showed it.
        if (getValicateFd == taskId) {
            //获取验证码
            analysisValicate(buf);
        } else if (valicateCodeFd == taskId) {
            //校验验证码
            userVerifyView.verifyCircleProgressBarView.hideProgressBar();
            analysisValicateCode(buf);
        } else if (loginWithCaptchaFd == taskId) {
            //验证码登录
            userVerifyView.verifyCircleProgressBarView.hideProgressBar();
            analysisLoginWithCaptcha(buf);
        }
    }

    private void analysisLoginWithCaptcha(String buf) {
        if (TextUtils.isEmpty(buf)) {
            L.e("buf == null");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(buf);
            // A missing or non-numeric ret reads as -1 and gets the generic login-failure message.
            int ret = jsonObject.optInt("ret",-1);
            // Each listed error code picks its own message; for example -23 shows
            // register_code_error, and -21 and -15 share register_code_null. Any code not listed,
            // such as -1, gets the generic text.
            if (ret != 0) {
                if (ret == -11) {
                    T.showShort(this, R.string.login_error_user_not_exist);
                } else if (ret == -12) {
                    T.showShort(this, R.string.login_error_password);
                } else if (ret == -21){
                    T.showShort(this,R.string.register_code_null);
                }else if (ret == -16){
                    T.showShort(this,R.string.login_error_no_perssion);
                }else if (ret == -15){
                    T.showShort(this,R.string.register_code_null);
                }else if (ret == -13){
                    T.showShort(this,R.string.login_error_user_again);
                }else if (ret == -23){
                    T.showShort(this,R.string.register_code_error);
                }
                else {
                    T.showShort(this, R.string.device_detail_login_failed);
                }
                return;
            }
            JSONObject jsonOBJContent = jsonObject.optJSONObject("content");
            // A ret 0 reply without content is still treated as a failed login.
            if (jsonOBJContent == null) {
                L.e("buf == null");
                T.showShort(this, R.string.device_detail_login_failed);
                return;
            }
            String sId = jsonOBJContent.optString("SId");
            String email = jsonOBJContent.optString("email");
            String loginId = jsonOBJContent.optString("loginId");
            String phoneNum = jsonOBJContent.optString("phoneNum");
            String uerName = jsonOBJContent.optString("SCaption");

            // Saves the account from the reply, marked as logged in. The password comes from the
            // intent extras, because the reply fields read here do not include one.
            User user = new User();
            user.setEmail(email);
            user.setLoginId(loginId);
            user.setPhoneNum(phoneNum);
            user.setStrId(sId);
            user.setUserName(uerName);
            user.setPassword(password);
            user.setLogout(false);
            LoginUtils.saveUserInfo(this, user);
            // Rebuilds the session in a fixed order: gesture lock off, device binding resynced and
            // alarm push checked. Then P2P and SIP are logged off before the user is added and SIP
            // logon runs again, so the new login replaces the old sessions.
            CommonUtil.setGestureLock(this, false);
            BindDeviceManager.getInstance().synchronizedAndBindDevice(true);
            PushUtil.checkAlarmPush();
            LogonController.getInstance().logoffP2PDevice();
            LogonController.getInstance().logoffAllSipServer();
            LogonController.getInstance().addUserToServer();

            LogonController.getInstance().logonAllSipServer();

            // Returns the result code with no data intent.
            setResult(SAME_USER_VERIFY_RESULT);
            finish();

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    private void analysisValicate(String buf) {
        if (TextUtils.isEmpty(buf)) {
            L.e("buf == null");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(buf);
            int ret = jsonObject.optInt("ret",-1);
            // Any failure ends the countdown early and resets it to 60, so the user can ask again
            // at once.
            if (ret != 0) {
                if (ret == -20) {
                    T.showShort(this, R.string.local_setting_cloud_sync_send_message_max);
                } else if (ret == -17) {
                    // -17 picks the phone or the email wording using the same region check that
                    // chose how to send the request.
                    if (AreaUtils.isCN()){
                        T.showShort(this,R.string.login_error_user_exist_phone);
                    } else {
                        T.showShort(this,R.string.login_error_user_exist_email);
                    }
                } else {
                    T.showShort(this, R.string.local_setting_cloud_sync_get_valicate_code_wrong);
                }
                closeTimer();
                getValicateCodeTime = 60;
                userVerifyView.updateValicateCode(getResources().getString(R.string.login_register_get_code_agin), false);
                return;
            }
            JSONObject jsonOBJContent = jsonObject.optJSONObject("content");
            // A ret 0 reply without content is handled like a failure and also restarts the
            // countdown state.
            if (jsonOBJContent == null) {
                L.e("buf == null");
                T.showShort(this, R.string.local_setting_cloud_sync_get_valicate_code_wrong);
                closeTimer();
                getValicateCodeTime = 60;
                userVerifyView.updateValicateCode(getResources().getString(R.string.local_setting_cloud_sync_get_valicate_code), false);
                return;
            }
            // Shows the rest of the form and stores the code id that both the check and the login
            // need.
            userVerifyView.showRegisterDetail(true);
            valicateCodeId = jsonOBJContent.optString("SIdentidyCode");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void analysisValicateCode(String buf) {
        if (TextUtils.isEmpty(buf)) {
            L.e("buf == null");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(buf);
            int ret = jsonObject.optInt("ret",-1);
            // -23 and -21 have their own messages; every other non-zero code shows the general
            // code-error text.
            if (ret != 0) {
                if (ret == -23) {
                    T.showShort(this, R.string.register_code_error);
                }else if (ret == -21){
                    T.showShort(this,R.string.register_code_null);
                } else {
                    T.showShort(this, R.string.login_register_code_error);
                }
                return;
            }
            // Only a check that returns ret 0 moves on to the removal request.
            deleteUserDeviceWithUUID();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消用户的这台登录授权
     */
    private void deleteUserDeviceWithUUID() {
        try {
            User user = LoginUtils.getUserInfo(this);
            String phoneUUID = SystemUtil.getIMEINormale(this);
            // Returns without a message when the saved user, its id, the device record or this
            // phone's identifier is missing.
            if (user == null || TextUtils.isEmpty(user.getStrId()) || userDevice == null || TextUtils.isEmpty(phoneUUID)) {
                return;
            }
            // Sends the device record's strId, the logged-in user's id and this phone's
            // identifier. The queue then calls onStart, then onSucceed or onFailed, then onFinish.
            Request<String> request = NoHttp.createStringRequest(AppMacro.WEB_SERVICE_URL + "/wsp2p/rest/user/deleteLoginDevice");
            request.add("strId", userDevice.getStrId());
            request.add("userId", user.getStrId());
            request.add("phoneUUID", phoneUUID);
            queue.add(WHAT_DELETE_LOGIN_DEVICE, request, this);
        } catch (Exception e) {
            // Any exception while building or queueing the request shows the failure message.
            e.printStackTrace();
            T.showShort(this, R.string.user_cancel_login_auth_failure);
        }


    }

    @Override
    public void onStart(int what) {
        // Paired with onFinish, so the progress bar covers the whole removal request.
        userVerifyView.verifyCircleProgressBarView.showProgressBar();
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        try {
            // A response the library marks as unsuccessful counts as failure whatever its body
            // holds.
            if (!response.isSucceed()) {
                T.showShort(UserVerifyController.this, R.string.user_cancel_login_auth_failure);
                return;
            }
            // A body that is not JSON throws here and lands in the catch, which shows the failure
            // message.
            JSONObject js = new JSONObject(response.get().toString());
            if (what == WHAT_DELETE_LOGIN_DEVICE) {
                // ret 0 tells the caller to refresh (NEED_REFRESH) and RET_NO_AUTH tells it to log
                // out (LOGOUT_TO_MAINE). Both return CANCEL_ACCOUNT_RESULT with the flag in a
                // Bundle; any other ret only shows the failure message.
                if (js.optInt("ret") == 0) {
                    T.showShort(UserVerifyController.this, R.string.user_cancel_login_auth_suc);
                    Intent data = new Intent();
                    Bundle bd = new Bundle();
                    bd.putInt("flag", NEED_REFRESH);
                    data.putExtras(bd);
                    setResult(CANCEL_ACCOUNT_RESULT, data);
                    finish();
                } else if (js.optInt("ret") == RET_NO_AUTH) {
                    T.showShort(UserVerifyController.this, R.string.user_need_to_logout);
                    Intent data = new Intent();
                    Bundle bd = new Bundle();
                    bd.putInt("flag", LOGOUT_TO_MAINE);
                    data.putExtras(bd);
                    setResult(CANCEL_ACCOUNT_RESULT, data);
                    finish();
                } else {
                    T.showShort(UserVerifyController.this, R.string.user_cancel_login_auth_failure);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            T.showShort(UserVerifyController.this, R.string.user_cancel_login_auth_failure);
        }
    }

    @Override
    public void onFailed(int what, Response<String> response) {
        // Network or request failure only shows the message and leaves the screen open.
        T.showShort(UserVerifyController.this, R.string.user_cancel_login_auth_failure);
    }

    @Override
    public void onFinish(int what) {
        userVerifyView.verifyCircleProgressBarView.hideProgressBar();
    }

    /**
     * Does nothing when no timer runs. Clearing the field lets onClickGetValicateCode start a new
     * countdown.
     */
    private void closeTimer() {
        if (getValicateCodeTimer != null) {
            getValicateCodeTimer.cancel();
            getValicateCodeTimer = null;
        }
    }

    /**
     * Turns countdown ticks into button text. A non-zero arg1, for example 45, is formatted into
     * register_get_validate_code with the flag true; at 0 the get-again text is shown with the
     * flag false.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE_VALIDATE_CODE:
                    String txt;
                    boolean enable;
                    if (msg.arg1 != 0) {
                        txt = String.format(getResources().getString(R.string.register_get_validate_code), msg.arg1);
                        enable = true;
                    } else {
                        txt = getResources().getString(R.string.login_register_get_code_agin);
                        enable = false;
                    }
                    userVerifyView.updateValicateCode(txt, enable);
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops every pending task, the timer and the queue, and drops queued handler messages, so
        // no late reply or tick reaches the view after the screen is gone.
        super.onDestroy();
        if (getValicateFd != -1) {
            BusinessController.getInstance().stopTask(getValicateFd);
            getValicateFd = -1;
        }
        if (valicateCodeFd != -1) {
            BusinessController.getInstance().stopTask(valicateCodeFd);
            valicateCodeFd = -1;
        }
        if (loginWithCaptchaFd != -1) {
            BusinessController.getInstance().stopTask(loginWithCaptchaFd);
            loginWithCaptchaFd = -1;
        }

        closeTimer();

        if (queue != null) {
            queue.cancelAll();
            queue.stop();
        }

        if (myHandler != null) {
            myHandler.removeCallbacksAndMessages(null);
        }
    }
}
