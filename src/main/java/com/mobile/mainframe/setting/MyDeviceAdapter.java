/*
 * List adapter that shows each Host in one text row: address and port for connection type 1,
 * product id otherwise. Count and item lookups treat a null list as empty, and updataList replaces
 * the backing list. Rows are recycled with a ViewHolder kept in the view tag.
 */
package com.mobile.mainframe.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.util.L;
import com.mobile.common.vo.Host;

import java.util.List;

/**
 * 登录配置 内 我的设备列表adapter
 *
 */
public class MyDeviceAdapter extends BaseAdapter {

    private Context context;
    private List<Host> hostlist;

    public MyDeviceAdapter(Context context, List<Host> hostlist) {
        this.context = context;
        this.hostlist = hostlist;
    }

    @Override
    public int getCount() {
        if (hostlist == null) {
            L.e("hostlist == null");
            // A count of 0 keeps the list from asking getView for rows while no list is set.
            return 0;
        }
        return hostlist.size();
    }

    @Override
    public Object getItem(int position) {
        if (hostlist == null) {
            L.e("hostlist == null");
            return null;
        }
        return hostlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids change when the list is replaced or reordered.
        return position;
    }

    public void updataList(List<Host> data) {
        // Only swaps the reference; the caller must call notifyDataSetChanged for the list to
        // redraw.
        this.hostlist = data;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // A new row is inflated only when no recycled view is offered; recycled rows reuse the
            // holder stored in their tag.
            convertView = LayoutInflater.from(context).inflate(R.layout.include_setting_login_my_deviceview, null);
            holder = new ViewHolder();
            convertView.setTag(holder);
            //登录配置--进入我的设备列表
            holder.settingMyDeviceCaption = (TextView) convertView.findViewById(R.id.tv_setting_my_device_caption);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //判断是ip还是p2p
        if (hostlist.get(position).getiConnType() == 1) {
            // For connection type 1, an address A with port 8000 shows as "A:8000"; every other
            // type shows the product id.
            holder.settingMyDeviceCaption.setText(hostlist.get(position).getAddress() + ":" + hostlist.get(position).getiPort());
        } else {
            holder.settingMyDeviceCaption.setText(hostlist.get(position).getStrProductId());
        }

        return convertView;
    }

    /**
     * Caches the caption TextView so recycled rows skip findViewById.
     */
    static class ViewHolder {

        //登录配置--进入我的设备列表
        TextView settingMyDeviceCaption;

    }

}
