/*
 * Reads and writes a version string in a private preferences file, returning 0.1 when none has
 * been saved.
 */
package com.mobile.common.util;

import android.content.Context;
import android.content.SharedPreferences;

public class StartPictureVersionUtil {

    public static String getStartPictureVersion(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("START_PICTURE", Context.MODE_PRIVATE);
       return sharedPreferences.getString("VERSION", "0.1");//默认是0.1
    }

    public static void setStartPictureVersion(Context context, String version) {
        SharedPreferences mShared = context.getSharedPreferences("START_PICTURE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mShared.edit();   //获得编辑器
        editor.putString("VERSION", version);
        // apply writes to disk in the background, unlike commit, though reads in this process see
        // the new value at once.
        editor.apply();  //提交
    }
}
