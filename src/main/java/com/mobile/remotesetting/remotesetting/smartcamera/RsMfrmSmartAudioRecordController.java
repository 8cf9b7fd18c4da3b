/*
 * Records a short AMR voice clip for alarm-linked sound, lets the user play it back, and saves it
 * by uploading the file to the platform server and then asking the device to add it. Recording,
 * playback and the add request each go through the BusinessController SDK and are tracked by their
 * returned handles (recordFd, playFd, addAudiofd), where -1 means idle or failed. Two timers drive
 * a recording: one posts an auto-stop after 61 seconds, the other posts elapsed-time updates every
 * 200 ms, and both reach the view only through the InnerHandler. Saving is a two-step sequence
 * recorded in uploadStatus, so a retry after the platform upload succeeded skips straight to the
 * device step. The device's reply is handled in MessageNotify, which on success returns the
 * recording to the caller and closes the screen.
 */
package com.mobile.remotesetting.remotesetting.smartcamera;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.common.po.RecordingAudioEx;
import com.mobile.common.vo.Host;
import com.mobile.remotesetting.R;
import com.mobile.remotesetting.remotesetting.base.ARouterInterface;
import com.mobile.remotesetting.remotesetting.base.BaseController;
import com.mobile.remotesetting.remotesetting.util.CheckAudioPermission;
import com.mobile.remotesetting.remotesetting.util.FileSizeUtil;
import com.mobile.remotesetting.remotesetting.util.FileUtils;
import com.mobile.remotesetting.remotesetting.util.MultiUpload;
import com.mobile.remotesetting.remotesetting.util.T;
import com.mobile.remotesetting.remotesetting.youmeng.ViewMap;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.util.L;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报警联动声音录音功能
 */

