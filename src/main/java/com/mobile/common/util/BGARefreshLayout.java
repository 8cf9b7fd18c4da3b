/*
 * Stacks header, content and footer vertically. Touch handling does nothing until
 * setRefreshViewHolder has supplied the header and footer. onInterceptTouchEvent claims the
 * gesture when a downward drag starts with the content at its top. onTouchEvent then sizes the
 * header by half the finger travel and, on release past refreshDistance, enters refreshing. The
 * refreshing and loadingMore flags block repeats until endRefreshing or endLoadingMore clears
 * them.
 */
package com.mobile.common.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Pull-to-refresh around one content view (a list): pulling down at the top of the content and
 * releasing starts a refresh; pulling up at its end loads more (when the holder allows it). The
 * delegate does the work and calls endRefreshing / endLoadingMore when done.
 */
public class BGARefreshLayout extends LinearLayout {
	private BGARefreshLayoutDelegate delegate;
	private BGANormalRefreshViewHolder refreshViewHolder;
	private View headerView;
	private View footerView;
	private boolean refreshHeadEnable = true;
	private boolean refreshing;
	private boolean loadingMore;
	/**
	 * True from an intercepted downward drag until UP or CANCEL. While it is false, onTouchEvent
	 * defers to the default handling.
	 */
	private boolean pulling;
	private float downY;
	private int touchSlop;
	/**
	 * 60 dp in pixels. The halved finger travel must reach it, so the finger moves 120 dp. At
	 * density 2 that is 120 px of header and 240 px of finger travel.
	 */
	private int refreshDistance;

	public BGARefreshLayout(Context context) {
		this(context, null);
	}

	public BGARefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		refreshDistance = DensityUtil.dip2px(context, 60);
	}

	public void setDelegate(BGARefreshLayoutDelegate delegate) {
		this.delegate = delegate;
	}

	public void setRefreshViewHolder(BGANormalRefreshViewHolder holder) {
		// Drops the previous holder's views, so calling this twice does not stack extra headers or
		// footers.
		if (headerView != null) {
			removeView(headerView);
		}
		if (footerView != null) {
			removeView(footerView);
		}
		refreshViewHolder = holder;
		headerView = holder.getHeaderView(getContext());
		// Index 0 puts the header above the content. Its height stays 0 until showHeader sets it.
		addView(headerView, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		headerView.setVisibility(GONE);
		footerView = holder.getFooterView(getContext());
		// Appended last, so the footer sits below the content.
		addView(footerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		footerView.setVisibility(GONE);
	}

	/** Turns pull-down refresh on or off. */
	public void setRefreshHeadEnable(boolean enable) {
		refreshHeadEnable = enable;
	}

	public void endRefreshing() {
		refreshing = false;
		pulling = false;
		hideHeader();
	}

	public void endLoadingMore() {
		loadingMore = false;
		if (footerView != null) {
			footerView.setVisibility(GONE);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				// Positive dy means the finger moved down since ACTION_DOWN.
				float dy = ev.getY() - downY;
				View content = getContentView();
				if (content == null || refreshViewHolder == null) {
					break;
				}
				// canScrollVertically(-1) being false means the content is at its top. Returning
				// true sends the rest of the gesture to onTouchEvent. For example, with a
				// touchSlop of 16 px, a 20 px downward drag there is taken over.
				if (dy > touchSlop && refreshHeadEnable && !refreshing && !content.canScrollVertically(-1)) {
					pulling = true;
					return true;
				}
				// An upward drag at the content's end only asks for more. The gesture is not
				// intercepted, so the content keeps its scrolling.
				if (dy < -touchSlop && !content.canScrollVertically(1)) {
					beginLoadingMore();
				}
				break;
			default:
				break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!pulling) {
			return super.onTouchEvent(event);
		}
		// Halved so the header grows at half the finger's speed.
		float pulled = (event.getY() - downY) / 2f;
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_MOVE:
				// If the finger goes back above its start, the negative pull clamps the header to
				// height 0.
				showHeader((int) Math.max(0, pulled));
				refreshViewHolder.changeToPull(pulled >= refreshDistance);
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				pulling = false;
				// CANCEL never refreshes, even past the distance; it only hides the header.
				if (pulled >= refreshDistance && event.getActionMasked() == MotionEvent.ACTION_UP) {
					beginRefreshing();
				} else {
					hideHeader();
				}
				return true;
			default:
				return true;
		}
	}

	/** Shows the refreshing header and tells the delegate. */
	private void beginRefreshing() {
		// Ignores a second refresh while one is running.
		if (refreshing || refreshViewHolder == null) {
			return;
		}
		refreshing = true;
		// Lets the header take its text's own height instead of the pulled height.
		showHeader(ViewGroup.LayoutParams.WRAP_CONTENT);
		refreshViewHolder.changeToRefreshing();
		if (delegate != null) {
			delegate.onBGARefreshLayoutBeginRefreshing(this);
		}
	}

	private void beginLoadingMore() {
		// refreshViewHolder is non-null here, because onInterceptTouchEvent checks it before
		// calling this.
		if (loadingMore || refreshing || !refreshViewHolder.isLoadingMoreEnabled() || delegate == null) {
			return;
		}
		// The delegate decides. The footer shows and loadingMore locks further calls only when it
		// returns true.
		if (delegate.onBGARefreshLayoutBeginLoadingMore(this)) {
			loadingMore = true;
			footerView.setVisibility(VISIBLE);
		}
	}

	private void showHeader(int height) {
		ViewGroup.LayoutParams lp = headerView.getLayoutParams();
		lp.height = height;
		headerView.setLayoutParams(lp);
		headerView.setVisibility(VISIBLE);
	}

	private void hideHeader() {
		if (headerView != null) {
			headerView.setVisibility(GONE);
		}
	}

	private View getContentView() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// The content is the first child that is neither header nor footer; any later children
			// are ignored.
			if (child != headerView && child != footerView) {
				return child;
			}
		}
		return null;
	}

	public interface BGARefreshLayoutDelegate {
		/** A pull-down refresh starts. */
		void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout);

		/** Pulled up at the end: return true when more is being loaded (the footer then shows). */
		boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout);
	}
}
