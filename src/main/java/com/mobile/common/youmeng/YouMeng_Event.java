/*
 * Holds only public static final String constants naming analytics events, one per user action
 * such as login, device sharing, alarm setup, playback, zooming or remote device configuration. No
 * code here reads them. Callers use a constant's string value as the event ID, so the value and
 * not the field name is the ID they get. Many values drop the android_ prefix that their field
 * names carry, and a few fields lack that prefix as well, so look up an event by its literal
 * value. Each field is a compile-time constant, which Java copies into every class that uses it,
 * so a changed value reaches only the classes recompiled after the change.
 */
package com.mobile.common.youmeng;

/**
 * @brief 友盟统计事件ID
 */
public class YouMeng_Event {

    /**
     * The login and lock-screen group starts here. Every field name in it starts with android_,
     * but none of the values do.
     */
    public static final String android_check_finger_print = "check_finger_print";     //检查指纹密码是否可用
    public static final String android_check_gesture_password = "check_gesture_password";   //检查手势密码是否可用
    public static final String android_set_finger_print = "set_finger_prin";           //设置指纹密码
    public static final String android_set_gesture_password = "set_gesture_password";      //设置手势密码
    /**
     * The value is login_btn_click. android_mine_login_btn_click further down is a separate ID
     * whose value, mine_login_btn_click, only ends with the same text.
     */
    public static final String android_login_btn_click = "login_btn_click";              //登录
    public static final String android_login_skip_btn_click = "login_skip_btn_click";           //游客登录
    /**
     * The value login_register_btn_click differs from register_btn_click below, so the two
     * register taps report different IDs even though both fields carry the same comment.
     */
    public static final String android_login_register_btn_click = "login_register_btn_click";        //注册
    public static final String android_login_forget_password_btn_click = "login_forget_password_btn_click"; //忘记密码
    public static final String android_login_verify_btn_click = "login_verify_btn_click";          //验证弹窗启用

    /**
     * The registration and password-reset group follows the same rule as the login group: none of
     * these values has the android_ prefix of its field name.
     */
    public static final String android_register_btn_click = "register_btn_click";              //注册
    public static final String android_register_agrement_btn_click = "register_agrement_btn_click";     //用户协议
    public static final String android_register_get_valicate_btn_click = "register_get_valicate_btn_click";  //获取验证码
    /**
     * This is a different ID from android_device_cancel_btn_click near the end, although both
     * carry the same comment. The values are cancel_auth_verify_btn_click and
     * device_cancel_btn_click.
     */
    public static final String android_cancel_auth_verify_btn_click = "cancel_auth_verify_btn_click";      //取消授权

    public static final String android_set_password_btn_click = "set_password_btn_click";          //设置密码
    public static final String android_save_device_qrcode_click = "save_device_qrcode_click";       //保存二维码到手机
    public static final String android_reset_password_suc_to_login_btn_click = "reset_password_suc_to_login_btn_click";  //重置密码登录

    /**
     * In the mine-screen entries the values again leave out android_. devicelist_refresh below is
     * one of the few fields whose own name also lacks the prefix.
     */
    public static final String android_mine_cloud_sync_btn_click = "mine_cloud_sync_btn_click";     //我的-云同步
    public static final String android_mine_device_manager_btn_click = "mine_device_manager_btn_click"; //我的-设备管理
    public static final String android_mine_modify_user_name_btn_click = "mine_modify_user_name_btn_click"; //我的-修改用户名
    public static final String android_mine_modify_password_btn_click = "mine_modify_password_btn_click"; //我的-修改密码
    public static final String android_mine_logout_btn_click = "mine_logout_btn_click";           //我的-退出登录
    public static final String android_mine_login_btn_click = "mine_login_btn_click";             //我的-登录
    public static final String devicelist_refresh = "devicelist_refresh";           //列表刷新

