package com.mobile.device.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.view.SurfaceView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseFragmentController;
import com.mobile.common.macro.SDKMacro;
import com.mobile.common.po.Client_DVR_TIME;
import com.mobile.common.po.Client_PTZ_Command;
import com.mobile.common.po.TalkInfo;
import com.mobile.common.util.FileUtils;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.PlayStatus;
import com.mobile.common.vo.SurfaceViewEx;
import com.mobile.common.vo.SystemConfig;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.device.remoteplay.MfrmRemotePlayController;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.nohttp.rest.OnResponseListener;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("UseSparseArrays")
public class MfrmVideoPlayController extends BaseFragmentController implements MfrmVideoPlay.MfrmVideoPlayDelegate, OnResponseListener<String> {
	/**
	 * Gate for non-stop PTZ commands: PTZControl lets a non-stop command through only while this
	 * is true, and clears it on every call that passes the gate, so each enable allows one
	 * movement command. Stop commands always pass.
	 */
	private boolean sendPtzCmd;//遥控命令控制开关（false时禁止发送除stop以外的摇控命令）
	private Timer showCaptureTimer;
    private String fileName;
    private String strStartDate;
    private String strStartTime;
    private String pic_path;
	private Handler handler;
    private boolean isPlay;
    private MfrmVideoPlay videoPlayView;
    private Map<Integer,PlayStatus> playStatusMap;
    MediaPlayer mediaAudioPlayer;
    private int decoderType;
    private boolean isHaveHigherLevelUser;//是否有更高权限用户登陆

