/*
 * Activity that checks a typed device ID, account and password against the hosts held by
 * BusinessController. The view reports back, device-list and login events through
 * MfrmLoginDeviceViewDelegate. On a match with the right credentials, it calls
 * CommonUtil.setGestureLock with false and then leaves by a route chosen from the launching
 * intent's "from" extra. The two notification callbacks are empty.
 */
package com.mobile.mainframe.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.macro.UIMacro;
import com.mobile.common.util.CommonUtil;
import com.mobile.common.util.T;
import com.mobile.common.vo.Host;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.wiget.business.BusinessController;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备登录
 */
public class MfrmLoginDeviceController extends BaseController implements
		MfrmLoginDeviceView.MfrmLoginDeviceViewDelegate {

	private MfrmLoginDeviceView mfrmLoginDeviceView;
	private List<Host> hostlist;
	/**
	 * Chooses where a successful login goes: 2 returns RESULT_OK to the caller, and 3 opens
	 * MfrmGesturePasswordLockMenuActivity. Any other value, including the default 0, opens
	 * MainActivity.
	 */
	private int from;

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_setting_login_device_controller);
		mfrmLoginDeviceView = (MfrmLoginDeviceView) findViewById(R.id.setting_login_device_mfrmadddeviceview);
		mfrmLoginDeviceView.setDelegate(this);
		hostlist = new ArrayList<Host>();
		from = getIntent().getIntExtra("from", 0);

	}

	@Override
	protected void getBundleData() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// onPageStart and onPageEnd use the same page name, so Umeng can pair them.
		MobclickAgent.onPageStart("设备验证");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("设备验证");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClickBackBtn() {
		finish();
	}

	@Override
	public void MainNotifyFun(int i, int arg1, String arg2, int arg3,
			Object arg4) {

	}

	@Override
	public void MessageNotify(long msgtime, String from, int fromId, int type) {

	}

	@Override
	public void onClickShowMyDeviceList() {
		// Reloads the hosts on every request, so the list shows the current store.
		hostlist = BusinessController.getInstance().getAllHosts();
		mfrmLoginDeviceView.updataMyDeviceListView(hostlist);
	}

	@Override
	public void onClickLogin(String deviceId, String deviceAccount,
			String devicePassword) {
		hostlist = BusinessController.getInstance().getAllHosts();
		Host myHost = new Host();

		// A null or empty host list is reported as device not found before any matching starts.
		if (null == hostlist || 0 == hostlist.size()) {
			T.showShort(this, getResources().getString(R.string.setting_login_device_not_exist_tip));
			return;
		}

		boolean flag = false;
		for (int i = 0; i < hostlist.size(); i++) {
			if (hostlist.get(i).getStrProductId().equals(deviceId)
					|| (((hostlist.get(i).getAddress()).trim() + ":" + hostlist
							.get(i).getiPort()).equals(deviceId))) {
				flag = true;
				myHost = hostlist.get(i);
				// The account check fails when the typed account differs exactly from the stored
				// one, unless both names, ignoring case, equal UIMacro.Username. A difference only
				// in case is therefore accepted for that one name alone.
				if (!deviceAccount.equals(myHost.getUsername())
						&& (!deviceAccount.toLowerCase().equals(
								UIMacro.Username.toLowerCase()) || !myHost
						.getUsername().toLowerCase()
						.equals(UIMacro.Username.toLowerCase()))) {
					T.showShort(this, getResources().getString(R.string.setting_login_device_login_fail_tip));
				} else if (!devicePassword.equals(myHost.getPassword())) {
					T.showShort(this, getResources().getString(R.string.setting_login_device_login_fail_tip));
				} else {
					CommonUtil.setGestureLock(this, false);
					// The loop has no break, so when from is not 2, every host matching deviceId
					// is checked in turn.
					if(from == 2){
						setResult(Activity.RESULT_OK);
						finish();
						return;
					}
					if(from == 3){
						startActivity(new Intent(this,MfrmGesturePasswordLockMenuActivity.class));
						finish();
					} else {
						startActivity(new Intent(this, MainActivity.class));
						finish();
					}
				}
			}
		}

		// flag stays false only when no host matched; that case shows the same not-found message
		// as an empty list.
		if (!flag) {
			T.showShort(this, getResources().getString(R.string.setting_login_device_not_exist_tip));
			return;
		}
	}

}
