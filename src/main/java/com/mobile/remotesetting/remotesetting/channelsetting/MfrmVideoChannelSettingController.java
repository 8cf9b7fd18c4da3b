/*
 * Backs a per-channel remote settings menu. It reads a Host and Channel from the launch bundle and
 * picks the menu rows to show from connection type, device type and firmware version checks. It
 * fills those rows by starting asynchronous BusinessController tasks. Each task handle sits in its
 * own long field, -1 when idle, and MessageNotify routes each JSON reply by comparing its file id
 * with those fields. Start-up reads are spaced through MyHandler, one DELAYTIME step apart, while
 * getDataCount counts open reads so the shared progress bar hides when the last one answers.
 * Switch handlers send set requests whose replies update the view, and the other click handlers
 * open further settings screens with the host in a bundle.
 */
package com.mobile.remotesetting.remotesetting.channelsetting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.common.po.AbilityAssemble;
import com.mobile.common.po.AlarmTimeSegment;
import com.mobile.common.po.ConfigAlarmEnable;
import com.mobile.common.po.ConfigCommonPara;
import com.mobile.common.po.ConfigOsdInfo;
import com.mobile.common.po.ConfigVideoFlip;
import com.mobile.common.po.DeviceAbility;
import com.mobile.common.po.DeviceCharSet;
import com.mobile.common.po.ExtDevAlarmConfig;
import com.mobile.common.po.LightStatus;
import com.mobile.common.po.LinkInfo;
import com.mobile.common.po.RecordingAudioEx;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.remotesetting.R;
import com.mobile.remotesetting.remotesetting.MfrmRemoteSettingPortAlarmConfigurationController;
import com.mobile.remotesetting.remotesetting.MfrmRemoteSettingSystemConfigurationController;
import com.mobile.remotesetting.remotesetting.RsMfrmRemoteSettingChanneiListController;
import com.mobile.remotesetting.remotesetting.RsMfrmRemoteSettingChannelConfigurationController;
import com.mobile.remotesetting.remotesetting.RsMfrmRemoteSettingRecordConfigurationController;
import com.mobile.remotesetting.remotesetting.RsMfrmRemoteSettingUsersManageController;
import com.mobile.remotesetting.remotesetting.alertball.MfrmAlertPlanChannelController;
import com.mobile.remotesetting.remotesetting.alertball.MfrmSpeechListController;
import com.mobile.remotesetting.remotesetting.base.ARouterInterface;
import com.mobile.remotesetting.remotesetting.base.BaseController;
import com.mobile.remotesetting.remotesetting.channelsetting.facealarm.FaceAlarmEnableController;
import com.mobile.remotesetting.remotesetting.channelsetting.facecontrol.FaceLibraryInfo;
import com.mobile.remotesetting.remotesetting.channelsetting.facecontrol.MfrmFaceDeploymentController;
import com.mobile.remotesetting.remotesetting.macro.Enum.ConnType;
import com.mobile.remotesetting.remotesetting.macro.Enum.DevType;
import com.mobile.remotesetting.remotesetting.smartcamera.RsMfrmSmartAudioManageController;
import com.mobile.remotesetting.remotesetting.smartcamera.RsMfrmSmartDiskController;
import com.mobile.remotesetting.remotesetting.util.CheckWgVersionUtil;
import com.mobile.remotesetting.remotesetting.util.L;
import com.mobile.remotesetting.remotesetting.util.NetUtils;
import com.mobile.remotesetting.remotesetting.util.T;
import com.mobile.remotesetting.remotesetting.youmeng.ViewMap;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.util.EnumUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MfrmVideoChannelSettingController extends BaseController
		implements MfrmVideoChannelSettingView.MfrmChannelSettingViewDelegate {

	/**
	 * View that renders the menu rows and owns rsCircleProgressBarView; request methods show or
	 * hide that bar, and MessageNotify pushes parsed results into this view.
	 */
	private MfrmVideoChannelSettingView mfrmVideoChannelSettingView;
	/**
	 * Queue for the staggered start-up reads; created in onCreateFunc, and in onDestroy its
	 * pending messages are removed before it is set to null.
	 */
	private Handler handler;
	/**
	 * Router-provided service used for logon handles, connection type, host records and the host
	 * list refresh; looked up through ARouter wherever it is still null.
	 */
	private ARouterInterface aRouterInterface;

	// 获取通道详细信息
	private long getChannelDetailfd = -1;
	// 获取报警计划支持通道列表
	private long getAlertPlanChannelsfd = -1;
	/**
	 * Channels whose voiceUploadEnable is 1 after the audio channel reply, cut down to just the
	 * current channel when that channel is among them.
	 */
	private List<Channel> audioChannels = new ArrayList<Channel>();
	/**
	 * Count of start-up reads scheduled so far; each new one is posted requestIndex * DELAYTIME ms
	 * ahead, so three scheduled reads fire at 200, 400 and 600 ms. onPause resets it to 0.
	 */
	private int requestIndex;

	/**
	 * Channels whose alert plan state is 1 in the last alert plan reply; empty until that reply
	 * arrives, and handed to the alert plan screen as is.
	 */
	private List<Channel> alertPlanChannels = new ArrayList<Channel>();

	/**
	 * Milliseconds between two consecutive scheduled start-up reads.
	 */
	private static final int DELAYTIME = 200;
	/**
	 * Read from the launch bundle with default 1, and only forwarded to the face deployment
	 * screen.
	 */
	private int IsChina;

	/**
	 * Device under configuration, deserialized from the launch bundle; replaced when a child
	 * screen returns RESULT_CANCELED with a Host extra.
	 */
	private Host host;
	/**
	 * Channel under configuration; its iNum picks the row checks, and iNum + 1 is the channel
	 * number sent for rename and flip.
	 */
	private Channel channel;

	// 获取告警状态支持
	private long getAlarmPushEnablefd = -1;
	// 设置告警状态支持
	private long setAlarmPushEnablefd = -1;
	/**
	 * Value last requested by onClickAlarmPushEnable; the view shows it only after the set reply
	 * reports ret 0, because that reply carries no state of its own.
	 */
	private int alarmPushEnable;

	// 获取开关量报警 声音大小/ 报警联动输出类型
	private long basicInformationfd = -1;

	// 开关量输出联动信息
	private ExtDevAlarmConfig alarmConfig = null;
	// 开关量输出 时间段
	private AlarmTimeSegment alarmTimeSegment = null;
	/**
	 * Linkage audio name given to the audio manager screen; its result with resultCode 2 replaces
	 * it.
	 */
	private String currentAudioName;

	// 获取灯光等状态
	private LightStatus lightStatus = null;

	// 正在进行中的获取请求数，归零时隐藏进度条
	private int getDataCount = 0;

	/**
	 * Left empty; task results for this screen are handled in MessageNotify.
	 */
	@Override
	public void MainNotifyFun(int msg, int error, String pos, int width, Object userdata) {

	}


	/**
	 * Runs the read that matches each posted what code: 0 audio channels, 1 alert plan channels, 2
	 * switch alarm config, 3 light status, 4 infrared lamp. Code 1001, posted after a successful
	 * rename, asks the router service to refresh the host list and play view with argument 1.
	 */
	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (msg.what == 0) {
				getAudioChannelDetails();
			} else if (msg.what == 1) {
				getAlertPlanChannel();
			} else if (msg.what == 2) {
				getExtDevDetail();
			} else if (msg.what == 3) {
				getLightStatus();
			} else if (msg.what == 4) {
				getInfraredLamStatus();
			} else if (msg.what == 1001) {
				if (aRouterInterface == null) {
					aRouterInterface = (ARouterInterface) ARouter.getInstance().build("/app/ARouterInterfaceManager").navigation();
				}
				// The router service is fetched here too if still null, since this message arrives
				// after a rename reply, not during onCreateFunc.
				aRouterInterface.updateHostListAndVideoPlayView(1);
			}
		}
	}

	/**
	 * Binds the view, then for a P2P host chooses rows from device type, alarm input count and
	 * firmware version checks, and starts or schedules the reads that fill them. For a DDNS host
	 * it only adjusts the smart camera view and hides offline alarm. initData is called last
	 * whatever the connection type.
	 */
	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_video_channel_setting_controller);
		mfrmVideoChannelSettingView = (MfrmVideoChannelSettingView) findViewById(R.id.remote_setting_menu_view);
		mfrmVideoChannelSettingView.setDelegate(this);
		handler = new MyHandler();
		requestIndex = 0;

		if (aRouterInterface == null) {
			aRouterInterface = (ARouterInterface) ARouter.getInstance().build("/app/ARouterInterfaceManager").navigation();
		}

		// 设备连接类型
		int connType = aRouterInterface.getHostConnectType(host.getStrId());

		// The connection type here comes from the router service and is compared with
		// EnumUtil.ConnType, while the vigilance choice below uses host.getiConnType() against the
		// local ConnType enum.
		if ((host != null) && (connType == EnumUtil.ConnType.P2P.getValue())) {
			// The record configuration row appears only for a smart camera whose host reports
			// recording enabled; any other device type hides it.
			if (host.getiDevTypeId() == DevType.SmartCamera.getValue()) {
				// 先判断是否支持录像回放
				if(host.isRecordEnable()){
					mfrmVideoChannelSettingView.isShowRecordConfigurationRl(true);
				}else{
					mfrmVideoChannelSettingView.isShowRecordConfigurationRl(false);
				}

			} else {
				mfrmVideoChannelSettingView.isShowRecordConfigurationRl(false);
			}

			// The port alarm row needs at least one alarm input; onClickPortAlarmConfiguration
			// checks the same count again before opening its screen.
			if (host.getiAlarmInCount() <= 0) {
				mfrmVideoChannelSettingView.setPortAlarmConfigurationRlView(false);
			} else {
				mfrmVideoChannelSettingView.setPortAlarmConfigurationRlView(true);
			}
			mfrmVideoChannelSettingView.remotesettingMenuTxt(host);
			// The format card row starts hidden, and only the smart camera version check below can
			// show it.
			mfrmVideoChannelSettingView.setFormatCardView(false);

			// 获取告警状态
			getAlarmPushEnable();

			// The alarm push and offline alarm reads start at once, not through the handler, so
			// each adds to getDataCount straight away.
			getOfflineAlarmEnable();

			// Whether the SDK reports the newer protocol, together with a P2P host connection,
			// decides which vigilance path runs for devices other than smart cameras.
			boolean sdkGetSupportNewWgProtocol = aRouterInterface.isNewWgProtocol(host.getStrId());

			// For any device but a smart camera, a P2P host on the old protocol goes straight to
			// the version-based audio and alert plan checks. Any other host first runs the device
			// ability query, which falls back to those same checks.
			if (host.getiDevTypeId() != DevType.SmartCamera.getValue()) {
				//旧协议固件版本的
				if((host.getiConnType() == ConnType.P2P.getValue())&& !sdkGetSupportNewWgProtocol){

					getOldVigilance();

				}else{
					//新协议固件版本的
					getHostNewVigilanceEnable();

				}
			}

			// Smart cameras never show the audio, alert plan or network rows; each of their extra
			// rows hangs on one firmware version check, and when supported a delayed read is
			// scheduled through the handler.
			if(host.getiDevTypeId() == DevType.SmartCamera.getValue()){
				mfrmVideoChannelSettingView.setAudioView(false);
				mfrmVideoChannelSettingView.setAlartPlanView(false);

				// 隐藏网络设置项
				mfrmVideoChannelSettingView.setNetWorkView(false);

				// 智能小机抓拍  开关量报警联动输出类型
				if (!CheckWgVersionUtil.isNewWgVersion(1002, host.getWgVersion()) ) {
					mfrmVideoChannelSettingView.setSmartIpcView(false);
				} else {
					mfrmVideoChannelSettingView.setSmartIpcView(true);
					// A fresh config object is made before the read so parseExtDecDetail has a
					// target to fill; getExtDevDetail would also create one if it were null.
					alarmConfig = new ExtDevAlarmConfig();
					requestIndex += 1;
					// With all three smart camera checks passing, what codes 2, 3 and 4 are posted
					// at 200, 400 and 600 ms, since requestIndex starts at 0 on this path.
					handler.sendEmptyMessageDelayed(2, (requestIndex * DELAYTIME));
				}
				// 支持格式化sd卡
				if (!CheckWgVersionUtil.isNewWgVersion(1003, host.getWgVersion()) ) {
					mfrmVideoChannelSettingView.setFormatCardView(false);
				} else {
					mfrmVideoChannelSettingView.setFormatCardView(true);
				}

				// 是否支持灯光
				if (!CheckWgVersionUtil.isNewWgVersion(1004, host.getWgVersion()) ) {
					mfrmVideoChannelSettingView.setSmartLightView(false);
				} else {
					mfrmVideoChannelSettingView.setSmartLightView(true);
					// 获取灯光状态
					requestIndex += 1;
					handler.sendEmptyMessageDelayed(3, (requestIndex * DELAYTIME));
				}



				//是否支持红外模式设置
				if (!CheckWgVersionUtil.isNewWgVersion(1006, host.getWgVersion()) ) {
					mfrmVideoChannelSettingView.setSmartInfraredLamView(false);
				} else {
					mfrmVideoChannelSettingView.setSmartInfraredLamView(true);
					// 获取红外灯状态
					requestIndex += 1;
					handler.sendEmptyMessageDelayed(4, (requestIndex * DELAYTIME));
				}
			}

			// Any P2P host that passes this version check asks for the face alarm ability from
			// index 0; that reply sets the face rows and may start the face library paging.
			if(CheckWgVersionUtil.isNewWgVersion(2000, host.getWgVersion())){
				getAbilityAssembleForFaceAlarmConfig(0);
			}

		} else if (host != null && (connType == ConnType.DDNS.getValue())) {
			// DDNS hosts get no start-up reads here, only view changes.
			if (host.getiDevTypeId() == DevType.SmartCamera.getValue()) {
					mfrmVideoChannelSettingView.showDDNSSmartdView();
			}
			// DDNS类型的不支持离线告警
			mfrmVideoChannelSettingView.isShowOfflineAlarmEnable(false);

		}

		// Called after the requests above have been issued; their replies update the view later
		// through MessageNotify.
		mfrmVideoChannelSettingView.initData(host, connType, channel);
	}

	/**
	 * Seven flags, where element i holds bit i of the first param_list value in the ability reply.
	 * It stays null until a reply with bit 0 set arrives and is handed to the face alarm screen as
	 * is.
	 */
	private int[] faceAlarmConfigAbilityArr;
	/**
	 * Handle of the pending face alarm ability read, -1 when none.
	 */
	private long getAbilityAssembleFd = -1;

	/**
	 * Starts the ability read whose reply decides the face rows. Network, host id and logon handle
	 * are each required, and a missing one returns early. A previous task is stopped first so only
	 * one reply can match getAbilityAssembleFd.
	 */
	private void getAbilityAssembleForFaceAlarmConfig(int beginIndex) {
		if (!NetUtils.isConnected(MfrmVideoChannelSettingController.this)) {
			T.showShort(MfrmVideoChannelSettingController.this, R.string.net_fail);
			return;
		}
		if (host == null || host.getStrId() == null) {
			return;
		}
		int logonFd = aRouterInterface.getLogonFdByConnType(host.getStrId(), host.getiConnType());
		if (logonFd == -1) {
			T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
			return;
		}
		if (null != mfrmVideoChannelSettingView.rsCircleProgressBarView) {
			getDataCount += 1;
			mfrmVideoChannelSettingView.rsCircleProgressBarView.showProgressBar();
		}

		if (getAbilityAssembleFd != -1) {
			BusinessController.getInstance().stopTaskEx(getAbilityAssembleFd);
			getAbilityAssembleFd = -1;
		}
		AbilityAssemble abilityAssemble = new AbilityAssemble();
		abilityAssemble.setiChn(Integer.MAX_VALUE);
		abilityAssemble.setiMajorType(64);
		abilityAssemble.setiMinorType(12);
		getAbilityAssembleFd = BusinessController.getInstance().sdkGetConfigEx(logonFd, beginIndex, 89, abilityAssemble, messageCallBack);
		if (getAbilityAssembleFd == -1) {
			T.showShort(getApplicationContext(), R.string.remote_setting_menu_get_face_alarm_failed);
			mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
			return;
		}

		if (0 != BusinessController.getInstance().startTask(getAbilityAssembleFd)) {
			mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
			T.showShort(getApplicationContext(), R.string.remote_setting_menu_get_face_alarm_failed);
		}
	}

	/**
	 * Decides the audio and alert plan rows from two firmware version checks: an old version hides
	 * the row, and a new one schedules the matching read, what 0 or 1, one DELAYTIME step after
	 * the last one scheduled. It is also the fallback for each failure in the device ability path
	 * and for a missing logon handle in getFaceLibListAndEnable.
	 */
	private void getOldVigilance() {
		// 获取音频支持
		if (!CheckWgVersionUtil.isNewWgVersion(1001, host.getWgVersion())) {
			mfrmVideoChannelSettingView.setAudioView(false);
		} else {
			requestIndex += 1;
			handler.sendEmptyMessageDelayed(0, (requestIndex * DELAYTIME));
		}

		// 获取报警计划
		if (!CheckWgVersionUtil.isNewWgVersion(1000, host.getWgVersion())) {
			mfrmVideoChannelSettingView.setAlartPlanView(false);
		} else {
			requestIndex += 1;
			handler.sendEmptyMessageDelayed(1, (requestIndex * DELAYTIME));
		}

	}

	//混合型固件版本支持  根据固件版本判断是否支持
	private void getHostNewVigilanceEnable() {
		// Only a NetVideoServer whose router host record is an admin login, and either not DDNS or
		// DDNS with light enable 1, goes on to ask the device for ability id 18. Every other case,
		// and any failure to create or start the task, falls back to getOldVigilance. The reply in
		// MessageNotify decides whether the old checks still run.
		if (host == null) {
			L.e("host == null");
			getOldVigilance();
			return;
		}
		int logonFd = aRouterInterface.getLogonFdByConnType(host.getStrId(), host.getiConnType());
		if (logonFd == -1) {
			getOldVigilance();
			return;
		}

		if(host.getiDevTypeId() == DevType.NetVideoServer.getValue()){
			// These checks use the host record that the router service returns for this id, not
			// the fields of the bundle host.
			Host mainHost = aRouterInterface.getHostById(host.getStrId());
			if(mainHost.getiConnType() == ConnType.DDNS.getValue()
					&&mainHost.getLightEnable()!=1){
				getOldVigilance();
				return;
			}

			if(!mainHost.isAdmin()){
				getOldVigilance(); //子账号的也不支持
				return;
			}

		}else{
			getOldVigilance();
			return;
		}

		// One ability id on channel count 1; the reply is read by matching id_list entries against
		// 18.
		DeviceAbility deviceAbility = new DeviceAbility();
		deviceAbility.setChnNum(1);
		int[] id_list = {18};
		deviceAbility.setCount(id_list.length);
		deviceAbility.setId_list(id_list);
		if (getVigilanceEnablefd != -1) {
			BusinessController.getInstance().stopTaskEx(getVigilanceEnablefd);
			getVigilanceEnablefd = -1;
		}
		getVigilanceEnablefd = BusinessController.getInstance().sdkGetConfigEx(logonFd, 1, 68, deviceAbility, messageCallBack);
		if (getVigilanceEnablefd == -1) {
			L.e("devAbilityEnableFd == -1");
			getOldVigilance();
			return;
		}
		if (0 != BusinessController.getInstance().startTask(getVigilanceEnablefd)) {
			L.e("devAbilityEnableFd startTask failed");
			getOldVigilance();
		}

	}






	/**
	 * Handle of the ability id 18 read. Its reply hides the bar directly and leaves getDataCount
	 * as it is.
	 */
	private long getVigilanceEnablefd = -1;

	/**
	 * Starts analytics page and session timing; onPause ends the same page name.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("远程配置-菜单");
		MobclickAgent.onResume(this);
	}

	/**
	 * Single entry for task replies: the file id is compared with each stored handle in turn, and
	 * the first match handles the JSON. Most read branches lower getDataCount and hide the bar at
	 * zero before checking the body, and set branches hide the bar at once. Any exception, such as
	 * a missing JSON key or a failed cast, is caught at the end and only printed, so the rest of
	 * that branch is skipped.
	 */
	@Override
	public void MessageNotify(long fileid, String jsonString, int MsgId, int MsgType) {
		try {

			if (fileid == getAlarmPushEnablefd) {

				getDataCount -= 1;
				if (null != mfrmVideoChannelSettingView.rsCircleProgressBarView && getDataCount == 0) {
					mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
				}

				if (jsonString == null || "".equals(jsonString)) {
					return;
				}

				JSONObject jsonObject;
				jsonObject = new JSONObject(jsonString);
				int ret = jsonObject.getInt("ret");
				// ret 0 carries content.enabled, shown as the push switch state; any other ret
				// shows the SDK's last error code in a toast.
				if (ret == 0) {
					JSONObject jsonObject2 = jsonObject.getJSONObject("content");
					int enabled = jsonObject2.getInt("enabled");
					mfrmVideoChannelSettingView.setPushEnable(enabled);
				} else {
					int mLastError = BusinessController.getInstance().getLastErrorCode();
					T.showShort(getApplicationContext(), getResources().getString(R.string.remote_setting_menu_get_alarm_push_failed) + "(" + mLastError + ")");
					return;
				}
			} else if (fileid == setAlarmPushEnablefd) {
				// The set reply only carries ret: success shows the value saved in
				// alarmPushEnable, and failure leaves the switch view untouched and toasts the
				// error code.
				if (null != mfrmVideoChannelSettingView.rsCircleProgressBarView) {
					mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
				}

				if (jsonString == null || "".equals(jsonString)) {
					return;
				}

				JSONObject jsonObject;
				jsonObject = new JSONObject(jsonString);
				int ret = jsonObject.getInt("ret");
				if (ret == 0) {
					mfrmVideoChannelSettingView.setAlarmPushEnableStatus(alarmPushEnable);
				} else {
					int mLastError = BusinessController.getInstance().getLastErrorCode();
					T.showShort(getApplicationContext(), getResources().getString(R.string.remote_setting_menu_set_alarm_push_failed) + "(" + mLastError + ")");
					return;
				}
			} else if (fileid == basicInformationfd) {

				getDataCount -= 1;
				if (null != mfrmVideoChannelSettingView.rsCircleProgressBarView && getDataCount == 0) {
					mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
				}

				if (jsonString == null || "".equals(jsonString)) {
					return;
				}


				// parseExtDecDetail also hands the config to the view on success; a non-zero ret,
				// a missing key or a null alarmConfig all end in this one toast.
				if (!parseExtDecDetail(jsonString)) {
					int mLastError = BusinessController.getInstance().getLastErrorCode();
					T.showShort(getApplicationContext(), getResources().getString(R.string.linkage_sound_function_get_failed) + "(" + mLastError + ")");
					return;
				}

			} else if (fileid == getChannelDetailfd) {

				getDataCount -= 1;
				if (null != mfrmVideoChannelSettingView.rsCircleProgressBarView && getDataCount == 0) {
					mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
				}

				if ((jsonString == null) || ("".equals(jsonString))) {
					L.e("MessageNotify buf == null");
					return;
				}

				JSONObject jsonObject = null;
				jsonObject = new JSONObject(jsonString);
				// With no ret key the audio row is hidden. ret 0 fills the per-channel voice
				// fields, and -2 or any other code hides the row.
				if (jsonObject.has("ret")) {
					int i32Ret = jsonObject.optInt("ret");
					switch (i32Ret) {
						case 0:
							// 获取对讲支持取音频文件上传支持
							JSONObject content = jsonObject.getJSONObject("content");
							JSONArray voice = content.getJSONArray("voice_upload");
							JSONArray audio = content.getJSONArray("audio_format");
							JSONArray packe = content.getJSONArray("package_format");

							// Each of the three arrays is applied by index to min(channel count,
							// array length) channels. For example, four channels and a two-element
							// voice_upload update only channels 0 and 1. The casts expect Integer
							// entries; anything else throws and is caught at the end.
							List<Channel> channels = host.getChannels();
							if (channels.size() < voice.length()) {
								for (int i = 0; i < channels.size(); i++) {
									int voice1 = (Integer) voice.opt(i);
									channels.get(i).setVoiceUploadEnable(voice1);
								}
							} else {
								for (int i = 0; i < voice.length(); i++) {
									int voice1 = (Integer) voice.opt(i);
									channels.get(i).setVoiceUploadEnable(voice1);
								}
							}

							if (channels.size() < audio.length()) {

								for (int i = 0; i < channels.size(); i++) {
									int audioType = (Integer) audio.opt(i);
									channels.get(i).setVoiceType(audioType);
								}
							} else {
								for (int i = 0; i < audio.length(); i++) {
									int audioType = (Integer) audio.opt(i);
									channels.get(i).setVoiceType(audioType);
								}
							}

							if (channels.size() < packe.length()) {
								for (int i = 0; i < channels.size(); i++) {
									channels.get(i).setBoxPackage((Integer) packe.opt(i));
								}
							} else {
								for (int i = 0; i < packe.length(); i++) {
									int packes = (Integer) packe.opt(i);
									channels.get(i).setBoxPackage(packes);
								}
							}

							// audioChannels is rebuilt from host channels with voiceUploadEnable
							// 1. The audio row is shown only if the current channel, matched by
							// iNum, is in that list, and the list is then cut to the current
							// channel alone. Otherwise the list is kept whole and the row is not
							// changed here.
							audioChannels = setChannelInfoByHost();
							if (audioChannels != null && audioChannels.size() > 0) {
								boolean flag = false;
								for (int i = 0; i < audioChannels.size(); i++) {
									if (audioChannels.get(i).getiNum() == channel.getiNum()) {
										mfrmVideoChannelSettingView.setAudioView(true);
										flag = true;
									}
								}
								if (flag) {
									audioChannels.clear();
									audioChannels.add(channel);
								}
							}
							break;
						case -2:
							L.e("暂不支持语音上传");
							mfrmVideoChannelSettingView.setAudioView(false);
							break;
						default:
							mfrmVideoChannelSettingView.setAudioView(false);
							break;

					}

				} else {
					mfrmVideoChannelSettingView.setAudioView(false);
				}
			} else if (fileid == getAlertPlanChannelsfd) {
				// 获取报警计划
				getDataCount -= 1;
				if (null != mfrmVideoChannelSettingView.rsCircleProgressBarView && getDataCount == 0) {
					mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
				}

				// An empty reply hides the alert plan row instead of leaving it as it was.
				if (jsonString == null || "".equals(jsonString)) {
					mfrmVideoChannelSettingView.setAlartPlanView(false);
					return;
				}

				JSONObject jsonObject = new JSONObject(jsonString);
				if (jsonObject.has("ret")) {
					int ret = jsonObject.getInt("ret");
					if (ret == 0) {
						JSONObject content = jsonObject.getJSONObject("content");
						JSONArray state = content.getJSONArray("state");
						// As in the audio branch, state entries go to min(channel count, state
						// length) channels, and those with state 1 are collected. For example,
						// three channels and state [1,0,1] collect channels 0 and 2.
						List<Channel> channels = host.getChannels();
						List<Channel> lists = new ArrayList<Channel>();
						if (channels.size() > state.length()) {
							for (int i = 0; i < state.length(); i++) {
								channels.get(i).setAlertPlanEnable((Integer) state.get(i));
								if (channels.get(i).getAlertPlanEnable() == 1) {
									lists.add(channels.get(i));
								}
							}
						} else {
							for (int i = 0; i < channels.size(); i++) {
								channels.get(i).setAlertPlanEnable((Integer) state.get(i));
								if (channels.get(i).getAlertPlanEnable() == 1) {
									lists.add(channels.get(i));
								}
							}
						}

						// The alert plan row needs an enabled channel, and the current channel must
						// be one of them.
						if (lists.size() < 1) {
							mfrmVideoChannelSettingView.setAlartPlanView(false);
						} else {
							for (int i = 0; i < lists.size(); i++) {
								if (lists.get(i).getiNum() == channel.getiNum()) {
									mfrmVideoChannelSettingView.setAlartPlanView(true);
								}
							}
						}

						// The collected list is kept even when the row stays hidden, and
						// onClickAlertPlanManage hands it on.
						alertPlanChannels = lists;

					} else {
						int mLastError = BusinessController.getInstance().getLastErrorCode();
						// A non-zero ret only hides the row, without a toast.
						mfrmVideoChannelSettingView.setAlartPlanView(false);
					}

				} else {
					mfrmVideoChannelSettingView.setAlartPlanView(false);
				}
			} else if (fileid == getLightStatusfd) {
				// 获取灯光状态

				getDataCount -= 1;
				if (null != mfrmVideoChannelSettingView.rsCircleProgressBarView && getDataCount == 0) {
					mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
				}

				if (jsonString == null || "".equals(jsonString)) {
					return;
				}

				JSONObject jsonObject;
				jsonObject = new JSONObject(jsonString);
				// ledcnt sizes the value array, then each ledvalue entry is copied in. The switch
				// counts as on if any LED equals LIGHT_ON, 100. For example, ledvalue [0, 100]
				// gives one match, so flag becomes true. flag here is the shared field the toggle
				// reads.
				int ret = jsonObject.getInt("ret");
				if (ret == 0) {
					JSONObject object = jsonObject.getJSONObject("content");
					int ledcnt = object.getInt("ledcnt");
					lightStatus.setLedcnt(ledcnt);
					int[] ledValues = new int[ledcnt];
					JSONArray ledvalue = object.getJSONArray("ledvalue");
					for (int i = 0; i < ledvalue.length(); i++) {
						int ledvalueInt = (Integer) ledvalue.get(i);
						ledValues[i] = ledvalueInt;
					}
					lightStatus.setLedvalue(ledValues);
					lightStatus.setLedvaluesize(ledValues.length);
					int count = 0;
					for (int i = 0; i < ledValues.length; i++) {
						if (ledValues[i] == LIGHT_ON) {
							count += 1;
						}
					}
					if (count == 0) {
						flag = false;
					} else {
						flag = true;
					}

					mfrmVideoChannelSettingView.setLightSettingSwitchStatus(flag);
				} else {
					int mLastError = BusinessController.getInstance().getLastErrorCode();
					T.showShort(getApplicationContext(), getResources().getString(R.string.remote_setting_menu_get_light_status_failed) + "(" + mLastError + ")");
					return;
				}
			} else if (fileid == setLightStatusfd) {

				if (null != mfrmVideoChannelSettingView.rsCircleProgressBarView) {
					mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
				}

				if (jsonString == null || "".equals(jsonString)) {
					return;
				}

				JSONObject jsonObject = new JSONObject(jsonString);
				int ret = jsonObject.getInt("ret");
				// Success sets flag from lightState, the level the toggle asked for. Failure sets
				// each cached LED value to the level that matches the unchanged flag, 100 when on
				// and 0 when off, so the cached LightStatus agrees with the switch for the next
				// set.
				if (ret == 0) {
					if (lightState == SET_LIGHT_STATUS_ON) {
						flag = true;
					} else {
						flag = false;
					}

					mfrmVideoChannelSettingView.setLightSettingSwitchStatus(flag);
				} else {
					int[] ledValues = lightStatus.getLedvalue();
					for (int i = 0; i < ledValues.length; i++) {
						if (flag == true) {
							ledValues[i] = SET_LIGHT_STATUS_ON;
						} else {
							ledValues[i] = SET_LIGHT_STATUS_OFF;
						}
					}
					lightStatus.setLedcnt(ledValues.length);
					lightStatus.setLedvaluesize(ledValues.length);
					int mLastError = BusinessController.getInstance().getLastErrorCode();
					T.showShort(getApplicationContext(), getResources().getString(R.string.remote_setting_menu_set_light_status_failed) + "(" + mLastError + ")");
					return;
				}
			} else if (fileid == getInfraredLamStatusfd) {
				//获取红外状态

				getDataCount -= 1;
				if (null != mfrmVideoChannelSettingView.rsCircleProgressBarView && getDataCount == 0) {
					mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
				}

				if (jsonString == null || "".equals(jsonString)) {
					return;
				}

				JSONObject jsonObject;
				jsonObject = new JSONObject(jsonString);
				// A reply with no ret key is ignored. ret 0 stores content.enable in
				// infraredLamStatus, which the toggle inverts on its next click.
				if (!jsonObject.has("ret")) {
					return;
				}
				//成功
				if (jsonObject.getInt("ret") == 0) {
					JSONObject object = jsonObject.getJSONObject("content");
					infraredLamStatus  = object.getInt("enable");
					mfrmVideoChannelSettingView.updateRedLightEnable(infraredLamStatus);
				}else {
					int mLastError = BusinessController.getInstance().getLastErrorCode();
					T.showShort(getApplicationContext(), getResources().getString(R.string.remote_setting_menu_get_infrared_lamp_status_failed) + "(" + mLastError + ")");
				}

			} else if (fileid == setInfraredLamStatusfd) {

				if (null != mfrmVideoChannelSettingView.rsCircleProgressBarView) {
					mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
				}

				if (jsonString == null || "".equals(jsonString)) {
					return;
				}

				JSONObject jsonObject = new JSONObject(jsonString);
				if(jsonObject.has("ret")){
					int ret = jsonObject.getInt("ret");
					// para still holds the object sent by setInfraredLamStatus, so success adopts
					// its enable value. Failure shows the opposite of that value: a failed request
					// for 1 shows 0. In that case infraredLamStatus is left unchanged.
					if (ret == 0) {
						infraredLamStatus = para.getEnable();
						mfrmVideoChannelSettingView.updateRedLightEnable(infraredLamStatus);
					} else {
						int tempEnable;
						if(para.getEnable() == 1){
							tempEnable = 0;
						}else{
							tempEnable = 1;
						}
						mfrmVideoChannelSettingView.updateRedLightEnable(tempEnable);
						int mLastError = BusinessController.getInstance().getLastErrorCode();
						T.showShort(getApplicationContext(), getResources().getString(R.string.smart_camera_ext_dev_setting_fail) + "(" + mLastError + ")");
					}
				}
			} else if(fileid==getVigilanceEnablefd) {

				if (null != mfrmVideoChannelSettingView.rsCircleProgressBarView) {
					mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
				}

				if((jsonString == null)||("".equals(jsonString))){
					getOldVigilance();
					return;
				}
				JSONObject jsonObject = new JSONObject(jsonString);

				// Only id 18 is acted on: a non-zero value sends the screen down getOldVigilance
				// to run the version checks, and zero hides both the audio and alert plan rows. An
				// empty body, a missing ret or a non-zero ret also fall back to getOldVigilance.
				if(jsonObject.has("ret")){
					int ret = jsonObject.getInt("ret");
					if (ret == 0) {
						JSONObject object = jsonObject.getJSONObject("content");
						JSONArray value_list = object.getJSONArray("value_list");
						JSONArray id_list = object.getJSONArray("id_list");
						for (int i = 0; i < value_list.length(); i++) {
							int id = 0;
							id = id_list.getInt(i);
							int enable = 0;
							enable = value_list.optInt(i);
							switch (id){
								case 18:
									if (enable!=0){
										getOldVigilance();
									}else{
										mfrmVideoChannelSettingView.setAudioView(false);
										mfrmVideoChannelSettingView.setAlartPlanView(false);

									}

									break;
							}
						}
					}else{
						getOldVigilance();
					}
				}else{

					getOldVigilance();
				}
			} else if (fileid == getOfflineAlarmEnablefd) {
				getDataCount -= 1;
				if (null != mfrmVideoChannelSettingView.rsCircleProgressBarView && getDataCount == 0) {
					mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
				}

				if (jsonString == null || "".equals(jsonString)) {
					return;
				}
				JSONObject jsonObject;
				jsonObject = new JSONObject(jsonString);
				// ret 0 shows content.offlineAlarmEnable; otherwise the SDK's last error code is
				// toasted.
				int ret = jsonObject.getInt("ret");
				if (ret == 0) {
					JSONObject object = jsonObject.getJSONObject("content");
					int offlineAlarmEnable = object.getInt("offlineAlarmEnable");
					mfrmVideoChannelSettingView.setOfflineAlarmEnable(offlineAlarmEnable);

				} else {
					int mLastError = BusinessController.getInstance().getLastErrorCode();
					T.showShort(getApplicationContext(), getResources().getString(R.string.remote_setting_menu_get_offline_alarm_enable_failed) + "(" + mLastError + ")");
					return;
				}

			} else if (fileid == setOfflineAlarmEnablefd) {
				getDataCount -= 1;
				if (null != mfrmVideoChannelSettingView.rsCircleProgressBarView && getDataCount == 0) {
					mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
				}

				if (jsonString == null || "".equals(jsonString)) {
					return;
				}
				JSONObject jsonObject;
				jsonObject = new JSONObject(jsonString);
				int ret = jsonObject.getInt("ret");
				// The set reply carries the resulting offlineAlarmEnable, and that returned value
				// is what the view shows, not the one that was requested.
				if (ret == 0) {
					JSONObject object = jsonObject.getJSONObject("content");
					int offlineAlarmEnable = object.getInt("offlineAlarmEnable");
					mfrmVideoChannelSettingView.setOfflineAlarmEnable(offlineAlarmEnable);

				} else {
					int mLastError = BusinessController.getInstance().getLastErrorCode();
					T.showShort(getApplicationContext(), getResources().getString(R.string.remote_setting_menu_set_offline_alarm_enable_failed) + "(" + mLastError + ")");
					return;
				}

			}else if (modifyChannelCaptionfd == fileid) { // 修改通道名称

				if (null != mfrmVideoChannelSettingView.rsCircleProgressBarView) {
					mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
				}

				if ((jsonString == null) || ("".equals(jsonString))) {
					L.e("MessageNotify buf == null");
					return;
				}
				JSONObject jsonObject = new JSONObject(jsonString);
				int code = jsonObject.getInt("ret");

				// On success the new caption goes to the local channel, to the router host record
				// at channel.getIndex(), and through modifyChannelCaption, whose non-zero result
				// is only logged. Then the view is updated and what 1001 is posted so the handler
				// refreshes the host list and play view.
				if (code == 0) {
					channel.setStrCaption(channelCaption);

					if (null == aRouterInterface) {
						aRouterInterface = (ARouterInterface) ARouter.getInstance().build("/app/ARouterInterfaceManager").navigation();
					}
					Host hostById = aRouterInterface.getHostById(host.getStrId());
					if (null != hostById) {
						if (null != hostById.getChannels() && null != channel) {
							channel.setStrCaption(channelCaption);
							hostById.getChannels().get(channel.getIndex()).setStrCaption(channelCaption);
						}
					}
					if(BusinessController.getInstance().modifyChannelCaption(channel.getStrId(), channelCaption)!=0){
						L.e("modifyChannelCaption fail");
					}

					isChannelNameChange = true;
					mfrmVideoChannelSettingView.updateChannelNameView(channelCaption);

					Message message = new Message();
					message.what = 1001;
					handler.sendMessage(message);

				} else {
					isChannelNameChange = false;
					int mLastError = BusinessController.getInstance().getLastErrorCode();
					T.showShort(this, getResources().getString(R.string.remote_setting_channel_configuration_modify_channel_name_fail) + "(" + mLastError + ")");
				}

			} else if (setVideoFlipfd == fileid) { // 设置通道画面翻转

				if (null != mfrmVideoChannelSettingView.rsCircleProgressBarView) {
					mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
				}

				if ((jsonString == null) || ("".equals(jsonString))) {
					L.e("MessageNotify buf == null");
					return;
				}

				JSONObject jsonObject = new JSONObject(jsonString);
				int code = jsonObject.getInt("ret");
				// Flip only reports its outcome in a toast; no view state changes either way.
				if (code != 0) { // 翻转失败
					int mLastError = BusinessController.getInstance().getLastErrorCode();
					T.showShort(this, getResources().getString(R.string.remote_setting_channel_configuration_filp_fail) + "(" + mLastError + ")");
				} else {
					T.showShort(this, getResources().getString(R.string.remote_setting_channel_configuration_filp_success));
				}
			}else if(fileid==getFaceLibAndEnableFd) {
				getDataCount -= 1;
				if (null != mfrmVideoChannelSettingView.rsCircleProgressBarView && getDataCount == 0) {
					mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
				}

				if ((jsonString == null) || ("".equals(jsonString))) {
					return;
				}
				JSONObject jsonObject= null;
				jsonObject = new JSONObject(jsonString);
				// ret 0 with iResult 0 is success: iCount entries from the three parallel arrays
				// become FaceLibraryInfo items added to faceLibraryInfoList, and faceLibIndex
				// moves on by 20. Another page is asked for while iTotal exceeds 20 and
				// faceLibIndex is still below it. For example, iTotal 45 fetches pages from 0, 20
				// and 40, then stops at 60.
				int i32Ret = jsonObject.getInt("ret");
				boolean flag = false;
				if (i32Ret == 0)
				{
					JSONObject object = jsonObject.getJSONObject("content");
					int iResult = object.getInt("iResult");
					if (iResult == 0)
					{
						flag = true;
						int iCount = object.getInt("iCount");
						int iTotal = object.getInt("iTotal");
						JSONArray libIdList = object.getJSONArray("libIdList");
						JSONArray libNameList = object.getJSONArray("libNameList");
						JSONArray libTextList = object.getJSONArray("libTextList");

						for (int j = 0; j < iCount; ++j)
						{
							FaceLibraryInfo faceLibraryInfo = new FaceLibraryInfo();
							faceLibraryInfo.setLibId((Integer) libIdList.get(j));
							String libName = (String) libNameList.get(j);
							faceLibraryInfo.setLibName(libName);
							faceLibraryInfo.setLibText((String) libTextList.get(j));
							faceLibraryInfoList.add(faceLibraryInfo);
						}
						faceLibIndex += 20;
						if (iTotal > 20 && faceLibIndex < iTotal)
						{
							getFaceLibListAndEnable(faceLibIndex);
						}
					}
					else if (iResult != -2)
					{
						T.showShort(getApplicationContext(), getResources().getString(R.string.remote_setting_device_not_support_face));
					}
				}
				else if (i32Ret != -3)
				{
					int mLastError = BusinessController.getInstance().getLastErrorCode();
					T.showShort(getApplicationContext(), getResources().getString(R.string.remote_setting_get_face_lib_failed) + "(" + mLastError + ")");
					return;
				}
				// Both face rows follow flag, which is true only after a successful page. ret -3
				// or a non-zero iResult hide them; iResult -2 does so without the toast. Any other
				// ret returns earlier with a toast and leaves them as they were.
				mfrmVideoChannelSettingView.setFaceControlView(flag);
				mfrmVideoChannelSettingView.setFaceAlarmShow(flag);
			} else if (fileid == getAbilityAssembleFd) {
                getDataCount -= 1;
                if (null != mfrmVideoChannelSettingView.rsCircleProgressBarView && getDataCount == 0) {
                    mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
                }

                if ((jsonString == null) || ("".equals(jsonString))) {
                    return;
                }
                JSONObject object = new JSONObject(jsonString);
                // optInt yields 0 when ret is missing, so such a reply is read as success; an
                // empty param_list changes nothing.
                int i32Ret = object.optInt("ret");
                boolean supportFlag = false;
                boolean isShowFaceLibManager = false;
                boolean isShowFaceAlarmRl = false;
                // ret -3 and a value without bit 0 both fall through to the face library read,
                // whose reply sets the rows instead.
                if (i32Ret == 0) {
                    JSONObject jsonObject = object.optJSONObject("content");
                    JSONArray paramList = jsonObject.optJSONArray("param_list");
                    if (paramList.length() > 0) {
                        int type = 0;
                        type = paramList.optInt(0);
						// Bit 0 decides support. Example: type 0x45 is binary 1000101, giving the
						// array [1,0,1,0,0,0,1]. Bit 2 is set, so the face alarm row is shown. Bit
						// 6 is set, so the library row is shown and paging starts from
						// faceLibIndex.
						boolean isSupportPerson = (type & 0x01) == 1;
                        if (isSupportPerson) {
							supportFlag = true;
							int num;
							if (faceAlarmConfigAbilityArr == null) {
                                faceAlarmConfigAbilityArr =new int[7];
                            }
                            // Copies bits 0 to 6 of type, one per element, and reuses the array if
                            // an earlier reply created it.
                            for (int i = 0; i < 7; ++i) {
                                num = type >> i;
                                faceAlarmConfigAbilityArr[i] = (num & 0x01);
                            }
                            // The face alarm row needs any of bits 1 to 4.
                            isShowFaceAlarmRl = (faceAlarmConfigAbilityArr[1] == 1
                                    || faceAlarmConfigAbilityArr[2] == 1
                                    || faceAlarmConfigAbilityArr[3] == 1
                                    || faceAlarmConfigAbilityArr[4]== 1);
                            // Bit 6 alone decides whether the library row appears and the library
                            // is read; without it the library row is hidden and no paging starts.
                            num = type >> 6;
                            boolean isSupportAdvancedAlarm = (num & 0x01) == 1;

                            if (isSupportAdvancedAlarm) {
                                isShowFaceLibManager = isSupportPerson;
                                getFaceLibListAndEnable(faceLibIndex);
                            }
							mfrmVideoChannelSettingView.setFaceControlView(isShowFaceLibManager);
                            mfrmVideoChannelSettingView.setFaceAlarmRlShow(isShowFaceAlarmRl);
                        } else {
                            getFaceLibListAndEnable(faceLibIndex);
                        }
						mfrmVideoChannelSettingView.setSupportAbility(supportFlag);
                    }
                } else if (i32Ret == -3) {
                    getFaceLibListAndEnable(faceLibIndex);
                } else {
                    int mLastError = BusinessController.getInstance().getLastErrorCode();
                    T.showShort(getApplicationContext(), getResources().getString(R.string.remote_setting_menu_get_face_alarm_failed) + "(" + mLastError + ")");
                }
            }
		} catch (Exception e) {
			e.printStackTrace();
		}

	}



	/**
	 * Handle of the pending offline alarm read, -1 when none.
	 */
	private long getOfflineAlarmEnablefd = -1;

	/**
	 * Asks for the offline alarm flag by host id rather than by logon handle, so no logon check is
	 * needed; the reply lowers getDataCount.
	 */
	public void getOfflineAlarmEnable() {
		if (host == null || host.getStrId() == null) {
			return;
		}

		if (null != mfrmVideoChannelSettingView.rsCircleProgressBarView) {
			getDataCount += 1;
			mfrmVideoChannelSettingView.rsCircleProgressBarView.showProgressBar();
		}

		if (getOfflineAlarmEnablefd != -1) {
			BusinessController.getInstance().stopTask(getOfflineAlarmEnablefd);
			getOfflineAlarmEnablefd = -1;
		}

		getOfflineAlarmEnablefd = BusinessController.getInstance().getOfflineAlarmEnable(host.getStrId(), messageCallBack);
		if (getOfflineAlarmEnablefd == -1) {
			T.showShort(getApplicationContext(), R.string.remote_setting_menu_get_offline_alarm_enable_failed);
			mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
			return;
		}

		if (0 != BusinessController.getInstance().startTask(getOfflineAlarmEnablefd)) {
			mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
			T.showShort(getApplicationContext(), R.string.remote_setting_menu_get_offline_alarm_enable_failed);
		}
	}

	/**
	 * Handle of the pending face library page read, -1 when none.
	 */
	private long getFaceLibAndEnableFd = -1;
	/**
	 * Gathers library entries across paged replies; it is cleared only when a request starts at
	 * index 0, and the face deployment screen gets the whole list.
	 */
	private List<FaceLibraryInfo> faceLibraryInfoList = new ArrayList<>();
	/**
	 * Start index of the next page; each successful page reply adds 20.
	 */
	private int faceLibIndex = 0;
	/**
	 * Requests one page of face libraries beginning at the given index; index 0 starts a fresh
	 * list. A missing logon handle falls back to getOldVigilance rather than toasting.
	 */
	public void getFaceLibListAndEnable(int chnId) {
		if (chnId == 0) {
			faceLibraryInfoList.clear();
		}
		if (host == null || host.getStrId() == null) {
			return;
		}

		int logonFd = aRouterInterface.getLogonFdByConnType(host.getStrId(), host.getiConnType());
		if (logonFd == -1) {
			getOldVigilance();
			return;
		}
		if (null != mfrmVideoChannelSettingView.rsCircleProgressBarView) {
			getDataCount += 1;
			mfrmVideoChannelSettingView.rsCircleProgressBarView.showProgressBar();
		}

		if (getFaceLibAndEnableFd != -1) {
			BusinessController.getInstance().stopTask(getFaceLibAndEnableFd);
			getFaceLibAndEnableFd = -1;
		}

		getFaceLibAndEnableFd = BusinessController.getInstance().sdkGetfaceLibConfig(logonFd, -1, chnId, messageCallBack);
		if (getFaceLibAndEnableFd == -1) {
			T.showShort(getApplicationContext(), R.string.remote_setting_get_face_lib_failed);
			mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
			return;
		}
		if (0 != BusinessController.getInstance().startTask(getFaceLibAndEnableFd)) {
			mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
			T.showShort(getApplicationContext(), R.string.remote_setting_get_face_lib_failed);
		}
	}

	/**
	 * Handle of the pending offline alarm set, -1 when none.
	 */
	private long setOfflineAlarmEnablefd = -1;
	/**
	 * Sends status, 1 to enable and 0 to disable, as mapped by onClickOffAlarmEnable. Unlike the
	 * other set requests it is counted in getDataCount, and its reply lowers the count again.
	 */
	public void setOfflineAlarmEnable(int status) {
		if (host == null || host.getStrId() == null) {
			return;
		}

		if (null != mfrmVideoChannelSettingView.rsCircleProgressBarView) {
			getDataCount += 1;
			mfrmVideoChannelSettingView.rsCircleProgressBarView.showProgressBar();
		}

		if (setOfflineAlarmEnablefd != -1) {
			BusinessController.getInstance().stopTask(setOfflineAlarmEnablefd);
			setOfflineAlarmEnablefd = -1;
		}
		setOfflineAlarmEnablefd = BusinessController.getInstance().setOfflineAlarmEnable(status, host.getStrId(), messageCallBack);
		if (setOfflineAlarmEnablefd == -1) {
			T.showShort(getApplicationContext(), R.string.remote_setting_menu_set_offline_alarm_enable_failed);
			mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
			return;
		}

		if (0 != BusinessController.getInstance().startTask(setOfflineAlarmEnablefd)) {
			mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
			T.showShort(getApplicationContext(), R.string.remote_setting_menu_set_offline_alarm_enable_failed);
		}
	}

	/**
	 * Level written to every LED when the switch turns on; reads compare against LIGHT_ON, which
	 * is also 100.
	 */
	private final int SET_LIGHT_STATUS_ON = 100;
	private final int SET_LIGHT_STATUS_OFF = 0;
	/**
	 * Shared light switch state: set by the light read and set replies and inverted into a target
	 * level by onClickLightSettingSwitch. The face library branch has a local flag of its own.
	 */
	private boolean flag = false;
	/**
	 * Level the last toggle asked for; the set reply reads it to decide the new switch state.
	 */
	private int lightState = 0;
	private long getLightStatusfd = -1;
	private long setLightStatusfd = -1;

	/**
	 * 获取灯光状态
	 */
	private void getLightStatus() {
		if (!NetUtils.isConnected(MfrmVideoChannelSettingController.this)) {
			T.showShort(MfrmVideoChannelSettingController.this, R.string.net_fail);
			return;
		}
		int logonFd = aRouterInterface.getLogonFdByConnType(host.getStrId(), host.getiConnType());
		if (logonFd == -1) {
			T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
			return;
		}

		if (null != mfrmVideoChannelSettingView.rsCircleProgressBarView) {
			getDataCount += 1;
			mfrmVideoChannelSettingView.rsCircleProgressBarView.showProgressBar();
		}
		// A new LightStatus replaces the cached one before each read, so values from an earlier
		// read are dropped until this reply fills it.
		lightStatus = new LightStatus();
		if (getLightStatusfd != -1) {
			BusinessController.getInstance().stopTaskEx(getLightStatusfd);
			getLightStatusfd = -1;
		}

		//获取灯光状态
		getLightStatusfd = BusinessController.getInstance().sdkGetConfigEx(logonFd, 0, 61, lightStatus, messageCallBack);
		if (getLightStatusfd == -1) {
			T.showShort(getApplicationContext(), R.string.remote_setting_menu_get_light_status_failed);
			mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
			return;
		}

		if (0 == BusinessController.getInstance().startTask(getLightStatusfd)) {

		} else {
			mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
			T.showShort(getApplicationContext(), R.string.remote_setting_menu_get_light_status_failed);
		}
	}

	/**
	 * Turns the shared flag into the opposite level, 0 when on and 100 when off, and keeps it in
	 * lightState before sending. flag itself changes only when the reply arrives.
	 */
	@Override
	public void onClickLightSettingSwitch() {
		MobclickAgent.onEvent(this, "remote_smart_light_switch", ViewMap.view(MfrmVideoChannelSettingController.class));
		// 根据当前状态取反
		int value;
		if (flag) {
			value = SET_LIGHT_STATUS_OFF;
		} else {
			value = SET_LIGHT_STATUS_ON;
		}
		lightState = value;
		setLightStatus(value);
	}

	/**
	 * 设置灯光状态
	 */
	private void setLightStatus(int value) {
		if (!NetUtils.isConnected(MfrmVideoChannelSettingController.this)) {
			T.showShort(MfrmVideoChannelSettingController.this, R.string.net_fail);
			return;
		}
		int logonFd = aRouterInterface.getLogonFdByConnType(host.getStrId(), host.getiConnType());
		if (logonFd == -1) {
			T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
			return;
		}

		if (null != mfrmVideoChannelSettingView.rsCircleProgressBarView) {
			mfrmVideoChannelSettingView.rsCircleProgressBarView.showProgressBar();
		}
		if (setLightStatusfd != -1) {
			BusinessController.getInstance().stopTaskEx(setLightStatusfd);
			setLightStatusfd = -1;
		}
		if (lightStatus == null) {
			lightStatus = new LightStatus();
		}
		// Needs the LED array from a previous light read; without one the set is dropped with a
		// toast. Every LED gets the same value, and both count fields are set to the array length
		// before the set call.
		int[] ledValues = lightStatus.getLedvalue();
		if (ledValues == null) {
			T.showShort(MfrmVideoChannelSettingController.this, R.string.remote_setting_menu_set_light_status_failed);
			if (null != mfrmVideoChannelSettingView.rsCircleProgressBarView) {
				mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
			}
			return;
		}
		for (int i = 0; i < ledValues.length; i++) {
			ledValues[i] = value;
		}
		lightStatus.setLedcnt(ledValues.length);
		lightStatus.setLedvaluesize(ledValues.length);
		setLightStatusfd = BusinessController.getInstance().sdkSetconfigEx(logonFd, 0, 60, lightStatus, messageCallBack);
		if (setLightStatusfd == -1) {
			T.showShort(getApplicationContext(), R.string.remote_setting_menu_set_light_status_failed);
			mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
			return;
		}

		if (0 != BusinessController.getInstance().startTask(setLightStatusfd)) {
			mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
			T.showShort(getApplicationContext(), R.string.remote_setting_menu_set_light_status_failed);
		}
	}

	/**
	 * 获取开关量告警的声音大小
	 */
	private void getExtDevDetail() {
		int logonFd = aRouterInterface.getLogonFdByConnType(host.getStrId(), host.getiConnType());
		if (logonFd == -1) {
			T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
			return;
		}
		if (null != mfrmVideoChannelSettingView.rsCircleProgressBarView) {
			getDataCount += 1;
			mfrmVideoChannelSettingView.rsCircleProgressBarView.showProgressBar();
		}
		if (basicInformationfd != -1) {
			BusinessController.getInstance().stopTaskEx(basicInformationfd);
			basicInformationfd = -1;
		}
		if (alarmConfig == null) {
			alarmConfig = new ExtDevAlarmConfig();
		}
		// alarm_type 1 is set on the request object before the read, and parseExtDecDetail later
		// fills this same object from the reply.
		alarmConfig.setAlarm_type(1);
		basicInformationfd = BusinessController.getInstance().sdkGetConfigEx(logonFd, 1, 26, alarmConfig, messageCallBack);
		if (basicInformationfd == -1) {
			T.showShort(getApplicationContext(), R.string.linkage_sound_function_get_failed);
			mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
			return;
		}

		if (0 == BusinessController.getInstance().startTask(basicInformationfd)) {

		} else {
			mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
			T.showShort(getApplicationContext(), R.string.linkage_sound_function_get_failed);
		}
	}

	/**
	 * Reads which channels have an alert plan. If the task cannot be created or started, the
	 * method returns with no toast and the row keeps its current state.
	 */
	private void getAlertPlanChannel() {
		if (host == null) {
			L.e("host == null");
			return;
		}
		int logonFd = aRouterInterface.getLogonFdByConnType(host.getStrId(), host.getiConnType());
		if (logonFd == -1) {
			T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
			return;
		}
		if (null != mfrmVideoChannelSettingView.rsCircleProgressBarView) {
			getDataCount += 1;
			mfrmVideoChannelSettingView.rsCircleProgressBarView.showProgressBar();
		}
		if (getAlertPlanChannelsfd != -1) {
			BusinessController.getInstance().stopTaskEx(getAlertPlanChannelsfd);
			getAlertPlanChannelsfd = -1;
		}
		getAlertPlanChannelsfd = BusinessController.getInstance().sdkGetAlertChannelList(logonFd, messageCallBack);
		if (getAlertPlanChannelsfd == -1) {
			return;
		}
		if (0 == BusinessController.getInstance().startTask(getAlertPlanChannelsfd)) {

		} else {

		}
	}

	@Override
	protected void getBundleData() {
		// Without extras every field keeps its default: host and channel stay null and IsChina
		// stays 0.
		Bundle bundle = getIntent().getExtras();
		if (bundle == null) {
			return;
		}
		IsChina = bundle.getInt("IsChina", 1);
		host = (Host) bundle.getSerializable("Host");
		channel = (Channel) bundle.getSerializable("Channel");
	}

	/**
	 * 获取告警状态
	 */
	private void getAlarmPushEnable() {
		if (host == null) {
			return;
		}
		int logonFd = aRouterInterface.getLogonFdByConnType(host.getStrId(), host.getiConnType());
		if (logonFd == -1) {
			T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
			return;
		}
		if (null != mfrmVideoChannelSettingView.rsCircleProgressBarView) {
			getDataCount += 1;
			mfrmVideoChannelSettingView.rsCircleProgressBarView.showProgressBar();
		}
		if (getAlarmPushEnablefd != -1) {
			BusinessController.getInstance().stopTask(getAlarmPushEnablefd);
			getAlarmPushEnablefd = -1;
		}
		// A ConfigAlarmEnable of type 0 is sent with the read; its reply shows content.enabled.
		ConfigAlarmEnable alarmInfo = new ConfigAlarmEnable();
		alarmInfo.setType(0);
		getAlarmPushEnablefd = BusinessController.getInstance().sdkGetConfigEx(logonFd, 0, 2, alarmInfo, messageCallBack);
		if (getAlarmPushEnablefd == -1) {
			T.showShort(getApplicationContext(), R.string.remote_setting_menu_get_alarm_push_failed);
			mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
			return;
		}

		if (0 == BusinessController.getInstance().startTask(getAlarmPushEnablefd)) {

		} else {
			mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
			T.showShort(getApplicationContext(), R.string.remote_setting_menu_get_alarm_push_failed);
		}
	}

	/**
	 * 设置告警推送状态
	 */
	@Override
	public void onClickAlarmPushEnable(int alarmPushEnable) {
		MobclickAgent.onEvent(this, "android_remote_click_alarmpush_enable_switch", ViewMap.view(MfrmVideoChannelSettingController.class));
		if (host == null) {
			return;
		}
		int logonFd = aRouterInterface.getLogonFdByConnType(host.getStrId(), host.getiConnType());
		if (logonFd == -1) {
			T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
			return;
		}
		if (null != mfrmVideoChannelSettingView.rsCircleProgressBarView) {
			mfrmVideoChannelSettingView.rsCircleProgressBarView.showProgressBar();
		}
		if (setAlarmPushEnablefd != -1) {
			BusinessController.getInstance().stopTask(setAlarmPushEnablefd);
			setAlarmPushEnablefd = -1;
		}
		// The requested value is saved before sending because the reply holds only ret. This set
		// leaves getDataCount unchanged.
		this.alarmPushEnable = alarmPushEnable;
		ConfigAlarmEnable alarmInfo = new ConfigAlarmEnable();
		alarmInfo.setType(0);
		alarmInfo.setEnable(alarmPushEnable);
		setAlarmPushEnablefd = BusinessController.getInstance().sdkSetconfigEx(logonFd, 0, 1, alarmInfo, messageCallBack);
		if (setAlarmPushEnablefd == -1) {
			T.showShort(getApplicationContext(), getResources().getString(R.string.remote_setting_menu_set_alarm_push_failed));
			mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
			return;
		}

		if (0 != BusinessController.getInstance().startTask(setAlarmPushEnablefd)) {
			T.showShort(getApplicationContext(), getResources().getString(R.string.remote_setting_menu_set_alarm_push_failed));
			mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
		}
	}

	private long getInfraredLamStatusfd = -1;
	private long setInfraredLamStatusfd = -1;

	/**
	 * 获取红外灯状态
	 */
	private void getInfraredLamStatus() {
		if (!NetUtils.isConnected(MfrmVideoChannelSettingController.this)) {
			T.showShort(MfrmVideoChannelSettingController.this, R.string.net_fail);
			return;
		}
		int logonFd = aRouterInterface.getLogonFdByConnType(host.getStrId(), host.getiConnType());
		if (logonFd == -1) {
			T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
			return;
		}

		if (null != mfrmVideoChannelSettingView.rsCircleProgressBarView) {
			getDataCount += 1;
			mfrmVideoChannelSettingView.rsCircleProgressBarView.showProgressBar();
		}
		if (getInfraredLamStatusfd != -1) {
			BusinessController.getInstance().stopTaskEx(getInfraredLamStatusfd);
			getInfraredLamStatusfd = -1;
		}
		// para is replaced for the read and again by each set; the set reply relies on it holding
		// the last value sent.
		para = new ConfigCommonPara();
		para.setEnable(1);
		para.setPara_type(7);
		getInfraredLamStatusfd = BusinessController.getInstance().sdkGetConfigEx(logonFd, 0, 18, para, messageCallBack);
		if (getInfraredLamStatusfd == -1) {
			T.showShort(getApplicationContext(), R.string.remote_setting_menu_get_infrared_lamp_status_failed);
			mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
			return;
		}

		if (0 != BusinessController.getInstance().startTask(getInfraredLamStatusfd)) {
			mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
			T.showShort(getApplicationContext(), R.string.remote_setting_menu_get_infrared_lamp_status_failed);
		}
	}

	/**
	 * 从外部解析开关量输出信息
	 */
	private Boolean parseExtDecDetail(String jsonString) {
		// Fills alarmConfig from the switch alarm reply: four top-level fields, the LinkInfo list,
		// and the time segment with its day list. Then it hands the whole config to the view.
		// Returns false when alarmConfig is null, when ret is non-zero, or when a key is missing
		// or mistyped, because org.json getters throw JSONException, which is caught below.
		if (alarmConfig == null) { // 开关量报警输出信息为空
			return false;
		}
		try {
			JSONObject json = new JSONObject(jsonString);
			int code = json.getInt("ret");
			if (code != 0) {
				return false;
			}
			JSONObject content = json.getJSONObject("content");
			if (content == null) { // 外层报警信息为空
				return false;
			}
			alarmConfig.setAlarm_enable(content.getInt("alarm_enable"));
			alarmConfig.setAlarm_type(content.getInt("alarm_type"));
			alarmConfig.setDisarm_enable(content.getInt("disarm_enable"));
			alarmConfig.setTemp_up(content.getInt("temp_up"));
			// 内层联动信息
			JSONArray LinkInfo = content.getJSONArray("LinkInfo");
			if (LinkInfo == null) {
				return false;
			}
			List<LinkInfo> info = new ArrayList<LinkInfo>();
			for (int i = 0; i < LinkInfo.length(); i++) {
				LinkInfo info1 = new LinkInfo();
				JSONObject json1 = LinkInfo.getJSONObject(i);
				if (json1 != null) {
					info1.setType(json1.getInt("type"));
					info1.setId(json1.getInt("id"));
					info1.setEnable(json1.getInt("enable"));
					info1.setName(json1.getString("name"));
					info.add(info1);
				}
			}
			alarmConfig.setInfo(info);
			//定时报警信息
			JSONObject time_seg = content.getJSONObject("time_seg");
			if (time_seg == null) {
				return false;
			}
			alarmTimeSegment = new AlarmTimeSegment();
			alarmTimeSegment.setStart_hour(time_seg.getInt("start_hour"));
			alarmTimeSegment.setStart_minute(time_seg.getInt("start_minute"));
			alarmTimeSegment.setStart_second(time_seg.getInt("start_second"));
			alarmTimeSegment.setStop_hour(time_seg.getInt("stop_hour"));
			alarmTimeSegment.setStop_minute(time_seg.getInt("stop_minute"));
			alarmTimeSegment.setStop_second(time_seg.getInt("stop_second"));
			JSONArray day_list = time_seg.getJSONArray("day_list");
			if (day_list == null) {
				return false;
			}
			int[] days = new int[day_list.length()];
			for (int i = 0; i < day_list.length(); i++) {
				int day = day_list.getInt(i);
				days[i] = day;
			}
			alarmTimeSegment.setDay_list(days);
			alarmConfig.setTime_seg(alarmTimeSegment);
			mfrmVideoChannelSettingView.initDevConfig(alarmConfig);
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Name being applied; kept before the request so the rename reply can apply it locally.
	 */
	private String channelCaption;
	/**
	 * Handle of the pending rename, -1 when none.
	 */
	private long modifyChannelCaptionfd = -1;
	private boolean isChannelNameChange = false;

	/**
	 * Encodes the name for the device and sends it for channel iNum + 1, so channel 0 goes out as
	 * 1. DDNS hosts use gb2312 for a NetVideoServer; for other devices they use the charset the
	 * device reports through a synchronous read, still gb2312 if that read returns non-zero. P2P
	 * hosts use UTF-8. An unsupported charset is only printed, and the request still goes out.
	 */
	@Override
	public void onClickModifyChannelName(String name) {
		MobclickAgent.onEvent(this,"android_remote_channel_modifyname",ViewMap.view(RsMfrmRemoteSettingChannelConfigurationController.class));
		if ((null == name || TextUtils.isEmpty(name)) || (channel == null)) {
			L.e("name == null || channel == null");
			return;
		}
		int fd = aRouterInterface.getLogonFdByConnType(host.getStrId(), host.getiConnType());
		if (fd == -1) {
			T.showShort(this, getResources().getString(R.string.device_detail_cannotSet));
			return;
		}
		if (modifyChannelCaptionfd != -1) {
			BusinessController.getInstance().stopTask(modifyChannelCaptionfd);
			modifyChannelCaptionfd = -1;
		}
		mfrmVideoChannelSettingView.rsCircleProgressBarView.showProgressBar();
		channelCaption = name;
		ConfigOsdInfo info = new ConfigOsdInfo();
		try {
			if (host.getiConnType() == ConnType.DDNS.getValue()) {
				String chartSet = "gb2312";
				if(host.getiDevTypeId() == DevType.NetVideoServer.getValue()){
				info.caption_byte = name.getBytes(chartSet);
				}else{
					DeviceCharSet deviceCharSet = new DeviceCharSet();
					if (0 == BusinessController.getInstance().sdkGetConfig(fd, 0, 97, deviceCharSet)) {
						chartSet = deviceCharSet.getCharSet();
					}
					info.caption_byte = name.getBytes(chartSet);
				}
			} else {
				info.caption_byte = name.getBytes("UTF-8");
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		modifyChannelCaptionfd = BusinessController.getInstance().sdkSetconfigEx(fd, channel.getiNum() + 1, 8, info, messageCallBack);
		if (modifyChannelCaptionfd == -1) {
			if (null != mfrmVideoChannelSettingView.rsCircleProgressBarView) {
				mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
			}
			return;
		}
		if (0 == BusinessController.getInstance().startTask(modifyChannelCaptionfd)) {

		} else {
			if (null != mfrmVideoChannelSettingView.rsCircleProgressBarView) {
				mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
			}
			L.e("!startTask");
		}
	}

	/**
	 * Handle of the pending flip set, -1 when none.
	 */
	private long setVideoFlipfd = -1;

	@Override
	public void onClickChannelFilp() {
		MobclickAgent.onEvent(this,"android_remote_channel_flip",ViewMap.view(RsMfrmRemoteSettingChannelConfigurationController.class));
		if (channel == null) {
			L.e("channel == null");
			return;
		}
		int logonFDCode = aRouterInterface.getLogonFdByConnType(host.getStrId(), host.getiConnType());
		if (logonFDCode == -1) {
			T.showShort(this, getResources().getString(R.string.device_detail_cannotSet));
			return;
		}
		if (setVideoFlipfd != -1) {
			BusinessController.getInstance().stopTaskEx(setVideoFlipfd);
			setVideoFlipfd = -1;
		}
		mfrmVideoChannelSettingView.rsCircleProgressBarView.showProgressBar();
		ConfigVideoFlip videoFlip = new ConfigVideoFlip();
		// Flip value 3 is sent for channel iNum + 1, the same numbering as the rename.
		videoFlip.setFlip(3);
		int channelCode = channel.getiNum() + 1;
		if (setVideoFlipfd != -1) {
			BusinessController.getInstance().stopTask(setVideoFlipfd);
			setVideoFlipfd = -1;
		}
		setVideoFlipfd = BusinessController.getInstance().sdkSetconfigEx(logonFDCode, channelCode, 4, videoFlip, messageCallBack);
		if (setVideoFlipfd == -1) {
			if (null != mfrmVideoChannelSettingView.rsCircleProgressBarView) {
				mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
			}
			T.showShort(this, getResources().getString(R.string.remote_setting_channel_configuration_filp_fail));
			return;
		}
		if (0 == BusinessController.getInstance().startTask(setVideoFlipfd)) {
		} else {
			if (null != mfrmVideoChannelSettingView.rsCircleProgressBarView) {
				mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
			}
			T.showShort(this, getResources().getString(R.string.remote_setting_channel_configuration_filp_fail));
		}
	}

	/**
	 * Hands over the ability bit array as is, which is null unless an ability reply with bit 0 set
	 * has arrived.
	 */
	@Override
	public void onClickFaceAlarmEnable() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("host", host);
		bundle.putIntArray("faceAlarmConfigAbilityArr", faceAlarmConfigAbilityArr);
		intent.putExtras(bundle);
		intent.setClass(this, FaceAlarmEnableController.class);
		startActivity(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("远程配置-菜单");
		MobclickAgent.onPause(this);
		// Resetting requestIndex makes later scheduling start again from the first delay step.
		requestIndex = 0;
	}

	/**
	 * Stops each alarm push, switch alarm, alert plan, audio channel, vigilance, offline alarm,
	 * rename, flip, face library and ability task still held.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (getAlarmPushEnablefd != -1) {
			BusinessController.getInstance().stopTask(getAlarmPushEnablefd);
			getAlarmPushEnablefd = -1;
		}

		if (setAlarmPushEnablefd != -1) {
			BusinessController.getInstance().stopTask(setAlarmPushEnablefd);
			setAlarmPushEnablefd = -1;
		}

		if (basicInformationfd != -1) {
			BusinessController.getInstance().stopTask(basicInformationfd);
			basicInformationfd = -1;
		}

		if (getAlertPlanChannelsfd != -1) {
			BusinessController.getInstance().stopTaskEx(getAlertPlanChannelsfd);
			getAlertPlanChannelsfd = -1;
		}

		if (getChannelDetailfd != -1) {
			BusinessController.getInstance().stopTaskEx(getChannelDetailfd);
			getChannelDetailfd = -1;
		}

		if (getVigilanceEnablefd != -1) {
			BusinessController.getInstance().stopTaskEx(getVigilanceEnablefd);
			getVigilanceEnablefd = -1;
		}

		if (getOfflineAlarmEnablefd != -1) {
			BusinessController.getInstance().stopTaskEx(getOfflineAlarmEnablefd);
			getOfflineAlarmEnablefd = -1;
		}

		if (setOfflineAlarmEnablefd != -1) {
			BusinessController.getInstance().stopTaskEx(setOfflineAlarmEnablefd);
			setOfflineAlarmEnablefd = -1;
		}

		if (modifyChannelCaptionfd != -1) {
			BusinessController.getInstance().stopTask(modifyChannelCaptionfd);
			modifyChannelCaptionfd = -1;
		}

		if (setVideoFlipfd != -1) {
			BusinessController.getInstance().stopTask(setVideoFlipfd);
			setVideoFlipfd = -1;
		}

		if (getFaceLibAndEnableFd != -1) {
			BusinessController.getInstance().stopTask(getFaceLibAndEnableFd);
			getFaceLibAndEnableFd = -1;
		}

		if (getAbilityAssembleFd != -1) {
			BusinessController.getInstance().stopTask(getAbilityAssembleFd);
			getAbilityAssembleFd = -1;
		}

		// Removing queued messages before dropping the handler means no delayed read runs after
		// destruction.
		handler.removeCallbacksAndMessages(null);
		handler = null;
	}

	/**
	 * Last confirmed infrared lamp state, from the read reply or a successful set; the toggle
	 * treats 0 as off and any other value as on.
	 */
	private int infraredLamStatus = 0;

	/**
	 * LED level counted as on when the light read reply is parsed.
	 */
	private final int LIGHT_ON = 100;
	private final int LIGHT_OFF = 0;

	/**
	 * Request object shared by the infrared read and set; the set reply reads its enable value to
	 * learn what was requested.
	 */
	private ConfigCommonPara para = null;

	private final int TURN_OFF_STATUS = 0;
	private final int TURN_ON_STATUS = 1;

	/**
	 * 切换红外灯状态
	 */
	@Override
	public void onClickInfraredLampSwitch() {
		// 0 becomes 1 and any other stored value becomes 0; infraredLamStatus changes only once
		// the reply confirms it.
		MobclickAgent.onEvent(this,"android_remote_click_infraredlamp_switch",ViewMap.view(MfrmVideoChannelSettingController.class));
		//先获取状态,
		int redLightEnable=infraredLamStatus == TURN_OFF_STATUS?TURN_ON_STATUS:TURN_OFF_STATUS;
		//再设置状态
		setInfraredLamStatus(redLightEnable);

	}

	/**
	 * 设置离线告警状态
	 * @param offlineAlarmEnable
	 * 1为开启
	 * 0为关闭
	 */
	@Override
	public void onClickOffAlarmEnable(boolean offlineAlarmEnable) {
		setOfflineAlarmEnable(offlineAlarmEnable ? 1 : 0);
	}

	/**
	 * Sends the infrared lamp value with a new para of type 7, replacing the read's object, so the
	 * reply compares against this value. getDataCount is left unchanged.
	 */
	private void setInfraredLamStatus(int value) {
		if (!NetUtils.isConnected(MfrmVideoChannelSettingController.this)) {
			T.showShort(MfrmVideoChannelSettingController.this, R.string.net_fail);
			return;
		}
		int logonFd = aRouterInterface.getLogonFdByConnType(host.getStrId(), host.getiConnType());
		if (logonFd == -1) {
			T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
			return;
		}

		if (null != mfrmVideoChannelSettingView.rsCircleProgressBarView) {
			mfrmVideoChannelSettingView.rsCircleProgressBarView.showProgressBar();
		}
		if (setInfraredLamStatusfd != -1) {
			BusinessController.getInstance().stopTaskEx(setInfraredLamStatusfd);
			setInfraredLamStatusfd = -1;
		}
		para = new ConfigCommonPara();
		para.setPara_type(7);
		para.setEnable(value);
		setInfraredLamStatusfd = BusinessController.getInstance().sdkSetconfigEx(logonFd, 0, 17, para, messageCallBack);
		if (setInfraredLamStatusfd == -1) {
			T.showShort(getApplicationContext(), R.string.smart_camera_ext_dev_setting_fail);
			mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
			return;
		}

		if (0 == BusinessController.getInstance().startTask(setInfraredLamStatusfd)) {

		} else {
			mfrmVideoChannelSettingView.rsCircleProgressBarView.hideProgressBar();
			T.showShort(getApplicationContext(), R.string.smart_camera_ext_dev_setting_fail);
		}
	}

	/**
	 * Refused with a toast when the host has no channels. Otherwise it passes the host, its
	 * channel list, and the current channel's iNum as channelPosition.
	 */
	@Override
	public void onClickSpeechUpload() {
		MobclickAgent.onEvent(this, "remote_speech_upload", ViewMap.view(MfrmVideoChannelSettingController.class));
		if (host == null || host.getChannels() == null || host.getChannels().size() == 0) {
			T.showShort(this, R.string.get_alert_channel_list_failed);
			return;
		}
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("host",host);
		bundle.putSerializable("channels", (Serializable) host.getChannels());
		//把当前选中的通道id传过去
		bundle.putInt("channelPosition",channel.getiNum());
		intent.putExtras(bundle);
		intent.setClass(this, MfrmSpeechListController.class);
		startActivity(intent);
	}

	@Override
	public void onClickSystemConfiguration() {
		MobclickAgent.onEvent(this, "remote_system_setting", ViewMap.view(MfrmVideoChannelSettingController.class));
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("Host", host);
		intent.putExtras(bundle);
		intent.setClass(this, MfrmRemoteSettingSystemConfigurationController.class);
		startActivity(intent);
	}

	@Override
	public void onClickRecordConfiguration() {
		MobclickAgent.onEvent(this,"remote_record_configuration", ViewMap.view(MfrmVideoChannelSettingController.class));
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("Host", host);
		intent.putExtras(bundle);
		intent.setClass(this, RsMfrmRemoteSettingRecordConfigurationController.class);
		startActivity(intent);
	}

	/**
	 * Passes the face libraries gathered so far by the paged reads, plus IsChina.
	 */
	@Override
	public void onClickFaceControlSetting() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("Host", host);
		bundle.putInt("IsChina", IsChina);
		bundle.putSerializable("FaceLibraryInfoList", (Serializable) faceLibraryInfoList);
		intent.putExtras(bundle);
		intent.setClass(this, MfrmFaceDeploymentController.class);
		startActivity(intent);
	}

	@Override
	public void onClickAccountConfiguration() {
		MobclickAgent.onEvent(this, "remote_user_manager", ViewMap.view(MfrmVideoChannelSettingController.class));
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("Host", host);
		intent.putExtras(bundle);
		intent.setClass(this, RsMfrmRemoteSettingUsersManageController.class);
		startActivity(intent);
	}

	@Override
	public void onClickAlarmConfiguration() {
		MobclickAgent.onEvent(this, "remote_channel_alarm_enable", ViewMap.view(MfrmVideoChannelSettingController.class));
		if (host == null) {
			return;
		}
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("Host", host);
		bundle.putSerializable("Channel", channel);
		intent.putExtras(bundle);
		intent.setClass(this, MfrmChannelSettingAlarmController.class);
		startActivity(intent);
	}

	/**
	 * A host with no alarm inputs gets an error toast instead of the port alarm screen.
	 */
	@Override
	public void onClickPortAlarmConfiguration() {
		MobclickAgent.onEvent(this, "android_remote_port_alarm_enable", ViewMap.view(MfrmVideoChannelSettingController.class));
		if (host == null) {
			return;
		}

		if (host.getiAlarmInCount() <= 0) {
			T.showShort(this, getResources().getString(R.string.remote_setting_port_alarm_error));
			return;
		}

		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("Host", host);
		intent.putExtras(bundle);
		intent.setClass(this, MfrmRemoteSettingPortAlarmConfigurationController.class);
		startActivity(intent);
	}

	/**
	 * More than one channel opens the channel list with fromType 3; a single channel opens its
	 * configuration directly at position 0. Both use request code 0, and onActivityResult tells
	 * results apart by resultCode only.
	 */
	@Override
	public void onClickChannelConfiguration() {
		MobclickAgent.onEvent(this, "remote_channel_manager", ViewMap.view(MfrmVideoChannelSettingController.class));
		if (host == null || host.getChannels() == null || host.getChannels().size() == 0) {
			T.showShort(this, R.string.get_alert_channel_list_failed);
			return;
		}

		if (host.getChannels().size() > 1) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("Host", host);
			bundle.putInt("fromType", 3);
			intent.putExtras(bundle);
			intent.setClass(this, RsMfrmRemoteSettingChanneiListController.class);
			startActivityForResult(intent, 0);
		} else {
			Intent intent = new Intent(this, RsMfrmRemoteSettingChannelConfigurationController.class);
			Bundle temp = new Bundle();
			temp.putSerializable("Host", host);
			temp.putInt("position", 0);
			intent.putExtras(temp);
			startActivityForResult(intent, 0);
		}
	}

	@Override
	public void onClickBack() {
		finish();
	}

	/**
	 * Uses the first linkage entry of type 4: its name when enabled, otherwise the no-tone string.
	 * The no-tone string is also used when there is no such entry or the name is empty. The chosen
	 * name goes to the audio screen, whose result with resultCode 2 updates it.
	 */
	@Override
	public void onClickAlarmLinkageManagement() {
		MobclickAgent.onEvent(this, "remote_linkage_management", ViewMap.view(MfrmVideoChannelSettingController.class));
		String audioName = "";
		// 获取音频信息
		if (alarmConfig != null) {
			if (alarmConfig.getInfo() != null) {
				for (int i = 0; i < alarmConfig.getInfo().size(); i++) {
					if (alarmConfig.getInfo().get(i).getType() == 4) {
						if (alarmConfig.getInfo().get(i).getEnable() == 1) {
							audioName = alarmConfig.getInfo().get(i).getName();
						} else {
							audioName = getResources().getString(R.string.audioRecordNoeTone);
						}
						break;
					}
				}
			}
		}
		currentAudioName = (null == audioName) || "".equals(audioName) ? getResources().getString(R.string.audioRecordNoeTone) : audioName;

		Intent intent = new Intent(this, RsMfrmSmartAudioManageController.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("Host", host);
		bundle.putString("audioName", currentAudioName);
		intent.putExtras(bundle);
		startActivityForResult(intent, 0);
	}

	@Override
	public void onClickFormatCard() {
		MobclickAgent.onEvent(this, "remote_tfcard_format", ViewMap.view(MfrmVideoChannelSettingController.class));
		if (null != host) {
			Intent intent = new Intent(this, RsMfrmSmartDiskController.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("Host", host);
			intent.putExtras(bundle);
			startActivity(intent);
		} else {
			T.showShort(this, R.string.device_not_support);
		}
	}

	@Override
	public void onClickAlertPlanManage() {
		MobclickAgent.onEvent(this, "remote_alert_paln", ViewMap.view(MfrmVideoChannelSettingController.class));
		Intent intent = new Intent(this, MfrmAlertPlanChannelController.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("Host", host);
		bundle.putSerializable("channel", (Serializable) alertPlanChannels);
		bundle.putInt("fromFlag", 0);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * Dispatches on resultCode, not requestCode, and a null Intent is ignored. RESULT_CANCELED
	 * replaces host with the returned one, and resultCode 2 applies a chosen linkage audio.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data == null) {
			return;
		}
		Bundle bundle = data.getExtras();
		switch (resultCode) {
			case RESULT_OK:
				int position = bundle.getInt("position");
				String caption = bundle.getString("strCaption");
				List<Channel> channels = host.getChannels();
				// A returned position outside 0 to size minus 1 leaves every caption unchanged;
				// for example, position 3 with three channels is skipped.
				if ((position < 0) || (position >= channels.size())) {
					break;
				}
				Channel mChannel = channels.get(position);
				mChannel.setStrCaption(caption);

				break;
			case RESULT_CANCELED:
				host = (Host) bundle.getSerializable("Host");
				break;
			case 2://选择联动音频后刷新音频名称
				RecordingAudioEx audio = (RecordingAudioEx) bundle.getSerializable("recordingAudio");
				LinkInfo info = null;
				if (null != audio) {
					if (null == alarmConfig || null == alarmConfig.getInfo()) {
						return;
					}
					mfrmVideoChannelSettingView.setText(audio.getAudioName());
					currentAudioName = audio.getAudioName();
					for (int i = 0; i < alarmConfig.getInfo().size(); ++i) {
						info = alarmConfig.getInfo().get(i);
						if (info != null && info.getType() == 4) {
							// Choosing the no-tone entry disables the type 4 linkage and any other
							// name enables it; the name is stored either way. Only the first type
							// 4 entry changes, and nothing changes when alarmConfig or its list is
							// null.
							if (currentAudioName.equals(getResources().getString(R.string.audioRecordNoeTone))) {
								info.setEnable(0);
							} else {
								info.setEnable(1);
							}
							info.setName(audio.getAudioName());
							break;
						}
					}
				}
				break;

		}
	}

	/**
	 * 获取音频通道详细信息
	 */
	private void getAudioChannelDetails() {
		// Reads per-channel audio abilities for the whole host; the reply matches the current
		// channel by iNum.
		if (host == null) {
			return;
		}
		int logonFd = aRouterInterface.getLogonFdByConnType(host.getStrId(), host.getiConnType());
		if (logonFd == -1) {
			T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
			return;
		}
		if (null != mfrmVideoChannelSettingView.rsCircleProgressBarView) {
			getDataCount += 1;
			mfrmVideoChannelSettingView.rsCircleProgressBarView.showProgressBar();
		}
		if (getChannelDetailfd != -1) {
			BusinessController.getInstance().stopTaskEx(getChannelDetailfd);
			getChannelDetailfd = -1;
		}

		getChannelDetailfd = BusinessController.getInstance().sdkGetAudioChannelListEx(logonFd, messageCallBack);
		if (getChannelDetailfd == -1) {
			// If the task cannot be created or started, the audio row is hidden at once rather
			// than waiting for a reply.
			mfrmVideoChannelSettingView.setAudioView(false);
			return;
		}
		if (0 == BusinessController.getInstance().startTask(getChannelDetailfd)) {

		} else {
			mfrmVideoChannelSettingView.setAudioView(false);
			L.e("!startTask");
		}
	}

	/**
	 * Returns the host channels whose voiceUploadEnable is 1, or an empty list when none are.
	 * Returns null when host is null or has no channels, so the caller checks for both null and
	 * empty.
	 */
	private List<Channel> setChannelInfoByHost() {

		if(null==host){
			return null;
		}


		if (host.getChannels().size() <= 0) {
			return null;
		} else {
			List<Channel> audioChannels = new ArrayList<Channel>();
			for (int x = 0; x < host.getChannels().size(); x++) {
				if (host.getChannels().get(x).getVoiceUploadEnable() == 1) {
					audioChannels.add(host.getChannels().get(x));
				}
			}
			return audioChannels;
		}
	}
}
