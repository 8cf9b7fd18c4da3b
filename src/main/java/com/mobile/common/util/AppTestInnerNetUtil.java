/*
 * Stores and reads one boolean in the private "appInnerNet" preferences file, which reads as false
 * until it has been set.
 */
package com.mobile.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 是否是App内网测试环境
 */
public class AppTestInnerNetUtil {
    public static boolean getAppInnerNetState(Context context) {
        SharedPreferences sp = context.getSharedPreferences("appInnerNet", Context.MODE_PRIVATE);
        return sp.getBoolean("appInnerNet_state", false);
    }

    public static void setAppTestInnerNet(Context mContext, boolean state) {
        // commit() writes synchronously and returns a success flag, which is ignored here.
        mContext.getSharedPreferences("appInnerNet", Context.MODE_PRIVATE).edit().putBoolean("appInnerNet_state", state).commit();
    }
}
