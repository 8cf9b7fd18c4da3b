/*
 * A BaseController that reads no bundle data and ignores both SDK notification callbacks. Each
 * tool row starts its own screen and stays open underneath it. The back row and the back key both
 * go through back().
 */
package com.mobile.mainframe.commontools;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.macro.AppMacro;
import com.mobile.device.device.zxing.MfrmZxingQRCode;
import com.mobile.mainframe.commontools.deviceactivation.MfrmDevActivationAutoSearchController;
import com.mobile.mainframe.commontools.setting.WifiQRCodeController;
import com.mobile.mainframe.main.MainActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 常用工具 (from the side menu): find a device's password, set a Wi-Fi camera up, activate a device.
 */
public class MfrmCommonToolsActivity extends BaseController implements View.OnClickListener {

	@Override
	protected void getBundleData() {
	}

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_common_tools);
		findViewById(R.id.rl_common_tools_back).setOnClickListener(this);
		findViewById(R.id.rl_common_tools_find_pwd).setOnClickListener(this);
		findViewById(R.id.rl_common_tools_wifi_config).setOnClickListener(this);
		findViewById(R.id.rl_common_tools_activation).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("常用工具");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("常用工具");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_common_tools_back:
				back();
				break;
			case R.id.rl_common_tools_find_pwd:
				// fromType 1: the scanner hands the code to the find-password screen.
				Intent findIntent = new Intent(this, MfrmZxingQRCode.class);
				// Only the scanner is given fromType; the find-password screen is reached through
				// it.
				findIntent.putExtra("fromType", 1);
				startActivity(findIntent);
				break;
			case R.id.rl_common_tools_wifi_config:
				Intent wifiIntent = new Intent(this, WifiQRCodeController.class);
				// The "from" extra tells the Wi-Fi setup screen it was opened from this screen.
				wifiIntent.putExtra("from", AppMacro.SET_WIF_CAMA_FROM_COMMON_TOOLS);
				startActivity(wifiIntent);
				break;
			case R.id.rl_common_tools_activation:
				startActivity(new Intent(this, MfrmDevActivationAutoSearchController.class));
				break;
			default:
				break;
		}
	}

	/** Back to the main screen with the side menu open, where this screen came from. */
	private void back() {
		// The static flag is set before finish, so it is already in place when the screen below
		// comes to the front again.
		MainActivity.isFromFindDevice = true;
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The key is consumed here, so the default back handling cannot finish the screen without
		// setting the flag.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void MessageNotify(long fd, String buf, int type, int userdata) {
	}

	@Override
	public void MainNotifyFun(int fd, int msgId, String buf, int len, Object user) {
	}
}
