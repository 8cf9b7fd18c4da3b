/*
 * Hosts the login-method picker as a full-width window and returns the chosen method to the
 * caller. getBundleData reads the integer "from" extra, and onCreateFunc relies on it to decide
 * which options stay visible. The view then reports a pick or a cancel through the two delegate
 * methods at the bottom. A pick is returned with RESULT_OK and a "type" extra, while cancel or a
 * touch reaching the activity closes it with no result set, which the caller sees as
 * RESULT_CANCELED.
 */
package com.mobile.mainframe.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.util.CommonUtil;
import com.umeng.analytics.MobclickAgent;

public class MfrmLoginModelSelectController extends BaseController implements MfrmLoginModelSelectView.MfrmLoginModelSelectDalegate {
    private int from;
    private MfrmLoginModelSelectView loginModelSelectView;

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {

        setContentView(R.layout.activity_loginmodel_controller);
        loginModelSelectView= (MfrmLoginModelSelectView) findViewById(R.id.mfrm_loginmodel_view);
        loginModelSelectView.setDelegate(this);
        setViewStyle();

        // from 1: fingerprint hidden, gesture kept only if a gesture password exists; from 2:
        // gesture hidden, fingerprint shown only when enabled; any other value hides both.
        if(from == 1){
            loginModelSelectView.isShowFingerPrint(false);
            if(!CommonUtil.isSetGesturePassword(this)) {
                loginModelSelectView.isShowGesture(false);
            }
        }else if(from==2){
            loginModelSelectView.isShowGesture(false);
            if(CommonUtil.getFingerPrintEnable(this)){
                loginModelSelectView.isShowFingerPrint(true);
            }else{
                loginModelSelectView.isShowFingerPrint(false);
            }
        }else{

            loginModelSelectView.isShowGesture(false);
            loginModelSelectView.isShowFingerPrint(false);
        }
        // Runs on every path, so the account row is always shown and the verify-device row always
        // hidden.
        loginModelSelectView.isShowAccount(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("登录方式选择框");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("登录方式选择框");
        MobclickAgent.onPause(this);

    }
    private void setViewStyle() {
        // 获取屏幕
        Display d = getWindowManager().getDefaultDisplay();

        // 设置对话框大小
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Multiplying by 1.0 keeps the full display width; only the width is changed.
        p.width = (int)(d.getWidth() * 1.0);

        getWindow().setAttributes(p);
    }
    @Override
    protected void getBundleData(){
        Bundle bundle = getIntent().getExtras();
        // getExtras returns null when the intent carries no extras, so callers must pass a Bundle;
        // a missing "from" key reads as 0, the hide-both case.
        from = bundle.getInt("from");
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch event delivered to the activity itself finishes it and is reported as handled.
        finish();
        return true;
    }

    @Override
    public void MessageNotify(long msgType, String json, int arg1,
                              int arg2) {

    }

    @Override
    public void MainNotifyFun(int eventType, int userType,
                              String userName, int result, Object obj) {

    }

    @Override
    public void onSelectLoginModel(int type) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The caller reads the picked method from "type": 1 fingerprint, 2 gesture, 3 account, 4
        // verify device.
        bundle.putInt("type", type);
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onCancel() {
         finish();
    }
}
