package com.mobile.device.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceView;
import android.view.View;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseFragmentController;
import com.mobile.common.macro.Enum;
import com.mobile.common.macro.SDKMacro;
import com.mobile.common.util.CheckAudioPermission;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.PlayStatus;
import com.mobile.common.vo.RecodeFile;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.device.device.MfrmAddDeviceGuideViewController;
import com.mobile.device.device.zxing.MfrmZxingQRCode;
import com.mobile.device.remoteplay.MfrmRemotePlayController;
import com.mobile.mainframe.filemanage.MfrmShowImageController;
import com.mobile.mainframe.main.AreaUtils;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 功能：实时播放界面
 */
@SuppressLint("UseSparseArrays")
public class MfrmVideoPlayController extends BaseFragmentController implements MfrmVideoPlay.MfrmVideoPlayDelegate, OnResponseListener<String> {


    private MfrmVideoPlay videoPlayView;

    /**
     * 用于存储每个画面的信息
     */
    private Map<Integer, PlayStatus> playStatusMap;

    private boolean isPlay;

    //当前连接的设备对象
    private Host currentHost;

    private List<Host> hosts;

    private Handler handler;

    private int oneScreenStreamType;

    private int talkFd;


    private Timer closeCircleProgressBarTimer;
    private Timer timerFlow;
    private boolean isHaveHigherLevelUser;

    private boolean isOpenSound;

    private boolean isConnectAll;

    /**
     * Only screen indices from 0 up to the view's screen count are scanned. Entries stored under
     * other keys are left as they are.
     */
    private void closeTalkPlayStatus() {
        for (int i = 0; i < videoPlayView.getScreenCount(); i++) {
            PlayStatus playStatus = playStatusMap.get(i);
            if (playStatus != null && playStatus.isTalk()) {
                playStatus.setTalk(false);
            }
        }
    }

    public boolean isTianTalkShow() {
        return videoPlayView != null && videoPlayView.isTianTalkShow();
    }

    public void closeTianPopwindow() {
        videoPlayView.showTianTalkView(false);
    }

    /**
     * Order matters here. Talk flags are cleared and the button reset before the SDK session is
     * stopped. talkFd is set to -1 last, so later calls see that no talk session exists.
     */
    public void startTalkFailed() {
        closeTalkPlayStatus();
        videoPlayView.setTalkStatus(1);
        sdkStopTalk(talkFd);
        talkFd = -1;
    }

