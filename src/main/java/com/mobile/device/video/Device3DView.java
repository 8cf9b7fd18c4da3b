/*
 * Overlay view that lets the user drag a red outlined rectangle over a bounded area and reports
 * the gesture through a delegate. A down event starts a drag unless one finished less than a
 * second before; move events reshape the rectangle between the down point and the finger; the up
 * event clamps the end point into the limits, reports it and clears the rectangle. Touches outside
 * the limits are swallowed except for up, so a drag can still finish outside. Reported points are
 * scaled to 0..10000 of the right and bottom limits.
 */
package com.mobile.device.video;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.mobile.common.po.LocationPoint;

public class Device3DView extends View {
    private Paint mPaint = null;
    private Rect rect = new Rect(0, 0, 0, 0);
    private int downX = 0;
    private int downY = 0;
    private int upX = 0;
    private int upY = 0;
    private boolean isStop = true;
    private long lastCall_draw_Time = 0;
    /**
     * A new down within this many milliseconds of the last completed drag is ignored.
     */
    private final long DOUBLE_CLICK_TIME_DELAY = 1000;
    private Mfrm3DViewDelegate delegate;
    private int maxLeft;
    private int maxTop;
    private int maxBottom;
    private int maxRight;
    private Context context;

    /**
     * maxXXX and maxYYY become the left and top limits; the 2D width and height become the right
     * and bottom limits.
     */
    public Device3DView(Context context, int maxXXX, int maxYYY, int view2dWidth, int view2dHeight) {
        super(context);
        mPaint = new Paint();
        this.context = context;
        this.maxLeft = maxXXX;
        this.maxTop = maxYYY;
        this.maxBottom = view2dHeight;
        this.maxRight = view2dWidth;
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(5f);
        mPaint.setAlpha(100);
        mPaint.setColor(Color.RED);
    }

    public void setDelegate(Mfrm3DViewDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(rect, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x;

        x = (int) event.getX();
        int y = (int) event.getY();
        //如果触点不在视频部分，则屏蔽点击事件
        if (x < maxLeft || x > maxRight
                || y > maxBottom || y < maxTop) {
            // Non-up events outside the limits are consumed and ignored; an up still passes
            // through so an active drag always ends.
            if (event.getAction() != MotionEvent.ACTION_UP) {
                return true;
            }
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastCall_draw_Time <= DOUBLE_CLICK_TIME_DELAY) {//判断上次绘制和本次是否超过1S
                    return true;
                }
                //开始绘制区域
                isStop = false;
                rect.left = x;
                rect.top = y;
                rect.right = rect.left;
                rect.bottom = rect.top;
                this.downX = x;
                this.downY = y;
                invalidate(rect);
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                //已停止绘制区域
                if (isStop) {
                    return true;
                }
                // A copy of the old rectangle, later widened by the new point, so the redraw
                // covers both the old outline and the new one.
                Rect dirty = new Rect(rect.left, rect.top, rect.right, rect.bottom);
                // When the finger is level with the down point on either axis, none of the four
                // cases match and the rectangle keeps its last shape.
                if (x - downX > 0 && y - downY > 0) {
                    rect.left = downX;
                    rect.top = downY;
                    rect.right = x;
                    rect.bottom = y;
                }
                if (x - downX > 0 && y - downY < 0) {
                    rect.left = downX;
                    rect.bottom = downY;
                    rect.right = x;
                    rect.top = y;
                }
                if (x - downX < 0 && y - downY > 0) {
                    rect.right = downX;
                    rect.top = downY;
                    rect.left = x;
                    rect.bottom = y;
                }
                if (x - downX < 0 && y - downY < 0) {
                    rect.right = downX;
                    rect.bottom = downY;
                    rect.left = x;
                    rect.top = y;
                }
                dirty.union(x, y);
                invalidate(dirty);
            }
            break;
            case MotionEvent.ACTION_UP: {
                //没有有效的按下，不回调
                if (isStop) {
                    return true;
                }
                lastCall_draw_Time = System.currentTimeMillis();
                isStop = true;
                // Clamps the end point into the limits, e.g. x 1200 with maxRight 1000 gives 1000.
                upX = Math.max(maxLeft, Math.min(x, maxRight));
                upY = Math.max(maxTop, Math.min(y, maxBottom));
                set3Dloc(upX, upY);
                // The down coordinates are reset only after set3Dloc has used them.
                this.downX = 0;
                this.downY = 0;
                rect.setEmpty();
                invalidate();
            }
            break;
            default:
                break;
        }
        return true;
    }

    //根据按下与抬起的位置回调3D定位点（按比例换算到0~10000）
    private void set3Dloc(int up_Width, int up_Height) {
        // If the end is within 30 pixels of the start on both axes, the gesture counts as a tap
        // and one point is sent; otherwise both start and end are sent.
        if (Math.abs(up_Width - downX) <= 30
                && Math.abs(up_Height - downY) <= 30) {
            LocationPoint[] prams = new LocationPoint[1];

            LocationPoint downLocationPoint = new LocationPoint();
            // Scales by integer division against maxRight, e.g. downX 250 with maxRight 1000 gives
            // 2500; maxRight and maxBottom must be nonzero.
            downLocationPoint.setXP(downX * 10000 / maxRight);
            downLocationPoint.setYP(downY * 10000 / maxBottom);
            prams[0] = downLocationPoint;
            if (delegate != null) {
                delegate.onClickSet3DPoint(1, prams);
            }
        } else {
            LocationPoint[] prams = new LocationPoint[2];

            LocationPoint downLocationPoint = new LocationPoint();
            LocationPoint upLocationPoint = new LocationPoint();
            downLocationPoint.setXP(downX * 10000 / maxRight);
            downLocationPoint.setYP(downY * 10000 / maxBottom);
            upLocationPoint.setXP(upX * 10000 / maxRight);
            upLocationPoint.setYP(upY * 10000 / maxBottom);
            prams[0] = downLocationPoint;
            prams[1] = upLocationPoint;

            if (delegate != null) {
                delegate.onClickSet3DPoint(2, prams);
            }
        }
    }

    public interface Mfrm3DViewDelegate {
        void onClickSet3DPoint(int pointCount, LocationPoint[] prams);

    }
}
