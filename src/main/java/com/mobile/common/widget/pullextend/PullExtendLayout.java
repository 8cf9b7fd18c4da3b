package com.mobile.common.widget.pullextend;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Vertical layout whose first child is an extend head hidden above the content (the other
 * children). Pulling down reveals it; released past half its height it stays open, else it
 * closes. The owner decides, through setInterceptTouchEventEnabled, when a drag belongs to this
 * layout rather than to the child scrolled under the finger.
 * Messages to the handler: what 1 while pulling, with the pulled distance in dp in arg1; what 2
 * when a pull ends with the head closed.
 */
public class PullExtendLayout extends LinearLayout {

	private Handler handler;
	private boolean isInterceptTouchEventEnabled = false;
	private boolean isShowCutVideoView = false;
	private int extendHeadHeight = 0;
	private int pulled = 0;
	private float lastY;
	private float downY;
	private final int touchSlop;

	public PullExtendLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The head is collapsed at inflate, so it starts hidden whatever height the layout file
		// gives it.
		setHeadHeight(0);
	}

	/**
	 * The first child, or null when there is a single child: that child is then the content and
	 * there is nothing to extend.
	 */
	private View getExtendHead() {
		return getChildCount() > 1 ? getChildAt(0) : null;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void setInterceptTouchEventEnabled(boolean enabled) {
		this.isInterceptTouchEventEnabled = enabled;
	}

	public boolean isShowCutVideoView() {
		return isShowCutVideoView;
	}

	/**
	 * Opens the extend head at once (smoothScroll is not animated), after delayMillis when it is
	 * above 0.
	 */
	public void doPullRefreshing(boolean smoothScroll, long delayMillis) {
		Runnable open = new Runnable() {
			@Override
			public void run() {
				setHeadHeight(getExtendHeadHeight());
				isShowCutVideoView = true;
			}
		};
		if (delayMillis > 0) {
			postDelayed(open, delayMillis);
		} else {
			open.run();
		}
	}

	public void closeExtendHeadAndFooter() {
		setHeadHeight(0);
		isShowCutVideoView = false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downY = ev.getY();
				lastY = downY;
				break;
			case MotionEvent.ACTION_MOVE:
				float y = ev.getY();
				// The layout takes the drag only when enabled and the finger has moved past the
				// touch slop from the down point. Taps and small moves stay with the child.
				boolean take = isInterceptTouchEventEnabled && Math.abs(y - downY) > touchSlop;
				if (!take) {
					// lastY is not advanced on the taken move, so the first pull in onTouchEvent
					// counts from the last untaken y, slop included.
					lastY = y;
				}
				return take;
			default:
				break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastY = event.getY();
				// Claiming the down only when enabled keeps the rest of an unclaimed gesture away
				// from this layout.
				return isInterceptTouchEventEnabled;
			case MotionEvent.ACTION_MOVE:
				float y = event.getY();
				int max = getExtendHeadHeight();
				// An open head starts from full height, so dragging up closes it from where it is.
				// The flag is cleared so later moves build on pulled.
				int start = isShowCutVideoView ? max : pulled;
				// Clamped to 0..max. With max 300, pulled 250 and a move of +80, the result is
				// 300.
				pulled = Math.max(0, Math.min(max, start + (int) (y - lastY)));
				isShowCutVideoView = false;
				lastY = y;
				setHeadHeight(pulled);
				// Pixels to dp. At density 3, pulled 300 sends arg1 100.
				sendMessage(1, (int) (pulled / getResources().getDisplayMetrics().density));
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// With a head of 300, a release at 151 opens it and a release at 150 closes it.
				if (getExtendHead() != null && pulled > getExtendHeadHeight() / 2) {
					doPullRefreshing(true, 0);
				} else {
					closeExtendHeadAndFooter();
					sendMessage(2, 0);
				}
				// Reset so the next gesture starts from the open flag or from 0, never from a
				// stale distance.
				pulled = 0;
				return true;
			default:
				break;
		}
		return super.onTouchEvent(event);
	}

	private void sendMessage(int what, int arg1) {
		// Without a handler, progress and close messages are dropped.
		if (handler == null) {
			return;
		}
		Message msg = handler.obtainMessage(what);
		msg.arg1 = arg1;
		handler.sendMessage(msg);
	}

	/**
	 * Natural height of the extend head, measured once at the layout's width.
	 */
	private int getExtendHeadHeight() {
		View extendHead = getExtendHead();
		if (extendHead == null) {
			return 0;
		}
		// The height is cached after the first positive measure. A head that measures 0 is
		// measured again on each call, and a later change to the head is not picked up.
		if (extendHeadHeight <= 0) {
			// Before layout the width is 0, so the screen width stands in.
			int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
			extendHead.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			extendHeadHeight = extendHead.getMeasuredHeight();
		}
		return extendHeadHeight;
	}

	private void setHeadHeight(int height) {
		View extendHead = getExtendHead();
		if (extendHead == null) {
			return;
		}
		ViewGroup.LayoutParams params = extendHead.getLayoutParams();
		params.height = height;
		extendHead.setLayoutParams(params);
	}
}
