/*
 * Horizontal scroll view that reports every change of scroll position to an optional delegate. The
 * delegate set with setMyHorizontalScrollView receives the view itself plus the new and old
 * offsets.
 */
package com.mobile.device.video.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import com.mobile.device.video.mvp.VideoPlayContract;

public class MyHorizontalScrollView extends HorizontalScrollView {

    private VideoPlayContract.Views.MyHorizontalScrollDelegate scrollViewListener = null;

    public MyHorizontalScrollView(Context context, AttributeSet attrs,
                                  int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyHorizontalScrollView(Context context) {
        super(context);
    }

    public void setMyHorizontalScrollView(VideoPlayContract.Views.MyHorizontalScrollDelegate delegate) {
        scrollViewListener = delegate;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // Super runs first, so the view finishes its own scroll handling before the delegate is
        // told; with no delegate set, nothing more happens.
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }
}
