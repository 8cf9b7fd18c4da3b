/*
 * Runs the remote-settings menu screen for one device. It reads the Host from the launching
 * intent's extras, uses connection type, device type and firmware version to choose which menu
 * rows to show, then fetches the live state of several toggles from the device. Each fetch or set
 * is an asynchronous BusinessController task whose handle is kept in a long field, and
 * MessageNotify compares each returning handle with those fields to pick the parser. Startup
 * fetches are staggered through MyHandler messages posted requestIndex * DELAYTIME ms apart, and
 * the shared getDataCount keeps the progress bar up until the counted fetches return. Taps on rows
 * either send a new value to the device or open a sub-screen with the Host in a Bundle.
 */
package com.mobile.device.remotesetting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.macro.Enum.ConnType;
import com.mobile.common.macro.Enum.DevType;
import com.mobile.common.po.AlarmTimeSegment;
import com.mobile.common.po.ConfigAlarmEnable;
import com.mobile.common.po.ConfigCommonPara;
import com.mobile.common.po.DeviceAbility;
import com.mobile.common.po.ExtDevAlarmConfig;
import com.mobile.common.po.LightStatus;
import com.mobile.common.po.LinkInfo;
import com.mobile.common.po.RecordingAudioEx;
import com.mobile.common.util.CheckWgVersionUtil;
import com.mobile.common.util.L;
import com.mobile.common.util.NetUtils;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.device.remotesetting.alertball.MfrmAlertPlanChannelController;
import com.mobile.device.remotesetting.alertball.MfrmSpeechListController;
import com.mobile.device.remotesetting.smartcamera.MfrmSmartAudioManageController;
import com.mobile.device.remotesetting.smartcamera.MfrmSmartDiskController;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity controller that is also the view's delegate, so row taps on MfrmRemoteSettingMenuView
 * arrive in the onClick methods below.
 */
