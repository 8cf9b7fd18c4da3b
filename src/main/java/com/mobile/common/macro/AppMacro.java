/*
 * Holds app-wide constants: storage paths, message and type codes, server endpoint paths and
 * per-build values. The path fields are computed once, when the class first loads, from
 * InitApplication.getInstance(), so that instance must already exist by then. Several values test
 * BuildConfig.app_version_type == 7 to pick an alternate package name, soft type, push credentials
 * and log file name. Some fields are non-final statics, such as WEB_SERVICE_URL, tokenId,
 * FIRST_FLAG and COUNTRY_AREA_VERSION, so any code can reassign them and they act as shared
 * mutable state.
 */
package com.mobile.common.macro;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Environment;

import com.mobile.EasyLiveInDZ.BuildConfig;
import com.mobile.init.InitApplication;

public class AppMacro {

    /**
     * Build.SERIAL is read once, at class load, and kept for the life of the process; the
     * annotation suppresses the lint API-level check for this field only.
     */
    @SuppressLint("NewApi")
    public static final String APP_DEVICE_ID = Build.SERIAL;
    public static final String DATABASE_FILENAME = "easycloud.db";

    /**
     * Built from the data directory and the package name used at runtime.
     */
    public static final String DATABASE_PATH = Environment.getDataDirectory().getAbsolutePath() + "/data/" + InitApplication.getInstance().getPackageName() + "/";

    /**
     * The CA bundle sits inside the database directory: with a data directory of /data and package
     * x.y, this resolves to /data/data/x.y/ca-bundle.crt.
     */
    public static final String CLOUD_CA_PATH = DATABASE_PATH + "ca-bundle.crt";

    /**
     * Uses the app-specific external files directory and ends with a slash, so each subfolder
     * below is a plain concatenation, e.g. APP_PATH + "Picture/".
     */
    public static final String APP_PATH = InitApplication.getInstance().getExternalFilesDir(null).getAbsolutePath() + "/";

    /**
     * Each of these folder paths ends in "/" so a file name can be appended directly; these are
     * only strings, and nothing in this class creates the directories.
     */
    public static final String RECORDFILE_PATH = APP_PATH + "RecordFile/";

    public static final String PICTURE_PATH = APP_PATH + "Picture/";

    public static final String IMAGE_PATH = APP_PATH + "Image/";

    public static final String FACE_PATH = APP_PATH + "Face/";

    public static final String QRCODE_IMAGE_PATH = APP_PATH + "QRcodeImage/";

    public static final String LOG_MESSAGE_PATH = APP_PATH + "LogMeaasge/";

    public static final String APP_CACAHE_DIRNAME = APP_PATH + "CacheDirPath/";

    public static final String ADVERTISING_PATH = APP_PATH + "Advertising/";

    public static final String CRASH_MESSAGE_PATH = APP_PATH + "CrashMeaasge/";

    public static final String SHARE_IMAGE_PATH = APP_PATH + "ShareImage/";

    public static final String CHANNEL_IMAGE_PATH = APP_PATH + "ChannelImage/";

    public static final String START_IMAGE_PATH = APP_PATH + "StartPicture/";

    public static final String CRASH_MESSAGE_BUSSINESS_PATH = APP_PATH + "BusinessJNI/";

    public static final String CRASH_MESSAGE_SWDECODE_PATH = APP_PATH + "SWDecodeJNI/";

    public static final String CRASH_MESSAGE_HWDECODE_PATH = APP_PATH + "HWDecodeJNI/";

    /**
     * The same version-type test (== 7) also drives GET_IDENTIFY_SOFT_TYPE, both push credentials
     * and COLLECT_LOG_FILE_NAME, so all of them switch together for one build.
     */
    public static final String TIANDY_APP_PAK = BuildConfig.app_version_type == 7 ? "com.tiandy.EasyMobile" : "com.mobile.EasyLiveInDZ";

