/*
 * Runs the live-video screen. A map from grid slot index to PlayStatus holds each slot's host,
 * channel, surface, play handle and its talk, record and sound flags, and many methods read or
 * rewrite that map while pushing state to the view. User actions arrive through the contract
 * methods, SDK events through three inner listeners registered in the constructor, and
 * java.util.Timer tasks poll hosts, channel status, traffic and alarm countdowns, posting numbered
 * messages to MyHandler. init must run before onResume because it creates that handler. onPause
 * stops all streams and saves the layout as JSON, and FROM_WHERE_SWITCH picks the restore path on
 * the next onResume.
 */
package com.mobile.device.video.mvp.prenster;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.SurfaceView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.mvp.BaseFragmentPrenster;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.macro.Enum.SubConnType;
import com.mobile.common.po.AlarmOutMsg;
import com.mobile.common.po.Speech;
import com.mobile.common.po.VideoParam;
import com.mobile.common.util.L;
import com.mobile.common.util.ShareSaveUtil;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.FavouriteGroup;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.PlayStatus;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.device.video.mvp.VideoPlayContract;
import com.mobile.device.video.mvp.VideoPlayContract.Prenster;
import com.mobile.device.video.mvp.VideoPlayViewController;
import com.mobile.device.video.mvp.model.VideoPlayMainCallBackModel;
import com.mobile.device.video.mvp.model.VideoPlayMessageModel;
import com.mobile.device.video.mvp.model.VideoPlayWebModel;
import com.mobile.init.InitApplication;
import com.mobile.mainframe.main.AreaUtils;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import com.mobile.common.macro.SDKMacro;
import com.mobile.common.po.Client_PTZ_Command;
import com.mobile.common.util.CheckWgVersionUtil;
import com.mobile.common.vo.RecodeFile;
import com.mobile.mainframe.main.MainActivity;
import java.util.ArrayList;
import org.json.JSONException;
import org.json.JSONObject;
import android.content.pm.ActivityInfo;
import com.mobile.common.base.MyPreferences;
import com.mobile.common.po.ChannelStatus;
import com.mobile.common.util.SavePlayStatusUtils;
import android.os.Message;
import com.mobile.common.macro.Enum.ConnType;
import com.mobile.common.macro.Enum.DevType;
import com.mobile.common.util.AppVersionInfoUtils;
import com.mobile.wiget.business.BusinessControllerEx;
import java.util.HashMap;
import com.mobile.common.macro.Enum;
import com.mobile.common.util.ScreenUtils;
import com.mobile.common.vo.LogonStatus;
import com.mobile.device.remoteplay.MfrmRemotePlayController;
import com.mobile.common.util.HwDecoderUtils;
import com.mobile.common.util.LocalSettingConfigUtils;
import com.mobile.common.util.SortComparatorUtil;
import java.util.Arrays;
import java.util.Collections;
import android.view.View;
import android.media.AudioManager;
import com.mobile.common.macro.UIMacro;
import com.mobile.common.po.Client_DVR_TIME;
import com.mobile.common.util.CheckAudioPermission;
import com.mobile.common.util.TDLinkIntercomUtil;
import com.mobile.common.vo.SurfaceViewEx;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import com.mobile.common.util.FileUtils;
import com.mobile.common.vo.SystemConfig;
import com.mobile.jni.BusinessJNIAPI;
import java.util.Calendar;
import com.mobile.common.util.LocalSettingSaveUtils;
import com.mobile.wiget.util.EnumUtil;
import java.io.File;
import java.text.ParseException;
import android.net.Uri;
import com.mobile.common.vo.TimeShow;
import com.mobile.common.po.LocationPoint;

/**
 * 实时视频源码
 */
/**
 * 视频播放Prenster层
 */
/**
 * 功能：视频播放prenster层
 */