    /**
     * When isClick is true this starts talk on the given screen; when false it stops the one
     * active talk session. The talk channel is tracked by the single talkFd field, so only one
     * screen can talk at a time. Every early return leaves talkFd unchanged.
     */
    @Override
    public void onClickTalk(int screen, boolean isClick) {
        if (isClick) {
            PlayStatus playStatus = playStatusMap.get(screen);
            if (playStatus == null) {
                L.e("playStatus == null || !playStatus.isPlay()");
                return;
            }
            if (!CheckAudioPermission.isHasAudioRecordPermission(context)) {
                T.showShort(getActivity(), getResources().getString(R.string.microphone_permission_limit));
                return;
            }
            if (!playStatus.isPlay()) {
                return;
            }
            int playFd = playStatus.getPlayFd();
            if (playFd == -1) {
                T.showShort(context, getResources().getString(R.string.device_videoplay_talk_failed));
                L.e("playFd == -1 index=" + screen);
                return;
            }

            Host host = playStatus.getHost();
            if (host == null) {
                T.showShort(context, getResources().getString(R.string.device_videoplay_talk_failed));
                L.e("host == null");
                return;
            }

            // For DDNS hosts, IP cameras and smart cameras always start talk with mode 1. A
            // network video server opens a talk-type chooser instead of starting talk here.
            if (host.getiConnType() == Enum.ConnType.DDNS.getValue()) {
                if (host.getiDevTypeId() == Enum.DevType.IpCamera.getValue() || host.getiDevTypeId() == Enum.DevType.SmartCamera.getValue()) {
                    MobclickAgent.onEvent(context, "android_talk_nvr_click", ViewMap.view(MfrmVideoPlayController.class));
                    if (!host.isTalkEnable()) {
                        T.showShort(context, getResources().getString(R.string.device_videoplay_talkdisable));
                        videoPlayView.setTalkStatus(1);
                        return;
                    }

                    startTalkSDK(screen, 1);

                } else if (host.getiDevTypeId() == Enum.DevType.NetVideoServer.getValue()) {
                    videoPlayView.showTalkType();
                }
            } else {

                // For other connection types a smart camera, or a host with smartIpcType 1,
                // chooses the mode from its current connection type: 1 for DDNS, 2 otherwise.
                if (host.getiDevTypeId() == Enum.DevType.SmartCamera.getValue() || host.getSmartIpcType() == 1) {

                    if (host.getiCurConntype() == Enum.ConnType.DDNS.getValue()) {
                        startTalkSDK(screen, 1);
                    } else {
                        startTalkSDK(screen, 2);
                    }

                    // talkFd is read right after startTalkSDK. A positive value means talk
                    // started, so any alarm sound and speech task on this screen are stopped to
                    // keep them off the audio path.
                    if (talkFd > 0) {
                        closeSmartCameraAlarmSoundTimer();
                        if (playStatus.isOpenSmartCameraAlarmSound()) {
                            videoPlayView.hideSmartCameraAlarmView(playStatus.getIndex());
                            playStatus.setSmartCameraAlarmSeconds(-1);
                            playStatus.setOpenSmartCameraAlarmSound(false);
                            videoPlayView.setAlertStatus(1);
                        }
                        if (playStatus.getSmartPlaySpeechfd() != -1) {
                            BusinessController.getInstance().stopTaskEx(playStatus.getSmartPlaySpeechfd());
                            playStatus.setSmartPlaySpeechfd(-1);
                        }
                        videoPlayView.circleProgressBarView.showProgressBar();
                        videoPlayView.setBottomClick(false);
                        // Cancel any earlier timer first so only one close request is pending.
                        // Repeated taps would otherwise post several close messages.
                        if (closeCircleProgressBarTimer != null) {
                            closeCircleProgressBarTimer.cancel();
                            closeCircleProgressBarTimer = null;
                        }
                        //10秒后通过handler关闭进度条
                        closeCircleProgressBarTimer = new Timer();
                        // The timer thread cannot touch views. It posts message 10 to the handler,
                        // which closes the progress bar on the UI thread after 10 * 1000 ms, that
                        // is 10 seconds.
                        TimerTask task = new TimerTask() {
                            public void run() {
                                Message message = new Message();
                                message.what = 10;
                                handler.sendMessage(message);
                            }
                        };
                        closeCircleProgressBarTimer.schedule(task, 10 * 1000);
                    }

                } else if (host.getiDevTypeId() == Enum.DevType.IpCamera.getValue()) {
                    if (!host.isTalkEnable()) {
                        T.showShort(context, getResources().getString(R.string.device_videoplay_talkdisable));
                        videoPlayView.setTalkStatus(1);
                        return;
                    }

                    startTalkSDK(screen, 2);
                    MobclickAgent.onEvent(context, "android_talk_ipc_click", ViewMap.view(MfrmVideoPlayController.class));
                } else if (host.getiDevTypeId() == Enum.DevType.NetVideoServer.getValue()) {
                    videoPlayView.showTalkType();
                }
            }
        } else {
            // Look up the PlayStatus before talkFd is reset to -1. After the reset the lookup by
            // fd could no longer find it.
            PlayStatus playStatus = getPlayStatusByTalkFd(talkFd);
            sdkStopTalk(talkFd);
            talkFd = -1;
            if (playStatus != null) {
                playStatus.setTalkFd(talkFd);
            }

            // Put audio routing back to normal mode with the speakerphone off once talk ends.
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(false);


            videoPlayView.setTalkStatus(1);

            closeTalkPlayStatus();


            // Sound is restored only for the current screen, and only if it was playing with sound
            // on before talk began.
            playStatus = playStatusMap.get(videoPlayView.getCurScreenIndex());
            if (playStatus == null) {
                videoPlayView.setSoundClickAble(0);
            } else if (!playStatus.isPlay()) {
                videoPlayView.setSoundClickAble(0);
                BusinessController.getInstance().sdkRealplayCloseSound(playStatus.getPlayFd());
            } else {
                //如果是已打开声音对讲结束后要打开，否则不能打开
                if (playStatus.isOpenSound()) {
                    onClickSound(true, screen);
                }
            }
        }
    }


