/*
 * Runs the first step of Wi-Fi setup: an Activity that hosts WifiStartSettingView and acts as its
 * delegate. On creation it reads the AP SSID, AP password and update flag from the Intent, places
 * the AP password on the clipboard and builds two dialogs, one for a 5 GHz network and one for no
 * Wi-Fi. Each onResume restarts the view's Wi-Fi polling and asks once for coarse location. When
 * the view reports Next, the WLANInfo and the incoming extras are passed to
 * WifiConnectDeviceController and this screen finishes.
 */
package com.mobile.mainframe.commontools.setting;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.po.WLANInfo;
import com.mobile.common.util.DensityUtil;
import com.mobile.common.util.StatusBarUtil;
import com.mobile.device.remotesetting.smartcamera.CommomDialog;
import com.mobile.mainframe.commontools.setting.constract.WifiSettingDeleget;
import com.mobile.mainframe.commontools.setting.dialog.WifiDialog;

/**
 * 设置wifi界面开始
 */

public class WifiStartSettingController extends BaseController implements WifiSettingDeleget.WifiSettingStartView,WifiSettingDeleget.WifiDialogDeleget  {

    private WifiStartSettingView mStartSettingViewWifi;
    /**
     * Read from the Intent in getBundleData and forwarded unchanged to the next screen.
     */
    private String strAPSSID;
    /**
     * Forwarded to the next screen and also copied to the clipboard in onCreateFunc.
     */
    private String strAPPwd;
    /**
     * Comes from the "updatepwd" extra, which defaults to false, and is forwarded under the same
     * key.
     */
    private boolean updataPwdSuccess = false;
    /**
     * Both dialogs are created in initDialog; the null checks in the callbacks cover calls made
     * before that.
     */
    private WifiDialog diag5G;
    private WifiDialog diaWifi;
    ClipboardManager manager ;

    @Override
    public void MainNotifyFun(int mainType, int sunType, String para, int result, Object obj) {

    }

    @Override
    public void MessageNotify(long userID, String message, int messageID, int returnCode) {

    }

    @Override
    protected void getBundleData() {
        this.strAPSSID = getIntent().getStringExtra("strAPSSID");
        this.strAPPwd = getIntent().getStringExtra("strAPPwd");
        this.updataPwdSuccess = getIntent().getBooleanExtra("updatepwd", false);
    }

    @Override
    protected void onCreateFunc(Bundle bundle) {
        // The window colour is applied only when StatusBarLightMode returns a nonzero value.
        setContentView(R.layout.activity_wifi_start_setting_controller);
        if (StatusBarUtil.StatusBarLightMode(this)!=0) {
            StatusBarUtil.initWindows(this,getResources().getColor(R.color.add_device_bg));
        }
        manager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // initView must run here, because onResume calls mStartSettingViewWifi.onResume and would
        // otherwise hit a null field.
        initView();
        initDialog();

        // Replaces the primary clip with the AP password as plain text labelled "Label".
        ClipData label = ClipData.newPlainText("Label", strAPPwd);
        manager.setPrimaryClip(label);

    }

    private void initDialog() {
        diag5G = new WifiDialog(this,R.style.dialog);
        diaWifi = new WifiDialog(this,R.style.dialog);
        // Both dialogs share the same style and a fixed 303 x 218 dp size, converted to pixels for
        // the window.
        WindowManager.LayoutParams p = diag5G.getWindow().getAttributes(); // 获取对话框当前的参数值
            p.width = DensityUtil.dip2px(this, 303);    // 宽度
            p.height = DensityUtil.dip2px(this, 218);   // 高度
            diag5G.getWindow().setAttributes(p);     // 设置生效

        WindowManager.LayoutParams p1 = diaWifi.getWindow().getAttributes();
        p1.width = DensityUtil.dip2px(this, 303);    // 宽度
        p1.height = DensityUtil.dip2px(this, 218);   // 高度
        diaWifi.getWindow().setAttributes(p1);
        // setType tags each dialog so that onClickCancle and onClickPost can tell from the type
        // alone which one sent the click.
        diag5G.setValue(R.string.wifiipc_no_5G_tip,R.string.wifiipc_use_2_4G_tip);
        diaWifi.setValue(R.string.wifiipc_connect_wifi_first,R.string.wifiipc_connect_wifi_tip);
        diaWifi.setCancleValue(R.string.wifiipc_cancel);
        diag5G.setDeleget(this);
        diaWifi.setDeleget(this);
        diag5G.setType(WifiDialog.DIALOG_TYPE_5G);
        diaWifi.setType(WifiDialog.DIALOG_TYPE_NOWIFI);
    }

