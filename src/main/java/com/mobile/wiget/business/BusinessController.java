/*
 * Wraps the native business library behind one process-wide object. getInstance loads the shared
 * libraries and builds the instance, and an init method (init, initEx, initSdk, ptInit or
 * ptInitEx) then passes that instance to native code along with storage paths. Most methods
 * forward their arguments unchanged to BusinessJNIAPI and return its result code or handle. A
 * smaller set parses JSON strings from native code into Host, Channel, RecodeFile, FavouriteGroup,
 * CloudAccount, SystemConfig and SipInfo objects. The class keeps two kinds of in-memory state:
 * the host lists filled by getAllHosts and getAllHostsPublic, and a map from view id to
 * SurfaceViewEx that the play-start methods fill before starting playback. Notifications that
 * enter through MainNotifyFun update the SIP registration state and are posted to the main looper,
 * where the registered listeners receive them.
 */
package com.mobile.wiget.business;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;

import com.mobile.common.po.ChannelCaption;
import com.mobile.common.po.Client_DVR_TIME;
import com.mobile.common.po.Client_PTZ_Command;
import com.mobile.common.po.HardPlayInfo;
import com.mobile.common.po.LogonHostInfo;
import com.mobile.common.po.P2PFileInfo;
import com.mobile.common.po.RealPlayInfo;
import com.mobile.common.po.TalkInfo;
import com.mobile.common.po.WebServerInfo;
import com.mobile.common.vo.AccountManagerEntity;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.CloudAccount;
import com.mobile.common.vo.CloudRecordStrategy;
import com.mobile.common.vo.CloudRecordTemplate;
import com.mobile.common.vo.ExternalDeviceInfo;
import com.mobile.common.vo.FavouriteGroup;
import com.mobile.common.vo.FileInfo;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.RecodeFile;
import com.mobile.common.vo.SipInfo;
import com.mobile.common.vo.SurfaceViewEx;
import com.mobile.common.vo.SystemConfig;
import com.mobile.jni.BusinessJNIAPI;
import com.mobile.wiget.audiovideo.HW_PlayerController;
import com.mobile.wiget.audiovideo.SW_PlayerController;
import com.mobile.wiget.audiovideo.SW_VideoPlayerByOpenGL;
import com.mobile.wiget.util.L;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * UseSparseArrays is suppressed because mapSurfaceViewEx is a HashMap keyed by Integer view ids.
 */
@SuppressLint("UseSparseArrays")
public class BusinessController {
	
	/**
	 * MainNotifyFun sets this to true when sub_cmd is 0 and to false when sub_cmd is 1 or 2; any
	 * other sub_cmd leaves it unchanged. It starts false. It is written on whatever thread calls
	 * MainNotifyFun, not on the main looper.
	 */
	private boolean isP2pRegister;
	
	public boolean isP2pRegister() {
		return isP2pRegister;
	}
	
	/**
	 * Holds the singleton. The init methods pass this field, not this, as their last native
	 * argument, so native code receives the instance that getInstance created.
	 */
	private static BusinessController getInstance = null;
	
	/**
	 * Synchronized so that concurrent first calls build only one instance. If loadLib fails, the
	 * method returns null and leaves the field null, so the next call tries the library load
	 * again; callers must handle a null result.
	 */
	public static synchronized BusinessController getInstance()
	{
		if (getInstance == null) {
			if (!loadLib()) {
				Log.e("BusinessController", "!loadLib()");
				return null;
			}
			getInstance = new BusinessController();
		}
		return getInstance;
	}
	
