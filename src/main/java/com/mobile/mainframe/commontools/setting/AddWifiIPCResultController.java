/*
 * Shows the result of adding a Wi-Fi camera, chosen by the "animated" extra, and routes the user
 * to exit, retry the connection or go to a reset flow. initView reads animated, so it depends on
 * getBundleData having already filled the fields. The Back key and the back bar both go through
 * onClickBack, which asks for confirmation before closing. The next button finishes the screen on
 * success, or reopens the connection step on failure. The reset link opens WifiResetController,
 * and both forwarding paths carry the stored extras plus "check" 1.
 */
package com.mobile.mainframe.commontools.setting;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.po.WLANInfo;
import com.mobile.common.util.StatusBarUtil;
import com.mobile.device.remotesetting.smartcamera.CommomDialog;

public class AddWifiIPCResultController extends BaseController implements View.OnClickListener {
    private ImageView mWifiResultImgAdd,mResultImgKey;
    private TextView mWifiResultTxtAdd,mTitleTxtWifi,mSettingBottomTxtWifi;
    private LinearLayout mWifiSettingNextLin;
    private boolean animated = false;
    private String factoryID,strProductId,strAPSSID,strAPPwd;
    private WLANInfo wlanInfo;
    private RelativeLayout mWifiBackRl;
    private TextView goToRest;
    private int fromType;


    @Override
    protected void getBundleData() {
        animated = getIntent().getBooleanExtra("animated",false);
        factoryID = getIntent().getStringExtra("factoryID");
        // Requires a "factoryID" extra at least two characters long; a missing value or a shorter
        // one makes this call throw. For example, "AB123" gives "123".
        strProductId = factoryID.substring(2);
        strAPSSID = getIntent().getStringExtra("strAPSSID");
        fromType = getIntent().getIntExtra("from", -1);
        strAPPwd = getIntent().getStringExtra("strAPPwd");
        wlanInfo = (WLANInfo) getIntent().getSerializableExtra("wlanInfo");
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_wifiipc_result_controller);
        if (StatusBarUtil.StatusBarLightMode(this) != 0) {
            StatusBarUtil.initWindows(this, getResources().getColor(R.color.add_device_bg));
        }
        initView();
    }

    private void initView() {
        mWifiBackRl = (RelativeLayout) findViewById(R.id.rl_wifi_back);
        mWifiBackRl.setOnClickListener(this);
        goToRest = (TextView) findViewById(R.id.txt_goto_rest);
        goToRest.setOnClickListener(this);

        mTitleTxtWifi = (TextView) findViewById(R.id.wifi_title_txt);
        mWifiResultImgAdd = (ImageView) findViewById(R.id.add_wifi_result_img);
        mWifiResultTxtAdd = (TextView) findViewById(R.id.add_wifi_result_txt);
        mSettingBottomTxtWifi = (TextView) findViewById(R.id.wifi_setting_bottom_txt);
        mWifiSettingNextLin = (LinearLayout) findViewById(R.id.lin_wifi_setting_next);
        mResultImgKey = (ImageView) findViewById(R.id.wifi_result_key_img);
        mWifiSettingNextLin.setOnClickListener(this);
        mTitleTxtWifi.setText(R.string.wifiipc_add_result);

        // On failure the text joins two strings, the key image is hidden and the reset link is
        // shown. On success only the key image and the link visibility change, so the result image
        // and text keep the layout's values.
        if (!animated){
            //添加失败
            mWifiResultImgAdd.setImageResource(R.mipmap.wifi_set_faild);
            mWifiResultTxtAdd.setText(getString(R.string.wifiipc_add_failed)+getString(R.string.wifiipc_check_wifi_tip));
            mSettingBottomTxtWifi.setText(R.string.wifiipc_re_check);
            mResultImgKey.setVisibility(View.GONE);
            goToRest.setVisibility(View.VISIBLE);
        }else{
            mResultImgKey.setVisibility(View.VISIBLE);
            goToRest.setVisibility(View.GONE);
        }
    }




    @Override
    public void MainNotifyFun(int what, int arg1, String msg, int arg2, Object obj) {

    }

    @Override
    public void MessageNotify(long seq, String message, int type, int arg) {

    }

    /**
     * Back shows the quit confirmation and consumes the key. Other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes Back, so the activity is not closed directly and only the
        // dialog's confirm path finishes it.
        if (keyCode == event.KEYCODE_BACK) {
            onClickBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onClickBack() {
        // The dialog is shown first, and its title and confirm listener are set on the already
        // visible dialog.
        final CommomDialog dialog = new CommomDialog(this, R.style.dialog);
        dialog.show();
        dialog.setTitle(getResources().getString(R.string.qure_quit_camera));
        dialog.isShowTitleInfo(false);
        dialog.setListener(new CommomDialog.OnCloseListener() {

            @Override
            public void onClick(Dialog dialog) {
                // Confirming dismisses the dialog before finishing, so the dialog is not left
                // attached to a finished activity.
                dialog.dismiss();
                finish();
            }
        });
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_wifi_back:
                onClickBack();
                break;
            case R.id.lin_wifi_setting_next:
                //点击下一步操作
                if(animated) {
                    finish();
                } else {
                    Intent intent = new Intent(this, WifiConnectDeviceController.class);
                    // The retry screen is opened with animated true and "check" 1 alongside the
                    // forwarded network details and "from" value.
                    intent.putExtra("animated", true);
                    intent.putExtra("wlanInfo", wlanInfo);
                    intent.putExtra("strAPSSID", strAPSSID);
                    intent.putExtra("strAPPwd", strAPPwd);
                    intent.putExtra("factoryID", factoryID);
                    intent.putExtra("wlanInfo", wlanInfo);
                    intent.putExtra("from", fromType);
                    intent.putExtra("check", 1);
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.txt_goto_rest:
                // The reset link is only visible after a failure, so this path starts the reset
                // flow with the same extras as the retry path.
                Intent intent = new Intent(this,WifiResetController.class);
                intent.putExtra("animated",true);
                intent.putExtra("wlanInfo", wlanInfo);
                intent.putExtra("strAPSSID", strAPSSID);
                intent.putExtra("strAPPwd", strAPPwd);
                intent.putExtra("factoryID", factoryID);
                intent.putExtra("wlanInfo", wlanInfo);
                intent.putExtra("from", fromType);
                intent.putExtra("check",1);
                startActivity(intent);
                finish();
                break;
        }
    }
}
