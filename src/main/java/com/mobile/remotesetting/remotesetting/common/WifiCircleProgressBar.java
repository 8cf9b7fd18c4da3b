/*
 * Draws a circular progress indicator. setProgress stores a clamped value and requests a redraw.
 * onMeasure asks for a default 100dp square, which the parent's spec can override. onDraw derives
 * the ring, the arc sweep and the centred label from the current size and progress. The paints are
 * built once in the constructor, so each draw allocates only the label string.
 */
package com.mobile.remotesetting.remotesetting.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round progress bar: a grey ring, an arc from the top for the progress (0 to 100) and the
 * percentage in the middle.
 */
public class WifiCircleProgressBar extends View {

    private static final int MAX = 100;
    private static final int DEFAULT_SIZE_DP = 100;

    private int progress = 0;
    private Paint ringPaint;
    private Paint arcPaint;
    private Paint textPaint;
    private RectF oval = new RectF();

    public WifiCircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(6 * density);
        ringPaint.setColor(Color.parseColor("#DDDDDD"));
        // Copying ringPaint keeps the stroke style and width, so the arc lies exactly on the ring
        // and only its colour differs.
        arcPaint = new Paint(ringPaint);
        arcPaint.setColor(Color.parseColor("#1E90FF"));
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.parseColor("#1E90FF"));
        textPaint.setTextSize(20 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Values outside 0..100 are clamped.
     */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density);
        int width = resolveSize(size, widthMeasureSpec);
        int height = resolveSize(size, heightMeasureSpec);
        // Height is capped at the width, so a tall slot still gives a square view. onDraw also
        // uses the smaller side.
        setMeasuredDimension(width, Math.min(width, height));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = ringPaint.getStrokeWidth();
        // The stroke is centred on the circle's path, so subtracting its full width keeps the
        // stroke inside the view. For example, a 300px view with an 18px stroke gives a radius of
        // 132.
        float radius = Math.min(getWidth(), getHeight()) / 2f - stroke;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawCircle(cx, cy, radius, ringPaint);
        // An angle of -90 starts the arc at 12 o'clock, and it sweeps clockwise. A progress of 25
        // gives a sweep of 360 * 25 / 100 = 90 degrees, a quarter of the circle.
        canvas.drawArc(oval, -90, 360f * progress / MAX, false, arcPaint);
        // ascent is negative, so this offset centres the glyph box on cy instead of putting the
        // baseline there.
        float textY = cy - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(progress + "%", cx, textY, textPaint);
    }
}
