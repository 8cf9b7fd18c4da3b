package com.mobile.init;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.mobile.EasyLiveInDZ.R;

/**
 * 保活服务: a foreground service that keeps the app's process alive while it runs in the
 * background. An intent with "isCloseSaveAlive" true (sent by MainActivity when the user quits)
 * takes it out of the foreground and stops it.
 */
public class WhiteService extends Service {

    /**
     * startForeground rejects id 0.
     */
    private static final int NOTIFICATION_ID = 1002;
    private static final String CHANNEL_ID = "WhiteService";

    @Override
    public IBinder onBind(Intent intent) {
        // Only started, never bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Started through startForegroundService on API 26 and above, so it must enter the
        // foreground even when it is only asked to stop.
        startForeground(NOTIFICATION_ID, createNotification());
        if (intent != null && intent.getBooleanExtra("isCloseSaveAlive", false)) {
            // true also removes the notification.
            stopForeground(true);
            stopSelf();
            return START_NOT_STICKY;
        }
        // After the system kills the service it restarts it with a null intent, which the check
        // above lets through.
        return START_STICKY;
    }

    private Notification createNotification() {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // This runs on every start. Creating a channel that already exists keeps it.
            // IMPORTANCE_MIN keeps the notification as quiet as possible.
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_MIN));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        return builder.setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .build();
    }
}
