/*
 * Holds the shared constants of the mobile UI: state codes, command and request codes, error
 * codes, codes for the screen a flow came from, alarm types and device ability IDs. It has no
 * methods, so other classes read these fields directly and compare the numbers. Codes matter only
 * within their own group, and separate groups reuse small numbers such as 0, 1 and 3001. A few
 * fields are non-final statics and act as process-wide state that any reader sees and any writer
 * can change: IS_FIRST_ENTER, Port, Username, Password, ServerUsername, ServerPassword,
 * TALK_MODEL, Defaultname, NO_PASSWORD, HAS_PASSWORD, PHONE_NET_STATE and IS_INTERCEPT_TOUCH.
 */
package com.mobile.common.macro;

/**
 * Only static members are declared, so the implicit public constructor makes instances that carry
 * no state of their own.
 */
public class UIMacro {

    // 第一次集成LIB 需要设置为true
    public static boolean IS_FIRST_ENTER = true;

	// 开始录制状态
	public static final int AUDIO_RECORDING_USER = 1;

	// 录制修改状态
	public static final int AUDIO_RECORDING_MODIFY = 4;

	// 录制设备状态
	public static final int AUDIO_RECORDING_DEVICE = 0;

    /**
     * Holds four colon-separated fields, so splitting on ":" gives the four strings "1", "1", "0"
     * and "0".
     */
    public static final String AUTH_ABILITY_DEFAULT = "1:1:0:0";

    // IPC型号
    public static final int OLD_SAMRT_IPC_TYPE = 1;// 旧智能设备
    /**
     * The new type is 0, so an int field never assigned a value (Java initializes it to 0) reads
     * as the new smart type.
     */
    public static final int NEW_SAMRT_IPC_TYPE = 0;// 新智能设备

    //第三方横竖屏
    public static final int ORIENTATION_RIGHT = 0;
    public static final int ORIENTATION_LEFT = 1;

	/**
	 * The levels rise with the value (low 0, middle 1, super 2), so a check such as level >=
	 * MIDDLE_DEFINITION picks middle and super.
	 */
	public static final int SUPER_DEFINITION = 2;
	public static final int MIDDLE_DEFINITION = 1;
	public static final int LOW_DEFINITION = 0;

    /**
     * The three verification-code operations run 0 to 2 and are told apart only by exact value.
     */
    public static final int TO_CLEAR_VALICATE = 0x00;              //验证码:清空
    public static final int TO_BACKUP_VALICATE = 0x01;            //验证码:备份
    public static final int TO_REDUCT_VALICATE = 0x02;           //验证码:还原

	/**
	 * Registering and recovering a password share one flow and are told apart by 0 and 1.
	 */
	public static final int TO_REGISTER = 0x00;                                            //注册
	public static final int TO_FIND_PASSWORD = 0x01;                                     //找回密码
	/******************邮箱服务器默认密码***************************/
	public static int Port = 3000;
	/**
	 * These login defaults are non-final, so code that reassigns them changes the value every
	 * later reader sees.
	 */
	public static String Username = "Admin";
	public static String Password = "1111";
	public static String ServerUsername = "QQ";
	public static String ServerPassword = "QQQQ";
	/******************ID为多人对讲频道值***************************/
	public static int TALK_MODEL = 1;         //初始值为1
	/************************APP 免密登陆默认密码********************************/
	public static String Defaultname = "Default";
	/************************APP是否有密码********************************/
	public static String NO_PASSWORD = "NoSetting"; //未设置密码
	/**
	 * These are String markers, so callers compare them with equals rather than ==.
	 */
	public static String HAS_PASSWORD = "HasSetting"; //已有密码
	/***********************服务器类型**********************************/
	public static final int BAIDU_TYPE = 1;
	/**
	 * Storage service types; the values are compared as plain ints.
	 */
	public static final int DROPBOX_TYPE = 2;
	public static final int ONEDRIVER_TYPE = 3;
	public static final int CUSTOM = 3;
	/*************正常启动登陆(一般是从锁启动界面进来，或者从后台唤醒进入),设置中心密码验证**********************************/
	public static final int FROM_APP_START = 1;
	public static final int FROM_BACKGROUND = 2;
    public static final int FROM_CHECK_GESTURE_PASSWORD = 3;
	public static final int FROM_CHECK_GESTURE_PWD_TODEVICE = 3;

