package com.mobile.device.video;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.media.AudioManager;
import android.text.InputType;
import android.view.SurfaceView;
import android.widget.EditText;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseFragmentController;
import com.mobile.common.base.NetWorkServer;
import com.mobile.common.macro.Enum.ConnType;
import com.mobile.common.macro.Enum.DevType;
import com.mobile.common.macro.UIMacro;
import com.mobile.common.po.VideoParam;
import com.mobile.common.util.L;
import com.mobile.common.util.SortComparatorUtil;
import com.mobile.common.util.T;
import com.mobile.common.util.TDLinkIntercomUtil;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.PlayStatus;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("UseSparseArrays")
public class MfrmVideoPlayController extends BaseFragmentController implements
        MfrmVideoPlay.MfrmVideoPlayDelegate,OnResponseListener<String>{
	private static Object cancelObject = new Object();
	private Timer changeOrientationTimer;
	private Host currentHost;
	private android.app.AlertDialog editFavoriteGroupsDialog;
	private EditText editFavoriteGroupsEditText;
	private EditText editText;
	private boolean getVideoParamFlag;
	private Timer initHostTimer;
	private Timer resetStartPlayAllVideoTimer;
	private boolean sendPtzCmd;
	private android.app.AlertDialog shareAlertDialog;
	private Timer smartCameraAlarmSoundTimer;
	private Timer taikTimer;
	private Timer timer;

	/** 流量统计更新时间 */
	private Timer timerFlow;
	private TimerTask timerTalkTask;

	/** 云台定时器 */
	private Timer tmrPTZInterval;
	private MfrmVideoPlay videoPlayView;

	/** 视频播放状态记录 */
	private Map<Integer, PlayStatus> playStatusMap;
	private int talkFd;
	private boolean isOpenSound;
	private boolean soundState;
	private long videoParamSettingFd;
	private int FROM_WHERE_SWITCH;
	private long videoParamGettingfd;
	public boolean isOpenVideoParam;
	public boolean isOpenAlarmOutput;
	private int allPlayNowPage;
	private int allPlayCount;
	private int oneScreenStreamType;
	private long getAlarmOutputFd;
	private long setAlarmOutputFd;
	private long setCruiseFd;
	private long set3DPointFd;
	private long getCommonSwitchFlashfd;
	private long getCommonSwitchLaserfd;
	private long setCommonSwitchFlashfd;
	private long setCommonSwitchLaserfd;
	private long getSpeechListfd;
	private long playSpeechfd;
	private long devAbilityEnableFd;
	private int decoderType;
	private long getEnableAbilityfd;
	private long getVigilanceEnablefd;
	private long modifyChannelCaptionfd;


	@Override
	public void getVideoParam(int windowIndex) {
		PlayStatus playStatus = playStatusMap.get(windowIndex);

		if (getVideoParamFlag) {
			return;
		}
		getVideoParamFlag = true;

		if (playStatus == null) {
			L.e("playStatus == null");
			return;
		}
		Channel channel = playStatus.getChannel();
		if (channel == null) {
			L.e("channel == null");
			return;
		}

		// Only one parameter request is kept in flight. A pending one is stopped and its handle
		// reset to -1 before a new request is issued.
		if (videoParamGettingfd != -1) {
			BusinessController.getInstance().stopTask(videoParamGettingfd);
			videoParamGettingfd = -1;
		}

		VideoParam videoParam = new VideoParam();
		Host host = playStatus.getHost();
		if (host == null) {
			L.e("host == null");
			return;
		}

		int logonFd = LogonController.getInstance().getLogonFd(host.getStrId());
		if (logonFd == -1) {
			L.e("logonFd == -1");
			T.showShort(context,R.string.device_notonline);
			return;
		}

		// The SDK call takes a channel number one above the channel's iNum, so iNum 0 is sent as
		// 1. The result arrives through messageCallBack, and -1 means the task was not created.
		videoParamGettingfd = BusinessController.getInstance().sdkGetConfigEx(logonFd, channel.getiNum() + 1,
				48, videoParam, messageCallBack);

		// The progress bar is shown first and hidden again only if the task could not be created.
		// On success it stays up until the callback.
		videoPlayView.setVideoParamCircleProgressBarViews(true);
		if (videoParamGettingfd == -1) {
			videoPlayView.setVideoParamCircleProgressBarViews(false);
			T.showLong(context,getString(R.string.device_vodeoplay_videoparamget_fail));
			return;
		} else {
			if (BusinessController.getInstance().startTask(videoParamGettingfd) != 0) {
				L.e("videoParamfd != 0");
			}
		}

		
		
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();


		for (int i = 0; i < 16; i++) {
			onMoveUpDestroy(i, false, true);
		}
		
		if (timer != null) {
			timer.cancel();
			timer = null;
		}

		if (timerFlow != null) {
			timerFlow.cancel();
			timerFlow = null;
		}

		if (resetStartPlayAllVideoTimer != null) {
			resetStartPlayAllVideoTimer.cancel();
			resetStartPlayAllVideoTimer = null;
		}

		if (initHostTimer != null) {
			initHostTimer.cancel();
			initHostTimer = null;
		}

		if (changeOrientationTimer != null) {
			changeOrientationTimer.cancel();
			changeOrientationTimer = null;
		}

		// timerTalkTask belongs to taikTimer, so both are cleared together.
		if (taikTimer != null) {
			taikTimer.cancel();
			taikTimer = null;
			timerTalkTask = null;
		}

		if (smartCameraAlarmSoundTimer != null) {
			smartCameraAlarmSoundTimer.cancel();
			smartCameraAlarmSoundTimer = null;
		}
		// The two video parameter handles use stopTask; the other handles below use stopTaskEx.
		// After each stop the handle is reset to -1 so it is never stopped twice.
		if (videoParamSettingFd != -1) {
			BusinessController.getInstance().stopTask(videoParamSettingFd);
			videoParamSettingFd = -1;
		}

		if (videoParamGettingfd != -1) {
			BusinessController.getInstance().stopTask(videoParamGettingfd);
			videoParamGettingfd = -1;
		}

		if (getAlarmOutputFd != -1) {
			BusinessController.getInstance().stopTaskEx(getAlarmOutputFd);
			getAlarmOutputFd = -1;
		}

		if (setAlarmOutputFd != -1) {
			BusinessController.getInstance().stopTaskEx(setAlarmOutputFd);
			setAlarmOutputFd = -1;
		}

		if (setCruiseFd != -1) {
			BusinessController.getInstance().stopTaskEx(setCruiseFd);
			setCruiseFd = -1;
		}
		//3D定位
		if (set3DPointFd != -1) {
			BusinessController.getInstance().stopTaskEx(set3DPointFd);
			set3DPointFd = -1;
		}
		//鱼眼摄像机---灯光接口
		if (getCommonSwitchFlashfd != -1) {
			BusinessController.getInstance().stopTaskEx(getCommonSwitchFlashfd);
			getCommonSwitchFlashfd = -1;
		}
		//鱼眼摄像机---激光接口
		if (getCommonSwitchLaserfd != -1) {
			BusinessController.getInstance().stopTaskEx(getCommonSwitchLaserfd);
			getCommonSwitchLaserfd = -1;
		}
		//智能音响---音响列表
		if (getSpeechListfd != -1) {
			BusinessController.getInstance().stopTaskEx(getSpeechListfd);
			getSpeechListfd = -1;
		}
		//智能音响---语音播放
		if (playSpeechfd != -1) {
			BusinessController.getInstance().stopTaskEx(playSpeechfd);
			playSpeechfd = -1;
		}
		if (setCommonSwitchFlashfd != -1) {
			BusinessController.getInstance().stopTaskEx(setCommonSwitchFlashfd);
			setCommonSwitchFlashfd = -1;
		}
		if (setCommonSwitchLaserfd != -1) {
			BusinessController.getInstance().stopTaskEx(setCommonSwitchLaserfd);
			setCommonSwitchLaserfd = -1;
		}
		if (devAbilityEnableFd != -1) {
			BusinessController.getInstance().stopTaskEx(devAbilityEnableFd);
			devAbilityEnableFd = -1;
		}

		if (getEnableAbilityfd != -1) {
			BusinessController.getInstance().stopTaskEx(getEnableAbilityfd);
			getEnableAbilityfd = -1;
		}
		if (getVigilanceEnablefd != -1) {
			BusinessController.getInstance().stopTaskEx(getVigilanceEnablefd);
			getVigilanceEnablefd = -1;
		}
		if (modifyChannelCaptionfd != -1) {
			BusinessController.getInstance().stopTaskEx(modifyChannelCaptionfd);
			modifyChannelCaptionfd = -1;
		}

		releasePlayer();
		// Pending HTTP requests tagged with cancelObject are dropped so their responses do not
		// reach a destroyed view. cancelObject is static, so the tag is shared by every instance.
		NetWorkServer.getInstance().cancelBySign(cancelObject);

	}
    
	
	@Override
	public void toLand() {
		MobclickAgent.onEvent(context,"android_rotate_btn_2land",ViewMap.view(MfrmVideoPlayController.class));
		videoPlayView.setHorView();
		videoPlayView.toLand();
		videoPlayView.hideTalkTypeView();
		// FROM_WHERE_SWITCH equal to 3 keeps the cut (paging) button visible.
		if (FROM_WHERE_SWITCH != 3) {
			videoPlayView.hideCutButton();
		}
		videoPlayView.setChannelListLayoutMargin(false);
		toggleFullscreen(true);
		if (shareAlertDialog != null) {
			shareAlertDialog.dismiss();
		}
		if (editText != null) {
			closeSoftKeyBoard(editText);
			editText.clearFocus();
			editText.setInputType(InputType.TYPE_NULL);
		}
		if (editFavoriteGroupsDialog != null) {
			editFavoriteGroupsDialog.dismiss();
		}
		if (editFavoriteGroupsEditText != null) {
			closeSoftKeyBoard(editFavoriteGroupsEditText);
			editFavoriteGroupsEditText.clearFocus();
			editFavoriteGroupsEditText.setInputType(InputType.TYPE_NULL);
		}
	}

	@Override
	public void toPort() {
		MobclickAgent.onEvent(context,"android_rotate_btn_2port",ViewMap.view(MfrmVideoPlayController.class));
		videoPlayView.setNomalView();
		videoPlayView.toPort();
		if (FROM_WHERE_SWITCH != 3) {
			videoPlayView.hideCutButton();
		}
		videoPlayView.setChannelListLayoutMargin(true);
		videoPlayView.hideTalkTypeView();
		isOpenVideoParam = false;
		isOpenAlarmOutput = false;
		toggleFullscreen(false);
		if (editText != null) {
			closeSoftKeyBoard(editText);
			editText.setInputType(InputType.TYPE_NULL);
			editText.clearFocus();
		}
		if (editFavoriteGroupsDialog != null) {
			editFavoriteGroupsDialog.dismiss();
		}
		if (editFavoriteGroupsEditText != null) {
			closeSoftKeyBoard(editFavoriteGroupsEditText);
			editFavoriteGroupsEditText.clearFocus();
			editFavoriteGroupsEditText.setInputType(InputType.TYPE_NULL);
		}

	}

	@Override
	public boolean keepOnLine(int windowIndex) {
		int playFd = getPlayFd(windowIndex);
		if (playFd == -1) {
			L.e("playFd == -1");
			return false;
		}

		return true;
	}

	@Override
	public void setPTZIsOpen(boolean isOpen) {
		if (isOpen) {
			if (tmrPTZInterval != null) {
				tmrPTZInterval.cancel();
				tmrPTZInterval = null;
			}
			tmrPTZInterval = new Timer();
			tmrPTZInterval.schedule(new TimerTask() {

				@Override
				public void run() {
					sendPtzCmd = true;
				}
			}, 100, 200);
		} else {
			if (tmrPTZInterval != null) {
				tmrPTZInterval.cancel();
				tmrPTZInterval = null;
			}
		}
	}

	@Override
	public void onClickShowCustomStreamView(int windowIndex) {
		PlayStatus playStatus = playStatusMap.get(windowIndex);
		if (playStatus == null) {
			L.e("playStatus == null");
			return;
		}

		
		videoPlayView.initData(getCurrentHost());
	}


	public void cancelTimer() {
		if (changeOrientationTimer != null) {
			changeOrientationTimer.cancel();
			changeOrientationTimer = null;
		}
	}

	@Override
	public void onMoveUpHostName(Host host) {
		int initialWindowIndex = 0;
		for (int i = 0; i < 16; i++) {
			onMoveUpDestroy(i, false, true);
		}
		int windowCount = videoPlayView.getScreenCount();
		//单设备单窗口下curSelectWindowID值和RvChannelList的position一致
		if (windowCount == 1){
			initialWindowIndex = videoPlayView.getCurSelectScreenNum();
		} else{
			initialWindowIndex = 0;
		}
		int chlCount = videoPlayView.getScreenCount();
		if (videoPlayView.isPtzOpen()) {
			videoPlayView.closePTZ();
		}
		videoPlayView.closeZoom();
		
		if (host == null) {
			L.e("host == null");
			return;
		}
		
		this.currentHost = host;
		SurfaceView[] arraySurfaceView = videoPlayView.getSurfaceView();

		// 获取并校验SurfaceView
		if (arraySurfaceView == null || arraySurfaceView.length < 1) {
			L.e("surface == null");
			return;
		}

		// 获取通道列表并校验
		List<Channel> channels = currentHost.getChannels();
		List<Channel> onlineChannels = new ArrayList<>();
		// getChannels() is used here before the null and empty check further down, so a null
		// channel list fails at this point.
		for (int i = 0; i < channels.size(); i++) {
			if (channels.get(i).getStatus() == 1) {
				onlineChannels.add(channels.get(i));
			}
		}
		int[] ia = new int[onlineChannels.size()];
		for (int i = 0; i < ia.length; i++) {
			ia[i] = onlineChannels.get(i).getIndex();
		}
		Arrays.sort(ia);
		if (channels == null || channels.size() < 1) {
			L.e("channels == null && channels.size() < 1");
			return;
		}

		//过滤出在线通道，数量不超过窗口数
		List<Channel> onlineChannel = new ArrayList<Channel>();

		// Only channels with status 1 count as online. The loop stops once windowCount channels
		// are collected, so onlineChannel never has more entries than there are windows.
		for (int i = 0; i < host.getChannels().size() && onlineChannel.size() < windowCount; i++) {
			Channel channel = channels.get(i);
			//把所有在线的通道重新传入列表
			if (channel != null && channel.getStatus() == 1) {
				onlineChannel.add(channel);
			}
		}
		//按通道号排序
		Collections.sort(onlineChannel, new SortComparatorUtil());
		// A single window plays with oneScreenStreamType. With several windows every channel uses
		// stream type 1, and window i draws on surface i.
		if (windowCount == 1 && onlineChannel.size() == 1){
			Channel channel = onlineChannel.get(0);
			if (channel != null) {
				onClickStartPlay(initialWindowIndex, currentHost, channel, arraySurfaceView[0], oneScreenStreamType, decoderType);
			}
		} else {
			for (int i = 0; i < onlineChannel.size(); i++) {
				Channel channel = onlineChannel.get(i);
				if (channel != null) {
					onClickStartPlay(initialWindowIndex + i, currentHost, channel, arraySurfaceView[i], 1, decoderType);
				}
			}
		}

		//所有在线通道
		List<Channel> allOnlineChannel = new ArrayList<Channel>();

		for (int i = 0; i < host.getChannels().size(); i++) {
			Channel channel = channels.get(i);
			//把所有在线的通道重新传入列表
			if (channel != null && channel.getStatus() == 1) {
				allOnlineChannel.add(channel);
			}
		}
		// Page count is the ceiling of online channels over windows. For example, 10 online
		// channels on 4 windows give 3 pages.
		if (allOnlineChannel.size() % chlCount == 0) {
			allPlayCount = allOnlineChannel.size() / chlCount;
		} else {
			allPlayCount = allOnlineChannel.size() / chlCount + 1;
		}
		//分页从1开始、如果在线通道数大于当前分屏窗口，显示分页框
		allPlayNowPage = 1;
		// Pages count from 1. The paging control appears only when the online channels do not fit
		// on the first page.
		if (allPlayNowPage * videoPlayView.getScreenCount() < allOnlineChannel.size()) {
			showCutButton();
		}

	}
	private void showCutButton() {
		videoPlayView.showCutButton();
		updateCutVideoPlayPop();
	}

	public void updateCutVideoPlayPop() {
		videoPlayView.updateCutVideoPlayPop(allPlayNowPage, allPlayCount);
	}
	
	@Override
	public void OnClickDisconnection() {
		int windowCount = videoPlayView.getScreenCount();
		//单设备单窗口下curSelectWindowID值和RvChannelList的position一致
		if (videoPlayView.getScreenCount() == 1){
			onMoveUpDestroy(videoPlayView.getCurSelectScreenNum(), false, true);
		} else {
			for (int i = 0; i < windowCount; i++) {
				PlayStatus playStatus = playStatusMap.get(i);
				if (playStatus != null) {
					onMoveUpDestroy(playStatus.getIndex(), false, true);
				}
			}
		}
		videoPlayView.closeDeleteChennalRL();
	}

	@Override
	public boolean getPTZAuth(int windowIndex) {
			//设备的数据为空
			if (playStatusMap == null) {
				return false;
			}
			//播放窗口的位置为空
			if (windowIndex < 0 || windowIndex > 16 ) {
				return false;
			}
			PlayStatus playStatus = playStatusMap.get(windowIndex);
			if (playStatus == null) {
				return false;
			}

		    //设备通道不支持
			if (playStatus.getChannel().getRmtPtzcontrolAuth() != 1
					&& playStatus.getHost().getiDevTypeId() != DevType.IpCamera.getValue()) {
				T.showShort(context,context.getResources().getString(R.string.channel_PTZ_authority_no));
				return false;
			}
		return true;
	}

	public boolean getIsPTZOpen() {
		return videoPlayView.getIsPTZOpen();

	}

	public void startTalkSDK(int windowIndex, int chlType) {
		
		PlayStatus playStatus = playStatusMap.get(windowIndex);
		if (playStatus == null || !playStatus.isPlay()) {
			L.e("playStatus == null || !playStatus.isPlay() ");
			T.showShort(context,R.string.device_videoplay_nostartplay);
			return;
		}

		Host host = playStatus.getHost();
		if (host == null) {
			T.showShort(context, getResources().getString(R.string.device_videoplay_talk_failed));
			L.e("host == null");
			return;
		}

		Channel channel = playStatus.getChannel();
		if (channel == null) {
			T.showShort(context,getResources().getString(R.string.device_videoplay_talk_failed));
			L.e("channel == null");
			return;
		}

		int logonFd = LogonController.getInstance().getLogonFd(host.getStrId());
		if (logonFd == -1) {
			T.showShort(context,getResources().getString(R.string.device_videoplay_talk_failed));
			L.e("logonFd == -1");
			return;
		}
		// Talk channel -1 addresses the device itself; chlType 2 talks to the channel given by
		// iNum.
		int talkChannel = -1; // 对讲通道 设备默认-1
		if (chlType == 2) {
			talkChannel = channel.getiNum();
		}

		//根据设备类型和对讲方式设置对讲模式
		if ((host.getiDevTypeId() == DevType.SmartCamera.getValue() || host.getSmartIpcType() == 1)
				&&
				!TDLinkIntercomUtil.getIntercomType(context)
				){
			UIMacro.TALK_MODEL = 0;
		} else {
			UIMacro.TALK_MODEL = 1;
		}

		//对讲按钮设置不可点击
		videoPlayView.setTalkEnable(false);
		//对讲按钮延时恢复可点击
		setTalkEnableTimer();

		talkFd = sdkStartTalk(logonFd,talkChannel,host);
		playStatus.setTalkFd(talkFd);
		//记录之前的音频状态，以恢复
		soundState = isOpenSound;
		// Only a positive talk handle counts as success. Audio then switches to communication mode
		// on the speaker, and live sound is normally muted to avoid echo.
		if (talkFd > 0) {
			L.e("talkFd > 0");
			AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			am.setMode(AudioManager.MODE_IN_COMMUNICATION);
			am.setSpeakerphoneOn(true);
			videoPlayView.setTalkStatus(2);
			playStatus.setTalk(true);
			// IPC、智能摄像机或IPC通道对讲时的音频状态处理
			if (host.getiDevTypeId() == DevType.IpCamera.getValue()
					|| host.getiDevTypeId() == DevType.SmartCamera.getValue() || chlType == 2) {

				soundState = isOpenSound;
				// A smart camera reached over DDNS keeps its live sound on during talk.
				if (!((host.getiDevTypeId() == DevType.SmartCamera.getValue() || host.getSmartIpcType() == 1)
						&& host.getiCurConntype() == ConnType.DDNS.getValue())) {
					isOpenSound = false;
				}
			} else {
				isOpenSound = false;
			}
			//智能摄像机按类型1对讲时打开同一设备的音频，其它窗口关闭音频
			if ((host.getiDevTypeId() == DevType.SmartCamera.getValue() || host.getSmartIpcType() == 1) && chlType == 1) {
				for (Integer windowID : playStatusMap.keySet()) {
					PlayStatus ps = playStatusMap.get(windowID);
					if (ps != null && ps.isPlay() && ps.getHost().getStrId().equals(host.getStrId())) {
						if (0 == BusinessController.getInstance().sdkRealplayOpenSound(playStatus.getPlayFd())) {
							playStatus.setOpenSound(true);

							videoPlayView.setSoundClickAble(2);

							isOpenSound = true;
						} else {
							L.e("audio open failed");
							isOpenSound = false;
							videoPlayView.setSoundClickAble(1);
							playStatus.setOpenSound(false);
						}
					} else if (ps != null && ps.isPlay()) {
						if (0 == BusinessController.getInstance().sdkRealplayCloseSound(ps.getPlayFd())) {
							videoPlayView.setSoundClickAble(1);
						} else {
							L.e("audio close failed");
							videoPlayView.setSoundClickAble(2);
						}
					}
				}
			} else {
				for (Integer windowID : playStatusMap.keySet()) {
					PlayStatus ps = playStatusMap.get(windowID);
					if (ps != null && ps.isPlay()) {
						if (0 == BusinessController.getInstance().sdkRealplayCloseSound(ps.getPlayFd())) {
							videoPlayView.setSoundClickAble(1);
						} else {
							L.e("audio close failed");
							videoPlayView.setSoundClickAble(2);
						}
					}
				}
			}
		} else {
			T.showShort(context,getResources().getString(R.string.device_videoplay_talk_failed));
			// On failure, the audio mode and the saved sound state are restored and talk status 1
			// marks talk as stopped.
			AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			am.setMode(AudioManager.MODE_NORMAL);
			am.setSpeakerphoneOn(false);
			onClickSound(soundState, windowIndex);
			isOpenSound = soundState;

			videoPlayView.setTalkStatus(1);

			playStatus.setTalk(false);
		}
	}

}
