/*
 * Keeps one play-status string in a private preferences file, stored as Gson JSON text and decoded
 * on read.
 */
package com.mobile.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

public class SavePlayStatusUtils {

    private static com.google.gson.Gson gson = new Gson();


    /**
     * 获取最后一次保存的play_status
     * @param context
     * @return
     */
    public static String getLastPlayStatusInfo(Context context) {
        SharedPreferences sharedPreferences =
                context.getSharedPreferences("save_play_status_info", Context.MODE_PRIVATE);
        // With nothing saved the stored text is empty, and Gson returns null for empty input, so
        // this can return null.
        return gson.fromJson(sharedPreferences.getString("play_status_info", ""), String.class);
    }

    /**
     * 保存最后一次的play_status信息
     * @param context
     * @param play_status
     */
    public static void saveLastPlayStatusInfo(Context context, String play_status) {
        SharedPreferences sharedPreferences =
                context.getSharedPreferences("save_play_status_info", Context.MODE_PRIVATE);
        // toJson wraps the string in quotes with escapes; a null argument is stored as the text
        // null and reads back as null.
        sharedPreferences.edit().putString("play_status_info", gson.toJson(play_status))
                .commit();
    }
}
