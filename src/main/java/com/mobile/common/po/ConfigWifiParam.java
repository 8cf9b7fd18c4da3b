package com.mobile.common.po;

/**
 * Home Wi-Fi network that a Wi-Fi camera is told to join.
 */
public class ConfigWifiParam {
	private String strWifiSSID;
	private String strWifiPwd;

	public void setStrWifiSSID(String strWifiSSID) {
		this.strWifiSSID = strWifiSSID;
	}

	public void setStrWifiPwd(String strWifiPwd) {
		this.strWifiPwd = strWifiPwd;
	}
}
