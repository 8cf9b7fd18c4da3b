package com.mobile.device.share.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

/**
 * Supplies CommonNavigator with its tabs: how many, a title view for each and the indicator.
 */
public abstract class CommonNavigatorAdapter {

    /**
     * The number of tabs.
     */
    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    /**
     * A single indicator serves every tab, so it takes no index.
     */
    public abstract IPagerIndicator getIndicator(Context context);
}
