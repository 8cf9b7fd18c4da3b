/*
 * Builds the remote-setting menu for one device channel. The layout is inflated into this view,
 * initViews looks up its rows, and addListener routes their clicks to onClickListener, which
 * forwards each one to the delegate only when it implements MfrmChannelSettingViewDelegate. The
 * controller decides what is shown through initData and the show/hide setters, and reports device
 * state back through the switch setters. The alarm-push switch, the face-setting row and the
 * face-alarm row depend on each other through alarmPushEnable and isSupportAbility. Renaming runs
 * through a local dialog that checks the input, passes the name to the delegate, and relies on
 * updateChannelNameView to refresh the label afterwards.
 */
package com.mobile.remotesetting.remotesetting.channelsetting;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.common.po.ExtDevAlarmConfig;
import com.mobile.common.po.LinkInfo;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.remotesetting.R;
import com.mobile.remotesetting.remotesetting.base.BaseView;
import com.mobile.remotesetting.remotesetting.common.RsCircleProgressBarView;
import com.mobile.remotesetting.remotesetting.macro.Enum;
import com.mobile.remotesetting.remotesetting.util.CheckInput;
import com.mobile.remotesetting.remotesetting.util.DensityUtil;
import com.mobile.remotesetting.remotesetting.util.MaxLimitTextWatcher;
import com.mobile.remotesetting.remotesetting.util.T;

public class MfrmVideoChannelSettingView extends BaseView {

    /**
     * Menu rows, all looked up in initViews. offlineAlarmEnableRl and alarmPushRl are not
     * registered for clicks; only their visibility changes, and their switch images take the taps
     * instead.
     */
    private RelativeLayout systemConfigurationRl, recordConfigurationRl, networkmConfigurationRl,
            accountConfigurationRl, alarmConfigurationRl, channelConfigurationRl, portAlarmConfigurationRl, offlineAlarmEnableRl, alarmPushRl,rlFaceSetting;
    private ImageView backImg, offlineAlarmEnableImg;
    /**
     * Switch images for alarm push and the device light. These use background resources, while the
     * infrared-lamp and offline-alarm switches use image resources, so a restyle has to change
     * both kinds of call.
     */
    private ImageView alarmPushImgView, UploadSpeechLine, deviceLightSwitch;
    private TextView remotesettingMenuTitleTxt;
    public RsCircleProgressBarView rsCircleProgressBarView;
    private RelativeLayout speechUploadRl , planManagementRl, alarmLinkageManagementRl,
            deviceLightRl, formatTfCardRl, deviceInfraredLampRl,faceAlarmRl;
    private TextView linkageDetailAudio;
    private ImageView devicenfraredLampSwitch;
    private TextView channelNameTxt;
    /**
     * Selects how the face-alarm row reacts to the push switch. When true, setFaceAlarmRlShow is
     * used directly; when false, setFaceAlarmShow also checks the face-setting row. It must be set
     * before setAlarmPushEnableStatus runs to take effect.
     */
    public boolean isSupportAbility;
    /**
     * Channel shown by this menu. It is assigned only when initData receives a non-null third
     * parameter, and updateChannelNameView later reads its caption.
     */
    private Channel channel;
    private RelativeLayout rl, channelFilpRl;
    private Button channelFilpBtn;
    /**
     * Dialog widgets. showDialog rebuilds all of them on each call, so they always refer to the
     * most recently opened rename dialog.
     */
    private EditText inputText;
    private TextView sureText, cancleText, titleText;
    private Dialog dialog;
    /**
     * Holds the inverse of the last status passed to setAlarmPushEnableStatus: status 0 (off)
     * stores 1, and any other status stores 0. Because of this, a tap sends the state the user is
     * asking for. Here 1 also means push is off for the face-alarm check.
     */
    private int alarmPushEnable;
    /**
     * Switch codes that updateRedLightEnable matches against. Values other than 0 or 1 leave the
     * lamp image unchanged.
     */
    private int iClose = 0;
    private int iOpen = 1;
    /**
     * Mirrors the last setOfflineAlarmEnable call. A tap sends its negation, so the delegate
     * receives the requested new state.
     */
    private boolean isOfflineAlarmEnable;


