/*
 * Screen that lists all hosts with their channels so the user can pick channels for a favourite
 * group. The group arrives as the serialized FAVOURITE extra in getBundleData. initData then
 * marks, in place, each host channel whose id appears in the group, and hands the list, the
 * group's channel count and its name to MfrmHostChannelView. The view reports back and save taps
 * through the delegate; save gathers every selected channel across all hosts, passes them to
 * MfrmEditFGChannelController and closes the screen.
 */
package com.mobile.mainframe.setting;

import android.os.Bundle;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.FavouriteGroup;
import com.mobile.common.vo.Host;
import com.mobile.wiget.business.BusinessController;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MfrmHostChannelControler extends BaseController implements MfrmHostChannelView.MfrmHostChannelViewDelegate {
    private MfrmHostChannelView mfrmHostChannelView; //view
    private FavouriteGroup favourite;
    private List<Host> hostsList;
    private static final int IS_FROM_EASYLIVE_CHANNEL = 2;
    private int favouriteChannelLength;

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mainframe_host_channel_group_controller);
        mfrmHostChannelView = (MfrmHostChannelView) findViewById(R.id.host_channel_group);
        initData();
        mfrmHostChannelView.setDelegate(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    /**
     * Needs favourite to be set already, since both the marking and the title read it. The host
     * list comes from the BusinessController singleton.
     */
    private void initData() {
        hostsList = BusinessController.getInstance().getAllHosts();
        mfrmHostChannelView.showHostChannelGroup(setChannelInFavourite(hostsList, favourite), favouriteChannelLength);
        mfrmHostChannelView.setHostChannelTitle(favourite.getGroupName());
    }

    @Override
    protected void getBundleData() {
        Bundle mBundle = getIntent().getExtras();
        if (mBundle == null)
            return;
        favourite = (FavouriteGroup) mBundle.getSerializable("FAVOURITE");
        // The count is taken from the group as received, before any channel is marked.
        favouriteChannelLength = favourite.getChannels().size();
    }

    /**
     * Matches by getStrId: every channel of every host whose id equals some favourite channel's id
     * gets setFavourite(true). Channels are never set back to false here, and the same list object
     * is returned.
     */
    private List<Host> setChannelInFavourite(List<Host> hostsList, FavouriteGroup favourite) {
        for (Host host : hostsList) {
            List<Channel> channels = host.getChannels();
            for (Channel channel : favourite.getChannels()) {
                for (Channel channelOut : channels) {
                    if (channelOut.getStrId().equals(channel.getStrId())) {
                        channelOut.setFavourite(true);
                    }
                }
            }
        }
        return hostsList;
    }


    @Override
    public void MainNotifyFun(int flag, int arg0, String json, int arg1, Object obj) {

    }

    @Override
    public void MessageNotify(long arg0, String arg1, int what, int arg2) {

    }

    @Override
    public void onClickBack() {
        finish();
    }


    @Override
    public void onClickSave() {

        // Collects by isSelect, not by the favourite mark, walking hosts in list order. With
        // nothing selected, an empty list is passed on.
        List<Channel> devices = new ArrayList<Channel>();
        for (Host host : hostsList) {
            List<Channel> channels = host.getChannels();
            for (Channel channel : channels) {
                if (channel.isSelect()) {
                    devices.add(channel);
                }
            }
        }
        MfrmEditFGChannelController.setDevicesForEasyLive(devices);
        finish();
    }
}
