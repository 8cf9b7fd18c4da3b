/*
 * Stores the decoder type as one int in a private preferences file. The setter stores any int
 * without checking it.
 */
package com.mobile.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The decoder chosen in the local settings: 0 hardware, 1 software (the default).
 */
public class HwDecoderUtils {
	private static final String PREFERENCES_NAME = "hw_decoder";
	private static final String KEY_DECODER_TYPE = "decoder_type";

	public static int getCurrentDecoderType(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		// Reads give 1 until a value is saved.
		return sp.getInt(KEY_DECODER_TYPE, 1);
	}

	public static void setCurrentDecoderType(Context context, int decoderType) {
		SharedPreferences sp = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		sp.edit().putInt(KEY_DECODER_TYPE, decoderType).apply();
	}
}
