/*
 * Runs the login screen: each onResume re-reads the launch extras into the mode field from, fills
 * the account box with the saved phone number or email, and chooses whether Skip is shown. A login
 * press either checks the password against the saved user (lock modes 4 and 5) or starts an
 * asynchronous server login whose task id is kept in loginFd. MessageNotify accepts only replies
 * for that id and hands them to analysisLogin, which saves the returned user, logs the servers
 * back in and opens MainActivity. A ret of -14 sends the user to a verification screen, and
 * onActivityResult finishes that path. The alarm fields and the stored username and password are
 * shared across these steps.
 */
package com.mobile.mainframe.userLogin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.base.BindDeviceManager;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.po.User;
import com.mobile.common.util.AppUtils;
import com.mobile.common.util.CommonUtil;
import com.mobile.common.util.LoginUtils;
import com.mobile.common.util.PushUtil;
import com.mobile.common.util.SystemUtil;
import com.mobile.common.util.T;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.device.video.mvp.VideoPlayViewController;
import com.mobile.init.InitApplication;
import com.mobile.mainframe.main.AreaUtils;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.mainframe.mine.UserDevice;
import com.mobile.mainframe.mine.UserVerifyController;
import com.mobile.mainframe.setting.MfrmGesturePasswordLockMenuActivity;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.BusinessControllerEx;
import com.mobile.wiget.business.LogonController;
import com.mobile.wiget.util.L;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen controller and delegate of UserLoginView; BaseController calls its onCreateFunc,
 * MainNotifyFun and MessageNotify hooks.
 */
public class UserLoginController extends BaseController implements UserLoginView.MfrmLoginViewDelegate
{

    /**
     * Set in onCreateFunc, so it is non-null by the time onResume and the click callbacks use it.
     */
    private UserLoginView userLoginView;

    /**
     * Rebuilt by getMineUserDevice on each login attempt, and passed to the verification screen
     * when the server answers -14.
     */
    private UserDevice userDevice;

    //用户信息
    private User user;

    //当前页面类型
    private int from = 1;

    /**
     * Id of the pending login task, or -1 when none is pending; MessageNotify matches replies
     * against it.
     */
    private long loginFd = -1;

    //软件注册信息
    private String registerInfo;

    //消息uri
    private String uri;
    /**
     * Filled from the extras only in mode 1, then forwarded to MainActivity by goToMainView,
     * onClickSkip and onActivityResult.
     */
    private String alarmId;
    private int alarmTypeId;

    private int openType;

    /**
     * Unlike the alarm fields, read from the extras in every mode.
     */
    private String hostId;

    /**
     * URL-encoded name, stored only after the login task has started, so the verification screen
     * gets the name that was actually sent.
     */
    private String username;

    /**
     * Raw password of the last started login; analysisLogin saves it on success.
     */
    private String password;

    /**
     * Request code for the verification screen; onActivityResult checks only the result code
     * below, not this one.
     */
    private final static int SAME_USER_VERIFY_REQUEST = 10;
    private final static int SAME_USER_VERIFY_RESULT = 11;

    /**
     * Left empty because onResume reads the extras, so an intent delivered through onNewIntent is
     * also picked up.
     */
    @Override
    protected void getBundleData()
    {
    }

    /**
     * Must run before onResume, which dereferences userLoginView without a null check.
     */
    @Override
    protected void onCreateFunc(Bundle arg0)
    {
        setContentView(R.layout.activity_login_controller);
        userLoginView = (UserLoginView) this.findViewById(R.id.activity_login_view);
        userLoginView.setDelegate(this);
    }

    /**
     * Assigns a new UserDevice to the field and returns it, copying each system value only when it
     * is non-empty, so empty values leave UserDevice's own values in place; the phone type is
     * never set here.
     */
    private UserDevice getMineUserDevice()
    {
        userDevice=new UserDevice();

        String IMEI = SystemUtil.getIMEINormale(this);
        String DeviceCaption = SystemUtil.getDeviceCaption();
        String model = SystemUtil.getSystemModel();
        String version = SystemUtil.getSystemVersion();
        String appVersion = AppUtils.getVersionName(this);

        if(!TextUtils.isEmpty(IMEI)){
            userDevice.setPhoneUUID(IMEI);
        }

        if (!TextUtils.isEmpty(DeviceCaption)){
            userDevice.setPhoneName(DeviceCaption);
        }

        if(!TextUtils.isEmpty(model)){
            userDevice.setPhoneModel(model);
        }

        if(!TextUtils.isEmpty(version)){
            userDevice.setPhoneSysVersion(version);
        }

        if(!TextUtils.isEmpty(appVersion)){
            userDevice.setPhoneAppVersion(appVersion);
        }

        return userDevice;
    }