    //云台控制
    private void PTZControl(int playfd, int channel, int cmd, int iStop, int preset) {
        // A stop command is never blocked here, so a movement that has started can always be
        // halted even after the gate has closed.
        if(!sendPtzCmd&&cmd!= SDKMacro.PTZ_CMD_STOP)
            return;
        // The gate closes before the playFd and permission checks, so a command dropped by those
        // checks still uses up the single allowed send.
        sendPtzCmd = false;
        int ret = -1;
        if (playfd == -1) {
            L.e("playFd == -1");
            return;
        }
        Client_PTZ_Command ptzCmd = new Client_PTZ_Command();
        ptzCmd.cmd = cmd;
        PlayStatus playStatus = getPlayStatus(playfd);
        if (playStatus != null) {
            Host host = playStatus.getHost();
            if (host != null) {
                // For hosts with connection type 0, speeds 5 and 7 become 3 and 4. Other speeds,
                // and all other connection types, are sent unchanged.
                if (host.getiConnType() == 0) {
                    if (iStop == 5) {// 云台速度值由5改成3
                        iStop = 3;
                    } else if (iStop == 7) {// 云台速度值由7改成4
                        iStop = 4;
                    }
                }
            }
        }
        ptzCmd.speed = iStop;
        ptzCmd.param = preset;
        // When a higher-level user is logged on, no PTZ command is sent, not even stop, and the
        // gate stays closed.
        if (isHaveHigherLevelUser) {
            return;
        }
        if (cmd == SDKMacro.PTZ_CMD_STOP) {
            // Stop is sent three times, and only the last return value is checked. One lost stop
            // packet can therefore not leave the camera moving.
            for (int i = 0; i < 3; ++i) {
                ret = BusinessController.getInstance().sdkPTZControlEx2(playfd, ptzCmd, 0);
            }
        } else {
            ret = BusinessController.getInstance().sdkPTZControlEx2(playfd, ptzCmd, 0);
        }
        if (ret != 0) {
            L.e("sdkPTZControl return -1");
        }
    }
    /**
     * Starts a talk session. It returns -1 without calling the SDK when the logon handle is -1 or
     * host is null. The defaults are mono, 16-bit, 8000 Hz audio, and a non-zero channel or host
     * value overrides each one.
     */
    private int sdkStartTalk(int logonFd, int ch, Host host) {
        if (logonFd == -1 || null == host) {
            L.e("logonFd == -1 || null == host");
            return -1;
        }
        TalkInfo talkInfoEx = new TalkInfo();
        talkInfoEx.factory_index = 1;
        talkInfoEx.m_blCapture = 1;
        talkInfoEx.m_blPlay = 1;
        talkInfoEx.channels = 1;
        talkInfoEx.bit_per_sample = 16;
        talkInfoEx.samples_per_sec = 8000;

        if (host.isOneHoleEnable()) {
            talkInfoEx.one_hole_enable = 1;
        } else {
            talkInfoEx.one_hole_enable = 0;
        }
        // ch == -1 means host-level talk, so the audio parameters come from the host, not from a
        // channel.
        if(ch != -1) {
            Channel channel = null;
            List<Channel> iChannels = host.getChannels();
            for (Channel ChannelTemp : iChannels) {
                if (ChannelTemp != null && ChannelTemp.getiNum() == ch) {
                    channel = ChannelTemp;
                    break;
                }
            }
            // channel stays null when no channel in the host has iNum == ch, and this call then
            // throws.
            if (channel.getChannelAudioSample() != 0) {
                talkInfoEx.channels = channel.getChannelAudioSample();
            }
            if (channel.getBit_per_sample() != 0) {
                talkInfoEx.bit_per_sample = channel.getBit_per_sample();
            }
            if (channel.getSamples_per_sec() != 0) {
                talkInfoEx.samples_per_sec = channel.getSamples_per_sec();
            }
        } else {
            if (host.getChannelAudioSample() != 0) {
                talkInfoEx.channels = host.getChannelAudioSample();

            }
            if (host.getBit_per_sample() != 0) {
                talkInfoEx.bit_per_sample = host.getBit_per_sample();
            }
            if (host.getSamples_per_sec() != 0) {
                talkInfoEx.samples_per_sec = host.getSamples_per_sec();
            }
        }

        return BusinessController.getInstance().sdkStartTalkByType(logonFd, ch, talkInfoEx, 0, null);
    }
    private int sdkStopTalk(int talkFd) {
        // The talk button is re-enabled before the fd check, so the UI recovers even when there is
        // no session to stop.
        videoPlayView.setTalkEnable(true);
        if (talkFd == -1) {
            L.e("talkFd == -1");
            return -1;
        }
        return BusinessController.getInstance().sdkStopTalk(talkFd);
    }
    private void playCatchPictureSound(){
        boolean isPlaySound ;
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int volume = audio.getStreamVolume(AudioManager.STREAM_SYSTEM);
        // The shutter sound plays only when the system stream volume is above zero. If the sound
        // is already playing, it is rewound instead of being started again.
        isPlaySound=volume>0;
        if (mediaAudioPlayer != null && isPlaySound) {
            if (mediaAudioPlayer.isPlaying()) {
                mediaAudioPlayer.seekTo(0);
            } else {
                mediaAudioPlayer.start();
            }
        }
    }
    /**
     * Stops the recording and talk running on a screen, and closes an open SmartCamera talk
     * window, through the same handlers the buttons use.
     */
    private void resetViewBtnStatus(int index) {
        PlayStatus palyStatus = playStatusMap.get(index);
        if(palyStatus == null) {
            L.e("palyStatus == null");
            return;
        }
        //录像按钮
        if(palyStatus.isRecordStatus()) {
            onClickRecord(false, index);
        }
        //对讲按钮
        if(palyStatus.isTalk()) {
            onClickTalk(index, false);
        }
        //SmartCamera若显示对讲窗口，则关闭
        if(palyStatus.getHost()!=null
                &&palyStatus.getHost().getiDevTypeId()== com.mobile.common.macro.Enum.DevType.SmartCamera.getValue()){
            if(videoPlayView!=null&&videoPlayView.isTianTalkShow())
                videoPlayView.closeTianTalkView();
        }
    }
    private void resetSmartCameraAlarmBtns(int index) {
        PlayStatus palyStatus = playStatusMap.get(index);
        if(palyStatus == null) {
            L.e("palyStatus == null");
            return;
        }
        //SmartCamera报警按钮
        if(palyStatus.isOpenSmartCameraAlarmSound()) {
            // -1 together with the false flag marks the alarm countdown as off. The speech task is
            // stopped and its fd reset to -1, so it is never stopped twice.
            palyStatus.setSmartCameraAlarmSeconds(-1);
            palyStatus.setOpenSmartCameraAlarmSound(false);
            videoPlayView.hideSmartCameraAlarmView(palyStatus.getIndex());
            // The alert button state is reset only for the selected screen while it is playing.
            if(index == videoPlayView.getCurScreenIndex()&&palyStatus.isPlay())
                videoPlayView.setAlertStatus(1);
            if(palyStatus.getSmartPlaySpeechfd()!=-1) {
                BusinessController.getInstance().stopTaskEx(palyStatus.getSmartPlaySpeechfd());
                palyStatus.setSmartPlaySpeechfd(-1);
            }
        }
    }
    //使用SDK抓拍
    public void catchPicture(int index) {
        //check playFd
        int playFd = getPlayFd(index);
        if (playFd == -1) {
            L.e("playFd == -1");
            return ;
        }
        PlayStatus palyStatus = playStatusMap.get(index);
        Client_DVR_TIME time = getCurrentTime();

        // An empty path means no file name could be built, and nothing is captured. fileName and
        // the date and time fields below are shared fields, overwritten on each call.
        pic_path = getPictureName(time,palyStatus.getHost().getStrId(),palyStatus.getChannel().getStrId());
        if(pic_path.isEmpty()){
            return ;
        }
        // Example: caption "Gate", channel "Cam1" at 9:05:07 gives "Gate-Cam1(" followed by the
        // formatted hour, minute and second.
        fileName = palyStatus.getHost().getStrCaption()+"-"+palyStatus.getChannel().getStrCaption()+"("+ intFormat(time.hour)+":"+ intFormat(time.minute) +":"+ intFormat(time.second)+")";
        // client_DVR_TIME_To_String1 is expected to return date and time separated by one space.
        // Index 1 throws if there is no space.
        String[] strTimes = time.client_DVR_TIME_To_String1().split(" ");
        strStartDate = strTimes[0];
        strStartTime = strTimes[1];
        //screenshot
        int ret = BusinessController.getInstance().sdkRealplayCapturePic(playFd, 0, pic_path);
        if (ret != 0){
            T.showShort(context, R.string.device_video_catchpicture_fail);
            L.e("sdkRealplayCapturePic failed");
        }else {
            // The SDK can report success without writing a file, so both the file's existence and
            // a positive size are checked before it is recorded.
            if (!FileUtils.isFileExists(pic_path)) {
                L.e("!isFileExists(pic_path)");
                return;
            }
            int fileSize = FileUtils.getFileSize(pic_path);
            if (fileSize <= 0) {
                return;
            }
            BusinessController.getInstance().addRecordFile(fileName, pic_path, time, time, fileSize, palyStatus.getChannel().getStrId(), 1, pic_path);
            //更新到相册
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(new File(pic_path));
            intent.setData(uri);
            context.sendBroadcast(intent);
        }
    }
    //true是硬解
    private boolean isHardDecoder(PlayStatus playStatus){
        if(playStatus==null||playStatus.getSurface()==null){
            L.e("playStatus == null");
            return false;
        }
        int viewId = playStatus.getSurface().getId();
        SurfaceViewEx surfaceViewEx=BusinessController.getInstance().getSurfaceViewEx(viewId);
        if(surfaceViewEx==null){
            L.e("surfaceViewEx == null");
            return false;
        }
        // A decode type of 0 on the registered SurfaceViewEx means hardware decoding. A missing
        // status, surface or view counts as software decoding.
        return surfaceViewEx.getDecodeType()== 0;
    }

