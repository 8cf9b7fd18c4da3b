/*
 * Shows the gesture-lock intro screen. The create button, or the layout around it, opens gesture
 * setup for result, and back returns result code 10 to the caller. When setup comes back with
 * result code 0, this screen closes as well.
 */
package com.mobile.mainframe.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mobile.EasyLiveInDZ.R;
import com.umeng.analytics.MobclickAgent;

public class MfrmGesturePasswordLockPictureActivity extends Activity implements View.OnClickListener {

    private Button btnSetingGesturePassword;

    private RelativeLayout rlSettingPasswordCreat;

    private ImageView imgEditGestureBack;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception during setup is printed and not rethrown, so the activity stays open with
        // whichever views were assigned.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_gesture_password_lockpicture);
            initView();
            initClickListener();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

   
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("手势密码锁提示引导界面");
        MobclickAgent.onPause(this);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("手势密码锁提示引导界面");
        MobclickAgent.onResume(this);
    }

    private void initClickListener() {
        btnSetingGesturePassword.setOnClickListener(this);
        imgEditGestureBack.setOnClickListener(this);
        rlSettingPasswordCreat.setOnClickListener(this);
    }

    private void initView() {
        rlSettingPasswordCreat = (RelativeLayout) findViewById(R.id.btn_setting_password_creat);
        btnSetingGesturePassword = (Button) findViewById(R.id.btn_seting_GesturePassword);
        imgEditGestureBack = (ImageView) findViewById(R.id.img_edit_gesture_back);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_seting_GesturePassword:
            case R.id.btn_setting_password_creat:
                intent = new Intent(this, MfrmSettingGesturePasswordLockActivity.class);
                // Request code 0 is passed, but onActivityResult checks only the result code.
                startActivityForResult(intent, 0);
                break;
            case R.id.img_edit_gesture_back:
                // 10 is a custom result code, distinct from RESULT_OK (-1) and RESULT_CANCELED
                // (0).
                setResult(10);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 下一个页面以 resultCode 0 返回时，一并关闭自身
        super.onActivityResult(requestCode, resultCode, data);
        // 0 equals RESULT_CANCELED, which is also what a screen closed with back returns by
        // default, so leaving setup that way closes this screen too.
        if (resultCode == 0) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }
}
