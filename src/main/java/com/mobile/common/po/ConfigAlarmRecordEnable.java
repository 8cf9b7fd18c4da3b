package com.mobile.common.po;

/**
 * Alarm recording switch of one channel (enable 0/1).
 */
public class ConfigAlarmRecordEnable {
	private int channel;
	private int enable;

	public void setChannel(int channel) {
		this.channel = channel;
	}

	public void setEnable(int enable) {
		this.enable = enable;
	}
}
