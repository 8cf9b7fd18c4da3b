package com.mobile.device.share.magicindicator.buildins.commonnavigator.abs;

/**
 * A tab title of CommonNavigator, told when its page becomes or stops being the selected one.
 */
public interface IPagerTitleView {

    /**
     * SimplePagerTitleView ignores both index and totalCount.
     */
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
