package com.mobile.device.video;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseFragmentController;
import com.mobile.common.macro.SDKMacro;
import com.mobile.common.macro.UIMacro;
import com.mobile.common.po.Client_PTZ_Command;
import com.mobile.common.po.CommonSwitch;
import com.mobile.common.po.DeviceAbility;
import com.mobile.common.po.PresetConfig;
import com.mobile.common.util.CheckWgVersionUtil;
import com.mobile.common.util.L;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.PlayStatus;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.device.alert.MfrmAlertSetController;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("UseSparseArrays")
public class MfrmVideoPlayController extends BaseFragmentController
		implements MfrmVideoPlay.MfrmVideoPlayDelegate, OnResponseListener<String> {

	private int talkFd;
	private long getCommonSwitchFlashfd;
	private long getCommonSwitchLaserfd;
	private long getSpeechListfd;
	private long getVigilanceEnablefd;
	private boolean isOpenSound;
	private boolean isHaveHigherLevelUser;

	private Timer smartCameraAlarmSoundTimer;
	private Handler handler;

	private MfrmVideoPlay videoPlayView;
	//播放列表
	private Map<Integer, PlayStatus> playStatusMap;

	private boolean sendPtzCmd;

	@Override
	public void onPreSettingCruise(int index, int opritation, int speed, int preset, boolean isFinishView) {
		L.i("  index=" + index + " oritation=" + opritation);
		PlayStatus status = playStatusMap.get(index);
		if (status == null) {
			return;
		}
		// On a P2P connection, preset and cruise commands need a device whose version passes
		// isNewWgVersion with 1008; older ones are refused with a toast.
		if (status.getHost().getiConnType() == com.mobile.common.macro.Enum.ConnType.P2P.getValue()
				&& status.getHost().getiCurConntype() == com.mobile.common.macro.Enum.ConnType.P2P.getValue()
				&& !CheckWgVersionUtil.isNewWgVersion(1008, status.getHost().getWgVersion())) { // P2P
			com.mobile.common.util.T.showShort(context, getResources().getString(R.string.device_not_support));
			return;
		}

		int palyFd = getPlayFd(index);
		if (palyFd == -1) {
			L.e("playFd == -1");
			return;
		}
		if (status.getChannel() == null) {
			L.e("channel == null");
			return;
		}
		int cruiseCMD = SDKMacro.PTZ_CMD_STOP;
		// Operation 124 is sent as command 116, the same as 116 but without the analytics event.
		// Any unlisted operation keeps the stop command and forces speed 2.
		switch (opritation) {
			case 0:
				cruiseCMD = SDKMacro.PTZ_CMD_STOP;
				break;
			case 115:
				MobclickAgent.onEvent(context, "android_zoom_presetpoint_set", ViewMap
						.view(MfrmVideoPlayController.class));
				cruiseCMD = 115;
				break;
			case 116:
				MobclickAgent.onEvent(context, "android_zoom_presetpoint_call", ViewMap
						.view(MfrmVideoPlayController.class));
				cruiseCMD = 116;
				break;
			case 124:
				cruiseCMD = 116;
				break;
			default:
				speed = 2;
		}
		// The SDK channel number is one-based, so screen channel iNum 0 is sent as 1.
		settingCruise(palyFd, status.getChannel().getiNum() + 1, cruiseCMD, speed, preset, isFinishView);

		// A stop command clears the higher-level-user block so later commands can be sent again.
		if (cruiseCMD == SDKMacro.PTZ_CMD_STOP) {
			isHaveHigherLevelUser = false;
		}
	}

	private boolean settingCruise(int fd, int channelNo, int cruiseCMD, int speed, int preset, boolean isFinishView) {
		// A PTZ command is sent only while sendPtzCmd is set, and sending clears it, so each
		// arming allows one non-stop command; a stop command always passes this gate so motion can
		// be halted even when not armed.
		if (!sendPtzCmd && cruiseCMD != SDKMacro.PTZ_CMD_STOP) {
			return false;
		}
		// Cleared before the fd and privilege checks, so a command that is then rejected still
		// uses up the arming.
		sendPtzCmd = false;
		if (fd == -1) {
			L.e("playFd == -1");
			return false;
		}
		Client_PTZ_Command ptzCommand = new Client_PTZ_Command();
		ptzCommand.cmd = cruiseCMD;

		PlayStatus playStatus = getPlayStatus(fd);
		if (null != playStatus) {
			Host host = playStatus.getHost();
			// For connection type 0 the speed is remapped, 5 becomes 3 and 7 becomes 4; any other
			// speed is sent unchanged.
			if (null != host && host.getiConnType() == 0) {
				switch (speed) {
					case 5:
						speed = 3;
						break;
					case 7:
						speed = 4;
						break;
				}
			}
		}

		ptzCommand.speed = speed;
		ptzCommand.param = preset;
		// While a higher-level user holds control no command is sent; this flag is cleared only
		// when a stop command passes through onPreSettingCruise.
		if (isHaveHigherLevelUser) {
			return false;
		}
		long rtn = BusinessController.getInstance().sdkPTZControlEx2(fd, ptzCommand, 0);
		if (rtn != 0) {
			L.e("sdkPTZControl return -1");
			return false;
		} else if (isFinishView) {
			videoPlayView.closeVideoPresettingView();
		}
		return true;
	}

	private long setCruiseFd;

	@Override
	public void setCruise(int index, int speed, int time, int cruiseIndex, boolean isSet) {
		MobclickAgent.onEvent(context, "android_zoom_presetpoint_auto", ViewMap.view(MfrmVideoPlayController.class));
		PlayStatus status = playStatusMap.get(index);
		// isStart is recorded before any check, so it changes even when the request is then
		// dropped.
		this.isStart = isSet;
		if (status == null) {
			L.e("playStatus == null");
			return;
		}
		if (status.getChannel() == null) {
			L.e("channel == null");
			return;
		}
		if (status.getHost() == null) {
			L.e("host == null");
			return;
		}
		int logonFd = LogonController.getInstance().getLogonFd(status.getHost().getStrId());
		if (logonFd == -1) {
			com.mobile.common.util.T.showShort(context, R.string.device_detail_cannotSet);
			L.e("logonFd == -1");
			return;
		}
		Host currentHost = LogonController.getInstance().getHostById(status.getHost().getStrId());
		// DDNS hosts get cruise start or stop as a direct PTZ command (121 to start, 123 to stop)
		// with a zero-based cruise index, so cruise 1 is sent as 0. Other hosts take the config
		// path below.
		if (currentHost.getiCurConntype() == com.mobile.common.macro.Enum.ConnType.DDNS.getValue()
				|| currentHost.getiConnType() == com.mobile.common.macro.Enum.ConnType.DDNS.getValue()) {
			int playFd = getPlayFd(index);
			if (playFd == -1) {
				L.e("playFd == -1");
				return;
			}
			Client_PTZ_Command ptzCommand = new Client_PTZ_Command();
			ptzCommand.cmd = 121;
			if (!isSet) {
				ptzCommand.cmd = 123;
			}
			ptzCommand.speed = 2;
			ptzCommand.param = cruiseIndex - 1;
			if (isHaveHigherLevelUser) {
				return;
			}
			long rtn = BusinessController.getInstance().sdkPTZControlEx2(playFd, ptzCommand, 0);
			if (rtn != 0) {
				L.e("sdkPTZControl return -1");
			}
		} else {
			// Any earlier set-cruise task still running is stopped first, so only one is pending
			// and its result is the one that matches this fd.
			if (setCruiseFd != -1) {
				BusinessController.getInstance().stopTaskEx(setCruiseFd);
				setCruiseFd = -1;
			}

			// The config path keeps the one-based cruise index; command type 1 sets and 2 clears.
			PresetConfig presetConfig = new PresetConfig();
			presetConfig.setResult(0);
			presetConfig.setIndex(cruiseIndex);
			presetConfig.setChnNum(status.getChannel().getiNum() + 1);
			if (isSet) {
				presetConfig.setCmdType(1);
			} else {
				presetConfig.setCmdType(2);
			}
			setCruiseFd = BusinessController.getInstance().sdkSetconfigEx(logonFd, status.getChannel().getiNum() + 1,
					67, presetConfig, messageCallBack);
			if (setCruiseFd == -1) {
				return;
			}
			if (BusinessController.getInstance().startTask(setCruiseFd) != 0) {
				return;
			}
			// The progress bar shows only after the task starts, so it is hidden when creating or
			// starting fails.
			videoPlayView.showCircleProgressBarView();
		}
	}

	public boolean checkPreSettingCruiseAuth() {
		int index = videoPlayView.getCurScreenIndex();
		PlayStatus status = playStatusMap.get(index);
		if (status == null) {
			return false;
		} else if (status.getHost() == null) {
			return false;
		}
		Host currentHost = LogonController.getInstance().getHostById(status.getHost().getStrId());

		// A P2P host is allowed only when both its configured and current connection types are P2P
		// and it passes the 1008 version check; all other hosts are allowed.
		if (currentHost.getiCurConntype() == com.mobile.common.macro.Enum.ConnType.P2P.getValue()
				&& currentHost.getiConnType() == com.mobile.common.macro.Enum.ConnType.P2P.getValue()) {
			return CheckWgVersionUtil.isNewWgVersion(1008, status.getHost().getWgVersion());
		}
		return true;
	}

	@Override
	public boolean checkPtzEnable() {
		int index = videoPlayView.getCurScreenIndex();
		PlayStatus status = playStatusMap.get(index);
		if (status == null || status.getHost() == null) {
			com.mobile.common.util.T.showShort(context, getResources().getString(R.string.device_not_support));
			return false;
		}
		Host currentHost = LogonController.getInstance().getHostById(status.getHost().getStrId());
		// PTZ is refused for smart cameras, shared devices and bind status 2, each with its own
		// message.
		if (currentHost.getiDevTypeId() == com.mobile.common.macro.Enum.DevType.SmartCamera.getValue()) {// 智能摄像机
			com.mobile.common.util.T.showShort(context, getResources().getString(R.string.device_not_support));
			return false;
		} else if (currentHost.isShare()) {
			com.mobile.common.util.T.showShort(context, R.string.share_device_not_allow_ptz);
			return false;
		} else if (currentHost.getBindStatus() == 2) {
			com.mobile.common.util.T.showShort(context, R.string.bind_device_not_allow_ptz);
			return false;
		}
		return true;
	}

	@Override
	public void onTouchTianTalkClose() {
		if (talkFd == -1) {
			return;
		}
		PlayStatus playStatus = getPlayStatusByTalkFd(talkFd);
		if (null == playStatus) {
			return;
		}
		Host host = playStatus.getHost();
		if (null == host) {
			return;
		}
		videoPlayView.setBottomClick(true);
		// Talk is closed here only for smart cameras in talk model 0. It closes on the current
		// screen when that screen is playing, or else on the screen that owns the talk fd.
		if (host.getiDevTypeId() == com.mobile.common.macro.Enum.DevType.SmartCamera.getValue()) {
			if (UIMacro.TALK_MODEL == 0) {
				if (playStatusMap.get(videoPlayView.getCurScreenIndex()) != null) {
					onClickTalk(videoPlayView.getCurScreenIndex(), false);
				} else {
					onClickTalk(playStatus.getIndex(), false);
				}

			}
		}
	}

	@Override
	public void onTouchTianTalkDown() {
		if (talkFd == -1) {
			return;
		}
		// Pressing to talk turns off the DDNS stream sound so it does not mix with the talk. If
		// that fails, the sound is kept marked as open.
		BusinessController.getInstance().sdkTalkControl(talkFd, 1, 0);
		PlayStatus status = playStatusMap.get(videoPlayView.getCurScreenIndex());
		if (status == null) {
			return;
		}
		if (status.getHost().getiCurConntype() == com.mobile.common.macro.Enum.ConnType.DDNS.getValue()) {
			long ret = BusinessController.getInstance().sdkRealplayCloseSound(status.getPlayFd());
			if (ret != 0) {
				L.e("audio close failed");
				videoPlayView.setSoundClickAble(2);
				isOpenSound = true;
			} else {
				videoPlayView.setSoundClickAble(1);
				isOpenSound = false;
			}
		}
	}

	@Override
	public void onTouchTianTalkCannel() {
		if (talkFd == -1) {
			return;
		}
		// Releasing talk turns the DDNS stream sound back on, and the button and status follow
		// whether that worked.
		BusinessController.getInstance().sdkTalkControl(talkFd, 0, 1);
		PlayStatus status = playStatusMap.get(videoPlayView.getCurScreenIndex());
		if (status == null) {
			return;
		}
		if (status.getHost().getiCurConntype() == com.mobile.common.macro.Enum.ConnType.DDNS.getValue()) {
			long ret = BusinessController.getInstance().sdkRealplayOpenSound(status.getPlayFd());
			if (ret != 0) {
				L.e("audio open failed");
				videoPlayView.setSoundClickAble(1);
				status.setOpenSound(false);
				isOpenSound = false;
			} else {
				videoPlayView.setSoundClickAble(2);
				status.setOpenSound(true);
				isOpenSound = true;
			}
		}
	}

	@Override
	public void onAlarmAlerShow() {
		getHostNewVigilanceEnable();
	}

	/**
	 * 获取最新布防状态
	 */
	private void getHostNewVigilanceEnable() {
		Host newHost = getCurrentHost();
		if (newHost == null) {
			L.e("host == null");
			videoPlayView.closeAlertView();
			return;
		}
		int connectType = newHost.getiConnType();
		int logonFd = LogonController.getInstance().getLogonFdByConnType(newHost.getStrId(), connectType);
		if (logonFd == -1) {
			com.mobile.common.util.T.showShort(context, getResources().getString(R.string.cannot_set));
			videoPlayView.closeAlertView();
			return;
		}

		// A smart camera only toggles its local alarm sound; it needs no config query, and DDNS
		// connections are refused.
		if (newHost.getiDevTypeId() == com.mobile.common.macro.Enum.DevType.SmartCamera.getValue()) { //智能摄像机
			if (LogonController.getInstance().getHostConnectType(newHost.getStrId())
					== com.mobile.common.macro.Enum.ConnType.DDNS.getValue()) {
				com.mobile.common.util.T.showShort(context, context.getResources().getString(R.string.device_not_support));
				return;
			}
			startSmartCameraAlarmSound(videoPlayView.getCurScreenIndex());
		} else {
			if (getCurrentHost().getiConnType() == com.mobile.common.macro.Enum.ConnType.P2P.getValue()
					&& !LogonController.getInstance().getHostById(getCurrentHost().getStrId()).isNewWgProtocol()) {
				com.mobile.common.util.T.showShort(context, context.getResources().getString(R.string.device_not_support));
				videoPlayView.closeAlertView();
				return;
			}

			// Net video servers ask for ability id 18 on the one-based channel. They are refused
			// when over DDNS with light disabled, when shared (by owner marker or flag), when the
			// user is not admin, or when bind status is 2.
			if (newHost.getiDevTypeId() == com.mobile.common.macro.Enum.DevType.NetVideoServer.getValue()) {
				Host hostById = LogonController.getInstance().getHostById(newHost.getStrId());
				if (hostById.getiConnType() == com.mobile.common.macro.Enum.ConnType.DDNS.getValue()) {
					if (hostById.getLightEnable() != 1) {
						com.mobile.common.util.T.showShort(context, context.getResources().getString(R.string.device_not_support));
						videoPlayView.closeAlertView();
						return;
					}
				}

				if (hostById.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED")
						|| hostById.isShare()) {
					com.mobile.common.util.T.showShort(context, R.string.share_device_not_allow_alarm_alter);
					videoPlayView.closeAlertView();
					return;
				}

				if (!hostById.isAdmin()) {
					com.mobile.common.util.T.showShort(context, context.getResources().getString(R.string.no_authority));
					videoPlayView.closeAlertView();
					return;
				}
				if (hostById.getBindStatus() == 2) {
					com.mobile.common.util.T.showShort(context, R.string.bind_device_not_allow_alarm_alter);
					videoPlayView.closeAlertView();
					return;
				}
				DeviceAbility deviceAbility = new DeviceAbility();
				deviceAbility.setChnNum(getCurrentChannel().getiNum() + 1);
				int[] id_list = {18};
				deviceAbility.setCount(id_list.length);
				deviceAbility.setId_list(id_list);
				// Any earlier vigilance query is stopped so a late reply cannot overwrite the
				// current one.
				if (getVigilanceEnablefd != -1) {
					BusinessController.getInstance().stopTaskEx(getVigilanceEnablefd);
					getVigilanceEnablefd = -1;
				}
				getVigilanceEnablefd = BusinessController.getInstance().sdkGetConfigEx(logonFd,
						getCurrentChannel().getiNum() + 1, 68, deviceAbility, messageCallBack);
				if (getVigilanceEnablefd == -1) {
					L.e("devAbilityEnableFd == -1");
					videoPlayView.closeAlertView();
					return;
				}
				if (BusinessController.getInstance().startTask(getVigilanceEnablefd) != 0) {
					L.e("devAbilityEnableFd startTask failed");
					videoPlayView.closeAlertView();
				} else {
					videoPlayView.showAlertSetViewCirbar();
				}
			} else {
				getHostEnableAbility(getCurrentHost());
			}
		}
	}

	private void startSmartCameraAlarmSound(int index) {
		PlayStatus status = playStatusMap.get(index);

		if (status == null) {
			return;
		}

		// A toggle: a second call stops the countdown. Starting sets 61 seconds because the
		// timer's first tick fires at once and counts down to 60.
		if (status.isOpenSmartCameraAlarmSound()) {
			videoPlayView.hideSmartCameraAlarmView(status.getIndex());
			status.setSmartCameraAlarmSeconds(-1);
			status.setOpenSmartCameraAlarmSound(false);
			videoPlayView.setAlertStatus(1);
		} else {
			status.setOpenSmartCameraAlarmSound(true);
			status.setSmartCameraAlarmSeconds(61);			
			startSmartCameraAlarmSoundTimer();
			videoPlayView.showSmartCameraAlarmView(status.getIndex(), videoPlayView.getScreenNum());
			videoPlayView.setAlertStatus(2);
		}
	}

	private void startSmartCameraAlarmSoundTimer() {
		// One timer serves every screen; when it already exists, the new countdown is picked up on
		// its next tick.
		if (smartCameraAlarmSoundTimer != null) {
			return;
		}
		smartCameraAlarmSoundTimer = new Timer();
		TimerTask timerTask = new TimerTask() {

			@Override
			public void run() {
				boolean hasOpenSound = false;
				// Only screen indexes 0 to 15 are checked, so a status stored at a higher index
				// never counts down.
				for (int i = 0; i < 16; i++) {
					PlayStatus status = playStatusMap.get(i);
					if (status == null) {
						continue;
					}
					
					if (status.isOpenSmartCameraAlarmSound()) {
						int seconds = status.getSmartCameraAlarmSeconds();
						seconds--;
						// When a countdown reaches zero the alarm ends (message 14). Otherwise the
						// remaining seconds go to the UI (message 12), and every fifth second
						// message 13 is sent.
						if (seconds <= 0) {
							status.setSmartCameraAlarmSeconds(-1);
							status.setOpenSmartCameraAlarmSound(false);
							Message msg = new Message();
							msg.what = 14;
							msg.arg1 = status.getIndex();
							// Each tick runs on the timer thread; UI changes go through the
							// handler.
							handler.sendMessage(msg);
						} else {
							status.setSmartCameraAlarmSeconds(seconds);

							Message msg = new Message();
							msg.what = 12;
							msg.arg1 = seconds;
							msg.arg2 = status.getIndex();
							handler.sendMessage(msg);
							if (seconds % 5 == 0) {
								Message msg1 = new Message();
								msg1.what = 13;
								msg1.arg1 = status.getIndex();
								handler.sendMessage(msg1);
							}
							hasOpenSound = true;
						}
					} 
				}
				// The timer cancels itself once no screen has an active countdown, so a later
				// alarm creates a new one.
				if (!hasOpenSound) {
					closeSmartCameraAlarmSoundTimer();
				}
			}
		};
		smartCameraAlarmSoundTimer.schedule(timerTask, 0, 1000);
	}

	private void closeSmartCameraAlarmSoundTimer() {
		if (smartCameraAlarmSoundTimer != null) {
			smartCameraAlarmSoundTimer.cancel();
			smartCameraAlarmSoundTimer = null;
		}
	}

	private boolean getFlashConfig() {
		Host currentHost = getCurrentHost();
		if (currentHost == null) {
			L.e("host == null");
			return false;
		}
		int logonFd = LogonController.getInstance().getLogonFd(getCurrentHost().getStrId());
		if (logonFd == -1) {
			return false;
		}
		// As with the other queries, the previous task is stopped before a new one replaces its
		// fd. Flash uses switch command 1 and laser uses command 2, both with config 70.
		if (getCommonSwitchFlashfd != -1) {
			BusinessController.getInstance().stopTaskEx(getCommonSwitchFlashfd);
			getCommonSwitchFlashfd = -1;
		}
		CommonSwitch cs = new CommonSwitch();
		cs.setChnNum(getCurrentChannel().getiNum() + 1);
		cs.setCmd(1);
		cs.setCount(1);
		getCommonSwitchFlashfd = BusinessController.getInstance().sdkGetConfigEx(logonFd,
				getCurrentChannel().getiNum() + 1, 70, cs, messageCallBack);
		if (getCommonSwitchFlashfd == -1) {
			L.e("getCommonSwitchFlashfd == -1");
			return false;
		} else {
			if (BusinessController.getInstance().startTask(getCommonSwitchFlashfd) != 0) {
				L.e("!startTask");
				return false;
			}
		}
		return true;
	}

	private boolean getLaserConfig() {
		Host currentHost = getCurrentHost();
		if (currentHost == null) {
			L.e("host == null");
			return false;
		}
		int logonFd = LogonController.getInstance().getLogonFd(getCurrentHost().getStrId());
		if (logonFd == -1) {
			return false;
		}
		if (getCommonSwitchLaserfd != -1) {
			BusinessController.getInstance().stopTaskEx(getCommonSwitchLaserfd);
			getCommonSwitchLaserfd = -1;
		}
		CommonSwitch cs = new CommonSwitch();
		cs.setChnNum(getCurrentChannel().getiNum() + 1);
		cs.setCmd(2);
		cs.setCount(1);
		getCommonSwitchLaserfd = BusinessController.getInstance().sdkGetConfigEx(logonFd,
				getCurrentChannel().getiNum() + 1, 70, cs, messageCallBack);
		if (getCommonSwitchLaserfd == -1) {
			L.e("getCommonSwitchLaserfd == -1");
			return false;
		} else {
			if (BusinessController.getInstance().startTask(getCommonSwitchLaserfd) != 0) {
				L.e("!startTask");
				return false;
			}
		}
		return true;
	}

	private boolean getSpeechList() {
		if (getCurrentHost() == null) {
			return false;
		}
		int logonFd = LogonController.getInstance().getLogonFd(getCurrentHost().getStrId());
		if (logonFd == -1) {
			com.mobile.common.util.T.showShort(context, getResources().getText(R.string.cannot_set));
			return false;
		}
		if (getSpeechListfd != -1) {
			BusinessController.getInstance().stopTaskEx(getSpeechListfd);
			getSpeechListfd = -1;
		}
		// Unlike the config queries, the speech list is asked for with the zero-based channel
		// number.
		getSpeechListfd = BusinessController.getInstance().sdkGetAudioRecordingListEx(logonFd,
				getCurrentChannel().getiNum(), messageCallBack);
		if (getSpeechListfd == -1) {
			L.e("getSpeechListfd == -1");
			return false;
		} else {
			if (BusinessController.getInstance().startTask(getSpeechListfd) != 0) {
				L.e("!startTask");
				return false;
			}
		}
		return true;
	}

	private boolean isStart;

	@Override
	public void onClickAlert() {
		Intent intent = new Intent(context, MfrmAlertSetController.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("host", getCurrentHost());
		bundle.putSerializable("channel", getCurrentChannel());
		intent.putExtras(bundle);
		startActivity(intent);
	}
}
