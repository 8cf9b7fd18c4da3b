package com.mobile.remotesetting.remotesetting.util;

import android.content.Context;
import android.widget.TextView;

import com.mobile.common.util.TimeSelectorByFileManager;

/**
 * Date picker dialog (a birth date): the app's TimeSelectorByFileManager, opened without a type.
 */
public class RsTimeSelectorByFileManager extends TimeSelectorByFileManager {

	public RsTimeSelectorByFileManager(Context context, ResultHandler handler, String startDate, String endDate) {
		super(context, handler, startDate, endDate);
	}

	/** Opens the picker on the day the text view shows. */
	public void show(TextView textView) {
		// 0 means no type. The day the picker opens on is read from the text view.
		show(textView, 0);
	}
}
