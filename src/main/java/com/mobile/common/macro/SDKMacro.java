package com.mobile.common.macro;

/**
 * Constant table only: every value is fixed at class load. Codes are reused across groups (for
 * example 72 is both GET_VIDEO_ALERT_TYPE_LIST and SET_USER_RESERVEPHONE, and 0x0c is both
 * GET_DEVICE_VERSION and ENABLE_ABILITY_SPECIAL_WARNING), so a value only has meaning together
 * with the call or event it is passed to.
 */
public class SDKMacro {

	// local set success
	public static final int LOCAL_SETTING_SUCCESS = 0;
	public final static int GET_DEVICE_VERSION = 0x0c;	//获取设备版本号
	public final static int SET_VIDEO_FLIP = 0x04;	//设置视频翻转
	public final static int GET_VIDEO_FLIP = 0x05;	//获取视频翻转
	public final static int SET_DEV_TIME = 0x06;	//设置设备时间
	public final static int GET_DEV_TIME = 0x07;	//获取设备时间

	// protocol nosupport paraName  
	public static final int RET_NOSUPPORT_PARATYPE = -204;
	/**
	 * The RET_ codes are negative so they do not collide with LOCAL_SETTING_SUCCESS (0) or the
	 * positive command codes.
	 */
	public static final int RET_LIGHTLOGON_NETERROR = -205;
	public static final int RET_LIGHTLOGON_GET_TIME_OUT = -206;
	public static final int RET_DEV_NOT_SUPPORT = -207;
	public static final int ADD_DATA_IS_EXISTED = -30;	//添加的数据已存在
	
	/**
	 * Unlike most of this class, this field and the PLAYER_ and PTZ_CMD_ groups are not final, so
	 * any code can reassign them at run time; they also cannot be used as switch case labels.
	 */
	public static int TALK_MODEL =1; // 1,视频对讲 2,电话对讲
    public static int PLAYER_PLAY = 1;  // 开始播放
    public static int PLAYER_PAUSE = 2; // 暂停播放
    public static int PLAYER_STOP = 3;  // 播放停止
    public static int PLAYER_GET_PLAY_TIME = 4;  // 获取播放的时间
    public static int PLAYER_GET_TOTAL_TIME = 5;  // 获取播放的总时间
    public static int PLAYER_CLEAN = 6;
    public static int PLAYER_OPEN_AUDIO = 7;
    public static int PLAYER_CLOSE_AUDIO = 8;
    public static int PLAYER_GET_FRAME_RATE = 9;
    public static int PLAYER_GET_FRAME_COUNT = 10;
    public static int PLAYER_SET_POS = 11;
    public static int PLAYER_SET_VOLUME = 12;
    public static int PLAYER_GET_VOLUME = 13;
    /**
     * Numbering jumps from 13 to 23, and the three values here are listed out of order (24, 23,
     * 25).
     */
    public static int PLAYER_BACKWARD = 24;  // 逻辑录相倒摄
    public static int PLAYER_FAST = 23;  // 快放
    public static int PLAYER_STEP = 25;  // 单帧
	//按时间播放
    public static int PLAYER_BY_FILE_GET_POS = 1000;
    public static int PLAYER_BY_TIME_GET_POS = 1001;//按时间下载
    public static int PLAYER_GET_HARDPLAY_TOTAL_TIME = 1002;//获取按时间播放的总时间
    public static int PLAYER_BY_TIME_GET_PLAY_TIME = 1003;//获取按时间播放的当前播放时间
    public static int PLAYER_SET_DECRYPT_KEY = 1004;//设置解密方式
    public static int HARD_PLAYER_BY_TIME_PLAY_TIME_EX = 1005;//获取按时间播放的当前播放时间
    