    /**
     * Stops playback on one screen and resets its controls. isJustStop keeps the surface content
     * and shows status 7. Otherwise the surface is cleared and status 0 is shown. isRemove drops
     * the screen's entry, but only outside connect-all mode.
     */
    @Override
    public void onMoveUpDestroy(int screen, boolean isJustStop, boolean isRemove) {
        if (videoPlayView != null && videoPlayView.isTianTalkShow()) {
            videoPlayView.closeTianTalkView();
        }
        resetViewBtnStatus(screen);
        resetSmartCameraAlarmBtns(screen);

        int playFd = getPlayFd(screen);

        if (playFd != -1) {
            int ret = sdkRealplayStop(playFd, isJustStop);

            if (ret != 0) {
                L.e("sdkRealplayStop failed");
                T.showLong(context, getResources().getString(R.string.device_videoplay_stop_play_failed));
            }
        }

        videoPlayView.setPlayChannelText(screen, "");

        videoPlayView.showFlow(screen, "");
        videoPlayView.setReplayStatus(false, screen);//移除点播分屏 标志
        if (!isJustStop) {
            SurfaceView mSurfaceView = videoPlayView.getShowScreenSurfaceView(screen);
            BusinessController.getInstance().sdkClearSurface(mSurfaceView);
            // Hide and then show the surface right after clearing it, so the view is displayed
            // again with the cleared content.
            mSurfaceView.setVisibility(View.GONE);
            mSurfaceView.setVisibility(View.VISIBLE);
            videoPlayView.setPlayStatusForOnMoveUp(screen, 0, "");
        } else {
            videoPlayView.setPlayStatusForOnMoveUp(screen, 7, "");
        }

        PlayStatus mCurPlayStatus = playStatusMap.get(screen);
        if (mCurPlayStatus != null) {
            if (mCurPlayStatus.getSmartPlaySpeechfd() != -1) {
                BusinessController.getInstance().stopTaskEx(mCurPlayStatus.getSmartPlaySpeechfd());
                mCurPlayStatus.setSmartPlaySpeechfd(-1);
            }
            // The toolbar buttons belong to the selected screen, so they are disabled only when
            // the stopped screen is the current one.
            if (screen == videoPlayView.getCurScreenIndex()) {
                videoPlayView.setCatchPictureStatus(0);
                videoPlayView.setRecordClickalbe(0);
                videoPlayView.setSoundClickAble(0);
                videoPlayView.setPTZStatus(0);
                videoPlayView.setColorStatus(0);
                videoPlayView.setAlarmOutputStatus(0);
                videoPlayView.setAlertStatus(0);
                videoPlayView.setRemoteSettingStatus(0);
                videoPlayView.setDefinitionImg(oneScreenStreamType, mCurPlayStatus, true);
                videoPlayView.videoPlayDefinitionClickable(true);
            }


            //设置对讲按钮
            if (talkFd == -1) {
                videoPlayView.setTalkStatus(0);
            }

            //重置通道按钮
            videoPlayView.setChannelViewState(mCurPlayStatus.getHost(), mCurPlayStatus.getChannel(), false);

            // Mark the entry as stopped last. The calls above still need its host and channel.
            mCurPlayStatus.setPlayFd(-1);
            mCurPlayStatus.setPlay(false);
        } else {
            videoPlayView.setDefinitionImg(oneScreenStreamType, mCurPlayStatus, true);
            videoPlayView.videoPlayDefinitionClickable(false);
        }


        // In connect-all mode entries are kept after stopping, so the same screens can be
        // reconnected later.
        if (!isConnectAll) { //如果不是一键连接，停止的时候要删除里面的数据
            if (isRemove) {
                playStatusMap.remove(screen);
            }
        }

        if (playStatusMap == null || playStatusMap.size() <= 0) {
            videoPlayView.setDisConnectAndReconnectImg(false);
            if (timerFlow != null) {
                timerFlow.cancel();
                timerFlow = null;
            }
        } else {
            //还存在其他设备在连接
            boolean hasDevice = false;
            boolean haveCurReconnectDevice = false;
            Iterator<Integer> keys = playStatusMap.keySet().iterator();
            while (keys.hasNext()) {
                Integer key = keys.next();
                PlayStatus status = playStatusMap.get(key);

                if (status == null) continue;

                hasDevice = true;

                if (status.getPlayFd() != -1) {
                    haveCurReconnectDevice = true;
                    break;
                } else {
                    continue;
                }
            }

            videoPlayView.setDisConnectAndReconnectImg(haveCurReconnectDevice);

            //后续有关此设备的界面全部消失，停止获取流量
            if (!hasDevice) {
                if (timerFlow != null) {
                    timerFlow.cancel();
                    timerFlow = null;
                }
            }
        }
        checkIsShowCutBtn(currentHost);
    }

