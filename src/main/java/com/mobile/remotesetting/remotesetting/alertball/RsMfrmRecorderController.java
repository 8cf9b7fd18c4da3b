/*
 * Records a short voice clip on the phone, plays it back, uploads it and then tells a device to
 * fetch it for one channel or for a chosen set of channels. Recording and playback both use
 * speech.temp under the path returned by the ARouter interface. A recording stops by itself after
 * recordTime seconds. Upload either sends speech.temp as is or first packs it into speech.box,
 * depending on the channel's box-package flag. The upload runs on a worker thread, stores the
 * returned FTP location in fields and posts WHAT_NOTIFY; notifyCamera then starts the device task,
 * whose reply comes back through MessageNotify. The notifyAll and selectChannels fields decide
 * whether that task targets the current channel or the list returned by the synchronize screen.
 */
package com.mobile.remotesetting.remotesetting.alertball;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.common.po.RecordingAudioEx;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.PackageFilePath;
import com.mobile.common.vo.PackageIPC;
import com.mobile.remotesetting.R;
import com.mobile.remotesetting.remotesetting.base.ARouterInterface;
import com.mobile.remotesetting.remotesetting.base.BaseController;
import com.mobile.remotesetting.remotesetting.util.CheckAudioPermission;
import com.mobile.remotesetting.remotesetting.util.MultiUpload;
import com.mobile.remotesetting.remotesetting.util.T;
import com.mobile.remotesetting.remotesetting.youmeng.ViewMap;
import com.mobile.wiget.business.BusinessController;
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

public class RsMfrmRecorderController extends BaseController implements RsMfrmRecorderView.MfrmRecorderViewDelegate, OnResponseListener<String> {

	/**
	 * SDK handle for local playback of the recording; -1 means no playback is open.
	 */
	private long FD_PLAYBACK = -1;
	/**
	 * SDK handle for the running recording; -1 means start or stop failed.
	 */
	private int FD_RECORDER = -1;
	private List<Channel> channels;
	private List<Channel> selectChannels;
	private int channelPosition;
	private Host host;
	/**
	 * Used both as the audio name sent to the device and as the file name under /nvs/syssound/ in
	 * the package target path.
	 */
	private String speechListPosition;
	private RsMfrmRecorderView mfrmRecorderView;

	private int FD_UPLOAD = 11;
	/**
	 * Filled by the upload thread from the server reply; read by notifyCamera and passed on to the
	 * synchronize screen.
	 */
	private String ftp_url, ftp_username, ftp_password;
	/**
	 * Handle of the device notify task; MessageNotify only reacts to replies that carry this
	 * handle.
	 */
	private long FD_NOTIFY_CAMERA = -1;
	private boolean isPlayback = false;
	/**
	 * Result code the synchronize screen must return for its channel list to be used.
	 */
	private final int RESULT_CODE = 1;
	/**
	 * When true, notifyCamera targets selectChannels instead of the current channel; it is set
	 * when the synchronize screen opens and cleared on an empty result or on any notify reply.
	 */
	private boolean notifyAll = false;

	/**
	 * Maximum recording length in seconds; initTimer turns it into a one-shot stop after 21000 ms.
	 */
	private final int recordTime = 21;
	private Timer timer, updateTimer;
	private RequestQueue queue;
	private Request<String> request;
	private Handler handler;
	private TimerTask timerTask, updateTimerTask;
	/**
	 * Wall-clock start of the current recording in ms, captured on the first update tick; 0 means
	 * not captured yet.
	 */
	private long delayTime;
	private static final int WHAT_STOP = 13;
	private static final int WHAT_UPDATETIME = 12;
	private static final int WHAT_NOTIFY = 15;
	private static final int WHAT_HIDE_PRO = 16;
	private static final int WHAT_NOTIFY_FAILED = 14;
	/**
	 * Records whether the last upload sent speech.box (true) or speech.temp (false), so
	 * notifyCamera reports the size of the file that was actually uploaded.
	 */
	private boolean hasPackaged;

