/*
 * Stands in for the ZBar scanner's InactivityTimer (com.zbar.lib.decode), which no registry
 * serves: it closes the scanner screen after five minutes without a scan. onActivity starts the
 * count again; shutdown stops it.
 */
package com.zbar.lib.decode;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class InactivityTimer {

    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finisher;

    public InactivityTimer(final Activity activity) {
        finisher = new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        };
        onActivity();
    }

    public void onActivity() {
        handler.removeCallbacks(finisher);
        handler.postDelayed(finisher, INACTIVITY_DELAY_MS);
    }

    public void shutdown() {
        handler.removeCallbacks(finisher);
    }
}
