/*
 * Collects app-wide configuration: local storage paths built from the platform data directory, and
 * integer codes for handler messages, verification, sharing, push, device state and login-thread
 * operations. It also holds explicit share-target package and activity names, and web-service base
 * addresses with relative endpoint paths. DATABASE_PATH_1 reads TIANDY_APP_PAK before that field
 * is declared, which works only because it is a compile-time constant and gets inlined; otherwise
 * it would read null. FIRST_FLAG, COUNTRY_AREA_VERSION, tokenId, the MAINACTIVY_MESSAGE codes and
 * the two non-final URLs are mutable statics shared across the process with no synchronization
 * here.
 */
package com.mobile.remotesetting.remotesetting.macro;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Environment;

public class AppMacro {
    /**
     * Build.SERIAL is read once, when the class initializes, and that value is kept for the life
     * of the process.
     */
    @SuppressLint("NewApi")
    public static final String APP_DEVICE_ID = Build.SERIAL;
    // 客户端本地目录位置
    public static final String DATABASE_PATH = Environment.getDataDirectory().getAbsolutePath()
            + "/data/com.mobile.remotesetting/";
    /**
     * DATABASE_PATH already ends in a slash, so with a data directory of /data plain concatenation
     * gives /data/data/com.mobile.remotesetting/RecordFile/.
     */
    public static final String RECORDFILE_PATH = DATABASE_PATH + "RecordFile/";
    public static final String CLOUD_CA_PATH = DATABASE_PATH + "ca-bundle.crt";

    // 另一客户端本地目录位置
    public static final String DATABASE_PATH_1 = Environment.getDataDirectory().getAbsolutePath()
            + "/data/"+AppMacro.TIANDY_APP_PAK+"/";

    public static final String DATABASE_FILENAME = "easycloud.db"; // 数据库文件名称

    public static final String COLLECT_LOG_FILE_NAME = "easylive.log";

    /**
     * FIRST_FLAG and tokenId are plain mutable statics, so one writer changes them for every
     * reader in the process; COUNTRY_AREA_VERSION has no initializer and reads 0 until assigned.
     */
    public static int FIRST_FLAG = 0;

    public static int COUNTRY_AREA_VERSION;

    public static String tokenId = "";

    // MainActivity Message
    public static int MAINACTIVY_MESSAGE_VERSION_YES = 0;
    /**
     * The message codes 0 to 6 in this group are not final, so they are not constant expressions
     * and cannot be case labels in a switch; keep them distinct, because equal values could not be
     * told apart.
     */
    public static int MAINACTIVY_MESSAGE_VERSION_N0 = 1;
    public static int MAINACTIVY_MESSAGE_NETWORK_BROKEN = 2;
    public static int MAINACTIVY_MESSAGE_NETWORK_MOBILE = 3;
    public static int MAINACTIVY_MESSAGE_NETWORK_WIFI = 4;
    public static int MAINACTIVY_MESSAGE_UPDATE_USER_INFO = 5;
    public static int MAINACTIVY_MESSAGE_OPEN_MENU = 6;

    /**
     * 200 is the HTTP OK status code.
     */
    public static final int RESPONCESUCCESS = 200;
    // 用户注册时使用
    public static final int USER_REGISTE_PHONE = 0;
    public static final int USER_REGISTE_EMAIL = 1;
    //IDENTIFY_CODE_MODE  PHONE
    public static final int GET_IDENTIFY_CODE_PHONE_MODE_TYPE_REGISTER        = 0;
    public static final int GET_IDENTIFY_CODE_PHONE_MODE_TYPE_FIND_PASSWORD   = 1;
    public static final int GET_IDENTIFY_CODE_PHONE_MODE_TYPE_SYNC            = 2;
    public static final int GET_IDENTIFY_CODE_PHONE_MODE_TYPE_CHECK_IDENTIFY  = 3;
    //IDENTIFY_CODE_MODE  EMAIL
    public static final int GET_IDENTIFY_CODE_EMAIL_MODE_TYPE_SYNC            = 0;
    /**
     * The email codes are numbered differently from the phone codes above: register is 0 for phone
     * but 1 for email, and sync is 2 for phone but 0 for email. A code is therefore only
     * meaningful together with its own channel.
     */
    public static final int GET_IDENTIFY_CODE_EMAIL_MODE_TYPE_REGISTER        = 1;
    public static final int GET_IDENTIFY_CODE_EMAIL_MODE_TYPE_FIND_PASSWORD   = 2;
    public static final int GET_IDENTIFY_CODE_EMAIL_MODE_TYPE_CHECK_IDENTIFY  = 3;

