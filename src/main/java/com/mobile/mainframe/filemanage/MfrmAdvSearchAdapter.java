/*
 * Binds a list of Host objects to rows that show the caption and a selection mark, and lets each
 * row toggle its host's choose flag. getView reuses rows through ViewHolder and attaches a new
 * click listener on every bind. The listener flips the flag, repaints that row directly, and hands
 * the whole list to MfrmAdvSearchAdapterDelegate. Selection is stored in the Host objects, so
 * anyone holding the same list sees the changes.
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

import java.util.ArrayList;
import java.util.List;

/**
 * 高级搜索设备适配器
 * @see com.mobile.mainframe.filemanage.MfrmAdvSearchAdapter.MfrmAdvSearchAdapterDelegate
 * @see com.mobile.mainframe.filemanage.MfrmAdvSearchAdapter.ViewHolder
 */
public class MfrmAdvSearchAdapter extends BaseAdapter {

    /** 上下文对象 */
    private Context mContext;

    /** 监听回调 */
    private MfrmAdvSearchAdapterDelegate delegate;

    /** 设备列表 */
    private List<Host> list = new ArrayList<Host>();
    private ViewHolder holder;
    private int position;

    /**
     * The adapter keeps the caller's list by reference; toggles write into those Host objects.
     */
    public void setList(List<Host> list) {
        this.list = list;
    }

    public MfrmAdvSearchAdapter(Context mContext){
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	this.position = position;
        ViewHolder holder;
        // A row is inflated only when no recycled view is offered; the holder is cached in the
        // view's tag for reuse.
        if (convertView == null) {
        	holder = new ViewHolder();

            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.activity_adv_search_view, null, false);
            holder.txtHost = (TextView) convertView
                    .findViewById(R.id.tv_adv_search);
            holder.selectImg = (ImageView) convertView
                    .findViewById(R.id.img_adv_search);
            holder.hotsRl = (RelativeLayout) convertView.findViewById(R.id.host_list);
            holder.lineImg = (ImageView) convertView.findViewById(R.id.avd_line);
            convertView.setTag(holder);
        } else {
        	holder = (ViewHolder) convertView.getTag();
        }
        // The listener is rebuilt on every bind so a recycled row's click hits the host now at
        // this position, not the one it showed before.
        holder.hotsRl.setOnClickListener(new showHostInfo(list, position, holder));
        holder.txtHost.setText(list.get(position).getStrCaption());
        // 是否选中
        if (list.get(position).isChoose()) {
        	// A selected host shows the check image with green text; otherwise the empty image
        	// with black text.
        	holder.selectImg.setImageResource(R.drawable.device_select_choice);
        	holder.txtHost.setTextColor(mContext.getResources().getColor(R.color.setting_gesture_green_light));
        } else {
        	holder.selectImg.setImageResource(R.drawable.device_select_choice_no);
        	holder.txtHost.setTextColor(mContext.getResources().getColor(R.color.black));
        }
        // The divider is hidden only on the last row.
        if(position == list.size() - 1){
        	holder.lineImg.setVisibility(View.GONE);
        }else{
        	holder.lineImg.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /** 
     * view的优化
     */
    private class ViewHolder {
        TextView txtHost;
        ImageView selectImg;
        RelativeLayout hotsRl;
        ImageView lineImg;
    }

    /** 
     * 实现点击事件监听
     */
    private class showHostInfo implements View.OnClickListener {
        private int position;
        private ViewHolder holder;
        private List<Host> hosts;

        public showHostInfo(List<Host> hosts,int position,ViewHolder holder){
        	this.hosts = hosts;
        	this.position = position;
        	this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            // Flips the host's flag in the shared list and repaints only this row's holder,
            // without a full list refresh.
            if (hosts.get(position).isChoose()) {
            	holder.selectImg.setImageResource(R.drawable.device_select_choice_no);
            	holder.txtHost.setTextColor(mContext.getResources().getColor(R.color.black));
                hosts.get(position).setChoose(false);
            } else {
            	hosts.get(position).setChoose(true);
            	holder.selectImg.setImageResource(R.drawable.device_select_choice);
            	holder.txtHost.setTextColor(mContext.getResources().getColor(R.color.setting_gesture_green_light));
            }
            // After each toggle the delegate receives the whole list, not just the changed host.
            if (null != delegate) {
                delegate.getHostInfo(hosts);
            }
        }

    }

    /** 
     * 高级搜索设备获取
     */
    public interface MfrmAdvSearchAdapterDelegate {

        /**
         * Receives the list, with its updated choose flags, after every row click.
         */
        void getHostInfo(List<Host> list);
    }

    /**
     * <p>函数的功能描述：设置监听器 </p>
     * <p>函数的使用说明：实现回调 </p>
     *
     * @param delegate
     */
    public void setDelegate(MfrmAdvSearchAdapterDelegate delegate){
        this.delegate = delegate;
    }
}
