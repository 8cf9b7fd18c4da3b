/*
 * Drives a playback screen for one shared channel. It takes a host ID, credentials, channel number
 * and an existing login handle from the intent, asks the device for recorded files in a four-hour
 * window around a chosen time, and starts time-based playback on the view's surface once the file
 * list arrives in MessageNotify. A single PlayStatus object holds the shared state: play handle,
 * file-query handle, month-query handle, searched windows and current position. Every SDK callback
 * is matched against those handles before it acts. Several java.util.Timer instances post messages
 * to InnerHandler to refresh the timeline every second, reconnect after a resume, hide the title
 * and bottom bars, and release a forced screen orientation, while recordDataMap caches which days
 * of a month have recordings.
 */
package com.mobile.device.share;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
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
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.macro.SDKMacro;
import com.mobile.common.po.Client_DVR_TIME;
import com.mobile.common.po.HardPlayInfo;
import com.mobile.common.po.RecordDaysConfig;
import com.mobile.common.po.RecordDaysInfo;
import com.mobile.common.util.CommonUtil;
import com.mobile.common.util.FileUtils;
import com.mobile.common.util.HwDecoderUtils;
import com.mobile.common.util.L;
import com.mobile.common.util.ScreenUtils;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.HardPlayFile;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.PlayStatus;
import com.mobile.common.vo.SearchFileTime;
import com.mobile.common.vo.SurfaceViewEx;
import com.mobile.common.vo.SystemConfig;
import com.mobile.common.vo.TimeShow;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.init.InitApplication;
import com.mobile.wiget.business.BusinessController;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Serves as the view's delegate and as the main notify listener of BusinessController. Play events
 * arrive in MainNotifyFun keyed by play handle, and file-list and record-day query results arrive
 * in MessageNotify keyed by task handle.
 */
public class MfrmPublicPlayBackController extends BaseController implements MfrmPublicPlayBackView.MfrmPublicPlayBackViewDelegate {
	// UI
	private MfrmPublicPlayBackView mfrmPublicPlayBackView;

	/**
	 * True while the landscape layout is shown. It is set only in onConfigurationChanged and
	 * decides which bar-hiding timer and message the touch and click handlers use.
	 */
	private boolean isLand = false;

	/**
	 * Channel last passed to onClickStartPlay. While it is null, getSelectMonthRecordStart clears
	 * the calendar marks and skips the month query.
	 */
	private Channel queryRecordChannel;
	/**
	 * Shared-channel description read from the intent. Its host ID and channel number build the
	 * Host, the Channel and every recordDataMap key, so onCreateFunc needs it to be non-null.
	 */
	private Public newPublic = null;
	/**
	 * The only playback state for the single surface. It is created in onCreateFunc and reused by
	 * every query, play and callback path.
	 */
	private PlayStatus playStatus = null;

	// 设置方向的定时器
	private Timer orientationTimer;

	// 标题栏和底部导航栏定时器
	private Timer titleBottomTimer;

	// 抓图提示音播放器
	MediaPlayer mediaAudioPlayer;

	// 隐藏导航栏
	private static final int WHAT_HIDE_TITLEBOTTOM_LAND = 101;

	/**
	 * Handler message that hides the portrait title and bottom bars. It is posted five seconds
	 * after setdelayTitleBottomPort runs.
	 */
	private static final int WHAT_HIDE_TITLEBOTTOM_PORT = 103;

	// 切换录像码流标示
	private int streamType;

	/**
	 * Passed to setStreamImg: true goes with streamType 0 and false with streamType 1.
	 */
	private boolean flag;

	// 播放视频标记
	private final int playVideo = 1;

	// 非播放视频标记
	private final int noVideo = 0;

	/**
	 * Built in onCreateFunc on the UI thread. Timer threads post to it so that view updates run on
	 * the main thread.
	 */
	private Handler handler;

	/**
	 * Message carrying a Calendar in obj for the timeline's current play position.
	 */
	private static final int MESS_UPDATE_PLAY_TIME = 0;

	/**
	 * Message that restarts playback from the saved PlayStatus after a resume.
	 */
	private static final int MESS_REST_CONNECT_HOST_CHANNEL = 1;

	/**
	 * One second in milliseconds. It is used as the reconnect delay, the timeline-drag debounce,
	 * and the first delay and period of the progress timer.
	 */
	private static final int TIMER_SECOND = 1000;

	/**
	 * Written to HardPlayInfo.m_iType so that playback is requested by a start and stop time
	 * rather than by file name.
	 */
	private static final int PLAYBACK_TYPE_TIME = 1;

	/**
	 * Progress timer that polls the SDK play time every second. It is cancelled when playback
	 * stops or while the timeline is being dragged.
	 */
	private Timer timer;

	/**
	 * Debounce timer for timeline moves. Each new move cancels it, so only a position held for one
	 * second starts playback.
	 */
	private Timer tmrOnMoveUpInterval;

	// 设备登录句柄
	private int logonFd = -1;

	// 由哪个动作引起的销毁
	private static final int SWITCH_FROM_ONPAUSE = 5;

	/**
	 * Set to SWITCH_FROM_ONPAUSE in onPause. onResume schedules a reconnect only in that case, and
	 * the reconnect task sets it back to -1.
	 */
	private int FROM_WHERE_SWITCH = -1;

	/**
	 * Refreshed from HwDecoderUtils on every onResume and passed to the SDK as both factory index
	 * and decode type. A value of 0 makes sdkHardplayStart hide and reshow the surface first.
	 */
	private int decoderType = 1;

	/**
	 * One-shot timer for the delayed reconnect. It is replaced on each schedule and cancelled in
	 * onDestroy.
	 */
	private Timer initHostTimer;

	/**
	 * Not assigned in this class, so it keeps its default 0. It is passed as the grid index of the
	 * single surface.
	 */
	private int index;

	/**
	 * Also never assigned here, so it stays 0. MessageNotify refreshes the timeline only when the
	 * saved PlayStatus index equals it.
	 */
	private int curScreenIndex;

	/**
	 * Month-map key whose presence means a record-day query for that month is in flight. Its value
	 * is the all-zero clearDayList.
	 */
	private static final String SERLECTING = "SERLECTING";

	/**
	 * Month-map key holding the day list returned by a successful record-day query.
	 */
	private static final String SERLECTING_SUCCESS = "SERLECTING_SUCCESS";

	/**
	 * Month last requested by getSelectMonthRecordStart. The failure branch of MessageNotify uses
	 * it with year to find the cache entry to clear.
	 */
	private int month = -1;

	private int year = -1;

	/**
	 * Watches the system auto-rotate setting. It is registered in onResume and unregistered in
	 * onDestroy.
	 */
	private RotationObserver mRotationObserver;

	/**
	 * Each key is host ID, channel number, year, month and stream type concatenated as strings
	 * with no separator. Each value maps SERLECTING or SERLECTING_SUCCESS to a day array.
	 */
	private Map<String, Map<String, int[]>> recordDataMap = new HashMap<String, Map<String, int[]>>(); // key为设备ID、通道号、年月和码流类型组合值，value记录该月的录像查询情况

	/**
	 * 32-element zero array stored under SERLECTING as a placeholder while a month query runs.
	 */
	private int[] clearDayList = new int[32];

	/**
	 * Read from the intent and used as the prefix of the record name that CatchPicture registers.
	 */
	private String shareName = "";