    /**
     * From here on, most values match their field names character for character, android_ prefix
     * included, so searching for the name also finds the value.
     */
    public static final String android_setting_btn_click = "android_setting_btn_click";       //设置
    public static final String android_playback_btn_click = "android_playback_btn_click";      //回放
    public static final String android_save_btn_click = "android_save_btn_click";          //保存
    public static final String android_delete_btn_click = "android_delete_btn_click";        //删除
    public static final String android_detail_btn_click = "android_detail_btn_click";        //详情
    public static final String android_edit_btn_click = "android_edit_btn_click";          //编辑
    public static final String android_datepic_btn_click = "android_datepic_btn_click";       //日期
    public static final String android_readall_click = "android_readall_click";          //标记所有已读
    public static final String android_deleteall_btn_click = "android_deleteall_btn_click";     //所有删除
    public static final String android_add_btn_click = "android_add_btn_click";            //添加
    public static final String android_alarmdetail_btn_click = "android_alarmdetail_btn_click";   //报警详情
    public static final String android_feedback_btn_click = "android_feedback_btn_click";      //反馈
    public static final String android_videoplay_setting_btn_click = "android_videoplay_setting_btn_click";  //预览设置
    /**
     * This one breaks its block's pattern: the value is videoplay_add_device_btn_click, without
     * android_, so matching on the field name will not find it.
     */
    public static final String android_videoplay_add_device_btn_click = "videoplay_add_device_btn_click";    //添加设备
    public static final String android_device_network_error_detail = "android_device_network_error_detail";    //设备异常查看详情
    public static final String android_handle_add_click = "android_handle_add_click";

    /**
     * In the sharing group most values match their names. The exception is
     * android_share_channel_to_user_btn_click, whose value is share_channel_to_user_btn_click. The
     * last two fields have no prefix in either name or value.
     */
    public static final String android_share_btn_click = "android_share_btn_click";
    public static final String android_share_device_click = "android_share_device_click";
    public static final String android_share_channel_to_user_btn_click = "share_channel_to_user_btn_click";
    public static final String android_share_file_click = "android_share_file_click";
    public static final String android_share_modify_click = "android_share_modify_click";
    public static final String android_share_preview_click = "android_share_preview_click";
    public static final String click_share_public = "click_share_public";
    public static final String click_view_disclaimer = "click_view_disclaimer";

    /**
     * Alert configuration events. In these two alert blocks,
     * android_alert_change_alert_enable_state and android_alert_get_new_alert_ability are the only
     * fields whose values drop the whole android_alert_ lead of the name.
     */
    public static final String android_alert_save_alert_point = "android_alert_save_alert_point";
    public static final String android_alert_start_new_alert = "android_alert_start_new_alert";
    public static final String android_alert_stop_new_alert = "android_alert_stop_new_alert";
    public static final String android_alert_click_save_btn = "android_alert_click_save_btn";
    public static final String android_alert_change_alert_enable_state = "change_alert_enable_state";

    /**
     * All five field names here start with android_alert_get_. Four of them keep that text in the
     * value; the ability entry is the exception.
     */
    public static final String android_alert_get_old_alert_channel_list = "android_alert_get_old_alert_channel_list";
    public static final String android_alert_get_new_alert_enable_state = "android_alert_get_new_alert_enable_state";
    public static final String android_alert_get_new_alert_ability = "get_new_alert_ability";
    public static final String android_alert_get_alert_line_point = "android_alert_get_alert_line_point";
    public static final String android_alert_get_alert_plan_list = "android_alert_get_alert_plan_list";

    /**
     * The help and manual values leave out android_, while android_version_check_click at the end
     * of this block keeps it.
     */
    public static final String android_about_help = "about_help";    //帮助
    public static final String android_about_manual = "about_manual"; //使用手册
    /**
     * The three choose_channelstyle_ constants have neither a prefix nor a comment. They differ
     * only in their last word (index, name and thumbnail), so check which one a caller needs.
     */
    public static final String choose_channelstyle_index = "choose_channelstyle_index";
    public static final String choose_channelstyle_name = "choose_channelstyle_name";
    public static final String choose_channelstyle_thumbnail = "choose_channelstyle_thumbnail";
    public static final String android_version_check_click = "android_version_check_click";   //版本检测

    /**
     * The favorite, search and rotate constants that follow all use values identical to their
     * field names.
     */
    public static final String android_favorite_add = "android_favorite_add";       //添加收藏
    public static final String android_favorite_delete = "android_favorite_delete";    //删除收藏
    public static final String android_favorite_modify = "android_favorite_modify";    //修改收藏
    public static final String android_favorite_play = "android_favorite_play";       //播放收藏

    public static final String android_search_btn_click = "android_search_btn_click";  //搜索
    public static final String android_search_custom_click = "android_search_custom_click";  //增加自定义
    public static final String android_rotate_btn_click = "android_rotate_btn_click";   //旋转
    public static final String android_rotate_btn_2port = "android_rotate_btn_2port";   //旋转至竖屏
    public static final String android_rotate_btn_2land = "android_rotate_btn_2land";   //旋转至横屏

