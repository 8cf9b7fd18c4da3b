/*
 * Shows Android toasts through static helpers that are switched by isDebug (the debugShow methods)
 * and isShow (the show methods). Most show methods go through getInstance, which keeps one shared
 * Toast and swaps its text and duration, so a new message updates that toast rather than adding
 * another. The resource-id show overload and the debug methods build their own toasts instead.
 * showToast shows a long toast on the UI thread and cancels it after a caller-given delay.
 */
package com.mobile.remotesetting.remotesetting.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

/**
 * Toast 的工具类  可以重复利用同一个Toast
 */
public class T {
    private T() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * Defaults to false, so the debugShow methods stay silent until a caller sets it true.
     */
    public static boolean isDebug;
    /**
     * Setting this false silences every show, showShort and showLong overload, but showToast does
     * not check it.
     */
    public static boolean isShow = true;
    /**
     * The shared toast, created on the first getInstance call and never cleared in this class,
     * together with the context it was made from.
     */
    private static Toast mToast;
    private static long oneTime = 0;
    static Toast toast = null;



    public static void debugShowShort(Context context, CharSequence mess) {
        // Each call makes a fresh toast, so rapid debug messages queue one after another instead
        // of replacing each other.
        if (isDebug)
            Toast.makeText(context, mess, Toast.LENGTH_SHORT).show();
    }

    public static void debugShowShort(Context context, int mess) {
        if (isDebug)
            Toast.makeText(context, mess, Toast.LENGTH_SHORT).show();
    }

    public static void debugShowLong(Context context, CharSequence mess) {
        if (isDebug)
            Toast.makeText(context, mess, Toast.LENGTH_LONG).show();
    }

    public static void debugShowLong(Context context, int mess) {
        if (isDebug)
            Toast.makeText(context, mess, Toast.LENGTH_LONG).show();
    }

    public static void showShort(Context context, CharSequence mess) {
        if (isShow)
            getInstance(context.getApplicationContext(), mess, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(Context context, int mess) {
        // Unlike the CharSequence overload, this passes the caller's context unchanged, so if it
        // is the first call, that context is the one the shared toast keeps.
        if (isShow)
            getInstance(context, mess, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(Context context, CharSequence mess) {
        if (isShow)
            getInstance(context, mess, Toast.LENGTH_LONG).show();
    }

    public static void showLong(Context context, int mess) {
        if (isShow)
            getInstance(context.getApplicationContext(), mess, Toast.LENGTH_LONG).show();
    }

    public static void show(Context context, CharSequence text, int duration) {
        if (isShow)
            getInstance(context.getApplicationContext(), text, duration).show();
    }

    public static void show(Context context, int message, int duration) {
        // Builds its own toast instead of reusing mToast, so it does not replace a message shown
        // by the other overloads.
        if (isShow)
            Toast.makeText(context, message, duration).show();
    }

    public static void showToast(final Activity activity, final String word, final long time){
        // Runs on the UI thread, so callers may be on a worker thread, and the no-argument Handler
        // made inside binds to the main looper.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                final Toast toast=Toast.makeText(activity, word, Toast.LENGTH_LONG);
                toast.show();
                // The toast is long, so time can only shorten it: a time of 1000 cancels it after
                // one second.
                new Handler().postDelayed(new Runnable(){

                    @Override
                    public void run() {
                        toast.cancel();
                    }

                },time);
            }
        });

    }
    public static Toast getInstance(Context context, int message, int duration) {
        synchronized (T.class) {
            if (mToast == null) {
                // Created with empty text, then set by resource id, because the makeText overloads
                // take either text or an id, not both.
                mToast = Toast.makeText(context, "", duration);
                mToast.setText(message);
            } else {
                mToast.setText(message);
                mToast.setDuration(duration);
            }
        }
        return mToast;
    }

    public static Toast getInstance(Context context, CharSequence message, int duration) {
        synchronized (T.class) {
            if (mToast == null) {
                // Shares mToast with the resource-id overload, so text and id messages overwrite
                // each other.
                mToast = Toast.makeText(context, "", duration);
                mToast.setText(message);
            } else {
                mToast.setText(message);
                mToast.setDuration(duration);
            }
        }
        return mToast;
    }
}
