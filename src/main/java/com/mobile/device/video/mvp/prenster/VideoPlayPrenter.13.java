package com.mobile.device.video.mvp.prenster;

import android.os.Handler;
import android.os.Message;
import android.view.SurfaceView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.mvp.BaseFragmentPrenster;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.macro.UIMacro;
import com.mobile.common.po.ChannelStatus;
import com.mobile.common.util.FileUtils;
import com.mobile.common.util.L;
import com.mobile.common.util.LocalSettingSaveUtils;
import com.mobile.common.util.ScreenUtils;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.PlayStatus;
import com.mobile.device.video.mvp.VideoPlayContract;
import com.mobile.wiget.business.BusinessController;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public class VideoPlayPrenter extends BaseFragmentPrenster implements VideoPlayContract.Prenster,
        VideoPlayContract.Prenster.MiddleMenuView, VideoPlayContract.Prenster.VideoScreenView,
        VideoPlayContract.Prenster.MdlgSplitScreenView, VideoPlayContract.Prenster.VideoParamSetting, VideoPlayContract.Prenster.MdlgTianTalk,
        VideoPlayContract.Prenster.MdlgAlarmOutputView, VideoPlayContract.Prenster.MdlgFavoriteView, VideoPlayContract.Prenster.VideoPresettingSettingView,
        VideoPlayContract.Prenster.MdlgTalkTypeView, VideoPlayContract.Prenster.MdlgShowPictureView, VideoPlayContract.Prenster.HorVideoParamSettingView,
