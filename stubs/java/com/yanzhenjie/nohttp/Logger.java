/*
 * Stands in for NoHttp's Logger (com.yanzhenjie.nohttp), which no registry serves: the switch and
 * tag for the library's own log lines, written through android.util.Log.
 */
package com.yanzhenjie.nohttp;

import android.util.Log;

public class Logger {

    private static boolean sDebug = false;
    private static String sTag = "NoHttp";

    private Logger() {
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void setTag(String tag) {
        sTag = tag;
    }

    static void d(String message) {
        if (sDebug) {
            Log.d(sTag, message);
        }
    }
}