    /**
     * Message codes 0–8 are distinct; because they are not final, Java does not accept them as
     * switch case labels, and comparisons must use if/else.
     */
    public static int MAINACTIVY_MESSAGE_VERSION_YES = 0;
    public static int MAINACTIVY_MESSAGE_VERSION_N0 = 1;
    public static int MAINACTIVY_MESSAGE_NETWORK_BROKEN = 2;
    public static int MAINACTIVY_MESSAGE_NETWORK_MOBILE = 3;
    public static int MAINACTIVY_MESSAGE_NETWORK_WIFI = 4;
    public static int MAINACTIVY_MESSAGE_UPDATE_USER_INFO = 5;
    public static int MAINACTIVY_MESSAGE_OPEN_MENU = 6;
    public static int MAINACTIVY_MESSAGE_UPLOAD_START_PICTURE_SUC = 7;
    public static int MAINACTIVY_MESSAGE_INSTALLAPP = 8;


    /**
     * Decoder selector: 0 picks hardware decoding and 1 picks software decoding.
     */
    public static final int HARD_DECODER = 0;

    public static final int SOFT_DECODER = 1;
    /**
     * Matches the HTTP status code for a successful response.
     */
    public static final int RESPONCESUCCESS = 200;

    public static final String TIANDY_APP_CAPTION = "Easy Cloud";

    public static final int USER_REGISTE_PHONE = 0;
    public static final int USER_REGISTE_EMAIL = 1;

    public static final int INSTALL_PACKAGES_REQUESTCODE = 3;

    public static final int FACE_ALARM_COMPARE_ALARM = 1376258;

    public static final int CLIENT_EVENT_FILE_PLAY_END = 28;
    //客户端分享频道时收藏夹的虚拟ID
    public static final String DEFAULT_SHART_HOST_OWNER_ID = "THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED";


    /**
     * Share target codes 0–2 pair with the package names and activity class names below; the first
     * two targets use the same package with different activities.
     */
    public static final int SHARE_WECHAT = 0;
    public static final int SHARE_WECHAT_FRIEND = 1;
    public static final int SHARE_WECHAT_QQ = 2;

    public static final String PACKAGE_WETCHAT = "com.tencent.mm";
    public static final String PACKAGE_QQ = "com.tencent.mobileqq";

    public static final String ACTIVITY_NAME_WECHAT = "com.tencent.mm.ui.tools.ShareImgUI";
    public static final String ACTIVITY_NAME_WECHAT_FRIEND = "com.tencent.mm.ui.tools.ShareToTimeLineUI";
    public static final String ACTIVITY_NAME_QQ = "com.tencent.mobileqq.activity.JumpActivity";

    /**
     * Device state codes 0–3, each value distinct.
     */
    public static final int DEVICE_IS_CONNECT = 0;
    public static final int DEVICE_IS_ONLINE = 1;
    public static final int DEVICE_IS_OFFLINE = 2;
    public static final int DEVICE_IS_BUSY = 3;


    /**
     * These two values are separate bits, so both can be set together in one mask (0x0003) and
     * tested independently.
     */
    public static final int SERVER_INFO_MAINTAIN = 0x0001;
    public static final int SERVER_INFO_UPGRADE = 0x0002;


    public static final int PACKAGE_TYPE_NULL = 0;
    public static final int PACKAGE_TYPE_BOX = 1;

    public static final int LANGUAGE_CH = 0;
    public static final int LANGUAGE_EN = 1;

    public static final int WELCOME_HAND_TO_MAIN = 2;


    /**
     * Audio format codes, with 0 meaning no type.
     */
    public static final int AUDIO_RECORD_TYPE_NULL = 0;
    public static final int AUDIO_RECORD_TYPE_AMR = 1;
    public static final int AUDIO_RECORD_TYPE_AAC = 2;
    public static final int AUDIO_RECORD_TYPE_G711 = 3;

    /**
     * Recording codes are 0, 1 and 4; values 2 and 3 are not defined here.
     */
    public static final int AUDIO_RECORDING_DEVICE = 0;
    public static final int AUDIO_RECORDING_USER = 1;
    public static final int AUDIO_RECORDING_MODIFY = 4;

    public static final int MANAGE_ADD_RECORDING = 0;


