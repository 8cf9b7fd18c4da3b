/*
 * Persists an AppVersionInfo as Gson JSON and a screen count as an int, each in its own private
 * SharedPreferences file; saves use apply, and reads return defaults when nothing is stored.
 */
package com.mobile.remotesetting.remotesetting.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.mobile.remotesetting.remotesetting.AppVersionInfo;

public class AppVersionInfoUtils {

    private static Gson gson = new Gson();

    public static AppVersionInfo getAppVersionInfo(Context context){
        SharedPreferences sp = context.getSharedPreferences("app_version", Context.MODE_PRIVATE);
        String versionInfoStr = sp.getString("app_version_info", "");
        // With nothing stored the string is empty, and Gson.fromJson returns null for empty input,
        // so callers get null.
        AppVersionInfo appVersionInfo = gson.fromJson(versionInfoStr, AppVersionInfo.class);
        return appVersionInfo;
    }

    public static void saveAppVersionInfo(Context context, AppVersionInfo appVersionInfo){
        context.getSharedPreferences("app_version", Context.MODE_PRIVATE).edit().putString("app_version_info", gson.toJson(appVersionInfo)).apply();
    }

    public static void saveScreenNum(Context context, int screenNum){
        context.getSharedPreferences("screen_num", Context.MODE_PRIVATE).edit().putInt("screen_num", screenNum).apply();
    }

    public static int getScreenNum(Context context){
        // Defaults to 4 when no count has been saved.
        return context.getSharedPreferences("screen_num", Context.MODE_PRIVATE).getInt("screen_num", 4);
    }
}
