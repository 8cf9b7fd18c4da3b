/*
 * Shows the ways to add a device, starts the chosen flow for a result under one request code, and
 * passes that flow's result back to its own caller. Each flow gets the live-view flag under the
 * key and type it reads: an int "isFormVideoPlay", an int "from", or a boolean. Results 10 and 20
 * return one "host" under 10, and results 9 and 2005 return "SelectHosts" under 9. Result 30 plays
 * the added host in MainActivity. Any other result is ignored and this page stays open.
 */
package com.mobile.device.device;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.vo.Host;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.device.device.autoSearch.DeviceLanSearchController;
import com.mobile.device.device.newsmartcamera.MfrmNewSmartStartViewController;
import com.mobile.device.device.smartcamera.MfrmSmartDevBootGuideController;
import com.mobile.device.device.zxing.MfrmZxingQRCode;
import com.mobile.device.video.mvp.VideoPlayViewController;
import com.mobile.mainframe.commontools.setting.WifiQRCodeController;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;

/**
 * 添加设备向导: lists the ways to add a device and hands the added hosts back to the caller
 * (result 10 with "host", or 9 with "SelectHosts", as the device list expects).
 */
public class MfrmAddDeviceGuideViewController extends BaseController implements View.OnClickListener {
	/**
	 * Every flow started from onClick uses this code, so onActivityResult drops results that
	 * arrive under any other code.
	 */
	private static final int ADD_REQUSET = 2;
	private static final int ACTIVITY_RESULT_SUCCESS_ADD_ALL = 9;
	private static final int ACTIVITY_RESULT_SUCCESS = 10;
	private static final int BACK_FROM_CLICK_SAVE = 20;
	private static final int BACK_FROM_CLICK_PREVIEW = 30;
	private static final int RESULT_SELECT_HOSTS = 2005;
	/** 1 when opened from the live view */
	private int isFormVideoPlay;

	@Override
	protected void getBundleData() {
		// With no extras the flag stays 0, so every flow is told the page was not opened from the
		// live view.
		Bundle bundle = getIntent().getExtras();
		if (bundle == null) {
			return;
		}
		// A missing key also gives 0.
		isFormVideoPlay = bundle.getInt("isFormVideoPlay", 0);
	}

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_add_device_guide_controller);
		findViewById(R.id.rl_add_guide_back).setOnClickListener(this);
		findViewById(R.id.rl_add_guide_qrcode).setOnClickListener(this);
		findViewById(R.id.rl_add_guide_smart_camera).setOnClickListener(this);
		findViewById(R.id.rl_add_guide_new_smart_camera).setOnClickListener(this);
		findViewById(R.id.rl_add_guide_wifi_camera).setOnClickListener(this);
		findViewById(R.id.rl_add_guide_lan_search).setOnClickListener(this);
		findViewById(R.id.rl_add_guide_manual).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The same page name is given to onPageEnd in onPause, so the two calls bracket the time
		// this page is visible.
		MobclickAgent.onPageStart("添加设备向导");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("添加设备向导");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		// A new intent and bundle are made on every click; the back and default cases return
		// before anything is started.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		switch (v.getId()) {
			case R.id.rl_add_guide_back:
				finish();
				return;
			case R.id.rl_add_guide_qrcode:
				MobclickAgent.onEvent(this, "add_guide_qrcode_click", ViewMap.view(MfrmAddDeviceGuideViewController.class));
				bundle.putInt("isFormVideoPlay", isFormVideoPlay);
				intent.setClass(this, MfrmZxingQRCode.class);
				break;
			case R.id.rl_add_guide_smart_camera:
				// The smart-camera guide reads the flag under "from", not "isFormVideoPlay".
				bundle.putInt("from", isFormVideoPlay);
				intent.setClass(this, MfrmSmartDevBootGuideController.class);
				break;
			case R.id.rl_add_guide_new_smart_camera:
				bundle.putInt("isFormVideoPlay", isFormVideoPlay);
				intent.setClass(this, MfrmNewSmartStartViewController.class);
				break;
			case R.id.rl_add_guide_wifi_camera:
				// The Wi-Fi camera flow gets a fixed origin value instead of the live-view flag.
				bundle.putInt("from", AppMacro.SET_WIF_CAMA_FROM_ADD_DEVICE);
				intent.setClass(this, WifiQRCodeController.class);
				break;
			case R.id.rl_add_guide_lan_search:
				bundle.putInt("isFormVideoPlay", isFormVideoPlay);
				intent.setClass(this, DeviceLanSearchController.class);
				break;
			case R.id.rl_add_guide_manual:
				// The manual flow reads a boolean: it is true only when the flag is 1, so 0 gives
				// false.
				bundle.putBoolean("isFormVideoPlay", isFormVideoPlay == 1);
				intent.setClass(this, MfrmDeviceAddSelectController.class);
				break;
			default:
				return;
		}
		intent.putExtras(bundle);
		startActivityForResult(intent, ADD_REQUSET);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A success code that comes with no data intent is dropped, so a flow has to return its
		// results inside an intent.
		if (requestCode != ADD_REQUSET || data == null) {
			return;
		}
		Intent intent = new Intent();
		switch (resultCode) {
			case ACTIVITY_RESULT_SUCCESS:
			case BACK_FROM_CLICK_SAVE:
				// Whatever the flow put under "host" is passed on as it is, and it may be null.
				intent.putExtra("host", data.getSerializableExtra("host"));
				setResult(ACTIVITY_RESULT_SUCCESS, intent);
				finish();
				break;
			case ACTIVITY_RESULT_SUCCESS_ADD_ALL:
			case RESULT_SELECT_HOSTS:
				// The cast is there so the putExtra overload that takes a Serializable is chosen.
				intent.putExtra("SelectHosts", (Serializable) data.getSerializableExtra("SelectHosts"));
				setResult(ACTIVITY_RESULT_SUCCESS_ADD_ALL, intent);
				finish();
				break;
			case BACK_FROM_CLICK_PREVIEW:
				// The added host is played at once, as the QR code scanner does.
				Host host = (Host) data.getSerializableExtra("host");
				// The host list is refreshed first. Then MainActivity's switch flag and the live
				// view's host are set, and the loop type is set before MainActivity is shown.
				// FLAG_ACTIVITY_CLEAR_TOP brings back an existing MainActivity and drops the
				// activities above it.
				LogonController.getInstance().updateHostList();
				MainActivity.SWITCH_FROM_TO_VIDEOPLAY = 1;
				VideoPlayViewController.getInstance().setHostInfoFromAddDevideUI(1, host);
				LogonController.getInstance().setThreadLoopType(1);
				Intent groupIntent = new Intent(this, MainActivity.class);
				groupIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(groupIntent);
				finish();
				break;
			// For any other result code nothing is returned, and this page stays open.
			default:
				break;
		}
	}

	/**
	 * Neither SDK callback is used on this page, so both bodies are empty.
	 */
	@Override
	public void MessageNotify(long fd, String buf, int type, int userdata) {
	}

	@Override
	public void MainNotifyFun(int fd, int msgId, String buf, int len, Object user) {
	}
}
