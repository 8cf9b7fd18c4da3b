package com.mobile.common.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A small message bubble under an input field (used for form errors); it goes away when the user
 * touches elsewhere.
 */
public class ShowMessage {
	private PopupWindow popupWindow;
	private TextView messageText;

	public ShowMessage(Context context) {
		messageText = new TextView(context);
		int padding = DensityUtil.dip2px(context, 6);
		messageText.setPadding(padding, padding, padding, padding);
		messageText.setTextColor(Color.WHITE);
		messageText.setBackgroundColor(0xE0D9534F);
		messageText.setTextSize(13);
		popupWindow = new PopupWindow(messageText, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Outside-touchable with a non-null background lets a touch elsewhere dismiss the bubble;
		// some Android versions need the background for this.
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	/** Shows the bubble under the anchor (its text is set with setMessageText). */
	public void showMessage(View anchor) {
		// showAsDropDown does nothing while the popup is showing, so it is dismissed first to move
		// to the new anchor.
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		popupWindow.showAsDropDown(anchor);
	}

	public void setMessageText(String text) {
		messageText.setText(text);
	}
}
