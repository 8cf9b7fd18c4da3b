/*
 * Persists the channel list style as one int in a private preferences file, and reads give 2 until
 * something is saved. The setter stores any value without checking it. With apply, the value is
 * visible to reads at once while the disk write happens in the background.
 */
package com.mobile.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The channel list style chosen in the local settings (2, the thumbnail style, by default).
 */
public class LocalSettingSaveUtils {
	private static final String PREFERENCES_NAME = "local_setting_save";
	private static final String KEY_CHANNEL_STYLE = "channel_style";

	public static int getChannelStyle(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		return sp.getInt(KEY_CHANNEL_STYLE, 2);
	}

	public static void saveChannelStyle(Context context, int channelStyle) {
		SharedPreferences sp = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		sp.edit().putInt(KEY_CHANNEL_STYLE, channelStyle).apply();
	}
}
