/*
 * Picks the service area (domain, TLS flag, type) at launch and on later changes, initialises the
 * BusinessController SDK for that area, and logs the user out when the area type changes. startUp
 * and checkAreaSet read saved choices through AreaUtils. When needed they run a network lookup on
 * worker threads and pass the result either to dealAreaResult, which initialises at once, or to
 * MyHandler through MESSAGE_REGION_ASYNC for background lookups. The static AreaUtils.AREA_CONFIG
 * and the areaConfig field are shared between those threads and the main-looper handler. Each init
 * variant makes sure a persisted sip id exists and creates myHandler before calling the SDK, so
 * later logout paths can post to it.
 */
package com.mobile.wiget.business;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.NetWorkServer;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.po.User;
import com.mobile.common.util.AppTestInnerNetUtil;
import com.mobile.common.util.AppUtils;
import com.mobile.common.util.CommonUtil;
import com.mobile.common.util.L;
import com.mobile.common.util.LoginUtils;
import com.mobile.common.util.PushUtil;
import com.mobile.common.vo.AreaConfig;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.PlayStatus;
import com.mobile.common.vo.SipConfig;
import com.mobile.common.vo.SipInfo;
import com.mobile.device.video.mvp.VideoPlayViewController;
import com.mobile.init.InitApplication;
import com.mobile.mainframe.main.AreaUtils;
import com.mobile.mainframe.main.MainActivity;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @功能描述 对BusinessController的拓展，多重逻辑的简单处理
 */
@SuppressLint("UseSparseArrays")
public class BusinessControllerEx {

	/**
	 * Single shared instance, created on the first getInstance call.
	 */
	private static BusinessControllerEx uniqueInstance;
	/**
	 * Bound to the main looper, so handleMessage runs on the UI thread. It is created by any init
	 * variant or by checkAreaSet, and userLogoutAtArea and dealAreaResult post to it, so one of
	 * those must have run first.
	 */
	private Handler myHandler = null;
	/**
	 * Request id given to NetWorkServer; each listener checks `what` against it and ignores
	 * responses carrying any other id.
	 */
	private static final int GET_AREAS_CONFIG = 100;

	/**
	 * Message code for a finished background area lookup; MyHandler then applies msg.obj as the
	 * new AreaConfig.
	 */
	private int MESSAGE_REGION_ASYNC = 12;
	/**
	 * Most recent area picked. It is written by checkAreaSet and startUp on the calling thread and
	 * by MyHandler on the main thread.
	 */
	private AreaConfig areaConfig;

	/**
	 * Keyed by an integer index and created lazily by getPlayStatusMap, so callers always get a
	 * non-null map to share.
	 */
	private Map<Integer, PlayStatus> playStatusMap;// 整个播放状态集合
	private int viewCount = 4;// 保存的playstatus的个数

	/**
	 * Message code that makes MyHandler unregister alarm push on the main thread after a
	 * background logout.
	 */
	private int MESSAGE_UNREGISTER_ALARM_PUSH = 13;

	/**
	 * Returns the shared instance, creating it on the first call.
	 */
	public static BusinessControllerEx getInstance() {
		if (BusinessControllerEx.uniqueInstance == null) {
			BusinessControllerEx.uniqueInstance = new BusinessControllerEx();
		}
		return BusinessControllerEx.uniqueInstance;
	}

	/**
	 * The three path arguments are only checked for being non-empty. The database, app and crash
	 * paths actually passed on come from AppMacro, and so does the area version. Returns -1 on a
	 * bad argument, otherwise the SDK's result code.
	 */
	@SuppressLint("MissingPermission")
	public int init(String db_path, String rec_path, String dump_path, int countryAreaVersion, Context context) {
		// Each empty or null path returns -1 before any sip id is created or handler set up.
		if (null == db_path || db_path.equals("")) {
			L.e("db_path == null || db_path.equals('')");
			return -1;
		}
		if (null == rec_path || rec_path.equals("")) {
			L.e("rec_path == null || rec_path.equals('')");
			return -1;
		}
		if (null == dump_path || dump_path.equals("")) {
			L.e("dump_path == null || dump_path.equals('')");
			return -1;
		}

		/**判断是否需要创建新的用户信息*/
		String sipId = AppUtils.getSipId(context);
		// Sip id order: the persisted id; otherwise ANDROID_ID on API 29 and above; below that the
		// telephony device id with any "IMEI:" prefix removed (e.g. "IMEI:123" becomes "123").
		// When there is no telephony manager or no device id, a UUID with its dashes removed is
		// used.
		if (sipId == null || "".equals(sipId)) {
			//android 10及以上用android_id来生成sipid
            if (android.os.Build.VERSION.SDK_INT >= 29) {
                sipId = Settings.System.getString(context.getContentResolver(),
											Settings.Secure.ANDROID_ID);
            }else{
                TelephonyManager TelephonyMgr = (TelephonyManager) InitApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
                if(TelephonyMgr == null|| TelephonyMgr.getDeviceId()==null) {
                    sipId = CommonUtil.getUUID().replace("-", "");
                }else{
                    if (TelephonyMgr.getDeviceId().contains("IMEI:")) {
                        sipId = TelephonyMgr.getDeviceId().replace("IMEI:", "");
                    } else {
                        sipId = TelephonyMgr.getDeviceId();
                    }
                }
            }
			// Persisting the id means later launches and re-registrations reuse it instead of
			// generating a new one.
			AppUtils.setSipId(context,sipId);
		}

		// Created only once, so messages already queued on an existing handler are not lost.
		if (this.myHandler == null) {
            this.myHandler = new MyHandler(Looper.getMainLooper());
        }

		return BusinessController.getInstance().init(
				AppMacro.DATABASE_PATH + "easycloud.db",
				AppMacro.APP_PATH, AppMacro.CRASH_MESSAGE_BUSSINESS_PATH,
				sipId,
				AppMacro.COUNTRY_AREA_VERSION);
	}
	/**
	 * Same validation and sip id handling as init, but forwards the caller's area type, TLS flag
	 * and domain to BusinessController.initEx. dealAreaResult calls it from a worker thread.
	 */
	@SuppressLint("MissingPermission")
	public int initEx(String db_path, String rec_path, String dump_path, int countryAreaVersion, String domainName, int sslProtocol, Context context) {
		if (null == db_path || db_path.equals("")) {
			L.e("db_path == null || db_path.equals('')");
			return -1;
		}
		if (null == rec_path || rec_path.equals("")) {
			L.e("rec_path == null || rec_path.equals('')");
			return -1;
		}
		if (null == dump_path || dump_path.equals("")) {
			L.e("dump_path == null || dump_path.equals('')");
			return -1;
		}
		
		/**判断是否需要创建新的用户信息*/
		String sipId = AppUtils.getSipId(context);
		if (sipId == null || "".equals(sipId)) {
            //android 10及以上用android_id来生成sipid
            if (android.os.Build.VERSION.SDK_INT >= 29) {
                sipId = Settings.System.getString(context.getContentResolver(),
											Settings.Secure.ANDROID_ID);
            }else{
                TelephonyManager TelephonyMgr = (TelephonyManager) InitApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
                if(TelephonyMgr == null|| TelephonyMgr.getDeviceId()==null) {
                    sipId = CommonUtil.getUUID().replace("-", "");
                }else{
                    if (TelephonyMgr.getDeviceId().contains("IMEI:")) {
                        sipId = TelephonyMgr.getDeviceId().replace("IMEI:", "");
                    } else {
                        sipId = TelephonyMgr.getDeviceId();
                    }
                }
            }
			AppUtils.setSipId(context,sipId);
		}

        if (this.myHandler == null) {
            this.myHandler = new MyHandler(Looper.getMainLooper());
        }

		// The area type is passed as the country-area version, followed by the TLS flag and the
		// domain.
		return BusinessController.getInstance().initEx(
				AppMacro.DATABASE_PATH + "easycloud.db",
				AppMacro.APP_PATH, AppMacro.CRASH_MESSAGE_BUSSINESS_PATH,
				sipId,
				countryAreaVersion, sslProtocol, domainName);
	}

