/*
 * Runs the Wi-Fi selection step of a camera setup guide: the user picks a network and password,
 * then moves on. The MfrmSmartWIFISelectGuide view calls back into this activity for back, next
 * step, opening system Wi-Fi settings, and saving or loading stored credentials. Credentials go
 * through BusinessController and are mirrored in the shared wlanInfo field. onClickNextStep
 * forwards the credentials, searchType, barCode, from and a random MAC address to one of two
 * following screens, chosen by searchType. Leaving by back asks for confirmation and returns to
 * MainActivity.
 */
package com.mobile.device.device.smartcamera;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.po.WLANInfo;
import com.mobile.common.util.L;
import com.mobile.common.util.NetUtils;
import com.mobile.common.util.RandomMacAddress;
import com.mobile.common.util.StatusBarUtil;
import com.mobile.common.util.T;
import com.mobile.device.remotesetting.smartcamera.CommomDialog;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.wiget.business.BusinessController;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class MfrmSmartWIFISelectGuideController extends Activity implements MfrmSmartWIFISelectGuide.MfrmSmartWIFISelectGuideDelegate {
	private String TAG = "MfrmSmartWIFISelectGuideController";

	private MfrmSmartWIFISelectGuide mfrmSmartWIFISelectGuide;
	/**
	 * Value 0 equals Activity.RESULT_CANCELED, so onActivityResult accepts a returned wifiName
	 * only when the result carries that code.
	 */
	private static final int ResultCode = 0;
	private String wlanPassword;

	/**
	 * Single record shared by saveWifiInfo, getWifiInfo and onClickNextStep; getWifiInfo
	 * overwrites its password and flag in place, so the next step receives whatever was last saved
	 * or loaded.
	 */
	private WLANInfo wlanInfo;
	private String wifiSSID;
	/**
	 * 0 routes the next step to MfrmSmartConCloudSuccGuideController and 1 to
	 * MfrmSmartQRCodeCreateController.
	 */
	private int searchType;
	private String barCode;
	/**
	 * Passed on to the next step; on back, 1 sets MainActivity.SWITCH_FROM_TO_VIDEOPLAY to 1 and
	 * any other value sets it to 10.
	 */
	private int fromTag;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Draws the layout under transparent system bars with dark status icons; the translucent
		// flags are cleared so the drawn bar background and colour take effect.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
			option |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
			window.getDecorView().setSystemUiVisibility(option);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			StatusBarUtil.setStatusBarColor(this,Color.TRANSPARENT);
			StatusBarUtil.StatusBarLightMode(this);
		}
		setContentView(R.layout.activity_wifiselect_controller);

		getBundleData();

		mfrmSmartWIFISelectGuide = (MfrmSmartWIFISelectGuide) findViewById(R.id.wifiselectguide);
		mfrmSmartWIFISelectGuide.setDelegate(this);

		// Created once and reused for the activity's life.
		wlanInfo = new WLANInfo();
	}

	/**
	 * Without extras the fields keep their defaults of 0, 0 and null; onClickNextStep later turns
	 * a null barCode into an empty string.
	 */
	private void getBundleData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle == null) {
			L.e(TAG, "bundle == null");
			return;
		}
		fromTag = bundle.getInt("from");
		searchType = bundle.getInt("searchType");
		barCode = bundle.getString("barCode");
	}

	@Override
	public void onClickBack() {

		// Only the dialog's confirm listener leaves the screen; the hardware back key also ends up
		// here through onKeyDown.
		final CommomDialog dialog = new CommomDialog(this,
				R.style.dialog);
		dialog.show();
		dialog.setTitle(getResources().getString(R.string.qure_quit_camera));
		dialog.setListener(new CommomDialog.OnCloseListener() {
			@Override
			public void onClick(Dialog dialog) {
				dialog.dismiss();
				activitySkipToMain(fromTag);
			}
		});
	}

	/**
	 * The local record is always updated, but the password is persisted only when the save flag is
	 * true; otherwise an empty password is stored, and the typed one lives only in wlanInfo. A
	 * non-zero result from setWiFiInfo is only logged.
	 */
	@Override
	public void saveWifiInfo(String wlanUser, String wlanPassword,
			Boolean isSaveSuccessful) {
		wlanInfo.setWLAN_userName(wlanUser);
		wlanInfo.setWLAN_password(wlanPassword);
		wlanInfo.setSaveSuccessful(isSaveSuccessful);

		if (isSaveSuccessful) {
			if (BusinessController.getInstance().setWiFiInfo(wlanUser,
					wlanPassword, isSaveSuccessful) != 0) {
				L.d(TAG, "saveWifiInfo Fail");
			}
		} else {
			if (BusinessController.getInstance().setWiFiInfo(wlanUser, "",
					isSaveSuccessful) != 0) {
				L.d(TAG, "saveWifiInfo Fail");
			}
		}
	}

	@Override
	public WLANInfo getWifiInfo(String wlanUser) {
		// The stored record is a JSON string with "password" and "issave" keys, and issave == 1
		// means saved. If the record is empty or cannot be parsed, wlanInfo is returned with an
		// empty password and the saved flag off.
		String wifiInfo = BusinessController.getInstance()
				.getWiFiInfo(wlanUser);
		// Reset first so a missing or unparsable record does not leave the previous network's
		// password in the shared record.
		if (wlanInfo != null) {
			wlanInfo.setWLAN_password("");
			wlanInfo.setSaveSuccessful(false);
		}
		if (!TextUtils.isEmpty(wifiInfo)) {
			try {
				JSONObject jsonObject = new JSONObject(wifiInfo);
				String password = jsonObject.getString("password");
				int isSaveSuccessful = jsonObject.getInt("issave");
				Boolean isSaveSuccessful1;
				if (isSaveSuccessful == 1) {
					isSaveSuccessful1 = true;
				} else {
					isSaveSuccessful1 = false;
				}

				// Both setters run after both reads, so {"password":"x"} without "issave" throws
				// before either is applied and the reset values stay.
				if (wlanInfo != null) {
					wlanInfo.setWLAN_password(password);
					wlanInfo.setSaveSuccessful(isSaveSuccessful1);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return wlanInfo;
	}

	//jump to MainActivity
	private void activitySkipToMain(int flag){
		Intent intent = new Intent(MfrmSmartWIFISelectGuideController.this, MainActivity.class);
		if(flag==1){
			MainActivity.SWITCH_FROM_TO_VIDEOPLAY = 1;
		}else{
			MainActivity.SWITCH_FROM_TO_VIDEOPLAY = 10;
		}
		startActivity(intent);
		// Finishing removes this screen so back from MainActivity does not return to it.
		finish();
	}

	@Override
	public void onClickNextStep() {

		// Both checks show the same hint: first whether the view reports a chosen network, then
		// whether the device is on Wi-Fi at all.
		if (!mfrmSmartWIFISelectGuide.wifiName()){
			T.showShort(this, R.string.smart_camera_select_wifi_help);
			return;
		}

		if (!NetUtils.isWifi(getApplicationContext())){
			T.showShort(this, R.string.smart_camera_select_wifi_help);
			return;
		}

		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		if(wlanInfo == null){
			L.e(TAG, "wlanInfo == null");
			return;
		}
		bundle.putString("wlanUser", wlanInfo.getWLAN_userName());
		bundle.putString("wlanPassword", wlanInfo.getWLAN_password());
		bundle.putInt("searchType", searchType);
		// A new random colon-separated address is generated on each press, not the device's own
		// MAC.
		bundle.putString("localMacAddress", getRandomMacAddress());
		bundle.putInt("from",fromTag);
		if(barCode==null){
			barCode="";
		}
		bundle.putString("barCode",barCode);
		intent.putExtras(bundle);
		if (searchType == 0) {
			intent.setClass(MfrmSmartWIFISelectGuideController.this,
					MfrmSmartConCloudSuccGuideController.class);
		} else if (searchType == 1) {
			intent.setClass(MfrmSmartWIFISelectGuideController.this,
					MfrmSmartQRCodeCreateController.class);
		}

		startActivity(intent);
		finish();
	}

	@Override
	public void onClickAccount() {
		// When the user comes back, onResume calls the view's onResume.
		startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));

	}

	@Override
	protected void onResume() {
		super.onResume();
		mfrmSmartWIFISelectGuide.onResume();
		// Page start and end use the same page name so the analytics sessions pair up between
		// onResume and onPause.
		MobclickAgent.onPageStart("配置向导-WIFI连接");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("配置向导-WIFI连接");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if ((null != data) && (null != data.getExtras())
				&& !"".equals(data.getExtras())) {
			Bundle bundle = data.getExtras();
			if (resultCode == ResultCode) {
				wifiSSID = bundle.getString("wifiName");
				if (wifiSSID == null || "".equals(wifiSSID)) {
					L.e(TAG, "wifiSSID == null");
					return;
				}

				// The chosen SSID goes into the account field; getWifiInfo then loads its stored
				// password and updates wlanInfo as a side effect.
				mfrmSmartWIFISelectGuide.setAccountEdtText(wifiSSID);
				String wifiConnectName = mfrmSmartWIFISelectGuide.getConnectedSSID();

				if (getWifiInfo(wifiSSID) == null && "".equals(wifiSSID)) {
					L.e(TAG, "getWifiInfo(wifiSSID) == null");
					return;
				}

				if (wifiSSID != wifiConnectName){
					wlanPassword = getWifiInfo(wifiSSID).getWLAN_password();
					mfrmSmartWIFISelectGuide.setPasswordEdt(wlanPassword);
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Checking the repeat count means holding the key opens the confirmation dialog only once.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			onClickBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Reads the MAC from the current Wi-Fi connection info through WifiManager.
	 */
	public String getLocalMacAddress() {

		WifiManager wifi = (WifiManager) getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		String mac = info.getMacAddress();

		return mac;
	}

	public String getRandomMacAddress() {
		return RandomMacAddress.getMacAddrWithFormat(":");
	}
	
	private Timer timers;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The view is told to tear down after the timer is cancelled and cleared.
		if(null != timers){
			timers.cancel();
			timers = null;
		}
		mfrmSmartWIFISelectGuide.onDestroyView();
	}

}
