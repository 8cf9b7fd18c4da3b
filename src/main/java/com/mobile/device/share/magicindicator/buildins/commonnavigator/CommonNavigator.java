/*
 * Builds a horizontal row of tab title views from an adapter, with the adapter's indicator view
 * laid over the same area, and keeps one title selected. The row is built when the navigator is
 * attached to a MagicIndicator, or when an adapter is set after that. After each layout the
 * navigator records every title's bounds and hands them to the indicator, which then follows the
 * pager's scroll offsets. Page selection marks the titles and, in scrolling mode, centres the
 * chosen one.
 */
package com.mobile.device.share.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.mobile.device.share.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.mobile.device.share.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.mobile.device.share.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * The tab strip of a MagicIndicator: a row of title views from the adapter with the indicator
 * drawn over them. In adjust mode the titles share the width; otherwise each keeps its own
 * width and the row scrolls sideways, keeping the selected title in view.
 */
public class CommonNavigator extends FrameLayout {

    /**
     * Null in adjust mode, which is how scrollToTitle knows to skip scrolling.
     */
    private HorizontalScrollView mScrollView;
    private LinearLayout mTitleContainer;
    private IPagerIndicator mIndicator;
    private CommonNavigatorAdapter mAdapter;
    private boolean mAdjustMode;
    /**
     * Kept across rebuilds, and reset to 0 when the new adapter has fewer titles.
     */
    private int mSelectedIndex;
    /**
     * Title rectangles in the row's coordinates, refilled on each layout. The list is empty until
     * the first layout, so scrollToTitle does nothing before then.
     */
    private final List<Rect> mTitleBounds = new ArrayList<>();

    public CommonNavigator(Context context) {
        super(context);
    }

    public void setAdjustMode(boolean adjustMode) {
        // Read only by init, so the setting takes effect on the next build.
        mAdjustMode = adjustMode;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        mAdapter = adapter;
        // Before attachment there is no parent, so the build waits for onAttachToMagicIndicator.
        if (getParent() != null) {
            init();
        }
    }

    /** Called by MagicIndicator once this navigator is its child. */
    public void onAttachToMagicIndicator() {
        init();
    }

    private void init() {
        // Each build starts from nothing, discarding the previous titles and indicator.
        removeAllViews();
        mTitleBounds.clear();
        mScrollView = null;
        FrameLayout content = new FrameLayout(getContext());
        mTitleContainer = new LinearLayout(getContext());
        mTitleContainer.setOrientation(LinearLayout.HORIZONTAL);
        // In adjust mode the row fills the width. Otherwise it wraps its titles, so it can grow
        // wider than the view and scroll.
        content.addView(mTitleContainer, new FrameLayout.LayoutParams(
                mAdjustMode ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (mAdjustMode) {
            addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            mScrollView = new HorizontalScrollView(getContext());
            mScrollView.setHorizontalScrollBarEnabled(false);
            // Stretches the content to the view's width when the titles are narrower than the
            // view.
            mScrollView.setFillViewport(true);
            mScrollView.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            addView(mScrollView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (mAdapter == null) {
            return;
        }
        int count = mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = mAdapter.getTitleView(getContext(), i);
            // Titles that are not Views are skipped, so the row can hold fewer children than
            // getCount returns.
            if (title instanceof View) {
                // Zero width with weight 1 splits the width equally. For example, 3 titles in 1080
                // px get 360 px each.
                LinearLayout.LayoutParams lp = mAdjustMode
                        ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1)
                        : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                mTitleContainer.addView((View) title, lp);
            }
        }
        mIndicator = mAdapter.getIndicator(getContext());
        if (mIndicator instanceof View) {
            // Added to the same frame after the title row, so it draws on top of the titles.
            content.addView((View) mIndicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // For example, if index 4 was selected and the new adapter has 3 titles, the selection
        // falls back to 0.
        if (mSelectedIndex >= count) {
            mSelectedIndex = 0;
        }
        selectTitle(mSelectedIndex);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mTitleContainer == null) {
            return;
        }
        // Bounds are read here because title positions exist only after layout.
        mTitleBounds.clear();
        for (int i = 0; i < mTitleContainer.getChildCount(); i++) {
            View title = mTitleContainer.getChildAt(i);
            mTitleBounds.add(new Rect(title.getLeft(), title.getTop(), title.getRight(), title.getBottom()));
        }
        if (mIndicator != null) {
            mIndicator.onPositionDataProvide(mTitleBounds);
            // Places the indicator on the selected title with no offset, so it is in place after a
            // rebuild or resize.
            mIndicator.onPageScrolled(mSelectedIndex, 0, 0);
        }
        scrollToTitle(mSelectedIndex);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Scroll offsets go only to the indicator. The selected title changes in onPageSelected.
        if (mIndicator != null) {
            mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        selectTitle(position);
        scrollToTitle(position);
        if (mIndicator != null) {
            mIndicator.onPageSelected(position);
        }
    }

    public void onPageScrollStateChanged(int state) {
        if (mIndicator != null) {
            mIndicator.onPageScrollStateChanged(state);
        }
    }

    private void selectTitle(int index) {
        mSelectedIndex = index;
        // Titles are told the row's child count, not the adapter's count.
        int count = mTitleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = mTitleContainer.getChildAt(i);
            if (child instanceof IPagerTitleView) {
                // Every other title is deselected, so exactly one matching title is selected at a
                // time.
                if (i == index) {
                    ((IPagerTitleView) child).onSelected(i, count);
                } else {
                    ((IPagerTitleView) child).onDeselected(i, count);
                }
            }
        }
    }

    /** Scrolls the row so the title sits in the middle where the row allows it. */
    private void scrollToTitle(int index) {
        if (mScrollView == null || index < 0 || index >= mTitleBounds.size()) {
            return;
        }
        Rect title = mTitleBounds.get(index);
        // For example, a title centred at 900 in a 720-wide scroll view targets 540.
        // HorizontalScrollView clamps targets past either end, so edge titles stop at the row's
        // edges.
        mScrollView.smoothScrollTo(title.centerX() - mScrollView.getWidth() / 2, 0);
    }
}