	public static final int FROM_FINGERPRINT = 0x01;                                    //指纹
	/**
	 * Fingerprint is 1 and gesture is 2, the same numbers as MODEL_SELECT_FINGERPRINT and
	 * MODEL_SELECT_GESTURE_PASSWORD further down.
	 */
	public static final int FROM_GESTURE_PASSWORD = 0x02;                         //手势密码
    public static final int FROM_DEVICE_LIST = 3;
	public static final int FROM_CHECK_GESTURE_TO_LOGIN = 5;   //从校验手势密码页面跳转到用户注册页面
    public static final int FROM_LOGINVERIFY_TO_LOGIN = 4;
    public static final int FROM_MAIN_TO_LOGIN = 6;
    /**
     * The login-entry codes 1 to 6 are all distinct within this group, so a switch on them can
     * tell each source apart.
     */
    public static final int FROM_WELCOME_TO_LOGIN = 1;
    public static final int FROM_MENU_TO_LOGIN = 2;
    public static final int FROM_MINE_TO_LOGIN = 3;
	/*******************方向控制*********************************/
	public static final int TO_LEFT = 1;
	public static final int TO_UP = 2;
	/**
	 * The cardinal directions run clockwise from left: left 1, up 2, right 3, down 4.
	 */
	public static final int TO_RIGHT = 3;
	public static final int TO_DOWN = 4;
	/**
	 * The diagonals also run clockwise, starting at the upper left: left-up 5, right-up 6,
	 * right-down 7, left-down 8. Click 9 and all 10 come after them.
	 */
	public static final int TO_LEFTUP = 5;
	public static final int TO_RIGHTUP = 6;
	public static final int TO_RIGHTDOWN = 7;
	public static final int TO_LEFTDOWN = 8;
	public static final int TO_CLICK = 9;
	public static final int TO_All = 10;
	public final static int VIDEO_ENCRYPT	= 8;// 视频加密
    /**
     * 查询，设置报警使能
     */
    public final static int GET_ALARM_ENABLE	= 2;
    /**
     * The query code is always the set code plus one: 1 sets alarm enable and 2 queries it.
     */
    public final static int SET_ALARM_ENABLE	= 1;

	/**
	 * 查询，设置抓拍参数
	 */
	public final static int GET_COMMON_PARA		= 18;
	/**
	 * Same pattern as the alarm-enable pair: 17 sets the capture parameters and 18 queries them.
	 */
	public final static int SET_COMMON_PARA		= 17;
	/**
	 * 查询，设置智能报警参数
	 */
	public final static int GET_ALARM_CONFIG		= 26;
	//报警联动
    public final static int SET_ALARM_LINK 		= 20;

	//补光灯设置
    public final static int GET_LIGHT_CONFIG 		= 61;
    /**
     * Same pattern again: 60 sets the fill-light config and 61 queries it.
     */
    public final static int SET_LIGHT_CONFIG 		= 60;

	/*************分屏切换**********************************/
	public static final int VIDEO_SCREEN_ONE = 1;
	/**
	 * Each screen count is a perfect square, so the grid side is its square root, for example 16
	 * gives 4 by 4. Sixteen matches MAX_VIDEO_SCREEN_NUM.
	 */
	public static final int VIDEO_SCREEN_FOUR = 4;
	public static final int VIDEO_SCREEN_NINE = 9;
	public static final int VIDEO_SCREEN_SIXTEEN = 16;
	/*************智能添加**********************************/
	public static final int ADD_DEVICE_SELECT_P2P = 2001;                    //P2P添加状态
	/**
	 * The add modes are contiguous from 2001 to 2006, so subtracting 2001 gives 0 to 5.
	 */
	public static final int ADD_DEVICE_SELECT_IP = 2002;   	                    //IP添加
	public static final int ADD_DEVICE_SELECT_DDNS = 2003;                 //DDNS添加
	public static final int ADD_DEVICE_SELECT_SMART = 2004;                  //Smart添加
	public static final int ADD_DEVICE_SELECT_ALL = 2005;           					     //一键添加
    public static final int ADD_DEVICE_SELECT_ACTIVE = 2006;                                //逐条激活

