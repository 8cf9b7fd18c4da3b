/*
 * Gathers the integer and string codes the UI passes around: dialog and selector types, entry
 * origins, unlock modes, playback and PTZ commands, alarm, disk, password-strength and transport
 * error codes, device ability ids and player states. Codes are grouped by purpose, and values
 * repeat across groups; 3001, for example, is both PASSWORD_DEFAULT and MSG_REFRESH_CHANNEL_NAME.
 * A value therefore has meaning only within the context it is passed in. The non-final fields,
 * such as IS_FIRST_ENTER, PHONE_NET_STATE, Username and Port, are mutable state that any code in
 * the process can overwrite.
 */
package com.mobile.remotesetting.remotesetting.macro;

public class UIMacro {

    //个人信息，弹窗使用
    public final static int DIALOG_TYPE_NAME = 10;
    public final static int DIALOG_TYPE_ID_CARD = 20;
    public final static int DIALOG_TYPE_ADDRESS = 30;
    public final static int DIALOG_TYPE_COMPANY = 40;

    //从哪里进入到检测手势界面
    public final static int FROM_WELCOME_TO_LOGIN = 1;
    /**
     * Login entry origins run 1 to 6, and no origin uses 0.
     */
    public final static int FROM_MENU_TO_LOGIN = 2;
    public final static int FROM_MINE_TO_LOGIN = 3;
    public final static int FROM_LOGINVERIFY_TO_LOGIN = 4;
    public final static int FROM_CHECK_GESTURE_TO_LOGIN = 5;
    public final static int FROM_MAIN_TO_LOGIN = 6;

    //解锁密码从哪里进入到检测界面
    public final static int FROM_FINGERPRINT = 1;
    public final static int FROM_GESTURE_PASSWORD = 2;
    public final static int FROM_CHECK_GESTURE_PWD_TODEVICE = 3;
    /**
     * FROM_DEVICE_LIST shares 3 with FROM_CHECK_GESTURE_PWD_TODEVICE and with
     * FROM_CHECK_GESTURE_PASSWORD further down. An equality check cannot tell these three apart,
     * and they cannot be separate case labels in one switch.
     */
    public final static int FROM_DEVICE_LIST = 3;

    // 解锁方式选择
    public final static int MODEL_SELECT_FINGERPRINT = 1;
    /**
     * Unlock mode selectors 1 to 4.
     */
    public final static int MODEL_SELECT_GESTURE_PASSWORD = 2;
    public final static int MODEL_SELECT_UAER_ACCOUNT = 3;
    public final static int MODEL_SELECT_DEVICE_VERTIFY = 4;

    public final static int FINGERPRINT_WATING_DOWN = 1021;
    /**
     * The fingerprint events use 1021 to 1023, a range separate from the small codes around them.
     */
    public final static int FINGERPRINT_DOWN = 1022;
    public final static int FINGERPRINT_UP = 1023;

    //指纹服务器标识
    public final static int FINGER_PRINT_STATE_CLOSE = 0;
    /**
     * The server fingerprint flag is 0 closed, 1 open, 2 not enabled.
     */
    public final static int FINGER_PRINT_STATE_OPEN = 1;
    public final static int FINGER_PRINT_STATE_NOT_ENABLE = 2;

    //录像与快照
    public final static int RECORD_FILE = 0;
    public final static int PICTURE_FILE = 1;

