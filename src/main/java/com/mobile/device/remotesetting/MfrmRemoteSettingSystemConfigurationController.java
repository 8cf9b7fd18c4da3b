/*
 * Runs the device's system configuration screen. It shows the phone's clock, pushes the phone time
 * or time zone to a logged-in device, and asks the device to self-test or restart. The Host and
 * its logon handle come from getBundleData, and onCreateFunc wires the view and picks a starting
 * zone number. While the screen is resumed, a Timer posts a message every second to a Handler,
 * which refreshes systemTime; onClickSynchronize later sends that string. Each request keeps its
 * task handle in its own field, MessageNotify matches replies against those fields, and
 * onClickBack and onDestroy stop whatever is still pending.
 */
package com.mobile.device.remotesetting;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.macro.Enum;
import com.mobile.common.po.Client_DVR_TIME;
import com.mobile.common.po.ConfigDevTime;
import com.mobile.common.po.ConfigDeviceState;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.vo.Host;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class MfrmRemoteSettingSystemConfigurationController extends
		BaseController implements
		MfrmRemoteSettingSystemConfigurationView.MfrmRemoteSettingSystemConfigurationViewDelegate {
	/**
	 * The screen's view; the controller shows and hides its public circleProgressBarView directly
	 * around every device request.
	 */
	private MfrmRemoteSettingSystemConfigurationView remoteSettingSystemConfigurationViewMfrm;
	/**
	 * Logon handle for the host; -1 means no logon, and every request handler then shows a "cannot
	 * set" toast instead of sending.
	 */
	private int logonfd = -1;
	/**
	 * Task handle of the pending time or zone sync, -1 when none; MessageNotify routes a reply
	 * here only when its fd equals this value.
	 */
	private long synchronizefd = -1;
	private Date currentTime;
	/**
	 * Last formatted phone time, rewritten on every timer tick; onClickSynchronize builds the
	 * device time from this string.
	 */
	private String systemTime;
	private Host host;
	private int iConnType;
	/**
	 * Zone number kept as a string and parsed with Long.valueOf when syncing; set by setTimerZone
	 * or by a pick in onActivityResult, and null means no zone is sent.
	 */
	private String timeZoneNumber;
	/**
	 * Task handles for the self-test and restart requests, -1 when none; kept apart so
	 * MessageNotify can tell their replies from a sync reply.
	 */
	private long selfTestfd = -1;
	private long restartfd = -1;
	/**
	 * Timer and task are rebuilt in onResume and dropped in onPause, so the clock only ticks while
	 * the screen is in front.
	 */
	private MyTask mytast;
	private Timer timer;

	@Override
	protected void onCreateFunc(Bundle bundle) {
		setContentView(R.layout.activity_remote_setting_system_configuration_controller);
		// The view must be looked up and given its delegate before setTimerZone, which writes the
		// zone label into it.
		remoteSettingSystemConfigurationViewMfrm = (MfrmRemoteSettingSystemConfigurationView) findViewById(R.id.remote_setting_system_configration_view);
		remoteSettingSystemConfigurationViewMfrm.setDelegate(this);
		setTimerZone();
		// The self-test row stays visible only when isP2p is true, so DDNS connections lose it;
		// initData then hides the zone rows for smart cameras.
		remoteSettingSystemConfigurationViewMfrm.iSHideByiCoonType(isP2p());
		remoteSettingSystemConfigurationViewMfrm.initData(host);
	}
	
	/*True when the device is not connected through DDNS*/
	private boolean isP2p(){
		return iConnType != Enum.ConnType.DDNS.getValue();
	}

	/**
	 * Zone number used when the phone's zone name is not found in the resource list.
	 */
	private String DEFAULT_TIMER_ZONE_NUMBER = "108";

	/**
	 * Matches the phone's short zone name, for example "GMT+08:00", against the resource list, and
	 * takes the number at the same index as the zone to send. If nothing matches, the last entry
	 * sets the default zone number. The label shown always uses the phone's own zone name.
	 */
	private void setTimerZone() {
		String[] timeZone = getResources().getStringArray(
				R.array.remote_setting_time_zone_list);
		String[] timeZoneNumberArray = getResources().getStringArray(
				R.array.remote_setting_time_zone_list_number);
		TimeZone tz = TimeZone.getDefault();
		String defaultTimeZone = tz.getDisplayName(false, 0);
		int i = 0;
		// Both resource arrays are read at the same index, so they must list zones in the same
		// order and have equal lengths.
		for (i = 0; i < timeZone.length; i++) {
			if (timeZone[i].equals(defaultTimeZone)) {
				timeZoneNumber = timeZoneNumberArray[i];
				break;
			} else {
				// The default is set only on the last pass of an unmatched search. With an empty
				// list the loop never runs and timeZoneNumber keeps its previous value, null at
				// first, so a sync then sends no zone.
				if (i == timeZone.length - 1) {
					timeZoneNumber = DEFAULT_TIMER_ZONE_NUMBER;
					defaultTimeZone = "GMT+08:00";
				}
			}
		}
		remoteSettingSystemConfigurationViewMfrm.setTimeZone(tz
				.getDisplayName(false, 0));
	}

	@Override
	public void onResume() {
		super.onResume();
		initTimer();
	}

	@Override
	public void onPause() {
		super.onPause();
		cancelTimer();
	}

	@Override
	protected void getBundleData() {
		Bundle bundle = getIntent().getExtras();
		if (null == bundle) {
			return;
		}
		host = (Host) bundle.getSerializable("Host");
		logonfd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(),host.getiConnType());
		iConnType = host.getiConnType();
	}

	public void initTimer() {
		// Any earlier timer is cancelled first so repeated resumes never leave two timers posting
		// ticks; the first tick fires at once (START 0), then every AGAIN 1000 ms.
		if (null != timer) {
			timer.cancel();
			timer = null;
		}
		timer = new Timer();
		mytast = new MyTask();
		timer.schedule(mytast, START, AGAIN);
	}

	public void cancelTimer() {
		// Clearing both references lets initTimer build fresh ones; a cancelled java.util.Timer
		// cannot be scheduled again.
		if (null != timer) {
			timer.cancel();
			timer = null;
			mytast = null;
		}
	}

	@SuppressLint("SimpleDateFormat")
	public void setSystemTime() {
		// Formats the phone time in the default zone as yyyy-MM-dd HH:mm:ss with a 24-hour clock;
		// a new formatter is made on each call.
		currentTime = new Date(System.currentTimeMillis());
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		systemTime = formatter.format(currentTime);
		remoteSettingSystemConfigurationViewMfrm.setSystemTime(systemTime);
	}

	private final int START = 0;
	private final int AGAIN = 1000;

	/**
	 * Runs on the Timer's background thread, so it only posts message 1; the view is updated from
	 * the handler.
	 */
	private class MyTask extends TimerTask {

		@Override
		public void run() {
			Message message = new Message();
			message.what = 1;
			handler.sendMessage(message);
		}

	}

	/**
	 * Created with the no-argument Handler constructor, so it uses the looper of the thread that
	 * builds the controller; case 1 refreshes the shown time.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				setSystemTime();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void MessageNotify(long fd, String buf, int type, int param) {
		try {
			if (fd == synchronizefd) {
				if (null != remoteSettingSystemConfigurationViewMfrm.circleProgressBarView) {
					remoteSettingSystemConfigurationViewMfrm.circleProgressBarView
							.hideProgressBar();
				}
				if (buf == null || "".equals(buf)) {
					L.e("MessageNotify buf == null");
					return;
				}
				JSONObject jsonObject = new JSONObject(buf);
				int result = jsonObject.getInt("ret");
				if (result == 0) {
					T.showShort(
							MfrmRemoteSettingSystemConfigurationController.this,
							getResources()
									.getString(
											R.string.remote_setting_system_configuration_synchronize_successed));
				} else {
					int errorCode = BusinessController.getInstance().getLastErrorCode();
					T.showShort(
							MfrmRemoteSettingSystemConfigurationController.this,
							getResources()
									.getString(
											R.string.remote_setting_system_configuration_synchronize_failed)
									+ "(" + errorCode + ")");
				}

			} else if (fd == selfTestfd) {
				if (null != remoteSettingSystemConfigurationViewMfrm.circleProgressBarView) {
					remoteSettingSystemConfigurationViewMfrm.circleProgressBarView
							.hideProgressBar();
				}
				if (buf == null || "".equals(buf)) {
					L.e("MessageNotify buf == null");
					return;
				}
				JSONObject jsonObject = new JSONObject(buf);
				int result = jsonObject.getInt("ret");
				if (result == 0) {
					T.showShort(
							MfrmRemoteSettingSystemConfigurationController.this,
							getResources()
									.getString(
											R.string.remote_setting_system_configuration_selftest_successed));
					// After a successful self-test the host is logged off and the screen closes
					// through onClickBack, which also stops any other pending tasks.
					LogonController.getInstance().logoffHost(host.getStrId());
					onClickBack();
				} else {
					int errorCode = BusinessController.getInstance().getLastErrorCode();
					T.showShort(
							MfrmRemoteSettingSystemConfigurationController.this,
							getResources()
									.getString(
											R.string.remote_setting_system_configuration_selftest_failed)
									+ "(" + errorCode + ")");
				}

			} else if (fd == restartfd) {
				if (null != remoteSettingSystemConfigurationViewMfrm.circleProgressBarView) {
					remoteSettingSystemConfigurationViewMfrm.circleProgressBarView
							.hideProgressBar();
				}
				if (buf == null || "".equals(buf)) {
					L.e("MessageNotify buf == null");
					return;
				}
				JSONObject jsonObject = new JSONObject(buf);
				int result = jsonObject.getInt("ret");
				if (result == 0) {
					T.showShort(
							MfrmRemoteSettingSystemConfigurationController.this,
							getResources()
									.getString(
											R.string.remote_setting_system_configuration_restart_successed));
					// A successful restart ends the same way as a self-test: log off the host,
					// then leave the screen.
					LogonController.getInstance().logoffHost(host.getStrId());
					onClickBack();
				} else {
					int errorCode = BusinessController.getInstance().getLastErrorCode();
					T.showShort(
							MfrmRemoteSettingSystemConfigurationController.this,
							getResources()
									.getString(
											R.string.remote_setting_system_configuration_restart_failed)
									+ "(" + errorCode + ")");
				}

			}
		} catch (Exception e) {
			// Malformed JSON or a missing "ret" key ends here and is only printed; the progress
			// bar has already been hidden.
			e.printStackTrace();
		}
	}

	@Override
	public void MainNotifyFun(int nCmdSeq, int nCmdRet, String recvBuffer,
			int nRecvBufLen, Object pUser) {
	}

	@Override
	public void onClickTimeZone() {
		// Logs an analytics event, then opens the zone picker; its answer comes back through
		// onActivityResult.
		MobclickAgent.onEvent(this,"android_remote_select_timezone",ViewMap.view(MfrmRemoteSettingSystemConfigurationController.class));
		Intent intent = new Intent();
		intent.setClass(this, MdlgRemoteSettingTimerZone.class);
		startActivityForResult(intent, REQUEST_TIMER_ZONE);
	}

	private final int REQUEST_TIMER_ZONE = 0;

	@Override
	public void onClickSynchronize(int flag) {
		if (logonfd == -1) {
			T.showShort(MfrmRemoteSettingSystemConfigurationController.this,
					getResources().getString(R.string.device_detail_cannotSet));
			return;
		}
		// An earlier sync that is still pending is stopped, so only one sync handle is tracked at
		// a time.
		if (synchronizefd != -1) {
			BusinessController.getInstance().stopTask(synchronizefd);
			synchronizefd = -1;
		}
		remoteSettingSystemConfigurationViewMfrm.circleProgressBarView
				.showProgressBar();
		ConfigDevTime configDevTimefd = new ConfigDevTime();
		Client_DVR_TIME client_DVR_TIME = new Client_DVR_TIME(systemTime);
		configDevTimefd.setEnable(1);
		configDevTimefd.setTime(client_DVR_TIME);
		// Skips the zone when none is known, since Long.valueOf would throw on null.
		if (null != timeZoneNumber) {
			configDevTimefd.setTime_zone(Long.valueOf(timeZoneNumber));
		}
		if (flag == 2) {
			MobclickAgent.onEvent(this,"android_remote_syn_timezone",ViewMap.view(MfrmRemoteSettingSystemConfigurationController.class));
			client_DVR_TIME.day = -1;
			client_DVR_TIME.hour = -1;
			client_DVR_TIME.minute = -1;
			client_DVR_TIME.month = -1;
			client_DVR_TIME.second = -1;
			client_DVR_TIME.year = -1;
		} else if (flag == 1) {
			MobclickAgent.onEvent(this,"android_remote_syn_time",ViewMap.view(MfrmRemoteSettingSystemConfigurationController.class));
			configDevTimefd.setTime_zone(-1l);
		}
		// Returns a task handle, or -1 when the request could not be created; the task is sent
		// only after startTask, whose non-zero result is treated as failure and hides the spinner.
		synchronizefd = BusinessController.getInstance().sdkSetconfigEx(
				logonfd, 0, 41, configDevTimefd,messageCallBack);
		if (synchronizefd == -1) {
			if (null != remoteSettingSystemConfigurationViewMfrm.circleProgressBarView) {
				remoteSettingSystemConfigurationViewMfrm.circleProgressBarView
						.hideProgressBar();
			}
			return;
		} else {
			if (BusinessController.getInstance().startTask(synchronizefd) != 0) {
				if (null != remoteSettingSystemConfigurationViewMfrm.circleProgressBarView) {
					remoteSettingSystemConfigurationViewMfrm.circleProgressBarView
							.hideProgressBar();
				}
				L.e("!startTask");
			}
		}
	}

	@Override
	public void onClickBack() {
		if (synchronizefd != -1) {
			BusinessController.getInstance().stopTask(synchronizefd);
			synchronizefd = -1;
		}
		if (selfTestfd != -1) {
			BusinessController.getInstance().stopTask(selfTestfd);
			selfTestfd = -1;
		}
		if (restartfd != -1) {
			BusinessController.getInstance().stopTask(restartfd);
			restartfd = -1;
		}
		finish();
	}

	@Override
	public void onClickSelfTest() {
		MobclickAgent.onEvent(this,"android_remote_self_test",ViewMap.view(MfrmRemoteSettingSystemConfigurationController.class));
		if (logonfd == -1) {
			T.showShort(MfrmRemoteSettingSystemConfigurationController.this,
					getResources().getString(R.string.device_detail_cannotSet));
			return;
		}
		if (selfTestfd != -1) {
			BusinessController.getInstance().stopTask(selfTestfd);
			selfTestfd = -1;
		}
		remoteSettingSystemConfigurationViewMfrm.circleProgressBarView
				.showProgressBar();
		ConfigDeviceState deviceState = new ConfigDeviceState();
		deviceState
				.setDeal(2);
		selfTestfd = BusinessController.getInstance().sdkSetconfigEx(
				logonfd, 0, 37,
				deviceState,messageCallBack);
		if (selfTestfd == -1) {
			if (null != remoteSettingSystemConfigurationViewMfrm.circleProgressBarView) {
				remoteSettingSystemConfigurationViewMfrm.circleProgressBarView
						.hideProgressBar();
			}
			return;
		} else {
			if (BusinessController.getInstance().startTask(selfTestfd) != 0) {
				if (null != remoteSettingSystemConfigurationViewMfrm.circleProgressBarView) {
					remoteSettingSystemConfigurationViewMfrm.circleProgressBarView
							.hideProgressBar();
				}
				L.e("!startTask");
			}
		}
	}

	@Override
	public void onClickRestart() {
		MobclickAgent.onEvent(this,"android_remote_restart",ViewMap.view(MfrmRemoteSettingSystemConfigurationController.class));
		if (logonfd == -1) {
			T.showShort(MfrmRemoteSettingSystemConfigurationController.this,
					getResources().getString(R.string.device_detail_cannotSet));
			return;
		}
		if (restartfd != -1) {
			BusinessController.getInstance().stopTask(restartfd);
			restartfd = -1;
		}
		remoteSettingSystemConfigurationViewMfrm.circleProgressBarView
				.showProgressBar();
		ConfigDeviceState deviceState = new ConfigDeviceState();
		deviceState
				.setDeal(0);
		restartfd = BusinessController.getInstance().sdkSetconfigEx(
				logonfd, 0, 37,
				deviceState,messageCallBack);
		if (restartfd == -1) {
			if (null != remoteSettingSystemConfigurationViewMfrm.circleProgressBarView) {
				remoteSettingSystemConfigurationViewMfrm.circleProgressBarView
						.hideProgressBar();
			}
			return;
		} else {
			if (BusinessController.getInstance().startTask(restartfd) != 0) {
				if (null != remoteSettingSystemConfigurationViewMfrm.circleProgressBarView) {
					remoteSettingSystemConfigurationViewMfrm.circleProgressBarView
							.hideProgressBar();
				}
				L.e("!startTask");
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Stops pending tasks for exits that do not go through onClickBack; after onClickBack each
		// field is already -1, so nothing is stopped twice.
		super.onDestroy();
		if (restartfd != -1) {
			BusinessController.getInstance().stopTask(restartfd);
			restartfd = -1;
		}
		if (selfTestfd != -1) {
			BusinessController.getInstance().stopTask(selfTestfd);
			selfTestfd = -1;
		}
		if (synchronizefd != -1) {
			BusinessController.getInstance().stopTask(synchronizefd);
			synchronizefd = -1;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data == null) {
			L.e("data == null");
			return;
		}
		if (resultCode == 0){
			String time = data.getStringExtra("country");
			timeZoneNumber = data.getStringExtra("timeZoneNumber");
			remoteSettingSystemConfigurationViewMfrm.setTimeZone(time);
		}
	}
}
