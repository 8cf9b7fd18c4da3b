/*
 * Lets the user play back recorded video from devices' channels in up to sixteen screens, acting
 * as the delegate of MfrmRemotePlayView and as the listener for SDK notifications. A channel click
 * goes to onClickStartPlay and then to searchPlaybackFileList, which starts a file query.
 * MessageNotify receives the JSON reply, fills the screen's PlayStatus and timeline, and calls
 * startHardPlay to open the stream. MainNotifyFun then handles logon and playback events, for
 * example starting the progress timer once play begins. Two maps hold the shared state:
 * playStatusMap, keyed by screen index, and logonStatusMap, keyed by host id. Several
 * java.util.Timer tasks run off the UI thread and pass view work back through the handler or
 * runOnUiThread.
 */
package com.mobile.device.remoteplay;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.mobile.EasyLiveInDZ.BuildConfig;
import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseFragmentController;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.macro.Enum.ConnType;
import com.mobile.common.macro.Enum.DevType;
import com.mobile.common.macro.SDKMacro;
import com.mobile.common.macro.UIMacro;
import com.mobile.common.po.Client_DVR_TIME;
import com.mobile.common.po.HardPlayInfo;
import com.mobile.common.po.LogonHostInfo;
import com.mobile.common.po.RecordDaysConfig;
import com.mobile.common.po.RecordDaysInfo;
import com.mobile.common.util.AndroidPUtils;
import com.mobile.common.util.CommonUtil;
import com.mobile.common.util.DensityUtil;
import com.mobile.common.util.DeviceAbilityUtils;
import com.mobile.common.util.FileUtils;
import com.mobile.common.util.HwDecoderUtils;
import com.mobile.common.util.L;
import com.mobile.common.util.LocalSettingSaveUtils;
import com.mobile.common.util.ScreenUtils;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.CloudAccount;
import com.mobile.common.vo.HardPlayFile;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.LogonStatus;
import com.mobile.common.vo.PlayStatus;
import com.mobile.common.vo.RecodeFile;
import com.mobile.common.vo.SearchFileTime;
import com.mobile.common.vo.SipInfo;
import com.mobile.common.vo.SurfaceViewEx;
import com.mobile.common.vo.SystemConfig;
import com.mobile.common.vo.TimeShow;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.device.video.mvp.VideoPlayViewController;
import com.mobile.init.InitApplication;
import com.mobile.jni.BusinessJNIAPI;
import com.mobile.mainframe.filemanage.MfrmShowImageController;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * A single controller is shared through getInstance; its fields keep per-screen and per-host state
 * across pause and resume of the fragment.
 */
public class MfrmRemotePlayController extends BaseFragmentController implements com.mobile.device.remoteplay.MfrmRemotePlayView.MfrmRemotePlayViewDelegate {
	/**更新播放时间*/
	private static final int MESS_UPDATE_PLAY_TIME = 0;
	/**重连主机通道*/
	private static final int MESS_REST_CONNECT_HOST_CHANNEL = 1;
	/**处理GET_FLOW回调的返回结果*/
	private static final int MESS_HANDLE_GET_FLOW = 2;
	/**延时*/
	private static final int MESS_DELAYED_TIME = 3;
	/**
	 * Handled by MyHandler, which clears the focused screen's surface and shows the offline status
	 * text on it.
	 */
	private static final int MESS_ALARM_PLAYBACK_FAIL = 5;
	/**鉴权回调超时*/
	private static final int MESS_LOGON_HOST_OVER_TIME = 1001;
	/**鉴权回调成功*/
	private static final int MESS_LOGON_HOST_SUCCESS = 2001;
	/**
	 * Period in milliseconds of updateHostListTimer, which refreshes the online flags of the host
	 * list once a second.
	 */
	private static final int DEVICE_STATUS_UPDATE = 1000;
	private static final int DEVICE_STATUS_START = 0;
	/**鉴权失败*/
	private static final int CHECK_USERNAME_PASSWORD = 5;
	/**
	 * Used as both the delay and the period of the progress timer and of initHostTimer, so each
	 * first fires one second after scheduling.
	 */
	private static final int TIMER_SECOND = 1000;
	/**历史*/
	private static final int PLAYBACK_TYPE_TIME = 1;
	/**云*/
	private static final int CLOUD_PLAY_BACK = 1;
	/**获取权限中*/
	private static final int GETTING_AUTHORITY = -1;
	/**有权限*/
	private static final int HAVE_AUTHORITY = 1;
	/**无权限*/
	private static final int HAVE_NO_AUTHORITY = 0;
	/**
	 * The view that owns the screens, timeline, calendar and channel list; every UI change in this
	 * class goes through it.
	 */
	private MfrmRemotePlayView mfrmRemotePlayView;
	/**
	 * A MyHandler created in onCreateViewFunc; timer tasks post to it so that view updates run on
	 * the thread that created it.
	 */
	private Handler handler;
	/**
	 * Registered in onCreateViewFunc and unregistered in onDestroy, so a destroyed controller no
	 * longer reacts to channel or host changes.
	 */
	private BroadcastReceiver broadcastReceiver;
	/**拖动时间轴后延时播放定时器*/
	private Timer tmrOnMoveUpInterval;
	/**
	 * One-shot timer that returns the activity to sensor-driven orientation TIMER milliseconds
	 * after a forced rotation.
	 */
	private Timer changeOrientationTimer ;
	/** 更新播放时间定时器*/
	private Timer timer;
	/**
	 * Restarted by setFlowValue every time a stream starts; each tick asks the handler to sample
	 * received bytes for all playing screens.
	 */
	private Timer timerFlow;
	/**
	 * Replaced as a whole by getDeviceListDate and initHostTimer, and read from timer threads, so
	 * a copy-on-write list keeps those iterations consistent.
	 */
	private List<Host> hosts = new CopyOnWriteArrayList<Host>();
	/**设备列表状态更新定时器*/
	private Timer updateHostListTimer;
	/**
	 * Polls after a resume until the hosts of all saved screens are loaded; initHostTimerCount
	 * limits it to ten checks.
	 */
	private Timer initHostTimer;
	private int initHostTimerCount = 0;
	
	/**时间播放状态*/
	private Map<Integer, PlayStatus> playStatusMap = new ConcurrentHashMap<Integer, PlayStatus>();
	/**登陆为P2P主机状态*/
	private Map<String,LogonStatus> logonStatusMap = new ConcurrentHashMap<String,LogonStatus>();
	/**
	 * Short sound played on each capture; MediaPlayer.create can return null, which
	 * playCatchPictureSound checks before use.
	 */
	MediaPlayer mediaAudioPlayer =null;
	/**当前窗口id*/
	private int curScreenIndex = 0;
	/**当前主机*/
	private Host  currentHost = null;
	/**单帧播放前是否需要先恢复正常播放*/
	private boolean stepState;
	/**
	 * Set from the type argument of onClickStartPlay; when it equals CLOUD_PLAY_BACK,
	 * startHardPlay and getPlaybackFileList use the cloud logon path.
	 */
	private int remotePlayType = -1;
	/**
	 * Last logon handle obtained by videoPlay, onClickHostItem, logonByDDNS or logonByP2P;
	 * getPlaybackFileList and startHardPlay shadow it with local variables.
	 */
	private int logonFd = -1;
	/**
	 * Logon handle created by the cloud branch of startHardPlay and reused by getPlaybackFileList
	 * for later cloud file queries.
	 */
	private int cloudLogonfd = -1;
	/**
	 * Hides the capture thumbnail popup three seconds after showCaptureThumbnaiView shows it; a
	 * new capture replaces the pending task.
	 */
	private Timer showCaptureTimer;
	/**是否查询到回放文件*/
	private boolean isRemotePlay;
	/**不是以正常的速度播放*/
	private boolean isNotPlayNormal;
	/**从onPause返回*/
	private static final int SWITCH_FROM_ONPAUSE = 3;
	/**播放从设备列表进入*/
	private static final int SWITCH_FROM_DEVICELIST =4;
	/**
	 * Public so that a caller can pass it to videoPlayView; onResume then calls videoPlay to open
	 * the host and channel handed over.
	 */
	public static final int SWITCH_FROM_VIDEOPLAY =6;
	/**
	 * PlayStatus.playRate stores an index into this array, not a speed. Index 4 is normal speed 1;
	 * index 5 is 2x forward, 6 is 4x forward, 3 is 2x backward and 2 is 4x backward.
	 */
	private int[] playRateArray =new int[]{-16,-8,-4,-2,1,2,4,8,16};
	private final int playVideo = 1,stopVideo =2,noVideo = 0;
	/**
	 * Records how the screen was last entered. onPause sets SWITCH_FROM_ONPAUSE so onResume
	 * reconnects saved screens, videoPlayView sets a caller's value, and a timeline move resets it
	 * to -1.
	 */
	private int FROM_WHERE_SWITCH =-1;
	/**
	 * Two-second delay used by changeOrientationSet and period of the flow polling timer.
	 */
	private final int TIMER =2000;
	/**
	 * Host and channel handed over by videoPlayView; videoPlay and the logon paths select them in
	 * the view once the host is logged on.
	 */
	private Host playBackHost =null;
	private Channel playBackChannel  =null ;
	/**
	 * Cancelled and cleared in onClickBack together with the orientation timer.
	 */
	private Timer startAlarmPlayBackTimer = null;
	/**是否从视频播放列表点击过来*/
	private boolean isFromVideoPlay = false;
	/**设备_通道对应 当前月的  有录像的 天数，缓存每个月的数据，如果不是当前月，重新下命令*/
	private Map<String, Map<String, int[]>> recordDataMap = new HashMap<String, Map<String, int[]>>();
	/**
	 * Month and year last sent by getSelectMonthRecordStart; MessageNotify uses them to build the
	 * cache key when a month query fails.
	 */
	private int month = -1;
	private int year = -1;
	/**
	 * Placeholder array stored under SERLECTING to mark a month query as pending; its content is
	 * not read.
	 */
	private int[] clearDayList = new int[32];
	private static final String SERLECTING = "SERLECTING";
	private static final String SERLECTING_SUCCESS = "SERLECTING_SUCCESS";
	/**
	 * Channel of the last onClickStartPlay; the month record query takes its channel number from
	 * here rather than from the focused screen.
	 */
	private Channel queryRecordChannel;
	/**抓拍*/
	private String pic_path;
	/**抓拍*/
	private String strStartDate;
	private String strStartTime;
	/**抓拍*/
	private String fileName ;
	/**避免报警频繁*/
	private long lastToastTime = 0L;
	private long currentToastTime = 0L;
	/**
	 * Refreshed in onResume. A value of 0 asks sdkHardplayStart for a hardware decoder slot; 1 is
	 * what changeSWVideo and the slot-full fallback use.
	 */
	private int decoderType = 1;
	/**
	 * Time of the last decode-buffer-full toast, shared by all screens, used by
	 * showDecodeBufFullTip for its five-minute limit.
	 */
	private long lastBufFullTipTime = 0;
	private int isfirst = -1;
	/**
	 * Written in onPause: 1 when the screen was wider than tall at that moment, 2 otherwise.
	 */
	private int island = -1;
	
	/**
	 * Creates the controller on the first call and stores it in the static instance field declared
	 * near destroyTask; later calls return that same object.
	 */
	public static MfrmRemotePlayController getInstance() {
		if (instance == null) {
			instance = new MfrmRemotePlayController();
		}
		return instance;
	}
	
	@Override
	protected void getBundleData() {
		
	}
	
