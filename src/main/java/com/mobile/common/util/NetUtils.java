package com.mobile.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 跟网络相关的工具类
 */
public class NetUtils {
	protected NetUtils() {
		// Throws even for a subclass, so the class is used only through its static methods.
		throw new UnsupportedOperationException("cannot be instantiated");
	}

	/** True when the active network is connected. */
	public static boolean isConnected(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.isConnected();
	}

	/** True when the active network is Wi-Fi. */
	public static boolean isWifi(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		// Unlike isWifiConn, this does not check whether the network is connected.
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/** True when the active network is a connected Wi-Fi. */
	public static boolean isWifiConn(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * Network type: 0 none, 1 mobile, 2 Wi-Fi, 3 any other connected type.
	 */
	public static int getAPNType(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		if (info == null || !info.isConnected()) {
			return 0;
		}
		// Wi-Fi is checked first. Ethernet, VPN and other types give 3.
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return 2;
		}
		if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
			return 1;
		}
		return 3;
	}

	private static NetworkInfo getActiveNetworkInfo(Context context) {
		// getActiveNetworkInfo needs the ACCESS_NETWORK_STATE permission and gives null when there
		// is no active network.
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}
}
