/*
 * Saves the user by serializing it with Gson into a single preferences string, and restores it by
 * parsing that string back into User. Saving null removes the entry, so a later read returns null.
 */
package com.mobile.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.mobile.common.po.User;

/**
 * Keeps the signed-in cloud user in SharedPreferences (as JSON).
 */
public class LoginUtils {
	private static final String PREFERENCES_NAME = "login_user";
	private static final String KEY_USER = "user";

	public static void saveUserInfo(Context context, User user) {
		SharedPreferences sp = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		if (user == null) {
			sp.edit().remove(KEY_USER).apply();
		} else {
			sp.edit().putString(KEY_USER, new Gson().toJson(user)).apply();
		}
	}

	/** The saved user, or null when none was saved. */
	public static User getUserInfo(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		String json = sp.getString(KEY_USER, null);
		// An empty saved string is treated the same as no saved user.
		if (json == null || "".equals(json)) {
			return null;
		}
		try {
			// JSON that does not parse into User gives null instead of throwing.
			return new Gson().fromJson(json, User.class);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