    public MfrmVideoChannelSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    /**
     * 判断设备是否支持人脸能力级
     *
     * @param isSupportAbility
     */
    public void setSupportAbility(boolean isSupportAbility) {
        // Only affects later calls to setAlarmPushEnableStatus. Rows already shown are not updated
        // here.
        this.isSupportAbility = isSupportAbility;
    }

    @Override
    protected void setInflate() {
        // Attaches the layout to this view. Every findViewById in initViews depends on this having
        // run first.
        view = LayoutInflater.from(context).inflate(R.layout.activity_video_channel_setting_view, this);
    }

    @Override
    public void initData(Object... params) {
        Host host = (Host) params[0];
        int iConnType = (Integer) params[1];

        if (host == null) {
            return;
        }

        remotesettingMenuTitleTxt.setText(host.getStrCaption());

        // Port alarm always starts hidden. Only a later setPortAlarmConfigurationRlView(true) call
        // can show it.
        portAlarmConfigurationRl.setVisibility(View.GONE);

        // DDNS connections get no alarm, port-alarm, push or face-alarm rows. Other connection
        // types re-apply the push switch from the current field. With the default field value 0,
        // the switch shows off and the field becomes 1.
        if (iConnType == Enum.ConnType.DDNS.getValue()) {
            alarmConfigurationRl.setVisibility(View.GONE);
            portAlarmConfigurationRl.setVisibility(View.GONE);
            alarmPushRl.setVisibility(View.GONE);
            faceAlarmRl.setVisibility(View.GONE);
        } else {
            setAlarmPushEnableStatus(alarmPushEnable);
        }

        if (params[2] != null) {
            channel = (Channel) params[2];
            channelNameTxt.setText(channel.getStrCaption());
        }

        // Only SmartCamera devices lose the flip row. Every other device type makes it visible
        // again, which undoes any earlier hiding.
        if (host.getiDevTypeId() == Enum.DevType.SmartCamera.getValue()) {
            //鱼眼相机没有翻转
            channelFilpRl.setVisibility(GONE);
        } else {
            channelFilpRl.setVisibility(VISIBLE);
        }
    }

    /**
     * The assignment is immediately replaced by setAlarmPushEnableStatus, which stores the
     * inverse. For example, passing 1 leaves alarmPushEnable at 0 and the switch on.
     */
    public void setPushEnable(int pushEnable) {
        this.alarmPushEnable = pushEnable;
        setAlarmPushEnableStatus(this.alarmPushEnable);
    }

    /**
     * Wraps the text in parentheses for the audio-linkage detail. For example, "Bell" becomes
     * "(Bell)". A null or empty value shows the no-tone string in parentheses instead.
     */
    public void setText(String details){

        if (details != null && !"".equals(details)) {
            linkageDetailAudio.setText("("+details+")");
        } else {
            linkageDetailAudio.setText("("+getResources().getString(R.string.audioRecordNoeTone)+")");
        }
    }

    public void setSmartIpcView(boolean isShow){
        if (isShow){
            alarmLinkageManagementRl.setVisibility(VISIBLE);
        }else {
            alarmLinkageManagementRl.setVisibility(GONE);
        }
    }

    public void setFaceControlView(boolean isShow){
        if (isShow){
            rlFaceSetting.setVisibility(VISIBLE);
        }else {
            rlFaceSetting.setVisibility(GONE);
        }
    }

    public void setSmartLightView(boolean isShow) {
        if (isShow) {
            deviceLightRl.setVisibility(VISIBLE);
        } else {
            deviceLightRl.setVisibility(GONE);
        }
    }

    public void setPortAlarmConfigurationRlView(boolean isShow){
        if (isShow){
            portAlarmConfigurationRl.setVisibility(VISIBLE);
        }else {
            portAlarmConfigurationRl.setVisibility(GONE);
        }
    }
    public void setSmartInfraredLamView(boolean isShow) {
        if (isShow) {
            deviceInfraredLampRl.setVisibility(VISIBLE);
        } else {
            deviceInfraredLampRl.setVisibility(GONE);
        }
    }

