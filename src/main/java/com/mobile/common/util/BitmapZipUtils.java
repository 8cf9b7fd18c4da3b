package com.mobile.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

/**
 * Decodes drawables at the size they are shown, to spare memory.
 */
public class BitmapZipUtils {

	/** The welcome picture, sampled down to about the screen size. */
	public static Bitmap zipWelcomeDrawable(Context context, int resId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the picture's size, not its pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(context.getResources(), resId, options);
		int screenWidth = ScreenUtils.getScreenWidth(context);
		int screenHeight = ScreenUtils.getScreenHeight(context);
		int sample = 1;
		// Doubles the sample while half the picture still covers the screen both ways. 2160x3840
		// on 1080x1920 gives 2. A zero screen size keeps 1.
		while (screenWidth > 0 && screenHeight > 0
				&& options.outWidth / (sample * 2) >= screenWidth
				&& options.outHeight / (sample * 2) >= screenHeight) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		// RGB_565 uses 2 bytes per pixel instead of 4, and has no alpha.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		return BitmapFactory.decodeResource(context.getResources(), resId, options);
	}

	/** The drawable scaled to width x height pixels. */
	public static BitmapDrawable getNewDrawable(Context context, int resId, int width, int height) {
		Bitmap source = BitmapFactory.decodeResource(context.getResources(), resId);
		// null when the resource cannot be decoded as a bitmap.
		if (source == null) {
			return null;
		}
		// Clamped to at least 1 because createScaledBitmap throws for a width or height of 0 or
		// less.
		Bitmap scaled = Bitmap.createScaledBitmap(source, Math.max(1, width), Math.max(1, height), true);
		return new BitmapDrawable(context.getResources(), scaled);
	}
}
