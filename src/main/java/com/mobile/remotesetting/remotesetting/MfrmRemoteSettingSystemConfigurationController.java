/*
 * Runs the remote system-configuration screen for one device. It reads the Host from the launching
 * intent, looks up the device's login handle, and refreshes a phone-clock readout once a second
 * while the screen is visible. Taps on the view call back into this class, which builds a
 * device-config request, starts it as a task through BusinessController and stores the task
 * handle. The reply arrives in MessageNotify and is matched to its request by that handle. The
 * handles, the chosen time-zone number and the last formatted clock string are shared by these
 * paths, and pending handles are stopped before the activity finishes.
 */
package com.mobile.remotesetting.remotesetting;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.common.po.Client_DVR_TIME;
import com.mobile.common.po.ConfigDevTime;
import com.mobile.common.po.ConfigDeviceState;
import com.mobile.common.vo.Host;
import com.mobile.remotesetting.R;
import com.mobile.remotesetting.remotesetting.base.ARouterInterface;
import com.mobile.remotesetting.remotesetting.base.BaseController;
import com.mobile.remotesetting.remotesetting.util.L;
import com.mobile.remotesetting.remotesetting.util.T;
import com.mobile.remotesetting.remotesetting.youmeng.ViewMap;
import com.mobile.wiget.business.BusinessController;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 系统配置
 */
