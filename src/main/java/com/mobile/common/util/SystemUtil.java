package com.mobile.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import java.util.UUID;

/**
 * Phone identity and system information sent with sign-in and feedback.
 */
public class SystemUtil {
	private static final String PREFERENCES_NAME = "system_util";
	private static final String KEY_PHONE_ID = "phone_id";

	/**
	 * An id of this phone: ANDROID_ID, or where the system gives none, a random id made once and
	 * kept.
	 */
	public static String getIMEINormale(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// An empty ANDROID_ID counts as none.
		if (id != null && !"".equals(id)) {
			return id;
		}
		SharedPreferences sp = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		id = sp.getString(KEY_PHONE_ID, null);
		// Made on the first call only; apply() writes in the background, but later reads already
		// see the value.
		if (id == null) {
			// 32 hex characters: the 36-character UUID without its 4 dashes.
			id = UUID.randomUUID().toString().replace("-", "");
			sp.edit().putString(KEY_PHONE_ID, id).apply();
		}
		return id;
	}

	/** The phone's name as a user sees it: brand and model. */
	public static String getDeviceCaption() {
		return Build.BRAND + " " + Build.MODEL;
	}

	public static String getSystemModel() {
		return Build.MODEL;
	}

	public static String getSystemVersion() {
		return Build.VERSION.RELEASE;
	}
}
