package com.mobile.common.util;

import android.content.Context;

/**
 * dp、sp 与 px 的单位转换
 */
public class DensityUtil {
	protected DensityUtil() {
	}

	/** dp to px, rounded to the nearest pixel. */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds positive values to nearest: 5 dp at density 2.75 is
		// 13.75 + 0.5 = 14.25, so 14 px.
		return (int) (dpValue * scale + 0.5f);
	}

	/** px to dp, rounded to the nearest unit. */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	/** px to sp, using the font scale. */
	public static int px2sp(Context context, float pxValue) {
		// scaledDensity includes the user's font size, so the result changes with that setting.
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (pxValue / fontScale + 0.5f);
	}
}
