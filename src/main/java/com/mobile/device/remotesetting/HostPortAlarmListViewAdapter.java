/*
 * Shows one row per port alarm, labelled with the port text plus the stored integer plus one, and
 * passes a row tap to a delegate. getView tags the row layout with its position and makes the
 * adapter its click listener; onClick reads that tag back. With the one-argument constructor the
 * list stays null, so getCount returns 0 and no rows appear.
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

import java.util.List;

/**
 * 主机端口对应的ListView适配器
 *
 *
 */
public class HostPortAlarmListViewAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Holds zero-based port numbers; the row label shows each one plus one.
     */
    private List<Integer> list;
    private Context context;
    private HostPortAlarmListViewAdapterDelegate delegate;

    public HostPortAlarmListViewAdapter(Context context){
        this.context = context;
    }
    public HostPortAlarmListViewAdapter(Context context,List<Integer> list){
        this.context = context;
        this.list = list;
    }



    @Override
    public int getCount() {
        if(list == null){
            return 0;
        }
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the port number stored in the list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_remotesetting_device_port_alarm_item
                    , null);
            viewHolder = new ViewHolder();
            viewHolder.portAlarmName = (TextView) convertView.findViewById(
                    R.id.tv_remotesetting_device_port_alarm_itemname);
            viewHolder.portAlarmRL = (RelativeLayout)convertView.findViewById(R.id.rl_remotesetting_port_alarm_item);

            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The parentheses make the addition numeric before it is joined to the text: a stored 0 is
        // shown as the port text followed by "1".
        viewHolder.portAlarmName.setText(context.getResources().getString(R.string.remote_setting_port_alarm_port)+(list.get(position)+1));
        // The tag is reset on every bind because a recycled row view may now stand for another
        // position.
        viewHolder.portAlarmRL.setTag(position);
        viewHolder.portAlarmRL.setOnClickListener(this);
        return convertView;
    }

    public void setDelegate(HostPortAlarmListViewAdapterDelegate delegate){
        this.delegate = delegate;
    }

    @Override
    public void onClick(View v) {
        // Only the row layout id is handled. The delegate receives the row position rather than
        // the port value, and a tap with no delegate set does nothing.
        switch (v.getId()) {
            case R.id.rl_remotesetting_port_alarm_item:
                if (delegate != null) {
                    delegate.onClickPortAlarmName((Integer) v.getTag());
                }
        }
    }


    private class ViewHolder{
        TextView portAlarmName;
        RelativeLayout portAlarmRL;
    }

    public interface HostPortAlarmListViewAdapterDelegate {
        public void onClickPortAlarmName(int postion);
    }



}
