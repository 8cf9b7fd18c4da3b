package com.mobile.common.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.mobile.EasyLiveInDZ.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The playback calendar: CustomCalendar plus a mark under each day of the shown month that has
 * recordings, and the shown month for the record query.
 */
public class CustomCalendarByRemotePlay extends CustomCalendar {
	// Set from setMonth/setMonthChangeMonth, which the super constructor already calls: no
	// initializers here, or they would overwrite what it set.
	private int shownYear;
	private int shownMonth;
	private int shownFirstWeekday;
	private List<Integer> recordDays;
	private Paint markPaint;
	private float titleHeight;
	private float weekHeight;
	private float dayHeight;
	private float lineSpace;

	public CustomCalendarByRemotePlay(Context context) {
		this(context, null);
	}

	public CustomCalendarByRemotePlay(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Made after super(), which calls setMonth only, so onDraw never sees it unset after
		// construction.
		recordDays = new ArrayList<Integer>();
		markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// The same metrics CustomCalendar lays its rows out with.
		TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CustomCalendar, 0, 0);
		Paint paint = new Paint();
		paint.setTextSize(array.getDimension(R.styleable.CustomCalendar_calendar_month_text_size, 50f));
		titleHeight = FontUtil.getFontHeight(paint) + array.getDimension(R.styleable.CustomCalendar_calendar_month_spac, 0);
		paint.setTextSize(array.getDimension(R.styleable.CustomCalendar_calendar_week_text_size, DensityUtil.px2sp(context, 15)));
		weekHeight = FontUtil.getFontHeight(paint);
		paint.setTextSize(array.getDimension(R.styleable.CustomCalendar_calendar_day_text_size, DensityUtil.px2sp(context, 13)));
		dayHeight = FontUtil.getFontHeight(paint);
		lineSpace = array.getDimension(R.styleable.CustomCalendar_calendar_day_line_space, DensityUtil.dip2px(context, 5));
		markPaint.setColor(array.getColor(R.styleable.CustomCalendar_calendar_select_bg_color, 0xffFFFF00));
		// Recycled only after every attribute has been read, since the TypedArray cannot be used
		// afterwards.
		array.recycle();
	}

	@Override
	public void setMonth(String yearDate) {
		super.setMonth(yearDate);
		remember(yearDate);
	}

	@Override
	public void setMonthChangeMonth(String yearDate) {
		super.setMonthChangeMonth(yearDate);
		remember(yearDate);
	}

	private void remember(String yearDate) {
		try {
			Calendar calendar = Calendar.getInstance();
			// Locale.US keeps the digit parsing fixed. Text not in yyyy-MM-dd throws, and the
			// previous month stays.
			calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(yearDate));
			shownYear = calendar.get(Calendar.YEAR);
			shownMonth = calendar.get(Calendar.MONTH) + 1;
			calendar.set(Calendar.DAY_OF_MONTH, 1);
			// Weekday of the 1st, from 0 (Sunday) to 6 (Saturday). This is the column of day index
			// 0.
			shownFirstWeekday = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Month shown, 1 to 12. */
	public int getCurrentSelectMonth() {
		return shownMonth;
	}

	public int getCureentSelectYear() {
		return shownYear;
	}

	/**
	 * Marks the days that have recordings: each entry is a day index of the shown month, 0 for the
	 * 1st. An empty list clears the marks.
	 */
	public void setSelectedDayByRecord(List<Integer> days, boolean refresh) {
		// Copied, so later changes to the caller's list do not move the marks; null clears them.
		recordDays = days == null ? new ArrayList<Integer>() : new ArrayList<Integer>(days);
		invalidate();
	}

	/** Drops the record marks. */
	public void clearCanvas() {
		recordDays.clear();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (recordDays == null || recordDays.isEmpty()) {
			return;
		}
		// Integer division: leftover pixels sit at the right edge.
		int columnWidth = getWidth() / 7;
		float oneHeight = lineSpace + dayHeight;
		// At least 2 px, so the mark stays visible with a small line space.
		float radius = Math.max(2f, lineSpace / 3f);
		for (Integer index : recordDays) {
			if (index == null || index < 0) {
				continue;
			}
			// Example: a month starting on Wednesday (3), index 9 (the 10th) gives cell 12, row 1,
			// column 5.
			int cell = shownFirstWeekday + index;
			int row = cell / 7;
			int column = cell % 7;
			float cx = column * columnWidth + columnWidth / 2f;
			// Below the title and week rows, one radius under the bottom of the day's row, so the
			// mark sits under the number.
			float cy = titleHeight + weekHeight + row * oneHeight + oneHeight + radius;
			canvas.drawCircle(cx, cy, radius, markPaint);
		}
	}
}
