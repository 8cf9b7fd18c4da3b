package com.mobile.remotesetting.remotesetting.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Caps an EditText at maxLen, counting a non-ASCII character (Chinese, ...) as 2 and any other as
 * 1: text typed past the cap is cut back.
 */
public class MaxLimitTextWatcher implements TextWatcher {
	private EditText editText;
	private int maxLen;

	public MaxLimitTextWatcher(EditText editText, int maxLen) {
		this.editText = editText;
		this.maxLen = maxLen;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		int count = 0;
		for (int i = 0; i < s.length(); i++) {
			count += s.charAt(i) < 128 ? 1 : 2;
			if (count > maxLen) {
				s.delete(i, s.length());
				editText.setSelection(s.length());
				break;
			}
		}
	}
}