    //跳转到视频播放参数
    public final static int SWITCH_FROM_ALARM_TO_VIDEOPLAY = 0;
    /**
     * Video-play origins are not contiguous (0, 1, 2, 4, 10, 20, 21, 22, 31, 32, 33), so a new
     * origin needs a value none of these uses. SWITCH_FROM_SOUND_UPDATE and SWITCH_FROM_ALARM_PLAN
     * reuse 1 and 0 from this list.
     */
    public final static int SWITCH_FROM_ADD_DEVICE_TO_VIDEOPLAY = 1;
    public final static int SWITCH_FROM_PT_LOGIN_TO_VIDEOPLAY = 2;
    public final static int SWITCH_FROM_PT_DEVICE_TO_VIDEOPLAY = 4;
    public final static int SWITCH_FROM_SMART_GUIDE_FAIL_TO_VIDEOPLAY = 10;
    public final static int SWITCH_FROM_PT_DEVICE_TO_PLAYBACK = 20;
    public final static int SWITCH_FROM_ADD_DEVIDE = 31;
    public final static int SWITCH_FROM_PUSH_ALARM = 32;
    public final static int SWITCH_FROM_ALARM_TO_PLAYBACK = 21;
    public final static int SWITCH_FROM_LOGIN_MENU = 33;
    public final static int SWITCH_FROM_ONKEYDOWN = 22;
    public static final int SWITCH_FROM_SOUND_UPDATE = 1;
    public static final int SWITCH_FROM_ALARM_PLAN = 0;

    // 方向与点击
    public final static int TO_DOWN = 4;
    /**
     * Directions are numbered left 1, up 2, right 3, down 4, then diagonals 5 to 8, click 9 and
     * all 10; the declaration order differs from the numeric order.
     */
    public final static int TO_LEFT = 1;
    public final static int TO_RIGHT = 3;
    public final static int TO_UP = 2;
    public final static int TO_LEFTUP = 5;
    public final static int TO_RIGHTUP = 6;
    public final static int TO_RIGHTDOWN = 7;
    public final static int TO_LEFTDOWN = 8;
    public final static int TO_CLICK = 9;
    public final static int TO_All = 10;

    public final static int LEFT_RIGHT_MOVE = 0;
    public final static int LEFT_RIGHT_CLICK = 1;

    // 预置位以及巡航
    public final static int REQUEST_PRESETTING = 116;  // 请求预置以及巡航

    /* add play window number */
    public static final int VIDEO_SCREEN_ONE = 1;
    /**
     * Each window count equals the panes of a square grid: 1 is 1x1, 4 is 2x2, 9 is 3x3 and 16 is
     * 4x4. The largest matches MAX_VIDEO_SCREEN_NUM.
     */
    public static final int VIDEO_SCREEN_FOUR = 4;
    public static final int VIDEO_SCREEN_NINE = 9;
    public static final int VIDEO_SCREEN_SIXTEEN = 16;

    // 播放视频质量
    public static final int LOW_DEFINITION = 0;
    /**
     * Quality levels rise with the value, from 0 low to 2 super.
     */
    public static final int MIDDLE_DEFINITION = 1;
    public static final int SUPER_DEFINITION = 2;

    // 告警联动播放录音
    public static final int ALARM_LINK_PLAY_AUDIO_RECORD = 4;

    //播放类型
    public static final int MFRAMVIDEOPLAY = 0;
    public static final int MFRAMFIEL_MANAGER = 1;

    //保存图片--旋转方向
    public static final int ORIENTATION_RIGHT = 0;
    public static final int ORIENTATION_LEFT = 1;

    // 对讲音频录制
    public static final int AUDIO_RECORDING_DEVICE = 0;
    /**
     * These values match AppMacro's AUDIO_RECORDING codes 0, 1 and 4, so both copies must stay
     * equal.
     */
    public static final int AUDIO_RECORDING_USER = 1;
    public static final int AUDIO_RECORDING_MODIFY = 4;

    // 报警类型
    public static final int TYPE_ALARM_PUSH_ENABLE = 0;
    /**
     * Value 0 is the push-enable switch, and 1 to 11 each name one kind of alarm.
     */
    public static final int TYPE_MOTION_ALARM = 1;             //移动侦测报警
    public static final int TYPE_LOST_ALARM = 2;               //视频丢失报警
    public static final int TYPE_COVER_ALARM = 3;              //视频遮挡报警
    public static final int TYPE_INTEL_ALARM = 4;              //智能报警
    public static final int TYPE_ALARMPORT_ALARM = 5;          //端口报警
    public static final int TYPE_HUMAN_BODY_INDUCTION_ALARM = 6;      //人体检测报警
    public static final int TYPE_TEMPERATURE_ANOMALY_ALARM= 7;      //温度异常报警
    public static final int TYPE_DOOR_ALARM =8; //门磁报警
    public static final int TYPE_SMOKE_ALARM = 9;      //烟雾报警
    public static final int TYPE_HUMAN_INFRARED_SENSOR_ALARM = 10; //热释传感报警
    public static final int TYPE_WATER_OUT_ALARM = 11;        //Water out watchdog alarm

