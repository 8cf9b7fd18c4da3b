package com.mobile.device.video;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseFragmentController;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.po.ChannelStatus;
import com.mobile.common.util.FileUtils;
import com.mobile.common.util.L;
import com.mobile.common.util.ResolutionChangeUtil;
import com.mobile.common.util.ScreenUtils;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.PlayStatus;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.init.InitApplication;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.nohttp.rest.OnResponseListener;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("UseSparseArrays")
public class MfrmVideoPlayController extends BaseFragmentController implements MfrmVideoPlay.MfrmVideoPlayDelegate, OnResponseListener<String> {
	private Map<Integer, PlayStatus> playStatusMap;
	private Timer timer;
	private MfrmVideoPlay videoPlayView;
	private Host currentHost;

	private Handler handler;

	// 分辨率，帧率，码率
	private int[] videoResoRatios;
	private int[] videoFrameRates;
	private int[] videoCodeRates;

	private int FROM_WHERE_SWITCH;
	private Timer initHostTimer;
	private Timer changeOrientationTimer;
	private int oneScreenStreamType;
	private int decoderType;

	/**
	 * Saves a thumbnail of the window's current frame under the host's folder. Returns null when
	 * there is no play fd, no status, a failed capture, or an empty file. mkdir creates only the
	 * last folder level.
	 */
	private File captureThumbnailImg(int index) {
		// 判断句柄是否存在
		int playFd = getPlayFd(index);
		if (playFd == -1) {
			L.e("playFd == -1");
			return null;
		}

		// 拿到对应播放窗口的播放的状态
		PlayStatus playStatus = playStatusMap.get(index);
		if (playStatus == null) {
			L.e("playStatus == -1");
			return null;
		}

		// 拼接保存的路径
		String channelPictureFolder = AppMacro.CHANNEL_IMAGE_PATH + "/" + playStatus.getHost().getStrId() + "/";
		try {
			File file = new File(channelPictureFolder);
			if (!file.exists()) {
				file.mkdir();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		String channelPictureFolderPath = channelPictureFolder + playStatus.getHost().getStrId() + "-" + playStatus.getChannel().getiNum() + "-thumbnail.jpg";
		// 启动截屏
		int ret = BusinessController.getInstance().sdkRealplayCapturePic(playFd, 0, channelPictureFolderPath);

		if (ret != 0) {
			L.e("sdkRealplayCapturePic failed !");
			return null;
		}

		File picture = null;
		// A file of zero bytes is treated as a failed capture.
		if (FileUtils.isFileExists(channelPictureFolderPath) && FileUtils.getFileSize(channelPictureFolderPath) >= 1) {
			picture = new File(channelPictureFolderPath);
		} else {
			picture = null;
			L.e("sdkRealplayCapturePic save picture failed !");
		}

		return picture;
	}

	@Override
	public void onClickExitFullScreen() {
		MobclickAgent.onEvent(context, "android_rotate_btn_2port", ViewMap.view(MfrmVideoPlayController.class));
		if (getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {

			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		changeOrientationSet();

	}

	@Override
	public void changeOrientationSet() {
		if (changeOrientationTimer != null) {
			changeOrientationTimer.cancel();
			changeOrientationTimer = null;
		}
		changeOrientationTimer = new Timer();
		changeOrientationTimer.schedule(new TimerTask() {

			@Override
			public void run() {
				if (ScreenUtils.isScreenAutoRotate(InitApplication.getInstance().getApplicationContext())) {
					getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
				}
			}
		}, 2000);

	}

	/**
	 * FLAG_FULLSCREEN is set or cleared and the other window flags are kept. Nothing happens when
	 * the fragment has no activity.
	 */
	private void toggleFullscreen(boolean fullscreen) {
		if (getActivity() != null) {
			WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
			if (fullscreen) {
				attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			} else {
				attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
			getActivity().getWindow().setAttributes(attrs);
		}
	}

	@Override
	public void onCustomStreamFinish(int curSelectScreenNum, int videoResolutionPosition, int videoFramePosition, int videoCodePosition) {
		PlayStatus playStatus = playStatusMap.get(curSelectScreenNum);
		Host host = playStatus.getHost();
		if (!host.isAdmin()) {// 判断是否是管理员
			T.showShort(context, R.string.no_authority);
			return;
		}
		// 获取登录句柄
		int logonFd = LogonController.getInstance().getLogonFd(host.getStrId());

		Channel channel = playStatus.getChannel();
		// The resolution table depends on the stream: type 1 gets the small list, which has an
		// extra converted 640x360 entry for SmartCamera; type 0 gets the large list. For any other
		// stream type the previous table is kept. videoResolutionPosition must be valid for
		// whichever table is chosen.
		if (playStatus.getStreamType() == 1) {
			if (host.getiDevTypeId() == com.mobile.common.macro.Enum.DevType.SmartCamera.getValue()) {// 智能摄像机的分辨率需要转换
				videoResoRatios = new int[] { 2, ResolutionChangeUtil.resolutionChange(640, 360), 3, 4 };
			} else {
				videoResoRatios = new int[] { 2, 3, 4 };
			}
		} else if (playStatus.getStreamType() == 0) {
			videoResoRatios = new int[] { 4, 9, 10, 12 };
		}

		// 设置设备的分辨率、帧率和码率
		int set_ret = BusinessController.getInstance().setVideoQualityEx(logonFd, (1 + channel.getiNum()), playStatus.getStreamType()
				/* 主子码流 */, 0, videoResoRatios[videoResolutionPosition], videoFrameRates[videoFramePosition],
				videoCodeRates[videoCodePosition], videoFrameRates[videoFramePosition] );

		if (set_ret == -1) {
			L.d("setVideoQuality ERROR");
		}
	}

	@Override
	public void onMoveChangeScreenView(int srcIndex, int dstIndex) {

		// Both indexes must be in 0..16. Either may be an empty window, in which case the drag
		// only moves the other entry.
		if (srcIndex < 0 || srcIndex > 16 || dstIndex < 0 || dstIndex > 16) {
			L.e("srcIndex < 0 || srcIndex > UIMacro.MAX_VIDEO_SCREEN_NUM || dstIndex < 0 || dstIndex > UIMacro.MAX_VIDEO_SCREEN_NUM");
			return;
		}
		L.i("srcIndex=" + srcIndex + " dstIndex=" + dstIndex);
		// 根据index值把拖动信息对调
		PlayStatus srcStatus = playStatusMap.get(srcIndex);
		PlayStatus dstStatus = playStatusMap.get(dstIndex);
		// Both entries are removed before either is put back, so a swap never lets one put
		// overwrite the other. Each PlayStatus also gets its new index, so getIndex() keeps
		// matching its map key.
		if (srcStatus != null) {
			playStatusMap.remove(srcIndex);
		}
		if (dstStatus != null) {
			playStatusMap.remove(dstIndex);
		}
		if (srcStatus != null) {
			srcStatus.setIndex(dstIndex);
			playStatusMap.put(dstIndex, srcStatus);
		}
		if (dstStatus != null) {
			dstStatus.setIndex(srcIndex);
			playStatusMap.put(srcIndex, dstStatus);
		}
	}

	@Override
	public void onClickHostItem(Host host, boolean isAutoPlay) {
		if (host == null) {
			L.e("host == null");
			return;
		}
		if (initHostTimer != null) {
			initHostTimer.cancel();
			initHostTimer = null;
		}

		// 查询分享设备
		if (host.isShare()) {
			L.e("tyd----55555");
			getShareChannels(host.getStrId());
		}

		// The cut button is hidden only when switching to a different host.
		if (currentHost != null && !TextUtils.isEmpty(currentHost.getStrId())) {
			if (!currentHost.getStrId().equals(host.getStrId())) {
				videoPlayView.hideCutButton();
			}
		}

		currentHost = LogonController.getInstance().getHostById(host.getStrId());
		// A host missing from the logon list greys out every control.
		if (currentHost == null) {
			videoPlayView.clearHostInfo();
			videoPlayView.setCatchPictureStatus(0);
			videoPlayView.setRecordClickalbe(0);
			videoPlayView.setTalkStatus(0);
			videoPlayView.setSoundClickAble(0);
			videoPlayView.setPTZStatus(0);
			videoPlayView.setColorStatus(0);
			videoPlayView.setAlertStatus(0);
			videoPlayView.setRemoteSettingStatus(0);
			videoPlayView.setDisConnectAndReconnectImg(false);
			return;
		}
		refreshCurHostChannelState();
		// Auto play, or a host with more than one channel, starts the 20 s status poll. A
		// single-channel host under auto play only cancels the poll. The code after this block
		// runs only when auto play is off and the host has exactly one channel.
		if (isAutoPlay || currentHost.getChannels().size() != 1) {
			if (currentHost.getChannels().size() == 1) {
				if (timer != null) {
					timer.cancel();
					timer = null;
				}
				return;
			}
			initChannelStatusTimer();
			return;
		}

		if (timer != null) {
			timer.cancel();
			timer = null;
		}

		// 设置一个通道的主机自动播放
		List<Channel> channels = currentHost.getChannels();
		if (channels == null || channels.size() < 1) {
			return;
		}
		// 如果当前被选中的播放窗口已有播放信息，就以该窗口的码流来播放

		int streamType = 1;
		PlayStatus curSelectPlayStatus = playStatusMap.get(videoPlayView.getCurScreenIndex());
		if (curSelectPlayStatus == null) {
			// 单画面时使用单画面的码流
			if (videoPlayView.getScreenCount() == 1) {
				streamType = oneScreenStreamType;
			}
		} else {
			streamType = curSelectPlayStatus.getStreamType();
		}

		boolean isPlayed = false;
		// 遍历判断该设备是否已在播放
		PlayStatus playStatus;
		Iterator<Integer> iterator = playStatusMap.keySet().iterator();
		while (iterator.hasNext()) {
			Integer key = iterator.next();
			playStatus = playStatusMap.get(key);
			if (host.getStrId().equals(playStatus.getHost().getStrId())) {
				isPlayed = true;
				break;
			}
		}

		// FROM_WHERE_SWITCH 3 never auto-plays.
		if (FROM_WHERE_SWITCH == 3) {
			return;
		}

		// The host is not started again if any window already plays it.
		if (playStatusMap.size() > 0 && isPlayed) {
			return;
		}

		// Starts the single channel in the selected window, then repaints channel states so the
		// new fd shows.
		onClickStartPlay(videoPlayView.getCurScreenIndex(), currentHost, currentHost.getChannels().get(0), videoPlayView.getCurSurfaceView(), streamType, decoderType);
		refreshCurHostChannelState();
	}

	private void getShareChannels(String parentId) {
		LogonController.getInstance().getShareChannels(parentId);
	}

	/**
	 * Any running poll timer is cancelled first, so only one status poll runs at a time.
	 */
	private void initChannelStatusTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
			timer = new Timer();
		} else {
			timer = new Timer();
		}

		// 定时获取通道状态
		TimerTask timerTask = new TimerTask() {
			@Override
			public void run() {
				// Runs on the Timer thread every 20000 ms, starting at once. It does nothing while
				// the host has no logon fd. Only hosts that are neither IpCamera nor SmartCamera
				// post a status message to the handler, with what = 1.
				if (currentHost != null) {
					// 判断登入标志
					int logonFd = LogonController.getInstance().getLogonFd(currentHost.getStrId());
					if (logonFd == -1) {
						L.e("logonFd == -1");
						return;
					}
					ChannelStatus channelStatus = new ChannelStatus();
					int ret = BusinessController.getInstance().sdkGetConfig(logonFd, 0, 30, channelStatus);
					if (ret == 0 && currentHost != null) {
						if (currentHost.getiDevTypeId() != com.mobile.common.macro.Enum.DevType.IpCamera.getValue() && currentHost.getiDevTypeId() != com.mobile.common.macro.Enum.DevType.SmartCamera.getValue()) {
							Message msg = new Message();
							msg.what = 1;
							msg.obj = channelStatus;
							handler.sendMessage(msg);
							return;
						}
					}

				}
			}

		};

		timer.schedule(timerTask, 0, 20000);

	}

	/**
	 * Channel states are read by each channel's iNum, so the chnState array must be longer than
	 * the largest iNum.
	 */
	public void setChannelStatus(ChannelStatus channelStatus) {
		if (channelStatus == null) {
			L.e("channelStatus == null");
			return;
		}

		for (int i = 0; i < currentHost.getChannels().size(); i++) {
			Channel channel = currentHost.getChannels().get(i);
			channel.setStatus(channelStatus.getChnState()[channel.getiNum()]);
		}
		videoPlayView.updateChannelStatus(currentHost.getChannels());
	}

	/**
	 * 停掉正在播放的画面
	 */
	public void stopVideoPlay(Host host) {
		// 停掉该设备在各窗口中的播放
		if (host == null || videoPlayView == null) {
			return;
		}

		PlayStatus playStatus;
		// Only windows below getScreenCount() are checked. Button states reset only for the
		// selected window, but every matching window is marked stopped with playFd -1.
		for (int i = 0; i < videoPlayView.getScreenCount(); i++) {
			playStatus = playStatusMap.get(i);
			if (playStatus == null) {
				continue;
			}

			if (playStatus.getHost().getStrId().equals(host.getStrId())) {
				// 清除云台，录像，拍照，音频状态
				if (playStatus.getIndex() == videoPlayView.getCurSelectScreenNum()) {
					resetViewBtnStatus(playStatus.getIndex());
					resetSmartCameraAlarmBtns(playStatus.getIndex());
				}
				// A window with no fd still has its buttons reset above, but the stop call and the
				// offline display are skipped.
				if (playStatus.getPlayFd() == -1) {
					continue;
				}
				int ret = sdkRealplayStop(playStatus.getPlayFd(), false);

				/* 完全断开状态 */
				if (FROM_WHERE_SWITCH != 22) {
					videoPlayView.setPlayStatus(playStatus.getIndex(), 4, getResources().getString(R.string.device_videoplay_player_unline));
					// 设置重连按钮可点击
					videoPlayView.setReplayStatus(true, playStatus.getIndex());
				}
				videoPlayView.setPlayChannelText(playStatus.getIndex(), "");
				videoPlayView.showFlow(playStatus.getIndex(), "");
				videoPlayView.setDisConnectAndReconnectImg(true);
				// 设置截图、录像按钮不可点击
				videoPlayView.setCatchPictureStatus(0);
				videoPlayView.setRecordClickalbe(0);
				// 设置声音、云台，说话状态
				videoPlayView.setSoundClickAble(0);
				videoPlayView.setPTZStatus(0);
				videoPlayView.setColorStatus(0);
				videoPlayView.setTalkStatus(0);
				videoPlayView.setAlarmOutputStatus(0);
				videoPlayView.setAlertStatus(0);
				videoPlayView.setRemoteSettingStatus(0);
				videoPlayView.setDefinitionImg(oneScreenStreamType, playStatus, true);
				videoPlayView.videoPlayDefinitionClickable(true);
				videoPlayView.setChannelViewState(playStatus.getHost(), playStatus.getChannel(), false);
				if (ret != 0) {
					L.e("sdkRealplayStop failed");
				}
				playStatus.setPlayFd(-1);
				playStatus.setPlay(false);
			}
		}
	}

	private void updataPlayStatusChannelName() {
		if (playStatusMap == null || playStatusMap.size() == 0) {
			return;
		}
		PlayStatus playStatus;
		Host host;
		// This loop assumes keys 0..size-1. Windows whose keys are size or higher are not
		// refreshed.
		for (int i = 0; i < playStatusMap.size(); i++) {
			playStatus = playStatusMap.get(i);
			if (playStatus == null || playStatus.getHost() == null) {
				continue;
			}
			// 从登录列表中取最新的设备名称
			host = LogonController.getInstance().getHostById(playStatus.getHost().getStrId());
			if (host == null) {
				continue;
			}
			playStatus.getHost().setStrCaption(host.getStrCaption());

			if (playStatus.getChannel() == null || host.getChannels() == null) {
				continue;
			}

			List<Channel> channelList = host.getChannels();
			Channel channel;
			for (int j = 0; j < channelList.size(); j++) {
				channel = channelList.get(j);
				if (channel.getStrId().equals(playStatus.getChannel().getStrId())) {
					playStatus.getChannel().setStrCaption(channel.getStrCaption());
					break;
				}
			}
		}
	}

	private void stopVideoPlayByChannelStatus(ChannelStatus channelStatus) {
		int screenNum = videoPlayView.getScreenNum();
		PlayStatus playStatus;
		for (int i = 0; i < screenNum; i++) {
			playStatus = playStatusMap.get(i);
			if (playStatus == null || playStatus.getHost() == null) {
				continue;
			}
			if (currentHost == null) {
				continue;
			}
			if (playStatus.getHost().getStrId().equals(currentHost.getStrId())) {
				// Any channel whose state is not 1 is torn down and shown offline. This only
				// applies to windows playing currentHost.
				Channel channel = playStatus.getChannel();
				if (channelStatus.getChnState()[channel.getiNum()] != 1) {
					onMoveUpDestroy(playStatus.getIndex(), false, false);
					videoPlayView.setPlayStatus(playStatus.getIndex(), 4, getResources().getString(R.string.device_videoplay_player_unline));
				}
			}
		}
	}

	// 向智能摄像机播放报警音
	private void sendSmartCameraAlarmSound(int index) {
		PlayStatus playStatus = playStatusMap.get(index);
		if (playStatus == null) {
			return;
		}

		if (playStatus.getHost() == null) {
			return;
		}

		int logonFd = LogonController.getInstance().getLogonFdByConnType(playStatus.getHost().getStrId(), playStatus.getHost().getiConnType());

		if (logonFd == -1) {
			return;
		}

		// An alarm sound already playing is stopped and its fd cleared first, so only one task per
		// window is active.
		long playSoundFd = playStatus.getSmartPlaySpeechfd();
		if (playSoundFd != -1) {
			BusinessController.getInstance().stopTaskEx(playSoundFd);
			playStatus.setSmartPlaySpeechfd(-1);
		}

		// If this returns -1 no task is started, and the PlayStatus keeps -1.
		playSoundFd = BusinessController.getInstance().sdkPlayAudioRecording(logonFd, "警报", messageCallBack);

		if (playSoundFd == -1) {
			return;
		}

		BusinessController.getInstance().startTask(playSoundFd);

	}

	@Override
	public void onHorClickRemotePlay() {
		onClickRemotePlay();

	}

	@Override
	public void onDoubleClickScreenView(int beforeScreenNum, int curSelectScreenNum, boolean isLastFrame) {
		PlayStatus playStatus;
		int curMaxPage = videoPlayView.getBeforeSreenNum();

		// The page label shows the selected window as 1-based. For example, curSelectScreenNum 2
		// with curMaxPage 4 shows "3/4".
		if (curMaxPage != 1 && beforeScreenNum == 1) {
			videoPlayView.showPage(true, (curSelectScreenNum + 1) + "/" + curMaxPage);
		} else {
			videoPlayView.showPage(false, "");
		}

		checkIsShowCutBtn(currentHost);

		if (beforeScreenNum == 1) {
			// 把其他有播放任务的句柄关闭
			for (int i = 0; i < 16; i++) {
				playStatus = playStatusMap.get(i);
				if (playStatus != null && playStatus.isOpenSmartCameraAlarmSound()) {
					videoPlayView.showSmartCameraAlarmView(playStatus.getIndex(), beforeScreenNum);
				}

				if (i == curSelectScreenNum) {
					continue;
				}

				if (playStatus == null) {
					continue;
				}

				resetViewBtnStatus(i);
				resetSmartCameraAlarmBtns(i);
				videoPlayView.setChannelViewState(playStatus.getHost(), playStatus.getChannel(), false);
				sdkRealplayStop(playStatus.getPlayFd(), isLastFrame);
				if (isLastFrame) {
					videoPlayView.setLastFarmeStatus(i);
				}
				playStatus.setPlayFd(-1);
				playStatus.setPlay(false);
			}

			playStatus = playStatusMap.get(curSelectScreenNum);

			if (playStatus != null) {
				// 码流与单画面码流不一致时，停掉后以单画面码流重新播放
				if (playStatus.getPlayFd() != -1) {
					if (oneScreenStreamType != playStatus.getStreamType()) {
						resetViewBtnStatus(curSelectScreenNum);
						resetSmartCameraAlarmBtns(curSelectScreenNum);
						videoPlayView.setChannelViewState(playStatus.getHost(), playStatus.getChannel(), false);

						sdkRealplayStop(playStatus.getPlayFd(), true);
						videoPlayView.setLastFarmeStatus(playStatus.getIndex());
						playStatus.setPlayFd(-1);
						playStatus.setPlay(false);

						startPlay(playStatus.getIndex(), playStatus.getHost(), playStatus.getChannel(), playStatus.getSurface(), oneScreenStreamType, decoderType);
					} else {
						if (!playStatus.isPlay()) {
							// 把主窗口上的录像，说话图标置灰
							videoPlayView.setRecordClickalbe(0);
							videoPlayView.setTalkStatus(0);
						} else {
							// 设置窗口为录像状态
							if (playStatus.isRecordStatus()) {
								videoPlayView.setRecordState(true, curSelectScreenNum);
							}
						}
					}
				}
				videoPlayView.videoPlayDefinitionClickable(true);
			} else {
				// 如果还没有添播放信息，就不能操作这些按钮
				videoPlayView.setSoundClickAble(0);
				videoPlayView.setRecordClickalbe(0);
				videoPlayView.setTalkStatus(0);
				videoPlayView.setAlertStatus(0);
			}

			videoPlayView.setDefinitionImg(oneScreenStreamType, playStatus, false);
		} else {
			// 关闭码流为0的播放句柄，再以码流1重新播放
			for (int i = 0; i < beforeScreenNum; i++) {
				playStatus = playStatusMap.get(i);
				if (playStatus == null) {
					continue;
				}
				if (playStatus.getPlayFd() != -1) {
					if (playStatus.isOpenSmartCameraAlarmSound()) {
						if (i == videoPlayView.getCurSelectScreenNum()) {
							videoPlayView.showSmartCameraAlarmView(playStatus.getIndex(), beforeScreenNum);
						}
					}

					if (playStatus.getStreamType() != 0) {
						continue;
					}

					resetViewBtnStatus(i);
					resetSmartCameraAlarmBtns(i);
					videoPlayView.setChannelViewState(playStatus.getHost(), playStatus.getChannel(), false);
					if (decoderType == 0) {
						SurfaceView surfaceView = videoPlayView.getShowScreenSurfaceView(playStatus.getIndex());
						BusinessController.getInstance().sdkClearSurface(surfaceView);
					}
					sdkRealplayStop(playStatus.getPlayFd(), true);
					playStatus.setPlayFd(-1);
					playStatus.setPlay(false);
				}

				if (decoderType == 0) {
					SurfaceView surfaceView = videoPlayView.getShowScreenSurfaceView(playStatus.getIndex());
					BusinessController.getInstance().sdkClearSurface(surfaceView);
				}
				startPlay(playStatus.getIndex(), playStatus.getHost(), playStatus.getChannel(), playStatus.getSurface(), 1, decoderType);
			}

			playStatus = playStatusMap.get(curSelectScreenNum);

			videoPlayView.setDefinitionImg(1, playStatus, false);
		}
	}

	public Map<Integer, PlayStatus> getPlayStatus() {
		return playStatusMap;
	}

	// 遍历所有播放窗口，刷新当前设备中正在播放的通道状态
	private void refreshCurHostChannelState() {
		for (Integer key : playStatusMap.keySet()) {
			PlayStatus playStatus = playStatusMap.get(key);
			for (int i = 0; i < currentHost.getChannels().size(); i++) {
				Channel channel = currentHost.getChannels().get(i);
				if (channel != null && channel.getStrId().equals(playStatus.getChannel().getStrId()) && playStatus.getPlayFd() != -1) {
					videoPlayView.setChannelViewState(playStatus.getHost(), channel, true);
				}
			}
		}
	}
}
