/*
 * Shows up to five preset durations in seconds and returns the chosen one to the calling activity.
 * The "type" extra picks the presets (type 0 gives 5, 10, 15 and 60; other types give 10, 15, 30,
 * 60 and 600), and the "devType" extra hides one row for IpCamera and SmartCamera. Tapping row n
 * finishes with result code n and the value under a key specific to that row. A touch not taken by
 * a row finishes with code 6 and no data.
 */
package com.mobile.device.remotesetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.macro.Enum.DevType;
import com.umeng.analytics.MobclickAgent;

public class MfrmSelectTimeActivity extends Activity implements OnClickListener{
	
	private LinearLayout llSelectTimeOne;
	private LinearLayout llSelectTimeTwo;
	private LinearLayout llSelectTimeThree;
	private LinearLayout llSelectTimeFour;
	private LinearLayout llSelectTimeFive;
	private TextView timeOneTxt;
	private TextView timeTwoTxt;
	private TextView timeThreeTxt;
	private TextView timeFourTxt;
	private TextView timeFiveTxt;
	
	/**
	 * Selects the preset set: 0 gives four choices, any other value gives five.
	 */
	private int type;
	private int devType;
	
	/**
	 * Preset values in seconds, filled by initTime and shown in the rows.
	 */
	private int timeOne;
	private int timeTwo;
	private int timeThree;
	private int timeFour;
	private int timeFive;
	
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
		Bundle bundle=this.getIntent().getExtras();
    	// With no extras initTime is skipped, so every preset stays 0.
    	if(null==bundle || "".equals(bundle)) {
    		return;
    	}
    	type=bundle.getInt("type");
		devType=bundle.getInt("devType");
    	initTime(type);
	}
	private void initTime(int type) {
		// For type 0 timeFive stays 0, because its row is always hidden.
		if(type==0) {
			timeOne=5;
			timeTwo=10;
			timeThree=15;
			timeFour=60;
		}else {
			timeOne=10;
			timeTwo=15;
			timeThree=30;
			timeFour=60;
			timeFive=600;
		}
	}
	private void setViewStyle() {
		Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
		WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
		// Widens the window to the full screen width and leaves the height as it is.
		p.width = (int) (d.getWidth() * 1.0); // 宽度设置为屏幕的宽度
		getWindow().setAttributes(p); // 设置生效
	}
	
	private void initViews() {
		llSelectTimeOne=(LinearLayout)findViewById(R.id.ll_settingtime_one);
		llSelectTimeTwo=(LinearLayout)findViewById(R.id.ll_settingtime_two);
		llSelectTimeThree=(LinearLayout)findViewById(R.id.ll_settingtime_three);
		llSelectTimeFour=(LinearLayout)findViewById(R.id.ll_settingtime_four);
		llSelectTimeFive=(LinearLayout)findViewById(R.id.ll_settingtime_five);
		timeOneTxt=(TextView)findViewById(R.id.txt_settingtime_one);
		timeTwoTxt=(TextView)findViewById(R.id.txt_settingtime_two);
		timeThreeTxt=(TextView)findViewById(R.id.txt_settingtime_three);
		timeFourTxt=(TextView)findViewById(R.id.txt_settingtime_four);
		timeFiveTxt=(TextView)findViewById(R.id.txt_settingtime_five);
		// For type 0 on a camera, only three rows remain: 5s, 10s and 15s.
		if(type==0) {
			llSelectTimeFive.setVisibility(View.GONE);
			if(devType==DevType.IpCamera.getValue() || devType==DevType.SmartCamera.getValue()) {
				llSelectTimeFour.setVisibility(View.GONE);
			}
			timeOneTxt.setText(timeOne+"s");
			timeTwoTxt.setText(timeTwo+"s");
			timeThreeTxt.setText(timeThree+"s");
			timeFourTxt.setText(timeFour+"s");
		}else {
			llSelectTimeFive.setVisibility(View.VISIBLE);
			// For other types on a camera, row five is hidden, leaving 10s, 15s, 30s and 60s.
			if(devType==DevType.IpCamera.getValue() || devType==DevType.SmartCamera.getValue()) {
				llSelectTimeFive.setVisibility(View.GONE);
			}
			timeOneTxt.setText(timeOne+"s");
			timeTwoTxt.setText(timeTwo+"s");
			timeThreeTxt.setText(timeThree+"s");
			timeFourTxt.setText(timeFour+"s");
			timeFiveTxt.setText(timeFive+"s");
		}
	}
	
	private void addLinstener() {
		llSelectTimeOne.setOnClickListener(this);
		llSelectTimeTwo.setOnClickListener(this);
		llSelectTimeThree.setOnClickListener(this);
		llSelectTimeFour.setOnClickListener(this);
		llSelectTimeFive.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_settingtime_one:
			Intent intent1=new Intent();
			Bundle bundle1=new Bundle();
			bundle1.putInt("ONEQUANTUM", timeOne);
			intent1.putExtras(bundle1);
			setResult(1, intent1);
			finish();
			break;
		case R.id.ll_settingtime_two:
			Intent intent2=new Intent();
			Bundle bundle2=new Bundle();
			bundle2.putInt("TWOQUANTUM", timeTwo);
			intent2.putExtras(bundle2);
			setResult(2, intent2);
			finish();
			break;
			
		case R.id.ll_settingtime_three:
			Intent intent3=new Intent();
			Bundle bundle3=new Bundle();
			bundle3.putInt("THREEQUANTUM", timeThree);
			intent3.putExtras(bundle3);
			setResult(3, intent3);
			finish();
			break;
		case R.id.ll_settingtime_four:
			Intent intent4=new Intent();
			Bundle bundle4=new Bundle();
			bundle4.putInt("FOURQUANTUM", timeFour);
			intent4.putExtras(bundle4);
			setResult(4, intent4);
			finish();
			break;
		case R.id.ll_settingtime_five:
			Intent intent5=new Intent();
			Bundle bundle5=new Bundle();
			bundle5.putInt("FIVEQUANTUM", timeFive);
			intent5.putExtras(bundle5);
			setResult(5, intent5);
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
    public boolean onTouchEvent(MotionEvent event) {
		// Code 6 tells the caller that nothing was chosen.
		setResult(6);
		finish();
        return true;
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
}
