/*
 * Builds a remote-settings menu for one device and asynchronously loads the current value of each
 * setting the menu shows. The device arrives as a serialized Host in the launching intent.
 * onCreateFunc picks the visible rows from the connection type, device type and firmware version
 * checks. It then starts a few queries at once and staggers the rest through a Handler at 200 ms
 * steps. Each query returns a task handle kept in a field, and MessageNotify routes every
 * asynchronous reply by comparing its userId with those handles. A shared counter of outstanding
 * reads decides when the progress spinner is hidden.
 */
package com.mobile.remotesetting.remotesetting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.common.po.AlarmTimeSegment;
import com.mobile.common.po.ConfigAlarmEnable;
import com.mobile.common.po.ConfigCommonPara;
import com.mobile.common.po.DeviceAbility;
import com.mobile.common.po.ExtDevAlarmConfig;
import com.mobile.common.po.LightStatus;
import com.mobile.common.po.LinkInfo;
import com.mobile.common.po.RecordingAudioEx;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.remotesetting.R;
import com.mobile.remotesetting.remotesetting.alertball.MfrmAlertPlanChannelController;
import com.mobile.remotesetting.remotesetting.alertball.MfrmSpeechListController;
import com.mobile.remotesetting.remotesetting.base.ARouterInterface;
import com.mobile.remotesetting.remotesetting.base.BaseController;
import com.mobile.remotesetting.remotesetting.macro.Enum.ConnType;
import com.mobile.remotesetting.remotesetting.macro.Enum.DevType;
import com.mobile.remotesetting.remotesetting.smartcamera.RsMfrmSmartAudioManageController;
import com.mobile.remotesetting.remotesetting.smartcamera.RsMfrmSmartDiskController;
import com.mobile.remotesetting.remotesetting.util.CheckWgVersionUtil;
import com.mobile.remotesetting.remotesetting.util.L;
import com.mobile.remotesetting.remotesetting.util.NetUtils;
import com.mobile.remotesetting.remotesetting.util.T;
import com.mobile.remotesetting.remotesetting.youmeng.ViewMap;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.util.EnumUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the delegate of MfrmRemoteSettingMenuView: row clicks arrive through the onClick
 * callbacks, and results are pushed back into the view. Only getBundleData and onActivityResult
 * assign host, and almost every method dereferences it, so getBundleData has to run before
 * onCreateFunc.
 */