public class MfrmRemoteSettingSystemConfigurationController extends BaseController 
	   implements RsMfrmRemoteSettingSystemConfigurationView.MfrmRemoteSettingSystemConfigurationViewDelegate
{
	/**
	 * Task handles for the three requests, where -1 means none is in flight. MessageNotify
	 * compares an incoming fd against them to tell which request answered.
	 */
	private long synchronizefd = -1;
	private Timer timer;
	private MyTask mytast;
	private Date currentTime;
	/**
	 * Last clock string written by setSystemTime in yyyy-MM-dd HH:mm:ss form. onClickSynchronize
	 * sends it to the device, so it is only as fresh as the last one-second tick.
	 */
	private String systemTime;
	/**
	 * Login handle from getBundleData. It stays -1 when there are no extras, and each click
	 * handler refuses to send while it is -1.
	 */
	private int logonfd = -1;
	private int iConnType;
	private long selfTestfd = -1;
	private long restartfd = -1;
	/**
	 * Entry from the time-zone number array that is sent as the device's zone. setTimerZone sets
	 * it, and a pick in the zone dialog replaces it.
	 */
	private String timeZoneNumber;
	private final int START = 0;
	/**
	 * Timer period in milliseconds for the clock refresh.
	 */
	private final int AGAIN = 1000;
	private Host host;
	private String DEFAULT_TIMER_ZONE_NUMBER = "108";

	private RsMfrmRemoteSettingSystemConfigurationView remoteSettingSystemConfigurationViewMfrm;

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) 
	{
		setContentView(R.layout.rs_activity_remote_setting_system_configuration_controller);

		remoteSettingSystemConfigurationViewMfrm = (RsMfrmRemoteSettingSystemConfigurationView) this
				.findViewById(R.id.rs_remote_setting_system_configration_view);
		remoteSettingSystemConfigurationViewMfrm.setDelegate(this);
		// Must follow findViewById above, because it writes the zone label into the view.
		setTimerZone();
		remoteSettingSystemConfigurationViewMfrm.iSHideByiCoonType(isP2p());
		remoteSettingSystemConfigurationViewMfrm.initData(host);
	}

	private boolean isP2p()
	{
		// Any connection type other than DDNS counts as true here, and the view uses the result to
		// hide items.
		return iConnType != com.mobile.remotesetting.remotesetting.macro.Enum.ConnType.DDNS.getValue();
	}

	private void setTimerZone()
	{
		// The two arrays are read as parallel: entry i of the name list pairs with entry i of the
		// number list, so the number array must be at least as long.
		String[] countrys = getResources().getStringArray(R.array.remote_setting_time_zone_list);
		String[] timeZoneNumbers = getResources().getStringArray( R.array.remote_setting_time_zone_list_number);
		String country = "";
		int count = 0;
		TimeZone tz = TimeZone.getDefault();
		// The short, non-daylight name of the phone's zone is the key looked up in the name list.
		country = tz.getDisplayName(false, TimeZone.SHORT);
		for (int i = 0; i < countrys.length; i++)
		{
			if (countrys[i].equals(country))
			{
				MfrmRemoteSettingSystemConfigurationController.this.timeZoneNumber = timeZoneNumbers[i];
				break;
			}

			// count always equals i, so this fires only on the last entry after it failed to
			// match. For example, with 3 entries and no match, i = 2 sets the default number. An
			// empty list skips the loop and leaves the number null.
			if (count == countrys.length - 1)
			{
				MfrmRemoteSettingSystemConfigurationController.this.timeZoneNumber = DEFAULT_TIMER_ZONE_NUMBER;
				country = "GMT+08:00";
			}
			count++;
		}

		// The label shows the phone's own zone name whether or not a match was found.
		remoteSettingSystemConfigurationViewMfrm.setTimeZone(tz
				 .getDisplayName(false, TimeZone.SHORT));	
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// The clock refresh runs only between onResume and onPause.
		initTimer();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		cancelTimer();
	}

	@Override
	protected void getBundleData() 
	{
		Bundle bundle = getIntent().getExtras();
		if (bundle == null) 
			return;

		host = (Host) bundle.getSerializable("Host");
		logonfd = ((ARouterInterface) ARouter.getInstance().build("/app/ARouterInterfaceManager").navigation()).getLogonFdByConnType(host.getStrId(), host.getiConnType());
		iConnType = host.getiConnType();
	}

	public void initTimer() {
		// A cancelled java.util.Timer cannot be rescheduled, so any old one is dropped and a new
		// Timer and task are made. This keeps at most one refresher running. The first tick fires
		// at once, then one every AGAIN ms.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		timer = new Timer();
		mytast = new MyTask();
		timer.schedule(mytast, 0, AGAIN);
	}

	public void cancelTimer() 
	{
		if (timer != null) 
		{
			timer.cancel();
			timer = null;
			mytast = null;
		}
	}

	@SuppressLint("SimpleDateFormat")
	public void setSystemTime() {
		currentTime = new Date(System.currentTimeMillis());
		systemTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
		.format(currentTime);
		// Runs on the main thread via handler, so touching the view here is allowed.
		remoteSettingSystemConfigurationViewMfrm.setSystemTime(systemTime);

	}

	// Posts a tick to the handler once per second to refresh the displayed system time
	private class MyTask extends TimerTask 
	{
		@Override
		public void run() {
			// Runs on the Timer's background thread, so it only posts what = 1 to handler, which
			// updates the view on the main thread.
			Message message = new Message();
			message.what = 1;
			handler.sendMessage(message);

		}
	}

	@Override
	public void onClickTimeZone() 
	{
		MobclickAgent.onEvent(this, "android_remote_select_timezone", ViewMap.view(MfrmRemoteSettingSystemConfigurationController.class));
		
		Intent intent = new Intent();
		intent.setClass(this, MdlgRemoteSettingTimerZone.class);
		// The zone picker's answer comes back in onActivityResult.
		this.startActivityForResult(intent, 0);
	}

	@Override
	public void onClickSynchronize(int type) 
	{
		if(logonfd == -1){
			T.showShort(MfrmRemoteSettingSystemConfigurationController.this, getResources().getString(R.string.device_detail_cannotSet));
			return;
		}
		// Stopping the previous sync task first keeps only one in flight. Its late reply no longer
		// matches synchronizefd, so MessageNotify ignores it.
		if (synchronizefd != -1)
		{
			BusinessController.getInstance().stopTask(synchronizefd);
			synchronizefd = -1;
		}
		
		remoteSettingSystemConfigurationViewMfrm.rsCircleProgressBarView.showProgressBar();
		
		ConfigDevTime ct = new ConfigDevTime();
		// Built from the clock string of the last tick.
		Client_DVR_TIME clienttime = new Client_DVR_TIME(systemTime);
		ct.setEnable(1);
		ct.setTime(clienttime);
		
		// The zone stays null only while no zone has been assigned, and then no zone is set on the
		// request.
		if (timeZoneNumber != null)
		{
			ct.setTime_zone(Long.valueOf(timeZoneNumber));
		}
		
		// Type 2 sends only the zone, because every date field becomes -1. Type 1 sends only the
		// time, because the zone becomes -1, overriding the number set above. Any other type sends
		// both.
		if (type == 2)
		{
			MobclickAgent.onEvent(this, "android_remote_syn_timezone", ViewMap.view(MfrmRemoteSettingSystemConfigurationController.class));
			
			clienttime.day = -1;
			clienttime.hour = -1;
			clienttime.minute = -1;
			clienttime.month = -1;
			clienttime.second = -1;
			clienttime.year = -1;
		}
		else if(type == 1)
		{
			MobclickAgent.onEvent(this, "android_remote_syn_time", ViewMap.view(MfrmRemoteSettingSystemConfigurationController.class));
			
			ct.setTime_zone(-1L);
		}

		// A reply reaches MessageNotify with this handle as fd. A value of -1 means the request
		// could not be created.
		synchronizefd = BusinessController.getInstance().sdkSetconfigEx(logonfd, 0, 41, ct, messageCallBack);
		if(synchronizefd == -1) 
		{
			if(remoteSettingSystemConfigurationViewMfrm.rsCircleProgressBarView != null)
				remoteSettingSystemConfigurationViewMfrm.rsCircleProgressBarView.hideProgressBar();
			return;
		}

		// A non-zero return means the task did not start, so the spinner is hidden and no reply is
		// awaited.
		if(BusinessController.getInstance().startTask(synchronizefd) != 0) 
		{
			if(remoteSettingSystemConfigurationViewMfrm.rsCircleProgressBarView != null)
				remoteSettingSystemConfigurationViewMfrm.rsCircleProgressBarView.hideProgressBar();
			L.e("!startTask");
			return;
		}
	}

	@Override
	public void onClickSelfTest() 
	{
		MobclickAgent.onEvent(this, "android_remote_self_test", ViewMap.view(MfrmRemoteSettingSystemConfigurationController.class));
		if(logonfd == -1) 
		{
			T.showShort(MfrmRemoteSettingSystemConfigurationController.this, getResources().getString(R.string.device_detail_cannotSet));
			return;
		}
		if (selfTestfd != -1)
		{
			BusinessController.getInstance().stopTask(selfTestfd);
			selfTestfd = -1;
		}

		remoteSettingSystemConfigurationViewMfrm.rsCircleProgressBarView
		.showProgressBar();

		// Self-test and restart both send request type 37 with a ConfigDeviceState and differ only
		// in the deal value.
		ConfigDeviceState ct = new ConfigDeviceState();
		ct.setDeal(2);// 自检
		selfTestfd = BusinessController.getInstance().sdkSetconfigEx(logonfd, 0, 37, ct, messageCallBack);
		if(selfTestfd == -1) 
		{
			if(remoteSettingSystemConfigurationViewMfrm.rsCircleProgressBarView != null)
				remoteSettingSystemConfigurationViewMfrm.rsCircleProgressBarView.hideProgressBar();
			return;
		}

		if(BusinessController.getInstance().startTask(selfTestfd) != 0) 
		{
			if(remoteSettingSystemConfigurationViewMfrm.rsCircleProgressBarView != null)
				remoteSettingSystemConfigurationViewMfrm.rsCircleProgressBarView.hideProgressBar();
			L.e("!startTask");
			return;
		}
	}

	@Override
	public void onClickRestart() 
	{
		MobclickAgent.onEvent(this, "android_remote_restart", ViewMap.view(MfrmRemoteSettingSystemConfigurationController.class));
		if(logonfd == -1){
			T.showShort(MfrmRemoteSettingSystemConfigurationController.this, getResources().getString(R.string.device_detail_cannotSet));
			return;
		}

		if (restartfd != -1)
		{
			BusinessController.getInstance().stopTask(restartfd);
			restartfd = -1;
		}
		remoteSettingSystemConfigurationViewMfrm.rsCircleProgressBarView.showProgressBar();

		ConfigDeviceState ct = new ConfigDeviceState();
		ct.setDeal(0);// 重启
		restartfd = BusinessController.getInstance().sdkSetconfigEx(logonfd, 0, 37, ct, messageCallBack);
		if(restartfd == -1) 
		{
			if(remoteSettingSystemConfigurationViewMfrm.rsCircleProgressBarView != null)
				remoteSettingSystemConfigurationViewMfrm.rsCircleProgressBarView.hideProgressBar();
			return;
		}

		if(BusinessController.getInstance().startTask(restartfd) != 0) 
		{
			if(remoteSettingSystemConfigurationViewMfrm.rsCircleProgressBarView != null)
				remoteSettingSystemConfigurationViewMfrm.rsCircleProgressBarView.hideProgressBar();
			L.e("!startTask");
			return;
		}
	}

	@Override
	public void MessageNotify(long fd, String buf, int buflen, int arg1) 
	{
		try
		{
			// Each branch hides the spinner before parsing, so it also goes away when the reply is
			// empty or malformed.
			if(fd == synchronizefd)
			{
				if(remoteSettingSystemConfigurationViewMfrm.rsCircleProgressBarView != null)
					remoteSettingSystemConfigurationViewMfrm.rsCircleProgressBarView.hideProgressBar();
				
				if(buf == null || "".equals(buf)) {
					L.e("MessageNotify buf == null");
					return;
				}
				
				// The reply is JSON whose ret field is 0 on success. On failure the toast appends
				// the SDK's last error code.
				JSONObject jsonObject = new JSONObject(buf);
				int ret = jsonObject.getInt("ret");
				if (ret == 0){
					T.showShort(MfrmRemoteSettingSystemConfigurationController.this, getResources().getString(R.string.remote_setting_system_configuration_synchronize_successed));
				}else
				{
					int errorno = BusinessController.getInstance().getLastErrorCode();
					T.showShort(MfrmRemoteSettingSystemConfigurationController.this, getResources().getString(R.string.remote_setting_system_configuration_synchronize_failed) + "(" + errorno + ")");
				}
			}
			else if(fd == selfTestfd)
			{
				if(remoteSettingSystemConfigurationViewMfrm.rsCircleProgressBarView != null)
					remoteSettingSystemConfigurationViewMfrm.rsCircleProgressBarView.hideProgressBar();
				
				if(buf == null || "".equals(buf)) {
					L.e("MessageNotify buf == null");
					return;
				}
				
				JSONObject jsonObject = new JSONObject(buf);
				int ret = jsonObject.getInt("ret");
				if (ret == 0){
					T.showShort(MfrmRemoteSettingSystemConfigurationController.this, getResources().getString(R.string.remote_setting_system_configuration_selftest_successed));
					((ARouterInterface) ARouter.getInstance().build("/app/ARouterInterfaceManager").navigation()).logoffHost(host.getStrId());
					onClickBack();
				}else
				{
					int errorno = BusinessController.getInstance().getLastErrorCode();
					T.showShort(MfrmRemoteSettingSystemConfigurationController.this, getResources().getString(R.string.remote_setting_system_configuration_selftest_failed) + "(" + errorno + ")");
				}

			}
			else if(fd == restartfd)
			{
				if(remoteSettingSystemConfigurationViewMfrm.rsCircleProgressBarView != null)
					remoteSettingSystemConfigurationViewMfrm.rsCircleProgressBarView.hideProgressBar();
				
				if(buf == null || "".equals(buf)) {
					L.e("MessageNotify buf == null");
					return;
				}

				JSONObject jsonObject = new JSONObject(buf);
				int ret = jsonObject.getInt("ret");
				if (ret == 0){
					T.showShort(MfrmRemoteSettingSystemConfigurationController.this, getResources().getString(R.string.remote_setting_system_configuration_restart_successed));
					((ARouterInterface) ARouter.getInstance().build("/app/ARouterInterfaceManager").navigation()).logoffHost(host.getStrId());
					onClickBack();
				}else
				{
					int errorno = BusinessController.getInstance().getLastErrorCode();
					T.showShort(MfrmRemoteSettingSystemConfigurationController.this, getResources().getString(R.string.remote_setting_system_configuration_restart_failed) + "(" + errorno + ")");
				}

			}
		}
		catch (Exception e)
		{
			// JSON errors or a missing ret field only print a trace; the spinner was already
			// hidden.
			e.printStackTrace();
		}

	}

	/**
	 * Left empty; results of this screen's tasks are handled in MessageNotify.
	 */
	@Override
	public void MainNotifyFun(int arg0, int arg1, String arg2, int arg3,
			Object arg4)
	{
	}

	@Override
	public void onClickBack() 
	{
		// Stops each pending task before finish, so no reply is processed for a closed screen.
		if (synchronizefd != -1)
		{
			BusinessController.getInstance().stopTask(synchronizefd);
			synchronizefd = -1;
		}
		
		if (selfTestfd != -1)
		{
			BusinessController.getInstance().stopTask(selfTestfd);
			selfTestfd = -1;
		}
		
		if (restartfd != -1)
		{
			BusinessController.getInstance().stopTask(restartfd);
			restartfd = -1;
		}

		finish();

	}

	  /**
	   * Created on the main thread together with the activity, so handleMessage runs there; only
	   * what = 1 from MyTask is acted on.
	   */
	  Handler handler = new Handler() 
	  {
		  @Override
		  public void handleMessage(Message msg) 
		  { 
			  if(msg.what == 1) 
				  setSystemTime();
			  super.handleMessage(msg); 
		  } 
	  };

	  @Override
	  protected void onDestroy() 
	  {
		  super.onDestroy();

		  // Covers exits that do not pass through onClickBack; handles already reset to -1 are
		  // skipped.
		  if (restartfd != -1)
		  {
			  BusinessController.getInstance().stopTask(restartfd);
			  restartfd = -1;
		  }

		  if (selfTestfd != -1)
		  {
			  BusinessController.getInstance().stopTask(selfTestfd);
			  selfTestfd = -1;
		  }

		  if (synchronizefd != -1)
		  {
			  BusinessController.getInstance().stopTask(synchronizefd);
			  synchronizefd = -1;
		  }
	  }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);

		if (data == null)
		{
			L.e("data == null");
			return;
		}

		// Only result code 0 carries a zone pick, and the request code is not checked. A result
		// without data already stopped at the null check above.
		switch (resultCode) 
		{
		case 0:
			String country = data.getStringExtra("country");
			String timeZoneNumber = data.getStringExtra("timeZoneNumber");
			// Replaces the zone number used by the next synchronize.
			this.timeZoneNumber = timeZoneNumber;
			remoteSettingSystemConfigurationViewMfrm.setTimeZone(country);
		}
	}
}
