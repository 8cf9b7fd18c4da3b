/*
 * Loads a channel's timed cloud recording settings from a device, shows them in an editable view,
 * and writes them back when the user saves. getBundleData resolves the host, the channel and a
 * logon handle. onCreateFunc then wires the view and calls getRecordModeInfo, which starts an
 * asynchronous get task. MessageNotify matches each reply's fd against the get or save task
 * handle, parses the JSON, and for loads builds a ServerTimeRecordEnable via getJsonContent for
 * the view. Sub-screens return edits through onActivityResult, keyed by result code. onClickBack
 * stops any running task before finishing.
 */
package com.mobile.cloud.cloud;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.po.RecRule;
import com.mobile.common.po.ServerTimeRecordEnable;
import com.mobile.common.po.TaskSchedule;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MfrmCloudRecordModeConfigurationController extends BaseController implements
        MfrmCloudRecordModeConfigurationView.MfrmCloudRecordModeConfigurationViewDalegate {

    private MfrmCloudRecordModeConfigurationView cloudRecordModeConfigurationViewMfrm;
    private Channel channel;
    private Host host;
    /**
     * Reused for each sub-screen launch; all three use request code 0, so onActivityResult can
     * only tell results apart by resultCode.
     */
    Intent intent;

    /**
     * Result codes the sub-screens send back; onActivityResult switches on these, not on the
     * request code.
     */
    private final int COPY_TO_SAVE = 30;
    private final int STRAGE_TIME = 20;

    /**
     * Codes 11 to 17 map to day indexes 0 to 6 for setWeekTime, e.g. 13 (Wednesday) becomes index
     * 2.
     */
    private final int SELECT_WEEK_MONDAY = 11;
    private final int SELECT_WEEK_TUESDAY = 12;
    private final int SELECT_WEEK_WEDNESDAY = 13;
    private final int SELECT_WEEK_THURSDAY = 14;
    private final int SELECT_WEEK_FRIDAY = 15;
    private final int SELECT_WEEK_SATURDAY = 16;
    private final int SELECT_WEEK_SUNDAY = 17;

    /**
     * Handles of outstanding SDK tasks, with -1 meaning none; MessageNotify routes replies by
     * comparing the incoming fd with these. logonfd is -1 until getBundleData finds a logon, and
     * while it stays -1 both loading and saving are refused.
     */
    private long saveRecordModefd = -1;
    private long getRecordModefd = -1;
    private int logonfd = -1;

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_cloud_record_mode_configuration_controller);
        cloudRecordModeConfigurationViewMfrm = (MfrmCloudRecordModeConfigurationView) findViewById(R.id.cloud_record_mode_configration_view);
        cloudRecordModeConfigurationViewMfrm
                .setDelegate(MfrmCloudRecordModeConfigurationController.this);

        // Called only after setDelegate, so the view is ready to receive the loaded configuration.
        getRecordModeInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics page tracking, paired with the calls in onPause.
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    private void getRecordModeInfo() {
        // Without a logon handle nothing can be queried, so the screen reports it and closes; this
        // check runs before channel is touched, which may still be null.
        if (logonfd == -1) {
            T.showShort(this, getResources().getString(R.string.device_detail_cannotSet));
            onClickBack();
            return;
        }
        // Any earlier get task is stopped and its handle replaced, so a late reply carrying the
        // old fd no longer matches and is ignored.
        if (getRecordModefd != -1) {
            BusinessController.getInstance().stopTask(getRecordModefd);
            getRecordModefd = -1;
        }
        cloudRecordModeConfigurationViewMfrm.circleProgressBarView.showProgressBar();
        ServerTimeRecordEnable servertimeRecordEnable = new ServerTimeRecordEnable();
        // Type 2 is set on both the load request and the save request.
        servertimeRecordEnable.setType(2);
        // 33: request the timed cloud recording configuration
        getRecordModefd = BusinessController.getInstance().sdkGetConfigEx(logonfd, channel.getiNum() +1,
                33, servertimeRecordEnable, messageCallBack);
        // -1 means the request could not be created; with nothing to edit, the screen closes.
        if (getRecordModefd == -1) {
            if (cloudRecordModeConfigurationViewMfrm.circleProgressBarView != null) {
                cloudRecordModeConfigurationViewMfrm.circleProgressBarView.hideProgressBar();
            }
            T.showShort(this, getResources()
                    .getString(R.string.remote_setting_get_param_failed));
            onClickBack();
            return;
        }
        // A nonzero result from startTask counts as failure; the handle is kept, and onClickBack
        // then stops it and resets it.
        if (BusinessController.getInstance().startTask(getRecordModefd) != 0) {
            if (cloudRecordModeConfigurationViewMfrm.circleProgressBarView != null) {
                cloudRecordModeConfigurationViewMfrm.circleProgressBarView.hideProgressBar();
            }
            L.e("!startTask");
            T.showShort(this, getResources()
                    .getString(R.string.remote_setting_get_param_failed));
            onClickBack();
        }

    }

    @Override
    protected void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        // With no extras, host, channel and logonfd stay unset, and getRecordModeInfo then closes
        // the screen through its logonfd check.
        if (bundle == null) {
            return;
        }
        // Bundle.getInt returns 0 when the key is absent, so the first channel of the host is
        // chosen.
        int position = bundle.getInt("position");

        host = (Host) bundle.getSerializable("Host");
        channel = host.getChannels().get(position);
        // The logon handle is looked up by the host id together with its connection type.
        logonfd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(),
                host.getiConnType());
    }

    @Override
    public void onClickDateWeek() {
        intent = new Intent();
        intent.setClass(this, MfrmCloudRecordModeConfigrationWeekSelect.class);
        startActivityForResult(intent, 0);
    }

    @Override
    public void onClickCopyTo() {
        intent = new Intent();
        intent.setClass(this, MfrmCloudRecordModeConfigrationCopyToSelect.class);
        startActivityForResult(intent, 0);
    }

    @Override
    public void onClickStorageTime() {
        intent = new Intent();
        intent.setClass(this, MdlgCloudRecordModeStorageTime.class);
        startActivityForResult(intent, 0);
    }

    /**
     * Holds the last loaded configuration; the onClickSave parameter shadows it, so a save sends
     * the object the view supplies.
     */
    ServerTimeRecordEnable servertimeRecordEnable = null;

    @Override
    public void onClickSave(ServerTimeRecordEnable servertimeRecordEnable) {
        if (logonfd == -1) {
            T.showShort(this, getResources().getString(R.string.device_detail_cannotSet));
            return;
        }
        // Same restart rule as loading: only one save reply is awaited at a time.
        if (saveRecordModefd != -1) {
            BusinessController.getInstance().stopTask(saveRecordModefd);
            saveRecordModefd = -1;
        }
        cloudRecordModeConfigurationViewMfrm.circleProgressBarView.showProgressBar();
        // The SDK gets the channel number one higher than getiNum, e.g. iNum 0 becomes 1; loading
        // uses the same offset.
        int channelindex = channel.getiNum() + 1;
        // Mutates the caller's object so the type matches the load request.
        servertimeRecordEnable.setType(2);
        // 34: save the timed cloud recording configuration
        saveRecordModefd = BusinessController.getInstance().sdkSetconfigEx(logonfd, channelindex,
                34, servertimeRecordEnable, messageCallBack);
        // Unlike a failed load, a failed save leaves the screen open for a retry; the toast
        // appears only if the progress bar view exists.
        if (saveRecordModefd == -1) {
            if (cloudRecordModeConfigurationViewMfrm.circleProgressBarView != null) {
                cloudRecordModeConfigurationViewMfrm.circleProgressBarView.hideProgressBar();
                T.showShort(this, getResources().getString(
                        R.string.remote_setting_network_configuration_save_failed));
            }
            return;
        }

        if (BusinessController.getInstance().startTask(saveRecordModefd) != 0) {
            if (cloudRecordModeConfigurationViewMfrm.circleProgressBarView != null) {
                cloudRecordModeConfigurationViewMfrm.circleProgressBarView.hideProgressBar();
                T.showShort(this, getResources().getString(
                        R.string.remote_setting_network_configuration_save_failed));
            }
            L.e("!startTask");
        }
    }

    @Override
    public void onClickBack() {
        // Both outstanding tasks are stopped and their handles reset before the activity finishes.
        if (saveRecordModefd != -1) {
            BusinessController.getInstance().stopTask(saveRecordModefd);
            saveRecordModefd = -1;
        }
        if (getRecordModefd != -1) {
            BusinessController.getInstance().stopTask(getRecordModefd);
            getRecordModefd = -1;
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without data are ignored whatever their code, e.g. when a sub-screen closes
        // without returning an intent.
        if (data == null) {
            L.e("data == null");
            return;
        }
        switch (resultCode) {

            case SELECT_WEEK_MONDAY:
                String week = data.getStringExtra("Week");
                cloudRecordModeConfigurationViewMfrm.setWeekTime(week, 0);
                break;
            case SELECT_WEEK_TUESDAY:
                String weekTuesday = data.getStringExtra("Week");
                cloudRecordModeConfigurationViewMfrm.setWeekTime(weekTuesday, 1);
                break;
            case SELECT_WEEK_WEDNESDAY:
                String weekWednesday = data.getStringExtra("Week");
                cloudRecordModeConfigurationViewMfrm.setWeekTime(weekWednesday, 2);
                break;
            case SELECT_WEEK_THURSDAY:
                String weekThursday = data.getStringExtra("Week");
                cloudRecordModeConfigurationViewMfrm.setWeekTime(weekThursday, 3);
                break;
            case SELECT_WEEK_FRIDAY:
                String weekFriday = data.getStringExtra("Week");
                cloudRecordModeConfigurationViewMfrm.setWeekTime(weekFriday, 4);
                break;
            case SELECT_WEEK_SATURDAY:
                String weekSaturday = data.getStringExtra("Week");
                cloudRecordModeConfigurationViewMfrm.setWeekTime(weekSaturday, 5);
                break;
            case SELECT_WEEK_SUNDAY:
                String weekSunday = data.getStringExtra("Week");
                cloudRecordModeConfigurationViewMfrm.setWeekTime(weekSunday, 6);
                break;
            case COPY_TO_SAVE:
                // Display text is the names joined with no separator, e.g. "Mon" and "Tue" become
                // "MonTue"; the numeric indexes go to the view separately.
                List<String> CopyTo = data.getStringArrayListExtra("CopyTo");
                ArrayList<Integer> CopyToNum = data.getIntegerArrayListExtra("CopyToNum");
                String copyToShow = "";
                for (int i = 0; i < CopyTo.size(); i++) {
                    copyToShow += CopyTo.get(i);
                }
                cloudRecordModeConfigurationViewMfrm.setCopyTo(copyToShow);
                cloudRecordModeConfigurationViewMfrm.setCopyToNum(CopyToNum);
                break;
            case STRAGE_TIME:
                // Falls back to 1 when the sub-screen sends no StrageTime extra.
                int StrageTime = data.getIntExtra("StrageTime", 1);
                cloudRecordModeConfigurationViewMfrm.setStorageTime(StrageTime);
                break;
            default:
                break;
        }
    }

    private void getJsonContent(JSONObject content) {
        // A null content returns without updating the view.
        if (content == null || "".equals(content)) {
            return;
        }

        servertimeRecordEnable = new ServerTimeRecordEnable();
        try {
            servertimeRecordEnable.setStorage_time(content.getInt("storage_time"));
            JSONArray time_record = content.getJSONArray("time_record");
            // Fixed sizes: seven day schedules and four rules per day. Slots beyond the JSON array
            // lengths stay null.
            TaskSchedule[] taskScheduleArray = new TaskSchedule[7];
            for (int i = 0; i < time_record.length(); i++) {
                JSONObject jsonObj = (JSONObject) time_record.get(i);
                JSONArray rec_rule = jsonObj.getJSONArray("rec_rule");
                TaskSchedule taskSchedule = new TaskSchedule();
                RecRule[] recRuleArray = new RecRule[4];
                for (int k = 0; k < rec_rule.length(); k++) {
                    RecRule recRule = new RecRule();
                    JSONObject jsonRecRule = (JSONObject) rec_rule.get(k);
                    recRule.setEnable(jsonRecRule.getInt("enable"));
                    recRule.setMode(jsonRecRule.getInt("mode"));
                    recRule.setStart_time(jsonRecRule.getInt("start_time"));
                    recRule.setEnd_time(jsonRecRule.getInt("end_time"));
                    recRuleArray[k] = recRule;
                    // The same array reference is set on every pass, so after the loop the
                    // schedule holds every parsed rule. An empty rec_rule array never calls the
                    // setter.
                    taskSchedule.setRec_rule(recRuleArray);
                }
                taskScheduleArray[i] = taskSchedule;
                // Set repeatedly with the same array; the final state holds all parsed days.
                servertimeRecordEnable.setTime_record(taskScheduleArray);
            }
            // The view is updated only after every field parses; a JSONException leaves the view
            // unchanged, though the field may hold a partly built object.
            cloudRecordModeConfigurationViewMfrm.updateRecordMode(servertimeRecordEnable);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void MainNotifyFun(int iCmd, int iParam1, String iParam2, int iParam3, Object pParam) {
    }

    @Override
    public void MessageNotify(long fd, String buf, int msgtype, int len) {
        try {
            // Each branch hides the progress bar before checking the reply, so an empty reply
            // still clears the spinner.
            if (fd == saveRecordModefd) {
                if (cloudRecordModeConfigurationViewMfrm.circleProgressBarView != null) {
                    cloudRecordModeConfigurationViewMfrm.circleProgressBarView.hideProgressBar();
                }
                if (buf == null || "".equals(buf)) {
                    L.e("MessageNotify buf == null");
                    return;
                }
                JSONObject json = new JSONObject(buf);
                // ret 0 means success; otherwise the last SDK error code is appended, e.g. code 5
                // shows as the failure text followed by "(5)".
                int ret = json.getInt("ret");
                if (ret == 0) {
                    T.showShort(this, getResources().getString(
                            R.string.remote_setting_network_configuration_save_successed));
                } else {
                    int lastErrorCode = BusinessController.getInstance().getLastErrorCode();
                    T.showShort(this, getResources().getString(
                            R.string.remote_setting_network_configuration_save_failed)
                            + "(" + lastErrorCode + ")");
                }
            } else if (fd == getRecordModefd) {
                if (cloudRecordModeConfigurationViewMfrm.circleProgressBarView != null) {
                    cloudRecordModeConfigurationViewMfrm.circleProgressBarView.hideProgressBar();
                }
                if (buf == null || "".equals(buf)) {
                    L.e("MessageNotify buf == null");
                    return;
                }
                JSONObject json = new JSONObject(buf);
                int ret = json.getInt("ret");
                // A failed load closes the screen, matching the other load failure paths in
                // getRecordModeInfo.
                if (ret == 0) {
                    JSONObject content = json.getJSONObject("content");
                    getJsonContent(content);
                } else {
                    int lastErrorCode = BusinessController.getInstance().getLastErrorCode();
                    T.showShort(this, getResources().getString(R.string.remote_setting_get_param_failed)
                            + "(" + lastErrorCode  + ")");
                    onClickBack();
                    return;
                }
            }
        } catch (Exception e) {
            // Parse errors in either reply are logged only; the progress bar was already hidden
            // above.
            e.printStackTrace();
        }
    }
}
