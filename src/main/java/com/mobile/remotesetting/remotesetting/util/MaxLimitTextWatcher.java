package com.mobile.remotesetting.remotesetting.util;

import android.widget.EditText;

/**
 * Caps an EditText at maxLen (a non-ASCII character counts as 2): the app's MaxLimitTextWatcher.
 */
public class MaxLimitTextWatcher extends com.mobile.common.util.MaxLimitTextWatcher {

	/**
	 * maxLen counts an ASCII character as 1 and any other character as 2, so 20 allows 10 Chinese
	 * characters.
	 */
	public MaxLimitTextWatcher(EditText editText, int maxLen) {
		super(editText, maxLen);
	}
}
