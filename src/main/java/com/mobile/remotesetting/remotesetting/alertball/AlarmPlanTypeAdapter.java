/*
 * Feeds an ExpandableListView with alert plans as groups and each plan's guard models as their
 * children, reading both from the AlertPlanItem list given to the constructor or to updataList. A
 * group row shows the plan type, the plan detail in parentheses and a state icon; a child row
 * shows a model description and its own state icon. Both row kinds choose the icon by the same
 * rule: an enable value of 1 gives the selected icon while the master switch flag is on and the
 * unclickable icon while it is off, and any other value gives the normal icon. Rows are rebuilt
 * only when the list view asks for them again, so nothing redraws until notifyDataSetChanged is
 * called.
 */
package com.mobile.remotesetting.remotesetting.alertball;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.remotesetting.R;
import com.mobile.remotesetting.remotesetting.youmeng.ViewMap;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class AlarmPlanTypeAdapter extends BaseExpandableListAdapter
{
    private Context context = null;
    /**
     * Source for groups and children; may be null, which the count methods report as an empty
     * list.
     */
    private List<AlertPlanItem> alertPlanItems = null;
    /**
     * Master switch state: when false, enabled plans and models are drawn with the unclickable
     * icon instead of the selected one.
     */
    private boolean isOpenAlerPlanSwitch = false;

    
    /**
     * The list is kept by reference, not copied, so changes the caller later makes to it appear on
     * the next redraw.
     */
    public AlarmPlanTypeAdapter(Context context, List<AlertPlanItem> alertPlanItems, boolean isOpenSwitch)
    {
        this.context = context;
        this.alertPlanItems = alertPlanItems;
        this.isOpenAlerPlanSwitch = isOpenSwitch;
    }
    // 获取分组的个数
    public int getGroupCount()
    {
        if (null == alertPlanItems )
        {
            return 0;
        }
        return alertPlanItems.size();
    }

    // 获取各个分组中的child的个数
    public int getChildrenCount(int groupPosition)
    {
        // A plan with a null model list yields zero children; groupPosition has to be inside the
        // plan list, since it is passed straight to get.
        if (alertPlanItems != null && alertPlanItems.size() > 0 && alertPlanItems.get(groupPosition).getGuardModels() != null && alertPlanItems.get(groupPosition).getGuardModels().size() >= 0)
        {
            return alertPlanItems.get(groupPosition).getGuardModels().size();
        }
        else
        {
            return 0;
        }

    }

    // 获取指定分组中的数据
    public Object getGroup(int groupPosition)
    {
        if (alertPlanItems != null && alertPlanItems.size() > 0)
        {
            return alertPlanItems.get(groupPosition);
        }
        else
        {
            return null;
        }
    }

    // 获取指定分组中的指定子选项的数据
    public Object getChild(int groupPosition, int childPosition)
    {
        // Returns null when there are no plans or the plan has no models; otherwise childPosition
        // has to be below that plan's model count.
        if (alertPlanItems != null && alertPlanItems.size() > 0 && alertPlanItems.get(groupPosition).getGuardModels() != null && alertPlanItems.get(groupPosition).getGuardModels().size() > 0)
        {
            return alertPlanItems.get(groupPosition).getGuardModels().get(childPosition);
        }
        else
        {
            return null;
        }
    }

    // 获取指定分组的ID, 这个ID必须是唯一的
    public long getGroupId(int groupPosition)
    {
        if (null == alertPlanItems)
        {
            return 0;
        }
        // The group id is just its index, so reordering the list gives groups new ids even though
        // hasStableIds reports true.
        return groupPosition;
    }

    // 获取子选项的ID, 这个ID必须是唯一的
    public long getChildId(int groupPosition, int childPosition)
    {
        if (alertPlanItems != null && alertPlanItems.size() > 0 && alertPlanItems.get(groupPosition).getGuardModels() != null )
        {
            // Child ids are only the child index, so children of different groups share ids such
            // as 0 and 1.
            return childPosition;
        }
        else
        {
            return 0;
        }
    }

    // 对于在ListView中的每一项均有一个确定的ID, 该方法指示了它们的ID是否是固定的: 即ID是否和它们在ListView中的位置呼应, 如果是, 对其ID
    // 的操作就会变得快很多
    public boolean hasStableIds()
    {
        return true;
    }

    // 如果指定一个子项不可选择, 在这里回false
    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        return true;
    }

    /**
     * Swaps in the new list and switch state without redrawing; call notifyDataSetChanged
     * afterwards so the rows pick them up.
     */
    public void updataList(List<AlertPlanItem> netList, boolean isOpenSwitch)
    {
        this.alertPlanItems = netList;
        isOpenAlerPlanSwitch = isOpenSwitch;
    }

    // 填充(渲染)分组所对应的view; 对于每一个分组, 在这里可定制不同的View样式
    @Override
    public View getGroupView(int groupPosition, boolean isExpand, View convertView, ViewGroup parent)
    {
        GroupViewHolder groupViewHolder = null;
         
         // Sends an analytics event every time a group row is bound, so scrolling or expanding
         // that rebinds a row sends it again.
         MobclickAgent.onEvent(context, "android_remote_alartplan", ViewMap.view(MfrmAlertPlanSelectController.class));
        // A fresh row is inflated and its views are looked up once into a holder kept in the tag;
        // a recycled row reuses that holder.
        if (null == convertView)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.rs_group_item, null);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.alertPlanTypeTxt = (TextView)convertView.findViewById(R.id.tv_grouptype);
            groupViewHolder.alertPlanDetailTxt = (TextView)convertView.findViewById(R.id.tv_detailnmae);
            groupViewHolder.stateImg = (ImageView)convertView.findViewById(R.id.img_state);
            convertView.setTag(groupViewHolder);
        }
        else
        {
            groupViewHolder = (GroupViewHolder)convertView.getTag();
        }

        // With no plans, or a null plan at this position, the method returns null instead of the
        // row.
        if (alertPlanItems != null && alertPlanItems.size() > 0)
        {
            if (null == alertPlanItems.get(groupPosition))
            {
                return null;
            }
            AlertPlanItem alertPlanItem = alertPlanItems.get(groupPosition);
            
            if (alertPlanItem == null)
            {
                return null;
            }
            
            // For example, planEnable 1 shows img_select with the switch on and img_unclickable
            // with it off, while planEnable 0 shows img_normal in both cases.
            if (isOpenAlerPlanSwitch)
            {
                if (alertPlanItem.getPlanEnable() == 1)
                {
                    groupViewHolder.stateImg.setImageResource(R.drawable.img_select);
                }
                else
                {
                    groupViewHolder.stateImg.setImageResource(R.drawable.img_normal);
                }
                
            }
            else
            {
                if (alertPlanItem.getPlanEnable() == 1)
                {
                    groupViewHolder.stateImg.setImageResource(R.drawable.img_unclickable);
                }
                else
                {
                    groupViewHolder.stateImg.setImageResource(R.drawable.img_normal);
                }
            }
            
            String alertPlanTypeStr = alertPlanItems.get(groupPosition).getPlanType();
            groupViewHolder.alertPlanTypeTxt.setText(alertPlanTypeStr);
            String modelDetailStr = alertPlanItems.get(groupPosition).getPlanDetail();
            // The detail is wrapped in parentheses, so a null detail is shown as "(null)" by
            // string concatenation.
            groupViewHolder.alertPlanDetailTxt.setText("(" + modelDetailStr + ")");
        }
        else
        {
            return null;
        }
        return convertView;
    }

    /**
     * Caches the three views of a group row so rebinding skips findViewById.
     */
    private class GroupViewHolder
    {
        TextView alertPlanTypeTxt;
        TextView alertPlanDetailTxt;
        ImageView stateImg;
    }

    // 填充(渲染)某分组下的子选项View; 对于每一个分组下的子选项View, 在这里可制指定不同的样式
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLast, View convertView, ViewGroup parent)
    {
        // Binds one guard model row: the model block and divider depend on where the child sits in
        // its group, and the icon follows the same switch rule as the group row.
        ChildViewHolder childViewHolder = null;
        
        if (null == convertView)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.child_item, null);
            childViewHolder = new ChildViewHolder();
            childViewHolder.guardModelTxt = (TextView)convertView.findViewById(R.id.tv_childnmae);
            childViewHolder.guardmodelState = (ImageView)convertView.findViewById(R.id.img_child_guardmodel_state);
            childViewHolder.alertPlanModelRl = (RelativeLayout)convertView.findViewById(R.id.rl_alert_plan_model);
            childViewHolder.lineRl = (RelativeLayout)convertView.findViewById(R.id.rl_line);
            convertView.setTag(childViewHolder);
        }
        else
        {
            childViewHolder = (ChildViewHolder)convertView.getTag();
        }
        

        if (alertPlanItems != null && alertPlanItems.size() > 0)
        {
            if (null == alertPlanItems.get(groupPosition))
            {
                return null;
            }
            AlertPlanItem alertPlanItem = alertPlanItems.get(groupPosition);
            
            if (alertPlanItem == null)
            {
                return null;
            }
            
            List<GuardModel> guardModels = alertPlanItem.getGuardModels();
            if (guardModels != null && guardModels.size() > 0)
            {
                // childPosition indexes this plan's model list directly, and a null entry there
                // makes the method return null.
                GuardModel guardModel = guardModels.get(childPosition);
                if (guardModel == null)
                {
                    return null;
                }
                // Only the first child shows the model block; INVISIBLE keeps its space so later
                // rows stay aligned with the first.
                if (childPosition == 0)
                {
                    childViewHolder.alertPlanModelRl.setVisibility(View.VISIBLE);
                }
                else
                {
                    childViewHolder.alertPlanModelRl.setVisibility(View.INVISIBLE);
                }
                // Only the last child shows the line block, which is GONE elsewhere; with three
                // models, child 0 shows the block, child 2 the line and child 1 neither.
                if (childPosition == guardModels.size() -1)
                {
                    childViewHolder.lineRl.setVisibility(View.VISIBLE);
                }
                else
                {
                    childViewHolder.lineRl.setVisibility(View.GONE);
                }
                // Same icon rule as the group row: modelEnable 1 gives img_select when the switch
                // is on and img_unclickable when it is off, any other value gives img_normal.
                if (isOpenAlerPlanSwitch)
                {
                    if (guardModel.getModelEnable() == 1)
                    {
                        childViewHolder.guardmodelState.setImageResource(R.drawable.img_select);
                    }
                    else
                    {
                        childViewHolder.guardmodelState.setImageResource(R.drawable.img_normal);
                    }
                    
                }
                else
                {
                    if (guardModel.getModelEnable() == 1)
                    {
                        childViewHolder.guardmodelState.setImageResource(R.drawable.img_unclickable);
                    }
                    else
                    {
                        childViewHolder.guardmodelState.setImageResource(R.drawable.img_normal);
                    }
                }
                
               
                // Looks the model up again through the list, reaching the same entry as guardModel
                // above.
                String childNameStr = alertPlanItems.get(groupPosition).getGuardModels().get(childPosition).getModelDesc();
                childViewHolder.guardModelTxt.setText(childNameStr);
            }
            else
            {
                return null;
            }
        }
        else
        {
            return null;
        }
        return convertView;
    }
    
    /**
     * Caches the four views of a child row; the two layouts are toggled per position, so each
     * rebind must set both visibilities.
     */
    private class ChildViewHolder
    {
        TextView guardModelTxt;
        ImageView guardmodelState;
        RelativeLayout alertPlanModelRl;
        RelativeLayout lineRl;
    }
}