	//talk pictrue or video type
	public final static int ENABLE_ABILITY_SD_RECORD = 0x01;  // type: TYPE_MULTI_IMG   interface: CAPACITY_SD_RECORD
	public final static int ENABLE_ABILITY_VC_CHANNEL = 0x02;
	public final static int ENABLE_ABILITY_LOCAL_TALK = 0x03;
	public final static int ENABLE_ABILITY_IPC_TALK = 0x04;
	public final static int ENABLE_ABILITY_TALK_SAMPLING = 0x05;   // interface: TALK_SAMPLING
	public final static int ENABLE_ABILITY_AUTHOR = 0x06;   //NVR hava operation right
	public final static int ENABLE_ABILITY_SINGEL_REMOTEPLAY = 0x07;
	public final static int ENABLE_ABILITY_MD5 = 0x08;
	public final static int ENABLE_ABILITY_PTZ = 0x09;
	public final static int ENABLE_ABILITY_IPC_ALARM_ABILITY = 0x0a; 
	public final static int ENABLE_ABILITY_SINGEL_HOLE = 0x0b; 
	public final static int ENABLE_ABILITY_SPECIAL_WARNING = 0x0c; 
	public final static int ENABLE_ABILITY_FLASH = 0x0d; 
	public final static int ENABLE_ABILITY_LASER = 0x0e; 
	public final static int ENABLE_ABILITY_3D_POINT = 0x0f; 
	public final static int ENABLE_ABILITY_PRESETTING = 0x10; 
	public final static int ENABLE_ABILITY_CRUISE = 0x11; 
	public final static int ENABLE_ABILITY_VIGILANCE = 0x12; 
	public final static int ENABLE_ABILITY_ADV_MOTION_ALARM = 0x13; 

	public final static int DEV_HAVE_NO_NEW_VERSION = 0x00; //设备升级状态（设备不需要升级）
	public final static int DEV_HAVE_NEW_VERSION = 0x01; //设备升级状态（设备需要升级）

	/**
	 * Held as a String, not an int, so comparing it with a numeric error code needs a conversion
	 * first.
	 */
	public static final String MAX_CONNECT_NVR = "486";//NVR链接最大数
	public static final String MAX_CONNECT_IPC = "406";
	/**
	 * Channel counts and channel indexes passed in should stay within this bound.
	 */
	public static final int MAX_CHANNEL_NUM = 256;// 最大通道数
	/**
	 * A single channel-info request covers at most this many channels, so 256 channels take 8
	 * requests.
	 */
	public static final int MAX_GET_CHANNEL_INFO_CHANNEL_NUM = 32;// 获取单个通道信息的最大通道数

	/******************** use for talk **************************/
	public static final int TALK_TYPE_NVR = 1;//TalkType
	public static final int TALK_TYPE_IPC = 2;

	/******************** connect type *****************/
	public static final int CONNECT_TYPE_P2P = 0;//P2P
	public static final int CONNECT_TYPE_MS = 2;
	public static final int CONNECT_TYPE_P2P_CLOUD = 3;
	/****** search device mode **************/
	public static final int SEARCH_MODE_MULTICAST = 0;//Multicast search
	public static final int SEARCH_MODE_BRODCAST = 1;//broadcast search
	
	/****** out window size type for SetImageContent **************/
	public static final int SHOW_BIG_PIC_SMALL = 1;
	public static final int SHOW_BIG_PIC_BIG = 2;
	public static final int SHOW_BIG_PIC_BASE = 3;
	/*** video flip type ******/
	public static final int FLIP_UPRIGHT = 0;
	public static final int FLIP_HORIZONTAL = 1;
	public static final int FLIP_VERTICAL = 3;
	/**
	 * FLIP_TURN and FLIP_VERTICAL share the value 3, so a received flip value of 3 cannot be told
	 * apart by comparison, and both constants cannot appear as labels in one switch statement.
	 */
	public static final int FLIP_TURN = 3;

	/****** Play Record Retransmission type for SetImageContent **************/
	public final static int PLAYBACK_RETRANSMIT_OFF = 0;//Play back walsh off
	public final static int PLAYBACK_RETRANSMIT_ON = 1;//Play back walsh on
	
