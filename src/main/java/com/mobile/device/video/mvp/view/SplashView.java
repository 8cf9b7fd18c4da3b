/*
 * Shows a white full-view cover that fades out and then reports that it is gone. showAnimation
 * stores an index and runs a one-second fade from opaque to transparent, and setFillAfter keeps it
 * transparent afterwards. When the fade ends, onAnimationEnd removes any background and passes the
 * stored index to the delegate.
 */
package com.mobile.device.video.mvp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.mobile.EasyLiveInDZ.R;

/**
 * 开机动画
 *
 */
public class SplashView extends View {
    /**
     * 动画时间
     */
    private static final int ANINATIONTIME = 1000;

    /**
     * 本地对象
     */
    private Context context;

    private MdlgSplashViewDelegate delegate;

    /**
     * Kept only so it can be returned to the delegate when the fade ends.
     */
    private int index;

    public SplashView(Context context) {
        super(context);
        this.context = context;
    }

    public SplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(this.getResources().getColor(R.color.white));
    }

    /**
     * 显示启动动画
     * @param index
     */
    public void showAnimation(int index) {
        this.index = index;
        // 启动动画
        Animation alphaAnim = new AlphaAnimation(1.0f, 0.0f);
        alphaAnim.setDuration(ANINATIONTIME);
        alphaAnim.setFillAfter(true);
        this.startAnimation(alphaAnim);
    }

    public void setDelegate(MdlgSplashViewDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    protected void onAnimationEnd() {
        super.onAnimationEnd();
        setBackgroundResource(0);
        // setDelegate must have been called before the fade finishes; the index comes back
        // unchanged.
        delegate.onSetAnimationEnd(index);
    }

    public interface MdlgSplashViewDelegate {
        public abstract void onSetAnimationEnd(int index);
    }
}
