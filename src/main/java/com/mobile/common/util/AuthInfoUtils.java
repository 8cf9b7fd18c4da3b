/*
 * Persists one boolean "auth_tag" in the private "auth_data" preferences.
 */
package com.mobile.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存系统权限是否已经授权的信息
 */
public class AuthInfoUtils {
	public static boolean isAuth(Context context) {
		SharedPreferences sp = context.getSharedPreferences("auth_data", Context.MODE_PRIVATE);
		// Reads as false until saveAuth(context, true) has run.
		return sp.getBoolean("auth_tag", false);
	}
	
	public static void saveAuth(Context context, boolean isAuth) {
		SharedPreferences sp = context.getSharedPreferences("auth_data", Context.MODE_PRIVATE);
		sp.edit().putBoolean("auth_tag", isAuth).apply();
	}
}
