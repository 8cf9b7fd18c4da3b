/*
 * Screen for editing the active-mode parameters that AppUtils stores. On each resume it loads the
 * saved DirectoryServerCfg and pushes it into MfrmActiveModelAdvancedView, which reports back
 * through the delegate methods. Save persists the edited object and closes the screen, while back
 * just closes it. The page start and end analytics calls are paired across onResume and onPause.
 */
package com.mobile.device.device;

import android.os.Bundle;
import android.view.KeyEvent;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.util.AppUtils;
import com.mobile.common.vo.DirectoryServerCfg;
import com.mobile.common.youmeng.ViewMap;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主动模式高级参数
 */
public class MfrmActiveModelAdvancedController extends BaseController implements
        MfrmActiveModelAdvancedView.MfrmActiveModelAdvancedViewDelegate {

    private MfrmActiveModelAdvancedView mfrmActiveModelAdvancedView;

    @Override
    protected void onCreateFunc(Bundle onSavedInstanceState) {
        setContentView(R.layout.activity_device_active_mode_advanced_controller);

        // The view must get this controller as its delegate before any click, because it calls
        // back only when the delegate implements the view's interface.
        mfrmActiveModelAdvancedView = (MfrmActiveModelAdvancedView) findViewById(R.id.device_device_activemodeladvancedview);
        mfrmActiveModelAdvancedView.setDelegate(this);
    }

    /**
     * Accepts only text that parses as a JSON object holding an "address" key. Null, blank or
     * unparsable text gives false.
     */
    private boolean isShareJson(final String jsonStr) {
        if (null == jsonStr || "".equals(jsonStr.trim())) {
            return false;
        }

        try {
            final JSONObject jo = new JSONObject(jsonStr);
            final boolean isAddress = jo.has("address");

            if (!isAddress) {
                return false;
            }

            return true;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        MobclickAgent.onPageStart("主动模式高级参数");
        MobclickAgent.onResume(this);

        // Reloaded on every resume, so field edits that were not saved are replaced by the stored
        // values whenever the screen returns to the foreground.
        final DirectoryServerCfg activeModeParam = AppUtils
                .getActiveModeParam(this);
        mfrmActiveModelAdvancedView.setActiveModeParam(activeModeParam);
        mfrmActiveModelAdvancedView.updateView();
    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd("主动模式高级参数");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
    }

    @Override
    public void MainNotifyFun(int nCmdId, int nNotifyId, String pCmdResult,
                              int nParam1, final Object nParam2) {

    }

    @Override
    public void MessageNotify(long nCmdId, String strCmdName, int nResultId,
                              int nResult) {

    }

    @Override
    public void onClickBackBtn() {
        finish();
    }


    @Override
    public void onClickSaveBtn(DirectoryServerCfg directoryServerCfg) {
        // Reached only after the view has validated the fields and written them into
        // directoryServerCfg.
        MobclickAgent.onEvent(this, "android_save_btn_click", ViewMap.view(MfrmActiveModelAdvancedController.class));

        AppUtils.saveActiveModeParam(this,directoryServerCfg);

        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through onClickBackBtn, which finishes the activity before the default key
        // handling also runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onClickBackBtn();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
