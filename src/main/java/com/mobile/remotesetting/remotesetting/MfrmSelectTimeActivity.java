/*
 * Shows a small picker of preset durations in seconds and returns the tapped one to the caller.
 * The caller's type extra picks the value set, and devType decides which rows are hidden. Both
 * must be read before the views are built, which is why onCreate calls getBundleData before
 * initViews. Each row returns its own result code, 1 to 5, with its value under a row-specific
 * key. A touch that no row handles ends the picker with code 6 and no data.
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
import android.widget.TextView;

import com.mobile.remotesetting.R;
import com.umeng.analytics.MobclickAgent;

public class MfrmSelectTimeActivity extends Activity implements View.OnClickListener {

	private LinearLayout llSelectTimeOne, llSelectTimeTwo, llSelectTimeThree,
	llSelectTimeFour, llSelectTimeFive;
	private TextView timeOneTxt, timeTwoTxt, timeThreeTxt, timeFourTxt, timeFiveTxt;
	/**
	 * Values shown and returned by rows one to five. With no extras they stay 0, and every row
	 * reads 0s.
	 */
	private int timeOne, timeTwo, timeThree, timeFour, timeFive;
	
	private int type, devType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dlg_select_param_time);
		getBundleData();
		initViews();
		addLinstener();
		setViewStyle();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Page tracking start and end are paired across onResume and onPause.
		MobclickAgent.onPageEnd("远程配置-录像配置-参数配置-延录、预录时间选择"); 
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("远程配置-录像配置-参数配置-延录、预录时间选择"); 
		MobclickAgent.onResume(this);
	}
	
	private void getBundleData() {
		Bundle bundle = this.getIntent().getExtras();
		if (bundle == null || "".equals(bundle))
			return;

		// Absent keys read as 0, which selects the first value set in initTime.
		type = bundle.getInt("type");
		devType = bundle.getInt("devType");
		initTime(type);
	}
	
	private void initTime(int type) {
		// Type 0 gives 5, 10, 15 and 60 and leaves timeFive at 0, since its row is hidden; any
		// other type gives 10, 15, 30, 60 and 600.
		if (type == 0) {
			timeOne = 5;
			timeTwo = 10;
			timeThree = 15;
			timeFour = 60;
		} else {
			timeOne = 10;
			timeTwo = 15;
			timeThree = 30;
			timeFour = 60;
			timeFive = 600;
		}
	}
	
	private void setViewStyle() {
		Display display = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams attri = getWindow().getAttributes();
		double scale = 1.0;
		// Stretches the window to the full display width, since scale is 1.0.
		attri.width = (int) (display.getWidth() * scale);
		getWindow().setAttributes(attri);
	}

	private void initViews()
	{
		llSelectTimeOne = (LinearLayout) findViewById(R.id.ll_settingtime_one);
		llSelectTimeTwo = (LinearLayout) findViewById(R.id.ll_settingtime_two);
		llSelectTimeThree = (LinearLayout) findViewById(R.id.ll_settingtime_three);
		llSelectTimeFour = (LinearLayout) findViewById(R.id.ll_settingtime_four);
		llSelectTimeFive = (LinearLayout) findViewById(R.id.ll_settingtime_five);

		timeOneTxt = (TextView) findViewById(R.id.txt_settingtime_one);
		timeTwoTxt = (TextView) findViewById(R.id.txt_settingtime_two);
		timeThreeTxt = (TextView) findViewById(R.id.txt_settingtime_three);
		timeFourTxt = (TextView) findViewById(R.id.txt_settingtime_four);
		timeFiveTxt = (TextView) findViewById(R.id.txt_settingtime_five);
		
		// For type 0, row five is always hidden and IP or smart cameras also lose row four (60 s).
		// For other types, IP or smart cameras lose row five (600 s).
		if (type == 0) {
			llSelectTimeFive.setVisibility(View.GONE);
			if (devType == com.mobile.remotesetting.remotesetting.macro.Enum.DevType.IpCamera.getValue()
					|| devType == com.mobile.remotesetting.remotesetting.macro.Enum.DevType.SmartCamera.getValue()) {
				llSelectTimeFour.setVisibility(View.GONE);
			}

			timeOneTxt.setText(timeOne + "s");
			timeTwoTxt.setText(timeTwo + "s");
			timeThreeTxt.setText(timeThree + "s");
			timeFourTxt.setText(timeFour + "s");
		} else {
			llSelectTimeFive.setVisibility(View.VISIBLE);
			if (devType == com.mobile.remotesetting.remotesetting.macro.Enum.DevType.IpCamera.getValue()
					|| devType == com.mobile.remotesetting.remotesetting.macro.Enum.DevType.SmartCamera.getValue()) {
				llSelectTimeFive.setVisibility(View.GONE);
			}

			timeOneTxt.setText(timeOne + "s");
			timeTwoTxt.setText(timeTwo + "s");
			timeThreeTxt.setText(timeThree + "s");
			timeFourTxt.setText(timeFour + "s");
			timeFiveTxt.setText(timeFive + "s");
		}
	}
	
	private void addLinstener()
	{
		llSelectTimeOne.setOnClickListener(this);
		llSelectTimeTwo.setOnClickListener(this);
		llSelectTimeThree.setOnClickListener(this);
		llSelectTimeFour.setOnClickListener(this);
		llSelectTimeFive.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		int id = v.getId();
		// The result code equals the row number and the key names the row, so the caller must read
		// the key that matches the code, for example code 3 with THREEQUANTUM.
		if (id == R.id.ll_settingtime_one) {
			Intent oneData = new Intent();
			Bundle bundleone = new Bundle();
			bundleone.putInt("ONEQUANTUM", timeOne);
			oneData.putExtras(bundleone);
			MfrmSelectTimeActivity.this.setResult(1, oneData);
			finish();
		} else if (id == R.id.ll_settingtime_two) {
			Intent twoData = new Intent();
			Bundle bundletwo = new Bundle();
			bundletwo.putInt("TWOQUANTUM", timeTwo);
			twoData.putExtras(bundletwo);
			MfrmSelectTimeActivity.this.setResult(2, twoData);
			finish();
		} else if (id == R.id.ll_settingtime_three) {
			Intent threeData = new Intent();
			Bundle bundlethree = new Bundle();
			bundlethree.putInt("THREEQUANTUM", timeThree);
			threeData.putExtras(bundlethree);
			MfrmSelectTimeActivity.this.setResult(3, threeData);
			finish();
		} else if (id == R.id.ll_settingtime_four) {
			Intent fourData = new Intent();
			Bundle bundlefour = new Bundle();
			bundlefour.putInt("FOURQUANTUM", timeFour);
			fourData.putExtras(bundlefour);
			MfrmSelectTimeActivity.this.setResult(4, fourData);
			finish();
		} else if (id == R.id.ll_settingtime_five) {
			Intent fiveData = new Intent();
			Bundle bundlefive = new Bundle();
			bundlefive.putInt("FIVEQUANTUM", timeFive);
			fiveData.putExtras(bundlefive);
			MfrmSelectTimeActivity.this.setResult(5, fiveData);
			finish();
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		setResult(6);
		finish();
		return true;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
