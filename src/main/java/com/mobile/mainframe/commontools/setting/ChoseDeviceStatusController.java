package com.mobile.mainframe.commontools.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.util.StatusBarUtil;

/**
 * 描述：选择设备状态: the camera has its Wi-Fi settings; the user tells from its light whether it
 * joined the network (then its registration is checked) or not (then it is reset and set up again).
 */
public class ChoseDeviceStatusController extends BaseController implements View.OnClickListener {

    @Override
    protected void getBundleData() {
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_chose_device_status_controller);
        // The status bar takes the add-device background colour only when StatusBarLightMode
        // returns nonzero.
        if (StatusBarUtil.StatusBarLightMode(this) != 0) {
            StatusBarUtil.initWindows(this, getResources().getColor(R.color.add_device_bg));
        }
        findViewById(R.id.rl_wifi_back).setOnClickListener(this);
        findViewById(R.id.lin_device_status_connected).setOnClickListener(this);
        findViewById(R.id.lin_device_status_not_connected).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.lin_device_status_connected:
                intent = new Intent(this, CheckP2PStateController.class);
                break;
            case R.id.lin_device_status_not_connected:
                intent = new Intent(this, WifiResetController.class);
                break;
            // Back, and any view not listed, closes this screen without starting a next step.
            default:
                finish();
                return;
        }
        // The next step gets everything this one was given (hotspot, home network, factory id, from).
        intent.putExtras(getIntent());
        startActivity(intent);
        // Finishing here means Back from the next step does not return to this choice.
        finish();
    }

    @Override
    public void MainNotifyFun(int fd, int msgId, String buf, int len, Object user) {
    }

    @Override
    public void MessageNotify(long fd, String buf, int type, int userdata) {
    }
}