	/**
	 * 	用于启动app时选择区域，此函数选区域域名，优先从网上根据ip获取，
	 * 	若是网络不通，进行默认选择或历史选择
	 * */
	public void checkAreaSet(Context context, Handler myHandler) {
		/**
		 * 没有历史：
		 * 	按照自动方式初始化
		 * 有历史：
		 * 	判断是否还在域名列表中
		 *		是：直接按照历史域名初始化
		 *		否：按照自动方式初始化
		 * */
		areaConfig = AreaUtils.getLastSelectAreaConfig(context);

		// With no saved selection, the area is looked up from the network, with a fallback on
		// failure.
		if (areaConfig == null) {
			initAreaByAuto(context, myHandler);
		} else {
			// A saved selection is reused only while its type is still in the stored area list;
			// otherwise auto detection runs again.
			if (isAreaExist(context, areaConfig)) {
				AreaConfig realAreaConfig = AreaUtils.getRealSelectAreaConfig(context);
				// Published before any thread starts, so the background lookups read this config
				// as their starting domain.
				AreaUtils.AREA_CONFIG = areaConfig;
				// Type 0 is the automatic area. A background lookup starts and reports to
				// this.myHandler, while initialisation goes ahead at once with the real saved
				// config if there is one, else the saved selection. The caller's handler later
				// receives message 22 from dealAreaResult.
				if (areaConfig.getType() == 0) {
					if (this.myHandler == null) {
						this.myHandler = new MyHandler(Looper.getMainLooper());
					}
					initAreaByAutoAsync(InitApplication.getInstance(), this.myHandler);
					if (realAreaConfig != null) {
						dealAreaResult(realAreaConfig.getType(), realAreaConfig.getTls(), realAreaConfig.getDomain(),
								context, myHandler);
					} else {
						dealAreaResult(areaConfig.getType(), areaConfig.getTls(), areaConfig.getDomain(), context, myHandler);
					}
				} else {
					dealAreaResult(areaConfig.getType(), areaConfig.getTls(), areaConfig.getDomain(), context, myHandler);
				}
			} else {
				// The saved type is no longer offered (or is the test area off the inner network),
				// so it falls back to auto detection.
				initAreaByAuto(context, myHandler);
			}
		}
	}
	/**
	 * Variant used by startUp. It has the same checks and sip id handling but calls
	 * BusinessController.initSdk, and returns -1 or the SDK result.
	 */
	@SuppressLint("MissingPermission")
	private int initExSdk(String db_path, String rec_path, String dump_path, int countryAreaVersion, String domainName, int sslProtocol, Context context) {
		if (null == db_path || db_path.equals("")) {
			L.e("db_path == null || db_path.equals('')");
			return -1;
		}
		if (null == rec_path || rec_path.equals("")) {
			L.e("rec_path == null || rec_path.equals('')");
			return -1;
		}
		if (null == dump_path || dump_path.equals("")) {
			L.e("dump_path == null || dump_path.equals('')");
			return -1;
		}

		/**判断是否需要创建新的用户信息*/
		String sipId = AppUtils.getSipId(context);
		if (sipId == null || "".equals(sipId)) {
            //android 10及以上用android_id来生成sipid
            if (android.os.Build.VERSION.SDK_INT >= 29) {
                sipId = Settings.System.getString(context.getContentResolver(),
											Settings.Secure.ANDROID_ID);
            }else{
                TelephonyManager TelephonyMgr = (TelephonyManager) InitApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
                if(TelephonyMgr == null|| TelephonyMgr.getDeviceId()==null) {
                    sipId = CommonUtil.getUUID().replace("-", "");
                }else{
                    if (TelephonyMgr.getDeviceId().contains("IMEI:")) {
                        sipId = TelephonyMgr.getDeviceId().replace("IMEI:", "");
                    } else {
                        sipId = TelephonyMgr.getDeviceId();
                    }
                }
            }
			AppUtils.setSipId(context,sipId);
		}

		if (this.myHandler == null) {
            this.myHandler = new MyHandler(Looper.getMainLooper());
        }

		return BusinessController.getInstance().initSdk(
				AppMacro.DATABASE_PATH + "easycloud.db",
				AppMacro.APP_PATH, AppMacro.CRASH_MESSAGE_BUSSINESS_PATH,
				sipId, countryAreaVersion, sslProtocol, domainName);
	}

