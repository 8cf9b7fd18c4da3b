package com.mobile.device.video.mvp.prenster;

import android.content.pm.ActivityInfo;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.mvp.BaseFragmentPrenster;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.macro.Enum;
import com.mobile.common.po.Client_PTZ_Command;
import com.mobile.common.po.Speech;
import com.mobile.common.util.CheckWgVersionUtil;
import com.mobile.common.util.FileUtils;
import com.mobile.common.util.L;
import com.mobile.common.util.LocalSettingSaveUtils;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.PlayStatus;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.device.video.mvp.VideoPlayContract;
import com.mobile.device.video.mvp.VideoPlayViewController;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.mobile.wiget.util.EnumUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class VideoPlayPrenter extends BaseFragmentPrenster implements VideoPlayContract.Prenster,
		VideoPlayContract.Prenster.MiddleMenuView, VideoPlayContract.Prenster.VideoScreenView,
		VideoPlayContract.Prenster.MdlgSplitScreenView, VideoPlayContract.Prenster.VideoParamSetting,
		VideoPlayContract.Prenster.MdlgTianTalk, VideoPlayContract.Prenster.MdlgAlarmOutputView,
		VideoPlayContract.Prenster.MdlgFavoriteView, VideoPlayContract.Prenster.VideoPresettingSettingView,
		VideoPlayContract.Prenster.MdlgTalkTypeView, VideoPlayContract.Prenster.MdlgShowPictureView,
		VideoPlayContract.Prenster.HorVideoParamSettingView, VideoPlayContract.Prenster.MdlgAlertSetViewDelegate {
	private Map<Integer, PlayStatus> playStatusMap;
	private VideoPlayContract.Views videoPlayView;
	private VideoPlayContract.MessageModel videoPlayMessageModel;
	private boolean isHaveHigherLevelUser;
	private int decoderType;

	private List<Speech> spechList;
	private JSONArray valueJsonArray;
	private JSONArray idJsonArray;
	private boolean isStart;

	@Override
	public void onHorClickRemotePlay() {
		onClickRemotePlay();
	}

	@Override
	public void onClickExitFullScreen() {
		MobclickAgent.onEvent(videoPlayView.getSelfActivity(), "android_rotate_btn_2port", ViewMap.view(VideoPlayViewController.class));
		if (videoPlayView.getSelfActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			videoPlayView.getSelfActivity().setRequestedOrientation(
					ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		changeOrientationSet(false);
	}

	@Override
	public void onClickRemoteSetting(int screenIndex) {
		MobclickAgent.onEvent(videoPlayView.getSelfActivity(), "android_videoplay_setting_btn_click", ViewMap.view(VideoPlayViewController.class));
		PlayStatus playStatus =  playStatusMap.get(screenIndex);
		if (playStatus == null || !playStatus.isPlay()) {
			L.e("playStatus == null || !playStatus.isPlay() ");
			videoPlayView.showToastMsg(getString(R.string.device_videoplay_nostartplay));
			return;
		}

		Host tempHost = playStatus.getHost();
		if (tempHost == null) {
			L.e("host == null");
			return;
		}
		// A logon fd of -1 means the device is not logged on. It is checked before getHostById,
		// and the gates below read the looked-up host rather than the one stored in the play
		// status.
		if (LogonController.getInstance().getLogonFd(tempHost.getStrId()) == -1) {
			videoPlayView.showToastMsg(getString(R.string.device_had_offline));
			return;
		}
		Host host = LogonController.getInstance().getHostById(tempHost.getStrId());
		// Either the configured or the current connection type being DDNS makes an IpCamera
		// unsupported, even if the other type is P2P.
		if ((host.getiDevTypeId() == Enum.DevType.IpCamera.getValue() && host.getiConnType() == Enum.ConnType.DDNS.getValue())
				|| (host.getiDevTypeId() == Enum.DevType.IpCamera.getValue() && host.getiCurConntype() == Enum.ConnType.DDNS.getValue())) {// IpCamera
			videoPlayView.showToastMsg(getString(R.string.device_not_support));
			return;
		}
		if (host.getiConnType() == Enum.ConnType.DDNS.getValue() && host.getLightEnable() != 1) {
			videoPlayView.showToastMsg(getString(R.string.device_not_support));
			return;
		}
		// Both connection types must be P2P for this gate to apply. Only non-SmartCamera devices
		// whose version date is older than 20160922 are rejected.
		if (host.getiCurConntype() == Enum.ConnType.P2P.getValue() && host.getiConnType() == Enum.ConnType.P2P.getValue()
				&& !isNewWgVersion(host) && host.getiDevTypeId() != Enum.DevType.SmartCamera.getValue()) {
			videoPlayView.showToastMsg(getString(R.string.device_not_support));
			return;
		}
		// Shared devices are detected either by this sentinel owner id or by the share flag. A
		// null owner id would throw here before isShare is checked.
		if (tempHost.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED") || tempHost.isShare()) {
			videoPlayView.showToastMsg(getString(R.string.share_device_not_allow_remote_setting));
			return;
		}
		if (!host.isAdmin()) {
			videoPlayView.showToastMsg(getString(R.string.no_authority));
			return;
		}
		if (tempHost.getBindStatus() == 2) {
			videoPlayView.showToastMsg(getString(R.string.bind_device_not_allow_remote_setting));
			return;
		}
		videoPlayView.jumpToRemoteSetting(host);
	}

	@Override
	public void share2Public(int screenIndex) {
		MobclickAgent.onEvent(videoPlayView.getSelfActivity(), "android_share_btn_click", ViewMap.view(VideoPlayViewController.class));
		// islogin() returns 0 only when the user is logged in. Any other value blocks sharing.
		if (BusinessController.getInstance().islogin() != 0) { // 未登录时
			videoPlayView.showToastMsg(getString(R.string.share_message_notlogin));
			return;
		}
		PlayStatus playStatus = playStatusMap.get(screenIndex);
		if (playStatus == null) {
			L.e("playStatus == null || !playStatus.isPlay()");
			videoPlayView.showToastMsg(getString(R.string.device_videoplay_nostartplay));
			return;
		}
		if (playStatus.getHost().getiSubConnType() == Enum.SubConnType.ACTIVE.getValue()) {
			L.e("getiSubConnType() == Enum.SubConnType.ACTIVE.getValue()");
			videoPlayView.showToastMsg(getString(R.string.device_not_support_active));
			return;
		}
		if (playStatus.getHost().getiConnType() != EnumUtil.ConnType.P2P.getValue()) {
			L.e("getiConnType() != EnumUtil.ConnType.P2P.getValue()");
			videoPlayView.showToastMsg(getString(R.string.ddns_can_not_share));
			return;
		}
		if (!playStatus.isPlay()) {
			videoPlayView.showToastMsg(getString(R.string.device_videoplay_nostartplay));
			return;
		}
		// Hard-decoded streams cannot be shared while decoderType is 0.
		if (isHardDecoder(playStatus) && decoderType == 0) {
			videoPlayView.showToastMsg(getString(R.string.tip_decode_hard_no_support_share));
			return;
		}
		if (playStatus.getHost().getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED") || playStatus.getHost().isShare()) {
			videoPlayView.showToastMsg(getString(R.string.share_device_hard_no_support_share));
			return;
		}
		if (!playStatus.getHost().isAdmin()) {
			videoPlayView.showToastMsg(getString(R.string.no_authority));
			return;
		}
		// Sharing needs bindStatus 1. Remote setting and alarm setting only reject bindStatus 2.
		if (playStatus.getHost().getBindStatus() != 1) {
			videoPlayView.showToastMsg(getString(R.string.not_mine_device_no_support_share));
			return;
		}

		File f;
		// Channel style 2 first tries the cached per-channel thumbnail. Other styles always
		// capture a fresh frame.
		if (LocalSettingSaveUtils.getChannelStyle(videoPlayView.getSelfActivity()) != 2) {
			f = captureImage4Share(screenIndex);
		} else {
			String path = AppMacro.CHANNEL_IMAGE_PATH + "/" + playStatus.getHost().getStrId() + "/" + playStatus.getHost().getStrId() + "-" + playStatus.getChannel().getiNum() + "-thumbnail.jpg";
			f = new File(path);
			// An empty or missing thumbnail falls back to a live capture, so a zero-byte file is
			// never shared.
			if (!f.isFile() || !f.exists() || FileUtils.getFileSize(f.getAbsolutePath()) < 1) {
				f = captureImage4Share(screenIndex);
			}
		}

		// This check is repeated because captureImage4Share can return null, and the thumbnail
		// path may point to a directory.
		if (f == null || !f.isFile() || !f.exists() || FileUtils.getFileSize(f.getAbsolutePath()) < 1) {
			videoPlayView.showToastMsg(getString(R.string.share_failed));
		} else {
			videoPlayView.jumpToShareToPublicView(playStatus.getHost(), playStatus.getChannel(), f.getAbsolutePath());
		}
	}

	@Override
	public void onClickDecrypt(String devVideoPwd) {
		PlayStatus playStatus =  playStatusMap.get(videoPlayView.getCurScreenIndex());
		if (playStatus == null) {
			return;
		}
		// The password is stored and the screen is marked as playing only when the SDK returns 0.
		// The decrypt dialog flag is cleared in both cases, so a wrong password also dismisses it.
		int e = BusinessController.getInstance().sdkVideoDecrypt(playStatus.getPlayFd(), devVideoPwd);
		if (e == 0) {
			BusinessController.getInstance().setVideoDecrypt(0, playStatus.getChannel().getStrId(), devVideoPwd);
			videoPlayView.setPlayStatus(playStatus.getIndex(), 1, "");
			videoPlayView.setVideoEncrptyStatus(false,playStatus.getIndex());
		} else {
			L.e("devVideoPwd != 0");
		}
		playStatus.setDecryptDialog(false);
	}


	/**
	 * Captures the current live frame to a file to share it. Returns null when the screen has no
	 * play fd, the capture call fails, or the saved file is missing or empty.
	 */
	private File captureImage4Share(int screenIndex) {
		int playFd = getPlayFd(screenIndex);
		if (playFd == -1) {
			L.e("playFd == -1");
			return null;
		}
		PlayStatus playStatus =  playStatusMap.get(screenIndex);
		if (playStatus == null) {
			L.e("playStatus == -1");
			return null;
		}
		// 截图分享到公共广场
		String snapMsg = AppMacro.SHARE_IMAGE_PATH + playStatus.getHost().getStrId() + "-" + playStatus.getChannel().getiNum() + ".jpg";
		int captureStatus = BusinessController.getInstance().sdkRealplayCapturePic(playFd, 0, snapMsg);
		if (captureStatus != 0) {
			L.e("sdkRealplayCapturePic failed !");
			return null;
		}
		if (FileUtils.isFileExists(snapMsg) && FileUtils.getFileSize(snapMsg) >= 1) {
			return new File(snapMsg);
		} else {
			L.e("sdkRealplayCapturePic save picture failed !");
			return null;
		}
	}

	@Override
	public void setCruise(int screenIndex, int stime, int etime,
						  final int cruisePoint, boolean isStart) {
		MobclickAgent.onEvent(videoPlayView.getSelfActivity(), "android_zoom_presetpoint_auto", ViewMap.view(VideoPlayViewController.class));
		// P2P-only devices whose version does not pass check 1009 cannot cruise. This is tested
		// before the screen index is looked up.
		if(getCurrentHost() != null && getCurrentHost().getiConnType() == Enum.ConnType.P2P.getValue()
				&& getCurrentHost().getiCurConntype() == Enum.ConnType.P2P.getValue()
				&& !CheckWgVersionUtil.isNewWgVersion(1009, getCurrentHost().getWgVersion())){
			videoPlayView.showToastMsg(getString(R.string.device_not_support));
			return;
		}
		PlayStatus playStatus =  playStatusMap.get(screenIndex);
		// The flag is stored before the null checks, so it is updated even when the request is
		// then dropped.
		this.isStart = isStart;
		if (playStatus == null) {
			L.e("playStatus == null");
			return;
		}

		if (playStatus.getChannel() == null) {
			L.e("channel == null");
			return;
		}

		Host tempHost = playStatus.getHost();
		if (tempHost == null) {
			L.e("host == null");
			return;
		}
		int logonFd = LogonController.getInstance().getLogonFd(tempHost.getStrId());
		if (logonFd == -1) {
			videoPlayView.showToastMsg(getString(R.string.device_detail_cannotSet));
			L.e("logonFd == -1");
			return;
		}
		Host host = LogonController.getInstance().getHostById(tempHost.getStrId());
		if (host.getiCurConntype() == Enum.ConnType.DDNS.getValue() || host.getiConnType() == Enum.ConnType.DDNS.getValue()) {
			int playFd = getPlayFd(screenIndex);
			if (playFd == -1) {
				L.e("playFd == -1");
				return;
			}
			Client_PTZ_Command ptz_Command = new Client_PTZ_Command();
			// On DDNS, cruising is sent as a raw PTZ command: 121 starts it and 123 stops it. The
			// UI point is 1-based and the command is 0-based, so UI point 3 is sent as param 2.
			ptz_Command.cmd= 121;
			if (!isStart)
				ptz_Command.cmd = 123;

			ptz_Command.speed = 2;
			ptz_Command.param = cruisePoint - 1;
			// The command is built but not sent while a higher-level user holds control.
			if (isHaveHigherLevelUser)
				return;

			if (BusinessController.getInstance().sdkPTZControlEx2(playFd, ptz_Command, 0) != 0) {
				L.e("sdkPTZControl return -1");
			}
		} else {
			// The non-DDNS path encodes start as 1 and stop as 2. The progress bar is shown after
			// the request is issued, and the listener hides it.
			int control = 1;
			if(!isStart){
				control = 2;
			}
			videoPlayMessageModel.setCruise(logonFd, playStatus.getChannel(), cruisePoint, control,
					new VideoPlayContract.MessageModel.SetCruiseLinsenter() {
						@Override
						public void hideCircleBar() {
							videoPlayView.hiddenCircleProgressBarView();
						}
					});
			videoPlayView.showCircleProgressBarView();

		}

	}

	/**
	 * Returns true only when the last eight characters of the version string form a yyyyMMdd date
	 * on or after 20160922. A null version, an empty one or one shorter than eight characters
	 * returns false, and so does a tail that SimpleDateFormat cannot parse.
	 */
	private boolean isNewWgVersion(Host host) {
		if (host.getWgVersion() == null || "".equals(host.getWgVersion()) || host.getWgVersion().length() < 8) {
			return false;
		} else {
			String strVer = host.getWgVersion();
			String strdate = strVer.substring(strVer.length() - 8, strVer.length());
			SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
			long timeFromVer;
			long timeSDKVer;
			try {
				timeFromVer = df.parse(strdate).getTime();
				timeSDKVer = df.parse("20160922").getTime();
			} catch (ParseException e) {
				e.printStackTrace();
				return false;
			}
			// The check uses the difference of epoch milliseconds, so a tail of exactly 20160922
			// gives 0 and counts as new. For example, a version ending in "20160921" is one day
			// earlier and returns false.
			if (timeFromVer - timeSDKVer < 0)
				return false;
			else
				return true;
		}
	}


	/**
	 * 获取时报警使能
	 */
	private void getHostNewVigilanceEnable() {
		Host host = getCurrentHost();
		if (host == null) {
			L.e("host == null");
			videoPlayView.closeAlertView();
			return;
		}
		// The logon fd here is looked up by the host's configured connection type, unlike the
		// plain getLogonFd used elsewhere.
		int logonFd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());
		if (logonFd == -1) {
			videoPlayView.showToastMsg(getString(R.string.cannot_set));
			videoPlayView.closeAlertView();
			return;
		}
		// A SmartCamera goes to the alarm-sound flow instead of the vigilance checks. Unlike the
		// other rejections, its DDNS rejection leaves the alert view open.
		if(host.getiDevTypeId() == Enum.DevType.SmartCamera.getValue()){
			if(LogonController.getInstance().getHostConnectType(host.getStrId()) == Enum.ConnType.DDNS.getValue()) {
				videoPlayView.showToastMsg(getString(R.string.device_not_support));
				return;
			}
			int channelIndex = videoPlayView.getCurScreenIndex();
			startSmartCameraAlarmSound(channelIndex);
			return;
		}
		// P2P hosts that do not speak the new protocol cannot query vigilance enable.
		if (getCurrentHost().getiConnType() == Enum.ConnType.P2P.getValue()
				&& !LogonController.getInstance().getHostById(getCurrentHost().getStrId()).isNewWgProtocol()) {
			videoPlayView.showToastMsg(getString(R.string.device_not_support));
			videoPlayView.closeAlertView();
			return;
		}

		// Only NetVideoServer devices query vigilance enable first. Every other device type goes
		// straight to the ability query.
		if (host.getiDevTypeId() != Enum.DevType.NetVideoServer.getValue()) {
			getHostEnableAbility(getCurrentHost());
			return;
		}

		Host realHost = LogonController.getInstance().getHostById(host.getStrId());
		if (realHost.getiConnType() == Enum.ConnType.DDNS.getValue() && realHost.getLightEnable() != 1) {
			videoPlayView.showToastMsg(getString(R.string.device_not_support));
			return;
		}

		if (realHost.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED") || realHost.isShare()) {
			videoPlayView.showToastMsg(getString(R.string.share_device_not_allow_alarm_alter));
			videoPlayView.closeAlertView();
			return;
		}
		if (!realHost.isAdmin()) {
			videoPlayView.showToastMsg(getString(R.string.no_authority));
			videoPlayView.closeAlertView();
			return;
		}
		if (realHost.getBindStatus() == 2) {
			videoPlayView.showToastMsg(getString(R.string.bind_device_not_allow_alarm_alter));
			videoPlayView.closeAlertView();
			return;
		}

		// A false return means the request was not issued, so the alert view is closed. A failed
		// query still falls back to the ability query.
		if (!videoPlayMessageModel.getVigilanceEnable(logonFd, getCurrentChannel(),
				new VideoPlayContract.MessageModel.GetVigilanceEnableLinsenter() {

					@Override
					public void GetVigilanceEnableSuccessed(JSONArray TfList, JSONArray idList) {
						dealGetVigilanceEnable(TfList, idList);
					}
					@Override
					public void hideCircleBar() {
						videoPlayView.hideRockViewProgressBar();
					}

					@Override
					public void GetVigilanceEnableFailed() {
						getHostEnableAbility(getCurrentHost());
					}
		})) {
			videoPlayView.closeAlertView();
			return;
		}

		videoPlayView.showAlertSetViewCirbar();
	}

	/**
	 *
	 * @param TfList 使能
	 * @param idList id
	 */
	private void dealGetVigilanceEnable(JSONArray TfList,JSONArray idList) {
		try {
			for (int i =0; i< TfList.length(); i++ ) {
				int id = idList.getInt(i);
				int value = TfList.optInt(i);
				if (id == 18) {
					if (value == 0) {
						videoPlayView.closeAlertView();
						videoPlayView.showToastMsg(getString(R.string.device_not_support));
					} else {
						getHostEnableAbility(getCurrentHost());
					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取报警使能
	 */
	private void getHostEnableAbility(Host tempHost){
		videoPlayView.showAlertSetView();
		if (tempHost == null) {
			L.e("host == null");
			videoPlayView.closeAlertView();
			return;
		}
		int logonFd = LogonController.getInstance().getLogonFd(tempHost.getStrId());
		if (logonFd == -1) {
			videoPlayView.showToastMsg(getString(R.string.cannot_set));
			videoPlayView.closeAlertView();
			return;
		}

		Host host = LogonController.getInstance().getHostById(tempHost.getStrId());
		if (host.getiConnType() == Enum.ConnType.DDNS.getValue() && host.getLightEnable() != 1) {
			videoPlayView.showToastMsg(getString(R.string.device_not_support));
			videoPlayView.closeAlertView();
			return;
		}
		if(host.getiDevTypeId() == Enum.DevType.SmartCamera.getValue()) {
			videoPlayView.showToastMsg(getString(R.string.device_not_support));
			videoPlayView.closeAlertView();
			return;
		}

		if (host.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED") || host.isShare()) {
			videoPlayView.showToastMsg(getString(R.string.share_device_not_allow_alarm_alter));
			videoPlayView.closeAlertView();
			return;
		}
		if (!host.isAdmin()) {
			videoPlayView.showToastMsg(getString(R.string.no_authority));
			videoPlayView.closeAlertView();
			return;
		}
		if (host.getBindStatus() == 2) {
			videoPlayView.showToastMsg(getString(R.string.bind_device_not_allow_alarm_alter));
			videoPlayView.closeAlertView();
			return;
		}

		if (!videoPlayMessageModel.getDevAbilityEnable(logonFd, getCurrentChannel(), new VideoPlayContract.MessageModel.GetDevAbilityEnableLinsenter() {
			@Override
			public void GetDevAbilityEnableSuccessed(JSONArray bitArray, JSONArray bitvalueIdArray) {
				valueJsonArray = bitArray;
				idJsonArray = bitvalueIdArray;
			}

			@Override
			public void GetDevAbilityEnableFinish() {
					/* 获取录音开关 */
				if (!getSpeechList()) {
					videoPlayView.showToastMsg(getString(R.string.get_speech_list_failed));
					videoPlayView.setAlertIsAble(2,false);
				}
			}

			@Override
			public void hideCircleBar() {
				videoPlayView.hideAlertSetViewCirbar();
			}
		}) ) {
			videoPlayView.closeAlertView();
			return;
		}

		videoPlayView.showAlertSetViewCirbar();
	}

	/* 获取自定义语句列表，判断录音开关状态 */
	private boolean getSpeechList() {
		if (getCurrentHost() == null)
			return false;
		int logonFd = LogonController.getInstance().getLogonFd(getCurrentHost().getStrId());
		if (logonFd == -1) {
			videoPlayView.showToastMsg(getString(R.string.cannot_set));
			return false;
		}
		return videoPlayMessageModel.getSpeechList(logonFd, getCurrentChannel(),
				new VideoPlayContract.MessageModel.GetSpeechListLinsenter() {
					@Override
					public void GetSpeechListSuccessed(JSONArray JsonArray, int channel) {
						Speech speech = new Speech();
						speech.setChannelNum(channel);
						List<Speech> list = new ArrayList<>();
						for (int i = 0; i < JsonArray.length(); i++) {
							Speech sp =new Speech();
							sp.setName((String)JsonArray.opt(i));
							list.add(sp);
						}
						spechList = list;
						videoPlayView.setAlertIsAble(2,true);
					}

					@Override
					public void GetSpeechListFailed(String errorCode) {
						videoPlayView.showToastMsg(getString(R.string.get_speech_list_failed) + "(" + errorCode + ")");
						videoPlayView.setAlertIsAble(2,false);
					}

					@Override
					public void GetSpeechListFinish() {
						// The ability arrays may still be null if the ability query never
						// succeeded. In that case only the progress bar is hidden.
						if (idJsonArray == null || valueJsonArray == null) {
							videoPlayView.hideAlertSetViewCirbar();
							return;
						}

						// Only the first id/value pair is applied to the device enable state.
						if (idJsonArray.length() >= 1 && valueJsonArray.length() >= 1) {
							try {
								int id = idJsonArray.getInt(0);
								int value = valueJsonArray.optInt(0);
								setDevEnable(id, value);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void hideCircleBar() {
						videoPlayView.hideAlertSetViewCirbar();
					}
				});
	}




}
