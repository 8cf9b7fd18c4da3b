/*
 * Persists the single-screen stream flag as one int in a private preferences file. Reads return 0
 * until a value is saved. The setter stores any int without checking it against 0 or 1. apply
 * updates memory at once and writes to disk in the background.
 */
package com.mobile.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The stream (0 standard definition, the default; 1 high definition) that a single-screen live
 * view opens with.
 */
public class LocalSettingConfigUtils {
	private static final String PREFERENCES_NAME = "local_setting_config";
	private static final String KEY_ONE_SCREEN_STREAM_FLAG = "one_screen_stream_flag";

	public static int getDefaultOneScreenStreamFlagInfo(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		return sp.getInt(KEY_ONE_SCREEN_STREAM_FLAG, 0);
	}

	public static void saveDefaultOneScreenStreamFlagInfo(Context context, int streamFlag) {
		SharedPreferences sp = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		sp.edit().putInt(KEY_ONE_SCREEN_STREAM_FLAG, streamFlag).apply();
	}
}
