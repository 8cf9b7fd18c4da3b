/*
 * Lays out the device-add choices and passes each tap to a delegate. setInflate inflates the
 * layout into this view; initViews looks up the back button, five option rows and two titles;
 * addListener registers this view on them and needs initViews to have run first. onClickListener
 * maps each view id to one MfrmDeviceAddSelectDelegate method. The controller sets visibility
 * through setCNView and showActiveModel.
 */
package com.mobile.device.device;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.BuildConfig;
import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseView;

/**
 * @Title: MfrmDeviceAddSelectView
 * @Description:设备添加界面
 */
public class MfrmDeviceAddSelectView extends BaseView {
    private ImageView imgBack;
    private RelativeLayout rlP2PSelect;
    private RelativeLayout rlIPSelect;
    private RelativeLayout rlDDNSSelect;
    private RelativeLayout rlSmartSelect;
    /**
     * Shown and hidden together with rlSmartSelect.
     */
    private TextView txtSmartTitle;
    private RelativeLayout rlActiveModel;
    /**
     * Shown and hidden together with rlActiveModel.
     */
    private TextView txtActiveModel;
    /**
     * Constructor used when the view is inflated from XML.
     */
    public MfrmDeviceAddSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        // Passing this as the root attaches the inflated layout as children of this view.
        view = LayoutInflater.from(context).inflate(R.layout.activity_device_add_select_view, this);
    }

    @Override
    protected void initViews() {
        imgBack = (ImageView) findViewById(R.id.img_select_back);
        rlP2PSelect = (RelativeLayout) findViewById(R.id.rl_p2p);
        rlIPSelect = (RelativeLayout) findViewById(R.id.rl_ip);
        rlDDNSSelect = (RelativeLayout) findViewById(R.id.rl_ddns);
        rlSmartSelect = (RelativeLayout) findViewById(R.id.rl_smart);
        txtSmartTitle = (TextView) findViewById(R.id.txt_smart_title);
        rlActiveModel = (RelativeLayout) findViewById(R.id.rl_active_model);
        txtActiveModel = (TextView) findViewById(R.id.txt_active_model_title);
    }

    @Override
    protected void addListener() {
        // Each element has this view as its listener; onClickListener tells them apart by id.
        imgBack.setOnClickListener(this);
        rlP2PSelect.setOnClickListener(this);
        rlIPSelect.setOnClickListener(this);
        rlDDNSSelect.setOnClickListener(this);
        rlSmartSelect.setOnClickListener(this);
        rlActiveModel.setOnClickListener(this);
    }

    /**
     * Empty: this screen has no data to load.
     */
    @Override
    public void initData(Object... msgContent) {

    }

    /**
     * return type:void
     * 根据不同地区显示不同类型
     */
    public void setCNView(boolean isCN){
        // Worked cases: isCN true and app_version_type 3 shows the smart title and row; isCN true
        // and type 7 hides both; isCN false hides both whatever the type.
        if (isCN){
            if (BuildConfig.app_version_type != 7) {//版本类型7不显示智能设备
                txtSmartTitle.setVisibility(View.VISIBLE);
                rlSmartSelect.setVisibility(View.VISIBLE);
            } else {
                txtSmartTitle.setVisibility(View.GONE);
                rlSmartSelect.setVisibility(View.GONE);
            }
        }else{
            txtSmartTitle.setVisibility(View.GONE);
            rlSmartSelect.setVisibility(View.GONE);
        }
    }


    /**
     * return type:void
     * 是否显示激活型号选择设备
     */
    public void showActiveModel(boolean show){
        // GONE, not INVISIBLE, so the hidden title and row also give up their layout space.
        if (show){
            txtActiveModel.setVisibility(View.VISIBLE);
            rlActiveModel.setVisibility(View.VISIBLE);
        }else{
            txtActiveModel.setVisibility(View.GONE);
            rlActiveModel.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onClickListener(View v) {
        switch (v.getId()) {
            case R.id.img_select_back:
                // The check fails when delegate is null or of another type, and the tap is then
                // ignored; every case below uses the same guard.
                if (delegate instanceof MfrmDeviceAddSelectDelegate) {
                    ((MfrmDeviceAddSelectDelegate) delegate).onClickBackBtn();
                }
                break;
            case R.id.rl_p2p:
                if (delegate instanceof MfrmDeviceAddSelectDelegate) {
                    ((MfrmDeviceAddSelectDelegate) delegate).onClickP2PAdd();
                }
                break;
            case R.id.rl_ip:
                if (delegate instanceof MfrmDeviceAddSelectDelegate) {
                    ((MfrmDeviceAddSelectDelegate) delegate).onClickIPAdd();
                }
                break;
            case R.id.rl_ddns:
                if (delegate instanceof MfrmDeviceAddSelectDelegate) {
                    ((MfrmDeviceAddSelectDelegate) delegate).onClickDDNSAdd();
                }
                break;
            case R.id.rl_smart:
                if (delegate instanceof MfrmDeviceAddSelectDelegate) {
                    ((MfrmDeviceAddSelectDelegate) delegate).onClickSmartAdd();
                }

                break;
            case R.id.rl_active_model:
                if (delegate instanceof MfrmDeviceAddSelectDelegate) {
                    ((MfrmDeviceAddSelectDelegate) delegate).onClickActiveAdd();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Callbacks the hosting controller implements, one per tappable element; click listeners run
     * on the UI thread.
     */
    public interface MfrmDeviceAddSelectDelegate {
        void onClickBackBtn();
        void onClickP2PAdd();

        void onClickIPAdd();

        void onClickDDNSAdd();

        void onClickSmartAdd();

        void onClickActiveAdd();
    }

}