	/*********** for SetVideoGroup 记录来源标记 **************/
	public final static int CLOUD_PLAY_BACK = 1;
	public final static int REMOTE_PLAY_BACK = 0;
	/*** whether hard decoder or Soft decoder********/
	public static final int HARD_DECODER    = 0;//hard decoder
	public static final int SOFT_DECODER    = 1;//Soft decoder
	/**
	 * Same value as SOFT_DECODER and SUB_STREAM, but it belongs to a separate group.
	 */
	public static final int LIGHT_ENABLE		=1;

	/**BIG main stream*/
	public static final int  MAIN_STREAM 		=0;
	/**small sub stream	*/
	public static final int SUB_STREAM=1;
	/**
	 * Same value as SUB_STREAM.
	 */
	public static final int RES_TYPE			= 1;//sub stream
	public final static int GET_DEVICE_UPDATE_STATUS = 14;//获取升级状态
	public final static int SET_DEVICE_UPDATE = 13;  //升级设备
	public final static int GET_DDNS_DEVICE_DETAILS = 16;//获取DDNS设备详情
	public final static int GET_CHANNEL_NUM = 15;//获取通道数
	public final static int SET_COMMON_PARA = 17;//设置参数通用接口
	public final static int GET_COMMON_PARA = 18;//获取参数通用接口
	public final static int GET_VIDEO_PARA = 48;	//获取视频参数
	public final static int SET_VIDEO_PARA = 29;	//设置视频参数
	public final static int GET_PORT_NUM = 49;	//获取端口号
	public final static int GET_ALERT_CHANNEL_LIST = 51;	//获取布防通道列表
	public final static int GET_AUTH_INFO = 50;	//获取权限信息
	public final static int GET_ADEC_CONFIG = 64;	//获取ADECconfig
	/*
	 网络黑白名单
	 */
	public final static int GET_NETWORK_BLACKWHITE_LIST = 39;	//获取网络黑白名单
	public final static int SET_NETWORK_BLACKWHITE = 38;	///设置网络黑白名单

	public final static int SET_DEV_REBOOT_OR_SHUTDOWN = 37;	//重启或关闭设备
	public final static int GET_USER_LIST = 36;	//获取用户信息列表
	public final static int SET_USER_MANGE = 35;	//修改用户信息
	public final static int GET_STORAGE_SCHEDULE = 33;	//获取存储表
	public final static int SET_STORAGE_SCHEDULE = 34;	//设置存储表

	public final static int GET_DISK_INFO  = 58;	//获取硬盘信息
	public final static int SET_FORMAT_DISK_CONFIG = 57;	//格式化硬盘
	public final static int GET_LOGIN_FAILED_REASON = 59;	//获取登录失败原因
	public final static int GET_MANUAL_RECORD_ENABLE = 44;	//获取手动录像状态
	public final static int GET_ALL_ALARM_ENABLE = 40;	//获取所有报警使能

	//录像时间同步
	public final static int GET_TIME_SYNCHRONIZATION = 42;	//获取录像时间同步状态
	public final static int SET_TIME_SYNCHRONIZATION = 41;	//设置录像时间同步状态

	public final static int GET_DISARM_ENABLE = 25;	//获取布防状态
	public final static int SET_DISARM_ENABLE = 24;	//设置布防状态

	//保护模式
	public final static int SET_PROTECTION_MODE = 28;	//设置保护模式

	public final static int GET_ALARAM_RULE = 31;	//获取录像规则
	public final static int SET_ALARAM_RULE = 32;	//设置录像规则

	public final static int VIDEO_ENCRYPT = 19;//视频加密

	/**
	 * Code 2 falls between SET_ALARM_ENABLE (1) and SET_ALARMIN_ALARM_ENABLE (3), which are listed
	 * further down.
	 */
	public final static int GET_ALARM_ENABLE = 2;  // 获得通道报警使能,
	
	public final static int GET_ALARM_CONFIG = 26;  // 获得报警布防信息