	/**
	 * 		登出处理Api，处理了方法内对应返回值为0的情况
	 * */
	public int logoutEx() {
		// On a 0 result the P2P and SIP sessions are cycled: log off P2P and all SIP servers, add
		// the user to the server again, then log on to all SIP servers. Logging off first keeps
		// stale sessions from surviving the new login.
		int logoutRet = BusinessController.getInstance().logoutEx();
		if (logoutRet == 0) {
		    LogonController.getInstance().logoffP2PDevice();
		    LogonController.getInstance().logoffAllSipServer();
		    LogonController.getInstance().addUserToServer();
		    LogonController.getInstance().logonAllSipServer();
		}
		return logoutRet;
	}

	/**
	 * The need-logout flag is cleared even when logout fails. On success the stored password is
	 * blanked, the user is marked logged out and saved, the host list refreshes, loop type becomes
	 * 1, and alarm push is unregistered through myHandler, which must already exist.
	 */
	private void userLogoutAtArea() {
		int logoutRet = logoutEx();
		AreaUtils.setLogout(InitApplication.getInstance(), false);
		if (logoutRet == 0) {
			User lastLoginUser = LoginUtils.getUserInfo(InitApplication.getInstance());
			if (lastLoginUser != null) {
				lastLoginUser.setPassword("");
				lastLoginUser.setLogout(true);
			}
			LoginUtils.saveUserInfo(InitApplication.getInstance(), lastLoginUser);
			LogonController.getInstance().updateHostList();
			LogonController.getInstance().setThreadLoopType(1);
			Message message = Message.obtain();
			message.what = MESSAGE_UNREGISTER_ALARM_PUSH;
			myHandler.sendMessage(message);
		}
	}

	/**
	 * 	启动应用时初始化SDK
	 * */
	public void startUp(Context context,Handler judgeChoiceHandler) {
		// Uses the saved or default area for the SDK; a default install gets type 0 with TLS 1.
		areaConfig = getAreaConfigByStartUp(context);
		int localTLSConfig = AreaUtils.getLocalTLSConfig(context);
        // A failed initialize is only logged and start-up continues with initExSdk.
        int initCaresRet = BusinessController.getInstance().initialize(InitApplication.getInstance());
        if(initCaresRet != 0){
            L.e("startUp initCaresRet != 0");
        }
		// The area type is passed as the country-area version, along with the area's domain and
		// the locally stored TLS setting.
		initExSdk(AppMacro.DATABASE_PATH + "easycloud.db", AppMacro.APP_PATH,
				AppMacro.CRASH_MESSAGE_BUSSINESS_PATH, areaConfig.getType(), areaConfig.getDomain(), localTLSConfig, context);

		// Pending logout is handled only for a saved non-automatic area. Otherwise its domain is
		// recorded as the start-up domain.
		AreaConfig realArea = AreaUtils.getLastSelectAreaConfig(context);
		if (realArea != null && realArea.getType() != 0) {
			if (AreaUtils.isNeedLogout(context)) {
				userLogoutAtArea();
			} else {
				AreaUtils.saveAppStartAreaDomain(context, realArea.getDomain());
			}
		}
		// Publishes the area config that later requests read their domain from.
		getWebserviceIp(context, areaConfig);

		// An automatic area, or still using the default domain, triggers a background lookup of
		// the real area by IP.
		if ((realArea != null && realArea.getType() == 0)
				|| areaConfig.getDomain().equals("dispatch.service.example")) {
			getRealIpWithAutoArea(context);// 自动获取真实ip区域
		}
		// Message 22 is sent right away, whether or not the background lookup has finished.
		Message message = Message.obtain();
		message.what = 22;
		judgeChoiceHandler.sendMessage(message);
	}

	/**
	 * A saved selection takes priority over the start-up config computed by the caller.
	 */
	private void getWebserviceIp(Context context, AreaConfig areaConfig) {

		AreaConfig areaSelected = AreaUtils.getLastSelectAreaConfig(context);
		if (areaSelected != null) {
			AreaUtils.AREA_CONFIG = areaSelected;
		} else {
			AreaUtils.AREA_CONFIG = areaConfig;
		}
	}

