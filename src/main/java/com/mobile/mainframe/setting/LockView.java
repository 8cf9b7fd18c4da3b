/*
 * Draws nine points on a square pad centred in the view and follows one stroke per touch.
 * ACTION_DOWN starts a new pattern unless the callback reports locked. Each move adds any point
 * the finger comes within a third of a cell of, and ACTION_UP hands the digit string to onFinish.
 * The owner may then call setError to recolour the pattern or resetView to clear it; the next
 * touch also clears it.
 */
package com.mobile.mainframe.setting;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Gesture pattern pad: a 3 x 3 grid of points. Dragging a finger over the points joins them; on
 * release the joined points are handed to the callback as a password of their numbers ("1" to "9",
 * row by row), e.g. the top row from left to right gives "123".
 */
public class LockView extends View {

	public interface CallBack {
		/** The pattern drawn, once the finger is lifted. */
		void onFinish(String password);

		/** While locked, touches draw nothing. */
		boolean isLocked();
	}

	private static final int NORMAL_COLOR = Color.parseColor("#C8C8C8");
	private static final int SELECT_COLOR = Color.parseColor("#2E8BEF");
	private static final int ERROR_COLOR = Color.parseColor("#F24949");

	private CallBack callBack;
	/**
	 * Point indices 0 to 8 in the order they were joined, each at most once.
	 */
	private final List<Integer> selected = new ArrayList<Integer>();
	private boolean error;
	/**
	 * True only between an accepted ACTION_DOWN and ACTION_UP; a press ignored while locked leaves
	 * it false, so its moves and release add nothing.
	 */
	private boolean drawing;
	/**
	 * Last touch position, where the line from the last joined point to the finger ends.
	 */
	private float touchX, touchY;
	private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LockView(Context context) {
		this(context, null);
	}

	public LockView(Context context, AttributeSet attrs) {
		super(context, attrs);
		circlePaint.setStrokeWidth(4);
		linePaint.setStrokeWidth(8);
	}

	public void setCallBack(CallBack callBack) {
		this.callBack = callBack;
	}

	/** Shows the pattern drawn as wrong until resetView. */
	public void setError() {
		error = true;
		invalidate();
	}

	/** Clears the pattern and the error state. */
	public void resetView() {
		selected.clear();
		error = false;
		drawing = false;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A square pad as wide as it may be.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// A width of 0 falls back to 300 dp, so the pad is never zero-sized.
		if (width == 0) {
			width = (int) (300 * getResources().getDisplayMetrics().density);
		}
		setMeasuredDimension(width, width);
	}

	private float cellSize() {
		// E.g. a 600 x 600 view gives 200 px cells.
		return Math.min(getWidth(), getHeight()) / 3f;
	}

	private float centerX(int index) {
		// Index % 3 is the column and index / 3 the row. For index 5 in a 600 px view: x = 0 + 200
		// * 2 + 100 = 500 and y = 200 * 1 + 100 = 300.
		return (getWidth() - cellSize() * 3) / 2 + cellSize() * (index % 3) + cellSize() / 2;
	}

	private float centerY(int index) {
		return (getHeight() - cellSize() * 3) / 2 + cellSize() * (index / 3) + cellSize() / 2;
	}

	/** The point under (x, y), or -1. */
	private int pointAt(float x, float y) {
		// The hit radius equals the drawn circle radius, about 66.7 px for 200 px cells.
		float radius = cellSize() / 3;
		for (int i = 0; i < 9; i++) {
			float dx = x - centerX(i);
			float dy = y - centerY(i);
			if (dx * dx + dy * dy <= radius * radius) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Consuming the event without clearing keeps the old pattern on screen while
				// locked.
				if (callBack != null && callBack.isLocked()) {
					return true;
				}
				selected.clear();
				error = false;
				drawing = true;
				addPoint(event.getX(), event.getY());
				break;
			case MotionEvent.ACTION_MOVE:
				if (drawing) {
					addPoint(event.getX(), event.getY());
				}
				break;
			case MotionEvent.ACTION_UP:
				if (drawing) {
					addPoint(event.getX(), event.getY());
					drawing = false;
					// A stroke that touched no point calls nothing.
					if (!selected.isEmpty() && callBack != null) {
						StringBuilder password = new StringBuilder();
						for (int index : selected) {
							// Indices 0 to 8 become digits 1 to 9, e.g. 0, 4, 8 gives "159".
							password.append(index + 1);
						}
						callBack.onFinish(password.toString());
					}
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				resetView();
				break;
			default:
				break;
		}
		// The position is stored for every event so the line to the finger follows it.
		touchX = event.getX();
		touchY = event.getY();
		invalidate();
		return true;
	}

	private void addPoint(float x, float y) {
		int index = pointAt(x, y);
		// Going back over a joined point adds nothing. A point between two joined points is added
		// only if the finger passes over it.
		if (index >= 0 && !selected.contains(index)) {
			selected.add(index);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int activeColor = error ? ERROR_COLOR : SELECT_COLOR;
		float radius = cellSize() / 3;
		linePaint.setColor(activeColor);
		// Joins consecutive points in the order they were selected.
		for (int i = 1; i < selected.size(); i++) {
			canvas.drawLine(centerX(selected.get(i - 1)), centerY(selected.get(i - 1)),
					centerX(selected.get(i)), centerY(selected.get(i)), linePaint);
		}
		// The line to the finger is shown only while a stroke is in progress.
		if (drawing && !selected.isEmpty()) {
			int last = selected.get(selected.size() - 1);
			canvas.drawLine(centerX(last), centerY(last), touchX, touchY, linePaint);
		}
		// Every point gets an outline; selected ones are drawn in the active colour and also get a
		// filled dot of a third of the radius.
		for (int i = 0; i < 9; i++) {
			boolean on = selected.contains(i);
			circlePaint.setColor(on ? activeColor : NORMAL_COLOR);
			circlePaint.setStyle(Paint.Style.STROKE);
			canvas.drawCircle(centerX(i), centerY(i), radius, circlePaint);
			if (on) {
				circlePaint.setStyle(Paint.Style.FILL);
				canvas.drawCircle(centerX(i), centerY(i), radius / 3, circlePaint);
			}
		}
	}
}
