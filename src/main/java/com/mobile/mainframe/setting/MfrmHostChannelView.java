/*
 * Compound view that shows hosts as an expandable list, one group per host, through
 * HostChannelExpandableListViewAdapter, with a back button, a save button and a title. The
 * controller fills it through showHostChannelGroup and setHostChannelTitle, and the view forwards
 * the button taps to a MfrmHostChannelViewDelegate. The adapter in turn calls onClickChangeStatue,
 * so the list redraws after a channel's state changes.
 */
package com.mobile.mainframe.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.util.L;
import com.mobile.common.vo.Host;

import java.util.List;

public class MfrmHostChannelView extends BaseView implements HostChannelExpandableListViewAdapter.HostChannelExpandableListViewAdapterDelegate, View.OnClickListener {
    private AttributeSet attributeSet;
    private ExpandableListView expandableListView;
    private HostChannelExpandableListViewAdapter hostChannelExpandableListViewAdapter;
    private ImageView backImg;
    private ImageButton saveImgBtn;
    private TextView hostChannelTitle;


    private List<Host> hostsList;

    public MfrmHostChannelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.attributeSet = attrs;
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.activity_mainframe_host_channel_group_view, this);
    }


    @Override
    public void initData(Object... objs) {
        // The first argument must be a List<Host>; the cast is unchecked and fails only when the
        // list is used.
        this.hostsList = (List<Host>) objs[0];
    }

    @Override
    protected void initViews() {
        expandableListView = (ExpandableListView) view.findViewById(R.id.expandable_listview_host_channel);
        backImg = (ImageView) view.findViewById(R.id.imgbtn_host_channel_group_back);
        saveImgBtn = (ImageButton) view.findViewById(R.id.imgbtn_host_channel_save_all);
        hostChannelTitle = (TextView) view.findViewById(R.id.txt_host_channel_title);

    }

    @Override
    protected void addListener() {
        backImg.setOnClickListener(this);
        saveImgBtn.setOnClickListener(this);
    }

    public void showHostChannelGroup(List<Host> hostsList, int favouriteLength) {
        // A null or empty list is logged and ignored, which leaves any earlier content on screen.
        if (hostsList == null || hostsList.size() == 0) {
            L.e("hostsList == null || hostsList.size() == 0");
            return;
        }
        this.hostsList = hostsList;
        // The adapter is built once, with the first list and favourite count. Later calls keep
        // that adapter and only expand the first group and refresh it.
        if (hostChannelExpandableListViewAdapter == null) {
            hostChannelExpandableListViewAdapter = new HostChannelExpandableListViewAdapter(context, hostsList, favouriteLength);
            expandableListView.setAdapter(hostChannelExpandableListViewAdapter);
            hostChannelExpandableListViewAdapter.setDelegate(this);
            // Group 0, the first host, is opened by default.
            expandableListView.expandGroup(0);
        } else {
            expandableListView.expandGroup(0);
            hostChannelExpandableListViewAdapter.notifyDataSetChanged();
        }

    }

    public void setHostChannelTitle(String groupName) {
        hostChannelTitle.setText(groupName);
    }

    @Override
    public void onClickChangeStatue() {
        // Redraws every row so a changed channel state shows at once.
        hostChannelExpandableListViewAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onClickListener(View keyView) {
        switch (keyView.getId()) {
            case R.id.imgbtn_host_channel_group_back:
                // Taps are forwarded only when the delegate implements
                // MfrmHostChannelViewDelegate; any other delegate is ignored.
                if(delegate instanceof MfrmHostChannelViewDelegate){
                    ((MfrmHostChannelViewDelegate)delegate).onClickBack();
                }
                break;
            case R.id.imgbtn_host_channel_save_all:
                if(delegate instanceof MfrmHostChannelViewDelegate){
                    ((MfrmHostChannelViewDelegate)delegate).onClickSave();
                }
                break;
        }
    }

    /**
     * Implemented by MfrmHostChannelControler to close the screen or save the chosen channels.
     */
    public interface  MfrmHostChannelViewDelegate{
        public void onClickBack();
        public void onClickSave();
    }
}
