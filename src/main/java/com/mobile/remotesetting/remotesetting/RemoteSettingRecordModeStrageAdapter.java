/*
 * Shows a list of Integer values, one TextView per row with the number as text, so 30 shows as
 * "30". There is no click handling; the position tag set on the TextView is not read in this
 * class.
 */
package com.mobile.remotesetting.remotesetting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.remotesetting.R;

import java.util.List;

public class RemoteSettingRecordModeStrageAdapter extends BaseAdapter {
	private Context context;
	private List<Integer> list;

	public RemoteSettingRecordModeStrageAdapter(Context context, List<Integer> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return list == null ? 0 : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when none is recycled, and its TextView is cached in a ViewHolder
		// on the row's tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_remote_setting_record_mode_strage_list,
					null);
			holder = new ViewHolder();
			holder.txtStrageTime = (TextView) convertView.findViewById(R.id.txt_strage_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Adding "" to String.valueOf gives the same text; a null element would show as "null".
		holder.txtStrageTime.setText("" + String.valueOf(list.get(position)));
		holder.txtStrageTime.setTag(position);
		return convertView;
	}

	static class ViewHolder {
		TextView txtStrageTime;
	}

}
