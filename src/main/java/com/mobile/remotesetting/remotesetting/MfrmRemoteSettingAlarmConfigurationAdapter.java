/*
 * Feeds an expandable list in which each group is a Channel and each child is one of that
 * channel's alarm entries from getLists(). Group rows show the channel caption and an arrow that
 * changes with the expanded state. Child rows show the alarm name and an on/off switch image.
 * Tapping a switch flips the entry's enable flag in the shared channel list, updates the image at
 * once, and reports the change to the delegate through the method that matches the alarm type.
 */
package com.mobile.remotesetting.remotesetting;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.common.po.AlarmEnable;
import com.mobile.common.po.ConfigAlarmEnable;
import com.mobile.common.vo.Channel;
import com.mobile.remotesetting.R;

import java.util.List;

public class MfrmRemoteSettingAlarmConfigurationAdapter extends
		BaseExpandableListAdapter {

	/**
	 * Alarm types as stored in the child entries; onClick maps each one to a ConfigAlarmEnable
	 * type one higher, so motion 0 becomes 1 and intelligent 3 becomes 4.
	 */
	private static final int TYPE_COVER_ALARM = 2;
	private static final int TYPE_LOST_ALARM = 1;
	private static final int TYPE_MOTION_ALARM = 0;

	private static final int TYPE_INTEL_ALARM = 3;

	/**
	 * Callbacks the host implements; each change method gets a ConfigAlarmEnable holding only the
	 * new enable flag and type, plus the group and child positions of the toggled entry.
	 */
	public interface MfrmRemoteSettingAlarmConfigurationAdapterDelegate {
		public void onClickAlarmSelectImg(int nPosition);

		public void changeMoveAlarmEnabled(ConfigAlarmEnable configPo,
				int group, int child);

		public void changeLoseAlarmEnabled(ConfigAlarmEnable configPo,
				int group, int child);

		public void shelterAlarmEnabled(ConfigAlarmEnable configPo, int group,
				int child);

		public void intelligentAnalysis(ConfigAlarmEnable configPo, int group,
				int child);
	}

	private MfrmRemoteSettingAlarmConfigurationAdapterDelegate delegate;
	private Context context;
	/**
	 * Channels shown as groups; getGroupCount treats null as no groups, but the other methods
	 * index the list directly.
	 */
	private List<Channel> groupArray;

	public MfrmRemoteSettingAlarmConfigurationAdapter(Context context,
			List<Channel> groupArray) {
		this.context = context;
		this.groupArray = groupArray;
	}

	// 子项
	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		final Channel channel = groupArray.get(groupPosition);
		// A fresh holder is built on each call but is kept only when a new row is inflated;
		// recycled rows replace it with the holder stored in their tag.
		ChildHolder holder = new ChildHolder();
		if (channel == null) {
			Log.e("channel", "channel = null");
		} else {

			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.activity_remotesetting_alarmtype_childitem,
						null);
				holder.childAlarmTypeText = (TextView) convertView
						.findViewById(R.id.txt_child_movealarm);
				holder.childSwitchImg = (ImageView) convertView
						.findViewById(R.id.img_child_movealarm);
				convertView.setTag(holder);// 通过setTag将ViewHolder存储在View中

			} else {
				holder = (ChildHolder) convertView.getTag();// 重获得ViewHolder
			}

			// The listener is reattached on every bind because a recycled row may now stand for a
			// different group and child.
			holder.childSwitchImg.setOnClickListener(new SwitchClick(channel,
					groupPosition, childPosition));

			if (channel.getLists().get(childPosition).getEnable() == 0) {
				holder.childSwitchImg.setBackgroundResource(R.drawable.turn_off);
			} else if (channel.getLists().get(childPosition).getEnable() == 1) {
				holder.childSwitchImg.setBackgroundResource(R.drawable.turn_on);
			}
			
			 try {
				holder.childSwitchImg.setTag(Integer.valueOf(childPosition));// 将Position保存在View的Tag中
				 
				 // A motion entry is labelled as advanced motion detection when the channel has
				 // intelligent alarms on; any other entry shows its alarmType, and the + "" turns
				 // that value into text.
				 if (groupArray.get(groupPosition).getLists().get(childPosition).getType() == TYPE_MOTION_ALARM
							&& channel.isEnableIntelAlarm() == true) {				// 开启智能报警时显示高级移动侦测
						holder.childAlarmTypeText.setText(context.getApplicationContext().getResources()
								.getString(R.string.remote_setting_alarm_enable_type_adv_move));
					} else {
						holder.childAlarmTypeText.setText(groupArray.get(groupPosition)
								.getLists().get(childPosition).getAlarmType() + "");
					}
			
			} catch (Exception e) {
				e.printStackTrace();
			}

			

		}
		return convertView;
	}

	// 子项数
	@Override
	public int getChildrenCount(int groupPosition) {
		return groupArray.get(groupPosition).getLists().size();
	}

	// 子项引用
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groupArray.get(groupPosition).getLists().get(childPosition);
	}

	// 子项id
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are the positions themselves, so child 2 of any group has id 2.
		return childPosition;
	}

	// 获取组的总数
	@Override
	public int getGroupCount() {
		// 若没有通道,则为0
		if (groupArray == null || groupArray.size() == 0) {
			return 0;
		}
		return groupArray.size();
	}

	// 获取组的引用
	@Override
	public Object getGroup(int groupPosition) {
		return groupArray.get(groupPosition);
	}

	// 获取组的id
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	// 获取组的视图对象 返回填充好数据的组的视图对象
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		GroupHolder holder = new GroupHolder();
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_remotesetting_alarmtype_groupitem, null);
			holder.groupImg = (ImageView) convertView
					.findViewById(R.id.img_indicator);
			holder.groupText = (TextView) convertView
					.findViewById(R.id.tv_group_text);
			convertView.setTag(holder);
		} else {
			holder = (GroupHolder) convertView.getTag();
		}
		
			 if (isExpanded) {
				 holder.groupImg.setBackgroundResource(R.drawable.img_alarm_moredetails_arrow_down);
			 
			 } else {
				 holder.groupImg.setBackgroundResource(R.drawable.img_alarm_moredetails_arrow);
			 	}   

		Channel channel = (Channel) groupArray.get(groupPosition);

		holder.groupText.setText(channel.getStrCaption());

		return convertView;
	}

	// 子项是否可选中，如果要设置子项的点击事件，需要返回true
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	// 组和子项的id是否为固定的
	@Override
	public boolean hasStableIds() {
		return true;
	}

	// 设置代理
	public void setDelegate(MfrmRemoteSettingAlarmConfigurationAdapterDelegate delegate) {
		// Set this before any switch is tapped, because onClick calls the delegate without a null
		// check.
		this.delegate = delegate;
	}

	// 更新通道列表
	public void update(List<Channel> grs) {
		// Only swaps the list reference; nothing here refreshes the list view, and later switch
		// taps index into the new list.
		this.groupArray = grs;
	}

	
	public List<Channel> getChannelList() {
		return groupArray;
	}
	
	/**
	 * Handles taps on a child's switch image and holds the positions it was bound to; it reads the
	 * entry from groupArray at tap time rather than from the captured channel.
	 */
	class SwitchClick implements View.OnClickListener {
		Channel channel ;
		int childPosition;
		int groupPosition;

		public SwitchClick(Channel channel,int groupPosition, int childPosition) {
			this.channel = channel;
			this.childPosition = childPosition;
			this.groupPosition = groupPosition;
		}

		@Override
		public void onClick(View v) {
			
			ConfigAlarmEnable configalarmenable = new ConfigAlarmEnable();
			
				if (v.getId() == R.id.img_child_movealarm) {
					// Toggles the model: an enable of 1 becomes 0 and any other value becomes 1,
					// and the image changes to match so the row updates without a rebind.
					if (groupArray.get(groupPosition).getLists().get(childPosition).getEnable() == 1) {
						groupArray.get(groupPosition).getLists().get(childPosition).setEnable(0);
						configalarmenable.setEnable(0);
						v.setBackgroundResource(R.drawable.turn_off);
						
					} else {
						groupArray.get(groupPosition).getLists().get(childPosition).setEnable(1);
						configalarmenable.setEnable(1);
						v.setBackgroundResource(R.drawable.turn_on);
					}
				}

			// Example: switching on a lost-video entry (type 1) yields a ConfigAlarmEnable with
			// enable 1 and type 2, which is passed to changeLoseAlarmEnabled; an entry of any
			// other type notifies no one.
			if(groupArray.get(groupPosition).getLists().get(childPosition).getType() == TYPE_MOTION_ALARM) {
				configalarmenable.setType(1);
				delegate.changeMoveAlarmEnabled(configalarmenable,groupPosition,childPosition);
			}else if (groupArray.get(groupPosition).getLists().get(childPosition).getType() == TYPE_LOST_ALARM) {
				configalarmenable.setType(2);
				delegate.changeLoseAlarmEnabled(configalarmenable,groupPosition,childPosition);
			}else if(groupArray.get(groupPosition).getLists().get(childPosition).getType() == TYPE_COVER_ALARM){
				configalarmenable.setType(3);
				delegate.shelterAlarmEnabled(configalarmenable,groupPosition,childPosition);
			}else if(groupArray.get(groupPosition).getLists().get(childPosition).getType() == TYPE_INTEL_ALARM){
				configalarmenable.setType(4);
				delegate.intelligentAnalysis(configalarmenable,groupPosition,childPosition);
			}
			
		}
	}

	/**
	 * View holders cached in each row's tag, so findViewById runs only when a row is inflated.
	 */
	private class GroupHolder {
		ImageView groupImg;
		TextView groupText;
	}

	private class ChildHolder {
		ImageView childSwitchImg;
		TextView childAlarmTypeText;
	}

};
