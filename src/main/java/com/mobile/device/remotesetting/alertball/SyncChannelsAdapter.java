/*
 * Renders each Channel as a row showing its caption and a selected or normal icon. The adapter
 * keeps the list reference it is given and reads it on every bind, so changes to that list show
 * after a refresh. A null list yields zero rows. updataList only replaces the reference; the
 * caller must call notifyDataSetChanged.
 */
package com.mobile.device.remotesetting.alertball;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.vo.Channel;

import java.util.List;

public class SyncChannelsAdapter extends BaseAdapter {
	
	private Context context;
	private List<Channel> channels;
	
	public SyncChannelsAdapter(Context context,List<Channel> channels) {
		this.context=context;
		this.channels=channels;
	}
	
	@Override
	public int getCount() {
		return channels==null?0:channels.size();
	}

	@Override
	public Object getItem(int position) {
		return channels==null?null:channels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return channels==null?0:position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder=null;
		// A row view is inflated only when none is offered for reuse; recycled rows get their
		// widgets back from the holder stored in the tag.
		if(convertView==null)
	    {
			// Inflated with a null parent, so the layout's root layout_ attributes are not applied
			// from a parent.
			convertView=LayoutInflater.from(context).inflate(R.layout.sync_channels_item, null);
			holder=new ViewHolder();
			holder.channelNameTxt=(TextView)convertView.findViewById(R.id.txt_channel_name);
			holder.channelSelectStateImg=(ImageView)convertView.findViewById(R.id.btn_channel_select_state);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		
		
		holder.channelNameTxt.setText(channels.get(position).getStrCaption());
		// Both branches set the icon, so a recycled row never keeps the previous row's selection
		// image.
		if(channels.get(position).isSelect()){
		    
		    holder.channelSelectStateImg.setImageResource(R.drawable.img_channel_select);
		}else{
		    holder.channelSelectStateImg.setImageResource(R.drawable.img_channel_normal);
		}
		
		return convertView;
	}

	private class ViewHolder{
		
		TextView channelNameTxt;
		ImageView channelSelectStateImg;
		
	}
	
	/**
	 * Swaps the reference only; nothing redraws until notifyDataSetChanged is called.
	 */
	public void updataList(List<Channel> channels){
		this.channels=channels;
	}

}
