package com.mobile.common.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.List;

/**
 *  UI专用工具类
 */

public class ViewUtils {

    /**
     * Returns true if cls resolves to an Activity and it is the base Activity of one of the ten
     * most recent tasks.
     */
    public static boolean isLaunchedActivity(Context mContext,Class<?> cls) {
        boolean isLaunched = false;
        try {
            Intent intent = new Intent(mContext, cls);
            ComponentName cn = intent.resolveActivity(mContext.getPackageManager());

            if (cn != null) {
                ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
                // From API 21 on, getRunningTasks only reports the caller's own tasks, so only
                // this app's Activities can match.
                List<ActivityManager.RunningTaskInfo> runningActivities = am.getRunningTasks(10);

                for (ActivityManager.RunningTaskInfo runningActivitie : runningActivities) {
                    ComponentName cnl = runningActivitie.baseActivity;
                    // Only the base of each task is compared, so an Activity pushed on top of
                    // another in a task is not found.
                    if (cnl.equals(cn)) {
                        isLaunched = true;
                        break;
                    }
                }
            } else {
                isLaunched = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            isLaunched = false;
        }

        return isLaunched;
    }
}
