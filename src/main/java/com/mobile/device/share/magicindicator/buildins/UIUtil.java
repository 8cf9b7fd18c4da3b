/*
 * Converts density-independent pixels to device pixels.
 */
package com.mobile.device.share.magicindicator.buildins;

import android.content.Context;

/**
 * Unit conversion for the tab indicator.
 */
public final class UIUtil {

    private UIUtil() {
    }

    public static int dip2px(Context context, double dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds the result. For example, 3dp at density 2.75 gives
        // 8.25 + 0.5, which truncates to 8 px.
        return (int) (dpValue * density + 0.5);
    }
}
