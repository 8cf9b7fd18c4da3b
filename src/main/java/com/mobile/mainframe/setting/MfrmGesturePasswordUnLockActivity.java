/*
 * Unlock screen that checks a drawn gesture against the stored gesture password. On success it
 * either returns RESULT_OK to its caller or opens the login or main screen, forwarding the alarm
 * extras it received. As LockView.CallBack it gets the drawn pattern in onFinish and answers
 * isLocked. Wrong attempts count up in failedCount; at six, a 60-second TimeCount lockout starts
 * and the lock flag is persisted through CommonUtil, so a later launch starts already locked. The
 * other-verification link opens a mode-select screen whose result leads to fingerprint, authorized
 * login or device login, and pressing back twice within two seconds kills the process.
 */
package com.mobile.mainframe.setting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.po.User;
import com.mobile.common.util.CommonUtil;
import com.mobile.common.util.LoginUtils;
import com.mobile.common.util.StatusBarUtil;
import com.mobile.common.util.T;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.mainframe.main.AreaUtils;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.mainframe.userLogin.UserLoginController;
import com.umeng.analytics.MobclickAgent;

import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 功    能: 手势密码 解锁界面
 */
public class MfrmGesturePasswordUnLockActivity extends Activity implements LockView.CallBack, View.OnClickListener {
    private LockView lockView;
    private TextView tvOtherVertify;
    private TimeCount timeCount;
    private TextView tvSettingGestureText; // 上方信息提示
    private int unLockStart = 0;// 重置手势视图的消息标识
    private long unLockEnd = 200;// 重置手势视图的延时(毫秒)
    private boolean isFromUnlockBridge = false; // 判断是否来自于静默注册的跳转
    private long lastCall_ACTION_BACT_Time = 0;//上次按返回键的时间
    /**
     * Wrong attempts since the last lockout. At 6 or more, isLocked returns true until TimeCount
     * finishes and sets it back to 0.
     */
    private int failedCount = 0;
    private String uri;//智能网关uri
    private String alarmId;//网关警情id
    private String hostId;
    private int openType;//布防撤防状态
    /**
     * Request code for the mode-select screen. Its result is handled in onActivityResult.
     */
    private static final int TO_MODEL_SELECT = 1;
    /**
     * Used both as the from extra sent to the mode-select screen and as the request code for
     * verification screens started in the bridge case. An OK result for that request code finishes
     * this activity.
     */
    private static final int FROM_BACK_VERTIFY = 2;
    private int alarmTypeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 19 and up, the content is laid out behind a transparent status bar with
        // light-mode icons.
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            StatusBarUtil.setStatusBarColor(this, Color.TRANSPARENT);
            StatusBarUtil.StatusBarLightMode(this);
        }
        setContentView(R.layout.activity_gesture_password_unlock);
        Intent intent = getIntent();
        // Only the exact extra value RegeisterUnlockBridge sets this flag. A missing extra gives
        // false.
        isFromUnlockBridge = "RegeisterUnlockBridge".equals(intent.getStringExtra("from")) ? true : false;
        initVew();
        initOnClickListener();
        // The alarm extras are kept only to be forwarded to whichever screen follows a successful
        // verification. Missing ones stay null or 0.
        uri = intent.getStringExtra("uri");
        openType = intent.getIntExtra("openType", 0);
        alarmId = intent.getStringExtra("alarmId");
        alarmTypeId = intent.getIntExtra("alarmTypeId", 0);
        hostId = intent.getStringExtra("hostId");
        // A lock persisted by an earlier session restarts the full lockout: failedCount is set to
        // the threshold of 6, and a fresh 60000 ms countdown ticking every 1000 ms begins while
        // the lock flag is saved again.
        if (CommonUtil.isGestureLock(this)) {
            failedCount = 6;
            timeCount = new TimeCount(60000, 1000);
            timeCount.start();
            CommonUtil.setGestureLock(this, true);
            tvSettingGestureText.setTextColor(getResources().getColor(R.color.setting_gesture_rederror));
            tvSettingGestureText.setText(getResources().getString(R.string.gesture_vertify_locked));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Page start and end are reported to the analytics agent in onResume and onPause under the
        // same page name.
        MobclickAgent.onPageEnd("\u624b\u52bf\u5bc6\u7801-\u89e3\u9501");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("\u624b\u52bf\u5bc6\u7801-\u89e3\u9501");
        MobclickAgent.onResume(this);
    }

    /**
     * 初始化控件监听器
     */
    private void initOnClickListener() {
        lockView.setCallBack(this);
        tvOtherVertify.setOnClickListener(this);
    }


    private void initVew() {
        lockView = (LockView) this.findViewById(R.id.lock_view);
        tvSettingGestureText = (TextView) findViewById(R.id.tv_setting_gesture_text);
        tvOtherVertify = (TextView) findViewById(R.id.txt_other_verify);
    }

    // 设置完成时回调函数 返回密码
    public void onFinish(String password) {
        // Called with the drawn pattern. Its result decides between an error, a tip about the
        // unset password, or navigation onward.
        MobclickAgent.onEvent(this, "check_gesture_password", ViewMap.view(MfrmLocalSettingController.class));
        String oldPassword = CommonUtil.getGesturePassword(this);
        // Patterns shorter than 3 are rejected without any comparison and do not count as a failed
        // attempt.
        if (password.length() < 3) {
            lockView.setError();
            Toast.makeText(this, this.getResources().getString(R.string.setting_gesture_password_toasttip), 0).show();
            resetLockView();
        } else {
            // With no stored password nothing can match, so the user only sees a tip and the pad
            // is reset.
            if (oldPassword != null) {
                if (oldPassword.equals(password)) {
                    // A correct gesture clears the persisted lock flag before any navigation.
                    CommonUtil.setGestureLock(MfrmGesturePasswordUnLockActivity.this, false); //setlock
                    //如果是静默注册成功之后，验证之后，直接关闭手势密码
                    if (isFromUnlockBridge) {
                        setResult(Activity.RESULT_OK);
                        finish();
                    } else {
                        // A login is required only in the CN area with a CN locale. A missing or
                        // logged-out user goes to the login screen with from = 1 and the alarm
                        // extras, and the early return keeps MainActivity from being started.
                        if (AreaUtils.isCN() && getResources().getConfiguration().locale.getCountry().equals("CN")) {
                            User userInfo = LoginUtils.getUserInfo(this);
                            if (userInfo == null || userInfo.isLogout()) {
                                Intent intent = new Intent(this, UserLoginController.class);
                                Bundle bundle = new Bundle();
                                bundle.putInt("from", 1);
                                bundle.putString("uri", uri);
                                bundle.putString("alarmId", alarmId);
                                bundle.putInt("openType", openType);
                                bundle.putString("hostId", hostId);
                                intent.putExtras(bundle);
                                startActivity(intent);
                                this.overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
                                finish();
                                return;
                            }
                        }

                        // Otherwise the main screen opens with the alarm extras and this screen
                        // finishes.
                        Intent intent = new Intent(this, MainActivity.class);
                        intent.putExtra("uri", uri);
                        intent.putExtra("alarmId", alarmId);
                        intent.putExtra("openType", openType);
                        intent.putExtra("hostId", hostId);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    lockView.setError();
                    // Worked example: starting from 0, wrong attempts one to five only show the
                    // error. The sixth makes failedCount equal 6, which starts the 60 s countdown
                    // and persists the lock, after which isLocked returns true.
                    failedCount = failedCount + 1;
                    if (failedCount == 6) {
                        timeCount = new TimeCount(60000, 1000);
                        timeCount.start();
                        CommonUtil.setGestureLock(MfrmGesturePasswordUnLockActivity.this, true); //setlock
                    }
                    tvSettingGestureText.setTextColor(getResources().getColor(R.color.setting_gesture_rederror));
                    tvSettingGestureText.setText(getResources().getString(R.string.setting_gesture_password_erropasswordtip));
                    Animation shakeAnimation = AnimationUtils.loadAnimation(this,
                            R.anim.shake_left);
                    tvSettingGestureText.startAnimation(shakeAnimation);
                    resetLockView();
                }
            } else {
                Toast.makeText(this, this.getResources().getString(R.string.setting_gesture_password_ussetpassword), 0).show();
                resetLockView();
            }
        }
    }

    private void resetLockView() {
        // The Handler is bound to the calling thread's looper. Message 0 arrives after 200 ms, so
        // the error pattern stays visible that long before resetView clears it.
        Handler handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                lockView.resetView();
                return false;
            }
        });
        handler.sendEmptyMessageDelayed(unLockStart, unLockEnd);
    }


    @Override
    public boolean isLocked() {
        // Returning true reports the pad as locked and shows the locked message. The threshold
        // matches the count of 6 used in onFinish and onCreate.
        if (failedCount >= 6) {
            tvSettingGestureText.setTextColor(getResources().getColor(R.color.setting_gesture_rederror));
            tvSettingGestureText.setText(getResources().getString(R.string.gesture_vertify_locked));
            T.showShort(this, R.string.gesture_vertify_locked);
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_other_verify:
                gotoOhterVeify();
                break;
        }
    }

    /**
     * Opens the mode-select screen for a result, tagged from = 2, so the chosen mode comes back to
     * onActivityResult under TO_MODEL_SELECT.
     */
    private void gotoOhterVeify() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("from", FROM_BACK_VERTIFY);
        intent.putExtras(bundle);
        intent.setClass(this, MfrmLoginModelSelectController.class);
        startActivityForResult(intent, TO_MODEL_SELECT);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bundle b = null;
        if (requestCode == TO_MODEL_SELECT && resultCode == Activity.RESULT_OK) {
            // The mode-select result must carry extras, or requireNonNull throws. The gesture lock
            // flag is cleared for any chosen mode, and a type other than 1, 3 or 4 does nothing
            // more.
            int getModelId = Objects.requireNonNull(data.getExtras()).getInt("type");
            CommonUtil.setGestureLock(this, false); // 解除手势锁定
            if (getModelId == 1) {//指纹
                Intent intent = new Intent(this, MfrmFingerPrintCheckViewController.class);
                intent.putExtra("uri", uri);
                intent.putExtra("alarmId", alarmId);
                intent.putExtra("alarmTypeId", alarmTypeId);
                intent.putExtra("openType", openType);
                intent.putExtra("hostId", hostId);
                // In the bridge case the next screen is started for a result, so its OK finishes
                // this screen through the FROM_BACK_VERTIFY branch. Otherwise this screen finishes
                // right away.
                if (isFromUnlockBridge) {
                    intent.putExtra("from", "RegeisterUnlockBridge");
                    startActivityForResult(intent, FROM_BACK_VERTIFY);
                } else {
                    startActivity(intent);
                    finish();
                }
            } else if (getModelId == 3) {//授权登陆
                Intent intent = new Intent();
                intent.setClass(this, UserLoginController.class);
                b = new Bundle();
                b.putInt("from", 4);
                b.putString("uri", uri);
                b.putString("alarmId", alarmId);
                b.putInt("alarmTypeId", alarmTypeId);
                b.putInt("openType", openType);
                b.putString("hostId", hostId);
                this.overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
                // Unlike the other two modes, the non-bridge authorized login starts the login
                // screen without finishing this one.
                if (isFromUnlockBridge) {
                    b.putString("isFromBack", "RegeisterUnlockBridge");
                    intent.putExtras(b);
                    startActivityForResult(intent, FROM_BACK_VERTIFY);
                } else {
                    intent.putExtras(b);
                    startActivity(intent);
                }
            } else if (getModelId == 4) {//设备登陆
                Intent intent = new Intent(this, MfrmLoginDeviceController.class);
                intent.putExtra("uri", uri);
                intent.putExtra("alarmId", alarmId);
                intent.putExtra("alarmTypeId", alarmTypeId);
                intent.putExtra("openType", openType);
                // For device login, the from extra is FROM_BACK_VERTIFY in the bridge case and 1
                // otherwise.
                if (isFromUnlockBridge) {
                    intent.putExtra("from", FROM_BACK_VERTIFY);
                    startActivityForResult(intent, FROM_BACK_VERTIFY);
                } else {
                    intent.putExtra("from", 1);
                    startActivity(intent);
                    finish();
                }
            }
        } else if (requestCode == FROM_BACK_VERTIFY && resultCode == RESULT_OK) {
            finish();
        }
    }

    // 定义时间计数类
    private class TimeCount extends CountDownTimer {
        TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
            // When the 60 s run out, failedCount returns to 0 and isLocked stops blocking. onTick
            // does nothing, because the countdown only times the lockout.
            failedCount = 0;
            cancel();
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling keeps a pending onFinish from running after the activity is gone.
        if (timeCount != null) {
            timeCount.cancel();
            timeCount = null;
        }
        super.onDestroy();
    }

    private void ExitApp() {
        // The process is killed 500 ms later on a Timer thread.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }, 500);

    }

    /**
     * 2秒 内点击两次退出应用
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {//如果是按返回键
            long curCall_ACTION_BACT_Time = System.currentTimeMillis();
            // lastCall starts at 0, so the first press always shows the prompt. Example: a press
            // at t and another at t+1500 ms differ by 1500, which is within 2000, so the second
            // press exits. A press at t+2500 instead shows the prompt again and becomes the new
            // reference time.
            if (curCall_ACTION_BACT_Time - lastCall_ACTION_BACT_Time <= 2 * 1000) {
                ExitApp();
                return false;
            } else {
                T.showShort(this, R.string.mainframe_whethertoquit);
                lastCall_ACTION_BACT_Time = curCall_ACTION_BACT_Time;
            }
        }
        // Every other key, and a back press that only shows the prompt, is reported as handled.
        return true;
    }

}
