/*
 * Grid that reports the full height of all its rows rather than a scrolling window.
 */
package com.mobile.device.share;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class ShareGrideView extends GridView {
	
	public ShareGrideView(Context context) {
		super(context);
	}

	public ShareGrideView(Context context, AttributeSet attrs) {
		super(context,attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		//重写onMeasure方法，这样调用这个GridView时就可以自适应内容了。
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE>>2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