	@Override
	protected void getBundleData() {
		// onCreateFunc dereferences newPublic, and the Integer cast unboxes "logonFd", so both
		// extras must be present whenever a bundle is supplied.
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null && !"".equals(bundle)) {
			newPublic = (Public) bundle.getSerializable("newPublic");
			logonFd = (Integer) bundle.get("logonFd");
			shareName = bundle.getString("shareName");
		}
	}

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		// The layout must contain mfrmPublicPlayBackView, because every later view call goes
		// through this reference.
		setContentView(R.layout.activity_public_playback_controller);
		mfrmPublicPlayBackView = (MfrmPublicPlayBackView) findViewById(R.id.mfrmPublicPlayBackView);
		mfrmPublicPlayBackView.setDelegate(this);

		// Routes SDK play events to MainNotifyFun for this activity.
		BusinessController.getInstance().setMainNotifyListener(this);
		// Loads the capture click sound once so that playCatchPictureSound can restart it quickly.
		mediaAudioPlayer = MediaPlayer.create(this, R.raw.zhuatu);
		// The handler must exist before setdelayTitleBottomPort below schedules a task that posts
		// to it.
		handler = new InnerHandler();
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Sets the timeline scale unit to 300 (5 × 60).
		mfrmPublicPlayBackView.setTimeShaftScaleUnit(5 * 60);
		// Forces portrait. Two seconds later it hands orientation back to the sensor if
		// auto-rotate is on.
		setDelayOrientationPort();
		setdelayTitleBottomPort();
		// The current time is the starting reference; onClickStartPlay shifts this same Calendar
		// back one hour before searching.
		Calendar calendar = Calendar.getInstance();
		// Every screen opens on stream 0; onClickSettingStream toggles between 0 and 1 later.
		streamType = 0;
		flag = true;
		mfrmPublicPlayBackView.setStreamImg(flag);

		SurfaceView surface = mfrmPublicPlayBackView.getSurfaceView();

		// Builds the Host from the shared-channel fields. Only its ID is used directly by this
		// class, for capture names and cache keys.
		Host host = new Host();
		host.setStrId(newPublic.getHostId());
		host.setUsername(newPublic.getUserName());
		host.setPassword(newPublic.getPassword());

		// Only the channel number is set. The SDK calls add 1 to it, because device channels are
		// one-based.
		Channel channels = new Channel();
		channels.setiNum(newPublic.getChannelNum());
		playStatus = new PlayStatus();
		// Starts the first file search. Playback itself begins only when MessageNotify receives
		// the file list.
		onClickStartPlay(index, host, channels, surface, noVideo, calendar, streamType);
		// Created here with a handler on the UI thread, but it starts listening only in onResume.
		mRotationObserver = new RotationObserver(new Handler());

	}

	@Override
	protected void onPause() {
		// 标记由onPause引起的停止，恢复时重新播放
		FROM_WHERE_SWITCH = SWITCH_FROM_ONPAUSE;
		// Stops playback and saves its position into PlayStatus so that the reconnect in onResume
		// can continue from there.
		resetStoptPlayAllVideo(false);
		super.onPause();
		MobclickAgent.onPageEnd("公共视界-回放");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("公共视界-回放");
		MobclickAgent.onResume(this);
		// Re-read on each resume so that the reconnect uses the current decoder setting.
		decoderType = HwDecoderUtils.getCurrentDecoderType(this);

		// Refreshes the calendar's record-day marks for the month shown. On the first resume after
		// onCreateFunc, queryRecordChannel is already set.
		getSelectMonthRecordStart();

		// Reconnects only when this resume follows onPause, never on the first start. The
		// one-second delay goes through initDefaultHostChannelTimer and
		// MESS_REST_CONNECT_HOST_CHANNEL.
		if (FROM_WHERE_SWITCH == SWITCH_FROM_ONPAUSE) {
			mfrmPublicPlayBackView.setText(getResources().getString(R.string.device_videoplay_is_reconnect));
			initDefaultHostChannelTimer();
		}
		if (mRotationObserver != null) {
			mRotationObserver.startObserver();
		}
	}

	/**
	 * Marks the days with recordings for the month selected in the view. A successful cached
	 * result is shown at once. A month with an in-flight marker is only cleared. Otherwise any
	 * earlier month query is stopped and a new GET_VIDEO_RECORD_FILE query is started, whose
	 * answer MessageNotify matches through getGetSelectMonthRecordfd. The selected month and year
	 * are saved first, even when a guard returns early.
	 */
	private void getSelectMonthRecordStart() {
		int myselectedMonth = mfrmPublicPlayBackView.getCurrentSelectMonth();
		int myselectedYear = mfrmPublicPlayBackView.getCureentSelectYear();
		month = myselectedMonth;
		year = myselectedYear;
		if (playStatus == null) {
			L.e("playStatus == null");
			mfrmPublicPlayBackView.clearSelectDayByRecord();
			return;
		}
		if (queryRecordChannel == null) {
			L.e("queryRecordChannel == null");
			mfrmPublicPlayBackView.clearSelectDayByRecord();
			return;
		}
		// Without a login handle, no query can be made and the calendar is left as it is.
		if (logonFd == -1) {
			return;
		}
		// Must match the key built in MessageNotify, or a cached result would never be found.
		String keys = newPublic.getHostId() + newPublic.getChannelNum() + myselectedYear + myselectedMonth + playStatus.getStreamType();
		if (recordDataMap != null && recordDataMap.size() > 0) {
			Map<String, int[]> monthMap = recordDataMap.get(keys);
			// An existing but empty map, which is what a failed query leaves behind, falls to the
			// outer else branch and triggers a fresh query.
			if (monthMap != null && monthMap.size() >= 1) {
				if (monthMap.get(SERLECTING_SUCCESS) != null) {
					mfrmPublicPlayBackView.setSelectedDayByRecord(monthMap.get(SERLECTING_SUCCESS));
					return;
				} else {
					mfrmPublicPlayBackView.clearSelectDayByRecord();
					if (monthMap.get(SERLECTING) != null) {
						mfrmPublicPlayBackView.clearSelectDayByRecord();
						return;
					} else {
						// Records that a query is now in flight, so repeated month changes do not
						// start a second query for the same key.
						monthMap.put(SERLECTING, clearDayList);
					}
				}
			} else {
				mfrmPublicPlayBackView.clearSelectDayByRecord();

			}
		}
		// Only one month query is kept alive; its handle replaces the previous one, so late
		// answers for an older month are not matched to playStatus.
		if (playStatus.getGetSelectMonthRecordfd() != -1) {
			BusinessController.getInstance().stopTask(playStatus.getGetSelectMonthRecordfd());
			playStatus.setGetSelectMonthRecordfd(-1);
		}
		RecordDaysConfig config = new RecordDaysConfig();
		config.chan_type = playStatus.getStreamType();
		// Device channels are one-based here, so channel number 0 is sent as 1.
		config.channel = queryRecordChannel.getiNum() + 1;
		config.file_type = 1;
		config.record_type = 0;
		config.count = 1;
		// Asks for exactly one month: count 1 and a single RecordDaysInfo for the selected year
		// and month.
		config.recordDaysInfos = new RecordDaysInfo[1];
		config.recordDaysInfos[0] = new RecordDaysInfo();
		config.recordDaysInfos[0].year = myselectedYear;
		config.recordDaysInfos[0].month = myselectedMonth;
		// The answer arrives in MessageNotify. There it is told apart from a file-list answer
		// because its fd equals getGetSelectMonthRecordfd.
		long fd = BusinessController.getInstance().sdkGetConfigEx(logonFd, queryRecordChannel.getiNum(), SDKMacro.GET_VIDEO_RECORD_FILE, config, messageCallBack);
		playStatus.setGetSelectMonthRecordfd(fd);
		if (playStatus.getGetSelectMonthRecordfd() == -1) {
			return;
		}
		// A start failure is only logged; the handle stays saved and is stopped by the next query.
		if (BusinessController.getInstance().startTask(playStatus.getGetSelectMonthRecordfd()) != 0) {
			L.e("!startTask");
		}
	}

	/**
	 * 延时1秒后重新开始播放
	 */
	private void initDefaultHostChannelTimer() {
		// Cancels any pending reconnect, so two quick resumes schedule only one restart.
		if (initHostTimer != null) {
			initHostTimer.cancel();
			initHostTimer = null;
		}
		initHostTimer = new Timer();
		TimerTask tt = new TimerTask() {

			// Runs on the timer thread, so the restart is handed to the UI-thread handler instead
			// of being called directly.
			public void run() {
				Message msg = new Message();
				msg.what = MESS_REST_CONNECT_HOST_CHANNEL;
				handler.sendMessage(msg);
				// 设置为默认值
				FROM_WHERE_SWITCH = -1;
			}
		};
		initHostTimer.schedule(tt, TIMER_SECOND);
	}

	/**
	 * Stops the progress timer and any running playback and saves a resume position in PlayStatus.
	 * With no play handle, the position is the timeline's current time. Otherwise the SDK's play
	 * time is read before the handle is cleared.
	 */
	private void resetStoptPlayAllVideo(boolean isNeedUmeng) {
		// 取消定时器
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (playStatus.getPlayFd() == -1) {
			Calendar time = Calendar.getInstance();
			time = mfrmPublicPlayBackView.getCurTimeShaftTime();

			playStatus.setCurrentPlayTime(time);
		} else {
			// Closes sound while the play handle is still valid, because onClickSound needs
			// getPlayFd to be set.
			resetViewBtnStatus(0, isNeedUmeng);
			sdkHardplayStop(playStatus.getPlayFd());
			mfrmPublicPlayBackView.setText("");
			int[] outValue = new int[1];
			// Asks the player for its current play time in seconds. The value is read after
			// sdkHardplayStop, and failure or 0 falls back to the timeline.
			int ret = BusinessController.getInstance().sdkHardplayControl(playStatus.getPlayFd(), SDKMacro.HARD_PLAYER_BY_TIME_PLAY_TIME_EX, null, 0, outValue);
			Calendar time = Calendar.getInstance();
			if (ret != -1 && outValue[0] != 0) {
				Date now = new Date();
				TimeZone defaultZone = TimeZone.getDefault();
				TimeZone gmtZone = TimeZone.getTimeZone("GMT0");

				// The device time is turned into epoch seconds by subtracting the local zone's
				// offset, because the GMT0 offset is 0. For example, at UTC+8 the difference is
				// 28,800,000 ms, so a reported 1,000,000 becomes 1,000,000 − 28,800 = 971,200
				// seconds.
				int diffOfDST = defaultZone.getOffset(now.getTime()) - gmtZone.getOffset(now.getTime());
				ret = (int) (outValue[0] - diffOfDST / 1000);
				now.setTime((long) (ret) * 1000);
				time.setTime(now);
			} else {
				time = mfrmPublicPlayBackView.getCurTimeShaftTime();
			}
			playStatus.setCurrentPlayTime(time);
			// Clearing the handle makes getPlayFd return -1, so stale events for the old handle no
			// longer match in getPlayStatus.
			playStatus.setPlayFd(-1);
			playStatus.setPlay(false);
			playStatus.setStopPlay(0);
		}

	}

	/**
	 * Restarts playback from the saved host, channel, time and surface. Nothing is done if any of
	 * them is missing. If no searched window lies near the saved time, the "no records" text is
	 * shown instead. It is called by the reconnect message and by events 53 and 54.
	 */
	private void resetStarttPlayVideo(int decoderType) {
		if (playStatus == null || playStatus.getHost() == null || playStatus.getChannel() == null || playStatus.getCurrentPlayTime() == null || playStatus.getSurface() == null) {
			return;
		}
		boolean ret = judgeTimes(playStatus.getCurrentPlayTime(), playStatus.getSearchFileTimeList());
		if (!ret) {
			mfrmPublicPlayBackView.setText(getResources().getString(R.string.device_remoteplay_query_null));
		} else {
			ret = startHardPlay(playStatus.getIndex(), playStatus.getHost(), playStatus.getChannel(), playStatus.getCurrentPlayTime(), playStatus.getSurface(), playStatus.getStreamType(), decoderType);
			if (ret) {
				startUpdateProgressTimer();
			}
		}
	}

	/**
	 * Returns true when any searched window starts or ends within two hours of the given time,
	 * both bounds inclusive. Example: for 10:00 the range is 08:00–12:00, so a window 07:00–11:00
	 * matches by its end, while 05:00–07:30 does not match.
	 */
	private boolean judgeTimes(Calendar calendar, List<SearchFileTime> searchFileTimeList) {
		boolean ret = false;
		if (searchFileTimeList != null && searchFileTimeList.size() > 0) {
			Calendar preCal = Calendar.getInstance();
			Calendar nextCal = Calendar.getInstance();
			preCal.setTimeInMillis(calendar.getTimeInMillis() - 2 * 60 * 60 * 1000);
			nextCal.setTimeInMillis(calendar.getTimeInMillis() + 2 * 60 * 60 * 1000);
			for (int i = 0; i < searchFileTimeList.size(); i++) {
				SearchFileTime searchFileTime = searchFileTimeList.get(i);
				if (searchFileTime != null && ((searchFileTime.getStartTime().getTimeInMillis() >= preCal.getTimeInMillis() && searchFileTime.getStartTime().getTimeInMillis() <= nextCal.getTimeInMillis())
						|| (searchFileTime.getEndTime().getTimeInMillis() >= preCal.getTimeInMillis() && searchFileTime.getEndTime().getTimeInMillis() <= nextCal.getTimeInMillis()))) {
					ret = true;
					return ret;
				}
			}
		}
		return ret;
	}

	/**
	 * 播放视频的方法实现
	 * 
	 * @param index
	 * @param host
	 * @param channel
	 * @param surface
	 * @param type
	 * @param time
	 * @param streamType
	 */
	private void onClickStartPlay(int index, Host host, Channel channel, SurfaceView surface, int type, Calendar time, int streamType) {

		// Analytics event for the play action.
		MobclickAgent.onEvent(this, "android_play_btn_click", ViewMap.view(MfrmPublicPlayBackController.class));
		if (channel == null) {
			L.e("channel == null");
			return;
		}
		if (host == null) {
			L.e("host == null");
			return;
		}

		if (surface == null) {
			L.e("surface == null");
			return;
		}
		// Saved so that getSelectMonthRecordStart can query record days for this channel.
		queryRecordChannel = channel;

		// 先停止播放，再发起查询。
		onMoveUpDestroy(index, true);
		// Moves the caller's Calendar back one hour in place. Called at 12:00, it makes playback
		// target 11:00, and the search below covers 09:00–13:00.
		time.setTimeInMillis(time.getTimeInMillis() - 1 * 60 * 60 * 1000);
		searchPlaybackFileList(index, host, channel, surface, time, streamType);
	}

	/**
	 * 获取时间，查询文件
	 * 
	 * @param toIndex
	 * @param host
	 * @param channel
	 * @param surface
	 * @param time
	 * @param streamType
	 */
	private void searchPlaybackFileList(int toIndex, Host host, Channel channel, SurfaceView surface, Calendar time, int streamType) {
		if (channel == null) {
			L.e("channel == null");
			return;
		}
		if (host == null) {
			L.e("host == null");
			return;
		}
		if (surface == null) {
			L.e("surface == null");
			return;
		}

		// Builds the query window as the time ±2 hours. Calendar months are zero-based, so 1 is
		// added for the device time fields.
		Client_DVR_TIME startTime = new Client_DVR_TIME();
		Client_DVR_TIME stopTime = new Client_DVR_TIME();

		Calendar calTem = Calendar.getInstance();
		calTem.setTimeInMillis(time.getTimeInMillis() - 2 * 60 * 60 * 1000);
		startTime.day = (calTem.get(Calendar.DATE));
		startTime.month = (calTem.get(Calendar.MONTH) + 1);
		startTime.year = (calTem.get(Calendar.YEAR));
		startTime.hour = (calTem.get(Calendar.HOUR_OF_DAY));
		startTime.minute = (calTem.get(Calendar.MINUTE));
		startTime.second = (calTem.get(Calendar.SECOND));

		calTem.setTimeInMillis(time.getTimeInMillis() + 2 * 60 * 60 * 1000);
		stopTime.day = (calTem.get(Calendar.DATE));
		stopTime.month = (calTem.get(Calendar.MONTH) + 1);
		stopTime.year = (calTem.get(Calendar.YEAR));
		stopTime.hour = (calTem.get(Calendar.HOUR_OF_DAY));
		stopTime.minute = (calTem.get(Calendar.MINUTE));
		stopTime.second = (calTem.get(Calendar.SECOND));

		mfrmPublicPlayBackView.setText(getResources().getString(R.string.device_videoplay_player_search_file));
		// Starts the asynchronous query. On success the list arrives in MessageNotify and playback
		// starts there.
		long getHardPlayFileListfd = getPlaybackFileList(toIndex, startTime, stopTime, host, channel, streamType);
		if (getHardPlayFileListfd == -1) {
			mfrmPublicPlayBackView.setText(getResources().getString(R.string.device_remoteplay_query_failed));
			return;
		}
		// Created lazily because this method is also reached after state resets.
		if (playStatus == null) {
			playStatus = new PlayStatus();
		}
		// The window is kept as Calendars so that MessageNotify can add it to the searched-window
		// list once files arrive.
		playStatus.setFileStartTimeTem(CommonUtil.calendarFromString(startTime.client_DVR_TIME_To_String()));
		playStatus.setFileEndTimeTem(CommonUtil.calendarFromString(stopTime.client_DVR_TIME_To_String()));

		// This handle is how getPlayStatusByGetFileListFd recognizes the answer to this query.
		playStatus.setGetHardPlayFileListfd(getHardPlayFileListfd);
		playStatus.setHost(host);
		playStatus.setChannel(channel);
		playStatus.setIndex(toIndex);
		playStatus.setSurface(surface);
		playStatus.setStreamType(streamType);
		// Stores the Calendar object itself, not a copy.
		playStatus.setCurrentPlayTime(time);

	}

	/**
	 * 获取回放文件列表
	 *
	 */
	private long getPlaybackFileList(int playfdIndex, Client_DVR_TIME fromTm, Client_DVR_TIME toTm, Host host, Channel channel, int streamType) {
		if (host == null) {
			L.e("host == null");
			return -1;
		}
		// 先停止上一次连接
		if (playStatus != null) {
			// Stops the previous file query so that only the newest handle can match an answer.
			long getHardPlayFileListfd = playStatus.getGetHardPlayFileListfd();
			if (getHardPlayFileListfd != -1) {
				BusinessController.getInstance().stopTaskEx(getHardPlayFileListfd);
				playStatus.setGetHardPlayFileListfd(-1);
			}
		}

		if (logonFd == -1) {
			mfrmPublicPlayBackView.setText(getResources().getString(R.string.device_videoplay_player_unline));
			return -1;
		}
		int mLoginId = logonFd;

		// One-based channel. For stream 1 the low 16 bits are kept and bit 16 is set, so channel 0
		// becomes 1 and then 0x10001 (65537).
		int channelIndex = channel.getiNum() + 1;
		if (streamType == 1) {
			channelIndex = channelIndex & 0xffff | 0x10000;
		}

		L.i("buss_sdk_find_file start_time=" + fromTm.client_DVR_TIME_To_String() + " stop_time=" + toTm.client_DVR_TIME_To_String());
		// Results are delivered to messageCallBack and end up in MessageNotify.
		long getHardPlayFileListfd = BusinessController.getInstance().sdkFindFile(mLoginId, channelIndex, 0, null, fromTm, toTm, messageCallBack);
		if (getHardPlayFileListfd == -1) {
			return -1;
		}
		if (BusinessController.getInstance().startTask(getHardPlayFileListfd) != 0) {
			L.e("startTask ! 0");
			return -1;
		}

		return getHardPlayFileListfd;
	}

	/**
	 * Turns off sound that is open before playback changes, so the open-sound flag does not carry
	 * over to the next stream.
	 */
	private void resetViewBtnStatus(int playfdIndex, boolean isNeedUmeng) {

		if (playStatus == null) {
			L.e("playStatus == null");
			return;
		}
		if (playStatus.isOpenSound()) {
			onClickSound(false, playfdIndex, isNeedUmeng);
		}
	}

	/**
	 * 停止当前播放并清空时间轴
	 * 
	 * @param playfdIndex
	 */
	public void onMoveUpDestroy(int playfdIndex, boolean isNeedUmeng) {
		// Sound is closed first because it needs the current play handle.
		resetViewBtnStatus(playfdIndex, isNeedUmeng);
		int playfd = getPlayFd();

		if (playfd != -1) {
			// The searched windows are cleared together with the handle, so the next play always
			// searches again.
			sdkHardplayStop(playfd);
			playStatus.setStopPlay(0);
			playStatus.setPlayFd(-1);
			playStatus.setPlay(false);
			playStatus.setSearchFileTimeList(new ArrayList<SearchFileTime>());
			mfrmPublicPlayBackView.setText("");
		}
		// Passing nulls clears the timeline whether or not anything was playing.
		mfrmPublicPlayBackView.refreshTimeShaft(null, null);

	}

	private int getPlayFd() {
		if (playStatus == null) {
			return -1;
		}
		return playStatus.getPlayFd();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Cancelled here because each branch below reschedules the matching bar-hiding timer.
		if (titleBottomTimer != null) {
			titleBottomTimer.cancel();
			titleBottomTimer = null;
		}
		// The landscape branch also runs when the screen is wider than it is tall, whatever
		// orientation the configuration reports.
		if (newConfig.orientation == Configuration.ORIENTATION_UNDEFINED || newConfig.orientation == ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE || ScreenUtils.getScreenWidth(this) > ScreenUtils.getScreenHeight(this)) {
			// 横屏
			mfrmPublicPlayBackView.toLand();
			toggleFullscreen(true);
			isLand = true;
			setdelayTitleBottomLand();
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			// 竖屏
			mfrmPublicPlayBackView.toPort();
			toggleFullscreen(false);
			isLand = false;
			setdelayTitleBottomPort();
		}
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Adds or removes FLAG_FULLSCREEN on the window attributes and applies them again.
	 */
	private void toggleFullscreen(boolean fullscreen) {
		WindowManager.LayoutParams attrs = getWindow().getAttributes();
		if (fullscreen) {
			attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		} else {
			attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		getWindow().setAttributes(attrs);
	}

	/**
	 * Hides the portrait bars five seconds from now. An earlier pending hide is cancelled first,
	 * so touching again restarts the count.
	 */
	private void setdelayTitleBottomPort() {

		if (titleBottomTimer != null) {
			titleBottomTimer.cancel();
			titleBottomTimer = null;

		}
		titleBottomTimer = new Timer();
		titleBottomTimer.schedule(new TimerTask() {

			@Override
			public void run() {
				handler.sendEmptyMessage(WHAT_HIDE_TITLEBOTTOM_PORT);
			}
		}, 5000);
	}

	/**
	 * Returns the state only when the callback handle equals the current play handle. Events from
	 * a handle that was already stopped are ignored.
	 */
	private PlayStatus getPlayStatus(int playfd) {
		if (playfd == -1) {
			L.e("playFd == -1");
			return null;
		}
		if (playfd != playStatus.getPlayFd()) {
			return null;
		}
		return playStatus;
	}

	@Override
	public void MainNotifyFun(int arg0, int eventType, String jsonStr, int arg3, Object obj) {
		// For these event types, arg0 carries the play handle that getPlayStatus checks.
		switch (eventType) {
		// Events 53 and 54 restart playback from the saved state with decoder type 1.
		case 53:
		case 54:
			resetStarttPlayVideo(1);
			break;

		case 30:
			// 连接数已满
			com.mobile.common.util.T.showShort(this, R.string.device_remoteplay_connect_full);
			break;
		case 14:
			// 回放失败
			PlayStatus playstatus = getPlayStatus(arg0);
			if (playstatus != null) {
				playstatus.setPlay(false);
				mfrmPublicPlayBackView.setText(getResources().getString(R.string.device_remoteplay_playback_failed));
			}
			break;
		case 41:
			// 播放成功
			PlayStatus playStatus = getPlayStatus(arg0);
			if (playStatus != null) {
				playStatus.setPlay(true);
				playStatus.setStopPlay(1);
				mfrmPublicPlayBackView.setText("");
				// Opens sound automatically once playback starts, going through the same checks as
				// a user click.
				onClickSound(true, 0, true);
				mfrmPublicPlayBackView.setCapPicImage(true);
				mfrmPublicPlayBackView.setButtonsClickAble();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Matches a MessageNotify answer to the current file-list query. An older query's handle
	 * yields null.
	 */
	private PlayStatus getPlayStatusByGetFileListFd(long getHardPlayFileListfd) {
		if (getHardPlayFileListfd == -1) {
			return null;
		}
		if (getHardPlayFileListfd != playStatus.getGetHardPlayFileListfd()) {
			return null;
		}
		return playStatus;
	}

	/**
	 * Appends the parsed files to playStatus's own file list and returns that same list, so files
	 * from successive queries accumulate. The list is then sorted newest first. An entry missing a
	 * field throws and ends the loop, but files added before it are kept.
	 */
	private List<HardPlayFile> parseJsonToHardPlayFileList(JSONArray multipleData, PlayStatus playStatus) {
		if (playStatus == null) {
			L.e("playStatus == null");
			return null;
		}
		List<HardPlayFile> fileList = playStatus.getAllHardPlayFiles();
		try {
			for (int i = 0; i < multipleData.length(); i++) {
				HardPlayFile hpf = new HardPlayFile();
				JSONObject nObj = multipleData.optJSONObject(i);
				// Size is read first so that the small-file filter runs before the other fields
				// are parsed.
				hpf.setM_iSize(nObj.getInt("size"));
				// 过滤掉小于50KB的视频文件
				if (nObj.optInt("result_simple") == 0 && hpf.getM_iSize() < 50 * 1024) {
					continue;
				}
				hpf.setM_strfilename(nObj.getString("filename"));
				hpf.setM_iType(nObj.getInt("filetype"));
				hpf.setM_iChannel(nObj.getInt("ch"));

				// "starttime" and "endtime" must hold a date and a time separated by a space,
				// because the comparator rebuilds them for Timestamp.valueOf, which needs
				// yyyy-mm-dd hh:mm:ss.
				String[] start = nObj.getString("starttime").toString().split("\\ ");
				hpf.setM_strStartDate(start[0]);
				hpf.setM_strStartTime(start[1]);
				String[] stop = nObj.getString("endtime").toString().split("\\ ");
				hpf.setM_strStopDate(stop[0]);
				hpf.setM_strStopTime(stop[1]);
				fileList.add(hpf);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 对文件列表进行排序
		Collections.sort(playStatus.getAllHardPlayFiles(), new Comparator<HardPlayFile>() {
			@Override
			public int compare(HardPlayFile file1, HardPlayFile file2) {
				// 升序 file1-file2
				// 降序 file2-file1
				String sOne = file1.m_strStartDate + " " + file1.m_strStartTime;
				String sTwo = file2.m_strStartDate + " " + file2.m_strStartTime;
				Timestamp tOne = Timestamp.valueOf(sOne);
				Timestamp tTwo = Timestamp.valueOf(sTwo);
				// Comparing the second argument to the first gives descending order, so the latest
				// start comes first.
				return tTwo.compareTo(tOne);
			}
		});
		return fileList;
	}

	/**
	 * 创建录像后直接播放
	 * 
	 */
	private boolean startHardPlay(int playfdIndex, Host host, Channel channel, Calendar startTime, SurfaceView surface, int streamType, int decodeType) {
		// Starts time-range playback from startTime for four hours. It stores the result in
		// playStatus and returns true only when the SDK gave a handle.
		if (host == null) {
			L.e("host == null");
			return false;
		}
		if (channel == null) {
			L.e("channel == null");
			return false;
		}
		if (logonFd == -1) {
			L.e("logonFd == -1");
			mfrmPublicPlayBackView.setText(getResources().getString(R.string.device_videoplay_player_unline));
			return false;
		}

		Calendar endCal = Calendar.getInstance();
		// A start of 11:00 gives an end of 15:00.
		endCal.setTimeInMillis(startTime.getTimeInMillis() + 4 * 60 * 60 * 1000);

		int playFd = sdkHardplayStart(playfdIndex, logonFd, channel, streamType, startTime, endCal, surface, decodeType);
		boolean ret = false;

		if (playFd == -1) {
			mfrmPublicPlayBackView.setText(getResources().getString(R.string.device_remoteplay_start_playback_failed));
		} else {
			mfrmPublicPlayBackView.setText(getResources().getString(R.string.device_videoplay_loading));
			ret = true;
		}
		// Stored even when it is -1, so getPlayFd then reports that nothing is playing.
		playStatus.setPlayFd(playFd);
		playStatus.setHost(host);
		playStatus.setChannel(channel);
		playStatus.setIndex(playfdIndex);
		playStatus.setSurface(surface);

		return ret;
	}

	private int sdkHardplayStart(int gridIndex, int mLoginId, Channel channel, int streamType, Calendar startCal, Calendar stopCal, SurfaceView surface, int factory_index) {
		if (surface == null) {
			L.e("surface == null");
			return -1;
		}
		if (startCal == null) {
			Log.e("TAG", "startTime == null");
			return -1;
		}
		if (stopCal == null) {
			Log.e("TAG", "endTime == null");
			return -1;
		}
		// With decoder 0, the SurfaceView is hidden and shown again, which makes Android destroy
		// and recreate its surface before playback.
		if (factory_index == 0) {
			if (surface.getVisibility() != View.GONE) {
				surface.setVisibility(View.GONE);
			}
			if (surface.getVisibility() != View.VISIBLE) {
				surface.setVisibility(View.VISIBLE);
			}
		}
		HardPlayInfo hardPlayInfo = new HardPlayInfo();
		hardPlayInfo.filename = "";
		hardPlayInfo.factory_index = factory_index;
		// One-based channel, as in the file and month queries.
		hardPlayInfo.m_iChannel = channel.getiNum() + 1;
		hardPlayInfo.m_iDecodeType = factory_index;

		// The Calendars are formatted in the default time zone and passed to Client_DVR_TIME as
		// strings.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String start0 = format.format(startCal.getTime());
		String stop0 = format.format(stopCal.getTime());
		Client_DVR_TIME starttime = new Client_DVR_TIME(start0);
		Client_DVR_TIME endtime = new Client_DVR_TIME(stop0);

		hardPlayInfo.m_iStarttime = starttime;
		hardPlayInfo.m_iStoptime = endtime;

		hardPlayInfo.m_iType = PLAYBACK_TYPE_TIME;
		hardPlayInfo.m_iAlarmType = 0;
		hardPlayInfo.m_iVideoQuality = 0;
		hardPlayInfo.m_iRetransmit = 0;
		hardPlayInfo.m_iStreamType = streamType;
		// Falls back to an empty device ID when the channel carries no host.
		if (channel.getHost() != null && channel.getHost().getStrId() != null) {
			hardPlayInfo.deviceId = channel.getHost().getStrId();
		} else {
			hardPlayInfo.deviceId = "";
		}

		L.i("starTime=" + starttime.client_DVR_TIME_To_String() + " stopTime=" + endtime.client_DVR_TIME_To_String());

		int hardPlayfd = BusinessController.getInstance().sdkHardplayStart(mLoginId, hardPlayInfo, surface);
		return hardPlayfd;

	}

	/**
	 * Replaces any running progress timer. After one second, and every second after that, the new
	 * timer reads the play time from the SDK, converts it as resetStoptPlayAllVideo does, and
	 * posts it to update the timeline.
	 */
	private void startUpdateProgressTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		timer = new Timer();
		TimerTask tt = new TimerTask() {

			@Override
			public void run() {
				int playfd = getPlayFd();
				// With no playback, this tick does nothing, but the timer keeps running until it
				// is cancelled.
				if (playfd == -1) {
					L.e("playfd == -1");
					return;
				}
				int[] outValue = new int[1];
				int ret = BusinessController.getInstance().sdkHardplayControl(playfd, SDKMacro.HARD_PLAYER_BY_TIME_PLAY_TIME_EX, null, 0, outValue);

				// A failed call or a zero time skips this tick rather than moving the timeline to
				// the epoch.
				if (ret == -1 || outValue[0] == 0) {
					L.e("error ret = " + ret + " outValue=" + outValue[0]);
					return;
				}
				Date now = new Date();
				TimeZone defaultZone = TimeZone.getDefault();
				TimeZone gmtZone = TimeZone.getTimeZone("GMT0");

				int diffOfDST = defaultZone.getOffset(now.getTime()) - gmtZone.getOffset(now.getTime());
				ret = (int) (outValue[0] - diffOfDST / 1000);
				Calendar retTime = Calendar.getInstance();
				Date now2 = new Date();
				now2.setTime((long) (ret) * 1000);
				retTime.setTime(now2);

				Message msg = new Message();
				msg.what = MESS_UPDATE_PLAY_TIME;
				msg.obj = retTime;
				if (handler != null) {
					handler.sendMessage(msg);
				} else {
					L.e("handler = null");
				}

			}
		};
		timer.schedule(tt, TIMER_SECOND, TIMER_SECOND);

	}

	@Override
	public void MessageNotify(long fd, String jsonData, int arg2, int arg3) {
		try {
			if (jsonData == null || jsonData.equals("")) {
				return;
			}

			PlayStatus playStatus = getPlayStatusByGetFileListFd(fd);
			if (playStatus != null) {
				// 1.进行对象解析，判断解析正确与否
				Object jsonObj = new JSONTokener(jsonData).nextValue();
				if (jsonObj instanceof JSONObject) {
					JSONObject jo = (JSONObject) jsonObj;
					int ret = jo.getInt("ret");
					// A ret of -2 shows "try later" and -1 shows "query failed". Other values
					// change nothing.
					if (ret == -2) {
						mfrmPublicPlayBackView.setText(getResources().getString(R.string.device_remoteplay_query_later));
					}
					if (ret == -1) {
						mfrmPublicPlayBackView.setText(getResources().getString(R.string.device_remoteplay_query_failed));
					}
				} else {
					// 2.正确说明为数组，循环显示文件列表
					JSONArray nArray = new JSONArray(jsonData);
					if (nArray.length() == 0) {
						mfrmPublicPlayBackView.setText(getResources().getString(R.string.device_remoteplay_query_null));
						return;
					}
					List<HardPlayFile> newlist2 = parseJsonToHardPlayFileList(nArray, playStatus);
					if (newlist2 == null || newlist2.size() == 0) {
						mfrmPublicPlayBackView.setText(getResources().getString(R.string.device_remoteplay_query_null));
						return;
					}
					// The timeline is redrawn only for the screen index in view, which is always 0
					// in this class.
					if (playStatus.getIndex() == curScreenIndex) {
						L.i("refreshTimeShaft currentStartTime=" + CommonUtil.CalendarToString(playStatus.getCurrentPlayTime()));
						mfrmPublicPlayBackView.refreshTimeShaft(newlist2, playStatus.getCurrentPlayTime());
					}
					// Recording the searched window lets isHasSearchFile and judgeTimes play later
					// positions inside it without querying again.
					SearchFileTime searchFileTime = new SearchFileTime();
					searchFileTime.setStartTime(playStatus.getFileStartTimeTem());
					searchFileTime.setEndTime(playStatus.getFileEndTimeTem());
					playStatus.getSearchFileTimeList().add(searchFileTime);
					// Stops any earlier playback before starting the new one, so two handles are
					// never active.
					if (playStatus.getPlayFd() != -1) {
						sdkHardplayStop(playStatus.getPlayFd());
					}
					// Plays from the saved current time with the decoder type read on the last
					// resume.
					boolean ret = startHardPlay(playStatus.getIndex(), playStatus.getHost(), playStatus.getChannel(), playStatus.getCurrentPlayTime(), playStatus.getSurface(), playStatus.getStreamType(), decoderType);
					if (ret) {
						startUpdateProgressTimer();
					}
				}
			} else {
				PlayStatus playstatus2 = getSelectMonthRecordfd(fd);
				JSONObject fileListObject = new JSONObject(jsonData);
				int sdk_ret = fileListObject.getInt("ret");
				if (sdk_ret == 0) {// 录像日期查询成功
					JSONObject contentObject = fileListObject.getJSONObject("content");

					RecordDaysConfig recordDaysConfig = new RecordDaysConfig();
					recordDaysConfig.setCount(contentObject.optInt("count"));
					recordDaysConfig.setChan_type(contentObject.optInt("chan_type"));
					recordDaysConfig.setChannel(contentObject.optInt("channel"));
					recordDaysConfig.setFile_type(contentObject.optInt("file_type"));
					recordDaysConfig.setRecord_type(contentObject.optInt("record_type"));

					JSONArray days_infoArray = contentObject.optJSONArray("record_days_info");
					List<RecordDaysInfo> recordDaysInfos = new ArrayList<RecordDaysInfo>();
					Map<String, int[]> monthMap = null;
					// For each returned month, its cached map is replaced by SERLECTING_SUCCESS
					// with that month's days. This also drops the SERLECTING in-flight marker.
					for (int i = 0; i < days_infoArray.length(); i++) {
						RecordDaysInfo info = new RecordDaysInfo();
						info.setMonth(days_infoArray.optJSONObject(i).optInt("month"));
						info.setYear(days_infoArray.optJSONObject(i).optInt("year"));
						JSONArray dayListArray = days_infoArray.optJSONObject(i).optJSONArray("day_list");
						String key = "";
						key = newPublic.getHostId() + newPublic.getChannelNum() + info.getYear() + info.getMonth() + playstatus2.getStreamType();
						monthMap = recordDataMap.get(key);
						if (monthMap != null) {
							monthMap.clear();
						} else {
							monthMap = new HashMap<String, int[]>();
						}
						int[] daylist = new int[dayListArray.length()];
						for (int j = 0; j < dayListArray.length(); j++) {
							daylist[j] = dayListArray.optInt(j);
						}
						info.setDayList(daylist);
						recordDaysInfos.add(info);
						monthMap.put(SERLECTING_SUCCESS, daylist);
						// The storing key uses the chan_type returned by the device, while the
						// lookup above uses the stream type saved in playStatus.
						recordDataMap.put(newPublic.getHostId() + newPublic.getChannelNum() + info.getYear() + info.getMonth() + recordDaysConfig.getChan_type(), monthMap);
					}
					// Only the month shown in the view is applied to the calendar. Other returned
					// months are only cached.
					int currentSelectMonth = mfrmPublicPlayBackView.getCurrentSelectMonth();

					for (int k = 0; k < recordDaysInfos.size(); k++) {
						if (recordDaysInfos.get(k).getMonth() == currentSelectMonth) {
							mfrmPublicPlayBackView.setSelectedDayByRecord(recordDaysInfos.get(k).getDayList());
							break;
						}
					}
				} else {
					// On failure, the entry for the last requested month is emptied, so the next
					// getSelectMonthRecordStart sees an empty map and queries again.
					String key = "";
					key = newPublic.getHostId() + newPublic.getChannelNum() + year + month + playstatus2.getStreamType();
					Map<String, int[]> map = recordDataMap.get(key);
					if (map != null) {
						map.clear();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			PlayStatus playStatus = getPlayStatusByGetFileListFd(fd);
			if (playStatus != null) {
				mfrmPublicPlayBackView.setText(getResources().getString(R.string.device_remoteplay_query_failed));
			}
		}

	}

	/**
	 * Matches the month-query handle only. Any other value returns null.
	 */
	private PlayStatus getSelectMonthRecordfd(long getHardPlayFileListfd) {
		if (getHardPlayFileListfd == -1) {
			L.e("getHardPlayFileListfd == -1");
			return null;
		}
		if (getHardPlayFileListfd != playStatus.getGetSelectMonthRecordfd()) {
			return null;
		}
		return playStatus;
	}

	/**
	 * Guards against -1 so that callers may pass the current handle unchecked. It returns the SDK
	 * result, or -1 for no handle.
	 */
	private int sdkHardplayStop(int playfd) {
		if (playfd == -1) {
			L.e("playfd == -1");
			return -1;
		}
		return BusinessController.getInstance().sdkHardplayStop(playfd, false);
	}

	@Override
	public void onMoveTimeShaftChange(final Calendar timeTem, final int indexTem) {
		MobclickAgent.onEvent(this, "android_timeline_move", ViewMap.view(MfrmPublicPlayBackController.class));
		if (isLand) {
			setdelayTitleBottomLand();
		}
		if (timeTem == null) {
			L.e("time == null");
			return;
		}

		// The progress timer is stopped only while playing, so its updates do not pull the
		// timeline back during a drag.
		if (timer != null) {
			if (playStatus != null && playStatus.isPlay()) {
				timer.cancel();
				timer = null;
			}
		}
		if (tmrOnMoveUpInterval != null) {
			tmrOnMoveUpInterval.cancel();
			tmrOnMoveUpInterval = null;
		}
		tmrOnMoveUpInterval = new Timer();
		tmrOnMoveUpInterval.schedule(new TimerTask() {

			public void run() {
				// Switches to the UI thread because the work touches the view and the SDK play
				// state.
				MfrmPublicPlayBackController.this.runOnUiThread(new Runnable() {

					public void run() {
						if (playStatus == null) {
							L.i("playStatus == null");
							return;
						}
						int playfd = getPlayFd();
						if (playfd != -1) {
							sdkHardplayStop(playfd);
							playStatus.setStopPlay(0);
							playStatus.setPlayFd(-1);
							playStatus.setPlay(false);
							mfrmPublicPlayBackView.setText("");
						}
						// Saves the Calendar passed by the view as the new resume and play
						// position.
						playStatus.setCurrentPlayTime(timeTem);
						checkTimeFileList(indexTem, timeTem);
					}
				});
			}
		}, TIMER_SECOND);
	}

	/**
	 * Plays at once if the position lies inside a window already searched. Otherwise it runs a new
	 * ±2 hour search that starts playback when its answer arrives. Whenever playStatus exists, it
	 * returns true.
	 */
	private boolean checkTimeFileList(int index, Calendar currentPlayTime) {
		if (playStatus == null) {
			L.e("playStatus == null");
			return false;
		}
		boolean ret = isHasSearchFile(currentPlayTime, playStatus.getSearchFileTimeList());
		if (ret) {
			ret = startHardPlay(playStatus.getIndex(), playStatus.getHost(), playStatus.getChannel(), currentPlayTime, playStatus.getSurface(), playStatus.getStreamType(), decoderType);
			if (ret) {
				startUpdateProgressTimer();
			}
			return true;
		} else {
			searchPlaybackFileList(playStatus.getIndex(), playStatus.getHost(), playStatus.getChannel(), playStatus.getSurface(), currentPlayTime, playStatus.getStreamType());
			return true;
		}
	}

	/**
	 * Unlike judgeTimes, this requires the time to lie inside a searched window, both ends
	 * inclusive. Example: with a window of 09:00–13:00, a move to 12:30 plays directly, while a
	 * move to 13:30 triggers a search of 11:30–15:30.
	 */
	private boolean isHasSearchFile(Calendar currentPlayTime, List<SearchFileTime> searchFileTimeList) {
		boolean isHasSearchFile = false;
		if (searchFileTimeList != null && searchFileTimeList.size() > 0) {
			for (int i = 0; i < searchFileTimeList.size(); i++) {
				SearchFileTime searchFileTime = searchFileTimeList.get(i);
				if (searchFileTime != null && searchFileTime.getStartTime() != null && searchFileTime.getEndTime() != null) {
					L.d("searchFileTime curTime" + CommonUtil.CalendarToString(currentPlayTime) + " getStartTime=" + CommonUtil.CalendarToString(searchFileTime.getStartTime()) + " getEndTime="
							+ CommonUtil.CalendarToString(searchFileTime.getEndTime()));
					if (currentPlayTime.getTimeInMillis() <= searchFileTime.getEndTime().getTimeInMillis() && currentPlayTime.getTimeInMillis() >= searchFileTime.getStartTime().getTimeInMillis()) {
						isHasSearchFile = true;
						break;
					}
				}
			}
		}
		return isHasSearchFile;
	}

	/**
	 * Created on the UI thread with the no-argument constructor, so every case runs on the main
	 * looper and may touch the view.
	 */
	private class InnerHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case MESS_UPDATE_PLAY_TIME:

				// obj is the Calendar built by the progress timer.
				Calendar time = (Calendar) msg.obj;

				mfrmPublicPlayBackView.updatePlayTime(time);

				break;
			case MESS_REST_CONNECT_HOST_CHANNEL:
				resetStarttPlayVideo(decoderType);
				break;
			case WHAT_HIDE_TITLEBOTTOM_LAND:
				mfrmPublicPlayBackView.setLandTitleBottomOnShow(false);
				break;
			case WHAT_HIDE_TITLEBOTTOM_PORT:
				mfrmPublicPlayBackView.setPortTitleBottomOnShow(false);
				break;
			}

		}
	}

	/**
	 * Treats a date picked on the wheel like a timeline move, including the one-second debounce,
	 * and updates the displayed time at once.
	 */
	@Override
	public void onClickDatePickWheelView(Calendar mCalendar, int playfdIndex) {

		MobclickAgent.onEvent(this, "android_datepic_btn_click", ViewMap.view(MfrmPublicPlayBackController.class));
		onMoveTimeShaftChange(mCalendar, playfdIndex);
		mfrmPublicPlayBackView.updatePlayTime(mCalendar);
	}

	/**
	 * 打开或关闭声音，切换画面前后均需要处理此功能
	 * 
	 * @param isOpen
	 * @param playfdIndex
	 * @param isNeedUmeng
	 */
	@Override
	public void onClickSound(boolean isOpen, int playfdIndex, boolean isNeedUmeng) {

		// Analytics event for the sound action. It is also sent for internal calls.
		MobclickAgent.onEvent(this, "android_voice_btn_click", ViewMap.view(MfrmPublicPlayBackController.class));

		// The not-playing check applies only to user-initiated calls. Internal calls with
		// isNeedUmeng false, such as from onDestroy, skip it and depend on the handle check below.
		if (playStatus == null || (!playStatus.isPlay() && isNeedUmeng)) {
			com.mobile.common.util.T.showShort(this, R.string.device_videoplay_nostartplay);
			return;
		}
		int playfd = getPlayFd();
		if (playfd == -1) {
			L.e("playFd == -1");
			return;
		}
		if (isOpen) {
			// Before opening, sound is closed through the real-play call on the same handle.
			if (playStatus != null && playStatus.isPlay()) {
				BusinessController.getInstance().sdkRealplayCloseSound(playStatus.getPlayFd());

			}

			int ret = BusinessController.getInstance().sdkHardplayControl(playfd, SDKMacro.PLAYER_OPEN_AUDIO, null, 0, null);
			// When opening fails, the icon and flag show sound as closed.
			if (ret != 0) {
				L.e("audio open failed");
				mfrmPublicPlayBackView.setSoundImg(false);
				playStatus.setOpenSound(false);
			} else {
				mfrmPublicPlayBackView.setSoundImg(true);
				playStatus.setOpenSound(true);
			}
		} else {
			int ret = BusinessController.getInstance().sdkHardplayControl(playfd, SDKMacro.PLAYER_CLOSE_AUDIO, null, 0, null);
			if (ret != 0) {
				L.e("audio close failed");
				// When closing fails, the flag stays open, so the next resetViewBtnStatus tries
				// again.
				playStatus.setOpenSound(true);
			} else {
				mfrmPublicPlayBackView.setSoundImg(false);
				playStatus.setOpenSound(false);
			}
		}
	}

	@Override
	public void onClickCatchPicture(int playfdIndex) {
		MobclickAgent.onEvent(this, "android_capture_btn_click", ViewMap.view(MfrmPublicPlayBackController.class));
		// Captures are allowed only after event 41 has set isPlay.
		if (playStatus == null || !playStatus.isPlay()) {
			L.e("playStatus == null || !playStatus.isPlay()");
			com.mobile.common.util.T.showShort(this, R.string.device_videoplay_nostartplay);
			return;
		}
		// The SDK keeps a SurfaceViewEx per surface ID, and its decode type decides whether
		// capture is possible.
		int surfaceId = playStatus.getSurface().getId();
		SurfaceViewEx surfaceViewEx = BusinessController.getInstance().getSurfaceViewEx(surfaceId);
		if (surfaceViewEx == null) {
			L.e("surfaceViewEx == null");
			return;
		}
		// Decode type 0 cannot capture, so a tip is shown and nothing is saved.
		if (surfaceViewEx.getDecodeType() == 0) {
			com.mobile.common.util.T.showShort(this, R.string.tip_decode_hard_no_support);
			return;
		}

		SystemConfig systemConfig = BusinessController.getInstance().getSystemConfig();
		// With split_snap 1, one picture is taken. Otherwise screenshots_number pictures are taken
		// back to back, and zero means none.
		if (systemConfig.split_snap == 1) {

			CatchPicture(playfdIndex);
		} else {
			int count = systemConfig.getScreenshots_number();
			for (int i = 0; i < count; i++) {
				CatchPicture(playfdIndex);
			}
		}

		// Sound and vibration run once per click, even when several pictures were taken.
		playCatchPictureSound();
		FileUtils.setVibrator(this);
	}

	/**
	 * Plays the capture sound only when the system stream volume is above 0. If it is already
	 * playing, it is rewound instead of started again.
	 */
	private void playCatchPictureSound() {
		AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		int volume = am.getStreamVolume(AudioManager.STREAM_SYSTEM);
		if (mediaAudioPlayer != null && volume > 0) {
			if (mediaAudioPlayer.isPlaying()) {
				mediaAudioPlayer.seekTo(0);
			} else {
				mediaAudioPlayer.start();
			}
		}
	}

	/**
	 * Reads the wall clock through TimeShow and adds 1 to the month, because Client_DVR_TIME
	 * months are one-based elsewhere in this class.
	 */
	private Client_DVR_TIME getCurrentTime() {
		Client_DVR_TIME Times = new Client_DVR_TIME();
		TimeShow ts = new TimeShow();
		Times.day = (ts.getDay());
		Times.month = (ts.getMonth() + 1);
		Times.year = (ts.getYear());
		Times.hour = (ts.getHour());
		Times.minute = (ts.getMinute());
		Times.second = (ts.getSecond());
		Times.millisecond = (ts.getMilliSecond());

		return Times;
	}

	private String getPictureName(Client_DVR_TIME c, String deviceId, String mId) {

		// Each field is padded to at least two digits. For example, second 7 becomes "07", while a
		// millisecond of 123 stays "123".
		String timeTemp = c.year + "" + intFormat(c.month) + "" + intFormat(c.day) + "" + intFormat(c.hour) + "" + intFormat(c.minute) + "" + intFormat(c.second) + "" + intFormat(c.millisecond);
		// For host "H" and mId "H-0", the result is PICTURE_PATH + "H-H-0-" + timestamp +
		// "-h.jpg".
		String fileName = AppMacro.PICTURE_PATH + deviceId + "-" + mId + "-" + timeTemp + "-h.jpg";
		return fileName;
	}

	/**
	 * Pads single digits with one zero: 7 gives "07" and 12 gives "12".
	 */
	private String intFormat(int value) {
		return value > 9 ? value + "" : "0" + value;
	}

	/**
	 * Path of the latest capture. It is overwritten on each call to CatchPicture.
	 */
	private String pic_path;
	/**
	 * 截图
	 */
	public void CatchPicture(int playfdIndex) {
		int playfd = getPlayFd();
		if (playfd == -1) {
			L.e("playFd == -1");
			return;
		}
		// c supplies the record name and record times. The file name below calls getCurrentTime
		// again, so the two may differ by a few milliseconds.
		Client_DVR_TIME c = getCurrentTime();

		String strId = playStatus.getHost().getStrId();
		String mId = playStatus.getHost().getStrId() + "-" + playStatus.getChannel().getiNum();
		pic_path = getPictureName(getCurrentTime(), strId, mId);
		if (pic_path.isEmpty()) {
			return;
		}

		int iType = 1;
		// The record name is the share name followed by the time, such as "name(09:05:07)".
		String filename = shareName + "(" + intFormat(c.hour) + ":" + intFormat(c.minute) + ":" + intFormat(c.second) + ")";
		String szAttachInfo = pic_path;

		// Asks the SDK to write the current frame to pic_path. A nonzero result shows a failure
		// toast.
		int ret = BusinessController.getInstance().sdkHardplayCapturePic(playfd, 0, pic_path);
		if (ret != 0) {
			com.mobile.common.util.T.showShort(this, R.string.device_video_catchpicture_fail);
			return;
		}

		// The file is registered only if it exists and is not empty.
		if (!FileUtils.isFileExists(pic_path)) {
			L.e("!isFileExists(pic_path)");
			return;
		}
		int iSize = FileUtils.getFileSize(pic_path);
		if (iSize <= 0) {
			return;
		}

		// Registers the picture with c as both its start and end time. A failure is only logged,
		// and the flash still runs.
		ret = BusinessController.getInstance().addRecordFile(filename, pic_path, c, c, iSize, mId, iType, szAttachInfo);
		if (ret != 0) {
			L.e("ret = " + ret);
		}
		mfrmPublicPlayBackView.showFlashViewAnimator();
		// ----下面两行有些手机已实现(最终写进媒体库是异步的),有些手机没实现此功能------
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		intent.setData(Uri.fromFile(new File((pic_path))));
		sendBroadcast(intent);
	}

	@Override
	public void onClickBack() {
		this.finish();
	}

	@Override
	public void onClickFullScreen() {
		// Forces landscape. The rotation then triggers onConfigurationChanged, which switches the
		// layout.
		setDelayOrientationLand();
		MobclickAgent.onEvent(this, "android_rotate_btn_2land", ViewMap.view(MfrmPublicPlayBackController.class));
	}

	@Override
	public void onClickToPort() {
		setDelayOrientationPort();

		MobclickAgent.onEvent(this, "android_rotate_btn_2port", ViewMap.view(MfrmPublicPlayBackController.class));

	}

	@Override
	public void onClickTime() {

		MobclickAgent.onEvent(this, "android_datepic_btn_click", ViewMap.view(MfrmPublicPlayBackController.class));
		// The date wheel toggles only in landscape. In portrait this click only sends the
		// analytics event.
		if (isLand) {
			if (mfrmPublicPlayBackView.getDatePickWheelVisibility()) {
				mfrmPublicPlayBackView.setDatePickWheelVisibility(false);
			} else {
				mfrmPublicPlayBackView.setDatePickWheelVisibility(true);
			}
		}
	}

	@Override
	public void onClickScreen() {
		// Toggles the bars for the current orientation. Showing them starts the five-second
		// auto-hide again.
		if (isLand) {
			if (mfrmPublicPlayBackView.isLandTitleBottomOnShow()) {
				mfrmPublicPlayBackView.setLandTitleBottomOnShow(false);
			} else {
				mfrmPublicPlayBackView.setLandTitleBottomOnShow(true);
				setdelayTitleBottomLand();
			}
		} else {
			if (mfrmPublicPlayBackView.isPortTitleBottomOnShow()) {
				mfrmPublicPlayBackView.setPortTitleBottomOnShow(false);
			} else {
				mfrmPublicPlayBackView.setPortTitleBottomOnShow(true);
				setdelayTitleBottomPort();
			}
		}
	}

	@Override
	public void onClickSettingStream(int playfdIndex, SurfaceView surface) {

		// Picks the stream type opposite to the one playing. playStatus is read here before the
		// null check below.
		if (playStatus.getStreamType() == 0) {
			streamType = 1;
			flag = false;
		} else {
			streamType = 0;
			flag = true;
		}
		mfrmPublicPlayBackView.setStreamImg(flag);

		Host host = null;
		Channel channel = null;
		if (playStatus != null) {
			host = playStatus.getHost();
			channel = playStatus.getChannel();
		}
		if (host != null && channel != null) {
			// 码流有变化时才重新查询
			if (streamType != playStatus.getStreamType()) {
				// Stops playback and clears the searched windows, because they belong to the old
				// stream. The search then restarts at the current position, and its answer starts
				// playback on the new stream.
				onMoveUpDestroy(playfdIndex, true);
				if (surface == null) {
					return;
				}
				searchPlaybackFileList(playfdIndex, host, channel, surface, playStatus.getCurrentPlayTime(), streamType);
			}
		}
	}

	/**
	 * Requests landscape at once. Two seconds later the timer thread returns control to the
	 * sensor, but only if system auto-rotate is on.
	 */
	private void setDelayOrientationLand() {
		if (orientationTimer != null) {
			orientationTimer.cancel();
			orientationTimer = null;
		}
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		orientationTimer = new Timer();
		orientationTimer.schedule(new TimerTask() {

			@Override
			public void run() {
				if (ScreenUtils.isScreenAutoRotate(getApplicationContext())) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
				}

			}
		}, 2000);
	}

	@Override
	public void onTouchDown() {
		// While a finger is down in landscape, the pending hide is cancelled so the bars stay
		// visible.
		if (isLand) {
			if (titleBottomTimer != null) {
				titleBottomTimer.cancel();
				titleBottomTimer = null;
			}
		}

	}

	@Override
	public void onTouchUp() {

		// Starts the five-second landscape hide again when the touch ends.
		if (isLand) {
			setdelayTitleBottomLand();
		}
	}

	@Override
	public void onChangedDate() {
		// In landscape, a date change restarts the bar hide in the same way as
		// setdelayTitleBottomLand.
		if (isLand) {
			if (titleBottomTimer != null) {
				titleBottomTimer.cancel();
				titleBottomTimer = null;
			}
			titleBottomTimer = new Timer();
			titleBottomTimer.schedule(new TimerTask() {

				@Override
				public void run() {
					handler.sendEmptyMessage(WHAT_HIDE_TITLEBOTTOM_LAND);
				}
			}, 5000);
		}
		// Loads the record-day marks for the newly selected month.
		getSelectMonthRecordStart();
	}

	@Override
	public void onTouchCancel() {

	}

	/**
	 * The portrait counterpart of setDelayOrientationLand, with the same two-second handback to
	 * the sensor.
	 */
	private void setDelayOrientationPort() {
		if (orientationTimer != null) {
			orientationTimer.cancel();
			orientationTimer = null;
		}
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		orientationTimer = new Timer();
		orientationTimer.schedule(new TimerTask() {

			@Override
			public void run() {
				if (ScreenUtils.isScreenAutoRotate(getApplicationContext())) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
				}

			}
		}, 2000);
	}

	/**
	 * Hides the landscape bars five seconds from now, replacing any earlier pending hide.
	 */
	private void setdelayTitleBottomLand() {
		if (titleBottomTimer != null) {
			titleBottomTimer.cancel();
			titleBottomTimer = null;

		}
		titleBottomTimer = new Timer();
		titleBottomTimer.schedule(new TimerTask() {

			@Override
			public void run() {
				handler.sendEmptyMessage(WHAT_HIDE_TITLEBOTTOM_LAND);
			}
		}, 5000);
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		// 取消定时器
		if (orientationTimer != null) {
			orientationTimer.cancel();
			orientationTimer = null;
		}

		if (titleBottomTimer != null) {
			titleBottomTimer.cancel();
			titleBottomTimer = null;
		}

		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (tmrOnMoveUpInterval != null) {
			tmrOnMoveUpInterval.cancel();
			tmrOnMoveUpInterval = null;
		}
		if (initHostTimer != null) {
			initHostTimer.cancel();
			initHostTimer = null;
		}
		// Drops a reconnect message that may already be queued even though its timer was
		// cancelled.
		handler.removeMessages(MESS_REST_CONNECT_HOST_CHANNEL);
		// Stops playback with isNeedUmeng false, so sound closes without the not-playing toast.
		onMoveUpDestroy(0, false);
		// Stops a file query that may still be running, so its answer cannot arrive later.
		if (playStatus != null && playStatus.getGetHardPlayFileListfd() != -1) {
			BusinessController.getInstance().stopTaskEx(playStatus.getGetHardPlayFileListfd());
			playStatus.setGetHardPlayFileListfd(-1);
		}
		if (mRotationObserver != null) {
			mRotationObserver.stopObserver();
		}
	}

	/**
	 * Keeps the requested orientation in line with the system auto-rotate switch: SENSOR when it
	 * is on and NOSENSOR when it is off.
	 */
	private class RotationObserver extends ContentObserver {
		ContentResolver mResolver;

		public RotationObserver(Handler handler) {
			super(handler);
			mResolver = getContentResolver();
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			if (ScreenUtils.isScreenAutoRotate(InitApplication.getInstance().getApplicationContext())) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
			}
		}

		public void startObserver() {
			// Watches only the ACCELEROMETER_ROTATION setting URI itself, not its descendants,
			// because the second argument is false.
			mResolver.registerContentObserver(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), false, this);
		}

		public void stopObserver() {
			mResolver.unregisterContentObserver(this);

		}
	}
}
