package com.mobile.common.util;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * Notch (cut-out) detection for vendors that announced it before Android P.
 */
public class AndroidPUtils {

	private static final int VIVO_NOTCH = 0x00000020;

	/** vivo: android.util.FtFeature.isFeatureSupport(0x20); false when the class is absent. */
	public static boolean hasNotchInScreenAtVoio(Context context) {
		try {
			Class<?> ftFeature = context.getClassLoader().loadClass("android.util.FtFeature");
			Method method = ftFeature.getMethod("isFeatureSupport", int.class);
			// The Class object is passed as the target, which invoke ignores for a static method.
			return (Boolean) method.invoke(ftFeature, VIVO_NOTCH);
		} catch (Exception e) {
			return false;
		}
	}

	/** OPPO: the screen.heteromorphism system feature. */
	public static boolean hasNotchInScreenAtOppo(Context context) {
		// Devices that do not declare the feature return false.
		return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
	}
}
