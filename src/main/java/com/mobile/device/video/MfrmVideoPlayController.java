package com.mobile.device.video;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseFragmentController;
import com.mobile.common.base.MyPreferences;
import com.mobile.common.base.NetWorkServer;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.po.Alarm;
import com.mobile.common.po.AlarmOutMsg;
import com.mobile.common.po.Speech;
import com.mobile.common.util.AppVersionInfoUtils;
import com.mobile.common.util.HwDecoderUtils;
import com.mobile.common.util.LocalSettingConfigUtils;
import com.mobile.common.util.ScreenUtils;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.PlayStatus;
import com.mobile.common.vo.RecodeFile;
import com.mobile.init.InitApplication;
import com.mobile.mainframe.main.AreaUtils;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.BusinessControllerEx;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("UseSparseArrays")
public class MfrmVideoPlayController extends BaseFragmentController implements MfrmVideoPlay.MfrmVideoPlayDelegate, OnResponseListener<String> {

	private static final int ALERT_COUNT = 1;
	private static final int ALERT_STATUS_OFF = 0;
	private static final int ALERT_STATUS_ON = 1;
	public static final int AREA_CHINA = 1;
	public static final int AREA_INTRANET = 0;
	private static final int BUTTEN_ABLE = 1;
	private static final int BUTTEN_UNABLE = 0;
	private static final int BUTTEN_USED = 2;
	private static final int CHECK_USERNAME_PASSWORD = 5;
	private static final int DEVICE_STATUS_START = 0;
	private static final int DEVICE_STATUS_UPDATE = 1000;
	private static final int GETTING_AUTHORITY = -1;
	private static final int GET_CHANNEL_STATUS_TIMES = 20000;
	private static final int HANDLE_CLEAR_HOST_CHANNEL = 8;
	private static final int HANDLE_CLOSE_CIRCLE = 10;
	private static final int HANDLE_GET_CHANNEL_STATUS = 1;
	private static final int HANDLE_GET_FLOW = 2;
	private static final int HANDLE_INIT_DEFAULT_HOST_CHANNEL = 3;
	private static final int HANDLE_INIT_DEFAULT_PRIVIEW_HOST_CHANNEL = 5;
	private static final int HANDLE_OPEN_SOUND = 4;
	private static final int HANDLE_REST_CONNECT_HOST_CHANNEL = 6;
	private static final int HANDLE_SEND_SMART_CAMERA_ALARM_SOUND = 13;
	private static final int HANDLE_SEND_SMART_CAMERA_ALARM_SOUND_CLOSED = 14;
	private static final int HANDLE_SET_TALK_ENABLE = 9;
	private static final int HANDLE_UPDATE_SMART_CAMERA_ALARM_TIME = 12;
	private static final int HAVE_AUTHORITY = 1;
	private static final int HAVE_NO_AUTHORITY = 0;
	private static final int PTZ_CMD_CALL_CRUISE = 121;
	private static final int PTZ_CMD_STOP_CRUISE = 123;
	private static final int START_GET_CHANNEL_STATUS_TIMES = 0;
	private static final int STOP_VIDEO_PLAY = 11;
	private static final int SWITCH_FROM_ONPAUSE = 3;
	private static final int WHAT_SHARE = 201;
	private static MfrmVideoPlayController instance;
	private static final int isFormVideoPlay = 1;
	private static Object cancelObject = new Object();
	private DialogShareTypeGridViewAdapter adapter;
	private List<AlarmOutMsg> alarmOutMsgList;
	private Timer changeOrientationTimer;
	private Timer closeCircleProgressBarTimer;
	private AlertDialog editFavoriteGroupsDialog;
	private EditText editFavoriteGroupsEditText;
	private EditText editText;
	private String fileName;
	private int getPriviewHostCount;
	private boolean getVideoParamFlag;
	private GridView gridview;
	private Handler handler;
	JSONArray idJsonArray;
	private Timer initDevcieStatusTimer;
	private Timer initHostTimer;
	private boolean isParamSetting;
	private boolean isStart;
	private String modifyCaption;
	private Channel modifyChannel;
	private Host modifyHost;
	private String pic_path;
	private Host priviewHost;
	private RequestQueue queue;
	private ArrayList<RecodeFile> recodeFileList;
	private Request<String> requestShare;
	private Timer resetStartPlayAllVideoTimer;
	private boolean sendPtzCmd;
	private AlertDialog shareAlertDialog;
	private Timer showCaptureTimer;
	private Timer smartCameraAlarmSoundTimer;
	private List<Speech> spechList;
	private String strStartDate;
	private String strStartTime;
	private Timer taikTimer;
	private Timer timer;
	private Timer timerFlow;
	private TimerTask timerTalkTask;
	private Timer tmrPTZInterval;
	JSONArray valueJsonArray;
	private final int PTZ_SPEED = 2;
	private int talkFd = -1;
	private List<Host> hosts = new ArrayList<>();
	MediaPlayer mediaAudioPlayer = null;
	private boolean isOpenSound = false;
	private boolean soundState = false;
	private long videoParamSettingFd = -1L;
	private int[] videoResoRatios = new int[]{2, 3, 4, 9, 10, 12};
	private int[] videoFrameRates = new int[]{10, 15, 20, 25, 30};
	private int[] videoCodeRates = new int[]{64, 128, 256, 512, 1024, 2048};
	private int resetConnectCount = 0;
	private Alarm alarmInfo = null;
	private int FROM_WHERE_SWITCH = -1;
	private final int TIMER = 2000;
	private long videoParamGettingfd = -1L;
	private boolean isHaveHigherLevelUser = false;
	public boolean isOpenVideoParam = false;
	public boolean isOpenAlarmOutput = false;
	private boolean isCurShow = false;
	private final int OPEN_TALK_ENABLE_TIME = 5000;
	private int shareTypePosition = -1;
	private final String SHARE_KEY = "PLACEHOLDER_KEY_";
	private int allPlayNowPage = 0;
	private int allPlayCount = 0;
	private boolean isConnectAll = false;
	private long getAlarmOutputFd = -1L;
	private long setAlarmOutputFd = -1L;
	private long setCruiseFd = -1L;
	private long set3DPointFd = -1L;
	private int setAlarmOutputPosition = -1;
	private int getAlarmOutputOrientation = -1;
	private long getCommonSwitchFlashfd = -1L;
	private long getCommonSwitchLaserfd = -1L;
	private long setCommonSwitchFlashfd = -1L;
	private long setCommonSwitchLaserfd = -1L;
	private long getSpeechListfd = -1L;
	private long playSpeechfd = -1L;
	private long devAbilityEnableFd = -1L;
	private int decoderType = 1;
	private long lastToastTime = 0L;
	private long currentToastTime = 0L;
	private long lastBufFullTipTime = 0L;
	private boolean isHasOnClickVideoScreen = false;
	private long getEnableAbilityfd = -1L;
	private long getVigilanceEnablefd = -1L;
	private int viewCount = 4;
	private boolean isPlay = false;
	private long modifyChannelCaptionfd = -1L;

