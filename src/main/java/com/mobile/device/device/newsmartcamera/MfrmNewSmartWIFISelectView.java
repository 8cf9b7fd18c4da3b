/*
 * A custom layout for choosing the Wi-Fi network and password that smart camera setup passes on to
 * a delegate. onResume checks the Wi-Fi state at once, then polls every TIMER ms on a Timer
 * thread. On connect, polling posts a success message to the handler, which reads the connected
 * SSID, normalizes it with formatWifiName and fills the fields through checkCurrentWIFIName. The
 * Next button checks the SSID and hands it, the password and the save flag to the delegate.
 * setDelegate must be called before any message or click reaches a delegate call, and cancelTimer
 * and cancelHandler stop the polling and message work.
 */
package com.mobile.device.device.newsmartcamera;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.po.WLANInfo;
import com.mobile.common.util.DensityUtil;
import com.mobile.common.util.ScreenUtils;
import com.mobile.common.util.T;
import com.mobile.common.util.WifiUtils;
import com.mobile.device.remotesetting.smartcamera.CommomDialog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MfrmNewSmartWIFISelectView extends RelativeLayout {
	/**
	 * Limit on the UTF-8 byte length of the SSID, checked on Next; for example a 16-character
	 * Chinese name takes 48 bytes and is rejected, while a 47-character ASCII name passes.
	 */
	private static final int MAX_WIFI_SSID = 47;
	/**成功打开wifi,连接wifi*/
	public static final int GETWLANINFOSUCCESS = 1;
	/**打开wifi失败*/
	public static final int GETWLANINFOFAILED = 2;
	/**连接wifi失败*/
	public static final int GETWIFIINFOFAILED = 3;
	/**
	 * Polling period in milliseconds for the Wi-Fi state task in onResume; the first check runs
	 * with no delay.
	 */
	public static final int TIMER = 2000;
	/**wifi名称*/
	private EditText accountEdt;
	/**wifi密码*/
	private EditText passwordEdt;

	private TextView connectWifiTxt;
	private TextView wifiConfigTxt;
	private ImageButton savePasswordImgBtn;
	private LinearLayout savePasswordLayout;
	private ImageView passWordImgBtn;
	private LinearLayout passwordShowLl;
	private String account;
	private String password;
	private WifiUtils localWifiUtils;
	private List<ScanResult> list;
	private String currentWIFIName = null;
	/**
	 * Set true only by the polling task once Wi-Fi is connected or connecting, and never set back
	 * to false here; the Next button refuses to go on while it is false.
	 */
	private boolean isOpenwifi = false;
	private RelativeLayout backRL;
	private TextView smartChangeWifiHintTxt;
	/**声明当前的handler*/
	public Handler handler;
	public ArrayList<WLANInfo> listWlanInfo;
	private Context context;
	private View view;
	private Timer timers;
	private boolean isShowPassword;
	/**
	 * Comes from the stored record in checkCurrentWIFIName or from the user's toggle, and is
	 * handed to saveWifiInfo on Next.
	 */
	private boolean isSavePassword;

	private String WLAN_userName;
	private String WLAN_password;
	private CommomDialog commonDialog;

	private MfrmNewSmartWIFISelectDelegate wifiSelectGuideDelegate;


	/**
	 * The no-argument Handler binds to the looper of the thread running this constructor, so
	 * messages sent from the Timer thread are handled there, where the views may be changed.
	 */
	public MfrmNewSmartWIFISelectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		view =  LayoutInflater.from(context).inflate(R.layout.activity_new_wifiselect, this);
		initVaraible();
		addListener();
		handler = new MyHandler();
		listWlanInfo = new ArrayList<WLANInfo>();
	}

	private void initVaraible() {
		connectWifiTxt = (TextView) findViewById(R.id.txt_smart_next);
		wifiConfigTxt = (TextView) findViewById(R.id.txt_wifi_config);
		savePasswordImgBtn = (ImageButton)findViewById(R.id.savePasswordImgBtn);
		accountEdt = (EditText) findViewById(R.id.accountEdtText);
		// The field shows the scanning placeholder and cannot take focus, so it can't be typed
		// into; Next treats this exact placeholder text as no SSID.
		accountEdt.setText(R.string.WLAN_scanning);
		accountEdt.setFocusable(false);
		passwordEdt = (EditText) findViewById(R.id.passwordEdt);
		passwordShowLl = (LinearLayout) findViewById(R.id.ll_password_show);
		passWordImgBtn = (ImageView) findViewById(R.id.password_img_btn);
		savePasswordLayout = (LinearLayout) findViewById(R.id.savePasswordLayout);
		backRL = (RelativeLayout) findViewById(R.id.rl_title_back);
		smartChangeWifiHintTxt = (TextView) findViewById(R.id.txt_smart_change_wifi_hint);
		RelativeLayout wifiIconRL = (RelativeLayout) findViewById(R.id.ll_wifi_img);

		SpannableString msp = new SpannableString(getResources().getString(R.string.new_smart_change_wifi_hint));
		// Spans use fixed character offsets 0–12 and 26–28 into the localized hint, so every
		// translation must be at least 28 characters long or setSpan throws.
		msp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.add_device_info_blue_txt)), 0, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		msp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.add_device_info_green2_txt)), 26, 28, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		msp.setSpan(new UnderlineSpan(), 26, 28, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		smartChangeWifiHintTxt.setText(msp);

		// Space left after 280 dp; for example a 1920 px screen at density 3 loses 840 px, leaves
		// 1080, and the icon block gets a top margin of 1080 / 8 = 135 px below ll_wifi_info.
		int screenHight = ScreenUtils.getScreenHeight(context) - DensityUtil.dip2px(context, 240 + 40);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(wifiIconRL.getLayoutParams());
        params.addRule(RelativeLayout.BELOW,R.id.ll_wifi_info);
        params.setMargins(0,screenHight * 1 / 8,0,0);
        wifiIconRL.setLayoutParams(params);
	}

	private void addListener() {
		// Each view gets its own onClick instance, but all of them dispatch through the one switch
		// on the view id.
		connectWifiTxt.setOnClickListener(new onClick());
		savePasswordImgBtn.setOnClickListener(new onClick());
		savePasswordLayout.setOnClickListener(new onClick());
		accountEdt.setOnClickListener(new onClick());
		passWordImgBtn.setOnClickListener(new onClick());
		passwordShowLl.setOnClickListener(new onClick());
		backRL.setOnClickListener(new onClick());
		smartChangeWifiHintTxt.setOnClickListener(new onClick());
		wifiConfigTxt.setOnClickListener(new onClick());
		
		passwordEdt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				// Only warns, each time the text changes while it is 32 or more characters long;
				// the input itself is not cut.
				if(s.toString().length() >= 32){
					T.showShort(context, R.string.smart_password_max_32);
				}
			}
		});
	}

	/**
	 * Null, empty and "unknow ssid" all count as unknown and reset the field to the placeholder;
	 * from API 26 a dialog also asks the user to turn on location, and its confirm button opens
	 * the system location settings.
	 */
	private void checkCurrentWIFIName(String wifiName) {
		if (wifiName == null || "".equals(wifiName) || "unknow ssid".equals(wifiName)) {
			accountEdt.setText(getResources().getString(R.string.WLAN_scanning));
			if(android.os.Build.VERSION.SDK_INT < 26){
				return;
			}
			// Keeps repeated onResume cycles from stacking a second location dialog over one that
			// is still showing.
			if(commonDialog != null && commonDialog.isShowing()){
				return;
			}
			commonDialog = new CommomDialog(context, R.style.dialog);
			commonDialog.show();
			commonDialog.setTitle(getResources().getString(R.string.get_wifi_name_open_location_service));
			commonDialog.isShowTitleInfo(false);
			commonDialog.setTitleSize(18);
			commonDialog.setTitleThickening();
			commonDialog.setListener(new CommomDialog.OnCloseListener() {
				@Override
				public void onClick(Dialog dialog) {
					// 跳转到系统的定位服务设置界面
					Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					context.startActivity(intent);
				}
			});
		} else {
			accountEdt.setText(wifiName);
			// The delegate lookup is repeated for each field; the stored password and save flag
			// are loaded when the delegate returns a record for this SSID, otherwise they are
			// cleared.
			if (wifiSelectGuideDelegate.getWifiInfo(wifiName) != null) {
				WLAN_userName = wifiSelectGuideDelegate.getWifiInfo(wifiName).getWLAN_userName();
				WLAN_password = wifiSelectGuideDelegate.getWifiInfo(wifiName).getWLAN_password();
				isSavePassword = wifiSelectGuideDelegate.getWifiInfo(wifiName).isSaveSuccessful();
				if (isSavePassword) {
					savePasswordImgBtn.setBackgroundResource(R.drawable.smart_wifi_rempass_pass);
				} else {
					savePasswordImgBtn.setBackgroundResource(R.drawable.smart_wifi_rempass);
				}
				// The stored password is filled in whatever the save flag says.
				passwordEdt.setText(WLAN_password);
			} else {
				isSavePassword = false;
				savePasswordImgBtn.setBackgroundResource(R.drawable.smart_wifi_rempass);
				passwordEdt.setText("");
			}
		}
	}

	/**
	 * Runs on the constructing thread's looper and turns the three message codes into UI changes.
	 */
	private class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == GETWLANINFOFAILED) {
				Toast.makeText(context, R.string.WLAN_failed_to_open,
						Toast.LENGTH_LONG).show();
			} else if (msg.what == GETWLANINFOSUCCESS) {
				// Creating the WifiUtils here also makes localWifiUtils non-null, which wifiName
				// and getConnectedSSID need.
				localWifiUtils = new WifiUtils(context);
				currentWIFIName = formatWifiName(localWifiUtils.getConnectedSSID());
				checkCurrentWIFIName(currentWIFIName);
			} else if(msg.what == GETWIFIINFOFAILED) {
				// Each failure message clears both fields and opens a new one-button dialog; it is
				// not stored in commonDialog, so the showing check above does not cover it.
				accountEdt.setText("");
				passwordEdt.setText("");
				CommomDialog commondialog = new CommomDialog(context, R.style.dialog);
				commondialog.show();
				commondialog.setTitle(getResources().getString(R.string.new_smart_connect_wifi));
				commondialog.setNegativeButtonShow(false);
				commondialog.isShowTitleInfo(false);
				commondialog.setTitleSize(15);
				commondialog.setListener(new CommomDialog.OnCloseListener() {
					@Override
					public void onClick(Dialog dialog) {
						dialog.dismiss();
						// 点击确定输入wifi账号和密码
						wifiSelectGuideDelegate.onClickAccount();
					}
				});
			}
		}
	}

	private class onClick implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
				case R.id.txt_wifi_config :
					wifiSelectGuideDelegate.onClickWifiConfig();
					break;
				case R.id.rl_title_back :
					wifiSelectGuideDelegate.onClickBack(true);
					break;
				case R.id.savePasswordLayout :
				case R.id.savePasswordImgBtn :
					// The layout and the icon share one toggle; the flag only reaches the delegate
					// on Next.
					if (isSavePassword) {
						savePasswordImgBtn.setBackgroundResource(R.drawable.smart_wifi_rempass);
						isSavePassword = false;
					} else {
						savePasswordImgBtn.setBackgroundResource(R.drawable.smart_wifi_rempass_pass);
						isSavePassword = true;
					}
					break;
				case R.id.txt_smart_next :
					// Checks in order: Wi-Fi seen as connected, SSID not empty and not the
					// placeholder, SSID at most 47 UTF-8 bytes; only then are the values saved and
					// the next step started.
					if (isOpenwifi) {
						password = passwordEdt.getText().toString();
						account = accountEdt.getText().toString();
						if(TextUtils.isEmpty(account) || account.equals(getResources().getString(R.string.WLAN_scanning))){
							Toast.makeText(context, R.string.WLAN_account_not_correct, Toast.LENGTH_SHORT).show();
							return;
						}else{
							try {
								// UTF-8 is a charset every Java platform must support, so the
								// catch below does not stop the save.
								if(account.getBytes("utf-8").length > MAX_WIFI_SSID){
									Toast.makeText(context, R.string.smart_camera_wifi_ssid_long, Toast.LENGTH_SHORT).show();
									return;
								}
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
						}
						// Saving comes before onClickNextStep so the delegate holds the values
						// when the next step starts.
						wifiSelectGuideDelegate.saveWifiInfo(account, password, isSavePassword);
						wifiSelectGuideDelegate.onClickNextStep();
					} else {
						Toast.makeText(context, R.string.smart_camera_select_wifi_info, Toast.LENGTH_SHORT).show();
					}
					break;
				case R.id.ll_password_show :
				case R.id.password_img_btn :
					// True means the password is shown as plain text, so a tap masks it again and
					// swaps the icon.
					if (isShowPassword) {
						passwordEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());
						isShowPassword = false;
						passWordImgBtn.setBackgroundResource(R.drawable.device_pwd_apper);
					} else {
						passwordEdt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
						isShowPassword = true;
						passWordImgBtn.setBackgroundResource(R.drawable.device_pwd_hide);
					}
					break;
                // Same hand-off as confirming the connect-Wi-Fi dialog: the delegate takes over
                // entering the network.
                case R.id.txt_smart_change_wifi_hint:
					wifiSelectGuideDelegate.onClickAccount();
					break;
				default :
					break;
			}
		}
	}

	/**
	 * True only when the normalized connected SSID equals the account last read by Next; for
	 * example the system value "\"Home\"" becomes Home and matches the account Home. Both
	 * localWifiUtils and account must already be set.
	 */
	public boolean wifiName() {
		boolean isConnect = false;
		currentWIFIName = formatWifiName(localWifiUtils.getConnectedSSID());
		if (!TextUtils.isEmpty(currentWIFIName)) {
			if (account.equals(currentWIFIName)) {
				isConnect = true;
			}
		}
		return isConnect;
	}

	/**
	 * 格式化由系统取到的currentWIFIName
	 * @param currentWIFIName 系统取到的currentWIFIName值
	 * @return 去掉引号后的wifi名称，无法识别时返回null
	 */
	private String formatWifiName(String currentWIFIName) {
		// Rebuilds WifiUtils and reloads the scan list on every call.
		String _currentWIFIName = null;
		localWifiUtils = new WifiUtils(context);
		// The connected SSID is matched against scan results either exactly or wrapped in quotes,
		// so a system value wrapped in quotes still matches the bare scanned name.
		list = localWifiUtils.getScanResults();
		// A null or empty input skips both passes and returns null.
		if (!TextUtils.isEmpty(currentWIFIName)) {
			for (int i = 0; i < list.size(); i++) {
				ScanResult result = list.get(i);
				if (!TextUtils.isEmpty(result.SSID)) {
					if (currentWIFIName.equals(result.SSID) || currentWIFIName.equals("\"" + result.SSID + "\"")) {
						_currentWIFIName = result.SSID;
						String _start = _currentWIFIName.substring(0, 1);
						String _last = _currentWIFIName.substring(_currentWIFIName.length() - 1);
						if (_start.equals("\"") && _last.equals("\"")) {
							_currentWIFIName = _currentWIFIName.substring(1, _currentWIFIName.length() - 1);
						}
						return _currentWIFIName;
					}
				}
			}
			// Reached only when no scan result matches: a quoted value is unwrapped, and an
			// unquoted one returns null, which checkCurrentWIFIName then treats as unknown.
			String _start = currentWIFIName.substring(0, 1);
			String _last = currentWIFIName.substring(currentWIFIName.length() - 1);
			if (_start.equals("\"") && _last.equals("\"")) {
				_currentWIFIName = currentWIFIName.substring(1, currentWIFIName.length() - 1);
			}
		}
		return _currentWIFIName;
	}
	public void setAccountEdtText(String str){
		accountEdt.setText(str);
	}

	public void setPasswordEdt(String str) {
		passwordEdt.setText(str);
	}

	/**
	 * Returns the raw system value with no quote stripping, and needs localWifiUtils to be set
	 * first.
	 */
	public String getConnectedSSID(){
		return localWifiUtils.getConnectedSSID();
	}

	/**
	 * Called from the Timer thread; the message carries the work over to the handler's thread.
	 */
	public void conWifiSuccess(){
		Message msg = new Message();
		msg.what = GETWLANINFOSUCCESS;
		handler.sendMessage(msg);
	}

	/**
	 * Despite its name, this posts the failure message that clears the fields and asks the user to
	 * connect.
	 */
	public void wifiUserName() {
		Message msg = new Message();
		msg.what = GETWIFIINFOFAILED;
		handler.sendMessage(msg);
	}

	public void onResume(){
		NetworkInfo.State wifi = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(
				ConnectivityManager.TYPE_WIFI).getState();
		// A disconnected state right after resume brings up the connect dialog before polling
		// starts.
		if (wifi == NetworkInfo.State.DISCONNECTED || wifi == NetworkInfo.State.DISCONNECTING) {
			wifiUserName();
		}
		// Cancels any earlier timer so only one polling task runs at a time.
		if(null != timers){
			timers.cancel();
			timers = null;
		}
		timers = new Timer();
		// 轮询wifi状态，连接后停止
		timers.schedule(new TimerTask() {
			@Override
			public void run() {
				NetworkInfo.State wifi = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(
						ConnectivityManager.TYPE_WIFI).getState();
				// Connecting counts as success, so the SSID may not be known yet; in that case
				// checkCurrentWIFIName falls back to the placeholder path. The task then cancels
				// its own timer.
				if (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING) {
					conWifiSuccess();
					isOpenwifi = true;
					if(null != timers){
						timers.cancel();
						timers = null;
					}
				}
			}
		}, 0, TIMER);
	}
	
	/**
	 * Does nothing when no timer is running.
	 */
	public void cancelTimer(){
		if (timers != null) {
			timers.cancel();
			timers = null;
		}
	}
	/**
	 * Must follow cancelTimer: a timer tick that still runs calls conWifiSuccess, which uses this
	 * field after it is set to null.
	 */
	public void cancelHandler(){
		handler.removeCallbacksAndMessages(null);
		handler = null;
	};

	/**
	 * Must be set before a message or click calls the delegate, including checkCurrentWIFIName
	 * with a known SSID.
	 */
	public void setDelegate(MfrmNewSmartWIFISelectDelegate delegate) {
		wifiSelectGuideDelegate = delegate;
	}

	/**
	 * Callbacks through which the host saves and looks up network records and handles navigation
	 * away from this screen.
	 */
	public interface MfrmNewSmartWIFISelectDelegate {
		/**
		 * 保存wifi信息
		 * @param account wifi名称
		 * @param password wifi密码
		 * @param isSave 是否保存
		 */
		public void saveWifiInfo(String account, String password, Boolean isSave);

		/**
		 * 点击下一步
		 */
		public void onClickNextStep();

		/**
		 * 获取wifi信息
		 * @param wifiName wifi名称
		 * @return wifi信息
		 */
		public WLANInfo getWifiInfo(String wifiName);

		/**
		 * 点击返回
		 * @param isShowListDev 是否展示设备列表
		 */
		public void onClickBack(boolean isShowListDev);

		/**
		 * 切换wifi,输入wifi账号和密码
		 */
		public void onClickAccount();

		/**
		 * 点击无线wifi配置方式配置wifi
		 */
		public void onClickWifiConfig();

	}
}
