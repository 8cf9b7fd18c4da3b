/*
 * Custom RelativeLayout for the Wi-Fi step, where the user confirms the phone's current SSID,
 * enters a password and chooses whether to remember it. onResume starts a Timer that checks Wi-Fi
 * state every two seconds. Once Wi-Fi is connected or connecting, the timer posts to MyHandler,
 * which resolves the SSID against scan results and fills stored credentials from the delegate. The
 * isOpenwifi flag set by that timer gates Next, which validates the SSID before handing the
 * credentials to the delegate. Hosts call setDelegate first, onResume to start polling and
 * onDestroyView to stop it.
 */
package com.mobile.device.device.smartcamera;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.wifi.ScanResult;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.po.WLANInfo;
import com.mobile.common.util.T;
import com.mobile.common.util.WifiUtils;
import com.mobile.remotesetting.remotesetting.smartcamera.CommomDialog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MfrmSmartWIFISelectGuide extends RelativeLayout {

	private Context context;
	private View view;
	private EditText accountEdt;
	private EditText passwordEdt;
	private ImageButton accountImgBtn;
	private LinearLayout savePasswordLayout;
	private ImageButton savePasswordImgBtn;
	private ImageView cancelImg;
	private ImageView imgBack;
	private RelativeLayout smartWifiNextRl;
	private LinearLayout passwordShowLl;
	private ImageView passWordImgBtn;

	/**
	 * Filled from the text fields only when Next is accepted; wifiName compares the live SSID with
	 * account.
	 */
	private String account;
	private String password;
	private MfrmSmartWIFISelectGuideDelegate wifiSelectGuideDelegate;
	public CircleProgressBarView circleProgressBarView;

	private boolean isShowPassword;
	private boolean isSavePassword;
	/**
	 * The limit is in UTF-8 bytes, not characters, and is checked on Next.
	 */
	private static final int MAX_WIFI_SSID = 47;

	private Timer timers;
	/**
	 * Message codes handled by MyHandler; TIMER is the polling period in milliseconds.
	 */
	public static final int GETWLANINFOSUCCESS = 1;
	public static final int GETWLANINFOFAILED = 2;
	public static final int GETWIFIINFOFAILED = 3;
	public static final int TIMER = 2000;
	/**
	 * 获取连接wifi用户名
	 */
	private String WLAN_userName;
	/**
	 * 获取连接wifi密码
	 */
	private String WLAN_password;
	public ArrayList<WLANInfo> listWlanInfo;
	private WifiUtils localWifiUtils;
	public Handler handler;
	private String currentWIFIName = null;
	private List<ScanResult> list;
	/**
	 * Set true by the polling task once Wi-Fi is seen connected or connecting. Until then, Next
	 * only shows a hint toast.
	 */
	private boolean isOpenwifi = false;
	private CommomDialog commonDialog ;
	public MfrmSmartWIFISelectGuide(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		view = LayoutInflater.from(context).inflate(R.layout.activity_wifiselect, this);
		initVaraible();
		addListener();
		handler = new MyHandler();
		listWlanInfo = new ArrayList<>();
	}
	//实例化控件
	private void initVaraible(){
		smartWifiNextRl = findViewById(R.id.rl_smart_next);

		accountImgBtn = findViewById(R.id.accountImgBtn);
		savePasswordImgBtn = findViewById(R.id.savePasswordImgBtn);
		accountEdt = findViewById(R.id.accountEdtText);
		// The scanning placeholder doubles as a sentinel: Next rejects it and the failure paths
		// put it back. The field is not focusable, so taps go to the delegate's onClickAccount
		// instead of typing.
		accountEdt.setText(R.string.WLAN_scanning);
		accountEdt.setFocusable(false);
		
		passwordEdt = findViewById(R.id.passwordEdt);
		passwordShowLl = findViewById(R.id.ll_password_show);
		passWordImgBtn = (ImageView)findViewById(R.id.password_img_btn);

		savePasswordLayout = findViewById(R.id.savePasswordLayout);
		circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);
		cancelImg = findViewById(R.id.cancelImg);
		
		cancelImg.setColorFilter(context.getResources().getColor(R.color.white));

	}
	private class onClick implements OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rl_smart_next:
				if(isOpenwifi){
					password = passwordEdt.getText().toString();
					account = accountEdt.getText().toString();
					if(TextUtils.isEmpty(account) || account.equals(getResources().getString(R.string.WLAN_scanning))){
						Toast.makeText(context, R.string.WLAN_account_not_correct, Toast.LENGTH_SHORT).show();
						return;
					}else{
						try {
							// Length is counted in UTF-8 bytes: 47 ASCII letters pass, but 16
							// three-byte characters make 48 and are rejected.
							int ssidLen = account.getBytes("utf-8").length;
							if(ssidLen > MAX_WIFI_SSID){
								Toast.makeText(context, R.string.smart_camera_wifi_ssid_long, Toast.LENGTH_SHORT).show();
								return;
							}
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
					// Credentials are handed over before the delegate is told to advance, so they
					// are stored when the next step begins.
					wifiSelectGuideDelegate.saveWifiInfo(account, password, isSavePassword);
					wifiSelectGuideDelegate.onClickNextStep();
				}else{
					Toast.makeText(context, R.string.smart_camera_select_wifi_info, Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.accountImgBtn:
			case R.id.accountEdtText:
				wifiSelectGuideDelegate.onClickAccount();
				break;
			case R.id.savePasswordLayout:
			case R.id.savePasswordImgBtn:
				// Flag and icon flip together; the flag is what saveWifiInfo later receives.
				if(isSavePassword){
					savePasswordImgBtn.setBackgroundResource(R.drawable.smart_wifi_rempass);
					isSavePassword = false;
				}else{
					savePasswordImgBtn.setBackgroundResource(R.drawable.smart_wifi_rempass_pass);
					isSavePassword = true;
				}
				break;
			case  R.id.cancelImg:
				wifiSelectGuideDelegate.onClickBack();
				break;
			case R.id.password_img_btn:
			case R.id.ll_password_show:
				// HideReturnsTransformationMethod shows the text plainly, and
				// PasswordTransformationMethod masks it again.
				if (isShowPassword) {
					//如果已显示，隐藏密码
					passwordEdt.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
					isShowPassword = false;
					passWordImgBtn.setBackgroundResource(R.drawable.device_pwd_apper);
				} else {
					//否则显示密码
					passwordEdt.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
					isShowPassword = true;
					passWordImgBtn.setBackgroundResource(R.drawable.device_pwd_hide);
				}
				break;
			default:
				break;
			}
		}
	}
	private void addListener(){
		smartWifiNextRl.setOnClickListener(new onClick());
		
		accountImgBtn.setOnClickListener(new onClick());
		savePasswordImgBtn.setOnClickListener(new onClick());
		savePasswordLayout.setOnClickListener(new onClick());
		accountEdt.setOnClickListener(new onClick());
		passWordImgBtn.setOnClickListener(new onClick());
		passwordShowLl.setOnClickListener(new onClick());
		cancelImg.setOnClickListener(new onClick());
		passwordEdt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Only warns, on every change while the text is 32 or more characters long; the
				// text is not shortened here.
				if(s.toString().length() >= 32){
					T.showShort(context, R.string.smart_password_max_32);
				}
				
			}
		});
	}
	private void checkCurrentWIFIName(String currentWIFIName) {
		// A null, empty or "unknow ssid" value counts as unreadable. The field shows the
		// placeholder and no stored credentials are loaded.
		if(currentWIFIName == null || "".equals(currentWIFIName) || "unknow ssid".equals(currentWIFIName) ){
			accountEdt.setText(getResources().getString(R.string.WLAN_scanning));
			//提示开启位置服务
			if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O){
				if(commonDialog!=null&&commonDialog.isShowing()){
					return ;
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
						Intent intent=new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						context.startActivity(intent);
					}
				});
			}
			return ;
		}
		accountEdt.setText(currentWIFIName);
		//获取wifi用户名和密码
		
		if(wifiSelectGuideDelegate.getWifiInfo(currentWIFIName) != null){
			WLAN_userName = wifiSelectGuideDelegate.getWifiInfo(currentWIFIName).getWLAN_userName();
			WLAN_password = wifiSelectGuideDelegate.getWifiInfo(currentWIFIName).getWLAN_password();
			isSavePassword = wifiSelectGuideDelegate.getWifiInfo(currentWIFIName).isSaveSuccessful();
			if (isSavePassword) {
				savePasswordImgBtn.setBackgroundResource(R.drawable.smart_wifi_rempass_pass);
			} else {
				savePasswordImgBtn.setBackgroundResource(R.drawable.smart_wifi_rempass);
			}
			passwordEdt.setText(WLAN_password);
		}

	}

	/**
	 * 手机WIFI连接状态
	 *
	 * @return true, 已经连接上所选WIFI; false, 还没有连接上
	 */
	public boolean wifiName() {
		// Re-resolves the live SSID and compares it with account from the last accepted Next. For
		// example, connected to "\"Home\"" with account Home gives true.
		currentWIFIName  = formatWifiName(localWifiUtils.getConnectedSSID());
		if(!TextUtils.isEmpty(currentWIFIName)&&account.equals(currentWIFIName)){
			return true;
		}
		return false;

	}
	/**
	 * Prefers the scan-result SSID matching the raw name, bare or quoted, stripping one pair of enclosing
	 * quotes: "\"Home\"" becomes "Home". Replaces localWifiUtils and list as a side effect.
	 */
	private String formatWifiName(String wifi){
		localWifiUtils = new WifiUtils(context);
		list = localWifiUtils.getScanResults();
		if(!TextUtils.isEmpty(wifi)){
			// A scan match wins. Otherwise one pair of quotes is stripped from the raw name, and
			// an unquoted name with no scan match, such as Office, yields null.
			for (int i = 0; i < list.size(); i++) {
				ScanResult scanResult = list.get(i);
				if(!TextUtils.isEmpty(scanResult.SSID)&&(wifi.equals(scanResult.SSID)||wifi.equals("\"" + scanResult.SSID + "\""))){
					String currentWIFISSID = scanResult.SSID;
					if(currentWIFISSID.substring(0, 1).equals("\"")&&currentWIFISSID.substring(currentWIFISSID.length()-1).equals("\"")){
						currentWIFISSID = currentWIFISSID.substring(1,currentWIFISSID.length()-1);
					}
					return currentWIFISSID;
				}
			}
			if(wifi.substring(0, 1).equals("\"")&&wifi.substring(wifi.length()-1).equals("\"")){
				return wifi.substring(1,wifi.length()-1);
			}
		}
		return null;
	}

	public void setAccountEdtText(String account){
		accountEdt.setText(account);
	}
	public void setPasswordEdt(String password){
		passwordEdt.setText(password);
	}
	/**
	 * Reads from the WifiUtils instance last created by formatWifiName or by the handler's success
	 * branch.
	 */
	public String getConnectedSSID(){
		return localWifiUtils.getConnectedSSID();
	}
	/**
	 * 手机WIFI开启失败提示
	 */
	public void alertOpenWifiFailed(){
		// Posted through the handler, so the toast and progress change run on the thread that
		// built this view, whatever thread calls this.
		Message msg = new Message();
		msg.what = GETWLANINFOFAILED;
		handler.sendMessage(msg);
	}
	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == GETWLANINFOFAILED){
				Toast.makeText(context, R.string.WLAN_failed_to_open, Toast.LENGTH_LONG).show(); //Toast.LENGTH_LONG 3500  
				circleProgressBarView.hideProgressBar();
			}else if(msg.what == GETWLANINFOSUCCESS){

				localWifiUtils = new WifiUtils(context);

				currentWIFIName  = formatWifiName(localWifiUtils.getConnectedSSID());

				checkCurrentWIFIName(currentWIFIName);

			}else if(msg.what == GETWIFIINFOFAILED){
				// Puts the placeholder back and clears the password, so Next is rejected until a
				// real name is shown again.
				accountEdt.setText(R.string.WLAN_scanning);
				passwordEdt.setText("");
			}

		}

	}

	public void conWifiSuccess(){
		Message msg = new Message();
		msg.what = GETWLANINFOSUCCESS;
		handler.sendMessage(msg);
	}
	public void wifiUserName(){
		Message msg = new Message();
		msg.what = GETWIFIINFOFAILED;
		handler.sendMessage(msg);
	}
	public void onResume() {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobile = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		State mobileState = mobile.getState();
		State mobilegState = mobile.getState();
		// A disconnected or disconnecting Wi-Fi clears the fields at once, before polling starts.
		if(mobileState == State.DISCONNECTED||mobilegState==State.DISCONNECTING){
			wifiUserName();
		}
		// Cancelling the old timer first stops repeated onResume calls from running two pollers.
		if(timers != null){
			timers.cancel();
			timers = null;
		}
		timers = new Timer();
		// Runs at once and then every TIMER (2000) ms on the Timer's own thread, which is why
		// results go through the handler.
		timers.schedule(new TimerTask(){
			@Override
			public void run() {
				ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo mobile = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				State mobileState = mobile.getState();
				State mobilegState = mobile.getState();
				// On success the task cancels its own timer, so each polling timer sends at most
				// one success message.
				if (mobileState == State.CONNECTED||mobilegState==State.CONNECTING) {
					conWifiSuccess();
					isOpenwifi = true;
					if(timers != null){
						timers.cancel();
						timers = null;
					}
				}
			}

		},0,TIMER);
	}
	public void onDestroyView() {
		if(timers != null){
			timers.cancel();
			timers = null;
		}
		// Passing null removes every pending message, so queued updates do not reach the views
		// after teardown.
		handler.removeCallbacksAndMessages(null);
	}
	public void setDelegate(MfrmSmartWIFISelectGuideDelegate wifiSelectGuideDelegate){
		this.wifiSelectGuideDelegate = wifiSelectGuideDelegate;
	}
	public interface MfrmSmartWIFISelectGuideDelegate {
		void onClickNextStep();
		void onClickAccount();
		void onClickBack();
		void saveWifiInfo(String account,String password,Boolean isSaveSuccessful);
		WLANInfo getWifiInfo(String userName);
	}
}
