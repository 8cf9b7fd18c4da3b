package com.mobile.jni;

/*
 * Stand-in for the Java side of the native business SDK (libBusinessJNIAPI and the libraries
 * behind it: the recorders and cameras, the P2P/SIP and cloud services, and the SDK's local
 * database), which can't be had. Plain Java, no native methods.
 *
 * - The local store does the real work: hosts, their channels, favourite groups, alarms, local
 *   record files, cloud accounts and record strategies, SIP server configs, the system config and
 *   the device settings that were set are kept as JSON, in memory and in a file beside the
 *   database path handed to the init call, so that what is added, changed or deleted is what the
 *   next read returns, also after a restart.
 * - Devices and the cloud are a plain stand-in: a logon to a stored host answers as a reachable
 *   device with the host's channel count (so does one to the camera on the LAN and to the Wi-Fi
 *   camera on its hotspot, before they are stored); live play, playback, talk, PTZ, alarm output and record
 *   search answer as such a device would; a cloud sign-in takes an account with the password the
 *   cloud knows it by (its registration, a reset, a change or its first sign-in).
 *   What the cloud holds (accounts' passwords, devices and device-list backups, the published app
 *   release and server notice, the firmware catalogue) is the web-service stand-in's, asked by
 *   reflection (webservice.WebService), not the phone's store.
 * - Answers come back as the SDK's do: MainNotifyFun(handle, message, result, ...) on the object
 *   handed to the init call, and MessageNotify(fd, json, ...) on the callback object handed to
 *   each call, from a background thread a moment after the call returned its fd. JSON keys,
 *   result codes and message ids are the ones the project's code parses.
 */

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Base64;
import android.util.Log;
import android.view.Surface;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class BusinessJNIAPI {

	private static final String TAG = StandIn.TAG;

	/* Message ids of MainNotifyFun, as LogonController and the players read them. */
	private static final int EVENT_SIP_REG_SUCCESS = 0;
	private static final int EVENT_LOGIN_SUCCESS = 3;
	private static final int EVENT_TALK_STARTED = 17;
	private static final int EVENT_REALPLAY_FIRST_FRAME = 40;
	private static final int EVENT_HARDPLAY_STARTED = 41;
	private static final int EVENT_SIP_INIT_SUCCESS = 65;

	/* Result codes of host adds and changes (see MfrmAddDeviceController, MfrmModifyDeviceController). */
	private static final int RET_CAPTION_EXISTS = -30;
	private static final int RET_ADDRESS_EXISTS = -31;
	private static final int RET_DEVICE_EXISTS = -32;
	private static final int RET_USER_NOT_EXIST = -11;
	private static final int RET_BAD_PASSWORD = -12;

	/* Player commands of sdkHardplayControl (SDKMacro). */
	private static final int PLAYER_PLAY = 1;
	private static final int PLAYER_PAUSE = 2;
	private static final int PLAYER_FAST = 23;
	private static final int PLAYER_BACKWARD = 24;
	private static final int PLAYER_STEP = 25;
	private static final int PLAYER_BY_TIME_GET_PLAY_TIME = 1003;
	private static final int HARD_PLAYER_BY_TIME_PLAY_TIME_EX = 1005;

	/**
	 * Protocol version of the stand-in device's firmware, in the shape CheckWgVersionUtil reads
	 * ("...V<major>.<minor>.<patch>_yyyyMMdd"): dated after every feature's cut-off, version 3.2
	 * (face libraries and face alarms, the one check that reads the version rather than the date).
	 */
	private static final String DEVICE_WG_VERSION = "WG_V3.2.0_20200101";

	/**
	 * The device's face abilities (config 89), bits as MfrmVideoChannelSettingController reads them:
	 * 0 person detection, 1 face detection alarms, 2 face comparison and stranger alarms, 6 face
	 * libraries. The frequency (3) and stay (4) alarms it has not.
	 */
	private static final int DEVICE_FACE_ABILITY = 0x47;

	/**
	 * The device's abilities, in the positions LogonController reads them: video settings, talk,
	 * per-user channel rights, front-end talk, one-hole playback (no), MD5 logon secret (no), audio
	 * sample rate (no), the new protocol of its firmware (yes: the enable abilities are asked for),
	 * TCP fallback (no).
	 */
	private static final String DEVICE_ABILITY = "1:1:1:1:0:0:0:1:0";

	/**
	 * Enable abilities the device has (config 68, by the ids the app asks for): 1 recording (the
	 * app reads it for IP cameras), 12 the new-style guard (line and area alerts), 16 PTZ presets
	 * and 17 cruise. The others it asks for (10 channel alarm types, 11 one-hole, 15 3D
	 * positioning, 18 arming, 19 intelligent alarms) it has not.
	 */
	private static final int[] DEVICE_ENABLE_ABILITIES = { 1, 12, 16, 17 };

	/** Nominal length of a local clip, as the stand-in player plays it. */
	private static final int LOCAL_CLIP_MS = 10000;

	private static BusinessJNIAPI instance;

	public static synchronized BusinessJNIAPI GetInstance() {
		if (instance == null) {
			instance = new BusinessJNIAPI();
		}
		return instance;
	}

	/** The object handed to the init call; MainNotifyFun is called on it. */
	private volatile Object listener;
	private File storeFile;
	private JSONObject db = new JSONObject();

	private final AtomicInteger fds = new AtomicInteger(100);
	/** Tasks created and not yet answered or stopped. */
	private final Map<Long, Boolean> pending = new ConcurrentHashMap<Long, Boolean>();
	/** Logon fd to host id. */
	private final Map<Integer, String> logons = new ConcurrentHashMap<Integer, String>();
	/** Logon fd to the way it reached the device (LogonController: 1 by address (DDNS), 0 or 5 by P2P). */
	private final Map<Integer, Integer> logonTypes = new ConcurrentHashMap<Integer, Integer>();
	/** Live, playback and local players by fd. */
	private final Map<Long, Player> players = new ConcurrentHashMap<Long, Player>();
	private final Map<Integer, String> talks = new ConcurrentHashMap<Integer, String>();
	private volatile int lastError;

	/** One player of the stand-in: what it plays and where its clock stands. */
	private static final class Player {
		String hostId;
		int channel;
		long viewId;
		/** Wall time of the media position 0 (playback), or when playing began (live, local). */
		long mediaStart;
		long startedAt = System.currentTimeMillis();
		long pausedAt = -1;
		int speed = 1;
		String recordPath;
		String file;
	}

	/* ================================================================ store */

	private synchronized JSONArray list(String name) {
		JSONArray a = db.optJSONArray(name);
		if (a == null) {
			a = new JSONArray();
			StandIn.put(db, name, a);
		}
		return a;
	}

	private synchronized JSONObject map(String name) {
		JSONObject o = db.optJSONObject(name);
		if (o == null) {
			o = new JSONObject();
			StandIn.put(db, name, o);
		}
		return o;
	}

	private synchronized int nextId() {
		int id = db.optInt("nextId", 1);
		StandIn.put(db, "nextId", id + 1);
		return id;
	}

	private synchronized void save() {
		if (storeFile == null) {
			return;
		}
		try {
			if (storeFile.getParentFile() != null) {
				storeFile.getParentFile().mkdirs();
			}
			FileOutputStream out = new FileOutputStream(storeFile);
			out.write(db.toString().getBytes("UTF-8"));
			out.close();
		} catch (Exception e) {
			Log.e(TAG, "store not saved: " + e.getMessage());
		}
	}

	private synchronized void open(String dbPath) {
		if (dbPath == null || dbPath.length() == 0) {
			return;
		}
		File f = new File(dbPath + ".json");
		if (f.equals(storeFile)) {
			return;
		}
		storeFile = f;
		db = new JSONObject();
		if (f.isFile()) {
			try {
				java.io.FileInputStream in = new java.io.FileInputStream(f);
				byte[] b = new byte[(int) f.length()];
				int n = 0;
				while (n < b.length) {
					int r = in.read(b, n, b.length - n);
					if (r < 0) {
						break;
					}
					n += r;
				}
				in.close();
				JSONObject loaded = new JSONObject(new String(b, 0, n, "UTF-8"));
				db = loaded;
			} catch (Exception e) {
				Log.e(TAG, "store not read: " + e.getMessage());
			}
		}
		// Devices are offline until a logon in this run reaches them.
		JSONArray hosts = list("hosts");
		for (int i = 0; i < hosts.length(); i++) {
			StandIn.put(hosts.optJSONObject(i), "isOnLine", 0);
		}
	}

	private synchronized int indexOf(JSONArray a, String key, String value) {
		if (value == null) {
			return -1;
		}
		for (int i = 0; i < a.length(); i++) {
			JSONObject o = a.optJSONObject(i);
			if (o != null && value.equals(o.optString(key))) {
				return i;
			}
		}
		return -1;
	}

	private synchronized JSONObject host(String id) {
		if (id == null || id.length() == 0) {
			return null;
		}
		JSONArray hosts = list("hosts");
		int i = indexOf(hosts, "id", id);
		if (i < 0) {
			i = indexOf(hosts, "productId", id);
		}
		if (i < 0 && id.startsWith("ID")) {
			i = indexOf(hosts, "qrcode", id.substring(2));
		}
		return i < 0 ? null : hosts.optJSONObject(i);
	}

	private synchronized JSONObject channel(String channelId) {
		JSONArray hosts = list("hosts");
		for (int i = 0; i < hosts.length(); i++) {
			JSONArray chs = hosts.optJSONObject(i).optJSONArray("channels");
			int j = chs == null ? -1 : indexOf(chs, "id", channelId);
			if (j >= 0) {
				return chs.optJSONObject(j);
			}
		}
		return null;
	}

	private synchronized JSONObject hostOfChannel(String channelId) {
		JSONArray hosts = list("hosts");
		for (int i = 0; i < hosts.length(); i++) {
			JSONArray chs = hosts.optJSONObject(i).optJSONArray("channels");
			if (chs != null && indexOf(chs, "id", channelId) >= 0) {
				return hosts.optJSONObject(i);
			}
		}
		return null;
	}

	private JSONObject logonHost(int logonfd) {
		String id = logons.get(logonfd);
		return id == null ? null : host(id);
	}

	/** A host object of the project (common.vo.Host) in the JSON shape that getAllHosts parses. */
	private JSONObject hostJson(Object h, JSONObject old) {
		JSONObject j = old != null ? old : new JSONObject();
		String id = StandIn.str(StandIn.call(h, "getStrId"));
		String productId = StandIn.str(StandIn.call(h, "getStrProductId"));
		int count = StandIn.num(StandIn.call(h, "getiChannelCount"));
		StandIn.put(j, "id", id);
		StandIn.put(j, "caption", StandIn.str(StandIn.call(h, "getStrCaption")));
		StandIn.put(j, "qrcode", StandIn.str(StandIn.call(h, "getStrQrcode")));
		StandIn.put(j, "devTypeCaption", StandIn.str(StandIn.call(h, "getStrDevTypeCaption")));
		StandIn.put(j, "productId", productId);
		StandIn.put(j, "funcList", StandIn.str(StandIn.call(h, "getStrFuncList")));
		StandIn.put(j, "devTypeId", StandIn.num(StandIn.call(h, "getiDevTypeId")));
		StandIn.put(j, "alarmInCount", StandIn.num(StandIn.call(h, "getiAlarmInCount")));
		StandIn.put(j, "isPublic", StandIn.num(StandIn.call(h, "isPublic")));
		StandIn.put(j, "ownerId", StandIn.str(StandIn.call(h, "getStrOwnerId")));
		StandIn.put(j, "isOnLine", j.optInt("isOnLine", 0));
		StandIn.put(j, "connType", StandIn.num(StandIn.call(h, "getiConnType")));
		StandIn.put(j, "connSubType", StandIn.num(StandIn.call(h, "getiSubConnType")));
		StandIn.put(j, "devAddress", StandIn.str(StandIn.call(h, "getAddress")));
		StandIn.put(j, "serverUserName", StandIn.str(StandIn.call(h, "getServerUsername")));
		StandIn.put(j, "serverPassword", StandIn.str(StandIn.call(h, "getServerPassword")));
		StandIn.put(j, "userName", StandIn.str(StandIn.call(h, "getUsername")));
		StandIn.put(j, "password", StandIn.str(StandIn.call(h, "getPassword")));
		StandIn.put(j, "port", StandIn.num(StandIn.call(h, "getiPort")));
		StandIn.put(j, "wgVersion", StandIn.str(StandIn.call(h, "getWgVersion")));
		StandIn.put(j, "smartIpcType", StandIn.num(StandIn.call(h, "getSmartIpcType")));
		StandIn.put(j, "ownerCaption", StandIn.str(StandIn.call(h, "getOwnerCaption")));
		StandIn.put(j, "bind", StandIn.num(StandIn.call(h, "getBindStatus")));
		StandIn.put(j, "isShare", StandIn.num(StandIn.call(h, "isShare")));
		StandIn.put(j, "synchronized", StandIn.num(StandIn.call(h, "isSynchronized")));
		StandIn.put(j, "isHaveNewVersion", 0);
		String ability = StandIn.str(StandIn.call(h, "getStrAblity"));
		StandIn.put(j, "ability", ability.length() > 0 ? ability : j.optString("ability", ""));
		StandIn.put(j, "serverId", StandIn.str(StandIn.call(h, "getServerId")));
		JSONArray channels = channelsJson(StandIn.call(h, "getChannels"));
		if (channels.length() == 0 && old != null && old.optJSONArray("channels") != null) {
			channels = old.optJSONArray("channels");
		}
		if (channels.length() == 0) {
			// A new device shows its channels straight away: ids are the product id (or host id)
			// followed by the 0-based number, as LogonController names them after a logon.
			String prefix = productId.length() > 0 ? productId : id;
			for (int i = 0; i < Math.max(count, 1); i++) {
				channels.put(StandIn.obj("id", prefix + i, "caption", "Channel" + (i + 1), "thumbnailPath", "", "num", i));
			}
		}
		StandIn.put(j, "channels", channels);
		StandIn.put(j, "channelCount", channels.length());
		return j;
	}

	private static JSONArray channelsJson(Object list) {
		JSONArray a = new JSONArray();
		if (list instanceof Iterable) {
			for (Object c : (Iterable<?>) list) {
				if (c != null) {
					a.put(channelJson(c, a.length()));
				}
			}
		} else if (list instanceof Object[]) {
			for (Object c : (Object[]) list) {
				if (c != null) {
					a.put(channelJson(c, a.length()));
				}
			}
		}
		return a;
	}

	private static JSONObject channelJson(Object c, int index) {
		String thumb = StandIn.str(StandIn.call(c, "getStrThumbnailPath"));
		return StandIn.obj("id", StandIn.str(StandIn.call(c, "getStrId")), "caption", StandIn.str(StandIn.call(c, "getStrCaption")),
				"thumbnailPath", thumb, "num", StandIn.num(StandIn.call(c, "getiNum")));
	}

	/** 0 when the host may be stored; otherwise the result code of the clash. */
	private synchronized int clash(JSONObject h, String exceptId) {
		JSONArray hosts = list("hosts");
		for (int i = 0; i < hosts.length(); i++) {
			JSONObject o = hosts.optJSONObject(i);
			if (o.optString("id").equals(exceptId)) {
				continue;
			}
			if (o.optString("id").equals(h.optString("id")) || (h.optString("productId").length() > 0
					&& o.optString("productId").equals(h.optString("productId")) && h.optInt("connType") == 0)) {
				return RET_DEVICE_EXISTS;
			}
			if (h.optInt("connType") == 1 && h.optString("devAddress").length() > 0
					&& o.optString("devAddress").equals(h.optString("devAddress")) && o.optInt("port") == h.optInt("port")) {
				return RET_ADDRESS_EXISTS;
			}
			if (h.optString("caption").length() > 0 && o.optString("caption").equals(h.optString("caption"))) {
				return RET_CAPTION_EXISTS;
			}
		}
		return 0;
	}

	private synchronized int addHost(Object h) {
		if (h == null) {
			return -1;
		}
		JSONObject j = hostJson(h, null);
		if (j.optString("id").length() == 0) {
			return -1;
		}
		int ret = clash(j, null);
		if (ret != 0) {
			return ret;
		}
		list("hosts").put(j);
		save();
		return 0;
	}

	private synchronized int modifyHost(Object h) {
		String id = StandIn.str(StandIn.call(h, "getStrId"));
		JSONArray hosts = list("hosts");
		int i = indexOf(hosts, "id", id);
		if (i < 0) {
			return -1;
		}
		JSONObject changed = hostJson(h, StandIn.parse(hosts.optJSONObject(i).toString()));
		int ret = clash(changed, id);
		if (ret != 0) {
			return ret;
		}
		StandIn.put(changed, "isOnLine", hosts.optJSONObject(i).optInt("isOnLine"));
		try {
			hosts.put(i, changed);
		} catch (Exception e) {
			return -1;
		}
		save();
		return 0;
	}

	private synchronized int deleteHost(String id) {
		JSONArray hosts = list("hosts");
		int i = indexOf(hosts, "id", id);
		if (i < 0) {
			return -1;
		}
		JSONObject gone = (JSONObject) hosts.remove(i);
		JSONArray chs = gone.optJSONArray("channels");
		JSONArray groups = list("groups");
		for (int g = 0; g < groups.length(); g++) {
			JSONArray gch = groups.optJSONObject(g).optJSONArray("channels");
			for (int c = gch.length() - 1; c >= 0; c--) {
				if (chs != null && indexOf(chs, "id", gch.optJSONObject(c).optString("channelId")) >= 0) {
					gch.remove(c);
				}
			}
		}
		save();
		return 0;
	}

	/* ================================================================ answers */

	private long nextFd() {
		return fds.incrementAndGet();
	}

	/** Creates a task whose answer reaches the callback's MessageNotify unless it is stopped first. */
	private long task(final Object callback, final Object answer) {
		final long fd = nextFd();
		pending.put(fd, Boolean.TRUE);
		StandIn.later(new Runnable() {
			@Override
			public void run() {
				if (pending.remove(fd) != null) {
					StandIn.messageNotify(callback, fd, String.valueOf(answer));
				}
			}
		});
		return fd;
	}

	private long ok(Object callback) {
		return task(callback, StandIn.obj("ret", 0));
	}

	private long ok(Object callback, Object content) {
		return task(callback, StandIn.obj("ret", 0, "content", content));
	}

	private long fail(Object callback, int ret) {
		lastError = -ret;
		return task(callback, StandIn.obj("ret", ret));
	}

	private void notifyMain(final int handle, final int msg, final String reserve) {
		StandIn.later(new Runnable() {
			@Override
			public void run() {
				StandIn.mainNotify(listener, handle, msg, reserve);
			}
		});
	}

	private int init(String dbPath, Object listener) {
		this.listener = listener;
		open(dbPath);
		notifyMain(0, EVENT_SIP_INIT_SUCCESS, null);
		return 0;
	}

	/* ================================================================ init, tasks */

	public int buss_init_exa(String dbPath, String recPath, String dumpPath, String appPath, int userAccountType, boolean isPlatform, Object listener) {
		return init(dbPath, listener);
	}

	public int buss_init_exa1(String dbPath, String recPath, String dumpPath, String appPath, int userAccountType, boolean sipMain, String sipConfig, Object listener) {
		return init(dbPath, listener);
	}

	public int buss_init_sdk(String dbPath, String recPath, String dumpPath, String appPath, int userAccountType, boolean sipMain, String sipConfig, Object listener) {
		return init(dbPath, listener);
	}

	public int buss_pt_init(String dbPath, String appPath, String dumpPath, Object listener) {
		return init(dbPath, listener);
	}

	public int buss_pt_init_ex(Object config, Object listener) {
		this.listener = listener;
		return 0;
	}

	public int buss_initialize_native(Object connectivityManager) {
		return 0;
	}

	public int buss_change_ip(int areaId, String ip, Object listener) {
		this.listener = listener;
		return 0;
	}

	public int buss_update_database() {
		return 0;
	}

	public int buss_sdk_set_log_config(int logLevel, int logMode) {
		return 0;
	}

	public int buss_get_last_error_code() {
		return lastError;
	}

	public long buss_start_task(long taskId) {
		return taskId > 0 && taskId <= fds.get() ? 0 : -1;
	}

	public long buss_stop_task(long taskId) {
		pending.remove(taskId);
		return 0;
	}

	public long buss_stop_task_ex(long taskId) {
		return buss_stop_task(taskId);
	}

	/* ================================================================ cloud account */

	private synchronized JSONObject user() {
		return db.optJSONObject("user");
	}

	public String buss_get_user_info() {
		JSONObject u = user();
		return u == null ? "" : u.toString();
	}

	public int buss_is_login() {
		JSONObject u = user();
		return u != null && !"visitor".equals(u.optString("name")) ? 0 : -1;
	}

	/** The app hands the account URL-encoded (UserLoginController), as the SDK puts it in a query. */
	private static String decode(String account) {
		try {
			return account == null ? null : java.net.URLDecoder.decode(account, "UTF-8");
		} catch (Exception e) {
			return account;
		}
	}

	private long signIn(String account, String password, Object callback) {
		account = decode(account);
		if (account == null || account.length() == 0) {
			return fail(callback, RET_USER_NOT_EXIST);
		}
		if (password == null || password.length() == 0 || wrongPassword(account, password)) {
			return fail(callback, RET_BAD_PASSWORD);
		}
		String id = accountId(account);
		String email = account.contains("@") ? account : "";
		String phone = email.length() == 0 ? account : "";
		synchronized (this) {
			StandIn.put(db, "user", StandIn.obj("id", id, "name", account, "phone", phone, "country", "", "email", email));
			save();
		}
		cloud("accountSignedIn", id, password);
		return ok(callback, StandIn.obj("SId", id, "email", email, "loginId", account, "phoneNum", phone, "SCaption", account));
	}

	/** A sign-in names the phone (UserLoginController hands its details in these parameters): the web service lists it. */
	private static void recordLogin(String account, String phoneUUID, String phoneName, String model, String sysVersion, String appVersion, int phoneType) {
		webService("recordLogin", account, phoneUUID, phoneName, model, sysVersion, appVersion, phoneType);
	}

	/** True when the cloud knows the account by another password (it changes nothing then). */
	private static boolean wrongPassword(String account, String password) {
		return account != null && Boolean.TRUE.equals(cloud("passwordRefused", accountId(account), password));
	}

	/** The cloud's user id of an account (as typed, or URL-encoded as the app hands it). */
	private static String accountId(String account) {
		return "U" + Integer.toHexString(decode(account).hashCode());
	}

	/**
	 * Calls the web-service stand-in's method for the account's user and the phone phoneUUID, then the other arguments;
	 * null when the account or phone is missing or no web service runs in this process.
	 */
	private static Object webService(String method, String account, String phoneUUID, Object... more) {
		String a = decode(account);
		if (a == null || a.length() == 0 || phoneUUID == null) {
			return null;
		}
		Object[] args = new Object[more.length + 2];
		args[0] = accountId(a);
		args[1] = phoneUUID;
		System.arraycopy(more, 0, args, 2, more.length);
		return cloud(method, args);
	}

	/** Calls the web-service stand-in's method (the cloud's side of an SDK call); null when no web service runs in this process. */
	private static Object cloud(String method, Object... args) {
		try {
			for (java.lang.reflect.Method m : Class.forName("webservice.WebService").getMethods()) {
				if (m.getName().equals(method)) {
					return m.invoke(null, args);
				}
			}
		} catch (Exception e) {
			// no web service in this process
		}
		return null;
	}

	public long buss_login(String account, String password, int isRemember, int serviceType, Object mobject) {
		return signIn(account, password, mobject);
	}

	/** True when the account cancelled the login authorisation of the phone phoneUUID (the web service keeps it). */
	private static boolean cancelledPhone(String account, String phoneUUID) {
		return Boolean.TRUE.equals(webService("isCancelled", account, phoneUUID));
	}

	/** The answer to a sign-in by password from a phone that must first be verified by a code (UserVerifyController). */
	private static final int RET_VERIFY_PHONE = -14;

	public long buss_login_ex(String account, String password, int isRemember, int serviceType, String appkey, String addAccountInfo,
			String forMergeAccount, String sessionid, String openid, int currentSessionTokenValid, Object mobject) {
		if (password != null && password.length() > 0 && !wrongPassword(account, password)) {
			if (cancelledPhone(account, appkey)) {
				return fail(mobject, RET_VERIFY_PHONE);
			}
			recordLogin(account, appkey, addAccountInfo, forMergeAccount, sessionid, openid, currentSessionTokenValid);
		}
		return signIn(account, password, mobject);
	}

	/**
	 * A sign-in verified by a code: the app hands the code typed (captchaId), then the id of the code sent to the account
	 * (captchaResult), as UserVerifyController calls it. The phone is then authorised again.
	 */
	public long buss_login_with_captcha(String account, String password, String captchaId, String captchaResult, String appKey,
			String addAccountInfo, String forMergeAccount, String sessionid, String openid, int currentSessionTokenValid, Object mobject) {
		if (captchaId == null || captchaId.length() == 0) {
			return fail(mobject, RET_CODE_EMPTY);
		}
		String sentTo = captchaResult == null ? null : codeAccounts.get(captchaResult);
		if (sentTo == null || account == null || !decode(sentTo).equals(decode(account))) {
			return fail(mobject, RET_CODE_WRONG);
		}
		recordLogin(account, appKey, addAccountInfo, forMergeAccount, sessionid, openid, currentSessionTokenValid);
		return signIn(account, password, mobject);
	}

	public long buss_visitor_login(Object mobject) {
		synchronized (this) {
			StandIn.put(db, "user", StandIn.obj("id", "", "name", "visitor", "phone", "", "country", "", "email", ""));
		}
		return ok(mobject);
	}

	public int buss_logout() {
		synchronized (this) {
			db.remove("user");
			save();
		}
		return 0;
	}

	public int buss_logout_ex() {
		return buss_logout();
	}

	public long buss_modify_password(String oldpasswd, String newpasswd, Object mobject) {
		JSONObject u = user();
		if (u == null) {
			return fail(mobject, -1);
		}
		cloud("accountSignedIn", u.optString("id"), newpasswd);
		return ok(mobject);
	}

	public long buss_modify_username(String phone, Object mobject) {
		JSONObject u = user();
		if (u == null || phone == null || phone.length() == 0) {
			return fail(mobject, -1);
		}
		synchronized (this) {
			StandIn.put(u, "name", phone);
			save();
		}
		return ok(mobject);
	}

	/** identifycode is the id of the code sent to the account (UserSetPasswordController hands it as the account). */
	public long buss_set_password(String identifycode, String password, Object mobject) {
		String account = identifycode == null ? null : codeAccounts.get(identifycode);
		if (account == null || account.length() == 0) {
			return fail(mobject, RET_USER_NOT_EXIST);
		}
		cloud("accountSignedIn", accountId(account), password);
		return ok(mobject);
	}

	/** Verification code ids handed out, with the account each was sent to. */
	private final Map<String, String> codeAccounts = new ConcurrentHashMap<String, String>();

	private long sendCode(String account, Object mobject) {
		if (account == null || account.length() == 0) {
			return fail(mobject, -1);
		}
		String codeId = "C" + nextFd();
		codeAccounts.put(codeId, account);
		return ok(mobject, StandIn.obj("SIdentidyCode", codeId));
	}

	public long buss_get_identifycode_by_phone(String account, String password, int checkType, int isRegister, int locale, Object mobject) {
		return sendCode(account, mobject);
	}

	public long buss_get_identifycode_by_email(String account, String password, int checkType, int isRegister, Object mobject) {
		return sendCode(account, mobject);
	}

	public long buss_get_cloud_syn_identifycode_by_email(String account, String password, int checkType, int isRegister, int type, Object mobject) {
		return sendCode(account, mobject);
	}

	public long buss_retrieve_user_password(String account, int checkType, int locale, Object mobject) {
		return account == null || account.length() == 0 ? fail(mobject, RET_USER_NOT_EXIST) : ok(mobject);
	}

	/** identifycode is the id of the code sent; the answer names the account registered. */
	public long buss_user_registe(String identifycode, String password, int isOversea, Object mobject) {
		String account = identifycode == null ? null : codeAccounts.get(identifycode);
		if (account == null || password == null || password.length() == 0) {
			return fail(mobject, -1);
		}
		cloud("accountSignedIn", accountId(account), password);
		return ok(mobject, isOversea == 1 ? StandIn.obj("email", account) : StandIn.obj("phoneNum", account));
	}

	public long buss_check_identity_code(String countryCode, String phoneCode, Object mobject) {
		return ok(mobject);
	}

	/** countryCode is the id of the code sent, phoneCode the code typed and vericode the account. */
	public long buss_check_identity_code_for_easylive(String countryCode, String phoneCode, String vericode, Object mobject) {
		if (phoneCode == null || phoneCode.length() == 0) {
			return fail(mobject, -21);
		}
		String account = countryCode == null ? null : codeAccounts.get(countryCode);
		if (account == null || !account.equals(decode(vericode))) {
			return fail(mobject, -23);
		}
		return ok(mobject, StandIn.obj("SIdentidyCode", countryCode));
	}

	public long buss_bind_phone_num(String mobphone, String identifycode, Object mobject) {
		return ok(mobject);
	}

	public long buss_bind_email(String email, String identifycode, Object mobject) {
		return ok(mobject);
	}

	public long buss_add_feedback(String osName, String osVersion, String appVersion, String deviceName, String deviceCode, String email,
			String message, Object mobject) {
		return message == null || message.length() == 0 ? fail(mobject, -1) : ok(mobject);
	}

	/** The app release the cloud publishes (downloaded as buss_get_download_url names it); "null" content: none. */
	public long buss_get_lastest_version(int type, int external, Object mobject) {
		String[] release = (String[]) cloud("latestApp");
		if (release == null) {
			return task(mobject, StandIn.obj("ret", 0, "content", "null"));
		}
		// No version must be updated to (0): the update is offered, not forced.
		return ok(mobject, StandIn.obj("version", release[0], "param", release[1], "filePath", buss_get_server_url() + "download/" + type,
				"mustUpdateVersion", "0"));
	}

	/**
	 * The server notice the cloud holds (status 1: the service stops, 2: a notice), else status 3: no
	 * maintenance, and the cloud offers to sync a cloud account's devices (the add form's sync button).
	 */
	public long buss_get_maintenance(Object obj) {
		String[] notice = (String[]) cloud("serverNotice");
		if (notice == null) {
			return task(obj, StandIn.obj("status", 3));
		}
		return task(obj, StandIn.obj("status", StandIn.num(notice[0]), "title", notice[1], "info", notice[2]));
	}

	public long buss_test_online(Object mobject) {
		return ok(mobject);
	}

	public int buss_user_registe_ex() {
		return 0;
	}

	public int buss_sip_unregiste() {
		return 0;
	}

	public int buss_net_change_notify(int nonet) {
		return 0;
	}

	public String buss_get_server_url() {
		Object url = null;
		try {
			url = Class.forName("com.mobile.common.macro.AppMacro").getField("WEB_SERVICE_URL").get(null);
		} catch (Exception e) {
			// no setting: empty address
		}
		return url == null ? "" : url + "/";
	}

	public int buss_register_user_by_area_config(String address, int tlsPort, boolean modelFlag, String model) {
		return 0;
	}

	public int buss_modify_sdk_config(int areaId) {
		return 0;
	}

	public long buss_get_turn_config(Object callback) {
		JSONObject t = map("turn");
		return ok(callback, StandIn.obj("ip", t.optString("turn_ip"), "usrname", t.optString("usrname"), "passwd", t.optString("passwd"),
				"realm", t.optString("realm"), "port", t.optInt("turn_port"), "tls_port", t.optInt("tls_port")));
	}

	public long buss_set_turn_config(Object turnConfig) {
		synchronized (this) {
			StandIn.put(db, "turn", StandIn.fields(turnConfig));
			save();
		}
		return 0;
	}

	public String buss_decode_base64_to_des_to_src(String addr) {
		return addr;
	}

	public String buss_sdk_get_tomd5_tobase64_code(String md5) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest((md5 == null ? "" : md5).getBytes("UTF-8"));
			return Base64.encodeToString(d, Base64.NO_WRAP);
		} catch (Exception e) {
			return "";
		}
	}

	/* ================================================================ SIP and directory servers */

	public String buss_get_sip_list_cfg() {
		return list("sip").toString();
	}

	private static JSONObject sipJson(Object cfg) {
		return StandIn.obj("sId", StandIn.str(StandIn.get(cfg, "sId")), "sSipIp", StandIn.str(StandIn.get(cfg, "sipIp")),
				"iSipPort", StandIn.num(StandIn.get(cfg, "sipPort")), "sStunIp", StandIn.str(StandIn.get(cfg, "sipStunIp")),
				"iStunPort", StandIn.num(StandIn.get(cfg, "stunPort")));
	}

	public synchronized long buss_add_local_sip_server_cfg(Object sipConfig) {
		JSONObject s = sipJson(sipConfig);
		if (s.optString("sId").length() == 0) {
			return -1;
		}
		JSONArray sip = list("sip");
		int i = indexOf(sip, "sId", s.optString("sId"));
		try {
			if (i < 0) {
				sip.put(s);
			} else {
				sip.put(i, s);
			}
		} catch (Exception e) {
			return -1;
		}
		save();
		return 0;
	}

	public synchronized int buss_update_sip_server_cfg(Object sipConfig) {
		return (int) buss_add_local_sip_server_cfg(sipConfig);
	}

	public synchronized int buss_delete_local_sip_server_cfg(String sId) {
		JSONArray sip = list("sip");
		int i = indexOf(sip, "sId", sId);
		if (i < 0) {
			return -1;
		}
		sip.remove(i);
		save();
		return 0;
	}

	public int buss_update_area_sip_config(Object sipConfig) {
		return 0;
	}

	public int buss_update_directory_server_info(Object info) {
		return 0;
	}

	public int buss_get_directory_server_info(Object info) {
		return 0;
	}

	public int buss_modify_pjsip_by_tls_enable(boolean isMain) {
		return 0;
	}

	/** Logs on to a SIP server; registration is reported through MainNotifyFun (message 0). */
	public int buss_login_sip_server(Object sipConfig) {
		if (sipConfig == null) {
			return -1;
		}
		int fd = (int) nextFd();
		notifyMain(fd, EVENT_SIP_REG_SUCCESS, null);
		return fd;
	}

	public int buss_logoff_sip_server(int serverFd) {
		return serverFd < 0 ? -1 : 0;
	}

	/** The cloud hands out the SIP server this client registers with: a local one. */
	public long buss_add_user_to_server(Object callback) {
		JSONArray servers = new JSONArray();
		servers.put(StandIn.obj("sId", "1", "sipIp", "127.0.0.1", "sipPort", 5060, "stunIp", "127.0.0.1", "stunPort", 3478));
		return ok(callback, StandIn.obj("sipServerList", servers));
	}

	public synchronized int buss_update_local_p2p_host_serverid(Object host) {
		JSONObject h = host(StandIn.str(StandIn.call(host, "getStrId")));
		if (h == null) {
			return -1;
		}
		StandIn.put(h, "serverId", StandIn.str(StandIn.call(host, "getServerId")));
		save();
		return 0;
	}

	/* ================================================================ hosts */

	public synchronized String buss_get_all_hosts() {
		return list("hosts").toString();
	}

	public synchronized String buss_get_all_hosts_public(int oversea) {
		JSONArray out = new JSONArray();
		JSONArray hosts = list("hosts");
		for (int i = 0; i < hosts.length(); i++) {
			if (hosts.optJSONObject(i).optInt("isPublic") == 1) {
				out.put(hosts.optJSONObject(i));
			}
		}
		return out.toString();
	}

	public long buss_refreash_hosts(Object mobject) {
		return ok(mobject);
	}

	public long buss_refreash_hosts_public(int oversea, int startPosition, int hostsCount, int offset, boolean haveChannelInfo, Object mobject) {
		JSONArray out;
		try {
			out = new JSONArray(buss_get_all_hosts_public(oversea));
		} catch (Exception e) {
			out = new JSONArray();
		}
		return ok(mobject, out);
	}

	/** The device a scanned id or QR code names: a stored host, else a one-channel camera. */
	public synchronized String buss_get_host_info_by_qrcode(String qrcode) {
		if (qrcode == null || qrcode.length() == 0) {
			return null;
		}
		JSONObject h = host(qrcode);
		if (h != null) {
			return StandIn.obj("product_id", h.optString("productId"), "device_type", h.optInt("devTypeId"), "dev_type_caption",
					h.optString("devTypeCaption"), "channel_count", h.optInt("channelCount"), "alarmin_count", h.optInt("alarmInCount")).toString();
		}
		return StandIn.obj("product_id", qrcode, "device_type", 1, "dev_type_caption", "IPC", "channel_count", 1, "alarmin_count", 1).toString();
	}

	public long buss_add_host_by_qrcode(String qrcode, String caption, Object mobject) {
		if (qrcode == null || qrcode.length() == 0) {
			return fail(mobject, -1);
		}
		JSONObject h = StandIn.obj("id", qrcode, "caption", caption == null ? qrcode : caption, "qrcode", qrcode, "productId", qrcode);
		synchronized (this) {
			int ret = clash(h, null);
			if (ret != 0) {
				return fail(mobject, ret);
			}
		}
		return ok(mobject);
	}

	/** Signed in to the cloud, the device added is bound to the account (bind 1). */
	public long buss_add_host_by_id(Object mhost, Object mobject) {
		int ret = addHost(mhost);
		if (ret == 0 && buss_is_login() == 0) {
			JSONArray added = new JSONArray();
			synchronized (this) {
				StandIn.put(host(StandIn.str(StandIn.call(mhost, "getStrId"))), "bind", 1);
				added.put(host(StandIn.str(StandIn.call(mhost, "getStrId"))));
				save();
			}
			cloud("syncDevices", user().optString("id"), added.toString());
		}
		return ret == 0 ? ok(mobject) : fail(mobject, ret);
	}

	public long buss_add_ddns_host(Object host, Object mobject) {
		int ret = addHost(host);
		return ret == 0 ? ok(mobject) : fail(mobject, ret);
	}

	public int buss_add_local_p2p_host(Object host) {
		return addHost(host);
	}

	public long buss_modify_ddns_host(Object host, Object mobject) {
		int ret = modifyHost(host);
		return ret == 0 ? ok(mobject) : fail(mobject, ret);
	}

	public long buss_modify_local_p2p_host(Object host, Object resultObj) {
		int ret = modifyHost(host);
		return ret == 0 ? ok(resultObj) : fail(resultObj, ret);
	}

	public int buss_modify_local_p2p_host_ex(Object host) {
		return modifyHost(host);
	}

	private long setHostCaption(String id, String caption, Object mobject) {
		synchronized (this) {
			JSONObject h = host(id);
			if (h == null || caption == null || caption.length() == 0) {
				return fail(mobject, -1);
			}
			JSONObject changed = StandIn.obj("id", h.optString("id"), "caption", caption);
			int ret = clash(changed, h.optString("id"));
			if (ret == RET_CAPTION_EXISTS) {
				return fail(mobject, ret);
			}
			StandIn.put(h, "caption", caption);
			save();
		}
		return ok(mobject);
	}

	public long buss_modify_host_caption(String id, String caption, Object mobject) {
		return setHostCaption(id, caption, mobject);
	}

	public long buss_modify_host_caption_ex(String id, String caption, Object mobject) {
		return setHostCaption(id, caption, mobject);
	}

	public synchronized int buss_modify_channel_caption(String id, String caption) {
		JSONObject c = channel(id);
		if (c == null) {
			return -1;
		}
		StandIn.put(c, "caption", caption == null ? "" : caption);
		save();
		return 0;
	}

	public synchronized int buss_add_channels(String deviceId, Object[] mChannels) {
		JSONObject h = host(deviceId);
		if (h == null || mChannels == null) {
			return -1;
		}
		JSONArray chs = channelsJson(mChannels);
		StandIn.put(h, "channels", chs);
		StandIn.put(h, "channelCount", chs.length());
		save();
		return 0;
	}

	public synchronized int buss_modify_host_is_online(String deviceId, int isOnline) {
		JSONObject h = host(deviceId);
		if (h == null) {
			return -1;
		}
		StandIn.put(h, "isOnLine", isOnline);
		return 0;
	}

	/** Signed in, a device deleted also leaves the cloud account (else the next sync would bring it back). */
	public long buss_delete_host(String deviceid, Object resultObj) {
		int ret = deleteHost(deviceid);
		if (ret == 0 && buss_is_login() == 0) {
			cloud("removeDevice", user().optString("id"), deviceid);
		}
		return ret == 0 ? ok(resultObj) : fail(resultObj, ret);
	}

	/** The device's own report, as LogonController.saveHostInfo reads it. */
	public long buss_get_Hostinfo(String id, Object mobject) {
		JSONObject h = host(id);
		if (h == null) {
			return fail(mobject, -1);
		}
		return ok(mobject, deviceInfo(h));
	}

	private JSONObject deviceInfo(JSONObject h) {
		String ability = h.optString("ability");
		JSONObject firmware = firmware(h);
		return StandIn.obj("devTypeId", Math.max(h.optInt("devTypeId"), 1), "kernelVersion", firmware.optString("version"), "wgVersion",
				firmware.optString("wg_version"),
				"alarmInCount", alarmInputs(h), "ability", ability.length() > 0 ? ability : DEVICE_ABILITY,
				"devPMValue", 0, "ieVersion", "V1.0.0", "ieType", -1, "uiVersion", "V1.0.0", "uiType", -1, "wgType", -1,
				"sipServerId", h.optString("serverId"), "channelCount", NetAdminJNIAPI.LAN_RECORDER_PRODUCT_ID.equals(h.optString("productId"))
						? NetAdminJNIAPI.LAN_RECORDER_CHANNELS : Math.max(h.optInt("channelCount"), 1));
	}

	/** The firmware a device runs (cmd 12): what it came with, or the release that an upgrade (cmd 13) gave it. */
	private synchronized JSONObject firmware(JSONObject h) {
		JSONObject running = defaults(12, h, null);
		JSONObject upgraded = stored(h.optString("id") + "/0/12");
		JSONArray parts = running.names();
		for (int i = 0; upgraded != null && i < parts.length(); i++) {
			if (upgraded.optString(parts.optString(i)).length() > 0 && !upgraded.isNull(parts.optString(i))) {
				StandIn.put(running, parts.optString(i), upgraded.optString(parts.optString(i)));
			}
		}
		return running;
	}

	/** Alarm inputs of a device: as stored, else the one that each stand-in device has. */
	private static int alarmInputs(JSONObject h) {
		return Math.max(h.optInt("alarmInCount"), 1);
	}

	public synchronized String buss_get_ip_by_hostid(String deviceId) {
		return host(deviceId) == null ? "" : "127.0.0.1";
	}

	public String buss_get_peripheral_name(String deviceId, int channel) {
		return "";
	}

	public long buss_get_host_channel_count(String hostid, Object resultObj) {
		JSONObject h = host(hostid);
		return h == null ? fail(resultObj, -1) : ok(resultObj, StandIn.obj("channelCount", h.optInt("channelCount")));
	}

	public long buss_synchronize_host(Object mobject) {
		return ok(mobject);
	}

	public int buss_synchronize_local_hosts_to_platform(String userid, int islazzy, int isNeedLoginDirect) {
		return 0;
	}

	/* Operations of the cloud copy of the device list (MfrmCloudSyncValidateControler's type). */
	private static final int SYNC_CLEAR = 0;
	private static final int SYNC_BACKUP = 1;
	private static final int SYNC_RESTORE = 2;
	/** Result codes of a code check: no code typed, and a code id not sent to this account. */
	private static final int RET_CODE_EMPTY = -21;
	private static final int RET_CODE_WRONG = -23;

	/**
	 * The cloud copy of the device list, kept per account by the cloud (the web service). Called as
	 * (account, id of the code sent to it, code typed, operation, URL-encoded JSON array of CloudHost,
	 * callback): a backup keeps the array, a restore answers it as content.hostList, a clear drops it.
	 */
	public long buss_synchronize_host_for_easylive(String account, String codeId, String code, int type, String hostList, Object callback) {
		if (code == null || code.length() == 0) {
			return fail(callback, RET_CODE_EMPTY);
		}
		if (account == null || codeId == null || !account.equals(codeAccounts.get(codeId))) {
			return fail(callback, RET_CODE_WRONG);
		}
		try {
			if (type == SYNC_BACKUP) {
				cloud("backUpHosts", account, new JSONArray(decode(hostList)).toString());
			} else if (type == SYNC_RESTORE) {
				Object hosts = cloud("hostBackup", account);
				return ok(callback, StandIn.obj("hostList", new JSONArray(hosts == null ? "[]" : String.valueOf(hosts))));
			} else if (type == SYNC_CLEAR) {
				cloud("backUpHosts", account, null);
			} else {
				return fail(callback, -1);
			}
		} catch (Exception e) {
			return fail(callback, -1);
		}
		return ok(callback);
	}

	/**
	 * The sync form (MfrmDeviceSyncController), called as (account, password): the devices the cloud
	 * keeps for that account join the phone's list; an unknown account or another password is refused.
	 */
	public long buss_get_all_device_for_sync(String key, String cloudId, Object mobject) {
		Object devices = key == null || key.length() == 0 ? null : cloud("accountDevices", accountId(key), cloudId == null ? "" : cloudId);
		if (devices == null) {
			return fail(mobject, RET_USER_NOT_EXIST);
		}
		return ok(mobject, addFromCloud(String.valueOf(devices)));
	}

	/**
	 * Sync and bind: signed in, the phone's own devices are bound to the cloud account (bind 1) and kept
	 * with it, and the account's devices that the phone lacks are added to it (the answer lists them);
	 * not signed in, nothing to sync.
	 */
	public synchronized long buss_synchronized_and_bind_device(Object resultObj) {
		if (buss_is_login() != 0) {
			return ok(resultObj, new JSONArray());
		}
		JSONArray hosts = list("hosts");
		for (int i = 0; i < hosts.length(); i++) {
			if (hosts.optJSONObject(i).optInt("bind") == 0 && hosts.optJSONObject(i).optInt("isShare") == 0) {
				StandIn.put(hosts.optJSONObject(i), "bind", 1);
			}
		}
		Object missing = cloud("syncDevices", user().optString("id"), buss_get_all_hosts());
		return ok(resultObj, missing == null ? new JSONArray() : addFromCloud(String.valueOf(missing)));
	}

	/** Adds the cloud's devices (a JSON array of hosts) that the phone does not have, offline until reached; answers them. */
	private synchronized JSONArray addFromCloud(String devices) {
		JSONArray found;
		try {
			found = new JSONArray(devices);
		} catch (Exception e) {
			return new JSONArray();
		}
		for (int i = 0; i < found.length(); i++) {
			JSONObject h = found.optJSONObject(i);
			if (host(h.optString("id")) == null) {
				StandIn.put(h, "isOnLine", 0);
				list("hosts").put(h);
			}
		}
		save();
		return found;
	}

	/** The wireless sync's web server: the cloud that keeps the signed-in account's devices (no code reads more of it). */
	public int buss_get_webserver_info(Object webServerInfo) {
		return buss_is_login() == 0 ? 0 : -1;
	}

	public long buss_device_is_belong_user(String deviceid, String userid, Object resultObj) {
		return ok(resultObj);
	}

	public long buss_update_host_click_rate(String deviceid, Object mobject) {
		return ok(mobject);
	}

	/**
	 * Called as (device type, kernel version, IE type, IE version, WG type, WG version, UI type, UI
	 * version) (MfrmDeviceDetailsController): the cloud's firmware catalogue offers a newer release
	 * (update 1 with its versions), else the device's own versions come back with update 0.
	 */
	public long buss_is_have_new_version(int productId, String currentVersion, int deviceType, String deviceSoftVersion, int manufacturer,
			String printNum, int wgVersion, String countryCode, Object mobject) {
		String[] newer = (String[]) cloud("newerFirmware", productId, StandIn.str(currentVersion));
		String[] shown = newer != null ? newer : new String[] { StandIn.str(currentVersion), StandIn.str(deviceSoftVersion), StandIn.str(printNum),
				StandIn.str(countryCode) };
		return ok(mobject, StandIn.obj("update", newer == null ? 0 : 1, "kernel_version", shown[0], "ie_version", shown[1], "wg_version",
				shown[2], "ui_version", shown[3]));
	}

	public long buss_is_have_new_version_ex(int productId, String currentVersion, int deviceType, String deviceSoftVersion, int manufacturer,
			String printNum, int wgVersion, String countryCode, Object mobject) {
		return buss_is_have_new_version(productId, currentVersion, deviceType, deviceSoftVersion, manufacturer, printNum, wgVersion,
				countryCode, mobject);
	}

	public long buss_modify_device_version(String hostid, int productid, String productName, int deviceTypeId, String deviceTypeName,
			int mainVersion, String softwareVersion, int isUpdate, String remark, Object resultObj) {
		return host(hostid) == null ? fail(resultObj, -1) : ok(resultObj);
	}

	public long buss_modify_device_version_ex(String hostid, int productid, String productName, int deviceTypeId, String deviceTypeName,
			int mainVersion, String softwareVersion, int isUpdate, String remark, Object resultObj) {
		return buss_modify_device_version(hostid, productid, productName, deviceTypeId, deviceTypeName, mainVersion, softwareVersion,
				isUpdate, remark, resultObj);
	}

	public long buss_get_device_version_info(String hostid, Object resultObj) {
		JSONObject h = host(hostid);
		return h == null ? fail(resultObj, -1) : ok(resultObj, deviceInfo(h));
	}

	public long buss_get_device_version_info_ex(String hostid, Object resultObj) {
		return buss_get_device_version_info(hostid, resultObj);
	}

	public synchronized int buss_set_wifi_info(String ssid, String password, boolean isSave) {
		if (ssid == null || ssid.length() == 0) {
			return -1;
		}
		StandIn.put(map("wifi"), ssid, StandIn.obj("password", password == null ? "" : password, "issave", isSave ? 1 : 0));
		save();
		return 0;
	}

	public synchronized String buss_get_wifi_info(String ssid) {
		JSONObject w = ssid == null ? null : map("wifi").optJSONObject(ssid);
		return w == null ? "" : w.toString();
	}

	/* ================================================================ sharing */

	public long buss_get_share_users_of_host(String deviceid, Object mobject) {
		return buss_get_share_host_channel_user_info(deviceid, mobject);
	}

	/** The cloud knows every phone number or e-mail address as a user. */
	public long buss_get_user_by_connectinfo(int type, String connectinfo, Object mobject) {
		if (connectinfo == null || connectinfo.length() == 0) {
			return fail(mobject, RET_USER_NOT_EXIST);
		}
		boolean mail = connectinfo.contains("@");
		String id = "U" + Integer.toHexString(connectinfo.hashCode());
		synchronized (this) {
			// kept, so that the shares name the user as the lookup did
			StandIn.put(map("users"), id, StandIn.obj("name", connectinfo, "phoneNum", mail ? "" : connectinfo, "email", mail ? connectinfo : ""));
			save();
		}
		return ok(mobject, StandIn.obj("sId", id, "sCaption", connectinfo, "phoneNum", mail ? "" : connectinfo, "email", mail ? connectinfo : ""));
	}

	public long buss_share_host_to_user(String deviceid, String userid, Object resultObj) {
		return buss_share_host_channel_to_user(userid, deviceid, "[]", resultObj);
	}

	public long buss_disshare_host_to_user(String deviceid, String userid, Object resultObj) {
		synchronized (this) {
			JSONArray shares = list("shares");
			for (int i = shares.length() - 1; i >= 0; i--) {
				JSONObject s = shares.optJSONObject(i);
				if (s.optString("hostId").equals(deviceid) && s.optString("userId").equals(userid)) {
					shares.remove(i);
				}
			}
			save();
		}
		return ok(resultObj);
	}

	/** Called as (user id, host id, JSON array of channel numbers), as SharePersonSelectionController does. */
	public long buss_share_host_channel_to_user(String userId, String hostId, String channelNums, Object resultObj) {
		synchronized (this) {
			JSONObject h = host(hostId);
			if (h == null || userId == null || userId.length() == 0) {
				return fail(resultObj, -1);
			}
			JSONArray nums;
			try {
				nums = new JSONArray(channelNums);
			} catch (Exception e) {
				return fail(resultObj, -1);
			}
			JSONArray shares = list("shares");
			for (int i = 0; i < nums.length(); i++) {
				int num = nums.optInt(i);
				JSONArray chs = h.optJSONArray("channels");
				String channelId = h.optString("productId", h.optString("id")) + num;
				for (int c = 0; chs != null && c < chs.length(); c++) {
					if (chs.optJSONObject(c).optInt("num") == num) {
						channelId = chs.optJSONObject(c).optString("id");
					}
				}
				boolean known = false;
				for (int s = 0; s < shares.length(); s++) {
					JSONObject o = shares.optJSONObject(s);
					known |= o.optString("userId").equals(userId) && o.optString("channelId").equals(channelId);
				}
				if (!known) {
					shares.put(StandIn.obj("userId", userId, "hostId", h.optString("id"), "channelId", channelId, "channelNum", num));
				}
			}
			save();
		}
		return ok(resultObj);
	}

	/** channelUserid: a JSON array of {channelId, userId}, as ShareDeviceManagerController sends it. */
	public long buss_dis_share_host_channel_to_user(String channelUserid, Object resultObj) {
		synchronized (this) {
			JSONArray gone;
			try {
				gone = new JSONArray(channelUserid);
			} catch (Exception e) {
				return fail(resultObj, -1);
			}
			JSONArray shares = list("shares");
			for (int g = 0; g < gone.length(); g++) {
				JSONObject x = gone.optJSONObject(g);
				for (int i = shares.length() - 1; i >= 0 && x != null; i--) {
					JSONObject s = shares.optJSONObject(i);
					if (s.optString("channelId").equals(x.optString("channelId")) && s.optString("userId").equals(x.optString("userId"))) {
						shares.remove(i);
					}
				}
			}
			save();
		}
		return ok(resultObj);
	}

	public synchronized long buss_get_share_host_channel_user_info(String hostid, Object resultObj) {
		JSONObject h = host(hostid);
		if (h == null) {
			return fail(resultObj, -1);
		}
		JSONArray out = new JSONArray();
		JSONArray chs = h.optJSONArray("channels");
		JSONArray shares = list("shares");
		for (int c = 0; chs != null && c < chs.length(); c++) {
			JSONObject ch = chs.optJSONObject(c);
			JSONArray users = new JSONArray();
			for (int s = 0; s < shares.length(); s++) {
				JSONObject o = shares.optJSONObject(s);
				if (o.optString("channelId").equals(ch.optString("id"))) {
					String u = o.optString("userId");
					JSONObject who = map("users").optJSONObject(u);
					who = who != null ? who : new JSONObject();
					users.put(StandIn.obj("userId", u, "username", who.optString("name", u), "email", who.optString("email"), "phoneNum",
							who.optString("phoneNum")));
				}
			}
			if (users.length() > 0) {
				out.put(StandIn.obj("channelId", ch.optString("id"), "channelName", ch.optString("caption"), "channelNum", ch.optInt("num"),
						"users", users));
			}
		}
		return ok(resultObj, out);
	}

	public long buss_get_share_channel_user_info(String channelid, Object resultObj) {
		JSONObject h = hostOfChannel(channelid);
		return h == null ? fail(resultObj, -1) : buss_get_share_host_channel_user_info(h.optString("id"), resultObj);
	}

	/** The channels shared with this account on a shared host: all of the host's channels. */
	public synchronized long buss_get_share_channel_list(String deviceId, Object resultObj) {
		JSONObject h = host(deviceId);
		if (h == null) {
			return fail(resultObj, -1);
		}
		JSONArray nums = new JSONArray();
		JSONArray chs = h.optJSONArray("channels");
		for (int c = 0; chs != null && c < chs.length(); c++) {
			nums.put(chs.optJSONObject(c).optInt("num"));
		}
		return ok(resultObj, StandIn.obj("hostId", h.optString("id"), "channels", nums));
	}

	private long setPublic(String deviceid, int value, Object resultObj) {
		synchronized (this) {
			JSONObject h = host(deviceid);
			if (h == null) {
				return fail(resultObj, -1);
			}
			StandIn.put(h, "isPublic", value);
			save();
		}
		return ok(resultObj);
	}

	public long buss_share_host_to_pubilc(String deviceid, Object resultObj) {
		return setPublic(deviceid, 1, resultObj);
	}

	public long buss_disshare_host_to_pubilc(String deviceid, Object resultObj) {
		return setPublic(deviceid, 0, resultObj);
	}

	/* ================================================================ logon */

	/**
	 * Logs on to a stored host (by host id, product id or "ID" + QR code). The stand-in device is
	 * always reachable: success is reported through MainNotifyFun (message 3) with the logon fd.
	 */
	public int buss_sdk_logon_host_by_type(int logonfd, String deviceId, int type, int tlsPort, Object info) {
		final JSONObject h = host(deviceId);
		String device = h != null ? h.optString("id") : unstoredDevice(StandIn.str(StandIn.get(info, "nvs_ip")), deviceId);
		if (device == null) {
			lastError = 2;
			return -1;
		}
		final int fd = (int) nextFd();
		logons.put(fd, device);
		logonTypes.put(fd, type);
		if (h != null) {
			synchronized (this) {
				StandIn.put(h, "isOnLine", 1);
				raiseAlarmOnce(h);
			}
		}
		notifyMain(fd, EVENT_LOGIN_SUCCESS, StandIn.obj("product_type", h == null ? 1 : Math.max(h.optInt("devTypeId"), 1), "kernel_version",
				"V1.0.0").toString());
		return fd;
	}

	/** The Wi-Fi camera on its own hotspot (WifiConnectDeviceController's fixed address), and the product id of the one the stand-in has. */
	private static final String HOTSPOT_ADDRESS = "192.168.4.2";
	private static final String HOTSPOT_CAMERA_ID = "1000000000000000000041";
	/** The Wi-Fi cameras reached on their hotspots, which may be reached by their ids (P2P) from then on. */
	private static final java.util.Set<String> hotspotCameras = java.util.Collections.synchronizedSet(new java.util.HashSet<String>());

	/**
	 * The product id of a device that the app may reach before it stores it, named by the address
	 * of a logon by address or by its id: the camera that a LAN search finds (NetAdminJNIAPI) and
	 * the Wi-Fi camera on its hotspot. Null for any other.
	 */
	private static String unstoredDevice(String address, String id) {
		if ("127.0.0.1".equals(address) || NetAdminJNIAPI.LAN_DEVICE_PRODUCT_ID.equals(id)) {
			return NetAdminJNIAPI.LAN_DEVICE_PRODUCT_ID;
		}
		if (HOTSPOT_ADDRESS.equals(address)) {
			String camera = hotspotCamera();
			hotspotCameras.add(camera);
			return camera;
		}
		return HOTSPOT_CAMERA_ID.equals(id) || hotspotCameras.contains(id) ? id : null;
	}

	/**
	 * The camera whose hotspot the phone is on: a camera names its hotspot "IPC-" and its 22-digit
	 * product id (as its Wi-Fi QR code gives it); on any other Wi-Fi, the stand-in's own camera.
	 */
	private static String hotspotCamera() {
		String ssid = "";
		try {
			android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) android.app.ActivityThread.currentApplication()
					.getSystemService(android.content.Context.WIFI_SERVICE);
			ssid = wifi.getConnectionInfo().getSSID().replace("\"", "");
		} catch (Exception e) {
			// no phone Wi-Fi to read
		}
		String id = ssid.substring(ssid.lastIndexOf('-') + 1);
		return ssid.startsWith("IPC-") && id.matches("\\d{22}") ? id : HOTSPOT_CAMERA_ID;
	}

	public int buss_sdk_logon_host(String devId) {
		return buss_sdk_logon_host_by_type(-1, devId, 0, 0, null);
	}

	public int buss_sdk_logon_host_by_p2ptype(String devId) {
		return buss_sdk_logon_host_by_type(-1, devId, 5, 0, null);
	}

	public int buss_sdk_logoff_host(int logonfd) {
		String id = logons.remove(logonfd);
		logonTypes.remove(logonfd);
		if (id == null) {
			return -1;
		}
		if (!logons.containsValue(id)) {
			synchronized (this) {
				JSONObject h = host(id);
				if (h != null) {
					StandIn.put(h, "isOnLine", 0);
				}
			}
		}
		return 0;
	}

	public int buss_sdk_is_logon(int logonfd) {
		return logons.containsKey(logonfd) ? 0 : -1;
	}

	public int buss_sdk_change_logon_host_info(int logonfd, int type, int logonTlsPort, Object loginHostInfo) {
		return logons.containsKey(logonfd) ? 0 : -1;
	}

	public String buss_sdk_get_med_transport_ip(int p2pHandle) {
		return "127.0.0.1";
	}

	/* ================================================================ players */

	/** Shows the stand-in frame on the view registered under viewId (BusinessController's map). */
	private void showFrame(final long viewId, final long playerFd) {
		StandIn.onMain(new Runnable() {
			@Override
			public void run() {
				Object controller = SW_DecodePlayerJNIAPI.controller(1);
				Method create = controller == null ? null
						: StandIn.method(controller.getClass(), "createSWVideoPlayer", long.class, int.class, int.class, int.class, int.class, int.class);
				try {
					if (create != null && create.invoke(controller, playerFd, (int) viewId, 1280, 720, 0, 0) != null) {
						return;
					}
				} catch (Exception e) {
					Log.e(TAG, "player", e);
				}
				// No player for the view: draw on its surface directly.
				Object ex = listener == null ? null : invoke(listener, "getSurfaceViewEx", (int) viewId);
				Object view = StandIn.call(ex, "getSurfaceView");
				Object holder = StandIn.call(view, "getHolder");
				Object surface = StandIn.call(holder, "getSurface");
				if (surface instanceof Surface) {
					StandIn.drawFrame((Surface) surface);
				}
			}
		});
	}

	private static Object invoke(Object o, String name, int arg) {
		Method m = StandIn.method(o.getClass(), name, int.class);
		try {
			return m == null ? null : m.invoke(o, arg);
		} catch (Exception e) {
			return null;
		}
	}

	private Player player(long fd) {
		return players.get(fd);
	}

	private long position(Player p) {
		long now = p.pausedAt >= 0 ? p.pausedAt : System.currentTimeMillis();
		return p.mediaStart + (now - p.startedAt) * p.speed;
	}

	public int buss_sdk_realplay_start(int logonfd, Object info, Object pfnExCallback, Object pfnDataCallback) {
		JSONObject h = logonHost(logonfd);
		if (h == null || info == null) {
			lastError = 1;
			return -1;
		}
		int fd = (int) nextFd();
		Player p = new Player();
		p.hostId = h.optString("id");
		p.channel = StandIn.num(StandIn.get(info, "m_iChannel"));
		p.viewId = StandIn.num(StandIn.get(info, "m_lHwnd"));
		p.mediaStart = System.currentTimeMillis();
		players.put((long) fd, p);
		showFrame(p.viewId, fd);
		notifyMain(fd, EVENT_REALPLAY_FIRST_FRAME, null);
		return fd;
	}

	private int stopPlayer(long fd) {
		Player p = players.remove(fd);
		if (p == null) {
			return -1;
		}
		if (p.recordPath != null) {
			StandIn.writeClip(p.recordPath, 4096);
		}
		return 0;
	}

	public int buss_sdk_realplay_stop(int playId) {
		return stopPlayer(playId);
	}

	public int buss_sdk_realplay_stop_destory(int playId) {
		return stopPlayer(playId);
	}

	private int capture(long fd, String pictureName) {
		if (player(fd) == null) {
			return -1;
		}
		return StandIn.writePicture(pictureName) ? 0 : -1;
	}

	public int buss_sdk_realplay_capture_pic(int playId, int type, String pictureName) {
		return capture(playId, pictureName);
	}

	public int buss_sdk_realplay_get_rx_bytes_per_sec(int playFd) {
		return player(playFd) == null ? -1 : 256 * 1024;
	}

	public int buss_sdk_get_rx_bytes_per_sec(int type, int playFd) {
		return buss_sdk_realplay_get_rx_bytes_per_sec(playFd);
	}

	private int startRecord(long fd, String path) {
		Player p = player(fd);
		if (p == null || path == null || path.length() == 0) {
			return -1;
		}
		p.recordPath = path;
		return 0;
	}

	private int stopRecord(long fd) {
		Player p = player(fd);
		if (p == null || p.recordPath == null) {
			return -1;
		}
		boolean written = StandIn.writeClip(p.recordPath, 4096);
		p.recordPath = null;
		return written ? 0 : -1;
	}

	public int buss_sdk_start_record(int playId, String recordPath) {
		return startRecord(playId, recordPath);
	}

	public int buss_sdk_stop_record(int playId) {
		return stopRecord(playId);
	}

	public int buss_sdk_stop_all_record(int playId) {
		for (Long fd : players.keySet()) {
			if (players.get(fd).recordPath != null) {
				stopRecord(fd);
			}
		}
		return 0;
	}

	public int buss_sdk_playback_start_record(int playid, String recordPath, int type) {
		return startRecord(playid, recordPath);
	}

	public int buss_sdk_playback_stop_record(int playid) {
		return stopRecord(playid);
	}

	public int buss_sdk_realplay_open_sound(int playId) {
		return player(playId) == null ? -1 : 0;
	}

	public int buss_sdk_realplay_close_sound(int playId) {
		return player(playId) == null ? -1 : 0;
	}

	public int buss_sdk_realplay_set_volumn(int playId, int volumn) {
		return player(playId) == null ? -1 : 0;
	}

	public int buss_sdk_realplay_get_volumn(int playId, int[] volumn) {
		if (player(playId) == null) {
			return -1;
		}
		if (volumn != null && volumn.length > 0) {
			volumn[0] = 50;
		}
		return 0;
	}

	public int buss_sdk_ptz_control(int logonfd, int channel, Object ptzCmd) {
		return logons.containsKey(logonfd) && ptzCmd != null ? 0 : -1;
	}

	public int buss_sdk_ptz_control_ex(int logonfd, Object ptzCmd) {
		return logons.containsKey(logonfd) && ptzCmd != null ? 0 : -1;
	}

	public int buss_sdk_ptz_control_ex2(int logonfd, Object ptzCmd, int speed) {
		return logons.containsKey(logonfd) && ptzCmd != null ? 0 : -1;
	}

	/** Talk opens at once: MainNotifyFun message 17 with the talk fd. */
	private int startTalk(int logonfd) {
		String id = logons.get(logonfd);
		if (id == null) {
			return -1;
		}
		int fd = (int) nextFd();
		talks.put(fd, id);
		notifyMain(fd, EVENT_TALK_STARTED, null);
		return fd;
	}

	public int buss_sdk_start_talk(int logonfd, Object talkInfo, int dir, Object mobject) {
		return startTalk(logonfd);
	}

	public int buss_sdk_start_channel_talk(int logonfd, int type, Object talkInfo, int dir, Object mobject) {
		return startTalk(logonfd);
	}

	public int buss_sdk_stop_talk(int talkId) {
		return talks.remove(talkId) == null ? -1 : 0;
	}

	public int buss_sdk_talk_control(int talkId, int command, int value) {
		return talks.containsKey(talkId) ? 0 : -1;
	}

	public int buss_sdk_set_video_quality(int logonId, int channel, int videolevel, int audiolevel) {
		return logons.containsKey(logonId) ? 0 : -1;
	}

	public int buss_sdk_set_video_quality_ex(int logonId, int channel, int videolevel, int audiolevel, int resolution, int flow, int frame,
			int codeType) {
		return logons.containsKey(logonId) ? 0 : -1;
	}

	public synchronized String buss_get_fluent(String strId, int channel) {
		JSONObject f = map("fluent").optJSONObject(strId + "/" + channel);
		return f == null ? "" : f.toString();
	}

	public synchronized int buss_set_fluent(String strId, int channel, int netconfigMode, int h264OutMode, int h264MainLevel) {
		return buss_set_fluent_ex(strId, channel, netconfigMode, h264OutMode, h264MainLevel, 0, 0, 0);
	}

	public synchronized int buss_set_fluent_ex(String strId, int channel, int netconfigMode, int h264OutMode, int h264MainLevel,
			int resolution, int flow, int frame) {
		if (host(strId) == null) {
			return -1;
		}
		StandIn.put(map("fluent"), strId + "/" + channel, StandIn.obj("netconfig_mode", netconfigMode, "h264_out_mode", h264OutMode,
				"h264_main_level", h264MainLevel, "resolution", resolution, "flow", flow, "frame", frame));
		save();
		return 0;
	}

	public int buss_set_video_decrypt(int playId, String decryptNumber, String path) {
		return 0;
	}

	public String buss_get_video_decrypt(int playId, String decryptNumber) {
		return "";
	}

	public int buss_sdk_video_decrypt(int playId, String decryptNumber) {
		return 0;
	}

	public long buss_sdk_play_set_video_decrypt(long playHandle, String decryptNumber) {
		return 0;
	}

	public int buss_sdk_start_record_amr(int playId, String filePath) {
		return StandIn.writeClip(filePath, 1024) ? 0 : -1;
	}

	public int buss_sdk_stop_record_amr(int playId) {
		return 0;
	}

	public long buss_sdk_start_audio_arm_play(int playId, String filePath) {
		return filePath != null && new File(filePath).isFile() ? nextFd() : -1;
	}

	public int buss_sdk_stop_audio_arm_play(long playHandle) {
		return 0;
	}

	/* ---------------- record search and playback ---------------- */

	/** Record file types: any (as a search asks), normal, and alarm recordings, which last ALARM_RECORD_MS from their alarm. */
	private static final int RECORD_ANY = 0;
	private static final int RECORD_NORMAL = 1;
	private static final int RECORD_ALARM = 2;
	private static final long ALARM_RECORD_MS = 60 * 1000L;
	/** The device records this much video an hour onto its card. */
	private static final long RECORD_MB_PER_HOUR = 64;
	private static final long HOUR_MS = 3600 * 1000L;

	/** Where the recordings on a device's card begin: at its last format, else as far back as the used part of the card holds. */
	private synchronized long recordsFrom(String hostId) {
		JSONObject format = map("cardFormats").optJSONObject(hostId);
		return format != null ? format.optLong("at") : System.currentTimeMillis() - CARD_USED_MB / RECORD_MB_PER_HOUR * HOUR_MS;
	}

	/**
	 * Record search: answers (as a JSON array, the shape MfrmRemotePlayController parses) with the
	 * device's recordings of the channel in the asked span, up to now, of the file type asked for. It
	 * records in one-hour files over what its card holds, and an alarm recording at each of its
	 * alarms on the channel; the rest of that hour stays normal.
	 */
	public long buss_sdk_find_file(int logonfd, int channel, int fileType, String findBegin, Object timeBegin, Object timeEnd, Object mobject) {
		if (!logons.containsKey(logonfd)) {
			return fail(mobject, -1);
		}
		String hostId = logons.get(logonfd);
		long begin = Math.max(StandIn.dvrMillis(timeBegin), recordsFrom(hostId));
		long end = Math.min(StandIn.dvrMillis(timeEnd), System.currentTimeMillis());
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(begin);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		JSONArray files = new JSONArray();
		int ch = channel & 0xffff;
		List<Long> alarms = alarmTimes(hostId, ch - 1);
		for (long t = c.getTimeInMillis(); t < end; t += HOUR_MS) {
			long from = Math.max(t, begin);
			long to = Math.min(t + HOUR_MS, end);
			for (long alarm : alarms) {
				if (alarm + ALARM_RECORD_MS > from && alarm < to) {
					long start = Math.max(alarm, from);
					addRecord(files, ch, fileType, RECORD_NORMAL, from, alarm);
					from = Math.min(alarm + ALARM_RECORD_MS, to);
					addRecord(files, ch, fileType, RECORD_ALARM, start, from);
				}
			}
			addRecord(files, ch, fileType, RECORD_NORMAL, from, to);
		}
		return task(mobject, files);
	}

	/** A recording of the span, when it is of the type asked for and at least a second long. */
	private static void addRecord(JSONArray files, int ch, int asked, int type, long from, long to) {
		if (to - from < 1000 || (asked != RECORD_ANY && asked != type)) {
			return;
		}
		String name = String.format(Locale.US, "ch%02d_%s.sdv", ch, StandIn.format(from).replaceAll("\\D", ""));
		files.put(StandIn.obj("filename", name, "filetype", type, "ch", ch, "size", (int) ((to - from) * RECORD_MB_PER_HOUR * 1024 * 1024 / HOUR_MS),
				"starttime", StandIn.format(from), "endtime", StandIn.format(to - 1000)));
	}

	/** Times of the device's alarms on a channel (numbered from 0), in order. */
	private synchronized List<Long> alarmTimes(String hostId, int channel) {
		List<Long> times = new ArrayList<Long>();
		JSONArray alarms = list("alarms");
		for (int i = 0; i < alarms.length(); i++) {
			JSONObject a = alarms.optJSONObject(i);
			if (a.optString("hostId").equals(hostId) && a.optInt("channel") == channel) {
				try {
					times.add(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(a.optString("dtTime")).getTime());
				} catch (Exception e) {
					// an alarm with no time records nothing of its own
				}
			}
		}
		java.util.Collections.sort(times);
		return times;
	}

	public long buss_pt_sdk_find_file_ex(int channel, Object info, Object hostInfo, Object mobject) {
		return fail(mobject, -1);
	}

	public int buss_sdk_find_file_close(int playId) {
		return 0;
	}

	public int buss_sdk_find_file_next(int playId, int[] count, Object[] info) {
		if (count != null && count.length > 0) {
			count[0] = 0;
		}
		return -1;
	}

	private int hardplay(int logonfd, Object info, long viewId) {
		JSONObject h = logonHost(logonfd);
		if (h == null || info == null) {
			lastError = 1;
			return -1;
		}
		int fd = (int) nextFd();
		Player p = new Player();
		p.hostId = h.optString("id");
		p.channel = StandIn.num(StandIn.get(info, "m_iChannel"));
		p.viewId = viewId;
		Object start = StandIn.get(info, "m_iStarttime");
		p.mediaStart = start == null ? System.currentTimeMillis() : StandIn.dvrMillis(start);
		players.put((long) fd, p);
		showFrame(viewId, fd);
		notifyMain(fd, EVENT_HARDPLAY_STARTED, null);
		return fd;
	}

	public int buss_sdk_hardplay_start(int logonfd, int channel, Object hardPlayInfo, Object playcallback, Object streamcallback) {
		return hardplay(logonfd, hardPlayInfo, StandIn.num(StandIn.get(hardPlayInfo, "m_lHwnd")));
	}

	public int buss_sdk_hardplay_start_ex(int logonfd, int channel, Object hardPlayInfo, Object playcallback, Object streamcallback) {
		return hardplay(logonfd, hardPlayInfo, StandIn.num(StandIn.get(hardPlayInfo, "m_lHwnd")));
	}

	public int buss_sdk_hardplay_start_ex2(int logonfd, int channel, int winid, Object hardPlayInfo, Object playcallback, Object streamcallback) {
		return hardplay(logonfd, hardPlayInfo, StandIn.num(StandIn.get(hardPlayInfo, "m_lHwnd")));
	}

	public int buss_sdk_hardplay_stop(int playId, int mode) {
		return stopPlayer(playId);
	}

	public int buss_sdk_hardplay_control(int playId, int cmd, Object setparam, int type, int[] getparam) {
		Player p = player(playId);
		if (p == null) {
			return -1;
		}
		if (cmd == PLAYER_PLAY) {
			if (p.pausedAt >= 0) {
				p.mediaStart = position(p);
				p.startedAt = System.currentTimeMillis();
				p.pausedAt = -1;
			}
		} else if (cmd == PLAYER_PAUSE) {
			if (p.pausedAt < 0) {
				p.pausedAt = System.currentTimeMillis();
			}
		} else if (cmd == PLAYER_FAST || cmd == PLAYER_BACKWARD) {
			p.mediaStart = position(p);
			p.startedAt = p.pausedAt >= 0 ? p.pausedAt : System.currentTimeMillis();
			int speed = StandIn.num(setparam);
			p.speed = speed == 0 ? 1 : (cmd == PLAYER_BACKWARD ? -Math.abs(speed) : speed);
		} else if (cmd == PLAYER_STEP) {
			// One frame on, then held there, as the device's single-frame play does.
			long next = position(p) + 40;
			p.pausedAt = System.currentTimeMillis();
			p.mediaStart = next;
			p.startedAt = p.pausedAt;
		} else if (cmd == HARD_PLAYER_BY_TIME_PLAY_TIME_EX || cmd == PLAYER_BY_TIME_GET_PLAY_TIME) {
			// Seconds since 1970 in local time, as the remote-play time shaft reads them back.
			long pos = position(p);
			if (getparam != null && getparam.length > 0) {
				getparam[0] = (int) ((pos + TimeZone.getDefault().getOffset(pos)) / 1000);
			}
		}
		return 0;
	}

	public int buss_sdk_hardplay_capture_pic(int playId, int type, String pictureName) {
		return capture(playId, pictureName);
	}

	public int buss_sdk_hardplay_open_audio(int playId) {
		return player(playId) == null ? -1 : 0;
	}

	public int buss_sdk_hardplay_close_audio(int playId) {
		return player(playId) == null ? -1 : 0;
	}

	public int buss_sdk_hardplay_set_volumn(int playId, int volumn) {
		return player(playId) == null ? -1 : 0;
	}

	public int buss_sdk_hardplay_get_volumn(int playId, int[] volumn) {
		return buss_sdk_realplay_get_volumn(playId, volumn);
	}

	/**
	 * Called as (1, 1, PackageIPC, PackageFilePath) (RsMfrmRecorderController): packs the local
	 * file(s) into the IPC package at cPackagePath (a header naming each target, then the files).
	 */
	public int buss_sdk_package_file_ex(int playHandle, int action, Object ipc, Object files) {
		String packPath = StandIn.str(StandIn.get(ipc, "cPackagePath"));
		List<Object> list = new ArrayList<Object>();
		if (files instanceof Object[]) {
			for (Object f : (Object[]) files) {
				list.add(f);
			}
		} else if (files != null) {
			list.add(files);
		}
		if (packPath.length() == 0 || list.isEmpty()) {
			return -1;
		}
		try {
			java.io.ByteArrayOutputStream body = new java.io.ByteArrayOutputStream();
			StringBuilder header = new StringBuilder();
			for (Object f : list) {
				File local = new File(StandIn.str(StandIn.get(f, "cLocalPath")));
				if (!local.isFile()) {
					return -1;
				}
				byte[] b = new byte[(int) local.length()];
				java.io.FileInputStream in = new java.io.FileInputStream(local);
				int n = 0;
				while (n < b.length) {
					int r = in.read(b, n, b.length - n);
					if (r < 0) {
						break;
					}
					n += r;
				}
				in.close();
				header.append(StandIn.str(StandIn.get(f, "cTargetlPath"))).append(' ').append(n).append('\n');
				body.write(b, 0, n);
			}
			File pack = new File(packPath);
			if (pack.getParentFile() != null) {
				pack.getParentFile().mkdirs();
			}
			FileOutputStream out = new FileOutputStream(pack);
			out.write(header.append('\n').toString().getBytes("UTF-8"));
			body.writeTo(out);
			out.close();
			return 0;
		} catch (Exception e) {
			Log.e(TAG, "package " + packPath, e);
			return -1;
		}
	}

	/* ---------------- local files ---------------- */

	/** Opens a local clip for the view whose id the PlayInfo carries (Hwnd). */
	public long buss_sdk_play_open_file(int index, Object playInfo, String fileName) {
		if (fileName == null || !new File(fileName).isFile()) {
			return -1;
		}
		long fd = nextFd();
		Player p = new Player();
		p.file = fileName;
		p.viewId = StandIn.num(StandIn.get(playInfo, "Hwnd"));
		p.pausedAt = p.startedAt;
		players.put(fd, p);
		showFrame(p.viewId, -1);
		return fd;
	}

	private long localPos(Player p) {
		return Math.max(0, Math.min(LOCAL_CLIP_MS, position(p)));
	}

	public int buss_sdk_play_play(long playHandle) {
		return buss_sdk_hardplay_control((int) playHandle, PLAYER_PLAY, null, 0, null);
	}

	public int buss_sdk_play_pause(long playHandle) {
		return buss_sdk_hardplay_control((int) playHandle, PLAYER_PAUSE, null, 0, null);
	}

	public int buss_sdk_play_stop(long playHandle) {
		return buss_sdk_play_pause(playHandle);
	}

	public int buss_sdk_play_close_file(long playHandle) {
		return stopPlayer(playHandle);
	}

	public int buss_sdk_play_step(long playHandle) {
		Player p = player(playHandle);
		if (p == null) {
			return -1;
		}
		buss_sdk_play_pause(playHandle);
		p.mediaStart = localPos(p) + 40;
		p.startedAt = p.pausedAt;
		return 0;
	}

	public int buss_sdk_play_fast(long playHandle, int speed) {
		return buss_sdk_hardplay_control((int) playHandle, PLAYER_FAST, speed, 0, null);
	}

	public int buss_sdk_play_fastbackward(long playHandle) {
		return buss_sdk_hardplay_control((int) playHandle, PLAYER_BACKWARD, 1, 0, null);
	}

	public int buss_sdk_play_get_play_time(long playHandle) {
		Player p = player(playHandle);
		return p == null ? -1 : (int) localPos(p);
	}

	public int buss_sdk_play_get_total_time(int playId) {
		return player(playId) == null ? -1 : LOCAL_CLIP_MS;
	}

	public int buss_sdk_play_get_pos(long playHandle) {
		Player p = player(playHandle);
		return p == null ? -1 : (int) (localPos(p) * 100 / LOCAL_CLIP_MS);
	}

	public int buss_sdk_play_set_pos(long playHandle, int pos) {
		Player p = player(playHandle);
		if (p == null || pos < 0 || pos > 100) {
			return -1;
		}
		p.mediaStart = (long) LOCAL_CLIP_MS * pos / 100;
		p.startedAt = p.pausedAt >= 0 ? p.pausedAt : System.currentTimeMillis();
		return 0;
	}

	public int buss_sdk_play_capture_pic(long playHandle, int type, String pictureName) {
		return capture(playHandle, pictureName);
	}

	public long buss_sdk_play_open_audio(long playHandle) {
		return player(playHandle) == null ? -1 : 0;
	}

	public int buss_sdk_play_close_audio(long playHandle) {
		return player(playHandle) == null ? -1 : 0;
	}

	public int buss_sdk_play_set_volumn(int playId, int volumn) {
		return player(playId) == null ? -1 : 0;
	}

	public int buss_sdk_play_get_volumn(int playId, int[] volumn) {
		return buss_sdk_realplay_get_volumn(playId, volumn);
	}

	/* ================================================================ device settings */

	/* The memory card: its id, size and use in MB, and its format states (DiskInfo.formatstate: 3 in use, 4 formatting). */
	private static final int CARD_ID = 1;
	private static final int CARD_SIZE_MB = 30436;
	private static final int CARD_USED_MB = 2048;
	private static final int CARD_IN_USE = 3;
	private static final int CARD_FORMATTING = 4;
	private static final long FORMAT_MS = 3000;
	/** MainNotifyFun messages of a format over an address logon, and the progress that means done. */
	private static final int EVENT_FORMAT_STARTED = 49;
	private static final int EVENT_FORMAT_PROGRESS = 50;
	private static final int FORMAT_DONE = 101;
	private static final int LOGON_DDNS = 1;

	/** Type of a record schedule (ServerTimeRecordEnable) kept for cloud recording rather than by the device. */
	private static final int RECORD_PLAN_CLOUD = 2;

	/** The get command that reads back what a set command wrote. */
	private static int readBack(int setCmd) {
		switch (setCmd) {
		case 1: return 2;
		case 6: return 7;
		case 13: return 12;
		case 17: return 18;
		case 29: return 48;
		case 32: return 31;
		case 34: return 33;
		case 35: return 36;
		case 38: return 39;
		case 45: return 46;
		case 60: return 61;
		case 62: return 63;
		case 66: return 65;
		case 69: return 70;
		case 74: return 73;
		case 0x5F: return 0x5E;
		default: return setCmd;
		}
	}

	private String configKey(int logonfd, int channel, int getCmd, Object param) {
		String host = logonfd == 0 ? "cloud" : logons.get(logonfd);
		String key = host + "/" + channel + "/" + getCmd;
		if (getCmd == 33 && StandIn.num(StandIn.get(param, "type")) == RECORD_PLAN_CLOUD) {
			// The cloud record schedule (type 2) is kept apart from the device's own schedule.
			key += "/cloud";
		}
		if (getCmd == 2) {
			// Alarm enables are kept per alarm type as well.
			key += "/" + StandIn.num(StandIn.get(param, "type"));
		} else if (getCmd == 70) {
			// Common switches (video analysis, guard, lights, face alarms) are kept per switch.
			key += "/" + StandIn.num(StandIn.get(param, "cmd"));
		}
		return key;
	}

	private synchronized JSONObject stored(String key) {
		return map("config").optJSONObject(key);
	}

	private synchronized void store(String key, JSONObject values) {
		JSONObject old = stored(key);
		if (old == null) {
			old = new JSONObject();
			StandIn.put(map("config"), key, old);
		}
		JSONArray names = values.names();
		for (int i = 0; names != null && i < names.length(); i++) {
			String n = names.optString(i);
			StandIn.put(old, n, values.opt(n));
		}
		save();
	}

	private static JSONArray repeat(Object value, int n) {
		JSONArray a = new JSONArray();
		for (int i = 0; i < n; i++) {
			a.put(value);
		}
		return a;
	}

	/** What a stand-in device reports for a get command before anything was set (keys as parsed). */
	private JSONObject defaults(int cmd, JSONObject host, Object param) {
		int channels = host == null ? 1 : Math.max(host.optInt("channelCount"), 1);
		switch (cmd) {
		case 2:
			return StandIn.obj("enabled", 0);
		case 7:
			return StandIn.obj("enabled", 1);
		case 12:
			// Its firmware parts (kernel, web, gateway, UI), each with a type the update server knows; an
			// upgrade (cmd 13) sets the versions, which it reports from then on.
			return StandIn.obj("version", "V1.0.0", "devtype", host == null ? 1 : Math.max(host.optInt("devTypeId"), 1), "ietype", 1,
					"ie_version", "IE_V1.0.0", "wgtype", 1, "wg_version", DEVICE_WG_VERSION, "uitype", 1, "ui_version", "UI_V1.0.0");
		case 14:
			return StandIn.obj("update", 0, "percent", 100);
		case 18:
		case 46:
			return StandIn.obj("enable", 0);
		case 52:
			// The alert plan of the channel that the AlertConfig names (MfrmAlertSetController).
			return host == null ? new JSONObject() : alertPlan(host.optString("id"), StandIn.num(StandIn.get(param, "chanNo")));
		case 26: {
			// Alarm linkage of a smart camera: its sound link (type 4), off until cmd 20 links a sound.
			JSONArray days = new JSONArray();
			for (int d = 1; d <= 7; d++) {
				days.put(d);
			}
			JSONObject seg = StandIn.obj("start_hour", 0, "start_minute", 0, "start_second", 0, "stop_hour", 23, "stop_minute", 59,
					"stop_second", 59, "day_list", days);
			return StandIn.obj("alarm_enable", 0, "alarm_type", 0, "disarm_enable", 0, "temp_up", 0, "LinkInfo",
					new JSONArray().put(StandIn.obj("type", 4, "id", 0, "enable", 0, "name", "")),
					"time_seg", seg);
		}
		case 31:
			return StandIn.obj("preEnable", 0, "delayTime", 30, "preTime", 5);
		case 33: {
			JSONObject rule = StandIn.obj("enable", 0, "mode", 0, "start_time", 0, "end_time", 0);
			return StandIn.obj("storage_time", 30, "time_record", repeat(StandIn.obj("rec_rule", repeat(rule, 4)), 7));
		}
		case 36: {
			JSONArray users = new JSONArray();
			String name = host == null ? "" : host.optString("userName");
			users.put(StandIn.obj("name", name.length() == 0 ? "admin" : name, "password", host == null ? "" : host.optString("password"),
					"auth", 4));
			return StandIn.obj("UserInfo", users);
		}
		case 39:
			return StandIn.obj("filtertype", 0, "filterip", new JSONArray());
		case 48:
			// In the middle of the range the colour sliders show (0 to 100).
			return StandIn.obj("brightness", 50, "chroma", 50, "contrast", 50, "saturability", 50);
		case 51:
			return StandIn.obj("state", repeat(0, channels));
		case 58: {
			JSONArray disks = new JSONArray();
			if (host != null) {
				disks.put(card(host.optString("id")));
			}
			return StandIn.obj("diskcnt", disks.length(), "disk_info", disks);
		}
		case 59:
			return StandIn.obj("login_failed_reason", 0);
		case 61:
			return StandIn.obj("ledcnt", 1, "ledvalue", repeat(0, 1));
		case 63: {
			// Armed state of each channel asked for (chn_list numbers channels from 1), in that order.
			Object asked = StandIn.get(param, "chn_list");
			int[] chn = asked instanceof int[] ? (int[]) asked : new int[0];
			int count = Math.min(StandIn.num(StandIn.get(param, "count")), chn.length);
			JSONArray states = new JSONArray();
			for (int i = 0; i < count; i++) {
				states.put(host == null ? 0 : alertPlan(host.optString("id"), chn[i] - 1).optInt("enable"));
			}
			return StandIn.obj("statelist", states);
		}
		case 65: {
			JSONArray ports = new JSONArray();
			for (int i = 0; i < Math.max(host == null ? 1 : host.optInt("alarmInCount"), 1); i++) {
				ports.put(StandIn.obj("alarmoutchn", i, "stat", 0));
			}
			return StandIn.obj("status", ports);
		}
		case 68: {
			Object ids = StandIn.get(param, "id_list");
			JSONArray idList = new JSONArray();
			if (ids instanceof int[]) {
				for (int id : (int[]) ids) {
					idList.put(id);
				}
			}
			JSONArray values = new JSONArray();
			for (int i = 0; i < idList.length(); i++) {
				int has = 0;
				for (int id : DEVICE_ENABLE_ABILITIES) {
					has |= id == idList.optInt(i) ? 1 : 0;
				}
				values.put(has);
			}
			return StandIn.obj("id_list", idList, "value_list", values);
		}
		case 70:
			// A switch (CommonSwitch.cmd) is off until it is set; one state per channel asked for.
			return StandIn.obj("state", repeat(0, Math.max(StandIn.num(StandIn.get(param, "count")), 1)));
		case 72:
			return StandIn.obj("select_type_count", 1, "select_type_list", repeat(0, 1));
		case 73:
			return StandIn.obj("alert_type", 0, "point_info", new JSONArray());
		case 75:
			return recordDays(host, param);
		case 89:
			return StandIn.obj("param_list", repeat(DEVICE_FACE_ABILITY, 1));
		case 0x5E:
			// Functions of a camera by name (its P2P registration off until it is set up), as cmd 0x5F sets them.
			return StandIn.obj("name_list", repeat("p2p", 1), "state_list", repeat(0, 1));
		default:
			return new JSONObject();
		}
	}

	/** Days with recordings in a month (cmd 75): those that the recordings on the device's card cover. */
	private JSONObject recordDays(JSONObject host, Object param) {
		long from = host == null ? System.currentTimeMillis() : recordsFrom(host.optString("id"));
		Calendar now = Calendar.getInstance();
		// The month asked for is in the first entry of recordDaysInfos.
		Object infos = StandIn.get(param, "recordDaysInfos");
		Object asked = infos instanceof Object[] && ((Object[]) infos).length > 0 ? ((Object[]) infos)[0] : param;
		int year = StandIn.num(StandIn.get(asked, "year"));
		int month = StandIn.num(StandIn.get(asked, "month"));
		if (year == 0) {
			year = now.get(Calendar.YEAR);
			month = now.get(Calendar.MONTH) + 1;
		}
		Calendar c = Calendar.getInstance();
		c.set(year, month - 1, 1);
		JSONArray days = new JSONArray();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		for (int d = 1; d <= c.getActualMaximum(Calendar.DAY_OF_MONTH); d++) {
			c.set(Calendar.DAY_OF_MONTH, d);
			days.put(c.before(now) && c.getTimeInMillis() + 24 * HOUR_MS > from ? 1 : 0);
		}
		JSONArray info = new JSONArray();
		info.put(StandIn.obj("year", year, "month", month, "day_list", days));
		return StandIn.obj("count", 1, "chan_type", StandIn.num(StandIn.get(param, "chan_type")), "channel",
				StandIn.num(StandIn.get(param, "channel")), "file_type", 0, "record_type", 0, "record_days_info", info);
	}

	/** The reply of a get command: the defaults, with what was set under the same keys laid over them. */
	private JSONObject configContent(int logonfd, int channel, int cmd, Object param) {
		JSONObject host = logonHost(logonfd);
		if (cmd == 90) {
			// A device the app stores was activated when it was set up; one met on the LAN or on its
			// hotspot is activated once cmd 35 has given it its users (the admin's password).
			return StandIn.obj("activation", host != null || stored(configKey(logonfd, 0, 36, param)) != null ? 1 : 0);
		}
		if (cmd == 0x60) {
			// The factory id: two letters, then the product id that the camera registers for P2P.
			String id = host != null ? host.optString("productId") : StandIn.str(logons.get(logonfd));
			return StandIn.obj("factory_id", "IP" + id, "sipServerId", host == null ? "" : host.optString("serverId"));
		}
		JSONObject content = defaults(cmd, host, param);
		if (cmd == 40) {
			// Per channel: supported alarm types in the high 16 bits, enabled ones in the low. Bit i
			// is the alarm that cmd 1 sets as type i + 1 (motion 1, loss 2, cover 3, smart 4; type 0
			// is the device's alarm push), as the alarm configuration screens send them.
			JSONArray values = new JSONArray();
			for (int c = 1; c <= (host == null ? 1 : Math.max(host.optInt("channelCount"), 1)); c++) {
				int bits = 0;
				for (int type = 0; type < 4; type++) {
					JSONObject s = stored(logons.get(logonfd) + "/" + c + "/2/" + (type + 1));
					if (s != null && StandIn.num(StandIn.lookup(s, "enable")) == 1) {
						bits |= 1 << type;
					}
				}
				values.put((0xF << 16) | bits);
			}
			return StandIn.obj("alarm_enable", values);
		}
		if (cmd == 26) {
			JSONObject link = stored(configKey(logonfd, channel, 20, param));
			if (link != null) {
				JSONArray info = new JSONArray();
				info.put(StandIn.obj("type", link.optInt("alarm_link_type"), "id", link.optInt("edev_id"), "enable",
						link.optInt("link_enable"), "name", link.optString("recording_name")));
				StandIn.put(content, "LinkInfo", info);
			}
		}
		JSONObject set = stored(configKey(logonfd, channel, cmd, param));
		if (set == null) {
			return content;
		}
		JSONArray names = content.names();
		for (int i = 0; names != null && i < names.length(); i++) {
			String n = names.optString(i);
			Object v = StandIn.lookup(set, n);
			if (v == null && n.equals("enabled")) {
				v = StandIn.lookup(set, "enable");
			}
			if (v == null && n.equals("ledcnt")) {
				v = StandIn.lookup(set, "ledvaluesize");
			}
			if (v == null && n.equals("state")) {
				// A CommonSwitch is set with status and read back as state.
				v = StandIn.lookup(set, "status");
			}
			if (v == null && cmd == 48) {
				// Video colours are set (cmd 29, VideoParam) as iVideoBrightness, ... and iVideoConrtas.
				v = StandIn.lookup(set, "iVideo" + (n.equals("contrast") ? "Conrtas" : n));
			}
			if (v == null && (n.equals("name_list") || n.equals("state_list"))) {
				// A DeviceSysConfig is set as cname and iState, and read back as name_list and state_list.
				v = StandIn.lookup(set, n.equals("name_list") ? "cname" : "iState");
			}
			JSONArray sent = set.optJSONArray("linePoint");
			if (v == null && n.equals("point_info") && sent != null) {
				// A guard area (VideoAlertLineConfig) is set as linePoint (XP, YP) and read back as point_info (x, y).
				JSONArray read = new JSONArray();
				for (int p = 0; p < sent.length(); p++) {
					read.put(StandIn.obj("x", sent.optJSONObject(p).optInt("XP"), "y", sent.optJSONObject(p).optInt("YP")));
				}
				v = read;
			}
			if (v != null && v != JSONObject.NULL) {
				StandIn.put(content, n, v);
			}
		}
		if (names == null) {
			return set;
		}
		return content;
	}

	/* ---------------- alert plans and memory cards ---------------- */

	/** A channel's alert plan (channels numbered from 0): what was uploaded over the device's plans; enable is its armed state. */
	private synchronized JSONObject alertPlan(String hostId, int chn) {
		JSONArray plans = new JSONArray();
		for (int i = 1; i <= 7; i++) {
			// Plan i lights, sounds or flashes as MfrmAlertPlanSelectController names plan types 1..7.
			plans.put(i);
		}
		JSONObject plan = StandIn.obj("enable", 0, "count", plans.length(), "plan_list", plans, "model_type", repeat(0, plans.length()),
				"setenable", repeat(1, plans.length()), "select_index", 1);
		JSONObject set = stored(hostId + "/" + chn + "/plan");
		JSONArray names = set == null ? null : set.names();
		for (int i = 0; names != null && i < names.length(); i++) {
			StandIn.put(plan, names.optString(i), set.opt(names.optString(i)));
		}
		return plan;
	}

	/** A copy of a stored list, as the answer shows it when it was asked for. */
	private static JSONArray copy(JSONArray a) {
		try {
			return new JSONArray(a.toString());
		} catch (Exception e) {
			return new JSONArray();
		}
	}

	private static JSONArray ints(Object v) {
		JSONArray a = new JSONArray();
		if (v instanceof int[]) {
			for (int i : (int[]) v) {
				a.put(i);
			}
		}
		return a;
	}

	/** The one memory card of a device (DiskInfo's keys); formatting takes FORMAT_MS, then the card is in use and empty. */
	private synchronized JSONObject card(String hostId) {
		JSONObject f = map("cardFormats").optJSONObject(hostId);
		long since = f == null ? -1 : System.currentTimeMillis() - f.optLong("at");
		int used = f == null ? CARD_USED_MB : 0;
		return StandIn.obj("disk_id", CARD_ID, "diskname", "SD", "disk_size", CARD_SIZE_MB, "disk_used", used, "disk_free", CARD_SIZE_MB - used,
				"subareacnt", 1, "useforbackup", 0, "formatstate", since >= 0 && since < FORMAT_MS ? CARD_FORMATTING : CARD_IN_USE,
				"sleepstate", 0);
	}

	/**
	 * cmd 57: formats the card named by diskno; the answer only says the device took the order. Over
	 * an address (DDNS) logon the device also reports the format through MainNotifyFun, as
	 * RsMfrmSmartDiskController reads it: 49 when it starts, 50 with progress 101 when it is done.
	 */
	private long formatCard(final int logonfd, Object param, Object mobject) {
		if (StandIn.num(StandIn.get(param, "diskno")) != CARD_ID) {
			return fail(mobject, -1);
		}
		synchronized (this) {
			StandIn.put(map("cardFormats"), logons.get(logonfd), StandIn.obj("at", System.currentTimeMillis()));
			save();
		}
		long fd = ok(mobject);
		Integer type = logonTypes.get(logonfd);
		if (type != null && type == LOGON_DDNS) {
			notifyMain(logonfd, EVENT_FORMAT_STARTED, StandIn.obj("ret", 0, "progress", 0).toString());
			StandIn.later(new Runnable() {
				@Override
				public void run() {
					StandIn.mainNotify(listener, logonfd, EVENT_FORMAT_PROGRESS, StandIn.obj("ret", 0, "progress", FORMAT_DONE).toString());
				}
			}, FORMAT_MS);
		}
		return fd;
	}

	/* Operations on the device's users (ConfigUserManagement.deal, as the users screens send it). */
	private static final int USER_ADD = 0;
	private static final int USER_DELETE = 1;
	private static final int USER_MODIFY = 2;

	/**
	 * cmd 35: adds, deletes or changes the users named in the ConfigUserManagement (a user by name);
	 * the list is what cmd 36 reads next. A name that is already there (add) or not there (delete,
	 * change) is refused and nothing changes.
	 */
	private long manageUsers(int logonfd, Object param, Object mobject) {
		Object given = StandIn.get(param, "userManagementParamArray");
		int deal = StandIn.num(StandIn.get(param, "deal"));
		synchronized (this) {
			String key = configKey(logonfd, 0, 36, param);
			JSONArray users = copy(configContent(logonfd, 0, 36, param).optJSONArray("UserInfo"));
			for (Object u : given instanceof Object[] ? (Object[]) given : new Object[0]) {
				String name = StandIn.str(StandIn.get(u, "username"));
				int i = indexOf(users, "name", name);
				if (name.length() == 0 || (deal == USER_ADD) == (i >= 0)) {
					return fail(mobject, -1);
				}
				JSONObject user = StandIn.obj("name", name, "password", StandIn.str(StandIn.get(u, "password")), "auth",
						StandIn.num(StandIn.get(u, "auth")));
				try {
					if (deal == USER_ADD) {
						users.put(user);
					} else if (deal == USER_MODIFY) {
						users.put(i, user);
					} else if (deal == USER_DELETE) {
						users.remove(i);
					} else {
						return fail(mobject, -1);
					}
				} catch (Exception e) {
					return fail(mobject, -1);
				}
			}
			store(key, StandIn.obj("UserInfo", users));
		}
		return ok(mobject, configContent(logonfd, 0, 36, param));
	}

	public int buss_sdk_get_config(int logonfd, int channel, int cmd, Object param) {
		JSONObject host = logonHost(logonfd);
		if (host == null || param == null) {
			return -1;
		}
		switch (cmd) {
		case 15:
			// Channel count of a DDNS device.
			StandIn.set(param, "num", Math.max(host.optInt("channelCount"), 1));
			return 0;
		case 9: {
			// Caption of a channel numbered from 1.
			JSONArray chs = host.optJSONArray("channels");
			JSONObject ch = chs == null ? null : chs.optJSONObject(channel - 1);
			if (ch == null) {
				return -1;
			}
			return StandIn.set(param, "captionByte", ch.optString("caption")) ? 0 : -1;
		}
		case 49:
			StandIn.set(param, "portNum", alarmInputs(host));
			return 0;
		case 30: {
			// Channel states by channel number from 0: every channel of the stand-in device is online.
			int[] states = new int[Math.max(host.optInt("channelCount"), 1)];
			java.util.Arrays.fill(states, 1);
			return StandIn.set(param, "chnState", states) ? 0 : -1;
		}
		case 2: {
			JSONObject c = configContent(logonfd, channel, 2, param);
			StandIn.set(param, "enable", c.optInt("enabled"));
			return 0;
		}
		default:
			// Character set, per-user rights: not reported by the stand-in device.
			return -1;
		}
	}

	public int buss_sdk_set_config(int logonfd, int channel, int cmd, Object param) {
		if (!logons.containsKey(logonfd) || param == null) {
			return -1;
		}
		store(configKey(logonfd, channel, readBack(cmd), param), StandIn.fields(param));
		return 0;
	}

	public long buss_sdk_get_config_ex(int logonfd, int channel, int cmd, Object param, Object mobject) {
		if (logonfd != 0 && !logons.containsKey(logonfd)) {
			return -1;
		}
		return ok(mobject, configContent(logonfd, channel, cmd, param));
	}

	public long buss_sdk_set_config_ex(int logonfd, int channel, int cmd, Object param, Object mobject) {
		if (logonfd != 0 && !logons.containsKey(logonfd)) {
			return -1;
		}
		if (cmd == 57) {
			return formatCard(logonfd, param, mobject);
		}
		if (cmd == 35 && param != null) {
			return manageUsers(logonfd, param, mobject);
		}
		if (cmd == 62 && param != null) {
			// Arms or disarms the channels named in chn (numbered from 0).
			Object chn = StandIn.get(param, "chn");
			int[] list = chn instanceof int[] ? (int[]) chn : new int[0];
			for (int i = 0; i < Math.min(StandIn.num(StandIn.get(param, "count")), list.length); i++) {
				store(logons.get(logonfd) + "/" + list[i] + "/plan", StandIn.obj("enable", StandIn.num(StandIn.get(param, "enable"))));
			}
			return ok(mobject);
		}
		if (param != null) {
			JSONObject fields = StandIn.fields(param);
			if (cmd == 34 && fields.optInt("storage_time") == -1) {
				// A schedule sent with storage time -1 leaves the device's storage time as it was.
				fields.remove("storage_time");
			}
			store(configKey(logonfd, channel, readBack(cmd), param), fields);
		}
		if (cmd == 8) {
			// OSD caption: the channel's name changes on the device.
			JSONObject h = logonHost(logonfd);
			JSONArray chs = h == null ? null : h.optJSONArray("channels");
			JSONObject ch = chs == null ? null : chs.optJSONObject(channel - 1);
			Object caption = StandIn.get(param, "caption_byte");
			if (ch != null && caption instanceof byte[]) {
				synchronized (this) {
					StandIn.put(ch, "caption", new String((byte[]) caption).trim());
					save();
				}
			}
		}
		return ok(mobject, configContent(logonfd, channel, readBack(cmd), param));
	}

	public int buss_sdk_get_channel_config(int logonfd, int channelNum, int[] version, int[] streamlevel, Object[] caption) {
		JSONObject host = logonHost(logonfd);
		if (host == null || caption == null) {
			return -1;
		}
		JSONArray chs = host.optJSONArray("channels");
		for (int i = 0; chs != null && i < chs.length(); i++) {
			JSONObject ch = chs.optJSONObject(i);
			int num = ch.optInt("num");
			if (num >= 0 && num < caption.length && caption[num] != null) {
				StandIn.set(caption[num], "captionByte", ch.optString("caption"));
			}
		}
		return 0;
	}

	public synchronized int buss_sdk_set_sys_config(String key, String value) {
		if (key == null) {
			return -1;
		}
		StandIn.put(map("sysConfig"), key, value == null ? "" : value);
		save();
		return 0;
	}

	public synchronized String buss_sdk_get_sys_config(String key) {
		return key == null ? "" : map("sysConfig").optString(key, "");
	}

	public synchronized int buss_sdk_set_system_config(String jsonConfig) {
		JSONObject j = StandIn.parse(jsonConfig);
		if (j == null) {
			return -1;
		}
		StandIn.put(db, "systemConfig", j);
		save();
		return 0;
	}

	public synchronized String buss_sdk_get_system_config() {
		JSONObject j = db.optJSONObject("systemConfig");
		if (j == null) {
			j = StandIn.obj("net_notify", 1, "net_flow", 0, "alarm_push", 1, "auto_check_update", 1, "show_model", 0, "link_mix_channel", 0,
					"screenshots_number", 1, "disk_reserved_space", 2048, "split_snap", 0, "download_picture", 1);
		}
		return j.toString();
	}

	/** The address the app of the given type is downloaded from (shown as a QR code in "About"). */
	public long buss_get_download_url(int logonfd, int appType, Object callback) {
		return ok(callback, buss_get_server_url() + "download/" + appType);
	}

	public int buss_make_qrcode_picture(String text, String qrcodePicPath) {
		if (text == null || text.length() == 0 || qrcodePicPath == null) {
			return -1;
		}
		FileOutputStream out = null;
		try {
			com.google.zxing.common.BitMatrix m = new com.google.zxing.qrcode.QRCodeWriter().encode(text,
					com.google.zxing.BarcodeFormat.QR_CODE, 300, 300);
			Bitmap b = Bitmap.createBitmap(m.getWidth(), m.getHeight(), Bitmap.Config.ARGB_8888);
			for (int y = 0; y < m.getHeight(); y++) {
				for (int x = 0; x < m.getWidth(); x++) {
					b.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
				}
			}
			File f = new File(qrcodePicPath);
			if (f.getParentFile() != null) {
				f.getParentFile().mkdirs();
			}
			out = new FileOutputStream(f);
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			return 0;
		} catch (Exception e) {
			Log.e(TAG, "qrcode", e);
			return -1;
		}
	}

	/** The text a camera reads from the set-up QR code: its WLAN, password and user. */
	public String buss_sdk_get_qrcode(String sn, String pwd, String user) {
		return StandIn.obj("ssid", sn == null ? "" : sn, "password", pwd == null ? "" : pwd, "user", user == null ? "" : user).toString();
	}

	public String buss_sdk_get_qrcode_ex(String sn, String pwd, String user, String addCustomData) {
		JSONObject j = StandIn.parse(buss_sdk_get_qrcode(sn, pwd, user));
		StandIn.put(j, "data", addCustomData == null ? "" : addCustomData);
		return j.toString();
	}

	/* ---------------- smart cameras, alert devices, audio clips, faces ---------------- */

	public int buss_sdk_start_search_smart_ipc(String subnet, String localIp, String serviceType, String serviceId, Object resultObj) {
		return (int) nextFd();
	}

	public int buss_sdk_start_search_smart_ipc_ex(int logonfd, String subnet, String localIp, String serviceType, String serviceId, Object resultObj) {
		return (int) nextFd();
	}

	public int buss_sdk_start_search_smart_ipc_by_device_code(String subnet, String localIp, String serviceType, String serviceId,
			String deviceCode, Object resultObj) {
		return (int) nextFd();
	}

	/**
	 * Search for a camera that has just joined the WLAN. Called as (search type, WLAN name, WLAN
	 * password, bar code, MAC, client IP, callback), as MfrmSmartConCloudSuccGuideController does;
	 * the stand-in camera on the LAN answers with its QR code, address and the bar code asked for.
	 */
	public int buss_sdk_start_search_smart_ipc_by_device_code_ex(int searchType, String wlanName, String wlanPassword, String barCode,
			String mac, String clientIp, Object resultObj) {
		JSONObject found = StandIn.obj("qrcode", NetAdminJNIAPI.LAN_DEVICE_PRODUCT_ID, "ip", "127.0.0.1", "port", 3000);
		if (barCode != null && barCode.length() > 0) {
			StandIn.put(found, "barcode", barCode);
		}
		return (int) task(resultObj, found);
	}

	public int buss_sdk_stop_search_smart_ipc(int searchId) {
		pending.remove((long) searchId);
		return 0;
	}

	public int buss_sdk_search_finished_response(Object resultObj) {
		return 0;
	}

	public long buss_sdk_search_external_device(int logonfd, int channel, Object resultObj) {
		return logons.containsKey(logonfd) ? ok(resultObj, new JSONArray()) : -1;
	}

	public long buss_sdk_manage_external_device(int logonfd, int channel, String hostId, Object info, Object resultObj) {
		return logons.containsKey(logonfd) ? ok(resultObj) : -1;
	}

	public long buss_sdk_get_external_device_list(int logonfd, Object resultObj) {
		return logons.containsKey(logonfd) ? ok(resultObj, new JSONArray()) : -1;
	}

	private long deviceTask(int logonfd, Object callback, Object content) {
		if (!logons.containsKey(logonfd)) {
			return -1;
		}
		return content == null ? ok(callback) : ok(callback, content);
	}

	/**
	 * The sounds a smart camera holds (records as RsMfrmSmartAudioManageController reads them): its
	 * own alarm sound (recording type 0, which can't be deleted or renamed) and those recorded (1).
	 */
	private synchronized JSONArray sounds(int logonfd) {
		JSONObject all = map("sounds");
		String hostId = logons.get(logonfd);
		JSONArray a = all.optJSONArray(hostId);
		if (a == null) {
			a = new JSONArray();
			a.put(StandIn.obj("audio_name", "Alarm", "recording_type", 0, "audio_id", 1));
			StandIn.put(all, hostId, a);
		}
		return a;
	}

	public synchronized long buss_sdk_get_audio_recording_list(int logonId, Object callback) {
		if (!logons.containsKey(logonId)) {
			return -1;
		}
		return ok(callback, StandIn.obj("records", copy(sounds(logonId))));
	}

	/**
	 * Adds (0) or renames (4: audioName becomes newName) a sound of the camera. The callers pass
	 * that operation as the second argument (RsMfrmSmartAudioRecordController, ...ManageController).
	 */
	public synchronized long buss_sdk_manage_audio_recording(int logonId, int operation, Object audioRecord, int action, Object callback) {
		if (!logons.containsKey(logonId)) {
			return -1;
		}
		JSONArray sounds = sounds(logonId);
		String name = StandIn.str(StandIn.get(audioRecord, "audioName"));
		int i = indexOf(sounds, "audio_name", name);
		if (operation == 0 && name.length() > 0 && i < 0) {
			int id = 1;
			for (int k = 0; k < sounds.length(); k++) {
				id = Math.max(id, sounds.optJSONObject(k).optInt("audio_id") + 1);
			}
			JSONObject sound = StandIn.obj("audio_name", name, "recording_type", StandIn.num(StandIn.get(audioRecord, "recordingType")),
					"audio_id", id, "audio_url", StandIn.str(StandIn.get(audioRecord, "audioUrl")), "file_size",
					StandIn.num(StandIn.get(audioRecord, "fileSize")));
			sounds.put(sound);
			save();
			return ok(callback, sound);
		}
		String newName = StandIn.str(StandIn.get(audioRecord, "newName"));
		if (operation == 4 && i >= 0 && sounds.optJSONObject(i).optInt("recording_type") != 0 && newName.length() > 0
				&& indexOf(sounds, "audio_name", newName) < 0) {
			StandIn.put(sounds.optJSONObject(i), "audio_name", newName);
			save();
			return ok(callback, sounds.optJSONObject(i));
		}
		return fail(callback, -1);
	}

	public synchronized long buss_sdk_delete_audio_recording(int logonId, String fileName, Object callback) {
		if (!logons.containsKey(logonId)) {
			return -1;
		}
		JSONArray sounds = sounds(logonId);
		int i = indexOf(sounds, "audio_name", fileName);
		if (i < 0 || sounds.optJSONObject(i).optInt("recording_type") == 0) {
			return fail(callback, -1);
		}
		sounds.remove(i);
		save();
		return ok(callback);
	}

	public long buss_sdk_play_audio_recording(int logonId, String fileName, Object callback) {
		return deviceTask(logonId, callback, null);
	}

	/** Channels of the device that take alert plans (1 each, as the remote settings menu reads "state"). */
	public long buss_sdk_get_alert_channel_list(int logonfd, Object callback) {
		JSONObject h = logonHost(logonfd);
		return h == null ? -1 : ok(callback, StandIn.obj("state", repeat(1, Math.max(h.optInt("channelCount"), 1))));
	}

	/** The alert plan of channel alertNo (numbered from 0). */
	public long buss_sdk_get_alert_channel_config(int logonfd, int alertNo, Object callback) {
		if (!logons.containsKey(logonfd)) {
			return -1;
		}
		return ok(callback, alertPlan(logons.get(logonfd), alertNo));
	}

	/** Keeps the plan of the channel the AlertConfig names, as the next get returns it. */
	public long buss_sdk_upload_alert_channel_config(int logonfd, Object cfg, Object callback) {
		if (!logons.containsKey(logonfd)) {
			return -1;
		}
		if (cfg == null) {
			return fail(callback, -1);
		}
		store(logons.get(logonfd) + "/" + StandIn.num(StandIn.get(cfg, "chanNo")) + "/plan", StandIn.obj("enable",
				StandIn.num(StandIn.get(cfg, "enable")), "count", StandIn.num(StandIn.get(cfg, "planCount")), "plan_list",
				ints(StandIn.get(cfg, "planList")), "model_type", ints(StandIn.get(cfg, "modelType")), "setenable",
				ints(StandIn.get(cfg, "setEnable")), "select_index", StandIn.num(StandIn.get(cfg, "selectIndex"))));
		return ok(callback);
	}

	/**
	 * Voice upload of each channel, as the menu reads it: every channel takes voice prompts,
	 * recorded in audio format 1 and uploaded packed (package format 1, see buss_sdk_package_file_ex).
	 */
	public long buss_sdk_get_audio_channel_list_ex(int logonfd, Object callback) {
		JSONObject h = logonHost(logonfd);
		if (h == null) {
			return -1;
		}
		int n = Math.max(h.optInt("channelCount"), 1);
		return ok(callback, StandIn.obj("voice_upload", repeat(1, n), "audio_format", repeat(1, n), "package_format", repeat(1, n)));
	}

	/** The voice prompts of a channel: the device's own, and those uploaded to it. */
	private synchronized JSONArray prompts(int logonfd, int channel) {
		JSONObject all = map("prompts");
		String key = logons.get(logonfd) + "/" + channel;
		JSONArray a = all.optJSONArray(key);
		if (a == null) {
			a = new JSONArray();
			for (String name : DEVICE_PROMPTS) {
				a.put(name);
			}
			StandIn.put(all, key, a);
		}
		return a;
	}

	/** Prompts a device comes with. */
	private static final String[] DEVICE_PROMPTS = { "Warning", "Welcome", "Goodbye" };

	private synchronized void addPrompt(int logonfd, int channel, String name) {
		JSONArray a = prompts(logonfd, channel);
		for (int i = 0; i < a.length(); i++) {
			if (a.optString(i).equals(name)) {
				return;
			}
		}
		a.put(name);
	}

	public synchronized long buss_sdk_get_audio_recording_list_ex(int logonfd, int alertNo, Object callback) {
		if (!logons.containsKey(logonfd)) {
			return -1;
		}
		return ok(callback, StandIn.obj("channel", alertNo, "audio_name", copy(prompts(logonfd, alertNo))));
	}

	public synchronized long buss_sdk_add_audio_recording_ex(int logonfd, int alertNo, Object cfg, int role, Object callback) {
		if (!logons.containsKey(logonfd)) {
			return -1;
		}
		String name = StandIn.str(StandIn.get(cfg, "audioName"));
		if (name.length() == 0) {
			return fail(callback, -1);
		}
		addPrompt(logonfd, alertNo, name);
		save();
		return ok(callback);
	}

	/** The uploaded prompt goes to each channel marked 1 in the RecordingAudioEx's channel mask. */
	public synchronized long buss_sdk_batch_add_audio_recording_ex(int logonfd, Object list, Object callback) {
		if (!logons.containsKey(logonfd)) {
			return -1;
		}
		String name = StandIn.str(StandIn.get(list, "audioName"));
		Object mask = StandIn.get(list, "channels");
		if (name.length() == 0 || !(mask instanceof int[])) {
			return fail(callback, -1);
		}
		int[] channels = (int[]) mask;
		for (int c = 0; c < Math.min(channels.length, Math.max(StandIn.num(StandIn.get(list, "chanNum")), 0)); c++) {
			if (channels[c] == 1) {
				addPrompt(logonfd, c, name);
			}
		}
		save();
		return ok(callback);
	}

	public synchronized long buss_sdk_play_audio_recording_ex(int logonfd, int alertNo, String name, Object callback) {
		if (!logons.containsKey(logonfd)) {
			return -1;
		}
		JSONArray a = prompts(logonfd, alertNo);
		for (int i = 0; i < a.length(); i++) {
			if (a.optString(i).equals(name)) {
				return ok(callback);
			}
		}
		return fail(callback, -1);
	}

	/* Recording a voice prompt on the phone (its microphone), before it is packed and uploaded. */

	/** Length of a local voice recording as played back, and its size. */
	private static final long LOCAL_VOICE_MS = 2000;
	private static final int LOCAL_VOICE_BYTES = 1024;
	/** Message of MainNotifyFun when the local playback of a recording ends (RsMfrmRecorderController). */
	private static final int EVENT_LOCAL_PLAY_END = 28;

	private final Map<Integer, String> voiceRecordings = new ConcurrentHashMap<Integer, String>();
	private final Map<Long, String> voicePlays = new ConcurrentHashMap<Long, String>();

	/** Called as (1, voice type, path): records to path on the phone; the handle, or -1 when path can't be written. */
	public int buss_sdk_start_audio_recording_ex(int logonfd, int voiceType, String path) {
		if (!StandIn.writeClip(path, LOCAL_VOICE_BYTES)) {
			return -1;
		}
		int handle = (int) nextFd();
		voiceRecordings.put(handle, path);
		return handle;
	}

	/** Called as (voice type, handle). */
	public int buss_sdk_stop_audio_recording_ex(int voiceType, int handle) {
		return voiceRecordings.remove(handle) != null ? 0 : -1;
	}

	/** Called as (1, voice type, path): plays a local recording; its end is told through MainNotifyFun (28). */
	public long buss_sdk_start_audio_recording_play_ex(int logonfd, int voiceType, String path) {
		if (path == null || !new File(path).isFile()) {
			return -1;
		}
		final long handle = nextFd();
		voicePlays.put(handle, path);
		pending.put(handle, Boolean.TRUE);
		StandIn.later(new Runnable() {
			@Override
			public void run() {
				if (pending.remove(handle) != null) {
					StandIn.mainNotify(listener, (int) handle, EVENT_LOCAL_PLAY_END, null);
				}
			}
		}, LOCAL_VOICE_MS);
		return handle;
	}

	public long buss_sdk_stop_audio_recording_play_ex(long handle) {
		pending.remove(handle);
		return voicePlays.remove(handle) != null ? 0 : -1;
	}

	/** Face libraries of the device on a logon (id, name, text), in the order they were added. */
	private synchronized JSONArray faceLibs(int logonfd) {
		JSONObject all = map("faceLibs");
		String device = logons.get(logonfd);
		if (all.optJSONArray(device) == null) {
			StandIn.put(all, device, new JSONArray());
		}
		return all.optJSONArray(device);
	}

	/** Libraries in a page, as the app pages them (MdlgChannelSettingCommon.GET_FACE_LIB_SIZE). */
	private static final int FACE_LIB_PAGE = 20;

	/** Called as (logon, -1, index of the first library): a page of the device's face libraries. */
	public synchronized long buss_sdk_get_face_lib_config(int logonfd, int channel, int recordcount, Object callback) {
		if (!logons.containsKey(logonfd)) {
			return -1;
		}
		JSONArray libs = faceLibs(logonfd);
		JSONArray ids = new JSONArray();
		JSONArray names = new JSONArray();
		JSONArray texts = new JSONArray();
		for (int i = Math.max(recordcount, 0); i < Math.min(libs.length(), Math.max(recordcount, 0) + FACE_LIB_PAGE); i++) {
			ids.put(libs.optJSONObject(i).optInt("id"));
			names.put(libs.optJSONObject(i).optString("name"));
			texts.put(libs.optJSONObject(i).optString("text"));
		}
		return ok(callback, StandIn.obj("iResult", 0, "iCount", ids.length(), "iTotal", libs.length(), "libIdList", ids, "libNameList", names,
				"libTextList", texts));
	}

	/** Called as (logon, -1, name, text), as MdlgChannelSettingCommon adds a library; the next get lists it. */
	public synchronized long buss_sdk_set_face_lib_config(int logonfd, int channel, String handle, String controlTask, Object callback) {
		if (!logons.containsKey(logonfd)) {
			return -1;
		}
		JSONArray libs = faceLibs(logonfd);
		int id = 1;
		for (int i = 0; i < libs.length(); i++) {
			id = Math.max(id, libs.optJSONObject(i).optInt("id") + 1);
		}
		libs.put(StandIn.obj("id", id, "name", StandIn.str(handle), "text", StandIn.str(controlTask)));
		save();
		return ok(callback, StandIn.obj("iResult", 0));
	}

	/** MainNotifyFun message when the device has taken an upload of a face photo (MfrmFaceDeploymentController). */
	private static final int EVENT_FACE_UPLOAD_STARTED = 69;
	/** Face photo uploads by handle: the logon, the size the DeploymentInfo announced, the bytes sent so far. */
	private final Map<Integer, int[]> faceUploads = new ConcurrentHashMap<Integer, int[]>();

	/** Called as (logon, DeploymentInfo, null): the upload's handle, which the sends and the stop name. */
	public int buss_sdk_start_upload_face_pic(int logonfd, Object callback, Object progress) {
		int size = StandIn.num(StandIn.get(callback, "fileSize"));
		if (!logons.containsKey(logonfd) || size <= 0) {
			return -1;
		}
		int handle = (int) nextFd();
		faceUploads.put(handle, new int[] { logonfd, size, 0 });
		notifyMain(handle, EVENT_FACE_UPLOAD_STARTED, null);
		return handle;
	}

	public int buss_sdk_stop_upload_face_pic(int handle) {
		return faceUploads.remove(handle) != null ? 0 : -1;
	}

	public int buss_sdk_upload_face_pic_send(int handle, byte[] data, int length) {
		int[] upload = faceUploads.get(handle);
		if (upload == null || data == null || length < 0 || length > data.length) {
			return -1;
		}
		upload[2] += length;
		return 0;
	}

	/** Called with the logon: how far its upload has come (iResult 1 once every announced byte is in). */
	public long buss_sdk_get_upload_face_pic_progress(int logonfd, int servicetype, Object progress) {
		for (int[] upload : faceUploads.values()) {
			if (upload[0] == logonfd) {
				int percent = (int) Math.min(100, upload[2] * 100L / upload[1]);
				return ok(progress, StandIn.obj("iResult", percent >= 100 ? 1 : 0, "iProgress", percent));
			}
		}
		return logons.containsKey(logonfd) ? fail(progress, -1) : -1;
	}

	/* ================================================================ local record files */

	/**
	 * Called as (name, save path, start time, end time, size, channel id, type, thumbnail), the
	 * order in which the players hand a snapshot or clip over.
	 */
	public synchronized int buss_add_record_file(String name, String savePath, Object start, Object end, int size, Object channelId, int type,
			String thumbnail) {
		if (savePath == null || savePath.length() == 0) {
			return -1;
		}
		list("records").put(StandIn.obj("id", String.valueOf(nextId()), "name", name == null ? "" : name, "save_path", savePath,
				"start_time", StandIn.dvrTime(start), "end_time", StandIn.dvrTime(end), "size", size, "type", type, "channelId",
				StandIn.str(channelId), "thumbnail", thumbnail == null ? "" : thumbnail));
		save();
		return 0;
	}

	public synchronized String buss_get_all_record_files() {
		return list("records").toString();
	}

	public synchronized String buss_get_record_files(int type, int channelId) {
		JSONArray out = new JSONArray();
		JSONArray records = list("records");
		for (int i = 0; i < records.length(); i++) {
			if (records.optJSONObject(i).optInt("type") == type) {
				out.put(records.optJSONObject(i));
			}
		}
		return out.toString();
	}

	public synchronized String buss_get_ordinary_search_record_files(String channelId) {
		JSONArray out = new JSONArray();
		JSONArray records = list("records");
		for (int i = 0; i < records.length(); i++) {
			if (records.optJSONObject(i).optString("channelId").equals(channelId)) {
				out.put(records.optJSONObject(i));
			}
		}
		return out.toString();
	}

	/** The channel id that stands for every channel (the file manager's search by time passes only it). */
	private static final String ANY_CHANNEL = "_";

	/** Files of the given channels whose start lies between the two dates ("yyyy-MM-dd[ HH:mm:ss]"). */
	public synchronized String buss_get_senior_search_record_files(String startdate, String enddate, String[] channelids) {
		JSONArray out = new JSONArray();
		JSONArray records = list("records");
		String from = startdate == null ? "" : startdate;
		String to = enddate == null ? "\uffff" : (enddate.length() <= 10 ? enddate + " 23:59:59" : enddate);
		for (int i = 0; i < records.length(); i++) {
			JSONObject r = records.optJSONObject(i);
			String t = r.optString("start_time");
			boolean channelOk = channelids == null || channelids.length == 0;
			for (int c = 0; channelids != null && c < channelids.length; c++) {
				channelOk |= ANY_CHANNEL.equals(channelids[c]) || r.optString("channelId").equals(channelids[c]);
			}
			if (channelOk && t.compareTo(from) >= 0 && t.compareTo(to) <= 0) {
				out.put(r);
			}
		}
		return out.toString();
	}

	public synchronized int buss_delete_record_file(int iRecId) {
		JSONArray records = list("records");
		int i = indexOf(records, "id", String.valueOf(iRecId));
		if (i < 0) {
			return -1;
		}
		new File(records.optJSONObject(i).optString("save_path")).delete();
		records.remove(i);
		save();
		return 0;
	}

	public synchronized int buss_delete_record_file_by_path(String path) {
		JSONArray records = list("records");
		int i = indexOf(records, "save_path", path);
		if (i < 0) {
			return -1;
		}
		new File(path).delete();
		records.remove(i);
		save();
		return 0;
	}

	public synchronized int buss_delete_all_record_file() {
		StandIn.put(db, "records", new JSONArray());
		save();
		return 0;
	}

	/* ================================================================ favourite groups */

	/** Result of a group add or rename whose name another group has (the favourites screens' -30). */
	private static final int RET_GROUP_NAME_EXISTS = -30;
	/** Screen count of a group added without one: the live view sizes the split to its channels. */
	private static final int SCREENS_BY_CHANNELS = 0;

	private synchronized boolean groupNameTaken(String groupName, String exceptId) {
		JSONArray groups = list("groups");
		for (int i = 0; i < groups.length(); i++) {
			JSONObject g = groups.optJSONObject(i);
			if (g.optString("groupName").equals(groupName) && !g.optString("groupId").equals(exceptId)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A new group under a new id. channels is empty, or the live view's JSON of the playing
	 * channels, {"channel_ids":[...], "channel_index":[...]} (VideoPlayPrenter.getChnnelId).
	 */
	private synchronized int addGroup(String groupName, int screenCount, String channels) {
		if (groupName == null || groupName.length() == 0) {
			return -1;
		}
		if (groupNameTaken(groupName, null)) {
			return RET_GROUP_NAME_EXISTS;
		}
		JSONObject given = channels == null || channels.length() == 0 ? new JSONObject() : StandIn.parse(channels);
		if (given == null) {
			return -1;
		}
		JSONArray ids = given.optJSONArray("channel_ids");
		JSONArray indexes = given.optJSONArray("channel_index");
		JSONArray chs = new JSONArray();
		for (int i = 0; ids != null && i < ids.length(); i++) {
			JSONObject c = channel(ids.optString(i));
			if (c == null) {
				return -1;
			}
			chs.put(StandIn.obj("channelId", ids.optString(i), "channelCaption", c.optString("caption"), "channelIndex",
					indexes == null ? i : indexes.optInt(i, i)));
		}
		list("groups").put(StandIn.obj("groupId", String.valueOf(nextId()), "groupName", groupName, "groupScreenCount", screenCount,
				"channels", chs));
		save();
		return 0;
	}

	/** Called as (name, channels) (MfrmAdvEditFavoriteGroupController passes no channels). */
	public int buss_add_favorite_group(String groupName, String channels) {
		return addGroup(groupName, SCREENS_BY_CHANNELS, channels);
	}

	/** Called as (name, screen count, channels) with the channels playing (VideoPlayPrenter.saveFavoriteGroupView). */
	public int buss_add_favorite_group_ex(String groupName, int screenCount, String channels) {
		return addGroup(groupName, screenCount, channels);
	}

	private synchronized JSONObject group(String groupId) {
		JSONArray groups = list("groups");
		int i = indexOf(groups, "groupId", groupId);
		return i < 0 ? null : groups.optJSONObject(i);
	}

	public synchronized int buss_modify_favorite_group(String groupId, String groupName) {
		JSONObject g = group(groupId);
		if (g == null || groupName == null || groupName.length() == 0) {
			return -1;
		}
		if (groupNameTaken(groupName, groupId)) {
			return RET_GROUP_NAME_EXISTS;
		}
		StandIn.put(g, "groupName", groupName);
		save();
		return 0;
	}

	public synchronized int buss_delete_favorite_group(String groupId) {
		JSONArray groups = list("groups");
		int i = indexOf(groups, "groupId", groupId);
		if (i < 0) {
			return -1;
		}
		groups.remove(i);
		save();
		return 0;
	}

	private synchronized int addGroupChannel(String groupId, String channelId, int index) {
		JSONObject g = group(groupId);
		JSONObject c = channel(channelId);
		if (g == null || c == null) {
			return -1;
		}
		JSONArray chs = g.optJSONArray("channels");
		if (indexOf(chs, "channelId", channelId) >= 0) {
			return -1;
		}
		chs.put(StandIn.obj("channelId", channelId, "channelCaption", c.optString("caption"), "channelIndex", index < 0 ? chs.length() : index));
		save();
		return 0;
	}

	public int buss_add_favorite_group_channel(String groupId, String channelId) {
		return addGroupChannel(groupId, channelId, -1);
	}

	public int buss_add_favorite_group_channel_ex(String groupId, String channelId, String channelIndex) {
		return addGroupChannel(groupId, channelId, channelIndex == null || channelIndex.length() == 0 ? -1 : StandIn.num(channelIndex));
	}

	public synchronized int buss_delete_favorite_group_channel(String groupId, String channelId) {
		JSONObject g = group(groupId);
		JSONArray chs = g == null ? null : g.optJSONArray("channels");
		int i = chs == null ? -1 : indexOf(chs, "channelId", channelId);
		if (i < 0) {
			return -1;
		}
		chs.remove(i);
		save();
		return 0;
	}

	/** A group with its channels' current captions. */
	private synchronized JSONObject groupView(JSONObject g) {
		JSONObject v = StandIn.parse(g.toString());
		JSONArray chs = v.optJSONArray("channels");
		for (int i = 0; chs != null && i < chs.length(); i++) {
			JSONObject c = channel(chs.optJSONObject(i).optString("channelId"));
			if (c != null) {
				StandIn.put(chs.optJSONObject(i), "channelCaption", c.optString("caption"));
			}
		}
		return v;
	}

	public synchronized String buss_get_all_favorite_group() {
		JSONArray out = new JSONArray();
		JSONArray groups = list("groups");
		for (int i = 0; i < groups.length(); i++) {
			out.put(groupView(groups.optJSONObject(i)));
		}
		return out.toString();
	}

	public String buss_get_all_favorite_group_ex() {
		return buss_get_all_favorite_group();
	}

	/** One group, as a JSON object (getFavoriteGroupByGroupId); null for an unknown id. */
	public synchronized String buss_get_group_by_groupid(String groupId) {
		JSONObject g = group(groupId);
		return g == null ? null : groupView(g).toString();
	}

	public String buss_get_group_by_groupid_ex(String groupId) {
		return buss_get_group_by_groupid(groupId);
	}

	/* ================================================================ alarms */

	/** The face alarm type, and the sub type of a stranger's face (NVR intelligent events, 21, then stranger, 3). */
	private static final int ALARM_FACE = 15;
	private static final int FACE_STRANGER = 3;
	private static final int FACE_STRANGER_SUBTYPE = (21 << 16) | FACE_STRANGER;

	/**
	 * A stand-in device reports alarms on its first channel the first time it is reached: a face alarm
	 * (a stranger, as its face abilities detect), then a motion alarm.
	 */
	private synchronized void raiseAlarmOnce(JSONObject h) {
		if (h.optInt("alarmRaised") == 1) {
			return;
		}
		StandIn.put(h, "alarmRaised", 1);
		String now = StandIn.now();
		JSONObject face = raiseAlarm(h, "Face alarm", ALARM_FACE, FACE_STRANGER_SUBTYPE, now);
		StandIn.put(face, "faceAlarmInfo", StandIn.obj("faceAlarmType", FACE_STRANGER, "faceAlarmTime", now, "chnName",
				face.optString("channelCaption"), "similar", 0));
		raiseAlarm(h, "Motion Detection", 1, 0, now);
		save();
	}

	private JSONObject raiseAlarm(JSONObject h, String type, int typeId, int subTypeId, String time) {
		JSONArray chs = h.optJSONArray("channels");
		JSONObject ch = chs == null ? null : chs.optJSONObject(0);
		String id = String.valueOf(nextId());
		JSONObject alarm = StandIn.obj("sid", id, "id", id, "alarmStatus", 0, "hostId", h.optString("id"), "haveRead", 0, "alarmType",
				type, "alarmTypeId", typeId, "alarmSubTypeId", subTypeId, "alarmSubParam", 0, "description", "", "channel", 0,
				"retryTime", 0, "dtTime", time, "channelCaption", ch == null ? "" : ch.optString("caption"), "channelId",
				ch == null ? "" : ch.optString("id"), "hostCaption", h.optString("caption"), "param", "");
		list("alarms").put(alarm);
		return alarm;
	}

	private synchronized JSONObject alarm(String id) {
		JSONArray alarms = list("alarms");
		int i = indexOf(alarms, "sid", id);
		return i < 0 ? null : alarms.optJSONObject(i);
	}

	/** Alarms of the listed hosts (product ids or host ids), newest first, one page. */
	public long buss_get_alarm_info_by_host_list(String deviceList, int alarmtype, String channelList, int startIndex, int itemsCount,
			String dateBegin, String dateEnd, Object resultObj) {
		JSONArray page = new JSONArray();
		synchronized (this) {
			List<String> devices = new ArrayList<String>();
			if (deviceList != null) {
				for (String d : deviceList.split(",")) {
					devices.add(d.trim());
				}
			}
			JSONArray alarms = list("alarms");
			List<JSONObject> hits = new ArrayList<JSONObject>();
			for (int i = alarms.length() - 1; i >= 0; i--) {
				JSONObject a = alarms.optJSONObject(i);
				JSONObject h = host(a.optString("hostId"));
				boolean deviceOk = h != null && (devices.contains(h.optString("productId")) || devices.contains(h.optString("id")));
				boolean typeOk = alarmtype < 0 || a.optInt("alarmTypeId") == alarmtype;
				// the channels chosen (their numbers, comma separated); none: every channel
				boolean channelOk = channelList == null || channelList.trim().length() == 0
						|| java.util.Arrays.asList(channelList.replace(" ", "").split(",")).contains(String.valueOf(a.optInt("channel")));
				String t = a.optString("dtTime");
				boolean dateOk = (dateBegin == null || dateBegin.length() == 0 || t.compareTo(dateBegin) >= 0)
						&& (dateEnd == null || dateEnd.length() == 0 || t.compareTo(dateEnd.length() <= 10 ? dateEnd + " 23:59:59" : dateEnd) <= 0);
				if (deviceOk && typeOk && channelOk && dateOk) {
					hits.add(a);
				}
			}
			for (int i = Math.max(startIndex, 0); i < hits.size() && page.length() < itemsCount; i++) {
				page.put(hits.get(i));
			}
		}
		return ok(resultObj, page);
	}

	public long buss_get_alarm_infos(int startIndex, int itemsCount, Object mobject) {
		JSONArray page = new JSONArray();
		synchronized (this) {
			JSONArray alarms = list("alarms");
			for (int i = alarms.length() - 1 - Math.max(startIndex, 0); i >= 0 && page.length() < itemsCount; i--) {
				page.put(alarms.optJSONObject(i));
			}
		}
		return ok(mobject, page);
	}

	public long buss_get_alarm_info_by_alarm_id(String alarmId, Object resultList) {
		JSONObject a = alarm(alarmId);
		return a == null ? fail(resultList, -1) : ok(resultList, a);
	}

	private long markRead(String ids, boolean byDevice, Object callback) {
		synchronized (this) {
			List<String> list = new ArrayList<String>();
			if (ids != null) {
				for (String s : ids.split(",")) {
					list.add(s.trim());
				}
			}
			JSONArray alarms = list("alarms");
			for (int i = 0; i < alarms.length(); i++) {
				JSONObject a = alarms.optJSONObject(i);
				JSONObject h = host(a.optString("hostId"));
				boolean hit = byDevice ? (ids == null || ids.length() == 0 || (h != null && (list.contains(h.optString("id"))
						|| list.contains(h.optString("productId"))))) : list.contains(a.optString("sid"));
				if (hit) {
					StandIn.put(a, "haveRead", 1);
				}
			}
			save();
		}
		return ok(callback);
	}

	public long buss_sign_alarms_as_readed(String alarmIds, Object objectCallBack) {
		return markRead(alarmIds, false, objectCallBack);
	}

	public long buss_sign_all_alarms_as_readed(String deviceIds, Object objectCallBack) {
		return markRead(deviceIds, true, objectCallBack);
	}

	public long buss_read_alarm_info(String alarmid, Object mobject) {
		return alarm(alarmid) == null ? fail(mobject, -1) : markRead(alarmid, false, mobject);
	}

	public long buss_read_all_alarm_info(Object mobject) {
		return markRead(null, true, mobject);
	}

	public long buss_delete_alarms_no_user(String alarmIds, Object mobject) {
		synchronized (this) {
			JSONArray alarms = list("alarms");
			List<String> ids = new ArrayList<String>();
			for (String s : (alarmIds == null ? "" : alarmIds).split(",")) {
				ids.add(s.trim());
			}
			for (int i = alarms.length() - 1; i >= 0; i--) {
				if (ids.contains(alarms.optJSONObject(i).optString("sid"))) {
					alarms.remove(i);
				}
			}
			save();
		}
		return ok(mobject);
	}

	public long buss_delete_all_alarm(Object mobject) {
		synchronized (this) {
			StandIn.put(db, "alarms", new JSONArray());
			save();
		}
		return ok(mobject);
	}

	public synchronized long buss_get_unread_alarm_num(Object mobject) {
		int n = 0;
		JSONArray alarms = list("alarms");
		for (int i = 0; i < alarms.length(); i++) {
			n += alarms.optJSONObject(i).optInt("haveRead") == 0 ? 1 : 0;
		}
		return ok(mobject, StandIn.obj("count", n));
	}

	public long buss_get_alarm_type(Object objectCallBack) {
		JSONArray types = new JSONArray();
		types.put(StandIn.obj("alarmTypeId", 1, "alarmType", "Motion Detection"));
		types.put(StandIn.obj("alarmTypeId", ALARM_FACE, "alarmType", "Face alarm"));
		return ok(objectCallBack, types);
	}

	public long buss_set_receive_alarm_enable(int enable, Object mobject) {
		synchronized (this) {
			StandIn.put(db, "receiveAlarm", enable);
			save();
		}
		return ok(mobject);
	}

	public synchronized long buss_get_receive_alarm_enable(Object mobject) {
		return ok(mobject, StandIn.obj("enable", db.optInt("receiveAlarm", 1)));
	}

	public long buss_set_offline_alarm_enable(int enable, String deviceId, Object callback) {
		synchronized (this) {
			if (host(deviceId) == null) {
				return fail(callback, -1);
			}
			StandIn.put(map("offlineAlarm"), deviceId, enable);
			save();
		}
		return ok(callback, StandIn.obj("offlineAlarmEnable", enable));
	}

	public synchronized long buss_get_offline_alarm_enable(String deviceId, Object callback) {
		if (host(deviceId) == null) {
			return fail(callback, -1);
		}
		return ok(callback, StandIn.obj("offlineAlarmEnable", map("offlineAlarm").optInt(deviceId, 0)));
	}

	/** Alarm picture from the device: written at the path asked for. */
	public long buss_sdk_get_picture(String savePath, String localPath, String hostId, int channel, int alarmType, Object time, int count,
			int tcp, Object mobject) {
		if (host(hostId) == null || !StandIn.writePicture(savePath)) {
			return fail(mobject, -1);
		}
		return ok(mobject, StandIn.obj("pic_path", savePath));
	}

	public long buss_sdk_get_picture_ex(int logonfd, int mode, String savePath, String localPath, String hostId, int channel, int alarmType,
			Object time, int picType, int tcp, Object mobject) {
		String path = savePath != null && savePath.length() > 0 ? savePath : localPath;
		if (!logons.containsKey(logonfd) || !StandIn.writePicture(path)) {
			return fail(mobject, -1);
		}
		return ok(mobject, StandIn.obj("pic_path", path));
	}

	/* ================================================================ cloud storage */

	public synchronized String buss_get_host_cloud_info(String hostId) {
		String cloudId = map("hostCloud").optString(hostId, "");
		JSONArray accounts = list("cloudAccounts");
		int i = indexOf(accounts, "cloudId", cloudId);
		if (cloudId.length() == 0 || i < 0) {
			return null;
		}
		JSONObject a = StandIn.parse(accounts.optJSONObject(i).toString());
		StandIn.put(a, "hostId", hostId);
		return a.toString();
	}

	public long buss_set_host_cloud_info(String hostId, String cloudId, Object resultObj) {
		synchronized (this) {
			if (host(hostId) == null) {
				return fail(resultObj, -1);
			}
			StandIn.put(map("hostCloud"), hostId, cloudId == null ? "" : cloudId);
			save();
		}
		return ok(resultObj);
	}

	private static JSONObject accountJson(Object a) {
		return StandIn.obj("cloudId", StandIn.str(StandIn.get(a, "cloudId")), "cloudType", StandIn.num(StandIn.get(a, "cloudType")),
				"username", StandIn.str(StandIn.get(a, "username")), "password", StandIn.str(StandIn.get(a, "password")));
	}

	private synchronized int putById(String list, String key, JSONObject value, boolean mustExist) {
		String id = value.optString(key);
		if (id.length() == 0) {
			return -1;
		}
		JSONArray a = list(list);
		int i = indexOf(a, key, id);
		if (mustExist != (i >= 0)) {
			return -1;
		}
		try {
			if (i < 0) {
				a.put(value);
			} else {
				a.put(i, value);
			}
		} catch (Exception e) {
			return -1;
		}
		save();
		return 0;
	}

	private synchronized int removeById(String list, String key, String id) {
		JSONArray a = list(list);
		int i = indexOf(a, key, id);
		if (i < 0) {
			return -1;
		}
		a.remove(i);
		save();
		return 0;
	}

	/** A new drive account (name, type, authorisation code as password) is kept under an id the SDK gives it; answers that id, or -1. */
	public int buss_add_cloud_account(Object cloudAccount) {
		JSONObject a = accountJson(cloudAccount);
		if (a.optString("username").length() == 0 || a.optString("password").length() == 0) {
			return -1;
		}
		int id = nextId();
		StandIn.put(a, "cloudId", String.valueOf(id));
		return putById("cloudAccounts", "cloudId", a, false) == 0 ? id : -1;
	}

	public int buss_modify_cloud_account(Object cloudAccount) {
		return putById("cloudAccounts", "cloudId", accountJson(cloudAccount), true);
	}

	public int buss_delete_cloud_account(String cloudId) {
		return removeById("cloudAccounts", "cloudId", cloudId);
	}

	public synchronized String buss_get_all_cloud_account() {
		return list("cloudAccounts").toString();
	}

	private static JSONObject strategyJson(Object s) {
		JSONArray templates = new JSONArray();
		for (int w = 1; w <= 7; w++) {
			Object t = StandIn.get(s, "week" + w + "template");
			if (t == null) {
				continue;
			}
			JSONObject j = StandIn.obj("week", w - 1, "id", StandIn.str(StandIn.get(t, "id")));
			for (String part : new String[] { "one", "two", "three", "four" }) {
				StandIn.put(j, part + "StartTime", StandIn.str(StandIn.get(t, part + "StartTime")));
				StandIn.put(j, part + "EndTime", StandIn.str(StandIn.get(t, part + "EndTime")));
			}
			templates.put(j);
		}
		return StandIn.obj("id", StandIn.str(StandIn.get(s, "id")), "caption", StandIn.str(StandIn.get(s, "caption")), "timerRecordEnable",
				StandIn.num(StandIn.get(s, "timerRecordEnable")), "alarmRecordEnable", StandIn.num(StandIn.get(s, "alarmRecordEnable")),
				"strategyTime", StandIn.num(StandIn.get(s, "strategyTime")), "templates", templates);
	}

	public int buss_add_cloud_record_strategy(Object crs) {
		return putById("strategies", "id", strategyJson(crs), false);
	}

	public int buss_modify_cloud_record_strategy(Object crs) {
		return putById("strategies", "id", strategyJson(crs), true);
	}

	public int buss_delete_cloud_record_strategy(String id) {
		return removeById("strategies", "id", id);
	}

	public synchronized String buss_get_all_cloud_record_strategy() {
		return list("strategies").toString();
	}

	/* ================================================================ platform (not in this app type) */

	public int buss_pt_login(String strSrvIP, String userName, String password, int nSrvPort, int userType, int isAccelerated, String serverIP,
			String areaId, String thirdFlag, String thirdToken, int thirdSource, String token, Object mobject) {
		return -1;
	}

	public int buss_pt_query_dev_tree(String areaId, Object mobject) {
		return -1;
	}

	public int buss_pt_query_obj_by_parent_id(String areaId, String parentId, String objType, long offset, String filter, Object mobject) {
		return -1;
	}

	public int buss_pt_query_area_channel_num(String areaId, Object mobject) {
		return -1;
	}

	public int buss_pt_get_all_ms(Object mobject) {
		return -1;
	}

	public int buss_pt_get_resource_tree(String areaId, String treeType, String parentNode, Object mobject) {
		return -1;
	}

	public int buss_pt_get_custom_tree(String areaId, String treeId, String parentNode, Object mobject) {
		return -1;
	}

	public int buss_pt_get_item_by_id(String areaId, String itemId, Object mobject) {
		return -1;
	}

	public int buss_pt_query_search_tree_by_type(String areaId, String parentId, String searchOption, int channelMode, int excludeOffline,
			String sortOption, String deviceType, Object mobject) {
		return -1;
	}

	public int buss_pt_get_user_info_by_user_id(String areaId, String strUserId, Object mobject) {
		return -1;
	}

	public long buss_pt_get_objs_by_area_id(String deviceLock, String lastSyncTime, Object mobject) {
		return -1;
	}

	public int buss_pt_get_rec_template(String recordType, String startId, String templateId, String isQueryAll, int pageSize, Object mobject) {
		return -1;
	}

	public int buss_pt_query_log_by_source_obj(String areaId, String devId, String channelId, int resType, int userType, Object mobject) {
		return -1;
	}
}
