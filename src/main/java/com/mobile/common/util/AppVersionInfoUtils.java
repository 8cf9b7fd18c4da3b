/*
 * Keeps an AppVersionInfo as JSON in the "app_version" preferences and a screen count as an int in
 * "screen_num". Each getter reads the key its saver writes.
 */
package com.mobile.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.mobile.mainframe.version.AppVersionInfo;

public class AppVersionInfoUtils {
	private static Gson gson = new Gson();
	public static AppVersionInfo getAppVersionInfo(Context context) {
		SharedPreferences sp = context.getSharedPreferences("app_version", Context.MODE_PRIVATE);
		String version_info = sp.getString("app_version_info", "");
		// With nothing saved the string is "", and Gson returns null for empty input, so callers
		// get null rather than an object.
		return gson.fromJson(version_info, AppVersionInfo.class);
	}
	
	public static void saveAppVersionInfo(Context context, AppVersionInfo info) {
		SharedPreferences sp = context.getSharedPreferences("app_version", Context.MODE_PRIVATE);
		String json = gson.toJson(info);
		sp.edit().putString("app_version_info", json).apply();
	}

	public static void saveScreenNum(Context mContext, int screenNum) {
		SharedPreferences sharedPreferences = mContext.getSharedPreferences("screen_num", Context.MODE_PRIVATE);
		sharedPreferences.edit().putInt("screen_num", screenNum).apply();
	}

	public static int getScreenNum(Context mContext) {
		SharedPreferences sharedPreferences = mContext.getSharedPreferences("screen_num", Context.MODE_PRIVATE);
		// Returns 4 until saveScreenNum stores another value.
		return sharedPreferences.getInt("screen_num", 4);
	}
}
