/*
 * Runs an Android screen that configures video alerts for one channel of a camera device: it
 * streams live video, lets the user draw an alert line or rectangle, choose alert plans, switch
 * alerts on or off, and drive pan-tilt-zoom and presets. Each device request is an asynchronous
 * SDK task whose session id is kept in a handle field; MessageNotify matches a response to its
 * handle and usually starts the next request. Setup runs in this order: ability query, then either
 * the newer path (video-analysis switch, enable state, alert type, then plan list and region
 * points) or the older path (channel list, then plan list with its own enable flag). drawType (-1
 * older, 0 rectangle, 1 line) picks the path and the caches. isAlertOpen and the three plan JSON
 * arrays are shared by the parsing, switching and saving steps. A save uploads the plan config
 * first and then, on the newer path, the region points.
 */
package com.mobile.device.alert;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.macro.SDKMacro;
import com.mobile.common.po.AlertConfig;
import com.mobile.common.po.AlertStatus;
import com.mobile.common.po.Client_PTZ_Command;
import com.mobile.common.po.CommonSwitch;
import com.mobile.common.po.DeviceAbility;
import com.mobile.common.po.LocationPoint;
import com.mobile.common.po.RealPlayInfo;
import com.mobile.common.po.VideoAlertLineConfig;
import com.mobile.common.po.VideoAlertTypeList;
import com.mobile.common.util.CheckWgVersionUtil;
import com.mobile.common.util.L;
import com.mobile.common.util.NetUtils;
import com.mobile.common.util.ScreenUtils;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.device.remotesetting.alertball.AlertPlanItem;
import com.mobile.device.remotesetting.alertball.GuardModel;
import com.mobile.device.video.MdlgVideoEncryptController;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: MfrmAlertSetController
 * @Description: 报警设置
 */
public class MfrmAlertSetController extends BaseController implements MfrmAlertSetView.MfrmAlertSetViewDelegate, MdlgVideoEncryptController.MdlgVideoDecryptDelegate {
    /**
     * Receives the delegate callbacks after setDelegate in onCreateFunc, and draws the video
     * surface, region overlay, spinner and plan lists.
     */
    MfrmAlertSetView mfrmAlertSetView;

    /**
     * Both come from the intent extras; if they are missing, most request methods stop at their
     * null checks.
     */
    private Channel channel;
    private Host host;

    /**
     * Live-stream handle, -1 when no stream is open; startPlay returns early while it is set, so a
     * stream must be stopped before a new one can start.
     */
    private int playFd = -1;//视频播放句柄

    /**
     * Speed used for focus, zoom, unmatched PTZ actions and preset actions outside the mapped set.
     */
    private final int PTZ_SPEED = 2;
    /**
     * Set by the first back press and never cleared here, so later back presses are ignored while
     * the switch-off request is in flight.
     */
    private boolean isBacking;

    //PTZ控制相关
    private Timer tmrPTZInterval;
    /**
     * Throttle flag: the PTZ timer sets it every 200 ms, and each PTZ attempt clears it, so at
     * most one non-stop command goes out per tick.
     */
    private boolean sendPtzCmd;
    /**
     * Set by notification 44 and blocks all PTZ commands until a stop command is passed through
     * onMoveEventPTZ or onPreSettingCruise.
     */
    private boolean isHaveHigherLevelUser = false;

    /**
     * Each handle holds the session id of its pending SDK task, or -1 when none. MessageNotify
     * routes a response by comparing its session id with these fields.
     */
    private long getAbilityFd = -1;//获取报警启停能力
    private long getAlertChannelsFd = -1;//获取报警通道列表功能
    private long setVideoPraseFd = -1;//停止视频分析功能
    private long getAlterEnableStateFd = -1;//获取旧的报警使能情况
    private long setAlterEnableStateFd = -1;//设置旧的报警使能状态
    private long getVideoAlertTypeFd = -1;//获取报警类型
    private long getAlertPlanListFd = -1;//获取报警方案
    private long getVideoAlertLinePointFd = -1;//获取报警区域范围
    private long setAlertPlanStatefd = -1;//设置报警计划列表
    private long saveAlertPointListfd = -1;//保存报警区域范围    
    /**
     * Set when cached points are drawn after the first frame; the first-frame handler then skips
     * drawing. onPause clears it so the next stream redraws.
     */
    private boolean haveDraw;//是否已经绘制过
    /**
     * -1 selects the older alert path, 0 the rectangle region and 1 the line region; it picks both
     * the protocol and the point and plan caches.
     */
    private int drawType;

    /**
     * Compared with the value of ability id 12 in the ability response.
     */
    private final int ALERT_ABILITY_ABLE = 1;//新报警可用
    /**
     * Passed to setVideoPrase as the switch status when the newer path starts.
     */
    private final int VIDEO_PRASE_ABLE = 1;//新报警
    /**
     * Mirrors the device's alert enable state; it is flipped only after the device confirms a
     * change.
     */
    private boolean isAlertOpen;
    /**
     * These three arrays hold the model_type, plan_list and setenable entries of the last parsed
     * or restored plan content. setOldAlertPlanState and toPlanIndex read them. They are shared by
     * both region types, so switching type must restore them.
     */
    private JSONArray guardModelsArray = null;
    private JSONArray alertPlanTypesArray = null;
    private JSONArray setenableArray = null;
    /**
     * Marks an older-path save started by the enable toggle, so its success response flips
     * isAlertOpen instead of only reporting success.
     */
    private boolean isClosing;
    /**
     * True once the device accepted setVideoPrase(1); back then sends 0, and that response closes
     * the screen.
     */
    private boolean stopVideoSuc = false;
    /**
     * Cached region points in screen pixels, one list per region type; they are filled from the
     * device or from the last save.
     */
    private List<Point> rectanglePointslist;
    private List<Point> linePointslist;
    private final int PLAN_TYPE_RECTANGLE = 0;
    private final int PLAN_TYPE_LINE = 1;
    private final int PLAN_TYPE_OLD = -1;
    /**
     * Plan count taken from the content's count field; it bounds the parsing loop and is
     * overwritten only by a nonzero count.
     */
    private int alertCount;
    private static final int ALERT_COUNT = 1;
    /**
     * Parsed plan lists and raw plan content cached per region type, so switching types reuses
     * them without a new request.
     */
    private List<AlertPlanItem> rectanglePlanItemList = null;
    private List<AlertPlanItem> linePlanItemList = null;
    private JSONObject rectanglePlanContent = null;
    private JSONObject linePlanContent = null;
    /**
     * Marks a custom plan, both as a plan_list entry and as select_index.
     */
    private final int PLAN_TYPE_ZERO = Integer.MAX_VALUE;
    private final int PLAN_TYPE_ONE = 1;
    private final int PLAN_TYPE_TWO = 2;
    private final int PLAN_TYPE_THREE = 3;
    private final int PLAN_TYPE_FOUR = 4;
    private final int PLAN_TYPE_FIVE = 5;
    private final int PLAN_TYPE_SIX = 6;
    private final int SELECT_MODEL_ONE = 0;
    private final int SELECT_MODEL_TWO = 1;
    private final int VIDEO_PRASE_UNABLE = 0;//停用新报警
    private MdlgVideoEncryptController mdlgVideoDecrypt;
    /**
     * True while a decrypt dialog is open, so repeated encryption notifications do not stack
     * dialogs.
     */
    private boolean isDecryptDialog;

