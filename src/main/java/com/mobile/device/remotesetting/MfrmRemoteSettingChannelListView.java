/*
 * A remote-settings list of channels whose title depends on the entry path given to initData:
 * parameter configuration (1), mode configuration (2) or channel management (3). For 3, the title
 * is the host's caption. showUpdatelist supplies the channels: the first call creates the adapter,
 * and later calls refresh it. Taps on a channel come back from the adapter and are forwarded to
 * the delegate with their position, as is the back tap.
 */
package com.mobile.device.remotesetting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;

import java.util.ArrayList;
import java.util.List;

public class MfrmRemoteSettingChannelListView extends BaseView implements RemoteSettingChannelListAdapter.RemoteSettingChannelListAdapterDelegate {
    private ListView channelListView;
    private ImageView channelListTopReturnImg;

    //标识从哪种配置项进入通道列表
    private int fromType;

    //标题
    private TextView titleNameText;
    /**
     * Created on the first showUpdatelist call and reused afterwards.
     */
    private RemoteSettingChannelListAdapter adapter;
    private List<Channel> list = new ArrayList<Channel>();

    //SC远程设置标识：参数配置/模式配置/通道管理
    private int PARAMETER_CONFIGURATION = 1, MODE_CONFIGURATION = 2, CHANNEL_MANAGEMENT = 3;

    public MfrmRemoteSettingChannelListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.activity_remotesetting_channellist_view, this);
    }

    @Override
    public void initData(Object... params) {
        if (params == null)
            return;

        // params[0] must be an Integer for this cast and unboxing; a value other than 1 to 3
        // leaves the title unchanged.
        fromType = (Integer) params[0];
        if (fromType == PARAMETER_CONFIGURATION) {
            titleNameText.setText(context.getResources().getString(R.string.mfrmremote_settingrecord_parameterconfiguration));
        } else if (fromType == MODE_CONFIGURATION) {
            titleNameText.setText(context.getResources().getString(R.string.mfrmremote_settingrecord_modeconfiguration));
        } else if (fromType == CHANNEL_MANAGEMENT) {
            Host host = (Host) params[1];
            // Example: fromType 3 with a host captioned "Office" gives the title "Office".
            titleNameText.setText(host.getStrCaption());
        }

    }

    public void showUpdatelist(List<Channel> channelList) {
        list = channelList;
        // On the first call the adapter is attached and given this view as its delegate. Later
        // calls push the new list into it and call notifyDataSetChanged so the ListView redraws.
        if (adapter == null) {
            adapter = new RemoteSettingChannelListAdapter(context, channelList);
            channelListView.setAdapter(adapter);
            adapter.setDelegate(this);
        } else {
            adapter.updataList(channelList);
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    protected void initViews() {
        channelListTopReturnImg = (ImageView) findViewById(R.id.img_remotesetting_top_return);
        channelListView = (ListView) findViewById(R.id.lv_remotesetting_channel_list);
        titleNameText = (TextView) findViewById(R.id.tv_remotesetting_title_name);
    }

    @Override
    protected void addListener() {
        channelListTopReturnImg.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        switch (v.getId()) {
            case R.id.img_remotesetting_top_return:
                //点击返回
                if (delegate instanceof MfrmRemoteSettingChannelListViewDelegate) {
                    ((MfrmRemoteSettingChannelListViewDelegate) delegate).onClickRemoteSettingTopReturn();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClickChannellist(Channel channel, int position) {
        if (delegate instanceof MfrmRemoteSettingChannelListViewDelegate) {
            ((MfrmRemoteSettingChannelListViewDelegate) delegate).onClickChannelList(channel, position);
        }
    }

    /**
     * Implemented by the controller to learn which channel was picked and when the user goes back.
     */
    public interface MfrmRemoteSettingChannelListViewDelegate {
        void onClickChannelList(Channel channel, int position);

        void onClickRemoteSettingTopReturn();

    }

}
