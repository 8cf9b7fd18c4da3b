package com.mobile.wiget.util;

import android.util.Log;

/**
 * Log wrapper of the business layer: error and info lines, under a fixed tag or the caller's.
 */
public class L {

	private static final String TAG = "EasyLive";

	private L() {
	}

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}
}
