/*
 * A touch overlay that lets the user drag a red rectangle inside fixed bounds and reports the
 * gesture as one or two points. The points are scaled so that maxRight and maxBottom map to 10000.
 * ACTION_DOWN inside the bounds anchors the rectangle, MOVE stretches it from that anchor, and UP
 * clamps the release point, builds the points in set3Dloc and clears the drawing. isStop links the
 * three steps, so MOVE and UP with no accepted DOWN are ignored.
 */
package com.mobile.device.video.mvp.view;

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
	/**
	 * The rectangle drawn by onDraw. It is set to empty after each release.
	 */
	private Rect rect = new Rect(0, 0, 0, 0);
	private int maxLeft, maxTop, maxRight, maxBottom;
	private int upX = 0, upY = 0;
	private int downX = 0, downY = 0;
	private Context context;
	private Mfrm3DViewDelegate delegate;
	private boolean isStop = true;
	private long lastCall_draw_Time = 0;
	/**
	 * A new press within this many milliseconds of the last reported release is ignored.
	 */
	private final long DOUBLE_CLICK_TIME_DELAY = 1000;

	/**
	 * 创建3D矩形框对象
	 * 
	 * @param context
	 */
	public Device3DView(Context context, int mleft, int mtop, int mright, int mbottom) {
		super(context);
		mPaint = new Paint();
		this.context = context;

		// The bounds are in view coordinates. maxRight and maxBottom are also the divisors in
		// set3Dloc, so they must not be 0.
		maxLeft = mleft;
		maxTop = mtop;
		maxBottom = mbottom;
		maxRight = mright;

		mPaint.setAntiAlias(true);
		/* 设置风格为描边 */
		mPaint.setStyle(Paint.Style.STROKE);
		/* 设置画笔宽度 */
		mPaint.setStrokeWidth(5f);
		/* 设置画笔颜色 */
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
		int x = (int) event.getX();
		int y = (int) event.getY();

		// Events outside the bounds are consumed and dropped unless they are ACTION_UP, so a
		// release outside still ends the gesture and is clamped below.
		if (x >= maxLeft && x <= maxRight && y <= maxBottom && y >= maxTop) {

		} else if (event.getAction() == MotionEvent.ACTION_UP) {

		} else {
			return true;
		}

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A press within 1000 ms of the last reported release is swallowed and isStop
				// stays true, so the MOVE and UP that follow are ignored too.
				if ((System.currentTimeMillis() - lastCall_draw_Time) <= DOUBLE_CLICK_TIME_DELAY) {
					return true;
				}
				isStop = false;

				rect.left = x;
				rect.top = y;
				rect.right = rect.left;
				rect.bottom = rect.top;
				downX = x;
				downY = y;
				invalidate(rect);
				break;
			case MotionEvent.ACTION_UP:
				if (isStop) {
					break;
				}
				lastCall_draw_Time = System.currentTimeMillis();
				isStop = true;
				// The release point is clamped to the bounds: for example, with maxRight 1000, a
				// release at x=1200 becomes 1000.
				x = Math.max(maxLeft, Math.min(x, maxRight));
				y = Math.max(maxTop, Math.min(y, maxBottom));
				upX = x;
				upY = y;
				set3Dloc(x, y);
				// These are reset only after set3Dloc has read the press point.
				downX = 0;
				downY = 0;
				rect.setEmpty();
				invalidate();
				break;
			case MotionEvent.ACTION_MOVE:
				if (isStop) {
					break;
				}
				// The old rectangle is copied so the region invalidated below covers the old
				// extent and the new touch point. That region holds the new rectangle, because the
				// anchor is a corner of both rectangles.
				Rect r = new Rect(rect.left, rect.top, rect.right, rect.bottom);
				// The comparisons are strict: if the finger is level with the anchor on either
				// axis, no branch matches and the rectangle keeps its previous shape.
				if (x > downX && y > downY) {
					rect.left = downX;
					rect.top = downY;
					rect.right = x;
					rect.bottom = y;
				}
				if (x > downX && y < downY) {
					rect.left = downX;
					rect.bottom = downY;
					rect.right = x;
					rect.top = y;
				}
				if (x < downX && y > downY) {
					rect.right = downX;
					rect.top = downY;
					rect.left = x;
					rect.bottom = y;
				}
				if (x < downX && y < downY) {
					rect.right = downX;
					rect.bottom = downY;
					rect.left = x;
					rect.top = y;
				}
				r.union(x, y);
				invalidate(r);
			default:
				break;
		}
		return true;
	}

	private void set3Dloc(int x, int y) {

		// A release within 30 px of the press on both axes counts as a tap and reports one point;
		// otherwise both points are reported. For example, with maxRight 1000 and maxBottom 500, a
		// press at (250,100) becomes (2500,2000).
		if (Math.abs((x - downX)) <= 30 && Math.abs((y - downY)) <= 30) {
			LocationPoint[] locationPoints = new LocationPoint[1];
			LocationPoint downPoint = new LocationPoint();
			downPoint.setXP(downX * 10000 / maxRight);
			downPoint.setYP(downY * 10000 / maxBottom);
			locationPoints[0] = downPoint;
			if (null != delegate) {
				delegate.onClickSet3DPoint(1, locationPoints);
			}
		} else {
			LocationPoint[] locationPoints = new LocationPoint[2];
			LocationPoint downPoint = new LocationPoint();
			LocationPoint upPoint = new LocationPoint();
			downPoint.setXP(downX * 10000 / maxRight);
			downPoint.setYP(downY * 10000 / maxBottom);
			upPoint.setXP(upX * 10000 / maxRight);
			upPoint.setYP(upY * 10000 / maxBottom);

			locationPoints[0] = downPoint;
			locationPoints[1] = upPoint;
			if (null != delegate) {
				delegate.onClickSet3DPoint(2, locationPoints);
			}
		}

	}

	/**
	 * The count argument equals the length of the array: 1 for a tap, 2 for a drag.
	 */
	public interface Mfrm3DViewDelegate {
		public void onClickSet3DPoint(int cout, LocationPoint[] locationPoints);
	}
}
