/*
 * Holds one armed span of an alarm schedule, with its start and its stop each split into hour,
 * minute and second fields, and the days it covers; it exposes only setters.
 */
package com.mobile.common.po;

/**
 * Time span of an alarm schedule and the days (day_list) it applies to.
 */
public class AlarmTimeSegment {
	private int[] day_list;
	private int start_hour;
	private int start_minute;
	private int start_second;
	private int stop_hour;
	private int stop_minute;
	private int stop_second;

	public void setDay_list(int[] day_list) {
		// Keeps the caller's array itself, not a copy, so later edits to it show here.
		this.day_list = day_list;
	}

	public void setStart_hour(int start_hour) {
		this.start_hour = start_hour;
	}

	public void setStart_minute(int start_minute) {
		this.start_minute = start_minute;
	}

	public void setStart_second(int start_second) {
		this.start_second = start_second;
	}

	public void setStop_hour(int stop_hour) {
		this.stop_hour = stop_hour;
	}

	public void setStop_minute(int stop_minute) {
		this.stop_minute = stop_minute;
	}

	public void setStop_second(int stop_second) {
		this.stop_second = stop_second;
	}
}