	/**
	 * Starts from defaults: the dispatch domain, TLS 1, type 0 and the auto-area name. If the
	 * saved selection has a non-empty domain, its domain and name are used, while type and TLS
	 * come from the real selection when present. Example: saved domain "a" with type 0, real
	 * selection type 3 with TLS 0, gives domain "a", type 3, TLS 0.
	 */
	private AreaConfig getAreaConfigByStartUp(Context context) {
		AreaConfig areaConfig = new AreaConfig();
		areaConfig.setDomain("dispatch.service.example");
		areaConfig.setTls(1);
		areaConfig.setType(0);
		areaConfig.setAreaName(context.getResources().getString(R.string.area_notice_area_auto));

		AreaConfig apiChoice = AreaUtils.getLastSelectAreaConfig(context);
		AreaConfig lastChoice = AreaUtils.getRealSelectAreaConfig(context);
		// Nothing saved yet, so the defaults above are returned unchanged.
		if (apiChoice == null && lastChoice == null) {
			// 默认新安装应用什么都不处理
		} else if (apiChoice != null && apiChoice.getDomain() != null && !"".equals(apiChoice.getDomain())) {
			if (lastChoice != null) {
				areaConfig.setType(lastChoice.getType());
				areaConfig.setTls(lastChoice.getTls());
				areaConfig.setAreaName(apiChoice.getAreaName());
				areaConfig.setDomain(apiChoice.getDomain());
			} else {
				areaConfig.setType(apiChoice.getType());
				areaConfig.setTls(apiChoice.getTls());
				areaConfig.setAreaName(apiChoice.getAreaName());
				areaConfig.setDomain(apiChoice.getDomain());
			}
		}
		return areaConfig;
	}

	/**
	 * Runs on a new thread so the network parse does not block start-up.
	 */
	private void getRealIpWithAutoArea(final Context context) {

		Thread getAreaThread = new Thread() {

			@Override
			public void run() {
				super.run();
				// Read before parsingDomain so checkAreaDomainSelect can compare the old real
				// selection with the new one.
				AreaConfig lastAreaConfig = AreaUtils.getRealSelectAreaConfig(context);
				int parseRet = AreaUtils.parsingDomain(context);
				// 0 means the domain resolved and the area may have changed. -2 means the area
				// list has to be fetched first. Any other result is ignored.
				if (parseRet == 0) {
					checkAreaDomainSelect(context, lastAreaConfig);
				} else if (parseRet == -2) {
					getAreaConfig(context);
				}
			}
		};

		getAreaThread.start();
	}

	/**
	 * 	SDK登录Sip服务器
	 * */
	public int sdkLoginSipServer(SipInfo sipInfo) {
		// Copies server id, SIP and STUN addresses and ports into a SipConfig and returns the
		// SDK's login result code.
		SipConfig sipConfig = new SipConfig();
		sipConfig.setsId(sipInfo.getStrServerId());
		sipConfig.setSipIp(sipInfo.getStrSipIp());
		sipConfig.setSipPort(sipInfo.getSipPort());
		sipConfig.setSipStunIp(sipInfo.getStrStunIp());
		sipConfig.setStunPort(sipInfo.getStunPort());
		return BusinessController.getInstance().loginSipServer(sipConfig);
	}

	/**
	 * 	SDK登出Sip服务器
	 * */
	public boolean sdkLogoffSipServer(int nServerId) {
		// Only a 0 result counts as success.
		int ret = BusinessController.getInstance().logoffSipServer(nServerId);
		if (ret == 0) {
			return true;
		}
		return false;
	}

	/**
	 * 	修改TLS开关状态
	 * */
	public void resetPjsipTlsConfig(int tlsConfig) {
		// A value of 1 enables TLS and any other value disables it. Only when the SDK accepts the
		// change are the sessions logged off and on again so they use the new setting.
		int ret = BusinessController.getInstance().modifyPjsipByTlsEnable(tlsConfig==1);
		if (ret == 0) {
			LogonController.getInstance().logoffP2PDevice();
			LogonController.getInstance().logoffAllSipServer();
			LogonController.getInstance().logonAllSipServer();
		}

	}

	/**
	 * 	更新SIP的信息
	 * */
	public void updateSipInfo(SipInfo sipInfo) {
		// Same field mapping as sdkLoginSipServer; the SDK's result is not checked.
		SipConfig sipConfig = new SipConfig();
		sipConfig.setsId(sipInfo.getStrServerId());
		sipConfig.setSipIp(sipInfo.getStrSipIp());
		sipConfig.setSipPort(sipInfo.getSipPort());
		sipConfig.setSipStunIp(sipInfo.getStrStunIp());
		sipConfig.setStunPort(sipInfo.getStunPort());
		BusinessController.getInstance().updateSipServerCfg(sipConfig);
	}

	/**
	 * 	添加局域网设备的sip信息到p2pServer中
	 * */
	public boolean addLocalSipServerInfo(SipInfo sipInfo) {
		SipConfig sipConfig = new SipConfig();
		sipConfig.setsId(sipInfo.getStrServerId());
		sipConfig.setSipIp(sipInfo.getStrSipIp());
		sipConfig.setSipPort(sipInfo.getSipPort());
		sipConfig.setSipStunIp(sipInfo.getStrStunIp());
		sipConfig.setStunPort(sipInfo.getStunPort());
		// The SDK returns a long here, hence the comparison with 0L; any other value is reported
		// as false.
		if (BusinessController.getInstance().addLocalSipServerCfg(sipConfig) == 0L) {
			return true;
		}
		return false;
	}

	/**
	 * 	从p2pServer中删除局域网设备的sip信息
	 * */
	public boolean deleteLocalSipServerInfo(SipInfo sipInfo) {
		String serverId = sipInfo.getStrServerId();
		// Only the server id is needed to remove the entry; a 0 result maps to true.
		if (BusinessController.getInstance().deleteLocalSipServerCfg(serverId) == 0) {
			return true;
		}
		return false;
	}

