/*
 * Base FragmentActivity that only stores two guide resource ids, both zero until setGuideResId is
 * called, while onStart just defers to the superclass.
 */
package com.mobile.remotesetting.remotesetting.base;

import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

/**
 * @Description: activity基类
 */
public class BasicFragmentActivity extends FragmentActivity {

    private FrameLayout frameLayout;
    private int guideResourceId = 0, guideResourceId1 = 0;

    @Override
    protected void onStart() {
        super.onStart();
    }

    protected void setGuideResId(int guideResId, int guideResId1) {
        this.guideResourceId = guideResId;
        this.guideResourceId1 = guideResId1;
    }

}