    //IDENTIFY_CODE_LANGUAGE_TYPE
    public static final String GET_IDENTIFY_LANGUAGE = "中国";
    public static final String GET_OEM_IDENTIFY_LANGUAGE = "英语";
    public static final int    GET_IDENTIFY_LANGUAGE_TYPE = 0;
    public static final int    GET_IDENTIFY_SOFT_TYPE     = 9;

    // 界面语言
    public static final int LANGUAGE_CH = 0;
    public static final int LANGUAGE_EN = 1;

    // 获取视频的时候软解或硬解
    public static final int HARD_DECODER = 0;
    public static final int SOFT_DECODER = 1;

    // 录音类型
    public static final int AUDIO_RECORD_TYPE_NULL = 0;
    public static final int AUDIO_RECORD_TYPE_AMR = 1;
    public static final int AUDIO_RECORD_TYPE_AAC = 2;
    public static final int AUDIO_RECORD_TYPE_G711= 3;

    // qq分享的Activity_Name
    public final static String ACTIVITY_NAME_QQ = "com.tencent.mobileqq.activity.JumpActivity";

    // 微信分享的PackageName
    public final static String PACKAGE_WETCHAT = "com.tencent.mm";

    // 微信分享的activity_Name
    public final static String ACTIVITY_NAME_WECHAT = "com.tencent.mm.ui.tools.ShareImgUI";

    // 微信分享朋友圈的activity_Name
    public final static String ACTIVITY_NAME_WECHAT_FRIEND = "com.tencent.mm.ui.tools.ShareToTimeLineUI";

    // qq分享的PackageName
    public final static String PACKAGE_QQ = "com.tencent.mobileqq";

    // 启动分享(微信 微信朋友圈 qq)
    public static final int SHARE_WECHAT = 0;
    /**
     * SHARE_* values 0 to 2 choose among the share targets named above; the package and activity
     * names must match the installed app exactly for an explicit intent to resolve.
     */
    public static final int SHARE_WECHAT_FRIEND = 1;
    public static final int SHARE_WECHAT_QQ = 2;

    // 文件类型
    public static final String FILE_FORMAT_IMAGE = "image/*";
    /**
     * MIME wildcard types that match any image or any video format when set as an intent type.
     */
    public static final String FILE_FORMAT_VIDEO = "video/*";

    // 对应版本的包名，标题
    public static final String TIANDY_APP_PAK = "com.mobile.EasyLiveInDZ";

    public static final String TIANDY_APP_CAPTION = "Easy Cloud";

    public static final String XIAOMI_PUSH_APP_ID = "YOUR_XIAOMI_PUSH_APP_ID";
    public static final String XIAOMI_PUSH_APP_KEY = "YOUR_XIAOMI_PUSH_APP_KEY";
    /**
     * WEB_SERVICE_URL and WEN_HTTPD_URL are not final and can be replaced at runtime, while
     * WEB_SERVICE_URL_P2P is fixed. The endpoint paths below start with a slash and the bases have
     * no trailing slash, so concatenating base and path gives a single separator.
     */
    public static String WEB_SERVICE_URL             = "http://10.30.50.201:7000";
    public final static String WEB_SERVICE_URL_P2P   = "http://download.vendor.example:7000";
    public static String WEN_HTTPD_URL   = "http://download.vendor.example:7090";

    /**
     * A relative path, joined to a base address the same way as the service endpoints.
     */
    public static final String HELP_ABOUT_MANUAL_URL = "/manual/index.html";

    // 分享添加的设备所使用的默认 owner id
    public static final String DEFAULT_SHART_HOST_OWNER_ID = "THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED";

