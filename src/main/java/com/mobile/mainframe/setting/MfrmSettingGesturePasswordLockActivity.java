/*
 * Screen where the user draws a gesture password twice to set it. LockView reports each finished
 * pattern through onFinish: patterns shorter than three characters are rejected, the first valid
 * one is held in memory, and a matching second draw saves it, opens the gesture lock menu and
 * closes this screen. A mismatch shows a shaking error tip. After every attempt, whatever its
 * outcome, the lock view is reset after a 200 ms delay. The back row returns result code 1, and
 * resume and pause report the page to Umeng analytics.
 */
package com.mobile.mainframe.setting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.util.CommonUtil;
import com.mobile.common.util.StatusBarUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 手势密码设置界面
 *
 */
public class MfrmSettingGesturePasswordLockActivity extends Activity implements LockView.CallBack,
        View.OnClickListener {
    protected LockView lockView;
    /**
     * Null until the first valid pattern; it is not cleared on a mismatch, so later attempts are
     * all compared against that first pattern.
     */
    private String tempPass = null;
    /**
     * START is the message what and END the delay in milliseconds before the lock view is reset.
     */
    private static final int START = 0;
    private static final long END = 200L;
    private TextView tvSettingGesturePasswordTip;
    private RelativeLayout settingGestureBakcRl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //4.4以上修改状态栏
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = this.getWindow();
            // Clears the translucent flags, lets content extend under the system bars through the
            // layout flags, then sets the status bar colour to transparent.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams
                    .FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View
                    .SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            StatusBarUtil.setStatusBarColor(this, Color.TRANSPARENT);//代码去动态改变状态栏颜色，可以使透明色，也可以是其他颜色
            StatusBarUtil.StatusBarLightMode(this);
        }
        setContentView(R.layout.activity_gesture_password_settinglock);
        initView();
        initOnClickListener();

    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("手势密码设置界面");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("手势密码设置界面");
        MobclickAgent.onResume(this);          //统计时长
    }

    private void initOnClickListener() {
        // Makes onFinish receive each completed pattern from the lock view.
        lockView.setCallBack(this);
        settingGestureBakcRl.setOnClickListener(this);
    }

    private void initView() {
        lockView = (LockView) findViewById(R.id.lock_view);
        tvSettingGesturePasswordTip = (TextView) findViewById(R.id.tv_setting_gesturepassword_tip);
        settingGestureBakcRl = (RelativeLayout) findViewById(R.id.rl_gesture_set_back);
    }

    public void onFinish(String pass) {
        // A pattern whose string has fewer than three characters, such as "12", is rejected
        // without touching tempPass.
        if (pass.length() < 3) {
            lockView.setError();
            Toast.makeText(this, getResources().getString(R.string.setting_gesture_password_toasttip), Toast.LENGTH_SHORT).show();
        } else {
            if (this.tempPass != null) {
                if (this.tempPass.equals(pass)) {
                    // The password is saved only after two identical entries.
                    CommonUtil.saveGesturePassword(this, pass);
                    Intent gestureIntent = new Intent(MfrmSettingGesturePasswordLockActivity.this, MfrmGesturePasswordLockMenuActivity.class);
                    startActivity(gestureIntent);
                    // Finishing keeps this screen out of the back stack once the password is set.
                    finish();
                    Toast.makeText(this, getResources().getString(R.string.setting_gesture_password_toastsuccess), Toast
                            .LENGTH_SHORT).show();
                } else {
                    //再次确认和首次输入的密码不同！
                    lockView.setError();
                    // A mismatch keeps tempPass, so the user can redraw to match it.
                    tvSettingGesturePasswordTip.setTextSize(20f);
                    tvSettingGesturePasswordTip.setTextColor(getResources().getColor(R.color.gesture_password_error));
                    tvSettingGesturePasswordTip.setText(getResources().getString(R.string.setting_gesture_password_toastfailure));
                    //动画
                    Animation shakeAnim = AnimationUtils.loadAnimation(this, R.anim.shake_left);
                    tvSettingGesturePasswordTip.startAnimation(shakeAnim);
                }
            } else {
                // 首次获取密码，提示再次确认
                this.tempPass = pass;
                // The tip now asks the user to draw the same pattern again.
                tvSettingGesturePasswordTip.setText(getResources().getString(R.string.setting_gesture_password_confrim));
            }
        }
        // The Handler binds to the calling thread's Looper; its callback only resets the lock view
        // and returns false.
        Handler handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                lockView.resetView();
                return false;
            }
        });
        // The reset runs after 200 ms on every path, even after finish has been called on success.
        handler.sendEmptyMessageDelayed(START, END);
    }

    public boolean isLocked() {
        // Always reports the lock as open.
        return false;
    }

    @Override
    public void onClick(View view) {
        // The back row closes with result code 1 without saving any pattern.
        setResult(1);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
