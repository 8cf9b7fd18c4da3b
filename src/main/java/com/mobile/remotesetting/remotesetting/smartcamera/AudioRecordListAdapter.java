/*
 * Binds a list of RecordingAudioEx items to rows that each show a selected or normal icon, the
 * audio name and a preview area. The preview area is hidden on the first row. A tap on the preview
 * area is passed to the delegate as the row's position, which is read back from the view tag. The
 * adapter reads the list reference it holds directly, so after updataList the caller must trigger
 * a refresh, for example with notifyDataSetChanged.
 */
package com.mobile.remotesetting.remotesetting.smartcamera;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.common.po.RecordingAudioEx;
import com.mobile.remotesetting.R;

import java.util.List;

public class AudioRecordListAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    private List<RecordingAudioEx> recordingAudioList;
    private AudioRecordListAdapterDelegate delegate;

    public AudioRecordListAdapter(Context context, List<RecordingAudioEx> recordingAudioList) {
        this.context = context;
        this.recordingAudioList = recordingAudioList;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getView is never asked for a row and can read the
        // list without a null check.
        return recordingAudioList == null ? 0 : recordingAudioList.size();
    }

    @Override
    public Object getItem(int position) {
        return recordingAudioList == null ? null : recordingAudioList.get(position);

    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, or 0 when there is no list.
        return recordingAudioList == null ? 0 : position;
    }

    /**
     * Only the reference is swapped; rows already on screen keep their old content until the
     * adapter is notified.
     */
    public void updataList(List<RecordingAudioEx> devAudio) {
        recordingAudioList = devAudio;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // Recycled rows reuse the ViewHolder stored in the view tag, so findViewById runs once per
        // inflated row.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.audio_record_item,null);
            viewHolder = new ViewHolder();
            viewHolder.audioSelectstateImg = (ImageView) convertView.findViewById(R.id.img_audio_selectstate);
            viewHolder.auditionRl = (RelativeLayout) convertView.findViewById(R.id.rl_audition_sound);
            viewHolder.audioNameTxt = (TextView) convertView.findViewById(R.id.txt_audio_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }
        if (recordingAudioList.get(position).isSelect()){
            viewHolder.audioSelectstateImg.setImageResource(R.drawable.img_select);
        } else {
            viewHolder.audioSelectstateImg.setImageResource(R.drawable.img_normal);
        }
        viewHolder.audioNameTxt.setText(recordingAudioList.get(position).getAudioName());

        // Row 0 never offers a preview, so its area is GONE and cannot be tapped.
        if (position == 0) { //第一项不显示试听
            viewHolder.auditionRl.setVisibility(View.GONE);
        } else {
            viewHolder.auditionRl.setVisibility(View.VISIBLE);
        }
        // The tag and listener are set again on every bind because a recycled row may now stand
        // for a different position.
        viewHolder.auditionRl.setTag(position);
        viewHolder.auditionRl.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rl_audition_sound) { //试听
            if (delegate!=null) {
                // The Integer tag is unboxed to the row position; with no delegate the tap is
                // ignored.
                delegate.onClickAudition((Integer)view.getTag());
            }
        }
    }

    private class ViewHolder{
        ImageView audioSelectstateImg;
        RelativeLayout auditionRl;
        TextView audioNameTxt;
    }

    public interface AudioRecordListAdapterDelegate {
        void onClickAudition(int position);
    }

    public void setDelegate(AudioRecordListAdapterDelegate delegate) {
        this.delegate = delegate;
    }
}