    /**
     * DDNS smart-device layout: only the format-card and record rows remain visible. The flip,
     * offline-alarm and face-setting rows are left as they were.
     */
    public void showDDNSSmartdView(){
        formatTfCardRl.setVisibility(VISIBLE);
        systemConfigurationRl.setVisibility(View.GONE);
        recordConfigurationRl.setVisibility(View.VISIBLE);
        networkmConfigurationRl.setVisibility(View.GONE);
        accountConfigurationRl.setVisibility(View.GONE);
        alarmConfigurationRl.setVisibility(View.GONE);
        channelConfigurationRl.setVisibility(View.GONE);
        portAlarmConfigurationRl.setVisibility(View.GONE);
        alarmPushRl.setVisibility(View.GONE);
        faceAlarmRl.setVisibility(View.GONE);
        speechUploadRl.setVisibility(View.GONE);
        planManagementRl.setVisibility(View.GONE);
        alarmLinkageManagementRl.setVisibility(View.GONE);
        deviceLightRl.setVisibility(View.GONE);
        deviceInfraredLampRl.setVisibility(View.GONE);
    }
    public void setFormatCardView(boolean isShow){
        if(isShow){
            formatTfCardRl.setVisibility(VISIBLE);
        }else{
            formatTfCardRl.setVisibility(GONE);
        }
    }

    public void setAudioView(boolean isShow){
        if (isShow){
            speechUploadRl.setVisibility(VISIBLE);
        }else {
            speechUploadRl.setVisibility(GONE);
        }
    }

    public void setNetWorkView(boolean isShow){
        if (isShow){
            networkmConfigurationRl.setVisibility(VISIBLE);
        }else{
            networkmConfigurationRl.setVisibility(GONE);
        }
    }

    public void setAlartPlanView(boolean isShow){
        if (isShow){
            planManagementRl.setVisibility(VISIBLE);
        }else {
            planManagementRl.setVisibility(GONE);
        }
    }


    /**
     * Scans every link entry and uses only type 4. If several type-4 entries exist, the last one
     * decides the label. Enable 1 shows the entry's name. Enable 0, and any other value through
     * setText's empty fallback, both end up showing the no-tone label.
     */
    public void initDevConfig(ExtDevAlarmConfig alarmConfig) {
        for (int i = 0; i < alarmConfig.getInfo().size(); i++) {
            LinkInfo linkinfo = (LinkInfo) alarmConfig.getInfo().get(i);
            // type 4: audio linkage
            if (linkinfo.getType() == 4) {
                if (linkinfo.getEnable() == 1) {
                    setText(linkinfo.getName());
                }else if(linkinfo.getEnable() == 0){
                    setText(getResources().getString(R.string.audioRecordNoeTone));
                }else{
                    setText("");
                }
            }
        }
    }

