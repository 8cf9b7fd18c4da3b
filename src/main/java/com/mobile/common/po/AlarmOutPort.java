package com.mobile.common.po;

/**
 * Alarm output ports sent to or read from a device: count entries of list.
 */
public class AlarmOutPort {
	/**
	 * count and list are set separately, so keep count equal to the entries in list.
	 */
	private int count;
	private AlarmOutMsg[] list;

	public void setCount(int count) {
		this.count = count;
	}

	public void setList(AlarmOutMsg[] list) {
		this.list = list;
	}
}
