package com.mobile.device.video.mvp.prenster;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.mvp.BaseFragmentPrenster;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.po.Client_DVR_TIME;
import com.mobile.common.util.CheckWgVersionUtil;
import com.mobile.common.util.FileUtils;
import com.mobile.common.util.L;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.PlayStatus;
import com.mobile.common.vo.SurfaceViewEx;
import com.mobile.common.vo.TimeShow;
import com.mobile.device.video.mvp.VideoPlayContract;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;

import java.io.File;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 视频播放Prenster层
 */
public class VideoPlayPrenter extends BaseFragmentPrenster implements VideoPlayContract.Prenster,
        VideoPlayContract.Prenster.MiddleMenuView, VideoPlayContract.Prenster.VideoScreenView,
        VideoPlayContract.Prenster.MdlgSplitScreenView, VideoPlayContract.Prenster.VideoParamSetting,
        VideoPlayContract.Prenster.MdlgTianTalk, VideoPlayContract.Prenster.MdlgAlarmOutputView,
        VideoPlayContract.Prenster.MdlgFavoriteView, VideoPlayContract.Prenster.VideoPresettingSettingView,
        VideoPlayContract.Prenster.MdlgTalkTypeView, VideoPlayContract.Prenster.MdlgShowPictureView,
        VideoPlayContract.Prenster.HorVideoParamSettingView, VideoPlayContract.Prenster.MdlgAlertSetViewDelegate{
    private VideoPlayContract.Views videoPlayView;
    private VideoPlayContract.MessageModel videoPlayMessageModel;
    //单屏码流类型
    private int oneScreenStreamType;
    //解码模式
    private int decoderType;
    //全部屏幕播放状态
    private Map<Integer, PlayStatus> playStatusMap;
    private Timer smartCameraAlarmSoundTimer;
    private Handler handler;
    //声音播放器
    private MediaPlayer mediaAudioPlayer;
    private String pic_path;
    private String fileName;
    private String strStartTime;
    private String strStartDate;
    //显示抓拍图片定时器
    private Timer showCaptureTimer;
    private Host currentHost;
    private JSONArray idJsonArray;
    private JSONArray valueJsonArray;

    /**
     * 设置白光灯、镭射灯是否可用
     *
     * @param resultId 能力id
     * @param result   是否支持
     */
    private void setDevEnable(int resultId, int result) {
        // Only ids 13 and 14 are handled; any other id does nothing, so the circle bar stays as it
        // is.
        switch (resultId) {
            case 13: //白光灯
                if (result == 1) {
                    videoPlayView.setAlertIsAble(0, true);
                    boolean ret = getFlashConfig();
                    if (!ret) { //调用获取白光灯配置失败
                        videoPlayView.showToastMsg(getString(R.string.alert_get_flash_failed));
                        videoPlayView.setAlertIsAble(0, false);
                    }
                } else { //不支持
                    videoPlayView.hideAlertSetViewCirbar();
                    videoPlayView.setAlertIsAble(0, false);
                    videoPlayView.setAlertIsUnsupport(13);
                    //继续处理下一项能力
                    if (idJsonArray != null && valueJsonArray != null) {
                        // This assumes the second entry is id 14; if it were 13 again, this call
                        // would recurse.
                        setDevEnable(idJsonArray.optInt(1), valueJsonArray.optInt(1));
                    }
                }
                break;
            case 14: //是否存在镭射灯
                if (result == 1) {
                    videoPlayView.setAlertIsAble(1, true);
                    boolean ret = getLaserConfig();
                    if (!ret) { //调用失败
                        videoPlayView.showToastMsg(getString(R.string.alert_get_laser_failed));
                        videoPlayView.setAlertIsAble(1, false);
                    }
                } else { //不支持
                    videoPlayView.hideAlertSetViewCirbar();
                    videoPlayView.setAlertIsAble(1, false);
                    videoPlayView.setAlertIsUnsupport(14);
                }
                break;
        }
    }

    /**
     * 获取镭射灯配置
     *
     * @return 是否调用成功
     */
    private boolean getLaserConfig() {
        if (getCurrentHost() == null) {
            L.e("host == null");
            return false;
        }
        int logonFd = LogonController.getInstance().getLogonFd(getCurrentHost().getStrId());
        // -1 means no logon for this host; false is returned before any request so the caller
        // shows the failure toast.
        if (logonFd == -1) {
            return false;
        }
        boolean ret = videoPlayMessageModel.getCommonSwitchLaser(logonFd, getCurrentChannel(), new VideoPlayContract.MessageModel.GetCommonSwitchLaserLinsenter() {
            @Override
            public void GetCommonSwitchLaserSuccessed(JSONArray values) {
                dealGetCommonSwitchLaser(values);
            }

            @Override
            public void GetCommonSwitchLaserFailed(String strMsg) {
                videoPlayView.showToastMsg(getString(R.string.alert_get_laser_failed) + "(" + strMsg + ")");
                videoPlayView.setAlertIsAble(1, false);
                videoPlayView.setLaserState(false, false);
            }

            @Override
            public void hideCircleBar() {
                videoPlayView.hideAlertSetViewCirbar();
            }
        });
        return ret;
    }

    /**
     * 处理镭射灯配置
     *
     * @param values 配置值
     */
    private void dealGetCommonSwitchLaser(JSONArray values) {
        // -1 stands for "no usable value", so an empty array, a null array or a value that is not
        // a number all end in the error branch.
        int state = -1;
        if (values != null && values.length() > 0) {
            try {
                state = values.getInt(0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (state == 0) { //关闭
            videoPlayView.setLaserState(false, false);
            videoPlayView.setAlertIsAble(1, true);
        } else if (state == 1) { //开启
            videoPlayView.setLaserState(true, false);
            videoPlayView.setAlertIsAble(1, true);
        } else {
            videoPlayView.showToastMsg(getString(R.string.alert_get_laser_wrong));
            videoPlayView.setAlertIsAble(1, false);
        }
    }

    /**
     * 获取白光灯配置
     *
     * @return 是否调用成功
     */
    private boolean getFlashConfig() {
        if (getCurrentHost() == null) {
            L.e("host == null");
            return false;
        }
        int logonFd = LogonController.getInstance().getLogonFd(getCurrentHost().getStrId());
        if (logonFd == -1) {
            return false;
        }
        boolean ret = videoPlayMessageModel.getCommonSwitchFlash(logonFd, getCurrentChannel(), new VideoPlayContract.MessageModel.GetCommonSwitchFlashLinsenter() {
            @Override
            public void GetCommonSwitchFlashSuccessed(JSONArray values) {
                dealGetCommonSwitchFlash(values);
            }

            @Override
            public void GetCommonSwitchFlashFailed(String strMsg) {
                videoPlayView.showToastMsg(getString(R.string.alert_get_flash_failed) + "(" + strMsg + ")");
                videoPlayView.setAlertIsAble(0, false);
            }

            @Override
            public void GetCommonSwitchFlashFinish() {
                // Runs after the flash query ends, success or failure, and moves on to the second
                // capability so the two queries never overlap.
                if (idJsonArray == null || valueJsonArray == null) {
                    videoPlayView.hideAlertSetViewCirbar();
                    return;
                }
                // With fewer than two entries there is nothing more to check, and the circle bar
                // is left for hideCircleBar to close.
                if (valueJsonArray.length() <= 1 || idJsonArray.length() <= 1) {
                    return;
                }
                int resultId = idJsonArray.optInt(1);
                int result = valueJsonArray.optInt(1);
                setDevEnable(resultId, result);
            }

            @Override
            public void hideCircleBar() {
                videoPlayView.hideAlertSetViewCirbar();
            }
        });
        return ret;
    }

    /**
     * 处理白光灯配置
     *
     * @param values 配置值
     */
    private void dealGetCommonSwitchFlash(JSONArray values) {
        int state = -1;
        if (values != null && values.length() > 0) {
            try {
                state = values.getInt(0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (state == 0) { //关闭
            videoPlayView.setFlashState(false, false);
            videoPlayView.setAlertIsAble(0, true);
        } else if (state == 1) { //开启
            videoPlayView.setFlashState(true, false);
            videoPlayView.setAlertIsAble(0, true);
        } else {
            // Unlike the laser branch, this also resets the flash switch to off so the view never
            // shows a stale on state.
            videoPlayView.showToastMsg(getString(R.string.alert_get_flash_wrong));
            videoPlayView.setFlashState(false, false);
            videoPlayView.setAlertIsAble(0, false);
        }
    }

    /**
     * 打开、关闭智能识别告警声音
     *
     * @param index 视窗索引
     */
    private void startSmartCameraAlarmSound(int index) {
        // The same call turns the sound off when it is on and on when it is off, so repeated calls
        // toggle.
        PlayStatus status = playStatusMap.get(index);
        if (status == null) {
            return;
        }
        if (status.isOpenSmartCameraAlarmSound()) {
            videoPlayView.hideSmartCameraAlarmView(status.getIndex());
            status.setSmartCameraAlarmSeconds(-1);
            status.setOpenSmartCameraAlarmSound(false);
            videoPlayView.setAlertStatus(1);
            return;
        }
        status.setOpenSmartCameraAlarmSound(true);
        // 61 rather than 60 because the first timer tick fires at once and takes one off before
        // anything is shown.
        status.setSmartCameraAlarmSeconds(61);
        startSmartCameraAlarmSoundTimer();
        videoPlayView.showSmartCameraAlarmView(status.getIndex(), videoPlayView.getScreenCount());
        videoPlayView.setAlertStatus(2);
    }

    /**
     * 开启识别告警声音轮询
     */
    private void startSmartCameraAlarmSoundTimer() {
        if (smartCameraAlarmSoundTimer != null) {
            return;
        }
        // The timer is created only when none exists; the task itself ends it once no window still
        // has the alarm sound on, so a later start creates a fresh one.
        smartCameraAlarmSoundTimer = new Timer();
        TimerTask task = new TimerTask() {
            public void run() {
                boolean isOpenAlarmSound = false;
                // Windows 0 to 15 are scanned each tick; a window index outside that range is
                // never counted down.
                for (int i = 0; i < 16; i++) {
                    PlayStatus status = playStatusMap.get(i);
                    if (status != null && status.isOpenSmartCameraAlarmSound()) {
                        // Starting at 61, the first tick at delay 0 gives 60, so the countdown
                        // shows 60 down to 1 and the sound ends on the 61st tick, about 60 seconds
                        // later.
                        int seconds = status.getSmartCameraAlarmSeconds() - 1;
                        // When the count reaches zero the window is switched off and message 14
                        // carries its index, with no countdown message for that tick.
                        if (seconds <= 0) { //识别告警声音60s时间到
                            status.setSmartCameraAlarmSeconds(-1);
                            status.setOpenSmartCameraAlarmSound(false);
                            Message msg = new Message();
                            msg.what = 14;
                            msg.arg1 = status.getIndex();
                            handler.sendMessage(msg);
                            continue;
                        }
                        status.setSmartCameraAlarmSeconds(seconds);
                        isOpenAlarmSound = true;
                        Message msg = new Message();
                        msg.what = 12;
                        msg.arg1 = seconds;
                        msg.arg2 = status.getIndex();
                        handler.sendMessage(msg);
                        // With the count starting at 60, message 13 goes out at 60, 55, ..., 5,
                        // that is twelve prompts per alarm.
                        if (seconds % 5 == 0) { //每5s发送一次提示消息
                            msg = new Message();
                            msg.what = 13;
                            msg.arg1 = status.getIndex();
                            handler.sendMessage(msg);
                        }
                    }
                }
                // The timer stops only on a tick where no window still counts down, so several
                // windows share one timer.
                if (!isOpenAlarmSound) {
                    closeSmartCameraAlarmSoundTimer();
                }
            }
        };
        // This runs on the timer thread; all view updates go through the handler messages above
        // instead of touching the view here.
        smartCameraAlarmSoundTimer.schedule(task, 0, 1000);
    }

    /**
     * 播放抓拍音频
     */
    private void playCatchPictureSound() {
        AudioManager audioManager = (AudioManager) videoPlayView.getSelfActivity().getSystemService(Context.AUDIO_SERVICE);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
        // The shutter sound is skipped when the system stream is muted; while it plays it is
        // restarted from the start so quick captures each sound.
        if (mediaAudioPlayer != null && currentVolume > 0) {
            if (mediaAudioPlayer.isPlaying()) {
                mediaAudioPlayer.seekTo(0);
            } else {
                mediaAudioPlayer.start();
            }
        }
    }

    /**
     * 显示抓拍预览图，3秒后隐藏
     *
     * @param imagePath 图片路径
     */
    public void showCaptureThumbnaiView(String imagePath) {
        videoPlayView.showCaptureThumbnaiView(imagePath);
        // A new capture restarts the 3-second window, so the preview hides 3 seconds after the
        // last capture, not the first.
        if (showCaptureTimer != null) {
            showCaptureTimer.cancel();
            showCaptureTimer = null;
        }
        showCaptureTimer = new Timer();
        TimerTask task = new TimerTask() {
            public void run() {
                // The timer runs on its own thread, so hiding the popup is posted to the handler.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        videoPlayView.hidePopupWindow();
                    }
                });
            }
        };
        showCaptureTimer.schedule(task, 3000);
    }

    /**
     * 抓拍
     *
     * @param index 视窗索引
     */
    public void catchPicture(int index) {
        // -1 means the window is not playing; nothing is captured or saved then.
        int playFd = getPlayFd(index);
        if (playFd == -1) {
            L.e("playFd == -1");
            return;
        }
        PlayStatus status = playStatusMap.get(index);
        Client_DVR_TIME time = getCurrentTime();
        // Time, host and channel ids make the path unique down to the millisecond, for example
        // host "A", channel "1", 2024-03-05 08:09:07.045 gives "A-1-20240305080907045-v.jpg" under
        // the picture folder.
        pic_path = getPictureName(time, status.getHost().getStrId(), status.getChannel().getStrId());
        if (pic_path.isEmpty()) {
            return;
        }
        fileName = status.getHost().getStrCaption() + "-" + status.getChannel().getStrCaption()
                + "(" + intFormat(time.hour) + ":" + intFormat(time.minute) + ":" + intFormat(time.second) + ")";
        // The date and time are split on the first space, which assumes the string has a date part
        // and a time part.
        String[] str = time.client_DVR_TIME_To_String1().split(" ");
        strStartDate = str[0];
        strStartTime = str[1];
        int ret = BusinessController.getInstance().sdkRealplayCapturePic(playFd, 0, pic_path);
        if (ret != 0) {
            videoPlayView.showToastMsg(getString(R.string.device_video_catchpicture_fail));
            L.e("sdkRealplayCapturePic failed");
        } else {
            // The capture call can return 0 and still leave no file; the record is added only for
            // an existing, non-empty file.
            if (!FileUtils.isFileExists(pic_path)) {
                L.e("!isFileExists(pic_path)");
                return;
            }
            int size = FileUtils.getFileSize(pic_path);
            if (size <= 0) {
                return;
            }
            //抓拍成功，本地保存文件
            BusinessController.getInstance().addRecordFile(fileName,
                    pic_path, time, time, size, status.getChannel().getStrId(),
                    1, pic_path);

            // The media scanner broadcast makes the new picture show up in the gallery.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            //通知相册更新
            intent.setData(Uri.fromFile(new File(pic_path)));
            videoPlayView.getSelfActivity().sendBroadcast(intent);
        }
    }

    /**
     * 抓拍图片文件路径
     *
     * @param startTime 时间
     * @param host_id   设备ID
     * @param chnid     通道ID
     * @return 图片路径
     */
    private String getPictureName(Client_DVR_TIME startTime, String host_id, String chnid) {
        String sTime = startTime.year + intFormat(startTime.month) + intFormat(startTime.day) + intFormat(startTime.hour)
                + intFormat(startTime.minute) + intFormat(startTime.second) + intFormat(startTime.millisecond);
        String path = AppMacro.PICTURE_PATH + host_id + "-" + chnid + "-" + sTime + "-" + "v" + ".jpg";
        return path;
    }

    private String intFormat(int i) {
        // Pads only one-digit values, so 7 becomes "07"; milliseconds such as 45 stay "45" and are
        // not padded to three digits.
        return i > 9 ? "" + i : "0" + i;
    }

    /**
     * 获取当前时间
     *
     * @return 当前时间
     */
    private Client_DVR_TIME getCurrentTime() {
        TimeShow timeShow = new TimeShow();
        Client_DVR_TIME stlime = new Client_DVR_TIME();
        stlime.day = timeShow.getDay();
        // The month from TimeShow starts at 0, so one is added to get 1 to 12.
        stlime.month = timeShow.getMonth() + 1;
        stlime.year = timeShow.getYear();
        stlime.hour = timeShow.getHour();
        stlime.minute = timeShow.getMinute();
        stlime.second = timeShow.getSecond();
        stlime.millisecond = timeShow.getMilliSecond();
        return stlime;
    }

    /**
     * 是否是硬解
     *
     * @param status 播放状态
     * @return 解码类型为0时返回true
     */
    private boolean isHardDecoder(PlayStatus status) {
        if (status == null || status.getSurface() == null) {
            L.e("playStatus == null");
            return false;
        }
        SurfaceViewEx surfaceViewEx = BusinessController.getInstance().getSurfaceViewEx(status.getSurface().getId());
        if (surfaceViewEx == null) {
            L.e("surfaceViewEx == null");
            return false;
        }
        // A decode type of 0 means hardware decoding; a missing status, surface or view counts as
        // software.
        return surfaceViewEx.getDecodeType() == 0 ? true : false;
    }

    /**
     * 设置云台相关
     *
     * @param ids    能力开关值
     * @param values 能力id
     */
    private void showPTZEnableAbilitySuccessedView(JSONArray ids, JSONArray values) {
        try {
            for (int i = 0; i < ids.length(); i++) {
                int value = values.getInt(i);
                int id = ids.optInt(i);
                // Here the entries of values are the capability ids and the entries of ids are the
                // switch values, the reverse of the parameter names.
                switch (value) {
                    case 16: //预置点
                        if (id == 1) {
                            videoPlayView.isShowPresettingView(true);
                        } else if(id == 0) {
                            videoPlayView.isShowPresettingView(false);
                        } else {
                            if (checkPreSettingCruiseAuth()) {
                                videoPlayView.isShowPresettingView(true);
                            } else {
                                videoPlayView.isShowPresettingView(false);
                            }
                        }
                        break;
                    case 15: //3D定位
                        if (id == 1) {
                            videoPlayView.isShow3DPointView(true);
                        } else {
                            videoPlayView.isShow3DPointView(false);
                        }
                        break;
                    case 17: //巡航
                        if (id == 1) {
                            videoPlayView.isShowCruiseView(true);
                        } else if(id == 0) {
                            videoPlayView.isShowCruiseView(false);
                        } else {
                            if (checkPreSettingCruiseAuth()) {
                                videoPlayView.isShowCruiseView(true);
                            } else {
                                videoPlayView.isShowCruiseView(false);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 检测功能是否支持预置点巡航
     *
     * @return 是否支持
     */
    public boolean checkPreSettingCruiseAuth() {
        int selectScreenNum = videoPlayView.getCurScreenIndex();
        PlayStatus status = playStatusMap.get(selectScreenNum);
        if (status == null || status.getHost() == null) {
            return false;
        }
        Host host = LogonController.getInstance().getHostById(status.getHost().getStrId());
        // Only a host both set up for and currently on P2P needs a new enough version, 1008, for
        // presets and cruise; any other link type is accepted.
        if (host.getiCurConntype() == com.mobile.common.macro.Enum.ConnType.P2P.getValue()
                && host.getiConnType() == com.mobile.common.macro.Enum.ConnType.P2P.getValue()) {
            return CheckWgVersionUtil.isNewWgVersion(1008, status.getHost().getWgVersion());
        }
        return true;
    }

    /**
     * 通过对讲句柄查询播放状态
     *
     * @param talkFd 对讲句柄
     * @return 播放状态
     */
    private PlayStatus getPlayStatusByTalkFd(int talkFd) {
        if (talkFd == -1) {
            L.e("talkFd == -1");
            return null;
        }
        PlayStatus playStatus = null;
        for (Integer key : playStatusMap.keySet()) {
            playStatus = playStatusMap.get(key);   //获取播放视窗实体类
            // A null entry in the map would throw here, so every stored status is expected to be
            // non-null.
            if (talkFd == playStatus.getTalkFd()) {
                return playStatus;
            }
        }
        return null;
    }

    @Override
    public void onDoubleClickScreenView(int screenNum, int index, boolean isSubStream) {
        int beforeSreenNum = videoPlayView.getBeforeSreenNum();
        // The page label is shown only when going from several windows to a single one, as
        // "index+1/count", for example "3/4".
        if (beforeSreenNum == 1 || screenNum != 1) { //分屏数 == 1 或切换为多画面分屏时隐藏翻页按钮
            videoPlayView.showPage(false, "");
        } else {
            String page = (index + 1) + "/" + beforeSreenNum;
            videoPlayView.showPage(true, page);
        }

        //检查是否显示切换按钮
        checkIsShowCutBtn(currentHost);

        if (screenNum == 1) {
            for (int i = 0; i < 16; i++) {
                PlayStatus status = playStatusMap.get(i);
                if (status != null && status.isOpenSmartCameraAlarmSound()) {
                    videoPlayView.showSmartCameraAlarmView(status.getIndex(), screenNum);
                }
                // In single-window mode every other window is stopped and its play id set to -1,
                // so only the selected one keeps streaming.
                if (i == index || status == null) {
                    continue;
                }
                resetViewBtnStatus(i);  //重置视窗按钮
                resetSmartCameraAlarmBtns(i);
                videoPlayView.setChannelViewState(status.getHost(), status.getChannel(), false);
                sdkRealplayStop(status.getPlayFd(), isSubStream);
                if (isSubStream) {
                    videoPlayView.setLastFarmeStatus(i);
                }
                status.setPlayFd(-1);  //停止播放，矫正全部视窗播放id-1
                status.setPlay(false);
            }

            //单屏：只重置选中的视窗
            PlayStatus status1 = playStatusMap.get(index);
            if (status1 != null) {
                if (status1.getPlayFd() != -1) {
                    //码流类型与单屏码流不一致，先停止播放，再按单屏码流重新播放
                    if (oneScreenStreamType != status1.getStreamType()) {
                        resetViewBtnStatus(index);
                        resetSmartCameraAlarmBtns(index);
                        videoPlayView.setChannelViewState(status1.getHost(), status1.getChannel(), false);
                        sdkRealplayStop(status1.getPlayFd(), true);
                        videoPlayView.setLastFarmeStatus(status1.getIndex());
                        status1.setPlayFd(-1);  //停止播放，矫正全部视窗播放id-1
                        status1.setPlay(false);
                        startPlay(status1.getIndex(), status1.getHost(), status1.getChannel(), status1.getSurface(), oneScreenStreamType, decoderType);
                    } else {
                        //没播放，状态灰化
                        if (!status1.isPlay()) {
                            videoPlayView.setRecordClickalbe(0); //录像按钮不可用
                            videoPlayView.setTalkStatus(0);
                        } else {//正在播放，判断是否在录像
                            if (status1.isRecordStatus()) {
                                videoPlayView.setRecordState(true, index);
                            }
                        }
                    }
                }
                videoPlayView.videoPlayDefinitionClickable(true);   //清晰度按钮可用
            } else { //该视窗无播放，声音、录像、对讲等按钮不可用
                videoPlayView.setSoundClickAble(0);
                videoPlayView.setRecordClickalbe(0);
                videoPlayView.setTalkStatus(0);
                videoPlayView.setAlertStatus(0);
            }
            videoPlayView.setDefinitionImg(oneScreenStreamType, status1 == null ? true : false, false);
        } else { //多画面分屏
            for (int j = 0; j < screenNum; j++) {
                PlayStatus status = playStatusMap.get(j);
                if (status != null) {
                    //停止播放
                    if (status.getPlayFd() != -1) {
                        if (status.isOpenSmartCameraAlarmSound() && j == videoPlayView.getCurSelectScreenNum()) {
                            videoPlayView.showSmartCameraAlarmView(status.getIndex(), screenNum);
                        }
                        // Windows already on a stream type other than 0 keep playing; only type 0
                        // streams are stopped here before the restart below.
                        if (status.getStreamType() != 0) {
                            continue;
                        }
                        resetViewBtnStatus(j);
                        resetSmartCameraAlarmBtns(j);
                        videoPlayView.setChannelViewState(status.getHost(), status.getChannel(), false);
                        if (decoderType == 0) {
                            //清空surface缓存
                            SurfaceView surfaceView = videoPlayView.getShowScreenSurfaceView(status.getIndex());
                            BusinessController.getInstance().sdkClearSurface(surfaceView);
                        }
                        sdkRealplayStop(status.getPlayFd(), true);
                        status.setPlayFd(-1);  //停止播放，矫正全部视窗播放id-1
                        status.setPlay(false);
                    }
                    // With hardware decoding the surface is cleared before a new stream so the old
                    // frame does not stay on screen.
                    if (decoderType == 0) {
                        SurfaceView surfaceView = videoPlayView.getShowScreenSurfaceView(status.getIndex());
                        BusinessController.getInstance().sdkClearSurface(surfaceView);
                    }
                    //拉流
                    startPlay(status.getIndex(), status.getHost(), status.getChannel(), status.getSurface(), 1, decoderType);
                }
            }
            PlayStatus status1 = playStatusMap.get(index);
            // 更新清晰度按钮
            videoPlayView.setDefinitionImg(1, status1 == null ? true : false, false);
        }
    }
}