public class VideoPlayPrenter extends BaseFragmentPrenster implements Prenster
        , Prenster.MiddleMenuView
        , Prenster.VideoScreenView, Prenster.MdlgSplitScreenView
        , Prenster.VideoParamSetting, Prenster.MdlgTianTalk
        , Prenster.MdlgAlarmOutputView, Prenster.MdlgFavoriteView
        , Prenster.VideoPresettingSettingView, Prenster.MdlgTalkTypeView
        ,Prenster.MdlgShowPictureView, Prenster.HorVideoParamSettingView
        ,Prenster.MdlgAlertSetViewDelegate
{
    /**
     * 其他回调：云台权限、登录、初始化设备定时器
     */
    private class OtherCallBackLinsenter implements VideoPlayContract.MainCallBackModel.OtherCallBackLinsenter {
        /**
         * Runs when the callback model raises the PTZ-lower event. isHaveHigherLevelUser does two
         * jobs: it makes the toast appear once, and while it is true PTZControl, settingCruise and
         * the DDNS branch of setCruise return without sending. It is cleared again when a STOP
         * command goes through onMoveEventPTZ or onPreSettingCruise, so the warning can reappear
         * after the user stops the camera.
         */
        @Override
        public void ptzLower() {
            // 只提示一次
            if (!isHaveHigherLevelUser) {
                videoPlayView.showToastMsg(getString(R.string.device_videoplay_ptz_lower));
                isHaveHigherLevelUser = true;
            }
        }

        /**
         * The callback model reports a finished login. Only the progress spinner is hidden; host
         * selection and playback are driven separately by the init-host timer.
         */
        @Override
        public void loginSuccssed() {
            videoPlayView.hideProgressBar();
        }

        /**
         * Cancels the 500 ms init-host poll from outside. The field is nulled as well, because
         * every tick and restart in initDefaultHostChannelTimer tests it against null before
         * cancelling.
         */
        @Override
        public void cancelInitHostTimer() {
            if (initHostTimer != null) {
                initHostTimer.cancel();
                initHostTimer = null;
            }
        }
    }

    /**
     * 用户权限问题，正在获取权限
     */
    private final static int GETTING_AUTHORITY = -1;
    /**
     * 没有权限
     */
    private final static int HAVE_NO_AUTHORITY = 0;

    /**
     * 媒体播放器
     */
    private MediaPlayer mediaAudioPlayer;

    /**
     * 消息处理handler
     */
    private Handler handler;
    /**
     * 设备状态检测定时器
     */
    private Timer initDevcieStatusTimer;

    /**
     * 设备状态检测开始
     */
    private final static int DEVICE_STATUS_START = 0;

    /**
     * 设备状态检测更新
     */
    private final static int DEVICE_STATUS_UPDATE = 1000;

    /**
     * Handler消息类型
     */
    private final static int HANDLE_CLOSE_CIRCLE = 10;
    /**
     * These constants are not referenced by name. MyHandler and the timer tasks use the same
     * literal values (10 talk timeout, 11 stop host, 12 countdown tick, 13 alarm sound, 14 alarm
     * expiry), so changing a value here alone does not change how messages are routed.
     */
    private final static int STOP_VIDEO_PLAY = 11;
    private final static int HANDLE_UPDATE_SMART_CAMERA_ALARM_TIME = 12;
    private final static int HANDLE_SEND_SMART_CAMERA_ALARM_SOUND = 13;
    private final static int HANDLE_SEND_SMART_CAMERA_ALARM_SOUND_CLOSED = 14;

    /**
     * Literal copies of these codes are posted by the timers (1 channel status, 2 traffic, 3
     * default host, 5 preview host, 6 reconnect, 8 clear, 9 talk re-enable). Codes 100, 101, 200,
     * 201 and 3001 are handled by MyHandler but never posted by this class; the same handler is
     * also handed to LogonController in initHandler.
     */
    private final static int HANDLE_GET_CHANNEL_STATUS = 1;
    private final static int HANDLE_GET_FLOW =2;
    private final static int HANDLE_INIT_DEFAULT_HOST_CHANNEL = 3;
    private final static int HANDLE_OPEN_SOUND = 4;
    private final static int HANDLE_INIT_DEFAULT_PRIVIEW_HOST_CHANNEL = 5;
    private final static int HANDLE_REST_CONNECT_HOST_CHANNEL = 6;
    private final static int HANDLE_CLEAR_HOST_CHANNEL = 8;
    private final static int HANDLE_SET_TALK_ENABLE = 9;

    private final static int START_GET_CHANNEL_STATUS_TIMES = 0;
    private final int PTZ_SPEED = 2;

    /**
     * 云镜控制类型
     */
    private final static int PTZ_CMD_CALL_CRUISE = 121;
    /**
     * The DDNS branch of setCruise sends the literals 121 to start and 123 to stop a cruise,
     * matching these two values.
     */
    private final static int PTZ_CMD_STOP_CRUISE = 123;

    // 视图
    private VideoPlayContract.Views videoPlayView;
    // 数据获取model
    private VideoPlayContract.MessageModel videoPlayMessageModel;
    // 网络数据获取model
    private VideoPlayContract.VideoPlayWebModel videoPlayWebModel;

    /**
     * Starts real-time streams and talk sessions through sdkRealplayStart and sdkStartTalk. It
     * delivers their asynchronous results to the StartPlayLinsenter, TalkLinsenter and
     * OtherCallBackLinsenter objects wired in the constructor.
     */
    private VideoPlayContract.MainCallBackModel mainCallBackModel;

    /**
     * Set by the view through setIsOpenVideoParam. When true, selecting a playing slot in
     * onClickScreenView reopens the landscape parameter panel for that slot.
     */
    public boolean isOpenVideoParam;

    // 设备列表
    private List<Host> hosts;

    /**
     * Set by the view through setOpenAlarmOutput. While true, checkAlarmOutPut re-queries alarm
     * outputs whenever the selected slot's surface id differs from beforeScreenIndexId.
     */
    public boolean isOpenAlarmOutput;
    /**
     * Last requested audio state for the selected slot. startTalkSDK copies it into soundState
     * before talking, so a failed talk can restore it through onClickSound.
     */
    private boolean isOpenSound;

    // 逻辑用开关
    private boolean isPlay = false;
    /**
     * PTZ throttle. The tmrPTZInterval task sets it every 200 ms and each sent command clears it,
     * so moves go out at most once per tick. PTZ_CMD_STOP passes even when it is false, so a
     * release is never dropped.
     */
    private boolean sendPtzCmd;
    /**
     * Re-entry guard for getVideoParam. It is cleared by the listener's start and failure
     * callbacks, or directly when the model refuses the request.
     */
    private boolean getVideoParamFlag;
    /**
     * True from init/onResume until onPause. upDataCurrentHost and message 100 are ignored while
     * it is false.
     */
    private boolean isCurShow = false;
    /**
     * Records the last start/stop request passed to setCruise.
     */
    private boolean isStart;
    /**
     * Re-entry guard for onClickSaveVideoParamSetting. It is cleared when the request starts,
     * fails to be issued, or a precondition fails.
     */
    private boolean isParamSetting;

    /**
     * Toast提示时间
     */
    private long lastToastTime = 0;
    /**
     * lastToastTime and currentToastTime are shared by netWorkUse and showLostFrametTip. A
     * poor-network toast from either path therefore blocks both for 60000 ms; lastToastTime 0
     * means no toast has been shown yet.
     */
    private long currentToastTime = 0;

    /**
     * Caption of the last capture, built by catchPicture, for example "Hall-Door(09:05:03)".
     * onClickToShowImageView passes it to the image viewer.
     */
    private String fileName;

    /**
     * 是否已提示有更高权限用户在控制云台
     */
    private boolean isHaveHigherLevelUser;

    /**
     * Channel-status poll for the current host. It is created in initChannelStatusTimer, runs
     * every 20000 ms, and is cancelled for camera hosts and on pause.
     */
    private Timer timer;

    /**
     * 缓冲区满提示时间
     */
    private long lastBufFullTipTime = 0;

    // 对讲句柄
    private int talkFd = -1;

    /**
     * While true, onMoveUpDestroy keeps a slot's entry in playStatusMap even when isRefresh is
     * true. Reconnect-all and single-screen paging set it so that entries survive the mass stop
     * they perform before reading those entries back.
     */
    private boolean isConnectAll;

    /**
     * 切换来源标记
     */
    private int beforeScreenIndexId = -1;
    /**
     * FROM_WHERE_SWITCH records how the screen was entered. -1 is the default path, 1 is the
     * preview-host path set through setHostInfoFromAddDevideUI, and 3 is written by onPause.
     * Values 4 and 22 are only tested in initViewLandOrPort and stopVideoPlay. The constant beside
     * it is not read.
     */
    private final static int SWITCH_FROM_ONPAUSE = 3;
    private int FROM_WHERE_SWITCH = -1;

    /**
     * changeOrientationTimer is a one-shot 2 s task that may switch the activity to sensor
     * orientation. resetStartPlayAllVideoTimer is the 1 s poll that waits for hosts to come back
     * after a resume.
     */
    private Timer changeOrientationTimer;
    private Timer resetStartPlayAllVideoTimer;

    /**
     * modifyCaption, modifyHost and modifyChannel are written by onPressChangeChannelCaption and
     * modifyChannelCaption. The asynchronous success callback then reads them in
     * refreshChannelCaption, so the press handler must run before a rename.
     */
    private String modifyCaption;
    /**
     * Set by onClickScreenView and cleared before the resume reconnect. When it is false,
     * resetStartPlayAllVideo also moves the selection marker to the restarted slot.
     */
    private boolean isHasOnClickVideoScreen = false;
    private Host modifyHost;
    private Channel modifyChannel;

    // 单屏码流类型与解码类型
    private int oneScreenStreamType = 1;
    /**
     * oneScreenStreamType is reloaded on every onResume: 0 when the setting asks for the main
     * stream, 1 otherwise. Grid layouts always use stream type 1. decoderType is passed unchanged
     * to sdkRealplayStart; the capture and share checks treat 0 together with a hard-decoded
     * surface as unsupported.
     */
    private int decoderType = 1;

    /**
     * Cleared at each startPlay. The per-slot dialog state that the encryption callbacks use lives
     * in PlayStatus.isDecryptDialog.
     */
    private boolean isDecryptDialog = false;

    /**
     * Keys are grid slot indices and each value's getIndex() is kept equal to its key
     * (onMoveChangeScreenView rewrites both). A ConcurrentHashMap lets the timer tasks iterate
     * while the handler thread inserts and removes, without ConcurrentModificationException. It
     * cannot hold null values, so a null from get always means an empty slot.
     */
    private Map<Integer,PlayStatus> playStatusMap = new ConcurrentHashMap();

    /**
     * 云镜相关
     */
    private Timer tmrPTZInterval;

    /**
     * 预览所有视频相关变量
     */
    private Timer timerFlow;

    /**
     * allPlayNowPage and allPlayCount are the 1-based current page and the page total for the
     * cut-page popup. viewCount starts at 4 and is overwritten by the viewCount stored in the
     * saved layout JSON.
     */
    private int allPlayNowPage = 0;
    private int allPlayCount = 0;
    private int viewCount = 4;

    /**
     * strStartDate and strStartTime hold the date and time halves of the last capture time, split
     * on the space in client_DVR_TIME_To_String1. spechList holds the speech names read by
     * getSpeechList.
     */
    private String strStartDate, strStartTime;
    // 语音列表
    private List<Speech> spechList;
    /**
     * Tick counter shared by both branches of the init-host timer. 100 ticks at 500 ms gives a 50
     * s limit before the timer gives up.
     */
    private int getPriviewHostCount;
    /**
     * 抓图显示定时器
     */
    private Timer showCaptureTimer;

    /**
     * 对讲定时器
     */
    private Timer taikTimer;
    /**
     * taikTimer fires once, 5 s after a talk start, and posts message 9 to re-enable the talk
     * button even if no talk callback arrives.
     */
    private TimerTask timerTalkTask;

    /**
     * 重连次数
     */
    private int resetConnectCount = 0;
    /**
     * closeCircleProgressBarTimer is the 10 s smart-camera talk timeout that posts message 10.
     * idJsonArray and valueJsonArray are parallel ability id/value arrays from
     * GetDevAbilityEnable; the setDevEnable chain reads their first two elements.
     */
    private Timer closeCircleProgressBarTimer;
    private JSONArray idJsonArray;
    private JSONArray valueJsonArray;

    /**
     * 当前设备
     */
    private Host currentHost;
    /**
     * priviewHost is the host to auto-play on the preview path. getAlarmOutputOrientation is the
     * layout of the alarm-output request, where 2 selects the horizontal dialog and text area.
     */
    private Host priviewHost;
    private int getAlarmOutputOrientation = -1;
    /**
     * Row being toggled in setAlarmOutPutEnable. It is kept in a field because the failure
     * callbacks run later and must roll back that same row.
     */
    private int setAlarmOutputPosition = -1;

    /**
     * 设备报警输出列表信息
     */
    private List<AlarmOutMsg> alarmOutMsgList;

    /**
     * Path of the most recent capture. The thumbnail popup and the image viewer read it.
     */
    private String pic_path;

    /**
     * 初始化设备超时定时器
     */
    private Timer initHostTimer;

    /**
     * 语音功能开关标记
     */
    private boolean soundState = false;

    /**
     * One timer counts down the smart-camera alarm sound for all slots. It is created only if
     * absent and stops itself once no slot has the sound on.
     */
    private Timer smartCameraAlarmSoundTimer; // 声音开延时响应

    /**
     * 按钮状态
     */
    private static final int BUTTEN_ABLE = 1;
    private static final int BUTTEN_UNABLE = 0;
    private static final int BUTTEN_USED = 2;

    private static final int GET_CHANNEL_STATUS_TIMES = 20000; // 获取通道状态间隔

    /**
     *  智能摄像机相关常量
     */
    private static final int ALERT_STATUS_OFF = 0;
    private static final int ALERT_STATUS_ON = 1;


    /**
     * Only builds the three models and hands the listener objects to the callback model. It makes
     * no view calls, so the handler, audio player and broadcast receiver are not created until
     * init.
     */
    public VideoPlayPrenter(VideoPlayContract.Views videoPlayView) {
        this.videoPlayView = videoPlayView;
        videoPlayMessageModel = new VideoPlayMessageModel();
        mainCallBackModel = new VideoPlayMainCallBackModel();

        VideoPlayContract.MainCallBackModel.StartPlayLinsenter startPlayLinsenter = new StartPlayLinsenter();
        VideoPlayContract.MainCallBackModel.TalkLinsenter talkLinsenter = new TalkLinsenter();
        VideoPlayContract.MainCallBackModel.OtherCallBackLinsenter otherCallBackLinsenter = new OtherCallBackLinsenter();
        videoPlayWebModel = new VideoPlayWebModel();

        mainCallBackModel.setOtherCallBackLinsenter(otherCallBackLinsenter);
        mainCallBackModel.setStartPlayLinsenter(startPlayLinsenter);
        mainCallBackModel.setTalkLinsenter(talkLinsenter);
    }

    /**
     * Setup order: releasePlayer runs before initAudioPlayer so a repeated init replaces rather
     * than duplicates the capture sound player. initHandler creates the handler that every timer
     * posts to. isCurShow is set before the broadcast receiver is registered, because the
     * receiver's type-3 handler checks it.
     */
    @Override
    public void init() {
        initWindoeSleepStatus(); // 保持屏幕常亮.
        initListeningWindowIsDrawn();
        releasePlayer(); // 结束播放释放对象
        initAudioPlayer(); // 初始化播放器
        initHandler();
        isCurShow = true;
        getShareTypeData();//分享类型
        initWindowMode(); // 初始化窗口模式
        initShareShowByArea();
        registrationBroadcast();//注册Broadcast

    }

    /**
     * Stops slots 0–15 with isRefresh true, which empties playStatusMap unless isConnectAll is
     * set. It then cancels the timers listed here, destroys both models and frees the capture
     * sound player.
     */
    @Override
    public void onDestroy() {
        for (int i = 0; i < 16; i++) {
            onMoveUpDestroy(i, false,true);
        }


        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (timerFlow != null) {
            timerFlow.cancel();
            timerFlow = null;
        }

        if (resetStartPlayAllVideoTimer!=null){
            resetStartPlayAllVideoTimer.cancel();
            resetStartPlayAllVideoTimer=null;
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

        videoPlayMessageModel.destroy();
        videoPlayWebModel.destroy();
        releasePlayer();
    }

    private void initListeningWindowIsDrawn() {
        videoPlayView.initListeningWindowIsDrawn();
    }

    /**
     * 保持屏幕常亮.
     */
    private void initWindoeSleepStatus() {
        videoPlayView.initWindoeSleepStatus();
    }

    /**
     * AppMacro.WEB_SERVICE_URL is a shared global. An empty value is replaced before the
     * share-type request is issued.
     */
    private void getShareTypeData() {
        if (TextUtils.isEmpty(AppMacro.WEB_SERVICE_URL)) {
            AppMacro.WEB_SERVICE_URL = "http://web.service.example:7000";
        }

        videoPlayWebModel.getShareTypeData(new VideoPlayContract.VideoPlayWebModel.GetShareTypeDataLinsenter() {

            @Override
            public void getShareTypeDataSuccssed(JSONArray typeArray) {
                // The returned type list is stored in shared preferences under the "ShareTypeData"
                // file and "shareType" key for the share screens.
                ShareSaveUtil.saveShareTypeDataForSharedPreferences(videoPlayView.getSelfActivity(), typeArray
                        , "ShareTypeData"
                        , "shareType"
                );
            }

            @Override
            public void getShareTypeDataFailed() {
                videoPlayView.showToastMsg(getString(R.string.get_share_type_failed));
            }
        });


    }

    /**
     * 注册Broadcast，接受其他Activity变化发来的数据
     */
    private void registrationBroadcast() {
        // Listens on the local action "com.mobile.device.device". The bundle's "type" selects the
        // work: 1 for deleted shared channels, 2 for a changed host list, 3 for an update of the
        // current host, and anything else for login, refreshing hosts only when "isLogin" is true.
        LocalBroadcastManager loaLocalBroadcastManager = LocalBroadcastManager.getInstance(InitApplication.getInstance());
        IntentFilter intentFilter = new IntentFilter("com.mobile.device.device");
        BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle bundle = intent.getExtras(); //得到传过来的数据包
                if (bundle == null) return;
                if (bundle.getInt("type") == 1) {
                    String hostID = bundle.getString("hostId");
                    List<Channel> deleteChannel = (List<Channel>) bundle.getSerializable("deleteChannel");
                    upDataHostByChangeChannel(hostID, deleteChannel);
                } else if (bundle.getInt("type") == 2) {
                    upDataHostByHostChange();
                } else if (bundle.getInt("type") == 3) {
                    String currentHostID = bundle.getString("hostID");
                    upDataCurrentHost(currentHostID);
                } else {
                    if (bundle.getBoolean("isLogin")) {
                        getDeviceListDate();
                        videoPlayView.checkDeviceIsExsist(hosts);
                    }
                }
            }
        };
        loaLocalBroadcastManager.registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * 更新当前设备
     *
     * @param currentHostID 当前设备ID
     */
    private void upDataCurrentHost(String currentHostID) {
        // Only when the screen is showing and the broadcast names the current host. The host is
        // re-read from LogonController so the view receives the updated object rather than the
        // stale currentHost.
        if (!isCurShow) return;

        if (currentHostID == null) return;
        if (currentHost == null) return;
        if (currentHostID.equals(currentHost.getStrId())) {
            Host updateHost = LogonController.getInstance().getHostById(currentHostID);
            videoPlayView.initDefaultHostChannel(updateHost, true);
        }
    }

    /**
     * 通道分享状态变化时，停止播放该设备被删除的通道
     *
     * @param hostID  被删除通道所在的设备Id
     * @param deleteChannel 被删除的通道
     */
    private void upDataHostByChangeChannel(String hostID, List<Channel> deleteChannel) {
        // Stops every slot that plays one of the deleted channel numbers of hostID.
        // onMoveUpDestroy is called with isRefresh false, and the key-set iterator's remove drops
        // the entry from the map itself. For example, if slot 3 plays channel iNum 2 of that host
        // and iNum 2 is deleted, slot 3 is stopped and removed, and one toast names the host.
        if (currentHost != null && currentHost.getStrId().equals(hostID)) {
            videoPlayView.reSetShowChannelNameBymodify();
        }
        if (deleteChannel != null && deleteChannel.size() != 0) {
            boolean needTip = false;
            Iterator<Integer> iterator = playStatusMap.keySet().iterator();
            while (iterator.hasNext()) {
                int key = iterator.next();
                for (int i = 0; i < deleteChannel.size(); i++) {
                    int channelNum = deleteChannel.get(i).getiNum();
                    if (playStatusMap.get(key).getHost().getStrId().equals(hostID)
                            && playStatusMap.get(key).getChannel().getiNum() == channelNum) {
                        onMoveUpDestroy(playStatusMap.get(key).getIndex(), false, false);
                        iterator.remove();
                        needTip = true;
                        break;
                    }
                }
            }
            if (needTip) {
                Host host = LogonController.getInstance().getHostById(hostID);
                T.showShort(InitApplication.getInstance(), host.getStrCaption() + getString(R.string.device_share_status_changed));
            }
        }
    }

    /**
     * 设备变化后重新选择第一个在线设备，没有则清空
     */
    private void upDataHostByHostChange() {
        // Reloads hosts and selects the first host whose isOnline is 1. If none is online the host
        // panel is cleared. With an empty list nothing happens here, because getDeviceListDate has
        // already cleared the view.
        getDeviceListDate();
        if (hosts != null && hosts.size() != 0) {
            boolean isHasHost = false;

            Iterator<Host> hostIterator = hosts.iterator();
            while (hostIterator.hasNext()) {
                Host findHosts = hostIterator.next();
                if (findHosts.getIsOnline() == 1) {

                    // 取第一个在线设备
                    videoPlayView.initDefaultHostChannel(findHosts, false);
                    isHasHost = true;
                    break;
                }
            }
            // 没有在线设备
            if (!isHasHost) {
                videoPlayView.clearHostInfo(); // 清空数据
            }
        }
    }

    /**
     * 根据地区配置分享的显示
     */
    private void initShareShowByArea() {
        // 国内
        if (AreaUtils.isCN()) {
            // 中国不显示
            videoPlayView.setShareView(false);
        } else {
            videoPlayView.setShareView(false);
        }
    }

    private void initWindowMode() {
        videoPlayView.initWindowMode();
    }

    private void initHandler() {
        handler = new MyHandler();
        LogonController.getInstance().setHandler(handler); // 设置Handler
    }

    private void initAudioPlayer() {
        // MediaPlayer.create returns null when the resource cannot be prepared;
        // playCatchPictureSound checks for that before playing.
        mediaAudioPlayer = MediaPlayer.create(videoPlayView.getSelfActivity(), R.raw.zhuatu);
    }

    /**
     * 获取视频参数，清晰度
     *
     * @param playWnd 播放参数的窗格
     */
    @Override
    public void getVideoParam(final int playWnd) {
        // The flag is raised before the lookups. The listener's getParamGettingStart or
        // getParamGettingFailed clears it, as does a false return from getParamSetting, which
        // means the request was not issued.
        final PlayStatus playStatus = playStatusMap.get(playWnd);

        if (getVideoParamFlag) {
            return;
        }

        getVideoParamFlag = true;

        if (playStatus == null) {
            L.e("playStatus == null");
            return;
        }

        final Channel channel = playStatus.getChannel();
        if (channel == null) {
            L.e("channel == null");
            return;
        }

        Host host = playStatus.getHost();
        if (host == null) {
            L.e("host == null");
            return;
        }

        // A logon handle of -1 means the host has no active login, so no device request can be
        // sent.
        int fd = LogonController.getInstance().getLogonFd(host.getStrId());
        if (fd == -1) {
            L.e("logonFd == -1");
            getString(R.string.device_notonline);
            return;
        }

        // A true return means the request is in flight and the spinner stays until hideCircleBar.
        // A false return is handled at once as a failure.
        if (!videoPlayMessageModel.getParamSetting(channel, host, fd, new VideoPlayContract.MessageModel.VideoParamGettingLinsenter() {
            @Override
            public void getParamGettingStart() {
                getVideoParamFlag = false;
            }

            @Override
            public void getParamGettingSuccessed(VideoParam vp) {
                videoPlayView.setVideoParam(vp);
            }

            @Override
            public void getParamGettingFailed(int err) {
                // -207 is shown as "not supported", with the active-mode prefix for
                // SubConnType.ACTIVE hosts. Any other code is appended negated in brackets; for
                // example err 12 gives the failure text followed by "(-12)".
                switch (err) {
                    case -207://设备不支持
                        if (playStatus.getHost().getiSubConnType() == SubConnType.ACTIVE.getValue()) {
                            videoPlayView.showToastMsg(getString(R.string.active_modle) + getString(R.string.device_not_support));
                        } else {
                            videoPlayView.showToastMsg(getString(R.string.device_not_support));
                        }
                        break;
                    default:
                        videoPlayView.showToastMsg(getString(R.string.device_vodeoplay_videoparamget_fail) + "(-" + err + ")");
                        break;
                }
                getVideoParamFlag = false;
            }

            @Override
            public void hideCircleBar() {
                videoPlayView.setVideoParamCircleProgressBarViews(false);
            }
        })) {
            getVideoParamFlag = false;
            videoPlayView.setVideoParamCircleProgressBarViews(false);
            videoPlayView.showToastMsg(getString(R.string.device_vodeoplay_videoparamget_fail));
        } else {
            videoPlayView.setVideoParamCircleProgressBarViews(true);
        }
    }

    /**
     * 设置报警输出
     * @param playWnd 窗口索引
     * @param orientation 报警输出序号
     */
    @Override
    public void setAlarmOutPutEnable(int playWnd, int orientation) {
        // 获取当前的playStatus
        final PlayStatus playStatus = playStatusMap.get(playWnd);
        // orientation is used as a row index into alarmOutMsgList. That list must have been filled
        // by a prior getAlarmOutput through analysisAlarmOutputData, and indexes at or past its
        // size are rejected.
        if (playStatus == null) {
            L.e("playStatus == null");
            return;
        }

        // 获取当前的channel
        Channel channel = playStatus.getChannel();
        if (channel == null) {
            L.e("channel == null");
            return;
        }

        // 获取当前的host
        Host host = playStatus.getHost();
        if (host == null) {
            L.e("host == null");
            return;
        }

        int fd = LogonController.getInstance().getLogonFd(host.getStrId());
        if (fd == -1) {
            videoPlayView.showToastMsg(getString(R.string.device_detail_cannotSet));
            L.e("logonFd == -1");
            return;
        }

        if (orientation >= alarmOutMsgList.size()) {
            L.e("position >= alarmOutMsgList.size()");
            return;
        }
        // Stored before the request because the failure callbacks call setAlarmOutputEnableFailed
        // with this field to revert the row the user switched.
        setAlarmOutputPosition = orientation;
        // 设置报警输出信息
        if (!videoPlayMessageModel.setAlarmOutput(fd, playStatus.getChannel(), alarmOutMsgList.get(orientation), new VideoPlayContract.MessageModel.SetAlarmOutputLinsenter() {
            @Override
            public void SetAlarmOutputSuccessed() {
                // 成功后显示一个Toast提示即可
                videoPlayView.showToastMsg(getString(R.string.device_videoplay_videoparamset_success));
            }

            @Override
            public void SetAlarmOutputFailed(String err) {
                videoPlayView.setAlarmOutputEnableFailed(setAlarmOutputPosition);
                videoPlayView.showToastMsg(getString(R.string.videoplay_alarmout_get_fail) + "(" + err + ")");
            }

            @Override
            public void SetAlarmOutputFailedReason() {
                videoPlayView.setAlarmOutputEnableFailed(setAlarmOutputPosition);
                videoPlayView.showToastMsg(getString(R.string.videoplay_alarmout_get_fail));
            }

            @Override
            public void hideCircleBar() {
                videoPlayView.hideAlarmOutputCircleProgressBarView();
            }
        })) {
            // A false return means the command could not be issued, so the row is reverted
            // immediately instead of waiting for a callback.
            videoPlayView.setAlarmOutputEnableFailed(setAlarmOutputPosition);
            videoPlayView.showToastMsg(getString(R.string.smart_camera_ext_dev_setting_fail));
        } else {
            videoPlayView.showAlarmOutCircleProgressBarView(); // 显示等待进度条
        }
    }

    /**
     * 获取收藏分组列表
     */
    @Override
    public List<FavouriteGroup> onClickFavouriteBtn() {
        // Logs an analytics event and returns every favourite group from BusinessController for
        // the view to list.
        MobclickAgent.onEvent(videoPlayView.getSelfActivity(), "android_share_btn_click", ViewMap.view(VideoPlayViewController.class));
        return BusinessController.getInstance().getAllFavoriteGroupEx();
    }

    /**
     * 播放收藏分组中的通道
     */
    @Override
    public void onClickStartPlayFavoutite(final List<Channel> channels, final int playWnd, final int fromWhere, final SurfaceView[] surfaceViews, final int mainScreenID) {
        // Every slot 0–15 is stopped and its entry removed before the group is started, so the
        // group always starts on an empty grid. fromWhere and mainScreenID are passed on as the
        // page and favoriteId parameters of startPlayFavouriteGroup.
        MobclickAgent.onEvent(videoPlayView.getSelfActivity(), "android_favorite_play", ViewMap.view(VideoPlayViewController.class));

        if (channels == null || channels.size() == 0) {
            L.e("channels == null || channels.size() == 0");
            return;
        }
        for (int i = 0; i < 16; i++) {
            onMoveUpDestroy(i,false,true);
        }
        startPlayFavouriteGroup(channels, playWnd, fromWhere, surfaceViews, mainScreenID);
    }



    @Override
    public boolean keepOnLine(int num){

        // True only when the slot has an entry whose play handle is not -1.
        int playFd = getPlayFd(num);
        if (playFd == -1) {
            L.e("playFd == -1");
            return false;
        }
        return true;
    }

    @Override
    public void onClickSaveGroupViewName(int mode) {
        // 判断是否有正在进行的视频
        int count = 0;
        // Counts slots that have a handle and have rendered a first frame. The save dialog opens
        // only if at least one exists, since an empty group could not be stored.
        for (Integer integer : playStatusMap.keySet()) {
            PlayStatus playStatus1 = playStatusMap.get(integer);
            if (playStatus1 == null) {
                continue;
            }
            if (playStatus1.getPlayFd() != -1 && playStatus1.isPlay()) {
                count++;
            }
        }
        if (count == 0) {
            videoPlayView.showToastMsg(getString(R.string.current_screen_no_video_play));
            return;
        }
        videoPlayView.showAddFavoriteGroupDialog(mode);
    }

    @Override
    public void saveFavoriteGroupView(String groupViewName, int mode) {
        MobclickAgent.onEvent(videoPlayView.getSelfActivity(), "android_favorite_add", ViewMap.view(VideoPlayViewController.class));
        // channelids is the JSON built by getChnnelId from slots that hold a play handle. The name
        // check runs first so an empty name is reported before an empty screen.
        String channelids = getChnnelId();

        if (groupViewName == null || "".equals(groupViewName)) {
            videoPlayView.showToastMsg(getString(R.string.device_videoplay_favoritecollection_pleaseinputname));
            return;
        }
        if (channelids == null || "".equals(channelids)) {
            videoPlayView.showToastMsg(getString(R.string.device_videoplay_favoritecollection_keepopen));
            return;
        }
        // A result of 0 means stored, and the favourite list is reloaded; -30 is the
        // duplicate-name code. Other codes give no message.
        int ret = BusinessController.getInstance().addFavoriteGroupEx(groupViewName, mode, channelids);

        if (ret == 0) {
            updateFavouriteView();
            videoPlayView.showToastMsg(getString(R.string.device_videoplay_favoritecolection_add_group_success));
        }

        //同名不允许添加
        if (ret == -30) {
            videoPlayView.showToastMsg(getString(R.string.device_videoplay_favoritecolection_group_name_is_existed));
        }
    }

    @Override
    public void onClickDelete(int index) {
        MobclickAgent.onEvent(videoPlayView.getSelfActivity(), "android_favorite_delete", ViewMap.view(VideoPlayViewController.class));
        videoPlayView.showDeleteFavoriteDialog(index);

    }

    /**
     * 删除收藏组中的组名
     *
     * @param index
     * @return
     */
    @Override
    public boolean deleateFavoriteGroup(int index) {
        // index is a position in the list getAllFavoriteGroupEx returns now, so it must match the
        // order the view displayed. Only a 0 result refreshes the list and returns true.
        List<FavouriteGroup> list = BusinessController.getInstance().getAllFavoriteGroupEx();
        FavouriteGroup fg = list.get(index);
        // 删除组名
        int result = BusinessController.getInstance().deleteFavoriteGroup(
                fg.getGroupId());
        if (result != 0) {
            return false;
        }

        updateFavouriteView();
        return true;
    }

    /**
     * 修改收藏组的组名
     */
    @Override
    public void onclickEditGroupName(String newGroupName, String groupId) {
        MobclickAgent.onEvent(videoPlayView.getSelfActivity(), "android_favorite_modify", ViewMap.view(VideoPlayViewController.class));
        // A non-zero result returns silently and leaves the list unrefreshed.
        int ret = BusinessController.getInstance().modifyFavoriteGroup(
                newGroupName, groupId);
        if (ret != 0) {
            return;
        }
        updateFavouriteView();
    }

    /**
     * 这个函数用户需要在保存或者删除收藏组成功后调用
     */
    public void updateFavouriteView() {
        // Called after each successful add, rename or delete so the view always shows
        // BusinessController's current group list.
        List<FavouriteGroup> list = BusinessController.getInstance().getAllFavoriteGroupEx();
        if (list == null) {
            L.e("list == null");
            return;
        }
        videoPlayView.updateFavouriteView(list);
    }

    private String getChnnelId() {
        // Builds parallel arrays from every entry with a play handle. For example, slots 0 and 2
        // playing channels "a" and "c" give {"channel_ids":["a","c"],"channel_index":[0,2]}, in
        // the map's key iteration order. It returns null when no slot has a handle.
        String temp = null;
        try {
            if (playStatusMap == null) {
                return null;
            }

            JSONArray channelIdsJsonArray = new JSONArray();
            JSONArray channelIndexJsonArray = new JSONArray();
            for (Integer integer : playStatusMap.keySet()) {
                PlayStatus playStatus1 = playStatusMap.get(integer);
                if (playStatus1.getPlayFd() != -1) {
                    String channelId = playStatus1.getChannel().getStrId();
                    int index = playStatus1.getIndex();
                    channelIdsJsonArray.put(channelId);
                    channelIndexJsonArray.put(index);
                }
            }
            if (channelIdsJsonArray.length() == 0) {
                return null;
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("channel_ids", channelIdsJsonArray);
            jsonObject.put("channel_index", channelIndexJsonArray);
            temp = jsonObject.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return temp;
    }

    // -----------------------    预置点和巡航的回调    ------------------------

    /**
     * 设置巡航预置点的回调
     */
    @Override
    public void onPreSettingCruise(int index, int settingCruiseFirst, int speed, int stationNum, boolean isStop) {

        // For P2P hosts (both iConnType and iCurConntype P2P), the device must pass
        // CheckWgVersionUtil.isNewWgVersion with 1008 before any preset or cruise command is sent.
        PlayStatus playStatus = playStatusMap.get(index);
        if (playStatus == null) {
            return;
        }

        if(playStatus.getHost().getiConnType() == com.mobile.common.macro.Enum.ConnType.P2P.getValue() && playStatus.getHost().getiCurConntype() == com.mobile.common.macro.Enum.ConnType.P2P.getValue()) {
            if (!(CheckWgVersionUtil.isNewWgVersion(1008, playStatus.getHost().getWgVersion()))){
                videoPlayView.showToastMsg(getString(R.string.device_not_support));
                return;
            }
        }
        int playFd = getPlayFd(index);
        if (playFd == -1) {
            L.e("playFd == -1");
            return;
        }
        if (playStatus.getChannel() == null) {
            L.e("channel == null");
            return;
        }

        // 0 maps to PTZ_CMD_STOP, and 115 and 116 pass through with their own analytics events.
        // 124 is sent as 116. Any other value keeps STOP and forces speed 2. For example,
        // settingCruiseFirst 124 sends command 116 with the given speed and stationNum as the
        // parameter.
        int real_cmd = SDKMacro.PTZ_CMD_STOP;
        switch (settingCruiseFirst) {
            case 0:
                real_cmd = SDKMacro.PTZ_CMD_STOP;
                break;
            case 115:
                MobclickAgent.onEvent(videoPlayView.getSelfActivity(), "android_zoom_presetpoint_set", ViewMap.view(VideoPlayViewController.class));
                real_cmd = 115;
                break;
            case 116:
                MobclickAgent.onEvent(videoPlayView.getSelfActivity(), "android_zoom_presetpoint_call", ViewMap.view(VideoPlayViewController.class));
                real_cmd = 116;
                break;
            case 124:
                real_cmd = 116;
                break;
            default:
                speed = 2;
                break;
        }

        // The SDK receives the channel number as iNum + 1, as in every other PTZ call in this
        // class.
        settingCruise(playFd, playStatus.getChannel().getiNum() + 1,
                real_cmd, speed, stationNum, isStop);

        // 停止巡航
        if (real_cmd == SDKMacro.PTZ_CMD_STOP) {
            isHaveHigherLevelUser = false;
        }
    }

    /**
     * 进行预置点和巡航功能的操作,供发送预置点巡航的函数用户调用
     *
     * @param playFd     播放句柄
     * @param chn_num    主机通道号
     * @param ptz_cmd    预置点，巡航的命令字
     * @param cmd_speed  控制速度
     * @param cmd_param  命令参数，(设置线扫/巡航终点，调用线扫/巡航路线)
     * @return
     */
    private boolean settingCruise(int playFd, int chn_num, int ptz_cmd,
                                  int cmd_speed, int cmd_param, boolean isStop) {
        // Non-STOP commands need the 200 ms tick flag, and the flag is consumed even by a STOP.
        // The chn_num argument is not used to build the command; the play handle alone selects the
        // channel.
        if (!sendPtzCmd) {

            if (ptz_cmd != SDKMacro.PTZ_CMD_STOP) {
                return false;
            }
        }
        sendPtzCmd = false;
        if (playFd == -1) {
            L.e("playFd == -1");
            return false;
        }

        Client_PTZ_Command ptz_command = new Client_PTZ_Command();
        ptz_command.cmd = ptz_cmd;
        int speed = cmd_speed;

        // Looks up the entry by play handle to reach its host's connection type.
        PlayStatus playStatus = getPlayStatus(playFd);
        if (playStatus != null) {
            Host host = playStatus.getHost();
            if (host != null) {
                // 连接类型为0时换算速度档位
                if (host.getiConnType() == 0) {
                    // For hosts with connection type 0 the speed levels are remapped: 5 becomes 3
                    // and 7 becomes 4, and other values pass unchanged. For example, cmd_speed 7
                    // on such a host is sent as speed 4.
                    switch (cmd_speed) {
                        case 5:
                            speed = 3;
                            break;
                        case 7:
                            speed = 4;
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        ptz_command.speed = speed;
        ptz_command.param = cmd_param;

        // A command is dropped while a higher-level user holds the camera.
        if (isHaveHigherLevelUser) {
            return false;
        }

        int ret = BusinessController.getInstance().sdkPTZControlEx2(playFd, ptz_command, 0);
        if (ret != 0) {
            L.e("sdkPTZControl return -1");
            return false;
        }

        // The preset panel is closed only after a successful send with isStop, so a failed call
        // leaves it open.
        if (isStop) {
            videoPlayView.closeVideoPresettingView();
        }
        return true;
    }

    // ----------------    控制对讲(有按下和弹起事件的图片按钮)    -----------------
    @Override
    public void onClickTalkType(int num, int talkType) {

        // talkType 2 needs the channel's front-end talk authority to be 1. talkType 1 needs
        // host.isTalkEnable and the channel's remote talk authority to be 1. On refusal the talk
        // button is reset to state 1. Otherwise the type goes to startTalkSDK, where 2 sends the
        // channel number and 1 sends -1.
        PlayStatus playStatus = playStatusMap.get(num);
        if (playStatus == null || !playStatus.isPlay()) {
            L.e("playStatus == null || !playStatus.isPlay()");
            videoPlayView.showToastMsg(getString(R.string.device_videoplay_nostartplay));
            return;
        }

        Host host = playStatus.getHost();
        if (host == null) {
            L.e("host == null");
            return;
        }
        Channel channel = playStatusMap.get(num).getChannel();
        if (talkType == 2) {
            if (channel.getRmtFrontTalkAuth() != 1) {
                videoPlayView.showToastMsg(getString(R.string.device_videoplay_talkdisable));
                videoPlayView.setTalkStatus(1);
                return;
            }
        } else if (talkType == 1) {

            if (!host.isTalkEnable()) {
                videoPlayView.showToastMsg(getString(R.string.device_videoplay_talkdisable));
                videoPlayView.setTalkStatus(1);
                return;
            }

            if (channel.getRmtTalkAuth() != 1) {
                videoPlayView.showToastMsg(getString(R.string.device_videoplay_talkdisable));
                videoPlayView.setTalkStatus(1);
                return;
            }
        }

        startTalkSDK(num, talkType);
    }

    @Override
    public void onClickToShowImageView() {
        // Wraps the last capture as a single image RecodeFile of type 1 and passes it through the
        // static MainActivity.list to the image viewer, opened at position 0.
        MobclickAgent.onEvent(videoPlayView.getSelfActivity(), "android_capture_preview_click", ViewMap.view(VideoPlayViewController.class));
        ArrayList<RecodeFile> list = new ArrayList<RecodeFile>();

        RecodeFile recodeFile = new RecodeFile();
        recodeFile.setStrImage(pic_path);
        recodeFile.setiFileType(1);
        recodeFile.setStrFileName(fileName);
        recodeFile.setStrStartDate(strStartDate);
        recodeFile.setStrStartTime(strStartTime);

        list.add(recodeFile);
        MainActivity.list = list;
        videoPlayView.jumpToShowImageController(0, 0);
    }

    // -------------------     视频参数设置    ---------------
    /**
     * 保存视频参数设置的操作，由UI调用
     */
    @Override
    public void onClickSaveVideoParamSetting(int index, VideoParam videoParam) {
        // Needs a playing slot and a live login. isParamSetting blocks a second submit until the
        // model reports the start, or until the request cannot be issued.
        MobclickAgent.onEvent(videoPlayView.getSelfActivity(), "android_colorquality_btn_click", ViewMap.view(VideoPlayViewController.class));
        if (isParamSetting) {
            return;
        }

        PlayStatus playStatus = playStatusMap.get(index);
        if (playStatus == null || !playStatus.isPlay()) {
            L.e("playStatus == null || !playStatus.isPlay() ");
            videoPlayView.showToastMsg(getString(R.string.device_videoplay_nostartplay));
            return;
        }
        if (videoParam == null) {
            L.e("param == null");
            return;
        }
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

        Channel channel = playStatus.getChannel();

        if (channel == null) {
            L.e("channel =  null");
            isParamSetting = false;
            return;
        }

        boolean isConnect = videoPlayMessageModel.videoParamSetting(logonId, channel, videoParam, new VideoPlayContract.MessageModel.VideoParamSettingLinsenter() {  // 发送视频参数设置的指令
            @Override
            public void videoParamSettingStart() {
                isParamSetting = false;
            }

            @Override
            public void videoParamSettingSuccessed() {  // 视频参数设置成功
                videoPlayView.showToastMsg(getString(R.string.device_videoplay_videoparamset_success));
            }

            @Override
            public void videoParamSettingFailed(String errorMsg) { // 视频参数设置失败
                videoPlayView.showToastMsg(getString(R.string.device_videoplay_videoparamset_fail) + "(" + errorMsg + ")");
            }
        });
        if (!isConnect) {
            isParamSetting = false;
        }
    }

    // -----------------------    报警设置    ------------------------

    /**
     * 实现报警设置的回调函数
     */
    @Override
    public void onClickAlert() {

        // Opens the alert settings for the host and channel of the selected slot; either may be
        // null when the slot is empty.
        videoPlayView.jumpToAlertSet(getCurrentHost(), getCurrentChannel());
    }

    /**
     * 播放第一条报警语音
     */
    @Override
    public void onClickAlertSound() {
        // Plays the first name in spechList. That list is filled only by getSpeechList's success
        // callback, so the button works after the alert view has loaded device abilities. An empty
        // list is reported as unsupported.
        int logonFd = LogonController.getInstance().getLogonFd(getCurrentHost().getStrId());
        if (logonFd == -1) {
            videoPlayView.showToastMsg(getString(R.string.cannot_set));
            return;
        }
        if (getCurrentHost().getChannels() == null) {
            return;
        }
        if (spechList == null || spechList.size() == 0) {
            videoPlayView.hideAlertSetViewCirbar();
            videoPlayView.showToastMsg(getString(R.string.device_not_support));
            return;
        }
        boolean isConnect = videoPlayMessageModel.playSpeech(logonFd, getCurrentChannel(), spechList.get(0).getName(), new VideoPlayContract.MessageModel.PlaySpeechLinsenter() {
            @Override
            public void PlaySpeechStart() {
                videoPlayView.hideAlertSetViewCirbar();
            }
            @Override
            public void PlaySpeechSuccessed() {
                videoPlayView.showToastMsg(getString(R.string.camera_is_playing_record));
            }

            @Override
            public void PlaySpeechFailed() {
                videoPlayView.showToastMsg(getString(R.string.audioAuditionFail));
            }
        });
        if (!isConnect) {
            videoPlayView.hideAlertSetViewCirbar();
            return;
        } else {
            videoPlayView.showAlertSetViewCirbar();
        }
    }

    @Override
    public void onClickAlertLaser(boolean isChecked) {
        if (getCurrentHost() == null) {
            L.e("host == null");
            return;
        }
        int logonFd = LogonController.getInstance().getLogonFd(getCurrentHost().getStrId());
        if (logonFd == -1) {
            return;
        }
        // The laser switch is sent as a one-element array: 1 when checked, 0 otherwise. The
        // spinner shows only when the model accepted the request.
        int[] laserSwitchs_ = new int[1];
        if (isChecked) {
            laserSwitchs_[0] = 1;
        } else {
            laserSwitchs_[0] = 0;
        }
        boolean isConnect = videoPlayMessageModel.setCommonSwitchLaser(logonFd, getCurrentChannel(), laserSwitchs_, new VideoPlayContract.MessageModel.SetCommonSwitchLaserLinsenter() {
            @Override
            public void SetCommonSwitchLaserStart() {
                videoPlayView.hideAlertSetViewCirbar();
            }

            @Override
            public void SetCommonSwitchLaserSuccessed() {
                videoPlayView.setLaserState(false, true);
            }

            @Override
            public void SetCommonSwitchLaserFailed(String errorMsg) {
                videoPlayView.showToastMsg(getString(R.string.alert_set_laser_failed) + "(" + errorMsg + ")");
            }
        });
        if (!isConnect) {
            return;
        } else {
            videoPlayView.showAlertSetViewCirbar();
        }
    }

    @Override
    public void onClickAlertFlash(boolean isChecked) {
        if (getCurrentHost() == null) {
            L.e("host == null");
            return;
        }
        int logonFd = LogonController.getInstance().getLogonFd(getCurrentHost().getStrId());
        if (logonFd == -1) {
            return;
        }
        // Same request shape as the laser switch, with 1 for on and 0 for off.
        int[] flashlightSwitch = new int[1];
        if (isChecked) {
            flashlightSwitch[0] = 1;
        } else {
            flashlightSwitch[0] = 0;
        }
        boolean isConnect = videoPlayMessageModel.setCommonSwitchFlash(logonFd, getCurrentChannel(), flashlightSwitch, new VideoPlayContract.MessageModel.SetCommonSwitchFlashLinsenter() {
            @Override
            public void SetCommonSwitchFlashStart() {
                videoPlayView.hideAlertSetViewCirbar();
            }

            @Override
            public void SetCommonSwitchFlashSuccessed() {
                videoPlayView.setFlashState(false, true);
            }

            @Override
            public void SetCommonSwitchFlashFailed(String errorMsg) {
                videoPlayView.showToastMsg(getString(R.string.alert_set_flash_failed) + "(" + errorMsg + ")");
            }
        });
        if (!isConnect) {
            return;
        } else {
            videoPlayView.showAlertSetViewCirbar();
        }
    }

    @Override
    public void dismissVigilance() {
        // Forwards to the message model without further checks.
        videoPlayMessageModel.dismissVigilance();
    }

    /**
     * 刷新播放状态列表中的主机名称和通道名称
     */
    private void updataPlayStatusChannelName() {

        // Visits keys 0 to size-1. This reaches every entry when the slots are filled contiguously
        // from 0; each slot's host caption, then its channel caption, is copied from
        // LogonController's current host, matched by channel id.
        if (playStatusMap == null || playStatusMap.size() == 0) {
            return;
        }
        // 根据主机Id 和 通道的Id来赋值
        for (int i = 0; i < playStatusMap.size(); i++) {

            PlayStatus playStatus = playStatusMap.get(i);
            if (playStatus == null || playStatus.getHost() == null) {
                continue;
            }

            Host host = LogonController.getInstance().getHostById(playStatus.getHost().getStrId());
            playStatus.getHost().setStrCaption(host.getStrCaption());

            if (playStatus.getChannel() == null) {
                continue;
            }

            if (host.getChannels() == null) {
                continue;
            }
            List<Channel> channelList = host.getChannels();
            for (int s = 0; s < channelList.size(); s++) {
                Channel channel = channelList.get(s);
                if (channel.getStrId().equals(playStatus.getChannel().getStrId())) {
                    playStatus.getChannel().setStrCaption(channel.getStrCaption());
                    break;
                }
            }
        }
    }

    /**
     * 智能摄像连播报警声
     */
    private void sendSmartCameraAlarmSound(int num) {
        // Needs a live login for the host's connection type. The slot's current speech task id is
        // passed to the model and replaced with the id it returns; -1 marks "no task" for the stop
        // paths in onMoveUpDestroy and resetSmartCameraAlarmBtns.
        PlayStatus playStatus = playStatusMap.get(num);
        if (playStatus == null) {
            return;
        }
        if (playStatus.getHost() == null) {
            return;
        }
        int logonId = LogonController.getInstance().getLogonFdByConnType(playStatus.getHost().getStrId(),playStatus.getHost().getiConnType());
        if(logonId == -1){
            return;
        }
        long taskId = videoPlayMessageModel.sendSmartCameraAlarmSound(logonId, playStatus.getSmartPlaySpeechfd());
        playStatus.setSmartPlaySpeechfd(taskId);
    }

    /**
     * 更新智能摄像连播报警声图层的时间
     *
     * @param timer
     */
    private void updateSmartCaeraAlarmTime(int timer, int num) {
        // A negative value ends the alarm display. The overlay is hidden, a playing selected slot
        // returns to alert state 1, and the slot's speech task is stopped. Non-negative values
        // just update the on-screen countdown.
        PlayStatus playStatus = playStatusMap.get(num);
        if (timer < 0) {
            videoPlayView.hideSmartCameraAlarmView(num);
            if (num == videoPlayView.getCurScreenIndex() && playStatus != null && playStatus.isPlay()) {
                videoPlayView.setAlertStatus(1);
            }
            if (playStatus != null && playStatus.getSmartPlaySpeechfd() != -1L) {
                BusinessController.getInstance().stopTaskEx(playStatus.getSmartPlaySpeechfd());
                playStatus.setSmartPlaySpeechfd(-1L);
            }
            return;
        }
        videoPlayView.updateSmartCameraAlarmTime(num, timer);
    }

    /**
     * 停止该主机下所有通道的播放
     *
     * @param host
     */
    @Override
    public void stopVideoPlay(Host host) {
        if (host == null) {
            return;
        }
        if (videoPlayView != null) {
            // Walks the visible slot count and stops every slot of this host. The selected slot
            // first has recording, talk and the smart alarm reset, so those finish while the
            // stream still exists.
            for (int i = 0; i < videoPlayView.getScreenCount(); i++) {
                PlayStatus playStatus = playStatusMap.get(i);
                // 进行主机Id的判断,同一台主机下的其他通道一律停止
                if (playStatus != null && playStatus.getHost().getStrId().equals(host.getStrId())) {
                    // 当前选中的屏幕需要复位右侧按钮状态
                    if (playStatus.getIndex() == videoPlayView.getCurSelectScreenNum()) {
                        resetViewBtnStatus(playStatus.getIndex());  // 把对讲，录像复位
                        resetSmartCameraAlarmBtns(playStatus.getIndex());   // 重置智能报警并隐藏圆圈
                    }

                    if (playStatus.getPlayFd() != -1) {
                        // 停止实时预览
                        int ret = sdkRealplayStop(playStatus.getPlayFd(), false);
                        // The offline overlay (status 4) and replay button are skipped when
                        // FROM_WHERE_SWITCH is 22. The other UI resets apply in every case.
                        if (FROM_WHERE_SWITCH != 22) {
                            videoPlayView.setPlayStatus(playStatus.getIndex(), 4, getString(R.string.device_videoplay_player_unline));
                            videoPlayView.setReplayStatus(true, playStatus.getIndex());
                        }
                        videoPlayView.setPlayChannelText(playStatus.getIndex(), "");
                        videoPlayView.showFlow(playStatus.getIndex(), "");
                        videoPlayView.setDisConnectAndReconnectImg(true);
                        videoPlayView.setBottomButtonUnable();
                        videoPlayView.setDefinitionImg(oneScreenStreamType, false, true);    // 重置button
                        videoPlayView.videoPlayDefinitionClickable(true);
                        videoPlayView.setChannelViewState(playStatus.getHost(), playStatus.getChannel(), false);
                        if (ret != 0) {
                            L.e("sdkRealplayStop failed");
                        }
                        // The entry stays in the map with no handle and not playing, so a later
                        // reconnect can restart the same channel on this slot.
                        playStatus.setPlayFd(-1);
                        playStatus.setPlay(false);
                    }
                }
            }
        }
    }

    /**
     * 启动对讲失败后调用的方法
     */
    public void startTalkFailed() {
        // Clears the talk flag on every visible slot, resets the talk button, asks the SDK to stop
        // talkFd, then forgets the handle. sdkStopTalk also re-enables the talk button.
        closeTalkPlayStatus();
        videoPlayView.setTalkStatus(1);
        sdkStopTalk(talkFd);
        talkFd = -1;
    }

    private void closeTalkPlayStatus() {
        for (int i = 0; i < videoPlayView.getScreenCount(); i++) {
            PlayStatus mPlayStatus = playStatusMap.get(i);
            if (mPlayStatus == null) {
                continue;
            }
            if (mPlayStatus.isTalk()) {
                mPlayStatus.setTalk(false);
            }
        }
    }

    /**
     * 删除播放列表
     *
     * @param ht_host_ids
     */
    public void clearPlayStatusMapByHostMap(Map<String, Host> ht_host_ids) {
        // Stops every slot whose host id is a key of ht_host_ids, with setPlayStatus true (status
        // 7), and removes it through the iterator. Slots of other hosts are left alone.
        Iterator<Integer> iterator = playStatusMap.keySet().iterator();

        while (iterator.hasNext()) {
            int index = iterator.next();
            PlayStatus playStatus = playStatusMap.get(index);

            if (playStatus == null || playStatus.getHost() == null || ht_host_ids.get(playStatus.getHost().getStrId()) == null) {
                continue;
            }

            onMoveUpDestroy(playStatus.getIndex(), true, false);
            iterator.remove();
        }
    }


    public void clearPlayStatusMapByHostId(String hostId) {
        // Same as clearPlayStatusMapByHostMap for a single host id.
        Iterator it = playStatusMap.keySet().iterator();
        while (it.hasNext()) {
            int key = (int) it.next();

            if (playStatusMap.get(key).getHost().getStrId().equals(hostId)) {
                onMoveUpDestroy(playStatusMap.get(key).getIndex(), true, false);
                it.remove();
            }
        }
    }

    // 重新启动指定设备下未在播放的画面
    private void resetStartPlayVideo(Host host) {
        if (playStatusMap == null || playStatusMap.size() == 0) {
            L.e("playStatusMap == null");
            return;
        }

        // Single screen: only the selected slot, and only if it belongs to this host and has not
        // rendered a frame. It is stopped, which removes its entry, and restarted through
        // getRestLogonFd with the one-screen stream type. The local reference keeps the host,
        // channel and surface for the restart.
        if (videoPlayView.getScreenCount() == 1) {
            PlayStatus playStatus = this.playStatusMap.get(videoPlayView.getCurSelectScreenNum());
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

            return;
        }

        // Grid: first stop every idle slot of the host with isRefresh false so the entries
        // survive, then restart them on stream type 1 in a second pass over the same slots.
        for (int screenIndex = 0; screenIndex < videoPlayView.getScreenCount(); screenIndex++) {
            PlayStatus playStatus = playStatusMap.get(screenIndex);

            if (playStatus != null && playStatus.getHost().getStrId().equals(host.getStrId()) && !playStatus.isPlay()) {
                onMoveUpDestroy(playStatus.getIndex(), false, false);
            }
        }

        for (int screenIndex = 0; screenIndex < videoPlayView.getScreenCount(); screenIndex++) {
            PlayStatus playStatus = playStatusMap.get(screenIndex);

            if (playStatus != null && playStatus.getHost().getStrId().equals(host.getStrId()) && !playStatus.isPlay()) {
                startRestartPlay(playStatus.getIndex(), playStatus.getHost(), playStatus.getChannel(),
                        playStatus.getSurface(), 1, decoderType);
            }
        }
    }

    // 恢复此客户端用户可见范围内所有的可见监控
    private void resetStartPlayAllVideo() {
        if (playStatusMap == null) {
            L.e("playStatusMap == null");
            return;
        }

        // First drops entries whose host is no longer in hosts, using the iterator so the live map
        // is changed.
        Iterator it = playStatusMap.keySet().iterator();
        while (it.hasNext()) {
            int key = (int) it.next();

            boolean isFindHost = false;
            for (int i = 0; i < hosts.size(); i++) {

                if (playStatusMap.get(key) == null || playStatusMap.get(key).getHost() == null) {
                    continue;
                }

                if (playStatusMap.get(key).getHost().getStrId().equals(hosts.get(i).getStrId())) {
                    isFindHost = true;
                    break;
                }
            }

            if (!isFindHost) {
                it.remove();
            }

        }

        PlayStatus playStatus = null;
        // Single screen: restart the current slot with the one-screen stream type only if it has
        // no handle. Grid: restart every handle-less slot on stream type 1. The last slot started
        // is remembered to select its host afterwards.
        if (videoPlayView.getScreenCount() == 1) {
            playStatus = this.playStatusMap.get(videoPlayView.getCurScreenIndex());
            if (playStatus == null) {
                return;
            }

            if (playStatus.getPlayFd() != -1) {
                return;
            }

            onMoveUpDestroy(playStatus.getIndex(), false, false);

            startPlay(playStatus.getIndex(), playStatus.getHost(), playStatus.getChannel(), playStatus.getSurface(),
                    oneScreenStreamType, decoderType);

            videoPlayView.setDefinitionImg(oneScreenStreamType, false, false);
            videoPlayView.videoPlayDefinitionClickable(true);
        } else {
            // 重新启动
            for (int screenIndex = 0; screenIndex < videoPlayView.getScreenCount(); screenIndex++) {
                PlayStatus playStatusTemp = playStatusMap.get(screenIndex);
                if (playStatusTemp != null && playStatusTemp.getPlayFd() == -1) {
                    onMoveUpDestroy(playStatusTemp.getIndex(), false, false);
                    startPlay(playStatusTemp.getIndex(), playStatusTemp.getHost(), playStatusTemp.getChannel(),
                            playStatusTemp.getSurface(), 1, decoderType);

                    playStatus = playStatusTemp;
                }
            }
        }

        // Selects the restarted slot's host in the middle menu, and moves the selection marker
        // there unless the user has already tapped a screen since the reconnect began.
        if (playStatus != null && playStatus.getHost() != null) {
            videoPlayView.initDefaultHostChannel(playStatus.getHost(), false);
            if (!isHasOnClickVideoScreen) {
                videoPlayView.showMoveView(playStatus.getIndex());
            }
        }
    }

    /**
     * Auto-plays the preview host's first channel on the current slot, with stream type 1 in a
     * grid or the one-screen type otherwise. It then returns FROM_WHERE_SWITCH to the default
     * path.
     */
    private void initDefaultPriviewHost() {
        // 默认第一个通道
        Channel priviewChannel = priviewHost.getChannels().get(0);

        // 默认选中host和channel
        videoPlayView.initDefaultHostChannel(priviewHost, false);
        int screenNum = videoPlayView.getCurScreenIndex();
        if (videoPlayView.getScreenCount() != 1) {
            onClickStartPlay(screenNum, priviewHost, priviewChannel,
                    videoPlayView.getShowScreenSurfaceView(screenNum),
                    1, decoderType);
        } else {
            if (videoPlayView.getScreenCount() != -1) {
                onClickStartPlay(screenNum, priviewHost, priviewChannel,
                        videoPlayView.getShowScreenSurfaceView(screenNum),
                        oneScreenStreamType, decoderType);
            }
        }

        FROM_WHERE_SWITCH = -1;
    }

    /**
     * 初始化本地预览默认设备状态
     *
     * @param error 状态码
     */
    private boolean isInitDefaultPriviewHostStatus(int error) {
        // msg.arg1 codes set by the init-host timer: 47, 48 and 61 stop the preview, as do a null
        // priviewHost (the 100-tick timeout) or a host without channels. Only arg1 0 with a usable
        // host lets initDefaultPriviewHost run.
        if (error == 47) {// 密码错误
            getString(R.string.device_state_password_error);

            return false;
        } else if (error == 48) {// 设备被锁
            getString(R.string.device_state_locked);

            return false;
        } else if (error == 61) {// 设备忙
            getString(R.string.device_state_busy);

            return false;
        }

        if (priviewHost == null) {
            getString(R.string.device_notonline);
            L.e("HANDLE_INIT_DEFAULT_PRIVIEW_HOST_CHANNEL priviewHost == null");

            return false;
        }

        if (priviewHost.getChannels().size() <= 0) {
            L.e("HANDLE_INIT_DEFAULT_PRIVIEW_HOST_CHANNEL priviewHost.getChannels().size() <= 0");

            return false;
        }

        return true;
    }

    private void initDefaultHostChanne() {
        // Keeps the current host if LogonController still has it. Otherwise the first host whose
        // isOnline is 1 is selected.
        if (hosts == null || hosts.size() <= 0) {
            L.e("HANDLE_INIT_DEFAULT_HOST_CHANNEL hosts == null || hosts.size() <= 0");
            return;
        }

        if (currentHost != null
                && isHasThisHost(currentHost.getStrId())) {
            videoPlayView
                    .initDefaultHostChannel(currentHost, false);
        } else {
            // 未找到已经选中的设备,只能选取新的设备
            for (int hostIndex = 0; hostIndex < hosts.size(); hostIndex++) {
                Host host = hosts.get(hostIndex);
                if (host.getIsOnline() == 1) {
                    videoPlayView.initDefaultHostChannel(host, false);
                    break;
                }
            }
        }
    }

    /**
     * 更新设备状态和设备通道
     */
    private void updateHost() {
        if (hosts == null) {
            L.e("adapterList == null");
            return;
        }

        // Runs on the 1 s device timer thread. Each host found in the online list gets authority,
        // online state 1, channels, audio samples, channel count and device type copied in; a
        // missing host is set to state 2.
        final List<Host> onlineHostList = LogonController.getInstance().getOnlineHostList();
        for (int i = 0; i < hosts.size(); i++) {
            final Host host = hosts.get(i);
            if (host == null) {
                continue;
            }

            boolean isFindOnLineHost = false;
            for (int l = 0; l < onlineHostList.size(); l++) {
                Host oLHost = onlineHostList.get(l);

                if (oLHost == null) {
                    continue;
                }

                if (host.getStrId().equals(oLHost.getStrId())) {
                    isFindOnLineHost = true;
                    // 根据onlineHost更新UI设备列表
                    host.setAuthority(oLHost.getAuthority());
                    host.setIsOnline(1);
                    host.setChannels(oLHost.getChannels());
                    host.setChannelAudioSample(oLHost.getChannelAudioSample());
                    host.setiChannelCount(oLHost.getiChannelCount());
                    host.setiDevTypeId(oLHost.getiDevTypeId());
                    host.setStrDevTypeCaption(oLHost.getStrDevTypeCaption());

                    break;
                }
            }

            if (!isFindOnLineHost) {
                host.setIsOnline(2);

                // For the selected host that went offline, every channel's status is set to 0 and
                // redrawn as inactive. That runs on the UI thread because the view is touched.
                if (currentHost != null && host.getStrId().equals(currentHost.getStrId())) {
                    videoPlayView.getSelfActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            for (Channel channel : host.getChannels()) {
                                channel.setStatus(0);

                                 videoPlayView.setChannelViewState(host, channel, false);
                            }
                        }
                    });

                }
            }
        }
    }

    private void stopVideoPlayByChannelStatus(ChannelStatus c) {
        // getChnState is indexed by channel iNum, and a value other than 1 stops the slot with the
        // offline overlay. For example, state [1,0,1] stops a slot playing iNum 1 of the current
        // host. Slots of other hosts are not checked.
        int count = videoPlayView.getScreenCount();
        for (int i = 0; i < count; i++) {
            PlayStatus ps = playStatusMap.get(i);
            if (ps == null || ps.getHost() == null) {
                continue;
            }

            if (currentHost == null) {
                continue;
            }

            if (!ps.getHost().getStrId().equals(currentHost.getStrId())) {
                continue;
            }

            Channel channel = ps.getChannel();
            if (c.getChnState()[channel.getiNum()] != 1) {
                onMoveUpDestroy(ps.getIndex(), false, false);

                videoPlayView.setPlayStatus(ps.getIndex(),
                        4,
                        getString(R.string.device_videoplay_player_unline));
            }
        }
    }

    public void setChannelStatus(ChannelStatus c) {
        if (c == null) {
            L.e("channelStatus == null");
            return;
        }

        // Copies each current-host channel's state from the same iNum-indexed array and then
        // refreshes the channel list.
        for (int j = 0; j < currentHost.getChannels().size(); j++) {
            Channel channel = currentHost.getChannels().get(j);
            channel.setStatus(c.getChnState()[channel.getiNum()]);
        }

        videoPlayView.updateChannelStatus(currentHost.getChannels());
    }

    private void releasePlayer() {
        // stop and release are both needed before the field is nulled, so a later init creates a
        // fresh player.
        if (mediaAudioPlayer != null) {
            mediaAudioPlayer.stop();
            mediaAudioPlayer.release();
            mediaAudioPlayer = null;
        }
    }

    @Override
    public void onResume() {
        // Order matters. The callback owner is bound before any stream starts. The stream type and
        // decoder type are loaded before initDateByFrom may start playback, and getDeviceListDate
        // fills hosts, which case 3 of initDateByFrom reads.
        isCurShow = true;

        bindMainCallBack();

        initSingleScreenStream();

        initlastBufFullTime();

        getDeviceListDate();

        initPlayDecoderType();

        initTxtShowByArea();

        initViewLandOrPortByGuided();

        initViewLandOrPort();

        initDisConnectAndReconnectImg();

        initDateByFrom();

        checkOtherDate();
    }

    private void initViewLandOrPortByGuided() {
        // 如果没有引导过，设置为竖屏
        if (!MyPreferences.activityIsGuided(videoPlayView.getSelfActivity(), getClass().getName())) {
            if (videoPlayView.getSelfActivity() != null) {
                videoPlayView.getSelfActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    private void checkOtherDate() {
        // Starts the 2 s auto-rotate check, with check true so it is skipped while the slide menu
        // is open.
        changeOrientationSet(true);

        videoPlayView.checkDeviceIsExsist(hosts);

        // 关闭告警view
        videoPlayView.closeAlertView();

        // 刷新通道名
        videoPlayView.reSetShowChannelName();
    }

    private void bindMainCallBack() {
        mainCallBackModel.setMainCallBackOwner();
    }

    @Override
    public void onPause() {
        // Order matters. The layout is saved before resetStoptPlayAllVideo stops the streams and
        // swaps their surfaces. FROM_WHERE_SWITCH is set to 3 last, so the next onResume takes the
        // restore path.
        isCurShow = false;

        videoPlayView.onClickClose();

        saveCurPlayStatusInfo();

        videoPlayView.hideProgressBar();

        closeSmartCameraAlarmSoundCloseTimer();

        closeInitHostTimer();

        closeInitDeviceStatusTimer();

        closeSmartCameraAlarmSoundTimer();

        resetStoptPlayAllVideo();

        FROM_WHERE_SWITCH = 3;
    }

    private void saveCurPlayStatusInfo() {
        // Persists the savePlayStatusMap JSON, which getLastPlayStatusInfo reads back for
        // reconnect-all when no in-memory layout exists.
        String statusJson = savePlayStatusMap();
        SavePlayStatusUtils.saveLastPlayStatusInfo(videoPlayView.getSelfActivity(), statusJson);
    }

    private void closeInitDeviceStatusTimer() {
        if (initDevcieStatusTimer != null) {
            initDevcieStatusTimer.cancel();
            initDevcieStatusTimer = null;
        }
    }

    private void closeInitHostTimer() {
        if (initHostTimer != null) {
            initHostTimer.cancel();
            initHostTimer = null;
        }
    }

    private void closeSmartCameraAlarmSoundCloseTimer() {
        if (closeCircleProgressBarTimer != null) {
            closeCircleProgressBarTimer.cancel();
            closeCircleProgressBarTimer = null;
        }
    }

    public String savePlayStatusMap() {
        // Writes every entry, playing or not. For example,
        // {"viewCount":4,"play_status_info":[{"host_strId":"h1","channel_strId":"c1","stream_type":1,"index":0}]};
        // getLastPlayStatusInfo parses the same keys.
        JSONObject obj = new JSONObject();
        try {
            obj.put("viewCount", videoPlayView.getScreenCount());
            JSONArray array = new JSONArray();
            JSONObject playObject = null;
            PlayStatus ps;
            for (int key : playStatusMap.keySet()) {
                playObject = new JSONObject();
                ps = playStatusMap.get(key);
                if (ps == null) {
                    continue;
                }

                playObject.put("host_strId", ps.getHost().getStrId());
                playObject.put("channel_strId", ps.getChannel().getStrId());
                playObject.put("stream_type", ps.getStreamType());
                playObject.put("index", ps.getIndex());

                array.put(playObject);
            }

            obj.put("play_status_info", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj.toString();
    }

    /**
     * Cancels the reconnect, traffic and channel-status timers, then stops each slot 0–15 that has
     * an entry.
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

        if (playStatusMap == null) {
            L.e("playStatusMap == null");
            return;
        }

        PlayStatus playStatus = null;
        for (int i = 0; i < 16; i++) {
            playStatus = playStatusMap.get(i);
            if (playStatus == null) {
                continue;
            }

            // 重置按钮的状态
            resetViewBtnStatus(i);

            // 重置智能告警相关的状态
            resetSmartCameraAlarmBtns(i);

            videoPlayView.setChannelViewState(playStatus.getHost(), playStatus.getChannel(), false);

            // Stop with the normal call. The entry stays in the map with a new surface from
            // upDateSurface, no handle and not playing, so the resume path can restart it.
            sdkRealplayStop(playStatus.getPlayFd(), false);

            videoPlayView.upDateSurface(i);

            // 重置View
            playStatus.setSurface(videoPlayView.getShowScreenSurfaceView(i));

            playStatus.setPlayFd(-1);

            playStatus.setPlay(false);

            // 重置播放状态
            videoPlayView.setPlayStatus(i, 0, "");

            // 隐藏回放的标识
            videoPlayView.setReplayStatus(false, i);

            // 隐藏加密状态的标识
            videoPlayView.setVideoEncrptyStatus(false, i);

            // 重置播放文字
            videoPlayView.setPlayChannelText(i, "");

            // 重置流量控制
            videoPlayView.showFlow(i, "");
        }

        // Closes the video screen once every slot is reset.
        videoPlayView.closeViedoScreen();

    }

    /**
     * 关闭智能摄像头铃声Timer
     */
    private void closeSmartCameraAlarmSoundTimer() {
        if (smartCameraAlarmSoundTimer != null) {
            smartCameraAlarmSoundTimer.cancel();
            smartCameraAlarmSoundTimer = null;
        }
    }

    private void initDateByFrom() {
        // -1 starts the init-host poll. 1 (the preview path) empties the saved reconnect layout
        // and all slots first. 3 (after pause) restores: with no hosts every control is disabled;
        // otherwise the current slot is reselected, each entry's overlay refreshed, and the
        // reconnect poll started while entries remain. Other values do nothing.
        switch (FROM_WHERE_SWITCH) {

            case -1:
                initDefaultHostChannelTimer();
                break;

            case 1:
                videoPlayView.showProgressBar();

                clearConnectAllMap();

                clearAllScreenVideo();

                initDefaultHostChannelTimer();
                break;

            case 3:
                initViewLandOrPort();

                if (hosts == null || hosts.size() == 0) {
                    videoPlayView.clearHostInfo();
                    videoPlayView.setBottomButtonUnable();
                    videoPlayView.setDisConnectAndReconnectImg(false);
                    videoPlayView.videoPlayDefinitionClickable(false);
                    videoPlayView.setDefinitionImg(oneScreenStreamType, false, true);

                    FROM_WHERE_SWITCH = -1;

                    return;
                }

                // The current slot's buttons are refreshed before the overlays, and
                // checkMapHostIsHas may delete entries whose host disappeared.
                onClickScreenView(videoPlayView.getCurScreenIndex());
                if (playStatusMap != null && playStatusMap.size() > 0) {
                    for (int key : playStatusMap.keySet()) {
                        checkMapHostIsHas(key);
                    }

                    isHasOnClickVideoScreen = false;

                    if (playStatusMap != null && playStatusMap.size() > 0) {
                        resetStartPlayAllVideoTimer();
                    } else {
                        // 默认选中host和channel
                        FROM_WHERE_SWITCH = -1;
                        initDefaultHostChannelTimer();
                    }

                } else {
                    // 默认选中host和channel
                    FROM_WHERE_SWITCH = -1;
                    initDefaultHostChannelTimer();
                }
                break;
        }
    }

    public void onClickScreenView(int iScreenNum) {
        isHasOnClickVideoScreen = true;
        // Rejects negative numbers and anything above 16. An entry whose host LogonController no
        // longer knows is removed and treated as an empty slot.
        if (iScreenNum < 0 || iScreenNum > 16) {
            L.e("iScreenNum < 0 || iScreenNum > UIMacro.MAX_VIDEO_SCREEN_NUM");
            return;
        }

        PlayStatus ps = playStatusMap.get(iScreenNum);
        if (checkPlayStatusHost(ps, iScreenNum)) {
            ps = null;
        }

        // Button refreshes run in this order and setBeforeScreenIndexId runs last, because
        // checkAlarmOutPut compares the new surface id with the previous one.
        checkRecordStatus(ps, iScreenNum);

        checkAlertStatus(ps);

        // 检测是否打开参数设置页面
        checkParmSetting(ps);

        // 检测是否打开告警页面
        checkAlarmOutPut(ps, iScreenNum);

        // 检测对讲状态
        checkTalkStatus(ps);

        checkSoundAndStreamStatus(ps, iScreenNum);

        checkOtherBottomBtnStatus(ps);

        setBeforeScreenIndexId(ps);
    }

    private void setBeforeScreenIndexId(PlayStatus ps) {
        if (ps != null) {
            // Remembers the surface id, or -1 for an empty slot, as the reference for the next
            // selection.
            beforeScreenIndexId = ps.getSurface().getId();
        } else {
            beforeScreenIndexId = -1;
        }
    }

    private void checkSoundAndStreamStatus(PlayStatus ps, int iScreenNum) {
        // Closes audio on every playing slot first, so only the newly selected slot can be heard.
        for (int key : playStatusMap.keySet()) {
            PlayStatus temp = playStatusMap.get(key);

            if (temp != null && temp.isPlay()) {
                BusinessController.getInstance().sdkRealplayCloseSound(temp.getPlayFd());
            }
        }

        // 检测是否有播放的设备
        if (getPlayFd(iScreenNum) != -1) {
            videoPlayView.setSoundClickAble(1);

            if (talkFd == -1) {
                onClickSound(ps.isOpenSound(), iScreenNum);
            }

            videoPlayView.setDefinitionImg(ps.getStreamType(), false, false);
        } else {
            videoPlayView.setDefinitionImg(1, ps == null, false);
        }
    }

    private void checkOtherBottomBtnStatus(PlayStatus ps) {
        // Playing slots enable the normal bottom buttons; otherwise they and the sound button are
        // disabled.
        if (ps != null && ps.isPlay()) {
            videoPlayView.setBottomNormalBtnAble();
        } else {
            videoPlayView.setBottomNormalBtnUnable();
            videoPlayView.setSoundClickAble(0);
        }
    }

    private void checkTalkStatus(PlayStatus ps) {
        // No entry, or idle and not talking, gives talk image 0. Playing and not talking gives 1.
        // A slot that is talking keeps its current image.
        if (ps == null) {
            videoPlayView.setTalkImg(0, false);
        } else if (!ps.isPlay() && !ps.isTalk()) {
            videoPlayView.setTalkImg(0, false);
        } else if (ps.isPlay() && !ps.isTalk()) {
            videoPlayView.setTalkImg(1, false);
        }
    }

    private void checkAlarmOutPut(PlayStatus ps, int iScreenNum) {
        // Re-queries alarm outputs only while the panel is open and the selection moved to a
        // different surface, so tapping the same slot does not repeat the request.
        int id = -1;
        if (ps != null && ps.getSurface() != null) {
            id = ps.getSurface().getId();
        }

        if (isOpenAlarmOutput) {
            if (beforeScreenIndexId != id) {
                onClickAlarmOutPut(iScreenNum, videoPlayView.getCurOrientation());
            }
        }
    }

    private void checkParmSetting(PlayStatus ps) {
        // Reopens the landscape parameter panel only for a playing slot.
        if (ps != null && isOpenVideoParam) {
            // 检测一下是否播放该视频
            if (ps.isPlay()) {
                videoPlayView.showHorVideoParamSetting();
            }
        }
    }

    private void checkAlertStatus(PlayStatus ps) {
        // Alert status 0 means no playing slot, 1 means playing, and 2 means a smart camera with
        // the alarm sound on.
        if (ps != null && ps.isPlay()) {
            if (ps.getHost().getiDevTypeId() == com.mobile.common.macro.Enum.DevType.SmartCamera.getValue()) {
                if (ps.isOpenSmartCameraAlarmSound()) {
                    videoPlayView.setAlertStatus(2);
                } else {
                    videoPlayView.setAlertStatus(1);
                }
            } else {
                videoPlayView.setAlertStatus(1);
            }
        } else {
            videoPlayView.setAlertStatus(0);
        }
    }

    private void checkRecordStatus(PlayStatus ps, int iScreenNum) {
        // The record button is enabled with the slot's own state while playing; otherwise it shows
        // not-recording and is disabled.
        if (ps != null && ps.isPlay()) {
            videoPlayView.setRecordClickalbe(1);
            videoPlayView.setRecordState(ps.isRecordStatus(), iScreenNum);
        } else {
            videoPlayView.setRecordState(false, iScreenNum);
            videoPlayView.setRecordClickalbe(0);
        }
    }

    private boolean checkPlayStatusHost(PlayStatus ps, int iScreenNum) {
        // Returns true after removing the entry when its host is gone, so the caller treats the
        // slot as empty.
        if (ps != null) {
            if (!isHasThisHost(ps.getHost().getStrId())) {
                playStatusMap.remove(iScreenNum);
                return true;
            }
        }

        return false;
    }


    // 点击报警输出，获取设备的报警输出状态
    public void onClickAlarmOutPut(int index, int orientation) {
        // 统计
        MobclickAgent.onEvent(videoPlayView.getSelfActivity(), "android_alarm_output_click", ViewMap.view(VideoPlayViewController.class));

        // Each refusal also writes a message into the horizontal panel when
        // getAlarmOutputOrientation is 2. That field still holds the previous request's
        // orientation here, because it is updated just before the query is sent.
        PlayStatus playStatus = playStatusMap.get(index);

        // 判断播放属性是否为null或者没人播放
        if (playStatus == null || !playStatus.isPlay()) {
            if (getAlarmOutputOrientation == 2) {
                videoPlayView.setAlarmOutputTextData(R.string.pt_device_search_null);
            }
            L.e("playStatus == null");
            return;
        }

        if (playStatus.getChannel() == null) {
            if (getAlarmOutputOrientation == 2) {
                videoPlayView.setAlarmOutputTextData(R.string.pt_device_search_null);
            }
            L.e("channel == null");
            return;
        }

        final Host host = playStatus.getHost();
        if (host == null) {
            if (getAlarmOutputOrientation == 2) {
                videoPlayView.setAlarmOutputTextData(R.string.pt_device_search_null);
            }
            L.e("host == null");
            return;
        }

        // 获取登录句柄
        int fd = LogonController.getInstance().getLogonFd(playStatus.getHost().getStrId());
        if (fd == -1) {
            if (getAlarmOutputOrientation == 2) {
                videoPlayView.setAlarmOutputTextData(R.string.pt_device_search_null);
            }
            videoPlayView.showToastMsg(getString(R.string.device_detail_cannotSet));
            L.e("logonFd == -1");
            return;
        }

        // Shared hosts and hosts with bindStatus 2 may not read alarm outputs.
        if (host.isShare()) {
            String infoStr = getString(R.string.share_device_not_allow_alarm_output);
            videoPlayView.showToastMsg(infoStr);
            return;
        }

        if (host.getBindStatus() == 2) {
            String infoStr = getString(R.string.bind_device_not_allow_alarm_output);
            videoPlayView.showToastMsg(infoStr);
            return;
        }

        // P2P network video servers must pass the version check with 1007 and P2P IP cameras with
        // 1010. Smart cameras are refused outright. The first two checks use the LogonController
        // copy of the host.
        Host host2 = LogonController.getInstance().getHostById(host.getStrId());
        if (host2.getiDevTypeId() == DevType.NetVideoServer.getValue()
                && host2.getiConnType() == ConnType.P2P.getValue()
                && host2.getiCurConntype() == ConnType.P2P.getValue()) {
            if (!CheckWgVersionUtil.isNewWgVersion(1007, host2.getWgVersion())) {
                if (getAlarmOutputOrientation == 2) {
                    videoPlayView.setAlarmOutputTextData(R.string.not_support);
                }
                videoPlayView.showToastMsg(getString(R.string.device_not_support));
                return;
            }
        } else if (host2.getiDevTypeId() == DevType.IpCamera.getValue()
                && host2.getiConnType() == ConnType.P2P.getValue()
                && host2.getiCurConntype() == ConnType.P2P.getValue()) {
            if (!CheckWgVersionUtil.isNewWgVersion(1010, host2.getWgVersion())) {
                if (getAlarmOutputOrientation == 2) {
                    videoPlayView.setAlarmOutputTextData(R.string.not_support);
                }
                videoPlayView.showToastMsg(getString(R.string.device_not_support));
                return;
            }
        } else if (host.getiDevTypeId() == DevType.SmartCamera.getValue()) {
            if (getAlarmOutputOrientation == 2) {
                if (isOpenAlarmOutput) {
                    videoPlayView.setAlarmOutputTextData(R.string.not_support);
                }
            }
            videoPlayView.showToastMsg(getString(R.string.device_not_support));
            return;
        }

        // 保存位置
        beforeScreenIndexId = playStatus.getSurface().getId();
        // 获取方向
        this.getAlarmOutputOrientation = orientation;

        if (videoPlayMessageModel.getAlarmOutput(fd, playStatus.getChannel(), new VideoPlayContract.MessageModel.GetAlarmOutputLinsenter() {
            @Override
            public void GetAlarmOutputSuccessed(final JSONObject jsonObject) {
                analysisAlarmOutputData(jsonObject);
            }

            @Override
            public void GetAlarmOutputFailed(String err) {
                if (getAlarmOutputOrientation == 2) {
                    videoPlayView.setAlarmOutputTextData(R.string.videoplay_alarmout_get_fail);
                }
                String infoStr = getString(R.string.videoplay_alarmout_get_fail) + "(-" + err + ")";
                videoPlayView.showToastMsg(infoStr);
            }

            @Override
            public void GetAlarmOutputFailedReason(int err) {
                if (getAlarmOutputOrientation == 2) {
                    videoPlayView.setAlarmOutputTextData(R.string.not_support);
                }
                String str = "";
                if (playStatus.getHost().getiSubConnType() == SubConnType.ACTIVE.getValue()) {
                    str = getString(R.string.active_modle);
                    str += getString(R.string.device_not_support);
                } else {
                    str = getString(R.string.device_not_support);
                }
                videoPlayView.showToastMsg(str);
            }

            @Override
            public void hideCircleBar() {
                videoPlayView.hideProgressBar();
            }
        })) {
            // A true return means the query is in flight; the spinner is hidden by the listener's
            // hideCircleBar.
            videoPlayView.showProgressBar();
        } else {
            if (getAlarmOutputOrientation == 2) {
                videoPlayView.setAlarmOutputTextData(R.string.videoplay_alarmout_get_fail);
            }
            videoPlayView.showToastMsg(getString(R.string.videoplay_alarmout_get_fail));
            return;
        }
    }

    // 解析成功后的报警输出数据
    private void analysisAlarmOutputData(JSONObject jsonObject) {
        // The list is reused and emptied on every response, so setAlarmOutPutEnable always indexes
        // the most recent result.
        if (alarmOutMsgList == null) {
            alarmOutMsgList = new ArrayList<>();
        } else {
            alarmOutMsgList.clear();
        }

        if (jsonObject == null) {
            if (getAlarmOutputOrientation == 2 && getOpenAlarmOutput()) {
                videoPlayView.showHorAlarmOutputDialog(alarmOutMsgList);
            } else {
                videoPlayView.showToastMsg(getString(R.string.device_not_support));
            }
            return;
        }
        try {
            // Expects {"status":[{"alarmoutchn":0,"stat":1},...]}. Each element becomes one
            // AlarmOutMsg with port channel and state.
            JSONArray array = jsonObject.getJSONArray("status");
            if (array.length() <= 0) {
                // Empty result: the message goes into the panel text unless the orientation is 1,
                // or it is 2 with the panel closed; those two cases get a toast instead. For
                // example, orientation 2 with the panel open gives panel text.
                if (getAlarmOutputOrientation != 1 && (getAlarmOutputOrientation != 2 || getOpenAlarmOutput())) {
                    videoPlayView.setAlarmOutputTextData(R.string.videoplay_alarmout_get_fail);
                } else {
                    videoPlayView.showToastMsg(getString(R.string.device_not_support));
                }
                return;
            }

            for (int i = 0; i < array.length(); i++) {
                AlarmOutMsg alarmOutMsg = new AlarmOutMsg();
                JSONObject object = (JSONObject) array.get(i);
                int alarmoutchn = object.getInt("alarmoutchn");
                int stat = object.getInt("stat");
                alarmOutMsg.setAlarmPortChn(alarmoutchn);
                alarmOutMsg.setStat(stat);
                alarmOutMsgList.add(alarmOutMsg);
            }
            // Orientation 2 shows the horizontal dialog; any other value shows the vertical one.
            if (getAlarmOutputOrientation == 2) {
                videoPlayView.showHorAlarmOutputDialog(alarmOutMsgList);
            } else {
                videoPlayView.showAlarmOutputDialog(alarmOutMsgList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (getAlarmOutputOrientation == 2 && getOpenAlarmOutput()) {
                videoPlayView.setAlarmOutputTextData(R.string.videoplay_alarmout_get_fail);
            } else {
                videoPlayView.showToastMsg(getString(R.string.videoplay_alarmout_get_fail));
            }
        }
    }

    // 设置是否打开音频
    public void onClickSound(boolean show, int index) {
        // Acts only on the selected slot and only while it plays. Opening closes audio on every
        // other playing slot first. A failed SDK call reverts the button (2 means on, 1 off, 0
        // unavailable) and the slot's isOpenSound flag.
        MobclickAgent.onEvent(videoPlayView.getSelfActivity(), "android_voice_btn_click", ViewMap.view(VideoPlayViewController.class));
        if (index != videoPlayView.getCurScreenIndex()) {
            return;
        }

        PlayStatus playStatus = playStatusMap.get(index);
        if (playStatus == null || !playStatus.isPlay()) {
            L.e("playStatus == null || !playStatus.isPlay()");
            videoPlayView.setSoundClickAble(0);
            return;
        }

        int playFd = getPlayFd(index);
        if (playFd == -1) {
            L.e("playFd == -1");
            return;
        }

        isOpenSound = show;
        if (isOpenSound) {
            // 关闭其他音频
            for (Integer key : playStatusMap.keySet()) {
                PlayStatus status = playStatusMap.get(key);
                if (status == null) {
                    continue;
                }

                if (status.isPlay() && status.isOpenSound()) {
                    BusinessController.getInstance().sdkRealplayCloseSound(status.getPlayFd());
                }
            }

            // 打开音频
            if (BusinessController.getInstance().sdkRealplayOpenSound(playFd) != 0) {
                L.e("audio open failed");
                videoPlayView.setSoundClickAble(1);
                playStatus.setOpenSound(false);
            } else {
                videoPlayView.setSoundClickAble(2);
                playStatus.setOpenSound(true);
            }
        } else {
            // 关闭音频
            if (BusinessController.getInstance().sdkRealplayCloseSound(playFd) != 0) {
                L.e("audio close failed");
                videoPlayView.setSoundClickAble(2);
                playStatus.setOpenSound(true);
            } else {
                videoPlayView.setSoundClickAble(1);
                playStatus.setOpenSound(false);
            }
        }
    }

    // 没有这个设备，但是map里面还保存了这个设备的信息，清除他
    private void checkMapHostIsHas(int index) {
        // Drops the entry if its host vanished. Otherwise the slot gets overlay 5: blank when it
        // has played, or with the reconnect text when it never rendered a frame.
        PlayStatus playStatus = playStatusMap.get(index);
        if (playStatus != null) {
            if (!isHasThisHost(playStatus.getHost().getStrId())) {
                playStatusMap.remove(index);
                playStatus = null;
            }
        }

        if (playStatus != null) {
            if (playStatus.isPlay()) {
                videoPlayView.setPlayStatus(playStatus.getIndex(), 5, "");
                videoPlayView.setReplayStatus(false, playStatus.getIndex());
                videoPlayView.setVideoEncrptyStatus(false, playStatus.getIndex());
            } else {
                videoPlayView.setPlayStatus(playStatus.getIndex(), 5, getString(R.string.device_videoplay_is_reconnect));
                videoPlayView.setReplayStatus(false, playStatus.getIndex());
                videoPlayView.setVideoEncrptyStatus(false, playStatus.getIndex());
            }
        }
    }

    // 判断登录控制器中是否还有这个设备
    private boolean isHasThisHost(String strId) {
        // True when LogonController still holds a host with this id.
        return LogonController.getInstance().getHostById(strId) != null;
    }

    // 停止所有窗口的视频播放
    private void clearAllScreenVideo() {
        // Stops slots 0–15 and removes their entries unless isConnectAll is set.
        for (int index = 0; index < 16; index++) {
            onMoveUpDestroy(index, false, true);
        }
    }

    // 清空连接的播放状态
    private void clearConnectAllMap() {
        // 用一个空的map替换
        HashMap<Integer, PlayStatus> playStatusMap = new HashMap<>();
        BusinessControllerEx.getInstance().setPlayStatusMap(playStatusMap, AppVersionInfoUtils.getScreenNum(videoPlayView.getSelfActivity()));
    }

    // 定时检查设备是否重新上线，然后通知重新播放所有视频
    private void resetStartPlayAllVideoTimer() {
        // Runs every 1 s after a 1 s delay, but acts only while FROM_WHERE_SWITCH is 3. It waits
        // until every entry's host is in hosts, or gives up after 10 counted ticks, and then posts
        // message 6. For example, with 3 entries and only 2 hosts found, temp is 2 ≠ 3 and the
        // poll waits. An empty online list still consumes a tick.
        if (resetStartPlayAllVideoTimer != null) {
            resetStartPlayAllVideoTimer.cancel();
            resetStartPlayAllVideoTimer = null;
        }

        resetStartPlayAllVideoTimer = new Timer();
        TimerTask tt = new TimerTask() {
            @Override
            public void run() {
                List<Host> onlineList = LogonController.getInstance().getOnlineHostList();
                if (FROM_WHERE_SWITCH == 3) {
                    if (resetConnectCount < 10) {
                        resetConnectCount++;

                        if (onlineList == null || onlineList.size() <= 0) {
                            return;
                        }

                        int temp = 0;
                        for (Integer integer : playStatusMap.keySet()) {
                            PlayStatus status = playStatusMap.get(integer);
                            Host host = status.getHost();
                            for (Host host1 : hosts) {
                                if (host1.getStrId().equals(host.getStrId())) {
                                    temp++;
                                    break;
                                }
                            }
                        }

                        if (temp == playStatusMap.size()) {
                            if (resetStartPlayAllVideoTimer != null) {
                                resetStartPlayAllVideoTimer.cancel();
                                resetStartPlayAllVideoTimer = null;
                            }

                            Message message = new Message();
                            message.what = 6;
                            handler.sendMessage(message);
                            resetConnectCount = 0;
                        }
                    } else {
                        if (resetStartPlayAllVideoTimer != null) {
                            resetStartPlayAllVideoTimer.cancel();
                            resetStartPlayAllVideoTimer = null;
                        }

                        Message message = new Message();
                        message.what = 6;
                        handler.sendMessage(message);
                        resetConnectCount = 0;
                    }
                }
            }
        };
        resetStartPlayAllVideoTimer.schedule(tt, 1000, 1000);
    }



    /**
     * 初始化默认显示在层级框中的设备
     */
    private void initDefaultHostChannelTimer() {
        // The current host is first dropped if LogonController lost it, otherwise replaced by
        // LogonController's fresh copy. The poll then runs every 500 ms, starting at once.
        if (currentHost != null ) {
            if (!isHasThisHost(currentHost.getStrId())) {
                currentHost = null;
                videoPlayView.clearHostInfo();
            }
        }
        if (currentHost != null) {
            currentHost = LogonController.getInstance().getHostById(currentHost.getStrId());
        }
        if (initHostTimer != null) {
            initHostTimer.cancel();
            initHostTimer = null;
        }
        initHostTimer = new Timer();
        final TimerTask initHostTimerTask = new TimerTask() {
            @Override
            public void run() {
                // Preview path: success needs a login and a first channel whose realplay authority
                // is no longer -1, and then message 5 is posted with arg1 0. A password error, a
                // device lock or isOnline 3 post 5 with 47, 48 or 61 and clear priviewHost. Every
                // exit resets the counter and FROM_WHERE_SWITCH.
                if(FROM_WHERE_SWITCH == 1) {
                    if (getPriviewHostCount < 100) {
                        getPriviewHostCount++;
                        if(LogonController.getInstance().getLogonStatus(priviewHost.getStrId())) {
                            priviewHost = LogonController.getInstance().getHostById(priviewHost.getStrId());
                            if (priviewHost != null && priviewHost.getChannels().size() > 0 && priviewHost.getChannels().get(0).getRmtRealplayAuth() != -1) {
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
                         if (priviewHost != null && LogonController.getInstance().getPwdErrorType(priviewHost.getStrId())) {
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
                        }  else if (priviewHost != null && LogonController.getInstance().getDeviceLockErrorType(priviewHost.getStrId())) {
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
                            if (priviewHost != null) {
                                // 连接完成，此时判断如果是设备离线，返回此错误码

                                LogonStatus logonStatus = LogonController.getInstance().getLogonStatusById(priviewHost.getStrId());
                                if (logonStatus != null && logonStatus.getHost() != null && logonStatus.getHost().getIsOnline() == 3) {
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
                    } else if(getPriviewHostCount >= 100) {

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
                } else if((FROM_WHERE_SWITCH == -1 || FROM_WHERE_SWITCH == 3)) {
                    // Default and resume paths: with a current host the poll stops at once. The
                    // host is re-read and shown on the UI thread, and channel status polling
                    // starts.
                    if (currentHost != null) {
                        if (initHostTimer != null) {
                            initHostTimer.cancel();
                            initHostTimer = null;
                        }
                        videoPlayView.getSelfActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                currentHost = LogonController.getInstance().getHostById(currentHost.getStrId());
                                videoPlayView.refreshMiddleHost(currentHost);
                            }
                        });
                        initChannelStatusTimer();
                        return;
                    }
                    // Without a current host, it waits for the first online host with at least one
                    // channel and then posts message 3. A tick with an empty host list just
                    // counts.
                    if (getPriviewHostCount < 100) {
                        getPriviewHostCount++;
                        if (hosts != null && hosts.size() > 0) {
                            Host host = null;
                            for (Host host1 : hosts) {
                                if (host1.getIsOnline() == 1) {
                                    host = host1;
                                    break;
                                }
                            }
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
                            return;
                        }
                    } else if(getPriviewHostCount >= 100) {

                            if (initHostTimer != null) {
                                initHostTimer.cancel();
                                initHostTimer = null;
                            }
                            getPriviewHostCount = 0;
                            Message msg = new Message();
                            msg.what = 8;
                            handler.sendMessage(msg);
                            return;

                    }
                }

            }
        };
        initHostTimer.schedule(initHostTimerTask, 0, 500);

    }

    private void initChannelStatusTimer() {
        // 定时获取通道状态
        if (timer != null) {
            timer.cancel();
            timer = null;
            timer = new Timer();
        } else {
            timer = new Timer();
        }
        final TimerTask task = new TimerTask() {
            @Override
            public void run() {

                if (currentHost != null) {
                    int fd = LogonController.getInstance().getLogonFd(currentHost.getStrId());
                    if (fd == -1) {
                        L.e("logonFd == -1");
                        return;
                    }
                    final ChannelStatus channelStatus = new ChannelStatus();
                    // Polls GET_CHANNEL_STATUS every 20000 ms, first run immediate. Results for IP
                    // cameras and smart cameras are not posted; other hosts go to message 1.
                    int nRet = BusinessController.getInstance().sdkGetConfig(fd, 0, SDKMacro.GET_CHANNEL_STATUS, channelStatus);
                    if (nRet == 0 && currentHost != null &&
                            currentHost.getiDevTypeId() != Enum.DevType.IpCamera.getValue() && currentHost.getiDevTypeId() != Enum.DevType.SmartCamera.getValue()) {
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = channelStatus;
                        handler.sendMessage(msg);

                    }


                }

            }
        };
        timer.schedule(task, 0, 20000);

    }



    private void initDisConnectAndReconnectImg() {
        // Hides the disconnect/reconnect control until a stream starts.
        videoPlayView.setDisConnectAndReconnectImg(false);
    }

    private void initViewLandOrPort() {
            // Skipped when FROM_WHERE_SWITCH is 4 or 22. Otherwise the view switches to landscape
            // when getScreenWidth is below getStatusHeight, and to portrait in every other case.
            if (FROM_WHERE_SWITCH != 4 && FROM_WHERE_SWITCH != 22) {
                if (ScreenUtils.getScreenWidth(videoPlayView.getSelfActivity()) < ScreenUtils.getStatusHeight(videoPlayView.getSelfActivity())) {
                    videoPlayView.freshToLand();
            } else {
                videoPlayView.freshToPort();
            }
        }
    }

    private void initlastBufFullTime() {
        // Resetting this on every resume delays the first decode-buffer-full tip by the full
        // 300000 ms window.
        lastBufFullTipTime = System.currentTimeMillis();
    }

    private String getString(int resid) {
        // Returns an empty string once the activity is gone, so callbacks that arrive after detach
        // build empty toast text instead of failing.
        if (videoPlayView.getSelfActivity() == null) {
            return "";
        }
        return videoPlayView.getSelfActivity().getResources().getString(resid);
    }

    @Override
    public void showMiddleMenuHostList() {
        // An empty host list shows the no-host state instead of the menu.
        if (hosts == null || hosts.size() == 0) {
            videoPlayView.middleMenuNoHost();
        } else {
            videoPlayView.showMiddleMenuHostList(hosts);
        }
    }

    @Override
    public void onClickItemsChannelName(Host host, Channel channel) {
        // Plays on the selected slot: single screen with the one-screen stream type, grid with
        // type 1. An offline host is refused before any slot is touched.
        int fd = LogonController.getInstance().getLogonFd(host.getStrId());
        if (fd == -1) {
            videoPlayView.showToastMsg(getString(R.string.device_had_offline));
            return;
        }
        if (videoPlayView.getScreenCount() == 1) {
            onClickStartPlay(videoPlayView.getCurSelectScreenNum(), host, channel, videoPlayView.getCurSurfaceView(), oneScreenStreamType, decoderType);
        } else {
            onClickStartPlay(videoPlayView.getCurSelectScreenNum(), host, channel, videoPlayView.getCurSurfaceView(), 1, decoderType);
        }
    }

    @Override
    public void onClickHostItem(final Host host, boolean isOnline) {
        if (host == null) {
            L.e("host == null");
            return;
        }
        // A manual choice cancels the automatic host selection. Shared hosts also trigger a fetch
        // of their shared channels.
        if (initHostTimer != null) {
            initHostTimer.cancel();
            initHostTimer = null;
        }
        if (host.isShare()) {
            //只拿到共享设备的基本信息，在拿到共享通道信息
            getShareChannels(host.getStrId());
        }
        if (currentHost != null && !TextUtils.isEmpty(currentHost.getStrId()) && !currentHost.getStrId().equals(host.getStrId())) {  /*如果之前有选中的设备且跟现在选中的不是同一个设备，那么隐藏抓图*/
            videoPlayView.hideCutButton();
        }
        // currentHost is switched to LogonController's copy. If that lookup fails the panel and
        // bottom buttons are cleared.
        currentHost = LogonController.getInstance().getHostById(host.getStrId());
        if (currentHost == null) {
            videoPlayView.clearHostInfo();
            videoPlayView.setBottomButtonUnable();
            videoPlayView.setDisConnectAndReconnectImg(false);
            return;
        }
        refreshCurHostChannelState();
        // Single-channel host when isOnline is false: channel polling stops and channel 0 is
        // auto-played on the current slot. The stream type comes from the current slot's entry, or
        // else the one-screen type or 1.
        if (!isOnline && currentHost.getChannels().size() == 1) {
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
            List<Channel> channels = currentHost.getChannels();
            if (channels == null || channels.size() < 1) {
                return;
            }
            int streamType;
            PlayStatus playStatus = playStatusMap.get(videoPlayView.getCurScreenIndex());
            if (playStatus == null) {
                if (videoPlayView.getScreenCount() == 1) {
                    streamType = oneScreenStreamType;
                } else {
                    streamType = 1;
                }
            } else {
                streamType = playStatus.getStreamType();
            }
            boolean isStartPlay = false;
            // Looks at the first entry of this host. If it already has a handle or a frame,
            // nothing new starts; if it is idle it is stopped and removed before the new start. No
            // start happens while FROM_WHERE_SWITCH is 3.
            for (Integer index : playStatusMap.keySet()) {
                playStatus = playStatusMap.get(index);
                if (host.getStrId().equals(playStatus.getHost().getStrId())) {
                    if (playStatus.getPlayFd() != -1 || playStatus.isPlay()) {
                        isStartPlay = true;
                        break;
                    }
                        onMoveUpDestroy(playStatus.getIndex(), false, true);
                        break;
                }

            }

            if (FROM_WHERE_SWITCH != 3 && (playStatusMap.size() <= 0 || !isStartPlay)) {
                onClickStartPlay(videoPlayView.getCurScreenIndex(), currentHost, currentHost.getChannels().get(0), videoPlayView.getCurSurfaceView(), streamType, decoderType);
                refreshCurHostChannelState();
            }
        } else {
            // IP cameras and smart cameras get no channel-status poll; other hosts restart it.
            if (currentHost.getiDevTypeId() == Enum.DevType.IpCamera.getValue() || currentHost.getiDevTypeId() == Enum.DevType.SmartCamera.getValue()) {
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
            } else {
                initChannelStatusTimer();
            }
        }

    }

    @Override
    public void onClickSameHost() {
        // Redraws the channel list of the already selected host.
        if (currentHost == null) {
            return;
        }
        videoPlayView.updateChannelStatus(currentHost.getChannels());
    }

    @Override
    public void onClickRemotePlay() {
        // Gives the remote-play controller the current slot's host and channel, or nulls, before
        // the view switches to it.
        MfrmRemotePlayController mfrmRemotePlayController = MfrmRemotePlayController.getInstance();
        setRemotePlaySupportRecode();
        videoPlayView.switchRemotePlay(mfrmRemotePlayController);
    }

    @Override
    public void onClickReConnectAll() {
        // Source of the layout to restore: when any stream has started since construction
        // (isPlay), the layout saved in BusinessControllerEx is used. Otherwise that layout is
        // used if it is non-empty, else the preferences JSON. In the fallback,
        // getLastPlayStatusInfo runs before viewCount is read as the next argument, so the
        // restored count is the one passed.
        isConnectAll = true;
        Map<Integer, PlayStatus> playStatusMap = BusinessControllerEx.getInstance().getPlayStatusMap();
        if(isPlay) {
            reConnectAllVideo(playStatusMap, BusinessControllerEx.getInstance().getViewCount());
        } else {

            if(playStatusMap != null && playStatusMap.size() > 0) {
                reConnectAllVideo(playStatusMap, BusinessControllerEx.getInstance().getViewCount());
            } else {
                //在本地查找记录
                reConnectAllVideo(getLastPlayStatusInfo(), viewCount);
            }
        }
    }

    private Map<Integer, PlayStatus> getLastPlayStatusInfo() {
        // Rebuilds entries only for hosts LogonController still knows, matching the channel by id.
        // Handles and surfaces are not restored. A channel id no longer present leaves that
        // entry's channel null. A JSON error keeps the entries built so far.
        Map<Integer, PlayStatus> playStatusMaps = new HashMap<>();
        try {
            String playStatusInfo = SavePlayStatusUtils.getLastPlayStatusInfo(videoPlayView.getSelfActivity());
            if(playStatusInfo != null && !"".equals(playStatusInfo)) {
                JSONObject jsonObject = new JSONObject(playStatusInfo);
                viewCount = jsonObject.getInt("viewCount");
                JSONArray jsonArray = jsonObject.getJSONArray("play_status_info");
                for(int i = 0; i < jsonArray.length(); i++){
                    JSONObject object = jsonArray.getJSONObject(i);
                    String host_strId = object.getString("host_strId");
                    String channel_strId = object.getString("channel_strId");
                    int stream_type = object.getInt("stream_type");
                    int index = object.getInt("index");
                    if(isHasThisHost(host_strId)) {
                        PlayStatus playStatus = new PlayStatus();
                        Host hostById = LogonController.getInstance().getHostById(host_strId);
                        playStatus.setHost(hostById);
                        List<Channel> channels = hostById.getChannels();
                        for (Channel channel: channels) {
                            if(channel_strId.equals(channel.getStrId())){
                                playStatus.setChannel(channel);
                            }
                        }
                        playStatus.setStreamType(stream_type);
                        playStatus.setIndex(index);
                        playStatusMaps.put(index, playStatus);
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return playStatusMaps;
    }

    private void reConnectAllVideo(Map<Integer, PlayStatus> pm, int viewCount) {
        // Any count other than 1 hides the page label first. An empty source shows "nothing to
        // play" and ends the reconnect.
        if (viewCount != 1) {
            videoPlayView.showPage(false, "");
        }
        if(pm == null || pm.size() <= 0) {
            videoPlayView.showToastMsg(getString(R.string.no_device_video_can_play));
            isConnectAll = false;
            return;
        }

        // The grid is emptied, and the field is then replaced by the copy returned by
        // clonePlayStatusMap, so later changes do not touch the source map.
        for (int i = 0; i < 16; i++) {
            onMoveUpDestroy(i, false, true);
        }
        playStatusMap = clonePlayStatusMap(pm);
        if (playStatusMap == null || playStatusMap.size() <= 0) {
            videoPlayView.showToastMsg(getString(R.string.no_device_video_can_play));
            isConnectAll = false;
            return;
        }
        List<Channel> reChannels = new ArrayList<>();
        List<Channel> otherChannels = new ArrayList<>();

        for (Integer index : playStatusMap.keySet()) {
            PlayStatus playStatus = playStatusMap.get(index);
            if (playStatus == null) {
                continue;
            }
            // Each entry is bound to the current surface of its slot. Channels that had a handle
            // when saved are marked with their slot index and selected for restart, and their
            // entry is reset to no handle.
            SurfaceView surfaceView = videoPlayView.getShowScreenSurfaceView(playStatus.getIndex());
            playStatus.setSurface(surfaceView);
            Channel channel = playStatus.getChannel();
            if(isHasThisHost(playStatus.getHost().getStrId())) {
                if(playStatus.getPlayFd() != -1) {
                    channel.setIndex(playStatus.getIndex());
                    channel.setSelect(true);
                    reChannels.add(channel);
                    playStatus.setPlayFd(-1);
                    playStatus.setPlay(false);
                }
            }
        }

        if(reChannels.size() != 0) {
           boolean success = reconnectAllDevice(reChannels, viewCount);
           videoPlayView.setDisConnectAndReconnectImg(success);
           isConnectAll = false;
        } else {
            boolean isHasChannel = false;
            for (int i = 0; i < 16; i++) {
                PlayStatus playStatus = playStatusMap.get(i);
                if(playStatus == null) {
                    continue;
                }
                Channel channel = playStatus.getChannel();
                if(channel != null){
                    channel.setIndex(playStatus.getIndex());
                    channel.setSelect(true);
                    otherChannels.add(channel);
                    isHasChannel = true;
                }
            }
            if(isHasChannel) {
                boolean success = reconnectAllDevice(otherChannels, viewCount);
                videoPlayView.setDisConnectAndReconnectImg(success);
                isConnectAll = false;
            }
        }

    }

    public boolean reconnectAllDevice(List<Channel> channels, int viewCount) {
        // Every channel must still exist in LogonController, otherwise nothing is started. The
        // grid is resized first, and the start index is the selected slot in single screen or 0 in
        // a grid.
        if(channels == null || channels.size() == 0) {
            L.e("channels == null || channels.size() == 0");
            return false;
        }
        for (int i = 0; i < channels.size(); i++) {
            if(!isHasChannel(channels.get(i))) {
                videoPlayView.showToastMsg(getString(R.string.no_device_video_can_play));
                return false;
            }
        }
        setReconnectAllDevScreenCount(channels, viewCount);
        int screenIndex = 0;
        if (videoPlayView.getScreenCount() == 1) {
            screenIndex = videoPlayView.getCurSelectScreenNum();
        }
        onClickReconnectAllDevice(channels, screenIndex, videoPlayView.getCurSelectScreenNum(), videoPlayView.getShowScreenSurfaceView(), viewCount);
        return true;
    }

    public void onClickReconnectAllDevice(List<Channel> channels, int screenIndex, int curSelectScreenIndex, SurfaceView[] surfaceViews, int viewCount) {
        // viewCount arrives in startPlayFavouriteGroup as favoriteId, where a value above 1 starts
        // each channel on its own recorded slot.
        if(channels == null || channels.size() == 0) {
            L.e("channels == null || channels.size() == 0");
            return;
        }
        startPlayFavouriteGroup(channels, screenIndex, curSelectScreenIndex, surfaceViews, viewCount);
    }



	@Override
	public void onClickDisconnectAll(int itype) {
		// Two separate copies are taken. The first is stored in BusinessControllerEx under itype
		// for a later reconnect-all; the second drives the teardown. In single screen the grid
		// returns to the previous count and the page label is hidden.
		saveAllViewChannels(clonePlayStatusMap(playStatusMap), itype); //存储之前播放状态
		disConnectAllChannels(clonePlayStatusMap(playStatusMap));
		if (videoPlayView.getScreenCount() == 1) {
			videoPlayView.setScreenNum(videoPlayView.getBeforeSreenNum());
			videoPlayView.showPage(false, "");
		}
		videoPlayView.closeZoom();
	}

	//断开所有通道
	private void disConnectAllChannels(final Map<Integer, PlayStatus> playStatusMap) {
		// Iterating a copy keeps the loop independent of the removals onMoveUpDestroy makes in
		// playStatusMap. The surfaces refreshed here belong to the copy passed in.
		if (playStatusMap != null && playStatusMap.size() > 0) {
			for (Integer index : playStatusMap.keySet()) {
				PlayStatus playStatus = playStatusMap.get(index);
				if (playStatus == null) {
					continue;
				}
				onMoveUpDestroy(playStatus.getIndex(), false, true);
				videoPlayView.upDateSurface(playStatus.getIndex());
				playStatus.setSurface(videoPlayView.getShowScreenSurfaceView(playStatus.getIndex()));
			}
		}

		// A second pass over slots 0–15 clears any slot the copy did not cover.
		for (int i = 0; i < 16; i++) {
			onMoveUpDestroy(i, false, true);
		}

		videoPlayView.setDisConnectAndReconnectImg(false);
		videoPlayView.closeDeleteChennalRL();
	}

	//保存全部播放信息
	private void saveAllViewChannels(final Map<Integer, PlayStatus> playStatusMap, int favoriteId) {
		MobclickAgent.onEvent(videoPlayView.getSelfActivity(), "android_favorite_add", ViewMap.view(VideoPlayViewController.class));

		// Analytics event, then the copy is stored under favoriteId in BusinessControllerEx.
		BusinessControllerEx.getInstance().setPlayStatusMap(playStatusMap, favoriteId);
	}

	/**
	 * 设置远程回放是否支持录像
	 */
	private void setRemotePlaySupportRecode() {
		// Mode 6 is passed with the current host and channel only when a current entry exists and
		// the host either allows recording or uses DDNS; otherwise nulls are passed.
		if (currentIsPlay()) {
			PlayStatus playStatus = playStatusMap.get(videoPlayView.getCurScreenIndex());
			Host host = LogonController.getInstance().getHostById(playStatus.getHost().getStrId());
			if (!host.isRecordEnable() && host.getiConnType() != com.mobile.common.macro.Enum.ConnType.DDNS.getValue()) {
				MfrmRemotePlayController.getInstance().videoPlayView(6, null, null);
			} else {
				MfrmRemotePlayController.getInstance().videoPlayView(6, getCurrentHost(), getCurrentChannel());
			}
		} else {
			MfrmRemotePlayController.getInstance().videoPlayView(6, null, null);
		}
	}

	private Channel getCurrentChannel() {
		// Channel of the selected slot, or null when it is empty.
		PlayStatus playStatus = playStatusMap.get(videoPlayView.getCurScreenIndex());
		if (playStatus == null) {
			return null;
		}
		return playStatus.getChannel();
	}

	public Host getCurrentHost(){
		// Host of the selected slot, or null when it is empty; several alert paths read it
		// repeatedly.
		PlayStatus playStatus = playStatusMap.get(videoPlayView.getCurScreenIndex());
		if (playStatus == null) {
			return null;
		}
		return playStatus.getHost();
	}

	public boolean currentIsPlay(){
		// True whenever the selected slot has an entry, including one that has not rendered a
		// frame or has no handle.
		PlayStatus playStatus = playStatusMap.get(videoPlayView.getCurScreenIndex());
		if (playStatus == null) {
			return false;
		} else {
			return true;
		}
	}

	//刷新当前主机在线状态
	private void refreshCurHostChannelState() {
		// For each entry with a handle, finds the current host's channel with the same id and
		// marks it active in the channel list.
		for (Integer screen : playStatusMap.keySet()) {
			PlayStatus playStatus = playStatusMap.get(screen);
			for (int i = 0; i < currentHost.getChannels().size(); i++) {
				Channel channel = (Channel) currentHost.getChannels().get(i);
				if (channel != null && channel.getStrId().equals(playStatus.getChannel().getStrId())) {

					if (playStatus.getPlayFd() == -1) {
						continue;
					}

					videoPlayView.setChannelViewState(playStatus.getHost(), channel, true);
				}
			}
		}
	}

	private void getShareChannels(String channels) {
		// The argument is a host id, passed through to LogonController.
		LogonController.getInstance().getShareChannels(channels);
	}

	@Override
	public void initTxtShowByArea() {
		// China-area builds show the area-specific text; other areas hide it.
		if (AreaUtils.isCN()) {
			videoPlayView.setAreaView(true);
		} else {
			videoPlayView.setAreaView(false);
		}
	}
	
	private void startPlayFavouriteGroup(List<Channel> channels, int screenIndex, int page, SurfaceView[] surfaces, int favoriteId) {
		// Channels are resolved again by id; a missing one shows a toast and stops the remaining
		// starts, leaving earlier ones running. favoriteId 0 plays channel i on slot i +
		// screenIndex. favoriteId 1 plays only the last channel on screenIndex and selects its
		// host. Larger values play each channel on its own getIndex() slot when that index is
		// below favoriteId; with 4, indices 0, 2 and 5 start slots 0 and 2 only.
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
				videoPlayView.showToastMsg(getString(R.string.videoplay_menulist_favorite_null));
				return;
			}
			
			if (favoriteId == 0) {
				onClickStartPlay(i + screenIndex, LogonController.getInstance().getHostByChannelId(channel.getStrId()), channel, 
						surfaces[i], streamType, decoderType);
			}
			
			if (favoriteId == 1) {
				Channel channelLast = LogonController.getInstance().getChannelByChannelId(channels.get(channels.size() - 1).getStrId());
				Host hostLast = LogonController.getInstance().getHostByChannelId(channelLast.getStrId());
				
				onClickStartPlay(screenIndex, hostLast, channelLast, 
						surfaces[0], streamType, decoderType);
				videoPlayView.initDefaultHostChannel(hostLast, true);
				break;
			}

			Host hlost = LogonController.getInstance().getHostByChannelId(channel.getStrId());
			Channel channelTemp = channels.get(i);
			if (channelTemp != null && channelTemp.getIndex() < favoriteId) {
				onClickStartPlay(channels.get(i).getIndex(), hlost, channel, 
						surfaces[channels.get(i).getIndex()], streamType, decoderType);
			}
		}
	}
	
	private boolean isHasChannel(Channel channel) {
		// True while LogonController still resolves the channel id.
		Channel ChannelTmp = LogonController.getInstance().getChannelByChannelId(channel.getStrId());
		return ChannelTmp != null;
	}

	private void setReconnectAllDevScreenCount(List<Channel> channels, int screenCount) {
		// For single screen, the last selected channel decides the slot and the page label. For
		// example, index 2 with a previous count of 4 shows "3/4". The count is then pushed to the
		// grid and both split-screen icons.
		if (screenCount == 1) {
			Channel channelTmp = null;
			for (Channel channel : channels) {
				if (channel == null || !channel.isSelect()) {
					continue;
				}

				channelTmp = channel;
			}

			videoPlayView.setIndexNum(channelTmp.getIndex());
			videoPlayView.showPage(true, (channelTmp.getIndex() + 1) + "/" + videoPlayView.getBeforeSreenNum());
		}

		videoPlayView.setVideoScreenNum(screenCount);
		videoPlayView.setMiddleSplitScreenViewImg(screenCount);
		videoPlayView.setSplitScreenViewImg(screenCount);
	}

	private Map<Integer, PlayStatus> clonePlayStatusMap(final Map<Integer, PlayStatus> playStatusMap) {
		// Makes new PlayStatus objects, so changing handle or play flags on the copy leaves the
		// original alone. Host, Channel, surface and file lists are shared references. Fields not
		// listed, such as the smart-camera alarm state, speech task id and decrypt-dialog flag,
		// keep PlayStatus defaults.
		Map<Integer, PlayStatus> tempPlayStatusMap = new HashMap<>();
		if (playStatusMap == null) {
			return tempPlayStatusMap;
		}

		for (Integer screen : playStatusMap.keySet()) {
			PlayStatus originalPlayStatus = playStatusMap.get(screen);
			if (originalPlayStatus == null) {
				continue;
			}

			PlayStatus playStatus = new PlayStatus();
			playStatus.setGetSelectMonthRecordfd(originalPlayStatus.getGetSelectMonthRecordfd());
			
			playStatus.setTalkFd(originalPlayStatus.getTalkFd());
			playStatus.setOpenSound(originalPlayStatus.isOpenSound());
			playStatus.setPtStorageType(originalPlayStatus.getPtStorageType());
			playStatus.setPtGetRecTemplateFd(originalPlayStatus.getPtGetRecTemplateFd());
			playStatus.setPtLogonFd(originalPlayStatus.getPtLogonFd());
			playStatus.setPtLogonFd(originalPlayStatus.getPtLogonFd());
			playStatus.setDecoderType(originalPlayStatus.getDecoderType());
			playStatus.setGetHardPlayFileListfd(originalPlayStatus.getGetHardPlayFileListfd());
			playStatus.setStopPlay(originalPlayStatus.getStopPlay());
			playStatus.setPlayRate(originalPlayStatus.getPlayRate());
			
			playStatus.setStreamType(originalPlayStatus.getStreamType());
			playStatus.setTalk(originalPlayStatus.isTalk());
			playStatus.setHost(originalPlayStatus.getHost());
			playStatus.setChannel(originalPlayStatus.getChannel());
			playStatus.setPlayFd(originalPlayStatus.getPlayFd());
			playStatus.setPlay(originalPlayStatus.isPlay());
			playStatus.setRecordStatus(originalPlayStatus.isRecordStatus());
			playStatus.setIndex(originalPlayStatus.getIndex());
			playStatus.setSurface(originalPlayStatus.getSurface());
			playStatus.setAllHardPlayFiles(originalPlayStatus.getAllHardPlayFiles());
			playStatus.setSearchFileTimeList(originalPlayStatus.getSearchFileTimeList());
			playStatus.setFileStartTimeTem(originalPlayStatus.getFileStartTimeTem());
			playStatus.setFileEndTimeTem(originalPlayStatus.getFileEndTimeTem());
			playStatus.setCurrentPlayTime(originalPlayStatus.getCurrentPlayTime());
			playStatus.setNetBadCount(originalPlayStatus.getNetBadCount());
			playStatus.setNetGoodCount(originalPlayStatus.getNetGoodCount());
			playStatus.setHasNotify(originalPlayStatus.isHasNotify());
			tempPlayStatusMap.put(screen, playStatus);
		}

		return tempPlayStatusMap;
	}

	private void initPlayDecoderType() {
		// Read again on each resume, so a decoder change in settings affects streams started
		// afterwards.
		decoderType = HwDecoderUtils.getCurrentDecoderType(InitApplication.getInstance());
	}
	
	private void initSingleScreenStream() {
		// Setting 0 maps to stream type 1 and any other value to 0, the main stream.
		int streamType = LocalSettingConfigUtils.getDefaultOneScreenStreamFlagInfo(InitApplication.getInstance());
		if (streamType == 0) {
			oneScreenStreamType = 1;
		} else {
			oneScreenStreamType = 0;
		}
	}

	private void getDeviceListDate() {
		// Empty list clears the panel and skips the refresh timer. Otherwise the 1 s refresh
		// restarts, replacing any running one.
		hosts = LogonController.getInstance().getAllHostList();
		if (hosts == null || hosts.size() == 0) {
			videoPlayView.clearHostInfo();
			videoPlayView.showNoHost();
			return;
		}

		initRefreshDeviceTimer();
	}

	private void initRefreshDeviceTimer() {
		if (initDevcieStatusTimer != null) {
			initDevcieStatusTimer.cancel();
			initDevcieStatusTimer = null;
		}
		
		// Every second, updateHost edits the shared Host objects on this timer thread. The middle
		// menu and cut button are then refreshed on the UI thread.
		initDevcieStatusTimer = new Timer();
		TimerTask timerTask = new TimerTask() {
			@Override
			public void run() {
				if (null == hosts) {
					L.e("adapterList == null");
					return;
				}

				updateHost();

				if (videoPlayView != null && videoPlayView.getSelfActivity() != null) {
					videoPlayView.getSelfActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (hosts == null) {
								return;
							}
							
							videoPlayView.updateMiddleMenuViewList(hosts);
							getCutVideoPlayPage();
						}
					});
				}
			}
		};
		initDevcieStatusTimer.schedule(timerTask, 0, 1000);
	}

	@Override
	public void getCutVideoPlayPage() { //检查当前主机是否显示切换按钮
		// checkIsShowCutBtn also stores its argument as currentHost and recomputes the page
		// numbers.
		checkIsShowCutBtn(currentHost);
	}
	
	@Override
	public void onClickLeftRightScreen(int rectIndex, int screenIndex, int type, Host in, SurfaceView[] surfaces, int leftRight) {
		// Ignored while the PTZ panel is open. leftRight 0 pages through slots in single screen,
		// using type as the direction. leftRight 1 shifts the grid's channel window, where
		// rectIndex is the first slot, screenIndex the slot count and type the direction.
		if (videoPlayView.isPtzOpen()) {
			return;
		}
		
		if (leftRight == 0) {
			pageLeftRightScreen(rectIndex, type, surfaces);
			videoPlayView.hideCutButton();
			checkIsShowCutBtn(in); //显示子看是否可用
		} else if (leftRight == 1) {
			leftRightScreen(rectIndex, screenIndex, type, in, surfaces);
		}
	}

	@Override
	public void updateCutVideoPlayPage() {
		updateCutVideoPlayPop();
	}

	@Override
	public void onMoveUpHostName(Host in) {
		// Fills the grid with the host's online channels: every slot is stopped first. The start
		// slot is the selected slot in single screen, otherwise 0.
		for (int i = 0; i < 16; i++) {
			onMoveUpDestroy(i, false, true);
		}
		
		int rectIndex = 0;
		if (videoPlayView.getScreenCount() == 1) {
			rectIndex = videoPlayView.getCurSelectScreenNum();
		}
		int currentScreenCount = videoPlayView.getScreenCount();
		
		if (videoPlayView.isPtzOpen()) {
			videoPlayView.closePTZ();
		}
		videoPlayView.closeZoom();
		
		if (in == null) {
			L.e("host == null");
			return;
		}

		currentHost = in;

		SurfaceView[] surface = videoPlayView.getSurfaceView();
		if (null == surface || surface.length < 1) {
			L.e("surface == null");
			return;
		}

		List<Channel> chs = currentHost.getChannels();
		List<Channel> chstemp = new ArrayList<>();
		for (int i = 0; i < chs.size(); i++) {
			if (chs.get(i).getStatus() == 1) {
				chstemp.add(chs.get(i));
			}
		}

		int[] idx = new int[chstemp.size()];
		for (int i = 0; i < idx.length; i++) {
			idx[i] = chstemp.get(i).getIndex();
		}
		Arrays.sort(idx);

		if (chs.size() < 1) {
			L.e("channels == null && channels.size() < 1");
			return;
		}


		// Takes the first online channels (status 1) in list order, up to the slot count, then
		// sorts them with SortComparatorUtil before starting them on consecutive slots. A single
		// screen with one channel uses the one-screen stream type.
		List<Channel> channels3 = new ArrayList<>();
		for (int i = 0; i < currentHost.getChannels().size(); i++) {
			if (channels3.size() >= currentScreenCount) {
				break;
			}
			Channel channel = chs.get(i);
			if (null != channel && channel.getStatus() == 1) {
				channels3.add(channel);
			}
		}

		Collections.sort(channels3, new SortComparatorUtil());

		if (currentScreenCount == 1 && channels3.size() == 1) {
			Channel channel = channels3.get(0);
			if (channel != null) {
				onClickStartPlay(rectIndex, currentHost, channel, surface[0], oneScreenStreamType, decoderType);
			}
		} else {
			for (int i = 0; i < channels3.size(); i++) {
				Channel channel = channels3.get(i);
				if (channel != null) {
					onClickStartPlay(rectIndex + i, currentHost, channel, surface[i], 1, decoderType);
				}
			}
		}

		//设置总页数
		List<Channel> channels2 = new ArrayList<>();
		for (int i = 0; i < currentHost.getChannels().size(); i++) {
			Channel channel = chs.get(i);
			if (null != channel && channel.getStatus() == 1) {
				channels2.add(channel);
			}
		}
		// Pages are rounded up. For example, 10 online channels on 4 slots gives 10/4 + 1 = 3
		// pages. The cut button appears when page 1 cannot show them all, as 1 × 4 < 10 here.
		if (channels2.size() % currentScreenCount == 0) {
			allPlayCount = channels2.size() / currentScreenCount;
		} else {
			allPlayCount = channels2.size() / currentScreenCount + 1;
		}

		allPlayNowPage = 1;
		if (allPlayNowPage * videoPlayView.getScreenCount() < channels2.size()) { //当前页显示的通道数小于设备通道数时显示切换按钮
			showCutButton();
		}
	}

	@Override
	public void onPressChangeChannelCaption(Host host, Channel channel) {
		if (host == null || channel == null) {
			return;
		}

		// The target is stored before the checks because modifyChannelCaption and its callback
		// read these fields. Offline, shared (owner marker or isShare), non-admin and bindStatus 2
		// hosts are refused.
		modifyHost = host;
		modifyChannel = channel;
		if (LogonController.getInstance().getLogonFd(host.getStrId()) == -1) {
			videoPlayView.showToastMsg(getString(R.string.device_had_offline));
			return;
		}

		Host host2 = LogonController.getInstance().getHostById(modifyHost.getStrId());
		if (host.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED") || modifyHost.isShare()) {
			videoPlayView.showToastMsg(getString(R.string.share_device_not_allow_modif_caption));
			return;
		}

		if (!host2.isAdmin()) {
			videoPlayView.showToastMsg(getString(R.string.no_authority));
			return;
		}
		
		if (host.getBindStatus() == 2) {
			videoPlayView.showToastMsg(getString(R.string.bind_device_not_allow_modif_caption));
			return;
		}

		videoPlayView.showModifyChannemNameDialog(channel.getStrCaption());
	}

	@Override
	public void modifyChannelCaption(String name) {
		// Uses the login for the host's connection type. modifyCaption is saved before the request
		// so the success callback can apply the same name.
		if (TextUtils.isEmpty(name)) {
			L.e("name == null || channel == null"); 
			return;
		}

		int fd = LogonController.getInstance().getLogonFdByConnType(modifyHost.getStrId(), modifyHost.getiConnType());
		if (fd == -1) {
			videoPlayView.showToastMsg(getString(R.string.device_detail_cannotSet));
			return;
		}

		modifyCaption = name;
		if (!videoPlayMessageModel.modifyChannelCaption(fd, modifyChannel, modifyHost.getiConnType(), modifyHost.getiDevTypeId(), name, new VideoPlayContract.MessageModel.ModifyChannelCaptionLinsenter() {
			@Override
			public void ModifyChannelCaptionStart() {
				videoPlayView.hideProgressBar();
			}

			@Override
			public void ModifyChannelCaptionSuccessed() {
				modifyChannel.setStrCaption(modifyCaption);
				refreshChannelCaption();
			}

			@Override
			public void ModifyChannelCaptionFailed(String error) {
				videoPlayView.showToastMsg(getString(R.string.remote_setting_channel_configuration_modify_channel_name_fail) + "(" + error + ")");
			}
		})) {
			videoPlayView.hideProgressBar();
			return;
		}
		videoPlayView.showProgressBar();
	}

	private void refreshChannelCaption() {
		// Applies the name to LogonController's copy and to BusinessController's store. The host
		// list is then refreshed, setThreadLoopType(1) is called, the captions of entries are
		// refreshed, and the overlay text of every slot showing this channel becomes
		// "Host-Channel".
		Host host = LogonController.getInstance().getHostById(modifyHost.getStrId());
		if (null != host && null != host.getChannels()) {
			for (int i = 0; i < host.getChannels().size(); i++) {
				if (null != host.getChannels().get(i) && ((Channel) host.getChannels().get(i)).getStrId().equals(modifyChannel.getStrId())) {
					((Channel) host.getChannels().get(i)).setStrCaption(modifyCaption);
				}
			}
		}
		
		if (BusinessController.getInstance().modifyChannelCaption(modifyChannel.getStrId(), modifyCaption) != 0) {
			L.e("modifyChannelCaption fail");
		}
		
		LogonController.getInstance().updateHostList();
		LogonController.getInstance().setThreadLoopType(1);
		
		updataPlayStatusChannelName();
		videoPlayView.reSetShowChannelNameBymodify();

		if (null == playStatusMap) {
			L.e("playStatusMap == null");
			return;
		}
		for (int i = 0; i < 16; i++) {
			PlayStatus playStatus = playStatusMap.get(i);
			if (null != playStatus) {
				Host currentHost = playStatus.getHost();
				if (null != currentHost) {
					if (currentHost.getStrId().equals(modifyHost.getStrId())) {
						Channel currentChannel = playStatus.getChannel();
						if (null != currentChannel) {
							if (currentChannel.getStrId().equals(modifyChannel.getStrId())) {
								videoPlayView.setPlayChannelText(i, modifyHost.getStrCaption() + "-" + modifyChannel.getStrCaption());
							}
						}
					}
				}
			}
		}
	}

	private void showCutButton() {
		// Shows the cut button and refreshes its page popup with the current page numbers.
		videoPlayView.showCutButton();
		updateCutVideoPlayPop();
	}


    /**
     * 左右移动分屏通道
     *
     * @param curDirection 0表示左移，1表示右移
     */
    private void leftRightScreen(int startIndex, int screenSizeTag, int curDirection,
                                 Host host, SurfaceView[] surface) {
        // 移动前先删除范围外界面的播放状态
        for (int i = 0; i < 16; i++) {
            // Removes every entry whose slot lies outside [startIndex, startIndex +
            // screenSizeTag). For example, startIndex 0 and 4 slots keep slots 0–3.
            PlayStatus playStatus = playStatusMap.get(i);
            if (playStatus != null) {
                if (playStatus.getIndex() < startIndex || playStatus.getIndex() >= (startIndex + screenSizeTag)) {
                    playStatusMap.remove(i);
                }
            }
        }
        // The given host becomes the current host before any channel is chosen.
        if (host == null) {
            L.e("host == null");
            return;
        } else {
            currentHost = host;
        }

        if (surface == null || surface.length < 1) {
            L.e("surface == null");
            return;
        }

        List<Channel> allChannelList = currentHost.getChannels();
        List<Channel> allPlayChannelList = new ArrayList<Channel>();
        if (allChannelList == null || allChannelList.size() < 1) {
            L.e("channels == null && channels.size() < 1");
            return;
        }
        // Only channels with status 1 and realplay authority 1 may be shown. Their sorted iNum
        // values mark the first and last positions for the boundary toasts.
        for (int i = 0; i < allChannelList.size(); i++) {
            if (allChannelList.get(i).getStatus() == 1 && allChannelList.get(i).getRmtRealplayAuth() == 1) {
                allPlayChannelList.add(allChannelList.get(i));
            }
        }
        if (allPlayChannelList.size() == 0) {
            return;
        }
        int allPlayChannel[] = new int[allPlayChannelList.size()];
        for (int i = 0; i < allPlayChannel.length; i++) {
            allPlayChannel[i] = allPlayChannelList.get(i).getiNum();
        }
        Arrays.sort(allPlayChannel);
        List<Channel> playChannels = new ArrayList<Channel>();
        Channel curChannel = null;
        // Left: the reference channel is the selected slot's channel in single screen, or in a
        // grid the lowest-iNum eligible channel among the leading slots of this host. The scan
        // stops at the first slot of another host.
        if (curDirection == 0) {
            // 向左移动界面
            int startChannel = host.getiChannelCount();
            if (screenSizeTag == 1) {
                PlayStatus playStatus = playStatusMap.get(videoPlayView.getCurScreenIndex());
                if (playStatus != null && playStatus.getHost().getStrId().equals(currentHost.getStrId())
                        && playStatus.getChannel().getStatus() == 1
                        && playStatus.getChannel().getRmtRealplayAuth() == 1) {
                    curChannel = playStatus.getChannel();
                }
            } else {
                for (int i = 0; i < 16; i++) {
                    PlayStatus playStatus = playStatusMap.get(i);
                    if (playStatus == null) {
                        continue;
                    }
                    if (!playStatus.getHost().getStrId().equals(currentHost.getStrId())) {
                        break;
                    }
                    if (playStatusMap != null) {
                        int channelNum = playStatus.getChannel().getiNum();
                        if (channelNum < startChannel) {
                            if (playStatus.getChannel().getStatus() == 1
                                    && playStatus.getChannel().getRmtRealplayAuth() == 1) {
                                curChannel = playStatus.getChannel();
                            }
                            startChannel = channelNum;
                        }
                    }
                }
            }
            // Already at or before the first eligible channel shows a toast. Otherwise it walks
            // backward from the reference position collecting up to the slot count, then tops up
            // forward. For example, eligible iNum 0–7 with slots showing 4–7 walks 3, 2, 1, 0, and
            // after sorting plays 0–3.
            if (curChannel != null) {
                if (curChannel.getiNum() <= allPlayChannel[0]) {
                    videoPlayView.showToastMsg(getString(R.string.device_movetofirst));
                    return;
                }
                int firstChannelNum = curChannel.getiNum();
                for (int i = 0; i < allChannelList.size(); i++) {
                    if (firstChannelNum == allChannelList.get(i).getiNum()) {
                        firstChannelNum = i;
                        break;
                    }
                }
                for (int i = firstChannelNum - 1; i >= 0; i--) {
                    Channel tmpChannel = allChannelList.get(i);
                    if (tmpChannel == null) {
                        continue;
                    }
                    if (playChannels.size() >= screenSizeTag) {
                        break;
                    }
                    if (tmpChannel.getStatus() == 1 && tmpChannel.getRmtRealplayAuth() == 1) {
                        playChannels.add(tmpChannel);
                    }
                }
                if (playChannels.size() < screenSizeTag) {
                    for (int i = firstChannelNum; i < allChannelList.size(); i++) {
                        Channel tmpChannel = allChannelList.get(i);
                        if (tmpChannel == null) {
                            continue;
                        }
                        if (playChannels.size() >= screenSizeTag) {
                            break;
                        }
                        if (tmpChannel.getStatus() == 1 && tmpChannel.getRmtRealplayAuth() == 1) {
                            playChannels.add(tmpChannel);
                        }
                    }
                }
            } else {
                // No reference channel: the first eligible channels in list order are used.
                for (int i = 0; i < allChannelList.size(); i++) {
                    Channel tmpChannel = allChannelList.get(i);
                    if (tmpChannel == null) {
                        continue;
                    }
                    if (playChannels.size() >= screenSizeTag) {
                        break;
                    }
                    if (tmpChannel.getStatus() == 1 && tmpChannel.getRmtRealplayAuth() == 1) {
                        playChannels.add(tmpChannel);
                    }
                }
            }
        } else if (curDirection == 1) {
            // 向右移动界面
            int endChannel = 0;
            // Right: the reference is the highest-iNum eligible channel among the leading slots of
            // this host; a slot showing iNum 0 also becomes the reference when it is not higher.
            for (int i = 0; i < 16; i++) {
                PlayStatus playStatus = playStatusMap.get(i);
                if (playStatus == null) {
                    continue;
                }
                if (!playStatus.getHost().getStrId().equals(currentHost.getStrId())) {
                    break;
                }
                if (playStatusMap != null) {
                    int channelNum = playStatus.getChannel().getiNum();
                    if (channelNum > endChannel) {
                        if (playStatus.getChannel().getStatus() == 1
                                && playStatus.getChannel().getRmtRealplayAuth() == 1) {
                            curChannel = playStatus.getChannel();
                            endChannel = channelNum;
                        }
                    } else if (channelNum == 0) {
                        curChannel = playStatus.getChannel();
                    }
                }
            }
            // Already at the last eligible channel shows a toast. Otherwise it collects forward
            // from the next position; with eligible 0–7 and slots showing 0–3 the next window is
            // 4–7. A short window is topped up by walking backward, skipping channels already
            // chosen.
            if (curChannel != null) {
                if (curChannel.getiNum() >= allPlayChannel[allPlayChannelList.size() - 1]) {
                    videoPlayView.showToastMsg(getString(R.string.device_movetolast));
                    return;
                }
                int firstChannelNum = curChannel.getiNum();
                for (int i = 0; i < allChannelList.size(); i++) {
                    if (firstChannelNum == allChannelList.get(i).getiNum()) {
                        firstChannelNum = i;
                    }
                }
                if (playStatusMap.size() < screenSizeTag) {
                    for (int i = firstChannelNum + 1; i < allChannelList.size(); i++) {
                        Channel tmpChannel = allChannelList.get(i);
                        if (tmpChannel == null) {
                            continue;
                        }
                        if (playChannels.size() >= screenSizeTag) {
                            break;
                        }
                        if (tmpChannel.getStatus() == 1 && tmpChannel.getRmtRealplayAuth() == 1) {
                            playChannels.add(tmpChannel);
                        }
                    }
                } else {
                    for (int i = firstChannelNum + 1; i < allChannelList.size(); i++) {
                        Channel tmpChannel = allChannelList.get(i);
                        if (tmpChannel == null) {
                            continue;
                        }
                        if (playChannels.size() >= screenSizeTag) {
                            break;
                        }
                        if (tmpChannel.getStatus() == 1 && tmpChannel.getRmtRealplayAuth() == 1) {
                            playChannels.add(tmpChannel);
                        }
                    }
                }
                if (playChannels.size() < screenSizeTag) {
                    for (int i = firstChannelNum + 1; i >= 0; i--) {
                        Channel tmpChannel = allChannelList.get(i);
                        if (tmpChannel == null) {
                            continue;
                        }
                        boolean isContain = false;
                        for (Channel channel : playChannels) {
                            if (channel == tmpChannel) {
                                isContain = true;
                                break;
                            }
                        }
                        if (isContain) {
                            continue;
                        }
                        if (playChannels.size() >= screenSizeTag) {
                            break;
                        }
                        if (tmpChannel.getStatus() == 1 && tmpChannel.getRmtRealplayAuth() == 1) {
                            playChannels.add(tmpChannel);
                        }
                    }
                }
            } else {
                for (int i = 0; i < allChannelList.size(); i++) {
                    Channel tmpChannel = allChannelList.get(i);
                    if (tmpChannel == null) {
                        continue;
                    }
                    if (playChannels.size() >= screenSizeTag) {
                        break;
                    }
                    if (tmpChannel.getStatus() == 1 && tmpChannel.getRmtRealplayAuth() == 1) {
                        playChannels.add(tmpChannel);
                    }
                }
            }
        } else {
            // Any other direction only recomputes the page numbers.
            showPageNum();
            return;
        }
        // 排序
        Collections.sort(playChannels, new SortComparatorUtil());
        for (int i = 0; i < 16; i++) {
            onMoveUpDestroy(i, false, true);
        }
        for (int i = 0; i < playChannels.size(); i++) {
            Channel channel = playChannels.get(i);
            if (channel != null) {
                if (videoPlayView.getScreenCount() == 1) {
                    onClickStartPlay(startIndex + i, host, channel, surface[i], oneScreenStreamType, decoderType);
                } else {
                    onClickStartPlay(startIndex + i, host, channel, surface[i], 1, decoderType);
                }
            }
        }
        showPageNum();
    }

    // 单屏模式下左右翻页，0表示左翻，1表示右翻
    public void pageLeftRightScreen(int screenIndex, int direction, SurfaceView[] surface) {
        // isConnectAll stays true during the mass stop so entries survive and the neighbour's
        // entry can still be read. The reconnect control's state read here is restored at the end.
        isConnectAll = true;
        if (surface == null || surface.length < 1) {
            L.e("surface == null");
            isConnectAll = false;
            return;
        }
        boolean connectStatus = videoPlayView.getConnectStatus();
        if (direction == 0) {
            // Left moves to screenIndex - 1 and is refused at slot 0. For example, slot 2 becomes
            // slot 1 with the page label "2/N".
            int newIndex = screenIndex - 1;
            if (screenIndex <= 0) {
                videoPlayView.showToastMsg(getString(R.string.device_movetofirst));
                isConnectAll = false;
                return;
            }
            for (int i = 0; i < 16; i++) {
                // Slots with online status 7 are stopped with setPlayStatus true and the page's
                // overlay is set back to 7; others are stopped normally. The left branch clears
                // surfaces, the right one does not.
                if (videoPlayView.getVideoplayOnline(i) == 7) {
                    onMoveUpDestroy(i, true, true);
                    videoPlayView.setPlayStatus(screenIndex, 7, "");
                    videoPlayView.setReplayStatus(false, screenIndex);
                    videoPlayView.setVideoEncrptyStatus(false, screenIndex);
                } else {
                    onMoveUpDestroy(i, false, true);
                }
            }
            // The old slot's entry loses its handle so the next visit restarts it.
            PlayStatus playStatus = playStatusMap.get(screenIndex);
            if (playStatus != null) {
                playStatus.setPlayFd(-1);
                playStatus.setPlay(false);
            }
            setScreenViewAndPage(newIndex);
            PlayStatus newPlayStatus = playStatusMap.get(newIndex);
            videoPlayView.setDisConnectAndReconnectImg(false);
            if (newPlayStatus == null) {
                isConnectAll = false;
                videoPlayView.setDisConnectAndReconnectImg(connectStatus);
                return;
            }
            Channel channel = newPlayStatus.getChannel();
            if (channel == null) {
                isConnectAll = false;
                videoPlayView.setDisConnectAndReconnectImg(connectStatus);
                return;
            }
            channel.setIndex(newPlayStatus.getIndex());
            startPlayPageLeftRight(channel, surface[newIndex]);
            isConnectAll = false;
        } else if (direction == 1) {
            // Right moves to screenIndex + 1 and is refused at the last slot of the previous grid
            // count.
            int newIndex = screenIndex + 1;
            if (screenIndex >= videoPlayView.getBeforeSreenNum() - 1) {
                videoPlayView.showToastMsg(getString(R.string.device_movetolast));
                isConnectAll = false;
                return;
            }
            for (int i = 0; i < 16; i++) {
                if (videoPlayView.getVideoplayOnline(i) == 7) {
                    onMoveUpDestroy(i, true, true);
                    videoPlayView.setPlayStatus(screenIndex, 7, "");
                    videoPlayView.setReplayStatus(false, screenIndex);
                    videoPlayView.setVideoEncrptyStatus(false, screenIndex);
                } else {
                    onMoveUpDestroy(i, true, true);
                }
            }
            PlayStatus playStatus = playStatusMap.get(screenIndex);
            if (playStatus != null) {
                playStatus.setPlayFd(-1);
                playStatus.setPlay(false);
            }
            setScreenViewAndPage(newIndex);
            PlayStatus newPlayStatus = playStatusMap.get(newIndex);
            if (newPlayStatus == null) {
                isConnectAll = false;
                videoPlayView.setDisConnectAndReconnectImg(connectStatus);
                return;
            }
            Channel channel = newPlayStatus.getChannel();
            if (channel == null) {
                isConnectAll = false;
                videoPlayView.setDisConnectAndReconnectImg(connectStatus);
                return;
            }
            channel.setIndex(newPlayStatus.getIndex());
            startPlayPageLeftRight(channel, surface[newIndex]);
            isConnectAll = false;
        }
        videoPlayView.setDisConnectAndReconnectImg(connectStatus);
    }

    // 翻页后在通道所在的屏上开始播放
    public void startPlayPageLeftRight(Channel channel, SurfaceView surface) {
        // The channel is resolved again and its getIndex(), set by the caller, chooses the slot.
        // Non-admin users on non-camera hosts need realplay authority 1; 0 means no authority and
        // -1 still fetching.
        Channel playChannel = LogonController.getInstance().getChannelByChannelId(channel.getStrId());
        if (playChannel == null) {
            return;
        }
        Host host = LogonController.getInstance().getHostByChannelId(playChannel.getStrId());
        int screenId = playChannel.getIndex();
        if (host == null) {
            L.e("host == null");
            return;
        }
        if (surface == null) {
            L.e("surface == null");
            return;
        }
        if (host.getiDevTypeId() != com.mobile.common.macro.Enum.DevType.IpCamera.getValue()
                && host.getiDevTypeId() != com.mobile.common.macro.Enum.DevType.SmartCamera.getValue()
                && !host.isAdmin()) {
            if (playChannel.getRmtRealplayAuth() == 0) {
                videoPlayView.showToastMsg(getString(R.string.no_authority));
                return;
            } else if (playChannel.getRmtRealplayAuth() == -1) {
                videoPlayView.showToastMsg(getString(R.string.channel_authority_getting_auth));
                return;
            }
        }
        // When another slot holds an idle entry for the same channel, the target slot is stopped
        // before continuing.
        for (Integer integer : playStatusMap.keySet()) {
            PlayStatus playStatus = playStatusMap.get(integer);
            if (playStatus == null || playStatus.getHost() == null || playStatus.getChannel() == null
                    || !host.getStrId().equals(playStatus.getHost().getStrId())
                    || !playChannel.getStrId().equals(playStatus.getChannel().getStrId())
                    || playStatus.getPlayFd() != -1 || playStatus.isPlay()
                    || playStatus.getIndex() == screenId) {
                continue;
            }
            L.d("host channel has played backgroud, onMoveUpDestroy");
            if (videoPlayView.getVideoplayOnline(screenId) == 7) {
                onMoveUpDestroy(screenId, false, true);
                videoPlayView.setPlayStatus(screenId, 7, "");
                videoPlayView.setReplayStatus(false, screenId);
                videoPlayView.setVideoEncrptyStatus(false, screenId);
            } else {
                onMoveUpDestroy(screenId, false, true);
            }
            break;
        }
        if (videoPlayView.isPtzOpen()) {
            videoPlayView.closePTZ();
        }
        // The target slot is always stopped with setPlayStatus true and restarted with the
        // one-screen stream type.
        if (videoPlayView.getVideoplayOnline(screenId) == 7) {
            onMoveUpDestroy(screenId, true, true);
            videoPlayView.setPlayStatus(screenId, 7, "");
            videoPlayView.setReplayStatus(false, screenId);
            videoPlayView.setVideoEncrptyStatus(false, screenId);
        } else {
            onMoveUpDestroy(screenId, true, true);
        }
        startPlay(screenId, host, playChannel, surface, oneScreenStreamType, decoderType);
    }

    // 切换为单屏并显示页码
    private void setScreenViewAndPage(int screenIndex) {
        // Switches to one slot and shows "index+1/previous count"; for example, slot 1 of 4 shows
        // "2/4".
        videoPlayView.setIndexNum(screenIndex);
        videoPlayView.setScreenNum(1);
        int beforeSreenNum = videoPlayView.getBeforeSreenNum();
        videoPlayView.showPage(true, screenIndex + 1 + "/" + beforeSreenNum);
    }

    // 点击播放
    @Override
    public void onClickStartPlay(int screenId, Host host, Channel channel, SurfaceView surface,
                                 int streamType, int decodeType) {
        // Non-admin users on non-camera hosts need realplay authority 1, where 0 is none and -1
        // still loading.
        if (channel == null) {
            L.e("channel == null");
            return;
        }
        if (host == null) {
            L.e("host == null");
            return;
        }
        if (surface == null) {
            L.e("surface == null");
            return;
        }
        if (host.getiDevTypeId() != com.mobile.common.macro.Enum.DevType.IpCamera.getValue()
                && host.getiDevTypeId() != com.mobile.common.macro.Enum.DevType.SmartCamera.getValue()
                && !host.isAdmin()) {
            if (channel.getRmtRealplayAuth() == 0) {
                videoPlayView.showToastMsg(getString(R.string.no_authority));
                return;
            } else if (channel.getRmtRealplayAuth() == -1) {
                videoPlayView.showToastMsg(getString(R.string.channel_authority_getting_auth));
                return;
            }
        }
        // One stream per channel: if the channel already has a handle or frame on any slot,
        // nothing starts. An idle entry for it elsewhere is stopped and removed first.
        for (Integer integer : playStatusMap.keySet()) {
            PlayStatus playStatus = playStatusMap.get(integer);
            if (playStatus == null) {
                continue;
            }
            if (playStatus.getHost() == null) {
                continue;
            }
            if (playStatus.getChannel() == null) {
                continue;
            }
            if (host.getStrId().equals(playStatus.getHost().getStrId())) {
                if (channel.getStrId().equals(playStatus.getChannel().getStrId())) {
                    if (playStatus.getPlayFd() != -1 || playStatus.isPlay()) {
                        L.i("host channel has played in current screen");
                        return;
                    }
                    L.d("host channel has played backgroud, onMoveUpDestroy");
                    onMoveUpDestroy(playStatus.getIndex(), false, true);
                    break;
                }
            }
        }
        if (videoPlayView.isPtzOpen()) {
            videoPlayView.closePTZ();
        }
        // The PTZ panel is closed and the target slot is stopped before starting. The definition
        // icon gets true as its second argument when the start left no entry for the slot.
        onMoveUpDestroy(screenId, false, true);
        startPlay(screenId, host, channel, surface, streamType, decodeType);

        videoPlayView.setDefinitionImg(streamType, playStatusMap.get(screenId) == null, false);
        videoPlayView.videoPlayDefinitionClickable(true);
    }

    // 停止指定屏的播放并重置界面
    @Override
    public void onMoveUpDestroy(int screenId, boolean setPlayStatus, boolean isRefresh) {
        // Central teardown for one slot. Any hold-to-talk view is closed. Recording and talk are
        // stopped first, while the play handle still exists for stopRecord. The stream is stopped
        // with the Ex call when setPlayStatus is true.
        if (videoPlayView != null) {
            if (videoPlayView.isTianTalkShow()) {
                videoPlayView.closeTianTalkView();
            }
        }
        resetViewBtnStatus(screenId);
        resetSmartCameraAlarmBtns(screenId);
        int playFd = getPlayFd(screenId);
        if (playFd != -1) {
            if (sdkRealplayStop(playFd, setPlayStatus) != 0) {
                L.e("sdkRealplayStop failed");
                videoPlayView.showToastMsg(getString(R.string.device_videoplay_stop_play_failed));
            }
        }
        videoPlayView.setPlayChannelText(screenId, "");
        videoPlayView.showFlow(screenId, "");
        videoPlayView.setReplayStatus(false, screenId);
        videoPlayView.setVideoEncrptyStatus(false, screenId);
        // setPlayStatus false clears the surface, hides and re-shows it, and sets status 0.
        // setPlayStatus true leaves the surface untouched and sets status 7.
        if (!setPlayStatus) {
            SurfaceView surfaceView = videoPlayView.getShowScreenSurfaceView(screenId);
            BusinessController.getInstance().sdkClearSurface(surfaceView);
            surfaceView.setVisibility(View.GONE);
            surfaceView.setVisibility(View.VISIBLE);
            videoPlayView.setPlayStatusForOnMoveUp(screenId, 0, "");
        } else {
            videoPlayView.setPlayStatusForOnMoveUp(screenId, 7, "");
        }

        // An existing entry loses its speech task, handle and play flag. If it is the selected
        // slot the bottom, record, sound and alert buttons are disabled. An empty slot disables
        // only the definition button.
        PlayStatus playStatus = playStatusMap.get(screenId);
        if (playStatus != null) {
            if (playStatus.getSmartPlaySpeechfd() != -1L) {
                videoPlayMessageModel.destroyTask(playStatus.getSmartPlaySpeechfd());
                playStatus.setSmartPlaySpeechfd(-1L);
            }
            // 关闭当前屏
            if (screenId == videoPlayView.getCurScreenIndex()) {
                videoPlayView.setBottomNormalBtnUnable();
                videoPlayView.setRecordClickalbe(0);
                videoPlayView.setSoundClickAble(0);
                videoPlayView.setAlertStatus(0);

                videoPlayView.setDefinitionImg(oneScreenStreamType, false, true);
                videoPlayView.videoPlayDefinitionClickable(true);
            }
            if (talkFd == -1) {
                videoPlayView.setTalkStatus(0);
            }
            videoPlayView.setChannelViewState(playStatus.getHost(), playStatus.getChannel(), false);

            playStatus.setPlayFd(-1);
            playStatus.setPlay(false);
        } else {
            videoPlayView.setDefinitionImg(oneScreenStreamType, true, true);
            videoPlayView.videoPlayDefinitionClickable(false);
        }
        // The entry is removed only when isRefresh is true and isConnectAll is false.
        if (!isConnectAll) {
            if (isRefresh) {
                playStatusMap.remove(screenId);
            }
        }
        // isShow：存在正在播放的屏；hasStatus：存在任意播放状态
        boolean isShow = false;
        // hasStatus means any entry exists; isShow means any entry has a handle. The reconnect
        // control follows isShow, and the traffic timer stops once no entry remains.
        boolean hasStatus = false;
        if (playStatusMap != null && playStatusMap.size() > 0) {
            Iterator<Integer> iterator = playStatusMap.keySet().iterator();
            while (iterator.hasNext()) {
                Integer screenNo = iterator.next();
                PlayStatus status = playStatusMap.get(screenNo);
                if (status == null) {
                    continue;
                }
                hasStatus = true;
                if (status.getPlayFd() != -1) {
                    isShow = true;
                    break;
                }
            }
            videoPlayView.setDisConnectAndReconnectImg(isShow);
            if (!hasStatus) {
                if (timerFlow != null) {
                    timerFlow.cancel();
                    timerFlow = null;
                }
            }
        } else {
            videoPlayView.setDisConnectAndReconnectImg(false);
            if (timerFlow != null) {
                timerFlow.cancel();
                timerFlow = null;
            }
        }
        checkIsShowCutBtn(currentHost);
    }


    private void resetSmartCameraAlarmBtns(int index) {
        // 重置当前屏幕的智能ipc报警状态
        PlayStatus palyStatus = playStatusMap.get(index);
        if (palyStatus == null) {
            L.e("palyStatus == null");
            return;
        }
        if (palyStatus.isOpenSmartCameraAlarmSound()) {
            palyStatus.setSmartCameraAlarmSeconds(-1);
            palyStatus.setOpenSmartCameraAlarmSound(false);
            videoPlayView.hideSmartCameraAlarmView(palyStatus.getIndex());
            if (index == videoPlayView.getCurScreenIndex() && palyStatus.isPlay()) {
                videoPlayView.setAlertStatus(1);
            }
            if (palyStatus.getSmartPlaySpeechfd() != -1) {
                videoPlayMessageModel.destroyTask(palyStatus.getSmartPlaySpeechfd());
                palyStatus.setSmartPlaySpeechfd(-1);
            }
        }
    }


    /**
     * 判断主机是否显示切换按钮，并计算分页
     */
    public boolean checkIsShowCutBtn(Host host) {
        // IP cameras and smart cameras never page, so false is returned. Otherwise the host
        // becomes currentHost as a side effect, and showPageNum computes the pages.
        if (host == null || host.getiDevTypeId() == com.mobile.common.macro.Enum.DevType.SmartCamera.getValue() || host.getiDevTypeId() == com.mobile.common.macro.Enum.DevType.IpCamera.getValue()) {
            L.e("host == null");
            return false;
        }
        this.currentHost = host;
        SurfaceView[] surface = videoPlayView.getSurfaceView();
        if (surface == null || surface.length < 1) {
            L.e("surface == null");
            return false;
        }
        return showPageNum();
    }

    /**
     * Counts channels with status 1 and authority 1 as pages. The current page comes from the
     * highest-iNum channel this host plays (all visible slots in a grid, the selected slot in
     * single screen) and its position. For example, 10 channels on 4 slots with the last played at
     * position 5 gives 6, so page 2 of 3.
     */
    private boolean showPageNum() {
        List<com.mobile.common.vo.Channel> channels = currentHost.getChannels();
        if (channels == null || channels.size() < 1) {
            L.e("channels == null && channels.size() < 1");
            return false;
        }
        int curScreenCount = videoPlayView.getScreenCount();
        List<Channel> authChannels = new ArrayList<>();
        List<Channel> playedChannels = new ArrayList<>();
        for (int i = 0; i < channels.size(); i++) {
            Channel channel = channels.get(i);
            if (channel != null && channel.getStatus() == 1 && channel.getRmtRealplayAuth() == 1) {
                authChannels.add(channel);
            }
        }
        if (playStatusMap == null) {
            playedChannels.add(authChannels.get(0));
        } else if (curScreenCount == 1) {
            int curScreenIndex = videoPlayView.getCurScreenIndex();
            PlayStatus curStatus = playStatusMap.get(curScreenIndex);
            if (curStatus != null && curStatus.getHost() != null && curStatus.getChannel() != null && currentHost != null && curStatus.getHost().getStrId().equals(currentHost.getStrId())) {
                playedChannels.add(curStatus.getChannel());
            }
        } else {
            for (int i = 0; i < curScreenCount; i++) {
                PlayStatus palyStatus = playStatusMap.get(i);
                if (palyStatus != null && palyStatus.getHost() != null && palyStatus.getChannel() != null && currentHost != null && palyStatus.getHost().getStrId().equals(currentHost.getStrId())) {
                    playedChannels.add(palyStatus.getChannel());
                }
            }
        }
        // compare receives the first argument as o2, so the sort is ascending by iNum and the last
        // element is the highest.
        Collections.sort(playedChannels, new Comparator<Channel>() {
            @Override
            public int compare(Channel o2, Channel o1) {
                return o2.getiNum() - o1.getiNum();
            }
        });
        int lastChannelIndex = 0;
        if (playedChannels.size() > 0) {
            Channel lastPlayedChannel = playedChannels.get(playedChannels.size() - 1);
            String channelId = lastPlayedChannel.getStrId();
            // 未找到时取通道总数
            int alreadyPlayedIndex = authChannels.size();
            for (int i = 0; i < authChannels.size(); i++) {
                if (authChannels.get(i).getStrId().equals(channelId)) {
                    alreadyPlayedIndex = i;
                    break;
                }
            }
            lastChannelIndex = alreadyPlayedIndex + 1;
        }

        //计算当前播放页
        if (lastChannelIndex % curScreenCount == 0) {
            allPlayNowPage = lastChannelIndex / curScreenCount;
        } else {
            allPlayNowPage = lastChannelIndex / curScreenCount + 1;
        }
        //计算总页
        if (authChannels.size() % curScreenCount == 0) {
            allPlayCount = authChannels.size() / curScreenCount;
        } else {
            allPlayCount = authChannels.size() / curScreenCount + 1;
        }
        //最大不能大于总页数
        if (allPlayNowPage > allPlayCount) {
            allPlayNowPage = allPlayCount;
        }
        updateCutVideoPlayPop();

        return authChannels.size() > 0;
    }

    public void updateCutVideoPlayPop() {
        // Pushes page and total to the cut-page popup.
        videoPlayView.updateCutVideoPlayPop(allPlayNowPage, allPlayCount);
    }

    private void resetViewBtnStatus(int index) {
        // Stops recording and talk for the slot. Callers run it before stopping the stream because
        // stopRecord needs the play handle. A smart camera's hold-to-talk view is closed too.
        PlayStatus palyStatus = playStatusMap.get(index);
        if (palyStatus == null) {
            L.e("palyStatus == null");
            return;
        }
        if (palyStatus.isRecordStatus()) {
            onClickRecord(false, index);
        }
        if (palyStatus.isTalk()) {
            onClickTalk(index, false);
        }
        if (palyStatus.getHost() != null && palyStatus.getHost().getiDevTypeId() == com.mobile.common.macro.Enum.DevType.SmartCamera.getValue() && videoPlayView != null && videoPlayView.isTianTalkShow()) {
            videoPlayView.closeTianTalkView();
        }

    }


    /**
     * true starts talk. It requires a slot entry, microphone permission, a rendered frame and a
     * play handle, in that order. The talk type is then chosen from the connection and device
     * type.
     */
    public void onClickTalk(int curScreenIndex, boolean isChecked) {
        if (isChecked) {
            // 点击对讲按钮
            //局部变量判断
            PlayStatus playStatus = playStatusMap.get(curScreenIndex);
            if (playStatus == null) {
                L.e("playStatus == null || !playStatus.isPlay()");
                return;
            }
            //判断对讲权限
            if (!CheckAudioPermission.isHasAudioRecordPermission(videoPlayView.getSelfActivity())) {
                videoPlayView.showToastMsg(getString(R.string.microphone_permission_limit));
                return;
            }
            if (!playStatus.isPlay()) {
                return;
            }
            int playFd = playStatus.getPlayFd();
            if (playFd == -1) {
                videoPlayView.showToastMsg(getString(R.string.device_videoplay_talk_failed));
                L.e("playFd == -1" + " index=" + curScreenIndex);
                return;
            }
            // 判断设备
            Host host = playStatus.getHost();
            if (host == null) {
                videoPlayView.showToastMsg(getString(R.string.device_videoplay_talk_failed));
                L.e("host == null");
                return;
            }


            // DDNS: IP cameras and smart cameras talk with type 1 when the host allows talk.
            // Network video servers let the user pick the talk type.
            if (host.getiConnType() == com.mobile.common.macro.Enum.ConnType.DDNS.getValue()) {
                if (host.getiDevTypeId() == com.mobile.common.macro.Enum.DevType.IpCamera.getValue() || host.getiDevTypeId() == com.mobile.common.macro.Enum.DevType.SmartCamera.getValue()) {
                    MobclickAgent.onEvent(videoPlayView.getSelfActivity(), "android_talk_nvr_click", ViewMap.view(VideoPlayViewController.class));
                    if(host.isTalkEnable()){
                        startTalkSDK(curScreenIndex, 1);
                    }else {
                        videoPlayView.showToastMsg(getString(R.string.device_videoplay_talkdisable));
                        videoPlayView.setTalkStatus(1);
                    }

                } else if (host.getiDevTypeId() == com.mobile.common.macro.Enum.DevType.NetVideoServer.getValue()) {
                    videoPlayView.showTalkType();
                }

            } else {
                // Other connections: smart devices use type 1 when their current connection is
                // DDNS, else 2. talkFd is set synchronously by startTalkSDK, so a positive value
                // here means the SDK accepted the start.
                if (host.getiDevTypeId() == com.mobile.common.macro.Enum.DevType.SmartCamera.getValue()|| host.getSmartIpcType() == 1) {
                    if (host.getiCurConntype() == com.mobile.common.macro.Enum.ConnType.DDNS.getValue()) {
                        startTalkSDK(curScreenIndex, 1);
                    } else {
                        startTalkSDK(curScreenIndex, 2);
                    }

                    // On an accepted smart-device talk, the alarm sound and its speech task stop.
                    // The bottom bar is locked, and a 10 s timer posts message 10 as the failure
                    // path unless talkSuccessed or talkFailed cancels it first.
                    if (talkFd > 0) {
                        closeSmartCameraAlarmSoundTimer();
                        if (playStatus.isOpenSmartCameraAlarmSound()) {
                            videoPlayView.hideSmartCameraAlarmView(playStatus.getIndex());
                            playStatus.setSmartCameraAlarmSeconds(-1);
                            playStatus.setOpenSmartCameraAlarmSound(false);
                            videoPlayView.setAlertStatus(1);
                        }

                        //关闭语音定时器
                        if (playStatus.getSmartPlaySpeechfd() != -1) {
                            BusinessController.getInstance().stopTaskEx(playStatus.getSmartPlaySpeechfd());
                            playStatus.setSmartPlaySpeechfd(-1);
                        }

                        videoPlayView.showProgressBar();
                        videoPlayView.setBottomClick(false);
                        if (closeCircleProgressBarTimer != null) {
                            closeCircleProgressBarTimer.cancel();
                            closeCircleProgressBarTimer = null;
                        }
                        closeCircleProgressBarTimer = new Timer();
                        TimerTask closeProgressBarTask = new TimerTask() {
                            @Override
                            public void run() {
                                Message message = new Message();
                                message.what = 10;
                                handler.sendMessage(message);
                            }
                        };
                        closeCircleProgressBarTimer.schedule(closeProgressBarTask, 10000);
                    }
                } else {
                    // Non-smart IP cameras use type 2 when talk is enabled; network video servers
                    // show the type chooser.
                    if (host.getiDevTypeId() == com.mobile.common.macro.Enum.DevType.IpCamera.getValue() ) {
                        if(host.isTalkEnable()){
                            startTalkSDK(curScreenIndex, 2);
                            MobclickAgent.onEvent(videoPlayView.getSelfActivity(), "android_talk_ipc_click", ViewMap.view(VideoPlayViewController.class));
                        }else {
                            videoPlayView.showToastMsg(getString(R.string.device_videoplay_talkdisable));
                            videoPlayView.setTalkStatus(1);
                        }

                    } else if (host.getiDevTypeId() == com.mobile.common.macro.Enum.DevType.NetVideoServer.getValue()) {
                        videoPlayView.showTalkType();
                    }

                }

            }
        } else {
            // 关闭对讲
            PlayStatus playStatus = getPlayStatusByTalkFd(talkFd);
            sdkStopTalk(talkFd);
            talkFd = -1;
            if (playStatus != null) {
                playStatus.setTalkFd(talkFd);
            }
            AudioManager mAudioManager = (AudioManager) videoPlayView.getSelfActivity().getSystemService(Context.AUDIO_SERVICE);
            mAudioManager.setMode(AudioManager.MODE_NORMAL);
            mAudioManager.setSpeakerphoneOn(false);
            videoPlayView.setTalkStatus(1);
            closeTalkPlayStatus();
            PlayStatus palyStatus = playStatusMap.get(videoPlayView.getCurScreenIndex());
            if (palyStatus == null) {
                videoPlayView.setSoundClickAble(0);
            } else if (!palyStatus.isPlay()) {
                // 没有播放时置为静音
                videoPlayView.setSoundClickAble(0);
                BusinessController.getInstance().sdkRealplayCloseSound(palyStatus.getPlayFd());
            } else if (palyStatus.isOpenSound()) {
                onClickSound(true, curScreenIndex);
            }
        }

    }

    public void startTalkSDK(int curScreenIndex, int iPlayType) {
        // type 2 sends the channel iNum, other types send -1. UIMacro.TALK_MODEL is a global:
        // smart devices take 1 or 0 from the intercom setting, others 1. talkSuccessed reads it
        // later.
        PlayStatus playStatus = playStatusMap.get(curScreenIndex);
        if (playStatus == null || !playStatus.isPlay()) {
            L.e("playStatus == null || !playStatus.isPlay() ");
            videoPlayView.showToastMsg(getString(R.string.device_videoplay_nostartplay));
            return;
        }
        final Host host = playStatus.getHost();
        if (host == null) {
            videoPlayView.showToastMsg(getString(R.string.device_videoplay_talk_failed));
            L.e("host == null");
            return;
        }
        Channel channel = playStatus.getChannel();
        if (channel == null) {
            videoPlayView.showToastMsg(getString(R.string.device_videoplay_talk_failed));
            L.e("channel == null");
            return;
        }
        int logonFd = LogonController.getInstance().getLogonFd(host.getStrId());
        if (logonFd == -1) {
            videoPlayView.showToastMsg(getString(R.string.device_videoplay_talk_failed));
            L.e("logonFd == -1");
            return;
        }
        int channelNO = -1;

        if (iPlayType == 2) {
            channelNO = channel.getiNum();
        }
        if(host.getiDevTypeId() == com.mobile.common.macro.Enum.DevType.SmartCamera.getValue()||host.getSmartIpcType() == 1){
            if(TDLinkIntercomUtil.getIntercomType(videoPlayView.getSelfActivity())){
                UIMacro.TALK_MODEL = 1;
            }else {
                UIMacro.TALK_MODEL = 0;
            }
        }else {
            UIMacro.TALK_MODEL = 1;
        }

        // The talk button is disabled and a 5 s timer re-enables it even if no callback comes.
        // soundState keeps the pre-talk sound flag for the failure path.
        videoPlayView.setTalkEnable(false);
        setTalkEnableTimer();
        talkFd = mainCallBackModel.sdkStartTalk(logonFd, channelNO, host);
        playStatus.setTalkFd(talkFd);
        soundState = isOpenSound;
        // A positive handle switches the audio to communication mode with the speaker on.
        // isOpenSound is kept only for smart devices on a current DDNS connection and is false in
        // every other case.
        if (talkFd > 0) {
            L.e("talkFd > 0");

            AudioManager mAudioManager = (AudioManager) videoPlayView.getSelfActivity().getSystemService(Context.AUDIO_SERVICE);
            mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            mAudioManager.setSpeakerphoneOn(true);

            videoPlayView.setTalkStatus(2);
            playStatus.setTalk(true);

            if (!(host.getiDevTypeId() == com.mobile.common.macro.Enum.DevType.IpCamera.getValue() || host.getiDevTypeId() == com.mobile.common.macro.Enum.DevType.SmartCamera.getValue()) && iPlayType != 2) {
                isOpenSound = false;
            } else if (host.getiDevTypeId() != com.mobile.common.macro.Enum.DevType.SmartCamera.getValue() && host.getSmartIpcType() != 1 || host.getiCurConntype() != com.mobile.common.macro.Enum.ConnType.DDNS.getValue()) {
                isOpenSound = false;
            }

            // Smart devices with type 1: audio of other hosts' playing slots is closed and this
            // slot's audio opened. Every other talk closes the audio of all playing slots.
            if ((host.getiDevTypeId() == com.mobile.common.macro.Enum.DevType.SmartCamera.getValue() || host.getSmartIpcType() == 1) && iPlayType == 1) {
                // 是智能ipc，关闭所有ipc声音，区别是，告诉客户端是否支持打开声音
                for (Integer screen : playStatusMap.keySet()) {
                    PlayStatus item = playStatusMap.get(screen);
                    if (item == null || !item.isPlay()) {
                        continue;
                    }
                    // if是关闭所有声音
                    if (!item.getHost().getStrId().equals(host.getStrId())) {
                        if (BusinessController.getInstance().sdkRealplayCloseSound(item.getPlayFd()) != 0) {
                            L.e("audio close failed");
                            videoPlayView.setSoundClickAble(2);
                        } else {
                            videoPlayView.setSoundClickAble(1);
                        }
                        // else if是打开当前智能ipc的声音
                    } else if (item.getHost().getStrId().equals(host.getStrId())) {
                        if (BusinessController.getInstance().sdkRealplayOpenSound(playStatus.getPlayFd()) != 0) {
                            L.e("audio open failed");
                            videoPlayView.setSoundClickAble(1);
                            playStatus.setOpenSound(false);
                            isOpenSound = false;
                        } else {
                            videoPlayView.setSoundClickAble(2);
                            playStatus.setOpenSound(true);
                            isOpenSound = true;
                        }

                    }
                }
            } else {
                // 关闭所有声音
                for (Integer screen : playStatusMap.keySet()) {
                    PlayStatus item = playStatusMap.get(screen);
                    if (item == null || !item.isPlay()) {
                        continue;
                    }
                    if (BusinessController.getInstance().sdkRealplayCloseSound(item.getPlayFd()) != 0) {
                        L.e("audio close failed");
                        videoPlayView.setSoundClickAble(2);
                    } else {
                        videoPlayView.setSoundClickAble(1);
                    }
                }
            }

        } else {
            // A failed start restores normal audio mode and the pre-talk sound state, and resets
            // the button.
            videoPlayView.showToastMsg(getString(R.string.device_videoplay_talk_failed));
            AudioManager mAudioManager = (AudioManager) videoPlayView.getSelfActivity().getSystemService(Context.AUDIO_SERVICE);
            mAudioManager.setMode(AudioManager.MODE_NORMAL);
            mAudioManager.setSpeakerphoneOn(false);
            // 当对讲失败时恢复声音
            onClickSound(soundState, curScreenIndex);
            isOpenSound = soundState;
            videoPlayView.setTalkStatus(1);
            playStatus.setTalk(false);
        }
    }

    private void setTalkEnableTimer() {
        // One-shot 5 s timer posting message 9; any earlier timer and task are dropped first.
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
                Message message = new Message();
                message.what = 9;
                handler.sendMessage(message);
            }
        };
        taikTimer.schedule(timerTalkTask, 5000);
    }


    /**
     * @param record     是否录像
     * @param curChannel 当前播放窗口下标
     */
    public void onClickRecord(boolean record, int curChannel) {
        // A start needs a playing slot. A stop only needs an entry and a handle, because the &&
        // binds tighter: null, or not playing while starting, is refused.
        PlayStatus playStatus = playStatusMap.get(curChannel);
        if (playStatus == null || !playStatus.isPlay() && record) {
            L.e("playStatus == null || !playStatus.isPlay() ");
            return;
        }
        int playFd = getPlayFd(curChannel);
        if (playFd == -1) {
            L.e("playFd == -1");
            return;
        }
        if (record) {
            // 开始录像
            startRecord(curChannel);
        } else {
            // 结束录像
            stopRecord(curChannel);
        }
    }

    /**
     * Records to RECORDFILE_PATH + host-channel-yyyyMMddHHmmss.sdv. A -1 result reverts the
     * button. On success a thumbnail "-r.jpg" is captured; if that fails, the image path becomes
     * "HW" for a surface with decode type 0, else empty.
     */
    private boolean startRecord(int curChannel) {
        MobclickAgent.onEvent(videoPlayView.getSelfActivity(),"android_record_btn_click", ViewMap.view(VideoPlayViewController.class));
        int playFd = getPlayFd(curChannel);
        if (playFd == -1) {
            L.e("playFd == -1");
            return false;
        }
        //开始录像
        PlayStatus playStatus = playStatusMap.get(curChannel);
        Client_DVR_TIME curTime = getCurrentTime();
        String fullPath = getRecordFileName(getCurrentTime(), playStatus.getHost().getStrId(), playStatus.getChannel().getStrId());
        int i = BusinessController.getInstance().sdkStartRecord(playFd, fullPath);
        if (i == -1) {
            videoPlayView.showToastMsg(getString(R.string.device_videoplay_record_failed));
            //如果开启录像失败,更新录像按钮
            playStatus.setRecordStatus(false);
            videoPlayView.setRecordState(false, curChannel);
            return false;
        } else {
            // 开启录像成功
            playStatus.setRecordStatus(true);
            videoPlayView.setRecordState(true, curChannel);
            // 更新播放图片和录像按钮
            String recordImagePath = getRecordFileImageName(playStatus.getHost().getStrId(), playStatus.getChannel().getStrId());
            int invoke = BusinessController.getInstance().sdkRealplayCapturePic(playFd, 0, recordImagePath);
            if (invoke != 0) {
                L.e("sdkRealplayCapturePic failed");
                int surfaceViewId = playStatus.getSurface().getId();
                SurfaceViewEx surfaceViewEx = BusinessController.getInstance().getSurfaceViewEx(surfaceViewId);
                if (surfaceViewEx != null) {
                    L.e("surfaceViewEx == null");
                    int decodeType = surfaceViewEx.getDecodeType();
                    if (decodeType == 0) {
                        recordImagePath = "HW";
                    } else {
                        recordImagePath = "";
                    }
                } else {
                    recordImagePath = "";
                }
            }
            // File name, image and start time are stored on the Channel because stopRecord reads
            // them back to register the file.
            Channel channel = playStatus.getChannel();
            if (channel != null) {
                channel.setImagePath(recordImagePath);
                channel.setRecordFileName(fullPath);
                channel.setRecordStartTime(curTime);
            }
        }
        return true;
    }

    private String getRecordFileImageName(String hostAcc, String channelID) {
        // IMAGE_PATH + host-channel-yyyyMMddHHmmss-r.jpg, stamped with the moment of the call.
        Date videoDate = new Date();
        SimpleDateFormat format = new SimpleDateFormat(
                "yyyyMMddHHmmss");
        String timeString = format.format(videoDate);
        return AppMacro.IMAGE_PATH + hostAcc + "-" + channelID + "-"
                + timeString + "-r.jpg";
    }

    /**
     * 构建录像文件名
     */
    private String getRecordFileName(Client_DVR_TIME time, String hostAcc, String channelID) {
        // The deprecated Date constructor takes year - 1900 and a 0-based month, while
        // Client_DVR_TIME holds the full year and a 1-based month from getCurrentTime.
        Date videoDate = new Date(time.year - 1900, time.month - 1, time.day,
                time.hour, time.minute, time.second);
        SimpleDateFormat format = new SimpleDateFormat(
                "yyyyMMddHHmmss");
        String timeString = format.format(videoDate);
        return AppMacro.RECORDFILE_PATH + hostAcc + "-" + channelID + "-"
                + timeString + ".sdv";

    }

    @Override
    public Map<Integer, PlayStatus> getPlayStatus() {
        // Returns the live map, so callers see and can change the same entries.
        return playStatusMap;
    }


    @Override
    public boolean isCurScreentOnline(int curScreen) {
        // True when the slot has an entry with a handle.
        int playFd = getPlayFd(curScreen);
        if (playFd == -1) {
            L.e("playFd == -1");
            return false;
        }
        return true;
    }

    private int getPlayFd(int curScreen) {
        // -1 when the slot has no entry, so callers can test a single value.
        PlayStatus playStatus = playStatusMap.get(curScreen);
        if (playStatus == null) {
            return -1;
        }
        int playFd = playStatus.getPlayFd();
        return playFd;
    }

    private int sdkRealplayStop(int sdkFd, boolean isFlow) {
        // isFlow picks sdkRealplayStopEx, used for layout changes, over sdkRealplayStop. A -1
        // handle returns -1 without calling the SDK.
        int ret = 0;
        if (sdkFd == -1) {
            L.e("playFd == -1");
            ret = -1;
        } else {
            if (isFlow) {
                ret = BusinessController.getInstance().sdkRealplayStopEx(sdkFd);
            } else {
                ret = BusinessController.getInstance().sdkRealplayStop(sdkFd);
            }
        }
        return ret;
    }



    private void startPlay(final int index, final Host host, Channel channel, SurfaceView surface, int streamType, int decodeType) {
        // Without a login the slot shows offline status 4 with a replay button and empty traffic,
        // and no stream is attempted. The SDK channel number is iNum + 1.
        isDecryptDialog = false;
        if (host == null) {
            L.e("host == null");
            return;
        }
        if (channel == null) {
            L.e("channel == null");
            return;
        }
        if (surface == null) {
            L.e("surface == null");
            return;
        }

        //根据sid获取logonFd
        int logonFd = LogonController.getInstance().getLogonFd(host.getStrId());
        if (logonFd == -1) {//离线不连接
            L.e("logonFd == -1");
            videoPlayView.setPlayStatus(index, 4, getString(R.string.device_videoplay_player_unline));
            videoPlayView.setReplayStatus(true, index);
            videoPlayView.showFlow(index, "");//更新流量为0
            videoPlayView.setDisConnectAndReconnectImg(true);
            return;
        }


        L.i("logonFd=" + logonFd + " index=" + index + " ch=" + channel.getiNum() + " streamType=" + streamType + " surface=" + surface.getId());
        videoPlayView.closeZoom();//开始关闭掉放大效果
        int playFd = mainCallBackModel.sdkRealplayStart(index, logonFd, channel.getiNum() + 1, streamType, surface, decodeType);
        if (playFd == -1) {
            sdkStartPlayFialed(host, channel, index);
        } else {
            sdkStartPlaySuccssed(host, channel, index, playFd, surface, streamType);
        }
        //遮罩重连图标
        videoPlayView.setDisConnectAndReconnectImg(true);

    }


    private void sdkStartPlaySuccssed(Host host, Channel channel, int index, int playFd, SurfaceView surface, int streamType) {
        // The slot shows loading status 1 until realPlayFirstFrame marks it playing. isPlay
        // records that a stream has started, which onClickReConnectAll reads. The entry is reused
        // when present, so its talk and record flags survive.
        isPlay = true;
        videoPlayView.setChannelViewState(host, channel, true);
        videoPlayView.setPlayStatus(index, 1, getString(R.string.device_videoplay_loading));
        videoPlayView.setReplayStatus(false, index);
        videoPlayView.setVideoEncrptyStatus(false, index);
        //设置当前第几个屏幕播放哪个通道
        videoPlayView.setPlayChannelText(index, host.getStrCaption() + "-" + channel.getStrCaption());
        //获取流量数据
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
        // The decode-buffer-full counter restarts with each new stream.
        playStatus.setStreamFullCount(0);


    }

    private void setFlowValue() {
        // One shared 2 s traffic timer posting message 2. It is created only if absent and
        // cancelled in onMoveUpDestroy once no entry remains.
        if (timerFlow != null) {
            return;
        }
        timerFlow = new Timer();
        TimerTask timerTaskFlow = new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 2;
                handler.sendMessage(msg);
            }
        };
        timerFlow.schedule(timerTaskFlow, 0, 2000);
    }

    private void getFlowValue() {
        // Reads received bytes per second per handle and shows whole kilobytes; for example, 51200
        // shows "50KB/s". A -1 reading skips the slot.
        Iterator iterator = playStatusMap.keySet().iterator();
        while (iterator.hasNext()) {
            int index = (int) iterator.next();
            PlayStatus playStatus = playStatusMap.get(index);
            if (playStatus == null) {
                continue;
            }

            int playFd = playStatus.getPlayFd();
            if (playFd == -1) {
                continue;
            }
            int bytesPerSec = BusinessJNIAPI.GetInstance().buss_sdk_realplay_get_rx_bytes_per_sec(playFd);
            if (bytesPerSec == -1) {
                continue;
            }
            //检查网络
            checkNetState(playStatus, bytesPerSec);
            videoPlayView.showFlow(playStatus.getIndex(), (bytesPerSec / 1024) + "KB/s");

        }

    }

    private void checkNetState(PlayStatus playStatus, int bytesPerSec) {
        // The network check runs only for playing slots and is skipped when PHONE_NET_STATE is 0.
        if (UIMacro.PHONE_NET_STATE == 0) {//判断如果是wifi网络 则退出
            return;
        }
        //当前播放视频
        if (!playStatus.isPlay()) {
            return;
        }
        netWorkUse(playStatus, bytesPerSec);
    }

    private void netWorkUse(PlayStatus playStatus, int bytesPerSec) {
        // Below 8 KB/s a sample counts as bad, which at one sample per 2 s means five bad samples
        // in a row, about 10 s. A good sample resets the bad count. Five good samples re-arm the
        // per-slot warning. For example, 7000 bytes/s is 6 KB, so bad.
        if ((bytesPerSec / 1024) < 8) {//网速不流畅
            playStatus.setNetBadCount(playStatus.getNetBadCount() + 1);
        } else {//网速流畅
            playStatus.setNetBadCount(0);
            playStatus.setNetGoodCount(playStatus.getNetGoodCount() + 1);
        }
        if (playStatus.getNetGoodCount() >= 5) {
            playStatus.setHasNotify(false);
        }
        if (playStatus.getNetBadCount() >= 5) {//网速不流畅
            playStatus.setNetGoodCount(0);
            if (!playStatus.isHasNotify()) {
                currentToastTime = Calendar.getInstance().getTimeInMillis();
                // At most one toast per 60000 ms, shared with showLostFrametTip. The text depends
                // on whether the one-screen type is main, only one entry exists, or several slots
                // play.
                if (Math.abs(currentToastTime - lastToastTime) > 60000 || lastToastTime == 0) {//超过一分钟
                    lastToastTime = currentToastTime;
                    if (oneScreenStreamType == 0) {//一分屏主码流
                        videoPlayView.showToastMsg(getString(R.string.video_net_is_bad));
                    } else if (playStatusMap.size() == 1) {//一分屏子码流
                        videoPlayView.showToastMsg(getString(R.string.video_net_is_bad_one_screen));
                    } else {//多分屏
                        videoPlayView.showToastMsg(getString(R.string.video_net_is_bad_please_ck));
                    }
                    playStatus.setNetBadCount(0);
                    playStatus.setHasNotify(true);
                }
            }
        }
        // The good-sample count wraps to 0 at 65535.
        playStatus.setNetGoodCount(playStatus.getNetGoodCount() == 65535 ? 0 : playStatus.getNetGoodCount());
    }

    private void sdkStartPlayFialed(final Host host, final Channel channel, final int index) {
        // Start failed: status 3 with the failure text and a replay button. No entry is created,
        // so the slot stays empty.
        L.e("playFd == -1 ");
        videoPlayView.setChannelViewState(host, channel, false);
        videoPlayView.setPlayStatus(index, 3, getString(R.string.device_videoplay_content_video_failed));
        videoPlayView.setReplayStatus(true, index);
    }

    private PlayStatus getPlayStatus(int playFd) {
        // Linear search by handle; -1 or an unknown handle gives null.
        if (playFd == -1) {
            L.e("playFd == -1");
            return null;
        }
        Iterator iterator = playStatusMap.keySet().iterator();
        PlayStatus result = null;
        while (iterator.hasNext()) {
            int key = (int) iterator.next();
            PlayStatus playStatus = playStatusMap.get(key);
            if (playStatus == null) {
                continue;
            }
            if (playFd == playStatus.getPlayFd()) {
                result = playStatus;
                break;
            }
        }
        return result;
    }

    private int sdkStopTalk(int talkFd) {
        // Re-enables the talk button first, even when there is no handle to stop.
        videoPlayView.setTalkEnable(true);
        if (talkFd == -1) {
            L.e("talkFd == -1");
            return -1;
        }
        int result = BusinessController.getInstance().sdkStopTalk(talkFd);
        return result;
    }

    private boolean stopRecord(int index) {
        // A failed stop keeps the recording flag and button on.
        int playFd = getPlayFd(index);
        if (playFd == -1) {
            L.e("playFd == -1");
            return false;
        }

        PlayStatus playStatus = playStatusMap.get(index);
        int result = BusinessController.getInstance().sdkStopRecord(playFd);
        if (result != 0) {
            L.e("sdkStopRecord failed index=" + index);
            videoPlayView.showToastMsg(getString(R.string.device_videoplay_stop_record_failed));
            playStatus.setRecordStatus(true);
            videoPlayView.setRecordState(true, index);
            return false;
        }
        playStatus.setRecordStatus(false);
        videoPlayView.setRecordState(false, index);

        Channel channel = playStatus.getChannel();
        Client_DVR_TIME recordEndTime;
        String imagePath;
        String recordFileName;
        String cameraId;
        String remark;
        Client_DVR_TIME recordStartTime;
        if (channel == null) {
            L.e("channel == null");
            remark = "";
            cameraId = "";
            recordFileName = "";
            recordStartTime = null;
            recordEndTime = null;
            imagePath = "";
        } else {
            imagePath = channel.getImagePath();
            recordFileName = channel.getRecordFileName();
            cameraId = channel.getStrId();
            recordStartTime = channel.getRecordStartTime();

            if (recordStartTime == null) {
                L.e("recordStartTime == null");
                return false;
            } else {
                // The remark is "Host-Channel(hh:mm:ss)" of the start time; for example, 9:05:03
                // gives "(09:05:03)". A missing start time returns false before the file is
                // registered.
                remark = playStatus.getHost().getStrCaption() + "-" + playStatus.getChannel().getStrCaption() + "(" + intFormat(recordStartTime.hour) ;
                remark += ":" + intFormat(recordStartTime.minute);
                remark += ":" +  intFormat(recordStartTime.second)+ ")";
            }
        }

        recordEndTime = getCurrentTime();

        if (!FileUtils.isFileExists(imagePath)) {
            L.e("!isFileExists(imagePath)");
        }
        // Files of 40 bytes or less are deleted with their thumbnail and not registered. Larger
        // ones are added as record type 0.
        int fileSize = FileUtils.getFileSize(recordFileName);
        if (fileSize <= 40) {
            FileUtils.deleteFiles(recordFileName);
            FileUtils.deleteFiles(imagePath);
            return true;
        }


        if (cameraId != null && !"".equals(cameraId)) {
            result = BusinessController.getInstance().addRecordFile(remark, recordFileName, recordStartTime, recordEndTime, fileSize, cameraId, 0, imagePath);
        }
        if (result != 0) {
            L.e("addRecordFile failed");
        }
        return true;
    }

    private void showLostFrametTip(PlayStatus playStatus) {
        if (playStatus == null) {
            L.e("palyStatus == null");
            return;
        }
        // Shares the one-minute throttle and the three message choices with netWorkUse.
        currentToastTime = Calendar.getInstance().getTimeInMillis();
        if (Math.abs(currentToastTime - lastToastTime) > 60000 || lastToastTime == 0) {
            if (oneScreenStreamType == 0) {//一分屏主码流
                videoPlayView.showToastMsg(getString(R.string.video_net_is_bad));
            } else if (playStatusMap.size() == 1) {//一分屏子码流
                videoPlayView.showToastMsg(getString(R.string.video_net_is_bad_one_screen));
            } else {//多分屏
                videoPlayView.showToastMsg(getString(R.string.video_net_is_bad_please_ck));
            }
            lastToastTime = currentToastTime;
        }

    }

    private void showDecodeBufFullTip()
    {
        // At most one tip per 300000 ms (5 min). Single screen on the main stream, a grid with
        // several entries, and the remaining cases each get their own text.
        long currentTime = System.currentTimeMillis();
        if((currentTime - lastBufFullTipTime) < 300000L)
            return;
        
        lastBufFullTipTime = currentTime;
        if ((videoPlayView.getScreenCount() == 1) && oneScreenStreamType == 0) {//一分屏主码流
            videoPlayView.showToastMsg(getString(R.string.video_decodebuf_full));
        } else if ((videoPlayView.getScreenCount() > 1) && playStatusMap.size() > 1) {//多分屏
            videoPlayView.showToastMsg(getString(R.string.video_decodebuf_full_one_screen));
        } else {//一分屏子码流
            videoPlayView.showToastMsg(getString(R.string.video_decodebuf_full_please_ck));
        }

    }


    @Override
    public boolean getOpenAlarmOutput() {
        return isOpenAlarmOutput;
    }

    @Override
    public void setIsOpenVideoParam(boolean isOpenVideoParam) {
        this.isOpenVideoParam = isOpenVideoParam;
    }



    @Override
    public void setOpenAlarmOutput(boolean isOpenAlarmOutput) {
        this.isOpenAlarmOutput = isOpenAlarmOutput;
    }



    @Override
    public void onTouchTianTalkDown() {
        // Pressing the hold-to-talk control. On a current DDNS connection the slot's audio is
        // muted while the user speaks, and isOpenSound follows the result.
        if (talkFd == -1) return;
        BusinessController.getInstance().sdkTalkControl(talkFd, 1, 0);
        //获取当前显示的窗口号码
        int index = videoPlayView.getCurScreenIndex();
        PlayStatus playStatus = playStatusMap.get(index);
        if (playStatus == null) {
            return;
        }

        Host host = playStatus.getHost();
        if (host.getiCurConntype() == ConnType.DDNS.getValue()) {
            int r = BusinessController.getInstance().sdkRealplayCloseSound(playStatus.getPlayFd());
            if (r != 0) {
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
        // Releasing the control reverses the press: on DDNS the slot's audio reopens and the slot
        // and global sound flags follow the SDK result.
        if (talkFd == -1) return;
        BusinessController.getInstance().sdkTalkControl(talkFd, 0, 1);
        //获取当前显示的窗口号码
        int index = videoPlayView.getCurScreenIndex();
        PlayStatus playStatus = playStatusMap.get(index);
        if (playStatus == null) {
            return;
        }

        Host host = playStatus.getHost();
        if (host.getiCurConntype() == ConnType.DDNS.getValue()) {
            int r = BusinessController.getInstance().sdkRealplayOpenSound(playStatus.getPlayFd());
            if (r != 0) {
                L.e("audio open failed");
                videoPlayView.setSoundClickAble(1);
                playStatus.setOpenSound(false);
                isOpenSound = false;
            } else {
                videoPlayView.setSoundClickAble(2);
                playStatus.setOpenSound(true);
                isOpenSound = true;
            }
        }

    }

    @Override
    public void onTouchTianTalkClose() {
        // Only a smart camera in TALK_MODEL 0 ends talk here. The selected slot is used when it
        // has an entry, otherwise the slot that owns the talk handle.
        if (talkFd == -1) {
            return;
        }
        PlayStatus playStatus = getPlayStatusByTalkFd(talkFd);
        if (playStatus == null) return;

        Host host = playStatus.getHost();
        if (host == null) return;
        videoPlayView.setBottomClick(true);
        if (host.getiDevTypeId() == DevType.SmartCamera.getValue() && UIMacro.TALK_MODEL == 0) {//智能设备对讲
            //获取当前显示的窗口号码
            int index = videoPlayView.getCurScreenIndex();
            //如果选中的窗口模拟点击
            PlayStatus ps = playStatusMap.get(index);
            if (ps != null) {
                onClickTalk(index, false);
            } else {
                onClickTalk(playStatus.getIndex(), false);
            }

        }
    }

    @Override
    public boolean isFromOnPause() {
        // True for every FROM_WHERE_SWITCH value except 3, which onPause writes.
        return FROM_WHERE_SWITCH != 3;
    }




    @Override
    public boolean checkPtzEnable() {
        //获取当前显示的窗口号码
        int index = videoPlayView.getCurScreenIndex();
        // Needs an entry with a host. Smart cameras are refused, using LogonController's copy of
        // the host.
        PlayStatus playStatus = playStatusMap.get(index);
        if (playStatus == null) {
            videoPlayView.showToastMsg(getString(R.string.device_not_support));
            return false;
        }
        if (playStatus.getHost() == null) {
            videoPlayView.showToastMsg(getString(R.string.device_not_support));
            return false;
        }
        Host host = LogonController.getInstance().getHostById(playStatus.getHost().getStrId());
        if (host.getiDevTypeId() == DevType.SmartCamera.getValue()) {// 智能设备不支持
            videoPlayView.showToastMsg(getString(R.string.device_not_support));
            return false;
        }
        return true;
    }

    @Override
    public void onCheckEnableAbility() {
        //根据sid获取logonFd
        int logonFd = LogonController.getInstance().getLogonFd(getCurrentHost().getStrId());
        if (logonFd == -1) {//离线不连接
            videoPlayView.showToastMsg(getString(R.string.cannot_set));
            return;
        }

        // 判断是否是新威高协议不支持p2p
        if (getCurrentHost().getiConnType() == ConnType.P2P.getValue() && !LogonController.getInstance().getHostById(getCurrentHost().getStrId()).isNewWgProtocol()) {
            videoPlayView.isShow3DPointView(false);
            videoPlayView.isShowPresettingView(false);
            videoPlayView.isShowCruiseView(false);
            return;
        }

        // 获取云台能力
        boolean isRun = videoPlayMessageModel.getPTZEnableAbility(logonFd, getCurrentChannel(), new VideoPlayContract.MessageModel.PTZRockerGetAbilityLinsenter() {
            @Override
            public void getPTZEnableAbilitySuccessed(JSONArray pDoc, JSONArray cruiseDoc) {
                showPTZEnableAbilitySuccessedView(pDoc, cruiseDoc);
            }

            @Override
            public void getPTZEnableAbilityFailed() {
                // 获取云台失败  3D点击、预设位置、巡航设置无权限
                videoPlayView.isShow3DPointView(false);
                // On failure preset and cruise follow checkPreSettingCruiseAuth, and 3D stays
                // hidden.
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

            @Override
            public void hideCircleBar() {
                videoPlayView.hideRockViewProgressBar();
            }

        });

        if (!isRun) {
            videoPlayView.isShow3DPointView(false);
            videoPlayView.isShowPresettingView(true);
            videoPlayView.isShowCruiseView(true);
        } else {
            videoPlayView.showRockViewProgressBar();
        }

    }

    @Override
    public void onClickCatchPicture(int screenCount) {
        SystemConfig sysConfig = BusinessController.getInstance().getSystemConfig();
        if (sysConfig == null) {
            L.e("sysConfig == null");
            return;
        }
        if (playStatusMap == null) {
            L.e("playStatusMap == null");
            return;
        }

        // split_snap 1 with a single screen captures the given slot. In a grid every playing slot
        // is captured except hard-decoded ones while decoderType is 0. For example, 3 playing with
        // 1 refused gives 2 captures and no thumbnail, because the thumbnail needs exactly one
        // playing slot.
        if (sysConfig.split_snap == 1) {//同时截图
            if (videoPlayView.getScreenCount() == 1) {//一分屏
                PlayStatus playStatus = playStatusMap.get(screenCount);
                if (playStatus == null || !playStatus.isPlay()) {
                    videoPlayView.showToastMsg(getString(R.string.device_videoplay_nostartplay));
                    L.e("playStatus == null || !playStatus.isPlay()");
                    return;
                }

                if (isHardDecoder(playStatus) && decoderType == 0) {//通道设置为硬解,全局设置为软解
                    videoPlayView.showToastMsg(getString(R.string.tip_decode_hard_no_support));
                    return;
                }

                catchPicture(screenCount);
                showCaptureThumbnaiView(pic_path);
                videoPlayView.showAnimation(screenCount);
            } else {//多分屏
                int playCount = 0;
                int supportCount = 0;
                for (int i = 0; i < videoPlayView.getScreenCount(); i++) {
                    PlayStatus playStatus = playStatusMap.get(i);
                    if (playStatus == null || !playStatus.isPlay()) {
                        L.e("playStatus == null || !playStatus.isPlay()");
                        continue;
                    }

                    playCount++;

                    //通道硬解,全局软解不截图
                    if (isHardDecoder(playStatus) && decoderType == 0) {
                        supportCount++;
                        continue;
                    }

                    catchPicture(i);
                    videoPlayView.showAnimation(i);
                }
                if (playCount == supportCount) {
                    videoPlayView.showToastMsg(getString(R.string.tip_decode_hard_no_support));
                    return;
                }

                //只有一个屏幕播放，显示缩略图
                if (playCount == 1) {
                    showCaptureThumbnaiView(pic_path);
                }
                if (playCount == 0) {
                    videoPlayView.showToastMsg(getString(R.string.device_videoplay_nostartplay));
                    return;
                }
            }
        } else {//单张截图
            PlayStatus playStatus = playStatusMap.get(screenCount);
            if (playStatus == null || !playStatus.isPlay()) {
                L.e("playStatus == null || !playStatus.isPlay()");
                videoPlayView.showToastMsg(getString(R.string.device_videoplay_nostartplay));
                return;
            }
            if (isHardDecoder(playStatus) && decoderType == 0) {//通道设置为硬解,全局设置为软解
                videoPlayView.showToastMsg(getString(R.string.tip_decode_hard_no_support));
                return;
            }

            // Otherwise the given slot is captured getScreenshots_number times; the thumbnail
            // appears only for a count of 1.
            int count = sysConfig.getScreenshots_number();
            for (int i = 0; i < count; i++) {
                catchPicture(screenCount);
            }


            if (count == 1) {
                showCaptureThumbnaiView(pic_path);
            }

            videoPlayView.showAnimation(screenCount);
        }

        // Sound and vibration follow every capture path that did not return early.
        playCatchPictureSound();
        // 添加截屏震动
        FileUtils.setVibrator(videoPlayView.getSelfActivity());


    }

    @Override
    public void onAlarmAlerShow() {
        getHostNewVigilanceEnable();
    }

    @Override
    public int getPlayStreamType(int num) {
        PlayStatus playStatus = playStatusMap.get(num);
        if (playStatus != null)
            return playStatus.getStreamType();
        return 1;
    }


    /**
     * 动态切换清晰度
     */
    @Override
    public void onClickSettingStream(int num, SurfaceView surface, int streamType) {
        // A new stream type restarts the slot. When decoderType is 1 the stop keeps the last frame
        // with status 7; otherwise the surface is cleared. The page numbers are recomputed when
        // the slot belongs to the current host.
        if(streamType==0) {//高清
            MobclickAgent.onEvent(videoPlayView.getSelfActivity(), "android_quality_hd_click", ViewMap.view(VideoPlayViewController.class));
        }else if(streamType==1) {//标清
            MobclickAgent.onEvent(videoPlayView.getSelfActivity(), "android_quality_sd_click", ViewMap.view(VideoPlayViewController.class));
        }
        Host host = null;
        Channel channel = null;
        PlayStatus playStatus = playStatusMap.get(num);
        if ( playStatus != null) {
            host = playStatus.getHost();
            channel = playStatus.getChannel();
        }
        if (host == null || channel == null) {
            return;
        }
        if (streamType != playStatus.getStreamType()) {
            // 判断是硬解码还是软解码
            if (decoderType == 1) {
                onMoveUpDestroy(num, true, true);
            } else {
                onMoveUpDestroy(num, false, true);
            }
            startPlay(num, host, channel, surface, streamType, decoderType);
            videoPlayView.setDefinitionImg(streamType, playStatus == null, false);
            videoPlayView.videoPlayDefinitionClickable(true);
            if (currentHost != null && currentHost.getStrId().equals(host.getStrId())) {
                checkIsShowCutBtn(currentHost);
            }
        }
    }


	@Override
	public void onHorClickRemotePlay() {
		// Landscape button; same path as onClickRemotePlay.
		onClickRemotePlay();
	}

	@Override
	public void onClickExitFullScreen() {
		// Returns to portrait if needed, then re-arms the 2 s auto-rotate check.
		MobclickAgent.onEvent(videoPlayView.getSelfActivity(), "android_rotate_btn_2port", ViewMap.view(VideoPlayViewController.class));
		if (videoPlayView.getSelfActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			videoPlayView.getSelfActivity().setRequestedOrientation(
					ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		changeOrientationSet(false);
	}

	@Override
	public void onClickRemoteSetting(int screenIndex) {
		MobclickAgent.onEvent(videoPlayView.getSelfActivity(), "android_videoplay_setting_btn_click", ViewMap.view(VideoPlayViewController.class));
		// Refusals in order: not playing, offline, IP cameras on DDNS, DDNS without getLightEnable
		// 1, old P2P firmware (except smart cameras), shared, non-admin, bindStatus 2.
		PlayStatus playStatus =  playStatusMap.get(screenIndex);
		if (playStatus == null || !playStatus.isPlay()) {
			L.e("playStatus == null || !playStatus.isPlay() ");
			videoPlayView.showToastMsg(getString(R.string.device_videoplay_nostartplay));
			return;
		}

		Host tempHost = playStatus.getHost();
		if (tempHost == null) {
			L.e("host == null");
			return;
		}
		if (LogonController.getInstance().getLogonFd(tempHost.getStrId()) == -1) {
			videoPlayView.showToastMsg(getString(R.string.device_had_offline));
			return;
		}
		Host host = LogonController.getInstance().getHostById(tempHost.getStrId());
		if ((host.getiDevTypeId() == Enum.DevType.IpCamera.getValue() && host.getiConnType() == Enum.ConnType.DDNS.getValue())
				|| (host.getiDevTypeId() == Enum.DevType.IpCamera.getValue() && host.getiCurConntype() == Enum.ConnType.DDNS.getValue())) {// IpCamera
			videoPlayView.showToastMsg(getString(R.string.device_not_support));
			return;
		}
		if (host.getiConnType() == Enum.ConnType.DDNS.getValue() && host.getLightEnable() != 1) {
			videoPlayView.showToastMsg(getString(R.string.device_not_support));
			return;
		}
		if (host.getiCurConntype() == Enum.ConnType.P2P.getValue() && host.getiConnType() == Enum.ConnType.P2P.getValue()
				&& !isNewWgVersion(host) && host.getiDevTypeId() != Enum.DevType.SmartCamera.getValue()) {
			videoPlayView.showToastMsg(getString(R.string.device_not_support));
			return;
		}
		if (tempHost.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED") || tempHost.isShare()) {
			videoPlayView.showToastMsg(getString(R.string.share_device_not_allow_remote_setting));
			return;
		}
		if (!host.isAdmin()) {
			videoPlayView.showToastMsg(getString(R.string.no_authority));
			return;
		}
		if (tempHost.getBindStatus() == 2) {
			videoPlayView.showToastMsg(getString(R.string.bind_device_not_allow_remote_setting));
			return;
		}
		videoPlayView.jumpToRemoteSetting(host);
	}

	@Override
	public void share2Public(int screenIndex) {
		MobclickAgent.onEvent(videoPlayView.getSelfActivity(), "android_share_btn_click", ViewMap.view(VideoPlayViewController.class));
		// A non-zero islogin result counts as signed out. Sharing then needs a non-active P2P
		// host, a rendered frame, a decoder combination that allows capture, an own unshared
		// device, admin rights and bindStatus 1.
		if (BusinessController.getInstance().islogin() != 0) { // 未登录时
			videoPlayView.showToastMsg(getString(R.string.share_message_notlogin));
			return;
		}
		PlayStatus playStatus = playStatusMap.get(screenIndex);
		if (playStatus == null) {
			L.e("playStatus == null || !playStatus.isPlay()");
			videoPlayView.showToastMsg(getString(R.string.device_videoplay_nostartplay));
			return;
		}
		if (playStatus.getHost().getiSubConnType() == Enum.SubConnType.ACTIVE.getValue()) {
			L.e("getiSubConnType() == Enum.SubConnType.ACTIVE.getValue()");
			videoPlayView.showToastMsg(getString(R.string.device_not_support_active));
			return;
		}
		if (playStatus.getHost().getiConnType() != EnumUtil.ConnType.P2P.getValue()) {
			L.e("getiConnType() != EnumUtil.ConnType.P2P.getValue()");
			videoPlayView.showToastMsg(getString(R.string.ddns_can_not_share));
			return;
		}
		if (!playStatus.isPlay()) {
			videoPlayView.showToastMsg(getString(R.string.device_videoplay_nostartplay));
			return;
		}
		if (isHardDecoder(playStatus) && decoderType == 0) {
			videoPlayView.showToastMsg(getString(R.string.tip_decode_hard_no_support_share));
			return;
		}
		if (playStatus.getHost().getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED") || playStatus.getHost().isShare()) {
			videoPlayView.showToastMsg(getString(R.string.share_device_hard_no_support_share));
			return;
		}
		if (!playStatus.getHost().isAdmin()) {
			videoPlayView.showToastMsg(getString(R.string.no_authority));
			return;
		}
		if (playStatus.getHost().getBindStatus() != 1) {
			videoPlayView.showToastMsg(getString(R.string.not_mine_device_no_support_share));
			return;
		}

		File f;
		// Channel style 2 reuses the thumbnail captureThumbnailImg saved under
		// CHANNEL_IMAGE_PATH/host/host-iNum-thumbnail.jpg, and a missing or empty one triggers a
		// fresh capture. Other styles always capture.
		if (LocalSettingSaveUtils.getChannelStyle(videoPlayView.getSelfActivity()) != 2) {
			f = captureImage4Share(screenIndex);
		} else {
			String path = AppMacro.CHANNEL_IMAGE_PATH + "/" + playStatus.getHost().getStrId() + "/" + playStatus.getHost().getStrId() + "-" + playStatus.getChannel().getiNum() + "-thumbnail.jpg";
			f = new File(path);
			if (!f.isFile() || !f.exists() || FileUtils.getFileSize(f.getAbsolutePath()) < 1) {
				f = captureImage4Share(screenIndex);
			}
		}

		if (f == null || !f.isFile() || !f.exists() || FileUtils.getFileSize(f.getAbsolutePath()) < 1) {
			videoPlayView.showToastMsg(getString(R.string.share_failed));
		} else {
			videoPlayView.jumpToShareToPublicView(playStatus.getHost(), playStatus.getChannel(), f.getAbsolutePath());
		}
	}

	@Override
	public void onClickDecrypt(String devVideoPwd) {
		// A successful decrypt stores the password under the channel id, so videoIsEncrypted can
		// decrypt the next session automatically. The dialog flag is cleared either way.
		PlayStatus playStatus =  playStatusMap.get(videoPlayView.getCurScreenIndex());
		if (playStatus == null) {
			return;
		}
		int e = BusinessController.getInstance().sdkVideoDecrypt(playStatus.getPlayFd(), devVideoPwd);
		if (e == 0) {
			BusinessController.getInstance().setVideoDecrypt(0, playStatus.getChannel().getStrId(), devVideoPwd);
			videoPlayView.setPlayStatus(playStatus.getIndex(), 1, "");
			videoPlayView.setVideoEncrptyStatus(false,playStatus.getIndex());
		} else {
			L.e("devVideoPwd != 0");
		}
		playStatus.setDecryptDialog(false);
	}


	private File captureImage4Share(int screenIndex) {
		// Writes SHARE_IMAGE_PATH + host-iNum.jpg, overwriting the previous share image of that
		// channel, and returns it only if the file holds at least one byte.
		int playFd = getPlayFd(screenIndex);
		if (playFd == -1) {
			L.e("playFd == -1");
			return null;
		}
		PlayStatus playStatus =  playStatusMap.get(screenIndex);
		if (playStatus == null) {
			L.e("playStatus == -1");
			return null;
		}
		// 截图分享到公共广场
		String snapMsg = AppMacro.SHARE_IMAGE_PATH + playStatus.getHost().getStrId() + "-" + playStatus.getChannel().getiNum() + ".jpg";
		int captureStatus = BusinessController.getInstance().sdkRealplayCapturePic(playFd, 0, snapMsg);
		if (captureStatus != 0) {
			L.e("sdkRealplayCapturePic failed !");
			return null;
		}
		if (FileUtils.isFileExists(snapMsg) && FileUtils.getFileSize(snapMsg) >= 1) {
			return new File(snapMsg);
		} else {
			L.e("sdkRealplayCapturePic save picture failed !");
			return null;
		}
	}

	@Override
	public void setCruise(int screenIndex, int stime, int etime,
						  final int cruisePoint, boolean isStart) {
		// P2P hosts must pass the version check with 1009.
		MobclickAgent.onEvent(videoPlayView.getSelfActivity(), "android_zoom_presetpoint_auto", ViewMap.view(VideoPlayViewController.class));
		if(getCurrentHost() != null && getCurrentHost().getiConnType() == Enum.ConnType.P2P.getValue()
				&& getCurrentHost().getiCurConntype() == Enum.ConnType.P2P.getValue()
				&& !CheckWgVersionUtil.isNewWgVersion(1009, getCurrentHost().getWgVersion())){
			videoPlayView.showToastMsg(getString(R.string.device_not_support));
			return;
		}
		PlayStatus playStatus =  playStatusMap.get(screenIndex);
		this.isStart = isStart;
		if (playStatus == null) {
			L.e("playStatus == null");
			return;
		}

		if (playStatus.getChannel() == null) {
			L.e("channel == null");
			return;
		}

		Host tempHost = playStatus.getHost();
		if (tempHost == null) {
			L.e("host == null");
			return;
		}
		int logonFd = LogonController.getInstance().getLogonFd(tempHost.getStrId());
		if (logonFd == -1) {
			videoPlayView.showToastMsg(getString(R.string.device_detail_cannotSet));
			L.e("logonFd == -1");
			return;
		}
		Host host = LogonController.getInstance().getHostById(tempHost.getStrId());
		// DDNS sends PTZ command 121 to start or 123 to stop directly, with the 1-based cruise
		// point made 0-based; point 3 is sent as 2. This path ignores the 200 ms throttle but not
		// the higher-user lockout.
		if (host.getiCurConntype() == Enum.ConnType.DDNS.getValue() || host.getiConnType() == Enum.ConnType.DDNS.getValue()) {
			int playFd = getPlayFd(screenIndex);
			if (playFd == -1) {
				L.e("playFd == -1");
				return;
			}
			Client_PTZ_Command ptz_Command = new Client_PTZ_Command();
			ptz_Command.cmd= 121;
			if (!isStart)
				ptz_Command.cmd = 123;

			ptz_Command.speed = 2;
			ptz_Command.param = cruisePoint - 1;
			if (isHaveHigherLevelUser)
				return;

			if (BusinessController.getInstance().sdkPTZControlEx2(playFd, ptz_Command, 0) != 0) {
				L.e("sdkPTZControl return -1");
			}
		} else {
			// Other connections go through the message model, with control 1 to start and 2 to
			// stop, and show a spinner until hideCircleBar.
			int control = 1;
			if(!isStart){
				control = 2;
			}
			videoPlayMessageModel.setCruise(logonFd, playStatus.getChannel(), cruisePoint, control,
					new VideoPlayContract.MessageModel.SetCruiseLinsenter() {
						@Override
						public void hideCircleBar() {
							videoPlayView.hiddenCircleProgressBarView();
						}
					});
			videoPlayView.showCircleProgressBarView();

		}

	}

	private boolean isNewWgVersion(Host host) {
		// Takes the last eight characters as yyyyMMdd and compares them with a fixed cutoff date.
		// Versions shorter than eight characters, or unparseable ones, count as old.
		if (host.getWgVersion() == null || "".equals(host.getWgVersion()) || host.getWgVersion().length() < 8) {
			return false;
		} else {
			String strVer = host.getWgVersion();
			String strdate = strVer.substring(strVer.length() - 8, strVer.length());
			SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
			long timeFromVer;
			long timeSDKVer;
			try {
				timeFromVer = df.parse(strdate).getTime();
				timeSDKVer = df.parse("20160922").getTime();
			} catch (ParseException e) {
				e.printStackTrace();
				return false;
			}
			if (timeFromVer - timeSDKVer < 0)
				return false;
			else
				return true;
		}
	}


	/**
	 * 获取时报警使能
	 */
	private void getHostNewVigilanceEnable() {
		// Smart cameras not on DDNS toggle the alarm sound on the current slot. Old-protocol P2P
		// hosts are refused. Non-video-server hosts go straight to the ability query. Video
		// servers pass the share, admin and bind checks and read the vigilance switch first.
		Host host = getCurrentHost();
		if (host == null) {
			L.e("host == null");
			videoPlayView.closeAlertView();
			return;
		}
		int logonFd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());
		if (logonFd == -1) {
			videoPlayView.showToastMsg(getString(R.string.cannot_set));
			videoPlayView.closeAlertView();
			return;
		}
		if(host.getiDevTypeId() == Enum.DevType.SmartCamera.getValue()){
			if(LogonController.getInstance().getHostConnectType(host.getStrId()) == Enum.ConnType.DDNS.getValue()) {
				videoPlayView.showToastMsg(getString(R.string.device_not_support));
				return;
			}
			int channelIndex = videoPlayView.getCurScreenIndex();
			startSmartCameraAlarmSound(channelIndex);
			return;
		}
		if (getCurrentHost().getiConnType() == Enum.ConnType.P2P.getValue()
				&& !LogonController.getInstance().getHostById(getCurrentHost().getStrId()).isNewWgProtocol()) {
			videoPlayView.showToastMsg(getString(R.string.device_not_support));
			videoPlayView.closeAlertView();
			return;
		}

		if (host.getiDevTypeId() != Enum.DevType.NetVideoServer.getValue()) {
			getHostEnableAbility(getCurrentHost());
			return;
		}

		Host realHost = LogonController.getInstance().getHostById(host.getStrId());
		if (realHost.getiConnType() == Enum.ConnType.DDNS.getValue() && realHost.getLightEnable() != 1) {
			videoPlayView.showToastMsg(getString(R.string.device_not_support));
			return;
		}

		if (realHost.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED") || realHost.isShare()) {
			videoPlayView.showToastMsg(getString(R.string.share_device_not_allow_alarm_alter));
			videoPlayView.closeAlertView();
			return;
		}
		if (!realHost.isAdmin()) {
			videoPlayView.showToastMsg(getString(R.string.no_authority));
			videoPlayView.closeAlertView();
			return;
		}
		if (realHost.getBindStatus() == 2) {
			videoPlayView.showToastMsg(getString(R.string.bind_device_not_allow_alarm_alter));
			videoPlayView.closeAlertView();
			return;
		}

		if (!videoPlayMessageModel.getVigilanceEnable(logonFd, getCurrentChannel(),
				new VideoPlayContract.MessageModel.GetVigilanceEnableLinsenter() {

					@Override
					public void GetVigilanceEnableSuccessed(JSONArray TfList, JSONArray idList) {
						dealGetVigilanceEnable(TfList, idList);
					}
					@Override
					public void hideCircleBar() {
						videoPlayView.hideRockViewProgressBar();
					}

					@Override
					public void GetVigilanceEnableFailed() {
						getHostEnableAbility(getCurrentHost());
					}
		})) {
			videoPlayView.closeAlertView();
			return;
		}

		videoPlayView.showAlertSetViewCirbar();
	}

	/**
	 *
	 * @param TfList 使能
	 * @param idList id
	 */
	private void dealGetVigilanceEnable(JSONArray TfList,JSONArray idList) {
		// Only ability id 18 is read: value 0 closes the alert view as unsupported, any other
		// value continues to the ability query.
		try {
			for (int i =0; i< TfList.length(); i++ ) {
				int id = idList.getInt(i);
				int value = TfList.optInt(i);
				if (id == 18) {
					if (value == 0) {
						videoPlayView.closeAlertView();
						videoPlayView.showToastMsg(getString(R.string.device_not_support));
					} else {
						getHostEnableAbility(getCurrentHost());
					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取报警使能
	 */
	private void getHostEnableAbility(Host tempHost){
		// The alert view opens before the checks and each refusal closes it again.
		videoPlayView.showAlertSetView();
		if (tempHost == null) {
			L.e("host == null");
			videoPlayView.closeAlertView();
			return;
		}
		int logonFd = LogonController.getInstance().getLogonFd(tempHost.getStrId());
		if (logonFd == -1) {
			videoPlayView.showToastMsg(getString(R.string.cannot_set));
			videoPlayView.closeAlertView();
			return;
		}

		Host host = LogonController.getInstance().getHostById(tempHost.getStrId());
		if (host.getiConnType() == Enum.ConnType.DDNS.getValue() && host.getLightEnable() != 1) {
			videoPlayView.showToastMsg(getString(R.string.device_not_support));
			videoPlayView.closeAlertView();
			return;
		}
		if(host.getiDevTypeId() == Enum.DevType.SmartCamera.getValue()) {
			videoPlayView.showToastMsg(getString(R.string.device_not_support));
			videoPlayView.closeAlertView();
			return;
		}

		if (host.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED") || host.isShare()) {
			videoPlayView.showToastMsg(getString(R.string.share_device_not_allow_alarm_alter));
			videoPlayView.closeAlertView();
			return;
		}
		if (!host.isAdmin()) {
			videoPlayView.showToastMsg(getString(R.string.no_authority));
			videoPlayView.closeAlertView();
			return;
		}
		if (host.getBindStatus() == 2) {
			videoPlayView.showToastMsg(getString(R.string.bind_device_not_allow_alarm_alter));
			videoPlayView.closeAlertView();
			return;
		}

		// The ability arrays are stored for setDevEnable. When the query finishes, the speech list
		// is fetched; its finish callback then starts the light checks from element 0.
		if (!videoPlayMessageModel.getDevAbilityEnable(logonFd, getCurrentChannel(), new VideoPlayContract.MessageModel.GetDevAbilityEnableLinsenter() {
			@Override
			public void GetDevAbilityEnableSuccessed(JSONArray bitArray, JSONArray bitvalueIdArray) {
				valueJsonArray = bitArray;
				idJsonArray = bitvalueIdArray;
			}

			@Override
			public void GetDevAbilityEnableFinish() {
					/* 获取录音开关 */
				if (!getSpeechList()) {
					videoPlayView.showToastMsg(getString(R.string.get_speech_list_failed));
					videoPlayView.setAlertIsAble(2,false);
				}
			}

			@Override
			public void hideCircleBar() {
				videoPlayView.hideAlertSetViewCirbar();
			}
		}) ) {
			videoPlayView.closeAlertView();
			return;
		}

		videoPlayView.showAlertSetViewCirbar();
	}

	/* 获取自定义语句列表，判断录音开关状态 */
	private boolean getSpeechList() {
		// Builds spechList from the returned name array. The setting is marked unavailable when
		// the list cannot be requested or the request fails.
		if (getCurrentHost() == null)
			return false;
		int logonFd = LogonController.getInstance().getLogonFd(getCurrentHost().getStrId());
		if (logonFd == -1) {
			videoPlayView.showToastMsg(getString(R.string.cannot_set));
			return false;
		}
		return videoPlayMessageModel.getSpeechList(logonFd, getCurrentChannel(),
				new VideoPlayContract.MessageModel.GetSpeechListLinsenter() {
					@Override
					public void GetSpeechListSuccessed(JSONArray JsonArray, int channel) {
						Speech speech = new Speech();
						speech.setChannelNum(channel);
						List<Speech> list = new ArrayList<>();
						for (int i = 0; i < JsonArray.length(); i++) {
							Speech sp =new Speech();
							sp.setName((String)JsonArray.opt(i));
							list.add(sp);
						}
						spechList = list;
						videoPlayView.setAlertIsAble(2,true);
					}

					@Override
					public void GetSpeechListFailed(String errorCode) {
						videoPlayView.showToastMsg(getString(R.string.get_speech_list_failed) + "(" + errorCode + ")");
						videoPlayView.setAlertIsAble(2,false);
					}

					@Override
					public void GetSpeechListFinish() {
						if (idJsonArray == null || valueJsonArray == null) {
							videoPlayView.hideAlertSetViewCirbar();
							return;
						}

						if (idJsonArray.length() >= 1 && valueJsonArray.length() >= 1) {
							try {
								int id = idJsonArray.getInt(0);
								int value = valueJsonArray.optInt(0);
								setDevEnable(id, value);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void hideCircleBar() {
						videoPlayView.hideAlertSetViewCirbar();
					}
				});
	}






    /**
     * 设置白光灯、镭射灯是否可用
     *
     * @param resultId 能力id
     * @param result   是否支持
     */
    private void setDevEnable(int resultId, int result) {
        // The chain runs over the first two ability entries. 13 with value 1 fetches the flash
        // state, whose finish callback passes element 1 on. 13 unsupported moves to element 1
        // directly. 14 ends the chain. For example, ids [13,14] and values [1,0] load the flash
        // state, then mark the laser unsupported.
        switch (resultId) {
            case 13: //白光灯
                if (result == 1) {
                    videoPlayView.setAlertIsAble(0, true);
                    boolean ret = getFlashConfig();
                    if (!ret) { //调用获取白光灯配置失败
                        videoPlayView.showToastMsg(getString(R.string.alert_get_flash_failed));
                        videoPlayView.setAlertIsAble(0, false);
                    }
                } else { //不支持
                    videoPlayView.hideAlertSetViewCirbar();
                    videoPlayView.setAlertIsAble(0, false);
                    videoPlayView.setAlertIsUnsupport(13);
                    //继续处理下一项能力
                    if (idJsonArray != null && valueJsonArray != null) {
                        setDevEnable(idJsonArray.optInt(1), valueJsonArray.optInt(1));
                    }
                }
                break;
            case 14: //是否存在镭射灯
                if (result == 1) {
                    videoPlayView.setAlertIsAble(1, true);
                    boolean ret = getLaserConfig();
                    if (!ret) { //调用失败
                        videoPlayView.showToastMsg(getString(R.string.alert_get_laser_failed));
                        videoPlayView.setAlertIsAble(1, false);
                    }
                } else { //不支持
                    videoPlayView.hideAlertSetViewCirbar();
                    videoPlayView.setAlertIsAble(1, false);
                    videoPlayView.setAlertIsUnsupport(14);
                }
                break;
        }
    }

    /**
     * 获取镭射灯配置
     *
     * @return 是否调用成功
     */
    private boolean getLaserConfig() {
        // Returns whether the laser read was issued; the result arrives in
        // dealGetCommonSwitchLaser.
        if (getCurrentHost() == null) {
            L.e("host == null");
            return false;
        }
        int logonFd = LogonController.getInstance().getLogonFd(getCurrentHost().getStrId());
        if (logonFd == -1) {
            return false;
        }
        boolean ret = videoPlayMessageModel.getCommonSwitchLaser(logonFd, getCurrentChannel(), new VideoPlayContract.MessageModel.GetCommonSwitchLaserLinsenter() {
            @Override
            public void GetCommonSwitchLaserSuccessed(JSONArray values) {
                dealGetCommonSwitchLaser(values);
            }

            @Override
            public void GetCommonSwitchLaserFailed(String strMsg) {
                videoPlayView.showToastMsg(getString(R.string.alert_get_laser_failed) + "(" + strMsg + ")");
                videoPlayView.setAlertIsAble(1, false);
                videoPlayView.setLaserState(false, false);
            }

            @Override
            public void hideCircleBar() {
                videoPlayView.hideAlertSetViewCirbar();
            }
        });
        return ret;
    }

    /**
     * 处理镭射灯配置
     *
     * @param values 配置值
     */
    private void dealGetCommonSwitchLaser(JSONArray values) {
        // 0 means off and 1 means on. An empty or unreadable array stays -1 and shows the
        // wrong-value message.
        int state = -1;
        if (values != null && values.length() > 0) {
            try {
                state = values.getInt(0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (state == 0) { //关闭
            videoPlayView.setLaserState(false, false);
            videoPlayView.setAlertIsAble(1, true);
        } else if (state == 1) { //开启
            videoPlayView.setLaserState(true, false);
            videoPlayView.setAlertIsAble(1, true);
        } else {
            videoPlayView.showToastMsg(getString(R.string.alert_get_laser_wrong));
            videoPlayView.setAlertIsAble(1, false);
        }
    }

    /**
     * 获取白光灯配置
     *
     * @return 是否调用成功
     */
    private boolean getFlashConfig() {
        // Same as getLaserConfig, but the finish callback continues the setDevEnable chain.
        if (getCurrentHost() == null) {
            L.e("host == null");
            return false;
        }
        int logonFd = LogonController.getInstance().getLogonFd(getCurrentHost().getStrId());
        if (logonFd == -1) {
            return false;
        }
        boolean ret = videoPlayMessageModel.getCommonSwitchFlash(logonFd, getCurrentChannel(), new VideoPlayContract.MessageModel.GetCommonSwitchFlashLinsenter() {
            @Override
            public void GetCommonSwitchFlashSuccessed(JSONArray values) {
                dealGetCommonSwitchFlash(values);
            }

            @Override
            public void GetCommonSwitchFlashFailed(String strMsg) {
                videoPlayView.showToastMsg(getString(R.string.alert_get_flash_failed) + "(" + strMsg + ")");
                videoPlayView.setAlertIsAble(0, false);
            }

            @Override
            public void GetCommonSwitchFlashFinish() {
                if (idJsonArray == null || valueJsonArray == null) {
                    videoPlayView.hideAlertSetViewCirbar();
                    return;
                }
                // The chain needs a second element in both arrays; otherwise it ends after the
                // flash.
                if (valueJsonArray.length() <= 1 || idJsonArray.length() <= 1) {
                    return;
                }
                int resultId = idJsonArray.optInt(1);
                int result = valueJsonArray.optInt(1);
                setDevEnable(resultId, result);
            }

            @Override
            public void hideCircleBar() {
                videoPlayView.hideAlertSetViewCirbar();
            }
        });
        return ret;
    }

    /**
     * 处理白光灯配置
     *
     * @param values 配置值
     */
    private void dealGetCommonSwitchFlash(JSONArray values) {
        // 0 means off and 1 means on; any other value shows the wrong-value message and disables
        // the switch.
        int state = -1;
        if (values != null && values.length() > 0) {
            try {
                state = values.getInt(0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (state == 0) { //关闭
            videoPlayView.setFlashState(false, false);
            videoPlayView.setAlertIsAble(0, true);
        } else if (state == 1) { //开启
            videoPlayView.setFlashState(true, false);
            videoPlayView.setAlertIsAble(0, true);
        } else {
            videoPlayView.showToastMsg(getString(R.string.alert_get_flash_wrong));
            videoPlayView.setFlashState(false, false);
            videoPlayView.setAlertIsAble(0, false);
        }
    }

    /**
     * 打开、关闭智能识别告警声音
     *
     * @param index 视窗索引
     */
    private void startSmartCameraAlarmSound(int index) {
        PlayStatus status = playStatusMap.get(index);
        if (status == null) {
            return;
        }
        // Toggles: a second press turns the sound off and restores alert state 1. Starting at 61
        // makes the first tick, which fires at once, show 60.
        if (status.isOpenSmartCameraAlarmSound()) {
            videoPlayView.hideSmartCameraAlarmView(status.getIndex());
            status.setSmartCameraAlarmSeconds(-1);
            status.setOpenSmartCameraAlarmSound(false);
            videoPlayView.setAlertStatus(1);
            return;
        }
        status.setOpenSmartCameraAlarmSound(true);
        status.setSmartCameraAlarmSeconds(61);
        startSmartCameraAlarmSoundTimer();
        videoPlayView.showSmartCameraAlarmView(status.getIndex(), videoPlayView.getScreenCount());
        videoPlayView.setAlertStatus(2);
    }

    /**
     * 开启识别告警声音轮询
     */
    private void startSmartCameraAlarmSoundTimer() {
        // Ticks every second for all slots. Each active slot counts down and posts message 12. At
        // 60, 55, ..., 5 it also posts 13 to replay the sound. Reaching 0 posts 14 and clears the
        // slot. From 61 that is 60 visible ticks before expiry. The timer cancels itself once no
        // slot is active.
        if (smartCameraAlarmSoundTimer != null) {
            return;
        }
        smartCameraAlarmSoundTimer = new Timer();
        TimerTask task = new TimerTask() {
            public void run() {
                boolean isOpenAlarmSound = false;
                for (int i = 0; i < 16; i++) {
                    PlayStatus status = playStatusMap.get(i);
                    if (status != null && status.isOpenSmartCameraAlarmSound()) {
                        int seconds = status.getSmartCameraAlarmSeconds() - 1;
                        if (seconds <= 0) { //识别告警声音60s时间到
                            status.setSmartCameraAlarmSeconds(-1);
                            status.setOpenSmartCameraAlarmSound(false);
                            Message msg = new Message();
                            msg.what = 14;
                            msg.arg1 = status.getIndex();
                            handler.sendMessage(msg);
                            continue;
                        }
                        status.setSmartCameraAlarmSeconds(seconds);
                        isOpenAlarmSound = true;
                        Message msg = new Message();
                        msg.what = 12;
                        msg.arg1 = seconds;
                        msg.arg2 = status.getIndex();
                        handler.sendMessage(msg);
                        if (seconds % 5 == 0) { //每5s发送一次提示消息
                            msg = new Message();
                            msg.what = 13;
                            msg.arg1 = status.getIndex();
                            handler.sendMessage(msg);
                        }
                    }
                }
                if (!isOpenAlarmSound) {
                    closeSmartCameraAlarmSoundTimer();
                }
            }
        };
        smartCameraAlarmSoundTimer.schedule(task, 0, 1000);
    }

    /**
     * 播放抓拍音频
     */
    private void playCatchPictureSound() {
        // Plays only when the system stream volume is above 0, restarting from 0 if the sound is
        // still playing.
        AudioManager audioManager = (AudioManager) videoPlayView.getSelfActivity().getSystemService(Context.AUDIO_SERVICE);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
        if (mediaAudioPlayer != null && currentVolume > 0) {
            if (mediaAudioPlayer.isPlaying()) {
                mediaAudioPlayer.seekTo(0);
            } else {
                mediaAudioPlayer.start();
            }
        }
    }

    /**
     * 显示抓拍预览图，3秒后隐藏
     *
     * @param imagePath 图片路径
     */
    public void showCaptureThumbnaiView(String imagePath) {
        // Hides the popup after 3000 ms, posted through the handler. A newer capture cancels the
        // older timer.
        videoPlayView.showCaptureThumbnaiView(imagePath);
        if (showCaptureTimer != null) {
            showCaptureTimer.cancel();
            showCaptureTimer = null;
        }
        showCaptureTimer = new Timer();
        TimerTask task = new TimerTask() {
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        videoPlayView.hidePopupWindow();
                    }
                });
            }
        };
        showCaptureTimer.schedule(task, 3000);
    }

    /**
     * 抓拍
     *
     * @param index 视窗索引
     */
    public void catchPicture(int index) {
        // Needs a handle. The path and caption come from the same timestamp, so the registered
        // photo and its name match. On success the file is added as type 1 and the media scanner
        // is notified.
        int playFd = getPlayFd(index);
        if (playFd == -1) {
            L.e("playFd == -1");
            return;
        }
        PlayStatus status = playStatusMap.get(index);
        Client_DVR_TIME time = getCurrentTime();
        pic_path = getPictureName(time, status.getHost().getStrId(), status.getChannel().getStrId());
        if (pic_path.isEmpty()) {
            return;
        }
        fileName = status.getHost().getStrCaption() + "-" + status.getChannel().getStrCaption()
                + "(" + intFormat(time.hour) + ":" + intFormat(time.minute) + ":" + intFormat(time.second) + ")";
        String[] str = time.client_DVR_TIME_To_String1().split(" ");
        strStartDate = str[0];
        strStartTime = str[1];
        int ret = BusinessController.getInstance().sdkRealplayCapturePic(playFd, 0, pic_path);
        if (ret != 0) {
            videoPlayView.showToastMsg(getString(R.string.device_video_catchpicture_fail));
            L.e("sdkRealplayCapturePic failed");
        } else {
            if (!FileUtils.isFileExists(pic_path)) {
                L.e("!isFileExists(pic_path)");
                return;
            }
            int size = FileUtils.getFileSize(pic_path);
            if (size <= 0) {
                return;
            }
            //抓拍成功，本地保存文件
            BusinessController.getInstance().addRecordFile(fileName,
                    pic_path, time, time, size, status.getChannel().getStrId(),
                    1, pic_path);

            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            //通知相册更新
            intent.setData(Uri.fromFile(new File(pic_path)));
            videoPlayView.getSelfActivity().sendBroadcast(intent);
        }
    }

    /**
     * 抓拍图片文件路径
     *
     * @param startTime 时间
     * @param host_id   设备ID
     * @param chnid     通道ID
     * @return 图片路径
     */
    private String getPictureName(Client_DVR_TIME startTime, String host_id, String chnid) {
        // PICTURE_PATH + host-chn-<year><MMddHHmmss><ms>-v.jpg. Milliseconds are padded only to
        // two digits, so 7 becomes "07" and 123 stays "123".
        String sTime = startTime.year + intFormat(startTime.month) + intFormat(startTime.day) + intFormat(startTime.hour)
                + intFormat(startTime.minute) + intFormat(startTime.second) + intFormat(startTime.millisecond);
        String path = AppMacro.PICTURE_PATH + host_id + "-" + chnid + "-" + sTime + "-" + "v" + ".jpg";
        return path;
    }

    private String intFormat(int i) {
        // Pads single digits; 9 becomes "09" and 10 stays "10".
        return i > 9 ? "" + i : "0" + i;
    }

    /**
     * 获取当前时间
     *
     * @return 当前时间
     */
    private Client_DVR_TIME getCurrentTime() {
        TimeShow timeShow = new TimeShow();
        Client_DVR_TIME stlime = new Client_DVR_TIME();
        stlime.day = timeShow.getDay();
        // TimeShow's month is shifted by 1 so Client_DVR_TIME carries a 1-based month.
        stlime.month = timeShow.getMonth() + 1;
        stlime.year = timeShow.getYear();
        stlime.hour = timeShow.getHour();
        stlime.minute = timeShow.getMinute();
        stlime.second = timeShow.getSecond();
        stlime.millisecond = timeShow.getMilliSecond();
        return stlime;
    }

    /**
     * 是否是硬解
     *
     * @param status 播放状态
     * @return 解码类型为0时返回true
     */
    private boolean isHardDecoder(PlayStatus status) {
        // True when the slot's SurfaceViewEx reports decode type 0. A missing surface or view
        // counts as false.
        if (status == null || status.getSurface() == null) {
            L.e("playStatus == null");
            return false;
        }
        SurfaceViewEx surfaceViewEx = BusinessController.getInstance().getSurfaceViewEx(status.getSurface().getId());
        if (surfaceViewEx == null) {
            L.e("surfaceViewEx == null");
            return false;
        }
        return surfaceViewEx.getDecodeType() == 0 ? true : false;
    }

    /**
     * 设置云台相关
     *
     * @param ids    能力开关值
     * @param values 能力id
     */
    private void showPTZEnableAbilitySuccessedView(JSONArray ids, JSONArray values) {
        try {
            // For each position, the element of the second array picks the ability (16 preset, 15
            // 3D, 17 cruise) and the first array's element is its switch. 1 shows it, 0 hides it,
            // and any other value falls back to checkPreSettingCruiseAuth, except 3D, which hides.
            for (int i = 0; i < ids.length(); i++) {
                int value = values.getInt(i);
                int id = ids.optInt(i);
                switch (value) {
                    case 16: //预置点
                        if (id == 1) {
                            videoPlayView.isShowPresettingView(true);
                        } else if(id == 0) {
                            videoPlayView.isShowPresettingView(false);
                        } else {
                            if (checkPreSettingCruiseAuth()) {
                                videoPlayView.isShowPresettingView(true);
                            } else {
                                videoPlayView.isShowPresettingView(false);
                            }
                        }
                        break;
                    case 15: //3D定位
                        if (id == 1) {
                            videoPlayView.isShow3DPointView(true);
                        } else {
                            videoPlayView.isShow3DPointView(false);
                        }
                        break;
                    case 17: //巡航
                        if (id == 1) {
                            videoPlayView.isShowCruiseView(true);
                        } else if(id == 0) {
                            videoPlayView.isShowCruiseView(false);
                        } else {
                            if (checkPreSettingCruiseAuth()) {
                                videoPlayView.isShowCruiseView(true);
                            } else {
                                videoPlayView.isShowCruiseView(false);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 检测功能是否支持预置点巡航
     *
     * @return 是否支持
     */
    public boolean checkPreSettingCruiseAuth() {
        // P2P hosts on both connection types must pass the version check with 1008; any other
        // connection is allowed.
        int selectScreenNum = videoPlayView.getCurScreenIndex();
        PlayStatus status = playStatusMap.get(selectScreenNum);
        if (status == null || status.getHost() == null) {
            return false;
        }
        Host host = LogonController.getInstance().getHostById(status.getHost().getStrId());
        if (host.getiCurConntype() == com.mobile.common.macro.Enum.ConnType.P2P.getValue()
                && host.getiConnType() == com.mobile.common.macro.Enum.ConnType.P2P.getValue()) {
            return CheckWgVersionUtil.isNewWgVersion(1008, status.getHost().getWgVersion());
        }
        return true;
    }

    /**
     * 通过对讲句柄查询播放状态
     *
     * @param talkFd 对讲句柄
     * @return 播放状态
     */
    private PlayStatus getPlayStatusByTalkFd(int talkFd) {
        // Finds the entry whose talk handle matches; -1 gives null.
        if (talkFd == -1) {
            L.e("talkFd == -1");
            return null;
        }
        PlayStatus playStatus = null;
        for (Integer key : playStatusMap.keySet()) {
            playStatus = playStatusMap.get(key);   //获取播放视窗实体类
            if (talkFd == playStatus.getTalkFd()) {
                return playStatus;
            }
        }
        return null;
    }

    @Override
    public void onDoubleClickScreenView(int screenNum, int index, boolean isSubStream) {
        // A page label shows only when leaving a grid for single screen, for example "3/4" for
        // slot 2.
        int beforeSreenNum = videoPlayView.getBeforeSreenNum();
        if (beforeSreenNum == 1 || screenNum != 1) { //分屏数 == 1 或切换为多画面分屏时隐藏翻页按钮
            videoPlayView.showPage(false, "");
        } else {
            String page = (index + 1) + "/" + beforeSreenNum;
            videoPlayView.showPage(true, page);
        }

        //检查是否显示切换按钮
        checkIsShowCutBtn(currentHost);

        if (screenNum == 1) {
            // Single screen: every other slot is stopped, with the Ex call and a last-frame state
            // when isSubStream is true. The chosen slot restarts only if its stream type differs
            // from the one-screen type.
            for (int i = 0; i < 16; i++) {
                PlayStatus status = playStatusMap.get(i);
                if (status != null && status.isOpenSmartCameraAlarmSound()) {
                    videoPlayView.showSmartCameraAlarmView(status.getIndex(), screenNum);
                }
                if (i == index || status == null) {
                    continue;
                }
                resetViewBtnStatus(i);  //重置视窗按钮
                resetSmartCameraAlarmBtns(i);
                videoPlayView.setChannelViewState(status.getHost(), status.getChannel(), false);
                sdkRealplayStop(status.getPlayFd(), isSubStream);
                if (isSubStream) {
                    videoPlayView.setLastFarmeStatus(i);
                }
                status.setPlayFd(-1);  //停止播放，矫正全部视窗播放id-1
                status.setPlay(false);
            }

            //单屏：只重置选中的视窗
            PlayStatus status1 = playStatusMap.get(index);
            if (status1 != null) {
                if (status1.getPlayFd() != -1) {
                    //码流类型与单屏码流不一致，先停止播放，再按单屏码流重新播放
                    if (oneScreenStreamType != status1.getStreamType()) {
                        resetViewBtnStatus(index);
                        resetSmartCameraAlarmBtns(index);
                        videoPlayView.setChannelViewState(status1.getHost(), status1.getChannel(), false);
                        sdkRealplayStop(status1.getPlayFd(), true);
                        videoPlayView.setLastFarmeStatus(status1.getIndex());
                        status1.setPlayFd(-1);  //停止播放，矫正全部视窗播放id-1
                        status1.setPlay(false);
                        startPlay(status1.getIndex(), status1.getHost(), status1.getChannel(), status1.getSurface(), oneScreenStreamType, decoderType);
                    } else {
                        //没播放，状态灰化
                        if (!status1.isPlay()) {
                            videoPlayView.setRecordClickalbe(0); //录像按钮不可用
                            videoPlayView.setTalkStatus(0);
                        } else {//正在播放，判断是否在录像
                            if (status1.isRecordStatus()) {
                                videoPlayView.setRecordState(true, index);
                            }
                        }
                    }
                }
                videoPlayView.videoPlayDefinitionClickable(true);   //清晰度按钮可用
            } else { //该视窗无播放，声音、录像、对讲等按钮不可用
                videoPlayView.setSoundClickAble(0);
                videoPlayView.setRecordClickalbe(0);
                videoPlayView.setTalkStatus(0);
                videoPlayView.setAlertStatus(0);
            }
            videoPlayView.setDefinitionImg(oneScreenStreamType, status1 == null ? true : false, false);
        } else { //多画面分屏
            // Grid: main-stream slots in the new range are stopped and restarted on stream 1,
            // sub-stream slots keep running, and idle entries start on stream 1. For example, slot
            // 0 on main and slot 1 idle both end on stream 1.
            for (int j = 0; j < screenNum; j++) {
                PlayStatus status = playStatusMap.get(j);
                if (status != null) {
                    //停止播放
                    if (status.getPlayFd() != -1) {
                        if (status.isOpenSmartCameraAlarmSound() && j == videoPlayView.getCurSelectScreenNum()) {
                            videoPlayView.showSmartCameraAlarmView(status.getIndex(), screenNum);
                        }
                        if (status.getStreamType() != 0) {
                            continue;
                        }
                        resetViewBtnStatus(j);
                        resetSmartCameraAlarmBtns(j);
                        videoPlayView.setChannelViewState(status.getHost(), status.getChannel(), false);
                        if (decoderType == 0) {
                            //清空surface缓存
                            SurfaceView surfaceView = videoPlayView.getShowScreenSurfaceView(status.getIndex());
                            BusinessController.getInstance().sdkClearSurface(surfaceView);
                        }
                        sdkRealplayStop(status.getPlayFd(), true);
                        status.setPlayFd(-1);  //停止播放，矫正全部视窗播放id-1
                        status.setPlay(false);
                    }
                    if (decoderType == 0) {
                        SurfaceView surfaceView = videoPlayView.getShowScreenSurfaceView(status.getIndex());
                        BusinessController.getInstance().sdkClearSurface(surfaceView);
                    }
                    //拉流
                    startPlay(status.getIndex(), status.getHost(), status.getChannel(), status.getSurface(), 1, decoderType);
                }
            }
            PlayStatus status1 = playStatusMap.get(index);
            // 更新清晰度按钮
            videoPlayView.setDefinitionImg(1, status1 == null ? true : false, false);
        }
    }


    @Override
    public void onClickFullScreen() {
        MobclickAgent.onEvent(videoPlayView.getSelfActivity(), "android_rotate_btn_2land", ViewMap.view(VideoPlayViewController.class));
        // Portrait screens rotate to landscape; an already landscape screen hides the right-hand
        // panel. Auto-rotate is re-armed either way.
        if ( ScreenUtils.getScreenWidth(videoPlayView.getSelfActivity()) <
                ScreenUtils.getScreenHeight(videoPlayView.getSelfActivity())) {
            videoPlayView.getSelfActivity().setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            videoPlayView.hideHorRightView();
        }
        changeOrientationSet(false);
    }

    @Override
    public void onMoveChangeScreenView(int srcIndex, int dstIndex) {
        // Swaps two slots by removing both entries before reinserting, so neither overwrites the
        // other, and each entry's index follows its new key. Moving slot 0 to an empty slot 3
        // simply relocates it.
        if (srcIndex < 0 || srcIndex > 16 || dstIndex < 0 || dstIndex > 16) {
            L.e("srcIndex < 0 || srcIndex > UIMacro.MAX_VIDEO_SCREEN_NUM || dstIndex < 0 " +
                    "|| dstIndex > UIMacro.MAX_VIDEO_SCREEN_NUM");
            return;
        }
        L.i("srcIndex=" + srcIndex + " dstIndex=" + dstIndex);
        PlayStatus srcPlayStatus = playStatusMap.get(srcIndex);
        PlayStatus dstPlayStatus = playStatusMap.get(dstIndex);
        if (srcPlayStatus != null) {
            playStatusMap.remove(srcIndex);
        }
        if (dstPlayStatus != null) {
            playStatusMap.remove(dstIndex);
        }

        if (srcPlayStatus != null) {
            srcPlayStatus.setIndex(dstIndex);
            playStatusMap.put(dstIndex, srcPlayStatus);
        }
        if (dstPlayStatus != null) {
            dstPlayStatus.setIndex(srcIndex);
            playStatusMap.put(srcIndex, dstPlayStatus);
        }
    }


    @Override
    public void onClickHardwareDecode(int index, SurfaceView surfaceView, boolean isLastHardwareDecode) {
        // The value is 0 when isLastHardwareDecode is true, else 1. When it differs from the
        // slot's getStreamType(), the slot restarts with the same stream type and this value as
        // decoder, and the entry records it.
        int nStreamType;
       int temp= isLastHardwareDecode == true ? 0 : 1;
        nStreamType = temp;
        PlayStatus playStatus = playStatusMap.get(index);
        Host host = null;
        Channel channel = null;
        if(playStatus != null) {
            host = playStatus.getHost();
            channel = playStatus.getChannel();
        }
        if(host !=null && channel!=null&&nStreamType != playStatus.getStreamType()){
            sdkRealplayStop(playStatus.getPlayFd(), false);
            startPlay(playStatus.getIndex(),playStatus.getHost(),playStatus.getChannel(),playStatus.getSurface(),
                    playStatus.getStreamType(),nStreamType);
            playStatus.setDecoderType(nStreamType);

        }
    }

    @Override
    public void onMoveEventPTZ(int index, int oritation, int speed) {
        // Orientation codes map to PTZ commands: 0 stop, 1–8 the eight directions, 105–108 focus
        // and zoom at speed 2. 115 and 116 are left to the preset path, 10 does nothing, and 9 or
        // anything else stops at speed 2. The SDK channel number is iNum + 1.
        MobclickAgent.onEvent(videoPlayView.getSelfActivity(), "android_zoom_move", ViewMap.view(VideoPlayViewController.class));
        L.i("index=" + index + " oritation=" + oritation);

        int playFd = getPlayFd(index);
        if (playFd == -1) {
            L.e("playFd == -1");
            return;
        }
        PlayStatus playStatus = playStatusMap.get(index);
        Channel selectedChannel = playStatus.getChannel();
        if (selectedChannel == null) {
            L.e("channel == null");
            return;
        }
        if (oritation == 115 || oritation == 116) {
            return;
        }

        int cmd;
        switch (oritation) {
            case 0:
                cmd = SDKMacro.PTZ_CMD_STOP;
                break;
            case 1:
                cmd = SDKMacro.PTZ_CMD_MOVE_LEFT;
                break;
            case 5:
                cmd = SDKMacro.PTZ_CMD_MOVE_UPLEFT;
                break;
            case 2:
                cmd = SDKMacro.PTZ_CMD_MOVE_UP;
                break;
            case 6:
                cmd = SDKMacro.PTZ_CMD_MOVE_UPRIGHT;
                break;
            case 3:
                cmd = SDKMacro.PTZ_CMD_MOVE_RIGHT;
                break;
            case 7:
                cmd = SDKMacro.PTZ_CMD_MOVE_DOWNRIGHT;
                break;
            case 4:
                cmd = SDKMacro.PTZ_CMD_MOVE_DOWN;
                break;
            case 8:
                cmd = SDKMacro.PTZ_CMD_MOVE_DOWNLEFT;
                break;
            case 107:
                cmd = SDKMacro.PTZ_CMD_ZOOM_IN;
                MobclickAgent.onEvent(videoPlayView.getSelfActivity(), "android_zoom_bigger", ViewMap.view(VideoPlayViewController.class));
                speed = 2;
                break;
            case 108:
                cmd = SDKMacro.PTZ_CMD_ZOOM_OUT;
                MobclickAgent.onEvent(videoPlayView.getSelfActivity(), "android_zoom_smaller", ViewMap.view(VideoPlayViewController.class));
                speed = 2;
                break;
            case 105:
                cmd = SDKMacro.PTZ_CMD_FOCUS_ON;
                MobclickAgent.onEvent(videoPlayView.getSelfActivity(), "android_zoom_rate_far", ViewMap.view(VideoPlayViewController.class));
                speed = 2;
                break;
            case 106:
                cmd = SDKMacro.PTZ_CMD_FOCUS_OUT;
                MobclickAgent.onEvent(videoPlayView.getSelfActivity(), "android_zoom_rate_near", ViewMap.view(VideoPlayViewController.class));
                speed = 2;
                break;
            case 10:
                return;
            case 9:
            default:
                cmd = SDKMacro.PTZ_CMD_STOP;
                speed = 2;
                break;
        }

        PTZControl(playFd, playStatus.getChannel().getiNum() + 1, cmd, speed, 0);

        if (cmd == SDKMacro.PTZ_CMD_STOP) {
            isHaveHigherLevelUser = false;
        }
    }

    @Override
    public void setPTZIsOpen(boolean isOpen) {
        // While the panel is open, a timer sets sendPtzCmd every 200 ms after a 100 ms delay;
        // closing it cancels the timer.
        if (isOpen) {
            //启动并设置Timer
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
            // 停止启动Timer
            if (tmrPTZInterval != null) {
                tmrPTZInterval.cancel();
                tmrPTZInterval = null;
            }
        }

    }

    @Override
    public boolean getPTZAuth(int curScreenIndex) {
        // IP cameras always have PTZ authority. Other hosts need the channel's PTZ authority to be
        // 1.
        if(playStatusMap == null) return false;

        if (curScreenIndex < 0 || curScreenIndex > 16) {
            return false;
        }
        PlayStatus playStatus = playStatusMap.get(curScreenIndex);
        if ( playStatus == null) {
            return false;
        }

        // 判断用户是否有云台控制权限，IpCamera 均有云台控制权限
        if ( playStatus.getChannel().getRmtPtzcontrolAuth() != 1
                && playStatus.getHost().getiDevTypeId() != com.mobile.common.macro.Enum.DevType.IpCamera.getValue()) {
            videoPlayView.showToastMsg(getString(R.string.channel_PTZ_authority_no));
            return false;
        }
        return true;
    }

    @Override
    public void onClickSet3DPoint(int cmd, LocationPoint[] locationPoints) {
        // Sends the 3D positioning points for the selected slot through the model. A refused
        // request shows a toast and no spinner.
        PlayStatus playStatus = playStatusMap.get(videoPlayView.getCurScreenIndex());
        if(playStatus == null) return;
        Host host = playStatus.getHost();
        if(host == null) return;
        int logonFd = LogonController.getInstance().getLogonFd(host.getStrId());
        if (logonFd == -1) {
            videoPlayView.showToastMsg(getString(R.string.device_detail_cannotSet));
            L.e("logonFd == -1");
            return;
        }
        boolean ret = videoPlayMessageModel.set3DPoint( logonFd,
                playStatus.getChannel(),
                cmd,
                locationPoints,
                new VideoPlayContract.MessageModel.Set3DPointLinsenter() {
                    @Override
                    public void Set3DPointStart() {
                        videoPlayView.hideVideoPlayViewProgressBar();
                    }

                    @Override
                    public void Set3DPointFailed(String cause) {
                        videoPlayView.showToastMsg(getString(R.string.device_videoplay_videoparamset_fail) + "(" + cause + ")");
                    }

                    @Override
                    public void SetAlarmOutputFailedReason() {
                        videoPlayView.showToastMsg(getString(R.string.not_support));
                    }
                });
        if(!ret){
            videoPlayView.showToastMsg(getString(R.string.smart_camera_ext_dev_setting_fail));
            return;
        }
        videoPlayView.showVideoPlayViewProgressBar();
    }

    @Override
    public void onClickReplay(int index) {
        // The slot is stopped with status 7 but keeps its entry. It is then restarted through
        // getRestLogonFd with the one-screen type in single screen, or type 1 in a grid.
        PlayStatus playStatus = playStatusMap.get(index);
        if(playStatus == null)return;

        onMoveUpDestroy(playStatus.getIndex(), true, false);

        if(videoPlayView.getScreenCount() == 1) {
            startRestartPlay(playStatus.getIndex(), playStatus.getHost(), playStatus.getChannel(), playStatus.getSurface(), oneScreenStreamType, decoderType);
        }else {
            startRestartPlay(playStatus.getIndex(), playStatus.getHost(), playStatus.getChannel(), playStatus.getSurface(), 1, decoderType);
        }
    }

    @Override
    public boolean getColorSetAuth(int curScreenIndex) {
        // Shared hosts and hosts with bindStatus 2 may not change colour settings.
        PlayStatus playStatus = playStatusMap.get(curScreenIndex);
        if(playStatus == null){
            L.e("playStatus == null");
            return false;
        }

        Host host = playStatus.getHost();
        if(host.isShare()){
            videoPlayView.showToastMsg(getString(R.string.share_device_not_allow_color_set));
            return false;
        }else if(host.getBindStatus() == 2){
            videoPlayView.showToastMsg(getString(R.string.bind_device_not_allow_color_set));
            return false;
        }
        return true;
    }

    /**
     * 重连的通道播放
     *
     * @param iScreenIndex
     * @param host
     * @param channel
     * @param surface
     * @param streamType   码流类型
     * @param decoderType  解码类型（硬解or软解）
     */
    private void startRestartPlay(int iScreenIndex, Host host, Channel channel, SurfaceView surface, int streamType, int decoderType) {
        // Same flow as startPlay, but it takes the login from getRestLogonFd and leaves
        // isDecryptDialog untouched.
        if (host == null) {
            L.e("host == null");
            return;
        }
        if (channel == null) {
            L.e("channel == null");
            return;
        }
        if (surface == null) {
            L.e("surface == null");
            return;
        }

        int logonFd = LogonController.getInstance().getRestLogonFd(host.getStrId());
        if (logonFd == -1) {
            L.e("logonFd == -1");
            videoPlayView.setPlayStatus(iScreenIndex, 4,
                    getString(R.string.device_videoplay_player_unline));
            videoPlayView.setReplayStatus(true, iScreenIndex);
            videoPlayView.showFlow(iScreenIndex,"");
            videoPlayView.setDisConnectAndReconnectImg(true);
            return;
        }

        L.i("logonFd=" + logonFd + " index=" + iScreenIndex + " ch=" + channel.getiNum() + " streamType=" +
                streamType + " surface=" + surface.getId());
        //重新连接的时候把缩放关闭
        videoPlayView.closeZoom();
        /** 播放fd */
        int playFd = mainCallBackModel.sdkRealplayStart(iScreenIndex, logonFd, channel.getiNum() + 1, streamType, surface, decoderType);
        if (playFd == -1) {
            sdkStartPlayFialed(host, channel, iScreenIndex);
        } else {
            sdkStartPlaySuccssed(host, channel, iScreenIndex, playFd, surface, streamType);
        }
        videoPlayView.setDisConnectAndReconnectImg(true);
    }

    /**
     * 方法：云台指定方向转动
     *
     * @param index     播放句柄
     * @param oritation
     * @param speed
     * @param param     0默认
     */
    private void PTZControl(int index, int mChanneId, int oritation, int speed, int param) {
        // index is a play handle here. Non-STOP commands need the tick flag. Connection type 0
        // remaps speed 5 to 3 and 7 to 4. STOP is sent three times, and only the last result is
        // checked.
        if (!sendPtzCmd && oritation != SDKMacro.PTZ_CMD_STOP) {
            return;
        } else {
            sendPtzCmd = false;
        }
        int ret = -1;
        if (index == -1) {
            L.e("playFd == -1");
            return;
        }
        Client_PTZ_Command ptzCMD = new Client_PTZ_Command();
        ptzCMD.cmd = oritation;

        PlayStatus tempPlayStaust = getPlayStatus(index);
        if (tempPlayStaust != null) {
            Host currentHost = tempPlayStaust.getHost();
            if (currentHost != null) {
                if (currentHost.getiConnType() == 0) {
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
        }
        ptzCMD.speed = speed;
        ptzCMD.param = param;

        if (isHaveHigherLevelUser) {
            return;
        }

        if (oritation == SDKMacro.PTZ_CMD_STOP) {
            for (int i = 0; i < 3; i++) {
                ret = BusinessController.getInstance().sdkPTZControlEx2(index, ptzCMD, 0);
            }
        } else {
            ret = BusinessController.getInstance().sdkPTZControlEx2(index, ptzCMD, 0);
        }

        if (ret != 0) {
            L.e("sdkPTZControl return -1");
        }
    }

    /**
     * 监听用户设置自动旋转屏幕
     *
     * @param check
     */
    private void changeOrientationSet(final boolean check) {
        // After 2000 ms, sensor orientation is allowed when the system auto-rotate setting is on.
        // With check true it gives up while the main activity is missing or its slide menu is
        // open.
        if (changeOrientationTimer != null) {
            changeOrientationTimer.cancel();
            changeOrientationTimer = null;
        }
        changeOrientationTimer = new Timer();
        changeOrientationTimer.schedule(new TimerTask() {
            public void run() {
                if (check) {
                    if (MainActivity.getInstanceActivity() == null
                            || MainActivity.getInstanceActivity().isSlidOpen()) {
                        if (changeOrientationTimer != null) {
                            changeOrientationTimer.cancel();
                            changeOrientationTimer = null;
                        }
                        return;
                    }
                }

                boolean isAuto = ScreenUtils.isScreenAutoRotate(InitApplication.getInstance().getApplicationContext());
                if (isAuto) {
                    videoPlayView.getSelfActivity().setRequestedOrientation(
                            ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                }
            }
        }, 2000);
    }

    @Override
    public void onClickSplitScreen(int iScreenNum) {
        // Logs the 1/4/9/16 choice. A page label shows only when going from a grid to one slot.
        if (iScreenNum < 0 || iScreenNum > 16) {
            L.e("iScreenNum < 0 || iScreenNum > UIMacro.MAX_VIDEO_SCREEN_NUM");
            return;
        }

        if (iScreenNum == 1) {
            MobclickAgent.onEvent(videoPlayView.getSelfActivity(), "android_splitframe_2_1", ViewMap.view(VideoPlayViewController.class));
        } else if (iScreenNum == 4) {
            MobclickAgent.onEvent(videoPlayView.getSelfActivity(), "android_splitframe_2_4", ViewMap.view(VideoPlayViewController.class));
        } else if (iScreenNum == 9) {
            MobclickAgent.onEvent(videoPlayView.getSelfActivity(), "android_splitframe_2_9", ViewMap.view(VideoPlayViewController.class));
        } else if (iScreenNum == 16) {
            MobclickAgent.onEvent(videoPlayView.getSelfActivity(), "android_splitframe_2_16", ViewMap.view(VideoPlayViewController.class));
        }

        int playingNum = videoPlayView.getScreenCount();
        // 显示索引
        if (playingNum != 1 && iScreenNum == 1) {
            videoPlayView.showPage(true,(videoPlayView.getCurScreenIndex() + 1) + "/" + playingNum);
        }else {
            videoPlayView.showPage(false,"");
        }
        // Grid to one slot: every slot except the selected one is stopped, and the selected one is
        // stopped too when the one-screen type is main. On main it then restarts with that type.
        if (iScreenNum == 1) {
            for (int index = 0; index < 16; ++index) {
                PlayStatus play = playStatusMap.get(index);
                if (play != null) {
                    if (index != videoPlayView.getCurScreenIndex() || oneScreenStreamType != 1) {
                        resetViewBtnStatus(index);
                        resetSmartCameraAlarmBtns(index);
                        videoPlayView.setChannelViewState(play.getHost(), play.getChannel(), false);
                        sdkRealplayStop(play.getPlayFd(), true);
                        videoPlayView.setLastFarmeStatus(index);
                        play.setPlayFd(-1);
                        play.setPlay(false);
                    }
                }
            }
            if(oneScreenStreamType == 0){
                PlayStatus playStatus = playStatusMap.get(videoPlayView.getCurScreenIndex());
                if(playStatus == null) return;
                startPlay(playStatus.getIndex(), playStatus.getHost(),  playStatus.getChannel(),
                        playStatus.getSurface(),oneScreenStreamType,decoderType);
            }
        } else {
            // One slot to a grid: a main-stream selected slot is stopped, then slots 0 to n-1
            // start on stream 1, skipping the selected one if it was already on the sub stream.
            if (playingNum == 1) {
                int startedIndex = -1;
                // 当前屏为主码流时先关闭
                int tempIndex = videoPlayView.getCurScreenIndex();
                PlayStatus play = playStatusMap.get(tempIndex);
                if (play != null && oneScreenStreamType == 0) {
                    resetViewBtnStatus(tempIndex);
                    resetSmartCameraAlarmBtns(tempIndex);
                    videoPlayView.setChannelViewState(play.getHost(), play.getChannel(), false);
                    sdkRealplayStop(play.getPlayFd(), true);
                    videoPlayView.setLastFarmeStatus(tempIndex);
                    play.setPlayFd(-1);
                    play.setPlay(false);
                }

                // 开启其他屏的视频
                for (int index = 0; index < iScreenNum; index++) {
                    PlayStatus playNew = playStatusMap.get(index);
                    if (playNew != null) {
                        if (index != videoPlayView.getCurScreenIndex() || oneScreenStreamType != 1) {
                            startPlay(playNew.getIndex(), playNew.getHost(), playNew.getChannel(), playNew.getSurface(), 1, decoderType);
                            startedIndex = index;
                        }
                    }
                }

                PlayStatus playNew = playStatusMap.get(videoPlayView.getCurScreenIndex());
                if(playNew == null) {
                    videoPlayView.setSoundClickAble(0);
                    return;
                }
                if(startedIndex != -1){
                    onClickSound(playNew.isOpenSound(),videoPlayView.getCurScreenIndex());
                }
            } else {
                // Grid to grid: slots n to 15 stop, and slots from the old count to n-1 start. For
                // example, 4 to 9 starts 4–8, and 9 to 4 stops 4–15. Sound is restored when
                // something started.
                for (int index = iScreenNum; index < 16; index++) {
                    PlayStatus play = playStatusMap.get(index);
                    if (play != null) {
                        resetViewBtnStatus(index);
                        resetSmartCameraAlarmBtns(index);
                        videoPlayView.setChannelViewState(play.getHost(), play.getChannel(), false);
                        sdkRealplayStop(play.getPlayFd(), true);
                        videoPlayView.setLastFarmeStatus(index);
                        play.setPlayFd(-1);
                        play.setPlay(false);
                    }
                }

                int startedIndex = -1;
                for (int index = playingNum; index < iScreenNum; index++) {
                    PlayStatus play = playStatusMap.get(index);
                    if (play != null) {
                        startPlay(play.getIndex(),play.getHost(),play.getChannel(),play.getSurface(),1,decoderType);
                        startedIndex = index;
                    }
                }

                PlayStatus playNew = playStatusMap.get(videoPlayView.getCurScreenIndex());
                if(playNew == null) {
                    videoPlayView.setSoundClickAble(0);
                    return;
                }
                if(startedIndex != -1){
                    onClickSound(playNew.isOpenSound(),videoPlayView.getCurScreenIndex());
                }
            }
        }
    }


    @Override
    public void setHostInfoFromAddDevideUI(int from_where_switch, Host host) {
        // Records the entry path and the host that the init-host timer should auto-play.
        if (host == null) {
            L.e("host == null");
            return;
        }
        FROM_WHERE_SWITCH = from_where_switch;
        this.priviewHost = host;
    }

    @Override
    public void setonKeyDownFlag(int FROM_WHERE_SWITCH) {
        // Lets the view set the entry path directly.
        this.FROM_WHERE_SWITCH = FROM_WHERE_SWITCH;
    }


    @Override
    public void cancelAutoOrientationTimer() {
        // Stops a pending auto-rotate change.
        if (changeOrientationTimer != null) {
            changeOrientationTimer.cancel();
            changeOrientationTimer = null;
        }
    }

    @Override
    public void resetplayStatusMap() {
        // Drops entries whose host is missing from BusinessController.getAllHosts, without
        // stopping their streams, and stops the traffic timer.
        if (timerFlow != null) {
            timerFlow.cancel();
            timerFlow = null;
        }
        Iterator<Integer> iterator = playStatusMap.keySet().iterator();
        List<Host> hostlist = BusinessController.getInstance().getAllHosts();
        //循环播放map,把设备列表中不存在的设备剔除
        while (iterator.hasNext()) {
            boolean contain = false;
            Integer index = iterator.next();
            for (Host host : hostlist) {
                if (host != null && host.getStrId().equals(playStatusMap.get(index).getHost().getStrId())) {
                    contain = true;
                    break;
                }
            }
            if (!contain) {
                iterator.remove();
            }
        }
    }




    /**
     * After 1000 ms, on the UI thread, a new thumbnail is captured for the slot. The view
     * refreshes the channel image only if that succeeded.
     */
    private void updateImg(final PlayStatus playStatus) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (videoPlayView.getSelfActivity() != null) {
                    videoPlayView.getSelfActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            File file = captureThumbnailImg(playStatus.getIndex());
                            if (null == videoPlayView || file == null) {
                                return;
                            }
                            videoPlayView.updateImg(playStatus.getHost(), playStatus.getChannel());
                        }
                    });
                }

            }
        }, 1000);
    }

    /**
     * Saves to CHANNEL_IMAGE_PATH/host/host-iNum-thumbnail.jpg, creating one directory level, and
     * returns the file only if it holds at least one byte.
     */
    private File captureThumbnailImg(int index) {
        int playFd = getPlayFd(index);
        if (-1 == playFd) {
            L.e("playFd == -1");
            return null;
        } else {
            PlayStatus playStatus = playStatusMap.get(index);
            if (playStatus == null) {
                L.e("playStatus == -1");
                return null;
            }
            String hostId = playStatus.getHost().getStrId();
            String temp = AppMacro.CHANNEL_IMAGE_PATH + "/" + hostId + "/";
            try {
                File file = new File(temp);
                if (!file.exists()) {
                    file.mkdir();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            String picPath = temp + hostId + "-" + playStatus.getChannel().getiNum() + "-thumbnail" + ".jpg";
            if (0 != BusinessController.getInstance().sdkRealplayCapturePic(playFd, 0,
                    picPath)) {
                L.e("sdkRealplayCapturePic failed !");
                return null;
            }
            if (FileUtils.isFileExists(picPath) && FileUtils.getFileSize(picPath) >= 1) {
                return new File(picPath);
            } else {
                L.e("sdkRealplayCapturePic save picture failed !");
                return null;
            }
        }
    }


    /**
     * Every callback looks up the entry by play handle and ignores unknown handles.
     */
    private class StartPlayLinsenter implements VideoPlayContract.MainCallBackModel.StartPlayLinsenter {

        /**
         * On a hardware decode error the entry is switched to decoder 1 and restarted with
         * decodeType 1. The stop keeps the entry and status 7.
         */
        @Override
        public void hwRealDecoderError(int playFd) {
            PlayStatus playStatus = getPlayStatus(playFd);
            if (playStatus == null) {
                L.e("palyStatus == null");
                return;
            }
            // 硬解失败，改用软解重新播放
            playStatus.setDecoderType(1);

            int index = playStatus.getIndex();
            Host host = playStatus.getHost();
            Channel channel = playStatus.getChannel();
            int streamType = playStatus.getStreamType();
            SurfaceView surface = playStatus.getSurface();
            onMoveUpDestroy(playStatus.getIndex(), true, false);
            onClickStartPlay(index, host, channel, surface, streamType, 1);
        }

        /**
         * The stream ended, so the slot is stopped but keeps its entry, and shows status 3 with a
         * replay button.
         */
        @Override
        public void realPlayStop(int playFd) {
            PlayStatus playStatus = getPlayStatus(playFd);
            if (playStatus != null) {
                onMoveUpDestroy(playStatus.getIndex(), false, false);
                videoPlayView.setPlayStatus(playStatus.getIndex(), 3, getString(R.string.device_videoplay_play_video_failed));
                videoPlayView.setReplayStatus(true, playStatus.getIndex());
            }
        }

        /**
         * First frame: the slot is marked playing with status 2. On the selected slot, leftover
         * talk and recording are ended, audio opens (closing other slots' audio) and the buttons
         * are enabled. Other slots only get their sound flag set for later selection.
         */
        @Override
        public void realPlayFirstFrame(int playFd) {
            PlayStatus playStatus = getPlayStatus(playFd);
            if (playStatus != null) {
                playStatus.setPlay(true);
                videoPlayView.setPlayStatus(playStatus.getIndex(), 2, "");
                videoPlayView.setReplayStatus(false, playStatus.getIndex());
                videoPlayView.setVideoEncrptyStatus(false, playStatus.getIndex());
                setFlowValue();
                if(playStatus.isOpenSmartCameraAlarmSound()){
                    videoPlayView.showSmartCameraAlarmView(playStatus.getIndex(), videoPlayView.getScreenCount());
                }
                if (playStatus.getIndex() == videoPlayView.getCurScreenIndex()) {
                    if (playStatus.isTalk()) {
                        sdkStopTalk(playStatus.getTalkFd());
                        talkFd = -1;
                        playStatus.setTalk(false);
                        playStatus.setTalkFd(talkFd);
                    }
                    if (playStatus.isRecordStatus()) {
                        stopRecord(playStatus.getIndex());
                    }
                    int streamType = playStatus.getStreamType();
                    videoPlayView.setDefinitionImg(streamType, false, false);
                    onClickSound(true, videoPlayView.getCurScreenIndex());
                    videoPlayView.setBottomNormalBtnAble();
                    videoPlayView.setRecordClickalbe(1);
                    if (talkFd == -1) {
                        videoPlayView.setTalkStatus(1);
                    }
                    videoPlayView.setAlertStatus(1);
                    videoPlayView.videoPlayDefinitionClickable(true);
                } else {
                    playStatus.setOpenSound(true);
                }

                // With channel style 2 the channel thumbnail is refreshed a second after playback
                // starts.
                if (2 == LocalSettingSaveUtils.getChannelStyle(videoPlayView.getSelfActivity())) {
                    updateImg(playStatus);
                }
            }
        }

        @Override
        public void frontNoVideo(int playFd) {
            // The front end sends no video, so the slot leaves the playing state with status 3 and
            // a replay button.
            PlayStatus playStatus = getPlayStatus(playFd);
            if (playStatus != null) {
                playStatus.setPlay(false);
                videoPlayView.setPlayStatus(playStatus.getIndex(), 3, getString(R.string.device_videoplay_no_video_signal));
                videoPlayView.setReplayStatus(true, playStatus.getIndex());
            }
        }

        @Override
        public void maxConnectCount() {
            // The device's connection limit was reached.
            videoPlayView.showToastMsg(getString(R.string.device_remoteplay_connect_full));
        }

        @Override
        public void lostVideoFrame(int playFd) {
            // Lost frames use the same one-minute network toast.
            PlayStatus playStatus = getPlayStatus(playFd);
            if (playStatus == null) {
                L.e("playStatus == null");
                return;
            }
            showLostFrametTip(playStatus);
        }

        @Override
        public void realPlayDecodeBufferFull(int playFd) {
            // The tip appears from the third event of a stream onwards, subject to the 5-minute
            // throttle. Counts 0 and 1 only increment.
            PlayStatus playStatus = getPlayStatus(playFd);
            if (playStatus == null) {
                L.e("playStatus == null");
                return;
            }
            if (playStatus.getStreamFullCount() > 1) {
                showDecodeBufFullTip();
            }
            int stream = playStatus.getStreamFullCount();
            stream += 1;
            playStatus.setStreamFullCount(stream);
        }

        /**
         * Tries the password stored for this channel id. Without one, status 8 and the encrypted
         * badge are shown once, and the dialog flag blocks repeats until onClickDecrypt clears it.
         */
        @Override
        public void videoIsEncrypted(int playFd) {
            PlayStatus playStatus = getPlayStatus(playFd);
            if (playStatus == null) {
                L.e("playStatus == null");
                return;
            }
            // 加密框已打开
            if (playStatus.isDecryptDialog()) {
                return;
            }
            Channel mChannel = playStatus.getChannel();
            if (mChannel == null) {
                return;
            }
            String devID = mChannel.getStrId();
            String devVideoPwd = BusinessController.getInstance().getVideoDecrypt(
                    0, devID);
            if (devVideoPwd == null || "".equals(devVideoPwd)) {
                playStatus.setDecryptDialog(true);
                videoPlayView.setPlayStatus(playStatus.getIndex(), 8, getString(R.string.device_encrpt));
                videoPlayView.setVideoEncrptyStatus(true, playStatus.getIndex());

            } else {
                // 自动解密
                if (0 != BusinessController.getInstance().sdkVideoDecrypt(
                        playFd, devVideoPwd)) {
                    L.e("devVideoPwd !=0");
                }
            }
        }

        @Override
        public void videoDecryptFailed(int playFd) {
            // A wrong password shows the same encrypted state plus a failure toast, also only once
            // per open dialog.
            PlayStatus playStatus = getPlayStatus(playFd);
            if (playStatus == null) {
                L.e("playStatus == null");
                return;
            }
            // 加密框已打开
            if (playStatus.isDecryptDialog()) {
                return;
            }

            playStatus.setDecryptDialog(true);
            videoPlayView.setPlayStatus(playStatus.getIndex(), 8, getString(R.string.device_encrpt));
            videoPlayView.showToastMsg(videoPlayView.getSelfActivity().getResources().getString(R.string.video_encrypt_failed));
            videoPlayView.setVideoEncrptyStatus(true, playStatus.getIndex());
        }
    }

    private class TalkLinsenter implements VideoPlayContract.MainCallBackModel.TalkLinsenter {

        /**
         * Cancels the 10 s timeout first. Smart devices in TALK_MODEL 0 get the hold-to-talk view
         * (portrait or landscape); in mode 1 the bottom bar unlocks. The control call uses the
         * talkFd field, not the callback argument.
         */
        @Override
        public void talkSuccessed(int talkfd) {
            if (null != closeCircleProgressBarTimer) {
                closeCircleProgressBarTimer.cancel();
                closeCircleProgressBarTimer = null;
            }
            videoPlayView.hideProgressBar();
            PlayStatus mStatus = getPlayStatusByTalkFd(talkfd);
            if (mStatus == null) {
                return;
            }
            if (mStatus.getHost().getiDevTypeId() == com.mobile.common.macro.Enum.DevType.SmartCamera.getValue() || mStatus.getHost().getSmartIpcType() == 1) {
                if (UIMacro.TALK_MODEL == 0) {
                    int screenHeight = ScreenUtils.getScreenHeight(videoPlayView.getSelfActivity());
                    int screenWidth = ScreenUtils.getScreenWidth(videoPlayView.getSelfActivity());
                    if (screenHeight > screenWidth) {
                        videoPlayView.showTianTalkView(true);
                    } else {
                        videoPlayView.showHorTianTalk();
                    }
                } else {
                    videoPlayView.setBottomClick(true);
                }
                BusinessController.getInstance().sdkTalkControl(talkFd, UIMacro.TALK_MODEL, 1);
            } else {
                BusinessController.getInstance().sdkTalkControl(talkFd, 1, 1);
                videoPlayView.setTalkEnable(true);
            }
        }

        /**
         * Cancels the timeout, resets talk through startTalkFailed, restores the owning slot's
         * sound and unlocks the UI.
         */
        @Override
        public void talkFailed(int talkfd) {
            if (null != closeCircleProgressBarTimer) {
                closeCircleProgressBarTimer.cancel();
                closeCircleProgressBarTimer = null;
            }
            videoPlayView.showToastMsg(getString(R.string.device_videoplay_talk_failed));
            startTalkFailed();
            videoPlayView.setTalkEnable(true);
            PlayStatus playStatus = getPlayStatusByTalkFd(talkfd);
            if (playStatus != null) {
                onClickSound(playStatus.isOpenSound(), playStatus.getIndex());
            }
            videoPlayView.setBottomClick(true);
            videoPlayView.hideProgressBar();
        }
    }

    private class MyHandler extends Handler {

        /**
         * Runs on the thread whose looper created the handler in init, so timer results reach the
         * view through here.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 1) {
                // Message 1: stop slots of unavailable channels, copy channel states, then mark
                // playing channels active.
                L.i("msg.what == HANDLE_GET_CHANNEL_STATUS");
                ChannelStatus channelStatus = (ChannelStatus) msg.obj;
                stopVideoPlayByChannelStatus(channelStatus);
                setChannelStatus(channelStatus);
                refreshCurHostChannelState();
            } else if (msg.what == 2) {
                getFlowValue();
            } else if (msg.what == 3) {
                // Message 3: update the hosts, then select the default host.
                updateHost();
                initDefaultHostChanne();
            } else if (msg.what == 4) {
                onClickSound(true, msg.arg1);
            } else if (msg.what == 5) {
                // Message 5: the preview poll ended; arg1 decides whether the preview channel is
                // played.
                videoPlayView.hideProgressBar();
                if (!isInitDefaultPriviewHostStatus(msg.arg1)) {
                    return;
                }
                initDefaultPriviewHost();
            } else if (msg.what == 6) {
                // Message 6: the resume poll finished. Restart every slot, then return to the
                // default path.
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
                // Message 100: restart idle slots of the given host, only while the screen is
                // showing.
                if (!isCurShow) {
                    return;
                }
                Host host = (Host) msg.obj;
                resetStartPlayVideo(host);
            } else if (msg.what == 9) {
                videoPlayView.setTalkEnable(true);
            } else if (msg.what == 101) {
                // Message 101: reset record and talk on the slots of the given host; in single
                // screen only the selected slot.
                Host oldHost = (Host) msg.obj;
                if (videoPlayView.getScreenCount() == 1) {
                    // 更新选中的通道的状态
                    PlayStatus status = playStatusMap
                            .get(videoPlayView.getCurScreenIndex());
                    if (status == null) {
                        return;
                    }
                    if (!status.getHost().getStrId()
                            .equals(oldHost.getStrId())) {
                        return;
                    }
                    resetViewBtnStatus(videoPlayView.getCurScreenIndex());
                } else {
                    int size = videoPlayView.getScreenCount();
                    for (int i = 0; i < size; i++) {
                        PlayStatus status = playStatusMap.get(i);
                        if (status != null
                                && status.getHost().getStrId()
                                .equals(oldHost.getStrId())) {
                            resetViewBtnStatus(status.getIndex());
                        }
                    }
                }

            } else if (msg.what == 200) {
                // Messages 200 and 201: stop and remove the slots of one host id or of a map of
                // hosts.
                String hostId = (String) msg.obj;
                clearPlayStatusMapByHostId(hostId);
            } else if (msg.what == 201) {
                Map<String, Host> hostS = (Map<String, Host>) msg.obj;
                clearPlayStatusMapByHostMap(hostS);
            } else if (msg.what == 10) {
                // Message 10: the 10 s smart-camera talk timeout, handled like a failed start.
                if (null != closeCircleProgressBarTimer) {
                    closeCircleProgressBarTimer.cancel();
                    closeCircleProgressBarTimer = null;
                }
                videoPlayView.showToastMsg(getString(R.string.device_videoplay_talk_failed));
                startTalkFailed();
                videoPlayView.setTalkEnable(true);
                videoPlayView.setBottomClick(true);
                videoPlayView.hideProgressBar();
            } else if (msg.what == 11) {
                Host host = (Host) msg.obj;
                stopVideoPlay(host);
            } else if (msg.what == 12) {
                updateSmartCaeraAlarmTime(msg.arg1, msg.arg2);
            } else if (msg.what == 13) {
                sendSmartCameraAlarmSound(msg.arg1);
            } else if (msg.what == 14) {
                // 关闭智能摄像机报警视图
                int index = msg.arg1;
                PlayStatus playStatus = playStatusMap.get(index);
                if (index == videoPlayView.getCurScreenIndex()) {
                    if (playStatus != null && playStatus.isPlay()) {
                        videoPlayView.setAlertStatus(1);
                    }
                }
                videoPlayView.hideSmartCameraAlarmView(index);
                if (playStatus.getSmartPlaySpeechfd() != -1) {
                    BusinessController.getInstance().stopTaskEx(playStatus.getSmartPlaySpeechfd());
                    playStatus.setSmartPlaySpeechfd(-1);
                }
            } else if (msg.what == 3001) {
                // Message 3001: refresh the captions of entries and the overlay names.
                updataPlayStatusChannelName();
                videoPlayView.reSetShowChannelNameBymodify();
            }
        }
    }

}
