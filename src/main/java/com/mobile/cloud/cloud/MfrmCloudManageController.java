/*
 * Shows and saves which cloud storage account a device host uploads to. The host comes in through
 * the launching intent, and the host's current account is loaded from BusinessController and shown
 * in MfrmCloudManageView, which calls back through its delegate interface. Picking an account
 * opens MfrmCloudAddController; its result updates the local cloudInfo only. Save sends the cloud
 * id to the host as a BusinessController task, and MessageNotify closes the screen once that task
 * reports success.
 */
package com.mobile.cloud.cloud;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.vo.CloudAccount;
import com.mobile.common.vo.Host;
import com.mobile.wiget.business.BusinessController;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

/**
 * 
 *  云管理页面
 */
public class MfrmCloudManageController extends BaseController implements MfrmCloudManageView.MfrmCloudManageViewDelegate{
	private MfrmCloudManageView mfrmCloudView;
	private Host host = null;

	

	private final static int CLOUD = 0;

	private final static int FINISH = 2;

	/**
	 * Handle of the pending save task, or -1 when none is pending. MessageNotify compares incoming
	 * fds against it, so only the latest save is acted on.
	 */
	private long setHostCloudInfofd = -1;
	private CloudAccount cloudInfo;
	
	@Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_cloud_controller);
        mfrmCloudView = (MfrmCloudManageView) findViewById(R.id.device_cloud_cloudview);

        mfrmCloudView.setDelegate(this);
        
        // host must already be non-null here; it is read from the intent's "Host" extra in
        // getBundleData.
        cloudInfo = BusinessController.getInstance().getHostCloudInfo(host.getStrId());
        
        // With no stored account, a blank one tied to this host id is used. Save and the account
        // picker then always have an object to work on.
        if (cloudInfo == null) {
        	cloudInfo = new CloudAccount();
        	cloudInfo.setHostId(host.getStrId());
        }
        initDeviceCloudState(cloudInfo);
    }
	
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}


	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}


	@Override
    protected void getBundleData() {// 获取传递过来的数据
		Intent intent = getIntent();
		if (intent == null) {
			L.e("intent == null");
			return;
		}
		
        
        host = (Host) intent.getSerializableExtra("Host");
	}
	
	/**
	 * The null check lets callers pass a lookup result straight in. The view itself ignores
	 * accounts whose cloud type is 0.
	 */
	public void initDeviceCloudState(CloudAccount cloudInfo) {
		if (cloudInfo == null) {
			return;
		}

		mfrmCloudView.initDeviceCloudState(cloudInfo);
	}
	

	@Override
	public void onClickBack() {
		finish();
	}


	@Override
	public void onClickCloud() {
		Intent intent = new Intent();
		intent.setClass(this, MfrmCloudAddController.class);
		// CLOUD is the request code that onActivityResult uses to recognise the account picker's
		// result.
		startActivityForResult(intent, CLOUD);
	}


	@Override
	public void onClickCloundChannel() {
		Intent intent = new Intent();
		Bundle b = new Bundle();	
		b.putSerializable("Host", host);
		intent.putExtras(b);
		intent.setClass(this,MfrmCloudChanneiListController.class);
		startActivity(intent);
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String username = "";
		String code = "";
		if (data == null) {
			L.e("data == null");
			return;
		}
		// A null data intent returns before this switch, so a cancelled picker leaves the account
		// unchanged. Request code 2 (FINISH) closes this screen as well.
		switch (requestCode) {
		case FINISH:

			finish();
			break;

		case CLOUD:
			Bundle bundle = data.getExtras();
			username = bundle.getString("username");
			// Both username and code must be non-empty before the result is accepted. The code
			// itself is only checked, never stored.
			if (TextUtils.isEmpty(username)) {
				return;
			}
			code = bundle.getString("code");
			if (TextUtils.isEmpty(code)) {
				return;
			}
			// These changes stay local until Save pushes the cloud id to the host. For example,
			// type 2 with user "a" is shown as "a(" plus the type-2 label plus ")".
			cloudInfo.setUsername(bundle.getString("username"));
			cloudInfo.setCloudId(bundle.getString("cloudId"));
			cloudInfo.setCloudType(bundle.getInt("type"));
			mfrmCloudView.initDeviceCloudState(cloudInfo);
			break;
		default:
			break;
		}
	}


	@Override
	public void onClickSave() {
		if (host == null) {
			return;
		}
		
		if (cloudInfo == null) {
			return;
		}
		
		// An earlier save still in flight is stopped before a new one is created. This keeps a
		// single live handle.
		if (setHostCloudInfofd != -1) {
			BusinessController.getInstance().stopTask(setHostCloudInfofd);
			setHostCloudInfofd = -1;
		}

		setHostCloudInfofd = BusinessController.getInstance().setHostCloudInfo(
				host.getStrId(), 
				cloudInfo.getCloudId(),
				messageCallBack);

		// -1 means the task could not be created, so the user gets the save-failed message and
		// nothing is started.
		if (setHostCloudInfofd == -1) {
			T.showShort(this, getResources().getString(R.string.cloud_account_management_save_failed));
			return;
		}

		// A non-zero start result is only logged. The reply, if any, still arrives through
		// MessageNotify.
		long ret = BusinessController.getInstance().startTask(setHostCloudInfofd);
		if (ret != 0) {
			L.e("startTask ! 0");
		}
	}


	@Override
	public void MessageNotify(long fd, String data, int type, int taskType) {
		try {
			if (data == null || data.equals("")) {
				L.e("MessageNotify buf == null");
				return;
			}

			JSONObject json = null;
			// Replies for other task handles are ignored.
			if (setHostCloudInfofd == fd) {
				json = new JSONObject(data);
				// ret 0 means the host accepted the account, so the screen closes through
				// onClickBack. Any other value shows the save-failed message. JSON errors are
				// caught below and only printed.
				if (json.getInt("ret") == 0) {
					onClickBack();
					

				} else {
					T.showShort(this, getResources().getString(R.string.cloud_account_management_save_failed));
					L.e("setHostCloudInfo ret !=0");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	





	@Override
	public void MainNotifyFun(int arg0, int arg1, String arg2, int arg3, Object arg4) {
		
		
	}



	

	

}
