/*
 * Keeps the app's working list of devices and each device's logon state, and logs devices on and
 * off through the business layer over P2P (via SIP servers), DDNS or the directory server used in
 * active mode. startUp starts a polling thread that steps through a small state machine in
 * threadLoopType: log everything off, wait, log everything on, then recheck about every eleven
 * ticks, while retrying SIP server logons on its own counter. A logon call only returns an fd. The
 * outcome arrives later in MainNotifyFun, and the results of started tasks arrive in
 * MessageNotify, which matches them by the fd kept in a field, a dictionary or a LogonStatus.
 * logonStatusMap, keyed by host id, links each fd back to its Host, and replies chain follow-up
 * queries for channels, rights, audio, abilities and versions. A looper thread inside the class
 * downloads alarm pictures one at a time.
 */
package com.mobile.wiget.business;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.macro.Enum.ConnType;
import com.mobile.common.macro.Enum.DevType;
import com.mobile.common.macro.Enum.SubConnType;
import com.mobile.common.po.AdecConfig;
import com.mobile.common.po.Alarm;
import com.mobile.common.po.ChannelAuthority;
import com.mobile.common.po.ChannelCaption;
import com.mobile.common.po.ChannelNum;
import com.mobile.common.po.Client_DVR_TIME;
import com.mobile.common.po.CommonSwitch;
import com.mobile.common.po.ConfigUserManagement;
import com.mobile.common.po.DDNSEnable;
import com.mobile.common.po.DDNSPortNum;
import com.mobile.common.po.DeviceAbility;
import com.mobile.common.po.DeviceVersion;
import com.mobile.common.po.FaceAlarmInfo;
import com.mobile.common.po.LogonHostInfo;
import com.mobile.common.po.TurnConfig;
import com.mobile.common.po.UserManagementParam;
import com.mobile.common.util.AblitySplitUtils;
import com.mobile.common.util.AppUtils;
import com.mobile.common.util.CheckInput;
import com.mobile.common.util.CommonUtil;
import com.mobile.common.util.DeviceAbilityUtils;
import com.mobile.common.util.FileUtils;
import com.mobile.common.util.ImageLoader;
import com.mobile.common.util.L;
import com.mobile.common.util.NetUtils;
import com.mobile.common.util.T;
import com.mobile.common.util.TurnConfigUtil;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.DirectoryServerCfg;
import com.mobile.common.vo.ExternalDeviceInfo;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.LogonStatus;
import com.mobile.common.vo.SipInfo;
import com.mobile.common.vo.SystemConfig;
import com.mobile.device.alarm.MfrmAlarmDetailController;
import com.mobile.device.alarm.MfrmAlarmManageController;
import com.mobile.device.alarm.facealarm.MfrmFaceAlarmDetailController;
import com.mobile.device.video.mvp.VideoPlayViewController;
import com.mobile.init.InitApplication;
import com.mobile.mainframe.main.AreaUtils;
import com.mobile.mainframe.main.MainActivity;

import java.io.File;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listener for three callback sources: SDK events, task results and LAN search results.
 * initMainCallBack must run before startUp, or none of the fds stored here are ever answered.
 */
