/*
 * Started service that, for each start intent, waits the delay in the Delayed extra, 2000 ms when
 * absent, and then calls ActivityManager.restartPackage for the package named in the PackageName
 * extra.
 */
package com.mobile.remotesetting.remotesetting.base;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;

public class killSelfService extends Service {

    private static long stopDelayed = 2000L;
    private Handler handler;
    private String PackageName;

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // 延时后结束传入包名对应的应用
        if (intent != null) {
            // The static delay is overwritten on every start, but postDelayed takes its value now;
            // PackageName is read only when the Runnable runs, so a later start changes the target
            // of earlier pending runnables.
            stopDelayed = intent.getLongExtra("Delayed", 2000L);
            PackageName = intent.getStringExtra("PackageName");
            // Created on the main thread, where onStartCommand runs, so the Runnable runs there
            // too.
            handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((ActivityManager) killSelfService.this.getSystemService(Context.ACTIVITY_SERVICE)).restartPackage(PackageName);
                }
            }, stopDelayed);
        }

        // The default return asks the system to recreate a killed service with a null intent,
        // which the check above skips.
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