public class MfrmRemoteSettingMenuController extends BaseController implements
MfrmRemoteSettingMenuView.MfrmRemoteSettingMenuViewDelegate{
	/**
	 * Holds the menu rows and the shared circleProgressBarView that every request shows and hides.
	 */
	private MfrmRemoteSettingMenuView mfrmRemoteSettingMenuView;
	/**
	 * Created in onCreateFunc and set to null in onDestroy; messages 0 to 4 each start one fetch
	 * after a delay.
	 */
	private Handler handler;
	/**
	 * Number of staggered fetches scheduled so far; the nth one is posted after n * DELAYTIME ms,
	 * so the third waits 600 ms. onPause resets it to 0.
	 */
	private int requestIndex;
	private static final int DELAYTIME = 200;
	/**
	 * Each fd field holds the handle of its pending task, or -1 when none; a reply is routed by
	 * matching its fd against these fields.
	 */
	private long getAlarmPushEnablefd = -1;
	private long setAlarmPushEnablefd = -1;
	/**
	 * Stored before the set request is sent, because the success reply shows this stored value and
	 * does not read one from the device.
	 */
	private int alarmPushEnable ;// 1:开启推送消息； 0:关闭推送消息
	private long basicInformationfd = -1 ;
	/**
	 * Filled by parseExtDecDetail; its LinkInfo entries of type 4 supply the current linked audio
	 * name and take the newly chosen one.
	 */
	private ExtDevAlarmConfig alarmConfig = null; // 报警配置信息
	/**
	 * Rewritten both when the linked audio screen opens and when it returns a new choice.
	 */
	private String currentAudioName; //当前联动音频
	private AlarmTimeSegment alarmTimeSegment = null; // 报警时间段设置信息
	private long getChannelDetailfd = -1;
	private long getAlertPlanChannelsfd = -1;
	private Host host ;
	/**
	 * Channels whose voice upload flag is 1, rebuilt after each audio channel reply and passed to
	 * the channel picker when the host has more than one channel.
	 */
	private List<Channel> audioChannels = new ArrayList<Channel>();
	/**
	 * Channels whose alert plan flag is 1 after the last alert plan reply; passed to the alert
	 * plan screen.
	 */
	private List<Channel> alertPlanChannels = new ArrayList<Channel>();
	/**
	 * LED values read from the device; setLightStatus overwrites every entry and sends the object
	 * back, so a set needs a successful read first (ledvalue not null).
	 */
	private LightStatus lightStatus = null;
	/**
	 * Per-LED values: 100 for lit, 0 for dark, compared against each entry of a read reply.
	 */
	private final int SET_LIGHT_STATUS_ON = 100;
	private final int SET_LIGHT_STATUS_OFF = 0;
	/**
	 * True when at least one LED read back as 100; a tap sends the opposite state to every LED.
	 */
	private boolean flag = false ;
	/**
	 * Value requested by the last tap; the set reply copies it into flag on success.
	 */
	private int lightState =  0 ;
	private long getLightStatusfd = -1;
	private long setLightStatusfd = -1 ;
	/**
	 * Same values as SET_LIGHT_STATUS_ON and SET_LIGHT_STATUS_OFF, so a tap's value is written
	 * straight into the LED entries.
	 */
	private final int LIGHT_ON = 100;
	private final int LIGHT_OFF = 0;

	private long getInfraredLamStatusfd = -1 ;
	private long setInfraredLamStatusfd = -1 ;
	private long getVigilanceEnablefd = -1;
	/**
	 * Shared by the infrared lamp get and set; the set reply reads para.getEnable() to decide what
	 * state to show.
	 */
	private ConfigCommonPara para = null;
	/**
	 * Enable values sent in para for the infrared lamp: 0 off, 1 on.
	 */
	private final int TURN_OFF_STATUS = 0;
	private final int TURN_ON_STATUS = 1;
	/**
	 * Updated only from device replies; a tap reads it to choose the opposite value to send.
	 */
	private int infraredLamStatus = 0 ; // 0,关闭，1，开启
	/**
	 * Number of counted requests still in flight: each adds one before starting, each matching
	 * reply subtracts one, and the bar hides when it reaches 0.
	 */
	private int getDataCount = 0 ;
	
	
	private long getOfflineAlarmEnablefd = -1;
	private long setOfflineAlarmEnablefd = -1;
	
	
	/**
	 * Builds the menu for the Host read in getBundleData. Both host and the view must be ready
	 * before any fetch runs, since every fetch reads the host and shows the view's progress bar.
	 */
	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_remote_setting_menu_controller);
		mfrmRemoteSettingMenuView = (MfrmRemoteSettingMenuView) findViewById(R.id.remote_setting_menu_view);
		mfrmRemoteSettingMenuView.setDelegate(this);

		// The handler must exist before the staggered fetches below are posted to it.
		handler = new MyHandler();
		requestIndex = 0;
		
		// The connection type picks the branch: P2P shows the full menu and fetches state, DDNS
		// shows a reduced set, and any other type only reaches initData.
		int type = LogonController.getInstance().getHostConnectType(host.getStrId()); // 连接方式 参照枚举 ConnType
		if(host != null && (type == ConnType.P2P.getValue())){
			/**远程录像配置**/
			if(host.isRecordEnable()){
				mfrmRemoteSettingMenuView.isShowRecordConfigurationRl(true);
			}else{
				mfrmRemoteSettingMenuView.isShowRecordConfigurationRl(false);
			}
			/**端口报警信息*/
			if(host.getiAlarmInCount() <= 0 ){
				mfrmRemoteSettingMenuView.setPortAlarmConfigurationRlView(false);
			}else{
				mfrmRemoteSettingMenuView.setPortAlarmConfigurationRlView(true);
			}
			mfrmRemoteSettingMenuView.remotesettingMenuTxt(host);
			// The format card row starts hidden here; only the smart camera branch below can show
			// it again, after its version check.
			mfrmRemoteSettingMenuView.setFormatCardView(false);
			// These two fetches start at once, not through the handler, and both count toward
			// getDataCount.
			getAlarmPushEnable();
			getOfflineAlarmEnable(); 
			// For hosts that are not smart cameras, the voice upload and alert plan rows are
			// decided next: P2P hosts not on the new protocol go straight to the version checks,
			// others ask the device first.
			if(host.getiDevTypeId() != DevType.SmartCamera.getValue()) {
				if(host.getiConnType()== ConnType.P2P.getValue() &&
						!(LogonController.getInstance().getHostById(host.getStrId())).isNewWgProtocol()){
					getOldVigilance();
				}else{
					getHostNewVigilanceEnable(); //判断是否显示报警布防
				}
				
			}

			// Each later smart camera row appears only if the firmware passes its version
			// threshold, and rows that need data queue a handler message. requestIndex starts at 0
			// on this path, so if all three pass, messages 2, 3 and 4 go out at 200, 400 and 600
			// ms.
			if(host.getiDevTypeId() == DevType.SmartCamera.getValue()) { // 如果是智能ipc设备
				mfrmRemoteSettingMenuView.setAudioView(false); // 语音上传
				mfrmRemoteSettingMenuView.setAlartPlanView(false); // 报警计划
				mfrmRemoteSettingMenuView.setNetWorkView(false); // 网络配置项
				if(!CheckWgVersionUtil.isNewWgVersion(1002, host.getWgVersion())){
					mfrmRemoteSettingMenuView.setSmartIpcView(false);// 智能功能配置
				}else{
					mfrmRemoteSettingMenuView.setSmartIpcView(true);// 智能功能配置
					// Fresh config for the linked audio fetch, which parseExtDecDetail fills in
					// when the reply arrives.
					alarmConfig = new ExtDevAlarmConfig();
					requestIndex ++;
					handler.sendEmptyMessageDelayed(2,requestIndex * DELAYTIME) ;
				}
				if(!CheckWgVersionUtil.isNewWgVersion(1003, host.getWgVersion())){
					mfrmRemoteSettingMenuView.setFormatCardView(false);// 格式化tf卡
				}else{
					mfrmRemoteSettingMenuView.setFormatCardView(true);// 格式化tf卡
				}
				if(!CheckWgVersionUtil.isNewWgVersion(1004, host.getWgVersion())){
					mfrmRemoteSettingMenuView.setSmartLightView(false); //智能灯光配置项
				}else{
					mfrmRemoteSettingMenuView.setSmartLightView(true); //智能灯光配置项
					requestIndex ++;
					handler.sendEmptyMessageDelayed(3, requestIndex * DELAYTIME);
				}
				if(!CheckWgVersionUtil.isNewWgVersion(1006, host.getWgVersion())){
					mfrmRemoteSettingMenuView.setSmartInfraredLamView(false); // 智能红外灯开关
				}else{
					mfrmRemoteSettingMenuView.setSmartInfraredLamView(true); // 智能红外灯开关
					requestIndex ++;
					handler.sendEmptyMessageDelayed(4, requestIndex * DELAYTIME);
				}
			}
		}else if(host != null && (type == ConnType.DDNS.getValue())){ // DDNS方式连接显示部分配置
			if(host.getiDevTypeId() == DevType.SmartCamera.getValue()) { // 如果是智能ipc设备
				mfrmRemoteSettingMenuView.showDDNSSmartdView();
			}
			// On the DDNS path the offline alarm row is hidden and the offline alarm fetch is
			// never started.
			mfrmRemoteSettingMenuView.isShowOfflineAlarmEnable(false);
		}
		
		// Runs for every connection type, including when neither branch matched.
		mfrmRemoteSettingMenuView.initData(host,type);
	}
	
	
	/**
	 * Shows or queues the voice upload fetch (message 0) and the alert plan fetch (message 1)
	 * according to version thresholds. Each queued message takes the next delay slot, so on a
	 * fresh start both go out at 200 and 400 ms. It can run again later from a reply, and
	 * requestIndex then keeps growing from its current value, so those messages wait longer.
	 */
	private void getOldVigilance(){
		// 按设备版本决定是否请求语音上传通道和报警计划通道
		if(!CheckWgVersionUtil.isNewWgVersion(1001, host.getWgVersion())){
			mfrmRemoteSettingMenuView.setAudioView(false); // 语音上传
		}else{
			requestIndex ++;
			handler.sendEmptyMessageDelayed(0,requestIndex * DELAYTIME) ;
		}
		if(!CheckWgVersionUtil.isNewWgVersion(1000, host.getWgVersion())){
			mfrmRemoteSettingMenuView.setAlartPlanView(false); // 报警计划
		}else{
			requestIndex ++;
			handler.sendEmptyMessageDelayed(1,requestIndex * DELAYTIME) ;
		}
	}
	
	/**
	 * Asks the device for one ability value (id 18) before deciding the voice upload and alert
	 * plan rows. Only NetVideoServer hosts logged in as admin send the query, and over DDNS only
	 * when light enable is 1. Every path where the query cannot be built or started falls back to
	 * getOldVigilance, and the reply is handled in MessageNotify.
	 */
	private void getHostNewVigilanceEnable() {
		if (host == null) {
			L.e("host == null");
			getOldVigilance();
			return;
		}
		
		// A logon handle of -1 means no session for this connection type, so nothing can be
		// queried.
		int fd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());
		if (fd == -1) {
			getOldVigilance();
			return;
		}
		if(host.getiDevTypeId() == DevType.NetVideoServer.getValue()){ // 网络视频服务器
			
			// Reads the current Host from LogonController, not the copy passed in the intent.
			Host tmpHost = LogonController.getInstance().getHostById(host.getStrId());
			if(tmpHost.getiConnType() == ConnType.DDNS.getValue()
					&& tmpHost.getLightEnable() != 1){ // 本地连接不支持新开关,获取老的配置信息
				getOldVigilance();
				return;
			}
			
			if(!tmpHost.isAdmin()){
				getOldVigilance();
				return;
			}
			
			// Ability request for one channel with a single id; the count must equal the length of
			// id_list.
			DeviceAbility ability = new DeviceAbility();
			ability.setChnNum(1);
			int[] idList = new int[] {18};
			ability.setCount(idList.length);
			ability.setId_list(idList);
			// Stops any earlier query so that only the newest handle can match a reply.
			if(getVigilanceEnablefd != -1){
				BusinessController.getInstance().stopTaskEx(getVigilanceEnablefd);
				getVigilanceEnablefd = -1;
			}
			getVigilanceEnablefd = BusinessController.getInstance().sdkGetConfigEx(fd, 1,
					68, ability, messageCallBack);
			if (getVigilanceEnablefd == -1) {
				L.e("devAbilityEnableFd == -1");
				getOldVigilance();
				return;
			}
			
			// startTask returns 0 on success here; any other value is treated as a failure to
			// start.
			long fd_task = BusinessController.getInstance().startTask(getVigilanceEnablefd);

			if (fd_task != 0) {
				L.e("devAbilityEnableFd startTask failed");
				getOldVigilance();
				return;
			}

		}else{
			getOldVigilance();
		}
	}
	

	/**
	 * Marks page start and session timing for analytics; onPause sends the matching end calls.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		//umeng
		  MobclickAgent.onPageStart("远程配置-菜单"); //统计页面
		  MobclickAgent.onResume(this);          //统计时长
	}
	
	/**
	 * 获取红外灯状态 
	 */
	private void getInfraredLamStatus(){
		// The network check comes before the counter rises, so an early return leaves getDataCount
		// unchanged.
		if (!NetUtils.isConnected(this)) {
			T.showShort(this, R.string.net_fail);
			return;
		}
		// A logon handle of -1 means there is no session, so the user sees a toast and nothing is
		// sent.
		int fd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());
		if(fd == -1){
			T.showShort(getApplicationContext(), getResources().getText( R.string.cannot_set));
			return;
		}
		if(mfrmRemoteSettingMenuView.circleProgressBarView != null){
			// getDataCount counts the fetches still in flight. The shared progress bar is hidden
			// only when the count falls back to 0.
			getDataCount ++;
			mfrmRemoteSettingMenuView.circleProgressBarView.showProgressBar();
		}
		
		// Stops any earlier lamp read so only the newest handle can match a reply.
		if(getInfraredLamStatusfd != -1){
			BusinessController.getInstance().stopTaskEx(getInfraredLamStatusfd);
			getInfraredLamStatusfd = -1;
		}
		
		// This replaces the shared para field, which setInfraredLamStatus also fills and its reply
		// reads.
		para = new ConfigCommonPara();
		para.setEnable(1);
		para.setPara_type(7);
		getInfraredLamStatusfd = BusinessController.getInstance().sdkGetConfigEx(fd, 0, 18,
				para, messageCallBack);
		// A -1 handle means the request could not be built, so no reply will arrive for it.
		if(getInfraredLamStatusfd == -1){
			T.showShort(getApplicationContext(), R.string.remote_setting_menu_get_infrared_lamp_status_failed);
			mfrmRemoteSettingMenuView.circleProgressBarView.hideProgressBar();
			return;
		}
		long fd_task = BusinessController.getInstance().startTask(getInfraredLamStatusfd);
		if(fd_task != 0){
			mfrmRemoteSettingMenuView.circleProgressBarView.hideProgressBar();
			T.showShort(getApplicationContext(), R.string.remote_setting_menu_get_infrared_lamp_status_failed);
			
			return;
		}
		
	}
	
	
	
	/**
	 * 获取设备离线消息推送开关状态
	 */
	public void getOfflineAlarmEnable(){
		// Needs only the host id, not a logon handle; the request goes through
		// BusinessController.getOfflineAlarmEnable.
		if(host == null || host.getStrId() == null){
			return;
		}
		if(mfrmRemoteSettingMenuView.circleProgressBarView != null){
			getDataCount ++;
			mfrmRemoteSettingMenuView.circleProgressBarView.showProgressBar();
		}
		if(getOfflineAlarmEnablefd != -1){
			BusinessController.getInstance().stopTask(getOfflineAlarmEnablefd);
			getOfflineAlarmEnablefd = -1;
		}
		getOfflineAlarmEnablefd = BusinessController.getInstance().getOfflineAlarmEnable(this.host.getStrId(), messageCallBack);
		if(getOfflineAlarmEnablefd == -1){
			T.showShort(getApplicationContext(), R.string.remote_setting_menu_get_offline_alarm_enable_failed);
			mfrmRemoteSettingMenuView.circleProgressBarView.hideProgressBar();
			return;
		}
		// As elsewhere, a non-zero startTask result means the task did not start.
		long fd_task = BusinessController.getInstance().startTask(getOfflineAlarmEnablefd);
		if(fd_task != 0){
			mfrmRemoteSettingMenuView.circleProgressBarView.hideProgressBar();
			T.showShort(getApplicationContext(), R.string.remote_setting_menu_get_offline_alarm_enable_failed);
			return;
		}
	}
	
	
	/**
	 * 设置设备离线消息推送开关状态
	 */
	public void setOfflineAlarmEnable(int type){
		// type is 1 to enable and 0 to disable, as mapped in onClickOffAlarmEnable.
		if(host == null || host.getStrId() == null){
			return;
		}
		// Unlike the other set requests, this one raises getDataCount, and its reply in
		// MessageNotify lowers it.
		if(mfrmRemoteSettingMenuView.circleProgressBarView != null){
			getDataCount ++;
			mfrmRemoteSettingMenuView.circleProgressBarView.showProgressBar();
		}
		if(setOfflineAlarmEnablefd != -1){
			BusinessController.getInstance().stopTask(setOfflineAlarmEnablefd);
			setOfflineAlarmEnablefd = -1;
		}
		setOfflineAlarmEnablefd = BusinessController.getInstance().setOfflineAlarmEnable(type,this.host.getStrId(), messageCallBack);
		if(setOfflineAlarmEnablefd == -1){
			T.showShort(getApplicationContext(), R.string.remote_setting_menu_set_offline_alarm_enable_failed);
			mfrmRemoteSettingMenuView.circleProgressBarView.hideProgressBar();
			return;
		}
		long fd_task = BusinessController.getInstance().startTask(setOfflineAlarmEnablefd);
		if(fd_task != 0){
			mfrmRemoteSettingMenuView.circleProgressBarView.hideProgressBar();
			T.showShort(getApplicationContext(), R.string.remote_setting_menu_set_offline_alarm_enable_failed);
			return;
		}
	}

	
	/**
	 * 智能灯光 获取灯光状态
	 */
	private void getLightStatus(){
		// Reads the LED states for the smart light switch; this runs from handler message 3.
		if (!NetUtils.isConnected(this)) {
			T.showShort(this, R.string.net_fail);
			return;
		}
		int fd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());
		if(fd == -1){
			T.showShort(getApplicationContext(), getResources().getText( R.string.cannot_set));
			return;
		}
		if(mfrmRemoteSettingMenuView.circleProgressBarView != null){
			getDataCount ++;
			mfrmRemoteSettingMenuView.circleProgressBarView.showProgressBar();
		}
		
		
		// A fresh LightStatus is created for each read; the reply fills its LED array, which
		// setLightStatus later edits.
		lightStatus = new LightStatus();
		if(getLightStatusfd != -1){
			BusinessController.getInstance().stopTaskEx(getLightStatusfd);
			getLightStatusfd = -1;
		}
		// The reply arrives in MessageNotify under getLightStatusfd, where flag is derived from
		// the LED values.
		getLightStatusfd = BusinessController.getInstance().sdkGetConfigEx(fd, 0, 61,lightStatus, messageCallBack);
		if(getLightStatusfd == -1){
			T.showShort(getApplicationContext(), R.string.remote_setting_menu_get_light_status_failed);
			mfrmRemoteSettingMenuView.circleProgressBarView.hideProgressBar();
			return;
		}
		long fd_task = BusinessController.getInstance().startTask(getLightStatusfd);
		if(fd_task != 0){
			mfrmRemoteSettingMenuView.circleProgressBarView.hideProgressBar();
			T.showShort(getApplicationContext(), R.string.remote_setting_menu_get_light_status_failed);
			
			return;
		}
	}

	// 获取智能联动音频信息
	private void getExtDevDetail(){
		// Runs from handler message 2 and reads the linked audio alarm configuration.
		int fd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());
		if(fd == -1){
			T.showShort(getApplicationContext(), getResources().getText( R.string.cannot_set));
			return;
		}
		if(mfrmRemoteSettingMenuView.circleProgressBarView != null){
			getDataCount ++;
			mfrmRemoteSettingMenuView.circleProgressBarView.showProgressBar();
		}
		if(basicInformationfd != -1){
			BusinessController.getInstance().stopTaskEx(basicInformationfd);
			basicInformationfd = -1;
		}
		// Reuses the config created in onCreateFunc, or makes one if it is absent, because
		// parseExtDecDetail writes into this same object.
		if(alarmConfig == null){
			alarmConfig = new ExtDevAlarmConfig();
		}

		alarmConfig.setAlarm_type(1);
		// The reply is routed by basicInformationfd and parsed by parseExtDecDetail.
		basicInformationfd = BusinessController.getInstance().sdkGetConfigEx(fd , 1, 26,
				alarmConfig, messageCallBack);
		if(basicInformationfd == -1){
			T.showShort(getApplicationContext(),R.string.linkage_sound_function_get_failed) ;
			mfrmRemoteSettingMenuView.circleProgressBarView.hideProgressBar();
			return;
		}
		long fd_task = BusinessController.getInstance().startTask(basicInformationfd);
		if(fd_task != 0){
			mfrmRemoteSettingMenuView.circleProgressBarView.hideProgressBar();
			T.showShort(getApplicationContext(), R.string.linkage_sound_function_get_failed);
			
			return;
		}
	}

	/**
	 * Requests the per-channel alert plan flags from the device; the reply builds
	 * alertPlanChannels and shows or hides the alert plan row.
	 */
	private void getAlertPlanChannel(){
		if(host == null) {
			L.e("host == null");
			return;
		}
		int fd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());
		if(fd == -1){
			T.showShort(getApplicationContext(), getResources().getText( R.string.cannot_set));
			return;
		}

		if(mfrmRemoteSettingMenuView.circleProgressBarView != null){
			getDataCount ++;
			mfrmRemoteSettingMenuView.circleProgressBarView.showProgressBar();
		}
		if(getAlertPlanChannelsfd != -1){
			BusinessController.getInstance().stopTaskEx(getAlertPlanChannelsfd);
			getAlertPlanChannelsfd = -1;
		}

		// Stores the new handle so the reply can be matched by getAlertPlanChannelsfd.
		getAlertPlanChannelsfd = BusinessController.getInstance().sdkGetAlertChannelList( fd, messageCallBack);
		// Failure here is silent: no toast; the count falls back and the progress bar hides at 0.
		if(getAlertPlanChannelsfd == -1){
			decreaseGetDataCount();
			return;
		}
		long fd_task = BusinessController.getInstance().startTask(getAlertPlanChannelsfd);
		if(fd_task != 0){
			decreaseGetDataCount();
			return;
		}
	}

	/**
	 * Undoes one increment and hides the bar once no counted request remains. With two in flight,
	 * the first call leaves 1 and the bar stays, and the second leaves 0 and hides it.
	 */
	private void decreaseGetDataCount(){
		getDataCount --;
		if(mfrmRemoteSettingMenuView.circleProgressBarView != null && getDataCount == 0){
			mfrmRemoteSettingMenuView.circleProgressBarView.hideProgressBar();
		}
	}

	/**
	 * Reads the Host stored under the key "Host"; when the intent has no extras, host stays null.
	 */
	@Override
	protected void getBundleData() {
		Bundle bundle = getIntent().getExtras();
		if(bundle == null){
			return;
		}
		this.host = (Host) bundle.getSerializable("Host");
	}

	/**
	 *获取推送开关状态 
	 */
	private void getAlarmPushEnable(){
		// Reads the alarm push switch state; the reply's content.enabled sets the switch.
		if(host == null) {
			return;
		}
		int fd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());
		if(fd == -1){
			T.showShort(getApplicationContext(), getResources().getText( R.string.cannot_set));
			return;
		}
		
		if(mfrmRemoteSettingMenuView.circleProgressBarView != null){
			getDataCount ++;
			mfrmRemoteSettingMenuView.circleProgressBarView.showProgressBar();
		}
		if(getAlarmPushEnablefd != -1){
			BusinessController.getInstance().stopTask(getAlarmPushEnablefd);
			getAlarmPushEnablefd = -1;
		}
		
		// Type 0 selects the request sent here; the set in onClickAlarmPushEnable uses type 0 as
		// well.
		ConfigAlarmEnable enable = new ConfigAlarmEnable();
		enable.setType(0);
		// The reply is matched by getAlarmPushEnablefd and lowers getDataCount.
		getAlarmPushEnablefd = BusinessController.getInstance().sdkGetConfigEx(fd, 0, 2,
				enable, messageCallBack);
		if(getAlarmPushEnablefd == -1){
			T.showShort(getApplicationContext(), R.string.remote_setting_menu_get_alarm_push_failed);
			mfrmRemoteSettingMenuView.circleProgressBarView.hideProgressBar();
			return;
		}
		long fd_task = BusinessController.getInstance().startTask(getAlarmPushEnablefd);
		if(fd_task != 0){
			mfrmRemoteSettingMenuView.circleProgressBarView.hideProgressBar();
			T.showShort(getApplicationContext(), R.string.remote_setting_menu_get_alarm_push_failed);
			
			return;
		}
	}
	
	/**
	 * Sends the switch's new value to the device. This set does not touch getDataCount; its reply
	 * hides the bar directly and, on success, shows the value stored in alarmPushEnable.
	 */
	@Override
	public void onClickAlarmPushEnable(int alarmPushEnable) {
		MobclickAgent.onEvent(this, "android_remote_click_alarmpush_enable_switch", ViewMap.view(MfrmRemoteSettingMenuController.class));
		
		if(host == null) {
			return;
		}
		int fd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());
		if(fd == -1) {
			T.showShort(getApplicationContext(), getResources().getText( R.string.cannot_set));
			return;
		}
		if(mfrmRemoteSettingMenuView.circleProgressBarView != null){
			mfrmRemoteSettingMenuView.circleProgressBarView.showProgressBar();
		}

		// Stops any earlier set so the reply for an older tap cannot match.
		if(setAlarmPushEnablefd != -1){
			BusinessController.getInstance().stopTask(setAlarmPushEnablefd);
			setAlarmPushEnablefd = -1;
		}
		this.alarmPushEnable = alarmPushEnable;
		ConfigAlarmEnable enable = new ConfigAlarmEnable();
		enable.setType(0);
		enable.setEnable(alarmPushEnable);
		setAlarmPushEnablefd = BusinessController.getInstance().sdkSetconfigEx(fd, 0, 1,
				enable, messageCallBack);
		if(setAlarmPushEnablefd == -1){
			T.showShort(getApplicationContext(), getResources().getString(R.string.remote_setting_menu_set_alarm_push_failed));
			mfrmRemoteSettingMenuView.circleProgressBarView.hideProgressBar();
			return;
		}
		long fd_task = BusinessController.getInstance().startTask(setAlarmPushEnablefd);
		if(fd_task != 0){
			T.showShort(getApplicationContext(), getResources().getString(R.string.remote_setting_menu_set_alarm_push_failed));
			mfrmRemoteSettingMenuView.circleProgressBarView.hideProgressBar();
			return;
		}
	}

	/**
	 * Picks the opposite of the displayed state: when flag is true (some LED lit) every LED gets
	 * 0, otherwise every LED gets 100. lightState keeps the choice for the reply.
	 */
	@Override
	public void onClickLightSettingSwitch() {

		MobclickAgent.onEvent(this, "remote_smart_light_switch", ViewMap.view(MfrmRemoteSettingMenuController.class));
		
		if (flag) {
			lightState = LIGHT_OFF;
		} else {
			lightState = LIGHT_ON;
		}
		setLightStatus(lightState);
	}
	/**
	 * 智能灯光 设置灯光状态
	 * @param state
	 */
	private void setLightStatus(int state){
		// Sends one state to every LED, using the array from the last read.
		if (!NetUtils.isConnected(this)) {
			T.showShort(this, R.string.net_fail);
			return;
		}
		int fd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());
		if(fd == -1) {
			T.showShort(getApplicationContext(), getResources().getText( R.string.cannot_set));
			return;
		}
		if(mfrmRemoteSettingMenuView.circleProgressBarView != null){
			mfrmRemoteSettingMenuView.circleProgressBarView.showProgressBar();
		}
		
		if(setLightStatusfd != -1){
			BusinessController.getInstance().stopTaskEx(setLightStatusfd);
			setLightStatusfd = -1;
		}
		// Without a prior read, a blank LightStatus has a null LED array and the check below stops
		// the set.
		if(lightStatus == null) {
			lightStatus = new LightStatus();
		}
		// Every entry of the array from getLedvalue is overwritten with state, and both counts
		// take its length; a read of [100, 0, 0] with state 0 becomes [0, 0, 0] with count 3.
		int[] ledvalue = lightStatus.getLedvalue() ;
		if(ledvalue == null){ // 获取灯光状态失败
			T.showShort(this, R.string.remote_setting_menu_set_light_status_failed);
			if(mfrmRemoteSettingMenuView.circleProgressBarView != null){
				mfrmRemoteSettingMenuView.circleProgressBarView.hideProgressBar();
			}
			return;
		}
		for (int i = 0; i < ledvalue.length; i++) {
			ledvalue[i] = state;
		}
		lightStatus.setLedcnt(ledvalue.length);
		lightStatus.setLedvaluesize(ledvalue.length);
		// Handled in MessageNotify under setLightStatusfd, which hides the bar without touching
		// getDataCount.
		setLightStatusfd = BusinessController.getInstance().sdkSetconfigEx(fd, 0, 60,lightStatus, messageCallBack);
		if(setLightStatusfd == -1){
			T.showShort(getApplicationContext(), R.string.remote_setting_menu_set_light_status_failed);
			mfrmRemoteSettingMenuView.circleProgressBarView.hideProgressBar();
			return;
		}
		long fd_task = BusinessController.getInstance().startTask(setLightStatusfd);
		if(fd_task != 0){
			mfrmRemoteSettingMenuView.circleProgressBarView.hideProgressBar();
			T.showShort(getApplicationContext(), R.string.remote_setting_menu_set_light_status_failed);
			return;
		}
	}

	/**
	 * infraredLamStatus 0 sends 1 (on), and any other value sends 0.
	 */
	@Override
	public void onClickInfraredLampSwitch() {
		MobclickAgent.onEvent(this, "android_remote_click_infraredlamp_switch", ViewMap.view(MfrmRemoteSettingMenuController.class));
		setInfraredLamStatus(infraredLamStatus == 0?TURN_ON_STATUS:TURN_OFF_STATUS);
	}

	/**
	 * Maps the switch to 1 for enabled and 0 for disabled.
	 */
	@Override
	public void onClickOffAlarmEnable(boolean isOffAlarmEnable) {
		setOfflineAlarmEnable(isOffAlarmEnable?1:0);
	}
	
	/**
	 * Sends the requested lamp state; the reply decides what the switch finally shows.
	 */
	private void setInfraredLamStatus(int status){ // 1：开启红外灯， 0：关闭
		if (!NetUtils.isConnected(this)) {
			T.showShort(this, R.string.net_fail);
			return;
		}
		
		int fd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());
		if(fd == -1) {
			T.showShort(getApplicationContext(), getResources().getText( R.string.cannot_set));
			return;
		}
		if(mfrmRemoteSettingMenuView.circleProgressBarView != null){
			mfrmRemoteSettingMenuView.circleProgressBarView.showProgressBar();
		}
		
		if(setInfraredLamStatusfd != -1){
			BusinessController.getInstance().stopTaskEx(setInfraredLamStatusfd);
			setInfraredLamStatusfd = -1;
		}
		// A new para replaces the shared field; its enable value is read back when the reply
		// arrives.
		para = new ConfigCommonPara();
		para.setPara_type(7);
		para.setEnable(status);
		// Routed by setInfraredLamStatusfd; this set hides the bar on reply without changing
		// getDataCount.
		setInfraredLamStatusfd = BusinessController.getInstance().sdkSetconfigEx(fd, 0, 17,para, messageCallBack);
		if(setInfraredLamStatusfd == -1){
			T.showShort(getApplicationContext(), R.string.smart_camera_ext_dev_setting_fail);
			mfrmRemoteSettingMenuView.circleProgressBarView.hideProgressBar();
			return;
		}
		long fd_task = BusinessController.getInstance().startTask(setInfraredLamStatusfd);
		if(fd_task != 0){
			mfrmRemoteSettingMenuView.circleProgressBarView.hideProgressBar();
			T.showShort(getApplicationContext(),R.string.smart_camera_ext_dev_setting_fail);
			return;
		}
	}
	

	/**
	 * With more than one channel, opens the channel picker with the voice-upload-enabled channels
	 * and fromFlag 1; with one channel, opens the speech list directly at position 0. The two
	 * screens use different keys: "Host" and "channel" versus "host" and "channels".
	 */
	@Override
	public void onClickSpeechUpload() {

		MobclickAgent.onEvent(this, "remote_speech_upload", ViewMap.view(MfrmRemoteSettingMenuController.class));
		
		// An absent host or empty channel list stops here with a toast, before any index is used.
		if(host == null || host.getChannels() == null || host.getChannels().size() == 0){
			T.showShort(this, R.string.get_alert_channel_list_failed);
			return;
		}
		if (host.getChannels().size() > 1) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("Host", host);
			bundle.putSerializable("channel", (Serializable) audioChannels);
			bundle.putInt("fromFlag", 1);
			intent.putExtras(bundle);
			intent.setClass(MfrmRemoteSettingMenuController.this,
					MfrmAlertPlanChannelController.class);
			startActivity(intent);
		} else {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("host", host);
			bundle.putSerializable("channels", (Serializable) host.getChannels());
			bundle.putInt("channelPosition", 0);
			intent.putExtras(bundle);
			intent.setClass(MfrmRemoteSettingMenuController.this,
					MfrmSpeechListController.class);
			startActivity(intent);
		}
		
	}
	
	/**
	 * 系统配置
	 */
	@Override
	public void onClickSystemConfiguration() {
		// Opens system configuration with the Host; no check is made here on host being null.
		MobclickAgent.onEvent(this, "remote_system_setting", ViewMap.view(MfrmRemoteSettingMenuController.class));
		final Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("Host", host);
		intent.putExtras(bundle);
		intent.setClass(this,
				MfrmRemoteSettingSystemConfigurationController.class);
		MfrmRemoteSettingMenuController.this.startActivity(intent);
	}

	/**
	 * 远程录像配置
	 */
	@Override
	public void onClickRecordConfiguration() {
		MobclickAgent.onEvent(this, "remote_record_configuration", ViewMap.view(MfrmRemoteSettingMenuController.class));
		final Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("Host", host);
		intent.putExtras(bundle);
		intent.setClass(this,
				MfrmRemoteSettingRecordConfigurationController.class);
		MfrmRemoteSettingMenuController.this.startActivity(intent);

	}

	/**
	 * 网络配置
	 */
	@Override
	public void onClickNetworkConfiguration() {
		// Unlike the other rows, this one sends no analytics event before opening its screen.
		final Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("Host", host);
		intent.putExtras(bundle);
		intent.setClass(this,
				MfrmRemoteSettingNetworkConfigurationController.class);
		MfrmRemoteSettingMenuController.this.startActivity(intent);
	}

	/**
	 * 用户管理
	 */
	@Override
	public void onClickAccountConfiguration() {
		MobclickAgent.onEvent(this, "remote_user_manager", ViewMap.view(MfrmRemoteSettingMenuController.class));
		final Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("Host", host);
		intent.putExtras(bundle);
		intent.setClass(this, MfrmRemoteSettingUsersManageController.class);
		MfrmRemoteSettingMenuController.this.startActivity(intent);
	}

	/**
	 * 通道报警设置
	 */
	@Override
	public void onClickAlarmConfiguration() {
		MobclickAgent.onEvent(this, "remote_channel_alarm_enable", ViewMap.view(MfrmRemoteSettingMenuController.class));
		if(host == null) {
			return;
		}
		final Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("Host", host);
		intent.putExtras(bundle);
		intent.setClass(this, MfrmRemoteSettingAlarmConfigurationController.class);
		MfrmRemoteSettingMenuController.this.startActivity(intent);
	}

	/**
	 * 端口报警设置
	 */
	@Override
	public void onClickPortAlarmConfiguration() {
		// onCreateFunc sets this row's visibility only on the P2P path, so this guard also covers
		// hosts with no alarm inputs on other paths.
		MobclickAgent.onEvent(this, "android_remote_port_alarm_enable", ViewMap.view(MfrmRemoteSettingMenuController.class));
		if(host == null) {
			return;
		}
		if(host.getiAlarmInCount() <= 0){
			T.showShort(this, getResources()
					.getString(R.string.remote_setting_port_alarm_error));
			return;
		}
		final Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("Host", host);
		intent.putExtras(bundle);
		intent.setClass(this, MfrmRemoteSettingPortAlarmConfigurationController.class);
		MfrmRemoteSettingMenuController.this.startActivity(intent);
	}

	/**
	 * 通道设置管理
	 */
	@Override
	public void onClickChannelConfiguration() {
		// Multi-channel hosts go to the channel list with fromType 3, and single-channel hosts go
		// straight to channel 0's configuration. Both use request code 0, so onActivityResult
		// receives the returned caption or Host.
		MobclickAgent.onEvent(this, "remote_channel_manager", ViewMap.view(MfrmRemoteSettingMenuController.class));
		
		if(host == null || host.getChannels() == null || host.getChannels().size() == 0){
			T.showShort(this, R.string.get_alert_channel_list_failed);
			return;
		}
		if (host.getChannels().size() > 1) {
			final Intent intent = new Intent();
			final Bundle b = new Bundle();
			b.putSerializable("Host", host);
			b.putInt("fromType", 3);
			intent.putExtras(b);
			intent.setClass(this,
					MfrmRemoteSettingChanneiListController.class);
			startActivityForResult(intent, 0);
		} else {
			final Intent intent = new Intent(MfrmRemoteSettingMenuController.this,
					MfrmRemoteSettingChannelConfigurationController.class);
			final Bundle b = new Bundle();
			b.putSerializable("Host", host);
			b.putInt("position", 0);
			intent.putExtras(b);
			startActivityForResult(intent, 0);
		}
	}

	/**
	 * 返回按钮
	 */
	@Override
	public void onClickBack() {
		finish();
	}
	


	/**
	 * 报警联动
	 */
	@Override
	public void onClickAlarmLinkageManagement() {
		// Uses the first LinkInfo of type 4 in alarmConfig: if it is enabled, its name is the
		// current audio, otherwise the no-tone string. With entries [type 2, type 4 enabled
		// "bell"], "bell" is sent; with no type 4 entry or an empty name, the no-tone string is
		// sent.
		MobclickAgent.onEvent(this, "remote_linkage_management", ViewMap.view(MfrmRemoteSettingMenuController.class));
		String str = "";
		if(alarmConfig != null && alarmConfig.getInfo() != null) {
			for (int i = 0; i < alarmConfig.getInfo().size(); i++) {
				LinkInfo linkInfo = (LinkInfo) alarmConfig.getInfo().get(i);
				if (linkInfo.getType() == 4) {
					if (linkInfo.getEnable() == 1) {
						str = linkInfo.getName();
					} else {
						str = getResources().getString(R.string.audioRecordNoeTone);
					}
					break;
				}
			}
		}
		if(str == null || "".equals(str)) {
			str = getResources().getString(R.string.audioRecordNoeTone);
		}
		this.currentAudioName = str;
		Intent intent = new Intent(this, MfrmSmartAudioManageController.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("Host", host);
		bundle.putString("audioName", str);
		intent.putExtras(bundle);
		// Opened for a result; a resultCode of 2 carries the chosen audio back to
		// onActivityResult.
		startActivityForResult(intent, 0);
	}

	/**
	 * 格式化TF卡
	 */
	@Override
	public void onClickFormatCard() {
		MobclickAgent.onEvent(this, "remote_tfcard_format", ViewMap.view(MfrmRemoteSettingMenuController.class));
		// With a Host present, opens the card screen; otherwise a toast says the device is not
		// supported.
		if (host != null) {
			final Intent intent = new Intent(MfrmRemoteSettingMenuController.this, MfrmSmartDiskController.class);
			Bundle b = new Bundle();
			b.putSerializable("Host", host);
			intent.putExtras(b);
			startActivity(intent);
		} else {
			T.showShort(this, R.string.device_not_support);
		}
	}

	/**
	 * 警报计划
	 */
	@Override
	public void onClickAlertPlanManage() {
		MobclickAgent.onEvent(this, "remote_alert_paln", ViewMap.view(MfrmRemoteSettingMenuController.class));
		
		// Passes fromFlag 0, where onClickSpeechUpload passes 1, with the channels from the last
		// alert plan reply.
		Intent intent = new Intent(this, MfrmAlertPlanChannelController.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("Host", host);
		bundle.putSerializable("channel", (Serializable) alertPlanChannels);
		bundle.putInt("fromFlag", 0);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * Left empty; this screen handles task replies in MessageNotify.
	 */
	@Override
	public void MainNotifyFun(int fd, int msgType, String buf, int ret, Object object) {

	}

	/**
	 * Dispatches on resultCode, not requestCode: RESULT_OK (-1) carries a renamed channel caption,
	 * 0 a replacement Host, and 2 a newly chosen linked audio.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result without an Intent is ignored, so every case below can read extras from it.
		if(data == null) {
			return;
		}
		Bundle bundle = data.getExtras();
		switch (resultCode) {
			case RESULT_OK:
				int position = bundle.getInt("position");
				String strCaption = bundle.getString("strCaption");
				List<Channel> channels = host.getChannels();
				// Positions outside the channel list are ignored rather than thrown on.
				if (position >= 0 && position < channels.size()) {
					Channel channel = channels.get(position);
					channel.setStrCaption(strCaption);
				}
				break;
			case 0:
				// The replacement Host takes the place of the current one for all later requests
				// and screens.
				host = (Host) bundle.getSerializable("Host");
				break;
			case 2: // 联动音频
				RecordingAudioEx audioName =(RecordingAudioEx) bundle.getSerializable("recordingAudio");
				// Without a parsed config there is no LinkInfo to update, so the view label stays
				// unchanged too.
				if(audioName == null || alarmConfig == null || alarmConfig.getInfo() == null) {
					return;
				}
				mfrmRemoteSettingMenuView.setText(audioName.getAudioName());
				this.currentAudioName = audioName.getAudioName();
				for (int i = 0; i < alarmConfig.getInfo().size(); i++) {
					LinkInfo info = (LinkInfo) alarmConfig.getInfo().get(i);
					if (info.getType() == 4) {
						// Choosing the no-tone entry disables the type 4 link and any other name
						// enables it; the name is stored either way.
						if(currentAudioName.equals(getResources().getString(R.string.audioRecordNoeTone))) {
                            info.setEnable(0);
                        } else {
                            info.setEnable(1);
                        }
						info.setName(audioName.getAudioName());
						break;
					}
				}
				break;
				
		}
		
	}
	
	/**
	 * Fetches per-channel voice upload data for message 0. If the request cannot be built or
	 * started, the voice upload row is hidden and the counter is lowered, since no reply will
	 * come.
	 */
	private void getAudioChannelDetails(){
		if(host == null) {
			return;
		}
		int fd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());
		if(fd == -1){
			T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
			return;
		}

		if(mfrmRemoteSettingMenuView.circleProgressBarView != null){
			getDataCount ++;
			mfrmRemoteSettingMenuView.circleProgressBarView.showProgressBar();
		}

		if(getChannelDetailfd != -1){
			BusinessController.getInstance().stopTaskEx(getChannelDetailfd);
			getChannelDetailfd = -1;
		}

		// The reply carries three parallel arrays, which MessageNotify copies onto host's
		// channels.
		getChannelDetailfd = BusinessController.getInstance().sdkGetAudioChannelListEx(fd, messageCallBack);
		if(getChannelDetailfd == -1){
			mfrmRemoteSettingMenuView.setAudioView(false);
			decreaseGetDataCount();
			return;
		}
		long fd_task = BusinessController.getInstance()
				.startTask(getChannelDetailfd);
		if(fd_task != 0){
			mfrmRemoteSettingMenuView.setAudioView(false);
			decreaseGetDataCount();
			L.e("!startTask");
		}

	}

	/**
	 * Every task reply lands here; the fd is compared with each stored handle in turn and only the
	 * first match is handled. Counted fetches lower getDataCount first, while set requests hide
	 * the bar directly. Any parse error is caught at the end and only printed, leaving the view as
	 * it was.
	 */
	@Override
	public void MessageNotify(long fd, String buf, int arg1, int arg2) {
		try {
			if(fd == getAlarmPushEnablefd){
				getDataCount --;
				if(mfrmRemoteSettingMenuView.circleProgressBarView != null && getDataCount == 0){
					mfrmRemoteSettingMenuView.circleProgressBarView.hideProgressBar();
				}
				if(buf == null || "".equals(buf)){
					return;
				}
				JSONObject rootObj = new JSONObject(buf);
				// getInt throws when "ret" is absent, which ends in the catch at the bottom.
				int ret = rootObj.getInt("ret");
				if(ret == 0){
					JSONObject jsonObject = rootObj.getJSONObject("content");
					int alarmNotifyEnable = jsonObject.getInt("enabled");
					mfrmRemoteSettingMenuView.setPushEnable(alarmNotifyEnable);
				}else{
					// The toast appends the last error code in parentheses, as every failed reply
					// below does.
					int errorCode = BusinessController.getInstance().getLastErrorCode();
					T.showShort(getApplicationContext(), getResources().getString(R.string.remote_setting_menu_get_alarm_push_failed)+"("+errorCode+")");
				}
			}else if(fd == setAlarmPushEnablefd){
				//设置推送开关状态
				if(mfrmRemoteSettingMenuView.circleProgressBarView != null){
					mfrmRemoteSettingMenuView.circleProgressBarView.hideProgressBar();
				}
				if(buf == null || "".equals(buf)){
					return;
				}
				JSONObject rootObject = new JSONObject(buf);
				int ret = rootObject.getInt("ret");
				if(ret == 0){
                    // Shows the value stored before sending, because this reply is not read for
                    // the new state.
                    mfrmRemoteSettingMenuView.setAlarmPushEnableStatus(this.alarmPushEnable);
				}else{
					int errorCode = BusinessController.getInstance().getLastErrorCode();
					T.showShort(getApplicationContext(), getResources().getString(R.string.remote_setting_menu_set_alarm_push_failed)+"("+errorCode+")");
				}
			}else if(fd == basicInformationfd){
				getDataCount --;
				if(mfrmRemoteSettingMenuView.circleProgressBarView != null && getDataCount == 0){
					mfrmRemoteSettingMenuView.circleProgressBarView.hideProgressBar();
				}
				if(buf == null || "".equals(buf)){
					return;
				}
				
				// parseExtDecDetail returns false for a non-zero ret or a missing field, which
				// triggers this toast.
				if(!parseExtDecDetail(buf)){
					int errorCode = BusinessController.getInstance().getLastErrorCode();
					T.showShort(getApplicationContext(), getResources().getString(R.string.linkage_sound_function_get_failed)+"("+errorCode+")");
				}
				
			}else if(fd == getChannelDetailfd){
				getDataCount --;
				if(mfrmRemoteSettingMenuView.circleProgressBarView != null && getDataCount == 0){
					mfrmRemoteSettingMenuView.circleProgressBarView.hideProgressBar();
				}
				if(buf == null || "".equals(buf)){
					L.e("MessageNotify buf == null");
					return;
				}
				JSONObject rooObj = new JSONObject(buf);
				// A reply without "ret" is treated like a failure and hides the voice upload row.
				if(rooObj.has("ret")){
					int ret = rooObj.optInt("ret");
					
					if (ret == 0) {
						JSONObject jsonObject = rooObj.getJSONObject("content");
						JSONArray audio_alert_jsonArray = jsonObject.getJSONArray("voice_upload"); // 语音广播上传
						JSONArray audio_type_jsonArray = jsonObject.getJSONArray("audio_format"); // 语音广播格式
						JSONArray resolution_jsonArray = jsonObject.getJSONArray("package_format"); // ipc上传码率
						List<Channel> channelList = null;
						channelList = this.host.getChannels();
						// Each of the three arrays is applied over the shorter of itself and the
						// channel list, so extra entries on either side are skipped. One channel
						// with four values sets only channel 0; four channels with two values set
						// channels 0 and 1.
						if(channelList.size()<audio_alert_jsonArray.length()){ // ipc设备视频通道可能只有1个
							for (int i = 0; i < channelList.size(); i++) {
								channelList.get(i).setVoiceUploadEnable((Integer) audio_alert_jsonArray.opt(i));
							}
						}else{
							for (int i = 0; i < audio_alert_jsonArray.length(); i++) {
								channelList.get(i).setVoiceUploadEnable((Integer) audio_alert_jsonArray.opt(i));
							}
						}
						if(channelList.size()<audio_type_jsonArray.length()){
							for (int i = 0; i < channelList.size(); i++) {
								channelList.get(i).setVoiceType((Integer) audio_type_jsonArray.opt(i));
							}
						}else{
							for (int i = 0; i < audio_type_jsonArray.length(); i++) {
								channelList.get(i).setVoiceType((Integer) audio_type_jsonArray.opt(i));
							}
						}
						if(channelList.size()<resolution_jsonArray.length()){
							for (int i = 0; i < channelList.size(); i++) {
								channelList.get(i).setBoxPackage((Integer) resolution_jsonArray.opt(i));
							}
						}else{
							for (int i = 0; i < resolution_jsonArray.length(); i++) {
								channelList.get(i).setBoxPackage((Integer) resolution_jsonArray.opt(i));
							}
						}
						
						// Keeps only channels whose voice upload flag is 1; the row is shown only
						// if at least one remains.
						audioChannels = setChannelInfoByHost();
						if (audioChannels.size() > 0) {
							mfrmRemoteSettingMenuView.setAudioView(true); // 可以设置语音上传
						}
					} else if(ret == -2) { //不支持语音上传
						L.e("暂不支持语音上传");
						mfrmRemoteSettingMenuView.setAudioView(false); // 不可以设置语音上传
					} else {
						mfrmRemoteSettingMenuView.setAudioView(false); // 不可以设置语音上传
					}
				}else{
					mfrmRemoteSettingMenuView.setAudioView(false); // 不可以设置语音上传
				}
			}else if(fd == getAlertPlanChannelsfd){
				getDataCount --;
				if(mfrmRemoteSettingMenuView.circleProgressBarView != null && getDataCount == 0){
					mfrmRemoteSettingMenuView.circleProgressBarView.hideProgressBar();
				}
				if(buf == null || "".equals(buf)){
					mfrmRemoteSettingMenuView.setAlartPlanView(false); // 不可以设置报警计划
					return;
				}
				JSONObject rooObj  = new JSONObject(buf);
				if(rooObj.has("ret")){
					if(rooObj.getInt("ret") == 0){
						JSONObject jsonObject = rooObj.getJSONObject("content");
						// state holds one alert plan flag per channel.
						JSONArray jsonArray = jsonObject.getJSONArray("state");
						List<Channel> channelList = null;
						channelList = this.host.getChannels();
						List<Channel> tempChannels = new ArrayList<Channel>();
						// Same shorter-length rule as the voice upload reply; channels whose flag
						// is 1 are collected.
						if(channelList.size()>jsonArray.length()){
							for(int j = 0 ; j < jsonArray.length() ; j++){
								channelList.get(j).setAlertPlanEnable((Integer) jsonArray.get(j));
								if(channelList.get(j).getAlertPlanEnable()==1){
									tempChannels.add(channelList.get(j));
								}
								
							}
						}else{
							for(int j = 0 ; j < channelList.size() ; j++){
								channelList.get(j).setAlertPlanEnable((Integer) jsonArray.get(j));
								if(channelList.get(j).getAlertPlanEnable()==1){
									tempChannels.add(channelList.get(j));
								}
								
							}
						}
						// The alert plan item appears when at least one channel is enabled.
						if(tempChannels.size()>0){
							mfrmRemoteSettingMenuView.setAlartPlanView(true);
						}else{
							mfrmRemoteSettingMenuView.setAlartPlanView(false);
						}
						// Replaced on every successful reply, so the alert plan screen gets the
						// latest enabled set.
						alertPlanChannels = tempChannels ;
					}else{
						// The error code is read here but is not shown to the user.
						BusinessController.getInstance().getLastErrorCode();
						mfrmRemoteSettingMenuView.setAlartPlanView(false);
					}
				}else{
					mfrmRemoteSettingMenuView.setAlartPlanView(false); // 不可以设置报警计划
				}
				
			}
			else if(fd == getLightStatusfd){
				getDataCount --;
				if(mfrmRemoteSettingMenuView.circleProgressBarView != null && getDataCount == 0){
					mfrmRemoteSettingMenuView.circleProgressBarView.hideProgressBar();
				}
				if(buf == null || "".equals(buf)){
					return;
				}
				JSONObject rooObject = new JSONObject(buf);
				int ret = rooObject.getInt("ret");
				if(ret == 0){
					JSONObject jsonObject = rooObject.getJSONObject("content");
					// The LED array is sized by ledcnt and filled from ledvalue; ledcnt 3 with [0,
					// 100, 0] gives one lit LED, so flag becomes true.
					int ledcnt = jsonObject.getInt("ledcnt");
					lightStatus.setLedcnt(ledcnt);
					int[] ledvalue = new int[ledcnt];
					JSONArray jsonArray = jsonObject.getJSONArray("ledvalue");
					for (int i = 0; i < jsonArray.length(); i++) {
						ledvalue[i] = (Integer) jsonArray.get(i);
					}
					lightStatus.setLedvalue(ledvalue);
					lightStatus.setLedvaluesize(ledvalue.length);
					int isOnLightNum = 0; // 开灯数目
					for(int i = 0 ; i < ledvalue.length ; i++){
						if(ledvalue[i] == SET_LIGHT_STATUS_ON){
							isOnLightNum += 1;
						}
					}
					if(isOnLightNum == 0){
						flag = false;
					}else{
						flag = true;
					}
					mfrmRemoteSettingMenuView.setLightSettingSwitchStatus(flag);
				}else{
					int errorCode = BusinessController.getInstance().getLastErrorCode();
					T.showShort(getApplicationContext(), getResources().getString(R.string.remote_setting_menu_get_light_status_failed)+"("+errorCode+")");
				}
			}else if(fd == setLightStatusfd){
				//设置灯光状态
				if(mfrmRemoteSettingMenuView.circleProgressBarView != null){
					mfrmRemoteSettingMenuView.circleProgressBarView.hideProgressBar();
				}
				if(buf == null || "".equals(buf)){
					return;
				}
				JSONObject rooObject = new JSONObject(buf);
				int ret = rooObject.getInt("ret");
				if(ret == 0){
					// On success flag follows the requested lightState, so the next tap sends the
					// opposite of this request.
					if(lightState == LIGHT_ON){
						flag = true ;
					}else{
						flag = false;
					}
					mfrmRemoteSettingMenuView.setLightSettingSwitchStatus(flag);
				}else{
					// On failure the local LED values are reset to match the unchanged flag, so
					// the next tap starts from the state shown.
					int[] ledvalue = lightStatus.getLedvalue();
					for (int i = 0; i < ledvalue.length; i++) {
						if(flag){
							ledvalue[i] = SET_LIGHT_STATUS_ON;
						}else{
							ledvalue[i] = SET_LIGHT_STATUS_OFF;
						}
					}
					lightStatus.setLedcnt(ledvalue.length);
					lightStatus.setLedvaluesize(ledvalue.length);
					int errorCode = BusinessController.getInstance().getLastErrorCode();
					T.showShort(getApplicationContext(), getResources().getString(R.string.remote_setting_menu_set_light_status_failed)+"("+errorCode+")");
				}
			}
			else if(fd == getInfraredLamStatusfd){
				getDataCount --;
				if(mfrmRemoteSettingMenuView.circleProgressBarView != null && getDataCount == 0){
					mfrmRemoteSettingMenuView.circleProgressBarView.hideProgressBar();
				}
				if(buf == null || "".equals(buf)){
					return;
				}
				JSONObject rooObject = new JSONObject(buf);
				if(rooObject.has("ret")){
					int ret = rooObject.getInt("ret");
					if(ret == 0){
						JSONObject jsonObject = rooObject.getJSONObject("content");
						int alarmNotifyEnable = jsonObject.getInt("enable");
						// The read value becomes the basis for the next tap's request.
						infraredLamStatus = alarmNotifyEnable ;
						mfrmRemoteSettingMenuView.updateRedLightEnable(alarmNotifyEnable);
					}else{
						int errorCode = BusinessController.getInstance().getLastErrorCode();
						T.showShort(getApplicationContext(), getResources().getString(R.string.remote_setting_menu_get_infrared_lamp_status_failed)+"("+errorCode+")");
					}
				}
			}
			else if(fd == setInfraredLamStatusfd){
				//设置红外灯状态
				if(mfrmRemoteSettingMenuView.circleProgressBarView != null){
					mfrmRemoteSettingMenuView.circleProgressBarView.hideProgressBar();
				}
				if(buf == null || "".equals(buf)){
					return;
				}
				JSONObject rooObject = new JSONObject(buf);
				if(rooObject.has("ret")){
					int ret = rooObject.getInt("ret");
					if(ret == 0){
						// On success the requested value becomes current. On failure the switch
						// gets the opposite of the request, which is the state before the tap.
						infraredLamStatus = para.getEnable();
						mfrmRemoteSettingMenuView.updateRedLightEnable(infraredLamStatus);
					}else{
						int status = para.getEnable() == TURN_ON_STATUS?TURN_OFF_STATUS:TURN_ON_STATUS;
						mfrmRemoteSettingMenuView.updateRedLightEnable(status);
						int errorCode = BusinessController.getInstance().getLastErrorCode();
						T.showShort(getApplicationContext(), getResources().getString(R.string.smart_camera_ext_dev_setting_fail)+"("+errorCode+")");
					}
				}
			}else if(fd == getVigilanceEnablefd){ 
				//报警布防
				if(mfrmRemoteSettingMenuView.circleProgressBarView != null){
					mfrmRemoteSettingMenuView.circleProgressBarView.hideProgressBar();
				}
				if(buf == null || "".equals(buf)){
					getOldVigilance();
					return;
				}
				JSONObject rooObject = new JSONObject(buf);
				if(rooObject.has("ret")){
					int ret = rooObject.getInt("ret");
					if(ret == 0){
						JSONObject jsonObject = rooObject.getJSONObject("content");
						JSONArray jsonArrayValue = jsonObject.getJSONArray("value_list");
						JSONArray jsonArrayID = jsonObject.getJSONArray("id_list");
						// value_list and id_list are read by index in parallel, with value_list's
						// length bounding the loop.
						for(int i = 0 ; i < jsonArrayValue.length() ; i++){
							int ID = jsonArrayID.getInt(i);
							int value = jsonArrayValue.optInt(i);
							if(ID == 18){
								if(value == 0) {//报警布防关闭
									mfrmRemoteSettingMenuView.setAudioView(false); // 语音上传
									mfrmRemoteSettingMenuView.setAlartPlanView(false); // 报警计划
								}else{
									// 其他，直接用老的配置信息
									getOldVigilance();
								}
							}
						}
					}else{
						// 其他，直接用老的配置信息
						getOldVigilance();
					}
				}else{
					// 其他，直接用老的配置信息
					getOldVigilance();
				}
			}else if(fd == getOfflineAlarmEnablefd){
				// 获取设备离线消息推送消息
				getDataCount --;
				// Lowers the count raised in getOfflineAlarmEnable; the reply's offlineAlarmEnable
				// sets the switch.
				if(mfrmRemoteSettingMenuView.circleProgressBarView != null && getDataCount == 0){
					mfrmRemoteSettingMenuView.circleProgressBarView.hideProgressBar();
				}
				if(buf == null || "".equals(buf)){
					return;
				}
				JSONObject rooObject = new JSONObject(buf);
				int ret = rooObject.getInt("ret");
				if(ret == 0){
					JSONObject jsonObject = rooObject.getJSONObject("content");
					int enabled = jsonObject.getInt("offlineAlarmEnable");
					mfrmRemoteSettingMenuView.setOfflineAlarmEnable(enabled);
				}else{
					int errorCode = BusinessController.getInstance().getLastErrorCode();
					T.showShort(getApplicationContext(), getResources().getString(R.string.remote_setting_menu_get_offline_alarm_enable_failed)+"("+errorCode+")");
				}
			}else if(fd == setOfflineAlarmEnablefd){
				// 设置设备离线消息推送消息
				getDataCount --;
				// Lowers the count raised in setOfflineAlarmEnable and shows the value the device
				// returns rather than the requested one.
				if(mfrmRemoteSettingMenuView.circleProgressBarView != null && getDataCount == 0){
					mfrmRemoteSettingMenuView.circleProgressBarView.hideProgressBar();
				}
				if(buf == null || "".equals(buf)){
					return;
				}
				JSONObject rooObject = new JSONObject(buf);
				int ret = rooObject.getInt("ret");
				if(ret == 0){
					JSONObject jsonObject = rooObject.getJSONObject("content");
					int enabled = jsonObject.getInt("offlineAlarmEnable");
					mfrmRemoteSettingMenuView.setOfflineAlarmEnable(enabled);
				}else{
					int errorCode = BusinessController.getInstance().getLastErrorCode();
					T.showShort(getApplicationContext(), getResources().getString(R.string.remote_setting_menu_set_offline_alarm_enable_failed)+"("+errorCode+")");
				}
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}

	}

	/**
	 * Returns the channels whose voice upload flag is 1. It returns null when host is null or has
	 * no channels, and an empty list when none are enabled.
	 */
	private List<Channel> setChannelInfoByHost() {
		if(this.host == null){
			return null;
		}
		if (this.host.getChannels().size() <= 0) { // 通道信息为空
			return null;
		}
		List<Channel> channels = new ArrayList<Channel>();
		for (int i = 0; i < this.host.getChannels().size(); i++) {
			if (this.host.getChannels().get(i).getVoiceUploadEnable() == 1) {
				channels.add(this.host.getChannels().get(i));
			}
		}
		return channels;
	}
	
    /**
     * Fills alarmConfig from the reply: top-level flags, a new LinkInfo list replacing the old
     * one, and a time segment with its day list, then hands the config to the view. Returns false
     * if alarmConfig is null, ret is not 0, or a JSONException comes from a missing or mistyped
     * field.
     */
    private Boolean parseExtDecDetail(String buf){
		
		if(alarmConfig == null){
			return false;
		}
		try {
			JSONObject jsonObject = new JSONObject(buf);
			if(jsonObject.getInt("ret") !=0 ){
				return false;
			}
			jsonObject = jsonObject.getJSONObject("content");
			
			if(jsonObject == null){
				return false;
			}
			
			alarmConfig.setAlarm_enable(jsonObject.getInt("alarm_enable"));
			alarmConfig.setAlarm_type(jsonObject.getInt("alarm_type"));
			alarmConfig.setDisarm_enable(jsonObject.getInt("disarm_enable"));
			alarmConfig.setTemp_up(jsonObject.getInt("temp_up"));
			JSONArray jsonArray = jsonObject.getJSONArray("LinkInfo");
			if(jsonArray == null){
				return false;
			}
			
			// Each reply builds a fresh list, so links from an earlier reply do not pile up.
			List<LinkInfo> infos = new ArrayList<LinkInfo>();
			for (int i = 0; i < jsonArray.length(); i++) {
				LinkInfo info = new LinkInfo();
				JSONObject jsonObj = jsonArray.getJSONObject(i);
				if(jsonObj == null){
					continue;
				}
				info.setType(jsonObj.getInt("type"));
				info.setId(jsonObj.getInt("id"));
				info.setEnable(jsonObj.getInt("enable"));
				info.setName(jsonObj.getString("name"));
				infos.add(info);
			}
			// The new links are stored before time_seg is parsed, so a failure after this point
			// leaves them in place while the method returns false.
			alarmConfig.setInfo(infos);
			jsonObject = jsonObject.getJSONObject("time_seg");
			if(jsonObject == null){
				return false;
			}
			
			alarmTimeSegment = new AlarmTimeSegment();
			alarmTimeSegment.setStart_hour(jsonObject.getInt("start_hour"));
			alarmTimeSegment.setStart_minute(jsonObject.getInt("start_minute"));
			alarmTimeSegment.setStart_second(jsonObject.getInt("start_second"));
			alarmTimeSegment.setStop_hour(jsonObject.getInt("stop_hour"));
			alarmTimeSegment.setStop_minute(jsonObject.getInt("stop_minute"));
			alarmTimeSegment.setStop_second(jsonObject.getInt("stop_second"));
			JSONArray jsonArray2 = jsonObject.getJSONArray("day_list");
			if(jsonArray2 == null){
				return false;
			}
			
			// Copies every day entry in order into an int array sized to the reply.
			int[] day_list = new int[jsonArray2.length()];
			for (int i = 0; i < jsonArray2.length(); i++) {
				day_list[i] = jsonArray2.getInt(i);
			}
			alarmTimeSegment.setDay_list(day_list);
			alarmConfig.setTime_seg(alarmTimeSegment);
			// The view is updated only after every field has parsed.
			mfrmRemoteSettingMenuView.initDevConfig(alarmConfig);
			return true;
			
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}


	/**
	 * Ends the analytics page and session begun in onResume.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		//umeng
		  MobclickAgent.onPageEnd("远程配置-菜单"); //统计页面
		  MobclickAgent.onPause(this);
		  // Resets the delay slot count so later scheduling starts again from 200 ms.
		  requestIndex = 0;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops each pending task that has a handle and sets the handle back to -1.
		if(getAlarmPushEnablefd != -1){
			BusinessController.getInstance().stopTask(getAlarmPushEnablefd);
			getAlarmPushEnablefd = -1;
		}

		if(setAlarmPushEnablefd != -1){
			BusinessController.getInstance().stopTask(setAlarmPushEnablefd);
			setAlarmPushEnablefd = -1;
		}
		if(basicInformationfd != -1){
			BusinessController.getInstance().stopTask(basicInformationfd);
			basicInformationfd = -1;
		}
		
		if(getAlertPlanChannelsfd != -1){
			BusinessController.getInstance().stopTaskEx(getAlertPlanChannelsfd);
			getAlertPlanChannelsfd = -1;
		}
		if(getChannelDetailfd != -1){
			BusinessController.getInstance().stopTaskEx(getChannelDetailfd);
			getChannelDetailfd = -1;
		}
		if(getVigilanceEnablefd != -1){
			BusinessController.getInstance().stopTaskEx(getVigilanceEnablefd);
			getVigilanceEnablefd = -1;
		}
		
		if(getOfflineAlarmEnablefd != -1){
			BusinessController.getInstance().stopTaskEx(getOfflineAlarmEnablefd);
			getOfflineAlarmEnablefd = -1;
		}
		if(setOfflineAlarmEnablefd != -1){
			BusinessController.getInstance().stopTaskEx(setOfflineAlarmEnablefd);
			setOfflineAlarmEnablefd = -1;
		}
		
		// Queued staggered messages are removed before the handler is set to null, so no queued
		// fetch runs after the screen is destroyed.
		handler.removeCallbacksAndMessages(null);
		handler = null;
	}
	
	/**
	 * Maps message codes to fetches: 0 voice upload channels, 1 alert plan channels, 2 linked
	 * audio configuration, 3 light state, 4 infrared lamp; other codes are ignored.
	 */
	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what == 0){
				getAudioChannelDetails();
			}else if(msg.what == 1){
				getAlertPlanChannel() ;
			}else if (msg.what == 2) {
				getExtDevDetail();
			}else if(msg.what == 3){ // 智能灯光
				getLightStatus();
			}else if(msg.what == 4){ // 红外灯
				getInfraredLamStatus();
			}

		}
	}
}
