/*
 * Takes over the logon handle from the search screen. A submit builds a user-management config
 * with a single "admin" user carrying the new password and starts it as an SDK set-config task.
 * MessageNotify matches the reply by task handle and reads "ret": 0 opens the result screen and
 * finishes; anything else shows a failure toast. onDestroy stops any task still running and logs
 * off the host, so the logon's lifetime ends with this screen.
 */
package com.mobile.mainframe.commontools.deviceactivation;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.po.ConfigUserManagement;
import com.mobile.common.po.UserManagementParam;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.mainframe.main.AreaUtils;
import com.mobile.wiget.business.BusinessController;

import org.json.JSONObject;

/**
 * 设备激活: the device found not yet activated gets its admin password (through the logon that
 * the search screen opened and hands over as "logonFd").
 */
public class MfrmDevActivationActivity extends BaseController implements MfrmDevActivationView.MfrmDevActivationDelegate {
	/** 35: 用户管理配置 */
	private static final int CONFIG_USER_MANAGEMENT = 35;
	private MfrmDevActivationView devActivationView;
	/**
	 * -1 means there is no logon: the extra was missing or the host has been logged off in
	 * onDestroy.
	 */
	private int logonFd = -1;
	/**
	 * -1 means no activation task is in flight; it goes back to -1 when the result arrives or the
	 * screen is destroyed.
	 */
	private long activationFd = -1;

	@Override
	protected void getBundleData() {
		logonFd = getIntent().getIntExtra("logonFd", -1);
	}

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_dev_activation_controller);
		devActivationView = (MfrmDevActivationView) findViewById(R.id.dev_activation_view);
		devActivationView.setDelegate(this);
		// Type 0 asks for a phone number, the others for an email.
		devActivationView.setIsCNView(AreaUtils.isCN() ? 0 : 1);
	}

	@Override
	public void onClickBack() {
		finish();
	}

	@Override
	public void onClickActivationDevice(String reservedInfo, String newPwd, String confimPwd) {
		// Without a logon, nothing can be sent to the device, so the attempt fails at once.
		if (logonFd == -1) {
			T.showShort(this, R.string.device_activation_failed);
			return;
		}
		UserManagementParam admin = new UserManagementParam();
		admin.setUsername("admin");
		admin.setPassword(newPwd);
		admin.setAuth(4);
		ConfigUserManagement userManagement = new ConfigUserManagement(2, new UserManagementParam[] { admin });
		// A task still in flight is stopped first, so only one reply is awaited.
		if (activationFd != -1) {
			BusinessController.getInstance().stopTaskEx(activationFd);
		}
		activationFd = BusinessController.getInstance().sdkSetconfigEx(logonFd, 0, CONFIG_USER_MANAGEMENT, userManagement, messageCallBack);
		// A -1 handle or a non-zero start result counts as failure, and the progress bar is not
		// shown.
		if (activationFd == -1 || BusinessController.getInstance().startTask(activationFd) != 0) {
			L.e("activation task failed");
			T.showShort(this, R.string.device_activation_failed);
			return;
		}
		devActivationView.circleProgressBarView.showProgressBar();
	}

	@Override
	public void MessageNotify(long fd, String buf, int type, int userdata) {
		// Replies for any other task are ignored.
		if (fd != activationFd) {
			return;
		}
		activationFd = -1;
		devActivationView.circleProgressBarView.hideProgressBar();
		int ret = -1;
		try {
			// Unparseable JSON or a missing "ret" leaves -1, which counts as failure; {"ret":0} is
			// a success.
			ret = new JSONObject(buf).getInt("ret");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (ret != 0) {
			T.showShort(this, R.string.device_activation_failed);
			return;
		}
		Intent intent = new Intent(this, DeviceActivationSuccessController.class);
		intent.putExtra("isSuccess", true);
		startActivity(intent);
		finish();
	}

	@Override
	public void MainNotifyFun(int fd, int msgId, String buf, int len, Object user) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops a task still in flight before the host is logged off, so no reply arrives for a
		// finished screen.
		if (activationFd != -1) {
			BusinessController.getInstance().stopTaskEx(activationFd);
			activationFd = -1;
		}
		if (logonFd != -1) {
			BusinessController.getInstance().sdkLogoffHost(logonFd);
			logonFd = -1;
		}
	}
}
