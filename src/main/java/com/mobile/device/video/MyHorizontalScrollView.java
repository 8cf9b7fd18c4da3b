/*
 * Horizontal scroll view that passes every change of its scroll position to one optional listener,
 * so another component can follow its offset.
 */
package com.mobile.device.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class MyHorizontalScrollView extends HorizontalScrollView{
	
	public MyHorizontalScrollView(Context context) {
		super(context);
	}
	
	public MyHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public MyHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public interface MyHorizontalScrollDelegate {
		public void onScrollChanged(MyHorizontalScrollView scrollView, int x, int y, int oldx, int oldy);
	}

	/**
	 * Null until set; with no listener, scroll changes go only to the base class.
	 */
	private MyHorizontalScrollDelegate scrollViewListener = null;

	public void setMyHorizontalScrollView(MyHorizontalScrollDelegate scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		// The base update runs first, so the listener sees the new offsets.
		super.onScrollChanged(x, y, oldx, oldy);
		if (scrollViewListener != null) {
			scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
		}
	}
}
