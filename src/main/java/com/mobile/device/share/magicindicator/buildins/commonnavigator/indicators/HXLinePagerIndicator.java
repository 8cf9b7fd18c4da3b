/*
 * Keeps three inputs: the latest page index and fraction from onPageScrolled, the title bounds
 * from onPositionDataProvide, and the view's own size. A change to any of them recomputes one
 * RectF and requests a redraw, and onDraw only paints that rect. The setters only store their
 * value and recompute nothing, so a new mode, width or height shows at the next scroll, bounds or
 * size update. Selection and scroll-state callbacks are ignored.
 */
package com.mobile.device.share.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.mobile.device.share.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * A rounded line under the selected tab title that slides to the next title as the pager scrolls:
 * its left edge moves by the start interpolator and its right edge by the end one. In
 * MODE_EXACTLY the line is lineWidth long and centred under the title, otherwise it spans the
 * title.
 */
public class HXLinePagerIndicator extends View implements IPagerIndicator {

    /**
     * left and right compare only against MODE_EXACTLY, so this value and any other unknown mode
     * make the line span the whole title.
     */
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_EXACTLY = 2;

    private int mMode = MODE_MATCH_EDGE;
    private float mYOffset;
    private float mLineHeight;
    private float mLineWidth;
    private float mRoundRadius;
    private Interpolator mStartInterpolator = new LinearInterpolator();
    private Interpolator mEndInterpolator = new LinearInterpolator();

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mLineRect = new RectF();
    /**
     * Replaced by the list passed to onPositionDataProvide; while it is null or empty, updateLine
     * leaves the rect as it is.
     */
    private List<Rect> mTitleBounds = new ArrayList<>();
    private int mPosition;
    private float mPositionOffset;

    public HXLinePagerIndicator(Context context) {
        super(context);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.rgb(0x2F, 0x7C, 0xF6));
        // The default height is 3dp converted to pixels, e.g. 6px at density 2.
        mLineHeight = 3 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(mLineRect, mRoundRadius, mRoundRadius, mPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateLine();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mPosition = position;
        mPositionOffset = positionOffset;
        updateLine();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<Rect> titleBounds) {
        mTitleBounds = titleBounds;
        updateLine();
    }

    private void updateLine() {
        if (mTitleBounds == null || mTitleBounds.isEmpty()) {
            return;
        }
        // Both indices are clamped into the list, so position -1 reads title 0; on the last page,
        // next equals current and the line stays put. Example: 3 titles and position 2 give
        // current index 2 and next index min(3, 2) = 2.
        Rect current = mTitleBounds.get(Math.min(Math.max(mPosition, 0), mTitleBounds.size() - 1));
        Rect next = mTitleBounds.get(Math.min(Math.max(mPosition + 1, 0), mTitleBounds.size() - 1));
        float currentLeft = left(current);
        float nextLeft = left(next);
        float currentRight = right(current);
        float nextRight = right(next);
        // Example with linear interpolators: current left 0, next left 100 and offset 0.5 give a
        // left edge of 50.
        mLineRect.left = currentLeft + (nextLeft - currentLeft) * mStartInterpolator.getInterpolation(mPositionOffset);
        mLineRect.right = currentRight + (nextRight - currentRight) * mEndInterpolator.getInterpolation(mPositionOffset);
        // The line sits mYOffset above the bottom edge; getHeight is 0 before layout, which is why
        // onSizeChanged recomputes the rect.
        mLineRect.bottom = getHeight() - mYOffset;
        mLineRect.top = mLineRect.bottom - mLineHeight;
        invalidate();
    }

    private float left(Rect title) {
        // Example in MODE_EXACTLY: title centre 80 and lineWidth 40 give edges at 60 and 100.
        return mMode == MODE_EXACTLY ? title.exactCenterX() - mLineWidth / 2 : title.left;
    }

    private float right(Rect title) {
        return mMode == MODE_EXACTLY ? title.exactCenterX() + mLineWidth / 2 : title.right;
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    public void setYOffset(float yOffset) {
        mYOffset = yOffset;
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
    }

    public void setStartInterpolator(Interpolator startInterpolator) {
        mStartInterpolator = startInterpolator;
    }

    public void setEndInterpolator(Interpolator endInterpolator) {
        mEndInterpolator = endInterpolator;
    }
}