	/**
	 * 	保存区域下的局域网sip信息 
	 * */
	public void updateLocalAreaSipInfo(SipInfo sipInfo) {

		// A null info is logged and ignored.
		if (sipInfo == null) {
			L.e("updateLocalAreaSipInfo info == nil");
			return;
		}
		// Rejects empty SIP or STUN addresses and a zero port for either. Unlike updateSipInfo,
		// the server id is not copied into the config.
		if (TextUtils.isEmpty(sipInfo.getStrSipIp()) || TextUtils.isEmpty(sipInfo.getStrStunIp()) || sipInfo.getStrSipIp() == null
				|| sipInfo.getStrStunIp() == null || sipInfo.getSipPort() == 0 || sipInfo.getStunPort() == 0) {
			L.e("info.strSipIp == nil || info.strStunIp == nil || info.sipPort == 0 || info.stunPort == 0");
			return;
		}

		SipConfig sipConfig = new SipConfig();
		sipConfig.setSipIp(sipInfo.getStrSipIp());
		sipConfig.setSipPort(sipInfo.getSipPort());
		sipConfig.setSipStunIp(sipInfo.getStrStunIp());
		sipConfig.setStunPort(sipInfo.getStunPort());
		BusinessController.getInstance().updateAreaSipConfig(sipConfig);
	}
	/**添加或修改局域网设备DDNS设备*/
	public long sdkAddModifyLocalDDNSHost(Host hostInfo,boolean isModify,MessageCallBackController msgCallController){
		// Returns -1 for a null host; otherwise the SDK result of modify or add, chosen by
		// isModify.
		long ret = -1L;
		if(hostInfo == null){
			L.e("sdkAddModifyLocalDDNSHost host == nil");
			return ret;
		}
		if(isModify){
			ret = BusinessController.getInstance().modifyDDNSHost(hostInfo,msgCallController);
		}else{
			ret = BusinessController.getInstance().addDDNSHost(hostInfo,msgCallController);
		}
		return ret;
	}

