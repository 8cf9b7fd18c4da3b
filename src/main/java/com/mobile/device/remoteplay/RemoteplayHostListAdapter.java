/*
 * Feeds a list of Host objects to an Android list widget, with one text row per host showing its
 * caption. The text colour depends on the host's online value. upDataView can replace the list
 * later, and the widget then asks getCount and getView again.
 */
package com.mobile.device.remoteplay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.util.L;
import com.mobile.common.vo.Host;

import java.util.List;

public class RemoteplayHostListAdapter extends BaseAdapter {
	
	private Context context;
	private List<Host> list;

	public RemoteplayHostListAdapter(Context context, List<Host> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list is logged and counted as zero rows, so the widget shows nothing instead of
		// failing.
		if (list == null) {
			L.e("list == null");
			return 0;
		}
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		if (list == null) {
			L.e("list == null");
			return null;
		} else {
			return list.get(position);
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// With a null or empty list no row is built, and the given convertView, which may be null,
		// is returned unchanged.
		if (list != null && list.size() > 0) {
			ViewHolder holder = null;
			Host host = list.get(position);
			// Rows are recycled. A new row is inflated and its child views are cached in a
			// ViewHolder tag only when no old row is passed in. Otherwise the cached holder is
			// reused, which avoids repeated findViewById calls.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.include_remoteplay_dlghostlistview_text, null);
				holder.videoHosttext = (TextView) convertView
						.findViewById(R.id.txt_video_hosttext);
				holder.videoHostRl = (RelativeLayout) convertView
						.findViewById(R.id.rr_video_host);
				holder.hostStatusImg = (ImageView) convertView
						.findViewById(R.id.img_host_status);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Only a value of exactly 1 counts as online and gets black text. Any other value,
			// such as 0 or 2, gets the edit-text font colour.
			if (host.getIsOnline() != 1) {
				holder.videoHosttext.setTextColor(context.getResources()
						.getColor(R.color.mainframe_videoplay_edittext_font));
			} else {
				holder.videoHosttext.setTextColor(context.getResources()
						.getColor(R.color.black));
			}
			holder.videoHosttext.setText(list.get(position).getStrCaption());
		}
		return convertView;
	}

	private class ViewHolder {
		RelativeLayout videoHostRl;
		TextView videoHosttext;
		ImageView hostStatusImg;
	}
	
	/**
	 * Replaces the backing list and calls notifyDataSetChanged, so the widget rebuilds its rows
	 * from the new data.
	 */
	public void upDataView (List<Host> list){
		this.list = list;
		notifyDataSetChanged();
	}

}
