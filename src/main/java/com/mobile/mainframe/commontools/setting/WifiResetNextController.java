/*
 * Activity for the second Wi-Fi reset page. It shows WifiResetNextView, acts as its delegate, and
 * shows a one-button dialog with the wifiipc_rest_post text each time it is created. Back returns
 * to WifiResetController and Next goes to WifiStartSettingController. Both pass strAPSSID,
 * strAPPwd and "from" along and finish this page.
 */
package com.mobile.mainframe.commontools.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.util.StatusBarUtil;
import com.mobile.mainframe.commontools.setting.constract.WifiSettingDeleget;
import com.mobile.mainframe.commontools.setting.dialog.AssOneBtnDialog;

/**
 * Wifi重置下一页
 */

public class WifiResetNextController extends BaseController implements WifiSettingDeleget.ViewBase {
    private WifiResetNextView mResetNextViewWifi;
    private String strAPPwd;
    private String strAPSSID;

    @Override
    protected void getBundleData() {
        // These values come from WifiResetController and are only forwarded; missing extras stay
        // null.
        strAPSSID = getIntent().getStringExtra("strAPSSID");
        strAPPwd = getIntent().getStringExtra("strAPPwd");
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_wifi_reset_next_controller);
        int mFlag = StatusBarUtil.StatusBarLightMode(this);
        if (mFlag != 0) {
            StatusBarUtil.initWindows(this, this.getResources().getColor(R.color.add_device_bg));
        }
        initView();
        AssOneBtnDialog btnDialog;
        // The OK callback is empty, so this page does nothing of its own when the dialog is
        // confirmed.
        btnDialog = new AssOneBtnDialog(this, new AssOneBtnDialog.DialogListener() {
            @Override
            public void onOk() {
            }
        }, "", getResources().getString(R.string.wifiipc_rest_post), getString(R.string.wifi_set_has_rest));
        // The dialog is shown after initView, over the reset view that is already in place.
        btnDialog.show();
    }

    private void initView() {
        mResetNextViewWifi = (WifiResetNextView) findViewById(R.id.wifi_reset_next_view);
        mResetNextViewWifi.setDeleget(this);
    }

    @Override
    public void onClickBack() {
        // Unlike the first reset page, back here has no confirmation step; it restarts
        // WifiResetController with the saved extras.
        Intent intent = new Intent(WifiResetNextController.this, WifiResetController.class);
        intent.putExtra("strAPPwd", strAPPwd);
        intent.putExtra("strAPSSID", strAPSSID);
        // Passes on the original "from" value, or -1 if it was absent.
        intent.putExtra("from", getIntent().getIntExtra("from",-1));
        startActivity(intent);
        finish();
    }

    @Override
    public void onClickNext() {
        // Same target and extras as the Next action on the first reset page.
        Intent intent=new Intent(WifiResetNextController.this, WifiStartSettingController.class);
        intent.putExtra("strAPPwd", strAPPwd);
        intent.putExtra("strAPSSID", strAPSSID);
        intent.putExtra("from",getIntent().getIntExtra("from",-1));
        startActivity(intent);
        finish();
    }

    @Override
    public void MainNotifyFun(int sessionId, int AIntParam, String content, int AIntParam2, Object ptrAStruct) {

    }

    @Override
    public void MessageNotify(long AIntParam, String content, int arg2, int arg3) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key runs onClickBack, which starts the previous page and finishes this one. The
        // switch does not return true, so super.onKeyDown also receives the key.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                onClickBack();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

}
