/*
 * Shows one row per Channel with its caption and passes row taps to a delegate with the channel
 * and its position. The list comes from the constructor or updataList. getView writes the row
 * position into the tag of the row's RelativeLayout, and onClick reads that tag back to look up
 * the channel. updataList only swaps the reference, so the caller must call notifyDataSetChanged
 * itself.
 */
package com.mobile.remotesetting.remotesetting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.common.vo.Channel;
import com.mobile.remotesetting.R;

import java.util.List;

public class RemoteSettingChannelListAdapter extends BaseAdapter implements View.OnClickListener {

	private Context context;
	/**
	 * Held by reference and may be null; with a null list the adapter reports zero rows.
	 */
	private List<Channel> list;
	private RemoteSettingChannelListAdapterDelegate delegate;

	public RemoteSettingChannelListAdapter(Context context) {
		this.context = context;
	}

	public RemoteSettingChannelListAdapter(Context context, List<Channel> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return list == null ? 0 : position;
	}
	
	public void updataList(List<Channel> list){
		this.list = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated only when the ListView has none to recycle; the found views are
		// cached in a ViewHolder on the row's tag so later binds skip findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_remotesetting_channellist_item, null);
			holder = new ViewHolder();
			holder.channelListItemName = (TextView) convertView
					.findViewById(R.id.tv_remotesetting_channellist_itemname);
			holder.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_remotesetting_channellist_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.channelListItemName.setText(list.get(position).getStrCaption());
		// The position tag is rewritten on every bind because a recycled row moves between
		// positions; a stale tag would make onClick report the wrong channel.
		holder.relativeLayout.setTag(position);
		holder.relativeLayout.setOnClickListener(this);
		return convertView;
	}

	static class ViewHolder {
		TextView channelListItemName;
		RelativeLayout relativeLayout;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.rl_remotesetting_channellist_item) {
			if (delegate != null) {
				// Both arguments come from the same tag, so the channel passed is always
				// list.get(position) for the position passed.
				delegate.onClickChannellist(list.get((Integer) v.getTag()), (Integer) v.getTag());
			}
		}
	}

	public void setDelegate(RemoteSettingChannelListAdapterDelegate delegate) {
		this.delegate = delegate;
	}

	public interface RemoteSettingChannelListAdapterDelegate {
		public void onClickChannellist(Channel channel, int position);
	}
}
