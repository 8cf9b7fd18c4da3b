/*
 * Feeds an Android ExpandableListView with alert plans as groups and each plan's guard models as
 * their children, all read from the AlertPlanItem list in alertPlanItems. Group and child rows are
 * inflated once and then reused through small holder objects kept in each view's tag. A single
 * switch flag decides how enabled entries are drawn: with it on, enabled plans and models show the
 * selected icon; with it off, they show the unclickable icon. Disabled entries show the normal
 * icon either way. updataList swaps both the list and the flag, and the caller then redraws.
 */
package com.mobile.device.remotesetting.alertball;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.youmeng.ViewMap;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class AlarmPlanTypeAdapter extends BaseExpandableListAdapter {
	private Context context;
	/**
	 * Groups appear in list order; a null list is reported as zero groups and zero children.
	 */
	private List<AlertPlanItem> alertPlanItems = null;
	private boolean isOpenAlerPlanSwitch = false; 
	
	public AlarmPlanTypeAdapter(Context con,List<AlertPlanItem> planItems,boolean isOnAlerPlanSwitch) {
		super();
		this.context = con;
		this.alertPlanItems = planItems;
		this.isOpenAlerPlanSwitch = isOnAlerPlanSwitch;
	}

	@Override
	public int getGroupCount() {
		if(alertPlanItems == null)
			return 0;
		else
			return alertPlanItems.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Child count is the size of the group's guard model list, or 0 when the plan list is
		// empty or that guard list is null.
		if(alertPlanItems != null && alertPlanItems.size() > 0 && alertPlanItems.get(groupPosition).getGuardModels() != null && alertPlanItems.get(groupPosition).getGuardModels().size() >= 0) {
			return alertPlanItems.get(groupPosition).getGuardModels().size();
		}
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		if(alertPlanItems != null && alertPlanItems.size() > 0) {
			return alertPlanItems.get(groupPosition);
		}
		return null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		if(alertPlanItems != null && alertPlanItems.size() > 0 &&  alertPlanItems.get(groupPosition).getGuardModels() != null && alertPlanItems.get(groupPosition).getGuardModels().size() > 0) {
			return alertPlanItems.get(groupPosition).getGuardModels().get(childPosition);
		}
		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		if(alertPlanItems == null)
			return 0;
		else
			return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		if(alertPlanItems != null && alertPlanItems.size() > 0 && alertPlanItems.get(groupPosition).getGuardModels() != null) {
			return childPosition;
		}
		return 0;
	}

	/**
	 * Ids are declared stable, but getGroupId and getChildId return the positions themselves, so
	 * each id is tied to a row's place in the list.
	 */
	@Override
	public boolean hasStableIds() {
		return true;
	}
	
	/**
	 * Replaces the list reference and the switch state without calling notifyDataSetChanged, so
	 * the caller must trigger the redraw for the new data to appear.
	 */
	public void updataList(List<AlertPlanItem> planItems,boolean isOnAlerPlanSwitch) {
		this.alertPlanItems = planItems;
		this.isOpenAlerPlanSwitch = isOnAlerPlanSwitch;
	}
	

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		GroupViewHolder holder = null;
		// Logs a Umeng analytics event tagged with the plan selection controller's view each time
		// a group row is bound, so it fires on every redraw of every group rather than once per
		// screen.
		MobclickAgent.onEvent(context, "android_remote_alartplan", ViewMap.view(MfrmAlertPlanSelectController.class));
		// A new row is inflated and its child views are looked up only once; recycled rows reuse
		// the holder stored in their tag.
		if(convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.group_item, null);
			holder = new GroupViewHolder();
			holder.alertPlanTypeTxt = (TextView) convertView.findViewById(R.id.tv_grouptype);
			holder.alertPlanDetailTxt = (TextView) convertView.findViewById(R.id.tv_detailnmae);
			holder.stateImg = (ImageView) convertView.findViewById(R.id.img_state);
			convertView.setTag(holder);
		} else{
			holder = (GroupViewHolder) convertView.getTag();
		}
		// These checks run after the row is prepared; when the list is empty or the plan at this
		// position is null, the method returns null in place of the row.
		if(alertPlanItems == null || alertPlanItems.size() <= 0) {
			return null;
		}
		if(alertPlanItems.get(groupPosition) == null) {
			return null;
		}
		AlertPlanItem item = alertPlanItems.get(groupPosition);
		if(item == null)
			return null;
		
		// For example, planEnable 1 with the switch on gives img_select, planEnable 1 with it off
		// gives img_unclickable, and any other planEnable value gives img_normal.
		if(isOpenAlerPlanSwitch) {
			if(item.getPlanEnable() == 1) { 
				holder.stateImg.setImageResource(R.drawable.img_select);
			} else {
				holder.stateImg.setImageResource(R.drawable.img_normal);
			}
		} else {
			if(item.getPlanEnable() == 1) { 
				holder.stateImg.setImageResource(R.drawable.img_unclickable);
			} else {
				holder.stateImg.setImageResource(R.drawable.img_normal);
			}
		}
		
		String planType = alertPlanItems.get(groupPosition).getPlanType();
		holder.alertPlanTypeTxt.setText(planType);
		
		String planDetail = alertPlanItems.get(groupPosition).getPlanDetail();
		// The detail is wrapped in parentheses after the type, so a detail X shows as "(X)", and a
		// null detail shows as "(null)" through string concatenation.
		holder.alertPlanDetailTxt.setText("(" + planDetail + ")");
		
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		ChildViewHolder holder = null;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.child_item, null);
			holder = new ChildViewHolder();
			holder.guardModelTxt = (TextView) convertView.findViewById(R.id.tv_childnmae);
			holder.guardmodelState = (ImageView)convertView.findViewById(R.id.img_child_guardmodel_state);
			holder.alertPlanModelRl = (RelativeLayout) convertView.findViewById(R.id.rl_alert_plan_model);
			holder.lineRl = (RelativeLayout) convertView.findViewById(R.id.rl_line);
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}
		
		if(alertPlanItems == null || alertPlanItems.size() <= 0) {
			return null;
		}
		if(alertPlanItems.get(groupPosition) == null) {
			return null;
		}
		AlertPlanItem item = alertPlanItems.get(groupPosition);
		if(item == null)
			return null;
		
		// A plan with no guard models, or a null model at this position, yields null instead of a
		// row.
		List<GuardModel> guardModels = item.getGuardModels();
		if(guardModels == null || guardModels.size() <= 0) {
			return null;
		}
		
		GuardModel model = guardModels.get(childPosition);
		if(model == null)
			return null;
		
		// Only the first child shows the plan model header; the others use INVISIBLE so they keep
		// its space and line up beneath it.
		if(childPosition == 0){
			holder.alertPlanModelRl.setVisibility(View.VISIBLE);
		} else {
			holder.alertPlanModelRl.setVisibility(View.INVISIBLE);
		}
		
		// Only the last child shows the separator line, and GONE removes its space on the rest;
		// with three models, only child 2 draws it.
		if(childPosition == guardModels.size() - 1) {
			holder.lineRl.setVisibility(View.VISIBLE);
		} else {
			holder.lineRl.setVisibility(View.GONE);
		}
		
		// Applies the same icon rule as the group rows, here keyed on modelEnable.
		if(isOpenAlerPlanSwitch) {
			 
			if(model.getModelEnable() == 1) { 
				holder.guardmodelState.setImageResource(R.drawable.img_select);
			} else {
				holder.guardmodelState.setImageResource(R.drawable.img_normal);
			}
		} else {
			if(model.getModelEnable() == 1) { 
				holder.guardmodelState.setImageResource(R.drawable.img_unclickable);
			} else {
				holder.guardmodelState.setImageResource(R.drawable.img_normal);
			} 
		}
		
		// Reads the description through the list again, which reaches the same object as model
		// above.
		String modelDesc = alertPlanItems.get(groupPosition).getGuardModels().get(childPosition).getModelDesc();
		holder.guardModelTxt.setText(modelDesc);
		return convertView;
	}
	/**
	 * Holds a group row's type text, detail text and state icon, stored in the row's tag for
	 * reuse.
	 */
	private class GroupViewHolder{
		TextView alertPlanTypeTxt;
		TextView alertPlanDetailTxt;
		ImageView stateImg;
	}
	/**
	 * Holds a child row's header layout, description text, state icon and bottom line layout.
	 */
	private class ChildViewHolder{
		RelativeLayout alertPlanModelRl;
		TextView guardModelTxt;
		ImageView guardmodelState;
		RelativeLayout lineRl;
	}
}
