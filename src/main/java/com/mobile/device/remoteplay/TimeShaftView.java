package com.mobile.device.remoteplay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.vo.HardPlayFile;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The playback time shaft: a horizontal time scale whose middle line is the current play time.
 * The record files that a search found are shaded on it. Dragging moves the time (the delegate
 * hears each change, and the final time when the finger lifts, where playback restarts);
 * pinching zooms. scaleUnit is the width of one hour in pixels.
 */
public class TimeShaftView extends View {
	/**
	 * An hour is at most 8640 px wide (a minute is 144 px) and at least 300 px (a minute is 5 px).
	 */
	private static final float MAX_SCALE_UNIT = 8640f;
	private static final float MIN_SCALE_UNIT = 300f;
	private static final long HOUR_MS = 3600 * 1000L;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;
	// minute steps a tick may take, smallest first
	private static final int[] STEPS = {1, 5, 10, 15, 30, 60, 120, 180, 360};

	private final float density;
	private final Paint linePaint = new Paint();
	private final Paint filePaint = new Paint();
	private final Paint middlePaint = new Paint();
	private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
	private final SimpleDateFormat fileFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
	private final SimpleDateFormat labelFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);

	private Calendar calendar = Calendar.getInstance();
	private List<HardPlayFile> data;
	/**
	 * The constructor overwrites this with a value of at least MIN_SCALE_UNIT.
	 */
	private float scaleUnit = 60;
	private float zoomStartUnit;
	private float zoomStartSpan;
	private float lastX;
	private int mode;
	private boolean isOpen = true;
	private boolean isChangeFromInSide;
	private TimeShaftViewDelegate delegate;
	private onTouchDownDelegate downDelegate;

	public TimeShaftView(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = context.getResources().getDisplayMetrics().density;
		// 60 dp per hour, but never below 300 px. On a density-3 screen 60 dp is 180 px, so 300 px
		// is used.
		scaleUnit = Math.max(MIN_SCALE_UNIT, 60 * density);
		linePaint.setStrokeWidth(density);
		linePaint.setColor(Color.DKGRAY);
		textPaint.setTextSize(11 * density);
		textPaint.setColor(Color.DKGRAY);
		filePaint.setColor(context.getResources().getColor(R.color.remoteplay_timeshaft_file));
		middlePaint.setStrokeWidth(2 * density);
		middlePaint.setColor(context.getResources().getColor(R.color.remoteplay_timeshaft_middle));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float width = getWidth();
		float height = getHeight();
		long center = calendar.getTimeInMillis();
		// Half the width expressed as time: 1080 px at 300 px per hour gives 1.8 hours on each
		// side of the middle.
		long halfRange = (long) (width / 2 / scaleUnit * HOUR_MS);
		long left = center - halfRange;
		long right = center + halfRange;

		// the record files in sight
		if (data != null) {
			for (HardPlayFile file : data) {
				long start = parse(file.m_strStartDate, file.m_strStartTime);
				long stop = parse(file.m_strStopDate, file.m_strStopTime);
				// Files that fail to parse or lie wholly outside the view are not drawn. Files
				// partly in view are drawn past the edge and clipped by the canvas.
				if (start < 0 || stop < 0 || stop < left || start > right) {
					continue;
				}
				canvas.drawRect(position(start), 0, position(stop), height, filePaint);
			}
		}

		// ticks: short ones every minor step, tall ones with a label every major step
		int minor = step(10 * density, 1);
		// Minor ticks stand at least 10 dp apart. Major ticks use a multiple of the minor step
		// that leaves room for an "00:00" label with some gap.
		int major = step(textPaint.measureText("00:00") * 1.6f, minor);
		long minorMs = minor * 60 * 1000L;
		long offset = TimeZone.getDefault().getOffset(left);
		// Rounds left down to a whole minor step in local time, so ticks fall on local clock
		// minutes even in zones with a half-hour offset. With a 15-minute step, 10:07 local gives
		// 10:00.
		long t = ((left + offset) / minorMs) * minorMs - offset;
		// Runs one step past right so a tick just past the edge still draws.
		for (; t <= right + minorMs; t += minorMs) {
			float x = position(t);
			// A tick is major when its local minute count is a multiple of the major step.
			boolean isMajor = ((t + offset) / (60 * 1000L)) % major == 0;
			float top = height - (isMajor ? 14 : 6) * density;
			canvas.drawLine(x, top, x, height, linePaint);
			if (isMajor) {
				String label = labelFormat.format(new Date(t));
				canvas.drawText(label, x - textPaint.measureText(label) / 2, top - 3 * density, textPaint);
			}
		}

		// the middle line: the current time
		canvas.drawLine(width / 2, 0, width / 2, height, middlePaint);
	}

	/** The smallest minute step, a multiple of unit, whose ticks stand at least minWidth pixels apart. */
	private int step(float minWidth, int unit) {
		for (int s : STEPS) {
			// s*scaleUnit/60 is the pixel gap of an s-minute step: at 300 px per hour, 5 minutes
			// is 25 px.
			if (s % unit == 0 && s * scaleUnit / 60f >= minWidth) {
				return s;
			}
		}
		// No step is wide enough, so the largest step of six hours is used.
		return STEPS[STEPS.length - 1];
	}

	private float position(long time) {
		// Converts a time to x: the middle line is the current time, and scaleUnit pixels make one
		// hour.
		return getWidth() / 2f + (time - calendar.getTimeInMillis()) * scaleUnit / HOUR_MS;
	}

	private long parse(String date, String time) {
		try {
			// Dates and times are parsed in the local zone. A parse failure or a missing part
			// gives -1, which onDraw skips.
			return fileFormat.parse(date + " " + time).getTime();
		} catch (ParseException | NullPointerException e) {
			return -1;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While closed, touches are not consumed here.
		if (!isOpen) {
			return false;
		}
		float x = event.getX();
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mode = DRAG;
				// Marks a user drag, so updatePlayTime leaves the shaft alone until the finger
				// lifts or the gesture is cancelled.
				isChangeFromInSide = true;
				if (downDelegate != null) {
					downDelegate.onTouchDown();
				}
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				// Zoom compares the horizontal gap between the first two pointers with this gap at
				// the start of the pinch.
				zoomStartSpan = Math.abs(event.getX(0) - event.getX(1));
				zoomStartUnit = scaleUnit;
				mode = ZOOM;
				break;
			case MotionEvent.ACTION_POINTER_UP:
				// After a pinch, the remaining finger neither drags nor zooms until the next down.
				mode = 0;
				break;
			case MotionEvent.ACTION_MOVE:
				if (mode == DRAG) {
					// Dragging right moves to an earlier time: a 150 px move at 300 px per hour
					// goes half an hour back.
					long moved = (long) ((lastX - x) / scaleUnit * HOUR_MS);
					calendar.setTimeInMillis(calendar.getTimeInMillis() + moved);
					if (delegate != null) {
						delegate.onMoveTimeShaftChange(getCurTimeShaftTime());
					}
					invalidate();
				} else if (mode == ZOOM && zoomStartSpan > 0) {
					float span = Math.abs(event.getX(0) - event.getX(1));
					// Example: a span grown from 200 to 300 px takes 300 px per hour to 450.
					scaleUnit = clamp(zoomStartUnit * span / zoomStartSpan);
					invalidate();
				}
				break;
			case MotionEvent.ACTION_UP:
				isChangeFromInSide = false;
				// Only a drag ends with a seek. Ending a pinch does not.
				if (mode == DRAG && delegate != null) {
					delegate.onMoveTimeShaftChangeUp(getCurTimeShaftTime());
				}
				mode = 0;
				if (downDelegate != null) {
					downDelegate.onTouchUp();
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				isChangeFromInSide = false;
				mode = 0;
				if (downDelegate != null) {
					downDelegate.onTouchCancel();
				}
				break;
		}
		// Kept for every event, so the next move is measured from here.
		lastX = x;
		return true;
	}

	private static float clamp(float unit) {
		return Math.max(MIN_SCALE_UNIT, Math.min(MAX_SCALE_UNIT, unit));
	}

	/** Shows these record files; a null time keeps the time shown. */
	public void refreshTimeShaft(List<HardPlayFile> list, Calendar time) {
		data = list;
		if (time != null) {
			// Copied, so the caller's Calendar and this view do not move each other.
			calendar = (Calendar) time.clone();
		}
		invalidate();
	}

	public void resetTimeShaft() {
		data = null;
		invalidate();
	}

	/** Moves to the time being played, unless the user is dragging. */
	public void updatePlayTime(Calendar time) {
		// While the user drags, the drag takes precedence over the player's time.
		if (isChangeFromInSide || time == null) {
			return;
		}
		calendar = (Calendar) time.clone();
		invalidate();
	}

	public Calendar getCurTimeShaftTime() {
		// Returns a copy, so listeners cannot move the shaft.
		return (Calendar) calendar.clone();
	}

	public void setScaleUnit(int unit) {
		// Clamped to 300..8640 px per hour.
		scaleUnit = clamp(unit);
		invalidate();
	}

	/** Whether the user may drag and zoom the shaft. */
	public void setIsOpen(boolean isOpen) {
		this.isOpen = isOpen;
	}

	public void setTextPaintColor(int color) {
		textPaint.setColor(color);
		invalidate();
	}

	public void setLinePaintColor(int color) {
		linePaint.setColor(color);
		invalidate();
	}

	public void setDelegate(TimeShaftViewDelegate delegate) {
		this.delegate = delegate;
	}

	public void setOnDownDelegate(onTouchDownDelegate downDelegate) {
		this.downDelegate = downDelegate;
	}

	public interface TimeShaftViewDelegate {
		/** The time under the middle line while dragging. */
		void onMoveTimeShaftChange(Calendar calendar);

		/** The time where the drag ended: playback goes there. */
		void onMoveTimeShaftChangeUp(Calendar calendar);
	}

	public interface onTouchDownDelegate {
		void onTouchDown();

		void onTouchUp();

		void onTouchCancel();
	}
}