    @Override
    protected void getBundleData() {
        // With no intent or bundle, channel and host stay null.
        Intent intent = getIntent();
        if (null == intent) {
            L.e("intent == null");
            return;
        }
        Bundle bundle = intent.getExtras();
        if (null == bundle) {
            L.e("bundle == null");
            return;
        }
        // Keys must match the extras the caller put in; a wrong key leaves the field null.
        channel = (Channel) bundle.getSerializable("channel");
        host = (Host) bundle.getSerializable("host");
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_alert_controller);
        mfrmAlertSetView = (MfrmAlertSetView) findViewById(R.id.mfrmAlertView);
        mfrmAlertSetView.setDelegate(this);
        // Shows the spinner before the first request; each response or failure path hides it.
        mfrmAlertSetView.showOrHiddenCircle(true);
        mfrmAlertSetView.isPlanOrPtz(true);
        // Starts disabled until the device reports its enable state.
        mfrmAlertSetView.alertEnableState(false);
        // Starts the setup chain; everything after it runs from MessageNotify.
        getChannelAbility();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("警戒设置");
        MobclickAgent.onResume(this);
        activityInSurface();
    }

    //注册通知并重新开始播放
    private void activityInSurface() {
        // Registers this screen for MainNotifyFun stream notifications: encryption, decrypt
        // failure, first frame and PTZ permission.
        BusinessController.getInstance().setMainNotifyListener(this);
        if (null == mfrmAlertSetView || null == channel || null == host) {
            L.e("channel == null || host == null");
            return;
        }
        // A stream left over from before the pause must be stopped, because startPlay does nothing
        // while playFd is set.
        if (playFd != -1) {
            stopPlay(playFd);
        }
        if (null != mfrmAlertSetView) {
            startPlay(mfrmAlertSetView.getSurfaceView(), channel, host);
        }
        mfrmAlertSetView.newDraw();
    }

    //获取通道单项能力集
    private void getChannelAbility() {
        MobclickAgent.onEvent(this, "get_new_alert_ability", ViewMap.view(MfrmAlertSetController.class));
        if (null == host || null == channel) {
            L.i("host == null || channel == nul");
            return;
        }
        // -1 means the device is not logged in; the screen cannot work without it, so it closes.
        int logonFd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());
        if (logonFd == -1) {
            //不在线
            com.mobile.common.util.T.showShort(this, R.string.device_notonline);
            finish();
            return;
        }
        // Stops an earlier ability task so only the newest session id can match in MessageNotify;
        // the other request methods follow the same pattern.
        if (getAbilityFd != -1) {
            BusinessController.getInstance().stopTask(getAbilityFd);
            getAbilityFd = -1;
        }
        DeviceAbility deviceAbility = new DeviceAbility();
        // SDK channel numbers here are 1-based, so channel 0 becomes 1.
        deviceAbility.setChnNum(channel.getiNum() + 1);
        // Asks for ability ids 12 and 16. The response reads 12 as newer-alert support and 16 as
        // preset support.
        int[] id_list = {12, 16};
        deviceAbility.setCount(id_list.length);
        deviceAbility.setId_list(id_list);
        int[] value_list = {0};
        deviceAbility.setValue_list(value_list);
        getAbilityFd = BusinessController.getInstance().sdkGetConfigEx(logonFd, channel.getiNum() + 1, SDKMacro.GET_DEVICE_ABILITY, deviceAbility, messageCallBack);
        if (getAbilityFd == -1) {
            mfrmAlertSetView.showOrHiddenCircle(false);
            com.mobile.common.util.T.showShort(getApplicationContext(), R.string.get_new_alert_enable_function_failed);
            finish();
            return;
        }
        // A nonzero startTask result means the task never started, so no response will come and
        // the screen closes.
        if (BusinessController.getInstance().startTask(getAbilityFd) != 0) {
            mfrmAlertSetView.showOrHiddenCircle(false);
            com.mobile.common.util.T.showShort(getApplicationContext(), R.string.get_new_alert_enable_function_failed);
            finish();
            return;
        }
    }

    //设置新版报警使能状态
    private void setVideoPrase(int flag) {
        // flag 1 turns the video-analysis switch on during setup; flag 0 turns it off on back.
        if (flag == 1) {
            MobclickAgent.onEvent(this, "android_alert_stop_new_alert", ViewMap.view(MfrmAlertSetController.class));
        } else {
            MobclickAgent.onEvent(this, "android_alert_start_new_alert", ViewMap.view(MfrmAlertSetController.class));
        }
        mfrmAlertSetView.showOrHiddenCircle(true);
        if (null == host || null == channel) {
            L.i("host == null || channel == nul");
            return;
        }
        int logonFd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());
        // When offline, the toast appears only on the setup call (flag 1); the back call (flag 0)
        // just closes.
        if (logonFd == -1) {
            //不在线
            if (flag == 1) {
                com.mobile.common.util.T.showShort(MfrmAlertSetController.this, R.string.device_notonline);
            }
            finish();
            return;
        }
        if (setVideoPraseFd != -1) {
            BusinessController.getInstance().stopTask(setVideoPraseFd);
            setVideoPraseFd = -1;
        }
        CommonSwitch commonSwitch = new CommonSwitch();
        commonSwitch.setChnNum(channel.getiNum() + 1);
        // Command 3 with one status value writes the analysis switch; command 4 on the same switch
        // is the alert enable state.
        commonSwitch.setCmd(3);
        commonSwitch.setCount(1);
        commonSwitch.setStatus(new int[]{flag});
        setVideoPraseFd = BusinessController.getInstance().sdkSetconfigEx(logonFd, channel.getiNum() + 1, SDKMacro.SET_COMMON_SWITCH, commonSwitch, messageCallBack);
        if (setVideoPraseFd == -1) {
            mfrmAlertSetView.showOrHiddenCircle(false);
            finish();
            return;
        }
        // If the task fails to start, the screen closes, because no response can arrive to
        // continue setup or to finish the back path.
        if (BusinessController.getInstance().startTask(setVideoPraseFd) != 0) {
            mfrmAlertSetView.showOrHiddenCircle(false);
            finish();
            return;
        }
    }

    //获取报警通道列表功能
    private void getAlertChannels() {
        MobclickAgent.onEvent(this, "android_alert_get_old_alert_channel_list", ViewMap.view(MfrmAlertSetController.class));
        if (null == host || null == channel) {
            L.i("host == null || channel == nul");
            return;
        }
        int logonFd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());
        if (logonFd == -1) {
            //不在线
            com.mobile.common.util.T.showShort(this, R.string.device_notonline);
            finish();
        }
        if (getAlertChannelsFd != -1) {
            BusinessController.getInstance().stopTask(getAlertChannelsFd);
            getAlertChannelsFd = -1;
        }
        // Channel 0 asks for the whole device list; the response's state array is then indexed by
        // the 0-based channel number.
        AlertStatus alertStatus = new AlertStatus();
        alertStatus.setChannelNum(0);
        getAlertChannelsFd = BusinessController.getInstance().sdkGetConfigEx(logonFd, 0, SDKMacro.GET_ALERT_CHANNEL_LIST, alertStatus, messageCallBack);
        if (getAlertChannelsFd == -1) {
            mfrmAlertSetView.showOrHiddenCircle(false);
            com.mobile.common.util.T.showShort(getApplicationContext(), R.string.get_new_alert_enable_function_failed);
            finish();
            return;
        }
        if (BusinessController.getInstance().startTask(getAlertChannelsFd) != 0) {
            mfrmAlertSetView.showOrHiddenCircle(false);
            com.mobile.common.util.T.showShort(getApplicationContext(), R.string.get_new_alert_enable_function_failed);
            finish();
            return;
        }
    }

    //获取旧的报警使能情况
    private void getAlterEnableState() {
        MobclickAgent.onEvent(this, "android_alert_get_new_alert_enable_state", ViewMap.view(MfrmAlertSetController.class));
        if (null == host || null == channel) {
            L.i("host == null || channel == nul");
            return;
        }
        int logonFd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());
        if (logonFd == -1) {
            //不在线
            L.e("logonFd == -1");
            finish();
            return;
        }
        if (getAlterEnableStateFd != -1) {
            BusinessController.getInstance().stopTask(getAlterEnableStateFd);
            getAlterEnableStateFd = -1;
        }
        CommonSwitch commonSwitch = new CommonSwitch();
        commonSwitch.setChnNum(channel.getiNum() + 1);
        // Reads the same command-4 switch that setAlterEnableState writes; the response sets
        // isAlertOpen.
        commonSwitch.setCmd(4);
        commonSwitch.setCount(1);
        // Failures here close the screen, but the spinner is hidden first so it does not remain on
        // the way out.
        mfrmAlertSetView.showOrHiddenCircle(true);
        getAlterEnableStateFd = BusinessController.getInstance().sdkGetConfigEx(logonFd, channel.getiNum() + 1, SDKMacro.GET_COMMON_SWITCH, commonSwitch, messageCallBack);
        if (getAlterEnableStateFd == -1) {
            mfrmAlertSetView.showOrHiddenCircle(false);
            finish();
            return;
        }
        if (BusinessController.getInstance().startTask(getAlterEnableStateFd) != 0) {
            mfrmAlertSetView.showOrHiddenCircle(false);
            finish();
            return;
        }
    }

    private void setAlterTypeNoEnable() {
        mfrmAlertSetView.setAlterTypeNoEnable();
    }

    //获取报警类型
    private void getVideoAlertType() {
        if (null == host || null == channel) {
            L.i("host == null || channel == nul");
            return;
        }
        int logonFd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());
        // Unlike the setup requests, a failure here only shows a toast and keeps the screen open.
        if (logonFd == -1) {
            //不在线
            com.mobile.common.util.T.showShort(this, R.string.device_notonline);
            return;
        }
        if (getVideoAlertTypeFd != -1) {
            BusinessController.getInstance().stopTask(getVideoAlertTypeFd);
            getVideoAlertTypeFd = -1;
        }
        VideoAlertTypeList videoAlertTypeList = new VideoAlertTypeList();
        videoAlertTypeList.setChannel(channel.getiNum() + 1);
        mfrmAlertSetView.showOrHiddenCircle(true);
        getVideoAlertTypeFd = BusinessController.getInstance().sdkGetConfigEx(logonFd, channel.getiNum() + 1, SDKMacro.GET_VIDEO_ALERT_TYPE_LIST, videoAlertTypeList, messageCallBack);
        if (getVideoAlertTypeFd == -1) {
            mfrmAlertSetView.showOrHiddenCircle(false);
            com.mobile.common.util.T.showShort(getApplicationContext(), R.string.get_new_alert_type_list_failed);
            return;
        }
        if (BusinessController.getInstance().startTask(getVideoAlertTypeFd) != 0) {
            mfrmAlertSetView.showOrHiddenCircle(false);
            com.mobile.common.util.T.showShort(getApplicationContext(), R.string.get_new_alert_type_list_failed);
            return;
        }
    }

    /**
     * alertType 0 asks for the rectangle points and 1 for the line points; the response is stored
     * by the alert_type it reports.
     */
    private void getVideoAlertLinePoint(int alertType) {
        MobclickAgent.onEvent(this, "android_alert_get_alert_line_point", ViewMap.view(MfrmAlertSetController.class));
        if (null == host || null == channel) {
            L.i("host == null || channel == nul");
            return;
        }
        int logonFd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());
        // Returns silently when offline, because this call runs beside getAlertPlanList, which
        // already shows the offline toast.
        if (logonFd == -1) {
            //不在线
            return;
        }
        if (getVideoAlertLinePointFd != -1) {
            BusinessController.getInstance().stopTask(getVideoAlertLinePointFd);
            getVideoAlertLinePointFd = -1;
        }
        VideoAlertLineConfig videoAlertLineConfig = new VideoAlertLineConfig();
        videoAlertLineConfig.setAlertType(alertType);
        videoAlertLineConfig.setChannel(channel.getiNum() + 1);
        getVideoAlertLinePointFd = BusinessController.getInstance().sdkGetConfigEx(logonFd, channel.getiNum() + 1, SDKMacro.GET_VIDEO_ALERT_LINE_TYPE, videoAlertLineConfig, messageCallBack);
        if (getVideoAlertLinePointFd == -1) {
            mfrmAlertSetView.showOrHiddenCircle(false);
            return;
        }
        if (BusinessController.getInstance().startTask(getVideoAlertLinePointFd) != 0) {
            mfrmAlertSetView.showOrHiddenCircle(false);
            return;
        }
    }

    //获取报警方案列表
    private void getAlertPlanList(int selectModel) {
        MobclickAgent.onEvent(this, "android_alert_get_alert_plan_list", ViewMap.view(MfrmAlertSetController.class));
        if (null == host || null == channel) {
            L.i("host == null || channel == nul");
            return;
        }
        int logonFd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());
        if (logonFd == -1) {
            //不在线
            com.mobile.common.util.T.showShort(this, R.string.device_notonline);
            return;
        }
        if (getAlertPlanListFd != -1) {
            BusinessController.getInstance().stopTask(getAlertPlanListFd);
            getAlertPlanListFd = -1;
        }
        mfrmAlertSetView.showOrHiddenCircle(true);
        AlertConfig alertConfig = new AlertConfig();
        // The plan config uses the raw 0-based channel, unlike the 1-based number in the other
        // requests.
        alertConfig.setChanNo(channel.getiNum());
        // -1 asks for the older plan layout; 0 or 1 asks for the plans of the rectangle or line
        // region.
        alertConfig.setSelectType(selectModel);
        getAlertPlanListFd = BusinessController.getInstance().sdkGetConfigEx(logonFd, channel.getiNum(), SDKMacro.GET_CHANNEL_ALERT_CONFIG, alertConfig, messageCallBack);
        if (getAlertPlanListFd == -1) {
            mfrmAlertSetView.showOrHiddenCircle(false);
            com.mobile.common.util.T.showShort(getApplicationContext(), R.string.get_alert_channel_message_failed);
            return;
        }
        if (BusinessController.getInstance().startTask(getAlertPlanListFd) != 0) {
            mfrmAlertSetView.showOrHiddenCircle(false);
            com.mobile.common.util.T.showShort(getApplicationContext(), R.string.get_alert_channel_message_failed);
            return;
        }
    }

    //设置报警计划列表
    private void setOldAlertPlanState(List<AlertPlanItem> alertPlanItemList, boolean isAlertOpen, int selectType) {
        MobclickAgent.onEvent(this, "android_alert_click_save_btn", ViewMap.view(MfrmAlertSetController.class));
        // On the newer path a save is refused while alerts are off. The older path passes, because
        // the enable toggle sends its change through this upload.
        if (!isAlertOpen && selectType != PLAN_TYPE_OLD) {
            L.e("isAlertOpen && selectType != PLAN_TYPE_OLD");
            return;
        }
        if (!NetUtils.isConnected(this)) {
            com.mobile.common.util.T.showShort(MfrmAlertSetController.this, R.string.net_fail);
            return;
        }
        if (null == host) {
            L.e("null == host");
            return;
        }
        if (null == alertPlanItemList || alertPlanItemList.size() <= 0) {
            L.e("alertPlanItemList == null || alertPlanItemList.size() <= 0");
            return;
        }
        int logonFd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());
        if (logonFd == -1) {
            //不在线
            com.mobile.common.util.T.showShort(this, R.string.device_notonline);
            return;
        }
        mfrmAlertSetView.showOrHiddenCircle(true);
        if (setAlertPlanStatefd != -1) {
            // stopTaskEx is used here rather than stopTask, the same as in saveAlertPointList.
            BusinessController.getInstance().stopTaskEx(setAlertPlanStatefd);
            setAlertPlanStatefd = -1;
        }
        //对应类型的方案列表为空时，只保存点集
        if (selectType == 0) {
            if (rectanglePlanItemList == null || rectanglePlanItemList.size() <= 0) {
                //保存点集
                saveAlertPointList(mfrmAlertSetView.getCopyListPoint(), drawType);
                return;
            }
        } else if (selectType == 1) {
            if (linePlanItemList == null || linePlanItemList.size() <= 0) {
                //保存点集
                saveAlertPointList(mfrmAlertSetView.getCopyListPoint(), drawType);
                return;
            }
        }
        AlertConfig alertConfig = new AlertConfig();
        alertConfig.setResult(0);
        // On the older path, enable carries the state to switch to; on the newer path it is always
        // 1 by the guard above.
        if (isAlertOpen) {
            alertConfig.setEnable(1);
        } else {
            alertConfig.setEnable(0);
        }
        alertConfig.setChanNo(channel.getiNum());
        // selectIndex is the 1-based plan_list index of the first enabled list item. With
        // plan_list [0,2,0,5] and item 1 enabled, toPlanIndex gives 3, so 4 is sent.
        boolean isCustom = true;
        for (int j = 0; j < alertPlanItemList.size(); j++) {
            if (alertPlanItemList.get(j).getPlanEnable() == 1) {
                alertConfig.setSelectIndex(toPlanIndex(j) + 1);
                isCustom = false;
                break;
            }
        }
        // With no enabled item, the custom marker is sent.
        if (isCustom) {
            alertConfig.setSelectIndex(Integer.MAX_VALUE);
        }

        // Sends plan_list back as received; a failed element read leaves 0 in its slot.
        alertConfig.setPlanCount(alertPlanTypesArray.length());
        int[] plan_List = new int[alertPlanTypesArray.length()];
        for (int j = 0; j < alertPlanTypesArray.length(); j++) {
            try {
                plan_List[j] = (int) alertPlanTypesArray.get(j);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        alertConfig.setPlanList(plan_List);
        // Each plan item sends the index of its last enabled guard model. Models [prohibited off,
        // warning on] give 1, and items with no models send 0.
        alertConfig.setModelCount(guardModelsArray.length());
        int[] modelType = new int[guardModelsArray.length()];
        for (int j = 0; j < alertPlanItemList.size(); j++) {
            List<GuardModel> guardModels = alertPlanItemList.get(j).getGuardModels();
            if (guardModels != null && guardModels.size() > 0) {
                for (int k = 0; k < guardModels.size(); k++) {
                    if (guardModels.get(k).getModelEnable() == 1) {
                        modelType[j] = k;
                    }
                }
            } else {
                modelType[j] = 0;
            }
        }
        alertConfig.setModelType(modelType);
        // The plan count is set again, now to the device-reported alertCount.
        alertConfig.setPlanCount(alertCount);
        alertConfig.setSetenableCount(setenableArray.length());
        int[] enable = new int[setenableArray.length()];
        for (int j = 0; j < setenableArray.length(); j++) {
            try {
                enable[j] = (int) setenableArray.get(j);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        alertConfig.setSetEnable(enable);
        alertConfig.setSelectType(selectType);
        // The success response continues in MessageNotify; on the newer path that response starts
        // saveAlertPointList as the second half of the save.
        setAlertPlanStatefd = BusinessController.getInstance().sdkUploadAlertChannelConfig(logonFd, alertConfig, messageCallBack);
        if (setAlertPlanStatefd == -1) {
            mfrmAlertSetView.showOrHiddenCircle(false);
            com.mobile.common.util.T.showShort(getApplicationContext(), R.string.remote_setting_network_configuration_save_failed);
            return;
        }
        if (BusinessController.getInstance().startTask(setAlertPlanStatefd) != 0) {
            mfrmAlertSetView.showOrHiddenCircle(false);
            com.mobile.common.util.T.showShort(getApplicationContext(), R.string.remote_setting_network_configuration_save_failed);
            return;
        }
    }

    /**
     * Sends the region for alertType, normalized to 0..10000. It also replaces the cached list for
     * the current drawType.
     */
    public void saveAlertPointList(List<Point> pointList, int alertType) {
        MobclickAgent.onEvent(this, "android_alert_save_alert_point", ViewMap.view(MfrmAlertSetController.class));
        if (pointList == null) {
            L.e("pointList == null || pointList.size() <= 0");
            return;
        }
        //矩形的起点与终点相同时，去掉终点
        if (drawType == PLAN_TYPE_RECTANGLE && pointList.size() > 0 && pointList.get(0).x == pointList.get(pointList.size() - 1).x && pointList.get(0).y == pointList.get(pointList.size() - 1).y) {
            pointList.remove(pointList.size() - 1);
        }
        // The cache is updated before the request, so switching region types redraws these points
        // even if the save fails.
        if (drawType == PLAN_TYPE_LINE) {
            linePointslist = pointList;
        } else if (drawType == PLAN_TYPE_RECTANGLE) {
            rectanglePointslist = pointList;
        }
        if (null == host || null == channel) {
            L.i("host == null || channel == nul");
            return;
        }
        mfrmAlertSetView.showOrHiddenCircle(true);
        if (saveAlertPointListfd != -1) {
            BusinessController.getInstance().stopTaskEx(saveAlertPointListfd);
            saveAlertPointListfd = -1;
        }
        int logonFd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());
        if (logonFd == -1) {
            //不在线
            com.mobile.common.util.T.showShort(this, R.string.device_notonline);
            return;
        }
        VideoAlertLineConfig videoAlertLineConfig = new VideoAlertLineConfig();
        videoAlertLineConfig.setAlertType(alertType);
        videoAlertLineConfig.setChannel(channel.getiNum() + 1);
        // x is scaled by screen width and y by a 4:3 height of width*3/4, using integer division.
        // With a width of 1080, the height is 810, and point (540,405) becomes (5000,5000). The
        // casts truncate toward zero.
        LocationPoint[] locationPoints = new LocationPoint[pointList.size()];
        for (int j = 0; j < pointList.size(); j++) {
            Point point = pointList.get(j);
            LocationPoint locationPoint = new LocationPoint();
            /*
             * x，y = screenx/screenWidth * 10000 , screeny/(screenWidth*3/4) * 10000
             * */
            locationPoint.setXP((int) (((double) point.x * 10000) / ScreenUtils.getScreenWidth(MfrmAlertSetController.this)));//乘以10000，除以  screenWidth来归一化X值
            locationPoint.setYP((int) (((double) point.y * 10000) / (ScreenUtils.getScreenWidth(MfrmAlertSetController.this) * 3 / 4)));//乘以10000，除以(screenWidth*3/4)来归一化Y值
            locationPoints[j] = locationPoint;
        }
        videoAlertLineConfig.setLinePoint(locationPoints);
        videoAlertLineConfig.setPointCount(locationPoints.length);
        // The response in MessageNotify only shows a toast for success or failure.
        saveAlertPointListfd = BusinessController.getInstance().sdkSetconfigEx(logonFd, channel.getiNum() + 1, SDKMacro.SET_VIDEO_ALERT_LINE_TYPE, videoAlertLineConfig, messageCallBack);
        if (saveAlertPointListfd == -1) {
            mfrmAlertSetView.showOrHiddenCircle(false);
            com.mobile.common.util.T.showShort(getApplicationContext(), R.string.device_remotesetting_save_failed);
            return;
        }
        if (BusinessController.getInstance().startTask(saveAlertPointListfd) != 0) {
            mfrmAlertSetView.showOrHiddenCircle(false);
            com.mobile.common.util.T.showShort(getApplicationContext(), R.string.device_remotesetting_save_failed);
            return;
        }
    }

    //打开视频播放
    private int startPlay(SurfaceView surfaceView, Channel channel, Host host) {
        if (null == surfaceView || null == channel || null == host) {
            L.e("surfaceView == null || channel == null || host == null");
            return -1;
        }
        // Only one stream may be open at a time; the extra calls from MessageNotify return -1 when
        // one is already playing.
        if (playFd != -1) {
            return -1;
        }
        int logonFd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());
        RealPlayInfo realPlayInfo = new RealPlayInfo();
        // Fixed stream settings for this screen; only the surface id and the 1-based channel vary.
        realPlayInfo.factory_index = 1;
        realPlayInfo.m_iDecode_type = 1;
        realPlayInfo.m_iStream_type = 1;
        realPlayInfo.m_lHwnd = surfaceView.getId();
        realPlayInfo.m_iChannel = channel.getiNum() + 1;
        realPlayInfo.m_count = 0;
        // The returned handle is also the target for PTZ and decrypt calls, so those calls do
        // nothing while it is -1.
        playFd = BusinessController.getInstance().sdkRealplayStart(logonFd, realPlayInfo, surfaceView);
        if (playFd == -1) {
            com.mobile.common.util.T.showShort(this, R.string.share_live_startPlay_failed);
        }
        return playFd;
    }

    private void stopPlay(int fd) {
        BusinessController.getInstance().sdkRealplayStop(fd);
        // The handle is cleared whatever the stop call returns, so the next startPlay can open a
        // new stream.
        playFd = -1;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("警戒设置");
        MobclickAgent.onPause(this);
        if (playFd != -1) {
            stopPlay(playFd);
        }
        // Both flags are reset so that the first-frame notification of the resumed stream draws
        // the region again.
        haveDraw = false;
        mfrmAlertSetView.setFirstFrame(false);
    }

    @Override
    protected void onDestroy() {
        if (null != mfrmAlertSetView) {
            // The view's thread is stopped before super.onDestroy.
            mfrmAlertSetView.destroyThread();
        }
        super.onDestroy();
        // Stops every pending task. Resetting each handle to -1 also means a late MessageNotify
        // for it matches no branch.
        if (setAlertPlanStatefd != -1) {
            BusinessController.getInstance().stopTask(setAlertPlanStatefd);
            setAlertPlanStatefd = -1;
        }
        if (setAlterEnableStateFd != -1) {
            BusinessController.getInstance().stopTask(setAlterEnableStateFd);
            setAlterEnableStateFd = -1;
        }
        if (getAbilityFd != -1) {
            BusinessController.getInstance().stopTask(getAbilityFd);
            getAbilityFd = -1;
        }
        if (setVideoPraseFd != -1) {
            BusinessController.getInstance().stopTask(setVideoPraseFd);
            setVideoPraseFd = -1;
        }
        if (getAlertChannelsFd != -1) {
            BusinessController.getInstance().stopTask(getAlertChannelsFd);
            getAlertChannelsFd = -1;
        }
        if (getAlterEnableStateFd != -1) {
            BusinessController.getInstance().stopTask(getAlterEnableStateFd);
            getAlterEnableStateFd = -1;
        }
        if (getVideoAlertTypeFd != -1) {
            BusinessController.getInstance().stopTask(getVideoAlertTypeFd);
            getVideoAlertTypeFd = -1;
        }
        if (getVideoAlertLinePointFd != -1) {
            BusinessController.getInstance().stopTask(getVideoAlertLinePointFd);
            getVideoAlertLinePointFd = -1;
        }
        if (getAlertPlanListFd != -1) {
            BusinessController.getInstance().stopTask(getAlertPlanListFd);
            getAlertPlanListFd = -1;
        }
        if (saveAlertPointListfd != -1) {
            BusinessController.getInstance().stopTask(saveAlertPointListfd);
            saveAlertPointListfd = -1;
        }
    }

    @Override
    public void onClickBack() {
        if (isBacking) {
            return;
        }
        isBacking = true;
        // If the analysis switch was turned on, it is turned off first, and its response closes
        // the screen; otherwise the screen closes now.
        if (stopVideoSuc) {
            setVideoPrase(0);
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // super.onKeyDown is skipped for back, so the activity's own back handling does not
            // start here; onClickBack decides when to close.
            case KeyEvent.KEYCODE_BACK:
                onClickBack();
                return false;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClickSave(List<AlertPlanItem> alertPlanItemList) {
        if (null == mfrmAlertSetView) {
            L.e("mfrmAlertSetView == null");
            return;
        }
        if (null == alertPlanItemList || alertPlanItemList.size() <= 0) {
            L.e("alertPlanItemList == null || alertPlanItemList.size() <= 0");
            return;
        }
        // isHaveInterSection must be true, or the save stops with the not-crossing message.
        if (!mfrmAlertSetView.isHaveInterSection()) {
            T.showShort(this, R.string.alert_type_foldline_not_cross);
            return;
        }
        List<Point> pointList = mfrmAlertSetView.getCopyListPoint();
        // A line needs at least one point and a rectangle at least three. Two rectangle points,
        // for example, show the empty-region message.
        if ((drawType == PLAN_TYPE_LINE && (null == pointList || pointList.size() <= 0)) ||
                (drawType == PLAN_TYPE_RECTANGLE && (null == pointList || pointList.size() <= 2))) {
            T.showShort(this, R.string.device_alert_lines_can_not_be_empty);
        } else {
            // drawType is passed as the selectType, so the old path sends -1 and the region paths
            // send 0 or 1.
            setOldAlertPlanState(alertPlanItemList, isAlertOpen, drawType);
        }
    }

    @Override
    public void onClickAlertEnable() {
        MobclickAgent.onEvent(this, "change_alert_enable_state", ViewMap.view(MfrmAlertSetController.class));
        // The newer path writes the command-4 switch. The older path re-uploads the plan config
        // with enable flipped, and isClosing makes its response flip isAlertOpen.
        if (drawType != PLAN_TYPE_OLD) {
            setAlterEnableState(!isAlertOpen);
        } else {
            isClosing = true;
            setOldAlertPlanState(mfrmAlertSetView.getAlertPlanItemList(), !isAlertOpen, drawType);
        }
    }

    //设置新版报警的使能状态
    private void setAlterEnableState(boolean isAlertOpen) {
        // The parameter is the requested state; the field isAlertOpen flips only when the device
        // confirms.
        int logonFd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());
        if (logonFd == -1) {
            //不在线
            T.showShort(this, R.string.device_notonline);
            return;
        }
        if (null == host || null == channel) {
            L.i("host == null || channel == nul");
            return;
        }
        if (setAlterEnableStateFd != -1) {
            BusinessController.getInstance().stopTask(setAlterEnableStateFd);
            setAlterEnableStateFd = -1;
        }
        CommonSwitch commonSwitch = new CommonSwitch();
        commonSwitch.setChnNum(channel.getiNum() + 1);
        commonSwitch.setCmd(4);
        commonSwitch.setCount(1);
        int[] status = new int[1];
        if (isAlertOpen) {
            status[0] = 1;
        } else {
            status[0] = 0;
        }
        commonSwitch.setStatus(status);
        mfrmAlertSetView.showOrHiddenCircle(true);
        setAlterEnableStateFd = BusinessController.getInstance().sdkSetconfigEx(logonFd, channel.getiNum() + 1, SDKMacro.SET_COMMON_SWITCH, commonSwitch, messageCallBack);
        if (setAlterEnableStateFd == -1) {
            mfrmAlertSetView.showOrHiddenCircle(false);
            return;
        }
        if (BusinessController.getInstance().startTask(setAlterEnableStateFd) != 0) {
            mfrmAlertSetView.showOrHiddenCircle(false);
            return;
        }
    }

    @Override
    public void onClickAlertPlan() {
        mfrmAlertSetView.isPlanOrPtz(true);
        // Before the first frame the overlay is drawn by the first-frame handler. After it, the
        // current type's handler is rerun to redraw the region and restore its plan list.
        if (mfrmAlertSetView.getFirstFrame()) {
            if (drawType == PLAN_TYPE_LINE) {
                onClickAlertLine();
            } else if (drawType == PLAN_TYPE_RECTANGLE) {
                onClickAlertRectangle();
            }
        }
    }

    @Override
    public void onClickAlertPtz() {
        // Without a host the device type cannot be checked, so PTZ is treated as unsupported.
        if (null == host) {//host判null
            T.showShort(this, R.string.device_not_support);
            return;
        }
        //智能相机不支持云台
        if (host.getiDevTypeId() == com.mobile.common.macro.Enum.DevType.SmartCamera.getValue()) {
            T.showShort(this, R.string.device_not_support);
            return;
        }
        // false switches the view to the PTZ controls; true, as in onClickAlertPlan, switches it
        // back to plans.
        mfrmAlertSetView.isPlanOrPtz(false);
    }

    @Override
    public void onClickAlertLine() {
        if (null == mfrmAlertSetView) {
            L.e("mfrmAlertSetView == null");
            return;
        }
        drawType = PLAN_TYPE_LINE;
        mfrmAlertSetView.setLineOrRectangle(true);
        // Cached points are drawn now only if a frame has arrived; otherwise the first-frame
        // handler draws them from the cache. An empty cache triggers a fetch.
        if (null != linePointslist && linePointslist.size() > 0) {
            if (mfrmAlertSetView.getFirstFrame()) {
                haveDraw = true;
                mfrmAlertSetView.initDraw(linePointslist);
            }
        } else {
            mfrmAlertSetView.clearDraw();
            getVideoAlertLinePoint(PLAN_TYPE_LINE);
        }
        // A cached plan list needs its content restored into the shared arrays, so that a later
        // save or toPlanIndex reads this type's plan_list and not the other type's.
        if (linePlanItemList == null) {
            getAlertPlanList(PLAN_TYPE_LINE);
        } else {
            restorePlanArrays(linePlanContent);
            mfrmAlertSetView.initMdlgAlertTypeList(linePlanItemList, drawType != PLAN_TYPE_OLD);//drawType == -1表示旧版本
        }
    }

    @Override
    public void onClickAlertRectangle() {
        if (null == mfrmAlertSetView) {
            L.e("mfrmAlertSetView == null");
            return;
        }
        drawType = PLAN_TYPE_RECTANGLE;
        mfrmAlertSetView.setLineOrRectangle(false);
        if (null != rectanglePointslist && rectanglePointslist.size() > 0) {
            if (mfrmAlertSetView.getFirstFrame()) {
                haveDraw = true;
                mfrmAlertSetView.initDraw(rectanglePointslist);
            }
        } else {
            mfrmAlertSetView.clearDraw();
            getVideoAlertLinePoint(PLAN_TYPE_RECTANGLE);
        }
        if (rectanglePlanItemList == null) {
            getAlertPlanList(PLAN_TYPE_RECTANGLE);
        } else {
            restorePlanArrays(rectanglePlanContent);
            mfrmAlertSetView.initMdlgAlertTypeList(rectanglePlanItemList, drawType != PLAN_TYPE_OLD);
        }
    }

    @Override
    public void onMoveEventPTZ(int action, int speed) {
        //115、116不在此处理
        if (action == 115 || action == 116) {
            return;
        }
        // Direction actions 1 to 8 keep the caller's speed. Focus and zoom actions force
        // PTZ_SPEED, and any other action sends a stop at PTZ_SPEED.
        int cmd = SDKMacro.PTZ_CMD_STOP;
        switch (action) {
            case 0:
                cmd = SDKMacro.PTZ_CMD_STOP;
                break;
            case 1:
                cmd = SDKMacro.PTZ_CMD_MOVE_LEFT;
                break;
            case 2:
                cmd = SDKMacro.PTZ_CMD_MOVE_UP;
                break;
            case 3:
                cmd = SDKMacro.PTZ_CMD_MOVE_RIGHT;
                break;
            case 4:
                cmd = SDKMacro.PTZ_CMD_MOVE_DOWN;
                break;
            case 5:
                cmd = SDKMacro.PTZ_CMD_MOVE_UPLEFT;
                break;
            case 6:
                cmd = SDKMacro.PTZ_CMD_MOVE_UPRIGHT;
                break;
            case 7:
                cmd = SDKMacro.PTZ_CMD_MOVE_DOWNRIGHT;
                break;
            case 8:
                cmd = SDKMacro.PTZ_CMD_MOVE_DOWNLEFT;
                break;
            case 105:
                cmd = SDKMacro.PTZ_CMD_FOCUS_ON;
                speed = PTZ_SPEED;
                break;
            case 106:
                cmd = SDKMacro.PTZ_CMD_FOCUS_OUT;
                speed = PTZ_SPEED;
                break;
            case 107:
                cmd = SDKMacro.PTZ_CMD_ZOOM_IN;
                speed = PTZ_SPEED;
                break;
            case 108:
                cmd = SDKMacro.PTZ_CMD_ZOOM_OUT;
                speed = PTZ_SPEED;
                break;
            default:
                speed = PTZ_SPEED;
                break;
        }
        PTZControl(playFd, channel.getiNum() + 1, cmd, speed, 0);
        // A stop clears the lower-permission flag, so the next move is tried again.
        if (cmd == SDKMacro.PTZ_CMD_STOP)
            isHaveHigherLevelUser = false;
    }

    /**
     * Used when ability 16 reports a value other than 0 or 1. A host that is P2P in both its
     * current and configured connection type needs wg version 1008; any other connection type
     * passes, and a null host fails.
     */
    public boolean checkPreSettingCruiseAuth() {
        if (host != null && host.getStrId() != null) {
            Host hostById = LogonController.getInstance().getHostById(host.getStrId());
            if (hostById.getiCurConntype() == com.mobile.common.macro.Enum.ConnType.P2P.getValue() && hostById.getiConnType() == com.mobile.common.macro.Enum.ConnType.P2P.getValue()) {
                return CheckWgVersionUtil.isNewWgVersion(1008, host.getWgVersion());
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onPreSettingCruise(int action, int speed, int preset, boolean isUse) {
        if (null == host) {
            L.e("host == null");
            return;
        } else {
            // The same version gate is checked here against the screen's own host fields.
            if (host.getiConnType() == com.mobile.common.macro.Enum.ConnType.P2P.getValue() && host.getiCurConntype() == com.mobile.common.macro.Enum.ConnType.P2P.getValue()) {
                if (!CheckWgVersionUtil.isNewWgVersion(1008, host.getWgVersion())) {
                    T.showShort(this, R.string.device_not_support);
                    return;
                }
            }
        }
        if (null == channel) {
            L.e("channel == null");
            return;
        }
        int cmd = SDKMacro.PTZ_CMD_STOP;
        // Action 124 sends command 116, like action 116. Any unlisted action sends a stop at
        // PTZ_SPEED.
        switch (action) {
            case 0:
                cmd = SDKMacro.PTZ_CMD_STOP;
                break;
            case 115:
                cmd = 115;
                break;
            case 116:
                cmd = 116;
                break;
            case 124:
                cmd = 116;
                break;
            default:
                speed = PTZ_SPEED;
                break;
        }
        settingCruise(playFd, channel.getiNum() + 1, cmd, speed, preset, isUse);
        if (cmd == SDKMacro.PTZ_CMD_STOP) {
            isHaveHigherLevelUser = false;
        }
    }

    private boolean settingCruise(int lFd, int channel, int cmd, int speed, int param, boolean isPreset) {
        // Non-stop commands pass only when the timer has set sendPtzCmd; a stop always passes. The
        // flag is cleared either way.
        if (!sendPtzCmd && cmd != SDKMacro.PTZ_CMD_STOP) {
            return false;
        }
        sendPtzCmd = false;
        if (lFd == -1) {
            L.e("playFd == -1");
            return false;
        }
        Client_PTZ_Command ptzCommand = new Client_PTZ_Command();
        ptzCommand.cmd = cmd;
        // For connection type 0, speeds 5 and 7 are sent as 3 and 4, and all other speeds pass
        // unchanged.
        if (null != host && host.getiConnType() == 0) {
            switch (speed) {
                case 5:
                    speed = 3;
                    break;
                case 7:
                    speed = 4;
                    break;
            }
        }
        ptzCommand.speed = speed;
        ptzCommand.param = param;
        // This is checked after the throttle flag was consumed, so a blocked command also uses up
        // its tick.
        if (isHaveHigherLevelUser)
            return false;
        if (BusinessController.getInstance().sdkPTZControlEx2(lFd, ptzCommand, 0) != 0) {
            L.e("sdkPTZControl return -1");
            // The failure message depends on isPreset: setting a preset or calling one.
            if (isPreset)
                T.showShort(this, getResources().getString(R.string.ptz_set_preset_failed));
            else
                T.showShort(this, getResources().getString(R.string.ptz_call_preset_failed));
            return false;
        }
        // A preset that was set successfully closes the presetting view.
        if (isPreset)
            mfrmAlertSetView.closeVideoPresettingView();
        return true;
    }


    /**
     * Same throttle, speed remap and permission block as settingCruise, without toasts. channelNub
     * is accepted, but the command is addressed through playFd.
     */
    private boolean PTZControl(int playFd, int channelNub, int cmd, int speed, int param) {
        if (!sendPtzCmd && cmd != SDKMacro.PTZ_CMD_STOP) {
            return false;
        }
        sendPtzCmd = false;
        if (playFd == -1) {
            L.e("playFd == -1");
            return false;
        }
        Client_PTZ_Command ptzCommand = new Client_PTZ_Command();
        ptzCommand.cmd = cmd;
        if (null != host && host.getiConnType() == 0) {
            switch (speed) {
                case 5:
                    speed = 3;
                    break;
                case 7:
                    speed = 4;
                    break;
            }
        }
        ptzCommand.speed = speed;
        ptzCommand.param = param;
        if (isHaveHigherLevelUser)
            return false;
        if (BusinessController.getInstance().sdkPTZControlEx2(playFd, ptzCommand, 0) != 0) {
            L.e("sdkPTZControl return -1");
            return false;
        }
        return true;
    }

    //开启或关闭云台指令发送定时器
    @Override
    public void setPTZIsOpen(boolean isOpen) {
        // Opening replaces any running timer. The first tick comes after 100 ms and then every 200
        // ms, so a move held for a second sends about five commands.
        if (isOpen) {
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
            // Closing cancels the timer; sendPtzCmd keeps its last value.
            if (tmrPTZInterval != null) {
                tmrPTZInterval.cancel();
                tmrPTZInterval = null;
            }
        }
    }

    @Override
    public void MessageNotify(long sessionid, String responseStr, int responseLen, int message) {
        // Each branch handles one handle's response. A JSONException from any branch is only
        // printed, and that branch's remaining steps do not run.
        try {
            if (sessionid == getAbilityFd) {
                // An empty response has no JSON to read, so the SDK's last error code is shown
                // instead.
                if (TextUtils.isEmpty(responseStr)) {
                    final int nErrno = BusinessController.getInstance().getLastErrorCode();
                    T.showShort(getApplicationContext(), getResources().getString(R.string.get_new_alert_enable_function_failed) + "(" + nErrno + ")");//未能获取新版报警功能是否可用！
                    if (null != mfrmAlertSetView) {
                        mfrmAlertSetView.showOrHiddenCircle(false);
                    }
                    finish();
                    return;
                }
                JSONObject jsonObjGetConfig = new JSONObject(responseStr);
                int nError = jsonObjGetConfig.optInt("ret");
                if (nError != 0) {
                    final int nErrno = BusinessController.getInstance().getLastErrorCode();
                    T.showShort(getApplicationContext(), getResources().getString(R.string.get_new_alert_enable_function_failed) + "(" + nErrno + ")");//未能获取新版报警功能是否可用！
                    if (null != mfrmAlertSetView) {
                        mfrmAlertSetView.showOrHiddenCircle(false);
                    }
                    finish();
                    return;
                }
                JSONObject jsonObject = jsonObjGetConfig.optJSONObject("content");
                if (null == jsonObject) {
                    T.showShort(getApplicationContext(), R.string.get_new_alert_enable_function_failed);//未能获取新版报警功能是否可用！
                    if (null != mfrmAlertSetView) {
                        mfrmAlertSetView.showOrHiddenCircle(false);
                    }
                    finish();
                    return;
                }
                JSONArray value_list = jsonObject.getJSONArray("value_list");
                JSONArray id_list = jsonObject.getJSONArray("id_list");
                // id_list and value_list are read as pairs at the same index, with the loop
                // bounded by value_list.
                if (value_list.length() >= 1 && id_list.length() >= 1) {
                    for (int i = 0; i < value_list.length(); i++) {
                        int id_nub = id_list.getInt(i);
                        if (id_nub == 12) {
                            int enable = value_list.optInt(i);
                            // Value 1 for id 12 selects the newer path, starting with the line
                            // region and the analysis switch.
                            if (enable == ALERT_ABILITY_ABLE) {
                                drawType = PLAN_TYPE_LINE;
                                mfrmAlertSetView.isNewOrOldVersion(true);
                                setVideoPrase(VIDEO_PRASE_ABLE);
                                if (null != mfrmAlertSetView)
                                    startPlay(mfrmAlertSetView.getSurfaceView(), channel, host);
                            } else {
                                // Without id 12 support, the older path needs wg version 1000 or
                                // newer; below that, the screen closes.
                                if (CheckWgVersionUtil.isNewWgVersion(1000, host.getWgVersion())) {
                                    drawType = PLAN_TYPE_OLD;
                                    mfrmAlertSetView.isNewOrOldVersion(false);
                                    getAlertChannels();
                                } else {
                                    T.showShort(getApplicationContext(), R.string.device_not_support);//设备不支持！
                                    if (null != mfrmAlertSetView) {
                                        mfrmAlertSetView.showOrHiddenCircle(false);
                                    }
                                    finish();
                                }
                            }
                        } else if (id_nub == 16) {
                            int enable = value_list.optInt(i);
                            // For id 16, 0 turns presets off and 1 turns them on; any other value
                            // defers to checkPreSettingCruiseAuth.
                            if (enable == 0)
                                mfrmAlertSetView.setPresetEnable(false);
                            else if (enable == 1)
                                mfrmAlertSetView.setPresetEnable(true);
                            else if (checkPreSettingCruiseAuth())
                                mfrmAlertSetView.setPresetEnable(true);
                            else
                                mfrmAlertSetView.setPresetEnable(false);
                        }
                    }
                } else {
                    mfrmAlertSetView.showOrHiddenCircle(false);
                    T.showShort(getApplicationContext(), R.string.get_new_alert_enable_function_failed);//未能获取新版报警功能是否可用！
                    finish();
                }
            } else if (getAlertChannelsFd == sessionid) {
                JSONObject jsonObj = new JSONObject(responseStr);
                int nError = jsonObj.optInt("ret");
                if (nError != 0) {//请求失败
                    final int nErrno = BusinessController.getInstance().getLastErrorCode();
                    T.showShort(MfrmAlertSetController.this, (getResources().getString(R.string.get_new_alert_enable_function_failed) + "(" + nErrno + ")"));//未能获取新版报警功能是否可用！
                    finish();
                    return;
                }
                // The stream is started only after the channel list succeeds on the older path.
                if (null != mfrmAlertSetView)
                    startPlay(mfrmAlertSetView.getSurfaceView(), channel, host);
                JSONObject jsonObject = jsonObj.getJSONObject("content");
                JSONArray jsonArray = jsonObject.getJSONArray("state");
                if (null == jsonArray || jsonArray.length() <= 0) {
                    T.showShort(this, R.string.get_new_alert_enable_function_failed);
                    finish();
                    return;
                }
                // The state array is indexed by the 0-based channel; 1 means older alerts are on,
                // and the plan list is then fetched in the older layout.
                if (((int) jsonArray.get(channel.getiNum())) == 1) {//查看当前通道是否开启旧的报警功能
                    getAlertPlanList(-1);
                } else {
                    T.showShort(this, R.string.device_not_support);
                    finish();
                }
            } else if (setVideoPraseFd == sessionid) {
                mfrmAlertSetView.showOrHiddenCircle(false);
                // stopVideoSuc already true means this response answers the setVideoPrase(0) sent
                // on back, so the screen closes.
                if (stopVideoSuc) {
                    finish();
                    return;
                }
                // The enable state is requested whatever the switch result; a failure also marks
                // the alert types as not enabled.
                getAlterEnableState();
                JSONObject jsonObjGetConfig = new JSONObject(responseStr);
                int nError = jsonObjGetConfig.optInt("ret");
                if (nError == 0) {//设置成功
                    stopVideoSuc = true;
                } else {
                    stopVideoSuc = false;
                    setAlterTypeNoEnable();
                }
            } else if (getAlterEnableStateFd == sessionid) {//请求查看该报警是否可用返回
                mfrmAlertSetView.showOrHiddenCircle(false);
                JSONObject jsonObject = new JSONObject(responseStr);
                int nError = jsonObject.optInt("ret");
                if (nError != 0) {
                    mfrmAlertSetView.alertEnableState(false);
                    return;
                }
                JSONObject content = jsonObject.optJSONObject("content");
                JSONArray jsonArray = content.optJSONArray("state");
                if (jsonArray == null || jsonArray.length() <= 0) {
                    L.e("jsonArray == null || jsonArray.length() <= 0");
                    return;
                }
                // Only the first state entry is read, since the request asked for one switch
                // value.
                int enable = ((int) jsonArray.get(0));
                if (enable == 1) {//代表开启
                    isAlertOpen = true;
                    mfrmAlertSetView.alertEnableState(true);
                    // Only an enabled channel goes on to the alert type, plan list and region
                    // points.
                    getVideoAlertType();
                } else {
                    isAlertOpen = false;
                    mfrmAlertSetView.alertEnableState(false);
                }
            } else if (getVideoAlertTypeFd == sessionid) {
                mfrmAlertSetView.showOrHiddenCircle(false);
                JSONObject jsonObject = new JSONObject(responseStr);
                int nError = jsonObject.optInt("ret");
                if (nError != 0) {//请求报警类型列表失败！
                    final int nErrno = BusinessController.getInstance().getLastErrorCode();
                    T.showShort(this, getResources().getString(R.string.get_new_alert_type_list_failed) + "(" + nErrno + ")");//获取新版报警类型列表失败！
                    // On failure, a cached plan list is shown if there is one, the rectangle list
                    // first; otherwise alerts are shown as off.
                    mfrmAlertSetView.setLineOrRectangleAllNoSelect();
                    if (rectanglePlanItemList != null) {
                        mfrmAlertSetView.initMdlgAlertTypeList(rectanglePlanItemList, drawType != PLAN_TYPE_OLD);
                    } else if (linePlanItemList != null) {
                        mfrmAlertSetView.initMdlgAlertTypeList(linePlanItemList, drawType != PLAN_TYPE_OLD);
                    } else {
                        mfrmAlertSetView.alertEnableState(false);
                    }
                    return;
                }
                JSONObject contentJson = jsonObject.optJSONObject("content");
                if (contentJson == null) {
                    L.e("contentJson == null");
                    return;
                }
                JSONArray alertList = contentJson.optJSONArray("select_type_list");
                if (alertList == null || alertList.length() <= 0) {
                    L.e("alertList == null");
                    return;
                }
                // A device with exactly one type uses it; more than one defaults to line. For
                // example, [0] with count 1 gives rectangle, and [0,1] with count 2 gives line.
                int count = contentJson.optInt("select_type_count");
                if (count == 1 && alertList.length() > 0) {
                    drawType = alertList.getInt(0);
                } else {
                    drawType = PLAN_TYPE_LINE;
                }
                // Any type other than 0 is handled as the line region.
                if (drawType == PLAN_TYPE_RECTANGLE) {//0
                    drawType = PLAN_TYPE_RECTANGLE;
                    mfrmAlertSetView.setLineOrRectangle(false);
                    // Both requests are in flight together and are answered in separate branches.
                    getAlertPlanList(drawType);
                    getVideoAlertLinePoint(drawType);
                } else {//1
                    mfrmAlertSetView.setLineOrRectangle(true);
                    drawType = PLAN_TYPE_LINE;
                    getAlertPlanList(drawType);
                    getVideoAlertLinePoint(drawType);
                }
            } else if (getAlertPlanListFd == sessionid) {
                mfrmAlertSetView.showOrHiddenCircle(false);
                JSONObject jsonObject = new JSONObject(responseStr);
                int nError = jsonObject.optInt("ret");
                if (nError != 0) {//请求报警方案列表失败！
                    final int nErrno = BusinessController.getInstance().getLastErrorCode();
                    T.showShort(MfrmAlertSetController.this, (getResources().getString(R.string.get_alert_channel_message_failed)) + "(" + nErrno + ")");//报警通道配置信息请求失败！
                    return;
                }
                JSONObject content = jsonObject.getJSONObject("content");
                // On the older path, the enable state comes from the plan content rather than a
                // switch.
                if (drawType == PLAN_TYPE_OLD) {//为-1，旧版报警方案，从方案中读取使能状态
                    int enable = content.getInt("enable");
                    if (enable == 0) {
                        isAlertOpen = false;
                        mfrmAlertSetView.alertEnableState(false);
                    } else {
                        isAlertOpen = true;
                        mfrmAlertSetView.alertEnableState(true);
                    }
                }
                // Newer-path content and parsed lists are cached per type. When no points are
                // cached yet, an empty overlay is drawn.
                if (drawType != PLAN_TYPE_OLD) {//不为-1，新版报警方案
                    if (drawType == PLAN_TYPE_RECTANGLE) {
                        rectanglePlanContent = content;
                        rectanglePlanItemList = analysisAlertPlanList(content);
                        mfrmAlertSetView.initMdlgAlertTypeList(rectanglePlanItemList, drawType != PLAN_TYPE_OLD);//drawType == -1表示旧版本
                        if (rectanglePointslist == null) {
                            mfrmAlertSetView.initDraw(new ArrayList<Point>());
                        }
                    } else if (drawType == PLAN_TYPE_LINE) {
                        linePlanContent = content;
                        linePlanItemList = analysisAlertPlanList(content);
                        mfrmAlertSetView.initMdlgAlertTypeList(linePlanItemList, drawType != PLAN_TYPE_OLD);//drawType == -1表示旧版本
                        if (linePointslist == null) {
                            mfrmAlertSetView.initDraw(new ArrayList<Point>());
                        }
                    }
                } else {
                    // The older plan list is shown without caching; each toggle or save reads it
                    // back from the view.
                    List<AlertPlanItem> alertPlanItemList = analysisAlertPlanList(content);
                    mfrmAlertSetView.initMdlgAlertTypeList(alertPlanItemList, drawType != PLAN_TYPE_OLD);//drawType == -1表示旧版本
                    return;
                }
            } else if (getVideoAlertLinePointFd == sessionid) {
                mfrmAlertSetView.showOrHiddenCircle(false);
                JSONObject jsonObject = new JSONObject(responseStr);
                if (null == mfrmAlertSetView) {
                    L.e("mfrmAlertSetView == null");
                    return;
                }
                int ret = jsonObject.optInt("ret");
                if (ret != 0) {//请求线关联点集列表失败
                    L.e("ret != 0");
                    if (mfrmAlertSetView.getFirstFrame()) {
                        mfrmAlertSetView.initDraw(new ArrayList<Point>());
                    }
                    return;
                }
                JSONObject contentJson = jsonObject.optJSONObject("content");
                if (null == contentJson) {
                    L.e("contentJson == null");
                    if (mfrmAlertSetView.getFirstFrame()) {
                        mfrmAlertSetView.initDraw(new ArrayList<Point>());
                    }
                    return;
                }
                int alertType = contentJson.optInt("alert_type");
                JSONArray pointsJsonArray = contentJson.optJSONArray("point_info");
                if (pointsJsonArray == null || pointsJsonArray.length() <= 0) {
                    L.e("pointsJsonArray == null || pointsJsonArray.length() <= 0");
                    if (mfrmAlertSetView.getFirstFrame()) {
                        mfrmAlertSetView.initDraw(new ArrayList<Point>());
                    }
                    return;
                }
                List<Point> pointList = new ArrayList<Point>();
                int width = ScreenUtils.getScreenWidth(this);
                for (int i = 0; i < pointsJsonArray.length(); i++) {
                    Point point = new Point();
                    JSONObject pointJson = (JSONObject) pointsJsonArray.get(i);
                    // Reverses the save scaling. With a width of 1080, (5000,5000) becomes
                    // (540,405), using a double height of 810; the casts truncate.
                    point.set((int) (((double) pointJson.optInt("x")) * (width / 10000.0)), (int) (((double) pointJson.optInt("y")) * ((double) width * 3 / 4 / 10000.0)));
                    pointList.add(point);
                }
                // The cache is chosen by the alert_type in the response, not by drawType, so a
                // late reply fills the right type.
                if (alertType == PLAN_TYPE_LINE) {
                    linePointslist = pointList;
                } else if (alertType == PLAN_TYPE_RECTANGLE) {
                    rectanglePointslist = pointList;
                }
                // Before the first frame, only the cache is filled; the first-frame handler draws
                // it later.
                if (mfrmAlertSetView.getFirstFrame()) {
                    mfrmAlertSetView.initDraw(pointList);
                }
            } else if (setAlertPlanStatefd == sessionid) {
                if (null == mfrmAlertSetView) {
                    L.e("mfrmAlertSetView == null");
                    return;
                }
                mfrmAlertSetView.showOrHiddenCircle(false);
                if (null == responseStr || "".equals(responseStr)) {
                    return;
                }
                JSONObject jsonObject = new JSONObject(responseStr);
                if (jsonObject.has("ret")) {
                    int error = jsonObject.getInt("ret");
                    if (error == 0) {
                        // A successful plan upload on the newer path goes on to save the region
                        // points. On the older path it only confirms, and it also flips the enable
                        // state when the toggle started it.
                        if (drawType != PLAN_TYPE_OLD) {
                            saveAlertPointList(mfrmAlertSetView.getCopyListPoint(), drawType);
                        } else {
                            if (isClosing) {
                                isClosing = false;
                                isAlertOpen = !isAlertOpen;
                                mfrmAlertSetView.alertEnableState(isAlertOpen);
                            }
                            com.mobile.common.util.T.showShort(getApplicationContext(), R.string.remote_setting_network_configuration_save_successed);//保存成功！
                        }
                    } else {
                        int nErrno = BusinessController.getInstance().getLastErrorCode();
                        com.mobile.common.util.T.showShort(MfrmAlertSetController.this, (getResources().getString(R.string.remote_setting_network_configuration_save_failed)) + "(" + nErrno + ")");
                    }
                }
            } else if (setAlterEnableStateFd == sessionid) {
                if (null == responseStr || "".equals(responseStr)) {
                    return;
                }
                JSONObject jsonObject = new JSONObject(responseStr);
                if (jsonObject.has("ret")) {
                    int error = jsonObject.getInt("ret");
                    if (error == 0) {
                        // The device confirmed the flip. Turning alerts on reloads the type, plan
                        // and region chain; turning them off clears the overlay.
                        isAlertOpen = !isAlertOpen;
                        mfrmAlertSetView.alertEnableState(isAlertOpen);
                        if (isAlertOpen) {
                            getVideoAlertType();
                        } else {
                            mfrmAlertSetView.clearDraw();
                            mfrmAlertSetView.showOrHiddenCircle(false);
                        }
                    } else {
                        mfrmAlertSetView.showOrHiddenCircle(false);
                        int nErrno = BusinessController.getInstance().getLastErrorCode();
                        com.mobile.common.util.T.showShort(MfrmAlertSetController.this, (getResources().getString(R.string.device_remotesetting_save_failed)) + "(" + nErrno + ")");
                    }
                }
            } else if (saveAlertPointListfd == sessionid) {
                // An empty response counts as a failed save here, unlike the plan-upload branch,
                // which returns silently.
                mfrmAlertSetView.showOrHiddenCircle(false);
                if (null == responseStr || "".equals(responseStr)) {
                    com.mobile.common.util.T.showShort(MfrmAlertSetController.this, R.string.device_remotesetting_save_failed);
                    return;
                }
                JSONObject jsonObject = new JSONObject(responseStr);
                if (jsonObject.has("ret")) {
                    int error = jsonObject.getInt("ret");
                    if (error == 0) {
                        com.mobile.common.util.T.showShort(MfrmAlertSetController.this, R.string.device_remotesetting_save_successed);
                    } else {
                        int nErrno = BusinessController.getInstance().getLastErrorCode();
                        com.mobile.common.util.T.showShort(MfrmAlertSetController.this, (getResources().getString(R.string.device_remotesetting_save_failed)) + "(" + nErrno + ")");
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void MainNotifyFun(int nID, int msgType, String sContent, int nContentLenth, Object obj) {
        switch (msgType) {
            // 26 means the stream is encrypted, 27 that the supplied password failed, 40 that the
            // first frame arrived, and 44 that a higher-level user holds PTZ.
            case 26: {//视频加密
                videoIsEncrypted(nID);
                break;
            }
            case 27: {//视频已加密，回调则密码输入错误
                videoDecryptFailed();
                break;
            }
            case 40: {//首帧
                if (null == mfrmAlertSetView) {
                    L.e("mfrmAlertSetView == null");
                    return;
                }
                // Marks the first frame so later region loads may draw right away.
                mfrmAlertSetView.setFirstFrame(true);
                if (haveDraw) {
                    //已绘制过，不再绘制
                    L.e("haveDraw");
                    return;
                }
                // The older path has no drawable region.
                if (drawType == PLAN_TYPE_OLD) {
                    L.e("!isNewVersion");
                    return;
                }
                List<Point> points = null;
                if (drawType == PLAN_TYPE_LINE) {
                    points = linePointslist;
                } else if (drawType == PLAN_TYPE_RECTANGLE) {
                    points = rectanglePointslist;
                }
                // A missing cache is drawn as an empty region, so the overlay still starts.
                if (null == points) {
                    L.e("points == null || points.size() <= 0");
                    points = new ArrayList<Point>();
                }
                mfrmAlertSetView.initDraw(points);
                break;
            }
            case 44: {//无更高权限
                // The lower-permission toast shows once until a stop command clears the flag.
                if (isHaveHigherLevelUser)
                    return;
                T.showShort(MfrmAlertSetController.this, R.string.device_videoplay_ptz_lower);
                isHaveHigherLevelUser = true;
                break;
            }
            default:
                break;
        }
    }

    /*
     * 解析报警方案
     * */
    private List<AlertPlanItem> analysisAlertPlanList(JSONObject jsonArray) {
        // Parses plan content into display items. It overwrites the shared plan arrays and
        // alertCount as a side effect; a missing array throws, which is caught, and the list built
        // so far is returned.
        if (jsonArray == null)
            return null;
        List<AlertPlanItem> alertPlanItemList = new ArrayList<AlertPlanItem>();
        try {
            guardModelsArray = jsonArray.getJSONArray("model_type");
            alertPlanTypesArray = jsonArray.getJSONArray("plan_list");
            setenableArray = jsonArray.getJSONArray("setenable");
            // A missing or zero count gives an empty list, but the shared arrays are still
            // replaced.
            if (jsonArray.has("count") && jsonArray.getInt("count") != 0) {
                alertCount = jsonArray.getInt("count");
                for (int i = 0; i < alertCount; i++) {
                    AlertPlanItem alertPlanItem = new AlertPlanItem();
                    // The newer path skips plan type 0, so list positions can differ from
                    // plan_list indexes; toPlanIndex maps between them.
                    if (drawType != PLAN_TYPE_OLD) {
                        //方案为0时跳过
                        if ((int) alertPlanTypesArray.get(i) == 0) {
                            continue;
                        } else if ((int) alertPlanTypesArray.get(i) == PLAN_TYPE_ZERO) {
                            alertPlanItem.setPlanDetail(getResources().getString(R.string.device_videoplay_custom));
                        } else {
                            switch ((int) alertPlanTypesArray.get(i)) {
                                case PLAN_TYPE_ONE:
                                    alertPlanItem.setPlanDetail(getResources().getString(R.string.new_alert_plan_one));
                                    break;
                                case PLAN_TYPE_TWO:
                                    alertPlanItem.setPlanDetail(getResources().getString(R.string.new_alert_plan_two));
                                    break;
                                case PLAN_TYPE_THREE:
                                    alertPlanItem.setPlanDetail(getResources().getString(R.string.new_alert_plan_three));
                                    break;
                                case PLAN_TYPE_FOUR:
                                    alertPlanItem.setPlanDetail(getResources().getString(R.string.new_alert_plan_four));
                                    break;
                                case PLAN_TYPE_FIVE:
                                    alertPlanItem.setPlanDetail(getResources().getString(R.string.new_alert_plan_five));
                                    break;
                                case PLAN_TYPE_SIX:
                                    alertPlanItem.setPlanDetail(getResources().getString(R.string.new_alert_plan_six));
                                    break;
                            }
                        }
                    } else {
                        // The older path labels each item by its position (0 to 6) and its detail
                        // by plan type (0 to 7). Only type 7 gets guard models.
                        switch (i) {
                            case 0:
                                alertPlanItem.setPlanType(getResources().getString(R.string.remotesetting_alert_plan_typeone));
                                break;
                            case 1:
                                alertPlanItem.setPlanType(getResources().getString(R.string.remotesetting_alert_plan_typetwo));
                                break;
                            case 2:
                                alertPlanItem.setPlanType(getResources().getString(R.string.remotesetting_alert_plan_typethree));
                                break;
                            case 3:
                                alertPlanItem.setPlanType(getResources().getString(R.string.remotesetting_alert_plan_typefour));
                                break;
                            case 4:
                                alertPlanItem.setPlanType(getResources().getString(R.string.remotesetting_alert_plan_typefive));
                                break;
                            case 5:
                                alertPlanItem.setPlanType(getResources().getString(R.string.remotesetting_alert_plan_typesix));
                                break;
                            case 6:
                                alertPlanItem.setPlanType(getResources().getString(R.string.remotesetting_alert_plan_typeseveen));
                                break;
                        }
                        switch ((int) alertPlanTypesArray.get(i)) {
                            case 0:
                                alertPlanItem.setPlanDetail(getResources().getString(R.string.alert_plan_name_zero));
                                alertPlanItem.setGuardModels(new ArrayList<GuardModel>());
                                break;
                            case 1:
                                alertPlanItem.setPlanDetail(getResources().getString(R.string.alert_plan_name_one));
                                alertPlanItem.setGuardModels(new ArrayList<GuardModel>());
                                break;
                            case 2:
                                alertPlanItem.setPlanDetail(getResources().getString(R.string.alert_plan_name_two));
                                alertPlanItem.setGuardModels(new ArrayList<GuardModel>());
                                break;
                            case 3:
                                alertPlanItem.setPlanDetail(getResources().getString(R.string.alert_plan_name_three));
                                alertPlanItem.setGuardModels(new ArrayList<GuardModel>());
                                break;
                            case 4:
                                alertPlanItem.setPlanDetail(getResources().getString(R.string.alert_plan_name_four));
                                alertPlanItem.setGuardModels(new ArrayList<GuardModel>());
                                break;
                            case 5:
                                alertPlanItem.setPlanDetail(getResources().getString(R.string.alert_plan_name_five));
                                alertPlanItem.setGuardModels(new ArrayList<GuardModel>());
                                break;
                            case 6:
                                alertPlanItem.setPlanDetail(getResources().getString(R.string.alert_plan_name_six));
                                alertPlanItem.setGuardModels(new ArrayList<GuardModel>());
                                break;
                            case 7:
                                alertPlanItem.setPlanDetail(getResources().getString(R.string.alert_plan_name_seven));
                                List<GuardModel> guardModels = new ArrayList<GuardModel>();
                                // model_type 0 enables the prohibited model and 1 the warning
                                // model; any other value leaves type 7 with no models.
                                if ((int) guardModelsArray.get(i) == 0) {
                                    GuardModel model = new GuardModel();
                                    model.setModelDesc(getResources().getString(R.string.alert_plan_sub_prohibited));
                                    model.setModelEnable(1);
                                    guardModels.add(model);
                                    model = new GuardModel();
                                    model.setModelDesc(getResources().getString(R.string.alert_plan_sub_warning));
                                    model.setModelEnable(0);
                                    guardModels.add(model);
                                } else if ((int) guardModelsArray.get(i) == 1) {
                                    GuardModel model = new GuardModel();
                                    model.setModelDesc(getResources().getString(R.string.alert_plan_sub_prohibited));
                                    model.setModelEnable(0);
                                    guardModels.add(model);
                                    model = new GuardModel();
                                    model.setModelDesc(getResources().getString(R.string.alert_plan_sub_warning));
                                    model.setModelEnable(1);
                                    guardModels.add(model);
                                }
                                alertPlanItem.setGuardModels(guardModels);
                                break;
                        }
                    }
                    alertPlanItemList.add(alertPlanItem);
                }
                // select_index is 1-based. 0 is treated as 1, and Integer.MAX_VALUE means a custom
                // plan with no list entry selected. An index past the plan count, or one that
                // points at a skipped entry, selects nothing.
                int select_index = jsonArray.getInt("select_index");
                if (select_index == 0)
                    select_index = 1;
                if (select_index == Integer.MAX_VALUE) {
                    mfrmAlertSetView.setAlertPlanMainTxt(getResources().getString(R.string.device_videoplay_custom));
                } else if (select_index <= alertCount) {
                    for (int p = 0; p < alertPlanItemList.size(); p++) {
                        if (toPlanIndex(p) == select_index - 1) {
                            alertPlanItemList.get(p).setPlanEnable(1);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return alertPlanItemList;
    }

    //列表位置转换为方案下标（新版跳过方案0）
    private int toPlanIndex(int position) {
        // Worked example for the newer path: plan_list [0,2,0,5] and position 1 return 3. The zero
        // entries are skipped without counting, because the && short-circuits before position is
        // decremented.
        if (drawType == PLAN_TYPE_OLD || alertPlanTypesArray == null) {
            return position;
        }
        for (int i = 0; i < alertPlanTypesArray.length(); i++) {
            if (alertPlanTypesArray.optInt(i) != 0 && position-- == 0) {
                return i;
            }
        }
        // When a position runs past the nonzero entries, what is left of it after the countdown is
        // returned.
        return position;
    }

    //恢复对应类型的方案数组
    private void restorePlanArrays(JSONObject content) {
        if (content == null) {
            return;
        }
        // optJSONArray gives null for a missing key, where analysisAlertPlanList would throw.
        guardModelsArray = content.optJSONArray("model_type");
        alertPlanTypesArray = content.optJSONArray("plan_list");
        setenableArray = content.optJSONArray("setenable");
        // A zero or missing count keeps the previous alertCount.
        if (content.optInt("count") != 0) {
            alertCount = content.optInt("count");
        }
    }

    public void videoIsEncrypted(int nID) {
        if (null == channel) {
            return;
        }
        if (isDecryptDialog) {
            //如果解密弹出框不为空，表示已经弹出，函数返回
            return;
        }
        String deviceId = channel.getStrId();
        // A stored password for this device id, under key 0, is tried automatically before asking
        // the user.
        String devVideoPwd = BusinessController.getInstance().getVideoDecrypt(0, deviceId);

        if (devVideoPwd == null || "".equals(devVideoPwd)) {
            //如果密码为空，弹出密码输入dialog
            isDecryptDialog = true;
            mdlgVideoDecrypt = new MdlgVideoEncryptController(this);
            mdlgVideoDecrypt.setDecryptDelegate(this);
            mdlgVideoDecrypt.showDialog();
        } else {
            //密码非空，SDK自动解密
            int error = BusinessController.getInstance().sdkVideoDecrypt(nID, devVideoPwd);
            if (error != 0) {
                L.e("devVideoPwd !=0");
            }
        }
    }

    public void videoDecryptFailed() {
        if (null == channel) {
            return;
        }
        if (isDecryptDialog) {
            return;
        }
        // Always asks the user here, since a stored password has just failed.
        T.showShort(this, R.string.video_encrypt_failed);
        isDecryptDialog = true;
        mdlgVideoDecrypt = new MdlgVideoEncryptController(this);
        mdlgVideoDecrypt.setDecryptDelegate(this);
        mdlgVideoDecrypt.showDialog();
    }

    @Override
    public void onClickDialogCancel() {
        if (mdlgVideoDecrypt.isShowing()) {
            mdlgVideoDecrypt.dismiss();
        }
    }

    @Override
    public void onClickDialogConfirm(String password) {
        if (null == channel) {
            return;
        }

        // Decrypts the screen's stream handle, and saves the password only when it works, so the
        // next encrypted notification decrypts automatically.
        int error = BusinessController.getInstance().sdkVideoDecrypt(playFd,password);
        if (error == 0) {
            BusinessController.getInstance().setVideoDecrypt(0,channel.getStrId(),password);
        } else {
            L.e("devVideoPwd != 0");
        }

        // Cleared so a later encryption or failure notification can open the dialog again.
        isDecryptDialog = false;
        if (mdlgVideoDecrypt.isShowing()) {
            mdlgVideoDecrypt.dismiss();
        }
    }
}
