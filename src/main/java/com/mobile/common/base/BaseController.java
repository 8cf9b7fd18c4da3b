/*
 * Base activity that wires each screen into the business layer. onCreate builds a
 * MessageCallBackController for the activity, then calls getBundleData before onCreateFunc, so
 * intent data is read before the UI is built. A static isActive flag, shared by all subclasses,
 * tracks whether the app is in the foreground: onStop clears it once no foreground process
 * remains, and the next onResume sets it again and calls setThreadLoopType(2). A task fd that a
 * subclass stores in bussFd is stopped in onDestroy, and a restored instance sends the user back
 * through the welcome screen.
 */
package com.mobile.common.base;

import android.app.ActivityManager;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.mobile.common.util.L;
import com.mobile.common.util.ViewUtils;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.mainframe.main.MfrmWelcome;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.mobile.wiget.business.MessageCallBackController;

import java.util.List;

/**
 *@描述 Baseactivity   说明：所有Acitivity  都必须实现此activity
**/
public abstract class BaseController extends FragmentActivity    implements MessageCallBackController.MessageCallBackControllerListener,BusinessController.MainNotifyListener{

	
	/**
	 * Static, so the state is shared by every activity; because it starts false, the first
	 * onResume in the process also sets the loop type.
	 */
	private static boolean isActive = false;
	protected MessageCallBackController messageCallBack;
	/**
	 * -1 means no task; a subclass stores a business task fd here so that onDestroy stops it.
	 */
	public  int   bussFd = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		messageCallBack = new MessageCallBackController(this);
		getBundleData();

		onCreateFunc(savedInstanceState);
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(-1 != bussFd)
		{
			BusinessController.getInstance().stopTask(bussFd);
			// Reset to -1 so the same task is not stopped a second time.
			bussFd =-1;
		}
	}
	
	
	protected abstract void getBundleData();
	protected abstract  void onCreateFunc(Bundle savedInstanceState);
	
	@Override
	protected void onStop() {
		super.onStop();

		// The flag is cleared only when the app's process is no longer reported as foreground, so
		// stopping one activity while another of this app is shown leaves it set.
		if(!isAppOnForeground())
		{
			L.d("isActive false");
			isActive = false;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs only on the first resume after the flag was cleared, so moving between activities
		// does not repeat the call.
		if(!isActive)
		{
			L.d("isActive true");
			isActive = true;
			LogonController.getInstance().setThreadLoopType(2);
		}
	}
	/**
	 * 监测当前App是否处于前台状态
	 *
	 * @return
	 */
	public boolean isAppOnForeground() {
		ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = getApplicationContext().getPackageName();
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		// getRunningAppProcesses can return null; that case is treated as background.
		if (appProcesses == null)
			return false;
		// A process counts only if its name equals the package name and its importance is exactly
		// IMPORTANCE_FOREGROUND.
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			// The name of the process that this object is associated with.
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance
					== ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}


	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Calls through to the framework only when a bundle is given.
		if (outState != null)
			super.onSaveInstanceState(outState);
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		Intent intent = new Intent(this, MfrmWelcome.class);
		// If MainActivity was never launched and has no live instance, the welcome screen starts
		// in a new task with its parent stack built by TaskStackBuilder, and the method returns
		// without adding the isFromBack extra.
		if (!ViewUtils.isLaunchedActivity(this,MainActivity.class) && MainActivity.getInstanceActivity()==null){
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(this);
			taskStackBuilder.addParentStack(intent.getComponent());
			taskStackBuilder.addNextIntent(intent);
			taskStackBuilder.startActivities();
			return;
		} else {
			// Otherwise CLEAR_TOP removes the activities above an existing welcome screen, and
			// isFromBack=true is passed to it.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		intent.putExtra("isFromBack",true);
		startActivity(intent);
	}
}
