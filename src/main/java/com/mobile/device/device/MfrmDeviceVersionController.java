/*
 * Shows the current and latest device versions passed in the launching intent, and drives an
 * upgrade. onClickUpdate sends a set-config request with the version strings copied into
 * configUpdate. When that reply has ret 0, two timers start. One is a progress counter that
 * advances every 3 s. The other is a status poll that sends a get-config query every 10 s. A
 * version-record task is also issued. MessageNotify tells the replies apart by comparing fd with
 * three task handles. Both timers run on timer threads and reach the UI only through MyHandler.
 * Back is refused while the status poll exists.
 */
package com.mobile.device.device;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.po.ConfigUpdate;
import com.mobile.common.po.DeviceVersion;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.vo.Host;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class MfrmDeviceVersionController extends BaseController implements MfrmDeviceVersionView.MfrmDeviceVersionDelegate{
	
	private MfrmDeviceVersionView mfrmDeviceVersion;
	private DeviceVersion curVersion = new DeviceVersion();
	private DeviceVersion newVersion = new DeviceVersion();
	private ConfigUpdate configUpdate = new ConfigUpdate();
	private String devName;
	private Host host;
	private Handler myHandler;
	/**
	 * Handles for the upgrade, version-record and status-poll tasks. -1 means none is running.
	 */
	private long updatefd = -1 , modifyDeviceVersionfd = -1 ,getConfigUpdateStatus = -1;
	//更新进度值 计数
	private  Timer updateProgressTimer;
	private  TimerTask updateProgressTimerTask;
	/**
	 * Ticks of the progress timer, sent to the view as the progress value. The timer stops at tick
	 * 100, so the counter shows at most 99, about 297 s after start.
	 */
	private int updateProgressTimeCount = 0;
	private final int UPDATE_PROGRESS_TIME = 3000;
	//更新状态计数
	private  Timer getUpdateStatusTimer;
	private TimerTask getUpdateStatudTimerTask;
	/**
	 * Number of status polls. Ticks come at 0 s, 10 s, 20 s and so on, so poll 42 runs at 410 s.
	 * Tick 43, at 420 s, reports failure instead of polling.
	 */
	private int getUpdateStatusTimeCount = 0;
	private final int GET_UPDATE_STATUS_TIME = 10000;
	
	//handler
	private final int UPDATE_PROGRESS = 1;
	/**
	 * Message codes that MyHandler handles on the UI thread.
	 */
	private final int GET_UPDATE_PROGRESS_FAIL = 2;

	@Override
	protected void getBundleData() {
		Bundle bundle = this.getIntent().getExtras();
		// Without extras, host stays null and both versions keep their empty defaults.
		if (bundle == null) {
			L.e("bundle == null");
			return;
		}
		host = (Host) bundle.getSerializable("Host");
		devName = host.getStrCaption();
		// The versions may be null if absent from the bundle; copyDeviceInfo checks newVersion
		// before use.
		newVersion = (DeviceVersion)bundle.getSerializable("latestVersion");
		curVersion = (DeviceVersion)bundle.getSerializable("curVersion");
	}

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_device_update_controller);
		mfrmDeviceVersion = (MfrmDeviceVersionView)findViewById(R.id.deviceVersionMfrm);
		mfrmDeviceVersion.setDelegate(this);
		// The handler is created here on the UI thread, so messages posted from timer threads are
		// handled on it.
		myHandler = new MyHandler();
		
		mfrmDeviceVersion.showVersionInfo(curVersion, newVersion);
		
		
	}

	@Override
	public void MainNotifyFun(int iMsg, int par1, String par2, int par3,
			Object par4) {
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("设备升级"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("设备升级");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClickBack() {
		
		// A non-null poll timer means the upgrade is in progress. The success path stops this
		// timer before coming here, so it can still finish.
		if(getUpdateStatusTimer != null){
			T.showShort(MfrmDeviceVersionController.this, R.string.device_updating_cannot_operate);
			return;
		}
		
		if(updatefd != -1){
			BusinessController.getInstance().stopTaskEx(updatefd);
			updatefd = -1;
		}
		
		if(modifyDeviceVersionfd != -1){
			BusinessController.getInstance().stopTaskEx(modifyDeviceVersionfd);
			modifyDeviceVersionfd = -1;
		}
		
		if(getConfigUpdateStatus != -1){
			BusinessController.getInstance().stopTaskEx(getConfigUpdateStatus);
			getConfigUpdateStatus = -1;
		}
		
		stopGetUpdateStatusTimer();
		stopUpdateProgressTimer();
		
		finish();
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press is handled, not key repeats. Returning true stops the default back
		// action, so every exit goes through onClickBack.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			onClickBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClickUpdate(){
		MobclickAgent.onEvent(this, "android_update_btn_click", ViewMap.view(MfrmDeviceVersionController.class));
		updateDeviceVersion();
		
	}
	
	@Override
	public void onClickSuccess(){
		onClickBack();
	}

	private void startUpdateProgressTimer(){
		// Timer.cancel makes a Timer unusable. The stop methods therefore null the field, so a
		// later start builds a fresh one.
		if(updateProgressTimer == null){
			updateProgressTimer = new Timer();
		}
		
		updateProgressTimeCount = 0;
		updateProgressTimerTask = new TimerTask() {
			
			@Override
			public void run() {
				updateProgressTimeCount ++;
				// The counter never shows 100. Only a real completion reply sets 100.
				if(updateProgressTimeCount > 99 ){
					stopUpdateProgressTimer();
					return;
				}
				
				// This runs on the timer thread, so the value is posted to the handler rather than
				// set on the view directly.
				Message message = myHandler.obtainMessage();
                message.what = UPDATE_PROGRESS;
                message.arg1 = updateProgressTimeCount;
                myHandler.sendMessage(message);
				
			}
		};
		
		updateProgressTimer.schedule(updateProgressTimerTask, 0, UPDATE_PROGRESS_TIME);
	}
	
	private void stopUpdateProgressTimer(){
		if(updateProgressTimer != null){
			updateProgressTimer.cancel();
			updateProgressTimer = null;
		}
	}
	
	private void startGetUpdateStatusTimer(){
		if(getUpdateStatusTimer == null){
			getUpdateStatusTimer = new Timer();
		}
		
		getUpdateStatusTimeCount = 0;
		getUpdateStatudTimerTask = new TimerTask() {
			
			@Override
			public void run() {
				getUpdateStatusTimeCount ++;
				// The failure message goes through the handler, since toasts and views must be
				// touched on the UI thread.
				if(getUpdateStatusTimeCount > 42){
					stopGetUpdateStatusTimer();
					myHandler.sendEmptyMessage(GET_UPDATE_PROGRESS_FAIL);
				}else{
					getUpdateStatus();
				}
			}
		};
		
		getUpdateStatusTimer.schedule(getUpdateStatudTimerTask, 0, GET_UPDATE_STATUS_TIME);
	}
	
	private void stopGetUpdateStatusTimer(){
		if(getUpdateStatusTimer != null){
			getUpdateStatusTimer.cancel();
			getUpdateStatusTimer = null;
		}
	}
	
	private void getUpdateStatus() {
		
		// Without a logon handle this tick sends nothing, but it still counts toward the 42-poll
		// limit.
		int logonFd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType()); 
		if(logonFd == -1){
			return;
		}
		
		// The previous query is stopped, so only the latest reply matches getConfigUpdateStatus.
		if (getConfigUpdateStatus != -1) {
			BusinessController.getInstance().stopTask(getConfigUpdateStatus);
			getConfigUpdateStatus = -1;
		}

		getConfigUpdateStatus = BusinessController.getInstance().sdkGetConfigEx(logonFd, 0, 14, newVersion, messageCallBack);
		if(getConfigUpdateStatus == -1){
			return;
		}
		
		long ret = BusinessController.getInstance().startTask(getConfigUpdateStatus);
		if(ret != 0){
			L.e("!startTask");
		}
		
	}
	
	/**
	 * Copies the four version strings that the set-config request sends. If newVersion is null,
	 * configUpdate keeps its previous values.
	 */
	private void copyDeviceInfo(){
		if(newVersion == null){
			L.e("newVersion == null");
			return;
		}
		
		configUpdate.setIe_version(newVersion.getIeVersion());
		configUpdate.setUi_version(newVersion.getUiVersion());
		configUpdate.setVersion(newVersion.getVersion());
		configUpdate.setWg_version(newVersion.getWgVersion());
		
	}
	
	/**
	 * 开始更新设备
	 */
	private void updateDeviceVersion(){
		
		int logonFd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType()); 
		copyDeviceInfo();
		if(logonFd == -1){
			T.showShort(MfrmDeviceVersionController.this, getResources().getString(R.string.device_detail_cannot_get_info));
			onClickBack();
			return;
		}
		
		if (updatefd != -1) {
			BusinessController.getInstance().stopTask(updatefd);
			updatefd = -1;
		}
		
		// The spinner is shown before the request. It is hidden on each failure path below, or
		// when the reply arrives.
		mfrmDeviceVersion.circleProgressBarView.showProgressBar();
		updatefd = BusinessController.getInstance().sdkSetconfigEx(logonFd, 0, 13, configUpdate, messageCallBack);
		if(updatefd == -1){
			if(mfrmDeviceVersion.circleProgressBarView !=null ){
				mfrmDeviceVersion.circleProgressBarView.hideProgressBar();
			}
			T.showShort(MfrmDeviceVersionController.this, getResources().getString(R.string.device_update_failed));
			return;
		}
		
		long ret = BusinessController.getInstance().startTask(updatefd);
		if(ret != 0){
			if(mfrmDeviceVersion.circleProgressBarView !=null ){
				mfrmDeviceVersion.circleProgressBarView.hideProgressBar();
			}
			
			L.e("!startTask");
			T.showShort(MfrmDeviceVersionController.this, getResources().getString(R.string.device_update_failed));
		}
	}

	/**
	 * Runs on the thread that created it, which is the UI thread here.
	 */
	public class MyHandler extends Handler{

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case UPDATE_PROGRESS:
				mfrmDeviceVersion.updateProgress(msg.arg1);
				break;
				
			case GET_UPDATE_PROGRESS_FAIL:
				mfrmDeviceVersion.showProgressVisiable(false);
				T.showShort(MfrmDeviceVersionController.this, R.string.device_update_failed);
				break;
			}
		}
	}
	
	@Override
	public void MessageNotify(long fd, String buf, int type, int subType) {
		try {
			//设备升级指令
			if(updatefd == fd){
				if(mfrmDeviceVersion.circleProgressBarView !=null ){
					mfrmDeviceVersion.circleProgressBarView.hideProgressBar();
				}
				
				if(buf == null || "".equals(buf)){
					L.e("MessageNotify buf == null");
					return;
				}
				
				JSONObject j = new JSONObject(buf);
				int ret = j.getInt("ret");
				if(ret == 0){
					
					// On success the progress display and both timers start first, then the
					// version-record task is sent.
					mfrmDeviceVersion.showProgressVisiable(true);
					startGetUpdateStatusTimer();
					startUpdateProgressTimer();
					
					modifyDeviceVersionfd = BusinessController.getInstance().modifyDeviceVersionEx(host.getStrId(), 
							newVersion.getDev_type(), 
							newVersion.getVersion(), 
							newVersion.getIeType(), 
							newVersion.getIeVersion(), 
							newVersion.getWgType(), 
							newVersion.getWgVersion(), 
							newVersion.getUiType(), 
							newVersion.getUiVersion(), 
							messageCallBack);
					if(modifyDeviceVersionfd == -1){
						T.showShort(MfrmDeviceVersionController.this, getResources().getString(R.string.smart_camera_ext_dev_detail_get_info_fail));
						return;
					}
					
					long ret2 = BusinessController.getInstance().startTask(modifyDeviceVersionfd);
					if(ret2 != 0){
						L.e("!startTask");
					}
					
				}else{
					// The last error code is shown in parentheses after the failure text.
					int error = BusinessController.getInstance().getLastErrorCode();
					T.showShort(MfrmDeviceVersionController.this, getResources().getString(R.string.device_update_failed) + "(" + error + ")");
				}
				
			}else if(modifyDeviceVersionfd == fd){//更新设备版本后 发送的指令
				if(mfrmDeviceVersion.circleProgressBarView !=null ){
					mfrmDeviceVersion.circleProgressBarView.hideProgressBar();
				}
				
				if(buf == null || "".equals(buf)){
					L.e("MessageNotify buf == null");
					return;
				}
				
				JSONObject j = new JSONObject(buf );
				int ret = j.getInt("ret");
				if(ret == 0){
					T.showShort(MfrmDeviceVersionController.this, getResources().getString(R.string.device_update_start));
				}else{
					T.showShort(MfrmDeviceVersionController.this, getResources().getString(R.string.device_update_failed));
				}
			}else if(getConfigUpdateStatus == fd){

				if(buf == null || "".equals(buf)){
					L.e("MessageNotify buf == null");
					return;
				}
				
				JSONObject j = new JSONObject(buf);
				int ret = j.getInt("ret");
				if(ret != 0){
					return;
				}
				
				JSONObject content = j.getJSONObject("content");
				// "update" must be present as an integer. Otherwise getInt throws and the catch
				// below skips this reply.
				content.getInt("update");
				int percent = content.getInt("percent");
						
				// For example, percent 100 stops both timers, sets the bar to 100 and shows
				// success. Lower percentages do not change the display; the counter drives it.
				if(percent >= 100){
					stopGetUpdateStatusTimer();
					stopUpdateProgressTimer();
					mfrmDeviceVersion.updateProgress(100);
					mfrmDeviceVersion.showUpdateSuccess();
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		
		if(updatefd != -1){
			BusinessController.getInstance().stopTaskEx(updatefd);
			updatefd = -1;
		}
		
		if(modifyDeviceVersionfd != -1){
			BusinessController.getInstance().stopTaskEx(modifyDeviceVersionfd);
			modifyDeviceVersionfd = -1;
		}
		
		if(getConfigUpdateStatus != -1){
			BusinessController.getInstance().stopTaskEx(getConfigUpdateStatus);
			getConfigUpdateStatus = -1;
		}
		stopUpdateProgressTimer();
		stopGetUpdateStatusTimer();
		
		// Clears progress or failure messages still queued from the timers, so none reach the view
		// after destruction.
		myHandler.removeCallbacksAndMessages(null);
	}
	
	

}
