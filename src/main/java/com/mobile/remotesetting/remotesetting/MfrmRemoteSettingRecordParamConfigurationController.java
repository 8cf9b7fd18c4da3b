/*
 * Reads and writes a remote device channel's pre-record and delay-record settings, using a screen
 * for one camera channel. getBundleData takes the host, the channel index and a logon handle from
 * the intent. onCreateFunc binds the view and starts an asynchronous read through
 * BusinessController. Replies arrive in MessageNotify, where the task handle shows whether each
 * one answers the read or the save. Times picked in MfrmSelectTimeActivity return through
 * onActivityResult and update the view, and onClickSave sends the edited AlarmRule back to the
 * device.
 */
package com.mobile.remotesetting.remotesetting;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.common.po.AlarmRule;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.remotesetting.R;
import com.mobile.remotesetting.remotesetting.base.ARouterInterface;
import com.mobile.remotesetting.remotesetting.base.BaseController;
import com.mobile.remotesetting.remotesetting.macro.Enum;
import com.mobile.remotesetting.remotesetting.util.L;
import com.mobile.remotesetting.remotesetting.util.T;
import com.mobile.remotesetting.remotesetting.youmeng.ViewMap;
import com.mobile.wiget.business.BusinessController;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主要设置录像提前延时的参数
 */
