package com.mobile.common.po;

import java.util.List;

/**
 * Alarm setup of an external device: switches, temperature limit, the linked actions in
 * info and the time segment in which it is armed.
 */
public class ExtDevAlarmConfig {
	private int alarm_type;
	private int alarm_enable;
	private int disarm_enable;
	private int temp_up;
	/**
	 * getInfo returns this list itself, so a caller's changes alter this config. info is null
	 * until set.
	 */
	private List<LinkInfo> info;
	private AlarmTimeSegment time_seg;

	public void setAlarm_type(int alarm_type) {
		this.alarm_type = alarm_type;
	}

	public void setAlarm_enable(int alarm_enable) {
		this.alarm_enable = alarm_enable;
	}

	public void setDisarm_enable(int disarm_enable) {
		this.disarm_enable = disarm_enable;
	}

	public void setTemp_up(int temp_up) {
		this.temp_up = temp_up;
	}

	public List<LinkInfo> getInfo() {
		return info;
	}

	public void setInfo(List<LinkInfo> info) {
		this.info = info;
	}

	public void setTime_seg(AlarmTimeSegment time_seg) {
		this.time_seg = time_seg;
	}
}
