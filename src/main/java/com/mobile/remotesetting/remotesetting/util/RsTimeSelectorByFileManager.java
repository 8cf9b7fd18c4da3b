package com.mobile.remotesetting.remotesetting.util;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date picker dialog (a birth date): the picked day ("yyyy-MM-dd") is written into the given text
 * view, within the range given at creation.
 */
public class RsTimeSelectorByFileManager {
	private static final String FORMAT_DATE = "yyyy-MM-dd";

	private Context context;
	private ResultHandler handler;
	private long minTime;
	private long maxTime;

	/**
	 * @param startDate earliest day, "yyyy-MM-dd" (a time after it is ignored)
	 * @param endDate latest day, "yyyy-MM-dd"
	 */
	public RsTimeSelectorByFileManager(Context context, ResultHandler handler, String startDate, String endDate) {
		this.context = context;
		this.handler = handler;
		minTime = parseDay(startDate, 0);
		Calendar end = Calendar.getInstance();
		end.setTimeInMillis(parseDay(endDate, System.currentTimeMillis()));
		end.set(Calendar.HOUR_OF_DAY, 23);
		end.set(Calendar.MINUTE, 59);
		end.set(Calendar.SECOND, 59);
		maxTime = end.getTimeInMillis();
	}

	/** Opens the picker on the day the text view shows. */
	public void show(final TextView textView) {
		Calendar shown = Calendar.getInstance();
		shown.setTimeInMillis(parseDay(textView.getText().toString().trim(), System.currentTimeMillis()));
		DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
				Calendar picked = Calendar.getInstance();
				picked.set(year, month, dayOfMonth);
				String day = new SimpleDateFormat(FORMAT_DATE, Locale.US).format(picked.getTime());
				textView.setText(day);
				if (handler != null) {
					handler.handle(day);
				}
			}
		}, shown.get(Calendar.YEAR), shown.get(Calendar.MONTH), shown.get(Calendar.DAY_OF_MONTH));
		dialog.getDatePicker().setMinDate(minTime);
		dialog.getDatePicker().setMaxDate(maxTime);
		dialog.show();
	}

	private static long parseDay(String text, long fallback) {
		if (text == null || text.length() < FORMAT_DATE.length()) {
			return fallback;
		}
		try {
			Date date = new SimpleDateFormat(FORMAT_DATE, Locale.US).parse(text.substring(0, FORMAT_DATE.length()));
			return date.getTime();
		} catch (ParseException e) {
			return fallback;
		}
	}

	public interface ResultHandler {
		void handle(String time);
	}
}