	/** channel print*/
	public final static int SET_CHANNEL_CAPTION = 8;	//设置通道标题
	public final static int GET_CHANNEL_CAPTION = 9;	//获取通道标题
	public final static int GET_CHANNEL_STATUS = 30;	//获取视频遮挡状态
	public final static int SET_MIX_CHANNEL = 10;      // 接口只在内部互相调用，不在api 接口中提供
	public final static int GET_CHANNEL_ALERT_CONFIG = 52;	//获取指定布防通道布防配置
	/**
	 * 72 is also used by SET_USER_RESERVEPHONE and CLIENT_EVENT_STOP_UPLOAD_FACE_PIC_FAILED, so
	 * read it in the context of the call that receives it.
	 */
	public final static int GET_VIDEO_ALERT_TYPE_LIST = 72;	//获取呼叫类型列表
	public final static int GET_VIDEO_ALERT_LINE_TYPE = 73;	//获取视频线传输类型
	public final static int SET_VIDEO_ALERT_LINE_TYPE = 74;	//设置视频线传输类型
	/**
	 * 0x4b is 75, which places this code between SET_VIDEO_ALERT_LINE_TYPE (74) and
	 * SET_RECORD_RULE (77).
	 */
	public final static int GET_VIDEO_RECORD_FILE = 0x4b;	//获取录像文件
	public final static int GET_CHAR_SET = 97;	//获取字符集

	/** Alarm set and clear 	*/
	public final static int SET_ALARM_ENABLE = 1; // 设置报警使能,

	public final static int SET_ALARMIN_ALARM_ENABLE = 3; // 设置本地报警使能,

	public final static int SET_ALARM_LINK = 20;  // 设置报警联动
	public final static int GET_ALARM_LINK = 21;  // 获取报警联动

	public final static int SET_ALARM_SCHEDULE = 22;  // 设置报警布防计划
	public final static int GET_ALARM_SCHEDULE = 23;  // 获取报警布防计划

	/** alarm push for Alarm push set */
	public static final int TYPE_MOTION_ALARM = 1;//Movement报警
	public static final int TYPE_LOST_ALARM = 2;//LoS报警
	public static final int TYPE_COVER_ALARM = 3;//Occlusion报警
	public static final int TYPE_INTEL_ALARM = 4;//intel报警
	
	// 编码通道使能状态的变化
	public static final int CLIENT_EVENT_SELECT_CHANGE = 25;  // 通道选中切换

	// Remote recording new
	public final static int GET_MANUAL_RECORD = 79;	//获取手动录像状态
	public final static int SET_RECORD_RULE = 77;	//设置录像规则
	public final static int SET_MANUAL_RECORD = 78;	//设置手动录像状态

	// Whether the video decryption (client notify event)
	public static final int  CLIENT_EVENT_VIDEO_ENCRYPT = 26;//解密码开启

	//Login failed
	public static final int CLIENT_EVENT_LOGIN_USERNAMEORPASSWORD_ERROR = 47;
	public static final int CLIENT_EVENT_LOGIN_DEVICE_LOCKED = 48;
	public static final int CLIENT_EVENT_LOGIN_NAT_ERROR = 52;
	public static final int CLIENT_EVENT_FORMAT_DISK_PROCESS = 49;

	//for cloud remotePlayer
	public static final int CLIENT_EVENT_FILE_DOWNLOND_ING = -10000; 
	public static final int CLIENT_EVENT_FORMAT_DISK_SUCCESS = 50;//格式化硬盘成功
	public static final int CLIENT_EVENT_FORMAT_DISK_MOUNT = 51;//格式化硬盘挂载
	public static final int CLIENT_EVENT_HW_REAL_DECODER_ERROR = 53;//HW Real decoder ERROR
	public static final int CLIENT_EVENT_HW_HARD_DECODER_ERROR = 54;//HW hard decoder ERROR
	public static final int CLIENT_EVENT_HW_LOCAL_DECODER_ERROR = 55;//HW Local decoder ERROR
	
