/*
 * Lists Channel items, each with its caption and a selected or unselected icon taken from the
 * channel's isSelect flag. The adapter only reads the flags and never changes them. On every
 * getView call it tells the optional ShareChannelAdapterDelegate whether any channel is selected,
 * so the owner can update its own controls as rows draw.
 */
package com.mobile.device.device.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.util.L;
import com.mobile.common.vo.Channel;

import java.util.List;

public class ShareChannelAdapter extends BaseAdapter {

    private Context context;
    private List<Channel> list;
    private ShareChannelAdapterDelegate delegate;

    public ShareChannelAdapter(Context context,List<Channel> list) {
        super();
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list shows empty rather than failing.
        if (list == null)
            return 0;
        return list.size();

    }

    @Override
    public Object getItem(int position) {
        if (list == null)
            return null;
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        if (list == null)
            return 0;
        return position;
    }
    /**
     * Replaces the reference without notifying. Rows update only after notifyDataSetChanged.
     */
    public void updataList(List<Channel> list){
        this.list = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
            // Inflates and tags a holder only for new rows. Recycled rows reuse their cached
            // views, and caption and icon are set on every call.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.share_channellist_item, null);
                holder = new ViewHolder();
                holder.channelCaptionTxt = (TextView) convertView.findViewById(R.id.txt_channel_caption);
                holder.selectStateImg = (ImageView) convertView.findViewById(R.id.img_select_state);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.channelCaptionTxt.setText(list.get(position).getStrCaption());
            if(list.get(position).isSelect()){
                holder.selectStateImg.setImageResource(R.drawable.share_select);
            }else{
                holder.selectStateImg.setImageResource(R.drawable.share_select_normal);
            }
        // The delegate is optional. Without one, rows still draw and no selection report is sent.
        if (null != delegate) {
            delegate.isHasSelected(isHaveSelect());
        }
        return convertView;
    }
    private boolean isHaveSelect() {
        // A null or empty list logs and returns false. Null channels are skipped, and the loop
        // stops at the first selected channel.
        if (list == null || list.size() <= 0) {
            L.e("list == null || list.size() <= 0");
            return false;
        }
        for (Channel channel : list) {
            if(channel == null){
                continue;
            }
            if (channel.isSelect()) {
                return true;
            }
        }
        return false;
    }
    static class ViewHolder{
        TextView channelCaptionTxt;
        ImageView selectStateImg;
    }

    public void setDelegate(ShareChannelAdapterDelegate delegate) {
        this.delegate = delegate;
    }

    public interface ShareChannelAdapterDelegate {
        void isHasSelected(boolean hasSelected);
    }
}
