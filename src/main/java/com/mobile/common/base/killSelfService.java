/*
 * Restarts the app. When it is started with a non-null intent, it posts a task that schedules the
 * app's launch intent through AlarmManager a moment later and then ends the process with
 * System.exit(0). Binding is not supported: onBind returns null.
 */
package com.mobile.common.base;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;

public class killSelfService extends Service {

    private Handler handler;
    public killSelfService() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent!=null){
            //杀掉进程并重启应用//
                handler=new Handler();
                // Even with a zero delay, the work runs on a later pass of the main looper, after
                // onStartCommand has returned.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = getBaseContext().getPackageManager()
                                .getLaunchIntentForPackage(getBaseContext().getPackageName());
                        // FLAG_ONE_SHOT lets this pending intent be sent only once.
                        PendingIntent restartIntent = PendingIntent.getActivity(
                                getApplicationContext(), 0, intent,
                                PendingIntent.FLAG_ONE_SHOT);
                        //退出程序
                        AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                        // RTC uses wall-clock time and does not wake the device; the alarm is set
                        // before the exit so the launch still happens after the process ends.
                        mgr.set(AlarmManager.RTC,
                                System.currentTimeMillis() + 50, restartIntent); // 50毫秒后重启应用
                        System.exit(0);
                    }
                },0);
        }

        return super.onStartCommand(intent, flags, startId);
    }
}
