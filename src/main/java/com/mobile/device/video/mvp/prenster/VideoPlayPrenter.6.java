package com.mobile.device.video.mvp.prenster;
import android.text.TextUtils;
import android.view.SurfaceView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.mvp.BaseFragmentPrenster;
import com.mobile.common.util.HwDecoderUtils;
import com.mobile.common.util.L;
import com.mobile.common.util.LocalSettingConfigUtils;
import com.mobile.common.util.SortComparatorUtil;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.PlayStatus;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.device.remoteplay.MfrmRemotePlayController;
import com.mobile.device.video.mvp.VideoPlayContract;
import com.mobile.device.video.mvp.VideoPlayViewController;
import com.mobile.init.InitApplication;
import com.mobile.mainframe.main.AreaUtils;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.BusinessControllerEx;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class VideoPlayPrenter extends BaseFragmentPrenster implements VideoPlayContract.Prenster,
		VideoPlayContract.Prenster.MiddleMenuView, VideoPlayContract.Prenster.VideoScreenView,
		VideoPlayContract.Prenster.MdlgSplitScreenView, VideoPlayContract.Prenster.VideoParamSetting,
		VideoPlayContract.Prenster.MdlgTianTalk, VideoPlayContract.Prenster.MdlgAlarmOutputView,
		VideoPlayContract.Prenster.MdlgFavoriteView, VideoPlayContract.Prenster.VideoPresettingSettingView,
		VideoPlayContract.Prenster.MdlgTalkTypeView, VideoPlayContract.Prenster.MdlgShowPictureView,
		VideoPlayContract.Prenster.HorVideoParamSettingView, VideoPlayContract.Prenster.MdlgAlertSetViewDelegate {
	
	private VideoPlayContract.Views videoPlayView;
	private VideoPlayContract.MessageModel videoPlayMessageModel;
	
	private List<Host> hosts;
	private Host currentHost;
	private Timer initDevcieStatusTimer;
	
	private Channel modifyChannel;
	private Host modifyHost;
	private String modifyCaption;
	
	private int allPlayCount; //总页数
	private int allPlayNowPage; //当前页数
	private int decoderType; //解码类型
	private int oneScreenStreamType; //单屏码流
	
	private Map<Integer, PlayStatus> playStatusMap;	//某一屏播放或者停止

	@Override
	public void onClickDisconnectAll(int itype) {
		// The current screens are saved for the favorite slot before they are disconnected,
		// because disconnecting destroys each screen. Each call gets its own clone, so neither
		// step sees the other's changes to the entries.
		saveAllViewChannels(clonePlayStatusMap(playStatusMap), itype); //存储之前播放状态
		disConnectAllChannels(clonePlayStatusMap(playStatusMap));
		// In single-screen mode the previous split count is restored and the page label is
		// cleared, since the page indicator only applies to one screen.
		if (videoPlayView.getScreenCount() == 1) {
			videoPlayView.setScreenNum(videoPlayView.getBeforeSreenNum());
			videoPlayView.showPage(false, "");
		}
		videoPlayView.closeZoom();
	}

	//断开所有通道
	private void disConnectAllChannels(final Map<Integer, PlayStatus> playStatusMap) {
		if (playStatusMap != null && playStatusMap.size() > 0) {
			for (Integer index : playStatusMap.keySet()) {
				PlayStatus playStatus = playStatusMap.get(index);
				if (playStatus == null) {
					continue;
				}
				onMoveUpDestroy(playStatus.getIndex(), false, true);
				videoPlayView.upDateSurface(playStatus.getIndex());
				playStatus.setSurface(videoPlayView.getShowScreenSurfaceView(playStatus.getIndex()));
			}
		}

		// Every screen from 0 to 15 is destroyed, including ones with no entry in the map, so
		// nothing is left playing after the map-driven pass.
		for (int i = 0; i < 16; i++) {
			onMoveUpDestroy(i, false, true);
		}

		videoPlayView.setDisConnectAndReconnectImg(false);
		videoPlayView.closeDeleteChennalRL();
	}

	//保存全部播放信息
	private void saveAllViewChannels(final Map<Integer, PlayStatus> playStatusMap, int favoriteId) {
		MobclickAgent.onEvent(videoPlayView.getSelfActivity(), "android_favorite_add", ViewMap.view(VideoPlayViewController.class));

		BusinessControllerEx.getInstance().setPlayStatusMap(playStatusMap, favoriteId);
	}

	/**
	 * 设置远程回放是否支持录像
	 */
	private void setRemotePlaySupportRecode() {
		// Remote play is handed the current host and channel only when the current screen is
		// playing and the host is DDNS or allows recording. Otherwise it is handed nulls.
		if (currentIsPlay()) {
			PlayStatus playStatus = playStatusMap.get(videoPlayView.getCurScreenIndex());
			Host host = LogonController.getInstance().getHostById(playStatus.getHost().getStrId());
			if (!host.isRecordEnable() && host.getiConnType() != com.mobile.common.macro.Enum.ConnType.DDNS.getValue()) {
				MfrmRemotePlayController.getInstance().videoPlayView(6, null, null);
			} else {
				MfrmRemotePlayController.getInstance().videoPlayView(6, getCurrentHost(), getCurrentChannel());
			}
		} else {
			MfrmRemotePlayController.getInstance().videoPlayView(6, null, null);
		}
	}

	private Channel getCurrentChannel() {
		PlayStatus playStatus = playStatusMap.get(videoPlayView.getCurScreenIndex());
		if (playStatus == null) {
			return null;
		}
		return playStatus.getChannel();
	}

	public Host getCurrentHost(){
		PlayStatus playStatus = playStatusMap.get(videoPlayView.getCurScreenIndex());
		if (playStatus == null) {
			return null;
		}
		return playStatus.getHost();
	}

	public boolean currentIsPlay(){
		PlayStatus playStatus = playStatusMap.get(videoPlayView.getCurScreenIndex());
		if (playStatus == null) {
			return false;
		} else {
			return true;
		}
	}

	//刷新当前主机在线状态
	private void refreshCurHostChannelState() {
		for (Integer screen : playStatusMap.keySet()) {
			PlayStatus playStatus = playStatusMap.get(screen);
			for (int i = 0; i < currentHost.getChannels().size(); i++) {
				Channel channel = (Channel) currentHost.getChannels().get(i);
				if (channel != null && channel.getStrId().equals(playStatus.getChannel().getStrId())) {

					// A screen whose play fd is -1 is not connected, so its channel is not marked
					// online.
					if (playStatus.getPlayFd() == -1) {
						continue;
					}

					videoPlayView.setChannelViewState(playStatus.getHost(), channel, true);
				}
			}
		}
	}

	private void getShareChannels(String channels) {
		LogonController.getInstance().getShareChannels(channels);
	}

	@Override
	public void initTxtShowByArea() {
		if (AreaUtils.isCN()) {
			videoPlayView.setAreaView(true);
		} else {
			videoPlayView.setAreaView(false);
		}
	}
	
	/**
	 * The favoriteId picks the mode. With 0, channel i plays on screen screenIndex + i. With 1,
	 * only the last channel in the list plays, on screenIndex using surfaces[0]. With any other
	 * value, a channel plays on its own index only when that index is below favoriteId. The
	 * surfaces array must cover every screen index it is used with.
	 */
	private void startPlayFavouriteGroup(List<Channel> channels, int screenIndex, int page, SurfaceView[] surfaces, int favoriteId) {
		if (channels == null || channels.size() == 0) {
			L.e("channels == null || channels.size() == 0");
			return;
		}
		
		// A single screen uses the configured single-screen stream. A split view always requests
		// stream 1.
		int streamType;
		if (videoPlayView.getScreenCount() == 1) {
			streamType = oneScreenStreamType;
		} else {
			streamType = 1;
		}
		
		for (int i = 0; i < channels.size(); i++) {
			Channel channel = LogonController.getInstance().getChannelByChannelId(channels.get(i).getStrId());
			// One channel that is no longer known stops the rest of the group, not just that
			// channel.
			if (channel == null) {
				videoPlayView.showToastMsg(getString(R.string.videoplay_menulist_favorite_null));
				return;
			}
			
			if (favoriteId == 0) {
				onClickStartPlay(i + screenIndex, LogonController.getInstance().getHostByChannelId(channel.getStrId()), channel, 
						surfaces[i], streamType, decoderType);
			}
			
			if (favoriteId == 1) {
				Channel channelLast = LogonController.getInstance().getChannelByChannelId(channels.get(channels.size() - 1).getStrId());
				Host hostLast = LogonController.getInstance().getHostByChannelId(channelLast.getStrId());
				
				onClickStartPlay(screenIndex, hostLast, channelLast, 
						surfaces[0], streamType, decoderType);
				videoPlayView.initDefaultHostChannel(hostLast, true);
				break;
			}

			Host hlost = LogonController.getInstance().getHostByChannelId(channel.getStrId());
			Channel channelTemp = channels.get(i);
			if (channelTemp != null && channelTemp.getIndex() < favoriteId) {
				onClickStartPlay(channels.get(i).getIndex(), hlost, channel, 
						surfaces[channels.get(i).getIndex()], streamType, decoderType);
			}
		}
	}
	
	private boolean isHasChannel(Channel channel) {
		Channel ChannelTmp = LogonController.getInstance().getChannelByChannelId(channel.getStrId());
		return ChannelTmp != null;
	}

	/**
	 * In single-screen mode the last selected channel decides the screen index and the page text.
	 * For example, a selected channel at index 2 with 4 screens before gives "3/4". At least one
	 * channel must be selected here.
	 */
	private void setReconnectAllDevScreenCount(List<Channel> channels, int screenCount) {
		if (screenCount == 1) {
			Channel channelTmp = null;
			for (Channel channel : channels) {
				if (channel == null || !channel.isSelect()) {
					continue;
				}

				channelTmp = channel;
			}

			videoPlayView.setIndexNum(channelTmp.getIndex());
			videoPlayView.showPage(true, (channelTmp.getIndex() + 1) + "/" + videoPlayView.getBeforeSreenNum());
		}

		videoPlayView.setVideoScreenNum(screenCount);
		videoPlayView.setMiddleSplitScreenViewImg(screenCount);
		videoPlayView.setSplitScreenViewImg(screenCount);
	}

	/**
	 * Each entry is rebuilt field by field into a new map, so changes to the returned map's
	 * entries do not touch the originals. Null entries are dropped, and a null map gives an empty
	 * map.
	 */
	private Map<Integer, PlayStatus> clonePlayStatusMap(final Map<Integer, PlayStatus> playStatusMap) {
		Map<Integer, PlayStatus> tempPlayStatusMap = new HashMap<>();
		if (playStatusMap == null) {
			return tempPlayStatusMap;
		}

		for (Integer screen : playStatusMap.keySet()) {
			PlayStatus originalPlayStatus = playStatusMap.get(screen);
			if (originalPlayStatus == null) {
				continue;
			}

			PlayStatus playStatus = new PlayStatus();
			playStatus.setGetSelectMonthRecordfd(originalPlayStatus.getGetSelectMonthRecordfd());
			
			playStatus.setTalkFd(originalPlayStatus.getTalkFd());
			playStatus.setOpenSound(originalPlayStatus.isOpenSound());
			playStatus.setPtStorageType(originalPlayStatus.getPtStorageType());
			playStatus.setPtGetRecTemplateFd(originalPlayStatus.getPtGetRecTemplateFd());
			playStatus.setPtLogonFd(originalPlayStatus.getPtLogonFd());
			playStatus.setPtLogonFd(originalPlayStatus.getPtLogonFd());
			playStatus.setDecoderType(originalPlayStatus.getDecoderType());
			playStatus.setGetHardPlayFileListfd(originalPlayStatus.getGetHardPlayFileListfd());
			playStatus.setStopPlay(originalPlayStatus.getStopPlay());
			playStatus.setPlayRate(originalPlayStatus.getPlayRate());
			
			playStatus.setStreamType(originalPlayStatus.getStreamType());
			playStatus.setTalk(originalPlayStatus.isTalk());
			playStatus.setHost(originalPlayStatus.getHost());
			playStatus.setChannel(originalPlayStatus.getChannel());
			playStatus.setPlayFd(originalPlayStatus.getPlayFd());
			playStatus.setPlay(originalPlayStatus.isPlay());
			playStatus.setRecordStatus(originalPlayStatus.isRecordStatus());
			playStatus.setIndex(originalPlayStatus.getIndex());
			playStatus.setSurface(originalPlayStatus.getSurface());
			playStatus.setAllHardPlayFiles(originalPlayStatus.getAllHardPlayFiles());
			playStatus.setSearchFileTimeList(originalPlayStatus.getSearchFileTimeList());
			playStatus.setFileStartTimeTem(originalPlayStatus.getFileStartTimeTem());
			playStatus.setFileEndTimeTem(originalPlayStatus.getFileEndTimeTem());
			playStatus.setCurrentPlayTime(originalPlayStatus.getCurrentPlayTime());
			playStatus.setNetBadCount(originalPlayStatus.getNetBadCount());
			playStatus.setNetGoodCount(originalPlayStatus.getNetGoodCount());
			playStatus.setHasNotify(originalPlayStatus.isHasNotify());
			tempPlayStatusMap.put(screen, playStatus);
		}

		return tempPlayStatusMap;
	}

	private void initPlayDecoderType() {
		decoderType = HwDecoderUtils.getCurrentDecoderType(InitApplication.getInstance());
	}
	
	private void initSingleScreenStream() {
		int streamType = LocalSettingConfigUtils.getDefaultOneScreenStreamFlagInfo(InitApplication.getInstance());
		// The stored flag and the stream type are inverted: flag 0 selects stream 1, and any other
		// flag selects stream 0.
		if (streamType == 0) {
			oneScreenStreamType = 1;
		} else {
			oneScreenStreamType = 0;
		}
	}

	private void getDeviceListDate() {
		hosts = LogonController.getInstance().getAllHostList();
		if (hosts == null || hosts.size() == 0) {
			videoPlayView.clearHostInfo();
			videoPlayView.showNoHost();
			return;
		}

		initRefreshDeviceTimer();
	}

	private void initRefreshDeviceTimer() {
		// Any earlier timer is cancelled first, so only one refresh loop runs at a time.
		if (initDevcieStatusTimer != null) {
			initDevcieStatusTimer.cancel();
			initDevcieStatusTimer = null;
		}
		
		initDevcieStatusTimer = new Timer();
		// The task runs off the UI thread. It updates the hosts there and then posts the list and
		// page-button refresh to the UI thread.
		TimerTask timerTask = new TimerTask() {
			@Override
			public void run() {
				if (null == hosts) {
					L.e("adapterList == null");
					return;
				}

				updateHost();

				if (videoPlayView != null && videoPlayView.getSelfActivity() != null) {
					videoPlayView.getSelfActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// The hosts are checked again on the UI thread because they can change
							// between the timer tick and the posted run.
							if (hosts == null) {
								return;
							}
							
							videoPlayView.updateMiddleMenuViewList(hosts);
							getCutVideoPlayPage();
						}
					});
				}
			}
		};
		// The first run is immediate, then the task repeats every 1000 ms until cancelled.
		initDevcieStatusTimer.schedule(timerTask, 0, 1000);
	}

	@Override
	public void getCutVideoPlayPage() { //检查当前主机是否显示切换按钮
		checkIsShowCutBtn(currentHost);
	}
	
	@Override
	public void onClickLeftRightScreen(int rectIndex, int screenIndex, int type, Host in, SurfaceView[] surfaces, int leftRight) {
		if (videoPlayView.isPtzOpen()) {
			return;
		}
		
		if (leftRight == 0) {
			pageLeftRightScreen(rectIndex, type, surfaces);
			videoPlayView.hideCutButton();
			checkIsShowCutBtn(in); //显示子看是否可用
		} else if (leftRight == 1) {
			leftRightScreen(rectIndex, screenIndex, type, in, surfaces);
		}
	}

	@Override
	public void updateCutVideoPlayPage() {
		updateCutVideoPlayPop();
	}

	@Override
	public void onMoveUpHostName(Host in) {
		// All 16 screens are stopped before the new host's channels are laid out.
		for (int i = 0; i < 16; i++) {
			onMoveUpDestroy(i, false, true);
		}
		
		// Only single-screen mode starts at the selected screen. Split views always fill from
		// screen 0.
		int rectIndex = 0;
		if (videoPlayView.getScreenCount() == 1) {
			rectIndex = videoPlayView.getCurSelectScreenNum();
		}
		int currentScreenCount = videoPlayView.getScreenCount();
		
		if (videoPlayView.isPtzOpen()) {
			videoPlayView.closePTZ();
		}
		videoPlayView.closeZoom();
		
		if (in == null) {
			L.e("host == null");
			return;
		}

		currentHost = in;

		SurfaceView[] surface = videoPlayView.getSurfaceView();
		if (null == surface || surface.length < 1) {
			L.e("surface == null");
			return;
		}

		List<Channel> chs = currentHost.getChannels();
		List<Channel> chstemp = new ArrayList<>();
		for (int i = 0; i < chs.size(); i++) {
			if (chs.get(i).getStatus() == 1) {
				chstemp.add(chs.get(i));
			}
		}

		int[] idx = new int[chstemp.size()];
		for (int i = 0; i < idx.length; i++) {
			idx[i] = chstemp.get(i).getIndex();
		}
		Arrays.sort(idx);

		// A host with no channels ends here, after all screens have already been stopped.
		if (chs.size() < 1) {
			L.e("channels == null && channels.size() < 1");
			return;
		}


		// The first currentScreenCount online channels, taken in list order, fill the page. They
		// are sorted only after being picked.
		List<Channel> channels3 = new ArrayList<>();
		for (int i = 0; i < currentHost.getChannels().size(); i++) {
			if (channels3.size() >= currentScreenCount) {
				break;
			}
			Channel channel = chs.get(i);
			if (null != channel && channel.getStatus() == 1) {
				channels3.add(channel);
			}
		}

		Collections.sort(channels3, new SortComparatorUtil());

		// A lone screen uses the single-screen stream. Split views use stream 1.
		if (currentScreenCount == 1 && channels3.size() == 1) {
			Channel channel = channels3.get(0);
			if (channel != null) {
				onClickStartPlay(rectIndex, currentHost, channel, surface[0], oneScreenStreamType, decoderType);
			}
		} else {
			for (int i = 0; i < channels3.size(); i++) {
				Channel channel = channels3.get(i);
				if (channel != null) {
					onClickStartPlay(rectIndex + i, currentHost, channel, surface[i], 1, decoderType);
				}
			}
		}

		//设置总页数
		List<Channel> channels2 = new ArrayList<>();
		for (int i = 0; i < currentHost.getChannels().size(); i++) {
			Channel channel = chs.get(i);
			if (null != channel && channel.getStatus() == 1) {
				channels2.add(channel);
			}
		}
		// The page count is the ceiling of online channels per screen count. For example, 10
		// online channels on 4 screens gives 3 pages.
		if (channels2.size() % currentScreenCount == 0) {
			allPlayCount = channels2.size() / currentScreenCount;
		} else {
			allPlayCount = channels2.size() / currentScreenCount + 1;
		}

		allPlayNowPage = 1;
		// The switch button is shown only when the first page cannot hold every online channel,
		// for example 4 screens with 5 online channels.
		if (allPlayNowPage * videoPlayView.getScreenCount() < channels2.size()) { //当前页显示的通道数小于设备通道数时显示切换按钮
			showCutButton();
		}
	}

	@Override
	public void onPressChangeChannelCaption(Host host, Channel channel) {
		if (host == null || channel == null) {
			return;
		}

		// The host and channel are stored before the checks, and modifyChannelCaption later uses
		// whatever was stored last.
		modifyHost = host;
		modifyChannel = channel;
		// The checks run in this order: offline, shared, not admin, bind status 2. The first one
		// that fails shows its message and stops.
		if (LogonController.getInstance().getLogonFd(host.getStrId()) == -1) {
			videoPlayView.showToastMsg(getString(R.string.device_had_offline));
			return;
		}

		Host host2 = LogonController.getInstance().getHostById(modifyHost.getStrId());
		if (host.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED") || modifyHost.isShare()) {
			videoPlayView.showToastMsg(getString(R.string.share_device_not_allow_modif_caption));
			return;
		}

		if (!host2.isAdmin()) {
			videoPlayView.showToastMsg(getString(R.string.no_authority));
			return;
		}
		
		if (host.getBindStatus() == 2) {
			videoPlayView.showToastMsg(getString(R.string.bind_device_not_allow_modif_caption));
			return;
		}

		videoPlayView.showModifyChannemNameDialog(channel.getStrCaption());
	}

	@Override
	public void modifyChannelCaption(String name) {
		if (TextUtils.isEmpty(name)) {
			L.e("name == null || channel == null"); 
			return;
		}

		// The logon fd is looked up again by connection type, because the host can go offline
		// between the dialog opening and the save.
		int fd = LogonController.getInstance().getLogonFdByConnType(modifyHost.getStrId(), modifyHost.getiConnType());
		if (fd == -1) {
			videoPlayView.showToastMsg(getString(R.string.device_detail_cannotSet));
			return;
		}

		modifyCaption = name;
		// A false return means the request did not start, so the progress bar is hidden and not
		// shown.
		if (!videoPlayMessageModel.modifyChannelCaption(fd, modifyChannel, modifyHost.getiConnType(), modifyHost.getiDevTypeId(), name, new VideoPlayContract.MessageModel.ModifyChannelCaptionLinsenter() {
			@Override
			public void ModifyChannelCaptionStart() {
				videoPlayView.hideProgressBar();
			}

			@Override
			public void ModifyChannelCaptionSuccessed() {
				// The model's channel object is updated first, and then every cached copy is
				// updated from it.
				modifyChannel.setStrCaption(modifyCaption);
				refreshChannelCaption();
			}

			@Override
			public void ModifyChannelCaptionFailed(String error) {
				videoPlayView.showToastMsg(getString(R.string.remote_setting_channel_configuration_modify_channel_name_fail) + "(" + error + ")");
			}
		})) {
			videoPlayView.hideProgressBar();
			return;
		}
		videoPlayView.showProgressBar();
	}

	/**
	 * The new caption is pushed into the logon host list, the business store and every playing
	 * screen label, so all of them show the same name.
	 */
	private void refreshChannelCaption() {
		Host host = LogonController.getInstance().getHostById(modifyHost.getStrId());
		if (null != host && null != host.getChannels()) {
			for (int i = 0; i < host.getChannels().size(); i++) {
				if (null != host.getChannels().get(i) && ((Channel) host.getChannels().get(i)).getStrId().equals(modifyChannel.getStrId())) {
					((Channel) host.getChannels().get(i)).setStrCaption(modifyCaption);
				}
			}
		}
		
		// A non-zero result only logs. The local lists have already been updated.
		if (BusinessController.getInstance().modifyChannelCaption(modifyChannel.getStrId(), modifyCaption) != 0) {
			L.e("modifyChannelCaption fail");
		}
		
		LogonController.getInstance().updateHostList();
		LogonController.getInstance().setThreadLoopType(1);
		
		updataPlayStatusChannelName();
		videoPlayView.reSetShowChannelNameBymodify();

		if (null == playStatusMap) {
			L.e("playStatusMap == null");
			return;
		}
		// Every screen from 0 to 15 that plays the renamed channel of this host gets the label
		// "hostCaption-channelCaption".
		for (int i = 0; i < 16; i++) {
			PlayStatus playStatus = playStatusMap.get(i);
			if (null != playStatus) {
				Host currentHost = playStatus.getHost();
				if (null != currentHost) {
					if (currentHost.getStrId().equals(modifyHost.getStrId())) {
						Channel currentChannel = playStatus.getChannel();
						if (null != currentChannel) {
							if (currentChannel.getStrId().equals(modifyChannel.getStrId())) {
								videoPlayView.setPlayChannelText(i, modifyHost.getStrCaption() + "-" + modifyChannel.getStrCaption());
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Showing the button also refreshes its page popup, so the popup matches the current page
	 * count.
	 */
	private void showCutButton() {
		videoPlayView.showCutButton();
		updateCutVideoPlayPop();
	}
}
