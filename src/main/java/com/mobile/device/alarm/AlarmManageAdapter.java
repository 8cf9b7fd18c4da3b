/*
 * Binds a list of Alarm records to rows that show a picture, a type name, a time, a prebuilt
 * description, an unread dot and, in delete mode, a check box. setData replaces the alarms and
 * addData appends to them. Both first rebuild a product-id-to-Host map from the list passed to
 * setHostList, so that list must be set beforehand for host data to reach the descriptions.
 * Selection is kept in each Alarm's isSelect flag (1 or 0). In delete mode a row tap flips that
 * flag, and checkIsAllSelect and checkIsSelectAnyone then report the overall state to the
 * delegate.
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
import com.mobile.common.po.Alarm;
import com.mobile.common.util.ImageLoader;
import com.mobile.common.vo.Host;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlarmManageAdapter extends BaseAdapter implements OnClickListener {
	private Context context;
	private LayoutInflater layoutInflater;
	private List<Alarm> alarmsList = new ArrayList<Alarm>();
	/**
	 * When true, rows show the selection box and become clickable so a tap toggles isSelect.
	 */
	private boolean isShowDelSelect;//是否显示删除选择框

	/**
	 * Reassigned on every getView call, so it only refers to the row being bound during that call.
	 */
	private Alarm alarm;

	private AlarmManagerAdapterDelegate delegate;
	/**
	 * Read only when setData or addData runs, so later changes to it take effect on the next of
	 * those calls.
	 */
	private List<Host> hostList;
	// 以ProductId作为关键字来获取Host
	private Map<String, Host> hostsMap = new HashMap<String, Host>();

	public AlarmManageAdapter(Context context) {
		this.context = context;
		layoutInflater = LayoutInflater.from(context);

	}

	public void setDelegate(AlarmManagerAdapterDelegate delegate) {
		this.delegate = delegate;
	}

	public void setHostList(List<Host> hostList) {
		this.hostList = hostList;
	}

	@Override
	public int getCount() {
		return alarmsList.size();
	}

	@Override
	public long getItemId(int position) {
		// The row id is the position itself, so ids follow list order and are not tied to a
		// particular alarm.
		return position;
	}

	@Override
	public Object getItem(int position) {
		return alarmsList.get(position);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		AlarmHolderChild alarmHolderChild = null;
		View v = convertView;
		// A row is inflated only when no recycled view is offered; the holder cached in the tag
		// saves the findViewById lookups on reused rows.
		if (v == null) {
			alarmHolderChild = new AlarmHolderChild();
			v = layoutInflater.inflate(R.layout.activity_alarm_list, null);
			alarmHolderChild.rl_alarm_list = (RelativeLayout) v.findViewById(R.id.rl_alarm_list);
			alarmHolderChild.img_picture = (ImageView) v.findViewById(R.id.img_picture);
			alarmHolderChild.txt_alarmtype = (TextView) v.findViewById(R.id.txt_alarmtype);
			alarmHolderChild.txt_alarmdate = (TextView) v.findViewById(R.id.txt_alarmdate);
			alarmHolderChild.txt_alarmsource = (TextView) v.findViewById(R.id.txt_alarmsource);
			alarmHolderChild.img_redpoint = (ImageView) v.findViewById(R.id.img_redpoint);
			alarmHolderChild.img_alarm_child_read = (ImageView) v.findViewById(R.id.img_alarm_child_read);
			alarmHolderChild.alarm_line_img = (ImageView) v.findViewById(R.id.alarm_line);
			alarmHolderChild.rl_alarm_child_read = (RelativeLayout)  v.findViewById(R.id.rl_alarm_child_read);
			v.setTag(alarmHolderChild);
		} else {
			alarmHolderChild = (AlarmHolderChild) v.getTag();
		}


		// Only the last row hides its divider; with 5 alarms, position 4 has none and positions 0
		// to 3 show it. Both branches set visibility because recycled views keep the previous
		// row's state.
		if (position == alarmsList.size() - 1) {
			alarmHolderChild.alarm_line_img.setVisibility(View.GONE);
		} else {
			alarmHolderChild.alarm_line_img.setVisibility(View.VISIBLE);
		}

		alarm = alarmsList.get(position);

		// 判断是否显示选择框
		if (isShowDelSelect) {
			alarmHolderChild.rl_alarm_child_read.setVisibility(View.VISIBLE);
			alarmHolderChild.img_alarm_child_read.setVisibility(View.VISIBLE);

		} else {
			alarmHolderChild.rl_alarm_child_read.setVisibility(View.GONE);
			alarmHolderChild.img_alarm_child_read.setVisibility(View.GONE);
		}

		// Type 15 takes the big image from its face alarm info and keeps the empty path when that
		// info is null; every other type uses the alarm's own image path.
		String imgPath = "";
		if (alarm.getiAlarmTypeId() == 15){
			if (alarmsList.get(position).getFaceAlarmInfo() != null){
				imgPath = alarmsList.get(position).getFaceAlarmInfo().getBigStrImg();
			}
		}else {
			imgPath = alarmsList.get(position).getStrImage();
		}

		// Loader exceptions are caught and printed, so one bad image does not stop the rest of the
		// row from binding.
		try{
			ImageLoader.getInstance().loadImage(imgPath, context, R.drawable.img_list_default, alarmHolderChild.img_picture);
		}catch(Exception e){
			e.printStackTrace();
		}

		// Type 4 is named from its sub-type id and parameter, type 15 from the face alarm type
		// (only when face info exists), and any other type from its type id.
		if (alarm.getiAlarmTypeId() == 4){
			alarmHolderChild.txt_alarmtype.setText("" + AlarmTypeUtils.getAlarmSubTypeName(context, alarm.getAlarmSubTypeId(), alarm.getAlarmSubParam()));
		} else if(alarm.getiAlarmTypeId() == 15){
			if (alarm.getFaceAlarmInfo() != null) {
				alarmHolderChild.txt_alarmtype.setText(""
						+ AlarmTypeUtils.getAlarmTypeNVR(context , alarm.getFaceAlarmInfo()
								.getFaceAlarmType() ));
			}
		}else{
			alarmHolderChild.txt_alarmtype.setText("" + AlarmTypeUtils.getAlarmTypeName(context, alarm.getiAlarmTypeId()));

		}

		alarmHolderChild.txt_alarmdate.setText("" + alarm.getDtTime());

		// The description was assembled in setData or addData, so binding does no string building
		// here.
		alarmHolderChild.txt_alarmsource.setText(alarm.getMontageAlarmDescription());


		// 判断是否已读
		if (alarm.getiHaveRead() == 0) {
			alarmHolderChild.img_redpoint.setVisibility(View.VISIBLE);
		} else {
			alarmHolderChild.img_redpoint.setVisibility(View.GONE);
		} 

		// A fresh CheckTag records the position and current selection. The tap handler reads it
		// back from the view, so it acts on the row this view was last bound to.
		if (alarm.getIsSelect() == 1) {
			alarmHolderChild.img_alarm_child_read.setBackgroundResource(R.drawable.device_select_choice);
			alarmHolderChild.rl_alarm_list.setTag(new CheckTag(position,true));
		} else {
			alarmHolderChild.img_alarm_child_read.setBackgroundResource(R.drawable.device_select_choice_no);
			alarmHolderChild.rl_alarm_list.setTag(new CheckTag(position,false));

		}

		// Only delete mode makes the row tappable for selection.
		if (isShowDelSelect) {
			alarmHolderChild.rl_alarm_list.setClickable(true);
			// Final copy so the anonymous listener can reach this row's holder.
			final AlarmHolderChild tags = alarmHolderChild;
			alarmHolderChild.rl_alarm_list.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					CheckTag checkTag = (CheckTag) v.getTag();

					// The tap flips the tag and redraws the box, then writes 1 or 0 into the alarm
					// at the tag's position. For example, selecting the last unselected of 3
					// alarms makes both checks report true to the delegate.
					if (checkTag.isCheck) {
						tags.img_alarm_child_read.setBackgroundResource(R.drawable.device_select_choice_no);
						checkTag.isCheck = false;
					} else {
						tags.img_alarm_child_read.setBackgroundResource(R.drawable.device_select_choice);
						checkTag.isCheck = true;
					}

					alarmsList.get(checkTag.id).setIsSelect(checkTag.isCheck?1:0);

					checkIsAllSelect();

					checkIsSelectAnyone();
				}

			});
		} else {
			alarmHolderChild.rl_alarm_list.setClickable(false);
		}

		return v;
	}


	/**
	 * Row tag that pairs a list position with a checked state; click handlers change it in place.
	 */
	private class CheckTag {
		private int id;
		private boolean isCheck = false;

		public CheckTag(int id,boolean isCheck) {
			this.id = id;
			this.isCheck = isCheck;
		}
	}

	/**
	 * Cached child views of one row, stored in that row's tag.
	 */
	private class AlarmHolderChild {
		private RelativeLayout rl_alarm_list;
		private ImageView img_picture;
		private TextView txt_alarmtype;
		private TextView txt_alarmdate;
		private TextView txt_alarmsource;
		private ImageView img_redpoint;
		private ImageView img_alarm_child_read;
		private ImageView alarm_line_img;
		private RelativeLayout rl_alarm_child_read;
	}

	/**
	 * Returns the adapter's own backing list, so changes made through it affect what the rows
	 * display.
	 */
	public List<Alarm> getList() {
		return alarmsList;
	}

	public boolean getSelectState() {
		return isShowDelSelect;
	}

	/**
	 * Entering and leaving delete mode both reset every selection flag, so no selection carries
	 * over between modes.
	 */
	public void showDeleteSelect() {
		this.isShowDelSelect = true;
		clearHostSelectStatus();
		notifyDataSetChanged();
	}

	public void hideDeleteSelect() {
		this.isShowDelSelect = false;
		clearHostSelectStatus();
		notifyDataSetChanged();
	}

	private void clearHostSelectStatus() {
		if (alarmsList == null && alarmsList.size() <= 0) {
			return;
		}

		for (Alarm alarm : alarmsList) {
			alarm.setIsSelect(0); 
		}
	}

	/**
	 * Appends without notifying, so the caller must call notifyDataSetChanged. Descriptions are
	 * rebuilt for all alarms, old and new, against the fresh map; an alarm whose host id is not a
	 * key gets a null host.
	 */
	public void addData(List<Alarm> list) {
		hostsMap.clear();
		if (hostList != null) {
			for (Host host : hostList) {
				if (host.getStrProductId() != null && !"".equals(host.getStrProductId())) {
					hostsMap.put(host.getStrProductId(), host);
				}
			}
		}

		alarmsList.addAll(list);

		// 预先拼接报警描述
		for(Alarm alarm : alarmsList){
			alarm.setMontageAlarmDescription(AlarmTypeUtils.montageAlarmDescription(context, alarm, hostsMap.get(alarm.getStrHostId())));
		}
	}

	/**
	 * 是否全部选中
	 * @param isAll
	 */
	public void isSelectAll(boolean isAll) {
		if (alarmsList == null && alarmsList.size() <= 0) {
			return;
		}

		// Sets every flag to 1 or 0 and redraws, but does not call the delegate back.
		for (Alarm alarm : alarmsList) {
			if (isAll) {
				alarm.setIsSelect(1);
			} else {
				alarm.setIsSelect(0);
			}
		}

		notifyDataSetChanged();

	}

	/**
	 * Builds the same host map as addData but clears the list before adding; the caller must also
	 * trigger the redraw here.
	 */
	public void setData(List<Alarm> list) {
		hostsMap.clear();
		if (hostList != null) {
			for (Host host : hostList) {
				if (host.getStrProductId() != null && !"".equals(host.getStrProductId())) {
					hostsMap.put(host.getStrProductId(), host);
				}
			}
		}
		alarmsList.clear();
		alarmsList.addAll(list);

		for(Alarm alarm : alarmsList){
			alarm.setMontageAlarmDescription(AlarmTypeUtils.montageAlarmDescription(context, alarm, hostsMap.get(alarm.getStrHostId())));
		}
	}

	@Override
	public void onClick(View v) {

		// Handler for a view tagged with a CheckTag. It switches that view's own background, then
		// applies the same write-back and delegate checks as the row listener.
		CheckTag checkTag = (CheckTag) v.getTag();
		// 获取此刻是否选中
		if (checkTag.isCheck) {
			v.setBackgroundResource(R.drawable.device_select_choice_no);
			checkTag.isCheck = false;
		} else {
			v.setBackgroundResource(R.drawable.device_select_choice);
			checkTag.isCheck = true;
		}
		alarmsList.get(checkTag.id).setIsSelect(checkTag.isCheck?1:0);

		checkIsAllSelect();

		checkIsSelectAnyone();

	}

	/**
	 * 判断是否选中一项条目
	 */
	public void checkIsSelectAnyone() {

		if (alarmsList == null && alarmsList.size() <= 0) {
			return;
		}
		// Stops at the first selected alarm and reports true. It reports false only after scanning
		// all alarms, so an empty list gives false.
		for(Alarm alarm : alarmsList){
			if (alarm.getIsSelect() == 1) {
				if (delegate != null) {
					delegate.checkIsSelectAnyone(true);
				}
				return;
			}
		}
		if (delegate != null) {
			delegate.checkIsSelectAnyone(false);
		}
	}


	public void checkIsAllSelect() {
		if (alarmsList == null && alarmsList.size() <= 0) {
			return;
		}
		// Starts as true, so an empty list reports isSelectAll(true); the first alarm with flag 0
		// ends the scan with false.
		boolean select = true;
		//对list进行判断
		// 判断所有条目是否选中  有一个没有选中 则直接跳出
		for(Alarm alarm : alarmsList){
			if (alarm.getIsSelect() == 0) {
				select = false;
				break;
			}
		}

		if (delegate != null) {
			delegate.isSelectAll(select);
		}
	}


	/**
	 * 回调接口
	 */
	public interface AlarmManagerAdapterDelegate {

		/**
		 * 标记条目
		 */
		void signItem(int index, String tionNum, boolean clear);


		/**
		 * 判断是否选中一项条目
		 * @param isSelect
		 */
		void checkIsSelectAnyone(boolean isSelect);


		void isSelectAll(boolean isSelect);
	}
}
