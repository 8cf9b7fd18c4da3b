package com.mobile.common.util;

import android.util.Log;

/**
 * Log 的工具类: thin wrapper over android.util.Log. Messages also go to the collect-log file
 * while LogToFile has collection open.
 */
public class L {
	protected L() {
		// Throws even for a subclass, so the class is used only through its static methods.
		throw new UnsupportedOperationException("cannot be instantiated");
	}

	/** Set false to silence every call without touching the call sites. */
	public static boolean isDebug = true;
	private static final String TAG = "EasyLive";

	public static void i(String msg) {
		i(TAG, msg);
	}

	public static void d(String msg) {
		d(TAG, msg);
	}

	public static void e(String msg) {
		e(TAG, msg);
	}

	public static void i(String tag, String msg) {
		if (isDebug) {
			// String.valueOf logs a null message as "null".
			Log.i(tag, String.valueOf(msg));
			// The file copy is written only while collection is open. isDebug false stops it as
			// well.
			LogToFile.write("I", tag, msg);
		}
	}

	public static void d(String tag, String msg) {
		if (isDebug) {
			Log.d(tag, String.valueOf(msg));
			LogToFile.write("D", tag, msg);
		}
	}

	public static void e(String tag, String msg) {
		if (isDebug) {
			Log.e(tag, String.valueOf(msg));
			LogToFile.write("E", tag, msg);
		}
	}
}