	/**
	 * Fetches the area list by POST to port 7000 of the current area's domain, or the dispatch
	 * domain when none is set, sending the app's lua type. Failures are ignored, so the stored
	 * list stays as it was.
	 */
	private void getAreaConfig(final Context context) {

		String domainStr = "dispatch.service.example";
		AreaConfig apiChoice = AreaUtils.AREA_CONFIG;
		if (apiChoice != null) {
			domainStr = apiChoice.getDomain();
		}
		String url = "http://"+domainStr+":7000/wsp2p/rest/system/getAreaConfig";
		Request<String> r = NoHttp.createStringRequest(url, RequestMethod.POST);

		r.add("luaType", AreaUtils.getCurAppLuaType());
		OnResponseListener<String> onResponseListener = new OnResponseListener<String>() {

			@Override
			public void onStart(int what) {
			}

			@Override
			public void onSucceed(int what, Response<String> response) {
				// Handles only this request id and a successful HTTP response.
				if (what == GET_AREAS_CONFIG && response.isSucceed()) {
					try {
						JSONObject response1 = new JSONObject(response.get());
						// A missing "ret" or any value other than 0 leaves the stored list
						// untouched.
						if (response1.has("ret") && response1.getInt("ret") == 0) {

							ArrayList<AreaConfig> areaConfigList = new ArrayList<AreaConfig>();
							JSONObject content = response1.getJSONObject("content");

							JSONArray areaList = content.getJSONArray("areaList");
							for (int i = 0; i < areaList.length(); i++) {
								// Each entry needs areaName, domainName, tls and type; a missing
								// key throws and abandons the whole update before anything is
								// saved.
								JSONObject area = (JSONObject) areaList.get(i);
								AreaConfig areaConfig = new AreaConfig();
								areaConfig.setAreaName(area.getString("areaName"));
								areaConfig.setDomain(area.getString("domainName"));
								areaConfig.setTls(area.getInt("tls"));
								areaConfig.setType(area.getInt("type"));
								areaConfigList.add(areaConfig);
							}
							// A fixed test entry with type 1000 and TLS 0 is always appended last.
							// isAreaExist accepts it only on the inner network.
							AreaConfig areaConfig = new AreaConfig();
							areaConfig.setDomain("10.30.50.201");
							areaConfig.setTls(0);
							areaConfig.setType(1000);
							areaConfig.setAreaName(context.getResources().getString(R.string.area_notice_area_test));
							areaConfigList.add(areaConfig);

							AreaUtils.saveAreaConfigs(context, areaConfigList);
							AreaUtils.saveLastLua(context, AreaUtils.getCurAppLuaType());
							// 这里确保区域列表更新成功后，再进行是否需要重新注册
							AreaConfig realSelect = AreaUtils.getRealSelectAreaConfig(context);
							int parseRet = AreaUtils.parsingDomain(context);
							if (parseRet == 0) {
								checkAreaDomainSelect(context, realSelect);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailed(int what, Response response) {
			}

			@Override
			public void onFinish(int what) {
			}
		};
		NetWorkServer.getInstance().add(GET_AREAS_CONFIG, r, onResponseListener);

	}

	/**
	 * Does nothing if either config is null. Otherwise a type change logs the user out, and in
	 * both cases the SDK config is switched to the new type.
	 */
	private void checkAreaDomainSelect(Context context, AreaConfig lastAreaConfig) {
		AreaConfig realSelect = AreaUtils.getRealSelectAreaConfig(context);
		if (lastAreaConfig != null && realSelect != null) {
			int lastAreaType = lastAreaConfig.getType();
			int newSelectType = realSelect.getType();
			if (lastAreaType != newSelectType) {
				userLogoutAtArea();
			}
			BusinessController.getInstance().modifySdkConfig(realSelect.getType());
		}
	}

	/**
	 * The domain and COUNTRY_AREA_VERSION are updated on the caller's thread before the worker
	 * starts. The worker then initialises the SDK, handles a pending logout and notifies
	 * mainHandler.
	 */
	private void dealAreaResult(final int type, final int tls, final String domain, final Context context,
								final Handler mainHandler) {
		AreaUtils.saveAppStartAreaDomain(InitApplication.getInstance(), domain);
		/**
		 * 初始化前先更新区域版本
		 * */
		AppMacro.COUNTRY_AREA_VERSION = type;
		new Thread() {
			@Override
			public void run() {
				super.run();
				/*1.初始化最新环境*/
				BusinessControllerEx.getInstance().initEx(
						AppMacro.DATABASE_PATH + "easycloud.db",
						AppMacro.APP_PATH, AppMacro.CRASH_MESSAGE_BUSSINESS_PATH, type, domain, tls,
						context);
				/*2.登出操作*/
				AreaConfig realArea = AreaUtils.getLastSelectAreaConfig(context);
				// Logout runs only for a saved non-automatic area that is flagged for logout. Here
				// the flag is cleared only when logout returns 0.
				if (realArea != null && realArea.getType() != 0) {
					if (AreaUtils.isNeedLogout(InitApplication.getInstance())) {
						int logoutRet = logoutEx();
						if (logoutRet == 0) {
							AreaUtils.setLogout(InitApplication.getInstance(), false);
							User lastLoginUser = LoginUtils.getUserInfo(InitApplication.getInstance());
							if (lastLoginUser != null) {
								lastLoginUser.setPassword("");
								lastLoginUser.setLogout(true);
							}
							LoginUtils.saveUserInfo(InitApplication.getInstance(), lastLoginUser);
							LogonController.getInstance().updateHostList();
							LogonController.getInstance().setThreadLoopType(1);
							Message message = Message.obtain();
							message.what = MESSAGE_UNREGISTER_ALARM_PUSH;
							// Alarm push is unregistered on the main thread through myHandler,
							// which initEx has just ensured exists.
							myHandler.sendMessage(message);
						}
					}
				}

				/*3.发送区域设置消息*/
				Message message1 = Message.obtain();
				message1.what = 22;
				mainHandler.sendMessage(message1);
			}
		}.start();
	}

	/**
	 * Matches by type only, not by domain. Example: a saved type-1000 area off the inner network
	 * returns false before the list is searched.
	 */
	private boolean isAreaExist(Context context, AreaConfig areaSelae) {
		if (areaSelae == null) {
			return false;
		}
		if (!AppTestInnerNetUtil.getAppInnerNetState(context) && areaSelae.getType() == 1000) {// 测试区域仅在内网状态下有效
			return false;
		}
		for (AreaConfig areaConfig : AreaUtils.getAreaConfigs(context)) {
			if (areaConfig.getType() == areaSelae.getType()) {
				return true;
			}
		}
		return false;
	}

	private void initAreaByAuto(final Context context, final Handler myHandler) {

		Thread initThread = new Thread() {

			@Override
			public void run() {
				// 0 means getAreaByNet set AREA_CONFIG. -2 means the area list has to be fetched
				// and the lookup retried. Anything else, including a timeout, uses the fallback.
				int areaCode = getAreaCodeFromNet();
				if (areaCode == 0) {
					AreaConfig areaConfig = AreaUtils.AREA_CONFIG;
					dealAreaResult(areaConfig.getType(), areaConfig.getTls(), areaConfig.getDomain(), context, myHandler);
				} else if (areaCode == -2) {// 接口失败需要获取域名列表，在根据ip接口结果，匹配区域
					String domainStr = "dispatch.service.example";
					AreaConfig apiChoice = AreaUtils.AREA_CONFIG;// 根据ip判断的结果
					if (apiChoice != null) {
						domainStr = apiChoice.getDomain();
					}
					// Same request as getAreaConfig, but every failure path leads to
					// dealFailAreaCodeInit, so initialisation always happens.
					String url = "http://"+domainStr+":7000/wsp2p/rest/system/getAreaConfig";
					Request<String> r = NoHttp.createStringRequest(url, RequestMethod.POST);
					r.add("luaType", AreaUtils.getCurAppLuaType());
					OnResponseListener<String> onResponseListener2 = new OnResponseListener<String>() {

						@Override
						public void onStart(int what) {
						}

						@Override
						public void onSucceed(int what, Response<String> response) {
							if (what == GET_AREAS_CONFIG && response.isSucceed()) {
								try {
									JSONObject response1 = new JSONObject(response.get());
									if (response1.has("ret") && response1.getInt("ret") == 0) {

										ArrayList<AreaConfig> areaConfigList = new ArrayList<AreaConfig>();
										JSONObject content = response1.getJSONObject("content");

										JSONArray areaList = content.getJSONArray("areaList");
										for (int i = 0; i < areaList.length(); i++) {
											JSONObject area = (JSONObject) areaList.get(i);
											AreaConfig areaConfig = new AreaConfig();
											areaConfig.setAreaName(area.getString("areaName"));
											areaConfig.setDomain(area.getString("domainName"));
											areaConfig.setTls(area.getInt("tls"));
											areaConfig.setType(area.getInt("type"));
											areaConfigList.add(areaConfig);
										}
										AreaConfig areaConfig = new AreaConfig();
										areaConfig.setDomain("10.30.50.201");
										areaConfig.setTls(0);
										areaConfig.setType(1000);
										areaConfig.setAreaName(context.getResources().getString(R.string.area_notice_area_test));
										areaConfigList.add(areaConfig);

										AreaUtils.saveAreaConfigs(context, areaConfigList);
										AreaUtils.saveLastLua(context, AreaUtils.getCurAppLuaType());
										// Retried only after the new list is saved, so the lookup
										// matches against current domains.
										int areaCodeDomain = getAreaCodeFromNet();// 需要保证域名更新成功之后再设置SDK环境
										if (areaCodeDomain != 0) {
											dealFailAreaCodeInit();
										} else {
											AreaConfig realConfig = AreaUtils.AREA_CONFIG;
											dealAreaResult(realConfig.getType(), realConfig.getTls(),
													realConfig.getDomain(), context, myHandler);
										}
									} else {
										dealFailAreaCodeInit();
									}
								} catch (Exception e) {
									e.printStackTrace();
									dealFailAreaCodeInit();
								}
							}
						}

						@Override
						public void onFailed(int what, Response response) {
							// A failed request for this id still initialises, using the saved or
							// default area.
							if (what == GET_AREAS_CONFIG) {
								dealFailAreaCodeInit();
							}
						}

						@Override
						public void onFinish(int what) {
						}
					};
					NetWorkServer.getInstance().add(GET_AREAS_CONFIG, r, onResponseListener2);
				} else {
					dealFailAreaCodeInit();
				}
			}

			// Uses the saved selection, or saves a default (dispatch domain, TLS 0, type 0) so the
			// next launch has a history. It then publishes that config and initialises with it.
			private void dealFailAreaCodeInit() {
				// 根据ip失败根据上次设置进行处理，没有则赋默认值
				AreaConfig apiOrLast = AreaUtils.getLastSelectAreaConfig(context);
				if (apiOrLast == null) {
					apiOrLast = new AreaConfig();
					apiOrLast.setDomain("dispatch.service.example");
					apiOrLast.setTls(0);
					apiOrLast.setType(0);
					apiOrLast.setAreaName(context.getResources().getString(R.string.area_notice_area_auto));
					AreaUtils.saveLastSelectAreaConfig(context, apiOrLast);
				}
				AreaUtils.AREA_CONFIG = apiOrLast;
				dealAreaResult(apiOrLast.getType(), apiOrLast.getTls(), apiOrLast.getDomain(), context, myHandler);
			}

			// Runs getAreaByNet on a single-thread executor and blocks the calling worker for at
			// most 2000 ms. A timeout, interruption or exception cancels the task and returns -1,
			// which leads to the fallback.
			private int getAreaCodeFromNet() {
				final ExecutorService exec = Executors.newSingleThreadExecutor();
				Callable<Integer> call = new Callable<Integer>() {
					public Integer call() throws Exception {
						return AreaUtils.getAreaByNet(context);
					}
				};
				Future<Integer> future = exec.submit(call);
				int ret = -1;
				try {
					ret = future.get(2000, TimeUnit.MILLISECONDS);
				} catch (Exception e) {
					future.cancel(true);
					exec.shutdown();
					return -1;
				}
				return ret;
			}
		};
		initThread.start();
	}

	/**
	 * Same lookup as initAreaByAuto, but the result is posted to the handler as
	 * MESSAGE_REGION_ASYNC instead of initialising here. Failures post nothing, so the
	 * configuration already in use stays.
	 */
	private void initAreaByAutoAsync(final Context context, final Handler myHandler) {

		Thread initThread = new Thread() {

			@Override
			public void run() {
				int areaCode = getAreaCodeFromNet();
				if (areaCode == 0) {
					AreaConfig areaConfig = AreaUtils.AREA_CONFIG;

					Message message1 = new Message();
					message1.what = MESSAGE_REGION_ASYNC;
					message1.obj = areaConfig;
					// checkAreaSet passes this.myHandler, so MyHandler applies the area on the
					// main thread.
					myHandler.sendMessage(message1);

				} else if (areaCode == -2) {// 接口失败需要获取域名列表，在根据ip接口结果，匹配区域
					String domainStr = "dispatch.service.example";
					AreaConfig apiChoice = AreaUtils.AREA_CONFIG;// 根据ip判断的结果
					if (apiChoice != null) {
						domainStr = apiChoice.getDomain();
					}
					String url = "http://"+domainStr+":7000/wsp2p/rest/system/getAreaConfig";
					Request<String> r = NoHttp.createStringRequest(url, RequestMethod.POST);
					r.add("luaType", AreaUtils.getCurAppLuaType());
					OnResponseListener<String> onResponseListener2 = new OnResponseListener<String>() {

						@Override
						public void onStart(int what) {
						}

						@Override
						public void onSucceed(int what, Response<String> response) {
							if (what == GET_AREAS_CONFIG && response.isSucceed()) {
								try {
									JSONObject response1 = new JSONObject(response.get());
									if (response1.has("ret") && response1.getInt("ret") == 0) {

										ArrayList<AreaConfig> areaConfigList = new ArrayList<AreaConfig>();
										JSONObject content = response1.getJSONObject("content");

										JSONArray areaList = content.getJSONArray("areaList");
										for (int i = 0; i < areaList.length(); i++) {
											JSONObject area = (JSONObject) areaList.get(i);
											AreaConfig areaConfig = new AreaConfig();
											areaConfig.setAreaName(area.getString("areaName"));
											areaConfig.setDomain(area.getString("domainName"));
											areaConfig.setTls(area.getInt("tls"));
											areaConfig.setType(area.getInt("type"));
											areaConfigList.add(areaConfig);
										}
										AreaConfig areaConfig = new AreaConfig();
										areaConfig.setDomain("10.30.50.201");
										areaConfig.setTls(0);
										areaConfig.setType(1000);
										areaConfig.setAreaName(context.getResources().getString(R.string.area_notice_area_test));
										areaConfigList.add(areaConfig);

										AreaUtils.saveAreaConfigs(context, areaConfigList);
										AreaUtils.saveLastLua(context, AreaUtils.getCurAppLuaType());
										// Only a successful retry is posted; a retry that fails
										// does nothing.
										int areaCodeDomain = getAreaCodeFromNet();// 需要保证域名更新成功之后再设置SDK环境
										if (areaCodeDomain == 0) {
											AreaConfig realConfig = AreaUtils.AREA_CONFIG;

											Message message1 = new Message();
											message1.what = MESSAGE_REGION_ASYNC;
											message1.obj = realConfig;
											myHandler.sendMessage(message1);

										}

									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}

						@Override
						public void onFailed(int what, Response response) {
						}

						@Override
						public void onFinish(int what) {
						}
					};
					NetWorkServer.getInstance().add(GET_AREAS_CONFIG, r, onResponseListener2);
				}
			}

			private int getAreaCodeFromNet() {
				final ExecutorService exec = Executors.newSingleThreadExecutor();
				Callable<Integer> call = new Callable<Integer>() {
					public Integer call() throws Exception {
						return AreaUtils.getAreaByNet(context);
					}
				};
				Future<Integer> future = exec.submit(call);
				int ret = -1;
				try {
					ret = future.get(2000, TimeUnit.MILLISECONDS);
				} catch (Exception e) {
					future.cancel(true);
					exec.shutdown();
					return -1;
				}
				return ret;
			}
		};
		initThread.start();
	}

	/**
	 * Ensures a sip id using the same rules as init, registers it with the area's type, TLS flag
	 * and domain, then fetches turn information again for the new area.
	 */
	@SuppressLint("MissingPermission")
	public void reRegisteUserByAreaConfig(AreaConfig areaConfig) {
		String sipId = AppUtils.getSipId(InitApplication.getInstance());
		if (sipId == null || "".equals(sipId)) {
            if (android.os.Build.VERSION.SDK_INT >= 29) {
                sipId = Settings.System.getString(InitApplication.getInstance().getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            }else{
                TelephonyManager TelephonyMgr = (TelephonyManager) InitApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
                if(TelephonyMgr == null|| TelephonyMgr.getDeviceId()==null) {
                    sipId = CommonUtil.getUUID().replace("-", "");
                }else{
                    if (TelephonyMgr.getDeviceId().contains("IMEI:")) {
                        sipId = TelephonyMgr.getDeviceId().replace("IMEI:", "");
                    } else {
                        sipId = TelephonyMgr.getDeviceId();
                    }
                }
            }
			AppUtils.setSipId(InitApplication.getInstance(),sipId);
		}

		BusinessController.getInstance().registerConfig(sipId, areaConfig.getType(), areaConfig.getTls(),
				areaConfig.getDomain());
		/**区域切换后重新获取turn信息**/
		LogonController.getInstance().getTurnConfig();
	}


	/**
	 * Created lazily as an empty HashMap; callers share and change this one instance.
	 */
	public Map<Integer, PlayStatus> getPlayStatusMap() {
		if (this.playStatusMap == null) {
			this.playStatusMap = new HashMap<Integer, PlayStatus>();
		}
		return playStatusMap;
	}


	/**
	 * 4 unless setPlayStatusMap replaced it.
	 */
	public int getViewCount() {
		return viewCount;
	}

	/**
	 * Replaces both values together; a null map is replaced by a new empty one on the next
	 * getPlayStatusMap call.
	 */
	public void setPlayStatusMap(Map<Integer, PlayStatus> playStatusMap, int viewCount) {
		this.playStatusMap = playStatusMap;
		this.viewCount = viewCount;
	}

	/**
	 * Runs on the main looper and applies results of the background area lookup and the alarm-push
	 * unregistration posted by worker threads.
	 */
	private class MyHandler extends Handler {

		public MyHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if ( msg.what == MESSAGE_REGION_ASYNC) {
				areaConfig = (AreaConfig) msg.obj;
				AreaConfig lastChoice = AreaUtils.getRealSelectAreaConfig(InitApplication.getInstance());
				// Acts only when there is no real selection or the domain has changed, so a lookup
				// that returns the same domain causes no re-registration or logout.
				if (lastChoice == null || !areaConfig.getDomain().equals(lastChoice.getDomain())) {
					AreaUtils.saveLastSelectAreaConfig(InitApplication.getInstance(), areaConfig);
					// The dispatch domain is saved as the last selection but never as the real
					// selection.
					if (!"dispatch.service.example".equals(areaConfig.getDomain())) {
						AreaUtils.saveRealSelectAreaConfig(InitApplication.getInstance(), areaConfig);
					}
					// Loop type 3 is set before re-registering; loop type 1 is set again below
					// after a successful logout.
					LogonController.getInstance().setThreadLoopType(3);
					reRegisteUserByAreaConfig(areaConfig);

					if (MainActivity.getInstanceActivity() != null) {
						MainActivity.getInstanceActivity().isHidePublic();
					}

					if (VideoPlayViewController.getInstance() != null) {
						VideoPlayViewController.getInstance().initTxtShowByArea();
					}

					// Here any result other than -1 counts as a logout, unlike the other paths,
					// which require 0.
					int logoutRet = BusinessControllerEx.this.logoutEx();
					if (logoutRet != -1) {

						AreaUtils.setLogout(InitApplication.getInstance(), false);
						AreaUtils.saveAppStartAreaDomain(InitApplication.getInstance(), areaConfig.getDomain());

						User lastLoginUser = LoginUtils.getUserInfo(InitApplication.getInstance());
						if (lastLoginUser != null) {
							lastLoginUser.setPassword("");
							lastLoginUser.setLogout(true);
						}
						LoginUtils.saveUserInfo(InitApplication.getInstance(), lastLoginUser);
						LogonController.getInstance().updateHostList();
						LogonController.getInstance().setThreadLoopType(1);
						// Called directly because this code already runs on the main thread.
						PushUtil.unRegistAlarmPush();
					}
				}
				
			} else if (msg.what == MESSAGE_UNREGISTER_ALARM_PUSH) {
				PushUtil.unRegistAlarmPush();
			}
		}
		
	}

}
