/*
 * Custom view for the cloud sync main menu. It inflates its layout into itself, binds a back icon
 * and three rows, and registers itself as their click listener. onClickListener maps each id to
 * one delegate call: back, backup, download and clear. Calls happen only when the delegate is a
 * MfrmDeviceCloudSyncDelegate, so the host must set one before any tap has an effect.
 */
package com.mobile.mainframe.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseView;

/**
 *  云同步主页面
 */
public class MfrmDeviceCloudSyncView extends BaseView implements View.OnClickListener{

    /**
     * Implemented by the host activity, with one method per tappable element of this menu.
     */
    public interface MfrmDeviceCloudSyncDelegate{
        void  onClickBack();

        void  onClickBackupDeviceList();

        void  onClickReductDeviceList();

        void  onClickClearCloudData();

    }

    private ImageView backImg;
    private RelativeLayout backupDeviceListRL;
    /**
     * Taps on this download row are reported as onClickReductDeviceList, the restore callback.
     */
    private RelativeLayout downloadDeviceListRl;
    private RelativeLayout clearDeviceListRl;
    private AttributeSet attributeSet;

    public MfrmDeviceCloudSyncView(Context context, AttributeSet attrs) {
        super(context, attrs);
        attributeSet = attrs;
    }

    @Override
    protected void setInflate() {
        // Passing this as root attaches the inflated rows to the view itself, which is where
        // initViews looks them up.
        view= LayoutInflater.from(context).inflate(R.layout.activity_device_cloud_sync_view, this);
    }

    @Override
    public void initData(Object... params) {

    }

    @Override
    protected void initViews() {
        backImg=(ImageView)findViewById(R.id.img_device_cloud_sync_back);
        backupDeviceListRL=(RelativeLayout)findViewById(R.id.rl_backup_device_list);
        downloadDeviceListRl=(RelativeLayout)findViewById(R.id.rl_download_device_list);
        clearDeviceListRl=(RelativeLayout)findViewById(R.id.rl_clear_device_list);
    }

    @Override
    protected void addListener() {
        // No null checks here, so initViews must have bound all four views before this runs.
        backImg.setOnClickListener(this);
        backupDeviceListRL.setOnClickListener(this);
        downloadDeviceListRl.setOnClickListener(this);
        clearDeviceListRl.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        // Ids not listed fall through the switch with no effect.
        switch (v.getId()) {
            case R.id.img_device_cloud_sync_back:
                if(delegate instanceof MfrmDeviceCloudSyncDelegate){
                    ((MfrmDeviceCloudSyncDelegate)delegate).onClickBack();
                }
                break;
            case R.id.rl_backup_device_list:
                if(delegate instanceof MfrmDeviceCloudSyncDelegate){
                    ((MfrmDeviceCloudSyncDelegate)delegate).onClickBackupDeviceList();
                }
                break;
            case R.id.rl_download_device_list:
                if(delegate instanceof MfrmDeviceCloudSyncDelegate){
                    ((MfrmDeviceCloudSyncDelegate)delegate).onClickReductDeviceList();
                }
                break;
            case R.id.rl_clear_device_list:
                if(delegate instanceof MfrmDeviceCloudSyncDelegate){
                    ((MfrmDeviceCloudSyncDelegate)delegate).onClickClearCloudData();
                }
                break;

        }
    }
}
