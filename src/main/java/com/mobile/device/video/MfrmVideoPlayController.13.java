package com.mobile.device.video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseFragmentController;
import com.mobile.common.macro.Enum.ConnType;
import com.mobile.common.macro.Enum.DevType;
import com.mobile.common.macro.UIMacro;
import com.mobile.common.po.ConfigOsdInfo;
import com.mobile.common.po.DeviceCharSet;
import com.mobile.common.util.CheckInput;
import com.mobile.common.util.DensityUtil;
import com.mobile.common.util.L;
import com.mobile.common.util.MaxLimitTextWatcher;
import com.mobile.common.util.ScreenUtils;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.PlayStatus;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;

/**
 * Corresponding main view: MfrmVideoPlay.java
 */
@SuppressLint("UseSparseArrays")
public class MfrmVideoPlayController extends BaseFragmentController implements MfrmVideoPlay.MfrmVideoPlayDelegate,OnResponseListener<String> {

    private Handler handler;
    private Timer timer;
    private Timer closeCircleProgressBarTimer;
    private MfrmVideoPlay videoPlayView;
    private Map<Integer, PlayStatus> playStatusMap;

    private int talkFd;

    private Timer timerFlow;
    private boolean isOpenSound;
    private String modifyCaption;
    private Channel modifyChannel;
    private Host modifyHost;
    private boolean isHaveHigherLevelUser;
    private int oneScreenStreamType;
    private long lastToastTime;
    private long currentToastTime;
    private long lastBufFullTipTime;

    // 设置通道名称task id
    private long modifyChannelCaptionfd;
    JSONArray idJsonArray,valueJsonArray;

    private void setDevEnable(int id, int value) {
        switch (id) {
            case 13:
                if (value == 1) {
                    videoPlayView.setAlertIsAble(0, true);
                    if (!getFlashConfig()) {
                        T.showShort(context, R.string.alert_get_flash_failed);
                        videoPlayView.setAlertIsAble(0, false);
                    }
                } else {
                    videoPlayView.hideAlertSetViewCirbar();
                    videoPlayView.setAlertIsAble(0, false);
                    videoPlayView.setAlertIsUnsupport(13);
                    if(null != idJsonArray && null != valueJsonArray){
                        // A value other than 1 for id 13 falls through to the second id/value pair
                        // of the stored arrays, so the check for id 14 runs only after id 13 is
                        // found unsupported. If the second pair also carries id 13 with a non-1
                        // value, this recursion never ends.
                        setDevEnable(idJsonArray.optInt(1),valueJsonArray.optInt(1));
                    }
                }
                break;
            case 14:
                if (value == 1) {
                    videoPlayView.setAlertIsAble(1, true);
                    if (!getLaserConfig()) {
                        T.showShort(context, R.string.alert_get_laser_failed);
                        videoPlayView.setAlertIsAble(1, false);
                    }
                } else {
                    videoPlayView.hideAlertSetViewCirbar();
                    videoPlayView.setAlertIsAble(1, false);
                    videoPlayView.setAlertIsUnsupport(14);
                }
                break;
        }
    }

   

