/*
 * Activity for the first Wi-Fi reset step. It reads the access point SSID and password from its
 * launch Intent, shows WifiResetView and acts as that view's delegate. Both forward actions pass
 * strAPSSID, strAPPwd and the "from" value to the next screen and then finish this page. Back,
 * whether from the view or the hardware key, asks for confirmation in a dialog before finishing.
 */
package com.mobile.mainframe.commontools.setting;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.util.StatusBarUtil;
import com.mobile.device.remotesetting.smartcamera.CommomDialog;
import com.mobile.mainframe.commontools.setting.constract.WifiSettingDeleget;

/**
 * Wifi重置页面
 */

public class WifiResetController extends BaseController implements WifiSettingDeleget.WifiRestView {
    private WifiResetView mResetViewWifi;
    private String strAPPwd;
    private String strAPSSID;


    @Override
    protected void getBundleData() {
        // If an extra is absent the field stays null and is passed on as null.
        strAPSSID = getIntent().getStringExtra("strAPSSID");
        strAPPwd = getIntent().getStringExtra("strAPPwd");
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_wifi_reset_controller);
        // A non-zero result from StatusBarLightMode counts as success, and only then is the window
        // tinted with add_device_bg.
        int mFlag = StatusBarUtil.StatusBarLightMode(this);
        if (mFlag != 0) {
            StatusBarUtil.initWindows(this, this.getResources().getColor(R.color.add_device_bg));

        }
        initView();
    }

    private void initView() {
        mResetViewWifi = (WifiResetView) findViewById(R.id.wifi_reset_view);
        mResetViewWifi.setDeleget(this);
    }

    @Override
    public void onClickBack() {
        // finish runs only inside the dialog listener, so the page stays open until the user
        // confirms.
        CommomDialog commomDialog = new CommomDialog(this, R.style.dialog);
        commomDialog.show();
        commomDialog.setTitle(getResources().getString(R.string.qure_quit_camera));
        commomDialog.isShowTitleInfo(false);
        commomDialog.setListener(new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                finish(); // 退出此页面
            }
        });


    }

    @Override
    public void onClickNext() {
        // Goes straight to WifiStartSettingController and skips the second reset page.
        Intent intent = new Intent(WifiResetController.this, WifiStartSettingController.class);
        intent.putExtra("strAPPwd", strAPPwd);
        intent.putExtra("strAPSSID", strAPSSID);
        // "from" falls back to -1 when the launching Intent did not carry it.
        intent.putExtra("from", getIntent().getIntExtra("from",-1));
        startActivity(intent);
        finish();
    }

    @Override
    public void MainNotifyFun(int sessionId, int AIntParam, String content, int AIntParam2, Object ptrAStruct) {

    }

    @Override
    public void MessageNotify(long AIntParam, String content, int arg2, int arg3) {

    }

    /**
     * The dialog is shown and the default back handling is skipped, so the page waits for
     * confirmation.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                onClickBack();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClickRest() {
        // The second reset page's back action reopens this controller with the same three extras,
        // so the values survive the round trip.
        Intent intent=new Intent(WifiResetController.this, WifiResetNextController.class);
        intent.putExtra("strAPPwd", strAPPwd);
        intent.putExtra("strAPSSID", strAPSSID);
        intent.putExtra("from",getIntent().getIntExtra("from",-1));
        startActivity(intent);
        finish();
    }
}
