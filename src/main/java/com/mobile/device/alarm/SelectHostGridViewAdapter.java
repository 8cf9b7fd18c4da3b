/*
 * Feeds a grid of hosts to an Android adapter view, showing each host's caption on a pressed or
 * normal background chosen from its select flag. Rows reuse a Holder cached in the view tag. A tap
 * does not touch the selection here; it passes the row position to the delegate. The background
 * therefore changes only after the hosts' flags are changed elsewhere and the row is bound again.
 */
package com.mobile.device.alarm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.util.L;
import com.mobile.common.vo.Host;

import java.util.List;

public class SelectHostGridViewAdapter extends BaseAdapter
                                    implements View.OnClickListener{
    private Context context;
    private List<Host> hosts;
    private LayoutInflater layoutInflater;

    private SelectHostAdapterDelegate delegate;

    interface SelectHostAdapterDelegate{
        public void onClickHostItem(int position);
    }

    public SelectHostGridViewAdapter(Context c,List<Host> hosts) {
        context=c;
        layoutInflater=LayoutInflater.from(context);
        this.hosts = hosts;
    }

    public void update(List<Host> data){
        // A null list is ignored silently; a non-null list replaces the reference without
        // redrawing.
        if(null == data){
            return;
        }

        this.hosts=data;
    }

    @Override
    public int getCount() {

        // A null list yields zero rows instead of an exception.
        if(null == hosts){
            L.e("data = null!");
            return 0;
        }
        return hosts.size();
    }

    public void setDelegate(SelectHostAdapterDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public Object getItem(int i) {
        return hosts.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        Holder holder = null;

        View v = view;
        // Inflate and cache views only when no recycled row is given; otherwise reuse the tagged
        // Holder.
        if (v == null) {
            v = layoutInflater.inflate(
                    R.layout.dlg_select_host_item, null);
            holder = new Holder();
            holder.llSelectHost = (LinearLayout) v.findViewById(R.id.select_host_item_ll);
            holder.selectHostTxt = (TextView) v.findViewById(R.id.select_host_item_txt);
            v.setTag(holder);
        } else {
            holder = (Holder) v.getTag();
        }

        holder.selectHostTxt.setText(hosts.get(i).getStrCaption());

        // The background is set on every bind, so a recycled row never carries another host's
        // pressed state.
        if(hosts.get(i).isSelect()){
            holder.llSelectHost.setBackground(context.getResources().getDrawable(R.drawable.alarm_select_host_press_bg));
        }else{
            holder.llSelectHost.setBackground(context.getResources().getDrawable(R.drawable.alarm_select_host_bg));
        }


        // The listener captures position i; with no delegate set, taps do nothing.
        holder.llSelectHost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (null != delegate){
                    delegate.onClickHostItem(i);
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
        TextView selectHostTxt;
        LinearLayout llSelectHost ;
    }

}