    // 磁盘管理
    public static final int DISK_NO_FORMAT = 0;
    /**
     * Disk states in use run 0 to 4, and a failed format is -1, so a negative value marks the
     * error case.
     */
    public static final int DISK_FORMATED = 1;
    public static final int DISK_HOLD = 2;
    public static final int DISK_READING = 3;
    public static final int DISK_FORMATTING = 4;
    public static final int DISK_FORMAT_FAILED = -1;

    // 默认密码
    public static final int PASSWORD_DEFAULT              = 3001;
    /**
     * 3001 and 3002 flag a default or a disallowed password, separately from the strength levels.
     */
    public static final int PASSWORD_NOT_ALLOW            = 3002;
    /**
     * Strength levels rise with the value: 1001 weak, 1002 medium, 1003 strong, so a larger number
     * means a stronger password.
     */
    public static final int PASSWORD_LEVEL_WEEK = 1001;      //弱密码
    public static final int PASSWORD_LEVEL_MEDIUM = 1002;    //中密码
    public static final int PASSWORD_LEVEL_STRONG = 1003;   //强密码

    //内外景
    public static final int CUSTOM = 3;

    //传输层错误码
    public static final int ERROR_USER_NOT_EXIST  = -11;
    /**
     * Transport error codes are all negative, from -10 down to -23, with -18 and -19 unused.
     */
    public static final int ERROR_PASSWORD        = -12;
    public static final int ERROR_USER_AGAIN      = -13;
    public static final int ERROR_SAME_USER_LOGIN = -14;
    public static final int ERROR_USER_INACTIVE   = -15;
    public static final int ERROR_NO_PERSSION     = -16;
    public static final int ERROR_USER_EXIST      = -17;
    public static final int ERROR_DB_EXIST        = -10;
    public static final int ERROR_MAX_MESSAGE     = -20;
    public static final int ERROR_VALIDATE_NULL   = -21;
    public static final int ERROR_DEV_NOT_ONLINE  = -22;
    public static final int ERROR_VALIDATE_ERROR  = -23;

    public static final int TO_CLEAR_VALICATE = 0;
    /**
     * Validation operations 0 to 2.
     */
    public static final int TO_BACKUP_VALICATE = 1;
    public static final int TO_REDUCT_VALICATE = 2;

    //是否是旧设备
    public static final int NEW_SAMRT_IPC_TYPE = 0;
    public static final int OLD_SAMRT_IPC_TYPE = 1;

    // 设备绑定状态
    public static final int BIND_STATUS_UNBOUND = 0;
    /**
     * Bind status: 0 unbound, 1 bound by this account, 2 bound by another.
     */
    public static final int BIND_STATUS_BOUND = 1;
    public static final int BIND_STATUS_OHTER_BOUND = 2;

