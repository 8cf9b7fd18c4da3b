/*
 * Shows alert plan channels in an Android list, with a multi-selection mode and a delegate that
 * reports back to the hosting screen. fromFlag picks the behaviour. In mode 0, rows show an alarm
 * plan status icon, and a long press on a row switches on selection mode, but only when there are
 * at least two channels; taps then toggle each channel's select flag. In mode 1, a tap is passed
 * to the delegate as a channel choice. Row positions are stored in view tags so the shared click
 * handlers know which channel was hit, and the select-all, select-none and cancel methods change
 * every channel's flag and redraw.
 */
package com.mobile.device.remotesetting.alertball;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.vo.Channel;

import java.util.List;

public class AlertPlanChannelAdapter extends BaseAdapter implements View.OnClickListener,View.OnLongClickListener{
	private Context context = null;
	private List<Channel> channels;
	/**
	 * True while rows are in multi-selection mode; only a long press sets it and only
	 * cancelChannelSelect clears it.
	 */
	private boolean isShowChannelSelect = false;
	/**
	 * Stays -1 with the one-argument constructor, and in that case onClick ignores every tap.
	 */
	private int fromFlag = -1;
	private AlertPlanChannelAdapterDelegate delegate;
	
	
	public AlertPlanChannelAdapter(Context context){
		this.context = context;
	}
	
	public AlertPlanChannelAdapter(Context context,List<Channel> channels,int fromFlag){
		this.context = context;
		this.channels = channels;
		this.fromFlag = fromFlag;
	}
	
	@Override
	public int getCount() {
		if(channels == null) {
			return 0;
		} else {
			return channels.size();
		}
	}

	@Override
	public Object getItem(int position) {
		if(channels == null)
			return null;
		else
			return channels.get(position);
	}

	@Override
	public long getItemId(int position) {
		if(channels == null)
			return 0;
		else
			return position;
	}

	/**
	 * Swaps the list without notifying, so the caller must call notifyDataSetChanged.
	 */
	public void updataList(List<Channel> channels){
		this.channels  = channels;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.alert_plan_channel_item, null);
			holder = new ViewHolder();
			holder.alertPlanChannelitemRl = (RelativeLayout)convertView.findViewById(R.id.rl_alert_plan_channelitem);
			holder.alertPlanChanneNameTxt = (TextView)convertView.findViewById(R.id.txt_alert_plan_channelname);
			holder.alertPlanChannelItemSelectImgBtn = (ImageButton)convertView.findViewById(R.id.img_channel_select);
			holder.alertPlanChannelItemJumpImgBtn = (ImageButton)convertView.findViewById(R.id.img_channel_jump);
			holder.alertPlanChannelItemStatusImgBtn = (ImageButton)convertView.findViewById(R.id.img_channel_alert_plan_status);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		holder.alertPlanChanneNameTxt.setText(channels.get(position).getStrCaption());
		// Tagging the row with its position lets the one onClick and onLongClick shared by all
		// rows find the channel.
		holder.alertPlanChannelitemRl.setTag(position);
			
		holder.alertPlanChannelitemRl.setOnClickListener(this);
			
