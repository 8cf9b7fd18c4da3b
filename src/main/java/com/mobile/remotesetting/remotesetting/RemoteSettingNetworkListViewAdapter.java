/*
 * Shows RemoteSettingNetwork entries as rows with an IP, an allow or disabled label and a select
 * button. Tapping the button flips the entry's select flag in the list passed to the constructor
 * and swaps the button's drawable at once. The caller can then read the chosen entries straight
 * from its own list objects. getView draws the button from the same flag, so a row that is rebound
 * after scrolling keeps its state.
 */
package com.mobile.remotesetting.remotesetting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mobile.common.vo.RemoteSettingNetwork;
import com.mobile.remotesetting.R;

import java.util.List;

public class RemoteSettingNetworkListViewAdapter extends BaseAdapter implements View.OnClickListener{
	private Context context;
	private List<RemoteSettingNetwork> list;
	/**
	 * Kept as a field but only holds the row most recently bound; nothing outside getView reads
	 * it.
	 */
	private ViewHolder viewHolder;
	
	public RemoteSettingNetworkListViewAdapter(Context context,List<RemoteSettingNetwork> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list == null ? 0 : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return list == null ? 0 : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// With a null or empty list getCount returns 0, so the ListView asks for no rows.
		if (list != null && list.size() > 0) {
			// The new holder is thrown away when a recycled row is given, because its tag already
			// holds the holder made when that row was inflated.
			viewHolder = new ViewHolder();
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_remote_setting_network_list, null);
				viewHolder.ipTxt = (TextView) convertView.findViewById(R.id.txt_network_ip);
				viewHolder.typeTxt = (TextView) convertView.findViewById(R.id.txt_network_type);
				viewHolder.selectImgBtn = (ImageButton) convertView.findViewById(R.id.imgbtn_network_select);
				// The listener is attached once per inflated row; the position it acts on comes
				// from the tag that is rewritten on each bind.
				viewHolder.selectImgBtn.setOnClickListener(this);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			if (list.get(position).isSelect()) {
				viewHolder.selectImgBtn.setBackgroundDrawable(context.getResources()
						.getDrawable(R.drawable.img_filemanage_selectall_normal));
			} else {
				viewHolder.selectImgBtn.setBackgroundDrawable(context.getResources().getDrawable(
						R.drawable.img_listitem_unselected));
			}
			// Only type 2 shows the allow string; every other value, for example 1, shows the
			// disabled string.
			if (list.get(position).getType() == 2) {
				viewHolder.typeTxt.setText(context.getResources().getString(
						R.string.remote_setting_network_configuration_allow));
			} else {
				viewHolder.typeTxt.setText(context.getResources().getString(
						R.string.remote_setting_network_configuration_disabled));
			}
			viewHolder.ipTxt.setText(list.get(position).getIp());
			viewHolder.selectImgBtn.setTag(position);
			return convertView;
		} else {
			return null;
		}
	}
	
	private class ViewHolder {
		public TextView ipTxt;
		public TextView typeTxt;
		public ImageButton selectImgBtn;
	}

	@Override
	public void onClick(View v) {
		// The tag is the position stored on the button during the last bind.
		int position = (Integer) v.getTag();
		// The flag is flipped in the model first and the drawable is changed directly on the
		// tapped view, so no data-set notification is needed.
		if (list.get(position).isSelect()) {
			list.get(position).setSelect(false);
			v.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.img_listitem_unselected));
		} else {
			list.get(position).setSelect(true);
			v.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.img_filemanage_selectall_normal));
		}
	}
}