VideoPlayContract.Prenster.MdlgAlertSetViewDelegate {

    private VideoPlayContract.Views videoPlayView;
    private List<Host> hosts;

    private int FROM_WHERE_SWITCH;

    /**
     * 是否有高权限用户
     */
    private boolean isHaveHigherLevelUser;

    private Timer closeCircleProgressBarTimer;
    private Timer initHostTimer;
    private Map<Integer, PlayStatus> playStatusMap;

    private boolean isOpenSound;

    /**
     * 是否是当前通道视频加密框打开
     */
    private boolean isDecryptDialog;

    private Handler handler;

    /**
     * 是否在当前视图
     */
    private boolean isCurShow;

    private boolean isPlay;
    private int talkFd;


    /**
     * Refreshes the channel thumbnail one second after the first frame, giving the decoder time to
     * render a frame worth capturing. The capture runs on the UI thread and is skipped when the
     * fragment has no activity any more.
     */
    private void updateImg(final PlayStatus playStatus) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (videoPlayView.getSelfActivity() != null) {
                    videoPlayView.getSelfActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            File file = captureThumbnailImg(playStatus.getIndex());
                            if (null == videoPlayView || file == null) {
                                return;
                            }
                            videoPlayView.updateImg(playStatus.getHost(), playStatus.getChannel());
                        }
                    });
                }

            }
        }, 1000);
    }

    /**
     * Takes a snapshot of the live stream in the given screen slot and saves it as that channel's
     * thumbnail. Returns null when the slot has no play fd (-1), has no PlayStatus, the capture
     * call returns non-zero, or the saved file is missing or empty.
     */
    private File captureThumbnailImg(int index) {
        int playFd = getPlayFd(index);
        if (-1 == playFd) {
            L.e("playFd == -1");
            return null;
        } else {
            PlayStatus playStatus = playStatusMap.get(index);
            if (playStatus == null) {
                L.e("playStatus == -1");
                return null;
            }
            String hostId = playStatus.getHost().getStrId();
            // The image folder is per host, e.g. CHANNEL_IMAGE_PATH + "/" + hostId + "/". Only
            // mkdir is used, so the parent CHANNEL_IMAGE_PATH must already exist or the directory
            // is not created and the capture has nowhere to write.
            String temp = AppMacro.CHANNEL_IMAGE_PATH + "/" + hostId + "/";
            try {
                File file = new File(temp);
                if (!file.exists()) {
                    file.mkdir();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The file name is hostId-channelNumber-thumbnail.jpg, so each new capture overwrites
            // the previous thumbnail for the same channel.
            String picPath = temp + hostId + "-" + playStatus.getChannel().getiNum() + "-thumbnail" + ".jpg";
            if (0 != BusinessController.getInstance().sdkRealplayCapturePic(playFd, 0,
                    picPath)) {
                L.e("sdkRealplayCapturePic failed !");
                return null;
            }
            // A zero-length file counts as a failure too, so a capture that returned 0 but wrote
            // nothing does not replace the view image.
            if (FileUtils.isFileExists(picPath) && FileUtils.getFileSize(picPath) >= 1) {
                return new File(picPath);
            } else {
                L.e("sdkRealplayCapturePic save picture failed !");
                return null;
            }
        }
    }


    private class StartPlayLinsenter implements VideoPlayContract.MainCallBackModel.StartPlayLinsenter {

        @Override
        public void hwRealDecoderError(int playFd) {
            PlayStatus playStatus = getPlayStatus(playFd);
            if (playStatus == null) {
                L.e("palyStatus == null");
                return;
            }
            // 硬解失败，改用软解重新播放
            playStatus.setDecoderType(1);

            int index = playStatus.getIndex();
            Host host = playStatus.getHost();
            Channel channel = playStatus.getChannel();
            int streamType = playStatus.getStreamType();
            SurfaceView surface = playStatus.getSurface();
            onMoveUpDestroy(playStatus.getIndex(), true, false);
            onClickStartPlay(index, host, channel, surface, streamType, 1);
        }

        @Override
        public void realPlayStop(int playFd) {
            PlayStatus playStatus = getPlayStatus(playFd);
            if (playStatus != null) {
                onMoveUpDestroy(playStatus.getIndex(), false, false);
                videoPlayView.setPlayStatus(playStatus.getIndex(), 3, getString(R.string.device_videoplay_play_video_failed));
                videoPlayView.setReplayStatus(true, playStatus.getIndex());
            }
        }

        @Override
        public void realPlayFirstFrame(int playFd) {
            PlayStatus playStatus = getPlayStatus(playFd);
            if (playStatus != null) {
                playStatus.setPlay(true);
                videoPlayView.setPlayStatus(playStatus.getIndex(), 2, "");
                videoPlayView.setReplayStatus(false, playStatus.getIndex());
                videoPlayView.setVideoEncrptyStatus(false, playStatus.getIndex());
                setFlowValue();
                if(playStatus.isOpenSmartCameraAlarmSound()){
                    // The alarm overlay is shown again once video is back, sized by the current
                    // screen count.
                    videoPlayView.showSmartCameraAlarmView(playStatus.getIndex(), videoPlayView.getScreenCount());
                }
                // Talk and recording tied to the old stream are ended when the focused slot gets a
                // new first frame, and the bottom controls are enabled again. A slot that is not
                // focused only remembers that sound should be on, and the sound is turned on when
                // it becomes focused.
                if (playStatus.getIndex() == videoPlayView.getCurScreenIndex()) {
                    if (playStatus.isTalk()) {
                        sdkStopTalk(playStatus.getTalkFd());
                        talkFd = -1;
                        playStatus.setTalk(false);
                        playStatus.setTalkFd(talkFd);
                    }
                    if (playStatus.isRecordStatus()) {
                        stopRecord(playStatus.getIndex());
                    }
                    int streamType = playStatus.getStreamType();
                    videoPlayView.setDefinitionImg(streamType, false, false);
                    onClickSound(true, videoPlayView.getCurScreenIndex());
                    videoPlayView.setBottomNormalBtnAble();
                    videoPlayView.setRecordClickalbe(1);
                    // The talk button is only reset when no talk session is active on this
                    // presenter.
                    if (talkFd == -1) {
                        videoPlayView.setTalkStatus(1);
                    }
                    videoPlayView.setAlertStatus(1);
                    videoPlayView.videoPlayDefinitionClickable(true);
                } else {
                    playStatus.setOpenSound(true);
                }

                // Thumbnails are refreshed only when the channel list style setting is 2.
                if (2 == LocalSettingSaveUtils.getChannelStyle(videoPlayView.getSelfActivity())) {
                    updateImg(playStatus);
                }
            }
        }

        @Override
        public void frontNoVideo(int playFd) {
            PlayStatus playStatus = getPlayStatus(playFd);
            if (playStatus != null) {
                playStatus.setPlay(false);
                videoPlayView.setPlayStatus(playStatus.getIndex(), 3, getString(R.string.device_videoplay_no_video_signal));
                videoPlayView.setReplayStatus(true, playStatus.getIndex());
            }
        }

        @Override
        public void maxConnectCount() {
            videoPlayView.showToastMsg(getString(R.string.device_remoteplay_connect_full));
        }

        @Override
        public void lostVideoFrame(int playFd) {
            PlayStatus playStatus = getPlayStatus(playFd);
            if (playStatus == null) {
                L.e("playStatus == null");
                return;
            }
            showLostFrametTip(playStatus);
        }

        @Override
        public void realPlayDecodeBufferFull(int playFd) {
            PlayStatus playStatus = getPlayStatus(playFd);
            if (playStatus == null) {
                L.e("playStatus == null");
                return;
            }
            // The count is checked before it is raised, so the tip first shows on the third
            // buffer-full event for a stream: counts 0 and 1 stay silent, 2 shows the tip.
            if (playStatus.getStreamFullCount() > 1) {
                showDecodeBufFullTip();
            }
            int stream = playStatus.getStreamFullCount();
            stream += 1;
            playStatus.setStreamFullCount(stream);
        }

        @Override
        public void videoIsEncrypted(int playFd) {
            PlayStatus playStatus = getPlayStatus(playFd);
            if (playStatus == null) {
                L.e("playStatus == null");
                return;
            }
            // 加密框已打开
            if (playStatus.isDecryptDialog()) {
                return;
            }
            Channel mChannel = playStatus.getChannel();
            if (mChannel == null) {
                return;
            }
            String devID = mChannel.getStrId();
            // A password saved for the channel is tried first. The dialog appears only when none
            // is stored, and a failed automatic decrypt is only logged here.
            String devVideoPwd = BusinessController.getInstance().getVideoDecrypt(
                    0, devID);
            if (devVideoPwd == null || "".equals(devVideoPwd)) {
                playStatus.setDecryptDialog(true);
                videoPlayView.setPlayStatus(playStatus.getIndex(), 8, getString(R.string.device_encrpt));
                videoPlayView.setVideoEncrptyStatus(true, playStatus.getIndex());

            } else {
                // 自动解密
                if (0 != BusinessController.getInstance().sdkVideoDecrypt(
                        playFd, devVideoPwd)) {
                    L.e("devVideoPwd !=0");
                }
            }
        }

        @Override
        public void videoDecryptFailed(int playFd) {
            PlayStatus playStatus = getPlayStatus(playFd);
            if (playStatus == null) {
                L.e("playStatus == null");
                return;
            }
            // 加密框已打开
            if (playStatus.isDecryptDialog()) {
                return;
            }

            playStatus.setDecryptDialog(true);
            videoPlayView.setPlayStatus(playStatus.getIndex(), 8, getString(R.string.device_encrpt));
            videoPlayView.showToastMsg(videoPlayView.getSelfActivity().getResources().getString(R.string.video_encrypt_failed));
            videoPlayView.setVideoEncrptyStatus(true, playStatus.getIndex());
        }
    }

    private class TalkLinsenter implements VideoPlayContract.MainCallBackModel.TalkLinsenter {

        @Override
        public void talkSuccessed(int talkfd) {
            if (null != closeCircleProgressBarTimer) {
                closeCircleProgressBarTimer.cancel();
                closeCircleProgressBarTimer = null;
            }
            videoPlayView.hideProgressBar();
            PlayStatus mStatus = getPlayStatusByTalkFd(talkfd);
            if (mStatus == null) {
                return;
            }
            // Smart cameras use the talk mode in UIMacro.TALK_MODEL. Mode 0 opens the talk view in
            // full, vertical when the screen is taller than it is wide and horizontal otherwise.
            // Other devices always use mode 1.
            if (mStatus.getHost().getiDevTypeId() == com.mobile.common.macro.Enum.DevType.SmartCamera.getValue() || mStatus.getHost().getSmartIpcType() == 1) {
                if (UIMacro.TALK_MODEL == 0) {
                    int screenHeight = ScreenUtils.getScreenHeight(videoPlayView.getSelfActivity());
                    int screenWidth = ScreenUtils.getScreenWidth(videoPlayView.getSelfActivity());
                    if (screenHeight > screenWidth) {
                        videoPlayView.showTianTalkView(true);
                    } else {
                        videoPlayView.showHorTianTalk();
                    }
                } else {
                    videoPlayView.setBottomClick(true);
                }
                // This uses the field talkFd, not the talkfd passed to this callback, so the field
                // must already hold the new session's fd by the time this callback runs.
                BusinessController.getInstance().sdkTalkControl(talkFd, UIMacro.TALK_MODEL, 1);
            } else {
                BusinessController.getInstance().sdkTalkControl(talkFd, 1, 1);
                videoPlayView.setTalkEnable(true);
            }
        }

        @Override
        public void talkFailed(int talkfd) {
            if (null != closeCircleProgressBarTimer) {
                closeCircleProgressBarTimer.cancel();
                closeCircleProgressBarTimer = null;
            }
            videoPlayView.showToastMsg(getString(R.string.device_videoplay_talk_failed));
            startTalkFailed();
            videoPlayView.setTalkEnable(true);
            PlayStatus playStatus = getPlayStatusByTalkFd(talkfd);
            if (playStatus != null) {
                onClickSound(playStatus.isOpenSound(), playStatus.getIndex());
            }
            videoPlayView.setBottomClick(true);
            videoPlayView.hideProgressBar();
        }
    }

    private class OtherCallBackLinsenter implements VideoPlayContract.MainCallBackModel.OtherCallBackLinsenter {

        @Override
        public void ptzLower() {
            if (!isHaveHigherLevelUser) {
                videoPlayView.showToastMsg(getString(R.string.device_videoplay_ptz_lower));
                // 只显示一次
                isHaveHigherLevelUser = true;
            }
        }

        @Override
        public void loginSuccssed() {
            videoPlayView.hideProgressBar();
        }

        @Override
        public void cancelInitHostTimer() {
            if (initHostTimer != null) {
                initHostTimer.cancel();
                initHostTimer = null;
            }
        }
    }

    private class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 1) {
                L.i("msg.what == HANDLE_GET_CHANNEL_STATUS");
                ChannelStatus channelStatus = (ChannelStatus) msg.obj;
                stopVideoPlayByChannelStatus(channelStatus);
                setChannelStatus(channelStatus);
                refreshCurHostChannelState();
            } else if (msg.what == 2) {
                getFlowValue();
            } else if (msg.what == 3) {
                updateHost();
                initDefaultHostChanne();
            } else if (msg.what == 4) {
                onClickSound(true, msg.arg1);
            } else if (msg.what == 5) {
                videoPlayView.hideProgressBar();
                if (!isInitDefaultPriviewHostStatus(msg.arg1)) {
                    return;
                }
                initDefaultPriviewHost();
            } else if (msg.what == 6) {
                L.i("msg.what == HANDLE_REST_CONNECT_HOST_CHANNEL");
                // Reconnecting everything needs a loaded host list, so an empty or null list ends
                // the message and FROM_WHERE_SWITCH keeps its value.
                if (hosts == null || hosts.size() <= 0) {
                    L.e("HANDLE_INIT_DEFAULT_HOST_CHANNEL hosts == null || hosts.size() <= 0");
                    return;
                }

                resetStartPlayAllVideo();
                FROM_WHERE_SWITCH = -1;
            } else if (msg.what == 8) {
                L.i("msg.what == HANDLE_CLEAR_HOST_CHANNEL");
                videoPlayView.clearHostInfo();
            } else if (msg.what == 100) {
                // A replay request for one host is dropped while this view is not showing.
                if (!isCurShow) {
                    return;
                }
                Host host = (Host) msg.obj;
                resetStartPlayVideo(host);
            } else if (msg.what == 9) {
                videoPlayView.setTalkEnable(true);
            } else if (msg.what == 101) {
                Host oldHost = (Host) msg.obj;
                // In single screen mode only the focused slot is checked. In split mode every slot
                // that plays a channel of the old host is reset. Hosts are matched by string id,
                // not by object.
                if (videoPlayView.getScreenCount() == 1) {
                    // 更新选中的通道的状态
                    PlayStatus status = playStatusMap
                            .get(videoPlayView.getCurScreenIndex());
                    if (status == null) {
                        return;
                    }
                    if (!status.getHost().getStrId()
                            .equals(oldHost.getStrId())) {
                        return;
                    }
                    resetViewBtnStatus(videoPlayView.getCurScreenIndex());
                } else {
                    int size = videoPlayView.getScreenCount();
                    for (int i = 0; i < size; i++) {
                        PlayStatus status = playStatusMap.get(i);
                        if (status != null
                                && status.getHost().getStrId()
                                .equals(oldHost.getStrId())) {
                            resetViewBtnStatus(status.getIndex());
                        }
                    }
                }

            } else if (msg.what == 200) {
                String hostId = (String) msg.obj;
                clearPlayStatusMapByHostId(hostId);
            } else if (msg.what == 201) {
                Map<String, Host> hostS = (Map<String, Host>) msg.obj;
                clearPlayStatusMapByHostMap(hostS);
            } else if (msg.what == 10) {
                if (null != closeCircleProgressBarTimer) {
                    closeCircleProgressBarTimer.cancel();
                    closeCircleProgressBarTimer = null;
                }
                videoPlayView.showToastMsg(getString(R.string.device_videoplay_talk_failed));
                startTalkFailed();
                videoPlayView.setTalkEnable(true);
                videoPlayView.setBottomClick(true);
                videoPlayView.hideProgressBar();
            } else if (msg.what == 11) {
                Host host = (Host) msg.obj;
                stopVideoPlay(host);
            } else if (msg.what == 12) {
                updateSmartCaeraAlarmTime(msg.arg1, msg.arg2);
            } else if (msg.what == 13) {
                sendSmartCameraAlarmSound(msg.arg1);
            } else if (msg.what == 14) {
                // 关闭智能摄像机报警视图
                int index = msg.arg1;
                // The alarm view closes for any slot, but the alert button is enabled again only
                // if that slot is focused and still playing.
                PlayStatus playStatus = playStatusMap.get(index);
                if (index == videoPlayView.getCurScreenIndex()) {
                    if (playStatus != null && playStatus.isPlay()) {
                        videoPlayView.setAlertStatus(1);
                    }
                }
                videoPlayView.hideSmartCameraAlarmView(index);
                // A smart play speech task is stopped and its fd set to -1, so a second close
                // message does not stop it twice.
                if (playStatus.getSmartPlaySpeechfd() != -1) {
                    BusinessController.getInstance().stopTaskEx(playStatus.getSmartPlaySpeechfd());
                    playStatus.setSmartPlaySpeechfd(-1);
                }
            } else if (msg.what == 3001) {
                updataPlayStatusChannelName();
                videoPlayView.reSetShowChannelNameBymodify();
            }
        }
    }

}
