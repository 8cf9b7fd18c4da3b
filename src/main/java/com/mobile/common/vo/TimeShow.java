package com.mobile.common.vo;

import java.util.Calendar;

/**
 * The current local time, split into its fields when the object is made. The month is 0-based
 * as in Calendar (callers add 1 for Client_DVR_TIME).
 */
public class TimeShow {

	private final int year;
	private final int month;
	private final int day;
	private final int hour;
	private final int minute;
	private final int second;
	private final int milliSecond;

	public TimeShow() {
		// All fields come from one Calendar read, so they describe the same instant. Separate
		// reads could straddle a second or midnight.
		Calendar now = Calendar.getInstance();
		year = now.get(Calendar.YEAR);
		month = now.get(Calendar.MONTH);
		day = now.get(Calendar.DAY_OF_MONTH);
		// HOUR_OF_DAY runs 0 to 23, not the 12-hour HOUR.
		hour = now.get(Calendar.HOUR_OF_DAY);
		minute = now.get(Calendar.MINUTE);
		second = now.get(Calendar.SECOND);
		milliSecond = now.get(Calendar.MILLISECOND);
	}

	public int getYear() {
		return year;
	}

	public int getMonth() {
		return month;
	}

	public int getDay() {
		return day;
	}

	public int getHour() {
		return hour;
	}

	public int getMinute() {
		return minute;
	}

	public int getSecond() {
		return second;
	}

	public int getMilliSecond() {
		return milliSecond;
	}
}
