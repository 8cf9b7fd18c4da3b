/*
 * Takes the host passed under the "Host" extra and shows its channels in the remote-setting
 * channel list view, titled with the host's name. The view calls back into this screen as its
 * delegate: a tapped row opens the cloud record schedule for that channel, and the view's top
 * return button closes the screen.
 */
package com.mobile.cloud.cloud;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.device.remotesetting.MfrmRemoteSettingChannelListView;
import com.umeng.analytics.MobclickAgent;

/**
 * The channels of a host for cloud recording: tapping one opens its cloud record schedule.
 */
public class MfrmCloudChanneiListController extends BaseController implements MfrmRemoteSettingChannelListView.MfrmRemoteSettingChannelListViewDelegate {
	/** The channel list view's title mode that shows the host's name. */
	private static final int TITLE_HOST_NAME = 3;
	private MfrmRemoteSettingChannelListView channelListView;
	private Host host;

	@Override
	protected void getBundleData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle == null) {
			return;
		}
		// Without extras or without this key, host stays null and the screen shows an empty list.
		host = (Host) bundle.getSerializable("Host");
	}

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_remotesetting_channellist_controller);
		channelListView = (MfrmRemoteSettingChannelListView) findViewById(R.id.remotesetting_channellist_view);
		// Set before the null check, so the return button still closes a screen that got no host.
		channelListView.setDelegate(this);
		if (host == null) {
			return;
		}
		channelListView.initData(TITLE_HOST_NAME, host);
		channelListView.showUpdatelist(host.getChannels());
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClickChannelList(Channel channel, int position) {
		Intent intent = new Intent(this, MfrmCloudRecordModeConfigurationController.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("Host", host);
		// The tapped Channel itself is not sent, only the host and this row index, which counts
		// rows of the list filled from host.getChannels().
		bundle.putInt("position", position);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void onClickRemoteSettingTopReturn() {
		finish();
	}

	@Override
	public void MessageNotify(long fd, String data, int type, int length) {
	}

	@Override
	public void MainNotifyFun(int cmd, int subCmd, String result, int length, Object userData) {
	}
}
