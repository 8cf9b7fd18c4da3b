/*
 * Plays one locally stored recording, passed in the launching intent, through a native playback
 * engine reached via BusinessController, and drives pause, step, fast forward, fast backward,
 * seek, audio, snapshot and decryption from the view's delegate callbacks. Starting playback is
 * deferred: startPlay schedules a 100 ms timer whose task posts MESS_START_PLAY to a handler on
 * the main thread, which opens the file into the view's surface and starts a one-second progress
 * timer. Each progress tick reads the engine's position and play time on the timer thread, stores
 * them in shared fields, and posts MESS_UPDATE_PLAY_TIME so the handler can update the view or
 * pause at the end. The handle playFd is the state most controls check, with -1 meaning no file is
 * open; stopPlay closes it and resets it to -1. Lifecycle hooks pause when the screen leaves the
 * foreground and resume or reopen on return, and engine notifications open decryption dialogs or
 * reopen with decoder type 1.
 */
package com.mobile.mainframe.filemanage;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.po.Client_DVR_TIME;
import com.mobile.common.po.PlayInfo;
import com.mobile.common.util.CommonUtil;
import com.mobile.common.util.FileUtils;
import com.mobile.common.util.HwDecoderUtils;
import com.mobile.common.util.L;
import com.mobile.common.util.StatusBarUtil;
import com.mobile.common.util.T;
import com.mobile.common.vo.HardPlayFile;
import com.mobile.common.vo.RecodeFile;
import com.mobile.common.vo.SurfaceViewEx;
import com.mobile.common.vo.SystemConfig;
import com.mobile.common.vo.TimeShow;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.device.video.MdlgVideoEncryptController;
import com.mobile.wiget.business.BusinessController;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MfrmLocalPlayController extends BaseController implements MfrmLocalPlayView.MfrmLocalPlayViewDelegate, MdlgVideoEncryptController.MdlgVideoDecryptDelegate {
    /**
     * Period in milliseconds of the progress timer, also used as its initial delay.
     */
    private static final int TIMER_SECOND = 1000;
    /**
     * Handler message codes: the progress timer posts MESS_UPDATE_PLAY_TIME and the delayed start
     * tasks post MESS_START_PLAY.
     */
    public static final int MESS_UPDATE_PLAY_TIME = 0;
    public static final int MESS_START_PLAY = MESS_UPDATE_PLAY_TIME + 1; // 开始播放视频

    /**
     * Elapsed play time from the engine, added as milliseconds to the recording's start time to
     * get the clock position.
     */
    int iCurTime;
    /**
     * Playback position on a 0 to 100 scale; 100 or more is treated as finished, and slider values
     * are clamped into this range before seeking.
     */
    private float pos;

    /**
     * Snapshot sound, created in onCreateFunc; playCatchPictureSound checks it for null before
     * use.
     */
    MediaPlayer mediaAudioPlayer = null;
    /**
     * Engine handle of the open file; -1 means nothing is open, and playPause, onClickSound and
     * onClickCatchPicture branch on it.
     */
    private long playFd = -1;
    /**
     * Fast-forward exponent: the speed shown is 2 to this power, 0 meaning normal; play, pause,
     * seek and fast backward reset it.
     */
    private int playSpeed = 0;
    /**
     * Set while fast backward runs, so a second request is refused and the handler pauses when pos
     * reaches 0.
     */
    private boolean isPlayBackward = false;
    /**
     * 0 until the first onPause, then 1 if playback was running at that pause and 2 if not;
     * onResume resumes only on 1 and startPlayVideo starts only on 0.
     */
    private int isRestart = 0; // 判断是否是应用de返回前台
    /**
     * Decoder type handed to the engine on each open; type 0 rejects snapshots, caps fast forward
     * at 2x and reopens the file on resume.
     */
    private int decoderType = 1;
    /**
     * Recording length from its start and end stamps, computed when playback starts and passed to
     * the view with every progress update.
     */
    private long timeLength = 0;
    /**
     * True after the first frame step, so later steps skip the pause-and-play setup; cleared by
     * play, start and stop.
     */
    private boolean stepState = false;
    /**
     * Last play/pause state set through playPause or on start; onPause reads it to choose
     * isRestart.
     */
    private boolean isPlayPause = false;

    private MfrmLocalPlayView mfrmLoaclPlayView;

    private String capturetime;
    /**
     * timer drives progress updates and startPlayTimer holds the 100 ms delay before opening; each
     * is cancelled before being replaced so only one of each runs.
     */
    private Timer timer;
    private Timer startPlayTimer;
    private Handler handler;
    private RecodeFile recodeFile; // 本地文件列表View界面传来
    private Calendar currentStartTime;
    /**
     * Password dialog, created anew each time one is shown.
     */
    private MdlgVideoEncryptController mdlgVideoDecrypt; // 解密框
    private boolean isDecryptDialog; // 判断解密框是否已经弹出，防止重复弹出

    /**
     * Builds the view and registers this controller as its delegate and as the main notification
     * listener, so engine events reach MainNotifyFun. The decoder type is read once here and used
     * by later opens; a parse failure while showing the title is only printed.
     */
    @Override
    protected void onCreateFunc(Bundle bundle) {
        setContentView(R.layout.activity_filemanage_localplay_controller);
        mfrmLoaclPlayView = (MfrmLocalPlayView) findViewById(R.id.filemanage_localplay_view);
        mfrmLoaclPlayView.setDelegate(MfrmLocalPlayController.this);
        BusinessController.getInstance().setMainNotifyListener(MfrmLocalPlayController.this);
        if (0 != StatusBarUtil.StatusBarLightMode(this)) {
            StatusBarUtil.initWindows(MfrmLocalPlayController.this, getResources().getColor(R.color.white));
        }
        mediaAudioPlayer = MediaPlayer
                .create(MfrmLocalPlayController.this.getApplicationContext(), R.raw.zhuatu);
        handler = new MyHandler();
        decoderType = HwDecoderUtils.getCurrentDecoderType(MfrmLocalPlayController.this);
        try {
            mfrmLoaclPlayView.setTitleInfo(recodeFile);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * On return with isRestart 1 and the view in play state, decoder type 0 stops playback, hides
     * and reshows the surface, and reopens after 100 ms through the same MESS_START_PLAY path as
     * startPlay; other types resume the still-open handle. pos is kept, so the reopen seeks back
     * to it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("本地播放"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
        // Only a pause that interrupted running playback sets 1, so a first start or a video the
        // user paused is left alone here.
        if (isRestart == 1) {
            if (mfrmLoaclPlayView != null) {
                if (mfrmLoaclPlayView.isPlayState()) {
                    if (decoderType == 0) {
                        stopPlay();
                        mfrmLoaclPlayView.getSurfaceView().setVisibility(View.GONE);
                        mfrmLoaclPlayView.getSurfaceView().setVisibility(View.VISIBLE);
                        if (startPlayTimer != null) {
                            startPlayTimer.cancel();
                            startPlayTimer = null;
                        }
                        startPlayTimer = new Timer();
                        startPlayTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                if (handler != null) {
                                    // The timer thread must not touch views, so it posts to the
                                    // handler, which runs on the main thread where it was created.
                                    Message message = new Message();
                                    message.what = MESS_START_PLAY;
                                    handler.sendMessage(message);
                                }
                                // The one-shot timer cancels itself and clears the field once it
                                // has fired.
                                if (startPlayTimer != null) {
                                    startPlayTimer.cancel();
                                    startPlayTimer = null;
                                }
                            }
                        }, 100);
                    } else {
                        playPause(true);
                    }
                    mfrmLoaclPlayView.setVideoPlayState(true);
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("本地播放"); //统计页面
        MobclickAgent.onPause(this);          //统计时长
        // Records whether playback was running before pausing it, so onResume knows whether to
        // resume.
        if (isPlayPause) {
            isRestart = 1;
        } else {
            isRestart = 2;
        }
        if (mfrmLoaclPlayView != null) {
            playPause(false);
            mfrmLoaclPlayView.setVideoPlayState(false);
        }
    }

    @Override
    protected void getBundleData() {
        // Reads the recording passed by the list screen under the key "bundleRecord"; a missing
        // record is only logged.
        recodeFile = (RecodeFile) getIntent().getSerializableExtra("bundleRecord");
        if (null == recodeFile) {
            L.e("listRecodeFile == null");
        }
    }

    @Override
    public void MessageNotify(long lParam, String strParam, int nValue, int nMsgType) {
    }

    /**
     * Called for notification 26. With a password stored for this channel under lookup type 1 it
     * decrypts directly; otherwise it opens the dialog once, and isDecryptDialog stays set until a
     * confirm.
     */
    public void videoIsEncrypted() {
        if (null == recodeFile) {
            return;
        }
        if (!isDecryptDialog) {
            String devId = recodeFile.getStrChannelId();
            String devVideoPwd = BusinessController.getInstance().getVideoDecrypt(1,
                    devId);
            if (null != devVideoPwd && !"".equals(devVideoPwd)) {  // 存在默认密码
                long iRet = BusinessController.getInstance().sdkLocalPlayVideoDecrypt(playFd, devVideoPwd);
                if (iRet != 0) {
                    L.e("devVideoPwd !=0");
                }
            } else { // 默认密码不存在，手动输入密码
                isDecryptDialog = true;
                mdlgVideoDecrypt = new MdlgVideoEncryptController(MfrmLocalPlayController.this);
                mdlgVideoDecrypt.setDecryptDelegate(MfrmLocalPlayController.this);
                mdlgVideoDecrypt.showDialog();
            }
        }
    }

    /**
     * Called for notification 27: shows a failure toast and opens the password dialog again,
     * unless one is already open.
     */
    public void videoDecryptFailed() {
        if (!isDecryptDialog) {//重新输入密码
            T.showShort(MfrmLocalPlayController.this, R.string.video_encrypt_failed);
            isDecryptDialog = true;
            mdlgVideoDecrypt = new MdlgVideoEncryptController(MfrmLocalPlayController.this);
            mdlgVideoDecrypt.setDecryptDelegate(MfrmLocalPlayController.this);
            mdlgVideoDecrypt.showDialog();
        }
    }

    /**
     * The first step after normal play pauses, calls sdkPlayPlay, resets playSpeed and sets
     * stepState before stepping; later steps only call sdkPlayStep. A play through playPause
     * clears stepState so the setup runs again.
     */
    @Override
    public void onClickStepping() {
        MobclickAgent.onEvent(MfrmLocalPlayController.this, "android_play_stip_click", ViewMap.view(MfrmLocalPlayController.class));
        int iRet;

        if (stepState == false) {
            playPause(false);
            BusinessController.getInstance().sdkPlayPlay(playFd);
            playSpeed = 0;
            // XOR with true flips the flag; it is false here, so it becomes true.
            stepState = true ^ stepState;
        }

        if (-1 != playFd) {
            L.e("playFd != -1");
        }
        iRet = BusinessController.getInstance().sdkPlayStep(playFd);
        if (-1 == iRet) {
            L.e("iRet == -1");
        }
    }

    /**
     * Refused with a toast while already in fast backward; otherwise starts it and resets the
     * forward speed. The handler pauses playback when pos reaches 0 in this mode.
     */
    @Override
    public void onClickFastBackward() {
        MobclickAgent.onEvent(MfrmLocalPlayController.this, "android_play_fastback_click", ViewMap.view(MfrmLocalPlayController.class));
        if (-1 != playFd) {
            L.e("playFd != -1");
        }
        if (isPlayBackward) {
            T.showShort(MfrmLocalPlayController.this, this.getResources().getString(R.string.filemanage_localplay_backward_already));
            return;
        }
        isPlayBackward = true;
        int iRet = BusinessController.getInstance().sdkPlayFastbackward(playFd);
        if (-1 == iRet) {
            L.e("iRet == -1");
        }
        playSpeed = 0;
    }

    /**
     * Each click doubles the speed up to a limit, and the next click returns to normal. With
     * decoder type 1 the limit is 3: clicks give 2x, 4x, 8x, then normal; with decoder type 0 the
     * limit is 1: 2x, then normal.
     */
    @Override
    public void onClickFastForward() {
        MobclickAgent.onEvent(MfrmLocalPlayController.this, "android_play_fastgo_click", ViewMap.view(MfrmLocalPlayController.class));
        if (-1 != playFd) {
            L.e("playFd != -1");
        }
        int value = 3;
        if (decoderType == 0) {
            value = 1;
        }

        // Example at decoder type 1 with playSpeed 3: 3 + 1 > 3, so the engine returns to normal
        // play and playSpeed goes back to 0.
        if (playSpeed + 1 > value) { //恢复正常播放
            BusinessController.getInstance().sdkPlayPlay(playFd);
            playSpeed = 0;

            T.showToast(MfrmLocalPlayController.this,
                    this.getResources().getString(R.string.device_remoteplay_player_normal),
                    500);
            return;
        }
        playSpeed++;
        // The toast shows the multiplier 2 to the power playSpeed, e.g. 4 for playSpeed 2.
        T.showToast(MfrmLocalPlayController.this,
                (int) Math.pow(2, playSpeed) + this
                        .getResources()
                        .getString(
                                R.string.device_remoteplay_player_fast_mulriple), 500);

        // The engine is given the exponent, not the multiplier; fast forward also ends fast
        // backward.
        int iRet = BusinessController.getInstance().sdkPlayFast(playFd, playSpeed);
        if (-1 == iRet) {
            L.e("iRet == -1");
        }
        isPlayBackward = false;
    }


    /**
     * After the end (pos 100 or more) position and time are cleared and the file closed, so
     * playPause finds playFd -1 and schedules a fresh open from the start.
     */
    @Override
    public void onClickPlayPause(boolean isPlay) {
        MobclickAgent.onEvent(MfrmLocalPlayController.this, "android_play_pause_click", ViewMap.view(MfrmLocalPlayController.class));
        if (pos >= 100) { // 播放完毕
            pos = 0;
            iCurTime = 0;
            stopPlay();
        }
        playPause(isPlay);
    }

    /**
     * Without an open file it schedules a start and ignores the flag; otherwise it plays or pauses
     * the handle, syncs the view button and isPlayPause, and cancels fast forward, fast backward
     * and, on play, stepping.
     */
    private void playPause(boolean isPlayPause) {
        int iRet = 0;
        if (playFd == -1) { // 没有开始播放视频
            L.d("playFd == -1");
            startPlay(decoderType);
            return;
        }
        if (isPlayPause) {
            stepState = false;
            iRet = BusinessController.getInstance().sdkPlayPlay(playFd);
            mfrmLoaclPlayView.setVideoPlayState(true);
        } else {
            iRet = BusinessController.getInstance().sdkPlayPause(playFd);
            mfrmLoaclPlayView.setVideoPlayState(false);
        }
        if (0 != iRet) {
            L.d("iRet != 0");
        }
        this.isPlayPause = isPlayPause;
        playSpeed = 0;
        isPlayBackward = false;

    }

    /**
     * Registers a SurfaceViewEx covering the whole surface under the surface view's id, which the
     * snapshot lookup uses later, then opens the file with that id as window handle, plays and
     * opens audio. Audio must come after playFd is assigned, because onClickSound returns early on
     * -1. Returns the play result, -1 meaning failure.
     */
    private int sdkStartPlay(SurfaceView surfaceView, RecodeFile recordFile, int decodeType) {
        SurfaceViewEx surfaceViewEx = new SurfaceViewEx();
        surfaceViewEx.setSurfaceView(surfaceView);
        surfaceViewEx.setX(0);
        surfaceViewEx.setY(0);
        surfaceViewEx.setWidth(surfaceView.getWidth());
        surfaceViewEx.setHeight(surfaceView.getHeight());

        BusinessController.getInstance().setSurfaceView(surfaceView.getId(), surfaceViewEx);

        PlayInfo playInfo = new PlayInfo();
        playInfo.Hwnd = surfaceView.getId();
        String pathName = recordFile.getStrSavePath();

        playFd = BusinessController.getInstance().sdkPlayOpenFile(decodeType, playInfo, pathName);
        int iRet = BusinessController.getInstance().sdkPlayPlay(playFd);
        onClickSound(true);  //打开音频
        return iRet;
    }

    /**
     * Closes any open file, checks the surface exists, and schedules MESS_START_PLAY after 100 ms;
     * the open itself runs in the handler with the decoderType current at that moment. Returns
     * true once scheduled and false only when there is no surface.
     */
    private boolean startPlay(int type) {
        stepState = false;
        if (-1 != playFd) {
            L.e("playFd != -1");
            stopPlay();
        }

        if (null == mfrmLoaclPlayView.getSurfaceView()) {
            L.e("mfrmLoaclPlayView.getSurfaceView() == null");
            return false;
        }

        //延时
        if (startPlayTimer != null) {
            startPlayTimer.cancel();
            startPlayTimer = null;
        }
        startPlayTimer = new Timer();
        startPlayTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (handler != null) {
                    Message message = new Message();
                    message.what = MESS_START_PLAY;
                    handler.sendMessage(message);
                }
                if (startPlayTimer != null) {
                    startPlayTimer.cancel();
                    startPlayTimer = null;
                }
            }
        }, 100);
        return true;
    }

    /**
     * Every second after a one-second delay, reads position and elapsed time, turns them into a
     * clock time and posts an update. Example: a recording starting at 10:00:00 with an elapsed
     * time of 5000 gives 10:00:05.
     */
    private void startUpdateProgressTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // pos, iCurTime and currentStartTime are written here on the timer thread and read
                // by the handler on the main thread.
                pos = BusinessController.getInstance().sdkPlayGetPos(playFd);
                iCurTime = BusinessController.getInstance().sdkPlayGetPlayTime(playFd);
                String bTime = recodeFile.getStrStartDate() + " " + recodeFile.getStrStartTime();
                Calendar beginTime = CommonUtil.calendarFromString(bTime);
                long beginTimer = beginTime.getTimeInMillis() + iCurTime;
                Calendar calendar = Calendar.getInstance();
                Date date = new Date();
                date.setTime(beginTimer);
                calendar.setTime(date);
                currentStartTime = calendar;
                Message message = new Message();
                message.what = MESS_UPDATE_PLAY_TIME;
                if (null != handler) {
                    handler.sendMessage(message);
                } else {
                    L.e("handler = null");
                }
            }
        };
        timer.schedule(timerTask, TIMER_SECOND, TIMER_SECOND);
    }

    /**
     * Closes audio while playFd is still valid, since onClickSound does nothing once it is -1,
     * then closes the file, clears the handle, stops the progress timer and marks the view paused.
     * pos and iCurTime are left as they are.
     */
    private void stopPlay() {
        if (-1 != playFd) {
            L.e("playFd != -1");
        }
        int iRet = BusinessController.getInstance().sdkPlayStop(playFd);
        onClickSound(false);
        if (-1 == iRet) {
            L.e("iRet == -1");
        }

        iRet = BusinessController.getInstance().sdkPlayCloseFile(playFd);
        if (0 != iRet) {
            L.e("iRet != 0 ");
        }
        playFd = -1;

        if (null != timer) {
            timer.cancel();
            timer = null;
        }
        mfrmLoaclPlayView.setVideoPlayState(false);
        stepState = false;
    }

    /**
     * Unregisters the listener and stops playback, then drops pending messages and nulls the
     * handler, so a timer task still running finds it null and posts nothing.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusinessController.getInstance().setMainNotifyListener(null);
        stopPlay();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }


    /**
     * Needs an open file, a registered SurfaceViewEx and a decode type other than 0; then takes as
     * many snapshots as the system config asks for, plays the sound once and vibrates. With a
     * count of 0 no picture is taken, but the sound and vibration still happen.
     */
    @Override
    public void onClickCatchPicture() {
        MobclickAgent.onEvent(MfrmLocalPlayController.this, "android_capture_btn_click", ViewMap.view(MfrmLocalPlayController.class));
        if (playFd == -1) {
            L.e("playFd == -1");
            T.showShort(MfrmLocalPlayController.this, R.string.device_videoplay_nostartplay);
            return;
        }
        SurfaceViewEx surfaceViewEx = BusinessController.getInstance().getSurfaceViewEx(mfrmLoaclPlayView.getSurfaceView().getId());
        if (null == surfaceViewEx) {
            L.e("surfaceViewEx == null");
            return;
        }

        // Decode type 0 gets the hardware-decoding tip and no capture.
        if (surfaceViewEx.getDecodeType() == 0) { // 软解才能抓图
            T.showShort(MfrmLocalPlayController.this, R.string.tip_decode_hard_no_support);
            return;
        }
        SystemConfig sysConfig = BusinessController.getInstance().getSystemConfig();
        if (null == sysConfig) {
            L.e("sysConfig == null");
            return;
        }

        int catchNum = sysConfig.getScreenshots_number();
        for (int index = 0; index < catchNum; index++)
            catchPicture();

        playCatchPictureSound();
        FileUtils.setVibrator(this);
    }

    /**
     * Captures the current frame to a new file and, on success, registers it as a record of this
     * channel with the current clock time as both start and end, then asks the media scanner to
     * index it so the gallery lists it. A missing file after a reported success is only logged.
     */
    public void catchPicture() {
        Client_DVR_TIME timeShow = getCurrentTime();
        String pictureName = getPictureName();
        // Display name is the recording's base name plus the capture time, e.g. base name cam at
        // 9:05:07 gives cam(09:05:07).
        String capture_time = getFileName() + "(" + intFormat(timeShow.hour) + ":" + intFormat(timeShow.minute) + ":" + intFormat(timeShow.second) + ")";
        int iRet = BusinessController.getInstance().sdkPlayCapturePic(playFd, 0, pictureName);
        if (iRet != 0) {
            L.e("catch picture failed");
        } else {
            if (!FileUtils.isFileExists(pictureName)) {
                L.e("!isFileExists(pic_path)");
                return;
            }
            int filesize = FileUtils.getFileSize(pictureName);
            BusinessController.getInstance().addRecordFile(capture_time, pictureName, timeShow, timeShow, filesize, recodeFile.getStrChannelId(), 1, pictureName);
            //通知图库更新
            Intent media = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri localUri = Uri.fromFile(new File(pictureName));
            media.setData(localUri);
            sendBroadcast(media);
        }
    }

    /**
     * Pads to two digits: 7 gives 07, 12 stays 12.
     */
    private String intFormat(int time) {
        String timeString = (time > 9 ? "" : "0") + time;
        return timeString;
    }

    /**
     * Builds PICTURE_PATH + base name + "-" + a fourteen-digit timestamp to the second + "-l.jpg",
     * and keeps the timestamp in capturetime.
     */
    private String getPictureName() {
        String filename = getFileName();
        Date dt = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        capturetime = format.format(dt);
        String localPicPath = AppMacro.PICTURE_PATH + filename + "-" + capturetime + "-l" + ".jpg";
        return localPicPath;
    }

    /**
     * Base name of the recording: its save path without RECORDFILE_PATH and without the last
     * dash-separated part.
     */
    private String getFileName() {
        return splitFileName(0, recodeFile.getStrSavePath());
    }

    /**
     * type : 0 录像文件名－－－type : 1 截图文件名
     */
    private String splitFileName(int type, String filename) {
        // Cuts off the folder prefix by its length, so the path is expected to start with it,
        // splits on dashes and rejoins all but the trailing parts: one for a recording, two for a
        // picture. Example: type 0 with remainder cam-01-part.mp4 gives cam-01; type 1 with
        // cam-01-stamp-l.jpg also gives cam-01.
        String finalString = "";
        String[] filePic;

        if (filename == null || filename.equals("")) {
            L.e("filename == null || filename.equals");
            return "";
        }

        if (type == 1) {
            filePic = filename.substring(AppMacro.PICTURE_PATH.length(), filename.length())
                    .split("\\-");
            for (int i = 0; i < filePic.length - 2; i++) {
                finalString += filePic[i].toString() + "-";
            }
        } else if (type == 0) {
            filePic = filename.substring(AppMacro.RECORDFILE_PATH.length(), filename.length())
                    .split("\\-");
            for (int i = 0; i < filePic.length - 1; i++) {
                finalString += filePic[i].toString() + "-";
            }
        }
        // Removes the trailing dash the loop adds after the last kept part.
        return finalString.substring(0, finalString.length() - 1);
    }

    /**
     * Plays only when the system stream volume is above zero; if the sound is still playing from
     * an earlier snapshot it is rewound to the start instead.
     */
    private void playCatchPictureSound() {
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int volume = am.getStreamVolume(AudioManager.STREAM_SYSTEM);
        if (null != mediaAudioPlayer) {
            if (volume > 0) {
                if (!mediaAudioPlayer.isPlaying()) {
                    mediaAudioPlayer.start();
                } else {
                    mediaAudioPlayer.seekTo(0);
                }
            }
        }
    }

    /**
     * Current local clock time from TimeShow, with the month stored as getMonth() plus one.
     */
    private Client_DVR_TIME getCurrentTime() {
        Client_DVR_TIME client_DVR_time = new Client_DVR_TIME();
        TimeShow timeShow = new TimeShow();
        client_DVR_time.day = timeShow.getDay();
        client_DVR_time.month = timeShow.getMonth() + 1;
        client_DVR_time.year = timeShow.getYear();
        client_DVR_time.hour = timeShow.getHour();
        client_DVR_time.minute = timeShow.getMinute();
        client_DVR_time.second = timeShow.getSecond();
        return client_DVR_time;
    }

    /**
     * Clamps the slider value to 0..100, e.g. -5 gives 0 and 130 gives 100, seeks only when a file
     * is open, and leaves any fast mode. The stored pos is also used by MESS_START_PLAY to seek
     * after a later open.
     */
    @Override
    public void onMoveTimeShaftChange(int currentScroll) {
        MobclickAgent.onEvent(MfrmLocalPlayController.this, "android_timeline_move", ViewMap.view(MfrmLocalPlayController.class));
        pos = currentScroll;
        if (pos <= 0) {
            pos = 0;
        } else if (pos >= 100) {
            pos = 100;
        }
        int iRet = 0;
        if (-1 != playFd) {
            iRet = BusinessController.getInstance().sdkPlaySetPos(playFd, (int) pos);
            if (0 != iRet) {
                L.e("iRet != 0");
            }
        }
        playSpeed = 0;
        isPlayBackward = false;
        mfrmLoaclPlayView.setVideoPlayBtnState(true);
    }


    @Override
    public void onClickBack() {
        MfrmLocalPlayController.this.finish();
    }

    /**
     * Called by the view to begin playback; acts only before the first onPause, so returns to the
     * foreground are left to onResume.
     */
    @Override
    public void startPlayVideo() {
        if (isRestart == 0)
            startPlay(decoderType);
    }

    /**
     * Needs an open file, else a toast. Opens or closes engine audio and sets the voice button to
     * the result; on failure the button keeps showing the previous state.
     */
    @Override
    public void onClickSound(boolean isOpen) {
        MobclickAgent.onEvent(MfrmLocalPlayController.this, "local_sound_btn_click", ViewMap.view(MfrmLocalPlayController.class));
        if (playFd == -1) {
            T.showShort(MfrmLocalPlayController.this, R.string.device_videoplay_nostartplay);
            return;
        }

        if (isOpen) {
            long iRet = BusinessController.getInstance().sdkPlayOpenAudio(playFd);
            if (0 != iRet) {
                L.e("audio open failed");
                mfrmLoaclPlayView.setVoiceBtnImg(false);
            } else {
                mfrmLoaclPlayView.setVoiceBtnImg(true);
            }
        } else {
            int iRet = BusinessController.getInstance().sdkPlayCloseAudio(playFd);
            if (0 != iRet) {
                L.e("audio close failed");
                mfrmLoaclPlayView.setVoiceBtnImg(true);
            } else {
                mfrmLoaclPlayView.setVoiceBtnImg(false);
            }
        }
    }

    /**
     * Engine notifications: 26 and 27 lead to the decryption paths, and 55 closes any open file
     * and reopens it with decoder type 1.
     */
    @Override
    public void MainNotifyFun(int wParam, int lParam, String szDevId, int nChannelNo, Object object) {
        switch (lParam) {
            case 26: // 视频已加密
                videoIsEncrypted();
                break;
            case 27: // 视频解密失败
                videoDecryptFailed();
                break;
            case 55:
                if (-1 != playFd) {
                    stopPlay();
                }
                startPlay(1);
                // decoderType changes after startPlay returns but before its 100 ms timer fires,
                // so the reopen in the handler already uses 1.
                decoderType = 1;
                break;
            default:
                break;
        }
    }

    @Override
    public void onClickDialogCancel() {
        if (mdlgVideoDecrypt.isShowing()) {
            mdlgVideoDecrypt.dismiss();
        }
    }

    /**
     * Applies the entered password to the open handle; on success stores it for this channel under
     * lookup type 1 so videoIsEncrypted can reuse it without asking. The flag is cleared either
     * way so a later failure notification can show the dialog again.
     */
    @Override
    public void onClickDialogConfirm(String strDevVideoPwd) {
        if (null == recodeFile) return;

        long iRet = BusinessController.getInstance().sdkLocalPlayVideoDecrypt(playFd, strDevVideoPwd);
        if (0 == iRet) {
            BusinessController.getInstance().setVideoDecrypt(1, recodeFile.getStrChannelId(), strDevVideoPwd);
        } else {
            L.e("devVideoPwd != 0");
        }
        isDecryptDialog = false;
        if (mdlgVideoDecrypt.isShowing()) {
            mdlgVideoDecrypt.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and routed through onClickBack, which closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onClickBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Created in onCreateFunc on the main thread, so it runs there and may update views for
     * messages posted from timer threads.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Pauses at the end of the file, at position 0 during fast backward, or once the clock
            // time reaches the recording's end stamp; otherwise passes length, position and
            // elapsed time to the view.
            if (msg.what == MESS_UPDATE_PLAY_TIME) {
                L.i("currentStartTime=" + CommonUtil.CalendarToString(currentStartTime) + " pos=" + pos);
                Calendar endTime = CommonUtil.calendarFromString(recodeFile.getStrEndDate() + " " + recodeFile.getStrEndTime());
                if (pos >= 100) {
                    playPause(false);
                    mfrmLoaclPlayView.setVideoPlayState(false);
                }
                if (isPlayBackward) {
                    if (pos == 0) {
                        playPause(false);
                        mfrmLoaclPlayView.setVideoPlayState(false);
                    }
                }

                // The end test is inclusive: an end stamp of 10:30:00 stops at exactly 10:30:00.
                if (currentStartTime.equals(endTime) || currentStartTime.after(endTime)) {//视频播放完毕，或时间播放到结束时间，停止播放
                    playPause(false);
                    mfrmLoaclPlayView.setVideoPlayState(false);
                } else {
                    try {
                        mfrmLoaclPlayView.updatePlayTime(MfrmLocalPlayController.this.timeLength, pos, iCurTime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

            } else if (msg.what == MESS_START_PLAY) {
                // pos is read before opening, so a reopen after resume or a decoder change
                // continues where it was; 0 starts at the beginning without a seek.
                int pos = ((int) MfrmLocalPlayController.this.pos);
                int playF = sdkStartPlay(mfrmLoaclPlayView.getSurfaceView(), recodeFile, decoderType);
                if (pos != 0) {
                    BusinessController.getInstance().sdkPlaySetPos(playFd, pos);
                }
                // A failed start leaves the progress timer off and the view state unchanged.
                if (-1 == playF) {
                    return;
                }
                isPlayPause = true;
                startUpdateProgressTimer();
                mfrmLoaclPlayView.setVideoPlayState(true);

                Calendar beginTime = CommonUtil.calendarFromString(recodeFile.getStrStartDate() + " " + recodeFile.getStrStartTime());
                // The time shaft gets a single segment spanning the recording's start and end
                // stamps.
                List<HardPlayFile> list = new ArrayList<HardPlayFile>();
                HardPlayFile fileTime = new HardPlayFile();
                fileTime.m_strStartDate = recodeFile.getStrStartDate();
                fileTime.m_strStartTime = recodeFile.getStrStartTime();
                fileTime.m_strStopDate = recodeFile.getStrEndDate();
                fileTime.m_strStopTime = recodeFile.getStrEndTime();
                list.add(fileTime);

                try {
                    long beginLong = CommonUtil.dateToString(recodeFile.getStrStartDate() + " " + recodeFile.getStrStartTime());
                    long endLong = CommonUtil.dateToString(recodeFile.getStrEndDate() + " " + recodeFile.getStrEndTime());
                    // A parse failure leaves timeLength at its previous value and skips the shaft
                    // refresh.
                    timeLength = endLong - beginLong;
                    mfrmLoaclPlayView.refreshTimeShaft(list, timeLength);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