    /**
     * Runs on first show and after every return, so the mode and the prefill follow the latest
     * intent.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        MobclickAgent.onPageStart("登录");
        MobclickAgent.onResume(this);
        // 返回
        if (from == -1)
        {
            // Checks from before the new extras overwrite it, so it acts on the mode of the
            // previous resume: coming back to a screen opened in mode -1 clears the password box.
            userLoginView.clearPassword();
        }

        // An early return keeps from, user and the alarm fields as the previous resume left them.
        Intent intent = getIntent();
        if(intent == null){
            L.e("intent == null");
            return;
        }

        Bundle bundle = intent.getExtras();
        if(bundle == null){
            L.e("bundle == null");
            return;
        }

        String fromString = bundle.getString("isFromBack");
        // Objects.equals accepts a null extra, so the flag is true only for that exact string.
        isFromUnlockBridge = Objects.equals(fromString, "RegeisterUnlockBridge");

        // getInt gives 0 when the key is missing, which falls to the default branch.
        from = bundle.getInt("from");
        hostId = bundle.getString("hostId");
        // initData runs before initHint and initValues, so the prefill is applied after the mode
        // is set.
        userLoginView.initData(from);
        user = LoginUtils.getUserInfo(this);

        userLoginView.initHint();
        // Modes 1 to 6 prefill the phone number when AreaUtils.isCN() holds and the email
        // otherwise; only mode 1 shows Skip.
        switch (from)
        {
            // 直接启动应用登录
        case 1:
            userLoginView.showSkip(true);

            if (user != null)
            {
                if(AreaUtils.isCN()){
                    userLoginView.initValues(user.getPhoneNum());
                }else{
                    userLoginView.initValues(user.getEmail());
                }
            }
            // Only this mode copies the alarm extras; the other modes keep whatever earlier
            // resumes stored (null or 0 at first).
            uri = bundle.getString("uri");
            alarmId = bundle.getString("alarmId");
            alarmTypeId = bundle.getInt("alarmTypeId");
            openType = bundle.getInt("openType");
            break;

        //注销登录到主菜单
        case 2:
            userLoginView.showSkip(false);
            if (user != null)
            {
                if(AreaUtils.isCN()){
                    userLoginView.initValues(user.getPhoneNum());
                }else{
                    userLoginView.initValues(user.getEmail());
                }
            }
            break;

        case 3:
        case 6:
            userLoginView.showSkip(false);
            if (user != null)
            {
                if(AreaUtils.isCN()){
                    userLoginView.initValues(user.getPhoneNum());
                }else{
                    userLoginView.initValues(user.getEmail());
                }
            }
            break;

        //启动应用密码锁定后显示
        case 4:
        // Both lock modes share this branch; mode 5 also makes the username field editable below.
        case 5:
            userLoginView.showSkip(false);
            if (user != null)
            {
                if(AreaUtils.isCN()){
                    userLoginView.initValues(user.getPhoneNum());
                }else{
                    userLoginView.initValues(user.getEmail());
                }
            }
            if(from == 5){
                userLoginView.setUserNameEnable();
            }
            break;

        case -1:
            // The field keeps this value, so a later resume that takes the default branch prefills
            // it again.
            registerInfo = bundle.getString("registerInfo");
            //注册
            if(!TextUtils.isEmpty(registerInfo))
            {
                userLoginView.initValues(registerInfo);
            }
            break;

        // Covers mode 0 and any unknown value, using the registerInfo left from an earlier mode -1
        // resume.
        default:
            userLoginView.showSkip(false);

            //注册
            if(!TextUtils.isEmpty(registerInfo))
            {
                userLoginView.initValues(registerInfo);
            }
            break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Replaces the stored intent so the next onResume reads the new extras instead of the old
        // ones.
        setIntent(intent);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        MobclickAgent.onPageEnd("登录");
        MobclickAgent.onPause(this);
    }

    /**
     * Native notifications are ignored here; login replies come through MessageNotify.
     */
    @Override
    public void MainNotifyFun(int cmdID, int p1, String p2, int p3, Object p4)
    {
    }

