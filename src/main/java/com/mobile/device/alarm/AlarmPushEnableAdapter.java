/*
 * Shows one row per PushEnableInfo with the host caption and an on/off image for its push setting.
 * Tapping the image changes nothing here: the position stored in the image's tag goes to the
 * delegate. The image changes only after the list data changes and the list is redrawn. updataList
 * swaps the list reference without redrawing.
 */
package com.mobile.device.alarm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;

import java.util.List;

public class AlarmPushEnableAdapter extends BaseAdapter implements
		OnClickListener {
	private Context context;
	private List<PushEnableInfo> pushEnableInfos;
	private AlarmPushEnableAdapterDelegate delegate;

	public AlarmPushEnableAdapter(Context context,
			List<PushEnableInfo> pushEnableInfos) {
		this.context = context;
		this.pushEnableInfos = pushEnableInfos;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are shown instead of failing.
		if (pushEnableInfos == null) {
			return 0;
		} else {
			return pushEnableInfos.size();
		}

	}

	@Override
	public Object getItem(int position) {
		if (pushEnableInfos == null) {
			return null;
		} else {
			return pushEnableInfos.get(position);
		}

	}

	@Override
	public long getItemId(int position) {
		if (pushEnableInfos == null) {
			return 0;
		} else {
			return position;
		}

	}

	// 替换所有数据
	public void updataList(List<PushEnableInfo> List) {
		// Replaces only the reference, so notifyDataSetChanged is still needed to redraw.
		this.pushEnableInfos = List;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.alarm_push_enable_item, null);
			holder = new ViewHolder();
			holder.alarmHostCaption = (TextView) convertView.findViewById(R.id.txt_alarm_host_caption);
			holder.alarmPushSwitch = (ImageView) convertView.findViewById(R.id.img_alarm_push_switch);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		PushEnableInfo pushEnable = pushEnableInfos.get(position);
		holder.alarmHostCaption.setText(pushEnable.getHost().getStrCaption());

		// The image reflects the item's current flag on each bind, so recycled rows always match
		// their data.
		setAlarmPushSwitchState(pushEnable.isPushEnable(),
				holder.alarmPushSwitch);
		// The position is rewritten on every bind because recycled images move between positions;
		// onClick reads it back as an Integer.
		holder.alarmPushSwitch.setTag(position);
		holder.alarmPushSwitch.setOnClickListener(this);

		return convertView;
	}

	@Override
	public void onClick(View v) {

		// Only the switch image id reaches the delegate, and without a delegate the tap is
		// ignored.
		switch (v.getId()) {
		case R.id.img_alarm_push_switch:
			if (delegate != null) {
				int position = (Integer) v.getTag();
				delegate.onClickAlarmPushSwitch(position);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Chooses the turn_on or turn_off drawable from the flag.
	 */
	private void setAlarmPushSwitchState(boolean isTurnOn,
			ImageView alarmPushSwitch) {
		if (isTurnOn) {
			alarmPushSwitch.setImageResource(R.drawable.turn_on);
		} else {
			alarmPushSwitch.setImageResource(R.drawable.turn_off);
		}
	}

	private class ViewHolder {
		private TextView alarmHostCaption;
		private ImageView alarmPushSwitch;
	}

	public void setDelegate(AlarmPushEnableAdapterDelegate delegate) {
		this.delegate = delegate;
	}

	public interface AlarmPushEnableAdapterDelegate {
		public void onClickAlarmPushSwitch(int position);
	}
}
