/*
 * Reports a notch if either AndroidPUtils vendor check finds one, else on Android P and later if
 * the window's root insets carry a display cutout.
 */
package com.mobile.common.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

/**
 * Tells whether the screen has a notch (cut-out).
 */
public class ScreenAdapterUtil {

	public static boolean hasNotchScreen(Activity activity) {
		if (AndroidPUtils.hasNotchInScreenAtVoio(activity) || AndroidPUtils.hasNotchInScreenAtOppo(activity)) {
			return true;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			View decorView = activity.getWindow().getDecorView();
			WindowInsets insets = decorView.getRootWindowInsets();
			// Root insets are null until the decor view is attached, giving false.
			return insets != null && insets.getDisplayCutout() != null;
		}
		return false;
	}
}