	/**
	 * The instance is created on the first call and the same one is returned afterwards. Fragments
	 * built through the public constructor are separate objects.
	 */
	public static MfrmVideoPlayController getInstance() {
		if (instance == null) {
			instance = new MfrmVideoPlayController();
		}
		return instance;
	}

	public MfrmVideoPlayController() {

	}

	private MfrmVideoPlay videoPlayView;
	/** 接收当前设备信息 */
	private Host currentHost;

	/** 播放状态保存集合 */
	private Map<Integer, PlayStatus> playStatusMap = new ConcurrentHashMap<Integer, PlayStatus>();

	@Override
	protected View onCreateViewFunc(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Each view creation builds a new request queue. Share requests go through this queue,
		// while the share type list uses NetWorkServer.
		queue = NoHttp.newRequestQueue();
		View rootView = inflater.inflate(R.layout.fragment_videoplay_controller, null);
		videoPlayView = (MfrmVideoPlay) rootView.findViewById(R.id.device_video_videoplayview);
		videoPlayView.setDelegate(this);
		BusinessController.getInstance().setMainNotifyListener(this);
		getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// The previous MediaPlayer is released before a new one is created. Each view creation
		// would otherwise leave an extra player allocated.
		releasePlayer();
		mediaAudioPlayer = MediaPlayer.create(getActivity(), R.raw.zhuatu);
		handler = new MyHandler();
		//将handler传入LogonController
		LogonController.getInstance().setHandler(handler);
		isCurShow = true;
		getShareTypeData();

		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		if (AreaUtils.isCN()) {
			videoPlayView.setShareView(true);
		} else {
			videoPlayView.setShareView(false);
		}
		LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(InitApplication.getInstance());
		IntentFilter intentFilter = new IntentFilter("com.mobile.device.device");
		broadcastManager.registerReceiver(new BroadcastReceiver() { // 动态注册广播，接收设备、通道变化及登录通知
					@Override
					public void onReceive(Context context, Intent intent) {
						Bundle bundle = intent.getExtras();
						if (bundle == null) {
							return;
						}
						// Broadcast extras are dispatched by "type": 1 means channels were
						// deleted, 2 means the host list changed, 3 means a single host changed.
						// "isLogin" is only looked at when type is none of these, including when
						// it is absent, which reads as 0.
						if (bundle.getInt("type") == 1) {
							String hostId = bundle.getString("hostId");
							List<Channel> deleteChannel = (List<Channel>) bundle.getSerializable("deleteChannel");
							upDataHostByChangeChannel(hostId, deleteChannel);
						} else if (bundle.getInt("type") == 2) {
							upDataHostByHostChange();
						} else if (bundle.getInt("type") == 3) {
							// This branch reads "hostID", while type 1 reads "hostId". Senders
							// must use the matching key for each type.
							String hostId = bundle.getString("hostID");
							upDataCurrentHost(hostId);
						} else if (bundle.getBoolean("isLogin")) {
						getDeviceListDate();
						videoPlayView.checkDeviceIsExsist(hosts);
						}
					}

				}, intentFilter);

		return rootView;
	}

