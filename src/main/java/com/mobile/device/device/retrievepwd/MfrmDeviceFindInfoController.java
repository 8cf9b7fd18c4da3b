/*
 * Sends the device code from the intent extra "result", together with a phone number or email, to
 * the password lookup service and shows the new password it returns. onClick validates in order:
 * the code must be present, the field must be non-empty, and the text must be an email or a phone
 * number. Only then is a POST queued and the progress ring shown. The NoHttp callbacks parse the
 * reply and toast the outcome, onFinish hides the ring, and onDestroy cancels pending requests by
 * their shared cancel sign and stops the queue.
 */
package com.mobile.device.device.retrievepwd;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.util.CheckInput;
import com.mobile.common.util.T;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;

import org.json.JSONObject;

/**
 * 设备找回密码: the code the device shows for a forgotten password (scanned before this screen)
 * is sent to the cloud with the phone number or email that was reserved on the device; the
 * cloud answers with the device's new password.
 */
public class MfrmDeviceFindInfoController extends Activity implements View.OnClickListener, OnResponseListener<String> {
	private static final int FIND_PWD = 1;
	private String result;
	private EditText reservedInfoEdt;
	private TextView findResultTxt;
	private CircleProgressBarView circleProgressBarView;
	private RequestQueue queue;
	/**
	 * Every request gets this object as its cancel sign, so onDestroy can cancel all of them with
	 * one call.
	 */
	private final Object cancelObject = new Object();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_find_info_controller);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			result = bundle.getString("result");
		}
		reservedInfoEdt = (EditText) findViewById(R.id.edit_find_reserved_info);
		findResultTxt = (TextView) findViewById(R.id.txt_find_pwd_result);
		circleProgressBarView = (CircleProgressBarView) findViewById(R.id.find_pwd_progress);
		((TextView) findViewById(R.id.txt_find_device_code)).setText(result);
		findViewById(R.id.rl_find_pwd_back).setOnClickListener(this);
		findViewById(R.id.txt_find_pwd_sure).setOnClickListener(this);
		queue = NoHttp.newRequestQueue();
	}

	@Override
	public void onClick(View v) {
		// Any click that is not on the back row is treated as the confirm button.
		if (v.getId() == R.id.rl_find_pwd_back) {
			finish();
			return;
		}
		// A missing code is caught only here, when confirm is tapped, not when the screen opens.
		if (TextUtils.isEmpty(result)) {
			T.showShort(this, R.string.device_device_qrcode_image_format_error);
			return;
		}
		String reservedInfo = reservedInfoEdt.getText().toString().trim();
		if (TextUtils.isEmpty(reservedInfo)) {
			T.showShort(this, R.string.device_find_pwd_input_reserved);
			return;
		}
		// Email is tested first, so text that passes both checks is sent as an email.
		boolean isEmail = CheckInput.isEmail(reservedInfo);
		if (!isEmail && !CheckInput.checkPhoneNum(reservedInfo)) {
			T.showShort(this, R.string.device_find_pwd_reserved_error);
			return;
		}
		Request<String> request = NoHttp.createStringRequest(AppMacro.WEB_SERVICE_URL + AppMacro.DEVICE_FIND_PWD, RequestMethod.POST);
		request.setCancelSign(cancelObject);
		request.add("qrcode", result);
		// The parameter name follows the check: "email" for an address, otherwise "phoneNum".
		request.add(isEmail ? "email" : "phoneNum", reservedInfo);
		queue.add(FIND_PWD, request, this);
		// Clears the previous result so an old password is not shown while the new request runs.
		findResultTxt.setText("");
		circleProgressBarView.showProgressBar();
	}

	@Override
	public void onStart(int what) {
	}

	@Override
	public void onSucceed(int what, Response<String> response) {
		try {
			JSONObject json = new JSONObject(response.get());
			// Success means ret is 0 and content.password is a string. Any other ret, or any parse
			// error, falls through to the failure toast below.
			if (json.getInt("ret") == 0) {
				String password = json.getJSONObject("content").getString("password");
				findResultTxt.setText(getResources().getString(R.string.device_find_pwd_new_password) + password);
				T.showShort(this, R.string.device_find_pwd_success);
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		T.showShort(this, R.string.device_find_pwd_failed);
	}

	@Override
	public void onFailed(int what, Response<String> response) {
		T.showShort(this, R.string.device_find_pwd_failed);
	}

	@Override
	public void onFinish(int what) {
		circleProgressBarView.hideProgressBar();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		queue.cancelBySign(cancelObject);
		queue.stop();
	}
}