    /**
     * Refreshes only the title. A null host leaves it unchanged.
     */
    public void remotesettingMenuTxt(Host host) {
        if (host == null) {
            return;
        }
        remotesettingMenuTitleTxt.setText(host.getStrCaption());
    }
    /**
     * Face alarm appears only when the face-setting row is visible, push is on (alarmPushEnable
     * 0), and isShow is true. setAlarmPushEnableStatus updates the field before calling this, so
     * the check sees the new push state.
     */
    public void setFaceAlarmShow(boolean isShow){

        if(rlFaceSetting.getVisibility()==View.GONE||alarmPushEnable==1){
            //Push关闭，人脸警戒关闭
            faceAlarmRl.setVisibility(View.GONE);
        }else{
            faceAlarmRl.setVisibility(isShow?VISIBLE:GONE);
        }
    }
    /**
     * Unconditional show/hide that ignores both push state and face-setting visibility. It is used
     * when isSupportAbility is true.
     */
    public void setFaceAlarmRlShow(boolean isShow){
        if(isShow){
            faceAlarmRl.setVisibility(VISIBLE);
        }else{
            faceAlarmRl.setVisibility(GONE);
        }
    }
    @Override
    protected void initViews() {
        systemConfigurationRl = (RelativeLayout) findViewById(R.id.rl_system_configuration);
        recordConfigurationRl = (RelativeLayout) findViewById(R.id.rl_record_configuration);
        networkmConfigurationRl = (RelativeLayout) findViewById(R.id.rl_network_configuration);
        accountConfigurationRl = (RelativeLayout) findViewById(R.id.rl_account_configuration);
        alarmConfigurationRl = (RelativeLayout) findViewById(R.id.rl_alarm_configuration);
        channelConfigurationRl = (RelativeLayout) findViewById(R.id.rl_channel_configuration);
        portAlarmConfigurationRl = (RelativeLayout) findViewById(R.id.rl_port_alarm_configuration);
        offlineAlarmEnableRl= (RelativeLayout) findViewById(R.id.rl_offline_alarm_enable);
        offlineAlarmEnableImg= (ImageView) findViewById(R.id.img_offline_alarm_enable_switch);
        alarmPushRl = (RelativeLayout) findViewById(R.id.rl_alarm_push);
        backImg = (ImageView) findViewById(R.id.img_remote_setting_menu_back);
        alarmPushImgView = (ImageView) findViewById(R.id.imgview_alarm_push);
        deviceLightSwitch = (ImageView) findViewById(R.id.img_device_light_switch);
        //鱼眼相机 人脸设置
        rlFaceSetting= (RelativeLayout) findViewById(R.id.rl_face_setting);
        remotesettingMenuTitleTxt = (TextView) findViewById(R.id.txt_remote_setting_menu_title);
        rsCircleProgressBarView = (RsCircleProgressBarView) findViewById(R.id.Rs1circleProgressBarView);
        speechUploadRl = (RelativeLayout) findViewById(R.id.rl_speech_upload);
        planManagementRl = (RelativeLayout) findViewById(R.id.rl_plan_management);
        UploadSpeechLine = (ImageView) findViewById(R.id.img_speech_upload_line);
        //鱼眼相机
        alarmLinkageManagementRl = (RelativeLayout)findViewById(R.id.rl_alarm_linkage_management);
        deviceLightRl = (RelativeLayout)findViewById(R.id.rl_device_light);
        linkageDetailAudio = (TextView) findViewById(R.id.txt_linkage_detailaudio);
        formatTfCardRl = (RelativeLayout) findViewById(R.id.rl_format_tf_card);
        deviceInfraredLampRl = (RelativeLayout) findViewById(R.id.rl_device_infrared_lamp);
        devicenfraredLampSwitch = (ImageView) findViewById(R.id.img_device_infrared_lamp_switch);
        channelNameTxt=(TextView)findViewById(R.id.txt_channel_name);
        channelFilpBtn=(Button) findViewById(R.id.btn_channel_video_filp);
        channelFilpRl=(RelativeLayout)findViewById(R.id.rl_channel_configuration_flip);
        rl = (RelativeLayout)findViewById(R.id.rl_modify_channel_name);
        faceAlarmRl= (RelativeLayout) findViewById(R.id.rl_face_alarm);

    }

