/*
 * Hides the keyboard by passing the field's window token to the input method manager.
 */
package com.mobile.common.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘
 */
public class KeyBoardUtils {

	/** Hides the soft keyboard of this field. */
	public static void closeKeybord(EditText editText, Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			// Flags 0 hide the keyboard even when it was opened explicitly.
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}
	}
}
