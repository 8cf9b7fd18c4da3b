/*
 * Shows up to four login-method rows and a cancel text, and turns taps on them into calls on the
 * delegate held by BaseView. Each row sends a fixed number to onSelectLoginModel, and cancel sends
 * onCancel. The isShow methods switch rows between VISIBLE and GONE so hidden rows take no space,
 * and isShowAccount keeps the account and verify-device rows mutually exclusive. initViews must
 * fill the row fields before addListener or any isShow method uses them.
 */
package com.mobile.mainframe.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseView;

public class MfrmLoginModelSelectView extends BaseView {

    MfrmLoginModelSelectDalegate dalegate ;

    private RelativeLayout fingerprintRl,gestureUnLockRl,userAccountRl,verifyDeviceRl;
    private TextView cancelTxt;
    public MfrmLoginModelSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(
                R.layout.activity_login_model_view, this);
    }

    @Override
    protected void initViews() {

        cancelTxt=(TextView)findViewById(R.id.txt_loginmodel_cancel);
        fingerprintRl=(RelativeLayout)findViewById(R.id.rl_ringerprint);
        gestureUnLockRl=(RelativeLayout)findViewById(R.id.rl_gesture_unlock);
        userAccountRl=(RelativeLayout)findViewById(R.id.rl_useraccount);
        verifyDeviceRl=(RelativeLayout)findViewById(R.id.rl_verify_device);

    }

    @Override
    protected void addListener() {
        cancelTxt.setOnClickListener(this);
        fingerprintRl.setOnClickListener(this);
        gestureUnLockRl.setOnClickListener(this);
        userAccountRl.setOnClickListener(this);
        verifyDeviceRl.setOnClickListener(this);

    }

    @Override
    public void initData(Object... obj) {

    }
    @Override
    protected void onClickListener(View view) {
        // 登录方式：1 指纹，2 手势密码，3 用户账号，4 验证设备
        switch (view.getId()) {
            // The cast has no type check, so the delegate must implement
            // MfrmLoginModelSelectDalegate or the tap throws ClassCastException.
            case R.id.txt_loginmodel_cancel:
                ((MfrmLoginModelSelectDalegate) delegate).onCancel();
                break;

            case R.id.rl_ringerprint:
                ((MfrmLoginModelSelectDalegate) delegate).onSelectLoginModel(1);
                break;
            case R.id.rl_gesture_unlock:
                ((MfrmLoginModelSelectDalegate) delegate).onSelectLoginModel(2);
                break;
            case R.id.rl_useraccount:
                ((MfrmLoginModelSelectDalegate) delegate).onSelectLoginModel(3);
                break;
            case R.id.rl_verify_device:
                ((MfrmLoginModelSelectDalegate) delegate).onSelectLoginModel(4);
                break;
            default:
                break;
        }
    }

    /**
     * GONE rather than INVISIBLE, so a hidden row collapses and the rows below move up.
     */
    public void isShowFingerPrint(boolean isShow){
        if(isShow){
            fingerprintRl.setVisibility(View.VISIBLE);
        }else{
            fingerprintRl.setVisibility(View.GONE);
        }
    }

    public void isShowGesture(boolean isShow){
        if(isShow){
            gestureUnLockRl.setVisibility(View.VISIBLE);
        }else{
            gestureUnLockRl.setVisibility(View.GONE);
        }
    }

    /**
     * Exactly one of the two rows is visible after any call: true shows the account row, false
     * shows the verify-device row.
     */
    public void isShowAccount(boolean isShow){
        if(isShow){
            userAccountRl.setVisibility(View.VISIBLE);
            verifyDeviceRl.setVisibility(View.GONE);
        }else{
            userAccountRl.setVisibility(View.GONE);
            verifyDeviceRl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Implemented by MfrmLoginModelSelectController, which finishes itself on either call.
     */
    public interface MfrmLoginModelSelectDalegate {

         void onCancel();
         void onSelectLoginModel(int type);
    }
}
