/*
 * Shows a channel's record-parameter form and keeps a working AlarmRule that collects the on/off
 * switch and the chosen pre-record and delayed-record seconds. initData replaces that rule with
 * fetched values and syncs the switch and labels. The two time setters write picker results into
 * the same rule. Clicks on the back, time-row and save widgets are forwarded to the controller
 * through the delegate interface, and save hands over the rule with its enable flags brought in
 * line with the switch. setHost hides the pre-record button for smart cameras.
 */
package com.mobile.device.remotesetting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.macro.Enum;
import com.mobile.common.po.AlarmRule;
import com.mobile.common.vo.Host;

/**
 * @Description: 远程设置-录像配置-参数配置View
 */
public class MfrmRemoteSettingRecordParamConfigurationView extends BaseView {

    private ImageView backImg;
    private ImageButton imgBtnSwitch;
    private TextView txtParamTittle;
    private Button btnSave;
    private ImageView imgSave;// 保存
    private TextView txtPreRecordTime;// 预录时间
    private TextView txtDelayRecordTime;// 延录时间

    private RelativeLayout rlPreRecordtime;
    private ImageButton imgBtnPreRecordTime;
    private RelativeLayout rlDelayRecordtime;
    private ImageButton imgBtnDelayRecordTime;// 延录时间选择按钮
    private RelativeLayout rlDelayRecordtimeSave;// 保存配置按钮
    /**
     * Mirrors the switch drawable; one flag drives both pre_enable and delay_enable.
     */
    private boolean flagSwitch = false;// 开关标识

    private Host host;

    /**
     * Public so the controller can show and hide the spinner around its device tasks.
     */
    public CircleProgressBarView circleProgressBarView;


    private MfrmRemoteSettingChannelConfigurationViewDelegate delegate;

    /**
     * A default rule used until initData replaces it; the time setters and save always act on
     * whichever instance is current.
     */
    private AlarmRule alarmRule = new AlarmRule();

    /**
     * Implemented by the controller; calls go through the base class's delegate after an
     * instanceof check.
     */
    public interface MfrmRemoteSettingChannelConfigurationViewDelegate {

        /**
         * @Description: 返回
         */
        public void onClickBackChannel();

        /**
         * @Description: 预录时间
         */
        public void onClickPreRecordTime();

        /**
         * @Description: 延录时间
         */
        public void onClickDelayRecordTime();

        /**
         * @Description: 保存
         */
        public void onClickSave(AlarmRule alarmRule);

    }