	/*********************报警类型手机端定义如下**************************************/
    public static final int ALARM_ON = 1;
    public static final int ALARM_OFF = 0;
    /**
     * The alarm types run 1 through 11 (0x01 to 0x0B) with no gaps.
     */
    public static final int TYPE_MOTION_ALARM = 0x00000001; // 动检报警 数据交互使用
    public static final int TYPE_LOST_ALARM = 0x00000002; // 视频丢失报警
    public static final int TYPE_COVER_ALARM = 0x00000003; // 视频遮盖报警
    public static final int TYPE_INTEL_ALARM = 0x00000004; //智能报警
    public static final int TYPE_ALARMPORT_ALARM = 0x00000005; //IO端口，B端功能
    public static final int TYPE_HUMAN_BODY_INDUCTION_ALARM = 0x00000006; // 人体感应报警
    public static final int TYPE_TEMPERATURE_ANOMALY_ALARM = 0x00000007; // 温度异常报警
    public static final int TYPE_DOOR_ALARM = 0x00000008; // 门磁报警
    public static final int TYPE_SMOKE_ALARM = 0x00000009; // 烟雾报警
    public static final int TYPE_HUMAN_INFRARED_SENSOR_ALARM = 0x0000000A;// 人体红外传感器报警
    public static final int TYPE_WATER_OUT_ALARM = 0x0000000B;// 算水警报设备
    /**
     * Push enable is 0, which sits outside the 1 to 11 range of the alarm types above.
     */
    public static final int TYPE_ALARM_PUSH_ENABLE = 0x00000000; // 推送报警

    /**
     * Default permissions. Every one is true except front talk.
     */
    public static final boolean AUTH_DEFAULT_TALK = true;
    public static final boolean AUTH_DEFAULT_FRONTTALK = false;
    public static final boolean AUTH_DEFAULT_VC = true;
    public static final boolean AUTH_DEFAULT_PTZ = true;
    public static final boolean AUTH_DEFAULT_HARDPLAY = true;
    public static final boolean AUTH_DEFAULT_REALPLAY = true;

    //红外夜视模式
    public final static int COMMON_CMD_RED_LIGHT = 7;
    /**
     * The document tags run 0 to 2 (agreement, privacy statement, account logout).
     */
    public final static int TAG_USER_AGREEMENT = 0;
    public final static int TAG_PRIVACY_STATEMENT = 1;
    public final static int TAG_ACCOUNT_LOGOUT = 2;


	/************************* 切换卡界面 *********************************/
	//SD卡
	public static final int DISK_NO_FORMAT = 0;
	/**
	 * The disk states run 0 to 4, and formatting failure is -1, outside that range, so it cannot
	 * be taken for a state.
	 */
	public static final int DISK_FORMATED = 1;
	public static final int DISK_HOLD = 2;
	public static final int DISK_READING = 3;
	public static final int DISK_FORMATTING = 4;
	//格式化失败
	public static final int DISK_FORMAT_FAILED = -1;

    //播放媒体类型的返回码
    public static final int EXTERNAL_DEV_RESULT_CODE_AUDIO = 2;

    /**
     * 用户名或密码错误
     */
    public static final int ERROR_PASSWORD = -12; 
    /**
     * 此用户已经登陆
     */
    public static final int ERROR_USER_AGAIN = -13; 
    /**
     * 此用户其它地方登陆
     */
    public static final int ERROR_SAME_USER_LOGIN = -14; 
    /**
     * 此用户未激活
     */
    public static final int ERROR_USER_INACTIVE = -15; 
    /**
     * 无权操作
     */
    public static final int ERROR_NO_PERSSION = -16; 
    /**
     * 此用户已存在
     */
    public static final int ERROR_USER_EXIST = -17; 
    /**
     * 此用户不存在
     */
    public static final int ERROR_USER_NOT_EXIST = -11; 
    /**
     * 设备添加重复
     */
    public static final int ERROR_DB_EXIST = -10; 
    /**
     * 最大用户数
     */
    public static final int ERROR_MAX_MESSAGE = -20; 
    /**
     * 激活码无效
     */
    public static final int ERROR_VALIDATE_NULL = -21; 
    /**
     * 设备没上线
     */
    public static final int ERROR_DEV_NOT_ONLINE = -22; 
    /**
     * 验证码错误
     */
    public static final int ERROR_VALIDATE_ERROR = -23; 

