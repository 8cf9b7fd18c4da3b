package com.mobile.device.video.mvp.prenster;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.mvp.BaseFragmentPrenster;
import com.mobile.common.macro.Enum.ConnType;
import com.mobile.common.macro.Enum.DevType;
import com.mobile.common.macro.UIMacro;
import com.mobile.common.po.Client_DVR_TIME;
import com.mobile.common.util.FileUtils;
import com.mobile.common.util.L;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.PlayStatus;
import com.mobile.common.vo.SystemConfig;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.device.video.mvp.VideoPlayContract;
import com.mobile.device.video.mvp.VideoPlayViewController;
import com.mobile.jni.BusinessJNIAPI;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;

/**
 * 实时视频源码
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

    private int oneScreenStreamType;//一分屏播放取流类型 0-主码流|1-子码流
    private int decoderType;//是否是硬解 0-软解(默认) 1-硬解
    private VideoPlayContract.Views videoPlayView;
    private VideoPlayContract.MainCallBackModel mainCallBackModel;
    private VideoPlayContract.MessageModel videoPlayMessageModel;


    private Map<Integer, PlayStatus> playStatusMap;//播放状态

    private int talkFd;
    private long lastToastTime;
    private long currentToastTime;
    private long lastBufFullTipTime;
    private String pic_path;
    private Handler handler;
    private Timer timerFlow;
    private boolean isPlay;//正在播放标记
    private int FROM_WHERE_SWITCH = 0;
    private boolean isDecryptDialog;//是否是加密dialog
    public boolean isOpenVideoParam;//参数调整开关
    public boolean isOpenAlarmOutput;//报警输出开关
    private Host currentHost;
    private boolean isOpenSound;//开启或关闭声音

    /**
     * Binds one screen slot to one channel. Host, channel and surface must all be non-null, or it
     * returns with nothing drawn and no state changed. The encrypted-dialog flag is cleared first,
     * so every new attempt starts without it.
     */
    private void startPlay(final int index, final Host host, Channel channel, SurfaceView surface, int streamType, int decodeType) {
        isDecryptDialog = false;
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

        //根据sid获取logonFd
        int logonFd = LogonController.getInstance().getLogonFd(host.getStrId());
        // A logonFd of -1 means the device is offline. The slot is marked unavailable with status
        // 4, replay is offered, and the flow text is blanked. No SDK call is made.
        if (logonFd == -1) {//离线不连接
            L.e("logonFd == -1");
            videoPlayView.setPlayStatus(index, 4, getString(R.string.device_videoplay_player_unline));
            videoPlayView.setReplayStatus(true, index);
            videoPlayView.showFlow(index, "");//更新流量为0
            videoPlayView.setDisConnectAndReconnectImg(true);
            return;
        }


        L.i("logonFd=" + logonFd + " index=" + index + " ch=" + channel.getiNum() + " streamType=" + streamType + " surface=" + surface.getId());
        // Zoom is cleared before the SDK call, so a new stream never opens into a zoomed view left
        // over from the last one.
        videoPlayView.closeZoom();//开始关闭掉放大效果
        // The SDK counts channels from 1, while Channel.getiNum() counts from 0, so the number is
        // shifted up by one. For example, iNum 0 is sent as channel 1.
        int playFd = mainCallBackModel.sdkRealplayStart(index, logonFd, channel.getiNum() + 1, streamType, surface, decodeType);
        if (playFd == -1) {
            sdkStartPlayFialed(host, channel, index);
        } else {
            sdkStartPlaySuccssed(host, channel, index, playFd, surface, streamType);
        }
        //遮罩重连图标
        videoPlayView.setDisConnectAndReconnectImg(true);

    }


    /**
     * Records the open stream for this slot. An existing PlayStatus object is reused, not
     * replaced, so fields not set here (record state, sound, net counters) carry over to the new
     * stream.
     */
    private void sdkStartPlaySuccssed(Host host, Channel channel, int index, int playFd, SurfaceView surface, int streamType) {
        isPlay = true;
        videoPlayView.setChannelViewState(host, channel, true);
        videoPlayView.setPlayStatus(index, 1, getString(R.string.device_videoplay_loading));
        videoPlayView.setReplayStatus(false, index);
        videoPlayView.setVideoEncrptyStatus(false, index);
        //设置当前第几个屏幕播放哪个通道
        videoPlayView.setPlayChannelText(index, host.getStrCaption() + "-" + channel.getStrCaption());
        //获取流量数据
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
        // The stream-full counter is reset on every successful start. Counts from an earlier
        // stream in this slot must not trip the buffer-full tip for the new one.
        playStatus.setStreamFullCount(0);


    }

    /**
     * Only one flow timer ever exists. Later starts return early, so every slot shares a single
     * two-second poll. The task only posts message 2 to the handler, so the UI work runs on the
     * handler's thread, not on the Timer thread.
     */
    private void setFlowValue() {
        if (timerFlow != null) {
            return;
        }
        timerFlow = new Timer();
        TimerTask timerTaskFlow = new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 2;
                handler.sendMessage(msg);
            }
        };
        timerFlow.schedule(timerTaskFlow, 0, 2000);
    }

    /**
     * Runs on each poll. Slots with no status, playFd -1, or a rate of -1 from the SDK are
     * skipped, so their shown flow keeps its last value. Rates are shown in whole KB/s. For
     * example, 20480 bytes/s is shown as "20KB/s".
     */
    private void getFlowValue() {
        Iterator iterator = playStatusMap.keySet().iterator();
        while (iterator.hasNext()) {
            int index = (int) iterator.next();
            PlayStatus playStatus = playStatusMap.get(index);
            if (playStatus == null) {
                continue;
            }

            int playFd = playStatus.getPlayFd();
            if (playFd == -1) {
                continue;
            }
            int bytesPerSec = BusinessJNIAPI.GetInstance().buss_sdk_realplay_get_rx_bytes_per_sec(playFd);
            if (bytesPerSec == -1) {
                continue;
            }
            //检查网络
            checkNetState(playStatus, bytesPerSec);
            videoPlayView.showFlow(playStatus.getIndex(), (bytesPerSec / 1024) + "KB/s");

        }

    }

    private void checkNetState(PlayStatus playStatus, int bytesPerSec) {
        // The slow-network check runs only when PHONE_NET_STATE is not 0. The value 0 is read as
        // Wi-Fi and skips the check.
        if (UIMacro.PHONE_NET_STATE == 0) {//判断如果是wifi网络 则退出
            return;
        }
        //当前播放视频
        if (!playStatus.isPlay()) {
            return;
        }
        netWorkUse(playStatus, bytesPerSec);
    }

    /**
     * Streak logic. Under 8 KB/s counts as a bad sample, and a good sample clears the bad streak.
     * Five good samples in a row re-arm the warning. Five bad ones zero the good streak and may
     * show a toast. Since the poll runs every 2 s, five bad samples take about 10 s.
     */
    private void netWorkUse(PlayStatus playStatus, int bytesPerSec) {
        if ((bytesPerSec / 1024) < 8) {//网速不流畅
            playStatus.setNetBadCount(playStatus.getNetBadCount() + 1);
        } else {//网速流畅
            playStatus.setNetBadCount(0);
            playStatus.setNetGoodCount(playStatus.getNetGoodCount() + 1);
        }
        if (playStatus.getNetGoodCount() >= 5) {
            playStatus.setHasNotify(false);
        }
        if (playStatus.getNetBadCount() >= 5) {//网速不流畅
            playStatus.setNetGoodCount(0);
            if (!playStatus.isHasNotify()) {
                currentToastTime = Calendar.getInstance().getTimeInMillis();
                // The toast rate limit is shared with showLostFrametTip through lastToastTime, so
                // there is at most one network toast a minute across all slots. A lastToastTime of
                // 0 means no toast has been shown yet.
                if (Math.abs(currentToastTime - lastToastTime) > 60000 || lastToastTime == 0) {//超过一分钟
                    lastToastTime = currentToastTime;
                    if (oneScreenStreamType == 0) {//一分屏主码流
                        videoPlayView.showToastMsg(getString(R.string.video_net_is_bad));
                    } else if (playStatusMap.size() == 1) {//一分屏子码流
                        videoPlayView.showToastMsg(getString(R.string.video_net_is_bad_one_screen));
                    } else {//多分屏
                        videoPlayView.showToastMsg(getString(R.string.video_net_is_bad_please_ck));
                    }
                    // Counters are cleared and hasNotify is set only when a toast is actually
                    // shown. If the minute has not passed, the bad streak keeps growing and will
                    // retry on a later poll.
                    playStatus.setNetBadCount(0);
                    playStatus.setHasNotify(true);
                }
            }
        }
        // Wraps the good counter back to 0 when it reaches 65535, so it cannot grow without limit
        // on a long good stream.
        playStatus.setNetGoodCount(playStatus.getNetGoodCount() == 65535 ? 0 : playStatus.getNetGoodCount());
    }

    private void sdkStartPlayFialed(final Host host, final Channel channel, final int index) {
        L.e("playFd == -1 ");
        videoPlayView.setChannelViewState(host, channel, false);
        videoPlayView.setPlayStatus(index, 3, getString(R.string.device_videoplay_content_video_failed));
        videoPlayView.setReplayStatus(true, index);
    }

    /**
     * Linear search of the slots for a stream handle. It returns null for -1 or when nothing
     * matches, so callers must check for null.
     */
    private PlayStatus getPlayStatus(int playFd) {
        if (playFd == -1) {
            L.e("playFd == -1");
            return null;
        }
        Iterator iterator = playStatusMap.keySet().iterator();
        PlayStatus result = null;
        while (iterator.hasNext()) {
            int key = (int) iterator.next();
            PlayStatus playStatus = playStatusMap.get(key);
            if (playStatus == null) {
                continue;
            }
            if (playFd == playStatus.getPlayFd()) {
                result = playStatus;
                break;
            }
        }
        return result;
    }

    /**
     * The talk button is enabled again before the handle is checked, so the UI recovers even when
     * there is no active talk. Returns -1 in that case.
     */
    private int sdkStopTalk(int talkFd) {
        videoPlayView.setTalkEnable(true);
        if (talkFd == -1) {
            L.e("talkFd == -1");
            return -1;
        }
        int result = BusinessController.getInstance().sdkStopTalk(talkFd);
        return result;
    }

    /**
     * Stops recording for one slot. On an SDK failure the slot stays marked as recording, because
     * the file is still open. This assumes a PlayStatus exists whenever getPlayFd gives a valid
     * handle.
     */
    private boolean stopRecord(int index) {
        int playFd = getPlayFd(index);
        if (playFd == -1) {
            L.e("playFd == -1");
            return false;
        }

        PlayStatus playStatus = playStatusMap.get(index);
        int result = BusinessController.getInstance().sdkStopRecord(playFd);
        if (result != 0) {
            L.e("sdkStopRecord failed index=" + index);
            videoPlayView.showToastMsg(getString(R.string.device_videoplay_stop_record_failed));
            playStatus.setRecordStatus(true);
            videoPlayView.setRecordState(true, index);
            return false;
        }
        playStatus.setRecordStatus(false);
        videoPlayView.setRecordState(false, index);

        Channel channel = playStatus.getChannel();
        Client_DVR_TIME recordEndTime;
        String imagePath;
        String recordFileName;
        String cameraId;
        String remark;
        Client_DVR_TIME recordStartTime;
        if (channel == null) {
            L.e("channel == null");
            remark = "";
            cameraId = "";
            recordFileName = "";
            recordStartTime = null;
            recordEndTime = null;
            imagePath = "";
        } else {
            imagePath = channel.getImagePath();
            recordFileName = channel.getRecordFileName();
            cameraId = channel.getStrId();
            recordStartTime = channel.getRecordStartTime();

            // Without a start time, no library entry is made and false is returned, even though
            // the SDK has already stopped recording.
            if (recordStartTime == null) {
                L.e("recordStartTime == null");
                return false;
            } else {
                remark = playStatus.getHost().getStrCaption() + "-" + playStatus.getChannel().getStrCaption() + "(" + intFormat(recordStartTime.hour) ;
                remark += ":" + intFormat(recordStartTime.minute);
                remark += ":" +  intFormat(recordStartTime.second)+ ")";
            }
        }

        recordEndTime = getCurrentTime();

        if (!FileUtils.isFileExists(imagePath)) {
            L.e("!isFileExists(imagePath)");
        }
        int fileSize = FileUtils.getFileSize(recordFileName);
        // A file of 40 bytes or less is treated as empty. It and its thumbnail are deleted,
        // nothing is added to the library, and the call still counts as success.
        if (fileSize <= 40) {
            FileUtils.deleteFiles(recordFileName);
            FileUtils.deleteFiles(imagePath);
            return true;
        }


        // With no camera id, no entry is added and result keeps the 0 from sdkStopRecord, so no
        // failure is logged.
        if (cameraId != null && !"".equals(cameraId)) {
            result = BusinessController.getInstance().addRecordFile(remark, recordFileName, recordStartTime, recordEndTime, fileSize, cameraId, 0, imagePath);
        }
        if (result != 0) {
            L.e("addRecordFile failed");
        }
        return true;
    }

    private void showLostFrametTip(PlayStatus playStatus) {
        if (playStatus == null) {
            L.e("palyStatus == null");
            return;
        }
        currentToastTime = Calendar.getInstance().getTimeInMillis();
        // Uses the same one-minute window and shared lastToastTime as netWorkUse.
        if (Math.abs(currentToastTime - lastToastTime) > 60000 || lastToastTime == 0) {
            if (oneScreenStreamType == 0) {//一分屏主码流
                videoPlayView.showToastMsg(getString(R.string.video_net_is_bad));
            } else if (playStatusMap.size() == 1) {//一分屏子码流
                videoPlayView.showToastMsg(getString(R.string.video_net_is_bad_one_screen));
            } else {//多分屏
                videoPlayView.showToastMsg(getString(R.string.video_net_is_bad_please_ck));
            }
            lastToastTime = currentToastTime;
        }

    }

    /**
     * Has its own five-minute limit (300000 ms), kept apart from the network toast timer. The
     * message depends on the screen count and how many slots have status.
     */
    private void showDecodeBufFullTip()
    {
        long currentTime = System.currentTimeMillis();
        if((currentTime - lastBufFullTipTime) < 300000L)
            return;
        
        lastBufFullTipTime = currentTime;
        if ((videoPlayView.getScreenCount() == 1) && oneScreenStreamType == 0) {//一分屏主码流
            videoPlayView.showToastMsg(getString(R.string.video_decodebuf_full));
        } else if ((videoPlayView.getScreenCount() > 1) && playStatusMap.size() > 1) {//多分屏
            videoPlayView.showToastMsg(getString(R.string.video_decodebuf_full_one_screen));
        } else {//一分屏子码流
            videoPlayView.showToastMsg(getString(R.string.video_decodebuf_full_please_ck));
        }

    }


    @Override
    public boolean getOpenAlarmOutput() {
        return isOpenAlarmOutput;
    }

    @Override
    public void setIsOpenVideoParam(boolean isOpenVideoParam) {
        this.isOpenVideoParam = isOpenVideoParam;
    }



    @Override
    public void setOpenAlarmOutput(boolean isOpenAlarmOutput) {
        this.isOpenAlarmOutput = isOpenAlarmOutput;
    }



    @Override
    public void onTouchTianTalkDown() {
        // Press-to-talk. The device's audio is muted while talking, but only for DDNS connections.
        // The sound button and isOpenSound follow the real result, so a failed mute leaves the
        // sound shown as on.
        if (talkFd == -1) return;
        BusinessController.getInstance().sdkTalkControl(talkFd, 1, 0);
        //获取当前显示的窗口号码
        int index = videoPlayView.getCurScreenIndex();
        PlayStatus playStatus = playStatusMap.get(index);
        if (playStatus == null) {
            return;
        }

        Host host = playStatus.getHost();
        if (host.getiCurConntype() == ConnType.DDNS.getValue()) {
            int r = BusinessController.getInstance().sdkRealplayCloseSound(playStatus.getPlayFd());
            if (r != 0) {
                L.e("audio close failed");
                videoPlayView.setSoundClickAble(2);
                isOpenSound = true;
            } else {
                videoPlayView.setSoundClickAble(1);
                isOpenSound = false;
            }
        }

    }

    @Override
    public void onTouchTianTalkCannel() {
        if (talkFd == -1) return;
        // Release reverses the press. On DDNS, sound is reopened and the per-slot and global sound
        // flags are set to match what the SDK returned.
        BusinessController.getInstance().sdkTalkControl(talkFd, 0, 1);
        //获取当前显示的窗口号码
        int index = videoPlayView.getCurScreenIndex();
        PlayStatus playStatus = playStatusMap.get(index);
        if (playStatus == null) {
            return;
        }

        Host host = playStatus.getHost();
        if (host.getiCurConntype() == ConnType.DDNS.getValue()) {
            int r = BusinessController.getInstance().sdkRealplayOpenSound(playStatus.getPlayFd());
            if (r != 0) {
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

    @Override
    public void onTouchTianTalkClose() {
        if (talkFd == -1) {
            return;
        }
        PlayStatus playStatus = getPlayStatusByTalkFd(talkFd);
        if (playStatus == null) return;

        Host host = playStatus.getHost();
        if (host == null) return;
        videoPlayView.setBottomClick(true);
        // For smart cameras in talk model 0, closing acts like clicking talk off. It uses the
        // focused slot if that slot has a stream, and otherwise the slot that owns the talk
        // handle.
        if (host.getiDevTypeId() == DevType.SmartCamera.getValue() && UIMacro.TALK_MODEL == 0) {//智能设备对讲
            //获取当前显示的窗口号码
            int index = videoPlayView.getCurScreenIndex();
            //如果选中的窗口模拟点击
            PlayStatus ps = playStatusMap.get(index);
            if (ps != null) {
                onClickTalk(index, false);
            } else {
                onClickTalk(playStatus.getIndex(), false);
            }

        }
    }

    @Override
    public boolean isFromOnPause() {
        // Returns true for every switch source except 3.
        return FROM_WHERE_SWITCH != 3;
    }




    @Override
    public boolean checkPtzEnable() {
        //获取当前显示的窗口号码
        int index = videoPlayView.getCurScreenIndex();
        PlayStatus playStatus = playStatusMap.get(index);
        if (playStatus == null) {
            videoPlayView.showToastMsg(getString(R.string.device_not_support));
            return false;
        }
        if (playStatus.getHost() == null) {
            videoPlayView.showToastMsg(getString(R.string.device_not_support));
            return false;
        }
        // The host is looked up again from the logon controller by id, so the device type check
        // uses the current registry entry, not the copy cached in PlayStatus.
        Host host = LogonController.getInstance().getHostById(playStatus.getHost().getStrId());
        if (host.getiDevTypeId() == DevType.SmartCamera.getValue()) {// 智能设备不支持
            videoPlayView.showToastMsg(getString(R.string.device_not_support));
            return false;
        }
        return true;
    }

    @Override
    public void onCheckEnableAbility() {
        //根据sid获取logonFd
        int logonFd = LogonController.getInstance().getLogonFd(getCurrentHost().getStrId());
        if (logonFd == -1) {//离线不连接
            videoPlayView.showToastMsg(getString(R.string.cannot_set));
            return;
        }

        // 判断是否是新威高协议不支持p2p
        if (getCurrentHost().getiConnType() == ConnType.P2P.getValue() && !LogonController.getInstance().getHostById(getCurrentHost().getStrId()).isNewWgProtocol()) {
            videoPlayView.isShow3DPointView(false);
            videoPlayView.isShowPresettingView(false);
            videoPlayView.isShowCruiseView(false);
            return;
        }

        // 获取云台能力
        boolean isRun = videoPlayMessageModel.getPTZEnableAbility(logonFd, getCurrentChannel(), new VideoPlayContract.MessageModel.PTZRockerGetAbilityLinsenter() {
            @Override
            public void getPTZEnableAbilitySuccessed(JSONArray pDoc, JSONArray cruiseDoc) {
                showPTZEnableAbilitySuccessedView(pDoc, cruiseDoc);
            }

            @Override
            public void getPTZEnableAbilityFailed() {
                // 获取云台失败  3D点击、预设位置、巡航设置无权限
                videoPlayView.isShow3DPointView(false);
                if (checkPreSettingCruiseAuth()) {
                    videoPlayView.isShowPresettingView(true);
                } else {
                    videoPlayView.isShowPresettingView(false);
                }
                if (checkPreSettingCruiseAuth()) {
                    videoPlayView.isShowCruiseView(true);
                } else {
                    videoPlayView.isShowCruiseView(false);
                }
            }

            @Override
            public void hideCircleBar() {
                videoPlayView.hideRockViewProgressBar();
            }

        });

        // If the query could not start, presets and cruise are still shown and only 3D point is
        // hidden. When it does start, the spinner shows until hideCircleBar is called.
        if (!isRun) {
            videoPlayView.isShow3DPointView(false);
            videoPlayView.isShowPresettingView(true);
            videoPlayView.isShowCruiseView(true);
        } else {
            videoPlayView.showRockViewProgressBar();
        }

    }

    @Override
    public void onClickCatchPicture(int screenCount) {
        SystemConfig sysConfig = BusinessController.getInstance().getSystemConfig();
        if (sysConfig == null) {
            L.e("sysConfig == null");
            return;
        }
        if (playStatusMap == null) {
            L.e("playStatusMap == null");
            return;
        }

        if (sysConfig.split_snap == 1) {//同时截图
            if (videoPlayView.getScreenCount() == 1) {//一分屏
                PlayStatus playStatus = playStatusMap.get(screenCount);
                if (playStatus == null || !playStatus.isPlay()) {
                    videoPlayView.showToastMsg(getString(R.string.device_videoplay_nostartplay));
                    L.e("playStatus == null || !playStatus.isPlay()");
                    return;
                }

                // A channel that uses hardware decoding cannot be captured while the global
                // decoder is software (0).
                if (isHardDecoder(playStatus) && decoderType == 0) {//通道设置为硬解,全局设置为软解
                    videoPlayView.showToastMsg(getString(R.string.tip_decode_hard_no_support));
                    return;
                }

                catchPicture(screenCount);
                showCaptureThumbnaiView(pic_path);
                videoPlayView.showAnimation(screenCount);
            } else {//多分屏
                int playCount = 0;
                int supportCount = 0;
                for (int i = 0; i < videoPlayView.getScreenCount(); i++) {
                    PlayStatus playStatus = playStatusMap.get(i);
                    if (playStatus == null || !playStatus.isPlay()) {
                        L.e("playStatus == null || !playStatus.isPlay()");
                        continue;
                    }

                    playCount++;

                    //通道硬解,全局软解不截图
                    if (isHardDecoder(playStatus) && decoderType == 0) {
                        supportCount++;
                        continue;
                    }

                    catchPicture(i);
                    videoPlayView.showAnimation(i);
                }
                // Also true when nothing is playing, since both counts are 0. That case shows the
                // hardware-decode toast, and the "not playing" branch below is never reached.
                if (playCount == supportCount) {
                    videoPlayView.showToastMsg(getString(R.string.tip_decode_hard_no_support));
                    return;
                }

                //只有一个屏幕播放，显示缩略图
                if (playCount == 1) {
                    showCaptureThumbnaiView(pic_path);
                }
                if (playCount == 0) {
                    videoPlayView.showToastMsg(getString(R.string.device_videoplay_nostartplay));
                    return;
                }
            }
        } else {//单张截图
            PlayStatus playStatus = playStatusMap.get(screenCount);
            if (playStatus == null || !playStatus.isPlay()) {
                L.e("playStatus == null || !playStatus.isPlay()");
                videoPlayView.showToastMsg(getString(R.string.device_videoplay_nostartplay));
                return;
            }
            if (isHardDecoder(playStatus) && decoderType == 0) {//通道设置为硬解,全局设置为软解
                videoPlayView.showToastMsg(getString(R.string.tip_decode_hard_no_support));
                return;
            }

            // Burst capture takes screenshots_number frames from one slot. A thumbnail is shown
            // only for a single shot, because pic_path holds only the last file.
            int count = sysConfig.getScreenshots_number();
            for (int i = 0; i < count; i++) {
                catchPicture(screenCount);
            }


            if (count == 1) {
                showCaptureThumbnaiView(pic_path);
            }

            videoPlayView.showAnimation(screenCount);
        }

        playCatchPictureSound();
        // 添加截屏震动
        FileUtils.setVibrator(videoPlayView.getSelfActivity());


    }

    @Override
    public void onAlarmAlerShow() {
        getHostNewVigilanceEnable();
    }

    @Override
    public int getPlayStreamType(int num) {
        PlayStatus playStatus = playStatusMap.get(num);
        if (playStatus != null)
            return playStatus.getStreamType();
        // When a slot has no stream, the result defaults to 1, the sub stream.
        return 1;
    }


    /**
     * 动态切换清晰度
     */
    @Override
    public void onClickSettingStream(int num, SurfaceView surface, int streamType) {
        if(streamType==0) {//高清
            MobclickAgent.onEvent(videoPlayView.getSelfActivity(), "android_quality_hd_click", ViewMap.view(VideoPlayViewController.class));
        }else if(streamType==1) {//标清
            MobclickAgent.onEvent(videoPlayView.getSelfActivity(), "android_quality_sd_click", ViewMap.view(VideoPlayViewController.class));
        }
        Host host = null;
        Channel channel = null;
        PlayStatus playStatus = playStatusMap.get(num);
        if ( playStatus != null) {
            host = playStatus.getHost();
            channel = playStatus.getChannel();
        }
        if (host == null || channel == null) {
            return;
        }
        // Switching quality means tearing down the old stream and starting a new one. Nothing
        // happens if the type is unchanged. The hardware flag passed to teardown follows the
        // global decoder setting.
        if (streamType != playStatus.getStreamType()) {
            // 判断是硬解码还是软解码
            if (decoderType == 1) {
                onMoveUpDestroy(num, true, true);
            } else {
                onMoveUpDestroy(num, false, true);
            }
            startPlay(num, host, channel, surface, streamType, decoderType);
            videoPlayView.setDefinitionImg(streamType, playStatus == null, false);
            videoPlayView.videoPlayDefinitionClickable(true);
            if (currentHost != null && currentHost.getStrId().equals(host.getStrId())) {
                checkIsShowCutBtn(currentHost);
            }
        }
    }
}
