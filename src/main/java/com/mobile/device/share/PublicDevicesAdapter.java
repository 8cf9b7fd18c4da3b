/*
 * Fills an expandable list in which each group is a PublicHost and its children are that host's
 * PublicChannels. The longClick flag switches the list into selection mode, showing check areas
 * and hiding the child's right-hand area. Group check marks come from the host's public flag.
 * Child check marks are set from the host flag first and then overwritten by the channel's own
 * selection flag, so the channel flag is what shows. updataList replaces the data and mode without
 * asking the list to redraw.
 */
package com.mobile.device.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;

import java.util.ArrayList;
import java.util.List;

public class PublicDevicesAdapter extends BaseExpandableListAdapter {

	private Context context;
	/**
	 * The empty default is replaced by the constructor's argument; every count and lookup goes
	 * straight through this list.
	 */
	private List<PublicHost> publicHosts = new ArrayList<>();
	private boolean longClick = false;

	private class GroupViewHolder {
		TextView hostName;
		RelativeLayout dividerRl;
		RelativeLayout groupItemSelectStateRl;
		ImageView stateImg;
		RelativeLayout lineRl;
	}
	
	private class ChildViewHolder {
		TextView channelName;
		TextView endTime;
		ImageView stateImg;
		RelativeLayout lineRl;
		RelativeLayout childItemSelectStaterRl;
		RelativeLayout childItemRightRl;
	}

	public PublicDevicesAdapter(Context context,
			List<PublicHost> publicHosts,boolean longClick) {
		this.context = context;
		this.publicHosts = publicHosts;
		this.longClick = longClick;
	}

	@Override
	public int getGroupCount() {
		return publicHosts.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return publicHosts.get(groupPosition).getPublicChannels().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return publicHosts.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return publicHosts.get(groupPosition).getPublicChannels()
				.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Group and child ids equal their positions, and hasStableIds reports them as stable.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}
	
	/**
	 * The caller has to call notifyDataSetChanged for the list to show the new data or mode.
	 */
	public void updataList(List<PublicHost> poHosts,boolean longClick){
		this.publicHosts = poHosts;
		this.longClick = longClick;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder groupHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.public_group_item, null);
			groupHolder = new GroupViewHolder();
			groupHolder.hostName = (TextView) convertView
					.findViewById(R.id.tv_publichost_name);
			groupHolder.stateImg = (ImageView) convertView
					.findViewById(R.id.img_state);
			groupHolder.lineRl = (RelativeLayout) convertView
					.findViewById(R.id.rl_line);
			groupHolder.groupItemSelectStateRl=(RelativeLayout) convertView
					.findViewById(R.id.rl_publuichost_select_state);
			groupHolder.dividerRl=(RelativeLayout) convertView.findViewById(R.id.rl_divider);
			convertView.setTag(groupHolder);
		} else {
			groupHolder = (GroupViewHolder) convertView.getTag();
		}
		// Hides the divider above the first group only, so dividers appear only between groups.
		if(groupPosition==0){
			groupHolder.dividerRl.setVisibility(View.GONE);
		}else{
			groupHolder.dividerRl.setVisibility(View.VISIBLE);
		}
		PublicHost publicHost = publicHosts.get(groupPosition);
		
		// Outside selection mode the check area is hidden and the state image is left as it was.
		if(longClick){
			groupHolder.groupItemSelectStateRl.setVisibility(View.VISIBLE);
			setPublicStatus(groupHolder.stateImg,publicHost.isHostPublic());
		}else{
			groupHolder.groupItemSelectStateRl.setVisibility(View.GONE);
		}
		String hostName = publicHost.getHostName();
		groupHolder.hostName.setText(hostName);
		return convertView;
	}
	
	private void setPublicStatus(ImageView imageView,boolean isPublic){
		if (isPublic){
			imageView.setImageResource(R.drawable.device_select_choice);
		}else{
			imageView.setImageResource(R.drawable.device_select_choice_no);
		}
	}
	
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder childHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.public_child_item, null);
			childHolder = new ChildViewHolder();
			childHolder.channelName = (TextView) convertView
					.findViewById(R.id.tv_channelname);
			childHolder.endTime = (TextView) convertView.findViewById(R.id.text_share_to_user_end_time);
			childHolder.stateImg = (ImageView) convertView
					.findViewById(R.id.img_state);
			childHolder.lineRl = (RelativeLayout) convertView
					.findViewById(R.id.rl_line);
			childHolder.childItemSelectStaterRl=(RelativeLayout) convertView
					.findViewById(R.id.rl_channel_select_state);
			childHolder.childItemRightRl=(RelativeLayout) convertView
					.findViewById(R.id.rl_channel_right);
			convertView.setTag(childHolder);
		} else {
			childHolder = (ChildViewHolder) convertView.getTag();
		}
		PublicHost publicHost = publicHosts.get(groupPosition);
		List<PublicChannel> publicChannels = publicHost.getPublicChannels();
		PublicChannel publicChannel = publicChannels.get(childPosition);
		
		// The last child hides its line only when the group has more than one child: with 3
		// children, children 0 and 1 show it and child 2 hides it. A single child keeps its line.
		if(childPosition == publicChannels.size() -1 && publicChannels.size() > 1 ) {
			childHolder.lineRl.setVisibility(View.GONE);
		} else {
			childHolder.lineRl.setVisibility(View.VISIBLE);
		}
		
		if(publicChannels.size() == 1) {
			childHolder.lineRl.setVisibility(View.VISIBLE);
		}
		
		if (longClick) {
			childHolder.childItemSelectStaterRl.setVisibility(View.VISIBLE);
			childHolder.childItemRightRl.setVisibility(View.GONE);
			setPublicStatus(childHolder.stateImg,publicHost.isHostPublic());
		}else{
			childHolder.childItemSelectStaterRl.setVisibility(View.GONE);
			childHolder.childItemRightRl.setVisibility(View.VISIBLE);
		}
		// Runs after the selection-mode branch, so this image replaces the host-based one set
		// there.
		if(publicChannel.isChannelSelect()){
			childHolder.stateImg.setImageResource(R.drawable.device_select_choice);
		}else{
			childHolder.stateImg.setImageResource(R.drawable.device_select_choice_no);
		}
		String name = publicChannel.getChannelName();
		String address = publicChannel.getChannelAddress();
		// A non-empty address is appended in parentheses, so name "Cam1" with address "Gate" reads
		// "Cam1(Gate)".
		if(address == null || "".equals(address)){
			childHolder.channelName.setText(name);
		}else{
			childHolder.channelName.setText(name + "(" +publicChannel.getChannelAddress() +")");
		}
		// Shows the end-time label followed by the channel's end time exactly as stored.
		childHolder.endTime.setText(context.getResources().getString(R.string.share_mine_end_time)+publicChannel.getShareEndTime());
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
