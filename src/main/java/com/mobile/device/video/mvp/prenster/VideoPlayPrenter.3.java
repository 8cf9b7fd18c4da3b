package com.mobile.device.video.mvp.prenster;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.MyPreferences;
import com.mobile.common.base.mvp.BaseFragmentPrenster;
import com.mobile.common.po.ChannelStatus;
import com.mobile.common.util.L;
import com.mobile.common.util.SavePlayStatusUtils;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.PlayStatus;
import com.mobile.device.video.mvp.VideoPlayContract;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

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

    private List<Host> hosts;

    private Host priviewHost;

    private VideoPlayContract.Views videoPlayView;
    private VideoPlayContract.MainCallBackModel mainCallBackModel;
    // 单画面时的码流类型
    private int oneScreenStreamType;
    private int decoderType;

    private Host currentHost;

    private Timer initHostTimer;
    private Timer initDevcieStatusTimer;
    private Timer timer;
    private Timer timerFlow;
    private Timer resetStartPlayAllVideoTimer;
    private Timer closeCircleProgressBarTimer;
    private Timer smartCameraAlarmSoundTimer;
    private MediaPlayer mediaAudioPlayer;
    private Map<Integer, PlayStatus> playStatusMap;
    private int FROM_WHERE_SWITCH;
    private int talkFd;
    private int beforeScreenIndexId;
    private boolean isCurShow;
    public boolean isOpenVideoParam;
    public boolean isOpenAlarmOutput;

    public void clearPlayStatusMapByHostId(String hostId) {
        // Removal goes through the iterator so the map can shrink while it is walked; calling
        // playStatusMap.remove here would throw ConcurrentModificationException.
        Iterator it = playStatusMap.keySet().iterator();
        while (it.hasNext()) {
            int key = (int) it.next();

            if (playStatusMap.get(key).getHost().getStrId().equals(hostId)) {
                // The screen is torn down before its entry is dropped, because once removed the
                // index and fd can no longer be reached.
                onMoveUpDestroy(playStatusMap.get(key).getIndex(), true, false);
                it.remove();
            }
        }
    }

    // 重新启动指定设备下未在播放的画面
    private void resetStartPlayVideo(Host host) {
        if (playStatusMap == null || playStatusMap.size() == 0) {
            L.e("playStatusMap == null");
            return;
        }

        // With one screen only the selected screen is checked and restarted; other entries in the
        // map stay untouched until the layout goes back to several screens.
        if (videoPlayView.getScreenCount() == 1) {
            PlayStatus playStatus = this.playStatusMap.get(videoPlayView.getCurSelectScreenNum());
            if (playStatus == null) {
                return;
            }
            if (!playStatus.getHost().getStrId().equals(host.getStrId())) {
                return;
            }
            if (playStatus.isPlay()) {
                return;
            }

            onMoveUpDestroy(playStatus.getIndex(), false, true);

            // A single visible screen replays with the saved single-screen stream type; the
            // multi-screen loop below always asks for stream type 1.
            startRestartPlay(playStatus.getIndex(), playStatus.getHost(), playStatus.getChannel(),
                    playStatus.getSurface(), oneScreenStreamType, decoderType);

            return;
        }

        for (int screenIndex = 0; screenIndex < videoPlayView.getScreenCount(); screenIndex++) {
            PlayStatus playStatus = playStatusMap.get(screenIndex);

            if (playStatus != null && playStatus.getHost().getStrId().equals(host.getStrId()) && !playStatus.isPlay()) {
                onMoveUpDestroy(playStatus.getIndex(), false, false);
            }
        }

        for (int screenIndex = 0; screenIndex < videoPlayView.getScreenCount(); screenIndex++) {
            PlayStatus playStatus = playStatusMap.get(screenIndex);

            if (playStatus != null && playStatus.getHost().getStrId().equals(host.getStrId()) && !playStatus.isPlay()) {
                startRestartPlay(playStatus.getIndex(), playStatus.getHost(), playStatus.getChannel(),
                        playStatus.getSurface(), 1, decoderType);
            }
        }
    }

    // 恢复此客户端用户可见范围内所有的可见监控
    private void resetStartPlayAllVideo() {
        if (playStatusMap == null) {
            L.e("playStatusMap == null");
            return;
        }

        // Entries whose host is no longer in the host list are dropped first, so nothing below
        // restarts a device that has since been removed. An entry with no host also matches
        // nothing and is dropped.
        Iterator it = playStatusMap.keySet().iterator();
        while (it.hasNext()) {
            int key = (int) it.next();

            boolean isFindHost = false;
            // If hosts is empty, no entry can match, so the whole map is cleared.
            for (int i = 0; i < hosts.size(); i++) {

                if (playStatusMap.get(key) == null || playStatusMap.get(key).getHost() == null) {
                    continue;
                }

                if (playStatusMap.get(key).getHost().getStrId().equals(hosts.get(i).getStrId())) {
                    isFindHost = true;
                    break;
                }
            }

            if (!isFindHost) {
                it.remove();
            }

        }

        PlayStatus playStatus = null;
        if (videoPlayView.getScreenCount() == 1) {
            playStatus = this.playStatusMap.get(videoPlayView.getCurScreenIndex());
            if (playStatus == null) {
                return;
            }

            // A play fd other than -1 means the stream is still open; only screens with fd -1 are
            // restarted.
            if (playStatus.getPlayFd() != -1) {
                return;
            }

            onMoveUpDestroy(playStatus.getIndex(), false, false);

            startPlay(playStatus.getIndex(), playStatus.getHost(), playStatus.getChannel(), playStatus.getSurface(),
                    oneScreenStreamType, decoderType);

            videoPlayView.setDefinitionImg(oneScreenStreamType, false, false);
            videoPlayView.videoPlayDefinitionClickable(true);
        } else {
            // 重新启动
            for (int screenIndex = 0; screenIndex < videoPlayView.getScreenCount(); screenIndex++) {
                PlayStatus playStatusTemp = playStatusMap.get(screenIndex);
                if (playStatusTemp != null && playStatusTemp.getPlayFd() == -1) {
                    onMoveUpDestroy(playStatusTemp.getIndex(), false, false);
                    startPlay(playStatusTemp.getIndex(), playStatusTemp.getHost(), playStatusTemp.getChannel(),
                            playStatusTemp.getSurface(), 1, decoderType);

                    // Ends up holding the last restarted screen, which then becomes the selected
                    // host and, unless the user has already tapped a screen, the highlighted
                    // screen.
                    playStatus = playStatusTemp;
                }
            }
        }

        if (playStatus != null && playStatus.getHost() != null) {
            videoPlayView.initDefaultHostChannel(playStatus.getHost(), false);
            // A screen the user tapped during this resume keeps its highlight instead of being
            // moved to the restarted one.
            if (!isHasOnClickVideoScreen) {
                videoPlayView.showMoveView(playStatus.getIndex());
            }
        }
    }

    /**
     * Callers must first check isInitDefaultPriviewHostStatus; this reads channel 0 with no check
     * for a null host or an empty channel list.
     */
    private void initDefaultPriviewHost() {
        // 默认第一个通道
        Channel priviewChannel = priviewHost.getChannels().get(0);

        // 默认选中host和channel
        videoPlayView.initDefaultHostChannel(priviewHost, false);
        int screenNum = videoPlayView.getCurScreenIndex();
        if (videoPlayView.getScreenCount() != 1) {
            onClickStartPlay(screenNum, priviewHost, priviewChannel,
                    videoPlayView.getShowScreenSurfaceView(screenNum),
                    1, decoderType);
        } else {
            if (videoPlayView.getScreenCount() != -1) {
                onClickStartPlay(screenNum, priviewHost, priviewChannel,
                        videoPlayView.getShowScreenSurfaceView(screenNum),
                        oneScreenStreamType, decoderType);
            }
        }

        // Resets the resume source so the next onResume goes through the default-host path.
        FROM_WHERE_SWITCH = -1;
    }

    /**
     * 初始化本地预览默认设备状态
     *
     * @param error 状态码
     */
    private boolean isInitDefaultPriviewHostStatus(int error) {
        // Codes 47, 48 and 61 stop the default preview before the host is examined. The looked-up
        // message string is not shown anywhere here.
        if (error == 47) {// 密码错误
            getString(R.string.device_state_password_error);

            return false;
        } else if (error == 48) {// 设备被锁
            getString(R.string.device_state_locked);

            return false;
        } else if (error == 61) {// 设备忙
            getString(R.string.device_state_busy);

            return false;
        }

        if (priviewHost == null) {
            getString(R.string.device_notonline);
            L.e("HANDLE_INIT_DEFAULT_PRIVIEW_HOST_CHANNEL priviewHost == null");

            return false;
        }

        if (priviewHost.getChannels().size() <= 0) {
            L.e("HANDLE_INIT_DEFAULT_PRIVIEW_HOST_CHANNEL priviewHost.getChannels().size() <= 0");

            return false;
        }

        return true;
    }

    private void initDefaultHostChanne() {
        if (hosts == null || hosts.size() <= 0) {
            L.e("HANDLE_INIT_DEFAULT_HOST_CHANNEL hosts == null || hosts.size() <= 0");
            return;
        }

        // The previously selected host is kept only while it is still in the host list; otherwise
        // the first host with isOnline == 1 is picked, and nothing is picked if none is online.
        if (currentHost != null
                && isHasThisHost(currentHost.getStrId())) {
            videoPlayView
                    .initDefaultHostChannel(currentHost, false);
        } else {
            // 未找到已经选中的设备,只能选取新的设备
            for (int hostIndex = 0; hostIndex < hosts.size(); hostIndex++) {
                Host host = hosts.get(hostIndex);
                if (host.getIsOnline() == 1) {
                    videoPlayView.initDefaultHostChannel(host, false);
                    break;
                }
            }
        }
    }

    /**
     * 更新设备状态和设备通道
     */
    private void updateHost() {
        if (hosts == null) {
            L.e("adapterList == null");
            return;
        }

        // Host objects in the list are updated in place, so views holding these same objects see
        // the new channels and authority.
        final List<Host> onlineHostList = LogonController.getInstance().getOnlineHostList();
        for (int i = 0; i < hosts.size(); i++) {
            final Host host = hosts.get(i);
            if (host == null) {
                continue;
            }

            boolean isFindOnLineHost = false;
            for (int l = 0; l < onlineHostList.size(); l++) {
                Host oLHost = onlineHostList.get(l);

                if (oLHost == null) {
                    continue;
                }

                if (host.getStrId().equals(oLHost.getStrId())) {
                    isFindOnLineHost = true;
                    // 根据onlineHost更新UI设备列表
                    host.setAuthority(oLHost.getAuthority());
                    // isOnline is 1 when the host is found in the logon controller's online list
                    // and 2 when it is not.
                    host.setIsOnline(1);
                    host.setChannels(oLHost.getChannels());
                    host.setChannelAudioSample(oLHost.getChannelAudioSample());
                    host.setiChannelCount(oLHost.getiChannelCount());
                    host.setiDevTypeId(oLHost.getiDevTypeId());
                    host.setStrDevTypeCaption(oLHost.getStrDevTypeCaption());

                    break;
                }
            }

            if (!isFindOnLineHost) {
                host.setIsOnline(2);

                if (currentHost != null && host.getStrId().equals(currentHost.getStrId())) {
                    // Channel views may only be changed on the UI thread, and this method can run
                    // from timer threads. The host is final so the Runnable can capture it.
                    videoPlayView.getSelfActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            for (Channel channel : host.getChannels()) {
                                channel.setStatus(0);

                                 videoPlayView.setChannelViewState(host, channel, false);
                            }
                        }
                    });

                }
            }
        }
    }

    private void stopVideoPlayByChannelStatus(ChannelStatus c) {
        int count = videoPlayView.getScreenCount();
        for (int i = 0; i < count; i++) {
            PlayStatus ps = playStatusMap.get(i);
            if (ps == null || ps.getHost() == null) {
                continue;
            }

            if (currentHost == null) {
                continue;
            }

            if (!ps.getHost().getStrId().equals(currentHost.getStrId())) {
                continue;
            }

            Channel channel = ps.getChannel();
            // getChnState is indexed by the channel's iNum, so each state array must cover every
            // iNum of the current host's channels. Any state other than 1 stops the screen and
            // shows it as offline (status 4).
            if (c.getChnState()[channel.getiNum()] != 1) {
                onMoveUpDestroy(ps.getIndex(), false, false);

                videoPlayView.setPlayStatus(ps.getIndex(),
                        4,
                        getString(R.string.device_videoplay_player_unline));
            }
        }
    }

    public void setChannelStatus(ChannelStatus c) {
        if (c == null) {
            L.e("channelStatus == null");
            return;
        }

        // currentHost must not be null here; only c is checked.
        for (int j = 0; j < currentHost.getChannels().size(); j++) {
            Channel channel = currentHost.getChannels().get(j);
            channel.setStatus(c.getChnState()[channel.getiNum()]);
        }

        videoPlayView.updateChannelStatus(currentHost.getChannels());
    }

    private void releasePlayer() {
        if (mediaAudioPlayer != null) {
            // stop comes before release, and the field is cleared so a repeated call does nothing.
            mediaAudioPlayer.stop();
            mediaAudioPlayer.release();
            mediaAudioPlayer = null;
        }
    }

    @Override
    public void onResume() {
        // The order matters: the callback owner, stream, decoder and orientation settings are set
        // up before initDateByFrom uses them to restore or start playback.
        isCurShow = true;

        bindMainCallBack();

        initSingleScreenStream();

        initlastBufFullTime();

        getDeviceListDate();

        initPlayDecoderType();

        initTxtShowByArea();

        initViewLandOrPortByGuided();

        initViewLandOrPort();

        initDisConnectAndReconnectImg();

        initDateByFrom();

        checkOtherDate();
    }

    private void initViewLandOrPortByGuided() {
        // 如果没有引导过，设置为竖屏
        if (!MyPreferences.activityIsGuided(videoPlayView.getSelfActivity(), getClass().getName())) {
            if (videoPlayView.getSelfActivity() != null) {
                videoPlayView.getSelfActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    private void checkOtherDate() {
        changeOrientationSet(true);

        videoPlayView.checkDeviceIsExsist(hosts);

        // 关闭告警view
        videoPlayView.closeAlertView();

        // 刷新通道名
        videoPlayView.reSetShowChannelName();
    }

    private void bindMainCallBack() {
        mainCallBackModel.setMainCallBackOwner();
    }

    @Override
    public void onPause() {
        isCurShow = false;

        // Play status is saved before resetStoptPlayAllVideo sets every fd to -1, so the saved
        // JSON still has the live screen layout.
        videoPlayView.onClickClose();

        saveCurPlayStatusInfo();

        videoPlayView.hideProgressBar();

        closeSmartCameraAlarmSoundCloseTimer();

        closeInitHostTimer();

        closeInitDeviceStatusTimer();

        closeSmartCameraAlarmSoundTimer();

        resetStoptPlayAllVideo();

        // 3 tells the next onResume to resume the saved screens rather than choose a default host.
        FROM_WHERE_SWITCH = 3;
    }

    private void saveCurPlayStatusInfo() {
        String statusJson = savePlayStatusMap();
        SavePlayStatusUtils.saveLastPlayStatusInfo(videoPlayView.getSelfActivity(), statusJson);
    }

    private void closeInitDeviceStatusTimer() {
        if (initDevcieStatusTimer != null) {
            initDevcieStatusTimer.cancel();
            initDevcieStatusTimer = null;
        }
    }

    private void closeInitHostTimer() {
        if (initHostTimer != null) {
            initHostTimer.cancel();
            initHostTimer = null;
        }
    }

    private void closeSmartCameraAlarmSoundCloseTimer() {
        if (closeCircleProgressBarTimer != null) {
            closeCircleProgressBarTimer.cancel();
            closeCircleProgressBarTimer = null;
        }
    }

    public String savePlayStatusMap() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("viewCount", videoPlayView.getScreenCount());
            JSONArray array = new JSONArray();
            JSONObject playObject = null;
            PlayStatus ps;
            // The map holds at most one entry per screen key. A JSON error leaves a partial
            // object, which is still returned as a string.
            for (int key : playStatusMap.keySet()) {
                playObject = new JSONObject();
                ps = playStatusMap.get(key);
                if (ps == null) {
                    continue;
                }

                playObject.put("host_strId", ps.getHost().getStrId());
                playObject.put("channel_strId", ps.getChannel().getStrId());
                playObject.put("stream_type", ps.getStreamType());
                playObject.put("index", ps.getIndex());

                array.put(playObject);
            }

            obj.put("play_status_info", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj.toString();
    }

    private void resetStoptPlayAllVideo() {
        if (resetStartPlayAllVideoTimer != null) {
            resetStartPlayAllVideoTimer.cancel();
            resetStartPlayAllVideoTimer = null;
        }

        // Timers are cancelled before the streams are stopped, so no scheduled restart or flow
        // update can start again on a stopped screen.
        if (timerFlow != null) {
            timerFlow.cancel();
            timerFlow = null;
        }

        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (playStatusMap == null) {
            L.e("playStatusMap == null");
            return;
        }

        PlayStatus playStatus = null;
        // 16 is the highest screen count handled; keys from 0 to 15 are the only ones stopped
        // here.
        for (int i = 0; i < 16; i++) {
            playStatus = playStatusMap.get(i);
            if (playStatus == null) {
                continue;
            }

            // 重置按钮的状态
            resetViewBtnStatus(i);

            // 重置智能告警相关的状态
            resetSmartCameraAlarmBtns(i);

            videoPlayView.setChannelViewState(playStatus.getHost(), playStatus.getChannel(), false);

            // The fd is passed to the stop call before it is set to -1, and the surface is
            // rebuilt, so a later restart draws on a fresh view.
            sdkRealplayStop(playStatus.getPlayFd(), false);

            videoPlayView.upDateSurface(i);

            // 重置View
            playStatus.setSurface(videoPlayView.getShowScreenSurfaceView(i));

            playStatus.setPlayFd(-1);

            playStatus.setPlay(false);

            // 重置播放状态
            videoPlayView.setPlayStatus(i, 0, "");

            // 隐藏回放的标识
            videoPlayView.setReplayStatus(false, i);

            // 隐藏加密状态的标识
            videoPlayView.setVideoEncrptyStatus(false, i);

            // 重置播放文字
            videoPlayView.setPlayChannelText(i, "");

            // 重置流量控制
            videoPlayView.showFlow(i, "");
        }

        videoPlayView.closeViedoScreen();

    }

    /**
     * 关闭智能摄像头铃声Timer
     */
    private void closeSmartCameraAlarmSoundTimer() {
        if (smartCameraAlarmSoundTimer != null) {
            smartCameraAlarmSoundTimer.cancel();
            smartCameraAlarmSoundTimer = null;
        }
    }

    private void initDateByFrom() {
        // -1 picks a default host, 1 clears every connection and screen and then picks a default,
        // and 3 comes back from onPause and restores the saved screens. Any other value does
        // nothing.
        switch (FROM_WHERE_SWITCH) {

            case -1:
                initDefaultHostChannelTimer();
                break;

            case 1:
                videoPlayView.showProgressBar();

                clearConnectAllMap();

                clearAllScreenVideo();

                initDefaultHostChannelTimer();
                break;

            case 3:
                initViewLandOrPort();

                // With no devices, the view is cleared and the bottom controls are disabled. The
                // state goes back to -1 so the next resume picks a default.
                if (hosts == null || hosts.size() == 0) {
                    videoPlayView.clearHostInfo();
                    videoPlayView.setBottomButtonUnable();
                    videoPlayView.setDisConnectAndReconnectImg(false);
                    videoPlayView.videoPlayDefinitionClickable(false);
                    videoPlayView.setDefinitionImg(oneScreenStreamType, false, true);

                    FROM_WHERE_SWITCH = -1;

                    return;
                }

                onClickScreenView(videoPlayView.getCurScreenIndex());
                if (playStatusMap != null && playStatusMap.size() > 0) {
                    // checkMapHostIsHas may drop entries, which is why the size is checked again
                    // below before a restart is scheduled.
                    for (int key : playStatusMap.keySet()) {
                        checkMapHostIsHas(key);
                    }

                    // Cleared after the onClickScreenView call above, so the restart may move the
                    // highlight to a restarted screen.
                    isHasOnClickVideoScreen = false;

                    if (playStatusMap != null && playStatusMap.size() > 0) {
                        resetStartPlayAllVideoTimer();
                    } else {
                        // 默认选中host和channel
                        FROM_WHERE_SWITCH = -1;
                        initDefaultHostChannelTimer();
                    }

                } else {
                    // 默认选中host和channel
                    FROM_WHERE_SWITCH = -1;
                    initDefaultHostChannelTimer();
                }
                break;
        }
    }

    private boolean isHasOnClickVideoScreen;

    public void onClickScreenView(int iScreenNum) {
        isHasOnClickVideoScreen = true;
        // The check allows 16 while the stop loop covers keys 0 to 15; keys outside that range are
        // never in the map.
        if (iScreenNum < 0 || iScreenNum > 16) {
            L.e("iScreenNum < 0 || iScreenNum > UIMacro.MAX_VIDEO_SCREEN_NUM");
            return;
        }

        PlayStatus ps = playStatusMap.get(iScreenNum);
        // An entry whose host has been removed is dropped from the map and treated as an empty
        // screen by every check below.
        if (checkPlayStatusHost(ps, iScreenNum)) {
            ps = null;
        }

        checkRecordStatus(ps, iScreenNum);

        checkAlertStatus(ps);

        // 检测是否打开参数设置页面
        checkParmSetting(ps);

        // 检测是否打开告警页面
        checkAlarmOutPut(ps, iScreenNum);

        // 检测对讲状态
        checkTalkStatus(ps);

        checkSoundAndStreamStatus(ps, iScreenNum);

        checkOtherBottomBtnStatus(ps);

        setBeforeScreenIndexId(ps);
    }

    private void setBeforeScreenIndexId(PlayStatus ps) {
        if (ps != null) {
            beforeScreenIndexId = ps.getSurface().getId();
        } else {
            beforeScreenIndexId = -1;
        }
    }

    private void checkSoundAndStreamStatus(PlayStatus ps, int iScreenNum) {
        // All streams are muted first, so at most the selected screen plays sound.
        for (int key : playStatusMap.keySet()) {
            PlayStatus temp = playStatusMap.get(key);

            if (temp != null && temp.isPlay()) {
                BusinessController.getInstance().sdkRealplayCloseSound(temp.getPlayFd());
            }
        }

        // 检测是否有播放的设备
        if (getPlayFd(iScreenNum) != -1) {
            videoPlayView.setSoundClickAble(1);

            // While a talk session is open, the screen's sound is not turned back on.
            if (talkFd == -1) {
                onClickSound(ps.isOpenSound(), iScreenNum);
            }

            videoPlayView.setDefinitionImg(ps.getStreamType(), false, false);
        } else {
            videoPlayView.setDefinitionImg(1, ps == null, false);
        }
    }

    private void checkOtherBottomBtnStatus(PlayStatus ps) {
        if (ps != null && ps.isPlay()) {
            videoPlayView.setBottomNormalBtnAble();
        } else {
            videoPlayView.setBottomNormalBtnUnable();
            videoPlayView.setSoundClickAble(0);
        }
    }

    private void checkTalkStatus(PlayStatus ps) {
        if (ps == null) {
            videoPlayView.setTalkImg(0, false);
        } else if (!ps.isPlay() && !ps.isTalk()) {
            videoPlayView.setTalkImg(0, false);
        } else if (ps.isPlay() && !ps.isTalk()) {
            videoPlayView.setTalkImg(1, false);
        }
    }

    private void checkAlarmOutPut(PlayStatus ps, int iScreenNum) {
        int id = -1;
        if (ps != null && ps.getSurface() != null) {
            id = ps.getSurface().getId();
        }

        if (isOpenAlarmOutput) {
            // The alarm output panel is reopened only when the selected screen's surface differs
            // from the one recorded on the previous tap; -1 stands for an empty screen.
            if (beforeScreenIndexId != id) {
                onClickAlarmOutPut(iScreenNum, videoPlayView.getCurOrientation());
            }
        }
    }

    private void checkParmSetting(PlayStatus ps) {
        if (ps != null && isOpenVideoParam) {
            // 检测一下是否播放该视频
            if (ps.isPlay()) {
                videoPlayView.showHorVideoParamSetting();
            }
        }
    }

    private void checkAlertStatus(PlayStatus ps) {
        if (ps != null && ps.isPlay()) {
            // Only a SmartCamera can report alert state 2 (sound open). Any other playing device
            // shows 1, and a screen that is not playing shows 0.
            if (ps.getHost().getiDevTypeId() == com.mobile.common.macro.Enum.DevType.SmartCamera.getValue()) {
                if (ps.isOpenSmartCameraAlarmSound()) {
                    videoPlayView.setAlertStatus(2);
                } else {
                    videoPlayView.setAlertStatus(1);
                }
            } else {
                videoPlayView.setAlertStatus(1);
            }
        } else {
            videoPlayView.setAlertStatus(0);
        }
    }

    private void checkRecordStatus(PlayStatus ps, int iScreenNum) {
        if (ps != null && ps.isPlay()) {
            videoPlayView.setRecordClickalbe(1);
            videoPlayView.setRecordState(ps.isRecordStatus(), iScreenNum);
        } else {
            videoPlayView.setRecordState(false, iScreenNum);
            videoPlayView.setRecordClickalbe(0);
        }
    }

    private boolean checkPlayStatusHost(PlayStatus ps, int iScreenNum) {
        if (ps != null) {
            if (!isHasThisHost(ps.getHost().getStrId())) {
                playStatusMap.remove(iScreenNum);
                return true;
            }
        }

        return false;
    }
}