    public static final int TO_REGISTER = 0;
    public static final int TO_FIND_PASSWORD = 1;
    public static final int ALARM_OFF = 0;
    public static final int ALARM_ON = 1;
    public static final int STORAGE_SCHEDULE_STATE_DEFAULT = 0;
    public static final int STORAGE_SCHEDULE_STATE_OPEN = 1;
    public static final int STORAGE_SCHEDULE_STATE_CLOSE = 2;
    public static final int HAVE_CHANGED = 1;
    public static final int UN_CHANGER = 0;
    // 网盘类型
    public static final int BAIDU_TYPE = 1;
    /**
     * Cloud-drive types start at 1, and no type uses 0.
     */
    public static final int DROPBOX_TYPE = 2;
    public static final int ONEDRIVER_TYPE = 3;
    public static final int EXTERNAL_DEV_RESULT_CODE_AUDIO = 2;
    /**
     * Equals VIDEO_SCREEN_SIXTEEN, the largest pane count.
     */
    public static final int MAX_VIDEO_SCREEN_NUM = 16;
    // 横向分割
    public static final int SPLIT_SNAP = 1;
    //不是横向分割
    public static final int NOT_SPLIT_SNAP = 0;
    // 判断软解还是硬解
    public static final String HW_DECODE_STR = "HW";
    // 所选录像文件的默认的名字
    public static String Defaultname = "Default";
    /**
     * IS_FIRST_ENTER and IS_INTERCEPT_TOUCH are mutable flags that start true; a screen that
     * writes them changes them for every other reader.
     */
    public static boolean IS_FIRST_ENTER = true;
    // 是intercept touch
    public static boolean IS_INTERCEPT_TOUCH = true;
    // 获取密码  -- 手势密码
    public static String HAS_PASSWORD                 = "HasSetting";
    // 没有密码
    public static String NO_PASSWORD                  = "NoSetting";
    // 通道显示样式
    public static final int CHANNEL_STYLE_NUMBER = 0;
    /**
     * Channel display styles 0 to 2, and move operations 0 to 3 below.
     */
    public static final int CHANNEL_STYLE_NAME = 1;
    public static final int CHANNEL_STYLE_THUMBNAIL = 2;
    // 通道移动
    public static final int CHANNEL_MOVE = 0;
    public static final int CHANNEL_MOVE_IN = 1;
    public static final int CHANNEL_MOVE_OUT = 2;
    public static final int CHANNEL_MOVE_DELETE = 3;

    public static final int COMMON_CMD_RED_LIGHT                = 7;

    public static final int CLEAN_ORITATION = 0;

    /**
     * Player states are 0 to 4 and 7, with PLAYER_MESSAGE 5 and PLAYER_PT_SEARCH 6 filling the
     * gap, so a new state must avoid all of these.
     */
    public static final int PLAYER_NO_VIDEO =0;
    public static final int PLAYER_START_PLAY =1;
    public static final int PLAYER_PLAY_SUCESS =2;
    public static final int PLAYER_PLAY_FAILED = 3;
    public static final int PLAYER_UNLINE = 4;
    public static final int PLAYER_LAST_FRAME = 7;
    public static final int FROM_APP_START = 1;
    public static final int FROM_BACKGROUND = 2;
    public static final int PLAYER_MESSAGE = 5;
    public static final int PLAYER_PT_SEARCH = 6;

    public static final int FROM_CHECK_GESTURE_PASSWORD =3;
    /**
     * Preset and cruise codes are PRESETTING 115, REQUEST_PRESETTING 116 and STARTCRUISE 124.
     */
    public static final int PRESETTING = 115;  // 点击预置以及巡航
    public static final int STARTCRUISE = 124;  // 点击巡航

    /**
     * Here get is 2 and set is 1, the reverse of declaration order.
     */
    public static final int GET_ALARM_ENABLE = 2;      // 获取当前告警使能状态
    public static final int SET_ALARM_ENABLE = 1;      // 设置单独告警使能状态

    /**
     * Zoom uses 105 in and 106 out; focus near is 107 and far is 108, so FOCUS_FAR is numerically
     * after FOCUS_NEAR though declared before it.
     */
    public static final int LARGEN                              = 105;                 // 变倍 +
    public static final int SHORTEN                             = 106;                 // 变倍 -
    public static final int FOCUS_FAR                           = 108;                 // 调焦 +
    public static final int FOCUS_NEAR                          = 107;                 // 调焦 -
    /**
     * Get and set codes are unrelated: get alarm is 26 against set link 20, get common is 18
     * against set 17, and get light is 61 against set light 60 below. Neither code of a pair can
     * be derived from the other by a fixed offset.
     */
    public static final int GET_ALARM_CONFIG                    = 26;                 // 获取告警联动
    public static final int SET_ALARM_LINK                      = 20;                 // 设置告警联动
    public static final int GET_COMMON_PARA                     = 18;                 // 获取巡航预置点
    public static final int SET_COMMON_PARA                     = 17;                 // 设置巡航预置点

