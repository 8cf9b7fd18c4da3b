/*
 * Activity that lists a host's channels and opens one of three configuration screens for a tapped
 * channel, chosen by fromType from the intent extras. onCreateFunc uses the fromType and Host that
 * getBundleData reads, fills the view from host.getChannels and passes both on to the view. Only
 * the fromType 3 screen is started for a result, which carries a new caption for one channel. The
 * return button sends the host with its channel list back as this activity's result, and analytics
 * page names also follow fromType.
 */
package com.mobile.remotesetting.remotesetting;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.remotesetting.R;
import com.mobile.remotesetting.remotesetting.base.BaseController;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class RsMfrmRemoteSettingChanneiListController extends BaseController implements
		RsMfrmRemoteSettingChannelListView.MfrmRemoteSettingChannelListViewDelegate {
	private RsMfrmRemoteSettingChannelListView channelListView;
	private Host host;
	private List<Channel> list;
	private int fromType;
	/**
	 * Used for the channel configuration screen; onActivityResult does not compare it.
	 */
	private int REQUESTCODE = 0;
	/**
	 * fromType 1 opens record parameter configuration, 2 opens record mode configuration and 3
	 * opens channel configuration.
	 */
	private int FROM_TYPE_ONE = 1;
	private int FROM_TYPE_TWO = 2;
	private int FROM_TYPE_THREE = 3;

	@Override
	protected void getBundleData() {

		Bundle data = this.getIntent().getExtras();
		// Without extras, fromType stays 0 and host stays null, and no page-name or navigation
		// branch matches 0.
		if (data != null && !"".equals(data)) {
			fromType = data.getInt("fromType");
			host = (Host) data.getSerializable("Host");
		}

	}

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {

		setContentView(R.layout.rs_activity_remotesetting_channellist_controller);

		channelListView = (RsMfrmRemoteSettingChannelListView) findViewById(R.id.rs_remotesetting_channellist_view);
		channelListView.setDelegate(this);
		getChannelListData();
		channelListView.initData(fromType, host);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The page name chosen here must match the one in onPause so the analytics start and end
		// pair up.
		if (fromType == FROM_TYPE_ONE) {
			MobclickAgent.onPageStart("参数配置");
		} else if (fromType == FROM_TYPE_TWO) {
			MobclickAgent.onPageStart("模式配置");
		} else if (fromType == FROM_TYPE_THREE) {
			MobclickAgent.onPageStart("通道列表");
		}
		MobclickAgent.onResume(this);
	};

	@Override
	protected void onPause() {
		super.onPause();
		if (fromType == FROM_TYPE_ONE) {
			MobclickAgent.onPageEnd("参数配置");
		} else if (fromType == FROM_TYPE_TWO) {
			MobclickAgent.onPageEnd("模式配置");
		} else if (fromType == FROM_TYPE_THREE) {
			MobclickAgent.onPageEnd("通道列表");
		}
		MobclickAgent.onPause(this);
	}

	private void getChannelListData() {

		// list stays null when host or its channels are null, and the view is given null.
		if (host != null) {
			if (host.getChannels() != null) {
				list = host.getChannels();
			}
		}
		channelListView.showUpdatelist(list);
	}

	@Override
	public void onClickRemoteSettingTopReturn() {
		// list is the host's own channel list reference, so captions changed in onActivityResult
		// are already in host; setResult(0) passes the value of RESULT_CANCELED.
		host.setChannels(list);
		Intent intent = new Intent();
		Bundle setHost = new Bundle();
		setHost.putSerializable("Host", host);
		intent.putExtras(setHost);
		setResult(0, intent);
		finish();
	}

	@Override
	public void onClickChannelList(Channel channel, int position) {
		if (fromType == FROM_TYPE_ONE) {
			Intent intent = new Intent();
			Bundle setPosition = new Bundle();
			setPosition.putSerializable("position", position);
			setPosition.putSerializable("Host", host);
			intent.putExtras(setPosition);
			intent.setClass(this, MfrmRemoteSettingRecordParamConfigurationController.class);
			startActivity(intent);
		} else if (fromType == FROM_TYPE_TWO) {
			Intent intent = new Intent(this, MfrmRemoteSettingRecordModeConfigurationController.class);
			Bundle channelPosition = new Bundle();
			channelPosition.putSerializable("Host", host);
			channelPosition.putInt("position", position);
			intent.putExtras(channelPosition);
			startActivity(intent);
		} else if (fromType == FROM_TYPE_THREE) {
			Intent intent = new Intent(this, RsMfrmRemoteSettingChannelConfigurationController.class);
			Bundle setPostion = new Bundle();
			setPostion.putSerializable("Host", host);
			setPostion.putInt("position", position);
			intent.putExtras(setPostion);
			// Only this branch waits for a result, which onActivityResult uses to rename the
			// channel.
			startActivityForResult(intent, REQUESTCODE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Leaving the child screen without setting result data delivers a null intent, which is
		// ignored.
		if (data == null) {
			return;
		}
		if (resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			int position = bundle.getInt("position");
			String strCaption = bundle.getString("strCaption");
			// Positions outside the list are ignored; for example position 5 with 3 channels
			// changes nothing.
			if (position >= 0 && position < list.size()) {
				list.get(position).setStrCaption(strCaption);
				channelListView.showUpdatelist(list);
			}
		}
	}

	/**
	 * Left empty: this screen takes no action on these notifications.
	 */
	@Override
	public void MainNotifyFun(int enumId, int message, String pBuf, int nlen, Object object) {

	}

	@Override
	public void MessageNotify(long handle, String text, int type, int event) {

	}
}