public class RsMfrmSmartAudioRecordController extends BaseController implements
        RsMfrmSmartAudioRecordView.MfrmSmartAudioRecordViewDelegate {
    /**
     * 录音结束时返回码
     */
    private static final int RESULT_CODE_AUDIO = 1;

    /**
     * Handler codes for the timers; they differ from the progress-bar codes 0, 3 and 4, so
     * handleMessage's if-chain and its switch never both act on one message.
     */
    private final int WHAT_STOP = 1;
    private final int WHAT_UPDATETIME = 2;
    // 添加该录音到设备端的fd
    private long addAudiofd = -1;

    // 定时器操作参数
    private Timer timer;
    /**
     * Fires every 200 ms while recording; it is paired with timer, and cancelTimer drops both
     * together.
     */
    private Timer updateTimer;
    private TimerTask timerTask;
    private TimerTask updateTimerTask;
    // 定时器更新时间
    private long longTime;
    /**
     * The view forwards its button clicks back here through the delegate interface.
     */
    private RsMfrmSmartAudioRecordView mfrmSmartAudioRecordView;
    private ScreenStatusReceiver mScreenStatusReceiver;
    // 界面自动跳转
    private boolean isOnPause;
    // 正在录制的音频类
    private RecordingAudioEx recordAudio;
    /**
     * Set by startRecorder before the SDK call, then used for playback, upload, file size and
     * deletion once the device accepts the clip.
     */
    private String audioFilePath;   // 音频文件本地地址
    /**
     * Name chosen when saving; the upload thread reads it through the outer instance rather than
     * the method parameter.
     */
    private String audioName;

    /**
     * Created in onCreateFunc, so timer threads and the upload thread post here instead of
     * touching views themselves.
     */
    private Handler handler;

    // 录音时接口返回值
    private int recordFd = -1;

    //声音播放时接口返回值
    private long playFd = -1;

    /**
     * Device whose login handle addAudioRecord looks up; read from the launching intent.
     */
    private Host host;

    /**
     * Passed to the view's initData; getBundleData replaces this empty default with the intent's
     * list, which is null when that extra is missing.
     */
    private ArrayList<String> recordingAudioList = new ArrayList<String>();

    /**
     *  0: 未上传
     *  1: 上传平台成功
     *  2：下载到设备成功
     */
    private int uploadStatus;
    /**
     * Values of uploadStatus; within one save they only move forward, and startRecorder resets to
     * NO_UPLOAD so a new clip is uploaded again.
     */
    private static final int NO_UPLOAD = 0;
    private static final int UPLOAD_PLATFORM_SUCESS = 1;
    private static final int DEV_DOWNLOAD_SUCESS = 2;

    /**
     * Codes posted by the upload thread; cancelTimer also removes any of them still queued.
     */
    private static final int MESSAGE_ALERT_FAIL_AND_HIDE_PROGRESSBAR = 0;
    private static final int MESSAGE_SHOW_PROGRESSBAR = 3;
    private static final int MESSAGE_HIDE_PROGRESSBAR = 4;

    /**
     * Copies the target device and the existing recording names out of the launching intent.
     */
    @Override
    protected void getBundleData() {
        Intent intent = getIntent();
        host = (Host) intent.getSerializableExtra("Host");
        recordingAudioList = intent.getStringArrayListExtra("recordingAudioList");
    }

    /**
     * 初始化界面
     */
    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.rs_activity_smartcamera_recorder_controller);
        mfrmSmartAudioRecordView = (RsMfrmSmartAudioRecordView) this.findViewById(R.id.rs_activity_smartcamera_recorder_view);
        mfrmSmartAudioRecordView.setDelegate(this);

        // Must exist before any timer or upload starts, because all of them post to it.
        handler = new InnerHandler();

        recordAudio = new RecordingAudioEx();
        // Registers this controller for SDK notifications, which is how MainNotifyFun learns that
        // playback ended.
        BusinessController.getInstance().setMainNotifyListener(this);
        //初始化界面数据
        mfrmSmartAudioRecordView.initData(recordingAudioList);
        //初始化未上传标志
        uploadStatus = NO_UPLOAD;
        // Registered here and unregistered in onDestroy, so turning the screen off stops a
        // recording in progress.
        registSreenStatusReceiver();
    }

    // 锁屏处理
    private void registSreenStatusReceiver() {
        mScreenStatusReceiver = new ScreenStatusReceiver();
        IntentFilter screenStatusIF = new IntentFilter();
        screenStatusIF.addAction(Intent.ACTION_SCREEN_ON);
        screenStatusIF.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(mScreenStatusReceiver, screenStatusIF);
    }

    /**
     * Subtype 28 is taken as the end of audition playback: the normal stop path runs so playFd is
     * released, and the view is put back to its not-playing state.
     */
    @Override
    public void MainNotifyFun(int mainType, int subType, String strId, int fd, Object obj) {

        // 试听播放结束
        if (subType == 28) {
            onClickStopAudition();
            mfrmSmartAudioRecordView.setAuditionStatus(true);
        }
    }

    /**
     * Only non-empty replies whose fd equals addAudiofd are used. A ret of 0 means the device
     * accepted the clip: the local file is deleted, recordAudio goes back to the caller with
     * result code 1 and the screen finishes. Any other ret, or a reply that fails to parse, resets
     * the time display to 00:00 and shows the failure toast.
     */
    @Override
    public void MessageNotify(long fd, String response, int nWParam, int nLParam) {
        /**
         * add recordAudio to dev
         **/
        try {
            if(response!=null&&!response.equals("")){
                if(addAudiofd == fd){
                    // The progress bar shown when saving started is hidden first, whatever the
                    // outcome.
                    if(mfrmSmartAudioRecordView.rsCircleProgressBarView!=null){
                        mfrmSmartAudioRecordView.rsCircleProgressBarView.hideProgressBar();
                    }
                    JSONObject jobj = new JSONObject(response);
                    int ret = jobj.getInt("ret");
                    if(ret == 0){
                        deleteAudioRecordFile(audioFilePath);
                        JSONObject jobjContent = (JSONObject) jobj.get("content");
                        recordAudio.setRecordingType(1);
                        recordAudio.setAudioName(audioName);
                        Intent newIntent = new Intent();
                        Bundle newBundle = new Bundle();
                        newBundle.putSerializable("recordAudio",recordAudio);
                        newIntent.putExtras(newBundle);
                        // recordAudio already carries the URL and FTP login from uploadFiles, plus
                        // the name and type set just above.
                        this.setResult(RESULT_CODE_AUDIO, newIntent);
                        finish();
                        uploadStatus = DEV_DOWNLOAD_SUCESS;
                    }else{
                        cancelTimer();
                        mfrmSmartAudioRecordView.updateTimeView("00:00");
                        mfrmSmartAudioRecordView.setRecorderState(false);
                        T.showShort(RsMfrmSmartAudioRecordController.this,R.string.add_amr_audio_fail);
                    }

                }

            }
        } catch (Exception e) {
            cancelTimer();
            mfrmSmartAudioRecordView.updateTimeView("00:00");
            mfrmSmartAudioRecordView.setRecorderState(false);
            T.showShort(RsMfrmSmartAudioRecordController.this,R.string.add_amr_audio_fail);
        }
    }

    /**
     * 删除本地录音文件
     *
     */
    private boolean deleteAudioRecordFile(String path){
        //删除录音文件
        if (null == path || "".equals(path)) {
            // A null or empty path returns false without touching the file system; otherwise
            // FileUtils' result is passed on.
            return false;
        } else {
            if(!FileUtils.deleteFiles(path)){
                return false;
            }
        }
        return true;
    }

    /**
     * controller 操作相关方法
     */
    @Override
    public void onClickBack() {
        // 录像centrol中跳转
        if (-1 == recordFd) {
            // Nothing is being recorded, so leaving loses nothing.
            finish();
        } else {
            // While recording, the user is asked before leaving.
            mfrmSmartAudioRecordView.showExitTipDialog();
        }
        // Read by onPause so that the dialog stopRecorder shows there is hidden when the user is
        // leaving.
        isOnPause = true;
    }

    @Override
    public void onClickExit() {
        finish();
        isOnPause = true;
    }

    /*** 开始录音 */
    @Override
    public void onClickStartRecord() {
        // Without microphone permission the recorder never starts and recordFd stays -1.
        if(!checkPermission()){
            T.showShort(RsMfrmSmartAudioRecordController.this, R.string.no_authority);
            return;
        }

        MobclickAgent.onEvent(this, "android_remote_click_record_audio_start" , ViewMap.view(RsMfrmSmartAudioRecordController.class));
        startRecorder();
    }

    public boolean checkPermission() {
        if (!CheckAudioPermission.isHasAudioRecordPermission(this)) {
            return false;
        }
        return true;
    }
    /*** 停止录音 */
    @Override
    public void onClickStopRecord() {
        MobclickAgent.onEvent(this, "android_remote_click_record_audio_stop" , ViewMap.view(RsMfrmSmartAudioRecordController.class));
        stopRecorder();
    }

    /**
     * onPause
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("小天-报警联动声音-录音");
        MobclickAgent.onPause(this);
        // 未开始录像时
        if (-1 == recordFd) {
            // Not recording, so there is nothing to stop.
            return;
        }
        // Leaving the screen stops an active recording; on success stopRecorder shows its dialog.
        stopRecorder();

        // When the pause came from back or exit, that freshly shown dialog is hidden again.
        if (isOnPause) {
            mfrmSmartAudioRecordView.hiddenDialog();
        }
        isOnPause = false;
    }

    /**
     * audition、save operation related method
     */

    /* 开始试听 */
    @Override
    public void onClickStartAudition() {

        MobclickAgent.onEvent(this, "android_remote_click_audition_start" , ViewMap.view(RsMfrmSmartAudioRecordController.class));
        mfrmSmartAudioRecordView.setAuditionState(true);
        // Playback needs a recorded file; with no path or a missing file the method returns
        // without calling the SDK.
        if (null == audioFilePath || "".equals(audioFilePath)) {
            return;
        } else {
            if (!FileUtils.isFileExists(audioFilePath)) {
                // 文件不存在
                return;
            }

            playFd = BusinessController.getInstance().sdkStartAudioAMRPlay(1, audioFilePath);
            // -1 means the SDK could not start playback; the view is reset so the user can try
            // again.
            if (playFd == -1) {
                T.showShort(RsMfrmSmartAudioRecordController.this,
                        getResources().getString(R.string.audioAuditionFail));
                mfrmSmartAudioRecordView.setAuditionStatus(true);
                mfrmSmartAudioRecordView.setAuditionFlag(false);
                return;
            } else {
                mfrmSmartAudioRecordView.setAuditionFlag(true);
            }

        }
    }

    /* 停止试听 */
    @Override
    public void onClickStopAudition() {
        MobclickAgent.onEvent(this, "android_remote_click_audition_stop" , ViewMap.view(RsMfrmSmartAudioRecordController.class));
        mfrmSmartAudioRecordView.setAuditionState(false);
        // No playback handle, so there is nothing to stop.
        if (playFd == -1) {
            return;
        }

        int ret = BusinessController.getInstance().sdkStopAudioAMRPlay(playFd);
        L.e( "tyd---sdk----ret:" + ret);
        // On failure playFd is kept, so a later stop can try the same handle again.
        if (ret == -1) {
            T.showShort(RsMfrmSmartAudioRecordController.this,
                    R.string.amr_stop_audio_play_fail);
            mfrmSmartAudioRecordView.setAuditionFlag(true);
            return;
        } else {
            mfrmSmartAudioRecordView.setAuditionFlag(false);
            cancelTimer();
        }
        playFd = -1;

    }

    /* 保存 */
    @Override
    public void onClickSave(String audioName) { // 上传
        /** 音频有改动需要向服务端做出响应 */
        if(null != recordAudio && null != audioName && !"".equals(audioName)){
            // Saving needs a recording object and a non-empty name; the name is stored in the
            // field because the upload thread reads it from there.
            this.audioName = audioName;
            // First save: the network upload runs on a worker thread that reaches the view only
            // through handler messages. After a successful add the progress bar stays up until
            // MessageNotify handles the device's reply.
            if (uploadStatus == NO_UPLOAD) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        //显示进度条
                        Message msg = new Message();
                        msg.what = MESSAGE_SHOW_PROGRESSBAR;
                        handler.sendMessage(msg);

                        //上传平台
                        if(!uploadFiles(audioFilePath,RsMfrmSmartAudioRecordController.this.audioName)){
                            //隐藏进度条，弹出Toast
                            Message msg2 = new Message();
                            msg2.what = MESSAGE_ALERT_FAIL_AND_HIDE_PROGRESSBAR;
                            handler.sendMessage(msg2);
                            return;
                        }else{
                            // Recorded before the device step so that, if adding fails, the next
                            // save skips the upload.
                            uploadStatus = UPLOAD_PLATFORM_SUCESS;
                        }

                        //上传设备
                        if (!addAudioRecord(RsMfrmSmartAudioRecordController.this.audioName)) {
                            //隐藏进度条，弹出Toast
                            Message msg3 = new Message();
                            msg3.what = MESSAGE_ALERT_FAIL_AND_HIDE_PROGRESSBAR;
                            handler.sendMessage(msg3);
                            return;
                        }
                    }
                }).start();

            } else if (uploadStatus == UPLOAD_PLATFORM_SUCESS) {
                //显示进度条
                if(mfrmSmartAudioRecordView.rsCircleProgressBarView!=null){
                    // The platform already holds the file, so only the device step is retried,
                    // here on the UI thread, and the view is used directly.
                    mfrmSmartAudioRecordView.rsCircleProgressBarView.showProgressBar();
                }
                //上传设备
                if (!addAudioRecord(this.audioName)) {
                    if(mfrmSmartAudioRecordView.rsCircleProgressBarView!=null){
                        mfrmSmartAudioRecordView.rsCircleProgressBarView.hideProgressBar();
                    }
                    T.showShort(RsMfrmSmartAudioRecordController.this,R.string.add_amr_audio_fail);
                }
            }
        }
    }

    @Override
    public void setInitTimeFlag() {
        // Zero makes the next update tick take the current time as the new start, so the clock
        // restarts at 00:00.
        longTime = 0;
    }

    private void startRecorder() {
        // The recording directory comes from a service looked up by route path through ARouter.
        ARouterInterface service = (ARouterInterface)ARouter.getInstance().build("/app/ARouterInterfaceManager").navigation();
        String strDir = service.getRecordFilePath();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        String strTime = format.format(new Date());
        // The path is that directory, a hyphen, a 14-digit yyyyMMddHHmmss timestamp and .amr; the
        // field is replaced before the SDK call, even if starting then fails.
        audioFilePath = strDir + "-" +  strTime + ".amr";

        recordFd = BusinessController.getInstance().sdkStartRecordAMR(1, audioFilePath);
        // On failure recordFd stays -1, so stop, back and pause treat the screen as idle.
        if (recordFd == -1) {
            T.showShort(RsMfrmSmartAudioRecordController.this,
                    R.string.amr_start_audio_record_fail);
            return;
        }

        mfrmSmartAudioRecordView.setRecorderState(true);
        initTimer();
        // A new clip makes any earlier upload stale.
        uploadStatus = NO_UPLOAD;
    }

    // 添加录音文件到设备
    private boolean addAudioRecord(String audioName) {
        // Returns true only when the add task was created and started; the device's answer is
        // handled later in MessageNotify.
        if (recordAudio == null) {
            return false;
        }

        ARouterInterface service = (ARouterInterface)ARouter.getInstance().build("/app/ARouterInterfaceManager").navigation();
        // A login handle of -1 means the device has no usable session for its connection type.
        int logonFd = service.getLogonFdByConnType(host.getStrId(), host.getiConnType());

        if (-1 == logonFd) {
            // Posted to the UI thread because this method also runs on the upload worker thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
                    mfrmSmartAudioRecordView.updateTimeView("00:00");
                }
            });

            return false;
        } else {
            // Only one add task is kept: the earlier one is stopped before its handle is replaced,
            // so MessageNotify's fd check ignores any reply for it.
            if (-1 != addAudiofd) {
                // 停止原先添加录音文件
                BusinessController.getInstance().stopTaskEx(addAudiofd);
                addAudiofd = -1;
            }

            recordAudio.setAudioName(audioName);
            // The local file is still present here, because it is deleted only after the device
            // accepts it.
            recordAudio.setFileSize(FileSizeUtil.getFileSize(audioFilePath));
            recordAudio.setNewName("");
            recordAudio.setRecordingType(1);

            // 0: 添加录音
            addAudiofd = BusinessController.getInstance().sdkManageAudioRecording(logonFd, 0, recordAudio, 0, messageCallBack);
            if (addAudiofd == -1) {
                return false;
            }
            // The created task must also be started; a non-zero result from startTask counts as
            // failure.
            long ret = BusinessController.getInstance().startTask(addAudiofd);
            // 开启线程失败表示添加失败
            if (ret != 0) {
                return false;
            }
        }
        return true;
    }

    /*
    上传录音文件到平台
     */
    private boolean uploadFiles(String sourceFilePath,String audioName){
        // A missing recording object, path or name fails before any network work.
        if ( null == recordAudio || null == sourceFilePath || "".equals(sourceFilePath)
                || audioName == null || null == audioName|| "".equals(audioName)) {
            return false;
        }

        try {
            String serverUrl = BusinessController.getInstance()
                    .getServerUrl();
            // The name is URL-encoded in the query; for example, a name of door bell becomes
            // fileName=door+bell.
            String url = serverUrl + "file/uploadFileToFtp?"
                    + "fileName=" + URLEncoder.encode(audioName, "UTF-8");
            Map<File, String> files = new HashMap<File, String>();
            File recordFile = new File(sourceFilePath);
            // The file is sent in a multipart field named files[].
            files.put(recordFile, "files[]");
            MultiUpload mUpload = new MultiUpload (url);
            String uploadResult = mUpload.upload(files);
            JSONObject jobj = new JSONObject(uploadResult);
            int ret = jobj.getInt("ret");
            // Any non-zero ret is failure; on success the content object supplies the stored
            // file's full name and an FTP user and password, kept on recordAudio for the device
            // request.
            if(ret!=0){
                return false;
            }
            JSONObject jobjContent = (JSONObject) jobj.get("content");
            String fullName = jobjContent.getString("fullName").toString();
            String fptUser = jobjContent.getString("ftpUser").toString();
            String ftpPassword = jobjContent.getString("ftpPassword").toString();
            recordAudio.setAudioUrl(fullName);
            recordAudio.setFtpUname(fptUser);
            recordAudio.setFtpPwd(ftpPassword);

        } catch (JSONException e) {
            // Parse and encoding errors are reported as a failed upload.
            e.printStackTrace();
            return false;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * 停止录音
     */
    private void stopRecorder() {
        // With no recording handle this returns at once, so repeated calls from the timer,
        // screen-off, pause and the stop button do no harm.
        if (-1 == recordFd) {
            return;
        }

        int ret = BusinessController.getInstance().sdkStopRecordAMR(recordFd);
        if (ret == -1) {
            T.showShort(RsMfrmSmartAudioRecordController.this, R.string.stop_fail);
        } else {
            mfrmSmartAudioRecordView.setRecorderState(false);
            // Shown only after a successful stop; onPause may hide it again.
            mfrmSmartAudioRecordView.showDialog();
        }
        // Timers and the handle are cleared even when the SDK stop fails, so the screen returns to
        // idle either way.
        cancelTimer();
        recordFd = -1;
    }

    /**
     * 初始化定时器 (61秒后停止录制, 每200毫秒更新时间)
     */
    private void initTimer() {
        // Cancelling first means there is never more than one pair of timers.
        cancelTimer();
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Timer threads must not touch views, so both tasks only post to the handler.
                handler.sendEmptyMessage(WHAT_STOP);
            }
        };

        updateTimer = new Timer();
        updateTimerTask = new TimerTask() {
            @Override
            public void run() {
                // The first tick, at delay zero, records the start time; later ticks leave it
                // unchanged.
                if (longTime < 1) {
                    longTime = System.currentTimeMillis();
                }
                handler.sendEmptyMessage(WHAT_UPDATETIME);
            }
        };

        // A one-shot auto-stop at 61 s; updates start at once and repeat every 200 ms.
        timer.schedule(timerTask, 61000);
        updateTimer.schedule(updateTimerTask, 0, 200);

    }

    /**
     * 取消定时器
     */
    private void cancelTimer() {
        // Pending handler messages are dropped too, including any progress-bar message still
        // queued by the upload thread.
        handler.removeMessages(WHAT_UPDATETIME);
        handler.removeMessages(WHAT_STOP);
        handler.removeMessages(MESSAGE_ALERT_FAIL_AND_HIDE_PROGRESSBAR);
        handler.removeMessages(MESSAGE_SHOW_PROGRESSBAR);
        handler.removeMessages(MESSAGE_HIDE_PROGRESSBAR);
        if (null != timer) {
            timer.cancel();
            timer = null;
            timerTask = null;
        }
        if (null != updateTimer) {
            updateTimer.cancel();
            updateTimer = null;
            updateTimerTask = null;
        }
        // Resetting the start time makes the next recording's clock begin at 00:00.
        longTime = 0;
    }

    /**
     * Runs where it was created and applies timer and upload events to the view.
     */
    private class InnerHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == WHAT_UPDATETIME) {
                // Elapsed milliseconds are shown as minutes and seconds; in a time zone offset by
                // whole hours, 12,400 ms displays as 00:12.
                long time = System.currentTimeMillis() - longTime;
                SimpleDateFormat format = new SimpleDateFormat("mm:ss");
                mfrmSmartAudioRecordView.updateTimeView(format.format(new Date(time)));
            } else if (msg.what == WHAT_STOP) {
                // 自动停止录制（时间到了） 停止录制显示dialog，开始录制隐藏dialog
                stopRecorder();
            }

            // The switch handles the upload codes; the timer codes fall through to default.
            switch (msg.what) {
                case MESSAGE_ALERT_FAIL_AND_HIDE_PROGRESSBAR:
                    if (mfrmSmartAudioRecordView.rsCircleProgressBarView != null) {
                        mfrmSmartAudioRecordView.rsCircleProgressBarView.hideProgressBar();
                    }
                    T.showShort(RsMfrmSmartAudioRecordController.this,R.string.add_amr_audio_fail);
                    break;
                case MESSAGE_SHOW_PROGRESSBAR:
                    if (mfrmSmartAudioRecordView.rsCircleProgressBarView != null) {
                        mfrmSmartAudioRecordView.rsCircleProgressBarView.showProgressBar();
                    }
                    break;
                case MESSAGE_HIDE_PROGRESSBAR:
                    if (mfrmSmartAudioRecordView.rsCircleProgressBarView != null) {
                        mfrmSmartAudioRecordView.rsCircleProgressBarView.hideProgressBar();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Stops recording when the screen turns off; screen-on is also delivered but ignored.
     */
    class ScreenStatusReceiver extends BroadcastReceiver {
        String SCREEN_ON = Intent.ACTION_SCREEN_ON;
        String SCREEN_OFF = Intent.ACTION_SCREEN_OFF;

        @Override
        public void onReceive(Context context, Intent intent) {

            if (SCREEN_OFF.equals(intent.getAction())) {
                // 锁屏时停止声音录制
                stopRecorder();
            }
        }
    }

    /*************************************** lifecycle method*******************************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Analytics page timing starts here and ends in onPause.
        MobclickAgent.onPageStart("小天-报警联动声音-录音");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops both timers and clears queued messages so no tick reaches the handler after
        // destruction.
        cancelTimer();
        // Stops an add task that has not finished.
        if (-1 != addAudiofd) {
            // 停止原先添加录音文件
            BusinessController.getInstance().stopTaskEx(addAudiofd);
            addAudiofd = -1;
        }
        // Registered in onCreateFunc; the null check covers a destroy that happens before
        // registration.
        if (mScreenStatusReceiver != null) {
            unregisterReceiver(mScreenStatusReceiver);
        }

    }

}
