/*
 * Stores and reads one boolean flag in the private "appInnerNet" preferences, defaulting to false
 * when unset; the setter writes synchronously through commit.
 */
package com.mobile.remotesetting.remotesetting.util;

import android.content.Context;

public class AppTestInnerNetUtil {

    public static void setAppTestInnerNet(Context context, boolean state){
        context.getSharedPreferences("appInnerNet", Context.MODE_PRIVATE).edit().putBoolean("appInnerNet_state", state).commit();
    }

    public static boolean getAppInnerNetState(Context context){
       return context.getSharedPreferences("appInnerNet", Context.MODE_PRIVATE).getBoolean("appInnerNet_state", false);
    }
}
