/*
 * Shows a bundled help page about network connection errors, picking the Chinese or English asset
 * by the device locale's country and passing its URL to MfrmNetworkTipDetailView to load. The
 * controller registers itself as the view's delegate so the view's back button finishes the
 * activity, and it reports page start and end events to Umeng analytics over the screen's
 * lifetime.
 */
package com.mobile.device.device;

import android.os.Bundle;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseController;
import com.umeng.analytics.MobclickAgent;

public class MfrmNetworkTipDetailController extends BaseController implements MfrmNetworkTipDetailView.MfrmNetworkTipDetailViewDelegate {
    private MfrmNetworkTipDetailView mfrmNetworkTipDetailView;
    private String url;

    @Override
    protected void onCreateFunc(final Bundle savedInstanceState) {
        setContentView(R.layout.activity_network_detailtip_controller);
        mfrmNetworkTipDetailView = (MfrmNetworkTipDetailView) findViewById(R.id.mfrmNetworkTipDetailView);
        // This must be set for back taps to work, because the view forwards them only to a
        // delegate that implements its interface.
        mfrmNetworkTipDetailView.setDelegate(this);
        // Only a country code of exactly CN gets the Chinese page; any other country, such as TW
        // or US, gets the English asset.
        if (getResources().getConfiguration().locale.getCountry().equals("CN")) {
            url = "file:///android_asset/guide/help_networkerror_tip.html";
        } else {
            url = "file:///android_asset/guide/help_networkerror_tip_en.html";
        }
        mfrmNetworkTipDetailView.loadLocalHtml(url);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("网络连接不可用");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the same page name as onResume so that the start and end events pair up.
        MobclickAgent.onPageEnd("网络连接不可用");
        MobclickAgent.onPause(this);
    }

    @Override
    public void MessageNotify(final long fromID, final String fromIDs, final int msgType, final int msgContent) {
    }

    @Override
    protected void getBundleData() {
    }

    @Override
    public void MainNotifyFun(final int flag, final int wParam, final String lParam, final int expandCmd, final Object Param) {
    }
    
    @Override
    public void onClickBack() {
        finish();
    }
}
