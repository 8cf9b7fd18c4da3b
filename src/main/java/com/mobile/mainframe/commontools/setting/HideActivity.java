package com.mobile.mainframe.commontools.setting;

import android.app.Activity;
import android.os.Bundle;

/**
 * Started when a Wi-Fi setup screen loses focus to a system prompt (such as "this network has no
 * internet"): coming to the front takes the focus back from it, and it closes at once.
 */
public class HideActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishing in onCreate shows nothing. Only the start itself matters.
        finish();
    }
}
