package com.mobile.common.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

/**
 * Caps an EditText at maxLen, counting a non-ASCII character (Chinese, ...) as 2 and any other as
 * 1: text typed past the cap is cut back. With a clear button, the button shows while there is
 * text.
 */
public class MaxLimitTextWatcher implements TextWatcher {
	private EditText editText;
	private int maxLen;
	private View clearView;

	public MaxLimitTextWatcher(EditText editText, int maxLen) {
		this(editText, maxLen, null);
	}

	public MaxLimitTextWatcher(EditText editText, int maxLen, View clearView) {
		this.editText = editText;
		this.maxLen = maxLen;
		this.clearView = clearView;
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
			// ASCII counts 1 and anything else 2. With maxLen 10, "abc" plus four Chinese
			// characters reaches 11, so the fourth Chinese character is cut, leaving 9.
			count += s.charAt(i) < 128 ? 1 : 2;
			if (count > maxLen) {
				// The delete calls this watcher again; that pass counts within the cap and deletes
				// nothing.
				s.delete(i, s.length());
				// The cursor moves to the end of the shortened text.
				editText.setSelection(s.length());
				break;
			}
		}
		if (clearView != null) {
			clearView.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
		}
	}
}
