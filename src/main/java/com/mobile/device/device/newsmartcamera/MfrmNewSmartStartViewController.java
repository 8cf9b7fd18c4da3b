/*
 * Runs the first step of camera setup. The embedded Wi-Fi select view reports the chosen network
 * and password through saveWifiInfo, asks for stored credentials through getWifiInfo, and fires
 * the navigation callbacks. The shared wlanInfo holds the last reported network and password.
 * onClickNextStep passes them to the QR code step together with a colon-separated MAC address
 * string from RandomMacAddress and fromTag. Back, the hardware back key and the hotspot option
 * each leave this screen, and the select view's timer and handler are cancelled in onDestroy.
 */
package com.mobile.device.device.newsmartcamera;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.po.WLANInfo;
import com.mobile.common.util.L;
import com.mobile.common.util.NetUtils;
import com.mobile.common.util.RandomMacAddress;
import com.mobile.common.util.T;
import com.mobile.device.remotesetting.smartcamera.CommomDialog;
import com.mobile.mainframe.commontools.setting.WifiQRCodeController;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.wiget.business.BusinessController;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新小天配置向导的开始: the user picks the Wi-Fi network and password the camera should join;
 * the next step shows them as a QR code for the camera.
 */
public class MfrmNewSmartStartViewController extends Activity implements MfrmNewSmartWIFISelectView.MfrmNewSmartWIFISelectDelegate {
	private String TAG = "MfrmNewSmartStartViewController";
	private MfrmNewSmartWIFISelectView wifiSelectView;
	private WLANInfo wlanInfo;
	/** 1 when the setup began from the live view */
	private int fromTag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the soft keyboard closed when the screen first shows.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		if (Build.VERSION.SDK_INT >= 21) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(getResources().getColor(R.color.add_device_bg));
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}
		setContentView(R.layout.activity_new_smart_start_controller);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// A missing extra reads as 0, so fromTag is 1 only when the caller passed it;
			// onClickBack and onClickNextStep both use it.
			fromTag = bundle.getInt("isFormVideoPlay", 0);
		}
		wifiSelectView = (MfrmNewSmartWIFISelectView) findViewById(R.id.new_smart_wifi_select_view);
		wifiSelectView.setDelegate(this);
		// Fields stay unset until saveWifiInfo runs, and onClickNextStep sends whatever is here at
		// that moment.
		wlanInfo = new WLANInfo();
	}

	@Override
	protected void onResume() {
		super.onResume();
		wifiSelectView.onResume();
		MobclickAgent.onPageStart("新小天配置向导-WIFI连接");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("新小天配置向导-WIFI连接");
		MobclickAgent.onPause(this);
	}

	@Override
	public void saveWifiInfo(String account, String password, Boolean isSave) {
		// wlanInfo always keeps the password, even when isSave is false, so the next step still
		// receives it.
		wlanInfo.setWLAN_userName(account);
		wlanInfo.setWLAN_password(password);
		wlanInfo.setSaveSuccessful(isSave);
		// An unsaved network keeps its name but not its password.
		if (BusinessController.getInstance().setWiFiInfo(account, isSave ? password : "", isSave) != 0) {
			// A non-zero return from setWiFiInfo is only logged; the in-memory wlanInfo is kept
			// either way.
			L.d(TAG, "saveWifiInfo Fail");
		}
	}

	@Override
	public void onClickNextStep() {
		// Both checks must pass: the phone must be on Wi-Fi and the select view's wifiName() must
		// return true. Otherwise a hint toast is shown and nothing moves on.
		if (!NetUtils.isWifi(getApplicationContext()) || !wifiSelectView.wifiName()) {
			T.showShort(this, R.string.smart_camera_select_wifi_help);
			return;
		}
		Intent intent = new Intent(this, MfrmNewSmartQRCodeController.class);
		Bundle bundle = new Bundle();
		bundle.putString("wlanUser", wlanInfo.getWLAN_userName());
		bundle.putString("wlanPassword", wlanInfo.getWLAN_password());
		bundle.putString("localMacAddress", RandomMacAddress.getMacAddrWithFormat(":"));
		bundle.putInt("from", fromTag);
		intent.putExtras(bundle);
		startActivity(intent);
		finish();
	}

	@Override
	public WLANInfo getWifiInfo(String wifiName) {
		// A null or empty answer means there is no stored entry for this network name, and null is
		// returned.
		String wifiInfo = BusinessController.getInstance().getWiFiInfo(wifiName);
		if (TextUtils.isEmpty(wifiInfo)) {
			return null;
		}
		try {
			JSONObject jsonObject = new JSONObject(wifiInfo);
			WLANInfo info = new WLANInfo();
			info.setWLAN_userName(wifiName);
			info.setWLAN_password(jsonObject.getString("password"));
			// Only an issave value of 1 counts as saved. A missing password or issave key throws
			// JSONException, and the method then returns null.
			info.setSaveSuccessful(jsonObject.getInt("issave") == 1);
			return info;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public void onClickBack(boolean isShowListDev) {
		CommomDialog dialog = new CommomDialog(this, R.style.dialog);
		dialog.show();
		dialog.setTitle(getResources().getString(R.string.qure_quit_camera));
		dialog.setListener(new CommomDialog.OnCloseListener() {
			@Override
			public void onClick(Dialog dialog) {
				dialog.dismiss();
				Intent intent = new Intent(MfrmNewSmartStartViewController.this, MainActivity.class);
				// This static on MainActivity is set before MainActivity starts: 1 when fromTag is
				// 1, otherwise 10.
				MainActivity.SWITCH_FROM_TO_VIDEOPLAY = fromTag == 1 ? 1 : 10;
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		});
	}

	@Override
	public void onClickAccount() {
		startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
	}

	@Override
	public void onClickWifiConfig() {
		// The hotspot way: the phone joins the camera's own Wi-Fi and sends it the network.
		Intent intent = new Intent(this, WifiQRCodeController.class);
		intent.putExtra("from", AppMacro.SET_WIF_CAMA_FROM_ADD_DEVICE);
		startActivity(intent);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back key event opens the confirm dialog; repeats from a held key are
		// passed to super.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			onClickBack(true);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling here stops the select view's timer and handler from running after the
		// activity is gone.
		wifiSelectView.cancelTimer();
		wifiSelectView.cancelHandler();
	}
}