	/**
	 * Operation result turn to add failed
	 */
	public static final int ERROR_RET_OPERATE_ADD_FAIL = -1;
	/**
	 * Operation result turn to add success
	 */
	public static final int ERROR_RET_OPERATE_ADD_SUCCESS = 0;
	/**
	 * Operation result turn to add exist, when we add exist 
	 * device's serial number, it will report
	 */
	public static final int ERROR_RET_OPERATE_ADD_EXIST = -30;
	/**
	 * Operation result turn to add exist, when we add exist 
	 * device's IP, it will report
	 */
	public static final int ERROR_RET_OPERATE_DEVICE_IP_EXIST = -31;
	/**
	 * Operation result turn to add exist, when we add different 
	 * type exist device, it will report
	 */
	public static final int ERROR_RET_OPERATE_DEVICE_EXIST = -32;
	/**
	 * 用户手机号码无效
	 */
	public static final int ERROR_PHONE_NUM = -37;
    public static final int PASSWORD_LEVEL_WEEK = 1001;    //level_week
    /**
     * Password strength rises with the value (1001 to 1003), so a check such as >=
     * PASSWORD_LEVEL_MEDIUM accepts medium and strong.
     */
    public static final int PASSWORD_LEVEL_MEDIUM = 1002;  //level_medium
    public static final int PASSWORD_LEVEL_STRONG = 1003;  //level_strong
    public static final int PASSWORD_DEFAULT = 3001;       //password　default
    /**
     * The password checks 3001 and 3002 are kept well apart from the strength levels.
     */
    public static final int PASSWORD_NOT_ALLOW = 3002;     //password not allow
    public static final int PRESETTING = 115;
    /**
     * Preset codes: 115 and 116 here, with the cruise start at 124.
     */
    public static final int REQUEST_PRESETTING = 116;
    public static final int STARTCRUISE = 124;
	public static final int SWITCH_FROM_ALARM_PLAN = 0;     // 点击报警计划过来的
	public static final int SWITCH_FROM_SOUND_UPDATE = 1;   // 软件更新
	public static final int SWITCH_FROM_PT_LOGIN_TO_VIDEOPLAY = 2;   // 点击预登录进来的
	public static final int SWITCH_FROM_ALARM_TO_VIDEOPLAY = 0;     // 点击通知栏ALARM的pendingIntent过来的
	public static final int SWITCH_FROM_ALARM_TO_PLAYBACK = 21;     // 点击通知栏ALARM的pendingIntent过来的
	public static final int SWITCH_FROM_PT_DEVICE_TO_VIDEOPLAY = 4;   // 点击预览按钮进来的
	public static final int SWITCH_FROM_SMART_GUIDE_FAIL_TO_VIDEOPLAY = 10; // 短信智能添加returnl回来的
	public static final int SWITCH_FROM_ADD_DEVICE_TO_VIDEOPLAY = 1;
    /**
     * The refresh targets run 1 to 3 (channel, host, current host).
     */
    public static final int UP_DATA_CHANNEL=1;
    public static final int UP_DATA_HOST=2;
    public static final int UP_DATA_CURRENT_HOST=3;
    public static final int LEFT_RIGHT_MOVE=0;
    public static final int LEFT_RIGHT_CLICK=1;
    public static final int CHANNEL_MOVE=0;
    /**
     * The channel move kinds run 0 to 3 (move, in, out, delete).
     */
    public static final int CHANNEL_MOVE_IN=1;
    public static final int CHANNEL_MOVE_OUT=2;
    public static final int CHANNEL_MOVE_DELETE=3;
    public static final int CLEAN_ORITATION=0;
    public static final int NOT_SPLIT_SNAP=0;
    public static final int SPLIT_SNAP=1;
	public static final int MSG_REFRESH_CHANNEL_NAME = 3001;// 私有消息，通知视频播放界面更新通道名

    /**
     * The channel label styles run 0 to 2 (number, name, thumbnail).
     */
    public static final int CHANNEL_STYLE_NUMBER = 0;
    public static final int CHANNEL_STYLE_NAME = 1;
    public static final int CHANNEL_STYLE_THUMBNAIL = 2;

    /**
     * Tells the video play frame (0) apart from the file manager frame (1).
     */
    public static final int MFRAMVIDEOPLAY = 0;
    public static final int MFRAMFIEL_MANAGER = 1;

