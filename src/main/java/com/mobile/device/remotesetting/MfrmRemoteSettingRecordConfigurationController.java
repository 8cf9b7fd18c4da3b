/*
 * The record-configuration menu screen. It takes a Host from the intent and makes itself the
 * delegate of its view. It then routes the parameter and mode choices to other screens. A host
 * with several channels first goes to the channel list, with a fromType that tells that screen
 * which editor to open. A single-channel host goes straight to the editor with position 0. A
 * missing host or an empty channel list shows a failure toast instead. onResume and onPause report
 * the page to Umeng analytics.
 */
package com.mobile.device.remotesetting;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.util.T;
import com.mobile.common.vo.Host;
import com.umeng.analytics.MobclickAgent;

public class MfrmRemoteSettingRecordConfigurationController extends BaseController implements MfrmRemoteSettingRecordConfigurationView.MfrmRemoteSettingRecordConfigurationViewDelegate {

	private MfrmRemoteSettingRecordConfigurationView mfrmRemoteSettingRecordConfigurationView;

	private Host host;

	/**
	 * fromType value for the channel list when parameter configuration was chosen; MODE (2) marks
	 * mode configuration.
	 */
	private final int PARAME = 1;

	private final int MODE = 2;

	@Override
	protected void getBundleData() {
		// Without extras, host stays null and both menu actions show the failure toast.
		Bundle bundle = getIntent().getExtras();
		if (bundle == null) {
			return;
		}
		host = (Host) bundle.getSerializable("Host");
	}

	@Override
	protected void onCreateFunc(Bundle arg0) {
		setContentView(R.layout.activity_mfrmremote_settingrecordconfig_controller);
		mfrmRemoteSettingRecordConfigurationView = (MfrmRemoteSettingRecordConfigurationView) this
				.findViewById(R.id.mfrmRemoteSettingRecordConfigurationView);
		// The delegate is set right after lookup, so clicks can reach this controller.
		mfrmRemoteSettingRecordConfigurationView.setDelegate(this);

	}

	@Override
	public void MessageNotify(long lFd, String para, int nMethod, int nErr) {

	}

	@Override
	public void MainNotifyFun(int nKey, int nValue, String para, int nUser,
			Object ex) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The page name passed here must match the one passed to onPageEnd in onPause, so the two
		// are paired.
		MobclickAgent.onPageStart("录像配置");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("录像配置");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClickParameConfig() {
		// For example, 3 channels open the channel list, 1 channel opens the editor directly, and
		// 0 channels show the toast.
		if (host != null && host.getChannels() != null && host.getChannels().size() != 0) {
			if (host.getChannels().size() > 1) {
				Intent mIntent = new Intent();
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("Host", host);
				mBundle.putInt("fromType", PARAME);
				mIntent.putExtras(mBundle);
				mIntent.setClass(MfrmRemoteSettingRecordConfigurationController.this, MfrmRemoteSettingChanneiListController.class);
				startActivity(mIntent);
			} else {
				Intent intent = new Intent(
						MfrmRemoteSettingRecordConfigurationController.this,
						MfrmRemoteSettingRecordParamConfigurationController.class);
				Bundle mBundles = new Bundle();
				mBundles.putSerializable("Host", host);
				// Position 0 is the single channel this branch handles.
				mBundles.putInt("position", 0);
				intent.putExtras(mBundles);
				startActivity(intent);
			}

		} else {
			T.showShort(MfrmRemoteSettingRecordConfigurationController.this,
					R.string.get_alert_channel_list_failed);
		}
	}

	@Override
	public void onClickModeConfig() {
		if (host != null && host.getChannels() != null && host.getChannels().size() != 0) {
			if (host.getChannels().size() > 1) {
				Intent mIntent = new Intent();
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("Host", host);
				mBundle.putInt("fromType", MODE);
				mIntent.putExtras(mBundle);
				mIntent.setClass(MfrmRemoteSettingRecordConfigurationController.this, MfrmRemoteSettingChanneiListController.class);
				startActivity(mIntent);
			} else {
				Intent intent = new Intent(MfrmRemoteSettingRecordConfigurationController.this,
						MfrmRemoteSettingRecordModeConfigurationController.class);
				Bundle mBundles = new Bundle();
				mBundles.putSerializable("Host", host);
				mBundles.putInt("position", 0);
				intent.putExtras(mBundles);
				startActivity(intent);
			}

		} else {
			T.showShort(MfrmRemoteSettingRecordConfigurationController.this, R.string.get_alert_channel_list_failed);
		}
	}

	@Override
	public void onClickBack() {
		this.finish();
	}

}
