/*
 * Custom view for the second reset page. It inflates wifi_setting_rest_next, loads the wifi_rest
 * picture into the middle image with Glide, and sets the bottom text and title. Taps on the back
 * area and the next row become calls on the ViewBase delegate, which the owning controller
 * registers through setDeleget.
 */
package com.mobile.mainframe.commontools.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseView;
import com.mobile.mainframe.commontools.setting.constract.WifiSettingDeleget;

/**
 * Wifi设备重置页面
 * 描述：wifi设备重置页面界面
 */

class WifiResetNextView extends BaseView {
    private RelativeLayout mWifiBackRl;
    private ImageView mMiddleImgWifi;
    private LinearLayout mWifiSettingNextLin;
    private TextView mSettingTopTxtWifi;
    private TextView mMiddleTxtWifi;
    private TextView mSettingBottomTxtWifi;
    /**
     * Stays null until setDeleget runs; until then onClickListener drops every tap.
     */
    private WifiSettingDeleget.ViewBase deleget;
    private TextView title;

    public void setDeleget(WifiSettingDeleget.ViewBase deleget) {
        this.deleget = deleget;
    }


    public WifiResetNextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.wifi_setting_rest_next, this);
    }

    /**
     * Ignores its arguments. It must run after initViews has looked up mSettingBottomTxtWifi and
     * title, or those fields would still be null.
     */
    @Override
    public void initData(Object... data) {
        mSettingBottomTxtWifi.setText(R.string.wifi_setting_nest_light);
        title.setText(R.string.wifi_set_rest);
    }

    @Override
    protected void initViews() {
        mWifiBackRl = (RelativeLayout) findViewById(R.id.rl_wifi_back);
        mWifiSettingNextLin = (LinearLayout) findViewById(R.id.lin_wifi_setting_next);
        mSettingTopTxtWifi = (TextView) findViewById(R.id.wifi_setting_top_txt);
        mMiddleImgWifi = (ImageView) findViewById(R.id.wifi_middle_img);
        mMiddleTxtWifi = (TextView) findViewById(R.id.wifi_middle_txt);
        mSettingBottomTxtWifi = (TextView) findViewById(R.id.wifi_setting_bottom_txt);
        title = (TextView) findViewById(R.id.wifi_title_txt);
        // The picture loads asynchronously into mMiddleImgWifi once that view is found.
        Glide.with(context).load(R.mipmap.wifi_rest).into(mMiddleImgWifi);
        // Called here rather than by the host, so the labels are set as soon as the views exist.
        initData();
    }

    @Override
    protected void addListener() {
        mWifiBackRl.setOnClickListener(this);
        mWifiSettingNextLin.setOnClickListener(this);
    }

    /**
     * Only the back and next ids lead to delegate calls; any other id reaches default and is
     * ignored.
     */
    @Override
    protected void onClickListener(View v) {
        if (deleget == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_wifi_back:
                deleget.onClickBack();
                break;
            case R.id.lin_wifi_setting_next:
                deleget.onClickNext();
                break;
            default:
                break;
        }
    }
}
