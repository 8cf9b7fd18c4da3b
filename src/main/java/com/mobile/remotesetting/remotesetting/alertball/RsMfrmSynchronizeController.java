/*
 * Lets the user tick channels of a host and returns the ticked ones to the calling screen. Extras
 * supply the host, the channel list and the ftp_ fields. The view and its adapter hold the same
 * list, so ticks made there change the Channel objects read on sync. A task message whose type
 * matches synchronizeFd instead reports the JSON "ret" result.
 */
package com.mobile.remotesetting.remotesetting.alertball;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.remotesetting.R;
import com.mobile.remotesetting.remotesetting.base.BaseController;
import com.mobile.remotesetting.remotesetting.util.T;
import com.mobile.wiget.business.BusinessController;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RsMfrmSynchronizeController extends BaseController implements
		RsMfrmSynchronizeView.MfrmSynchronizeViewDelegate {
	private RsMfrmSynchronizeView mfrmSynchronizeView;

	/**
	 * This is the same list instance the view and adapter hold, and each Channel's isSelect flag
	 * is the selection state.
	 */
	private List<Channel> list = null;
	/**
	 * Task handle, where -1 means no task. MessageNotify only handles messages whose type equals
	 * it, and onDestroy stops it.
	 */
	private int synchronizeFd = -1;
	private Host host = null;
	private String recordingAudioName = null;
	private String ftp_url = null;
	private String ftp_username = null;
	private String ftp_password = null;
	private boolean hasPackaged = false;

	/**
	 * Both result paths use this code: an empty Intent after a successful task message, or an
	 * Intent with the chosen channels under "list".
	 */
	private final int RESULT_CODE = 1;

	@Override
	protected void getBundleData() {

		Bundle bundle = getIntent().getExtras();
		// Without extras every field keeps its default, so the list stays null and sync and
		// select-all do nothing.
		if (bundle == null) {
			return;
		}
		host = (Host) bundle.getSerializable("host");
		recordingAudioName = bundle.getString("speechListPosition");
		list = (List<Channel>) bundle.getSerializable("channels");
		ftp_url = bundle.getString("ftp_url");
		ftp_username = bundle.getString("ftp_username");
		ftp_password = bundle.getString("ftp_password");
		hasPackaged = bundle.getBoolean("hasPackaged");
	}

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {

		setContentView(R.layout.rs_activity_synchronize_controller);

		mfrmSynchronizeView = (RsMfrmSynchronizeView) findViewById(R.id.rsmfrmSynchronizeView);

		mfrmSynchronizeView.setDelegate(this);

		if (list != null && list.size() >= 0) {

			mfrmSynchronizeView.showUpdatelist(list);

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("语音上传-同步");
		MobclickAgent.onResume(this);

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("语音上传-同步");
		MobclickAgent.onPause(this);
	}

	@Override
	public void MainNotifyFun(int wFuncId, int errType, String result, int fd,
			Object userData) {

	}

	@Override
	public void MessageNotify(long type, String pData, int len, int fd) {
		try {

			if (type == synchronizeFd) {
				// The progress bar is hidden before any check, so it stops even for an empty
				// payload.
				if (mfrmSynchronizeView.rsCircleProgressBarView != null) {
					mfrmSynchronizeView.rsCircleProgressBarView
							.hideProgressBar();
				}
				if (pData == null || "".equals(pData)) {

					return;
				}
				JSONObject jsonObject = new JSONObject(pData);

				if (jsonObject.has("ret")) {

					int ret = jsonObject.getInt("ret");
					// A value of 0 means success: toast, empty result and finish. Any other value
					// only toasts and leaves the screen open. Payloads without "ret", or bad JSON
					// caught below, change nothing.
					if (ret == 0) {

						T.showShort(
								RsMfrmSynchronizeController.this,
								R.string.remote_setting_system_configuration_synchronize_successed);
						setResult(RESULT_CODE, new Intent());
						finish();

					} else {
						T.showShort(
								getApplicationContext(),
								R.string.remote_setting_system_configuration_synchronize_failed);
					}
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onClickSync() {

		if (list != null && list.size() > 0) {
			ArrayList<Channel> channels = new ArrayList<Channel>();

			// Keeps list order; e.g. four channels with the second and fourth ticked give a
			// two-element list.
			for (Channel ac : list) {

				if (ac.isSelect()) {

					channels.add(ac);
				}
			}
			SyncToDevice(channels);

		}

	}

	private void SyncToDevice(ArrayList<Channel> channels) {
		if (channels == null || channels.size() < 0) {
			return;
		}

		// With no host this returns silently, even when channels are ticked.
		if (host == null) {
			return;
		}

		// If nothing is ticked, it prompts with a toast and the screen stays open.
		if (channels.size() == 0) {
			T.showShort(RsMfrmSynchronizeController.this,
					R.string.record_select_channels_to_synchronize);
			return;

		}

		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("list", channels);
		intent.putExtras(bundle);
		setResult(RESULT_CODE, intent);
		finish();

	}

	@Override
	public void onClickCancel() {

		finish();

	}

	@Override
	public void onClickSelectAll() {

		if (list == null || list.size() <= 0) {
			return;
		}

		int checkCount = 0;
		for (Channel channel : list) {

			if (channel.isSelect()) {
				checkCount++;
			}
		}

		// If every channel is ticked, all ticks are cleared. Otherwise, e.g. 2 of 3 ticked, every
		// channel gets ticked. The boolean passed to setText picks the label text.
		if (checkCount == list.size()) {
			// 全部选中
			mfrmSynchronizeView.setText(false);

			for (Channel channel : list) {
				channel.setSelect(false);
			}

		} else {
			mfrmSynchronizeView.setText(true);

			for (Channel channel : list) {
				channel.setSelect(true);
			}
		}
		mfrmSynchronizeView.showUpdatelist(list);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen without a result.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onClickCancel();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();

		if (synchronizeFd != -1) {
			BusinessController.getInstance().stopTaskEx(synchronizeFd);
			synchronizeFd = -1;
		}

	}

}
