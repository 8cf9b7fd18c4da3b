/*
 * Drives a screen that reads and writes the recording-schedule configuration of one channel of a
 * remote device, plus the device's local alarm-recording switch when the device type and
 * connection allow it. getBundleData must already have filled host, channel and logonfd before
 * onCreateFunc runs, because onCreateFunc reads host directly and then fires the fetch requests.
 * Each request is an asynchronous BusinessController task: its handle is stored in one of four
 * long fields, the task is started, and the reply comes back through MessageNotify, which picks
 * the branch by comparing the reply handle with those fields. Sub-screens for weekday, copy-to and
 * storage time are launched with request code 0 and report back through onActivityResult, where
 * the result code alone chooses the action. onClickBack and onDestroy stop every outstanding task.
 */
package com.mobile.device.remotesetting;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.macro.Enum.ConnType;
import com.mobile.common.macro.Enum.DevType;
import com.mobile.common.po.ConfigAlarmRecordEnable;
import com.mobile.common.po.RecRule;
import com.mobile.common.po.ServerTimeRecordEnable;
import com.mobile.common.po.TaskSchedule;
import com.mobile.common.util.CheckWgVersionUtil;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：远程配置-录像配置-模式配置
 */
public class MfrmRemoteSettingRecordModeConfigurationController extends BaseController implements MfrmRemoteSettingRecordModeConfigurationView.MfrmRemoteSettingRecordModeConfigurationViewDalegate {

    /**
     * Result codes, not request codes: every sub-screen is started with request code 0, so
     * onActivityResult tells them apart only by resultCode. 30 is copy-to, 20 is storage time, and
     * 11 to 17 run Monday to Sunday, mapping to day indexes 0 to 6.
     */
    private final int COPY_TO_SAVE = 30;//复制
    private final int STRAGE_TIME = 20;//录像保存时间
    private final int SELECT_WEEK_MONDAY = 11;//星期一
    private final int SELECT_WEEK_TUESDAY = 12;//星期二
    private final int SELECT_WEEK_WEDNESDAY = 13;//星期三
    private final int SELECT_WEEK_THURSDAY = 14;//星期四
    private final int SELECT_WEEK_FRIDAY = 15;//星期五
    private final int SELECT_WEEK_SATURDAY = 16;//星期六
    private final int SELECT_WEEK_SUNDAY = 17;//星期天
    /**
     * Task handles, where -1 means no task is outstanding. MessageNotify matches replies against
     * these fields, and each one is reset to -1 after stopTaskEx so it is never stopped twice.
     * After a reply arrives the field stays set until the next request, onClickBack or onDestroy
     * clears it.
     */
    private long saveRecordModefd = -1l;//保存录像模式的键值
    private long getRecordModefd = -1l; // 获取录像模式配置的键值
    private long getAlarmRecord = -1l; // 获取本地报警录像使能
    private long setAlarmRecord = -1l; // 设置本地报警录像使能

    private Channel channel; // 要远程配置的通道
    private Host host;// 要远程配置的设备
    /**
     * Stays -1 when no logon exists for the device. Every request method checks it first and
     * refuses to build a task.
     */
    private int logonfd = -1;//远程配置设备的logon句柄

    private MfrmRemoteSettingRecordModeConfigurationView remoteSettingRecordModeConfigurationViewMfrm;//视图类
    Intent intent;
    /**
     * Filled by getJsonContent from the fetched configuration. It is separate from the object the
     * view passes into onClickSave.
     */
    ServerTimeRecordEnable servertimeRecordEnable = null;

