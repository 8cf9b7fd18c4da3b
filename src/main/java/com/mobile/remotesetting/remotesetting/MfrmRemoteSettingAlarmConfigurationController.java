/*
 * Drives a screen for switching individual alarm types on and off for each channel of a remote
 * device. Startup reads the device from the intent, shows default alarm rows built by
 * AlarmEnableDecodeUtils, then starts an asynchronous configuration query through
 * BusinessController. Every reply comes back through MessageNotify, which matches the reply's
 * userTag against the stored task handles to decide which branch handles it. The query reply is
 * decoded, filtered by device type and shown. Each toggle from the view starts a set task, and a
 * failed set flips the toggled row back using the remembered group and child positions.
 */
package com.mobile.remotesetting.remotesetting;

import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.common.po.AlarmChannelInfo;
import com.mobile.common.po.AlarmEnable;
import com.mobile.common.po.ConfigAlarmEnable;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.remotesetting.R;
import com.mobile.remotesetting.remotesetting.base.ARouterInterface;
import com.mobile.remotesetting.remotesetting.base.BaseController;
import com.mobile.remotesetting.remotesetting.macro.Enum;
import com.mobile.remotesetting.remotesetting.macro.Enum.DevType;
import com.mobile.remotesetting.remotesetting.util.L;
import com.mobile.remotesetting.remotesetting.util.T;
import com.mobile.remotesetting.remotesetting.youmeng.ViewMap;
import com.mobile.wiget.business.BusinessController;
import com.umeng.analytics.MobclickAgent;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MfrmRemoteSettingAlarmConfigurationController extends BaseController implements MfrmRemoteSettingAlarmConfigurationView.MfrmRemoteSettingAlarmConfigurationDelegate{
    /**
     * The view reports toggles back through the delegate methods below, and its progress bar is
     * shown before each request and hidden when the reply arrives.
     */
    private MfrmRemoteSettingAlarmConfigurationView alarmConfigurationView;
    /**
     * Each of these five handles is -1 when no task of its kind is pending, and otherwise holds
     * the tag of the latest task, which MessageNotify compares against the incoming userTag.
     */
    private long    setMotionAlarmEnabledfd = -1; //移动报警
    private long    setLoseAlarmEnabledfd = -1; //丢失报警
    private long    setCoverAlarmEnabledfd = -1; //遮挡报警
    private long    setSmartAlarmEnabledfd = -1; //智能分析报警
    private long    getChannelConfigFd     = -1;
    /**
     * The device comes from the intent extras, and its id and connection type are used before
     * every request to look up a logon handle.
     */
    private Host host;
    /**
     * These two positions record the row most recently toggled, and setAlarmFailedView uses them
     * to find and flip back that row.
     */
    private int groupPosition;
    private int childPosition;
    /**
     * This holds the device type id copied from the intent's host, and MessageNotify compares it
     * with SmartCamera to filter the decoded rows.
     */
    private int type;
    private static final int TYPE_MOTION_ALARM = 0 ;//移动报警
    private static final int TYPE_LOST_ALARM = 1 ;//丢失报警
    private static final int TYPE_COVER_ALARM = 2 ;//遮挡报警
    private static final int TYPE_INTEL_ALARM = 3 ;//智能分析
    /**
     * The list first holds the host's own channels and is replaced by the decoded list once the
     * query succeeds, so later position lookups index whatever is currently shown.
     */
    private List<Channel> channelinfo;
    /**
     * Reads the Host stored under the key of its class's simple name; with no extras it returns
     * early, leaving host null and type at 0.
     */
    @Override
    protected void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if(bundle == null){
            return;
        }
        host = (Host) bundle.getSerializable(Host.class.getSimpleName());
        type = host.getiDevTypeId();
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {

        setContentView(R.layout.rs_activity_mfrmremote_settingalarmconfig_controller);
        // The host's channels back the default rows until the query reply replaces them.
        channelinfo = host.getChannels();
        alarmConfigurationView = (MfrmRemoteSettingAlarmConfigurationView) findViewById(R.id.rs_remotesetting_alarm_view);
        // The delegate is set before any request, so toggle callbacks reach this controller from
        // the start.
        alarmConfigurationView.setDelegate(this);
        // The new instance is not kept, so only its constructor's effect on the host matters, and
        // that runs before the static defaultIt and decode calls.
        new AlarmEnableDecodeUtils(host);
        // The default rows are shown right away so the list is not empty while the query is in
        // flight.
        alarmConfigurationView.showAlarmGroup(AlarmEnableDecodeUtils.defaultIt(this,channelinfo));
        // initData runs only when the query task actually started; otherwise the screen closes at
        // once.
        if(channelGetConfig()){
            alarmConfigurationView.initData(host);
        }else{
            L.e("MfrmRemoteSettingAlarmConfigurationController");
            onClickBack();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The same page name is passed to onPageStart here and onPageEnd in onPause, so each visit
        // is tracked as one span.
        MobclickAgent.onPageStart("报警使能");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("报警使能");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClickBack() {
        finish();
    }
    /**
     * Returns true only when a query task has been created and started; the result is not
     * available here and arrives later in the getChannelConfigFd branch of MessageNotify.
     */
    private boolean channelGetConfig(){
        // A logon handle of -1 means the device has no usable login for its connection type, so
        // nothing is sent.
        int fd = ((ARouterInterface) ARouter.getInstance().build("/app/ARouterInterfaceManager").navigation()).getLogonFdByConnType(host.getStrId(), host.getiConnType());
        if(fd == -1){
            T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
            return false;
        }
        if(alarmConfigurationView.rsCircleProgressBarView != null){
            alarmConfigurationView.rsCircleProgressBarView.showProgressBar();
        }
        AlarmChannelInfo  info = new AlarmChannelInfo();
        // The enable array gets one slot per known channel, e.g. a host with 4 channels gives an
        // int[4].
        info.alarmEnabled = new int[channelinfo.size()];
        // Any earlier query is stopped and its handle replaced, so only the newest query's reply
        // matches getChannelConfigFd in MessageNotify.
        if(getChannelConfigFd != -1){
            BusinessController.getInstance().stopTask(getChannelConfigFd);
            getChannelConfigFd = -1;
        }
        getChannelConfigFd = BusinessController.getInstance().sdkGetConfigEx(fd, 0, 40, info,messageCallBack);
        if(getChannelConfigFd == -1){
            T.showShort(getApplicationContext(), R.string.remote_setting_alarm_configuation_fail);
            alarmConfigurationView.rsCircleProgressBarView.hideProgressBar();
            return false;
        }
        // A non-zero result from startTask counts as failure; the progress bar is hidden and
        // onCreateFunc then closes the screen.
        if(BusinessController.getInstance().startTask(getChannelConfigFd) != 0){
            L.e("MfrmRemoteSettingAlarmConfigurationController", "!startTask");
            alarmConfigurationView.rsCircleProgressBarView.hideProgressBar();
            return false;
        }
        return true;
    }
    @Override
    public void MessageNotify(long userTag, String toJson, int arg1, int arg2) {
        try {
            if(getChannelConfigFd == userTag){
                if(alarmConfigurationView.rsCircleProgressBarView != null){
                    alarmConfigurationView.rsCircleProgressBarView.hideProgressBar();
                }
                // An empty reply to the query starts a fresh query, which shows the progress bar
                // again; this method puts no limit on how many times that can repeat.
                if(toJson == null || "".equals(toJson)){
                    L.e("MfrmRemoteSettingAlarmConfigurationController", "MessageNotify buf == null");
                    channelGetConfig();
                    return;
                }
                JSONObject json = new JSONObject(toJson);
                int ret;
                // A non-zero ret means the read failed, so the last SDK error code is appended to
                // the message and the screen closes.
                if(json.getInt("ret") != 0){
                    ret = BusinessController.getInstance().getLastErrorCode();
                    T.showShort(getApplicationContext(), getResources().getString(R.string.remote_setting_alarm_configuation_fail)+"("+ret+")");
                    onClickBack();
                    return;
                }
                //解析
                JSONArray jsonObject = json.getJSONObject("content").getJSONArray("alarm_enable");
                // The host is fetched again by id rather than reusing the intent's copy, and its
                // flags and type drive the filtering below.
                Host host1 = ((ARouterInterface) ARouter.getInstance().build("/app/ARouterInterfaceManager").navigation()).getHostById(host.getStrId());
                List<Channel> channels = AlarmEnableDecodeUtils.decode(host1,getApplicationContext(),jsonObject);
                //移除 enable 为 -1 的报警项
                if(host1.isChannelAlarmTypeEnable()){
                    for(int i= 0; i < channels.size(); i++){
                        for (int j = 0;j < channels.get(i).getLists().size(); j++){
                            Iterator<AlarmEnable> it = channels.get(i).getLists().iterator();
                            while(it.hasNext()){
                                AlarmEnable config = it.next();
                                if(config.getEnable()== -1){
                                    it.remove();
                                }
                            }

                        }
                    }
                }
                //ipc 没有丢失报警
                if(host1.getiDevTypeId() == DevType.IpCamera.getValue()){
                    for (int i=0;i<channels.size();i++){
                        for(int j = 0; j<channels.get(i).getLists().size(); j++){
                            if(channels.get(i).getLists().get(j).getType() == 1){
                                channels.get(i).getLists().remove(j);
                                j--;
                            }
                        }
                    }
                }
                // This check uses the type field taken from the intent's host, not host1, and
                // drops rows of type 1 or 3 using the same j-- stepping.
                if(type == DevType.SmartCamera.getValue()){
                    for (int i=0;i<channels.size();i++){
                        for(int j = 0; j<channels.get(i).getLists().size(); j++){
                            if(channels.get(i).getLists().get(j).getType() == 1 || channels.get(i).getLists().get(j).getType() == 3){
                                channels.get(i).getLists().remove(j);
                                j--;
                            }
                        }
                    }
                }
                // channelinfo is replaced before display so that later toggle positions and
                // reverts refer to the filtered rows the user sees.
                channelinfo = channels;
                alarmConfigurationView.showAlarmGroup(channels);

            }else if(setMotionAlarmEnabledfd == userTag){
                //移动报警
                if(alarmConfigurationView.rsCircleProgressBarView != null){
                    alarmConfigurationView.rsCircleProgressBarView.hideProgressBar();
                }
                if(toJson == null || "".equals(toJson)){
                    L.e("MfrmRemoteSettingAlarmConfigurationController", "MessageNotify buf == null");
                    return;
                }
                // -2,不支持
                int res;
                int ret;
                JSONObject jsonObject = new JSONObject(toJson);
                if((res = jsonObject.getInt("ret")) != 0){
                    // A ret of -2 gets the "not supported" message; any other non-zero ret shows
                    // the last SDK error code. Either way the toggled row is flipped back.
                    if(res == -2){
                        T.showShort(getApplicationContext(), R.string.remote_setting_alarm_configuation_dose_not_support_the_movealarm);
                    }else{
                        ret = BusinessController.getInstance().getLastErrorCode();
                        T.showShort(getApplicationContext(), getResources().getString(R.string.remote_setting_alarm_configuation_setmovealarmfail)+"("+ret+")");
                    }
                    setAlarmFailedView();
                    return;
                }
            }
            else if(setLoseAlarmEnabledfd == userTag){
                //丢失报警
                if(alarmConfigurationView.rsCircleProgressBarView != null){
                    alarmConfigurationView.rsCircleProgressBarView.hideProgressBar();
                }
                if(toJson == null || "".equals(toJson)){
                    L.e("MfrmRemoteSettingAlarmConfigurationController", "MessageNotify buf == null");
                    return;
                }
                // -2,不支持
                int res;
                int ret;
                JSONObject jsonObject = new JSONObject(toJson);
                if((res = jsonObject.getInt("ret")) != 0){
                    if(res == -2){
                        T.showShort(getApplicationContext(), R.string.remote_setting_alarm_configuation_dose_not_support_the_losealarm);
                    }else{
                        ret = BusinessController.getInstance().getLastErrorCode();
                        T.showShort(getApplicationContext(), getResources().getString(R.string.remote_setting_alarm_configuation_setlosealarmfail)+"("+ret+")");
                    }
                    setAlarmFailedView();
                    return;
                }
            }else if(setCoverAlarmEnabledfd == userTag){
                //遮挡报警
                if(alarmConfigurationView.rsCircleProgressBarView != null){
                    alarmConfigurationView.rsCircleProgressBarView.hideProgressBar();
                }
                if(toJson == null || "".equals(toJson)){
                    L.e("MfrmRemoteSettingAlarmConfigurationController", "MessageNotify buf == null");
                    return;
                }
                int ret;
                JSONObject jsonObject = new JSONObject(toJson);
                if(jsonObject.getInt("ret") != 0){
                    ret = BusinessController.getInstance().getLastErrorCode();
                    T.showShort(getApplicationContext(), getResources().getString(R.string.remote_setting_alarm_configuation_setshelteralarmfai)+"("+ret+")");
                    setAlarmFailedView();
                    return;
                }
            }else if(setSmartAlarmEnabledfd == userTag){
                //智能分析
                if(alarmConfigurationView.rsCircleProgressBarView != null){
                    alarmConfigurationView.rsCircleProgressBarView.hideProgressBar();
                }
                if(toJson == null || "".equals(toJson)){
                    L.e("MfrmRemoteSettingAlarmConfigurationController", "MessageNotify buf == null");
                    return;
                }
                int res;
                int ret;
                JSONObject jsonObject = new JSONObject(toJson);
                if((res = jsonObject.getInt("ret")) != 0){
                    if(res == -2){
                        T.showShort(getApplicationContext(), R.string.remote_setting_alarm_configuation_dose_not_support_the_smartanalyzealarmfail);
                    }else{
                        ret = BusinessController.getInstance().getLastErrorCode();
                        T.showShort(getApplicationContext(), getResources().getString(R.string.remote_setting_alarm_configuation_setsmartanalyzealarmfail)+"("+ret+")");
                    }
                    setAlarmFailedView();
                    return;
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void MainNotifyFun(int supdate, int usertag, String buf, int arg1, Object arg2) {

    }
    /**
     * The positions are stored before any check, so the early failure paths (a null alarmEnable or
     * no logon) flip back the right row.
     */
    @Override
    public void changeMoveAlarmEnabled(ConfigAlarmEnable alarmEnable,int groupPosition,int childPosition) {
        //移动检测
        MobclickAgent.onEvent(this, "android_remote_channel_alarm_enable_motion", ViewMap.view(MfrmRemoteSettingAlarmConfigurationController.class));
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
        if(alarmEnable == null){
            L.e("alarmEnable == null");
            setAlarmFailedView();
            return;
        }
        int fd = ((ARouterInterface) ARouter.getInstance().build("/app/ARouterInterfaceManager").navigation()).getLogonFdByConnType(host.getStrId(), host.getiConnType());
        if(fd == -1){
            T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
            setAlarmFailedView();
            return;
        }
        if(alarmConfigurationView.rsCircleProgressBarView != null){
            alarmConfigurationView.rsCircleProgressBarView.showProgressBar();
        }
        // The channel number sent is the channel's iNum plus one, e.g. iNum 0 gives channel 1. An
        // IP camera always uses 1, whichever group was toggled.
        int chn = channelinfo.get(groupPosition).getiNum()+1;
        if(host != null && host.getiDevTypeId() == Enum.DevType.IpCamera.getValue()){
            chn = 1;
        }
        // A pending motion task is stopped first, so a fast double toggle leaves only the newest
        // request able to match in MessageNotify.
        if(setMotionAlarmEnabledfd != -1){
            BusinessController.getInstance().stopTask(setMotionAlarmEnabledfd);
            setMotionAlarmEnabledfd = -1;
        }
        setMotionAlarmEnabledfd = BusinessController.getInstance().sdkSetconfigEx(fd, chn, 1, alarmEnable, messageCallBack);
        // If the task cannot be created, or later fails to start, only the progress bar is hidden;
        // setAlarmFailedView is not called on these paths.
        if(setMotionAlarmEnabledfd == -1){
            T.showShort(getApplicationContext(), R.string.remote_setting_alarm_configuation_setmovealarmfail);
            alarmConfigurationView.rsCircleProgressBarView.hideProgressBar();
            return;
        }
        if(BusinessController.getInstance().startTask(setMotionAlarmEnabledfd) != 0){
            L.e("MfrmRemoteSettingAlarmConfigurationController", "!startTask");
            alarmConfigurationView.rsCircleProgressBarView.hideProgressBar();
        }
    }

    /**
     * IP cameras are turned away before the positions are stored or any request is made. Unlike
     * the motion path there is no null check on alarmEnable, and no IP camera channel override is
     * needed because IP cameras never get this far.
     */
    @Override
    public void changeLoseAlarmEnabled(ConfigAlarmEnable alarmEnable,int groupPosition,int childPosition) {
        //丢失报警
        MobclickAgent.onEvent(this, "android_remote_channel_alarm_enable_lost", ViewMap.view(MfrmRemoteSettingAlarmConfigurationController.class));
        if(host.getiDevTypeId() == DevType.IpCamera.getValue()){
            T.showShort(this,getResources().getString(R.string.device_not_support));
            return;
        }
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
        int fd = ((ARouterInterface) ARouter.getInstance().build("/app/ARouterInterfaceManager").navigation()).getLogonFdByConnType(host.getStrId(), host.getiConnType());
        if(fd == -1){
            T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
            setAlarmFailedView();
            return;
        }
        if(alarmConfigurationView.rsCircleProgressBarView != null){
            alarmConfigurationView.rsCircleProgressBarView.showProgressBar();
        }
        int chn = channelinfo.get(groupPosition).getiNum()+1;
        if(setLoseAlarmEnabledfd != -1){
            BusinessController.getInstance().stopTask(setLoseAlarmEnabledfd);
            setLoseAlarmEnabledfd = -1;
        }
        setLoseAlarmEnabledfd = BusinessController.getInstance().sdkSetconfigEx(fd, chn, 1, alarmEnable, messageCallBack);
        if(setLoseAlarmEnabledfd == -1){
            T.showShort(getApplicationContext(), R.string.remote_setting_alarm_configuation_setlosealarmfail);
            alarmConfigurationView.rsCircleProgressBarView.hideProgressBar();
            return;
        }
        if(BusinessController.getInstance().startTask(setLoseAlarmEnabledfd) != 0){
            L.e("MfrmRemoteSettingAlarmConfigurationController", "!startTask");
            alarmConfigurationView.rsCircleProgressBarView.hideProgressBar();
        }
    }

    /**
     * Follows the same flow as the motion toggle, including forcing channel 1 for an IP camera,
     * but with its own handle and failure message and no null check on alarmEnable.
     */
    @Override
    public void shelterAlarmEnabled(ConfigAlarmEnable alarmEnable,int groupPosition,int childPosition) {
        //遮挡报警
        MobclickAgent.onEvent(this, "android_remote_channel_alarm_enable_cover", ViewMap.view(MfrmRemoteSettingAlarmConfigurationController.class));
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
        int fd = ((ARouterInterface) ARouter.getInstance().build("/app/ARouterInterfaceManager").navigation()).getLogonFdByConnType(host.getStrId(), host.getiConnType());
        if(fd == -1){
            T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
            setAlarmFailedView();
            return;
        }
        if(alarmConfigurationView.rsCircleProgressBarView != null){
            alarmConfigurationView.rsCircleProgressBarView.showProgressBar();
        }
        int chn = channelinfo.get(groupPosition).getiNum()+1;
        if(host != null && host.getiDevTypeId() == Enum.DevType.IpCamera.getValue()){
            chn = 1;
        }
        if(setCoverAlarmEnabledfd != -1){
            BusinessController.getInstance().stopTask(setCoverAlarmEnabledfd);
            setCoverAlarmEnabledfd = -1;
        }
        setCoverAlarmEnabledfd = BusinessController.getInstance().sdkSetconfigEx(fd, chn, 1, alarmEnable, messageCallBack);
        if(setCoverAlarmEnabledfd == -1){
            T.showShort(getApplicationContext(), R.string.remote_setting_alarm_configuation_setshelteralarmfai);
            alarmConfigurationView.rsCircleProgressBarView.hideProgressBar();
            return;
        }
        if(BusinessController.getInstance().startTask(setCoverAlarmEnabledfd) != 0){
            L.e("MfrmRemoteSettingAlarmConfigurationController", "!startTask");
            alarmConfigurationView.rsCircleProgressBarView.hideProgressBar();
        }
    }

    /**
     * Follows the same flow as the cover toggle, using the smart-analysis handle, its own
     * analytics event and its own failure message.
     */
    @Override
    public void intelligentAnalysis(ConfigAlarmEnable alarmEnable,int groupPosition,int childPosition) {
        //智能分析
        MobclickAgent.onEvent(this, "android_remote_channel_alarm_enable_intel", ViewMap.view(MfrmRemoteSettingAlarmConfigurationController.class));
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
        int fd = ((ARouterInterface) ARouter.getInstance().build("/app/ARouterInterfaceManager").navigation()).getLogonFdByConnType(host.getStrId(), host.getiConnType());
        if(fd == -1){
            T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
            setAlarmFailedView();
            return;
        }
        if(alarmConfigurationView.rsCircleProgressBarView != null){
            alarmConfigurationView.rsCircleProgressBarView.showProgressBar();
        }
        int chn = channelinfo.get(groupPosition).getiNum()+1;
        if(host != null && host.getiDevTypeId() == Enum.DevType.IpCamera.getValue()){
            chn = 1;
        }
        if(setSmartAlarmEnabledfd != -1){
            BusinessController.getInstance().stopTask(setSmartAlarmEnabledfd);
            setSmartAlarmEnabledfd = -1;
        }
        setSmartAlarmEnabledfd = BusinessController.getInstance().sdkSetconfigEx(fd, chn, 1, alarmEnable, messageCallBack);
        if(setSmartAlarmEnabledfd == -1){
            T.showShort(getApplicationContext(), R.string.remote_setting_alarm_configuation_setsmartanalyzealarmfail);
            alarmConfigurationView.rsCircleProgressBarView.hideProgressBar();
            return;
        }
        if(BusinessController.getInstance().startTask(setSmartAlarmEnabledfd) != 0){
            L.e("MfrmRemoteSettingAlarmConfigurationController", "!startTask");
            alarmConfigurationView.rsCircleProgressBarView.hideProgressBar();
        }
    }
    /**
     * Every task handle that is still set is stopped and reset to -1 when the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(setLoseAlarmEnabledfd != -1){
            BusinessController.getInstance().stopTask(setLoseAlarmEnabledfd);
            setLoseAlarmEnabledfd = -1;
        }
        if(setMotionAlarmEnabledfd != -1){
            BusinessController.getInstance().stopTask(setMotionAlarmEnabledfd);
            setMotionAlarmEnabledfd = -1;
        }
        if(getChannelConfigFd != -1){
            BusinessController.getInstance().stopTask(getChannelConfigFd);
            getChannelConfigFd = -1;
        }
        if(setSmartAlarmEnabledfd != -1){
            BusinessController.getInstance().stopTask(setSmartAlarmEnabledfd);
            setSmartAlarmEnabledfd = -1;
        }
        if(setCoverAlarmEnabledfd != -1){
            BusinessController.getInstance().stopTask(setCoverAlarmEnabledfd);
            setCoverAlarmEnabledfd = -1;
        }
    }
    /**
     * Flips the enable value of the remembered row, so 0 becomes 1 and any other value (1 or -1)
     * becomes 0, then redraws the whole list from channelinfo. It relies on groupPosition and
     * childPosition from the most recent toggle call.
     */
    private void setAlarmFailedView(){
        if(channelinfo.get(groupPosition).getLists().get(childPosition).getEnable()==0){
            channelinfo.get(groupPosition).getLists().get(childPosition).setEnable(1);
        }else {
            channelinfo.get(groupPosition).getLists().get(childPosition).setEnable(0);
        }
        alarmConfigurationView.showAlarmGroup(channelinfo);
    }

}
