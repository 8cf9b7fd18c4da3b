package com.mobile.common.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

/**
 * Language-dependent layout helpers.
 */
public class LanguageUtil {

	/** True for right-to-left languages (Arabic, ...), whose layouts and animations are mirrored. */
	public static boolean isNeedTurn(Context context) {
		Locale locale = context.getResources().getConfiguration().locale;
		// getLayoutDirectionFromLocale needs API 17.
		return TextUtils.getLayoutDirectionFromLocale(locale) == View.LAYOUT_DIRECTION_RTL;
	}
}
