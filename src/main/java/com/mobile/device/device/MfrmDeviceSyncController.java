/*
 * Lets the user enter an account number and password, runs a background device-sync task, and
 * handles its JSON reply. onClickSync creates and starts the task and keeps its handle in syncFd.
 * MessageNotify accepts only the reply whose fd matches that handle. On ret 0 it refreshes the
 * host list, returns result 10 and closes the screen. onDestroy stops a task that is still held.
 */
package com.mobile.device.device;

import android.os.Bundle;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class MfrmDeviceSyncController extends BaseController implements MfrmDeviceSyncView.MfrmDeviceSyncViewDelegate{
	
	private MfrmDeviceSyncView mfrmDeviceSyncView;
	/**
	 * -1 means no task; task creation also returns -1 on failure, so the same value marks both
	 * cases.
	 */
	private long syncFd = -1;
	/**
	 * Result code handed back to the launching screen after a successful sync.
	 */
	private static final int ACTIVITY_RESULT_SUCCESS = 10;
	
	@Override
	protected void getBundleData() {
	}

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_device_sync_controller);
		mfrmDeviceSyncView = (MfrmDeviceSyncView)findViewById(R.id.device_device_mfrmDevicesyncview);
		mfrmDeviceSyncView.setDelegate(this);
		
	}

	@Override
	public void MainNotifyFun(int iMsg, int par1, String par2, int par3,
			Object par4) {
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("同步EasyCloud账号");
		MobclickAgent.onResume(this);
	}

	@Override
	public void MessageNotify(long fd, String buf, int type, int subType) {
		// Replies for other tasks that also reach this controller are dropped here.
		if(syncFd != fd){
			return;
		}
		mfrmDeviceSyncView.showLoadingView(false);
		// A null or empty reply counts as a failed sync; the loading view is already hidden above.
		if(buf == null || "".equals(buf)){
			L.e("MessageNotify buf == null");
			T.showShort(MfrmDeviceSyncController.this, R.string.remote_setting_system_configuration_synchronize_failed);
			return;
		}
		try {
			JSONObject jsonObj = new JSONObject(buf);
			int ret = jsonObj.getInt("ret");
			if(ret == 0){
				// The devices synchronised join the app's host list and are logged on, as after a sync and bind.
				LogonController.getInstance().updateHostList();
				LogonController.getInstance().setThreadLoopType(1);
				T.showShort(MfrmDeviceSyncController.this, R.string.remote_setting_system_configuration_synchronize_successed);
				setResult(ACTIVITY_RESULT_SUCCESS);
				finish();
			}else if(ret == -11){
				T.showShort(MfrmDeviceSyncController.this, R.string.device_detail_login_failed);
			}else{
				T.showShort(MfrmDeviceSyncController.this, R.string.remote_setting_system_configuration_synchronize_failed);
			}
		} catch (Exception e) {
			T.showShort(MfrmDeviceSyncController.this, R.string.remote_setting_system_configuration_synchronize_failed);
			e.printStackTrace();
		}
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		mfrmDeviceSyncView.closeSoftKB();
		MobclickAgent.onPageEnd("同步EasyCloud账号");
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(syncFd != -1){
			BusinessController.getInstance().stopTask(syncFd);
		}
	}
	

	@Override
	public void onClickBack() {
		finish();
	}

	@Override
	public void onClickSync(String number, String password) {
		
		// Any earlier task is stopped first, so only the newest request can match syncFd in
		// MessageNotify.
		if(syncFd != -1){
			BusinessController.getInstance().stopTask(syncFd);
			syncFd = -1;
		}
		syncFd = BusinessController.getInstance().getAllDeiviceForSync(number, password, messageCallBack);
		if(syncFd == -1){
			T.showShort(MfrmDeviceSyncController.this, R.string.remote_setting_system_configuration_synchronize_failed);
			return;
		}
		
		// A non-zero result from startTask means the task did not run, so the loading view is
		// shown only after a successful start.
		long ret = BusinessController.getInstance().startTask(syncFd);
		if(ret != 0){
			T.showShort(MfrmDeviceSyncController.this, R.string.remote_setting_system_configuration_synchronize_failed);
			return;
		}
		
		mfrmDeviceSyncView.showLoadingView(true);
		
	}
	
	

}
