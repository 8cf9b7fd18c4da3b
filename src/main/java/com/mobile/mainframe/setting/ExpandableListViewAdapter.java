/*
 * Backs an expandable list in which each group row is a FavouriteGroup and each child row is one
 * of its Channels. Every row carries a selection toggle, and group rows also carry an edit button.
 * Click listeners created during binding flip isSelect directly on the FavouriteGroup and Channel
 * objects held in favouriteGroups, keep group and child selection in step, and then call the
 * delegate. Edit clicks only hand the group's ID to the delegate. The delegate must be set through
 * setDelegate before any toggle is clicked.
 */
package com.mobile.mainframe.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.util.L;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.FavouriteGroup;

import java.util.List;

public class ExpandableListViewAdapter extends BaseExpandableListAdapter {

    /**
     * Kept as the caller's own list object, so selection changes made by the click listeners land
     * on the caller's elements without any copying back.
     */
    private List<FavouriteGroup> favouriteGroups;

    private Context context;

    /**
     * The toggle listeners call this without a null check, while the edit listener skips the call
     * when it is null.
     */
    private ExpandableListViewAdapterDelegate delegate;


    public ExpandableListViewAdapter(Context context, List<FavouriteGroup> favouriteGroups) {

        this.context = context;
        this.favouriteGroups = favouriteGroups;
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        return favouriteGroups.get(groupPosition).getChannels().size();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {

        return favouriteGroups.get(groupPosition).getChannels().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {

        // Child ids are positions within their group, so the same id repeats across groups.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        ViewHolderChild childHolder;
        // Rows are recycled: a new view is inflated with its widgets cached in a holder stored as
        // the view's tag; otherwise the cached holder is read back.
        if (convertView == null) {

            childHolder = new ViewHolderChild();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_favoritegroup_children_name, null);
            childHolder.channelNameText = ((TextView) convertView.findViewById(R.id.tv_channelname));
            childHolder.deleteChannelNameImg = ((ImageButton) convertView.findViewById(R.id.imgbtn_delete_channel_name));
            convertView.setTag(childHolder);
        }

        else {

            childHolder = (ViewHolderChild) convertView.getTag();
        }

        String channelName = favouriteGroups.get(groupPosition).getChannels().get(childPosition).getStrCaption();
        childHolder.channelNameText.setText(channelName);

        // The toggle background mirrors the channel's isSelect flag and is set on every bind,
        // because a recycled view still shows the state of the row it last displayed.
        if (favouriteGroups.get(groupPosition).getChannels().get(childPosition).isSelect()) {

            childHolder.deleteChannelNameImg.setBackgroundResource(R.drawable.img_filemanage_selectall_press);
        }

        else {

            childHolder.deleteChannelNameImg.setBackgroundResource(R.drawable.img_filemanage_fileunselecte);
        }

        FavouriteGroup favouriteGroup = favouriteGroups.get(groupPosition);
        // A new listener is attached on every bind so that a recycled toggle acts on this row's
        // positions rather than on the row the view was built for.
        childHolder.deleteChannelNameImg.setOnClickListener(new OnDeleteChildChannel(favouriteGroup, groupPosition, childPosition));

        return convertView;
    }

    @Override
    public int getGroupCount() {

        return favouriteGroups.size();
    }

    @Override
    public Object getGroup(int groupPosition) {

        return favouriteGroups.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {

        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        ViewHolderGroup groupHolder;
        // A missing list or an out-of-range position is logged and gives a null view instead of
        // throwing; a null element is handled the same way below.
        if (null != favouriteGroups && favouriteGroups.size() > groupPosition) {

            if (convertView == null) {

                convertView = LayoutInflater.from(context).inflate(R.layout.item_setting_favoritegroup_parent_name, null);
                groupHolder = new ViewHolderGroup();
                groupHolder.groupNameText = ((TextView) convertView.findViewById(R.id.tv_groupname));
                groupHolder.modifyGroupNameImg = ((ImageButton) convertView.findViewById(R.id.imgbtn_edit_group_name));
                groupHolder.deleteGroupNameImg = ((ImageButton) convertView.findViewById(R.id.imgbtn_delete_group_name));
                convertView.setTag(groupHolder);
            }

            else {

                groupHolder = (ViewHolderGroup) convertView.getTag();
            }

            FavouriteGroup favouriteGroup = favouriteGroups.get(groupPosition);
            if (null == favouriteGroup) {

                L.e("favouriteGroup == null");
                return null;

            }

            groupHolder.groupNameText.setText(favouriteGroup.getGroupName());

            if (favouriteGroup.isSelect()) {

                groupHolder.deleteGroupNameImg.setBackgroundResource(R.drawable.img_filemanage_selectall_press);

            } else {

                groupHolder.deleteGroupNameImg.setBackgroundResource(R.drawable.img_filemanage_fileunselecte);

            }

            // Both listeners are replaced on each bind for the same reason as in getChildView,
            // since the holder may come from another group's row.
            groupHolder.modifyGroupNameImg.setOnClickListener(new OnModifyGroupNameClick(favouriteGroup, groupPosition));
            groupHolder.deleteGroupNameImg.setOnClickListener(new OnDeleteGroupNameClick(favouriteGroup, groupPosition));
            return convertView;
        }

        L.e("favouriteGroups == null || favouriteGroups.size() <= groupPosition");
        return null;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {

        return true;
    }

    @Override
    public boolean hasStableIds() {

        return true;
    }

    /**
     * Replaces the list reference only; nothing here triggers a redraw, so a refresh has to follow
     * for the new groups to appear.
     */
    public void update(List<FavouriteGroup> favouriteGroups) {

        this.favouriteGroups = favouriteGroups;
    }

    public void setDelegate(ExpandableListViewAdapterDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Callbacks to the owning screen: onClickChangeStatue after any selection change, and
     * onclickEditGroupName with the group's ID when the edit button is pressed.
     */
    public interface ExpandableListViewAdapterDelegate {

        public void onClickChangeStatue();

        public void onclickEditGroupName(String groupID);
    }

    /**
     * Group toggle: flips the group's isSelect and copies the new value onto every channel in the
     * group. For example, a group of 3 channels with 1 selected becomes selected with all 3
     * channels selected, and a second click clears all of them.
     */
    private class OnDeleteGroupNameClick implements View.OnClickListener {

        private FavouriteGroup favouriteGroup;
        private int position;

        public OnDeleteGroupNameClick(FavouriteGroup favouriteGroup, int position) {

            this.favouriteGroup = favouriteGroup;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The clicked view is the toggle itself, so its background is switched here
            // immediately to match the new state.
            ImageButton imageButton = (ImageButton) v;
            if (favouriteGroup.isSelect()) {

                favouriteGroup.setSelect(false);
                imageButton.setBackgroundResource(R.drawable.img_filemanage_fileunselecte);

                for (int i = 0; i < favouriteGroup.getChannels().size(); i++) {

                    favouriteGroup.getChannels().get(i).setSelect(false);
                }

            } else {

                favouriteGroup.setSelect(true);
                imageButton.setBackgroundResource(R.drawable.img_filemanage_selectall_press);

                for (int i = 0; i < favouriteGroup.getChannels().size(); i++) {

                    favouriteGroup.getChannels().get(i).setSelect(true);

                }

            }

            delegate.onClickChangeStatue();
        }
    }


    /**
     * Forwards the group's ID to the delegate without changing anything locally; when no delegate
     * is set, the click does nothing.
     */
    private class OnModifyGroupNameClick implements View.OnClickListener {

        private FavouriteGroup favouriteGroup;
        private int position;

        public OnModifyGroupNameClick(FavouriteGroup favouriteGroup, int position) {

            this.favouriteGroup = favouriteGroup;
            this.position = position;
        }

        @Override
        public void onClick(View v) {

            ImageButton imageButton = (ImageButton) v;

            if (delegate != null) {

                delegate.onclickEditGroupName(favouriteGroup.getGroupId());
            }
        }
    }

    /**
     * Child toggle: flips one channel, then recomputes the parent's flag so that the group reads
     * selected exactly when every channel in it is selected.
     */
    private class OnDeleteChildChannel implements View.OnClickListener {

        FavouriteGroup favouriteGroup;
        int groupPosition;
        int childPosition;

        public OnDeleteChildChannel(FavouriteGroup favouriteGroup, int groupPosition, int childPosition) {
            this.favouriteGroup = favouriteGroup;
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
        }

        @Override
        public void onClick(View v) {

            ImageButton imageButton = (ImageButton) v;

            // The channel is looked up by the stored positions in the current favouriteGroups, so
            // after update the same positions index into the new list.
            Channel channel = favouriteGroups.get(groupPosition).getChannels().get(childPosition);

            if (channel.isSelect()) {

                channel.setSelect(false);
                imageButton.setBackgroundResource(R.drawable.img_filemanage_fileunselecte);

            } else {

                channel.setSelect(true);
                imageButton.setBackgroundResource(R.drawable.img_filemanage_selectall_press);

            }

            // Example: in a group of 3 channels with 2 already selected, selecting the third
            // leaves none unselected, so the group becomes selected; clearing any one of them sets
            // the group back to unselected.
            boolean canSelectGroup = true;
            for (int i = 0; i < favouriteGroups.get(groupPosition).getChannels().size(); i++) {

                if (!favouriteGroups.get(groupPosition).getChannels().get(i).isSelect()) {

                    canSelectGroup = false;

                }


            }

            if (canSelectGroup) {

                favouriteGroups.get(groupPosition).setSelect(true);

            } else {

                favouriteGroups.get(groupPosition).setSelect(false);
            }

            delegate.onClickChangeStatue();
        }
    }

    /**
     * Cached widgets of a group row, stored in the row view's tag so recycled rows skip repeated
     * findViewById lookups.
     */
    private class ViewHolderGroup {

        TextView groupNameText;
        ImageButton modifyGroupNameImg;
        ImageButton deleteGroupNameImg;
    }

    private class ViewHolderChild {
        TextView channelNameText;
        ImageButton deleteChannelNameImg;
    }
}
