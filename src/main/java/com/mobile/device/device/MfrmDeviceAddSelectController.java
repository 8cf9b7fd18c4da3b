/*
 * Shows a screen for choosing how to add a device and starts the matching add flow. onCreateFunc
 * inflates the layout, makes this controller the view's delegate and sets which rows are visible;
 * each tapped row then calls one delegate method here. The P2P, IP, DDNS and active-model handlers
 * start MfrmAddDeviceController with a FromType code and the isFormVideoPlay flag, while the smart
 * handler starts MfrmSmartWIFISelectGuideController. onActivityResult passes save, preview or
 * host-selection results back to this screen's caller and closes it.
 */
package com.mobile.device.device;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.vo.Host;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.device.device.smartcamera.MfrmSmartWIFISelectGuideController;
import com.mobile.mainframe.main.AreaUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.List;

/**
 * @Title: MfrmDeviceAddSelectController
 * @Description:设备添加类型选择界面
 */
public class MfrmDeviceAddSelectController extends BaseController implements MfrmDeviceAddSelectView.MfrmDeviceAddSelectDelegate {
    /**
     * Result code a child screen returns after saving; onActivityResult forwards the host to this
     * screen's caller under the same code.
     */
    private static final int BACK_FROM_CLICK_SAVE = 20;//编辑设备，点击保存
    /**
     * Like BACK_FROM_CLICK_SAVE, but for the preview action; the host is forwarded unchanged.
     */
    private static final int BACK_FROM_CLICK_PREVIEW = 30;//编辑设备，点击预览
    private MfrmDeviceAddSelectView deviceAddSelectView;
    /**
     * Copied into every MfrmAddDeviceController launch; it stays false when the launch intent
     * carries no extras.
     */
    private boolean isFormVideoPlay;

    @Override
    protected void onCreateFunc(Bundle bundle) {
        setContentView(R.layout.activity_device_add_select_controller);
        deviceAddSelectView = (MfrmDeviceAddSelectView) findViewById(R.id.device_add_select_view);
        deviceAddSelectView.setDelegate(this);
        // Runs after findViewById and setDelegate, because initDifferentView changes row
        // visibility on deviceAddSelectView.
        initDifferentView();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name must match the one passed to onPageEnd in onPause so the analytics library
        // can pair start and end.
        MobclickAgent.onPageStart("连接类型");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("连接类型");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        // With no extras, isFormVideoPlay keeps its default of false.
        if (bundle == null) {
            return;
        }
        isFormVideoPlay = bundle.getBoolean("isFormVideoPlay");

    }


    /**
     * return type:void
     * 根据不同地区显示不同类型
     */
    private void initDifferentView() {
        // The smart row is offered only in the CN region, and the view may still hide it by build
        // type; the active-model row is shown in every region.
        if (AreaUtils.isCN()) {
            deviceAddSelectView.setCNView(true);
        } else {
            deviceAddSelectView.setCNView(false);
        }
        deviceAddSelectView.showActiveModel(true);
    }

    @Override
    public void onClickBackBtn() {
        finish();
    }

    @Override
    public void onClickP2PAdd() {
        MobclickAgent.onEvent(this, "type_choice_id_click", ViewMap.view(MfrmDeviceAddSelectController.class));
        Bundle bundle = new Bundle();
        // Code 2001 marks the P2P entry; the IP, DDNS and active-model handlers send 2002, 2003
        // and 2006 to the same screen.
        bundle.putInt("FromType", 2001);
        // Both branches only pass isFormVideoPlay on unchanged.
        if (isFormVideoPlay) {
            bundle.putBoolean("isFormVideoPlay", true);
        } else {
            bundle.putBoolean("isFormVideoPlay", false);
        }
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(this, MfrmAddDeviceController.class);
        // Every launch uses request code 1, and onActivityResult never checks the request code,
        // only the result code.
        startActivityForResult(intent, 1);
    }

    @Override
    public void onClickIPAdd() {
        MobclickAgent.onEvent(this, "type_choice_ip_click", ViewMap.view(MfrmDeviceAddSelectController.class));
        Bundle bundle = new Bundle();
        bundle.putInt("FromType", 2002);
        if (isFormVideoPlay) {
            bundle.putBoolean("isFormVideoPlay", true);
        } else {
            bundle.putBoolean("isFormVideoPlay", false);
        }
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(this, MfrmAddDeviceController.class);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onClickDDNSAdd() {
        MobclickAgent.onEvent(this, "type_choice_domain_click", ViewMap.view(MfrmDeviceAddSelectController.class));
        Bundle bundle = new Bundle();
        bundle.putInt("FromType", 2003);
        if (isFormVideoPlay) {
            bundle.putBoolean("isFormVideoPlay", true);
        } else {
            bundle.putBoolean("isFormVideoPlay", false);
        }
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(this, MfrmAddDeviceController.class);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onClickSmartAdd() {
        MobclickAgent.onEvent(this, "type_choice_active_click", ViewMap.view(MfrmDeviceAddSelectController.class));
        Intent intent = new Intent(this, MfrmSmartWIFISelectGuideController.class);
        Bundle bundle = new Bundle();
        // The smart flow gets no FromType or isFormVideoPlay; it gets from, barCode and searchType
        // extras instead.
        bundle.putInt("from", 1);
        bundle.putString("barCode", "");
        bundle.putInt("searchType", 0);
        intent.putExtras(bundle);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onClickActiveAdd() {
        MobclickAgent.onEvent(this, "type_choice_smart_click", ViewMap.view(MfrmDeviceAddSelectController.class));
        Bundle bundle = new Bundle();
        bundle.putInt("FromType", 2006);
        if (isFormVideoPlay) {
            bundle.putBoolean("isFormVideoPlay", true);
        } else {
            bundle.putBoolean("isFormVideoPlay", false);
        }
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(this, MfrmAddDeviceController.class);
        startActivityForResult(intent, 1);

    }

    /**
     * Empty bodies, so these notifications have no effect on this screen.
     */
    @Override
    public void MessageNotify(long msgId, String msgContent, int param1, int param2) {

    }

    @Override
    public void MainNotifyFun(int event, int param1, String param2, int param3, Object param4) {

    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child that finishes without result data, as after a plain back press, leaves this
        // screen open.
        if (data == null) {
            return;
        }
        // Read once before the switch; only the save and preview cases use it, so a missing host
        // there is forwarded as null.
        Host host = (Host) data.getSerializableExtra("host");
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        List<Host> hosts;
        switch (resultCode) {
            case BACK_FROM_CLICK_SAVE:
                intent.putExtra("host", host);
                setResult(BACK_FROM_CLICK_SAVE, intent);
                finish();
                break;
            // Forwards the SelectHosts list under the same code; if the list is absent, nothing is
            // returned and this screen stays open.
            case 2005:
                hosts = (List<Host>) data.getSerializableExtra("SelectHosts");
                if (hosts != null) {
                    bundle.putSerializable("SelectHosts", (Serializable) hosts);
                    intent.putExtras(bundle);
                    setResult(2005, intent);
                    finish();
                }
                break;
            case BACK_FROM_CLICK_PREVIEW:
                intent.putExtra("host", host);
                setResult(BACK_FROM_CLICK_PREVIEW, intent);
                finish();
                break;
            // Any other result code is ignored and this screen stays open.
            default:break;
        }

    }


}
