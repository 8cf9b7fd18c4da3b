/*
 * Draws a round base and a knob, and turns drags on the view into joystick directions.
 * onTouchEvent calls onStart on down, then moveKnob on down and on every move. moveKnob holds the
 * knob to two thirds of the base radius, redraws, and maps the drag angle to a Direction through
 * toDirection, using the mode given to setOnShakeListener. lastDirection is reset to centre on
 * down, up, cancel and clearBitmap, so state-change mode reports the first direction of each new
 * drag. Up or cancel recentres the knob and calls onFinish.
 */
package com.mobile.common.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A joystick for PTZ control: a round base with a knob that follows the finger. While it is held
 * the listener gets the direction the knob points to (every move, or only on a change in
 * CALL_BACK_MODE_STATE_CHANGE); onFinish when it is released.
 */
public class RockerView extends View {
	/**
	 * Preferred size in dp for both sides; onMeasure converts it to pixels and lets a parent's
	 * exact or at-most spec override it through resolveSize.
	 */
	private static final int DEFAULT_SIZE_DP = 160;

	public enum DirectionMode {
		DIRECTION_2_HORIZONTAL, DIRECTION_2_VERTICAL, DIRECTION_4_ROTATE_0, DIRECTION_8
	}

	public enum Direction {
		DIRECTION_LEFT, DIRECTION_RIGHT, DIRECTION_UP, DIRECTION_DOWN,
		DIRECTION_UP_LEFT, DIRECTION_UP_RIGHT, DIRECTION_DOWN_LEFT, DIRECTION_DOWN_RIGHT,
		DIRECTION_CENTER
	}

	public enum CallBackMode {
		CALL_BACK_MODE_MOVE, CALL_BACK_MODE_STATE_CHANGE
	}

	public interface OnShakeListener {
		void onStart();

		void direction(Direction direction);

		void onFinish();
	}

	private Paint basePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint knobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float knobX;
	private float knobY;
	private boolean touching;
	private CallBackMode callBackMode = CallBackMode.CALL_BACK_MODE_MOVE;
	private DirectionMode directionMode = DirectionMode.DIRECTION_8;
	private OnShakeListener shakeListener;
	/**
	 * Last direction sent to the listener; in state-change mode a direction is sent only when it
	 * differs from this one.
	 */
	private Direction lastDirection = Direction.DIRECTION_CENTER;

	public RockerView(Context context) {
		this(context, null);
	}

	public RockerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		basePaint.setColor(0x66000000);
		knobPaint.setColor(0xFF1E88E5);
	}

	public void setCallBackMode(CallBackMode mode) {
		callBackMode = mode;
	}

	public void setOnShakeListener(DirectionMode mode, OnShakeListener listener) {
		directionMode = mode;
		shakeListener = listener;
	}

	/** Puts the knob back in the centre, as when the view is hidden or shown again. */
	public void clearBitmap() {
		// Only the drawing state is reset here; unlike a release, the listener gets no onFinish.
		touching = false;
		lastDirection = Direction.DIRECTION_CENTER;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int size = DensityUtil.dip2px(getContext(), DEFAULT_SIZE_DP);
		setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// Half the shorter side, so the base fits a view that is not square; for example 300x200
		// px gives a base radius of 100 and a knob radius of 33.3.
		float radius = Math.min(cx, cy);
		canvas.drawCircle(cx, cy, radius, basePaint);
		// Out of a touch the knob is drawn at the centre whatever knobX and knobY still hold.
		float x = touching ? knobX : cx;
		float y = touching ? knobY : cy;
		canvas.drawCircle(x, y, radius / 3f, knobPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				touching = true;
				lastDirection = Direction.DIRECTION_CENTER;
				if (shakeListener != null) {
					shakeListener.onStart();
				}
				moveKnob(event.getX(), event.getY());
				// Returning true for the down event is what makes the view receive the later move
				// and up events.
				return true;
			case MotionEvent.ACTION_MOVE:
				moveKnob(event.getX(), event.getY());
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				touching = false;
				lastDirection = Direction.DIRECTION_CENTER;
				invalidate();
				if (shakeListener != null) {
					shakeListener.onFinish();
				}
				return true;
			default:
				return super.onTouchEvent(event);
		}
	}

	private void moveKnob(float x, float y) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float dx = x - cx;
		float dy = y - cy;
		// Knob travel limit: with a base radius of 100 it is 66.7, so the knob's edge (66.7 +
		// 33.3) just reaches the base's edge.
		float max = Math.min(cx, cy) * 2f / 3f;
		float distance = (float) Math.hypot(dx, dy);
		// Scaling both offsets by max / distance keeps the angle and shortens the reach; a touch
		// at dx = 100, dy = 0 with max 66.7 puts the knob at dx = 66.7.
		if (distance > max && distance > 0) {
			dx = dx * max / distance;
			dy = dy * max / distance;
		}
		knobX = cx + dx;
		knobY = cy + dy;
		invalidate();
		// A small move around the centre is no direction yet.
		if (distance < max / 4f) {
			// distance is the finger's distance before clamping; with max 66.7 the dead zone is
			// 16.7 px, inside which neither the listener nor lastDirection changes.
			return;
		}
		// dy is negated because screen y grows downward, so the angle runs counter-clockwise with
		// straight up at 90; atan2 gives -180 to 180.
		Direction direction = toDirection(Math.toDegrees(Math.atan2(-dy, dx)));
		if (shakeListener == null) {
			return;
		}
		// In move mode each move past the dead zone sends a direction, even the same one again.
		if (callBackMode == CallBackMode.CALL_BACK_MODE_MOVE || direction != lastDirection) {
			lastDirection = direction;
			shakeListener.direction(direction);
		}
	}

	/** The angle (degrees, counter-clockwise from the right) as a direction of the mode. */
	private Direction toDirection(double angle) {
		// Brings atan2's -180 to 0 range into 180 to 360, so every branch below sees 0 to 360.
		if (angle < 0) {
			angle += 360;
		}
		switch (directionMode) {
			case DIRECTION_2_HORIZONTAL:
				// Left covers (90, 270]; a drag exactly straight up (90) counts as right.
				return angle > 90 && angle <= 270 ? Direction.DIRECTION_LEFT : Direction.DIRECTION_RIGHT;
			case DIRECTION_2_VERTICAL:
				// A drag exactly to the left (180) counts as down.
				return angle < 180 ? Direction.DIRECTION_UP : Direction.DIRECTION_DOWN;
			case DIRECTION_4_ROTATE_0:
				if (angle >= 45 && angle < 135) {
					return Direction.DIRECTION_UP;
				} else if (angle >= 135 && angle < 225) {
					return Direction.DIRECTION_LEFT;
				} else if (angle >= 225 && angle < 315) {
					return Direction.DIRECTION_DOWN;
				}
				return Direction.DIRECTION_RIGHT;
			default:
				Direction[] eight = {Direction.DIRECTION_RIGHT, Direction.DIRECTION_UP_RIGHT, Direction.DIRECTION_UP,
						Direction.DIRECTION_UP_LEFT, Direction.DIRECTION_LEFT, Direction.DIRECTION_DOWN_LEFT,
						Direction.DIRECTION_DOWN, Direction.DIRECTION_DOWN_RIGHT};
				// Adding 22.5 centres each 45-degree sector on its direction: 30 gives 52.5 / 45 =
				// 1, up-right; 350 gives 372.5 % 360 = 12.5, index 0, right.
				return eight[(int) (((angle + 22.5) % 360) / 45)];
		}
	}
}
