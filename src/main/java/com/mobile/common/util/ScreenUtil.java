/*
 * A lazily created singleton reads the default display's pixel size into public static fields, and
 * a static helper lays an activity out behind a transparent status bar. The size is read only on
 * first creation; later getInstance calls, with any context, return that same instance, and the
 * static fields stay 0 until then.
 */
package com.mobile.common.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class ScreenUtil {
    private Context context;
    //单例
    private static ScreenUtil screenUtil;

    //像素
    public static int width, height;

    //获得屏幕的宽高
    private ScreenUtil(Context context) {
        this.context = context;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        width = outMetrics.widthPixels;
        height = outMetrics.heightPixels;
    }

    //获取单例
    public static ScreenUtil getInstance(Context context) {
        if (screenUtil == null) {
            screenUtil = new ScreenUtil(context);
        }
        return screenUtil;
    }

    public int getScreenWidth() {
        return width;
    }


    /**
     * 切换全屏。
     *
     * @param activity
     */
    public static void toogleFullScreen(Activity activity) {
        // Window features may only be requested before content is set, so this must be called
        // before setContentView.
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //透明状态栏，内容布局延伸到状态栏下
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !ScreenAdapterUtil.hasNotchScreen(activity)) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            StatusBarUtil.setStatusBarColor(activity, Color.TRANSPARENT);
            StatusBarUtil.StatusBarLightMode(activity);
        }
    }
}
