/*
 * Two wheels, 0-23 and 0-59 shown as two digits, set HOUR_OF_DAY and MINUTE of selectedCalender,
 * whose date comes from show(). After any change clamp() pulls the time back inside the bounds set
 * with setSelecterTime, and the wheels are rewritten only when clamping moved it. Call
 * setSelecterTime before show so the shown time is clamped too.
 */
package com.mobile.common.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Hour and minute wheels for a time of day. The day is the one given to show(); the picked time is
 * kept in selectedCalender, within the range given to setSelecterTime.
 */
public class TimeSelector extends LinearLayout implements NumberPicker.OnValueChangeListener {
	/**
	 * Format for both show and the range; parsed with Locale.US so digits read the same in any
	 * locale.
	 */
	private static final String FORMAT = "yyyy-MM-dd HH:mm";

	/**
	 * Public and replaced by show(), so a reference held elsewhere goes stale after show.
	 */
	public Calendar selectedCalender = Calendar.getInstance();
	private Calendar startCalendar;
	private Calendar endCalendar;
	private NumberPicker hourPicker;
	private NumberPicker minutePicker;

	public TimeSelector(Context context) {
		this(context, null);
	}

	public TimeSelector(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		hourPicker = makePicker(context, 23);
		minutePicker = makePicker(context, 59);
		addView(hourPicker);
		TextView colon = new TextView(context);
		colon.setText(":");
		addView(colon);
		addView(minutePicker);
		// Seconds are zeroed so a time in the last minute of the range is not after an end bound
		// that parses with zero seconds: 10:00:30 would be after 10:00.
		selectedCalender.set(Calendar.SECOND, 0);
		selectedCalender.set(Calendar.MILLISECOND, 0);
		updatePickers();
	}

	private NumberPicker makePicker(Context context, int max) {
		NumberPicker picker = new NumberPicker(context);
		picker.setMinValue(0);
		picker.setMaxValue(max);
		picker.setFormatter(new NumberPicker.Formatter() {
			@Override
			public String format(int value) {
				return String.format(Locale.US, "%02d", value);
			}
		});
		picker.setOnValueChangedListener(this);
		return picker;
	}

	/** The range ("yyyy-MM-dd HH:mm") the picked time is kept in. */
	public void setSelecterTime(String startTime, String endTime) {
		// A null or unparsable string leaves that side unbounded.
		startCalendar = parse(startTime);
		endCalendar = parse(endTime);
	}

	/** Shows the time ("yyyy-MM-dd HH:mm"), which becomes the picked one. */
	public void show(String time) {
		Calendar calendar = parse(time);
		if (calendar == null) {
			return;
		}
		selectedCalender = calendar;
		// The shown time is clamped too, so a time outside the range shows as the nearest bound.
		clamp();
		updatePickers();
	}

	/** The wheels run no timer; nothing is left pending when the popup closes. */
	public void cancelTimer() {
	}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		if (picker == hourPicker) {
			selectedCalender.set(Calendar.HOUR_OF_DAY, newVal);
		} else {
			selectedCalender.set(Calendar.MINUTE, newVal);
		}
		// With a range 08:30-18:00 on the same day and minute 15, turning the hour to 8 gives
		// 08:15, which clamps to 08:30 and moves the minute wheel.
		if (clamp()) {
			updatePickers();
		}
	}

	private boolean clamp() {
		if (startCalendar != null && selectedCalender.before(startCalendar)) {
			// The millis are copied, so selectedCalender never becomes the same object as a bound.
			selectedCalender.setTimeInMillis(startCalendar.getTimeInMillis());
			return true;
		}
		if (endCalendar != null && selectedCalender.after(endCalendar)) {
			selectedCalender.setTimeInMillis(endCalendar.getTimeInMillis());
			return true;
		}
		return false;
	}

	private void updatePickers() {
		hourPicker.setValue(selectedCalender.get(Calendar.HOUR_OF_DAY));
		minutePicker.setValue(selectedCalender.get(Calendar.MINUTE));
	}

	private static Calendar parse(String time) {
		if (time == null) {
			return null;
		}
		try {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(new SimpleDateFormat(FORMAT, Locale.US).parse(time));
			return calendar;
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}
}
