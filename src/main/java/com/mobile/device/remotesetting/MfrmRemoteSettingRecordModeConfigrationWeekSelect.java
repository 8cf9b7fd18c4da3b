/*
 * Shows seven weekday rows and returns the one the user taps to the calling activity. Each row's
 * click builds a new Intent whose bundle holds the localized day name under "Week", sets a
 * day-specific result code from 0x0B (Monday) to 0x11 (Sunday), and finishes. A single tap
 * therefore ends the screen. A touch that no row consumes closes it with code 0x01 and no data.
 */
package com.mobile.device.remotesetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.mobile.EasyLiveInDZ.R;
import com.umeng.analytics.MobclickAgent;

/**
 * @描述：录像策略模板->星期选择
 */
public class MfrmRemoteSettingRecordModeConfigrationWeekSelect extends Activity implements View.OnClickListener{
	
	private LinearLayout llRemoteSettingRecordModeMonday;
	private LinearLayout llRemoteSettingRecordModeTuesday;
	private LinearLayout llRemoteSettingRecordModeWednesday;
	private LinearLayout llRemoteSettingRecordModeThursday;
	private LinearLayout llRemoteSettingRecordModeFriday;
	private LinearLayout llRemoteSettingRecordModeSaturday;
	private LinearLayout llRemoteSettingRecordModeSunday;
	
    /**
     * Rebuilt on every row tap. They carry nothing between taps, because the activity finishes
     * right after each one.
     */
    private Intent intent;
    private Bundle bundle;
	
	/**
	 * Consecutive result codes, one per day: Monday 0x0B (11) up to Sunday 0x11 (17). The code
	 * alone tells the caller which day was picked; for example, a Friday tap returns 0x0F, which
	 * is 15.
	 */
	private int SELECT_WEEK_MONDAY = 0X0B;
	private int SELECT_WEEK_TUESDAY = 0X0C;
	private int SELECT_WEEK_WEDNESDAY = 0X0D;
	private int SELECT_WEEK_THURSDAY = 0X0E;
	private int SELECT_WEEK_FRIDAY = 0X0F;
	private int SELECT_WEEK_SATURDAY = 0X10;
	private int SELECT_WEEK_SUNDAY = 0X11;
	/**
	 * Result code for a stray touch that closes the screen, with no intent data attached.
	 */
	private int CLICK_BACK = 0X01;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_remote_setting_record_mode_select_week);
		initViews();
		addLinstener();
		// Runs after the layout is set and the listeners are attached. It widens the window to the
		// full display width.
		setViewStyle();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	   	MobclickAgent.onPageEnd("远程配置-策略模板-星期选择");
	   	MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	   	MobclickAgent.onPageStart("远程配置-策略模板-星期选择");
	   	MobclickAgent.onResume(this);
	}
	
	private void setViewStyle(){
		Display dm = this.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams wl = getWindow().getAttributes();
		// Multiplying by 1.0 leaves the full display width unchanged. A display 720 pixels wide
		// makes the window 720 pixels wide.
		wl.width = (int) (dm.getWidth()*1.0);
		getWindow().setAttributes(wl);
	}
	
	/**
	 * Must run before addLinstener. Otherwise these fields are still null and setOnClickListener
	 * throws NullPointerException.
	 */
	private void initViews(){
		llRemoteSettingRecordModeMonday = (LinearLayout) findViewById(R.id.ll_remote_setting_record_mode_monday);
		llRemoteSettingRecordModeTuesday = (LinearLayout) findViewById(R.id.ll_remote_setting_record_mode_tuesday);
		llRemoteSettingRecordModeWednesday = (LinearLayout) findViewById(R.id.ll_remote_setting_record_mode_wednesday);
		llRemoteSettingRecordModeThursday = (LinearLayout) findViewById(R.id.ll_remote_setting_record_mode_thursday);
		llRemoteSettingRecordModeFriday = (LinearLayout) findViewById(R.id.ll_remote_setting_record_mode_friday);
		llRemoteSettingRecordModeSaturday = (LinearLayout) findViewById(R.id.ll_remote_setting_record_mode_saturday);
		llRemoteSettingRecordModeSunday = (LinearLayout) findViewById(R.id.ll_remote_setting_record_mode_sunday);
	}
	
	private void addLinstener(){
		// Only the seven rows get click listeners, so taps on any other part of the layout fall
		// through to onTouchEvent.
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
		switch (v.getId()) {
		case R.id.ll_remote_setting_record_mode_monday:
		    intent = new Intent();   
			bundle = new Bundle();   
			// The value is the day name's string resource text in the current locale, so the
			// caller gets a display label. The result code is what identifies the day.
			bundle.putString("Week", this.getResources().getString(R.string.remote_setting_record_mode_configration_week_monday));  
			intent.putExtras(bundle);   
			// The result must be set before finish so that it reaches the caller.
			setResult(SELECT_WEEK_MONDAY, intent); 
			finish();
			break;
		case R.id.ll_remote_setting_record_mode_tuesday:
		    intent = new Intent();   
			bundle = new Bundle();   
			bundle.putString("Week", this.getResources().getString(R.string.remote_setting_record_mode_configration_week_tuesday));  
			intent.putExtras(bundle);   
			setResult(SELECT_WEEK_TUESDAY, intent); 
			finish();
			break;
		case R.id.ll_remote_setting_record_mode_wednesday:
		    intent = new Intent();   
			bundle = new Bundle();   
			bundle.putString("Week", this.getResources().getString(R.string.remote_setting_record_mode_configration_week_wednesday));  
			intent.putExtras(bundle);   
			setResult(SELECT_WEEK_WEDNESDAY, intent); 
			finish();
			break;
		case R.id.ll_remote_setting_record_mode_thursday:
		    intent = new Intent();   
			bundle = new Bundle();   
			bundle.putString("Week", this.getResources().getString(R.string.remote_setting_record_mode_configration_week_thursday));  
			intent.putExtras(bundle);   
			setResult(SELECT_WEEK_THURSDAY, intent); 
			finish();
			break;
		case R.id.ll_remote_setting_record_mode_friday:
		    intent = new Intent();   
			bundle = new Bundle();   
			bundle.putString("Week", this.getResources().getString(R.string.remote_setting_record_mode_configration_week_friday));  
			intent.putExtras(bundle);   
			setResult(SELECT_WEEK_FRIDAY, intent); 
			finish();
			break;
		case R.id.ll_remote_setting_record_mode_saturday:
		    intent = new Intent();   
			bundle = new Bundle();   
			bundle.putString("Week", this.getResources().getString(R.string.remote_setting_record_mode_configration_week_saturday));  
			intent.putExtras(bundle);   
			setResult(SELECT_WEEK_SATURDAY, intent); 
			finish();
			break;
		case R.id.ll_remote_setting_record_mode_sunday:
		    intent = new Intent();   
			bundle = new Bundle();   
			bundle.putString("Week", this.getResources().getString(R.string.remote_setting_record_mode_configration_week_sunday));  
			intent.putExtras(bundle);   
			setResult(SELECT_WEEK_SUNDAY, intent); 
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch event not consumed by a row dismisses the screen at once. Returning true marks
		// the event handled.
		setResult(CLICK_BACK);
		finish();
		return true;
	}
	
	@Override
	protected void onDestroy() {
		// Only defers to the superclass; there is nothing of its own to release.
		super.onDestroy();
	}
	
}
