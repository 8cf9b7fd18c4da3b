/*
 * Binds a list of Speech entries to list rows, each showing a numbered label with a record icon
 * and a play icon. Both icons use this adapter as their click listener, and each icon's tag holds
 * the row position, so a click reaches the delegate with the right index. updataList swaps the
 * list reference; rows refresh only after the caller notifies the change.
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
import com.mobile.common.po.Speech;

import java.util.List;

public class MfrmSpeechListAdapter extends BaseAdapter implements View.OnClickListener {
	private List<Speech> list;
	private Context context;
	private MfrmSpeechListAdapterDelegate delegate;

	public MfrmSpeechListAdapter(Context context, List<Speech> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the ListView shows no rows instead of failing.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row index is the id; with no list every id is 0.
		return list == null ? 0 : position;
	}

	/**
	 * Replaces the backing list without redrawing; MfrmSpeechListView.showUpdatelist calls
	 * notifyDataSetChanged right after.
	 */
	public void updataList(List list) {
		this.list = list;
	}

	public void updataList() {
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_remotesetting_alertball_speechlist_item,
					null);
			holder = new ViewHolder();
			holder.speechTxt = (TextView) convertView
					.findViewById(R.id.tv_remotesetting_speech_itemname);
			holder.speechTalkImg = (ImageView) convertView
					.findViewById(R.id.img_speech_talk);
			holder.speechPlayImg = (ImageView) convertView
					.findViewById(R.id.img_speech_play);
			// Listeners are attached once per inflated row; recycled rows keep them.
			holder.speechTalkImg.setOnClickListener(this);
			holder.speechPlayImg.setOnClickListener(this);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Tags are reset on every bind because a recycled row may have shown another position
		// before.
		holder.speechTalkImg.setTag(position);
		holder.speechPlayImg.setTag(position);
		// The label is the custom-audio string plus a 1-based index, e.g. position 2 gets "3"
		// appended; the Speech name is not shown.
		holder.speechTxt.setText(context.getResources().getString(R.string.custom_audio) + (position + 1));
		return convertView;
	}

	static class ViewHolder {
		private TextView speechTxt;
		private ImageView speechTalkImg;
		private ImageView speechPlayImg;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_speech_talk:
			// The tag set in getView carries the row position, unboxed to int for the delegate.
			delegate.onClickRecorder((Integer) v.getTag());
			break;
		case R.id.img_speech_play:
			delegate.onClickPlaySpeech((Integer) v.getTag());
			break;
		default:
			break;
		}
	}
	public void setDelegate(MfrmSpeechListAdapterDelegate delegate) {
		this.delegate = delegate;
	}
	
	public interface MfrmSpeechListAdapterDelegate{
		public void onClickRecorder(int position);
		public void onClickPlaySpeech(int position);
	}
}
