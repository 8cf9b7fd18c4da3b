/*
 * Connects a ViewPager to a MagicIndicator by adding a page-change listener that passes each of
 * the three page events on unchanged.
 */
package com.mobile.device.share.magicindicator;

import android.support.v4.view.ViewPager;

/**
 * Joins a MagicIndicator to a ViewPager: the pager's page events go on to the indicator.
 */
public final class ViewPagerHelper {

    private ViewPagerHelper() {
    }

    public static void bind(final MagicIndicator magicIndicator, ViewPager viewPager) {
        // Adds rather than replaces listeners, so binding the same pair twice forwards every event
        // twice.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
    }
}
