/*
 * Runs the device sync-and-bind task through BusinessController and handles its result.
 * synchronizedAndBindDevice stops any earlier task, creates and starts a new one with this manager
 * as callback, and records whether the sync came from login. MessageNotify matches the reply by
 * task fd and hides the delegate's dialog. When the JSON "ret" is 0, it updates the host list,
 * broadcasts a local "com.mobile.device.device" intent, sets the loop type to 1 and saves the sync
 * time. A failed login reply sets LOGIN_SYNC_SUCCESS false, which makes later calls show the
 * dialog.
 */
package com.mobile.common.base;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.mobile.common.util.SyncDeviceUtils;
import com.mobile.init.InitApplication;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.mobile.wiget.business.MessageCallBackController;
import com.mobile.wiget.util.L;

import org.json.JSONObject;

public class BindDeviceManager implements MessageCallBackController.MessageCallBackControllerListener {
	
	private static BindDeviceManager uniqueInstance; 
    
    
    /**
     * Lazily creates the single shared instance on the first call.
     */
    public static BindDeviceManager getInstance() {
		if(null == uniqueInstance)
		{
			uniqueInstance = new BindDeviceManager();
		}
		
		return uniqueInstance;
	}

    private MessageCallBackController messageCallBack;
	/**
	 * Fd of the current sync task, or -1 when there is none; replies carrying any other handle are
	 * ignored.
	 */
	private long	synchronizedAndBindDeviceFd = -1;
	/**
	 * Starts true; only a failed reply to a login sync sets it false, and nothing shown here sets
	 * it back.
	 */
	public boolean	LOGIN_SYNC_SUCCESS = true;
	private boolean isLogin;

    public interface BindDeviceManagerDelegete {
    	/**
    	 * 显示对话狂
    	 */
    	void showDialog();
    	/**
    	 * 隐藏对话狂
    	 */
    	void hiddenDialog();
    }
	
	public BindDeviceManagerDelegete deviceManagerDelegete;
	/**
	 * 同步和绑定
	 * boolean isLogin是否是登录
	 */
	public void synchronizedAndBindDevice(boolean isLogin)
	{
		if(null == messageCallBack)
		{
			messageCallBack = new MessageCallBackController(this);
		}
		
		// The previous task is stopped first, so only the newest task's reply can match in
		// MessageNotify.
		if(-1 != synchronizedAndBindDeviceFd)
		{
			BusinessController.getInstance().stopTask(synchronizedAndBindDeviceFd);
			synchronizedAndBindDeviceFd = -1;
		}
		
		//同步和绑定设备(返回任务id)
		synchronizedAndBindDeviceFd = BusinessController.getInstance().synchronizedAndBindDevice(messageCallBack);
	
		
		// Task creation failed: the method returns with the fd at -1 and isLogin unchanged.
		if(-1 == synchronizedAndBindDeviceFd)
		{
			L.e("synchronizedAndBindDeviceFd == -1");
			return;
		}
		
		//开始任务
		long startTaskRet = BusinessController.getInstance().startTask(synchronizedAndBindDeviceFd);
		// A non-zero return means the start failed; the method then returns without recording
		// isLogin or showing the dialog.
		if(0 != startTaskRet)
		{
			L.e("!startTask");
			return;
		}
		this.isLogin=isLogin;
		//登陆中同步失败则显示圈圈//
		if(!LOGIN_SYNC_SUCCESS){
			if(deviceManagerDelegete!=null){
				deviceManagerDelegete.showDialog();
			}
		}

	}
	/**
	 * 设置代理
	 * @param delegete
	 */
	public void setDelegete(BindDeviceManagerDelegete delegete) {
		this.deviceManagerDelegete = delegete;
	}


	@Override
	public void MessageNotify(long lHandle, String data, int msgType, int arg2) {
		if(synchronizedAndBindDeviceFd==lHandle){
			//小圈隐藏//
			if(deviceManagerDelegete !=null){
				// Hidden before the data check, so even an empty reply closes the dialog.
				deviceManagerDelegete.hiddenDialog();
			}
			try {
				if(data == null || data.equals("")){
					Log.e("MessageNotify", "buf == null || buf.equals('')");
					return;
				}
				JSONObject jsonObj = new JSONObject(data);
				int ret = jsonObj.getInt("ret");
				if (ret == 0) {
					//设备列表更新//
					LogonController.getInstance().updateHostList();
					LocalBroadcastManager localBroadcastManager=LocalBroadcastManager.getInstance(InitApplication.getInstance());
					Intent intent=new Intent("com.mobile.device.device");
					intent.putExtra("isNeedRefresh",true);
					intent.putExtra("isLogin",isLogin);
					localBroadcastManager.sendBroadcast(intent);
					LogonController.getInstance().setThreadLoopType(1);
					SyncDeviceUtils.saveSyncTime(InitApplication.getInstance());
				}else{
					// Only login syncs record a failure.
					if(isLogin){
						LOGIN_SYNC_SUCCESS=false;
					}
				}
				// Reset after each reply whose ret was read, so a later sync counts as login only
				// when the caller passes true again.
				isLogin =false;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
