/*
 * Draws a white stroked square, two thirds of the view's shorter side, centred across and set a
 * third of the free height down. The tip text is wrapped to the square's width beneath it.
 */
package com.mobile.device.device.zxing.qrcode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;

import com.mobile.EasyLiveInDZ.R;

/**
 * The square frame drawn over the camera preview, with a tip text under it.
 */
public class ScanBoxView extends View {
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final TextPaint mTipPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
	private final Rect mFrame = new Rect();
	private String mTipText;

	public ScanBoxView(Context context) {
		super(context);
		mPaint.setStyle(Paint.Style.STROKE);
		// The 4dp stroke is scaled by density. The text size uses scaledDensity, so it follows the
		// user's font scale.
		mPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
		mPaint.setColor(Color.WHITE);
		mTipPaint.setColor(Color.WHITE);
		mTipPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
		mTipText = getResources().getString(R.string.zxing_scan_box_tip);
	}

	public String getTipText() {
		return mTipText;
	}

	public void setTipText(String tipText) {
		mTipText = tipText;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// For example, a 1080x1920 view gives side 720, left 180 and top 400, so the frame runs
		// from (180,400) to (900,1120).
		int side = Math.min(getWidth(), getHeight()) * 2 / 3;
		int left = (getWidth() - side) / 2;
		int top = (getHeight() - side) / 3;
		mFrame.set(left, top, left + side, top + side);
		canvas.drawRect(mFrame, mPaint);
		// Skipped when the view has no size yet, since side is then 0.
		if (mTipText != null && side > 0) {
			StaticLayout layout = new StaticLayout(mTipText, mTipPaint, side,
					Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
			canvas.save();
			// The text starts four stroke widths below the frame's bottom edge.
			canvas.translate(left, mFrame.bottom + mPaint.getStrokeWidth() * 4);
			layout.draw(canvas);
			canvas.restore();
		}
	}
}