    private void initView() {
        this.mStartSettingViewWifi = (WifiStartSettingView) findViewById(R.id.wifi_start_setting_view);
        mStartSettingViewWifi.setDeleget(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The view is refreshed first so that it restarts its connection polling; the location
        // check follows.
        mStartSettingViewWifi.onResume();
        getLocationToSetWifiConfig();
    }

    //请求定位权限，用于获取Wifi名称
    private void getLocationToSetWifiConfig() {
        // locationRequested limits the request to once per Activity instance, even after a denial.
        // Without it, the onResume that follows the permission prompt would ask again.
        int hasCoaser = ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        if (hasCoaser != PackageManager.PERMISSION_GRANTED && !locationRequested)   {
            locationRequested = true;
            ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.ACCESS_COARSE_LOCATION },RC_LOCATION);
        }
    }
    /**
     * The request code that onRequestPermissionsResult matches on.
     */
    private static final int RC_LOCATION = 1;
    private boolean locationRequested = false;

    @Override
    public void onRequestPermissionsResult(int resultCode, String[] permissions, int[] grantResults) {
        // Results for RC_LOCATION are handled here and not passed to super; any other code goes to
        // super.
        if (resultCode == RC_LOCATION) {
            if (grantResults.length > 0) {
                switch (grantResults[0]) {
                    case PackageManager.PERMISSION_GRANTED:
                        break;
                }
            }
        } else {
            super.onRequestPermissionsResult(resultCode, permissions, grantResults);
        }
    }

    @Override
    public void onClickBack() {
        // Opens a confirm dialog instead of leaving at once; confirming dismisses it and finishes
        // the Activity.
        CommomDialog commonDialog = new CommomDialog(this, R.style.dialog);
        commonDialog.show();
        commonDialog.setTitle(getResources().getString(R.string.qure_quit_camera));
        commonDialog.isShowTitleInfo(false);
        commonDialog.setListener(new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                finish();
            }
        });
    }

    @Override
    public void onClickChangeWifi() {
        // Opens the system Wi-Fi settings; on return, onResume runs again and the view re-reads
        // the network.
        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    @Override
    public void onCliclHelp() {
        startActivity(new Intent(this,WifiHelpController.class));
    }

    @Override
    public void noWifi() {
        if (diaWifi != null)
            diaWifi.show();
    }

    @Override
    public void is5G() {
        if (diag5G != null)
            diag5G.show();
    }

    @Override
    public void onClickNext() {

    }

    @Override
    public void onClickNext(WLANInfo wlanInfo) {
        // Hands over the WLANInfo and the AP extras; "from" falls back to -1 if it was never
        // supplied. Calling finish means Back from the next screen skips this one.
        Intent intent = new Intent(this,WifiConnectDeviceController.class);
        intent.putExtra("wlanInfo", wlanInfo);
        intent.putExtra("strAPPwd", strAPPwd);
        intent.putExtra("strAPSSID", strAPSSID);
        intent.putExtra("from", getIntent().getIntExtra("from", -1));
        intent.putExtra("updatepwd", updataPwdSuccess);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClickCancle(int type) {
        // The type picks which dialog to dismiss; any other type is ignored.
        if (type == WifiDialog.DIALOG_TYPE_5G) {
            if (diag5G != null)
                diag5G.dismiss();
        } else if (type == WifiDialog.DIALOG_TYPE_NOWIFI) {
            if (diaWifi != null)
                diaWifi.dismiss();
        }
    }

    @Override
    public void onClickPost(int type) {
        // On confirm, either dialog is dismissed and the user is sent to the Wi-Fi settings.
        if (type == WifiDialog.DIALOG_TYPE_5G) {
            if (diag5G != null)
                diag5G.dismiss();
            onClickChangeWifi();
        } else if (type == WifiDialog.DIALOG_TYPE_NOWIFI) {
            if (diaWifi != null)
                diaWifi.dismiss();
            onClickChangeWifi();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is sent through the same confirm dialog; returning true consumes the key so the
        // Activity does not finish by default.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onClickBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
