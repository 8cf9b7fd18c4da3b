package com.mobile.common.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar colour and light (dark text) mode.
 */
public class StatusBarUtil {

	/**
	 * Puts the status bar in light mode (dark icons). Returns 3 when it was set (Android M and
	 * later), 0 when the system can't.
	 */
	public static int StatusBarLightMode(Activity activity) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			View decorView = activity.getWindow().getDecorView();
			// OR keeps the other system UI flags.
			decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			return 3;
		}
		return 0;
	}

	/** Sets the status bar colour (drawn by the window, Android L and later). */
	public static void setStatusBarColor(Activity activity, int colorId) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			return;
		}
		Window window = activity.getWindow();
		// A translucent status bar would cover the colour, and the window must draw bar
		// backgrounds for setStatusBarColor to apply.
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		// A colour value (0xAARRGGBB), not a resource id.
		window.setStatusBarColor(colorId);
	}

	/** Status bar of the given colour with content laid out below it. */
	public static void initWindows(Activity activity, int color) {
		setStatusBarColor(activity, color);
		View decorView = activity.getWindow().getDecorView();
		// Clearing LAYOUT_FULLSCREEN puts the content below the status bar again.
		decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
	}
}
