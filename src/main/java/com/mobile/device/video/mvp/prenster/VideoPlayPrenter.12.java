package com.mobile.device.video.mvp.prenster;
import android.content.pm.ActivityInfo;
import android.view.SurfaceView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.mvp.BaseFragmentPrenster;
import com.mobile.common.macro.SDKMacro;
import com.mobile.common.po.Client_PTZ_Command;
import com.mobile.common.po.LocationPoint;
import com.mobile.common.util.L;
import com.mobile.common.util.ScreenUtils;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.PlayStatus;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.device.video.mvp.VideoPlayContract;
import com.mobile.device.video.mvp.VideoPlayViewController;
import com.mobile.init.InitApplication;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 功能：视频播放prenster层
 */
public class VideoPlayPrenter extends BaseFragmentPrenster implements VideoPlayContract.Prenster,
        VideoPlayContract.Prenster.MiddleMenuView,
        VideoPlayContract.Prenster.VideoScreenView,
        VideoPlayContract.Prenster.MdlgSplitScreenView,
        VideoPlayContract.Prenster.VideoParamSetting,
        VideoPlayContract.Prenster.MdlgTianTalk,
        VideoPlayContract.Prenster.MdlgAlarmOutputView,
        VideoPlayContract.Prenster.MdlgFavoriteView,
        VideoPlayContract.Prenster.VideoPresettingSettingView,
        VideoPlayContract.Prenster.MdlgTalkTypeView,
        VideoPlayContract.Prenster.MdlgShowPictureView,
        VideoPlayContract.Prenster.HorVideoParamSettingView,
        VideoPlayContract.Prenster.MdlgAlertSetViewDelegate {


    /** View对象 */
    private VideoPlayContract.Views videoPlayView;
    /** message对象 */
    private VideoPlayContract.MessageModel videoPlayMessageModel;
    private VideoPlayContract.MainCallBackModel mainCallBackModel;
    /** 进入设备列表的动作从什么界面跳转过来的 */
    private int FROM_WHERE_SWITCH;
    /** 当只有一个画面的情况下，切换码流类型 */
    private int oneScreenStreamType;
    /** 解码类型 */
    private int decoderType;
    /**
     * 所有播放窗口的播放状态 key 窗口编号 value PlayStatus
     */
    private Map<Integer, PlayStatus> playStatusMap;
    private Timer changeOrientationTimer;
    /** 码流计时 */
    private Timer timerFlow;
    /** 临时记录的一个主机 */
    private Host priviewHost;
    private boolean isHaveHigherLevelUser;

    @Override
    public void onClickFullScreen() {
        MobclickAgent.onEvent(videoPlayView.getSelfActivity(), "android_rotate_btn_2land", ViewMap.view(VideoPlayViewController.class));
        // In portrait, the activity is forced to landscape. If the screen is already landscape,
        // only the right side panel is hidden.
        if ( ScreenUtils.getScreenWidth(videoPlayView.getSelfActivity()) <
                ScreenUtils.getScreenHeight(videoPlayView.getSelfActivity())) {
            videoPlayView.getSelfActivity().setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            videoPlayView.hideHorRightView();
        }
        // With check set to false, the sensor check always runs 2 s later, so auto-rotate can take
        // over again after the forced landscape.
        changeOrientationSet(false);
    }

    @Override
    public void onMoveChangeScreenView(int srcIndex, int dstIndex) {
        // Indexes 0 to 16 are accepted, which is one more than the 16 windows that the
        // split-screen loops visit.
        if (srcIndex < 0 || srcIndex > 16 || dstIndex < 0 || dstIndex > 16) {
            L.e("srcIndex < 0 || srcIndex > UIMacro.MAX_VIDEO_SCREEN_NUM || dstIndex < 0 " +
                    "|| dstIndex > UIMacro.MAX_VIDEO_SCREEN_NUM");
            return;
        }
        L.i("srcIndex=" + srcIndex + " dstIndex=" + dstIndex);
        // Both entries are read before either is removed, so the two windows swap their
        // PlayStatus. If only one window is filled, it moves and the other window is left empty.
        // Each moved PlayStatus also has its index rewritten, so the key and getIndex() stay
        // equal.
        PlayStatus srcPlayStatus = playStatusMap.get(srcIndex);
        PlayStatus dstPlayStatus = playStatusMap.get(dstIndex);
        if (srcPlayStatus != null) {
            playStatusMap.remove(srcIndex);
        }
        if (dstPlayStatus != null) {
            playStatusMap.remove(dstIndex);
        }

        if (srcPlayStatus != null) {
            srcPlayStatus.setIndex(dstIndex);
            playStatusMap.put(dstIndex, srcPlayStatus);
        }
        if (dstPlayStatus != null) {
            dstPlayStatus.setIndex(srcIndex);
            playStatusMap.put(srcIndex, dstPlayStatus);
        }
    }


    @Override
    public void onClickHardwareDecode(int index, SurfaceView surfaceView, boolean isLastHardwareDecode) {
        int nStreamType;
       // A last-used hardware decode maps to 0 and anything else to 1; this value is treated as a
       // decoder type, not a stream type.
       int temp= isLastHardwareDecode == true ? 0 : 1;
        nStreamType = temp;
        PlayStatus playStatus = playStatusMap.get(index);
        Host host = null;
        Channel channel = null;
        if(playStatus != null) {
            host = playStatus.getHost();
            channel = playStatus.getChannel();
        }
        // Playback restarts only when the requested decoder differs from the stored stream type.
        // startPlay is given the old stream type together with the new decoder.
        if(host !=null && channel!=null&&nStreamType != playStatus.getStreamType()){
            sdkRealplayStop(playStatus.getPlayFd(), false);
            startPlay(playStatus.getIndex(),playStatus.getHost(),playStatus.getChannel(),playStatus.getSurface(),
                    playStatus.getStreamType(),nStreamType);
            playStatus.setDecoderType(nStreamType);

        }
    }

    @Override
    public void onMoveEventPTZ(int index, int oritation, int speed) {
        MobclickAgent.onEvent(videoPlayView.getSelfActivity(), "android_zoom_move", ViewMap.view(VideoPlayViewController.class));
        L.i("index=" + index + " oritation=" + oritation);

        int playFd = getPlayFd(index);
        if (playFd == -1) {
            L.e("playFd == -1");
            return;
        }
        PlayStatus playStatus = playStatusMap.get(index);
        Channel selectedChannel = playStatus.getChannel();
        if (selectedChannel == null) {
            L.e("channel == null");
            return;
        }
        // Orientation codes 115 and 116 are dropped before the switch. Code 10 also returns, but
        // only after the channel checks.
        if (oritation == 115 || oritation == 116) {
            return;
        }

        int cmd;
        switch (oritation) {
            case 0:
                cmd = SDKMacro.PTZ_CMD_STOP;
                break;
            case 1:
                cmd = SDKMacro.PTZ_CMD_MOVE_LEFT;
                break;
            case 5:
                cmd = SDKMacro.PTZ_CMD_MOVE_UPLEFT;
                break;
            case 2:
                cmd = SDKMacro.PTZ_CMD_MOVE_UP;
                break;
            case 6:
                cmd = SDKMacro.PTZ_CMD_MOVE_UPRIGHT;
                break;
            case 3:
                cmd = SDKMacro.PTZ_CMD_MOVE_RIGHT;
                break;
            case 7:
                cmd = SDKMacro.PTZ_CMD_MOVE_DOWNRIGHT;
                break;
            case 4:
                cmd = SDKMacro.PTZ_CMD_MOVE_DOWN;
                break;
            case 8:
                cmd = SDKMacro.PTZ_CMD_MOVE_DOWNLEFT;
                break;
            case 107:
                cmd = SDKMacro.PTZ_CMD_ZOOM_IN;
                MobclickAgent.onEvent(videoPlayView.getSelfActivity(), "android_zoom_bigger", ViewMap.view(VideoPlayViewController.class));
                // Zoom and focus always run at speed 2, whatever speed the caller passed.
                speed = 2;
                break;
            case 108:
                cmd = SDKMacro.PTZ_CMD_ZOOM_OUT;
                MobclickAgent.onEvent(videoPlayView.getSelfActivity(), "android_zoom_smaller", ViewMap.view(VideoPlayViewController.class));
                speed = 2;
                break;
            case 105:
                cmd = SDKMacro.PTZ_CMD_FOCUS_ON;
                MobclickAgent.onEvent(videoPlayView.getSelfActivity(), "android_zoom_rate_far", ViewMap.view(VideoPlayViewController.class));
                speed = 2;
                break;
            case 106:
                cmd = SDKMacro.PTZ_CMD_FOCUS_OUT;
                MobclickAgent.onEvent(videoPlayView.getSelfActivity(), "android_zoom_rate_near", ViewMap.view(VideoPlayViewController.class));
                speed = 2;
                break;
            case 10:
                return;
            case 9:
            // Code 9 and any unknown code turn into a stop at speed 2, so an unmapped gesture
            // halts the camera rather than moving it.
            default:
                cmd = SDKMacro.PTZ_CMD_STOP;
                speed = 2;
                break;
        }

        // The SDK channel number is one-based, so channel iNum 0 is sent as 1.
        PTZControl(playFd, playStatus.getChannel().getiNum() + 1, cmd, speed, 0);

        // Only a stop that reached this line clears isHaveHigherLevelUser.
        if (cmd == SDKMacro.PTZ_CMD_STOP) {
            isHaveHigherLevelUser = false;
        }
    }

    private boolean sendPtzCmd;
    private Timer tmrPTZInterval;

    @Override
    public void setPTZIsOpen(boolean isOpen) {
        if (isOpen) {
            //启动并设置Timer
            if (tmrPTZInterval != null) {
                tmrPTZInterval.cancel();
                tmrPTZInterval = null;
            }

            tmrPTZInterval = new Timer();
            // After a 100 ms delay the timer fires every 200 ms and re-opens the throttle gate in
            // PTZControl. Any earlier timer is cancelled first, so two timers never run at once.
            tmrPTZInterval.schedule(new TimerTask() {
                @Override
                public void run() {
                    sendPtzCmd = true;
                }
            }, 100, 200);
        } else {
            // 停止启动Timer
            if (tmrPTZInterval != null) {
                tmrPTZInterval.cancel();
                tmrPTZInterval = null;
            }
        }

    }

    @Override
    public boolean getPTZAuth(int curScreenIndex) {
        if(playStatusMap == null) return false;

        if (curScreenIndex < 0 || curScreenIndex > 16) {
            return false;
        }
        PlayStatus playStatus = playStatusMap.get(curScreenIndex);
        if ( playStatus == null) {
            return false;
        }

        // 判断用户是否有云台控制权限，IpCamera 均有云台控制权限
        if ( playStatus.getChannel().getRmtPtzcontrolAuth() != 1
                && playStatus.getHost().getiDevTypeId() != com.mobile.common.macro.Enum.DevType.IpCamera.getValue()) {
            videoPlayView.showToastMsg(getString(R.string.channel_PTZ_authority_no));
            return false;
        }
        return true;
    }

    @Override
    public void onClickSet3DPoint(int cmd, LocationPoint[] locationPoints) {
        // The spinner shows only after set3DPoint accepts the request; the Set3DPointStart
        // callback hides it again.
        PlayStatus playStatus = playStatusMap.get(videoPlayView.getCurScreenIndex());
        if(playStatus == null) return;
        Host host = playStatus.getHost();
        if(host == null) return;
        int logonFd = LogonController.getInstance().getLogonFd(host.getStrId());
        if (logonFd == -1) {
            videoPlayView.showToastMsg(getString(R.string.device_detail_cannotSet));
            L.e("logonFd == -1");
            return;
        }
        boolean ret = videoPlayMessageModel.set3DPoint( logonFd,
                playStatus.getChannel(),
                cmd,
                locationPoints,
                new VideoPlayContract.MessageModel.Set3DPointLinsenter() {
                    @Override
                    public void Set3DPointStart() {
                        videoPlayView.hideVideoPlayViewProgressBar();
                    }

                    @Override
                    public void Set3DPointFailed(String cause) {
                        videoPlayView.showToastMsg(getString(R.string.device_videoplay_videoparamset_fail) + "(" + cause + ")");
                    }

                    @Override
                    public void SetAlarmOutputFailedReason() {
                        videoPlayView.showToastMsg(getString(R.string.not_support));
                    }
                });
        if(!ret){
            videoPlayView.showToastMsg(getString(R.string.smart_camera_ext_dev_setting_fail));
            return;
        }
        videoPlayView.showVideoPlayViewProgressBar();
    }

    @Override
    public void onClickReplay(int index) {
        PlayStatus playStatus = playStatusMap.get(index);
        if(playStatus == null)return;

        // The old session is torn down before the restart. A single window keeps the chosen stream
        // type, while a split view always uses stream type 1.
        onMoveUpDestroy(playStatus.getIndex(), true, false);

        if(videoPlayView.getScreenCount() == 1) {
            startRestartPlay(playStatus.getIndex(), playStatus.getHost(), playStatus.getChannel(), playStatus.getSurface(), oneScreenStreamType, decoderType);
        }else {
            startRestartPlay(playStatus.getIndex(), playStatus.getHost(), playStatus.getChannel(), playStatus.getSurface(), 1, decoderType);
        }
    }

    @Override
    public boolean getColorSetAuth(int curScreenIndex) {
        PlayStatus playStatus = playStatusMap.get(curScreenIndex);
        if(playStatus == null){
            L.e("playStatus == null");
            return false;
        }

        Host host = playStatus.getHost();
        // Shared devices, and devices with bind status 2, may not change color settings.
        if(host.isShare()){
            videoPlayView.showToastMsg(getString(R.string.share_device_not_allow_color_set));
            return false;
        }else if(host.getBindStatus() == 2){
            videoPlayView.showToastMsg(getString(R.string.bind_device_not_allow_color_set));
            return false;
        }
        return true;
    }

    /**
     * 重连的通道播放
     *
     * @param iScreenIndex
     * @param host
     * @param channel
     * @param surface
     * @param streamType   码流类型
     * @param decoderType  解码类型（硬解or软解）
     */
    private void startRestartPlay(int iScreenIndex, Host host, Channel channel, SurfaceView surface, int streamType, int decoderType) {
        if (host == null) {
            L.e("host == null");
            return;
        }
        if (channel == null) {
            L.e("channel == null");
            return;
        }
        if (surface == null) {
            L.e("surface == null");
            return;
        }

        // This uses the reconnect logon fd. If it is -1, the window is marked offline with status
        // 4, and the replay button and the reconnect image are shown instead of playing.
        int logonFd = LogonController.getInstance().getRestLogonFd(host.getStrId());
        if (logonFd == -1) {
            L.e("logonFd == -1");
            videoPlayView.setPlayStatus(iScreenIndex, 4,
                    getString(R.string.device_videoplay_player_unline));
            videoPlayView.setReplayStatus(true, iScreenIndex);
            videoPlayView.showFlow(iScreenIndex,"");
            videoPlayView.setDisConnectAndReconnectImg(true);
            return;
        }

        L.i("logonFd=" + logonFd + " index=" + iScreenIndex + " ch=" + channel.getiNum() + " streamType=" +
                streamType + " surface=" + surface.getId());
        //重新连接的时候把缩放关闭
        videoPlayView.closeZoom();
        /** 播放fd */
        int playFd = mainCallBackModel.sdkRealplayStart(iScreenIndex, logonFd, channel.getiNum() + 1, streamType, surface, decoderType);
        // A failed start or a successful start each update the window state. The reconnect image
        // is set in both cases.
        if (playFd == -1) {
            sdkStartPlayFialed(host, channel, iScreenIndex);
        } else {
            sdkStartPlaySuccssed(host, channel, iScreenIndex, playFd, surface, streamType);
        }
        videoPlayView.setDisConnectAndReconnectImg(true);
    }

    /**
     * 方法：云台指定方向转动
     *
     * @param index     播放句柄
     * @param oritation
     * @param speed
     * @param param     0默认
     */
    private void PTZControl(int index, int mChanneId, int oritation, int speed, int param) {
        // A PTZ command other than stop goes out only after the interval timer has set sendPtzCmd
        // since the last send, which throttles drag events to one per 200 ms tick. Stop always
        // passes, so a release is never dropped, and any send clears the flag.
        if (!sendPtzCmd && oritation != SDKMacro.PTZ_CMD_STOP) {
            return;
        } else {
            sendPtzCmd = false;
        }
        int ret = -1;
        if (index == -1) {
            L.e("playFd == -1");
            return;
        }
        Client_PTZ_Command ptzCMD = new Client_PTZ_Command();
        ptzCMD.cmd = oritation;

        // getPlayStatus is called with the play fd here, not a window index.
        PlayStatus tempPlayStaust = getPlayStatus(index);
        if (tempPlayStaust != null) {
            Host currentHost = tempPlayStaust.getHost();
            if (currentHost != null) {
                // For hosts with connection type 0, the speed values 5 and 7 are lowered to 3 and
                // 4. All other speeds, and all other connection types, pass through unchanged.
                if (currentHost.getiConnType() == 0) {
                    switch (speed) {
                        case 5:
                            speed = 3;
                            break;
                        case 7:
                            speed = 4;
                            break;
                    }
                }
            }
        }
        ptzCMD.speed = speed;
        ptzCMD.param = param;

        // While isHaveHigherLevelUser is set, nothing is sent, but the throttle flag above has
        // already been cleared. onMoveEventPTZ clears isHaveHigherLevelUser only after a stop
        // command has gone through here.
        if (isHaveHigherLevelUser) {
            return;
        }

        if (oritation == SDKMacro.PTZ_CMD_STOP) {
            // Stop is sent three times in a row so that one lost call cannot leave the camera
            // turning; ret keeps only the result of the last call.
            for (int i = 0; i < 3; i++) {
                ret = BusinessController.getInstance().sdkPTZControlEx2(index, ptzCMD, 0);
            }
        } else {
            ret = BusinessController.getInstance().sdkPTZControlEx2(index, ptzCMD, 0);
        }

        if (ret != 0) {
            L.e("sdkPTZControl return -1");
        }
    }

    /**
     * 监听用户设置自动旋转屏幕
     *
     * @param check
     */
    private void changeOrientationSet(final boolean check) {
        if (changeOrientationTimer != null) {
            changeOrientationTimer.cancel();
            changeOrientationTimer = null;
        }
        changeOrientationTimer = new Timer();
        // Any pending timer is replaced, so only the most recent request acts after its 2 s delay.
        // With check set, the request is dropped if MainActivity is missing or its slide menu is
        // open.
        changeOrientationTimer.schedule(new TimerTask() {
            public void run() {
                if (check) {
                    if (MainActivity.getInstanceActivity() == null
                            || MainActivity.getInstanceActivity().isSlidOpen()) {
                        if (changeOrientationTimer != null) {
                            changeOrientationTimer.cancel();
                            changeOrientationTimer = null;
                        }
                        return;
                    }
                }

                boolean isAuto = ScreenUtils.isScreenAutoRotate(InitApplication.getInstance().getApplicationContext());
                if (isAuto) {
                    videoPlayView.getSelfActivity().setRequestedOrientation(
                            ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                }
            }
        }, 2000);
    }

    @Override
    public void onClickSplitScreen(int iScreenNum) {
        if (iScreenNum < 0 || iScreenNum > 16) {
            L.e("iScreenNum < 0 || iScreenNum > UIMacro.MAX_VIDEO_SCREEN_NUM");
            return;
        }

        if (iScreenNum == 1) {
            MobclickAgent.onEvent(videoPlayView.getSelfActivity(), "android_splitframe_2_1", ViewMap.view(VideoPlayViewController.class));
        } else if (iScreenNum == 4) {
            MobclickAgent.onEvent(videoPlayView.getSelfActivity(), "android_splitframe_2_4", ViewMap.view(VideoPlayViewController.class));
        } else if (iScreenNum == 9) {
            MobclickAgent.onEvent(videoPlayView.getSelfActivity(), "android_splitframe_2_9", ViewMap.view(VideoPlayViewController.class));
        } else if (iScreenNum == 16) {
            MobclickAgent.onEvent(videoPlayView.getSelfActivity(), "android_splitframe_2_16", ViewMap.view(VideoPlayViewController.class));
        }

        int playingNum = videoPlayView.getScreenCount();
        // 显示索引
        if (playingNum != 1 && iScreenNum == 1) {
            videoPlayView.showPage(true,(videoPlayView.getCurScreenIndex() + 1) + "/" + playingNum);
        }else {
            videoPlayView.showPage(false,"");
        }
        if (iScreenNum == 1) {
            for (int index = 0; index < 16; ++index) {
                PlayStatus play = playStatusMap.get(index);
                if (play != null) {
                    // When moving to one window, every other window is stopped. The current window
                    // keeps playing only if the single-screen stream is 1; when it is 0, the
                    // current window is also stopped and restarted below with stream 0.
                    if (index != videoPlayView.getCurScreenIndex() || oneScreenStreamType != 1) {
                        resetViewBtnStatus(index);
                        resetSmartCameraAlarmBtns(index);
                        videoPlayView.setChannelViewState(play.getHost(), play.getChannel(), false);
                        sdkRealplayStop(play.getPlayFd(), true);
                        videoPlayView.setLastFarmeStatus(index);
                        play.setPlayFd(-1);
                        play.setPlay(false);
                    }
                }
            }
            if(oneScreenStreamType == 0){
                PlayStatus playStatus = playStatusMap.get(videoPlayView.getCurScreenIndex());
                if(playStatus == null) return;
                startPlay(playStatus.getIndex(), playStatus.getHost(),  playStatus.getChannel(),
                        playStatus.getSurface(),oneScreenStreamType,decoderType);
            }
        } else {
            if (playingNum == 1) {
                int startedIndex = -1;
                // 当前屏为主码流时先关闭
                int tempIndex = videoPlayView.getCurScreenIndex();
                PlayStatus play = playStatusMap.get(tempIndex);
                // Going from one window to several: a current window on stream 0 is stopped first,
                // and then every filled window among the first iScreenNum restarts on stream 1.
                if (play != null && oneScreenStreamType == 0) {
                    resetViewBtnStatus(tempIndex);
                    resetSmartCameraAlarmBtns(tempIndex);
                    videoPlayView.setChannelViewState(play.getHost(), play.getChannel(), false);
                    sdkRealplayStop(play.getPlayFd(), true);
                    videoPlayView.setLastFarmeStatus(tempIndex);
                    play.setPlayFd(-1);
                    play.setPlay(false);
                }

                // 开启其他屏的视频
                for (int index = 0; index < iScreenNum; index++) {
                    PlayStatus playNew = playStatusMap.get(index);
                    if (playNew != null) {
                        if (index != videoPlayView.getCurScreenIndex() || oneScreenStreamType != 1) {
                            startPlay(playNew.getIndex(), playNew.getHost(), playNew.getChannel(), playNew.getSurface(), 1, decoderType);
                            startedIndex = index;
                        }
                    }
                }

                PlayStatus playNew = playStatusMap.get(videoPlayView.getCurScreenIndex());
                if(playNew == null) {
                    videoPlayView.setSoundClickAble(0);
                    return;
                }
                // Sound is reapplied to the current window only if some window was started. If the
                // current window is empty, the sound button is disabled instead.
                if(startedIndex != -1){
                    onClickSound(playNew.isOpenSound(),videoPlayView.getCurScreenIndex());
                }
            } else {
                // Shrinking the grid stops windows from iScreenNum up to 15. Growing it starts
                // only the new windows, from playingNum up to iScreenNum.
                for (int index = iScreenNum; index < 16; index++) {
                    PlayStatus play = playStatusMap.get(index);
                    if (play != null) {
                        resetViewBtnStatus(index);
                        resetSmartCameraAlarmBtns(index);
                        videoPlayView.setChannelViewState(play.getHost(), play.getChannel(), false);
                        sdkRealplayStop(play.getPlayFd(), true);
                        videoPlayView.setLastFarmeStatus(index);
                        play.setPlayFd(-1);
                        play.setPlay(false);
                    }
                }

                int startedIndex = -1;
                for (int index = playingNum; index < iScreenNum; index++) {
                    PlayStatus play = playStatusMap.get(index);
                    if (play != null) {
                        startPlay(play.getIndex(),play.getHost(),play.getChannel(),play.getSurface(),1,decoderType);
                        startedIndex = index;
                    }
                }

                PlayStatus playNew = playStatusMap.get(videoPlayView.getCurScreenIndex());
                if(playNew == null) {
                    videoPlayView.setSoundClickAble(0);
                    return;
                }
                if(startedIndex != -1){
                    onClickSound(playNew.isOpenSound(),videoPlayView.getCurScreenIndex());
                }
            }
        }
    }


    @Override
    public void setHostInfoFromAddDevideUI(int from_where_switch, Host host) {
        if (host == null) {
            L.e("host == null");
            return;
        }
        FROM_WHERE_SWITCH = from_where_switch;
        this.priviewHost = host;
    }

    @Override
    public void setonKeyDownFlag(int FROM_WHERE_SWITCH) {
        this.FROM_WHERE_SWITCH = FROM_WHERE_SWITCH;
    }


    @Override
    public void cancelAutoOrientationTimer() {
        if (changeOrientationTimer != null) {
            changeOrientationTimer.cancel();
            changeOrientationTimer = null;
        }
    }

    @Override
    public void resetplayStatusMap() {
        if (timerFlow != null) {
            timerFlow.cancel();
            timerFlow = null;
        }
        // Any window whose host is no longer in the device list is removed through the iterator,
        // which avoids a concurrent-modification error. Each stored entry is assumed to have a
        // non-null host. The flow timer is stopped first.
        Iterator<Integer> iterator = playStatusMap.keySet().iterator();
        List<Host> hostlist = BusinessController.getInstance().getAllHosts();
        //循环播放map,把设备列表中不存在的设备剔除
        while (iterator.hasNext()) {
            boolean contain = false;
            Integer index = iterator.next();
            for (Host host : hostlist) {
                if (host != null && host.getStrId().equals(playStatusMap.get(index).getHost().getStrId())) {
                    contain = true;
                    break;
                }
            }
            if (!contain) {
                iterator.remove();
            }
        }
    }

}
