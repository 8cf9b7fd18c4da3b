/*
 * Shows an expandable list where each group is a Channel caption and each child is one of its
 * AlarmEnable entries with an on/off switch image. Tapping a switch flips the entry's enable value
 * in the shared Channel list and swaps the image. It then builds a ConfigAlarmEnable with the new
 * value and a type code and calls the delegate method for that alarm type. The adapter keeps the
 * caller's list itself, so getChannelList returns it with toggled values. update only swaps the
 * reference and does not call notifyDataSetChanged. setDelegate must be called before any switch
 * is tapped, because onClick calls the delegate without a null check.
 */
package com.mobile.device.remotesetting;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.po.AlarmEnable;
import com.mobile.common.po.ConfigAlarmEnable;
import com.mobile.common.vo.Channel;

import java.util.List;

/**
 *报警配置Adapter
 *
 *
 */
public class MfrmRemoteSettingAlarmConfigurationAdapter extends BaseExpandableListAdapter {
    private MfrmRemoteSettingAlarmConfigurationAdapterDelegate delegate;
    private Context context;
    private List<Channel> groupArray;

    /**
     * Match the AlarmEnable type codes 0 to 3 set by AlarmEnableDecodeUtils.
     */
    private static final int TYPE_MOTION_ALARM = 0;
    private static final int TYPE_LOST_ALARM = 1;
    private static final int TYPE_COVER_ALARM = 2;
    private static final int TYPE_INTEL_ALARM = 3;

    public MfrmRemoteSettingAlarmConfigurationAdapter(Context context, List<Channel> groupArray) {
        this.context = context;
        this.groupArray = groupArray;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Expects every channel's entry list to be set, as decode and defaultIt do.
        return groupArray.get(groupPosition).getLists().size();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groupArray.get(groupPosition).getLists().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final Channel channel = groupArray.get(groupPosition);
        // A recycled view replaces this fresh holder with the one stored in its tag.
        ChildHolder holder = new ChildHolder();

        // Returns convertView, which is null if no view was passed in for recycling.
        if(channel == null){
            Log.e("channel", "channel = null");
            return convertView;
        }
        if(convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_remotesetting_alarmtype_childitem, null);
            holder.childAlarmTypeText = (TextView) convertView.findViewById(R.id.txt_child_movealarm);
            holder.childSwitchImg = (ImageView) convertView.findViewById(R.id.img_child_movealarm);
            convertView.setTag(holder);
        }else{
            holder = (ChildHolder) convertView.getTag();
        }

