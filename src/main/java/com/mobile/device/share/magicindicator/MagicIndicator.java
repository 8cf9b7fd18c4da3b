/*
 * Hosts at most one CommonNavigator filling the frame and forwards the pager's scroll, selection
 * and state events to it. With no navigator set, the events are dropped.
 */
package com.mobile.device.share.magicindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.mobile.device.share.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * The tab bar above a ViewPager: it holds one navigator and passes the pager's page events to it
 * (ViewPagerHelper.bind joins the two).
 */
public class MagicIndicator extends FrameLayout {

    private CommonNavigator mNavigator;

    public MagicIndicator(Context context) {
        super(context);
    }

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNavigator(CommonNavigator navigator) {
        // Setting the same navigator again keeps it as it is instead of rebuilding its views.
        if (mNavigator == navigator) {
            return;
        }
        // The old navigator's view goes first. Passing null leaves the indicator empty.
        removeAllViews();
        mNavigator = navigator;
        if (mNavigator != null) {
            addView(mNavigator, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            // Called after addView, so the navigator already has a parent when it builds its tab
            // row.
            mNavigator.onAttachToMagicIndicator();
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mNavigator != null) {
            mNavigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        if (mNavigator != null) {
            mNavigator.onPageSelected(position);
        }
    }

    public void onPageScrollStateChanged(int state) {
        if (mNavigator != null) {
            mNavigator.onPageScrollStateChanged(state);
        }
    }
}
