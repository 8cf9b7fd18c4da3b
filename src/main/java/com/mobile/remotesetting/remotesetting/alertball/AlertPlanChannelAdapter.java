/*
 * Backs a channel list whose behaviour depends on fromFlag: with 0, rows show a caption, a status
 * icon and a selection button shown only in select mode, while other values bind just the caption
 * and the row tap. With fromFlag 0 and more than one channel, a long press turns on select mode,
 * redraws and tells the delegate. In select mode a tap toggles that Channel's isSelect flag and
 * reports whether every channel is selected; outside it, a tap (fromFlag 0 or 1) hands the channel
 * to the delegate. The selection lives in the Channel objects, which the public select methods set
 * and read.
 */
package com.mobile.remotesetting.remotesetting.alertball;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.common.vo.Channel;
import com.mobile.remotesetting.R;

import java.util.List;

public class AlertPlanChannelAdapter extends BaseAdapter implements View.OnClickListener, View.OnLongClickListener
{
    private Context context = null;
    private List<Channel> channels = null;    
    /**
     * Select mode; turned on only by a long press and turned off only by cancelChannelSelect.
     */
    private boolean isShowChannelSelect = false;
    /**
     * Stays -1 with the one-argument constructor, and onClick ignores taps unless this is 0 or 1.
     */
    private int fromFlag = -1;

    static class ViewHolder
    {
        RelativeLayout alertPlanChannelitemRl;
        TextView alertPlanChanneNameTxt;
        ImageButton alertPlanChannelItemSelectImgBtn;
        ImageButton alertPlanChannelItemJumpImgBtn;
        ImageButton alertPlanChannelItemStatusImgBtn;
    }

    /**
     * Leaves channels null, so getCount reports 0 until updataList supplies a list.
     */
    public AlertPlanChannelAdapter(Context context)
    {
        this.context = context;

    }

    public AlertPlanChannelAdapter(Context context, List<Channel> channels, int fromFlag)
    {
        this.context = context;
        this.channels = channels;
        this.fromFlag = fromFlag;
    }

    // 获取通道的个数
    public int getCount()
    {
        if (null == channels)
        {
            return 0;
        }
        return channels.size();
    }

    // 获取指定位置的通道
    public Object getItem(int groupPosition)
    {
        if (null == channels)
        {
            return null;
        }
        return channels.get(groupPosition);
    }


    // 获取指定位置的ID, 这个ID必须是唯一的
    public long getItemId(int groupPosition)
    {
        if (null == channels)
        {
            return 0;
        }
        return groupPosition;
    }



    /**
     * Replaces the list without redrawing; the caller has to call notifyDataSetChanged.
     */
    public void updataList(List<Channel> netList)
    {
        this.channels = netList;

    }

