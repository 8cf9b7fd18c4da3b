package com.mobile.common.util;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;

/**
 * Fingerprint availability on this phone.
 */
public class FingerprintUtil {

	/** The phone has a fingerprint sensor (Android M and later). */
	public static boolean isSupportFingerprint(Context context) {
		FingerprintManager manager = getManager(context);
		try {
			return manager != null && manager.isHardwareDetected();
		} catch (SecurityException e) {
			e.printStackTrace();
			return false;
		}
	}

	/** The sensor is there and the user has enrolled at least one fingerprint. */
	public static boolean isFingerprintOpen(Context context) {
		FingerprintManager manager = getManager(context);
		try {
			return manager != null && manager.isHardwareDetected() && manager.hasEnrolledFingerprints();
		} catch (SecurityException e) {
			e.printStackTrace();
			return false;
		}
	}

	private static FingerprintManager getManager(Context context) {
		// FingerprintManager exists only from API 23 (M), so below that both checks give false.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return null;
		}
		return (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
	}
}