    /**
     * Endpoint paths elsewhere in this class start with "/", so they join a base URL like this
     * one, which has no trailing slash, without doubling the separator.
     */
    public static final String WEB_SERVICE_URL_P2P = "http://p2p.cloud-service.example:7000";
    /**
     * Non-final and starting at 0, so any reader sees whatever value was last assigned.
     */
    public static int COUNTRY_AREA_VERSION = 0;  // 区域版本号


    /**
     * Start-picture names are built from pieces: this prefix, a layout and language name, a "-en"
     * or "-cn" suffix and a ".jpg" or ".gif" extension.
     */
    public static final String START_PICTURE = "startPicture-";

    public static final String START_PICTURE_FULL_EN = "ios-full-en";
    public static final String START_PICTURE_FULL_CN = "ios-full-cn";
    public static final String START_PICTURE_NORMAL_EN = "ios-normal-en";
    public static final String START_PICTURE_NORMAL_CN = "ios-normal-cn";

    public static final String START_PICTURE_END_EN = "-en";
    public static final String START_PICTURE_END_CN = "-cn";
    public static final String START_PICTURE_END_JPG = ".jpg";
    public static final String START_PICTURE_END_GIF = ".gif";

    /**
     * Non-final, so the base URL can be replaced at runtime, and readers see whichever value was
     * last assigned.
     */
    public static String WEB_SERVICE_URL = "http://10.30.50.201:7000";

    public static int FIRST_FLAG = 0;

    public static final int SMART_DEV_SEARCH_COMMON = 0;
    public static final int SMART_DEV_SEARCH_QRCODE = 1;

    public static final String CANCEL_SHARE_URL = "/wsp2p/rest/public/shareChannelCancel";

    public static final String GET_OEM_IDENTIFY_LANGUAGE = "英语";

    public static final String GET_IDENTIFY_LANGUAGE = "中国";

    public static final int GET_IDENTIFY_LANGUAGE_TYPE = 0;

    /**
     * Resolves to 11 when app_version_type is 7 and to 9 otherwise.
     */
    public static final int GET_IDENTIFY_SOFT_TYPE = BuildConfig.app_version_type == 7 ? 11 : 9;

    /**
     * The email and phone mode codes both use 0–3 but in a different order: sync is 0 for email
     * but 2 for phone, and register is 1 for email but 0 for phone. A code from one set must
     * therefore not be passed where the other is expected.
     */
    public static final int GET_IDENTIFY_CODE_EMAIL_MODE_TYPE_SYNC = 0;

    public static final int GET_IDENTIFY_CODE_EMAIL_MODE_TYPE_REGISTER = 1;

    public static final int GET_IDENTIFY_CODE_EMAIL_MODE_TYPE_FIND_PASSWORD = 2;

    public static final int GET_IDENTIFY_CODE_EMAIL_MODE_TYPE_CHECK_IDENTIFY = 3;

    public static final int GET_IDENTIFY_CODE_PHONE_MODE_TYPE_REGISTER = 0;

    public static final int GET_IDENTIFY_CODE_PHONE_MODE_TYPE_FIND_PASSWORD = 1;

    public static final int GET_IDENTIFY_CODE_PHONE_MODE_TYPE_SYNC = 2;

    public static final int GET_IDENTIFY_CODE_PHONE_MODE_TYPE_CHECK_IDENTIFY = 3;

    public static final String XIAOMI_PUSH_APP_ID = BuildConfig.app_version_type == 7 ? "XIAOMI_PUSH_APP_ID_PLACEHOLDER_7" : "XIAOMI_PUSH_APP_ID_PLACEHOLDER";

    public static final String XIAOMI_PUSH_APP_KEY = BuildConfig.app_version_type == 7 ? "XIAOMI_PUSH_APP_KEY_PLACEHOLDER_7" : "XIAOMI_PUSH_APP_KEY_PLACEHOLDER";

    /**
     * Starts empty and is shared mutable state, since any code can reassign it.
     */
    public static  String tokenId = "";

    public static final String GET_AREA_CONFIG = "/wsp2p/rest/system/getAreaConfig";

    public static final String COLLECT_LOG_FILE_NAME = BuildConfig.app_version_type == 7 ? "easymobile.txt" : "easylive.txt";


