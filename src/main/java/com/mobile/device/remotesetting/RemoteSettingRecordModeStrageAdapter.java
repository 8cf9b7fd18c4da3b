/*
 * Shows a list of integer storage times, one per row as plain text, reusing inflated rows through
 * a ViewHolder kept in each row's tag.
 */
package com.mobile.device.remotesetting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;

import java.util.List;

/**
 * 录像模式存储时间列表的适配器。
 * 
 * 
 */
public class RemoteSettingRecordModeStrageAdapter extends BaseAdapter {

	private Context context;
	// 存储时间数据集
	private List<Integer> list;

	public RemoteSettingRecordModeStrageAdapter(Context context, List<Integer> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are requested.
		if (list == null)
			return 0;
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		if (list == null)
			return null;
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		if (list == null)
			return 0;
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {

		ViewHolder viewHolder = null;
		if (convertView == null) {

			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_remote_setting_record_mode_strage_list, null);

			viewHolder = new ViewHolder();
			viewHolder.txtStrageTime = (TextView) convertView.findViewById(R.id.txt_strage_time);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The empty-string concatenation turns the Integer into text, so 30 shows as "30". Passing
		// the Integer alone would pick setText(int), which treats the number as a string resource
		// id.
		viewHolder.txtStrageTime.setText(""+list.get(position));
		viewHolder.txtStrageTime.setTag(position);
		return convertView;
	}

	static class ViewHolder {
		TextView txtStrageTime;
	}

}
