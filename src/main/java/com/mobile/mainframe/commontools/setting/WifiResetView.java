/*
 * Custom view for the first reset page. It inflates wifi_setting_rest, loads the wifi_rest_qiang
 * picture with Glide, and reports three kinds of tap to a WifiRestView delegate: back, next, and
 * the middle text, which leads to the reset step. Unlike WifiResetNextView it changes no text in
 * initData, so every label comes from the inflated layout.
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseView;
import com.mobile.mainframe.commontools.setting.constract.WifiSettingDeleget;

/**
 * Wifi设备重置页面
 * 描述：wifi设备重置页面界面
 */

class WifiResetView extends BaseView {
    private RelativeLayout mWifiBackRl;
    private ImageView mMiddleImgWifi;
    private LinearLayout mWifiSettingNextLin;
    private TextView mSettingTopTxtWifi;
    private TextView mMiddleTxtWifi;
    private TextView mSettingBottomTxtWifi;

    private TextView title;
    /**
     * Set by WifiResetController; while it is null, all three taps are dropped.
     */
    private WifiSettingDeleget.WifiRestView deleget;

    public void setDeleget(WifiSettingDeleget.WifiRestView deleget) {
        this.deleget = deleget;
    }

    public WifiResetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.wifi_setting_rest, this);

    }

    @Override
    public void initData(Object... data) {

    }

    @Override
    protected void initViews() {
        mWifiBackRl = (RelativeLayout) findViewById(R.id.rl_wifi_back);
        mSettingTopTxtWifi = (TextView) findViewById(R.id.wifi_setting_top_txt);
        mMiddleImgWifi = (ImageView) findViewById(R.id.wifi_middle_img);
        mMiddleTxtWifi = (TextView) findViewById(R.id.wifi_middle_txt);
        mSettingBottomTxtWifi = (TextView) findViewById(R.id.wifi_setting_bottom_txt);
        mWifiSettingNextLin = (LinearLayout) findViewById(R.id.lin_wifi_setting_next);
        title = (TextView) findViewById(R.id.wifi_title_txt);
        // DiskCacheStrategy.SOURCE keeps the original source data in Glide's disk cache rather
        // than a resized copy.
        Glide.with(context).load(R.mipmap.wifi_rest_qiang).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(mMiddleImgWifi);
        // initData is empty here, so this call changes nothing on screen.
        initData();
    }

    @Override
    protected void addListener() {
        mWifiBackRl.setOnClickListener(this);
        mWifiSettingNextLin.setOnClickListener(this);
        // The middle text acts as a third button; its id maps to onClickRest.
        mMiddleTxtWifi.setOnClickListener(this);
    }

    /**
     * Back, next and the middle text each map to their own delegate method; any other id is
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
            case R.id.wifi_middle_txt:
                deleget.onClickRest();
                break;
            default:
                break;
        }
    }
}
