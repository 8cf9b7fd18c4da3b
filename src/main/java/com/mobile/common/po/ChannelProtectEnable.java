package com.mobile.common.po;

/**
 * Turns protection on or off (enable) for the count channels in chn.
 */
public class ChannelProtectEnable {
	private int alertType;
	private int enable;
	private int[] chn;
	/**
	 * count is sent alongside chn, so keep it equal to the channels listed.
	 */
	private int count;

	public void setAlertType(int alertType) {
		this.alertType = alertType;
	}

	public void setEnable(int enable) {
		this.enable = enable;
	}

	public void setChn(int[] chn) {
		this.chn = chn;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
