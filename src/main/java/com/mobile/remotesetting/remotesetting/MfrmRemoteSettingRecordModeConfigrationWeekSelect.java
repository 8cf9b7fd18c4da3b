/*
 * Shows seven weekday rows and closes as soon as one is tapped, handing the choice back to the
 * calling activity. Each row maps to its own result code, from 11 for Monday through 17 for
 * Sunday. The result Intent carries the day's display name from resources under the key "Week". A
 * touch that no row consumes finishes with code 1 and no data, and MobclickAgent is told when the
 * page starts and ends.
 */
package com.mobile.remotesetting.remotesetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.mobile.remotesetting.R;
import com.umeng.analytics.MobclickAgent;

public class MfrmRemoteSettingRecordModeConfigrationWeekSelect extends Activity implements View.OnClickListener {

	private LinearLayout llRemoteSettingRecordModeMonday, llRemoteSettingRecordModeTuesday
	, llRemoteSettingRecordModeWednesday, llRemoteSettingRecordModeThursday, llRemoteSettingRecordModeFriday
	, llRemoteSettingRecordModeSaturday, llRemoteSettingRecordModeSunday;
	
	/**
	 * Result codes, one per day in order from 11 to 17; the caller can tell the day from the code
	 * alone, and the "Week" extra adds its display text.
	 */
	private int SELECT_WEEK_MONDAY = 11;
	private int SELECT_WEEK_TUESDAY = 12;
	private int SELECT_WEEK_WEDNESDAY = 13;
	private int SELECT_WEEK_THURSDAY = 14;
	private int SELECT_WEEK_FRIDAY = 15;
	private int SELECT_WEEK_SATURDAY = 16;
	private int SELECT_WEEK_SUNDAY = 17;
	/**
	 * Result code for closing by a touch outside the rows, sent with no Intent.
	 */
	private int CLICK_BACK = 1;
	
	/**
	 * Both are rebuilt on each row click and serve only to carry the result back.
	 */
	private Bundle bundle;
	private Intent intent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rs_activity_remote_setting_record_mode_select_week);
		initViews();
		addLinstener();
		setViewStyle();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Same page name as in onResume, so the analytics start and end pair up.
		MobclickAgent.onPageEnd("远程配置-策略模板-星期选择");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("远程配置-策略模板-星期选择");
		MobclickAgent.onResume(this);
	}

	@SuppressWarnings("deprecation")
	private void setViewStyle() {
		Display d = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams p = getWindow()
				.getAttributes();
		// Display width times 1, so the window is made as wide as the screen.
		p.width = (int) (d.getWidth() * 1);
		getWindow().setAttributes(p);
	}
	
	private void initViews() {
		llRemoteSettingRecordModeMonday = (LinearLayout) findViewById(R.id.ll_remote_setting_record_mode_monday);
		llRemoteSettingRecordModeTuesday = (LinearLayout) findViewById(R.id.ll_remote_setting_record_mode_tuesday);
		llRemoteSettingRecordModeWednesday = (LinearLayout) findViewById(R.id.ll_remote_setting_record_mode_wednesday);
		llRemoteSettingRecordModeThursday = (LinearLayout) findViewById(R.id.ll_remote_setting_record_mode_thursday);
		llRemoteSettingRecordModeFriday = (LinearLayout) findViewById(R.id.ll_remote_setting_record_mode_friday);
		llRemoteSettingRecordModeSaturday = (LinearLayout) findViewById(R.id.ll_remote_setting_record_mode_saturday);
		llRemoteSettingRecordModeSunday = (LinearLayout) findViewById(R.id.ll_remote_setting_record_mode_sunday);
	}
	
	private void addLinstener() {
		llRemoteSettingRecordModeMonday.setOnClickListener(this);
		llRemoteSettingRecordModeTuesday.setOnClickListener(this);
		llRemoteSettingRecordModeWednesday.setOnClickListener(this);
		llRemoteSettingRecordModeThursday.setOnClickListener(this);
		llRemoteSettingRecordModeFriday.setOnClickListener(this);
		llRemoteSettingRecordModeSaturday.setOnClickListener(this);
		llRemoteSettingRecordModeSunday.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// Each branch builds a fresh Intent whose "Week" string comes from resources, so it
		// follows the device language; the Wednesday row, for example, returns code 13 with the
		// Wednesday string.
		int id = v.getId();
		if(id == R.id.ll_remote_setting_record_mode_monday){
			intent = new Intent();
			bundle = new Bundle();
			bundle.putString("Week", getResources().getString(R.string.remote_setting_record_mode_configration_week_monday));
			intent.putExtras(bundle);
			// setResult comes before finish so the caller receives this code and Intent.
			setResult(SELECT_WEEK_MONDAY, intent);
			finish();
		}else if(id == R.id.ll_remote_setting_record_mode_tuesday){
			intent = new Intent();
			bundle = new Bundle();
			bundle.putString("Week", getResources().getString(R.string.remote_setting_record_mode_configration_week_tuesday));
			intent.putExtras(bundle);
			setResult(SELECT_WEEK_TUESDAY, intent);
			finish();
		}else if(id == R.id.ll_remote_setting_record_mode_wednesday){
			intent = new Intent();
			bundle = new Bundle();
			bundle.putString("Week", getResources().getString(R.string.remote_setting_record_mode_configration_week_wednesday));
			intent.putExtras(bundle);
			setResult(SELECT_WEEK_WEDNESDAY, intent);
			finish();
		}else if(id == R.id.ll_remote_setting_record_mode_thursday){
			intent = new Intent();
			bundle = new Bundle();
			bundle.putString("Week", getResources().getString(R.string.remote_setting_record_mode_configration_week_thursday));
			intent.putExtras(bundle);
			setResult(SELECT_WEEK_THURSDAY, intent);
			finish();
		}else if(id == R.id.ll_remote_setting_record_mode_friday){
			intent = new Intent();
			bundle = new Bundle();
			bundle.putString("Week", getResources().getString(R.string.remote_setting_record_mode_configration_week_friday));
			intent.putExtras(bundle);
			setResult(SELECT_WEEK_FRIDAY, intent);
			finish();
		}else if(id == R.id.ll_remote_setting_record_mode_saturday){
			intent = new Intent();
			bundle = new Bundle();
			bundle.putString("Week", getResources().getString(R.string.remote_setting_record_mode_configration_week_saturday));
			intent.putExtras(bundle);
			setResult(SELECT_WEEK_SATURDAY, intent);
			finish();
		}else if(id == R.id.ll_remote_setting_record_mode_sunday){
			intent = new Intent();
			bundle = new Bundle();
			bundle.putString("Week", getResources().getString(R.string.remote_setting_record_mode_configration_week_sunday));
			intent.putExtras(bundle);
			setResult(SELECT_WEEK_SUNDAY, intent);
			finish();
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Activity.onTouchEvent receives only touches the views left unhandled, so tapping away
		// from the rows dismisses the picker.
		setResult(CLICK_BACK);
		finish();
		return true;
	}

	@Override
	protected void onDestroy() {
		// Only defers to Activity; nothing extra is released here.
		super.onDestroy();
	}
}
