/*
 * Adapter for a grid of share types, each cell showing a selected or unselected image and a name.
 * The name comes from the Chinese field when the device locale's country is CN, and from the other
 * field otherwise, in which case the text width is also forced to 85dp.
 */
package com.mobile.device.video;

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

import java.util.List;

public class DialogShareTypeGridViewAdapter extends BaseAdapter {
	private Context mContext = null;
	private LayoutInflater mLayoutInflater = null;
	private List<ShareType> mList = null;
	
	public class MfrmPublicManagerViewHolder {
		public ImageView ItemImage = null;
		public TextView ItemText = null;
	}
	
	public DialogShareTypeGridViewAdapter(Context context, List<ShareType> list) {
		mContext = context;
		mList = list;
		mLayoutInflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		if(mList == null){
			return 0;
		}else{
			return mList.size();
		}
	}

	@Override
	public Object getItem(int position) {
		// A null list yields null here and 0 from getCount, so no cell is requested.
		if (mList == null) {
			return null;
		}
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		if(mList == null){
			return 0;
		}else{
			return position;
		}
	}

	/**
	 * A null list is ignored so the old one stays; this does not call notifyDataSetChanged, so the
	 * caller must do that to redraw.
	 */
	public void updateList(List<ShareType> list) {
		if (list == null) {
			return;
		}

		mList = list;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MfrmPublicManagerViewHolder holder = null;
		if(convertView == null){
			holder = new MfrmPublicManagerViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.include_type_gridview_item, null);
			holder.ItemImage = (ImageView) convertView.findViewById(R.id.public_share_type);
			holder.ItemText = (TextView) convertView.findViewById(R.id.public_share_content);
			convertView.setTag(holder);
		}else{
			holder = (MfrmPublicManagerViewHolder) convertView.getTag();
		}
		
		// The image reflects each item's own select flag, so selection changes show only after the
		// grid redraws.
		boolean isSelect = mList.get(position).isSelect();
		if(isSelect){
			holder.ItemImage.setImageResource(R.drawable.share_to_public_type_select);
		}else{
			holder.ItemImage.setImageResource(R.drawable.share_to_public_type_unselect);
		}
		if(mContext.getResources().getConfiguration().locale.getCountry().equals("CN")){
			holder.ItemText.setText(mList.get(position).getNameCN());
		}else {
			holder.ItemText.setText(mList.get(position).getName());
			// The width is set only in this branch; cells in the CN branch keep the layout's
			// width.
			ViewGroup.LayoutParams linearParams = holder.ItemText.getLayoutParams();
			linearParams.width = DensityUtil.dip2px(mContext,85);// 控件的宽强制设成85dp
			holder.ItemText.setLayoutParams(linearParams); // 使设置好的布局参数应用到控件上
		}

		
		return convertView;
	}

}
