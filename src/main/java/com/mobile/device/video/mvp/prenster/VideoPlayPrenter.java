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
        @Override
        public void ptzLower() {
            // 只提示一次
            if (!isHaveHigherLevelUser) {
                videoPlayView.showToastMsg(getString(R.string.device_videoplay_ptz_lower));
                isHaveHigherLevelUser = true;
            }
        }

        @Override
        public void loginSuccssed() {
            videoPlayView.hideProgressBar();
        }

        @Override
        public void cancelInitHostTimer() {
            // Cancelling and nulling the timer makes repeated calls, and the later cancel in
            // onDestroy, harmless.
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
    private final static int STOP_VIDEO_PLAY = 11;
    private final static int HANDLE_UPDATE_SMART_CAMERA_ALARM_TIME = 12;
    private final static int HANDLE_SEND_SMART_CAMERA_ALARM_SOUND = 13;
    private final static int HANDLE_SEND_SMART_CAMERA_ALARM_SOUND_CLOSED = 14;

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
    private final static int PTZ_CMD_STOP_CRUISE = 123;

    // 视图
    private VideoPlayContract.Views videoPlayView;
    // 数据获取model
    private VideoPlayContract.MessageModel videoPlayMessageModel;
    // 网络数据获取model
    private VideoPlayContract.VideoPlayWebModel videoPlayWebModel;

    private VideoPlayContract.MainCallBackModel mainCallBackModel;

    public boolean isOpenVideoParam;

    // 设备列表
    private List<Host> hosts;

    public boolean isOpenAlarmOutput;
    private boolean isOpenSound;

    // 逻辑用开关
    private boolean isPlay = false;
    private boolean sendPtzCmd;
    private boolean getVideoParamFlag;
    private boolean isCurShow = false;
    private boolean isStart;
    private boolean isParamSetting;

    /**
     * Toast提示时间
     */
    private long lastToastTime = 0;
    private long currentToastTime = 0;

    private String fileName;

    /**
     * 是否已提示有更高权限用户在控制云台
     */
    private boolean isHaveHigherLevelUser;

    private Timer timer;

    /**
     * 缓冲区满提示时间
     */
    private long lastBufFullTipTime = 0;

    // 对讲句柄
    private int talkFd = -1;

    private boolean isConnectAll;

    /**
     * 切换来源标记
     */
    private int beforeScreenIndexId = -1;
    private final static int SWITCH_FROM_ONPAUSE = 3;
    private int FROM_WHERE_SWITCH = -1;

    private Timer changeOrientationTimer;
    private Timer resetStartPlayAllVideoTimer;

    private String modifyCaption;
    private boolean isHasOnClickVideoScreen = false;
    private Host modifyHost;
    private Channel modifyChannel;

    // 单屏码流类型与解码类型
    private int oneScreenStreamType = 1;
    private int decoderType = 1;

    private boolean isDecryptDialog = false;

    private Map<Integer,PlayStatus> playStatusMap = new ConcurrentHashMap();

    /**
     * 云镜相关
     */
    private Timer tmrPTZInterval;

    /**
     * 预览所有视频相关变量
     */
    private Timer timerFlow;

    private int allPlayNowPage = 0;
    private int allPlayCount = 0;
    private int viewCount = 4;

    private String strStartDate, strStartTime;
    // 语音列表
    private List<Speech> spechList;
    private int getPriviewHostCount;
    /**
     * 抓图显示定时器
     */
    private Timer showCaptureTimer;

    /**
     * 对讲定时器
     */
    private Timer taikTimer;
    private TimerTask timerTalkTask;

    /**
     * 重连次数
     */
    private int resetConnectCount = 0;
    private Timer closeCircleProgressBarTimer;
    private JSONArray idJsonArray;
    private JSONArray valueJsonArray;

    /**
     * 当前设备
     */
    private Host currentHost;
    private Host priviewHost;
    private int getAlarmOutputOrientation = -1;
    private int setAlarmOutputPosition = -1;

    /**
     * 设备报警输出列表信息
     */
    private List<AlarmOutMsg> alarmOutMsgList;

    private String pic_path;

    /**
     * 初始化设备超时定时器
     */
    private Timer initHostTimer;

    /**
     * 语音功能开关标记
     */
    private boolean soundState = false;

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

    @Override
    public void init() {
        // Initialization order matters: the old player is released before a new one is created,
        // and the handler is installed before the broadcast receiver can trigger work that relies
        // on it.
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

    @Override
    public void onDestroy() {
        // Tears down every pane index 0 to 15, so a layout with more than 16 panes would leave the
        // panes past index 15 playing.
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

        // The models are destroyed only after all timers are cancelled, so no pending timer task
        // can call into a destroyed model.
        videoPlayMessageModel.destroy();
        videoPlayWebModel.destroy();
        // The audio player is released last; init() also calls releasePlayer() before creating a
        // new player, so a second init does not leak the old player.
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

    private void getShareTypeData() {
        // If no web-service address is configured, a default is filled into the shared global
        // before the share-type request is made.
        if (TextUtils.isEmpty(AppMacro.WEB_SERVICE_URL)) {
            AppMacro.WEB_SERVICE_URL = "http://web.service.example:7000";
        }

        videoPlayWebModel.getShareTypeData(new VideoPlayContract.VideoPlayWebModel.GetShareTypeDataLinsenter() {

            @Override
            public void getShareTypeDataSuccssed(JSONArray typeArray) {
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
        LocalBroadcastManager loaLocalBroadcastManager = LocalBroadcastManager.getInstance(InitApplication.getInstance());
        IntentFilter intentFilter = new IntentFilter("com.mobile.device.device");
        BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle bundle = intent.getExtras(); //得到传过来的数据包
                if (bundle == null) return;
                // The message type selects the action: 1 means channels were removed from a
                // device, 2 means the device list changed, 3 means the current device was updated.
                // Any other value, including a missing type read as 0, is treated as a login
                // notification.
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
        // The receiver is a local, unkept instance, so nothing shown here unregisters it. Each
        // call to init() registers one more receiver.
        loaLocalBroadcastManager.registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * 更新当前设备
     *
     * @param currentHostID 当前设备ID
     */
    private void upDataCurrentHost(String currentHostID) {
        // Updates are ignored until init() has set isCurShow.
        if (!isCurShow) return;

        if (currentHostID == null) return;
        if (currentHost == null) return;
        // The view is refreshed only when the updated device is the one currently shown.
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
        // The device id is compared only when a current device exists, so a null hostID with a
        // current device simply does not match.
        if (currentHost != null && currentHost.getStrId().equals(hostID)) {
            videoPlayView.reSetShowChannelNameBymodify();
        }
        if (deleteChannel != null && deleteChannel.size() != 0) {
            boolean needTip = false;
            // Entries are removed through the key-set iterator. On a ConcurrentHashMap this is
            // allowed during iteration and cannot throw ConcurrentModificationException.
            Iterator<Integer> iterator = playStatusMap.keySet().iterator();
            while (iterator.hasNext()) {
                int key = iterator.next();
                for (int i = 0; i < deleteChannel.size(); i++) {
                    int channelNum = deleteChannel.get(i).getiNum();
                    // The map is read again on each comparison. The play status's host and channel
                    // must not be null, or this throws.
                    if (playStatusMap.get(key).getHost().getStrId().equals(hostID)
                            && playStatusMap.get(key).getChannel().getiNum() == channelNum) {
                        onMoveUpDestroy(playStatusMap.get(key).getIndex(), false, false);
                        iterator.remove();
                        needTip = true;
                        // Once a pane is removed, the break stops checking the remaining deleted
                        // channels against that key, since it is already gone.
                        break;
                    }
                }
            }
            if (needTip) {
                // The device is looked up again after the change. If it is no longer known, host
                // is null and the toast line throws.
                Host host = LogonController.getInstance().getHostById(hostID);
                T.showShort(InitApplication.getInstance(), host.getStrCaption() + getString(R.string.device_share_status_changed));
            }
        }
    }

    /**
     * 设备变化后重新选择第一个在线设备，没有则清空
     */
    private void upDataHostByHostChange() {
        getDeviceListDate();
        if (hosts != null && hosts.size() != 0) {
            boolean isHasHost = false;

            Iterator<Host> hostIterator = hosts.iterator();
            while (hostIterator.hasNext()) {
                Host findHosts = hostIterator.next();
                // An online status of 1 selects the device. The first online device in list order
                // wins.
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
        // The same handler is also given to LogonController, so login-layer messages reach this
        // presenter.
        LogonController.getInstance().setHandler(handler); // 设置Handler
    }

    private void initAudioPlayer() {
        // MediaPlayer.create returns null if the resource cannot be prepared, so later use of this
        // player must allow for null.
        mediaAudioPlayer = MediaPlayer.create(videoPlayView.getSelfActivity(), R.raw.zhuatu);
    }

    /**
     * 获取视频参数，清晰度
     *
     * @param playWnd 播放参数的窗格
     */
    @Override
    public void getVideoParam(final int playWnd) {
        final PlayStatus playStatus = playStatusMap.get(playWnd);

        // This flag serializes parameter requests. It is set before the null checks below, so an
        // early return on a missing play status, channel, host or login leaves it true, and every
        // later call returns here until a callback or failed send clears it.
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

        int fd = LogonController.getInstance().getLogonFd(host.getStrId());
        if (fd == -1) {
            L.e("logonFd == -1");
            // The string is fetched but not shown, so an offline device gives no visible feedback
            // here.
            getString(R.string.device_notonline);
            return;
        }

        if (!videoPlayMessageModel.getParamSetting(channel, host, fd, new VideoPlayContract.MessageModel.VideoParamGettingLinsenter() {
            @Override
            public void getParamGettingStart() {
                // The flag is cleared as soon as the model reports that the request has started,
                // not when it finishes, so a second request can be issued while the first is still
                // in flight.
                getVideoParamFlag = false;
            }

            @Override
            public void getParamGettingSuccessed(VideoParam vp) {
                videoPlayView.setVideoParam(vp);
            }

            @Override
            public void getParamGettingFailed(int err) {
                switch (err) {
                    // A -207 error means the device does not support this. In active connection
                    // mode the message gets the active-mode prefix.
                    case -207://设备不支持
                        if (playStatus.getHost().getiSubConnType() == SubConnType.ACTIVE.getValue()) {
                            videoPlayView.showToastMsg(getString(R.string.active_modle) + getString(R.string.device_not_support));
                        } else {
                            videoPlayView.showToastMsg(getString(R.string.device_not_support));
                        }
                        break;
                    default:
                        // For other errors the code is shown negated, so an err of 5 is displayed
                        // as "(-5)". An err that is already negative is shown with a doubled sign.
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

        // Only the upper bound is checked. A negative orientation, or a null alarmOutMsgList,
        // fails when the list is read below.
        if (orientation >= alarmOutMsgList.size()) {
            L.e("position >= alarmOutMsgList.size()");
            return;
        }
        // The index is kept in a field so the failure callbacks can roll back that row. A later
        // call made before the callback arrives overwrites it, and the rollback then targets the
        // newer row.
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
            // A false return means the request was never sent: the row is rolled back at once and
            // no spinner is shown.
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
        MobclickAgent.onEvent(videoPlayView.getSelfActivity(), "android_share_btn_click", ViewMap.view(VideoPlayViewController.class));
        return BusinessController.getInstance().getAllFavoriteGroupEx();
    }

    /**
     * 播放收藏分组中的通道
     */
    @Override
    public void onClickStartPlayFavoutite(final List<Channel> channels, final int playWnd, final int fromWhere, final SurfaceView[] surfaceViews, final int mainScreenID) {
        MobclickAgent.onEvent(videoPlayView.getSelfActivity(), "android_favorite_play", ViewMap.view(VideoPlayViewController.class));

        // A null or empty group returns before any pane is stopped, so the panes that are already
        // playing keep running.
        if (channels == null || channels.size() == 0) {
            L.e("channels == null || channels.size() == 0");
            return;
        }
        // All 16 panes are stopped before the group starts, so the favourites replace the whole
        // current layout.
        for (int i = 0; i < 16; i++) {
            onMoveUpDestroy(i,false,true);
        }
        startPlayFavouriteGroup(channels, playWnd, fromWhere, surfaceViews, mainScreenID);
    }

}
