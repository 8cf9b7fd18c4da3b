/*
 * Builds the remote-settings menu for one device and turns row and switch taps into calls on a
 * delegate. The host screen picks which rows show through the visibility setters, and it pushes
 * device state in through the status setters and initDevConfig. Tapping a row or switch calls a
 * method of MfrmRemoteSettingMenuViewDelegate, and some switches pass the state they are asking
 * for. A tap never changes a switch image here; the image changes only when the host calls the
 * matching status setter after the device replies. The fields filled in initViews must be set
 * before addListener or any setter runs.
 */
package com.mobile.device.remotesetting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.macro.Enum.ConnType;
import com.mobile.common.po.ExtDevAlarmConfig;
import com.mobile.common.po.LinkInfo;
import com.mobile.common.vo.Host;

/**
 * A view subclass whose layout, view lookup and listener wiring come from the BaseView hooks it
 * overrides below.
 */
public class MfrmRemoteSettingMenuView extends BaseView {
    private RelativeLayout systemConfigurationRl;//系统配置
    private RelativeLayout recordConfigurationRl;//录像配置
    private RelativeLayout networkmConfigurationRl;//网络配置
    private RelativeLayout accountConfigurationRl;//账户配置
    private RelativeLayout alarmConfigurationRl;//报警配置
    private RelativeLayout channelConfigurationRl;//通道配置
    private RelativeLayout portAlarmConfigurationRl;//端口报警配置
    private RelativeLayout alarmPushRl;
    private RelativeLayout deviceLightRl;
    private RelativeLayout speechUploadRl;
    private RelativeLayout planManagementRl;
    private RelativeLayout alarmLinkageManagementRl;
    private RelativeLayout formatTfCardRl;//格式化SD卡
    private RelativeLayout deviceInfraredLampRl;//红外灯
    private RelativeLayout offlineAlarmEnableRl;//离线报警
    public CircleProgressBarView circleProgressBarView;
    private ImageView backImg,alarmPushImgView;//后退按钮
    private ImageView deviceLightSwitch,UploadSpeechLine;
    private ImageView offlineAlarmEnableImg;
    private TextView remotesettingMenuTitleTxt,linkageDetailAudio;//设置菜单标题
    private ImageView devicenfraredLampSwitch;
    /**
     * Holds the push value to request on the next tap, which is the opposite of what the switch
     * shows. setAlarmPushEnableStatus keeps it inverted.
     */
    private int alarmPushEnable;//布防 1  撤防 0
    /**
     * Mirrors the offline-alarm switch as last set by setOfflineAlarmEnable, so a tap can ask for
     * the opposite state.
     */
    private boolean isOfflineAlarmEnable; // true 开启离线报警 ；false 关闭离线报警
    /**
     * Only updateRedLightEnable compares against these two values, for the infrared switch states
     * off and on.
     */
    private int iClose=0;
    private int iOpen=1;
    public MfrmRemoteSettingMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        // Passing this as the parent attaches the inflated layout to this view, so the
        // findViewById calls in initViews search it.
        view = LayoutInflater.from(context).inflate(R.layout.activity_remote_setting_menu_view,this);
    }

    @Override
    protected void addListener() {
        // Each view registered here has a matching case in onClickListener. The deviceLight,
        // alarmPush, offlineAlarmEnable and infrared-lamp rows are not registered, so only the
        // switch images inside them react to taps.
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
    }

    @Override
    protected void initViews() {
        // Every field used by addListener and the setters is assigned here. If a layout id does
        // not match, that field stays null and the first call on it throws.
        systemConfigurationRl = findViewById(R.id.rl_system_configuration);
        recordConfigurationRl = findViewById(R.id.rl_record_configuration);
        networkmConfigurationRl = findViewById(R.id.rl_network_configuration);
        accountConfigurationRl = findViewById(R.id.rl_account_configuration);
        alarmConfigurationRl = findViewById(R.id.rl_alarm_configuration);
        channelConfigurationRl = findViewById(R.id.rl_channel_configuration);
        portAlarmConfigurationRl = findViewById(R.id.rl_port_alarm_configuration);
        offlineAlarmEnableRl = findViewById(R.id.rl_offline_alarm_enable);
        offlineAlarmEnableImg = findViewById(R.id.img_offline_alarm_enable_switch);
        alarmPushRl = findViewById(R.id.rl_alarm_push);
        backImg =  findViewById(R.id.img_remote_setting_menu_back);
        alarmPushImgView = findViewById(R.id.imgview_alarm_push);
        deviceLightSwitch = findViewById(R.id.img_device_light_switch);
        remotesettingMenuTitleTxt = findViewById(R.id.txt_remote_setting_menu_title);
        circleProgressBarView = findViewById(R.id.circleProgressBarView);
        speechUploadRl = findViewById(R.id.rl_speech_upload);
        planManagementRl = findViewById(R.id.rl_plan_management);
        UploadSpeechLine = findViewById(R.id.img_speech_upload_line);
        alarmLinkageManagementRl = findViewById(R.id.rl_alarm_linkage_management);
        deviceLightRl = findViewById(R.id.rl_device_light);
        linkageDetailAudio = findViewById(R.id.txt_linkage_detailaudio);
        formatTfCardRl = findViewById(R.id.rl_format_tf_card);
        deviceInfraredLampRl = findViewById(R.id.rl_device_infrared_lamp);
        devicenfraredLampSwitch = findViewById(R.id.img_device_infrared_lamp_switch);
    }

    @Override
    public void initData(Object... args) {
        // Expects args to hold a Host and then an Integer connection type. The int cast unboxes
        // before the host null check, so the second element must be present and not null even when
        // the host is null.
        Host host = (Host) args[0];
        int connType = (int) args[1];
        if(host ==null){
            return;
        }

        remotesettingMenuTitleTxt.setText(host.getStrCaption());
        // DDNS 配置 隐藏
        if(connType == ConnType.DDNS.getValue()){
            alarmConfigurationRl.setVisibility(View.GONE);
            portAlarmConfigurationRl.setVisibility(View.GONE);
            alarmPushRl.setVisibility(View.GONE);
        }else {
            // The field passed in is the inverted value from any earlier call, so this shows the
            // opposite of it. With the field still at its starting 0, the switch shows off and the
            // field becomes 1.
            setAlarmPushEnableStatus(alarmPushEnable);
        }
    }
    public void setPushEnable(int alarmPushEnable) {
        // The next call overwrites this with the inverse of the value. For example,
        // setPushEnable(1) shows the switch on and leaves the field at 0, ready to request 0 on
        // the next tap.
        this.alarmPushEnable = alarmPushEnable;
        setAlarmPushEnableStatus(this.alarmPushEnable);
    }

    public void setText(String content){
        // A value such as "Bell" is shown as "(Bell)". A null or empty value shows the no-tone
        // resource string in the same parentheses.
        if(content!=null && !"".equals(content)){
            linkageDetailAudio.setText("("+content+")");
        }else{
            linkageDetailAudio.setText("("+getResources().getString(R.string.audioRecordNoeTone)+")");
        }
    }
    /**
     * 设置智能IPC
     */
    public void setSmartIpcView(boolean isSysBasic){
        // True shows the alarm-linkage row and false removes it from the layout. Each of the
        // setters below works the same way for its own row.
        if(isSysBasic){
            alarmLinkageManagementRl.setVisibility(VISIBLE);
        }else{
            alarmLinkageManagementRl.setVisibility(GONE);
        }
    }

    /**
     *
     * 设置照明灯
     */
    public void setSmartLightView(boolean isSysBasic){
        if(isSysBasic){
            deviceLightRl.setVisibility(VISIBLE);
        }else{
            deviceLightRl.setVisibility(GONE);
        }
    }
    /**
     * 端口报警配置
     * @param isSysBasic  true 显示端口报警配置 ，false 隐藏
     */
    public void setPortAlarmConfigurationRlView(boolean isSysBasic){
        if(isSysBasic){
            portAlarmConfigurationRl.setVisibility(VISIBLE);
        }else{
            portAlarmConfigurationRl.setVisibility(GONE);
        }
    }
    public void setSmartInfraredLamView(boolean isSysBasic){
        if(isSysBasic){
            deviceInfraredLampRl.setVisibility(VISIBLE);
        }else{
            deviceInfraredLampRl.setVisibility(GONE);
        }
    }

    /**
     * 显示DDNS 高级 配置
     */
    public void showDDNSSmartdView(){
        // Leaves only the format-card and record-configuration rows visible and hides twelve
        // others. It does not touch the offline-alarm row. A later call to an individual row
        // setter can show a hidden row again, so the order of calls decides the final menu.
        formatTfCardRl.setVisibility(VISIBLE);
        systemConfigurationRl.setVisibility(GONE);
        recordConfigurationRl.setVisibility(VISIBLE);
        networkmConfigurationRl.setVisibility(GONE);
        accountConfigurationRl.setVisibility(GONE);
        alarmConfigurationRl.setVisibility(GONE);
        channelConfigurationRl.setVisibility(GONE);
        portAlarmConfigurationRl.setVisibility(GONE);
        alarmPushRl.setVisibility(GONE);
        speechUploadRl.setVisibility(GONE);
        planManagementRl.setVisibility(GONE);
        alarmLinkageManagementRl.setVisibility(GONE);
        deviceLightRl.setVisibility(GONE);
        deviceInfraredLampRl.setVisibility(GONE);
    }

    /**
     * 格式化SD卡
     * @param isSysBasic true 显示格式化SD页面 ，false 隐藏
     */
    public void setFormatCardView(boolean isSysBasic){
        if(isSysBasic){
            formatTfCardRl.setVisibility(VISIBLE);
        }else{
            formatTfCardRl.setVisibility(GONE);
        }
    }
    /**
     * Toggles the speech-upload row.
     */
    public void setAudioView(boolean isSysBasic){
        if(isSysBasic){
            speechUploadRl.setVisibility(VISIBLE);
        }else{
            speechUploadRl.setVisibility(GONE);
        }
    }

    /**
     * Toggles the network-configuration row.
     */
    public void setNetWorkView(boolean isNetWork){
        if(isNetWork){
            networkmConfigurationRl.setVisibility(VISIBLE);
        }else{
            networkmConfigurationRl.setVisibility(GONE);
        }
    }

    /**
     * The speech-upload divider image is shown or hidden together with the plan-management row,
     * not with the speech-upload row.
     */
    public void setAlartPlanView(boolean isAlartPlan){
        if(isAlartPlan){
            planManagementRl.setVisibility(VISIBLE);
            UploadSpeechLine.setVisibility(VISIBLE);
        }else{
            planManagementRl.setVisibility(GONE);
            UploadSpeechLine.setVisibility(GONE);
        }
    }
    public void initDevConfig(ExtDevAlarmConfig extDevAlarmConfig) {
        // Reads getInfo() on each pass and casts each entry to LinkInfo. A null config or a null
        // list throws here.
        for(int i = 0 ;i < extDevAlarmConfig.getInfo().size() ; i++){
            LinkInfo linkInfo = (LinkInfo) extDevAlarmConfig.getInfo().get(i);
            // Only entries of type 4 change the audio label; other types are skipped. When several
            // type-4 entries exist, the last one wins.
            switch (linkInfo.getType()) {
                case 4:
                    if(linkInfo.getEnable() == 1){
                        // An enable value of 1 shows the entry name. A value of 0 shows the
                        // no-tone string. Any other value passes "", which setText also turns into
                        // the no-tone string, so those two cases look the same.
                        setText(linkInfo.getName());
                    }else if(linkInfo.getEnable() == 0){
                        setText(getResources().getString(R.string.audioRecordNoeTone));
                    }else{
                        setText("");
                    }
                    break;
                default:break;
            }
        }
    }

    public void remotesettingMenuTxt(Host host){
        // A null host leaves the current title as it is.
        if(host==null){
            return;
        }

        remotesettingMenuTitleTxt.setText(host.getStrCaption());
    }

    @Override
    protected void onClickListener(View v) {
        // Each case forwards to the delegate only when it implements
        // MfrmRemoteSettingMenuViewDelegate. A null or different delegate fails the instanceof
        // check, so the tap is ignored.
        switch (v.getId()) {
            case R.id.rl_system_configuration:
                if(delegate instanceof  MfrmRemoteSettingMenuViewDelegate){
                    ((MfrmRemoteSettingMenuViewDelegate) delegate).onClickSystemConfiguration();
                }
                break;
            case R.id.rl_record_configuration:
                if(delegate instanceof  MfrmRemoteSettingMenuViewDelegate){
                    ((MfrmRemoteSettingMenuViewDelegate) delegate).onClickRecordConfiguration();
                }
                break;
            case R.id.rl_network_configuration:
                if(delegate instanceof  MfrmRemoteSettingMenuViewDelegate){
                    ((MfrmRemoteSettingMenuViewDelegate) delegate).onClickNetworkConfiguration();
                }
                break;
            case R.id.rl_account_configuration:
                if(delegate instanceof  MfrmRemoteSettingMenuViewDelegate){
                    ((MfrmRemoteSettingMenuViewDelegate) delegate).onClickAccountConfiguration();
                }
                break;
            case R.id.rl_alarm_configuration:
                if(delegate instanceof  MfrmRemoteSettingMenuViewDelegate){
                    ((MfrmRemoteSettingMenuViewDelegate) delegate).onClickAlarmConfiguration();
                }
                break;
            case R.id.rl_channel_configuration:
                if(delegate instanceof  MfrmRemoteSettingMenuViewDelegate){
                    ((MfrmRemoteSettingMenuViewDelegate) delegate).onClickChannelConfiguration();
                }
                break;
            case R.id.rl_port_alarm_configuration:
                if(delegate instanceof  MfrmRemoteSettingMenuViewDelegate){
                    ((MfrmRemoteSettingMenuViewDelegate) delegate).onClickPortAlarmConfiguration();
                }
                break;
            case R.id.img_remote_setting_menu_back:
                if(delegate instanceof MfrmRemoteSettingMenuViewDelegate){
                    ((MfrmRemoteSettingMenuViewDelegate) delegate).onClickBack();
                }
                break;
            // Sends the stored inverted value, which is the state being requested. If the switch
            // shows on, the field holds 0, so 0 is sent.
            case R.id.imgview_alarm_push:
                if(delegate instanceof  MfrmRemoteSettingMenuViewDelegate){
                    ((MfrmRemoteSettingMenuViewDelegate) delegate).onClickAlarmPushEnable(alarmPushEnable);
                }
                break;
            // No state is passed, so the delegate must know the current light state to toggle it.
            case R.id.img_device_light_switch:
                if(delegate instanceof  MfrmRemoteSettingMenuViewDelegate){
                    ((MfrmRemoteSettingMenuViewDelegate) delegate).onClickLightSettingSwitch();
                }
                break;
            case R.id.rl_speech_upload:
                if(delegate instanceof  MfrmRemoteSettingMenuViewDelegate){
                    ((MfrmRemoteSettingMenuViewDelegate) delegate).onClickSpeechUpload();
                }
                break;
            case R.id.rl_plan_management:
                if(delegate instanceof  MfrmRemoteSettingMenuViewDelegate){
                    ((MfrmRemoteSettingMenuViewDelegate) delegate).onClickAlertPlanManage();
                }
                break;
            case R.id.rl_alarm_linkage_management:
                if(delegate instanceof  MfrmRemoteSettingMenuViewDelegate){
                    ((MfrmRemoteSettingMenuViewDelegate) delegate).onClickAlarmLinkageManagement();
                }
                break;
            case R.id.rl_format_tf_card:
                if(delegate instanceof  MfrmRemoteSettingMenuViewDelegate){
                    ((MfrmRemoteSettingMenuViewDelegate) delegate).onClickFormatCard();
                }
                break;
            // As with the light switch, the delegate gets no state and must track the infrared
            // lamp itself.
            case R.id.img_device_infrared_lamp_switch:
                if(delegate instanceof  MfrmRemoteSettingMenuViewDelegate){
                    ((MfrmRemoteSettingMenuViewDelegate) delegate).onClickInfraredLampSwitch();
                }
                break;
            // Requests the opposite of the last state shown. For example, after
            // setOfflineAlarmEnable(1) a tap sends false. The image stays the same until
            // setOfflineAlarmEnable is called again.
            case R.id.img_offline_alarm_enable_switch:
                if(delegate instanceof  MfrmRemoteSettingMenuViewDelegate){
                    ((MfrmRemoteSettingMenuViewDelegate) delegate).onClickOffAlarmEnable(!isOfflineAlarmEnable);
                }
                break;
            default:break;
        }
    }

    /**
     * 设置启用红外线 开关显示
     * @param infrared = 1 启用 ， infrared = 0 禁用
     */
    public void updateRedLightEnable(int infrared){
        // Only 1 and 0 are handled. Any other value leaves the current image in place.
        if(infrared==iOpen){
            devicenfraredLampSwitch.setImageResource(R.drawable.turn_on);
        }else if(infrared==iClose){
            devicenfraredLampSwitch.setImageResource(R.drawable.turn_off);
        }
    }


    /**
     * 设置布防开关样式
     * @param status  0：显示关闭 ；其他：显示开启
     */
    public void setAlarmPushEnableStatus(int status) {
        // Only 0 shows off. Any other value, such as 2, shows on and stores 0 as the next request.
        if (status == 0) {
            alarmPushEnable = 1;
            alarmPushImgView.setBackgroundResource(R.drawable.turn_off);
        } else {
            alarmPushEnable = 0;
            alarmPushImgView.setBackgroundResource(R.drawable.turn_on);
        }
    }

    /**
     * 修改照明设置开关
     * @param visibility true 打开照明设置开关  ，false 关闭照明设置开关
     */
    public void setLightSettingSwitchStatus(boolean visibility) {
        // Sets the background image rather than the image resource, like the alarm-push switch.
        if (visibility) {
            deviceLightSwitch.setBackgroundResource(R.drawable.turn_on);
        } else {
            deviceLightSwitch.setBackgroundResource(R.drawable.turn_off);
        }
    }


    /**
     * 是否显示录像配置
     */
    public void isShowRecordConfigurationRl(boolean isShowRecordAlarmConfi){
        // Toggles the record-configuration row. This can undo what showDDNSSmartdView set for it.
        if(isShowRecordAlarmConfi){
            recordConfigurationRl.setVisibility(VISIBLE);
        }else {
            recordConfigurationRl.setVisibility(GONE);
        }
    }

    /**
     * 显示离线报警
     */
    public void isShowOfflineAlarmEnable(boolean isShowOfflineAlarmEnable){
        // Toggles the whole offline-alarm row, including its switch.
        if(isShowOfflineAlarmEnable){
            offlineAlarmEnableRl.setVisibility(VISIBLE);
        }else {
            offlineAlarmEnableRl.setVisibility(GONE);
        }
    }

    /**
     * 设置离线报警 按钮显示
     */
    public void setOfflineAlarmEnable(int iahOfflineAlarmEnable){
        // Only 1 counts as enabled. Any other value turns the flag off and shows the off image.
        if(iahOfflineAlarmEnable == 1){
            isOfflineAlarmEnable = true;
            offlineAlarmEnableImg.setImageResource(R.drawable.turn_on);
        }else {
            isOfflineAlarmEnable = false;
            offlineAlarmEnableImg.setImageResource(R.drawable.turn_off);
        }
    }


    /**
     * 系统配置,录像配置,网络配置,账户配置,报警配置,通道配置,端口报警配置 代理器
     */
    public interface MfrmRemoteSettingMenuViewDelegate{
        /**
         * 系统配置
         */
        public void onClickSystemConfiguration();

        /**
         * 录像配置
         */
        public void onClickRecordConfiguration();

        /**
         * 网络配置
         */
        public void onClickNetworkConfiguration();

        /**
         * 账户配置
         */
        public void onClickAccountConfiguration();

        /**
         * 报警配置
         */
        public void onClickAlarmConfiguration();

        /**
         * 通道配置
         */
        public void onClickChannelConfiguration();

        /**
         * 端口报警配置
         */
        public void onClickPortAlarmConfiguration();

        /**
         * 返回按钮
         */
        public void onClickBack();

        /**
         * Receives the requested push state, not the current one: 1 asks to enable and 0 asks to
         * disable.
         */
        public void onClickAlarmPushEnable(int i);

        /**
         * Called with no argument; the receiver decides which light state to request.
         */
        public void onClickLightSettingSwitch();

        /**
         * 语音上传配置
         */
        public void onClickSpeechUpload();

        /**
         * 报警时间计划管理
         */
        public void onClickAlertPlanManage();

        /**
         * 报警联动设置
         */
        public void onClickAlarmLinkageManagement();

        /**
         * 格式化SD卡
         */
        public void  onClickFormatCard();

        /**
         * 点击启用红外线开关
         */
        public void  onClickInfraredLampSwitch();
        /**
         * 点击离线报警
         */
        public void onClickOffAlarmEnable(boolean isOfflineAlarmEnable);

    }

}
