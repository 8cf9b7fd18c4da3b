/*
 * Activity for the cloud sync main menu. It hosts MfrmDeviceCloudSyncView, registers itself as
 * that view's delegate, and turns each menu choice into a launch of
 * MfrmCloudSyncValidateControler. The int "cloudSync" extra names the operation: 1 is backup, 2 is
 * restore, 0 is clearing cloud data. Backup starts only when the local host list is non-empty;
 * otherwise a long toast is shown. onResume and onPause report page start and end to the Umeng
 * analytics agent in matching pairs.
 */
package com.mobile.mainframe.setting;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.util.T;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 云同步设置 主界面
 */
public class MfrmDeviceCloudSyncControler extends BaseController implements MfrmDeviceCloudSyncView.MfrmDeviceCloudSyncDelegate{

    private MfrmDeviceCloudSyncView mfrmDeviceCloudSyncView;


    @Override
    protected void getBundleData() {

    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        // The layout must be set before findViewById; otherwise the lookup finds no view and
        // setDelegate would fail.
        setContentView(R.layout.activity_device_cloud_sync_controller);
        mfrmDeviceCloudSyncView=(MfrmDeviceCloudSyncView)findViewById(R.id.view_device_cloud_sync);
        // Without this delegate the view drops every tap, because it forwards only to a
        // MfrmDeviceCloudSyncDelegate.
        mfrmDeviceCloudSyncView.setDelegate(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //友盟页统计面
        MobclickAgent.onPageStart("云同步");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟页统计面
        MobclickAgent.onPageEnd("云同步");
        MobclickAgent.onPause(this);
    }

    @Override
    public void MainNotifyFun(int event, int errorId, String param1, int param2, Object param3) {

    }

    @Override
    public void MessageNotify(long arg0, String arg1, int arg2, int arg3) {

    }

    @Override
    public void onClickBack() {
        finish();
    }

    /**
     * 备份设备列表
     */
    @Override
    public void onClickBackupDeviceList() {
        // A null or empty host list leads to the toast, so the verification screen never opens
        // with nothing to back up.
        List hostList = LogonController.getInstance().getAllHostList();
        if(hostList!=null&&hostList.size()>0){
            Intent intent=new Intent();
            Bundle bundle= new Bundle();
            bundle.putInt("cloudSync",1);
            intent.putExtras(bundle);
            intent.setClass(MfrmDeviceCloudSyncControler.this,MfrmCloudSyncValidateControler.class);
            startActivity(intent);

        }else{
            T.showLong(MfrmDeviceCloudSyncControler.this,R.string.local_setting_cloud_sync_backup_null);
        }
    }

    /**
     * 恢复设备列表
     */
    @Override
    public void onClickReductDeviceList() {
        Intent intent=new Intent();
        Bundle bundle= new Bundle();
        // Restore opens the verification screen without checking for local hosts, unlike backup.
        bundle.putInt("cloudSync",2);
        intent.putExtras(bundle);
        intent.setClass(MfrmDeviceCloudSyncControler.this,MfrmCloudSyncValidateControler.class);
        startActivity(intent);
    }

    /**
     * 清除云端数据
     */
    @Override
    public void onClickClearCloudData() {
        Intent intent=new Intent();
        Bundle bundle= new Bundle();
        // 0 selects the clear-cloud-data operation on the verification screen.
        bundle.putInt("cloudSync",0);
        intent.putExtras(bundle);
        intent.setClass(MfrmDeviceCloudSyncControler.this,MfrmCloudSyncValidateControler.class);
        startActivity(intent);
    }

}