    @Override
    protected void addListener() {
        systemConfigurationRl.setOnClickListener(this);
        recordConfigurationRl.setOnClickListener(this);
        networkmConfigurationRl.setOnClickListener(this);
        accountConfigurationRl.setOnClickListener(this);
        alarmConfigurationRl.setOnClickListener(this);
        channelConfigurationRl.setOnClickListener(this);
        portAlarmConfigurationRl.setOnClickListener(this);
        backImg.setOnClickListener(this);
        alarmPushImgView.setOnClickListener(this);
        deviceLightSwitch.setOnClickListener(this);
        speechUploadRl.setOnClickListener(this);
        planManagementRl.setOnClickListener(this);
        alarmLinkageManagementRl.setOnClickListener(this);
        formatTfCardRl.setOnClickListener(this);
        devicenfraredLampSwitch.setOnClickListener(this);
        offlineAlarmEnableImg.setOnClickListener(this);
        channelFilpBtn.setOnClickListener(this);
        rl.setOnClickListener(this);
        rlFaceSetting.setOnClickListener(this);
        faceAlarmRl.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {

        int id = v.getId();
        if (id == R.id.rl_system_configuration) {
            if (delegate instanceof MfrmChannelSettingViewDelegate) {
                ((MfrmChannelSettingViewDelegate) delegate).onClickSystemConfiguration();
            }
        } else if (id == R.id.rl_record_configuration) {
            if (delegate instanceof MfrmChannelSettingViewDelegate) {
                ((MfrmChannelSettingViewDelegate) delegate).onClickRecordConfiguration();
            }
        } else if (id == R.id.rl_face_setting) {
            if (delegate instanceof MfrmChannelSettingViewDelegate) {
                ((MfrmChannelSettingViewDelegate) delegate).onClickFaceControlSetting();
            }
        } else if (id == R.id.rl_account_configuration) {
            if (delegate instanceof MfrmChannelSettingViewDelegate) {
                ((MfrmChannelSettingViewDelegate) delegate).onClickAccountConfiguration();
            }
        } else if (id == R.id.rl_alarm_configuration) {
            if (delegate instanceof MfrmChannelSettingViewDelegate) {
                ((MfrmChannelSettingViewDelegate) delegate).onClickAlarmConfiguration();
            }
        } else if (id == R.id.rl_channel_configuration) {
            if (delegate instanceof MfrmChannelSettingViewDelegate) {
                ((MfrmChannelSettingViewDelegate) delegate).onClickChannelConfiguration();
            }
        } else if (id == R.id.img_remote_setting_menu_back) {
            if (delegate instanceof MfrmChannelSettingViewDelegate) {
                ((MfrmChannelSettingViewDelegate) delegate).onClickBack();
            }
        } else if (id == R.id.rl_port_alarm_configuration) {
            if (delegate instanceof MfrmChannelSettingViewDelegate) {
                ((MfrmChannelSettingViewDelegate) delegate).onClickPortAlarmConfiguration();
            }
        } else if (id == R.id.imgview_alarm_push) {
            // Sends alarmPushEnable, which already holds the inverse of the shown state. For
            // example, with push off the delegate receives 1.
            if (delegate instanceof MfrmChannelSettingViewDelegate) {
                ((MfrmChannelSettingViewDelegate) delegate).onClickAlarmPushEnable(alarmPushEnable);
            }
        } else if (id == R.id.img_device_light_switch) {
            if (delegate instanceof MfrmChannelSettingViewDelegate) {
                ((MfrmChannelSettingViewDelegate) delegate).onClickLightSettingSwitch();
            }
        } else if (id == R.id.rl_speech_upload) {
            if (delegate instanceof MfrmChannelSettingViewDelegate) {
                ((MfrmChannelSettingViewDelegate) delegate).onClickSpeechUpload();
            }
        } else if (id == R.id.rl_plan_management) {
            if (delegate instanceof MfrmChannelSettingViewDelegate) {
                ((MfrmChannelSettingViewDelegate) delegate).onClickAlertPlanManage();
            }
        } else if (id == R.id.rl_alarm_linkage_management) {
            if (delegate instanceof MfrmChannelSettingViewDelegate) {
                ((MfrmChannelSettingViewDelegate) delegate).onClickAlarmLinkageManagement();
            }
        } else if (id == R.id.rl_format_tf_card) {
            if (delegate instanceof MfrmChannelSettingViewDelegate) {
                ((MfrmChannelSettingViewDelegate) delegate).onClickFormatCard();
            }
        } else if (id == R.id.img_device_infrared_lamp_switch) {
            if (delegate instanceof MfrmChannelSettingViewDelegate) {
                ((MfrmChannelSettingViewDelegate) delegate).onClickInfraredLampSwitch();
            }

        } else if (id == R.id.rl_modify_channel_name) {
            showDialog();
        } else if (id == R.id.img_offline_alarm_enable_switch) {
            if (delegate instanceof MfrmChannelSettingViewDelegate) {
                ((MfrmChannelSettingViewDelegate) delegate).onClickOffAlarmEnable(!isOfflineAlarmEnable);
            }

        } else if (id == R.id.btn_channel_video_filp) {
            if (delegate instanceof MfrmChannelSettingViewDelegate) {
                ((MfrmChannelSettingViewDelegate) delegate).onClickChannelFilp();
            }
        } else if (id == R.id.rl_face_alarm) {
            if (delegate instanceof MfrmChannelSettingViewDelegate) {
                ((MfrmChannelSettingViewDelegate) delegate).onClickFaceAlarmEnable();
            }
        }
    }

    /**
     * Builds a new rename dialog on each call. setCanceledOnTouchOutside(false) means only the
     * buttons or back can close it.
     */
    private void showDialog() {
        dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dlg_change_channel_name_textview);

        dialog.setCanceledOnTouchOutside(false);
        titleText = (TextView) dialog.findViewById(R.id.txt_title);
        titleText.setText(context.getResources().getString(R.string.remote_setting_channel_configuration_modify_channel_name));
        // Fixes the title width at 286 dp, converted to pixels for the current screen density.
        int width = DensityUtil.dip2px(context, 286);
        ViewGroup.LayoutParams params = titleText.getLayoutParams();
        params.width = width;
        titleText.setLayoutParams(params);

        inputText = (EditText) dialog.findViewById(R.id.edit_favorite_group_caption);
        inputText.setSingleLine(true);
        inputText.setHint("");
        // Pre-fills the field with the channel name currently shown in the menu.
        if (channelNameTxt != null) {
            inputText.setText(channelNameTxt.getText());
        }

        InputFilter filter = new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String strlanguage = getResources().getConfiguration().locale.getCountry();

                // Tests the locale's country code, not its language. Channel-name character rules
                // therefore apply only on devices set to country CN, while the emoji check applies
                // everywhere.
                if (strlanguage.equals("CN")) {
                    if (!CheckInput.checkInputChannelName(source.toString())) {
                        return "";
                    }
                }
                if (CheckInput.LimitInputemojiFilter(source.toString())) {
                    return "";
                }
                return null;
            }
        };
        inputText.setFilters(new InputFilter[]{filter});
        // Caps the name length, with 30 passed to MaxLimitTextWatcher.
        inputText.addTextChangedListener(new MaxLimitTextWatcher(inputText, 30));

        sureText = (TextView) dialog.findViewById(R.id.dlg_sure);
        sureText.setText(context.getResources().getString(R.string.pt_uesr_dialog_sure));
        sureText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String strInput = inputText.getText().toString().trim();
                // The name must be non-empty after trimming and pass CheckSpecAsc. Otherwise a
                // toast appears and the dialog stays open for correction.
                if (!TextUtils.isEmpty(strInput) && CheckInput.CheckSpecAsc(strInput)) {
                    onClickModifyChannelName(strInput.trim());
                    dialog.dismiss();
                } else {
                    T.showShort(context, context.getResources().getString(R.string.remote_setting_channel_configuration_channel_name_wrong));
                }
            }
        });
        cancleText = (TextView) dialog.findViewById(R.id.dlg_cancel);
        cancleText.setText(context.getResources().getString(R.string.smart_camera_activate_cancel));
        cancleText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Forwards the validated name only when the delegate has the channel-setting interface.
     */
    private void onClickModifyChannelName(String strInput){
        if(delegate instanceof MfrmChannelSettingViewDelegate){
            ((MfrmChannelSettingViewDelegate) delegate).onClickModifyChannelName(strInput);
        }
    }

    /**
     * Uses strInput only to skip empty calls. The label is taken from the held Channel's caption,
     * so that caption has to be updated before this call, and initData must have stored a channel.
     */
    public void updateChannelNameView(String strInput) {
        if (TextUtils.isEmpty(strInput)) {
            return;
        }
        channelNameTxt.setText(channel.getStrCaption());
    }

    /**
     * 1 shows on and 0 shows off. Any other value keeps the previous image.
     */
    public void updateRedLightEnable(int iSwitch) {
        if (iSwitch == iOpen) {
            devicenfraredLampSwitch.setImageResource(R.drawable.turn_on);
        } else if (iSwitch == iClose) {
            devicenfraredLampSwitch.setImageResource(R.drawable.turn_off);
        }
    }


    /**
     * Status 0 shows the switch off and hides the face-alarm row. Any other status shows it on and
     * offers face alarm. The inverse is stored in alarmPushEnable first, which setFaceAlarmShow
     * depends on.
     */
    public void setAlarmPushEnableStatus(int alarmPushStatus){
        if(alarmPushStatus==0){

            alarmPushEnable =1;
            alarmPushImgView.setBackgroundResource(R.drawable.turn_off);
            if(isSupportAbility){
                setFaceAlarmRlShow(false);
            }else {
                setFaceAlarmShow(false);
            }
        }else{
            alarmPushEnable =0;
            alarmPushImgView.setBackgroundResource(R.drawable.turn_on);
            if(isSupportAbility){
                setFaceAlarmRlShow(true);
            }else {
                setFaceAlarmShow(true);
            }
        }
    }

    /**
     * Only redraws the switch; no state is kept. The next tap asks the delegate to decide the new
     * value.
     */
    public void setLightSettingSwitchStatus(boolean isOpenOrClose) {
        if (isOpenOrClose) {
            deviceLightSwitch.setBackgroundResource(R.drawable.turn_on);
        } else {
            deviceLightSwitch.setBackgroundResource(R.drawable.turn_off);
        }
    }

    /**
     * Per-row visibility toggle. The other show/hide setters can later override what is set here.
     */
    public void isShowRecordConfigurationRl(boolean show){
        if(show){
            recordConfigurationRl.setVisibility(VISIBLE);
        }else{
            recordConfigurationRl.setVisibility(GONE);
        }
    }
    /**
     * Shows or hides the whole offline-alarm row. Its switch still keeps the state from
     * setOfflineAlarmEnable.
     */
    public void isShowOfflineAlarmEnable(boolean show){
        if(show){
            offlineAlarmEnableRl.setVisibility(VISIBLE);
        }else{
            offlineAlarmEnableRl.setVisibility(GONE);
        }
    }

    /**
     * Only 1 counts as enabled; 0 and any other value show off. The stored boolean is what the
     * next tap negates.
     */
    public void setOfflineAlarmEnable(int iOffLineAlarmEnable){
        if(iOffLineAlarmEnable==1){
            isOfflineAlarmEnable=true;
            offlineAlarmEnableImg.setImageResource(R.drawable.turn_on);
        }else{
            isOfflineAlarmEnable=false;
            offlineAlarmEnableImg.setImageResource(R.drawable.turn_off);
        }
     }

    /**
     * Callbacks this view sends its actions to. Parameterised calls carry the requested new value
     * or the validated channel name.
     */
    public interface MfrmChannelSettingViewDelegate {

        void onClickBack();

        void onClickSystemConfiguration();

        void onClickRecordConfiguration();

        void onClickAccountConfiguration();

        void onClickAlarmConfiguration();

        void onClickChannelConfiguration();

        void  onClickPortAlarmConfiguration();

        void onClickAlarmPushEnable(int enable);

        void onClickLightSettingSwitch();

        void onClickSpeechUpload();

        void onClickAlertPlanManage();

        void onClickAlarmLinkageManagement();

        void onClickFormatCard();

        void onClickInfraredLampSwitch();

        void onClickModifyChannelName(String strInput);

        void onClickOffAlarmEnable(boolean isEnable);

        void onClickChannelFilp();

        void onClickFaceControlSetting();

        void onClickFaceAlarmEnable();

    }

}
