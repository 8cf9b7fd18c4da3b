/*
 * Feeds a list view with time zone names. Each row inflates one layout and shows the string at its
 * position. Recycled rows are reused through a ViewHolder stored as the view's tag, so
 * findViewById runs only once for each inflated row.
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

/**
 * Shows each time zone name of the list, one per row.
 */
public class RemoteSettingTimerZoneAdapter extends BaseAdapter {
	private Context context;
	private List<String> list;

	public RemoteSettingTimerZoneAdapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list gives an empty view, so no row is ever requested.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_remote_setting_timer_zone_list, parent, false);
			holder = new ViewHolder();
			holder.txtTimerZone = (TextView) convertView.findViewById(R.id.txt_timer_zone);
			// The else branch reads this tag back when the list hands in a recycled row.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.txtTimerZone.setText(list.get(position));
		return convertView;
	}

	static class ViewHolder {
		TextView txtTimerZone;
	}
}