	/**
	 * Builds the view and wires this controller in as the view delegate and the main notify
	 * listener. It creates the handler before any timer can post to it, keeps the screen on while
	 * the fragment is shown, and registers a local broadcast receiver for channel and host
	 * changes.
	 */
	@Override
	protected View onCreateViewFunc(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_remoteplay_controller,null);
		mfrmRemotePlayView = (MfrmRemotePlayView) view.findViewById(R.id.device_remoteplay_view);
		mfrmRemotePlayView.setDelegate(this);
		mfrmRemotePlayView.hideSteam(false);
		// The capture sound is loaded once per view creation and reused by playCatchPictureSound.
		mediaAudioPlayer=MediaPlayer.create(getActivity(), R.raw.zhuatu);
		// After this call, logon and playback events from the business layer arrive in
		// MainNotifyFun.
		BusinessController.getInstance().setMainNotifyListener(this);
		handler = new MyHandler();
		this.getActivity().getWindow().setFlags(
				android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		mfrmRemotePlayView.setTimeShaftScaleUnit(300);
		//接收删除通道，和设备上线下线，状态改变
		LocalBroadcastManager localBroadcastManager = LocalBroadcastManager
				.getInstance(InitApplication.getInstance());
		// Broadcast type 1 carries a hostId and a serialized list of deleted channels; type 2 only
		// signals that host states changed. Any other type, or an intent without extras, is
		// ignored.
		IntentFilter intentFilter = new IntentFilter("com.mobile.device.device");
		broadcastReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				Bundle bundle = intent.getExtras();
				if (bundle == null){
					return;
				}
				int type = bundle.getInt("type");
				// Type 1 refreshes the current host's channel list and stops any screen that was
				// playing a deleted channel.
				if (type == 1){
					//通道的信息已经改变
					String hid = bundle.getString("hostId");
					List<Channel> deleteChannel = (List<Channel>) bundle.getSerializable("deleteChannel");
					upDataHostByChangeChannel(hid, deleteChannel);
				}else if (type == 2){
					//主机的状态已经改变
					upDataHostByHostChange();
				}
			}
		};
		localBroadcastManager.registerReceiver(broadcastReceiver, intentFilter);
		return view;
	}

	/**
	 * 主机状态改变后，刷新设备列表
	 */
	private void upDataHostByHostChange() {
		getDeviceListDate();

		if (hosts == null || hosts.size() == 0){
			return;
		}
		//默认显示一台在线的主机，防止没有主机，不显示通道
		boolean isChange = false;
		for (Host host: hosts){
			if (host.getIsOnline() == 1){
				mfrmRemotePlayView.initChannelListView(host);
				isChange = true;
				currentHost = host;
				break;
			}
		}
		if (!isChange){
			mfrmRemotePlayView.clearHostChannelInfo();
		}
	}

	/**
	 * 当主机删除通道后处理
	 * @param host 主机id
	 * @param channels 被删除的通道
	 */
	private void upDataHostByChangeChannel(String host, List<Channel> channels){
		if (currentHost != null && currentHost.getStrId().equals(host)){
			//更新右边的通道列表
			mfrmRemotePlayView.initChannelListView(currentHost);
		}

		if (channels == null || channels.size() == 0) return;

		boolean isChange = false;
		Iterator<Integer> mapSet = playStatusMap.keySet().iterator();
		while (mapSet.hasNext()){

			// Each screen is compared with every deleted channel; after the first match the screen
			// is destroyed, its entry is removed through the iterator, and the inner loop ends.
			int mapKey = mapSet.next();
			for (int i = 0; i < channels.size(); i++) {
				Channel channel = channels.get(i);
				int channelId = channel.getiNum();
				if (playStatusMap.get(mapKey).getHost().getStrId().equals(host) &&
					playStatusMap.get(mapKey).getChannel().getiNum() == channelId){
					//停止播放并删除对应的播放状态
					onMoveUpDestroy(playStatusMap.get(mapKey).getIndex());
					mapSet.remove();
					isChange = true;
					break;
				}
			}
		}
		if (isChange){
			// The toast uses the caption of the host as LogonController knows it, looked up by the
			// broadcast's host id.
			Host vHost = LogonController.getInstance().getHostById(host);
			T.showShort(InitApplication.getInstance(), (vHost.getStrCaption() + getString(R.string.device_share_status_changed)));
		}
	}

	/**
	 * Entered from the video-play screen with playBackHost and playBackChannel set by
	 * videoPlayView. It logs on by DDNS, by reusing a one-hole logon, or by P2P, then focuses the
	 * current screen and lists that host's channels.
	 */
	private void videoPlay() {
		if (playBackHost == null || playBackChannel == null) {
			// Without a host and channel, it posts MESS_DELAYED_TIME after 30 ms, which MyHandler
			// turns into isLandOrPort to show the device list or the right-hand menu.
			handler.sendEmptyMessageDelayed(MESS_DELAYED_TIME, 30);
			return;
		}
		
		// A host counts as DDNS when either its configured connection type or its current
		// connection type is DDNS.
		if (playBackHost.getiConnType() == ConnType.DDNS.getValue() || playBackHost.getiCurConntype() == ConnType.DDNS.getValue()) {
			logonByDDNS(playBackHost);
		}else {
			Host recordMainHost = LogonController.getInstance().getHostById(playBackHost.getStrId());
			// A one-hole host reuses the logon handle already held by LogonController and records
			// it only once. When coming from video play, the handed-over channel is then selected
			// in the view.
			if (recordMainHost.isOneHoleEnable()) {
				logonFd = LogonController.getInstance().getLogonFd(recordMainHost.getStrId());
				LogonStatus status = logonStatusMap.get(recordMainHost.getStrId());
				if(status == null){
					status = new LogonStatus();
					status.setLogonFd(logonFd);
					status.setPwdError(false);
					status.setP2PDeviceLock(false);
					status.setHost(recordMainHost);
					status.setLogon(true);
					logonStatusMap.put(recordMainHost.getStrId(), status);
					if (isFromVideoPlay & playBackChannel  != null && playBackHost != null) {
						isFromVideoPlay = false;
						mfrmRemotePlayView.onClickItemsChannelName(recordMainHost,playBackChannel);
					}
				}
			}else {
				logonByP2P(playBackHost);
			}
		}
		
		// The view's focused screen becomes curScreenIndex so that later searches update the
		// stream controls of the right screen.
		curScreenIndex = mfrmRemotePlayView.getScreenFocusIndex();
		mfrmRemotePlayView.initChannelListView(playBackHost);
	}
	
	/**
	 * Portrait is detected as screen width smaller than height. Portrait shows the device list,
	 * and landscape shows the right-hand menu.
	 */
	private void isLandOrPort() {
		if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)) {
			mfrmRemotePlayView.showDeviceListView(isHaveCurHost());
		}else {
			mfrmRemotePlayView.showRomotePlayHorRightMenu();
		}
		
	}
	
	/**
	 * Saves the orientation and stops playback of screens 0 to 3 unless the screen was entered
	 * from the device list. It then sets SWITCH_FROM_ONPAUSE so onResume can reconnect, closes the
	 * host list dialog and cancels a pending reconnect poll.
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("远程回放");
		MobclickAgent.onPause(context);
		UIMacro.IS_INTERCEPT_TOUCH = true;
		if (ScreenUtils.getScreenWidth(context) > ScreenUtils.getScreenHeight(context)) {
			island =1;
		}else {
			island =2;
		}
		isfirst = 1;
		// resetStoptPlayAllVideo keeps the PlayStatus entries and their play times; that is what
		// lets onResume restart the same screens later.
		if (FROM_WHERE_SWITCH != SWITCH_FROM_DEVICELIST) {
			resetStoptPlayAllVideo();
		}
		FROM_WHERE_SWITCH = SWITCH_FROM_ONPAUSE;
		if (mfrmRemotePlayView != null){
			mfrmRemotePlayView.closeMdlgHostListView();
		}
		if (initHostTimer != null) {
			initHostTimer.cancel();
			initHostTimer = null;
		}
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		T.showShort(context, R.string.device_memory_insufficient);
	}

	/**
	 * Re-reads the decoder choice and host list, then branches on FROM_WHERE_SWITCH. After a
	 * pause, each saved screen shows the reconnecting text and initDefaultHostChannelTimer waits
	 * for the hosts before restarting them. When coming from video play, it opens the handed-over
	 * channel.
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		decoderType = HwDecoderUtils.getCurrentDecoderType(context);
		MobclickAgent.onPageStart("远程回放");
		MobclickAgent.onResume(context);
		getDeviceListDate();
		changeOrientationSet();
		UIMacro.IS_INTERCEPT_TOUCH =false;
		mfrmRemotePlayView.setScreenView(true);
		// Reconnection is only attempted when onPause ran last and at least one screen still has a
		// PlayStatus.
		if (FROM_WHERE_SWITCH == SWITCH_FROM_ONPAUSE) {
			if (playStatusMap != null && playStatusMap.size() >0) {
				Iterator<Integer> keySet = playStatusMap.keySet().iterator();
				while (keySet.hasNext()) {
					int ind = keySet.next();
					PlayStatus playStatus = playStatusMap.get(ind);
					mfrmRemotePlayView.setPlayStatus(playStatus.getIndex(),5, getResources().getString(R.string.device_videoplay_is_reconnect));
				}
				initDefaultHostChannelTimer();
			}
		}else if(FROM_WHERE_SWITCH == SWITCH_FROM_VIDEOPLAY){
			isFromVideoPlay = true;
			videoPlay();
			mfrmRemotePlayView.setRemotePlayView();
		}
		

		// Applies the layout matching the current orientation; the portrait branch calls
		// toLandView first and then toPort switches the view to portrait.
		if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)) {
			mfrmRemotePlayView.toLandView();
			toPort();
		}else {
			toLand();
		}
		mfrmRemotePlayView.resetShowChannelName();
	}
	
	/**
	 * Reports whether the screen's registered SurfaceViewEx uses decode type 0, the value
	 * sdkHardplayStart sets when it got a hardware decoder slot. It returns false when the status
	 * or the SurfaceViewEx is missing; fast forward, fast back and capture refuse hardware-decoded
	 * screens.
	 */
	private boolean isHardDecoder(PlayStatus playStatus)
	{
		if(playStatus==null)
		{
			L.e("playStatus == null");
			return false;
		}
		int id = playStatus.getSurface().getId();
		SurfaceViewEx sfv = BusinessController.getInstance().getSurfaceViewEx(id);
		if(sfv==null)
		{
			L.e("surfaceViewEx == null");
			return false;
		}
		return sfv.getDecodeType()==0;
	}
	
	/**
	 * Switches the view to its landscape layout and the window to fullscreen. When AndroidPUtils
	 * reports a screen notch, a 30 dp left margin keeps content clear of it.
	 */
	@Override
	public void toLand() {
		MobclickAgent.onEvent(context, "android_rotate_btn_2land",ViewMap.view(MfrmRemotePlayController.class));
		if(mfrmRemotePlayView!=null){
			mfrmRemotePlayView.toLandView();
			if (AndroidPUtils.hasNotchInScreenAtVoio(context) || AndroidPUtils.hasNotchInScreenAtOppo(context)) {
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						mfrmRemotePlayView.getLayoutParams());
				layoutParams.setMargins(DensityUtil.dip2px(context, 30), 0, 0, 0);
				mfrmRemotePlayView.setLayoutParams(layoutParams);
			}
		}
		
		toggleFullscreen(true);
	}

	@Override
	public void toPort() {
		MobclickAgent.onEvent(context, "android_rotate_btn_2port",ViewMap.view(MfrmRemotePlayController.class));
		mfrmRemotePlayView.toPortView();
		if (AndroidPUtils.hasNotchInScreenAtVoio(context) || AndroidPUtils.hasNotchInScreenAtOppo(context)) {
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					mfrmRemotePlayView.getLayoutParams());
			layoutParams.setMargins(0, 0, 0, 0);
			mfrmRemotePlayView.setLayoutParams(layoutParams);
		}
		toggleFullscreen(false);
	}
	
	/**
	 * Only a guide that reports a change re-arms the delayed return to sensor orientation.
	 */
	@Override
	public void continueGuide(boolean isChange) {
		if (isChange) {
			changeOrientationSet();
		}
	}
	
	/**
	 * Only the FLAG_FULLSCREEN bit is set with |= or cleared with &= ~, so other window flags such
	 * as keep-screen-on stay as they are. Nothing happens when the fragment has no activity.
	 */
	private void toggleFullscreen(boolean fullscreen) { 
		
        if(getActivity()!=null)
        { 
        	WindowManager.LayoutParams params=getActivity().getWindow().getAttributes();  
            //全屏模式，把标志位设置为FLAG_FULLSCREEN  
            if(fullscreen)  
            { 
               
                params.flags|=WindowManager.LayoutParams.FLAG_FULLSCREEN;  
            }  //非全屏模式  
            else
            { 
                params.flags &=(~WindowManager.LayoutParams.FLAG_FULLSCREEN);  
               
            }  //设置活动的标志位  
            getActivity().getWindow().setAttributes(params);  
        }  
          
	} 
	
	public void cancelTimer() {
		if (changeOrientationTimer != null) {
			changeOrientationTimer.cancel();
			changeOrientationTimer = null;
		}
	}
	
	/**
	 * Cancels any pending task and schedules a new one for TIMER (2000 ms). The task requests
	 * SCREEN_ORIENTATION_SENSOR only if system auto-rotate is on, so a forced orientation lasts
	 * about two seconds. The task clears its own timer afterwards.
	 */
	@Override
	public void changeOrientationSet() {
		if (changeOrientationTimer != null) {
			changeOrientationTimer.cancel();
			changeOrientationTimer = null;
		}
		changeOrientationTimer = new Timer();
		TimerTask tt= new TimerTask() {
			
			@Override
			public void run() {
				if (getActivity() != null && ScreenUtils.isScreenAutoRotate(InitApplication.getInstance().getApplicationContext())) {
					getActivity().setRequestedOrientation(
							ActivityInfo.SCREEN_ORIENTATION_SENSOR);
				}
				if (changeOrientationTimer != null) {
					changeOrientationTimer.cancel();
					changeOrientationTimer = null;
				}
				
			}
		};
		changeOrientationTimer.schedule(tt, TIMER);
	}
	
	/**
	 * 搜索历史视频文件列表 endTime是要查询的时间，查询范围为前后各2小时
	 */
	private void searchPlaybackFileList(final int screenIndexTem, final Host hostTem, final Channel channelTem, SurfaceView surfaceTem, Calendar endTime,final int streamTypeTem) {
		mfrmRemotePlayView.setButtonBackgroundStatusClose();
		// Stream quality controls reflect only the focused screen, so other screens' searches
		// leave them alone.
		if (screenIndexTem == curScreenIndex) {
			mfrmRemotePlayView.setStreamViewStrate(true, streamTypeTem);
		}
		if (channelTem == null) {
			L.e("channel == null");
			return;
		}
		if (hostTem == null) {
			L.e("host == null");
			return;
		}
		if (surfaceTem == null) {
			L.e("surface == null");
			return;
		}
		Client_DVR_TIME start = new Client_DVR_TIME();
		Client_DVR_TIME stop = new Client_DVR_TIME();
		Calendar startCalendar = Calendar.getInstance();
		// 2 * 60 * 60 * 1000 is two hours in milliseconds; the stop bound below adds the same
		// amount.
		startCalendar.setTimeInMillis(endTime.getTimeInMillis() - 2 * 60 * 60 * 1000);
		start.day = startCalendar.get(Calendar.DAY_OF_MONTH);
		// Calendar.MONTH is zero-based while Client_DVR_TIME months are one-based, hence the +1
		// here and for the stop month.
		start.month = startCalendar.get(Calendar.MONTH) + 1;
		start.year = startCalendar.get(Calendar.YEAR);
		start.hour = startCalendar.get(Calendar.HOUR_OF_DAY);
		start.minute = startCalendar.get(Calendar.MINUTE);
		start.second = startCalendar.get(Calendar.SECOND);
		Calendar stopCalendar = Calendar.getInstance();
		stopCalendar.setTimeInMillis(endTime.getTimeInMillis() + 2 * 60 * 60 * 1000);
		stop.day = stopCalendar.get(Calendar.DAY_OF_MONTH);
		stop.month = stopCalendar.get(Calendar.MONTH) + 1;
		stop.year = stopCalendar.get(Calendar.YEAR);
		stop.hour = stopCalendar.get(Calendar.HOUR_OF_DAY);
		stop.minute = stopCalendar.get(Calendar.MINUTE);
		stop.second = stopCalendar.get(Calendar.SECOND);
		mfrmRemotePlayView.setPlayStatus(screenIndexTem, 5, getResources().getString(R.string.device_videoplay_player_search_file));
		mfrmRemotePlayView.setPlayChannelText(screenIndexTem, hostTem.getStrCaption() + "-" + channelTem.getStrCaption());
		mfrmRemotePlayView.setChannelViewState(hostTem, channelTem, true);
		// A result of -2 means no logon: getPlaybackFileList already showed the offline text, so
		// only the channel highlight is removed. A result of -1 means the query could not start.
		long fd = getPlaybackFileList(screenIndexTem,start, stop, hostTem, channelTem, streamTypeTem);
		if(fd == -2){
			L.e("logonFd == -1 getPlaybackFileList failed");
			mfrmRemotePlayView.setChannelViewState(hostTem, channelTem, false);
		}else if (fd == -1) {
			L.e("fd == -1 getPlaybackFileList failed");
			SurfaceView surface = mfrmRemotePlayView.getShowScreenSurfaceView(screenIndexTem);
			BusinessController.getInstance().sdkClearSurface(surface);
			// Hiding and then showing a SurfaceView makes Android destroy and recreate its
			// surface, which drops the last decoded frame; the same pair of calls appears wherever
			// a screen is reset.
			surface.setVisibility(View.GONE);
			surface.setVisibility(View.VISIBLE);
			mfrmRemotePlayView.setPlayStatus(screenIndexTem, 5, getResources().getString(R.string.device_remoteplay_query_failed));
			mfrmRemotePlayView.setChannelViewState(hostTem, channelTem, false);
		}else {
			// The first query on a screen creates its PlayStatus; later queries reuse it, so its
			// accumulated file list and searched windows persist.
			PlayStatus playStatusTem = playStatusMap.get(screenIndexTem);
			if (playStatusTem == null) {
				playStatusTem = new PlayStatus();
				playStatusMap.put(screenIndexTem, playStatusTem);
			}
			// The query window is stored so that MessageNotify can record it as a searched range
			// once the reply arrives.
			playStatusTem.setFileStartTimeTem(CommonUtil.calendarFromString(start.client_DVR_TIME_To_String()));
			playStatusTem.setFileEndTimeTem(CommonUtil.calendarFromString(stop.client_DVR_TIME_To_String()));
			playStatusTem.setGetHardPlayFileListfd(fd);
			playStatusTem.setHost(hostTem);
			playStatusTem.setChannel(channelTem);
			playStatusTem.setIndex(screenIndexTem);
			playStatusTem.setSurface(surfaceTem);
			playStatusTem.setStreamType(streamTypeTem);
			// The requested time becomes the play position; startHardPlay starts from it after the
			// file list arrives.
			playStatusTem.setCurrentPlayTime(endTime);
		}
	}
	
	
	/**
	 * 获取历史视频文件
	 * @return 查询句柄，-1查询失败，-2未登录
	 */
	private long getPlaybackFileList(int index,Client_DVR_TIME start,Client_DVR_TIME stop,Host hostTem, Channel channelTem,int streamTypeTem) {
		Host host = hostTem;
		if (host == null) {
			L.e("host == null");
			return -1;
		}
		PlayStatus playStatus = playStatusMap.get(index);
		if (playStatus != null) {
			long fd = playStatus.getGetHardPlayFileListfd();
			// Setting the stored fd to -1 right after stopping keeps getPlayStatusByGetFileListFd
			// from matching a cancelled query.
			if (fd != -1) {
				BusinessController.getInstance().stopTaskEx(fd);
				playStatus.setGetHardPlayFileListfd(-1);
			}
		}
		int hasPlayAuth = 0;
		int []getAbility = DeviceAbilityUtils.getAbility(host.getStrAblity());
		// Ability entry 4 equal to 1 marks hosts that need separate authentication for remote
		// playback; arrays of length 4 or less count as not needing it.
		if (getAbility != null && getAbility.length > 4 && (getAbility[4] == 1)) {//需要鉴权支持远程回放权限
			hasPlayAuth = 1;
		}
		int logonFd = -1;
		if (remotePlayType == CLOUD_PLAY_BACK) {
			logonFd = cloudLogonfd;
		}else {
			//hasPlayAuth == 1,走 ID direct 认证,否则走 P2P 认证
			if (hasPlayAuth == 1) {
				logonFd = getLogonFd(host.getStrId());
			}else {
				logonFd = LogonController.getInstance().getLogonFd(host.getStrId());
			}
		}
		
		// getLogonFd can also return -2 for a password error; only -1 is treated as offline here.
		if (logonFd == -1) {
			L.e("logonFd == -1");
			SurfaceView surface = mfrmRemotePlayView.getShowScreenSurfaceView(index);
			BusinessController.getInstance().sdkClearSurface(surface);
			surface.setVisibility(View.GONE);
			surface.setVisibility(View.VISIBLE);
			mfrmRemotePlayView.setPlayStatus(index, 4, getResources().getString(R.string.device_videoplay_player_unline));
			return -2;
		}
		// SDK channel numbers are one-based. For the sub stream, the low 16 bits are kept and bit
		// 16 is set; channel index 2 becomes 3, which becomes 0x10003.
		int iChannel = channelTem.getiNum() + 1;
		/** 子码流：通道号加子码流标志位 */
		if (streamTypeTem == 1) {
			iChannel = iChannel & 0xffff;
			iChannel = iChannel | 0x10000;
		}
		
		L.i("buss_sdk_find_file start_time=" + start.client_DVR_TIME_To_String() + 
				" stop_time=" + stop.client_DVR_TIME_To_String());
		
		// MessageNotify later finds the screen for the reply by comparing this fd with the one
		// stored in PlayStatus.
		long fd = BusinessController.getInstance().sdkFindFile(logonFd, iChannel, 0, null, start, stop, messageCallBack);
		if (fd == -1) {
			return -1;
		}
		// A task that was created but failed to start is reported as -1 like a failed query.
		if (BusinessController.getInstance().startTask(fd) != 0) {
			L.e("startTask ! 0");
			return -1;
		}
		return fd;
	}
	
	/**
	 * 获取播放句柄
	 */
	private int getPlayFd(int index) {
		PlayStatus playStatus = playStatusMap.get(index);
		if (playStatus == null) {
			return -1;
		}
		return playStatus.getPlayFd();
	}
	
	/**
	 * SDK playback events report the play handle rather than the screen. This linear search maps
	 * the handle back to the screen's PlayStatus and returns null for -1 or an unknown handle.
	 */
	private PlayStatus getPlayStatus(int playfd){
		if(playfd == -1){
			L.e("playFd == -1");
			return null; 
		}
		Iterator<Integer> keySet = playStatusMap.keySet().iterator();
		while (keySet.hasNext()) {
			int ind = keySet.next();
			PlayStatus playStatus = playStatusMap.get(ind);
			if (playfd == playStatus.getPlayFd()) {
				return playStatus;
			}
		}
		return null;
	}
	
	/**
	 * Maps a file-query reply handle back to the screen that sent the query; null tells
	 * MessageNotify the reply may belong to a month query.
	 */
	private PlayStatus getPlayStatusByGetFileListFd(long getHardPlayFileListfd){
		if(getHardPlayFileListfd == -1){
			L.e("getHardPlayFileListfd == -1");
			return null;
		}
		Iterator<Integer> keySet = playStatusMap.keySet().iterator();
		while (keySet.hasNext()) {
			int ind = keySet.next();
			PlayStatus playStatus = playStatusMap.get(ind);
			if (getHardPlayFileListfd == playStatus.getGetHardPlayFileListfd()) {
				return playStatus;
			}
		}
		return null;
	}
	
	/**
	 * Finds the screen whose month record query owns the given handle, used by MessageNotify for
	 * calendar replies.
	 */
	private PlayStatus getSelectMonthRecordfd(long getHardPlayFileListfd){
		if(getHardPlayFileListfd == -1){
			L.e("getHardPlayFileListfd == -1");
			return null;
		}
		Iterator<Integer> keySet = playStatusMap.keySet().iterator();
		while (keySet.hasNext()) {
			int ind = keySet.next();
			PlayStatus playStatus = playStatusMap.get(ind);
			if (getHardPlayFileListfd == playStatus.getGetSelectMonthRecordfd()) {
				return playStatus;
			}
		}
		return null;
	}

	/**
	 * Builds the capture path from host id, channel id and a timestamp in which each part after
	 * the year is padded to two digits. For example, month 3, day 7 and hour 9 become 03, 07 and
	 * 09, a millisecond value of 5 becomes 05, and 123 stays 123.
	 */
	private String getPictureName(Client_DVR_TIME getCurrentTime, String hostId, String channelId){
		String currentTime = getCurrentTime.year+
							intFormat(getCurrentTime.month)+
							intFormat(getCurrentTime.day)+
							intFormat(getCurrentTime.hour)+
							intFormat(getCurrentTime.minute)+
							intFormat(getCurrentTime.second)+
							intFormat(getCurrentTime.millisecond);
		
		String ppath = AppMacro.PICTURE_PATH+hostId+"-"+channelId+"-"+currentTime+"-h.jpg";
		return ppath;
	}
	
	/**
	 * Pads single digits with a leading zero, so 9 becomes 09 and 10 stays 10.
	 */
	private String intFormat(int num){
		return num > 9 ? "" + num :"0"+num;
	}
	
	/**
	 * 获取当前时间
	 */
	private Client_DVR_TIME getCurrentTime() {
		TimeShow time = new TimeShow();
		Client_DVR_TIME dvrTime = new Client_DVR_TIME();
		dvrTime.day = time.getDay();
		dvrTime.month = time.getMonth()+1;
		dvrTime.year = time.getYear();
		dvrTime.hour = time.getHour();
		dvrTime.minute = time.getMinute();
		dvrTime.second = time.getSecond();
		dvrTime.millisecond = time.getMilliSecond();
		return dvrTime;
	}
	
	/**
	 * 开启硬解播放
	 */
	private int sdkHardplayStart(int index, int logonFd, Channel channel, int device_type,int m_iStreamType, Calendar startTime, Calendar endTime,SurfaceView surface, int decoderType) {
		if (surface == null) {
			L.e("surface == null");
			return -1;
		}
		if (startTime == null){
			Log.e("TAG", "startTime == null");
			return -1;
		}
		if (endTime == null){
			Log.e("TAG", "endTime == null");
			return -1;
		}
		
		if (decoderType == 0) {
			// The surface is hidden and shown again so a fresh surface is created before a
			// hardware decoder is attached to it.
			if(surface.getVisibility() != View.GONE){
				surface.setVisibility(View.GONE);
			}
			if(surface.getVisibility() != View.VISIBLE){
				surface.setVisibility(View.VISIBLE);
			}
			// A new SurfaceViewEx covers the whole surface with zoom off; an existing one is
			// reused so its registration keeps the same surface id.
			SurfaceViewEx sfv = BusinessController.getInstance().getSurfaceViewEx(surface.getId());
			if(sfv == null)
			{
				sfv = new SurfaceViewEx();
				sfv.setOpenZoom(false);
				sfv.setSurfaceView(surface);
				sfv.setX(0);
				sfv.setY(0);
				sfv.setWidth(surface.getLayoutParams().width);
				sfv.setHeight(surface.getLayoutParams().height);
				sfv.setCount(0);
				sfv.setIndex(0);
			}
			BusinessController.getInstance().setSurfaceView(surface.getId(), sfv);
			// When the hardware decoder limit is reached, the local decoderType switches to 1 and
			// the SurfaceViewEx keeps its earlier decode type, so the stream is opened for
			// software decoding.
			if (BusinessController.getInstance().isMaxHwSurfaceView()) { //硬解设备已达上限
				decoderType = 1;
			}else {
				sfv.setDecodeType(0);
			}
		}
		HardPlayInfo info = new HardPlayInfo();
		info.filename = "";
		// factory_index and m_iDecodeType both receive the final decoder choice, including the
		// fallback above.
		info.factory_index = decoderType;
		info.m_iChannel = channel.getiNum()+1;
		info.m_iDecodeType = decoderType;
		// Times are formatted as yyyy-MM-dd HH:mm:ss and parsed into Client_DVR_TIME; Locale.CHINA
		// fixes Western digits whatever the device locale.
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.CHINA);
		String starTime1=fmt.format(startTime.getTime());
		String stopTime1=fmt.format(endTime.getTime());
		Client_DVR_TIME c_starTime=new Client_DVR_TIME(starTime1);
		Client_DVR_TIME c_stopTime=new Client_DVR_TIME(stopTime1);
		info.m_iStarttime = c_starTime;
		info.m_iStoptime = c_stopTime;
		info.m_iType = PLAYBACK_TYPE_TIME;
		info.m_iAlarmType = 0;
		info.m_iVideoQuality = 0;
		info.m_iRetransmit = 0;
		info.m_iStreamType = m_iStreamType;
		
		Host host = LogonController.getInstance().getHostById(channel.getHost().getStrId());
		// The one-hole flag comes from LogonController's copy of the host, which startHardPlay
		// stored on the channel before calling here.
		if (host.isOneHoleEnable()) {
			info.one_hole_enable = 1;
		}else {
			info.one_hole_enable = 0;
		}
		if (channel.getHost() != null && channel.getHost().getStrId() != null) {
			info.deviceId = channel.getHost().getStrId();
		}else{
			info.deviceId = "";
		}
		
		
		L.i("starTime="+c_starTime.client_DVR_TIME_To_String()+
				" stopTime="+c_stopTime.client_DVR_TIME_To_String());
		return BusinessController.getInstance().sdkHardplayStartEx2(logonFd, 0, device_type, info, surface);
	}
	
	/**
	 * 关闭硬解播放
	 */
	private int sdkHardplayStop(int playfd,boolean isChangeVideo) {
		if (playfd == -1) {
			L.e("playfd == -1");
			return -1;
		}
		return  BusinessController.getInstance().sdkHardplayStop(playfd, isChangeVideo);
	}
	
	/**
	 * 开启解码
	 */
	private boolean startHardPlay(int index, Host host,Channel channel,Calendar calendar, SurfaceView surface,int streamType,int decorderType) {
		if (host == null) {
			L.e("host == null");
			return false;
		}
		if (channel == null) {
			L.e("channel == null");
			return false;
		}
		
		int hasPlayAuth = 0;
		int []getAbility = DeviceAbilityUtils.getAbility(host.getStrAblity());
		if (getAbility != null && getAbility.length > 4 && getAbility[4] == 1) {//需要鉴权支持远程回放权限
			hasPlayAuth = 1;/**1为有权限*/
		}
		
		// The channel is given LogonController's copy of the host so that sdkHardplayStart reads
		// the one-hole flag from it.
		Host recordMainHost = LogonController.getInstance().getHostById(host.getStrId());
		//hasPlayAuth == 1,走 ID direct 认证,否则走 P2P 认证
		channel.setHost(recordMainHost);
		int logonFd = -1;
		if (recordMainHost.isOneHoleEnable()) {
			logonFd = LogonController.getInstance().getLogonFd(host.getStrId());
		}else if (remotePlayType == CLOUD_PLAY_BACK) {
			// The cloud branch builds a type 3 logon request; the SIP server of the host must be
			// known, or the start fails with a logon-failed toast.
			LogonHostInfo logonHostInfo = new LogonHostInfo();
			logonHostInfo.type = 3;
			logonHostInfo.username = "";
			logonHostInfo.password = "";
			logonHostInfo.proxy_ip = "";
			logonHostInfo.nvs_ip = "";
			logonHostInfo.account_name = "";
			logonHostInfo.account_passwd = "";
			logonHostInfo.url = "11";
			logonHostInfo.host_id = host.getStrProductId();
			logonHostInfo.token = "token";
			logonHostInfo.refresh_base_url = "http://127.0.0.1";
			logonHostInfo.type = 3;
			logonHostInfo.cloudname= "baidu";
			logonHostInfo.ca_path = AppMacro.CLOUD_CA_PATH;
			if (host.getServerId() == null) {
				T.showShort(context, getResources().getString(R.string.share_live_logonHost_failed));
				return false;
			}
			SipInfo sipInfo= LogonController.getInstance().getSipInfoWithServerId(host.getServerId());
			if (sipInfo == null) {
				T.showShort(context, getResources().getString(R.string.share_live_logonHost_failed));
				return false;
			}
			// The new cloud handle is kept in cloudLogonfd so later file queries on this screen
			// use the same session.
			int fd = BusinessController.getInstance().sdkLogonHostByType(sipInfo.getServerFd(), host.getStrProductId(), 1, 1, logonHostInfo);
			cloudLogonfd = fd;
			logonFd = fd;
			
		}else {
			if (hasPlayAuth == 1) {
				logonFd = getLogonFd(host.getStrId());
			}else {
				logonFd = LogonController.getInstance().getLogonFd(host.getStrId());
			}
		}
		
		if (logonFd == -1) {
			L.e("logonFd == -1");
			SurfaceView surface1 = mfrmRemotePlayView.getShowScreenSurfaceView(index);
			BusinessController.getInstance().sdkClearSurface(surface1);
			surface1.setVisibility(View.GONE);
			surface1.setVisibility(View.VISIBLE);
			mfrmRemotePlayView.setPlayStatus(index, 4, getResources().getString(R.string.device_videoplay_player_unline));
			return false;
		}
		
		Calendar  endTime = Calendar.getInstance();
		// The stream window is four hours from the start time; a start of 10:00 requests 10:00 to
		// 14:00.
		endTime.setTimeInMillis(calendar.getTimeInMillis()+4*60*60*1000);
		L.i("sdkHardplayStart index="+index+
				" logonFd="+logonFd+
				" ch="+channel.getiNum()+
				" streamType="+streamType);
		// Any zoom on the view is reset before a new stream is attached.
		mfrmRemotePlayView.closeZoom();
		int playfd;
		// The device type argument is 1 for hosts that need remote-play authentication and 0
		// otherwise.
		if (hasPlayAuth==1) {
			playfd =  sdkHardplayStart(index,logonFd,channel,1, streamType, calendar, endTime, surface,decorderType);
		}else {
			playfd =  sdkHardplayStart(index,logonFd,channel,0, streamType, calendar, endTime, surface,decorderType);
		}
		if (playfd == -1) {
			L.e("sdkHardplayStart playFd == -1");
			SurfaceView surface1 = mfrmRemotePlayView.getShowScreenSurfaceView(index);
			BusinessController.getInstance().sdkClearSurface(surface1);
			surface1.setVisibility(View.GONE);
			surface1.setVisibility(View.VISIBLE);
			mfrmRemotePlayView.setPlayStatus(index, 3, getResources().getString(R.string.device_remoteplay_start_playback_failed));
			return false;
		}
		
		mfrmRemotePlayView.setPlayStatus(index, 1, getResources().getString(R.string.device_videoplay_loading));
		mfrmRemotePlayView.setPlayChannelText(index, host.getStrCaption() + "-" + channel.getStrCaption());
		
		// Restarts network sampling every time a stream opens.
		setFlowValue();
		
		mfrmRemotePlayView.setChannelViewState(host, channel, true);
		// An existing PlayStatus keeps its file list, searched windows and play time; only the
		// handle, host, channel, index and surface are overwritten.
		PlayStatus playStatusTem = playStatusMap.get(index);
		if (playStatusTem == null) {
			playStatusTem = new PlayStatus();
			playStatusTem.setPlayFd(playfd);
			playStatusTem.setHost(host);
			playStatusTem.setChannel(channel);
			playStatusTem.setIndex(index);
			playStatusTem.setSurface(surface);
			playStatusMap.put(index, playStatusTem);
		}else {
			playStatusTem.setPlayFd(playfd);
			playStatusTem.setHost(host);
			playStatusTem.setChannel(channel);
			playStatusTem.setIndex(index);
			playStatusTem.setSurface(surface);
		}
		
		// The decode-buffer-full counter starts again at zero for each new stream.
		playStatusTem.setStreamFullCount(0);
		return true;
	}
	
	/**
	 * 解析返回按时间查询历史文件结果,解析组合到集合中
	 */
	private List<HardPlayFile> parseJsonToHardPlayFileList(JSONArray records,PlayStatus playStatus) {
		if (playStatus == null) {
			L.e("playStatus == null");
			return null;
		}
		List<HardPlayFile> allHardPlayFiles = playStatus.getAllHardPlayFiles();
		try {
			for (int i = 0; i < records.length(); i++) {
				HardPlayFile hPlayFile = new HardPlayFile();
				JSONObject jsonObject = records.optJSONObject(i);
				hPlayFile.setM_iSize(jsonObject.getInt("size"));
				// A record with result_simple 0, or without that key since optInt defaults to 0,
				// is dropped when smaller than 51200 bytes. A 40000-byte file without the key is
				// skipped, while a 60000-byte file is kept.
				if (jsonObject.optInt("result_simple") == 0 && (hPlayFile.getM_iSize()<50*1024)) {
					continue;
				}
				hPlayFile.setM_strfilename(jsonObject.getString("filename"));
				hPlayFile.setM_iType(jsonObject.getInt("filetype"));
				hPlayFile.setM_iChannel(jsonObject.getInt("ch"));
				
				//开始时间分割
				String starttime = jsonObject.getString("starttime");
				String[] split = starttime.split("\\ ");
				hPlayFile.setM_strStartDate(split[0]);
				hPlayFile.setM_strStartTime(split[1]);
				//结束时间分割
				String endtime = jsonObject.getString("endtime");
				split = endtime.split("\\ ");
				hPlayFile.setM_strStopDate(split[0]);
				hPlayFile.setM_strStopTime(split[1]);
				
				allHardPlayFiles.add(hPlayFile);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		//按开始时间从大到小排序
		Collections.sort(playStatus.getAllHardPlayFiles(), new Comparator<HardPlayFile>() {
		    // Sorts the whole list newest first; Timestamp.valueOf needs the yyyy-mm-dd hh:mm:ss
		    // form, so both parts must keep that shape.
		    public int compare(HardPlayFile o1, HardPlayFile o2) {
		    	String s1 = o1.getM_strStartDate()+" "+o1.getM_strStartTime();
		    	String s2 = o2.getM_strStartDate()+" "+o2.getM_strStartTime();
		    	
				Timestamp ts1 = Timestamp.valueOf(s1);
				Timestamp ts2 = Timestamp.valueOf(s2);
				return ts2.compareTo(ts1);
		    }
		});
		return allHardPlayFiles;
	}
	
	/**
	 * 启动计时器
	 */
	private void startUpdateProgressTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		timer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				int playfd = getPlayFd(curScreenIndex);
				if(playfd == -1){
					L.e("playfd == -1");
					return;
				}
				int[] outValue = new int[1];
				int result = BusinessController.getInstance().sdkHardplayControl(
						playfd, SDKMacro.HARD_PLAYER_BY_TIME_PLAY_TIME_EX, null, 0, outValue);
				// A position of 0 is skipped along with errors, so the timeline does not jump to
				// zero before data arrives.
				if (result == -1||outValue[0]==0) {
					L.e("error ret = " +result+" outValue="+outValue[0]);
					return;
				}
				Date date = new Date();
				TimeZone tz = TimeZone.getDefault();   
				int offset = tz.getOffset(date.getTime());
				TimeZone tzUtc = TimeZone.getTimeZone("GMT0");
				int offsetGtm = tzUtc.getOffset(date.getTime());
				// min is the local zone's offset from GMT in seconds. Eight hours east gives
				// 28800, so a reported 1000000 becomes 971200.
				int min = (offset-offsetGtm)/1000;//为local与gtm的偏移时间
				
				int value = outValue[0]-min;
				Calendar endTime = Calendar.getInstance();
				Date d = new Date();
				// The 1000l literal makes the multiplication long; an int product of seconds times
				// 1000 would overflow.
				d.setTime(value*1000l);
				endTime.setTime(d);
				Message msg = new Message();
				msg.what = MESS_UPDATE_PLAY_TIME;
				msg.obj = endTime;
				// The Calendar goes through the handler because this task runs on the timer thread
				// and the view must be updated on the handler's thread.
				if(handler != null){
					handler.sendMessage(msg);
				}else{
					L.e("handler = null");
				}
			}
		};
		timer.schedule(task, TIMER_SECOND, TIMER_SECOND);
	}

	/**
	 * 获取主机fd
	 * @param hostId
	 * @return 登录句柄，-1未登录，-2密码错误
	 */
	public int getLogonFd(String hostId) {
		if(hostId ==null){
			L.e("hostId == null");
			return -1;
		}
		LogonStatus logonTem = logonStatusMap.get(hostId);
		if (logonTem == null){
			return -1;
		}
		if (logonTem.isPwdError()) {
			return -2;
		}
		if (!logonTem.isLogonRemotePlay()) {
			LogonStatus logonWithIDDirect = LogonController.getInstance().getLogonStatusById(hostId);
			if (logonWithIDDirect != null && logonWithIDDirect.isLogon()) {
				logonTem.setLogon(logonWithIDDirect.isLogon());
				logonTem.setLogonFd(logonWithIDDirect.getLogonFd());
			}
		}
		if (!logonTem.isLogon()) {
			return -1;
		}
		return logonTem.getLogonFd();
	}
	
	//判断时间在已有时间段内吗
	private boolean isHasSearchFile(Calendar playTimeTem,List<SearchFileTime> searchFileTimeList){
		boolean isHas = false;
		if (searchFileTimeList != null && searchFileTimeList.size()>0) {
			for (int i = 0; i < searchFileTimeList.size(); i++) {
				SearchFileTime searchFileTimeTem = searchFileTimeList.get(i);
				if (searchFileTimeTem != null && searchFileTimeTem.getStartTime()!= null && searchFileTimeTem.getEndTime()!= null) {
					L.d("searchFileTime curTime"+
							CommonUtil.CalendarToString(playTimeTem)+
							" getStartTime="+
							CommonUtil.CalendarToString(searchFileTimeTem.getStartTime())+
							" getEndTime="+
							CommonUtil.CalendarToString(searchFileTimeTem.getEndTime()));
					if (playTimeTem.getTimeInMillis()<= searchFileTimeTem.getEndTime().getTimeInMillis()
							&& playTimeTem.getTimeInMillis() >=searchFileTimeTem.getStartTime().getTimeInMillis()) {
						isHas = true;
						break;
					}
				}
			}
		}
		return isHas;
	}
	
	/**
	 * 拖动时间轴事件
	 */
	private void checkTimeFileList(int index,Calendar time) {
		PlayStatus playStatus = playStatusMap.get(index);
		if (playStatus == null) {
			L.e("playStatus == null");
			return;
		}
		
		if (isHasSearchFile(time,playStatus.getSearchFileTimeList())) {
			mfrmRemotePlayView.setButtonBackgroundStatusClose();
			startHardPlay(playStatus.getIndex(), 
					playStatus.getHost(), 
					playStatus.getChannel(), 
					time, 
					playStatus.getSurface(),
					playStatus.getStreamType(),
					decoderType);
		}else {
			searchPlaybackFileList(playStatus.getIndex(),
					playStatus.getHost(),
					playStatus.getChannel(),
					playStatus.getSurface(),
					time,
					playStatus.getStreamType());
		}
	}
	
	/**
	 * Created on the thread that runs onCreateViewFunc, so all messages from timer threads are
	 * handled there.
	 */
	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				// Carries the play time computed by the progress timer.
				case MESS_UPDATE_PLAY_TIME:
					Calendar calendar = (Calendar)msg.obj;
					mfrmRemotePlayView.updatePlayTime(calendar);
					break;
				case MESS_REST_CONNECT_HOST_CHANNEL:
					L.i("msg.what == MESS_REST_CONNECT_HOST_CHANNEL");
					// Posted by initDefaultHostChannelTimer once saved hosts are available, or
					// after its tenth check.
					resetStarttPlayAllVideo();
					break;
				case MESS_DELAYED_TIME:
					isLandOrPort();
					break;
				case MESS_ALARM_PLAYBACK_FAIL:
					SurfaceView surface = mfrmRemotePlayView.getShowScreenSurfaceView(
							mfrmRemotePlayView.getScreenFocusIndex());
					BusinessController.getInstance().sdkClearSurface(surface);
					surface.setVisibility(View.GONE);
					surface.setVisibility(View.VISIBLE);
					mfrmRemotePlayView.setPlayStatus(mfrmRemotePlayView.getScreenFocusIndex(), 
							4, 
							getResources().getString(R.string.device_videoplay_player_unline));
					break;
				case MESS_LOGON_HOST_OVER_TIME:
					// Expects a RemotePlayInfo in obj; the surface and status are only reset while
					// the controller still has a context.
					RemotePlayInfo obj = (RemotePlayInfo) msg.obj;
					if(obj == null){
						return;
					}
					if (context != null) {
						SurfaceView surface1 = mfrmRemotePlayView.getShowScreenSurfaceView(obj.getIndex());
						BusinessController.getInstance().sdkClearSurface(surface1);
						surface1.setVisibility(View.GONE);
						surface1.setVisibility(View.VISIBLE);
						mfrmRemotePlayView.setPlayStatus(obj.getIndex(), 5, 
								context.getResources().getString(R.string.device_remoteplay_query_failed));
					}
					mfrmRemotePlayView.setChannelViewState(obj.getHost(), obj.getChannel(), false);
					break;
				case MESS_LOGON_HOST_SUCCESS:
					RemotePlayInfo info = (RemotePlayInfo)msg.obj;
					if (info == null) {
						return;
					}
					// Starts the file query with the RemotePlayInfo collected for the screen.
					searchPlaybackFileList(info.getIndex(),info.getHost(),info.getChannel(), info.getSurface(),info.getTime(),info.getStreamType());
					break;
				case MESS_HANDLE_GET_FLOW:
					// For every screen with an open handle, it reads received bytes per second and
					// feeds netWorkUse only when the phone has a network and the screen is
					// playing. A value of -1 from the SDK is ignored.
					Iterator<Integer> keySet = playStatusMap.keySet().iterator();
					while (keySet.hasNext()) {
						int ind = keySet.next();
						PlayStatus playStatus = playStatusMap.get(ind);
						if (playStatus == null) {
							continue;
						}
						int playfd = playStatus.getPlayFd();
						if(playfd == -1){
							continue; 
						}
						int rx_bytes_per_sec = BusinessJNIAPI.GetInstance().buss_sdk_get_rx_bytes_per_sec(1, playfd);
						if (rx_bytes_per_sec != -1 && UIMacro.PHONE_NET_STATE != 0 && playStatus.isPlay()) {
							netWorkUse(playStatus, rx_bytes_per_sec);
							
						}
					}
					break;

				default:
					break;
			}
		}
	}

	/**
	 * 播放音频的音效
	 */
	private void playCatchPictureSound() {
		AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
		int audioVolume=audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
		if (mediaAudioPlayer!=null&&audioVolume > 0) {
			if (mediaAudioPlayer.isPlaying()) {
				mediaAudioPlayer.seekTo(0);
			}else{
				mediaAudioPlayer.start();
			}
		}
	}
	
	/**
	 * 设置打开声音按钮状态
	 */
	private void setSoundViewState(boolean isOpen) {
		mfrmRemotePlayView.setSoundViewState(isOpen);
	}
	
	/**
	 * 重置按钮状态
	 */
	private void resetViewBtnStatus(int index){
		PlayStatus playStatus = playStatusMap.get(index);
		if (playStatus == null) {
			L.e("playStatus == null");
			return;
		}
		if (playStatus.isRecordStatus()) {
			onClickRecord(false, index);
		}
		if (playStatus.isOpenSound()) {
			onClickSound(false, index);
		}
	}
	
	@Override
	public void onMoveTimeShaftChange(final Calendar time,final int index) {
		MobclickAgent.onEvent(context, "android_timeline_move",ViewMap.view(MfrmRemotePlayController.class));
		FROM_WHERE_SWITCH = -1;
		if (time == null) {
			L.e("time == null");
			return;
		}
		PlayStatus playStatus = playStatusMap.get(index);
		if (playStatus != null && playStatus.isRecordStatus()) { 
			stopRecord(index);
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (playStatus != null && playStatus.isPlay()) {
			// Index 4 in playRateArray is normal speed, so a moved timeline always resumes at 1x.
			playStatus.setPlayRate(4);
		}
		if(tmrOnMoveUpInterval != null){
			tmrOnMoveUpInterval.cancel();
			tmrOnMoveUpInterval = null;
		}
		// The activity is captured now because the delayed task runs on a timer thread.
		final Activity activity = getActivity();
		tmrOnMoveUpInterval = new Timer();
		tmrOnMoveUpInterval.schedule(new TimerTask() {
			@Override
			public void run() {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						PlayStatus playStatusTem = playStatusMap.get(index);
						if (playStatusTem == null) {
							L.i("playStatus == null");
							return;
						}
						int playFd = getPlayFd(index);
						if(playFd != -1){
							sdkHardplayStop(playFd,true);
							playStatusTem.setStopPlay(0);
							playStatusTem.setPlayFd(-1);
							playStatusTem.setPlay(false);
							mfrmRemotePlayView.setPlayStatus(index, 0,"");
						}
						SurfaceView surface = mfrmRemotePlayView.getCurSurfaceView(index);
						BusinessController.getInstance().sdkClearSurface(surface);
						// The new time is stored before checkTimeFileList so that a reply to a new
						// file query starts from it.
						playStatusTem.setCurrentPlayTime(time);
						checkTimeFileList(index, time);
					}
				});
			}
		}, 1000);
	}

	@Override
	public boolean onClickStepping(int index) {
		MobclickAgent.onEvent(context, "android_play_stip_click",ViewMap.view(MfrmRemotePlayController.class));
		PlayStatus playStatus = playStatusMap.get(index);
		if (playStatus == null || !playStatus.isPlay()) {
			L.e("playStatus == null || !playStatus.isPlay() ");
			return false;
		}
		if (playStatus.isRecordStatus()) {
			stopRecord(index);
		}
		int playfd = getPlayFd(index);
		if (playfd == -1) {
			return false;
		}
		
		mfrmRemotePlayView.setVideoPlayState(false);
		// stepState is set after pause and speed changes; in that case speed 1 and normal play are
		// restored before stepping, and the flag is cleared.
		playStatus.setStopPlay(2);
		//先恢复正常播放
		if (stepState) {
			BusinessController.getInstance().sdkHardplayControl(playfd, SDKMacro.PLAYER_FAST, String.valueOf(1), 0, null);
			int ret = BusinessController.getInstance().sdkHardplayControl(playfd, SDKMacro.PLAYER_PLAY, null, 0, null);
			if(ret != 0){
				T.showShort(context, getResources().getString(R.string.filemanage_localplay_step_faild));
				return false;
			}
			mfrmRemotePlayView.onClickStepSetVideoPlayState();
			stepState = !stepState;
		}
		
		// A zero return means the frame step was accepted.
		int ret = BusinessController.getInstance().sdkHardplayControl(playfd, SDKMacro.PLAYER_STEP, null, 0, null);
		if(ret == 0){
			return true;
		}else{
			T.showShort(context, getResources().getString(R.string.filemanage_localplay_step_faild));
			return false;
		}
		
	}

	@Override
	public boolean onClickFastBack(int index) {
		MobclickAgent.onEvent(context, "android_play_fastback_click",ViewMap.view(MfrmRemotePlayController.class));
		PlayStatus playStatus = playStatusMap.get(index);
		if (playStatus == null || !playStatus.isPlay()) {
			L.e("playStatus == null || !playStatus.isPlay() ");
			return false;
		}
		if (isHardDecoder(playStatus)) {
			T.showShort(context, R.string.device_not_support);
			return false;
		}
		if (playStatus.getHost().getiDevTypeId() == DevType.SmartCamera.getValue()) {
			T.showShort(context, R.string.device_not_support);
			return false;
		}
		if (playStatus.isRecordStatus()) {
			stopRecord(index);
		}
		
		if (playStatus.getHost().getiConnType() == ConnType.DDNS.getValue() || playStatus.getHost().getiCurConntype() == ConnType.DDNS.getValue()) {
			T.showShort(context, R.string.device_not_support);
			return false;
		}

		int playfd = getPlayFd(index);
		if (playfd == -1) {
			return false;
		}
		int index1;
		int playRate = playStatus.getPlayRate();
		// From index 4 it gives 3, from 3 it gives 2, and 2 or any index above 4 falls back to 4.
		if (playRate <= 2 || playRate > 4) {
			index1 =4;
		}else {
			index1 =playRate-1;
		}
		int playRate1 = playRateArray[index1];
		if (playRate1<0) { 
			playRate1 = -playRate1;
		}
		// Returning to normal speed on a P2P host also resets the speed to 1 before PLAYER_PLAY.
		if (index1 == 4) {
			isNotPlayNormal =false;
			if (playStatus.getHost().getiConnType() == ConnType.P2P.getValue()) {
				BusinessController.getInstance().sdkHardplayControl(playfd, SDKMacro.PLAYER_FAST, String.valueOf(playRate1), 0, null);
			}
			int ret = BusinessController.getInstance().sdkHardplayControl(playfd, SDKMacro.PLAYER_PLAY, null, 0, null);
			mfrmRemotePlayView.setRemotePlay(true);
			if(ret != 0){
				T.showShort(context, getResources().getString(R.string.filemanage_localplay_backward_faild));
				return false;
			}
		}else{
			isNotPlayNormal =true;
			// The SDK takes the backward speed as a positive number; stepState is set so a later
			// frame step restores normal play first.
			int ret = BusinessController.getInstance().sdkHardplayControl(playfd, SDKMacro.PLAYER_BACKWARD, String.valueOf(playRate1), 0, null);
			stepState = true;
			mfrmRemotePlayView.setRemotePlay(false);
			if(ret != 0){
				T.showShort(context, getResources().getString(R.string.filemanage_localplay_backward_faild));
				return false;
			}
		}
		playStatus.setPlayRate(index1);
		
		// The toast shows the absolute multiplier, for example 4 for index 2, or the normal-speed
		// text at index 4.
		if (index1 != 4) {
			//显示快退倍数
			T.showShort(context, Math.abs(playRateArray[index1])+getResources().getString(R.string.device_remoteplay_player_back_mulriple));
		}else{
			T.showShort(context, getResources().getString(R.string.device_remoteplay_player_normal));
		}
		return true;
	}

	@Override
	public boolean onClickFastForward(int index) {
		MobclickAgent.onEvent(context, "android_play_fastgo_click",ViewMap.view(MfrmRemotePlayController.class));
		PlayStatus playStatus = playStatusMap.get(index);
		if (playStatus == null || !playStatus.isPlay()) {
			L.e("playStatus == null || !playStatus.isPlay() ");
			return false;
		}
		
		if (isHardDecoder(playStatus)) {
			T.showShort(context, R.string.device_not_support);
			return false;
		}
		if (playStatus.isRecordStatus()) {
			stopRecord(index);
		}
		int playfd = getPlayFd(index);
		if (playfd == -1) {
			return false;
		}
		int index1;
		int playRate = playStatus.getPlayRate();
		// From 4 it gives 5, from 5 it gives 6, and 6 or any index below 4 returns to 4.
		if (playRate >= 6 || playRate < 4) {
			index1 =4;
		}else {
			index1 =playRate+1;
		}
		
		int playRate1 = playRateArray[index1];
		if (playRate1<0) { 
			playRate1 = -playRate1;
		}
		// Only index 4 maps to a speed of 1, so this branch is the return to normal play.
		if (playRate1 == 1) {
			isNotPlayNormal =false;
			if (playStatus.getHost().getiConnType() == ConnType.P2P.getValue()) {
				BusinessController.getInstance().sdkHardplayControl(playfd, SDKMacro.PLAYER_FAST, String.valueOf(playRate1), 0, null);
			}
			int ret = BusinessController.getInstance().sdkHardplayControl(playfd, SDKMacro.PLAYER_PLAY, null, 0, null);
			mfrmRemotePlayView.setRemotePlay(true);
			if(ret != 0){
				T.showShort(context, getResources().getString(R.string.filemanage_localplay_fast_faild));
				return false;
			}
		}else{
			isNotPlayNormal =true;
			int ret = BusinessController.getInstance().sdkHardplayControl(playfd, SDKMacro.PLAYER_FAST, String.valueOf(playRate1), 0, null);
			stepState = true;
			mfrmRemotePlayView.setRemotePlay(false);
			if(ret != 0){
				T.showShort(context, getResources().getString(R.string.filemanage_localplay_fast_faild));
				return false;
			}
		}
		playStatus.setPlayRate(index1);
		if (index1 != 4) {
			//显示快进倍数
			T.showShort(context, playRateArray[index1]+getResources().getString(R.string.device_remoteplay_player_fast_mulriple));
		}else{
			T.showShort(context, getResources().getString(R.string.device_remoteplay_player_normal));
		}
		return true;
	}

	@Override
	public boolean onClickPlayPause(boolean isOpen, int index) {
		MobclickAgent.onEvent(context, "android_play_pause_click",ViewMap.view(MfrmRemotePlayController.class));
		L.i("isOpen="+isOpen+" index="+index);
		PlayStatus playStatus = playStatusMap.get(index);
		if (playStatus == null || !playStatus.isPlay()) {
			L.e("playStatus == null || !playStatus.isPlay() ");
			return false;
		}
		int playfd = getPlayFd(index);
		if(playfd == -1){
			L.e("playFd == -1");
			return false;
		}
		if (isOpen) {
			// Recording is stopped only after the SDK accepted the pause, so a failed pause leaves
			// it running.
			int ret = BusinessController.getInstance().sdkHardplayControl(playfd, SDKMacro.PLAYER_PAUSE, null, 0, null);
			if(ret != 0){
				T.showShort(context, getResources().getString(R.string.device_remoteplay_player_pause_error));
				return false;
			}
			if (playStatus.isRecordStatus()) {
				stopRecord(index);
			}
			
			stepState = true;
			playStatus.setStopPlay(2);
			playStatus.setPlayRate(4);
			return true;
		}else {
			isNotPlayNormal =false;
			// On P2P hosts whose speed index is not normal, speed 1 is sent before PLAYER_PLAY.
			if (playStatus.getHost().getiConnType() == ConnType.P2P.getValue() && playStatus.getPlayRate() != 4) {
				BusinessController.getInstance().sdkHardplayControl(playfd, SDKMacro.PLAYER_FAST, String.valueOf(1), 0, null);
			}
			int ret = BusinessController.getInstance().sdkHardplayControl(playfd, SDKMacro.PLAYER_PLAY, null, 0, null);
			if(ret != 0){
				T.showShort(context, getResources().getString(R.string.device_videoplay_videoPlay));
				return false;
			}else {
				isNotPlayNormal =false;
				playStatus.setStopPlay(1);
				playStatus.setPlayRate(4);
				return true;
			}
		}
	}

	/**
	 * Captures the screen's current frame to a timestamped JPEG, registers it as a type 1 record
	 * file and asks the media scanner to index it. The path, display name, date and time are kept
	 * in fields for the thumbnail viewer. Nothing is registered when the SDK fails or the file is
	 * empty or missing.
	 */
	public void CatchPicture(int index) {
		MobclickAgent.onEvent(context, "android_capture_btn_click",ViewMap.view(MfrmRemotePlayController.class));
		int playfd = getPlayFd(index);
		if (playfd == -1) {
			L.e("playFd == -1");
			return;
		}
		PlayStatus playStatus = playStatusMap.get(index);
		Client_DVR_TIME currentTime = getCurrentTime();
		pic_path = getPictureName(getCurrentTime(), playStatus.getHost().getStrId(), playStatus.getChannel().getStrId());
		if (pic_path.isEmpty()) {
			return;
		}
		fileName = playStatus.getHost().getStrCaption()+ "-"+ playStatus.getChannel().getStrCaption()+"("+
				intFormat(currentTime.hour)+":"+
				intFormat(currentTime.minute)+":"+
				intFormat(currentTime.second)+")";
		// The date and time parts for the viewer come from splitting the formatted time at the
		// space.
		String[] time2 = currentTime.client_DVR_TIME_To_String1().split(" ");
		strStartDate = time2[0];
		strStartTime = time2[1];
				
		int ret = BusinessController.getInstance().sdkHardplayCapturePic(playfd, 0, pic_path);
		if(ret != 0){
			T.showShort(context, R.string.device_video_catchpicture_fail);
		}else {
			if(!FileUtils.isFileExists(pic_path)){
				L.e("!isFileExists(pic_path)");
				return;
			}
			int fileSize = FileUtils.getFileSize(pic_path);
			if (fileSize <= 0) {
				return;
			}
			BusinessController.getInstance().addRecordFile(fileName, pic_path,
					currentTime, currentTime, fileSize, playStatus.getChannel().getStrId(), 1, pic_path);
			// The scan broadcast lets the system media library pick up the new image.
			Intent localIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
			Uri localUri = Uri.fromFile(new File(pic_path));
			localIntent.setData(localUri);
			context.sendBroadcast(localIntent);
		}
	}

	/**
	 * 抓取快照
	 */
	private File captureThumbnailImg(int index){
		int playfd = getPlayFd(index);
		if(playfd == -1){
			L.e("playFd == -1");
			return null;
		}
		PlayStatus playStatus = playStatusMap.get(index);
		if (playStatus == null) {
			L.e("playStatus == -1");
			return null;
		}
		//---------------文件目录不存在创建文件夹------
		String dir = AppMacro.CHANNEL_IMAGE_PATH+"/"+playStatus.getHost().getStrId()+"/";
		// File.mkdir creates only the last directory level, so the CHANNEL_IMAGE_PATH directory
		// must already exist.
		try {
			File file = new File(dir);
			if(!file.exists()){
				file.mkdir();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		String filePath = dir+playStatus.getHost().getStrId()+"-"+
				playStatus.getChannel().getiNum()+"-thumbnail.jpg";
		
		int ret = BusinessController.getInstance().sdkHardplayCapturePic(playfd, 0, filePath);
		if(ret != 0){
			L.e("sdkRealplayCapturePic failed !");
			return null;
		}else {
			if(FileUtils.isFileExists(filePath) && FileUtils.getFileSize(filePath) >= 1){
				return new File(filePath);
			}else{
				L.e("sdkRealplayCapturePic save picture failed !");
				return null;
			}
		}
	}
	
	@Override
	public void onClickCatchPicture(int index) {
		SystemConfig sysConfig = BusinessController.getInstance().getSystemConfig();
		if(sysConfig == null) {
			L.e("sysConfig == null");
			return;
		}
		if (playStatusMap == null) {
			L.e("playStatusMap == null");
			return;
		}
		// With split snapping on but a single-screen layout, it behaves like a single capture with
		// a thumbnail.
		if (sysConfig.split_snap == 1) {//分屏同步抓拍
			if (mfrmRemotePlayView.getScreenCount() == 1) {
				PlayStatus playStatus = playStatusMap.get(index);
				if (playStatus == null || !playStatus.isPlay()) {
					L.e("playStatus == null || !playStatus.isPlay()");
					return;
				}
				if (isHardDecoder(playStatus)) {
					T.showShort(context, R.string.tip_decode_hard_no_support);
					return;
				}
				CatchPicture(index);
				showCaptureThumbnaiView(pic_path);
				mfrmRemotePlayView.showAnimation(index);
			}else{
				int hardNum=0;
				int playingNum = 0;
				
				// Only screens 0 to 3 are checked, even in nine- or sixteen-screen layouts.
				for(int i=0;i<4;i++)
				{
					PlayStatus playStatus = playStatusMap.get(i);
					if(playStatus==null||!playStatus.isPlay())
					{
						L.e("playStatus == null || !playStatus.isPlay()");
					}
					else {
						playingNum++;
						if(isHardDecoder(playStatus))
						{
							hardNum++;
						}
						else {
							CatchPicture(i);
							mfrmRemotePlayView.showAnimation(i);
						}	
					}
				}
				
				// When every playing screen is hardware decoded, a not-supported toast is shown
				// and no sound plays.
				if(playingNum==hardNum)
				{
					T.showShort(context, R.string.tip_decode_hard_no_support);
					return;
				}
				// The thumbnail is shown only when exactly one screen was playing, because
				// pic_path holds just the last capture.
				if(playingNum==1)
				{
					showCaptureThumbnaiView(pic_path);
				}
				if(playingNum==0)
				{
					T.showShort(context, R.string.device_videoplay_nostartplay);
					return;
				}
			}
		}else {
			PlayStatus playStatus = playStatusMap.get(index);
			
			if (playStatus == null || !playStatus.isPlay()) {
				L.e("playStatus == null || !playStatus.isPlay()");
				T.showShort(context, R.string.device_videoplay_nostartplay);
				return;
			}
			
			if (isHardDecoder(playStatus)) {
				T.showShort(context, R.string.tip_decode_hard_no_support);
				return;
			}
			int times = sysConfig.getScreenshots_number();
			for (int i = 0; i < times; i++) {
				CatchPicture(index);
			}
			// With more than one capture per click, only the animation is shown, not the
			// thumbnail.
			if (times == 1) {
				//显示抓拍动画缩略图
				showCaptureThumbnaiView(pic_path);
			}
			mfrmRemotePlayView.showAnimation(index);
		}
		
		playCatchPictureSound();
		FileUtils.setVibrator(context);
	}

	/**
	 * Shows the thumbnail of a capture and hides it three seconds later; the hide is posted to the
	 * handler because the timer task runs off the UI thread.
	 */
	public void showCaptureThumbnaiView(String filePath){
		mfrmRemotePlayView.showCaptureThumbnaiView(filePath);
		//3秒后隐藏缩略图
		if (showCaptureTimer != null) {
			showCaptureTimer.cancel();
			showCaptureTimer = null;
		}
		showCaptureTimer = new Timer();
		TimerTask ttTimerTask= new TimerTask() {
			@Override
			public void run() {
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						mfrmRemotePlayView.hidePopupWindow();
					}
				});
			}
		};
		
		showCaptureTimer.schedule(ttTimerTask, 3000);
	}
	
	@Override
	public void onClickRecord(boolean isOpen, int index) {
		MobclickAgent.onEvent(context, "android_record_btn_click",ViewMap.view(MfrmRemotePlayController.class));
		PlayStatus playStatus = playStatusMap.get(index);
		if (playStatus == null || !playStatus.isPlay()) {
			L.e("playStatus == null || !playStatus.isPlay() ");
			return;
		}
		
		if (playStatus.getPlayRate() != 4) {
			//不是以1.0倍播放
			mfrmRemotePlayView.setRecordState(false, index);
			T.showShort(context, getResources().getString(R.string.device_videoplay_normal_first));
			return ;
		}
		
		if (playStatus.getStopPlay() == 2) {
			mfrmRemotePlayView.setRecordState(false, index);
			T.showShort(context, getResources().getString(R.string.device_videoplay_normal_first));
			return;
		}
		
		if (isOpen) {
			startRecord(index);
		}else {
			stopRecord(index);
		}
	}

	/**
	 * 停止录像
	 */
	private boolean stopRecord(int index) {
		int playFd = getPlayFd(index);
		if(playFd == -1){
			L.e("playFd == -1");
			return false;
		}
		PlayStatus playStatus = playStatusMap.get(index);
		int sdkStopRecord = BusinessController.getInstance().sdkPlaybackStopRecord(playFd);
		if (sdkStopRecord != 0) {
			L.e("sdkStopRecord failed index="+index);
			T.showShort(context, getResources().getString(R.string.device_videoplay_stop_record_failed));
			if (playStatus.isRecordStatus()) {
				playStatus.setRecordStatus(true);
				mfrmRemotePlayView.setRecordState(true,index);
			}
		}else {
			playStatus.setRecordStatus(false);
			mfrmRemotePlayView.setRecordState(false,index);
		}
		// A null channel leaves empty paths, so the size check finds no file and the delete branch
		// returns.
		Channel channel = playStatus.getChannel();
		String imagePath = "";
		String recordFileName = "";
		String channelId = "";
		String fileName = "";
		Client_DVR_TIME recordStartTime = null;
		
		if (channel == null) {
			L.e("channel == null");
		}else{
			imagePath = channel.getImagePath();
			recordFileName = channel.getRecordFileName();
			channelId = channel.getStrId();
			recordStartTime = channel.getRecordStartTime();
			if (recordStartTime == null) {
				L.e("recordStartTime == null");
				return false;
			}
			fileName = playStatus.getHost().getStrCaption()+
					"-"+playStatus.getChannel().getStrId()+"("+
					intFormat(recordStartTime.hour)+":"+
					intFormat(recordStartTime.minute)+":"+
					intFormat(recordStartTime.second)+")";
		}
		
		Client_DVR_TIME stopRecordTime = getCurrentTime();
		if(!FileUtils.isFileExists(imagePath)){
			L.e("!isFileExists(imagePath)");
		}
		int fileSize = FileUtils.getFileSize(recordFileName);
		// A file of 40 bytes or less is treated as an empty recording.
		if (fileSize <= 40) {//文件太小则删除
			FileUtils.deleteFiles(recordFileName);
			FileUtils.deleteFiles(imagePath);
			return true;
		}

		// The file is registered as type 0 only when the channel has a non-empty id.
		if(channelId != null && !"".equals(channelId)){
			if (BusinessController.getInstance().addRecordFile(fileName, recordFileName,
				recordStartTime, stopRecordTime, fileSize, channelId,
				0, imagePath) != 0) {
				L.e("addRecordFile failed");
			}
		}else if (sdkStopRecord != 0) {
			L.e("addRecordFile failed");
		}
		return true;
	}

	/**
	 * 开始录像
	 */
	private boolean startRecord(int index) {
		int playFd = getPlayFd(index);
		if(playFd == -1){
			L.e("playFd == -1");
			return false;
		}
		PlayStatus playStatus = playStatusMap.get(index);
		Client_DVR_TIME recordStartTime = getCurrentTime();
		Client_DVR_TIME recordCatpureTime = getCurrentTime();
		String hostName = playStatus.getHost().getStrCaption().replace(" ", "");
		String channelName = playStatus.getChannel().getStrCaption().replace(" ", "");
		String fileName = getRecordFileName(recordCatpureTime, hostName, channelName);
		
		// Only -1 is treated as a start failure.
		int sdkStartRecord = BusinessController.getInstance().sdkPlaybackStartRecord(playFd, fileName, 0);
		if (sdkStartRecord == -1) {
			T.showShort(context, getResources().getString(R.string.device_videoplay_record_failed));
			playStatus.setRecordStatus(false);
			mfrmRemotePlayView.setRecordState(false,index);
		}else{
			playStatus.setRecordStatus(true);
			mfrmRemotePlayView.setRecordState(true,index);
		}
		
		String iFileName = getRecordFileImageName(playStatus.getHost().getStrCaption(), 
				playStatus.getChannel().getStrCaption());
		String filePath = "";
		// When the thumbnail capture fails on a hardware-decoded surface, HW is stored instead of
		// an image path.
		int captureResult = BusinessController.getInstance().sdkHardplayCapturePic(playFd, 0, iFileName);
		if(captureResult != 0){
			L.e("sdkRealplayCapturePic failed");
			int id = playStatus.getSurface().getId();
			SurfaceViewEx sfv = BusinessController.getInstance().getSurfaceViewEx(id);
			if(sfv != null)
			{
				L.e("surfaceViewEx == null");
				if (sfv.getDecodeType() == 0) {
					filePath = "HW";
				}
			}
		}else{
			filePath = iFileName;
		}
		
		Channel channel = playStatus.getChannel();
		if(channel != null){
			channel.setImagePath(filePath);
			channel.setRecordFileName(fileName);
			channel.setRecordStartTime(recordStartTime);
		}
		return true;
	}
	
	/**
	 * 获取录像文件的名称
	 */
	private String getRecordFileName(Client_DVR_TIME recordStartTime,String hostName,String channelName) {
		// The Date constructor takes the year minus 1900 and a zero-based month, hence the two
		// adjustments to Client_DVR_TIME values.
		Date date = new Date(recordStartTime.year-1900,recordStartTime.month-1, recordStartTime.day, recordStartTime.hour, recordStartTime.minute, recordStartTime.second);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss",Locale.CHINA);
		String captureDate = formatter.format(date);
		return	AppMacro.RECORDFILE_PATH+hostName+"-"+channelName+"-"+captureDate+".sdv";
	}
	/**
	 * 获取录像文件缩略图名称
	 */
	private String getRecordFileImageName(String hostName,String channelName) {
		Date date = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss",Locale.CHINA);
		String captureDate = formatter.format(date);
		return AppMacro.IMAGE_PATH+hostName+"-"+channelName+"-"+captureDate+"-r.jpg";
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
	}

	@Override
	public void onClickSound(boolean isOpen, int index) {
		MobclickAgent.onEvent(context, "android_voice_btn_click",ViewMap.view(MfrmRemotePlayController.class));
		int focusIndex = mfrmRemotePlayView.getScreenFocusIndex();
		if (index != focusIndex) {
			return;
		}
		PlayStatus playStatus = playStatusMap.get(index);
		if (playStatus == null || !playStatus.isPlay() ) {
			L.e("playStatus == null || !playStatus.isPlay() ");
			return;
		}
		int playFd = getPlayFd(index);
		if (playFd == -1) {
			L.e("playFd == -1");
			return;
		}
		if (isOpen) {
			Iterator<Integer> itStatus =playStatusMap.keySet().iterator();
			while (itStatus.hasNext()) {
				int i = itStatus.next();
				PlayStatus playStatus2 = playStatusMap.get(i);
				if (playStatus2 != null && playStatus2.isPlay()) {
					int playFd2 = playStatus2.getPlayFd();
					BusinessController.getInstance().sdkRealplayCloseSound(playFd2);
				}
			}
			// The button and saved flag follow the SDK result, so a failed open leaves sound off.
			int ret = BusinessController.getInstance().sdkHardplayControl(playFd, SDKMacro.PLAYER_OPEN_AUDIO, null, 0, null);
			if(ret != 0){
				L.e("audio open failed");
				setSoundViewState(false);
				playStatus.setOpenSound(false);
			}else {
				setSoundViewState(true);
				playStatus.setOpenSound(true);
			}
		}else{
			// A failed close keeps the saved flag on without changing the button.
			int ret = BusinessController.getInstance().sdkHardplayControl(playFd, SDKMacro.PLAYER_CLOSE_AUDIO, null, 0, null);
			if(ret != 0){
				L.e("audio close failed");
				playStatus.setOpenSound(true);
			}else {
				setSoundViewState(false);
				playStatus.setOpenSound(false);
			}
		}
	}
	
	@Override
	public void onClickStartPlay(final int index,final Host host,Channel channelTem,
			SurfaceView surface,int type,Calendar timeTem, final int streamTypeTem) {
		Calendar calendar = Calendar.getInstance();
		MobclickAgent.onEvent(context, "android_play_channel",ViewMap.view(MfrmRemotePlayController.class));
		if (channelTem == null) {
			L.e("channel == null");
			return;
		}
		if (host == null) {
			L.e("host == null");
			return;
		}
		
		if (LogonController.getInstance().getLogonFd(host.getStrId()) == -1) {
			T.showShort(context, R.string.device_had_offline);
			return;
		}
		
		if (surface == null) {
			L.e("surface == null");
			return;
		}
		
		// The month calendar queries use this channel, even when another screen gains focus later.
		this.queryRecordChannel  = channelTem;
		//只有组合类型的才做权限验证
		if (host.getiDevTypeId() != DevType.IpCamera.getValue()
				&& host.getiDevTypeId() != DevType.SmartCamera.getValue()
				&& !host.getUsername().toLowerCase().equals("admin")
				&& (BuildConfig.app_version_type == 3 || BuildConfig.app_version_type == 4)) {
			// Channel permission -1 is still being fetched and 0 is denied; both stop here with a
			// toast.
			if ( channelTem.getRmtHardplayAuth() == HAVE_NO_AUTHORITY ) {//无权限
				T.showShort(context, R.string.no_authority);
				return;
			}else if(channelTem.getRmtHardplayAuth() == GETTING_AUTHORITY){//正在获取权限
				T.showShort(context, R.string.channel_authority_getting_auth);
				return;
			}
		}
		this.remotePlayType = type;
		Iterator<Integer> itStatus =playStatusMap.keySet().iterator();
		while (itStatus.hasNext()) {
			int i = itStatus.next();
			PlayStatus playStatus = playStatusMap.get(i);
			// Host and channel are compared by reference. An active stream elsewhere blocks the
			// start, while an idle leftover status is destroyed.
			if(host == playStatus.getHost() && channelTem == playStatus.getChannel()){
				if (playStatus.getPlayFd() != -1 || playStatus.isPlay()) {
					L.i("host channel has played in current screen");
					return;
				}
				L.d("host channel has played backgroud, onMoveUpDestroy");
				onMoveUpDestroy(playStatus.getIndex());
				break;
			}
		}
		// The target screen is always cleared first, so a new channel replaces whatever it showed.
		onMoveUpDestroy(index);
		
		long timeInMillis = timeTem.getTimeInMillis();
		
		// Times within the last hour are moved back one hour. At 15:00, picking 14:30 queries
		// around 13:30, while 12:00 is used unchanged.
		if (System.currentTimeMillis() - timeInMillis < 60* 60*1000) {
			calendar.setTimeInMillis(timeInMillis - 60*60*1000);
		}else {
			calendar.setTimeInMillis(timeInMillis);
		}
		final RemotePlayInfo info = new RemotePlayInfo();
		info.setIndex(index);
		info.setChannel(channelTem);
		info.setHost(host);
		info.setSurface(surface);
		info.setTime(calendar);
		info.setStreamType(streamTypeTem);
		// Only getHostState 1 counts as connected; otherwise the offline toast is shown and the
		// channel highlight is removed.
		if (getHostState(info.getHost()) == 1) {
			searchPlaybackFileList(info.getIndex(),info.getHost(),info.getChannel(), info.getSurface(),info.getTime(),info.getStreamType());
		}else {
			T.showShort(context, getString(R.string.device_had_offline));
			mfrmRemotePlayView.setChannelViewState(info.getHost(), info.getChannel(), false);
		}

	}
	
	@Override
	public void onMoveUpDestroy(int index) {
		if (index < 0 || index >= 16) {
			L.e("index < 0 || index >= UIMacro.MAX_VIDEO_SCREEN_NUM index="+index);
			return;
		}
		resetViewBtnStatus(index);
		PlayStatus playStatus = playStatusMap.get(index);
		if (playStatus != null) {
			long getHardPlayFileListfd = playStatus.getGetHardPlayFileListfd();
			if(getHardPlayFileListfd != -1){
				BusinessController.getInstance().stopTaskEx(getHardPlayFileListfd);
				playStatus.setGetHardPlayFileListfd(-1);
			}
			int ptGetRecTemplateFd = playStatus.getPtGetRecTemplateFd();
			if( ptGetRecTemplateFd != -1){
				BusinessController.getInstance().stopTaskEx(ptGetRecTemplateFd);
				playStatus.setPtGetRecTemplateFd(-1);
			}
			if (playStatus.getPlayFd() != -1) {
				int resultStop = sdkHardplayStop(playStatus.getPlayFd(),false);
				// A stop error is shown only when the screen is not already in status 3, the state
				// used for failed or empty playback.
				if(resultStop != 0 && mfrmRemotePlayView.getPlayStatus(index) != 3){
					L.e("sdkRealplayStop failed");
					T.showLong(context, getResources().getString(R.string.device_remoteplay_stop_playback_failed));
				}
			}
			playStatus.setStopPlay(0);
			playStatus.setPlay(false);
			playStatus.setPlayFd(-1);
			mfrmRemotePlayView.setMiddleRemotePlayView(playStatus.getStopPlay());
			mfrmRemotePlayView.setChannelViewState(playStatus.getHost(), playStatus.getChannel(), false);
		}
		mfrmRemotePlayView.setPlayStatus(index, 0, "");
		mfrmRemotePlayView.setPlayChannelText(index, "");
		playStatusMap.remove(index);
		
		// The progress timer only follows the focused screen, so it is kept while any screen
		// remains.
		if(playStatusMap.size() <= 0){
			if(timer != null){
				timer.cancel();
				timer = null;
			}
		}
		
		SurfaceView surface = mfrmRemotePlayView.getCurSurfaceView(index);
		BusinessController.getInstance().sdkClearSurface(surface);
		surface.setVisibility(View.GONE);
		surface.setVisibility(View.VISIBLE);
		mfrmRemotePlayView.refreshTimeShaft(null,null);
	}
	
	/**
	 * Fills the host picker with the current list; a null list leaves it unchanged.
	 */
	@Override
	public void onClickHostChannelSelect() {
		if (hosts == null) {
			return;
		}
		mfrmRemotePlayView.initHostData(hosts);
	}
	
	/**
	 * Reloads all hosts and, if there are any, starts a one-second refresh. Each tick updates
	 * online flags on the timer thread and then pushes the list to the view on the UI thread. An
	 * empty list clears the view and currentHost and stops here.
	 */
	private void getDeviceListDate(){
		hosts = LogonController.getInstance().getAllHostList();

		if (hosts == null || hosts.size() == 0) {
			mfrmRemotePlayView.clearHostInfo();
			currentHost = null;
			return;
		}
		if (updateHostListTimer != null) {
			updateHostListTimer.cancel();
			updateHostListTimer = null;
		}
		// context is cast to Activity so the tick can use runOnUiThread.
		final Activity activity = (Activity)context;
		updateHostListTimer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				if (hosts == null) {
					L.e("adapterList == null");
					return;
				}
				updateHost();
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (hosts == null) {
							L.e("list == null");
							return;
						}
						mfrmRemotePlayView.updateHostData(hosts);
					}
				});
			}
		};
		updateHostListTimer.schedule(task, 0, DEVICE_STATUS_UPDATE);
	}

	/**
	 * 按设备id更新数据
	 */
	private void updateHost(){
		if(null == hosts) {
			L.e("adapterList == null");
			return;
		}
		List<Host> hostList = LogonController.getInstance().getOnlineHostList();
		for (Host host: hosts) {
			if (host == null) {
				continue;
			}
			boolean isUpDate = false;
			for (Host sourceHost: hostList) {
				if ((sourceHost != null) && (host.getStrId().equals(sourceHost.getStrId()))) {
					host.setAuthority(sourceHost.getAuthority());
					host.setIsOnline(1);
					host.setChannels( sourceHost.getChannels());
					host.setChannelAudioSample(sourceHost.getChannelAudioSample());
					host.setiChannelCount(sourceHost.getiChannelCount());
					host.setiDevTypeId(sourceHost.getiDevTypeId());
					host.setStrDevTypeCaption(sourceHost.getStrDevTypeCaption());
					isUpDate = true;
					break;
				}
			}

			if (!isUpDate){
				host.setIsOnline(2);
			}
		}
	}
	
	@Override
	public void onClickFullScreen() {
		MobclickAgent.onEvent(context, "android_rotate_btn_2land",ViewMap.view(MfrmRemotePlayController.class));
		if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)) {
			getActivity().setRequestedOrientation(
					ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}else {
			mfrmRemotePlayView.hideDeviceListView();
		}
		
		changeOrientationSet();
	}
	
	@Override
	public void onClickSplitScreen(int iScreenNum) {
		if (iScreenNum == 1) {
			MobclickAgent.onEvent(context, "android_splitframe_2_1",ViewMap.view(MfrmRemotePlayController.class));
		}else if(iScreenNum == 4){
			MobclickAgent.onEvent(context, "android_splitframe_2_4",ViewMap.view(MfrmRemotePlayController.class));
		}else if(iScreenNum == 9){
			MobclickAgent.onEvent(context, "android_splitframe_2_9",ViewMap.view(MfrmRemotePlayController.class));
		}else if(iScreenNum == 16){
			MobclickAgent.onEvent(context, "android_splitframe_2_16",ViewMap.view(MfrmRemotePlayController.class));
		}
		if(iScreenNum < 0 || iScreenNum > 16){
			L.e("iScreenNum < 0 || iScreenNum > UIMacro.MAX_VIDEO_SCREEN_NUM");
			return;
		}
		
		int startIndex = 0;
		// sdkHardplayStop returns -1 without an SDK call for screens with no open handle, so every
		// existing status can be passed.
		for (int i = 0; i < 16; i++) {
			PlayStatus playStatus = playStatusMap.get(i);
			if(playStatus != null){
				sdkHardplayStop(playStatus.getPlayFd(),false);
				playStatus.setPlayFd(-1);
				playStatus.setPlay(false);
			}
		}
		// ConcurrentHashMap gives no order guarantee, so which entries restart when there are more
		// than iScreenNum is not tied to screen index.
		for (Integer integer : playStatusMap.keySet()) {
			PlayStatus playStatus = playStatusMap.get(integer);
			if (playStatus == null) {
				continue;
			}
			Calendar endTime = Calendar.getInstance();
			if (playStatus.getCurrentPlayTime() != null) {
				endTime = playStatus.getCurrentPlayTime(); 
			}else {
				endTime.setTimeInMillis(endTime.getTimeInMillis()- 1*60*60*1000);
			}
			startHardPlay(playStatus.getIndex(), 
					playStatus.getHost(), 
					playStatus.getChannel(), 
					endTime, 
					playStatus.getSurface(),
					playStatus.getStreamType(),
					decoderType);
			startIndex++;
			// With four screens and six saved entries, the first four visited restart and the rest
			// stay closed.
			if (startIndex >= iScreenNum) {
				return;
			}
		}
	}
	
	@Override
	public void onClickScreenView(int iScreenNum) {
		if(iScreenNum < 0 || iScreenNum > 16){
			L.e("iScreenNum < 0 || iScreenNum > UIMacro.MAX_VIDEO_SCREEN_NUM");
			return;
		}
		if (curScreenIndex == iScreenNum) {
			return;
		}
		
		//点击日历列表显示时，刷新通道相应的信息
		if (mfrmRemotePlayView.isShowCalendar()) {
			// The calendar days are queried for the new screen only while the calendar is visible.
			getSelectMonthRecordStart(iScreenNum);
		}
		curScreenIndex = iScreenNum;
		PlayStatus currentPlayStatus = playStatusMap.get(iScreenNum);
		if(currentPlayStatus != null){
			mfrmRemotePlayView.refreshTimeShaft(currentPlayStatus.getAllHardPlayFiles(),null);
		}else{
			mfrmRemotePlayView.refreshTimeShaft(null,null);
		}
		if (currentPlayStatus != null) {
			mfrmRemotePlayView.setMiddleRemotePlayView(currentPlayStatus.getStopPlay());
			mfrmRemotePlayView.setStreamViewStrate(true, currentPlayStatus.getStreamType());
		}else {
			mfrmRemotePlayView.setStreamViewStrate(false, -1);
			mfrmRemotePlayView.setButtonBackgroundStatusClose();
		}
		
		if (currentPlayStatus != null && currentPlayStatus.isPlay()) {
			mfrmRemotePlayView.setRecordState(currentPlayStatus.isRecordStatus(), iScreenNum);
		}
		
		if (currentPlayStatus != null) {
			mfrmRemotePlayView.setStreamView(currentPlayStatus.getStreamType());
		}else {
			mfrmRemotePlayView.setStreamViewStrate(false, -1);
		}
		
		if(currentPlayStatus != null && currentPlayStatus.isPlay() && timer == null){
			startUpdateProgressTimer();
		}
		for (Integer integer : playStatusMap.keySet()) {
			PlayStatus playStatus = playStatusMap.get(integer);
			if (playStatus != null && playStatus.isPlay()) {
				BusinessController.getInstance().sdkHardplayControl(playStatus.getPlayFd(), SDKMacro.PLAYER_CLOSE_AUDIO, null, 0, null);
			}
		}
		int playfd = getPlayFd(iScreenNum);
		// getPlayFd returns -1 without a PlayStatus, so currentPlayStatus is non-null here.
		if (playfd != -1 && currentPlayStatus.isPlay()) {
			onClickSound(currentPlayStatus.isOpenSound(), iScreenNum);
		}else {
			if (currentPlayStatus == null) {
				return;
			}
			if (currentPlayStatus.isPlay()) {
				setSoundViewState(false);
			}
			// An idle screen with an open handle and a file list resumes from its saved time;
			// otherwise it uses the timeline's current time.
			if (currentPlayStatus.getAllHardPlayFiles() != null && currentPlayStatus.getAllHardPlayFiles().size() >0 && playfd != -1  && !currentPlayStatus.isPlay()) {
				onMoveTimeShaftChange(currentPlayStatus.getCurrentPlayTime(), iScreenNum);
			}else {
				onMoveTimeShaftChange(mfrmRemotePlayView.getCurTimeShaftTime(), iScreenNum);
			}
		
		}
	}

	@Override
	public void onMoveChangeScreenView(int srcIndex, int dstIndex) {
		if (srcIndex < 0 || srcIndex > 16 || 
				dstIndex < 0 || dstIndex > 16){
			L.e("srcIndex < 0 || srcIndex > UIMacro.MAX_VIDEO_SCREEN_NUM || dstIndex < 0 || dstIndex > UIMacro.MAX_VIDEO_SCREEN_NUM");
			return;
		}
		PlayStatus srcPlayStatus = playStatusMap.get(srcIndex);
		PlayStatus dstPlayStatus = playStatusMap.get(dstIndex);
		if (srcPlayStatus != null) {
			playStatusMap.remove(srcIndex);
		}
		if (dstPlayStatus != null) {
			playStatusMap.remove(dstIndex);
		}
		
		if (srcPlayStatus != null) {
			srcPlayStatus.setIndex(dstIndex);
			playStatusMap.put(dstIndex, srcPlayStatus);
		}
		if (dstPlayStatus != null) {
			dstPlayStatus.setIndex(srcIndex);
			playStatusMap.put(srcIndex, dstPlayStatus);
		}
		
		curScreenIndex = dstIndex;
	}
	
	@Override
	public void onClickDatePickWheelView(Calendar calendar,int iScreenNum) {
		MobclickAgent.onEvent(context, "android_datepic_btn_click",ViewMap.view(MfrmRemotePlayController.class));
		onMoveTimeShaftChange(calendar, iScreenNum);
		mfrmRemotePlayView.updatePlayTime(calendar);
	}

	@Override
	public int getCurrentIndexStreamType(int index) {
		PlayStatus playStatus = playStatusMap.get(index);
		if (playStatus == null) {
			L.e("playStatus == null");
			return -1;
		}
		return playStatus.getStreamType();
	}
	
	@Override
	public void onClickSettingStream(int index,SurfaceView surface,int type) {
		if (type == 0) {
			MobclickAgent.onEvent(context, "android_quality_hd_click",ViewMap.view(MfrmRemotePlayController.class));
		}else if(type ==1){
			MobclickAgent.onEvent(context, "android_quality_sd_click",ViewMap.view(MfrmRemotePlayController.class));
		}
		PlayStatus playStatus = playStatusMap.get(index);
		Host host = null;
		Channel channel = null;
		if(playStatus != null){
			host = playStatus.getHost();
			channel = playStatus.getChannel();
		}
		
		// Without host or channel there is nothing to restart, so the surface is reset and the
		// offline text is shown.
		if (host == null || channel == null) {
			SurfaceView sur = mfrmRemotePlayView.getShowScreenSurfaceView(index);
			BusinessController.getInstance().sdkClearSurface(sur);
			sur.setVisibility(View.GONE);
			sur.setVisibility(View.VISIBLE);
			mfrmRemotePlayView.setPlayStatus(mfrmRemotePlayView.getScreenFocusIndex(), 
					4, 
					getResources().getString(R.string.device_videoplay_player_unline));
			return;
		}
		
		if (playStatus.getHost().getiConnType() == ConnType.DDNS.getValue()) {
			if (type == 1) {
				T.showShort(context, getResources().getString(R.string.device_not_support));
				return;
			}
		}
		
		// The local playStatus still holds the play time after onMoveUpDestroy removes it from the
		// map.
		if (type != playStatus.getStreamType()) {
			//关闭播放
			if (type == 0) {
				mfrmRemotePlayView.setStreamView(0);
			} else if (type == 1) {
				mfrmRemotePlayView.setStreamView(1);
			}
			onMoveUpDestroy(index);
			if(surface == null){
				return;
			}
			searchPlaybackFileList(index, host, channel,surface, playStatus.getCurrentPlayTime(),type);
		}
		
	}

	@Override
	public void onClickRemotePlayHorBack() {
		if (getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		changeOrientationSet();
	}
	
	@Override
	public int[] getHostChannelsCloudEnable(Host host) {
		if (host == null) {
			return null;
		}
		CloudAccount cloudInfo = BusinessController.getInstance().getHostCloudInfo(host.getStrProductId());
		if (cloudInfo == null) {
			return null;
		}
		return cloudInfo.getChannelsEnable();
	}
	
	@Override
	public void onClickBack() {
		if (changeOrientationTimer != null) {
			changeOrientationTimer.cancel();
			changeOrientationTimer = null;
		}
		if (startAlarmPlayBackTimer != null) {
			startAlarmPlayBackTimer.cancel();
			startAlarmPlayBackTimer = null;
		}
		this.destroyTask();
		getActivity().finish();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager localBroadcastManager = LocalBroadcastManager
				.getInstance(InitApplication.getInstance());
		if (broadcastReceiver != null) {
			localBroadcastManager.unregisterReceiver(broadcastReceiver);
		}
		this.destroyTask();
	}
	
	/**
	 * Cancels the progress, reconnect, timeline and host refresh timers, releases screens 0 to 3,
	 * logs off sessions opened here and drops pending handler messages. Screens with a higher
	 * index keep their entries, so their running queries are cancelled in the loop below.
	 */
	public void destroyTask() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (initHostTimer != null) {
			initHostTimer.cancel();
			initHostTimer = null;
		}
		if (tmrOnMoveUpInterval != null) {
			tmrOnMoveUpInterval.cancel();
			tmrOnMoveUpInterval = null;
		}
		if (updateHostListTimer != null) {
			updateHostListTimer.cancel();
			updateHostListTimer = null;
		}
		for (int i = 0; i < 4; i++) {
			onMoveUpDestroy(i);
		}
		logoffAllHost();
		
		handler.removeCallbacksAndMessages(null);
		for (Integer integer : playStatusMap.keySet()) {
			PlayStatus playStatus = playStatusMap.get(integer);
			if (playStatus != null && playStatus.getGetHardPlayFileListfd() != -1) {
				BusinessController.getInstance().stopTaskEx(playStatus.getGetHardPlayFileListfd());
				playStatus.setGetHardPlayFileListfd(-1);
			}
			if (playStatus != null && playStatus.getPtGetRecTemplateFd() != -1) {
				BusinessController.getInstance().stopTask(playStatus.getPtGetRecTemplateFd());
				playStatus.setPtGetRecTemplateFd(-1);
			}
		}
	}
	
	/**
	 * Holds the single controller created by getInstance.
	 */
	private static MfrmRemotePlayController instance;
	

	@Override
	public void onClickChangeToVideoPlay() {
		VideoPlayViewController videoPlay = VideoPlayViewController.getInstance();
		MainActivity.getInstanceActivity().switchContent(videoPlay);
	}


	@Override
	public void onClickHostItem(Host host) {
		if (host == null) {
			L.e("host == null");
			return;
		}
		currentHost = host;
		if (host.isShare()) {
			LogonController.getInstance().getShareChannels(host.getStrId());
		}
		Host logonHost;
		Iterator<Integer> keySet = playStatusMap.keySet().iterator();
		while (keySet.hasNext()) {
			int intValue = keySet.next();
			PlayStatus playStatus = playStatusMap.get(intValue);
			// Channels are matched with playing screens by string id.
			for (int i = 0; i < host.getChannels().size(); i++) {
				Channel channel = (Channel) host.getChannels().get(i);
				if (channel != null && channel.getStrId().equals(playStatus.getChannel().getStrId())) {
					mfrmRemotePlayView.setChannelViewState(host, channel, true);
				}
			}
		}
		if (host.getiConnType() == ConnType.DDNS.getValue() || host.getiCurConntype() == ConnType.DDNS.getValue()) {
			logonByDDNS(host);
		}else {
			logonHost = LogonController.getInstance().getHostById(host.getStrId());
			if (logonHost.isOneHoleEnable()) {
				logonFd = LogonController.getInstance().getLogonFd(logonHost.getStrId());
				LogonStatus status = logonStatusMap.get(logonHost.getStrId());
				if(status == null){
					status = new LogonStatus();
					status.setLogonFd(logonFd);
					status.setPwdError(false);
					status.setP2PDeviceLock(false);
					status.setHost(logonHost);
					status.setLogon(true);
					status.setLogonP2P(true);
					logonStatusMap.put(logonHost.getStrId(), status);
				}
			}else {
				logonByP2P(host);
			}
		}
	}
	
	/**获取当前host 状态*/
	private int getHostState(Host host){
		int connState = 2;// 1连接 2 断开连接
		if (host == null) {
			return connState;
		}
		LogonStatus logonStatus = logonStatusMap.get(host.getStrId());
		if (logonStatus != null) {
			if (logonStatus.getLogonFd() != -1 && logonStatus.isLogon()) {
				connState = 1;
			}else if (!logonStatus.isLogonRemotePlay()) {
				connState = LogonController.getInstance().getLogonConnectState(host.getStrId());
			}
		}else {
			connState = LogonController.getInstance().getLogonConnectState(host.getStrId());
		} 
		return connState;
	}
	/**
	 * DDNS登陆
	 */
	private void logonByDDNS(Host host) {
		if (host == null) {
			return;
		}
		String hostId = host.getStrId();
		if (hostId == null || "".equals(hostId)) {
			return;
		}
		LogonStatus status = logonStatusMap.get(hostId);
		if(status == null){
			logonFd = LogonController.getInstance().getLogonFd(host.getStrId());
			if (logonFd != -1) {
				status = new LogonStatus();
				status.setLogonFd(logonFd);
				status.setDDNSPwdError(false);
				status.setLogonDDNS(true);
				status.setDDNSDeviceLock(false);
				status.setHost(host);
				status.setLogon(true);
				logonStatusMap.put(hostId, status);
				// Once the logon is recorded, the channel handed over from video play is selected
				// in the view.
				if (isFromVideoPlay & playBackChannel  != null && playBackHost != null) {
					isFromVideoPlay = false;
					mfrmRemotePlayView.onClickItemsChannelName(playBackHost,playBackChannel);
				}
			}else {
				isFromVideoPlay = false;
			}
		}
	}
	
	/**
	 * P2P登陆
	 */
	private void logonByP2P(Host host) {
		if (host == null) {
			return;
		}
		LogonHostInfo logonInfo = new LogonHostInfo();
		logonInfo.type = host.getiSubConnType();
		logonInfo.username = host.getUsername();
		logonInfo.password = "";
		String hostId = host.getStrId();
		if (hostId == null || "".equals(hostId)) {
			return;
		}
		// The hasSecret flag follows whether DeviceAbilityUtils says the product needs MD5.
		boolean need_md5 = DeviceAbilityUtils.whetherNeedMd5(context, host.getStrProductId());
		if (need_md5) {
			logonInfo.hasSecret =  1;
		}else {
			logonInfo.hasSecret = 0;
		}
		
		// -1 means the host is not online, so no logon is attempted.
		int whetherUseTcpByHostId = LogonController.getInstance().getWhetherUseTcpByHostId(host.getStrId());
		if(whetherUseTcpByHostId == -1){
			L.e("not online");
			return;
		}
		logonInfo.tcp_enable = whetherUseTcpByHostId;
		L.i("logonByP2P logonInfo.username="+logonInfo.username+" logonInfo.password="+logonInfo.password);
		
		String hostProductId = host.getStrProductId();
		if (hostProductId == null||"".equals(hostProductId)) {
			return;
		}
		LogonStatus status = logonStatusMap.get(hostId);
		int []getAbility = DeviceAbilityUtils.getAbility(host.getStrAblity());
		int hasPlayAuth = 0;
		if (getAbility != null && getAbility.length > 4 && (getAbility[4] == 1)) {//需要鉴权支持远程回放权限
			hasPlayAuth = 1;
		}
		
		SipInfo sipInfo= LogonController.getInstance().getSipInfoWithServerId(host.getServerId());
		if(status == null){
			if (hasPlayAuth == 1) {
				if (sipInfo == null) {
					isFromVideoPlay = false;
					return;
				}
				// The returned handle identifies this logon in later MainNotifyFun events, which
				// find the status through getLogonStatus.
				logonFd = BusinessController.getInstance().sdkLogonHostByType(
						sipInfo.getServerFd(),
						hostProductId,
						5,
						1,
						logonInfo);
				if (logonFd != -1) {
					mfrmRemotePlayView.circleProgressBarView.showProgressBar();
					status = new LogonStatus();
					status.setLogonFd(logonFd);
					status.setPwdError(false);
					status.setP2PDeviceLock(false);
					status.setHost(host);
					status.setLogonP2P(true);
					status.setLogon(true);
					status.setLogonRemotePlay(true);
					logonStatusMap.put(hostId, status);
				}else {
					isFromVideoPlay = false;
				}
				
			}else {
				logonFd = LogonController.getInstance().getLogonFd(host.getStrId());
				if (logonFd != -1) {
					status = new LogonStatus();
					status.setLogonFd(logonFd);
					status.setPwdError(false);
					status.setP2PDeviceLock(false);
					status.setHost(host);
					status.setLogon(true);
					status.setLogonP2P(true);
					logonStatusMap.put(hostId, status);
					if (isFromVideoPlay & playBackChannel  != null && playBackHost != null) {
						isFromVideoPlay = false;
						mfrmRemotePlayView.onClickItemsChannelName(playBackHost,playBackChannel);
					}
				}else {
					isFromVideoPlay = false;
				}
				
			}
		}
	}
	/**
	 * 查看 登陆结果
	 */
	private LogonStatus  getLogonStatus(int logonFd) {
		if(logonFd == -1){
			L.e("logonFd == -1");
			return null;
		}
		Iterator<String> iProgress = logonStatusMap.keySet().iterator();
		while (iProgress.hasNext()) {
			String logonId = (String) iProgress.next();
			LogonStatus localLogonStatus = logonStatusMap.get(logonId);
			if (logonFd == localLogonStatus.getLogonFd()) {
				return localLogonStatus;
			}
		}
		return null;
	}
	/**退出登录*/
	public void logoffAllHost(){
		if (logonStatusMap == null) {
			return;
		}
		Collection<LogonStatus> values = logonStatusMap.values();
		for (LogonStatus logonStatus : values) {
			if (logonStatus == null) {
				continue;
			}
			if (logonStatus.getHost().getiConnType() == ConnType.DDNS.getValue() || logonStatus.getHost().getiCurConntype() == ConnType.DDNS.getValue()) {
				continue;
			}
			int []getAbility = DeviceAbilityUtils.getAbility(logonStatus.getHost().getStrAblity());
			boolean isCloud = false;
			if (getAbility != null && getAbility.length > 4 && (getAbility[4] == 1)) {//IDdirect支持的远程回放权限
				isCloud = true;
			}
			if (logonStatus.getHost().isOneHoleEnable()) {
				continue;
			}else {
				if (isCloud) {
					int  logonFd = logonStatus.getLogonFd();
					BusinessController.getInstance().sdkLogoffHost(logonFd);
					logonStatus.setLogon(false);
					logonStatus.setLogonFd(-1);
				}
			}
			
		}
		// Clearing the map means the next logon call creates fresh statuses.
		logonStatusMap.clear();
	}
	
	/***
	 * 重新连接所有视频
	 */
	private void resetStarttPlayAllVideo() {
		mfrmRemotePlayView.setButtonBackgroundStatusClose();
		
		if(playStatusMap == null){
			L.e("playStatusMap == null");
			return;
		}
		if(mfrmRemotePlayView == null){
			L.e("mfrmRemotePlayView == null");
			return;
		}
		// In the single layout only the focused screen is considered.
		int screenNum = mfrmRemotePlayView.getScreenCount();
		int screenFocusIndex = mfrmRemotePlayView.getScreenFocusIndex();
		if (screenNum <= 0) {
			L.e("screenNum <= 0 screenNum="+screenNum);
		}else if (screenNum ==1) {
			if (screenFocusIndex < 0) {
				return;
			}
			PlayStatus playstatus = playStatusMap.get(screenFocusIndex);
			if(playstatus == null){
				return;
			}
			if (playstatus.getHost() == null || playstatus.getChannel() == null || playstatus.getCurrentPlayTime() == null || playstatus.getSurface() == null) {
				return;
			}
			// The saved time must lie inside a searched window; times outside it need a new query,
			// which this path does not start.
			boolean hasRecord = judgeRePlayTimes(playstatus.getCurrentPlayTime(),playstatus.getSearchFileTimeList());
			
			if(!hasRecord){
				SurfaceView surface = mfrmRemotePlayView.getShowScreenSurfaceView(playstatus.getIndex());
				BusinessController.getInstance().sdkClearSurface(surface);
				surface.setVisibility(View.GONE);
				surface.setVisibility(View.VISIBLE);
				mfrmRemotePlayView.setPlayStatus(playstatus.getIndex(), 
						3, 
						getResources().getString(R.string.device_remoteplay_query_null));
				mfrmRemotePlayView.setChannelViewState(playstatus.getHost(), playstatus.getChannel(), true);
				return;
			}
			
			if (playstatus.isPlay()) {
				return;
			}

			startHardPlay(playstatus.getIndex(), 
					playstatus.getHost(), 
					playstatus.getChannel(), 
					playstatus.getCurrentPlayTime(), 
					playstatus.getSurface(),
					playstatus.getStreamType(),
					decoderType);
			
		}else if(screenNum == 4){
			boolean isPlay = false;
			for (int i = 0; i < screenNum; i++) {
				PlayStatus playstatus = playStatusMap.get(i);
				if(playstatus == null){
					continue;
				}
				if (playstatus.getHost() == null || playstatus.getChannel() == null || playstatus.getCurrentPlayTime() == null || playstatus.getSurface() == null) {
					continue;
				}
				
				boolean hasRecord = judgeRePlayTimes(playstatus.getCurrentPlayTime(),playstatus.getSearchFileTimeList());
				if(!hasRecord){
					SurfaceView surface = mfrmRemotePlayView.getShowScreenSurfaceView(playstatus.getIndex());
					BusinessController.getInstance().sdkClearSurface(surface);
					surface.setVisibility(View.GONE);
					surface.setVisibility(View.VISIBLE);
					mfrmRemotePlayView.setPlayStatus(playstatus.getIndex(), 
							3, 
							getResources().getString(R.string.device_remoteplay_query_null));
					mfrmRemotePlayView.setChannelViewState(playstatus.getHost(), playstatus.getChannel(), true);
					continue;
				}
				
				if (playstatus.isPlay()) {
					continue;
				}

				startHardPlay(playstatus.getIndex(), 
						playstatus.getHost(), 
						playstatus.getChannel(), 
						playstatus.getCurrentPlayTime(), 
						playstatus.getSurface(),
						playstatus.getStreamType(),
						decoderType);
				isPlay = true;
			}
			
			// The progress timer is started only when at least one of the four screens was
			// restarted.
			if (isPlay) {
				startUpdateProgressTimer();
			}
			
		}
	}
	
	//判断播放时间前后两小时内是否有已查询的录像
	private boolean judgeTimes(Calendar playTime,List<SearchFileTime> searchFileTimeList){
		boolean isHasRecord = false;
		if (searchFileTimeList != null && searchFileTimeList.size()>0) {
			Calendar startCur = Calendar.getInstance();
			Calendar endCur = Calendar.getInstance();
			startCur.setTimeInMillis(playTime.getTimeInMillis() - 2 * 60 * 60 * 1000);
			endCur.setTimeInMillis(playTime.getTimeInMillis() + 2 * 60 * 60 * 1000);
			for (int i = 0; i < searchFileTimeList.size(); i++) {
				SearchFileTime searchFileTimeTem = searchFileTimeList.get(i);
				if (searchFileTimeTem != null) {
					if ((searchFileTimeTem.getStartTime().getTimeInMillis() >= startCur.getTimeInMillis()
							&& searchFileTimeTem.getStartTime().getTimeInMillis() <= endCur.getTimeInMillis())
						|| (searchFileTimeTem.getEndTime().getTimeInMillis() >= startCur.getTimeInMillis()
						&& searchFileTimeTem.getEndTime().getTimeInMillis() <= endCur.getTimeInMillis()
								)) {
							isHasRecord = true;
							break;
						}
				}
			}
		}
		return isHasRecord;
	}
	
	/**
	 * Returns true when a searched window contains the play time, with both ends inclusive.
	 */
	private boolean judgeRePlayTimes(Calendar playTime,List<SearchFileTime> searchFileTimeList){
		boolean isHasRecord = false;
		if (searchFileTimeList != null && searchFileTimeList.size()>0) {
			for (int i = 0; i < searchFileTimeList.size(); i++) {
				SearchFileTime searchFileTimeTem = searchFileTimeList.get(i);
				if (searchFileTimeTem != null) {
					 if ((searchFileTimeTem.getStartTime().getTimeInMillis() <= playTime.getTimeInMillis()
							 &&searchFileTimeTem.getEndTime().getTimeInMillis() >= playTime.getTimeInMillis())) {
							isHasRecord = true;
							break;
						}
				}
			}
		}
		return isHasRecord;
	}
	
	/**
	 * 停止所有播放并取消定时器
	 */
	private void resetStoptPlayAllVideo() {
		if(timer != null){
			timer.cancel();
			timer = null;
		}
		if (initHostTimer != null) {
			initHostTimer.cancel();
			initHostTimer = null;
		}
		if(playStatusMap == null){
			L.e("playStatusMap == null");
			return;
		}
		//循环结束页面的四个surfaceView
		for (int i = 0; i < 4; i++) {
			// Only the first four screens are handled, matching the four surfaces of the page.
			PlayStatus playstatus = playStatusMap.get(i);
			if(playstatus != null){
				if(playstatus.getPlayFd() == -1){
					L.e("playStatus.getPlayFd() == -1");
					Calendar.getInstance();
					playstatus.setCurrentPlayTime(mfrmRemotePlayView.getCurTimeShaftTime());
				}else{
					
					/***
					 * 当前屏保存时间轴时间
					 */
					if (i == mfrmRemotePlayView.getScreenFocusIndex()) {
						Calendar.getInstance();
						playstatus.setCurrentPlayTime(mfrmRemotePlayView.getCurTimeShaftTime());
					}
					resetViewBtnStatus(i);
					sdkHardplayStop(playstatus.getPlayFd(),false);
					mfrmRemotePlayView.setPlayStatus(i, 0, "");
					mfrmRemotePlayView.setPlayChannelText(i, "");
					playstatus.setPlayFd(-1);
					playstatus.setPlay(false);
					playstatus.setStopPlay(0);
					playstatus.setPlayRate(4);
					mfrmRemotePlayView.setMiddleRemotePlayView(playstatus.getStopPlay());
					mfrmRemotePlayView.setChannelViewState(playstatus.getHost(), playstatus.getChannel(), false);
				}
			}
		}
	}


	@Override
	public void onDoubleClickScreenView(int iScreenNum, int iCurIndexScreen) {
		L.i("screenNum=" + iScreenNum + " curIndexNum=" + iCurIndexScreen);

		// Each closed hardware screen saves the focused timeline's time as its resume point.
		if (iScreenNum == 1) {//全屏
			for (int i = 0; i < 16; i++) {
				if (i != iCurIndexScreen) {
					PlayStatus playStatus = playStatusMap.get(i);
					if (playStatus != null) {
						int id = playStatus.getSurface().getId();
						SurfaceViewEx sfv = BusinessController.getInstance().getSurfaceViewEx(id);
						if (sfv == null) {
							L.e("surfaceViewEx == null");
						} else {
							int decodeType = sfv.getDecodeType();
							if (decodeType == 0) {
								resetViewBtnStatus(i);
								sdkHardplayStop(playStatus.getPlayFd(), false);
								Calendar currentPlayTime = Calendar.getInstance();
								currentPlayTime.setTimeInMillis(mfrmRemotePlayView.getCurTimeShaftTime().getTimeInMillis());
								playStatus.setCurrentPlayTime(currentPlayTime);
								playStatus.setDecoderType(0);
								playStatus.setPlay(false);
								playStatus.setPlayFd(-1);
							} else {
								// A paused screen gets stop state 1 back, so the restore branch
								// can tell that it was paused by the enlargement.
								if (playStatus.isPlay() && playStatus.getStopPlay() == 1) {      //快进情况下：下面窗口的暂停要保持
									onClickPlayPause(true, i);
									playStatus.setStopPlay(1);
								}
							}
						}
					}
				}
			}
			// The enlarged screen gets its own sound and record button states back.
			if (playStatusMap.get(iCurIndexScreen) != null && playStatusMap.get(iCurIndexScreen).isPlay()) {
				onClickSound(playStatusMap.get(iCurIndexScreen).isOpenSound(), iCurIndexScreen);
				mfrmRemotePlayView.setRecordState(playStatusMap.get(iCurIndexScreen).isRecordStatus(), iCurIndexScreen);
			}
		} else {                   //还原原分屏状态
			// Each screen other than the focused one is handled; missing entries are skipped.
			for (int i = 0; i < iScreenNum; i++) {
				PlayStatus playStatus = playStatusMap.get(i);
				if (playStatus != null) {
					if (i != iCurIndexScreen) {
						boolean hasRecord = judgeTimes(playStatus.getCurrentPlayTime(), playStatus.getSearchFileTimeList());
						if (!hasRecord) {
							// The no-recording text is shown only while no query reply has set
							// isRemotePlay.
							if (!isRemotePlay) { //时间轴第一次是加载  防止反复调用
								SurfaceView surface = mfrmRemotePlayView.getShowScreenSurfaceView(playStatus.getIndex());
								BusinessController.getInstance().sdkClearSurface(surface);
								surface.setVisibility(View.GONE);
								surface.setVisibility(View.VISIBLE);
								mfrmRemotePlayView.setPlayStatus(playStatus.getIndex(),
										3,
										getResources().getString(R.string.device_remoteplay_query_null));
								mfrmRemotePlayView.setChannelViewState(playStatus.getHost(), playStatus.getChannel(), true);
							}

						} else {

							int id = playStatus.getSurface().getId();
							SurfaceViewEx sfv = BusinessController.getInstance().getSurfaceViewEx(id);
							if (sfv == null) {
								L.e("surfaceViewEx == null");
							} else {
								int decodeType = sfv.getDecodeType();
								if (decodeType == 0) {

									startHardPlay(playStatus.getIndex(),
											playStatus.getHost(),
											playStatus.getChannel(),
											playStatus.getCurrentPlayTime(),
											playStatus.getSurface(),
											playStatus.getStreamType(),
											decoderType);
								} else {
									// A screen paused by the enlargement resumes; an idle one is
									// closed if it has a handle and restarted.
									if (playStatus.isPlay() && playStatus.getStopPlay() == 1) {      //快进情况下：下面窗口的暂停要保持
										onClickPlayPause(false, i);
									} else {
										if (!playStatus.isPlay()) {
											if (playStatus.getPlayFd() != -1) {
												sdkHardplayStop(playStatus.getPlayFd(), false);
												playStatus.setPlayFd(-1);
											}
											startHardPlay(playStatus.getIndex(),
													playStatus.getHost(),
													playStatus.getChannel(),
													playStatus.getCurrentPlayTime(),
													playStatus.getSurface(),
													playStatus.getStreamType(),
													decoderType);
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * 登录状态改变后刷新该主机的回放
	 */
	private void setCurHostRemoteVideo(LogonStatus status) {
		if (status == null) {
			return;
		}
		Host host = status.getHost();
		if (host == null) {
			return;
		}
		for (int i = 0; i < 4; i++) {
			PlayStatus playstatus = playStatusMap.get(i);
			if (playstatus == null) {
				continue;
			}
			Host host2 = playstatus.getHost();
			if(host2 == null){
				continue;
			}
			if (host.getStrId().equals(host2.getStrId())) {
				
				if (status.isLogon()) {
					if(!playstatus.isPlay()){
						if (playstatus.getPlayFd() != -1) {
							sdkHardplayStop(playstatus.getPlayFd(),false);
						}
						// When the focused screen restarts, the host list is refreshed and the
						// device list hidden.
						if (mfrmRemotePlayView.getScreenFocusIndex() == playstatus.getIndex()) {	
							onClickHostChannelSelect();
							mfrmRemotePlayView.hideDeviceListView();
						}
						onClickStartPlay(playstatus.getIndex(), 
								playstatus.getHost(), 
								playstatus.getChannel(), 
								playstatus.getSurface(),
								0,
								playstatus.getCurrentPlayTime(),
								playstatus.getStreamType());
					}
				}else {
					resetViewBtnStatus(playstatus.getIndex());
					mfrmRemotePlayView.closeZoom();
					int resultStop;
					if (playstatus.getPlayFd() != -1) {

						resultStop = sdkHardplayStop(playstatus.getPlayFd(),false);
						if(resultStop != 0 && mfrmRemotePlayView.getPlayStatus(playstatus.getIndex()) != 3){
							L.e("sdkRealplayStop failed");
							T.showLong(context, getResources().getString(R.string.device_remoteplay_stop_playback_failed));
						}
					}
					mfrmRemotePlayView.refreshTimeShaft(null,null);
					playstatus.setAllHardPlayFiles(null);
					mfrmRemotePlayView.setPlayChannelText(i, "");
					mfrmRemotePlayView.setPlayStatus(playstatus.getIndex(),
							4,
							getResources().getString(R.string.device_videoplay_player_unline));
					playstatus.setStopPlay(0);
					playstatus.setPlay(false);
					playstatus.setPlayFd(-1);
					playstatus.setPlayRate(4);
					mfrmRemotePlayView.setMiddleRemotePlayView(playstatus.getStopPlay());
					mfrmRemotePlayView.setChannelViewState(host2, playstatus.getChannel(), false);
				}
			}
		}
	}
	
	/**
	 * Closes every open stream, clears each timeline file list and marks each screen offline. The
	 * focused screen keeps the timeline's time so a later restart resumes there.
	 */
	public void pauseAllPlayer() {
		Iterator<Integer> keySet = playStatusMap.keySet().iterator();
		while (keySet.hasNext()) {
			int ind = keySet.next();
			PlayStatus playStatus = playStatusMap.get(ind);
			if (playStatus == null) {
				continue;
			}
			if (playStatus.getPlayFd() != -1) {
				resetViewBtnStatus(playStatus.getIndex());
				mfrmRemotePlayView.closeZoom();
				mfrmRemotePlayView.refreshTimeShaft(null,null);
				playStatus.setAllHardPlayFiles(null);
				sdkHardplayStop(playStatus.getPlayFd(), false);
				if (playStatus.getIndex() == mfrmRemotePlayView.getScreenFocusIndex()) {
					playStatus.setCurrentPlayTime(mfrmRemotePlayView.getCurTimeShaftTime());
				}
				mfrmRemotePlayView.setPlayStatus(playStatus.getIndex(), 
						4, 
						getResources().getString(R.string.device_videoplay_player_unline));
				mfrmRemotePlayView.setPlayChannelText(playStatus.getIndex(), "");
				playStatus.setPlayFd(-1);
				playStatus.setPlay(false);
				playStatus.setStopPlay(0);
				playStatus.setPlayRate(4);
				mfrmRemotePlayView.setMiddleRemotePlayView(playStatus.getStopPlay());
				mfrmRemotePlayView.setChannelViewState(playStatus.getHost(), playStatus.getChannel(), false);
			}
		}
	}
	
	@Override
    public void MessageNotify(long getHardPlayFileListfd, String jsonresult, int iencoding, int ievent) {
		try {
			// An empty reply also clears isRemotePlay, which onDoubleClickScreenView reads.
			if(jsonresult == null || jsonresult.equals("")){
				L.e("MessageNotify buf == null");
				isRemotePlay = false;
				return;
			}
			PlayStatus playstatus = getPlayStatusByGetFileListFd(getHardPlayFileListfd);  

			if (playstatus != null) {
				
				isRemotePlay = true;
				// JSONTokener.nextValue returns a JSONObject or a JSONArray depending on the first
				// character, which separates error objects from file lists.
				Object json = new JSONTokener(jsonresult).nextValue();
                int ret_value = 0;
                if(json instanceof JSONObject){
                   ret_value = ((JSONObject)json).getInt("ret");

            		// ret -1 shows query failed and -2 shows try later; any other ret returns with
            		// no change on screen.
            		if (ret_value == -1) {
            			
            			SurfaceView surface = mfrmRemotePlayView.getShowScreenSurfaceView(playstatus.getIndex());
            			BusinessController.getInstance().sdkClearSurface(surface);
            			surface.setVisibility(View.GONE);
            			surface.setVisibility(View.VISIBLE);
            			mfrmRemotePlayView.setPlayStatus(playstatus.getIndex(), 5, getResources().getString(R.string.device_remoteplay_query_failed));
            			return;
					}
                    else if (ret_value == -2)
                    {
                    	
                    	SurfaceView surface = mfrmRemotePlayView.getShowScreenSurfaceView(playstatus.getIndex());
                		BusinessController.getInstance().sdkClearSurface(surface);
                		surface.setVisibility(View.GONE);
                		surface.setVisibility(View.VISIBLE);
                		mfrmRemotePlayView.setPlayStatus(playstatus.getIndex(), 5, getResources().getString(R.string.device_remoteplay_query_later));
                    }
                    return;
                }

				// The array form is a list of file records for the queried window.
				JSONArray records = new JSONArray(jsonresult);
				if (records.length() == 0) {
					isRemotePlay = false;
					SurfaceView surface = mfrmRemotePlayView.getShowScreenSurfaceView(playstatus.getIndex());
					BusinessController.getInstance().sdkClearSurface(surface);
					surface.setVisibility(View.GONE);
					surface.setVisibility(View.VISIBLE);
					mfrmRemotePlayView.setPlayStatus(playstatus.getIndex(), 5, getResources().getString(R.string.device_remoteplay_query_null));
					return;
				}else {
					List<HardPlayFile> fileList = parseJsonToHardPlayFileList(records, playstatus);
					
					if (fileList == null || fileList.size() == 0) {
						SurfaceView surface = mfrmRemotePlayView.getShowScreenSurfaceView(playstatus.getIndex());
						BusinessController.getInstance().sdkClearSurface(surface);
						surface.setVisibility(View.GONE);
						surface.setVisibility(View.VISIBLE);
						mfrmRemotePlayView.setPlayStatus(playstatus.getIndex(), 5, getResources().getString(R.string.device_remoteplay_query_null));
						return;
					}
			    	//更新时间轴
					if (playstatus.getIndex() == curScreenIndex) {
						// Only the focused screen's timeline is redrawn, but every screen records
						// its results.
						L.i("refreshTimeShaft currentStartTime="+CommonUtil.CalendarToString(playstatus.getCurrentPlayTime()));
						mfrmRemotePlayView.refreshTimeShaft(fileList,playstatus.getCurrentPlayTime());
					}
					// The searched window starts at the earliest file returned, or at the query
					// start if no start can be parsed, and ends at the query end.
					Calendar min = getMinCalander(fileList);
					//更新历史的时间
					SearchFileTime searchFileTime = new SearchFileTime();
					if (min != null) {
						searchFileTime.setStartTime(min);
					}else {
						searchFileTime.setStartTime(playstatus.getFileStartTimeTem());
					}
					searchFileTime.setEndTime(playstatus.getFileEndTimeTem());
					
					playstatus.getSearchFileTimeList().add(searchFileTime);
					// Any stream already open on the screen is closed before playback starts at
					// the saved time.
					if(playstatus.getPlayFd() != -1){
						sdkHardplayStop(playstatus.getPlayFd(), false);
					}
					startHardPlay(playstatus.getIndex(), 
							playstatus.getHost(), 
							playstatus.getChannel(), 
							playstatus.getCurrentPlayTime(), 
							playstatus.getSurface(),
							playstatus.getStreamType(),
							decoderType);
				}
				
			}else{
				PlayStatus selectMonthRecord = getSelectMonthRecordfd(getHardPlayFileListfd);
				JSONObject recordJson = new JSONObject(jsonresult);
				String key;
				// A failed month query clears the cached days for the channel at the requested
				// year and month, also dropping the pending marker.
				if (recordJson.getInt("ret") != 0) {
					 key = selectMonthRecord.getChannel().getStrId() + year+ month+selectMonthRecord.getStreamType();
					 Map<String, int[]> map = recordDataMap.get(key);
					 if (map != null) {
						 map.clear();
					 }
					 return;
				}
				// content holds one record_days_info entry per month with its day_list.
				JSONObject content = recordJson.getJSONObject("content");
				RecordDaysConfig rdc = new RecordDaysConfig();
				rdc.setCount(content.optInt("count"));
				rdc.setChan_type(content.optInt("chan_type"));
				rdc.setChannel(content.optInt("channel"));
				rdc.setFile_type(content.optInt("file_type"));
				rdc.setRecord_type(content.optInt("record_type"));
				JSONArray rdis = content.optJSONArray("record_days_info");
				List<RecordDaysInfo> list = new ArrayList<RecordDaysInfo>();
				for (int i = 0; i < rdis.length(); i++) {
					RecordDaysInfo rdi = new RecordDaysInfo();
					rdi.setMonth(rdis.optJSONObject(i).optInt("month"));
					rdi.setYear(rdis.optJSONObject(i).optInt("year"));
					JSONArray dayList = rdis.optJSONObject(i).optJSONArray("day_list");
					 // The cache entry for that month is reused after clearing, or created when
					 // missing.
					 key = selectMonthRecord.getChannel().getStrId() + rdi.getYear() + rdi.getMonth()+selectMonthRecord.getStreamType();
					 
					 Map<String, int[]> map = recordDataMap.get(key);
					 if (map != null) {
						 map.clear();
					 }else {
						 map = new HashMap<String, int[]>();
					 }
					 int[] dayMap = new int[dayList.length()];
					 for (int j = 0; j < dayList.length(); j++) {
						 dayMap[j] = dayList.optInt(j);
					 }
					 rdi.setDayList(dayMap);
					 list.add(rdi);
					 map.put(SERLECTING_SUCCESS, dayMap);
					 // The day list is stored under a key ending in the reply's chan_type, the
					 // value getSelectMonthRecordStart sent from the screen's stream type.
					 key = selectMonthRecord.getChannel().getStrId() + rdi.getYear() + rdi.getMonth()+rdc.getChan_type();
					 recordDataMap.put(key, map);

		        }
				// The calendar shows the days of the returned month that matches the view's
				// selected month.
				int currentSelectMonth = mfrmRemotePlayView.getCurrentSelectMonth();
				for (int i = 0; i < list.size(); i++) {
					if(list.get(i).getMonth() == currentSelectMonth){
						mfrmRemotePlayView.setSelectedDayByRecord(list.get(i).getDayList());
						return;
					}
				}
			}
		} catch (Exception e) {
			// On any parse error, the screen that owns the fd, if any, shows query failed.
			e.printStackTrace();
			PlayStatus ps = getPlayStatusByGetFileListFd(getHardPlayFileListfd);
			if(ps != null){
				SurfaceView surface = mfrmRemotePlayView.getShowScreenSurfaceView(ps.getIndex());
				BusinessController.getInstance().sdkClearSurface(surface);
				surface.setVisibility(View.GONE);
				surface.setVisibility(View.VISIBLE);
				mfrmRemotePlayView.setPlayStatus(ps.getIndex(), 5, getResources().getString(R.string.device_remoteplay_query_failed));
			}
		}
		
    }
	
	/**
	 * Returns the earliest start among the files by parsing the date part followed directly by the
	 * time part, with no separator. It returns null for an empty list or when any start fails to
	 * parse.
	 */
	private Calendar getMinCalander(List<HardPlayFile> list){
		Calendar min = null;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss",Locale.CHINA);
		try {
			for (HardPlayFile hardPlayFile : list) {
				Calendar calTemp = Calendar.getInstance();
				String timeString = hardPlayFile.getM_strStartDate() + hardPlayFile.getM_strStartTime();
				Date date = format.parse(timeString);
				if (date == null) {
					continue;
				}
				calTemp.setTime(date);
				// A later or equal time is skipped, so only strictly earlier starts replace min.
				if (min != null && !min.after(calTemp)) {
					continue;
				}
				min = calTemp;
			}
			return min;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 等待主机列表加载后重连之前的回放，最多检测10次
	 */
	private void initDefaultHostChannelTimer(){
		if (initHostTimer != null) {
			initHostTimer.cancel();
			initHostTimer = null;
		}
		initHostTimer = new Timer();
		TimerTask task = new TimerTask() {
			
			@Override
			public void run() {
				hosts = LogonController.getInstance().getAllHostList();
				if (FROM_WHERE_SWITCH == SWITCH_FROM_ONPAUSE) {
					// An empty host list still uses up one of the ten checks.
					if (initHostTimerCount < 10) {
						initHostTimerCount++;
						if (hosts == null || hosts.size() <= 0) {
							L.e("hosts == null ||  hosts.size() <= 0");
							return;
						}
						int finishCount = 0;
						Iterator<Integer> keySet = playStatusMap.keySet().iterator();
						for (Iterator iterator = keySet; iterator.hasNext();) {
							Integer screenIndex = (Integer) iterator.next();
							Host hostTem = playStatusMap.get(screenIndex).getHost();
							Iterator<Host> itT = hosts.iterator();
							for (Iterator iterator2 = itT; iterator2.hasNext();) {
								Host host = (Host) iterator2.next();
								if (host.getStrId().equals(hostTem.getStrId())) {
									finishCount++;
									break;
								}
							}
						}
						// Success resets the counter and FROM_WHERE_SWITCH so later ticks and
						// resumes start fresh.
						if (finishCount == playStatusMap.size()) {
							if (initHostTimer != null) {
								initHostTimer.cancel();
								initHostTimer = null;
							}
							Message msg = new Message();
							msg.what = MESS_REST_CONNECT_HOST_CHANNEL;
							handler.sendMessage(msg);
							initHostTimerCount = 0;
							FROM_WHERE_SWITCH = -1;
						}
					}else if (initHostTimerCount >= 10) {
						L.i(" initHostTimerCount >= 10");
						if (initHostTimer != null) {
							initHostTimer.cancel();
							initHostTimer = null;
						}
						Message msg = new Message();
						msg.what = MESS_REST_CONNECT_HOST_CHANNEL;
						handler.sendMessage(msg);
						initHostTimerCount = 0;
						FROM_WHERE_SWITCH = -1;
					}
				}
			}
		};
		initHostTimer.schedule(task, TIMER_SECOND , TIMER_SECOND);
	}
	
	/**
	 * 恢复之前设置的倍速播放
	 */
	private void setVideoBackOrFront(int index){
		PlayStatus playStatus = playStatusMap.get(index);
		if (playStatus == null || !playStatus.isPlay()) {
			L.e("null == playStatus || !playStatus.isPlay()");
			return;
		}
		if (playStatus.getHost().getiCurConntype() == ConnType.DDNS.getValue()) {
			return;
		}
		int playfd = getPlayFd(index);
		if (playfd == -1) {
			return;
		}
		int playRate = playStatus.getPlayRate();
		if (playRate == 4) {
			return;
		}
		int playRate1 = playRateArray[playRate]; 
		if (playRate1<0) { 
			BusinessController.getInstance().sdkHardplayControl(playfd, SDKMacro.PLAYER_BACKWARD, String.valueOf(-playRate1), 0, null);
			stepState = true;
		}else {
			BusinessController.getInstance().sdkHardplayControl(playfd, SDKMacro.PLAYER_FAST, String.valueOf(playRate1), 0, null);
			stepState = true;
		}
		
	}
	
	@Override
	public void MainNotifyFun(final int index, int msgId1, String Msg, int iOwnerId,Object moudleObj) {
		LogonStatus status;
		PlayStatus playStatus;
		switch (msgId1)
        {
            // After logon success, coming from video play selects the handed-over channel.
            // Otherwise the status is marked logged on and the host's screens restart.
            case 3:// 登录成功
            	status = getLogonStatus(index); 
            	if(status == null){
            		return;
            	}
            	mfrmRemotePlayView.circleProgressBarView.hideProgressBar();
            	if (isFromVideoPlay) {
					isFromVideoPlay = false;
					mfrmRemotePlayView.onClickItemsChannelName(playBackHost, playBackChannel);
				}else {
					status.setLogon(true);
					status.setPwdError(false);
					setCurHostRemoteVideo(status);
				}
            	break;
            // After logon failure, the host's screens are closed and shown offline through
            // setCurHostRemoteVideo.
            case 4:// 登录失败
            	status = getLogonStatus(index); 
            	if(status == null){
            		return;
            	}
            	mfrmRemotePlayView.circleProgressBarView.hideProgressBar();
            	if (isFromVideoPlay) {
					isFromVideoPlay = false;
					mfrmRemotePlayView.onClickItemsChannelName(playBackHost, playBackChannel);
				}
            	status.setLogon(false);
            	status.setPwdError(false);
            	setCurHostRemoteVideo(status);
            	break;
            case 5:
            case 48:// 登录断开
            	status = getLogonStatus(index); 
            	if(status == null){
            		return;
            	}
            	status.setLogon(false);
            	status.setPwdError(false);
            	setCurHostRemoteVideo(status);
            	break;
            // Playback failure marks the screen as not playing and shows the failure text in
            // status 3.
            case 14:// 回放失败
            	mfrmRemotePlayView.setButtonBackgroundStatusClose();
            	playStatus = getPlayStatus(index);
            	if (playStatus != null) {
            		playStatus.setPlay(false);
            		SurfaceView surface = mfrmRemotePlayView.getShowScreenSurfaceView(playStatus.getIndex());
            		BusinessController.getInstance().sdkClearSurface(surface);
            		surface.setVisibility(View.GONE);
            		surface.setVisibility(View.VISIBLE);
            		mfrmRemotePlayView.setPlayStatus(playStatus.getIndex(), 3,
            				getResources().getString(R.string.device_remoteplay_playback_failed));
            	}
            	break;
            case 23:// 该时间段无录像
            	mfrmRemotePlayView.setButtonBackgroundStatusClose();
            	playStatus = getPlayStatus(index);
            	if (playStatus != null) {
            		playStatus.setPlay(false);
            		SurfaceView surface = mfrmRemotePlayView.getShowScreenSurfaceView(playStatus.getIndex());
            		BusinessController.getInstance().sdkClearSurface(surface);
            		surface.setVisibility(View.GONE);
            		surface.setVisibility(View.VISIBLE);
            		mfrmRemotePlayView.setPlayStatus(playStatus.getIndex(), 3,
            				getResources().getString(R.string.device_videoplay_no_video_on_time));
            	}
            	break;
            // Only a toast is shown; no screen state changes.
            case 30:// 连接数已满
            	if (context != null) {
            		T.showShort(context, R.string.device_remoteplay_connect_full);
            	}
            	break;
            // Playback has started: the only place that sets isPlay true. The focused screen gets
            // the open buttons and sound. Other screens only save sound as wanted, and
            // onClickScreenView opens it when they gain focus. The saved speed is re-applied.
            case 41: {// 开始播放
            	final PlayStatus startedStatus = getPlayStatus(index);
            	if (startedStatus != null) {
            		startUpdateProgressTimer();
            		startedStatus.setPlay(true);
            		startedStatus.setStopPlay(1);
            		if (startedStatus.getIndex() == mfrmRemotePlayView.getScreenFocusIndex()) {
            			mfrmRemotePlayView.setButtonBackgroundStatusOpen();
            			mfrmRemotePlayView.setVideoPlayState(true);
            			onClickSound(true, startedStatus.getIndex());
            		}else {
            			startedStatus.setOpenSound(true);
            		}
            		mfrmRemotePlayView.setPlayStatus(startedStatus.getIndex(), 2, "");
            		setVideoBackOrFront(startedStatus.getIndex());
            		final Activity activity = (Activity) context;
            		// With channel style 2, a thumbnail is captured one second after start and the
            		// channel list image refreshed.
            		if (2 == LocalSettingSaveUtils.getChannelStyle(context)) {
            			//延时抓取通道缩略图
            			handler.postDelayed(new Runnable() {
            				@Override
            				public void run() {
            					activity.runOnUiThread(new Runnable() {
            						@Override
            						public void run() {
            							File file = captureThumbnailImg(startedStatus.getIndex());
            							if (mfrmRemotePlayView != null && file != null) {
            								mfrmRemotePlayView.updateImg(startedStatus.getHost(), startedStatus.getChannel());
            							}
            						}
            					});
            				}
            			}, 1000);
            		}
            	}
            	break;
            }
            case 60:// 解码缓冲区满
            	playStatus = getPlayStatus(index);
            	if (playStatus == null) {
            		L.e("playStatus == null");
            		return;
            	}
            	// A tip is considered from the third buffer-full event of a stream, since
            	// startHardPlay resets the count to zero.
            	if (playStatus.getStreamFullCount() > 1) {
            		showDecodeBufFullTip(index);
            	}
            	playStatus.setStreamFullCount(playStatus.getStreamFullCount() + 1);
            	break;
            // Both events switch the screen to software decoding.
            case 53:
            case 54:// 切换软解
            	changeSWVideo(index);
            	break;
            default:
            	break;
        }
	}

	/**
	 * 解码缓冲区满提示，5分钟内只提示一次
	 */
	private void showDecodeBufFullTip(int index){
		long curTime = System.currentTimeMillis();
		if(curTime - lastBufFullTipTime < 5*60*1000){
			return;
		}
		lastBufFullTipTime = curTime;
		PlayStatus playStatus = getPlayStatus(index);
		if(playStatus != null){
			int streamType = playStatus.getStreamType();
			if(streamType == 0){
				T.showShort(context, getResources().getString(R.string.video_decodebuf_full));
				return;
			}
			if(streamType == 1 && mfrmRemotePlayView.getScreenCount() > 1 && playStatusMap.size() > 1){
				T.showShort(context, getResources().getString(R.string.video_decodebuf_full_one_screen));
				return;
			}
			T.showShort(context, getResources().getString(R.string.video_decodebuf_full_please_ck));
		}
	}
	
	/**
	 * Reopens a screen with software decoding after the SDK reports a hardware decoding problem.
	 * The argument is a play handle, not a screen index. It cancels the screen's queries and
	 * stream and starts again at the saved time with decoder type 1.
	 */
	private void changeSWVideo(int playFd){
		PlayStatus palyStatus = getPlayStatus(playFd);
		if (palyStatus == null) {
			L.e("palyStatus == null");
			return;
		}
		int index = palyStatus.getIndex();
		if(index < 0 || index >= 16){
			L.e("index < 0 || index >= UIMacro.MAX_VIDEO_SCREEN_NUM index="+index);
			return;
		}
		//采用软解方式
		resetViewBtnStatus(index); 
		// The PlayStatus for the index is the same object found by handle above.
		PlayStatus playStatus = playStatusMap.get(index);
		if (playStatus != null) {
			long getHardPlayFileListfd = playStatus.getGetHardPlayFileListfd();
			if(getHardPlayFileListfd != -1){
				BusinessController.getInstance().stopTaskEx(getHardPlayFileListfd);
				playStatus.setGetHardPlayFileListfd(-1);
			}
			int ptGetRecTemplateFd = playStatus.getPtGetRecTemplateFd();
			if( ptGetRecTemplateFd != -1){
				BusinessController.getInstance().stopTaskEx(ptGetRecTemplateFd);
				playStatus.setPtGetRecTemplateFd(-1);
			}
			if (playStatus.getPlayFd() != -1) {
				sdkHardplayStop(playStatus.getPlayFd(), false);
			}
			startHardPlay(palyStatus.getIndex(), 
					palyStatus.getHost(), 
					palyStatus.getChannel(), 
					palyStatus.getCurrentPlayTime(), 
					palyStatus.getSurface(),
					palyStatus.getStreamType(),
					1);
		}
	}
	
	/**
	 * Called before this fragment is shown to record where it was entered from and which host and
	 * channel to open; null arguments clear them.
	 */
	public void videoPlayView(int where,Host playbarhost,Channel channel){
		FROM_WHERE_SWITCH = where;
		if (playbarhost != null) {
			playBackHost =  playbarhost;
		}else {
			playBackHost = null;
		}
		if (channel != null) {
			playBackChannel = channel;
		}else {
			playBackChannel = null;
		}
	}

	/**
	 * 设置流量的数值
	 */
	private void setFlowValue() {
		if (timerFlow != null) {
			timerFlow.cancel();
			timerFlow = null;
			timerFlow = new Timer();
		}else {
			timerFlow = new Timer();
		}
		TimerTask task =new TimerTask() {
			
			@Override
			public void run() {
				Message message = new Message();
				message.what = MESS_HANDLE_GET_FLOW;
				handler.sendMessage(message);
			}
		};
		timerFlow.schedule(task, 0, TIMER);
	}
	
	/**
	 * Judges network quality from one screen's received bytes per second, with bytes divided by
	 * 1024. Under 8 KB/s counts as bad, which resets nothing else; a good sample resets the bad
	 * count. At two-second sampling, five bad samples in a row, about ten seconds, trigger one
	 * toast per bad period, at most once a minute.
	 */
	private void netWorkUse(PlayStatus status,int rx_bytes_per_sec){
		int curkbps = rx_bytes_per_sec / 1024;

		if (curkbps < 8) {//kbps
			status.setNetBadCount(status.getNetBadCount()+1);
		}else {
			status.setNetBadCount(0);
			status.setNetGoodCount(status.getNetGoodCount() + 1);
		}
		// Five good samples allow the next bad period to show a toast again.
		if(status.getNetGoodCount() >= 5){
			status.setHasNotify(false);
		}
		if(status.getNetBadCount() >= 5){
			status.setNetGoodCount(0);
			if(!status.isHasNotify()){
				currentToastTime = Calendar.getInstance().getTimeInMillis();
				// The one-minute limit is shared by all screens; a lastToastTime of 0 means no
				// toast has been shown yet.
				if (Math.abs(currentToastTime - lastToastTime) <= 60*1000 && lastToastTime != 0) {
					return;
				}
				if (mfrmRemotePlayView.getScreenCount() == 1) {// 只有一路时提示
					if(status.getStreamType() == 0){
						T.showShort(context, getResources().getString(R.string.video_net_is_bad));
					}else{
						T.showShort(context, getResources().getString(R.string.video_net_is_bad_one_screen));
					}
				} else if(playStatusMap.size() == 1){
					if(status.getStreamType() == 0){
						T.showShort(context, getResources().getString(R.string.video_net_is_bad));
					}else{
						T.showShort(context, getResources().getString(R.string.video_net_is_bad_one_screen));
					}
				}else{
					T.showShort(context, getResources().getString(R.string.video_net_is_bad_please_ck));
				}
				status.setNetBadCount(0);
				status.setHasNotify(true);
				lastToastTime = currentToastTime;
			}
		}
		// The good count wraps to 0 at 65535.
		status.setNetGoodCount(status.getNetGoodCount() == 65535 ? 0:status.getNetGoodCount());
	}

	@Override
	public void onClickDisconnection() {
		MobclickAgent.onEvent(context, "android_disconnectall_btn",ViewMap.view(MfrmRemotePlayController.class));
		for (int i = 0; i < 4; i++) {
			mfrmRemotePlayView.setStreamViewStrate(false, -1);
			onMoveUpDestroy(i);
		}
		mfrmRemotePlayView.closeZoom();
	}

	@Override
	public boolean isHaveCurHost() {
		return currentHost == null ? false :true;
	}
	
	@Override
	public void getSelectMonthRecordStart(int curIndex) {
		int currentSelectMonth = mfrmRemotePlayView.getCurrentSelectMonth();
		int cureentSelectYear = mfrmRemotePlayView.getCureentSelectYear();
		
		this.month = currentSelectMonth;
		this.year = cureentSelectYear;
		
		PlayStatus ps = playStatusMap.get(curIndex);
		if (ps == null) {
			L.e("playStatus == null");
			mfrmRemotePlayView.clearSelectDayByRecord();
			return;
		}
		if (queryRecordChannel == null) {
			L.e("queryRecordChannel == null");
			mfrmRemotePlayView.clearSelectDayByRecord();
			return;
		}
		int fd = LogonController.getInstance().getLogonFd(ps.getHost().getStrId());
		if (fd == -1) {
			return;
		}
		
		Host host = LogonController.getInstance().getHostById(ps.getHost().getStrId());
		if (host != null) {
			// Other device types leave the calendar as it is; a host missing from LogonController
			// still continues.
			if (host.getiDevTypeId() != DevType.NetVideoServer.getValue()) {
				return;
			}
		}
		
		// The key matches the one MessageNotify stores: channel id, year, month and stream type.
		String key = ps.getChannel().getStrId() + cureentSelectYear + currentSelectMonth+ps.getStreamType();

		
		// With an empty cache, no pending marker is stored and the query goes out directly.
		if (recordDataMap != null && recordDataMap.size() > 0) {
			Map<String,int[]> map =  recordDataMap.get(key);
			if (map != null && map.size() >= 1) {
				if (map.get(SERLECTING_SUCCESS) != null) {
					mfrmRemotePlayView.setSelectedDayByRecord(map.get(SERLECTING_SUCCESS));
					return;
				}
				mfrmRemotePlayView.clearSelectDayByRecord();
				if (map.get(SERLECTING) != null) {
					mfrmRemotePlayView.clearSelectDayByRecord();
					return;
				}else {
					map.put(SERLECTING, clearDayList);
				}
			}else {
				mfrmRemotePlayView.clearSelectDayByRecord();
			}
		}
		
		
		// An earlier month query on this screen is stopped so only the newest reply fills the
		// calendar.
		if (ps.getGetSelectMonthRecordfd() != -1) {
			BusinessController.getInstance().stopTask(ps.getGetSelectMonthRecordfd());
			ps.setGetSelectMonthRecordfd(-1);
		}
		RecordDaysConfig rdc = new RecordDaysConfig();
		rdc.setChan_type(getCurrentIndexStreamType(mfrmRemotePlayView.getScreenFocusIndex()));
		rdc.setChannel(queryRecordChannel.getiNum()+1);
		rdc.setFile_type(1);
		rdc.setRecord_type(0);
		rdc.setCount(1);
		rdc.recordDaysInfos = new RecordDaysInfo[1];
		rdc.recordDaysInfos[0] = new RecordDaysInfo();
		rdc.recordDaysInfos[0].setYear(cureentSelectYear);
		rdc.recordDaysInfos[0].setMonth(currentSelectMonth);
		// The handle is stored even when -1, which clears any earlier one.
		long getSelectMonthRecordfd = BusinessController.getInstance().sdkGetConfigEx(fd,
				queryRecordChannel.getiNum(), 
				75, 
				rdc, 
				messageCallBack);
		ps.setGetSelectMonthRecordfd(getSelectMonthRecordfd);
		if (getSelectMonthRecordfd == -1) {
			return;
		}
		if (BusinessController.getInstance().startTask(getSelectMonthRecordfd) != 0) {
			L.e("!startTask");
		}
	}
	@Override
	public void onClickToShowImageView() {
		ArrayList<RecodeFile> arrayList = new ArrayList<RecodeFile>();
		RecodeFile recodeFile = new RecodeFile();
		recodeFile.setStrImage(pic_path);
		recodeFile.setiFileType(1);
		recodeFile.setStrFileName(fileName);
		recodeFile.setStrStartDate(strStartDate);
		recodeFile.setStrStartTime(strStartTime);
		arrayList.add(recodeFile);
		MainActivity.list = arrayList;
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("index", 0);
		bundle.putInt("tag", 0);
		intent.putExtras(bundle);
		intent.setClass(context,MfrmShowImageController.class);
		startActivity(intent);
	}
	
}
