/*
 * Backs an expandable list where each group row is a Host and each child row is one of its
 * Channels, used to pick channels for favourites. selectChannelNum is a running count of picks
 * shared by both listeners; it starts at the value the caller passes, and a new pick is refused
 * with a short toast once it reaches 16. Channels already marked favourite are drawn as selected
 * and cannot be toggled. Group toggles select or clear the rest of a host's channels, and child
 * toggles keep the host's isFavouriteChoose in line with its channels. Each change ends with a
 * call to the delegate, which must be set first.
 */
package com.mobile.mainframe.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;

import java.util.List;

public class HostChannelExpandableListViewAdapter extends BaseExpandableListAdapter {

    private List<Host> hosts;
    private Context context;
    /**
     * Count of picked channels, seeded by the caller, checked against 16 before each new pick and
     * adjusted by both listeners.
     */
    private int selectChannelNum;
    private HostChannelExpandableListViewAdapterDelegate delegate;

    public HostChannelExpandableListViewAdapter(Context context, List<Host> hosts, int selectChannelNum) {

        this.context = context;
        this.hosts = hosts;
        this.selectChannelNum = selectChannelNum;

    }

    @Override
    public int getGroupCount() {
        return hosts.size();
    }

    @Override
    public Object getGroup(int groupPosition) {

        return hosts.get(groupPosition);
    }


    @Override
    public long getGroupId(int groupPosition) {


        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        // A missing list, an out-of-range position or a null host is logged and returns null
        // instead of a view.
        if (null != hosts && hosts.size() > groupPosition) {

            ViewHolderGroup groupHolder;
            if (convertView == null) {

                convertView = LayoutInflater.from(context).inflate(R.layout.item_setting_host_channel_parent_name, null);
                groupHolder = new ViewHolderGroup();
                groupHolder.groupNameText = ((TextView) convertView.findViewById(R.id.txt_parent_group_name));
                groupHolder.groupNameImg = ((ImageView) convertView.findViewById(R.id.img_group_name));
                groupHolder.selectGroupNameImg = ((ImageView) convertView.findViewById(R.id.img_select_parent_group_name));
                convertView.setTag(groupHolder);
            }

            else {

                groupHolder = (ViewHolderGroup) convertView.getTag();
            }

            Host host = hosts.get(groupPosition);
            if (null == host) {

                L.e("host == null");
                return null;

            }

            groupHolder.groupNameText.setText(host.getStrCaption());

            // The toggle image follows isFavouriteChoose and the arrow follows isExpanded; both
            // are set on every bind because recycled views keep the last row's images.
            if (host.isFavouriteChoose()) {

                groupHolder.selectGroupNameImg.setBackgroundResource(R.drawable.img_filemanage_selectall_press);

            } else {

                groupHolder.selectGroupNameImg.setBackgroundResource(R.drawable.img_filemanage_fileunselecte);

            }

            if (isExpanded) {
                groupHolder.groupNameImg.setBackgroundResource(R.drawable.img_alarm_moredetails_arrow_down);
            }

            else {

                groupHolder.groupNameImg.setBackgroundResource(R.drawable.img_alarm_moredetails_arrow);
            }


            // Attached anew on each bind so that a recycled row's toggle acts on this host.
            groupHolder.selectGroupNameImg.setOnClickListener(new OnSelectGroupNameClick(host, groupPosition));
            return convertView;
        }

        L.e("hosts == null || hosts.size() <= groupPosition");
        return null;
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        return hosts.get(groupPosition).getChannels().size();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {

        return hosts.get(groupPosition).getChannels().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are positions within their host, so ids repeat across hosts.
        return childPosition;
    }


    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        ViewHolderChild childHolder;
        if (convertView == null) {

            childHolder = new ViewHolderChild();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_settting_host_channel_children_name, null);
            childHolder.channelNameText = ((TextView) convertView.findViewById(R.id.txt_host_channel_channelname));
            childHolder.selectChannelNameImg = ((ImageView) convertView.findViewById(R.id.img_host_channel_select_children_channel_name));
            convertView.setTag(childHolder);
        }

        else {

            childHolder = (ViewHolderChild) convertView.getTag();
        }

        String channelName = hosts.get(groupPosition).getChannels().get(childPosition).getStrCaption();
        childHolder.channelNameText.setText(channelName);

        Channel channel = hosts.get(groupPosition).getChannels().get(childPosition);

        // A channel already in favourites is shown selected and made non-clickable, and no
        // listener is attached, so it is not toggled or counted from this row.
        if (channel.isFavourite()) {

            childHolder.selectChannelNameImg.setBackgroundResource(R.drawable.img_filemanage_selectall_press);
            childHolder.selectChannelNameImg.setClickable(false);
        }

