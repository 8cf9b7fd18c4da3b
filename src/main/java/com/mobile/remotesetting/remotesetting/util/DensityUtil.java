package com.mobile.remotesetting.remotesetting.util;

import android.content.Context;

/**
 * dp 与 px 的单位转换
 */
public class DensityUtil {
	private DensityUtil() {
	}

	/** dp to px, rounded to the nearest pixel. */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
