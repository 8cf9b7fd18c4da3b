/*
 * Shows a server maintenance or upgrade notice built from intent extras and reports the user's
 * dismissal back to MainActivity. getBundleData copies the title, info and status from the extras.
 * onCreateFunc passes the title and info to MfrmServerNotifyView and registers itself as the
 * view's delegate. Both the view's confirm icon and the back key end in onClickSure, which records
 * the status on MainActivity and closes with a fade.
 */
package com.mobile.mainframe.notify;

import android.os.Bundle;
import android.view.KeyEvent;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseController;
import com.mobile.mainframe.main.MainActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 服务器升级维护，推送消息通知
 */
public class MfrmServerNotifyController extends BaseController implements MfrmServerNotifyView.MfrmServerNotifyViewDelegate {

    private MfrmServerNotifyView mfrmServerNotifyView;

    private String serverTitle;

    private String serverInfo;

    /**
     * Read from the ServerStatus extra. Bundle.getInt gives 0 when the extra is absent, and
     * onClickSure treats 0 like any value other than 1.
     */
    private int serverStatus;

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_server_notify_controller);
        mfrmServerNotifyView = (MfrmServerNotifyView) findViewById(R.id.mfrm_server_notfy_view);
        // The delegate is set before the texts, so the confirm icon can reach onClickSure as soon
        // as the view is shown.
        mfrmServerNotifyView.setDelegate(this);
        mfrmServerNotifyView.setServerView(serverTitle, serverInfo);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Window focus comes after layout, when view heights are measured, so setView can compare
        // them; before layout both heights read as zero.
        mfrmServerNotifyView.setView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("服务器升级维护推送信息通知界面"); // 统计页面
        MobclickAgent.onResume(this); // 统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("服务器升级维护推送信息通知界面");
        MobclickAgent.onPause(this);
    }

    @Override
    public void MainNotifyFun(int msgId, int param, String fileVer, int errorID, Object param2) {
    }

    @Override
    public void MessageNotify(long param1, String param2, int param3, int param4) {

    }

    @Override
    protected void getBundleData() {
        Bundle bundle = getIntent().getExtras();

        if (bundle == null) {
            return;
        } else {
            serverTitle = bundle.getString("ServerTitle");
            serverInfo = bundle.getString("ServerInfo");
            serverStatus = bundle.getInt("ServerStatus");
        }
    }

    @Override
    public void onClickSure() {
        // A status of 1 is stored as 1 and every other value as 2. Nothing is stored when
        // MainActivity has no current instance, but the screen still closes.
        if (serverStatus == 1) {
            if (MainActivity.getInstanceActivity() != null) {
                MainActivity.getInstanceActivity().serverStatus = 1;
            }
        } else {
            if (MainActivity.getInstanceActivity() != null) {
                MainActivity.getInstanceActivity().serverStatus = 2;
            }
        }
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is consumed and takes the same path as the confirm icon, so the status
            // is recorded either way.
            onClickSure();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
