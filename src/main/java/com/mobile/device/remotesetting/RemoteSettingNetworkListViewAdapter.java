/*
 * Shows RemoteSettingNetwork entries with their IP, an allow or disabled label and a selection
 * button, and lets the user toggle each entry's selection. The selected state lives in the list
 * items themselves. onClick flips the item's flag and repaints only the tapped button, while
 * getView repaints the button from the flag whenever a row is bound or recycled. The button's tag
 * carries the row position that onClick uses to find the item.
 */
package com.mobile.device.remotesetting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.vo.RemoteSettingNetwork;

import java.util.List;

/**
 * 远程配置的网络访问的适配器。
 * 
 * 
 */
public class RemoteSettingNetworkListViewAdapter extends BaseAdapter implements View.OnClickListener{
	
	private Context context;
    private List<RemoteSettingNetwork> list;
    /**
     * Reassigned on each getView call, so it refers to the row bound most recently.
     */
    private ViewHolder viewHolder;

    public RemoteSettingNetworkListViewAdapter(Context context,List<RemoteSettingNetwork> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
    	if(list == null)
    		return 0;
        return list.size();
    }

    @Override
    public Object getItem(int position) {
    	if(list == null)
    		return 0;
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
    	if(list == null)
    		return 0;
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
    	if(list == null || list.size() <= 0){
    		return null;
    	}
    	viewHolder = new ViewHolder();
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_remote_setting_network_list, null);
            viewHolder.ipTxt = (TextView) convertView.findViewById(R.id.txt_network_ip);
            viewHolder.typeTxt = (TextView) convertView.findViewById(R.id.txt_network_type);
            viewHolder.selectImgBtn = (ImageButton) convertView.findViewById(R.id.imgbtn_network_select);
            // Registered only when the row is first inflated; a recycled row keeps this listener
            // and just gets a new position tag below.
            viewHolder.selectImgBtn.setOnClickListener(this);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Set on every bind so a recycled button does not keep the icon of the row it showed
        // before.
        if(list.get(position).isSelect()){
        	viewHolder.selectImgBtn.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.img_filemanage_selectall_normal));
    	}else{
    		viewHolder.selectImgBtn.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.img_listitem_unselected));
    	}
        // Type 2 shows the allow text; any other value, for example 1 or 0, shows the disabled
        // text.
        if(list.get(position).getType() == 2){
        	viewHolder.typeTxt.setText(context.getResources().getString(R.string.remote_setting_network_configuration_allow));
        }else{
        	viewHolder.typeTxt.setText(context.getResources().getString(R.string.remote_setting_network_configuration_disabled));
        }
        viewHolder.ipTxt.setText(list.get(position).getIp());
        viewHolder.selectImgBtn.setTag(position);
        return convertView;
    }
    
    private class ViewHolder{
    	TextView ipTxt;
    	TextView typeTxt;
    	ImageButton selectImgBtn;
    }

	@Override
	public void onClick(View v) {
		int position = (Integer) v.getTag();
		// The flag is written to the list item the caller passed in, so the caller can read the
		// selection from its own list afterwards.
		if(list.get(position).isSelect()){
    		list.get(position).setSelect(false);
    		v.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.img_listitem_unselected));
    	}else{
    		list.get(position).setSelect(true);
    		v.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.img_filemanage_selectall_normal));
    	}
	}


}
