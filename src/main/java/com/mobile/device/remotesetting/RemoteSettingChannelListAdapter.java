/*
 * Shows a list of Channel objects, one row per channel with its caption, and forwards row taps to
 * a delegate. getView inflates a row once and then reuses it. It stores the row's position in the
 * tag of its RelativeLayout and registers the adapter as that layout's click listener. onClick
 * reads the tag back and passes the tapped channel and its position to the delegate set through
 * setDelegate.
 */
package com.mobile.device.remotesetting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.vo.Channel;

import java.util.List;

public class RemoteSettingChannelListAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;
    private List<Channel> list;
    /**
     * May stay null, in which case row taps are ignored.
     */
    private RemoteSettingChannelListAdapterDelegate delegate;


    /**
     * Without a list the adapter reports zero rows until updataList is called.
     */
    public RemoteSettingChannelListAdapter(Context context) {
        this.context = context;
    }

    public RemoteSettingChannelListAdapter(Context context,List<Channel> list) {
        this.context = context;
        this.list = list;
    }

    public interface RemoteSettingChannelListAdapterDelegate{
        void onClickChannellist(Channel channel, int position);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view asks getView for no rows, since getView
        // reads the list without a check.
        if(list == null)
            return 0;

        return list.size();
    }

    @Override
    public Object getItem(int position) {
        if(list == null)
            return null;

        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        if(list == null)
            return 0;

        return position;
    }


    /**
     * Only swaps the reference; the view shows the new data once notifyDataSetChanged is called.
     */
    public void updataList(List<Channel> list) {
        this.list = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_remotesetting_channellist_item, null);
            viewHolder = new ViewHolder();
            viewHolder.channelListItemName = (TextView) convertView.findViewById(R.id.tv_remotesetting_channellist_itemname);
            viewHolder.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_remotesetting_channellist_item);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.channelListItemName.setText(list.get(position).getStrCaption());
        // Rewritten on every bind because rows are recycled: a row first built for position 0 and
        // reused for position 12 must report 12 when tapped.
        viewHolder.relativeLayout.setTag(position);
        viewHolder.relativeLayout.setOnClickListener(this);
        return convertView;
    }

    static class ViewHolder{
        TextView channelListItemName;
        RelativeLayout relativeLayout;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.rl_remotesetting_channellist_item:
                if (delegate != null) {
                    delegate.onClickChannellist(list.get((int)v.getTag()), (int)v.getTag());
                }
                break;

            default:
                break;
        }


    }

    public void setDelegate(RemoteSettingChannelListAdapterDelegate delegate) {
        this.delegate = delegate;
    }

}
