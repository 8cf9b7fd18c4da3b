package com.mobile.common.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.mobile.EasyLiveInDZ.R;

/**
 * Loading overlay declared in the screens' layouts: a spinner with a label. It starts hidden, is
 * shown while a request runs, and swallows touches while it is shown so the screen under it can't
 * be tapped.
 */
public class CircleProgressBarView extends LinearLayout {

	public CircleProgressBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		// Attached to this view, as in CircleProgressBarViewByStartPlay.
		LayoutInflater.from(context).inflate(R.layout.progressbar, this);
		// A GONE view receives no touches, so the screen below is reachable again once this is
		// hidden.
		setOnTouchListener(new MyTouch());
		// It starts hidden; a screen has to call showProgressBar to block input.
		setVisibility(GONE);
	}

	public void showProgressBar() {
		setVisibility(VISIBLE);
	}

	public void hideProgressBar() {
		setVisibility(GONE);
	}

	// Consumes every touch while shown
	private class MyTouch implements OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return true;
		}
	}
}
