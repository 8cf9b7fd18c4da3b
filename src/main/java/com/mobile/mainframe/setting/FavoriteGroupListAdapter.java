/*
 * Shows each FavouriteGroup in favouriteGroups as one row holding its group name, reusing row
 * views through a holder stored in the view's tag. setFavouriteGroups and showFavoriteGroup both
 * swap the list reference, and neither triggers a redraw, so a refresh has to follow before new
 * data appears.
 */
package com.mobile.mainframe.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.vo.FavouriteGroup;

import java.util.List;

public class FavoriteGroupListAdapter extends BaseAdapter {

    private Context context;
    private MdlgFavoriteGroupView favoriteGroupView;

    private List<FavouriteGroup> favouriteGroups;

    public FavoriteGroupListAdapter(Context context, List<FavouriteGroup> favouriteGroups) {
        this.context = context;
        this.favouriteGroups = favouriteGroups;
    }

    public List<FavouriteGroup> getFavouriteGroups() {
        return favouriteGroups;
    }

    public void setFavouriteGroups(List<FavouriteGroup> favouriteGroups) {
        this.favouriteGroups = favouriteGroups;
    }

    @Override
    public int getCount() {
        return favouriteGroups.size();
    }

    @Override
    public Object getItem(int i) {
        return favouriteGroups.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are row positions, so they identify a place in the list rather than a particular
        // group.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder holder = null;
        if (view == null)
        {
            view = LayoutInflater.from(context).inflate(R.layout.activity_setting_favoritegroup_item, null);
            holder = new ViewHolder();
            // 得到各个控件的对象
            holder.favoriteGroupItemName = (TextView) view.findViewById(R.id.tv_favorite_grouplist_itemtxt);
            holder.favoriteGroupItemNameRl=(RelativeLayout)view.findViewById(R.id.rl_favorite_grouplist_itemrl);

            view.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) view.getTag();
        }

        // Set on every bind because a recycled view still holds the previous row's name.
        holder.favoriteGroupItemName.setText(favouriteGroups.get(i).getGroupName().toString());


        return view;
    }

    public void  showFavoriteGroup(List<FavouriteGroup> list){

        this.favouriteGroups=list;


    }

    static class ViewHolder
    {
        TextView  favoriteGroupItemName;  //显示组名称
        RelativeLayout favoriteGroupItemNameRl;

    }
}