    // webService url(用户管理)
    public static final String GET_LOGIN_DEVICE_LIST  = "/wsp2p/rest/user/getUserLoginDevices";
    public static final String DELETE_LOGIN_DEVICE    = "/wsp2p/rest/user/deleteLoginDevice";
    public static final String GET_LOGIN_AUTH_URL     = "/wsp2p/rest/user/checkCanLogin";
    public static final String GET_AREA_CONFIG = "/wsp2p/rest/system/getAreaConfig";
    // WEB SERVICE URL 推送消息url
    public final static String ALARM_REGISTER_PUSH_URL   = "/wsp2p/rest/alarm/registerPush";
    public final static String GET_ALARM_PUSH_LIST_URL   = "/wsp2p/rest/alarm/registerPushList";
    public final static String GET_SMART_CAMERA_INFO = "/wsp2p/rest/device/getSmartCameraHost";
    // 获取分享类型列表
    public final static String GET_PUBLIC_TYPE_DATA = "/wsp2p/rest/public/getShareTypeList";
    // 获取分享设备
    public final static String GET_PUBLIC_DATA_URL = "/wsp2p/rest/public/getShareHostsLimit";
    // 获取分享状态
    public final static String GET_SHARE_CHANNEL_URL = "/wsp2p/rest/public/getShareStatusByHostIdList";
    // 分享设备
    public final static String CHANNEL_SHARE_URL = "/wsp2p/rest/public/shareChannelEx";
    // 取消分享设备
    public final static String CANCEL_SHARE_URL = "/wsp2p/rest/public/shareChannelCancel";
    // 修改分享密码
    public final static String SHARE_CHANNEL_MODIFY_PASSWORD = "/wsp2p/rest/public/shareChannelModifyPassword";

    public final static String MODIFY_PUBLIC_TYPE_DATA = "/wsp2p/rest/public/shareChannelModify";
    /**
     * Push action codes: 1 registers and 2 unregisters.
     */
    public final static int PUSH_REGISTER             = 1;
    public final static int PUSH_UNREGISTER           = 2;
    public final static int MANAGE_ADD_RECORDING      = 0;
    /**
     * These recording codes repeat UIMacro's AUDIO_RECORDING values 0, 1 and 4, so both sets must
     * stay equal if either changes.
     */
    public final static int AUDIO_RECORDING_DEVICE    = 0;
    public final static int AUDIO_RECORDING_USER      = 1;
    public final static int AUDIO_RECORDING_MODIFY    = 4;
    /**
     * Device states run 0 to 3: connect, online, offline, busy.
     */
    public final static int DEVICE_IS_CONNECT         = 0;
    public final static int DEVICE_IS_ONLINE          = 1;
    public final static int DEVICE_IS_OFFLINE         = 2;
    public final static int DEVICE_IS_BUSY            = 3;

    // 登录线程操作类型
    public final static int LOGON_THREAD_NO_OPT             = 0;
    /**
     * Login-thread operation codes 0 to 4, where 0 requests no operation.
     */
    public final static int LOGON_THREAD_UPDATE_HOST        = 1;
    public final static int LOGON_THREAD_LOGON_HOST         = 2;
    public final static int LOGON_THREAD_LOGOFF_HOST        = 3;
    public final static int LOGON_THREAD_CHECK_LOGON_STATUS = 4;

    // 客户端事件：文件播放结束
    public final static int CLIENT_EVENT_FILE_PLAY_END  = 28;
    /**
     * Server notice kinds: 1 maintenance, 2 upgrade.
     */
    public final static int SERVER_INFO_MAINTAIN      = 1;
    public final static int SERVER_INFO_UPGRADE       = 2;
    // 1 代表是盒子
    public final static int PACKAGE_TYPE_BOX          = 1;
    // 默认是0
    public final static int PACKAGE_TYPE_NULL         = 0;

    /**
     * Smart-device search modes: 0 ordinary search, 1 search by QR code.
     */
    public static final int SMART_DEV_SEARCH_COMMON     = 0;
    public static final int SMART_DEV_SEARCH_QRCODE      = 1;
}
