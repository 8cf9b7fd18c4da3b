package com.mobile.device.video.mvp.prenster;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.mvp.BaseFragmentPrenster;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.macro.UIMacro;
import com.mobile.common.po.Client_DVR_TIME;
import com.mobile.common.util.CheckAudioPermission;
import com.mobile.common.util.L;
import com.mobile.common.util.TDLinkIntercomUtil;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.PlayStatus;
import com.mobile.common.vo.SurfaceViewEx;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.device.video.mvp.VideoPlayContract;
import com.mobile.device.video.mvp.VideoPlayViewController;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class VideoPlayPrenter extends BaseFragmentPrenster implements
        VideoPlayContract.Prenster,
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
    private boolean isOpenSound; // 是否打开声音
    private boolean soundState; // 记录声音状态，用于当对讲失败时恢复声音
    private int talkFd;

    private boolean isPlay;
    private Timer taikTimer;
    private TimerTask timerTalkTask;
    private Host currentHost;
    private Timer closeCircleProgressBarTimer;
    private Handler handler;


    // 子页面回调代理
    private VideoPlayContract.Views videoPlayView;
    // 处理消息对象
    private VideoPlayContract.MessageModel videoPlayMessageModel;
    // 通道播放状态
    private Map<Integer, PlayStatus> playStatusMap;

    private int allPlayNowPage;//整体当前页
    private int allPlayCount;//整体总页数
    private VideoPlayContract.MainCallBackModel mainCallBackModel;

    /**
     * This only acts when the alarm sound is on. It clears the countdown, hides the alarm view,
     * resets the alert button only for the focused screen while it is playing, and destroys any
     * speech task.
     */
    private void resetSmartCameraAlarmBtns(int index) {
        // 重置当前屏幕的智能ipc报警状态
        PlayStatus palyStatus = playStatusMap.get(index);
        if (palyStatus == null) {
            L.e("palyStatus == null");
            return;
        }
        if (palyStatus.isOpenSmartCameraAlarmSound()) {
            palyStatus.setSmartCameraAlarmSeconds(-1);
            palyStatus.setOpenSmartCameraAlarmSound(false);
            videoPlayView.hideSmartCameraAlarmView(palyStatus.getIndex());
            if (index == videoPlayView.getCurScreenIndex() && palyStatus.isPlay()) {
                videoPlayView.setAlertStatus(1);
            }
            if (palyStatus.getSmartPlaySpeechfd() != -1) {
                videoPlayMessageModel.destroyTask(palyStatus.getSmartPlaySpeechfd());
                palyStatus.setSmartPlaySpeechfd(-1);
            }
        }
    }


    /**
     * 判断主机是否显示切换按钮，并计算分页
     */
    public boolean checkIsShowCutBtn(Host host) {
        // Single-channel devices such as IP cameras and smart cameras never show the page-switch
        // button. For them, currentHost is left unchanged.
        if (host == null || host.getiDevTypeId() == com.mobile.common.macro.Enum.DevType.SmartCamera.getValue() || host.getiDevTypeId() == com.mobile.common.macro.Enum.DevType.IpCamera.getValue()) {
            L.e("host == null");
            return false;
        }
        this.currentHost = host;
        SurfaceView[] surface = videoPlayView.getSurfaceView();
        if (surface == null || surface.length < 1) {
            L.e("surface == null");
            return false;
        }
        return showPageNum();
    }

    private boolean showPageNum() {
        List<com.mobile.common.vo.Channel> channels = currentHost.getChannels();
        if (channels == null || channels.size() < 1) {
            L.e("channels == null && channels.size() < 1");
            return false;
        }
        int curScreenCount = videoPlayView.getScreenCount();
        List<Channel> authChannels = new ArrayList<>();
        List<Channel> playedChannels = new ArrayList<>();
        for (int i = 0; i < channels.size(); i++) {
            Channel channel = channels.get(i);
            if (channel != null && channel.getStatus() == 1 && channel.getRmtRealplayAuth() == 1) {
                authChannels.add(channel);
            }
        }
        if (playStatusMap == null) {
            // Nothing has been played yet, so paging starts from the first authorized channel.
            // This throws if no channel is both online (status 1) and allowed for remote real-time
            // play.
            playedChannels.add(authChannels.get(0));
        } else if (curScreenCount == 1) {
            int curScreenIndex = videoPlayView.getCurScreenIndex();
            PlayStatus curStatus = playStatusMap.get(curScreenIndex);
            if (curStatus != null && curStatus.getHost() != null && curStatus.getChannel() != null && currentHost != null && curStatus.getHost().getStrId().equals(currentHost.getStrId())) {
                playedChannels.add(curStatus.getChannel());
            }
        } else {
            for (int i = 0; i < curScreenCount; i++) {
                PlayStatus palyStatus = playStatusMap.get(i);
                if (palyStatus != null && palyStatus.getHost() != null && palyStatus.getChannel() != null && currentHost != null && palyStatus.getHost().getStrId().equals(currentHost.getStrId())) {
                    playedChannels.add(palyStatus.getChannel());
                }
            }
        }
        // The played channels are sorted by getiNum in ascending order, so the last element is the
        // highest-numbered channel shown from this host, and the page is taken from it.
        Collections.sort(playedChannels, new Comparator<Channel>() {
            @Override
            public int compare(Channel o2, Channel o1) {
                return o2.getiNum() - o1.getiNum();
            }
        });
        int lastChannelIndex = 0;
        if (playedChannels.size() > 0) {
            Channel lastPlayedChannel = playedChannels.get(playedChannels.size() - 1);
            String channelId = lastPlayedChannel.getStrId();
            // 未找到时取通道总数
            int alreadyPlayedIndex = authChannels.size();
            for (int i = 0; i < authChannels.size(); i++) {
                if (authChannels.get(i).getStrId().equals(channelId)) {
                    alreadyPlayedIndex = i;
                    break;
                }
            }
            // Converts the zero-based position into a count of channels up to and including the
            // last played one. If that channel is not among the authorized ones, this gives size +
            // 1, and the clamp below then pulls the page back to the final page.
            lastChannelIndex = alreadyPlayedIndex + 1;
        }

        //计算当前播放页
        if (lastChannelIndex % curScreenCount == 0) {
            allPlayNowPage = lastChannelIndex / curScreenCount;
        } else {
            allPlayNowPage = lastChannelIndex / curScreenCount + 1;
        }
        //计算总页
        if (authChannels.size() % curScreenCount == 0) {
            allPlayCount = authChannels.size() / curScreenCount;
        } else {
            allPlayCount = authChannels.size() / curScreenCount + 1;
        }
        //最大不能大于总页数
        if (allPlayNowPage > allPlayCount) {
            allPlayNowPage = allPlayCount;
        }
        updateCutVideoPlayPop();

        // The page fields and the popup are updated even when this returns false because there are
        // no authorized channels.
        return authChannels.size() > 0;
    }

    public void updateCutVideoPlayPop() {
        videoPlayView.updateCutVideoPlayPop(allPlayNowPage, allPlayCount);
    }

    /**
     * Before a screen is reset, any recording or talk on it is stopped, so the file and the talk
     * handle are released first.
     */
    private void resetViewBtnStatus(int index) {
        PlayStatus palyStatus = playStatusMap.get(index);
        if (palyStatus == null) {
            L.e("palyStatus == null");
            return;
        }
        if (palyStatus.isRecordStatus()) {
            onClickRecord(false, index);
        }
        if (palyStatus.isTalk()) {
            onClickTalk(index, false);
        }
        if (palyStatus.getHost() != null && palyStatus.getHost().getiDevTypeId() == com.mobile.common.macro.Enum.DevType.SmartCamera.getValue() && videoPlayView != null && videoPlayView.isTianTalkShow()) {
            videoPlayView.closeTianTalkView();
        }

    }


    /**
     * With isChecked true, this starts talk on curScreenIndex. With false, it stops the single
     * active talk by the shared talkFd, whatever index is passed.
     */
    public void onClickTalk(int curScreenIndex, boolean isChecked) {
        if (isChecked) {
            // 点击对讲按钮
            //局部变量判断
            PlayStatus playStatus = playStatusMap.get(curScreenIndex);
            if (playStatus == null) {
                L.e("playStatus == null || !playStatus.isPlay()");
                return;
            }
            //判断对讲权限
            if (!CheckAudioPermission.isHasAudioRecordPermission(videoPlayView.getSelfActivity())) {
                videoPlayView.showToastMsg(getString(R.string.microphone_permission_limit));
                return;
            }
            if (!playStatus.isPlay()) {
                return;
            }
            int playFd = playStatus.getPlayFd();
            if (playFd == -1) {
                videoPlayView.showToastMsg(getString(R.string.device_videoplay_talk_failed));
                L.e("playFd == -1" + " index=" + curScreenIndex);
                return;
            }
            // 判断设备
            Host host = playStatus.getHost();
            if (host == null) {
                videoPlayView.showToastMsg(getString(R.string.device_videoplay_talk_failed));
                L.e("host == null");
                return;
            }


            // A host whose configured connection is DDNS always uses play type 1, which means no
            // channel number. IP and smart cameras must have talk enabled.
            if (host.getiConnType() == com.mobile.common.macro.Enum.ConnType.DDNS.getValue()) {
                if (host.getiDevTypeId() == com.mobile.common.macro.Enum.DevType.IpCamera.getValue() || host.getiDevTypeId() == com.mobile.common.macro.Enum.DevType.SmartCamera.getValue()) {
                    MobclickAgent.onEvent(videoPlayView.getSelfActivity(), "android_talk_nvr_click", ViewMap.view(VideoPlayViewController.class));
                    if(host.isTalkEnable()){
                        startTalkSDK(curScreenIndex, 1);
                    }else {
                        videoPlayView.showToastMsg(getString(R.string.device_videoplay_talkdisable));
                        videoPlayView.setTalkStatus(1);
                    }

                } else if (host.getiDevTypeId() == com.mobile.common.macro.Enum.DevType.NetVideoServer.getValue()) {
                    videoPlayView.showTalkType();
                }

            } else {
                // For a smart camera, the current connection decides the play type: DDNS uses 1
                // and anything else uses 2. Unlike the IP camera branch, isTalkEnable is not
                // checked here.
                if (host.getiDevTypeId() == com.mobile.common.macro.Enum.DevType.SmartCamera.getValue()|| host.getSmartIpcType() == 1) {
                    if (host.getiCurConntype() == com.mobile.common.macro.Enum.ConnType.DDNS.getValue()) {
                        startTalkSDK(curScreenIndex, 1);
                    } else {
                        startTalkSDK(curScreenIndex, 2);
                    }

                    // talkFd was set just above by startTalkSDK. Once talk is running, alarm sound
                    // and speech must stop, because they share the audio path with talk.
                    if (talkFd > 0) {
                        closeSmartCameraAlarmSoundTimer();
                        if (playStatus.isOpenSmartCameraAlarmSound()) {
                            videoPlayView.hideSmartCameraAlarmView(playStatus.getIndex());
                            playStatus.setSmartCameraAlarmSeconds(-1);
                            playStatus.setOpenSmartCameraAlarmSound(false);
                            videoPlayView.setAlertStatus(1);
                        }

                        //关闭语音定时器
                        if (playStatus.getSmartPlaySpeechfd() != -1) {
                            BusinessController.getInstance().stopTaskEx(playStatus.getSmartPlaySpeechfd());
                            playStatus.setSmartPlaySpeechfd(-1);
                        }

                        videoPlayView.showProgressBar();
                        videoPlayView.setBottomClick(false);
                        if (closeCircleProgressBarTimer != null) {
                            closeCircleProgressBarTimer.cancel();
                            closeCircleProgressBarTimer = null;
                        }
                        // A new timer replaces any pending one. After 10 s, message 10 is sent to
                        // the handler, which is expected to close the progress bar started above.
                        closeCircleProgressBarTimer = new Timer();
                        TimerTask closeProgressBarTask = new TimerTask() {
                            @Override
                            public void run() {
                                Message message = new Message();
                                message.what = 10;
                                handler.sendMessage(message);
                            }
                        };
                        closeCircleProgressBarTimer.schedule(closeProgressBarTask, 10000);
                    }
                } else {
                    if (host.getiDevTypeId() == com.mobile.common.macro.Enum.DevType.IpCamera.getValue() ) {
                        if(host.isTalkEnable()){
                            startTalkSDK(curScreenIndex, 2);
                            MobclickAgent.onEvent(videoPlayView.getSelfActivity(), "android_talk_ipc_click", ViewMap.view(VideoPlayViewController.class));
                        }else {
                            videoPlayView.showToastMsg(getString(R.string.device_videoplay_talkdisable));
                            videoPlayView.setTalkStatus(1);
                        }

                    } else if (host.getiDevTypeId() == com.mobile.common.macro.Enum.DevType.NetVideoServer.getValue()) {
                        videoPlayView.showTalkType();
                    }

                }

            }
        } else {
            // 关闭对讲
            PlayStatus playStatus = getPlayStatusByTalkFd(talkFd);
            sdkStopTalk(talkFd);
            talkFd = -1;
            if (playStatus != null) {
                playStatus.setTalkFd(talkFd);
            }
            // Audio routing is put back to normal mode with the speaker off, undoing what a
            // successful startTalkSDK set.
            AudioManager mAudioManager = (AudioManager) videoPlayView.getSelfActivity().getSystemService(Context.AUDIO_SERVICE);
            mAudioManager.setMode(AudioManager.MODE_NORMAL);
            mAudioManager.setSpeakerphoneOn(false);
            videoPlayView.setTalkStatus(1);
            closeTalkPlayStatus();
            // Sound is restored for the focused screen, not the talk screen. A screen that is not
            // playing is muted, and its sound button is disabled.
            PlayStatus palyStatus = playStatusMap.get(videoPlayView.getCurScreenIndex());
            if (palyStatus == null) {
                videoPlayView.setSoundClickAble(0);
            } else if (!palyStatus.isPlay()) {
                // 没有播放时置为静音
                videoPlayView.setSoundClickAble(0);
                BusinessController.getInstance().sdkRealplayCloseSound(palyStatus.getPlayFd());
            } else if (palyStatus.isOpenSound()) {
                onClickSound(true, curScreenIndex);
            }
        }

    }

    public void startTalkSDK(int curScreenIndex, int iPlayType) {
        PlayStatus playStatus = playStatusMap.get(curScreenIndex);
        if (playStatus == null || !playStatus.isPlay()) {
            L.e("playStatus == null || !playStatus.isPlay() ");
            videoPlayView.showToastMsg(getString(R.string.device_videoplay_nostartplay));
            return;
        }
        final Host host = playStatus.getHost();
        if (host == null) {
            videoPlayView.showToastMsg(getString(R.string.device_videoplay_talk_failed));
            L.e("host == null");
            return;
        }
        Channel channel = playStatus.getChannel();
        if (channel == null) {
            videoPlayView.showToastMsg(getString(R.string.device_videoplay_talk_failed));
            L.e("channel == null");
            return;
        }
        int logonFd = LogonController.getInstance().getLogonFd(host.getStrId());
        if (logonFd == -1) {
            videoPlayView.showToastMsg(getString(R.string.device_videoplay_talk_failed));
            L.e("logonFd == -1");
            return;
        }
        // Play type 1 passes -1, meaning no channel. Play type 2 passes the channel's getiNum.
        int channelNO = -1;

        if (iPlayType == 2) {
            channelNO = channel.getiNum();
        }
        // UIMacro.TALK_MODEL is global state read elsewhere. Smart cameras take it from the stored
        // intercom setting, and every other device uses 1.
        if(host.getiDevTypeId() == com.mobile.common.macro.Enum.DevType.SmartCamera.getValue()||host.getSmartIpcType() == 1){
            if(TDLinkIntercomUtil.getIntercomType(videoPlayView.getSelfActivity())){
                UIMacro.TALK_MODEL = 1;
            }else {
                UIMacro.TALK_MODEL = 0;
            }
        }else {
            UIMacro.TALK_MODEL = 1;
        }

        // The talk button is disabled before the SDK call. setTalkEnableTimer re-enables it
        // through message 9 after 5 s, whatever the result.
        videoPlayView.setTalkEnable(false);
        setTalkEnableTimer();
        talkFd = mainCallBackModel.sdkStartTalk(logonFd, channelNO, host);
        playStatus.setTalkFd(talkFd);
        // The sound state from before talk is saved here, so a failed start can restore it.
        soundState = isOpenSound;
        // A talkFd of 0 or less counts as failure. Even then it has already been stored on the
        // play status.
        if (talkFd > 0) {
            L.e("talkFd > 0");

            AudioManager mAudioManager = (AudioManager) videoPlayView.getSelfActivity().getSystemService(Context.AUDIO_SERVICE);
            mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            mAudioManager.setSpeakerphoneOn(true);

            videoPlayView.setTalkStatus(2);
            playStatus.setTalk(true);

            // Local sound is turned off for non-camera devices unless play type 2 is used, and for
            // anything that is not a smart camera on a current DDNS connection.
            if (!(host.getiDevTypeId() == com.mobile.common.macro.Enum.DevType.IpCamera.getValue() || host.getiDevTypeId() == com.mobile.common.macro.Enum.DevType.SmartCamera.getValue()) && iPlayType != 2) {
                isOpenSound = false;
            } else if (host.getiDevTypeId() != com.mobile.common.macro.Enum.DevType.SmartCamera.getValue() && host.getSmartIpcType() != 1 || host.getiCurConntype() != com.mobile.common.macro.Enum.ConnType.DDNS.getValue()) {
                isOpenSound = false;
            }

            // Only a smart camera on play type 1 keeps its own stream's sound open. Every other
            // playing stream is muted, and playing sound from other streams during talk is not
            // allowed.
            if ((host.getiDevTypeId() == com.mobile.common.macro.Enum.DevType.SmartCamera.getValue() || host.getSmartIpcType() == 1) && iPlayType == 1) {
                // 是智能ipc，关闭所有ipc声音，区别是，告诉客户端是否支持打开声音
                for (Integer screen : playStatusMap.keySet()) {
                    PlayStatus item = playStatusMap.get(screen);
                    if (item == null || !item.isPlay()) {
                        continue;
                    }
                    // if是关闭所有声音
                    if (!item.getHost().getStrId().equals(host.getStrId())) {
                        if (BusinessController.getInstance().sdkRealplayCloseSound(item.getPlayFd()) != 0) {
                            L.e("audio close failed");
                            videoPlayView.setSoundClickAble(2);
                        } else {
                            videoPlayView.setSoundClickAble(1);
                        }
                        // else if是打开当前智能ipc的声音
                    } else if (item.getHost().getStrId().equals(host.getStrId())) {
                        // This opens sound on the talk screen's playFd, not on the item's, so a
                        // host shown on several screens opens the same fd again.
                        if (BusinessController.getInstance().sdkRealplayOpenSound(playStatus.getPlayFd()) != 0) {
                            L.e("audio open failed");
                            videoPlayView.setSoundClickAble(1);
                            playStatus.setOpenSound(false);
                            isOpenSound = false;
                        } else {
                            videoPlayView.setSoundClickAble(2);
                            playStatus.setOpenSound(true);
                            isOpenSound = true;
                        }

                    }
                }
            } else {
                // 关闭所有声音
                for (Integer screen : playStatusMap.keySet()) {
                    PlayStatus item = playStatusMap.get(screen);
                    if (item == null || !item.isPlay()) {
                        continue;
                    }
                    if (BusinessController.getInstance().sdkRealplayCloseSound(item.getPlayFd()) != 0) {
                        L.e("audio close failed");
                        videoPlayView.setSoundClickAble(2);
                    } else {
                        videoPlayView.setSoundClickAble(1);
                    }
                }
            }

        } else {
            videoPlayView.showToastMsg(getString(R.string.device_videoplay_talk_failed));
            AudioManager mAudioManager = (AudioManager) videoPlayView.getSelfActivity().getSystemService(Context.AUDIO_SERVICE);
            mAudioManager.setMode(AudioManager.MODE_NORMAL);
            mAudioManager.setSpeakerphoneOn(false);
            // 当对讲失败时恢复声音
            onClickSound(soundState, curScreenIndex);
            isOpenSound = soundState;
            videoPlayView.setTalkStatus(1);
            playStatus.setTalk(false);
        }
    }

    /**
     * Any earlier timer is cancelled first, so only one re-enable message (what = 9) can be
     * pending at a time.
     */
    private void setTalkEnableTimer() {
        if (taikTimer != null) {
            taikTimer.cancel();
            taikTimer = null;
        }
        taikTimer = new Timer();
        if (timerTalkTask != null) {
            timerTalkTask = null;
        }
        timerTalkTask = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 9;
                handler.sendMessage(message);
            }
        };
        taikTimer.schedule(timerTalkTask, 5000);
    }


    /**
     * @param record     是否录像
     * @param curChannel 当前播放窗口下标
     */
    public void onClickRecord(boolean record, int curChannel) {
        PlayStatus playStatus = playStatusMap.get(curChannel);
        // Stopping is still allowed on a screen that is no longer playing. Starting needs an
        // active play.
        if (playStatus == null || !playStatus.isPlay() && record) {
            L.e("playStatus == null || !playStatus.isPlay() ");
            return;
        }
        int playFd = getPlayFd(curChannel);
        if (playFd == -1) {
            L.e("playFd == -1");
            return;
        }
        if (record) {
            // 开始录像
            startRecord(curChannel);
        } else {
            // 结束录像
            stopRecord(curChannel);
        }
    }

    /**
     * This expects a non-null host and channel on the play status. The record path uses the
     * current time again, which may differ from curTime by a second.
     */
    private boolean startRecord(int curChannel) {
        MobclickAgent.onEvent(videoPlayView.getSelfActivity(),"android_record_btn_click", ViewMap.view(VideoPlayViewController.class));
        int playFd = getPlayFd(curChannel);
        if (playFd == -1) {
            L.e("playFd == -1");
            return false;
        }
        //开始录像
        PlayStatus playStatus = playStatusMap.get(curChannel);
        Client_DVR_TIME curTime = getCurrentTime();
        String fullPath = getRecordFileName(getCurrentTime(), playStatus.getHost().getStrId(), playStatus.getChannel().getStrId());
        int i = BusinessController.getInstance().sdkStartRecord(playFd, fullPath);
        if (i == -1) {
            videoPlayView.showToastMsg(getString(R.string.device_videoplay_record_failed));
            //如果开启录像失败,更新录像按钮
            playStatus.setRecordStatus(false);
            videoPlayView.setRecordState(false, curChannel);
            return false;
        } else {
            // 开启录像成功
            playStatus.setRecordStatus(true);
            videoPlayView.setRecordState(true, curChannel);
            // 更新播放图片和录像按钮
            String recordImagePath = getRecordFileImageName(playStatus.getHost().getStrId(), playStatus.getChannel().getStrId());
            // A snapshot taken at record start becomes the channel thumbnail. If the snapshot
            // fails, the path is set to "HW" for decode type 0, and otherwise to an empty string.
            int invoke = BusinessController.getInstance().sdkRealplayCapturePic(playFd, 0, recordImagePath);
            if (invoke != 0) {
                L.e("sdkRealplayCapturePic failed");
                int surfaceViewId = playStatus.getSurface().getId();
                SurfaceViewEx surfaceViewEx = BusinessController.getInstance().getSurfaceViewEx(surfaceViewId);
                if (surfaceViewEx != null) {
                    L.e("surfaceViewEx == null");
                    int decodeType = surfaceViewEx.getDecodeType();
                    if (decodeType == 0) {
                        recordImagePath = "HW";
                    } else {
                        recordImagePath = "";
                    }
                } else {
                    recordImagePath = "";
                }
            }
            Channel channel = playStatus.getChannel();
            // Image path, record file and start time are kept on the channel so that stopRecord
            // can use them later.
            if (channel != null) {
                channel.setImagePath(recordImagePath);
                channel.setRecordFileName(fullPath);
                channel.setRecordStartTime(curTime);
            }
        }
        return true;
    }

    /**
     * The file name is hostAcc-channelID-yyyyMMddHHmmss-r.jpg. Two captures within the same second
     * produce the same name.
     */
    private String getRecordFileImageName(String hostAcc, String channelID) {
        Date videoDate = new Date();
        SimpleDateFormat format = new SimpleDateFormat(
                "yyyyMMddHHmmss");
        String timeString = format.format(videoDate);
        return AppMacro.IMAGE_PATH + hostAcc + "-" + channelID + "-"
                + timeString + "-r.jpg";
    }

    /**
     * 构建录像文件名
     */
    private String getRecordFileName(Client_DVR_TIME time, String hostAcc, String channelID) {
        // The deprecated Date constructor takes year minus 1900 and a zero-based month. For
        // example, 2024 and month 3 become 124 and 2.
        Date videoDate = new Date(time.year - 1900, time.month - 1, time.day,
                time.hour, time.minute, time.second);
        SimpleDateFormat format = new SimpleDateFormat(
                "yyyyMMddHHmmss");
        String timeString = format.format(videoDate);
        // The result is hostAcc-channelID-timestamp.sdv, for example host-ch-20240305101500.sdv.
        return AppMacro.RECORDFILE_PATH + hostAcc + "-" + channelID + "-"
                + timeString + ".sdv";

    }

    @Override
    public Map<Integer, PlayStatus> getPlayStatus() {
        return playStatusMap;
    }


    /**
     * A screen counts as online only when it has a play status with a playFd other than -1.
     */
    @Override
    public boolean isCurScreentOnline(int curScreen) {
        int playFd = getPlayFd(curScreen);
        if (playFd == -1) {
            L.e("playFd == -1");
            return false;
        }
        return true;
    }

    /**
     * A missing play status returns -1, the same value as a screen with no play handle.
     */
    private int getPlayFd(int curScreen) {
        PlayStatus playStatus = playStatusMap.get(curScreen);
        if (playStatus == null) {
            return -1;
        }
        int playFd = playStatus.getPlayFd();
        return playFd;
    }

    /**
     * An fd of -1 returns -1 without calling the SDK. isFlow chooses the Ex variant of the stop
     * call.
     */
    private int sdkRealplayStop(int sdkFd, boolean isFlow) {
        int ret = 0;
        if (sdkFd == -1) {
            L.e("playFd == -1");
            ret = -1;
        } else {
            if (isFlow) {
                ret = BusinessController.getInstance().sdkRealplayStopEx(sdkFd);
            } else {
                ret = BusinessController.getInstance().sdkRealplayStop(sdkFd);
            }
        }
        return ret;
    }

}
