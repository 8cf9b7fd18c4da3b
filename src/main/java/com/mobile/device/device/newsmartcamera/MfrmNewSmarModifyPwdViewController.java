/*
 * Lets the user set a new admin password on a just-added camera, or skip that step; both paths end
 * in the live view of the camera. Saving runs two SDK tasks in turn. The first sets the
 * user-management config on the camera. Once its callback reports ret 0, the second updates the
 * local host record with the new password. MessageNotify tells the two apart by their handles,
 * setPasswordFd and modifyHostFd, which hold -1 while no task runs, and onDestroy stops any task
 * still pending.
 */
package com.mobile.device.device.newsmartcamera;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.po.ConfigUserManagement;
import com.mobile.common.po.UserManagementParam;
import com.mobile.common.util.CheckPasswordStrength;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.vo.Host;
import com.mobile.device.video.mvp.VideoPlayViewController;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;

import org.json.JSONObject;

/**
 * 新小天修改密码: the new camera still has its default password; the user sets the admin
 * password on the camera (and in the local device list) or skips, then the camera is played.
 */
public class MfrmNewSmarModifyPwdViewController extends BaseController implements View.OnClickListener {
	/** 35: 用户管理配置 */
	private static final int CONFIG_USER_MANAGEMENT = 35;
	private Host host;
	private EditText passwordEdt;
	private EditText confirmEdt;
	private CircleProgressBarView circleProgressBarView;
	/**
	 * The value -1 means no task is pending; MessageNotify ignores callbacks whose fd matches
	 * neither field.
	 */
	private long setPasswordFd = -1;
	private long modifyHostFd = -1;
	/**
	 * Kept until the camera accepts the config, so the local host is changed only after that
	 * success.
	 */
	private String newPassword;

