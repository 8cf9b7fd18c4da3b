/*
 * Runs the live-preview screen. A ConcurrentHashMap from window index to PlayStatus records which
 * host and channel each window shows, its play, talk and record handles, and its stream type. The
 * methods here start and stop real-play streams through BusinessController and answer button and
 * gesture callbacks from the MfrmVideoPlay view that onCreateViewFunc inflates. onResumeEx,
 * onPauseEx and onDestroyView save, restore and tear down that map and the many java.util.Timer
 * tasks. Timer threads do not touch views; they post numbered messages to MyHandler on the main
 * thread. Replies to device-configuration tasks come back by handle in MessageNotify, and SDK
 * playback and talk events come back in MainNotifyFun.
 */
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
import android.os.Message;
import com.mobile.common.util.L;
import com.mobile.common.util.SavePlayStatusUtils;
import com.mobile.common.util.ShareSaveUtil;
import com.mobile.common.util.T;
import org.json.JSONException;
import android.app.Activity;
import android.view.SurfaceView;
import com.mobile.common.po.Client_DVR_TIME;
import com.mobile.common.po.RealPlayInfo;
import com.mobile.common.util.FileUtils;
import com.mobile.common.vo.LogonStatus;
import com.mobile.common.vo.SurfaceViewEx;
import com.mobile.common.vo.TimeShow;
import com.mobile.common.youmeng.ViewMap;
import java.text.SimpleDateFormat;
import java.util.Date;
import android.media.AudioManager;
import android.net.Uri;
import com.mobile.common.macro.SDKMacro;
import com.mobile.common.po.Client_PTZ_Command;
import com.mobile.common.po.TalkInfo;
import com.mobile.common.vo.SystemConfig;
import com.mobile.device.remoteplay.MfrmRemotePlayController;
import java.io.File;
import com.mobile.common.macro.Enum;
import com.mobile.common.util.CheckAudioPermission;
import com.mobile.device.device.MfrmAddDeviceGuideViewController;
import com.mobile.device.device.zxing.MfrmZxingQRCode;
import com.mobile.mainframe.filemanage.MfrmShowImageController;
import com.mobile.common.macro.UIMacro;
import com.mobile.common.po.CommonSwitch;
import com.mobile.common.po.DeviceAbility;
import com.mobile.common.po.PresetConfig;
import com.mobile.common.util.CheckWgVersionUtil;
import com.mobile.device.alert.MfrmAlertSetController;
import com.mobile.common.macro.Enum.ConnType;
import com.mobile.common.macro.Enum.DevType;
import com.mobile.common.po.LocationConfig;
import com.mobile.common.po.LocationPoint;
import com.mobile.remotesetting.remotesetting.MfrmRemoteSettingMenuController;
import java.text.ParseException;
import com.mobile.common.vo.FavouriteGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;
import com.mobile.common.util.DensityUtil;
import com.mobile.common.util.MaxLimitTextWatcher;
import com.mobile.common.util.SortComparatorUtil;
import java.util.Arrays;
import java.util.Collections;
import android.view.Window;
import com.mobile.common.po.AlarmOutPort;
import com.mobile.common.po.VideoParam;
import com.mobile.common.util.LocalSettingSaveUtils;
import com.mobile.device.share.ShareToPublicViewController;
import com.mobile.device.share.ShareType;
import com.mobile.wiget.util.EnumUtil;
import com.mobile.common.po.ChannelStatus;
import com.mobile.common.util.ResolutionChangeUtil;
import android.app.Dialog;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.ImageView;
import com.mobile.common.po.ConfigOsdInfo;
import com.mobile.common.po.DeviceCharSet;
import com.mobile.common.util.CheckInput;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import android.text.InputType;
import com.mobile.common.util.TDLinkIntercomUtil;
import android.widget.AdapterView;
import com.mobile.jni.BusinessJNIAPI;

/**
 * 功能：实时播放界面
 */
/**
 * 视频播放控制类
 */
/**
 * 功能描述:【设备管理】监控画面操作 <br>
 */
