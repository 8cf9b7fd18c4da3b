/*
 * Runs the screen that shows and edits one remote channel's pre-record and delayed-record
 * settings. onCreateFunc relies on the host, channel and logon handle that getBundleData reads
 * from the launching intent. It then starts an asynchronous fetch whose reply arrives in
 * MessageNotify and fills the view. The time rows open MfrmSelectTimeActivity, and
 * onActivityResult turns its result code into a number of seconds that it pushes into the view's
 * AlarmRule. Save sends that rule back as a set task. Each pending task is tracked by its handle,
 * with -1 meaning none, and MessageNotify routes replies by comparing the incoming fd with the two
 * handles.
 */
package com.mobile.device.remotesetting;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.macro.Enum;
import com.mobile.common.po.AlarmRule;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 远程设置-录像配置-参数配置控制层
 */
public class MfrmRemoteSettingRecordParamConfigurationController extends BaseController implements
        MfrmRemoteSettingRecordParamConfigurationView.MfrmRemoteSettingChannelConfigurationViewDelegate {

    /**
     * Paired view found in onCreateFunc; it also owns the AlarmRule that gets edited and saved.
     */
    private MfrmRemoteSettingRecordParamConfigurationView mfrmRemoteSettingRecordParamConfigurationView = null;
    /**
     * Login handle for the host on its connection type; -1 means no usable login, and both fetch
     * and save refuse to run then.
     */
    private int logonHostfd = -1;
    /**
     * Handle of the pending save task; MessageNotify matches replies against it, and -1 means no
     * save is outstanding.
     */
    private long settingRecordParamfd = -1;
    /**
     * Handle of the pending fetch task, matched the same way as the save handle.
     */
    private long gettingRecordParamfd = -1;
    private Channel channel;
    private Host host;
    /**
     * Index into the host's channel list, taken from the intent extras.
     */
    private int position = -1;
    /**
     * Seconds chosen in the picker, kept only between the result-code branches and the view update
     * in onActivityResult.
     */
    private int time;


    /**
     * Result codes the picker may return; codes ONE to FIVE each name the extra key that holds the
     * seconds, and NO_CHANGE means nothing was picked.
     */
    private final int ONE = 1;
    private final int TWO = 2;
    private final int THREE = 3;
    private final int FOUR = 4;
    private final int FIVE = 5;
    private final int NO_CHANGE = 6;

    /**
     * Request codes, also sent as the "type" extra, so the picker and onActivityResult can both
     * tell pre-record from delayed-record.
     */
    private final int PRE_RECORD = 0;
    private final int DELAY_RECORD = 1;

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mfrmremote_setting_param_config_controller);
        mfrmRemoteSettingRecordParamConfigurationView = (MfrmRemoteSettingRecordParamConfigurationView) findViewById(R.id.remotesetting_param_configview);
        // The delegate must be set before any click can reach this controller.
        mfrmRemoteSettingRecordParamConfigurationView.setDelegate(this);
        setTittle();
        // On a missing login or a failed start this finishes the activity, but setHost below still
        // runs on the view.
        getSettingAlarmParam();
        mfrmRemoteSettingRecordParamConfigurationView.setHost(host);
    }

    @Override
    protected void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        // The position extra is stored as a Serializable Integer and unboxed here.
        position = (Integer) bundle.getSerializable("position");
        host = (Host) bundle.getSerializable("Host");
        // The channel's iNum is later sent to the device as iNum + 1.
        channel = (Channel) host.getChannels().get(position);
        //获取登陆用户句柄
        logonHostfd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());
    }

    @Override
    public void MessageNotify(long fd, String json, int what, int arg) {
        // A malformed reply is only printed, and the spinner has already been hidden by then.
        try {
            if (settingRecordParamfd == fd) {// 设置远程录像参数
                // The spinner is hidden before parsing, so empty or failed replies do not leave it
                // spinning.
                if (mfrmRemoteSettingRecordParamConfigurationView.circleProgressBarView != null)
                    mfrmRemoteSettingRecordParamConfigurationView.circleProgressBarView.hideProgressBar();
                if (json == null || "".equals(json)) {
                    L.e("MessageNotify buf == null");
                    return;
                }
                JSONObject jObject = new JSONObject(json);
                int ret = jObject.getInt("ret");
                // A ret of 0 is success; otherwise the business layer's last error code is
                // appended, e.g. error 12 shows as the fail text followed by "(12)".
                if (ret == 0) {
                    T.showShort(MfrmRemoteSettingRecordParamConfigurationController.this, getResources().getString(R.string.device_videoplay_videoparamset_success));
                    return;
                } else {
                    int errorId = BusinessController.getInstance().getLastErrorCode();
                    T.showShort(MfrmRemoteSettingRecordParamConfigurationController.this, getResources().getString(R.string.device_videoplay_videoparamset_fail) + "(" + errorId + ")");
                    return;
                }


            } else if (gettingRecordParamfd == fd) {// 获取录像参数
                if (mfrmRemoteSettingRecordParamConfigurationView.circleProgressBarView != null)
                    mfrmRemoteSettingRecordParamConfigurationView.circleProgressBarView.hideProgressBar();
                if (json == null || "".equals(json)) {
                    L.e("MessageNotify buf == null");
                    return;
                }
                JSONObject jObject = new JSONObject(json);
                int ret = jObject.getInt("ret");
                if (ret == 0) {
                    // The "content" fields are copied into a fresh rule whose channel is 1-based,
                    // e.g. iNum 0 becomes {1}; delay_enable is not read here.
                    JSONObject jsonObject = jObject.getJSONObject("content");
                    AlarmRule mAlarmRule = new AlarmRule();
                    mAlarmRule.setChannal(new int[]{channel.getiNum() + 1});
                    mAlarmRule.setPre_enable(jsonObject.getInt("preEnable"));
                    mAlarmRule.setDelay_time(jsonObject.getInt("delayTime"));
                    mAlarmRule.setPre_time(jsonObject.getInt("preTime"));

                    // The view adopts this object as its working rule, so a later save sends it
                    // back with edits applied.
                    mfrmRemoteSettingRecordParamConfigurationView.initData(mAlarmRule);
                    return;
                } else {
                    int errorId = BusinessController.getInstance().getLastErrorCode();
                    T.showShort(MfrmRemoteSettingRecordParamConfigurationController.this, getResources().getString(R.string.remote_setting_get_param_failed) + "(" + errorId + ")");
                    // With no settings to edit, a failed fetch closes the screen.
                    onClickBackChannel();
                    return;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void getSettingAlarmParam() {
        if (logonHostfd == -1) {
            T.showShort(this, getResources().getString(R.string.device_detail_cannotSet));
            onClickBackChannel();
            return;
        }
        // Any older fetch is stopped first, so only the newest handle can match a reply.
        if (gettingRecordParamfd != -1) {
            BusinessController.getInstance().stopTask(gettingRecordParamfd);
            gettingRecordParamfd = -1;
        }

        mfrmRemoteSettingRecordParamConfigurationView.circleProgressBarView.showProgressBar();
        AlarmRule mAlarmRule = new AlarmRule();
        // Requests config type 31 for the 1-based channel; the reply reaches MessageNotify through
        // the base class callback under the returned handle.
        gettingRecordParamfd = BusinessController.getInstance().sdkGetConfigEx(logonHostfd, channel.getiNum() + 1,
                31, mAlarmRule, super.messageCallBack);
        // A handle of -1 means the task could not be created, so the screen closes with a failure
        // message.
        if (gettingRecordParamfd == -1) {
            if (mfrmRemoteSettingRecordParamConfigurationView.circleProgressBarView != null)
                mfrmRemoteSettingRecordParamConfigurationView.circleProgressBarView.hideProgressBar();
            T.showShort(MfrmRemoteSettingRecordParamConfigurationController.this, getResources().getString(R.string.remote_setting_get_param_failed));
            onClickBackChannel();
            return;
        }

        // The task must be started explicitly; any nonzero return is treated as failure and also
        // closes the screen.
        if (BusinessController.getInstance().startTask(gettingRecordParamfd) != 0) {
            if (mfrmRemoteSettingRecordParamConfigurationView.circleProgressBarView != null)
                mfrmRemoteSettingRecordParamConfigurationView.circleProgressBarView.hideProgressBar();

            L.e("!startTask");
            T.showShort(MfrmRemoteSettingRecordParamConfigurationController.this, getResources().getString(R.string.remote_setting_get_param_failed));
            onClickBackChannel();
            return;
        }
    }

    private void setTittle() {
        // The channel is null when no extras were passed; the title is then left unset.
        if (channel == null) {
            L.e("channel == null");
            return;
        }
        String strTittle = channel.getStrCaption();
        mfrmRemoteSettingRecordParamConfigurationView.setTittle(strTittle);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking is paired: start and resume here, end and pause in onPause.
        MobclickAgent.onPageStart("远程配置-录像配置-参数配置");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("远程配置-录像配置-参数配置");
        MobclickAgent.onPause(this);
    }

    @Override
    public void MainNotifyFun(int what, int arg, String json, int extra, Object obj) {

    }

    @Override
    public void onClickBackChannel() {
        this.finish();
    }

    @Override
    public void onClickPreRecordTime() {

        MobclickAgent.onEvent(this, "android_remote_record_readytime",
                ViewMap.view(MfrmRemoteSettingRecordParamConfigurationController.class));
        // For smart cameras the view hides only the pre-record button while the row stays
        // clickable, so this check is what keeps the picker closed.
        if (host.getiDevTypeId() == Enum.DevType.SmartCamera.getValue()) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, MfrmSelectTimeActivity.class);
        Bundle bundle = new Bundle();
        // The devType extra lets the picker vary its choices by device; the request code matches
        // "type" so the result can be routed back.
        bundle.putInt("type", PRE_RECORD);
        bundle.putInt("devType", host.getiDevTypeId());
        intent.putExtras(bundle);
        this.startActivityForResult(intent, PRE_RECORD);
    }

    @Override
    public void onClickDelayRecordTime() {
        Intent intent = new Intent();
        intent.setClass(this, MfrmSelectTimeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("type", DELAY_RECORD);
        bundle.putInt("devType", host.getiDevTypeId());
        intent.putExtras(bundle);
        this.startActivityForResult(intent, DELAY_RECORD);
    }

    @Override
    public void onClickSave(AlarmRule alarmRule) {
        MobclickAgent.onEvent(this, "android_remote_record_configtime_save",
                ViewMap.view(MfrmRemoteSettingRecordParamConfigurationController.class));
        // The rule comes from the view, so a null rule or channel means nothing can be sent.
        if (alarmRule == null || channel == null) {
            L.e("alarmRule == null || channel == null");
            return;
        }
        if (logonHostfd == -1) {
            T.showShort(this, getResources().getString(R.string.device_detail_cannotSet));
            return;
        }
        // A previous save still pending is stopped, so only this one's reply is reported.
        if (settingRecordParamfd != -1) {
            BusinessController.getInstance().stopTask(settingRecordParamfd);
            settingRecordParamfd = -1;
        }
        mfrmRemoteSettingRecordParamConfigurationView.circleProgressBarView.showProgressBar();
        // The rule is stamped with the same 1-based channel number used in the request.
        alarmRule.setChannal(new int[]{channel.getiNum() + 1});
        // Sends the rule with config type 32; MessageNotify shows success or failure once the
        // device answers.
        settingRecordParamfd = BusinessController.getInstance().sdkSetconfigEx(logonHostfd, channel.getiNum() + 1,
                32, alarmRule, super.messageCallBack);
        // Unlike a failed fetch, a failed save only hides the spinner and leaves the screen open
        // with no message.
        if (settingRecordParamfd == -1) {
            if (mfrmRemoteSettingRecordParamConfigurationView.circleProgressBarView != null)
                mfrmRemoteSettingRecordParamConfigurationView.circleProgressBarView.hideProgressBar();
            return;
        }
        if (BusinessController.getInstance().startTask(settingRecordParamfd) != 0) {
            if (mfrmRemoteSettingRecordParamConfigurationView.circleProgressBarView != null)
                mfrmRemoteSettingRecordParamConfigurationView.circleProgressBarView.hideProgressBar();
            L.e("!startTask");
            return;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending tasks are stopped and their handles reset when the activity is destroyed.
        if (gettingRecordParamfd != -1) {
            BusinessController.getInstance().stopTask(gettingRecordParamfd);
            gettingRecordParamfd = -1;
        }

        if (settingRecordParamfd != -1) {
            BusinessController.getInstance().stopTask(settingRecordParamfd);
            settingRecordParamfd = -1;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // If the result code is not handled, such as a cancel, the screen is left as it is.
        if (NO_CHANGE == resultCode || resultCode < ONE || resultCode > FIVE) {
            return;
        }
        // The result code picks the extra key, e.g. result code 3 reads "THREEQUANTUM".
        if (ONE == resultCode) {
            time = intent.getExtras().getInt("ONEQUANTUM");
        }
        if (TWO == resultCode) {
            time = intent.getExtras().getInt("TWOQUANTUM");
        }
        if (THREE == resultCode) {
            time = intent.getExtras().getInt("THREEQUANTUM");
        }
        if (FOUR == resultCode) {
            time = intent.getExtras().getInt("FOURQUANTUM");
        }
        if (FIVE == resultCode) {
            time = intent.getExtras().getInt("FIVEQUANTUM");
        }
        // Any request code other than PRE_RECORD is treated as the delayed-record picker.
        if (requestCode == PRE_RECORD) {
            mfrmRemoteSettingRecordParamConfigurationView.setPreRecordTimeView(time);
        } else {
            mfrmRemoteSettingRecordParamConfigurationView.setDelayRecordTimeView(time);
        }
    }


}
