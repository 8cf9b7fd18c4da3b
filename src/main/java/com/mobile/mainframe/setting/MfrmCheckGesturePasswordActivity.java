/*
 * Checks a drawn gesture pattern against the stored one before the gesture-lock menu opens.
 * LockView hands each drawn code to onFinish, which compares it with the password from CommonUtil.
 * A match clears the persisted lock flag and opens the menu; a mismatch raises failedCount, and at
 * six failures a 60-second TimeCount starts and sets the lock flag. Instead of drawing, the user
 * can choose another verification route, which runs through the mode selector to user or device
 * login, chained in onActivityResult.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.util.CommonUtil;
import com.mobile.common.util.StatusBarUtil;
import com.mobile.common.util.T;
import com.mobile.mainframe.userLogin.UserLoginController;
import com.umeng.analytics.MobclickAgent;

/**
 * 手势密码校验
 */
public class MfrmCheckGesturePasswordActivity extends Activity implements
		LockView.CallBack, View.OnClickListener {

	/**
	 * 进入到模式选择
	 */
	private static final int TO_MODEL_SELECT = 1;
	/** 手势密码背景 */
	private RelativeLayout checkGesturePassRl;

	/**
	 * 手势密码
	 */
	private LockView lockView;

	/**
	 * 错误提示
	 */
	private TextView tvSettingGestureText;
	/**
	 * 其他验证方式
	 */
	private TextView tvOtherVertify;

	/*
	 * 累计输入错误次数
	 */
	private int failedCount = 0;

	/**
	 * 设备锁定及倒计时
	 */
	private TimeCount timeCount;

	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		// From API 19 the translucent bars are cleared and the layout is drawn under a transparent
		// status bar with light-mode icons.
		if (Build.VERSION.SDK_INT >= 19) {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
			StatusBarUtil.setStatusBarColor(this,Color.TRANSPARENT);
			StatusBarUtil.StatusBarLightMode(MfrmCheckGesturePasswordActivity.this);
		}
		setContentView(R.layout.activity_gesture_password_check);

		initVew();
		initOnClickListener();

		// If the persisted flag says a lockout is active, failedCount is set to 6 so isLocked
		// refuses input, and a fresh full 60-second timer starts; time already spent locked is not
		// counted.
		if(CommonUtil.isGestureLock(this)){
			failedCount = 6;
			timeCount = new TimeCount(60000, 1000);
			timeCount.start();
			CommonUtil.setGestureLock(this,true);
			tvSettingGestureText.setTextColor(getResources().getColor(
				R.color.setting_gesture_rederror));
			tvSettingGestureText.setText(getResources().getString(
				R.string.gesture_vertify_locked));
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("手势密码修改-校验");
		MobclickAgent.onPause(this);
	}



	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("手势密码修改-校验");
		MobclickAgent.onResume(this);
	}

	private void initOnClickListener() {
		lockView.setCallBack(this);
		tvOtherVertify.setOnClickListener(this);
		checkGesturePassRl.setOnClickListener(this);
	}

	private void initVew() {
		lockView = (LockView) findViewById(R.id.lock_view);
		tvSettingGestureText = (TextView) findViewById(R.id.tv_setting_gesture_text);
		tvOtherVertify = (TextView) findViewById(R.id.txt_other_verify);
		checkGesturePassRl=(RelativeLayout)findViewById(R.id.rl_gesture_check_back);
	}

	@Override
	public void onFinish(String code) {
		String newPassword = code;
		String args = CommonUtil.getGesturePassword(this);

		// A code shorter than 3 characters is rejected without counting as a failed attempt.
		if (newPassword.length() < 3) {
			lockView.setError();
			Toast.makeText(
					MfrmCheckGesturePasswordActivity.this,
					getResources().getString(
							R.string.setting_gesture_password_toasttip),
					Toast.LENGTH_SHORT).show();
			resetLockView();
		} else if (args != null) {
			// On a match the lock flag is cleared before the menu opens, so the next visit starts
			// unlocked.
			if (args.equals(newPassword)) {
				CommonUtil.setGestureLock(this, false);
				Intent intent = new Intent(
						MfrmCheckGesturePasswordActivity.this,
						MfrmGesturePasswordLockMenuActivity.class);
				startActivity(intent);
				finish();
			} else {
				lockView.setError();
				failedCount++;
				// Because the check is equality, the timer starts only on the sixth failure
				// itself; for example, failures 1 to 5 only show the error text.
				if (failedCount == 6) {
					timeCount = new TimeCount(60000, 1000);
					timeCount.start();
					CommonUtil.setGestureLock(this,true);
				}
				tvSettingGestureText.setTextColor(getResources().getColor(
						R.color.setting_gesture_rederror));
				tvSettingGestureText.setText(getResources().getString(
						R.string.setting_gesture_password_erropasswordtip));
				Animation animation = AnimationUtils.loadAnimation(this,
						R.anim.shake_left);
				tvSettingGestureText.startAnimation(animation);
				resetLockView();
			}
		} else {
			// 尚未设置手势密码
			Toast.makeText(
					MfrmCheckGesturePasswordActivity.this,
					getResources().getString(
							R.string.setting_gesture_password_ussetpassword),
					Toast.LENGTH_SHORT).show();
			resetLockView();
		}

	}

	@Override
	public boolean isLocked() {
		// When failedCount is 6 or more this returns true and also shows the locked message, both
		// on screen and as a toast.
		if (failedCount >= 6) {
			tvSettingGestureText.setTextColor(getResources().getColor(
					R.color.setting_gesture_rederror));
			tvSettingGestureText.setText(getResources().getString(
					R.string.gesture_vertify_locked));
			T.showShort(this, R.string.gesture_vertify_locked);
			return true;
		}
		return false;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.txt_other_verify:
			gotoOhterVeify();
			break;
		case R.id.rl_gesture_check_back:
			finish();
			break;
		default:
			break;
		}
	}

	private void gotoOhterVeify() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// from = 3 tells the mode selector where the request came from; its result returns through
		// TO_MODEL_SELECT.
		bundle.putInt("from", 3);
		intent.putExtras(bundle);
		intent.setClass(this, MfrmLoginModelSelectController.class);
		startActivityForResult(intent, TO_MODEL_SELECT);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == RESULT_OK) {
			int type = data.getExtras().getInt("type");
			// Type 3 starts user login with request code 2, whose OK result then closes this
			// screen below.
			if (type == 3) {// 用户登录
				Intent intent = new Intent();
				intent.setClass(this, UserLoginController.class);
				Bundle bundle = new Bundle();
				bundle.putInt("from", 5);
				overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
				intent.putExtras(bundle);
				this.startActivityForResult(intent, 2);
				return;
			}
			// Type 4 opens device login directly and finishes this screen without waiting for a
			// result.
			if (type == 4) {// 设备登录
				Intent intent = new Intent(this, MfrmLoginDeviceController.class);
				intent.putExtra("from", 3);
				startActivity(intent);
				finish();
				return;
			}
		}
		if (requestCode == 2
				&& resultCode == RESULT_OK) {
			finish();
			return;
		}
	}

	private void resetLockView() {
		Handler handler = new Handler(new Handler.Callback() {
			public boolean handleMessage(Message msg) {
				lockView.resetView();
				return false;
			}
		});
		// The pattern is cleared 200 ms later, leaving a short moment in which the error state
		// shows.
		handler.sendEmptyMessageDelayed(0, 200);
	}

	// 设备锁定及倒计时
	private class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Ending the countdown allows input again, but the persisted lock flag set in
			// CommonUtil is not changed here.
			failedCount = 0;
			cancel();
		}

		@Override
		public void onTick(long millisUntilFinished) {

		}
	}

	@Override
	protected void onDestroy() {
		// Cancelling the timer keeps it from resetting failedCount after the activity is gone.
		if (timeCount != null) {
			timeCount.cancel();
			timeCount = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		// Every key event is reported as handled; only Back causes an action, closing the screen.
		return true;
	}
}
