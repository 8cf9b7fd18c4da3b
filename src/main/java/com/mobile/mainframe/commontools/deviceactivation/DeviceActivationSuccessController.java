/*
 * Shows success or failure text from the "isSuccess" extra, which is failure when missing. Both
 * the back row and the done button close the screen.
 */
package com.mobile.mainframe.commontools.deviceactivation;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;

/**
 * 设备激活结果: the device is activated ("isSuccess"), or not.
 */
public class DeviceActivationSuccessController extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_activation_success);
		boolean isSuccess = getIntent().getBooleanExtra("isSuccess", false);
		((TextView) findViewById(R.id.txt_activation_result)).setText(isSuccess
				? R.string.device_activation_success : R.string.device_activation_failed);
		findViewById(R.id.rl_activation_back).setOnClickListener(this);
		findViewById(R.id.txt_activation_done).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Both registered views lead here, so any click just finishes.
		finish();
	}
}
