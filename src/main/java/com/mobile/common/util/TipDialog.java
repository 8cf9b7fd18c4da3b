/*
 * Builds its layout in code in onCreate: the tip text, then a right-aligned row with Cancel and
 * OK. Both buttons go through onClick, which calls the listener only for OK and dismisses in
 * either case; a touch outside cancels without calling the listener.
 */
package com.mobile.common.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;

/**
 * A confirm dialog: the tip text with Cancel and OK; OK hands the dialog to the listener.
 */
public class TipDialog extends Dialog implements View.OnClickListener {
	/**
	 * May be null; OK then only dismisses.
	 */
	private OnSureListener listener;
	private TextView sureTxt;
	private TextView cancelTxt;

	public TipDialog(Context context, int themeResId, OnSureListener listener) {
		super(context, themeResId);
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Context context = getContext();
		int padding = DensityUtil.dip2px(context, 16);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		// The bottom padding is halved since the buttons carry their own 12 dp padding.
		root.setPadding(padding, padding, padding, padding / 2);

		TextView tipTxt = new TextView(context);
		tipTxt.setText(R.string.tip_dialog_share_public);
		tipTxt.setTextColor(Color.BLACK);
		tipTxt.setTextSize(15);
		root.addView(tipTxt);

		LinearLayout buttons = new LinearLayout(context);
		buttons.setGravity(Gravity.END);
		cancelTxt = makeButton(context, R.string.tip_dialog_cancel);
		sureTxt = makeButton(context, R.string.tip_dialog_sure);
		buttons.addView(cancelTxt);
		// Added after Cancel, so OK is rightmost in the end-aligned row.
		buttons.addView(sureTxt);
		root.addView(buttons);
		setContentView(root);
		setCanceledOnTouchOutside(true);
	}

	private TextView makeButton(Context context, int textId) {
		TextView button = new TextView(context);
		int padding = DensityUtil.dip2px(context, 12);
		button.setPadding(padding, padding, padding, padding);
		button.setText(textId);
		button.setTextColor(0xFF1E88E5);
		button.setTextSize(15);
		button.setOnClickListener(this);
		return button;
	}

	@Override
	public void onClick(View v) {
		if (v == sureTxt && listener != null) {
			listener.onClick(this);
		}
		// Runs after the listener, so the listener sees the dialog still showing.
		dismiss();
	}

	public interface OnSureListener {
		void onClick(Dialog dialog);
	}
}
