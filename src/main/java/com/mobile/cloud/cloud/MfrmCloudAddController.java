package com.mobile.cloud.cloud;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.vo.CloudAccount;
import com.mobile.wiget.business.BusinessController;
import com.umeng.analytics.MobclickAgent;

/**
 * Binds a cloud drive account (1 Baidu, 2 Dropbox, 3 OneDrive) for the cloud manage screen: the
 * user picks the drive and gives the account name and the authorisation code that the drive's own
 * sign-in page issued (the drives' sign-in pages are not part of this app). The account is added to
 * the SDK's accounts, and the choice goes back as the result extras "username", "code", "type" and
 * "cloudId" (the id the SDK gave the account; none when it was not added).
 */
public class MfrmCloudAddController extends BaseController implements View.OnClickListener {
	private RadioGroup cloudTypeGroup;
	private EditText usernameEdit;
	private EditText codeEdit;

	@Override
	protected void getBundleData() {
	}

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_cloud_add);
		cloudTypeGroup = (RadioGroup) findViewById(R.id.rg_cloud_add_type);
		usernameEdit = (EditText) findViewById(R.id.edit_cloud_add_username);
		codeEdit = (EditText) findViewById(R.id.edit_cloud_add_code);
		findViewById(R.id.img_cloud_add_back).setOnClickListener(this);
		findViewById(R.id.btn_cloud_add_confirm).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_cloud_add_confirm) {
			int type;
			// No checked button, or the Baidu button, falls through to type 1.
			switch (cloudTypeGroup.getCheckedRadioButtonId()) {
			case R.id.rb_cloud_add_dropbox:
				type = 2;
				break;
			case R.id.rb_cloud_add_onedrive:
				type = 3;
				break;
			default:
				type = 1;
				break;
			}
			String username = usernameEdit.getText().toString().trim();
			String code = codeEdit.getText().toString().trim();
			CloudAccount account = new CloudAccount();
			account.setUsername(username);
			// The authorisation code travels in the account's password field.
			account.setPassword(code);
			account.setCloudType(type);
			int cloudId = BusinessController.getInstance().addCloudAccount(account);
			Intent data = new Intent();
			data.putExtra("username", username);
			data.putExtra("code", code);
			data.putExtra("type", type);
			// Only a positive id counts as added. The id goes out as a String, so readers must use
			// getStringExtra.
			if (cloudId > 0) {
				data.putExtra("cloudId", String.valueOf(cloudId));
			}
			setResult(RESULT_OK, data);
		}
		// Both buttons finish the screen. Only confirm sets a result, so back leaves
		// RESULT_CANCELED with no data.
		finish();
	}

	@Override
	public void MessageNotify(long fd, String data, int type, int length) {
	}

	@Override
	public void MainNotifyFun(int cmd, int subCmd, String result, int length, Object userData) {
	}
}
