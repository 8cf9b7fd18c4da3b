package com.mobile.common.po;

/**
 * Wi-Fi work mode of a camera (iWifiMode) on channel iChannel.
 */
public class DeviceWifiWorkMode {
	private int iChannel;
	private int iWifiMode;

	public void setiChannel(int iChannel) {
		this.iChannel = iChannel;
	}

	public void setiWifiMode(int iWifiMode) {
		this.iWifiMode = iWifiMode;
	}
}
