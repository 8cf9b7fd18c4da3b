/*
 * Backs a ListView of add results, where each row shows a device's product id and a success or
 * failure label. The list is held by reference and swapped through updataList, and the caller must
 * then call notifyDataSetChanged, as AddSuccessDialog does. Rows reuse their inflated view through
 * a ViewHolder stored in the view's tag.
 */
package com.mobile.device.device.autoSearch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;

import java.util.List;

public class AddSuccessDeviceAdapter extends BaseAdapter {
    private Context context;
    private List<HostAddState> hostlist;

    public AddSuccessDeviceAdapter(Context context, List<HostAddState> hostlist) {
        super();
        this.context = context;
        this.hostlist = hostlist;
    }

    /**
     * A null list counts as empty, so the ListView draws no rows instead of failing.
     */
    @Override
    public int getCount() {
        if(null == hostlist){
            return 0;
        }
        return hostlist.size();
    }

    @Override
    public Object getItem(int position) {
        if(null == hostlist){
            return null;
        }
        return hostlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Only the reference is replaced; the rows are not redrawn until notifyDataSetChanged is
     * called.
     */
    public void updataList(List<HostAddState> hostlist){
        this.hostlist = hostlist;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its two text views are cached in the tag. A recycled row
        // returns its cached holder, which skips the findViewById lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.add_device_lan_success_list_view, null);
            holder.deviceNum = (TextView) convertView.findViewById(R.id.text_device_num);
            holder.addState = (TextView) convertView.findViewById(R.id.text_device_add_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if(hostlist != null && hostlist.size() > 0){
            // If the list has shrunk below this position, the recycled view is returned unchanged
            // rather than reading out of range.
            if(hostlist.size() <= position) {
                return convertView;
            }
            HostAddState hostAddState = hostlist.get(position);
            if(hostAddState == null){
                return convertView;
            }
            //绑定数据
            holder.deviceNum.setText(hostAddState.getHost().getStrProductId());
            // State 0 shows the success text in green. Every other state, whether -10, -32, -30,
            // -22 or anything else, shows the failed text in red; for example, a state of -1 falls
            // to default and shows as failed.
            switch (hostAddState.getAddState()) {
                case 0:
                    holder.addState.setText(context.getResources().getText(R.string.device_videoplay_favoritecolection_add_group_success));
                    holder.addState.setTextColor(context.getResources().getColor(R.color.setting_gesture_green_light));
                    break;

                case -10:
                case -32:
                case -30:
                case -22:
                    holder.addState.setText(context.getResources().getText(R.string.device_remotesetting_add_user_failed));
                    holder.addState.setTextColor(context.getResources().getColor(R.color.red));
                    break;

                default:
                    holder.addState.setText(context.getResources().getText(R.string.device_remotesetting_add_user_failed));
                    holder.addState.setTextColor(context.getResources().getColor(R.color.red));
                    break;
            }
        }


        return convertView;
    }

    static class ViewHolder {
        TextView deviceNum;
        TextView addState;
    }

}
