package com.mobile.common.util;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;

/**
 * The header and footer of a BGARefreshLayout: a line of text telling the pull state.
 */
public class BGANormalRefreshViewHolder {
	private Context context;
	private boolean loadingMoreEnabled;
	private TextView headerView;
	private TextView footerView;

	/**
	 * @param loadingMoreEnabled whether pulling up at the end of the list loads more
	 */
	public BGANormalRefreshViewHolder(Context context, boolean loadingMoreEnabled) {
		this.context = context;
		this.loadingMoreEnabled = loadingMoreEnabled;
	}

	public boolean isLoadingMoreEnabled() {
		return loadingMoreEnabled;
	}

	/**
	 * The view is built once and reused. Later calls return it and ignore viewContext.
	 */
	TextView getHeaderView(Context viewContext) {
		if (headerView == null) {
			headerView = makeLine(viewContext);
			headerView.setText(R.string.refresh_pull_down);
		}
		return headerView;
	}

	TextView getFooterView(Context viewContext) {
		if (footerView == null) {
			footerView = makeLine(viewContext);
			footerView.setText(R.string.refresh_loading_more);
		}
		return footerView;
	}

	/** Pulled, not yet far enough (false) or far enough to refresh on release (true). */
	void changeToPull(boolean releaseToRefresh) {
		// headerView is null until getHeaderView has run, so calling this first throws
		// NullPointerException.
		headerView.setText(releaseToRefresh ? R.string.refresh_release : R.string.refresh_pull_down);
	}

	void changeToRefreshing() {
		headerView.setText(R.string.refresh_refreshing);
	}

	private TextView makeLine(Context viewContext) {
		TextView line = new TextView(viewContext == null ? context : viewContext);
		// 12 dp of padding: at density 3.0 that is 12 * 3 + 0.5 = 36.5, truncated to 36 px.
		int padding = DensityUtil.dip2px(line.getContext(), 12);
		line.setPadding(padding, padding, padding, padding);
		line.setGravity(Gravity.CENTER);
		line.setTextColor(Color.DKGRAY);
		return line;
	}
}