    /**
     * In this device-adding block, every value up to the old-version entry drops android_.
     * android_multi_add_btn_click, just after the block, keeps it.
     */
    public static final String android_type_choice_smart_click = "type_choice_smart_click";  //智能添加
    public static final String android_type_choice_domain_click = "type_choice_domain_click";   //域名添加
    public static final String android_type_choice_active_click = "type_choice_active_click";   //激活新版本
    public static final String android_add_new_smart_click = "add_new_smart_click";      //新版本智能添加
    public static final String android_type_choice_id_click = "type_choice_id_click";  //ID添加
    public static final String android_type_choice_ip_click = "type_choice_ip_click";   //IP添加
    public static final String android_add_old_smart_click = "add_old_smart_click";   //旧版本智能添加

    public static final String android_multi_add_btn_click = "android_multi_add_btn_click";  //多设备添加

    /**
     * The split-frame and picture-quality values equal their field names.
     */
    public static final String android_splitframe_2_1 = "android_splitframe_2_1";   //1分屏
    public static final String android_splitframe_2_4 = "android_splitframe_2_4";   //4分屏
    public static final String android_splitframe_2_9 = "android_splitframe_2_9";   //9分屏
    public static final String android_splitframe_2_16 = "android_splitframe_2_16";   //16分屏
    public static final String android_quality_sd_click = "android_quality_sd_click";  //画质-标清
    public static final String android_quality_hd_click = "android_quality_hd_click";  //画质-高清
    public static final String android_quality_toggle_click = "android_quality_toggle_click";  //画质切换
    /**
     * Both local-setting values drop android_ and begin with local_setting_.
     */
    public static final String android_local_setting_area_select = "local_setting_area_select";  //区域选择
    public static final String android_llocal_setting_hw_decoder = "local_setting_hw_decoder";  //硬解开关
    public static final String android_talk_ipc_click = "android_talk_ipc_click";   //IPC对讲
    public static final String android_talk_nvr_click = "android_talk_nvr_click";   //NVR对讲
    public static final String android_disconnectall_btn = "android_disconnectall_btn";
    /**
     * The face-alarm jump values and the single-split stream value drop android_. The general
     * alarm jump pair right after them keeps it, so search by the literal.
     */
    public static final String android_jump_face_alarm_playback_click = "jump_face_alarm_playback_click";   //跳转至人脸报警回放
    public static final String android_jump_face_alarm_previce_click = "jump_face_alarm_previce_click";
    public static final String android_change_single_split_video_stream = "change_single_split_video_stream";
    public static final String android_jump_alarm_playback_click = "android_jump_alarm_playback_click";   //跳转至报警回放
    public static final String android_jump_alarm_previce_click = "android_jump_alarm_previce_click";
    /**
     * The alarm entries mix both forms. alarm_talk_click, alarmpushsettingback_btn_click and
     * alarmpushenableopen_btn_click have no prefix, but their close counterpart,
     * android_alarmpushenableclose_btn_click, does.
     */
    public static final String android_alarm_talk_click = "alarm_talk_click";     //报警对讲
    public static final String android_alarm_output_click = "android_alarm_output_click"; //报警输出
    public static final String android_alarmimage_download_click = "android_alarmimage_download_click"; //报警图片下载
    public static final String android_receiv_alarm_click = "android_receiv_alarm_click"; //接收报警信息
    public static final String android_alarmpushsetting_btn_click = "android_alarmpushsetting_btn_click"; //报警推送设置
    public static final String android_alarmpushsettingback_btn_click = "alarmpushsettingback_btn_click"; //报警推送设置-返回
    public static final String android_alarmpushenableopen_btn_click = "alarmpushenableopen_btn_click"; //报警推送-开启
    public static final String android_alarmpushenableclose_btn_click = "android_alarmpushenableclose_btn_click"; //报警推送-关闭
    /**
     * Neither the name nor the value of this constant has the android_ prefix, unlike the record,
     * capture and voice constants right after it.
     */
    public static final String local_sound_btn_click = "local_sound_btn_click"; //本地录音
    public static final String android_record_btn_click = "android_record_btn_click";   //录像
    public static final String android_capture_btn_click = "android_capture_btn_click";  //抓拍
    public static final String android_voice_btn_click = "android_voice_btn_click";    //麦克风
    public static final String android_play_btn_click = "android_play_btn_click";   //播放
    /**
     * The two play_channel values and the pause, stip, fastgo and fastback values have no
     * comments. Each value is identical to its field name.
     */
    public static final String android_play_channel = "android_play_channel";
    public static final String android_play_channel_all = "android_play_channel_all";
    public static final String android_play_pause_click = "android_play_pause_click";
    public static final String android_play_stip_click = "android_play_stip_click";
    public static final String android_play_fastgo_click = "android_play_fastgo_click";
    public static final String android_play_fastback_click = "android_play_fastback_click";
    /**
     * From the gallery entry through android_update_btn_click, every value equals its field name,
     * android_ prefix included.
     */
    public static final String android_gallery_btn_click = "android_gallery_btn_click"; //相册
    public static final String android_capture_preview_click = "android_capture_preview_click"; //抓拍预览
    public static final String android_capture_split_click = "android_capture_split_click";
    public static final String android_capture_num_click = "android_capture_num_click"; //抓拍张数
    public static final String android_light_btn_click = "android_light_btn_click";   //灯光
    public static final String android_timeline_move = "android_timeline_move";
    /**
     * The preview, share-cancel, color-quality and update constants have no comments. They sit
     * with the playback entries, but each keeps its own distinct value.
     */
    public static final String android_preview_btn_click = "android_preview_btn_click";
    public static final String android_share_cancel_click = "android_share_cancel_click";
    public static final String android_colorquality_btn_click = "android_colorquality_btn_click";
    public static final String android_update_btn_click = "android_update_btn_click";