	private void upDataCurrentHost(String hostId) {
		// Updates are ignored while this view is not showing. onResumeEx sets isCurShow again and
		// reloads the device list.
		if (!isCurShow) {
			return;
		}
		if (hostId == null) {
			return;
		}
		if (currentHost == null) {
			return;
		}

		// Only a change to the host that is currently shown reloads the default channel. Changes
		// to other hosts are dropped here.
		if (hostId.equals(currentHost.getStrId())) {
			Host host = null;
			host = LogonController.getInstance().getHostById(hostId);
			videoPlayView.initDefaultHostChannel(host, false);
		}
	}


	//删除了通道
	private void upDataHostByChangeChannel(String hostId, List<Channel> deleteChannel) {
		// Channel captions are refreshed even when no channel was deleted. The empty-list check
		// therefore comes after it.
		if (currentHost != null && currentHost.getStrId().equals(hostId)) {
			videoPlayView.reSetShowChannelNameBymodify();
		}
		if (deleteChannel == null || deleteChannel.size() == 0) {
			return;
		}
		boolean isChange = false;
		// playStatusMap is a ConcurrentHashMap, so removing through its key iterator while walking
		// it does not throw. The removal drops the entry from the map itself.
		Iterator<Integer> iterator = playStatusMap.keySet().iterator();
		while (iterator.hasNext()) {
			Integer key = iterator.next();
			for (int i = 0; i < deleteChannel.size(); i++) {
				Channel channel = deleteChannel.get(i);
				int channelNum = channel.getiNum();
				if (playStatusMap.get(key).getHost().getStrId().equals(hostId) &&
						playStatusMap.get(key).getChannel().getiNum() == channelNum) {
					// The screen is torn down before its status entry is removed. After that, no
					// entry points at a screen that has already been closed.
					onMoveUpDestroy(playStatusMap.get(key).getIndex(), false, false);
					iterator.remove();
					isChange = true;
					// Each key matches at most one deleted channel. The break stops a second
					// iterator.remove() on the same key, which would throw IllegalStateException.
					break;
				}
			}
		}
		// The toast is shown once after the loop, not once per removed screen. It is only shown
		// when at least one playing screen belonged to a deleted channel.
		if (isChange) {
			Host host = LogonController.getInstance().getHostById(hostId); //取出修改通道的host
			com.mobile.common.util.T.showShort(InitApplication.getInstance(), host.getStrCaption() + getString(R.string.device_share_status_changed));
		}
	}

	private void upDataHostByHostChange() { //设备列表发生变化
		// The list is reloaded first, so the checks below see the current devices.
		getDeviceListDate();
		if (hosts == null || hosts.size() == 0) {
			return;
		}
		// The first online host, in list order, becomes the default. If no host is online, the
		// host info is cleared instead of keeping a stale host.
		Iterator<Host> iterator = hosts.iterator();
		boolean isHostOnline = false;
		while (iterator.hasNext()) {
			Host host = iterator.next();
			int isOnline = host.getIsOnline();
			if (isOnline == 1) {
				videoPlayView.initDefaultHostChannel(host, false);
				isHostOnline = true;
				break;
			}
		}
		if (!isHostOnline) {
			videoPlayView.clearHostInfo();
		}
	}