    //点击编辑设备名
    @Override
    public void onClickHostNameEdit() {
        if (hosts == null || hosts.size() == 0) {
            L.e("hosts == null");
            T.showShort(context, R.string.device_add_default_txt3);
            return;
        }
        videoPlayView.initHostData(hosts);
    }


    //更新当前设备的通道状态
    @Override
    public void onClickSameHost() {
        if (currentHost == null) return;
        videoPlayView.updateChannelStatus(currentHost.getChannels());
    }

    @Override
    public void onClickAddDevice() {
        // Inside China the add-device guide opens. Elsewhere the QR scanner opens directly. Both
        // receive isFormVideoPlay = 1.
        MobclickAgent.onEvent(context, "videoplay_add_device_btn_click", ViewMap.view(MfrmAddDeviceGuideViewController.class));
        Intent intent = new Intent();
        if (AreaUtils.isCN()) {
            intent.setClass(context, MfrmAddDeviceGuideViewController.class);
        } else {
            intent.setClass(context, MfrmZxingQRCode.class);
        }
        Bundle bundle = new Bundle();
        bundle.putInt("isFormVideoPlay", 1);
        intent.putExtras(bundle);
        this.startActivity(intent);
    }


    private ArrayList<RecodeFile> recodeFileList;
    private String pic_path;
    private String strStartDate;
    private String strStartTime;
    private String fileName;

    @Override
    public void onClickToShowImageView() {
        MobclickAgent.onEvent(context, "android_capture_preview_click", ViewMap.view(MfrmVideoPlayController.class));
        // The capture is handed to the image viewer through the static MainActivity.list as a
        // one-item list, so index 0 points at it.
        recodeFileList = new ArrayList<>();
        RecodeFile file = new RecodeFile();
        file.setStrImage(pic_path);
        file.setiFileType(1);
        file.setStrFileName(fileName);
        file.setStrStartDate(strStartDate);
        file.setStrStartTime(strStartTime);
        recodeFileList.add(file);
        MainActivity.list = recodeFileList;

        //将抓拍的图片显示到图片浏览界面
        Intent intent2 = new Intent();
        Bundle bundle2 = new Bundle();
        //将选择的图片位置显示到第一个
        bundle2.putInt("index", 0);
        bundle2.putInt("tag", 0);
        intent2.putExtras(bundle2);
        intent2.setClass(context, MfrmShowImageController.class);
        startActivity(intent2);
    }

