/*
 * Activity controller that loads one channel's timed-recording schedule from a device, lets the
 * user edit it through the view and its picker screens, and writes it back. For smart cameras that
 * qualify, it also reads and sets an alarm-recording switch. getBundleData resolves the host, the
 * channel and a logon handle, and onCreateFunc relies on those fields when it builds the view and
 * starts the fetches. Each request keeps its task handle in its own field, and MessageNotify
 * routes every reply by comparing the incoming fd with those fields. onClickBack and onDestroy
 * stop any task still outstanding.
 */
package com.mobile.remotesetting.remotesetting;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.common.po.ConfigAlarmRecordEnable;
import com.mobile.common.po.RecRule;
import com.mobile.common.po.ServerTimeRecordEnable;
import com.mobile.common.po.TaskSchedule;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.remotesetting.R;
import com.mobile.remotesetting.remotesetting.base.ARouterInterface;
import com.mobile.remotesetting.remotesetting.base.BaseController;
import com.mobile.remotesetting.remotesetting.macro.Enum;
import com.mobile.remotesetting.remotesetting.util.CheckWgVersionUtil;
import com.mobile.remotesetting.remotesetting.util.L;
import com.mobile.remotesetting.remotesetting.util.T;
import com.mobile.remotesetting.remotesetting.youmeng.ViewMap;
import com.mobile.wiget.business.BusinessController;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：录像模式配置
 */
public class MfrmRemoteSettingRecordModeConfigurationController extends BaseController implements RsMfrmRemoteSettingRecordModeConfigurationView.MfrmRemoteSettingRecordModeConfigurationViewDalegate {
    /**
     * View that renders the schedule and calls back into this controller as its delegate; every
     * request method shows and hides its progress bar.
     */
    private RsMfrmRemoteSettingRecordModeConfigurationView remoteSettingRecordModeConfigurationViewMfrm;
    Intent intent;
    /**
     * Result codes sent back by the picker screens. onActivityResult matches them against
     * resultCode, not requestCode, because every picker is started with request code 0.
     */
    private final int COPY_TO_SAVE = 30;//复制到

    private final int STRAGE_TIME = 20;//存储时间

    private Host host;
    private Channel channel;

    /**
     * Day picker result codes 11 to 17 map in order to day indexes 0 to 6 in setWeekTime, so
     * SELECT_WEEK_WEDNESDAY (13) updates index 2.
     */
    private final int SELECT_WEEK_MONDAY = 11;
    private final int SELECT_WEEK_TUESDAY = 12;
    private final int SELECT_WEEK_WEDNESDAY = 13;
    private final int SELECT_WEEK_THURSDAY = 14;
    private final int SELECT_WEEK_FRIDAY = 15;
    private final int SELECT_WEEK_SATURDAY = 16;
    private final int SELECT_WEEK_SUNDAY = 17;

