/*
 * Binds each Channel to a row showing its caption and a ticked or plain icon. The list is held by
 * reference, and updataList only swaps it. Callers must call notifyDataSetChanged afterwards, as
 * the view does.
 */
package com.mobile.remotesetting.remotesetting.alertball;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.common.vo.Channel;
import com.mobile.remotesetting.R;

import java.util.List;

public class SyncChannelsAdapter extends BaseAdapter {

	
	private Context context;
	private List<Channel> channels;
	
	public SyncChannelsAdapter(Context context, List<Channel> channels) {
		super();
		this.context = context;
		this.channels = channels;
	}
	
	@Override
	public int getCount() {
		// A null list gives zero rows, so the list shows nothing.
		if(channels==null){
			return 0;
		}
		return channels.size();
	}
	
	@Override
	public Object getItem(int position) {
		if (channels==null) {
			return null;
		}
		return channels.get(position);
	}

	@Override
	public long getItemId(int position) {
		if (channels==null) {
			return 0;
		}
		// Ids are positions, so they shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Recycled rows reuse the holder stored in their tag, which skips repeated lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.sync_channels_item,
					null);
			viewHolder = new ViewHolder();

			viewHolder.channelNameTxt = (TextView) convertView.findViewById(R.id.txt_channel_name);

			viewHolder.channelSelectStateImg = (ImageView) convertView.findViewById(R.id.btn_channel_select_state);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.channelNameTxt.setText(channels.get(position).getStrCaption());
		
		// Both branches set the icon because a recycled row still shows its previous one.
		if (channels.get(position).isSelect()) {
			viewHolder.channelSelectStateImg.setImageResource(R.drawable.img_channel_select);
		} else {
			viewHolder.channelSelectStateImg.setImageResource(R.drawable.img_channel_normal);
		}

		return convertView;
	}

	private class ViewHolder {
		TextView channelNameTxt;
		ImageView channelSelectStateImg;
	}

	
	public void updataList(List<Channel> channels){
		
		this.channels = channels;
		
	}

}
