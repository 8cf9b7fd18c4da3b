/*
 * An activity that shows and toggles the enable flag of one alarm port on a host. onCreate reads
 * the Host and a zero-based port index from the intent, then loads the current flag. P2P hosts use
 * an asynchronous SDK task whose answer arrives in MessageNotify. Other hosts use a blocking SDK
 * call on a worker thread. A tap on the switch flips isEnable and its image first, then writes the
 * new value the same two ways, and each failure path flips it back with changeEnableStatus. The
 * device always receives the port as portNum + 1.
 */
package com.mobile.device.remotesetting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.po.ConfigAlarmEnable;
import com.mobile.common.util.T;
import com.mobile.common.vo.Host;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.mobile.wiget.business.MessageCallBackController;

import org.json.JSONObject;

public class MfrmRemoteSettingPortAlarmEnableSet extends Activity implements View.OnClickListener,MessageCallBackController.MessageCallBackControllerListener{
	
	private Host host;
	
	/**
	 * -1 means no port was supplied; initViews then leaves the title unset.
	 */
	private int portNum = -1;
	
	private ImageView portAlarmEnableImg;
	
	private ImageView backImg;
	
	private TextView titleNameText;
	
	/**
	 * Handle of the pending asynchronous write, or -1 when none is pending; MessageNotify matches
	 * callbacks against it.
	 */
	private long setPortAlarmEnableFd = -1; 
	
	/**
	 * Handle of the pending asynchronous read, or -1; used the same way as the write handle.
	 */
	private long getPortAlarmEnableFd = -1;
	
	private CircleProgressBarView circleProgressBarView;
	
	private MessageCallBackController messageCallBack;
	
