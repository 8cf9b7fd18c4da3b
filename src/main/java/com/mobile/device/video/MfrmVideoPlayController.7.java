package com.mobile.device.video;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.SurfaceView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseFragmentController;
import com.mobile.common.macro.Enum.ConnType;
import com.mobile.common.macro.Enum.DevType;
import com.mobile.common.po.CommonSwitch;
import com.mobile.common.po.DeviceAbility;
import com.mobile.common.po.LocationConfig;
import com.mobile.common.po.LocationPoint;
import com.mobile.common.po.Speech;
import com.mobile.common.util.HwDecoderUtils;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.PlayStatus;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.remotesetting.remotesetting.MfrmRemoteSettingMenuController;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public class MfrmVideoPlayController extends BaseFragmentController implements MfrmVideoPlay.MfrmVideoPlayDelegate, OnResponseListener<String> {

	private MfrmVideoPlay videoPlayView;
	/**
	 * 各分屏的播放状态
	 */
	private Map<Integer, PlayStatus> playStatusMap;
	private int talkFd;
	private int decoderType;
	private boolean isHasOnClickVideoScreen;
	private boolean isPlay;

	/**
	 * 3D定位点设置
	 */
	private long set3DPointFd;
	/**
	 * 标记前一个选中的surface的id
	 */
	private int beforeScreenIndexId;
	/**
	 * 设置灯状态
	 */
	private long setCommonSwitchFlashfd;
	private long setCommonSwitchLaserfd;
	/**
	 * 获取语音列表
	 */
	private long getSpeechListfd;
	private List<Speech> spechList;
	/**
	 * 播放语音列表
	 */
	private long playSpeechfd;

	/**
	 * 设备能力集
	 */
	private long devAbilityEnableFd;
	/**
	 * 视频参数设置是否打开
	 */
	public boolean isOpenVideoParam;
	/**
	 * 智能告警输出中间设备是否开启
	 */
	public boolean isOpenAlarmOutput;

	/**
	 * 获取智能告警开关
	 */
	private long getVigilanceEnablefd;
	/**
	 * 获取设备能力集（3D定位等）
	 */
	private long getEnableAbilityfd;
	/**
	 * 当前播放页面
	 */
	private int allPlayNowPage;
	/**
	 * 全部播放在线设备通道的总页数
	 */
	private int allPlayCount;

	private int oneScreenStreamType;
	/**
	 * Sends the 3D location points for the channel on the current screen. The SDK channel number
	 * is the 0-based index plus 1. Any earlier pending task is stopped first so only one set
	 * request is in flight.
	 */
	@Override
	public void onClickSet3DPoint(int iFd, LocationPoint[] points)
	{
		PlayStatus play = (PlayStatus) playStatusMap.get(videoPlayView.getCurScreenIndex());
		if(null == play)
		{
			return;
		}

		Host host = play.getHost();
		if(null == host)
		{
			return;
		}
		final int logonFd = LogonController.getInstance().getLogonFd(host.getStrId());
		if(-1 == logonFd)
		{
			T.showShort(context,R.string.device_detail_cannotSet);
			L.e("logonFd == -1");
			return;
		}
		// -1 marks that no task is pending; every fd field in this class follows that convention.
		if (set3DPointFd != -1) {
			BusinessController.getInstance().stopTaskEx(set3DPointFd);
			set3DPointFd = -1;
		}
		
		LocationConfig config = new LocationConfig();
		config.setChnNum(play.getChannel().getiNum()+1);
		config.setResult(0);
		// The point count comes from the iFd parameter.
		config.setPointCount(iFd);
		config.setSites(points);
		set3DPointFd = BusinessController.getInstance().sdkSetconfigEx(logonFd, play.getChannel().getiNum()+1, 71, config, messageCallBack);
		if(-1 == set3DPointFd)
		{
			T.showShort(context, R.string.smart_camera_ext_dev_setting_fail);
			return;
		}
		if (BusinessController.getInstance().startTask(set3DPointFd) != 0)
		{
			T.showShort(context, R.string.smart_camera_ext_dev_setting_fail);
			return;
		}
		this.videoPlayView.showVideoPlayViewProgressBar();
	}


	/**
	 * 报警开关
	 */
		@Override
	public void onClickAlertSound() {

		final int logonFd = LogonController.getInstance().getLogonFd(getCurrentHost().getStrId());
		if(-1 == logonFd)
		{
			T.showShort(context,getResources().getText(R.string.cannot_set));
			return;
		}
		// getCurrentHost() is dereferenced before this point, so a null host throws before any
		// check.
		if (getCurrentHost().getChannels() == null) {
			return;
		}

		if (playSpeechfd != -1) {
			BusinessController.getInstance().stopTaskEx(playSpeechfd);
			playSpeechfd = -1;
		}
		if (spechList == null || spechList.size() == 0) {
			videoPlayView.hideAlertSetViewCirbar();
			T.showShort(context, R.string.device_not_support);
			return;
		}

		playSpeechfd = BusinessController.getInstance().sdkPlayAudioRecordingEx(
				logonFd,getCurrentChannel().getiNum(), spechList.get(0).getName(), messageCallBack);
		if (playSpeechfd == -1) {
			videoPlayView.hideAlertSetViewCirbar();
			return;
		}
		if (BusinessController.getInstance().startTask(playSpeechfd) != 0) {
			videoPlayView.hideAlertSetViewCirbar();
			L.e("!startTask");
			return;
		}

		videoPlayView.showAlertSetViewCirbar();
	}

	/**
	 * 设置补光灯状态
	 * 
	 * @param isOn
	 */
	@Override
	public void onClickAlertFlash(boolean isOn) {
		if (getCurrentHost() == null) {
			L.e("host == null");
			return;
		}

		final int logonFd = LogonController.getInstance().getLogonFd(getCurrentHost().getStrId());
		if(-1 == logonFd)
		{
			return;
		}
		
		if (setCommonSwitchFlashfd != -1) {
			BusinessController.getInstance().stopTaskEx(setCommonSwitchFlashfd);
			setCommonSwitchFlashfd = -1;
		}

		CommonSwitch commonSwitch = new CommonSwitch();
		commonSwitch.setChnNum(getCurrentChannel().getiNum()+1);
		commonSwitch.setCmd(1);
		commonSwitch.setCount(1);
		int[] status=new int[1];
		if (isOn) {
			status[0]=1;
		}else {
			status[0]=0;
		}
		commonSwitch.setStatus(status);
		setCommonSwitchFlashfd = BusinessController.getInstance().sdkSetconfigEx(logonFd,getCurrentChannel().getiNum()+1, 69, commonSwitch, messageCallBack);
		if (setCommonSwitchFlashfd == -1) {
			L.e("setCommonSwitchFlashfd == -1");
			return;
		}
		if (BusinessController.getInstance().startTask(setCommonSwitchFlashfd) != 0) {
			L.e("!startTask");
			return;
		}

		videoPlayView.showAlertSetViewCirbar();
	}

	/**
	 * 设置激光器
	 * 
	 * @param isOn
	 */
	@Override
	public void onClickAlertLaser(boolean isOn) {
		if (getCurrentHost() == null) {
			L.e("host == null");
			return;
		}

		final int logonFd = LogonController.getInstance().getLogonFd(getCurrentHost().getStrId());
		if(-1 == logonFd)
		{
			return;
		}
		
		if (setCommonSwitchLaserfd != -1) {
			BusinessController.getInstance().stopTaskEx(setCommonSwitchLaserfd);
			setCommonSwitchLaserfd = -1;
		}

		CommonSwitch commonSwitch = new CommonSwitch();
		commonSwitch.setChnNum(getCurrentChannel().getiNum()+1);
		commonSwitch.setCmd(2);
		commonSwitch.setCount(1);
		int[] status=new int[1];
		if (isOn) {
			status[0]=1;
		}else {
			status[0]=0;
		}
		commonSwitch.setStatus(status);
		setCommonSwitchLaserfd = BusinessController.getInstance().sdkSetconfigEx(logonFd, getCurrentChannel().getiNum()+1, 69, commonSwitch, messageCallBack);
		if (setCommonSwitchLaserfd == -1) {
			L.e("setCommonSwitchLaserfd == -1");
			return;
		}
		if (BusinessController.getInstance().startTask(setCommonSwitchLaserfd) != 0) {
			L.e("!startTask");
			return;
		}

		videoPlayView.showAlertSetViewCirbar();
	}

	/**
	 * 获取设备能力集，根据能力集，设置是否支持3D定位联动，巡航功能
	 */
	@Override
	public void onCheckEnableAbility() {
		final int logonFd = LogonController.getInstance().getLogonFd(getCurrentHost().getStrId());
		if(-1 == logonFd)
		{
			T.showShort(context, R.string.cannot_set);
			return;
		}
		// 如果是P2P连接，且不是新版本，隐藏3D定位，预置点，巡航界面
		if (getCurrentHost().getiConnType() == ConnType.P2P.getValue()	&& !LogonController.getInstance().getHostById(getCurrentHost().getStrId()).isNewWgProtocol()) {
			videoPlayView.isShow3DPointView(false);
			videoPlayView.isShowPresettingView(false);
			videoPlayView.isShowCruiseView(false);
			return;
		}
		DeviceAbility deviceAbility=new DeviceAbility();
		deviceAbility.setChnNum(getCurrentChannel().getiNum()+1);
		// Queries the three ability ids together; the count must match the array length.
		int[] id_list=new int[]{15, 16, 17};
		deviceAbility.setCount(id_list.length);
		deviceAbility.setId_list(id_list);
		
		if (getEnableAbilityfd != -1) {
			BusinessController.getInstance().stopTaskEx(getEnableAbilityfd);
			getEnableAbilityfd = -1;
		}
		
		getEnableAbilityfd = BusinessController.getInstance().sdkGetConfigEx(logonFd, getCurrentChannel().getiNum()+1, 68, deviceAbility, messageCallBack);
		if(-1 == getEnableAbilityfd)
		{
			// 默认不支持3D定位联动，但是支持预置点和巡航功能
			videoPlayView.isShow3DPointView(false);
			videoPlayView.isShowPresettingView(true);
			videoPlayView.isShowCruiseView(true);
			return;
		}
		if (BusinessController.getInstance().startTask(getEnableAbilityfd) != 0) {
			// 默认不支持3D定位联动，但是支持预置点和巡航功能
			videoPlayView.isShow3DPointView(false);
			videoPlayView.isShowPresettingView(true);
			videoPlayView.isShowCruiseView(true);
			return;
		}
		this.videoPlayView.showRockViewProgressBar();
	}

	/**
	 * 远程设置
	 * 
	 * @param iScreenNum
	 */
	@Override
	public void onClickRemoteSetting(int iScreenNum) {
		// 友盟统计代码
		MobclickAgent.onEvent(context, "android_videoplay_setting_btn_click", ViewMap.view(MfrmVideoPlayController.class));

		PlayStatus playStatus = playStatusMap.get(iScreenNum);
		if (playStatus == null || !playStatus.isPlay()) {
			L.e("playStatus == null || !playStatus.isPlay() ");
			T.showShort(context, R.string.device_videoplay_nostartplay);
			return;
		}
		Host host = playStatus.getHost();
		if(null == host)
		{
			L.e("host == null");
			return;
		}
		int logonFd = LogonController.getInstance().getLogonFd(host.getStrId());
		if(-1 == logonFd)
		{
			T.showShort(context, getResources().getText(R.string.device_had_offline));
			return;
		}
		// hostTmp comes from the logon cache and is used without a null check; it is the object
		// passed to the settings screen.
		Host hostTmp = LogonController.getInstance().getHostById(host.getStrId());
		if(  (hostTmp.getiDevTypeId() == DevType.IpCamera.getValue()) && ((hostTmp.getiConnType() == (ConnType.DDNS.getValue())) || (hostTmp.getiCurConntype()  == (ConnType.DDNS.getValue()))))
		{
			T.showShort(context, context.getResources().getString(R.string.device_not_support));
			return;			
		}

		if(  (hostTmp.getiConnType() == (ConnType.DDNS.getValue())) && (hostTmp.getLightEnable() != 1 ) )
		{
			T.showShort(context, context.getResources().getString(R.string.device_not_support));
			return;			
		}
		if(((hostTmp.getiCurConntype() == ConnType.P2P.getValue()) && (hostTmp.getiConnType() == ConnType.P2P.getValue())))
		{
			if((false == isNewWgVersion(hostTmp)) && (hostTmp.getiDevTypeId() != DevType.SmartCamera.getValue()))
			{
				T.showShort(context, context.getResources().getString(R.string.device_not_support));
				return;
			}
			
		}
		// 分享设备不能设置
		boolean isDeviceSharedForYouByFriend = host.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED") || host.isShare();
		if (isDeviceSharedForYouByFriend) {
			T.showShort(context, R.string.share_device_not_allow_remote_setting);
			return;
		}
		if (!hostTmp.isAdmin()) {
			T.showShort(context, context.getResources().getString(R.string.no_authority));
			return;
		}
		if (host.getBindStatus() == 2) {
			T.showShort(context, R.string.bind_device_not_allow_remote_setting);
			return;
		}
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("Host", hostTmp);
		intent.putExtras(bundle);
		intent.setClass(context, MfrmRemoteSettingMenuController.class);
		startActivity(intent);
	}


	@Override
	public void dismissVigilance() {
		if (getVigilanceEnablefd != -1) {
			BusinessController.getInstance().stopTaskEx(getVigilanceEnablefd);
			getVigilanceEnablefd = -1;
		}
		if (devAbilityEnableFd != -1) {
			BusinessController.getInstance().stopTaskEx(devAbilityEnableFd);
			devAbilityEnableFd = -1;
		}
		if (getSpeechListfd != -1) {
			BusinessController.getInstance().stopTaskEx(getSpeechListfd);
			getSpeechListfd = -1;
		}
	}

	// 一键重播
	@Override
	public void onClickReplay(int iScreenNum) {
		PlayStatus play = playStatusMap.get(iScreenNum);
		if(null == play)
		{
			return;
		}
		onMoveUpDestroy(play.getIndex(), true, false);
		if (videoPlayView.getScreenCount() == 1) {
			startRestartPlay(play.getIndex(), play.getHost(), play.getChannel(), play.getSurface(), oneScreenStreamType, decoderType);
		} else {
			startRestartPlay(play.getIndex(), play.getHost(), play.getChannel(), play.getSurface(), 1, decoderType);
		}
	}

	/**
	 * Screens with no play status report stream type 1, the same stream type used in split mode.
	 */
	@Override
	public int getPlayStreamType(int iIndex)
	{
		PlayStatus playStatus = playStatusMap.get(iIndex);
		if(null != playStatus)
		{
			return playStatus.getStreamType();
		}
		return 1;
	}
	
	// Host类里面获取设备通道数量,通过对比选时是否显示分页按钮
	private Host currentHost;
	/**
	 * 判断是否显示分页按钮
	 */
	@Override
	public boolean checkIsShowCutBtn(Host host)
	{
		final int screenCount = videoPlayView.getScreenCount();

		if (host == null || host.getiDevTypeId() ==  DevType.SmartCamera.getValue()||host.getiDevTypeId() ==  DevType.IpCamera.getValue() ) {
			L.e("host == null");
			return false;
		}
		currentHost=host;
		SurfaceView[] surface = videoPlayView.getSurfaceView();
		if (surface == null || surface.length < 1) {
			L.e("surface == null");
			return false;
		}
		return showPageNum();
	}

	/**
	 * 当前播放的所有通道页数为总数除以每一屏显示的通道个数
	 */
	private boolean showPageNum() {
		List<Channel> channels = currentHost.getChannels();
		if (channels == null || channels.size() < 1)
		{
			L.e("channels == null && channels.size() < 1");
			return false;
		}
		
		final int screenCount = videoPlayView.getScreenNum();
		// 在线设备通道
		List<Channel> online = new ArrayList<Channel>();
		// 已经播放的通道
		List<Channel> playlist = new ArrayList<Channel>();
		// 获取所有在线设备通道
		for (int i = 0; i < channels.size(); i++) {
			Channel chn = channels.get(i);
			if (chn != null && chn.getStatus() == 1
					&& chn.getRmtRealplayAuth() == 1) {
				online.add(chn);
			}
		}
		// On first entry playStatusMap is null and the first online channel counts as playing;
		// online.get(0) throws if no channel is both online and authorised.
		if (playStatusMap == null) // 刚进入视频播放页面处理，默认第一页正在播放
		{
			playlist.add(online.get(0));
		} else if (screenCount == 1) // 单屏情况下
		{
			int surfaceId = videoPlayView.getCurScreenIndex();
			PlayStatus play = (PlayStatus) playStatusMap.get(surfaceId);
			if (play != null && play.getHost() != null
					&& play.getChannel() != null && currentHost != null
					&& play.getHost().getStrId().equals(currentHost.getStrId())) {
				playlist.add(play.getChannel());
			}
		} else // 非单屏情况下
		{
			int psSize = screenCount;
			for (int iScreenNum = 0; iScreenNum < psSize; iScreenNum++) {
				PlayStatus play = (PlayStatus) playStatusMap.get(iScreenNum);
				if (play != null && play.getHost() != null
						&& play.getChannel() != null && currentHost != null
						&& play.getHost().getStrId().equals(currentHost.getStrId())) {
					playlist.add(play.getChannel());
				}
			}
		}

		
		int playIndex = 0;
		// 计算已经播放的通道在所有在线列表中的下标
		if (playlist.size() > 0) {
			String Id = playlist.get(playlist.size() - 1).getStrId();
			for (playIndex = 0; playIndex < online.size(); playIndex++) {
				if (online.get(playIndex).getStrId().equals(Id)) {
					break;
				}
			}
			playIndex++;
		}
		// 当前播放页 if(playIndex % screenCount == 0){playPage = playIndex /
		// 每一屏显示的通道数量} else {playPage = 1 + playIndex / 每一屏显示的通道数量}
		if (playIndex % screenCount == 0) {
			allPlayNowPage = playIndex / screenCount;
		} else {
			allPlayNowPage = playIndex / screenCount + 1;
		}
		// 页数 if(当前个数 % 每一屏显示的通道数量 == 0){页数 = 当前个数 / 每一屏显示的通道数量} else
		// {页数 = 1 + 当前个数 / 每一屏显示的通道数量}
		if (online.size() % screenCount == 0) {
			allPlayCount = online.size() / screenCount;
		} else {
			allPlayCount = online.size() / screenCount + 1;
		}
		// 当前页不能超过总页数
		if (allPlayNowPage > allPlayCount) {
			allPlayNowPage = allPlayCount;
		}
		updateCutVideoPlayPop();
		if (online.size() > 0) {
			return true;
		}else {
			return false;
		}
	}

	@Override
	public void updateCutVideoPlayPage() {
		updateCutVideoPlayPop();
	}

	// ----监听---事件--处理-------------------------------------------------------------

	@Override
	public void getCutVideoPlayPage() {
		checkIsShowCutBtn(currentHost);
	}

	// 点击视频播放通道标题弹出菜单中的项
	@Override
	public void onClickItemsChannelName(Host host, Channel channel) {
		int logonFd = LogonController.getInstance().getLogonFd(host.getStrId());
		if(-1 == logonFd)
		{
			// 设备已下线，无法操作
			T.showShort(context, R.string.device_had_offline);
			return;
		}
		// 硬件解码
		int surfaceIsHardDecoder = HwDecoderUtils.getCurrentDecoderType(context);
		// Mirrors replay: the stream type is only honoured in single-screen mode. The decoder type
		// is read fresh on each call.
		if (videoPlayView.getScreenCount() == 1) {
			onClickStartPlay(videoPlayView.getCurSelectScreenNum(), host, channel, videoPlayView.getCurSurfaceView(), oneScreenStreamType, surfaceIsHardDecoder);
		} else {
			onClickStartPlay(videoPlayView.getCurSelectScreenNum(), host, channel, videoPlayView.getCurSurfaceView(), 1, surfaceIsHardDecoder);
		}
	}

	// wgVersion
	@SuppressLint("SimpleDateFormat")
	private boolean isNewWgVersion(Host host)
	{
		String wgVersion = host.getWgVersion();
		final String lastEightString = "20160922";// 固定的最后8位时间戳
		if (wgVersion == null || "".equals(wgVersion) || wgVersion.length() < 8)
			return false;
		// Only the trailing 8 characters are compared; any prefix is ignored.
		String hostVersion = wgVersion.substring(wgVersion.length() - 8,wgVersion.length());// 设备最后8位时间戳
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
		try {
			Date hostVersionData = formatter.parse(hostVersion);
			Date version = formatter.parse(lastEightString);
			long d = hostVersionData.getTime() - version.getTime();
			if (d >= 0) {
				return true;
			} else {
				return false;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return false;
	}
	@Override
	public void onClickScreenView(int iScreenNum) {
		isHasOnClickVideoScreen=true;// 用于判断是否点击过视频画面
		// Screen indices 0 through 16 pass; anything else is logged and ignored.
		if (iScreenNum < 0 || iScreenNum > 16)
		{
			L.e("iScreenNum < 0 || iScreenNum > UIMacro.MAX_VIDEO_SCREEN_NUM");
			return;
		}

		// Entries whose host is no longer present are dropped from the map, so the rest of this
		// method treats the screen as empty.
		PlayStatus playStatus = (PlayStatus) playStatusMap.get(iScreenNum);
		// getHost() is dereferenced without a null check, so an entry with a null host throws
		// here.
		if ((playStatus != null) && !isHasThisHost(playStatus.getHost().getStrId())) {
			playStatusMap.remove(iScreenNum);
			playStatus = null;
		}
		// 录像状态
		if (playStatus != null && playStatus.isPlay()) {
			videoPlayView.setRecordClickalbe(1);
			videoPlayView.setRecordState(playStatus.isRecordStatus(), iScreenNum);
		} else {
			videoPlayView.setRecordState(false, iScreenNum);
			videoPlayView.setRecordClickalbe(0);
		}

		// 告警状态
		// 判断报警按钮状态
		if (playStatus != null && playStatus.isPlay()) {
			if (playStatus.getHost().getiDevTypeId() ==  DevType.SmartCamera.getValue()&& playStatus.isOpenSmartCameraAlarmSound() ) {
				videoPlayView.setAlertStatus(2);
			} else
				{
				videoPlayView.setAlertStatus(1);
			}
		} else
		{
			videoPlayView.setAlertStatus(0);
		}
		// 参数设置状态
		if (playStatus != null && isOpenVideoParam) {
			if (playStatus.isPlay()) {
				videoPlayView.showHorVideoParamSetting();
			}
		}
		// 智能告警输出中间设备
		int surfaceId = playStatus != null&&playStatus.getSurface()!=null ? playStatus.getSurface().getId() : -1; 
		// Alarm output is refreshed only when the selected surface changes, compared by surface id
		// against the previous selection.
		if (isOpenAlarmOutput && (beforeScreenIndexId != surfaceId)) {
				onClickAlarmOutPut(iScreenNum, this.videoPlayView.getCurOrientation());
		}
		
		// 智能对讲状态
		if (playStatus == null) {
			videoPlayView.setTalkImg(0, false);
		} else if (!playStatus.isPlay() && !playStatus.isTalk()) {
			videoPlayView.setTalkImg(0, false);
		} else if (playStatus.isPlay() && !playStatus.isTalk()){
			videoPlayView.setTalkImg(1, false);
		}
		
		// Sound is closed on every playing screen first, so at most the selected screen can have
		// sound turned back on below.
		for (Integer index : playStatusMap.keySet())
		{
			PlayStatus play = (PlayStatus) playStatusMap.get(index);
			if( null != play )
			{
				if (play.isPlay() ) {
					BusinessController.getInstance().sdkRealplayCloseSound(play.getPlayFd());
				}
			}
		}
		// 声音状态
		if (getPlayFd(iScreenNum) != -1) {
			videoPlayView.setSoundClickAble(1);
			if (talkFd == -1) {
				onClickSound(playStatus.isOpenSound(), iScreenNum);
			}
			videoPlayView.setDefinitionImg(playStatus.getStreamType(), playStatus, false);
		}else {
			videoPlayView.setDefinitionImg(1, playStatus, false);
		}

		// 抓拍
		if (playStatus != null && playStatus.isPlay()) {
				videoPlayView.setCatchPictureStatus(1);
		} else {
			videoPlayView.setCatchPictureStatus(0);
		}
		if (playStatus != null && playStatus.isPlay()) {
			videoPlayView.setColorStatus(1);
		} else {
			videoPlayView.setColorStatus(0);
		}
		// 智能告警输出中间设备是否开启
		if (playStatus != null && playStatus.isPlay()) {
			videoPlayView.setAlarmOutputStatus(1);
		} else {
			videoPlayView.setAlarmOutputStatus(0);
			
		}
		// 云台控制
		if (playStatus != null && playStatus.isPlay()) {
			videoPlayView.setPTZStatus(1);
		} else {
			videoPlayView.setPTZStatus(0);
		}
		// 锁定音量按钮
		if (playStatus == null || !playStatus.isPlay()) {
			videoPlayView.setSoundClickAble(0);
		}
		// 远程设置按钮
		if (playStatus != null && playStatus.isPlay()) {
		videoPlayView.setRemoteSettingStatus(1);
	} else {
		videoPlayView.setRemoteSettingStatus(0);
	}
		// 记录当前选中的surface
		if (playStatus!=null) {
			beforeScreenIndexId=playStatus.getSurface().getId();
		}else {
			beforeScreenIndexId=-1;
		}
	}
}
