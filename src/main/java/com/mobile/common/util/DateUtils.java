package com.mobile.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting.
 */
public class DateUtils {

	public static String format(Date date, String pattern) {
		// A new SimpleDateFormat on each call, since one instance is not safe to share between
		// threads. Locale.US keeps the digits ASCII.
		return new SimpleDateFormat(pattern, Locale.US).format(date);
	}

	/** A millisecond time stamp as "yyyy-MM-dd HH:mm:ss". */
	public static String formatTimeStamp(long timeStamp) {
		return format(new Date(timeStamp), "yyyy-MM-dd HH:mm:ss");
	}
}