		if(fromFlag == 0) {
			// Long press and the status icon are wired only for two or more channels, so a single
			// channel can never enter selection mode.
			if(channels != null && channels.size() > 1) {
				holder.alertPlanChannelitemRl.setOnLongClickListener(this);
				holder.alertPlanChannelItemStatusImgBtn.setVisibility(View.VISIBLE);
			}
			holder.alertPlanChannelItemJumpImgBtn.setVisibility(View.GONE);
				
			if(isShowChannelSelect){
				holder.alertPlanChannelItemSelectImgBtn.setVisibility(View.VISIBLE); 
			} else {
				holder.alertPlanChannelItemSelectImgBtn.setVisibility(View.GONE);
			} 
				
			// The select icon follows the channel's flag even while hidden, so it is already
			// correct when selection mode shows it.
			if(channels.get(position).isSelect()){
				holder.alertPlanChannelItemSelectImgBtn.setBackgroundResource(R.drawable.img_channel_select);
			} else {
				holder.alertPlanChannelItemSelectImgBtn.setBackgroundResource(R.drawable.img_channel_normal);
			}
			if(channels.get(position).getAlertPlanStatus() == 1){
				holder.alertPlanChannelItemStatusImgBtn.setBackgroundResource(R.drawable.alert_plan_status_open);
			}
			else{
				holder.alertPlanChannelItemStatusImgBtn.setBackgroundResource(R.drawable.alert_plan_status_close);
			}
			
			holder.alertPlanChannelItemSelectImgBtn.setTag(position);
			holder.alertPlanChannelItemSelectImgBtn.setOnClickListener(this);
		}
		return convertView;
	}

	static class ViewHolder{
		RelativeLayout alertPlanChannelitemRl;
		TextView alertPlanChanneNameTxt;
		ImageButton alertPlanChannelItemSelectImgBtn;
		ImageButton alertPlanChannelItemJumpImgBtn;
		ImageButton alertPlanChannelItemStatusImgBtn;
	}  

	@Override
	public boolean onLongClick(View v) {
		// Returning false leaves the long press unconsumed, so Android still delivers a click on
		// release, and that click toggles the pressed channel because selection mode is now on; a
		// long press while already selecting changes nothing.
		int id = v.getId();
		if(id == R.id.rl_alert_plan_channelitem) {
			if(isShowChannelSelect) {
				return false;
			}
			isShowChannelSelect = true;
			notifyDataSetChanged();
			if(delegate != null) {
				delegate.isShowChannelSelectView(isShowChannelSelect);
			}
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Both the select button and the whole row toggle selection; outside selection mode only
		// mode 1 reports the channel to the delegate, and mode 0 taps do nothing.
		if(id == R.id.img_channel_select || id == R.id.rl_alert_plan_channelitem) {
			if(fromFlag != 0 && fromFlag != 1) {
				return;
			}
			
			int pos = (Integer)v.getTag();
			if(isShowChannelSelect) {
				if(channels.get(pos).isSelect()) {
					channels.get(pos).setSelect(false);
				} else {
					channels.get(pos).setSelect(true);
				}
				checkAllChannelSelect();
				notifyDataSetChanged();
			} else {
				if(delegate != null && fromFlag != 0) {
					delegate.onClickChannel(channels.get(pos),pos);
				}
			}
		}
	}

	/**
	 * Counts the selected channels and reports whether all are selected: 3 of 4 gives false, 4 of
	 * 4 gives true, and an empty list gives true; it calls the delegate directly, so one must be
	 * set before selection mode is used.
	 */
	private void checkAllChannelSelect() {
		int count = 0;
		for(Channel channel : channels) {
			if(channel.isSelect()) {
				count++;
			}
		}
		if(count == channels.size()) {
			delegate.changeCheckAllStatus(true);
		} else {
			delegate.changeCheckAllStatus(false);
		}
	}
	
	/**
	 * Clears every flag and leaves selection mode, so the redraw hides the select buttons; unlike
	 * entry by long press, the delegate is not told.
	 */
	public void cancelChannelSelect() {
		for(Channel channel : channels){
			channel.setSelect(false);
		}
		isShowChannelSelect = false;
		notifyDataSetChanged();
	}
	
	/**
	 * Sets every flag but keeps the current mode and does not call changeCheckAllStatus.
	 */
	public void channelSelectAll() {
		for(Channel channel : channels){
			channel.setSelect(true);
		}
		this.notifyDataSetChanged();
	}
	
	public void channelSelectNone() {
		for(Channel channel : channels){
			channel.setSelect(false);
		}
		this.notifyDataSetChanged();
	}

	/**
	 * Stops at the first selected channel; returns false for an empty list.
	 */
	public boolean isHaveSlectChannel() {
		for(Channel channel : channels) {
			if(channel.isSelect()) {
				return true;
			}
		}
		return false;
	}
	public void setDelegate(AlertPlanChannelAdapterDelegate d) {
		this.delegate = d;
	}
	/**
	 * Callbacks to the hosting screen: isShowChannelSelectView when a long press opens selection
	 * mode, onClickChannel for a tap outside it, and changeCheckAllStatus after each toggle.
	 */
	public interface AlertPlanChannelAdapterDelegate{

		public void isShowChannelSelectView(boolean isShow);

		public void onClickChannel(Channel channel, int pos);

		public void changeCheckAllStatus(boolean isCheckALl);
		
	}
}