public class LogonController implements MessageCallBackController.MessageCallBackControllerListener,
		BusinessController.MainNotifyListener, NetAdminController.NetAdminControllerDelegate {

	/**
	 * Shared instance, created on first use by getInstance; MyLogonHandler and the download thread
	 * reach the controller only through it.
	 */
	private static LogonController instance;
	private MessageCallBackController messageCallBack;
	/**
	 * Repeating LAN search task that belongs to timer; it is cleared whenever that timer is
	 * cancelled.
	 */
	private TimerTask task;
	private Context context;
	public boolean wifiChange;

	/**
	 * Working copies of the devices. The list is copy-on-write, so the polling thread, timer
	 * threads and callbacks can iterate over a snapshot while another thread adds or removes
	 * hosts.
	 */
	private CopyOnWriteArrayList<Host> hosts = new CopyOnWriteArrayList<>();
	/**
	 * Logon state per host id. An entry exists only once a logon call has returned an fd, and it
	 * is removed on a full logoff. Most callbacks find their host by scanning these entries for a
	 * matching fd.
	 */
	private Map<String, LogonStatus> logonStatusMap = new ConcurrentHashMap<>();
	/**
	 * Guards startUp against a second polling thread. It is set before the thread starts and
	 * nothing in this class clears it, so the loop runs as long as the process does.
	 */
	private boolean isOpenThread = false;
	/**
	 * Tick length in ms. Counters compared with THREAD_LOOP_CHECK_MAX_COUNT using a post-increment
	 * fire on the 11th tick: they read 0 through 9 as false and reach 10 on the eleventh check.
	 */
	private static final int THREAD_LOOP_TIME = 1000;
	private final static int THREAD_LOOP_CHECK_MAX_COUNT = 10;
	/**
	 * Counts ticks spent in state 4. A first SIP registration success sets it to the maximum so
	 * that the very next tick rechecks all hosts.
	 */
	private static int loopCount = 0;
	/**
	 * Counts ticks toward the next logonAllSipServer retry. It runs in every loop state, including
	 * 0.
	 */
	private static int sipServerLoopCount = 0;

	/**
	 * 0：空闲，不做登录处理。<br>
	 * 1: 准备重新登录设备。<br>
	 * 2: 重新登录设备。<br>
	 * 3：登出所有设备。<br>
	 * 4：准备监听设备上、下线状态。<br>
	 */
	private int threadLoopType = 1;
	/**
	 * Passed as the fourth argument of sdkLogonHostByType for DDNS, active-mode and smart-camera
	 * P2P logons alike.
	 */
	private final static int CONNECT_TYPE_P2P = 0;
	/**
	 * A host is logged on over P2P only if its product id is digits only and exactly this long.
	 * getAddress and changeLogonHostInfo use the same length test.
	 */
	private int DEV_PRODUCT_ID_LENGTH = 22;

	/**
	 * Created in startUp with the no-argument Handler constructor, so it binds to that thread's
	 * Looper. SDK events post password, lock and TCP re-logon work here, so that work runs on the
	 * startUp thread and not on the callback thread.
	 */
	private Handler logonHandler;

	/**
	 * UI handler supplied from outside. It receives what 100 (host online), 200 (host id to
	 * remove), 201 (map of deleted hosts), STOP_VIDEO_PLAY (host) and 3001 (refresh channel
	 * names).
	 */
	private Handler handler;

	/**
	 * True after a SIP registration success event or a successful network test reply. The first
	 * success after a false value triggers an immediate host recheck.
	 */
	private boolean isSipSuccess = false;
	/**
	 * True while the LAN server search started by findServerNotify is running;
	 * stopFindServreNotify clears it.
	 */
	private boolean isFindServerStart = false;
	/**
	 * Set by the first checkedHosts call and never reset here, so the host-count comparison runs
	 * only once per process.
	 */
	private boolean isCheckedHosts;
	/**
	 * Set by event 65. compareSipInfo logs changed or new SIP servers on or off only after it is
	 * true; before that it only updates the stored records.
	 */
	private boolean sipInitSuccess;
	/**
	 * One-shot timer for userRegisteEx. It is replaced on each sipRegiste call so that only one
	 * registration is pending at a time.
	 */
	private Timer sipRegisteTimer;

	/**
	 * Task fd of the pending network test. Like the other fd fields here, -1 means no task is
	 * outstanding.
	 */
	private long getNetWorkStatusFd = -1;

	private static final int THREAD_LOGON_ALL_SIPSERVER = 10;
	private static final int CHECK_USERNAME_PASSWORD = 5;
	/**
	 * When set, the polling thread sleeps 4 seconds in state 1 before logging on again, then
	 * clears it.
	 */
	private boolean modifyPassword = false;

	/**
	 * Fd of the pending host delete task; MessageNotify refreshes the host list when it succeeds.
	 */
	private long deleteHostfd = -1;

	/**
	 * Used both as a message code for the UI handler and as the stop_video value in the device
	 * broadcast.
	 */
	private static final int STOP_VIDEO_PLAY = 11;
	/**
	 * Set by event 64. The next SIP registration success moves the loop to state 2 and clears it.
	 */
	private boolean isNeedRelogonDevice = false;

	private long getTurnConfigFd = -1L;

	/**
	 * Message code handled by MyLogonHandler: log a host off and start its logons again at once.
	 */
	private final static int LOGOFF_SWICH_DDNS = 500;

	/**
	 * Retries of addUserToServer after a non-zero ret. analysisSipConfig sets it to the cap on
	 * success, so no retry follows a good reply.
	 */
	private int addUserCount = 0;
	/**
	 * Cap shared by both retry counters; 3 retries means at most four requests counting the first.
	 */
	private static int ADD_USER_COUNT = 3;
	private static final int RE_ADD_USER_TO_SERVER = 1001;
	/**
	 * Retries made when a listed SIP server reports isAddError. It is counted separately from
	 * addUserCount and reset by addUserToServer.
	 */
	private int addUserToSipCount = 0;

	/**
	 * SIP servers currently logged on, keyed by server id. A host's P2P logon needs its server's
	 * entry here with logon state 1. Entries whose ip and port match share one server fd (see
	 * checkExistLoginServer).
	 */
	private Map<String, SipInfo> logonServerDic = new HashMap<>();
	/**
	 * Hosts waiting for a pre-logon host info reply, keyed by task fd. MessageNotify removes the
	 * entry, stops the task and applies any sipServerId in the reply.
	 */
	private Map<Long, Host> hostInfoFdDic = new HashMap<>();
	/**
	 * Configured SIP servers. It is loaded from the business layer when empty, rewritten by
	 * compareSipInfo, and walked by logonAllSipServer.
	 */
	private List<SipInfo> sipArray = new ArrayList<>();
	/**
	 * Fd of the pending add-user request; its reply is parsed by analysisSipConfig.
	 */
	private long addUserToServerFd = -1L;
	/**
	 * For each host id, the fd of the modifyLocalP2PHost task started after a LAN search found a
	 * moved smart camera. checkXTModifyFd sets the value to -1 when that task reports back.
	 */
	private Map<String, Long> xtModifyFds = new HashMap<>();
	/**
	 * Active-mode host updates in flight, keyed by task fd. MessageNotify stops the task, drops
	 * the entry and returns without further handling.
	 */
	private Map<Long, Host> modifyActiveModeDic = new HashMap<>();
	/**
	 * Directory server settings used for active-mode hosts. It is loaded from app settings on
	 * first need and replaced when the server sends different values.
	 */
	private DirectoryServerCfg directoryServerCfg;

	/**
	 * Auth value in the device user list that marks an administrator.
	 */
	private static int USER_AUTH_ADMIN = 4;

	public Context getContext() {
		return context;
	}

	/**
	 * Must be set before startUp: getActiveModeParam, checkHostDirectoryInfo, the toasts in
	 * checkLogonUserAuth and the TLS settings all read this context.
	 */
	public void setContext(Context context) {
		this.context = context;
	}

	public void setModifyPassword(boolean modifyPassword) {
		this.modifyPassword = modifyPassword;
	}

	/**
	 * Registers this object with the message callback, the network admin and the business notify
	 * sources. Call it once before startUp, or no logon events or task results arrive here.
	 */
	public void initMainCallBack() {
		this.messageCallBack.setOnRefreshListenerFromLogonController(this);
		// 注册与network_admin通信的回调函数
		NetAdminController.GetInstance().setLogonControllerDelegate(this);
		// 注册业务层通知回调函数
		BusinessController.getInstance().setMainNotifyListenerFromLogonController(this);
	}

	/**
	 * Creates the instance on first use; that first call also starts the picture download thread
	 * through the constructor.
	 */
	public static LogonController getInstance() {
		if (instance == null) {
			instance = new LogonController();
		}
		return instance;
	}

	/**
	 * The single MessageCallBackController made here is passed to every asynchronous task this
	 * class starts, so all of their results come back through MessageNotify. The download thread
	 * starts here; its field initializer has already run before this body.
	 */
	public LogonController() {
		this.messageCallBack = new MessageCallBackController();
		this.downloadImageTask.start();
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/**
	 * Moves the polling thread's state machine. Callers pass 1 to include the password-change
	 * wait, 2 to log on again at once, and 3 to log everything off.
	 */
	public void setThreadLoopType(int threadLoopType) {
		this.threadLoopType = threadLoopType;
		L.i("this.threadLoopType = " + this.threadLoopType);
	}

	/** 通知视频播放界面刷新通道名 */
	public void sendMsgVideoPlayToRefreshChannelName() {
		Message videoPlayMsg = new Message();
		videoPlayMsg.what = 3001;
		// Posts what 3001 one second later; handler must already be set.
		handler.sendMessageDelayed(videoPlayMsg, 1000);
	}

	/**
	 * 启动登录逻辑
	 */
	public void startUp() {

		// startUp runs its body only once; later calls return here because the thread flag stays
		// set.
		if (isOpenThread) {
			return;
		}

		// Must be created before any SDK event posts to it, which happens once logons start below.
		if (logonHandler == null) {
			logonHandler = new MyLogonHandler();
		}
		if (directoryServerCfg == null) {
			directoryServerCfg = AppUtils
					.getActiveModeParam(context);
		}

		// Asynchronous request; its reply (analysisSipConfig) fills sipArray and logs into SIP
		// servers. Until then P2P logons return early, and only DDNS and active-mode logons can
		// start.
		addUserToServer();
		updateHostList();
		getAlarmList();
		openThread();
	}

	/**
	 * 开启轮循线程/ 开启登录线程
	 */
	private void openThread() {
		// The flag is set before the thread starts, so a startUp call made while the thread is
		// starting still returns early.
		isOpenThread = true;
		// 启动线程
		new Thread(new Runnable() {
			@Override
			public void run() {
				while (isOpenThread) {
					// 1.登出所有设备
					if (threadLoopType == 3) {
						// State 3: logs off every host that has an entry, then idles at state 0
						// until another state is set.
						logoffAllHost();
						threadLoopType = 0;
					}
					// 2.准备重新登录设备。
					if (threadLoopType == 1) {
						/* 修改密码后等待4秒再重新登录设备 */
						if (modifyPassword) {
							// State 1 after a password change: the 4-second pause gives the device
							// time before the new credentials are used.
							try {
								Thread.sleep(4000L);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							modifyPassword = false;
						}
						// The state checks are separate ifs, not else-ifs, so state 1 falls
						// through to the logon pass in the same tick.
						threadLoopType = 2;
					}
					// 3.重新登录设备。
					if (threadLoopType == 2) {
						// Only starts logons. Results arrive through MainNotifyFun, and hosts
						// whose logon already started are skipped inside logonByP2PAndDDNS.
						logonAllHost();
						threadLoopType = 4;
					}
					//4.开始检测已在线设备
					if (threadLoopType == 4) {
						// State 4: every 11th tick, restarts logons for hosts whose entry was
						// dropped or never created, then runs the one-time host count check.
						if (loopCount++ >= THREAD_LOOP_CHECK_MAX_COUNT) {
							logonAllHost();
							checkedHosts();
							loopCount = 0;
						}
					}

					// Runs in every state, including the idle state 0, so SIP servers are retried
					// even after a full logoff.
					if (sipServerLoopCount++ >= THREAD_LOOP_CHECK_MAX_COUNT) {
						logonAllSipServer();
						sipServerLoopCount = 0;
					}

					// Sleeps once per tick whatever state ran, so a tick lasts one second plus the
					// time the work above took.
					try {
						Thread.sleep(THREAD_LOOP_TIME);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

	/**
	 * Returns the live map, not a copy.
	 */
	public Map<String, SipInfo> getLogonServerDic() {
		return logonServerDic;
	}

	/**
	 * 校验当前设备数据
	 */
	private void checkedHosts() {
		// Compares the business layer's local host count with the working list. On a mismatch it
		// rebuilds the list and restarts logons in state 1. Only the sizes are compared, so a host
		// swapped for another at the same count does not trigger this.
		if (isCheckedHosts)
			return;
		isCheckedHosts = true;
		List<Host> mHosts = BusinessController
				.getInstance().getLocalAllHosts();
		if (mHosts != null) {
			int mSize = mHosts.size();
			int hSize = hosts.size();
			if (mSize != hSize) {
				updateHostList();
				setThreadLoopType(1);
			}
		}
	}

	/**
	 * 获取P2P类型的设备
	 */
	public List<Host> getAllP2PHostList() {
		// Returns null when the business layer has no list. Otherwise it filters by the configured
		// connection type, not by the type the host is currently using.
		List<Host> hosts = null;
		List<Host> all_hosts = BusinessController.getInstance().getAllHosts();
		if (all_hosts == null) {
			return null;
		}
		hosts = new ArrayList<>();
		for (Host host : all_hosts) {
			if (host.getiConnType() == ConnType.P2P.getValue()) {
				hosts.add(host);
			}
		}

		return hosts;
	}

	/***
	 * 更新设备列表信息
	 */
	public void updateHostList() {
		// The directory check runs first so that active-mode hosts carry the current directory
		// server before they are diffed and logged on.
		List<Host> mHosts = null;
		mHosts = BusinessController.getInstance().getAllHosts();

		checkHostDirectoryInfo(mHosts);
		
		checkHostsInfo(mHosts);

	}

	/**
	 * Counts hosts whose caption contains tag. If exactly one smart camera has a caption that is
	 * not all digits, the result is 1 only when that caption contains tag and has no digit,
	 * otherwise 0. In every other case the count runs over all hosts of any type. Example: smart
	 * cameras captioned Cam and Cam2 give the count branch and return 2; a lone smart camera
	 * captioned Cam1 gives 0.
	 */
	public int getSmartHostList(String tag) {
		List<Host> all_hosts = BusinessController.getInstance().getAllHosts();
		List<Host> hosts = new ArrayList<>();
		for (Host host : all_hosts) {
			if (host.getiDevTypeId() == DevType.SmartCamera.getValue() && !TextUtils.isDigitsOnly(host.getStrCaption()))
				hosts.add(host);
		}
		int count = 0;
		if (hosts.size() == 1) {
			if (hosts.get(0).getStrCaption().contains(tag) && !CheckInput.HasDigit(hosts.get(0).getStrCaption())) {
				return 1;
			} else {
				return 0;
			}
		} else {
			for (Host host : all_hosts) {
				if (host.getStrCaption().contains(tag))
					count++;
			}
		}
		return count;
	}

	/**
	 * 根据连接类型获取登录句柄
	 */
	public int getLogonFdByConnType(String hostId, int type) {
		// For a DDNS request, returns the DDNS fd only when DDNS is up. For a P2P request, prefers
		// the P2P fd and falls back to DDNS. Any other type, or no live channel, gives -1.
		if (hostId == null) {
			L.e("hostId == null");
			return -1;
		}
		LogonStatus status = logonStatusMap.get(hostId);
		if (status == null) {
			return -1;
		}
		if (type == ConnType.DDNS.getValue() && status.isLogonDDNS()) {
			return status.getLogonFdDDNS();
		}
		if (type == ConnType.P2P.getValue()) {
			if (status.isLogonP2P()) {
				return status.getLogonFdP2P();
			}
			if (status.isLogonDDNS()) {
				return status.getLogonFdDDNS();
			}
		}
		return -1;
	}

	/**
	 * 校验主机信息
	 */
	private void checkHostsInfo(List<Host> newHosts) {
		// 设备列表为空
		if (newHosts == null || newHosts.size() <= 0) {
			// An empty or missing list from the business layer logs everything off and stops the
			// LAN auto search.
			clearCurHosts();
			NetAdminController.GetInstance().stopAutoSearch();
			return;
		}
		// Once a working list exists, it is diffed against the new list instead of rebuilt, so
		// logons of unchanged hosts survive.
		if (hosts != null && hosts.size() > 0) {
			updateHostsInfo(newHosts);
			return;
		}
		cloneHostsList(newHosts);
	}

	// 清除当前设备和设备状态
	private void clearCurHosts() {
		// The 201 message is sent before logoffAllHost, because logoffAllHost needs the entries
		// that are cleared afterwards.
		if (hosts != null && hosts.size() > 0) {
			Map<String, Host> delHost = new HashMap<>();
			for (int k = 0; k < hosts.size(); k++) {
				Host host = hosts.get(k);
				if (host == null) {
					continue;
				}
				delHost.put(host.getStrId(), host);
			}
			Message msg = new Message();
			msg.what = 201;
			msg.obj = delHost;
			if (handler != null) {
				handler.sendMessage(msg);
			}
			logoffAllHost();
			hosts.clear();
			logonStatusMap.clear();
		}
	}

	/**
	 * The first fill uses fresh Host copies. A current type of -1 means none has been chosen yet,
	 * and it defaults to the configured type.
	 */
	private void cloneHostsList(List<Host> newHosts) {
		for (int i = 0; i < newHosts.size(); i++) {
			Host host = new Host();
			cloneHost(host, newHosts.get(i));
			// -1 marks a host whose current connection type is not chosen yet.
			if (host.getiCurConntype() == -1) {
				host.setiCurConntype(host.getiConnType());
			}
			hosts.add(host);
		}
	}

	/**
	 * Copies stored fields into the working host. The channel list is rebuilt only when the
	 * working host has a zero channel count and the new one has channels, so existing channel
	 * objects keep their captions and rights across updates. The device type is copied only for
	 * smart cameras; other types keep what the device reported in saveHostInfo.
	 */
	private void cloneHost(Host curHost, Host newHost) {
		if (curHost == null || newHost == null)
			return;
		curHost.setStrId(newHost.getStrId());
		curHost.setStrCaption(newHost.getStrCaption());
		curHost.setStrQrcode(newHost.getStrQrcode());
		curHost.setStrDevTypeCaption(newHost.getStrDevTypeCaption());
		curHost.setStrProductId(newHost.getStrProductId());
		curHost.setStrFuncList(newHost.getStrFuncList());
		// Only the smart camera type is taken from the store.
		if (newHost.getiDevTypeId() == DevType.SmartCamera.getValue())
			curHost.setiDevTypeId(newHost.getiDevTypeId());
		curHost.setiAlarmInCount(newHost.getiAlarmInCount());
		curHost.setStrAblity(newHost.getStrAblity());
		curHost.setPublicStatus(newHost.isPublic());
		curHost.setStrOwnerId(newHost.getStrOwnerId());
		curHost.setiConnType(newHost.getiConnType());
		curHost.setiSubConnType(newHost.getiSubConnType());
		curHost.setAddress(newHost.getAddress());
		curHost.setServerUsername(newHost.getUsername());
		curHost.setServerPassword(newHost.getServerPassword());
		curHost.setUsername(newHost.getUsername());
		curHost.setPassword(newHost.getPassword());
		curHost.setiPort(newHost.getiPort());
		curHost.setWgVersion(newHost.getWgVersion());
		curHost.setNeedUpdate(newHost.isNeedUpdate());
		curHost.setVcEnable(newHost.isVcEnable());
		curHost.setSmartIpcType(newHost.getSmartIpcType());
		curHost.setShare(newHost.isShare());
		curHost.setOwnerCaption(newHost.getOwnerCaption());
		curHost.setBindStatus(newHost.getBindStatus());
		curHost.setSynchronized(newHost.isSynchronized());
		// Both branches below rebuild channels the same way, except that the non-DDNS branch also
		// carries the intelligent alarm flag over.
		List<Channel> channels = new ArrayList<>();
		// 1.判断是否为DDNS连接
		if (curHost.getiConnType() == ConnType.DDNS.getValue()
				|| curHost.getiCurConntype() == ConnType.DDNS.getValue()) {
			// Rights are carried over by list position from the old channels. When the old list is
			// non-empty but shorter, new channels past its end are skipped.
			if (curHost.getiChannelCount() == 0 && newHost.getiChannelCount() != 0) {
				// 加载最新的通道列表
				for (int j = 0; j < newHost.getChannels().size(); j++) {
					Channel curChannel = new Channel();
					Channel newChannel = newHost.getChannels().get(j);
					curChannel.setStrId(newChannel.getStrId());
					curChannel.setStrCaption(newChannel.getStrCaption());
					curChannel.setStrThumbnailPath(newChannel.getStrThumbnailPath());
					curChannel.setIndex(newChannel.getIndex());
					curChannel.setiNum(newChannel.getiNum());
					if (curHost.getChannels() != null && curHost.getChannels().size() > 0) {
						if (j >= curHost.getChannels().size()) continue;
						Channel channel = curHost.getChannels().get(j);
						curChannel.setRmtVCAuth(channel.getRmtVCAuth());
						curChannel.setRmtHardplayAuth(channel.getRmtHardplayAuth());
						curChannel.setRmtPtzcontrolAuth(channel.getRmtPtzcontrolAuth());
						curChannel.setRmtRealplayAuth(channel.getRmtRealplayAuth());
						curChannel.setRmtTalkAuth(channel.getRmtTalkAuth());
						curChannel.setRmtFrontTalkAuth(channel.getRmtFrontTalkAuth());
					}
					channels.add(curChannel);
				}
				curHost.setChannels(channels);
			}
		} else {
			if (curHost.getiChannelCount() == 0 && newHost.getiChannelCount() != 0) {
				// 加载最新的通道列表
				for (int j = 0; j < newHost.getChannels().size(); j++) {
					Channel curChannel = new Channel();
					Channel newChannel = newHost.getChannels().get(j);
					curChannel.setStrId(newChannel.getStrId());
					curChannel.setStrCaption(newChannel.getStrCaption());
					curChannel.setStrThumbnailPath(newChannel.getStrThumbnailPath());
					curChannel.setIndex(newChannel.getIndex());
					curChannel.setiNum(newChannel.getiNum());
					if (curHost.getChannels() != null && curHost.getChannels().size() > 0) {
						if (j >= curHost.getChannels().size()) continue;
						Channel channel = curHost.getChannels().get(j);
						curChannel.setRmtVCAuth(channel.getRmtVCAuth());
						curChannel.setRmtHardplayAuth(channel.getRmtHardplayAuth());
						curChannel.setRmtPtzcontrolAuth(channel.getRmtPtzcontrolAuth());
						curChannel.setRmtRealplayAuth(channel.getRmtRealplayAuth());
						curChannel.setRmtTalkAuth(channel.getRmtTalkAuth());
						curChannel.setRmtFrontTalkAuth(channel.getRmtFrontTalkAuth());
						// Only the non-DDNS branch carries this flag over.
						curChannel.setEnableIntelAlarm(channel.isEnableIntelAlarm());
					}
					channels.add(curChannel);
				}
				curHost.setChannels(channels);
			}
		}
		// 外部设备(bas设备)
		List<ExternalDeviceInfo> basDevices = new ArrayList<>();
		// The external device list is replaced only when the new host has entries; a null or empty
		// list leaves the old one in place.
		if (newHost.getExtDevInfos() != null && newHost.getExtDevInfos().size() > 0) {
			for (int j = 0; j < newHost.getExtDevInfos().size(); j++) {
				ExternalDeviceInfo oldBasDevice = new ExternalDeviceInfo();
				ExternalDeviceInfo newBasDevice = newHost.getExtDevInfos().get(j);
				oldBasDevice.setStrId(newBasDevice.getStrId());
				oldBasDevice.setiNum(newBasDevice.getiNum());
				oldBasDevice.setStrCaption(newBasDevice.getStrCaption());
				oldBasDevice.setIsDefault(newBasDevice.getIsDefault());
				oldBasDevice.setiModel(newBasDevice.getiModel());
				oldBasDevice.setiType(newBasDevice.getiType());
				basDevices.add(oldBasDevice);
			}
			curHost.setExtDevInfos(basDevices);
		}

	}

	/**
	 * Matches two active-mode hosts by QR code. Both must be active mode and both codes non-empty,
	 * so hosts without a code never match this way.
	 */
	private boolean isCheckActiveModeHost(Host curHost, Host newHost) {
		boolean flag = false;
		if (!"".equals(curHost.getStrQrcode()) && !"".equals(newHost.getStrQrcode())
				&& curHost.getiSubConnType() == SubConnType.ACTIVE.getValue()
				&& newHost.getiSubConnType() == SubConnType.ACTIVE.getValue()) {
			if (curHost.getStrQrcode().equals(newHost.getStrQrcode())) {
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * Matches two non-active DDNS hosts by address and port when their ids differ.
	 */
	private boolean isCheckDDNSModeHost(Host curHost, Host newHost) {
		boolean flag = false;

		if (curHost.getiConnType() == ConnType.DDNS.getValue() && newHost.getiConnType() == ConnType.DDNS.getValue()) {
			if (curHost.getAddress().equals(newHost.getAddress()) && curHost.getiPort() == newHost.getiPort()) {
				if (curHost.getiSubConnType() != SubConnType.ACTIVE.getValue()
						&& newHost.getiSubConnType() != SubConnType.ACTIVE.getValue()) {
					flag = true;
				}
			}
		}

		return flag;
	}

	// 更新当前设备信息
	private void updateHostsInfo(List<Host> newHosts) {
		// Two passes. The first updates or removes working hosts against the new list. The second
		// adds new hosts whose id is not in the working list.
		int newHostsLen = newHosts.size();
		List<Host> needUpdateNewHosts = new ArrayList<>();
		List<Host> delCurHosts = new ArrayList<>();
		// 1.删除本地当前设备
		for (Host curHost : hosts) {
			if (curHost == null) {
				continue;
			}
			// 判断主机是否有改
			int count = 1;// 计数
			// count is newHost's 1-based position. Reaching newHostsLen on a non-matching entry
			// means the scan ended with no match. Example: new list A, B and working host C: A
			// fails with count 1, B fails with count 2 equal to the length, so C is deleted.
			for (Host newHost : newHosts) {
				if (newHost == null) {
					continue;
				}
				// A host matches by id, by active-mode QR code, or by DDNS address and port.
				if (curHost.getStrId().equals(newHost.getStrId()) || isCheckActiveModeHost(curHost, newHost)
						|| isCheckDDNSModeHost(curHost, newHost)) {

					// Changed credentials, or sharing on either side, remove the working host; the
					// second pass then adds the new host under its own id. Shared hosts therefore
					// lose their logon on every update and are logged on afresh.
					if (!curHost.getUsername().equals(newHost.getUsername())
							|| !curHost.getPassword().equals(newHost.getPassword()) || curHost.isShare() || newHost.isShare()) {
						// 帐号或者密码更改、或者设备分享,删除设备重新登录
						Message msg = new Message();
						msg.what = 200;
						msg.obj = newHost.getStrId();
						if (handler != null) {
							handler.sendMessage(msg);
						}
						// Deleting here also logs the host off and drops its entry, so the next
						// logon pass uses the new credentials.
						delCurHosts.add(curHost);
						break;
					}
					// Updated in place, so the logon entry, which refers to this object, stays
					// valid.
					cloneHost(curHost, newHost);
					break;
				} else {
					// 新列表中已不存在该设备
					if (count == newHostsLen) {
						// Reached only after the last new entry failed to match.
						delCurHosts.add(curHost);
						break;
					}
					count++;
				}
			}
		}

		// 发送删除设备、状态
		Map<String, Host> delHost = new HashMap<>();
		for (Host host : delCurHosts) {
			if (host == null) {
				continue;
			}
			delHost.put(host.getStrId(), host);
			deleteCurHost(host);
		}

		// Sent even when nothing was deleted; the UI then gets an empty map.
		Message msg = new Message();
		msg.what = 201;
		msg.obj = delHost;
		if (handler != null) {
			handler.sendMessage(msg);
		}

		// 2.添加本地当前设备
		if (hosts.size() == 0) {
			// If every working host was deleted, all new hosts are added; otherwise only those
			// whose id is missing.
			needUpdateNewHosts.clear();
		} else {
			// Matches by id only. Example: working A, B and new A, C: C fails against A (count 1)
			// and B (count 2 equals the size) and is added; A matches at once.
			for (Host newHost : newHosts) {
				int count = 1;
				for (Host curHost : hosts) {
					if (!curHost.getStrId().equals(newHost.getStrId())) {
						if (count == hosts.size()) {
							needUpdateNewHosts.add(newHost);
							break;
						}
						count++;
						continue;
					}
					break;
				}
			}
			// Hosts added in this pass are the store's own objects, not copies as in
			// cloneHostsList.
			newHosts = needUpdateNewHosts;
		}
		// New hosts get their current connection type as in cloneHostsList and are picked up by
		// the next logon pass.
		for (Host newHost : newHosts) {
			if (newHost.getiCurConntype() == -1) {
				newHost.setiCurConntype(newHost.getiConnType());
			}
			hosts.add(newHost);
		}

	}

	/** 检测用户主机id当前类型的连接方式 */
	public int getHostConnectType(String hostId) {
		// Answers by the configured type. A DDNS-configured host reports DDNS only while logged on
		// over DDNS. A P2P-configured host reports P2P if that channel is up, else DDNS, else -1.
		if (hostId == null || hostId.equals("")) {
			return -1;
		}

		LogonStatus logonStatus = logonStatusMap.get(hostId);
		if (logonStatus == null) {
			return -1;
		}
		if (logonStatus.getHost() == null) {
			return -1;
		}
		if (logonStatus.getHost().getiConnType() == ConnType.DDNS.getValue()) {
			if (logonStatus.isLogonDDNS()) {
				return ConnType.DDNS.getValue();// DDNS
			}
			return -1;
		}

		if (logonStatus.getHost().getiConnType() == ConnType.P2P.getValue()) {
			if (logonStatus.isLogonP2P()) {
				return ConnType.P2P.getValue(); // P2P
			}
			if (logonStatus.isLogonDDNS()) {
				return ConnType.DDNS.getValue();// DDNS
			}
			return -1;
		}

		// 此情况 设备类型异常了
		return -1;
	}

	/**
	 * True only after MainNotifyFun has seen a logon success and no full disconnect or failure has
	 * followed since.
	 */
	public boolean getLogonStatus(String hostId) {
		if (hostId == null) {
			L.e("hostId == null");
			return false;
		}
		LogonStatus status = logonStatusMap.get(hostId);
		if (status == null) {
			return false;
		}
		if (status.isLogon()) {
			return true;
		}

		return false;
	}

	/**
	 * Removing while iterating works because the copy-on-write iterator walks a snapshot; every
	 * working entry with that id is removed.
	 */
	private void deleteCurHost(Host host) {
		for (Host curHost : hosts) {
			if (curHost.getStrId().equals(host.getStrId())) {
				hosts.remove(curHost);
				deleteCurHostStatus(host);
			}
		}
	}

	/**
	 * Logs off both channels and drops the entry. No UI message is sent here; updateHostsInfo
	 * sends one 201 message for the whole batch.
	 */
	private void deleteCurHostStatus(Host host) {
		LogonStatus logonStatus = logonStatusMap.get(host.getStrId());
		if (logonStatus != null) {
			BusinessController.getInstance().sdkLogoffHost(logonStatus.getLogonFdP2P());
			logonStatus.setLogonP2P(false);
			logonStatus.setLogonFdP2P(-1);

			BusinessController.getInstance().sdkLogoffHost(logonStatus.getLogonFdDDNS());
			logonStatus.setLogonDDNS(false);
			logonStatus.setLogonFdDDNS(-1);

			logonStatusMap.remove(host.getStrId());
		}
	}

	/**
	 * Null when the host has no logon in progress or has been logged off completely.
	 */
	public LogonStatus getLogonStatusById(String hostId) {
		if (hostId == null) {
			L.e("hostId == null");
			return null;
		}
		return logonStatusMap.get(hostId);
	}

	/**
	 * Returns the active fd chosen in MainNotifyFun, and only while the host is marked logged on.
	 */
	public int getLogonFd(String hostId) {
		if (hostId == null) {
			L.e("hostId == null");
			return -1;
		}
		LogonStatus status = logonStatusMap.get(hostId);
		if (status == null) {
			return -1;
		}

		if (status.isLogon()) {
			return status.getLogonFd();
		}
		return -1;
	}

	/**
	 * Same as getLogonFd without the logged-on check, so after a disconnect it can still return
	 * the last active fd.
	 */
	public int getRestLogonFd(String hostId) {
		if (hostId == null) {
			L.e("hostId == null");
			return -1;
		}
		LogonStatus status = logonStatusMap.get(hostId);
		if (status == null) {
			return -1;
		}
		return status.getLogonFd();
	}

	// 获取已经登录用户的设备
	public List<Host> getOnlineHostList() {
		// Only hosts still in the working list are returned; entries whose host was removed are
		// left out.
		List<Host> onlineHosts = new ArrayList<>();
		for (String key : logonStatusMap.keySet()) {
			LogonStatus status = logonStatusMap.get(key);
			if (status.isLogon()) {
				Host host = getHostById(key);
				if (host != null)
					onlineHosts.add(host);
			}
		}
		return onlineHosts;
	}

	/**
	 * Returns the live working list; callers share it with the polling thread.
	 */
	public CopyOnWriteArrayList<Host> getAllHostList() {
		return hosts;
	}

	/**
	 * Linear search; entries that are null or have a null id are skipped.
	 */
	public Host getHostById(String hostId) {
		if (this.hosts == null || this.hosts.size() == 0) {
			L.e("hosts == null || hosts.size() == 0");
			return null;
		}
		for (int i = 0; i < hosts.size(); i++) {
			if (hosts.get(i) == null) {
				continue;
			}
			if (hosts.get(i).getStrId() == null) {
				continue;
			}
			if (hosts.get(i).getStrId().equals(hostId)) {
				return hosts.get(i);
			}
		}
		return null;
	}

	/**
	 * Returns the first host owning a channel with this id.
	 */
	public Host getHostByChannelId(String channelId) {
		if (this.hosts == null || this.hosts.size() == 0) {
			L.e("hosts == null || hosts.size() == 0");
			return null;
		}

		for (Host host : hosts) {
			for (Channel channel : host.getChannels()) {
				if (channel.getStrId().equals(channelId)) {
					return host;
				}
			}
		}
		return null;
	}

	public Channel getChannelByChannelId(String channelId) {
		if (this.hosts == null || this.hosts.size() == 0) {
			L.e("hosts == null || hosts.size() == 0");
			return null;
		}

		for (Host host : hosts) {
			for (Channel channel : host.getChannels()) {
				if (channel.getStrId().equals(channelId)) {
					return channel;
				}
			}
		}
		return null;
	}

	/** 通过不同连接方式登录设备,是否尝试Udp登录 :0 udp; 1 tcp */
	private void logonAllHost() {
		// The TCP flag is per host. Event 52 switches it to 1 after three UDP connection errors,
		// and the flag is passed down to the P2P logon.
		L.i("logonAllHost threadLoopType =" + threadLoopType);
		if (this.hosts == null || this.hosts.size() == 0) {
			L.e("hosts == null || hosts.size() == 0");
			return;
		}

		if (logonStatusMap == null) {
			L.e("logonInfoMap == null ");
			return;
		}

		for (int i = 0; i < hosts.size(); i++) {
			Host host = hosts.get(i);
			if (host == null) {
				continue;
			}
			// Each call only starts logons; hosts whose logon is already under way are skipped
			// inside.
			logonByP2PAndDDNS(host, host.getIsUseTcp());
		}
	}

	/** 登出所有设备 */
	public void logoffAllHost() {
		// Acts only on hosts that have an entry. For each one it stops video and logs off both
		// channels. The hosts stay in the list, so a later state 2 logs them on again.
		if (this.hosts == null || this.hosts.size() == 0) {
			L.e("hosts == null || hosts.size() == 0");
			return;
		}

		if (logonStatusMap == null) {
			L.e("logonInfoMap == null ");
			return;
		}

		for (int i = 0; i < hosts.size(); i++) {
			Host host = hosts.get(i);
			if (host == null) {
				continue;
			}
			String hostId = host.getStrId();
			if (hostId == null || "".equals(hostId)) {
				continue;
			}
			LogonStatus status = logonStatusMap.get(hostId);
			if (status == null) {
				continue;
			}
			//在视频预览界面停止设备视频播放
			if (VideoPlayViewController.getInstance().getActivity() != null) {
				// Stopping playback must run on the player activity's UI thread, while this method
				// runs on the polling thread or a caller's thread.
				VideoPlayViewController.getInstance().getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						VideoPlayViewController.getInstance().stopVideoPlay(host);
					}
				});
			}
			// One broadcast is sent per host logged off, carrying only the stop_video code, not
			// the host id.
			LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(InitApplication.getInstance());
			Intent intent = new Intent("com.mobile.device.device");
			Bundle bundle = new Bundle();
			bundle.putInt("stop_video", STOP_VIDEO_PLAY);
			intent.putExtras(bundle);
			broadcastManager.sendBroadcast(intent);

			//登出设备
			if (status.getLogonFdP2P() != -1) {
				// Each channel is logged off only if it has an fd; its flag and fd are reset so
				// that getLogonStatusEx no longer matches it.
				BusinessController.getInstance().sdkLogoffHost(status.getLogonFdP2P());
				status.setLogonP2P(false);
				status.setLogonFdP2P(-1);
			}
			if (status.getLogonFdDDNS() != -1) {
				BusinessController.getInstance().sdkLogoffHost(status.getLogonFdDDNS());
				status.setLogonDDNS(false);
				status.setLogonFdDDNS(-1);
			}

			status.setLogon(false);
			status.setLogonFd(-1);
			// Dropping the entry also drops the HasLogon flags, which is what lets
			// logonByP2PAndDDNS start fresh logons later.
			logonStatusMap.remove(hostId);
		}

		// With nobody logged on, the main screen is told there is no new version to show.
		if (MainActivity.getInstanceActivity() != null && MainActivity.getInstanceActivity().getMaictivyHandler() != null) {
			MainActivity.getInstanceActivity().getMaictivyHandler().sendEmptyMessage(AppMacro.MAINACTIVY_MESSAGE_VERSION_N0);
		}

	}

	/** 获取DDNS 通道列表 */
	private void getDDNSChannels(int logonFd, Host host) {
		// Asks the device synchronously for its channel count and builds default channels.
		// Example: host id H with 3 channels gives ids H0, H1, H2 and captions Channel1 to
		// Channel3, each with a thumbnail path under the image directory.
		if (host == null) {
			L.e("host == null");
			return;
		}
		List<Channel> list = new ArrayList<>();
		Channel[] chArr;
		ChannelNum channelNum = new ChannelNum();
		// A synchronous query: channelNum.num is read right after it returns.
		BusinessController.getInstance().sdkGetConfig(logonFd, 0, 15, channelNum);

		chArr = new Channel[channelNum.num];

		for (int i = 0; i < chArr.length; i++) {
			Channel channel = new Channel();
			channel.setStrCaption("Channel" + (i + 1));
			channel.setStrId(host.getStrId() + (i));
			channel.setiNum(i);
			channel.setIndex(i);
			channel.setStrThumbnailPath(AppMacro.IMAGE_PATH + channel.getStrId() + "-c.jpg");
			list.add(channel);
			chArr[i] = channel;
		}

		// The list is applied to the host only if the business layer stored the channels.
		if (BusinessController.getInstance().addChannels(host.getStrId(), chArr) == 0) {
			host.setChannels(list);
		}
	}

	/** DDNS 获取通道名称 */
	private Timer setDDNSChannelTimer;

	/**
	 * Reads channel names 100 ms later on its own timer thread and cancels that timer when done.
	 * The field holds only the newest timer; each run clears the field only if it still points to
	 * its own timer, so an earlier run cannot clear a newer one.
	 */
	private void setDDNSChannelName(final int logonFd, final Host host) {
		final Timer ddnsChannelTimer = new Timer();
		setDDNSChannelTimer = ddnsChannelTimer;
		ddnsChannelTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (host == null) {
					L.e("host == null");
					ddnsChannelTimer.cancel();
					if (setDDNSChannelTimer == ddnsChannelTimer) {
						setDDNSChannelTimer = null;
					}
					return;
				}
				List<Channel> channels = host.getChannels();

				int channelSize = channels.size();
				Channel[] chArr = new Channel[channelSize];
				for (int i = 0; i < channelSize; i++) {
					Channel chn = channels.get(i);
					ChannelCaption channelCaption = new ChannelCaption();

					// The device numbers channels from 1, so list position i is asked for as i+1.
					int ret = BusinessController.getInstance()
							.sdkGetConfig(logonFd, (i + 1), 9,
									channelCaption);
					if (channelCaption.getCaptionByte() == null || ret != 0) {
						continue;
					}
					try {
						String channelName;
						// Names that look like UTF-8 are decoded as UTF-8, all others as GB2312.
						// Empty names after trimming keep the default caption.
						if (CommonUtil.isUTF8(channelCaption.getCaptionByte())) {
							channelName = new String(channelCaption.getCaptionByte(), "UTF-8").trim();
						} else {
							channelName = new String(channelCaption.getCaptionByte(), "GB2312").trim();
						}
						if (channelName.equals("")) {
							continue;
						}
						chn.setStrCaption(channelName);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					// The channel is the same object that is already in the list; the new caption
					// is also saved in the business layer.
					channels.set(i, chn);
					chArr[i] = chn;
					BusinessController.getInstance().modifyChannelCaption(chn.getStrId(), chn.getStrCaption());

				}

				host.setChannels(channels);

				LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(InitApplication.getInstance());
				Intent intent = new Intent("com.mobile.device.device");
				intent.putExtra("type", 3);
				intent.putExtra("hostID", host.getStrId());
				broadcastManager.sendBroadcast(intent);

				// Cancelling ends the timer's thread; without it each call would leave a thread
				// alive.
				ddnsChannelTimer.cancel();
				if (setDDNSChannelTimer == ddnsChannelTimer) {
					setDDNSChannelTimer = null;
				}

			}
		}, 100);
	}

	/** 获取通道权限 */
	private void getChannelAuth(final Host host, final int logonFd) {
		// Each call has a timer of its own, so that hosts logging on together do not cancel each
		// other's pending rights.
		final Timer getChannelTimer = new Timer();

		// The ability string sets rights for every channel 10 ms later on a timer thread. Position
		// 0 sets RmtVCAuth, 1 sets RmtTalkAuth and talkEnable, 2 chooses whether per-user rights
		// are read from the device, 3 sets RmtFrontTalkAuth, 4 sets PlaybackOneHoleAuth, 5 sets
		// secret type, 6 starts the audio format query and 7 starts the ability query. Example:
		// DDNS sets 1:1:1:1, so positions 0 to 3 are on and secret type falls back to 0.
		getChannelTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				try {
					List<Channel> channels = host.getChannels();
					// Positions missing from the array leave those rights unchanged, except secret
					// type, which defaults to 0.
					int[] ablitys = AblitySplitUtils.getAblity(host.getStrAblity());
					if (ablitys.length > 0) {
						if (ablitys[0] == 1) {
							for (Channel channel : channels) {
								channel.setRmtVCAuth(1);
							}
						} else {
							for (Channel channel : channels) {
								channel.setRmtVCAuth(0);
							}
						}
					}

					// Talk also sets the host-level talk flag that the channel rights do not
					// carry.
					if (ablitys.length > 1) {
						if (ablitys[1] == 1) {
							for (Channel channel : channels) {
								channel.setRmtTalkAuth(1);
							}
							host.setTalkEnable(true);
						} else {
							for (Channel channel : channels) {
								channel.setRmtTalkAuth(0);
							}
							host.setTalkEnable(false);
						}

					}

					// With position 2 on, per-user rights come from a synchronous device query. A
					// failed query, or position 2 off, grants playback, hard playback and PTZ on
					// every channel.
					if (ablitys.length > 2) {
						if (ablitys[2] == 1) {
							ChannelAuthority channelAuthority = new ChannelAuthority();
							channelAuthority.setUserName(host.getUsername());
							// The query is keyed by the host's user name, so the rights returned
							// are that user's.
							int ret = BusinessController.getInstance()
									.sdkGetConfig(logonFd, 0, 50,
											channelAuthority);

							if (ret == 0) {
								int index = 0;
								for (Channel channel : channels) {
									// Channels past the end of the returned arrays keep whatever
									// rights they had before.
									if (channelAuthority.getRmtRealplayAuth().length <= index) { break; }
									if (host.isAdmin()) {
										channel.setRmtRealplayAuth(1);
										channel.setRmtHardplayAuth(1);
										channel.setRmtPtzcontrolAuth(1);
									} else {
										channel.setRmtRealplayAuth(channelAuthority.getRmtRealplayAuth()[index]);
										channel.setRmtHardplayAuth(channelAuthority.getRmtHardplayAuth()[index]);
										channel.setRmtPtzcontrolAuth(channelAuthority.getRmtPtzcontrolAuth()[index]);
									}
									index++;
								}
							} else {
								for (Channel channel : channels) {
									channel.setRmtRealplayAuth(1);
									channel.setRmtHardplayAuth(1);
									channel.setRmtPtzcontrolAuth(1);
								}
							}
						} else {
							for (Channel channel : channels) {
								channel.setRmtRealplayAuth(1);
								channel.setRmtHardplayAuth(1);
								channel.setRmtPtzcontrolAuth(1);
							}
						}
					}
					if (ablitys.length > 3) {
						if (ablitys[3] == 1) {
							for (Channel channel : channels) {
								channel.setRmtFrontTalkAuth(1);
							}
						} else {
							for (Channel channel : channels) {
								channel.setRmtFrontTalkAuth(0);
							}
						}
					}
					if (ablitys.length > 4) {
						if (ablitys[4] == 1) {
							for (Channel channel : channels) {
								channel.setPlaybackOneHoleAuth(1);
							}
						} else {
							for (Channel channel : channels) {
								channel.setPlaybackOneHoleAuth(0);
							}
						}
					}

					// Secret type is only 0 or 1 here; the password error event uses it to choose
					// between a plain password error and an ability re-query.
					if (ablitys.length > 5) {
						if (ablitys[5] == 1) {
							host.setSecretType(1);
						} else {
							host.setSecretType(0);
						}
					} else {
						host.setSecretType(0);
					}

					// Needs the logon entry to exist, because getAudioSampleRate looks it up by
					// fd.
					if (ablitys.length > 6) {
						if (ablitys[6] == 1) {
							getAudioSampleRate(logonFd, host);
						}
					}

					// Marks the host as using the new protocol and asks for its enable abilities
					// through the logon entry.
					if (ablitys.length > 7) {
						if (ablitys[7] == 1) {
							host.setNewWgProtocol(true);
							LogonStatus merge = getLogonStatusById(host.getStrId());
							getHostEnableAbility(merge, logonFd);
						}
					}

				} catch (Exception e) {
					// Any exception is logged and swallowed, so positions applied before it stay
					// applied and the timer below is still cancelled.
					L.d("LogonController>>>getChannelAuth>>>Timer>>>Catch" + e.getMessage());
				}

				// Ends this call's timer thread; each call creates its own timer.
				getChannelTimer.cancel();

			}
		}, 10);
	}

	/**
	 * Asks for the audio format in pages of 32 channels. On the first page, the number of pages is
	 * the channel count divided by 32, rounded up. Example: 40 channels give 32 plus a remainder
	 * of 8, so 2 pages, and the first request starts at 0 asking for 40 channels. MessageNotify
	 * stores each reply and calls back here until the current page count equals the total.
	 */
	private void getAudioSampleRate(int logonFd, Host host) {
		if (host == null) {
			L.e("host == null");
			return;
		}

		if (logonFd == -1) {
			L.e("logonFd == -1");
			return;
		}

		// The entry is found by fd, so logonFd must be the P2P or DDNS fd of a host in the map.
		LogonStatus merger = getLogonStatusEx(logonFd);

		// Any request still pending is stopped, and both counters are reset before a new request
		// is built.
		long getAudioSampleRatefd = merger.getGetAudioSampleRatefd();
		if (getAudioSampleRatefd != -1) {
			BusinessController.getInstance().stopTaskEx(getAudioSampleRatefd);
			merger.setGetAudioSampleRatefd(-1);
			merger.setGetAudioSampleRateCounts(0);
			merger.setGetAudioSampleRateCurCounts(0);

		}

		// Page totals are computed only when starting from page zero.
		if (merger.getGetAudioSampleRateCurCounts() == 0) {
			int count = host.getiChannelCount() / 32;
			int last = host.getiChannelCount() % 32;
			if (last > 0) {
				count++;
			}

			merger.setGetAudioSampleRateCounts(count);
		}

		// chnNum is the number of channels not yet covered by earlier pages.
		int chnNum = host.getChannels().size() - (merger.getGetAudioSampleRateCurCounts() * 32);
		int startIndex;
		if (merger.getGetAudioSampleRateCurCounts() * 32 > 0) {
			startIndex = merger.getGetAudioSampleRateCurCounts() * 32 - 1;
		} else {
			startIndex = 0;
		}
		AdecConfig s = new AdecConfig();
		s.setChnStart(startIndex);
		s.setChnNum(chnNum);

		// The fd is stored only after the task starts; on failure both counters go back to 0 so
		// the next call starts over.
		getAudioSampleRatefd =
				BusinessController.getInstance()
						.sdkGetConfigEx(logonFd, startIndex, 64, s, messageCallBack);
		if (getAudioSampleRatefd == -1) {
			L.e("getAudioSampleRatefd == -1");
			merger.setGetAudioSampleRateCounts(0);
			merger.setGetAudioSampleRateCurCounts(0);
			return;
		}
		if (BusinessController.getInstance().startTask(getAudioSampleRatefd) != 0) {
			L.e("BusinessController.getInstance().startTask(getAudioSampleRatefd) != 0");
			merger.setGetAudioSampleRateCounts(0);
			merger.setGetAudioSampleRateCurCounts(0);
			return;
		}
		// Storing the fd is what lets MessageNotify match the reply to this host.
		merger.setGetAudioSampleRatefd(getAudioSampleRatefd);
		merger.setGetAudioSampleRateCurCounts(merger.getGetAudioSampleRateCurCounts() + 1);

	}

	/**
	 * Reads P2P channel names 100 ms later on a new timer thread. One bulk query fills up to 32
	 * names indexed by channel number; channels numbered 32 and above are asked for one at a time.
	 * The channel list is refreshed by a type 3 broadcast with the host id.
	 */
	private void setP2PChannelName(final int logonFd, final Host host) {
		new Timer().schedule(new TimerTask() {
			@Override
			public void run() {
				if (host == null) {
					L.e("host == null");
					return;
				}
				host.getiChannelCount();
				List<Channel> chnlist = host.getChannels();
				if (chnlist == null || chnlist.size() == 0) {
					return;
				}

				// Output buffers for the bulk query; all 32 are allocated, since the device fills
				// them by channel number.
				int[] OutOnline = new int[1];
				int[] OutEnable = new int[1];
				ChannelCaption[] chnCap = new ChannelCaption[32];
				for (int i = 0; i < chnCap.length; i++) {
					chnCap[i] = new ChannelCaption();
				}

				// The bulk query starts at channel 0 and covers at most 32 channels.
				int ret = BusinessController.getInstance()
						.sdkGetChannelConfig(logonFd, 0, OutOnline, OutEnable, chnCap);
				if (ret == 0) {

					// Only the first 32 list positions are looked at here, and only channels
					// numbered below 32 are named. A missing name becomes Channel plus the number
					// counted from 1. The bytes are decoded with the platform default charset.
					for (int i = 0; i < chnlist.size() && i < 32; i++) {
						Channel chn = chnlist.get(i);
						if (chn.getiNum() < chnCap.length) {
							if (chnCap[chn.getiNum()] != null && chnCap[chn.getiNum()].getCaptionByte() != null) {
								chn.setStrCaption(new String(chnCap[chn.getiNum()].getCaptionByte()));
							} else {
								chn.setStrCaption("Channel" + (chn.getiNum() + 1));
							}
							BusinessController.getInstance().modifyChannelCaption(chn.getStrId(), chn.getStrCaption());
						}
					}

				}

				// Channels numbered 32 and above are asked for one by one, using the device's
				// 1-based numbering, and decoded as UTF-8.
				for (Channel chn : chnlist) {
					if (chn == null) {
						continue;
					}
					if (chn.getiNum() < 32) {
						continue;
					}
					ChannelCaption channelCaption = new ChannelCaption();
					ret = BusinessController.getInstance()
							.sdkGetConfig(logonFd, chn.getiNum() + 1, 9,
									channelCaption);
					if (channelCaption.getCaptionByte() != null && ret == 0) {
						try {
							chn.setStrCaption(new String(channelCaption.getCaptionByte(), "UTF-8"));
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						BusinessController.getInstance().modifyChannelCaption(chn.getStrId(), chn.getStrCaption());
					}
				}

				// Sent even when no name changed, so the UI reloads channel names for this host.
				LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(InitApplication.getInstance());
				Intent intent = new Intent("com.mobile.device.device");
				intent.putExtra("type", 3);
				intent.putExtra("hostID", host.getStrId());
				broadcastManager.sendBroadcast(intent);
			}
		}, 100);

	}

	/**
	 * Starts logons for one host without waiting for results. Active-mode hosts make one logon
	 * through the directory server and stop. Other hosts can start a DDNS logon and a P2P logon
	 * side by side. DDNSHasLogon and P2PHasLogon mark a started logon and stay set, so later
	 * passes skip that channel until the entry is removed or the flag is cleared.
	 */
	private void logonByP2PAndDDNS(Host host, int tcp_enable) {
		if (host == null) { return; }
		String hostId = host.getStrId();
		if (hostId == null || "".equals(hostId)) { return; }
		LogonStatus status = logonStatusMap.get(hostId);

		LogonHostInfo hostInfo = null;

		//主动模式
		if (host.getiSubConnType() == SubConnType.ACTIVE.getValue()) {
			// Skips hosts whose active-mode logon has already been started.
			if (status == null || !status.isDDNSHasLogon()) {
				hostInfo = new LogonHostInfo();
				DirectoryServerCfg activeModeParam =
						AppUtils.getActiveModeParam(InitApplication.getInstance());
				hostInfo.proxy_ip = activeModeParam.getDirectoryServerIp();
				hostInfo.port = activeModeParam.getDirectoryServerPort();
				hostInfo.account_name = activeModeParam.getDirectoryServerUsername();
				hostInfo.account_passwd = activeModeParam.getDirectoryServerPassword();

				hostInfo.nvs_ip = activeModeParam.getDirectoryServerIp();
				hostInfo.username = host.getUsername();
				hostInfo.password = host.getPassword();
				// Active mode uses type 6 and logs on by the QR code with an ID prefix, not by
				// host id.
				hostInfo.type = 6;

				// The returned fd is stored at once; success or failure arrives later in
				// MainNotifyFun events 3 or 4 with this fd as the handle.
				int fd = BusinessController.getInstance().sdkLogonHostByType(-1, "ID" + host.getStrQrcode(),
						ConnType.DDNS.getValue(), CONNECT_TYPE_P2P, hostInfo);
				if (fd != -1) {
					// 登录信息
					if (status == null) {
						status = new LogonStatus();
					}
					status.setLogonFdDDNS(fd);
					status.setDDNSDeviceLock(false);
					status.setDDNSPwdError(false);
					status.setHost(host);
					status.setDDNSHasLogon(true);
					logonStatusMap.put(hostId, status);
				}
			}
			return;
		}
		// DDNS登录
		if (host.getAddress() != null && !host.getAddress().equals("")) {
			// 是否已经登录
			if (status == null || !status.isDDNSHasLogon()) {
				host.setServerPassword("QQQQ");
				// DDNS logon uses type 1, the server account and the device account, with the same
				// port for the DNS server and the device.
				hostInfo = new LogonHostInfo();
				hostInfo.type = 1;
				hostInfo.account_name = host.getServerUsername();
				hostInfo.account_passwd = host.getServerPassword();
				hostInfo.dns_server_port = host.getiPort();
				hostInfo.port = host.getiPort();
				// A 22-digit address is resolved to an ip by getAddress.
				hostInfo.nvs_ip = getAddress(host);
				hostInfo.username = host.getUsername();
				hostInfo.password = host.getPassword();
				// A status is created only when the business layer returned an fd; a -1 leaves no
				// entry, so the next pass tries again.
				int fd = BusinessController.getInstance().sdkLogonHostByType(-1, host.getStrId(),
						ConnType.DDNS.getValue(), CONNECT_TYPE_P2P, hostInfo);
				if (fd != -1) {
					// 登录信息
					if (status == null) {
						status = new LogonStatus();
					}
					status.setLogonFdDDNS(fd);
					status.setDDNSDeviceLock(false);
					status.setDDNSPwdError(false);
					status.setHost(host);
					status.setDDNSHasLogon(true);
					logonStatusMap.put(hostId, status);
				}
			}
		}

		// P2P登录
		if (host.getStrProductId() != null && TextUtils.isDigitsOnly(host.getStrProductId())
				&& host.getStrProductId().length() == DEV_PRODUCT_ID_LENGTH) {

			// Without any logged-on SIP server there is nothing to reach the device through; any
			// DDNS logon above has already been started.
			if (logonServerDic == null || logonServerDic.size() == 0) {
				L.e("_logonServerDic == nil || _logonServerDic.count == 0");
				return;
			}

			// A host with no server id takes the first server in the map. HashMap values have no
			// defined order, so which server that is cannot be predicted.
			if (host.getServerId() == null || host.getServerId().equals("")) {
				List<SipInfo> array = new ArrayList<>();
				array.addAll(logonServerDic.values());
				if (array.size() > 0) {
					SipInfo info = array.get(0);
					host.setServerId(info.getStrServerId());
				}
			}

			// The server must be in the map with logon state 1, which setSipServerState sets on a
			// registration success.
			SipInfo sipInfo = logonServerDic.get(host.getServerId());
			//SIP服务连接失败
			if (sipInfo == null || sipInfo.getLogonState() != 1) {
				return;
			}
			// The pre-logon info query runs each time a P2P logon is started; its reply may move
			// the host to another SIP server.
			if (status == null || !status.isP2PHasLogon()) {
				//获取设备信息
				getP2PHostInfoBeforeLogin(host);

				// When the DDNS part ran, its info object is reused. Type, credentials and the
				// flags below are overwritten; its address and port fields stay set.
				if (hostInfo == null) {
					hostInfo = new LogonHostInfo();
				}
				// The sub connection type is passed as the logon type for P2P.
				hostInfo.type = host.getiSubConnType();
				hostInfo.username = host.getUsername();
				hostInfo.password = host.getPassword();
				if (DeviceAbilityUtils.whetherNeedMd5(InitApplication.getInstance().getApplicationContext(), host.getStrProductId())) {
					hostInfo.hasSecret = 1;
				} else {
					hostInfo.hasSecret = 0;
				}
				hostInfo.tcp_enable = tcp_enable;
				hostInfo.relay_enable = 0;
				String strProductId = host.getStrProductId();
				if (strProductId == null || "".equals(strProductId)) { return; }
				L.i("logonByP2P sdkLogonHostByType productId=" + strProductId);
				int ret = -1;
				// Smart type 1 logs on with connection type 0; all other devices use type 5. Both
				// go through the SIP server's fd.
				if (host.getSmartIpcType() == 1) {
					ret = BusinessController.getInstance().sdkLogonHostByType(sipInfo.getServerFd(), strProductId,
							0, CONNECT_TYPE_P2P, hostInfo);
				} else {
					ret = BusinessController.getInstance().sdkLogonHostByType(sipInfo.getServerFd(), strProductId,
							5, 0, hostInfo);
				}
				if (ret != -1) {
					if (status == null) {
						status = new LogonStatus();
					}
					status.setLogonFdP2P(ret);
					status.setPwdError(false);
					status.setP2PDeviceLock(false);
					status.setHost(host);
					status.setP2PHasLogon(true);
					// Only the P2P fd is stored; MainNotifyFun decides later which fd becomes the
					// host's working fd. A logon already under way that has not fetched host info
					// asks for it again instead.
					logonStatusMap.put(hostId, status);
				}
			} else if (status.isLogonP2P() && !status.isGetHostInfoSucess()) {
				// 已登录但未获取到设备信息
				getP2PHostInfo(host, status.getLogonFd());
			}

		}

	}

	/**
	 * Logs a host on over P2P only. The fd is stored as the general logonFd, and an entry is
	 * created only when none exists. When the host has no server id, the first server in the map
	 * is assigned and the pre-logon query started.
	 */
	private void logonByP2P(Host host, int tcp_enable) {
		if (host == null) { return; }
		if (logonServerDic == null || logonServerDic.size() == 0) {
			L.e("_logonServerDic == nil || _logonServerDic.count == 0");
			return;
		}

		if (host.getServerId() == null || host.getServerId().equals("")) {
			List<SipInfo> array = new ArrayList<>();
			array.addAll(logonServerDic.values());
			if (array.size() > 0) {
				SipInfo info = array.get(0);
				host.setServerId(info.getStrServerId());
			}
			// Starts the info query whose reply may change the server id just assigned.
			getP2PHostInfoBeforeLogin(host);
		}

		SipInfo sipInfo = logonServerDic.get(host.getServerId());
		if (sipInfo == null || sipInfo.getLogonState() != 1) {
			return;
		}
		LogonHostInfo hostInfo = new LogonHostInfo();
		hostInfo.type = host.getiSubConnType();
		hostInfo.username = host.getUsername();
		hostInfo.password = host.getPassword();
		String hostId = host.getStrId();
		if (hostId == null || "".equals(hostId)) { return; }
		if (DeviceAbilityUtils.whetherNeedMd5(InitApplication.getInstance().getApplicationContext(), host.getStrProductId())) {
			hostInfo.hasSecret = 1;
		} else {
			hostInfo.hasSecret = 0;
		}
		hostInfo.relay_enable = 0;
		hostInfo.tcp_enable = tcp_enable;
		// sdk_login_host
		String strProductId = host.getStrProductId();
		if (strProductId == null || "".equals(strProductId)) { return; }
		// An existing entry means a logon was started before; only the missing host info is
		// requested again.
		LogonStatus status = logonStatusMap.get(hostId);
		if (status == null) {
			L.i("logonByP2P sdkLogonHostByType productId=" + strProductId);
			int result = -1;
			if (host.getSmartIpcType() == 1) {
				result = BusinessController.getInstance().sdkLogonHostByType(sipInfo.getServerFd(), strProductId,
						0, 0, hostInfo);
			} else {
				result = BusinessController.getInstance().sdkLogonHostByType(sipInfo.getServerFd(), strProductId,
						5, 0, hostInfo);
			}
			if (result != -1) {
				// 登录信息
				status = new LogonStatus();
				// Here the fd goes into the general logonFd field rather than the P2P one.
				status.setLogonFd(result);
				status.setPwdError(false);
				status.setP2PDeviceLock(false);
				status.setHost(host);
				logonStatusMap.put(hostId, status);
			}
		} else if (status.isLogon() && !status.isGetHostInfoSucess()) {
			// 已登录但未获取到设备信息
			getP2PHostInfo(host, status.getLogonFd());
		}
		if (status != null) {
			L.d("p2p LogonStstus hostId=" + hostId + " isLogon=" + status.isLogon()
					+ " logonFd=" + status.getLogonFd() + " chSize=" + host.getChannels().size());
		} else {
			L.d("p2p LogonStstus hostId=" + hostId + ", logon failed");
		}
	}

	/**
	 * Clears the success flag and schedules a single registration 200 ms later, cancelling any
	 * registration still pending. The outcome arrives as event 0, 1 or 2 in MainNotifyFun.
	 */
	public void sipRegiste() {
		isSipSuccess = false;
		if (sipRegisteTimer != null) {
			sipRegisteTimer.cancel();
			sipRegisteTimer = null;
		}
		sipRegisteTimer = new Timer();
		sipRegisteTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				int ret;
				ret = BusinessController.getInstance().userRegisteEx();
				L.d("sipRegiste ret : " + ret);
			}
		}, 200);
	}

	/**
	 * Returns the stored address, except that a 22-digit address with no dot is taken as a device
	 * id and resolved to an ip by the business layer. A dotted address or host name passes through
	 * unchanged.
	 */
	private String getAddress(Host _host) {
		String nvs_ip = _host.getAddress();
		// Digits alone are not enough; the length test below also applies.
		if (TextUtils.isDigitsOnly(nvs_ip) && !nvs_ip.contains(".")) {
			if (DEV_PRODUCT_ID_LENGTH == nvs_ip.length()) {
				nvs_ip = BusinessController.getInstance().getIpByHostId(nvs_ip);
			}
		}
		return nvs_ip;
	}

	/**
	 * Reads the host's TCP flag through its logon entry; a host without an entry gives -1.
	 */
	public int getWhetherUseTcpByHostId(String hostId) {
		if (hostId == null) {
			L.e("hostId == null");
			return -1;
		}
		if (logonStatusMap == null) {
			L.e("logonStatusMap == null");
			return -1;
		}
		LogonStatus status = logonStatusMap.get(hostId);
		if (status == null) {
			L.e("logonStatus == null");
			return -1;
		}
		int result = status.getHost().getIsUseTcp();

		return result;
	}

	/**
	 * DDNS-only logon using the host's sub type as logon type. The fd is stored as the general
	 * logonFd, and only when no entry exists.
	 */
	private void logonByDDNS(Host host) {
		if (host == null) { return; }
		if (host.getAddress() != null && !host.getAddress().equals("")) {
			LogonHostInfo hostInfo = new LogonHostInfo();
			hostInfo.type = host.getiSubConnType();
			hostInfo.account_name = host.getServerUsername();
			hostInfo.account_passwd = host.getServerPassword();
			hostInfo.dns_server_port = host.getiPort();
			hostInfo.port = host.getiPort();
			hostInfo.nvs_ip = getAddress(host);
			hostInfo.username = host.getUsername();
			hostInfo.password = host.getPassword();
			String hostId = host.getStrId();
			if (hostId == null || "".equals(hostId)) { return; }
			LogonStatus status = logonStatusMap.get(hostId);
			if (status == null) {
				int result =
						BusinessController.getInstance().sdkLogonHostByType(-1, host.getStrId(), ConnType.DDNS.getValue(),
								CONNECT_TYPE_P2P, hostInfo);
				if (result != -1) {
					// 登录信息
					status = new LogonStatus();
					status.setLogonFd(result);
					status.setDDNSDeviceLock(false);
					status.setPwdError(false);
					status.setHost(host);
					logonStatusMap.put(hostId, status);
				}
			}
		}
	}

	/**
	 * Finds the entry owning an fd by scanning the P2P and DDNS fds of every entry; the general
	 * logonFd is not compared.
	 */
	private LogonStatus getLogonStatusEx(int logonFd) {
		// Returning early for -1 matters: every entry with an unused channel holds -1 and would
		// otherwise match.
		if (logonFd == -1) {
			L.e("logonFd == -1");
			return null;
		}
		for (String hostId : logonStatusMap.keySet()) {
			LogonStatus status = logonStatusMap.get(hostId);
			if (logonFd == status.getLogonFdP2P() || logonFd == status.getLogonFdDDNS()) {
				return status;
			}
		}
		return null;
	}

	/** 登出设备 */
	public void logoffHost(String hostId) {
		// Full logoff of one host: stops its video, closes each open channel, and drops the entry
		// once neither channel is flagged up. Dropping the entry lets the next logon pass start
		// over.
		if (hostId == null || "".equals(hostId)) {
			L.e("hostId == null");
			return;
		}

		if (logonStatusMap == null || logonStatusMap.size() == 0) {
			return;
		}
		LogonStatus status = logonStatusMap.get(hostId);
		if (status == null) {
			return;
		}
		Host host = status.getHost();
		// The host from the entry is sent to the UI handler so that its playback stops.
		Message msg = new Message();
		msg.what = STOP_VIDEO_PLAY;
		msg.obj = host;
		if (handler != null)
			handler.sendMessage(msg);

		// A channel is closed only if it has an fd; both channels are handled independently.
		if (status.getLogonFdP2P() != -1) {
			BusinessController.getInstance().sdkLogoffHost(status.getLogonFdP2P());
			status.setLogonP2P(false);
			status.setLogonFdP2P(-1);
		}
		if (status.getLogonFdDDNS() != -1) {
			BusinessController.getInstance().sdkLogoffHost(status.getLogonFdDDNS());
			status.setLogonDDNS(false);
			status.setLogonFdDDNS(-1);
		}
		// The host is marked offline only when both channels are down.
		if (!status.isLogonDDNS() && !status.isLogonP2P()) {
			status.setLogon(false);
			status.setLogonFd(-1);
			status.getHost().setIsOnline(0);

			// The HasLogon flags go with the entry, so the polling loop will start new logons.
			logonStatusMap.remove(hostId);
		}
	}

	/**
	 * Like logoffHost but sends no stop-video message and leaves the host's online state alone. It
	 * is used just before a re-logon with a changed TCP setting.
	 */
	public void logoffHostByNetError(String hostId) {
		if (hostId == null || "".equals(hostId)) {
			L.e("hostId == null");
			return;
		}

		if (logonStatusMap == null || logonStatusMap.size() == 0) {
			return;
		}
		LogonStatus status = logonStatusMap.get(hostId);
		if (status == null) {
			return;
		}
		if (status.getLogonFdP2P() != -1) {
			BusinessController.getInstance().sdkLogoffHost(status.getLogonFdP2P());
			status.setLogonP2P(false);
			status.setLogonFdP2P(-1);
		}
		if (status.getLogonFdDDNS() != -1) {
			BusinessController.getInstance().sdkLogoffHost(status.getLogonFdDDNS());
			status.setLogonDDNS(false);
			status.setLogonFdDDNS(-1);
		}
		if (!status.isLogonDDNS() && !status.isLogonP2P()) {
			status.setLogon(false);
			status.setLogonFd(-1);

			logonStatusMap.remove(hostId);
		}

	}

	/** 收到登录失败情况下，或者需要重新登录 */

	private void logoffHostByHostId(int hostType, String hostId) {
		// Closes only the channel named by hostType and keeps the entry, so the other channel
		// stays up. The entry's HasLogon flag for that channel stays set, so the polling loop does
		// not retry it on its own.
		if (hostId == null || "".equals(hostId)) {
			L.e("hostId == null");
			return;
		}

		if (logonStatusMap == null || logonStatusMap.size() == 0) {
			return;
		}
		LogonStatus status = logonStatusMap.get(hostId);
		if (status == null) {
			return;
		}

		Host host = status.getHost();
		Message msg = new Message();
		msg.what = STOP_VIDEO_PLAY;
		msg.obj = host;
		if (handler != null)
			handler.sendMessage(msg);

		// A P2P type closes only the P2P channel and a DDNS type only the DDNS channel; any other
		// type closes nothing.
		if (status.getLogonFdP2P() != -1 && hostType == ConnType.P2P.getValue()) {
			BusinessController.getInstance().sdkLogoffHost(status.getLogonFdP2P());
			status.setLogonP2P(false);
			status.setLogonFdP2P(-1);
		} else if (status.getLogonFdDDNS() != -1 && hostType == ConnType.DDNS.getValue()) {
			BusinessController.getInstance().sdkLogoffHost(status.getLogonFdDDNS());
			status.setLogonDDNS(false);
			status.setLogonFdDDNS(-1);
		}
		// The working fd is cleared once neither channel is up.
		if (!status.isLogonDDNS() && !status.isLogonP2P()) {
			status.setLogon(false);
			status.setLogonFd(-1);
		}
		// After a P2P password error while DDNS is still up, clearing P2PHasLogon lets the next
		// pass try P2P again.
		if (hostType == ConnType.P2P.getValue()) {
			if (status.isLogonDDNS()) {
				if (status.isPwdError()) {
					status.setP2PHasLogon(false);
				}
			}
		}
	}

	/**
	 * Restarts the host info query for a logged-on host, stopping any query still pending. The
	 * reply goes through saveHostInfo, which sets up channels and rights.
	 */
	private void getP2PHostInfo(Host host, int logonFd) {
		LogonStatus status = getLogonStatusEx(logonFd);
		if (status == null) {
			L.e("logonStatus == null");
			return;
		}
		// Only one info query per entry is kept; the previous one is stopped first.
		long getHostinfofd = status.getGetHostInfoFd();
		if (getHostinfofd != -1) {
			BusinessController.getInstance().stopTaskEx(getHostinfofd);
		}

		getHostinfofd = BusinessController.getInstance().getHostinfo(host.getStrProductId(), messageCallBack);

		if (getHostinfofd == -1) {
			return;
		}

		if (BusinessController.getInstance().startTask(getHostinfofd) != 0) {
			return;
		}
		status.setGetHostInfoFd(getHostinfofd);
	}

	/**
	 * Info query that needs no entry: the host is tracked by task fd in hostInfoFdDic, and the
	 * reply may set its SIP server id.
	 */
	private void getP2PHostInfoBeforeLogin(Host host) {
		long getHostInfofdBeforeLogin;
		getHostInfofdBeforeLogin = BusinessController.getInstance().getHostinfo(host.getStrProductId(), messageCallBack);
		if (getHostInfofdBeforeLogin == -1) {
			return;
		}
		if (BusinessController.getInstance().startTask(getHostInfofdBeforeLogin) != 0) {
			return;
		}
		// Stored only after the task started, so failed starts leave no entry.
		hostInfoFdDic.put(getHostInfofdBeforeLogin, host);
	}

	/**
	 * Re-reads the ability string after a password error, using the ability fd slot. The reply
	 * decides whether the device uses the secret password form (ability position 5).
	 */
	private void getP2PHostInfoAfterPwdError(LogonStatus status, Host host) {
		if (host == null) {
			L.e("host == null");
			return;
		}
		if (status == null) {
			L.e("logonStatus == null");
			return;
		}
		// Any earlier ability query still pending is stopped first.
		long getHostinfofd = status.getGetHostAbilityFd();
		if (getHostinfofd != -1) {
			BusinessController.getInstance().stopTask(getHostinfofd);
		}

		getHostinfofd = BusinessController.getInstance().getHostinfo(host.getStrProductId(), messageCallBack);
		if (getHostinfofd == -1) {
			return;
		}

		if (BusinessController.getInstance().startTask(getHostinfofd) != 0) {
			return;
		}
		status.setGetHostAbilityFd(getHostinfofd);
	}

	/** 保存设备信息 */
	private LogonStatus saveHostInfo(JSONObject content, long getHostInfofd) {

		// Fills the host from a P2P info reply. It finds the entry whose info fd matches and
		// copies the device fields, then, for owned hosts, rebuilds channels when the count
		// changed, and applies rights. The entry is returned for the version check that follows.
		if (content == null) {
			return null;
		}

		Host host = null;
		LogonStatus status = null;

		// Stops at the first entry with a matching info fd.
		for (String key : logonStatusMap.keySet()) {
			status = logonStatusMap.get(key);
			if (status == null) {
				return null;
			}
			if (getHostInfofd == status.getGetHostInfoFd()) {
				host = status.getHost();
				break;
			}
		}

		if (host == null) {
			return null;
		}
		try {

			// getInt and getString throw when a key is missing. Control then jumps to the catch
			// and skips everything after, including the save and the channel set-up, but the entry
			// is still returned.
			host.setiDevTypeId(content.getInt("devTypeId"));
			host.setStrKernelVersion(content.getString("kernelVersion"));
			host.setWgVersion(content.getString("wgVersion"));
			host.setiAlarmInCount(content.getInt("alarmInCount"));
			host.setStrAblity(content.getString("ability"));
			host.setDevPMValue(content.getInt("devPMValue"));

			host.setStrIeVersion(content.getString("ieVersion"));
			host.setIeType(content.getInt("ieType"));
			host.setStrUIVersion(content.getString("uiVersion"));
			host.setUiType(content.getInt("uiType"));
			host.setWgType(content.getInt("wgType"));
			// optString gives an empty string for a missing key, so an absent sipServerId leaves
			// the server id unchanged.
			String serverSipId = content.optString("sipServerId");
			if (!"".equals(serverSipId)) {
				if (host.getServerId() != null && "".equals(host.getServerId()) && !serverSipId.equals(host.getServerId())) {
					host.setServerId(serverSipId);
					logoffHost(host.getStrId());
					setThreadLoopType(2);
				}
				host.setServerId(serverSipId);
			}

			// Saves the updated fields to the business layer; a failure is only logged.
			int result = BusinessController.getInstance().modifyLocalP2PHostEx(host);
			if (result != 0) {
				L.e("modifyLocalP2PHost === failed");
			}
			// 保存通道数
			if (!host.isShare()) {
				// Shared hosts keep the channel list from the share query; only owned hosts take
				// the device's channel count.
				int channelCount = content.getInt("channelCount");
				// Same count: channels are kept as they are and only rights are applied again.
				if (host.getChannels().size() == channelCount) {
					getChannelAuth(host, status.getLogonFdP2P());
					return status;
				}

				host.setiChannelCount(channelCount);

				// P2P channel ids use the product id, not the host id. Example: count 4 gives ids
				// P0 to P3, captions Channel1 to Channel4 and numbers 0 to 3.
				Channel[] chArr = new Channel[host.getiChannelCount()];
				List<Channel> list = new ArrayList<>();
				for (int i = 0; i < host.getiChannelCount(); i++) {
					Channel channel = new Channel();
					channel.setStrId(host.getStrProductId() + i);
					channel.setStrCaption("Channel" + (i + 1));
					channel.setiNum(i);
					channel.setIndex(i);
					list.add(channel);
					chArr[i] = channel;
				}
				// A count of 0 returns null, so no rights are applied and getNewVersion does
				// nothing.
				if (list.size() == 0) {
					return null;
				} else {
					if (BusinessController.getInstance().addChannels(host.getStrId(), chArr) == 0) {
						host.setChannels(list);
					}
				}

			}

			// Rights always use the P2P fd here, since this reply belongs to a P2P logon.
			getChannelAuth(host, status.getLogonFdP2P());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		return status;
	}

	/**
	 * Asks the device for enable flags of ability ids 1, 10, 11 and 19 on channel 0. The reply in
	 * MessageNotify sets the record, channel alarm type, one-hole and intelligent alarm flags
	 * through setDevEnable.
	 */
	private void getHostEnableAbility(LogonStatus status, int logonFd) {
		if (status == null) {
			L.e("getHostRecordAbility ---- logonStatus == null");
			return;
		}
		if (logonFd < 0)
			return;

		DeviceAbility deviceAbility = new DeviceAbility();
		deviceAbility.setChnNum(0);
		// The ids in this list decide which cases of setDevEnable the reply reaches.
		int[] idList = new int[]{1, 10, 11, 19};
		deviceAbility.setCount(idList.length);
		deviceAbility.setId_list(idList);
		if (status.getGetDevAbilityEnableFd() != -1) {
			BusinessController.getInstance().stopTaskEx(status.getGetDevAbilityEnableFd());
			status.setGetDevAbilityEnableFd(-1);
		}

		long getDevAbilityEnableFd =
				BusinessController.getInstance().sdkGetConfigEx(logonFd, 0, 68,
						deviceAbility, messageCallBack);


		// On failure the slot holds -1, so no reply can match it.
		if (getDevAbilityEnableFd == -1) {
			status.setGetDevAbilityEnableFd(getDevAbilityEnableFd);
			return;
		}

		if (BusinessController.getInstance().startTask(getDevAbilityEnableFd) != 0) {
			status.setGetDevAbilityEnableFd(-1);
			return;
		}

		status.setGetDevAbilityEnableFd(getDevAbilityEnableFd);
	}

	/**
	 * Synchronous query; the alarm input count is replaced only when the device answers with ret
	 * 0.
	 */
	private void getDDNSPortAlarmNum(int logonFd, Host host) {
		DDNSPortNum portNum = new DDNSPortNum();

		int ret = BusinessController.getInstance().sdkGetConfig(logonFd, 0, 49,
				portNum);

		if (ret != 0) {
			return;
		}

		host.setiAlarmInCount(portNum.getPortNum());
	}

	@Override
	public void MainNotifyFun(int handle, int msg, String reserve, int res, Object object) {
		// Dispatches SDK events. For logon events, handle is a P2P or DDNS logon fd; for SIP
		// events, it is a server fd. reserve carries extra text: JSON on a DDNS success, a status
		// code on a failure.
		switch (msg) {
		// Logon success: marks the channel up and picks the working fd.
		case 3: {
			L.i("EVENT_LOGIN_SUCCESS");
			LogonStatus returnLogonStatus = getLogonStatusEx(handle);
			if (returnLogonStatus == null) {
				L.e("logonStatus == null");
				return;
			}
			Host returnHost = returnLogonStatus.getHost();
			if (returnHost == null) {
				L.e("host == null");
				return;
			}
			// With both channels up, DDNS becomes the working fd and current type, in either
			// order. Example: P2P succeeds first, so logonFd is the P2P fd and the type is P2P;
			// when DDNS succeeds later, both switch to DDNS.
			if (returnLogonStatus.getLogonFdP2P() == handle) {
				returnLogonStatus.setLogonP2P(true);
				if (returnLogonStatus.isLogonDDNS()) {
					returnHost.setiCurConntype(ConnType.DDNS.getValue());
					returnLogonStatus.setLogonFd(returnLogonStatus.getLogonFdDDNS());
				} else {
					returnHost.setiCurConntype(ConnType.P2P.getValue());
					// 正常登录回复
					returnLogonStatus.setLogonFd(handle);
				}
			} else if (returnLogonStatus.getLogonFdDDNS() == handle) {
				returnLogonStatus.setLogonDDNS(true);

				if (returnLogonStatus.isLogonP2P()) {
					returnHost.setiCurConntype(ConnType.DDNS.getValue());
					returnLogonStatus.setLogonFd(returnLogonStatus.getLogonFdDDNS());
				} else {
					returnHost.setiCurConntype(ConnType.DDNS.getValue());
					// 正常登录回复
					returnLogonStatus.setLogonFd(handle);
				}
			}

			checkIsAllNewVersion();
			// A user named admin, ignoring case, is taken as administrator at once. Other users
			// are checked against the device's user list without waiting for the result.
			if (returnHost.getStrUsername().toLowerCase().equals("admin")) {
				returnHost.setAdmin(true);
			} else {
				checkLogonUserAuth(returnLogonStatus);
			}
			// DDNS success: builds channels if the host has none, then reads the alarm input
			// count, channel names and device type. Rights use a fixed all-on ability string,
			// since no ability string comes from the device here.
			if (handle == returnLogonStatus.getLogonFdDDNS()) {
				int logonFd = returnLogonStatus.getLogonFd();
				if (returnHost.getChannels() == null || returnHost.getChannels().size() == 0) {
					if (logonFd != -1) {
						// 获取通道列表
						getDDNSChannels(logonFd, returnHost);
					}
				}
				getDDNSPortAlarmNum(handle, returnHost);
				setDDNSChannelName(logonFd, returnHost);
				// Fixed ability string: positions 0 to 3 on.
				returnHost.setStrAblity("1:1:1:1");
				getChannelAuth(returnHost, logonFd);
				getDDNSType(returnHost, reserve);
			} else if (handle == returnLogonStatus.getLogonFdP2P()) {
				// P2P success: rights are applied now only if channels already exist; the info
				// query below may rebuild channels and applies rights again.
				if (returnHost.getChannels().size() > 0) {
					getChannelAuth(returnHost, handle);
				}
				// 获取P2P设备信息
				getP2PHostInfo(returnHost, handle);

			}
			// Marked logged on only after the follow-up queries were started.
			returnLogonStatus.setLogon(true);
			if (returnHost.isConnectionChange()) {
				returnHost.setConnectionChange(false);
			}
			if (returnHost.isFirstTcpLogonSuccess()) {
				returnHost.setFirstTcpLogonSuccess(false);
			}
			if (returnHost.getiCurConntype() == ConnType.P2P.getValue()) {
				// 清空DDNS地址
				if (returnHost.isConnectionChange()) {
					returnHost.setAddress("");
				}
			}

			Message msgs = new Message();
			// Tells the UI this host is online.
			msgs.what = 100;
			msgs.obj = returnHost;
			if (handler != null)
				handler.sendMessage(msgs);

			// isOnline 1 means online. Failure events below set 2, or 3 for two particular failure
			// codes.
			returnLogonStatus.getHost().setIsOnline(1);

			returnLogonStatus.setDDNSPwdError(false);
			returnLogonStatus.setPwdError(false);
			returnLogonStatus.setP2PDeviceLock(false);
			returnLogonStatus.setDDNSDeviceLock(false);

			// Passes true so that LAN search stops once no smart camera is offline.
			checkWhetherCloseFindServer(returnLogonStatus.getHost(), true);

			break;
		}
		// SIP registration success for the server with fd handle.
		case 0: {
			L.i("EVENT_SIP_REG_SUCCESS");
			if (!isSipSuccess) {
				// The first success after a failure forces the next state-4 tick to recheck all
				// hosts at once, and blocks findServerNotify from starting a LAN search.
				loopCount = THREAD_LOOP_CHECK_MAX_COUNT;
				isCancleFindServer = true;
			}
			setSipServerState(true, handle);
			isSipSuccess = true;
			// Push setup runs only while no push token is known.
			if (AppMacro.tokenId == null || "".equals(AppMacro.tokenId)) {
				InitApplication.getInstance().initHMSAndXianmiPush();
			}

			// A re-logon requested by event 64 waits for SIP registration and runs now.
			if (isNeedRelogonDevice) {
				setThreadLoopType(2);
				isNeedRelogonDevice = false;
			}

			break;
		}
		// SIP registration failed: the server's entries get logon state -1, so no new P2P logon
		// goes through them.
		case 1:
		case 2: {
			L.i("EVENT_SIP_REG_FAILED");
			// The block on findServerNotify is lifted only when moving from success to failure.
			if (isSipSuccess) {
				isCancleFindServer = false;
			}
			setSipServerState(false, handle);
			isSipSuccess = false;
			break;
		}
		// Logon failure on handle.
		case 4: {
			L.i("SDKMacro.EVENT_LOGIN_FAILED");

			LogonStatus logonStatus = this.getLogonStatusEx(handle);
			if (logonStatus != null) {
				// Only P2P-configured hosts clear a channel flag here. For DDNS-configured hosts,
				// the failure-reason reply below clears the DDNS flag.
				if (logonStatus.getHost().getiConnType() == ConnType.P2P.getValue()) {
					if (handle == logonStatus.getLogonFdDDNS()) {
						logonStatus.setLogonDDNS(false);
					} else if (handle == logonStatus.getLogonFdP2P()) {
						logonStatus.setLogonP2P(false);
					}
				}

				// The host is marked offline and its video stopped only when neither channel is
				// up.
				if (!logonStatus.isLogonP2P() && !logonStatus.isLogonDDNS()) {
					logonStatus.setLogon(false);
					// reserve codes 486 and 406 give state 3; any other code, or none, gives 2.
					if (reserve != null && !"".equals(reserve)) {
						if (("486").equals(reserve) || "406".equals(reserve)) {
							logonStatus.getHost().setIsOnline(3);
						} else {
							logonStatus.getHost().setIsOnline(2);
						}
					} else {
						logonStatus.getHost().setIsOnline(2);
					}

					Message msgs = new Message();
					msgs.what = STOP_VIDEO_PLAY;
					msgs.obj = logonStatus.getHost();
					if (handler != null)
						handler.sendMessage(msgs);

				}

				// For DDNS logons, the device is asked why the logon failed. The reply in
				// MessageNotify may post a password error or lock to logonHandler. The stored DDNS
				// fd is used, not handle.
				if (logonStatus.getHost().getiConnType() == ConnType.DDNS.getValue()
						|| logonStatus.getLogonFdDDNS() == handle) {
					if (logonStatus.getHost() == null) {
						return;
					}
					int logonFd = logonStatus.getLogonFdDDNS();
					if (logonFd == -1) {
						return;
					}
					if (logonStatus.getGetLoginFailedReasonfd() != -1) {
						BusinessController.getInstance().stopTask(logonStatus.getGetLoginFailedReasonfd());
						logonStatus.setGetLoginFailedReasonfd(-1);
					}

					DDNSEnable ddnsEnable = new DDNSEnable();

					// The reason query uses the DDNSEnable structure; its reply arrives in
					// MessageNotify under GetLoginFailedReasonfd.
					long getLoginFailedReasonfd = BusinessController.getInstance().sdkGetConfigEx(logonFd, 0,
							59, ddnsEnable, messageCallBack);

					logonStatus.setGetLoginFailedReasonfd(getLoginFailedReasonfd);
					if (getLoginFailedReasonfd == -1) {
						logonStatus.setLogonDDNS(false);
						L.e("getLoginFailedReasonfd == -1");
						return;
					}

					if (BusinessController.getInstance().startTask(getLoginFailedReasonfd) != 0) {
						logonStatus.setLogonDDNS(false);
						return;
					}
				}

				// Passes false, so the LAN search starts for an offline smart camera when on
				// Wi-Fi.
				checkWhetherCloseFindServer(logonStatus.getHost(), false);
			}
			break;
		}
		// Disconnect: clears the flag of whichever channel handle belongs to.
		case 5: {
			L.i("EVENT_LOGIN_DISCONNECT");
			LogonStatus logonStatusDisConnect = this.getLogonStatusEx(handle);
			if (logonStatusDisConnect != null) {

				// Only the channel the handle belongs to is marked down; the other stays up.
				if (handle == logonStatusDisConnect.getLogonFdP2P()) {
					logonStatusDisConnect.setLogonP2P(false);
				} else if (handle == logonStatusDisConnect.getLogonFdDDNS()) {
					logonStatusDisConnect.setLogonDDNS(false);
				}
				// Only when both channels are down is the host marked offline, its video stopped
				// and the device list told to stop playback.
				if (!logonStatusDisConnect.isLogonP2P() && !logonStatusDisConnect.isLogonDDNS()) {
					logonStatusDisConnect.getHost().setIsOnline(2);
					logonStatusDisConnect.setLogon(false);

					Message msgs = new Message();
					msgs.what = STOP_VIDEO_PLAY;
					msgs.obj = logonStatusDisConnect.getHost();
					if (handler != null)
						handler.sendMessage(msgs);

					LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(InitApplication.getInstance());
					Intent intent = new Intent("com.mobile.device.device");
					Bundle bundle = new Bundle();
					bundle.putInt("stop_video", STOP_VIDEO_PLAY);
					intent.putExtras(bundle);
					broadcastManager.sendBroadcast(intent);

				}
				checkWhetherCloseFindServer(logonStatusDisConnect.getHost(), false);
			}
			// Runs even when no entry matched, so the version badge always follows who is online.
			checkIsAllNewVersion();
			break;
		}
		// Re-logon is deferred until the next SIP registration success.
		case 64:
			// 需要重新登录设备
			isNeedRelogonDevice = true;
			break;
		// SIP initialised: loads the server list if empty and logs into every server.
		case 65: {
			// SIP初始化成功
			sipInitSuccess = true;
			if (sipArray == null || sipArray.size() == 0) {
				sipArray = BusinessController.getInstance().getSipListCfg();
			}
			logonAllSipServer();
			break;
		}
		// Full restart: P2P hosts are logged off first, then all SIP servers are logged off and on
		// again, and state 2 logs devices on.
		case 66:
			// 重新登录SIP服务和P2P设备
			getInstance().logoffP2PDevice();
			getInstance().logoffAllSipServer();
			getInstance().logonAllSipServer();
			setThreadLoopType(2);
			break;
		// Device locked on P2P. The P2P flag is cleared here; the P2P channel is logged off on
		// logonHandler's thread, while DDNS stays as it is.
		case 48: {
			// 设备锁定
			LogonStatus updateP2PLockStatus = this.getLogonStatusEx(handle);
			if (updateP2PLockStatus != null) {
				updateP2PLockStatus.setP2PDeviceLock(true);
				updateP2PLockStatus.setLogonP2P(false);
				Message msgs = new Message();
				msgs.what = RE_UPDATE_DEVICE_LOCK;
				msgs.obj = updateP2PLockStatus.getHost().getStrId();
				msgs.arg1 = ConnType.P2P.getValue();
				logonHandler.sendMessage(msgs);
			}
			break;
		}
		// Password error on P2P.
		case 47: {
			// 设备密码错误
			LogonStatus updateP2PPwdErrorStatus = this.getLogonStatusEx(handle);
			if (updateP2PPwdErrorStatus != null) {
				Host host = updateP2PPwdErrorStatus.getHost();
				if (host == null) {
					L.e("host == null");
					return;
				}
				// With a known secret type, the logon is marked as a password error. Any other
				// value re-reads abilities to learn the secret type. Either way, the P2P channel
				// is logged off on logonHandler.
				if (host.getSecretType() == 0 || host.getSecretType() == 1) {
					updateP2PPwdErrorStatus.setPwdError(true);
					updateP2PPwdErrorStatus.setLogonP2P(false);
				} else {
					getP2PHostInfoAfterPwdError(updateP2PPwdErrorStatus, host);
				}
				Message msgs = new Message();
				msgs.what = RE_UPDATE_DEVICE_PWD_ERROR;
				msgs.obj = updateP2PPwdErrorStatus.getHost().getStrId();
				msgs.arg1 = ConnType.P2P.getValue();
				logonHandler.sendMessage(msgs);
			}
			break;
		}
		// Repeated connection error on P2P: may switch the host from UDP to TCP, then logs it off
		// and on again.
		case 52: {
			// 连接异常，多次失败后改用TCP重新登录
			LogonStatus updateLogonP2PHostStatus = this.getLogonStatusEx(handle);
			if (updateLogonP2PHostStatus != null) {
				Host returnUdateHost = updateLogonP2PHostStatus.getHost();
				// Hosts already on TCP are left alone.
				if (returnUdateHost != null && returnUdateHost.getIsUseTcp() != 1) {
					int[] iAbilitys = DeviceAbilityUtils.getAbility(returnUdateHost.getStrAblity());
					// Only devices whose ability position 8 is 1 may switch to TCP; others are
					// pinned to UDP.
					if (iAbilitys.length >= 9 && iAbilitys[8] == 1 && returnUdateHost.getIsUseTcp() != 1) {
						int count = returnUdateHost.getTryUdpTimes();
						returnUdateHost.setTryUdpTimes(++count);
						// The third error in a row switches to TCP. Example: errors one and two
						// re-logon over UDP with counts 1 and 2; error three sets TCP and resets
						// the count.
						if (returnUdateHost.getTryUdpTimes() >= 3) {
							returnUdateHost.setIsUseTcp(1);
							returnUdateHost.setTryUdpTimes(0);
							returnUdateHost.setFirstTcpLogonSuccess(true);
						}
					} else {
						// Devices without the TCP ability stay on UDP.
						returnUdateHost.setIsUseTcp(0);
					}
					Message msgs = new Message();
					// Posting to logonHandler moves the logoff and re-logon off the callback
					// thread.
					msgs.what = NET_TYPE_ERROR;
					msgs.obj = returnUdateHost;
					logonHandler.sendMessage(msgs);
				}
			}
			break;
		}
		default:
			break;
		}
	}

	/** 登录处理消息类型 */
	private final static int NET_TYPE_ERROR = 52;
	/**
	 * Message codes for MyLogonHandler. The three error codes reuse the numbers of the events that
	 * post them.
	 */
	private final static int RE_UPDATE_DEVICE_PWD_ERROR = 47;
	private final static int RE_UPDATE_DEVICE_LOCK = 48;
	/**
	 * Handled by MyLogonHandler to restart all P2P hosts.
	 */
	private final static int RE_RESTART_P2P_DEVICE = 0;// 重新登录P2P设备

	/**
	 * For every P2P-configured host, resets current and sub type to P2P, marks a connection
	 * change, then logs it off and starts its logons again in the same call.
	 */
	private void restartLogonP2PDevice() {
		for (Host tempHost : this.hosts) {

			if (tempHost.getiConnType() == ConnType.P2P.getValue()) {
				tempHost.setiCurConntype(ConnType.P2P.getValue());
				tempHost.setiSubConnType(ConnType.P2P.getValue());
				tempHost.setConnectionChange(true);
				logoffHost(tempHost.getStrId());
				logonByP2PAndDDNS(tempHost, tempHost.getIsUseTcp());
			}
		}
	}

	/** 获取用户校验信息 */
	private void checkLogonUserAuth(LogonStatus mergerLogonStatus) {
		// Asks the device for its user list so that MessageNotify can decide whether the logged-on
		// user is an administrator. Toasts here read context, which setContext must have set.
		if (mergerLogonStatus == null) {
			T.showShort(InitApplication.getInstance(), context.getResources().getString(R.string.device_detail_cannotSet));
			return;
		}
		long getUserListFd = mergerLogonStatus.getGetUserListFd();
		if (getUserListFd != -1) {
			BusinessController.getInstance().stopTask(getUserListFd);
		}
		UserManagementParam[] userNames = new UserManagementParam[0];
		// Built with count 3 and an empty array; the reply lists the device's users.
		ConfigUserManagement configUserInfos = new ConfigUserManagement(3, userNames);
		getUserListFd =
				BusinessController.getInstance().sdkGetConfigEx(mergerLogonStatus.getLogonFd(), 0, 36, configUserInfos, messageCallBack);

		if (getUserListFd == -1) {
			T.showShort(InitApplication.getInstance(), context.getResources().getString(R.string.remote_setting_get_param_failed));
			return;
		}

		if (BusinessController.getInstance().startTask(getUserListFd) != 0) {
			L.e("!startTask");
			T.showShort(InitApplication.getInstance(), context.getResources().getString(R.string.remote_setting_get_param_failed));
		}
		// The fd is stored so that MessageNotify matches the reply by GetUserListFd.
		mergerLogonStatus.setGetUserListFd(getUserListFd);
	}

	/**
	 * 更改连接字符串设备信息
	 */
	public void changeLogonHostInfo(String hostID, String password) {
		// Pushes a new password to the live logons without logging off. DDNS gets it when the host
		// has an address; P2P gets it when the product id is 22 digits.
		LogonStatus logonStatus = getLogonStatusById(hostID);
		if (logonStatus == null) { return; }
		Host host = logonStatus.getHost();

		// Uses type 1 and the same address resolution as the DDNS logon.
		if (host.getAddress() != null && !host.getAddress().equals("")) {
			LogonHostInfo hostInfo = new LogonHostInfo();
			hostInfo.type = 1;
			hostInfo.account_name = host.getServerUsername();
			hostInfo.account_passwd = host.getServerPassword();
			hostInfo.dns_server_port = host.getiPort();
			hostInfo.port = host.getiPort();
			hostInfo.nvs_ip = getAddress(host);
			hostInfo.username = host.getUsername();
			hostInfo.password = password;

			BusinessController.getInstance().changeLogonHostInfo(logonStatus.getLogonFdDDNS(), 0, ConnType.DDNS.getValue(),
					hostInfo);
		}

		// Uses the same criteria as the P2P logon.
		if (host.getStrProductId() != null && TextUtils.isDigitsOnly(host.getStrProductId())
				&& host.getStrProductId().length() == DEV_PRODUCT_ID_LENGTH) {

			LogonHostInfo hostInfo = new LogonHostInfo();
			hostInfo.type = host.getiSubConnType();
			hostInfo.username = host.getUsername();
			hostInfo.password = password;
			if (DeviceAbilityUtils.whetherNeedMd5(InitApplication.getInstance().getApplicationContext(), host.getStrProductId())) {
				hostInfo.hasSecret = 1;
			} else {
				hostInfo.hasSecret = 0;
			}
			hostInfo.tcp_enable = host.getIsUseTcp();
			hostInfo.relay_enable = 0;

			// The connection type mirrors the one used at P2P logon: 0 for smart type 1, else 5.
			int nType = host.getSmartIpcType() == 1 ? 0 : 5;
			BusinessController.getInstance().changeLogonHostInfo(logonStatus.getLogonFdP2P(), 0, nType, hostInfo);
		}
	}

	/**
	 * Set on SIP success and cleared on a failure after success. While set, findServerNotify does
	 * nothing.
	 */
	private boolean isCancleFindServer = false;
	/**
	 * Fd of the alarm list request made by startUp.
	 */
	private long getAlarmsFd = -1;
	/**
	 * Drives the repeating LAN search; the LAN search start and stop methods cancel and replace it
	 * together with task.
	 */
	private Timer timer;

	/**
	 * Closes the LAN search if it is running and cancels its repeating timer.
	 */
	private void stopFindServreNotify() {
		if (isFindServerStart) {
			NetAdminController.GetInstance().NetAdminCloseup();
			isFindServerStart = false;
		}

		if (timer != null) {
			timer.cancel();
			timer = null;
			this.task = null;
		}

	}

	/**
	 * LAN search applies only on Wi-Fi; a missing context counts as not on Wi-Fi.
	 */
	private boolean isOpenSearch() {
		Context context = InitApplication.getInstance().getApplicationContext(); // 获取应用的上下文
		return context != null && NetUtils.isWifi(context);
	}

	/**
	 * Starts a LAN server search that repeats every 30 seconds. Each run clears every host's find
	 * flag before searching again.
	 */
	private void findServerNotify() {

		if (isFindServerStart || isCancleFindServer) {
			return;
		}
		isFindServerStart = true;

		if (timer != null) {
			timer.cancel();
			timer = null;
			this.task = null;
		}

		timer = new Timer();
		task = new TimerTask() {
			@Override
			public void run() {
				// Hosts found by this round set their flag again from the search results.
				for (Host host : hosts) {
					host.setFind(false);
				}

				NetAdminController.GetInstance().NetAdminStartup();
				NetAdminController.GetInstance().NetAdminStartupSetSearchMode(1);
				NetAdminController.GetInstance().NetAdminSetNotify();
				NetAdminController.GetInstance().NetAdminSeekServers();

			}
		};
		// Delay 0, so the first search runs at once.
		timer.schedule(task, 0, 30 * 1000);
	}

	/**
	 * Sets the main screen's version badge: YES if any online host is not on the latest version,
	 * N0 when none are online or all are up to date.
	 */
	private void checkIsAllNewVersion() {
		List<Host> onlineHostList = getOnlineHostList();
		if (onlineHostList == null || onlineHostList.size() == 0) {

			if (MainActivity.getInstanceActivity() != null && MainActivity.getInstanceActivity().getMaictivyHandler() != null) {
				MainActivity.getInstanceActivity().getMaictivyHandler().sendEmptyMessage(AppMacro.MAINACTIVY_MESSAGE_VERSION_N0);
			}
			return;
		}
		for (int i = 0; i < onlineHostList.size(); i++) {
			if (!onlineHostList.get(i).isLatestVersion()) {
				if (MainActivity.getInstanceActivity() != null && MainActivity.getInstanceActivity().getMaictivyHandler() != null) {
					MainActivity.getInstanceActivity().getMaictivyHandler().sendEmptyMessage(AppMacro.MAINACTIVY_MESSAGE_VERSION_YES);
				}
				return;
			}
		}
		if (MainActivity.getInstanceActivity() != null && MainActivity.getInstanceActivity().getMaictivyHandler() != null) {
			MainActivity.getInstanceActivity().getMaictivyHandler().sendEmptyMessage(AppMacro.MAINACTIVY_MESSAGE_VERSION_N0);
		}
	}

	/**
	 * reserve on a DDNS logon success is JSON. Only the keys present are applied, and a parse
	 * error leaves the host unchanged.
	 */
	private void getDDNSType(Host curHost, String retString) {
		if (retString != null) {
			JSONObject content;
			try {
				content = new JSONObject(retString);
				if (content.has("product_type")) {
					curHost.setiDevTypeId(content.getInt("product_type"));
				}
				if (content.has("light_enable")) {
					curHost.setLightEnable(content.getInt("light_enable"));
				}
				if (content.has("kernel_version")) {
					curHost.setStrKernelVersion(content.getString("kernel_version"));
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void MessageNotify(long arg0, String arg1, int arg2, int arg3) {
		// Picture download reply. On success the file's MD5 is checked when one is given; a
		// mismatch deletes the file and marks the alarm failed. The queue then moves to the next
		// alarm.
		if (arg0 == downloadImageTask.downloadFd) {
			try {
				if (arg1 == null || arg1.equals("")) {
					Log.e("MessageNotify", "buf == null || buf.equals('')");
					return;
				}
				JSONObject jsonobject = new JSONObject(arg1);
				int status = jsonobject.getInt("ret");
				if (status == 0) {// 成功,
					JSONObject content = jsonobject.getJSONObject("content");
					String path = content.getString("pic_path");
					// For face alarms (type 15), the saved path is recorded as the big picture
					// name.
					if (downloadImageTask.getLastAlarm().getiAlarmTypeId() == 15) {
						downloadImageTask.getLastAlarm().getFaceAlarmInfo().setBigFileName(path);
					}
					//checkMd5
					String md5 = content.optString("md5_num");
					// An empty MD5 in the reply skips the check.
					if (!"".equals(md5)) {
						String fileMD5 = FileUtils.getFileMD5(new File(path));
						if (!md5.equals(fileMD5)) {
							ImageLoader.getInstance().removeBitmap(path);
							FileUtils.deleteFiles(path);
							// Marked failed so that next skips it for the rest of this batch.
							faildAlarms.put(downloadImageTask.getLastAlarm().getStrId(), downloadImageTask.getLastAlarm());
							downloadImageTask.next();
							return;
						}
					}
					// Open views are told to show the new picture.
					if (downloadImageTask != null) {
						if (downloadImageTask.getView() != null) {
							downloadImageTask.getView().refreshAlarm(downloadImageTask.getLastAlarm());
						}
					}
					if (downloadImageTask != null) {
						if (downloadImageTask.getAlarmDetailView() != null) {
							downloadImageTask.getAlarmDetailView().reflashPic(downloadImageTask.getLastAlarm());
						}
					}

				} else {
					// A non-zero ret marks the alarm failed for this batch.
					faildAlarms.put(downloadImageTask.getLastAlarm().getStrId(), downloadImageTask.getLastAlarm());
					Log.d("MessageNotify", "faild");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Reached after success, a failure ret or an exception: stops the finished task and
			// starts the next pending alarm.
			downloadImageTask.next();
			return;
		}
		// Network test reply: ret 0 sets isSipSuccess; any other ret, empty text or bad JSON
		// clears it.
		if (arg0 == getNetWorkStatusFd) {
			if (arg1 != null && !arg1.equals("")) {
				try {
					JSONObject object = new JSONObject(arg1);
					int status = object.getInt("ret");
					if (status == 0) {// 成功,
						isSipSuccess = true;

					} else {
						isSipSuccess = false;

					}
				} catch (JSONException e) {
					e.printStackTrace();
					isSipSuccess = false;
				}

			} else {
				isSipSuccess = false;
			}
			return;
		}
		// Alarm list reply: parses the alarms and hands them to the download thread.
		if (arg0 == getAlarmsFd) {
			try {
				if (arg1 == null || arg1.equals("")) {
					Log.e("MessageNotify", "buf == null || buf.equals('')");
					return;
				}
				JSONObject jsonobject = new JSONObject(arg1);
				int status = jsonobject.getInt("ret");
				if (status == 0) {// 成功,
					List<Alarm> list = analyzeJsonToAlarms(arg1);
					// The list goes to the download thread through its handler.
					getDownloadImageTask().startTask(list);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return;
		} else if (arg0 == getShareChannelsFd) {
			try {
				if (arg1 == null || arg1.equals("")) {
					Log.e("MessageNotify", "buf == null || buf.equals('')");
					return;
				}
				JSONObject jsonobject = new JSONObject(arg1);
				int status = jsonobject.getInt("ret");
				if (status == 0) {// 成功,
					Host host = analyzeJsonToShare(arg1);
					// The host id comes from the reply and is looked up in the working list for
					// the caption.
					if (host.getChannels() == null || host.getChannels().size() == 0) {
						Host cutHost = getHostById(host.getStrId());
						T.showShort(InitApplication.getInstance(), cutHost.getStrCaption()
								+ InitApplication.getInstance().getString(R.string.device_share_canceled));
						deleteHost(cutHost.getStrId());
					} else {
						updataChannelListByShare(host);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (arg0 == deleteHostfd) {
			try {
				if (arg1 == null || arg1.equals("")) {
					Log.e("MessageNotify", "buf == null || buf.equals('')");
					return;
				}
				JSONObject jsonobject = new JSONObject(arg1);
				int status = jsonobject.getInt("ret");
				if (status == 0) {// 成功,
					LogonController.getInstance().updateHostList();
					LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(InitApplication.getInstance());
					Intent intent = new Intent("com.mobile.device.device");
					intent.putExtra("type", 2);
					intent.putExtra("isNeedRefresh", true);
					broadcastManager.sendBroadcast(intent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (arg0 == getTurnConfigFd) {
			if (arg1 == null || "".equals(arg1)) { return; }
			try {
				JSONObject jsonObject = new JSONObject(arg1);
				int result = jsonObject.getInt("ret");
				if (result == 0) {
					if (jsonObject.has("content")) {
						JSONObject content = (JSONObject) jsonObject.get("content");
						TurnConfig turnConfig = new TurnConfig();
						turnConfig.setTurn_ip(content.optString("ip"));
						turnConfig.setUsrname(content.optString("usrname"));
						turnConfig.setPasswd(content.optString("passwd"));
						turnConfig.setRealm(content.optString("realm"));
						turnConfig.setTurn_port(content.optInt("port"));
						turnConfig.setTls_port(content.optInt("tls_port"));

						if (BusinessController.getInstance().setTurnConfig(turnConfig) == -1) {
							L.e("setTurnConfig = -1");
						}
						// Saved so that failedToSetTurnConfig can reuse it when a later request
						// fails.
						saveTurnConfigInfoToLocal(turnConfig);
					}
				} else {
					// Falls back to the config saved earlier.
					failedToSetTurnConfig();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (arg0 == addUserToServerFd) {
			if (arg1 == null || "".equals(arg1)) { return; }
			analysisSipConfig(arg1);
		}
		// Branches above that do not return fall through to the checks below, which act only on an
		// fd they know.
		Host userAuthHost = null;
		if ((userAuthHost = hostInfoFdDic.get(arg0)) != null) {
			// The entry is removed and the task stopped before parsing, so a bad reply is not
			// handled twice.
			hostInfoFdDic.remove(arg0);
			long fd = arg0;
			BusinessController.getInstance().stopTaskEx(fd);
			if (arg1 == null || "".equals(arg1)) { return; }
			try {
				JSONObject jsonobject = new JSONObject(arg1);
				int status = jsonobject.getInt("ret");
				if (status != 0) {
					return;
				}

				if (jsonobject.has("content")) {
					JSONObject jsonM = (JSONObject) jsonobject.get("content");
					String id = jsonM.optString("sipServerId");
					if (id != null && !"".equals(id)) {
						// A different server id logs the host off first, so its old P2P logon does
						// not outlive the server change.
						if (userAuthHost.getServerId() != null && !userAuthHost.getServerId().equals(id)) {
							logoffHost(userAuthHost.getStrId());
						}
						userAuthHost.setServerId(id);
						// Any non-empty id sets state 2, even when it matches the current one.
						setThreadLoopType(2);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Active-mode host updates need no handling beyond closing the task.
		if (modifyActiveModeDic.get(arg0) != null) {
			modifyActiveModeDic.remove(arg0);
			BusinessController.getInstance().stopTaskEx(arg0);
			return;
		}
		// Also closes a LAN-triggered host update whose fd matches.
		checkXTModifyFd(arg0);
		// Each entry owns several query fds; the first match handles the reply.
		for (String id : logonStatusMap.keySet()) {
			LogonStatus merge = logonStatusMap.get(id);
			if (merge == null) {
				continue;
			}
			// P2P host info reply: saves the ability string, fills the host, starts the version
			// check and marks the info as fetched. Newer P2P firmware also has its channel names
			// read.
			if (arg0 == merge.getGetHostInfoFd()) {
				if (arg1 == null || "".equals(arg1)) {
					L.e("buf == null ");
					return;
				}
				try {
					JSONObject jsonobject = new JSONObject(arg1);
					int status = jsonobject.getInt("ret");
					if (status == 0) {
						JSONObject con = jsonobject.getJSONObject("content");
						String ability = con.getString("ability");
						if (ability != null) {
							if (con.getString("ability") != null) {
								DeviceAbilityUtils.saveDeviceAbility(InitApplication.getInstance().getApplicationContext(),
										merge.getHost().getStrProductId(), con.getString("ability"));
							}
						}
						// Returns the entry owning this info fd, or null when there are no
						// channels, which getNewVersion ignores.
						LogonStatus status2 = saveHostInfo(con, arg0);
						// Version check; its reply arrives under LatestVersionfd.
						getNewVersion(status2);
						merge.setGetHostInfoSucess(true);
						// Channel names are read only when the firmware stamp is on or after the
						// cut-off passed here.
						if (isP2PNewVersion(merge.getHost(), "20161215")) {
							setP2PChannelName(merge.getLogonFd(), merge.getHost());
						}
					}
				} catch (JSONException e) {
					L.e("JSONException e error ");
					e.printStackTrace();
				}
				return;
			}

			/** 发现新版本 */
			if (arg0 == merge.getLatestVersionfd()) {
				// Version reply: analysisVersion sets the host's latest flag and may light the
				// badge.
				if (arg1 == null || "".equals(arg1)) {
					L.e("buf == null ");
					return;
				}
				try {
					JSONObject jsonobject = new JSONObject(arg1);
					int status = jsonobject.getInt("ret");
					if (status == 0) {
						// 分析并保存版本状态
						analysisVersion(jsonobject.getJSONObject("content"), merge);
					}
				} catch (JSONException e) {
					L.e("JSONException e error ");
					e.printStackTrace();
				}
				return;
			}

			// DDNS failure reason reply: every known reason clears the DDNS flag. Reason 2 also
			// marks a password error and reason 4 a lock; both post a DDNS-only logoff to
			// logonHandler.
			if (arg0 == merge.getGetLoginFailedReasonfd()) {
				if (arg1 == null || "".equals(arg1)) {
					L.e("buf == null ");
					return;
				}
				try {
					JSONObject jsonobject = new JSONObject(arg1);
					int status = jsonobject.getInt("ret");
					if (status == 0) {
						JSONObject con = jsonobject.getJSONObject("content");
						int reason = con.optInt("login_failed_reason");
						// Reasons outside 0 to 4 change nothing.
						switch (reason) {
						case 0:
							merge.setLogonDDNS(false);
							break;
						case 1:
							merge.setLogonDDNS(false);

							break;
						// Reason 2 records a password error that getPwdErrorType reports.
						case 2:
							merge.setDDNSPwdError(true);
							merge.setLogonDDNS(false);

							Message msgs = new Message();
							msgs.what = RE_UPDATE_DEVICE_PWD_ERROR;
							msgs.obj = merge.getHost().getStrId();
							msgs.arg1 = ConnType.DDNS.getValue();
							logonHandler.sendMessage(msgs);
							break;
						case 3:

							merge.setLogonDDNS(false);
							break;
						// Reason 4 records a lock that getDeviceLockErrorType reports.
						case 4:

							merge.setDDNSDeviceLock(true);
							merge.setLogonDDNS(false);

							Message msgs4 = new Message();
							msgs4.what = RE_UPDATE_DEVICE_LOCK;
							msgs4.obj = merge.getHost().getStrId();
							msgs4.arg1 = ConnType.DDNS.getValue();
							logonHandler.sendMessage(msgs4);
							break;
						}
					}
				} catch (JSONException e) {
					L.e("JSONException e error ");
					e.printStackTrace();
				}
				return;
			}

			// Ability reply after a P2P password error. If position 5 is 1, the secret type
			// becomes 1 and the host is logged on again through NET_TYPE_ERROR. Otherwise, or when
			// the string is too short, the logon is marked down with a password error and secret
			// type 0.
			if (arg0 == merge.getGetHostAbilityFd()) {
				if (arg1 == null || "".equals(arg1)) {
					L.e("buf == null ");
					return;
				}
				try {
					JSONObject jsonobject = new JSONObject(arg1);
					int status = jsonobject.getInt("ret");
					if (status == 0) {
						JSONObject con = jsonobject.getJSONObject("content");
						if (con != null) {
							String ability = con.getString("ability");
							if (ability != null) {
								if (con.getString("ability") != null) {
									DeviceAbilityUtils.saveDeviceAbility(getContext(), merge.getHost().getStrProductId(), con.getString("ability"));
									int[] ablitys = DeviceAbilityUtils.getAbility(con.getString("ability"));
									// Position 5 exists only when the array has at least 6
									// entries.
									if (ablitys.length >= 6) {
										if (ablitys[5] == 1) {
											merge.getHost().setSecretType(1);

											// The ability string was saved just above, before the
											// re-logon is posted.
											Message msgs = new Message();
											msgs.what = NET_TYPE_ERROR;
											msgs.obj = merge.getHost();
											logonHandler.sendMessage(msgs);
										} else {
											// This entry and merge belong to the same host, so the
											// flags land on the entry being handled.
											LogonStatus logonStatus = getLogonStatusById(merge.getHost().getStrId());
											logonStatus.setLogon(false);
											logonStatus.setLogonP2P(false);
											logonStatus.setPwdError(true);
											merge.getHost().setSecretType(0);
										}
									} else {
										LogonStatus logonStatus = getLogonStatusById(merge.getHost().getStrId());
										logonStatus.setLogon(false);
										logonStatus.setLogonP2P(false);
										logonStatus.setPwdError(true);
										merge.getHost().setSecretType(0);
									}

								} else {
									LogonStatus logonStatus = getLogonStatusById(merge.getHost().getStrId());
									logonStatus.setLogon(false);
									logonStatus.setLogonP2P(false);
									logonStatus.setPwdError(true);
									merge.getHost().setSecretType(0);
								}
							} else {
								LogonStatus logonStatus = getLogonStatusById(merge.getHost().getStrId());
								logonStatus.setLogon(false);
								logonStatus.setLogonP2P(false);
								logonStatus.setPwdError(true);
								merge.getHost().setSecretType(0);
							}
						}
					}
				} catch (JSONException e) {
					L.e("JSONException e error ");
					e.printStackTrace();
				}
				return;
			}

			// Audio format reply for one page. Entry ch_no 0 at index 0 sets the host-level
			// format, and channel 0 too when it is the only entry. Every other entry with ch_no n
			// goes to the channel numbered n-1. Example: ch_no 0, 1, 2 set the host from 0,
			// channel 0 from 1 and channel 1 from 2.
			if (arg0 == merge.getGetAudioSampleRatefd()) {
				if (arg1 == null || "".equals(arg1)) {
					L.e("buf == null ");
					return;
				}
				try {
					JSONObject jsonobject = new JSONObject(arg1);
					int status = jsonobject.getInt("ret");
					if (status == 0) {
						JSONObject con = jsonobject.getJSONObject("content");
						JSONArray mediaArray = con.getJSONArray("audiolist");
						for (int i = 0; i < mediaArray.length(); i++) {
							JSONObject json = (JSONObject) mediaArray.get(i);
							int chno = json.getInt("ch_no");
							// Handles the host-level entry, then goes on to the next entry.
							if (chno == 0 && i == 0) {
								merge.getHost().setBit_per_sample(json.getInt("bits_per_sample"));
								merge.getHost().setChannelAudioSample(json.getInt("achannels"));
								merge.getHost().setSamples_per_sec(json.getInt("samples_per_sec"));
								if (mediaArray.length() == 1) {
									merge.getHost().getChannels().get(chno).setBit_per_sample(json.getInt("bits_per_sample"));
									merge.getHost().getChannels().get(chno).setChannelAudioSample(json.getInt("achannels"));
									merge.getHost().getChannels().get(chno).setSamples_per_sec(json.getInt("samples_per_sec"));
								}
								continue;
							}
							Channel channel = null;
							for (Channel tempChannl : merge.getHost().getChannels()) {
								if (tempChannl == null) {
									continue;
								}
								// The device numbers audio channels from 1 here.
								if (tempChannl.getiNum() == chno - 1) {
									channel = tempChannl;
									break;
								}
							}
							if (channel != null) {
								channel.setBit_per_sample(json.getInt("bits_per_sample"));
								channel.setChannelAudioSample(json.getInt("achannels"));
								channel.setSamples_per_sec(json.getInt("samples_per_sec"));
							}
						}
					} else {
						// A failed page resets both counters so that a later call starts from page
						// one.
						merge.setGetAudioSampleRateCurCounts(0);
						merge.setGetAudioSampleRateCounts(0);
						return;
					}
				} catch (JSONException e) {
					L.e("JSONException e error ");
					e.printStackTrace();

					merge.setGetAudioSampleRateCurCounts(0);
					merge.setGetAudioSampleRateCounts(0);
					return;
				}

				// All pages received: the counters reset; otherwise the next page is requested.
				if (merge.getGetAudioSampleRateCurCounts() == merge.getGetAudioSampleRateCounts()) {
					merge.setGetAudioSampleRateCurCounts(0);
					merge.setGetAudioSampleRateCounts(0);
				} else {
					getAudioSampleRate(merge.getLogonFd(), merge.getHost());
				}
			} else if (arg0 == merge.getGetDevAbilityEnableFd()) {
				if (arg1 == null || "".equals(arg1)) {
					L.e("buf == null ");
					return;
				}
				try {
					JSONObject jsonobject = new JSONObject(arg1);
					int status = jsonobject.getInt("ret");
					if (status == 0) {
						JSONObject json = jsonobject.getJSONObject("content");
						JSONArray valueList = json.getJSONArray("value_list");
						JSONArray idList = json.getJSONArray("id_list");

						// Walks value_list; id_list is read at the same index.
						for (int i = 0; i < valueList.length(); i++) {
							setDevEnable(idList.getInt(i), valueList.optInt(i), merge.getHost());
						}
					}
				} catch (JSONException e) {
					L.e("JSONException e error ");
					e.printStackTrace();
					return;
				}
			} else if (arg0 == merge.getGetChannelIntelAlarmFd()) {
				if (arg1 == null || "".equals(arg1)) {
					L.e("getGetChannelIntelAlarmFd buf == null");
					return;
				}
				try {
					JSONObject jsonobject = new JSONObject(arg1);
					int status = jsonobject.getInt("ret");
					if (status == 0) {
						JSONObject con = jsonobject.getJSONObject("content");
						JSONArray intelList = con.getJSONArray("state");
						Host host = merge.getHost();
						if (host == null) {
							L.e("getGetChannelIntelAlarmFd host == null");
							return;
						}
						for (int i = 0; i < host.getChannels().size(); i++) {
							Channel channel = host.getChannels().get(i);
							if (channel == null) {
								continue;
							}
							// Channels numbered past the end of state keep their flag.
							if (channel.getiNum() < intelList.length()) {
								Integer state = (Integer) intelList.get(channel.getiNum());
								channel.setEnableIntelAlarm(state == 1);
							}
						}
					}
				} catch (JSONException e) {
					L.e("JSONException e error ");
					e.printStackTrace();
					return;
				}
			} else if (arg0 == merge.getGetUserListFd()) {
				if (arg1 == null || "".equals(arg1)) {
					L.e("getGetUserListFd buf == null");
					return;
				}
				try {
					JSONObject jsonobject = new JSONObject(arg1);
					int status = jsonobject.getInt("ret");
					if (status == 0) {
						List<UserManagementParam> userInfoszList = new ArrayList<>();

						JSONObject jsonContent = jsonobject.getJSONObject("content");
						JSONArray jsonArray = jsonContent.getJSONArray("UserInfo");

						for (int i = 0; i < jsonArray.length(); i++) {
							UserManagementParam info = new UserManagementParam();
							JSONObject jsonSum = (JSONObject) jsonArray.get(i);
							info.setUsername(jsonSum.getString("name"));
							info.setPassword(jsonSum.getString("password"));
							info.setAuth(jsonSum.getInt("auth"));
							userInfoszList.add(info);
						}

						// Stops at the first user whose name matches.
						for (UserManagementParam user : userInfoszList) {
							if (user == null) {
								continue;
							}
							if (user.getUsername().toLowerCase()
									.equals(merge.getHost().getStrUsername().toLowerCase())) {
								if (user.getAuth() == USER_AUTH_ADMIN) {
									merge.getHost().setAdmin(true);
								} else {
									merge.getHost().setAdmin(false);
								}
								break;
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Closes the LAN-triggered host update whose fd matches. The key is kept with -1, so
	 * FindServerNotifyFun sees no task to stop next time.
	 */
	private void checkXTModifyFd(long arg0) {
		for (Map.Entry<String, Long> entry : xtModifyFds.entrySet()) {
			long fd = entry.getValue();
			String hostId = entry.getKey();
			if (arg0 == fd) {
				BusinessController.getInstance().stopTaskEx(fd);
				// Replacing a value under an existing key is not a structural change, and the loop
				// stops right after.
				xtModifyFds.put(hostId, -1L);
				break;
			}
		}
	}

	/**
	 * Logs the host off, then asks the business layer to delete it. The reply in MessageNotify
	 * refreshes the working list.
	 */
	private void deleteHost(String hostID) {
		logoffHost(hostID);
		if (deleteHostfd != -1) {
			BusinessController.getInstance().stopTaskEx(deleteHostfd);
			deleteHostfd = -1;
		}

		// Any earlier delete task has been stopped above, so only the newest reply is matched.
		deleteHostfd = BusinessController.getInstance().deleteHost(hostID, messageCallBack);
		if (deleteHostfd == -1) {
			return;
		}

		BusinessController.getInstance().startTask(deleteHostfd);
	}

	/**
	 * Reconciles a shared host's channels with the share reply by channel number. Channels only in
	 * the store are reported as deleted, and shared channels not in the store as added. The whole
	 * list is then replaced by the shared one. Example: stored 0, 1, 2 and shared 1, 3 give
	 * deleted 0 and 2, added 3, and a new list of 1 and 3.
	 */
	private void updataChannelListByShare(Host host) {
		Host hostDB = getHostById(host.getStrId());
		List<Channel> dele = new ArrayList<>();
		List<Channel> add = new ArrayList<>();
		for (int i = 0; i < hostDB.getChannels().size(); i++) {
			Channel channel = hostDB.getChannels().get(i);
			boolean isSelect = false;
			for (int f = 0; f < host.getChannels().size(); f++) {
				Channel selectChannel = host.getChannels().get(f);
				// The select flag is scratch space that marks shared channels already present in
				// the store.
				if (channel.getiNum() == selectChannel.getiNum()) {
					selectChannel.setSelect(true);
					isSelect = true;
					break;
				}
			}
			if (!isSelect) {
				dele.add(channel);
			}
		}

		// Unmarked shared channels are new; marked ones are reset so the flag is clean again.
		for (int f = 0; f < host.getChannels().size(); f++) {
			Channel selectChannel = host.getChannels().get(f);
			if (!selectChannel.isSelect()) {
				add.add(selectChannel);
			} else {
				selectChannel.setSelect(false);
			}
		}
		// Nothing changed: no toast, no update, no broadcast.
		if (add.size() == 0 && dele.size() == 0) {
			return;
		}
		T.showShort(InitApplication.getInstance(), InitApplication.getInstance().getString(R.string.device_remoteplay_device)
				+ host.getStrId() + InitApplication.getInstance().getString(R.string.device_status_is_update));
		// The new channels point at the stored host object, which stays in the working list.
		for (int f = 0; f < host.getChannels().size(); f++) {
			host.getChannels().get(f).setHost(hostDB);
		}
		Channel[] addChannels = host.getChannels().toArray(new Channel[host.getChannels().size()]);

		// The stored host takes the new list only if the business layer accepted it.
		if (BusinessController.getInstance().addChannels(host.getStrId(), addChannels) == 0) {
			hostDB.setChannels(host.getChannels());
		}
		// Names and rights are read again using the host's working fd.
		LogonStatus status = logonStatusMap.get(hostDB.getStrId());
		if (isP2PNewVersion(status.getHost(), "20161215")) {
			setP2PChannelName(status.getLogonFd(), status.getHost());
		}
		getChannelAuth(status.getHost(), status.getLogonFd());
		LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(InitApplication.getInstance());
		Intent intent = new Intent("com.mobile.device.device");
		// Type 1 broadcast with the deleted and added channels and the host id.
		intent.putExtra("type", 1);
		Bundle bundle = new Bundle();
		bundle.putSerializable("deleteChannel", (Serializable) dele);
		bundle.putSerializable("addChannel", (Serializable) add);
		bundle.putString("hostId", host.getStrId());
		intent.putExtras(bundle);
		broadcastManager.sendBroadcast(intent);

	}

	/**
	 * Builds a temporary host from a share reply. The channels array holds channel numbers. A JSON
	 * error returns the host filled up to that point.
	 */
	private Host analyzeJsonToShare(String buf) {
		JSONObject jsonM = null;
		Host host = new Host();
		if (buf == null) { return null; }
		try {
			jsonM = new JSONObject(buf);
			jsonM = jsonM.getJSONObject("content");
			host.setStrId(jsonM.getString("hostId"));
			JSONArray jsonA = jsonM.getJSONArray("channels");
			List<Channel> list = new ArrayList<>();
			for (int i = 0; i < jsonA.length(); i++) {
				// Each array entry is a channel number, not an object.
				int num = jsonA.optInt(i);
				Channel channel = new Channel();
				// Ids follow the host id plus number form used for DDNS channels. Example: host H,
				// number 3 gives H3, caption Channel4.
				channel.setStrId(host.getStrId() + num);
				channel.setStrCaption("Channel" + (num + 1));
				channel.setiNum(num);
				channel.setIndex(num);
				channel.setiNum(num);
				channel.setStatus(1);
				list.add(channel);
			}
			host.setChannels(list);
		} catch (JSONException e) {

			e.printStackTrace();
		}
		return host;
	}


	/**
	 * Applies one enable flag from the ability reply to the host.
	 */
	private void setDevEnable(int idList, int valueList, Host host) {
		switch (idList) {
		// Record enable is applied only to IP cameras; other types ignore id 1.
		case 1:
			if (host.getiDevTypeId() == DevType.IpCamera.getValue()) {
				if (valueList == 1) {
					host.setRecordEnable(true);
				} else {
					host.setRecordEnable(false);
				}
			}
			break;
		case 10:
			if (valueList == 1) {
				host.setChannelAlarmTypeEnable(true);
			} else {
				host.setChannelAlarmTypeEnable(false);
			}
			break;
		case 11:
			if (valueList == 1) {
				host.setOneHoleEnable(true);
			} else {
				host.setOneHoleEnable(false);
			}
			break;
		// Values 0 and -1 turn intelligent alarms off. Anything else turns them on; IP cameras
		// then enable channel 0 directly, and other devices ask per channel.
		case 19:
			if (valueList == 0 || valueList == -1) {
				host.setIntelAlarmEnable(false);
			} else {
				host.setIntelAlarmEnable(true);
				// IP cameras enable channel 0 only, and only when it exists.
				if (host.getiDevTypeId() == DevType.IpCamera.getValue()) {
					if (host.getChannels().size() > 0) {
						host.getChannels().get(0).setEnableIntelAlarm(true);
					}
				} else {
					getHostChannelIntelAlarm(host.getStrId());

				}
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Starts the per-channel intelligent alarm query for a host, stopping any earlier one. The
	 * reply in MessageNotify sets each channel's flag.
	 */
	private void getHostChannelIntelAlarm(String hostId) {
		LogonStatus status = logonStatusMap.get(hostId);
		if (status == null) {
			L.e("getHostChannelIntelAlarm logonStatus == null");
			return;
		}
		long getChannelIntelAlarmFd = status.getGetChannelIntelAlarmFd();
		if (getChannelIntelAlarmFd != -1) {
			BusinessController.getInstance().stopTaskEx(getChannelIntelAlarmFd);
		}
		Host host = status.getHost();
		if (host == null) {
			L.e("getHostChannelIntelAlarm host == null");
			return;
		}

		// cmd 5 across all channels from 0; the count comes from the host's channel count.
		CommonSwitch commonSwitch = new CommonSwitch();
		commonSwitch.setChnNum(0);
		commonSwitch.setCount(host.getiChannelCount());
		commonSwitch.setCmd(5);

		getChannelIntelAlarmFd =
				BusinessController.getInstance().sdkGetConfigEx(status.getLogonFd(), 0,
						70, commonSwitch, messageCallBack);
		if (getChannelIntelAlarmFd != -1) {
			if (BusinessController.getInstance().startTask(getChannelIntelAlarmFd) != 0) {
				L.e("getHostChannelIntelAlarm start task failed");
			} else {
				status.setGetChannelIntelAlarmFd(getChannelIntelAlarmFd);
			}
		}

	}

	/**
	 * 设备是否包含密码错误
	 */
	public boolean getPwdErrorType(String hostId) {
		// Reports a password error only while neither channel is up. After any successful logon
		// the error flags are cleared in MainNotifyFun.
		if (hostId == null) {
			L.e("hostId == null");
			return false;
		}
		LogonStatus status = logonStatusMap.get(hostId);
		if (status == null) {
			return false;
		}
		// A live channel overrides any stored error.
		if (status.isLogonP2P() || status.isLogonDDNS()) {
			return false;
		}
		if (status.isDDNSPwdError() || status.isPwdError()) {
			return true;
		}
		return false;
	}

	/**
	 * 设备是否被锁定
	 */
	public boolean getDeviceLockErrorType(String hostId) {
		// Reports a lock only while neither channel is up, using the same rule as getPwdErrorType.
		if (hostId == null) {
			L.e("hostId == null");
			return false;
		}
		LogonStatus status = logonStatusMap.get(hostId);
		if (status == null) {
			return false;
		}
		if (status.isLogonP2P() || status.isLogonDDNS()) {
			return false;
		}
		if (status.isDDNSDeviceLock() || status.isP2PDeviceLock()) {
			return true;
		}
		return false;
	}

	/**
	 * update 1 marks the host as not latest and lights the badge at once. Any other value marks it
	 * latest. A missing key leaves the flag unchanged.
	 */
	private void analysisVersion(JSONObject content, LogonStatus status) {
		if (content == null) { return; }
		try {
			if (content.has("update")) {
				if (content.getInt("update") == 1) {
					status.getHost().setLatestVersion(false);
					if (MainActivity.getInstanceActivity() != null && MainActivity.getInstanceActivity().getMaictivyHandler() != null) {
						MainActivity.getInstanceActivity().getMaictivyHandler().sendEmptyMessage(AppMacro.MAINACTIVY_MESSAGE_VERSION_YES);
					}
				} else {
					status.getHost().setLatestVersion(true);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** 检查是否有新版本 */
	private void getNewVersion(LogonStatus status) {
		// Starts a new-version check from the device's version fields, stopping any earlier check.
		// The reply arrives under LatestVersionfd.
		if (status == null) { return; }
		if (status.getLatestVersionfd() != -1) {
			BusinessController.getInstance().stopTask(status.getLatestVersionfd());
			status.setLatestVersionfd(-1);
		}
		DeviceVersion deviceVersion = new DeviceVersion();
		Host host = status.getHost();
		// The stored fd is -1 when the check could not be created, so no reply matches.
		long latestVersionfd =
				BusinessController.getInstance().haveNewVersion(host.getDevPMValue(), host.getStrKernelVersion(),
						host.getIeType(), host.getStrIeVersion(), host.getWgType(), host.getWgVersion(), host.getUiType(),
						host.getStrUIVersion(), messageCallBack);
		status.setLatestVersionfd(latestVersionfd);
		if (latestVersionfd == -1) { return; }

		if (BusinessController.getInstance().startTask(latestVersionfd) != 0) {
			L.e("!startTask");
		}
	}

	/**
	 * 判断P2P是否是新版本
	 *
	 * @return true 是， false否
	 */
	private boolean isP2PNewVersion(Host host, String newDate) {
		// Compares the last 8 characters of the host's version, read as yyyyMMdd, with newDate. A
		// missing version falls back to a fixed early stamp. A parse error gives false.
		boolean result = false;
		String wgVersion = host.getWgVersion();
		if (wgVersion == null || "".equals(wgVersion)) {
			wgVersion = "20160101";
		} else {
			// Only the trailing 8 characters are used, so any prefix before the date stamp is
			// ignored.
			wgVersion = wgVersion.substring(wgVersion.length() - 8, wgVersion.length());
		}
		String format = "yyyyMMdd";
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
		try {
			// Equal stamps count as new.
			if (simpleDateFormat.parse(wgVersion).getTime() - simpleDateFormat.parse(newDate).getTime() >= 0) {
				result = true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Returns 2 for an empty id, 0 when the host has no entry, and otherwise the host's online
	 * state (1 online, 2 offline, 3 for the special failure codes).
	 */
	public int getLogonConnectState(String hostId) {
		if (hostId == null || "".equals(hostId)) { return 2; }
		LogonStatus status = getLogonStatusById(hostId);
		if (status == null) {
			return 0;
		}

		if (status.getHost() == null) {
			return 0;
		}
		return status.getHost().getIsOnline();
	}

	/** 设备当前连接方式 */
	public int getHostICurConnect(String hostId) {
		// -1 when there is no entry or host; otherwise the type chosen at logon success or from
		// configuration.
		if (hostId == null || "".equals(hostId)) {
			return -1;
		}

		LogonStatus status = getLogonStatusById(hostId);

		if (status == null) {
			return -1;
		}

		if (status.getHost() == null) {
			return -1;
		}
		return status.getHost().getiCurConntype();
	}

	/** 获取报警信息 */
	private List<Alarm> analyzeJsonToAlarms(String buf) {
		// Parses the alarm list. A missing required key throws and stops the loop, but alarms
		// parsed before it are returned.
		JSONObject jsonM = null;
		List<Alarm> alarms = new ArrayList<>();
		if (buf == null) { return alarms; }

		try {
			jsonM = new JSONObject(buf);

			JSONArray jsonA = jsonM.getJSONArray("content");
			for (int i = 0; i < jsonA.length(); i++) {
				JSONObject json = (JSONObject) jsonA.optJSONObject(i);
				if (json != null) {
					Alarm alarm = new Alarm();
					// These are getInt and getString calls, so each key is required.
					alarm.setiAlarmStatus(json.getInt("alarmStatus"));
					alarm.setStrId(json.getString("sid"));
					alarm.setId(json.getString("id"));

					alarm.setStrHostId(json.getString("hostId"));
					alarm.setiHaveRead(json.getInt("haveRead"));
					alarm.setStrAlarmType(json.getString("alarmType"));
					alarm.setiAlarmTypeId(json.getInt("alarmTypeId"));
					alarm.setStrDescription(json.getString("description"));
					alarm.setiChannelNum(json.getInt("channel"));
					alarm.setRetryTime(json.getInt("retryTime"));
					alarm.setDtTime(json.getString("dtTime"));
					alarm.setChannelCaption(json.getString("channelCaption"));
					alarm.setChannelId(json.getString("channelId"));
					alarm.setHostCaption(json.getString("hostCaption"));
					// Picture paths come from the alarm's sid; DownloadImageTask saves to the same
					// paths.
					alarm.setStrImage(AppMacro.IMAGE_PATH + alarm.getStrId() + "-a.jpg");
					String param = json.optString("param");
					alarm.getArrayLinkSnap().clear();
					alarm.getArrayLinkVideo().clear();
					if (param != null && !"".equals(param)) {
						alarm.setStrParam(param);
					}
					JSONObject tempFace = json.optJSONObject("faceAlarmInfo");
					// Face details are read only for type 15 alarms that carry them.
					if (tempFace != null && alarm.getiAlarmTypeId() == 15) {
						FaceAlarmInfo faceAlarmInfo = new FaceAlarmInfo();

						faceAlarmInfo.setBaseLibName(tempFace.optString("baseLibName"));
						faceAlarmInfo.setBigFileName(tempFace.optString("bigFileName"));
						faceAlarmInfo.setBirthdayEnd(tempFace.optString("birthdayEnd"));
						faceAlarmInfo.setBirthdayStart(tempFace.optString("birthdayStart"));
						faceAlarmInfo.setCertificateType(tempFace.optInt("certificateType"));
						faceAlarmInfo.setChnName(tempFace.optString("chnName"));
						faceAlarmInfo.setDsp(tempFace.optInt("dsp"));
						faceAlarmInfo.setFaceAlarmTime(tempFace.optString("faceAlarmTime"));
						faceAlarmInfo.setFaceAlarmType(tempFace.optInt("faceAlarmType"));
						faceAlarmInfo.setFaceAttr(tempFace.optString("faceAttr"));
						faceAlarmInfo.setFaceAttrSize(tempFace.optInt("faceAttrSize"));
						faceAlarmInfo.setFaceFileSize(tempFace.optInt("faceFileSize"));
						faceAlarmInfo.setFaceId(tempFace.optString("faceId"));
						faceAlarmInfo.setFaceUuid(tempFace.optString("faceUuid"));
						faceAlarmInfo.setLenth(tempFace.optInt("lenth"));
						faceAlarmInfo.setLibId(tempFace.optString("libId"));
						faceAlarmInfo.setLibUuid(tempFace.optString("libUuid"));
						faceAlarmInfo.setLibVersion(tempFace.optString("libVersion"));
						faceAlarmInfo.setLicenseNum(tempFace.optString("licenseNum"));
						faceAlarmInfo.setName(tempFace.optString("name"));
						faceAlarmInfo.setNation(tempFace.optInt("nation"));
						faceAlarmInfo.setPicName(tempFace.optString("picName"));
						faceAlarmInfo.setBaseFileName(tempFace.optString("baseFileName"));
						faceAlarmInfo.setPlace(tempFace.optInt("place"));
						faceAlarmInfo.setReserved(tempFace.optString("reserved"));
						faceAlarmInfo.setSId(tempFace.optString("sId"));
						faceAlarmInfo.setSex(tempFace.optInt("sex"));
						faceAlarmInfo.setSimilar(tempFace.optInt("similar"));
						faceAlarmInfo.setSmlFileName(tempFace.optString("smlFileName"));
						faceAlarmInfo.setStrDesc(tempFace.optString("strDesc"));
						faceAlarmInfo.setStrName(tempFace.optString("strName"));
						faceAlarmInfo.setStrReserved(tempFace.optString("strReserved"));

						faceAlarmInfo.setSmallStrImg(AppMacro.IMAGE_PATH + alarm.getStrId() + "-small.jpg");
						faceAlarmInfo.setBigStrImg(AppMacro.IMAGE_PATH + alarm.getStrId() + "-big.jpg");
						faceAlarmInfo.setBaseStrImg(AppMacro.IMAGE_PATH + alarm.getStrId() + "-base.jpg");
						alarm.setFaceAlarmInfo(faceAlarmInfo);
					}
					alarms.add(alarm);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return alarms;
	}

	/**
	 * Requests alarms for all stored hosts. The reply in MessageNotify queues their pictures for
	 * download.
	 */
	private void getAlarmList() {
		List<Host> hosts = BusinessController.getInstance().getAllHosts();
		if (hosts == null || hosts.size() < 1) {
			return;
		}
		// The request uses the stored hosts, not the working list.
		getAlarmsFd = BusinessController.getInstance().getAlarmInfoByHostList(hosts, -1, null, 0, 20, "", "", messageCallBack);

		if (getAlarmsFd == -1) {
			return;
		}
		if (BusinessController.getInstance().startTask(getAlarmsFd) != 0) {

		}
	}

	/**
	 * Runs on the Looper of the thread that called startUp, so re-logons triggered by SDK events
	 * run there. It holds no reference to the controller and reaches it through getInstance.
	 */
	private static class MyLogonHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case RE_RESTART_P2P_DEVICE:
				LogonController.getInstance().restartLogonP2PDevice();
				break;
			// Logs off both channels, then starts logons again at once.
			case LOGOFF_SWICH_DDNS:
				Host host = (Host) msg.obj;
				LogonController.getInstance().logoffHost(host.getStrId());
				LogonController.getInstance().logonByP2PAndDDNS(host, host.getIsUseTcp());
				break;
			case RE_UPDATE_DEVICE_PWD_ERROR:
				String hostId_pwd = (String) msg.obj;
				int type_pwd = msg.arg1;
				LogonController.getInstance().logoffHostByHostId(type_pwd, hostId_pwd);
				break;
			case RE_UPDATE_DEVICE_LOCK:
				String hostId_lock = (String) msg.obj;
				int type_lock = msg.arg1;
				LogonController.getInstance().logoffHostByHostId(type_lock, hostId_lock);
				break;
			// Closes both channels without a stop-video message, then logs on again with the
			// host's current TCP flag.
			case NET_TYPE_ERROR:
				// 切换网络
				Host modifyHost = (Host) msg.obj;
				LogonController.getInstance().logoffHostByNetError(modifyHost.getStrId());
				LogonController.getInstance().logonByP2PAndDDNS(modifyHost, modifyHost.getIsUseTcp());
				break;
			// Retry of addUserToServer, posted with a 2-second delay by analysisSipConfig.
			case RE_ADD_USER_TO_SERVER:
				LogonController.getInstance().startAddUserToServer();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Constructed with the controller and started in its constructor.
	 */
	private DownloadImageTask downloadImageTask = new DownloadImageTask();
	/**
	 * Alarms whose picture failed in the current batch, by alarm id. It is cleared on a new batch
	 * or on cancel.
	 */
	private Map<String, Alarm> faildAlarms = new HashMap<>();

	/** 下载图片 */
	public class DownloadImageTask extends Thread {
		/** 正在下载图片的Alarm */
		private Alarm lastAlarm;

		/** 报警管理界面下载图片 */
		private MfrmAlarmManageController view;
		/** 报警详情页面下载图片 */
		private MfrmAlarmDetailController alarmDetailController;
		/** 人脸报警详情页面下载图片 */
		private MfrmFaceAlarmDetailController faceAlarmDetailController;

		/** 需要下载的图片 */
		private List<Alarm> tempAlarms = new ArrayList<>();
		/**
		 * Fd of the one download in flight; -1 when idle.
		 */
		private long downloadFd = -1;
		/**
		 * Null until run has prepared the Looper, so startTask and cancelTask called before that
		 * do nothing.
		 */
		private Handler handler;

		@Override
		public void run() {
			super.run();
			// Prepares this thread's Looper so the handler created next runs its messages here.
			Looper.prepare();
			handler = new InnerHandler();
			Looper.loop();
		}

		public MfrmAlarmManageController getView() {
			return view;
		}

		public void setView(MfrmAlarmManageController view) {
			this.view = view;
		}

		private MfrmAlarmDetailController getAlarmDetailView() {
			return alarmDetailController;
		}

		public void setAlarmDetailView(MfrmAlarmDetailController mfrmAlarmDetail) {
			this.alarmDetailController = mfrmAlarmDetail;
		}

		private MfrmFaceAlarmDetailController getFaceAlarmDetailView() {
			return faceAlarmDetailController;
		}

		public void setFaceAlarmDetailView(MfrmFaceAlarmDetailController faceAlarmDetailController) {
			this.faceAlarmDetailController = faceAlarmDetailController;
		}

		private Alarm getLastAlarm() {
			return lastAlarm;
		}

		/**
		 * Empties the failed set and stops the download in flight on the task thread.
		 */
		public void cancelTask() {
			if (handler != null)
				handler.sendEmptyMessage(11);
		}

		/**
		 * Queues a new batch. The task thread replaces the list, clears the failed set and starts
		 * the first download.
		 */
		public void startTask(List<Alarm> lastAlarms) {
			if (handler != null) {
				Message msg = Message.obtain();
				msg.what = 12;
				msg.obj = lastAlarms;
				handler.sendMessage(msg);
			}
		}

		/**
		 * Stops the finished task and starts the first alarm that has no picture on disk and has
		 * not failed in this batch. Only one download runs at a time.
		 */
		void next() {
			if (downloadFd != -1) {
				BusinessController.getInstance().stopTask(downloadFd);
				downloadFd = -1;
			}
			for (Alarm alarm : tempAlarms) {
				if (isExist(alarm)) {
					continue;
				}
				// Failed alarms are skipped until a new batch clears the set.
				if (faildAlarms.get(alarm.getStrId()) != null) {
					continue;
				}
				lastAlarm = alarm;
				download(alarm);
				break;
			}
		}

		/**
		 * Checks for the saved picture. Face alarms are looked for under their face info sId, all
		 * others under the alarm sid.
		 */
		private boolean isExist(Alarm alarm) {

			String path = AppMacro.IMAGE_PATH + alarm.getStrId() + "-a.jpg";
			// Type 15 face alarms use the big picture file.
			if (alarm.getiAlarmTypeId() == 15) {
				path = AppMacro.IMAGE_PATH + alarm.getFaceAlarmInfo().getSId() + "-big.jpg";
			}
			File f = new File(path);
			if (f.exists() && f.isFile()) {
				return true;
			}
			return false;
		}

		/**
		 * Downloads one alarm picture from its device. The device must be known, logged on, online
		 * and have recording enabled; otherwise the call returns without starting a task.
		 */
		private void download(Alarm alarm) {

			Host host = getHostById(alarm.getStrHostId());
			if (host == null) {
				return;
			}
			if (getLogonStatusById(host.getStrId()) == null) {
				L.e("DownloadImageTask  logonStatus == null");
				return;
			}

			if (getLogonFd(host.getStrId()) == -1) {
				L.e("DownloadImageTask  logonFd == -1");
				return;
			}

			if (host.getIsOnline() != 1) {
				L.e("DownloadImageTask host not online");
				return;
			}

			// Recording must be enabled, as set from ability id 1 for IP cameras.
			if (!host.isRecordEnable()) {
				return;
			}
			if (downloadFd != -1) {
				BusinessController.getInstance().stopTaskEx(downloadFd);
				downloadFd = -1;
			}
			// An alarm without a time cannot be located on the device and is marked failed.
			if (alarm.getDtTime() == null) {
				faildAlarms.put(alarm.getStrId(), alarm);
				return;
			}

			Client_DVR_TIME dt = new Client_DVR_TIME(alarm.getDtTime());

			String savePath;
			String localPath = "";
			if (alarm.getiAlarmTypeId() == 15) {

				localPath = alarm.getFaceAlarmInfo().getBigFileName();
				savePath = AppMacro.IMAGE_PATH + alarm.getStrId() + "-big.jpg";
			} else {
				savePath = AppMacro.IMAGE_PATH + alarm.getStrId() + "-a.jpg";
			}
			// -1 when the host has no entry, which passes UDP below.
			int tcp_enable = getWhetherUseTcpByHostId(alarm.getStrHostId());
			int channelNumber = alarm.getiChannelNum() + 1;
			int snap = 0;
			if (alarm.getiAlarmTypeId() == 5) {
				if (alarm.getArrayLinkSnap().size() > 0) {
					// 高16位为通道号，低16位为联动抓拍通道号
					snap = ((Integer) alarm.getArrayLinkSnap().get(0)).intValue() + 1;
					// High 16 bits hold the alarm channel, low 16 bits the linked snapshot
					// channel, both counted from 1. Example: alarm channel 2 with linked snapshot
					// 0 gives 3 and 1, so (3 << 16) | 1 = 196609.
					channelNumber = (channelNumber << 16) | snap;
				}
			}

			// 20 and the TCP flag are passed with the time, both paths and the channel; the reply
			// comes back through MessageNotify.
			downloadFd =
					BusinessController.getInstance().sdkGetPicture(savePath, localPath, alarm.getStrHostId(),
							channelNumber, alarm.getiAlarmTypeId(), dt, 20, (tcp_enable == 1) ? 1 : 0, messageCallBack);
			// A download that cannot be created or started is marked failed so that next skips it.
			if (downloadFd == -1) {
				faildAlarms.put(alarm.getStrId(), alarm);
				return;
			}

			if (BusinessController.getInstance().startTask(downloadFd) != 0) {
				faildAlarms.put(alarm.getStrId(), alarm);
				return;
			}
		}

		/**
		 * Runs on the download thread: 11 cancels, and 12 starts a new batch.
		 */
		private class InnerHandler extends Handler {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// Cancel: clears failures and stops the current download.
				case 11:
					faildAlarms.clear();
					if (downloadFd != -1) {
						BusinessController.getInstance().stopTask(downloadFd);
						downloadFd = -1;
					}
					break;
				// New batch: replaces the pending list and starts from its first alarm.
				case 12:
					List<Alarm> lastAlarms = (List<Alarm>) msg.obj;
					SystemConfig config = BusinessController.getInstance().getSystemConfig();
					// Does nothing when the system config turns picture download off (0).
					if (config != null && config.getDownload_picture() == 0) {
						return;
					}
					tempAlarms = lastAlarms;
					faildAlarms.clear();
					next();

					break;
				default:
					break;
				}
			}
		}

	}

	public DownloadImageTask getDownloadImageTask() {
		return downloadImageTask;
	}

	/** 查询广域网当前状态 */
	public void checkNetWorkStatus() {
		// Runs the network test only on Wi-Fi, replacing any test still pending.
		if (!isOpenSearch()) {
			return;
		}

		// Stops a previous test so that only the newest reply is matched.
		if (getNetWorkStatusFd != -1) {
			BusinessController.getInstance().stopTaskEx(getNetWorkStatusFd);
			getNetWorkStatusFd = -1;
		}

		getNetWorkStatusFd = BusinessController.getInstance().testOnline(messageCallBack);
		if (getNetWorkStatusFd == -1) {
			return;
		}

		BusinessController.getInstance().startTask(getNetWorkStatusFd);
	}

	/** 获取分享设备 */
	private long getShareChannelsFd;

	/**
	 * Asks for the channels shared with this user for a shared host. The reply is handled in
	 * MessageNotify by getShareChannelsFd.
	 */
	public void getShareChannels(String hostId) {
		if (TextUtils.isEmpty(hostId)) { return; }
		Host host = getHostById(hostId);
		if (host == null) {
			return;
		}
		if (!host.isShare()) {
			return;
		}
		// Stops a previous query before starting the next.
		if (getShareChannelsFd != -1) {
			BusinessController.getInstance().stopTask(getShareChannelsFd);
		}
		getShareChannelsFd = BusinessController.getInstance().getShareChannelList(hostId, messageCallBack);
		if (getShareChannelsFd == -1) {
			return;
		}
		BusinessController.getInstance().startTask(getShareChannelsFd);
	}

	@Override
	public void FindServerNotifyFun(String nvrIP, String nvrMac, String nvrName, String nvrNat, String nvrMask,
			int nvrPort, int nvrLanPort, int lifeTime, int iDeviceNum, int iNetMode, int iNatType, String strProductID,
			String strHwVersion, String strSerialNo) {
		// LAN search result. The ID prefix is stripped so the product id can be compared with host
		// ids. Only device numbers 4 and 12 are handled.
		strProductID = strProductID.replace("ID", "");
		if (TextUtils.isEmpty(strProductID)) {
			return;
		}

		// Only device numbers 4 and 12 are handled.
		if (iDeviceNum != 4 && iDeviceNum != 12) {
			return;
		}
		// Returns the host only when it is an offline smart camera whose address or port changed;
		// that host's address has already been updated.
		Host host = needReLoginHost(strProductID, nvrIP, nvrLanPort);
		if (host == null) {
			return;
		}
		long modifyhostfd = -1;
		if (xtModifyFds.containsKey(host.getStrId())) {
			modifyhostfd = xtModifyFds.get(host.getStrId());
		}
		if (modifyhostfd != -1) {
			BusinessController.getInstance().stopTask(modifyhostfd);
		}
		// The changed address is saved by an async task whose reply closes it in checkXTModifyFd.
		modifyhostfd = BusinessController.getInstance().modifyLocalP2PHost(host, messageCallBack);
		if (modifyhostfd == -1) {
			return;
		}

		if (BusinessController.getInstance().startTask(modifyhostfd) != 0) {
			return;
		}

		// After saving, the host is logged off and every logon restarts in state 2 with the new
		// address.
		xtModifyFds.put(host.getStrId(), modifyhostfd);
		logoffHost(strProductID);
		setThreadLoopType(2);
	}

	/**
	 * The host id must equal the product id, and the host must be an offline smart camera. The
	 * address and port are compared with the LAN values; on a difference the address is
	 * overwritten before the host is returned.
	 */
	private Host needReLoginHost(String strProductID, String nvrIP, int nvrPort) {
		Host host = this.getHostById(strProductID);
		if (host == null) {
			return null;
		}

		// Non-smart cameras are never moved this way.
		if (!strProductID.equals(host.getStrProductId())
				|| host.getiDevTypeId() != DevType.SmartCamera.getValue()) {
			return null;
		}

		if (host.getIsOnline() == 1) {
			return null;
		}

		// The stored port is compared with the LAN port from the search result.
		if (host.getAddress().equals(nvrIP) && host.getiPort() == nvrPort) {
			return null;
		}
		// Only the address is updated; the port stays as stored.
		host.setAddress(nvrIP);
		return host;
	}

	/**
	 * Controls the LAN auto search from smart camera state. Other device types are ignored, while
	 * a null host still runs the checks. Off Wi-Fi the search stops. A camera going offline starts
	 * it. A camera coming online stops it only if no smart camera is still offline.
	 */
	private void checkWhetherCloseFindServer(Host host, boolean isOnLine) {

		if (host != null) {
			if (host.getiDevTypeId() != DevType.SmartCamera.getValue()) {
				return;
			}
		}

		// Search is only useful on Wi-Fi.
		if (!isOpenSearch()) {
			NetAdminController.GetInstance().stopAutoSearch();
			return;
		}

		// A camera going offline always starts the search.
		if (!isOnLine) {
			NetAdminController.GetInstance().startAutoSearch();
			return;
		}

		// 还有不在线的智能摄像机时继续搜索
		boolean hasOffline = false;
		// Scans the working list for a smart camera still offline.
		for (Host tempHost : hosts) {
			if (tempHost.getiDevTypeId() == DevType.SmartCamera.getValue() && tempHost.getIsOnline() != 1) {
				hasOffline = true;
				break;
			}
		}
		if (!hasOffline) {
			NetAdminController.GetInstance().stopAutoSearch();
			return;
		}
		NetAdminController.GetInstance().startAutoSearch();

	}

	/** 获取turnConfig */
	public void getTurnConfig() {
		// Requests the turn config. If the request cannot be created or started, the last saved
		// config is applied instead.
		getTurnConfigFd = BusinessController.getInstance().getTurnConfig(messageCallBack);

		// Any failure to create or start the request falls back to the saved config.
		if (getTurnConfigFd == -1) {
			failedToSetTurnConfig();
			return;
		}

		if (BusinessController.getInstance().startTask(getTurnConfigFd) != 0) {
			failedToSetTurnConfig();
			return;
		}

	}

	/** 保存turnconfig到本地 */
	private void saveTurnConfigInfoToLocal(TurnConfig turnConfig) {
		// Saved under a fixed key that failedToSetTurnConfig reads back.
		TurnConfigUtil.saveTurnConfigInfoToLocal(InitApplication.getInstance(), "turn_config_info",
				turnConfig);
	}

	/**
	 * Applies the turn config saved earlier; nothing happens when none was saved.
	 */
	private void failedToSetTurnConfig() {
		TurnConfig turnConfig =
				(TurnConfig) TurnConfigUtil.getTurnConfigInfoFromLocal(InitApplication.getInstance(),
						"turn_config_info");
		if (turnConfig == null) {
			return;
		}

		if (BusinessController.getInstance().setTurnConfig(turnConfig) == -1) {
			L.e("setTurnConfig = -1");
		}
	}

	/**
	 * Parses the add-user reply. On ret 0 it updates area SIP info, TLS, directory server and the
	 * SIP server list, and retries when a server reports an add error. On failure it retries up to
	 * three times 2 seconds apart. Example: three failures in a row raise the count to 1, 2, 3 and
	 * stop, four requests in all.
	 */
	private void analysisSipConfig(String buf) {
		try {
			JSONObject jsonobject = new JSONObject(buf);
			int ret = jsonobject.getInt("ret");
			if (ret == 0) {
				// Success sets the count to the cap, so no failure retry follows.
				addUserCount = ADD_USER_COUNT;
				if (jsonobject.has("content")) {
					JSONObject jsonContent = (JSONObject) jsonobject.get("content");
					String mIp = jsonContent.optString("directoryServerIp");
					int mPort = jsonContent.optInt("directoryServerPort");
					String mUsername = jsonContent.optString("directoryServerUsername");
					String mPassWord = jsonContent.optString("directoryServerPassword");

					// Area SIP info is updated only when both ips are present.
					if (!"".equals(jsonContent.optString("sipServerIp")) && !"".equals(jsonContent.optString("stunServerIp"))) {
						SipInfo sipInfo = new SipInfo();
						sipInfo.setStrSipIp(jsonContent.optString("sipServerIp"));
						sipInfo.setSipPort(jsonContent.optInt("sipServerPort"));
						sipInfo.setStrStunIp(jsonContent.optString("stunServerIp"));
						sipInfo.setStunPort(jsonContent.optInt("stunServerPort"));
						BusinessControllerEx.getInstance().updateLocalAreaSipInfo(sipInfo);
					}
					// A changed TLS setting is saved and applied to the SIP stack.
					if (jsonContent.has("tlsEnable")) {
						int tlsEnable = jsonContent.optInt("tlsEnable");
						if (AreaUtils.getLocalTLSConfig(context) != tlsEnable) {
							AreaUtils.saveLocalTLSConfig(context, tlsEnable);
							BusinessControllerEx.getInstance().resetPjsipTlsConfig(tlsEnable);
						}
					}
					// Any change in the directory server replaces the config, pushes it to the
					// business layer and logs off all active-mode hosts.
					if (directoryServerCfg == null || !mIp.equals(directoryServerCfg.getDirectoryServerIp())
							|| mPort != directoryServerCfg.getDirectoryServerPort() || !mUsername.equals(directoryServerCfg.getDirectoryServerUsername())
							|| !mPassWord.equals(directoryServerCfg.getDirectoryServerPassword())) {
						if (directoryServerCfg == null) {
							directoryServerCfg = new DirectoryServerCfg();
						}
						directoryServerCfg.setDirectoryServerIp(mIp);
						directoryServerCfg.setDirectoryServerPort(mPort);
						directoryServerCfg.setDirectoryServerUsername(mUsername);
						directoryServerCfg.setDirectoryServerPassword(mPassWord);
						BusinessController.getInstance().updateDirectoryServerInfo(directoryServerCfg);
						// Also rewrites the active-mode hosts with the new directory settings.
						logoffAllActiveModeDevice();
					}
					boolean isAddedUserError = false;
					// Multi-server form; otherwise a single server is read from the top-level
					// fields.
					if (jsonContent.has("sipServerList")) {
						JSONArray serverJsonArray = (JSONArray) jsonContent.get("sipServerList");
						List<SipInfo> array = new ArrayList<>();
						for (int i = 0; i < serverJsonArray.length(); i++) {
							JSONObject server = (JSONObject) serverJsonArray.get(i);
							SipInfo info = new SipInfo();
							info.setStrServerId(server.optString("sId"));
							info.setStrSipIp(server.optString("sipIp"));
							info.setSipPort(server.optInt("sipPort"));
							info.setStrStunIp(server.optString("stunIp"));
							info.setStunPort(server.optInt("stunPort"));
							info.setStrUserName("");
							info.setStrPwd("");
							array.add(info);
							// One server's add error is enough to retry the whole request.
							if (server.optInt("isAddError") == 1) {
								isAddedUserError = true;
							}
						}
						compareSipInfo(array);
					} else {
						// Single-server form: one entry built from the top-level fields.
						List<SipInfo> array = new ArrayList<>();
						SipInfo info = new SipInfo();
						info.setStrServerId(jsonContent.optString("SId"));
						info.setStrSipIp(jsonContent.optString("sipServerIp"));
						info.setSipPort(jsonContent.optInt("sipServerPort"));
						info.setStrStunIp(jsonContent.optString("stunServerIp"));
						info.setStunPort(jsonContent.optInt("stunServerPort"));
						array.add(info);
						compareSipInfo(array);
					}
					// Add errors are retried 2 seconds later, up to the cap, counted separately
					// from failures.
					if (isAddedUserError) {
						if (addUserToSipCount < ADD_USER_COUNT) {
							++addUserToSipCount;
							Message msg = new Message();
							msg.what = RE_ADD_USER_TO_SERVER;
							logonHandler.sendMessageDelayed(msg, 2000);
						}
					}
				}
			} else {
				// Failure retries use addUserCount, so they do not use up add-error retries.
				if (addUserCount < ADD_USER_COUNT) {
					++addUserCount;
					Message msg = new Message();
					msg.what = RE_ADD_USER_TO_SERVER;
					logonHandler.sendMessageDelayed(msg, 2000);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Diffs the old server list with the new one by server id. Removed servers log off their hosts
	 * and are logged off themselves. Servers whose address changed are updated and logged on
	 * again. New servers are stored and logged on. Logon steps run only after SIP is initialised.
	 * State 2 then logs devices on again.
	 */
	private void compareSipInfo(List<SipInfo> array) {
		List<SipInfo> addArray = new ArrayList<>();
		List<SipInfo> delArray = new ArrayList<>();
		// Falls back to the stored list when nothing is loaded yet.
		if (sipArray == null || sipArray.size() == 0) {
			sipArray = BusinessController.getInstance().getSipListCfg();
		}
		// Servers missing from the new list are removed.
		for (SipInfo oldSipInfo : sipArray) {
			boolean oldExist = false;
			for (SipInfo newSipInfo : array) {
				if (oldSipInfo.getStrServerId().equals(newSipInfo.getStrServerId())) {
					oldExist = true;
					break;
				}
			}
			if (!oldExist) {
				// Hosts on a removed server are logged off and their server id cleared, so the
				// next logon picks a live server.
				for (Host host : hosts) {
					if (host == null || host.getServerId() == null) {
						continue;
					}
					if (host.getServerId().equals(oldSipInfo.getStrServerId())) {
						logoffHost(host.getStrId());
						host.setServerId("");
						int result = BusinessController.getInstance().updateLocalP2pHostServerid(host);
						if (result != 0) {
							L.e("buss_update_local_p2p_host_serverid --- fail");
						}
					}
				}
				// The stored record is deleted even before SIP is initialised.
				BusinessControllerEx.getInstance().deleteLocalSipServerInfo(oldSipInfo);
				if (sipInitSuccess) {
					// Iterates over a copy so entries can be removed from the map inside the loop.
					// Entries sharing the removed server's fd under another id are dropped too.
					for (SipInfo info : new ArrayList<>(logonServerDic.values())) {
						if (info == null) {
							continue;
						}
						if (info.getServerFd() != -1) {
							if (info.getServerFd() == oldSipInfo.getServerFd()) {
								if (!info.getStrServerId().equals(oldSipInfo.getStrServerId())) {
									info.setServerFd(-1);
									info.setLogonState(0);
									logonServerDic.remove(info.getStrServerId());
								}
							}
						}
					}
					// The server's entry is dropped only if the logoff succeeded.
					boolean ret = BusinessControllerEx.getInstance().sdkLogoffSipServer(oldSipInfo.getServerFd());
					if (ret) {
						oldSipInfo.setServerFd(-1);
						oldSipInfo.setLogonState(0);
						logonServerDic.remove(oldSipInfo.getStrServerId());
					}
				}
				delArray.add(oldSipInfo);
			}
		}

		// Servers in the new list are matched by id; changed ones are updated and new ones added.
		for (SipInfo newSipInfo : array) {
			boolean newExist = false;
			for (SipInfo oldSipInfo : sipArray) {
				if (newSipInfo.getStrServerId().equals(oldSipInfo.getStrServerId())) {
					newExist = true;
					// A change in SIP or STUN ip or port updates the record. After initialisation,
					// the old connection is closed and the new one logged on, or an existing logon
					// with the same ip and port is shared.
					if (!newSipInfo.getStrSipIp().equals(oldSipInfo.getStrSipIp())
							|| newSipInfo.getSipPort() != oldSipInfo.getSipPort()
							|| !newSipInfo.getStrStunIp().equals(oldSipInfo.getStrStunIp())
							|| newSipInfo.getStunPort() != oldSipInfo.getStunPort()) {
						BusinessControllerEx.getInstance().updateSipInfo(newSipInfo);
						if (sipInitSuccess) {
							for (SipInfo info : new ArrayList<>(logonServerDic.values())) {
								if (info == null) {
									continue;
								}
								if (info.getServerFd() != -1) {
									if (info.getServerFd() == oldSipInfo.getServerFd()) {
										if (!info.getStrServerId().equals(oldSipInfo.getStrServerId())) {
											info.setServerFd(-1);
											info.setLogonState(0);
											logonServerDic.remove(info.getStrServerId());
										}
									}
								}
							}
							boolean ret = BusinessControllerEx.getInstance().sdkLogoffSipServer(oldSipInfo.getServerFd());
							if (ret) {
								oldSipInfo.setServerFd(-1);
								oldSipInfo.setLogonState(0);
								logonServerDic.remove(oldSipInfo.getStrServerId());
								// Another entry with the same ip and port shares its fd instead of
								// logging on again.
								if (checkExistLoginServer(newSipInfo)) {
									logonServerDic.put(newSipInfo.getStrServerId(), newSipInfo);
								} else {
									int serverFd = BusinessControllerEx.getInstance().sdkLoginSipServer(newSipInfo);
									if (serverFd != -1) {
										newSipInfo.setServerFd(serverFd);
										logonServerDic.put(newSipInfo.getStrServerId(), newSipInfo);
									}
								}
							}
						}
					}
					break;
				}
			}
			// New server: stored, and logged on after initialisation unless an existing logon can
			// be shared.
			if (!newExist) {
				BusinessControllerEx.getInstance().addLocalSipServerInfo(newSipInfo);
				addArray.add(newSipInfo);
				if (sipInitSuccess) {
					// A shared logon reuses that entry's fd, so no second logon is made.
					if (checkExistLoginServer(newSipInfo)) {
						logonServerDic.put(newSipInfo.getStrServerId(), newSipInfo);
						continue;
					}
					int serverFd = BusinessControllerEx.getInstance().sdkLoginSipServer(newSipInfo);
					if (serverFd != -1) {
						newSipInfo.setServerFd(serverFd);
						logonServerDic.put(newSipInfo.getStrServerId(), newSipInfo);
					}
				}
			}
		}

		// All logons restart so that hosts pick up the changed servers.
		setThreadLoopType(2);
		// sipArray is changed only after both loops, because adding to or removing from an
		// ArrayList while iterating it throws.
		sipArray.addAll(addArray);
		sipArray.removeAll(delArray);
	}

	/**
	 * True when a logged-on entry has the same SIP ip and port. Its fd, when not -1, is copied to
	 * newSipInfo so both share one connection. An entry with fd -1 still returns true and copies
	 * nothing.
	 */
	private boolean checkExistLoginServer(SipInfo newSipInfo) {
		for (SipInfo oldSipInfo : logonServerDic.values()) {
			if (oldSipInfo == null) {
				continue;
			}
			// Ids are not compared; ip and port alone mean the same server.
			if (newSipInfo.getStrSipIp().equals(oldSipInfo.getStrSipIp())
					&& newSipInfo.getSipPort() == oldSipInfo.getSipPort()) {
				if (oldSipInfo.getServerFd() != -1) {
					newSipInfo.setServerFd(oldSipInfo.getServerFd());
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * Resets both retry counters before a fresh request, so each startUp gets its full retries.
	 */
	public void addUserToServer() {
		addUserToSipCount = 0;
		addUserCount = 0;
		startAddUserToServer();
	}

	/**
	 * Stops any pending add-user request before starting another; the reply arrives in
	 * MessageNotify.
	 */
	private void startAddUserToServer() {
		if (addUserToServerFd != -1) {
			BusinessController.getInstance().stopTaskEx(addUserToServerFd);
			addUserToServerFd = -1;
		}
		addUserToServerFd = BusinessController.getInstance().addUserToServer(messageCallBack);

		if (addUserToServerFd == -1) {
			return;
		}

		if (BusinessController.getInstance().startTask(addUserToServerFd) != 0) {
			L.e("addUserToServerFd != 0");
			return;
		}
	}

	/**
	 * Logs off every P2P-configured host and resets its current and sub type to P2P, without
	 * logging it on again.
	 */
	public void logoffP2PDevice() {

		for (Host tempHost : this.hosts) {

			if (tempHost.getiConnType() == ConnType.P2P.getValue()) {
				tempHost.setiCurConntype(ConnType.P2P.getValue());
				tempHost.setiSubConnType(ConnType.P2P.getValue());
				logoffHost(tempHost.getStrId());
			}
		}
	}

	/**
	 * Updates every entry using this server fd, since several ids can share one. 1 means
	 * registered and -1 failed.
	 */
	private void setSipServerState(boolean state, int serverFd) {
		for (SipInfo info : logonServerDic.values()) {
			if (info.getServerFd() == serverFd) {
				if (state) {
					info.setLogonState(1);
				} else {
					info.setLogonState(-1);
				}
			}
		}
	}

	/**
	 * Looks in the configured list, not the logged-on map, so the server may not be logged on.
	 */
	public SipInfo getSipInfoWithServerId(String serverId) {
		for (SipInfo info : sipArray) {
			if (info.getStrServerId().equals(serverId)) {
				return info;
			}
		}
		return null;
	}

	/**
	 * Deduplicates server fds for logoff. The first entry seen with an fd is kept under that fd's
	 * text; a later entry with the same fd gets -1 and state 0 and is not logged off again.
	 * Example: ids A and B on fd 7 keep A and reset B, so fd 7 is logged off once.
	 */
	private void checkSameServerFd(Map<String, SipInfo> sameServerSip, SipInfo info) {
		for (String key : sameServerSip.keySet()) {
			if (key == null || "".equals(key)) {
				continue;
			}
			// Looks up by the fd's text, not by the loop key, so each call checks one fd and then
			// breaks.
			SipInfo sip = sameServerSip.get(String.valueOf(info.getServerFd()));
			if (sip == null) {
				sameServerSip.put(String.valueOf(info.getServerFd()), info);
				break;
			}
			if (info.getServerFd() == sip.getServerFd()) {
				info.setServerFd(-1);
				info.setLogonState(0);
				break;
			}
		}
	}

	/**
	 * Logs off every active-mode host and rewrites them with the current directory settings.
	 */
	private void logoffAllActiveModeDevice() {
		for (Host host : hosts) {
			if (host.getiSubConnType() == SubConnType.ACTIVE.getValue()) {
				logoffHost(host.getStrId());
			}
		}
		// Passing the working list means the emptiness check below tests the same list that is
		// walked.
		checkHostDirectoryInfo(hosts);
	}

	/**
	 * Brings active-mode hosts in line with the directory server settings. Incomplete settings do
	 * nothing. The argument only gates the call on emptiness; the loop walks the working list.
	 * Each changed host is updated and saved by an async task tracked in modifyActiveModeDic.
	 */
	private void checkHostDirectoryInfo(List<Host> newHosts) {
		if (newHosts == null || newHosts.size() == 0) {
			return;
		}
		if (directoryServerCfg == null) {
			directoryServerCfg =
					AppUtils.getActiveModeParam(context);
		}
		// An empty ip, user name or password means no usable directory config.
		if ("".equals(directoryServerCfg.getDirectoryServerIp())) {
			L.e("strlen(directory_cfg.directory_server_ip) <= 0");
			return;
		}
		if ("".equals(directoryServerCfg.getDirectoryServerUsername())) {
			L.e("strlen(directory_cfg.directory_server_username) <= 0");
			return;
		}
		if ("".equals(directoryServerCfg.getDirectoryServerPassword())) {
			L.e("strlen(directory_cfg.directory_server_password) <= 0");
			return;
		}

		// Only active-mode hosts are checked; hosts that already match are skipped.
		for (Host host : hosts) {
			if (host.getiSubConnType() != SubConnType.ACTIVE.getValue()) {
				continue;
			}
			if (host.getStrAddress().equals(directoryServerCfg.getDirectoryServerIp())
					&& host.getiPort() == directoryServerCfg.getDirectoryServerPort()
					&& host.getStrServerUsername().equals(directoryServerCfg.getDirectoryServerUsername())
					&& host.getStrServerPassword().equals(directoryServerCfg.getDirectoryServerPassword())) {
				continue;
			}
			host.setStrAddress(directoryServerCfg.getDirectoryServerIp());
			host.setiPort(directoryServerCfg.getDirectoryServerPort());
			host.setStrServerUsername(directoryServerCfg.getDirectoryServerUsername());
			host.setStrServerPassword(directoryServerCfg.getDirectoryServerPassword());

			// If a task cannot be created, the method returns and the remaining hosts wait for the
			// next call.
			long ddnsModifyFd = BusinessControllerEx.getInstance().sdkAddModifyLocalDDNSHost(host, true, messageCallBack);
			if (ddnsModifyFd == -1) {
				return;
			}
			if (BusinessController.getInstance().startTask(ddnsModifyFd) != 0) {
				L.e("BusinessController getInstance] startTask:ddnsModifyFd] failed");
			}
			// Recorded even when the start failed, so a reply that arrives is still closed in
			// MessageNotify.
			modifyActiveModeDic.put(ddnsModifyFd, host);
		}
	}

	/**
	 * Logs off every server in the map and marks each as not logged on with fd -1.
	 */
	private void logoffSipServer(Map<String, SipInfo> sipDic) {
		for (SipInfo info : sipDic.values()) {
			if (info == null) {
				continue;
			}
			BusinessControllerEx.getInstance().sdkLogoffSipServer(info.getServerFd());
			info.setServerFd(-1);
			info.setLogonState(0);
		}
	}

	/**
	 * Logs off each server connection once, even when several ids share it, then clears the
	 * logged-on map.
	 */
	public void logoffAllSipServer() {
		Map<String, SipInfo> sameSip = new HashMap<>();
		for (SipInfo info : logonServerDic.values()) {
			if (info == null || info.getStrServerId() == null || "".equals(info.getStrServerId())) {
				continue;
			}
			if (info.getServerFd() == -1) {
				continue;
			}
			// The first entry seeds the map by fd; later ones go through checkSameServerFd.
			if (sameSip.size() == 0) {
				sameSip.put(String.valueOf(info.getServerFd()), info);
				continue;
			}
			checkSameServerFd(sameSip, info);
		}
		// Only the deduplicated entries are logged off; the duplicates were already reset.
		logoffSipServer(sameSip);
		logonServerDic.clear();
	}

	/**
	 * Logs on every configured server that is not logged on, sharing a connection whenever another
	 * entry has the same ip and port. Also run by the polling thread about every eleven ticks.
	 */
	public void logonAllSipServer() {
		if (sipArray == null) {
			return;
		}
		for (SipInfo info : sipArray) {
			String serverId = info.getStrServerId();
			SipInfo logonSip = logonServerDic.get(serverId);
			if (logonSip == null) {
				// A shared logon with a real fd is reused; a match whose fd is -1 falls through to
				// a fresh logon.
				if (checkExistLoginServer(info)) {
					if (info.getServerFd() != -1) {
						logonServerDic.put(info.getStrServerId(), info);
						continue;
					}
				}
				int serverFd = BusinessControllerEx.getInstance().sdkLoginSipServer(info);
				if (serverFd != -1) {
					info.setServerFd(serverFd);
					logonServerDic.put(info.getStrServerId(), info);
				}
			} else {
				// An entry already in the map with fd -1 is retried, unless another entry has the
				// same ip and port.
				if (logonSip.getServerFd() == -1) {
					if (checkExistLoginServer(logonSip)) {
						continue;
					}
					int serverFd = BusinessControllerEx.getInstance().sdkLoginSipServer(logonSip);
					if (serverFd != -1) {
						logonSip.setServerFd(serverFd);
					}
				}
			}
		}
	}
}
