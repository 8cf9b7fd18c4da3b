/*
 * Activity where the user picks channels of one host to share. onCreateFunc relies on
 * getBundleData having read the Host from the "Host" extra; it sets this class as the view's
 * delegate and fills the view with the host's channels. The view reports clicks back through the
 * delegate methods. Selection lives in the select flag of each Channel object, and the view and
 * this class work on the same objects. Share forwards the selected channels to
 * SharePersonSelectionController, and my-share opens ShareDeviceManagerController with only the
 * host id.
 */
package com.mobile.device.device.share;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.common.youmeng.ViewMap;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName:ShareChannelSelectionController.java
 * @PackageName: com.mobile.device.device.share
 * @Description: 设备分享
 */
public class ShareChannelSelectionController extends BaseController
        implements ShareChannelSelectionView.ShareChannelSelectionViewDelegate {
    private ShareChannelSelectionView shareChannelSelectionView;

    private Host host;

    @Override
    protected void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (null == bundle) {
            return;
        }
        host = (Host) bundle.getSerializable("Host");
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_sharechannelselection_controller);
        shareChannelSelectionView = (ShareChannelSelectionView) findViewById(
                R.id.sharechannel_selection_view);
        shareChannelSelectionView.setDelegate(this);
        // Without a host the view gets no host and no list, so its share and my-share clicks
        // return early and select-all passes null, which onClickSelectAll ignores.
        if (null == host) {
            return;
        }
        shareChannelSelectionView.showList(host, host.getChannels());

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("设备分享列表");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("设备分享列表");
        MobclickAgent.onPause(this);
    }

    @Override
    public void MessageNotify(long fd, String buf, int res, int cmd) {
    }

    @Override
    public void MainNotifyFun(int arg0, int arg1, String arg2, int arg3, Object arg4) {

    }

    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    public void onClickShare(String hostId, List<Channel> channels) {
        MobclickAgent.onEvent(this, "device_share_list_btn_click",
                ViewMap.view(ShareChannelSelectionController.class));
        // Only non-null channels with the select flag set go on; with three channels of which only
        // the second is ticked, a single Channel is put in the "channels" extra.
        List<Channel> selectChannelList = new ArrayList<>();
        for (Channel channel : channels) {
            if (null != channel && channel.isSelect()) {
                selectChannelList.add(channel);
            }
        }
        // Nothing is ticked, so a toast is shown and no activity is started.
        if (selectChannelList.size() == 0) {
            com.mobile.common.util.T.showShort(ShareChannelSelectionController.this, R.string.share_channel_not_select);
            return;
        }
        Intent intent = new Intent(this, SharePersonSelectionController.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("hostId", hostId);
        // ArrayList implements Serializable, so this cast holds for the list built above.
        bundle.putSerializable("channels", (Serializable) selectChannelList);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Select-all works as a toggle. If every channel is already selected, all are cleared and the
     * unselected icon is shown; otherwise all are selected. For example, 2 of 5 ticked becomes 5
     * of 5, and 5 of 5 becomes 0 of 5. A null or empty list is ignored.
     */
    @Override
    public void onClickSelectAll(List<Channel> channels) {
        if (null != channels && channels.size() > 0) {
            int selectSize = 0;
            for (Channel channel : channels) {
                if (channel.isSelect()) {
                    selectSize++;
                }
            }

            if (selectSize == channels.size()) {
                shareChannelSelectionView.setSelectState(false);
                for (Channel channel : channels) {
                    channel.setSelect(false);
                }
            } else {
                shareChannelSelectionView.setSelectState(true);
                for (Channel channel : channels) {
                    channel.setSelect(true);
                }

            }
            // The flags were changed in place on the shared Channel objects, so the adapter only
            // needs the refresh.
            shareChannelSelectionView.updateList(channels);
        }
    }

    @Override
    public void onClickMyShare(String hostId) {
        MobclickAgent.onEvent(this, "device_to_myshare_btn_click",
                ViewMap.view(ShareChannelSelectionController.class));
        // The host id goes in as a String under "hostId", which ShareDeviceManagerController reads
        // with getString in its getBundleData.
        Intent intent = new Intent(this, ShareDeviceManagerController.class);
        Bundle bundle = new Bundle();
        bundle.putString("hostId", hostId);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
