/*
 * List adapter that shows each host's caption with a check mark reflecting the host's chosen flag,
 * and toggles that flag on tap. getView binds a row and attaches a fresh click handler holding
 * that row's position and view holder. A tap flips the flag on the shared Host object, updates the
 * icon at once, and hands the whole list to the delegate if one is set. The chosen state lives in
 * the Host objects themselves, so it survives row recycling and rebinding.
 */
package com.mobile.mainframe.filemanage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.vo.Host;

import java.util.List;

public class HostListAdapte extends BaseAdapter {

    private Context mContext;
    private List<Host> hosts;
    private HostListAdapteDelegate delegate;

    public HostListAdapte(List<Host> hosts, Context mContext) {
        this.hosts = hosts;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return hosts.size();
    }

    @Override
    public Object getItem(int i) {
        return hosts.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id, so ids do not follow a host if the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Child views are looked up only for newly inflated rows; recycled rows reuse the holder
        // stored in their tag.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.dlghostlistview_seniorsearch, null, false);
            holder.listHostImg = (ImageView) view.findViewById(R.id.img_choose);
            holder.hostText = (TextView) view.findViewById(R.id.txt_host_id);
            holder.hostListRl = (RelativeLayout) view.findViewById(R.id.host_list_rl);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.hostText.setText(hosts.get(i).getStrCaption());
        // A new listener replaces the old one on every bind, so a recycled row never keeps a stale
        // position.
        holder.hostListRl.setOnClickListener(new showHostInfo(hosts, i, holder));
        if (hosts.get(i).isChoose()) {
            holder.listHostImg.setImageResource(R.drawable.device_select_choice);
        } else {
            holder.listHostImg.setImageResource(R.drawable.device_select_choice_no);
        }
        return view;
    }

    private class showHostInfo implements View.OnClickListener {
        private List<Host> hosts;
        private int position;
        private ViewHolder holder;

        public showHostInfo(List<Host> hosts, int position, ViewHolder holder) {
            this.hosts = hosts;
            this.position = position;
            this.holder = holder;
        }

        @Override
        public void onClick(View view) {
            if (hosts.get(position).isChoose()) {
                holder.listHostImg.setImageResource(R.drawable.device_select_choice_no);
                hosts.get(position).setChoose(false);
            } else {
                hosts.get(position).setChoose(true);
                holder.listHostImg.setImageResource(R.drawable.device_select_choice);
            }
            // The delegate gets the entire list, not just the tapped host, and must check isChoose
            // on each entry itself.
            if (delegate != null) {
                delegate.getHostInfo(hosts);
            }
        }
    }

    private class ViewHolder {
        ImageView listHostImg;
        TextView hostText;
        RelativeLayout hostListRl;
    }

    public void setDelegate(HostListAdapteDelegate delegate) {
        this.delegate = delegate;
    }

    public interface HostListAdapteDelegate {
        void getHostInfo(List<Host> hosts);
    }
}
