/*
 * Lists AlarmType entries as single-choice rows: the selected one shows a check image and an
 * accent text colour, and the others show black text with no image. Tapping a row while a delegate
 * is set makes that entry the only selected one, redraws the list and passes the entry to the
 * delegate. update replaces the list, ignoring null with a log, and does not redraw.
 */
package com.mobile.device.alarm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.po.AlarmType;
import com.mobile.common.util.L;

import java.util.List;

public class AlarmTypeAdapter extends BaseAdapter implements OnClickListener {

	private LayoutInflater layoutInflater;

	private Context context;
	private List<AlarmType> alarmTypes;

	private AlarmTypeDelegate delegate;

	public AlarmTypeAdapter(Context context, List<AlarmType> alarmTypes) {
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
		this.alarmTypes = alarmTypes;
	}

	/**
	 * A null argument is logged and the current list is kept.
	 */
	public void update(List<AlarmType> alarmTypes) {
		if (alarmTypes == null) {
			L.e("data = null!");
		} else {
			this.alarmTypes = alarmTypes;
		}
	}

	@Override
	public int getCount() {
		// A null list shows as empty and logs on every getCount call.
		if (alarmTypes == null) {
			L.e("data = null!");
			return 0;
		} else {
			return alarmTypes.size();
		}
	}

	public void setDelegate(AlarmTypeDelegate delegate) {
		this.delegate = delegate;
	}

	@Override
	public Object getItem(final int position) {
		return alarmTypes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Holder holder;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.dlg_alarm_type_item,null);
			holder = new Holder();
			holder.rlAlarmType = (RelativeLayout) convertView.findViewById(R.id.alarm_type_rl);
			holder.alarmType = (TextView) convertView.findViewById(R.id.txt_alarm_type);
			holder.alarmSelectImg = (ImageView) convertView.findViewById(R.id.img_alarm_type_select);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// Both branches set the colour and the visibility so that recycled rows do not keep a
		// previous row's look.
		if (alarmTypes.get(position).isSelect()) {
			holder.alarmType.setTextColor(context.getResources().getColor(R.color.button_nomorl_bg));
			holder.alarmSelectImg.setVisibility(View.VISIBLE);
		} else {
			holder.alarmType.setTextColor(context.getResources().getColor(R.color.black));
			holder.alarmSelectImg.setVisibility(View.GONE);
		}
		holder.alarmType.setText(alarmTypes.get(position).getAlarmType());

		// A new listener is made on every bind and captures this row's position and holder.
		holder.rlAlarmType.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a delegate a tap does nothing, not even a change of selection.
				if (delegate != null) {
					// 只选中当前点击的条目
					for (int i = 0; i < alarmTypes.size(); i++) {
						if (i == position) {
							alarmTypes.get(position).setSelect(true);
							holder.alarmSelectImg.setVisibility(View.VISIBLE);
						} else {
							alarmTypes.get(i).setSelect(false);
							holder.alarmSelectImg.setVisibility(View.GONE);
						}
					}

					notifyDataSetChanged();
					// The delegate receives the tapped entry after the redraw is requested.
					delegate.onClickItem(alarmTypes.get(position));
				}
			}
		});
		return convertView;
	}

	@Override
	public void onClick(View v) {
	}
	
	/**
	 * Cached child views of one row, kept in its tag.
	 */
	private class Holder {
		RelativeLayout rlAlarmType;
		ImageView alarmSelectImg;
		TextView alarmType;
	}
	
	public interface AlarmTypeDelegate {
		void onClickItem(AlarmType type);
	}

}
