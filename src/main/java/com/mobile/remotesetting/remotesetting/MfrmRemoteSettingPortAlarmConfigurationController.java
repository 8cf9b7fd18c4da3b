/*
 * Lists the alarm input ports of one device and opens the enable screen for the port the user
 * taps. On create it builds one entry per port index from the Host, gives the list to the view,
 * and then sets the title. The view reports back and row taps through its delegate interface. A
 * tapped port starts MfrmRemoteSettingPortAlarmEnableSet with the Host and the zero-based port
 * index. Page start and end are reported to MobclickAgent.
 */
package com.mobile.remotesetting.remotesetting;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.common.vo.Host;
import com.mobile.remotesetting.R;
import com.mobile.remotesetting.remotesetting.base.BaseController;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 端口报警配置
 * 
 */
public class MfrmRemoteSettingPortAlarmConfigurationController extends BaseController
		implements MfrmRemoteSettingPortAlarmConfigurationView.MfrmRemoteSettingPortAlarmConfigurationViewDelegate {

	private MfrmRemoteSettingPortAlarmConfigurationView portAlarmConfigurationView;
	private Host host;

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.rs_activity_remotesetting_device_port_alarm_controller);
		portAlarmConfigurationView = (MfrmRemoteSettingPortAlarmConfigurationView) this
				.findViewById(R.id.rs_remotesetting_device_port_alarm_view);
		portAlarmConfigurationView.setDelegate(this);
		// Dereferences host, so host must already be set by getBundleData; the list is filled
		// before initData sets the title.
		getPortAlarmData();
		portAlarmConfigurationView.initData(host);
	}

	@Override

	protected void onResume() {
		super.onResume();
		// This page name must match the one passed to onPageEnd in onPause so the analytics pair
		// up.
		MobclickAgent.onPageStart("端口报警使能");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("端口报警使能");
		MobclickAgent.onPause(this);
	}

	@Override
	public void MainNotifyFun(int WM_MESSAGE_TYPE, int lLoginID, String Message, int wParam, Object lParam_t) {
	}

	@Override
	protected void getBundleData() {
		Bundle bundle = getIntent().getExtras();
		// With no extras, host stays null.
		if (bundle == null || "".equals(bundle)) {

		} else {
			host = (Host) bundle.getSerializable("Host");
		}
	}

	/**
	 * Builds zero-based port indexes: a count of 4 gives [0, 1, 2, 3], and a count of 0 gives an
	 * empty list.
	 */
	private void getPortAlarmData() {
		List<Integer> list = new ArrayList<Integer>();
		for (int i = 0; i < host.getiAlarmInCount(); i++) {
			list.add(i);
		}
		portAlarmConfigurationView.initListView(list);

	}

	@Override
	public void onClickBack() {
		finish();
	}

	@Override
	public void onClickPortAlarmName(int portNum) {
		Intent intent = new Intent();
		intent.setClass(this, MfrmRemoteSettingPortAlarmEnableSet.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("Host", host);
		// The index stays zero-based here; the enable screen adds 1 for both the device channel
		// and the title.
		bundle.putInt("PortNum", portNum);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void MessageNotify(long fd, String recvData, int datatype, int reason) {
		
	}
}
