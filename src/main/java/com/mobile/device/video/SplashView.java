/*
 * A plain white view that fades from opaque to transparent over ANINATIONTIME (1000 ms), then
 * reports to its delegate the index given to showAnimation.
 */
package com.mobile.device.video;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.mobile.EasyLiveInDZ.R;

public class SplashView extends View{

	private Context context;
	private int index;
	private MdlgSplashViewDelegate delegate;
	private static final int ANINATIONTIME = 1000;
	
	public SplashView(Context context) {
		super(context);
		this.context = context;
	}
	
	public SplashView (Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(getResources().getColor(R.color.white));
	}
	
	/**
	 * setFillAfter keeps the view transparent after the fade; index is stored so onAnimationEnd
	 * can pass it back.
	 */
	public void showAnimation (int index) {
		this.index = index;
		Animation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
		alphaAnimation.setDuration(ANINATIONTIME);
		alphaAnimation.setFillAfter(true);
		startAnimation(alphaAnimation);
	}
	
	public void setDelegate (MdlgSplashViewDelegate delegate) {
		this.delegate = delegate;
	}

	
	public interface MdlgSplashViewDelegate {
		public void onSetAnimationEnd (int index);
	}
	
	/**
	 * Runs when the fade ends; delegate is used without a null check, so setDelegate must come
	 * first.
	 */
	@Override
	protected void onAnimationEnd() {
		super.onAnimationEnd();
		setBackgroundResource(0);
		delegate.onSetAnimationEnd(index);
	}
}