    @Override
    public void onClickCatchPicture(int index) {
        SystemConfig sysConfig = BusinessController.getInstance().getSystemConfig();
        if(sysConfig==null){
            L.e("sysConfig == null");
            return;
        }
        if (playStatusMap == null) {
            L.e("playStatusMap == null");
            return;
        }
        // With split_snap == 1, every playing screen of a split layout is captured. Otherwise the
        // selected screen is captured getScreenshots_number times.
        if(sysConfig.split_snap==1){//画面分割拍摄有效
            if(videoPlayView.getScreenCount()==1) {
                PlayStatus playStatus = playStatusMap.get(index);
                if (playStatus == null || !playStatus.isPlay()) {
                    T.showShort(context,R.string.device_videoplay_nostartplay);
                    L.e("playStatus == null || !playStatus.isPlay()");
                    return;
                }
                // Capture is refused on a hardware-decoded stream while decoderType is 0.
                if(isHardDecoder(playStatus)&&decoderType==0) {
                    T.showShort(context, R.string.tip_decode_hard_no_support);
                    return;
                }
                catchPicture(index);
                showCaptureThumbnaiView(pic_path);
                videoPlayView.showAnimation(index);
            }else {
                //根据分割画面数量，拍摄相应画面
                int mPlayPictureCount = 0;
                int count = 0;
                for (int i = 0; i < videoPlayView.getScreenCount(); i++) {
                    PlayStatus playStatus = playStatusMap.get(i);
                    if (playStatus != null && playStatus.isPlay()) {
                        mPlayPictureCount++;
                        // count tracks the playing screens that are skipped for hardware decoding.
                        // If every playing screen was skipped, the hard-decode warning is shown.
                        if(isHardDecoder(playStatus)&&decoderType==0) {
                            count++;
                        }else {
                            catchPicture(i);
                            videoPlayView.showAnimation(i);
                        }
                    }else {
                        L.e("playStatus == null || !playStatus.isPlay()");
                    }
                }
                if (mPlayPictureCount == 0) {
                    T.showShort(context,R.string.device_videoplay_nostartplay);
                    return;
                }
                // This check runs after the captures, so the sound and vibration are skipped only
                // when nothing was captured.
                if (mPlayPictureCount == count) {
                    T.showShort(context, R.string.tip_decode_hard_no_support);
                    return;
                }
                // A thumbnail is shown only when exactly one screen played. pic_path then holds
                // that screen's path, because catchPicture overwrites pic_path on every call.
                if (mPlayPictureCount == 1) {
                    showCaptureThumbnaiView(pic_path);
                }
            }
        }else {//画面分割拍摄无效
            PlayStatus playStatus = playStatusMap.get(index);
            if (playStatus == null || !playStatus.isPlay()) {
                L.e("playStatus == null || !playStatus.isPlay()");
                T.showShort(context,R.string.device_videoplay_nostartplay);
                return;
            }
            if(isHardDecoder(playStatus)&&decoderType==0) {
                T.showShort(context,R.string.tip_decode_hard_no_support);
                return;
            }
            //2.根据拍摄数量，拍摄
            int record_num = sysConfig.getScreenshots_number();
            for (int i = 0; i < record_num; i++) {
                //1.指定拍摄当前画面
                catchPicture(index);
            }
            // With several shots, pic_path holds only the last one, so no thumbnail is shown.
            if (record_num == 1) {
                showCaptureThumbnaiView(pic_path);
            }
            videoPlayView.showAnimation(index);
        }
        //PlaySound
        playCatchPictureSound();
        //Vibrator
        FileUtils.setVibrator(context);
    }
    public void showCaptureThumbnaiView(String bmpPath) {
        //1.显示
        videoPlayView.showCaptureThumbnaiView(bmpPath);
        //2.3秒后隐藏
        if (showCaptureTimer != null) {
            showCaptureTimer.cancel();
            showCaptureTimer = null;
        }
        showCaptureTimer = new Timer();
        TimerTask showCaptureTimerTast = new TimerTask() {
            @Override
            public void run() {
                // The TimerTask runs on the timer thread. Posting to handler moves the popup
                // change onto the thread that handler belongs to.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        videoPlayView.hidePopupWindow();
                    }
                });
            }
        };
        showCaptureTimer.schedule(showCaptureTimerTast, 3000);
    }
    @Override
    public void onClickRecord(boolean isRecord, int index) {
        // check playStatus
        PlayStatus playStatus = playStatusMap.get(index);
        // Stopping is allowed on a screen that is not playing, so a recording can still be ended
        // after playback drops. Starting requires playback.
        if (playStatus == null || (!playStatus.isPlay() && isRecord)) {
            L.e("playStatus == null || !playStatus.isPlay() ");
            return;
        }
        int playfd = getPlayFd(index);
        if (playfd == -1) {
            L.e("playFd == -1");
            return;
        }
        // choose record operation
        if (isRecord) {
            startRecord(index);
        } else {
            stopRecord(index);
        }
    }
    private void startPlay(int index, Host host, Channel channel, SurfaceView surface, int streamType, int action) {
        if (host == null) {
            L.e("host == null");
            return;
        }
        if (channel == null) {
            L.e("channel == null");
            return;
        }
        if(surface==null){
            L.e("surface == null");
            return;
        }
        // A logon fd of -1 marks the device offline. The screen is set to state 4 with a replay
        // button and an empty flow label.
        int logonFd = LogonController.getInstance().getLogonFd(host.getStrId());
        if (logonFd == -1) {
            L.e("logonFd == -1");
            videoPlayView.setPlayStatus(index, 4, getResources().getString(R.string.device_videoplay_player_unline));
            videoPlayView.setReplayStatus(true, index);
            videoPlayView.showFlow(index, "");
            videoPlayView.setDisConnectAndReconnectImg(true);
            return ;
        }
        L.i("logonFd="+logonFd+" index="+index+" ch="+channel.getiNum()+" streamType="+streamType+" surface="+surface.getId());
        videoPlayView.closeZoom();
        // Channel numbers are 0-based in Channel, and the SDK is passed 1-based numbers, so iNum 0
        // becomes 1.
        int playFd = sdkRealplayStart(index, logonFd, channel.getiNum()+1, streamType, surface, action);
        if (playFd == -1) {
            L.e("playFd == -1 ");
            videoPlayView.setChannelViewState(host, channel, false);
            videoPlayView.setPlayStatus(index, 3, getResources().getString(R.string.device_videoplay_content_video_failed));
            videoPlayView.setReplayStatus(true, index);
        }else {
            // isPlay is set here but not in startRestartPlay, which otherwise does the same work
            // using the restart logon fd.
            isPlay = true;
            videoPlayView.setChannelViewState(host, channel, true);
            videoPlayView.setPlayStatus(index, 1, getResources().getString(R.string.device_videoplay_loading));
            videoPlayView.setReplayStatus(false, index);
            videoPlayView.setPlayChannelText(index, host.getStrCaption()+"-"+channel.getStrCaption());
            setFlowValue();
            PlayStatus playStatus = playStatusMap.get(index);
            if (playStatus == null) {
                playStatus = new PlayStatus();
                playStatus.setPlayFd(playFd);
                playStatus.setHost(host);
                playStatus.setChannel(channel);
                playStatus.setIndex(index);
                playStatus.setSurface(surface);
                playStatus.setStreamType(streamType);
                playStatusMap.put(index, playStatus);
            } else {
                playStatus.setPlayFd(playFd);
                playStatus.setHost(host);
                playStatus.setChannel(channel);
                playStatus.setIndex(index);
                playStatus.setSurface(surface);
                playStatus.setStreamType(streamType);
            }
            // The stream-full count is reset for each new play fd, whether the PlayStatus is new
            // or reused.
            playStatus.setStreamFullCount(0);
        }
        videoPlayView.setDisConnectAndReconnectImg(true);
    }
    private void startRestartPlay(int index, Host host, Channel channel, SurfaceView surface, int streamType, int action) {
        if (host == null) {
            L.e("host == null");
            return;
        }
        if (channel == null) {
            L.e("channel == null");
            return;
        }
        if(surface==null){
            L.e("surface == null");
            return;
        }
        // Uses the restart logon fd from getRestLogonFd, not the normal one.
        int logonFd = LogonController.getInstance().getRestLogonFd(host.getStrId());
        if (logonFd == -1) {
            L.e("logonFd == -1");
            videoPlayView.setPlayStatus(index, 4, getResources().getString(R.string.device_videoplay_player_unline));
            videoPlayView.setReplayStatus(true, index);
            videoPlayView.showFlow(index, "");
            videoPlayView.setDisConnectAndReconnectImg(true);
            return ;
        }
        L.i("logonFd="+logonFd+" index="+index+" ch="+channel.getiNum()+" streamType="+streamType+" surface="+surface.getId());
        videoPlayView.closeZoom();
        int playFd = sdkRealplayStart(index, logonFd, channel.getiNum()+1, streamType, surface, action);
        if (playFd == -1) {
            videoPlayView.setChannelViewState(host, channel, false);
            videoPlayView.setPlayStatus(index, 3, getResources().getString(R.string.device_videoplay_content_video_failed));
            videoPlayView.setReplayStatus(true, index);
        }else {
            videoPlayView.setChannelViewState(host, channel, true);
            videoPlayView.setPlayStatus(index, 1, getResources().getString(R.string.device_videoplay_loading));
            videoPlayView.setReplayStatus(false, index);
            videoPlayView.setPlayChannelText(index, host.getStrCaption()+"-"+channel.getStrCaption());
            setFlowValue();
            PlayStatus playStatus = playStatusMap.get(index);
            if (playStatus == null) {
                playStatus = new PlayStatus();
                playStatus.setPlayFd(playFd);
                playStatus.setHost(host);
                playStatus.setChannel(channel);
                playStatus.setIndex(index);
                playStatus.setSurface(surface);
                playStatus.setStreamType(streamType);
                playStatusMap.put(index, playStatus);
            } else {
                playStatus.setPlayFd(playFd);
                playStatus.setHost(host);
                playStatus.setChannel(channel);
                playStatus.setIndex(index);
                playStatus.setSurface(surface);
                playStatus.setStreamType(streamType);
            }
            playStatus.setStreamFullCount(0);
        }
        videoPlayView.setDisConnectAndReconnectImg(true);
    }
    @Override
    public void onClickStartPlay(int index, Host host, Channel channel, SurfaceView surface, int streamType, int action) {
        MobclickAgent.onEvent(context, "android_play_channel", ViewMap.view(MfrmRemotePlayController.class));
        if(channel == null) {
            L.e("channel == null");
            return;
        }
        if(host==null){
            L.e("host == null");
            return;
        }
        if(surface==null){
            L.e("surface == null");
            return;
        }
        // Per-channel realtime play rights are checked only for non-admin users on devices that
        // are neither IP cameras nor SmartCameras. A value of 0 means denied and -1 means the
        // rights are still loading.
        if(host.getiDevTypeId()!= com.mobile.common.macro.Enum.DevType.IpCamera.getValue()
                &&host.getiDevTypeId()!= com.mobile.common.macro.Enum.DevType.SmartCamera.getValue()
                &&!host.isAdmin()){
            if(channel.getRmtRealplayAuth()==0){
                T.showShort(context, R.string.no_authority);
                return;
            }
            if(channel.getRmtRealplayAuth()==-1){
                T.showShort(context, R.string.channel_authority_getting_auth);
                return;
            }
        }
        //检查播放通道是否已播放,若已播放就停止前一个播放
        Set<Integer> set = playStatusMap.keySet();
        for(Integer key : set){
            PlayStatus playStatus = playStatusMap.get(key);
            // The map values are dereferenced without a null check, so the map must not hold null
            // entries.
            if(playStatus.getHost() != null && playStatus.getChannel() != null &&
                    host.getStrId().equals(playStatus.getHost().getStrId()) &&
                    channel.getStrId().equals(playStatus.getChannel().getStrId())){
                // A channel that is already playing on a live screen is not opened twice. A stale
                // background entry is released instead, and the loop stops because the map was
                // changed.
                if(playStatus.getPlayFd()!=-1||playStatus.isPlay()) {
                    L.i("host channel has played in current screen");
                    return;
                }
                L.d("host channel has played backgroud, onMoveUpDestroy");
                onMoveUpDestroy(playStatus.getIndex(), false, true);
                break;
            }
        }
        if (videoPlayView.isPtzOpen()) {
            videoPlayView.closePTZ();
        }
        //释放当前画面
        onMoveUpDestroy(index, false, true);
        //start play
        startPlay(index, host, channel, surface, streamType, action);
        //set definition view
        videoPlayView.setDefinitionImg(streamType, playStatusMap.get(index), false);
        videoPlayView.videoPlayDefinitionClickable(true);
    }
}
