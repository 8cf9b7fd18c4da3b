package com.mobile.common.po;

/**
 * Request for the alert state of channel channelNum.
 */
public class AlertStatus {
	private int channelNum;

	public void setChannelNum(int channelNum) {
		this.channelNum = channelNum;
	}
}