	/**
	 * Mirrors the switch image. changeEnableStatus always updates the two together, so they stay
	 * in step.
	 */
	private boolean isEnable = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_remotesetting_device_port_alarm_enable_set_view);
		// Must run before initViews, because the title is built from host and portNum.
		getBundleData();
		initViews();
		addListener();
		// Created before the read starts, because the P2P read passes this listener to the SDK.
		messageCallBack = new MessageCallBackController(this);
		if(host.getiConnType() == com.mobile.common.macro.Enum.ConnType.P2P.getValue()){
			getP2pPortAlarmEnable();
		}else{
			getDDNSPortAlarmEnable();			
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	private void getBundleData(){
		Bundle bundle = getIntent().getExtras();
		if (bundle == null) {
			return;
		}
		host = (Host) bundle.getSerializable("Host");
		// With no "PortNum" extra this yields 0, the first port, not -1.
		portNum = bundle.getInt("PortNum");
	}
	
	private void initViews(){
		portAlarmEnableImg = (ImageView)findViewById(R.id.img_port_alarm_enable);
		backImg = (ImageView)findViewById(R.id.img_remotesetting_device_port_alarm_enable_set_top_return);
		circleProgressBarView = (CircleProgressBarView)findViewById(R.id.port_alarm_circle_progress_bar_view);
		titleNameText = (TextView)findViewById(R.id.tv_remotesetting_title_name);
		if(host != null && portNum >= 0){
			// Shows a one-based port, e.g. index 2 gives caption + " - " + port label + "3".
			titleNameText.setText(host.getStrCaption() + " - " + this.getResources().getString(R.string.remote_setting_port_alarm_port) + (portNum + 1));
		}
	}
	
	private void addListener(){
		backImg.setOnClickListener(this);
		portAlarmEnableImg.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.img_remotesetting_device_port_alarm_enable_set_top_return:
				finish();			
			break;
		case R.id.img_port_alarm_enable:
			// The flag flips before the write, so the set methods send the new value. Their
			// failure paths call changeEnableStatus again to restore the old one.
			changeEnableStatus();
			if(host.getiConnType() == com.mobile.common.macro.Enum.ConnType.P2P.getValue()){
				setP2pPortAlarmEnable();
			}else{
				setDDNSPortAlarmEnable();			
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Login failures only show a message and keep the screen open. Task failures below close it,
	 * since no value can be shown.
	 */
	private void getP2pPortAlarmEnable(){
		int logonFd = LogonController.getInstance().getLogonFd(host.getStrId());
		if (logonFd == -1) {
			T.showShort(this, this.getResources().getText(R.string.cannot_set));
			return;
		}
		
		if (BusinessController.getInstance().sdkIsLogon(logonFd) != 0) {
			T.showShort(this, this.getResources().getText(R.string.cannot_set));
			return;
		}
		circleProgressBarView.showProgressBar();
		ConfigAlarmEnable configAlarmEnable = new ConfigAlarmEnable();
		configAlarmEnable.setType(5);
		// Stops an earlier read so MessageNotify only matches the newest handle.
		if(getPortAlarmEnableFd != -1){
			BusinessController.getInstance().stopTask(getPortAlarmEnableFd);
			getPortAlarmEnableFd = -1;
		}
		// The answer is delivered to MessageNotify under this handle.
		getPortAlarmEnableFd = BusinessController.getInstance().sdkGetConfigEx(logonFd, portNum + 1, 2, configAlarmEnable, messageCallBack);
		if(getPortAlarmEnableFd == -1){
			T.showShort(this, this.getResources().getText(R.string.remote_setting_menu_get_port_alarm_failed));
			circleProgressBarView.hideProgressBar();
			finish();
			return;
		}
		if(BusinessController.getInstance().startTask(getPortAlarmEnableFd) != 0){
			T.showShort(this, this.getResources().getText(R.string.remote_setting_menu_get_port_alarm_failed));
			circleProgressBarView.hideProgressBar();
			finish();
			return;
		}
	}
	
	/**
	 * The progress bar is shown only after the login checks, so those early returns just undo the
	 * toggle.
	 */
	private void setP2pPortAlarmEnable(){
		int logonFd = LogonController.getInstance().getLogonFd(host.getStrId());
		if (logonFd == -1) {
			T.showShort(this, this.getResources().getText(R.string.cannot_set));
			changeEnableStatus();
			return;
		}else if(BusinessController.getInstance().sdkIsLogon(logonFd) != 0){
			T.showShort(this, this.getResources().getText(R.string.cannot_set));
			changeEnableStatus();
			return;
		}
		ConfigAlarmEnable configAlarmEnable = new ConfigAlarmEnable();
		configAlarmEnable.setType(5);
		// isEnable already holds the value the user just chose.
		if(isEnable){
			configAlarmEnable.setEnable(1);
		}else{
			configAlarmEnable.setEnable(0);
		}
		// Cancels a write still in flight, so rapid taps leave only the latest one matched in
		// MessageNotify.
		if(setPortAlarmEnableFd != -1){
			BusinessController.getInstance().stopTask(setPortAlarmEnableFd);
			setPortAlarmEnableFd = -1;
		}
		circleProgressBarView.showProgressBar();
		setPortAlarmEnableFd = BusinessController.getInstance().sdkSetconfigEx(logonFd, portNum + 1, 1, configAlarmEnable, messageCallBack);
		// A failure to create or start the task reverts the toggle but keeps the screen open.
		if(setPortAlarmEnableFd == -1){
			T.showShort(this, this.getResources().getText(R.string.remote_setting_menu_set_port_alarm_failed));
			changeEnableStatus();
			circleProgressBarView.hideProgressBar();
			return;
		}
		if(BusinessController.getInstance().startTask(setPortAlarmEnableFd) != 0){
			T.showShort(this, this.getResources().getText(R.string.remote_setting_menu_set_port_alarm_failed));
			changeEnableStatus();
			circleProgressBarView.hideProgressBar();
		}
	}
	
	/**
	 * The progress bar appears before the login checks, so each failure must hide it and close the
	 * screen.
	 */
	private void getDDNSPortAlarmEnable(){
		circleProgressBarView.showProgressBar();
		int logonFd = LogonController.getInstance().getLogonFd(host.getStrId());
		if (logonFd == -1) {
			T.showShort(this, this.getResources().getText(R.string.cannot_set));
			circleProgressBarView.hideProgressBar();
			finish();
			return;
		}
		if (BusinessController.getInstance().sdkIsLogon(logonFd) != 0) {
			T.showShort(this, this.getResources().getText(R.string.cannot_set));
			circleProgressBarView.hideProgressBar();
			finish();
			return;
		}
		ConfigAlarmEnable configAlarmEnable = new ConfigAlarmEnable();
		configAlarmEnable.setType(5);
		// A synchronous read, run off the main thread; 0 means success, any other result closes the screen.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The call fills configAlarmEnable, which the UI step then reads with getEnable.
				final int ret = BusinessController.getInstance().sdkGetConfig(logonFd, portNum + 1, 2, configAlarmEnable);
				// Views can only be changed on the main thread, so the result is posted back
				// there.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(ret == 0){
							if(configAlarmEnable.getEnable() == 1){
								isEnable = true;
								portAlarmEnableImg.setBackgroundResource(R.drawable.turn_on);
								circleProgressBarView.hideProgressBar();
							}else{
								isEnable = false;
								portAlarmEnableImg.setBackgroundResource(R.drawable.turn_off);
								circleProgressBarView.hideProgressBar();
							}
						}else{
							circleProgressBarView.hideProgressBar();
							finish();
						}
					}
				});
			}
		}).start();
	}
	
	/**
	 * The progress bar appears first, so every early return hides it and also reverts the toggle
	 * made in onClick.
	 */
	private void setDDNSPortAlarmEnable(){
		circleProgressBarView.showProgressBar();
		int logonFd = LogonController.getInstance().getLogonFd(host.getStrId());
		if (logonFd == -1) {
			T.showShort(this, this.getResources().getText(R.string.cannot_set));
			circleProgressBarView.hideProgressBar();
			changeEnableStatus();
			return;
		}
		
		if (BusinessController.getInstance().sdkIsLogon(logonFd) != 0) {
			T.showShort(this, this.getResources().getText(R.string.cannot_set));
			circleProgressBarView.hideProgressBar();
			changeEnableStatus();
			return;
		}
		ConfigAlarmEnable configAlarmEnable = new ConfigAlarmEnable();
		configAlarmEnable.setType(5);
		if(isEnable){
			configAlarmEnable.setEnable(1);
		}else{
			configAlarmEnable.setEnable(0);
		}
		// A return of -3 is reported as not supported; every non-zero result reverts the toggle.
		// The call blocks until the device answers, so it runs off the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final int ret = BusinessController.getInstance().sdkSetconfig(logonFd, portNum + 1, 1, configAlarmEnable);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(ret == 0){
							//保存成功提示
							circleProgressBarView.hideProgressBar();
							T.showShort(MfrmRemoteSettingPortAlarmEnableSet.this, getResources().getText(R.string.remote_setting_menu_set_port_alarm_successed));
						}else if(ret == -3){
							T.showShort(MfrmRemoteSettingPortAlarmEnableSet.this, getResources().getText(R.string.not_support));
							changeEnableStatus();
							circleProgressBarView.hideProgressBar();
							return;
						}else{
							changeEnableStatus();
							circleProgressBarView.hideProgressBar();
							T.showShort(MfrmRemoteSettingPortAlarmEnableSet.this, getResources().getText(R.string.remote_setting_menu_set_port_alarm_failed));
							return;
						}
					}
				});
			}
		}).start();
		
	}
	
	/**
	 * Flips both the flag and the image. Calling it twice restores the original state, which is
	 * how the failure paths undo a tap.
	 */
	private void changeEnableStatus(){
		if(isEnable){
			isEnable = false;
			portAlarmEnableImg.setBackgroundResource(R.drawable.turn_off);
		}else{
			isEnable = true;
			portAlarmEnableImg.setBackgroundResource(R.drawable.turn_on);
		}
	}
	
	/**
	 * Stops any asynchronous task still registered and resets its handle to -1.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(getPortAlarmEnableFd != -1){
			BusinessController.getInstance().stopTask(getPortAlarmEnableFd);
			getPortAlarmEnableFd = -1;
		}
		if(setPortAlarmEnableFd != -1){
			BusinessController.getInstance().stopTask(setPortAlarmEnableFd);
			setPortAlarmEnableFd = -1;
		}
	}

	@Override
	public void MessageNotify(long lFd, String json, int msgId, int param) {
		try {
			if(lFd == getPortAlarmEnableFd){
				circleProgressBarView.hideProgressBar();
				// An empty read reply closes the screen, since there is no state to show.
				if(json == null || "".equals(json)){
					T.showShort(this, this.getResources().getText(R.string.remote_setting_menu_get_port_alarm_failed));
					finish();
					return;
				}else{
					JSONObject obj = new JSONObject(json);
					int ret = obj.getInt("ret");
					if(ret == 0){
						JSONObject jsonContent = (JSONObject)obj.get("content");
						int enable = jsonContent.getInt("enabled");
						if(enable == 1){
							isEnable = true;
							portAlarmEnableImg.setBackgroundResource(R.drawable.turn_on);
						}else{
							portAlarmEnableImg.setBackgroundResource(R.drawable.turn_off);
							isEnable = false;
						}
					}else{
						// The SDK error code is appended in parentheses after the failure text.
						int errorCode = BusinessController.getInstance().getLastErrorCode();
						T.showShort(this, this.getResources().getText(R.string.remote_setting_menu_get_port_alarm_failed) + "(" + errorCode + ")");
						finish();
					}
				}
			}else if(lFd == setPortAlarmEnableFd){
				circleProgressBarView.hideProgressBar();
				// An empty write reply shows the failure text but keeps the toggled state.
				if(json == null || "".equals(json)){
					T.showShort(this, this.getResources().getText(R.string.remote_setting_menu_set_port_alarm_failed));
					return;
				}else{
					JSONObject obj = new JSONObject(json);
					int ret = obj.getInt("ret");
					if(ret == 0){
						T.showShort(this, this.getResources().getText(R.string.remote_setting_menu_set_port_alarm_successed));						
					}else{
						int errorCode = BusinessController.getInstance().getLastErrorCode();
						T.showShort(this, this.getResources().getText(R.string.remote_setting_menu_set_port_alarm_failed) + "(" + errorCode + ")");
						// A refused write flips the switch back to its previous value.
						changeEnableStatus();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
