/*
 * Edits a saved device entry and saves the change locally, or on the device itself when its login
 * credentials change. getBundleData takes the Host from the launching intent and keeps its
 * original password; onCreateFunc hands that host to the view, so it relies on getBundleData
 * having filled it. Saving runs through devInfoSave, which compares the edited host with the one
 * LogonController holds and picks a local P2P or DDNS edit or, for a logged-in admin, the view's
 * modify dialog. Each BusinessController task returns a handle kept in a field, and MessageNotify
 * matches incoming flags against those handles to tell the results apart. A successful remote
 * change chains into a local edit, a successful P2P edit also sends an HTTP share-channel password
 * change, and onDestroy stops open tasks and cancels those requests.
 */
package com.mobile.device.device;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.base.NetWorkServer;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.macro.Enum.ConnType;
import com.mobile.common.macro.Enum.DevType;
import com.mobile.common.po.ConfigUserManagement;
import com.mobile.common.po.UserManagementParam;
import com.mobile.common.util.AESUtil;
import com.mobile.common.util.CheckPasswordStrength;
import com.mobile.common.util.DeviceAbilityUtils;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.vo.Host;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;

import org.json.JSONObject;

public class MfrmModifyDeviceController extends BaseController implements
		MfrmModifyDeviceView.MfrmModifyDeviceViewDelegate, OnResponseListener<String> {

	// -----data-------
	private long modifyFlag;
	private long modifyFlagEx;
	/**
	 * Handle of the running local P2P edit task, or -1 when none is running; MessageNotify
	 * compares incoming flags against it.
	 */
	private long modifyP2PFlag = -1;
	private MfrmModifyDeviceView mfrmModifyDeviceView;
	/**
	 * Attached to every HTTP request so onDestroy can cancel them all with one call.
	 */
	private Object cancelObject = new Object();
	private Host host;
	/**
	 * The password as it was before editing; the share-channel request sends it, encrypted, as the
	 * old password.
	 */
	private String oldPassword;
	/**
	 * Request id passed to NetWorkServer and handed back as what in onSucceed.
	 */
	private static final int MODIFY_PASSWORD_PUBLIC_SHARE_DATA = 0x00;

	@Override
	protected void onCreateFunc(Bundle arg0) {
		setContentView(R.layout.activity_device_modify_controller);
		mfrmModifyDeviceView = (MfrmModifyDeviceView) this
				.findViewById(R.id.device_device_mfrmmodifydeviceview);
		mfrmModifyDeviceView.setDelegate(this);
		mfrmModifyDeviceView.initData(host);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("\u4fee\u6539\u8bbe\u5907");
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("\u4fee\u6539\u8bbe\u5907");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void getBundleData() {
		// If the extra is missing, host stays null and oldPassword is never set.
		host = (Host) getIntent().getSerializableExtra("Host");
		if (host == null) {
			return;
		}

		oldPassword = host.getPassword();
	}

	@Override
	public void onClickSaveBtn(Host host) {
		// Reports the save click to analytics before any checks, so a null host is still counted.
		MobclickAgent.onEvent(this, "android_add_btn_click",ViewMap.view(MfrmModifyDeviceController.class));
		if (host == null) {
			L.e("host == null");
			return;
		}

		DeviceAbilityUtils.deleteAbility(this, host.getStrProductId());

		// 转义设备名称中的单引号
		host.setStrCaption(host.getStrCaption().replace("'", "''"));

		devInfoSave(host);
	}

	/**
	 * Handle of the remote user-config task, -1 when idle; it is stopped before a new one starts
	 * and in onDestroy.
	 */
	private long setUserMangefd = -1;

	/***
	 * 1.如果登录过设备，则修改登录信息。 2.未登录过设备直接修改编辑本地设备。
	 * 
	 * @param host
	 */
	private void devInfoSave(Host host) {
		// Replaces the field so later steps (modifyLocalDevice, MessageNotify, onClickDialogSure)
		// work on the edited host.
		this.host = host;
		// 修改用户信息
		modifyFlagEx = -1;
		modifyFlag = -1;
		boolean isLogon = LogonController.getInstance().getLogonStatus(
				host.getStrId());
		Host logonHost = LogonController.getInstance().getHostById(
				host.getStrId());
		// If the device has never been registered with the logon controller, or has no username
		// there, only the local device entry is changed.
		if (logonHost == null || logonHost.getUsername() == null) {
			modifyLocalDevice(true);
			return;
		}
		// The first clause already demands equal usernames ignoring case, so the username test
		// inside the brackets is always false and the branch is taken only when the passwords
		// differ. Example: stored Admin/abc, edited admin/xyz enters it; admin/abc goes to the
		// else branch.
		if (host.getUsername().toLowerCase()
				.equals(logonHost.getUsername().toLowerCase())
				&& (!host.getUsername().toLowerCase().equals(logonHost
						.getUsername().toLowerCase()) || !host.getPassword()
						.equals(logonHost.getPassword()))) {
			// A device that is not logged in has no live session to change, so only the local
			// entry is edited.
			if (!isLogon) {
				// 修改本地的P2P或者DDNS
				modifyLocalDevice(true);
			} else {
				// 判断该设备是否是Ipc、sd、并且是DDNS链接方式- 弹出框让用户选择是修改云端还是修改本地设备
				if (logonHost.isAdmin() == true) {
					// An admin on an IP or smart camera over DDNS gets a local edit only; any
					// other admin device waits for the view's dialog, and no task starts here.
					if ((logonHost.getiDevTypeId() == DevType.IpCamera
							.getValue() || logonHost.getiDevTypeId() == DevType.SmartCamera
							.getValue()) && logonHost.getiConnType() == ConnType.DDNS.getValue()) {
						// 修改本地的DDNS
						modifyLocalDevice(true);
					} else {
						mfrmModifyDeviceView.showModifyDeviceDialog();
					}
				} else {
					// 只修改本地的P2P或者DDNS
					modifyLocalDevice(true);
				}
			}
		} else {
			// 直接修改本地设备
			modifyLocalDevice(true);
		}

	}

	/**
	 * 修改共享通道密码
	 * 
	 * @param host
	 */
	private void modifyShareChannelPassword(Host host) {
		// Writes the shared static, so this and any later caller use the default when no service
		// URL was set.
		if (TextUtils.isEmpty(AppMacro.WEB_SERVICE_URL)) {
			// 给一个默认的服务器地址
			AppMacro.WEB_SERVICE_URL = "http://server.example:7000";
		}
		String url = AppMacro.WEB_SERVICE_URL
				+ "/wsp2p/rest/public/shareChannelModifyPassword";
		NetWorkServer netWorkServer = NetWorkServer.getInstance();
		Request<String> request = new StringRequest(url);
		// If an add or the encryption throws, the trace is printed and the request is still queued
		// below, possibly without later parameters or the cancel sign.
		try {
			request.add("hostId", host.getStrId());
			request.add("username", host.getUsername());
			request.add("password", AESUtil.encrypt(oldPassword));
			request.add("newPassword", AESUtil.encrypt(host.getPassword()));
			request.setCancelSign(cancelObject);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The reply arrives in onSucceed on this object under MODIFY_PASSWORD_PUBLIC_SHARE_DATA.
		netWorkServer.add(MODIFY_PASSWORD_PUBLIC_SHARE_DATA, request, this);
	}

	@Override
	public void onClickBackBtn() {
		this.finish();
	}

	@Override
	public void onClickDialogSure(boolean isModifySuccess) {
		// Only a successful edit returns result 0x0B with the edited host under "host"; otherwise
		// the screen closes with no result set.
		if (isModifySuccess) {
			// 通知列表修改设备成功
			Intent intent = new Intent();
			intent.putExtra("host", host);
			setResult(ACTIVE_RET_OPERATE_MODIFY_SUCCESS, intent);
		}
		finish();
	}

	private static final int ACTIVE_RET_OPERATE_MODIFY_SUCCESS = 0x0B;

	@Override
	public void onClickDialogModifyDeviceSure(String username, String password) {
		// The credentials typed in the dialog go straight to the remote change; the password
		// strength check happens there.
		modifyRemoteSettingDevice(username, password);
	}

	/**
	 * 修改本地的P2P或者DDNS
	 */
	@Override
	public void onClickCancle() {
		modifyLocalDevice(true);
	}

	@Override
	public void onClickAdvancedParameter() {
		// Opens the advanced parameter screen with an empty bundle.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		intent.putExtras(bundle);
		intent.setClass(this, MfrmActiveModelAdvancedController.class);
		startActivity(intent);
	}

	private void modifyLocalDevice(boolean isLogonDevice) {
		int iCurConnIndex = -1;
		if (LogonController.getInstance().getHostICurConnect(host.getStrId()) == -1) {
			iCurConnIndex = host.getiConnType();
		} else {
			iCurConnIndex = LogonController.getInstance().getHostICurConnect(
					host.getStrId());
		}

		// Only P2P and DDNS hosts are handled; any other connection type returns with no task and
		// no message.
		if (host.getiConnType() == ConnType.P2P.getValue()) {
			// P2P
			if (-1 != modifyP2PFlag) {
				// A pending task is stopped first so only one handle is live and MessageNotify
				// cannot mix up results.
				BusinessController.getInstance().stopTask(modifyP2PFlag);
				modifyP2PFlag = -1;
			}

			modifyP2PFlag = BusinessController.getInstance().modifyLocalP2PHost(
					host, messageCallBack);
			// -1 means the task could not be created; the user sees a failure toast and no
			// spinner.
			if (modifyP2PFlag == -1) {
				T.showShort(mfrmModifyDeviceView.getContext(),
						R.string.device_modify_failed);
				return;
			}
			// A non-zero start result counts as failure; the spinner is shown only after a
			// successful start and hidden by MessageNotify.
			if (0 != BusinessController.getInstance().startTask(modifyP2PFlag)) {
				T.showShort(mfrmModifyDeviceView.getContext(),
						R.string.device_modify_failed);
				return;
			}
			if (mfrmModifyDeviceView.circleProgressBarView != null) {
				mfrmModifyDeviceView.circleProgressBarView.showProgressBar();
			}
		} else if (host.getiConnType() == ConnType.DDNS.getValue()) {
			// DDNS
			if (-1 != modifyFlag) {
				BusinessController.getInstance().stopTask(modifyFlag);
				modifyFlag = -1;
			}
			// Same sequence as the P2P branch, tracked in modifyFlag instead of modifyP2PFlag.
			modifyFlag = BusinessController.getInstance().modifyDDNSHost(host,
					messageCallBack);
			if (modifyFlag == -1) {
				T.showShort(mfrmModifyDeviceView.getContext(),
						R.string.device_modify_failed);
				return;
			}
			if (0 != BusinessController.getInstance().startTask(modifyFlag)) {
				T.showShort(mfrmModifyDeviceView.getContext(),
						R.string.device_modify_failed);
				return;
			}
			if (null != mfrmModifyDeviceView.circleProgressBarView) {
				mfrmModifyDeviceView.circleProgressBarView.showProgressBar();
			}
		}
	}

	/**
	 * 修改远程设备
	 * 
	 * @param username
	 * @param hostPassword
	 */

	private void modifyRemoteSettingDevice(String username, String hostPassword) {
		// 修改远程登录密码
		if (-1 != setUserMangefd) {
			BusinessController.getInstance().stopTask(setUserMangefd);
			setUserMangefd = -1;
		}
		// -1 means the host has no usable logon for its connection type, so the remote setting
		// cannot be sent.
		int iLogonFd = LogonController.getInstance().getLogonFdByConnType(
				host.getStrId(), host.getiConnType());
		
		if (iLogonFd == -1) {//无效的句柄无法设置
			T.showShort(this,
					getResources().getString(R.string.device_detail_cannotSet));
			return;
		}

		CheckPasswordStrength checkPassword = new CheckPasswordStrength();
		// Checker results 3001 and 3002 reject the password with a toast and no task; any other
		// result lets the change go ahead.
		int chk = checkPassword.checkPassword(hostPassword);
		if (chk == 3002 || chk == 3001){
			// 不允许使用不符合的密码链接设备
			T.showShort(this, R.string.device_pwd_not_allow);
		} else {
			// 允许使用此密码链接设备
			mfrmModifyDeviceView.circleProgressBarView.showProgressBar();
			MobclickAgent.onEvent(this, "android_remote_user_modify",ViewMap.view(MfrmModifyDeviceController.class));
			// Wraps the dialog's username and password in a one-entry user list and submits it as
			// a config-set task on the logon handle; its result comes back in MessageNotify under
			// setUserMangefd.
			UserManagementParam[] userManagementParams = new UserManagementParam[1];
			UserManagementParam userManagementParam = new UserManagementParam();
			userManagementParam.setUsername(username);
			userManagementParam.setPassword(hostPassword);
			userManagementParam.setAuth(4);
			userManagementParams[0] = userManagementParam;
			ConfigUserManagement configuser = new ConfigUserManagement(
					2, userManagementParams);
			setUserMangefd = BusinessController.getInstance().sdkSetconfigEx(
					iLogonFd, 0, 35,
					configuser, messageCallBack);
			// If the task cannot be created, the spinner is hidden with no toast to the user.
			if (-1 == setUserMangefd) {
				if (null != mfrmModifyDeviceView.circleProgressBarView) {
					mfrmModifyDeviceView.circleProgressBarView
							.hideProgressBar();
				}
				return;
			}
			// A failed start hides the spinner and is only logged.
			if (0 != BusinessController.getInstance()
					.startTask(setUserMangefd)) {
				if (null != mfrmModifyDeviceView.circleProgressBarView) {
					mfrmModifyDeviceView.circleProgressBarView
							.hideProgressBar();
				}
				L.e("!startTask");
			}
		}

	}

	/**
	 * Each branch hides the spinner, then reads the integer "ret" from the JSON text; an empty
	 * buffer ends the call, parse errors are caught below, and flags matching no handle are
	 * ignored.
	 */
	@Override
	public void MessageNotify(long flag, String buf, int notifyType,
			int notifyCode) {
		try {
			// 修改设备信息
			if (modifyFlag == flag) {
				if (null != mfrmModifyDeviceView.circleProgressBarView) {
					mfrmModifyDeviceView.circleProgressBarView.hideProgressBar();
				}
				if (buf == null || buf.equals("")) {
					L.e("MessageNotify buf == null");
					return;
				}
				JSONObject jsonObject = new JSONObject(buf);
				int ret = jsonObject.getInt("ret");
				// 0 opens the success dialog, -30 and -31 get their own toasts, and any other code
				// gets a generic error.
				if (ret == 0) {
					// 修改成功
					mfrmModifyDeviceView.showDialog(true);
				} else if (ret == -30) {
					T.showShort(mfrmModifyDeviceView.getContext(), R.string.device_videoplay_favoritecolection_group_name_is_existed);
				} else if (ret == -31) {
					T.showShort(mfrmModifyDeviceView.getContext(), R.string.device_is_already_exist);
				} else {
					T.showShort(mfrmModifyDeviceView.getContext(), R.string.device_error_default_hint);
				}
			} else if (setUserMangefd == flag) {
				if (null != mfrmModifyDeviceView.circleProgressBarView) {
					mfrmModifyDeviceView.circleProgressBarView
							.hideProgressBar();
				}
				if (buf == null || "".equals(buf)) {
					L.e("MessageNotify buf == null");
					return;
				}
				JSONObject jsonObject = new JSONObject(buf);
				int ret = jsonObject.getInt("ret");
				if (ret == 0) {
					// On remote success the cached logon host takes the new password, the change
					// is marked as password-only, a local edit starts and the logon info is
					// updated; that local edit's own result comes back here through modifyFlag or
					// modifyP2PFlag.
					LogonController.getInstance().getHostById(host.getStrId()).setPassword(host.getPassword());
					// 仅仅涉及密码修改
					LogonController.getInstance().setModifyPassword(true);
					// 修改本地设备
					modifyLocalDevice(true);
					// 修改本地设备密码
					LogonController.getInstance().changeLogonHostInfo(host.getStrId(), host.getPassword());
				} else {
					// The SDK's last error code is shown in brackets after the message, e.g.
					// "...(12)".
					int iError = BusinessController.getInstance()
							.getLastErrorCode();
					T.showShort(
						this,
						getResources().getString(
								R.string.device_remotesetting_save_failed)
								+ "(" + iError + ")");
				}
			} else if (modifyP2PFlag == flag) {
				if (null != mfrmModifyDeviceView.circleProgressBarView) {
					mfrmModifyDeviceView.circleProgressBarView.hideProgressBar();
				}
				if (TextUtils.isEmpty(buf)) {
					L.e("MessageNotify buf == null");
					return;
				}
				JSONObject jsonObject = new JSONObject(buf);
				int ret = jsonObject.getInt("ret");
				if (ret == 0) {
					//修改共享通道时候密码
					if (host.getiConnType() ==ConnType.P2P.getValue()) {
						// The share-channel request is only queued; the success dialog below opens
						// without waiting for its reply.
						modifyShareChannelPassword(host);
					}
					// 修改成功
					mfrmModifyDeviceView.showDialog(true);
				} else if (ret == -30) {
					T.showShort(mfrmModifyDeviceView.getContext(), R.string.device_videoplay_favoritecolection_group_name_is_existed);
				} else if (ret == -31){
					T.showShort(mfrmModifyDeviceView.getContext(), R.string.device_is_already_exist);
				} else {
					T.showShort(mfrmModifyDeviceView.getContext(), R.string.device_modify_failed);
				}
				
				
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void MainNotifyFun(int iCmdId, int iParam1, String MsgContent, int iParam2,Object pParam) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The edit tasks are stopped with stopTaskEx and the remote-config task with stopTask, and
		// each handle is reset to -1.
		if (-1 != modifyFlag) {
			BusinessController.getInstance().stopTaskEx(modifyFlag);
			modifyFlag = -1;
		}
		if (-1 != modifyFlagEx) {
			BusinessController.getInstance().stopTaskEx(modifyFlagEx);
			modifyFlagEx = -1;
		}
		if (-1 != modifyP2PFlag) {
			BusinessController.getInstance().stopTaskEx(modifyP2PFlag);
			modifyP2PFlag = -1;
		}
		if (setUserMangefd != -1) {
			BusinessController.getInstance().stopTask(setUserMangefd);
			setUserMangefd = -1;
		}
		// Cancels any share-channel request still queued under cancelObject.
		NetWorkServer.getInstance().cancelBySign(cancelObject);
	}

	@Override
	public void onStart(int what) {
	}

	@Override
	public void onSucceed(int what, Response<String> response) {
		// Only HTTP 200 replies are read; other codes, like onFailed, produce no effect.
		if (response.responseCode() == 200) {
			String responseResult = response.get();
			switch (what) {
			case MODIFY_PASSWORD_PUBLIC_SHARE_DATA:
				checkChannelShareModifyResult(responseResult);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onFailed(int what, Response<String> response) {
	}

	@Override
	public void onFinish(int what) {
	}

	private void checkChannelShareModifyResult(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			if (jsonObject.has("ret")) {
				jsonObject.optInt("ret");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
