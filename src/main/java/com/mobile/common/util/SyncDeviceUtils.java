/*
 * Records the time of the last device sync as formatted text in a private preferences file and
 * returns it. A null context is logged, and then the getter returns an empty string and the saver
 * writes nothing.
 */
package com.mobile.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.Date;

public class SyncDeviceUtils {

    private static com.google.gson.Gson gson = new Gson();

    public static String getSyncTime(Context context){
        if(context == null){
            L.e("context == null");
            return "";
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences("user_sync", Context.MODE_PRIVATE);
        // Returns an empty string when no sync time has been saved.
        return sharedPreferences.getString("sync_time","");
    }

    /**
     * 保存最后同步设备的时间
     * @param context
     */
    public static void saveSyncTime(Context context){
        if(context == null){
            L.e("context == null");
            return;
        }
        String time = DateUtils.format(new Date(),"yyyy-MM-dd HH:mm:ss");
        context.getSharedPreferences("user_sync", Context.MODE_PRIVATE).edit().putString("sync_time",time).apply();
    }
}
