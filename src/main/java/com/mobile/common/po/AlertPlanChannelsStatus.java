package com.mobile.common.po;

/**
 * Protection state of count channels: chn_list holds the channel numbers and state_list
 * their states, index by index.
 */
public class AlertPlanChannelsStatus {
	private int alertType;
	private int[] chn_list;
	private int[] state_list;
	/**
	 * chn_list[i] and state_list[i] describe the same channel; count must match the entries used
	 * in both.
	 */
	private int count;

	public void setAlertType(int alertType) {
		this.alertType = alertType;
	}

	public void setChn_list(int[] chn_list) {
		this.chn_list = chn_list;
	}

	public void setState_list(int[] state_list) {
		this.state_list = state_list;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