public class MfrmRemoteSettingMenuController extends BaseController implements MfrmRemoteSettingMenuView.MfrmRemoteSettingMenuViewDelegate{
    private MfrmRemoteSettingMenuView mfrmRemoteSettingMenuView;
    private Host host;
    private long getAlarmPushEnablefd = -1;//获取报警上传的标志
    private long setAlarmPushEnablefd = -1;   //设置报警上传的标志
    private long basicInformationfd = -1;   //获取设备基本信息标志
    /**
     * Target object for the extended-device alarm query. parseExtDecDetail fills it in place, and
     * onActivityResult and onClickAlarmLinkageManagement read its LinkInfo list to find the linked
     * audio entry.
     */
    private ExtDevAlarmConfig alarmConfig = null;
    /**
     * Rebuilt from scratch on every successful parseExtDecDetail and then attached to alarmConfig
     * as its time segment.
     */
    private AlarmTimeSegment alarmTimeSegment = null;
    /**
     * Handle of the audio-channel-list query. MessageNotify compares incoming userIds against it,
     * and it is -1 when no such task is pending.
     */
    private long  getChannelDetailfd = -1;
    /**
     * Handle of the alert-plan channel query. It is compared in MessageNotify the same way as the
     * other handles and reset to -1 when the task is stopped.
     */
    private long getAlertPlanChannelsfd = -1;
    /**
     * Channels whose voice-upload flag is 1, recomputed after each audio-channel reply. It is
     * passed to the channel picker when the device has more than one channel.
     */
    private List<Channel> audioChannels = new ArrayList<>();
    /**
     * Channels whose alert-plan state is 1, replaced by each successful alert-plan reply and
     * handed to the alert-plan screen.
     */
    private List<Channel> alertPlanChannels = new ArrayList<>();
    /**
     * Value most recently sent by onClickAlarmPushEnable. The set-reply branch of MessageNotify
     * shows it only after the device confirms with ret 0.
     */
    private int alarmPushEnable;
    /**
     * Sets up the view, the handler and the router interface, then configures rows by connection
     * type. For P2P it fills in rows, fires the push-enable and offline-alarm reads, and either
     * checks the vigilance capability (non-smart cameras) or schedules smart-camera reads. For
     * DDNS it only adjusts a few rows. Every path ends in initData.
     */
    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_remote_setting_menu_rm_controller);
        mfrmRemoteSettingMenuView = (MfrmRemoteSettingMenuView) findViewById(R.id.remote_setting_menu_view);
        mfrmRemoteSettingMenuView.setDelegate(this);
        // The handler must exist before getOldVigilance or the smart-camera branch schedule
        // delayed messages below.
        handler = new MyHandler();
        // Resets the stagger counter so the first delayed query in this screen goes out after one
        // step rather than later.
        requestIndex=0;
        // The router lookup by path supplies the interface that every later logon-fd and host
        // lookup in this class goes through.
        aRouterInterface = (ARouterInterface) ARouter.getInstance().build("/app/ARouterInterfaceManager").navigation();
        // Read once and reused for both branch tests and for initData. Note that the P2P test uses
        // EnumUtil.ConnType while the DDNS test uses the local ConnType enum.
        final int connType = aRouterInterface.getHostConnectType(host.getStrId());
        if (host != null && connType == EnumUtil.ConnType.P2P.getValue()) {
            if (host.isRecordEnable()) {
                mfrmRemoteSettingMenuView.isShowRecordConfigurationRl(true);
            } else {
                mfrmRemoteSettingMenuView.isShowRecordConfigurationRl(false);
            }
            // A device with zero or negative alarm inputs gets no port-alarm row.
            // onClickPortAlarmConfiguration repeats the same test.
            if(host.getiAlarmInCount() <=0){
                mfrmRemoteSettingMenuView.setPortAlarmConfigurationRlView(false);
            }else {
                mfrmRemoteSettingMenuView.setPortAlarmConfigurationRlView(true);
            }
            mfrmRemoteSettingMenuView.remotesettingMenuTxt(host);
            // Hidden up front for every P2P device; only the smart-camera branch below can turn it
            // back on after its version check.
            mfrmRemoteSettingMenuView.setFormatCardView(false);
            // These two reads start immediately instead of through the handler. Each raises
            // getDataCount, so the spinner stays until both replies (and any staggered reads) have
            // arrived.
            getAlarmPushEnable();
            getOfflineAlarmEnable();
            boolean isNewCMD = aRouterInterface.isNewWgProtocol(host.getStrId());
            // Non-smart-camera devices pick their vigilance path here. Old-protocol P2P devices go
            // straight to the version checks. Others first ask the device for its capability, and
            // getHostNewVigilanceEnable falls back to the version checks whenever that cannot be
            // done.
            if (host.getiDevTypeId() != DevType.SmartCamera.getValue()) {
                if (host.getiConnType() == ConnType.P2P.getValue() && !isNewCMD) {
                    getOldVigilance();
                }else{
                    getHostNewVigilanceEnable();

                }
            }

            if (host.getiDevTypeId() == DevType.SmartCamera.getValue()) {
                //不支持语音上传,报警布防,网络配置
                mfrmRemoteSettingMenuView.setAudioView(false);
                mfrmRemoteSettingMenuView.setAlartPlanView(false);
                mfrmRemoteSettingMenuView.setNetWorkView(false);

                //报警锯材管理
                if(!CheckWgVersionUtil.isNewWgVersion(1002, host.getWgVersion())){
                    mfrmRemoteSettingMenuView.setSmartIpcView(false);
                }else{
                    mfrmRemoteSettingMenuView.setSmartIpcView(true);
                    // Gives parseExtDecDetail a target before message 2 triggers getExtDevDetail.
                    // That method also creates one if it is still null.
                    alarmConfig = new ExtDevAlarmConfig();
                    requestIndex++;
                    //获取设备详细信息
                    handler.sendEmptyMessageDelayed(2,requestIndex*200);
                }
                //格式化sd卡
                if(!CheckWgVersionUtil.isNewWgVersion(1003, host.getWgVersion())){
                    mfrmRemoteSettingMenuView.setFormatCardView(false);
                }else{
                    mfrmRemoteSettingMenuView.setFormatCardView(true);
                }
                //智能云台 灯光设置
                if(!CheckWgVersionUtil.isNewWgVersion(1004, host.getWgVersion())){
                    mfrmRemoteSettingMenuView.setSmartLightView(false);
                }else{
                    mfrmRemoteSettingMenuView.setSmartLightView(true);
                    requestIndex++;
                    handler.sendEmptyMessageDelayed(3,requestIndex*200);
                }
                //智能云台 红外开关设置
                if(!CheckWgVersionUtil.isNewWgVersion(1006, host.getWgVersion())){
                    mfrmRemoteSettingMenuView.setSmartInfraredLamView(false);
                }else{
                    mfrmRemoteSettingMenuView.setSmartInfraredLamView(true);
                    requestIndex++;
                    handler.sendEmptyMessageDelayed(4,requestIndex*200);
                }

            }
        }else if(host != null&&connType == ConnType.DDNS.getValue()){
            if (host.getiDevTypeId() == DevType.SmartCamera.getValue()) {
                mfrmRemoteSettingMenuView.showDDNSSmartdView();
            }
            mfrmRemoteSettingMenuView.isShowOfflineAlarmEnable(false);
        }

        // Runs for every connection type, including one that matches neither branch, so the view
        // always receives the host and its connection type.
        mfrmRemoteSettingMenuView.initData(host,connType);

    }


    /**
     * 决定是否显示语音上传和报警布防
     */
    private void getOldVigilance() {
       // Two independent version gates. Passing the first schedules the audio-channel query
       // (message 0); passing the second schedules the alert-plan query (message 1). Starting from
       // requestIndex 0, both passing gives delays of 200 ms and 400 ms. MessageNotify also calls
       // this method, so it continues from the current requestIndex, which only onCreateFunc and
       // onPause reset.
       int devVersion = 1001;
        //版本过低 不显示此功能
        if (!CheckWgVersionUtil.isNewWgVersion(devVersion, host.getWgVersion())) {
            mfrmRemoteSettingMenuView.setAudioView(false);
        } else {
            //获取通道详细支持情况
            requestIndex++;
            handler.sendEmptyMessageDelayed(0, requestIndex * DELAYTIME);
        }
        devVersion =  1000;
        if (!CheckWgVersionUtil.isNewWgVersion(devVersion, host.getWgVersion())) {
            mfrmRemoteSettingMenuView.setAlartPlanView(false);

        } else {
            //获取通道详细支持情况
            requestIndex++;
            handler.sendEmptyMessageDelayed(1, requestIndex * DELAYTIME);
        }
    }

    /**
     * 判断设备是否支持语音上传跟布防时间
     */
    private void getHostNewVigilanceEnable(){
        // Asks the device whether it supports the vigilance capability, and falls back to
        // getOldVigilance on each precondition that fails. Those preconditions are: a logon fd,
        // the NetVideoServer device type, an admin account, and for DDNS a light-enable value of
        // 1.
        if(host==null){
            L.e("host == null");
            getOldVigilance();
            return;
        }

        int logonFd = aRouterInterface.getLogonFdByConnType(host.getStrId(), host.getiConnType());
        if(logonFd == -1){
            getOldVigilance();
            return;
        }
        if(host.getiDevTypeId()!= DevType.NetVideoServer.getValue()){
            getOldVigilance();
            return;
        }
        // Re-reads the host through the router instead of using the copy passed in the intent, so
        // the DDNS and admin checks use the router's current record.
        Host hostTmp =  aRouterInterface.getHostById(host.getStrId());
        if(hostTmp.getiConnType() == ConnType.DDNS.getValue() && hostTmp.getLightEnable()!=1){//DDNS并不是所有都支持
            getOldVigilance();
            return;
        }
        if(!hostTmp.isAdmin()){//只有管理员才支持
            getOldVigilance();
            return;
        }
        // The request asks for one capability id (18) on one channel, and count is kept equal to
        // the id array length. The reply branch in MessageNotify looks for the same id 18.
        DeviceAbility deviceAbility = new DeviceAbility();
        deviceAbility.setChnNum(1);
        int[] id =new int[]{18};
        deviceAbility.setCount(id.length);
        deviceAbility.setId_list(id);

        // Stops any earlier capability task before reusing the field, so only the newest handle
        // can match a reply.
        if (getVigilanceEnablefd != -1) {
            BusinessController.getInstance().stopTaskEx(getVigilanceEnablefd);
            getVigilanceEnablefd = -1;
        }
        // This read does not raise getDataCount; its reply branch hides the spinner directly
        // instead of decrementing the counter.
        getVigilanceEnablefd = BusinessController.getInstance().sdkGetConfigEx(logonFd,
                1, 68, deviceAbility, messageCallBack);
        if(getVigilanceEnablefd == -1){
            L.e("devAbilityEnableFd == -1");
            getOldVigilance();
        }else{
            if(BusinessController.getInstance().startTask(getVigilanceEnablefd) != 0){
                L.e("devAbilityEnableFd startTask failed");
                getOldVigilance();
            }
        }
    }

    /**
     * Leaves host null when the intent carries no extras; otherwise reads the "Host" key that the
     * child screens of this menu also use.
     */
    @Override
    protected void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }

        host = (Host) bundle.getSerializable("Host");
    }

    /**
     * The page name passed to onPageStart must equal the one passed to onPageEnd in onPause so the
     * analytics library pairs them.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("远程配置-菜单"); //统计页面
        MobclickAgent.onResume(this);
    }

    /**
     * Handles for the infrared read and write. MessageNotify tells the two replies apart only by
     * these values.
     */
    private long getInfraredLamStatusfd = -1;
    private long setInfraredLamStatusfd = -1;
    private long getVigilanceEnablefd = -1;
    /**
     * Shared between the infrared read and write. The write reply reads para.getEnable() to learn
     * which value was requested, so replacing para before that reply arrives changes what the
     * reply branch shows.
     */
    private ConfigCommonPara para = null;
    private final int TURN_OFF_STATUS = 0;
    private final int TURN_ON_STATUS = 1;
    private int infraredLamStatus = TURN_OFF_STATUS;//红外灯开关的状态，默认为关闭状态

    /**
     * Number of read requests still waiting for a reply. It is raised only when the spinner view
     * exists, lowered by MessageNotify and decreaseGetDataCount, and the spinner hides when it
     * reaches 0. For example, two reads started give 2, the first reply gives 1 and the second
     * gives 0, which hides the spinner.
     */
    private int getDataCount = 0;
    //获取智能云台红外开关设置
    private void getInfraredLamStatus() {
        // Checks the network, then the logon fd, then starts the infrared read with parameter type
        // 7. Reply content.enable becomes infraredLamStatus. On a start failure the spinner is
        // hidden directly rather than through the counter.
        if (!NetUtils.isConnected(MfrmRemoteSettingMenuController.this)) {
            T.showShort(MfrmRemoteSettingMenuController.this, R.string.net_fail);
            return;
        }
        int logonFd = aRouterInterface.getLogonFdByConnType(host.getStrId(), host.getiConnType());
        if (logonFd == -1) {
            T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
            return;
        }
        if (mfrmRemoteSettingMenuView.rsCircleProgressBarView != null) {
            getDataCount++;
            mfrmRemoteSettingMenuView.rsCircleProgressBarView.showProgressBar();
        }
        // Stops the previous infrared read before its handle is overwritten, so an older task does
        // not keep running.
        if (getInfraredLamStatusfd != -1) {
            BusinessController.getInstance().stopTaskEx(getInfraredLamStatusfd);
            getInfraredLamStatusfd = -1;
        }
        para = new ConfigCommonPara();
        //相机红外开关
        para.setEnable(1);//客户端传入1
        para.setPara_type(7);

        getInfraredLamStatusfd = BusinessController.getInstance().sdkGetConfigEx(logonFd, 0, 18, para, messageCallBack);
        if (getInfraredLamStatusfd == -1) {
            T.showShort(getApplicationContext(), R.string.remote_setting_menu_get_infrared_lamp_status_failed);
            mfrmRemoteSettingMenuView.rsCircleProgressBarView.hideProgressBar();
            return;
        }
        if (BusinessController.getInstance().startTask(getInfraredLamStatusfd) != 0) {
            mfrmRemoteSettingMenuView.rsCircleProgressBarView.hideProgressBar();
            T.showShort(getApplicationContext(), R.string.remote_setting_menu_get_infrared_lamp_status_failed);
        }
    }
    private long getOfflineAlarmEnablefd = -1;  //获取离线报警设置标志
    private long setOfflineAlarmEnablefd = -1;  //设置离线报警设置标志
    /**
     * Unlike the other reads, it is keyed by the host id rather than a logon fd and skips the
     * network check. The reply branch writes content.offlineAlarmEnable to the view.
     */
    public void getOfflineAlarmEnable() {
        if (host == null || host.getStrId()==null) {
            return;
        }
        if (mfrmRemoteSettingMenuView.rsCircleProgressBarView != null) {
            getDataCount++;
            mfrmRemoteSettingMenuView.rsCircleProgressBarView.showProgressBar();
        }

        // Stops the earlier task with stopTask, not stopTaskEx, before the handle is reused.
        if (getOfflineAlarmEnablefd != -1) {
            BusinessController.getInstance().stopTask(getOfflineAlarmEnablefd);
            getOfflineAlarmEnablefd = -1;
        }

        getOfflineAlarmEnablefd = BusinessController.getInstance().getOfflineAlarmEnable(host.getStrId(), messageCallBack);
        if (getOfflineAlarmEnablefd == -1) {
            T.showShort(getApplicationContext(), R.string.remote_setting_menu_get_offline_alarm_enable_failed);
            mfrmRemoteSettingMenuView.rsCircleProgressBarView.hideProgressBar();
            return;
        }

        if (BusinessController.getInstance().startTask(getOfflineAlarmEnablefd) != 0) {
            mfrmRemoteSettingMenuView.rsCircleProgressBarView.hideProgressBar();
            T.showShort(getApplicationContext(), R.string.remote_setting_menu_get_offline_alarm_enable_failed);
        }
    }

    /**
     * Although this is a write, it raises getDataCount, and its reply branch lowers it again. The
     * device's reply, not the requested value, decides what the switch finally shows.
     */
    public void setOfflineAlarmEnable(int offlineAlarmEnable) {
        if (host == null || host.getStrId()==null) {
            return;
        }
        if (mfrmRemoteSettingMenuView.rsCircleProgressBarView != null) {
            getDataCount++;
            mfrmRemoteSettingMenuView.rsCircleProgressBarView.showProgressBar();
        }

        if (setOfflineAlarmEnablefd != -1) {
            BusinessController.getInstance().stopTask(setOfflineAlarmEnablefd);
            setOfflineAlarmEnablefd = -1;
        }

        setOfflineAlarmEnablefd = BusinessController.getInstance().setOfflineAlarmEnable(offlineAlarmEnable,host.getStrId(), messageCallBack);
        if (setOfflineAlarmEnablefd == -1) {
            T.showShort(getApplicationContext(),R.string.remote_setting_menu_set_offline_alarm_enable_failed );
            mfrmRemoteSettingMenuView.rsCircleProgressBarView.hideProgressBar();
            return;
        }

        if (BusinessController.getInstance().startTask(setOfflineAlarmEnablefd) != 0) {
            mfrmRemoteSettingMenuView.rsCircleProgressBarView.hideProgressBar();
            T.showShort(getApplicationContext(), R.string.remote_setting_menu_set_offline_alarm_enable_failed);
        }
    }

    //获取智能云台灯光
    private long getLightStatusfd = -1;
    /**
     * Handle for the light write. The matching reply branch restores or confirms the switch state.
     */
    private long setLightStatusfd = -1;
    /**
     * True when the last light read found at least one LED at LIGHT_ON, or when the last
     * successful write turned the lights on. onClickLightSettingSwitch toggles away from this
     * value.
     */
    private boolean flag = false;
    /**
     * Value last requested by onClickLightSettingSwitch, either LIGHT_ON or LIGHT_OFF. The write
     * reply compares it with SET_LIGHT_STATUS_ON.
     */
    private int lightState = 0;                   //智能云台灯光的状态




    /**
     * Per-LED values: every slot is set to 100 to turn the lights on or 0 to turn them off. A read
     * counts slots equal to 100 to decide whether the lights are on.
     */
    private final int LIGHT_ON = 100;
    private final int LIGHT_OFF = 0;
    /**
     * Creates a fresh LightStatus as the read target. The reply branch fills its ledcnt and
     * ledvalue array, and setLightStatus later reuses that array to send changes.
     */
    private void getLightStatus() {
        if (!NetUtils.isConnected(MfrmRemoteSettingMenuController.this)) {
            T.showShort(MfrmRemoteSettingMenuController.this, R.string.net_fail);
            return;
        }
        int logonFd = aRouterInterface.getLogonFdByConnType(host.getStrId(), host.getiConnType());
        if (logonFd == -1) {
            T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
            return;
        }
        if (mfrmRemoteSettingMenuView.rsCircleProgressBarView != null) {
            getDataCount++;
            mfrmRemoteSettingMenuView.rsCircleProgressBarView.showProgressBar();
        }
        lightStatus = new LightStatus();
        if (getLightStatusfd != -1) {
            BusinessController.getInstance().stopTaskEx(getLightStatusfd);
            getLightStatusfd = -1;
        }

        getLightStatusfd = BusinessController.getInstance().sdkGetConfigEx(logonFd, 0, 61, lightStatus, messageCallBack);
        if (getLightStatusfd == -1) {
            T.showShort(getApplicationContext(), R.string.remote_setting_menu_get_light_status_failed);
            mfrmRemoteSettingMenuView.rsCircleProgressBarView.hideProgressBar();
            return;
        }
        if (BusinessController.getInstance().startTask(getLightStatusfd) != 0) {
            mfrmRemoteSettingMenuView.rsCircleProgressBarView.hideProgressBar();
            T.showShort(getApplicationContext(), R.string.remote_setting_menu_get_light_status_failed);
        }
    }

    /**
     * Stays null until the first light read or write. setLightStatus can send only after a read
     * has supplied the LED array.
     */
    private  LightStatus lightStatus = null;
    //报警锯材管理
    private void getExtDevDetail() {
        // Reads the extended-device alarm configuration with alarm_type 1 into alarmConfig.
        // parseExtDecDetail in MessageNotify consumes the reply. On start failure it reports a
        // failure and hides the spinner.
        int logonFd = aRouterInterface.getLogonFdByConnType(host.getStrId(), host.getiConnType());
        if (logonFd == -1) {
            T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
            return;
        }
        if (mfrmRemoteSettingMenuView.rsCircleProgressBarView != null) {
            getDataCount++;
            mfrmRemoteSettingMenuView.rsCircleProgressBarView.showProgressBar();
        }

        if (basicInformationfd != -1) {
            BusinessController.getInstance().stopTaskEx(basicInformationfd);
            basicInformationfd = -1;
        }
        if(alarmConfig == null){
            alarmConfig = new ExtDevAlarmConfig();
        }
        alarmConfig.setAlarm_type(1);
        basicInformationfd = BusinessController.getInstance().sdkGetConfigEx(logonFd, 1, 26, alarmConfig, messageCallBack);
        if (basicInformationfd == -1) {
            T.showShort(getApplicationContext(), R.string.linkage_sound_function_get_failed);
            mfrmRemoteSettingMenuView.rsCircleProgressBarView.hideProgressBar();
            return;
        }
        if (BusinessController.getInstance().startTask(basicInformationfd) != 0) {
            mfrmRemoteSettingMenuView.rsCircleProgressBarView.hideProgressBar();
            T.showShort(getApplicationContext(), R.string.linkage_sound_function_get_failed);
        }
    }


    /**
     * Reads the per-channel alert-plan states. On either start failure it only lowers the counter
     * through decreaseGetDataCount, so the spinner stays visible while other reads are still
     * pending.
     */
    private void getAlertPlanChannel() {
        if (host == null) {
            L.e("host == null");
            return;
        }
        int logonFd = aRouterInterface.getLogonFdByConnType(host.getStrId(), host.getiConnType());
        if (logonFd == -1) {
            T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
            return;
        }
        if (mfrmRemoteSettingMenuView.rsCircleProgressBarView != null) {
            getDataCount++;
            mfrmRemoteSettingMenuView.rsCircleProgressBarView.showProgressBar();
        }

        if (getAlertPlanChannelsfd != -1) {
            BusinessController.getInstance().stopTaskEx(getAlertPlanChannelsfd);
            getAlertPlanChannelsfd = -1;
        }
        getAlertPlanChannelsfd = BusinessController.getInstance().sdkGetAlertChannelList(logonFd, messageCallBack);
        if (getAlertPlanChannelsfd == -1) {
            decreaseGetDataCount();
            return;
        }
        if (BusinessController.getInstance().startTask(getAlertPlanChannelsfd) != 0) {
            decreaseGetDataCount();
        }
    }

    /**
     * Lowers the outstanding-read count and hides the spinner only at exactly 0. With three reads
     * pending, one failure leaves 2 and the spinner stays visible.
     */
    private void decreaseGetDataCount() {
        getDataCount--;
        if (mfrmRemoteSettingMenuView.rsCircleProgressBarView != null && getDataCount == 0) {
            mfrmRemoteSettingMenuView.rsCircleProgressBarView.hideProgressBar();
        }
    }

    /**
     * Reads the alarm-push enable flag (type 0). The reply branch passes content.enabled to the
     * view, or appends the SDK's last error code to the failure message.
     */
    private void getAlarmPushEnable() {
        if (host == null) {
            return;
        }
        int logonFd = aRouterInterface.getLogonFdByConnType(host.getStrId(), host.getiConnType());
        if (logonFd == -1) {
            T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
            return;
        }
        if (mfrmRemoteSettingMenuView.rsCircleProgressBarView != null) {
            getDataCount++;
            mfrmRemoteSettingMenuView.rsCircleProgressBarView.showProgressBar();
        }

        if (getAlarmPushEnablefd != -1) {
            BusinessController.getInstance().stopTask(getAlarmPushEnablefd);
            getAlarmPushEnablefd = -1;
        }
        ConfigAlarmEnable configAlarmEnable = new ConfigAlarmEnable();
        configAlarmEnable.setType(0);
        getAlarmPushEnablefd = BusinessController.getInstance().sdkGetConfigEx(logonFd, 0, 2, configAlarmEnable, messageCallBack);
        if (getAlarmPushEnablefd == -1) {
            T.showShort(getApplicationContext(), R.string.remote_setting_menu_get_alarm_push_failed);
            mfrmRemoteSettingMenuView.rsCircleProgressBarView.hideProgressBar();
            return;
        }
        if (BusinessController.getInstance().startTask(getAlarmPushEnablefd) != 0) {
            mfrmRemoteSettingMenuView.rsCircleProgressBarView.hideProgressBar();
            T.showShort(getApplicationContext(), R.string.remote_setting_menu_get_alarm_push_failed);
        }
    }

    //MfrmRemoteSettingMenuViewDelegate
    @Override
    public void onClickAlarmPushEnable(int alarmPushEnable) {
        // Stores the requested value, then sends the write with type 0. The switch in the view is
        // updated only after the reply confirms ret 0. Because getDataCount is not raised, the
        // reply branch hides the spinner unconditionally.
        MobclickAgent.onEvent(this, "android_remote_click_alarmpush_enable_switch", ViewMap.view(MfrmRemoteSettingMenuController.class));
        if (host == null) {
            return;
        }
        int logonFd = aRouterInterface.getLogonFdByConnType(host.getStrId(), host.getiConnType());
        if (logonFd == -1) {
            T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
            return;
        }
        if (mfrmRemoteSettingMenuView.rsCircleProgressBarView != null) {
            mfrmRemoteSettingMenuView.rsCircleProgressBarView.showProgressBar();
        }

        // Stops an earlier push-enable write, so only the newest one can match a reply and update
        // the switch.
        if (setAlarmPushEnablefd != -1) {
            BusinessController.getInstance().stopTask(setAlarmPushEnablefd);
            setAlarmPushEnablefd = -1;
        }
        this.alarmPushEnable = alarmPushEnable;
        ConfigAlarmEnable configAlarmEnable = new ConfigAlarmEnable();
        configAlarmEnable.setType(0);
        configAlarmEnable.setEnable(alarmPushEnable);
        setAlarmPushEnablefd = BusinessController.getInstance().sdkSetconfigEx(logonFd, 0, 1, configAlarmEnable, messageCallBack);
        if (setAlarmPushEnablefd == -1) {
            T.showShort(getApplicationContext(), getResources().getString(R.string.remote_setting_menu_set_alarm_push_failed));
            mfrmRemoteSettingMenuView.rsCircleProgressBarView.hideProgressBar();
            return;
        }
        if (BusinessController.getInstance().startTask(setAlarmPushEnablefd) != 0) {
            T.showShort(getApplicationContext(), getResources().getString(R.string.remote_setting_menu_set_alarm_push_failed));
            mfrmRemoteSettingMenuView.rsCircleProgressBarView.hideProgressBar();
        }
    }

    /**
     * Closes this menu; the pending tasks and handler messages are released in onDestroy.
     */
    @Override
    public void onClickBack() {
        this.finish();
    }

    /**
     * Opens the channel alarm configuration screen with the same host under the "Host" key; does
     * nothing when host is null.
     */
    @Override
    public void onClickAlarmConfiguration() {
        MobclickAgent.onEvent(this, "remote_channel_alarm_enable", ViewMap.view(MfrmRemoteSettingMenuController.class));
        if (host == null) {
            return;
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("Host", host);
        intent.putExtras(bundle);
        intent.setClass(this, MfrmRemoteSettingAlarmConfigurationController.class);
        this.startActivity(intent);
    }
    /**
     * Repeats the alarm-input check from onCreateFunc, so even a visible row cannot open the port
     * alarm screen for a device with no alarm inputs.
     */
    @Override
    public void onClickPortAlarmConfiguration() {
        MobclickAgent.onEvent(this, "android_remote_port_alarm_enable", ViewMap.view(MfrmRemoteSettingMenuController.class));
        if (host == null) {
            return;
        }
        if(host.getiAlarmInCount()<=0){
            T.showShort(this,this.getResources().getString(R.string.remote_setting_port_alarm_error));
            return;
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("Host", host);
        intent.putExtras(bundle);
        intent.setClass(this, MfrmRemoteSettingPortAlarmConfigurationController.class);
        this.startActivity(intent);
    }
    /**
     * With more than one channel, opens the channel list with fromType 3; with exactly one, opens
     * that channel's configuration at position 0. Both are started for a result, so edits come
     * back through onActivityResult. An empty or missing channel list stops here.
     */
    @Override
    public void onClickChannelConfiguration() {
        MobclickAgent.onEvent(this, "remote_channel_manager", ViewMap.view(MfrmRemoteSettingMenuController.class));

        if (host == null || host.getChannels() == null || host.getChannels().size() == 0) {
            T.showShort(this, R.string.get_alert_channel_list_failed);
            return;
        }
        if (host.getChannels().size() > 1) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("Host", host);
            bundle.putInt("fromType", 3);

            intent.putExtras(bundle);
            intent.setClass(this, RsMfrmRemoteSettingChanneiListController.class);
            this.startActivityForResult(intent, 0);
        } else {
            Intent intent = new Intent(this, RsMfrmRemoteSettingChannelConfigurationController.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("Host", host);
            bundle.putInt("position", 0);
            intent.putExtras(bundle);
            this.startActivityForResult(intent, 0);
        }
    }

    /**
     * Opens user management with host passed as is. This handler has no null check on host.
     */
    @Override
    public void onClickAccountConfiguration() {
        MobclickAgent.onEvent(this, "remote_user_manager", ViewMap.view(MfrmRemoteSettingMenuController.class));
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("Host", host);
        intent.putExtras(bundle);
        intent.setClass(this, RsMfrmRemoteSettingUsersManageController.class);
        this.startActivity(intent);
    }

    /**
     * Opens network configuration. It sends no analytics event and has no host null check.
     */
    @Override
    public void onClickNetworkConfiguration() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("Host", host);
        intent.putExtras(bundle);
        intent.setClass(this, MfrmRemoteSettingNetworkConfigurationController.class);
        this.startActivity(intent);
    }

    /**
     * Opens record configuration with the current host under the "Host" key.
     */
    @Override
    public void onClickRecordConfiguration() {
        MobclickAgent.onEvent(this, "remote_record_configuration", ViewMap.view(MfrmRemoteSettingMenuController.class));
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("Host", host);
        intent.putExtras(bundle);
        intent.setClass(this, RsMfrmRemoteSettingRecordConfigurationController.class);
        this.startActivity(intent);
    }

    /**
     * Opens system configuration with the current host under the "Host" key.
     */
    @Override
    public void onClickSystemConfiguration() {
        MobclickAgent.onEvent(this, "remote_system_setting", ViewMap.view(MfrmRemoteSettingMenuController.class));
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("Host", host);
        intent.putExtras(bundle);
        intent.setClass(this, MfrmRemoteSettingSystemConfigurationController.class);
        this.startActivity(intent);
    }

    /**
     * A multi-channel device goes to the channel picker with the voice-upload-enabled channels and
     * fromFlag 1. A single-channel device goes straight to the speech list for channel 0. That
     * screen takes its extras under the keys "host", "channels" and "channelPosition".
     */
    @Override
    public void onClickSpeechUpload() {
        MobclickAgent.onEvent(this, "remote_speech_upload", ViewMap.view(MfrmRemoteSettingMenuController.class));
        if (host == null || host.getChannels() == null || host.getChannels().size() == 0) {
            T.showShort(this, R.string.get_alert_channel_list_failed);
            return;
        }

        if (host.getChannels().size() > 1) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("Host", host);
            bundle.putSerializable("channel", (Serializable) audioChannels);
            bundle.putInt("fromFlag", 1);

            intent.putExtras(bundle);
            intent.setClass(this, MfrmAlertPlanChannelController.class);
            this.startActivity(intent);
        } else {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("host", host);
            bundle.putSerializable("channels", (Serializable) host.getChannels());
            bundle.putInt("channelPosition", 0);
            intent.putExtras(bundle);
            intent.setClass(this, MfrmSpeechListController.class);
            this.startActivity(intent);
        }

    }

    /**
     * Flips the lights based on flag: if any LED is on, every LED is turned off; otherwise every
     * LED is set to 100.
     */
    @Override
    public void onClickLightSettingSwitch() {
        MobclickAgent.onEvent(this, "remote_smart_light_switch", ViewMap.view(MfrmRemoteSettingMenuController.class));
        lightState = flag ? LIGHT_OFF : LIGHT_ON;
        setLightStatus(lightState);
    }

    /**
     * Sends 1 when the stored status is 0, and 0 for any other value. So a device that reported 2
     * would be sent 0.
     */
    @Override
    public void onClickInfraredLampSwitch() {
        MobclickAgent.onEvent(this, "android_remote_click_infraredlamp_switch", ViewMap.view(MfrmRemoteSettingMenuController.class));
        setInfraredLamStatus(infraredLamStatus == TURN_OFF_STATUS ? TURN_ON_STATUS : TURN_OFF_STATUS);
    }

    /**
     * Maps the switch to the device value: true becomes 1 and false becomes 0.
     */
    @Override
    public void onClickOffAlarmEnable(boolean isEnable) {
        setOfflineAlarmEnable(isEnable?1:0);
    }

    /**
     * Writes ledValue into every slot of the LED array from the last read and sends it. For four
     * LEDs, turning on sends {100,100,100,100} with ledcnt 4. The array is changed in place before
     * sending, so a failed write relies on the reply branch to restore it from flag.
     */
    private void setLightStatus(int ledValue) {
        if (!NetUtils.isConnected(MfrmRemoteSettingMenuController.this)) {
            T.showShort(MfrmRemoteSettingMenuController.this, R.string.net_fail);
            return;
        }

        int logonFd = aRouterInterface.getLogonFdByConnType(host.getStrId(), host.getiConnType());
        if (logonFd == -1) {
            T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
            return;
        }
        if (mfrmRemoteSettingMenuView.rsCircleProgressBarView != null) {
            mfrmRemoteSettingMenuView.rsCircleProgressBarView.showProgressBar();
        }
        if (setLightStatusfd != -1) {
            BusinessController.getInstance().stopTaskEx(setLightStatusfd);
            setLightStatusfd = -1;
        }

        if (lightStatus == null) {
            lightStatus = new LightStatus();
        }
        // Without an LED array from a prior read, the write cannot be built, so it reports failure
        // and hides the spinner.
        int[] led = lightStatus.getLedvalue();
        if (led == null) {
            T.showShort(this, R.string.remote_setting_menu_set_light_status_failed);
            if (mfrmRemoteSettingMenuView.rsCircleProgressBarView != null) {
                mfrmRemoteSettingMenuView.rsCircleProgressBarView.hideProgressBar();
            }
            return;
        }
        for (int i = 0; i < led.length; i++) {
            led[i] = ledValue;
        }
        lightStatus.setLedcnt(led.length);
        lightStatus.setLedvaluesize(led.length);
        setLightStatusfd = BusinessController.getInstance().sdkSetconfigEx(logonFd, 0, 60, lightStatus, messageCallBack);
        if (setLightStatusfd == -1) {
            T.showShort(getApplicationContext(), R.string.remote_setting_menu_set_light_status_failed);
            mfrmRemoteSettingMenuView.rsCircleProgressBarView.hideProgressBar();
            return;
        }

        if (BusinessController.getInstance().startTask(setLightStatusfd) != 0) {
            mfrmRemoteSettingMenuView.rsCircleProgressBarView.hideProgressBar();
            T.showShort(getApplicationContext(), R.string.remote_setting_menu_set_light_status_failed);
        }
    }

    //设置智能云台红外开关设置
    private void setInfraredLamStatus(int status) {
        // Replaces para with type 7 and the requested enable value, then sends the write. The
        // reply branch reads para to decide what the switch shows.
        if (!NetUtils.isConnected(MfrmRemoteSettingMenuController.this)) {
            T.showShort(MfrmRemoteSettingMenuController.this, R.string.net_fail);
            return;
        }

        int logonFd = aRouterInterface.getLogonFdByConnType(host.getStrId(), host.getiConnType());
        if (logonFd == -1) {
            T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
            return;
        }
        if (mfrmRemoteSettingMenuView.rsCircleProgressBarView != null) {
            mfrmRemoteSettingMenuView.rsCircleProgressBarView.showProgressBar();
        }
        if (setInfraredLamStatusfd != -1) {
            BusinessController.getInstance().stopTaskEx(setInfraredLamStatusfd);
            setInfraredLamStatusfd = -1;
        }
        para = new ConfigCommonPara();
        para.setPara_type(7);
        //相机红外开关
        para.setEnable(status);
        setInfraredLamStatusfd = BusinessController.getInstance().sdkSetconfigEx(logonFd, 0, 17, para, messageCallBack);
        if (setInfraredLamStatusfd == -1) {
            T.showShort(getApplicationContext(), R.string.smart_camera_ext_dev_setting_fail);
            mfrmRemoteSettingMenuView.rsCircleProgressBarView.hideProgressBar();
            return;
        }

        if (BusinessController.getInstance().startTask(setInfraredLamStatusfd) != 0) {
            mfrmRemoteSettingMenuView.rsCircleProgressBarView.hideProgressBar();
            T.showShort(getApplicationContext(), R.string.smart_camera_ext_dev_setting_fail);
        }
    }

    /**
     * Has the same value as LIGHT_ON. The write reply compares lightState with this constant to
     * set flag.
     */
    private final int SET_LIGHT_STATUS_ON = 100;
    private final int SET_LIGHT_STATUS_OFF = 0;
    /**
     * Opens the storage-card screen when host is present; otherwise reports the device as
     * unsupported.
     */
    @Override
    public void onClickFormatCard() {
        MobclickAgent.onEvent(this, "remote_tfcard_format", ViewMap.view(MfrmRemoteSettingMenuController.class));
        if (host != null) {
            Intent intent = new Intent(this, RsMfrmSmartDiskController.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("Host", host);
            intent.putExtras(bundle);
            this.startActivity(intent);
        } else {
            T.showShort(this, R.string.device_not_support);
        }
    }

    /**
     * Passes only the channels whose alert plan is enabled, with fromFlag 0, which separates this
     * path from the speech-upload use of the same screen.
     */
    @Override
    public void onClickAlertPlanManage() {
        MobclickAgent.onEvent(this, "remote_alert_paln", ViewMap.view(MfrmRemoteSettingMenuController.class));
        Intent intent = new Intent(this, MfrmAlertPlanChannelController.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("Host", host);
        bundle.putSerializable("channel", (Serializable) alertPlanChannels);
        bundle.putInt("fromFlag", 0);

        intent.putExtras(bundle);
        this.startActivity(intent);
    }

    /**
     * Branches on resultCode, not requestCode, because every screen here is started with request
     * code 0. Code 0, which is also Activity.RESULT_CANCELED, replaces host. RESULT_OK renames the
     * channel at an in-range position. Code 2 updates the first type-4 link entry with the chosen
     * audio name, disabling it when the name equals the "no tone" string.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        Bundle bundle = data.getExtras();
        switch (resultCode) {
            case 0:
                host = (Host) bundle.getSerializable("Host");
                break;
            case RESULT_OK:
                int position = bundle.getInt("position");
                String name = bundle.getString("strCaption");

                List<Channel> changeList = host.getChannels();
                if (position >= 0 && position < changeList.size()) {
                    changeList.get(position).setStrCaption(name);
                }
                break;
            case 2:
                RecordingAudioEx recordingAudio = (RecordingAudioEx) bundle.getSerializable("recordingAudio");
                if(recordingAudio != null && alarmConfig != null && alarmConfig.getInfo() != null){
                    mfrmRemoteSettingMenuView.setText(recordingAudio.getAudioName());
                    currentAudioName =  recordingAudio.getAudioName();
                    for(int i = 0;i<alarmConfig.getInfo().size();i++){
                        LinkInfo linkInfo = alarmConfig.getInfo().get(i);
                        if(linkInfo.getType() == 4){

                            if(currentAudioName.equals(getResources().getString(R.string.audioRecordNoeTone))){
                                linkInfo.setEnable(0);
                            }else{
                                linkInfo.setEnable(1);
                            }
                            linkInfo.setName(recordingAudio.getAudioName());
                            break;
                        }
                    }
                }
                break;

        }
    }

    /**
     * Reads per-channel audio capabilities. If the task cannot be created or started, the audio
     * row is hidden and the counter lowered, because an unsupported device never sends a reply
     * that could hide it.
     */
    private void getAudioChannelDetails() {
        if (host == null) {
            return;
        }
        int logonFd = aRouterInterface.getLogonFdByConnType(host.getStrId(), host.getiConnType());
        if (logonFd == -1) {
            T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
            return;
        }
        if (mfrmRemoteSettingMenuView.rsCircleProgressBarView != null) {
            getDataCount++;
            mfrmRemoteSettingMenuView.rsCircleProgressBarView.showProgressBar();
        }

        if (getChannelDetailfd != -1) {
            BusinessController.getInstance().stopTaskEx(getChannelDetailfd);
            getChannelDetailfd = -1;
        }
        getChannelDetailfd = BusinessController.getInstance().sdkGetAudioChannelListEx(logonFd, messageCallBack);
        if (getChannelDetailfd == -1) {
            //说明不支持显示语音上传那一栏
            mfrmRemoteSettingMenuView.setAudioView(false);
            decreaseGetDataCount();
            return;
        }
        if (BusinessController.getInstance().startTask(getChannelDetailfd) != 0) {
            mfrmRemoteSettingMenuView.setAudioView(false);
            decreaseGetDataCount();
            L.e("!startTask");
        }
    }

    /**
     * Dispatches each reply by comparing userId with the handle fields in a fixed order; the first
     * equal field wins. Read branches lower getDataCount, while most write branches hide the
     * spinner directly. Any JSON or cast error inside a branch is caught at the end and only
     * printed.
     */
    @Override
    public void MessageNotify(long userId, String jsonName, int msgId, int param1) {
        try {
            if (userId == getAlarmPushEnablefd) {
                getDataCount--;
                if (mfrmRemoteSettingMenuView.rsCircleProgressBarView != null && getDataCount == 0) {
                    mfrmRemoteSettingMenuView.rsCircleProgressBarView.hideProgressBar();
                }
                // An empty or missing reply leaves the switch unchanged. The counter has already
                // been lowered, so the spinner logic stays balanced.
                if (jsonName == null || "".equals(jsonName)) {
                    return;
                }

                JSONObject object = new JSONObject(jsonName);
                int result = object.getInt("ret");
                if (result == 0) {
                    JSONObject jObject = object.getJSONObject("content");
                    int alarmPushEnable = jObject.getInt("enabled");
                    mfrmRemoteSettingMenuView.setPushEnable(alarmPushEnable);
                } else {
                    // The failure text appends the SDK's last error code in parentheses; for
                    // example, code 5 gives the failure string followed by "(5)".
                    int errorId = BusinessController.getInstance().getLastErrorCode();
                    T.showShort(getApplicationContext(), getResources().getString(R.string.remote_setting_menu_get_alarm_push_failed) + "(" + errorId + ")");
                }
            }
            else if (userId == setAlarmPushEnablefd) {
                if (mfrmRemoteSettingMenuView.rsCircleProgressBarView != null) {
                    mfrmRemoteSettingMenuView.rsCircleProgressBarView.hideProgressBar();
                }
                if (jsonName == null || "".equals(jsonName)) {
                    return;
                }

                JSONObject object = new JSONObject(jsonName);
                int result = object.getInt("ret");
                if (result == 0) {
                    mfrmRemoteSettingMenuView.setAlarmPushEnableStatus(alarmPushEnable);
                } else {
                    int errorId = BusinessController.getInstance().getLastErrorCode();
                    T.showShort(getApplicationContext(), getResources().getString(R.string.remote_setting_menu_set_alarm_push_failed) + "(" + errorId + ")");
                }
            }
            else if (userId == basicInformationfd) {
                getDataCount--;
                if (mfrmRemoteSettingMenuView.rsCircleProgressBarView != null && getDataCount == 0) {
                    mfrmRemoteSettingMenuView.rsCircleProgressBarView.hideProgressBar();
                }
                if (jsonName == null || "".equals(jsonName)) {
                    return;
                }

                if (!parseExtDecDetail(jsonName)) {
                    int errorId = BusinessController.getInstance().getLastErrorCode();
                    T.showShort(getApplicationContext(), getResources().getString(R.string.linkage_sound_function_get_failed) + "(" + errorId + ")");
                }
            } else if (userId == getChannelDetailfd) {
                getDataCount--;
                if (mfrmRemoteSettingMenuView.rsCircleProgressBarView != null && getDataCount == 0) {
                    mfrmRemoteSettingMenuView.rsCircleProgressBarView.hideProgressBar();
                }

                if (jsonName == null || "".equals(jsonName)) {
                    L.e("MessageNotify buf == null");
                    return;
                }
                JSONObject object = new JSONObject(jsonName);
                if(object.has("ret")) {
                    int result = object.optInt("ret");
                    if (result == 0) {
                        JSONObject jobjecet = object.getJSONObject("content");
                        JSONArray voice = jobjecet.getJSONArray("voice_upload");
                        JSONArray audio_format = jobjecet.getJSONArray("audio_format");
                        JSONArray package_format = jobjecet.getJSONArray("package_format");
                        List<Channel> changeList = host.getChannels();
                        if (changeList.size() < voice.length()) {
                            for (int i = 0; i < changeList.size(); i++) {
                                changeList.get(i).setVoiceUploadEnable((Integer) voice.opt(i));
                            }
                        } else {
                            for (int i = 0; i < voice.length(); i++) {
                                changeList.get(i).setVoiceUploadEnable((Integer) voice.opt(i));
                            }
                        }
                        if (changeList.size() < audio_format.length()) {
                            for (int i = 0; i < changeList.size(); i++) {
                                changeList.get(i).setVoiceType((Integer) audio_format.opt(i));
                            }
                        } else {
                            for (int i = 0; i < audio_format.length(); i++) {
                                changeList.get(i).setVoiceType((Integer) audio_format.opt(i));
                            }
                        }
                        if (changeList.size() < package_format.length()) {
                            for (int i = 0; i < changeList.size(); i++) {
                               changeList.get(i).setBoxPackage((Integer) package_format.opt(i));
                            }
                        } else {
                            for (int i = 0; i < package_format.length(); i++) {
                                changeList.get(i).setBoxPackage((Integer) package_format.opt(i));
                            }
                        }
                        audioChannels = setChannelInfoByHost();
                        if (audioChannels.size() > 0) {
                            mfrmRemoteSettingMenuView.setAudioView(true);
                        }
                    } else if (result == -2) {
                        L.e("暂不支持语音上传");
                        mfrmRemoteSettingMenuView.setAudioView(false);
                    } else {
                        mfrmRemoteSettingMenuView.setAudioView(false);
                    }
                }else{
                    mfrmRemoteSettingMenuView.setAudioView(false);
                }
            } else if (userId == getAlertPlanChannelsfd) {
                getDataCount--;
                if (mfrmRemoteSettingMenuView.rsCircleProgressBarView != null && getDataCount == 0) {
                    mfrmRemoteSettingMenuView.rsCircleProgressBarView.hideProgressBar();
                }
                if (jsonName == null || "".equals(jsonName)) {
                    mfrmRemoteSettingMenuView.setAlartPlanView(false);
                    return;
                }

                JSONObject object = new JSONObject(jsonName);
                if(object.has("ret")) {
                    int result = object.getInt("ret");
                    if (result == 0) {
                        JSONObject jObject = object.getJSONObject("content");
                        JSONArray arrayState = jObject.getJSONArray("state");
                        List<Channel> listChannel = host.getChannels();
                       List<Channel> listAgree =new ArrayList<>();
                        if (listChannel.size() > arrayState.length()) {
                            for (int i = 0; i < arrayState.length(); i++) {
                                listChannel.get(i).setAlertPlanEnable((Integer) arrayState.get(i));
                                if(listChannel.get(i).getAlertPlanEnable() ==1){
                                    listAgree.add(listChannel.get(i));
                                }
                            }
                        } else {
                            for (int i = 0; i < listChannel.size(); i++) {
                                listChannel.get(i).setAlertPlanEnable((Integer) arrayState.get(i));
                                if(listChannel.get(i).getAlertPlanEnable() ==1){
                                    listAgree.add(listChannel.get(i));
                                }
                            }
                        }
                        // The alert plan row appears when at least one channel has the plan
                        // enabled.
                        if(listAgree.size()>0){
                            mfrmRemoteSettingMenuView.setAlartPlanView(true);
                        }else{
                            mfrmRemoteSettingMenuView.setAlartPlanView(false);
                        }
                        alertPlanChannels = listAgree;

                    } else {
                        BusinessController.getInstance().getLastErrorCode();
                        mfrmRemoteSettingMenuView.setAlartPlanView(false);
                    }
                }else
                {
                    mfrmRemoteSettingMenuView.setAlartPlanView(false);
                }
            } else if (userId == getLightStatusfd) {
                getDataCount--;
                if (mfrmRemoteSettingMenuView.rsCircleProgressBarView != null && getDataCount == 0) {
                    mfrmRemoteSettingMenuView.rsCircleProgressBarView.hideProgressBar();
                }

                if (jsonName == null || "".equals(jsonName)) {
                    return;
                }

                 JSONObject object = new JSONObject(jsonName);
                int result = object.getInt("ret");
                if (result == 0) {
                    JSONObject jObject = object.getJSONObject("content");
                    int ledCount =  jObject.getInt("ledcnt");
                    lightStatus.setLedcnt(ledCount);
                    int ledvalue[] = new int[ledCount];
                    JSONArray ledvalueArray = jObject.getJSONArray("ledvalue");
                    for (int i = 0; i < ledvalueArray.length(); i++) {
                        ledvalue[i] =  (Integer)ledvalueArray.get(i);
                    }
                    lightStatus.setLedvalue(ledvalue);
                   lightStatus.setLedvaluesize(ledvalue.length);
                    int currentNum = 0;
                    for (int i = 0; i < ledvalue.length; i++) {
                        if (ledvalue[i] == LIGHT_ON) {
                            currentNum++;
                        }
                    }

                    if (currentNum == 0 ) {
                        flag = false;
                    } else {
                        flag = true;
                    }
                    mfrmRemoteSettingMenuView.setLightSettingSwitchStatus(flag);
                } else {
                    int errorId = BusinessController.getInstance().getLastErrorCode();
                    T.showShort(getApplicationContext(), getResources().getString(R.string.remote_setting_menu_get_light_status_failed)+"("+errorId+")");
                }
            } else if (userId == setLightStatusfd) {
                if (mfrmRemoteSettingMenuView.rsCircleProgressBarView != null) {
                    mfrmRemoteSettingMenuView.rsCircleProgressBarView.hideProgressBar();
                }
                if (jsonName == null || "".equals(jsonName)) {
                    return;
                }
                JSONObject object = new JSONObject(jsonName);
                int result = object.getInt("ret");
                if (result == 0) {
                    flag = (lightState == SET_LIGHT_STATUS_ON) ? true : false;
                    mfrmRemoteSettingMenuView.setLightSettingSwitchStatus(flag);
                } else {
                    int[] ledvalue = lightStatus.getLedvalue();
                    for (int i = 0; i < ledvalue.length; i++) {
                        if (flag) {
                            ledvalue[i] = LIGHT_ON;
                        } else {
                            ledvalue[i] = LIGHT_OFF;
                        }
                    }
                    lightStatus.setLedcnt(ledvalue.length);
                    lightStatus.setLedvaluesize(ledvalue.length);
                    int errorId = BusinessController.getInstance().getLastErrorCode();
                    T.showShort(getApplicationContext(), getResources().getString(R.string.remote_setting_menu_set_light_status_failed)+"("+errorId+")");
                }
            } else if (userId == getInfraredLamStatusfd) {
                getDataCount--;
                if (mfrmRemoteSettingMenuView.rsCircleProgressBarView != null && getDataCount == 0) {
                    mfrmRemoteSettingMenuView.rsCircleProgressBarView.hideProgressBar();
                }

                if (jsonName == null || "".equals(jsonName)) {
                    return;
                }
                JSONObject object = new JSONObject(jsonName);
                if(!object.has("ret")){
                    return;
                }
                int result = object.getInt("ret");
                if (result == 0) {
                    JSONObject jObject = object.getJSONObject("content");
                    infraredLamStatus = jObject.getInt("enable");
                    mfrmRemoteSettingMenuView.updateRedLightEnable(infraredLamStatus);
                } else {
                    int errorId = BusinessController.getInstance().getLastErrorCode();
                    T.showShort(getApplicationContext(), getResources().getString(R.string.remote_setting_menu_get_infrared_lamp_status_failed
                    )+"("+errorId+")");
                }
            } else if (userId == setInfraredLamStatusfd) {
                if (mfrmRemoteSettingMenuView.rsCircleProgressBarView != null) {
                    mfrmRemoteSettingMenuView.rsCircleProgressBarView.hideProgressBar();
                }
                if (jsonName == null || "".equals(jsonName)) {
                    return;
                }
                JSONObject object = new JSONObject(jsonName);
                if(!object.has("ret")){
                    return;
                }
                int result = object.getInt("ret");
                if (result == 0) {
                    infraredLamStatus = para.getEnable();
                    mfrmRemoteSettingMenuView.updateRedLightEnable(infraredLamStatus);
                } else {
                    int resultStatus = (para.getEnable() == TURN_ON_STATUS ? TURN_OFF_STATUS : TURN_ON_STATUS);
                    mfrmRemoteSettingMenuView.updateRedLightEnable(resultStatus);
                    int errorId = BusinessController.getInstance().getLastErrorCode();
                    T.showShort(getApplicationContext(), getResources().getString(R.string.smart_camera_ext_dev_setting_fail)+"("+errorId+")");
                }
            }else if (userId == getVigilanceEnablefd) {
                if (mfrmRemoteSettingMenuView.rsCircleProgressBarView != null) {
                    mfrmRemoteSettingMenuView.rsCircleProgressBarView.hideProgressBar();
                }
                if (jsonName == null || "".equals(jsonName)) {
                    getOldVigilance();
                    return;
                }
                JSONObject object = new JSONObject(jsonName);
                if(!object.has("ret")){
                    getOldVigilance();
                    return;
                }
                int result = object.getInt("ret");
                if (result == 0) {
                    JSONObject jObject = object.getJSONObject("content");
                    JSONArray value_list= jObject.getJSONArray("value_list");
                    JSONArray id_list= jObject.getJSONArray("id_list");
                    for(int i = 0;i<value_list.length();i++){
                        int id = id_list.getInt(i);
                        int value = value_list.optInt(i);
                        if(id == 18 ){
                            if(value ==0) {
                                mfrmRemoteSettingMenuView.setAudioView(false);
                                mfrmRemoteSettingMenuView.setAlartPlanView(false);
                            }else{
                                getOldVigilance();
                            }
                        }
                    }
                } else {
                    getOldVigilance();
                }
            }else if(userId == getOfflineAlarmEnablefd){
                getDataCount--;
                if (mfrmRemoteSettingMenuView.rsCircleProgressBarView != null && getDataCount == 0) {
                    mfrmRemoteSettingMenuView.rsCircleProgressBarView.hideProgressBar();
                }
                if (jsonName == null || "".equals(jsonName)) {
                    return;
                }

                JSONObject object = new JSONObject(jsonName);
                int result = object.getInt("ret");
                if (result == 0) {
                    JSONObject jObject = object.getJSONObject("content");
                    int offlineAlarmEnable = jObject.getInt("offlineAlarmEnable");
                    mfrmRemoteSettingMenuView.setOfflineAlarmEnable(offlineAlarmEnable);
                } else {
                    int errorId = BusinessController.getInstance().getLastErrorCode();
                    T.showShort(getApplicationContext(), getResources().getString(R.string.remote_setting_menu_get_offline_alarm_enable_failed)+"(" + errorId + ")");
                }
            }else if(userId == setOfflineAlarmEnablefd){
                getDataCount--;
                if (mfrmRemoteSettingMenuView.rsCircleProgressBarView != null && getDataCount == 0) {
                    mfrmRemoteSettingMenuView.rsCircleProgressBarView.hideProgressBar();
                }
                if (jsonName == null || "".equals(jsonName)) {
                    return;
                }

                JSONObject object = new JSONObject(jsonName);
                int result = object.getInt("ret");
                if (result == 0) {
                    JSONObject jObject = object.getJSONObject("content");
                    int offlineAlarmEnable = jObject.getInt("offlineAlarmEnable");
                    mfrmRemoteSettingMenuView.setOfflineAlarmEnable(offlineAlarmEnable);
                } else {
                    int errorId = BusinessController.getInstance().getLastErrorCode();
                    T.showShort(getApplicationContext(), getResources().getString(R.string.remote_setting_menu_set_offline_alarm_enable_failed)+"(" + errorId + ")");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * No main-thread notifications are handled by this screen.
     */
    @Override
    public void MainNotifyFun(int msgId, int param1, String jsonName, int param2, Object msgObj) {

    }


    /**
     * handler 相应
     */
    private static final int DELAYTIME = 200;
    /**
     * Created in onCreateFunc and set to null in onDestroy after its pending messages are removed.
     */
    private Handler handler;
    /**
     * The no-argument Handler constructor binds to the current thread's Looper, so each query
     * starts on the thread that ran onCreateFunc. Codes 0 and 1 come from getOldVigilance and
     * codes 2 to 4 from onCreateFunc; any other code is ignored.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                //获取通道详细支持情况
                getAudioChannelDetails();
            } else if (msg.what == 1) {
                //判断通道报警布防情况
                getAlertPlanChannel();
            } else if (msg.what == 2) {
                //报警经验管理支持
                getExtDevDetail();
            } else if (msg.what == 3) {
                //智能云台灯光
                getLightStatus();
            } else if (msg.what == 4) {
                //智能云台红外设置
                getInfraredLamStatus();
            }
        }
    }

    /**
     * Resetting requestIndex here means a later getOldVigilance call from a capability reply
     * schedules from one step again instead of adding to the earlier delays.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("远程配置-菜单");
        MobclickAgent.onPause(this);
        requestIndex=0;

    }

    /**
     * Stops the tasks behind the push, extended-device, alert-plan, audio-channel, capability and
     * offline-alarm handles, and resets each handle to -1 so a late reply matches nothing.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (getAlarmPushEnablefd != -1) {
            BusinessController.getInstance().stopTask(getAlarmPushEnablefd);
            getAlarmPushEnablefd = -1;
        }
        if (setAlarmPushEnablefd != -1) {
            BusinessController.getInstance().stopTask(setAlarmPushEnablefd);
            setAlarmPushEnablefd = -1;
        }
        if (basicInformationfd != -1) {
            BusinessController.getInstance().stopTask(basicInformationfd);
            basicInformationfd = -1;
        }
        if(getAlertPlanChannelsfd != -1){
            BusinessController.getInstance().stopTaskEx(getAlertPlanChannelsfd);
            getAlertPlanChannelsfd = -1;
        }
        if(getChannelDetailfd != -1){
            BusinessController.getInstance().stopTaskEx(getChannelDetailfd);
            getChannelDetailfd = -1;
        }
        if(getVigilanceEnablefd != -1){
            BusinessController.getInstance().stopTaskEx(getVigilanceEnablefd);
            getVigilanceEnablefd = -1;
        }

        if(getOfflineAlarmEnablefd != -1){
            BusinessController.getInstance().stopTaskEx(getOfflineAlarmEnablefd);
            getOfflineAlarmEnablefd = -1;
        }

        if(setOfflineAlarmEnablefd != -1){
            BusinessController.getInstance().stopTaskEx(setOfflineAlarmEnablefd);
            setOfflineAlarmEnablefd = -1;
        }
        // Drops every delayed query still queued, so none of them runs against a destroyed screen.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    /**
     * Stagger multiplier. It is raised before each delayed query and multiplied by the step
     * length, so the nth scheduled query waits n times 200 ms.
     */
    private int requestIndex = 0;
    /**
     * Set only in onCreateFunc; every method that looks up a logon fd or host assumes it is
     * already assigned.
     */
    private ARouterInterface aRouterInterface;

    //设备语音告警管理返回
    private List<Channel> setChannelInfoByHost() {
        // Returns null when host is null or has no channels. Otherwise it returns a new list,
        // possibly empty, holding the same Channel objects whose voice-upload flag is 1.
        if (host == null) {
            return null;
        }
        if (host.getChannels().size() <= 0) {
            return null;
        }
        List<Channel> channels = new ArrayList<>();

        for (int i = 0; i < host.getChannels().size(); i++) {
            if (host.getChannels().get(i).getVoiceUploadEnable() == 1) {
                channels.add(host.getChannels().get(i));
            }
        }

        return channels;
    }

    /**
     * Name of the audio currently linked to the alarm. onClickAlarmLinkageManagement sets it
     * before opening the audio screen, and onActivityResult sets it when an audio result comes
     * back.
     */
    private String currentAudioName;

    /**
     * Uses the first link entry of type 4 for the current audio name: its own name when enabled,
     * otherwise the "no tone" string. A missing or empty name also becomes "no tone". The audio
     * screen is started for a result, and code 2 in onActivityResult writes the choice back to
     * that same entry.
     */
    @Override
    public void onClickAlarmLinkageManagement() {
        MobclickAgent.onEvent(this, "remote_linkage_management", ViewMap.view(MfrmRemoteSettingMenuController.class));
        String audioName = "";
        if(alarmConfig != null &&alarmConfig.getInfo() != null){
            for(int i = 0;i<alarmConfig.getInfo().size();i++){
                LinkInfo linkInfo = alarmConfig.getInfo().get(i);
                if(linkInfo.getType() == 4){
                    audioName = (linkInfo.getEnable() ==1?linkInfo.getName():getResources().getString(R.string.audioRecordNoeTone));//音频文件别名
                    break;

                }
            }
        }
        currentAudioName = (audioName ==null||"".equals(audioName))?getResources().getString(R.string.audioRecordNoeTone):audioName;
        Intent intent = new Intent(this, RsMfrmSmartAudioManageController.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("Host", host);
        bundle.putString("audioName",currentAudioName );
        intent.putExtras(bundle);
        startActivityForResult(intent,0);
    }

    /**
     * parse json to extDevDetial data
     * @param jsonName
     */
    private Boolean parseExtDecDetail(String jsonName) {
        // Returns false when alarmConfig is null, ret is nonzero, or a required key is missing;
        // org.json's getters throw JSONException for a missing key, which is caught here.
        // alarmConfig is updated field by field, so a failure partway leaves it partly updated.
        // initDevConfig runs only after the whole parse succeeds.
        if(alarmConfig == null){
            return false;
        }
        try {
            JSONObject object = new JSONObject(jsonName);
            int result = object.getInt("ret");
            if (result !=0) {
                return false;
            }
            JSONObject content = object.getJSONObject("content");
            if (content == null) {
                return false;
            }

            alarmConfig.setAlarm_enable(content.getInt("alarm_enable"));
            alarmConfig.setAlarm_type(content.getInt("alarm_type"));
            alarmConfig.setDisarm_enable(content.getInt("disarm_enable"));
            alarmConfig.setTemp_up(content.getInt("temp_up"));
            JSONArray infoArray = content.getJSONArray("LinkInfo");
            if (infoArray == null) {
                return  false;
            }
            // The LinkInfo list is rebuilt and replaces the previous one wholesale, so entries
            // missing from this reply do not survive.
            List<LinkInfo> linkInfoList = new ArrayList<LinkInfo>();
            for (int j = 0; j < infoArray.length(); j++) {
                LinkInfo linkInfo = new LinkInfo();
                JSONObject infoObject = infoArray.getJSONObject(j);
                if(infoObject == null){
                    continue;
                }
                linkInfo.setType(infoObject.getInt("type"));
                linkInfo.setId(infoObject.getInt("id"));
                linkInfo.setEnable(infoObject.getInt("enable"));
                linkInfo.setName(infoObject.getString("name"));
                linkInfoList.add(linkInfo);
            }
            alarmConfig.setInfo(linkInfoList);
            JSONObject seg = content.getJSONObject("time_seg");
            if (seg == null) {
                return  false;
            }
            alarmTimeSegment = new AlarmTimeSegment();
            alarmTimeSegment.setStart_hour(seg.getInt("start_hour"));
            alarmTimeSegment.setStart_minute(seg.getInt("start_minute"));
            alarmTimeSegment.setStart_second(seg.getInt("start_second"));
            alarmTimeSegment.setStop_hour(seg.getInt("stop_hour"));
            alarmTimeSegment.setStop_minute(seg.getInt("stop_minute"));
            alarmTimeSegment.setStop_second(seg.getInt("stop_second"));
            JSONArray dayArray = seg.getJSONArray("day_list");
            if (dayArray == null) {
                return  false;
            }
            // Copies day_list element by element; for example, [1,3,5] becomes int[]{1,3,5} on the
            // new time segment.
            int[] dayList = new int[dayArray.length()];
            for (int j = 0; j < dayArray.length(); j++) {
                dayList[j] = dayArray.getInt(j);
            }
            alarmTimeSegment.setDay_list(dayList);
            alarmConfig.setTime_seg(alarmTimeSegment);

            mfrmRemoteSettingMenuView.initDevConfig(alarmConfig);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }
}
