/*
 * Lists a device's alarm input ports and opens MfrmRemoteSettingPortAlarmEnableSet for the one the
 * user taps. getBundleData reads host from the intent. onCreateFunc builds the port index list
 * from it and passes the list and host to the view. onClickPortAlarmName forwards host and the
 * chosen index to the next screen. No device requests are made here, so MessageNotify and
 * MainNotifyFun do nothing.
 */
package com.mobile.device.remotesetting;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.vo.Host;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MfrmRemoteSettingPortAlarmConfigurationController extends
		BaseController implements
		MfrmRemoteSettingPortAlarmConfigurationView.MfrmRemoteSettingPortAlarmConfigurationViewDelegate {

	private Host host;
	
	private MfrmRemoteSettingPortAlarmConfigurationView portAlarmConfigurationView; 
	
	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_remotesetting_device_port_alarm_controller);
		portAlarmConfigurationView = (MfrmRemoteSettingPortAlarmConfigurationView) findViewById(R.id.remotesetting_device_port_alarm_view);
		portAlarmConfigurationView.setDelegate(this);
		// getPortAlarmData reads host.getiAlarmInCount, so host must already be set by
		// getBundleData.
		getPortAlarmData();
		portAlarmConfigurationView.initData(host);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("端口报警使能"); // 统计页面
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("端口报警使能");
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void getBundleData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle == null || "".equals(bundle)) {
			return;
		}
		host = (Host) bundle.getSerializable("Host"); 
	}

	@Override
	public void MainNotifyFun(int msgnotifyflag, int nfdType, String nfdID,
			int nPrarm, Object pObj) {

	}

	@Override
	public void MessageNotify(long nmsgfd, String nfdID, int msgType, int errorcode) {

	}

	@Override
	public void onClickBack() {
		finish();
	}
	
	/**
	 * <p>获取报警输入端口序号列表，按报警输入端口个数生成</p>
	 */
	private void getPortAlarmData(){
		List<Integer> list = new ArrayList<Integer>();
		// Indexes start at 0: a host with 4 alarm inputs gives 0, 1, 2, 3, and a count of 0 gives
		// an empty list.
		for(int index=0;index<host.getiAlarmInCount();index++){
			list.add(index);
		}
		portAlarmConfigurationView.initListView(list);
	}

	@Override
	public void onClickPortAlarmName(int portNum) {
		Intent intent = new Intent();
		intent.setClass(this, MfrmRemoteSettingPortAlarmEnableSet.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("Host", host);
		// The next screen gets the same Host under "Host" and the tapped index under "PortNum".
		bundle.putInt("PortNum", portNum);
		intent.putExtras(bundle);
		startActivity(intent);
	}

}
