/*
 * Screen view for the Wi-Fi connect step. initData fills in the camera's hotspot name and the home
 * network's name. Every user action (back, next, toggling the sync checkbox) is passed to the
 * WifiConnectDeleget given by setDeleget instead of being handled here. setInflate has to run
 * before initViews, and initViews before addListener, because the listeners are set on the views
 * that initViews looks up.
 */
package com.mobile.mainframe.commontools.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.po.WLANInfo;
import com.mobile.common.util.T;
import com.mobile.mainframe.commontools.setting.constract.WifiSettingDeleget;

/**
 * 描述：wifi设备连接界面: the camera's hotspot the phone joins and the home network the camera is
 * given; the step starts from "next".
 */
class WifiConnectDeviceView extends BaseView {
    private RelativeLayout mWifiBackRl;
    private TextView mDeviceApTxt;
    private TextView mHomeWifiTxt;
    private CheckBox mSyncCheckBox;
    private LinearLayout mWifiConnectNextLin;
    /**
     * May stay null; each forwarding path checks it, so events that come before setDeleget are
     * dropped.
     */
    private WifiSettingDeleget.WifiConnectDeleget deleget;

    public WifiConnectDeviceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDeleget(WifiSettingDeleget.WifiConnectDeleget deleget) {
        this.deleget = deleget;
    }

    @Override
    protected void setInflate() {
        // Inflating with this view as the root attaches the layout's children to it, which is what
        // lets initViews find them with findViewById.
        view = LayoutInflater.from(context).inflate(R.layout.wifi_connect_device_view, this);
    }

    @Override
    protected void initViews() {
        mWifiBackRl = (RelativeLayout) findViewById(R.id.rl_wifi_back);
        mDeviceApTxt = (TextView) findViewById(R.id.txt_wifi_connect_device_ap);
        mHomeWifiTxt = (TextView) findViewById(R.id.txt_wifi_connect_home_wifi);
        mSyncCheckBox = (CheckBox) findViewById(R.id.cb_wifi_connect_sync);
        mWifiConnectNextLin = (LinearLayout) findViewById(R.id.lin_wifi_connect_next);
    }

    @Override
    protected void addListener() {
        mWifiBackRl.setOnClickListener(this);
        mWifiConnectNextLin.setOnClickListener(this);
        // Passes the new checked state on at once; the view keeps no copy of it.
        mSyncCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (deleget != null) {
                    deleget.onCheckedChanged(isChecked);
                }
            }
        });
    }

    /**
     * data: the camera's hotspot name, its password and the home network (WLANInfo).
     */
    @Override
    public void initData(Object... data) {
        // With fewer than three values, or none at all, both texts stay as they were.
        if (data == null || data.length < 3) {
            return;
        }
        // The casts throw ClassCastException if the caller passes values of other types in these
        // slots.
        mDeviceApTxt.setText((String) data[0]);
        WLANInfo wlanInfo = (WLANInfo) data[2];
        // A null WLANInfo leaves the home network text unchanged.
        if (wlanInfo != null) {
            mHomeWifiTxt.setText(wlanInfo.getWLAN_userName());
        }
    }

    @Override
    protected void onClickListener(View v) {
        // Without a deleget, clicks on back and next do nothing.
        if (deleget == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_wifi_back:
                deleget.onClickBack();
                break;
            case R.id.lin_wifi_connect_next:
                deleget.onClickNext();
                break;
            default:
                break;
        }
    }

    /**
     * Lets the owning controller report problems on this screen as a short toast.
     */
    public void showToast(String text) {
        T.showShort(context, text);
    }

    public void showToast(int resId) {
        T.showShort(context, resId);
    }
}