	@Override
	protected void getBundleData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle == null) {
			L.e("bundle == null");
			return;
		}
		// When there are no extras, host stays null and setDevicePassword returns without sending
		// anything.
		host = (Host) bundle.getSerializable("host");
	}

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_new_smart_modify_pwd);
		passwordEdt = (EditText) findViewById(R.id.edit_new_smart_pwd);
		confirmEdt = (EditText) findViewById(R.id.edit_new_smart_pwd_confirm);
		circleProgressBarView = (CircleProgressBarView) findViewById(R.id.new_smart_modify_pwd_progress);
		findViewById(R.id.txt_new_smart_pwd_save).setOnClickListener(this);
		findViewById(R.id.txt_new_smart_pwd_skip).setOnClickListener(this);
		// The camera has just been added: the app logs on to it, as after any add.
		LogonController.getInstance().updateHostList();
		LogonController.getInstance().setThreadLoopType(1);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.txt_new_smart_pwd_skip) {
			goToVideoPlay();
			return;
		}
		String password = passwordEdt.getText().toString();
		// The checks run in this order: both fields filled, then equal, then the strength check.
		// Each failure shows its own toast and stops there.
		if (TextUtils.isEmpty(password) || TextUtils.isEmpty(confirmEdt.getText().toString())) {
			T.showShort(this, R.string.wifiipc_pwd_cant_empty);
			return;
		}
		if (!password.equals(confirmEdt.getText().toString())) {
			T.showShort(this, R.string.wifiipc_pwd_not_same);
			return;
		}
		// Only the weak/medium/strong results (1001 to 1003) may be set.
		int level = new CheckPasswordStrength().checkPassword(password);
		if (level < 1001 || level > 1003) {
			T.showShort(this, R.string.wifiipc_pwd_tip);
			return;
		}
		setDevicePassword(password);
	}

	private void setDevicePassword(String password) {
		if (host == null) {
			return;
		}
		// A logon fd of -1 means there is no session with the camera, so nothing is sent.
		int logonFd = LogonController.getInstance().getLogonFd(host.getStrId());
		if (logonFd == -1) {
			T.showShort(this, R.string.device_had_offline);
			return;
		}
		UserManagementParam admin = new UserManagementParam();
		admin.setUsername("admin");
		admin.setPassword(password);
		admin.setAuth(4);
		ConfigUserManagement userManagement = new ConfigUserManagement(2, new UserManagementParam[] { admin });
		// A set still running is stopped first, so only the latest request's callback matches
		// setPasswordFd.
		if (setPasswordFd != -1) {
			BusinessController.getInstance().stopTaskEx(setPasswordFd);
		}
		setPasswordFd = BusinessController.getInstance().sdkSetconfigEx(logonFd, 0, CONFIG_USER_MANAGEMENT, userManagement, messageCallBack);
		// If creating or starting the task fails, no progress is shown and newPassword keeps its
		// earlier value.
		if (setPasswordFd == -1 || BusinessController.getInstance().startTask(setPasswordFd) != 0) {
			T.showShort(this, R.string.device_remotesetting_usersmanage_moify_password_fail);
			return;
		}
		newPassword = password;
		circleProgressBarView.showProgressBar();
	}

	@Override
	public void MessageNotify(long fd, String buf, int type, int userdata) {
		if (fd != setPasswordFd && fd != modifyHostFd) {
			return;
		}
		// The progress bar is hidden on either callback, including failures, and shown again only
		// when the second step starts.
		circleProgressBarView.hideProgressBar();
		int ret = -1;
		try {
			// A buf that is not JSON, or that has no "ret", leaves ret at -1 and counts as a
			// failure.
			ret = new JSONObject(buf).getInt("ret");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (fd == setPasswordFd) {
			// The handle is cleared before ret is checked, so a repeated callback carrying this fd
			// is ignored afterwards.
			setPasswordFd = -1;
			if (ret != 0) {
				T.showShort(this, R.string.device_remotesetting_usersmanage_moify_password_fail);
				return;
			}
			// The camera has the new password: the local record follows it.
			host.setPassword(newPassword);
			modifyHostFd = BusinessController.getInstance().modifyLocalP2PHost(host, messageCallBack);
			// If the local update cannot start, a toast is shown, the page stays open, and no
			// progress is shown.
			if (modifyHostFd == -1 || BusinessController.getInstance().startTask(modifyHostFd) != 0) {
				T.showShort(this, R.string.device_modify_failed);
				return;
			}
			circleProgressBarView.showProgressBar();
		} else {
			modifyHostFd = -1;
			if (ret != 0) {
				T.showShort(this, R.string.device_modify_failed);
				return;
			}
			T.showShort(this, R.string.device_remotesetting_usersmanage_moify_password_success);
			// The current session is logged off and the host list reloaded before the camera is
			// played.
			LogonController.getInstance().logoffHost(host.getStrId());
			LogonController.getInstance().updateHostList();
			goToVideoPlay();
		}
	}

	private void goToVideoPlay() {
		Intent intent = new Intent(this, MainActivity.class);
		// The static switch flag, the live view's host and its screen count of 1 are all set
		// before MainActivity is brought back with CLEAR_TOP.
		MainActivity.SWITCH_FROM_TO_VIDEOPLAY = 1;
		VideoPlayViewController.getInstance().setHostInfoFromAddDevideUI(1, host);
		VideoPlayViewController.getInstance().setScreenNum(1);
		LogonController.getInstance().setThreadLoopType(1);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	@Override
	public void MainNotifyFun(int fd, int msgId, String buf, int len, Object user) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pending tasks are stopped here so that their callbacks do not arrive for a destroyed
		// page.
		if (setPasswordFd != -1) {
			BusinessController.getInstance().stopTaskEx(setPasswordFd);
			setPasswordFd = -1;
		}
		if (modifyHostFd != -1) {
			BusinessController.getInstance().stopTaskEx(modifyHostFd);
			modifyHostFd = -1;
		}
	}
}