    /**
     * In the device-share block the values drop android_. For the share-to-other-user and
     * delete-history entries, the device_ part of the name is missing from the value as well.
     */
    public static final String android_device_to_myshare_btn_click = "device_to_myshare_btn_click";//他人设备-分享至我
    public static final String android_device_share_to_other_user_btn_click = "share_to_other_user_btn_click";//分享至其他用户
    public static final String android_device_share_list_btn_click = "device_share_list_btn_click";//授权列表
    public static final String android_device_cancel_btn_click = "device_cancel_btn_click"; //取消授权
    public static final String android_device_delete_share_history_btn_click = "delete_share_history_btn_click"; //删除分享记录

    public static final String android_disk_leave_click = "android_disk_leave_click";
    /**
     * Most remote-setting values keep android_. Those that drop it are the section entries such as
     * this one, plus remote_alert_paln, the tdlink intercom entry and the smart-light switch.
     */
    public static final String android_remote_channel_manager = "remote_channel_manager";   //通道管理
    /**
     * The channel rename, flip and port alarm enable values keep android_remote_. Saving a rename
     * is a separate constant, android_remote_click_rename_save, further down.
     */
    public static final String android_remote_channel_modifyname = "android_remote_channel_modifyname";
    public static final String android_remote_channel_flip = "android_remote_channel_flip";
    public static final String android_remote_port_alarm_enable = "android_remote_port_alarm_enable";
    /**
     * This value differs from the format action below by more than the prefix: that one is
     * android_remote_card_format, which has no tf.
     */
    public static final String android_remote_tfcard_format = "remote_tfcard_format";   //存储管理
    public static final String android_remote_card_format = "android_remote_card_format";  //存储管理-格式化

