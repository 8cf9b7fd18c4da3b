/*
 * Feeds a grid of channels to an Android adapter view, showing each channel's caption and a
 * selected or unselected background with a tick image. Rows are recycled through a Holder stored
 * as the view tag. Tapping a row flips that channel's select flag in the shared list and repaints
 * the row in place, but only once a delegate has been set. update swaps the backing list without
 * triggering a redraw.
 */
package com.mobile.device.alarm;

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
import com.mobile.common.vo.Channel;

import java.util.List;

public class SelectChannelGridViewAdapter extends BaseAdapter
                                    implements View.OnClickListener{
    private Context context;
    private List<Channel> channels;
    private LayoutInflater layoutInflater;

    /**
     * Set through setDelegate; in getView it is only checked for being non-null, which gates the
     * tap toggle.
     */
    private SeelctChannelAdapterDelegate delegate;

    interface SeelctChannelAdapterDelegate {
        public void onClickChannelItem(Channel channel);
    }

    public SelectChannelGridViewAdapter(Context c,List<Channel> channels) {
        context=c;
        layoutInflater=LayoutInflater.from(context);
        this.channels = channels;
    }

    public void update(List<Channel> data){
        // A null argument is logged and ignored, so the previous list stays in use.
        if(null == data){
            L.e("data = null!");
            return;
        }

        this.channels=data;
    }

    @Override
    public int getCount() {

        // A null list reports zero rows, so the grid shows nothing instead of throwing.
        if(null == channels){
            L.e("data = null!");
            return 0;
        }
        return channels.size();
    }

    public void setDelegate(SeelctChannelAdapterDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public Object getItem(int i) {
        return channels.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids follow list order rather than the channel itself.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        Holder holder = null;
        View v = view;
        // A null convertView means there is no recycled row: inflate one and cache its child views
        // in a Holder. Otherwise reuse the Holder from the tag and skip the findViewById lookups.
        if (v == null) {
            v = layoutInflater.inflate(
                    R.layout.dlg_select_channel_item, null);
            holder = new Holder();
            holder.llslectChannel = (RelativeLayout) v.findViewById(R.id.select_channel_item_ll);
            holder.channelSelectImg = (ImageView) v.findViewById(R.id.select_channel_img);
            holder.channelTxt = (TextView) v.findViewById(R.id.select_channel_item_txt);
            v.setTag(holder);
        }else{
            holder = (Holder)v.getTag();
        }

        // A final copy, so the click listener can reach this row's views after getView returns.
        final Holder holder2 = holder;
        holder.channelTxt.setText(channels.get(i).getStrCaption());
        // The row look is rebuilt from the model on every bind, so a recycled row never keeps the
        // previous channel's colour or tick.
        if(channels.get(i).isSelect()){
            holder.llslectChannel.setBackground(context.getResources().getDrawable(R.color.alarm_host_selected));
            holder.channelSelectImg.setVisibility(View.VISIBLE);
        }else{
            holder.llslectChannel.setBackground(context.getResources().getDrawable(R.color.alarm_select_host_channle));
            holder.channelSelectImg.setVisibility(View.GONE);
        }

        // A new listener is attached on each bind and captures position i. A tap flips that
        // channel's select flag and repaints the row directly, without notifying the adapter; for
        // example, a selected channel becomes unselected, with the unselected colour and the tick
        // hidden.
        holder.llslectChannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (null != delegate){
                    if (channels.get(i).isSelect()){
                        channels.get(i).setSelect(false);
                        holder2.llslectChannel.setBackground(context.getResources().getDrawable(R.color.alarm_select_host_channle));
                        holder2.channelSelectImg.setVisibility(View.GONE);
                    }else{
                        channels.get(i).setSelect(true);
                        holder2.llslectChannel.setBackground(context.getResources().getDrawable(R.color.alarm_host_selected));
                        holder2.channelSelectImg.setVisibility(View.VISIBLE);
                    }
                }
            }
        });


        return v;
    }



    @Override
    public void onClick(View v) {

    }

    private class Holder
    {
        RelativeLayout llslectChannel ;
        TextView channelTxt;
        private ImageView channelSelectImg;
    }

}