	public static final int CLIENT_EVENT_HARDPLAY_DECODE_BUFFER_FULL = 60; //  硬播码流缓存队列满
	public static final int CLIENT_EVENT_DOWNLOAD_PICTURE_ERROR = 56;//下载图片失败
	public static final int CLIENT_EVENT_FILE_NOT_EXIST = 57;//文件不存在
	public static final int CLIENT_EVENT_LOST_VIDEO_FRAME = 58; //  丢视频帧事件提示
	public static final int CLIENT_EVENT_REALPLAY_DECODE_BUFFER_FULL = 59; //实时预览码流缓存队列满
	public static final int CLIENT_EVENT_LOGIN_DEVICE_BUSY = 61; //登录设备繁忙
	public static final int CLIENT_EVENT_DO_NOT_SUPPORT = 99; //info not support

	public final static int SET_CHANNEL_ALERT_CONFIG = 53;	//布防配置

	// For CSK IoT alarm interface
	public final static int SET_CHANNEL_PROTECT_ENABLE = 62;	//Channel Alert Set Play Mary
	public final static int GET_ALERT_PLAN_CHANNELS_STATUS = 63;	//获取所有通道布防状态
	public final static int GET_ALARM_RECORD_ENABLE = 46;	//获取通道报警录像使能
	public final static int SET_ALARM_RECORD_ENABLE = 45;	//设置通道报警录像使能
	public final static int SET_MANUAL_RECORD_ENABLE = 43;	//设置通道手动录像使能
	/**
	 * Same value as ALERT_CHANNEL_PROTECT, but this marks a request type, not an arm/disarm state.
	 */
	public final static int CHANNEL_ALERT_TYPE = 0x01;//通道布防
	
	/**
	 * 0 means disarm and 1 means arm; no other values are defined.
	 */
	public final static int ALERT_CHANNEL_REMOVAL = 0x00;//通道撤防
	public final static int ALERT_CHANNEL_PROTECT = 0x01;//通道布防

	// 事件消息处理
	public static final int CLIENT_EVENT_INIT_SUCCESS = 65;//初始化完成事件
	public static final int CLIENT_EVENT_SIP_REG_CHANGE = 64;	//SipClient 注册状态变更  SIP_REG_STATUS
	public static final int CLIENT_EVENT_SIP_REREG_USER = 66;	//SipClient 重新注册用户
	public static final int CLIENT_EVENT_HARDPLAY_PLAY_OVER = 63;	//硬播播放结束

	// SIP 注册状态
	public static final int EVENT_SIP_REG_SUCCESS = 0;
	public static final int EVENT_SIP_REG_TIMEOUT = 1;
	public static final int EVENT_SIP_REG_FAILED = 2;
	// 登录状态
	public static final int EVENT_LOGIN_SUCCESS = 3;
	public static final int EVENT_LOGIN_FAILED = 4;
	public static final int EVENT_LOGIN_DISCONNECT = 5;
	// 实时预览与硬播状态
	public static final int EVENT_REALPLAY_START = 13;
	public static final int EVENT_REALPLAY_STOP = 14;
	public static final int EVENT_HARDPLAY_START = 15;
	public static final int EVENT_HARDPLAY_STOP = 16;



	// 播放器错误异常处理
	public static final int CLIENT_EVENT_REALPLAY_MAX_COUNT = 32; // 同屏最大播放路数
	public static final int CLIENT_EVENT_HARDPLAY_MAX_COUNT = 30; // 硬播最大路数
	public static final int CLIENT_EVENT_DOWNLOAD_MAX_COUNT = 31; // 下载最大路数

	
	// 获取通用开关
 	public final static int GET_COMMON_SWITCH = 70;	/*!< unsigned char */
	public final static int SET_COMMON_SWITCH = 69;	/*!< unsigned char */
	

	public final static int GET_DEVICE_ABILITY = 68;
	public static final int SET_PRESET_CONFIG = 67;  //  设置预览配置
		
