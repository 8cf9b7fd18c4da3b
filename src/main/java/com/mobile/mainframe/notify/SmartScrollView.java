package com.mobile.mainframe.notify;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that tells its listener when the user has scrolled to the top or to the bottom of
 * its content, so a "more below" hint can be hidden or shown again.
 */
public class SmartScrollView extends ScrollView {

	private ISmartScrollChangedListener mSmartScrollChangedListener;

	public interface ISmartScrollChangedListener {
		void onScrolledToBottom();

		void onScrolledToTop();
	}

	public SmartScrollView(Context context) {
		super(context);
	}

	public SmartScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SmartScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setScanScrollChangedListener(ISmartScrollChangedListener smartScrollChangedListener) {
		mSmartScrollChangedListener = smartScrollChangedListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// The listener is called on every scroll change at an edge, so it may be called many times
		// in a row.
		if (mSmartScrollChangedListener == null) {
			return;
		}
		// Top is checked first, so content that fits without scrolling reports top only.
		if (t <= 0) {
			mSmartScrollChangedListener.onScrolledToTop();
		} else if (getChildCount() > 0 && t + getHeight() >= getChildAt(0).getMeasuredHeight()) {
			mSmartScrollChangedListener.onScrolledToBottom();
		}
	}
}
