/*
 * A self-contained one-button message dialog that wraps a platform Dialog instead of extending it.
 * Each constructor fills the contents list as title, body and optional button text, then calls
 * init(), which inflates the layout and copies those strings into the views. Callers then use
 * show(), isShowing() and dismiss(). Pressing the button closes the dialog and reports through
 * DialogListener.
 */
package com.mobile.mainframe.commontools.setting.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;

import java.util.ArrayList;
import java.util.List;

public class AssOneBtnDialog {
	private Context context;
	private Dialog dialog;

	private TextView title;
	private TextView sub;
	private Button ok;

	private DialogListener listener;

	/**
	 * Holds title at index 0, body at index 1 and, when present, button text at index 2. init()
	 * reads it by position, so it must be filled before init() runs.
	 */
	private List<String> contents = new ArrayList<>();

	public AssOneBtnDialog(Context context, DialogListener listener, String str) {
		this.context = context;
		this.listener = listener;

		// A null title makes init() hide the title view, so this constructor gives a body-only
		// dialog.
		contents.add(null);
		contents.add(str);

		init();
	}

	public AssOneBtnDialog(Context context, DialogListener listener, String title, String sub) {
		this.context = context;
		this.listener = listener;

		contents.add(title);
		contents.add(sub);

		init();
	}

	public AssOneBtnDialog(Context context, DialogListener listener, String title, String sub, String okStr) {
		this.context = context;
		this.listener = listener;

		contents.add(title);
		contents.add(sub);
		contents.add(okStr);

		init();
	}

	public void show() {
		if (dialog != null) {
			dialog.show();
		}
	}

	public boolean isShowing() {
		return dialog != null && dialog.isShowing();
	}

	public void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	private void init() {
		dialog = new Dialog(context, R.style.Translucent_Dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_ass_one_btn, null);

		title = (TextView) rootView.findViewById(com.mylhyl.acp.R.id.title);
		sub = (TextView) rootView.findViewById(R.id.sub);
		ok = (Button) rootView.findViewById(R.id.ok);

		if (contents.get(0) == null || contents.get(0).equals("")) {
			title.setVisibility(View.GONE);
		} else {
			title.setVisibility(View.VISIBLE);
			title.setText(contents.get(0));
		}

		sub.setText(contents.get(1));

		// Only the five-argument constructor adds a third entry; otherwise the button keeps its
		// text from the layout.
		if (contents.size() == 3) {
			ok.setText(contents.get(2));
		}

		dialog.setContentView(rootView);
		// Back press cannot close it, so the button is the only way out apart from dismiss().
		dialog.setCancelable(false);

		ok.setOnClickListener(onClickListener);
	}

	/**
	 * Field initializers run before any constructor body, so this listener already exists when
	 * init() attaches it.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The dialog closes before onOk() is called, and it closes even when no listener was
			// given.
			dialog.dismiss();

			if (listener == null) {
				return;
			}

			if (R.id.ok == v.getId()) {
				listener.onOk();
			}
		}
	};

	public interface DialogListener {
		void onOk();
	}
}
