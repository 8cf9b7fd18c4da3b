/*
 * Plays live video from one camera channel and handles sound, recording, snapshots, stream
 * switching, device talk and a jump to playback, all through the BusinessController SDK. The int
 * extra "fromType" picks one of two modes: share mode logs on with the credentials it is given,
 * while alarm mode borrows the logon of a host that LogonController already knows. SDK events
 * reach MainNotifyFun, which compares each message tag with logonFd or playFd so that events for
 * other handles are ignored. Timers post message codes to InnerHandler to hide the bars, poll the
 * speed and time out a talk request. The logon, play and talk handles use -1 for "none": onResume
 * restarts the stream and onPause stops it.
 */
package com.mobile.device.share;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.macro.Enum.ConnType;
import com.mobile.common.macro.Enum.DevType;
import com.mobile.common.macro.UIMacro;
import com.mobile.common.po.Alarm;
import com.mobile.common.po.Client_DVR_TIME;
import com.mobile.common.po.LogonHostInfo;
import com.mobile.common.po.RealPlayInfo;
import com.mobile.common.po.TalkInfo;
import com.mobile.common.util.CheckAudioPermission;
import com.mobile.common.util.FileUtils;
import com.mobile.common.util.HwDecoderUtils;
import com.mobile.common.util.L;
import com.mobile.common.util.ScreenUtils;
import com.mobile.common.util.T;
import com.mobile.common.util.TDLinkIntercomUtil;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.SipInfo;
import com.mobile.common.vo.SurfaceViewEx;
import com.mobile.common.vo.SystemConfig;
import com.mobile.common.vo.TimeShow;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.device.video.MdlgVideoEncryptController;
import com.mobile.init.InitApplication;
import com.mobile.jni.BusinessJNIAPI;
import com.mobile.mainframe.main.AreaUtils;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Activity that acts as the view's delegate, receives NoHttp upload callbacks and receives
 * callbacks from the decrypt dialog.
 */
