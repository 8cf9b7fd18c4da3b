/*
 * View for the remote-setting channel list. Its title depends on how the list was entered, and it
 * shows channels through RemoteSettingChannelListAdapter. The top return button and row clicks are
 * passed to a delegate that implements MfrmRemoteSettingChannelListViewDelegate. showUpdatelist
 * creates the adapter on its first call and refreshes it on later calls.
 */
package com.mobile.remotesetting.remotesetting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.remotesetting.R;
import com.mobile.remotesetting.remotesetting.base.BaseView;

import java.util.ArrayList;
import java.util.List;

/*
    功能：远程设置通道列表
 */

public class RsMfrmRemoteSettingChannelListView extends BaseView implements RemoteSettingChannelListAdapter.RemoteSettingChannelListAdapterDelegate {

    private ImageView channelListTopReturnImg;
    private ListView channelListView;
    private RemoteSettingChannelListAdapter adapter;
    /**
     * Holds the list last passed to showUpdatelist; the adapter is given the same list.
     */
    private List<Channel> list=new ArrayList<>();
    private int PARAMETER_CONFIGURATION=1;
    private int MODE_CONFIGURATION=2;
    private int CHANNEL_MANAGEMENT=3;
    private int fromType;  //1 表示是从参数配置到通道列表  2表示，模式配置到通道列表 3表示，通道设置进入通道列表
    private TextView titleNameText; //标题
    public RsMfrmRemoteSettingChannelListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.rs_activity_remotesetting_channellist_view, this);
    }

    @Override
    public void initData(Object... object) {
        // object[0] is the entry type as an Integer, and object[1] is a Host, used only for type
        // 3, whose caption becomes the title. Any other type leaves the title unchanged.
        if(object==null){
            return;
        }
        fromType=(int)object[0];
        if(fromType==PARAMETER_CONFIGURATION){
            titleNameText.setText(context.getResources().getString(R.string.mfrmremote_settingrecord_parameterconfiguration));
        }else if(fromType==MODE_CONFIGURATION){
            titleNameText.setText(context.getResources().getString(R.string.mfrmremote_settingrecord_modeconfiguration));
        }else if(fromType==CHANNEL_MANAGEMENT)
        {
            Host host=(Host)object[1];
            titleNameText.setText(host.getStrCaption());
        }
    }

    /**
     *  更新通道列表
     * @param list
     */
    public void showUpdatelist(List<Channel> list) {
        this.list = list;
        // The first call creates and binds the adapter and sets this view as its delegate; later
        // calls hand the new list to the adapter and notify it, so the ListView keeps one adapter.
        if (adapter == null) {
            adapter = new RemoteSettingChannelListAdapter(context,list);
            channelListView.setAdapter(adapter);
            adapter.setDelegate(this);
        }
        else{
            adapter.updataList(list);
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    protected void initViews() {
        channelListTopReturnImg = (ImageView) findViewById(R.id.img_remotesetting_top_return);
        channelListView = (ListView) findViewById(R.id.lv_remotesetting_channel_list);
        titleNameText=(TextView) findViewById(R.id.tv_remotesetting_title_name);
    }

    @Override
    protected void addListener() {
        channelListTopReturnImg.setOnClickListener(this);
    }
    @Override
    protected void onClickListener(View v) {
        if (v.getId() == R.id.img_remotesetting_top_return) {
            if(delegate instanceof MfrmRemoteSettingChannelListViewDelegate){
                ((MfrmRemoteSettingChannelListViewDelegate)delegate).onClickRemoteSettingTopReturn();
            }
        }
    }

    /**
     * Row clicks arrive from the adapter and are passed on with the channel and its position, only
     * when the delegate implements the list delegate.
     */
    @Override
    public void onClickChannellist(Channel channel,int position) {
        if(delegate instanceof MfrmRemoteSettingChannelListViewDelegate){
            ((MfrmRemoteSettingChannelListViewDelegate)delegate).onClickChannelList(channel,position);
        }
    }
    //点击通道回调
    public interface MfrmRemoteSettingChannelListViewDelegate{
        /**
         * Called when the top return image is clicked.
         */
        void onClickRemoteSettingTopReturn();
        void onClickChannelList(Channel channel, int position);
    }
}
