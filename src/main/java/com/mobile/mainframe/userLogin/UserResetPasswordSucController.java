/*
 * Shows the password-reset success screen and, on its login action, opens UserLoginController and
 * closes itself. It reads an isFromBack marker in onCreateFunc and passes it on, so the login
 * screen gets the same marker this screen was started with.
 */
package com.mobile.mainframe.userLogin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.youmeng.ViewMap;
import com.umeng.analytics.MobclickAgent;

import java.util.Objects;

public class UserResetPasswordSucController extends BaseController implements UserResetPasswordSucView.MfrmResetPasswordSucViewDelegate {

	private boolean isFromUnlockBridge;// 是否从跳转桥的方式注册成功的

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_reset_password_success_controller);
		UserResetPasswordSucView resetPasswordSucView = ((UserResetPasswordSucView) findViewById(R.id.activity_reset_password_success_view));
		resetPasswordSucView.setDelegate(this);
		// Objects.equals makes a missing extra count as false instead of throwing.
		isFromUnlockBridge = Objects.equals(getIntent().getStringExtra("isFromBack"),"RegeisterUnlockBridge");
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void getBundleData() {

	}

	@Override
	public void MessageNotify(long p2pId, String errMsg, int msgType, int errCode) {

	}

	/**
	 * 点击返回按钮
	 * 
	 * @param v
	 */
	public void onClickBack(View v) {
		finish();
	}

	@Override
	public void onClickLogin() {
		// 友盟统计=》设置登录按钮事件
		MobclickAgent.onEvent(this, "reset_password_suc_to_login_btn_click", ViewMap.view(UserLoginController.class));
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// Uses -1 for from, the same value UserSetPasswordController sends to the login screen
		// after a registration.
		bundle.putInt("from", -1);// 标识从哪里过来 UserLoginView
		if(isFromUnlockBridge){
			bundle.putString("isFromBack", "RegeisterUnlockBridge");// 是否带跳过按钮的再
		}

		intent.putExtras(bundle);
		intent.setClass(this, UserLoginController.class);
		startActivity(intent);
		// Finishing removes this screen, so going back from login does not return here.
		finish();
	}

	@Override
	public void onClickBack() {
		finish();
	}

	@Override
	public void MainNotifyFun(int msgId, int param1, String param2, int sourceId, Object param3) {

	}
}
