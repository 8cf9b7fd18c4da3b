/*
 * Shows the screenshot-count picker as a full-width window and sends the picked count back to the
 * caller. The view reports which of its four rows was tapped, and each callback stores the count
 * as a string under its own key, using the same number as the result code. E.g. picking three
 * returns result code 3 with "screenshotsThree" set to "3". A touch reaching the activity closes
 * it without a result, and no launch extras are read.
 */
package com.mobile.mainframe.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseController;
import com.umeng.analytics.MobclickAgent;

public class MfrmNumberOfScreenshotsController extends BaseController implements MfrmNumberOfScreenshotsView.MfrmNumberOfScreenshotsDalegate {
    private MfrmNumberOfScreenshotsView numberOfScreenshotsView;
    /**
     * Values sent back; each count uses a different key, so the caller must read the extra that
     * matches the result code.
     */
    private String SCREENSHOTS_NUMBER_ONE = "1";
    private String SCREENSHOTS_NUMBER_TWO = "2";
    private String SCREENSHOTS_NUMBER_THREE = "3";
    private String SCREENSHOTS_NUMBER_FOUR = "4";
    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {

        setContentView(R.layout.activity_number_of_screenshots_controller);
        numberOfScreenshotsView= (MfrmNumberOfScreenshotsView) findViewById(R.id.mfrm_number_of_screenshots_view);
        numberOfScreenshotsView.setDelegate(this);
        setViewStyle();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("本地配置-截屏张数选择框");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("本地配置-截屏张数选择框");
        MobclickAgent.onPause(this);

    }
    private void setViewStyle() {
        // 获取屏幕
        Display d = getWindowManager().getDefaultDisplay();

        // 设置对话框大小
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Full display width; only the width is changed.
        p.width = (int)(d.getWidth() * 1.0);

        getWindow().setAttributes(p);
    }
    @Override
    protected void getBundleData(){

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch delivered to the activity itself dismisses the picker and is reported as
        // handled.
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
    public void onClickNumberOne() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("screenshotsOne", SCREENSHOTS_NUMBER_ONE);
        intent.putExtras(bundle);
        // Result code 1 equals Activity.RESULT_FIRST_USER, and none of the four codes is RESULT_OK
        // (-1), so callers must branch on the code value itself.
        setResult(1, intent);
        finish();
    }

    @Override
    public void onClickNumberTwo() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("screenshotsTwo", SCREENSHOTS_NUMBER_TWO);
        intent.putExtras(bundle);
        setResult(2, intent);
        finish();
    }

    @Override
    public void onClickNumberThree() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("screenshotsThree", SCREENSHOTS_NUMBER_THREE);
        intent.putExtras(bundle);
        setResult(3, intent);
        finish();
    }

    @Override
    public void onClickNumberFour() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("screenshotsFour", SCREENSHOTS_NUMBER_FOUR);
        intent.putExtras(bundle);
        setResult(4, intent);
        finish();
    }
}
