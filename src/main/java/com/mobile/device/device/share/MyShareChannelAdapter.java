/*
 * Adapts a list of ShareChannelInfo groups for an expandable list. Each group's single child row
 * is a TagFlowLayout that shows every User in that group as a tag. In edit mode, group rows and
 * tags show selection icons, and clicks toggle the group's isSelect and the users' shareSelect
 * flags. The click paths keep a group selected exactly when all its users are. After changes and
 * on every row bind, the adapter calls MyShareChannelAdapterDelegate without a null check, so
 * setDelegate must be called before the list binds any rows.
 */
package com.mobile.device.device.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.po.User;
import com.mobile.common.util.L;
import com.mobile.device.device.share.flowlayout.FlowLayout;
import com.mobile.device.device.share.flowlayout.TagAdapter;
import com.mobile.device.device.share.flowlayout.TagFlowLayout;

import java.util.List;

public class MyShareChannelAdapter extends BaseExpandableListAdapter {
	private Context context;
	private LayoutInflater mInflater;
	private List<ShareChannelInfo> groupEntities;
	private boolean isEditting = false;
	protected MyShareChannelAdapterDelegate delegate;
	private TagFlowLayout tagFlowLayout;
	/**
	 * 设置正在编辑 （全选 ）
	 */
	public void setIsEdit(boolean edit) {
		this.isEditting = edit;
	}

	public boolean getIsEdit() {
		return isEditting;
	}

	public MyShareChannelAdapter(Context context,
			List<ShareChannelInfo> groupEntities) {
		this.context = context;
		this.groupEntities = groupEntities;
		mInflater = LayoutInflater.from(context);
	}

	/** 判断是否已经全选择了 **/
	public boolean isSelectAll() {
		for (int i = 0; i < groupEntities.size(); i++) {
			if (groupEntities.get(i).isSelect()) {
				continue;
			} else {
				return false;
			}
		}
		return true;
	}

	/** 设置全选状态 flag 为全选标记 **/
	public void setIsSelectAll(boolean flag) {
		for (int i = 0; i < groupEntities.size(); i++) {
			groupEntities.get(i).setSelect(flag);
			for(int j = 0; j <groupEntities.get(i).getShareUserArray().size();j++){
				groupEntities.get(i).getShareUserArray().get(j).setShareSelect(flag);
			}
		}
	}

	@Override
	public int getGroupCount() {
		return groupEntities.size();
	}

