/*
 * Lets the user set a new gesture password by drawing it twice on a LockView. onFinish handles
 * each drawn pattern: one shorter than three is rejected, the first valid one is kept in tempPass
 * and the tip asks for confirmation, and a matching second one is saved through CommonUtil before
 * the screen closes. A mismatch marks an error but keeps tempPass, so each later pattern is again
 * compared with the first. The back row, the only view given this click listener, simply finishes.
 */
package com.mobile.mainframe.setting;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.util.CommonUtil;
import com.mobile.common.util.StatusBarUtil;
import com.umeng.analytics.MobclickAgent;

public class MfrmModifyGesturePasswordActivity extends Activity implements
        LockView.CallBack, View.OnClickListener {

	protected LockView lockView;

	/**
	 * Message code and delay in milliseconds for the reset that follows every pattern.
	 */
	private static final int START = 0;
	private static final long END = 200;
	/**
	 * First valid pattern; null until one is drawn and never cleared, so every later pattern is
	 * treated as a confirmation.
	 */
	private String tempPass = null;
	private TextView tvModifyGesturePasswordTip;
	private RelativeLayout modifyPasswordBackRl;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// From API 19 up, content is laid out behind the status and navigation bars with a
		// transparent, light-mode status bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
					| WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION );
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			StatusBarUtil.setStatusBarColor(this, Color.TRANSPARENT);
			StatusBarUtil.StatusBarLightMode(this);
		}
		setContentView(R.layout.activity_gesture_password_modify);
		initView();
		// Runs after initView because it uses the fields initView fills.
		initOnClickListener();
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("修改手势密码");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("修改手势密码");
		MobclickAgent.onResume(this);
	}

	private void initOnClickListener(){
		lockView.setCallBack(this);
		modifyPasswordBackRl.setOnClickListener(this);
	}

	private void initView(){
		lockView = (LockView) findViewById(R.id.lock_view);
		tvModifyGesturePasswordTip = (TextView) findViewById(R.id.tv_modify_gesturepassword_tip);
		modifyPasswordBackRl  = (RelativeLayout) findViewById(R.id.rl_modify_password_back);
	}

	@Override
	public boolean isLocked() {
		// Reported to LockView as never locked on this screen.
		return false;
	}

	@Override
	public void onFinish(String password) {
		// A result under three characters, such as a two-character one, is marked as an error and
		// nothing is stored.
		if (password.length() < 3) {
			lockView.setError();
			Toast.makeText(this,getResources().getString(R.string.setting_gesture_password_toasttip), Toast.LENGTH_SHORT).show();
		} else {
			if (tempPass != null) {
				if (tempPass.equals(password)) {
					// Saved only when the second pattern equals the first; the screen then closes.
					CommonUtil.saveGesturePassword(this, password);
					finish();
					Toast.makeText(this, getResources().getString(R.string.setting_gesture_password_toastsuccess), Toast.LENGTH_SHORT).show();
				} else {
					lockView.setError();
					Toast.makeText(this, getResources().getString(R.string.setting_gesture_password_toastfailure), Toast.LENGTH_SHORT).show();
				}
			} else{
				tempPass = password;
				tvModifyGesturePasswordTip.setText(getResources().getString(R.string.setting_gesture_password_confrim));
			}
		}

		// After every pattern, whether rejected, confirmed or stored, the view is reset 200 ms
		// later so an error state stays visible briefly; returning false lets the Handler's own
		// handleMessage run as well.
		new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				lockView.resetView();
				return false;
			}
		}).sendEmptyMessageDelayed(START, END);
	}

	@Override
	protected void onDestroy(){
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
