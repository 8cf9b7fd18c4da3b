/*
 * A grid adapter for share types. Each cell shows a selected or unselected image and the type's
 * name. It uses the Chinese name when the locale's country is CN; otherwise it uses the other name
 * and fixes the text width at 85 dp. The adapter reads the list by reference. updateList swaps the
 * list but does not call notifyDataSetChanged itself, so the caller must do that for the grid to
 * redraw.
 */
package com.mobile.device.video.mvp.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.util.DensityUtil;
import com.mobile.device.share.ShareType;

import java.util.ArrayList;

public class DialogShareTypeGridViewAdapter extends BaseAdapter {

	private Context mContext = null;

	private LayoutInflater mLayoutInflater = null;

	private ArrayList<ShareType> mList = null;

	/**
	 * 显示界面使用的工具类
	 *
	 * @param mContext
	 *            上下文
	 * @param mList
	 *            数据源
	 */
	public DialogShareTypeGridViewAdapter(Context mContext, ArrayList<ShareType> mList) {
		this.mContext = mContext;
		this.mList = mList;

		mLayoutInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// A null list gives an empty grid, and in that case getItem returns null and getItemId
		// returns 0.
		if (null == mList) {
			return 0;
		}
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		if (null == mList) {
			return null;
		}
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		if (null == mList) {
			return 0;
		}
		return position;
	}

	/**
	 * 更新列表
	 *
	 * @param mList
	 *            数据源
	 */
	public void updateList(ArrayList<ShareType> mList) {
		// A null argument is ignored, so the current list stays in place.
		if (null == mList) {
			return;
		}
		this.mList = mList;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MfrmPublicManagerViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new MfrmPublicManagerViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.include_type_gridview_item, null);
			viewHolder.ItemImage = (ImageView) convertView.findViewById(R.id.public_share_type);
			viewHolder.ItemText = (TextView) convertView.findViewById(R.id.public_share_content);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (MfrmPublicManagerViewHolder) convertView.getTag();
		}

		// The selection state is read from the item on every bind, so changing isSelect shows up
		// only after the grid redraws.
		if (mList.get(position).isSelect()) {
			viewHolder.ItemImage.setImageResource(R.drawable.pitch_on);

		} else {
			viewHolder.ItemImage.setImageResource(R.drawable.default_choose);
		}

		// The locale is checked on every bind, so a locale change takes effect on the next redraw.
		if (mContext.getResources().getConfiguration().locale.getCountry().equals("CN")) {
			viewHolder.ItemText.setText(mList.get(position).getNameCN());
		} else {
			viewHolder.ItemText.setText(mList.get(position).getName());
			ViewGroup.LayoutParams layoutParams = viewHolder.ItemText.getLayoutParams();
			// DensityUtil.dip2px converts 85 dp to pixels, and the converted width is applied only
			// to cells outside the CN locale.
			layoutParams.width = DensityUtil.dip2px(mContext, 85);
			viewHolder.ItemText.setLayoutParams(layoutParams);
		}

		return convertView;
	}

	public class MfrmPublicManagerViewHolder {
		/* 图标 */
		public ImageView ItemImage = null;
		/* 文字 */
		public TextView ItemText = null;
	}
}