	@Override
	public ShareChannelInfo getGroup(int groupPosition) {
		return groupEntities.get(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return 1;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groupEntities.get(groupPosition).getShareUserArray()
				.get(childPosition);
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
	 * Replaces the list reference without notifying. Views redraw only after notifyDataSetChanged.
	 */
	public void updataList(List<ShareChannelInfo> list){
		this.groupEntities = list;
	}

	public List<ShareChannelInfo> getData(){
		return groupEntities;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		final GroupViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.share_device_group_item, null);
			holder = new GroupViewHolder();
			holder.groupCaption = (TextView) convertView
					.findViewById(R.id.tv_publichost_name);
			holder.groupItemSelectStateRl = (RelativeLayout) convertView
					.findViewById(R.id.rl_publuichost_select_state);
			holder.groupStatus = (ImageView) convertView
					.findViewById(R.id.img_state);
			holder.groupItemLl = (LinearLayout) convertView
					.findViewById(R.id.ll_group_item);
			holder.groupDrop = (ImageView) convertView.findViewById(R.id.img_public_drop_state);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}
		// The listener is attached again on every bind because a recycled row may now show another
		// group. Each listener captures the groupPosition of its own bind.
		holder.groupItemSelectStateRl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareChannelInfo info = groupEntities.get(groupPosition);
				for(int j = 0; j <info.getShareUserArray().size();j++){
					// Users take the negation of the group's old state before the group flag
					// flips. For example, an unselected group first sets every user to true and
					// then sets itself to true.
					info.getShareUserArray().get(j).setShareSelect(!info.isSelect());
				}
				info.setSelect(!info.isSelect());
				delegate.setIsSelectAll();
				delegate.isHasSelected(isHaveSelect());
				notifyDataSetChanged();
			}
		});
		ShareChannelInfo info = groupEntities.get(groupPosition);
		if (isEditting) {
			holder.groupItemSelectStateRl.setVisibility(View.VISIBLE);
			if (info.isSelect()) {
				holder.groupStatus
						.setImageResource(R.drawable.share_select);
			} else {
				holder.groupStatus
						.setImageResource(R.drawable.share_select_normal);
			}
		} else {
			holder.groupItemSelectStateRl.setVisibility(View.GONE);
		}
		if (isShowDetil(info)) {
			holder.groupDrop.setImageResource(R.drawable.drop_up);
		}else{
			holder.groupDrop.setImageResource(R.drawable.drop_down);
		}
		final String channelName = info.getChannelName();
		holder.groupCaption.setText(channelName);						
		// Runs on every group bind, so the delegate hears the selection state many times per
		// redraw.
		delegate.isHasSelected(isHaveSelect());
		return convertView;
	}

	/**
	 * A null user list gives false. An empty list also clears the stored showDetail flag and gives
	 * false. Otherwise the stored flag decides whether the up arrow is shown.
	 */
	private boolean isShowDetil(ShareChannelInfo info){
		if(info.getShareUserArray() == null)
			return false;
		if(info.getShareUserArray().size() == 0){
			info.setShowDetail(false);
			return false;
		}
		return info.isShowDetail();
	}
	@Override
	public View getChildView(final int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.share_device_child_item, null);
		}
		// The child layout's root must be a TagFlowLayout. A new TagAdapter is set on each bind so
		// that a recycled view shows the current group's users.
		tagFlowLayout = (TagFlowLayout)convertView;
		tagFlowLayout.setAdapter(new TagAdapter<User>(groupEntities.get(groupPosition).getShareUserArray()){

			@Override
			public View getView(FlowLayout parent, int position, User user) {
				//加载布局文件，tagFlowLayout为父控件
				RelativeLayout rl = (RelativeLayout)mInflater.inflate(R.layout.tag_flowlayout_tv,
                        tagFlowLayout, false);

				//通过布局生成TextView
				TextView tv = (TextView)rl.findViewById(R.id.text_channel_caption);
				ImageView imageView = (ImageView) rl.findViewById(R.id.img_my_share_channel);
				if(isEditting){
					imageView.setVisibility(View.VISIBLE);
					if(user.isShareSelect()){
						imageView.setImageResource(R.drawable.img_my_share_channel_select);
					}else{
						imageView.setImageResource(R.drawable.img_my_share_channel_unselect);
					}
				}else{
					imageView.setVisibility(View.GONE);
				}

				//赋值
				tv.setText(user.getUserName());
				return rl;
			}
		});
		tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
			@Override
			public boolean onTagClick(View view, int position, FlowLayout parent) {
				// Outside edit mode a tag tap changes nothing. It still returns true, as the edit
				// path does.
				if(isEditting){
					groupEntities.get(groupPosition).getShareUserArray().get(position).setShareSelect(!groupEntities.get(groupPosition).getShareUserArray().get(position).isShareSelect());
					// The group flag is recomputed from its users. Deselecting any tag clears a
					// selected group, and selecting its last unselected tag selects the group.
					if(isChildSelectAll(groupEntities.get(groupPosition))){
						groupEntities.get(groupPosition).setSelect(true);
					}else{
						groupEntities.get(groupPosition).setSelect(false);
					}
					notifyDataSetChanged();
					delegate.setIsSelectAll();
				}else{
					return true;
				}
				return true;
			}
		});
		delegate.isHasSelected(isHaveSelect());
		return convertView;
	}

	/**
	 * Stops at the first selected user. Null groups and null users are skipped, and a null list
	 * returns false.
	 */
	private boolean isHaveSelect(){
		if(groupEntities == null){
			L.i("groupEntities == null");
			return false;
		}
		for(ShareChannelInfo channelInfo:groupEntities){
			if(channelInfo == null){
				continue;
			}
			for(User user:channelInfo.getShareUserArray()){
				if(user !=null && user.isShareSelect()){
					return true;
				}
			}
		}
		return false;
	}
	/**
	 * Checks every user's shareSelect flag. A group with no users counts as fully selected.
	 */
	private boolean isChildSelectAll(ShareChannelInfo groupEntity){
		for(int i = 0; i < groupEntity.getShareUserArray().size() ;i++){
			if(!groupEntity.getShareUserArray().get(i).isShareSelect()){
				return false;
			}
		}
		return true;
	}
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	private class GroupViewHolder {
		TextView groupCaption;
		RelativeLayout groupItemSelectStateRl;
		LinearLayout groupItemLl;
		ImageView groupStatus;
		ImageView groupDrop;// 箭头
	}
	public void setDelegate(MyShareChannelAdapterDelegate delegate){
		this.delegate = delegate;
	}
	public interface MyShareChannelAdapterDelegate{
		public void setIsSelectAll();		
		public void isHasSelected(boolean isHasSelected);
	}

}