    /**
     * 跳转到回放界面，并设置界面类型和设备信息
     */
    @Override
    public void onClickRemotePlay() {
        MobclickAgent.onEvent(context, "android_playback_btn_click", ViewMap.view(MfrmVideoPlayController.class));
        MfrmRemotePlayController mfrmRemotePlayController = MfrmRemotePlayController.getInstance();
        // currentIsPlay only checks that the current screen has an entry, not that it is playing.
        if (currentIsPlay()) {
            PlayStatus playStatus = playStatusMap.get(videoPlayView.getCurScreenIndex());
            Host host = playStatus.getHost();
            // Reload the host by its id so the record and connection flags come from the logon
            // controller's copy.
            host = LogonController.getInstance().getHostById(host.getStrId());

            // Playback opens with the current device only if it can record or is a DDNS host.
            // Otherwise the view type 6 screen opens with no device selected.
            if ((host.isRecordEnable() || host.getiConnType() == Enum.ConnType.DDNS.getValue())) {
                mfrmRemotePlayController.videoPlayView(6, getCurrentHost(), getCurrentChannel());
            } else {
                mfrmRemotePlayController.videoPlayView(6, null, null);
            }
        }else {
            mfrmRemotePlayController.videoPlayView(6, null, null);
        }

        ((MainActivity) getActivity()).switchContent(mfrmRemotePlayController);
    }

    private Host getCurrentHost() {
        PlayStatus playStatus = playStatusMap.get(videoPlayView.getCurScreenIndex());
        return playStatus == null ? null : playStatus.getHost();
    }

    private Channel getCurrentChannel() {
        PlayStatus playStatus = playStatusMap.get(videoPlayView.getCurScreenIndex());
        return playStatus == null ? null : playStatus.getChannel();
    }

    /**
     * A screen counts as present as soon as it has a PlayStatus entry, even if that entry has
     * stopped.
     */
    private boolean currentIsPlay() {
        PlayStatus playStatus = playStatusMap.get(videoPlayView.getCurScreenIndex());
        return playStatus != null;
    }


    //声音开关
    @Override
    public void onClickSound(boolean isSelect, int screen) {
        MobclickAgent.onEvent(context, "android_voice_btn_click", ViewMap.view(MfrmVideoPlayController.class));
        if (screen != videoPlayView.getCurScreenIndex())
            return;
        PlayStatus playStatus = playStatusMap.get(screen);
        if (playStatus == null || !playStatus.isPlay()) {
            L.e("playStatus == null || !playStatus.isPlay()");
            // setSoundClickAble takes 0 for disabled, 1 for sound closed and 2 for sound open, as
            // used in this method.
            videoPlayView.setSoundClickAble(0);
            return;
        }
        int playFd = getPlayFd(screen);
        if (playFd == -1) {
            L.e("playFd == -1");
            return;
        }


        // The requested state is stored before the SDK call, so it keeps the request even if
        // opening or closing fails.
        isOpenSound = isSelect;

        if (isSelect) {
            //选中则关掉其他正在打开的声音
            for (Integer key : playStatusMap.keySet()) {
                PlayStatus tempStatus = playStatusMap.get(key);
                if (tempStatus == null || !tempStatus.isPlay())
                    continue;
                if (tempStatus.isOpenSound()) {
                    BusinessController.getInstance().sdkRealplayCloseSound(tempStatus.getPlayFd());
                }
            }

            int ret = BusinessController.getInstance().sdkRealplayOpenSound(playFd);
            // On failure the button and flag show the state the sound is actually in, not the
            // requested one.
            if (ret != 0) {
                L.e("audio open failed");
                videoPlayView.setSoundClickAble(1);
                playStatus.setOpenSound(false);
            } else {
                videoPlayView.setSoundClickAble(2);
                playStatus.setOpenSound(true);
            }
        } else {
            //关闭声音
            int ret = BusinessController.getInstance().sdkRealplayCloseSound(playFd);
            if (ret != 0) {
                L.e("audio close failed");
                videoPlayView.setSoundClickAble(2);
                playStatus.setOpenSound(true);
            } else {
                videoPlayView.setSoundClickAble(1);
                playStatus.setOpenSound(false);
            }
        }
    }


