package com.mobile.common.po;

import java.io.Serializable;

/**
 * One alarm type of one channel and whether it is enabled (-1: not supported, 0: off,
 * 1: on). alarmType is the display name of type.
 */
public class AlarmEnable implements Serializable {
	/**
	 * A fixed id keeps serialized instances readable while the fields stay unchanged.
	 */
	private static final long serialVersionUID = 1L;

	private long type;
	/**
	 * enable has three states, so test == 1 for "on"; -1 is not "on".
	 */
	private long enable;
	private String alarmType;

	public long getType() {
		return type;
	}

	public void setType(long type) {
		this.type = type;
	}

	public long getEnable() {
		return enable;
	}

	public void setEnable(long enable) {
		this.enable = enable;
	}

	public String getAlarmType() {
		return alarmType;
	}

	public void setAlarmType(String alarmType) {
		this.alarmType = alarmType;
	}
}
