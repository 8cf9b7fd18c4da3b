/*
 * Plays back the recorded video around one alarm event and gives the user pause, frame-step, seek,
 * snapshot, local recording, sound and stream-quality controls. getBundleData reads the Alarm, and
 * onResume sizes the seek bar to the alarm window and starts a once-a-second poll for a login
 * descriptor of the alarm's host. On success MyHandler calls startAlarmPlay, which opens an SDK
 * player through startHardPlayFromAlarm and stores its state in playStatusMap under a screen
 * index. startUpdateProgressTimer then reads the player's clock every second and hands it to
 * MyHandler to move the seek bar. SDK events arrive through MainNotifyFun and MessageNotify and
 * update the same map, while background timers pass UI work back through the handler or
 * runOnUiThread.
 */
package com.mobile.device.alarm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.macro.Enum;
import com.mobile.common.macro.SDKMacro;
import com.mobile.common.po.Alarm;
import com.mobile.common.po.Client_DVR_TIME;
import com.mobile.common.po.HardPlayInfo;
import com.mobile.common.po.LogonHostInfo;
import com.mobile.common.util.CommonUtil;
import com.mobile.common.util.DeviceAbilityUtils;
import com.mobile.common.util.FileUtils;
import com.mobile.common.util.HwDecoderUtils;
import com.mobile.common.util.L;
import com.mobile.common.util.ScreenUtils;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.HardPlayFile;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.LogonStatus;
import com.mobile.common.vo.PlayStatus;
import com.mobile.common.vo.SearchFileTime;
import com.mobile.common.vo.SipInfo;
import com.mobile.common.vo.SurfaceViewEx;
import com.mobile.common.vo.SystemConfig;
import com.mobile.common.vo.TimeShow;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.device.remoteplay.RemotePlayInfo;
import com.mobile.init.InitApplication;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class MfrmAlarmRemotePlayController extends BaseController implements MfrmAlarmRemotePlayView.MfrmAlarmRemotePlayViewDelegate{
	
	/**
	 * Period and first delay, in milliseconds, of both the login poll and the progress poll.
	 */
	private static final int TIMER_SECOND = 1000;
	private static MfrmAlarmRemotePlayController instance = null;
	/**
	 * Message codes handled by MyHandler; they only need to differ from each other and from the
	 * WHAT_HIDE_ codes.
	 */
	private static final int MESS_REST_CONNECT_HOST_CHANNEL = 1;
	private static final int PLAYBACK_TYPE_TIME = 1;
	private static final int MESS_UPDATE_PLAY_TIME = 0;
	private static final int MESS_ALARM_PLAYBACK_SUCCESS = 4;
	private static final int MESS_ALARM_PLAYBACK_FAIL = 5;
	private static final int MESS_LOGON_HOST_OVER_TIME = 1001;
	/* 设置状态（设置，标题，底部任务栏） */
	private static final int WHAT_HIDE_TITLEBOTTOM_LAND = 101;
	private static final int WHAT_HIDE_TITLEBOTTOM_PORT = 103;
	
	/* 从哪里返回 */
	private static final int SWITCH_FROM_ONPAUSE = 3;
	/**
	 * onPause skips pausing playback only while FROM_WHERE_SWITCH holds this value.
	 */
	private static final int SWITCH_FROM_DEVICELIST = 4;
	/**
	 * Compared with remotePlayType to choose the cloud login branch in both start methods.
	 */
	private static final int CLOUD_PLAY_BACK = 1;

	/**
	 * Counts the one-second login attempts made by startAlarmPlayTimer; it is set back to 0 both
	 * on success and after giving up.
	 */
	private int	initHostTimerCount = 0;
	private Timer initHostTimer = null;
	private MfrmAlarmRemotePlayView mfrmAlarmRemotePlayView;
	private Handler handler;
	private Timer timer;
	/**
	 * One PlayStatus per screen index, holding the player descriptor, host, channel, surface,
	 * speed and record/sound flags. Several paths use index 0 directly (MyHandler, onDestroy,
	 * event 63), which matches the starting value of curScreenIndex.
	 */
	private Map<Integer, PlayStatus> playStatusMap = new HashMap<Integer, PlayStatus>();
	/**
	 * Searched by host id in getLogonFd and by descriptor in getLogonStatus; MainNotifyFun only
	 * flips the flags of entries it finds here.
	 */
	private Map<String, LogonStatus> logonStatusMap = new HashMap<String, LogonStatus>();
	private int curScreenIndex = 0;//当前工作屏幕号
	MediaPlayer mediaAudioPlayer = null;
	private Host currentHost = null;//当前主机信息
	private Alarm alarm = null;//当前报警信息
	private Channel currentChannel = null;//当前通道信息
	/** 回放类型 */
	private int remotePlayType = -1;
	private Timer changeOrientationTimer;
	private Timer titleBottomTimer;
	//设备重连后需重新登录
	private int logonFd = -1;
	//播放控制
	private int[] playRateArray = {-16, -8, -4, -2, 1, 2, 4, 8 ,16};
	/**
	 * Set to true after a pause or a speed change, so that the next frame step first returns the
	 * player to speed 1 and plays before stepping.
	 */
	private boolean stepState;
    private final int playVideo = 1;
    private final int stopVideo = 2;
    private final int noVideo = 0;
    /**
     * Holds playVideo or noVideo, or the literal codes 3 (start failed or no file), 4 (host
     * offline) and 5 (file query problem) assigned below. onMoveUpDestroy reads 3 to suppress its
     * stop-failure toast.
     */
    private int videoPlayStatus;//是否在播放视频
    //用来标记从何处切换到这个页面用
    private int FROM_WHERE_SWITCH = -1;
    //控制滑动timer的操作
    private Timer tmrOnMoveUpInterval;
    private final int TIMER = 2000;
	//屏幕旋转控制
	private boolean island = false;//true为横向，false为纵向
	private RotationObserver mRotationObserver;//屏幕旋转观察者
	//多码流
	private int stream = 0;//码流
	/**
	 * Reloaded from HwDecoderUtils on each onResume. A value of 0 selects the hardware-surface
	 * setup in sdkHardplayStart, and changeSWVideo passes 1 instead of this field.
	 */
	private int decoderType = 1;
	/**
	 * Playback position as a percentage (0 to 100) of the alarm window. It is set by seeks and by
	 * pause/play calls, and recomputed by MyHandler from the player's clock.
	 */
	private long progress;
	private BroadcastReceiver broadcastReceiver;//用于接收分享删除停止播放
	/**
	 * Length of the alarm window in milliseconds, computed by refreshAlarmFileTimeShaft; it is the
	 * 100% point of the seek bar.
	 */
	private long timeLength = 0;//文件时间总长度
	/**
	 * Wall time in milliseconds that maps to 0% on the progress bar, derived from the first clock
	 * reading after the progress timer starts.
	 */
	private long startTime = 0;//播放开始时间
	/**
	 * Start of the alarm window in milliseconds, used to turn a seek percentage back into a play
	 * time.
	 */
	private long startTimeEx = 0;//播放开始时间
	/**
	 * Whether playback is running. onPause keeps its earlier value so that onResume can decide
	 * whether to resume.
	 */
	private boolean isOpen = false;
	/**
	 * Set when onPause paused the player, so that onResume resumes instead of starting the whole
	 * login-and-play sequence again.
	 */
	private boolean isOnPause = false;
	/**
	 * Makes the progress timer derive startTime from its first successful reading after it is
	 * restarted.
	 */
	private boolean isFirstFrame = true;
	
	public static MfrmAlarmRemotePlayController getInstance(){
		if (null == instance) {
			instance = new MfrmAlarmRemotePlayController();
		}
		return instance;
	}
	
	/**
	 * Reads the Alarm that every later step depends on; without extras, alarm stays null.
	 */
	@Override
	protected void getBundleData() {
		Bundle bundle = super.getIntent().getExtras();
		if (null == bundle) {
			L.e("bundle == null");
			return;
		}
		
		alarm = (Alarm) bundle.getSerializable("Alarm");
	}
	
	/**
	 * Builds the view, registers for SDK notifications and sets up the local broadcast receiver;
	 * playback itself starts later, in onResume.
	 */
	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_alarm_remote_play);
		mfrmAlarmRemotePlayView = (MfrmAlarmRemotePlayView) findViewById(R.id.device_alarm_remoteplay_view);
		mfrmAlarmRemotePlayView.setDelegate(this);
		// Shutter sound for snapshots, played by playCatchPictureSound.
		mediaAudioPlayer = MediaPlayer.create(this, R.raw.zhuatu);
		// Routes SDK login and playback events to MainNotifyFun.
		BusinessController.getInstance().setMainNotifyListener(this);
		handler = new MyHandler();
		// Keeps the display on while the video plays.
		super.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		//屏幕旋转
		mRotationObserver = new RotationObserver(new Handler());
		
		//接收分享删除停止播放
		LocalBroadcastManager manager = LocalBroadcastManager.getInstance(InitApplication.getInstance());
		// The receiver handles two extras types. Type 1 closes the page when the current channel
		// is in the deleted list for the alarm's host. Type 2 closes it when LogonController no
		// longer knows the host.
		IntentFilter intentFilter=new IntentFilter("com.mobile.device.device");
		broadcastReceiver = new BroadcastReceiver(){   
	        
	        @Override   
	        public void onReceive(Context context, Intent intent) {   
	        	Bundle bundle = intent.getExtras();
	        	if (null == bundle) {
					return;
				}
	        	int type = bundle.getInt("type");
	        	if (type == 1) {//分享删除
	        		String hostId = bundle.getString("hostId");
	        		List<Channel> deleteChannel = (List<Channel>) bundle.getSerializable("deleteChannel");
	        		// currentChannel is only set once startAlarmPlay has found the channel, so
	        		// deletions that arrive before playback are ignored.
	        		if (TextUtils.isEmpty(hostId) || null == currentChannel) {
						return;
					}
	        		if (hostId.equals(alarm.getStrHostId())) {
	        			// Channels are matched by number only, within the alarm's host.
	        			for (int i = 0; i < deleteChannel.size(); i++) {
	        				if (currentChannel.getiNum() == deleteChannel.get(i).getiNum()) {
	        					T.showShort(InitApplication.getInstance(), "device_not_share_3");
	        					finish();
	        					return;
							}
						}
					}
				}else if (type == 2) {//取消分享
					Host host = LogonController.getInstance().getHostById(alarm.getStrHostId());
					if (null == host) {
						T.showShort(InitApplication.getInstance(), "device_not_share_3");
						finish();
						return;
					}
				}
	        }
	    };       
	    manager.registerReceiver(broadcastReceiver, intentFilter);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("消息录像"); 
		MobclickAgent.onPause(this);
		//横竖屏转换时也会调用onPause触发onPlayPause，故区分下
		if(ScreenUtils.getScreenWidth(this) > ScreenUtils.getScreenHeight(this))
			island = true;
		else
			island = false;
		
		if (FROM_WHERE_SWITCH != SWITCH_FROM_DEVICELIST){
			isOnPause = true;
			// onClickPlayPause(true, ...) sets isOpen to false; saving and restoring it keeps the
			// state from before the pause, which onResume uses to decide whether to resume.
			boolean play = isOpen;
			onClickPlayPause(true, 0, progress);
			isOpen = play;
		}
		// After the first pause, onPause always pauses playback until a seek clears this field to
		// -1.
		FROM_WHERE_SWITCH = SWITCH_FROM_ONPAUSE ;
	}
	
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		T.showShort(this, R.string.device_memory_insufficient);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("消息录像");  
		MobclickAgent.onResume(this);
		// Lets the sensor control orientation again after a two-second delay, if system
		// auto-rotate is on.
		changeOrientationSet();
		decoderType = HwDecoderUtils.getCurrentDecoderType(this);
		//屏幕旋转
		if (null != mRotationObserver) {
			mRotationObserver.startObserver();
		}
		// Returning from a pause: if isOpen is true the call passes false, which resumes play; if
		// it is false the call passes true, which keeps the player paused.
		if (isOnPause){
			isOnPause = false;
			onClickPlayPause(!isOpen, 0, progress);
		}else {
			// First start: size the seek bar to the alarm window, then poll for the host login
			// before opening a player.
			mfrmAlarmRemotePlayView.updateState(getResources().getString(R.string.device_remoteplay_start_playback));
			Calendar calendar = CommonUtil.calendarFromString(alarm.getDtTime());
			refreshAlarmFileTimeShaft(calendar);
			startAlarmPlayTimer();
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration arg0) 
	{
		
		// A pending auto-hide belongs to the old orientation, so it is cancelled before the new
		// one schedules its own.
		if (null != titleBottomTimer) {
			titleBottomTimer.cancel();
			titleBottomTimer = null;
		}
		// 检查屏幕的方向：纵向或横向  
    	if (arg0.orientation == 0 || arg0.orientation == 11 || ScreenUtils.getScreenWidth(this) > ScreenUtils.getScreenHeight(this)) {
    		//如果当前是横向  
    		mfrmAlarmRemotePlayView.toLandView();
			island = true;
			toggleFullscreen(true);
			setdelayTitleBottomLand();
		}
		else if (arg0.orientation == Configuration.ORIENTATION_PORTRAIT)  
    	{  
    		//如果当前是纵向  
    		mfrmAlarmRemotePlayView.toPortView();
			island = false;
			toggleFullscreen(false);
			setdelayTitleBottomPort();
    	}
		super.onConfigurationChanged(arg0);
	}
	
	/**
	 * Adds or removes FLAG_FULLSCREEN on the window's current attributes and applies them again.
	 */
	private void toggleFullscreen(boolean fullscreen)
	{
	    WindowManager.LayoutParams attrs = getWindow().getAttributes();
	    if (fullscreen)
	    {
	        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
	    }
	    else
	    {
	        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    }
	    getWindow().setAttributes(attrs);
	}

	private Timer startAlarmPlayBackTimer = null;
	
	/* 重连 */
	private void startAlarmPlayTimer() {
		// Only one poll runs at a time: an earlier poll timer is cancelled before a new one is
		// created.
		if (null != startAlarmPlayBackTimer) {
			startAlarmPlayBackTimer.cancel();
			startAlarmPlayBackTimer = null;
		}

		startAlarmPlayBackTimer = new Timer();
		TimerTask task = new TimerTask() {
			public void run() {
				// Ticks 1 to 10, one second apart, each try LogonController's descriptor. The
				// eleventh tick, about 11 s in, reports failure. The task runs on the Timer
				// thread, so both outcomes go to MyHandler as messages.
				if (initHostTimerCount < 10) {
					initHostTimerCount += 1;// 10s continue
					logonFd = LogonController.getInstance().getLogonFd(
							alarm.getStrHostId());
					if (-1 == logonFd) {//登录失败
						return;
					} else {
						Message message = new Message();
						message.what = MESS_ALARM_PLAYBACK_SUCCESS;
						handler.sendMessage(message);
						initHostTimerCount = 0;
						if (null != startAlarmPlayBackTimer) {
							startAlarmPlayBackTimer.cancel();
							startAlarmPlayBackTimer = null;
						}
					}
				} else {// stop timer  
					if (null != startAlarmPlayBackTimer) {
						startAlarmPlayBackTimer.cancel();
						startAlarmPlayBackTimer = null;
					}
					Message message = new Message();
					message.what = MESS_ALARM_PLAYBACK_FAIL;
					handler.sendMessage(message);
					initHostTimerCount = 0;
				}
			}
		};
		startAlarmPlayBackTimer.schedule(task, TIMER_SECOND, TIMER_SECOND);
	}
	
	/**刷新时间轴**/
	@SuppressLint("SimpleDateFormat")
	private void refreshAlarmFileTimeShaft(Calendar calendar) {
		
		// Builds the timeline window: from alarm time minus pre-record seconds to alarm time plus
		// post-record seconds when both are positive, otherwise 30 s either side. For example, pre
		// 10 and post 20 give a window of 30,000 ms.
		Calendar temp_start = Calendar.getInstance();
		List<HardPlayFile> hardPlayFileList = new ArrayList<HardPlayFile>();
		HardPlayFile hardPlayFile = new HardPlayFile();
		long calendarTime = calendar.getTimeInMillis();
		if (alarm.getPreRecordTime() > 0 && alarm.getPostRecordTime() > 0) {//预录时间>0 && 延录时间>0
			temp_start.setTimeInMillis(calendarTime + alarm.getPostRecordTime()*1000);
			// Fields are joined without zero padding ("Y-M-D" and "H:m:s:ms") and parsed back by
			// CommonUtil.dateToString below.
			hardPlayFile.m_strStopDate = temp_start.get(Calendar.YEAR) + "-" + (temp_start.get(Calendar.MONTH) + 1) + "-" + temp_start.get(Calendar.DAY_OF_MONTH);
			hardPlayFile.m_strStopTime = temp_start.get(Calendar.HOUR_OF_DAY) + ":" + temp_start.get(Calendar.MINUTE) + ":" + temp_start.get(Calendar.SECOND) + ":" + temp_start.get(Calendar.MILLISECOND);
			
			temp_start.setTimeInMillis(calendarTime  - alarm.getPreRecordTime()*1000);
			hardPlayFile.m_strStartDate = temp_start.get(Calendar.YEAR) + "-" + (temp_start.get(Calendar.MONTH) + 1) + "-" + temp_start.get(Calendar.DAY_OF_MONTH);
			hardPlayFile.m_strStartTime = temp_start.get(Calendar.HOUR_OF_DAY) + ":" + temp_start.get(Calendar.MINUTE) + ":" + temp_start.get(Calendar.SECOND) + ":" + temp_start.get(Calendar.MILLISECOND);
		}
		else {
			temp_start.setTimeInMillis(calendarTime + 30*1000);
			hardPlayFile.m_strStopDate = temp_start.get(Calendar.YEAR) + "-" + (temp_start.get(Calendar.MONTH) + 1) + "-" + temp_start.get(Calendar.DAY_OF_MONTH);
			hardPlayFile.m_strStopTime = temp_start.get(Calendar.HOUR_OF_DAY) + ":" + temp_start.get(Calendar.MINUTE) + ":" + temp_start.get(Calendar.SECOND) + ":" + temp_start.get(Calendar.MILLISECOND);
			
			temp_start.setTimeInMillis(calendarTime - 30*1000);
			hardPlayFile.m_strStartDate = temp_start.get(Calendar.YEAR) + "-" + (temp_start.get(Calendar.MONTH) + 1) + "-" + temp_start.get(Calendar.DAY_OF_MONTH);
			hardPlayFile.m_strStartTime = temp_start.get(Calendar.HOUR_OF_DAY) + ":" + temp_start.get(Calendar.MINUTE) + ":" + temp_start.get(Calendar.SECOND) + ":" + temp_start.get(Calendar.MILLISECOND);
		}

		hardPlayFileList.add(hardPlayFile);
		// On ParseException, startTimeEx, timeLength and the seek bar keep their earlier values.
		try {
			startTimeEx = CommonUtil.dateToString(hardPlayFile.m_strStartDate + " " + hardPlayFile.m_strStartTime);
			long endTime = CommonUtil.dateToString(hardPlayFile.m_strStopDate + " " + hardPlayFile.m_strStopTime);
			timeLength = endTime - startTimeEx;
			mfrmAlarmRemotePlayView.initSeekBar(timeLength);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Each call replaces the pending timer. After 2 s it lets the sensor drive orientation if
	 * system auto-rotate is on, which releases the fixed orientation set by onClickToLand or
	 * onClickToPort.
	 */
	public void changeOrientationSet(){
		if(null != changeOrientationTimer){
			changeOrientationTimer.cancel();
			changeOrientationTimer =null ;
		}
		
		changeOrientationTimer = new Timer();
		changeOrientationTimer.schedule(new TimerTask()
		{
			@Override
			public void run()
			{
				if (ScreenUtils.isScreenAutoRotate(getApplicationContext())) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
				}
				if (null != changeOrientationTimer){
					changeOrientationTimer.cancel();
					changeOrientationTimer = null;
				}
			}
		}, 2000);
	}
	
	/**
	 * Returns -1 when the screen has no PlayStatus, the same value the SDK methods use for "no
	 * player".
	 */
	private int getPlayFd(int index) {
		PlayStatus playStatus = playStatusMap.get(index);
		if (null == playStatus) {
			return -1;
		}
		return playStatus.getPlayFd();
	}
	
	/**
	 * Linear search of playStatusMap for the entry that owns an SDK player descriptor; returns
	 * null for -1 or when no entry matches.
	 */
	private PlayStatus getPlayStatus(int playFd) {
		if (playFd == -1) {
			L.e("playFd == -1");
			return null;
		}
		PlayStatus playStatus = null;
		Iterator it = playStatusMap.keySet().iterator();
		while (it.hasNext()) {
			int key = (Integer)it.next();
			PlayStatus ps = playStatusMap.get(key);
			if (playFd == ps.getPlayFd()) {
				playStatus = ps;
				break;
			}
		}
		return playStatus;
	}
	
	/**
	 * Same search, but by the descriptor of the pending file-list task; MessageNotify uses it to
	 * match a query reply to its screen.
	 */
	private PlayStatus getPlayStatusByGetFileListFd(
			long getHardPlayFileListfd) {
		if (getHardPlayFileListfd == -1) {
			L.e("getHardPlayFileListfd == -1");
			return null;
		}
		PlayStatus playStatus = null;
		Iterator it = playStatusMap.keySet().iterator();
		while (it.hasNext()) {
			int key = (Integer)it.next();
			PlayStatus ps = playStatusMap.get(key);
			if (getHardPlayFileListfd == ps.getGetHardPlayFileListfd()) {
				playStatus = ps;
				break;
			}
		}
		return playStatus;
	}
	
	/**
	 * Builds PICTURE_PATH + host-channel-timestamp-h.jpg. The timestamp joins the year and the
	 * padded month, day, hour, minute, second and millisecond.
	 */
	private String getPictureName(Client_DVR_TIME dateTime, String hostId, String channelId) 
	{
		String dateTime_str = "";

		dateTime_str += dateTime.year;
		dateTime_str += intFormat(dateTime.month);
		dateTime_str += intFormat(dateTime.day);
		dateTime_str += intFormat(dateTime.hour);
		dateTime_str += intFormat(dateTime.minute);
		dateTime_str += intFormat(dateTime.second);
		dateTime_str += intFormat(dateTime.millisecond);

		StringBuffer file_name = new StringBuffer(AppMacro.PICTURE_PATH);
		file_name.append(hostId + "-" + channelId + "-" + dateTime_str + "-h" + ".jpg");
		return file_name.toString();
	}
	
	/**
	 * Pads only values below 10. For example, 5 becomes "05" and 123 stays "123", so the
	 * millisecond part of a name can have two or three digits.
	 */
	private String intFormat(int number) 
	{
		return (number > 9) ? ""+number : "0"+number;
	}
	
	/**
	 * Adds 1 to TimeShow's month so that the result holds a 1-based month, which getRecordFileName
	 * expects when it subtracts 1.
	 */
	private Client_DVR_TIME getCurrentTime(){ 
		TimeShow alltime = new TimeShow();
		Client_DVR_TIME dvrTime = new Client_DVR_TIME();
		dvrTime.day = alltime.getDay();
		dvrTime.month = alltime.getMonth()+1;
		dvrTime.year = alltime.getYear();
		dvrTime.hour = alltime.getHour();
		dvrTime.minute = alltime.getMinute();
		dvrTime.second = alltime.getSecond();
		dvrTime.millisecond = alltime.getMilliSecond();
		return dvrTime;
	}
	
	/** 开始硬回放
	 * @param index
	 * @param logonFd
	 * @param channel
	 * @param channelIndex1
	 * @param streamType
	 * @param startTime
	 * @param endTime
	 * @param surface
	 * @param decoderType
	 */
	private int sdkHardplayStart(int index, int logonFd, Channel channel, int channelIndex1, int streamType, 
			Calendar startTime,Calendar endTime, SurfaceView surface, int decoderType) {
		// Returns -1 without calling the SDK when the surface or either time is missing; otherwise
		// it returns the descriptor from sdkHardplayStartEx2, where -1 means failure.
		if (null == surface) {
			L.e("surface == null");
			return -1;
		}
		if (null == startTime) {
			Log.e("TAG", "startTime == null");
			return -1;
		}
		if (null == endTime) {
			Log.e("TAG", "endTime == null");
			return -1;
		}
		
		// For decoder type 0, the surface is hidden and shown again, then registered with
		// BusinessController as a SurfaceViewEx; a new one starts at offset 0 with the layout
		// size.
		if(decoderType == 0) {
			if(surface.getVisibility() != View.GONE){
				surface.setVisibility(View.GONE);
			}
			if(surface.getVisibility() != View.VISIBLE) {
				surface.setVisibility(View.VISIBLE);
			}
			SurfaceViewEx surfaceViewEx = BusinessController.getInstance().getSurfaceViewEx(surface.getId());
			if (null == surfaceViewEx) {
				surfaceViewEx = new SurfaceViewEx();
				surfaceViewEx.setOpenZoom(false);
				surfaceViewEx.setSurfaceView(surface);
				surfaceViewEx.setX(0);
				surfaceViewEx.setY(0);
				surfaceViewEx.setWidth(surface.getLayoutParams().width);
				surfaceViewEx.setHeight(surface.getLayoutParams().height);
				surfaceViewEx.setCount(0);
				surfaceViewEx.setIndex(0);
			}
			
			BusinessController.getInstance().setSurfaceView(surface.getId(), surfaceViewEx);
			// 硬解码数量达到上限时改用软解码
			if (BusinessController.getInstance().isMaxHwSurfaceView()) {
				
				// When the hardware decoder limit is reached, this call alone falls back to type
				// 1, and the surface's decode type is left unset. The decoderType field is not
				// changed.
				decoderType = 1;
			}else {
				surfaceViewEx.setDecodeType(0);
			}
		}
		
		HardPlayInfo hardPlayInfo = new HardPlayInfo();
		hardPlayInfo.filename = "";
		hardPlayInfo.factory_index = decoderType;
		// The SDK receives the channel number plus one, together with the decoder type as both
		// factory index and decode type.
		hardPlayInfo.m_iChannel = channel.getiNum()+1;
		hardPlayInfo.m_iDecodeType = decoderType;
		// Start and end are cut to whole seconds as strings before being turned into
		// Client_DVR_TIME.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String start = formatter.format(startTime.getTime());
		String end = formatter.format(endTime.getTime());
		
		Client_DVR_TIME startTime2 = new Client_DVR_TIME(start);
		Client_DVR_TIME endTime2 = new Client_DVR_TIME(end);
		hardPlayInfo.m_iStarttime = startTime2;
		hardPlayInfo.m_iStoptime = endTime2;
		hardPlayInfo.m_iType = 1;
		hardPlayInfo.m_iAlarmType = 0;
		hardPlayInfo.m_iVideoQuality = 0;
		hardPlayInfo.m_iRetransmit = 0;
		hardPlayInfo.m_iStreamType = streamType;
		
		// Reads the field currentHost rather than the channel's host, so currentHost must already
		// be set, as startAlarmPlay does.
		if (currentHost.isOneHoleEnable()) {
			hardPlayInfo.one_hole_enable = 1;
		}else {
			hardPlayInfo.one_hole_enable = 0;
		}
		if (null == channel.getHost() || null == channel.getHost().getStrId()) {
			hardPlayInfo.deviceId = "";
		}else {
			hardPlayInfo.deviceId = channel.getHost().getStrId();
		}
		// channelIndex1 is 0 or 1 depending on the caller; see startHardPlay for where 1 is
		// chosen.
		int playFd = BusinessController.getInstance().sdkHardplayStartEx2(logonFd, 0, channelIndex1, hardPlayInfo, surface);
		return playFd;
	}
	
	/** 停止硬回放
	 * @param playFd
	 */
	private int sdkHardplayStop(int playFd){
		// Returns -1 when there is no player; otherwise it returns the SDK result, where callers
		// treat 0 as stopped.
		if (playFd == -1) {
			L.e("playfd == -1");
			return -1;
		}
		return BusinessController.getInstance().sdkHardplayStop(playFd, false);
	}
	/** 开启硬回放
	 * @param index
	 * @param host
	 * @param channel
	 * @param calendar
	 * @param surfaceView
	 * @param streamType
	 * @return true=成功，false=失败
	 */
	private boolean startHardPlay(int index, Host host, Channel channel, Calendar calendar, 
			SurfaceView surfaceView, int streamType, int decoderType) {
		// Opens a player from a given time up to 4 hours later. It is used for reconnects, after a
		// file-list reply and when switching to software decoding. It returns true only when the
		// SDK gave a descriptor; the player is confirmed later by event 41 in MainNotifyFun.
		if (null == host) {
			L.e("host == null");
			return false;
		}
		
		if (null == channel) {
			L.e("channel == null");
			return false;
		}
		
		// A value of 1 at ability index 4 selects channelIndex1 = 1 for sdkHardplayStart. Both
		// login branches below behave the same.
		int[] ability = DeviceAbilityUtils.getAbility(host.getStrAblity());
        boolean isUseNewSdk = false;//是否使用新库
        //获取NVS能力级，新老库区别 
        if(null != ability && ability.length > 4 && ability[4] == 1){
        	isUseNewSdk =  true ;
        }
		
        int logonFd = -1;
		Host hostInfo = LogonController.getInstance().getHostById(
				host.getStrId());
		// The channel's host is replaced with LogonController's current Host object for this id.
		channel.setHost(hostInfo);
		if (hostInfo.isOneHoleEnable()) {//一线通登录
			logonFd = LogonController.getInstance().getLogonFd(host.getStrId());
		}else {
			// The cloud branch logs in again through sdkLogonHostByType, using the server
			// descriptor from the host's SipInfo. It stops with a toast when the server id or the
			// SipInfo is missing.
			if (remotePlayType == CLOUD_PLAY_BACK) {//设备云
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
				logonHostInfo.cloudname = "baidu";
				logonHostInfo.ca_path = AppMacro.CLOUD_CA_PATH;
				if (null == host.getServerId()) {
					T.showShort(this, getResources().getString(R.string.share_live_logonHost_failed));
					return false;
				}
				
				SipInfo info = LogonController.getInstance().getSipInfoWithServerId(host.getServerId());
				if (null == info) {
					T.showShort(this, getResources().getString(R.string.share_live_logonHost_failed));
					return false;
				}


				logonFd = BusinessController.getInstance().sdkLogonHostByType(info.getServerFd(),host.getStrProductId(), 1, 1,logonHostInfo);

			} else {
				if(isUseNewSdk){
					logonFd = LogonController.getInstance().getLogonFd(host.getStrId());
				}else{
					logonFd = LogonController.getInstance().getLogonFd(host.getStrId());
				}
			}
		}
		// A login descriptor of -1 means offline.
		if (-1 == logonFd) {
			L.e("logonFd == -1");
			mfrmAlarmRemotePlayView.updateState(getResources().getString(R.string.device_videoplay_player_unline));
			videoPlayStatus = 4;
			mfrmAlarmRemotePlayView.setStreamView(stream, false);
			return false;
		}

		Calendar startTime = calendar;
		Calendar endTime = Calendar.getInstance();
		// 4 × 60 × 60 × 1000 = 14,400,000 ms after the start time.
		endTime.setTimeInMillis(startTime.getTimeInMillis() + 4 * 60 * 60 * 1000);
		// 开始硬回放
		int playFd = -1;
		if(isUseNewSdk){
			playFd = sdkHardplayStart(index,logonFd, channel, 1,streamType,  startTime, endTime, surfaceView,decoderType);			
		}else{
			playFd = sdkHardplayStart(index,logonFd, channel, 0,streamType,  startTime, endTime, surfaceView,decoderType);
		}
		
		boolean flag = false;
		if (-1 == playFd) {
			L.e("sdkHardplayStart playFd == -1");
			mfrmAlarmRemotePlayView.updateState(getResources().getString(R.string.device_remoteplay_start_playback_failed));
			videoPlayStatus = 3;
		}else {
			mfrmAlarmRemotePlayView.updateState(getResources().getString(R.string.device_remoteplay_start_playback));
			flag = true;
			videoPlayStatus = playVideo;
		}
		mfrmAlarmRemotePlayView.setChannelViewState(host, channel, true);
		
		// 将播放状态存入Map
		PlayStatus playStatus = playStatusMap.get(index);
		if (null == playStatus) {
			playStatus = new PlayStatus();
			playStatus.setPlayFd(playFd);
			playStatus.setHost(host);
			playStatus.setChannel(channel);
			playStatus.setIndex(index);
			playStatus.setSurface(surfaceView);
			playStatusMap.put(index, playStatus);
		}else {
			playStatus.setPlayFd(playFd);
			playStatus.setHost(host);
			playStatus.setChannel(channel);
			playStatus.setIndex(index);
			playStatus.setSurface(surfaceView);
		}
		return flag;
	}
	
	private boolean startHardPlayFromAlarm(int index, Host host, Channel channel, Calendar calendar, 
			SurfaceView surfaceView, int streamType) {
		// Opens a player for the alarm window, starting at the given time, and records that time
		// and the stream type in the screen's PlayStatus for seeks and reconnects.
		if (null == host) {
			L.e("host == null");
			return false;
		}
		
		if (null == channel) {
			L.e("channel == null");
			return false;
		}

		int logonFd = -1;
		// Same cloud login as in startHardPlay, except that the fourth argument to
		// sdkLogonHostByType is 0 here.
		if (remotePlayType == CLOUD_PLAY_BACK) {//设备云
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
			logonHostInfo.cloudname = "baidu";
			logonHostInfo.ca_path = AppMacro.CLOUD_CA_PATH;
			if (null == host.getServerId()) {
				T.showShort(this, getResources().getString(R.string.share_live_logonHost_failed));
				return false;
			}

			SipInfo info = LogonController.getInstance().getSipInfoWithServerId(host.getServerId());
			if (null == info) {
				T.showShort(this, getResources().getString(R.string.share_live_logonHost_failed));
				return false;
			}

			logonFd = BusinessController.getInstance().sdkLogonHostByType(info.getServerFd(), host.getStrProductId(), 1, 0,logonHostInfo);
		
		}else {
			logonFd = LogonController.getInstance().getLogonFd(host.getStrId());
		}
		if (-1 == logonFd) {
			L.e("logonFd == -1");
			mfrmAlarmRemotePlayView.updateState(getResources().getString(R.string.device_videoplay_player_unline));
			videoPlayStatus = 4;
			mfrmAlarmRemotePlayView.setStreamView(stream, false);
			return false;
		}

		Calendar startTime = calendar;
		Calendar endTime = Calendar.getInstance();
		// With pre- and post-record times, playback ends at alarm time plus post-record seconds,
		// whatever the seek start. Otherwise it ends 60 s after the start: with startAlarmPlay's
		// start of alarm minus 30 s, that is alarm plus 30 s, the end of the ±30 s window.
		if (alarm.getPreRecordTime() > 0 && alarm.getPostRecordTime() > 0) {//预录时间>0 && 延录时间>0, 即为录像文件
			Calendar temp_start = CommonUtil.calendarFromString(alarm.getDtTime());
			endTime.setTimeInMillis(temp_start.getTimeInMillis() + alarm.getPostRecordTime()*1000);
		}else {
			endTime.setTimeInMillis(startTime.getTimeInMillis() + 1 * 60 * 1000);
		}
		
		// 开始硬回放
		int playFd = sdkHardplayStart(index,logonFd, channel, 0, streamType, startTime, endTime, surfaceView,decoderType);
		
		boolean flag = false;
		if (-1 == playFd) {
			L.e("sdkHardplayStart playFd == -1");
			mfrmAlarmRemotePlayView.updateState(getResources().getString(R.string.device_remoteplay_start_playback_failed));
			videoPlayStatus = 3;
		}else {
			mfrmAlarmRemotePlayView.updateState(getResources().getString(R.string.device_remoteplay_start_playback));
			flag = true;
			videoPlayStatus = playVideo;
		}
		mfrmAlarmRemotePlayView.setChannelViewState(host, channel, true);
		
		// 将播放状态存入Map
		PlayStatus playStatus = playStatusMap.get(index);
		if (null == playStatus) {
			playStatus = new PlayStatus();
			playStatus.setPlayFd(playFd);
			playStatus.setHost(host);
			playStatus.setChannel(channel);
			playStatus.setIndex(index);
			playStatus.setSurface(surfaceView);
			playStatus.setStreamType(streamType);
			playStatusMap.put(index, playStatus);
			playStatus.setCurrentPlayTime(calendar);
		}else {
			playStatus.setPlayFd(playFd);
			playStatus.setHost(host);
			playStatus.setChannel(channel);
			playStatus.setIndex(index);
			playStatus.setSurface(surfaceView);
			playStatus.setStreamType(streamType);
			playStatus.setCurrentPlayTime(calendar);
		}
		return flag;
	}
	
	/**
	 * 
	* @Title: parseJsonToHardPlayFileList  
	* @Description: 解析Json对象为HardPlayFile集合 
	* @param @param jsonArray
	* @param @param playStatus
	* @return List<HardPlayFile>    返回类型  
	 */
	private List<HardPlayFile> parseJsonToHardPlayFileList(
			JSONArray jsonArray,PlayStatus playStatus) {
		
		// Appends to the entry's own file list, so results from several replies add up. Returns
		// null only when there is no entry.
		if (null == playStatus) {
			L.e("playStatus == null");
			return null;
		}
			
		List<HardPlayFile> allHardPlayFiles = playStatus.getAllHardPlayFiles();
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				HardPlayFile file = new HardPlayFile();
				JSONObject jsonObject = jsonArray.optJSONObject(i);
				file.setM_iSize(jsonObject.getInt("size"));
				// Entries under 50 × 1024 = 51,200 bytes are skipped before any other field is
				// read.
				if (file.getM_iSize() < 50*1024) {//过滤太小文件
					continue;
				}
				file.setM_strfilename(jsonObject.getString("filename"));
				file.setM_iType(jsonObject.getInt("filetype"));
				file.setM_iChannel(jsonObject.getInt("ch"));
				
				// "starttime" and "endtime" are split on a space into date and time parts. An
				// exception here ends the loop, but files already added are kept.
				String str = jsonObject.getString("starttime").toString();
				String[] split = str.split("\\ ");
				file.setM_strStartDate(split[0]);
				file.setM_strStartTime(split[1]);
				
				String endStr = jsonObject.getString("endtime").toString();
				String[] endSplit = endStr.split("\\ ");
				file.setM_strStopDate(endSplit[0]);
				file.setM_strStopTime(endSplit[1]);
				allHardPlayFiles.add(file);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		//按开始时间降序排列
		Collections.sort(playStatus.getAllHardPlayFiles(), new Comparator<HardPlayFile>() {
			@Override
			public int compare(HardPlayFile lhs, HardPlayFile rhs) {
				Timestamp time1 = Timestamp.valueOf(lhs.m_strStartDate + " " + lhs.m_strStartTime);
				Timestamp time2 = Timestamp.valueOf(rhs.m_strStartDate + " " + rhs.m_strStartTime);
				return time2.compareTo(time1);
			}
		});
		return allHardPlayFiles;
	}
	
	/**
	* @Title: startUpdateProgressTimer  
	* @Description: 开启定时器，每秒获取现在播放时间，然后更新进度条 
	* @return void    返回类型  
	 */
	private void startUpdateProgressTimer() {
		// Replacing a running timer also re-arms isFirstFrame, so the new player's first reading
		// sets startTime again.
		if (null != timer) {
			timer.cancel();
			timer = null;
			isFirstFrame = true;
		}
		timer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				int playFd = getPlayFd(curScreenIndex);
				if (playFd == -1) {
					L.e("playfd == -1");
					return;
				}
				// HARD_PLAYER_BY_TIME_PLAY_TIME_EX writes the play time in seconds to param[0]. A
				// -1 result or a 0 value skips that tick.
				int[] param = new int[1];
				int ret = BusinessController.getInstance().sdkHardplayControl(
						playFd, SDKMacro.HARD_PLAYER_BY_TIME_PLAY_TIME_EX,
						null, 0, param);
				if (-1 == ret || 0 == param[0]) {
					L.e("error ret = " + ret + " outValue="+param[0]);
				} else {
					// The value is read as local-time seconds, and the local offset from UTC is
					// subtracted to get epoch milliseconds. In a UTC+8 zone, offsetSec is 28,800,
					// so a reading of 1,000,028,800 gives time = 1,000,000,000,000 ms.
					Date date1 = new Date();
			        TimeZone tz1 = TimeZone.getDefault();
			        int offset1 = tz1.getOffset(date1.getTime());
			        TimeZone tz2 = TimeZone.getTimeZone("GMT0");
			        int offset2 = tz2.getOffset(date1.getTime());
			        int offsetSec = (offset1-offset2)/1000;
			        
			        long time = (param[0]-(offsetSec))*(long)1000;
					
					Calendar calendar = Calendar.getInstance();
					Date date = new Date();
					date.setTime(time);
					calendar.setTime(date);
					// Works back from the first reading to the time at 0%. If playback resumed at
					// progress 50 of a 60,000 ms window and reads 1,000,030,000 ms, startTime is
					// 1,000,000,000 ms. Negative results are clamped to 0.
					if (isFirstFrame) {
						long startTimeTmp = time - (long) (progress / 100f * timeLength);
						startTime = (startTimeTmp > 0) ? startTimeTmp : 0;
						isFirstFrame = false;
					}
					
					// The Calendar is passed to MyHandler so that the seek bar is updated off the
					// Timer thread.
					Message message = new Message();
					message.what = MESS_UPDATE_PLAY_TIME;
					message.obj = calendar;
					if (null != handler) {
						handler.sendMessage(message);
					}else {
						L.e("handler = null");
					}
				}
			}
		};
		// 每秒获取播放时间，然后更新进度条
		timer.schedule(task, TIMER_SECOND, TIMER_SECOND);
	}
	
	/**
	 * Returns -2 when the stored login failed on the password, the stored descriptor when logged
	 * in, and -1 for a null id, an unknown host or a logged-out host.
	 */
	public int getLogonFd(String strDevID){    
        if(strDevID == null){
        	L.e("hostId == null");
        	return -1;
        }
        int nRet = -1;
        LogonStatus logonStatus = logonStatusMap.get(strDevID);
        if (logonStatus != null && logonStatus.isPwdError()) {
        	return -2;
		}
        if (logonStatus != null && logonStatus.isLogon()) {
			//在线
        	nRet = logonStatus.getLogonFd();
		}
        //离线
        return nRet;
    }
	
	/**
	* @Title: playCatchPictureSound  
	* @Description: 播放抓图声音 
	* @return void    返回类型  
	 */
	private void playCatchPictureSound() {
		// Plays only when the system stream volume is above zero. If the sound is still playing,
		// it is rewound to the start instead of being started again.
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		int currVolume = audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
		if (null != mediaAudioPlayer && currVolume > 0) {
			if (mediaAudioPlayer.isPlaying()) {
				mediaAudioPlayer.seekTo(0);
				return;
			}
			mediaAudioPlayer.start();
		}
	}
	
	/**
	* @Title: setSoundViewState  
	* @param @param soundState
	* @return void    返回类型  
	 */
	private void setSoundViewState(boolean soundState) {
		mfrmAlarmRemotePlayView.setSoundViewState(soundState);
	}
	
	/** 当切换屏或者关闭屏时重置录像、录音的空间状态 
	 * @param index 当前屏幕号
	 */
	private void resetViewBtnStatus(int index) {
		// Stops local recording and closes sound for a screen before its player is torn down or
		// replaced; does nothing when the screen has no entry.
		PlayStatus playStatus = playStatusMap.get(index);
		if (null == playStatus) {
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
	public void onMoveSeekBarChange(int progress, int index) {
		// A seek counts as user activity, so onPause pauses playback again from now on.
		FROM_WHERE_SWITCH = -1;
		PlayStatus ps = playStatusMap.get(index);
		// Recording is stopped because the player is about to be replaced.
		if (ps != null && ps.isRecordStatus())
			stopRecord(index);

		// Stops the progress poll during the restart and sets the speed back to index 4, normal.
		if (timer != null && ps != null && ps.isPlay()) {
			timer.cancel();		
			timer = null;
			ps.setPlayRate(4);
		}
		
		if (null != tmrOnMoveUpInterval) {
			tmrOnMoveUpInterval.cancel();
			tmrOnMoveUpInterval = null;
		}
		
		// Converts the percentage to a time in the window. With timeLength 60,000 and progress 25,
		// playTime is startTimeEx + 15,000. The string round trip drops the milliseconds.
		this.progress = progress;
		float f = (float)progress/(float)100;
		long playTime = (long) (f*timeLength) + startTimeEx;
		String endTimeStr = CommonUtil.timeToString(playTime, "yyyy-MM-dd HH:mm:ss");
		Calendar playTime2 = CommonUtil.calendarFromString(endTimeStr);
		tmrOnMoveUpInterval= new Timer();
		final Activity activity = this;
		// Runs one second after the last move. The timer thread passes the work to the UI thread
		// because it touches the view and the player.
		tmrOnMoveUpInterval.schedule(new TimerTask() {
			@Override
			public void run() {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								PlayStatus playStatus = playStatusMap.get(index);
								if (null == playStatus) {
									L.i("playStatus == null");
									return;
								}
								int playFd = getPlayFd(index);
								// The old player is stopped and its entry is marked idle before a
								// new one opens at the chosen time on curScreenIndex.
								if (playFd != -1) {
									int ret = sdkHardplayStop(playFd);
									if (ret == 0) {
										mfrmAlarmRemotePlayView.setVideoPlayState(false);
										mfrmAlarmRemotePlayView.setButtonBackgroundStatusClose();
									}
									
									playStatus.setStopPlay(0);
									playStatus.setPlayFd(-1);
									playStatus.setPlay(false);
									mfrmAlarmRemotePlayView.updateState("");
									videoPlayStatus = noVideo;
								}
								playStatus.setCurrentPlayTime(playTime2);
									if (startHardPlayFromAlarm(curScreenIndex, currentHost, currentChannel, playStatus.getCurrentPlayTime(), mfrmAlarmRemotePlayView.getCurSurfaceView(), playStatus.getStreamType())) {
					        			startUpdateProgressTimer();
					        		}
				}
			});
			}
		}, 1000);
	}

	/**
	 * Displays the elapsed part of the window: progress 50 of a 60,000 ms window shows 30,000 ms.
	 */
	@Override
	public void onProgressChanged(int progress) {
		if (null == mfrmAlarmRemotePlayView) {
			L.e("mfrmAlarmRemotePlayView == null");
			return;
		}
		mfrmAlarmRemotePlayView.updateTime(timeLength,progress, (long) ((float)progress/(float)100*timeLength));
	}

	/**
	 * Advances one frame. It needs a playing entry and a descriptor, stops recording, and marks
	 * the entry paused (stopPlay 2). It returns false on any SDK error.
	 */
	@Override
	public boolean onClickStepping(int index) {
		
		MobclickAgent.onEvent(this, "android_play_stip_click", ViewMap.view(MfrmAlarmRemotePlayController.class));
		
		PlayStatus playStatus = playStatusMap.get(index);
		if (null == playStatus || ((!playStatus.isPlay())) ) {
			L.e("playStatus == null || !playStatus.isPlay() ");
			return false;
		}
		
		if (playStatus.isRecordStatus()) {
			stopRecord(index);
		}
		
		int playFd = getPlayFd(index);
		if (playFd == -1) {
			return false;
		}
		
		mfrmAlarmRemotePlayView.setVideoPlayState(false);
		playStatus.setStopPlay(2);
		
		int ret;
		// After a pause or speed change, the speed is first set to 1 and play is started; only the
		// result of the play call is checked. stepState is then cleared, so later steps go
		// straight to PLAYER_STEP.
		if (stepState) {
			ret = BusinessController.getInstance().sdkHardplayControl(playFd, SDKMacro.PLAYER_FAST, String.valueOf(1), 0,null);
			ret = BusinessController.getInstance().sdkHardplayControl(playFd, SDKMacro.PLAYER_PLAY, null, 0, null);
			if (0 != ret) {
				T.showShort(this, getResources().getString(R.string.device_remoteplay_player_step_error));
				return false;
			}
			mfrmAlarmRemotePlayView.onClickStepSetVideoPlayState();
			stepState = !stepState;
		}
		
		setdelayTitleBottomLand();
		ret = BusinessController.getInstance().sdkHardplayControl(playFd, SDKMacro.PLAYER_STEP, null, 0, null);
		if (0 != ret) {
			T.showShort(this, getResources().getString(R.string.device_remoteplay_player_step_error));
			return false;
		}else{
			return true;
		}
	}
	/**
	 * Here play == true means "pause now" and false means "resume". Both require an entry that
	 * event 41 has marked as playing. The progress argument is stored as the current position.
	 */
	@Override
	public boolean onClickPlayPause(boolean play, int index, long progress) {
		
		MobclickAgent.onEvent(this, "android_play_pause_click", ViewMap.view(MfrmAlarmRemotePlayController.class));
		
		PlayStatus playStatus = playStatusMap.get(index);
		if (null == playStatus || ((!playStatus.isPlay())) ) {
			L.e("playStatus == null || !playStatus.isPlay() ");
			return false;
		}
		
		int playFd = getPlayFd(index);
		if (playFd == -1) {
			L.e("playFd == -1");
			return false;
		}
		this.progress = progress;
		if (play) {
			int ret = BusinessController.getInstance().sdkHardplayControl(playFd, SDKMacro.PLAYER_PAUSE, null, 0, null);
			if (0 != ret) {
				T.showShort(this, getResources().getString(R.string.device_remoteplay_player_pause_error));
				return false;
			}

			if (playStatus.isRecordStatus()) {
				stopRecord(index);
			}
			// After a pause, the next step restores normal play first, and the speed index returns
			// to 4 (normal).
			stepState = true;
			playStatus.setStopPlay(2);
			playStatus.setPlayRate(4);
			isOpen = !play;
			return true;
		} else {
			// At or past 100% the file has ended, so instead of resuming, screen 0 is torn down
			// and the whole login-and-play sequence starts again from the beginning of the window.
			if (progress >= 100L) {
				this.onMoveUpDestroy(0);
				this.startAlarmPlayTimer();
				mfrmAlarmRemotePlayView.initSeekBar(timeLength);
				return true;
			}
			int ret = BusinessController.getInstance().sdkHardplayControl(playFd, SDKMacro.PLAYER_PLAY, null, 0, null);
			// When resume fails, the entry is marked not playing and the player is stopped, but
			// the entry keeps its playFd.
			if (0 != ret) {
				// 播放失败
				playStatus.setPlay(false);
				sdkHardplayStop(playStatus.getPlayFd());
				T.showShort(this, getResources().getString(R.string.device_videoplay_play_video_failed));
				return false;
			}
			playStatus.setStopPlay(1);
			playStatus.setPlayRate(4);
			playStatus.setPlay(true);
			isOpen = !play;
			return true;
		}
	}

	/**
	 * Captures the current frame to a file. If the file exists with a positive size, it is
	 * registered with addRecordFile as type 1, and a media-scan broadcast lets other apps see it.
	 */
	public void CatchPicture(int index) {
		
		int playFd = getPlayFd(index);
		if (playFd == -1) {
			L.e("playFd == -1");
			return;
		}
		
		PlayStatus playStatus = playStatusMap.get(index);
		
		Client_DVR_TIME current_time = getCurrentTime();
		
		// getCurrentTime is called again for the name, so the file name and the title may differ
		// by a few milliseconds.
		String file_name = getPictureName(getCurrentTime(), 
				 playStatus.getHost().getStrId(), playStatus.getChannel().getStrId());
		if (file_name.isEmpty()) {
			return;
		}
		String file_title = playStatus.getHost().getStrCaption() + "-" + playStatus.getChannel().getStrCaption() + 
				"("+intFormat(current_time.hour)+":"+intFormat(current_time.minute)+":"+intFormat(current_time.second)+")";
		
		int ret = BusinessController.getInstance().sdkHardplayCapturePic(playFd, 0, file_name);
		if (ret !=  0) {
			T.showShort(this, R.string.device_video_catchpicture_fail);
		}else {
			
			if (!FileUtils.isFileExists(file_name)) {
				L.e("!isFileExists(pic_path)");
				return;
			}
			int iRet = FileUtils.getFileSize(file_name);
			if (iRet <= 0) {
				return;
			}
			
			BusinessController.getInstance().addRecordFile(file_title, file_name, current_time, current_time,
					iRet, playStatus.getChannel().getStrId(), 1, file_name); 
			
			Intent intent =new Intent(android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			intent.setData(Uri.fromFile(new File(file_name)));
			sendBroadcast(intent);
		}
	}

	/**
	 * Snapshots are refused on surfaces using decode type 0 (hardware) with a toast. After a
	 * capture attempt, the animation, sound and vibration always run; CatchPicture shows its own
	 * failure toast.
	 */
	@Override
	public void onClickCatchPicture(int index) {
		
		MobclickAgent.onEvent(this, "android_capture_btn_click", ViewMap.view(MfrmAlarmRemotePlayController.class));
		
		SystemConfig sysConfig = BusinessController.getInstance().getSystemConfig();
		if (null == sysConfig || "".equals(sysConfig)) {
			L.e("sysConfig == null");
			return;
		}
		
		if (null == playStatusMap) {
			L.e("playStatusMap == null");
			return;
		}
		
		PlayStatus playStatus = playStatusMap.get(index);
		if (null == playStatus) {
			L.e("playStatus == null");
			return;
		}
		
		int surfaceViewId = playStatus.getSurface().getId();
		SurfaceViewEx surfaceViewEx = BusinessController.getInstance().getSurfaceViewEx(surfaceViewId);
		if (null == surfaceViewEx) {
			L.e("surfaceViewEx == null");
			return;
		}
		
		if (surfaceViewEx.getDecodeType() == 0) {
			T.showShort(this, R.string.tip_decode_hard_no_support);
			return;
		}
		
		PlayStatus ps = playStatusMap.get(index);
		if (null == ps || !ps.isPlay()) {
			L.e("playStatus == null || !playStatus.isPlay()");
			T.showShort(this, R.string.device_videoplay_nostartplay);
			return;
		}
		CatchPicture(index);
    	
    	mfrmAlarmRemotePlayView.showAnimation(0);
    	
    	playCatchPictureSound();
    	
	    FileUtils.setVibrator(this);
	}

	/**
	 * Recording needs a playing entry that is not paused (stopPlay 2); otherwise a toast asks for
	 * normal playback first.
	 */
	@Override
	public void onClickRecord(boolean record, int index) {
		MobclickAgent.onEvent(this, "android_record_btn_click", ViewMap.view(MfrmAlarmRemotePlayController.class));
		PlayStatus playStatus = playStatusMap.get(index);
		if (null == playStatus || ((!playStatus.isPlay())) ) {
			return;
		}
		if (playStatus.getStopPlay() == 2) {
			T.showShort(this, getResources().getString(R.string.device_videoplay_normal_first));
			return;
		}
		if (record) {
			startRecord(index);
		}else {
			stopRecord(index);
		}
	}

	/**
	 * Stops local recording, then finds the file, preview image and start time that startRecord
	 * stored on the channel. Returns false when there is no player or no start time.
	 */
	private boolean stopRecord(int index) {
		
		int playFd = getPlayFd(index);
		if (playFd == -1) {
			L.e("playFd == -1");
			return false;
		}
		
		PlayStatus playStatus = playStatusMap.get(index);
		
		int ret = BusinessController.getInstance().sdkPlaybackStopRecord(playFd);
		if (ret != 0) {
			L.e("sdkStopRecord failed index="+index);
			T.showLong(this, getResources().getString(R.string.device_videoplay_stop_record_failed));
			if (playStatus.isRecordStatus()) {
				playStatus.setRecordStatus(true);
				mfrmAlarmRemotePlayView.setRecordState(true, index);;
			}
		}else {
			// 停止录像成功
			playStatus.setRecordStatus(false);
			mfrmAlarmRemotePlayView.setRecordState(false, index);;
		}

		String file_name = "";
		String file_title = "";
		String file_image = "";
		String strId = "";
		Client_DVR_TIME start_time = null;
		Channel channel = playStatus.getChannel();
		if (null == channel) {
			L.e("channel == null");
		}else {
			file_image = channel.getImagePath();
			file_name = channel.getRecordFileName();
			strId = channel.getStrId();
			start_time = channel.getRecordStartTime();

			if (null == start_time) {
				L.e("recordStartTime == null");
				return false;
			}
			
			file_title = playStatus.getHost().getStrCaption() + "-" + playStatus.getChannel().getStrId()
					 + "("+intFormat(start_time.hour)+":"
						+intFormat(start_time.minute)+":"
						+intFormat(start_time.second)
						+")";
		}
		Client_DVR_TIME stop_time = getCurrentTime();
		
		
		if (!FileUtils.isFileExists(file_image)) {
			L.e("!isFileExists(imagePath)");
		}
		// Files of 40 bytes or less are deleted together with their preview image, and the method
		// still returns true.
		int file_size = FileUtils.getFileSize(file_name);
		if (file_size <= 40) {//如果录像文件太小，认为录像失败
			FileUtils.deleteFiles(file_name);
			FileUtils.deleteFiles(file_image);
			return true;
		}
	
		// 存到数据库中
		if (null != strId && !"".equals(strId)) {
			ret = BusinessController.getInstance().addRecordFile(file_title, file_name, start_time, stop_time, 
					file_size, strId, 0, file_image);
		}
		
		if (ret != 0) {
			L.e("addRecordFile failed");
		}
		return true;
	}
	/**
	 * Starts local recording to a name built from the current time and the host and channel
	 * captions with spaces removed. It returns false only when there is no player.
	 */
	private boolean startRecord(int index) {
		
		int playFd = getPlayFd(index);
		if (playFd == -1) {
			L.e("whkwhk-----playFd == -1");
			return false;
		}
		
		PlayStatus playStatus = playStatusMap.get(index);
		
		Client_DVR_TIME start_time = getCurrentTime();
		Client_DVR_TIME tmp = getCurrentTime();
		String host_name = playStatus.getHost().getStrCaption();
		host_name = host_name.replace(" ", "");
		String channel_name = playStatus.getChannel().getStrCaption();
		channel_name = channel_name.replace(" ", "");
		String record_name = getRecordFileName(tmp, host_name, channel_name);
		int ret = BusinessController.getInstance().sdkPlaybackStartRecord(playFd, record_name, 0);
		if (ret == -1) {
			T.showShort(this, getResources().getString(R.string.device_videoplay_record_failed));
			playStatus.setRecordStatus(false);
			mfrmAlarmRemotePlayView.setRecordState(false, index);;
		}else {
			// 开始录像成功
			playStatus.setRecordStatus(true);
			mfrmAlarmRemotePlayView.setRecordState(true, index);
		}
		
				// 抓图
				String image_name = getRecordFileImageName(playStatus.getHost().getStrCaption(), playStatus.getChannel().getStrCaption());
				String imgPath="";
				if(BusinessController.getInstance().sdkHardplayCapturePic(playFd, 0, image_name)!=0){
					L.e("sdkRealplayCapturePic failed");
					int surfaceViewId = playStatus.getSurface().getId();
					SurfaceViewEx surfaceViewEx = BusinessController
							.getInstance().getSurfaceViewEx(surfaceViewId);
					if (null != surfaceViewEx) {

						L.e("surfaceViewEx == null");
						if (surfaceViewEx.getDecodeType() == 0) {
							imgPath = "HW";
						}
					}
				}else{
					imgPath=image_name;
				}
				Channel channel = playStatus.getChannel();
				if (null != channel) {
					channel.setImagePath(imgPath);
					channel.setRecordFileName(record_name);
					channel.setRecordStartTime(start_time);
				}
		return true;
	}
	
	/**
	 * 
	* @Title: getRecordFileName  
	* @Description: 获取录像文件名 
	* @param @param curTime
	* @param @param hostName
	* @param @param channelName
	* @return String    返回类型  
	 */
	private String getRecordFileName(Client_DVR_TIME curTime, String hostName, String channelName) {
		// The Date constructor used here takes the year minus 1900 and a 0-based month, hence the
		// conversions from Client_DVR_TIME's full year and 1-based month. The result is
		// RECORDFILE_PATH + host-channel-yyyyMMddHHmmss.sdv.
		Date date = new Date(curTime.year-1900, curTime.month-1, curTime.day, 
				curTime.hour, curTime.minute, curTime.second);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		String str = sdf.format(date);
		
		StringBuffer sb = new StringBuffer(AppMacro.RECORDFILE_PATH);
		sb.append(hostName + "-" + channelName + "-" + str + ".sdv");
		return sb.toString();
	}
	
	/**
	 * 
	* @Title: getRecordFileImageName  
	* @Description: 获取录像文件的标志图片 
	* @param @param hostName
	* @param @param channelName
	* @return String    返回类型  
	 */
	private String getRecordFileImageName(String hostName, String channelName) 
	{
		// Uses the device clock at call time, not the record start time, and adds the suffix
		// "-r.jpg" under IMAGE_PATH.
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		String str = sdf.format(date);
		StringBuffer sb = new StringBuffer(AppMacro.IMAGE_PATH);
		sb.append(hostName + "-" + channelName + "-" + str + "-r" + ".jpg");
		return sb.toString();
	}

	/**
	 * Requires a playing entry. Opening sound first closes sound on every playing entry, this one
	 * included, so only one stream is heard. If closing fails, the flag stays true and the view is
	 * left unchanged.
	 */
	@Override
	public void onClickSound(boolean openSound, int index) {
		
		MobclickAgent.onEvent(this, "android_voice_btn_click", ViewMap.view(MfrmAlarmRemotePlayController.class));
		
		PlayStatus playStatus = playStatusMap.get(index);
		if (null == playStatus || (!playStatus.isPlay()) ) {
			L.e("playStatus == null || !playStatus.isPlay() ");
			return;
		}
		
		int playFd = getPlayFd(index);
		if (playFd == -1) {
			L.e("playFd == -1");
			return;
		}
		
		if (openSound) {
			// 打开声音
			PlayStatus ps = null;
			Iterator it = playStatusMap.keySet().iterator();
			while (it.hasNext()) {
				int key = (Integer)it.next();
				ps = playStatusMap.get(key);
				if (ps != null && ps.isPlay()) {
					BusinessController.getInstance().sdkRealplayCloseSound(ps.getPlayFd());
				}
			}
			
			int ret = BusinessController.getInstance().sdkHardplayControl(playFd, SDKMacro.PLAYER_OPEN_AUDIO, null, 0 ,null);
			if (0 != ret) {
				L.e("audio open failed");
				setSoundViewState(false);
				playStatus.setOpenSound(false);
			}else {
				// 成功
				setSoundViewState(true);
				playStatus.setOpenSound(true);
			}
		}else {
			// 关闭声音
			int ret = BusinessController.getInstance().sdkHardplayControl(playFd, SDKMacro.PLAYER_CLOSE_AUDIO, null, 0 , null);
			if (0 != ret) {
				L.e("audio close failed");
				playStatus.setOpenSound(true);
			}else {
				// 成功
				setSoundViewState(false);
				playStatus.setOpenSound(false);
			}
		}
	}

	/**
	 * Tears down the screen at an index from 0 to 15. It stops recording and sound, cancels
	 * pending file-list and template tasks, stops the player, resets the view and removes the
	 * entry.
	 */
	@Override
	public void onMoveUpDestroy(int index) {
		if (index < 0 || index >= 16) {
			L.e("index < 0 || index >= UIMacro.MAX_VIDEO_SCREEN_NUM index="+index);
			return;
		}
		resetViewBtnStatus(index);
		
		PlayStatus playStatus = playStatusMap.get(index);
		if(playStatus!=null){
		    long getHardPlayFileList = playStatus.getGetHardPlayFileListfd();
				if (getHardPlayFileList != -1) {
					BusinessController.getInstance().stopTaskEx(getHardPlayFileList);
					playStatus.setGetHardPlayFileListfd(-1);
				}
				
				int ptGetRectemplate = playStatus.getPtGetRecTemplateFd();
				if (ptGetRectemplate != -1) {
					BusinessController.getInstance().stopTaskEx(ptGetRectemplate);
					playStatus.setPtGetRecTemplateFd(-1);
				}
				
				if (playStatus.getPlayFd() != -1) {
					int playFd = playStatus.getPlayFd();
					int restult =sdkHardplayStop(playFd);
					// No toast when the start had already failed (code 3).
					if (restult != 0 && videoPlayStatus != 3) {
						L.e("sdkRealplayStop failed");
						T.showLong(this, getResources().getString(R.string.device_remoteplay_stop_playback_failed));
					}
				}
				playStatus.setStopPlay(0);
				playStatus.setPlay(false);
				playStatus.setPlayFd(-1);
				mfrmAlarmRemotePlayView.setMiddleRemotePlayView(playStatus.getStopPlay());
				mfrmAlarmRemotePlayView.setChannelViewState(playStatus.getHost(), playStatus.getChannel(), false);
		}
		
			mfrmAlarmRemotePlayView.updateState("");
			videoPlayStatus = noVideo;
		
		playStatusMap.remove(index);
		// The progress poll is cancelled only when no screen is left.
		if (playStatusMap.size() <= 0 && null != timer) {
			timer.cancel();
			timer = null;
		}
		mfrmAlarmRemotePlayView.initSeekBar(0);
	}

	@Override
	public void onClickBack() {
		// Pending timers are cancelled before finishing so that they do not fire on a closing
		// Activity.
		if (null != changeOrientationTimer){
			changeOrientationTimer.cancel();
			changeOrientationTimer = null;
		}
		if (null != startAlarmPlayBackTimer){
			startAlarmPlayBackTimer.cancel();
			startAlarmPlayBackTimer = null;
		}
		finish();
		overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
	}
	
	/**
	 * Toggles the bars for the current orientation; showing them also schedules an auto-hide after
	 * 5 s.
	 */
	@Override
	public void onClickScreen() {
		if (island) {
			// 横屏
			if (mfrmAlarmRemotePlayView.isLandTitleBottomOnShow()) {
				mfrmAlarmRemotePlayView.setLandTitleBottomOnShow(false);
			} else {
				mfrmAlarmRemotePlayView.setLandTitleBottomOnShow(true);
				setdelayTitleBottomLand();
			}
		}else {
			if (mfrmAlarmRemotePlayView.isPortTitleBottomOnShow()) {
				mfrmAlarmRemotePlayView.setPortTitleBottomOnShow(false);
			} else {
				mfrmAlarmRemotePlayView.setPortTitleBottomOnShow(true);
				setdelayTitleBottomPort();
			}
		}
	}
	
	/**
	 * Forces landscape; changeOrientationSet frees the sensor again after 2 s if auto-rotate is
	 * on.
	 */
	@Override
	public void onClickToLand() {
		MobclickAgent.onEvent(this, "android_rotate_btn_2land", ViewMap.view(MfrmAlarmRemotePlayController.class));
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		changeOrientationSet();
	}
	
	@Override
	public void onClickToPort() {
		MobclickAgent.onEvent(this, "android_rotate_btn_2port", ViewMap.view(MfrmAlarmRemotePlayController.class));
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		changeOrientationSet();
		
	}
	
	/**
	 * Ignored when the screen has no entry or the stream is unchanged; with no entry, host is
	 * null, so getStreamType is never called. Otherwise the screen is torn down, progress is reset
	 * and the window is rebuilt. startAlarmPlay then runs directly, without polling the login
	 * again.
	 */
	@Override
	public void onClickSettingStream(int index, SurfaceView surface, int stream) {
		
		MobclickAgent.onEvent(this, "android_quality_toggle_click", ViewMap.view(MfrmAlarmRemotePlayController.class));
		
			PlayStatus playStatus = playStatusMap.get(index);
			Host host = null;
			Channel channel = null;
			if (null != playStatus) {
				host = playStatus.getHost();
				channel = playStatus.getChannel();
			}
			if (null == host || null == channel || stream == playStatus.getStreamType()) {
				return;
			}
			if (stream == 0) {
				mfrmAlarmRemotePlayView.setStreamView(0, true);
			}else if(stream == 1) {
				mfrmAlarmRemotePlayView.setStreamView(1, true);
			}
			onMoveUpDestroy(index);
			progress = 0L;
			this.stream = stream;
			mfrmAlarmRemotePlayView.updateState(getResources().getString(R.string.device_remoteplay_start_playback));
			Calendar calendar = CommonUtil.calendarFromString(alarm.getDtTime());
			refreshAlarmFileTimeShaft(calendar);
			startAlarmPlay(stream);
	}
	
	/**
	 * Returns -1 when the screen has no entry.
	 */
	@Override
	public int getCurrentIndexStreamType(int index){
		PlayStatus status = playStatusMap.get(index);
		if (status == null) {
			L.e("playStatus == null");
			return -1;
		}else {
			return status.getStreamType();
		}
	}

	/**
	* @Title: setdelayTitleBottomPort  
	* @Description: 延迟隐藏底部标题栏竖屏 
	* @return void    返回类型  
	 */
	private void setdelayTitleBottomPort(){
		// Shares titleBottomTimer with the landscape version, so scheduling either one cancels the
		// other's pending hide. After 5 s, MyHandler hides the portrait bars.
		if (null != titleBottomTimer) {
			titleBottomTimer.cancel();
			titleBottomTimer = null;
		}
		
		titleBottomTimer = new Timer();
		TimerTask task = new TimerTask() {
			
			@Override
			public void run() {
				handler.sendEmptyMessage(WHAT_HIDE_TITLEBOTTOM_PORT);
			}
		};
		titleBottomTimer.schedule(task, 5000);
	}
	
	/**
	* @Title: setdelayTitleBottomLand  
	* @Description: 延迟隐藏底部标题栏横屏 
	* @return void    返回类型  
	 */
	private void setdelayTitleBottomLand(){
		// Landscape counterpart: after 5 s, MyHandler hides the landscape bars unless another call
		// replaces the timer first.
		if (null != titleBottomTimer) {
			titleBottomTimer.cancel();
			titleBottomTimer = null;
		}
		
		titleBottomTimer = new Timer();
		TimerTask task = new TimerTask() {
			
			@Override
			public void run() {
				handler.sendEmptyMessage(WHAT_HIDE_TITLEBOTTOM_LAND);
			}
		};
		titleBottomTimer.schedule(task, 5000);
	}
	
	/**
	 * Created in onCreateFunc and bound to that thread's looper. Timer tasks send it messages, so
	 * view updates happen on that thread.
	 */
	private class MyHandler extends Handler
	{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == MESS_UPDATE_PLAY_TIME) {//更新播放时间
				Calendar calendar = (Calendar) msg.obj;
				try {
					// Elapsed time is the player's time at second precision minus startTime,
					// clamped at 0, then turned into a percentage. If startTime is S and the
					// player reads S + 45,000 in a 60,000 ms window, progress is 75.
					long time = CommonUtil.dateToString(CommonUtil.CalendarToStringEx(calendar)) -  startTime;
					time = time > 0 ? time : 0;
					float f = (float)time / (float)timeLength * 100;
					progress = (long)f;
					// At 100% or more, recording on screen 0 is stopped, because the window has
					// been fully played.
					if (progress >= 100L) {
						PlayStatus playStatus = playStatusMap.get(0);
						if (null != playStatus && playStatus.isRecordStatus()) {
							stopRecord(0);
						}
					}
					mfrmAlarmRemotePlayView.updatePlayTime(timeLength, f, time);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			
			}else if (msg.what == MESS_REST_CONNECT_HOST_CHANNEL) {//断线重连后-播放
				resetStarttPlayAllVideo();
			
			}else if (msg.what == MESS_ALARM_PLAYBACK_SUCCESS) {
				// The argument is ignored; startAlarmPlay plays the stream field.
				startAlarmPlay(0);
				
			}else if (msg.what == MESS_ALARM_PLAYBACK_FAIL) {
				mfrmAlarmRemotePlayView.updateState(getResources().getString(R.string.device_videoplay_player_unline));
				videoPlayStatus = 4;
				mfrmAlarmRemotePlayView.setStreamView(stream, false);
				
			}else if (msg.what == MESS_LOGON_HOST_OVER_TIME) {//断线
				// The timeout message carries the RemotePlayInfo of the channel whose query timed
				// out.
				RemotePlayInfo remotePlayInfo = (RemotePlayInfo) msg.obj;
				if (null != remotePlayInfo) {
					mfrmAlarmRemotePlayView.updateState(getResources().getString(R.string.device_remoteplay_query_failed));
					videoPlayStatus = 5;
					mfrmAlarmRemotePlayView.setChannelViewState(remotePlayInfo.getHost(), remotePlayInfo.getChannel(), false);
				}
			}else if (msg.what == WHAT_HIDE_TITLEBOTTOM_PORT) {
				mfrmAlarmRemotePlayView.setPortTitleBottomOnShow(false);
			}else if (msg.what == WHAT_HIDE_TITLEBOTTOM_LAND) {
				mfrmAlarmRemotePlayView.setLandTitleBottomOnShow(false);
			}
		}
	}
	
	/**
	 * 
	* @Title: getLogonStatus  
	* @Description: 通过logonFd获取登陆状态 
	* @param @param logonFd
	* @return LogonStatus    返回类型  
	 */
	private LogonStatus getLogonStatus(int logonFd) {
		// Linear search of logonStatusMap by login descriptor; returns null for -1 or when no
		// entry matches.
		if (logonFd == -1) {
			L.e("logonFd == -1");
			return null;
		}
		LogonStatus logonStatus = null;
		Iterator it = logonStatusMap.keySet().iterator();
		while (it.hasNext()) {
			String key = (String) it.next();
			LogonStatus localLogonStatus = logonStatusMap.get(key);
			if (logonFd == localLogonStatus.getLogonFd()) {
				logonStatus = localLogonStatus;
				break;
			}
		}
		return logonStatus;
	}

	/**
	 * Cancels all timers and unregisters the receiver. Queued handler messages are dropped before
	 * teardown so that none run on the destroyed page.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (null != timer) {
			timer.cancel();
			timer = null;
		}
		
		//接收分享删除停止播放
		LocalBroadcastManager manager = LocalBroadcastManager.getInstance(InitApplication.getInstance());
		if (null != broadcastReceiver) {
			manager.unregisterReceiver(broadcastReceiver);
		}
		
		if (null != initHostTimer) {
			initHostTimer.cancel();
			initHostTimer = null;
		}
		if (null != tmrOnMoveUpInterval) {
			tmrOnMoveUpInterval.cancel();
			tmrOnMoveUpInterval = null;
		}
		if (null != startAlarmPlayBackTimer) {
			startAlarmPlayBackTimer.cancel();
			startAlarmPlayBackTimer = null;
		}
		handler.removeCallbacksAndMessages(null);
		// Tears down screen 0, which also stops its player and removes its entry. The loop below
		// only cancels file-list tasks of any other entries.
		onMoveUpDestroy(0);
		Iterator it = playStatusMap.keySet().iterator();
		PlayStatus localPlayStatus = null;
		while (it.hasNext()) {
			int key = (Integer) it.next();
			localPlayStatus = playStatusMap.get(key);
			if (localPlayStatus != null
					&& localPlayStatus.getGetHardPlayFileListfd() != -1) {
				BusinessController.getInstance().stopTaskEx(
						localPlayStatus.getGetHardPlayFileListfd());
				localPlayStatus.setGetHardPlayFileListfd(-1);
			}
		}
		
		if(null != mRotationObserver){
			mRotationObserver.stopObserver();
		}
	}
	
	/**
	 * 
	* @Title: resetStarttPlayAllVideo  
	* @Description: 重连后开启播放 
	* @return void    返回类型  
	 */
	private void resetStarttPlayAllVideo() {
		// Restarts playback on the focused screen after a reconnect. It needs a full entry whose
		// current time falls within a searched file range; otherwise it shows "no record" and sets
		// code 3.
		mfrmAlarmRemotePlayView.setButtonBackgroundStatusClose();
		if (null == playStatusMap) {
			L.e("playStatusMap == null");
			return;
		}
		
		if (null == mfrmAlarmRemotePlayView) {
			L.e("mfrmAlarmRemotePlayView == null");
			return;
		}
		
		int index = mfrmAlarmRemotePlayView.getScreenFocusIndex();
		if (index < 0) {
			return;
		}
		
		PlayStatus ps = playStatusMap.get(index);
		if (null != ps && null != ps.getHost() && null != ps.getChannel() 
				&& null != ps.getCurrentPlayTime() && null != ps.getSurface()) {
			if (!judgeTimes(ps.getCurrentPlayTime(), ps.getSearchFileTimeList())) {
				mfrmAlarmRemotePlayView.updateState(getResources().getString(R.string.pt_device_search_null));
				videoPlayStatus = 3;
				return;
			}
			if (startHardPlay(ps.getIndex(), ps.getHost(), ps.getChannel(), ps.getCurrentPlayTime(), 
					ps.getSurface(), ps.getStreamType(),decoderType)) {
				startUpdateProgressTimer();
			}
		}
	}
	
	/** 判断搜索到的时间是否包含当前文件时间 
	 * @param calendar	当前播放时间
	 * @param searchFileTimeList 搜索的集合
	 * @return true=有录像，false=没录像
	 */
	private boolean judgeTimes(Calendar calendar ,List<SearchFileTime> searchFileTimeList) {
		// Checks the ranges against a window of 2 hours (7,200,000 ms) either side of the play
		// time. A range counts only when its start or its end lies inside that window; an empty or
		// null list gives false.
		if (searchFileTimeList == null || searchFileTimeList.size() <= 0) {
			return false;
		}
		
		Calendar StartZone = Calendar.getInstance();
		Calendar ZoneEnd = Calendar.getInstance();
		StartZone.setTimeInMillis(calendar.getTimeInMillis() - 2*60*1000*60);
		ZoneEnd.setTimeInMillis(calendar.getTimeInMillis() + 2*60*1000*60);
		
		for (int i = 0; i < searchFileTimeList.size(); i++) {
			SearchFileTime time = searchFileTimeList.get(i);
			if (null == time) {
				continue;
			}
			if ((time.getStartTime().getTimeInMillis() >= StartZone.getTimeInMillis() &&
					time.getStartTime().getTimeInMillis() <= ZoneEnd.getTimeInMillis())
					|| 
					(time.getEndTime().getTimeInMillis() >= StartZone.getTimeInMillis() &&
							time.getEndTime().getTimeInMillis() <= ZoneEnd.getTimeInMillis())) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Handles the reply to a file-list query, matched to a screen by its task descriptor (the
	 * tag). An object reply is an error, where ret -2 shows "try later". An empty array, or no
	 * files left after size filtering, shows "no record".
	 */
	@Override
	public void MessageNotify(long tag, String result, int request, int errCode) {
		try {
			if (null == result || result.equals("")) {
				L.e("MessageNotify buf == null");
				return;
			}
			PlayStatus ps = getPlayStatusByGetFileListFd(tag);
			if (null != ps) {
				JSONTokener jsonTokener = new JSONTokener(result);
				Object object = jsonTokener.nextValue();
				if (object instanceof JSONObject) {
					int ret = ((JSONObject) object).getInt("ret");
					if (ret == -2) {
						// 服务器繁忙，请稍候再试
						mfrmAlarmRemotePlayView.updateState(getResources().getString(R.string.device_remoteplay_query_later));
						videoPlayStatus = 5;
					}
					return;
				}
				JSONArray jsonArray = new JSONArray(result);
				if (jsonArray.length() == 0) {
					mfrmAlarmRemotePlayView.updateState(getResources().getString(R.string.pt_device_search_null));
					videoPlayStatus = 5;
					return;
				}
				List<HardPlayFile> list = parseJsonToHardPlayFileList(jsonArray, ps);
				if (null == list || list.size() == 0) {
					mfrmAlarmRemotePlayView.updateState(getResources().getString(R.string.pt_device_search_null));
					videoPlayStatus = 5;
					return;
				}
				
				if (ps.getIndex() == curScreenIndex) {
					mfrmAlarmRemotePlayView.initSeekBar(0);	
				}
				
				// Records the searched range on the entry so that judgeTimes accepts later
				// reconnect restarts, then replaces any running player with a new one at the
				// entry's current time.
				SearchFileTime fileTime = new SearchFileTime();
				fileTime.setStartTime(ps.getFileStartTimeTem());
				fileTime.setEndTime(ps.getFileEndTimeTem());
				ps.getSearchFileTimeList().add(fileTime);
				
				if (ps.getPlayFd() != -1) {
					sdkHardplayStop(ps.getPlayFd());
				}
				if (startHardPlay(ps.getIndex(), ps.getHost(), ps.getChannel(), 
						ps.getCurrentPlayTime(), ps.getSurface(), ps.getStreamType(), decoderType)) {
					startUpdateProgressTimer();
				}
			}
		}catch (Exception e) {
			// Any parse or SDK exception shows "query failed" for the matching screen and sets
			// code 5.
			e.printStackTrace();
			PlayStatus playStatus = getPlayStatusByGetFileListFd(tag);
			if (null != playStatus) {
				mfrmAlarmRemotePlayView.updateState(getResources().getString(R.string.device_remoteplay_query_failed));
				videoPlayStatus = 5;
			}
		}
	}
	/**
	 * Applies the stored speed index once playback has started. DDNS connections and normal speed
	 * (index 4) are left unchanged. For example, index 6 gives 4, which is sent as PLAYER_FAST
	 * "4"; index 2 gives -4, sent as PLAYER_BACKWARD "4".
	 */
	private void setVideoBackOrFront(int index){
		PlayStatus playStatus = playStatusMap.get(index);
		if (null == playStatus || (!playStatus.isPlay())) {
			L.e("null == playStatus || !playStatus.isPlay()");
			return;
		}
		if(playStatus.getHost().getiCurConntype() == Enum.ConnType.DDNS.getValue()){
			return;
		}
		int playFd = getPlayFd(index);
		if (playFd == -1) {
			return;
		}
		int index1 = playStatus.getPlayRate();
		if (index1 == 4) {//行标4表示正常速率播放，所以不用调用设置倍数，直接播放
			return;
		}
		int playRate = playRateArray[index1];
		if (playRate < 0) {
			BusinessController.getInstance().sdkHardplayControl(playFd, SDKMacro.PLAYER_BACKWARD, String.valueOf(-playRate), 0, null);
			stepState = true;
		}else {
			BusinessController.getInstance().sdkHardplayControl(playFd, SDKMacro.PLAYER_FAST, String.valueOf(playRate), 0, null);
			stepState = true;
		}
	}
	
	/***********************************登录回调********************************************/
	@Override
	public void MainNotifyFun(int fd, int type, String strTag, int param4, Object obj) {
		// Dispatches SDK events by type code. fd is a login descriptor for the login events and a
		// player descriptor for the playback events.
		switch (type) {
		case 3:// 登录成功
			LogonStatus logonStatus = getLogonStatus(fd);
			if (null == logonStatus) {
				return;
			}
			logonStatus.setLogon(true);
			logonStatus.setPwdError(false);
			break;
		case 4:// 登录失败
		// Shares the handling of code 4.
		case 48:
			logonStatus = getLogonStatus(fd);
			if (null == logonStatus) {
				return;
			}
			logonStatus.setLogon(false);
			logonStatus.setPwdError(false);
			break;
		case 30:
			// 连接已满，请稍后重试！
			T.showShort(this, R.string.device_remoteplay_connect_full);
			break;
		case 41:// 回放成功
			PlayStatus playStatus = getPlayStatus(fd);
			// The player is confirmed here: the entry is marked playing and unpaused, the status
			// text is cleared, sound is opened and the stored speed is applied again.
			if (null != playStatus) {
				playStatus.setPlay(true);
				playStatus.setStopPlay(1);
				if (playStatus.getIndex() == mfrmAlarmRemotePlayView.getScreenFocusIndex()) {
					mfrmAlarmRemotePlayView.setButtonBackgroundStatusOpen();
				}
				isOpen = true;
				mfrmAlarmRemotePlayView.updateState("");
				onClickSound(true, playStatus.getIndex());
				setVideoBackOrFront(playStatus.getIndex());				
			}
			break;
		case 14:// 回放失败
			mfrmAlarmRemotePlayView.setButtonBackgroundStatusClose();
			playStatus = getPlayStatus(fd);
			if (null != playStatus) {
				sdkHardplayStop(playStatus.getPlayFd());
				playStatus.setPlay(false);
				mfrmAlarmRemotePlayView.updateState(getResources().getString(R.string.device_remoteplay_playback_failed));
			}
			break;
		case 63:
			//录像文件播放完
			if (null != timer) {
				timer.cancel();
				timer = null;
			}
			PlayStatus ps = playStatusMap.get(0);
			if (ps != null && ps.isRecordStatus()){
				stopRecord(0);
			}
			mfrmAlarmRemotePlayView.updatePlayTime(timeLength, 100, timeLength);
			break;
		case 57:// 回放文件不存在
			T.showShort(this, R.string.device_alarm_remote_play_file_not_exists);
			break;
		case 54://内存不足
			// The player reported by fd is restarted with software decoding; see changeSWVideo.
			changeSWVideo(fd);
			break;
		default:
			break;
		}
	}
	
	
	/** 切换到软解
	 * @param playFd
	 */
	private void changeSWVideo(int playFd) {
		// Restarts the screen that owns a player with decoder type 1, at the entry's stored time.
		// The decoderType field is not changed, so later starts still use it. palyStatus and
		// playStatus are the same entry, found by descriptor and by index.
		PlayStatus palyStatus = getPlayStatus(playFd);
		if(null == palyStatus){
			L.e("palyStatus == null");
			return ;
		}
		
		int index = palyStatus.getIndex();
		
		if (index < 0 || index >= 16) {
			L.e("index < 0 || index >= UIMacro.MAX_VIDEO_SCREEN_NUM index="+index);
			return;
		}
		resetViewBtnStatus(index);
		
		PlayStatus playStatus = playStatusMap.get(index);
		if(playStatus!=null){
			long getHardPlayFileList = playStatus.getGetHardPlayFileListfd();
			if (getHardPlayFileList != -1) {
				BusinessController.getInstance().stopTaskEx(getHardPlayFileList);
				playStatus.setGetHardPlayFileListfd(-1);
			}
			
			if (playStatus.getPlayFd() != -1) {
				sdkHardplayStop(playStatus.getPlayFd());
			}
			if (startHardPlay(palyStatus.getIndex(), palyStatus.getHost(), palyStatus.getChannel(), 
					palyStatus.getCurrentPlayTime(), palyStatus.getSurface(), palyStatus.getStreamType(), 1)) {
				startUpdateProgressTimer();
			}
		}
	}
	
	/**
	 * Resolves the alarm's host and channel: the first linked video channel if there is one,
	 * otherwise the alarm's own channel number. Playback starts pre-record seconds (or 30 s)
	 * before the alarm time. Any exception, such as a failed date parse, is printed and nothing
	 * starts.
	 */
	private void startAlarmPlay(int streamType){
		if(null != alarm){
			try {
				currentHost = LogonController.getInstance().getHostById(alarm.getStrHostId());
				int channelNum;
				if (0 == alarm.getArrayLinkVideo().size()) {
					channelNum = alarm.getiChannelNum();
				} else {
					channelNum = (Integer) alarm.getArrayLinkVideo().get(0);
				}
				List<Channel> channels = currentHost.getChannels();
				for (Channel channel : channels) {
					if (null == channel) {
						continue;
					}
					if (channel.getiNum() == channelNum) {
						currentChannel = channel;
						break;
					}
				}
				// currentChannel stays null until a channel of the host matches, and then the user
				// is told they lack access.
				if(null == currentChannel){
					T.showShort(InitApplication.getInstance(), R.string.no_authority);
					return;
				}
				Calendar calendar = Calendar.getInstance();
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				calendar.setTime(formatter.parse(alarm.getDtTime()));
				if (alarm.getPreRecordTime() > 0 && alarm.getPostRecordTime() > 0) {//预录时间>0 && 延录时间>0
					calendar.add(Calendar.SECOND, -alarm.getPreRecordTime());
				}else{
					calendar.add(Calendar.SECOND, -30);
				}
				streamType = stream;
				if (startHardPlayFromAlarm(curScreenIndex, currentHost, currentChannel, calendar, mfrmAlarmRemotePlayView.getCurSurfaceView(),streamType)) {
					startUpdateProgressTimer();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Follows the system auto-rotate setting. When it is turned on, the sensor drives orientation;
	 * when it is turned off, orientation is locked with NOSENSOR. It is registered in onResume and
	 * unregistered in onDestroy.
	 */
	private class RotationObserver extends ContentObserver {
		ContentResolver mResolver;

		public RotationObserver(Handler handler) {
			super(handler);
			mResolver = MfrmAlarmRemotePlayController.this
					.getContentResolver();
		}

		// 系统自动旋转设置改变时调用
		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			// 系统横竖屏开关是否开启
			if (ScreenUtils
					.isScreenAutoRotate(InitApplication.getInstance().getApplicationContext())) {
				MfrmAlarmRemotePlayController.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			}else {
				MfrmAlarmRemotePlayController.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
			}
		}

		public void startObserver() {
			mResolver.registerContentObserver(Settings.System
					.getUriFor(Settings.System.ACCELEROMETER_ROTATION), false,
					this);
		}

		public void stopObserver() {
			mResolver.unregisterContentObserver(this);
		}
	}
}
