package com.mobile.common.base;

import android.content.Context;

/**
 * Remembers, per screen (its class name), whether the screen's user guide has been shown.
 */
public class MyPreferences {

	private static final String PREFERENCES_NAME = "my_preferences";

	/**
	 * False until the screen named className has been marked guided.
	 */
	public static boolean activityIsGuided(Context context, String className) {
		// A null context answers false, the same as a screen never marked.
		if (context == null) {
			return false;
		}
		// The key is the class name in the private "my_preferences" file.
		return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getBoolean(className, false);
	}
}
