/*
 * Entry activity that draws no UI of its own. On API 19 and later it makes the system bars
 * transparent. It then finishes at once if it is not the root of its task; otherwise it starts
 * MfrmWelcome and finishes.
 */
package com.mobile.mainframe.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.mobile.common.util.StatusBarUtil;

public class GuiderEmptyActivity extends Activity {
    @SuppressLint("InlinedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.getWindow().setBackgroundDrawable(null);
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            // Clear translucent bars and lay the content out behind the system bars
            window.clearFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS  |  WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // These flags let the layout extend under the status and navigation bars while keeping
            // insets stable.
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

            StatusBarUtil.setStatusBarColor(this, Color.TRANSPARENT);
            StatusBarUtil.StatusBarLightMode(this);
        }
        // When other activities already sit below this one in its task, it only finishes. The user
        // returns to the existing stack instead of restarting the welcome screen.
        if(!isTaskRoot()) {
            finish();
            return;
        }
        Intent intent = new Intent();
        //Jump directly to MfrmWelcome
        intent.setClass(this, MfrmWelcome.class);
        startActivity(intent);
        // Finishing after starting MfrmWelcome keeps this empty screen off the back stack.
        this.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
