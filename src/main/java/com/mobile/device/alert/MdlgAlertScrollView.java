/*
 * ScrollView whose height is capped at 250 dp: onMeasure swaps the parent's height spec for an
 * AT_MOST spec of that size, so shorter content wraps and longer content scrolls.
 */
package com.mobile.device.alert;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ScrollView;

import com.mobile.common.util.DensityUtil;

public class MdlgAlertScrollView extends ScrollView{
	
	private Context mContext;
	
	
	public MdlgAlertScrollView(Context context) {
        super(context);
        init(context);
    }
	
	public MdlgAlertScrollView(Context context, AttributeSet attrs){
		super(context, attrs);
        init(context);
	}
	
	public MdlgAlertScrollView(Context context,AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
        init(context);
	}

    private void init(Context context){
        mContext = context;
    }

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		try {
			DisplayMetrics metrics = new DisplayMetrics();
			((Activity)mContext).getWindowManager().getDefaultDisplay().getMetrics(metrics);
			int height = DensityUtil.dip2px(mContext, 250);
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
	}
	
}
