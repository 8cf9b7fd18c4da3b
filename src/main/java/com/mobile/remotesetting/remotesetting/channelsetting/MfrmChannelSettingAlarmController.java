/*
 * Runs a screen that reads and changes a remote device's per-channel alarm switches: motion, video
 * loss, cover and intelligent analysis. getBundleData takes the Host and Channel from the intent
 * extras. onCreateFunc then starts an asynchronous config fetch through BusinessController, and
 * MessageNotify decodes the reply, filters it by device type and shows the selected channel's
 * switches. Each switch callback from the view sends its own set-config task and keeps that task's
 * handle in a separate field, so MessageNotify can route each reply by handle. A failed reply
 * flips the last changed switch back through setAlarmFailedView, and onDestroy stops every pending
 * task.
 */
package com.mobile.remotesetting.remotesetting.channelsetting;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.common.po.AlarmChannelInfo;
import com.mobile.common.po.AlarmEnable;
import com.mobile.common.po.ConfigAlarmEnable;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.remotesetting.R;
import com.mobile.remotesetting.remotesetting.AlarmEnableDecodeUtils;
import com.mobile.remotesetting.remotesetting.MfrmRemoteSettingPortAlarmConfigurationController;
import com.mobile.remotesetting.remotesetting.base.ARouterInterface;
import com.mobile.remotesetting.remotesetting.base.BaseController;
import com.mobile.remotesetting.remotesetting.macro.Enum;
import com.mobile.remotesetting.remotesetting.util.L;
import com.mobile.remotesetting.remotesetting.util.T;
import com.mobile.remotesetting.remotesetting.youmeng.ViewMap;
import com.mobile.wiget.business.BusinessController;
import com.umeng.analytics.MobclickAgent;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MfrmChannelSettingAlarmController extends BaseController implements MfrmChannelSettingAlarmView.MfrmChannelSettingDelegate{
    /**
     * Device whose channels are edited; its string id and connection type are used to look up the
     * logon handle before every request.
     */
    private Host host;
    /**
     * Channel being edited; after a successful fetch it is replaced by the decoded channel with
     * the same iNum, so later reverts change the list that is actually on screen.
     */
    private Channel channel;
    /**
     * Only its size is used, to give the fetch result holder one alarmEnabled slot per channel of
     * the host.
     */
    private List<Channel> channelinfo;
    private MfrmChannelSettingAlarmView channelSettingAlarmView;
    /**
     * Task handles, one per request kind; -1 means no task is pending. MessageNotify compares each
     * reply's msgFd with these fields, so every kind needs its own field to be told apart.
     */
    private long setMotionAlarmEnabledfd = -1;
    private long setLoseAlarmEnabledfd = -1;
    private long setCoverAlarmEnabledfd = -1;
    private long setSmartAlarmEnabledfd = -1;
    private long getChannelConfigFd = -1;
    private ARouterInterface aRouterInterface;
    /**
     * Index into channel.getLists() of the switch most recently changed; each change callback
     * overwrites it, and setAlarmFailedView flips the item at this index.
     */
    private int childPosition;
    private static final int TYPE_MOTION_ALARM = 0;
    private static final int TYPE_LOST_ALARM = 1;
    private static final int TYPE_COVER_ALARM = 2;
    private static final int TYPE_INTEL_ALARM = 3;
    /**
     * Device type id copied from the bundle's host; MessageNotify compares it with SmartCamera to
     * filter the decoded list.
     */
    private  int type;


    @Override
    protected void getBundleData() {
        // Without extras the method returns early and host, channel and type keep their defaults.
        Bundle mBundle = getIntent().getExtras();
        if(mBundle == null) {
            return;
        }
        host = (Host) mBundle.getSerializable("Host");
        channel = (Channel) mBundle.getSerializable("Channel");
        type=host.getiDevTypeId();
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_channel_setting_alarm_controller);
        // Must be set before channelGetConfig, which sizes its result array from this list.
        channelinfo = host.getChannels();
        channelSettingAlarmView = (MfrmChannelSettingAlarmView) findViewById(R.id.channel_setting_menu_view);
        // The view reports switch changes and back/port clicks to this controller through the
        // delegate interface.
        channelSettingAlarmView.setDelegate(this);
        channelSettingAlarmView.resetAllView();
        // The fetch runs after the view lookup because channelGetConfig uses the view's progress
        // bar; if the fetch cannot be started, the screen closes at once.
        if(!channelGetConfig()) {
            L.e("MfrmChannelSettingAlarmController");
            onClickBack();
            return;
        }
        aRouterInterface = (ARouterInterface) ARouter.getInstance().build("/app/ARouterInterfaceManager").navigation();
        int connType = aRouterInterface.getHostConnectType(host.getStrId());
        // The connection type is looked up again through the router by host id and handed to the
        // view with the current channel.
        channelSettingAlarmView.initData(channel,connType);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //友盟统计页面，手动统计开关
        MobclickAgent.onPageStart("报警使能"); //统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("报警使能"); // （仅有 Activity 的应用中SDK自动调用不需要单独写）保证 onPageEnd 在onPause 之前调用
        MobclickAgent.onPause(this);
    }

    @Override
    public void MainNotifyFun(int fd, int mainType, String buf, int len, Object ext) {
    }

    /**
     * Returns true once a fetch task is started, and false if no logon handle exists, the task
     * cannot be created, or it cannot be started. The progress bar is shown only after a logon
     * handle is found, and it is hidden again on the later two failures.
     */
    private boolean channelGetConfig() {
        int mDeviceFd = ((ARouterInterface) ARouter.getInstance().build("/app/ARouterInterfaceManager").navigation()).getLogonFdByConnType(this.host.getStrId(), this.host.getiConnType());
        if(mDeviceFd == -1) {
            T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
            return false;
        }
        if(channelSettingAlarmView.rsCircleProgressBarView != null) {
            channelSettingAlarmView.rsCircleProgressBarView.showProgressBar();
        }

        // The request passes channel 0, with a holder sized to the host's channel count; for
        // example, a 4-channel host gets a 4-slot alarmEnabled array.
        int dwChannel = 0;

        AlarmChannelInfo alarmChannelInfo = new AlarmChannelInfo();
        alarmChannelInfo.alarmEnabled = new int[channelinfo.size()];
        // Stopping the earlier fetch keeps a single live fetch handle; this also runs when
        // MessageNotify retries after its task has already replied.
        if(getChannelConfigFd != -1) {
            BusinessController.getInstance().stopTask(getChannelConfigFd);
            getChannelConfigFd = -1;
        }
        // MessageNotify recognises the reply by comparing msgFd with the handle stored here.
        getChannelConfigFd = BusinessController.getInstance().sdkGetConfigEx(mDeviceFd, dwChannel, 40, alarmChannelInfo, messageCallBack);
        if(getChannelConfigFd == -1) {
            T.showShort(getApplicationContext(), R.string.remote_setting_alarm_configuation_fail);
            channelSettingAlarmView.rsCircleProgressBarView.hideProgressBar();
            return false;
        }
        //开始任务
        if(BusinessController.getInstance().startTask(getChannelConfigFd) != 0) {
            L.e("MfrmRemoteSettingAlarmConfigurationController", "!startTask");
            channelSettingAlarmView.rsCircleProgressBarView.hideProgressBar();
            return false;
        }
        return true;
    }

    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    public void changeMoveAlarmEnabled(ConfigAlarmEnable alarmEnable, int childPosition) {
        MobclickAgent.onEvent(this, "android_remote_channel_alarm_enable_motion", ViewMap.view(MfrmChannelSettingAlarmController.class));//自定义事件
        this.childPosition = childPosition;
        if(alarmEnable == null) {
            L.e("alarmEnable == null");
            setAlarmFailedView();
            return;
        }
        int mDeviceFd = ((ARouterInterface) ARouter.getInstance().build("/app/ARouterInterfaceManager").navigation()).getLogonFdByConnType(this.host.getStrId(), this.host.getiConnType());
        if(mDeviceFd == -1) {
            T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
            setAlarmFailedView();

            return;
        }
        if(channelSettingAlarmView.rsCircleProgressBarView != null) {
            channelSettingAlarmView.rsCircleProgressBarView.showProgressBar();
        }

        // Non-IpCamera devices use iNum + 1, so channel iNum 0 is sent as 1 and iNum 3 as 4; an
        // IpCamera always sends 1 whatever its iNum.
        int dwChannel = channel.getiNum();
        if (host!=null&&host.getiDevTypeId()!=Enum.DevType.IpCamera.getValue()){
            dwChannel=dwChannel+1;
        }else {
            dwChannel=1;
        }

        int interval=1;
        // Stopping the previous motion task means only the newest motion reply matches
        // setMotionAlarmEnabledfd in MessageNotify.
        if(setMotionAlarmEnabledfd != -1) {
            BusinessController.getInstance().stopTask(setMotionAlarmEnabledfd);
            setMotionAlarmEnabledfd = -1;
        }

        // If creating or starting the task fails, the progress bar is hidden but the switch keeps
        // the state the user gave it.
        setMotionAlarmEnabledfd = BusinessController.getInstance().sdkSetconfigEx(mDeviceFd, dwChannel, interval, alarmEnable, messageCallBack);
        if(setMotionAlarmEnabledfd == -1) {
            T.showShort(getApplicationContext(), R.string.remote_setting_alarm_configuation_setmovealarmfail);
            channelSettingAlarmView.rsCircleProgressBarView.hideProgressBar();
            return;
        }

        if(BusinessController.getInstance().startTask(setMotionAlarmEnabledfd) != 0) {
            L.e("MfrmRemoteSettingAlarmConfigurationController", "!startTask");
            channelSettingAlarmView.rsCircleProgressBarView.hideProgressBar();
        }
    }

    @Override
    public void changeLoseAlarmEnabled(ConfigAlarmEnable loseEnable, int childPosition) {
        MobclickAgent.onEvent(this, "android_remote_channel_alarm_enable_lost", ViewMap.view(MfrmChannelSettingAlarmController.class));//自定义事件
        // IpCamera devices are refused before childPosition is updated or any task is started, so
        // nothing needs reverting.
        if (host.getiDevTypeId()== Enum.DevType.IpCamera.getValue()){
            T.showShort(this, getResources().getString(R.string.device_not_support));
            return;
        }
        this.childPosition = childPosition;
        int mDeviceFd = ((ARouterInterface) ARouter.getInstance().build("/app/ARouterInterfaceManager").navigation()).getLogonFdByConnType(this.host.getStrId(), this.host.getiConnType());
        if(mDeviceFd == -1) {
            T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
            setAlarmFailedView();
            return;
        }
        if(channelSettingAlarmView.rsCircleProgressBarView != null) {
            channelSettingAlarmView.rsCircleProgressBarView.showProgressBar();
        }

        // No IpCamera branch is needed because that case returned above; channel iNum 2 is sent as
        // 3.
        int dwChannel = channel.getiNum()+1;
        int interval=1;
        // Any pending loss task is stopped first, so only the newest loss reply is matched by
        // handle.
        if(setLoseAlarmEnabledfd != -1) {
            BusinessController.getInstance().stopTask(setLoseAlarmEnabledfd);
            setLoseAlarmEnabledfd = -1;
        }

        setLoseAlarmEnabledfd = BusinessController.getInstance().sdkSetconfigEx(mDeviceFd, dwChannel, interval, loseEnable, messageCallBack);
        if(setLoseAlarmEnabledfd == -1) {
            T.showShort(getApplicationContext(), R.string.remote_setting_alarm_configuation_setlosealarmfail);
            channelSettingAlarmView.rsCircleProgressBarView.hideProgressBar();
            return;
        }

        if(BusinessController.getInstance().startTask(setLoseAlarmEnabledfd) != 0) {
            L.e("MfrmRemoteSettingAlarmConfigurationController", "!startTask");
            channelSettingAlarmView.rsCircleProgressBarView.hideProgressBar();
        }
    }

    @Override
    public void shelterAlarmEnabled(ConfigAlarmEnable shelterEnable, int childPosition) {
        MobclickAgent.onEvent(this, "android_remote_channel_alarm_enable_cover", ViewMap.view(MfrmChannelSettingAlarmController.class));//自定义事件
        this.childPosition = childPosition;
        int mDeviceFd = ((ARouterInterface) ARouter.getInstance().build("/app/ARouterInterfaceManager").navigation()).getLogonFdByConnType(this.host.getStrId(), this.host.getiConnType());
        if(mDeviceFd == -1) {
            T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
            setAlarmFailedView();
            return;
        }
        if(channelSettingAlarmView.rsCircleProgressBarView != null) {
            channelSettingAlarmView.rsCircleProgressBarView.showProgressBar();
        }

        // The channel number follows the motion rule: iNum + 1 on non-IpCamera devices, and always
        // 1 on an IpCamera.
        int dwChannel = channel.getiNum();
        if (host!=null&&host.getiDevTypeId()!=Enum.DevType.IpCamera.getValue()){
            dwChannel=dwChannel+1;
        }else {
            dwChannel=1;
        }

        int interval=1;
        if(setCoverAlarmEnabledfd != -1) {
            BusinessController.getInstance().stopTask(setCoverAlarmEnabledfd);
            setCoverAlarmEnabledfd = -1;
        }
        setCoverAlarmEnabledfd = BusinessController.getInstance().sdkSetconfigEx(mDeviceFd, dwChannel, interval, shelterEnable, messageCallBack);
        if(setCoverAlarmEnabledfd == -1) {
            T.showShort(getApplicationContext(), R.string.remote_setting_alarm_configuation_setshelteralarmfai);
            channelSettingAlarmView.rsCircleProgressBarView.hideProgressBar();
            return;
        }
        if(BusinessController.getInstance().startTask(setCoverAlarmEnabledfd) != 0) {
            L.e("MfrmRemoteSettingAlarmConfigurationController", "!startTask");
            channelSettingAlarmView.rsCircleProgressBarView.hideProgressBar();
        }
    }

    @Override
    public void intelligentAnalysis(ConfigAlarmEnable intelEnable,int childPosition) {
        MobclickAgent.onEvent(this, "android_remote_channel_alarm_enable_intel", ViewMap.view(MfrmChannelSettingAlarmController.class));//自定义事件
        this.childPosition = childPosition;
        int mDeviceFd = ((ARouterInterface) ARouter.getInstance().build("/app/ARouterInterfaceManager").navigation()).getLogonFdByConnType(this.host.getStrId(), this.host.getiConnType());
        if(mDeviceFd == -1) {
            T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
            setAlarmFailedView();
            return;
        }
        if(channelSettingAlarmView.rsCircleProgressBarView != null) {
            channelSettingAlarmView.rsCircleProgressBarView.showProgressBar();
        }

        int dwChannel = channel.getiNum();
        if (host!=null&&host.getiDevTypeId()!=Enum.DevType.IpCamera.getValue()){
            dwChannel=dwChannel+1;
        }else {
            dwChannel=1;
        }
        int interval=1;

        if (setSmartAlarmEnabledfd!=-1){
            BusinessController.getInstance().stopTask(setSmartAlarmEnabledfd);
            setSmartAlarmEnabledfd=-1;
        }
        setSmartAlarmEnabledfd=BusinessController.getInstance().sdkSetconfigEx(mDeviceFd,dwChannel,interval,intelEnable,messageCallBack);
        if (setSmartAlarmEnabledfd==-1){
            T.showShort(getApplicationContext(),R.string.remote_setting_alarm_configuation_setsmartanalyzealarmfail);
            channelSettingAlarmView.rsCircleProgressBarView.hideProgressBar();
            return;
        }

        if (BusinessController.getInstance().startTask(setSmartAlarmEnabledfd)!=0){
            L.e("MfrmRemoteSettingAlarmConfigurationController", "!startTask");
            channelSettingAlarmView.rsCircleProgressBarView.hideProgressBar();
        }
    }

    @Override
    public void onClickPortAlarm() {
        if (host == null) {
            return;
        }
        if(this.host.getiAlarmInCount() <= 0) {
            T.showShort(this, getResources().getString(R.string.remote_setting_port_alarm_error));
        } else {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("Host", this.host);
            intent.putExtras(bundle);
            intent.setClass(this, MfrmRemoteSettingPortAlarmConfigurationController.class);
            startActivity(intent);
        }
        return;
    }

    @Override
    public void MessageNotify(long msgFd, String msg, int type, int erroId) {
        try {
            if(getChannelConfigFd==msgFd){
                if (channelSettingAlarmView.rsCircleProgressBarView != null) {
                    channelSettingAlarmView.rsCircleProgressBarView.hideProgressBar();
                }
                // channelGetConfig's boolean result is ignored here, so the retry chain ends
                // silently once a new fetch cannot be started.
                if (msg==null||"".equals(msg)){
                    L.e("MfrmRemoteSettingAlarmConfigurationController", "MessageNotify buf == null");
                    // 请求失败，重复请求直至成功
                    channelGetConfig();
                    return;
                }
                JSONObject object = new JSONObject(msg);
                int ret=object.getInt("ret");
                // A nonzero ret on the fetch closes the screen after showing the generic failure
                // text followed by the SDK's last error code in parentheses.
                if(ret != 0) {
                    int lastErrorCode = BusinessController.getInstance().getLastErrorCode();
                    T.showShort(getApplicationContext(), getResources().getString(R.string.remote_setting_alarm_configuation_fail)+"("+lastErrorCode+")");
                    onClickBack();
                    return;
                }
                JSONObject content = object.getJSONObject("content");
                JSONArray alarmEable = content.getJSONArray("alarm_enable");
                // A fresh Host is fetched from the router by id and used for decoding and the flag
                // checks below; the local variable shadows the field.
                ARouterInterface routerInterface = (ARouterInterface) ARouter.getInstance().build("/app/ARouterInterfaceManager").navigation();
                Host host = routerInterface.getHostById(this.host.getStrId());
                List<Channel> alarms = AlarmEnableDecodeUtils.decode(host,getApplicationContext(),alarmEable);
                // When the host's channel alarm type flag is set, every entry with enable -1 is
                // removed from each channel's list through the iterator.
                if (host.isChannelAlarmTypeEnable()){
                    for (int i=0;i<alarms.size();i++){
                        for (int j=0;j<alarms.get(i).getLists().size();j++){
                            Iterator it = alarms.get(i).getLists().iterator();
                            while (it.hasNext()) {
                                AlarmEnable alarmEnable = (AlarmEnable) it.next();
                                if (alarmEnable.getEnable() == -1) {
                                    it.remove();
                                }
                            }
                        }
                    }
                }
                // For IpCamera hosts, entries of type 1 are dropped, the same value as
                // TYPE_LOST_ALARM, matching the refusal in changeLoseAlarmEnabled.
                if (host.getiDevTypeId()==Enum.DevType.IpCamera.getValue()){
                    for (int i=0;i<alarms.size();i++){
                        for (int j=0;j<alarms.get(i).getLists().size();j++){
                            if (alarms.get(i).getLists().get(j).getType()==1){
                                List<AlarmEnable> list=alarms.get(i).getLists();
                                list.remove(j);
                            }
                        }
                    }
                }

                // This check uses the type read from the bundle, not the refreshed host; for
                // SmartCamera, entries of type 1 or 3 are dropped, the values of TYPE_LOST_ALARM
                // and TYPE_INTEL_ALARM.
                if (this.type== Enum.DevType.SmartCamera.getValue()){
                    for (int i=0;i<alarms.size();i++){
                        for (int j=0;j<alarms.get(i).getLists().size();j++){
                            if (alarms.get(i).getLists().get(j).getType()==1 ||alarms.get(i).getLists().get(j).getType()==3){
                                List<AlarmEnable> list=alarms.get(i).getLists();
                                list.remove(j);
                            }
                        }
                    }
                }
                // If no decoded channel has the same iNum, the old channel object stays and is
                // shown unchanged.
                for(int i=0;i<alarms.size();i++){
                    if(alarms.get(i).getiNum() == channel.getiNum()) {
                        channel = alarms.get(i);
                    }
                }
                // childPosition indexes into the list shown here, so the filtering above decides
                // which item each later revert hits.
                channelSettingAlarmView.showAlarmGroup(channel);
            }else if (setMotionAlarmEnabledfd==msgFd){
                if (channelSettingAlarmView.rsCircleProgressBarView != null) {
                    channelSettingAlarmView.rsCircleProgressBarView.hideProgressBar();
                }
                if (msg==null||"".equals(msg)){
                    L.e("MfrmRemoteSettingAlarmConfigurationController", "MessageNotify buf == null");
                    return;
                }
                JSONObject object = new JSONObject(msg);
                int ret=object.getInt("ret");
                if(ret != 0) {
                    if(ret == -2) {
                        T.showShort(getApplicationContext(), R.string.remote_setting_alarm_configuation_dose_not_support_the_movealarm);
                    } else {
                        int lastErrorCode = BusinessController.getInstance().getLastErrorCode();
                        T.showShort(getApplicationContext(), getResources().getString(R.string.remote_setting_alarm_configuation_setmovealarmfail)+"("+lastErrorCode+")");
                    }
                    setAlarmFailedView();
                }
            }else if (setLoseAlarmEnabledfd==msgFd){
                if (channelSettingAlarmView.rsCircleProgressBarView != null) {
                    channelSettingAlarmView.rsCircleProgressBarView.hideProgressBar();
                }
                if (msg==null||"".equals(msg)){
                    L.e("MfrmRemoteSettingAlarmConfigurationController", "MessageNotify buf == null");
                    return;
                }
                JSONObject object = new JSONObject(msg);
                int ret=object.getInt("ret");
                if(ret != 0) {
                    if(ret == -2) {
                        T.showShort(getApplicationContext(), R.string.remote_setting_alarm_configuation_dose_not_support_the_losealarm);
                    } else {
                        int lastErrorCode = BusinessController.getInstance().getLastErrorCode();
                        T.showShort(getApplicationContext(), getResources().getString(R.string.remote_setting_alarm_configuation_setlosealarmfail)+"("+lastErrorCode+")");
                    }
                    setAlarmFailedView();
                }
            }else if (setCoverAlarmEnabledfd==msgFd){
                if (channelSettingAlarmView.rsCircleProgressBarView != null) {
                    channelSettingAlarmView.rsCircleProgressBarView.hideProgressBar();
                }
                if (msg==null||"".equals(msg)){
                    L.e("MfrmRemoteSettingAlarmConfigurationController", "MessageNotify buf == null");
                    return;
                }
                JSONObject object = new JSONObject(msg);
                int ret=object.getInt("ret");
                if(ret != 0) {
                    int lastErrorCode = BusinessController.getInstance().getLastErrorCode();
                    T.showShort(getApplicationContext(), getResources().getString(R.string.remote_setting_alarm_configuation_setshelteralarmfai)+"("+lastErrorCode+")");
                    setAlarmFailedView();
                }
            }else if (setSmartAlarmEnabledfd==msgFd){
                if (channelSettingAlarmView.rsCircleProgressBarView!=null){
                    channelSettingAlarmView.rsCircleProgressBarView.hideProgressBar();
                }
                if (msg==null||"".equals(msg)){
                    L.e("MfrmRemoteSettingAlarmConfigurationController", "MessageNotify buf == null");
                    return;
                }
                JSONObject object=new JSONObject(msg);
                int ret=object.getInt("ret");
                if (ret!=0){
                    if (ret==-2){
                        T.showShort(getApplicationContext(),R.string.remote_setting_alarm_configuation_dose_not_support_the_smartanalyzealarmfail);
                    }else {
                        int lastErrorCode=BusinessController.getInstance().getLastErrorCode();
                        T.showShort(getApplicationContext(),getResources().getString(R.string.remote_setting_alarm_configuation_setsmartanalyzealarmfail)+"("+lastErrorCode+")");
                    }
                    setAlarmFailedView();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(setLoseAlarmEnabledfd != -1) {
            BusinessController.getInstance().stopTask(setLoseAlarmEnabledfd);
            setLoseAlarmEnabledfd = -1;
        }
        if(setMotionAlarmEnabledfd != -1) {
            BusinessController.getInstance().stopTask(setMotionAlarmEnabledfd);
            setMotionAlarmEnabledfd = -1;
        }
        if(getChannelConfigFd != -1) {
            BusinessController.getInstance().stopTask(getChannelConfigFd);
            getChannelConfigFd = -1;
        }
        if (setSmartAlarmEnabledfd!=-1){
            BusinessController.getInstance().stopTask(setSmartAlarmEnabledfd);
            setSmartAlarmEnabledfd=-1;
        }
        if (setCoverAlarmEnabledfd!=-1){
            BusinessController.getInstance().stopTask(setCoverAlarmEnabledfd);
            setCoverAlarmEnabledfd=-1;
        }
    }

    /**
     * Flips the enable value of the item at childPosition: 0 becomes 1, and any other value
     * becomes 0. For example, a switch turned on to 1 whose set fails goes back to 0. The whole
     * group is then redrawn from channel.
     */
    private void setAlarmFailedView() {
        if(channel.getLists().get(childPosition).getEnable() == 0) {
            channel.getLists().get(childPosition).setEnable(1L);
        } else {
            channel.getLists().get(childPosition).setEnable(0L);
        }
        channelSettingAlarmView.showAlarmGroup(channel);
    }
}
