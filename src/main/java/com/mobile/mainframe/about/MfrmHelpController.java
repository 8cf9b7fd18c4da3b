/*
 * Hosts MfrmHelpView and registers itself as its delegate. Each help topic tap becomes a numeric
 * type that is passed to MfrmHelpFunctionIconActivity, which picks the page from that number. Page
 * start and end are reported to analytics on resume and pause. Taps on public help and remote
 * setting help do nothing.
 */
package com.mobile.mainframe.about;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseController;
import com.umeng.analytics.MobclickAgent;

public class MfrmHelpController extends BaseController implements MfrmHelpView.MfrmHelpViewDelegate{

	private MfrmHelpView mfrmHelpView;

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.fragment_help_controller);
		// The view is looked up in the layout set on the line above, so setContentView must come
		// first.
		mfrmHelpView = (MfrmHelpView) findViewById(R.id.mainframe_helpabout_helpview);
		mfrmHelpView.setDelegate(this);
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("帮助");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("帮助");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void getBundleData() {
		
	}

	@Override
	public void MainNotifyFun(int eventType, int param1, String param2, int param3, Object param4) {
		
	}

	@Override
	public void MessageNotify(long sessionId, String ip, int port, int msgId) {
		
	}
	
	public void onClickBack(View v){
		finish();
	}

	@Override
	public void onClickVideoPlayHelp() {
		startHelpContent(1);
	}

	@Override
	public void onClickRemotePlayHelp() {
		startHelpContent(2);
	}

	@Override
	public void onClickDeviceManageHelp() {
		startHelpContent(3);
	}

	@Override
	public void onClickAlarmManageHelp() {
		startHelpContent(7);
	}

	@Override
	public void onClickFileManageHelp() {
		startHelpContent(4);
	}
	
	@Override
	public void onClickFaqHelp() {
		startHelpContent(9);
	}
	
	@Override
	public void onClickLocalSettingHelp() {
		startHelpContent(5);
	}
	
	/** 进入MfrmHelpFunctionIconActivity菜单说明功能图标页面 **/
	private void startHelpContent(int type ){
		Intent intent = new Intent();
		intent.setClass(this, MfrmHelpFunctionIconActivity.class);
		//传递相应界面数字标识
		intent.putExtra("helpType", String.valueOf(type));
		startActivity(intent);
	}

	@Override
	public void onClickPublicHelp() {

	}

	@Override

	public void onClickRemoteSettingHelp() {

	}
}
