package com.mobile.common.po;

import java.io.Serializable;
import java.util.Locale;

/**
 * A device date and time. month runs from 1 to 12; -1 in every field leaves the device clock
 * unchanged when only the time zone is set.
 */
public class Client_DVR_TIME implements Serializable {
	private static final long serialVersionUID = 1L;

	public int year;
	public int month;
	public int day;
	public int hour;
	public int minute;
	public int second;
	public int millisecond;

	public Client_DVR_TIME() {
	}

	/**
	 * Reads a "yyyy-MM-dd HH:mm:ss" text: the numbers in order, whatever separates them, a
	 * seventh one being the milliseconds. Fields the text lacks stay 0.
	 */
	public Client_DVR_TIME(String time) {
		// A null text leaves every field 0.
		if (time == null) {
			return;
		}
		int[] values = new int[7];
		int count = 0;
		// Any non-digit run separates fields, so "-", " ", ":" and "." all work. A minus sign is
		// dropped, so "-1" reads as 1.
		for (String part : time.trim().split("\\D+")) {
			// A leading separator yields an empty first part, which is skipped.
			if (part.length() == 0) {
				continue;
			}
			// Numbers after the seventh are ignored.
			if (count == values.length) {
				break;
			}
			// A digit run beyond int range, say ten nines, throws NumberFormatException.
			values[count++] = Integer.parseInt(part);
		}
		year = values[0];
		month = values[1];
		day = values[2];
		hour = values[3];
		minute = values[4];
		second = values[5];
		millisecond = values[6];
	}

	/**
	 * "yyyy-MM-dd HH:mm:ss", the form CommonUtil.calendarFromString reads.
	 */
	public String client_DVR_TIME_To_String() {
		// Locale.ENGLISH keeps ASCII digits whatever the device locale. millisecond is not
		// written.
		return String.format(Locale.ENGLISH, "%04d-%02d-%02d %02d:%02d:%02d", year, month, day, hour, minute, second);
	}

	/**
	 * The date and the time separated by one space ("yyyy-MM-dd HH:mm:ss"), as file records keep
	 * them.
	 */
	public String client_DVR_TIME_To_String1() {
		return client_DVR_TIME_To_String();
	}
}
