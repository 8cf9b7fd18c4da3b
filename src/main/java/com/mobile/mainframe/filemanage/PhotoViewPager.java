package com.mobile.mainframe.filemanage;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager for zoomable pictures: while locked (a picture is zoomed) it does not turn pages, so a
 * pan moves the picture.
 */
public class PhotoViewPager extends ViewPager {

    private boolean isLocked;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Set this true while a picture is zoomed and false once it is back to fit.
     */
    public void setLocked(boolean isLocked) {
        this.isLocked = isLocked;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While locked the pager never intercepts, so every drag reaches the picture view.
        if (isLocked) {
            return false;
        }
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // A pinch ending with one pointer leaves the pager with a stale pointer index.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While locked the pager consumes nothing and does not turn pages.
        return !isLocked && super.onTouchEvent(ev);
    }
}
