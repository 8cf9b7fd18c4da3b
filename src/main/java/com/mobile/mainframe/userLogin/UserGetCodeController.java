/*
 * Drives a two-step verification screen: one tap requests a code sent to a phone number or an
 * email address depending on region, and a second tap submits the entered code for checking. Both
 * requests are tasks created and started through BusinessController, and their task ids are kept
 * so MessageNotify can route each JSON reply to the matching parser. A one-second Timer counts
 * down from 60 before another request is allowed, posting each value to MyHandler to relabel the
 * button. A successful check opens the password screen with the launch mode and the code id
 * returned by the first request.
 */
package com.mobile.mainframe.userLogin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.mainframe.main.AreaUtils;
import com.mobile.wiget.business.BusinessController;
import com.umeng.analytics.MobclickAgent;

import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class UserGetCodeController extends BaseController implements 
		UserGetCodeView.MfrmRegisterViewDelegate {

	private static final int UPDATE_VALIDATE_CODE = 0;
	private MyHandler myHandler;

	/**
	 * Launch mode read by getBundleData; Bundle.getInt yields 0 when the key is missing. It
	 * selects the title and the code type sent with the request.
	 */
	private int from=0;
	private UserGetCodeView userGetCodeView;
	private boolean isFromUnlockBridge;
	/**
	 * Task ids of the pending request and check; -1 means none is pending.
	 */
	private long getValicateFd = -1;
	private long valicateCodeFd = -1;
	
	private Timer getValicateCodeTimer;
	private int getValicateCodeTime = 60; // 获取验证码间隔 秒
	/**
	 * Code id from a successful request reply, sent back with the user's code when checking.
	 */
	private String valicateCodeId;
	private String phoneNum;
	
	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_register_controller);
		userGetCodeView = (UserGetCodeView) findViewById(R.id.activity_register_view);
		userGetCodeView.setDelegate(this);
		// from is used here, so the title only reflects the launch mode if getBundleData has
		// already filled it.
		userGetCodeView.setTitle(from);
		
		myHandler = new MyHandler();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Umeng Analytics
		MobclickAgent.onPageStart("获取验证码");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Umeng Analytics
		MobclickAgent.onPageEnd("获取验证码");
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void getBundleData() {
		Intent intent = getIntent();
		if (null == intent) {
			L.e( "intent ==null");
			return;
		}
		Bundle bundle = intent.getExtras();
		if (null == bundle) {
			L.e( "bundle ==null");
			return;
		}
		from = bundle.getInt("from");
		// Objects.equals tolerates a missing extra, so the flag is true only for the exact marker
		// string.
		isFromUnlockBridge = Objects.equals(bundle.getString("isFromBack"), "RegeisterUnlockBridge");
	}
	
	@Override
	public void onClickBack() {
		finish();
	}

	@Override
	public void onClickGetValicateCode(String num) {
		// Umeng Analytics 注册--》获取验证码按钮
		MobclickAgent.onEvent(this, "register_get_valicate_btn_click",
				ViewMap.view(UserGetCodeController.class));
		// A non-null timer means a countdown is still running, so taps during it send no new
		// request.
		if(null != getValicateCodeTimer) {
			return;
		}
		
		getValicateCodeTimer = new Timer();
		// Delay 0 makes the first tick fire at once: 60 becomes 59 and the button shows 59
		// straight away; after 60 ticks the value reaches 0, the timer is cancelled and the
		// counter is reset to 60 for the next tap.
		getValicateCodeTimer.schedule(new TimerTask() {

			@Override
			public void run() {
				getValicateCodeTime--;
				Message msg = new Message();
				msg.what = UPDATE_VALIDATE_CODE;
				msg.arg1 = getValicateCodeTime;
				myHandler.sendMessage(msg);
				if(getValicateCodeTime == 0) {
					closeTimer();
					getValicateCodeTime =60;
				}
			}
		}, 0, 1000);
		
		// An earlier request task still in flight is stopped, and its id is replaced, so only the
		// new reply matches in MessageNotify.
		if(getValicateFd != -1) {
			BusinessController.getInstance().stopTask(getValicateFd);
			getValicateFd = -1;
		}
		
		// Code type depends on region and launch mode: in China from 0 gives 0 and from 1 gives 1;
		// elsewhere from 0 gives 1 and from 1 gives 2; any other from keeps -1.
		int CodeType = -1;
		if (AreaUtils.isCN()) {
			if (from == 0) {
				CodeType = 0;
			} else if (from == 1) {
				CodeType = 1;
			}

			getValicateFd = BusinessController.getInstance().getIdentifycodeByPhone(
					num, "中国", 0, AppMacro.GET_IDENTIFY_SOFT_TYPE, CodeType, messageCallBack);
		} else {
			if (from == 0) {
				CodeType = 1;
			} else if (from == 1) {
				CodeType = 2;
			}

			getValicateFd = BusinessController.getInstance().getCloudSynIdentifycodeByEmail(
					num, "英语", 0,
					AppMacro.GET_IDENTIFY_SOFT_TYPE, CodeType, messageCallBack);
		}

		// -1 means no task was created, so there is nothing to start.
		if(getValicateFd == -1) {
			L.e("getValicateFd == -1");
			return;
		}
		
		if(BusinessController.getInstance().startTask(getValicateFd) != 0) {
			L.e("!startTask");
		}
	}
	
	/**
	 * Cancelling and clearing the timer lets the null check in onClickGetValicateCode accept the
	 * next tap.
	 */
	private void closeTimer() {
		if(getValicateCodeTimer != null) {
			getValicateCodeTimer.cancel();
			getValicateCodeTimer = null;
		}
	}

	@Override
	public void onClickRegister(String num, String validateCode) {
		// Umeng Analytics 注册
		MobclickAgent.onEvent(this, "register_btn_click",
				ViewMap.view(UserGetCodeController.class));
		if(TextUtils.isEmpty(validateCode)) {
			L.e( "TextUtils.isEmpty(valicateCode)");
			return;
		}
		
		if(valicateCodeFd != -1) {
			BusinessController.getInstance().stopTask(valicateCodeFd);
			valicateCodeFd = -1;
		}
		
		/** 校验验证码 */
		valicateCodeFd = BusinessController.getInstance().checkIdentityCodeForEasyLive(
				valicateCodeId, validateCode, num, messageCallBack);
		if(valicateCodeFd == -1) {
			T.showShort( this, R.string.login_register_code_error);
			L.e( "valicateCodeFd == -1");
			return;
		}
		
		if(BusinessController.getInstance().startTask(valicateCodeFd) != 0) {
			L.e( "!startTask");
			T.showShort( this, R.string.login_register_code_error);
			return;
		}
			
		// The progress bar stays up until MessageNotify receives the reply for this task and hides
		// it.
		userGetCodeView.circleProgressBarView.showProgressBar();
	}

	@Override
	public void onClickAgreement() {
		// Umeng Analytics 注册--》用户协议
		MobclickAgent.onEvent(this, "register_agrement_btn_click",
				ViewMap.view(UserGetCodeController.class));
		Intent intent=new Intent();
		intent.setClass(UserGetCodeController.this, UserAgreementController.class);
		startActivity(intent);
	}

	@Override
	public boolean valicateCodeIdIsEmpty() {
		return valicateCodeId == null || valicateCodeId.isEmpty();
	}

	@Override
	public void MainNotifyFun(int iParam, int iType, String strMsg, int nErrorCode, Object objMsg) { }
	
	@Override
	public void MessageNotify(long lTaskID, String strMsg, int iParam, int iType) {
		// Replies are matched by task id; a reply for any other id is ignored.
		if(getValicateFd == lTaskID) {
			analysisValicate(strMsg);
		} else if(valicateCodeFd == lTaskID) {
			userGetCodeView.circleProgressBarView.hideProgressBar();
			analysisValicateCode(strMsg);
		}
	}
	
	private void analysisValicate(String buf) {
		if(TextUtils.isEmpty(buf)) {
			L.e( "buf == null");
		} else {
			try {
				JSONObject msg = new JSONObject(buf);
				int ret = msg.optInt("ret", -1);
				if (ret == 0) {
					// Success needs a content object; its code id is saved for the check step and
					// the code-entry part of the view is shown.
					JSONObject mContent = msg.optJSONObject("content");
					if (mContent != null) {
						userGetCodeView.showRegisterDetail(true);
						valicateCodeId = mContent.optString("SIdentidyCode");
					} else {
						L.e( "buf == null");
						T.showShort( this, R.string.local_setting_cloud_sync_get_valicate_code_wrong);
						closeTimer();
						getValicateCodeTime = 60;
						userGetCodeView.updateValicateCode(getResources().getString(
								R.string.local_setting_cloud_sync_get_valicate_code), false);
					}
				} else {
					// Each failure code picks its own message: for example, ret -20 shows the
					// send-limit message, and -17 shows the user-exists message in phone or email
					// wording by region. Every failure then stops the countdown so a new request
					// can be made at once.
					if (ret == -20) {
						T.showShort( this, R.string.local_setting_cloud_sync_send_message_max);
					} else if (ret == -17) {
						if (AreaUtils.isCN()) {
							T.showShort( this, R.string.login_error_user_exist_phone);
						} else {
							T.showShort( this, R.string.login_error_user_exist_email);
						}
					} else if (ret == -11) {
						T.showShort( this, R.string.login_error_user_not_exist);
					} else if (ret == -37) {
						T.showShort( this, R.string.local_setting_cloud_sync_phone_error);
					} else {
						T.showShort( this, R.string.local_setting_cloud_sync_get_valicate_code_wrong);
					}
					closeTimer();
					getValicateCodeTime = 60;
					userGetCodeView.updateValicateCode(getResources().getString(
							R.string.login_register_get_code_agin), false);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	private class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what == UPDATE_VALIDATE_CODE) {
				boolean clickAble;
				String btnLabel;
				// Nonzero ticks format the remaining seconds into the label, for example 59; the
				// final 0 tick switches to the retry label.
				if(msg.arg1 != 0) {
					clickAble = true;
					String str = getResources().getString(R.string.register_get_validate_code);
					btnLabel = String.format(str, msg.arg1);
				} else {
					clickAble = false;
					btnLabel = getResources().getString(R.string.login_register_get_code_agin);
				}
				userGetCodeView.updateValicateCode(btnLabel, clickAble);
			}
		}
	}
	
	private void analysisValicateCode(String buf) {
		if(TextUtils.isEmpty(buf)) {
			L.e("buf == null");
		} else {
			try {
				JSONObject msg = new JSONObject(buf);
				int ret = msg.optInt("ret", -1);
				if (ret == 0) {
					Intent intent = new Intent();
					Bundle b = new Bundle();
					b.putInt("from", from);
					b.putString("identifyCodeId", valicateCodeId);
					// The unlock-bridge marker is forwarded only when this screen received it.
					if (isFromUnlockBridge) {
						b.putString("isFromBack", "RegeisterUnlockBridge");
					}
					intent.putExtras(b);
					intent.setClass(this, UserSetPasswordController.class);
					startActivity(intent);
				} else {
					if (ret == -23) {
						T.showShort( this, R.string.register_code_error);
					} else if (ret == -21) {
						T.showShort( this, R.string.register_code_null);
					} else {
						T.showShort( this, R.string.login_register_code_error);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(getValicateFd != -1) {
			BusinessController.getInstance().stopTask(getValicateFd);
			getValicateFd = -1;
		}
		if(valicateCodeFd != -1) {
			BusinessController.getInstance().stopTask(valicateCodeFd);
			valicateCodeFd = -1;
		}
		if(myHandler != null) {
			// Dropping pending tick messages keeps a queued countdown tick from updating the view
			// after the activity is destroyed.
			myHandler.removeCallbacksAndMessages(null);
			myHandler = null;
		}
		closeTimer();
	}

}
