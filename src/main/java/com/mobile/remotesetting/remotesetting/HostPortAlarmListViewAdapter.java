/*
 * Shows one row per list value, labelled with a prefix string followed by the value plus one. A
 * tap on a row reaches the single onClick, which reads the row's position tag and passes it to the
 * delegate. A null list gives zero rows. getItem and getItemId both return the position itself
 * rather than the stored value.
 */
package com.mobile.remotesetting.remotesetting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.remotesetting.R;

import java.util.List;

/**
 * 远程配置- 端口外接报警 列表的适配器
 */
public class HostPortAlarmListViewAdapter extends BaseAdapter implements
		View.OnClickListener {

	private Context context;
	private List<Integer> list;
	private HostPortAlarmListViewAdapterDelegate delegate;

	public HostPortAlarmListViewAdapter(Context context) {
		this.context = context;
	}

	public HostPortAlarmListViewAdapter(Context context, List<Integer> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		if (list == null) {
			return 0;
		}
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view;
		// A new row inflates its layout and keeps its widgets in a ViewHolder tag, while a
		// recycled row reuses that holder and skips the findViewById lookups.
		if (convertView == null) {
			view= LayoutInflater.from(context).inflate(R.layout.activity_remotesetting_device_port_alarm_item, null);
            holder = new ViewHolder();
            holder.portAlarmName = ((TextView) view.findViewById(R.id.tv_remotesetting_device_port_alarm_itemname));
            holder.portAlarmRL = ((RelativeLayout) view.findViewById(R.id.rl_remotesetting_port_alarm_item));
            view.setTag(holder);
		} else {
			view = convertView;
            holder = (HostPortAlarmListViewAdapter.ViewHolder) view.getTag();
		}
		// Stored values are shown plus one, so 0 appears as the prefix followed by "1".
		holder.portAlarmName.setText(context.getResources().getString(R.string.remote_setting_port_alarm_port)+(list.get(position)+1));
		// The tag is set on every call because a recycled row may still carry an earlier position.
		holder.portAlarmRL.setTag(position);
		holder.portAlarmRL.setOnClickListener(this);
		return view;
	}

	private class ViewHolder {
		/** 条目名称 */
        TextView portAlarmName;
		/** 条目父布局 */
        RelativeLayout portAlarmRL;
	}

	public void setDelegate(HostPortAlarmListViewAdapterDelegate delegate) {
		this.delegate = delegate;
	}

	public interface HostPortAlarmListViewAdapterDelegate {
		void onClickPortAlarmName(int position);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.rl_remotesetting_port_alarm_item) {
			if (delegate != null) {
				// The delegate receives the row position, not the stored port value; with no
				// delegate set, the tap does nothing.
				delegate.onClickPortAlarmName((Integer) v.getTag());
			}
		}
	}
	
}
