package com.mobile.common.po;

/**
 * Alarm push switch of one alarm type: enable 1 is on, 0 is off.
 */
public class ConfigAlarmEnable {
	private int type;
	private int enable;

	public void setType(int type) {
		this.type = type;
	}

	public int getEnable() {
		return enable;
	}

	public void setEnable(int enable) {
		this.enable = enable;
	}
}
