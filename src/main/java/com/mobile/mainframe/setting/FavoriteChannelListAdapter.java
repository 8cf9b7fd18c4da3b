/*
 * Lists the channels of one FavouriteGroup as plain rows and optionally shows a check image on
 * each row when checkIsOpen is on. Selection lives in each Channel's isSelect flag on the group's
 * own list, so toggleCheckItem, getAllCheckItemList and clearAllCheck all read and write the same
 * objects the group holds.
 */
package com.mobile.mainframe.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.FavouriteGroup;

import java.util.ArrayList;
import java.util.List;

public class FavoriteChannelListAdapter extends BaseAdapter {

    private Context context;
    private List<Channel> channelList = new ArrayList<Channel>();
    private LayoutInflater layoutInflater;
    private boolean checkIsOpen = false;

    /**
     * A null group leaves channelList as the empty default and leaves context and inflater unset,
     * so the adapter reports no rows.
     */
    public FavoriteChannelListAdapter(FavouriteGroup data, Context context) {
        if (data == null) {
            return;
        }
        channelList = data.getChannels();
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    public List<Channel> getChannelList() {
        return channelList;
    }

    public void setChannelList(List<Channel> channelList) {
        this.channelList = channelList;
    }

    @Override
    public int getCount() {
        return channelList.size();
    }

    @Override
    public Object getItem(int i) {
        return channelList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {

            view = layoutInflater.inflate(R.layout.item_favorite_channel_list, null);
            viewHolder = new ViewHolder();
            viewHolder.txtChannelName = (TextView) view.findViewById(R.id.txt_item_favorite_channel_list_name);
            viewHolder.imgChannelCheck=(ImageView)view.findViewById(R.id.img_item_favorite_channel_list_check);
            view.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        Channel channel=channelList.get(i);
        if (channel!=null){

            viewHolder.txtChannelName.setText(channel.getStrCaption().toString());
        }

        // The drawable loaded through Glide depends on the channel's isSelect flag and is set on
        // every bind, since a recycled row keeps its last image.
        if (checkIsOpen){   //开启显示选择框

            viewHolder.imgChannelCheck.setVisibility(View.VISIBLE);
            if (channel.isSelect()){

                Glide.with(context).load(R.drawable.img_pt_devicvelist_check_s).into(viewHolder.imgChannelCheck);
            }else {

                Glide.with(context).load(R.drawable.img_pt_devicvelist_check).into(viewHolder.imgChannelCheck);

            }
        }else {

            // GONE rather than INVISIBLE, so the row gives up the image's space when check images
            // are off.
            viewHolder.imgChannelCheck.setVisibility(View.GONE);

        }



        return view;
    }

    private class ViewHolder {

        public TextView txtChannelName;  //通道名称
        public ImageView imgChannelCheck;   //选择框

    }


    public boolean isCheckIsOpen() {
        return checkIsOpen;
    }

    /**
     * Only stores the flag; rows show or hide the check image on their next bind, so a refresh is
     * needed before the change is visible.
     */
    public void setCheckIsOpen(boolean checkIsOpen) {
        this.checkIsOpen = checkIsOpen;

    }


    /**
     * 切换指定项的选中状态
     */
    public void  toggleCheckItem(int position){

        // Example: a selected channel at position 2 becomes unselected, and notifyDataSetChanged
        // rebinds the rows so its check image updates.
        channelList.get(position).setSelect(!channelList.get(position).isSelect());
        notifyDataSetChanged();
    }


    /**
     * 遍历取出所有选中项
     */
    public List<Channel> getAllCheckItemList(){

        // Builds a new list in channelList order; changing that list does not affect the adapter,
        // though its elements are the same Channel objects.
        List<Channel> list=new ArrayList<>();

        for (Channel channel:channelList){

            if (channel.isSelect()){

                list.add(channel);
            }

        }
        return list;
    }

    /**
     * 清除所有选中状态
     */
    public void  clearAllCheck(){

            // Unlike toggleCheckItem, this does not call notifyDataSetChanged, so visible check
            // images keep their old state until the next refresh.
            for (Channel channel:channelList){

                if (channel.isSelect()){

                    channel.setSelect(false);
                }

            }
    }


}