    // 填充(渲染)每个通道所对应的view
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.rs_alert_plan_channel_item, null);
            holder = new ViewHolder();
            holder.alertPlanChannelitemRl = (RelativeLayout)convertView.findViewById(R.id.rl_alert_plan_channelitem);
            holder.alertPlanChanneNameTxt = (TextView)convertView.findViewById(R.id.txt_alert_plan_channelname);
            holder.alertPlanChannelItemSelectImgBtn = (ImageButton)convertView.findViewById(R.id.img_channel_select);
            holder.alertPlanChannelItemJumpImgBtn = (ImageButton)convertView.findViewById(R.id.img_channel_jump);
            holder.alertPlanChannelItemStatusImgBtn = (ImageButton)convertView.findViewById(R.id.img_channel_alert_plan_status);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder)convertView.getTag();
        }

        holder.alertPlanChanneNameTxt.setText(channels.get(position).getStrCaption());
        // The position is stored in the tag of the row, and in mode 0 also of the select button,
        // so onClick can find the channel from the clicked view.
        holder.alertPlanChannelitemRl.setTag(position);
        holder.alertPlanChannelitemRl.setOnClickListener(this);
        
        if (fromFlag == 0)
        {
            // With a single channel no long-click listener is set and the status button keeps its
            // layout visibility, so select mode cannot be entered by long press.
            if (channels.size() > 1)
            {
                holder.alertPlanChannelitemRl.setOnLongClickListener(this);
                holder.alertPlanChannelItemStatusImgBtn.setVisibility(View.VISIBLE);
            }
            holder.alertPlanChannelItemJumpImgBtn.setVisibility(View.GONE);
            
            if (isShowChannelSelect)
            {
                holder.alertPlanChannelItemSelectImgBtn.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.alertPlanChannelItemSelectImgBtn.setVisibility(View.GONE);
            }
            if (channels.get(position).isSelect())
            {
                holder.alertPlanChannelItemSelectImgBtn.setBackgroundResource(R.drawable.img_channel_select);
            }
            else
            {
                holder.alertPlanChannelItemSelectImgBtn.setBackgroundResource(R.drawable.img_channel_normal);
            }
            // Status 1 shows the open icon; any other value shows the closed one.
            if (channels.get(position).getAlertPlanStatus() == 1)
            {
                holder.alertPlanChannelItemStatusImgBtn.setBackgroundResource(R.drawable.alert_plan_status_open);
            }
            else
            {
                holder.alertPlanChannelItemStatusImgBtn.setBackgroundResource(R.drawable.alert_plan_status_close);
            }
            
            holder.alertPlanChannelItemSelectImgBtn.setTag(position);
            holder.alertPlanChannelItemSelectImgBtn.setOnClickListener(this);
        }
        return convertView;
    }

    @Override
    public boolean onLongClick(View v)
    {
        // Always returns false, so the press is not consumed and Android still delivers a click on
        // release, which reaches onClick with select mode already on.
        if (v.getId() == R.id.rl_alert_plan_channelitem)
        {
            // Already in select mode: nothing changes and the delegate is not called again.
            if (isShowChannelSelect)
            {
                return false;
            }
            isShowChannelSelect = true;
            AlertPlanChannelAdapter.this.notifyDataSetChanged();
            if (delegate != null)
            {
                delegate.isShowChannelSelectView(isShowChannelSelect);
            }
            return false;
        }
        
        return false;
    }
    
    /**
     * Optional listener; onLongClick and onClick check it for null, but checkAllChannelSelect
     * calls it directly, so it has to be set before select mode is used.
     */
    private AlertPlanChannelAdapterDelegate delegate;
    public interface AlertPlanChannelAdapterDelegate
    {
        void isShowChannelSelectView(boolean isShow);
        void changeCheckAllStatus(boolean isAllCheck);
        void onClickChannel(Channel channel,int position);
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.img_channel_select || id == R.id.rl_alert_plan_channelitem)
        {
            if (fromFlag != 0 && fromFlag != 1)
            {
                return;
            }
            // The tag set in getView is an Integer position, which is unboxed here.
            int pos = (Integer)v.getTag();
            
            // In select mode, a tap toggles the channel's selection. Otherwise it opens the
            // channel.
            if (isShowChannelSelect)
            {
                // Toggle: a selected channel becomes unselected and the other way round, then the
                // all-selected state is recomputed and the rows redrawn.
                if (channels.get(pos).isSelect())
                {
                    channels.get(pos).setSelect(false);
                }
                else
                {
                    channels.get(pos).setSelect(true);
                }
                checkAllChannelSelect();
                AlertPlanChannelAdapter.this.notifyDataSetChanged();
            }
            else
            {
                if (delegate != null)
                {
                    delegate.onClickChannel(channels.get(pos), pos);
                }
            }
        }
    }

    /**
     * Counts selected channels and reports true only when all are selected: with 3 channels, 3
     * selected gives true and 2 selected gives false.
     */
    private void checkAllChannelSelect()
    {
        int selectCount = 0;
        for (Channel channel : channels)
        {
            if (channel.isSelect())
            {
                selectCount++;
            }
        }
        if (selectCount == channels.size())
        {
            delegate.changeCheckAllStatus(true);
        }
        else
        {
            delegate.changeCheckAllStatus(false);
        }
        
    }

    /**
     * Clears every selection and leaves select mode; the delegate is not told, so the owner
     * updates its own select-mode views.
     */
    public void cancelChannelSelect()
    {
        for (Channel channel : channels)
        {
            channel.setSelect(false);
        }
        isShowChannelSelect = false;
        AlertPlanChannelAdapter.this.notifyDataSetChanged();
    }

    /**
     * Marks every channel selected without changing select mode or calling the delegate.
     */
    public void channelSelectAll()
    {
        for (Channel channel : channels)
        {
            channel.setSelect(true);
        }
        AlertPlanChannelAdapter.this.notifyDataSetChanged();
    }

    /**
     * Unmarks every channel but stays in select mode, unlike cancelChannelSelect.
     */
    public void channelSelectNone()
    {
        for (Channel channel : channels)
        {
            channel.setSelect(false);
        }
        AlertPlanChannelAdapter.this.notifyDataSetChanged();
    }

    /**
     * Stops at the first selected channel; returns false for an empty list.
     */
    public boolean isHaveSlectChannel()
    {
        for (Channel channel : channels)
        {
            if (channel.isSelect())
            {
                return true;
            }
        }
        return false;
    }

    public void setDelegate(AlertPlanChannelAdapterDelegate delegate)
    {
        this.delegate = delegate;
    }


}