    public static final int GET_LIGHT_CONFIG = 61;      // 获取光敏信息

    // 播放线程 发送的消息
    public static final int UP_DATA_CHANNEL = 1;
    public static final int UP_DATA_HOST=2;

    /**
     * Device ability ids use 1000 to 1010 and 2000 to 2001; the add-device selectors 2001 to 2006
     * overlap at 2001, so ability and selector values must not be mixed.
     */
    public static final int DEV_ABILITY_FACE_CONTROL            = 2000;
    public static final int DEV_ABILITY_FACE_ALARM_ENABLE       = 2001;

    public static final int DEV_ABILITY_AUDIO_UPLOAD            = 1001;
    // 有新版本，
    public static final int DEV_HAVE_NEW_VERSION                = 1;
    public static final int DEV_HAVE_NO_NEW_VERSION             = 0;

    public static final int DEV_ABILITY_ALERT_PLAN              = 1000;
    public static final int SET_LIGHT_CONFIG                    = 60;                 // 设置光敏信息
    public static final int DEV_ABILITY_CRUISE                  = 1009;          //巡航
    public static final int DEV_ABILITY_PRESETTING              = 1008;          //预置位
    public static final int DEV_ABILITY_ALARM_OUTPUT            = 1007;
    /**
     * Selector types step by 100, from 100 to 500.
     */
    public final static int SELECT_TYPE_FACE_LIB                = 100;
    public final static int ADD_DEVICE_SELECT_P2P               = 2001;
    public final static int ADD_DEVICE_SELECT_IP                = 2002;
    public final static int ADD_DEVICE_SELECT_DDNS              = 2003;
    public final static int ADD_DEVICE_SELECT_SMART             = 2004;
    public final static int ADD_DEVICE_SELECT_ALL               = 2005;
    public final static int ADD_DEVICE_SELECT_ACTIVE            = 2006;
    public final static int SELECT_TYPE_NOTIONS                 = 200;
    public final static int SELECT_TYPE_CARD                    = 300;
    public final static int SELECT_TYPE_COUNTRY                 = 500;
    public final static int DEV_ABILITY_ALARM_SOUND_LINK        = 1002;
    public final static int SELECT_TYPE_SEX                     = 400;
    public final static int DEV_ABILITY_FORMAT_DISK             = 1003;
    public final static int DEV_ABILITY_IPC_ALARM_OUTPUT        = 1010;
    public final static int DEV_ABILITY_LIGHT_CTRL              = 1004;
    public final static int DEV_ABILITY_ALARM_RECORD            = 1005;
    public final static int DEV_ABILITY_RED_LIGHT_CTRL          = 1006;

    /**
     * Every default permission flag is true except AUTH_DEFAULT_FRONTTALK.
     */
    public final static boolean AUTH_DEFAULT_PTZ                = true;
    public final static boolean AUTH_DEFAULT_REALPLAY           = true;
    public final static boolean AUTH_DEFAULT_HARDPLAY           = true;

    public final static boolean AUTH_DEFAULT_VC                 = true;
    public final static boolean AUTH_DEFAULT_TALK               = true;
    public final static boolean AUTH_DEFAULT_FRONTTALK          = false;

    /**
     * A colon-separated default made of four fields.
     */
    public final static String AUTH_ABILITY_DEFAULT             = "1:1:0:0";

    //修改通道名称
    public final static int MSG_REFRESH_CHANNEL_NAME = 3001;

    // 手机网络状态
    public static int PHONE_NET_STATE;

    /**
     * TALK_MODEL is mutable and starts at 1.
     */
    public static int TALK_MODEL                      = 1;

    // 手势密码---首次进入默认的密码
    public static String Username                     = "Admin";
    public static String Password                     = "1111";
    // 服务器用户名和密码
    public static String ServerUsername               = "QQ";
    /**
     * Username, Password, ServerUsername, ServerPassword and Port are mutable statics holding
     * starting values; any assignment at runtime replaces them for all code in the process.
     */
    public static String ServerPassword               = "QQQQ";
    // 默认端口
    public static int Port                            = 3000;
}
