/*
 * RelativeLayout whose height is forced to its width times ratio whenever ratio is nonzero. For
 * example, a width of 1080 px with ratio 0.5 measures as exactly 540 px high. A ratio of 0 keeps
 * normal measuring.
 */
package com.mobile.common.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.mobile.EasyLiveInDZ.R;

/**
 * 比例Relativelayout
 *
 */
public class RatioRelativeLayout extends RelativeLayout {
    
    private float ratio;
    
    public RatioRelativeLayout(Context context) {
        super(context);
    }
    
    public RatioRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RatioRelativeLayout);
        // Only this constructor reads the attribute; a missing value gives 0, which switches the
        // ratio off.
        ratio=typedArray.getFloat(0, 0);
    }
    
    public RatioRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w=MeasureSpec.getSize(widthMeasureSpec);
        if (ratio!=0) {
            // The int cast truncates, so 1080 × 0.5625 = 607.5 becomes 607.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int)(w * ratio), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    
    /**
     * The new ratio takes effect at the next measure pass; this method does not request one.
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
    }
}