    /**
     * Task handles, where -1 means no task is outstanding. MessageNotify tells replies apart by
     * these values, and each request method stops the previous task of its own kind before it
     * issues a new one.
     */
    private long saveRecordModefd = -1;
    private long getRecordModefd = -1;
    private long getAlarmRecord = -1;
    private long setAlarmRecord = -1;
    /**
     * Logon handle for the host; while it stays -1, every request method gives up before creating
     * a task.
     */
    private int logonfd = -1;

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.rs_activity_remote_setting_record_mode_configuration_controller);
        remoteSettingRecordModeConfigurationViewMfrm = findViewById(R.id.rs_remote_setting_record_mode_configration_view);
        remoteSettingRecordModeConfigurationViewMfrm.setDelegate(this);
        // The title comes from the channel caption before any device call starts.
        setTittle();
        // The schedule fetch is always issued. When there is no logon it reports the problem and
        // closes the screen through onClickBack.
        getRecordModeInfo();
        // The alarm switch row applies only to smart cameras. Over DDNS it is always fetched; on
        // other connections the host's wg version must pass the 1005 check and the type must not
        // be NetVideoServer.
        if (host.getiDevTypeId() == Enum.DevType.SmartCamera.getValue()) {
            if(host.getiCurConntype() == Enum.ConnType.DDNS.getValue()) {
                getAlarmRecordEnable();
            }else{
                if (CheckWgVersionUtil.isNewWgVersion(1005, host.getWgVersion())
                        && host.getiDevTypeId() != Enum.DevType.NetVideoServer.getValue()) {
                    getAlarmRecordEnable();
                } else {
                    // Hides the alarm-recording row because this device cannot report the switch.
                    remoteSettingRecordModeConfigurationViewMfrm.setllAlarmRecordView(false);
                }
            }
        } else {
            remoteSettingRecordModeConfigurationViewMfrm.setllAlarmRecordView(false);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name must match the one passed to onPageEnd in onPause so both calls refer to
        // the same page.
        MobclickAgent.onPageStart("远程配置-录像配置-模式配置"); // 统计页面
        MobclickAgent.onResume(this); // 统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("远程配置-录像配置-模式配置");
        MobclickAgent.onPause(this); // 统计时长
    }

    /**
     * With no channel, only a log entry is written and the view keeps its default title.
     */
    public void setTittle() {
        if (channel == null) {
            L.e("channel == null");
            return;
        }
        String channelName = channel.getStrCaption();
        remoteSettingRecordModeConfigurationViewMfrm.setTittle(channelName);

    }

    /**
     * Starts an asynchronous read of the channel's schedule. The result does not come back from
     * this method; it arrives later in MessageNotify under getRecordModefd.
     */
    private void getRecordModeInfo() {
        // Without a logon there is nothing to query, so the screen is closed instead of being left
        // empty.
        if (logonfd == -1) {
            T.showShort(this, getResources().getString(R.string.device_detail_cannotSet));
            onClickBack();
            return;
        }
        // Stops a fetch that is still running, so only one schedule read is in flight at a time.
        if (getRecordModefd != -1) {
            BusinessController.getInstance().stopTaskEx(getRecordModefd);
            getRecordModefd = -1;
        }
        remoteSettingRecordModeConfigurationViewMfrm.rsCircleProgressBarView.showProgressBar();
        ServerTimeRecordEnable serverTimeRecordEnable = new ServerTimeRecordEnable();
        // The same type value of 1 is set again by onClickSave before the schedule is written.
        serverTimeRecordEnable.setType(1);
        // IP cameras are always addressed as channel 1. Other device types use getiNum() + 1, so a
        // channel with iNum 3 is sent as 4.
        int tempChannel = 1;
        if (host != null && host.getiDevTypeId() != Enum.DevType.IpCamera.getValue()) {
            tempChannel = channel.getiNum() + 1;
        }
        // Config id 33 reads the schedule. A return of -1 means the task could not be created.
        getRecordModefd = BusinessController.getInstance().sdkGetConfigEx(logonfd, tempChannel, 33, serverTimeRecordEnable, messageCallBack);
        if (getRecordModefd == -1) {
            if (remoteSettingRecordModeConfigurationViewMfrm.rsCircleProgressBarView != null) {
                remoteSettingRecordModeConfigurationViewMfrm.rsCircleProgressBarView.hideProgressBar();
            }
            T.showShort(this, getResources().getString(R.string.remote_setting_get_param_failed));
            return;
        } else {
            // A nonzero result from startTask counts as failure. The handle stays in the field, so
            // a later request, back or destroy still stops it.
            if (BusinessController.getInstance().startTask(getRecordModefd) != 0) {
                if (remoteSettingRecordModeConfigurationViewMfrm.rsCircleProgressBarView != null) {
                    remoteSettingRecordModeConfigurationViewMfrm.rsCircleProgressBarView.hideProgressBar();
                }
                L.e("!startTask");
                T.showShort(this, getResources().getString(R.string.remote_setting_get_param_failed));

            }
        }

    }

    //获取报警录像开关
    private void getAlarmRecordEnable() {
        if (logonfd == -1) {
            T.showShort(this, getResources().getString(R.string.device_detail_cannotSet));
            return;
        }

        if (getAlarmRecord != -1) {
            BusinessController.getInstance().stopTaskEx(getAlarmRecord);
            getAlarmRecord = -1;
        }

        remoteSettingRecordModeConfigurationViewMfrm.rsCircleProgressBarView.showProgressBar();

        ConfigAlarmRecordEnable config = new ConfigAlarmRecordEnable();
        // Always uses getiNum() + 1 as the channel, even for IP cameras, unlike the schedule
        // calls.
        getAlarmRecord = BusinessController.getInstance().sdkGetConfigEx(logonfd, channel.getiNum() + 1, 46, config, messageCallBack);

        if (getAlarmRecord == -1) {
            if (remoteSettingRecordModeConfigurationViewMfrm.rsCircleProgressBarView != null) {
                remoteSettingRecordModeConfigurationViewMfrm.rsCircleProgressBarView.hideProgressBar();
            }
            T.showShort(this, getResources().getString(R.string.remote_setting_record_mode_alarm_recording_enable_fail));
            return;
        } else {
            if (BusinessController.getInstance().startTask(getAlarmRecord) != 0) {
                if (remoteSettingRecordModeConfigurationViewMfrm.rsCircleProgressBarView != null) {
                    remoteSettingRecordModeConfigurationViewMfrm.rsCircleProgressBarView.hideProgressBar();
                }
                L.e("!startTask");
                T.showShort(this, getResources().getString(R.string.remote_setting_record_mode_alarm_recording_enable_fail));

            }
        }
    }

    //设置报警录像开关
    private void setAlarmRecordEnable(int enable) {//打开或者关闭开关
        if (logonfd == -1) {
            T.showShort(this, getResources().getString(R.string.device_detail_cannotSet));
            return;
        }

        if (setAlarmRecord != -1) {
            BusinessController.getInstance().stopTaskEx(setAlarmRecord);
            setAlarmRecord = -1;
        }
        remoteSettingRecordModeConfigurationViewMfrm.rsCircleProgressBarView.showProgressBar();

        ConfigAlarmRecordEnable config = new ConfigAlarmRecordEnable();
        config.setEnable(enable);
        // The channel number goes both into the config object and into the call argument, with the
        // same value.
        config.setChannel(channel.getiNum() + 1);
        setAlarmRecord = BusinessController.getInstance().sdkSetconfigEx(logonfd, channel.getiNum() + 1, 45, config, messageCallBack);

        if (setAlarmRecord == -1) {
            if (remoteSettingRecordModeConfigurationViewMfrm.rsCircleProgressBarView != null) {
                remoteSettingRecordModeConfigurationViewMfrm.rsCircleProgressBarView.hideProgressBar();
            }
            T.showShort(this, getResources().getString(R.string.remote_setting_record_mode_alarm_recording_enable_set_fail));
            // Reverts the switch in the view because the device never received the new state.
            // Every failure path of this request does the same.
            remoteSettingRecordModeConfigurationViewMfrm.setAlarmRecordFailView();
            return;
        } else {
            if (BusinessController.getInstance().startTask(setAlarmRecord) != 0) {
                if (remoteSettingRecordModeConfigurationViewMfrm.rsCircleProgressBarView != null) {
                    remoteSettingRecordModeConfigurationViewMfrm.rsCircleProgressBarView.hideProgressBar();
                }
                L.e("!startTask");
                T.showShort(this, getResources().getString(R.string.remote_setting_record_mode_alarm_recording_enable_set_fail));
                remoteSettingRecordModeConfigurationViewMfrm.setAlarmRecordFailView();
            }
        }
    }

    @Override
    protected void getBundleData() {
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            return;
        }
        // Indexes the host's channel list; Bundle.getInt returns 0 when the key is absent, which
        // selects the first channel.
        int channelPosition = extras.getInt("position");
        host = (Host) extras.getSerializable("Host");
        channel = (Channel) host.getChannels().get(channelPosition);
        // Resolves the interface through the ARouter path, then looks up the logon handle by host
        // id and connection type.
        ARouterInterface aRouterInterface = (ARouterInterface) ARouter.getInstance().build("/app/ARouterInterfaceManager").navigation();//获取接口类
        logonfd = aRouterInterface.getLogonFdByConnType(host.getStrId(), host.getiConnType());//获取登录
    }

    @Override
    public void onClickDateWeek() {
        intent = new Intent();
        intent.setClass(this, MfrmRemoteSettingRecordModeConfigrationWeekSelect.class);
        startActivityForResult(intent, 0);
    }

    @Override
    public void onClickCopyTo() {
        MobclickAgent.onEvent(this, "android_remote_record_copyto",
                ViewMap.view(MfrmRemoteSettingRecordModeConfigurationController.class));
        intent = new Intent();
        intent.setClass(this, MfrmRemoteSettingRecordModeConfigrationCopyToSelect.class);
        startActivityForResult(intent, 0);
    }

    @Override
    public void onClickStorageTime() {
        intent = new Intent();
        intent.setClass(this, MdlgRemoteSettingRecordModeStorageTime.class);
        startActivityForResult(intent, 0);
    }

    @Override
    public void onClickSave(ServerTimeRecordEnable serverTimeRecordEnable) {
        MobclickAgent.onEvent(this, "android_remote_record_type",
                ViewMap.view(MfrmRemoteSettingRecordModeConfigurationController.class));
        if (logonfd == -1) {
            T.showShort(this, getResources().getString(R.string.device_detail_cannotSet));
            return;
        }

        // Stops an earlier save that has not answered yet, so a later reply cannot be mistaken for
        // this one.
        if (saveRecordModefd != -1) {
            BusinessController.getInstance().stopTaskEx(saveRecordModefd);
            saveRecordModefd = -1;
        }

        remoteSettingRecordModeConfigurationViewMfrm.rsCircleProgressBarView.showProgressBar();
        // Applies the same channel rule as the fetch, so both calls address the same channel.
        int tempChannel = 1;
        if (host != null && host.getiDevTypeId() != Enum.DevType.IpCamera.getValue()) {
            tempChannel = channel.getiNum() + 1;
        }
        serverTimeRecordEnable.setType(1);
        // storage_time is sent as the view holds it (read from the device, or picked).
        if (host != null && host.getiDevTypeId() == Enum.DevType.SmartCamera.getValue()) {
            if(host.getiCurConntype() == Enum.ConnType.DDNS.getValue()) {
                if (checkTaskEnable(serverTimeRecordEnable) > 0) {
                    serverTimeRecordEnable.setTask_enable(1);
                } else {
                    serverTimeRecordEnable.setTask_enable(2);
                }

            } else {
                serverTimeRecordEnable.setTask_enable(0);
            }
        } else {
            serverTimeRecordEnable.setTask_enable(0);
        }


        // Sends the edited object itself as the payload, after type and task_enable have been set
        // on it.
        saveRecordModefd = BusinessController.getInstance().sdkSetconfigEx(logonfd, tempChannel, 34, serverTimeRecordEnable, messageCallBack);

        if (saveRecordModefd == -1) {
            if (remoteSettingRecordModeConfigurationViewMfrm.rsCircleProgressBarView != null) {
                remoteSettingRecordModeConfigurationViewMfrm.rsCircleProgressBarView.hideProgressBar();
                T.showShort(this, getResources().getString(R.string.remote_setting_network_configuration_save_failed));
                // The all-day view is reverted only when the view's isClickSave flag is false.
                if(!remoteSettingRecordModeConfigurationViewMfrm.isClickSave){
                    remoteSettingRecordModeConfigurationViewMfrm.setAllDayFailView();
                }
            }
            return;
        } else {
            if (BusinessController.getInstance().startTask(saveRecordModefd) != 0) {

                if (remoteSettingRecordModeConfigurationViewMfrm.rsCircleProgressBarView != null) {
                    remoteSettingRecordModeConfigurationViewMfrm.rsCircleProgressBarView.hideProgressBar();
                    T.showShort(this, getResources().getString(R.string.remote_setting_network_configuration_save_failed));
                    if(!remoteSettingRecordModeConfigurationViewMfrm.isClickSave){
                        remoteSettingRecordModeConfigurationViewMfrm.setAllDayFailView();
                    }
                }
                L.e("!startTask");

            }
        }

    }

    /**
     * Returns 1 as soon as any of the 7 days holds a rule whose end_time is greater than its
     * start_time and whose mode is 1, otherwise 0. A null object or a null time_record gives 0.
     * For example, rules (0,0,mode 1) and (480,600,mode 0) are skipped, and (600,720,mode 1)
     * returns 1.
     */
    private int checkTaskEnable(ServerTimeRecordEnable serverTimeRecordEnable){
        int enable = 0;
        if(serverTimeRecordEnable == null){
            return enable;
        }
        for(int i =0;i<7;i++){
            if(serverTimeRecordEnable.getTime_record() == null){
                return 0;
            }
            RecRule[] arr = serverTimeRecordEnable.getTime_record()[i].getRec_rule();
            for(int j =0 ;j<arr.length; j++){
                if(arr[j].getEnd_time()>arr[j].getStart_time()){
                    if(arr[j].getMode() == 1) {
                        return 1;
                    }
                }
            }
        }
        return enable;
    }

    @Override
    public void onClickBack() {
        if (saveRecordModefd != -1) {
            BusinessController.getInstance().stopTaskEx(saveRecordModefd);
            saveRecordModefd = -1;
        }
        if (getRecordModefd != -1) {
            BusinessController.getInstance().stopTaskEx(getRecordModefd);
            getRecordModefd = -1;
        }

        if (getAlarmRecord != -1) {
            BusinessController.getInstance().stopTaskEx(getAlarmRecord);
            getAlarmRecord = -1;
        }

        if (setAlarmRecord != -1) {
            BusinessController.getInstance().stopTaskEx(setAlarmRecord);
            setAlarmRecord = -1;
        }

        finish();
    }

    //enable 为 1 表示打开
    @Override
    public void onClickSaveaAlarmRecord(int enable) {//打开或者关闭开关
        setAlarmRecordEnable(enable);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            L.e("data == null");
            return;
        }
        switch (resultCode) {
            case SELECT_WEEK_MONDAY:
                String selectWeekone = data.getStringExtra("Week");
                remoteSettingRecordModeConfigurationViewMfrm.setWeekTime(selectWeekone, 0);

                break;
            case SELECT_WEEK_TUESDAY:
                String selectWeektwo = data.getStringExtra("Week");
                remoteSettingRecordModeConfigurationViewMfrm.setWeekTime(selectWeektwo, 1);

                break;
            case SELECT_WEEK_WEDNESDAY:
                String selectWeekthree = data.getStringExtra("Week");
                remoteSettingRecordModeConfigurationViewMfrm.setWeekTime(selectWeekthree, 2);

                break;
            case SELECT_WEEK_THURSDAY:
                String selectWeekfour = data.getStringExtra("Week");
                remoteSettingRecordModeConfigurationViewMfrm.setWeekTime(selectWeekfour, 3);

                break;
            case SELECT_WEEK_FRIDAY:
                String selectWeekfive = data.getStringExtra("Week");
                remoteSettingRecordModeConfigurationViewMfrm.setWeekTime(selectWeekfive, 4);

                break;
            case SELECT_WEEK_SATURDAY:
                String selectWeeksix = data.getStringExtra("Week");
                remoteSettingRecordModeConfigurationViewMfrm.setWeekTime(selectWeeksix, 5);

                break;
            case SELECT_WEEK_SUNDAY:
                String selectWeekseven = data.getStringExtra("Week");
                remoteSettingRecordModeConfigurationViewMfrm.setWeekTime(selectWeekseven, 6);

                break;
            case COPY_TO_SAVE:
                // Names and indexes come as two parallel lists; the names are only shown, and the
                // indexes are handed to the view.
                List<String> copyToChannelList = data.getStringArrayListExtra("CopyTo");
                ArrayList<Integer> copyToChannelIndexList = data.getIntegerArrayListExtra("CopyToNum");

                // Names are joined with no separator, so ["CH1", "CH3"] is shown as "CH1CH3".
                String channelName = "";
                for (int i = 0; i < copyToChannelList.size(); i++) {
                    channelName += copyToChannelList.get(i);
                }
                remoteSettingRecordModeConfigurationViewMfrm.setCopyTo(channelName);
                remoteSettingRecordModeConfigurationViewMfrm.setCopyToNum(copyToChannelIndexList);
                break;
            case STRAGE_TIME:
                // Falls back to 1 when the picker did not include "StrageTime".
                int storageTime = data.getIntExtra("StrageTime", 1);
                remoteSettingRecordModeConfigurationViewMfrm.setStorageTime(storageTime);
                break;
            default:
        }

    }


    /**
     * Most recently parsed schedule. Each successful fetch replaces it with a new object.
     */
    ServerTimeRecordEnable servertimeRecordEnable = null;

    /**
     * Turns the "content" object of a fetch reply into a ServerTimeRecordEnable: storage_time,
     * then for each day entry its rec_rule list of enable, mode, start_time and end_time. The
     * result goes to the view.
     */
    private void getJsonContent(JSONObject jsonObject) {
        if (jsonObject == null || "".equals(jsonObject)) {
            return;
        }
        servertimeRecordEnable = new ServerTimeRecordEnable();
        try {
            servertimeRecordEnable.setStorage_time(jsonObject.getInt("storage_time"));
            JSONArray jsonArrayTime_record = jsonObject.getJSONArray("time_record");
            // Sized for seven days and four rules per day; any slots the reply does not fill stay
            // null.
            TaskSchedule[] timeRecord = new TaskSchedule[7];
            for (int i = 0; i < jsonArrayTime_record.length(); i++) {
                JSONArray jsonArrayRec_rule = jsonArrayTime_record.getJSONObject(i).getJSONArray("rec_rule");
                TaskSchedule recRuleArr = new TaskSchedule();
                RecRule[] recRule = new RecRule[4];
                for (int j = 0; j < jsonArrayRec_rule.length(); j++) {
                    RecRule rec = new RecRule();
                    rec.setEnable(jsonArrayRec_rule.getJSONObject(j).getInt("enable"));
                    rec.setMode(jsonArrayRec_rule.getJSONObject(j).getInt("mode"));
                    rec.setStart_time(jsonArrayRec_rule.getJSONObject(j).getInt("start_time"));
                    rec.setEnd_time(jsonArrayRec_rule.getJSONObject(j).getInt("end_time"));
                    recRule[j] = rec;
                    // Every day gets its own new RecRule array, so days do not share rules.
                    recRuleArr.setRec_rule(recRule);
                }
                timeRecord[i] = recRuleArr;
                servertimeRecordEnable.setTime_record(timeRecord);

            }

            // The view is updated only after the whole reply has parsed. The timer section is
            // hidden when the view judges the schedule to be all-day recording.
            remoteSettingRecordModeConfigurationViewMfrm.updateRecordMode(servertimeRecordEnable);
            if (remoteSettingRecordModeConfigurationViewMfrm.isAllDayRecord(servertimeRecordEnable)) {
                remoteSettingRecordModeConfigurationViewMfrm.setTimerRecordingView(false);
            } else {
                remoteSettingRecordModeConfigurationViewMfrm.setTimerRecordingView(true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void MessageNotify(long fd, String json, int msg, int seq) {
        try {
            JSONObject jsonObject;

            if (fd == saveRecordModefd) {//设置配置项
                // The progress bar is hidden before the payload is checked, so even an empty reply
                // ends the busy state.
                if (remoteSettingRecordModeConfigurationViewMfrm.rsCircleProgressBarView != null) {
                    remoteSettingRecordModeConfigurationViewMfrm.rsCircleProgressBarView.hideProgressBar();
                }
                if (json == null || "".equals(json)) {
                    L.e("MessageNotify buf == null");
                    return;
                }
                jsonObject = new JSONObject(json);
                // A ret of 0 means success. Any other value makes the code fetch the SDK's last
                // error code and show it in brackets after the message.
                int ret = jsonObject.getInt("ret");
                if (ret == 0) {
                    T.showShort(this, getResources().getString(R.string.remote_setting_record_mode_timing_set_success));
                } else {
                    // The msg parameter is reused to hold that error code, so the message reads
                    // like "...(code)".
                    msg = BusinessController.getInstance().getLastErrorCode();
                    T.showShort(this, getResources().getString(R.string.remote_setting_network_configuration_save_failed) + "(" + msg + ")");
                    if(!remoteSettingRecordModeConfigurationViewMfrm.isClickSave){
                        remoteSettingRecordModeConfigurationViewMfrm.setAllDayFailView();
                    }

                }
            } else if (fd == getRecordModefd) {//获取到配置项
                if (remoteSettingRecordModeConfigurationViewMfrm.rsCircleProgressBarView != null) {
                    remoteSettingRecordModeConfigurationViewMfrm.rsCircleProgressBarView.hideProgressBar();
                }
                if (json == null || "".equals(json)) {
                    L.e("MessageNotify buf == null");
                    return;
                }

                jsonObject = new JSONObject(json);
                int ret = jsonObject.getInt("ret");
                if (ret == 0) {
                    // Only a successful read updates the view; on failure the screen keeps
                    // whatever it showed before.
                    JSONObject jsonContent = jsonObject.getJSONObject("content");
                    getJsonContent(jsonContent);
                } else {
                    msg = BusinessController.getInstance().getLastErrorCode();
                    T.showShort(this, getResources().getString(R.string.remote_setting_get_param_failed) + "(" + msg + ")");
                }
            } else if (fd == getAlarmRecord) {//获取报警录像开关
                if (remoteSettingRecordModeConfigurationViewMfrm.rsCircleProgressBarView != null) {
                    remoteSettingRecordModeConfigurationViewMfrm.rsCircleProgressBarView.hideProgressBar();
                }

                if (json == null || "".equals(json)) {
                    L.e("MessageNotify buf == null");
                    T.showShort(this, getResources().getString(R.string.remote_setting_record_mode_alarm_recording_enable_fail));
                    return;
                }

                jsonObject = new JSONObject(json);
                int ret = jsonObject.getInt("ret");
                if (ret == 0) {
                    JSONObject jsonContent = jsonObject.getJSONObject("content");
                    // Any value other than 1 is shown as the switch being off.
                    int enable = jsonContent.getInt("enable");// 1 表示打开
                    if (enable == 1) {
                        remoteSettingRecordModeConfigurationViewMfrm.setImgbtnAlarmEnable(true);
                    } else {
                        remoteSettingRecordModeConfigurationViewMfrm.setImgbtnAlarmEnable(false);
                    }
                } else {
                    msg = BusinessController.getInstance().getLastErrorCode();
                    T.showShort(this, getResources().getString(R.string.remote_setting_record_mode_alarm_recording_enable_fail) + "(" + msg + ")");
                }
            } else if (fd == setAlarmRecord) {//设置报警录像开关

                if (remoteSettingRecordModeConfigurationViewMfrm.rsCircleProgressBarView != null) {
                    remoteSettingRecordModeConfigurationViewMfrm.rsCircleProgressBarView.hideProgressBar();
                }
                if (json == null || "".equals(json)) {
                    L.e("MessageNotify buf == null");
                    T.showShort(this, getResources().getString(R.string.remote_setting_record_mode_alarm_recording_enable_set_fail));
                    remoteSettingRecordModeConfigurationViewMfrm.setAlarmRecordFailView();
                    return;
                }

                jsonObject = new JSONObject(json);
                int ret = jsonObject.getInt("ret");
                if (ret == 0) {
                    T.showShort(this, getResources().getString(R.string.remote_setting_record_mode_alarm_recording_enable_set_success));
                } else {
                    msg = BusinessController.getInstance().getLastErrorCode();
                    T.showShort(this, getResources().getString(R.string.remote_setting_record_mode_alarm_recording_enable_set_fail) + "(" + msg + ")");
                    // Reverts the switch in the view because the device rejected the change.
                    remoteSettingRecordModeConfigurationViewMfrm.setAlarmRecordFailView();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void MainNotifyFun(int i, int i1, String s, int j, Object message) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (getRecordModefd != -1) {
            BusinessController.getInstance().stopTaskEx(getRecordModefd);
            getRecordModefd = -1;
        }
        if (saveRecordModefd != -1) {
            BusinessController.getInstance().stopTaskEx(saveRecordModefd);
            saveRecordModefd = -1;
        }

        if (getAlarmRecord != -1) {
            BusinessController.getInstance().stopTaskEx(getAlarmRecord);
            getAlarmRecord = -1;
        }

        if (setAlarmRecord != -1) {
            BusinessController.getInstance().stopTaskEx(setAlarmRecord);
            setAlarmRecord = -1;
        }
    }
}