	// 设置电话通知通知  
	public final static int SET_USER_RESERVEPHONE = 72;
	public final static int SET_ALARM_OUT_PORT = 66;
	public final static int GET_ALARM_OUT_PORT = 65;
		
	/************************** picture index *************************/
	public static final int SMALL_IMG_DOWN_FAILED = 1;
	public static final int FULL_IMG_DOWN_FAILED = 2;
	public static final int COMPARE_BASE_IMG_DOWN_FAILED = 3;//基准图片下载失败
	
	// Capture the picture
	public static final int  CLIENT_EVENT_UPLOAD_FACE_PIC_START = 67;                         // 收以图片机事件
	public static final int  CLIENT_EVENT_UPLOAD_FACE_PIC_STOP = 68;                          // 收以图片机事件
	public static final int  CLIENT_EVENT_START_UPLOAD_FACE_PIC_SUCCESS = 69;                 // 成功启动以图片机事件
	public static final int  CLIENT_EVENT_START_UPLOAD_FACE_PIC_FAILED = 70;                  // 启动以图片机事件
	public static final int  CLIENT_EVENT_STOP_UPLOAD_FACE_PIC_SUCCESS = 71;                  // 停止以图片机事件
	public static final int  CLIENT_EVENT_STOP_UPLOAD_FACE_PIC_FAILED = 72;                   // 停止以图片机事件
    
	public static final int  GET_ABILITY_ASSEMBLE = 89;                       // ipc get capable set
	public static final int  GET_DEVICE_ACTIVATION = 90;                       // ipc check activation status

	public static final int GET_DEVICE_IS_CN = 91;
	
	// module of CGI
	public static final int MODULE_CONFIG = 0x87;                       // Get module configuration
	public static final int MODULE_VS = 0x01;                           // VS Module configuration
	public static final int MODULE_REC = 0x84;                          // REC Module Configuration

	public final static int SET_3D_LOCATION  = 71;

	// store play retour flow
	public static final int CLIENT_REMOTEPLAY_INTERRUPT = 23;  // Retour flow break

	// cloud store play retour flow
	public static final int CLIENT_REMOTEPLAY_FAIL = 24;  // Retour flow break
	// 同屏最大支持连接数
	public static final int CLIENT_EVENT_MAX_CONNECT_COUNT = 22;

	public static final int CLIENT_EVENT_FRONT_NO_VIDEO = 21;
	public static final int CLIENT_EVENT_HARDPLAY_OFF_LINE = 20;  // 硬播节点离线
	public static final int CLIENT_EVENT_TALK_FAILED = 18;//对讲失败
	public static final int CLIENT_EVENT_TALK_SUCCESS = 17;//对讲成功

	// 获取播放总时间
	public static final int CLIENT_EVENT_TOTAL_TIME = 0x13;//播放总时间

	public static final int CLIENT_EVENT_TALK_STOP = 10;//对讲停止
	public static final int CLIENT_EVENT_PTZ_FAILED = 42;//云台控制失败
	public static final int CLIENT_EVENT_PTZ_LOCK = 43;//云台已被锁定
	public static final int CLIENT_EVENT_PTZ_LOWER = 44;//云台优先级低
	
	/**
	 * First-frame events come in pairs: 40 for real-time play and 41 for hard play.
	 */
	public static final int CLIENT_EVENT_REALPLAY_FIRST_FRAME = 40;		// 91文件播放解码模块First-Frame播放成功
	public static final int CLIENT_EVENT_HARDPLAY_FIRST_FRAME = 41;		// 97文件播放解码模块First-Frame播放成功
	
	// 播放器错误异常处理
	public static final int CLIENT_EVENT_DECRYPT_FAILED = 27;                 // 文件回放解密错误
	public static final int CLIENT_EVENT_FILE_PLAY_END = 28;                  // 文件播放结束通知

	// 播放器错误异常处理
	public static final int CLIENT_EVENT_REALPLAY_CODEC_NOT_SUPPORT = 29;		// 实时播放解码不支持