	@Override
	protected void getBundleData() {
		Intent intent = getIntent();
		host = (Host) intent.getSerializableExtra("host");
		channels = (List<Channel>) intent.getSerializableExtra("channels");
		speechListPosition = intent.getStringExtra("speechListPosition");
		// The default is the field's current value, which is still 0 here.
		channelPosition = intent.getIntExtra("channelPosition", channelPosition);
	}

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.rs_activity_recorder);
		mfrmRecorderView = (RsMfrmRecorderView) findViewById(R.id.rs_activity_recorder_view);
		mfrmRecorderView.setDelegate(this);
		mfrmRecorderView.setOtherBtnVisiable(false);
		handler = new InnerHandler();
		queue = NoHttp.newRequestQueue();
		// Registers this screen for main notifications, which arrive in MainNotifyFun.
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
		// A non-null timer means a recording is running, so it is stopped before the screen leaves
		// the foreground.
		if (timer != null) {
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
	public void MainNotifyFun(int i, int iMainType, String param, int error, Object o) {
		// A main notification of type 28 toggles playback in the same way as the play button.
		if (iMainType == 28) {
			onClickPlay();
		}
	}

	@Override
	public void MessageNotify(long l, String s, int i, int i1) {
		try {
			// Any reply to the notify task clears the channel selection, so the next upload
			// targets the current channel again; a ret of 0 closes the screen, and a reply that is
			// not valid JSON only hides the progress.
			if (l == FD_NOTIFY_CAMERA) {
				selectChannels = null;
				notifyAll = false;
				JSONObject http_content = new JSONObject(s);
				if (http_content.getInt("ret") == 0) {
					T.showShort(this, R.string.device_videoplay_videoparamset_success);
					this.finish();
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
		this.finish();
	}

	@Override
	public void onClickPlay() {
		MobclickAgent.onEvent(this,"android_remote_uploadvoice_playaudio_local", ViewMap.view(RsMfrmRecorderController.class));
		if (!isPlayback) {
			startPlayback();
		} else {
			stopPlayback();
		}
	}

	private void startPlayback() {
		if (isPlayback)
			return;
		// Releases a handle left from an earlier playback before a new one is opened.
		if (FD_PLAYBACK != -1) {
			stopPlayback();
			FD_PLAYBACK = -1;
		}
		ARouterInterface arouterInterface = (ARouterInterface) ARouter.getInstance().build("/app/ARouterInterfaceManager").navigation();
		String path = arouterInterface.getRecordFilePath();
		// Plays the same speech.temp that startRecorder writes, using the current channel's voice
		// type.
		FD_PLAYBACK = BusinessController.getInstance().sdkStartAudioRecordingPlayEx(1, channels.get(channelPosition).getVoiceType(), path + "speech.temp");
		if (FD_PLAYBACK == -1) {
			T.showShort(this, R.string.play_local_record_failed);
		} else {
			isPlayback = true;
			mfrmRecorderView.setPlaybackState(true);
		}
	}

	private void stopPlayback() {
		if (!isPlayback)
			return;
		// The stop call returns a handle, and -1 means failure; in that case isPlayback stays true
		// so the user can try to stop again.
		FD_PLAYBACK = BusinessController.getInstance().sdkStopAudioRecordingPlayEx(FD_PLAYBACK);
		if (FD_PLAYBACK == -1) {
			T.showShort(this, R.string.device_remoteplay_stop_playback_failed);
		} else {
			isPlayback = false;
			mfrmRecorderView.setPlaybackState(false);
			FD_PLAYBACK = -1;
		}
	}

	@Override
	public void onClickUpload() {
		MobclickAgent.onEvent(this,"android_remote_uploadvoice_upload", ViewMap.view(RsMfrmRecorderController.class));
		mfrmRecorderView.showProgress();
		notifyAll = false;
		// A box-package flag of 0 uploads the raw recording; any other value packs it first. The
		// upload name is the current time in whole seconds plus ".box", so 1234 s gives
		// "1234.box".
		if (channels.get(channelPosition).getBoxPackage() == 0) {
			hasPackaged = false;
			ARouterInterface arouterInterface = (ARouterInterface) ARouter.getInstance().build("/app/ARouterInterfaceManager").navigation();
			String path = arouterInterface.getRecordFilePath() + "speech.temp";
			uploadFiles(path, System.currentTimeMillis() / 1000 + ".box");
		} else {
			hasPackaged = true;
			packageSpeech();
		}
	}

	private void notifyCamera() {
		// Stops an earlier notify task so that only one is active at a time.
		if (FD_NOTIFY_CAMERA != -1) {
			BusinessController.getInstance().stopTask(FD_NOTIFY_CAMERA);
			FD_NOTIFY_CAMERA = -1;
		}
		RecordingAudioEx recordingAudioEx = new RecordingAudioEx();
		recordingAudioEx.setAudioName(speechListPosition);
		recordingAudioEx.setAudioUrl(ftp_url);
		recordingAudioEx.setFtpUname(ftp_username);
		recordingAudioEx.setFtpPwd(ftp_password);
		recordingAudioEx.setNewName("");
		ARouterInterface arouterInterface = (ARouterInterface) ARouter.getInstance().build("/app/ARouterInterfaceManager").navigation();
		String path = arouterInterface.getRecordFilePath();
		// The size reported to the device comes from the file that was uploaded: speech.temp when
		// unpackaged and speech.box when packaged. The length is cast to int.
		if (!hasPackaged) {
			File audioFile = new File(path + "speech.temp");
			recordingAudioEx.setFileSize((int) audioFile.length());
		} else {
			File audioFile = new File(path + "speech.box");
			recordingAudioEx.setFileSize((int) audioFile.length());
		}
		// Builds a 256-slot channel mask indexed by each channel's getiNum, where 1 marks a
		// target; channels numbered 0 and 3 set slots 0 and 3. Every number must be below 256 to
		// fit the array.
		int[] channelId = new int[256];
		if (notifyAll) {
			// In synchronize mode with no selection, no task is started.
			if (selectChannels == null) {
				return;
			}
			recordingAudioEx.setChanNum(256);
			for (int i = 0; i < selectChannels.size(); i++) {
				channelId[selectChannels.get(i).getiNum()] = 1;
			}
		} else {
			recordingAudioEx.setChanNum(256);
			channelId[channels.get(this.channelPosition).getiNum()] = 1;
		}
		recordingAudioEx.setChannels(channelId);
		// Looks up the login handle for this host by its id and connection type.
		int fd = arouterInterface.getLogonFdByConnType(host.getStrId(), host.getiConnType());
		FD_NOTIFY_CAMERA = BusinessController.getInstance().sdkBatchAddAudioRecordingEx(fd, recordingAudioEx, messageCallBack);
		// Both a failed task creation (-1) and a nonzero startTask result are reported through
		// WHAT_NOTIFY_FAILED and hide the progress.
		if (FD_NOTIFY_CAMERA == -1) {
			handler.sendEmptyMessage(WHAT_NOTIFY_FAILED);
			mfrmRecorderView.hideProgress();
		} else {
			if (BusinessController.getInstance().startTask(FD_NOTIFY_CAMERA) != 0) {
				handler.sendEmptyMessage(WHAT_NOTIFY_FAILED);
				mfrmRecorderView.hideProgress();
			}
		}
	}

	public boolean checkPermission() {
		// Used before each new recording; on false, onClickRecorder shows a no-authority toast and
		// does not start.
		return CheckAudioPermission.isHasAudioRecordPermission(this);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// For request code 10 a granted first result returns without calling super; a denial falls
		// through to super with no toast. Any other request code shows the no-authority toast
		// first.
		if (requestCode == 10) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				return;
			}
		} else {
			T.showShort(RsMfrmRecorderController.this, R.string.no_authority);
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	private void uploadFiles(final String path, final String name) {
		// A null or empty path or name fails at once with a toast, without starting a thread.
		if (path != null && !"".equals(path) && name != null && !"".equals(name)) {
			// The network call runs off the UI thread; results come back through handler messages,
			// because the handler was created in onCreateFunc.
			new Thread() {
				@Override
				public void run() {
					super.run();
					try {
						// The target file name goes in the query string, and the file is sent as
						// the multipart part "files[]".
						String url_upload = BusinessController.getInstance().getServerUrl()+"file/uploadFileToFtp?fileName=" + name;
						HashMap<File, String> files = new HashMap<File, String>();
						files.put(new File(path), "files[]");
						MultiUpload multiUpload = new MultiUpload(url_upload);
						String retString = multiUpload.upload(files);
						// The reply must be JSON with "ret"; only a ret of 0 carries "content"
						// with fullName, ftpUser and ftpPassword. Any other ret, or a JSON error,
						// just hides the progress.
						JSONObject result = new JSONObject(retString);
						int ret = result.getInt("ret");
						if (ret == 0) {
							JSONObject jsonObj = result.getJSONObject("content");
							ftp_url = jsonObj.getString("fullName");
							ftp_username = jsonObj.getString("ftpUser");
							ftp_password = jsonObj.getString("ftpPassword");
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
		} else {
			T.showShort(this, R.string.device_videoplay_videoparamset_fail);
			mfrmRecorderView.hideProgress();
		}
	}

	private void packageSpeech() {
		PackageIPC ipc = new PackageIPC();
		// Describes a one-file package written to speech.box; the main version is 8 when the
		// channel's voice type is 1 and 7 otherwise.
		ipc.setiPackageType(3);
		ipc.setiCompany(0);
		if (channels.get(this.channelPosition).getVoiceType() == 1) {
			ipc.setiMainVersion(8);
		} else {
			ipc.setiMainVersion(7);
		}
		ARouterInterface arouterInterface = (ARouterInterface) ARouter.getInstance().build("/app/ARouterInterfaceManager").navigation();
		String path = arouterInterface.getRecordFilePath();
		ipc.setiSubVerSion(65535);
		ipc.setiIsReboot(1);
		ipc.setiFileCount(1);
		ipc.setcPackagePath(path + "speech" + ".box");
		ipc.setiMainVerification(1);
		ipc.setiChipVersion(1);
		PackageFilePath packageFile = new PackageFilePath();
		packageFile.setcLocalPath(path + "speech.temp");
		// On the device, the recording is placed under /nvs/syssound/ with speechListPosition as
		// its name.
		packageFile.setcTargetlPath("/nvs/syssound/" + speechListPosition);
		// A result of -1 means packaging failed; otherwise the new speech.box is uploaded.
		if (BusinessController.getInstance().sdkPackageFileEx(1, 1, ipc, packageFile) == -1) {
			T.showShort(this, R.string.device_videoplay_videoparamset_fail);
			mfrmRecorderView.hideProgress();
		} else {
			uploadFiles(path + "speech.box", System.currentTimeMillis() / 1000 + ".box");
		}
	}

	/**
	 * Time of the last accepted sync click, used for a 500 ms debounce.
	 */
	private long clickSyncTime = 0;

	@Override
	public void onClickSync() {
		MobclickAgent.onEvent(this,"android_remote_uploadvoice_Synchronize", ViewMap.view(RsMfrmRecorderController.class));
		// A click within 500 ms of the last accepted one is ignored: clicks at 1000 and 1300 ms
		// only open the screen once. The analytics event is logged before this check.
		if (System.currentTimeMillis() - clickSyncTime < 500)
			return;
		// Set before the synchronize screen opens, so that the upload started from its result
		// targets the selected channels.
		notifyAll = true;
		clickSyncTime = System.currentTimeMillis();
		Intent intent = new Intent(this, RsMfrmSynchronizeController.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("host", host);
		bundle.putSerializable("channels", (Serializable) channels);
		bundle.putString("speechListPosition", speechListPosition);
		bundle.putInt("channelPosition", channelPosition);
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
		// A null result, for example after a back press, falls back to single-channel mode.
		if (data == null) {
			selectChannels = null;
			notifyAll = false;
			return;
		}
		// With RESULT_CODE, the returned "list" becomes the target set and the same upload path as
		// onClickUpload runs. Other result codes leave notifyAll as it was.
		if (resultCode == RESULT_CODE) {
			mfrmRecorderView.showProgress();
			selectChannels = (List<Channel>) data.getSerializableExtra("list");
			if (channels.get(this.channelPosition).getBoxPackage() == 0) {
				hasPackaged = false;
				ARouterInterface arouterInterface = (ARouterInterface) ARouter.getInstance().build("/app/ARouterInterfaceManager").navigation();
				String path = arouterInterface.getRecordFilePath() + "speech.temp";
				uploadFiles(path, System.currentTimeMillis() / 1000 + ".box");
			} else {
				hasPackaged = true;
				packageSpeech();
			}
		}
	}

	@Override
	public void onClickRecorder() {
		// The timer doubles as the recording flag: null means idle, so this click starts a
		// recording.
		if (timer == null) {
			MobclickAgent.onEvent(this, "android_remote_uploadvoice_startrecord", ViewMap.view(RsMfrmRecorderController.class));
			if (!checkPermission()) {
				T.showShort(RsMfrmRecorderController.this, R.string.no_authority);
				return;
			}
			startRecorder();
		} else {
			MobclickAgent.onEvent(this, "android_remote_uploadvoice_stoprecord", ViewMap.view(RsMfrmRecorderController.class));
			stopRecorder();
		}
	}

	private void startRecorder() {
		if (host == null)
			return;
		ARouterInterface arouterInterface = (ARouterInterface) ARouter.getInstance().build("/app/ARouterInterfaceManager").navigation();
		String path = arouterInterface.getRecordFilePath();
		// Writes the recording to speech.temp with the channel's voice type; play, upload and sync
		// stay hidden while it runs.
		FD_RECORDER = BusinessController.getInstance().sdkStartAudioRecordingEx(1, channels.get(channelPosition).getVoiceType(), path + "speech.temp");
		if (FD_RECORDER == -1) {
			T.showShort(this, R.string.amr_start_audio_record_fail);
		} else {
			mfrmRecorderView.setOtherBtnVisiable(false);
			mfrmRecorderView.setRecorderState(true);
			initTimer();
		}
	}

	private void stopRecorder() {
		if (host == null)
			return;
		// On a -1 result the buttons stay hidden and the timers keep running.
		FD_RECORDER = BusinessController.getInstance().sdkStopAudioRecordingEx(channels.get(channelPosition).getVoiceType(), FD_RECORDER);
		if (FD_RECORDER == -1) {
			T.showShort(this, R.string.stop_fail);
		} else {
			mfrmRecorderView.setOtherBtnVisiable(true);
			mfrmRecorderView.setRecorderState(false);
			cancelTimer();
		}
	}

	private void initTimer() {
		// Cancels any earlier timers first, so two recordings never overlap.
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
				// The first tick captures the start time, so the display counts from that tick.
				if (delayTime < 1) {
					delayTime = System.currentTimeMillis();
				}
				handler.sendEmptyMessage(WHAT_UPDATETIME);
			}
		};
		// Posts WHAT_STOP once, recordTime × 1000 = 21000 ms after the start.
		timer.schedule(timerTask, recordTime * 1000);
		// Refreshes the elapsed time every 200 ms, starting at once.
		updateTimer.schedule(updateTimerTask, 0, 200);
	}

	private void cancelTimer() {
		// Drops queued time updates so that no stale time is shown after a stop; resetting
		// delayTime makes the next recording restart its clock.
		handler.removeMessages(WHAT_UPDATETIME);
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
		delayTime = 0;
	}

	private class InnerHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == WHAT_UPDATETIME) {
				// Elapsed ms since delayTime are shown as "mm:ss".
				long time = System.currentTimeMillis() - delayTime;
				SimpleDateFormat sdf = new SimpleDateFormat("mm:ss", Locale.CHINA);
				String date = sdf.format(new Date(time));
				mfrmRecorderView.updateTime(date);
			} else if (msg.what == WHAT_STOP) {
				// Reuses the click path; because the timer is still set, this takes the stop
				// branch.
				onClickRecorder();
			} else if (msg.what == WHAT_NOTIFY_FAILED) {
				T.showShort(RsMfrmRecorderController.this, R.string.device_videoplay_videoparamset_fail);
			} else if (msg.what == WHAT_NOTIFY) {
				notifyCamera();
			} else if (msg.what == WHAT_HIDE_PRO) {
				mfrmRecorderView.hideProgress();
			}
		}
	}

	/**
	 * The NoHttp listener callbacks below have empty bodies.
	 */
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
}
