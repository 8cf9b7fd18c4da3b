/*
 * Help screen with fixed content: it shows its layout, colours the status bar when
 * StatusBarLightMode gives a non-zero result, and closes on back.
 */
package com.mobile.mainframe.commontools.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.util.StatusBarUtil;

/**
 * 描述：wifi设备配置帮助: what to check when the camera can't be set up.
 */
public class WifiHelpController extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_help_controller);
        if (StatusBarUtil.StatusBarLightMode(this) != 0) {
            StatusBarUtil.initWindows(this, getResources().getColor(R.color.add_device_bg));
        }
        // The back row only finishes the activity and returns nothing to the caller.
        findViewById(R.id.rl_wifi_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