    public static final String LOGIN_WITH_CAPTCHA = "/wsp2p/rest/visit/loginWithCaptcha";


    public static final String GET_PUBLIC_DATA_URL = "/wsp2p/rest/public/getShareHostsLimit";

    public static final String GET_PUBLIC_TYPE_DATA = "/wsp2p/rest/public/getShareTypeList";

    public static final String GET_SHARE_CHANNEL_URL = "/wsp2p/rest/public/getShareStatusByHostIdList";

    public static final String CHANNEL_SHARE_URL = "/wsp2p/rest/public/shareChannelEx";

    public static final String CHANNEL_SHARE_IAMGE_URL = "/wsp2p/rest/public/shareChannelForPt";

    public static final String SHARE_CHANNEL_MODIFY_PASSWORD = "/wsp2p/rest/public/shareChannelModifyPassword";

    public static final String MODIFY_PUBLIC_TYPE_DATA = "/wsp2p/rest/public/shareChannelModify";

    public static final String GET_SMART_CAMERA_INFO = "/wsp2p/rest/device/getSmartCameraHost";
    /**
     * Logon thread operation codes 0–4, where 0 requests no operation.
     */
    public static final int LOGON_THREAD_NO_OPT = 0;
    public static final int LOGON_THREAD_UPDATE_HOST = 1;
    public static final int LOGON_THREAD_LOGON_HOST = 2;
    public static final int LOGON_THREAD_LOGOFF_HOST = 3;
    public static final int LOGON_THREAD_CHECK_LOGON_STATUS = 4;

    /**
     * Push registration actions start at 1, so 0 is not a valid action here.
     */
    public static final int PUSH_REGISTER = 1;
    public static final int PUSH_UNREGISTER = 2;
    public static final String GET_ALARM_PUSH_LIST_URL = "/wsp2p/rest/alarm/registerPushList";
    public static final String ALARM_REGISTER_PUSH_URL = "/wsp2p/rest/alarm/registerPush";

    public static final String GET_LOGIN_DEVICE_LIST = "/wsp2p/rest/user/getUserLoginDevices";

    public static final String DELETE_LOGIN_DEVICE = "/wsp2p/rest/user/deleteLoginDevice";

    public static final String DEVICE_FIND_PWD = "/wsp2p/rest/resetPasswordForphone";

    // 检查是否允许登录的url接口
    public static final String GET_LOGIN_AUTH_URL = "/wsp2p/rest/user/checkCanLogin";

    public static final String HELP_ABOUT_MANUAL_URL = "/manual/index.html";

    /**
     * MIME wildcards: the first two match any image or any video subtype, and the last matches any
     * type.
     */
    public static final String FILE_FORMAT_IMAGE = "image/*";

    public static final String FILE_FORMAT_VIDEO = "video/*";

    public static final String FILE_FORMAT_FILE = "*/*";

    public static int REQUEST_APP_RESOURCE = 0;

    /**
     * Device type codes 1–3; they are non-final, so they also cannot serve as switch case labels.
     */
    public static int DEV_IPCAMERA = 1;

    public static int DEV_NETVIDEOSERVER = 2;

    public static int DEV_SMARTCAMERA = 3;

    public static String WEN_HTTPD_URL = "http://p2p.cloud-service.example:7090";

    /**
     * These command codes are consecutive, 0x5C through 0x60 (92–96 decimal).
     */
    public static int SET_WIFIIPC_WIFI_PARAM = 0x5C;

    public static int SET_WIFIIPC_WIFIWORKMODE = 0x5D;

    public static int GET_DEVICE_SYS_CONFIG = 0x5E;

    public static int SET_DEVICE_SYS_CONFIG = 0x5F;

    public static int GET_DEVICE_FACTORYID = 0x60;

    public static int CONNECT_TYPE_DDNS_SUPERUSER = 7;

    /**
     * Two distinct values, 0 and 1, that tell apart the two entry paths named here.
     */
    public static int SET_WIF_CAMA_FROM_ADD_DEVICE = 0;

    public static int SET_WIF_CAMA_FROM_COMMON_TOOLS = 1;

}
