package com.mobile.common.po;

/**
 * Days of one month (year, month) and a value per day in dayList telling whether it has
 * recordings.
 */
public class RecordDaysInfo {
	public int year;
	public int month;
	/**
	 * The caller's array is kept and returned as is, not copied, so changes through either side
	 * show in both.
	 */
	public int[] dayList;

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public int[] getDayList() {
		return dayList;
	}

	public void setDayList(int[] dayList) {
		this.dayList = dayList;
	}
}