	/**
	 * Loads the native libraries in dependency order: base libraries first, then the SDKs, then
	 * the business layer, and last the JNI bridges that link against them. Moving a library ahead
	 * of one it depends on makes its load fail. An Exception or an UnsatisfiedLinkError is caught
	 * here and reported as false.
	 */
	private static boolean loadLib() {
		try {
			System.loadLibrary("os");
			System.loadLibrary("json");
			System.loadLibrary("crypto");
			System.loadLibrary("ssl");
			System.loadLibrary("curl");
			System.loadLibrary("pjsua");
			System.loadLibrary("nvssdk");
			System.loadLibrary("avdecsdk");
			System.loadLibrary("avplaysdk");
			System.loadLibrary("ossdk");
			System.loadLibrary("avfiltersdk");
			System.loadLibrary("webservice_sdk");
			System.loadLibrary("p2pprotocol");
			System.loadLibrary("p2pcore");
			System.loadLibrary("cloudsdk");
			System.loadLibrary("p2pclient");
			System.loadLibrary("qrencode");

			System.loadLibrary("sqlite3");
			System.loadLibrary("business");
			System.loadLibrary("NetAdmin");
			
			System.loadLibrary("BusinessJNIAPI");
			System.loadLibrary("SW_DecodePlayerJNIAPI");
			System.loadLibrary("HW_DecodePlayerJNIAPI");
			System.loadLibrary("NetAdminJNIAPI");
			System.loadLibrary("iconv");
			
			// These lines run only after every loadLibrary call above has succeeded, so a failed
			// load skips registration and the method reports false. The software controller
			// registers under index 1 and the hardware controller under index 0. sdkRealplayStart
			// copies the realplay factory index into the decode type, and isMaxHwSurfaceView
			// counts entries whose type is 0.
			SW_PlayerController.getInstance().registerPlayerController(1, null);
			HW_PlayerController.getInstance().registerPlayerController(0, null);
			return true;
		} catch (Exception | UnsatisfiedLinkError e) {
			Log.e("BusinessController", "error " + e.getMessage());
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Returns -1 without calling native code when the database, record or dump path is null or
	 * empty; appPath is not checked. The local isPlatform shadows the field of the same name, so
	 * this method leaves the field unchanged and only the native call sees the flag.
	 */
	public int init(String dbPath, String recPath, String dumpPath, String appPath, int userAccountType) {
		if (dbPath == null || dbPath.equals("")) {
			Log.e(TAG, "db_path == null || db_path.equals('')");

			return -1;
		}
		
		if (recPath == null || recPath.equals("")) {
			Log.e(TAG, "rec_path == null || rec_path.equals('')");
			
			return -1;
		}
		
		if (dumpPath == null || dumpPath.equals("")) {
			Log.e(TAG, "dump_path == null || dump_path.equals('')");
			
			return -1;
		}
		boolean isPlatform = false;
        // Account types 4, 5, 8 and 10 select the platform flag. For example, type 8 passes true
        // to buss_init_exa, and type 1 or any other unlisted value passes false.
        switch (userAccountType) {
            case 4:
            case 5:
            case 8:
            case 10:
            	isPlatform = true;
                break;
            default:
            	isPlatform = false;
                break;
        }
		return BusinessJNIAPI.GetInstance().buss_init_exa(dbPath, recPath, dumpPath, appPath, userAccountType, isPlatform, getInstance);
	}

	/**
	 * Uses the same three path checks as init, but does not derive a platform flag from the
	 * account type. sipMain equal to 1 becomes true and any other value, including 0 and 2,
	 * becomes false; the SIP configuration string is passed through as given.
	 */
	public int initEx(String dbPath, String recPath, String dumpPath, String appPath, int userAccountType, int sipMain, String sipConfig) {
		if (dbPath == null || dbPath.equals("")) {
			Log.e(TAG, "db_path == null || db_path.equals('')");
			
			return -1;
		}
		if (recPath == null || recPath.equals("")) {
			Log.e(TAG, "rec_path == null || rec_path.equals('')");
			
			return -1;
		}
		if (dumpPath == null || dumpPath.equals("")) {
			Log.e(TAG, "dump_path == null || dump_path.equals('')");
			
			return -1;
		}
		return BusinessJNIAPI.GetInstance().buss_init_exa1(dbPath, recPath, dumpPath, appPath, userAccountType, (sipMain==1)?true:false, sipConfig, getInstance);
	}

	/**
	 * Only a null ip is rejected with -1; an empty string still reaches native code together with
	 * the area id.
	 */
	public int changeAreaIp(int areaId, String ip) {
		if (ip == null) {
			Log.e(TAG, "ip == null ");
			
			return -1;
		}
		int ret = BusinessJNIAPI.GetInstance().buss_change_ip(areaId, ip, getInstance);
		
		return ret;
	}
	
	/**
	 * Registers sur under viewId, replacing any earlier entry for that id, and returns 0. A null
	 * sur is rejected with -1 and leaves the map unchanged. If the map is missing, it is recreated
	 * empty and -1 is returned without storing sur, so the caller must call again for the view to
	 * be registered.
	 */
	public int setSurfaceView(int viewId, SurfaceViewEx sur) {
		if (sur == null) {
			Log.e(TAG, "sur == null");
			
			return -1;
		}
		if (mapSurfaceViewEx == null) {
			Log.e(TAG, "mapSurfaceViewEx == null");
			
			mapSurfaceViewEx = new HashMap<Integer, SurfaceViewEx>();
			
			return -1;
		}
		
		// A remove followed by a put gives the same result as a single put: one entry per viewId,
		// holding the newest SurfaceViewEx.
		if (mapSurfaceViewEx.get(viewId) == null) {
			mapSurfaceViewEx.put(viewId, sur);
		}
		else {
			mapSurfaceViewEx.remove(viewId);
			mapSurfaceViewEx.put(viewId, sur);
		}
			
		return 0;
	}
	
	/**
	 * 当前窗口个数是否超过硬解码显示器上限
	 */
	public boolean isMaxHwSurfaceView() {
		// Counts registered views whose decode type is 0 and returns true as soon as that count
		// reaches 4. For five views with types 0, 1, 0, 0, 0 it returns true at the fourth zero;
		// with three type-0 views it returns false. HashMap iteration order is unspecified, but
		// the total does not depend on it.
		int hwCount = 0;
		if (mapSurfaceViewEx == null) {
			Log.e(TAG, "mapSurfaceViewEx == null");

			return false;
		}

		Set<Integer> ks = mapSurfaceViewEx.keySet();
		for (Integer k : ks) {
			SurfaceViewEx mSurface = mapSurfaceViewEx.get(k);
			// setSurfaceView refuses null, so every stored value is non-null and getDecodeType can
			// be called without a check.
			if (mSurface.getDecodeType() == 0) {
				hwCount++;
			}
			if (hwCount >= 4) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Drops the map entry for viewId if there is one. The SurfaceViewEx and any video player it
	 * holds are not destroyed here; sdkClearSurface is the method that destroys the OpenGL player.
	 */
	public void removeSurfaceView(int viewId) {
		if (mapSurfaceViewEx.get(viewId) != null)
			mapSurfaceViewEx.remove(viewId);
	}
	
	/**
	 * Returns null both when the map is missing and when viewId was never registered, so callers
	 * cannot tell the two cases apart.
	 */
	public SurfaceViewEx getSurfaceViewEx(int viewId) {
		if (mapSurfaceViewEx == null) {
			Log.e(TAG, "mapSurfaceViewEx == null");
			
			return null;
		}
		return mapSurfaceViewEx.get(viewId);
	}
	
	/**
	 * Reads the current user as JSON from native code. It counts as a real login only when the
	 * name key is present, non-empty and not "visitor". A null or empty JSON string, a missing
	 * name key (getString throws JSONException) or the visitor name all give false.
	 */
	public boolean isUserLogin() {
		
		String json = BusinessJNIAPI.GetInstance().buss_get_user_info();
		
		if (json == null || json.equals("")) {
			return false;
		}
		try {
			JSONObject jsonObject = new JSONObject(json);
			String username = jsonObject.getString("name");

			if (username == null
					|| username.equals("") || username.equals("visitor")) {
				Log.e(TAG, "is visitor login");
				
				return false;
			}
		} catch (JSONException e) {
			Log.e(TAG, "error " + e.getMessage());
			
			e.printStackTrace();
			
			return false;
		}
		return true;
	}
	
	/**
	 * Follows the same steps as isUserLogin but accepts "visitor" as a logged-in name. It returns
	 * false only for empty JSON, a missing name key or an empty name.
	 */
	public boolean isUserOrVisitorLogin() {
		String json = BusinessJNIAPI.GetInstance().buss_get_user_info();
		
		if (json == null || json.equals("")) {
			return false;
		}
		try {
			JSONObject jsonObject = new JSONObject(json);
			String username = jsonObject.getString("name");
			
			if (username == null
					|| username.equals("")) {
				return false;
			}
		} catch (JSONException e) {
			Log.e(TAG, "error " + e.getMessage());
			e.printStackTrace();
			
			return false;
		}
		return true;
	}
	
	public int islogin() {
		
		int ret = BusinessJNIAPI.GetInstance().buss_is_login();
		
		return ret;
	}
	
	public int updateDatabase()
	{
		
		int ret = BusinessJNIAPI.GetInstance().buss_update_database();
		
		return ret;
	}
	
	public long testOnline(Object mobject)
	{
		
		long ret = BusinessJNIAPI.GetInstance().buss_test_online(mobject);
		
		return ret;
	}
	
	/**
	 * A handle of -1 is answered with -1 without a native call. Every other value, including other
	 * negative numbers, is passed to buss_sdk_is_logon.
	 */
	public int sdkIsLogon(int logonfd)
	{
		if (logonfd == -1) {
			Log.e(TAG, "logonfd == -1");
			
			return -1;
		}
		int ret = BusinessJNIAPI.GetInstance().buss_sdk_is_logon(logonfd);
		
		return ret;
	}
	
	/**
	 * Builds an AccountManagerEntity from the id, name, phone, country and email keys of the
	 * native user JSON. All five keys are required: getString throws on any missing one and the
	 * method returns null. It also returns null for a null or empty JSON string, so a non-null
	 * result always carries all five values.
	 */
	public AccountManagerEntity getUserInfo() {
		
		String json = BusinessJNIAPI.GetInstance().buss_get_user_info();
		
		if (json == null || json.equals("")) {
			Log.e(TAG, "json == null || json.equals('')");

			
			return null;
		}
		
		AccountManagerEntity accountManagerEntity = new AccountManagerEntity();
		try {
			JSONObject jsonObject = new JSONObject(json);
			String id = jsonObject.getString("id");
			String username = jsonObject.getString("name");
			String phone = jsonObject.getString("phone");
			String country = jsonObject.getString("country");
			String email = jsonObject.getString("email");
			
			accountManagerEntity.setId(id);
			accountManagerEntity.setUsername(username);
			accountManagerEntity.setMail(email);
			accountManagerEntity.setPhoneNum(phone);
			accountManagerEntity.setCountry(country);
			
		} catch (JSONException e) {
			Log.e(TAG, "error " + e.getMessage());
			
			e.printStackTrace();
			
			accountManagerEntity = null;
		}
		return accountManagerEntity;
	}
	
	/**
	 * Like the other long-returning account calls that follow, this hands mobject to native code
	 * together with the arguments and returns the native value unchanged. Nothing is validated on
	 * the Java side, so null or empty strings reach native code as they are.
	 */
	public long getIdentifycodeByPhone(String account, String password,
			int check_type, int is_register, int locale, Object mobject) {
		
		long ret = BusinessJNIAPI.GetInstance().buss_get_identifycode_by_phone(account, 
				password, check_type, is_register, locale, mobject);
		
		return ret;
	}
	
	public long getIdentifycodeByEmail(String account, String password,
			int check_type, int is_register, Object mobject) {
		
		long ret = BusinessJNIAPI.GetInstance().buss_get_identifycode_by_email(account, 
				password, check_type, is_register, mobject);
		
		return ret;
	}
	
	public long getCloudSynIdentifycodeByEmail(String account, String password,
			int check_type, int is_register, int type, Object mobject) {
		
		long ret = BusinessJNIAPI.GetInstance().buss_get_cloud_syn_identifycode_by_email(account, 
				password, check_type, is_register, type, mobject);
		
		return ret;
	}
	
	public long retrieveUserPassword(String account, int check_type,
			int locale, Object mobject) {
		
		long ret = BusinessJNIAPI.GetInstance().buss_retrieve_user_password(account, check_type,
				locale, mobject);
		
		return ret;
	}
	
	public long userRegiste(String account, String identifycode,
			int is_oversea, Object mobject) {
		
		long ret = BusinessJNIAPI.GetInstance().buss_user_registe(account, identifycode, 
				is_oversea, mobject);
		
		return ret;
	}
	
	public int userRegisteEx()
	{
		int ret = BusinessJNIAPI.GetInstance().buss_user_registe_ex();
		
		return ret;
	}
	
	public int sipUnregiste()
	{
		int ret = BusinessJNIAPI.GetInstance().buss_sip_unregiste();
		
		return ret;
	}
	
	public long checkIdentityCode(String country_code, String phone_code,
			Object mobject) {
		
		long ret = BusinessJNIAPI.GetInstance().buss_check_identity_code(country_code, 
				phone_code, mobject);
		
		return ret;
	}
	
	public long checkIdentityCodeForEasyLive(String country_code, String phone_code,
											String vericode, Object mobject)
	{
		long ret = BusinessJNIAPI.GetInstance().buss_check_identity_code_for_easylive(country_code,
				phone_code, vericode, mobject);
		
		return ret;
	}
	
	public long login(String account, String password, int is_remember,
			int service_type, Object mobject) {
		
		long ret = BusinessJNIAPI.GetInstance().buss_login(account, 
				password, is_remember, service_type, mobject);
		
		return ret;
	}
	
	/**
	 * All ten arguments go to buss_login_ex in the order received; no value is defaulted here.
	 * current_session_token_valid is passed as an int flag, not converted to boolean.
	 */
	public long loginEx(String account, String password,
			int is_remember, int service_type, String appkey,
			String add_account_info, String for_merge_account, String sessionid,
			String openid, int current_session_token_valid, Object mobject) {
		return BusinessJNIAPI.GetInstance().buss_login_ex(account, password,
				is_remember, service_type, appkey, 
				add_account_info, for_merge_account,
				sessionid, openid, current_session_token_valid, mobject);
	}
	
	/**
	 * Uses the same pass-through as loginEx with a captcha id and result added ahead of the app
	 * key, so the argument order must match buss_login_with_captcha exactly.
	 */
	public long loginWithCaptcha(String account, String password, String captcha_id,
			String captch_result, String app_key, String add_account_info,
			String for_merge_account,
			String sessionid, String openid, int current_session_token_valid, Object mobject) {
		return BusinessJNIAPI.GetInstance().buss_login_with_captcha(account, password,
				captcha_id, captch_result, app_key, 
				add_account_info, for_merge_account,
				sessionid, openid, current_session_token_valid, mobject);
	}
	
	public long loginVisitor(Object mobject)
	{
		long ret = BusinessJNIAPI.GetInstance().buss_visitor_login(mobject);
		
		return ret;
	}
	
	public long modifyPassword(String oldpasswd, String newpasswd, Object mobject) {
		
		long ret = BusinessJNIAPI.GetInstance().buss_modify_password(oldpasswd, newpasswd, mobject);
		
		return ret;
	}
	
	public long modifyUsername(String phone, Object mobject) {
		
		long ret = BusinessJNIAPI.GetInstance().buss_modify_username(phone, mobject);
		
		return ret;
	}
	
	public long resetPassword(String account, String password, 
			Object mobject) {
		
		long ret = BusinessJNIAPI.GetInstance().buss_set_password(account, password, 
				mobject);
		
		return ret;
	}
	
	public int logout() {
		
		int ret = BusinessJNIAPI.GetInstance().buss_logout();
		
		return ret;
	}
	
	public int logoutEx()
	{
		int ret = BusinessJNIAPI.GetInstance().buss_logout_ex();
		
		return ret;
	}
	
	public long refreashHosts(Object mobject) {
		
		long ret = BusinessJNIAPI.GetInstance().buss_refreash_hosts(mobject);
		
		return ret;
	}
	
	public long refreashHostsPublic(int oversea, int start_position,
			int hosts_count, int offset, boolean have_channel_info, Object mobject) {
		
		long ret = BusinessJNIAPI.GetInstance().buss_refreash_hosts_public(oversea, 
				start_position, hosts_count, offset, have_channel_info, mobject);
		
		return ret;
	}
	
	public long startTask(long task_id) {
		
		long ret = BusinessJNIAPI.GetInstance().buss_start_task(task_id);
		
		return ret;
	}
	
	public long stopTask(long task_id) {
		
		long ret = BusinessJNIAPI.GetInstance().buss_stop_task(task_id);
		
		return ret;
	}
	
	public long stopTaskEx(long task_id)
	{
		long ret = BusinessJNIAPI.GetInstance().buss_stop_task_ex(task_id);
		
		return ret;
	}
	
	/**
	 * Cache of the user's hosts. getAllHosts clears and refills this same list object and returns
	 * it, so a list obtained earlier from getLocalAllHosts or getAllHosts changes when the cache
	 * is refreshed. getHostById can instead replace the field with a new list.
	 */
	private List<Host> hosts = new ArrayList<Host>();
	
	/**
	 * return the locally cached host list
	 * 
	 * @return hosts
	 */
	public List<Host> getLocalAllHosts()
	{
		// Returns the live cache without calling native code. It stays empty until getAllHosts or
		// getHostById has filled it.
		return hosts;
	}
	
	/**
	 * update local hosts
	 * 
	 * @return hosts
	 */
	public List<Host> getAllHosts() {
		
		// A null JSON string returns null and leaves the cache untouched, because the null check
		// runs before hosts.clear(). After the clear, a JSONException returns null while the cache
		// keeps only the hosts parsed before the failure. Any other exception is caught by the
		// outer block, which returns that partly filled cache instead of null.
		try {
			String json = BusinessJNIAPI.GetInstance().buss_get_all_hosts();
			if (json == null) {
				Log.e(TAG, "strJson == null");
				return null;
			}
			
			hosts.clear();
			
			try {
				
				JSONArray jsonArray = new JSONArray(json);
				// Each element must be an object carrying every key read below. getString and
				// getInt throw JSONException on a missing key, which ends the whole parse instead
				// of skipping that one host.
				for (int k = 0; k < jsonArray.length(); k++) {
					Host host = new Host();
					JSONObject obj = jsonArray.optJSONObject(k);
					host.setStrId(obj.getString("id"));
					host.setStrCaption(obj.getString("caption"));
					host.setStrQrcode(obj.getString("qrcode"));
					host.setStrDevTypeCaption(obj.getString("devTypeCaption"));
					host.setStrProductId(obj.getString("productId"));
					host.setStrFuncList(obj.getString("funcList"));
					host.setiDevTypeId(obj.getInt("devTypeId"));
					host.setiChannelCount(obj.getInt("channelCount"));
					host.setiAlarmInCount(obj.getInt("alarmInCount"));
					host.setPublicStatus(obj.getInt("isPublic"));
					host.setStrOwnerId(obj.getString("ownerId"));
					host.setIsOnline(obj.getInt("isOnLine"));
                    host.setiConnType(obj.getInt("connType"));
                    host.setiSubConnType(obj.getInt("connSubType"));
                    host.setAddress(obj.getString("devAddress"));
                    host.setServerUsername(obj.getString("serverUserName"));
                    host.setServerPassword(obj.getString("serverPassword"));
                    host.setUsername(obj.getString("userName"));
                    host.setPassword(obj.getString("password"));
                    host.setiPort(obj.getInt("port"));
                    host.setWgVersion(obj.getString("wgVersion"));
					host.setSmartIpcType(obj.getInt("smartIpcType"));
					host.setOwnerCaption(obj.getString("ownerCaption"));
					host.setBindStatus(obj.getInt("bind"));
					// isShare, synchronized and isHaveNewVersion arrive as integers and only 1
					// means true. The value 0, 2 or any other integer maps to false.
					int isShare = obj.getInt("isShare");
					if (isShare == 1)
						host.setShare(true);
					else
						host.setShare(false);
					
					int isSynced = obj.getInt("synchronized");
					if (isSynced == 1)
						host.setSynchronized(true);
					else
						host.setSynchronized(false);
					
					int isNeedUpdate = obj.getInt("isHaveNewVersion");
					if (isNeedUpdate == 1)
						host.setNeedUpdate(true);
					else
						host.setNeedUpdate(false);

                    host.setStrAblity(obj.getString("ability"));
                    host.setServerId(obj.getString("serverId"));

					// The channels key is required, because getJSONArray throws if it is absent,
					// but an empty array is accepted and gives an empty channel list. Each
					// channel's index is its position in the array, so the third entry gets index
					// 2.
					JSONArray jsonArray2 = obj.getJSONArray("channels");

					List<Channel> channels = new ArrayList<Channel>();

					if (jsonArray2 != null && jsonArray2.length() > 0) {

						for (int i = 0; i < jsonArray2.length(); i++) {
							Channel channel = new Channel();
							channel.setIndex(i);
							JSONObject object2 = jsonArray2.optJSONObject(i);

							channel.setStrId(object2.getString("id"));
							channel.setStrCaption(object2.getString("caption"));
							channel.setStrThumbnailPath(object2
									.getString("thumbnailPath"));
							channel.setiNum(object2.getInt("num"));

							channels.add(channel);
						}
					}

					host.setChannels(channels);
					// extList is optional. When it is present but empty, setExtDevInfos is not
					// called and the host keeps whatever external device list Host starts with.
					if(obj.has("extList")) {
						JSONArray jsonArray3 = obj.getJSONArray("extList");
						List<ExternalDeviceInfo> extDevs = new ArrayList<ExternalDeviceInfo>();
						if (jsonArray3 != null && jsonArray3.length() > 0) {
							for (int i = 0; i < jsonArray3.length(); i++) {
								ExternalDeviceInfo externalDeviceInfo = new ExternalDeviceInfo();
								JSONObject object3 = jsonArray3.optJSONObject(i);

								externalDeviceInfo.setStrId(object3.getString("id"));
								externalDeviceInfo.setiNum(object3.getInt("num"));
								externalDeviceInfo.setStrCaption(object3.getString("caption"));
								externalDeviceInfo.setIsDefault(object3.getInt("isDefault"));
								externalDeviceInfo.setiModel(object3.getInt("model"));
								externalDeviceInfo.setiType(object3.getInt("type"));

								extDevs.add(externalDeviceInfo);
							}

							host.setExtDevInfos(extDevs);
						}
					}

					hosts.add(host);
				}
			} catch (JSONException e) {
				// The JSONException is handled here and returns null. Exceptions of other types
				// fall through to the outer catch and end with the partly filled cache being
				// returned.
				e.printStackTrace();
				Log.e(TAG, "getAllHosts error");
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hosts;
	}
	
	/**
	 * Cache filled by getAllHostsPublic and read by getPublicHostById; it is kept separate from
	 * hosts.
	 */
	private List<Host> publicHosts = new ArrayList<Host>();
	/**
	 * Parses the public host list the same way as getAllHosts but reads fewer keys, sets no
	 * channel index and requires no extList. The cache is cleared only after the null check, so a
	 * null result keeps the previous contents, while a JSONException returns null after the clear.
	 */
	public List<Host> getAllHostsPublic(int oversea) {
		
		String json = BusinessJNIAPI.GetInstance().buss_get_all_hosts_public(oversea);
		if (json == null) {
			Log.e(TAG, "strJson == null");
			return null;
		}
		
		publicHosts.clear();
		
		try {
			
			JSONArray jsonArray = new JSONArray(json);
			for (int k = 0; k < jsonArray.length(); k++) {
				Host host = new Host();
				JSONObject obj = jsonArray.optJSONObject(k);
				host.setStrId(obj.getString("id"));
				host.setStrCaption(obj.getString("caption"));
				host.setStrQrcode(obj.getString("qrcode"));
				host.setStrDevTypeCaption(obj.getString("devTypeCaption"));
				host.setStrProductId(obj.getString("productId"));
				host.setStrOwnerId(obj.getString("ownerId"));
				host.setStrFuncList(obj.getString("funcList"));
				host.setiDevTypeId(obj.getInt("devTypeId"));
				host.setiChannelCount(obj.getInt("channelCount"));
				host.setiAlarmInCount(obj.getInt("alarmInCount"));
				host.setIsOnline(obj.getInt("isOnLine"));
				
				JSONArray jsonArray2 = obj.getJSONArray("channels");
				List<Channel> channels = new ArrayList<Channel>();
				for (int i = 0; i < jsonArray2.length(); i++) {
					Channel channel = new Channel();
					JSONObject object2 = jsonArray2.optJSONObject(i);
					
					channel.setStrId(object2.getString("id"));
					channel.setStrCaption(object2.getString("caption"));
					channel.setStrThumbnailPath(object2.getString("thumbnailPath"));
					channel.setiNum(object2.getInt("num"));

					channels.add(channel);
				}
				host.setChannels(channels);
				
				publicHosts.add(host);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e(TAG, "getAllHostsPublic error");
			return null;
		}
		
		return publicHosts;
	}

	/**
	 * Looks the id up in the cached host list and refreshes the cache through getAllHosts only
	 * when it is empty. If that refresh returns null, the method returns null. Otherwise it scans
	 * in list order and returns the first host whose id equals strId, or null when none matches. A
	 * cache that already has hosts is never refreshed here, so a host added after the last
	 * getAllHosts is not found.
	 */
	public Host getHostById(String strId) {
		Host host = null;
		if(hosts == null || hosts.size() == 0){
			// The field is first pointed at a fresh empty list, which getAllHosts then clears and
			// fills. If the refresh returns null, the cache is left as that empty list.
			hosts = new ArrayList<Host>();
			List<Host> allHosts = getAllHosts();
			if (allHosts == null) {
				return null;
			}
			hosts = allHosts;
		}
		for(int i = 0; i < hosts.size(); i ++){
			// equals is called on the stored id, so a null strId is allowed and simply matches no
			// host.
			if(hosts.get(i).getStrId().equals(strId)){
				host = hosts.get(i);
				break;
			}
		}
		
		return host;
	}
	
	/**
	 * Searches only the publicHosts cache filled by getAllHostsPublic and never calls native code,
	 * so it returns null until that method has run.
	 */
	public Host getPublicHostById(String strId) {
		Host host = null;
		
		for(int i = 0; i < publicHosts.size(); i ++){
			if(publicHosts.get(i).getStrId().equals(strId)){
				host = publicHosts.get(i);
				break;
			}
		}
		
		return host;
	}
	
	/**
	 * 根据设备Id和通道Id从本地设备列表中查找通道
	 * @param mDevId
	 * @param mCameraId
	 */
	public  Channel getChannelId (String mDevId, String mCameraId) {
		// if local host list is empty,return null
		
		Channel comChannel =null;
		
		// Searches only the cached hosts, without the refresh that getHostById performs. A host
		// with a matching id but no matching channel does not end the search, so later hosts with
		// the same id are still checked. The first matching channel is returned, or null if none
		// matches.
		for(int i=0;i<hosts.size();i++){
			if(hosts.get(i).getStrId().equals(mDevId)){
				List<Channel> channels = hosts.get(i).getChannels();
				for (int j = 0; j < channels.size(); j++) {
					if (channels.get(j).getStrId().equals(mCameraId)) {
						comChannel = channels.get(j);
						return comChannel;
					}
				}
			}
		}
		return comChannel;
	}
	
	/**
	 * 绑定手机号
	 * @param mobphone
	 * @param identifycode
	 * @param mobject
	 */
	public long bindPhoneNum(String mobphone, String identifycode, Object mobject)
	{
		
		long ret = BusinessJNIAPI.GetInstance().buss_bind_phone_num(mobphone, identifycode, mobject);
		
		return ret;
	}
	
	/**
	 * 绑定email
	 * @param email
	 * @param identifycode
	 * @param mobject
	 */
	public long bindEmail(String email, String identifycode, Object mobject)
	{
		long ret = BusinessJNIAPI.GetInstance().buss_bind_email(email, identifycode, mobject);
		
		return ret;
	}
	
	/**
	 * Reads product id, device type, type caption and counts from the snake_case keys of the QR
	 * lookup JSON. A null JSON string returns null. A JSONException does not return null: the host
	 * instead gets fixed product id, device type, channel count and alarm-in count values.
	 * dev_type_caption keeps whatever was set before the failure.
	 */
	public Host getHostInfoByQRcode(String qrcode) {
		
		String json = BusinessJNIAPI.GetInstance().buss_get_host_info_by_qrcode(qrcode);
		if (json == null) {
			Log.e(TAG, "strJson == null");
			return null;
		}
		Host host = new Host();
		try {
			JSONObject jsonObject = new JSONObject(json);
			host.setStrProductId(jsonObject.getString("product_id"));
			host.setiDevTypeId(jsonObject.getInt("device_type"));
			host.setStrDevTypeCaption(jsonObject.getString("dev_type_caption"));
			host.setiChannelCount(jsonObject.getInt("channel_count"));
			host.setiAlarmInCount(jsonObject.getInt("alarmin_count"));

		} catch (JSONException e) {
			
			host.setStrProductId("123456789");
			host.setiDevTypeId(3);
			host.setiChannelCount(4);
			host.setiAlarmInCount(4);
		}
		
		return host;
	}
	
	public long addHostByQRcode(String qrcode, String caption,
			Object mobject) {
		
		long ret = BusinessJNIAPI.GetInstance().buss_add_host_by_qrcode(qrcode, 
				caption, mobject);

		return ret;
	}
	
	public long addHostById(Host mhost, Object mobject)
	{
		
		long ret = BusinessJNIAPI.GetInstance().buss_add_host_by_id(mhost, mobject);

		return ret;
	}
	
	public long modifyHostCaption(String id, String caption, Object mobject) {
		
		long ret = BusinessJNIAPI.GetInstance().buss_modify_host_caption(id, caption, mobject);

		return ret;
	}
	
	public long modifyHostCaptionex(String id, String caption, Object mobject)
	{
		
		long ret = BusinessJNIAPI.GetInstance().buss_modify_host_caption_ex(id, caption, mobject);

		return ret;
	}
	
	public long getHostinfo(String id, Object mobject)
	{
		
		long ret = BusinessJNIAPI.GetInstance().buss_get_Hostinfo(id, mobject);
		
		return ret;
	}
	
	public int modifyChannelCaption(String id, String caption)
	{
		
		int ret = BusinessJNIAPI.GetInstance().buss_modify_channel_caption(id, caption);

		return ret;
	}
	
	public int sdkLogonHost(String devId)
	{
		
		int ret = BusinessJNIAPI.GetInstance().buss_sdk_logon_host(devId);

		return ret;
	}
	
	/**
	 * @ingroup	buss_sdk_logon_host
	 * @brief	登录设备
	 * @param	devId[in]			设备Id
	 * @return	1:成功 -1:失败 -2:设备不存在
	 */
	public int sdkLogonHostByP2pType(String devId)
	{
		int ret = BusinessJNIAPI.GetInstance().buss_sdk_logon_host_by_p2ptype(devId);
		
		return ret;
	}

	
	public int sdkLogoffHost(int logonfd)
	{
		
		int ret = BusinessJNIAPI.GetInstance().buss_sdk_logoff_host(logonfd);

		return ret;
	}
	
	/**
	 * the method will get local record files, with diff folder
	 * 
	 * @param type , folder type(0 p2p, 1 gb28181, 2 alarm)
	 * @param channelId
	 * @return files
	 */
	public ArrayList<RecodeFile> getRecordFiles(int type, int channelId) {
		
		// Turns the native JSON array into RecodeFile objects in array order. A null JSON string
		// returns null, and a JSONException from any entry returns null for the whole call rather
		// than a partial list.
		String json = BusinessJNIAPI.GetInstance()
				.buss_get_record_files(type, channelId);
		if (json == null) {
			Log.e(TAG, "strJson == null");
			return null;
		}

		ArrayList<RecodeFile> recordFileList = new ArrayList<RecodeFile>();

		try {
			JSONArray jsonArray = new JSONArray(json);
			for (int k = 0; k < jsonArray.length(); k++) {
				RecodeFile recodeFile = new RecodeFile();
				JSONObject jsonObject = jsonArray.optJSONObject(k);

				recodeFile.setStrId(jsonObject.getString("id"));
				recodeFile.setStrFileName(jsonObject.getString("name"));
				
				String start_time = jsonObject.getString("start_time")
						.toString();
				// start_time must hold a date and a time separated by a space; a value "D T"
				// splits into "D" and "T". Without a space the array has one element, and reading
				// index 1 throws ArrayIndexOutOfBoundsException. The JSONException handler does
				// not catch it, so it reaches the caller. end_time follows the same rule.
				String start_dates[] = start_time.split("\\ ");
				recodeFile.setStrStartDate(start_dates[0]);
				recodeFile.setStrStartTime(start_dates[1]);

				String end_time = jsonObject.getString("end_time").toString();

				String end_dates[] = end_time.split("\\ ");

				recodeFile.setStrEndDate(end_dates[0]);

				recodeFile.setStrEndTime(end_dates[1]);

				recodeFile.setiFileSize(jsonObject.getInt("size"));

				recodeFile.setiFileType(jsonObject.getInt("type"));

				recodeFile.setStrChannelId(jsonObject.getString("channelId"));

				recodeFile.setStrImage(jsonObject.getString("thumbnail"));

				recordFileList.add(recodeFile);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e(TAG, "getAllRecodeFile error");
			return null;
		}

		return recordFileList;
	}
	
	/**
	 * Lists every record file known to native code, dropping entries whose save_path is empty or
	 * names a file missing from disk. The stored index is the entry's position in the raw JSON
	 * array, not in the returned list: if entry 1 is skipped, the list holds indices 0 and 2.
	 * checkFileSize totals its sizes from this list.
	 */
	public ArrayList<RecodeFile> getAllRecordFiles()
	{
		
		String json = BusinessJNIAPI.GetInstance()
				.buss_get_all_record_files();
		if (json == null) {
			Log.e(TAG, "strJson == null");
			
			return null;
		}

		ArrayList<RecodeFile> recordFileList = new ArrayList<RecodeFile>();

		try {
			JSONArray jsonArray = new JSONArray(json);
			for (int k = 0; k < jsonArray.length(); k++) {
				RecodeFile recodeFile = new RecodeFile();
				JSONObject jsonObject = jsonArray.optJSONObject(k);
				
				// getString throws when save_path is absent, and that aborts the whole parse with
				// null instead of skipping the entry; only an empty path or a missing file leads
				// to a skip.
				if (TextUtils.isEmpty(jsonObject.getString("save_path")) || 
						!new File(jsonObject.getString("save_path")).exists()) {
					continue;
				}
				
				recodeFile.setStrId(jsonObject.getString("id"));
				recodeFile.setStrFileName(jsonObject.getString("name"));
				recodeFile.setStrSavePath(jsonObject.getString("save_path"));
				
				String start_time = jsonObject.getString("start_time")
						.toString();
				String start_dates[] = start_time.split("\\ ");
				recodeFile.setStrStartDate(start_dates[0]);
				recodeFile.setStrStartTime(start_dates[1]);

				String end_time = jsonObject.getString("end_time").toString();

				String end_dates[] = end_time.split("\\ ");

				recodeFile.setStrEndDate(end_dates[0]);
				recodeFile.setStrEndTime(end_dates[1]);
				
				recodeFile.setiFileSize(jsonObject.getInt("size"));
				recodeFile.setIndex(k);
				recodeFile.setiFileType(jsonObject.getInt("type"));

				recodeFile.setStrChannelId(jsonObject.getString("channelId"));

				recodeFile.setStrImage(jsonObject.getString("thumbnail"));

				recordFileList.add(recodeFile);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e(TAG, "getAllRecodeFile error");
			
			return null;
		}

		return recordFileList; 
	}
	
	/**
	 * Uses the same parsing as getRecordFiles, adding save_path and the array-position index.
	 * There is no check that the file exists, so entries for deleted files are kept.
	 */
	public ArrayList<RecodeFile> getOrdinarySearchRecordFiles(String channelId) {
		
		String json = BusinessJNIAPI.GetInstance()
				.buss_get_ordinary_search_record_files(channelId);
		if (json == null) {
			Log.e(TAG, "strJson == null");
			return null;
		}

		ArrayList<RecodeFile> recordFileList = new ArrayList<RecodeFile>();

		try {
			JSONArray jsonArray = new JSONArray(json);
			for (int k = 0; k < jsonArray.length(); k++) {
				RecodeFile recodeFile = new RecodeFile();
				JSONObject jsonObject = jsonArray.optJSONObject(k);
				
				recodeFile.setStrId(jsonObject.getString("id"));
				recodeFile.setStrFileName(jsonObject.getString("name"));
				recodeFile.setStrSavePath(jsonObject.getString("save_path"));
				
				String start_time = jsonObject.getString("start_time")
						.toString();
				String start_dates[] = start_time.split("\\ ");
				recodeFile.setStrStartDate(start_dates[0]);
				recodeFile.setStrStartTime(start_dates[1]);

				String end_time = jsonObject.getString("end_time").toString();

				String end_dates[] = end_time.split("\\ ");

				recodeFile.setStrEndDate(end_dates[0]);
				recodeFile.setStrEndTime(end_dates[1]);
				
				recodeFile.setiFileSize(jsonObject.getInt("size"));
				recodeFile.setIndex(k);
				recodeFile.setiFileType(jsonObject.getInt("type"));

				recodeFile.setStrChannelId(jsonObject.getString("channelId"));

				recodeFile.setStrImage(jsonObject.getString("thumbnail"));

				recordFileList.add(recodeFile);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e(TAG, "getAllRecodeFile error");
			return null;
		}

		return recordFileList;
	}
	
	public int addRecordFile(String phone, String startTime, Object dir, Object deviceId, int thumbId, String snap, int filtId, String time)
	{
		
		int ret = BusinessJNIAPI.GetInstance().buss_add_record_file(phone, startTime, dir, deviceId, thumbId, snap, filtId, time);
		
		return ret;
	}
	
	public long getAlarmInfos(int start_index, int items_count, Object mobject) {
		
		long ret = BusinessJNIAPI.GetInstance()
				.buss_get_alarm_infos(start_index, items_count, mobject);

		return ret;
	}
	
	public long addFeedback(String os_name, String os_version, String app_version, String device_name, 
			String device_code, String email, String message, Object mobject)
	{
		
		long ret = BusinessJNIAPI.GetInstance().buss_add_feedback(os_name, os_version, app_version, device_name, 
				device_code, email, message, mobject);
		
		return ret;
	}
	
	public long getShareUsersofHost(String deviceid, Object mobject)
	{
		
		long ret = BusinessJNIAPI.GetInstance().buss_get_share_users_of_host(deviceid, mobject);
		
		return ret;
	}
	
	public long getPersonInfoByConnectInfo(int type, String connectinfo, Object mobject)
	{
		long ret = BusinessJNIAPI.GetInstance().buss_get_user_by_connectinfo(type, connectinfo, mobject);
		
		return ret;
	}
	
	public long shareHostToUser(String deviceid, String userid, Object resultObj)
	{
		long ret = BusinessJNIAPI.GetInstance().buss_share_host_to_user(deviceid, userid, resultObj);
		
		return ret;
	}
	
	public long disshareHostToUser(String deviceid, String userid, Object resultObj)
	{
		
		long ret = BusinessJNIAPI.GetInstance().buss_disshare_host_to_user(deviceid, userid, resultObj);
		
		return ret;
	}
	
	public long shareHostToPubilc(String deviceid, Object resultObj)
	{
		
		long ret = BusinessJNIAPI.GetInstance().buss_share_host_to_pubilc(deviceid, resultObj);
		
		return ret;
	}
	
	public long disshareHostToPubilc(String deviceid, Object resultObj)
	{
		
		long ret = BusinessJNIAPI.GetInstance().buss_disshare_host_to_pubilc(deviceid, resultObj);
		
		return ret;
	}
	
	public long deleteHost(String deviceid, Object resultObj)
	{
		long ret = BusinessJNIAPI.GetInstance().buss_delete_host(deviceid, resultObj);
		
		return ret;
	}
	
	public long getLastestVersion(int type,int external, Object mobject)
	{
		
		long ret = BusinessJNIAPI.GetInstance().buss_get_lastest_version(type,external, mobject);

		return ret;
	}

	/**
	 * Takes the numeric record id. checkFileSize obtains it by parsing RecodeFile.getStrId as an
	 * int.
	 */
	public int deleteRecordFile(int iRecId) {
		return BusinessJNIAPI.GetInstance().buss_delete_record_file(iRecId);
	}
	
	public int deleteRecordFileByPath(String path) {
		return BusinessJNIAPI.GetInstance().buss_delete_record_file_by_path(path);
	}
	
	public int deleteAllRecordFile() {
		return BusinessJNIAPI.GetInstance().buss_delete_all_record_file();
	}

	/***************************** Platform SDK ********************************/

	/**
	 * start real play
	 *
	 * @param logonfd
	 * @param mRealplayInfo
	 * @param pfnExCallback
	 * @param pfnDataCallback
	 * @return 1:成功 -1:失败
	 */
	public int sdkRealplayStart(int logonfd, RealPlayInfo mRealplayInfo,
			Object pfnExCallback, Object pfnDataCallback)
	{
		
		// Passes both callbacks through and registers no SurfaceViewEx, unlike the overload that
		// takes a SurfaceView.
		int ret = BusinessJNIAPI.GetInstance().buss_sdk_realplay_start(logonfd, mRealplayInfo,
				pfnExCallback, pfnDataCallback);

		return ret;
	}

	/**
	 * start real play
	 *	
	 * @param logonfd
	 * @param mRealplayInfo
	 * @param sur
	 * @return 1:成功 -1:失败
	 */
	public int sdkRealplayStart(int logonfd, RealPlayInfo mRealplayInfo,
			SurfaceView sur) {
		
		// Prepares a SurfaceViewEx for the view and registers it under the view's id before
		// starting playback. The same id is then sent to native code as m_lHwnd, so the map entry
		// and the play request share one key. Both callbacks are passed as null.
		int ret = 0;

		if (mRealplayInfo == null || sur == null) {
			
			L.e("info == null || surface == null");
			
			return -1;
		}

		// An entry already registered for this view id is reused and reset rather than replaced,
		// so objects it holds, such as its OpenGL player, stay attached.
		SurfaceViewEx surfaceViewEx = getSurfaceViewEx(sur.getId());
		if (surfaceViewEx == null) {
			surfaceViewEx = new SurfaceViewEx();
		}
		surfaceViewEx.setOpenZoom(false);
		surfaceViewEx.setSurfaceView(sur);
		surfaceViewEx.setX(0);
		surfaceViewEx.setY(0);
		// Width and height come from the layout params, so they can be the negative MATCH_PARENT
		// or WRAP_CONTENT constants rather than pixel sizes. The view must already have layout
		// params, because getLayoutParams is dereferenced directly.
		surfaceViewEx.setWidth(sur.getLayoutParams().width);
		surfaceViewEx.setHeight(sur.getLayoutParams().height);
		surfaceViewEx.setCount(0);
		surfaceViewEx.setIndex(0);
		// The decode type is set to the realplay factory index. isMaxHwSurfaceView counts it when
		// it is 0, the index the hardware controller registers under in loadLib.
		surfaceViewEx.setDecodeType(mRealplayInfo.factory_index);

		getInstance().setSurfaceView(sur.getId(), surfaceViewEx);

		// Any m_lHwnd value the caller had set on mRealplayInfo is overwritten with the view id.
		mRealplayInfo.m_lHwnd = sur.getId();

		ret = BusinessJNIAPI.GetInstance().buss_sdk_realplay_start(logonfd, 
				mRealplayInfo, null, null);
		
		return ret;
	}
	
	public void sdkClearSurface(SurfaceView sur)
	{
		// Destroys the OpenGL video player held by the view's registered SurfaceViewEx, passing
		// 98. It does nothing when the view has no entry or the entry has no player. The map entry
		// itself is kept, so removeSurfaceView is still needed to drop it.
		SurfaceViewEx surfaceViewEx = getSurfaceViewEx(sur.getId());
		
		if (surfaceViewEx == null) {
			return;
		}
		
		SW_VideoPlayerByOpenGL videoPlayer = surfaceViewEx.getSw_videoPlayerByOpenGL();
		
		if (videoPlayer != null) {
			videoPlayer.destroyVideo(98);
		}
	}

	/**
	 * stop real play
	 * 
	 * @param playId
	 * @return 1:成功 -1:失败
	 */
	public int sdkRealplayStop(int playId) {
		
		int ret = BusinessJNIAPI.GetInstance().buss_sdk_realplay_stop(playId);
		
		return ret;
	}
	
	/**
	 * stop real play
	 * 	结束实况后，播放库将不复存在
	 * 
	 * @param playId
	 * @return 1:成功 -1:失败
	 */
	public int sdkRealplayStopEx(int playId)
	{
		int ret = BusinessJNIAPI.GetInstance().buss_sdk_realplay_stop_destory(playId);
		
		return ret;
	}
	
	/**
	 * realplay capture picture
	 * 
	 * @param playId
	 * @param type
	 * @param pictureName
	 * @return 1:成功 -1:失败
	 */
	public int sdkRealplayCapturePic(int playId, int type, String pictureName)
	{
		
		int ret = BusinessJNIAPI.GetInstance().buss_sdk_realplay_capture_pic(playId, type, pictureName);

		return ret;
	}

	/**
	 * ptz control
	 * 
	 * @param logonfd
	 * @param channel
	 * @param ptzCmd
	 * @return 1:成功 -1:失败
	 */
	public int sdkPTZControl(int logonfd, int channel, Client_PTZ_Command ptzCmd) {
		
		int ret = BusinessJNIAPI.GetInstance().buss_sdk_ptz_control(logonfd, channel, ptzCmd);
		
		return ret;
	}

	public int sdkPTZControlEx(int logonfd, Client_PTZ_Command ptzCmd) {
		
		int ret = BusinessJNIAPI.GetInstance().buss_sdk_ptz_control_ex(logonfd, ptzCmd);
		
		return ret;
	}
	
	/**
	 * @ingroup	sdkPTZControlEx2
	 * @brief 云台控制扩展, 能够自定转动速度
	 * 
	 * @param logonfd
	 *      	ptzCmd
	 *      	speed 					[1-8] 1为转动最慢, 8为转动最快
	 * @return	-1 失败		 1 成功
	 */
	public int sdkPTZControlEx2(int logonfd, Client_PTZ_Command ptzCmd, int speed)
	{
		int ret = BusinessJNIAPI.GetInstance().buss_sdk_ptz_control_ex2(logonfd, ptzCmd, speed);
		
		return ret;
	}

    /**
     * start talk
     *
     * @param logonfd
     * @param talkInfo
     * @param dir
     * @param mobject
     * @return id 1:成功 -1:失败
     */
	public int sdkStartTalk(int logonfd, TalkInfo talkInfo, int dir,
			Object mobject)
	{
		
		int ret = BusinessJNIAPI.GetInstance().buss_sdk_start_talk(logonfd, talkInfo, 
				dir, mobject);

		return ret;
	}
	
	/**
	 * @ingroup	sdk_start_talk_by_type
	 * @brief	打开语音对讲 (可指定音频通道)
	 * @param	logonfd(in)			登录句柄 
	 *	        type(in)			语音通道类型(1:主机通道, 2:外接音频通道)
	 *	        talkinfo(in)		语音对讲参数
	 *	        dir(in)				0:压缩音频, 1:非压缩音频
	 *          mobject(in)			语音对讲回调
	 * @return	>0成功,其他表示失败
	 */
    public int sdkStartTalkByType(int logonfd, int type, TalkInfo talkInfo,
                           int dir, Object mobject)
    {

        int ret = BusinessJNIAPI.GetInstance().buss_sdk_start_channel_talk(logonfd, type, talkInfo,
                dir, mobject);

        return ret;
    }

	/**
	 * stop talk
	 *
	 * @param talkId
	 * @return 1:成功 -1:失败
	 */
	public int sdkStopTalk(int talkId) {
		
		int ret = BusinessJNIAPI.GetInstance().buss_sdk_stop_talk(talkId);

		return ret;
	}

    /**
     * start realplay record
     *
     * @param playId
     * @param recordPath
     * @return 1:成功 -1:失败
     */
	public int sdkStartRecord(int playId, String recordPath) {
		return BusinessJNIAPI.GetInstance().buss_sdk_start_record(playId, recordPath);
	}

    /**
     * stop realplay record
     *
     * @param playId
     * @return 1:成功 -1:失败
     */
    public int sdkStopRecord(int playId) {
		return BusinessJNIAPI.GetInstance().buss_sdk_stop_record(playId);
	}

    /**
     * stop all realplay record
     *
     * @param playId
     * @return 1:成功 -1:失败
     */
    public int sdkStopAllRecord(int playId) {
		return BusinessJNIAPI.GetInstance().buss_sdk_stop_all_record(playId);
	}

	/**
	 * open realplay sound
	 *
	 * @param playId
	 * @return 1:成功 -1:失败
	 */
	public int sdkRealplayOpenSound(int playId) {

		return BusinessJNIAPI.GetInstance().buss_sdk_realplay_open_sound(playId);
	}

	/**
	 * close realplay sound
	 *
	 * @param playId
	 * @return 1:成功 -1:失败
	 */
	public int sdkRealplayCloseSound(int playId) {
		return BusinessJNIAPI.GetInstance().buss_sdk_realplay_close_sound(playId);
	}

	/**
	 * set realplay volumn
	 *
	 * @param playId
	 * @param volumn
	 * @return  1:成功 -1:失败
	 */
	public int sdkRealplaySetVolumn(int playId, int volumn) {
		return BusinessJNIAPI.GetInstance().buss_sdk_realplay_set_volumn(playId, volumn);
	}

	/**
	 * get realplay volumn
	 * 
	 * @param playId
	 * @param volumn
	 * @return 1:成功 -1:失败
	 */
	public int sdkRealplayGetVolumn(int playId, int[] volumn) {
		return BusinessJNIAPI.GetInstance().buss_sdk_realplay_get_volumn(playId, volumn);
	}

	/**
	 * find file
	 * 
	 * @param logonfd
	 * @param findType
	 * @param fileType
	 * @param findBegin
	 * @param timeBegin
	 * @param timeEnd
	 * @param mobject
	 */
	public long sdkFindFile(int logonfd, int findType, int fileType,
			String findBegin, Client_DVR_TIME timeBegin, Client_DVR_TIME timeEnd,
			Object mobject) {
		
		long ret = BusinessJNIAPI.GetInstance().buss_sdk_find_file(logonfd, findType, fileType,
				findBegin, timeBegin, timeEnd, mobject);

		return ret;
	}
	
	public long ptSdkFindFileEx(int channel, FileInfo info, LogonHostInfo mHostInfo, Object mobject)
	{
		long ret = BusinessJNIAPI.GetInstance().buss_pt_sdk_find_file_ex(channel, info, mHostInfo, mobject);

		return ret;
	}

	/**
	 * find file close
	 * 
	 * @param playId
	 */
	public int sdkFindFileClose(int playId) {
		
		int ret = BusinessJNIAPI.GetInstance().buss_sdk_find_file_close(playId);

		return ret;
	}
	
	/**
	 * find file next
	 * 
	 * @param playId
	 * @param count
	 * @param info
	 */
	public int sdkFindFileNext(int playId, int[] count, P2PFileInfo[] info) {
		
		int ret = BusinessJNIAPI.GetInstance().buss_sdk_find_file_next(playId, count, info);

		return ret;
	}
	
	/************************************************************
	*
	* 以下与SSL连接设备相关
	* 
	***********************************************************/
	
	/**
	 * ssl类型设备回放图像抓拍
	 * 
	 * @param playId	S播放句柄
	 * @param type		图片类型 0 : jpg
	 * @param pictureName
	 * @return 0 成功
	 */
	public int sdkHardplayCapturePic(int playId, int type, String pictureName) {
		
		int ret = BusinessJNIAPI.GetInstance().buss_sdk_hardplay_capture_pic(playId, type, pictureName);
		
		return ret;
	}
	
	public int sdkHardplayStart(int logonfd, int channel, HardPlayInfo hardPlayInfo, Object playcallback, Object streamcallback) {
		
		int ret = BusinessJNIAPI.GetInstance().buss_sdk_hardplay_start(logonfd,channel,hardPlayInfo,playcallback,streamcallback);
		
		return ret;
	}

    public int sdkHardplayStartEx(int logonfd, int channel, HardPlayInfo hardPlayInfo, Object playcallback, Object streamcallback) {

        int ret = BusinessJNIAPI.GetInstance().buss_sdk_hardplay_start_ex(logonfd,channel,hardPlayInfo,playcallback,streamcallback);

        return ret;
    }

	/**
	 * hardplay start
	 * 
	 * @param hardPlayInfo
	 * @param sur
	 * @return 1:成功 -1:失败
	 */
	public int sdkHardplayStartEx2(int logonfd, int channel, int winid, HardPlayInfo hardPlayInfo, SurfaceView sur) {
		
		// Always builds a new SurfaceViewEx and registers it under the view id, replacing any
		// earlier entry instead of reusing it as sdkRealplayStart does. Zoom and decode type are
		// not set, so they keep SurfaceViewEx's defaults. The view id then goes into m_lHwnd, and
		// playback starts with null callbacks on the given channel and window id.
		int ret = 0;
		if (hardPlayInfo == null || sur == null) {
			
			L.e("info == null || surface == null");
			
			return -1;
		}
		
		SurfaceViewEx surfaceViewEx = new SurfaceViewEx();
		surfaceViewEx.setSurfaceView(sur);
		surfaceViewEx.setX(0);
		surfaceViewEx.setY(0);
		surfaceViewEx.setWidth(sur.getLayoutParams().width);
		surfaceViewEx.setHeight(sur.getLayoutParams().height);
		surfaceViewEx.setCount(0);
		surfaceViewEx.setIndex(0);

		getInstance().setSurfaceView(sur.getId(), surfaceViewEx);
		hardPlayInfo.m_lHwnd = sur.getId();
		
		ret = BusinessJNIAPI.GetInstance().buss_sdk_hardplay_start_ex2(logonfd, 
				channel, winid, hardPlayInfo, null, null);
		
		return ret;
	}
	
	public int sdkHardplayStart(int logonfd, HardPlayInfo hardPlayInfo, SurfaceView sur) {
		
		// Registers the view the same way as sdkHardplayStartEx2, but starts through
		// buss_sdk_hardplay_start_ex with channel fixed at 0 and no window id.
		int ret = 0;
		if (hardPlayInfo == null || sur == null) {
			
			L.e("info == null || surface == null");
			
			return -1;
		}
		
		SurfaceViewEx surfaceViewEx = new SurfaceViewEx();
		surfaceViewEx.setSurfaceView(sur);
		surfaceViewEx.setX(0);
		surfaceViewEx.setY(0);
		surfaceViewEx.setWidth(sur.getLayoutParams().width);
		surfaceViewEx.setHeight(sur.getLayoutParams().height);
		surfaceViewEx.setCount(0);
		surfaceViewEx.setIndex(0);

		getInstance().setSurfaceView(sur.getId(), surfaceViewEx);
		hardPlayInfo.m_lHwnd = sur.getId();
		
		ret = BusinessJNIAPI.GetInstance().buss_sdk_hardplay_start_ex(logonfd, 
				0, hardPlayInfo, null, null);
		
		return ret;
	}
	
	/**
	 * isFast selects the second native argument: true sends 99 and false sends 98, the same value
	 * sdkClearSurface passes to destroyVideo.
	 */
	public int sdkHardplayStop(int dstPlayId, boolean isFast) {
		if (isFast) {
			return BusinessJNIAPI.GetInstance().buss_sdk_hardplay_stop(dstPlayId, 99);
		}
		else {
			return BusinessJNIAPI.GetInstance().buss_sdk_hardplay_stop(dstPlayId, 98);
		}
	}
	
	public int sdkHardplayControl(int playId, int cmd, Object setparam, int type, int[] getparam) {
		
		int ret = BusinessJNIAPI.GetInstance().buss_sdk_hardplay_control(playId, cmd, setparam, type, getparam);
		
		return ret;
	}
	
	public int sdkHardplayOpenAudio(int playId)
	{
		
		int ret = BusinessJNIAPI.GetInstance().buss_sdk_hardplay_open_audio(playId);
		
		return ret;
	}
	
	public int sdkHardplayCloseAudio(int playId)
	{
		
		int ret = BusinessJNIAPI.GetInstance().buss_sdk_hardplay_close_audio(playId);
		
		return ret;
	}
	
	public int sdkHardplaySetVolumn(int playId, int volumn)
	{
		
		int ret = BusinessJNIAPI.GetInstance().buss_sdk_hardplay_set_volumn(playId, volumn);
		
		return ret;
	}
	
	public int sdkHardplayGetVolumn(int playId, int[] volumn)
	{
		
		int ret = BusinessJNIAPI.GetInstance().buss_sdk_hardplay_get_volumn(playId, volumn);
		
		return ret;
	}
	
	
	
	
	
	/**
	 * Returns a long play handle. The sdkPlay* calls that take a long playHandle use a value of
	 * this type, while sdkPlaySetVolumn, sdkPlayGetVolumn and sdkPlayGetTotalTime take an int id
	 * instead.
	 */
	public long sdkPlayOpenFile(int index, Object playcallback, String file_name)
	{
		
		long ret = BusinessJNIAPI.GetInstance().buss_sdk_play_open_file(index, 
				playcallback, file_name);
		
		return ret;
	}
	
	public int sdkPlayCloseFile(long playHandle)
	{
		
		int ret = BusinessJNIAPI.GetInstance().buss_sdk_play_close_file(playHandle);
		
		return ret;
	}
	
	public int sdkPlayCapturePic(long playHandle, int type, String pictureName)
	{
		
		int ret = BusinessJNIAPI.GetInstance().buss_sdk_play_capture_pic(playHandle, type, 
				pictureName);
		
		return ret;
	}
	
	public int sdkPlayPause(long playHandle)
	{
		
		int ret = BusinessJNIAPI.GetInstance().buss_sdk_play_pause(playHandle);
		
		return ret;
	}
	
	/**
	 * play open sound
	 * 
	 * @param playHandle
	 * @return 1:成功 -1:失败
	 */
	public long sdkPlayOpenAudio(long playHandle)
	{
		
		long ret = BusinessJNIAPI.GetInstance().buss_sdk_play_open_audio(playHandle);
		
		return ret;
	}
	
	public int sdkPlayCloseAudio(long playHandle)
	{
		
		int ret = BusinessJNIAPI.GetInstance().buss_sdk_play_close_audio(playHandle);
		
		return ret;
	}
	
	public int sdkPlaySetVolumn(int playId, int volumn)
	{
		
		int ret = BusinessJNIAPI.GetInstance().buss_sdk_play_set_volumn(playId, volumn);
		
		return ret;
	}
	
	public int sdkPlayGetVolumn(int playId, int[] volumn)
	{
		
		int ret = BusinessJNIAPI.GetInstance().buss_sdk_play_get_volumn(playId, volumn);
		
		return ret;
	}
	
	public int sdkPlayGetPlayTime(long playHandle)
	{
		
		int ret = BusinessJNIAPI.GetInstance().buss_sdk_play_get_play_time(playHandle);
		
		return ret;
	}
	
	public int sdkPlayGetTotalTime(int playId)
	{
		
		int ret = BusinessJNIAPI.GetInstance().buss_sdk_play_get_total_time(playId);
		
		return ret;
	}
	
	public int sdkPlaySetPos(long playHandle, int pos)
	{
		
		int ret = BusinessJNIAPI.GetInstance().buss_sdk_play_set_pos(playHandle, pos);
		
		return ret;
	}
	
	public int sdkPlayGetPos(long playHandle)
	{
		
		int ret = BusinessJNIAPI.GetInstance().buss_sdk_play_get_pos(playHandle);
		
		return ret;
	}
	
	
	
	public int sdkSetconfig(int logonfd, int iChannelNumber,
			int Command, Object pParameter) {
		
		int ret = BusinessJNIAPI.GetInstance().buss_sdk_set_config(logonfd, iChannelNumber, Command, 
				pParameter);
		
		return ret;
	}
	
	public int sdkGetConfig(int logonfd, int iChannelNumber,
			int Command, Object pParameter) {
		
		int ret = BusinessJNIAPI.GetInstance().buss_sdk_get_config(logonfd, iChannelNumber, Command, 
				pParameter);
		
		return ret;
	}
	
	public long sdkSetconfigEx(int logonfd, int iChannelNumber, int Command, Object pParameter, Object mobject) {
		
		long ret = BusinessJNIAPI.GetInstance().buss_sdk_set_config_ex(logonfd, iChannelNumber, Command, 
				pParameter, mobject);
		
		return ret;
	}
	
	public long sdkGetConfigEx(int logonfd, int iChannelNumber, int Command, Object pParameter, Object mobject) {
		
		long ret = BusinessJNIAPI.GetInstance().buss_sdk_get_config_ex(logonfd, iChannelNumber, Command, 
				pParameter, mobject);
		
		return ret;
	}
	
	public int sdkMakeQrcodePicture(String text, String qrcodePicPath)
	{
		
		int ret = BusinessJNIAPI.GetInstance().buss_make_qrcode_picture(text, qrcodePicPath);
		
		return ret;
	}
	
	public long sdkUpdateHostClickRate(String deviceid, Object mobject)
	{
		
		long ret = BusinessJNIAPI.GetInstance().buss_update_host_click_rate(deviceid, mobject);
		
		return ret;
	}
	
	public int sdkTalkControl(int talkId, int command, int value)
	{
		
		int ret = BusinessJNIAPI.GetInstance().buss_sdk_talk_control(talkId, command, value);
		
		return ret;
	}
	
	public int setVideoDecrypt(int playId, String decryptNumber, String path)
	{
		
		int ret = BusinessJNIAPI.GetInstance().buss_set_video_decrypt(playId, decryptNumber, path);
		
		return ret;
	}
	
	public String getVideoDecrypt(int playId, String decryptNumber)
	{
		
		String ret = BusinessJNIAPI.GetInstance().buss_get_video_decrypt(playId, decryptNumber);
		
		return ret;
	}
	
	public int sdkVideoDecrypt(int playId, String decryptNumber)
	{
		
		int ret = BusinessJNIAPI.GetInstance().buss_sdk_video_decrypt(playId, decryptNumber);
		
		return ret;
	}
	
	public long sdkLocalPlayVideoDecrypt(long playHendle, String decryptNumber)
	{
		
		long ret = BusinessJNIAPI.GetInstance().buss_sdk_play_set_video_decrypt(playHendle, decryptNumber);
		
		return ret;
	}
	
	public long sdkGetAudioRecordingList(int logonId, Object audioRecordingList)
	{
		long ret = BusinessJNIAPI.GetInstance().buss_sdk_get_audio_recording_list(logonId, audioRecordingList);
		
		return ret;
	}
	
	public long sdkManageAudioRecording(int logonId, int channel, Object audioRecord, int action, Object audioRecordingList)
	{
		
		long ret = BusinessJNIAPI.GetInstance().buss_sdk_manage_audio_recording(logonId, channel, audioRecord, action, audioRecordingList);
		
		return ret;
	}
	
	public long sdkDeleteAudioRecording(int logonId, String fileName, Object audioRecordingList)
	{
		
		long ret = BusinessJNIAPI.GetInstance().buss_sdk_delete_audio_recording(logonId, fileName, audioRecordingList);
		
		return ret;
	}
	
	public long sdkPlayAudioRecording(int logonId, String fileName, Object audioRecordingList)
	{
		long ret = BusinessJNIAPI.GetInstance().buss_sdk_play_audio_recording(logonId, fileName, audioRecordingList);
		
		return ret;
	}
	
	public int sdkStartRecordAMR(int playId, String filePath)
	{
		
		int ret = BusinessJNIAPI.GetInstance().buss_sdk_start_record_amr(playId, filePath);
		
		return ret;
	}
	
	public int sdkStopRecordAMR(int playId)
	{
		
		int ret = BusinessJNIAPI.GetInstance().buss_sdk_stop_record_amr(playId);
		
		return ret;
	}
	
	public long sdkStartAudioAMRPlay(int playId, String filePath)
	{
		
		long ret = BusinessJNIAPI.GetInstance().buss_sdk_start_audio_arm_play(playId, filePath);
		
		return ret;
	}
	
	public int sdkStopAudioAMRPlay(long playHendle)
	{
		
		int ret = BusinessJNIAPI.GetInstance().buss_sdk_stop_audio_arm_play(playHendle);
		
		return ret;
	}
	
	public String getServerUrl()
	{
		
		String ret = BusinessJNIAPI.GetInstance().buss_get_server_url();
		
		return ret;
	}
	
	/**
	 * Serialises the ten SystemConfig values into a JSON object whose keys match those
	 * getSystemConfig reads back. A null config, or a JSONException while the object is built,
	 * leaves json_config empty. That empty string is still sent, so the native call always
	 * happens.
	 */
	public int setSystemConfig(SystemConfig systemConfig)
	{
		
		String json_config = "";
		
		if (systemConfig == null | "".equals(systemConfig)) {
			
			Log.d(TAG, "_config =null");
		}
		else {
			int net_notify = systemConfig.getMobile_net_notify();
			int net_flow = systemConfig.getMobile_net_flow();
			int alarm_push = systemConfig.getAlarm_push();
			int auto_check_update = systemConfig.getAuto_check_update();
			int show_model = systemConfig.getShow_model();
			int link_mix_channel = systemConfig.getLinkMixChannel();
			int screenshots_number = systemConfig.getScreenshots_number();
			int disk_reserved_space = systemConfig.getDisk_reserved_space();
			int split_snap = systemConfig.getSplit_snap();
			int download_picture = systemConfig.getDownload_picture();

			try {
				JSONObject json = new JSONObject();
				json.put("net_notify", net_notify);
				json.put("net_flow", net_flow);
				json.put("alarm_push", alarm_push);
				json.put("auto_check_update", auto_check_update);
				json.put("show_model", show_model);
				json.put("link_mix_channel", link_mix_channel);
				json.put("screenshots_number", screenshots_number);
				json.put("disk_reserved_space", disk_reserved_space);
				json.put("split_snap", split_snap);
				json.put("download_picture", download_picture);

				json_config = json.toString();

			} catch (JSONException e) {
				Log.d(TAG, "json_config ERROR");

				e.printStackTrace();
			}
		}
		
		int ret =  BusinessJNIAPI.GetInstance().buss_sdk_set_system_config(json_config);
		
		return ret;
	}
	
	/**
	 * Parses the native config JSON. Nine keys are required, and download_picture defaults to 0
	 * when absent. The setters run only after every key has been read, so a JSONException leaves a
	 * new SystemConfig with none of the values set, and that object is still returned. Only a null
	 * JSON string gives null.
	 */
	public SystemConfig getSystemConfig()
	{
		
		String json = BusinessJNIAPI.GetInstance().buss_sdk_get_system_config();
		if (json == null) {
			Log.e(TAG, "json_config == null");
			
			return null;
		}
		
		SystemConfig systemConfig = new SystemConfig();
		try {
			JSONObject jsonObject = new JSONObject(json);
			int net_notify = jsonObject.getInt("net_notify");
			int net_flow = jsonObject.getInt("net_flow");
			int alarm_push = jsonObject.getInt("alarm_push");
			int auto_check_update = jsonObject.getInt("auto_check_update");
			int show_model = jsonObject.getInt("show_model");
			int link_mix_channel = jsonObject.getInt("link_mix_channel");
			int screenshots_number = jsonObject.getInt("screenshots_number");
			int disk_reserved_space = jsonObject.getInt("disk_reserved_space");
			int split_snap = jsonObject.getInt("split_snap");
			int download_picture = jsonObject.has("download_picture")?jsonObject.getInt("download_picture"):0;

			systemConfig.setMobile_net_notify(net_notify);
			systemConfig.setMobile_net_flow(net_flow);
			systemConfig.setAlarm_push(alarm_push);
			systemConfig.setAuto_check_update(auto_check_update);
			systemConfig.setShow_model(show_model);
			systemConfig.setLinkMixChannel(link_mix_channel);
			systemConfig.setDisk_reserved_space(disk_reserved_space);
			systemConfig.setScreenshots_number(screenshots_number);
			systemConfig.setSplit_snap(split_snap);
			systemConfig.setDownload_picture(download_picture);
			
		} catch (JSONException e) {
			Log.d(TAG, "json_config ERROR");
			
			e.printStackTrace();
		}
		
		return systemConfig;
	}
	
	public long sdkGetUnreadAlarmNum(Object mobject)
	{
		long ret = BusinessJNIAPI.GetInstance().buss_get_unread_alarm_num(mobject);
		
		return ret;
	}
	
	public long sdkReadAlarmInfo(String alarmid, Object mobject)
	{
		
		long ret = BusinessJNIAPI.GetInstance().buss_read_alarm_info(alarmid, mobject);
		
		return ret;
	}
	
	public int sdkPlayPlay(long playHandle)
	{
		
		int ret = BusinessJNIAPI.GetInstance().buss_sdk_play_play(playHandle);
		
		return ret;
	}
	
	public int sdkPlayStop(long playHandle)
	{
		
		int ret = BusinessJNIAPI.GetInstance().buss_sdk_play_stop(playHandle);
		
		return ret;
	}
	
	public int sdkPlayStep(long playHandle)
	{
		
		int ret = BusinessJNIAPI.GetInstance().buss_sdk_play_step(playHandle);
		
		return ret;
	}
	
	public int sdkPlayFast(long playHendle, int speendId)
	{
		
		int ret = BusinessJNIAPI.GetInstance().buss_sdk_play_fast(playHendle, speendId);
		
		return ret;
	}
	
	public int sdkPlayFastbackward(long playHendle)
	{
		
		int ret = BusinessJNIAPI.GetInstance().buss_sdk_play_fastbackward(playHendle);
		
		return ret;
	}
	
	public long readAllAlarmInfo(Object mobject)
	{

		long ret = BusinessJNIAPI.GetInstance().buss_read_all_alarm_info(mobject);
		
		return ret;
	}

	public long sdkGetPicture(String deviceid, String channelid,
			String pictureUrl, int offset, int count, Object resultList,
			int index, int is_desc, Object mobject) {
		
		long ret = BusinessJNIAPI.GetInstance().buss_sdk_get_picture(deviceid, channelid, 
				pictureUrl, offset, count, resultList, index, is_desc, mobject);

		return ret;
	}
	
	public long sdkGetPictureEx(int logonfd, int Channel, String deviceid, String channelid,
			String pictureUrl, int offset, int count, Object resultList,
			int index, int is_desc, Object mobject) {
		
		long ret = BusinessJNIAPI.GetInstance().buss_sdk_get_picture_ex(logonfd, Channel, deviceid, channelid, 
				pictureUrl, offset, count, resultList, index, is_desc, mobject);

		return ret;
	}

	public long getAlarmInfoByAlarmId(String alarmId, Object resultList)
	{
		
		long ret = BusinessJNIAPI.GetInstance().buss_get_alarm_info_by_alarm_id(alarmId, resultList);
		
		return ret;
	}
	
	/**
	 * RequestTimerTask calls this with 0 on every tick of the SIP re-registration timer.
	 */
	public int netChangeNotify(int nonet)
	{
		
		int ret = BusinessJNIAPI.GetInstance().buss_net_change_notify(nonet);
		
		return ret;
	}
	
	public long setReceiveAlarmEnable(int enable, Object mobject)
	{
		
		long ret = BusinessJNIAPI.GetInstance().buss_set_receive_alarm_enable(enable, mobject);
		
		return ret;
	}
	
	public long getReceiveAlarmEnable(Object mobject)
	{
		
		long ret = BusinessJNIAPI.GetInstance().buss_get_receive_alarm_enable(mobject);
		
		return ret;
	}
	
	public long deleteAllAlarm(Object mobject)
	{
		
		long ret = BusinessJNIAPI.GetInstance().buss_delete_all_alarm(mobject);
		
		return ret;
	}
	
	public long deleteAlarms(String alarm_ids, Object mobject)
	{
		
		long ret = BusinessJNIAPI.GetInstance().buss_delete_alarms_no_user(alarm_ids, mobject);
		
		return ret;
	}
	
	public int setVideoQuality(int logonId, int channel,
			int videolevel,int audiolevel)
	{
		
		int ret = BusinessJNIAPI.GetInstance().buss_sdk_set_video_quality(logonId, channel, 
				videolevel, audiolevel);

		return ret;
	}

	public int setVideoQualityEx(int logonId, int channel, int videolevel,
			int audiolevel,int resolution, int flow, int frame, int code_type)
	{
		
		int ret = BusinessJNIAPI.GetInstance().buss_sdk_set_video_quality_ex(logonId, channel, 
				videolevel, audiolevel ,resolution ,flow ,frame ,code_type);

		return ret;
	}

	public String getFluent(String strId, int channel)
	{
		
		return BusinessJNIAPI.GetInstance().buss_get_fluent(strId, channel);
	}

	public int setFluent(String strId, int channel, int netconfig_mode,
			int h264_out_mode, int h264_main_level)
	{
		
		int ret = BusinessJNIAPI.GetInstance().buss_set_fluent(strId, channel, 
				netconfig_mode, h264_out_mode, h264_main_level);

		return ret;
	}

	public int setFluentEx(String strId, int channel, int netconfig_mode,
			int h264_out_mode, int h264_main_level,int resolution, int flow, int frame)
	{
		
		int ret = BusinessJNIAPI.GetInstance().buss_set_fluent_ex(strId, channel, 
				netconfig_mode, h264_out_mode, h264_main_level,resolution,flow,frame);

		return ret;
	}

	public long haveNewVersion(int product_id, String current_version,
			int device_type, String device_soft_version, int manufacturer,
			String print_num, int wg_version, String country_code,
			Object mobject)
	{
		long ret = BusinessJNIAPI.GetInstance().buss_is_have_new_version(product_id, current_version, 
				device_type, device_soft_version, manufacturer, 
				print_num, wg_version, country_code, mobject);
		
		return ret;
	}
	
	public long haveNewVersionEx(int product_id, String current_version,
			int device_type, String device_soft_version, int manufacturer,
			String print_num, int wg_version, String country_code,
			Object mobject)
	{
		long ret = BusinessJNIAPI.GetInstance().buss_is_have_new_version_ex(product_id, current_version, 
				device_type, device_soft_version, manufacturer, 
				print_num, wg_version, country_code, mobject);
		
		return ret;
	}
	
	public long modifyDDNSHost(Host host, Object mobject)
	{
		
		long ret = BusinessJNIAPI.GetInstance().buss_modify_ddns_host(host, mobject);
		
		return ret;
	}
	
	public long addDDNSHost(Host host, Object mobject)
	{
		long ret = BusinessJNIAPI.GetInstance().buss_add_ddns_host(host, mobject);
		
		return ret;
	}
	
	public int sdkLogonHostByType(int logonfd, String deviceId, int trueOrFalse, int tlsPort, LogonHostInfo info)
	{
		
		int ret = BusinessJNIAPI.GetInstance().buss_sdk_logon_host_by_type(logonfd, deviceId, 
				trueOrFalse, tlsPort, info);
		
		return ret;
	}
	
	public long buss_synchronize_host(Object mobject)
	{
		
		long ret = BusinessJNIAPI.GetInstance().buss_synchronize_host(mobject);
		
		return ret;
	}
	
	public int setWiFiInfo(String WiFiSSid, String WiFiPW, boolean isHotspot)
	{
		
		int ret = BusinessJNIAPI.GetInstance().buss_set_wifi_info(WiFiSSid, WiFiPW, isHotspot);
		
		return ret;
	}
	
	public String getWiFiInfo(String deviceId)
	{
		
		String ret = BusinessJNIAPI.GetInstance().buss_get_wifi_info(deviceId);
		
		return ret;
	}
	
	public String getIpByHostId(String deviceId)
	{
		
		String ret = BusinessJNIAPI.GetInstance().buss_get_ip_by_hostid(deviceId);
		
		return ret;
	}
	
	public int startSearchSmartIPC(String subnet, String localIp, String serviceType, 
			String serviceId, Object resultObj)
	{
		int ret = BusinessJNIAPI.GetInstance().buss_sdk_start_search_smart_ipc(subnet, localIp, serviceType, 
				serviceId, resultObj);
		
		return ret;
	}
	
	public int stopSearchSmartIPC(int searchId)
	{
		
		int ret = BusinessJNIAPI.GetInstance().buss_sdk_stop_search_smart_ipc(searchId);
		
		return ret;
	}
	
	public int searchFinishedResponse(Object resultObj)
	{
		int ret = BusinessJNIAPI.GetInstance().buss_sdk_search_finished_response(resultObj);
		
		return ret;
	}
	
	public long searchExternalDevice(int logonfd, int channel, Object resultObj)
	{
		long ret = BusinessJNIAPI.GetInstance().buss_sdk_search_external_device(logonfd, channel, resultObj);
		
		return ret;
	}
	
	public long manageExternalDevice(int logonfd, int channel, String hostId, ExternalDeviceInfo info,
																					Object resultObj)
	{
		long ret = BusinessJNIAPI.GetInstance().buss_sdk_manage_external_device(logonfd, channel, hostId,
																				info, resultObj);
		
		return ret;
	}
	
	public long getExternalDeviceList(int logonfd, Object resultObj)
	{
		long ret = BusinessJNIAPI.GetInstance().buss_sdk_get_external_device_list(logonfd, resultObj);
		
		return ret;
	}
	
	public String getQrCode(String sn, String pwd, String user)
	{
		String ret = BusinessJNIAPI.GetInstance().buss_sdk_get_qrcode(sn, pwd, user);
		
		return ret;
	}

	public String getQrCodeEx(String sn, String pwd, String user, String addCustomData)
	{
		return BusinessJNIAPI.GetInstance().buss_sdk_get_qrcode_ex(sn, pwd, user, addCustomData);
	}
	
	public int startSearchSmartIPCEX(int logonfd, String subnet, String localIp, String serviceType, String serviceId, Object resultObj)
	{
		int ret = BusinessJNIAPI.GetInstance().buss_sdk_start_search_smart_ipc_ex(logonfd, subnet, localIp, serviceType, serviceId, resultObj);

		return ret;
	}

	public int startSearchSmartIPCByDeviceCode(String subnet, String localIp, String serviceType, String serviceId, String deviceCode, Object resultObj)
	{
		int ret = BusinessJNIAPI.GetInstance().buss_sdk_start_search_smart_ipc_by_device_code(subnet, localIp, serviceType, serviceId, deviceCode, resultObj);

		return ret;
	}

	public int startSearchSmartIPCByDeviceCodeEx(int logonfd, String subnet, String localIp, String serviceType, String serviceId, String deviceCode, Object resultObj)
	{
		int ret = BusinessJNIAPI.GetInstance().buss_sdk_start_search_smart_ipc_by_device_code_ex(logonfd, subnet, localIp, serviceType, serviceId, deviceCode, resultObj);

		return ret;
	}
	
	public String getPeripheralName(String deviceId, int channel)
	{
		String ret = BusinessJNIAPI.GetInstance().buss_get_peripheral_name(deviceId, channel);
		
		return ret;
	}
	
	public long getMaintenance(Object obj) {
		long ret = BusinessJNIAPI.GetInstance().buss_get_maintenance(obj);

		return ret;
	}
	
	/**
	 * Stores the mode as its decimal string under the system config key "MODE"; for example, 2 is
	 * sent as "2" and getProtectionMode parses it back.
	 */
	public int setProtectionMode(int air_mode) {
		
		String json_config = ""+air_mode;
		int ret = BusinessJNIAPI.GetInstance().buss_sdk_set_sys_config("MODE", json_config);

		return ret;
	}
	
	/**
	 * A null or empty stored value gives 0. Any other value goes through Integer.parseInt, so a
	 * non-numeric string throws NumberFormatException to the caller.
	 */
	public int getProtectionMode() {
		
		String json_config = BusinessJNIAPI.GetInstance().buss_sdk_get_sys_config("MODE");
		
		if (json_config == null || json_config.equals(""))
		{
			Log.e(TAG, "json == null");
			return 0;
		}
		int air_mode = Integer.parseInt(json_config);
		
		return air_mode;
	}
	
	public long deviceIsBelongUser(String deviceid, String userid, Object resultObj) {
		
		long ret = BusinessJNIAPI.GetInstance().buss_device_is_belong_user(deviceid, userid, resultObj);
		
		return ret;
	}
	
	public int modifyHostIsOnline(String deviceId, int isOnline)
	{
		int ret = BusinessJNIAPI.GetInstance().buss_modify_host_is_online(deviceId, isOnline);
		
		return ret;
	}
	
	public long getShareHostChannelUserInfo(String hostid, Object resultObj)
	{
		long ret = BusinessJNIAPI.GetInstance().buss_get_share_host_channel_user_info(hostid, resultObj);
		
		return ret;
	}
	
	public long getShareChannelUserInfo(String channelid, Object resultObj)
	{
		long ret = BusinessJNIAPI.GetInstance().buss_get_share_channel_user_info(channelid, resultObj);
		
		return ret;
	}
	
	public long shareHostChannelToUser(String hostid, String channelid,
			String userid, Object resultObj)
	{
		long ret = BusinessJNIAPI.GetInstance().buss_share_host_channel_to_user(hostid, channelid, userid, resultObj);
		
		return ret;
	}
	
	public long disShareHostChannelToUser(String channelUserid, Object resultObj)
	{
		long ret = BusinessJNIAPI.GetInstance().buss_dis_share_host_channel_to_user(channelUserid, resultObj);
		
		return ret;
	}
	
	/**
	 * When the host has no QR code, its product id is copied into the QR code field before saving.
	 * This changes the caller's Host object. host must not be null, because getStrQrcode is called
	 * on it directly.
	 */
	public int addLocalP2PHost(Host host)
	{
		if(host.getStrQrcode() == null || host.getStrQrcode().equals("")){
			host.setStrQrcode(host.getStrProductId());
		}
		int ret = BusinessJNIAPI.GetInstance().buss_add_local_p2p_host(host);
		
		return ret;
	}
	
	public long modifyLocalP2PHost(Host host, Object resultObj)
	{
		long ret = BusinessJNIAPI.GetInstance().buss_modify_local_p2p_host(host, resultObj);
		
		return ret;
	}
	
	public int modifyLocalP2PHostEx(Host host)
	{
		int ret = BusinessJNIAPI.GetInstance().buss_modify_local_p2p_host_ex(host);
		
		return ret;
	}
	
	public int synchronizeLocalHostsToPlatform(String userid, int islazzy, int is_need_login_direct)
	{
		int ret = BusinessJNIAPI.GetInstance().buss_synchronize_local_hosts_to_platform(userid, islazzy, is_need_login_direct);
		
		return ret;
	}
	
	public long getHostChannelCount(String hostid, Object resultObj)
	{
		long ret = BusinessJNIAPI.GetInstance().buss_get_host_channel_count(hostid, resultObj);
		
		return ret;
	}
	
	public long modifyDeviceVersion(String hostid, int productid,
			String productName, int deviceTypeId, String deviceTypeName,
			int mainVersion, String softwareVersion, int is_update,
			String remark, Object resultObj)
	{
		long ret = BusinessJNIAPI.GetInstance().buss_modify_device_version(hostid, productid, productName, 
				deviceTypeId, deviceTypeName, mainVersion, softwareVersion, is_update,
				remark, resultObj);
		
		return ret;
	}
	
	public long modifyDeviceVersionEx(String hostid, int productid,
			String productName, int deviceTypeId, String deviceTypeName,
			int mainVersion, String softwareVersion, int is_update,
			String remark, Object resultObj)
	{
		long ret = BusinessJNIAPI.GetInstance().buss_modify_device_version_ex(hostid, productid, productName, 
				deviceTypeId, deviceTypeName, mainVersion, softwareVersion, is_update,
				remark, resultObj);
		
		return ret;
	}
	
	public long getDeviceVersionInfo(String hostid, Object resultObj)
	{
		long ret = BusinessJNIAPI.GetInstance().buss_get_device_version_info(hostid, resultObj);
		
		return ret;
	}
	
	public long getDeviceVersionInfoEx(String hostid, Object resultObj)
	{
		long ret = BusinessJNIAPI.GetInstance().buss_get_device_version_info_ex(hostid, resultObj);
		
		return ret;
	}
	
	public int addFavoriteGroup(String groupId, String groupName)
	{
		int ret = BusinessJNIAPI.GetInstance().buss_add_favorite_group(groupId, groupName);
		
		return ret;
	}
	
	public int addFavoriteGroupEx(String groupId, int screenCount, String groupName)
	{
		int ret = BusinessJNIAPI.GetInstance().buss_add_favorite_group_ex(groupId,screenCount, groupName);
		
		return ret;
	}
	
	public int modifyFavoriteGroup(String groupId, String groupName)
	{
		int ret = BusinessJNIAPI.GetInstance().buss_modify_favorite_group(groupId, groupName);
		
		return ret;
	}
	
	public int deleteFavoriteGroup(String groupId)
	{
		int ret = BusinessJNIAPI.GetInstance().buss_delete_favorite_group(groupId);
		
		return ret;
	}
	
	public int addFavoriteGroupChannel(String groupId, String channelId)
	{
		int ret = BusinessJNIAPI.GetInstance().buss_add_favorite_group_channel(groupId, channelId);
		
		return ret;
	}

	public int addFavoriteGroupChannelEx(String groupId, String channelId,String channelIndex)
	{
		return BusinessJNIAPI.GetInstance().buss_add_favorite_group_channel_ex(groupId, channelId,channelIndex);
	}
	
	public int deleteFavoriteGroupChannel(String groupId, String channelId)
	{
		int ret = BusinessJNIAPI.GetInstance().buss_delete_favorite_group_channel(groupId, channelId);
		
		return ret;
	}
	
	/**
	 * Parses every favourite group with its channels. The channel count comes from the size of the
	 * parsed list, not from a JSON field. A missing key or a non-object element returns null for
	 * the whole list, because getJSONObject and getString throw instead of skipping.
	 */
	public List<FavouriteGroup> getAllFavoriteGroup()
	{
		try {
			List<FavouriteGroup> groupList = new ArrayList<>();
			
			String json = BusinessJNIAPI.GetInstance().buss_get_all_favorite_group();
			
			JSONArray jsonArray = new JSONArray(json);
			
			for (int i = 0; i < jsonArray.length(); i++) {
				
				JSONObject obj = jsonArray.getJSONObject(i);
				
				FavouriteGroup group = new FavouriteGroup();
				
				String groupId = obj.getString("groupId");
				group.setGroupId(groupId);
				String groupName = obj.getString("groupName");
				group.setGroupName(groupName);
				
				JSONArray jsonArray1 = obj.getJSONArray("channels");
				List<Channel> channels = new ArrayList<>();
				
				for (int j = 0; j < jsonArray1.length(); j++) {
					
					JSONObject object = jsonArray1.getJSONObject(j);
					
					Channel channel = new Channel();
					String channelId = object.getString("channelId");
					channel.setStrId(channelId);
					String channelCaption = object.getString("channelCaption");
					channel.setStrCaption(channelCaption);
					channels.add(channel);
				}
				
				group.setChannels(channels);
				// A group whose channels array is empty gets a channel count of 0.
				group.setChannelCount(channels.size());
				
				groupList.add(group);
			}
			
			return groupList;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Adds groupScreenCount for each group and channelIndex for each channel, and both keys are
	 * required. Here the channel index is read from JSON, not taken from the array position as in
	 * getAllHosts.
	 */
	public List<FavouriteGroup> getAllFavoriteGroupEx()
	{
		try {
			List<FavouriteGroup> groupList = new ArrayList<>();
			
			String json = BusinessJNIAPI.GetInstance().buss_get_all_favorite_group_ex();
			
			JSONArray jsonArray = new JSONArray(json);
			
			for (int i = 0; i < jsonArray.length(); i++) {
				
				JSONObject obj = jsonArray.getJSONObject(i);
				
				FavouriteGroup group = new FavouriteGroup();
				
				String groupId = obj.getString("groupId");
				group.setGroupId(groupId);
				String groupName = obj.getString("groupName");
				group.setGroupName(groupName);
				int groupScreenCount=obj.getInt("groupScreenCount");
				group.setScreencount(groupScreenCount);
				JSONArray jsonArray1 = obj.getJSONArray("channels");
				List<Channel> channels = new ArrayList<>();
				
				for (int j = 0; j < jsonArray1.length(); j++) {
					
					JSONObject object = jsonArray1.getJSONObject(j);
					
					Channel channel = new Channel();
					String channelId = object.getString("channelId");
					channel.setStrId(channelId);
					String channelCaption = object.getString("channelCaption");
					channel.setStrCaption(channelCaption);
					int channelIndex = object.getInt("channelIndex");
					channel.setIndex(channelIndex);
					channels.add(channel);
				}
				
				group.setChannels(channels);
				group.setChannelCount(channels.size());
				
				groupList.add(group);
			}
			return groupList;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Uses the same native call as getFavoriteGroupByGroupId but expects a JSON array. If native
	 * code returns a single object, the JSONArray constructor throws and this method returns null,
	 * while the other method parses it; an array does the reverse.
	 */
	public  List<FavouriteGroup>  getFavoriteListGroupByGroupId(String groupId) {
		
		try {
			
			List<FavouriteGroup> groupByIdList = new ArrayList<>();
			String json = BusinessJNIAPI.GetInstance().buss_get_group_by_groupid(groupId);
			JSONArray jsonarray = new JSONArray(json);
			
			for (int i = 0; i < jsonarray.length(); i++) {
				JSONObject obj = jsonarray.getJSONObject(i);
				FavouriteGroup group = new FavouriteGroup();
				
				group.setGroupId(obj.getString("groupId"));
				group.setGroupName(obj.getString("groupName"));
				
				JSONArray jsonArray = obj.getJSONArray("channels");
				List<Channel> channelList = new ArrayList<>();
				
				for (int j = 0; j < jsonArray.length(); j++) {
					
					JSONObject object = jsonArray.getJSONObject(j);
					Channel channel = new Channel();
					channel.setStrId(object.getString("channelId"));
					channel.setStrCaption(object.getString("channelCaption"));
					channelList.add(channel);
				}
				group.setChannels(channelList);
				group.setChannelCount(channelList.size());
				groupByIdList.add(group);
			}
			return groupByIdList;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Expects a single JSON object with groupId, groupName and channels. A missing key or an array
	 * from native code makes it return null.
	 */
	public  FavouriteGroup  getFavoriteGroupByGroupId(String groupId) {
		
		try {
			
			String json = BusinessJNIAPI.GetInstance().buss_get_group_by_groupid(groupId);
			JSONObject jsonObject = new JSONObject(json);
			
			FavouriteGroup group = new FavouriteGroup();
			
			group.setGroupId(jsonObject.getString("groupId"));
			group.setGroupName(jsonObject.getString("groupName"));
			
			JSONArray jsonArray = jsonObject.getJSONArray("channels");
			List<Channel> channelList = new ArrayList<>();
			
			for (int j = 0; j < jsonArray.length(); j++) {
				
				JSONObject object = jsonArray.getJSONObject(j);
				Channel channel = new Channel();
				channel.setStrId(object.getString("channelId"));
				channel.setStrCaption(object.getString("channelCaption"));
				channelList.add(channel);
			}
			group.setChannels(channelList);
			group.setChannelCount(channelList.size());
			return group;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Uses the _ex native lookup but reads only id, name and channels, the same fields as
	 * getFavoriteGroupByGroupId; screen count and channel index are not read.
	 */
	public  FavouriteGroup  getFavoriteGroupByGroupIdEx(String groupId) {
		
		try {
			
			String json = BusinessJNIAPI.GetInstance().buss_get_group_by_groupid_ex(groupId);
			JSONObject jsonObject = new JSONObject(json);
			
			FavouriteGroup group = new FavouriteGroup();
			
			group.setGroupId(jsonObject.getString("groupId"));
			group.setGroupName(jsonObject.getString("groupName"));
			
			JSONArray jsonArray = jsonObject.getJSONArray("channels");
			List<Channel> channelList = new ArrayList<>();
			
			for (int j = 0; j < jsonArray.length(); j++) {
				
				JSONObject object = jsonArray.getJSONObject(j);
				Channel channel = new Channel();
				channel.setStrId(object.getString("channelId"));
				channel.setStrCaption(object.getString("channelCaption"));
				channelList.add(channel);
			}
			group.setChannels(channelList);
			group.setChannelCount(channelList.size());
			return group;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Returns null for a null JSON string or for any of the five keys missing, so a non-null
	 * result has every field set.
	 */
	public CloudAccount getHostCloudInfo(String hostId)
	{
		String json = BusinessJNIAPI.GetInstance().buss_get_host_cloud_info(hostId);
		if (json == null) {
			Log.e(TAG, "json == null");
			return null;
		}
		
		try {
			JSONObject jsonObject = new JSONObject(json);
			
			CloudAccount cloudAccount = new CloudAccount();
			
			cloudAccount.setHostId(jsonObject.getString("hostId"));
			cloudAccount.setCloudId(jsonObject.getString("cloudId"));
			cloudAccount.setCloudType(jsonObject.getInt("cloudType"));
			cloudAccount.setUsername(jsonObject.getString("username"));
			cloudAccount.setPassword(jsonObject.getString("password"));
			
			return cloudAccount;
		} catch (JSONException e) {
			e.printStackTrace();
			
			return null;
		}
	}
	
	public long setHostCloudInfo(String hostId, String cloudId, Object resultObj)
	{
		
		long ret = BusinessJNIAPI.GetInstance().buss_set_host_cloud_info(hostId, cloudId, resultObj);
		
		return ret;
	}
	
	public int addCloudAccount(CloudAccount cloudAccount)
	{
		int ret = BusinessJNIAPI.GetInstance().buss_add_cloud_account(cloudAccount);
		
		return ret;
	}
	
	public int modifyCloudAccount(CloudAccount cloudAccount)
	{
		
		int ret = BusinessJNIAPI.GetInstance().buss_modify_cloud_account(cloudAccount);
		
		return ret;
	}
	
	public int deleteCloudAccount(String cloudId)
	{
		
		int ret = BusinessJNIAPI.GetInstance().buss_delete_cloud_account(cloudId);
		
		return ret;
	}
	
	/**
	 * Does not read hostId for each account. A JSONException returns the accounts parsed before
	 * the failure rather than null; only a null JSON string gives null.
	 */
	public List<CloudAccount> getAllCloudAccount()
	{
		String json = BusinessJNIAPI.GetInstance().buss_get_all_cloud_account();
		if (json == null) {
			Log.e(TAG, "json == null");
			return null;
		}
		
		List<CloudAccount> cloudAccounts = new ArrayList<>();
		
		try {
			JSONArray jsonArray = new JSONArray(json);
			
			for (int i = 0; i < jsonArray.length(); i++) {
				
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				
				CloudAccount cloudAccount = new CloudAccount();
				cloudAccount.setCloudId(jsonObject.getString("cloudId"));
				cloudAccount.setCloudType(jsonObject.getInt("cloudType"));
				cloudAccount.setUsername(jsonObject.getString("username"));
				cloudAccount.setPassword(jsonObject.getString("password"));
				
				cloudAccounts.add(cloudAccount);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return cloudAccounts;
	}
	
	public int addCloudRecordStrategy(CloudRecordStrategy crs)
	{
		int ret = BusinessJNIAPI.GetInstance().buss_add_cloud_record_strategy(crs);
		
		return ret;
	}
	
	public int modifyCloudRecordStrategy(CloudRecordStrategy crs)
	{
		int ret = BusinessJNIAPI.GetInstance().buss_modify_cloud_record_strategy(crs);
		
		return ret;
	}
	
	public int deleteCloudRecordStrategy(String cloudRecordStrategyId)
	{
		
		int ret = BusinessJNIAPI.GetInstance().buss_delete_cloud_record_strategy(cloudRecordStrategyId);
		
		return ret;
	}
	
	/**
	 * Builds one strategy per array element, with its weekly templates. A JSONException ends
	 * parsing and returns the strategies completed so far. The strategy being parsed when the
	 * exception occurs is dropped, because it is added only after all its templates.
	 */
	public List<CloudRecordStrategy> getAllCloudRecordStrategy()
	{
		
		String json = BusinessJNIAPI.GetInstance().buss_get_all_cloud_record_strategy();
		if (json == null) {
			Log.e(TAG, "json == null");
			
			return null;
		}
		
		List<CloudRecordStrategy> cloudRecordStrategies = new ArrayList<>();
		
		try {
			JSONArray jsonArray = new JSONArray(json);
			
			for (int i = 0; i < jsonArray.length(); i++) {
				
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				CloudRecordStrategy strategy = new CloudRecordStrategy();
				
				strategy.setId(jsonObject.getString("id"));
				strategy.setCaption(jsonObject.getString("caption"));
				strategy.setTimerRecordEnable(jsonObject.getInt("timerRecordEnable"));
				strategy.setAlarmRecordEnable(jsonObject.getInt("alarmRecordEnable"));
				strategy.setStrategyTime(jsonObject.getInt("strategyTime"));
				
				// templates is required; a strategy without it throws, and that stops the parse of
				// all remaining strategies.
				JSONArray templateArray = jsonObject.getJSONArray("templates");
				
				for (int j = 0; j < templateArray.length(); j++) {
					
					JSONObject jObj = templateArray.getJSONObject(j);
					
					CloudRecordTemplate template = new CloudRecordTemplate();
					
					int week = jObj.getInt("week");
					template.setWeek(week);
					template.setId(jObj.getString("id"));
					template.setOneStartTime(jObj.getString("oneStartTime"));
					template.setOneEndTime(jObj.getString("oneEndTime"));
					template.setTwoStartTime(jObj.getString("twoStartTime"));
					template.setTwoEndTime(jObj.getString("twoEndTime"));
					template.setThreeStartTime(jObj.getString("threeStartTime"));
					template.setThreeEndTime(jObj.getString("threeEndTime"));
					template.setFourStartTime(jObj.getString("fourStartTime"));
					template.setFourEndTime(jObj.getString("fourEndTime"));

					// week is zero-based: 0 fills week1template and 6 fills week7template, so week
					// 3 goes to setWeek4template. Values outside 0 to 6 are parsed but stored
					// nowhere, and a later template with the same week replaces the earlier one.
					switch (week) {
					case 0:
						strategy.setWeek1template(template);
						
						break;
					case 1:
						strategy.setWeek2template(template);
						
						break;
					case 2:
						strategy.setWeek3template(template);
						
						break;
					case 3:
						strategy.setWeek4template(template);
						
						break;
					case 4:
						strategy.setWeek5template(template);
						
						break;
					case 5:
						strategy.setWeek6template(template);
						
						break;
					case 6:
						strategy.setWeek7template(template);
						
						break;

					default:
						break;
					}
				}
				
				cloudRecordStrategies.add(strategy);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return cloudRecordStrategies;
	}
	
	public int sdkGetChannelConfig(int logonfd, int channelNum,
			int[] version, int[] streamlevel, ChannelCaption[] caption)
	{
		
		int ret = BusinessJNIAPI.GetInstance().buss_sdk_get_channel_config(logonfd, channelNum, 
				version, streamlevel,
				caption);
		
		return ret;
	}
	
	
	/**
	 * Sends the date range and channel id array to the native search and parses the results the
	 * same way as getOrdinarySearchRecordFiles, including the array-position index. There is no
	 * file-existence filter.
	 */
	public ArrayList<RecodeFile> getSeniorSearch(String startdate,
			String enddate, String[] channelids) {
		
		String json = BusinessJNIAPI.GetInstance()
				.buss_get_senior_search_record_files(startdate, enddate, channelids);
		if (json == null) {
			Log.e(TAG, "strJson == null");
			return null;
		}

		ArrayList<RecodeFile> recordFileList = new ArrayList<RecodeFile>();

		try {
			JSONArray jsonArray = new JSONArray(json);
			for (int k = 0; k < jsonArray.length(); k++) {
				RecodeFile recodeFile = new RecodeFile();
				JSONObject jsonObject = jsonArray.optJSONObject(k);

				recodeFile.setStrId(jsonObject.getString("id"));
				recodeFile.setStrFileName(jsonObject.getString("name"));
				recodeFile.setStrSavePath(jsonObject.getString("save_path"));
				
				String start_time = jsonObject.getString("start_time")
						.toString();
				String start_dates[] = start_time.split("\\ ");
				recodeFile.setStrStartDate(start_dates[0]);
				recodeFile.setStrStartTime(start_dates[1]);

				String end_time = jsonObject.getString("end_time").toString();

				String end_dates[] = end_time.split("\\ ");

				recodeFile.setStrEndDate(end_dates[0]);
				recodeFile.setStrEndTime(end_dates[1]);
				
				recodeFile.setiFileSize(jsonObject.getInt("size"));
				recodeFile.setiFileType(jsonObject.getInt("type"));

				recodeFile.setStrChannelId(jsonObject.getString("channelId"));

				recodeFile.setStrImage(jsonObject.getString("thumbnail"));

				recodeFile.setIndex(k);
				
				recordFileList.add(recodeFile);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e(TAG, "getAllRecodeFile error");
			return null;
		}

		return recordFileList;
	}
	
	/**
	 * Joins the hosts' product ids and the channels' numbers into comma-separated strings for
	 * native code. With product ids P1 and P2 and channels 3 and 5, deviceList is "P1,P2" and
	 * channelList is "3,5". An empty host list leaves deviceList null, while a null or empty
	 * channel list gives an empty string, so the two empty cases reach native code differently.
	 */
	public long getAlarmInfoByHostList(List<Host> hosts, int alarmtype, List<Channel> channels, int start_index, int items_count,
			String dateBegin, String dateEnd, Object resultObj)
	{
		StringBuffer hostnum = new StringBuffer();
		StringBuffer channelnum = new StringBuffer();
		String deviceList = null;
		String channelList = "";
		for (Host host : hosts) {
			hostnum.append(host.getStrProductId()+",");
		}
		if(hosts.size() > 0){
			// substring drops the comma after the last id. It runs only when at least one host was
			// appended, so length-1 is never negative.
			deviceList = hostnum.substring(0, hostnum.length()-1).trim();
		}
		if(channels != null && channels.size() > 0){
			for (Channel channel : channels) {
				channelnum.append(channel.getiNum()+",");
			}
			channelList = channelnum.substring(0, channelnum.length()-1).trim();
		}
		
		long ret = BusinessJNIAPI.GetInstance().buss_get_alarm_info_by_host_list(deviceList,
				alarmtype, channelList, start_index, items_count, dateBegin, dateEnd, resultObj);
		
		return ret;
	}
	
	public long getAlarmType(Object objectCallBack)
	{
		long ret = BusinessJNIAPI.GetInstance().buss_get_alarm_type(objectCallBack);
		
		return ret;
	}
	
	public long signAlarmsAsReaded(String alarm_ids, Object objectCallBack)
	{
		
		long ret = BusinessJNIAPI.GetInstance().buss_sign_alarms_as_readed(alarm_ids, 
				objectCallBack);
		
		return ret;
	}
	
	
	public long signAllAlarmsAsReaded(String device_ids, Object objectCallBack)
	{
		
		long ret = BusinessJNIAPI.GetInstance().buss_sign_all_alarms_as_readed(device_ids, 
				objectCallBack);
		
		return ret;
	}
	
	public long getDownLoadurl(int logonfd,int channelno,Object Callback){
		long ret = BusinessJNIAPI.GetInstance().buss_get_download_url(logonfd, channelno, Callback);
		
		return ret;
	}
	
	/**
	 * 录像文件总大小超过保留空间时删除文件
	 */
	public void checkFileSize()
	{
		
		// Runs on a new unnamed thread, so the method returns at once; deletions happen later and
		// no result is reported. The thread reads the reserved-space limit through getSystemConfig
		// and the record files through getAllRecordFiles. If either call gives null, the thread
		// ends without deleting anything.
		new Thread() {
			public void run() {
				SystemConfig systemConfig = getInstance().getSystemConfig();
				
				if (systemConfig == null) {
					L.e("systemConfig == null");
					
					return;
				}
				int disk_reserved_space = systemConfig.getDisk_reserved_space();

				// The cast holds because getAllRecordFiles builds an ArrayList. Files missing from
				// disk are already excluded, so their sizes are not counted.
				ArrayList<RecodeFile> files = (ArrayList<RecodeFile>) getInstance().getAllRecordFiles();

				if (files == null) {
					return;
				}

				// Reversing puts the last files of the native list first, so deletion starts from
				// that end of the list.
				Collections.reverse(files);

				long totalLen = 0;
				long num = 0;

				for (int i = 0; i < files.size(); i++)
				{
					RecodeFile mRecordFile = files.get(i);
					
					totalLen = totalLen + mRecordFile.getiFileSize();
				}
				
				// totalLen/1024 is compared with the limit, and num is the amount to remove so
				// that at most half the limit, times 1024, remains. For a total of 3145728 and a
				// limit of 2048: 3072 > 2048, so num = 3145728 - 2097152/2 = 2097152. Integer
				// division truncates, so a total of 2048*1024 + 1023 still equals 2048 after
				// division and nothing is deleted.
				if(totalLen/1024 > disk_reserved_space){
					
					num = totalLen - (disk_reserved_space*1024)/2;//需要删除的文件大小
					
					ArrayList<RecodeFile> newfiles = new ArrayList<RecodeFile>();

					long len = 0;//已选中删除的文件大小
					
					//要删除的文件大小
					for (int i = 0; i < files.size();) {

						// The check runs before the add, so the file that carries len past num is
						// still selected. With num 2097152 and files of 1500000 each, two files
						// are chosen, 3000000 in all.
						if(len >= num){
							
							break;
						}
						len = len + files.get(i).getiFileSize();
						newfiles.add(files.get(i));

						i++;
					}

					//删除文件
					for (int j = 0; j < newfiles.size(); j++) {
						
						// Each id string must parse as an int. Files are deleted one native call
						// at a time through deleteRecordFile, and the return codes are not
						// checked.
						getInstance().deleteRecordFile(Integer.valueOf(newfiles.get(j).getStrId()));
					}
				}
			}
			
			
		}.start();
		
	}
	
	public int addChannels(String deviceId, Channel[] mChannels)
	{
		
		int ret = BusinessJNIAPI.GetInstance().buss_add_channels(deviceId, 
				mChannels);
		
		return ret;
	}
	
	public int ptLogin(String strSrvIP, String userName, String password,
			int nSrvPort, int user_type, int is_accelerated,
			String serverIP,String mPlatformAreaId,String thirdFlag,String thirdToken,int thirdSource, String token, Object mobject)
	{
		int ret = BusinessJNIAPI.GetInstance().buss_pt_login(strSrvIP, userName, 
				password, nSrvPort, user_type, 
				is_accelerated, serverIP, mPlatformAreaId,thirdFlag,thirdToken,thirdSource, token, mobject);
		
		return ret;
	}
	
	public int ptQueryDevTree(String areaId, Object mobject)
	{
		
		int ret = BusinessJNIAPI.GetInstance().buss_pt_query_dev_tree(areaId, 
				mobject);
		
		return ret;
	}
	
	public int ptQueryObjByParentId(String areaId, String parentId,
			String objType, long offset, String filter, Object mobject)
	{
		
		int ret = BusinessJNIAPI.GetInstance().buss_pt_query_obj_by_parent_id(areaId,
				parentId, objType, offset, filter, mobject);
		
		return ret;
	}
	
	public int ptQueryAreaChannelNum(String areaId, Object mobject)
	{
		
		int ret = BusinessJNIAPI.GetInstance().buss_pt_query_area_channel_num(
				areaId, mobject);
		
		return ret;
	}
	
	public int ptGetAllMs(Object mobject)
	{
		
		int ret = BusinessJNIAPI.GetInstance().buss_pt_get_all_ms(mobject);
		
		return ret;
	}
	
	public int ptGetResourceTree(String areaId, String treeType,
			String parentNode, Object mobject)
	{
		
		int ret = BusinessJNIAPI.GetInstance().buss_pt_get_resource_tree(areaId, 
				treeType, parentNode, mobject);
		
		return ret;
	}
	
	public int ptGetCustomTree(String areaId, String treeId, String parentNode,
			Object mobject)
	{
		
		int ret = BusinessJNIAPI.GetInstance().buss_pt_get_custom_tree(areaId, treeId,
				parentNode, mobject);
		
		return ret;
	}
	
	public int ptGetItemById(String areaId, String itemId, Object mobject)
	{
		
		int ret = BusinessJNIAPI.GetInstance().buss_pt_get_item_by_id(areaId, itemId, 
				mobject);
		
		return ret;
	}
	
	public int ptQuerySearchTreeByType(String areaId, String parentId,
			String searchOption, int channelMode, int excludeOffline,
			String sortOption, String deviceType, Object mobject)
	{
		
		int ret = BusinessJNIAPI.GetInstance().buss_pt_query_search_tree_by_type(areaId, 
				parentId, searchOption, 
				channelMode, excludeOffline, 
				sortOption, deviceType, mobject);
		
		return ret;
	}
	
	public int ptGetUserInfoByUserId(String areaId, String strUserId, Object mobject)
	{
		
		int ret = BusinessJNIAPI.GetInstance().buss_pt_get_user_info_by_user_id(areaId, 
				strUserId, mobject);
		
		return ret;
	}
	
	/**
	 * Checks the database, app and dump paths (there is no record path here). It then sets the
	 * isPlatform field to true before the native init, so the field stays true even if that call
	 * fails.
	 */
	public int ptInit(String db_path, String app_path, String dump_path)
	{
		if (db_path == null || db_path.equals("")) {
			Log.e(TAG, "dbPath == null || dbPath.equals('')");
			
			return -1;
		}
		if (app_path == null || app_path.equals("")) {
			Log.e(TAG, "appPath == null || appPath.equals('')");
			
			return -1;
		}
		if (dump_path == null || dump_path.equals("")) {
			Log.e(TAG, "dumpPath == null || dumpPath.equals('')");
			
			return -1;
		}
		isPlatform = true;
		
		return BusinessJNIAPI.GetInstance().buss_pt_init(db_path, app_path, dump_path, getInstance);
	}
	
    /** 对接平台初始化 */
    public int ptInitEx() {

    	// Sets the platform flag without any path checks and passes null as the first native
    	// argument.
    	isPlatform = true;

        return BusinessJNIAPI.GetInstance().buss_pt_init_ex(null, getInstance);
    }
	
	public long ptGetObjsByAreaId(String deviceLock, String lastSyncTime,
			Object mobject)
	{
		long ret = BusinessJNIAPI.GetInstance().buss_pt_get_objs_by_area_id(deviceLock, 
				lastSyncTime, mobject);
		
		return ret;
	}
	
	public int ptGetRecTemplate(String recordType, String startId,
			String templateId, String isQueryAll, int pageSize, Object mobject)
	{
		
		int ret = BusinessJNIAPI.GetInstance().buss_pt_get_rec_template(recordType, 
				startId, templateId, isQueryAll, pageSize, mobject);
		
		return ret;
	}
	
	public int ptQueryLogBySourceObj(String strAreaId, String devId,
			String channelId, int resType, int userType, Object mobject)
	{
		
		int ret = BusinessJNIAPI.GetInstance().buss_pt_query_log_by_source_obj(strAreaId, 
				devId, channelId, resType, 
				userType, mobject);
		
		return ret;
	}
	
	public long sdkGetAlertChannelList(int logonfd, Object callback)
	{
		long ret = BusinessJNIAPI.GetInstance().buss_sdk_get_alert_channel_list(logonfd, callback);
		
		return ret;
	}
	
	public long sdkGetAlertChannelConfig(int logonfd, int alertNo, Object callback)
	{
		long ret = BusinessJNIAPI.GetInstance().buss_sdk_get_alert_channel_config(logonfd, alertNo, 
				callback);
		
		return ret;
	}
	
	public long sdkUploadAlertChannelConfig(int logonfd, Object cfg, Object callback)
	{
		long ret = BusinessJNIAPI.GetInstance().buss_sdk_upload_alert_channel_config(logonfd, cfg, 
				callback);
		
		return ret;
	}
	
	public long sdkGetAudioChannelListEx(int logonfd, Object callback)
	{
		long ret = BusinessJNIAPI.GetInstance().buss_sdk_get_audio_channel_list_ex(logonfd, 
				callback);
		
		return ret;
	}
	
	public long sdkGetAudioRecordingListEx(int logonfd, int alertNo, Object callback)
	{
		long ret = BusinessJNIAPI.GetInstance().buss_sdk_get_audio_recording_list_ex(logonfd, alertNo, 
				callback);
		
		return ret;
	}
	
	public long sdkAddAudioRecordingEx(int logonfd, int alertNo, Object cfg,
			int role, Object callback)
	{
		long ret = BusinessJNIAPI.GetInstance().buss_sdk_add_audio_recording_ex(logonfd, alertNo, 
				cfg, role, callback);
		
		return ret;
	}
	
	public long sdkBatchAddAudioRecordingEx(int logonfd, Object list, Object callback)
	{
		long ret = BusinessJNIAPI.GetInstance().buss_sdk_batch_add_audio_recording_ex(logonfd, list, 
				callback);
		
		return ret;
	}
	
	public long sdkPlayAudioRecordingEx(int logonfd, int alertNo, String name, Object callback)
	{
		long ret = BusinessJNIAPI.GetInstance().buss_sdk_play_audio_recording_ex(logonfd, alertNo, 
				name, callback);
		
		return ret;
	}
	
	public int sdkStartAudioRecordingEx(int logonfd, int alertNo, String path)
	{
		int ret = BusinessJNIAPI.GetInstance().buss_sdk_start_audio_recording_ex(logonfd, alertNo, 
				path);
		
		return ret;
	}
	
	public int sdkStopAudioRecordingEx(int logonfd, int handle)
	{
		int ret = BusinessJNIAPI.GetInstance().buss_sdk_stop_audio_recording_ex(logonfd, handle);
		
		return ret;
	}
	
	public long sdkStartAudioRecordingPlayEx(int logonfd, int alertNo, String path)
	{
		long ret = BusinessJNIAPI.GetInstance().buss_sdk_start_audio_recording_play_ex(logonfd, alertNo, 
				path);
		
		return ret;
	}
	
	public long sdkStopAudioRecordingPlayEx(long handle)
	{
		long ret = BusinessJNIAPI.GetInstance().buss_sdk_stop_audio_recording_play_ex(handle);
		
		return ret;
	}
	
	public int sdkPackageFileEx(int playHandle, int action, Object filename,
			Object packname)
	{
		int ret = BusinessJNIAPI.GetInstance().buss_sdk_package_file_ex(playHandle, action, 
				filename, packname);
		
		return ret;
	}
	
	public int sdkPlaybackStartRecord(int playid, String recordPath, int type)
	{
		return BusinessJNIAPI.GetInstance().buss_sdk_playback_start_record(playid, recordPath, type);
	}
	
	public int sdkPlaybackStopRecord(int playid)
	{
		return BusinessJNIAPI.GetInstance().buss_sdk_playback_stop_record(playid);
	}

	public long getTurnConfig(Object callback)
	{
		return BusinessJNIAPI.GetInstance().buss_get_turn_config(callback);
	}

	public long setTurnConfig(Object turnConfig)
	{
		return BusinessJNIAPI.GetInstance().buss_set_turn_config(turnConfig);
	}

	public long synchronizeHostForEasylive(String hostInfo, String hostId, String userId, int synchronize, String userName, Object callback)
	{
		return BusinessJNIAPI.GetInstance().buss_synchronize_host_for_easylive(hostInfo, hostId, userId, synchronize, userName, callback);
	}

	public int setLogConfig(int log_level, int log_mode) {
		return BusinessJNIAPI.GetInstance().buss_sdk_set_log_config(log_level, log_mode);
	}

	public long getOfflineAlarmEnable(String deviceId, Object callback) {
		return BusinessJNIAPI.GetInstance().buss_get_offline_alarm_enable(deviceId, callback);
	}

	public long setOfflineAlarmEnable(int enable, String deviceId, Object callback) {
		return BusinessJNIAPI.GetInstance().buss_set_offline_alarm_enable(enable, deviceId, callback);
	}

	public int getDirectoryServerInfo(Object callback) {
		return BusinessJNIAPI.GetInstance().buss_get_directory_server_info(callback);
	}

	/**
	 * Applies the same path checks and sipMain conversion as initEx, but initialises through
	 * buss_init_sdk.
	 */
	public int initSdk(String dbPath , String recPath , String dumpPath , String appPath , int userAccountType,int sipMain,String sipConfig) {

		if (dbPath == null || dbPath.equals("")) {
			Log.e(TAG, "db_path == null || db_path.equals('')");

			return -1;
		}
		if (recPath == null || recPath.equals("")) {
			Log.e(TAG, "rec_path == null || rec_path.equals('')");

			return -1;
		}
		if (dumpPath == null || dumpPath.equals("")) {
			Log.e(TAG, "dump_path == null || dump_path.equals('')");

			return -1;
		}

		return BusinessJNIAPI.GetInstance().buss_init_sdk(dbPath, recPath, dumpPath,
				appPath, userAccountType, (sipMain==1)?true:false, sipConfig, getInstance);
	}

	public int  loginSipServer(Object callback){
		return BusinessJNIAPI.GetInstance().buss_login_sip_server(callback);
	}
	
	public int  logoffSipServer(int areaId){
		return BusinessJNIAPI.GetInstance().buss_logoff_sip_server(areaId);
	}
	
	public int modifyPjsipByTlsEnable(boolean isMain) {
		return BusinessJNIAPI.GetInstance().buss_modify_pjsip_by_tls_enable(isMain);
	}
	
	public long addUserToServer(Object callback)
	{
		return BusinessJNIAPI.GetInstance().buss_add_user_to_server(callback);
	}
	
	public int modifySdkConfig(int areaId) {
		return BusinessJNIAPI.GetInstance().buss_modify_sdk_config(areaId);
	}
	
	/**
	 * Returns an empty list rather than null when native code returns null. optString and optInt
	 * give "" and 0 for missing keys, so a partial entry is still added. Only a malformed array or
	 * a non-object element stops parsing, and the entries read before it are kept.
	 */
	public List<SipInfo> getSipListCfg() {
		String json = BusinessJNIAPI.GetInstance().buss_get_sip_list_cfg();
		List<SipInfo> sipInfoList=new ArrayList<SipInfo>();
		if (json == null) {
			Log.e(TAG, "json == null");
			return sipInfoList;
		}
		try {
			JSONArray jsonArray = new JSONArray(json);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				SipInfo sipInfo = new SipInfo();
				
				sipInfo.setStrServerId(jsonObject.optString("sId"));
				sipInfo.setStrSipIp(jsonObject.optString("sSipIp"));
				sipInfo.setSipPort(jsonObject.optInt("iSipPort"));
				sipInfo.setStrStunIp(jsonObject.optString("sStunIp"));
				sipInfo.setStunPort(jsonObject.optInt("iStunPort"));
				sipInfoList.add(sipInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return sipInfoList;
	}
	
	public long addLocalSipServerCfg(Object callback)
	{
		return BusinessJNIAPI.GetInstance().buss_add_local_sip_server_cfg(callback);
	}
	
	public int deleteLocalSipServerCfg(String sId)
	{
		return BusinessJNIAPI.GetInstance().buss_delete_local_sip_server_cfg(sId);
	}
	
	public int updateSipServerCfg(Object callback) {
		return BusinessJNIAPI.GetInstance().buss_update_sip_server_cfg(callback);
	}
	
	public int updateDirectoryServerInfo(Object info) {
		return BusinessJNIAPI.GetInstance().buss_update_directory_server_info(info);
	}
	
	public int updateLocalP2pHostServerid(Object callback) {
		return BusinessJNIAPI.GetInstance().buss_update_local_p2p_host_serverid(callback);
	}
	
	public int updateAreaSipConfig(Object callback) {
		return BusinessJNIAPI.GetInstance().buss_update_area_sip_config(callback);
	}	
	
	public String buss_decode_base64_to_des_to_src(String addr) {
		return BusinessJNIAPI.GetInstance().buss_decode_base64_to_des_to_src(addr);
	}

	public long sdkGetfaceLibConfig(int logonfd, int channel, int recordcount, Object callback) {
		long ret = BusinessJNIAPI.GetInstance().buss_sdk_get_face_lib_config(logonfd, channel, recordcount, callback);
		return ret;
	}

	public long sdkSetfaceLibConfig(int logonfd, int channel, String handle, String controlTask, Object callback) {
		long ret = BusinessJNIAPI.GetInstance().buss_sdk_set_face_lib_config(logonfd, channel, handle, controlTask, callback);
		return ret;
	}
	
	//开始上传人脸图片
	public int sdkStartUploadFacePic(int logonfd, Object callback, Object progress) {
		int ret = BusinessJNIAPI.GetInstance().buss_sdk_start_upload_face_pic(logonfd, callback, progress);
		
		return ret;
	}
	//停止上传人脸图片
	public int sdkStopUploadFacePic(int logonfd) {
		int ret = BusinessJNIAPI.GetInstance().buss_sdk_stop_upload_face_pic(logonfd);

		return ret;
	}
    //发送人脸图片数据
	public int sdkUploadFacePicSend(int logonfd, byte[] data, int length)
	{
		// length is passed separately from data and is not compared with data.length here, so it
		// decides how much of the array native code is told to send.
		int ret = BusinessJNIAPI.GetInstance().buss_sdk_upload_face_pic_send(logonfd, data, length);
		
		return ret;
	}
	
	public long sdkGetUploadfacePicProgress(int logonfd, int servicetype, Object progress)
	{
		long ret = BusinessJNIAPI.GetInstance().buss_sdk_get_upload_face_pic_progress(logonfd, servicetype, progress);
		
		return ret;
	}
	
	/**
	 * Passes the system ConnectivityManager to native code. The cast assumes getSystemService
	 * returns that service for CONNECTIVITY_SERVICE, which the platform does.
	 */
	public int initialize(Context context)
	{
		ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		int ret = BusinessJNIAPI.GetInstance().buss_initialize_native(connectivityManager);
		
		return ret;
	}
	
	/*************************** Platform SDK End ****************************/
	
	private boolean isPlatform = false;
	
	/**
	 * Maps Android view ids to the SurfaceViewEx prepared for each view. It is a plain HashMap and
	 * this class applies no synchronisation around it.
	 */
	private Map<Integer, SurfaceViewEx> mapSurfaceViewEx = new HashMap<Integer, SurfaceViewEx>();
	
	/**
	 * Build.SERIAL is read once, when the instance is constructed; the NewApi suppression covers
	 * that read.
	 */
	@SuppressLint("NewApi") 
    private String  serialNumber = Build.SERIAL;
	
	// For SipRegister
	private Timer sipRegTimer;

	/**
	 * Message codes for the main-thread handler. MESSAGE_CALLBACK carries each notification that
	 * MainNotifyFun posts.
	 */
	private static final int MESSAGE_CALLBACK = 1;
	
	private static final int MESSAGE_REGIST_JPUSH = 2;

	public static final String TAG = "BusinessController";

	
	/**
	 * 定时通知网络变化, 直到sip注册成功后停止
	 */
	public void sipReRegTimer() {
		// Any running timer is cancelled first, so repeated calls keep only one schedule. The new
		// timer fires after 2000 ms and then every 5000 ms, calling netChangeNotify(0) each time,
		// until MainNotifyFun receives sub_cmd 0 and cancels it. The timer is private and nothing
		// else cancels it, so a registration that never succeeds keeps it running.
		if (sipRegTimer != null) {
			sipRegTimer.cancel();
			sipRegTimer = null;
		}

		sipRegTimer = new Timer();
		sipRegTimer.schedule(new RequestTimerTask(), 2000L,
				5000L);
		
	}
	
	/**
	 * Runs on the Timer's background thread, not the main thread. A non-zero result from
	 * netChangeNotify is only logged, and the schedule continues.
	 */
	class RequestTimerTask extends TimerTask {
		@Override
		public void run() {

			int state = getInstance().netChangeNotify(0);
			if (state != 0) {
				Log.e(TAG, "netChangeNotify != 0");
			}
		}
	}
	
	/**
	 * Receives notifications after they have moved to the main thread. When MyHandler delivers
	 * them, result is the payload decoded to a String and may be null, length is 0 and user_data
	 * is null.
	 */
	public interface MainNotifyListener {
		public void MainNotifyFun(int cmd, int sub_cmd, String result, int length, Object user_data);
	}
	
	/**
	 * Delivers notifications on the looper passed to it, which is the main looper here. For
	 * MESSAGE_CALLBACK, the logon controller listener is called before the general listener, and
	 * each is called only if it is set.
	 */
	@SuppressLint("HandlerLeak")
	private class MyHandler extends Handler {
		
		public MyHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			switch (msg.what) {
				case MESSAGE_CALLBACK:
				
					// arg1 and arg2 carry cmd and sub_cmd, and obj carries the decoded text,
					// matching how MainNotifyFun fills the Message.
					int notify_id = msg.arg1;
					int notify_msg = msg.arg2;
					String expansions = (String) msg.obj;
					
					if (mListenerLogonController != null) {
						mListenerLogonController.MainNotifyFun(notify_id, notify_msg, expansions, 0, null);
					}
					
					if (mListener != null) {
						mListener.MainNotifyFun(notify_id, notify_msg, expansions, 0, null);
					}
					
					break;
				case MESSAGE_REGIST_JPUSH:
					
					break;
			}
		}
	}
	
	/**
	 * Created on the main looper when the singleton is built, so listener calls always run on the
	 * main thread, whatever thread MainNotifyFun is called on.
	 */
	private Handler handler = new MyHandler(Looper.getMainLooper());
	
	/**
	 * Receives notifications that carry a byte payload. It first updates the registration state
	 * from sub_cmd alone, whatever cmd is: 0 sets isP2pRegister and stops the re-registration
	 * timer, and 1 or 2 clear the flag. It then decodes the payload and posts cmd, sub_cmd and the
	 * text to the main-thread handler, so listeners see the notification later and in posting
	 * order.
	 */
	public void MainNotifyFun(int cmd, int sub_cmd, byte[] result, int length, Object user_data)
	{
		
		// 0: 注册成功, 1/2: 注册失败
		switch (sub_cmd) {
		case 0:
			this.isP2pRegister=true;
			if (sipRegTimer != null) {
				sipRegTimer.cancel();
				sipRegTimer = null;
			}
			break;
		case 1:
		case 2:
			this.isP2pRegister=false;
			break;
		default:
			break;
		}
		
		String expansions = null;
		if (result != null) {
			// A null payload stays null instead of becoming an empty string, and listeners receive
			// that null as result.
			expansions = byteArrayToStr(result);
		}
		
		Message msg = new Message();
		msg.what = MESSAGE_CALLBACK;
		msg.arg1 = cmd;
		msg.arg2 = sub_cmd;
		msg.obj = expansions;
		handler.sendMessage(msg);
	}
	
	/**
	 * Decodes with the platform default charset, which is UTF-8 on Android. A null array gives
	 * null rather than an empty string.
	 */
	public static String byteArrayToStr(byte[] byteArray) {
		if (byteArray == null) {
			return null;
		}
		String str = new String(byteArray);
		return str;
	}
	
	/**
	 * Only one general listener is kept; setting another replaces the first, and setting null
	 * stops delivery to it.
	 */
	private MainNotifyListener mListener = null;
	public void setMainNotifyListener(MainNotifyListener listener) {
		mListener = listener;
	}
	
	/**
	 * Holds the logon controller's listener, which MyHandler calls before mListener for every
	 * notification; setting a new one replaces the previous one.
	 */
	private MainNotifyListener mListenerLogonController = null;
	public void setMainNotifyListenerFromLogonController(MainNotifyListener listener) {
		mListenerLogonController = listener;
	}
	
	//同步设备
	/***************************************************************
	* @function 获取用于同步的所有设备
	***************************************************************/
	public long getAllDeiviceForSync(String key, String cloud_id, Object mobject) {
		return BusinessJNIAPI.GetInstance().buss_get_all_device_for_sync(key,cloud_id, mobject);
	}
	
	//无线同步，获取WebServer信息
	public WebServerInfo getWebServerInfo()
	{
		// Native code is given an empty WebServerInfo to fill. A return of -1 gives null, and any
		// other return value hands back the object.
		WebServerInfo webServerInfo = new WebServerInfo();
		
		if (BusinessJNIAPI.GetInstance().buss_get_webserver_info(webServerInfo) == -1) {
			return null;
		}
		
		return webServerInfo;
	}
	
	//无线同步，获取所有设备信息，并同步绑定
	public long synchronizedAndBindDevice(Object resultObj)
	{
		return BusinessJNIAPI.GetInstance().buss_synchronized_and_bind_device(resultObj);
	}
	
	public int getLastErrorCode() {
		return BusinessJNIAPI.GetInstance().buss_get_last_error_code();
	}

	public int changeLogonHostInfo(int logonfd, int nType, int logontlsport, LogonHostInfo loginHostInfo) {
		return BusinessJNIAPI.GetInstance().buss_sdk_change_logon_host_info(logonfd, nType, logontlsport, loginHostInfo);
	}
	
	public String getMedTransportIp(int p2pHandle){
		return BusinessJNIAPI.GetInstance().buss_sdk_get_med_transport_ip(p2pHandle);
	}

	public long getShareChannelList(String deviceId, Object resultObj) {
		return BusinessJNIAPI.GetInstance().buss_get_share_channel_list(deviceId, resultObj);
	}

	//通用版单个部署配置修改
	public int registerConfig(String adress, int tsl_port,
			int network_flow, String model) {
		
		// network_flow 1 becomes true, and every other value, including 0 and 2, becomes false.
		// The address, TLS port and model are passed through unchanged.
		boolean modelFlag = false;
		if(network_flow == 1)
			modelFlag = !modelFlag;
		return BusinessJNIAPI.GetInstance().buss_register_user_by_area_config(adress,tsl_port,modelFlag,model);
	}

	//获取md5转base64后的编码
	public String md5ToBase64Code(String md5) {
		return  BusinessJNIAPI.GetInstance().buss_sdk_get_tomd5_tobase64_code(md5);

    }
}
