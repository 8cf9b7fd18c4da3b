package com.mobile.device.alarm;

/**
 * One cell of the alarm time calendar (CalendarAdapter): the day it shows, its month and year,
 * and whether it may be picked (days up to today of the shown month).
 */
public class CalendarItemEntity {
	/**
	 * Only check can be read back; the day, month and year have setters only.
	 */
	private boolean check;
	private int currentDay;
	private int month;
	private int year;

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

	public void setCurrentDay(int currentDay) {
		this.currentDay = currentDay;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public void setYear(int year) {
		this.year = year;
	}
}