	private String tempHostByLeftRigthId;
	private int beforeScreenIndexId = -1;


	//获取分享类型列表
	private final int PUBLIC_SHARE_DATA = 202;
	private void getShareTypeData() {

		// The fallback is written into the static AppMacro.WEB_SERVICE_URL. Later requests
		// elsewhere will also use it until something replaces it.
		if (TextUtils.isEmpty(AppMacro.WEB_SERVICE_URL)) {
			AppMacro.WEB_SERVICE_URL = "http://cloud-service.example:7000";
		}
		String WEB_SERVICE = AppMacro.WEB_SERVICE_URL + "/wsp2p/rest/public/getShareTypeList";
		NetWorkServer server = NetWorkServer.getInstance();
		Request<String> request;
		request = new StringRequest(WEB_SERVICE);
		// All requests tagged with the static cancelObject can be cancelled together through this
		// one sign.
		request.setCancelSign(cancelObject);
		server.add(PUBLIC_SHARE_DATA, request, this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("实时预览");
		MobclickAgent.onResume(context);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("实时预览");
		MobclickAgent.onPause(context);
	}

	private int streamFlag = 0;
	private int oneScreenStreamType = 1;

	public void onResumeEx() {
		streamFlag = LocalSettingConfigUtils.getDefaultOneScreenStreamFlagInfo(InitApplication.getInstance());

		// A stored flag of 0 selects stream type 1, and any other flag selects stream type 0.
		if (streamFlag == 0) {
			oneScreenStreamType = 1;
		} else {
			oneScreenStreamType = 0;
		}

		// The buffer-full tip timer restarts on every resume, so the tip interval is counted from
		// the return to this page.
		lastBufFullTipTime = System.currentTimeMillis();
		getDeviceListDate();
		// The decoder type is re-read on each resume, so a changed setting takes effect without
		// recreating the view.
		decoderType = HwDecoderUtils.getCurrentDecoderType(context);
		isCurShow = true;

		if (AreaUtils.isCN()) {
			videoPlayView.setAreaView(true);
		} else {
			videoPlayView.setAreaView(false);
		}

		BusinessController.getInstance().setMainNotifyListener(this);
		// Until this page has been guided, the activity is held in portrait.
		if (!MyPreferences.activityIsGuided(context, getClass().getName())) {
			if (getActivity() != null) {
				getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		}
		if (FROM_WHERE_SWITCH != 4 && FROM_WHERE_SWITCH != 22) {
			if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getStatusHeight(context)) {
				toLand();
			} else {
				toPort();
			}
		}
		videoPlayView.setDisConnectAndReconnectImg(false);
		// FROM_WHERE_SWITCH decides how playback resumes. -1 opens the default host and channel. 0
		// replays the current screen for an alarm. 1 clears every screen and starts over. 3
		// restores the screens saved in playStatusMap. Any other value leaves playback untouched.
		switch (FROM_WHERE_SWITCH) {
			case -1:
				initDefaultHostChannelTimer();
				break;
			case 0:
				if (videoPlayView != null) {
					int curScreenIndex = videoPlayView.getCurScreenIndex();
					if (curScreenIndex > -1) {
						onMoveUpDestroy(curScreenIndex, false, true);
						startPlayFromAlarmUI(curScreenIndex);
					}
				}
				break;
			case 1:
				videoPlayView.circleProgressBarView.showProgressBar();
				HashMap<Integer, PlayStatus> emptyStatusMap = new HashMap<Integer, PlayStatus>();
				BusinessControllerEx.getInstance().setPlayStatusMap(emptyStatusMap, AppVersionInfoUtils.getScreenNum(context));
				// All 16 slots are closed regardless of the current screen count. A layout with
				// fewer screens may still have left streams in the higher indexes.
				for (int i = 0; i < 16; i++) {
					onMoveUpDestroy(i, false, true);//关闭所有播放页面
				}
				initDefaultHostChannelTimer();
				break;
			case 3:
				if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)) {
					toPort();
				} else {
					toLand();
				}
				if (hosts == null || hosts.size() == 0) {
					videoPlayView.clearHostInfo();

					videoPlayView.setCatchPictureStatus(0);
					videoPlayView.setRecordClickalbe(0);
					videoPlayView.setTalkStatus(0);
					videoPlayView.setSoundClickAble(0);
					videoPlayView.setPTZStatus(0);
					videoPlayView.setColorStatus(0);
					videoPlayView.setAlertStatus(0);
					videoPlayView.setAlarmOutputStatus(0);
					videoPlayView.setRemoteSettingStatus(0);
					videoPlayView.setDisConnectAndReconnectImg(false);

					// Nothing can be restored without hosts, so the next resume goes back to the
					// default start.
					FROM_WHERE_SWITCH = -1;
				} else {
					// The button states are refreshed for the selected screen before the
					// per-screen statuses are rewritten.
					onClickScreenView(videoPlayView.getCurScreenIndex());//设置当前按钮状态
					if (playStatusMap != null && playStatusMap.size() > 0) {
						Set<Integer> integers = playStatusMap.keySet();
						Iterator<Integer> iterator = integers.iterator();
						while (iterator.hasNext()) {
							Integer key = iterator.next();
							PlayStatus playStatus = playStatusMap.get(key);

							// 设备已不存在时移除其播放状态
							if (playStatus != null && !isHasThisHost(playStatus.getHost().getStrId())) {
								playStatusMap.remove(key);
								playStatus = null;
							}

							if (playStatus != null) {
								if (playStatus.isPlay()) {
									videoPlayView.setPlayStatus(playStatus.getIndex(), 5, "");
									videoPlayView.setReplayStatus(false, playStatus.getIndex());
								} else {
									videoPlayView.setPlayStatus(playStatus.getIndex(), 5, getResources().getString(R.string
											.device_videoplay_is_reconnect));
									videoPlayView.setReplayStatus(false, playStatus.getIndex());
								}
							}
						}

						isHasOnClickVideoScreen = false;
						// Surviving entries are reconnected. If every entry was dropped above, the
						// controller falls back to the same default start as a fresh entry
						// (FROM_WHERE_SWITCH = -1).
						if (this.playStatusMap != null && this.playStatusMap.size() > 0) {
							resetStartPlayAllVideoTimer();
						} else {
							FROM_WHERE_SWITCH = -1;
							initDefaultHostChannelTimer();
						}
					} else {
						FROM_WHERE_SWITCH = -1;
						initDefaultHostChannelTimer();
					}
				}

				break;
			default:
				break;
		}
		// Orientation handling is only applied while the main activity's side panel is closed.
		if (MainActivity.getInstanceActivity() != null && !MainActivity.getInstanceActivity().isSlidOpen()) {
			changeOrientationSet();
		}