        // A new listener is attached on each bind so it carries this row's current group and child
        // positions.
        holder.childSwitchImg.setOnClickListener(new SwitchClick(channel, groupPosition, childPosition));
        // Only 0 and 1 choose an image; any other value, such as -1 for an unsupported type,
        // leaves the background the view already had.
        if(groupArray.get(groupPosition).getLists().get(childPosition).getEnable() == 0){
            holder.childSwitchImg.setBackgroundResource(R.drawable.turn_off);
        }else if(groupArray.get(groupPosition).getLists().get(childPosition).getEnable() == 1){
            holder.childSwitchImg.setBackgroundResource(R.drawable.turn_on);
        }
        try {
            holder.childSwitchImg.setTag(childPosition);
            holder.childAlarmTypeText.setText(groupArray.get(groupPosition).getLists().get(childPosition)
                    .getAlarmType()+"");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    @Override
    public int getGroupCount() {

        // A null or empty list gives no groups.
        if(groupArray == null || groupArray.size() == 0){
            return 0;
        }
        return groupArray.size();
    }

    @Override
    public Object getGroup(int groupPosition) {

        return groupArray.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder groupHolder = new GroupHolder();

        if(convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_remotesetting_alarmtype_groupitem, null);
            groupHolder.groupImg = (ImageView) convertView.findViewById(R.id.img_indicator);
            groupHolder.groupText = (TextView) convertView.findViewById(R.id.tv_group_text);
            convertView.setTag(groupHolder);
        }else{
            groupHolder = (GroupHolder) convertView.getTag();
        }

        if(isExpanded){

            groupHolder.groupImg.setBackgroundResource(R.drawable.img_alarm_moredetails_arrow_down);
        }else{
            groupHolder.groupImg.setBackgroundResource(R.drawable.img_alarm_moredetails_arrow);
        }

        Channel channel = groupArray.get(groupPosition);
        groupHolder.groupText.setText(channel.getStrCaption());
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, so they stay stable only while the list order is unchanged.
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Holds the group and child positions of one switch; onClick reads the entry through
     * groupArray with these positions, not through the channel field.
     */
    class SwitchClick implements View.OnClickListener{

        Channel channel;
        int childPosition;
        int groupPosition;

        public SwitchClick(Channel channel, int group, int child){
            this.channel = channel;
            this.childPosition = child;
            this.groupPosition = group;
        }
        @Override
        public void onClick(View v) {
            ConfigAlarmEnable enable = new ConfigAlarmEnable();
            switch (v.getId()) {
                case R.id.img_child_movealarm:
                    // Any value other than 1, including -1, becomes 1 on a tap; e.g. -1 goes to 1,
                    // 1 goes to 0.
                    if(groupArray.get(groupPosition).getLists().get(childPosition).getEnable() == 1){
                        //取反
                        groupArray.get(groupPosition).getLists().get(childPosition).setEnable(0);

                        enable.setEnable(0);
                        v.setBackgroundResource(R.drawable.turn_off);
                    }else{
                        //取反
                        groupArray.get(groupPosition).getLists().get(childPosition).setEnable(1);
                        enable.setEnable(1);
                        v.setBackgroundResource(R.drawable.turn_on);
                    }
                    break;
                default:
                    break;
            }

            // Each type is sent as its code plus one: motion 1, loss 2, cover 3, smart 4. The
            // delegate's parameters receive groupPosition and then childPosition.
            if(groupArray.get(groupPosition).getLists().get(childPosition).getType() == TYPE_MOTION_ALARM){
                enable.setType(TYPE_MOTION_ALARM+1);
                delegate.changeMoveAlarmEnabled(enable, groupPosition, childPosition);

            }else if(groupArray.get(groupPosition).getLists().get(childPosition).getType() == TYPE_LOST_ALARM){
                enable.setType(TYPE_LOST_ALARM+1);
                delegate.changeLoseAlarmEnabled(enable, groupPosition, childPosition);
            }else if(groupArray.get(groupPosition).getLists().get(childPosition).getType() == TYPE_COVER_ALARM){
                // TYPE_INTEL_ALARM is 3, which is TYPE_COVER_ALARM + 1, so cover follows the same
                // plus-one mapping.
                enable.setType(TYPE_INTEL_ALARM);
                delegate.shelterAlarmEnabled(enable, groupPosition, childPosition);
            }else if(groupArray.get(groupPosition).getLists().get(childPosition).getType() == TYPE_INTEL_ALARM){
                enable.setType(TYPE_INTEL_ALARM+1);
                delegate.intelligentAnalysis(enable, groupPosition, childPosition);
            }
        }
    }

    /**
     * activity界面中的子视图ChildView
     *
     */
    private class ChildHolder{
        ImageView childSwitchImg;
        TextView childAlarmTypeText;
    }

    /**
     * group视图
     *
     */
    private class GroupHolder{
        ImageView groupImg;
        TextView groupText;
    }

    /**
     * Returns the adapter's live list, including switch changes made since it was set.
     */
    public List<Channel>getChannelList(){
        return groupArray;
    }

    public void setDelegate(MfrmRemoteSettingAlarmConfigurationAdapterDelegate delegate) {
        this.delegate = delegate;
    }



    /**
     * Receives toggles per alarm type; the last two arguments of each method are the group and
     * child positions, in that order.
     */
    public interface MfrmRemoteSettingAlarmConfigurationAdapterDelegate{

        public void onClickAlarmSelectImg(int postion);

        public void changeMoveAlarmEnabled(ConfigAlarmEnable enable,int postion,int groupId);

        public void changeLoseAlarmEnabled(ConfigAlarmEnable enable,int postion,int groupId);

        public void shelterAlarmEnabled(ConfigAlarmEnable enable,int postion,int groupId);

        public void intelligentAnalysis(ConfigAlarmEnable enable, int groupPosition,int childPosition);

    }

    /**
     * 更新分组数据列表
     */
    public void update(List<Channel> imagesArray) {

        // Swaps the list reference only; the list is not redrawn until notifyDataSetChanged is
        // called.
        this.groupArray = imagesArray;
    }
}
