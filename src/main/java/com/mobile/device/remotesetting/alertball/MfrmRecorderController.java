/*
 * Records a short voice clip into a local temp file through the BusinessController SDK, lets the
 * user play it back, then uploads it and tells camera channels on the host to fetch it. A one-shot
 * timer caps recording by posting WHAT_STOP after recordTime seconds, while a second timer
 * refreshes the elapsed-time label every 200 ms. Upload sends either the raw temp file or a
 * packaged box file, chosen by the current channel's getBoxPackage value. A background thread
 * posts the server reply to InnerHandler, which runs notifyCamera with the returned FTP details,
 * and the device's answer comes back through MessageNotify. Sync opens MfrmSynchronizeController,
 * and its result repeats the upload for the chosen channels, with notifyAll and selectChannels
 * carrying that choice into notifyCamera.
 */
package com.mobile.device.remotesetting.alertball;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioRecord;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.po.RecordingAudioEx;
import com.mobile.common.util.CheckAudioPermission;
import com.mobile.common.util.MultiUpload;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.PackageFilePath;
import com.mobile.common.vo.PackageIPC;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：语音上传-录音
 */
public class MfrmRecorderController extends BaseController
        implements MfrmRecorderView.MfrmRecorderViewDelegate, OnResponseListener<String> {
    private MfrmRecorderView mfrmRecorderView;
    // 录制UUID句柄
    private int FD_RECORDER = -1;
    // 播放UUID句柄
    private long FD_PLAYBACK = -1;
    // 通知IPC录音文件接口UUID句柄
    private long FD_NOTIFY_CAMERA = -1;
    /**
     * Controller-side playback flag; it is kept in step with the view's own copy through
     * setPlaybackState.
     */
    private boolean isPlayback = false;
    /**
     * True from onClickSync until the notify reply arrives or the sync screen returns no data; it
     * makes notifyCamera target selectChannels instead of the current channel.
     */
    private boolean notifyAll;
    private List<Channel> channels;
    /**
     * Channels picked on the sync screen; read only when notifyAll is true.
     */
    private List<Channel> selectChannels;
    /**
     * Index into channels of the channel being edited; its voice type drives recording and
     * playback, and its box flag drives packaging.
     */
    private int channelPosition;
    /**
     * Written by the upload thread from the server reply, then read by notifyCamera and passed to
     * the sync screen; all three stay null until one upload succeeds.
     */
    private String ftp_url;
    private String ftp_username;
    private String ftp_password;
    private AudioRecord audioRecord;
    /**
     * Tells notifyCamera whether to report the size of speech.box or of speech.temp.
     */
    private boolean hasPackaged;
    private Handler handler;
    /**
     * Start time in ms of the current recording, set on the first update tick; 0 means not yet
     * set.
     */
    private long delayTime;
    /**
     * Non-null only while recording, so onClickRecorder and onPause use it as the recording flag.
     */
    private Timer timer;
    private Timer updateTimer;
    private TimerTask timerTask;
    private TimerTask updateTimerTask;
    private RequestQueue queue;
    private Request<String> request;
    /**
     * Result code from the sync screen that triggers a re-upload in onActivityResult.
     */
    private final int RESULT_CODE = 1;
    private Host host;
    /**
     * Used both as the audio name sent to the device and as the target file name inside the
     * package.
     */
    private String speechListPosition;
    /**
     * 通知录音文件具体功能
     */
    private final static int WHAT_STOP = 13, WHAT_NOTIFY_FAILED = 14, WHAT_NOTIFY = 15, WHAT_HIDE_PRO = 16, WHAT_UPDATETIME = 12;

    /**
     * Maximum recording length in seconds.
     */
    private final int recordTime = 21;

    @Override
    protected void getBundleData() {
        Intent intent = getIntent();
        host = (Host) intent.getSerializableExtra("host");
        channels = (List<Channel>) intent.getSerializableExtra("channels");
        speechListPosition = intent.getStringExtra("speechListPosition");
        // With no extra present, channelPosition keeps its current value, 0 on a fresh instance.
        channelPosition = intent.getIntExtra("channelPosition", channelPosition);
    }

    @Override
    protected void onCreateFunc(Bundle paramsBundle) {
        setContentView(R.layout.activity_recorder);
        mfrmRecorderView = (MfrmRecorderView) findViewById(R.id.activity_recorder_view);
        mfrmRecorderView.setDelegate(this);
        mfrmRecorderView.setOtherBtnVisiable(false);
        // Created on the main thread here, so timer and upload-thread posts are handled on the UI
        // thread.
        handler = new InnerHandler();
        queue = NoHttp.newRequestQueue();
        // Registers this controller to receive MainNotifyFun callbacks.
        BusinessController.getInstance().setMainNotifyListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("语音上传-录音");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("语音上传-录音");
        MobclickAgent.onPause(this);
        // A live timer means a recording is running, so it is stopped before the screen leaves the
        // foreground.
        if (null != timer) {
            stopRecorder();
        }
        if (isPlayback) {
            stopPlayback();
        }
    }

    @Override
    protected void onDestroy() {
        queue.stop();
        super.onDestroy();
    }

    @Override
    public void MainNotifyFun(int error, int errorCode, String strId, int iConnType, Object obj) {
        // Error code 28 toggles playback through onClickPlay: a running playback stops, an idle
        // one starts.
        if (28 == errorCode) {
            onClickPlay();
        }
    }

    @Override
    public void MessageNotify(long fd, String data, int msgcode, int seq) {
        try {
            if (fd == FD_NOTIFY_CAMERA) {
                // Sync state is cleared whatever the result, so a later upload targets only the
                // current channel unless sync is chosen again.
                selectChannels = null;
                notifyAll = false;
                // A reply that is not valid JSON or lacks "ret" lands in the catch, which only
                // hides the progress indicator.
                if (new JSONObject(data).getInt("ret") == 0) {
                    T.showShort(this, R.string.device_videoplay_videoparamset_success);
                    finish();
                } else {
                    T.showShort(this, R.string.device_videoplay_videoparamset_fail);
                }
                mfrmRecorderView.hideProgress();
            }

        } catch (Exception e) {
            mfrmRecorderView.hideProgress();
            e.printStackTrace();
        }
    }

    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    public void onClickPlay() {
        MobclickAgent.onEvent(this, "android_remote_uploadvoice_playaudio_local", ViewMap.view(MfrmRecorderController.class));
        if (!isPlayback)
            startPlayback();
        else
            stopPlayback();
    }

    /**
     * 开始回放录音文件
     */
    private void startPlayback() {
        if (isPlayback)
            return;
        // isPlayback is false here, so stopPlayback returns at once and this branch only discards
        // the stale handle.
        if (FD_PLAYBACK != -1) {
            stopPlayback();
            FD_PLAYBACK = -1;
        }
        // Plays back the same speech.temp file that startRecorder writes, using the current
        // channel's voice type.
        FD_PLAYBACK = BusinessController.getInstance().sdkStartAudioRecordingPlayEx(1, channels.get(channelPosition).getVoiceType(), AppMacro.RECORDFILE_PATH + "speech.temp");
        if (FD_PLAYBACK == -1) {
            T.showShort(this, R.string.play_local_record_failed);
        } else {
            isPlayback = true;
            mfrmRecorderView.setPlaybackState(isPlayback);
        }
    }

    /**
     * 停止回放录音文件
     */
    private void stopPlayback() {
        if (!isPlayback)
            return;
        // The stop call's return value replaces the handle; on -1 isPlayback stays true so the
        // next tap tries to stop again.
        FD_PLAYBACK = BusinessController.getInstance().sdkStopAudioRecordingPlayEx(FD_PLAYBACK);
        if (FD_PLAYBACK == -1) {
            T.showShort(this, R.string.device_remoteplay_stop_playback_failed);
        } else {
            isPlayback = false;
            mfrmRecorderView.setPlaybackState(isPlayback);
            FD_PLAYBACK = -1;
        }
    }

    @Override
    public void onClickUpload() {
        MobclickAgent.onEvent(this, "android_remote_uploadvoice_upload", ViewMap.view(MfrmRecorderController.class));
        mfrmRecorderView.showProgress();
        // Plain upload always notifies only the current channel.
        notifyAll = false;
        // A box flag of 0 uploads the raw temp file; any other value packages it into speech.box
        // first and uploads from packageSpeech. The remote name is epoch seconds plus ".box", e.g.
        // 1234567 ms gives "1234.box".
        if (channels.get(channelPosition).getBoxPackage() == 0) {
            hasPackaged = false;
            uploadFiles(AppMacro.RECORDFILE_PATH + "speech.temp", System.currentTimeMillis() / 1000 + ".box");
        } else {
            hasPackaged = true;
            packageSpeech();
        }
    }

    private void notifyCamera() {
        // Any earlier notify task is stopped first, so only one is live and MessageNotify tracks
        // the newest handle.
        if (FD_NOTIFY_CAMERA != -1) {
            BusinessController.getInstance().stopTask(FD_NOTIFY_CAMERA);
            FD_NOTIFY_CAMERA = -1;
        }
        RecordingAudioEx po = new RecordingAudioEx();
        String audioName = speechListPosition;
        po.setAudioName(audioName);
        po.setAudioUrl(ftp_url);
        po.setFtpUname(ftp_username);
        po.setFtpPwd(ftp_password);
        po.setNewName("");
        // The reported size matches the file that was uploaded, chosen by hasPackaged.
        if (!hasPackaged) {
            po.setFileSize((int) (new File(AppMacro.RECORDFILE_PATH + "speech.temp").length()));
        } else {
            po.setFileSize((int) (new File(AppMacro.RECORDFILE_PATH + "speech.box").length()));
        }
        // A 256-slot flag array indexed by channel number, with 1 marking each channel to notify;
        // a getiNum outside 0–255 would throw.
        int[] chanNums = new int[256];
        if (notifyAll) {
            // With no selection returned from the sync screen, no notify task is created.
            if (selectChannels == null)
                return;
            po.setChanNum(256);
            for (int i = 0; i < selectChannels.size(); i++) {
                chanNums[selectChannels.get(i).getiNum()] = 1;
            }
        } else {
            po.setChanNum(256);
            chanNums[channels.get(channelPosition).getiNum()] = 1;
        }
        po.setChannels(chanNums);
        // The task is bound to the host's logon handle, and the returned fd is what MessageNotify
        // matches against.
        FD_NOTIFY_CAMERA = BusinessController.getInstance().sdkBatchAddAudioRecordingEx(LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType()), po, messageCallBack);
        if (FD_NOTIFY_CAMERA == -1) {
            // Failure is signalled both by a toast through the handler and by hiding progress
            // directly.
            handler.sendEmptyMessage(WHAT_NOTIFY_FAILED);
            mfrmRecorderView.hideProgress();
        } else {
            // Creating the task does not run it; startTask must follow, and any nonzero return
            // counts as failure.
            long ret = BusinessController.getInstance().startTask(FD_NOTIFY_CAMERA);
            if (ret != 0) {
                handler.sendEmptyMessage(WHAT_NOTIFY_FAILED);
                mfrmRecorderView.hideProgress();
            }
        }
    }

    public boolean checkPermission() {
        if (!CheckAudioPermission.isHasAudioRecordPermission(this)) {
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A granted request 10 returns without calling super; a denied request 10 skips the toast
        // but reaches super; any other code shows the no-authority toast.
        switch (requestCode) {
            case 10:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                break;
            default:
                T.showShort(this, R.string.no_authority);
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void uploadFiles(final String fileurl, final String newFileName) {
        // Empty or null paths or names fail at once, without starting the thread.
        if (fileurl == null || "".equals(fileurl) || newFileName == null || newFileName == null || "".equals(newFileName)) {
            T.showShort(this, R.string.device_videoplay_videoparamset_fail);
            mfrmRecorderView.hideProgress();
            return;
        }
        // The HTTP upload runs off the UI thread; results travel back only as handler messages, so
        // the view and notifyCamera run on the main thread.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    String urlStr = BusinessController.getInstance().getServerUrl() + "file/uploadFileToFtp?fileName=" + newFileName;
                    HashMap<File, String> fileMap = new HashMap<>();
                    fileMap.put(new File(fileurl), "files[]");
                    String ret = new MultiUpload(urlStr).upload(fileMap);
                    JSONObject object = new JSONObject(ret);
                    // A "ret" of 0 means success; the FTP fields are stored before WHAT_NOTIFY is
                    // posted, so notifyCamera sees them.
                    if (object.getInt("ret") == 0) {
                        JSONObject object1 = object.getJSONObject("content");
                        ftp_url = object1.getString("fullName");
                        ftp_username = object1.getString("ftpUser");
                        ftp_password = object1.getString("ftpPassword");

                        handler.sendEmptyMessage(WHAT_NOTIFY);
                    } else {
                        handler.sendEmptyMessage(WHAT_HIDE_PRO);
                    }
                } catch (JSONException e) {
                    handler.sendEmptyMessage(WHAT_HIDE_PRO);
                    e.printStackTrace();
                }
            }
        }.start();
    }

    private void packageSpeech() {
        PackageIPC m_PackageIPC = new PackageIPC();
        m_PackageIPC.setiPackageType(3);
        m_PackageIPC.setiCompany(0);
        // The package main version depends on the channel's voice type: 8 for type 1, 7 for any
        // other.
        if (channels.get(channelPosition).getVoiceType() == 1)
            m_PackageIPC.setiMainVersion(8);
        else
            m_PackageIPC.setiMainVersion(7);
        m_PackageIPC.setiSubVerSion(65535);
        m_PackageIPC.setiIsReboot(1);
        m_PackageIPC.setiFileCount(1);
        m_PackageIPC.setcPackagePath(AppMacro.RECORDFILE_PATH + "speech.box");
        m_PackageIPC.setiMainVerification(1);
        m_PackageIPC.setiChipVersion(1);
        PackageFilePath pack_file_path = new PackageFilePath();
        pack_file_path.setcLocalPath(AppMacro.RECORDFILE_PATH + "speech.temp");
        // The file is placed on the device under a path ending in speechListPosition.
        pack_file_path.setcTargetlPath("/nvs/syssound/" + speechListPosition);
        // A -1 result means packaging failed, so nothing is uploaded.
        if (BusinessController.getInstance().sdkPackageFileEx(1, 1, m_PackageIPC, pack_file_path) == -1) {
            T.showShort(this, R.string.device_videoplay_videoparamset_fail);
            mfrmRecorderView.hideProgress();
        } else {
            uploadFiles(AppMacro.RECORDFILE_PATH + "speech.box", System.currentTimeMillis() / 1000 + ".box");
        }
    }

    private long clickSyncTime = 0;

    @Override
    public void onClickSync() {
        MobclickAgent.onEvent(this, "android_remote_uploadvoice_Synchronize", ViewMap.view(MfrmRecorderController.class));
        // Taps within 500 ms of the last accepted one are ignored, e.g. taps at 1000 and 1300 ms
        // give 300 < 500, so the second is dropped; the analytics event above is still logged for
        // it.
        if (System.currentTimeMillis() - clickSyncTime < 500) {
            return;
        }
        // Set before launching, so the upload after the sync result notifies selectChannels.
        notifyAll = true;
        clickSyncTime = System.currentTimeMillis();
        Intent intent = new Intent(this, MfrmSynchronizeController.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("host", host);
        bundle.putSerializable("channels", (Serializable) channels);
        bundle.putString("speechListPosition", speechListPosition);
        bundle.putInt("channelPosition", channelPosition);
        // These are null if no upload has succeeded yet on this screen.
        bundle.putString("ftp_url", ftp_url);
        bundle.putString("ftp_username", ftp_username);
        bundle.putString("ftp_password", ftp_password);
        bundle.putBoolean("hasPackaged", hasPackaged);
        intent.putExtras(bundle);
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // No data means the sync screen closed without a choice, so sync state is cleared.
        if (data == null) {
            selectChannels = null;
            notifyAll = false;
            return;
        }
        // Only RESULT_CODE re-uploads; with any other result code and non-null data, notifyAll
        // stays true.
        if (resultCode == RESULT_CODE) {
            mfrmRecorderView.showProgress();
            selectChannels = (List<Channel>) data.getSerializableExtra("list");
            if (channels.get(channelPosition).getBoxPackage() == 0) {
                hasPackaged = false;
                uploadFiles(AppMacro.RECORDFILE_PATH + "speech.temp", System.currentTimeMillis() / 1000 + ".box");
            } else {
                hasPackaged = true;
                packageSpeech();
            }
        }
    }

    @Override
    public void onClickRecorder() {
        // No timer means not recording, so this tap starts; otherwise it stops.
        if (null == timer) {
            MobclickAgent.onEvent(this, "android_remote_uploadvoice_startrecord", ViewMap.view(MfrmRecorderController.class));
            if (!checkPermission()) {
                T.showShort(this, R.string.no_authority);
                return;
            }
            startRecorder();
        } else {
            MobclickAgent.onEvent(this, "android_remote_uploadvoice_stoprecord", ViewMap.view(MfrmRecorderController.class));
            stopRecorder();
        }
    }

    private void startRecorder() {
        // Without a host nothing is recorded and the timers are not started.
        if (host == null)
            return;
        FD_RECORDER = BusinessController.getInstance().sdkStartAudioRecordingEx(1, channels.get(channelPosition).getVoiceType(), AppMacro.RECORDFILE_PATH + "speech.temp");
        if (FD_RECORDER == -1) {
            T.showShort(this, R.string.amr_start_audio_record_fail);
            return;
        }
        // Play, upload and sync stay hidden while recording; a successful stop shows them again.
        mfrmRecorderView.setOtherBtnVisiable(false);
        mfrmRecorderView.setRecorderState(true);
        initTimer();
    }

    private void stopRecorder() {
        if (host == null)
            return;
        // On -1 the timers are kept, so timer stays non-null and the next tap or onPause tries to
        // stop again.
        FD_RECORDER = BusinessController.getInstance().sdkStopAudioRecordingEx(channels.get(channelPosition).getVoiceType(), FD_RECORDER);
        if (FD_RECORDER == -1) {
            T.showShort(this, R.string.stop_fail);
        } else {
            mfrmRecorderView.setOtherBtnVisiable(true);
            mfrmRecorderView.setRecorderState(false);
            cancelTimer();
        }
    }

    @Override
    public void onStart(int what) {

    }

    @Override
    public void onSucceed(int what, Response<String> response) {

    }

    @Override
    public void onFailed(int what, Response<String> response) {

    }

    @Override
    public void onFinish(int what) {

    }

    /**
     * Runs timer and upload-thread events on the UI thread, switching on the WHAT_* code.
     */
    private class InnerHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == WHAT_UPDATETIME) {
                // Elapsed ms since the first tick, shown as minutes and seconds, e.g. 65000 ms
                // gives "01:05".
                long time = System.currentTimeMillis() - delayTime;
                SimpleDateFormat format = new SimpleDateFormat("mm:ss", Locale.CHINA);
                mfrmRecorderView.updateTime(format.format(new Date(time)));
            } else if (msg.what == WHAT_STOP) {
                // The 21 s cap goes through onClickRecorder, which sees a live timer and stops the
                // recording.
                onClickRecorder();
            } else if (msg.what == WHAT_NOTIFY_FAILED) {
                T.showShort(MfrmRecorderController.this, R.string.device_videoplay_videoparamset_fail);
            } else if (msg.what == WHAT_NOTIFY) {
                notifyCamera();
            } else if (msg.what == WHAT_HIDE_PRO) {
                mfrmRecorderView.hideProgress();
            }
        }
    }

    private void initTimer() {
        // Clearing old timers first keeps a second start from leaving duplicate tasks running.
        cancelTimer();
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(WHAT_STOP);
            }
        };

        updateTimer = new Timer();
        updateTimerTask = new TimerTask() {
            @Override
            public void run() {
                // The first tick, at delay 0, records the start time; later ticks keep it.
                if (delayTime < 1) {
                    delayTime = System.currentTimeMillis();
                }
                handler.sendEmptyMessage(WHAT_UPDATETIME);
            }
        };

        // One-shot auto-stop after recordTime * 1000 = 21000 ms.
        timer.schedule(timerTask, recordTime * 1000L);//录制最长21S
        // Fires at once, then every 200 ms, so the label starts at 00:00.
        updateTimer.schedule(updateTimerTask, 0, 200);
    }

    private void cancelTimer() {
        // Drops queued time updates so a late tick cannot change the label after stopping.
        handler.removeMessages(WHAT_UPDATETIME);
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
        // Reset so the next recording's first tick sets a new start time.
        delayTime = 0;
    }
}