    public static final String android_remote_user_manager = "remote_user_manager";   //用户管理
    /**
     * The user add, modify and delete values equal their names and are distinct from the user
     * section value, remote_user_manager.
     */
    public static final String android_remote_user_add = "android_remote_user_add";
    public static final String android_remote_user_modify = "android_remote_user_modify";
    public static final String android_remote_user_delete = "android_remote_user_delete";
    /**
     * The value remote_alert_paln has no android_. The plan constants after it use two different
     * stems, alartplan and alertplan, so match each literal exactly.
     */
    public static final String android_remote_alert_paln = "remote_alert_paln";
    public static final String android_remote_alartplan = "android_remote_alartplan";
    public static final String android_remote_alartplan_removal = "android_remote_alartplan_removal";
    public static final String android_remote_alartplan_protect = "android_remote_alartplan_protect";
    public static final String android_remote_alertplan_save = "android_remote_alertplan_save";
    public static final String android_remote_alertplan_switch = "android_remote_alertplan_switch";
    public static final String android_remote_linkage_management = "remote_linkage_management";   //联动管理
    /**
     * The channel-enable section value drops android_. Its four per-type entries below (motion,
     * lost, cover and intel) keep the prefix and extend this name.
     */
    public static final String android_remote_channel_alarm_enable = "remote_channel_alarm_enable"; //通道使能
    public static final String android_remote_channel_alarm_enable_motion = "android_remote_channel_alarm_enable_motion";//通道使能-移动侦测
    public static final String android_remote_channel_alarm_enable_lost = "android_remote_channel_alarm_enable_lost";//通道使能-视频丢失
    public static final String android_remote_channel_alarm_enable_cover = "android_remote_channel_alarm_enable_cover";//通道使能-视频遮挡
    public static final String android_remote_channel_alarm_enable_intel = "android_remote_channel_alarm_enable_intel";//通道使能-智能
    /**
     * System-setting section. The time sync, timezone and auto-adjust values that follow keep
     * android_, and android_adjusttime_auto_click does not contain remote_.
     */
    public static final String android_remote_system_setting = "remote_system_setting"; //系统设置
    public static final String android_remote_syn_time = "android_remote_syn_time";
    public static final String android_remote_syn_timezone = "android_remote_syn_timezone";
    public static final String android_adjusttime_auto_click = "android_adjusttime_auto_click";
    /**
     * Record-configuration section. The values after it, through the copy-to select-all entry, all
     * keep android_remote_, with the restart, rename-save and timezone-select entries mixed into
     * the run.
     */
    public static final String android_remote_record_configuration = "remote_record_configuration";//录像配置
    public static final String android_remote_record_type = "android_remote_record_type";
    public static final String android_remote_record_readytime = "android_remote_record_readytime";
    public static final String android_remote_restart = "android_remote_restart";
    public static final String android_remote_record_configtime_save = "android_remote_record_configtime_save";
    public static final String android_remote_record_copyto = "android_remote_record_copyto";
    public static final String android_remote_click_rename_save = "android_remote_click_rename_save";
    public static final String android_remote_select_timezone = "android_remote_select_timezone";
    public static final String android_remote_record_copyto_save = "android_remote_record_copyto_save";
    public static final String android_remote_record_copyto_selectall = "android_remote_record_copyto_selectall";
    /**
     * The speech-upload section drops android_, while the uploadvoice entries below keep it. The
     * synchronize value keeps its capital S, which matters for any case-sensitive comparison.
     */
    public static final String android_remote_speech_upload = "remote_speech_upload";//语音对讲
    public static final String android_remote_uploadvoice_upload = "android_remote_uploadvoice_upload";//语音对讲-上传声音
    public static final String android_remote_uploadvoice_startrecord = "android_remote_uploadvoice_startrecord";//语音对讲-开始录制声音
    public static final String android_remote_uploadvoice_stoprecord = "android_remote_uploadvoice_stoprecord";//语音对讲-结束录制声音
    public static final String android_remote_uploadvoice_playaudio = "android_remote_uploadvoice_playaudio";//语音对讲-播放音频
    public static final String android_remote_uploadvoice_playaudio_local = "android_remote_uploadvoice_playaudio_local";//语音对讲-本地预览音频
    public static final String android_remote_uploadvoice_Synchronize = "android_remote_uploadvoice_Synchronize";//语音对讲-同步到设备
    public static final String android_remote_self_test = "android_remote_self_test";
    /**
     * Among the extra-function entries, the tdlink intercom value and the smart-light value drop
     * android_. The other extra-function values keep it.
     */
    public static final String android_tdlink_intercomset_click = "tdlink_intercomset_click";//额外功能-微联设置
    public static final String android_remote_click_infraredlamp_switch = "android_remote_click_infraredlamp_switch";//额外功能-快捷抓拍-红外灯使能开关
    public static final String android_remote_click_audition_start = "android_remote_click_audition_start";//额外功能-声音试听-开始试听
    public static final String android_remote_click_audition_stop = "android_remote_click_audition_stop";//额外功能-声音试听-结束试听
    public static final String android_remote_click_save_audio = "android_remote_click_save_audio";//额外功能-声音试听-保存音频到设备
    public static final String android_remote_click_alarmpush_enable_switch = "android_remote_click_alarmpush_enable_switch";//额外功能-报警推送-开关使能
    public static final String android_remote_smart_light_switch = "remote_smart_light_switch";//额外功能-智能照明-开启关闭
    public static final String android_remote_click_record_audio_start = "android_remote_click_record_audio_start";//额外功能-录制声音-开始录制
    public static final String android_remote_click_record_audio_stop = "android_remote_click_record_audio_stop";//额外功能-录制声音-结束录制
    /**
     * Zoom values come as opposing pairs, far/near and bigger/smaller, next to the preset set,
     * call and auto entries. All of them equal their field names.
     */
    public static final String android_zoom_move = "android_zoom_move";
    public static final String android_zoom_presetpoint_set = "android_zoom_presetpoint_set";
    public static final String android_zoom_presetpoint_call = "android_zoom_presetpoint_call";
    public static final String android_zoom_presetpoint_auto = "android_zoom_presetpoint_auto";
    public static final String android_zoom_rate_far = "android_zoom_rate_far";
    public static final String android_zoom_rate_near = "android_zoom_rate_near";
    public static final String android_zoom_bigger = "android_zoom_bigger";
    public static final String android_zoom_smaller = "android_zoom_smaller";


}
