/*
 * Feeds a list of Host items to a list view, one row per host with a caption and a play-all image.
 * Rows for hosts whose online flag is not 1 only show a not-online toast on any tap. For online
 * hosts, row and caption taps go to onMoveDown and play-all taps go to onClickPlayAll on the
 * delegate. upDataView swaps in a new list and refreshes the rows.
 */
package com.mobile.device.video;

import android.content.Context;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.vo.Host;

import java.util.List;

public class HostListAdapter extends BaseAdapter {
	
	private List<Host> list;
	private Context context;
	private HostListAdapterDelegate delegate;
	private Vibrator vibrator = null;
	private boolean isLongPress;

	float innerX = 0;
	float innerY = 0;
	private int listPosition = -1;
	
	public HostListAdapter(Context context, List<Host> list) {
		this.context = context;
        this.list = list;
	}

	@Override
	public int getCount() {
		// A null list is logged and counted as empty, so the list view asks for no rows.
		if (list==null) {
			L.e("list == null");
			return 0;
		}
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		if (list==null) {
			L.e("list == null");
			return null;
		}
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids do not follow a host across upDataView.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		
		final Host host = list.get(position);
        ViewHolder holder;
        
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.include_videoplay_dlghostlistview_text, null);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The views are looked up again on every bind, even for a reused row, and the holder is
		// stored again as the tag.
		holder.videoHosttext = (TextView) convertView.findViewById(R.id.txt_video_hosttext);
		holder.videoHostRl = (RelativeLayout) convertView.findViewById(R.id.rr_video_play_host);
		holder.videoPlayAllImg = (ImageView) convertView.findViewById(R.id.img_video_play_all);
		convertView.setTag(holder);

		// Both branches set the text colour, the image and every listener, because a recycled row
		// may still carry the other state from a previous host.
		if (host.getIsOnline() != 1) {
			holder.videoPlayAllImg.setOnClickListener(new UnlineListener());
			holder.videoPlayAllImg.setImageResource(R.drawable.img_video_play_all_unable);
			holder.videoHosttext.setOnClickListener(new UnlineListener());
			holder.videoHosttext.setTextColor(context.getResources().getColor(R.color.mainframe_videoplay_edittext_font));
			holder.videoHostRl.setOnClickListener(new UnlineListener());
		} else {
			holder.videoHosttext.setTextColor(context.getResources().getColor(R.color.black));
			holder.videoHosttext.setOnClickListener(new Ontouch(position));
			holder.videoHostRl.setOnClickListener(new Ontouch(position));
			holder.videoPlayAllImg.setImageResource(R.drawable.img_video_play_all);
			holder.videoPlayAllImg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The list is read when the tap happens, so after upDataView the host comes
					// from the new list at this row's position.
					delegate.onClickPlayAll(list.get(position));
				}
			});
		}
		
		
		if (list != null && list.size() > position) {
			holder.videoHosttext.setText(list.get(position).getStrCaption());
		}
		
		return convertView;
	}
	
	private class ViewHolder{
		TextView videoHosttext;
		RelativeLayout videoHostRl;
		ImageView videoPlayAllImg;
	}


	public void upDataView(List<Host> videoItems) {
		this.list = videoItems;
		// 刷新Listview
		notifyDataSetChanged();
	}

	private class UnlineListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			T.showShort(context, R.string.device_notonline);
		}

	}
	
	public void setDelegate(HostListAdapterDelegate delegate){
		
		this.delegate = delegate;
	}
	
	public interface HostListAdapterDelegate{
		
		void onClickPlayAll(Host host);
		
		void onMoveDown(Host host);
	}
	
	/**
	 * Holds the row position captured at bind time; the host itself is fetched from the current
	 * list only when the row is clicked.
	 */
	public class Ontouch implements View.OnClickListener{

		int position = -1;
		
		public Ontouch(int position) {
			super();
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			delegate.onMoveDown(list.get(position));
		}
		
	}

}
