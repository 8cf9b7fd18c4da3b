package com.mobile.device.share.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

/**
 * The mark under the tab titles of CommonNavigator: it gets the titles' bounds after each layout
 * and follows the pager's scrolling.
 */
public interface IPagerIndicator {

    /**
     * positionOffset is the fraction scrolled from page position toward page position + 1;
     * HXLinePagerIndicator moves between those two titles by it.
     */
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /** The bounds of each title, in order, in the indicator's own coordinates. */
    void onPositionDataProvide(List<Rect> titleBounds);
}
