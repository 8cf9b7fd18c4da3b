/*
 * Shows the recording-settings menu and sends its two entries to the next screen according to how
 * many channels the device host has. getBundleData reads the Host from the launching intent's
 * extras. onCreateFunc inflates the layout and registers this activity as the view's delegate, so
 * taps on the view come back as onClickParameConfig, onClickModeConfig and onClickBack. With more
 * than one channel, both entries open the channel list tagged with a fromType. With exactly one
 * channel they skip the list and open the parameter or mode screen at position 0.
 */
package com.mobile.remotesetting.remotesetting;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.common.vo.Host;
import com.mobile.remotesetting.R;
import com.mobile.remotesetting.remotesetting.base.BaseController;
import com.mobile.remotesetting.remotesetting.util.T;
import com.umeng.analytics.MobclickAgent;

/**
 * 录像设置
 * 
 */
public class RsMfrmRemoteSettingRecordConfigurationController extends BaseController implements RsMfrmRemoteSettingRecordConfigurationView.MfrmRemoteSettingRecordConfigurationViewDelegate{

	/**
	 * Values sent as fromType so the channel list screen can tell which entry opened it: PARAME
	 * (1) for parameter configuration and MODE (2) for mode configuration.
	 */
	private final int PARAME = 1;
	private final int MODE =2;
	
	/**
	 * Stays null when the intent has no extras; both click handlers then show the channel-list
	 * failure toast instead of navigating.
	 */
	private Host host;
	private RsMfrmRemoteSettingRecordConfigurationView rsMfrmRemoteSettingRecordConfigurationView;
	@Override
	protected void getBundleData() {
		Bundle bundle = getIntent().getExtras();
		if(bundle == null){
			return;
		}
		// Read with the same "Host" key that both click handlers use when they pass the host on to
		// the next screen.
		host = (Host) bundle.getSerializable("Host");
	}

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.rs_activity_mfrmremote_settingrecordconfig_controller);
		rsMfrmRemoteSettingRecordConfigurationView = (RsMfrmRemoteSettingRecordConfigurationView) findViewById(R.id.rs_mfrmRemoteSettingRecordConfigurationView);
		// Registers this activity as the delegate that the view's click handler checks and casts
		// to MfrmRemoteSettingRecordConfigurationViewDelegate.
		rsMfrmRemoteSettingRecordConfigurationView.setDelegate(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Page tracking goes through the Umeng analytics agent under the same page name in both
		// onResume and onPause.
		MobclickAgent.onPageStart("录像配置");
		MobclickAgent.onResume(this);
		
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageStart("录像配置");
		MobclickAgent.onPause(this);
	}
	@Override
	public void MainNotifyFun(int arg0, int arg1, String arg2, int arg3,
			Object arg4) {
		
	}

	@Override
	public void MessageNotify(long arg0, String arg1, int arg2, int arg3) {
		
	}

	@Override
	public void onClickParameConfig() {
		// A missing host, a missing channel list or an empty list each stop here with a short
		// toast, so the branches below never see a null or empty list.
		if(host ==null || host.getChannels() ==null || host.getChannels().size() ==0){
			T.showShort(RsMfrmRemoteSettingRecordConfigurationController.this,R.string.get_alert_channel_list_failed);
			return;
		}
		// Example: a host with 4 channels opens the channel list with fromType 1 so a channel can
		// be picked; a single-channel host opens the parameter screen directly with position 0,
		// its only index.
		if (host.getChannels().size() > 1) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("Host", host);
			bundle.putInt("fromType", PARAME);
			intent.putExtras(bundle);
			intent.setClass(RsMfrmRemoteSettingRecordConfigurationController.this, RsMfrmRemoteSettingChanneiListController.class);
			startActivity(intent);
		}else{
			Intent intent = new Intent(RsMfrmRemoteSettingRecordConfigurationController.this,
					MfrmRemoteSettingRecordParamConfigurationController.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("Host", host);
			bundle.putInt("position", 0);
			intent.putExtras(bundle);
			startActivity(intent);
		}
		
		
	}

	@Override
	public void onClickModeConfig() {
		if(host ==null || host.getChannels() ==null || host.getChannels().size() ==0){
			T.showShort(RsMfrmRemoteSettingRecordConfigurationController.this, R.string.get_alert_channel_list_failed);
			return;
		}
		
		// Same routing as onClickParameConfig, but it passes fromType MODE (2), and for a single
		// channel it opens the mode configuration screen.
		if (host.getChannels().size() > 1) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("Host", host);
			bundle.putInt("fromType", MODE);
			intent.putExtras(bundle);
			intent.setClass(RsMfrmRemoteSettingRecordConfigurationController.this, RsMfrmRemoteSettingChanneiListController.class);
			startActivity(intent);
		}else{
			Intent intent = new Intent(RsMfrmRemoteSettingRecordConfigurationController.this,
					MfrmRemoteSettingRecordModeConfigurationController.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("Host", host);
			bundle.putInt("position", 0);
			intent.putExtras(bundle);
			startActivity(intent);
		}
		
	
	}

	@Override
	public void onClickBack() {
		this.finish();
		
	}

}
