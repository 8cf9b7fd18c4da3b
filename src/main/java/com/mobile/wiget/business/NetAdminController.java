/*
 * Wraps a native network-administration API in a lazily created singleton and relays
 * discovered-server reports to up to two delegates. startAutoSearch starts a Timer whose task runs
 * startup, search-mode setup, notify registration and a server seek at once, then every 20
 * seconds. stopAutoSearch cancels that timer and shuts the native side down. The timer field and
 * isStartSearch flag are shared by these two calls, so repeated starts add no second timer and a
 * stop before any start skips the closeup.
 */
package com.mobile.wiget.business;

import com.mobile.jni.NetAdminJNIAPI;

import java.util.Timer;
import java.util.TimerTask;

public class NetAdminController {

	private static NetAdminController instance;
	private NetAdminControllerDelegate delegate;
	private NetAdminControllerDelegate logonControllerDelegate;
	private Timer timer;
	private boolean isStartSearch;
	
	/**
	 * 实例化
	 * 
	 * @return NetAdminController
	 */
	public static NetAdminController GetInstance() {
		if (instance == null) {
			instance = new NetAdminController();
		}
		return instance;
	}

	public int NetAdminStartup() {
		return NetAdminJNIAPI.GetInstance().NetAdmin_Startup();
	}

	public int NetAdminStartupSetSearchMode(int nSearchMode) {
		return NetAdminJNIAPI.GetInstance().NetAdmin_Startup_Set_SearchMode(nSearchMode);
	}

	public int NetAdminCloseup() {
		return NetAdminJNIAPI.GetInstance().NetAdmin_Closeup();
	}

	public int NetAdminSetNotify() {
		// Registers the static singleton rather than this as the notify target; the two are the
		// same object when the controller was obtained through GetInstance.
		return NetAdminJNIAPI.GetInstance().NetAdmin_SetNotify(instance);
	}

	public int NetAdminSeekServers() {
		return NetAdminJNIAPI.GetInstance().NetAdmin_SeekServers();
	}

	public int NetAdminChangeIP(String currIp, String netMask, String gateWay, String dns1, String dns2) {
		return NetAdminJNIAPI.GetInstance().NetAdmin_ChangeIP(currIp, netMask, gateWay, dns1, dns2);
	}

	public interface NetAdminControllerDelegate {
		public void FindServerNotifyFun(String deviceName, String macAddress, String netIP, String netMask, String netGateway, int nNetStartUpModel, int mCommphost, int mIporDns,
				int mHostRun, int mChannelCount, int mVerRelease, String startTime, String registTime, String nvName);
	}

	/**
	 * Forwards each reported server's fields unchanged to delegate first and then to
	 * logonControllerDelegate, skipping whichever is null.
	 */
	void FindServerNotifyFun(final String deviceName, final String macAddress, final String netIP, final String netMask, final String netGateway,
			final int nNetStartUpModel, final int mCommphost, final int mIporDns, final int mHostRun, final int mChannelCount, final int mVerRelease, final String startTime,
			final String registTime, final String nvName) {
		if (delegate != null) {
			delegate.FindServerNotifyFun(deviceName, macAddress, netIP, netMask, netGateway, nNetStartUpModel, mCommphost, mIporDns, mHostRun, mChannelCount, mVerRelease,
					startTime, registTime, nvName);
		}
		
		if (logonControllerDelegate != null) {
			logonControllerDelegate.FindServerNotifyFun(deviceName, macAddress, netIP, netMask, netGateway, nNetStartUpModel, mCommphost, mIporDns, mHostRun, mChannelCount, mVerRelease,
					startTime, registTime, nvName);
		}
	}

	public void setDelegate(NetAdminControllerDelegate delegate) {
		this.delegate = delegate;
	}
	
	public void setLogonControllerDelegate(NetAdminControllerDelegate delegate) {
		this.logonControllerDelegate = delegate;
	}

	/**
	 * 停止自动搜索
	 * 
	 */
	public void stopAutoSearch() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		// Closeup is sent only when a search was started, so stopping twice calls the native
		// closeup at most once.
		if (isStartSearch) {
			NetAdminController.this.NetAdminCloseup();
		}
		isStartSearch = false;
	}
	/**
	 * 开始自动搜索
	 * 
	 */
	public void startAutoSearch() {
		if (timer == null) {
			startAutoFindTimer();
		}
		isStartSearch = true;
	}

	/**
	 * 每20秒钟执行一次搜索
	 */
	private void startAutoFindTimer() {
		timer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				startAutoFindServer();
			}
		};

		// A delay of 0 runs the first search at once, and the period is 20 × 1000 = 20000 ms. The
		// task runs on the Timer's own background thread, not on the caller's thread.
		timer.schedule(task, 0, 20 * 1000);
	}

	/**
	 * 搜索
	 */
	private void startAutoFindServer() {
		NetAdminStartup();
		NetAdminStartupSetSearchMode(1);
		NetAdminController.this.NetAdminSetNotify();
		NetAdminController.this.NetAdminSeekServers();
	}
}