    public MfrmRemoteSettingRecordParamConfigurationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        // Inflates into this view as root, so the widgets below are its children.
        view = LayoutInflater.from(context).inflate(R.layout.activity_mfrmremote_setting_param_config_view, this);
    }

    @Override
    protected void initViews() {
        txtParamTittle = (TextView) findViewById(R.id.txt_remote_setting_param_tittle);
        backImg = (ImageView) findViewById(R.id.img_setting_channleparameter_back);
        imgBtnSwitch = (ImageButton) findViewById(R.id.imgbtn_channel_switch);
        imgBtnPreRecordTime = (ImageButton) findViewById(R.id.imgbtn_pre_recordtime);
        imgBtnDelayRecordTime = (ImageButton) findViewById(R.id.imgbtn_delay_recordtime);
        btnSave = (Button) findViewById(R.id.btn_delay_recordtime_save);
        imgSave = (ImageView) findViewById(R.id.img_delay_recordtime_save);
        txtPreRecordTime = (TextView) findViewById(R.id.txt_pre_recordtime);
        txtDelayRecordTime = (TextView) findViewById(R.id.txt_delay_recordtime);
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circle_progress_bar_view);

        rlDelayRecordtime = (RelativeLayout) findViewById(R.id.rl_delay_recordtime);
        rlPreRecordtime = (RelativeLayout) findViewById(R.id.rl_pre_recordtime);
        rlDelayRecordtimeSave = (RelativeLayout) findViewById(R.id.delay_recordtime_save_rl);
    }

    public void setHost(Host host) {
        this.host = host;
        if (host != null) {
            // Only the image button is hidden; the surrounding row keeps its click listener.
            if (host.getiDevTypeId() == Enum.DevType.SmartCamera.getValue()) {
                imgBtnPreRecordTime.setVisibility(View.INVISIBLE);
            } else {
                imgBtnPreRecordTime.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void addListener() {
        backImg.setOnClickListener(this);
        imgBtnSwitch.setOnClickListener(this);
        imgBtnPreRecordTime.setOnClickListener(this);
        imgBtnDelayRecordTime.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        imgSave.setOnClickListener(this);
        rlDelayRecordtime.setOnClickListener(this);
        rlPreRecordtime.setOnClickListener(this);
        rlDelayRecordtimeSave.setOnClickListener(this);

    }

    /**
     * @Title: setTittle
     * @Description: 设置通道名称
     */
    public void setTittle(String strTittle) {
        txtParamTittle.setText(strTittle);
    }


    public void setPreRecordTimeView(int time) {
        // Zero is treated as no selection, leaving label and rule unchanged; e.g. 10 sets pre_time
        // 10 and shows "10s".
        if (time == 0) {
            return;
        }
        alarmRule.setPre_time(time);
        txtPreRecordTime.setText(time + "s");
    }

    public void setDelayRecordTimeView(int time) {
        if (time == 0) {
            return;
        }
        alarmRule.setDelay_time(time);
        txtDelayRecordTime.setText(time + "s");
    }

    @Override
    public void initData(Object... params) {
        // The switch state is taken from pre_enable alone, so a value of 1 turns it on and
        // anything else turns it off.
        if (params[0] != null) {

            alarmRule = (AlarmRule) params[0];
            txtPreRecordTime.setText(alarmRule.getPre_time() + "s");
            txtDelayRecordTime.setText(alarmRule.getDelay_time() + "s");

            if (alarmRule.getPre_enable() == 1) {
                imgBtnSwitch.setBackgroundResource(R.drawable.turn_on);
                flagSwitch = true;
            } else {
                imgBtnSwitch.setBackgroundResource(R.drawable.turn_off);
                flagSwitch = false;
            }
        }
    }

    @Override
    protected void onClickListener(View v) {
        switch (v.getId()) {
            case R.id.img_setting_channleparameter_back:
                if (super.delegate instanceof MfrmRemoteSettingChannelConfigurationViewDelegate) {
                    ((MfrmRemoteSettingChannelConfigurationViewDelegate) super.delegate).onClickBackChannel();
                }
                break;
            case R.id.imgbtn_channel_switch:

                // Toggling flips the drawable, the flag and both enable fields together.
                if (flagSwitch) {
                    imgBtnSwitch.setBackgroundResource(R.drawable.turn_off);
                    flagSwitch = false;
                    alarmRule.setDelay_enable(0);
                    alarmRule.setPre_enable(0);
                } else {
                    imgBtnSwitch.setBackgroundResource(R.drawable.turn_on);
                    flagSwitch = true;
                    alarmRule.setDelay_enable(1);
                    alarmRule.setPre_enable(1);
                }
                break;
            case R.id.imgbtn_pre_recordtime:
            case R.id.rl_pre_recordtime:
                if (super.delegate instanceof MfrmRemoteSettingChannelConfigurationViewDelegate) {
                    ((MfrmRemoteSettingChannelConfigurationViewDelegate) super.delegate).onClickPreRecordTime();
                }
                break;

            case R.id.imgbtn_delay_recordtime:
            case R.id.rl_delay_recordtime:
                if (super.delegate instanceof MfrmRemoteSettingChannelConfigurationViewDelegate) {
                    ((MfrmRemoteSettingChannelConfigurationViewDelegate) super.delegate).onClickDelayRecordTime();
                }
                break;
            case R.id.btn_delay_recordtime_save://延录时间保存
            case R.id.delay_recordtime_save_rl:
            case R.id.img_delay_recordtime_save:
                if (super.delegate instanceof MfrmRemoteSettingChannelConfigurationViewDelegate) {
                    // Enables are rewritten from the switch on every save, so a rule fetched
                    // without delay_enable still goes out with it set.
                    if (flagSwitch) {
                        alarmRule.setDelay_enable(1);
                        alarmRule.setPre_enable(1);
                    } else {
                        alarmRule.setDelay_enable(0);
                        alarmRule.setPre_enable(0);
                    }
                    ((MfrmRemoteSettingChannelConfigurationViewDelegate) super.delegate).onClickSave(alarmRule);
                }
                break;
            default:
                break;
        }
    }

}
