/*
 * Shows a picture that can be zoomed and panned through its image matrix. Touch events go to a
 * ScaleGestureDetector for pinches, a GestureDetector for taps, and a hand-written drag step. All
 * three edit the shared matrix and scale, then keepInside corrects the translation and
 * setImageMatrix applies it. fitToView rebuilds the fitted matrix whenever the drawable or the
 * view size changes, and scale drops back to 1 at the same time.
 */
package com.mobile.remotesetting.remotesetting.util;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView for a full-screen picture: pinch or double tap to zoom (1x to 4x), drag to move
 * the zoomed picture, single tap tells the delegate.
 */
public class TouchImageView extends ImageView {
	private static final float MAX_SCALE = 4f;

	/**
	 * Holds the fit, the zoom and the pan together. scale tracks only the zoom factor applied on
	 * top of the fit.
	 */
	private Matrix matrix = new Matrix();
	private float scale = 1f;
	private float lastX;
	private float lastY;
	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;
	private TouchImageViewDelegate delegate;

	public TouchImageView(Context context) {
		this(context, null);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (delegate != null) {
					delegate.onClickSingle();
				}
				// Calling performClick keeps any OnClickListener and accessibility click handling
				// working after the delegate is told.
				return performClick();
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// A double tap toggles the zoom: a zoomed picture goes back to the fit, and at 1x
				// it zooms 2x around the tap point.
				if (scale > 1f) {
					resetZoom();
				} else {
					zoomBy(2f, e.getX(), e.getY());
				}
				return true;
			}
		});
	}

	public void setDelegate(TouchImageViewDelegate delegate) {
		this.delegate = delegate;
	}

	/** Back to the whole picture fitted in the view. */
	public void resetZoom() {
		scale = 1f;
		fitToView();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		scale = 1f;
		fitToView();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A new size makes the fitted matrix stale, so the zoom is dropped rather than kept.
		resetZoom();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		// Both detectors see every event before the drag step runs, so isInProgress below reflects
		// the current gesture.
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				lastX = event.getX();
				lastY = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				// Only a zoomed picture moves, only under one finger, and not while a pinch is
				// running, so a pinch never pans as well.
				if (!scaleDetector.isInProgress() && scale > 1f && event.getPointerCount() == 1) {
					matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
					keepInside();
					setImageMatrix(matrix);
				}
				// lastX and lastY are updated on every move, even when nothing is dragged, so a
				// drag that follows a pinch does not jump.
				lastX = event.getX();
				lastY = event.getY();
				break;
			default:
				break;
		}
		// Returning true claims the whole gesture, so the later move and up events still arrive
		// here.
		return true;
	}

	private void zoomBy(float factor, float focusX, float focusY) {
		// The resulting scale is clamped first, and factor is then rebased so the matrix gets only
		// the allowed change. For example, at scale 3 a factor of 2 targets 6, which clamps to 4,
		// so 4/3 is posted.
		float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
		factor = target / scale;
		scale = target;
		matrix.postScale(factor, factor, focusX, focusY);
		keepInside();
		setImageMatrix(matrix);
	}

	private void fitToView() {
		Drawable drawable = getDrawable();
		matrix.reset();
		if (drawable != null && getWidth() > 0 && getHeight() > 0
				&& drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
			RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			RectF dst = new RectF(0, 0, getWidth(), getHeight());
			// CENTER scales the picture uniformly to fit and centres it. When any size is still
			// unknown, the matrix stays at identity.
			matrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
		}
		setImageMatrix(matrix);
	}

	/** Keeps the zoomed picture covering the view (or centred where it is smaller). */
	private void keepInside() {
		Drawable drawable = getDrawable();
		if (drawable == null) {
			return;
		}
		RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		matrix.mapRect(rect);
		float dx = 0;
		float dy = 0;
		// Each axis is handled on its own. A picture narrower than the view is centred; otherwise
		// a gap at either edge is closed. For example, a view 1000 wide with a picture mapped to
		// 800 wide at left 50 gives dx = 100 - 50 = 50.
		if (rect.width() <= getWidth()) {
			dx = (getWidth() - rect.width()) / 2f - rect.left;
		} else if (rect.left > 0) {
			dx = -rect.left;
		} else if (rect.right < getWidth()) {
			dx = getWidth() - rect.right;
		}
		if (rect.height() <= getHeight()) {
			dy = (getHeight() - rect.height()) / 2f - rect.top;
		} else if (rect.top > 0) {
			dy = -rect.top;
		} else if (rect.bottom < getHeight()) {
			dy = getHeight() - rect.bottom;
		}
		// This only posts the shift to the matrix; the callers then apply it with setImageMatrix.
		matrix.postTranslate(dx, dy);
	}

	public interface TouchImageViewDelegate {
		/** A single tap on the picture. */
		void onClickSingle();
	}
}