    @Override
    public void MainNotifyFun(int callbackId, int msgType,
                              String strData, int nParam, Object obj) {
      
        switch (msgType) {
                // 解码缓冲区满
                case 59:
                    PlayStatus playStatus = getPlayStatus(callbackId);
                    if(playStatus == null){
                    	L.e("playStatus == null");
                    	return;
                    }
                    // The tip shows only from the third buffer-full message on a stream (count
                    // already above 1). One or two isolated overflows stay silent. The counter
                    // keeps growing after that, and showDecodeBufFullTip applies its own
                    // five-minute throttle.
                    if(playStatus.getStreamFullCount() > 1){
                        showDecodeBufFullTip();
                    }
                    playStatus.setStreamFullCount(playStatus.getStreamFullCount()+1);
                        break;

                // 网络差
                case 58:
                    PlayStatus palyStatus = getPlayStatus(callbackId);
                    if(palyStatus == null){
                        L.e("playStatus == null");
                        return;
                    }
                    showLostFrametTip(palyStatus);
                        break;
                // 切换解码方式后重新播放
                case 53:
                case 54:
                    PlayStatus decodeStatus = getPlayStatus(callbackId);
                    if(decodeStatus == null){
                        L.e("palyStatus == null");
                        return;
                    }
                    decodeStatus.setDecoderType(1);
                    int index = decodeStatus.getIndex();
                    Host host = decodeStatus.getHost();
                    Channel channel = decodeStatus.getChannel();
                    int streamType = decodeStatus.getStreamType();
                    SurfaceView surface = decodeStatus.getSurface();
                    // Playback restarts with decoder type 1: the old stream is torn down first,
                    // then reopened on the same window index, surface and stream type. The values
                    // are read into locals before the teardown so the restart does not depend on
                    // the status record surviving it.
                    onMoveUpDestroy(decodeStatus.getIndex(), true, false);
                    onClickStartPlay(index, host, channel, surface, streamType, 1);
                    break;
                //开始播放
                case 40:
            
                    final PlayStatus pStatus = getPlayStatus(callbackId);
                    if(pStatus != null){
                        pStatus.setPlay(true);
                        videoPlayView.setPlayStatus(pStatus.getIndex(),2,"");
                        videoPlayView.setReplayStatus(false,pStatus.getIndex());
                        setFlowValue();// 视频播放时定时获取流量值
                        if(pStatus.isOpenSmartCameraAlarmSound()){
                            videoPlayView.showSmartCameraAlarmView(pStatus.getIndex(),videoPlayView.getScreenNum());
                        }
                        if (videoPlayView.getCurScreenIndex() == pStatus.getIndex()) {
                            // A talk or recording state left over on this window is torn down when
                            // playback (re)starts, so the buttons below begin from an idle state.
                            if (pStatus.isTalk()) {// 对讲状态的恢复
                                sdkStopTalk(pStatus.getTalkFd());
                                talkFd = -1;
                                pStatus.setTalk(false);
                                pStatus.setTalkFd(talkFd);
                            }
                            if (pStatus.isRecordStatus()) { // 录像状态的恢复---开始播放时停止录像
                                stopRecord(pStatus.getIndex());
                            }

                            int definitionTag = pStatus.getStreamType();
                            videoPlayView.setDefinitionImg(definitionTag,pStatus,false);
                            onClickSound(true,videoPlayView.getCurScreenIndex());

                            videoPlayView.setCatchPictureStatus(1);
                            videoPlayView.setColorStatus(1);
                            videoPlayView.setAlertStatus(1);
                            videoPlayView.setPTZStatus(1);
                            videoPlayView.setRecordClickalbe(1);

                            // Talk is re-enabled only when no talk session is held, that is, when
                            // talkFd is -1.
                            if (talkFd == -1) {
                                videoPlayView.setTalkStatus(1);
                            }
                            videoPlayView.setAlarmOutputStatus(1);
                            videoPlayView.setAlertStatus(1);
                            videoPlayView.setRemoteSettingStatus(1);
                            videoPlayView.videoPlayDefinitionClickable(true);
                        }else{
                            // A window that is not the current one does not turn its sound on now.
                            // It only records the wish, for when it becomes current.
                            pStatus.setOpenSound(true);
                        }
                        final Activity activity = (Activity) context;
                            // The timer sits in a one-element array so the anonymous task can
                            // cancel it and clear the reference to it from inside run(). The task
                            // fires once after 1000 ms, captures the thumbnail off the UI thread,
                            // then posts the image refresh to the UI thread.
                            final Timer[] thumbTimer = {new Timer()};
                            // 延时1秒截取缩略图并刷新
                            thumbTimer[0].schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    captureThumbnailImg(pStatus.getIndex());
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if(videoPlayView != null){
                                                videoPlayView.updateImg(pStatus.getHost(),pStatus.getChannel());
                                            }
                                        }
                                    });
                                    if (thumbTimer[0]!= null){
                                        thumbTimer[0].cancel();
                                        thumbTimer[0] = null;
                                    }
                                }
                            }, 1000);

                    }
                        break;
                //视频通道连接达到最大值
                case 22:
                    T.showShort(context, getResources().getString(R.string.device_remoteplay_connect_full));
                    break;
                // 播放失败
                case 14:
            
                    PlayStatus playstatus = getPlayStatus(callbackId);
                    if(playstatus!=null){
                        onMoveUpDestroy(playstatus.getIndex(),false,false);
                        videoPlayView.setPlayStatus(playstatus.getIndex(),3,getResources().getString(R.string.device_videoplay_play_video_failed));
                        videoPlayView.setReplayStatus(true,playstatus.getIndex());
                    }
                        break;
                // 无视频信号
                case 21:
                    PlayStatus pstatus = getPlayStatus(callbackId);
                    if(pstatus!=null){
                        pstatus.setPlay(false);
                        videoPlayView.setPlayStatus(pstatus.getIndex(),3,getResources().getString(R.string.device_videoplay_no_video_signal));
                        videoPlayView.setReplayStatus(true,pstatus.getIndex());
                    }
                    break;
                case 3:
                    videoPlayView.circleProgressBarView.hideProgressBar();
                    break;
                // 开始对讲成功
                case 17:
                    // 关闭等待进度条
                    if (closeCircleProgressBarTimer != null) {
                        closeCircleProgressBarTimer.cancel();
                        closeCircleProgressBarTimer = null;
                    }
                    videoPlayView.circleProgressBarView.hideProgressBar();
                    // For talk results the callback id is a talk handle, not a play handle, so the
                    // status is looked up by talk fd.
                    final PlayStatus playStatus2 = getPlayStatusByTalkFd(callbackId);
                    if (playStatus2 == null) {
                        return;
                    }
                    // Smart cameras use the configured TALK_MODEL, where 0 means two-way talk with
                    // a portrait or landscape view chosen by screen size. All other devices are
                    // always started in one-way mode (1).
                    if (playStatus2.getHost().getiDevTypeId() == DevType.SmartCamera.getValue()||playStatus2.getHost().getSmartIpcType() ==1) {// 智能摄像机
                        if(UIMacro.TALK_MODEL == 0){//双向对讲
						    if(ScreenUtils.getScreenHeight(context) > ScreenUtils.getScreenWidth(context)){
								videoPlayView.showTianTalkView(true);
							}else{
								videoPlayView.showHorTianTalk();
							}
               
                        }else{//只支持单向对讲 
                            videoPlayView.setBottomClick(true);
                        }
                        BusinessController.getInstance().sdkTalkControl(talkFd, UIMacro.TALK_MODEL,1);
                    }else {
                        //单向对讲
                        BusinessController.getInstance().sdkTalkControl(talkFd, 1,1);
                        videoPlayView.setTalkEnable(true);
                    }
                        break;
                // 开始对讲失败
                case 18:
                    // 关闭等待进度条
                    if (closeCircleProgressBarTimer != null) {
                        closeCircleProgressBarTimer.cancel();
                        closeCircleProgressBarTimer = null;
                    }
                    T.showShort(context, getResources().getString(R.string.device_videoplay_talk_failed));
                    startTalkFailed();
                    videoPlayView.setTalkEnable(true);
                    PlayStatus talkStatus = getPlayStatusByTalkFd(callbackId);
                    if(talkStatus != null){
                        // After a failed talk start, sound for that window is restored to the
                        // on/off state it had before.
                        onClickSound(talkStatus.isOpenSound(),talkStatus.getIndex());
                    }
                    videoPlayView.setBottomClick(true);
                    videoPlayView.circleProgressBarView.hideProgressBar();
                    break;
                // 已有更高权限用户登录
                case 44:
                    // The higher-privilege notice is shown once per controller; the flag is never
                    // reset in this class.
                    if (!isHaveHigherLevelUser) {
                        T.showShort(context, getResources().getString(R.string.device_videoplay_ptz_lower));
                        isHaveHigherLevelUser = true;
                    }
                    break;
                default:
                    break;
        }
    }

    private void showLostFrametTip(PlayStatus palyStatus) {
        if(palyStatus == null){
            L.e("palyStatus == null");
            return;
        }
        currentToastTime = Calendar.getInstance().getTimeInMillis();// 收到提示的时间
        // The bad-network tip is limited to once per 60 s. Using abs() also lets it through after
        // the clock moves backwards, and lastToastTime == 0 lets the very first one through.
        if (Math.abs(currentToastTime - lastToastTime) > 60000 || lastToastTime == 0) {
            // Stream type 0 gets the plain message. Otherwise the wording depends on whether a
            // single stream is playing.
            if (oneScreenStreamType == 0) {
                T.showShort(context, getResources().getString(R.string.video_net_is_bad));
            } else {
                if (playStatusMap.size() == 1) {
                    T.showShort(context, getResources().getString(R.string.video_net_is_bad_one_screen));
                } else {
                    T.showShort(context, getResources().getString(R.string.video_net_is_bad_please_ck));
                }
            }
            lastToastTime = currentToastTime;
        }
    }

    private void showDecodeBufFullTip() {
        long currentTimeMillis = System.currentTimeMillis();
        // The decode-buffer tip is suppressed for 300000 ms (5 min) after the last one. The
        // timestamp is updated before the message is chosen, so the window starts even if that tip
        // goes unshown.
        if (currentTimeMillis - lastBufFullTipTime < 300000) {// 5分钟内不提示
            return;
        } else {
            lastBufFullTipTime = currentTimeMillis;
        }
        if (videoPlayView.getScreenCount() == 1 && oneScreenStreamType == 0) {
            T.showShort(context, getResources().getString(R.string.video_decodebuf_full));
        } else if(videoPlayView.getScreenCount()>1 && playStatusMap.size() >1){
            T.showShort(context, getResources().getString(R.string.video_decodebuf_full_one_screen));
        }else{
            T.showShort(context, getResources().getString(R.string.video_decodebuf_full_please_ck));
        }
    }


    /**
     * 每2s更新一次流量值
     */
    private void setFlowValue() {
        // Only one flow timer runs at a time. Every play-start calls this, and later calls are
        // no-ops while the timer exists.
        if (timerFlow != null) {
            return;
        }
        timerFlow = new Timer();
        timerFlow.schedule(new TimerTask() {

            @Override
            public void run() {
                Message msg = new Message();
                // Message 2 is posted every 2000 ms, starting immediately, to the handler, which
                // must be set before playback starts.
                msg.what = 2;// 更新流量值消息
                handler.sendMessage(msg);
            }
        }, 0, 2000);
    }



    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onClickHardwareDecode(int index,SurfaceView surfaceView,boolean decodeType) {
        // A true decodeType maps to decoder 0, and false maps to 1.
        int newDecoderType = decodeType ? 0 : 1;
        PlayStatus playStatus = playStatusMap.get(index);
        Host host = null;
        Channel channel = null;
        if(playStatus != null){
            host = playStatus.getHost();
            channel = playStatus.getChannel();
        }
        if(host!= null && channel!= null){
            // The new decoder type is compared against the stream type, not the decoder type.
            // Playback restarts on the same surface and stream type.
            if (newDecoderType != playStatus.getStreamType()) {
                sdkRealplayStop(playStatus.getPlayFd(),false);
                startPlay(playStatus.getIndex(), playStatus.getHost(), playStatus.getChannel(),playStatus.getSurface(), playStatus.getStreamType(),newDecoderType);
                playStatus.setDecoderType(newDecoderType);
            }
        }
    }

    @Override
    public boolean getColorSetAuth(int index) {
        PlayStatus playStatus = playStatusMap.get(index);
        if (playStatus == null) {
            L.e("playStatus == null");
            return false;
        }
        Host host = playStatus.getHost();
        // Shared devices and bind status 2 both block colour settings, and each shows its own
        // reason.
        if (host.isShare()) {
            T.showShort(context, R.string.share_device_not_allow_color_set);
            return false;
        }
        if (host.getBindStatus() == 2) {
            T.showShort(context, R.string.bind_device_not_allow_color_set);
            return false;
        }
        return true;
    }

    @Override
    public void onPressChangeChannelCaption(Host host, Channel channel) {
        if (host == null || channel == null) {
            return;
        }
        modifyHost = host;
        modifyChannel = channel;
        // A logon fd of -1 means the device is offline, so no dialog is offered.
        if (LogonController.getInstance().getLogonFd(host.getStrId()) == -1) {
            T.showShort(context, getResources().getText(R.string.device_had_offline));
            return;
        }
        Host host2 = LogonController.getInstance().getHostById(modifyHost.getStrId());
        // A host counts as shared either by this owner-id marker or by its share flag. Only admin
        // hosts that are not bound with status 2 may rename.
        if (host.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED") || modifyHost.isShare()) {
            T.showShort(context, R.string.share_device_not_allow_modif_caption);
        } else if (host2.isAdmin()) {
            if (host.getBindStatus() == 2) {
                T.showShort(context, R.string.bind_device_not_allow_modif_caption);
            } else {
                showDialog();
            }

        } else {
            T.showShort(context, context.getResources().getString(R.string.no_authority));
        }

    }

    private void showDialog() {
        final Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dlg_videoplay_addcollection_textview);
        dialog.setCanceledOnTouchOutside(false);
        TextView txtTitle = (TextView) dialog.findViewById(R.id.txt_title);
        txtTitle.setText(context.getResources().getString(R.string.remote_setting_channel_configuration_modify_channel_name));
        int width = DensityUtil.dip2px(context, 286);
        ViewGroup.LayoutParams params = txtTitle.getLayoutParams();
        params.width = width;
        txtTitle.setLayoutParams(params);
        final EditText inputText = (EditText) dialog.findViewById(R.id.edit_favorite_group_caption);
        final ImageView imgClearCaption = (ImageView) dialog.findViewById(R.id.img_clear_caption);
        inputText.setSingleLine(true);
        inputText.setHint("");
        inputText.setText(modifyChannel.getStrCaption());
        InputFilter[] filters = new InputFilter[1];
        InputFilter inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // The channel-name character check applies only when the locale country is CN. The
                // emoji filter applies in every locale. Returning "" drops the typed text, while
                // returning null accepts it unchanged.
                if (getResources().getConfiguration().locale.getCountry().equals(
                        "CN")) {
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
        filters[0] = inputFilter;
        inputText.setFilters(filters);
        // Input is capped at 30 by the watcher, which also drives the clear icon.
        inputText.addTextChangedListener(new MaxLimitTextWatcher(inputText, 30, imgClearCaption));
        // The clear icon starts visible only when the prefilled caption is not blank.
        if (!TextUtils.isEmpty(inputText.getText().toString().trim())) {
            imgClearCaption.setVisibility(View.VISIBLE);
        } else {
            imgClearCaption.setVisibility(View.GONE);
        }
        imgClearCaption.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                inputText.setText("");
            }
        });
        TextView txtSure = (TextView) (dialog.findViewById(R.id.dlg_sure));
        txtSure.setText(context.getResources().getString(R.string.pt_uesr_dialog_sure));
        txtSure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String value = inputText.getText().toString().trim();
                // Blank names and names that fail CheckSpecAsc keep the dialog open with an error.
                if (!TextUtils.isEmpty(value) && CheckInput.CheckSpecAsc(value)) {
                    modifyChannelCaption(value.trim());
                    dialog.dismiss();
                } else {
                    T.showShort(context, context.getResources().getString(R.string.remote_setting_channel_configuration_channel_name_wrong));
                }
            }
        });
        TextView txtCancel = (TextView) (dialog.findViewById(R.id.dlg_cancel));
        txtCancel.setText(context.getResources().getString(R.string.smart_camera_activate_cancel));
        txtCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();

            }
        });
        dialog.show();
    }

    private void modifyChannelCaption(String name) {
        if (TextUtils.isEmpty(name)) {
            L.e("name == null || channel == null");
            return;
        }
        int fd = LogonController.getInstance().getLogonFdByConnType(modifyHost.getStrId(), modifyHost.getiConnType());
        if (fd == -1) {
            T.showShort(getActivity(), getResources().getString(R.string.device_detail_cannotSet));
            return;
        }
        // Any earlier rename task still in flight is stopped first, so only one caption task is
        // tracked in modifyChannelCaptionfd.
        if (modifyChannelCaptionfd != -1) {
            BusinessController.getInstance().stopTask(modifyChannelCaptionfd);
            modifyChannelCaptionfd = -1;
        }
        videoPlayView.circleProgressBarView.showProgressBar();
        modifyCaption = name;
        ConfigOsdInfo configOsdInfo = new ConfigOsdInfo();
        try {
            // The caption encoding depends on the connection: DDNS net video servers use gb2312,
            // and other DDNS devices use the charset reported by config query 97, falling back to
            // gb2312 if the query fails (non-zero). All other connection types use UTF-8.
            if (modifyHost.getiConnType() == ConnType.DDNS.getValue()) {
                if (modifyHost.getiDevTypeId() == DevType.NetVideoServer.getValue()) {
                    configOsdInfo.caption_byte = name.getBytes("gb2312");
                } else {
                    // 按设备字符集编码，获取失败时使用gb2312
                    DeviceCharSet deviceCharSet = new DeviceCharSet();
                    int queryRet = BusinessController.getInstance().sdkGetConfig(fd, 0, 97,
                            deviceCharSet);
                    if (queryRet == 0) {
                        configOsdInfo.caption_byte = name.getBytes(deviceCharSet.getCharSet());
                    } else {
                        configOsdInfo.caption_byte = name.getBytes("gb2312");
                    }
                }
            } else {
                configOsdInfo.caption_byte = name.getBytes("UTF-8");
            }
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        // Channel numbers sent to the device are 1-based, so iNum 0 is sent as channel 1.
        modifyChannelCaptionfd = BusinessController.getInstance().sdkSetconfigEx(fd, modifyChannel.getiNum() + 1, 8, configOsdInfo, messageCallBack);
        // If creating or starting the task fails, the progress bar is hidden here, because no
        // completion callback will arrive to hide it.
        if (modifyChannelCaptionfd == -1) {
            if (videoPlayView.circleProgressBarView != null) {
                videoPlayView.circleProgressBarView.hideProgressBar();
            }
            return;
        } else {
            long retVal = BusinessController.getInstance().startTask(modifyChannelCaptionfd);
            if (retVal != 0) {
                if (videoPlayView.circleProgressBarView != null) {
                    videoPlayView.circleProgressBarView.hideProgressBar();
                }
                L.e("!startTask");
                return;
            }
        }
    }

}
