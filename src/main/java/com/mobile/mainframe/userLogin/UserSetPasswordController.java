/*
 * Submits a new password through BusinessController, as a registration when from is 0 or a
 * password reset when from is 1, then waits for the reply in MessageNotify. onClickSure creates
 * and starts a task and keeps its id in savePasswordFd. MessageNotify handles only the reply for
 * that id; on a ret of 0 it opens the login screen after a registration or the reset-success
 * screen after a reset. Any pending task is stopped before a new submit and in onDestroy.
 */
package com.mobile.mainframe.userLogin;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.mainframe.main.AreaUtils;
import com.mobile.wiget.business.BusinessController;
import com.umeng.analytics.MobclickAgent;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class UserSetPasswordController extends BaseController implements UserSetPasswordView.MfrmPasswordViewDelegate {

	private UserSetPasswordView userSetPasswordView;

	private int from = 0;// 从哪里过来
	private boolean isFromUnlockBridge;// 是否从跳转桥的方式注册成功的

	private String valicateCodeId;
	/**
	 * -1 means no task; any other value is the id of the registration or reset task, matched
	 * against p2pId in MessageNotify.
	 */
	private long savePasswordFd = -1;

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_password_controller);
		userSetPasswordView = ((UserSetPasswordView) findViewById(R.id.activity_password_view));
		userSetPasswordView.setDelegate(this);
		// Gets whatever value from has at this point, which is 0 unless getBundleData has already
		// set it.
		userSetPasswordView.setTitleText(from);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("设置密码");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("设置密码");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void getBundleData() {
		Intent intent = getIntent();
		if (intent == null) {
			L.e("intent ==null");
			return;
		}
		Bundle bundles = intent.getExtras();
		if (bundles == null) {
			L.e("bundle ==null");
			return;
		}

		// A missing from key reads as 0, which selects registration.
		from = bundles.getInt("from");
		valicateCodeId = bundles.getString("identifyCodeId");
		isFromUnlockBridge = Objects.equals(bundles.getString("isFromBack"),"RegeisterUnlockBridge");

	}

	@Override
	public void MainNotifyFun(int msgId, int param1, String param2, int sourceId, Object param3) {

	}

	@Override
	public void onClickBack() {
		finish();
	}

	@Override
	public void onClickSure(String password) {
		/** 友盟统计=》设置确定按钮事件 **/
		MobclickAgent.onEvent(this, "set_password_btn_click", ViewMap.view(UserLoginController.class));

		// Stops an earlier task first, so a repeated tap leaves only one task whose reply
		// MessageNotify will accept.
		if (savePasswordFd != -1) {
			BusinessController.getInstance().stopTask(savePasswordFd);
			savePasswordFd = -1;
		}

		if (from == 0) {
			// The third argument is 0 in the CN region and 1 elsewhere.
			if (AreaUtils.isCN()) {
				savePasswordFd = BusinessController.getInstance().userRegiste(valicateCodeId, password, 0,
						messageCallBack);
			} else {
				savePasswordFd = BusinessController.getInstance().userRegiste(valicateCodeId, password, 1,
						messageCallBack);
			}

		} else if (from == 1) {
			savePasswordFd = BusinessController.getInstance().resetPassword(valicateCodeId, password, messageCallBack);
		}

		// -1 means no task was created. A from other than 0 or 1 creates no task either, and then
		// the method returns without a message.
		if (savePasswordFd == -1) {
			L.e("savePasswordFd == -1");

			if (from == 0) {
				T.showShort(UserSetPasswordController.this, R.string.login_register_error);
			} else if (from == 1) {
				T.showShort(UserSetPasswordController.this, R.string.reset_password_failed);
			}

			return;
		}

		// A nonzero startTask result counts as failure; savePasswordFd keeps the id in this case.
		if (BusinessController.getInstance().startTask(savePasswordFd) != 0) {
			L.e("!startTask");
			if (from == 0) {
				T.showShort(UserSetPasswordController.this, R.string.login_register_error);
			} else if (from == 1) {
				T.showShort(UserSetPasswordController.this, R.string.reset_password_failed);
			}
			return;
		}

		// The progress bar stays until MessageNotify receives this task's reply.
		userSetPasswordView.circleProgressBarView.showProgressBar();
	}

	@Override
	public void MessageNotify(long p2pId, String buf, int what, int arg1) {
		// Replies for other task ids are ignored.
		if (savePasswordFd == p2pId) {
			userSetPasswordView.circleProgressBarView.hideProgressBar();

			if (TextUtils.isEmpty(buf)) {
				L.e("buf == null");
				if (from == 0) {
					T.showShort(UserSetPasswordController.this, R.string.login_register_error);
				} else if (from == 1) {
					T.showShort(UserSetPasswordController.this, R.string.reset_password_failed);
				}
				return;
			}

			try {
				JSONObject jsonContentObject = new JSONObject(buf);
				// A missing ret reads as -1 and takes the failure branch.
				int ret = jsonContentObject.optInt("ret", -1);
				if (ret == 0) {
					Intent intent = new Intent();
					if (from == 0) {
						JSONObject jsonContent = jsonContentObject.optJSONObject("content");
						// Without a content object, the login screen is started with no extras.
						if (jsonContent != null) {
							Bundle bundle = new Bundle();
							bundle.putInt("from", -1);// 标识从哪里过来 UserLoginView
							if(isFromUnlockBridge){
								bundle.putString("isFromBack", "RegeisterUnlockBridge");// 是否带跳过按钮的再
							}
							
							String registerInfo = "";

							if (AreaUtils.isCN()) {
								// registerInfo carries the new phone number in the CN region or
								// the email elsewhere.
								registerInfo = jsonContent.optString("phoneNum");
							} else {
								registerInfo = jsonContent.optString("email");
							}

							bundle.putString("registerInfo", registerInfo);

							intent.putExtras(bundle);

						}
						intent.setClass(this, UserLoginController.class);
					} else if (from == 1) {
						intent.setClass(this, UserResetPasswordSucController.class);
						if(isFromUnlockBridge){
							intent.putExtra("isFromBack", "RegeisterUnlockBridge");// 是否带跳过按钮的再
						}
					}
					
					startActivity(intent);
					finish();
				} else {
					if (from == 0) {
						T.showShort(UserSetPasswordController.this, R.string.login_register_error);
					} else if (from == 1) {
						T.showShort(UserSetPasswordController.this, R.string.reset_password_failed);
					}
				}
			} catch (JSONException e) {
				// A reply that is not valid JSON is only logged; the progress bar is already
				// hidden and no message is shown.
				e.printStackTrace();

			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops a task that is still in progress when the screen closes.
		if (savePasswordFd != -1) {
			BusinessController.getInstance().stopTask(savePasswordFd);
			savePasswordFd = -1;
		}
	}
}
