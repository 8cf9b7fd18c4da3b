/*
 * Lists alarm outputs as rows, each with a name and an on/off switch image. A click flips the
 * item's stat at once, redraws the list, then reports the position to the delegate.
 * setAlarmOutputEnableFailed applies the same flip to that position again, which undoes the click.
 * The list is shared with the caller by reference, so these stat changes modify the caller's
 * objects.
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
import com.mobile.common.po.AlarmOutMsg;

import java.util.List;

public class AlarmOutputAdapter extends BaseAdapter implements View.OnClickListener {

	/**
	 * 上下文
	 */
	private Context context;

	/**
	 * 数据源
	 */
	private List<AlarmOutMsg> list;

	/* 委托 */
	private AlarmOutputAdapterDelegate delegate;

	/**
	 * 显示界面使用的工具类
	 */
	public AlarmOutputAdapter(Context context, List<AlarmOutMsg> list) {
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
		// Returns the position itself rather than the AlarmOutMsg, so callers must read the list
		// directly.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_device_alarm_output, null);

			holder.alarmOutputEnable = (ImageView) convertView.findViewById(R.id.img_alarm_output_enable);
			holder.alarmOutputName = (TextView) convertView.findViewById(R.id.txt_alarm_output_name);
			// The adapter is attached as the click listener once per inflated row. The position
			// tag is rewritten on every bind, so a recycled row reports its current item.
			holder.alarmOutputEnable.setOnClickListener(this);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.alarmOutputEnable.setTag(position);

		holder.alarmOutputName.setText(context.getResources().getString(R.string
				.videoplay_alarmout) + list.get(position).getAlarmPortChn());

		// Only a stat of 0 shows the off image; any other value shows on.
		if (list.get(position).getStat() == 0) {// 停止
			holder.alarmOutputEnable.setImageResource(R.drawable.turn_off);
		} else {
			holder.alarmOutputEnable.setImageResource(R.drawable.turn_on);
		}

		return convertView;
	}

	@Override
	public void onClick(View v) {
		int Id = v.getId();

		switch (Id) {
			case R.id.img_alarm_output_enable: {// 设置报警输出使能
				// With no delegate set, the click does nothing, not even the local toggle.
				if (null == delegate) {
					return;
				}
				int position = (int) v.getTag();

				AlarmOutMsg msg = list.get(position);
				// Any non-zero stat, not only 1, is set back to 0.
				if (msg.getStat() == 0) {
					msg.setStat(1);
				} else {
					msg.setStat(0);
				}
				notifyDataSetChanged();
				delegate.onClickAlarmOutputEnable(position);
			}
			break;
		}
	}

	/**
	 * 修改报警输出开启状态失败，因此需要撤销之前确定修改的动作
	 *
	 * @param position 当前修改的报警输出数据的位置
	 */
	public void setAlarmOutputEnableFailed(int position) {
		// A position of -1 or one at or beyond the list size is ignored. Flipping again restores
		// the value from before the click: for example, a click turns 0 into 1, and this turns it
		// back to 0.
		if (position != -1 && position < list.size()) {
			AlarmOutMsg msg = list.get(position);
			if (msg.getStat() == 0) {
				msg.setStat(1);
			} else {
				msg.setStat(0);
			}
			notifyDataSetChanged();
		}
	}

	private class ViewHolder {
		ImageView alarmOutputEnable;
		TextView alarmOutputName;
	}

	/**
	 * 设置委托对象
	 */
	public void setDelegate(AlarmOutputAdapterDelegate delegate) {
		this.delegate = delegate;
	}

	/**
	 * AlarmOutputAdapter委托
	 */
	public interface AlarmOutputAdapterDelegate {
		public void onClickAlarmOutputEnable(int position);
	}
}