    /**
     * 方向控制
     *
     * @param screen
     * @param oritation
     * @param speed
     */
    @Override
    public void onMoveEventPTZ(int screen, int oritation, int speed) {
        MobclickAgent.onEvent(context, "android_zoom_move", ViewMap.view(MfrmVideoPlayController.class));
        L.i("index=" + screen + " oritation=" + oritation);
        int playFd = getPlayFd(screen);

        if (playFd == -1) {
            L.e("playFd == -1");
            return;
        }

        // This lookup assumes an entry exists whenever getPlayFd returned something other than -1.
        PlayStatus playStatus = playStatusMap.get(screen);
        if (playStatus.getChannel() == null) {
            L.e("channel == null");
            return;
        }

        int command = SDKMacro.PTZ_CMD_STOP;
        switch (oritation) {
            case 0:
                command = SDKMacro.PTZ_CMD_STOP;
                break;
            case 1:
                command = SDKMacro.PTZ_CMD_MOVE_LEFT;
                break;
            case 2:
                command = SDKMacro.PTZ_CMD_MOVE_UP;
                break;
            case 3:
                command = SDKMacro.PTZ_CMD_MOVE_RIGHT;
                break;
            case 4:
                command = SDKMacro.PTZ_CMD_MOVE_DOWN;
                break;
            case 5:
                command = SDKMacro.PTZ_CMD_MOVE_UPLEFT;
                break;
            case 6:
                command = SDKMacro.PTZ_CMD_MOVE_UPRIGHT;
                break;
            case 7:
                command = SDKMacro.PTZ_CMD_MOVE_DOWNRIGHT;
                break;
            case 8:
                command = SDKMacro.PTZ_CMD_MOVE_DOWNLEFT;
                break;
            case 9:
                command = SDKMacro.PTZ_CMD_STOP;
                speed = 2;
                break;
            case 105:
                command = SDKMacro.PTZ_CMD_FOCUS_ON;
                MobclickAgent.onEvent(context, "android_zoom_rate_far", ViewMap.view(MfrmVideoPlayController.class));
                speed = 2;
                break;
            case 106:
                command = SDKMacro.PTZ_CMD_FOCUS_OUT;
                MobclickAgent.onEvent(context, "android_zoom_rate_near",
                        ViewMap.view(MfrmVideoPlayController.class));
                speed = 2;
                break;
            case 107:
                command = SDKMacro.PTZ_CMD_ZOOM_IN;
                MobclickAgent.onEvent(context, "android_zoom_bigger", ViewMap.view(MfrmVideoPlayController.class));
                speed = 2;
                break;
            case 108:
                command = SDKMacro.PTZ_CMD_ZOOM_OUT;
                MobclickAgent.onEvent(context, "android_zoom_smaller", ViewMap.view(MfrmVideoPlayController.class));
                speed = 2;
                break;
            // Codes 10, 115 and 116 send no PTZ command, and they leave isHaveHigherLevelUser
            // unchanged.
            case 10:
                return;
            case 115:
                return;
            case 116:
                return;
            default:
                speed = 2;
                break;
        }

        // Channel numbers are passed one-based. For example, channel iNum 0 is sent as 1.
        PTZControl(playFd, playStatus.getChannel().getiNum() + 1, command, speed, 0);

        // Only a stop command clears the higher-level-user flag.
        if (command == SDKMacro.PTZ_CMD_STOP) {
            isHaveHigherLevelUser = false;
        }
    }


}
