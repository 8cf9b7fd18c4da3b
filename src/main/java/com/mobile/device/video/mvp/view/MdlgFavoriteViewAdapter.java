/*
 * Backs the favourite-group list in the video-play dialog. Each row shows a group name and,
 * depending on the edit flag, either a play button or a delete and rename pair. getView stores the
 * row position in each button's tag. The shared onClick reads that tag back to pick the group and
 * forwards the action to the delegate given through setDelegate. updateFavouriteView swaps the
 * list and the mode in place, and later binds read whatever list the field then holds.
 */
package com.mobile.device.video.mvp.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.FavouriteGroup;

import java.util.List;

public class MdlgFavoriteViewAdapter extends BaseAdapter implements View.OnClickListener{

    private Context context;
    private ViewHolder viewHolder;
    /**
     * Source rows. May be null, in which case the count is 0 and getItem, getView and onClick log
     * and bail out.
     */
    private List<FavouriteGroup> list;
    /**
     * True shows delete and rename on each row and hides play. False shows play alone.
     */
    private boolean isEditable = false;
    /**
     * onClick calls this without a null check, so it has to be set before any row button is
     * clicked.
     */
    private MdlgFavoriteViewAdapterDelegate delegate;

    public MdlgFavoriteViewAdapter(Context context, List<FavouriteGroup> list, boolean isEditable) {
        this.context = context;
        this.list = list;
        this.isEditable = isEditable;
    }

    @Override
    public int getCount() {
        if(list == null){
            L.e( "list == null");
            return 0;
        }else {
            return list.size();
        }
    }

    @Override
    public Object getItem(int position) {
        if (list == null) {
            L.e("list == null");
            return null;
        }else {
            return list.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (list == null || list.size() <= 0) {
            L.e("list == null || list.size() <= 0");
            return null;
        }

        // A new holder is made on every call, but it is replaced by the cached one when a recycled
        // view is passed in.
        viewHolder = new ViewHolder();
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.dlg_videoplay_favorite_item, null);

            viewHolder.groupName = convertView.findViewById(R.id.txt_groupname);
            viewHolder.renameFavoriteGroupImg = convertView.findViewById(R.id.img_rename_favorite_group);
            viewHolder.groupPlayImgBtn = convertView.findViewById(R.id.imgbtn_groupplay);
            viewHolder.groupDeleteImgBtn = convertView.findViewById(R.id.imgbtn_delete);

            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Listeners and tags are set on every bind, not only on inflate, because a recycled row's
        // buttons must point at the new position.
        viewHolder.groupPlayImgBtn.setOnClickListener(this);
        viewHolder.groupDeleteImgBtn.setOnClickListener(this);

        viewHolder.renameFavoriteGroupImg.setOnClickListener(this);

        if (isEditable) {
            viewHolder.groupPlayImgBtn.setVisibility(View.GONE);
            viewHolder.groupDeleteImgBtn.setVisibility(View.VISIBLE);
            viewHolder.renameFavoriteGroupImg.setVisibility(View.VISIBLE);
        }else {
            viewHolder.groupPlayImgBtn.setVisibility(View.VISIBLE);
            viewHolder.groupDeleteImgBtn.setVisibility(View.GONE);
            viewHolder.renameFavoriteGroupImg.setVisibility(View.GONE);
        }

        viewHolder.groupName.setText(list.get(position).getGroupName());

        //填充tag
        viewHolder.groupPlayImgBtn.setTag(position);
        // The position tag is what onClick casts back to Integer to index the list; for example,
        // tag 2 selects list.get(2).
        viewHolder.groupDeleteImgBtn.setTag(position);
        viewHolder.renameFavoriteGroupImg.setTag(position);

        return convertView;
    }


    @Override
    public void onClick(View v) {
        if (list == null) {
            L.e("list == null");
            return;
        }
        // Rejects a tag at or past the end before any list.get. For example, a stale tag 3 is
        // rejected after the list has shrunk to 3 groups.
        if(list.size()<=0 || (Integer)v.getTag()>=list.size()){
            L.e("list.size<=0");
            return;
        }
        switch (v.getId()) {
            case R.id.imgbtn_groupplay:{

                //启用该组收藏
                if (list.get((Integer)v.getTag()).getChannelCount()>0) {
                    // Playback starts only for a group with at least one channel, passing its
                    // channels and its stored screen count. An empty group shows a short toast
                    // instead.
                    delegate.onClickStartPlayFavoutite(
                            list.get((Integer)v.getTag()).getChannels(),
                            list.get((Integer)v.getTag()).getScreencount());
                }else {
                    T.showShort(context,R.string.videoplay_menulist_favorite_null);
                }
                break;
            }
            // Delete passes only the index to the delegate. The adapter itself does not change its
            // list here.
            case R.id.imgbtn_delete:
                //删除该组收藏
                delegate.onClickDelete((Integer) v.getTag());
                break;
            case R.id.img_rename_favorite_group:
                //重命名收藏组名称
                delegate.onclickEditGroupName(list.get((Integer)v.getTag()));
                break;
        }
    }

    public class ViewHolder {
        private TextView groupName;
        private ImageView renameFavoriteGroupImg;
        private ImageView groupPlayImgBtn;
        private ImageView groupDeleteImgBtn;
    }

    /**
     * Replaces the data and the mode but does not notify observers. A caller has to call
     * notifyDataSetChanged for the shown rows to update.
     */
    public void updateFavouriteView(List<FavouriteGroup> lst, boolean isEditable){
        this.list = lst;
        this.isEditable = isEditable;
    }

    public void setDelegate(MdlgFavoriteViewAdapterDelegate delegate){
        this.delegate = delegate;
    }

    /**
     * Callbacks fired from onClick. keepOnLine is declared here but is not called by this adapter.
     */
    public interface MdlgFavoriteViewAdapterDelegate{
        void onclickEditGroupName(FavouriteGroup favouriteGroup);
        void onClickDelete(int index);
        void onClickStartPlayFavoutite(List<Channel> objects, int screencount);

        boolean keepOnLine();

    }
}
