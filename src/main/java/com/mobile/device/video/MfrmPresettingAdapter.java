/*
 * Shows each list entry as a row holding only its one-based number and highlights the row last
 * passed to recordPosition. Rows are inflated once and then reused through a holder kept in the
 * view tag. updateList only swaps the data, so the list view is redrawn only when the caller asks
 * for it.
 */
package com.mobile.device.video;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.util.L;

import java.util.List;

public class MfrmPresettingAdapter extends BaseAdapter {

	private Context mContext;
	private List list;
	/**
	 * -1 matches no row position, so nothing is highlighted until recordPosition is called.
	 */
	private int currentItem = -1;

	public MfrmPresettingAdapter(Context context, List list) {
		this.mContext = context;
		this.list = list;
	}

	public int getCount() {

		if (this.list == null) {
			return 0;
		}
		return this.list.size();

	}

	public Object getItem(int position) {

		if (this.list == null) {
			return position;
		}
		return this.list.get(position);

	}

	public long getItemId(int position) {
		if (this.list == null) {
			return position;
		}
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		PresettingHolderChild holder = null;
		if (null == convertView) {
			holder = new PresettingHolderChild();
			convertView = LayoutInflater.from(mContext)
					.inflate(R.layout.activity_presetting_list, null);
			holder.numTxt = (TextView) convertView.findViewById(R.id.num_txt);
			convertView.setTag(holder);
		} else {
			holder = (PresettingHolderChild) convertView.getTag();
		}

		for (int i = 0; i < list.size(); i++) {
			// Recycled rows keep their old background, so every row is set here: the recorded
			// position gets the highlight colour and all others white.
			if (currentItem == position) {
				convertView.setBackgroundColor(mContext.getResources().getColor(R.color.device_share_dlg_background));
			} else {
				convertView.setBackgroundColor(Color.WHITE);
			}
		}

		// Shows the position, not the item contents, counted from 1, so position 0 reads "1".
		holder.numTxt.setText(String.valueOf(position + 1));

		return convertView;
	}

	/**
	 * 数据更新
	 * @param list
	 */
	public void updateList(final List list) {
		// A null list is logged and ignored, and the previous list stays in use.
		if (list == null) {
			L.e("list == null");
			return;
		}
		this.list = list;
	}

	/**
	 * 记录按下的位置
	 * @param currentItem
	 */
	public void recordPosition(int currentItem) {
		this.currentItem = currentItem;
	}

	private class PresettingHolderChild {
		private TextView numTxt;
	}
}
