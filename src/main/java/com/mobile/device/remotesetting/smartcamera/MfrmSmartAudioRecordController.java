/*
 * Records a short AMR voice clip, lets the user audition it, and saves it as an alarm-linkage
 * recording by uploading the file to the platform server and then registering it with the device
 * over the host's logon connection. A recording session starts in startRecorder, which arms two
 * timers whose ticks reach InnerHandler, and ends in stopRecorder, which shows the save dialog.
 * Saving runs uploadFiles on a worker thread and then addAudioRecord, and uploadStatus carries
 * progress between attempts. The device's answer comes back through MessageNotify, matched by
 * addAudiofd. On success the activity returns the RecordingAudioEx to its caller and finishes.
 */
package com.mobile.device.remotesetting.smartcamera;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.po.RecordingAudioEx;
import com.mobile.common.util.CheckAudioPermission;
import com.mobile.common.util.FileSizeUtil;
import com.mobile.common.util.FileUtils;
import com.mobile.common.util.MultiUpload;
import com.mobile.common.util.T;
import com.mobile.common.vo.Host;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class MfrmSmartAudioRecordController extends BaseController implements MfrmSmartAudioRecordView.MfrmSmartAudioRecordViewDelegate {

    /**
     * Result code handed to setResult when a recording has been registered, so the calling screen
     * can read the "recordAudio" extra.
     */
    private static final int RESULT_CODE_AUDIO = 1;
    /**
     * Save progress states held in uploadStatus. A later save resumes from the last step that
     * succeeded instead of uploading again.
     */
    private static final int NO_UPLOAD = 0;// 没上传
    private static final int UPLOAD_PLATFORM_SUCESS = 1;// 上传平台成功
    private static final int DEV_DOWNLOAD_SUCESS = 2;// 设备获取录音成功

    private MfrmSmartAudioRecordView mfrmSmartAudioRecordView;
    private RecordingAudioEx recordAudio;
    private Host host;
    private boolean isOnPause;
    /**
     * Handle of the running AMR recording, or -1 when nothing is being recorded. Back, pause and
     * stop all branch on this value.
     */
    private int recordFd = -1;
    /**
     * Handler message codes for the auto-stop timer and the clock refresh. They differ from the 0,
     * 3 and 4 codes below, so each message matches only one branch in InnerHandler.
     */
    private final int WHAT_STOP = 1;
    private final int WHAT_UPDATETIME = 2;
    private Timer timer;
    private TimerTask timerTask;
    private Timer updateTimer;
    private TimerTask updateTimerTask;
    /**
     * Wall-clock time in ms when the elapsed-time display started counting. 0 means unset, and the
     * first update tick fills it in.
     */
    private long longTime;
    /**
     * Handle of the pending device task that registers the recording, or -1 when none is pending.
     * MessageNotify only handles results whose fd equals this value.
     */
    private long addAudiofd = -1;
    private static final int MESSAGE_ALERT_FAIL_AND_HIDE_PROGRESSBAR = 0;
    private static final int MESSAGE_SHOW_PROGRESSBAR = 3;
    private static final int MESSAGE_HIDE_PROGRESSBAR = 4;
    private ArrayList<String> recordingAudioList = new ArrayList<String>();
    private Handler handler;

    /**
     * Handle of the audition playback, or -1 when nothing is playing.
     */
    private long playFd = -1;
    /**
     * Local path of the last recording. startRecorder sets it, and upload, file size, audition and
     * deletion all read it.
     */
    private String audioFilePath;

    private String audioName;

    /**
     * Written both on the UI thread and on the save worker thread. It moves from NO_UPLOAD to
     * UPLOAD_PLATFORM_SUCESS to DEV_DOWNLOAD_SUCESS.
     */
    private int uploadStatus;

    @Override
    protected void getBundleData() {
        Intent intent = getIntent();
        this.host = (Host) intent.getSerializableExtra("Host");
        this.recordingAudioList = intent.getStringArrayListExtra("recordingAudioList");
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        // Order matters here: the view and handler must exist before initData and before any timer
        // or notify callback touches them.
        setContentView(R.layout.activity_smartcamera_recorder_controller);
        this.mfrmSmartAudioRecordView = (MfrmSmartAudioRecordView) this.findViewById(R.id.activity_smartcamera_recorder_view);
        this.mfrmSmartAudioRecordView.setDelegate(this);
        this.handler = new InnerHandler();
        this.recordAudio = new RecordingAudioEx();
        BusinessController.getInstance().setMainNotifyListener(this);

        this.mfrmSmartAudioRecordView.initData(recordingAudioList);
        uploadStatus = NO_UPLOAD;

        // Screen-off broadcasts stop a running recording, so locking the phone never leaves the
        // recorder running.
        registSreenStatusReceiver();
    }

    private ScreenStatusReceiver mScreenStatusReceiver;

    private void registSreenStatusReceiver() {
        mScreenStatusReceiver = new ScreenStatusReceiver();
        IntentFilter screenStatusIF = new IntentFilter();
        screenStatusIF.addAction(Intent.ACTION_SCREEN_ON);
        screenStatusIF.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(mScreenStatusReceiver, screenStatusIF);
    }

    class ScreenStatusReceiver extends BroadcastReceiver {

        String SCREEN_ON = "android.intent.action.SCREEN_ON";
        String SCREEN_OFF = "android.intent.action.SCREEN_OFF";

        @Override
        public void onReceive(Context context, Intent intent) {
            if (SCREEN_ON.equals(intent.getAction())) 	   //开屏
            {
                // 开屏时不做处理
            } else if (SCREEN_OFF.equals(intent.getAction()))  //锁屏
            {
                // Screen-off only ends the recording; a successful stop still leaves the save
                // dialog up.
                stopRecorder();
            }
        }

    }

    @Override
    public void MainNotifyFun(int nfy, int msgType, String pdata, int errCode, Object object) {
        // 28: AMR 试听播放结束
        if (msgType == 28) {
            // A finished playback is treated like a user stop, which releases playFd and resets
            // the audition button.
            onClickStopAudition();
            this.mfrmSmartAudioRecordView.setAuditionStatus(true);
        }
    }

    @Override
    public void MessageNotify(long fd, String userData, int result, int dataType) {
        try {
            // Results without a payload are ignored entirely, including the progress spinner.
            if (userData == null || userData.equals("")) {
                return;
            }
            if (addAudiofd == fd) {
                // 隐藏资源上传的圈圈
                if (mfrmSmartAudioRecordView.circleProgressBarView != null) {
                    mfrmSmartAudioRecordView.circleProgressBarView.hideProgressBar();
                }

                // A payload that is not JSON or lacks "ret" throws and falls into the catch below,
                // which shows the same failure toast as ret != 0.
                JSONObject json = new JSONObject(userData);
                int ret = json.getInt("ret");
                JSONObject content;
                if (ret == 0) {
                    // 录音上传平台直接删本地录音文件
                    deleteAudioRecordFile(audioFilePath);

                    content = (JSONObject) json.get("content");
                    // The type and name are set again before the object is returned, so the caller
                    // gets exactly what the device accepted.
                    recordAudio.setRecordingType(1);//1是报警联动录音，0是计划任务录音
                    recordAudio.setAudioName(audioName);

                    Intent it = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("recordAudio", recordAudio);
                    it.putExtras(bundle);
                    setResult(RESULT_CODE_AUDIO, it);
                    finish();
                    // Set after finish() so a save pressed again before the activity closes falls
                    // into neither branch of onClickSave.
                    uploadStatus = DEV_DOWNLOAD_SUCESS;
                } else {
                    cancelTimer();
                    mfrmSmartAudioRecordView.updateTimeView("00:00");
                    mfrmSmartAudioRecordView.setRecorderState(false);
                    T.showShort(MfrmSmartAudioRecordController.this, R.string.add_amr_audio_fail);
                }
            }
        } catch (Exception e) {
            cancelTimer();
            mfrmSmartAudioRecordView.updateTimeView("00:00");
            mfrmSmartAudioRecordView.setRecorderState(false);
            T.showShort(MfrmSmartAudioRecordController.this, R.string.add_amr_audio_fail);
        }
    }

    /**
     * Returns false both for a null or empty path and for a failed delete, true only when
     * FileUtils reports success.
     */
    private boolean deleteAudioRecordFile(String audioPath) {
        if (audioPath == null || "".equals(audioPath)) {
            return false;
        } else {
            if (!FileUtils.deleteFiles(audioPath)) {
                return false;
            } else {
                return true;
            }
        }
    }

    @Override
    public void onClickBack() {
        // When nothing is recording the screen closes at once. Otherwise the user must confirm
        // through the exit dialog.
        if (recordFd == -1) {
            finish();
        } else {
            mfrmSmartAudioRecordView.showExitTipDialog();
        }
        // Flag read by onPause: when leaving by back or exit, the save dialog that stopRecorder
        // pops up is hidden again.
        isOnPause = true;
    }

    @Override
    public void onClickExit() {
        finish();
        isOnPause = true;
    }

    @Override
    public void onClickStartRecord() {
        // Without the record-audio permission nothing starts and only a toast is shown.
        if (!checkPermission()) {
            T.showShort(this, R.string.no_authority);
            return;
        }
        MobclickAgent.onEvent(this, "android_remote_click_record_audio_start",
                ViewMap.view(MfrmSmartAudioRecordController.class));
        startRecorder();
    }

    public boolean checkPermission() {
        if (!CheckAudioPermission.isHasAudioRecordPermission(this))
            return false;
        else
            return true;
    }

    @Override
    public void onClickStopRecord() {
        MobclickAgent.onEvent(this, "android_remote_click_record_audio_stop",
                ViewMap.view(MfrmSmartAudioRecordController.class));
        stopRecorder();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("\u5c0f\u5929-\u62a5\u8b66\u8054\u52a8\u58f0\u97f3-\u5f55\u97f3");
        MobclickAgent.onPause(this);
        // Pausing while idle only ends the analytics page. Pausing while recording stops the
        // recorder, the same as the stop button.
        if (recordFd == -1) {
            return;
        }

        stopRecorder();
        if (isOnPause) {
            mfrmSmartAudioRecordView.hiddenDialog();
        }
        // Cleared so a later pause that does not come from back or exit leaves the save dialog
        // visible.
        isOnPause = false;

    }

    /**
     * 开始试听
     */
    @Override
    public void onClickStartAudition() {
        MobclickAgent.onEvent(this, "android_remote_click_audition_start",
                ViewMap.view(MfrmSmartAudioRecordController.class));
        // The button is switched to the playing state before the checks. A missing path or file
        // returns without reverting it.
        mfrmSmartAudioRecordView.setAuditionState(true);
        if (audioFilePath == null || "".equals(audioFilePath)) {
            return;
        } else {
            if (!FileUtils.isFileExists(audioFilePath)) {
                return;
            }
            playFd = BusinessController.getInstance().sdkStartAudioAMRPlay(1, audioFilePath);

            // On a failed start the view is put back to its idle state, so the user can try again.
            if (playFd == -1) {
                T.showShort(MfrmSmartAudioRecordController.this, getResources().getString(R.string.audioAuditionFail));
                mfrmSmartAudioRecordView.setAuditionStatus(true);
                mfrmSmartAudioRecordView.setAuditionFlag(false);
            } else {
                mfrmSmartAudioRecordView.setAuditionFlag(true);
            }

        }
    }

    /**
     * 停止试听
     */
    @Override
    public void onClickStopAudition() {
        MobclickAgent.onEvent(this, "android_remote_click_audition_stop",
                ViewMap.view(MfrmSmartAudioRecordController.class));
        mfrmSmartAudioRecordView.setAuditionState(false);
        // Stopping when nothing plays only updates the button state.
        if (playFd == -1) {
            return;
        } else {
            int code = BusinessController.getInstance().sdkStopAudioAMRPlay(playFd);
            // On a failed stop, playFd is kept so the next stop can retry on the same handle.
            if (code == -1) {
                T.showShort(MfrmSmartAudioRecordController.this, R.string.amr_stop_audio_play_fail);
                mfrmSmartAudioRecordView.setAuditionFlag(true);
            } else {
                mfrmSmartAudioRecordView.setAuditionFlag(false);
                // cancelTimer also clears any queued progress or failure messages, not just the
                // clock timers.
                cancelTimer();
                playFd = -1;
            }
        }

    }

    /**
     * 点击保存，添加录音资源
     */
    @Override
    public void onClickSave(final String aName) {
        if (recordAudio == null) {
            return;
        }
        // A null or empty name does nothing, leaving the save dialog for the user to fill in.
        if (aName != null && !"".equals(aName)) {
            audioName = aName;

            if (uploadStatus == NO_UPLOAD) {
                // The HTTP upload blocks, so it runs off the UI thread. Every UI change from here
                // goes through the handler messages.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Message msg = new Message();
                        msg.what = MESSAGE_SHOW_PROGRESSBAR;
                        handler.sendMessage(msg);

                        if (!uploadFiles(audioFilePath, audioName)) {
                            msg = new Message();
                            msg.what = MESSAGE_ALERT_FAIL_AND_HIDE_PROGRESSBAR;
                            handler.sendMessage(msg);
                            return;
                        }

                        // Marked before registering, so if addAudioRecord fails, the next save
                        // skips the upload and only retries registration.
                        uploadStatus = UPLOAD_PLATFORM_SUCESS;

                        if (!addAudioRecord(audioName)) {
                            msg = new Message();
                            msg.what = MESSAGE_ALERT_FAIL_AND_HIDE_PROGRESSBAR;
                            handler.sendMessage(msg);
                        }
                    }
                }).start();
            } else if (uploadStatus == UPLOAD_PLATFORM_SUCESS) {
                // 显示资源上传的圈圈
                if (mfrmSmartAudioRecordView.circleProgressBarView != null) {
                    mfrmSmartAudioRecordView.circleProgressBarView.showProgressBar();
                }

                if (!addAudioRecord(audioName)) {
                    // 隐藏资源上传的圈圈
                    if (mfrmSmartAudioRecordView.circleProgressBarView != null) {
                        mfrmSmartAudioRecordView.circleProgressBarView.hideProgressBar();
                    }
                    T.showShort(MfrmSmartAudioRecordController.this, R.string.add_amr_audio_fail);
                }
            }
        }

    }

    @Override
    public void setInitTimeFlag() {
        // Zeroing the start time makes the next update tick take the current time as the new
        // origin, so the clock restarts from 00:00.
        longTime = 0L;
    }

    /**
     * 启动录音端
     */
    private void startRecorder() {
        // Each recording gets the file name the view supplies. That path is then used for upload,
        // audition and deletion.
        audioFilePath = mfrmSmartAudioRecordView.getAudioRecordFileName();
        recordFd = BusinessController.getInstance().sdkStartRecordAMR(1, audioFilePath);

        if (recordFd == -1) {
            T.showShort(MfrmSmartAudioRecordController.this, R.string.amr_start_audio_record_fail);
            return;
        } else {
            this.mfrmSmartAudioRecordView.setRecorderState(true);
            initTimer();
            // A fresh recording must be uploaded again, so save progress restarts even if an
            // earlier clip reached the platform.
            uploadStatus = NO_UPLOAD;
        }
    }

    /**
     * 添加录音资源
     */
    private boolean addAudioRecord(String recordFileName) {
        if (recordAudio == null) {
            return false;
        }

        // The device is reached through the logon handle for this host's id and connection type.
        // -1 means it is not logged in.
        final int logonFd = LogonController.getInstance().getLogonFdByConnType(
                host.getStrId(), host.getiConnType());
        if (logonFd == -1) {
            // This method also runs on the save worker thread, so UI updates are posted to the
            // main thread.
            runOnUiThread(new Runnable() {
                public void run() {
                    T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
                    mfrmSmartAudioRecordView.updateTimeView("00:00");
                }
            });

            return false;
        }
        // Any earlier registration task is stopped first, so only one result can match addAudiofd
        // in MessageNotify.
        if (addAudiofd != -1) {
            BusinessController.getInstance().stopTaskEx(addAudiofd);
            addAudiofd = -1;
        }

        recordAudio.setAudioName(recordFileName);
        // The file size is read from audioFilePath, not from recordFileName, which is only the
        // display name.
        recordAudio.setFileSize(FileSizeUtil.getFileSize(audioFilePath));
        recordAudio.setNewName("");
        recordAudio.setRecordingType(1);
        // Builds the device task from the FTP location stored by uploadFiles. It only starts
        // running once startTask below is called.
        addAudiofd = BusinessController.getInstance()
                .sdkManageAudioRecording(logonFd, 0, recordAudio, 0, messageCallBack);

        if (addAudiofd == -1) {
            return false;
        }
        long lRet = BusinessController.getInstance().startTask(addAudiofd);
        // Success only means the task started. The device's answer arrives later in MessageNotify.
        if (lRet == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 上传文件到平台
     */
    private boolean uploadFiles(String url, String recordFileName) {
        if (recordAudio == null) {
            return false;
        }
        if (url == null || "".equals(url)) {
            return false;
        }
        if (recordFileName == null || "".equals(recordFileName)) {
            return false;
        }
        try {
            // The name is URL-encoded into the query, so a name like "door bell" is sent as
            // fileName=door+bell.
            String strUrl = BusinessController.getInstance().getServerUrl()
                    + "file/uploadFileToFtp?fileName=" + URLEncoder.encode(recordFileName, "UTF-8");
            HashMap<File, String> map = new HashMap<File, String>();
            File file = new File(url);
            // The file goes in as the multipart part named "files[]".
            map.put(file, "files[]");
            MultiUpload loader = new MultiUpload(strUrl);
            String result = loader.upload(map);
            JSONObject json = new JSONObject(result);
            // On ret 0 the server returns the stored path and FTP credentials. They are copied
            // onto recordAudio, which addAudioRecord sends to the device so it can fetch the clip.
            if (json.getInt("ret") == 0) {
                JSONObject content = (JSONObject) json.get("content");
                String fullName = content.getString("fullName").toString();
                String ftpUser = content.getString("ftpUser").toString();
                String ftpPassword = content.getString("ftpPassword").toString();
                recordAudio.setAudioUrl(fullName);
                recordAudio.setFtpUname(ftpUser);
                recordAudio.setFtpPwd(ftpPassword);
            } else {
                return false;
            }
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 停止录音端
     */
    private void stopRecorder() {
        // Safe to call repeatedly: the screen-off receiver, onPause, the stop button and the
        // 61-second timer can all reach this.
        if (recordFd == -1) {
            return;
        }
        int code = BusinessController.getInstance().sdkStopRecordAMR(recordFd);
        if (code == -1) {
            // Even when the SDK reports a failed stop, the timers are cancelled and recordFd is
            // cleared below, so the screen goes back to idle.
            T.showShort(MfrmSmartAudioRecordController.this, R.string.stop_fail);
        } else {
            this.mfrmSmartAudioRecordView.setRecorderState(false);
            // A successful stop shows the save dialog, where the user names the clip and triggers
            // onClickSave.
            this.mfrmSmartAudioRecordView.showDialog();
        }
        cancelTimer();
        recordFd = -1;
    }

    private void initTimer() {
        // Cancelled first so restarting never leaves an older pair of timers firing.
        cancelTimer();
        // 创建定时器
        timer = new Timer();
        timerTask = new TimerTask() {
            public void run() {
                handler.sendEmptyMessage(WHAT_STOP);
            }
        };
        // 创建更新时间的定时器
        updateTimer = new Timer();
        updateTimerTask = new TimerTask() {
            public void run() {
                // Runs on the timer thread. The first tick after a reset stamps the start time, so
                // the handler computes elapsed time from it.
                if (longTime < 1L) {
                    longTime = System.currentTimeMillis();
                }
                handler.sendEmptyMessage(WHAT_UPDATETIME);
            }
        };
        // The stop timer ends a recording after 61,000 ms. The clock timer fires every 200 ms from
        // the start, about 305 refreshes before the auto-stop.
        timer.schedule(timerTask, 61000);
        updateTimer.schedule(updateTimerTask, 0, 200);
    }

    private void cancelTimer() {
        // All handler codes are removed here, including the save progress and failure messages, so
        // a cancel also drops a pending spinner change or failure toast.
        handler.removeMessages(WHAT_UPDATETIME);
        handler.removeMessages(WHAT_STOP);
        handler.removeMessages(MESSAGE_ALERT_FAIL_AND_HIDE_PROGRESSBAR);
        handler.removeMessages(MESSAGE_SHOW_PROGRESSBAR);
        handler.removeMessages(MESSAGE_HIDE_PROGRESSBAR);
        if (timer != null) {
            timer.cancel();
            timer = null;
            timerTask = null;
        }
        if (updateTimer != null) {
            updateTimer.cancel();
            updateTimer = null;
            updateTimerTask = null;
        }
        // Resetting the start time means the next session's first tick sets a new origin.
        longTime = 0;
    }

    /**
     * Created in onCreateFunc on the main thread, so every message, including those sent from the
     * timers and the save worker, is handled on the UI thread.
     */
    private class InnerHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == WHAT_UPDATETIME) {
                // 设置显示时间
                long nowTime = System.currentTimeMillis();
                // Elapsed ms since the first tick, shown as the minutes and seconds of a Date
                // built from that value.
                long currentTime = nowTime - longTime;
                SimpleDateFormat simpleDate = new SimpleDateFormat("mm:ss", Locale.CHINA);
                String strRunTime = simpleDate.format(new Date(currentTime));

                MfrmSmartAudioRecordController.this.mfrmSmartAudioRecordView.updateTimeView(strRunTime);

            } else if (msg.what == WHAT_STOP) {
                // The 61-second cap ends recording through the same path as the stop button,
                // including the save dialog.
                stopRecorder();
            }

            // Save-flow messages are handled separately from the timer codes above. Their values
            // never overlap, so at most one branch acts.
            switch (msg.what) {
                case MESSAGE_ALERT_FAIL_AND_HIDE_PROGRESSBAR:
                    // 隐藏资源上传的圈圈
                    if (mfrmSmartAudioRecordView.circleProgressBarView != null) {
                        mfrmSmartAudioRecordView.circleProgressBarView.hideProgressBar();
                    }
                    T.showShort(MfrmSmartAudioRecordController.this, R.string.add_amr_audio_fail);
                    break;
                case MESSAGE_SHOW_PROGRESSBAR:
                    // 显示资源上传的圈圈
                    if (mfrmSmartAudioRecordView.circleProgressBarView != null) {
                        mfrmSmartAudioRecordView.circleProgressBarView.showProgressBar();
                    }
                    break;
                case MESSAGE_HIDE_PROGRESSBAR:
                    // 隐藏资源上传的圈圈
                    if (mfrmSmartAudioRecordView.circleProgressBarView != null) {
                        mfrmSmartAudioRecordView.circleProgressBarView.hideProgressBar();
                    }
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("\u5c0f\u5929-\u62a5\u8b66\u8054\u52a8\u58f0\u97f3-\u5f55\u97f3");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onStart(){
        super.onStart();
    }

    @Override
    public void onStop(){
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timers and clears queued messages so no tick touches the view after the
        // activity is gone.
        cancelTimer();
        // A registration still in flight is stopped, so its result is never delivered to a
        // destroyed screen.
        if (addAudiofd != -1) {
            BusinessController.getInstance().stopTaskEx(addAudiofd);
            addAudiofd = -1;
        }

        // Unregisters the screen receiver registered in onCreateFunc. The null check covers a
        // create that never got that far.
        if(mScreenStatusReceiver != null)
            unregisterReceiver(mScreenStatusReceiver);

    }
}