        else {

            if (channel.isSelect()) {

                childHolder.selectChannelNameImg.setBackgroundResource(R.drawable.img_filemanage_selectall_press);

            }

            else {

                childHolder.selectChannelNameImg.setBackgroundResource(R.drawable.img_filemanage_fileunselecte);

            }

            Host host = hosts.get(groupPosition);
            // The listener keeps the Host object rather than its position and looks up the channel
            // by index at click time.
            childHolder.selectChannelNameImg.setOnClickListener(new OnSelectChildChannel(host, childPosition));
        }

        return convertView;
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
     * Selecting a host picks its non-favourite, unselected channels one by one while the count
     * stays below 16. Clearing it unselects every non-favourite channel and lowers the count by
     * one for each.
     */
    private class OnSelectGroupNameClick implements View.OnClickListener {

        private Host host;
        private int position;

        public OnSelectGroupNameClick(Host host, int position) {
            this.host = host;
            this.position = position;
        }

        @Override
        public void onClick(View v) {

            ImageView imageButton = (ImageView) v;
            if (host.isFavouriteChoose()) {

                host.setFavouriteChoose(false);
                imageButton.setBackgroundResource(R.drawable.img_filemanage_fileunselecte);

                for (int i = 0; i < host.getChannels().size(); i++) {

                    Channel channel = host.getChannels().get(i);
                    if (!channel.isFavourite()) {

                        channel.setSelect(false);
                        selectChannelNum--;

                    }

                }

            }

            else {

                host.setFavouriteChoose(true);
                imageButton.setBackgroundResource(R.drawable.img_filemanage_selectall_press);

                for (int i = 0; i < host.getChannels().size(); i++) {

                    Channel channel = host.getChannels().get(i);
                    // Example: with selectChannelNum at 14 and a host of four free channels, the
                    // first two raise the count to 15 and 16. At the third the count is 16, so the
                    // toast shows, the host is marked unchosen and the loop stops, leaving two
                    // channels picked. With only two free channels the loop ends at 16 without the
                    // toast, and the host stays chosen.
                    if (!channel.isFavourite() && selectChannelNum < 16 && !channel.isSelect()) {

                        channel.setSelect(true);
                        selectChannelNum++;

                    }

                    else if (selectChannelNum >= 16) {

                        T.showShort(context, R.string.device_videoplay_favoritecolection_max_16);
                        host.setFavouriteChoose(false);
                        break;
                    }

                }
            }

            delegate.onClickChangeStatue();
        }
    }

    /**
     * Child toggle: unselecting always succeeds and lowers the count. Selecting is refused with a
     * toast once 16 are picked, and the method returns before the host flag or the delegate is
     * touched.
     */
    private class OnSelectChildChannel implements View.OnClickListener {

        Host host;
        int childPosition;

        public OnSelectChildChannel(Host host, int childPosition) {
            this.host = host;
            this.childPosition = childPosition;
        }

        @Override
        public void onClick(View v) {

            ImageView imageButton = (ImageView) v;
            Channel channel = host.getChannels().get(childPosition);
            if (channel.isSelect())
            {

                channel.setSelect(false);
                selectChannelNum--;
                imageButton.setBackgroundResource(R.drawable.img_filemanage_fileunselecte);

            }

            else {

                if (selectChannelNum >= 16) {

                    T.showShort(context, R.string.device_videoplay_favoritecolection_max_16);
                    return;

                }

                channel.setSelect(true);
                selectChannelNum++;
                imageButton.setBackgroundResource(R.drawable.img_filemanage_selectall_press);

            }

            // The host counts as chosen only when every channel, favourites included, has isSelect
            // set, since the loop checks all of them.
            boolean canSelectGroup = true;
            for (int i = 0; i < host.getChannels().size(); i++) {

                if (!host.getChannels().get(i).isSelect()) {

                    canSelectGroup = false;

                }

            }

            if (canSelectGroup) {

                host.setFavouriteChoose(true);

            } else {

                host.setFavouriteChoose(false);
            }

            delegate.onClickChangeStatue();
        }
    }

    public void setDelegate(HostChannelExpandableListViewAdapterDelegate delegate) {

        this.delegate = delegate;
    }

    /**
     * Called after every group toggle and after every child toggle that is not refused by the
     * limit.
     */
    public interface HostChannelExpandableListViewAdapterDelegate {

        public void onClickChangeStatue();
    }


    private class ViewHolderGroup {

        TextView groupNameText;
        ImageView groupNameImg;
        ImageView selectGroupNameImg;

    }

    private class ViewHolderChild {

        TextView channelNameText;
        ImageView selectChannelNameImg;
    }

}
