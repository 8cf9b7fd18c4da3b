/*
 * Single step for adding an older camera. Tapping the add-old-camera text opens
 * MfrmSmartWIFISelectGuideController with the incoming "from", an empty "barCode" and a
 * "searchType" of 0, and then closes this screen. Both the title-bar back handler and the Back key
 * simply finish.
 */
package com.mobile.device.device.newsmartcamera;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.device.device.smartcamera.MfrmSmartWIFISelectGuideController;

public class MfrmNewSmartOldDevice extends Activity implements OnClickListener{

	private int from;
	private TextView addOldCameraTxt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (android.os.Build.VERSION.SDK_INT >= 21) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(getResources().getColor(R.color.add_device_bg));
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}
		setContentView(R.layout.activity_mfrm_new_smart_old_device);
		addOldCameraTxt = (TextView) findViewById(R.id.txt_add_old_camera);
		addOldCameraTxt.setOnClickListener(this);
		// Defaults to 0 when the extra is absent, and is forwarded unchanged to the next screen.
		from=getIntent().getIntExtra("from",0);
	}

	public void onClickBack(View v) {
		this.finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_add_old_camera:
			Intent intent=new Intent(this, MfrmSmartWIFISelectGuideController.class);
			Bundle bundle =new Bundle();
			bundle.putInt("from",from);
			bundle.putString("barCode", "");
			bundle.putInt("searchType", 0);
			intent.putExtras(bundle);
			startActivity(intent);
			// Finishing here means Back from the Wi-Fi guide does not return to this screen.
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Checking for a repeat count of 0 means that holding the key finishes the screen once,
		// not on each auto-repeat.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			this.finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

}
