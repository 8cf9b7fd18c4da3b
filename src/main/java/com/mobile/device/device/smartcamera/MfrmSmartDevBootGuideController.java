/*
 * Shows the smart camera boot guide screen and turns its button callbacks into navigation.
 * onCreate stores the "from" and "barCode" extras, then registers this activity as the view's
 * delegate. Both Wi-Fi guide branches forward "from" and differ in searchType; only the standard
 * branch also forwards barCode. Leaving, by the view's back action or the hardware back key, goes
 * through a confirmation dialog that opens MainActivity. Each navigation finishes this activity so
 * it does not stay under the next screen.
 */
package com.mobile.device.device.smartcamera;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.util.StatusBarUtil;
import com.mobile.device.remotesetting.smartcamera.CommomDialog;
import com.mobile.mainframe.main.MainActivity;

public class MfrmSmartDevBootGuideController extends Activity implements MfrmSmartDevBootGuide.MfrmSmartDevBootDelegate {

    private MfrmSmartDevBootGuide smartDevice;
    private int from;
    private String barCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_smartdevice_controller);
        if(StatusBarUtil.StatusBarLightMode(this)!=0){
            StatusBarUtil.initWindows(this, getResources().getColor(R.color.white));
        }
        // Defaults to 0 when the extra is absent, which later sends activitySkipToMain down its
        // non-1 branch.
        from = getIntent().getIntExtra("from",0);
        barCode = getIntent().getStringExtra("barCode");
        smartDevice = (MfrmSmartDevBootGuide) findViewById(R.id.smartDeviceMfrm);
        smartDevice.setDelegate(this);
    }

    @Override
    public void onClickStandardMode() {
        Intent mIntent=new Intent(this, MfrmSmartWIFISelectGuideController.class);
        Bundle mBundle=new Bundle();
        mBundle.putInt("from",from);
        mBundle.putString("barCode",barCode);
        mBundle.putInt("searchType", 0);
        mIntent.putExtras(mBundle);
        startActivity(mIntent);
        finish();
    }

    @Override
    public void onClickQRCode() {
        Intent mIntent=new Intent(this, MfrmSmartWIFISelectGuideController.class);
        Bundle mBundle=new Bundle();
        mBundle.putInt("from",from);
        mBundle.putInt("searchType", 1);
        mIntent.putExtras(mBundle);
        startActivity(mIntent);
        finish();
    }

    @Override
    public void onClickBack() {
        final CommomDialog dialog = new CommomDialog(MfrmSmartDevBootGuideController.this, R.style.dialog);
        dialog.show();
        dialog.setTitle(getResources().getString(R.string.qure_quit_camera));
        dialog.setListener(new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                activitySkipToMain(from);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onClickBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The static MainActivity field is set before startActivity. It holds 1 when jumpFrom is 1 and
     * 10 for any other value, such as the default 0.
     */
    private void  activitySkipToMain(int jumpFrom){
        Intent intent = new Intent();
        intent.setClass(MfrmSmartDevBootGuideController.this, MainActivity.class);
        if(jumpFrom == 1){
            MainActivity.SWITCH_FROM_TO_VIDEOPLAY = 1;
        }else{
            MainActivity.SWITCH_FROM_TO_VIDEOPLAY = 10;
        }

        startActivity(intent);
        finish();
    }
}