    /**
     * Opens an analytics page span that onPause closes under the same page name.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("远程配置-录像配置-模式配置");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("远程配置-录像配置-模式配置");
        MobclickAgent.onPause(this);
    }

    /**
     * The view is inflated and given this controller as delegate before any request, because the
     * requests use its progress bar and the replies update it. The alarm-recording fetch runs only
     * for a SmartCamera. Over DDNS it always runs. Over other connection types it runs only when
     * the version check against 1005 passes. In every other case the alarm-recording row is hidden
     * instead.
     */
    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_remote_setting_record_mode_configuration_controller);
        remoteSettingRecordModeConfigurationViewMfrm = (MfrmRemoteSettingRecordModeConfigurationView) this.findViewById(R.id.remote_setting_record_mode_configration_view);
        remoteSettingRecordModeConfigurationViewMfrm.setDelegate(this);
        setTittle();
        getRecordModeInfo();
        if(host.getiDevTypeId() == DevType.SmartCamera.getValue()){
            if(host.getiCurConntype() == ConnType.DDNS.getValue()){
                getAlarmRecordEnable();
            }
            else {                
                if(CheckWgVersionUtil.isNewWgVersion(1005,host.getWgVersion()) && host.getiDevTypeId() != DevType.NetVideoServer.getValue()){
                    getAlarmRecordEnable();
                }else{
                    remoteSettingRecordModeConfigurationViewMfrm.setllAlarmRecordView(false);
                }
            }
        }else{
            remoteSettingRecordModeConfigurationViewMfrm.setllAlarmRecordView(false);
        }
    }

    /*设置标题*/
    public void setTittle() {
        // Without a channel the title is left as the layout set it.
        if (channel == null) {
            L.e("channel == null");
            return;
        }
        String title = channel.getStrCaption();
        remoteSettingRecordModeConfigurationViewMfrm.setTittle(title);
    }

    /*获取录像模式配置*/
    private void getRecordModeInfo() {
        // With no logon the screen cannot be configured, so it closes at once rather than waiting
        // for a reply that could never come.
        if (logonfd == -1) {
            T.showShort(this, getResources().getString(R.string.device_detail_cannotSet));
            onClickBack();
            return;
        }
        // An earlier fetch still in flight is stopped before its handle is overwritten. Otherwise
        // it would stay open without any field left to stop it.
        if (getRecordModefd != -1l) {
            BusinessController.getInstance().stopTaskEx(getRecordModefd);
            getRecordModefd = -1l;
        }

        remoteSettingRecordModeConfigurationViewMfrm.circleProgressBarView.showProgressBar();
        ServerTimeRecordEnable serverTimeRecordEnable = new ServerTimeRecordEnable();
        serverTimeRecordEnable.setType(1);
        // Devices other than IpCamera address the channel as getiNum() plus one, for example 2
        // gives 3. IpCamera, or a null host, always uses channel 1.
        int chnId;
        if (host != null && host.getiDevTypeId() != DevType.IpCamera.getValue())
            chnId = channel.getiNum() + 1;
        else
            chnId = 1;

        // Config id 33. A returned handle of -1 means the task could not be created, so the
        // spinner is hidden and the screen closes.
        getRecordModefd = BusinessController.getInstance().sdkGetConfigEx(logonfd, chnId, 33, serverTimeRecordEnable, messageCallBack);
        if (getRecordModefd == -1l) {
            if (remoteSettingRecordModeConfigurationViewMfrm.circleProgressBarView != null) {
                remoteSettingRecordModeConfigurationViewMfrm.circleProgressBarView.hideProgressBar();
            }
            T.showShort(this, getResources().getString(R.string.remote_setting_get_param_failed));
            onClickBack();
            return;
        }
        // Only 0 from startTask counts as started. Any other value is handled like a creation
        // failure and closes the screen.
        long startTAsk = BusinessController.getInstance().startTask(getRecordModefd);
        if (startTAsk != 0) {
            if (remoteSettingRecordModeConfigurationViewMfrm.circleProgressBarView != null) {
                remoteSettingRecordModeConfigurationViewMfrm.circleProgressBarView.hideProgressBar();
            }
            L.e("!startTask");
            T.showShort(this, getResources().getString(R.string.remote_setting_get_param_failed));
            onClickBack();
            return;
        }
    }

    /*获取本地报警录像使能*/
    private void getAlarmRecordEnable() {
        if (logonfd == -1) {
            T.showShort(this, getResources().getString(R.string.device_detail_cannotSet));
            return;
        }
        if (getAlarmRecord != -1l) {
            BusinessController.getInstance().stopTaskEx(getAlarmRecord);
            getAlarmRecord = -1l;
        }
        remoteSettingRecordModeConfigurationViewMfrm.circleProgressBarView.showProgressBar();
        ConfigAlarmRecordEnable configAlarmRecordEnable = new ConfigAlarmRecordEnable();
        getAlarmRecord = BusinessController.getInstance().sdkGetConfigEx(logonfd, channel.getiNum() + 1, 46, configAlarmRecordEnable, messageCallBack);

        if (getAlarmRecord == -1l) {
            if (remoteSettingRecordModeConfigurationViewMfrm.circleProgressBarView != null) {
                remoteSettingRecordModeConfigurationViewMfrm.circleProgressBarView.hideProgressBar();
            }
            T.showShort(this, getResources().getString(R.string.remote_setting_record_mode_alarm_recording_enable_fail));
            return;
        }
        long startTAsk = BusinessController.getInstance().startTask(getAlarmRecord);
        if (startTAsk != 0) {
            if (remoteSettingRecordModeConfigurationViewMfrm.circleProgressBarView != null) {
                remoteSettingRecordModeConfigurationViewMfrm.circleProgressBarView.hideProgressBar();
            }
            L.e("!startTask");
            T.showShort(this, getResources().getString(R.string.remote_setting_record_mode_alarm_recording_enable_fail));
            return;
        }
    }

    /*设置本地报警录像使能*/
    private void setAlarmRecordEnable(int alarmRecordEnable) {

        if (logonfd == -1) {
            T.showShort(this, getResources().getString(R.string.device_detail_cannotSet));
            return;
        }
        if (setAlarmRecord != -1l) {
            BusinessController.getInstance().stopTaskEx(setAlarmRecord);
            setAlarmRecord = -1l;
        }

        remoteSettingRecordModeConfigurationViewMfrm.circleProgressBarView.showProgressBar();
        ConfigAlarmRecordEnable configAlarmRecordEnable = new ConfigAlarmRecordEnable();
        configAlarmRecordEnable.setEnable(alarmRecordEnable);
        configAlarmRecordEnable.setChannel(channel.getiNum()+1);
        setAlarmRecord = BusinessController.getInstance().sdkSetconfigEx(logonfd, channel.getiNum() + 1, 45, configAlarmRecordEnable, messageCallBack);

        if (setAlarmRecord == -1l) {
            if (remoteSettingRecordModeConfigurationViewMfrm.circleProgressBarView != null) {
                remoteSettingRecordModeConfigurationViewMfrm.circleProgressBarView.hideProgressBar();
            }
            T.showShort(this, getResources().getString(R.string.remote_setting_record_mode_alarm_recording_enable_set_fail));
            remoteSettingRecordModeConfigurationViewMfrm.setAlarmRecordFailView();
            return;
        }

        long startTAsk = BusinessController.getInstance().startTask(setAlarmRecord);
        if (startTAsk != 0) {
            if (remoteSettingRecordModeConfigurationViewMfrm.circleProgressBarView != null) {
                remoteSettingRecordModeConfigurationViewMfrm.circleProgressBarView.hideProgressBar();
            }
            L.e("!startTask");
            T.showShort(this, getResources().getString(R.string.remote_setting_record_mode_alarm_recording_enable_set_fail));
            remoteSettingRecordModeConfigurationViewMfrm.setAlarmRecordFailView();
            return;
        }
    }

    /*获取从上一个界面传递的信息*/
    @Override
    protected void getBundleData() {
        Bundle bundle = this.getIntent().getExtras();

        if (bundle == null) {
            return;
        }
        int position = bundle.getInt("position");
        host = (Host) bundle.getSerializable("Host");//获取远程配置设备
        // A missing "position" extra reads as 0 through Bundle.getInt, which selects the host's
        // first channel.
        channel = host.getChannels().get(position);//获取设备的某一个通道

        logonfd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(),host.getiConnType());
    }

    /*选择哪一天*/
    @Override
    public void onClickDateWeek() {
        intent = new Intent();
        intent.setClass(MfrmRemoteSettingRecordModeConfigurationController.this, MfrmRemoteSettingRecordModeConfigrationWeekSelect.class);
        MfrmRemoteSettingRecordModeConfigurationController.this.startActivityForResult(intent, 0);
    }

    /*选择复制*/
    @Override
    public void onClickCopyTo() {
        // Records an analytics event before opening the copy-to picker.
        MobclickAgent.onEvent(MfrmRemoteSettingRecordModeConfigurationController.this, "android_remote_record_copyto", ViewMap.view(MfrmRemoteSettingRecordModeConfigurationController.class));
        intent = new Intent();
        intent.setClass(MfrmRemoteSettingRecordModeConfigurationController.this, MfrmRemoteSettingRecordModeConfigrationCopyToSelect.class);
        MfrmRemoteSettingRecordModeConfigurationController.this.startActivityForResult(intent, 0);
    }

    /*选择录像保存时间*/
    @Override
    public void onClickStorageTime() {
        intent = new Intent();
        intent.setClass(MfrmRemoteSettingRecordModeConfigurationController.this, MdlgRemoteSettingRecordModeStorageTime.class);
        MfrmRemoteSettingRecordModeConfigurationController.this.startActivityForResult(intent, 0);
    }

    /*保存录像模式的配置*/
    @Override
    public void onClickSave(ServerTimeRecordEnable serverTimeRecordEnable) {
        MobclickAgent.onEvent(MfrmRemoteSettingRecordModeConfigurationController.this, "android_remote_record_type", ViewMap.view(MfrmRemoteSettingRecordModeConfigurationController.class));
        if (logonfd == -1) {
            T.showShort(this, getResources().getString(R.string.device_detail_cannotSet));
            return;
        }
        // Stops any earlier save that is still running so that only the newest save keeps a
        // handle.
        if (saveRecordModefd != -1l) {
            BusinessController.getInstance().stopTaskEx(saveRecordModefd);
            saveRecordModefd = -1l;
        }
        remoteSettingRecordModeConfigurationViewMfrm.circleProgressBarView.showProgressBar();
        int chnId;
        if (host != null && host.getiDevTypeId() != DevType.IpCamera.getValue())
            chnId = channel.getiNum() + 1;
        else
            chnId = 1;
        serverTimeRecordEnable.setType(1);
        // The storage time is always sent as -1 from here, whatever value the view held.
        serverTimeRecordEnable.setStorage_time(-1);
        if (host != null && host.getiDevTypeId() == DevType.SmartCamera.getValue()){
            if(host.getiCurConntype() == ConnType.DDNS.getValue()){
                if(checkTaskEnable(serverTimeRecordEnable) > 0){
                    serverTimeRecordEnable.setTask_enable(1);
                }else{
                    serverTimeRecordEnable.setTask_enable(2);   //不录像
                }
            }else{
                serverTimeRecordEnable.setTask_enable(0);
            }
        }else {
            serverTimeRecordEnable.setTask_enable(0);
        }
        saveRecordModefd = BusinessController.getInstance().sdkSetconfigEx(logonfd, chnId, 34, serverTimeRecordEnable, messageCallBack);
        // The failure message and setAllDayFailView only run while the progress bar view exists.
        // setAllDayFailView also requires the view's isClickSave flag to be false.
        if (saveRecordModefd == -1l) {
            if (remoteSettingRecordModeConfigurationViewMfrm.circleProgressBarView != null) {
                remoteSettingRecordModeConfigurationViewMfrm.circleProgressBarView.hideProgressBar();
                T.showShort(this, getResources().getString(R.string.remote_setting_network_configuration_save_failed));
                if(!remoteSettingRecordModeConfigurationViewMfrm.isClickSave){
                    remoteSettingRecordModeConfigurationViewMfrm.setAllDayFailView();
                }
            }
            return;
        }
        long startTAsk = BusinessController.getInstance().startTask(saveRecordModefd);
        if (startTAsk != 0) {
            if (remoteSettingRecordModeConfigurationViewMfrm.circleProgressBarView != null) {
                remoteSettingRecordModeConfigurationViewMfrm.circleProgressBarView.hideProgressBar();
                T.showShort(this, getResources().getString(R.string.remote_setting_network_configuration_save_failed));
                if(!remoteSettingRecordModeConfigurationViewMfrm.isClickSave){
                    remoteSettingRecordModeConfigurationViewMfrm.setAllDayFailView();
                }
            }
            L.e("!startTask");
            return;
        }
    }

    /**
     * Returns 1 as soon as any of the seven days has a rule with end_time greater than start_time
     * and mode 1. It returns 0 for a null input, a null time_record, or no such rule. Example:
     * start 600, end 600, mode 1 is skipped because the span is empty. It expects seven day
     * entries, each with a rule array that has no null slots.
     */
    private int checkTaskEnable(ServerTimeRecordEnable serverTimeRecordEnable) {
        if (serverTimeRecordEnable == null){
            return 0;
        }
        for (int i=0;i<7;i++){
            if(serverTimeRecordEnable.getTime_record() == null)
                return 0;
            RecRule[] recRule = serverTimeRecordEnable.getTime_record()[i].getRec_rule();
            for (int j=0;j<recRule.length;j++){
                    if(recRule[j].getEnd_time() > recRule[j].getStart_time()){
                            //判断录像计划调度模式是否含有按时录像
                            if(recRule[j].getMode() == 1){
                                return 1;		//1表示含有开启状态
                            }
                        }
                    }
                }
            return 0;
    }

    /*返回录像模式配置界面*/
    @Override
    public void onClickBack() {
        if (saveRecordModefd != -1l) {
            BusinessController.getInstance().stopTaskEx(saveRecordModefd);
            saveRecordModefd = -1l;
        }

        if (getRecordModefd != -1l) {
            BusinessController.getInstance().stopTaskEx(getRecordModefd);
            getRecordModefd = -1l;
        }

        if (getAlarmRecord != -1l) {
            BusinessController.getInstance().stopTaskEx(getAlarmRecord);
            getAlarmRecord = -1l;
        }

        if (setAlarmRecord != -1l) {
            BusinessController.getInstance().stopTaskEx(setAlarmRecord);
            setAlarmRecord = -1l;
        }

        this.finish();
    }

    /*点击保存本地报警录像使能*/
    @Override
    public void onClickSaveaAlarmRecord(int alarmRecordEnable) {
        setAlarmRecordEnable(alarmRecordEnable);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            L.e("data == null");
            return;
        }
        List<String> copyToList;
        String week = null;
        switch (resultCode) {
            // The weekday index is the result code minus 11. Example: 13 gives index 2, which is
            // Wednesday.
            case SELECT_WEEK_MONDAY:
                week = data.getStringExtra("Week");
                remoteSettingRecordModeConfigurationViewMfrm.setWeekTime(week, 0);
                break;
            case SELECT_WEEK_TUESDAY:
                week = data.getStringExtra("Week");
                remoteSettingRecordModeConfigurationViewMfrm.setWeekTime(week, 1);
                break;
            case SELECT_WEEK_WEDNESDAY:
                week = data.getStringExtra("Week");
                remoteSettingRecordModeConfigurationViewMfrm.setWeekTime(week, 2);
                break;
            case SELECT_WEEK_THURSDAY:
                week = data.getStringExtra("Week");
                remoteSettingRecordModeConfigurationViewMfrm.setWeekTime(week, 3);
                break;
            case SELECT_WEEK_FRIDAY:
                week = data.getStringExtra("Week");
                remoteSettingRecordModeConfigurationViewMfrm.setWeekTime(week, 4);
                break;
            case SELECT_WEEK_SATURDAY:
                week = data.getStringExtra("Week");
                remoteSettingRecordModeConfigurationViewMfrm.setWeekTime(week, 5);
                break;
            case SELECT_WEEK_SUNDAY:
                week = data.getStringExtra("Week");
                remoteSettingRecordModeConfigurationViewMfrm.setWeekTime(week, 6);
                break;

            case COPY_TO_SAVE:
                // Selected names are joined with no separator, so ["Mon","Tue"] shows as "MonTue".
                // The parallel number list is passed to the view unchanged.
                copyToList = data.getStringArrayListExtra("CopyTo");
                ArrayList<Integer> integerArrayListExtra = data.getIntegerArrayListExtra("CopyToNum");
                String allSelection = "";
                for (int i = 0; i < copyToList.size(); i++)
                    allSelection += copyToList.get(i);
                remoteSettingRecordModeConfigurationViewMfrm.setCopyTo(allSelection);
                remoteSettingRecordModeConfigurationViewMfrm.setCopyToNum(integerArrayListExtra);
                break;

            case STRAGE_TIME:
                int storageTime;
                // Defaults to 1 when the sub-screen returned no "StrageTime" extra.
                storageTime = data.getIntExtra("StrageTime", 1);
                remoteSettingRecordModeConfigurationViewMfrm.setStorageTime(storageTime);
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds servertimeRecordEnable from the reply's content object and pushes it to the view.
     * The fixed arrays hold at most seven days and four rules per day. A missing key throws
     * JSONException, which is printed. By then the field has already been replaced, but the view
     * has not been updated.
     */
    private void getJsonContent(JSONObject json) {
        // 解析json字符串
        if (json == null || "".equals(json))
            return;

        servertimeRecordEnable = new ServerTimeRecordEnable();
        try {
            servertimeRecordEnable.setStorage_time(json.getInt("storage_time"));
            JSONArray timeRecordArray = json.getJSONArray("time_record");
            TaskSchedule[] time_record = new TaskSchedule[7];
            // When fewer than seven days arrive, the trailing day slots stay null.
            for (int i = 0; i < timeRecordArray.length(); i++) {
                JSONObject timeRecord = (JSONObject) timeRecordArray.get(i);// 获取某一天的录像计划
                JSONArray recrule = timeRecord.getJSONArray("rec_rule");
                TaskSchedule rec = new TaskSchedule();

                RecRule[] recRule = new RecRule[4];
                for (int j = 0; j < recrule.length(); j++) {
                    RecRule everyrec = new RecRule();
                    JSONObject everyRecRule = (JSONObject) recrule.get(j);// 获取时间段
                    everyrec.setEnable(everyRecRule.getInt("enable"));
                    everyrec.setMode(everyRecRule.getInt("mode"));
                    everyrec.setStart_time(everyRecRule.getInt("start_time"));
                    everyrec.setEnd_time(everyRecRule.getInt("end_time"));

                    recRule[j] = everyrec;
                    // The same rule array and day array are set again on every pass. A day with an
                    // empty rec_rule never calls setRec_rule, so that TaskSchedule keeps whatever
                    // default its class gives.
                    rec.setRec_rule(recRule);

                }

                time_record[i] = rec;
                servertimeRecordEnable.setTime_record(time_record);
            }
            remoteSettingRecordModeConfigurationViewMfrm.updateRecordMode(servertimeRecordEnable);
            // Passes false to setTimerRecordingView when the view reports the schedule as all-day,
            // and true otherwise.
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
    public void MessageNotify(long fid, String buf, int msgId, int msgCb) {
        try {
            int ret = -1;
            // A failed save leaves the screen open. setAllDayFailView runs only when isClickSave
            // is false.
            if (fid == saveRecordModefd) {
                if (remoteSettingRecordModeConfigurationViewMfrm.circleProgressBarView != null) {
                    remoteSettingRecordModeConfigurationViewMfrm.circleProgressBarView.hideProgressBar();
                }
                if (buf == null || "".equals(buf)) {
                    L.e("MessageNotify buf == null");
                    return;
                }

                JSONObject json = new JSONObject(buf);
                ret = json.getInt("ret");
                if (ret == 0) {
                    T.showShort(this, getResources().getString(R.string.remote_setting_record_mode_timing_set_success));
                } else {
                    int errorCode = BusinessController.getInstance().getLastErrorCode();
                    T.showShort(this, getResources().getString(R.string.remote_setting_network_configuration_save_failed) + "(" + errorCode + ")");
                    if(!remoteSettingRecordModeConfigurationViewMfrm.isClickSave){
                        remoteSettingRecordModeConfigurationViewMfrm.setAllDayFailView();
                    }
                }
            } else if (fid == getRecordModefd) {
                if (remoteSettingRecordModeConfigurationViewMfrm.circleProgressBarView != null) {
                    remoteSettingRecordModeConfigurationViewMfrm.circleProgressBarView.hideProgressBar();
                }
                if (buf == null || "".equals(buf)) {
                    L.e("MessageNotify buf == null");
                    return;
                }

                JSONObject json = new JSONObject(buf);
                ret = json.getInt("ret");
                if (ret == 0) {
                    getJsonContent(json.getJSONObject("content"));
                } else {
                    int errorCode = BusinessController.getInstance().getLastErrorCode();
                    T.showShort(this, getResources().getString(R.string.remote_setting_get_param_failed) + "(" + errorCode + ")");
                    onClickBack();
                }

            } else if (fid == getAlarmRecord) {
                if (remoteSettingRecordModeConfigurationViewMfrm.circleProgressBarView != null) {
                    remoteSettingRecordModeConfigurationViewMfrm.circleProgressBarView.hideProgressBar();
                }
                if (buf == null || "".equals(buf)) {
                    L.e("MessageNotify buf == null");
                    T.showShort(this, getResources().getString(R.string.remote_setting_record_mode_alarm_recording_enable_fail));
                    return;
                }

                JSONObject json = new JSONObject(buf);
                ret = json.getInt("ret");
                if (ret == 0) {
                    JSONObject jsonObject = json.getJSONObject("content");
                    ret = jsonObject.getInt("enable");
                    if (ret == 1) {
                        remoteSettingRecordModeConfigurationViewMfrm.setImgbtnAlarmEnable(true);
                    } else {
                        remoteSettingRecordModeConfigurationViewMfrm.setImgbtnAlarmEnable(false);
                    }
                } else {
                    int errorCode = BusinessController.getInstance().getLastErrorCode();
                    T.showShort(this, getResources().getString(R.string.remote_setting_record_mode_alarm_recording_enable_fail) + "(" + errorCode + ")");
                }

            } else if (fid == setAlarmRecord) {
                if (remoteSettingRecordModeConfigurationViewMfrm.circleProgressBarView != null) {
                    remoteSettingRecordModeConfigurationViewMfrm.circleProgressBarView.hideProgressBar();
                }
                if (buf == null || "".equals(buf)) {
                    L.e("MessageNotify buf == null");
                    T.showShort(this, getResources().getString(R.string.remote_setting_record_mode_alarm_recording_enable_set_fail));
                    remoteSettingRecordModeConfigurationViewMfrm.setAlarmRecordFailView();
                    return;
                }

                JSONObject json = new JSONObject(buf);
                ret = json.getInt("ret");
                if (ret == 0) {
                    T.showShort(this, getResources().getString(R.string.remote_setting_record_mode_alarm_recording_enable_set_success));
                } else {
                    int errorCode = BusinessController.getInstance().getLastErrorCode();
                    T.showShort(this, getResources().getString(R.string.remote_setting_record_mode_alarm_recording_enable_set_fail) + "(" + errorCode + ")");
                    remoteSettingRecordModeConfigurationViewMfrm.setAlarmRecordFailView();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (getRecordModefd != -1l) {
            BusinessController.getInstance().stopTaskEx(getRecordModefd);
            getRecordModefd = -1l;
        }
        if (saveRecordModefd != -1l) {
            BusinessController.getInstance().stopTaskEx(saveRecordModefd);
            saveRecordModefd = -1l;
        }

        if (getAlarmRecord != -1l) {
            BusinessController.getInstance().stopTaskEx(getAlarmRecord);
            getAlarmRecord = -1l;
        }

        if (setAlarmRecord != -1l) {
            BusinessController.getInstance().stopTaskEx(setAlarmRecord);
            setAlarmRecord = -1l;
        }
    }

    /**
     * Required by the base class. No notification type is handled here.
     */
    @Override
    public void MainNotifyFun(int msgType, int arg1, String buf, int userData, Object object) {

    }
}
