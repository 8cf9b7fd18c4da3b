package com.mobile.common.util;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's Wi-Fi: connected network, its address, nearby networks.
 */
public class WifiUtils {
	private WifiManager wifiManager;

	public WifiUtils(Context context) {
		// The application context keeps the manager from holding on to an activity.
		wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	/** SSID of the connected network as the system reports it (quoted), or "" when none. */
	public String getConnectedSSID() {
		WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
		if (info == null || info.getSSID() == null) {
			return "";
		}
		return info.getSSID();
	}

	/** Dotted IPv4 address on the Wi-Fi ("0.0.0.0" when not connected). */
	public String getIPString() {
		WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
		int ip = info == null ? 0 : info.getIpAddress();
		return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
	}

	/** Networks of the last scan (a new scan is started for next time). */
	public List<ScanResult> getScanResults() {
		if (wifiManager == null) {
			return new ArrayList<ScanResult>();
		}
		// The scan result is not awaited; the list returned is from an earlier scan.
		wifiManager.startScan();
		List<ScanResult> results = wifiManager.getScanResults();
		// Never null: an empty list instead.
		return results == null ? new ArrayList<ScanResult>() : results;
	}
}
