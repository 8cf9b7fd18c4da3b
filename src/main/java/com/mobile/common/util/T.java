/*
 * Static pass-throughs: each method hands its arguments unchanged to the same-named method of the
 * remote-settings module's T, so app code and that module show toasts through one place.
 */
package com.mobile.common.util;

import android.app.Activity;
import android.content.Context;

/**
 * Toast 的工具类: the app's callers reach the remote-settings module's T through this name, so both
 * share one reused Toast.
 */
public class T {

    /**
     * Throws so that an instance can't be made even through reflection; every member is static.
     */
    private T() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static void showShort(Context context, CharSequence mess) {
        com.mobile.remotesetting.remotesetting.util.T.showShort(context, mess);
    }

    public static void showShort(Context context, int mess) {
        com.mobile.remotesetting.remotesetting.util.T.showShort(context, mess);
    }

    public static void showLong(Context context, CharSequence mess) {
        com.mobile.remotesetting.remotesetting.util.T.showLong(context, mess);
    }

    public static void showLong(Context context, int mess) {
        com.mobile.remotesetting.remotesetting.util.T.showLong(context, mess);
    }

    public static void show(Context context, CharSequence text, int duration) {
        com.mobile.remotesetting.remotesetting.util.T.show(context, text, duration);
    }

    public static void show(Context context, int message, int duration) {
        com.mobile.remotesetting.remotesetting.util.T.show(context, message, duration);
    }

    /**
     * time is a long, unlike the int duration of show; how it is applied is left to the module's
     * showToast.
     */
    public static void showToast(Activity activity, String word, long time) {
        com.mobile.remotesetting.remotesetting.util.T.showToast(activity, word, time);
    }
}
