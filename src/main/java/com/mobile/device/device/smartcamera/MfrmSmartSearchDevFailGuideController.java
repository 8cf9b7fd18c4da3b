/*
 * Activity shown when a smart camera search fails. It hosts the MfrmSmartSearchDevFailGuide view
 * and acts as its delegate for cancel, reset and retry taps. Launch extras are read into fields,
 * and a type of 1 swaps the tip text. Retry forwards searchType, from and barCode to
 * MfrmSmartWIFISelectGuideController and closes this screen. Cancel and the back key both confirm
 * before going to MainActivity.
 */
package com.mobile.device.device.smartcamera;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.util.L;
import com.mobile.common.util.StatusBarUtil;
import com.mobile.device.remotesetting.smartcamera.CommomDialog;
import com.mobile.mainframe.main.MainActivity;
import com.umeng.analytics.MobclickAgent;

public class MfrmSmartSearchDevFailGuideController extends Activity implements MfrmSmartSearchDevFailGuide.SearchDevFailGuideDelegate{

	private String TAG = "MfrmSmartSearchDevFailGuideController";
	private MfrmSmartSearchDevFailGuide mfrmSmartSearchDevFailGuide;
	private Integer searchType;
	private Integer type;
	/**
	 * Read from the "from" extra. Retry passes it on unchanged, and activitySkipToMain uses it to
	 * pick the MainActivity flag.
	 */
	private int fromTag;
	private String barCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_searchdevfailguide_controller);

		if(StatusBarUtil.StatusBarLightMode(this)!=0){
			StatusBarUtil.initWindows(this,getResources().getColor(R.color.white));
		}
		mfrmSmartSearchDevFailGuide = findViewById(R.id.SearchDevFail);
		mfrmSmartSearchDevFailGuide.setDelegate(this);
		getBundleData();

		if(type == 1){
			TextView textView = (TextView)mfrmSmartSearchDevFailGuide.findViewById(R.id.tipString);
			textView.setText(getResources().getString(R.string.smart_camera_connect_device_failed));
		}
	}
	private void getBundleData(){
		Bundle bundle = getIntent().getExtras();
		if(bundle == null){
			L.e(TAG, "bundle == null");
			return ;
		}
		// getInt without a default gives 0 for an absent key, and barCode stays null if missing.
		// With no extras at all, every field keeps its initial value.
		searchType = bundle.getInt("searchType");
		type = getIntent().getExtras().getInt("type", 0);
		fromTag = bundle.getInt("from");
		barCode = bundle.getString("barCode");
	}
	@Override
	protected void onResume() {
		super.onResume();

		MobclickAgent.onPageStart("配置向导-搜索小天失败");
		MobclickAgent.onResume(this);
		
		// Repeats the onCreate tip check on each resume, reading the extra from the intent rather
		// than from the type field.
		if(getIntent().getExtras().getInt("type", 0) == 1){
			TextView textView = mfrmSmartSearchDevFailGuide.findViewById(R.id.tipString);
			textView.setText(getResources().getString(R.string.smart_camera_connect_device_failed));
		}

	}
	@Override
	protected void onPause() {
		super.onPause();

		MobclickAgent.onPageEnd("配置向导-搜索小天失败");
		MobclickAgent.onPause(this);
	}
	/**
	 * 返回
	 */
	@Override
	public void onClickCancel() {
		CommomDialog dialog = new CommomDialog(this, R.style.dialog);
		dialog.show();
		dialog.setTitle(getResources().getString(R.string.qure_quit_camera));
		dialog.setListener(new CommomDialog.OnCloseListener() {
			@Override
			public void onClick(Dialog dialog) {
				// The dialog is dismissed before navigating, so it is closed before finish() tears
				// down its Activity.
				dialog.dismiss();
				activitySkipToMain(fromTag);
			}
		});
	}
	/**
	 * 复位设备
	 */
	@Override
	public void onClickCheckRest() {
		Intent intent = new Intent(this, MfrmSmartResetDevGuide.class);
		// This screen is not finished, so leaving the reset guide comes back here.
		startActivity(intent);
	}
	@Override
	public void onClickRetry() {
		Bundle bundle = new Bundle();
		bundle.putInt("searchType", searchType);
		bundle.putInt("from", fromTag);
		bundle.putString("barCode", barCode);
		Intent intent = new Intent();
		intent.putExtras(bundle);
		intent.setClass(this, MfrmSmartWIFISelectGuideController.class);
		startActivity(intent);
		finish();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first event of a held key opens the dialog. Returning true consumes it, so the
		// default back action does not close the Activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			onClickCancel();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	private void activitySkipToMain(int fromTag) {
		Intent intent = new Intent(this, MainActivity.class);
		// The static flag is set before startActivity so MainActivity can read it. From 1 gives 1;
		// any other value, including the default 0, gives 10.
		if(fromTag == 1){
			MainActivity.SWITCH_FROM_TO_VIDEOPLAY = 1;
		}else{
			MainActivity.SWITCH_FROM_TO_VIDEOPLAY = 10;
		}

		startActivity(intent);
		finish();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
