/*
 * Shows the gesture-password menu with two actions. Edit opens the modify screen. Clear, after it
 * is confirmed in a dialog, wipes the "pattern" preferences file and closes the menu. A row and an
 * icon button are wired to the same case for each action, and the back image finishes the screen.
 */
package com.mobile.mainframe.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.util.T;
import com.mobile.device.remotesetting.smartcamera.CommomDialog;
import com.umeng.analytics.MobclickAgent;

public class MfrmGesturePasswordLockMenuActivity extends Activity implements
		View.OnClickListener {
	private LinearLayout llGesturePasswordUpdate,llGesturePasswordClear;
	private ImageButton passwordUpdate, passwordClear;
	/**
	 * Editor opened once in initView on the "pattern" file and reused by the clear confirmation.
	 */
	SharedPreferences sharedPreferences;
	SharedPreferences.Editor editor;
	private Intent intent;
	private ImageView imgSettingGestureMenuBack;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 无标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_gesture_password_lockmenu);
		initView();
		addListener();
	}

	
	 @Override
		protected void onPause() {
		 super.onPause();
		 MobclickAgent.onPageEnd("手势密码锁-菜单界面");
		 MobclickAgent.onPause (this);
		 }
		 
		 protected void onResume() {
		 super.onResume();
		 MobclickAgent.onPageStart("手势密码锁-菜单界面");
		 MobclickAgent.onResume (this);
		 }

	private void addListener() {
		llGesturePasswordUpdate.setOnClickListener(this);
		llGesturePasswordClear.setOnClickListener(this);
		imgSettingGestureMenuBack.setOnClickListener(this);
		passwordUpdate.setOnClickListener(this);
		passwordClear.setOnClickListener(this);
	}

	private void initView() {
		// Preferences are opened before any click can happen, since the confirmation listener uses
		// editor directly.
		sharedPreferences = getSharedPreferences("pattern", MODE_PRIVATE);
		editor = sharedPreferences.edit();

		llGesturePasswordUpdate = (LinearLayout) findViewById(R.id.ll_gesture_password_update);
		passwordUpdate=(ImageButton)findViewById(R.id.imgbtn_gesture_password_update);
		llGesturePasswordClear = (LinearLayout) findViewById(R.id.ll_gesture_password_clear);
		passwordClear=(ImageButton)findViewById(R.id.imgbtn_gesture_password_clear);
		imgSettingGestureMenuBack = (ImageView) findViewById(R.id.img_setting_gesture_menu_back);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_gesture_password_update:
		case R.id.imgbtn_gesture_password_update:
			// 修改手势密码
			intent = new Intent(this, MfrmModifyGesturePasswordActivity.class);
			// The menu stays open beneath the modify screen.
			startActivity(intent);
			break;
		case R.id.ll_gesture_password_clear:
		case R.id.imgbtn_gesture_password_clear:
			// Nothing is cleared until the dialog's confirm listener runs; closing the dialog any
			// other way keeps the password.
			final CommomDialog dialog = new CommomDialog(this, R.style.dialog);
			dialog.show();
			dialog.setTitle(getResources().getString(R.string.setting_gesture_password_issure));
			dialog.setListener(new CommomDialog.OnCloseListener() {
				
				@Override
				public void onClick(Dialog dialog) {
						// clear() removes every key in the "pattern" file, not one entry, and
						// commit writes it synchronously before the screen finishes and the
						// success toast appears.
						editor.clear();
						editor.commit();
						finish();
						T.showShort(MfrmGesturePasswordLockMenuActivity.this, getResources().getString(R.string.setting_gesture_password_clearsuccess));
					}
			});
			
			// 清除当前手势密码
			break;
		case R.id.img_setting_gesture_menu_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
