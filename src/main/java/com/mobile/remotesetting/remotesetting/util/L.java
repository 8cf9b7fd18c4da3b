package com.mobile.remotesetting.remotesetting.util;

import android.util.Log;

/**
 * Log 的工具类: thin wrapper over android.util.Log.
 */
public class L {
	private L() {
		throw new UnsupportedOperationException("cannot be instantiated");
	}

	/** Set false to silence every call without touching the call sites. */
	public static boolean isDebug = true;
	private static final String TAG = "RemoteSetting";

	public static void e(String msg) {
		if (isDebug) {
			Log.e(TAG, String.valueOf(msg));
		}
	}

	public static void e(String tag, String msg) {
		if (isDebug) {
			Log.e(tag, String.valueOf(msg));
		}
	}
}