		// The existence check runs after any host list reload above, so it compares against the
		// latest hosts.
		videoPlayView.checkDeviceIsExsist(hosts);
		videoPlayView.closeAlertView();
		videoPlayView.reSetShowChannelName();
	}

	//网络请求成功回调
	@Override
	public void onSucceed(int what, Response<String> response) {
		if (what == WHAT_SHARE) {
			try {
				JSONObject jsonObject = new JSONObject(response.get());
				// A "ret" of 0 means success, and only then is the chosen share type position
				// stored for next time. -10 means the channel is already shared. Any other value,
				// a missing "ret" or unparsable JSON all show the failure toast.
				if (jsonObject.has("ret") && jsonObject.getInt("ret") == 0) {
					SharedPreferences sp = this.context.getSharedPreferences("positionType", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sp.edit(); //获取Editor
					editor.putInt("typePosition", shareTypePosition);
					// apply() writes the preference asynchronously, so the UI thread is not
					// blocked on disk.
					editor.apply(); //提交修改
					com.mobile.common.util.T.showShort(this.context, R.string.share_success);

				} else if (jsonObject.has("ret") && jsonObject.getInt("ret") == -10) {
					com.mobile.common.util.T.showShort(this.context, R.string.channel_has_been_shared);
				} else {

					com.mobile.common.util.T.showShort(this.context, R.string.share_failed);
				}
			} catch (Exception e) {
				e.printStackTrace();
				com.mobile.common.util.T.showShort(this.context, R.string.share_failed);
			}
		} else if (what == PUBLIC_SHARE_DATA) {
			// Only HTTP 200 bodies are parsed. Other codes are dropped without a message.
			if (response.responseCode() == 200) {
				analyzePublicTypeData(response.get());
			}
		}
	}

	/**
	 * videoPlayView is null until onCreateViewFunc has run, so calls made before that are ignored.
	 */
	public void hideAreaView() {
		if (videoPlayView == null) {
			return;
		}
		if (AreaUtils.isCN()) {
			videoPlayView.setAreaView(true);
		} else {
			videoPlayView.setAreaView(false);
		}
	}


}