public class MfrmPublicLiveController extends BaseController implements
		MfrmPublicLiveView.MfrmPublicLiveViewDelegate, OnResponseListener<String>, MdlgVideoEncryptController.MdlgVideoDecryptDelegate {
	/**
	 * Compared with the "stop_video" int extra of the local broadcast, and when it matches the
	 * receiver calls stopVideoPlay.
	 */
	private static final int STOP_VIDEO_PLAY = 11;
    /** 从公共视界管理界面过来 */
    private static final int FROM_PUBLICMANAGER_VIEW = 1;
    /** 从报警视频过来 */
    private static final int FROM_PUSHMESSAGE_VIEW = 2;
    /**
     * Message codes handled by InnerHandler. The four bar codes come from the delayed hide timers
     * and WHAT_GET_SPEED comes from the speed timer.
     */
    private static final int WHAT_HIDE_TITLEBOTTOM_LAND = 101;
    private static final int WHAT_SHOW_TITLEBOTTOM_LAND = 102;
    private static final int WHAT_HIDE_TITLEBOTTOM_PORT = 103;
    private static final int WHAT_SHOW_TITLEBOTTOM_PORT = 104;
    private static final int WHAT_GET_SPEED = 105;
	/**
	 * Posted by the talk-start timeout task when no talk callback has cancelled its timer in time.
	 */
	private static final int HANDLE_CLOSE_CIRCLE = 10;// 关闭进度条
    /**
     * Request id given to queue.add for the snapshot upload. The response callbacks do not read
     * it.
     */
    private final static int WHAT_UPLOAD_IMAGE = 106;

    private final static int CHECK_USERNAME_PASSWORD = 5;

	private MfrmPublicLiveView mfrmPublicLiveView;
	private String hostId;
	private int channelNum;
	private String username;// 登录用户名
	private String password;// 登录密码
	private String shareName; // 共享名称
	private String sipServerId;
	/**
	 * Logon handle, where -1 means not logged on. In share mode this activity creates the logon
	 * and logs it off in onFinish. In alarm mode it is borrowed from LogonController and only
	 * reset to -1.
	 */
	private int logonFd = -1;
	/**
	 * Set once message type 3 arrives with a tag equal to logonFd. It gates starting play in
	 * onResume, stopping play in onPause and opening playback.
	 */
	private boolean loginHasBack = false;
	/**
	 * Live-stream handle, where -1 means not playing. stopPlay always resets it, and startPlay
	 * stores the SDK result here.
	 */
	private int playFd = -1;
	private boolean isVoiceOn = false;
	private boolean isRecorderOn = false;// 视频录制
	private boolean isMainRateOn = false;
	private boolean isTalkOn = false;
	/**
	 * Becomes true when the first frame of the current stream is decoded (message 40). Voice,
	 * record, snapshot and talk all refuse to run until then. onClickRate clears it.
	 */
	private boolean frameHasBack = false;
	private String recordFileName;
	MediaPlayer mediaAudioPlayer = null;
	/**
	 * Holds the stream type that the last startPlay requested. The first-frame handler reads it to
	 * set isMainRateOn.
	 */
	private int currentStream = 1; // 1：子码流，0：主码流

	private RotationObserver mRotationObserver;

	/**
	 * Blocks a second decrypt dialog from opening while one is pending. Only a confirm clears it.
	 */
	private boolean isDecryptDialog;//是否在加密设备的dialog中

	private int fromType = 0;
	private Alarm alarm = null;
	private Host alarmHost;
	private Channel alarmChannel;
	private boolean isLand;
	private String recordImagePath;
	/**
	 * Read again in every onResume from HwDecoderUtils. A value of 0 makes startPlay cycle the
	 * surface visibility.
	 */
	private int decoderType = 1;
	private BroadcastReceiver broadcastReceiver;
	private Client_DVR_TIME recordStartTime;
	private SurfaceView surfaceView;

	/**
	 * Created only in share mode. uploadImage adds requests to it, and onDestroy cancels them
	 * through cancelObject.
	 */
	private RequestQueue queue;
	/**
	 * Defaults to true when the extra is missing. True makes uploadImage skip the preview upload.
	 */
	private boolean haveImage;

	@Override
	protected void getBundleData() {
		Intent intent = getIntent();
		fromType = intent.getIntExtra("fromType", -1);

		if (fromType == FROM_PUBLICMANAGER_VIEW) {
			hostId = intent.getStringExtra("hostId");
			channelNum = intent.getIntExtra("channelNum",-1);
			username = intent.getStringExtra("username");
			password = intent.getStringExtra("password");
			shareName = intent.getStringExtra("shareName");
			sipServerId = intent.getStringExtra("sipServerId");
			haveImage = intent.getBooleanExtra("haveImage",true);
			if (hostId == null || channelNum == -1 || username == null
					|| password == null || shareName == null) {
				T.showShort(this, R.string.get_data_fail);
				onFinish();
			}
		}else if(fromType == FROM_PUSHMESSAGE_VIEW){
           Bundle bundle = getIntent().getExtras();
			if (bundle == null) {
				L.e("bundle == null");
				return;
			}
			alarm = (Alarm) bundle.getSerializable("Alarm");
			if (alarm == null) {
				return;
			}
			alarmHost = LogonController.getInstance().getHostById(
					alarm.getStrHostId());
			// The first linked video channel takes priority. For example, links [3, 5] give
			// channel 3, and an empty list falls back to the alarm's own channel number.
			if (alarm.getArrayLinkVideo().size() == 0) {
				channelNum = alarm.getiChannelNum();
			} else {
				channelNum = (Integer) alarm.getArrayLinkVideo().get(0);
			}
			if (alarmHost == null) {
				return;
			}

			hostId = alarmHost.getStrId();

			// Null entries are skipped and the first channel whose iNum matches wins.
			for (final Channel channel : alarmHost.getChannels()) {
				if (channel != null)
					if (channel.getiNum() == channelNum) {
						this.alarmChannel = channel;
						break;
					}
			}
			// The activity stays open without a channel. Record, snapshot, talk and decrypt then
			// return early because alarmChannel is null.
			if (alarmChannel == null) {
				T.showShort(InitApplication.getInstance(), R.string.no_authority);
				return;
			}

			shareName = alarmChannel.getStrCaption();
		}

	}

	@Override
	protected void onCreateFunc(Bundle paramBundle) {
		setContentView(R.layout.layout_public_live_controller);
		this.mfrmPublicLiveView = (MfrmPublicLiveView) findViewById(R.id.layout_publicLive_view);
		this.mfrmPublicLiveView.setDelegate(this);
		this.mfrmPublicLiveView.initData(fromType);

		// 保持屏幕不灭
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Must exist before the hide timer below fires, because each timer task drops its message
		// when handler is null.
		handler = new InnerHandler();

		setDelayOrientationPort();
		setdelayTitleBottomPort();

		// Registered before logonHost runs, so the login result (message 3) for the new logonFd
		// reaches MainNotifyFun.
		BusinessController.getInstance().setMainNotifyListener(this);
		mRotationObserver = new RotationObserver(new Handler());

		mfrmPublicLiveView.updateStatus(getResources().getString(
				R.string.share_live_islogin));

		surfaceView = mfrmPublicLiveView.getSurfaceView();

		// Shutter sound, played by playCatchPictureSound after each snapshot click.
		mediaAudioPlayer = MediaPlayer.create(this, R.raw.zhuatu);

		if (fromType == FROM_PUBLICMANAGER_VIEW) {
			// 设置标题
			this.mfrmPublicLiveView.setTitle(shareName);

			this.mfrmPublicLiveView.setRemotePlayBtnOnShow(false);
			this.mfrmPublicLiveView.setTalkBtnOnShow(false);

			// Returns a handle straight away, but play waits until message 3 confirms the login
			// and sets loginHasBack.
			logonFd = logonHost(hostId, username, password);

			// uploadImage needs this queue. It is only reached from catchPicture, which runs in
			// share mode.
			queue = NoHttp.newRequestQueue();

		}else if(fromType == FROM_PUSHMESSAGE_VIEW) {
       		this.mfrmPublicLiveView.setRemotePlayBtnOnShow(false);
			this.mfrmPublicLiveView.setTalkBtnOnShow(true);
			// Reuses the host's existing logon, so no login callback is awaited and play starts at
			// once.
			logonFd = LogonController.getInstance().getLogonFd(
					alarm.getStrHostId());

			if (playFd == -1)
				playFd = startPlay(
						this.mfrmPublicLiveView.getSurfaceView(),decoderType);

			IntentFilter intentfilter = new IntentFilter(
					"com.mobile.device.device");
			// Listens for device-list changes. Type 1 closes the activity when this host's deleted
			// channels include channelNum. Type 2 closes it when the host is gone. A "stop_video"
			// value equal to STOP_VIDEO_PLAY stops playback.
			broadcastReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					final Bundle bundle = intent.getExtras();
					if (bundle == null) {
						return;
					}
					if (bundle.getInt("type") == 1) {
						String strHostId = bundle.getString("hostId");
						@SuppressWarnings("unchecked")
						List<Channel> deleteChannel = (List<Channel>) bundle
								.getSerializable("deleteChannel");
						if (TextUtils.isEmpty(strHostId)) {
							return;
						}
						if (strHostId.equals(alarm.getStrHostId())) {
							// For example, deleted channels with iNum 2 and 4 and a channelNum of
							// 4 close the screen.
							for (int i = 0; i < deleteChannel.size(); i++) {
								if (channelNum == deleteChannel.get(i)
										.getiNum()) {
									T.showShort(
											InitApplication.getInstance(),
											"device_not_share_3");
									finish();
									return;
								}
							}
						}
					} else if (bundle.getInt("type") == 2) {
						Host host = LogonController.getInstance()
								.getHostById(alarm.getStrHostId());
						if (null == host) {
							T.showShort(InitApplication.getInstance(),
									"device_not_share_3");
							finish();
						}
					}else if (bundle.getInt("stop_video") == STOP_VIDEO_PLAY) {
						stopVideoPlay(alarmHost);
					}

				}
			};
			// Registered on the application context. onDestroy unregisters it, and only this mode
			// creates it.
			LocalBroadcastManager localBroadcastManager = LocalBroadcastManager
					.getInstance(InitApplication.getInstance());
			localBroadcastManager.registerReceiver(broadcastReceiver,
					intentfilter);

			// A -1 here means LogonController has no logon for the alarm's host, so the screen
			// reports the device offline and closes.
			if (logonFd == -1) {
				T.showShort(MfrmPublicLiveController.this,
						R.string.device_videoplay_player_unline);
				onFinish();
			}
		}
	}

    @Override
    protected void onResume() {
        super.onResume();
        decoderType = HwDecoderUtils.getCurrentDecoderType(this);

        if (mRotationObserver != null) {
            mRotationObserver.startObserver();
        }

        if (AreaUtils.isCN()) {
            mfrmPublicLiveView.setAreaView(true);
        } else {
            mfrmPublicLiveView.setAreaView(false);
        }

        mfrmPublicLiveView.updateStatus(getResources().getString(R.string.device_videoplay_loading));

        // Stops the old stream first so that only one play handle is held. stopPlay sets playFd to
        // -1 before the restart.
        if (playFd != -1)
            stopPlay(playFd);



        if (fromType == FROM_PUBLICMANAGER_VIEW) {
            MobclickAgent.onPageStart("公共视界-预览");
            MobclickAgent.onResume(this);

            // In share mode, before login has come back, nothing starts here. MainNotifyFun case 3
            // starts play later.
            if (logonFd == -1 || !loginHasBack)
                ;
            else
                playFd = startPlay(
                        mfrmPublicLiveView.getSurfaceView(),decoderType);
        }else if(fromType == FROM_PUSHMESSAGE_VIEW) {
               MobclickAgent.onPageStart("报警视频-预览");
			MobclickAgent.onResume(this);

			if (logonFd == -1)
				;
			else
				playFd = startPlay(
						mfrmPublicLiveView.getSurfaceView(),decoderType);
		}
		// The old timer is cancelled so that only one poller runs. The new one fires after 100 ms
		// and then every 1000 ms. Its task runs on the Timer thread, so it posts WHAT_GET_SPEED to
		// reach the main thread.
		if (speedTimer != null) {
			speedTimer.cancel();
            speedTimer = null;
		}
		speedTimer = new Timer();
		speedTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (handler != null) {
					handler.sendEmptyMessage(WHAT_GET_SPEED);
				}
			}
		}, 100, 1000);

	}


	/**
	 * Activity 暂停时停止录像、对讲和播放
	 * 
	 * @see android.app.Activity#onPause()
	 */
	@Override
	public void onPause() {
		// Stops recording, talk and the stream, cancels the speed poll and disables the buttons.
		// stopVideoPlay and message 21 also call it directly.
		super.onPause();

		// Recording must stop before the stream, because stopRecorder passes playFd to
		// sdkStopRecord and stopPlay resets playFd to -1.
		if (isRecorderOn && playFd != -1)
			stopRecorder();

		if (fromType == FROM_PUBLICMANAGER_VIEW) {
			MobclickAgent.onPageEnd("公共视界-预览");
			MobclickAgent.onPause(this);
			// A share stream is only stopped once login has come back.
			if (playFd != -1 && loginHasBack)
				stopPlay(playFd);
		} else if(fromType == FROM_PUSHMESSAGE_VIEW) {
            MobclickAgent.onPageEnd("报警视频-预览");
			MobclickAgent.onPause(this);

			// Cancelling the timeout keeps HANDLE_CLOSE_CIRCLE from firing after the screen has
			// paused.
			mfrmPublicLiveView.previewCircle.hideProgressBar();
			if (closeCircleProgressBarTimer != null) {
				closeCircleProgressBarTimer.cancel();
				closeCircleProgressBarTimer = null;
			}

			if (isTalkOn) {
				closeTalk();
			}
			if (alarmHost != null && alarmHost.getiDevTypeId() == DevType.SmartCamera.getValue()) {
				if (mfrmPublicLiveView != null && mfrmPublicLiveView.isTianTalkShow()) {
					mfrmPublicLiveView.closeTianTalkView();
				}
			}
			if (playFd != -1) {
				stopPlay(playFd);
			}
		}
		if (speedTimer != null){
			speedTimer.cancel();
			speedTimer = null;
		}
		// Buttons become clickable again only when message 40 reports a new first frame.
		mfrmPublicLiveView.setButtonsUnClickAble();
	}

	/**
	 * Shuts everything down and then finishes. The steps run in this order: detach from SDK
	 * callbacks, cancel every timer, clear and null the handler so any pending timer task drops
	 * its message, stop recording and then play, and finally release the logon.
	 */
	private void onFinish() {

		BusinessController.getInstance().setMainNotifyListener(null);
		if (orientationTimer != null) {
			orientationTimer.cancel();
			orientationTimer = null;
		}
		if (titleBottomTimer != null) {
			titleBottomTimer.cancel();
			titleBottomTimer = null;
		}

		if (speedTimer != null) {
			speedTimer.cancel();
			speedTimer = null;
		}
		if(handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}

		if (isRecorderOn && playFd != -1)
			stopRecorder();
		if (playFd != -1)
			stopPlay(playFd);
		if (fromType == FROM_PUBLICMANAGER_VIEW) {
			// Share mode owns the logon, so it logs off on a one-shot Timer thread with a 0 delay.
			// logonFd is reset there after the call.
			Timer timer1 = new Timer();
			timer1.schedule(new TimerTask() {
				@Override
				public void run() {
					if (logonFd != -1) {
						BusinessController.getInstance().sdkLogoffHost(
								logonFd);
						logonFd = -1;
					}
				}
			}, 0);
		} else if(fromType == FROM_PUSHMESSAGE_VIEW) {
			// Alarm mode only drops its borrowed handle, and the host stays logged on for the rest
			// of the app.
			logonFd = -1;
		}

		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(InitApplication.getInstance());
		if (broadcastReceiver != null) {
			localBroadcastManager.unregisterReceiver(broadcastReceiver);
		}

		if (mRotationObserver != null) {
			mRotationObserver.stopObserver();
		}

        if (queue != null) {
            queue.cancelBySign(cancelObject);
        }
	}

	/**
	 * Starts a real-time stream on the given surface and returns the handle, or -1 after a toast.
	 * The result is stored in playFd as well as returned.
	 */
	private int startPlay(SurfaceView sfv,int decoder_type) {

		// For decoder type 0 the SurfaceView is hidden and then shown again. That makes Android
		// drop its surface and create a new one before decoding starts.
		if(decoder_type == 0){
			if (sfv.getVisibility() != View.GONE)
				sfv.setVisibility(View.GONE);
			if (sfv.getVisibility() != View.VISIBLE)
				sfv.setVisibility(View.VISIBLE);

		}
		RealPlayInfo realPlayInfo = new RealPlayInfo();
		realPlayInfo.factory_index = decoder_type;
		realPlayInfo.m_iDecode_type = decoder_type;
		// The isMainRateOn flag maps to 0 (main stream) when true and 1 (sub stream) when false.
		// currentStream remembers the value for the first-frame check.
		realPlayInfo.m_iStream_type = isMainRateOn ? 0 : 1;
		currentStream = realPlayInfo.m_iStream_type;
		realPlayInfo.m_lHwnd =sfv.getId() ;
		// The SDK channel is one-based, so channelNum 0 is sent as 1.
		realPlayInfo.m_iChannel = channelNum+1;
		realPlayInfo.m_count = 0;

		playFd = BusinessController.getInstance().sdkRealplayStart(logonFd,realPlayInfo,sfv);

		if (playFd == -1) {
			T.showShort(this,R.string.share_live_startPlay_failed);
		}
		return playFd;
	}

	/**
	 * Stops the given stream and always marks the activity as not playing. In alarm mode it first
	 * ends talk and closes the talk panel for the device type checked here.
	 */
	private void stopPlay(int playFd) {

		if(fromType == FROM_PUSHMESSAGE_VIEW){
			if(isTalkOn){
				closeTalk();
			}
			if(alarmHost != null && alarmHost.getiDevTypeId() == DevType.SmartCamera.getValue()) {
				if (mfrmPublicLiveView != null && mfrmPublicLiveView.isTianTalkShow()) {
					mfrmPublicLiveView.closeTianTalkView();
				}
			}
		}


		BusinessController.getInstance().sdkRealplayStop(playFd);

		// The parameter hides the field, so this.playFd is needed to clear the field itself.
		this.playFd = -1;
	}

	/** 登录设备 */
	private int logonHost(String hostId, String username, String password) {

		LogonHostInfo logonHostInfo = new LogonHostInfo();

		logonHostInfo.username = username;
		logonHostInfo.password = password;
		logonHostInfo.type = ConnType.P2P.getValue();

		SipInfo sipInfo = LogonController.getInstance().getSipInfoWithServerId(
				sipServerId);
		if (sipInfo == null) {
			T.showShort(this, getResources().getString(
					R.string.share_live_logonHost_failed));
			return -1;
		}
		int logonFd = BusinessController.getInstance().sdkLogonHostByType(
				sipInfo.getServerFd(), hostId, 5, 0, logonHostInfo);
		return logonFd;
	}

	/**
	 * Stops all activity by reusing onPause, then shows 0KB/s and the offline text. Nothing
	 * happens when host or the view is null.
	 */
	public void stopVideoPlay(Host host){
		if (host != null && mfrmPublicLiveView != null) {
			this.onPause();
			mfrmPublicLiveView.updateSpeed("0KB/s");
			mfrmPublicLiveView.updateStatus(getResources().getString(R.string.device_videoplay_player_unline));
		}
	}

	@Override
	public void MessageNotify(long messageType, String title, int index,
			int type) {

	}

	@Override
	public void MainNotifyFun(int messageTag, int messageType, String prompt,
			int type, Object object) {
		switch (messageType) {
		case 3: // 登录成功
			// For example, with logonFd 7 a tag of 7 starts play and a tag of 9 is ignored.
			if (logonFd == messageTag) {
				loginHasBack = true;
				if (playFd == -1) {
					playFd = startPlay(surfaceView, decoderType);
				}
			}
			break;
		case 4: // 回调错误
			if (logonFd == messageTag) {
				// A prompt of "486" or "406" shows the connection-full toast. Any other prompt,
				// including null or empty, shows the offline toast. In both cases the screen
				// closes.
				if (prompt != null && !"".equals(prompt)
						&& ("486".equals(prompt) || "406".equals(prompt)))
					T.showShort(this,
							R.string.device_remoteplay_connect_full);// 达到最大限制用户数，稍后请重试
				else
					T.showShort(this, R.string.device_videoplay_player_unline);
				onFinish();
			}
			break;
		case 5: // 播放失败
			// This case has no tag check, so any failed play stops the view using the host for the
			// current mode.
			if (this.fromType == FROM_PUBLICMANAGER_VIEW) {
				stopVideoPlay(LogonController.getInstance().getHostById(
						hostId));
			}else if(this.fromType == FROM_PUSHMESSAGE_VIEW) {
				stopVideoPlay(alarmHost);
			}
			break;
		case 14: // 不能对讲
			if (fromType == FROM_PUSHMESSAGE_VIEW) {
				if (isTalkOn) {
					closeTalk();
				}
				if (alarmHost != null && alarmHost.getiDevTypeId() == DevType.SmartCamera.getValue()) {
					if (mfrmPublicLiveView != null && mfrmPublicLiveView.isTianTalkShow()) {
						mfrmPublicLiveView.closeTianTalkView();
					}
				}
			}
			break;
		case 17: // 可以对讲
			if (closeCircleProgressBarTimer != null) {
				closeCircleProgressBarTimer.cancel();
				closeCircleProgressBarTimer = null;
			}

			mfrmPublicLiveView.previewCircle.hideProgressBar();
			if (alarmHost == null) {
				return;
			}

			// Phone-style devices (SmartCamera, or smart IPC type 1) with TALK_MODEL 0 get a talk
			// panel: the vertical one when the screen height is greater than its width, otherwise
			// the horizontal one.
			if (alarmHost != null && (alarmHost.getiDevTypeId() == DevType.SmartCamera.getValue() || alarmHost.getSmartIpcType() == 1)) {
				if (UIMacro.TALK_MODEL == 0) {
					int screenHeight = ScreenUtils.getScreenHeight(this);
					int screenWidth = ScreenUtils.getScreenWidth(this);
					if (screenHeight > screenWidth) {
						mfrmPublicLiveView.showTianTalkView(true);
					} else {
						mfrmPublicLiveView.showHorTianTalk();
					}
				}
				// 手机型对讲需要先开启对讲，开启对讲后方可开声音
				BusinessController.getInstance().sdkTalkControl(talkFd, UIMacro.TALK_MODEL, 1);
			} else {
				// 其余设备都要停止设备的对讲,防止设备一直开着对讲
				BusinessController.getInstance().sdkTalkControl(talkFd, 1, 1);
			}
			break;
		case 18: // 对讲启动失败
			// Undoes the talk start the same way the timeout does. It stops the SDK talk, restores
			// normal audio routing and turns live sound back on if it is off and a frame has
			// arrived.
			if (closeCircleProgressBarTimer != null) {
				closeCircleProgressBarTimer.cancel();
				closeCircleProgressBarTimer = null;
			}
			T.showShort(MfrmPublicLiveController.this, getResources()
					.getString(R.string.device_videoplay_talk_failed));
			isTalkOn = false;

			sdkStopTalk(talkFd);
			talkFd = -1;
			AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			audioManager.setMode(AudioManager.MODE_NORMAL);
			audioManager.setSpeakerphoneOn(false);
			mfrmPublicLiveView.setTalkImage(false);

			// startTalkSDK turns live sound off for some devices, so it is reopened here only when
			// it is now off.
			if (frameHasBack && playFd != -1) {
				if (isVoiceOn == true) {
				} else { // 重新打开声音
					if (BusinessController.getInstance().sdkRealplayOpenSound(
							playFd) != 0) {
						T.showShort(MfrmPublicLiveController.this,
								R.string.share_channel_open_voice_open_failed);
					} else {
						isVoiceOn = true;
					}
					mfrmPublicLiveView.setVoiceImage(isVoiceOn);
				}
			}
			mfrmPublicLiveView.previewCircle.hideProgressBar();
			break;
		case 21: // 通道无视频信号
			// Stops everything through onPause and leaves a no-signal status. Nothing restarts
			// until the next onResume.
			onPause();
			mfrmPublicLiveView.updateSpeed("0KB/s");
			mfrmPublicLiveView.updateStatus(getResources().getString(R.string.device_videoplay_no_video_signal));
			break;
		case 26: // 需要输入视频密码
			videoIsEncrypted(messageTag);
			break;
		case 27: // 视频密码错误
			videoDecryptFailed();
			break;
		// The first frame clears the status and opens sound by default. If sound opens in share
		// mode it also takes the preview snapshot. It then sets the rate flag from the requested
		// stream and enables the buttons.
		case 40: // 解码出第一帧
			if (messageTag == playFd) {
				frameHasBack = true;
				mfrmPublicLiveView.updateStatus("");

				// 默认打开视频声音
				if (BusinessController.getInstance().sdkRealplayOpenSound(
						playFd) != 0) {
					T.showShort(
							this,
							R.string.share_channel_open_voice_open_failed);
				} else {
					isVoiceOn = true;
					mfrmPublicLiveView.setVoiceImage(true);
					if(fromType == FROM_PUBLICMANAGER_VIEW)
						catchPicture();
				}
				mfrmPublicLiveView.setVoiceImage(isVoiceOn);
				if (currentStream == 1) // 1：子码流，0：主码流
					isMainRateOn = false;
				else
					isMainRateOn = true;
				mfrmPublicLiveView.setRateImage(isMainRateOn);

				mfrmPublicLiveView.setCapPicImage(frameHasBack);
				mfrmPublicLiveView.setRecorderImage(false);
				mfrmPublicLiveView.setTalkImage(false);
				mfrmPublicLiveView.setButtonsClickAble();
			}
			break;
		case 47: // 登录信息错误
			if (logonFd == messageTag) {
				T.showShort(this, R.string.share_video_longoninfo_error);
				onFinish();
			}
			break;
		case 48: // 设备被锁定
			if (logonFd == messageTag) {
				T.showShort(this, R.string.device_state_locked);
				onFinish();
			}
			break;
		// Stops the stream, ends any talk in alarm mode and restarts play with decoder type 1
		// fixed, not decoderType, when a logon exists.
		case 53:
		case 54:
			if (playFd != -1) {
				stopPlay(playFd);
			}
			mfrmPublicLiveView.updateStatus(getResources().getString(R.string.device_videoplay_loading));
			if (logonFd != -1) {
				if (fromType == FROM_PUSHMESSAGE_VIEW) {
					if (isTalkOn) {
						closeTalk();
					}
					if (alarmHost != null && alarmHost.getiDevTypeId() == DevType.SmartCamera.getValue()) {
						if (mfrmPublicLiveView != null && mfrmPublicLiveView.isTianTalkShow()) {
							mfrmPublicLiveView.closeTianTalkView();
						}
					}
				}
				// 重新开始播放
				playFd = startPlay(mfrmPublicLiveView.getSurfaceView(), 1);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * 视频加密了
	 * @param messageTag
	 */
	public void videoIsEncrypted(int messageTag) {
		if (alarmChannel == null) {
			return;
		}
		if (isDecryptDialog) {
			return;
		}
		String devId = alarmChannel.getStrId();
		String devVideoPwd = BusinessController.getInstance().getVideoDecrypt(0, devId);
		if (devVideoPwd == null || "".equals(devVideoPwd)) {
			isDecryptDialog = true;
			mdlgVideoDecrypt = new MdlgVideoEncryptController(MfrmPublicLiveController.this);
			mdlgVideoDecrypt.setDecryptDelegate(this);
			mdlgVideoDecrypt.showDialog();
		} else {
			int result = BusinessController.getInstance().sdkVideoDecrypt(messageTag, devVideoPwd);
			if (result != 0) {
				L.e("devVideoPwd !=0");
			}
		}
	}

	/**
	 * Created on demand by the two methods above and read by the dialog confirm and cancel
	 * callbacks.
	 */
	private MdlgVideoEncryptController mdlgVideoDecrypt;

	/**
	 * 视频解密错误
	 */
	public void videoDecryptFailed() {
		if (alarmChannel == null) {
			return;
		}
		if (isDecryptDialog) {
			return;
		}
		T.showShort(MfrmPublicLiveController.this, R.string.video_encrypt_failed);
		isDecryptDialog = true;
		mdlgVideoDecrypt = new MdlgVideoEncryptController(MfrmPublicLiveController.this);
		mdlgVideoDecrypt.setDecryptDelegate(this);
		mdlgVideoDecrypt.showDialog();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		if (titleBottomTimer != null) {
			titleBottomTimer.cancel();
			titleBottomTimer = null;
		}
		if (newConfig.orientation == Configuration.ORIENTATION_UNDEFINED
				|| newConfig.orientation == 11
				|| ScreenUtils.getScreenWidth(this) > ScreenUtils
						.getScreenHeight(this)) {
			mfrmPublicLiveView.toLand();

			toggleFullscreen(true);
			isLand = true;

			setdelayTitleBottomLand();

		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			mfrmPublicLiveView.toPort();

			toggleFullscreen(false);
			isLand = false;
			setdelayTitleBottomPort();
		}

		super.onConfigurationChanged(newConfig);

	}

	/**
	 * Sets or clears only the FLAG_FULLSCREEN bit and keeps all other window flags.
	 */
	private void toggleFullscreen(boolean fullscreen) {
		WindowManager.LayoutParams attrs = getWindow().getAttributes();
		if (fullscreen) {
			attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		} else {
			attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
		}
		getWindow().setAttributes(attrs);
	}

	@SuppressLint("HandlerLeak")
	private class InnerHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case WHAT_SHOW_TITLEBOTTOM_LAND:
				mfrmPublicLiveView.setLandTitleBottomOnShow(true);
				break;
			case WHAT_HIDE_TITLEBOTTOM_LAND:
				mfrmPublicLiveView.setLandTitleBottomOnShow(false);
				break;
			case WHAT_SHOW_TITLEBOTTOM_PORT:
				mfrmPublicLiveView.setPortTitleBottomOnShow(true);
				break;
			case WHAT_HIDE_TITLEBOTTOM_PORT:
				mfrmPublicLiveView.setPortTitleBottomOnShow(false);
				break;
			case WHAT_GET_SPEED:
				updateSpeed();
				break;
			case HANDLE_CLOSE_CIRCLE:
				// Talk timeout: no talk callback arrived within the delay, so the request is
				// rolled back and the progress circle hides.
				if (closeCircleProgressBarTimer != null) {
					closeCircleProgressBarTimer.cancel();
					closeCircleProgressBarTimer = null;
				}

				T.showShort(MfrmPublicLiveController.this, getResources()
						.getString(R.string.device_videoplay_talk_failed));
				isTalkOn = false;

				// The handle is reset to -1 right after the first stop, so the second stop does
				// nothing. Talk failure is reached here when the timeout fires before any talk
				// callback.
				sdkStopTalk(talkFd);
				talkFd = -1;
				AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
				audioManager.setMode(AudioManager.MODE_NORMAL);
				audioManager.setSpeakerphoneOn(false);
				mfrmPublicLiveView.setTalkImage(false);

				sdkStopTalk(talkFd);
				talkFd = -1;

				mfrmPublicLiveView.previewCircle.hideProgressBar();
				break;
			}
		}
	}

	/**
	 * Restores sensor orientation two seconds after a forced rotation. Each new rotation replaces
	 * it.
	 */
	private Timer orientationTimer;
	/**
	 * Land and port bar hiding share this timer, so only one hide is ever pending.
	 */
	private Timer titleBottomTimer;
	private Timer speedTimer;
	/**
	 * One-shot talk-start timeout. Message 17, message 18, onPause and the timeout itself all
	 * cancel it.
	 */
	private Timer closeCircleProgressBarTimer;//关闭对讲进度条的timer
	/**
	 * Set to null in onFinish. Timer tasks check for null and then skip their post, except the
	 * talk timeout task.
	 */
	private Handler handler;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isLand) {
				onClick2Port();
				return true;
			} else {
				onFinish();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClickBack() {
		if (fromType == FROM_PUBLICMANAGER_VIEW) {
			onFinish();
		}else if(fromType == FROM_PUSHMESSAGE_VIEW) {
			onFinish();
			overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
		}
	}

	@Override
	public void onClickPlayview() {

		if (isLand) {
			if (mfrmPublicLiveView.isLandTitleBottomOnShow()) {
				mfrmPublicLiveView.setLandTitleBottomOnShow(false);
			} else {
				mfrmPublicLiveView.setLandTitleBottomOnShow(true);
				setdelayTitleBottomLand();
			}

		} else {
			if (mfrmPublicLiveView.isPortTitleBottomOnShow()) {
				mfrmPublicLiveView.setPortTitleBottomOnShow(false);
			} else {
				mfrmPublicLiveView.setPortTitleBottomOnShow(true);
				setdelayTitleBottomPort();
			}

		}

	}

	/**
	 * 横屏时,底部按钮隐藏的定时器
	 */
	private void setdelayTitleBottomLand() {
		if (titleBottomTimer != null) {
			titleBottomTimer.cancel();
			titleBottomTimer = null;
		}

		titleBottomTimer = new Timer();
		titleBottomTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (handler != null)
					handler.sendEmptyMessage(WHAT_HIDE_TITLEBOTTOM_LAND);
			}
		}, 2000);
	}

	/**
	 * 竖屏时,底部按钮隐藏的定时器
	 */
	private void setdelayTitleBottomPort() {
		if (titleBottomTimer != null) {
			titleBottomTimer.cancel();
			titleBottomTimer = null;
		}

		titleBottomTimer = new Timer();
		titleBottomTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (handler != null)
					handler.sendEmptyMessage(WHAT_HIDE_TITLEBOTTOM_PORT);
			}
		}, 2000);
	}

	/**
	 * Converts bytes per second to KB with integer division. For example, 153600 becomes "150KB/s"
	 * and 1023 becomes "0KB/s". A result of -1 leaves the label unchanged.
	 */
	private void updateSpeed() {
		if (playFd != -1) {
			int speed = BusinessJNIAPI.GetInstance()
					.buss_sdk_realplay_get_rx_bytes_per_sec(playFd);
			if (speed != -1) {
				mfrmPublicLiveView.updateSpeed(speed / 1024 + "KB/s");
			}
		}
	}

	@Override
	public void onClick2Land() {
		setDelayOrientationLand();
		MobclickAgent.onEvent(this, "android_rotate_btn_2land",
				ViewMap.view(MfrmPublicLiveController.class));
	}

	/**
	 * 切换横屏，2秒后若开启了自动旋转则恢复跟随传感器
	 */
	@SuppressLint("SourceLockedOrientationActivity")
	private void setDelayOrientationLand() {
		if (orientationTimer != null) {
			orientationTimer.cancel();
			orientationTimer = null;
		}

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		orientationTimer = new Timer();
		orientationTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (ScreenUtils
						.isScreenAutoRotate(getApplicationContext())) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
				}
			}
		}, 2000);
	}

	/**
	 * 切换竖屏，2秒后若开启了自动旋转则恢复跟随传感器
	 */
	@SuppressLint("SourceLockedOrientationActivity")
	private void setDelayOrientationPort() {
		if (orientationTimer != null) {
			orientationTimer.cancel();
			orientationTimer = null;
		}

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		orientationTimer = new Timer();
		orientationTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (ScreenUtils
						.isScreenAutoRotate(getApplicationContext())) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
				}
			}
		}, 2000);
	}

	@Override
	public void onClick2Port() {
		setDelayOrientationPort();
		MobclickAgent.onEvent(this, "android_rotate_btn_2port",
				ViewMap.view(MfrmPublicLiveController.class));
	}

	@Override
	public void onClickVoice() {
		MobclickAgent.onEvent(this, "android_voice_btn_click",
				ViewMap.view(MfrmPublicLiveController.class));

		if (playFd == -1) {
			T.showLong(MfrmPublicLiveController.this, getResources()
					.getString(R.string.share_channel_play_not_start));
			return;
		}

		if (!frameHasBack) {
			T.showLong(MfrmPublicLiveController.this, getResources()
					.getString(R.string.share_channel_play_not_start));
			return;
		}

		if (isVoiceOn) { // 关闭声音
			if (BusinessController.getInstance().sdkRealplayCloseSound(
					playFd) != 0) {
				T.showShort(MfrmPublicLiveController.this,
						R.string.share_channel_open_voice_close_failed);
			} else {
				isVoiceOn = false;
				mfrmPublicLiveView.setVoiceImage(false);
			}

		} else { // 打开声音
			if (BusinessController.getInstance().sdkRealplayOpenSound(
					playFd) != 0) {
				T.showShort(MfrmPublicLiveController.this,
						R.string.share_channel_open_voice_open_failed);
			} else {
				isVoiceOn = true;
				mfrmPublicLiveView.setVoiceImage(true);
			}
		}
	}

	@Override
	public void onClickRecorder() {

		MobclickAgent.onEvent(this, "android_record_btn_click",
				ViewMap.view(MfrmPublicLiveController.class));
		if (!frameHasBack) {
			T.showLong(MfrmPublicLiveController.this, getResources()
					.getString(R.string.share_channel_play_not_start));
			return;
		}

		if (isRecorderOn) {
			stopRecorder();
		} else {
			startRecorder();
		}
	}

	@Override
	public void onClickTalk() {
		MobclickAgent.onEvent(this, "alarm_talk_click",
				ViewMap.view(MfrmPublicLiveController.class));
		if (isTalkOn == true) {// talk is on,so close it
			closeTalk();
		} else {// talk is off,so open it
			startTalk();
		}
	}

	// 关闭对讲
	private void closeTalk() {
		sdkStopTalk(talkFd);
		talkFd = -1;
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		audioManager.setMode(AudioManager.MODE_NORMAL);
		audioManager.setSpeakerphoneOn(false);

		mfrmPublicLiveView.setTalkImage(false);
		isTalkOn = false;

		if (frameHasBack && playFd != -1) {

			if (isVoiceOn == true) {
			} else { // 重新打开声音
				if (BusinessController.getInstance().sdkRealplayOpenSound(
						playFd) != 0) {
					T.showShort(MfrmPublicLiveController.this,
							R.string.share_channel_open_voice_open_failed);
				} else {
					isVoiceOn = true;
				}
				mfrmPublicLiveView.setVoiceImage(isVoiceOn);
			}
		}
	}

	// 启动对讲
	private void startTalk() {
		if (!CheckAudioPermission.isHasAudioRecordPermission(MfrmPublicLiveController.this)) {
			T.showShort(this,getResources().getString(R.string.microphone_permission_limit));
			return;
		}

		if (!frameHasBack) {
			T.showShort(MfrmPublicLiveController.this, getResources()
					.getString(R.string.share_channel_play_not_start));
			return;
		}

		if (playFd == -1) {
			T.showShort(MfrmPublicLiveController.this, getResources()
					.getString(R.string.share_channel_play_not_start));
			return;
		}

		if (alarmHost == null) {
			return;
		}

		if (alarmHost.getiConnType() != ConnType.P2P.getValue()) {
			return;
		}

		if (alarmHost.getiDevTypeId() == DevType.SmartCamera.getValue() || alarmHost.getSmartIpcType() == 1) { // 手机型远程对讲

			if (alarmHost.getiCurConntype() == ConnType.DDNS.getValue()) {
				startTalkSDK(1);
			} else {
				startTalkSDK(2);
			}

			// A positive handle means the start was accepted. The progress circle stays up until
			// message 17 or 18 arrives or the timeout fires.
			if (talkFd > 0) {
				mfrmPublicLiveView.previewCircle.showProgressBar();

				if (closeCircleProgressBarTimer != null) {
					closeCircleProgressBarTimer.cancel();
					closeCircleProgressBarTimer = null;
				}

				closeCircleProgressBarTimer = new java.util.Timer();
				TimerTask task = new TimerTask() {
					@Override
					public void run() {
						Message msg = new Message();
						msg.what = HANDLE_CLOSE_CIRCLE;
						handler.sendMessage(msg);
					}
				};
				// Timer.schedule takes milliseconds, so the timeout fires once after 0x2710 ms,
				// which is ten seconds.
				closeCircleProgressBarTimer.schedule(task, 0x2710);
			}

		} else if (alarmHost.getiDevTypeId() == DevType.IpCamera.getValue()) {// IP摄像机

			if (alarmHost.isTalkEnable()) {
				startTalkSDK(2);
			} else {
				T.showShort(
								this,
								getResources().getString(
										R.string.device_videoplay_talkdisable));
			}
		} else if(alarmHost.getiDevTypeId() == DevType.NetVideoServer.getValue()){ // 网络视频服务器
			if (alarmChannel == null) {
				L.e("channel == null");
				return;
			}

			if (alarmChannel.getRmtFrontTalkAuth() != 1) {
				T.showShort(MfrmPublicLiveController.this, R.string.device_videoplay_talkdisable);
				return;
			}
			startTalkSDK(2);
		}

	}

	/**
	 * Mode 2 targets the alarm channel by its number. Mode 1 passes -1, so sdkStartTalk uses
	 * host-level audio settings. The handle comes from LogonController, not the logonFd field.
	 */
	public void startTalkSDK(int audio_ctrl_mode) {

		if (alarmChannel == null) {
			L.e("channel == null");
			return;
		}
		int logonFd = LogonController.getInstance().getLogonFd(
				alarmHost.getStrId());
		if (logonFd == -1) {
			T.showShort(MfrmPublicLiveController.this, getResources()
					.getString(R.string.device_videoplay_talk_failed));
			L.e("logonFd == -1");
			return;
		}

		int channelId = -1;
		if (audio_ctrl_mode == 2) { // 前端
			// 设置设备
			channelId = alarmChannel.getiNum();

		}

		// UIMacro.TALK_MODEL is a shared static. It becomes 1 for devices that are not
		// phone-style, or when TDLinkIntercomUtil reports true, and 0 otherwise. Message 17 and
		// onTouchTianTalkClose read it.
		if ((alarmHost.getiDevTypeId() != DevType.SmartCamera.getValue() && alarmHost.getSmartIpcType() != 1) || TDLinkIntercomUtil.getIntercomType(this)) {
			UIMacro.TALK_MODEL=1;
		}else{

			UIMacro.TALK_MODEL=0;
		}

		talkFd = this.sdkStartTalk(logonFd, channelId, alarmHost);

		// On success audio switches to communication mode with the speaker on. Phone-style mode 1
		// opens live sound, and every other case closes it. On failure the audio mode is reset.
		if (talkFd > 0) {// 启动对讲成功

			isTalkOn = true;
			L.e("talkFd > 0");

			AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
			audioManager.setSpeakerphoneOn(true);

			mfrmPublicLiveView.setTalkImage(true);
			if ((alarmHost.getiDevTypeId() == DevType.SmartCamera.getValue() || alarmHost.getSmartIpcType() == 1)&& audio_ctrl_mode == 1) {
				if (BusinessController.getInstance().sdkRealplayOpenSound(
						playFd) != 0) {
					T.showShort(MfrmPublicLiveController.this,
							R.string.share_channel_open_voice_open_failed);
				} else {
					isVoiceOn = true;
					mfrmPublicLiveView.setVoiceImage(isVoiceOn);
				}

			} else {
				if (frameHasBack && playFd != -1) {

					if (BusinessController.getInstance().sdkRealplayCloseSound(
							playFd) != 0) {
						L.e("audio close failed");
					} else {
						isVoiceOn = false;
						mfrmPublicLiveView.setVoiceImage(isVoiceOn);
					}
				}
			}
		} else { // talk failed

			T.showShort(MfrmPublicLiveController.this, getResources()
					.getString(R.string.device_videoplay_talk_failed));

			AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			audioManager.setMode(AudioManager.MODE_NORMAL);
			audioManager.setSpeakerphoneOn(false);
		}
	}

	/**
	 * Talk handle: -1 means none, and only values above 0 count as success.
	 */
	private int talkFd = -1;
	/**
	 * Every upload request is tagged with this object, so onDestroy can cancel all of them in one
	 * call.
	 */
	private Object cancelObject = new Object(); //作为取消的标识

	/**
	 * 设备开始对讲
	 *
	 * @param fd
	 *            用户句柄
	 * @param channel_num
	 *            通道号
	 * @return 对讲句柄
	 */
	private int sdkStartTalk(int fd, int channel_num, Host host) {

		if (fd == -1 || null == host) {
			L.e("logonFd == -1 || null == host");
			return -1;
		}
		TalkInfo talkinfo = new TalkInfo();
		talkinfo.factory_index = 1;
		talkinfo.m_blCapture = 1;
		talkinfo.m_blPlay = 1;
		if (host.isOneHoleEnable()) {
			talkinfo.one_hole_enable = 1;
		} else {
			talkinfo.one_hole_enable = 0;
		}

		if (channel_num != -1) {
			Channel vChannelInfo = null;
			for (Channel temp : host.getChannels()) {
				if (temp == null)
					continue;
				if (temp.getiNum() == channel_num) {
					vChannelInfo = temp;
					break;
				}
			}

			talkinfo.channels = vChannelInfo.getChannelAudioSample() != 0 ? vChannelInfo.getChannelAudioSample() : 1;
			talkinfo.bit_per_sample = vChannelInfo.getBit_per_sample() != 0 ? vChannelInfo.getBit_per_sample() : 16;
			talkinfo.samples_per_sec = vChannelInfo.getSamples_per_sec() != 0 ? vChannelInfo.getSamples_per_sec() : 8000;
		} else {

			talkinfo.channels = host.getChannelAudioSample() != 0 ? host.getChannelAudioSample() : 1;
			talkinfo.bit_per_sample = host.getBit_per_sample() != 0 ? host.getBit_per_sample() : 16;
			talkinfo.samples_per_sec = host.getSamples_per_sec() != 0 ? host.getSamples_per_sec() : 8000;
		}

		int nTalkFd = BusinessController.getInstance().sdkStartTalkByType(
				fd, channel_num, talkinfo, 0, null);

		return nTalkFd;
	}

	/**
	 * 设备停止对讲
	 *
	 * @param nTalkFd
	 *            对讲句柄
	 */
	private void sdkStopTalk(int nTalkFd) {

		if (nTalkFd == -1) {
			L.e("talkFd == -1");
			return;
		}

		BusinessController.getInstance().sdkStopTalk(nTalkFd);
	}

	// 启动录像
	private void startRecorder() {
		if (fromType == FROM_PUSHMESSAGE_VIEW && alarmChannel == null) {
			T.showShort(this, R.string.no_authority);
			return;
		}

		// stopRecorder reuses this time for the display name and as the start time of the stored
		// record.
		this.recordStartTime = getCurrentTime();
		recordFileName = getRecordFileName(getCurrentTime(), hostId,
				channelNum+ "");

		int isRecordSuccess = BusinessController.getInstance()
				.sdkStartRecord(playFd, recordFileName);

		if (isRecordSuccess == -1) {
			T.showLong(MfrmPublicLiveController.this, getResources()
					.getString(R.string.device_videoplay_record_failed));
			return;
		}

		isRecorderOn = true;
		mfrmPublicLiveView.setRecorderImage(true);
		recordImagePath = getRecordFileImageName(hostId,channelNum+"");

		int result = BusinessController.getInstance().sdkRealplayCapturePic(
				playFd, 0, recordImagePath);
		if (result != 0) {
			recordImagePath = "";
			L.e("sdkRealplayCapturePic failed");
			int viewId = mfrmPublicLiveView.getSurfaceView().getId();
			SurfaceViewEx surfaceViewEx = BusinessController.getInstance()
					.getSurfaceViewEx(viewId);
			if (surfaceViewEx != null) {
				L.e("surfaceViewEx == null");
				if (surfaceViewEx.getDecodeType() == 0) { // 硬解
					recordImagePath = "HW";
				}
			}
		}
	}

	// 停止录像
	private void stopRecorder() {
		String videoName = "";
		String channelId = channelNum + "";

		int result = BusinessController.getInstance().sdkStopRecord(playFd);
		if (result != 0) {
			L.e("sdkStopRecord failed");
			T.showLong(MfrmPublicLiveController.this, getResources()
					.getString(R.string.device_videoplay_stop_record_failed));
			return;
		}
		isRecorderOn = false;
		mfrmPublicLiveView.setRecorderImage(false);

		String imagePath = recordImagePath;
		String recordName = recordFileName;

		// With no start time the recording is stopped, but it is neither saved nor deleted.
		if (recordStartTime == null) {
			L.e("recordStartTime == null");
			return;
		}
		Client_DVR_TIME endTime = getCurrentTime();
		if (fromType == FROM_PUBLICMANAGER_VIEW) {
			videoName = shareName + "("
					+ intFormat(recordStartTime.hour) + ":"
					+ intFormat(recordStartTime.minute) + ":"
					+ intFormat(recordStartTime.second) + ")";
		}else if(fromType == FROM_PUSHMESSAGE_VIEW) {
			videoName = alarmHost.getStrCaption()
					+ "-"
					+ alarmChannel.getStrCaption()
					+ "("
					+ intFormat(recordStartTime.hour)
					+ ":"
					+ intFormat(recordStartTime.minute)
					+ ":"
					+ intFormat(recordStartTime.second)
					+ ")";
			channelId = alarmChannel.getStrId();
		}

		boolean isFileExists = FileUtils.isFileExists(imagePath);
		if (!isFileExists) {
			L.e("!isFileExists(imagePath)");
		}

		int fileSize = FileUtils.getFileSize(recordName);
		// Files of 40 bytes or less are treated as empty. For example, 40 bytes deletes both the
		// file and the thumbnail, while 41 bytes is kept.
		if (fileSize <= 40) {
			FileUtils.deleteFiles(recordName);
			FileUtils.deleteFiles(imagePath);
			return;
		}

		if (channelId == null || "".equals(channelId)) {
			;
		} else {
			result = BusinessController.getInstance().addRecordFile(
					videoName, recordName, recordStartTime, endTime, fileSize,
					channelId, 0, imagePath);
			if (result != 0) {
				L.e("addRecordFile failed");
			}
		}

	}

	/**
	 * Adds a leading zero to values up to 9. For example, 7 becomes "07", while 12 and 123 stay as
	 * they are.
	 */
	private String intFormat(int number) {
		return (number > 9 ? "" : "0") + number;
	}

	/**
	 * TimeShow's month is raised by one, so the result holds a month from 1 to 12 along with the
	 * current day, time and milliseconds.
	 */
	private Client_DVR_TIME getCurrentTime() {
		TimeShow time = new TimeShow();

		Client_DVR_TIME recordTime = new Client_DVR_TIME();
		recordTime.day = time.getDay();
		int month = time.getMonth();
		month = month + 1;
		recordTime.month = month;
		recordTime.year = time.getYear();
		recordTime.hour = time.getHour();
		recordTime.minute = time.getMinute();
		recordTime.second = time.getSecond();
		recordTime.millisecond = time.getMilliSecond();

		return recordTime;
	}

	/**
	 * The deprecated Date constructor takes the year minus 1900 and a zero-based month, so both
	 * offsets are reversed here. The path ends in host-channel-yyyyMMddHHmmss.sdv, so two
	 * recordings in the same second get the same name.
	 */
	private String getRecordFileName(Client_DVR_TIME time, String userName,
			String channelName) {
		Date date = new Date(time.year - 1900, time.month - 1, time.day,
				time.hour, time.minute, time.second);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		String fileTime = sdf.format(date);
		return AppMacro.RECORDFILE_PATH + userName + "-" + channelName + "-"
				+ fileTime + ".sdv";
	}

	// 返回录像图片名称
	private String getRecordFileImageName(String userName, String channelName) {

		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		String fileTime = sdf.format(date);
		return AppMacro.IMAGE_PATH + userName + "-" + channelName + "-"
				+ fileTime + "-r.jpg";
	}


	// 返回抓拍图片名称
	private String getPictureName(Client_DVR_TIME time, String userName,
			String channelName) {
		String fileTime = time.year + "";

		fileTime += intFormat(time.month);
		fileTime += intFormat(time.day);
		fileTime += intFormat(time.hour);
		fileTime += intFormat(time.minute);
		fileTime += intFormat(time.second);
		fileTime += intFormat(time.millisecond);
		return AppMacro.PICTURE_PATH + userName + "-" + channelName + "-"
				+ fileTime + "-v.jpg";
	}

	/**
	 * Share mode only: saves a preview frame to a fixed path for each host and channel,
	 * overwriting the last one. It then asks the media scanner to index the file and passes it to
	 * uploadImage.
	 */
	private void catchPicture(){
		if (frameHasBack) {
			String imageName = AppMacro.SHARE_IMAGE_PATH +hostId+"-"+channelNum+".jpg";
            if (imageName.isEmpty())
                return;
            int result = BusinessController.getInstance().sdkRealplayCapturePic(playFd, 0, imageName);
            if (result != 0) {
				L.e("sdkRealplayCapturePic failed");
			}else{
                /* 最新保存的图片显示在相册 */
                Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                File file =  new File(imageName);
                Uri uri = Uri.fromFile(file);
                intent.setData(uri);
                MfrmPublicLiveController.this.sendBroadcast(intent);

                /* 上传预览图片 */
				uploadImage(file);
			}
		}
	}

	/**
	 * Skips the upload when the share already has an image, or when the file is missing or empty.
	 * Otherwise it sends a multipart POST with hostId, channelNum, single=true and the file. Any
	 * exception is only printed.
	 */
	private void uploadImage(File file){

	    if (haveImage) {
	        return;
        }

		if (!file.exists()) {
			return;
		}

		if (FileUtils.getFileSize(file.getAbsolutePath()) < 1) {
			return;
		}

		try {
			if (TextUtils.isEmpty(AppMacro.WEB_SERVICE_URL)) {
				// An empty base address is replaced with a default in the shared static, so later
				// readers of WEB_SERVICE_URL also see it.
				AppMacro.WEB_SERVICE_URL = "http://p2p.example:7000";
			}
			Request<String> request = NoHttp.createStringRequest(AppMacro.WEB_SERVICE_URL + "/wsp2p/rest/public/shareChannelForPt", RequestMethod.POST);

			request.add("hostId", hostId);
			request.add("channelNum", channelNum);
			request.add("single", true);
			request.add("file", file);

			request.setCancelSign(cancelObject);
			queue.add(WHAT_UPLOAD_IMAGE, request, this);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClickPicture() {
		MobclickAgent.onEvent(this, "android_capture_btn_click",
				ViewMap.view(MfrmPublicLiveController.class));
		if (!frameHasBack) {
			T.showLong(MfrmPublicLiveController.this, getResources()
					.getString(R.string.share_channel_play_not_start));
			return;
		}
		if (mfrmPublicLiveView == null) {
			L.e("mfrmPublicLiveView == null");
			return;
		}
		SystemConfig systemConfig = BusinessController.getInstance().getSystemConfig();
		int viewId = mfrmPublicLiveView.getSurfaceView().getId();
		SurfaceViewEx surfaceViewEx = BusinessController.getInstance()
				.getSurfaceViewEx(viewId);
		if (surfaceViewEx == null) {
			L.e("surfaceViewEx == null");
			return;
		}
		if (surfaceViewEx.getDecodeType() == 0) { // 硬解下不支持抓拍
			T.showShort(this, R.string.tip_decode_hard_no_support);
			return;
		}

		if (systemConfig.split_snap == 1) {
			clickCapture();
		} else {
			int number = systemConfig.getScreenshots_number();
			for (int i = 0; i < number; i++) {
				clickCapture();
			}
		}

		playCatchPictureSound();
		FileUtils.setVibrator(this);
	}

	/**
	 * Saves one frame to a name stamped with milliseconds. It registers the file as type 1, with
	 * the image used as its own thumbnail and start and end set to the same time. It then flashes
	 * the view and asks the media scanner to index the file.
	 */
	private void clickCapture() {
		if (fromType == FROM_PUSHMESSAGE_VIEW && alarmChannel == null) {
			return;
		}

		Client_DVR_TIME time = getCurrentTime();
		String pic_path = getPictureName(time, hostId,
				channelNum+ "");
		// The path always contains PICTURE_PATH plus fixed text, so this check returns only if
		// that concatenation is empty.
		if (pic_path.isEmpty())
			return;
		String videoName = "";

		if(fromType == FROM_PUBLICMANAGER_VIEW){
			videoName = shareName
					+ "("
					+ intFormat(time.hour)
					+ ":"
					+ intFormat(time.minute)
					+ ":"
					+ intFormat(time.second) + ")";

		}else if(fromType == FROM_PUSHMESSAGE_VIEW){
			videoName = alarmHost.getStrCaption()
					+ "-"
					+ alarmChannel.getStrCaption()
					+ "("
					+ intFormat(time.hour)
					+ ":"
					+ intFormat(time.minute)
					+ ":"
					+ intFormat(time.second) + ")";
		}
		int result = BusinessController.getInstance().sdkRealplayCapturePic(
				playFd, 0, pic_path);
		if (result != 0) {// 捕捉图片失败
			T.showShort(MfrmPublicLiveController.this,R.string.device_video_catchpicture_fail);
			L.e("sdkRealplayCapturePic failed");

		} else {// 捕捉图片成功
			boolean isFileExists = FileUtils.isFileExists(pic_path);
			if (!isFileExists) {
				L.e("!isFileExists(pic_path)");
				return;
			}

			int fileSize = FileUtils.getFileSize(pic_path);
			if (fileSize <= 0)
				return;
			String channelId = channelNum + "";
			if(fromType == FROM_PUSHMESSAGE_VIEW){
				channelId = alarmChannel.getStrId();

			}

			BusinessController.getInstance().addRecordFile(videoName, pic_path,
					time, time, fileSize, channelId, 1, pic_path);

			MfrmPublicLiveController.this
					.mfrmPublicLiveView.showFlashViewAnimator();
			// 通知系统扫描新图片
			Intent intent = new Intent(
					"android.intent.action.MEDIA_SCANNER_SCAN_FILE");
			Uri uri = Uri.fromFile(new File(pic_path));
			intent.setData(uri);
			sendBroadcast(intent);
		}
	}

	/**
	 * 播放抓拍图片声音
	 */
	private void playCatchPictureSound(){
		AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		int mStreamSystemVolume = mAudioManager
				.getStreamVolume(AudioManager.STREAM_SYSTEM);

		if (mediaAudioPlayer != null && mStreamSystemVolume > 0) {
			if (mediaAudioPlayer.isPlaying()) {
				mediaAudioPlayer.seekTo(0);
			} else {
				mediaAudioPlayer.start();
			}
		}
	}

	@Override
	public void onClickRate() {
		MobclickAgent.onEvent(this, "android_quality_toggle_click",
				ViewMap.view(MfrmPublicLiveController.class));
		if (isMainRateOn)
			isMainRateOn = false;
		else
			isMainRateOn = true;

		// Recording is stopped before the stream is restarted, so stopRecorder calls into the
		// SDK with the play handle that is recording.
		if (isRecorderOn && playFd != -1) {
			stopRecorder();
		}

		if (playFd != -1)
			stopPlay(playFd);
		frameHasBack = false;

		mfrmPublicLiveView.updateStatus(getResources().getString(R.string.device_videoplay_loading));

		if (playFd == -1)
			playFd = startPlay(mfrmPublicLiveView.getSurfaceView(),decoderType);

		mfrmPublicLiveView.setRateImage(isMainRateOn);
	}

	@Override
	public void onClickPlayback() {
		if (!loginHasBack)
			return;

		Public p = new Public();
		p.setHostId(hostId);
		p.setChannelNum(channelNum);
		p.setUserName(username);
		p.setPassword(password);
		p.setShareName(shareName);

		if (logonFd == -1) {
			T.showShort(this, R.string.device_videoplay_player_unline);
			return;
		}

		Intent intent = new Intent(this, MfrmPublicPlayBackController.class);
		Bundle localBundle = new Bundle();
		localBundle.putSerializable("newPublic", p);
		localBundle.putInt("logonFd", logonFd);
		localBundle.putString("shareName", shareName);
		intent.putExtras(localBundle);
		startActivity(intent);
	}

	@Override
	public void onTouchTianTalkDown() {
		if (talkFd == -1) {
			return;
		}
		BusinessController.getInstance().sdkTalkControl(talkFd, 1, 0);
		if (alarmHost == null) {
			return;
		}
		if (alarmHost.getiCurConntype() == ConnType.DDNS.getValue()) {
			if (BusinessController.getInstance().sdkRealplayCloseSound(
					playFd) != 0) {
				T.showShort(this,
						R.string.share_channel_open_voice_close_failed);
			} else {
				isVoiceOn = false;
				mfrmPublicLiveView.setVoiceImage(false);
			}
		}
	}

	@Override
	public void onTouchTianTalkCannel() {
		if (talkFd == -1) {
			return;
		}
		BusinessController.getInstance().sdkTalkControl(talkFd, 0, 1);
		if (alarmHost == null) {
			return;
		}
		if (alarmHost.getiCurConntype() == ConnType.DDNS.getValue()) {
			if (BusinessController.getInstance().sdkRealplayOpenSound(
					playFd) != 0) {
				T.showShort(this,
						R.string.share_channel_open_voice_open_failed);
			} else {
				isVoiceOn = true;
				mfrmPublicLiveView.setVoiceImage(true);
			}
		}
	}

	@Override
	public void onTouchTianTalkClose() {
		if (talkFd == -1) {
			return;
		}
		if (alarmHost == null) {
			return;
		}
		if (alarmHost.getiDevTypeId() == DevType.SmartCamera.getValue() && UIMacro.TALK_MODEL == 0) {
			closeTalk();
		}
	}

	/*
	 * 监听是否旋转了屏幕的设置。（智能感应选中或未选中）.
	 */
	private class RotationObserver extends ContentObserver {
		ContentResolver mResolver;

		public RotationObserver(Handler handler) {
			super(handler);
			mResolver = getContentResolver();
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);

			if (ScreenUtils
					.isScreenAutoRotate(InitApplication.getInstance()
							.getApplicationContext())) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
			}
		}

		/**
		 * Called from each onResume, while stopObserver runs only in onDestroy.
		 */
		public void startObserver() {
			mResolver.registerContentObserver(Settings.System
					.getUriFor(Settings.System.ACCELEROMETER_ROTATION), false,
					this);
		}

		public void stopObserver() {
			mResolver.unregisterContentObserver(this);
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
	 * 确定解密
	 * @param pw
	 */
	@Override
	public void onClickDialogConfirm(String pw) {
		if (alarmChannel == null) {
			return;
		}
		int result = BusinessController.getInstance().sdkVideoDecrypt(playFd, pw);

		if (result == 0) {
			BusinessController.getInstance().setVideoDecrypt(0, alarmChannel.getStrId(), pw);
		} else {
			L.e("devVideoPwd != 0");
		}
		isDecryptDialog = false;
		if (mdlgVideoDecrypt.isShowing()) {
			mdlgVideoDecrypt.dismiss();
		}
	}

	/**
	 * Closes the dialog but leaves isDecryptDialog set, so later encrypted or failed events return
	 * without opening a new dialog.
	 */
	@Override
	public void onClickDialogCancel() {
		if (mdlgVideoDecrypt.isShowing()){
			mdlgVideoDecrypt.dismiss();
		}
	}
}
