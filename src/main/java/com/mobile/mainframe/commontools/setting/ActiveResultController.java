/*
 * Shows the outcome of a Wi-Fi configuration step from intent extras and passes those same extras
 * on. onCreateFunc sets the layout, optionally colours the status bar, finds the views in initView
 * and then fills them in initData. That order is required because initData writes to views that
 * initView looks up. The animated flag chooses between the success and failure text and image. The
 * next button opens WifiResetNextController and closes this screen, and the back bar only closes
 * it.
 */
package com.mobile.mainframe.commontools.setting;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.po.WLANInfo;
import com.mobile.common.util.StatusBarUtil;

public class ActiveResultController extends BaseController implements View.OnClickListener {
    private ImageView mResultImgWifi;
    private TextView mResultTxtWifi, mTitleTxtWifi, mSettingBottomTxtWifi;
    private LinearLayout mWifiSettingNextLin;
    private RelativeLayout mWifiBackRl;
    private WLANInfo wlanInfo;
    private boolean animated;
    private String strAPSSID;
    private String strAPPwd;
    private ImageView keyImg;
    private boolean updataPwdSuccess = false;
    private int fromType;

    @Override
    protected void getBundleData() {
        // Extras that are absent come back as null for wlanInfo and the strings, false for
        // "animated" and "updatepwd", and -1 for "from". These values are forwarded unchanged on
        // the next tap.
        wlanInfo = (WLANInfo) getIntent().getSerializableExtra("wlanInfo");
        strAPSSID = getIntent().getStringExtra("strAPSSID");
        strAPPwd = getIntent().getStringExtra("strAPPwd");
        animated = getIntent().getBooleanExtra("animated", false);
        updataPwdSuccess = getIntent().getBooleanExtra("updatepwd", false);
        fromType = getIntent().getIntExtra("from", -1);
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_active_result_controller);
        // The status bar colour is applied only when StatusBarLightMode returns a nonzero value.
        if (StatusBarUtil.StatusBarLightMode(this) != 0) {
            StatusBarUtil.initWindows(this, getResources().getColor(R.color.add_device_bg));
        }
        initView();
        initData();
    }

    private void initData() {
        // animated true shows the success text, the "done" label and the success image. Otherwise
        // it shows the failure text, the reset label and the failure image.
        if(animated) {
            mResultTxtWifi.setText(R.string.wifiipc_config_success);
            mSettingBottomTxtWifi.setText(R.string.wifiipc_done);
            mResultImgWifi.setImageResource(R.mipmap.wifi_set_success);
        } else {
            mResultTxtWifi.setText(R.string.wifi_setting_failt);
            mSettingBottomTxtWifi.setText(com.mobile.EasyLiveInDZ.R.string.wifi_setting_rest);
            mResultImgWifi.setImageResource(com.mobile.EasyLiveInDZ.R.mipmap.wifi_set_faild);
        }
    }

    private void initView() {
        mWifiBackRl = (RelativeLayout) findViewById(R.id.rl_wifi_back);
        mWifiBackRl.setOnClickListener(this);
        mTitleTxtWifi = (TextView) findViewById(R.id.wifi_title_txt);

        mResultImgWifi = (ImageView) findViewById(R.id.wifi_result_img);
        mResultTxtWifi = (TextView) findViewById(R.id.wifi_result_txt);
        mSettingBottomTxtWifi = (TextView) findViewById(R.id.wifi_setting_bottom_txt);
        mWifiSettingNextLin = (LinearLayout) findViewById(R.id.lin_wifi_setting_next);
        mWifiSettingNextLin.setOnClickListener(this);
    }

    /**
     * Notification callbacks are left empty, so this screen ignores them.
     */
    @Override
    public void MainNotifyFun(int what, int arg1, String msg, int arg2, Object obj) {

    }

    @Override
    public void MessageNotify(long seq, String message, int type, int arg) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lin_wifi_setting_next:
                Intent intent = new Intent(this,WifiResetNextController.class);
                intent.putExtra("wlanInfo",wlanInfo);
                // The next screen always receives animated false, whatever this screen was given.
                // finish() removes this result screen so Back from the next screen does not return
                // here.
                intent.putExtra("animated",false);
                intent.putExtra("strAPPwd",strAPPwd);
                intent.putExtra("strAPSSID",strAPSSID);
                intent.putExtra("updatepwd",updataPwdSuccess);
                intent.putExtra("from",fromType);
                startActivity(intent);
                finish();
                break;
            case R.id.rl_wifi_back:
                finish();
                break;
        }
    }

    /**
     * Whenever the window loses focus while the screen is not finishing, this opens HideActivity.
     * Every such loss of focus starts it again, including one caused by this screen's own dialogs.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The isFinishing check stops the finish() calls in onClick from starting HideActivity
        // when focus drops while the screen is closing.
        if (!hasFocus && !isFinishing()) {
            Intent intent = new Intent(this, HideActivity.class);
            startActivity(intent);
            Log.e("tag", "onWindowFocusChanged: 拦截弹窗");
        }
    }
}
