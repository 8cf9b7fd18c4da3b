package com.mobile.mainframe.commontools.util;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.List;

/**
 * The phone's Wi-Fi for the Wi-Fi camera setup: which network it is on, whether the camera's
 * hotspot is in range, and joining a network by name and password.
 */
public class WifiSupportUtil {
	/** How long connectWifiApByNameAndPwd waits for the network, in steps of CHECK_INTERVAL. */
	private static final int CHECK_TIMES = 20;
	/**
	 * 20 checks every 500 ms is about ten seconds.
	 */
	private static final long CHECK_INTERVAL = 500;

	public interface CallBack {
		void connnectResult(boolean wifiConnected);
	}

	private static WifiManager getWifiManager(Context context) {
		return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	/**
	 * The name of the connected network without the quotes the system adds, or "" when there is none.
	 */
	public static String getWIFIName(Context context) {
		WifiManager wifiManager = getWifiManager(context);
		WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
		if (info == null || info.getSSID() == null) {
			return "";
		}
		String ssid = info.getSSID();
		// getSSID gives a UTF-8 name inside double quotes. Stripping them lets it equal a plain
		// ssid. A lone quote mark is kept as it is.
		if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
			ssid = ssid.substring(1, ssid.length() - 1);
		}
		return ssid;
	}

	/**
	 * False only when the connected network is known to be on the 5 GHz band, which the cameras
	 * can't join.
	 */
	public static boolean is24GHz(Context context) {
		WifiManager wifiManager = getWifiManager(context);
		WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
		if (info == null) {
			return true;
		}
		// getFrequency is in MHz. For example, 2437 gives true and 5180 gives false. An unknown
		// frequency such as -1 counts as 2.4 GHz.
		int frequency = info.getFrequency();
		return !(frequency > 4900 && frequency < 5900);
	}

	/**
	 * True when the network ssid (the camera's hotspot) is among the networks in range.
	 */
	public static boolean isEffective(String ssid, Context context) {
		WifiManager wifiManager = getWifiManager(context);
		if (TextUtils.isEmpty(ssid) || wifiManager == null) {
			return false;
		}
		// These are the results of the latest scan. This method does not start a new scan.
		List<ScanResult> results = wifiManager.getScanResults();
		if (results == null) {
			return false;
		}
		for (ScanResult result : results) {
			// The match is exact and case-sensitive. ScanResult.SSID has no quotes.
			if (ssid.equals(result.SSID)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Joins the network (WPA with a password, open without) and tells the callback, on the main
	 * thread, whether the phone is on it within ten seconds.
	 */
	@SuppressWarnings("deprecation")
	public static void connectWifiApByNameAndPwd(final Context context, final String ssid, String pwd, final CallBack callBack) {
		final WifiManager wifiManager = getWifiManager(context);
		if (wifiManager == null || TextUtils.isEmpty(ssid)) {
			postResult(callBack, false);
			return;
		}
		if (!wifiManager.isWifiEnabled()) {
			wifiManager.setWifiEnabled(true);
		}
		WifiConfiguration config = new WifiConfiguration();
		// WifiConfiguration takes a text SSID and key inside double quotes.
		config.SSID = "\"" + ssid + "\"";
		if (TextUtils.isEmpty(pwd)) {
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		} else {
			config.preSharedKey = "\"" + pwd + "\"";
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
		}
		int networkId = wifiManager.addNetwork(config);
		// addNetwork returns -1 on failure. Then nothing is enabled, but the polling still runs,
		// so the result is true only if the phone is already on that network.
		if (networkId != -1) {
			// Passing true to enableNetwork disables the other networks, so the system joins this
			// one.
			wifiManager.enableNetwork(networkId, true);
			wifiManager.reconnect();
		}
		// Polling runs on its own thread, so the sleeps never block the caller.
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean connected = false;
				for (int i = 0; i < CHECK_TIMES && !connected; i++) {
					connected = ssid.equals(getWIFIName(context));
					if (!connected) {
						try {
							Thread.sleep(CHECK_INTERVAL);
						} catch (InterruptedException e) {
							// An interrupt ends the wait and reports the state found so far.
							break;
						}
					}
				}
				postResult(callBack, connected);
			}
		}).start();
	}

	private static void postResult(final CallBack callBack, final boolean connected) {
		if (callBack == null) {
			return;
		}
		// The callback always runs on the main thread, even for the early failure.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callBack.connnectResult(connected);
			}
		});
	}
}
