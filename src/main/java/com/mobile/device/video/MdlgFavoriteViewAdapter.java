/*
 * Binds a list of favourite groups to rows of a list view, where each row shows the group name and
 * either a play button or a rename and delete pair, depending on the edit flag. Each button is
 * tagged with its row position, and all clicks come back to this adapter's single onClick. onClick
 * looks the position up in the current list and forwards the group, its index or its channels to
 * the delegate. The delegate is used without a null check, so setDelegate must be called before
 * any row is clicked.
 */
package com.mobile.device.video;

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

/**
 * Acts as its own click listener so that one handler serves the buttons of every row; the row is
 * identified by the position stored in the view's tag.
 */
public class MdlgFavoriteViewAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;
    private List<FavouriteGroup> list;
    private MdlgFavoriteViewAdapterDelegate delegate;
    /**
     * Chooses the row mode: true shows rename and delete, false shows only play. It is read on
     * every getView call, so a change shows up on the next bind.
     */
    private boolean isEditable=false;
    /**
     * Holds the holder of the most recently bound row only; it is reassigned on every getView call
     * and is not read elsewhere.
     */
    private ViewHolder viewHolder;
    public MdlgFavoriteViewAdapter(Context context, List<FavouriteGroup> list,boolean isEditable) {
        this.context = context;
        this.list = list;
        this.isEditable=isEditable;
    }

    @Override
    public int getCount() {
        if (list == null) {
            L.e("list == null");
            return 0;
        }
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        if (list == null) {
            L.e("list == null");
            return null;
        }
        return list.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // An empty or null list returns null instead of a row view, so getCount must also report
        // zero in that state to keep the list from asking for rows.
        if (list == null || list.size() <= 0) {
            L.e("list == null || list.size() <= 0");
            return null;
        }
        // A fresh holder is created on every call; when the row is recycled it is replaced by the
        // holder stored in the row's tag.
        viewHolder=new ViewHolder();
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.dlg_videoplay_favorite_item, null);
            viewHolder.groupName = (TextView) convertView.findViewById(R.id.txt_groupname);
            viewHolder.renameFavoriteGroupImg = (ImageView) convertView.findViewById(R.id.img_rename_favorite_group);
            viewHolder.groupPlayImgBtn = (ImageView) convertView.findViewById(R.id.imgbtn_groupplay);
            viewHolder.groupDeleteImgBtn = (ImageView) convertView.findViewById(R.id.imgbtn_delete);
            convertView.setTag(viewHolder);
        }else{
            viewHolder =(ViewHolder)convertView.getTag();
        }
        // Listeners are attached on every bind and not only at inflation, so recycled rows always
        // point at this adapter.
        viewHolder.groupPlayImgBtn.setOnClickListener(this);
        viewHolder.groupDeleteImgBtn.setOnClickListener(this);
        viewHolder.renameFavoriteGroupImg.setOnClickListener(this);
        if(isEditable){
            viewHolder.groupPlayImgBtn.setVisibility(View.GONE);
            viewHolder.groupDeleteImgBtn.setVisibility(View.VISIBLE);
            viewHolder.renameFavoriteGroupImg.setVisibility(View.VISIBLE);
        }else{
            viewHolder.groupPlayImgBtn.setVisibility(View.VISIBLE);
            viewHolder.groupDeleteImgBtn.setVisibility(View.GONE);
            viewHolder.renameFavoriteGroupImg.setVisibility(View.GONE);
        }

        viewHolder.groupName.setText(list.get(i).getGroupName());
        // The row position is stored on each button, and onClick later reads it back as an int;
        // rebinding a recycled row overwrites the old position.
        viewHolder.groupPlayImgBtn.setTag(i);
        viewHolder.groupDeleteImgBtn.setTag(i);
        viewHolder.renameFavoriteGroupImg.setTag(i);

        return convertView;
    }

    @Override
    public void onClick(View view) {
        if (list == null) {
            L.e("list == null");
            return;
        }
        // Rejects a tag that is no longer a valid index, for example position 3 after the list
        // shrank to 3 items, so list.get below cannot throw on a stale row.
        if (list.size() <= 0 || (int) view.getTag() >= list.size()) {
            L.e("list.size<=0");
            return;
        }
        // The button is recognised by its view id, and the row by its tag; an id that matches no
        // case is ignored.
        int i = view.getId();
        switch (i) {
            case R.id.img_rename_favorite_group:
                delegate.onclickEditGroupName(list.get((int)view.getTag()));
                break;
            case R.id.imgbtn_delete:
                delegate.onClickDelete((int)view.getTag());
                break;
            case R.id.imgbtn_groupplay:
                // A group with no channels shows a short toast instead of starting playback. With
                // 4 channels, the channels and the group's screen count go to the delegate.
                if (list.get((int) view.getTag()).getChannelCount() > 0) {
                    delegate.onClickStartPlayFavoutite(list.get((int) view.getTag()).getChannels(), list.get((int) view.getTag()).getScreencount());
                } else {
                    T.showShort(context, R.string.videoplay_menulist_favorite_null);
                }
                break;
        }
    }

    /**
     * Swaps the data and the mode without notifying the list, so the rows change only when the
     * caller triggers a redraw.
     */
    public void updateFavouriteView(List<FavouriteGroup> list,boolean isEditable){
        this.list=list;
        this.isEditable=isEditable;
    }

    public class ViewHolder {
        private TextView groupName;
        private ImageView renameFavoriteGroupImg;
        private ImageView groupPlayImgBtn;
        private ImageView groupDeleteImgBtn;

    }
    public void setDelegate(MdlgFavoriteViewAdapterDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Callbacks for row actions; delete passes only the index, rename passes the group object, and
     * play passes the channel list with its screen count.
     */
    public interface MdlgFavoriteViewAdapterDelegate {
        boolean keepOnLine();
        void onClickStartPlayFavoutite(List<Channel> channels,int screenCount);
        void onClickDelete(int index);
        void onclickEditGroupName(FavouriteGroup group);
    }
}