	/** audio record type */
	public static final int AUDIO_RECORD_TYPE_AAC		= 1;//AAC格式
	public static final int AUDIO_RECORD_TYPE_AMR		= 2;//G726-AMR
	public static final int AUDIO_RECORD_TYPE_G711A		= 3;//G711A格式
	public static final int AUDIO_RECORD_TYPE_G711U		= 4;//G711U格式
	public static final int AUDIO_RECORD_TYPE_ADPCM		= 5;//ADPCM格式
	/**
	 * The alert command types run from 1 to 6 in sequence; the face alarm is written in decimal
	 * while the others are in hex.
	 */
	public static final int CMD_ALERT_TYPE_WHITE_LIGHT		= 0x01;

	public static final int CMD_ALERT_TYPE_LASTER		= 0x02;
	public static final int CMD_ALERT_TYPE_PAUSE_STATE	= 0x03;
	public static final int CMD_ALERT_TYPE_ALERT_ENABLE	= 0x04;
	public static final int CMD_ALERT_TYPE_ADV_MOTION_ALARM	= 0x05;
	public static final int CMD_ALERT_TYPE_FACE_ALARM = 6;//人脸报警报警

	/** press PTZ */
	public static int PTZ_CMD_STOP = 100;  //云台停
	public static int PTZ_CMD_MOVE_UP = 101;  //向上移动
	public static int PTZ_CMD_MOVE_DOWN = 102;  //向下移动
	public static int PTZ_CMD_MOVE_LEFT = 103;  //向左移动
	public static int PTZ_CMD_MOVE_RIGHT = 104;  //向右移动
	public static int PTZ_CMD_MOVE_UPLEFT = 105;  //向左上移动
	public static int PTZ_CMD_MOVE_DOWNLEFT = 106;  //向左下移动
	public static int PTZ_CMD_MOVE_UPRIGHT = 107;  //向右上移动
	public static int PTZ_CMD_MOVE_DOWNRIGHT = 108;  //向右下移动
	public static int PTZ_CMD_IRIS_IN = 109;  //光圈打开
	public static int PTZ_CMD_IRIS_OUT = 110;  //光圈收缩
	public static int PTZ_CMD_FOCUS_ON = 111;  //焦距拉近
	public static int PTZ_CMD_FOCUS_OUT = 112;  //焦距拉远
	public static int PTZ_CMD_ZOOM_IN = 113;  //放大
	public static int PTZ_CMD_ZOOM_OUT = 114;  //缩小
	public static int PTZ_CMD_SET_PSP = 115;  //PSP位置设置
	public static int PTZ_CMD_CALL_PSP = 116;  //调用PSP位置
	public static int PTZ_CMD_DELETE_PSP = 117;  //删除PSP位置
	public static int PTZ_CMD_BEGIN_CRUISE_SET = 118;  //巡航设置开始
	public static int PTZ_CMD_SET_CRUISE = 119;  //巡航点设置
	public static int PTZ_CMD_END_CRUISE_SET = 120;  //巡航设置结束
	public static int PTZ_CMD_CALL_CRUISE = 121;  //调用巡航
	public static int PTZ_CMD_DELETE_CRUISE = 122;  //删除巡航
	public static int PTZ_CMD_STOP_CRUISE = 123;  //停止巡航
	public static int PTZ_CMD_AUTO_SCAN = 124;  //自动扫描
	public static int PTZ_CMD_RAINBRUSH_START = 125;  //雨刷开启
	public static int PTZ_CMD_RAINBRUSH_STOP = 126;  //雨刷停止
	public static int PTZ_CMD_LIGHT_ON = 127;  //灯光开启
	public static int PTZ_CMD_LIGHT_OFF = 128;  //灯光关闭
	/**
	 * Sentinel value, not a command; a new command must take this number and this value must then
	 * move up by one.
	 */
	public static int PTZ_CMD_MAX = 129;
	
}