    //手势密码进入
    public static final int MODEL_SELECT_FINGERPRINT = 1;
    public static final int MODEL_SELECT_GESTURE_PASSWORD = 2;
    public static final int MODEL_SELECT_UAER_ACCOUNT = 3;
    public static final int MODEL_SELECT_DEVICE_VERTIFY = 4;
    public static final int STORAGE_SCHEDULE_STATE_DEFAULT = 0;
    /**
     * The default state is 0, so an int never assigned a value reads as default rather than open
     * or closed.
     */
    public static final int STORAGE_SCHEDULE_STATE_OPEN = 1;
    public static final int STORAGE_SCHEDULE_STATE_CLOSE = 2;
	public static final int SWITCH_FROM_ADD_DEVIDE = 31;  //添加设备过来的
    /**
     * The source codes 31, 32 and 33 form a separate block from the smaller SWITCH_FROM values
     * above.
     */
    public static final int SWITCH_FROM_LOGIN_MENU = 33;   // 主菜单设备管理点击过来的
    //报警推送
    public static final int SWITCH_FROM_PUSH_ALARM = 32;
    public static final int SWITCH_FROM_ONKEYDOWN = 22;
	public final static int FOCUS_NEAR= 107;//emPTZ_CONTROL_FOCUSNEAR
	/**
	 * The lens codes come in adjacent pairs: 105 and 106 for zoom, 107 and 108 for focus.
	 */
	public final static int FOCUS_FAR= 108;//emPTZ_CONTROL_FOCUSFAR
	public final static int LARGEN= 105;//emPTZ_CONTROL_TELE
	public final static int SHORTEN= 106;//emPTZ_CONTROL_WIDE
    public static final String HW_DECODE_STR = "HW";
	/**
	 * Non-final and never given a value here, so it reads 0 until some code assigns it.
	 */
	public static int PHONE_NET_STATE;
	public static final int RECORD_FILE = 0;
	public static final int PICTURE_FILE = 1;
	//播放状态
	public static final int PLAYER_NO_VIDEO = 0;
	/**
	 * The player states skip 6, so a value of 6 matches none of these names.
	 */
	public static final int PLAYER_START_PLAY = 1;
	public static final int PLAYER_PLAY_SUCESS = 2;
	public static final int PLAYER_PLAY_FAILED = 3;
	public static final int PLAYER_UNLINE = 4;
	public static final int PLAYER_MESSAGE = 5;
	public static final int PLAYER_LAST_FRAME = 7;

	/**
	 * 设备的能力
	 */
	public static final int DEV_ABILITY_ALERT_PLAN = 1000;			//报警计划
	/**
	 * The device ability IDs run 1000 to 1010, with the face features starting a second block at
	 * 2000.
	 */
	public static final int DEV_ABILITY_AUDIO_UPLOAD = 1001;		//音频上传
	public static final int DEV_ABILITY_ALARM_SOUND_LINK = 1002;		//声音报警与灯光和信号外出联动
	public static final int DEV_ABILITY_FORMAT_DISK = 1003;		//硬盘支持进入和格式化
	public static final int DEV_ABILITY_LIGHT_CTRL = 1004;  //支持灯光联动
    public static final int DEV_ABILITY_ALARM_RECORD = 1005;//支持录像联动
    public static final int DEV_ABILITY_RED_LIGHT_CTRL = 1006;//支持红外补光灯联动
    public static final int DEV_ABILITY_ALARM_OUTPUT = 1007;//支持报警输出联动
    public static final int DEV_ABILITY_PRESETTING = 1008;  //支持预置点
    public static final int DEV_ABILITY_CRUISE = 1009;  //支持巡航
    public static final int DEV_ABILITY_IPC_ALARM_OUTPUT = 1010;//支持Ipc报警输出联动
    public final static int DEV_ABILITY_FACE_CONTROL = 2000;        //人脸识别控制
    public final static int DEV_ABILITY_FACE_ALARM_ENABLE = 2001;   //人脸识别报警预览

	/**
	 * 设备软件更新标志
	 */
	public static final int DEV_HAVE_NO_NEW_VERSION = 0; // 取设备配置，不是通过取升级包信息
	/**
	 * 1 means the update state came from reading upgrade package info, and 0 means it did not.
	 */
	public static final int DEV_HAVE_NEW_VERSION = 1; // 取设备配置，通过取升级包信息，判断设备是否有新版本

    public static final int UN_CHANGER = 0;
    /**
     * A plain flag: 0 means unchanged and 1 means changed.
     */
    public static final int HAVE_CHANGED = 1;

	public static final int ALARM_LINK_PLAY_AUDIO_RECORD = 4;

    public static final int BIND_STATUS_UNBOUND = 0;
    /**
     * The bind states run 0 to 2 (unbound, bound, bound by another).
     */
    public static final int BIND_STATUS_BOUND = 1;
    public static final int BIND_STATUS_OHTER_BOUND = 2;

    public static final int MAX_VIDEO_SCREEN_NUM = 16;      //最大分屏数

    public static final int FINGERPRINT_WATING_DOWN = 1021;//指纹等待按下

    /**
     * The fingerprint events run 1021 to 1023 in the order of a touch: waiting, down, up.
     */
    public static final int FINGERPRINT_DOWN = 1022;//指纹按下

    public static final int FINGERPRINT_UP = 1023;//指纹弹起

    /**
     * The constant expression is worked out at compile time as 300000, well within int range.
     */
    public static final int decodeBufFullTime = 10000 * 30;    // 解码积压缓存满时间

	/**
	 * Non-final and true at startup, so code that changes it affects every later reader.
	 */
	public static boolean IS_INTERCEPT_TOUCH = true;//摇头机是否拦截手势事件
}