/**
 * Corresponding main view: MfrmVideoPlay.java
 */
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
	/**
	 * The HANDLE_* and STOP_VIDEO_PLAY values equal the msg.what numbers that MyHandler tests, for
	 * example HANDLE_GET_CHANNEL_STATUS is 1, HANDLE_GET_FLOW is 2 and HANDLE_CLOSE_CIRCLE is 10.
	 * The timer tasks below write those literal numbers instead of these names, so renumbering one
	 * means changing the sender, this constant and the matching MyHandler branch together.
	 */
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
	/**
	 * These hold the same numbers, 121 and 123, that setCruise writes straight into the PTZ
	 * command on its DDNS path to start or stop a cruise.
	 */
	private static final int PTZ_CMD_CALL_CRUISE = 121;
	private static final int PTZ_CMD_STOP_CRUISE = 123;
	private static final int START_GET_CHANNEL_STATUS_TIMES = 0;
	private static final int STOP_VIDEO_PLAY = 11;
	private static final int SWITCH_FROM_ONPAUSE = 3;
	private static final int WHAT_SHARE = 201;
	/**
	 * Lazily created by getInstance on first call. The constructor is public, so a fragment built
	 * some other way is a separate object that this field does not track.
	 */
	private static MfrmVideoPlayController instance;
	private static final int isFormVideoPlay = 1;
	/**
	 * Cancel sign attached to the share-type request in getShareTypeData; onDestroyView passes it
	 * to NetWorkServer.cancelBySign so a reply cannot reach a destroyed fragment.
	 */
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
	/**
	 * Created in onCreateViewFunc on the main thread and also handed to LogonController. Every
	 * timer task in this class reaches the UI only by sending it a message. MyHandler also handles
	 * codes 100, 101, 200, 201, 11 and 3001, which nothing in this class sends; they arrive from
	 * other holders of this handler.
	 */
	private Handler handler;
	/**
	 * Filled with the "id_list" and "value_list" arrays from the devAbilityEnableFd reply, which
	 * asks for abilities 13 and 14. They drive a chain: the speech-list reply passes entry 0 (id
	 * 13) to setDevEnable, which requests the flash state, and the flash reply passes entry 1 (id
	 * 14), which requests the laser state.
	 */
	JSONArray idJsonArray;
	private Timer initDevcieStatusTimer;
	private Timer initHostTimer;
	/**
	 * Keeps only one video-parameter save in flight. onClickSaveVideoParamSetting sets it and
	 * returns early while it is true; every failure path there and the matching MessageNotify
	 * branch clear it again.
	 */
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
	/**
	 * Set to true every 200 ms by tmrPTZInterval while the PTZ panel is open. PTZControl and
	 * settingCruise reset it after each command they accept, so a held direction button sends at
	 * most one move command per tick. Stop commands are allowed through even when it is false.
	 */
	private boolean sendPtzCmd;
	private AlertDialog shareAlertDialog;
	private Timer showCaptureTimer;
	private Timer smartCameraAlarmSoundTimer;
	private List<Speech> spechList;
	private String strStartDate;
	private String strStartTime;
	/**
	 * Single-shot timer from setTalkEnableTimer. Five seconds after a talk attempt, timerTalkTask
	 * sends message 9, which makes the talk button clickable again.
	 */
	private Timer taikTimer;
	/**
	 * Channel-status poll that initChannelStatusTimer starts with a period of 20 seconds; it is
	 * cancelled when a single-channel host is auto-played and in resetStoptPlayAllVideo and
	 * onDestroyView.
	 */
	private Timer timer;
	/**
	 * Flow-rate poll from setFlowValue. Every 2 seconds it sends message 2, which reads the
	 * receive rate of each open play handle. onMoveUpDestroy cancels it once no window holds a
	 * PlayStatus.
	 */
	private Timer timerFlow;
	private TimerTask timerTalkTask;
	/**
	 * Periodic timer that feeds sendPtzCmd while the PTZ panel is open; setPTZIsOpen(false)
	 * cancels it.
	 */
	private Timer tmrPTZInterval;
	JSONArray valueJsonArray;
	private final int PTZ_SPEED = 2;
	/**
	 * Handle of the single talk session the screen allows. It is -1 when idle, and windows find
	 * their session by comparing it with PlayStatus.getTalkFd().
	 */
	private int talkFd = -1;
	private List<Host> hosts = new ArrayList<>();
	/**
	 * Shutter sound loaded from R.raw.zhuatu in onCreateViewFunc. playCatchPictureSound plays it,
	 * and releasePlayer frees it and sets the field to null.
	 */
	MediaPlayer mediaAudioPlayer = null;
	/**
	 * isOpenSound mirrors the live-audio state of the last window the sound button acted on.
	 * startTalkSDK copies it into soundState before a talk session so it can put the audio back if
	 * the talk fails.
	 */
	private boolean isOpenSound = false;
	private boolean soundState = false;
	/**
	 * Handle of the pending SET_VIDEO_PARA task, -1 when none; MessageNotify matches replies
	 * against it.
	 */
	private long videoParamSettingFd = -1L;
	/**
	 * Lookup tables indexed by the positions picked in the custom-stream view.
	 * onCustomStreamFinish replaces videoResoRatios per stream type before indexing it, and the
	 * chosen values go to setVideoQualityEx unchanged.
	 */
	private int[] videoResoRatios = new int[]{2, 3, 4, 9, 10, 12};
	private int[] videoFrameRates = new int[]{10, 15, 20, 25, 30};
	private int[] videoCodeRates = new int[]{64, 128, 256, 512, 1024, 2048};
	/**
	 * Number of one-second ticks resetStartPlayAllVideoTimer has waited for the saved hosts to be
	 * known. At 10 it stops waiting and reconnects anyway, and it is reset to 0 whenever the
	 * reconnect message is sent.
	 */
	private int resetConnectCount = 0;
	private Alarm alarmInfo = null;
	/**
	 * Mode that onResumeEx switches on. onPauseEx sets 3 so the next resume restores the saved
	 * windows, setHostInfoFromAddDevideUI and setonKeyDownFlag set it from outside, and -1 means
	 * pick a default host. The polling timers set it back to -1 once their mode is done.
	 */
	private int FROM_WHERE_SWITCH = -1;
	private final int TIMER = 2000;
	/**
	 * Handle of the pending video-parameter read started by getVideoParam, -1 when none.
	 */
	private long videoParamGettingfd = -1L;
	/**
	 * Set when the SDK reports message 44. While it is true, PTZControl, settingCruise and
	 * setCruise build their command but return before sending it. onMoveEventPTZ and
	 * onPreSettingCruise clear it after handling a stop command, and that stop is itself not sent
	 * because the flag is still set when it is checked.
	 */
	private boolean isHaveHigherLevelUser = false;
	/**
	 * Set by the view through setIsOpenVideoParam. While true, onClickScreenView reopens the
	 * landscape video-parameter panel for a newly selected playing window; toPort clears it.
	 */
	public boolean isOpenVideoParam = false;
	/**
	 * True while the landscape alarm-output panel is open. onClickScreenView refreshes the panel
	 * when the selection moves to a different surface, and toPort clears it.
	 */
	public boolean isOpenAlarmOutput = false;
	/**
	 * True between view creation or onResumeEx and onPauseEx. upDataCurrentHost and message 100 do
	 * nothing while it is false.
	 */
	private boolean isCurShow = false;
	private final int OPEN_TALK_ENABLE_TIME = 5000;
	/**
	 * Position chosen in the share-type grid by OnItemTypeClick. onSucceed writes it to the
	 * "positionType" preferences when a share succeeds; -1 means nothing has been chosen.
	 */
	private int shareTypePosition = -1;
	private final String SHARE_KEY = "PLACEHOLDER_KEY_";
	/**
	 * One-based current page and page total shown by updateCutVideoPlayPop. showPageNum and
	 * onMoveUpHostName compute them from the online channel count and the window count.
	 */
	private int allPlayNowPage = 0;
	private int allPlayCount = 0;
	/**
	 * While true, onMoveUpDestroy keeps a window's PlayStatus in the map even when asked to remove
	 * it. Paging code sets it around its stop-all loops so it can read the stopped entries
	 * afterwards.
	 */
	private boolean isConnectAll = false;
	/**
	 * Handles of pending asynchronous configuration tasks, one per kind, each -1 when none. Before
	 * a new request of the same kind the old task is stopped, and MessageNotify picks the branch
	 * whose handle equals the incoming fd.
	 */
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
	/**
	 * Decoder preference read from HwDecoderUtils in onResumeEx and passed to startPlay. Here 0 is
	 * hardware decoding, matching isHardDecoder, which treats a surface decode type of 0 as
	 * hardware.
	 */
	private int decoderType = 1;
	/**
	 * Time of the last poor-network toast. showLostFrametTip and netWorkUse share it, so at most
	 * one such toast appears per 60 seconds, whichever path raises it.
	 */
	private long lastToastTime = 0L;
	private long currentToastTime = 0L;
	/**
	 * Time of the last decode-buffer-full toast. onResumeEx sets it to now, so
	 * showDecodeBufFullTip stays silent for the first five minutes after each resume.
	 */
	private long lastBufFullTipTime = 0L;
	/**
	 * Set when the user taps a window. While it is true, resetStartPlayAllVideo leaves the
	 * selection where the user put it instead of moving it to the last restarted window;
	 * onResumeEx clears it before restoring.
	 */
	private boolean isHasOnClickVideoScreen = false;
	private long getEnableAbilityfd = -1L;
	private long getVigilanceEnablefd = -1L;
	/**
	 * Window count used when reconnecting from persisted data. It starts at 4 and is overwritten
	 * by the "viewCount" read in getLastPlayStatusInfo.
	 */
	private int viewCount = 4;
	/**
	 * Becomes true after the first successful startPlay and is not reset. onClickReConnectAll uses
	 * it to prefer the snapshot kept by BusinessControllerEx.
	 */
	private boolean isPlay = false;
	private long modifyChannelCaptionfd = -1L;

	/**
	 * Returns the shared instance and creates it on the first call; calls are expected from the
	 * main thread, since nothing here synchronizes them.
	 */
	public static MfrmVideoPlayController getInstance() {
		if (instance == null) {
			instance = new MfrmVideoPlayController();
		}
		return instance;
	}

	public MfrmVideoPlayController() {

	}

	/**
	 * The preview view inflated in onCreateViewFunc. Almost every method dereferences it, so those
	 * methods must run only after view creation.
	 */
	private MfrmVideoPlay videoPlayView;
	/** 接收当前设备信息 */
	private Host currentHost;

	/** 播放状态保存集合 */
	private Map<Integer, PlayStatus> playStatusMap = new ConcurrentHashMap<Integer, PlayStatus>();

	/**
	 * Builds the view and wires the callbacks: a NoHttp request queue, the MfrmVideoPlay delegate,
	 * this controller as BusinessController's main notify listener, the shutter sound and the
	 * handler, which is given to LogonController before any timer can use it. It also starts the
	 * share-type download and registers a local broadcast receiver for device and login changes.
	 */
	@Override
	protected View onCreateViewFunc(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		queue = NoHttp.newRequestQueue();
		View rootView = inflater.inflate(R.layout.fragment_videoplay_controller, null);
		videoPlayView = (MfrmVideoPlay) rootView.findViewById(R.id.device_video_videoplayview);
		videoPlayView.setDelegate(this);
		BusinessController.getInstance().setMainNotifyListener(this);
		// Keeps the display on while this activity window shows video.
		getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Frees any earlier shutter player first, so creating the view a second time does not
		// leave the old MediaPlayer allocated.
		releasePlayer();
		mediaAudioPlayer = MediaPlayer.create(getActivity(), R.raw.zhuatu);
		// The handler has to exist before LogonController.setHandler and before the first timer
		// task tries to send to it.
		handler = new MyHandler();
		//将handler传入LogonController
		LogonController.getInstance().setHandler(handler);
		isCurShow = true;
		getShareTypeData();

		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		// Which share UI is shown depends only on whether AreaUtils reports the China region.
		if (AreaUtils.isCN()) {
			videoPlayView.setShareView(true);
		} else {
			videoPlayView.setShareView(false);
		}
		LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(InitApplication.getInstance());
		IntentFilter intentFilter = new IntentFilter("com.mobile.device.device");
		// Broadcasts on "com.mobile.device.device" carry a "type": 1 means channels were deleted
		// from "hostId", 2 means the host list changed, and 3 means the host in "hostID" was
		// updated. Any other bundle with "isLogin" true reloads the list and rechecks the hosts
		// shown. A broadcast without extras is ignored.
		broadcastManager.registerReceiver(new BroadcastReceiver() { // 动态注册广播，接收设备、通道变化及登录通知
					@Override
					public void onReceive(Context context, Intent intent) {
						Bundle bundle = intent.getExtras();
						if (bundle == null) {
							return;
						}
						if (bundle.getInt("type") == 1) {
							String hostId = bundle.getString("hostId");
							List<Channel> deleteChannel = (List<Channel>) bundle.getSerializable("deleteChannel");
							upDataHostByChangeChannel(hostId, deleteChannel);
						} else if (bundle.getInt("type") == 2) {
							upDataHostByHostChange();
						} else if (bundle.getInt("type") == 3) {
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
		// Refreshes the channel list only when the screen is showing and the broadcast concerns
		// the host currently selected in the middle menu; the fresh Host comes from
		// LogonController, not from the broadcast.
		if (!isCurShow) {
			return;
		}
		if (hostId == null) {
			return;
		}
		if (currentHost == null) {
			return;
		}

		if (hostId.equals(currentHost.getStrId())) {
			Host host = null;
			host = LogonController.getInstance().getHostById(hostId);
			videoPlayView.initDefaultHostChannel(host, false);
		}
	}


	//删除了通道
	private void upDataHostByChangeChannel(String hostId, List<Channel> deleteChannel) {
		if (currentHost != null && currentHost.getStrId().equals(hostId)) {
			videoPlayView.reSetShowChannelNameBymodify();
		}
		if (deleteChannel == null || deleteChannel.size() == 0) {
			return;
		}
		boolean isChange = false;
		Iterator<Integer> iterator = playStatusMap.keySet().iterator();
		while (iterator.hasNext()) {
			Integer key = iterator.next();
			// The inner break after a removal is needed: the next comparison would call get on the
			// key just removed and get null.
			for (int i = 0; i < deleteChannel.size(); i++) {
				Channel channel = deleteChannel.get(i);
				int channelNum = channel.getiNum();
				if (playStatusMap.get(key).getHost().getStrId().equals(hostId) &&
						playStatusMap.get(key).getChannel().getiNum() == channelNum) {
					onMoveUpDestroy(playStatusMap.get(key).getIndex(), false, false);
					iterator.remove();
					isChange = true;
					break;
				}
			}
		}
		if (isChange) {
			Host host = LogonController.getInstance().getHostById(hostId); //取出修改通道的host
			com.mobile.common.util.T.showShort(InitApplication.getInstance(), host.getStrCaption() + getString(R.string.device_share_status_changed));
		}
	}

	/**
	 * Reloads the host list, then shows the first host whose isOnline is 1 in the middle menu. If
	 * none is online the host info is cleared, and an empty list returns early.
	 */
	private void upDataHostByHostChange() { //设备列表发生变化
		getDeviceListDate();
		if (hosts == null || hosts.size() == 0) {
			return;
		}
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
	/**
	 * Fetches the public share-type list. A missing WEB_SERVICE_URL is replaced with a default
	 * before the path is appended. The reply comes back with what 202 to onSucceed, which stores
	 * the types through analyzePublicTypeData.
	 */
	private void getShareTypeData() {

		if (TextUtils.isEmpty(AppMacro.WEB_SERVICE_URL)) {
			AppMacro.WEB_SERVICE_URL = "http://cloud-service.example:7000";
		}
		String WEB_SERVICE = AppMacro.WEB_SERVICE_URL + "/wsp2p/rest/public/getShareTypeList";
		NetWorkServer server = NetWorkServer.getInstance();
		Request<String> request;
		request = new StringRequest(WEB_SERVICE);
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

	/**
	 * oneScreenStreamType is the stream type used whenever only one window is shown; layouts with
	 * more windows always play stream 1. onResumeEx derives it from the stored flag: flag 0 gives
	 * stream 1 and any other flag gives stream 0.
	 */
	private int streamFlag = 0;
	private int oneScreenStreamType = 1;

	/**
	 * Resume entry called by the host activity. It reloads settings and hosts, restarts the
	 * one-second host refresh, fixes orientation and then acts on FROM_WHERE_SWITCH: -1 starts
	 * default-host polling, 0 is the alarm path, 1 clears everything and polls the host just
	 * added, and 3 restores the windows saved by onPauseEx. Finally it schedules sensor rotation
	 * unless the side menu is open and refreshes the menu and channel names.
	 */
	public void onResumeEx() {
		streamFlag = LocalSettingConfigUtils.getDefaultOneScreenStreamFlagInfo(InitApplication.getInstance());

		if (streamFlag == 0) {
			oneScreenStreamType = 1;
		} else {
			oneScreenStreamType = 0;
		}

		lastBufFullTipTime = System.currentTimeMillis();
		getDeviceListDate();
		decoderType = HwDecoderUtils.getCurrentDecoderType(context);
		isCurShow = true;

		if (AreaUtils.isCN()) {
			videoPlayView.setAreaView(true);
		} else {
			videoPlayView.setAreaView(false);
		}

		BusinessController.getInstance().setMainNotifyListener(this);
		if (!MyPreferences.activityIsGuided(context, getClass().getName())) {
			if (getActivity() != null) {
				getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		}
		// Modes 4 and 22 keep the current orientation; every other mode calls toLand or toPort
		// from the measured screen size.
		if (FROM_WHERE_SWITCH != 4 && FROM_WHERE_SWITCH != 22) {
			if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getStatusHeight(context)) {
				toLand();
			} else {
				toPort();
			}
		}
		videoPlayView.setDisConnectAndReconnectImg(false);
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
				// Sixteen is the largest window count, so every possible window is stopped and
				// emptied whatever the current split.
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
				// With no hosts left, every toolbar button is disabled and the mode falls back to
				// -1 so the next resume starts default-host polling.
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

					FROM_WHERE_SWITCH = -1;
				} else {
					// Refreshes the toolbar for the window that stayed selected before the saved
					// windows are restarted.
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
								// Status 5 with empty text marks a window that was playing, and
								// status 5 with the reconnecting text marks one that was not;
								// neither shows the replay button, because
								// resetStartPlayAllVideoTimer reconnects them automatically.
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

						// Cleared so that, unless the user taps a window in the meantime,
						// resetStartPlayAllVideo may move the selection to the last window it
						// restarts.
						isHasOnClickVideoScreen = false;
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
		// Sensor rotation is handed back only when the side menu is closed.
		if (MainActivity.getInstanceActivity() != null && !MainActivity.getInstanceActivity().isSlidOpen()) {
			changeOrientationSet();
		}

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
				if (jsonObject.has("ret") && jsonObject.getInt("ret") == 0) {
					SharedPreferences sp = this.context.getSharedPreferences("positionType", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sp.edit(); //获取Editor
					editor.putInt("typePosition", shareTypePosition);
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
			if (response.responseCode() == 200) {
				analyzePublicTypeData(response.get());
			}
		}
	}

	/**
	 * Shows or hides the region-specific area view; it is safe to call before the view exists,
	 * since it then returns.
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



	/**
	 * A reply with ret 0 saves content.types into SharedPreferences. A reply without ret, or a
	 * parse failure such as a missing content object, shows a failure toast, and a nonzero ret is
	 * ignored without a toast.
	 */
	private void analyzePublicTypeData(String response) {
		try {
			if (response == null) {
				return;
			}
			JSONObject jsonObj = new JSONObject(response);
			if (jsonObj.has("ret")) {
				if (jsonObj.optInt("ret") == 0) {
					JSONObject contentObj = jsonObj.optJSONObject("content");
					JSONArray typeArray = contentObj.optJSONArray("types");
					ShareSaveUtil.saveShareTypeDataForSharedPreferences(context, typeArray, "ShareTypeData",
							"shareType");
				}
			} else {
				T.showShort(context, getResources().getString(R.string.get_share_type_failed));
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			T.showShort(context, getResources().getString(R.string.get_share_type_failed));
		}
	}
	@Override
	public void onFailed(int what, Response<String> response) {
		switch (what) {
		case 201:
			T.showShort(context, R.string.share_failed);
			break;
		default:
			break;
		}
	}
	private void releasePlayer(){
		// Stops and releases the shutter player and clears the field, so calling it twice is
		// harmless.
		if(mediaAudioPlayer!=null){
			mediaAudioPlayer.stop();
			mediaAudioPlayer.release();
			mediaAudioPlayer = null;
		}
	}
	/**
	 * Cancels the flow poll and drops every window whose host id no longer appears in
	 * BusinessController's full host list; null hosts in that list are skipped.
	 */
	public void resetplayStatusMap() {
		if (timerFlow!= null) {
			timerFlow.cancel();
			timerFlow = null;
		}
		Iterator<Integer> iterator = playStatusMap.keySet().iterator();
		List<Host>allHostsTemp = BusinessController.getInstance().getAllHosts();
		for (; iterator.hasNext();) {
			boolean isLegal = false;
			Integer id = iterator.next();
			for (Host host : allHostsTemp) {
				if (host != null) {
					if (host.getStrId().equals(playStatusMap.get(id).getHost().getStrId())) {
						isLegal = true;
						break;
					}
				}

			}
			if (!isLegal) {
				iterator.remove();
			}
		}
	}
	/**
	 * Pause entry called by the host activity. The window layout is saved to preferences before
	 * resetStoptPlayAllVideo clears the handles, then the polling timers and the alarm-sound
	 * countdown stop. The mode is set to 3, so the next onResumeEx reconnects what was saved.
	 */
	public void onPauseEx() {
		videoPlayView.onClickClose();
		String playStatusJosn = savePlayStatusMap();
		SavePlayStatusUtils.saveLastPlayStatusInfo(getActivity(), playStatusJosn);
		videoPlayView.circleProgressBarView.hideProgressBar();
		if (closeCircleProgressBarTimer != null) {
			closeCircleProgressBarTimer.cancel();
			closeCircleProgressBarTimer = null;
		}

		isCurShow = false;
		if (initHostTimer != null) {
			initHostTimer.cancel();
			initHostTimer = null;
		}
		if (initDevcieStatusTimer != null) {
			initDevcieStatusTimer.cancel();
			initDevcieStatusTimer = null;
		}
		closeSmartCameraAlarmSoundTimer();
		resetStoptPlayAllVideo();
		FROM_WHERE_SWITCH = 3;
	}

	/**
	 * Serialises the window layout as JSON, for example
	 * {"viewCount":4,"play_status_info":[{"host_strId":"h1","channel_strId":"c3","stream_type":1,"index":0}]}.
	 * getLastPlayStatusInfo reads the same keys back; handles and surfaces are not saved because
	 * they do not survive a restart.
	 */
	public String savePlayStatusMap() {
		JSONObject msgObj = new JSONObject();
		JSONArray arr;
		try {
			msgObj.put("viewCount", videoPlayView.getScreenCount());
			arr = new JSONArray();
			Iterator<Integer> iterator = playStatusMap.keySet().iterator();
			for (; iterator.hasNext();) {
				Integer id = iterator.next();
				JSONObject object = new JSONObject();
				PlayStatus status = playStatusMap.get(id);
				if (status == null) {
					continue;
				}
				object.put("host_strId", status.getHost().getStrId());
				object.put("channel_strId", status.getChannel().getStrId());
				object.put("stream_type", status.getStreamType());
				object.put("index", status.getIndex());
				arr.put(object);
			}
			msgObj.put("play_status_info", arr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return msgObj.toString();
	}

	/**
	 * Current window count, or -1 when the view has not been created.
	 */
	public int getScreenNum() {
		if (videoPlayView != null) {
			
			return videoPlayView.getScreenCount();
		}
		return -1;

	}

	public void setScreenNum(int screenNum) {
	
		if (videoPlayView != null) {
			videoPlayView.setScreenNum(screenNum);
		}
	}

	/**
	 * Replaces any pending re-enable timer, so repeated talk attempts push the five-second
	 * deadline back instead of stacking tasks; when it fires, message 9 enables the talk button on
	 * the main thread.
	 */
	private void setTalkEnableTimer() {
		if (taikTimer != null) {
			taikTimer.cancel();
			taikTimer = null;
		}
		taikTimer = new Timer();
		if (timerTalkTask != null) {
			timerTalkTask = null;
		}
		timerTalkTask = new TimerTask() {
			@Override
			public void run() {
				Message msg = new Message();
				msg.what = 9;
				handler.sendMessage(msg);
			}
		};
		taikTimer.schedule(timerTalkTask, 5 * 1000);
	}

	/**
	 * Reconnects windows after a resume. It first drops entries whose host is no longer in hosts,
	 * so with an empty host list every entry goes. In single-window mode only the selected window
	 * is restarted, at the single-screen stream. Otherwise each window below the window count
	 * whose handle is -1 restarts at stream 1. Windows that still hold a handle are left alone.
	 */
	private void resetStartPlayAllVideo() {
		if(playStatusMap == null){
			L.e("playStatusMap == null");
			return;
		}
		Iterator<Integer> iterator = playStatusMap.keySet().iterator();
		for (; iterator.hasNext();) {
			boolean isLegal = false;
			Integer id = iterator.next();
			int i;
			for (i = 0; i < hosts.size(); i++) {
				if (playStatusMap.get(id) != null) {
					if (playStatusMap.get(id).getHost() != null) {
						if (playStatusMap.get(id).getHost().getStrId().equals(hosts.get(i).getStrId())) {
							isLegal = true;
							break;
						}
					}
				}
			}
			if (!isLegal) {
				iterator.remove();
			}
		}
		PlayStatus aliveStatus = null;
		if (videoPlayView.getScreenCount() == 1) {
			PlayStatus playStatus = playStatusMap.get(videoPlayView.getCurScreenIndex());
			if (playStatus == null) {
				return;
			}
 			if (playStatus.getPlayFd() != -1) {
				return;
			}
			onMoveUpDestroy(playStatus.getIndex(), false, false);
			startPlay(playStatus.getIndex(), playStatus.getHost(), playStatus.getChannel(), playStatus.getSurface(),
					oneScreenStreamType, decoderType);
			videoPlayView.setDefinitionImg(oneScreenStreamType,playStatus,false);
			videoPlayView.videoPlayDefinitionClickable(true);
			aliveStatus = playStatus;
		} else {
			for (int screenCount = 0; screenCount < videoPlayView.getScreenCount(); screenCount++) {
				PlayStatus playStatus = playStatusMap.get(screenCount);
				if (playStatus == null || playStatus.getPlayFd() != -1) {
					continue;
				}
					onMoveUpDestroy(playStatus.getIndex(), false, false);
					startPlay(playStatus.getIndex(), playStatus.getHost(), playStatus.getChannel(),
							playStatus.getSurface(), 1, decoderType);
				aliveStatus = playStatus;
			}
		}

		// The last restarted window's host becomes the middle-menu host, and it also gets the
		// selection unless the user has tapped a window since the resume.
		if (aliveStatus != null && aliveStatus.getHost() != null) {
		videoPlayView.initDefaultHostChannel(aliveStatus.getHost(), false);
			if(!isHasOnClickVideoScreen){
				videoPlayView.showMoveView(aliveStatus.getIndex());	
			}
		}
	}
	/**
	 * Reconnects only the windows of the given host that are not yet playing, using the reconnect
	 * logon handle through startRestartPlay. With more than one window, all of them are stopped in
	 * a first pass before any is started in a second pass.
	 */
	private void resetStartPlayVideo(Host host) {
		 if(playStatusMap==null||playStatusMap.size()==0){
			 L.e("playStatusMap == null");
			 return;
		 }
		if (videoPlayView.getScreenCount() == 1) {
			PlayStatus playStatus = playStatusMap.get(videoPlayView.getCurSelectScreenNum());
			if (playStatus == null) {
				return;
			}
			if (!playStatus.getHost().getStrId().equals(host.getStrId())) {
				return;
			}
			if (playStatus.isPlay()) {
				return;
			}
			onMoveUpDestroy(playStatus.getIndex(), false, true);
			startRestartPlay(playStatus.getIndex(), playStatus.getHost(), playStatus.getChannel(),
					playStatus.getSurface(), oneScreenStreamType, decoderType);
		}else{
			for (int screenCount = 0; screenCount < videoPlayView.getScreenCount(); screenCount++) {
				PlayStatus playStatus = playStatusMap.get(screenCount);
				if (playStatus == null) {
					continue;
				}
				if (!playStatus.getHost().getStrId().equals(host.getStrId())) {
					continue;
				}
				if (playStatus.isPlay()) {
					continue;
				}
				onMoveUpDestroy(playStatus.getIndex(), false, false);
			}
			
			for (int screenCount = 0; screenCount < videoPlayView.getScreenCount(); screenCount++) {
				PlayStatus playStatus = playStatusMap.get(screenCount);
				if (playStatus == null) {
					continue;
				}
				if (!playStatus.getHost().getStrId().equals(host.getStrId())) {
					continue;
				}
				if (playStatus.isPlay()) {
					continue;
				}
				startRestartPlay(playStatus.getIndex(), playStatus.getHost(), playStatus.getChannel(),
						playStatus.getSurface(), 1, decoderType);
			}
		}
		
	}
	/**
	 * Stops every window but keeps its PlayStatus. For each of the 16 windows: open record, talk
	 * and alarm-sound states are closed, the stream is stopped, the view gets a fresh SurfaceView
	 * which the entry then points to, the handle becomes -1 and the labels are cleared. The
	 * remaining entries are what onResumeEx in mode 3 restarts.
	 */
	private void resetStoptPlayAllVideo() {
		if (resetStartPlayAllVideoTimer != null) {
			resetStartPlayAllVideoTimer.cancel();
			resetStartPlayAllVideoTimer = null;
		}
		if (timerFlow != null) {
			timerFlow.cancel();
			timerFlow = null;
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if(playStatusMap == null){
			L.e("playStatusMap == null");
			return;
		}
		for (int screenCount = 0; screenCount < 16; screenCount++) {
			PlayStatus playStatus = playStatusMap.get(screenCount);
			if (playStatus == null) {
				continue;
			}
			resetViewBtnStatus(screenCount);
			resetSmartCameraAlarmBtns(screenCount);
			videoPlayView.setChannelViewState(playStatus.getHost(), playStatus.getChannel(), false);
			sdkRealplayStop(playStatus.getPlayFd(), false);
			videoPlayView.upDateSurface(screenCount);
			playStatus.setSurface(videoPlayView.getShowScreenSurfaceView(screenCount));
			playStatus.setPlayFd(-1);
			playStatus.setPlay(false);
			videoPlayView.setPlayStatus(screenCount, 0, "");
			videoPlayView.setReplayStatus(false, screenCount);
			videoPlayView.setPlayChannelText(screenCount, "");
			videoPlayView.showFlow(screenCount, "");
		}
		videoPlayView.closeViedoScreen();
	}
	public void setonKeyDownFlag(int flag) {
		this.FROM_WHERE_SWITCH = flag;

	}

	private void startPlayFromAlarmUI(final int screenNum) {
		if (alarmInfo == null) {
			L.e("alarm == null");
			return;
		}
		videoPlayView.setScreenNum(1);
		Host host = LogonController.getInstance().getHostById(alarmInfo.getStrHostId());
		if (host == null) {
			L.e("host == null");
			return;
		}
		alarmInfo.getiChannelNum();
		List<Channel> channels = host.getChannels();
		for (final Channel channel : channels) {
		}
		T.showShort(InitApplication.getInstance(), R.string.no_authority);
	}

	/**
	 * Called from the add-device screen. It records the mode and the new host for
	 * initDefaultHostChannelTimer to poll; a null host changes nothing.
	 */
	public void setHostInfoFromAddDevideUI(final int fromWhereCome,final Host hostAdd) {
		if (hostAdd == null) {
			L.e("host == null");
			return;
		}
		FROM_WHERE_SWITCH = fromWhereCome;
		this.priviewHost = hostAdd;
		
	}
	/**
	 * Waits for the saved hosts before reconnecting. It ticks every second after one second and
	 * acts only in mode 3. Each tick counts, and once the online list is non-empty and every saved
	 * window's host appears in hosts, it cancels itself and sends message 6. If that never
	 * happens, the tick after the tenth wait (about 11 seconds in) sends message 6 anyway.
	 */
	private void resetStartPlayAllVideoTimer() {
		if (resetStartPlayAllVideoTimer != null) {
			resetStartPlayAllVideoTimer.cancel();
			resetStartPlayAllVideoTimer = null;
		}
		resetStartPlayAllVideoTimer = new Timer();
		TimerTask resetTask = new TimerTask() {
			@Override
			public void run() {
				List<Host> deviceHostsTemp = LogonController.getInstance().getOnlineHostList();
				if (FROM_WHERE_SWITCH == 3) {
					if (resetConnectCount < 10) {
						resetConnectCount++;
						if (deviceHostsTemp == null || deviceHostsTemp.size() <=0) {
							return;
						}
						int tempCount =0;
						for (Iterator<Integer> iterator = playStatusMap.keySet().iterator(); iterator.hasNext();) {
							 Integer next = iterator.next();
							 Host host = playStatusMap.get(next).getHost();
							 for (Host host1 : hosts) {
								if(host1.getStrId().equals(host.getStrId())){
									tempCount++;
									break;
								}
							}
						 }
					
						// every host on the play screens is known: start playing
						if(tempCount==playStatusMap.size()){
							if (resetStartPlayAllVideoTimer != null) {
								resetStartPlayAllVideoTimer.cancel();
								resetStartPlayAllVideoTimer = null;
							}
							
							Message msg = new Message();
							msg.what = 6;
							handler.sendMessage(msg);
							resetConnectCount = 0;
						}
						
					} else if (resetConnectCount >= 10) {
						if (resetStartPlayAllVideoTimer != null) {
							resetStartPlayAllVideoTimer.cancel();
							resetStartPlayAllVideoTimer = null;
						}
						Message msg = new Message();
						msg.what = 6;
						handler.sendMessage(msg);
						resetConnectCount = 0;
					}
				} 
			}
		};
		resetStartPlayAllVideoTimer.schedule(resetTask, 1000, 1000);
	}


    /**
     * Chooses which host to show once logins settle. The remembered currentHost is first
     * refreshed, or cleared if deleted. Then a task runs every 500 ms. In mode 1 it waits on the
     * newly added host. In modes -1 and 3 it either refreshes the known host and starts channel
     * polling, or waits for any online host with channels. Both waits give up after 100 ticks,
     * about 50 seconds.
     */
    private void initDefaultHostChannelTimer() {
        if (currentHost != null) {
            if (!isHasThisHost(currentHost.getStrId())) {
                currentHost = null;
                videoPlayView.clearHostInfo();
            } else {
                currentHost = LogonController.getInstance().getHostById(currentHost.getStrId());
            }
        }
        if (initHostTimer != null) {
            initHostTimer.cancel();
            initHostTimer = null;
        }
        initHostTimer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                if (FROM_WHERE_SWITCH == 1) {// 监控轮询登录
                    if (getPriviewHostCount < 100) {
                        getPriviewHostCount++;
                        // Login counts as finished only when the host has a channel whose
                        // real-play authority is not -1, the value that means authority is still
                        // being fetched.
                        if (LogonController.getInstance().getLogonStatus(priviewHost.getStrId())) {
                            // 登录成功
                            priviewHost = LogonController.getInstance().getHostById(priviewHost.getStrId());
                            if (priviewHost != null && priviewHost.getChannels().size() > 0
                                    && priviewHost.getChannels().get(0).getRmtRealplayAuth() != -1) {
                                if (initHostTimer != null) {
                                    initHostTimer.cancel();
                                    initHostTimer = null;
                                }
                                Message msg = new Message();
                                msg.what = 5;
                                handler.sendMessage(msg);
                                getPriviewHostCount = 0;
                                FROM_WHERE_SWITCH = -1;
                                return;
                            }
                        }
                        // 登录失败：端口错误，终端用户名和密码错误
                        if (priviewHost != null
                                && LogonController.getInstance().getPwdErrorType(priviewHost.getStrId())) {
                            if (initHostTimer != null) {
                                initHostTimer.cancel();
                                initHostTimer = null;
                            }
                            priviewHost = null;
                            Message msg = new Message();
                            msg.what = 5;
                            msg.arg1 = 47;
                            handler.sendMessage(msg);
                            getPriviewHostCount = 0;
                            FROM_WHERE_SWITCH = -1;
                            return;
                        }
                        // 登录失败：账号被锁
                        if (priviewHost != null
                                && LogonController.getInstance().getDeviceLockErrorType(priviewHost.getStrId())) {
                            if (initHostTimer != null) {
                                initHostTimer.cancel();
                                initHostTimer = null;
                            }
                            priviewHost = null;
                            Message msg = new Message();
                            msg.what = 5;
                            msg.arg1 = 48;
                            handler.sendMessage(msg);
                            getPriviewHostCount = 0;
                            FROM_WHERE_SWITCH = -1;
                            return;
                        }
                        // 登录失败：通道数为0
                        if (priviewHost != null) {
                            LogonStatus logonStatus = LogonController.getInstance()
                                    .getLogonStatusById(priviewHost.getStrId());
                            if (logonStatus != null && logonStatus.getHost() != null
                                    && logonStatus.getHost().getIsOnline() == 3) {
                                if (initHostTimer != null) {
                                    initHostTimer.cancel();
                                    initHostTimer = null;
                                }
                                priviewHost = null;
                                Message msg = new Message();
                                msg.what = 5;
                                msg.arg1 = 61;
                                handler.sendMessage(msg);
                                getPriviewHostCount = 0;
                                FROM_WHERE_SWITCH = -1;
                                return;
                            }
                        }
                    } else if (getPriviewHostCount >= 100) {
                        // On timeout priviewHost is cleared before message 5 is sent without an
                        // arg1, so MyHandler takes its null-host branch and reports the device as
                        // offline.
                        if (initHostTimer != null) {
                            initHostTimer.cancel();
                            initHostTimer = null;
                        }
                        priviewHost = null;
                        Message msg = new Message();
                        msg.what = 5;
                        handler.sendMessage(msg);
                        getPriviewHostCount = 0;
                        FROM_WHERE_SWITCH = -1;
                        return;
                    }
                } else if (FROM_WHERE_SWITCH == -1 || FROM_WHERE_SWITCH == 3) {
                    if (currentHost != null) {
                        if (initHostTimer != null) {
                            initHostTimer.cancel();
                            initHostTimer = null;
                        }
                        // currentHost is reloaded and shown on the UI thread because this run
                        // method executes on the Timer thread.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                currentHost = LogonController.getInstance().getHostById(currentHost.getStrId());
                                videoPlayView.refreshMiddleHost(currentHost);
                            }
                        });
                        initChannelStatusTimer();
                        return;
                    }

                    if (getPriviewHostCount < 100) {
                        getPriviewHostCount++;
                        if (hosts != null && hosts.size() > 0) {
                            Host host = null;
                            for (Host tempHost : hosts) {
                                if (tempHost.getIsOnline() == 1) {
                                    host = tempHost;
                                    break;
                                }
                            }
                            // The first host with isOnline 1 is checked only for having channels.
                            // MyHandler's message 3 then picks the host to show again on the main
                            // thread.
                            if (host != null && host.getChannels().size() > 0) {
                                if (initHostTimer != null) {
                                    initHostTimer.cancel();
                                    initHostTimer = null;
                                }
                                L.i("HANDLE_INIT_DEFAULT_HOST_CHANNEL start");
                                Message msg = new Message();
                                msg.what = 3;
                                handler.sendMessage(msg);
                                getPriviewHostCount = 0;
                            }
                        } else {
                            return;
                        }
                    } else if (getPriviewHostCount >= 100) {
                        if (initHostTimer != null) {
                            initHostTimer.cancel();
                            initHostTimer = null;
                        }
                        getPriviewHostCount = 0;
                        Message msg = new Message();
                        msg.what = 8;
                        handler.sendMessage(msg);
                    }
                }
            }
        };
        // First run immediately, then every 500 ms until one of the branches cancels the timer.
        initHostTimer.schedule(task, 0, 500);
    }

    /**
     * Play handle of the window, or -1 when the window has no PlayStatus or its stream is stopped.
     */
    private int getPlayFd(int index) {
        int playFd = -1;
        PlayStatus playStatus = playStatusMap.get(index);
        if (playStatus == null) {
            return playFd;
        }
        return playStatus.getPlayFd();
    }

    /**
     * Finds the window owning an SDK play handle by linear search. -1 is rejected first, so
     * stopped windows, which all hold -1, are never matched by accident.
     */
    private PlayStatus getPlayStatus(int playFd) {
        if (playFd == -1) {
            L.e("playFd == -1");
            return null;
        }
        PlayStatus playStatus = null;
        for (int key : playStatusMap.keySet()) {
            PlayStatus tempPlayStatus = playStatusMap.get(key);
            if (playFd == tempPlayStatus.getPlayFd()) {
                playStatus = tempPlayStatus;
                break;
            }
        }
        return playStatus;
    }

    /**
     * Same lookup as getPlayStatus, keyed by talk handle; used when SDK talk events report a
     * handle instead of a window.
     */
    private PlayStatus getPlayStatusByTalkFd(int talkFd) {
        if (talkFd == -1) {
            L.e("talkFd == -1");
            return null;
        }
        PlayStatus playStatus = null;
        Set<Integer> keys = playStatusMap.keySet();
        for (int key : keys) {
            PlayStatus tempPlayStatus = playStatusMap.get(key);
            if (talkFd == tempPlayStatus.getTalkFd()) {
                playStatus = tempPlayStatus;
                break;
            }
        }
        return playStatus;
    }

    /**
     * Builds the snapshot path PICTURE_PATH + host id + "-" + channel id + "-" + stamp + "-v.jpg".
     * The stamp is the year followed by two-digit fields; with month 3, day 7, hour 14, minute 5,
     * second 9 and millisecond 42 it ends in "03071405 0942" without the space. Milliseconds are
     * padded only to two digits, so 123 ms adds three characters.
     */
    private String getPictureName(Client_DVR_TIME time, String hostId, String channelId) {
        StringBuilder sb = new StringBuilder();
        sb.append(time.year).append(intFormat(time.month)).append(intFormat(time.day)).append(intFormat(time.hour))
                .append(intFormat(time.minute)).append(intFormat(time.second)).append(intFormat(time.millisecond));
        return AppMacro.PICTURE_PATH + hostId + "-" + channelId + "-" + sb.toString() + "-v.jpg";
    }

    /**
     * The month is one higher than TimeShow's value, which is the one-based month that
     * getRecordFileName later lowers by one for java.util.Date.
     */
    private Client_DVR_TIME getCurrentTime() {
        TimeShow timeShow = new TimeShow();
        Client_DVR_TIME time = new Client_DVR_TIME();
        time.day = timeShow.getDay();
        time.month = timeShow.getMonth() + 1;
        time.year = timeShow.getYear();
        time.hour = timeShow.getHour();
        time.minute = timeShow.getMinute();
        time.second = timeShow.getSecond();
        time.millisecond = timeShow.getMilliSecond();
        return time;
    }

    /**
     * Pads to two digits: 5 becomes "05" and 12 stays "12". Values above 99, such as milliseconds,
     * keep all their digits.
     */
    private String intFormat(int s) {
        return (s > 9 ? "" : "0") + s;
    }

    /**
     * Recording path RECORDFILE_PATH + host id + "-" + channel id + "-" + yyyyMMddHHmmss + ".sdv".
     * The deprecated Date constructor takes the year minus 1900 and a zero-based month. The name
     * has one-second precision, so two recordings of one channel started in the same second get
     * the same name.
     */
    private String getRecordFileName(Client_DVR_TIME recordStartTime, String hostId, String channId) {
        Date oldDate = new Date(recordStartTime.year - 1900, recordStartTime.month - 1, recordStartTime.day,
                recordStartTime.hour, recordStartTime.minute, recordStartTime.second);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        String dateStr = formatter.format(oldDate);
        String fileName = AppMacro.RECORDFILE_PATH + hostId + "-" + channId + "-" + dateStr + ".sdv";
        return fileName;
    }

    /**
     * Cover-image name for a recording: IMAGE_PATH + host + "-" + channel + "-" + yyyyMMddHHmmss +
     * "-r.jpg", stamped with the time of this call.
     */
    private String getRecordFileImageName(String hostId, String channId) {
        Date recordDate = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String dateStr = simpleDateFormat.format(recordDate);
        String imageFileName = AppMacro.IMAGE_PATH + hostId + "-" + channId + "-" + dateStr + "-r.jpg";

        return imageFileName;
    }

    /**
     * Starts an SDK recording for a playing window. A failed start restores the button and returns
     * false. On success a cover frame is captured, and the cover path, file name and start time
     * are stored on the Channel, where stopRecord reads them back.
     */
    private boolean startRecord(int index) {
        MobclickAgent.onEvent(context, "android_record_btn_click", ViewMap.view(MfrmVideoPlayController.class));
        int playFd = getPlayFd(index);
        if (playFd == -1) {
            L.e("playFd == -1");
            return false;
        }

        PlayStatus playStatus = playStatusMap.get(index);
        Client_DVR_TIME recordStartTime = getCurrentTime();
        String recordFileName = getRecordFileName(getCurrentTime(), playStatus.getHost().getStrId(), playStatus
                .getChannel().getStrId());
        if (BusinessController.getInstance().sdkStartRecord(playFd, recordFileName) == -1) {
            T.showLong(context, getResources().getString(R.string.device_videoplay_record_failed));
            playStatus.setRecordStatus(false);
            videoPlayView.setRecordState(false, index);
            return false;
        }
        playStatus.setRecordStatus(true);
        videoPlayView.setRecordState(true, index);

        String recordFileImageName = getRecordFileImageName(playStatus.getHost().getStrId(), playStatus.getChannel()
                .getStrId());

        // When the cover capture fails, the stored image path becomes "HW" for a surface
        // registered with hardware decode type 0 and "" otherwise, so later file listings know why
        // no image exists.
        if (BusinessController.getInstance().sdkRealplayCapturePic(playFd, 0, recordFileImageName) != 0) {
            L.e("sdkRealplayCapturePic failed");

            int id = playStatus.getSurface().getId();
            SurfaceViewEx surfaceViewEx = BusinessController.getInstance().getSurfaceViewEx(id);

            if (surfaceViewEx != null) {
                L.e("surfaceViewEx == null");

                if (surfaceViewEx.getDecodeType() == 0) {
                    recordFileImageName = "HW";
                } else {
                    recordFileImageName = "";
                }
            } else {
                recordFileImageName = "";
            }
        }

        Channel channel = playStatus.getChannel();
        if (channel != null) {
            channel.setImagePath(recordFileImageName);
            channel.setRecordFileName(recordFileName);
            channel.setRecordStartTime(recordStartTime);
        }

        return true;
    }

    /**
     * Stops the window's recording and registers the file. If the SDK stop fails, the window stays
     * in the recording state and false is returned. A file of 40 bytes or less, such as one
     * stopped right after it started, is deleted together with its cover image instead of being
     * listed.
     */
    private boolean stopRecord(int index) {
        int playFd = getPlayFd(index);
        if (playFd == -1) {
            L.e("playFd == -1");
            return false;
        }

        PlayStatus playStatus = playStatusMap.get(index);
        int result = BusinessController.getInstance().sdkStopRecord(playFd);
        if (result != 0) {
            L.e("sdkStopRecord failed index=" + index);
            T.showLong(context, getResources().getString(R.string.device_videoplay_stop_record_failed));
            playStatus.setRecordStatus(true);
            videoPlayView.setRecordState(true, index);
            return false;
        }
        playStatus.setRecordStatus(false);
        videoPlayView.setRecordState(false, index);

        String imagePath = "";
        String recordFileName = "";
        String hostId = "";
        Client_DVR_TIME recordStartTime = null;
        String remark = "";

        Channel channel = playStatus.getChannel();
        if (channel == null) {
            L.e("channel == null");
        } else {
            imagePath = channel.getImagePath();
            recordFileName = channel.getRecordFileName();
            // The id passed to addRecordFile below comes from the Channel's getStrId, despite the
            // variable name.
            hostId = channel.getStrId();

            recordStartTime = channel.getRecordStartTime();
            if (recordStartTime == null) {
                L.e("recordStartTime == null");
                return false;
            }
            // Listing label such as "Gate-Cam1(14:05:09)": host caption, channel caption and the
            // recording start time.
            remark = playStatus.getHost().getStrCaption() + "-" + playStatus.getChannel().getStrCaption() + "("
                    + intFormat(recordStartTime.hour) + ":" + intFormat(recordStartTime.minute) + ":"
                    + intFormat(recordStartTime.second) + ")";
        }

        Client_DVR_TIME recordEndTime = getCurrentTime();

        if (!FileUtils.isFileExists(imagePath)) {
            L.e("!isFileExists(imagePath)");
        }

        // 如果录像文件长度不大于40字节，则删除已创建文件
        int recordFileSize = FileUtils.getFileSize(recordFileName);
        if (recordFileSize <= 40) {
            FileUtils.deleteFiles(recordFileName);
            FileUtils.deleteFiles(imagePath);
            return true;
        }

        if (hostId != null && !"".equals(hostId)) {
            result = BusinessController.getInstance().addRecordFile(remark, recordFileName, recordStartTime,
                    recordEndTime, recordFileSize, hostId, 0, imagePath);
            if (result != 0) {
                L.e("addRecordFile failed");
            }
        }

        return true;
    }

    /**
     * Loads the full host list. An empty list clears the menu, shows the no-host view and starts
     * no timer. Otherwise a timer merges online data into the list once a second and, on the UI
     * thread, refreshes the middle menu and the page button. A new call replaces the earlier
     * timer.
     */
    private void getDeviceListDate() {
        hosts = LogonController.getInstance().getAllHostList();
        if (hosts == null || hosts.size() == 0) {
            videoPlayView.clearHostInfo();
            videoPlayView.showNoHost();
            return;
        }
        if (initDevcieStatusTimer != null) {
            initDevcieStatusTimer.cancel();
            initDevcieStatusTimer = null;
        }
        final Activity activity = (Activity) context;
        initDevcieStatusTimer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // 更新列表数据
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
                        videoPlayView.updateMiddleMenuViewList(hosts);
                        getCutVideoPlayPage();
                    }
                });
            }
        };
        initDevcieStatusTimer.schedule(task, 0, 1000);
    }

    /**
     * Copies authority, channels, audio settings, channel count and device type from
     * LogonController's online list into the matching entries of hosts and marks them online
     * (isOnline 1). Hosts missing from the online list keep whatever state they had.
     */
    private void updateHost() {
        if (hosts == null) {
            L.e("adapterList == null");
            return;
        }
        List<Host> onlineList = LogonController.getInstance().getOnlineHostList();

        for (Host host : hosts) {
            if (host == null) {
                continue;
            }
            for (Host onlineHost : onlineList) {
                if (onlineHost == null) {
                    continue;
                }
                if (host.getStrId().equals(onlineHost.getStrId())) {
                    host.setAuthority(onlineHost.getAuthority());
                    host.setIsOnline(1);
                    host.setChannels(onlineHost.getChannels());
                    host.setChannelAudioSample(onlineHost.getChannelAudioSample());
                    host.setiChannelCount(onlineHost.getiChannelCount());
                    host.setiDevTypeId(onlineHost.getiDevTypeId());
                    host.setStrDevTypeCaption(onlineHost.getStrDevTypeCaption());
                }
            }
        }
    }

    /**
     * Stops every window of one host, keeping the last frame because isJustStop is true, and
     * removes those windows from the map.
     */
    public void clearPlayStatusMapByHostId(String hostId) {
        Set<Integer> keys = playStatusMap.keySet();
        for (Iterator<Integer> iterator = keys.iterator(); iterator.hasNext();) {
            int index = iterator.next();
            if (playStatusMap.get(index).getHost().getStrId().equals(hostId)) {
                onMoveUpDestroy(playStatusMap.get(index).getIndex(), true, false);
                iterator.remove();
            }
        }
    }

    /**
     * Same as clearPlayStatusMapByHostId for a set of hosts keyed by id; entries without a host
     * are skipped.
     */
    public void clearPlayStatusMapByHostMap(Map<String, Host> hosts) {
        Set<Integer> keys = playStatusMap.keySet();
        for (Iterator<Integer> iterator = keys.iterator(); iterator.hasNext();) {
            int index = iterator.next();
            PlayStatus playStatus = playStatusMap.get(index);
            if (playStatus != null && playStatus.getHost() != null && hosts.get(playStatus.getHost().getStrId()) != null) {
                onMoveUpDestroy(playStatus.getIndex(), true, false);
                iterator.remove();
            }
        }
    }

    public void clearPlayStatusMap() {
        playStatusMap.clear();
    }

    /**
     * Opens an SDK real-play stream and returns its handle, or -1. channId is one-based, since
     * callers add 1 to getiNum(). Starting a stream cancels the default-host poll. For hardware
     * decoding (0) the surface is hidden and shown again, and its SurfaceViewEx is registered,
     * created at layout size on first use. If BusinessController reports its
     * maximum-hardware-surface state, this stream falls back to decode type 1.
     */
    private int sdkRealplayStart(int playFd, int logonFd, int channId, int stream, SurfaceView surface, int decodeType) {
        if (surface == null) {
            L.e("surface == null");
            return -1;
        }
        if (logonFd == -1) {
            L.e("logonFd == -1");
            return -1;
        }

        if (initHostTimer != null) {
            initHostTimer.cancel();
            initHostTimer = null;
        }
        if (decodeType == 0) {
            // 先隐藏再显示surface
            if (surface.getVisibility() != View.GONE) {
                surface.setVisibility(View.GONE);
            }
            if (surface.getVisibility() != View.VISIBLE) {
                surface.setVisibility(View.VISIBLE);
            }

            // 保存信息
            SurfaceViewEx surfaceViewEx = BusinessController.getInstance().getSurfaceViewEx(surface.getId());
            if (surfaceViewEx == null) {// 新的界面首次・视图大小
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
            // 最大化硬解码
            if (BusinessController.getInstance().isMaxHwSurfaceView()) {
                decodeType = 1;
            } else {
                surfaceViewEx.setDecodeType(0);
            }
        }

        RealPlayInfo realPlayInfo = new RealPlayInfo();
        realPlayInfo.factory_index = decodeType;
        realPlayInfo.m_iDecode_type = decodeType;
        realPlayInfo.m_iStream_type = stream;
        realPlayInfo.m_lHwnd = surface.getId();
        realPlayInfo.m_iChannel = channId;
        realPlayInfo.m_count = 0;
        return BusinessController.getInstance().sdkRealplayStart(logonFd, realPlayInfo, surface);
    }

    /**
     * isInterrupt true calls the Ex stop, which the callers pair with the last-frame status 7;
     * false calls the plain stop. -1 is refused.
     */
    private int sdkRealplayStop(int playFd, boolean isInterrupt) {
        if (playFd == -1) {
            L.e("playFd == -1");
            return -1;
        }
        if (isInterrupt) {
            return BusinessController.getInstance().sdkRealplayStopEx(playFd);
        } else {
            return BusinessController.getInstance().sdkRealplayStop(playFd);
        }
    }


    //云台控制
    private void PTZControl(int playfd, int channel, int cmd, int iStop, int preset) {
        if(!sendPtzCmd&&cmd!= SDKMacro.PTZ_CMD_STOP)
            return;
        sendPtzCmd = false;
        int ret = -1;
        if (playfd == -1) {
            L.e("playFd == -1");
            return;
        }
        Client_PTZ_Command ptzCmd = new Client_PTZ_Command();
        ptzCmd.cmd = cmd;
        PlayStatus playStatus = getPlayStatus(playfd);
        if (playStatus != null) {
            Host host = playStatus.getHost();
            if (host != null) {
                if (host.getiConnType() == 0) {
                    if (iStop == 5) {// 云台速度值由5改成3
                        iStop = 3;
                    } else if (iStop == 7) {// 云台速度值由7改成4
                        iStop = 4;
                    }
                }
            }
        }
        ptzCmd.speed = iStop;
        ptzCmd.param = preset;
        if (isHaveHigherLevelUser) {
            return;
        }
        if (cmd == SDKMacro.PTZ_CMD_STOP) {
            for (int i = 0; i < 3; ++i) {
                ret = BusinessController.getInstance().sdkPTZControlEx2(playfd, ptzCmd, 0);
            }
        } else {
            ret = BusinessController.getInstance().sdkPTZControlEx2(playfd, ptzCmd, 0);
        }
        if (ret != 0) {
            L.e("sdkPTZControl return -1");
        }
    }
    /**
     * Builds the talk parameters: one audio channel, 16 bits and 8000 samples per second, replaced
     * by the channel's values when ch is a channel number or by the host's when ch is -1; only
     * nonzero values replace. one_hole_enable follows the host setting, and the SDK returns the
     * talk handle or -1.
     */
    private int sdkStartTalk(int logonFd, int ch, Host host) {
        if (logonFd == -1 || null == host) {
            L.e("logonFd == -1 || null == host");
            return -1;
        }
        TalkInfo talkInfoEx = new TalkInfo();
        talkInfoEx.factory_index = 1;
        talkInfoEx.m_blCapture = 1;
        talkInfoEx.m_blPlay = 1;
        talkInfoEx.channels = 1;
        talkInfoEx.bit_per_sample = 16;
        talkInfoEx.samples_per_sec = 8000;

        if (host.isOneHoleEnable()) {
            talkInfoEx.one_hole_enable = 1;
        } else {
            talkInfoEx.one_hole_enable = 0;
        }
        if(ch != -1) {
            Channel channel = null;
            List<Channel> iChannels = host.getChannels();
            for (Channel ChannelTemp : iChannels) {
                if (ChannelTemp != null && ChannelTemp.getiNum() == ch) {
                    channel = ChannelTemp;
                    break;
                }
            }
            if (channel.getChannelAudioSample() != 0) {
                talkInfoEx.channels = channel.getChannelAudioSample();
            }
            if (channel.getBit_per_sample() != 0) {
                talkInfoEx.bit_per_sample = channel.getBit_per_sample();
            }
            if (channel.getSamples_per_sec() != 0) {
                talkInfoEx.samples_per_sec = channel.getSamples_per_sec();
            }
        } else {
            if (host.getChannelAudioSample() != 0) {
                talkInfoEx.channels = host.getChannelAudioSample();

            }
            if (host.getBit_per_sample() != 0) {
                talkInfoEx.bit_per_sample = host.getBit_per_sample();
            }
            if (host.getSamples_per_sec() != 0) {
                talkInfoEx.samples_per_sec = host.getSamples_per_sec();
            }
        }

        return BusinessController.getInstance().sdkStartTalkByType(logonFd, ch, talkInfoEx, 0, null);
    }
    /**
     * Re-enables the talk button in every case, including an idle handle of -1 that skips the SDK
     * call.
     */
    private int sdkStopTalk(int talkFd) {
        videoPlayView.setTalkEnable(true);
        if (talkFd == -1) {
            L.e("talkFd == -1");
            return -1;
        }
        return BusinessController.getInstance().sdkStopTalk(talkFd);
    }
    /**
     * Plays the shutter sound only when the system stream volume is above zero; if it is still
     * playing from a previous capture it is rewound to the start instead.
     */
    private void playCatchPictureSound(){
        boolean isPlaySound ;
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int volume = audio.getStreamVolume(AudioManager.STREAM_SYSTEM);
        isPlaySound=volume>0;
        if (mediaAudioPlayer != null && isPlaySound) {
            if (mediaAudioPlayer.isPlaying()) {
                mediaAudioPlayer.seekTo(0);
            } else {
                mediaAudioPlayer.start();
            }
        }
    }
    /**
     * Closes an open recording and an open talk session for the window through the same click
     * handlers the buttons use, so PlayStatus flags and toolbar state stay in step. It also closes
     * the SmartCamera talk panel; call it before the stream is stopped so the recording ends on a
     * live handle.
     */
    private void resetViewBtnStatus(int index) {
        PlayStatus palyStatus = playStatusMap.get(index);
        if(palyStatus == null) {
            L.e("palyStatus == null");
            return;
        }
        //录像按钮
        if(palyStatus.isRecordStatus()) {
            onClickRecord(false, index);
        }
        //对讲按钮
        if(palyStatus.isTalk()) {
            onClickTalk(index, false);
        }
        //SmartCamera若显示对讲窗口，则关闭
        if(palyStatus.getHost()!=null
                &&palyStatus.getHost().getiDevTypeId()== com.mobile.common.macro.Enum.DevType.SmartCamera.getValue()){
            if(videoPlayView!=null&&videoPlayView.isTianTalkShow())
                videoPlayView.closeTianTalkView();
        }
    }
    /**
     * Cancels a window's running SmartCamera alarm countdown: the countdown becomes -1, the
     * overlay is hidden and any alarm-speech task is stopped. The alert button is put back to
     * state 1 only when this is the selected window and it is playing.
     */
    private void resetSmartCameraAlarmBtns(int index) {
        PlayStatus palyStatus = playStatusMap.get(index);
        if(palyStatus == null) {
            L.e("palyStatus == null");
            return;
        }
        //SmartCamera报警按钮
        if(palyStatus.isOpenSmartCameraAlarmSound()) {
            palyStatus.setSmartCameraAlarmSeconds(-1);
            palyStatus.setOpenSmartCameraAlarmSound(false);
            videoPlayView.hideSmartCameraAlarmView(palyStatus.getIndex());
            if(index == videoPlayView.getCurScreenIndex()&&palyStatus.isPlay())
                videoPlayView.setAlertStatus(1);
            if(palyStatus.getSmartPlaySpeechfd()!=-1) {
                BusinessController.getInstance().stopTaskEx(palyStatus.getSmartPlaySpeechfd());
                palyStatus.setSmartPlaySpeechfd(-1);
            }
        }
    }
    //使用SDK抓拍
    public void catchPicture(int index) {
        //check playFd
        int playFd = getPlayFd(index);
        if (playFd == -1) {
            L.e("playFd == -1");
            return ;
        }
        PlayStatus palyStatus = playStatusMap.get(index);
        Client_DVR_TIME time = getCurrentTime();

        pic_path = getPictureName(time,palyStatus.getHost().getStrId(),palyStatus.getChannel().getStrId());
        if(pic_path.isEmpty()){
            return ;
        }
        fileName = palyStatus.getHost().getStrCaption()+"-"+palyStatus.getChannel().getStrCaption()+"("+ intFormat(time.hour)+":"+ intFormat(time.minute) +":"+ intFormat(time.second)+")";
        String[] strTimes = time.client_DVR_TIME_To_String1().split(" ");
        strStartDate = strTimes[0];
        strStartTime = strTimes[1];
        //screenshot
        int ret = BusinessController.getInstance().sdkRealplayCapturePic(playFd, 0, pic_path);
        if (ret != 0){
            T.showShort(context, R.string.device_video_catchpicture_fail);
            L.e("sdkRealplayCapturePic failed");
        }else {
            if (!FileUtils.isFileExists(pic_path)) {
                L.e("!isFileExists(pic_path)");
                return;
            }
            int fileSize = FileUtils.getFileSize(pic_path);
            if (fileSize <= 0) {
                return;
            }
            BusinessController.getInstance().addRecordFile(fileName, pic_path, time, time, fileSize, palyStatus.getChannel().getStrId(), 1, pic_path);
            //更新到相册
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(new File(pic_path));
            intent.setData(uri);
            context.sendBroadcast(intent);
        }
    }
    //true是硬解
    private boolean isHardDecoder(PlayStatus playStatus){
        if(playStatus==null||playStatus.getSurface()==null){
            L.e("playStatus == null");
            return false;
        }
        int viewId = playStatus.getSurface().getId();
        SurfaceViewEx surfaceViewEx=BusinessController.getInstance().getSurfaceViewEx(viewId);
        if(surfaceViewEx==null){
            L.e("surfaceViewEx == null");
            return false;
        }
        return surfaceViewEx.getDecodeType()== 0;
    }

    @Override
    public void onClickCatchPicture(int index) {
        SystemConfig sysConfig = BusinessController.getInstance().getSystemConfig();
        if(sysConfig==null){
            L.e("sysConfig == null");
            return;
        }
        if (playStatusMap == null) {
            L.e("playStatusMap == null");
            return;
        }
        if(sysConfig.split_snap==1){//画面分割拍摄有效
            if(videoPlayView.getScreenCount()==1) {
                PlayStatus playStatus = playStatusMap.get(index);
                if (playStatus == null || !playStatus.isPlay()) {
                    T.showShort(context,R.string.device_videoplay_nostartplay);
                    L.e("playStatus == null || !playStatus.isPlay()");
                    return;
                }
                if(isHardDecoder(playStatus)&&decoderType==0) {
                    T.showShort(context, R.string.tip_decode_hard_no_support);
                    return;
                }
                catchPicture(index);
                showCaptureThumbnaiView(pic_path);
                videoPlayView.showAnimation(index);
            }else {
                //根据分割画面数量，拍摄相应画面
                int mPlayPictureCount = 0;
                int count = 0;
                for (int i = 0; i < videoPlayView.getScreenCount(); i++) {
                    PlayStatus playStatus = playStatusMap.get(i);
                    if (playStatus != null && playStatus.isPlay()) {
                        mPlayPictureCount++;
                        if(isHardDecoder(playStatus)&&decoderType==0) {
                            count++;
                        }else {
                            catchPicture(i);
                            videoPlayView.showAnimation(i);
                        }
                    }else {
                        L.e("playStatus == null || !playStatus.isPlay()");
                    }
                }
                if (mPlayPictureCount == 0) {
                    T.showShort(context,R.string.device_videoplay_nostartplay);
                    return;
                }
                // Every playing window was skipped as hardware-decoded, so nothing was captured.
                if (mPlayPictureCount == count) {
                    T.showShort(context, R.string.tip_decode_hard_no_support);
                    return;
                }
                if (mPlayPictureCount == 1) {
                    showCaptureThumbnaiView(pic_path);
                }
            }
        }else {//画面分割拍摄无效
            PlayStatus playStatus = playStatusMap.get(index);
            if (playStatus == null || !playStatus.isPlay()) {
                L.e("playStatus == null || !playStatus.isPlay()");
                T.showShort(context,R.string.device_videoplay_nostartplay);
                return;
            }
            if(isHardDecoder(playStatus)&&decoderType==0) {
                T.showShort(context,R.string.tip_decode_hard_no_support);
                return;
            }
            //2.根据拍摄数量，拍摄
            int record_num = sysConfig.getScreenshots_number();
            // Each capture gets a new millisecond stamp, so pic_path ends up naming the last one;
            // the thumbnail is shown only when a single shot was taken.
            for (int i = 0; i < record_num; i++) {
                //1.指定拍摄当前画面
                catchPicture(index);
            }
            if (record_num == 1) {
                showCaptureThumbnaiView(pic_path);
            }
            videoPlayView.showAnimation(index);
        }
        //PlaySound
        playCatchPictureSound();
        //Vibrator
        FileUtils.setVibrator(context);
    }
    /**
     * Shows the snapshot preview and hides it three seconds later. The timer thread posts the hide
     * to the handler because the popup has to be touched on the main thread, and a new capture
     * restarts the three seconds.
     */
    public void showCaptureThumbnaiView(String bmpPath) {
        //1.显示
        videoPlayView.showCaptureThumbnaiView(bmpPath);
        //2.3秒后隐藏
        if (showCaptureTimer != null) {
            showCaptureTimer.cancel();
            showCaptureTimer = null;
        }
        showCaptureTimer = new Timer();
        TimerTask showCaptureTimerTast = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        videoPlayView.hidePopupWindow();
                    }
                });
            }
        };
        showCaptureTimer.schedule(showCaptureTimerTast, 3000);
    }
    @Override
    public void onClickRecord(boolean isRecord, int index) {
        // check playStatus
        PlayStatus playStatus = playStatusMap.get(index);
        if (playStatus == null || (!playStatus.isPlay() && isRecord)) {
            L.e("playStatus == null || !playStatus.isPlay() ");
            return;
        }
        int playfd = getPlayFd(index);
        if (playfd == -1) {
            L.e("playFd == -1");
            return;
        }
        // choose record operation
        if (isRecord) {
            startRecord(index);
        } else {
            stopRecord(index);
        }
    }
    /**
     * Starts a window's stream and records it in the map. A missing logon handle shows status 4
     * (offline) with the replay button. A failed start shows status 3, and success shows status 1
     * (loading) and creates or updates the PlayStatus. isPlay on the PlayStatus stays false until
     * MainNotifyFun receives message 40; the last parameter is the decoder type.
     */
    private void startPlay(int index, Host host, Channel channel, SurfaceView surface, int streamType, int action) {
        if (host == null) {
            L.e("host == null");
            return;
        }
        if (channel == null) {
            L.e("channel == null");
            return;
        }
        if(surface==null){
            L.e("surface == null");
            return;
        }
        int logonFd = LogonController.getInstance().getLogonFd(host.getStrId());
        if (logonFd == -1) {
            L.e("logonFd == -1");
            videoPlayView.setPlayStatus(index, 4, getResources().getString(R.string.device_videoplay_player_unline));
            videoPlayView.setReplayStatus(true, index);
            videoPlayView.showFlow(index, "");
            videoPlayView.setDisConnectAndReconnectImg(true);
            return ;
        }
        L.i("logonFd="+logonFd+" index="+index+" ch="+channel.getiNum()+" streamType="+streamType+" surface="+surface.getId());
        videoPlayView.closeZoom();
        // The first argument fills sdkRealplayStart's unused handle slot with the window index;
        // the channel number is made one-based here.
        int playFd = sdkRealplayStart(index, logonFd, channel.getiNum()+1, streamType, surface, action);
        if (playFd == -1) {
            L.e("playFd == -1 ");
            videoPlayView.setChannelViewState(host, channel, false);
            videoPlayView.setPlayStatus(index, 3, getResources().getString(R.string.device_videoplay_content_video_failed));
            videoPlayView.setReplayStatus(true, index);
        }else {
            isPlay = true;
            videoPlayView.setChannelViewState(host, channel, true);
            videoPlayView.setPlayStatus(index, 1, getResources().getString(R.string.device_videoplay_loading));
            videoPlayView.setReplayStatus(false, index);
            videoPlayView.setPlayChannelText(index, host.getStrCaption()+"-"+channel.getStrCaption());
            setFlowValue();
            PlayStatus playStatus = playStatusMap.get(index);
            if (playStatus == null) {
                playStatus = new PlayStatus();
                playStatus.setPlayFd(playFd);
                playStatus.setHost(host);
                playStatus.setChannel(channel);
                playStatus.setIndex(index);
                playStatus.setSurface(surface);
                playStatus.setStreamType(streamType);
                playStatusMap.put(index, playStatus);
            } else {
                playStatus.setPlayFd(playFd);
                playStatus.setHost(host);
                playStatus.setChannel(channel);
                playStatus.setIndex(index);
                playStatus.setSurface(surface);
                playStatus.setStreamType(streamType);
            }
            // Resets the decode-buffer-full counter used by MainNotifyFun message 59 for the new
            // stream.
            playStatus.setStreamFullCount(0);
        }
        videoPlayView.setDisConnectAndReconnectImg(true);
    }
    /**
     * Same as startPlay except that it uses LogonController's reconnect logon handle; the replay
     * and resume paths call it instead of startPlay.
     */
    private void startRestartPlay(int index, Host host, Channel channel, SurfaceView surface, int streamType, int action) {
        if (host == null) {
            L.e("host == null");
            return;
        }
        if (channel == null) {
            L.e("channel == null");
            return;
        }
        if(surface==null){
            L.e("surface == null");
            return;
        }
        int logonFd = LogonController.getInstance().getRestLogonFd(host.getStrId());
        if (logonFd == -1) {
            L.e("logonFd == -1");
            videoPlayView.setPlayStatus(index, 4, getResources().getString(R.string.device_videoplay_player_unline));
            videoPlayView.setReplayStatus(true, index);
            videoPlayView.showFlow(index, "");
            videoPlayView.setDisConnectAndReconnectImg(true);
            return ;
        }
        L.i("logonFd="+logonFd+" index="+index+" ch="+channel.getiNum()+" streamType="+streamType+" surface="+surface.getId());
        videoPlayView.closeZoom();
        int playFd = sdkRealplayStart(index, logonFd, channel.getiNum()+1, streamType, surface, action);
        if (playFd == -1) {
            videoPlayView.setChannelViewState(host, channel, false);
            videoPlayView.setPlayStatus(index, 3, getResources().getString(R.string.device_videoplay_content_video_failed));
            videoPlayView.setReplayStatus(true, index);
        }else {
            videoPlayView.setChannelViewState(host, channel, true);
            videoPlayView.setPlayStatus(index, 1, getResources().getString(R.string.device_videoplay_loading));
            videoPlayView.setReplayStatus(false, index);
            videoPlayView.setPlayChannelText(index, host.getStrCaption()+"-"+channel.getStrCaption());
            setFlowValue();
            PlayStatus playStatus = playStatusMap.get(index);
            if (playStatus == null) {
                playStatus = new PlayStatus();
                playStatus.setPlayFd(playFd);
                playStatus.setHost(host);
                playStatus.setChannel(channel);
                playStatus.setIndex(index);
                playStatus.setSurface(surface);
                playStatus.setStreamType(streamType);
                playStatusMap.put(index, playStatus);
            } else {
                playStatus.setPlayFd(playFd);
                playStatus.setHost(host);
                playStatus.setChannel(channel);
                playStatus.setIndex(index);
                playStatus.setSurface(surface);
                playStatus.setStreamType(streamType);
            }
            playStatus.setStreamFullCount(0);
        }
        videoPlayView.setDisConnectAndReconnectImg(true);
    }
    @Override
    public void onClickStartPlay(int index, Host host, Channel channel, SurfaceView surface, int streamType, int action) {
        MobclickAgent.onEvent(context, "android_play_channel", ViewMap.view(MfrmRemotePlayController.class));
        if(channel == null) {
            L.e("channel == null");
            return;
        }
        if(host==null){
            L.e("host == null");
            return;
        }
        if(surface==null){
            L.e("surface == null");
            return;
        }
        if(host.getiDevTypeId()!= com.mobile.common.macro.Enum.DevType.IpCamera.getValue()
                &&host.getiDevTypeId()!= com.mobile.common.macro.Enum.DevType.SmartCamera.getValue()
                &&!host.isAdmin()){
            if(channel.getRmtRealplayAuth()==0){
                T.showShort(context, R.string.no_authority);
                return;
            }
            if(channel.getRmtRealplayAuth()==-1){
                T.showShort(context, R.string.channel_authority_getting_auth);
                return;
            }
        }
        //检查播放通道是否已播放,若已播放就停止前一个播放
        Set<Integer> set = playStatusMap.keySet();
        for(Integer key : set){
            PlayStatus playStatus = playStatusMap.get(key);
            if(playStatus.getHost() != null && playStatus.getChannel() != null &&
                    host.getStrId().equals(playStatus.getHost().getStrId()) &&
                    channel.getStrId().equals(playStatus.getChannel().getStrId())){
                if(playStatus.getPlayFd()!=-1||playStatus.isPlay()) {
                    L.i("host channel has played in current screen");
                    return;
                }
                L.d("host channel has played backgroud, onMoveUpDestroy");
                onMoveUpDestroy(playStatus.getIndex(), false, true);
                break;
            }
        }
        // The PTZ panel belongs to the previous stream, so it is closed before the target window
        // is cleared and restarted.
        if (videoPlayView.isPtzOpen()) {
            videoPlayView.closePTZ();
        }
        //释放当前画面
        onMoveUpDestroy(index, false, true);
        //start play
        startPlay(index, host, channel, surface, streamType, action);
        //set definition view
        videoPlayView.setDefinitionImg(streamType, playStatusMap.get(index), false);
        videoPlayView.videoPlayDefinitionClickable(true);
    }


    /**
     * Clears the talk flag on every visible window; the SDK session is closed separately by
     * whoever calls this.
     */
    private void closeTalkPlayStatus() {
        for (int i = 0; i < videoPlayView.getScreenCount(); i++) {
            PlayStatus playStatus = playStatusMap.get(i);
            if (playStatus != null && playStatus.isTalk()) {
                playStatus.setTalk(false);
            }
        }
    }

    public boolean isTianTalkShow() {
        return videoPlayView != null && videoPlayView.isTianTalkShow();
    }

    public void closeTianPopwindow() {
        videoPlayView.showTianTalkView(false);
    }

    /**
     * Resets everything after a failed talk start: window flags, the button back to state 1, the
     * SDK session and talkFd.
     */
    public void startTalkFailed() {
        closeTalkPlayStatus();
        videoPlayView.setTalkStatus(1);
        sdkStopTalk(talkFd);
        talkFd = -1;
    }

    @Override
    public void onClickTalk(int screen, boolean isClick) {
        if (isClick) {
            PlayStatus playStatus = playStatusMap.get(screen);
            if (playStatus == null) {
                L.e("playStatus == null || !playStatus.isPlay()");
                return;
            }
            if (!CheckAudioPermission.isHasAudioRecordPermission(context)) {
                T.showShort(getActivity(), getResources().getString(R.string.microphone_permission_limit));
                return;
            }
            if (!playStatus.isPlay()) {
                return;
            }
            int playFd = playStatus.getPlayFd();
            if (playFd == -1) {
                T.showShort(context, getResources().getString(R.string.device_videoplay_talk_failed));
                L.e("playFd == -1 index=" + screen);
                return;
            }

            Host host = playStatus.getHost();
            if (host == null) {
                T.showShort(context, getResources().getString(R.string.device_videoplay_talk_failed));
                L.e("host == null");
                return;
            }

            if (host.getiConnType() == Enum.ConnType.DDNS.getValue()) {
                if (host.getiDevTypeId() == Enum.DevType.IpCamera.getValue() || host.getiDevTypeId() == Enum.DevType.SmartCamera.getValue()) {
                    MobclickAgent.onEvent(context, "android_talk_nvr_click", ViewMap.view(MfrmVideoPlayController.class));
                    if (!host.isTalkEnable()) {
                        T.showShort(context, getResources().getString(R.string.device_videoplay_talkdisable));
                        videoPlayView.setTalkStatus(1);
                        return;
                    }

                    startTalkSDK(screen, 1);

                } else if (host.getiDevTypeId() == Enum.DevType.NetVideoServer.getValue()) {
                    videoPlayView.showTalkType();
                }
            } else {

                if (host.getiDevTypeId() == Enum.DevType.SmartCamera.getValue() || host.getSmartIpcType() == 1) {

                    if (host.getiCurConntype() == Enum.ConnType.DDNS.getValue()) {
                        startTalkSDK(screen, 1);
                    } else {
                        startTalkSDK(screen, 2);
                    }

                    // A SmartCamera talk session ends any alarm countdown and alarm speech, then
                    // waits with a progress bar. If neither SDK message 17 nor 18 arrives within
                    // 10 seconds, the timer sends message 10, which treats the talk as failed.
                    if (talkFd > 0) {
                        closeSmartCameraAlarmSoundTimer();
                        if (playStatus.isOpenSmartCameraAlarmSound()) {
                            videoPlayView.hideSmartCameraAlarmView(playStatus.getIndex());
                            playStatus.setSmartCameraAlarmSeconds(-1);
                            playStatus.setOpenSmartCameraAlarmSound(false);
                            videoPlayView.setAlertStatus(1);
                        }
                        if (playStatus.getSmartPlaySpeechfd() != -1) {
                            BusinessController.getInstance().stopTaskEx(playStatus.getSmartPlaySpeechfd());
                            playStatus.setSmartPlaySpeechfd(-1);
                        }
                        videoPlayView.circleProgressBarView.showProgressBar();
                        videoPlayView.setBottomClick(false);
                        if (closeCircleProgressBarTimer != null) {
                            closeCircleProgressBarTimer.cancel();
                            closeCircleProgressBarTimer = null;
                        }
                        //10秒后通过handler关闭进度条
                        closeCircleProgressBarTimer = new Timer();
                        TimerTask task = new TimerTask() {
                            public void run() {
                                Message message = new Message();
                                message.what = 10;
                                handler.sendMessage(message);
                            }
                        };
                        closeCircleProgressBarTimer.schedule(task, 10 * 1000);
                    }

                } else if (host.getiDevTypeId() == Enum.DevType.IpCamera.getValue()) {
                    if (!host.isTalkEnable()) {
                        T.showShort(context, getResources().getString(R.string.device_videoplay_talkdisable));
                        videoPlayView.setTalkStatus(1);
                        return;
                    }

                    startTalkSDK(screen, 2);
                    MobclickAgent.onEvent(context, "android_talk_ipc_click", ViewMap.view(MfrmVideoPlayController.class));
                } else if (host.getiDevTypeId() == Enum.DevType.NetVideoServer.getValue()) {
                    videoPlayView.showTalkType();
                }
            }
        } else {
            // The stopped session's window is found by its talk handle before talkFd is reset, so
            // its stored handle can be cleared too.
            PlayStatus playStatus = getPlayStatusByTalkFd(talkFd);
            sdkStopTalk(talkFd);
            talkFd = -1;
            if (playStatus != null) {
                playStatus.setTalkFd(talkFd);
            }

            // Undoes the in-communication mode and speakerphone that startTalkSDK turned on.
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(false);


            videoPlayView.setTalkStatus(1);

            closeTalkPlayStatus();


            playStatus = playStatusMap.get(videoPlayView.getCurScreenIndex());
            if (playStatus == null) {
                videoPlayView.setSoundClickAble(0);
            } else if (!playStatus.isPlay()) {
                videoPlayView.setSoundClickAble(0);
                BusinessController.getInstance().sdkRealplayCloseSound(playStatus.getPlayFd());
            } else {
                //如果是已打开声音对讲结束后要打开，否则不能打开
                if (playStatus.isOpenSound()) {
                    onClickSound(true, screen);
                }
            }
        }
    }


    /**
     * Central teardown for one window. isJustStop true uses the Ex stop and shows status 7 with
     * the last frame kept. False clears the surface, hides and shows it again, and shows status 0.
     * A kept PlayStatus ends with handle -1 and isPlay false. It is removed only when isRemove is
     * true and no bulk reconnect (isConnectAll) is running. Afterwards the reconnect button and
     * the flow poll are updated from whatever windows remain.
     */
    @Override
    public void onMoveUpDestroy(int screen, boolean isJustStop, boolean isRemove) {
        if (videoPlayView != null && videoPlayView.isTianTalkShow()) {
            videoPlayView.closeTianTalkView();
        }
        // Record, talk and alarm-sound states are closed while the stream handle is still valid;
        // the stream is stopped only after.
        resetViewBtnStatus(screen);
        resetSmartCameraAlarmBtns(screen);

        int playFd = getPlayFd(screen);

        if (playFd != -1) {
            int ret = sdkRealplayStop(playFd, isJustStop);

            if (ret != 0) {
                L.e("sdkRealplayStop failed");
                T.showLong(context, getResources().getString(R.string.device_videoplay_stop_play_failed));
            }
        }

        videoPlayView.setPlayChannelText(screen, "");

        videoPlayView.showFlow(screen, "");
        videoPlayView.setReplayStatus(false, screen);//移除点播分屏 标志
        if (!isJustStop) {
            SurfaceView mSurfaceView = videoPlayView.getShowScreenSurfaceView(screen);
            BusinessController.getInstance().sdkClearSurface(mSurfaceView);
            mSurfaceView.setVisibility(View.GONE);
            mSurfaceView.setVisibility(View.VISIBLE);
            videoPlayView.setPlayStatusForOnMoveUp(screen, 0, "");
        } else {
            videoPlayView.setPlayStatusForOnMoveUp(screen, 7, "");
        }

        PlayStatus mCurPlayStatus = playStatusMap.get(screen);
        if (mCurPlayStatus != null) {
            if (mCurPlayStatus.getSmartPlaySpeechfd() != -1) {
                BusinessController.getInstance().stopTaskEx(mCurPlayStatus.getSmartPlaySpeechfd());
                mCurPlayStatus.setSmartPlaySpeechfd(-1);
            }
            if (screen == videoPlayView.getCurScreenIndex()) {
                videoPlayView.setCatchPictureStatus(0);
                videoPlayView.setRecordClickalbe(0);
                videoPlayView.setSoundClickAble(0);
                videoPlayView.setPTZStatus(0);
                videoPlayView.setColorStatus(0);
                videoPlayView.setAlarmOutputStatus(0);
                videoPlayView.setAlertStatus(0);
                videoPlayView.setRemoteSettingStatus(0);
                videoPlayView.setDefinitionImg(oneScreenStreamType, mCurPlayStatus, true);
                videoPlayView.videoPlayDefinitionClickable(true);
            }


            //设置对讲按钮
            if (talkFd == -1) {
                videoPlayView.setTalkStatus(0);
            }

            //重置通道按钮
            videoPlayView.setChannelViewState(mCurPlayStatus.getHost(), mCurPlayStatus.getChannel(), false);

            mCurPlayStatus.setPlayFd(-1);
            mCurPlayStatus.setPlay(false);
        } else {
            videoPlayView.setDefinitionImg(oneScreenStreamType, mCurPlayStatus, true);
            videoPlayView.videoPlayDefinitionClickable(false);
        }


        if (!isConnectAll) { //如果不是一键连接，停止的时候要删除里面的数据
            if (isRemove) {
                playStatusMap.remove(screen);
            }
        }

        // No windows left, so nothing can be reconnected and the flow poll has nothing to read.
        if (playStatusMap == null || playStatusMap.size() <= 0) {
            videoPlayView.setDisConnectAndReconnectImg(false);
            if (timerFlow != null) {
                timerFlow.cancel();
                timerFlow = null;
            }
        } else {
            //还存在其他设备在连接
            boolean hasDevice = false;
            boolean haveCurReconnectDevice = false;
            Iterator<Integer> keys = playStatusMap.keySet().iterator();
            while (keys.hasNext()) {
                Integer key = keys.next();
                PlayStatus status = playStatusMap.get(key);

                if (status == null) continue;

                hasDevice = true;

                if (status.getPlayFd() != -1) {
                    haveCurReconnectDevice = true;
                    break;
                } else {
                    continue;
                }
            }

            videoPlayView.setDisConnectAndReconnectImg(haveCurReconnectDevice);

            //后续有关此设备的界面全部消失，停止获取流量
            if (!hasDevice) {
                if (timerFlow != null) {
                    timerFlow.cancel();
                    timerFlow = null;
                }
            }
        }
        // May also set currentHost to the same host and recompute the page indicator.
        checkIsShowCutBtn(currentHost);
    }

    //点击编辑设备名
    @Override
    public void onClickHostNameEdit() {
        if (hosts == null || hosts.size() == 0) {
            L.e("hosts == null");
            T.showShort(context, R.string.device_add_default_txt3);
            return;
        }
        videoPlayView.initHostData(hosts);
    }


    //更新当前设备的通道状态
    @Override
    public void onClickSameHost() {
        if (currentHost == null) return;
        videoPlayView.updateChannelStatus(currentHost.getChannels());
    }

    @Override
    public void onClickAddDevice() {
        MobclickAgent.onEvent(context, "videoplay_add_device_btn_click", ViewMap.view(MfrmAddDeviceGuideViewController.class));
        Intent intent = new Intent();
        if (AreaUtils.isCN()) {
            intent.setClass(context, MfrmAddDeviceGuideViewController.class);
        } else {
            intent.setClass(context, MfrmZxingQRCode.class);
        }
        Bundle bundle = new Bundle();
        bundle.putInt("isFormVideoPlay", 1);
        intent.putExtras(bundle);
        this.startActivity(intent);
    }

    @Override
    public void onClickToShowImageView() {
        MobclickAgent.onEvent(context, "android_capture_preview_click", ViewMap.view(MfrmVideoPlayController.class));
        recodeFileList = new ArrayList<>();
        RecodeFile file = new RecodeFile();
        file.setStrImage(pic_path);
        file.setiFileType(1);
        file.setStrFileName(fileName);
        file.setStrStartDate(strStartDate);
        file.setStrStartTime(strStartTime);
        recodeFileList.add(file);
        MainActivity.list = recodeFileList;

        //将抓拍的图片显示到图片浏览界面
        Intent intent2 = new Intent();
        Bundle bundle2 = new Bundle();
        //将选择的图片位置显示到第一个
        bundle2.putInt("index", 0);
        bundle2.putInt("tag", 0);
        intent2.putExtras(bundle2);
        intent2.setClass(context, MfrmShowImageController.class);
        startActivity(intent2);
    }

    /**
     * 跳转到回放界面，并设置界面类型和设备信息
     */
    @Override
    public void onClickRemotePlay() {
        MobclickAgent.onEvent(context, "android_playback_btn_click", ViewMap.view(MfrmVideoPlayController.class));
        MfrmRemotePlayController mfrmRemotePlayController = MfrmRemotePlayController.getInstance();
        if (currentIsPlay()) {
            PlayStatus playStatus = playStatusMap.get(videoPlayView.getCurScreenIndex());
            Host host = playStatus.getHost();
            host = LogonController.getInstance().getHostById(host.getStrId());

            if ((host.isRecordEnable() || host.getiConnType() == Enum.ConnType.DDNS.getValue())) {
                mfrmRemotePlayController.videoPlayView(6, getCurrentHost(), getCurrentChannel());
            } else {
                mfrmRemotePlayController.videoPlayView(6, null, null);
            }
        }else {
            mfrmRemotePlayController.videoPlayView(6, null, null);
        }

        ((MainActivity) getActivity()).switchContent(mfrmRemotePlayController);
    }

    private Host getCurrentHost() {
        PlayStatus playStatus = playStatusMap.get(videoPlayView.getCurScreenIndex());
        return playStatus == null ? null : playStatus.getHost();
    }

    private Channel getCurrentChannel() {
        PlayStatus playStatus = playStatusMap.get(videoPlayView.getCurScreenIndex());
        return playStatus == null ? null : playStatus.getChannel();
    }

    /**
     * True whenever the selected window has a PlayStatus, even a stopped one.
     */
    private boolean currentIsPlay() {
        PlayStatus playStatus = playStatusMap.get(videoPlayView.getCurScreenIndex());
        return playStatus != null;
    }


    //声音开关
    @Override
    public void onClickSound(boolean isSelect, int screen) {
        MobclickAgent.onEvent(context, "android_voice_btn_click", ViewMap.view(MfrmVideoPlayController.class));
        if (screen != videoPlayView.getCurScreenIndex())
            return;
        PlayStatus playStatus = playStatusMap.get(screen);
        if (playStatus == null || !playStatus.isPlay()) {
            L.e("playStatus == null || !playStatus.isPlay()");
            videoPlayView.setSoundClickAble(0);
            return;
        }
        int playFd = getPlayFd(screen);
        if (playFd == -1) {
            L.e("playFd == -1");
            return;
        }


        isOpenSound = isSelect;

        if (isSelect) {
            //选中则关掉其他正在打开的声音
            for (Integer key : playStatusMap.keySet()) {
                PlayStatus tempStatus = playStatusMap.get(key);
                if (tempStatus == null || !tempStatus.isPlay())
                    continue;
                if (tempStatus.isOpenSound()) {
                    BusinessController.getInstance().sdkRealplayCloseSound(tempStatus.getPlayFd());
                }
            }

            int ret = BusinessController.getInstance().sdkRealplayOpenSound(playFd);
            if (ret != 0) {
                L.e("audio open failed");
                videoPlayView.setSoundClickAble(1);
                playStatus.setOpenSound(false);
            } else {
                videoPlayView.setSoundClickAble(2);
                playStatus.setOpenSound(true);
            }
        } else {
            //关闭声音
            int ret = BusinessController.getInstance().sdkRealplayCloseSound(playFd);
            if (ret != 0) {
                L.e("audio close failed");
                videoPlayView.setSoundClickAble(2);
                playStatus.setOpenSound(true);
            } else {
                videoPlayView.setSoundClickAble(1);
                playStatus.setOpenSound(false);
            }
        }
    }


    /**
     * 方向控制
     *
     * @param screen
     * @param oritation
     * @param speed
     */
    @Override
    public void onMoveEventPTZ(int screen, int oritation, int speed) {
        MobclickAgent.onEvent(context, "android_zoom_move", ViewMap.view(MfrmVideoPlayController.class));
        L.i("index=" + screen + " oritation=" + oritation);
        int playFd = getPlayFd(screen);

        if (playFd == -1) {
            L.e("playFd == -1");
            return;
        }

        PlayStatus playStatus = playStatusMap.get(screen);
        if (playStatus.getChannel() == null) {
            L.e("channel == null");
            return;
        }

        int command = SDKMacro.PTZ_CMD_STOP;
        switch (oritation) {
            case 0:
                command = SDKMacro.PTZ_CMD_STOP;
                break;
            case 1:
                command = SDKMacro.PTZ_CMD_MOVE_LEFT;
                break;
            case 2:
                command = SDKMacro.PTZ_CMD_MOVE_UP;
                break;
            case 3:
                command = SDKMacro.PTZ_CMD_MOVE_RIGHT;
                break;
            case 4:
                command = SDKMacro.PTZ_CMD_MOVE_DOWN;
                break;
            case 5:
                command = SDKMacro.PTZ_CMD_MOVE_UPLEFT;
                break;
            case 6:
                command = SDKMacro.PTZ_CMD_MOVE_UPRIGHT;
                break;
            case 7:
                command = SDKMacro.PTZ_CMD_MOVE_DOWNRIGHT;
                break;
            case 8:
                command = SDKMacro.PTZ_CMD_MOVE_DOWNLEFT;
                break;
            case 9:
                command = SDKMacro.PTZ_CMD_STOP;
                speed = 2;
                break;
            case 105:
                command = SDKMacro.PTZ_CMD_FOCUS_ON;
                MobclickAgent.onEvent(context, "android_zoom_rate_far", ViewMap.view(MfrmVideoPlayController.class));
                speed = 2;
                break;
            case 106:
                command = SDKMacro.PTZ_CMD_FOCUS_OUT;
                MobclickAgent.onEvent(context, "android_zoom_rate_near",
                        ViewMap.view(MfrmVideoPlayController.class));
                speed = 2;
                break;
            case 107:
                command = SDKMacro.PTZ_CMD_ZOOM_IN;
                MobclickAgent.onEvent(context, "android_zoom_bigger", ViewMap.view(MfrmVideoPlayController.class));
                speed = 2;
                break;
            case 108:
                command = SDKMacro.PTZ_CMD_ZOOM_OUT;
                MobclickAgent.onEvent(context, "android_zoom_smaller", ViewMap.view(MfrmVideoPlayController.class));
                speed = 2;
                break;
            case 10:
                return;
            case 115:
                return;
            case 116:
                return;
            default:
                speed = 2;
                break;
        }

        // The command is sent for the selected window's play handle; speed may be remapped again
        // inside PTZControl.
        PTZControl(playFd, playStatus.getChannel().getiNum() + 1, command, speed, 0);

        if (command == SDKMacro.PTZ_CMD_STOP) {
            isHaveHigherLevelUser = false;
        }
    }




	@Override
	public void onPreSettingCruise(int index, int opritation, int speed, int preset, boolean isFinishView) {
		L.i("  index=" + index + " oritation=" + opritation);
		PlayStatus status = playStatusMap.get(index);
		if (status == null) {
			return;
		}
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
		settingCruise(palyFd, status.getChannel().getiNum() + 1, cruiseCMD, speed, preset, isFinishView);

		if (cruiseCMD == SDKMacro.PTZ_CMD_STOP) {
			isHaveHigherLevelUser = false;
		}
	}

	/**
	 * Preset counterpart of PTZControl with the same throttle, speed remap and higher-level-user
	 * block. It returns true only when the SDK accepts the command and then closes the preset view
	 * if isFinishView asks for it.
	 */
	private boolean settingCruise(int fd, int channelNo, int cruiseCMD, int speed, int preset, boolean isFinishView) {
		if (!sendPtzCmd && cruiseCMD != SDKMacro.PTZ_CMD_STOP) {
			return false;
		}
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

	@Override
	public void setCruise(int index, int speed, int time, int cruiseIndex, boolean isSet) {
		MobclickAgent.onEvent(context, "android_zoom_presetpoint_auto", ViewMap.view(MfrmVideoPlayController.class));
		PlayStatus status = playStatusMap.get(index);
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
			if (setCruiseFd != -1) {
				BusinessController.getInstance().stopTaskEx(setCruiseFd);
				setCruiseFd = -1;
			}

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
			videoPlayView.showCircleProgressBarView();
		}
	}

	/**
	 * Only hosts whose configured and current connections are both P2P need a gateway version of
	 * at least 1008 for presets and cruise; all others pass. MessageNotify uses this when an
	 * ability value is neither 0 nor 1.
	 */
	public boolean checkPreSettingCruiseAuth() {
		int index = videoPlayView.getCurScreenIndex();
		PlayStatus status = playStatusMap.get(index);
		if (status == null) {
			return false;
		} else if (status.getHost() == null) {
			return false;
		}
		Host currentHost = LogonController.getInstance().getHostById(status.getHost().getStrId());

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
				if (getVigilanceEnablefd != -1) {
					BusinessController.getInstance().stopTaskEx(getVigilanceEnablefd);
					getVigilanceEnablefd = -1;
				}
				getVigilanceEnablefd = BusinessController.getInstance().sdkGetConfigEx(logonFd,
						getCurrentChannel().getiNum() + 1, SDKMacro.GET_DEVICE_ABILITY, deviceAbility, messageCallBack);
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

	/**
	 * Toggles a window's SmartCamera alarm. Turning it off hides the overlay and puts the alert
	 * button to 1. Turning it on sets 61 seconds and starts the shared countdown, whose immediate
	 * first tick shows 60.
	 */
	private void startSmartCameraAlarmSound(int index) {
		PlayStatus status = playStatusMap.get(index);

		if (status == null) {
			return;
		}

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

	/**
	 * One timer serves the alarm countdown of all 16 windows and is started only if not already
	 * running. Each second it lowers every running count: message 12 updates the overlay, message
	 * 13 plays the alarm speech at multiples of five (60, 55 down to 5, twelve plays in all), and
	 * message 14 ends the alarm at 0. The timer stops itself once no window is counting.
	 */
	private void startSmartCameraAlarmSoundTimer() {
		if (smartCameraAlarmSoundTimer != null) {
			return;
		}
		smartCameraAlarmSoundTimer = new Timer();
		TimerTask timerTask = new TimerTask() {

			@Override
			public void run() {
				boolean hasOpenSound = false;
				for (int i = 0; i < 16; i++) {
					PlayStatus status = playStatusMap.get(i);
					if (status == null) {
						continue;
					}
					
					if (status.isOpenSmartCameraAlarmSound()) {
						int seconds = status.getSmartCameraAlarmSeconds();
						seconds--;
						if (seconds <= 0) {
							status.setSmartCameraAlarmSeconds(-1);
							status.setOpenSmartCameraAlarmSound(false);
							Message msg = new Message();
							msg.what = 14;
							msg.arg1 = status.getIndex();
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

	/**
	 * Requests the flash state of the selected channel as common switch 1 (getLaserConfig uses
	 * switch 2). The reply is handled in MessageNotify under getCommonSwitchFlashfd; false means
	 * the request could not be started.
	 */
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
		if (getCommonSwitchFlashfd != -1) {
			BusinessController.getInstance().stopTaskEx(getCommonSwitchFlashfd);
			getCommonSwitchFlashfd = -1;
		}
		CommonSwitch cs = new CommonSwitch();
		cs.setChnNum(getCurrentChannel().getiNum() + 1);
		cs.setCmd(1);
		cs.setCount(1);
		getCommonSwitchFlashfd = BusinessController.getInstance().sdkGetConfigEx(logonFd,
				getCurrentChannel().getiNum() + 1, SDKMacro.GET_COMMON_SWITCH, cs, messageCallBack);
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
				getCurrentChannel().getiNum() + 1, SDKMacro.GET_COMMON_SWITCH, cs, messageCallBack);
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

	/**
	 * Requests the device's stored audio recordings. The channel is passed zero-based here, unlike
	 * the one-based config calls, and the reply fills spechList in MessageNotify.
	 */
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

	@Override
	public void onClickAlert() {
		Intent intent = new Intent(context, MfrmAlertSetController.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("host", getCurrentHost());
		bundle.putSerializable("channel", getCurrentChannel());
		intent.putExtras(bundle);
		startActivity(intent);
	}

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
		if (set3DPointFd != -1) {
			BusinessController.getInstance().stopTaskEx(set3DPointFd);
			set3DPointFd = -1;
		}
		
		LocationConfig config = new LocationConfig();
		config.setChnNum(play.getChannel().getiNum()+1);
		config.setResult(0);
		config.setPointCount(iFd);
		config.setSites(points);
		set3DPointFd = BusinessController.getInstance().sdkSetconfigEx(logonFd, play.getChannel().getiNum()+1, SDKMacro.SET_3D_LOCATION, config, messageCallBack);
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
		setCommonSwitchFlashfd = BusinessController.getInstance().sdkSetconfigEx(logonFd,getCurrentChannel().getiNum()+1, SDKMacro.SET_COMMON_SWITCH, commonSwitch, messageCallBack);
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
		setCommonSwitchLaserfd = BusinessController.getInstance().sdkSetconfigEx(logonFd, getCurrentChannel().getiNum()+1, SDKMacro.SET_COMMON_SWITCH, commonSwitch, messageCallBack);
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
		int[] id_list=new int[]{15, 16, 17};
		deviceAbility.setCount(id_list.length);
		deviceAbility.setId_list(id_list);
		
		if (getEnableAbilityfd != -1) {
			BusinessController.getInstance().stopTaskEx(getEnableAbilityfd);
			getEnableAbilityfd = -1;
		}
		
		getEnableAbilityfd = BusinessController.getInstance().sdkGetConfigEx(logonFd, getCurrentChannel().getiNum()+1, SDKMacro.GET_DEVICE_ABILITY, deviceAbility, messageCallBack);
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
			// playIndex becomes a count: the position of the last played channel plus one.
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
		// Plays a channel picked from the title menu into the selected window with the decoder
		// type read from settings now, which may differ from the decoderType cached at resume.
		int logonFd = LogonController.getInstance().getLogonFd(host.getStrId());
		if(-1 == logonFd)
		{
			// 设备已下线，无法操作
			T.showShort(context, R.string.device_had_offline);
			return;
		}
		// 硬件解码
		int surfaceIsHardDecoder = HwDecoderUtils.getCurrentDecoderType(context);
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
		if (iScreenNum < 0 || iScreenNum > 16)
		{
			L.e("iScreenNum < 0 || iScreenNum > UIMacro.MAX_VIDEO_SCREEN_NUM");
			return;
		}

		PlayStatus playStatus = (PlayStatus) playStatusMap.get(iScreenNum);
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
		// Compares surface ids rather than indexes, so the panel reloads only when the selection
		// really moved to another surface.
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
		
		// Sound is closed everywhere first, so at most the selected window is left with sound.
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
			// The surface id is remembered for the next comparison; an empty window stores -1.
			beforeScreenIndexId=playStatus.getSurface().getId();
		}else {
			beforeScreenIndexId=-1;
		}
	}



    @Override
    public void onClickSplitScreen(int iScreenNum) {
        if (iScreenNum < 0 || iScreenNum > 16/*UIMacro.MAX_VIDEO_SCREEN_NUM*/) {
            L.e("iScreenNum < 0 || iScreenNum > UIMacro.MAX_VIDEO_SCREEN_NUM");
            return;
        }
        if (iScreenNum == 1) {
            MobclickAgent.onEvent(context, "android_splitframe_2_1", ViewMap.view(MfrmVideoPlayController.class));
        } else if (iScreenNum == 4) {
            MobclickAgent.onEvent(context, "android_splitframe_2_4", ViewMap.view(MfrmVideoPlayController.class));
        } else if (iScreenNum == 9) {
            MobclickAgent.onEvent(context, "android_splitframe_2_9", ViewMap.view(MfrmVideoPlayController.class));
        } else if (iScreenNum == 16) {
            MobclickAgent.onEvent(context, "android_splitframe_2_16", ViewMap.view(MfrmVideoPlayController.class));
        }
        int oldNum = videoPlayView.getScreenCount();
        //如果当前是1窗口则不显示翻页功能
        if (oldNum == 1 || iScreenNum != 1) {
            videoPlayView.showPage(false, "");
        } else {
            // Entering one-window mode shows the page text, for example "2/4" when window index 1
            // of four is selected.
            videoPlayView.showPage(true, setPageText(videoPlayView.getCurScreenIndex() + 1));
        }

        if (iScreenNum == 1) {
            for (int i = 0; i < 16; i++) {
                PlayStatus playStatus = playStatusMap.get(i);
                if (playStatus == null) {
                    continue;
                }
                if (i != videoPlayView.getCurScreenIndex() || oneScreenStreamType != 1) {
                    resetViewBtnStatus(i);
                    resetSmartCameraAlarmBtns(i);
                    videoPlayView.setChannelViewState(playStatus.getHost(), playStatus.getChannel(), false);
                    sdkRealplayStop(playStatus.getPlayFd(), true);
                    videoPlayView.setLastFarmeStatus(i);
                    playStatus.setPlayFd(-1);
                    playStatus.setPlay(false);
                }
            }
            if (oneScreenStreamType == 0) {
                PlayStatus playStatus = playStatusMap.get(videoPlayView.getCurScreenIndex());
                if (playStatus == null) {
                    return;
                }
                startPlay(
                        playStatus.getIndex(),
                        playStatus.getHost(),
                        playStatus.getChannel(),
                        playStatus.getSurface(),
                        oneScreenStreamType,
                        decoderType);
            }
        } else if (oldNum == 1) {
            int screenIndex = videoPlayView.getCurScreenIndex();
            PlayStatus playStatus = playStatusMap.get(screenIndex);
            if (playStatus != null && oneScreenStreamType == 0) {
                resetViewBtnStatus(screenIndex);
                resetSmartCameraAlarmBtns(screenIndex);
                videoPlayView.setChannelViewState(playStatus.getHost(), playStatus.getChannel(), false);
                sdkRealplayStop(playStatus.getPlayFd(), true);

                videoPlayView.setLastFarmeStatus(screenIndex);
                playStatus.setPlayFd(-1);
                playStatus.setPlay(false);
            }
            int soundFlag = -1;
            for (int index = 0; index < iScreenNum; index++) {
                PlayStatus playStatu = playStatusMap.get(index);
                if (playStatu == null) {
                    continue;
                }
                if (index != videoPlayView.getCurScreenIndex() || oneScreenStreamType != 1) {

                    startPlay(
                            playStatu.getIndex(),
                            playStatu.getHost(),
                            playStatu.getChannel(),
                            playStatu.getSurface(),
                            1,
                            decoderType);
                    soundFlag = index;
                }
            }
            PlayStatus playStatu = playStatusMap.get(videoPlayView.getCurScreenIndex());
            if (playStatu == null) {
                videoPlayView.setSoundClickAble(0);

                return;
            }
            // soundFlag records whether any window was started, and only then is the selected
            // window's sound state reapplied.
            if (soundFlag != -1) {
                onClickSound(playStatu.isOpenSound(), videoPlayView.getCurScreenIndex());
            }
        } else {
            for (int i = iScreenNum; i < 16; i++) {
                PlayStatus playStatus = playStatusMap.get(i);
                if (playStatus == null) {
                    continue;
                }
                resetViewBtnStatus(i);
                resetSmartCameraAlarmBtns(i);
                videoPlayView.setChannelViewState(playStatus.getHost(), playStatus.getChannel(), false);
                sdkRealplayStop(playStatus.getPlayFd(), true);
                videoPlayView.setLastFarmeStatus(i);
                playStatus.setPlayFd(-1);
                playStatus.setPlay(false);
            }
            int soundFlag = -1;
            for (int index = oldNum; index < iScreenNum; index++) {
                PlayStatus playStatu = playStatusMap.get(index);
                if (playStatu == null) {
                    continue;
                }
                startPlay(
                        playStatu.getIndex(),
                        playStatu.getHost(),
                        playStatu.getChannel(),
                        playStatu.getSurface(),
                        1,
                        decoderType);
                soundFlag = index;
            }
            PlayStatus playStatu = playStatusMap.get(videoPlayView.getCurScreenIndex());
            if (playStatu == null) {
                videoPlayView.setSoundClickAble(0);

                return;
            }
            if (soundFlag != -1) {
                onClickSound(playStatu.isOpenSound(), videoPlayView.getCurScreenIndex());
            }
        }
    }

    @Override
    public void onClickSettingStream(int index, SurfaceView surface, int streamType) {
        //切换清晰度
        if (streamType == 0) {
            MobclickAgent.onEvent(context, "android_quality_hd_click", ViewMap.view(MfrmVideoPlayController.class));
        } else if (streamType == 1) {
            MobclickAgent.onEvent(context, "android_quality_sd_click", ViewMap.view(MfrmVideoPlayController.class));
        }
        PlayStatus playStatu = playStatusMap.get(index);
        Host host = null;
        Channel channel = null;
        if (playStatu != null) {
            host = playStatu.getHost();
            channel = playStatu.getChannel();
        }
        if (host == null || channel == null || streamType == playStatu.getStreamType()) {
            return;
        }

        if (decoderType == 1) {
            onMoveUpDestroy(index, true, true);
        } else {
            onMoveUpDestroy(index, false, true);
        }
        startPlay(
                index,
                host,
                channel,
                surface,
                streamType,
                decoderType);
        //根据码流切换对应的图片
        videoPlayView.setDefinitionImg(streamType, playStatu, false);
        //停止播放之后 切换清晰度按钮可点击
        videoPlayView.videoPlayDefinitionClickable(true);
        if (currentHost != null && currentHost.getStrId().equals(host.getStrId())) {
            //判断是否显示裁剪的按钮
            checkIsShowCutBtn(currentHost);
        }
    }

    @Override
    public void onClickStartPlayFavoutite(List<Channel> channels, int index, int direction, SurfaceView[] surfaces, int favGroupIndex) {
        MobclickAgent.onEvent(context, "android_favorite_play", ViewMap.view(MfrmVideoPlayController.class));

        if (channels == null || channels.size() == 0) {
            L.e("channels == null || channels.size() == 0");
            return;
        }
        for (int i = 0; i < 16; i++) {
            onMoveUpDestroy(i, false, true);
        }
        startPlayFavouriteGroup(channels, index, direction, surfaces, favGroupIndex);
    }

    @Override
    public void onClickReconnectAllDevice(List<Channel> channels, int index, int direction, SurfaceView[] surfaces, int favGroupIndex) {
        if (channels == null || channels.size() == 0) {
            L.e("channels == null || channels.size() == 0");
            return;
        }
        startPlayFavouriteGroup(channels, index, direction, surfaces, favGroupIndex);
    }

    /**
     * Plays a channel list into windows. The stream is the single-screen one in one-window mode
     * and 1 otherwise. favGroupIndex 0 puts channel i in window index + i. favGroupIndex 1 plays
     * only the list's last channel into window index and stops. Other values play each channel
     * whose stored index is below favGroupIndex into its own stored window. A channel missing from
     * LogonController aborts the remaining list with a toast.
     */
    private void startPlayFavouriteGroup(List<Channel> channels, int index, int direction, SurfaceView[] surfaces, int favGroupIndex) {
        if (channels == null || channels.size() == 0) {
            L.e("channels == null || channels.size() == 0");
            return;
        }
        int streamType;
        if (videoPlayView.getScreenCount() == 1) {
            streamType = oneScreenStreamType;
        } else {
            streamType = 1;
        }
        for (int i = 0; i < channels.size(); i++) {
            Channel channel = LogonController.getInstance().getChannelByChannelId(channels.get(i).getStrId());
            if (channel == null) {
                T.showShort(context, R.string.videoplay_menulist_favorite_null);
                return;
            }
            if (favGroupIndex == 0) {
                onClickStartPlay(
                        i + index,
                        LogonController.getInstance().getHostByChannelId(channel.getStrId()),
                        channel,
                        surfaces[i],
                        streamType,
                        decoderType);
            }

            if (favGroupIndex == 1) {
                channel = LogonController.getInstance().getChannelByChannelId(channels.get(channels.size() - 1).getStrId());
                Host host = LogonController.getInstance().getHostByChannelId(channel.getStrId());
                onClickStartPlay(
                        index,
                        host,
                        channel,
                        surfaces[0],
                        streamType,
                        decoderType);
                videoPlayView.initDefaultHostChannel(host, true);
                return;
            }

            Host host = LogonController.getInstance().getHostByChannelId(channel.getStrId());

            Channel tc = channels.get(i);
            if (tc != null && tc.getIndex() < favGroupIndex) {
                onClickStartPlay(
                        channels.get(i).getIndex(),
                        host,
                        channel,
                        surfaces[channels.get(i).getIndex()],
                        streamType,
                        decoderType);
                host = LogonController.getInstance().getHostByChannelId(channels.get(0).getStrId());
                videoPlayView.initDefaultHostChannel(host, true);
            }
        }
    }

    @Override
    public List<FavouriteGroup> onClickFavouriteBtn() {

        MobclickAgent.onEvent(context, "android_share_btn_click", ViewMap.view(MfrmVideoPlayController.class));

        List<FavouriteGroup> list = BusinessController.getInstance().getAllFavoriteGroupEx();
        return list;
    }

    @Override
    public void onClickDisconnectAll(int curScreenNum) {
        saveAllViewChannels(clonePlayStatusMap(playStatusMap), curScreenNum);
        disConnectAllChannels(clonePlayStatusMap(playStatusMap));
        if (videoPlayView.getScreenCount() == 1) {
            videoPlayView.setScreenNum(videoPlayView.getBeforeSreenNum());
            videoPlayView.showPage(false, "");
        }
        videoPlayView.closeZoom();
    }

    private void saveAllViewChannels(Map<Integer, PlayStatus> playStatusMap, int curScreenNum) {
        MobclickAgent.onEvent(context, "android_favorite_add", ViewMap.view(MfrmVideoPlayController.class));
        BusinessControllerEx.getInstance().setPlayStatusMap(playStatusMap, curScreenNum);
    }

    /**
     * Shallow copy of each PlayStatus into a new HashMap. Host, Channel, SurfaceView and the file
     * lists stay shared with the original, so only the scalar fields are independent; null entries
     * are skipped.
     */
    private Map<Integer, PlayStatus> clonePlayStatusMap(Map<Integer, PlayStatus> playStatusMap) {
        Map<Integer, PlayStatus> ret = new HashMap<Integer, PlayStatus>();
        if (playStatusMap == null) {
            return ret;
        }

        Set<Integer> keys = playStatusMap.keySet();
        Iterator iterator = keys.iterator();
        while (iterator.hasNext()) {
            int key = (int) (iterator.next());
            PlayStatus renderStatus = playStatusMap.get(key);
            if (renderStatus == null) {
                continue;
            }

            PlayStatus item = new PlayStatus();
            item.setGetSelectMonthRecordfd(renderStatus.getGetSelectMonthRecordfd());
            item.setTalkFd(renderStatus.getTalkFd());
            item.setOpenSound(renderStatus.isOpenSound());
            item.setPtStorageType(renderStatus.getPtStorageType());
            item.setPtGetRecTemplateFd(renderStatus.getPtGetRecTemplateFd());
            item.setPtLogonFd(renderStatus.getPtLogonFd());
            item.setPtLogonFd(renderStatus.getPtLogonFd());
            item.setDecoderType(renderStatus.getDecoderType());
            item.setGetHardPlayFileListfd(renderStatus.getGetHardPlayFileListfd());
            item.setStopPlay(renderStatus.getStopPlay());
            item.setPlayRate(renderStatus.getPlayRate());
            item.setStreamType(renderStatus.getStreamType());

            item.setTalk(renderStatus.isTalk());
            item.setHost(renderStatus.getHost());
            item.setChannel(renderStatus.getChannel());
            item.setPlayFd(renderStatus.getPlayFd());
            item.setPlay(renderStatus.isPlay());
            item.setRecordStatus(renderStatus.isRecordStatus());
            item.setIndex(renderStatus.getIndex());
            item.setSurface(renderStatus.getSurface());
            item.setAllHardPlayFiles(renderStatus.getAllHardPlayFiles());
            item.setSearchFileTimeList(renderStatus.getSearchFileTimeList());
            item.setFileStartTimeTem(renderStatus.getFileStartTimeTem());
            item.setFileEndTimeTem(renderStatus.getFileEndTimeTem());
            item.setCurrentPlayTime(renderStatus.getCurrentPlayTime());
            item.setNetBadCount(renderStatus.getNetBadCount());
            item.setNetGoodCount(renderStatus.getNetGoodCount());
            item.setHasNotify(renderStatus.isHasNotify());
            ret.put(key, item);
        }
        return ret;
    }

    /**
     * Stops each window of the given copy, gives it a fresh SurfaceView from the view, then stops
     * all 16 windows again to catch windows the copy missed, and hides the reconnect and delete
     * controls.
     */
    private void disConnectAllChannels(Map<Integer, PlayStatus> playStatusMap) {
        Set<Integer> keys;
        Iterator iterator;
        if (playStatusMap != null && playStatusMap.size() > 0) {

            keys = playStatusMap.keySet();
            iterator = keys.iterator();
            while (iterator.hasNext()) {
                int key = (int) (iterator.next());
                PlayStatus item = playStatusMap.get(key);
                if (item == null) {
                    continue;
                }
                // 停止解码器
                onMoveUpDestroy(item.getIndex(), false, true);
                videoPlayView.upDateSurface(item.getIndex());
                item.setSurface(videoPlayView.getShowScreenSurfaceView(item.getIndex()));
            }
        }
        for (int i = 0; i < 16; i++) {
            onMoveUpDestroy(i, false, true);
        }
        videoPlayView.setDisConnectAndReconnectImg(false);
        videoPlayView.closeDeleteChennalRL();


    }

    @Override
    public void onClickReConnectAll() {
        isConnectAll = true;
        Map<Integer, PlayStatus> playStatusMap = BusinessControllerEx.getInstance().getPlayStatusMap();
        if (isPlay) {
            reConnectAllVideo(playStatusMap, BusinessControllerEx.getInstance().getViewCount());
        } else if (playStatusMap != null && playStatusMap.size() > 0) {
            reConnectAllVideo(playStatusMap, BusinessControllerEx.getInstance().getViewCount());
        } else {
            reConnectAllVideo(getLastPlayStatusInfo(), viewCount);
        }
    }

    /**
     * Clears every window, then makes a copy of the given layout the live map with fresh surfaces.
     * Windows whose host still exists and whose saved handle was open (they were playing at
     * disconnect) are marked selected on their Channel and passed to the view to reconnect. If
     * there are none, every saved channel is passed instead. An empty layout shows a toast.
     */
    private void reConnectAllVideo(Map<Integer, PlayStatus> playStatusMap, int finalViewCount) {
        if (finalViewCount != 1) {
            videoPlayView.showPage(false, "");
        }
        if (playStatusMap == null || playStatusMap.size() <= 0) {
            T.showShort(context, R.string.no_device_video_can_play);
            isConnectAll = false;
            return;
        }

        for (int i = 0; i < 16; i++) {
            onMoveUpDestroy(i, false, true);
        }
        this.playStatusMap = clonePlayStatusMap(playStatusMap);
        Set<Integer> keys;
        Iterator iterator;
        if (this.playStatusMap != null && this.playStatusMap.size() > 0) {
            List<Channel> channelList = new ArrayList<Channel>();
            List<Channel> channels = new ArrayList<Channel>();
            keys = this.playStatusMap.keySet();
            iterator = keys.iterator();
            while (iterator.hasNext()) {
                int key = (int) (iterator.next());
                PlayStatus item = this.playStatusMap.get(key);
                if (item == null) {
                    continue;
                }
                item.setSurface(videoPlayView.getShowScreenSurfaceView(item.getIndex()));
                Channel channel = item.getChannel();
                if (isHasThisHost(item.getHost().getStrId()) && item.getPlayFd() != -1) {
                    // Writes the window index and selection onto the shared Channel object, which
                    // the view's reconnectAllDevice reads to place it.
                    channel.setIndex(item.getIndex());
                    channel.setSelect(true);
                    channelList.add(channel);
                    item.setPlayFd(-1);
                    item.setPlay(false);
                }
            }
            if (channelList.size() != 0) {
                boolean reconnect = videoPlayView.reconnectAllDevice(channelList, finalViewCount);
                videoPlayView.setDisConnectAndReconnectImg(reconnect);
                isConnectAll = false;
            } else {
                boolean isHasChannel = false;
                for (int i = 0; i < 16; i++) {
                    PlayStatus item = this.playStatusMap.get(i);
                    if (item == null) {
                        continue;
                    }
                    Channel channel = item.getChannel();
                    if (channel == null) {
                        continue;
                    } else {
                        isHasChannel = true;
                    }
                    channel.setIndex(item.getIndex());
                    channel.setSelect(true);
                    channels.add(channel);
                }
                if (isHasChannel) {
                    boolean reconnect = videoPlayView.reconnectAllDevice(channels, finalViewCount);
                    videoPlayView.setDisConnectAndReconnectImg(reconnect);
                    isConnectAll = false;
                }

            }
        } else {
            T.showShort(context, R.string.no_device_video_can_play);
            isConnectAll = false;
        }
    }

    /**
     * Rebuilds the window layout persisted by savePlayStatusMap and sets viewCount from it as a
     * side effect. Entries for deleted hosts are skipped. A channel no longer on its host leaves
     * the entry's channel null. Empty or unparsable data gives an empty map.
     */
    private Map<Integer, PlayStatus> getLastPlayStatusInfo() {
        Map<Integer, PlayStatus> playStatusList = new HashMap<>();
        String playStatusInfo = null;
        try {
            playStatusInfo = SavePlayStatusUtils.getLastPlayStatusInfo(getActivity());
            if (playStatusInfo == null || "".equals(playStatusInfo)) {
                return playStatusList;
            }
            JSONObject jsonObject = new JSONObject(playStatusInfo);
            viewCount = jsonObject.getInt("viewCount");
            JSONArray array = jsonObject.getJSONArray("play_status_info");
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);

                String host_strid = object.getString("host_strId");
                String channel_strid = object.getString("channel_strId");
                int stream_type = object.getInt("stream_type");
                int index = object.getInt("index");
                if (!isHasThisHost(host_strid)) {
                    continue;
                }
                PlayStatus playStatus = new PlayStatus();
                Host host = LogonController.getInstance().getHostById(host_strid);
                playStatus.setHost(host);
                List<Channel> channels = host.getChannels();
                for (Channel c : channels) {
                    String channel_strId = c.getStrId();
                    if (channel_strid.equals(channel_strId)) {
                        playStatus.setChannel(c);
                    }
                }
                playStatus.setStreamType(stream_type);
                playStatus.setIndex(index);
                playStatusList.put(index, playStatus);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return playStatusList;
    }

    /**
     * Page text such as "3/4": the given one-based page over the current window count.
     */
    private String setPageText(int pageNum) {
        if (videoPlayView == null) {
            return "";
        }
        return pageNum + "/" + videoPlayView.getScreenCount();
    }

    /**
     * True when LogonController still knows a host with this id.
     */
    private boolean isHasThisHost(String hostStrId) {
        Host host = LogonController.getInstance().getHostById(hostStrId);
        if (host == null) {
            return false;
        }
        return true;
    }

    /**
     * True when the window has an open play handle.
     */
    public boolean getPlayState(int index) {
        int playFd = getPlayFd(index);
        if (playFd == -1) {
            L.e("playFd == -1 index=" + index);
            return false;
        }

        return true;
    }

    public void updateFavouriteView() {
        List<FavouriteGroup> list = BusinessController.getInstance().getAllFavoriteGroupEx();
        if (list == null) {
            L.e("list == null");
            return;
        }
        videoPlayView.updateFavouriteView(list);
    }

    @Override
    public void onClickSaveGroupViewName(int curScreenIndex) {
        //检测当前窗口是否有正在播放的视频
        int playingCount = 0;
        Set<Integer> keys = playStatusMap.keySet();
        Iterator iterator = keys.iterator();
        while (iterator.hasNext()) {
            int key = (int) (iterator.next());
            PlayStatus item = playStatusMap.get(key);
            if (item == null) {
                continue;
            }
            if (item.getPlayFd() == -1 || !item.isPlay()) {
                continue;
            }
            playingCount++;
        }
        if (playingCount == 0) {
            T.showShort(context, R.string.current_screen_no_video_play);
        } else {
            showAddFavoriteGroupDialog(curScreenIndex);
        }
    }

	
	
	/**
	 * 功能简述: 弹出Dialog界面输入分组名称
	 */
	private void showAddFavoriteGroupDialog(final int screencount){
		View view = LayoutInflater.from(context).inflate(R.layout.dlg_videoplay_addcollection_textview, null);
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		editFavoriteGroupsDialog = dialog;
		dialog.show();
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		dialog.getWindow().setContentView(view);
		int width= DensityUtil.dip2px(context, 286); 
		dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
		
		final EditText editText = (EditText) view.findViewById(R.id.edit_favorite_group_caption);
		editFavoriteGroupsEditText = editText;
		editText.addTextChangedListener(new MaxLimitTextWatcher(editText, 30));  //只支持输入30个字符串
		
		TextView suer=(TextView)view.findViewById(R.id.dlg_sure);
		TextView cancel=(TextView)view.findViewById(R.id.dlg_cancel);
		
		suer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String inputInfo = editText.getText().toString().trim();
				if(inputInfo!=null||"".equals(inputInfo)){
					inputInfo.replaceAll(" ", "");
				}
				// A blank name keeps the dialog open with a prompt; a valid one hides the
				// keyboard, saves and closes.
				if (inputInfo.length() == 0) {
					Toast.makeText(context, context.getResources().getString(R.string.device_videoplay_favoritecolection_groupname), Toast.LENGTH_SHORT).show();
					return;
				}
				
				//收起键盘
				InputMethodManager imm = (InputMethodManager)context.getSystemService(context.INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0); 
				}
				saveFavoriteGroupView(inputInfo,screencount);	//保存当前组
				dialog.dismiss();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		//对话框外部点击，dialog不消失
		dialog.setCanceledOnTouchOutside(false);
	}
	
	/**
	 * Result 0 refreshes the group list and confirms; -30 means the name already exists; other
	 * results give no feedback.
	 */
	private void saveFavoriteGroupView(String paramString, int paramInt) {
		MobclickAgent.onEvent(context, "android_favorite_add", ViewMap.view(MfrmVideoPlayController.class));
		String channelId = getChnnelId();	
		if (paramString == null || "".equals(paramString)) {
			Toast.makeText(context, context.getResources().getString(R.string.device_videoplay_favoritecollection_pleaseinputname), Toast.LENGTH_SHORT).show();
			return;
		}
			
		if (channelId == null || "".equals(channelId) ) {
			Toast.makeText(context, context.getResources().getString(R.string.device_videoplay_favoritecollection_keepopen), Toast.LENGTH_SHORT).show();
			return;
		}
		
		int result = BusinessController.getInstance().addFavoriteGroupEx(paramString, paramInt, channelId);
		if (result == 0) {
			updateFavouriteView();		//更新新组到组列表
			T.showShort(context, R.string.device_videoplay_favoritecolection_add_group_success);
		}
		
		if(result == -30){
			T.showShort(context, context.getResources().getString(R.string.device_videoplay_favoritecolection_group_name_is_existed));
		}
	}
	
	/**
	 * 功能简述; 取得正在播放的窗口的通道ID和索引
	 **/
	private String getChnnelId(){
		String channelJSONResult = null;
		try {
			if(playStatusMap==null)
				return null;
			JSONArray channel_ids=new JSONArray();
			JSONArray channel_index=new JSONArray();
			for (Integer key:playStatusMap.keySet()) {
				PlayStatus tp=playStatusMap.get(key);
				
				if (tp.getPlayFd() == -1) {
					continue;
				}
	
				String channelid=tp.getChannel().getStrId();
				int iindex=tp.getIndex();
			
				channel_ids.put(channelid);
				channel_index.put(iindex);
			}
			
			if (channel_ids.length()==0) {
				return null;
			}
			
			JSONObject json=new JSONObject();    
			
			json.put("channel_ids", channel_ids);
			json.put("channel_index", channel_index);
			channelJSONResult=json.toString();
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return channelJSONResult;
	}

	/**
	 * 功能简述; 取得当前窗口的通道ID和名称
	 **/
	private String getChannelIDArr(){
		String channelJSONResult = null;
		try {
			if(playStatusMap==null)
				return null;
			JSONArray channel_ids=new JSONArray();
			JSONArray channel_captions=new JSONArray();
			for (Integer key:playStatusMap.keySet()) {
				PlayStatus tp=playStatusMap.get(key);	
					
				String channelid=tp.getChannel().getStrId();
				String caption=tp.getChannel().getStrCaption();
				
				channel_ids.put(channelid);
				channel_captions.put(caption);
			}
			
			if (channel_ids.length()==0) {
				return null;
			}
			if (channel_captions.length()==0) {
				return null;
			}
			
			JSONObject json=new JSONObject();
			
			json.put("channel_captions", channel_captions);
			json.put("channel_ids", channel_ids);
			channelJSONResult=json.toString();

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return channelJSONResult;
	}

	//*******************************屏幕视图左右切换屏幕相关支持*****************************************
	/**
	 * 功能简述: 左右切换屏幕
	 * @param paramInt1 当前屏幕索引
	 * @param paramInt2  屏幕的个数
	 * @param type 左右方向按钮「0:表示左按钮 1:表示右按钮」
	 * @param currentHost 当前的主机对象
	 * @param surfaceArry 当前所有的SurfaceView视图对象
	 * @param ring  当前场景：0:表示多屏拖动 1表示一屏切换按钮
	 **/
	@Override
	public void onClickLeftRightScreen(int paramInt1, int paramInt2, int type, Host currentHost,final SurfaceView[] surfaceArry,final int ring) {
		if(videoPlayView.isPtzOpen()){  //处于PTZ状态，直接退出
			return;
		}
		if(ring==0){  //处理多屏拖动事件
			pageLeftRightScreen(paramInt1, type,surfaceArry);
			videoPlayView.hideCutButton();  //每次滑动，隐藏"截"图按钮
			checkIsShowCutBtn(currentHost);
		}else if(ring==1){  //处理一屏左右切换事件
			leftRightScreen(paramInt1, paramInt2, type,currentHost,surfaceArry);
		}
	}
	
	/**
	 * 功能简述：左右快速切换屏幕
	 **/
	public void pageLeftRightScreen(int paramInt1, int type,final SurfaceView[] surfaceArry) {	
	    isConnectAll=true;
		if(surfaceArry==null||surfaceArry.length<1){
			L.e("surface == null");
			isConnectAll=false;
			return ;
		}
		
		boolean bol=videoPlayView.getConnectStatus();   //返回当前屏幕是否显示连接按钮状态
		
		switch (type) {
		case 0:  //左按钮——快速切换到前一页
			  int sreenIndex0=paramInt1-1;
			  if(paramInt1<=0){  //已是第一页
				  T.showToast(getActivity(), context.getResources().getString(R.string.device_movetofirst),1000);
				  isConnectAll=false;
				  return ;
			  }
			  //停止所有已开启的视频
			  for (int i = 0; i < 16; i++) {
				  // Windows showing the last-frame status 7 stop keeping that frame; the others
				  // stop fully on the left path and keep their last frame on the right path.
				  if (videoPlayView.getVideoplayOnline(i)==7) {
					  onMoveUpDestroy(i, true,true);
					  videoPlayView.setPlayStatus(paramInt1, 7,"");   //设置播放标志
					  videoPlayView.setReplayStatus(false,paramInt1);    //设置回放标志状态
				  }else{
					  onMoveUpDestroy(i, false,true);
				  }
			  }
			  PlayStatus status = this.playStatusMap.get(paramInt1);
			  if (status != null) {
				  //保存当前页停止播放的PlayStatus
					status.setPlayFd(-1);
			    status.setPlay(false);
			  }
				
			 setScreenViewAndPage(sreenIndex0);
			 PlayStatus status0 = this.playStatusMap.get(sreenIndex0);
			 
			 videoPlayView.setDisConnectAndReconnectImg(false);     //首先让单一屏幕显示的视图消失
			 if(status0==null){
				  isConnectAll=false;
				  videoPlayView.setDisConnectAndReconnectImg(bol);     //恢复视图
				  return ;
			 }else{
			 	  Channel ctemp = status0.getChannel();
			 	  if(ctemp==null){
					  isConnectAll=false;
					  videoPlayView.setDisConnectAndReconnectImg(bol);     //恢复视图
					  return ;
			 	  }
			 	  
			    ctemp.setIndex(status0.getIndex());
				startPlayPageLeftRight(ctemp,surfaceArry[sreenIndex0]);
				isConnectAll=false;
			 }
		    break;
		case 1:  //右按钮——快速切换到后一页
			 int sreenIndex1=paramInt1+1;
             if(paramInt1>=videoPlayView.getBeforeSreenNum()-1){  //已是最后一页
            	T.showToast(getActivity(),context.getResources().getString(R.string.device_movetolast),1000);
            	isConnectAll=false;
            	return ;
             }
	  		   //停止所有已开启的视频
			 for (int i = 0; i < 16; i++) {
				if (videoPlayView.getVideoplayOnline(i)==7) {
					  onMoveUpDestroy(i, true,true);
					  videoPlayView.setPlayStatus(paramInt1, 7,"");   //设置播放标志
					  videoPlayView.setReplayStatus(false,paramInt1);    //设置回放标志状态
				}else{
					  onMoveUpDestroy(i, true,true);
				}
			 }
			 PlayStatus stauts = this.playStatusMap.get(paramInt1);
			 if (stauts != null) {
				  //保存当前页停止播放的PlayStatus
				  stauts.setPlayFd(-1);
				  stauts.setPlay(false);
			 }
				
			 setScreenViewAndPage(sreenIndex1); 
			 PlayStatus status1 = this.playStatusMap.get(sreenIndex1);
			 if(status1==null){
				  isConnectAll=false;
				  videoPlayView.setDisConnectAndReconnectImg(bol);     //恢复视图
				  return ;
			 }else{
			    Channel ctemp = status1.getChannel();
			    if(ctemp==null){
					  isConnectAll=false;
					  videoPlayView.setDisConnectAndReconnectImg(bol);     //恢复视图
					  return ;
		 	    }
		 	  
		 	    ctemp.setIndex(status1.getIndex());
			    startPlayPageLeftRight(ctemp,surfaceArry[sreenIndex1]);
			    isConnectAll=false;
			 }
		    break;
		default:
			break;
		}
		
		videoPlayView.setDisConnectAndReconnectImg(bol);
	}
	
	//设置索引和屏幕分割窗口的个数
	private void setScreenViewAndPage(int paramInt) {
		videoPlayView.setIndexNum(paramInt);   //设置索引
		videoPlayView.setScreenNum(1);   //设置1个屏幕
		int screenNum=videoPlayView.getBeforeSreenNum();
		videoPlayView.showPage(true,(paramInt + 1)+"/"+screenNum);
	}
	
	/**
	 * 功能简述：开启指定通道在对应窗口上的视频播放
	**/
	public void startPlayPageLeftRight(Channel channel, SurfaceView surfaceView) {
		channel = LogonController.getInstance().getChannelByChannelId(channel.getStrId());
		if (channel == null) {
			return;
		}
		
		Host host = LogonController.getInstance().getHostByChannelId(channel.getStrId());
		int index = channel.getIndex();

		if (host == null) {
			L.e("host == null");
			return;
		}
		
		if (surfaceView == null) {
			L.e("surface == null");
			return;
		}
		
		if (host.getiDevTypeId() != DevType.IpCamera.getValue()
				&& host.getiDevTypeId() != DevType.SmartCamera.getValue()
				&& !host.isAdmin()) {
			if (channel.getRmtRealplayAuth() == 0) {
				T.showShort(context, R.string.no_authority);
				return;
			} else if (channel.getRmtRealplayAuth() == -1) {
				T.showShort(context, R.string.channel_authority_getting_auth);
				return;
			}
		}
		
		for (Integer key:playStatusMap.keySet()) {
			PlayStatus tp=playStatusMap.get(key);
			if (tp != null && tp.getHost() != null && tp.getChannel() != null
					&& host.getStrId().equals(tp.getHost().getStrId())
					&& channel.getStrId().equals(tp.getChannel().getStrId())
					&& tp.getPlayFd() == -1 && !tp.isPlay() && tp.getIndex() != index) {
				L.d("host channel has played backgroud, onMoveUpDestroy");
				if (videoPlayView.getVideoplayOnline(index)==7) {
					  onMoveUpDestroy(index, false,true);
					  videoPlayView.setPlayStatus(index, 7,"");  
					  videoPlayView.setReplayStatus(false,index);
				  }else{
					  onMoveUpDestroy(index, false,true);
				  }
				
				break;
			}
		}
		
		if (videoPlayView.isPtzOpen()) {  //正处于云控状态
			videoPlayView.closePTZ(); // 关闭云台控制
		}
		
		if (videoPlayView.getVideoplayOnline(index)==7) {
			onMoveUpDestroy(index, true,true);
			videoPlayView.setPlayStatus(index, 7,"");  
			videoPlayView.setReplayStatus(false,index);
		}else{
			onMoveUpDestroy(index, true,true);
		}
		startPlay(index,host,channel,surfaceView,oneScreenStreamType,decoderType);

	}
	
	/**
	 * 功能简述：左右快速切换屏幕
	 **/
	public void leftRightScreen(final int paramInt1,int paramInt2,int type,Host currentHost,final SurfaceView[] surfaceArry) {
		//左右按钮前，先处理当前遗留的视图状态
		for (int i = 0; i < 16; i++) {
			PlayStatus tp=playStatusMap.get(i);
			if(tp!=null){
				int index=tp.getIndex();
				if(index<paramInt1||index>=(paramInt1+paramInt2)){
					//移除其中没有用的PlayStatus
					playStatusMap.remove(i);
				}
			}
		}
		
		if (currentHost == null) {
			L.e("host == null");
			return;
		}
		
		this.currentHost=currentHost;		
		if(surfaceArry==null||surfaceArry.length<1){
			L.e("surface == null");
			return ;
		}

		List<Channel> channels_old = currentHost.getChannels();
		List<Channel> channels=new ArrayList<Channel>();
		if(channels_old==null || channels_old.size()<1){
			L.e("channels == null && channels.size() < 1");
			 return ;
		}

		for (int i = 0; i < channels_old.size(); i++) {
			//0:关闭，1:正常开启
			if(channels_old.get(i).getStatus()==1 && channels_old.get(i).getRmtRealplayAuth() == 1)
				channels.add(channels_old.get(i));
		}

		if(channels.size()==0){  //没有可播放的通道
			return ;
		}

		int[] cnum=new int[channels.size()];    //可播放通道的通道号
		for (int iter = 0; iter < cnum.length; iter++) {
			cnum[iter]=channels.get(iter).getiNum();
		}
		Arrays.sort(cnum);

		int end=0;
		Channel tp=null;
		List<Channel> tp2=new ArrayList<Channel>(); 
		switch (type) {
		case 0:  //左按钮
			// Left: with one window the reference is the selected window's channel, if playable
			// and from this host; otherwise it is the lowest-numbered playable channel shown, and
			// scanning stops at the first window of another host.
			int tphmin=currentHost.getiChannelCount();    //通道的总数，最大的通道数	
			if(paramInt2==1){   //只显示一屏时
				 PlayStatus tpstatus=playStatusMap.get(videoPlayView.getCurScreenIndex());   //当前选中屏幕的播放状态
				  if(tpstatus!=null){
					  if(tpstatus.getHost().getStrId().equals(currentHost.getStrId())&&tpstatus.getChannel().getStatus()==1 && tpstatus.getChannel().getRmtRealplayAuth() == 1){
						  tp=tpstatus.getChannel();
					  }else{
						  tp=null;
					  }
				  }else{
					   tp=null;
				}
			}else{
				for (int i = 0; i < 16; i++) {
					PlayStatus tpstatus=playStatusMap.get(i);
					if(tpstatus!=null){
						if(!tpstatus.getHost().getStrId().equals(currentHost.getStrId())){
							 break;
						}
						if(playStatusMap!=null){
							int currentNum=tpstatus.getChannel().getiNum();
							if(currentNum<tphmin){  //通道值更小
								if(tpstatus.getChannel().getStatus()==1 && tpstatus.getChannel().getRmtRealplayAuth() == 1){
									tp=tpstatus.getChannel();
								}
								tphmin=currentNum;
							}
						}
					}
				}
			}

			//当前视图窗口没有可用通道时，从第一个通道开始取
			if(tp==null){   
				for (int i = 0; i < currentHost.getChannels().size(); i++) {
					Channel tpTemp=channels_old.get(i);
					if(tpTemp!=null){
						if(tp2.size()>=paramInt2){
							break;
						}
	
						if(tpTemp.getStatus()==1 && tpTemp.getRmtRealplayAuth() == 1){
							tp2.add(tpTemp);  //增加单个的元素
						}
					}	
				}
			}else{  //当前视图焦点
				 if(tp.getiNum()<=cnum[0]){   //当前通道已在最左端
					T.showToast(getActivity(),context.getResources().getString(R.string.device_movetofirst),1000);
					 return ;
				 }
				 
				 // The channel number is turned into its position in the host's list (first
				 // match). Channels are collected backward from just before it, then forward from
				 // it if too few. For example, with 8 playable channels 0 to 7 and 4 windows
				 // showing 4 to 7, the reference 4 yields 3, 2, 1, 0, which are sorted to 0 to 3.
				 end=tp.getiNum();
				 //找到该通道在通道列表中的位置
				 for (int i=0;i<channels_old.size();i++) {
					 if(end==channels_old.get(i).getiNum()){
						end=i;
						break;
					 }
				 }

				 int cTemp=end-1;
				 for (int i = cTemp; i >=0; i--) {   //向前取通道
					Channel tpTemp=channels_old.get(i);
					if(tpTemp!=null){
						if(tp2.size()>=paramInt2){
							break;
						}

						if(tpTemp.getStatus()==1 && tpTemp.getRmtRealplayAuth() == 1){
							tp2.add(tpTemp);  //增加单个的元素
						}
					}
				}
					
				 if(tp2.size()<paramInt2){  //说明起始位置不够
					 for (int i =end; i<channels_old.size(); i++) {
						 Channel tpTemp=channels_old.get(i);
						 if(tpTemp!=null){
							if(tp2.size()>=paramInt2){
								break;
							}

							if(tpTemp.getStatus()==1 && tpTemp.getRmtRealplayAuth() == 1){
								tp2.add(tpTemp);  //增加单个的元素
							}
						}
					}
				 }
			}
		
			Collections.sort(tp2,new SortComparatorUtil());   //按由小到大排序
			//视图处理
			//1、停止所有已开启的视频
			for (int i = 0; i < 16; i++) {
					onMoveUpDestroy(i, false,true);
			}
			
			//2、根据最新加入到的列表播放新的视图对象
			for (int i = 0; i < tp2.size(); i++) {
			   Channel ctemp=tp2.get(i);	
			   if(ctemp!=null){
				   if(videoPlayView.getScreenCount()==1){
					   onClickStartPlay(paramInt1+i, currentHost, ctemp, surfaceArry[i],oneScreenStreamType,decoderType);
				   }else{
					   onClickStartPlay(paramInt1+i, currentHost, ctemp, surfaceArry[i],1,decoderType);
				   }   
			    }	
			}			
		   break;
		case 1:  //右按钮  
			//找出当前最大的一个通道，判断是否越界
			int hmax=0;	
			for (int i = 0; i < 16; i++) {
				PlayStatus tpstatus=this.playStatusMap.get(i);
				if(this.playStatusMap!=null&&tpstatus!=null){
					if(!tpstatus.getHost().getStrId().equals(currentHost.getStrId())){
						break;
					}

					int currentNum=tpstatus.getChannel().getiNum();
					if(currentNum>hmax){
						 if(tpstatus.getChannel().getStatus()==1 && tpstatus.getChannel().getRmtRealplayAuth() == 1){
							 tp=tpstatus.getChannel();
							 hmax=currentNum;
						 }
					}else{
						if(currentNum==0){
							tp=tpstatus.getChannel();
						}
					}
				}
			}
				
		    if(tp==null){  //当前视图窗口没有可用通道时，从第一个通道开始取
				for (int i = 0; i < currentHost.getChannels().size(); i++) {
					Channel temp=channels_old.get(i);
					 if(temp!=null){
						 if(tp2.size()>=paramInt2){
							break;
						 }
						 if(temp.getStatus()==1 && temp.getRmtRealplayAuth() == 1){
							tp2.add(temp);
						 }
					 }
				}
			}else{
				if(tp.getiNum()>=cnum[channels.size()-1]){   //当前通道已在最右端
					 T.showToast(getActivity(),context.getResources().getString(R.string.device_movetolast),1000);
					 return ;
				 }
			 
				// Here the position search keeps the last match rather than the first.
				end=tp.getiNum();
				//找到该通道在通道列表中的位置
				for (int i=0;i<channels_old.size();i++) {
					 if(end==channels_old.get(i).getiNum()){
						end=i;
					 }
				 }
	
				if(playStatusMap.size()<paramInt2){
					for (int i=end+1;i<channels_old.size();i++) {   //向后取通道
						Channel temp=channels_old.get(i);
						 if(temp!=null){
							 if(tp2.size()>=paramInt2){
								break;
							 }
			
							 if(temp.getStatus()==1 && temp.getRmtRealplayAuth() == 1){
								  tp2.add(temp);
							 }
						 } 
					}
				}else{
					for (int i=end+1;i<channels_old.size();i++) {   //向后取通道
						Channel temp=channels_old.get(i);
						 if(temp!=null){
							 if(tp2.size()>=paramInt2){
								break;
							 }
			
							 if(temp.getStatus()==1 && temp.getRmtRealplayAuth() == 1){
								 tp2.add(temp);
							 }
						 }
					}
				}
				
				// Too few channels forward, so collection continues backward from the position
				// after the reference, skipping channels already taken (compared by identity). For
				// example, 6 channels with 0 to 3 shown: forward gives 4 and 5, backward adds 3
				// and 2, and sorting gives 2 to 5.
				if(tp2.size()<paramInt2){  //说明终止位置不够
					for (int j=end+1;j>=0;j--) {   //向前取通道，且不能和已取的重复
						Channel temp=channels_old.get(j);
						
						boolean ishav=false;
						for (Channel v:tp2) {
							if(v==temp){
								ishav=true;
							}
						}
						
						if(!ishav){
							 if(temp!=null){
									if(tp2.size()>=paramInt2){
										break;
									}
	
									if(temp.getStatus()==1 && temp.getRmtRealplayAuth() == 1){
										tp2.add(temp);  //增加单个的元素
									}
								}
						}
					}
				}  
		   }
		  
		    Collections.sort(tp2,new SortComparatorUtil());   //按由小到大排序
	
			//视图处理
			//1、停止所有已开启的视频
			for (int i = 0; i < 16; i++) {
				onMoveUpDestroy(i, false,true);
			}
			
			//2、根据最新加入到的列表播放新的视图对象
			for (int i = 0; i < tp2.size(); i++) {
				Channel ctemp=tp2.get(i);
				if(ctemp!=null){
					if(videoPlayView.getScreenCount()==1){
						onClickStartPlay(paramInt1+i, currentHost, ctemp, surfaceArry[i],oneScreenStreamType,decoderType);
					}else{
						onClickStartPlay(paramInt1+i, currentHost, ctemp, surfaceArry[i],1,decoderType);
					}
					
				}		
			}
			 
			break;
		default:
		    break;
		}
		showPageNum();
	}


    /**
     * 保存视频参数设置
     */
    @Override
    public void onClickSaveVideoParamSetting(int position, VideoParam videoParam) {
        MobclickAgent.onEvent(context, "android_colorquality_btn_click", ViewMap.view(MfrmVideoPlayController.class));
        // 正在设置
        if (isParamSetting) {
            return;
        }
        PlayStatus playStatus = playStatusMap.get(position);
        if (playStatus == null || !playStatus.isPlay()) {
            L.e("playStatus == null || !playStatus.isPlay() ");
            com.mobile.common.util.T.showShort(context, R.string.device_videoplay_nostartplay);
            return;
        }
        // 参数
        if (videoParam == null) {
            L.e("param == null");
            return;
        }
        // 设备
        Host host = playStatus.getHost();
        if (host == null) {
            L.e("host == null");
            return;
        }

        isParamSetting = true;

        int logonId = LogonController.getInstance().getLogonFd(host.getStrId());
        if (logonId == -1) {
            L.e("logonFd == -1");
            isParamSetting = false;
            return;
        }
        // 通道
        Channel channel = playStatus.getChannel();
        if (channel == null) {
            L.e("channel =  null");
            isParamSetting = false;
            return;
        }

        if (videoParamSettingFd != -1) {
            BusinessController.getInstance().stopTask(videoParamSettingFd);
            videoParamSettingFd = -1;
        }

        videoParamSettingFd =
            BusinessController.getInstance().sdkSetconfigEx(logonId, channel.getiNum() + 1, SDKMacro.SET_VIDEO_PARA, videoParam, messageCallBack);
        if (videoParamSettingFd == -1) {
            L.e("videoParamSettingFd == -1");
            isParamSetting = false;
            return;
        }

        long ret = BusinessController.getInstance().startTask(videoParamSettingFd);
        if (ret != 0) {
            L.e("!startTask");
            isParamSetting = false;
            return;
        }
    }

    @Override
    public void onClickFullScreen() {
        MobclickAgent.onEvent(context, "android_rotate_btn_2land", ViewMap.view(MfrmVideoPlayController.class));
        // 切换横屏
        if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)) {
            // 设置横屏
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            videoPlayView.hideHorRightView();
        }
        changeOrientationSet();
    }

    @Override
    public void setIsOpenVideoParam(boolean isOpenVideoParam) {
        this.isOpenVideoParam = isOpenVideoParam;
    }

    @Override
    public void share2Public(int position) {
        MobclickAgent.onEvent(context, "android_share_btn_click", ViewMap.view(MfrmVideoPlayController.class));
        // 判断是否登录
        if (BusinessController.getInstance().islogin() != 0) {
            com.mobile.common.util.T.showShort(context, R.string.share_message_notlogin);
            return;
        }
        PlayStatus playStatus = playStatusMap.get(position);
        if (playStatus == null) {
            L.e("playStatus == null || !playStatus.isPlay()");
            com.mobile.common.util.T.showShort(context, R.string.device_videoplay_nostartplay);
            return;
        }
        if (playStatus.getHost().getiSubConnType() == com.mobile.common.macro.Enum.SubConnType.ACTIVE.getValue()) {
            L.e("getiSubConnType() == Enum.SubConnType.ACTIVE.getValue()");
            com.mobile.common.util.T.showShort(context, R.string.device_not_support_active);
            return;
        }
        if (playStatus.getHost().getiConnType() != EnumUtil.ConnType.P2P.getValue()) {
            L.e("getiConnType() != EnumUtil.ConnType.P2P.getValue()");
            com.mobile.common.util.T.showShort(context, R.string.ddns_can_not_share);
            return;
        }
        if (!playStatus.isPlay()) {
            com.mobile.common.util.T.showShort(context, R.string.device_videoplay_nostartplay);
            return;
        }
        // 如果是硬解 则不允许获取图片 硬解播放不支持分享
        if (isHardDecoder(playStatus) && decoderType == 0) {
            com.mobile.common.util.T.showShort(context, R.string.tip_decode_hard_no_support_share);
            return;
        }
        if (!playStatus.getHost().getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED") && !playStatus.getHost()
            .isShare()) {
            if (!playStatus.getHost().isAdmin()) {
                com.mobile.common.util.T.showShort(context, R.string.no_authority);
                return;
            }
            if (playStatus.getHost().getBindStatus() != 1) {
                com.mobile.common.util.T.showShort(context, R.string.not_mine_device_no_support_share);
                return;
            }
            File shareImage = null;
            // 通道样式不为2时直接抓图
            if (LocalSettingSaveUtils.getChannelStyle(context) != 2) {
                shareImage = captureImage4Share(position);
            } else {
                // 否则优先取用设备列表那边的缩略图
                String deviceListThumbnailImagePath =
                    AppMacro.CHANNEL_IMAGE_PATH + "/" + playStatus.getHost().getStrId() + "/" + playStatus.getHost().getStrId() + "-"
                        + playStatus.getChannel().getiNum() + "-thumbnail" + ".jpg";
                shareImage = new File(deviceListThumbnailImagePath);
                // 如果缩略图不存在 再截图
                if (shareImage == null || !shareImage.isFile() || !shareImage.exists() || FileUtils.getFileSize(shareImage.getAbsolutePath()) < 1) {
                    shareImage = captureImage4Share(position);
                }
            }
            if (shareImage == null || !shareImage.isFile() || !shareImage.exists() || FileUtils.getFileSize(shareImage.getAbsolutePath()) < 1) {
                // 抓图失败
                com.mobile.common.util.T.showShort(context, R.string.share_failed);
                return;
            }
            Intent intent = new Intent(context, ShareToPublicViewController.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("channel", playStatus.getChannel());
            bundle.putSerializable("host", playStatus.getHost());
            bundle.putString("image", shareImage.getAbsolutePath());
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            // 分享来的设备不支持分享
            com.mobile.common.util.T.showShort(context, R.string.share_device_hard_no_support_share);

        }
    }

    @Override
    public void onClickDelete(final int position) {
        MobclickAgent.onEvent(context, "android_favorite_delete", ViewMap.view(MfrmVideoPlayController.class));
        showDeleteFavoriteDialog(position);
    }

    /**
     * The position indexes the group list fetched again when the user confirms; if the delete
     * fails the dialog stays open.
     */
    private void showDeleteFavoriteDialog(final int position) {
        // 加载自定义视图
        View customView = LayoutInflater.from(context).inflate(R.layout.dlg_videoplay_delete_favorite_group_tip, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.show();
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        Window window = alertDialog.getWindow();
        window.setContentView(customView);
        int width = DensityUtil.dip2px(context, 230);
        int height = DensityUtil.dip2px(context, 113);
        alertDialog.getWindow().setLayout(width, height);
        TextView sure = (TextView) customView.findViewById(R.id.dlg_sure);
        sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "android_favorite_delete", ViewMap.view(MfrmVideoPlayController.class));
                List<FavouriteGroup> favouriteGroupList = BusinessController.getInstance().getAllFavoriteGroupEx();
                if (BusinessController.getInstance()
                    .deleteFavoriteGroup(favouriteGroupList.get(position).getGroupId()) != 0) return;
                updateFavouriteView();
                com.mobile.common.util.T.showShort(context, R.string.device_remotesetting_delete_successed);
                alertDialog.dismiss();
            }
        });

        TextView cancel = (TextView) customView.findViewById(R.id.dlg_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        alertDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onclickEditGroupName(String oldGroupName, String newGroupName) {
        MobclickAgent.onEvent(context, "android_favorite_modify", ViewMap.view(MfrmVideoPlayController.class));
        if (BusinessController.getInstance().modifyFavoriteGroup(oldGroupName, newGroupName) != 0) return;
        updateFavouriteView();
    }

    @Override
    public void onClikCloseCutVideoPop() {
        tempHostByLeftRigthId = "";
    }


    /**
     * 获取触发输出
     */
    @Override
    public void onClickAlarmOutPut(int position, int getAlarmOutputOrientation) {
        MobclickAgent.onEvent(context, "android_alarm_output_click", ViewMap.view(MfrmVideoPlayController.class));
        PlayStatus playStatus = playStatusMap.get(position);
        if (playStatus == null || !playStatus.isPlay()) {
            if (this.getAlarmOutputOrientation == 2) {
                videoPlayView.setAlarmOutputTextData(R.string.pt_device_search_null);
            }
            L.e("playStatus == null");
            return;
        }
        Channel channel = playStatus.getChannel();
        if (channel == null) {
            if (this.getAlarmOutputOrientation == 2) {
                videoPlayView.setAlarmOutputTextData(R.string.pt_device_search_null);
            }
            L.e("channel == null");
            return;
        }
        Host host = playStatus.getHost();
        if (host == null) {
            if (this.getAlarmOutputOrientation == 2) {
                videoPlayView.setAlarmOutputTextData(R.string.pt_device_search_null);
            }
            L.e("host == null");
            return;
        }
        int logonId = LogonController.getInstance().getLogonFd(playStatus.getHost().getStrId());
        if (logonId == -1) {
            if (this.getAlarmOutputOrientation == 2) {
                videoPlayView.setAlarmOutputTextData(R.string.pt_device_search_null);
            }
            com.mobile.common.util.T.showShort(context, R.string.device_detail_cannotSet);
            L.e("logonFd == -1");
            return;
        }
        // 如果是分享设备，不允许触发输出
        if (host.isShare()) {
            com.mobile.common.util.T.showShort(context, R.string.share_device_not_allow_alarm_output);
            return;
        }
        if (host.getBindStatus() == 2) {
            com.mobile.common.util.T.showShort(context, R.string.bind_device_not_allow_alarm_output);
            return;
        }
        Host hostById = LogonController.getInstance().getHostById(host.getStrId());
        // 主动设备无触发输出
        if (hostById.getiSubConnType() == com.mobile.common.macro.Enum.SubConnType.ACTIVE.getValue()) {
            com.mobile.common.util.T.showShort(context, R.string.device_not_support);
            return;
        }
        // 网络视频服务器版本是1007开始支持
        if (hostById.getiDevTypeId() == com.mobile.common.macro.Enum.DevType.NetVideoServer.getValue()
            && hostById.getiConnType() == com.mobile.common.macro.Enum.ConnType.P2P.getValue()
            && hostById.getiCurConntype() == com.mobile.common.macro.Enum.ConnType.P2P.getValue()) {
            if (!CheckWgVersionUtil.isNewWgVersion(1007, hostById.getWgVersion())) {
                if (this.getAlarmOutputOrientation == 2) {
                    videoPlayView.setAlarmOutputTextData(R.string.not_support);
                }
                com.mobile.common.util.T.showShort(context, R.string.device_not_support);
                return;
            }
            // 网络摄像机版本是1010开始支持
        } else if (hostById.getiDevTypeId() == com.mobile.common.macro.Enum.DevType.IpCamera.getValue()
            && hostById.getiConnType() == com.mobile.common.macro.Enum.ConnType.P2P.getValue()
            && hostById.getiCurConntype() == com.mobile.common.macro.Enum.ConnType.P2P.getValue()) {
            if (!CheckWgVersionUtil.isNewWgVersion(1010, hostById.getWgVersion())) {
                if (this.getAlarmOutputOrientation == 2) {
                    videoPlayView.setAlarmOutputTextData(R.string.not_support);
                }
                com.mobile.common.util.T.showShort(context, R.string.device_not_support);
                return;
            }
            // 智能摄像机没有触发输出
        } else if (host.getiDevTypeId() == com.mobile.common.macro.Enum.DevType.SmartCamera.getValue()) {
            // 横屏且触发输出已打开时，在界面上提示该功能不支持
            if (this.getAlarmOutputOrientation == 2 && isOpenAlarmOutput) {
                videoPlayView.setAlarmOutputTextData(R.string.not_support);
            }
            com.mobile.common.util.T.showShort(context, R.string.device_not_support);
            return;
        }
        this.beforeScreenIndexId = playStatus.getSurface().getId();
        this.getAlarmOutputOrientation = getAlarmOutputOrientation;
        if (getAlarmOutputFd != -1) {
            BusinessController.getInstance().stopTaskEx(getAlarmOutputFd);
            getAlarmOutputFd = -1;
        }
        AlarmOutPort alarmOut = new AlarmOutPort();
        getAlarmOutputFd =
            BusinessController.getInstance().sdkGetConfigEx(logonId, playStatus.getChannel().getiNum() + 1, SDKMacro.GET_ALARM_OUT_PORT, alarmOut, messageCallBack);
        if (getAlarmOutputFd == -1) {
            if (this.getAlarmOutputOrientation == 2) {
                videoPlayView.setAlarmOutputTextData(R.string.videoplay_alarmout_get_fail);
            }
            com.mobile.common.util.T.showShort(context, R.string.videoplay_alarmout_get_fail);
            return;
        }
        long ret = BusinessController.getInstance().startTask(getAlarmOutputFd);
        if (ret != 0) {
            if (this.getAlarmOutputOrientation == 2) {
                videoPlayView.setAlarmOutputTextData(R.string.videoplay_alarmout_get_fail);
            }
            com.mobile.common.util.T.showShort(context, R.string.videoplay_alarmout_get_fail);
            return;
        }
        videoPlayView.circleProgressBarView.showProgressBar();
    }

    /**
     * 设置触发输出
     */
    @Override
    public void setAlarmOutPutEnable(int position, int type) {
        PlayStatus playStatus = playStatusMap.get(position);
        if (playStatus == null) {
            L.e("playStatus == null");
            return;
        }
        Channel channel = playStatus.getChannel();
        if (channel == null) {
            L.e("channel == null");
            return;
        }
        Host host = playStatus.getHost();
        if (host == null) {
            L.e("host == null");
            return;
        }
        int logonId = LogonController.getInstance().getLogonFd(playStatus.getHost().getStrId());
        if (logonId == -1) {
            com.mobile.common.util.T.showShort(context, R.string.device_detail_cannotSet);
            L.e("logonFd == -1");
            return;
        }
        if (type >= alarmOutMsgList.size()) {
            L.e("position >= alarmOutMsgList.size()");
            return;
        }
        this.setAlarmOutputPosition = type;
        if (setAlarmOutputFd != -1) {
            BusinessController.getInstance().stopTaskEx(setAlarmOutputFd);
            setAlarmOutputFd = -1;
        }
        AlarmOutMsg[] tmpList = new AlarmOutMsg[1];
        tmpList[0] = alarmOutMsgList.get(type);
        AlarmOutPort alarmOutPort = new AlarmOutPort();
        alarmOutPort.setCount(1);
        alarmOutPort.setList(tmpList);
        setAlarmOutputFd =
            BusinessController.getInstance()
                .sdkSetconfigEx(logonId, playStatus.getChannel().getiNum() + 1, SDKMacro.SET_ALARM_OUT_PORT, alarmOutPort, messageCallBack);
        if (setAlarmOutputFd == -1) {
            videoPlayView.setAlarmOutputEnableFailed(setAlarmOutputPosition);
            com.mobile.common.util.T.showShort(context, R.string.smart_camera_ext_dev_setting_fail);
            return;
        }
        long ret = BusinessController.getInstance().startTask(setAlarmOutputFd);
        if (ret != 0) {
            videoPlayView.setAlarmOutputEnableFailed(setAlarmOutputPosition);
            com.mobile.common.util.T.showShort(context, R.string.smart_camera_ext_dev_setting_fail);
            return;
        }
        videoPlayView.showAlarmOutCircleProgressBarView();

    }

    /**
     * Rebuilds alarmOutMsgList from the "status" array, each item giving "alarmoutchn" and "stat",
     * and shows it in the landscape panel for orientation 2 or in a dialog otherwise. An empty
     * array is reported as unsupported, or as a read failure when the landscape panel is open.
     */
    private void analysisAlarmOutputData(JSONObject jsonObject) {
        if (alarmOutMsgList == null) {
            alarmOutMsgList = new ArrayList<>();
        } else {
            alarmOutMsgList.clear();
        }
        if (jsonObject == null) {
            if (this.getAlarmOutputOrientation == 2 && getOpenAlarmOutput()) {
                videoPlayView.showHorAlarmOutputDialog(alarmOutMsgList);
            } else {
                com.mobile.common.util.T.showShort(context, R.string.device_not_support);
                return;
            }
        } else {
            try {
                JSONArray jsonArray = jsonObject.getJSONArray("status");
                if (jsonArray.length() <= 0) {
                    if (this.getAlarmOutputOrientation == 1
                        || (this.getAlarmOutputOrientation == 2 && !getOpenAlarmOutput())) {
                        com.mobile.common.util.T.showShort(context, R.string.device_not_support);
                        return;
                    } else {
                        videoPlayView.setAlarmOutputTextData(R.string.videoplay_alarmout_get_fail);
                    }
                    return;
                }
                for (int i = 0; i < jsonArray.length(); i++) {
                    AlarmOutMsg alarmOutMsg = new AlarmOutMsg();
                    JSONObject tmp = (JSONObject) jsonArray.get(i);
                    int alarmoutchn = tmp.getInt("alarmoutchn");
                    int stat = tmp.getInt("stat");
                    alarmOutMsg.setAlarmPortChn(alarmoutchn);
                    alarmOutMsg.setStat(stat);
                    alarmOutMsgList.add(alarmOutMsg);
                }
                if (this.getAlarmOutputOrientation == 2) {
                    videoPlayView.showHorAlarmOutputDialog(alarmOutMsgList);
                } else {
                    videoPlayView.showAlarmOutputDialog(alarmOutMsgList);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if (this.getAlarmOutputOrientation == 2 && getOpenAlarmOutput()) {
                    videoPlayView.setAlarmOutputTextData(R.string.videoplay_alarmout_get_fail);
                } else {
                    com.mobile.common.util.T.showShort(context, R.string.videoplay_alarmout_get_fail);
                }
                return;
            }
        }
    }

    @Override
    public void setOpenAlarmOutput(boolean isopen) {
        this.isOpenAlarmOutput = isopen;

    }

    @Override
    public boolean getOpenAlarmOutput() {
        return isOpenAlarmOutput;
    }

    /**
     * 设置gridview的适配器
     */
    public void setGridviewAdapter(ArrayList<ShareType> publics) {
        // 列表为空时不设置
        if (publics == null || publics.size() < 0) {
            L.e("publics == null");
            return;
        }
        adapter = new DialogShareTypeGridViewAdapter(context, publics);
        gridview.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * 隐藏软键盘
     */
    public void closeSoftKeyBoard(EditText et) {
        InputMethodManager imm = (InputMethodManager) MainActivity.getInstanceActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
    }


    /**
     * 抓图保存到sd卡以供分享
     * 
     * @param position 播放窗口
     * @return 抓图文件，失败时为null
     */
    private File captureImage4Share(int position) {
        int playFd = getPlayFd(position);
        if (playFd == -1) {
            L.e("playFd == -1");
            return null;
        }
        PlayStatus playStatus = playStatusMap.get(position);
        if (playStatus == null) {
            L.e("playStatus == -1");
            return null;
        }
        String localYuvFileName =
            AppMacro.SHARE_IMAGE_PATH + playStatus.getHost().getStrId() + "-" + playStatus.getChannel().getiNum() + ".jpg";
        if (BusinessController.getInstance().sdkRealplayCapturePic(playFd, 0, localYuvFileName) != 0) {
            L.e("sdkRealplayCapturePic failed !");
            return null;
        }
        if (!FileUtils.isFileExists(localYuvFileName) || FileUtils.getFileSize(localYuvFileName) < 1) {
            L.e("sdkRealplayCapturePic save picture failed !");
            return null;
        }
        return new File(localYuvFileName);
    }




	/**
	 * Captures the channel's list thumbnail to CHANNEL_IMAGE_PATH/<host id>/<host id>-<channel
	 * number>-thumbnail.jpg, the same path share2Public reads. mkdir creates only the last folder
	 * level, and null is returned on any failure.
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
	 * Sets or clears FLAG_FULLSCREEN on the activity window; nothing happens when detached.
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

		if (srcIndex < 0 || srcIndex > 16 || dstIndex < 0 || dstIndex > 16) {
			L.e("srcIndex < 0 || srcIndex > UIMacro.MAX_VIDEO_SCREEN_NUM || dstIndex < 0 || dstIndex > UIMacro.MAX_VIDEO_SCREEN_NUM");
			return;
		}
		L.i("srcIndex=" + srcIndex + " dstIndex=" + dstIndex);
		// 根据index值把拖动信息对调
		PlayStatus srcStatus = playStatusMap.get(srcIndex);
		PlayStatus dstStatus = playStatusMap.get(dstIndex);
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

		if (currentHost != null && !TextUtils.isEmpty(currentHost.getStrId())) {
			if (!currentHost.getStrId().equals(host.getStrId())) {
				videoPlayView.hideCutButton();
			}
		}

		currentHost = LogonController.getInstance().getHostById(host.getStrId());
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

		if (FROM_WHERE_SWITCH == 3) {
			return;
		}

		if (playStatusMap.size() > 0 && isPlayed) {
			return;
		}

		onClickStartPlay(videoPlayView.getCurScreenIndex(), currentHost, currentHost.getChannels().get(0), videoPlayView.getCurSurfaceView(), streamType, decoderType);
		refreshCurHostChannelState();
	}

	private void getShareChannels(String parentId) {
		LogonController.getInstance().getShareChannels(parentId);
	}

	/**
	 * Polls the current host's channel states every 20 seconds with a synchronous SDK call on the
	 * timer thread. The result goes to MyHandler as message 1 only for hosts that are neither IP
	 * cameras nor SmartCameras.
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
				if (currentHost != null) {
					// 判断登入标志
					int logonFd = LogonController.getInstance().getLogonFd(currentHost.getStrId());
					if (logonFd == -1) {
						L.e("logonFd == -1");
						return;
					}
					ChannelStatus channelStatus = new ChannelStatus();
					int ret = BusinessController.getInstance().sdkGetConfig(logonFd, 0, SDKMacro.GET_CHANNEL_STATUS, channelStatus);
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
	 * Copies the polled state onto each channel of currentHost; getChnState is indexed by the
	 * zero-based channel number.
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

	/**
	 * Refreshes host and channel captions in the map from LogonController's current data; it looks
	 * up windows 0 up to the map size minus one.
	 */
	private void updataPlayStatusChannelName() {
		if (playStatusMap == null || playStatusMap.size() == 0) {
			return;
		}
		PlayStatus playStatus;
		Host host;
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

	/**
	 * Stops the current host's windows whose channel state is no longer 1 and marks them offline.
	 */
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

		long playSoundFd = playStatus.getSmartPlaySpeechfd();
		if (playSoundFd != -1) {
			BusinessController.getInstance().stopTaskEx(playSoundFd);
			playStatus.setSmartPlaySpeechfd(-1);
		}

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

	/**
	 * Returns the live map, not a copy; callers see and make changes directly.
	 */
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

    // 其中MessageNotify方法会通过回调的方式来通知app存在回调信息
    @Override
    public void MessageNotify(long fd, String buf, int arg2, int arg3) {
        try {
            // Video-parameter save result: the busy flag is cleared before anything else so a
            // failed reply still allows the next save.
            if (videoParamSettingFd == fd) {
                isParamSetting = false;
                if (buf == null || "".equals(buf)) {
                    L.e("MessageNotify buf == null");
                    return;
                }
                JSONObject jsonObject = new JSONObject(buf);
                if (jsonObject.getInt("ret") == 0) {
                    T.showToast(getActivity(), getString(R.string.device_videoplay_videoparamset_success), 500L);
                } else {
                    int errorCode = BusinessController.getInstance().getLastErrorCode();
                    T.showToast(getActivity(), getResources().getString(R.string.device_videoplay_videoparamset_fail) + "(" + errorCode + ")", 500L);
                    L.e("videoParamSetting ret !=0");
                }
            } else if (videoParamGettingfd == fd) {
                getVideoParamFlag = false;
                videoPlayView.setVideoParamCircleProgressBarViews(false);
                if (buf == null || "".equals(buf)) {
                    L.e("MessageNotify buf == null");
                    return;
                }
                JSONObject jsonObject = new JSONObject(buf);
                if (jsonObject.getInt("ret") == 0) {
                    VideoParam videoParam = new VideoParam();
                    JSONObject contentJson = jsonObject.getJSONObject("content");
                    if (contentJson == null) {
                        T.showShort(context, getResources().getString(R.string.device_vodeoplay_videoparamget_fail));
                        return;
                    }
                    videoParam.setiVideoBrightness(contentJson.getInt("brightness"));
                    videoParam.setiVideoChroma(contentJson.getInt("chroma"));
                    videoParam.setiVideoConrtas(contentJson.getInt("contrast"));
                    videoParam.setiVideoSaturability(contentJson.getInt("saturability"));
                    videoPlayView.setVideoParam(videoParam);
                } else {
                    int errorCode = BusinessController.getInstance().getLastErrorCode();
                    T.showShort(context, getResources().getString(R.string.device_vodeoplay_videoparamget_fail) + "(-" + errorCode + ")");
                    getVideoParamFlag = false;
                }
            } else if (fd == getAlarmOutputFd) {
                videoPlayView.circleProgressBarView.hideProgressBar();
                if (buf == null || buf.equals("")) {
                    if (getAlarmOutputOrientation == 2) {
                        videoPlayView.setAlarmOutputTextData(R.string.videoplay_alarmout_get_fail);
                    }
                    int errorCode = BusinessController.getInstance().getLastErrorCode();
                    T.showShort(context, context.getResources().getString(R.string.videoplay_alarmout_get_fail) + "(" + errorCode + ")");
                    L.e("buf == null || buf.equals('')");
                    return;
                }
                JSONObject jsonObject = new JSONObject(buf);
                if (jsonObject.has("ret")) {
                    int ret = jsonObject.getInt("ret");
                    if (ret == 0) {
                        JSONObject jsonContent = jsonObject.getJSONObject("content");
                        analysisAlarmOutputData(jsonContent);
                    } else if (ret == -204 || ret == -205 || ret == -206) {
                        if (getAlarmOutputOrientation == 2) {
                            videoPlayView.setAlarmOutputTextData(R.string.not_support);
                        }
                        T.showShort(context, R.string.device_not_support);
                    } else {
                        if (getAlarmOutputOrientation == 2) {
                            videoPlayView.setAlarmOutputTextData(R.string.videoplay_alarmout_get_fail);
                        }
                        int errorCode = BusinessController.getInstance().getLastErrorCode();
                        T.showShort(context, getResources().getString(R.string.videoplay_alarmout_get_fail) + "(-" + errorCode + ")");
                    }
                }
            } else if (fd == setAlarmOutputFd) {
                videoPlayView.hideAlarmOutputCircleProgressBarView();
                if (buf == null || buf.equals("")) {
                    videoPlayView.setAlarmOutputEnableFailed(setAlarmOutputPosition);
                    T.showShort(context, R.string.videoplay_alarmout_get_fail);
                    L.e("buf == null || buf.equals('')");
                    return;
                }
                JSONObject jsonObject = new JSONObject(buf);
                if (jsonObject.has("ret")) {
                    int ret = jsonObject.getInt("ret");
                    if (ret == 0) {
                        T.showShort(context, R.string.device_videoplay_videoparamset_success);
                    } else {
                        int errorCode = BusinessController.getInstance().getLastErrorCode();
                        videoPlayView.setAlarmOutputEnableFailed(setAlarmOutputPosition);
                        T.showShort(context, getResources().getString(R.string.videoplay_alarmout_get_fail) + "(" + errorCode + ")");
                    }
                }
            } else if (fd == setCruiseFd) {
                videoPlayView.hiddenCircleProgressBarView();
                if (buf == null || buf.equals("")) {
                    L.e("buf == null || buf.equals('')");
                    return;
                }
                JSONObject jsonObject = new JSONObject(buf);
                if (jsonObject.has("ret")) {
                    jsonObject.getInt("ret");
                }
            } else if (fd == set3DPointFd) {
                videoPlayView.hideVideoPlayViewProgressBar();
                if (buf == null || buf.equals("")) {
                    int errorCode = BusinessController.getInstance().getLastErrorCode();
                    T.showShort(context, getResources().getString(R.string.device_videoplay_videoparamset_fail) + "(" + errorCode + ")");
                    L.e("buf == null || buf.equals('')");
                    return;
                }
                JSONObject jsonObject = new JSONObject(buf);
                if (jsonObject.has("ret")) {
                    int ret = jsonObject.getInt("ret");
                    if (ret == 0) {
                        // success: nothing to report
                    } else if (ret == -1) {
                        int errorCode = BusinessController.getInstance().getLastErrorCode();
                        T.showShort(context, getResources().getString(R.string.device_videoplay_videoparamset_fail) + "(" + errorCode + ")");
                    } else if (ret == -2) {
                        T.showShort(context, R.string.not_support);
                    } else {
                        int errorCode = BusinessController.getInstance().getLastErrorCode();
                        T.showShort(context, getResources().getString(R.string.device_videoplay_videoparamset_fail) + "(" + errorCode + ")");
                    }
                }
            } else if (fd == getCommonSwitchFlashfd) {
                if (buf == null || buf.equals("")) {
                    L.e("buf == null || buf.equals('')");
                    videoPlayView.hideAlertSetViewCirbar();
                    return;
                }
                JSONObject jsonObject = new JSONObject(buf);
                if (jsonObject.has("ret")) {
                    int ret = jsonObject.getInt("ret");
                    if (ret == 0) {
                        JSONObject jsonContent = jsonObject.getJSONObject("content");
                        JSONArray jsonArray = jsonContent.getJSONArray("state");
                        int flash = -1;
                        if (jsonArray.length() > 0) {
                            flash = jsonArray.getInt(0);
                        }
                        if (flash == 0) {
                            videoPlayView.setFlashState(false, false);
                            videoPlayView.setAlertIsAble(0, true);
                        } else if (flash == 1) {
                            videoPlayView.setFlashState(true, false);
                            videoPlayView.setAlertIsAble(0, true);
                        } else {
                            T.showShort(context, R.string.alert_get_flash_wrong);
                            videoPlayView.setFlashState(false, false);
                            videoPlayView.setAlertIsAble(0, false);
                        }
                    } else {
                        int errorCode = BusinessController.getInstance().getLastErrorCode();
                        T.showShort(context, getResources().getString(R.string.alert_get_flash_failed) + "(" + errorCode + ")");
                        videoPlayView.setAlertIsAble(0, false);
                    }
                }
                if (idJsonArray == null || valueJsonArray == null) {
                    videoPlayView.hideAlertSetViewCirbar();
                    return;
                }
                if (valueJsonArray.length() > 1 && idJsonArray.length() > 1) {
                    setDevEnable(idJsonArray.getInt(1), valueJsonArray.optInt(1));
                }
            } else if (fd == getCommonSwitchLaserfd) {
                videoPlayView.hideAlertSetViewCirbar();
                if (buf == null || buf.equals("")) {
                    L.e("buf == null || buf.equals('')");
                    return;
                }
                JSONObject jsonObject = new JSONObject(buf);
                if (jsonObject.has("ret")) {
                    int ret = jsonObject.getInt("ret");
                    if (ret == 0) {
                        JSONObject contentJson = jsonObject.getJSONObject("content");
                        JSONArray jsonArray = contentJson.getJSONArray("state");
                        int laser = -1;
                        if (jsonArray != null && jsonArray.length() > 0) {
                            laser = jsonArray.getInt(0);
                        }
                        if (laser == 0) {
                            videoPlayView.setLaserState(false, false);
                            videoPlayView.setAlertIsAble(1, true);
                        } else if (laser == 1) {
                            videoPlayView.setLaserState(true, false);
                            videoPlayView.setAlertIsAble(1, true);
                        } else {
                            T.showShort(context, R.string.alert_get_laser_wrong);
                            videoPlayView.setAlertIsAble(1, false);
                        }
                    } else {
                        int errorCode = BusinessController.getInstance().getLastErrorCode();
                        T.showShort(context, context.getResources().getString(R.string.alert_get_laser_failed) + "(" + errorCode + ")");
                        videoPlayView.setAlertIsAble(1, false);
                        videoPlayView.setLaserState(false, false);
                    }
                }
            } else if (fd == getSpeechListfd) {
                if (buf == null || "".equals(buf)) {
                    L.e("MessageNotify buf == null");
                    videoPlayView.hideAlertSetViewCirbar();
                    return;
                }
                JSONObject jsonObject = new JSONObject(buf);
                if (jsonObject.has("ret")) {
                    if (jsonObject.optInt("ret") == 0) {
                        Speech speech = new Speech();
                        JSONObject jsonObject1 = jsonObject.getJSONObject("content");
                        JSONArray array = jsonObject1.getJSONArray("audio_name");
                        speech.setChannelNum(jsonObject1.optInt("channel"));
                        List<Speech> list = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            Speech speech1 = new Speech();
                            speech1.setName((String) array.opt(i));
                            list.add(speech1);
                        }
                        spechList = list;
                        videoPlayView.setAlertIsAble(2, true);
                    } else {
                        int errorCode = BusinessController.getInstance().getLastErrorCode();
                        T.showShort(context, getResources().getString(R.string.get_speech_list_failed) + "(" + errorCode + ")");
                        videoPlayView.setAlertIsAble(2, false);
                    }
                } else {
                    int errorCode = BusinessController.getInstance().getLastErrorCode();
                    T.showShort(context, getResources().getString(R.string.get_speech_list_failed) + "(" + errorCode + ")");
                    videoPlayView.setAlertIsAble(2, false);
                }
                if (idJsonArray == null || valueJsonArray == null) {
                    videoPlayView.hideAlertSetViewCirbar();
                    return;
                }
                if (idJsonArray.length() >= 1 && valueJsonArray.length() >= 1) {
                    setDevEnable(idJsonArray.getInt(0), valueJsonArray.optInt(0));
                }
            } else if (fd == playSpeechfd) {
                videoPlayView.hideAlertSetViewCirbar();
                if (buf == null || "".equals(buf)) {
                    L.e("MessageNotify buf == null");
                    return;
                }
                JSONObject jsonObject = new JSONObject(buf);
                if (jsonObject.has("ret")) {
                    if (jsonObject.optInt("ret") == 0) {
                        T.showShort(context, R.string.camera_is_playing_record);
                    } else {
                        T.showShort(context, R.string.audioAuditionFail);
                    }
                } else {
                    T.showShort(context, R.string.audioAuditionFail);
                }
            } else if (fd == setCommonSwitchLaserfd) {
                videoPlayView.hideAlertSetViewCirbar();
                if (buf == null || buf.equals("")) {
                    L.e("buf == null || buf.equals('')");
                    return;
                }
                JSONObject jsonObject = new JSONObject(buf);
                if (jsonObject.has("ret")) {
                    int ret = jsonObject.getInt("ret");
                    if (ret == 0) {
                        videoPlayView.setLaserState(false, true);
                    } else {
                        int errorCode = BusinessController.getInstance().getLastErrorCode();
                        T.showShort(context, context.getResources().getString(R.string.alert_set_laser_failed) + "(" + errorCode + ")");
                    }
                }
            } else if (fd == setCommonSwitchFlashfd) {
                videoPlayView.hideAlertSetViewCirbar();
                if (buf == null || buf.equals("")) {
                    L.e("buf == null || buf.equals('')");
                    return;
                }
                JSONObject jsonObject = new JSONObject(buf);
                if (jsonObject.has("ret")) {
                    int ret = jsonObject.getInt("ret");
                    if (ret == 0) {
                        videoPlayView.setFlashState(false, true);
                    } else {
                        int errorCode = BusinessController.getInstance().getLastErrorCode();
                        T.showShort(context, context.getResources().getString(R.string.alert_set_flash_failed) + "(" + errorCode + ")");
                    }
                }
            } else if (fd == devAbilityEnableFd) {
                if (buf == null || "".equals(buf)) {
                    L.e("buf == null ");
                    videoPlayView.hideAlertSetViewCirbar();
                    return;
                }
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(buf);
                    if (jsonObject.getInt("ret") == 0) {
                        JSONObject content = jsonObject.getJSONObject("content");
                        valueJsonArray = content.getJSONArray("value_list");
                        idJsonArray = content.getJSONArray("id_list");
                    }
                } catch (JSONException e) {
                    L.e("JSONException e error ");
                    videoPlayView.hideAlertSetViewCirbar();
                    e.printStackTrace();
                    return;
                }
                if (!getSpeechList()) {
                    T.showShort(context, R.string.get_speech_list_failed);
                    videoPlayView.setAlertIsAble(2, false);
                }
            } else if (fd == getEnableAbilityfd) {
                videoPlayView.hideRockViewProgressBar();
                if (buf == null || buf.equals("")) {
                    L.e("buf == null || buf.equals('')");
                    videoPlayView.isShow3DPointView(false);
                    videoPlayView.isShowPresettingView(true);
                    videoPlayView.isShowCruiseView(true);
                    return;
                }
                JSONObject jsonObject = new JSONObject(buf);
                if (jsonObject.has("ret")) {
                    int ret = jsonObject.getInt("ret");
                    if (ret == 0) {
                        JSONObject contentJson = jsonObject.getJSONObject("content");
                        JSONArray valueJsonArray = contentJson.getJSONArray("value_list");
                        JSONArray idJsonArray = contentJson.getJSONArray("id_list");
                        for (int i = 0; i < valueJsonArray.length(); i++) {
                            int id = idJsonArray.getInt(i);
                            int value = valueJsonArray.optInt(i);
                            switch (id) {
                                case 15: // 3D point positioning
                                    if (value == 1) {
                                        videoPlayView.isShow3DPointView(true);
                                    } else {
                                        videoPlayView.isShow3DPointView(false);
                                    }
                                    break;
                                case 16: // presetting
                                    if (value == 0) {
                                        videoPlayView.isShowPresettingView(false);
                                    } else if (value == 1) {
                                        videoPlayView.isShowPresettingView(true);
                                    } else {
                                        if (checkPreSettingCruiseAuth()) {
                                            videoPlayView.isShowPresettingView(true);
                                        } else {
                                            videoPlayView.isShowPresettingView(false);
                                        }
                                    }
                                    break;
                                case 17: // cruise
                                    if (value == 0) {
                                        videoPlayView.isShowCruiseView(false);
                                    } else if (value == 1) {
                                        videoPlayView.isShowCruiseView(true);
                                    } else {
                                        if (checkPreSettingCruiseAuth()) {
                                            videoPlayView.isShowCruiseView(true);
                                        } else {
                                            videoPlayView.isShowCruiseView(false);
                                        }
                                    }
                                    break;
                            }
                        }
                    } else {
                        videoPlayView.isShow3DPointView(false);
                        if (checkPreSettingCruiseAuth()) {
                            videoPlayView.isShowPresettingView(true);
                        } else {
                            videoPlayView.isShowPresettingView(false);
                        }
                        if (checkPreSettingCruiseAuth()) {
                            videoPlayView.isShowCruiseView(true);
                        } else {
                            videoPlayView.isShowCruiseView(false);
                        }
                    }
                }
            } else if (fd == getVigilanceEnablefd) {
                videoPlayView.hideRockViewProgressBar();
                if (buf == null || buf.equals("")) {
                    L.e("buf == null || buf.equals('')");
                    return;
                }
                JSONObject jsonObject = new JSONObject(buf);
                if (jsonObject.has("ret")) {
                    int ret = jsonObject.getInt("ret");
                    if (ret == 0) {
                        JSONObject contentJson = jsonObject.getJSONObject("content");
                        JSONArray valueJsonArray = contentJson.getJSONArray("value_list");
                        JSONArray idJsonArray = contentJson.getJSONArray("id_list");
                        for (int i = 0; i < valueJsonArray.length(); i++) {
                            int id = idJsonArray.getInt(i);
                            int value = valueJsonArray.optInt(i);
                            // 18: vigilance
                            if (id == 18) {
                                if (value == 0) {
                                    videoPlayView.closeAlertView();
                                    T.showShort(context, context.getResources().getString(R.string.device_not_support));
                                } else {
                                    getHostEnableAbility(getCurrentHost());
                                }
                            }
                        }
                    } else {
                        getHostEnableAbility(getCurrentHost());
                    }
                } else {
                    getHostEnableAbility(getCurrentHost());
                }
            } else if (modifyChannelCaptionfd == fd) {
                if (videoPlayView.circleProgressBarView != null){
                    videoPlayView.circleProgressBarView.hideProgressBar();
                }
                if (buf == null || "".equals(buf)) {
                    L.e("MessageNotify buf == null");
                    return;
                }
                JSONObject jsonObject = new JSONObject(buf);
                if (jsonObject.getInt("ret") == 0) {
                    modifyChannel.setStrCaption(modifyCaption);
                    //同时更新缓存设备中的通道名称
                    Host resultHost =  LogonController.getInstance().getHostById(modifyHost.getStrId());
                    if(resultHost != null && resultHost.getChannels() != null){
                        for(int position = 0; position < resultHost.getChannels().size(); position++)
                        {
                            if(resultHost.getChannels().get(position) != null)
                            {
                                if(resultHost.getChannels().get(position).getStrId().equals(modifyChannel.getStrId()))
                                {
                                    resultHost.getChannels().get(position).setStrCaption(modifyCaption);
                                }
                            }
                        }
                    }
                    if(BusinessController.getInstance().modifyChannelCaption(modifyChannel.getStrId(),modifyCaption) != 0)
                    {
                        L.e("modifyChannelCaption fail");
                    }

                    LogonController.getInstance().updateHostList();
                    LogonController.getInstance().setThreadLoopType(1);

                    //fragment updata
                    updataPlayStatusChannelName();
                    videoPlayView.reSetShowChannelNameBymodify();

                    if(playStatusMap == null)
                    {
                        L.e("playStatusMap == null");
                        return;
                    }

                    for(int i=0; i<16; i++)
                    {
                        PlayStatus tempPlayStatus = playStatusMap.get(i);
                        if(tempPlayStatus != null)
                        {
                            Host tempHost = tempPlayStatus.getHost();
                            if(tempHost != null)
                            {
                                if(tempHost.getStrId().equals(modifyHost.getStrId()))
                                {
                                    Channel tempChannel = tempPlayStatus.getChannel();
                                    if(tempChannel != null)
                                        if(tempChannel.getStrId().equals(modifyChannel.getStrId()))
                                        {
                                            videoPlayView.setPlayChannelText(i,modifyHost.getStrCaption() + "-" + modifyChannel.getStrCaption());
                                        }
                                }
                            }
                        }
                    }
                } else {
                    int errorCode = BusinessController.getInstance().getLastErrorCode();
                    T.showShort(getActivity(), getResources().getString(R.string.remote_setting_channel_configuration_modify_channel_name_fail) + "(" + errorCode + ")");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    /**
     * Ability 13 (flash) with value 1 enables the flash control and requests its state, whose
     * reply continues with ability 14. With any other value flash is marked unsupported and the
     * laser entry is processed at once. Ability 14 (laser) with value 1 requests its state;
     * otherwise laser is marked unsupported.
     */
    private void setDevEnable(int id, int value) {
        switch (id) {
            case 13:
                if (value == 1) {
                    videoPlayView.setAlertIsAble(0, true);
                    if (!getFlashConfig()) {
                        T.showShort(context, R.string.alert_get_flash_failed);
                        videoPlayView.setAlertIsAble(0, false);
                    }
                } else {
                    videoPlayView.hideAlertSetViewCirbar();
                    videoPlayView.setAlertIsAble(0, false);
                    videoPlayView.setAlertIsUnsupport(13);
                    if(null != idJsonArray && null != valueJsonArray){
                        setDevEnable(idJsonArray.optInt(1),valueJsonArray.optInt(1));
                    }
                }
                break;
            case 14:
                if (value == 1) {
                    videoPlayView.setAlertIsAble(1, true);
                    if (!getLaserConfig()) {
                        T.showShort(context, R.string.alert_get_laser_failed);
                        videoPlayView.setAlertIsAble(1, false);
                    }
                } else {
                    videoPlayView.hideAlertSetViewCirbar();
                    videoPlayView.setAlertIsAble(1, false);
                    videoPlayView.setAlertIsUnsupport(14);
                }
                break;
        }
    }

   

    @Override
    public void MainNotifyFun(int callbackId, int msgType,
                              String strData, int nParam, Object obj) {
      
        switch (msgType) {
                // 解码缓冲区满
                case 59:
                    PlayStatus playStatus = getPlayStatus(callbackId);
                    if(playStatus == null){
                    	L.e("playStatus == null");
                    	return;
                    }
                    // The tip appears from the third event of a stream on, since the count must
                    // already be above 1, and showDecodeBufFullTip further limits it to once per
                    // five minutes.
                    if(playStatus.getStreamFullCount() > 1){
                        showDecodeBufFullTip();
                    }
                    playStatus.setStreamFullCount(playStatus.getStreamFullCount()+1);
                        break;

                // 网络差
                case 58:
                    PlayStatus palyStatus = getPlayStatus(callbackId);
                    if(palyStatus == null){
                        L.e("playStatus == null");
                        return;
                    }
                    showLostFrametTip(palyStatus);
                        break;
                // 切换解码方式后重新播放
                case 53:
                case 54:
                    PlayStatus decodeStatus = getPlayStatus(callbackId);
                    if(decodeStatus == null){
                        L.e("palyStatus == null");
                        return;
                    }
                    // The window is restarted on decoder type 1 at its stream, with the last frame
                    // kept during the switch.
                    decodeStatus.setDecoderType(1);
                    int index = decodeStatus.getIndex();
                    Host host = decodeStatus.getHost();
                    Channel channel = decodeStatus.getChannel();
                    int streamType = decodeStatus.getStreamType();
                    SurfaceView surface = decodeStatus.getSurface();
                    onMoveUpDestroy(decodeStatus.getIndex(), true, false);
                    onClickStartPlay(index, host, channel, surface, streamType, 1);
                    break;
                //开始播放
                case 40:
            
                    // First frame arrived: the window is marked playing with status 2. For the
                    // selected window, any talk or recording carried over is closed, sound is
                    // opened and the toolbar is enabled. Other windows only flag sound on for when
                    // they are selected. A second later a thumbnail is captured and the channel
                    // image in the menu refreshed.
                    final PlayStatus pStatus = getPlayStatus(callbackId);
                    if(pStatus != null){
                        pStatus.setPlay(true);
                        videoPlayView.setPlayStatus(pStatus.getIndex(),2,"");
                        videoPlayView.setReplayStatus(false,pStatus.getIndex());
                        setFlowValue();// 视频播放时定时获取流量值
                        if(pStatus.isOpenSmartCameraAlarmSound()){
                            videoPlayView.showSmartCameraAlarmView(pStatus.getIndex(),videoPlayView.getScreenNum());
                        }
                        if (videoPlayView.getCurScreenIndex() == pStatus.getIndex()) {
                            if (pStatus.isTalk()) {// 对讲状态的恢复
                                sdkStopTalk(pStatus.getTalkFd());
                                talkFd = -1;
                                pStatus.setTalk(false);
                                pStatus.setTalkFd(talkFd);
                            }
                            if (pStatus.isRecordStatus()) { // 录像状态的恢复---开始播放时停止录像
                                stopRecord(pStatus.getIndex());
                            }

                            int definitionTag = pStatus.getStreamType();
                            videoPlayView.setDefinitionImg(definitionTag,pStatus,false);
                            onClickSound(true,videoPlayView.getCurScreenIndex());

                            videoPlayView.setCatchPictureStatus(1);
                            videoPlayView.setColorStatus(1);
                            videoPlayView.setAlertStatus(1);
                            videoPlayView.setPTZStatus(1);
                            videoPlayView.setRecordClickalbe(1);

                            if (talkFd == -1) {
                                videoPlayView.setTalkStatus(1);
                            }
                            videoPlayView.setAlarmOutputStatus(1);
                            videoPlayView.setAlertStatus(1);
                            videoPlayView.setRemoteSettingStatus(1);
                            videoPlayView.videoPlayDefinitionClickable(true);
                        }else{
                            pStatus.setOpenSound(true);
                        }
                        final Activity activity = (Activity) context;
                            // The one-element array lets the task cancel its own Timer, which a
                            // plain local could not reference from inside the anonymous class.
                            final Timer[] thumbTimer = {new Timer()};
                            // 延时1秒截取缩略图并刷新
                            thumbTimer[0].schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    captureThumbnailImg(pStatus.getIndex());
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if(videoPlayView != null){
                                                videoPlayView.updateImg(pStatus.getHost(),pStatus.getChannel());
                                            }
                                        }
                                    });
                                    if (thumbTimer[0]!= null){
                                        thumbTimer[0].cancel();
                                        thumbTimer[0] = null;
                                    }
                                }
                            }, 1000);

                    }
                        break;
                //视频通道连接达到最大值
                case 22:
                    T.showShort(context, getResources().getString(R.string.device_remoteplay_connect_full));
                    break;
                // 播放失败
                case 14:
            
                    // The window is stopped but kept, then shown as status 3 with the replay
                    // button.
                    PlayStatus playstatus = getPlayStatus(callbackId);
                    if(playstatus!=null){
                        onMoveUpDestroy(playstatus.getIndex(),false,false);
                        videoPlayView.setPlayStatus(playstatus.getIndex(),3,getResources().getString(R.string.device_videoplay_play_video_failed));
                        videoPlayView.setReplayStatus(true,playstatus.getIndex());
                    }
                        break;
                // 无视频信号
                case 21:
                    PlayStatus pstatus = getPlayStatus(callbackId);
                    if(pstatus!=null){
                        pstatus.setPlay(false);
                        videoPlayView.setPlayStatus(pstatus.getIndex(),3,getResources().getString(R.string.device_videoplay_no_video_signal));
                        videoPlayView.setReplayStatus(true,pstatus.getIndex());
                    }
                    break;
                case 3:
                    videoPlayView.circleProgressBarView.hideProgressBar();
                    break;
                // 开始对讲成功
                case 17:
                    // 关闭等待进度条
                    if (closeCircleProgressBarTimer != null) {
                        closeCircleProgressBarTimer.cancel();
                        closeCircleProgressBarTimer = null;
                    }
                    videoPlayView.circleProgressBarView.hideProgressBar();
                    final PlayStatus playStatus2 = getPlayStatusByTalkFd(callbackId);
                    if (playStatus2 == null) {
                        return;
                    }
                    // SmartCameras and smart IPCs use TALK_MODEL: 0 (two-way) shows the talk
                    // panel, portrait or landscape by screen shape, and 1 enables the bottom bar.
                    // Other devices talk one way with mode 1.
                    if (playStatus2.getHost().getiDevTypeId() == DevType.SmartCamera.getValue()||playStatus2.getHost().getSmartIpcType() ==1) {// 智能摄像机
                        if(UIMacro.TALK_MODEL == 0){//双向对讲
						    if(ScreenUtils.getScreenHeight(context) > ScreenUtils.getScreenWidth(context)){
								videoPlayView.showTianTalkView(true);
							}else{
								videoPlayView.showHorTianTalk();
							}
               
                        }else{//只支持单向对讲 
                            videoPlayView.setBottomClick(true);
                        }
                        BusinessController.getInstance().sdkTalkControl(talkFd, UIMacro.TALK_MODEL,1);
                    }else {
                        //单向对讲
                        BusinessController.getInstance().sdkTalkControl(talkFd, 1,1);
                        videoPlayView.setTalkEnable(true);
                    }
                        break;
                // 开始对讲失败
                case 18:
                    // 关闭等待进度条
                    if (closeCircleProgressBarTimer != null) {
                        closeCircleProgressBarTimer.cancel();
                        closeCircleProgressBarTimer = null;
                    }
                    T.showShort(context, getResources().getString(R.string.device_videoplay_talk_failed));
                    startTalkFailed();
                    videoPlayView.setTalkEnable(true);
                    PlayStatus talkStatus = getPlayStatusByTalkFd(callbackId);
                    if(talkStatus != null){
                        onClickSound(talkStatus.isOpenSound(),talkStatus.getIndex());
                    }
                    videoPlayView.setBottomClick(true);
                    videoPlayView.circleProgressBarView.hideProgressBar();
                    break;
                // 已有更高权限用户登录
                case 44:
                    // Toasts once per event burst; PTZ sends stay blocked until a stop command
                    // clears the flag.
                    if (!isHaveHigherLevelUser) {
                        T.showShort(context, getResources().getString(R.string.device_videoplay_ptz_lower));
                        isHaveHigherLevelUser = true;
                    }
                    break;
                default:
                    break;
        }
    }

    /**
     * Shows a poor-network toast at most once per 60 seconds, or on the first call. The text
     * advises differently for single-screen stream 0, for exactly one window, and for more.
     */
    private void showLostFrametTip(PlayStatus palyStatus) {
        if(palyStatus == null){
            L.e("palyStatus == null");
            return;
        }
        currentToastTime = Calendar.getInstance().getTimeInMillis();// 收到提示的时间
        if (Math.abs(currentToastTime - lastToastTime) > 60000 || lastToastTime == 0) {
            if (oneScreenStreamType == 0) {
                T.showShort(context, getResources().getString(R.string.video_net_is_bad));
            } else {
                if (playStatusMap.size() == 1) {
                    T.showShort(context, getResources().getString(R.string.video_net_is_bad_one_screen));
                } else {
                    T.showShort(context, getResources().getString(R.string.video_net_is_bad_please_ck));
                }
            }
            lastToastTime = currentToastTime;
        }
    }

    /**
     * At most one buffer-full toast per 300000 ms (five minutes). The text depends on layout: one
     * window on stream 0, several windows with several entries, or anything else.
     */
    private void showDecodeBufFullTip() {
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - lastBufFullTipTime < 300000) {// 5分钟内不提示
            return;
        } else {
            lastBufFullTipTime = currentTimeMillis;
        }
        if (videoPlayView.getScreenCount() == 1 && oneScreenStreamType == 0) {
            T.showShort(context, getResources().getString(R.string.video_decodebuf_full));
        } else if(videoPlayView.getScreenCount()>1 && playStatusMap.size() >1){
            T.showShort(context, getResources().getString(R.string.video_decodebuf_full_one_screen));
        }else{
            T.showShort(context, getResources().getString(R.string.video_decodebuf_full_please_ck));
        }
    }


    /**
     * 每2s更新一次流量值
     */
    private void setFlowValue() {
        if (timerFlow != null) {
            return;
        }
        timerFlow = new Timer();
        timerFlow.schedule(new TimerTask() {

            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 2;// 更新流量值消息
                handler.sendMessage(msg);
            }
        }, 0, 2000);
    }



    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onClickHardwareDecode(int index,SurfaceView surfaceView,boolean decodeType) {
        int newDecoderType = decodeType ? 0 : 1;
        PlayStatus playStatus = playStatusMap.get(index);
        Host host = null;
        Channel channel = null;
        if(playStatus != null){
            host = playStatus.getHost();
            channel = playStatus.getChannel();
        }
        if(host!= null && channel!= null){
            if (newDecoderType != playStatus.getStreamType()) {
                sdkRealplayStop(playStatus.getPlayFd(),false);
                startPlay(playStatus.getIndex(), playStatus.getHost(), playStatus.getChannel(),playStatus.getSurface(), playStatus.getStreamType(),newDecoderType);
                playStatus.setDecoderType(newDecoderType);
            }
        }
    }

    @Override
    public boolean getColorSetAuth(int index) {
        PlayStatus playStatus = playStatusMap.get(index);
        if (playStatus == null) {
            L.e("playStatus == null");
            return false;
        }
        Host host = playStatus.getHost();
        if (host.isShare()) {
            T.showShort(context, R.string.share_device_not_allow_color_set);
            return false;
        }
        if (host.getBindStatus() == 2) {
            T.showShort(context, R.string.bind_device_not_allow_color_set);
            return false;
        }
        return true;
    }

    @Override
    public void onPressChangeChannelCaption(Host host, Channel channel) {
        if (host == null || channel == null) {
            return;
        }
        modifyHost = host;
        modifyChannel = channel;
        if (LogonController.getInstance().getLogonFd(host.getStrId()) == -1) {
            T.showShort(context, getResources().getText(R.string.device_had_offline));
            return;
        }
        Host host2 = LogonController.getInstance().getHostById(modifyHost.getStrId());
        if (host.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED") || modifyHost.isShare()) {
            T.showShort(context, R.string.share_device_not_allow_modif_caption);
        } else if (host2.isAdmin()) {
            if (host.getBindStatus() == 2) {
                T.showShort(context, R.string.bind_device_not_allow_modif_caption);
            } else {
                showDialog();
            }

        } else {
            T.showShort(context, context.getResources().getString(R.string.no_authority));
        }

    }

    /**
     * Caption dialog prefilled with the current name and limited to 30 characters, with a clear
     * button. The input filter drops typed text that fails the channel-name check in the CN locale
     * and any emoji, since returning "" rejects the change and null accepts it.
     */
    private void showDialog() {
        final Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dlg_videoplay_addcollection_textview);
        dialog.setCanceledOnTouchOutside(false);
        TextView txtTitle = (TextView) dialog.findViewById(R.id.txt_title);
        txtTitle.setText(context.getResources().getString(R.string.remote_setting_channel_configuration_modify_channel_name));
        int width = DensityUtil.dip2px(context, 286);
        ViewGroup.LayoutParams params = txtTitle.getLayoutParams();
        params.width = width;
        txtTitle.setLayoutParams(params);
        final EditText inputText = (EditText) dialog.findViewById(R.id.edit_favorite_group_caption);
        final ImageView imgClearCaption = (ImageView) dialog.findViewById(R.id.img_clear_caption);
        inputText.setSingleLine(true);
        inputText.setHint("");
        inputText.setText(modifyChannel.getStrCaption());
        InputFilter[] filters = new InputFilter[1];
        InputFilter inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (getResources().getConfiguration().locale.getCountry().equals(
                        "CN")) {
                    if (!CheckInput.checkInputChannelName(source.toString())) {
                        return "";
                    }
                }
                if (CheckInput.LimitInputemojiFilter(source.toString())) {
                    return "";
                }
                return null;
            }
        };
        filters[0] = inputFilter;
        inputText.setFilters(filters);
        inputText.addTextChangedListener(new MaxLimitTextWatcher(inputText, 30, imgClearCaption));
        if (!TextUtils.isEmpty(inputText.getText().toString().trim())) {
            imgClearCaption.setVisibility(View.VISIBLE);
        } else {
            imgClearCaption.setVisibility(View.GONE);
        }
        imgClearCaption.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                inputText.setText("");
            }
        });
        TextView txtSure = (TextView) (dialog.findViewById(R.id.dlg_sure));
        txtSure.setText(context.getResources().getString(R.string.pt_uesr_dialog_sure));
        txtSure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only a non-blank name that passes CheckSpecAsc is sent; otherwise the dialog
                // stays open with a toast.
                String value = inputText.getText().toString().trim();
                if (!TextUtils.isEmpty(value) && CheckInput.CheckSpecAsc(value)) {
                    modifyChannelCaption(value.trim());
                    dialog.dismiss();
                } else {
                    T.showShort(context, context.getResources().getString(R.string.remote_setting_channel_configuration_channel_name_wrong));
                }
            }
        });
        TextView txtCancel = (TextView) (dialog.findViewById(R.id.dlg_cancel));
        txtCancel.setText(context.getResources().getString(R.string.smart_camera_activate_cancel));
        txtCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();

            }
        });
        dialog.show();
    }

    /**
     * Encodes the new caption and sends SET_CHANNEL_CAPTION asynchronously. DDNS video servers use
     * gb2312. Other DDNS devices use the character set queried synchronously from the device, or
     * gb2312 if the query fails. Non-DDNS hosts use UTF-8, so a Chinese character takes two bytes
     * in gb2312 and three in UTF-8. The caption is stored for the reply handler.
     */
    private void modifyChannelCaption(String name) {
        if (TextUtils.isEmpty(name)) {
            L.e("name == null || channel == null");
            return;
        }
        int fd = LogonController.getInstance().getLogonFdByConnType(modifyHost.getStrId(), modifyHost.getiConnType());
        if (fd == -1) {
            T.showShort(getActivity(), getResources().getString(R.string.device_detail_cannotSet));
            return;
        }
        if (modifyChannelCaptionfd != -1) {
            BusinessController.getInstance().stopTask(modifyChannelCaptionfd);
            modifyChannelCaptionfd = -1;
        }
        videoPlayView.circleProgressBarView.showProgressBar();
        modifyCaption = name;
        ConfigOsdInfo configOsdInfo = new ConfigOsdInfo();
        try {
            if (modifyHost.getiConnType() == ConnType.DDNS.getValue()) {
                if (modifyHost.getiDevTypeId() == DevType.NetVideoServer.getValue()) {
                    configOsdInfo.caption_byte = name.getBytes("gb2312");
                } else {
                    // 按设备字符集编码，获取失败时使用gb2312
                    DeviceCharSet deviceCharSet = new DeviceCharSet();
                    int queryRet = BusinessController.getInstance().sdkGetConfig(fd, 0, SDKMacro.GET_CHAR_SET,
                            deviceCharSet);
                    if (queryRet == 0) {
                        configOsdInfo.caption_byte = name.getBytes(deviceCharSet.getCharSet());
                    } else {
                        configOsdInfo.caption_byte = name.getBytes("gb2312");
                    }
                }
            } else {
                configOsdInfo.caption_byte = name.getBytes("UTF-8");
            }
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        modifyChannelCaptionfd = BusinessController.getInstance().sdkSetconfigEx(fd, modifyChannel.getiNum() + 1, SDKMacro.SET_CHANNEL_CAPTION, configOsdInfo, messageCallBack);
        if (modifyChannelCaptionfd == -1) {
            if (videoPlayView.circleProgressBarView != null) {
                videoPlayView.circleProgressBarView.hideProgressBar();
            }
            return;
        } else {
            long retVal = BusinessController.getInstance().startTask(modifyChannelCaptionfd);
            if (retVal != 0) {
                if (videoPlayView.circleProgressBarView != null) {
                    videoPlayView.circleProgressBarView.hideProgressBar();
                }
                L.e("!startTask");
                return;
            }
        }
    }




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

		videoParamGettingfd = BusinessController.getInstance().sdkGetConfigEx(logonFd, channel.getiNum() + 1,
				48, videoParam, messageCallBack);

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

		if (taikTimer != null) {
			taikTimer.cancel();
			taikTimer = null;
			timerTalkTask = null;
		}

		if (smartCameraAlarmSoundTimer != null) {
			smartCameraAlarmSoundTimer.cancel();
			smartCameraAlarmSoundTimer = null;
		}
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
		NetWorkServer.getInstance().cancelBySign(cancelObject);
		queue.stop();

	}
    
	
	@Override
	public void toLand() {
		MobclickAgent.onEvent(context,"android_rotate_btn_2land",ViewMap.view(MfrmVideoPlayController.class));
		videoPlayView.setHorView();
		videoPlayView.toLand();
		videoPlayView.hideTalkTypeView();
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


	/**
	 * Stops a pending sensor-rotation hand-back.
	 */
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

		for (int i = 0; i < host.getChannels().size() && onlineChannel.size() < windowCount; i++) {
			Channel channel = channels.get(i);
			//把所有在线的通道重新传入列表
			if (channel != null && channel.getStatus() == 1) {
				onlineChannel.add(channel);
			}
		}
		//按通道号排序
		Collections.sort(onlineChannel, new SortComparatorUtil());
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
		if (allOnlineChannel.size() % chlCount == 0) {
			allPlayCount = allOnlineChannel.size() / chlCount;
		} else {
			allPlayCount = allOnlineChannel.size() / chlCount + 1;
		}
		//分页从1开始、如果在线通道数大于当前分屏窗口，显示分页框
		allPlayNowPage = 1;
		if (allPlayNowPage * videoPlayView.getScreenCount() < allOnlineChannel.size()) {
			showCutButton();
		}

	}
	/**
	 * Shows the page button and fills in the current page and total.
	 */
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

	/**
	 * Opens a talk session for a playing window. chlType 1 talks to the whole device (channel -1)
	 * and 2 to the window's zero-based channel. SmartCameras and smart IPCs use two-way mode 0
	 * unless the intercom setting says otherwise, and others use 1. The talk button is disabled
	 * for five seconds. The handle counts as open only when above 0.
	 */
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
		// On success audio goes to in-communication mode on the speaker. For SmartCameras in type
		// 1, this host's windows open live sound on the talk window and other hosts' windows are
		// muted. For everything else all playing windows are muted.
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
			// On failure normal audio routing returns and the sound state saved before the attempt
			// is reapplied to the window.
			T.showShort(context,getResources().getString(R.string.device_videoplay_talk_failed));
			AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			am.setMode(AudioManager.MODE_NORMAL);
			am.setSpeakerphoneOn(false);
			onClickSound(soundState, windowIndex);
			isOpenSound = soundState;

			videoPlayView.setTalkStatus(1);

			playStatus.setTalk(false);
		}
	}



    public boolean getPtzViewState() {
        return videoPlayView != null && videoPlayView.getPtzViewState();
    }

    public void onClickCloseRockerView() {
        videoPlayView.onClickClose();
    }

    @Override
    public void onClickTalkType(int index, int type) {
        PlayStatus ps = playStatusMap.get(index);
        if (ps == null || !ps.isPlay()) {
            L.e("playStatus == null || !playStatus.isPlay()");
            T.showShort(context, R.string.device_videoplay_nostartplay);
            return;
        }
        Host host = ps.getHost();
        if (null == host) {
            L.e("host == null");
            return;
        }
        Channel channel = playStatusMap.get(index).getChannel();
        if (type == 2) {
            if (channel.getRmtFrontTalkAuth() != 1) {
                T.showShort(getActivity(), R.string.device_videoplay_talkdisable);
                videoPlayView.setTalkStatus(1);
                return;
            }

        } else if (type == 1) {
            if (host.isTalkEnable()) {
                if (channel.getRmtTalkAuth() != 1) {
                    T.showShort(getActivity(), R.string.device_videoplay_talkdisable);
                    videoPlayView.setTalkStatus(1);
                    return;
                }
            } else {
                T.showShort(context, getResources().getString(R.string.device_videoplay_talkdisable));
                videoPlayView.setTalkStatus(1);
                return;
            }
        }
        startTalkSDK(index, type);
    }

    /**
     * Opens the alert panel after online, light, SmartCamera, share, admin and bind checks, then
     * asks for abilities 13 and 14 (flash and laser). The reply starts the chain through the
     * speech list, the flash state and the laser state in MessageNotify.
     */
    private void getHostEnableAbility(Host host) {
        videoPlayView.showAlertSetView();
        if (null == host) {
            L.e("host == null");
            videoPlayView.closeAlertView();
            return;
        }
        int fd = LogonController.getInstance().getLogonFd(host.getStrId());
        if(-1 == fd) {
            T.showShort(context,getResources().getString(R.string.cannot_set));
            videoPlayView.closeAlertView();
            return;
        }

        Host host1 = LogonController.getInstance().getHostById(host.getStrId());
        if(host1.getiConnType() == ConnType.DDNS.getValue()) {
            if (host1.getLightEnable() != 1) {
                T.showShort(context, context.getResources().getString(R.string.device_not_support));
                videoPlayView.closeAlertView();
                return;
            }
        }
        if(host1.getiDevTypeId() == DevType.SmartCamera.getValue()) {
            T.showShort(context, context.getResources().getString(R.string.device_not_support));
            videoPlayView.closeAlertView();
            return;
        }
        if (host1.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED") || host1.isShare()) {
            T.showShort(context, R.string.share_device_not_allow_alarm_alter);
            videoPlayView.closeAlertView();
            return;
        } else if (!host1.isAdmin()) {
            T.showShort(context, context.getResources().getString(R.string.no_authority));
            videoPlayView.closeAlertView();
            return;
        } else if (host1.getBindStatus() == 2) {
            T.showShort(context, R.string.bind_device_not_allow_alarm_alter);
            videoPlayView.closeAlertView();
            return;
        }
        DeviceAbility deviceAbility = new DeviceAbility();
        deviceAbility.setChnNum(getCurrentChannel().getiNum() + 1);
        int abilityIds[] = {13, 14};
        deviceAbility.setCount(abilityIds.length);
        deviceAbility.setId_list(abilityIds);
        if (devAbilityEnableFd != -1) {
            BusinessController.getInstance().stopTaskEx(devAbilityEnableFd);
            devAbilityEnableFd = -1;
        }
        devAbilityEnableFd = BusinessController.getInstance().sdkGetConfigEx(fd, getCurrentChannel().getiNum() + 1,
                SDKMacro.GET_DEVICE_ABILITY, deviceAbility, messageCallBack);
        if (devAbilityEnableFd == -1) {
            L.e("devAbilityEnableFd == -1");
            videoPlayView.closeAlertView();
            return;
        }
        long result = BusinessController.getInstance().startTask(devAbilityEnableFd);
        if (result != 0) {
            L.e("devAbilityEnableFd startTask failed");
            videoPlayView.closeAlertView();
            return;
        }
        videoPlayView.showAlertSetViewCirbar();
    }

    /**
     * Judges one 2-second flow sample. Below 8 KB/s (for example 6000 bytes, which is 5 KB) counts
     * as bad and resets nothing else; a faster sample resets the bad count and adds a good one.
     * Five bad samples in a row show a tip once, subject to the shared 60-second throttle. Five
     * good samples allow the next tip. The good count goes back to 0 at 65535.
     */
    private void netWorkUse(PlayStatus status, int bytesRead) {
        if (bytesRead / 1024 < 8) {
            status.setNetBadCount(status.getNetBadCount() + 1);
        } else {
            status.setNetBadCount(0);
            status.setNetGoodCount(status.getNetGoodCount() + 1);
        }
        // 网络连续正常达到5次时重置提示标志，该标志为false时才提示用户网络使用过慢
        if (status.getNetGoodCount() >= 5) {
            status.setHasNotify(false);
        }
        if (status.getNetBadCount() >= 5) {
            status.setNetGoodCount(0);
            if (!status.isHasNotify()) {
                currentToastTime = Calendar.getInstance().getTimeInMillis();
                if (Math.abs(currentToastTime - lastToastTime) > 1000 * 60 || lastToastTime == 0) {
                    lastToastTime = currentToastTime;
                } else {
                    return;
                }
                if (oneScreenStreamType == 0) {
                    T.showShort(context, getResources().getString(R.string.video_net_is_bad));
                } else if (playStatusMap.size() == 1) {
                    T.showShort(context, getResources().getString(R.string.video_net_is_bad_one_screen));
                } else {
                    T.showShort(context, getResources().getString(R.string.video_net_is_bad_please_ck));
                }
                status.setNetBadCount(0);
                status.setHasNotify(true);
            }
        }
        status.setNetGoodCount(status.getNetGoodCount() != 65535 ? status.getNetGoodCount() : 0);
    }

    /**
     * Runs on the main thread and turns timer and callback messages into view work.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1: apply a polled channel-status result, stopping windows whose channel went
            // down and refreshing the channel list.
            if (msg.what == 1) {
                L.i("msg.what == HANDLE_GET_CHANNEL_STATUS");
                ChannelStatus cStatus = (ChannelStatus) msg.obj;
                stopVideoPlayByChannelStatus(cStatus);
                setChannelStatus(cStatus);
                refreshCurHostChannelState();
            } else if (msg.what == 2) {
                for (Integer playIndex : playStatusMap.keySet()) {
                    PlayStatus ps = playStatusMap.get(playIndex);
                    if (ps == null) {
                        continue;
                    }
                    int fd = ps.getPlayFd();
                    if (fd == -1) {
                        continue;
                    }
                    int bytesRead = BusinessJNIAPI.GetInstance().buss_sdk_realplay_get_rx_bytes_per_sec(fd);
                    if (bytesRead != -1) {
                        if (UIMacro.PHONE_NET_STATE != 0 && ps.isPlay()) {
                            netWorkUse(ps, bytesRead);
                        }
                        videoPlayView.showFlow(ps.getIndex(), (bytesRead / 1024 + "KB/s"));
                    }
                }
            } else if (msg.what == 3) {
                updateHost();
                if (hosts != null && hosts.size() > 0) {
                    if (currentHost != null && isHasThisHost(currentHost.getStrId())) {
                        videoPlayView.initDefaultHostChannel(currentHost, false);
                    } else {
                        for (Host host : hosts) {
                            if (host.getIsOnline() != 1) {
                                continue;
                            } else {
                                videoPlayView.initDefaultHostChannel(host, false);
                                break;
                            }
                        }
                    }
                } else {
                    L.e("HANDLE_INIT_DEFAULT_HOST_CHANNEL hosts == null || hosts.size() <= 0");
                }
            } else if (msg.what == 4) {
                int index = msg.arg1;
                onClickSound(true, index);
            } else if (msg.what == 5) {
                videoPlayView.circleProgressBarView.hideProgressBar();
                if (msg.arg1 == 47) {
                    T.showShort(context, getResources().getString(R.string.device_state_password_error));
                    return;
                }
                else if (msg.arg1 == 48) {
                    T.showShort(context, getResources().getString(R.string.device_state_locked));
                    return;
                }
                else if (msg.arg1 == 61) {
                    T.showShort(context, getResources().getString(R.string.device_state_busy));
                    return;
                }
                if (null == priviewHost) {
                    T.showShort(context, getResources().getString(R.string.device_notonline));
                    L.e("HANDLE_INIT_DEFAULT_PRIVIEW_HOST_CHANNEL priviewHost == null");
                    return;
                }
                if (priviewHost.getChannels().size() <= 0) {
                    L.e("HANDLE_INIT_DEFAULT_PRIVIEW_HOST_CHANNEL priviewHost.getChannels().size() <= 0");
                    return;
                }
                Channel channel = priviewHost.getChannels().get(0);
                videoPlayView.initDefaultHostChannel(priviewHost, false);
                int index = videoPlayView.getCurScreenIndex();

                if (videoPlayView.getScreenCount() != 1)
                    onClickStartPlay(index, priviewHost, channel, videoPlayView.getShowScreenSurfaceView(index), 1,
                            decoderType);
                else {
                    if (videoPlayView.getScreenCount() != -1)
                        onClickStartPlay(index, priviewHost, channel, videoPlayView.getShowScreenSurfaceView(index), oneScreenStreamType,
                                decoderType);
                }
                FROM_WHERE_SWITCH = -1;
            } else if (msg.what == 6) {
                L.i("msg.what == HANDLE_REST_CONNECT_HOST_CHANNEL");
                if (hosts == null || hosts.size() <= 0) {
                    L.e("HANDLE_INIT_DEFAULT_HOST_CHANNEL hosts == null || hosts.size() <= 0");
                    return;
                }
                resetStartPlayAllVideo();
                FROM_WHERE_SWITCH = -1;
            } else if (msg.what == 8) {
                L.i("msg.what == HANDLE_CLEAR_HOST_CHANNEL");
                videoPlayView.clearHostInfo();
            } else if (msg.what == 100) {
                if (isCurShow) {
                    Host host = (Host) msg.obj;
                    resetStartPlayVideo(host);
                }
            } else if (msg.what == 9) {
                videoPlayView.setTalkEnable(true);
            } else if (msg.what == 101) {
                Host host = (Host) msg.obj;
                if (videoPlayView.getScreenCount() == 1) {
                    PlayStatus playStatus = playStatusMap.get(videoPlayView.getCurScreenIndex());
                    if (playStatus == null) {
                        return;
                    }
                    if (!playStatus.getHost().getStrId().equals(host.getStrId())) {
                        return;
                    }
                    resetViewBtnStatus(videoPlayView.getCurScreenIndex());
                } else {
                    for (int i = 0; i < videoPlayView.getScreenCount(); i++) {
                        PlayStatus playStatus = playStatusMap.get(i);
                        if (playStatus != null && playStatus.getHost().getStrId().equals(host.getStrId())) {
                            resetViewBtnStatus(playStatus.getIndex());
                        }
                    }
                }
            } else if (msg.what == 200) {
                clearPlayStatusMapByHostId((String) msg.obj);
            } else if (msg.what == 201) {
                Map<String, Host> msgObjMap = (Map<String, Host>) msg.obj;
                clearPlayStatusMapByHostMap(msgObjMap);
            } else if (msg.what == 10) {
                //开启对讲失败，关闭圆形进度条
                if (closeCircleProgressBarTimer != null) {
                    closeCircleProgressBarTimer.cancel();
                    closeCircleProgressBarTimer = null;
                }
                T.showShort(context, getResources().getString(R.string.device_videoplay_talk_failed));
                startTalkFailed();
                videoPlayView.setTalkEnable(true);
                videoPlayView.setBottomClick(true);
                videoPlayView.circleProgressBarView.hideProgressBar();
            } else if (msg.what == 11) {
                Host host = (Host) msg.obj;
                stopVideoPlay(host);
            } else if (msg.what == 12) {
                int time = msg.arg1;
                int index = msg.arg2;
                PlayStatus playStatus = playStatusMap.get(index);
                if (time < 0) {
                    videoPlayView.hideSmartCameraAlarmView(index);
                    if (index == videoPlayView.getCurScreenIndex() && playStatus != null && playStatus.isPlay()) {
                        videoPlayView.setAlertStatus(1);
                    }
                    if (playStatus != null && playStatus.getSmartPlaySpeechfd() != -1) {
                        BusinessController.getInstance().stopTaskEx(playStatus.getSmartPlaySpeechfd());
                        playStatus.setSmartPlaySpeechfd(-1);
                    }
                } else {
                    videoPlayView.updateSmartCameraAlarmTime(index, time);
                }
            } else if (msg.what == 13) {
                int index = msg.arg1;
                sendSmartCameraAlarmSound(index);
            } else if (msg.what == 14) {
                int index = msg.arg1;
                PlayStatus playStatus = playStatusMap.get(index);
                if (index == videoPlayView.getCurScreenIndex() && playStatus != null && playStatus.isPlay()) {
                    videoPlayView.setAlertStatus(1);
                }
                videoPlayView.hideSmartCameraAlarmView(index);
                if (playStatus != null && playStatus.getSmartPlaySpeechfd() != -1) {
                    BusinessController.getInstance().stopTaskEx(playStatus.getSmartPlaySpeechfd());
                    playStatus.setSmartPlaySpeechfd(-1);
                }
            } else if (msg.what == 3001) {
                updataPlayStatusChannelName();
                videoPlayView.reSetShowChannelNameBymodify();
            }
        }
    }




    @Override
    public void onClickItemsHostName(String hostId) {
    }


    @Override
    public void onStart(int i) {

    }

    @Override
    public void onFinish(int i) {

    }

    @Override
    protected void getBundleData() {

    }


    /**
     * Single-choice click listener for the share-type grid: the tapped item is selected, all
     * others deselected and the position stored in shareTypePosition.
     */
    private class OnItemTypeClick implements AdapterView.OnItemClickListener {
        private ArrayList<ShareType> list;

        public OnItemTypeClick(ArrayList<ShareType> list) {
            this.list = list;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (list.size() < 1) {
                return;
            }
            list.get(position).setSelect(true);
            shareTypePosition = position;
            for (int i = 0; i < list.size(); i++) {
                if (i != position) {
                    list.get(i).setSelect(false);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    public int getMiddleMenuView() {
        return videoPlayView.getMiddleMenuView();
    }

    public void setUpdateFlag(boolean flag) {
        videoPlayView.setUpdateFlag(flag);
    }
}
