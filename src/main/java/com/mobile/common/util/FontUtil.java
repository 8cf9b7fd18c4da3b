package com.mobile.common.util;

import android.graphics.Paint;

/**
 * Text measurement helpers for the custom-drawn calendars.
 */
public class FontUtil {
	private FontUtil() {
	}

	/** Width of text drawn with the paint. */
	public static float getFontlength(Paint paint, String str) {
		return paint.measureText(str);
	}

	/** Line height (descent minus ascent). */
	public static float getFontHeight(Paint paint) {
		Paint.FontMetrics fm = paint.getFontMetrics();
		// Ascent is negative, so the height is positive: ascent -28 and descent 7 give 35.
		return fm.descent - fm.ascent;
	}

	/** Baseline offset from the top of a line (leading minus ascent). */
	public static float getFontLeading(Paint paint) {
		Paint.FontMetrics fm = paint.getFontMetrics();
		// With leading 0 and ascent -28 this gives 28, the baseline y that puts the top of the
		// text at the top of the line.
		return fm.leading - fm.ascent;
	}
}
