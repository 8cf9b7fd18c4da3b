/*
 * Dialog-style activity that lets the user pick a single day of the week. Each of the seven rows
 * finishes the activity at once, returning the localized day name under "Week" and a result code
 * from 11 (Monday) to 17 (Sunday). The caller can identify the day from the code alone, without
 * parsing the text. A touch that no row handles closes the dialog with result code 1 and no data.
 * No state survives between clicks; each click builds its own intent.
 */
package com.mobile.cloud.cloud;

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

public class MfrmCloudRecordModeConfigrationWeekSelect extends Activity implements View.OnClickListener {
	private LinearLayout llCloudRecordModeMonday,llCloudRecordModeTuesday,llCloudRecordModeWednesday,
	llCloudRecordModeThursday,llCloudRecordModeFriday,llCloudRecordModeSaturday,llCloudRecordModeSunday;
	private Intent intent;
	private Bundle bundle;
	/**
	 * One result code per day, consecutive from Monday. Wednesday, for instance, returns 13. These
	 * values must not overlap CLICK_BACK.
	 */
	private int SELECT_WEEK_MONDAY = 11, SELECT_WEEK_TUESDAY = 12, SELECT_WEEK_WEDNESDAY = 13, SELECT_WEEK_THURSDAY = 14,
				SELECT_WEEK_FRIDAY = 15, SELECT_WEEK_SATURDAY = 16, SELECT_WEEK_SUNDAY = 17;
	/**
	 * Returned when the dialog is dismissed by touching outside the rows. No intent accompanies
	 * it, so the caller's data is null.
	 */
	private int CLICK_BACK = 1;
    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_cloud_record_mode_select_week);
        initViews();
        addLinstener();
        setViewStyle();
        
    }
    @Override
    protected void onResume() {
    	super.onResume();
    	MobclickAgent.onPageStart(this.getClass().getSimpleName());
		MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
    	super.onPause();
    	MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		MobclickAgent.onPause(this);
    }
    private void setViewStyle(){
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Multiplying by 1.0 keeps the full display width, so the dialog spans the screen
        // horizontally whatever its layout width says.
        p.width = (int) (d.getWidth() * 1.0);
        getWindow().setAttributes(p);   
    }
    private void initViews() {
    	llCloudRecordModeMonday = (LinearLayout)findViewById(R.id.ll_cloud_record_mode_monday);
    	llCloudRecordModeTuesday = (LinearLayout)findViewById(R.id.ll_cloud_record_mode_tuesday);
    	llCloudRecordModeWednesday = (LinearLayout)findViewById(R.id.ll_cloud_record_mode_wednesday);
    	llCloudRecordModeThursday = (LinearLayout)findViewById(R.id.ll_cloud_record_mode_thursday);
    	llCloudRecordModeFriday = (LinearLayout)findViewById(R.id.ll_cloud_record_mode_friday);
    	llCloudRecordModeSaturday = (LinearLayout)findViewById(R.id.ll_cloud_record_mode_saturday);
    	llCloudRecordModeSunday = (LinearLayout)findViewById(R.id.ll_cloud_record_mode_sunday);
    }
    private void addLinstener() {
    	llCloudRecordModeMonday.setOnClickListener(this);
    	llCloudRecordModeTuesday.setOnClickListener(this);
    	llCloudRecordModeWednesday.setOnClickListener(this);
    	llCloudRecordModeThursday.setOnClickListener(this);
    	llCloudRecordModeFriday.setOnClickListener(this);
    	llCloudRecordModeSaturday.setOnClickListener(this);
    	llCloudRecordModeSunday.setOnClickListener(this);
    	
    }
	/**
	 * Every row follows the same pattern: a fresh intent and bundle, the localized day name under
	 * "Week", the day's result code, then finish. The shared intent and bundle fields are
	 * overwritten on each click, so nothing from an earlier choice carries over.
	 */
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.ll_cloud_record_mode_monday:
			intent = new Intent();
			bundle = new Bundle();
			// The text comes from the remote-setting week resources. Its wording therefore follows
			// the device locale, while the result code stays fixed.
			bundle.putString("Week", getResources().getString(R.string.remote_setting_record_mode_configration_week_monday));
			intent.putExtras(bundle);
			// Setting the result before finish() matters; a result set after finishing would not
			// reach the caller.
			setResult(SELECT_WEEK_MONDAY ,intent);
        	finish();
			break;
		case R.id.ll_cloud_record_mode_tuesday:
			intent = new Intent();
			bundle = new Bundle();
			bundle.putString("Week", getResources().getString(R.string.remote_setting_record_mode_configration_week_tuesday));
			intent.putExtras(bundle);
			setResult(SELECT_WEEK_TUESDAY ,intent);
        	finish();
			break;
		case R.id.ll_cloud_record_mode_wednesday:
			intent = new Intent();
			bundle = new Bundle();
			bundle.putString("Week", getResources().getString(R.string.remote_setting_record_mode_configration_week_wednesday));
			intent.putExtras(bundle);
			setResult(SELECT_WEEK_WEDNESDAY ,intent);
        	finish();
			break;
		case R.id.ll_cloud_record_mode_thursday:
			intent = new Intent();
			bundle = new Bundle();
			bundle.putString("Week", getResources().getString(R.string.remote_setting_record_mode_configration_week_thursday));
			intent.putExtras(bundle);
			setResult(SELECT_WEEK_THURSDAY ,intent);
        	finish();
			break;
		case R.id.ll_cloud_record_mode_friday:
			intent = new Intent();
			bundle = new Bundle();
			bundle.putString("Week", getResources().getString(R.string.remote_setting_record_mode_configration_week_friday));
			intent.putExtras(bundle);
			setResult(SELECT_WEEK_FRIDAY ,intent);
        	finish();
			break;
		case R.id.ll_cloud_record_mode_saturday:
			intent = new Intent();
			bundle = new Bundle();
			bundle.putString("Week", getResources().getString(R.string.remote_setting_record_mode_configration_week_saturday));
			intent.putExtras(bundle);
			setResult(SELECT_WEEK_SATURDAY ,intent);
        	finish();
			break;
		case R.id.ll_cloud_record_mode_sunday:
			intent = new Intent();
			bundle = new Bundle();
			bundle.putString("Week", getResources().getString(R.string.remote_setting_record_mode_configration_week_sunday));
			intent.putExtras(bundle);
			setResult(SELECT_WEEK_SUNDAY ,intent);
        	finish();
			break;
			
		default:
			break;
		}
	}
	/**
	 * The framework delivers only touches left unconsumed by the rows here. So tapping a row
	 * selects a day, while tapping elsewhere cancels with CLICK_BACK.
	 */
	public boolean onTouchEvent(MotionEvent event) {
        //点击任意处关闭界面
        setResult(CLICK_BACK);
        finish();
        return true;
    }
	/**
	 * Adds nothing beyond the framework's own teardown.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
    }
}
