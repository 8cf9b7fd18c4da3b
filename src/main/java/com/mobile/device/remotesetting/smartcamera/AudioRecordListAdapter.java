/*
 * Lists recorded audio entries, each with a selection icon, a name and an audition control that is
 * hidden on the first row. The adapter is the click listener for every audition control. onClick
 * reads the row index stored in the control's tag and passes it to the delegate set through
 * setDelegate. A null list yields zero rows. updataList replaces the list reference without
 * redrawing.
 */
package com.mobile.device.remotesetting.smartcamera;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.po.RecordingAudioEx;

import java.util.List;

public class AudioRecordListAdapter extends BaseAdapter implements View.OnClickListener{

	private Context context;
	private List<RecordingAudioEx> recordingAudioList;
	private AudioRecordListAdapterDelegate delegate;

	public AudioRecordListAdapter(Context context, List<RecordingAudioEx> recordingAudioList) {

		this.context=context;	
		this.recordingAudioList=recordingAudioList;

	}
	
	@Override
	public int getCount() {
		
		return recordingAudioList==null?0:recordingAudioList.size();

	}

	@Override
	public Object getItem(int position) {
	
		return recordingAudioList==null?null:recordingAudioList.get(position);

	}

	@Override
	public long getItemId(int position) {

		// The row position doubles as the item id.
		return recordingAudioList==null?0:position;
		
	}

	/**
	 * Swaps the reference only; the caller must call notifyDataSetChanged to redraw.
	 */
	public void updataList(List<RecordingAudioEx> recordingAudioList) {
		
		this.recordingAudioList = recordingAudioList;

	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder=null;
		if(convertView==null)
	    {
			convertView=LayoutInflater.from(context).inflate(R.layout.audio_record_item, null);
			holder=new ViewHolder();
			holder.audioSelectstateImg=(ImageView)convertView.findViewById(R.id.img_audio_selectstate);
			holder.auditionRl=(RelativeLayout)convertView.findViewById(R.id.rl_audition_sound);
			holder.audioNameTxt=(TextView)convertView.findViewById(R.id.txt_audio_name);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder)convertView.getTag();
		}
		
		// Both branches set the icon, so a recycled row shows this entry's state rather than the
		// old one.
		if(recordingAudioList.get(position).isSelect())
		{
		    holder.audioSelectstateImg.setImageResource(R.drawable.img_select);
		}
		else
		{
		    holder.audioSelectstateImg.setImageResource(R.drawable.img_normal);
		}
		
		holder.audioNameTxt.setText(recordingAudioList.get(position).getAudioName());

		// 第一项不显示试听按钮
		if(position==0)
		{
			holder.auditionRl.setVisibility(View.GONE);
		}
		else
		{
			// Setting VISIBLE is needed because a view recycled from row 0 would otherwise stay
			// GONE.
			holder.auditionRl.setVisibility(View.VISIBLE);
		}
		
		// The tag is rewritten on every bind, so a recycled control reports its current position;
		// onClick casts it back to int, e.g. tapping the third row sends index 2.
		holder.auditionRl.setTag(position);
		holder.auditionRl.setOnClickListener(this);
		
		return convertView;
	}

	@Override
	public void onClick(View v) {
		
        switch (v.getId()) 
		{
			case R.id.rl_audition_sound:
				
				// Without a delegate, audition taps are ignored.
				if(delegate!=null)
				{
					delegate.onClickAudition((int)v.getTag());
				}
				break;

		}
	}


	private class ViewHolder{
		
		ImageView audioSelectstateImg;
		RelativeLayout auditionRl;
		TextView audioNameTxt;


	}

	/**
	 * Can be called at any time; passing null turns off audition callbacks.
	 */
	public void setDelegate(AudioRecordListAdapterDelegate delegate)
	{
		this.delegate=delegate;
	}
	
	public interface AudioRecordListAdapterDelegate
	{
		void onClickAudition(int index);
	}

}