    /**
     * Asks a running MainActivity to refresh the user info, adding the open-menu flag for mode 2,
     * then closes with a slide-down animation; with no MainActivity it just closes.
     */
    @Override
    public void onClickBack()
    {
        Message msg = new Message();
        msg.what = AppMacro.MAINACTIVY_MESSAGE_UPDATE_USER_INFO;

        if (from == 2)
        {
            msg.arg1 = AppMacro.MAINACTIVY_MESSAGE_OPEN_MENU;
        }
        if (MainActivity.getInstanceActivity() != null)
        {

            MainActivity.getInstanceActivity().getMaictivyHandler().sendMessage(msg);
        }
        finish();
        this.overridePendingTransition(R.anim.bottom_silent, R.anim.bottom_out);
    }

    // 返回
    private long lastCall_ACTION_BACT_Time = 0;

    /**
     * Window in milliseconds for the two back presses that quit the app.
     */
    private static final long DOUBLE_CLICK_TIME_DELAY = 2000;
    /**
     * Set in onResume; when true, a successful login returns RESULT_OK to the caller instead of
     * opening the main screen, and forget-password passes it on.
     */
    private boolean isFromUnlockBridge;

    /**
     * Modes 2 to 6 treat back as onClickBack. Other modes need two presses: a press at 10,000 ms
     * stores the time, and a press at 11,500 ms (1,500 ≤ 2,000) quits, while one at 12,500 ms only
     * shows the toast again and restarts the window.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            if (from == 2 || from == 3 || from == 6 || from == 5 || from == 4)
            {
                onClickBack();
            }
            else
            {
                // A held key sends repeats; these are consumed with false and never count as a
                // second press.
                if (event.getRepeatCount() == 0)
                {/* 单击 */
                    long curCall_Time = System.currentTimeMillis();
                    if ((curCall_Time - lastCall_ACTION_BACT_Time) <= DOUBLE_CLICK_TIME_DELAY)
                    {
                        // 双击后退键退出应用
                        InitApplication.getInstance().removeALLActivity();
                        // Activities are removed first, then the process is killed after a delay.
                        ExitApp();
                        return false;
                    }
                    T.showShort(this, getResources().getString(R.string.mainframe_whethertoquit));
                    lastCall_ACTION_BACT_Time = System.currentTimeMillis();
                    return true;
                 }
                 else
                 {
                    return false;
                 }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void ExitApp()
    {
        // The kill runs on a Timer thread 500 ms later, giving the removed activities that long
        // before the process ends.
        Timer timer=new Timer();
        timer.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                Process.killProcess(Process.myPid());
            }
        }, 500);
    }

    @Override
    public void onClickForgetPassword()
    {
        MobclickAgent.onEvent(this, "login_forget_password_btn_click", ViewMap.view(UserLoginController.class));
        Intent i = new Intent();
        Bundle bundle = new Bundle();
        // Opens the code screen in its from=1 mode.
        bundle.putInt("from", 1);
        if (isFromUnlockBridge) {
            bundle.putString("isFromBack", "RegeisterUnlockBridge");
        }
        i.putExtras(bundle);
        i.setClass(this, UserGetCodeController.class);
        startActivity(i);
    }

    @Override
    public void onClickLogin(String userName, String password)
    {
        MobclickAgent.onEvent(this, "login_btn_click", ViewMap.view(UserLoginController.class));
        // In lock modes the stored user is checked first; a matching identifier is decided locally
        // and never reaches the server.
        if (from == 5 || from == 4)
        {
            if (user != null && !user.isLogout())
            {
                // The typed name may match either the saved phone number or the saved email.
                if (user.getPhoneNum().equals(userName) || user.getEmail().equals(userName))
                {
                    if (user.getPassword().equals(password))
                    {
                        // A correct local password turns the gesture lock off before leaving the
                        // screen.
                        CommonUtil.setGestureLock(this, false);
                        if (from == 5)
                        {
                            Intent verify = new Intent(this, MfrmGesturePasswordLockMenuActivity.class);
                            startActivity(verify);
                            setResult(Activity.RESULT_OK);
                            finish();
                        }
                        else
                        {
                            // Mode 4 returns to the caller when it came from the unlock bridge and
                            // opens the main screen otherwise.
                            if (isFromUnlockBridge) {
                                setResult(Activity.RESULT_OK);
                                finish();
                            }else {
                                goToMainView();
                            }
                        }
                    }
                    else
                    {
                        T.showShort(this, R.string.login_error_password);
                    }
                    // Ends here for both a right and a wrong local password, so no server login is
                    // started.
                    return;
                }
                else if (!user.getPhoneNum().equals(userName) && !user.getEmail().equals(userName))
                {
                    // A different account logs out the saved session and marks it logged out, then
                    // the code falls through to a server login.
                    loginOut();
                    afterLoginOut();
                }
            }
        }

        //判断是否登出
        else if (BusinessController.getInstance().islogin() == 0)
        {
            // When islogin() reports 0, the session is logged out before a new server login is
            // attempted.
            loginOut();
            afterLoginOut();
        }

        String encodeUserName = "";
        try
        {
            encodeUserName = URLEncoder.encode(userName, "utf-8");
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
            L.e("URLEncoder wrong");
            return;
        }

        // The device details sent with the login are collected for each attempt.
        userDevice = getMineUserDevice();
        if(userDevice == null){
            return ;
        }

        // Stops an earlier pending task, so only the newest login is in flight and MessageNotify
        // ignores stale ids.
        if(loginFd != -1){
            BusinessController.getInstance().stopTask(loginFd);
            loginFd = -1;
        }

        // loginEx returns -1 on failure, otherwise a task id that still has to be started; both
        // failure branches show the same toast.
        loginFd = BusinessController.getInstance().loginEx(encodeUserName, password, 0, AppMacro.GET_IDENTIFY_SOFT_TYPE, userDevice.getPhoneUUID(), userDevice.getPhoneName(), userDevice.getPhoneModel(), userDevice.getPhoneSysVersion(), userDevice.getPhoneAppVersion(), userDevice.getPhoneType(), messageCallBack);
        if (loginFd == -1)
        {
            L.e("loginFd == -1");
            T.showShort(this, R.string.device_detail_login_failed);
            return;
        }
        else if (BusinessController.getInstance().startTask(loginFd) != 0)
        {
            L.e("!startTask");
            T.showShort(this, R.string.device_detail_login_failed);
            return;
        }

        //开始登录
        this.password = password;
        // Saved only after startTask returned 0, so a failed start leaves the previous credentials
        // in place.
        this.username = encodeUserName;
        // The progress bar stays up until MessageNotify gets the reply for loginFd.
        userLoginView.circleProgressBarView.showProgressBar();
    }

    @Override
    public void onClickRegister()
    {
        MobclickAgent.onEvent(this, "login_register_btn_click", ViewMap.view(UserLoginController.class));
        Intent i = new Intent();
        Bundle bundle = new Bundle();
        // Opens the code screen in its from=0 mode; lock modes add type 4.
        bundle.putInt("from", 0);

        if (from == 5 || from == 4)
        {
            bundle.putInt("type", 4);
        }

        i.putExtras(bundle);
        i.setClass(this, UserGetCodeController.class);
        startActivity(i);
    }

    /**
     * Returns false when logoutEx reports -1; both callers run afterLoginOut whatever it returns.
     */
    private boolean loginOut()
    {
        if (BusinessControllerEx.getInstance().logoutEx() == -1)
        {
            L.e("logoutFd == -1");
            return false;
        }
        return true;
    }

    private void afterLoginOut()
    {
        // Expects the field user to be non-null; clears its stored password and saves it marked as
        // logged out.
        user.setPassword("");
        user.setLogout(true);
        LoginUtils.saveUserInfo(this, user);

        // Refreshes the host list and switches the logon thread loop to type 1.
        LogonController.getInstance().updateHostList();
        LogonController.getInstance().setThreadLoopType(1);

        // The video fragment is resumed only when it is MainActivity's current content.
        if (MainActivity.contentFragment instanceof VideoPlayViewController)
        {
            VideoPlayViewController.getInstance().onResumeEx();
        }

        PushUtil.unRegistAlarmPush();
    }

    /**
     * Opens the main screen and carries the alarm fields along, as extras when no MainActivity
     * exists and through its setters when one does.
     */
    public void goToMainView()
    {
        Message msg = new Message();
        msg.what = AppMacro.MAINACTIVY_MESSAGE_UPDATE_USER_INFO;
        if (from == 2)
        {
            msg.arg1 = AppMacro.MAINACTIVY_MESSAGE_OPEN_MENU;
        }
        if (MainActivity.getInstanceActivity() == null)
        {
            Intent i = new Intent(UserLoginController.this, MainActivity.class);
            i.putExtra("uri", uri);
            i.putExtra("alarmId", alarmId);
            i.putExtra("openType", openType);
            i.putExtra("alarmTypeId", alarmTypeId);
            i.putExtra("hostId", hostId);
            // CLEAR_TOP closes any activities above an existing MainActivity in the task.
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
        }
        else
        {
            // A live MainActivity gets the fields through setters before it is brought forward, so
            // the new intent needs no extras.
            MainActivity.getInstanceActivity().setUri(uri);
            MainActivity.getInstanceActivity().setAlarmId(alarmId);
            MainActivity.getInstanceActivity().setAlarmTypeId(alarmTypeId);
            MainActivity.getInstanceActivity().openType = openType;
            MainActivity.getInstanceActivity().setHostId(hostId);

            Intent i = new Intent(UserLoginController.this, MainActivity.class);
            // The refresh message, with the open-menu flag in mode 2, is posted before
            // MainActivity comes back to the front.
            MainActivity.getInstanceActivity().getMaictivyHandler().sendMessage(msg);
            if (MainActivity.contentFragment instanceof VideoPlayViewController)
            {
                VideoPlayViewController.getInstance().onResumeEx();
            }
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
        }
    }

    @Override
    public void onClickSkip()
    {
        MobclickAgent.onEvent(this, "login_skip_btn_click", ViewMap.view(UserLoginController.class));
        // Same routing as goToMainView, but without the refresh message and without CLEAR_TOP.
        if (MainActivity.getInstanceActivity() == null)
        {
            Intent i = new Intent(UserLoginController.this, MainActivity.class);
            i.putExtra("uri", uri);
            i.putExtra("alarmId", alarmId);
            i.putExtra("openType", openType);
            i.putExtra("alarmTypeId", alarmTypeId);
            i.putExtra("hostId", hostId);
            startActivity(i);
            finish();
        }
        else
        {
            MainActivity.getInstanceActivity().setUri(uri);
            MainActivity.getInstanceActivity().setAlarmId(alarmId);
            MainActivity.getInstanceActivity().setAlarmTypeId(alarmTypeId);
            MainActivity.getInstanceActivity().openType = openType;
            MainActivity.getInstanceActivity().setHostId(hostId);

            Intent i = new Intent(UserLoginController.this, MainActivity.class);
            startActivity(i);
            finish();
        }
    }

    @Override
    public void MessageNotify(long msgId, String msg, int param1, int param2)
    {
        // Handles only replies for the current task; loginFd keeps its value afterwards until
        // another login or onDestroy stops it.
        if (loginFd == msgId)
        {
            userLoginView.circleProgressBarView.hideProgressBar();
            analysisLogin(msg);
        }
    }

    /**
     * Expects JSON such as {"ret":0,"content":{...}}; an empty reply is only logged, and the
     * progress bar is already hidden.
     */
    private void analysisLogin(String content)
    {
        if (TextUtils.isEmpty(content))
        {
            L.e("buf == null");
            return;
        }

        try
        {
            JSONObject o = new JSONObject(content);
            // A missing ret becomes -1 and falls to the generic failure toast; for example
            // {"ret":-12} shows the wrong-password toast.
            int ret = o.optInt("ret", -1);
            if (ret != 0)
            {
                if (ret == -11)
                {
                    T.showShort(this, R.string.login_error_user_not_exist);
                }else if (ret == -12)
                {
                    T.showShort(this, R.string.login_error_password);
                }else if (ret == -16)
                {
                    T.showShort(this, R.string.login_error_no_perssion);
                }else if (ret == -15)
                {
                    T.showShort(this, R.string.register_code_null);
                }else if (ret == -13)
                {
                    T.showShort(this, R.string.login_error_user_again);
                } else if (ret == -14) {
                    // Opens the verification screen with the stored encoded name, raw password and
                    // device details, and waits for its result under request code 10.
                    Intent intent = new Intent(UserLoginController.this, UserVerifyController.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 1);
                    bundle.putString("username",username);
                    bundle.putString("password",password);
                    bundle.putSerializable("userDevice", userDevice);
                    intent.putExtras(bundle);
                    startActivityForResult(intent,SAME_USER_VERIFY_REQUEST);
                } else {
                    T.showShort(this, R.string.device_detail_login_failed);
                }
                return;
            }

            // A success reply with no content object is logged and dropped without a toast.
            JSONObject content1 = o.optJSONObject("content");
            if (content1 == null)
            {
                L.e("buf == null");
                return ;
            }

            String SId = content1.optString("SId");
            String email = content1.optString("email");
            String loginId = content1.optString("loginId");
            String phoneNum = content1.optString("phoneNum");
            String SCaption = content1.optString("SCaption");

            // This local User shadows the field; the field keeps the profile read in onResume.
            User user = new User();
            user.setEmail(email);
            user.setLoginId(loginId);
            user.setPhoneNum(phoneNum);
            user.setStrId(SId);
            user.setUserName(SCaption);
            // Saves the raw password rather than the URL-encoded name's counterpart, so the
            // lock-mode check in onClickLogin can compare typed text directly.
            user.setPassword(password);
            user.setLogout(false);
            LoginUtils.saveUserInfo(this, user);

            //设置不需要手势密码
            CommonUtil.setGestureLock(this, false);
            //自动绑定设备
            BindDeviceManager.getInstance().synchronizedAndBindDevice(true);
            //如果使用了报警推送,需要重新验证
            PushUtil.checkAlarmPush();
            // The unlock bridge gets RESULT_OK before any of the server re-logon steps below.
            if (isFromUnlockBridge) {
                setResult(Activity.RESULT_OK);
                finish();
                return;
            }

            // Order matters: P2P and SIP sessions are dropped, the user is re-added, then SIP logs
            // in again before the main screen opens.
            LogonController.getInstance().logoffP2PDevice();
            //刷新授权,重新登录服务器
            LogonController.getInstance().logoffAllSipServer();
            LogonController.getInstance().addUserToServer();
            //重新注册所有设备
            LogonController.getInstance().logonAllSipServer();
            goToMainView();
        }
        catch (JSONException e)
        {
            // A malformed reply is only printed; the user sees no toast.
            e.printStackTrace();
        }
    }

    //如果账号在其他平台登录,请求验证密码后返回结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Any request with result code 11 repeats the post-login binding and push steps, then
        // opens the main screen the way goToMainView does.
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == SAME_USER_VERIFY_RESULT){

            //自动绑定设备
            BindDeviceManager.getInstance().synchronizedAndBindDevice(true);
            //如果使用了报警推送,需要重新验证
            PushUtil.checkAlarmPush();
            // With no MainActivity, the alarm fields travel as extras and the refresh message is
            // not sent.
            if (MainActivity.getInstanceActivity() == null) {
                Intent i = new Intent(UserLoginController.this, MainActivity.class);
                i.putExtra("uri", uri);
                i.putExtra("alarmId", alarmId);
                i.putExtra("openType", openType);
                i.putExtra("alarmTypeId", alarmTypeId);
                i.putExtra("hostId", hostId);
                startActivity(i);
                finish();
                return;
            }

            Message msg = new Message();
            msg.what = AppMacro.MAINACTIVY_MESSAGE_UPDATE_USER_INFO;
            // Mode 2 asks MainActivity to open its menu as well.
            if (from == 2) {
                msg.arg1 = AppMacro.MAINACTIVY_MESSAGE_OPEN_MENU;
            }

            MainActivity.getInstanceActivity().setUri(uri);
            MainActivity.getInstanceActivity().setAlarmId(alarmId);
            MainActivity.getInstanceActivity().setAlarmTypeId(alarmTypeId);
            MainActivity.getInstanceActivity().openType = openType;
            MainActivity.getInstanceActivity().setHostId(hostId);

            // Unlike goToMainView, this intent sets no CLEAR_TOP flag.
            Intent i = new Intent(UserLoginController.this, MainActivity.class);
            MainActivity.getInstanceActivity().getMaictivyHandler().sendMessage(msg);
            if (MainActivity.contentFragment instanceof VideoPlayViewController) {
                VideoPlayViewController.getInstance().onResumeEx();
            }
            startActivity(i);
            finish();
        }

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Stops a still-pending login task and resets loginFd as the screen is destroyed.
        if(loginFd != -1){
            BusinessController.getInstance().stopTask(loginFd);
            loginFd = -1;
        }
    }
}
