/*
 * Sample activity for TestView. onCreateFunc sets the layout, makes the activity the view's
 * delegate, fills the form with test values and calls loginHost. getBundleData, run earlier by
 * BaseController, replaces the default hostId with the intent's "hostId" extra when extras exist.
 * Confirm calls connectCloud, while the back button and the back key both call logoffHost and
 * finish. MessageNotify reports the reply to the bussFd task according to its JSON "ret", and
 * MainNotifyFun shows a toast for logon status changes.
 */
package com.mobile.common.base;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.mobile.EasyLiveInDZ.R;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class TestViewController extends BaseController implements TestView.TestViewDelegate {

	private static final String TAG = "TestViewController";  
	/**
	 * Delay in milliseconds (2000) before finishTimer closes the activity.
	 */
	private final int FINISH_TIME = 2 * 1000;
	
	private TestView testView;
	private int loginfd = -1;
	private String hostId = "9876543210987654321033";
	
	
	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_testview_controller);
		
		testView = (TestView) findViewById(R.id.testView);
		testView.setDelegate(this);
		testView.initData("test", "1111");
		
		
		loginHost();
	}

	@Override
	protected void getBundleData() {
		
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if(bundle == null)
		{
			Log.e(TAG, "bundle == null");
			return;
		}
		
		// If the bundle has no "hostId", getString returns null and hostId becomes null.
		hostId = bundle.getString("hostId");
	}

	
	void finishTimer()
	{
		// The TimerTask runs once, FINISH_TIME after scheduling, on the Timer's own background
		// thread.
		Timer timer =new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				finish();
			}
		}, FINISH_TIME);
	}
	
	private void loginHost() {
	}
	
	
	private void logoffHost() {
	}
	
	
	private void connectCloud() {
	}

	@Override
	public void onClick_Back() {
		// 注销设备
		logoffHost();
		
		finish();
	}


	@Override
	public void onClick_Sure() {
		connectCloud();
	}


	@Override
	public void MessageNotify(long lHandle, String data, int msgType, int arg2) {
		
		try {
			
			if(data == null || data.equals(""))
			{
				Log.e(TAG, "MessageNotify buf == null");
				return;
			}
			// After the empty-data check, only the reply for the task in bussFd is handled; other
			// handles are ignored.
			if(bussFd == lHandle)
			{
				JSONObject jsonObj;
				jsonObj = new JSONObject(data);
				// ret 0 shows success; any other value, or a parse error caught below, shows the
				// failure toast.
				int ret = jsonObj.getInt("ret");
				if(ret == 0)
				{
					Toast.makeText(this, "连接平台sucess！", Toast.LENGTH_SHORT).show();
				}else
				{
					Toast.makeText(this, "连接平台失败！", Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception e) {
			Toast.makeText(this, "连接平台失败！", Toast.LENGTH_SHORT).show();
		}
		
	}
	
	@Override
	public void MainNotifyFun(int type, int status, String data, int fd, Object senderObject) {
		// 3: 登录成功, 4: 登录失败, 5: 断开连接
		if(3 == status)
		{
			Toast.makeText(this, "logon sucess", Toast.LENGTH_SHORT).show();
		}else if(5 == status)
		{
			Toast.makeText(this, "login_disconnect", Toast.LENGTH_SHORT).show();
		}else if(4 == status)
		{
			Toast.makeText(this, "login_failed", Toast.LENGTH_SHORT).show();
		}
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press is handled here; repeats from a held key fall through to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK&& event.getRepeatCount() == 0) {
			
			//注销设备
			logoffHost();
			finish();
			
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
