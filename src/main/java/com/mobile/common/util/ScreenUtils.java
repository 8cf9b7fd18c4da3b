package com.mobile.common.util;

import android.content.Context;
import android.content.res.Resources;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 获得屏幕相关的辅助类
 */
public class ScreenUtils {
	/**
	 * Static helpers only; even a subclass constructor fails here.
	 */
	protected ScreenUtils() {
		throw new UnsupportedOperationException("cannot be instantiated");
	}

	/** Current screen width in pixels (follows the orientation). */
	public static int getScreenWidth(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.widthPixels;
	}

	/** Current screen height in pixels (follows the orientation). */
	public static int getScreenHeight(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.heightPixels;
	}

	/** Height of the status bar from the framework dimension, or 0 when it has none. */
	public static int getStatusHeight(Context context) {
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			return context.getResources().getDimensionPixelSize(resourceId);
		}
		return 0;
	}

	/** True when the system's auto-rotate setting is on. */
	public static boolean isScreenAutoRotate(Context context) {
		try {
			// The setting is 1 when auto-rotate is on; a missing setting counts as off.
			return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION) == 1;
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}

	/** A full-screen (tall) device: long side at least 1.97 times the short side. */
	public static boolean isAllScreenDevice() {
		DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
		// Taking min and max makes the answer the same in either orientation: 1080x2160 gives 2.0
		// (true), 1080x1920 gives 1.78 (false).
		float w = Math.min(dm.widthPixels, dm.heightPixels);
		float h = Math.max(dm.widthPixels, dm.heightPixels);
		// w > 0 avoids dividing by zero.
		return w > 0 && h / w >= 1.97f;
	}
}