public class MfrmRemoteSettingRecordParamConfigurationController extends BaseController implements
        RsMfrmRemoteSettingRecordParamConfigurationView.MfrmRemoteSettingChannelConfigurationViewDelegate {
    /**
     * Comes from the intent bundle; its device type id limits pre-record editing and is passed to
     * the time selector.
     */
    private Host host;
    private RsMfrmRemoteSettingRecordParamConfigurationView rsMfrmRemoteSettingRecordParamConfigurationView;
    /**
     * This handle is looked up by host id and connection type. The value -1 means there is no
     * logon, and both read and save then stop early.
     */
    private int logonHostfd = -1;
    private Channel channel;
    /**
     * Handle of the outstanding save task, or -1 when there is none. MessageNotify compares
     * incoming handles against it to route replies.
     */
    private long settingRecordParamfd = -1;
    /**
     * Handle of the outstanding read task, or -1. It works the same way as settingRecordParamfd,
     * but for the read reply.
     */
    private long gettingRecordParamfd = -1;

    @Override
    protected void onCreateFunc(final Bundle savedInstanceState) {
        setContentView(R.layout.rs_activity_mfrmremote_setting_param_config_controller);
        rsMfrmRemoteSettingRecordParamConfigurationView =
                (RsMfrmRemoteSettingRecordParamConfigurationView) this
                        .findViewById(R.id.rs_remotesetting_param_configview);
        rsMfrmRemoteSettingRecordParamConfigurationView.setDelegate(this);
        setTittle();
        getSettingAlarmParam();
        rsMfrmRemoteSettingRecordParamConfigurationView.setHost(host);
    }

	@Override
	protected void onResume() {
		super.onResume();
		// This page name matches the one passed to onPageEnd in onPause, so the analytics start
		// and end pair up.
		MobclickAgent.onPageStart("远程配置-录像配置-参数配置");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("远程配置-录像配置-参数配置");
		MobclickAgent.onPause(this);
	}

    private void setTittle() {
        // Without a channel the view's title is left unchanged and only a log line is written.
        if (channel == null) {
            L.e("channel == null");
            return;
        }
        String tittle = channel.getStrCaption();
        rsMfrmRemoteSettingRecordParamConfigurationView.setTittle(tittle);
    }

    /**
     * Only starts the read task; the settings themselves are applied later in MessageNotify when
     * the reply arrives.
     */
    private void getSettingAlarmParam() {
        if (-1 == logonHostfd) {
            T.showShort(this, getResources().getString(R.string.device_detail_cannotSet));
            onClickBackChannel();
            return;
        }

        // Stopping any earlier read keeps one read outstanding. Replies carrying the old handle
        // then no longer match gettingRecordParamfd.
        if (!(gettingRecordParamfd == -1)) {
            BusinessController.getInstance().stopTask(gettingRecordParamfd);
            gettingRecordParamfd = -1;
        }

        rsMfrmRemoteSettingRecordParamConfigurationView.rsCircleProgressBarView.showProgressBar();

        AlarmRule alarmRule = new AlarmRule();
        // The channel number sent is one more than the channel's iNum, so iNum 0 is sent as
        // channel 1.
        gettingRecordParamfd = BusinessController.getInstance().sdkGetConfigEx(logonHostfd, channel.getiNum() + 1,
                31, alarmRule, messageCallBack);
        // A handle of -1 means the task could not be created. The spinner is hidden, a failure
        // toast is shown and the screen closes.
        if (-1 == gettingRecordParamfd) {
            if (null != rsMfrmRemoteSettingRecordParamConfigurationView.rsCircleProgressBarView) {
                rsMfrmRemoteSettingRecordParamConfigurationView.rsCircleProgressBarView.hideProgressBar();
            }
            T.showShort(this, getResources().getString(R.string.remote_setting_get_param_failed));
            onClickBackChannel();
            return;
        }

        // A nonzero result from startTask counts as failure and gets the same cleanup as a failed
        // create.
        if (0 != BusinessController.getInstance().startTask(gettingRecordParamfd)) {
            if (null != rsMfrmRemoteSettingRecordParamConfigurationView.rsCircleProgressBarView) {
                rsMfrmRemoteSettingRecordParamConfigurationView.rsCircleProgressBarView.hideProgressBar();
            }
            L.e("!startTask");
            T.showShort(this, getResources().getString(R.string.remote_setting_get_param_failed));
            onClickBackChannel();
            return;
        }
    }

    @Override
    protected void getBundleData() {
        Bundle bundle = MfrmRemoteSettingRecordParamConfigurationController.this.getIntent().getExtras();
        // With no extras every field keeps its default. logonHostfd stays -1, so
        // getSettingAlarmParam closes the screen.
        if (bundle == null) {
            return;
        }

        // position is used as an index into the host's channel list, so it must be within that
        // list's range.
        position = (Integer) bundle.getSerializable("position");
        host = (Host) bundle.getSerializable("Host");
        channel = host.getChannels().get(position);

        // Obtains the logon handle from a service found through its ARouter path, keyed by host id
        // and connection type.
        ARouterInterface arouterInterface = (ARouterInterface) ARouter.getInstance().build("/app/ARouterInterfaceManager").navigation();
        logonHostfd = arouterInterface.getLogonFdByConnType(host.getStrId(),
                host.getiConnType());
    }

    @Override
    public void onClickBackChannel() {
        finish();
    }

    /**
     * These values are compared against the result code in onActivityResult. ONE to FIVE choose
     * which extra to read, and NO_CHANGE leaves the view as it was.
     */
    private final int ONE = 1;
    private final int TWO = 2;
    private final int THREE = 3;
    private final int FOUR = 4;
    private final int FIVE = 5;
    private final int NO_CHANGE = 6;
    /**
     * Holds the last time read from a selector result; each accepted result overwrites it.
     */
    private int time;
    /**
     * These are the request codes passed to startActivityForResult. They tell onActivityResult
     * whether to update the pre-record row or the delay row.
     */
    private final int PRE_RECORD = 0;
    private final int DELAY_RECORD = 1;
    private int position = -1;

    @Override
    public void onClickPreRecordTime() {
		MobclickAgent.onEvent(this, "android_remote_record_readytime",  ViewMap.view(MfrmRemoteSettingRecordParamConfigurationController.class));
        // 智能摄像机不能设置提前录像
        if(host.getiDevTypeId() == Enum.DevType.SmartCamera.getValue())return;
        // Opens the selector with type 0 and the device type id. Request code PRE_RECORD sends the
        // chosen time to the pre-record row.
        Intent i;
        i = new Intent();
        i.setClass(this, MfrmSelectTimeActivity.class);
        Bundle mbundle = new Bundle();
        mbundle.putInt("type", 0);
        mbundle.putInt("devType",host.getiDevTypeId());
        i.putExtras(mbundle);
        startActivityForResult(i, PRE_RECORD);
    }

    @Override
    public void onClickDelayRecordTime() {
        // Same as the pre-record path, but with type 1 and request code DELAY_RECORD, so the
        // result fills the delay row.
        Intent i;
        i = new Intent();
        i.setClass(this, MfrmSelectTimeActivity.class);
        Bundle mbundle = new Bundle();
        mbundle.putInt("type", 1);
        mbundle.putInt("devType",host.getiDevTypeId());
        i.putExtras(mbundle);
        startActivityForResult(i, DELAY_RECORD);
    }


    @Override
    public void onClickSave(AlarmRule alarmRule) {
		MobclickAgent.onEvent(this, "android_remote_record_configtime_save", ViewMap.view(MfrmRemoteSettingRecordParamConfigurationController.class));

        // Nothing is sent, and no message is shown, when the rule or the channel is missing.
        if (null == alarmRule || null == channel) {
            L.e("alarmRule == null || channel == null");
            return;
        }

        if (-1 == logonHostfd) {
            T.showShort(this,
                    getResources().getString(R.string.device_detail_cannotSet));
            return;
        }

        // Stops any earlier save so only the newest save's reply matches settingRecordParamfd.
        if (!(settingRecordParamfd == -1)) {
            BusinessController.getInstance().stopTask(settingRecordParamfd);
            settingRecordParamfd = -1;
        }

        rsMfrmRemoteSettingRecordParamConfigurationView.rsCircleProgressBarView.showProgressBar();
        // Sets the rule's channel list to just this channel, one-based; for example iNum 2 gives
        // [3].
        alarmRule.setChannal(new int[]{channel.getiNum() + 1});
        settingRecordParamfd = BusinessController.getInstance().sdkSetconfigEx(logonHostfd, channel.getiNum() + 1,
                32, alarmRule, messageCallBack);
        // If the save task cannot be created, only the spinner is hidden. No toast appears and the
        // screen stays open, unlike a failed read.
        if (-1 == settingRecordParamfd) {
            if (null != rsMfrmRemoteSettingRecordParamConfigurationView.rsCircleProgressBarView) {
                rsMfrmRemoteSettingRecordParamConfigurationView.rsCircleProgressBarView.hideProgressBar();
            }
            return;
        }

        // A start failure is only logged, and the user sees the spinner disappear.
        if (0 != BusinessController.getInstance().startTask(settingRecordParamfd)) {
            if (null != rsMfrmRemoteSettingRecordParamConfigurationView.rsCircleProgressBarView) {
                rsMfrmRemoteSettingRecordParamConfigurationView.rsCircleProgressBarView.hideProgressBar();
            }
            L.e("!startTask");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // NO_CHANGE or any other code, such as a cancel, keeps both views as they were. For result
        // codes ONE to FIVE, the code selects which extra holds the chosen time.
        if (NO_CHANGE == resultCode || resultCode < ONE || resultCode > FIVE) {
            return;
        }

        // The result code holds one value, so at most one of these checks reads an extra. For
        // example, code 3 reads THREEQUANTUM.
        if (ONE == resultCode) {
            time = data.getExtras().getInt("ONEQUANTUM");
        }

        if (TWO == resultCode) {
            time = data.getExtras().getInt("TWOQUANTUM");
        }
        if (THREE == resultCode) {
            time = data.getExtras().getInt("THREEQUANTUM");
        }
        if (FOUR == resultCode) {
            time = data.getExtras().getInt("FOURQUANTUM");
        }
        if (FIVE == resultCode) {
            time = data.getExtras().getInt("FIVEQUANTUM");
        }

        // Any request code other than PRE_RECORD updates the delay-record row.
        if (PRE_RECORD == requestCode) {
            rsMfrmRemoteSettingRecordParamConfigurationView.setPreRecordTimeView(time);
        } else {
            rsMfrmRemoteSettingRecordParamConfigurationView.setDelayRecordTimeView(time);
        }
    }

    @Override
    public void MessageNotify(long arg0, String arg1, int arg2, int arg3) {
        try {
            if (settingRecordParamfd == arg0) {
                // The spinner is hidden before parsing, so an empty reply still clears it.
                if (null != rsMfrmRemoteSettingRecordParamConfigurationView.rsCircleProgressBarView) {
                    rsMfrmRemoteSettingRecordParamConfigurationView.rsCircleProgressBarView.hideProgressBar();
                }
                if (arg1 == null || "".equals(arg1)) {
                    L.e("MessageNotify buf == null");
                    return;
                }
                JSONObject json = new JSONObject(arg1);
                int ret = json.getInt("ret");
                // "ret" equal to 0 means success. Otherwise BusinessController's last error code
                // is appended in parentheses to the failure text.
                if (0 == ret) {
                    T.showShort(this,
                            getResources().getString(R.string.device_videoplay_videoparamset_success));
                } else {
                    int errorCode = BusinessController.getInstance().getLastErrorCode();
                    T.showShort(this,
                            getResources().getString(R.string.device_videoplay_videoparamset_fail) + "(" + errorCode
                                    + ")");
                }
            } else if (gettingRecordParamfd == arg0) {
                if (null != rsMfrmRemoteSettingRecordParamConfigurationView.rsCircleProgressBarView) {
                    rsMfrmRemoteSettingRecordParamConfigurationView.rsCircleProgressBarView.hideProgressBar();
                }
                if (arg1 == null || "".equals(arg1)) {
                    L.e("MessageNotify buf == null");
                    return;
                }
                JSONObject json = new JSONObject(arg1);
                int ret = json.getInt("ret");
                if (0 == ret) {
                    // Copies preEnable, delayTime and preTime from "content" into a new rule for
                    // this channel, which initData then shows.
                    JSONObject alarmRuleJson = json.getJSONObject("content");
                    AlarmRule alarmRule = new AlarmRule();

                    alarmRule.setChannal(new int[]{channel.getiNum() + 1});
                    alarmRule.setPre_enable(alarmRuleJson.getInt("preEnable"));
                    alarmRule.setDelay_time(alarmRuleJson.getInt("delayTime"));
                    alarmRule.setPre_time(alarmRuleJson.getInt("preTime"));

                    rsMfrmRemoteSettingRecordParamConfigurationView.initData(alarmRule);
                } else {
                    int errorCode = BusinessController.getInstance().getLastErrorCode();
                    T.showShort(this,
                            getResources().getString(R.string.remote_setting_get_param_failed) + "(" + errorCode
                                    + ")");
                    // A failed read closes the screen, while a failed save leaves it open for
                    // another try.
                    onClickBackChannel();
                }
            }
        } catch (JSONException e) {
            // A malformed reply or a missing key ends up here. The spinner has already been
            // hidden, and no toast is shown.
            e.printStackTrace();
        }
    }

    @Override
    public void MainNotifyFun(int arg0, int arg1, String arg2, int arg3, Object arg4) {
    }

    @Override
    protected void onDestroy() {
        // Stops whichever read or save task is still outstanding and resets both handles to -1.
        super.onDestroy();

        if (!(gettingRecordParamfd == -1)) {
            BusinessController.getInstance().stopTask(gettingRecordParamfd);
            gettingRecordParamfd = -1;
        }

        if (!(settingRecordParamfd == -1)) {
            BusinessController.getInstance().stopTask(settingRecordParamfd);
            settingRecordParamfd = -1;
        }
    }
}
