/*
 * Shows the channel style choices in a full-width window and returns the user's pick to the
 * calling activity. MfrmChannelStyleSelectView passes row taps to this controller through its
 * delegate interface. Each handler logs an analytics event, puts a channelStyle value of 0, 1 or 2
 * into the result Intent and finishes. Touches that reach the activity itself close it without
 * setting a result.
 */
package com.mobile.mainframe.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.youmeng.ViewMap;
import com.umeng.analytics.MobclickAgent;

public class MfrmChannelStyleSelectController extends BaseController implements MfrmChannelStyleSelectView.MfrmChannelStyleSelectViewDalegate {
    private MfrmChannelStyleSelectView mfrmChannelStyleSelectView;

    @Override
    protected void getBundleData() {

    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_channel_style_controller);
        mfrmChannelStyleSelectView = (MfrmChannelStyleSelectView) findViewById(R.id.view_channel_style_controller);
        mfrmChannelStyleSelectView.setDelegate(this);
        setViewStyle();
    }

    /**
     * 设置悬浮窗口的宽度
     */
    private void setViewStyle() {
        // 获取屏幕
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();

        // 设置宽度为屏幕宽度
        lp.width = (int) (display.getWidth() * 1.0);
        getWindow().setAttributes(lp);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //按空白处销毁activity
        finish();
        return true;
    }

    @Override
    public void MessageNotify(long deviceId, String message, int param1,
                              int param2) {

    }

    @Override
    public void MainNotifyFun(int param1, int param2, String param3,
                              int param4, final Object obj) {

    }


    @Override
    public void onClickChannelNum() {
        // All three choices use result code 0, so the caller tells them apart only by the
        // channelStyle extra: 0 here, 1 for name, 2 for thumbnail.
        MobclickAgent.onEvent(this, "choose_channelstyle_index", ViewMap.view(MfrmChannelStyleSelectController.class));

        Intent it = new Intent();
        Bundle bd = new Bundle();
        bd.putInt("channelStyle", 0);
        it.putExtras(bd);
        this.setResult(0, it);
        finish();
    }

    @Override
    public void onClickChannelName() {
        MobclickAgent.onEvent(this, "choose_channelstyle_name", ViewMap.view(MfrmChannelStyleSelectController.class));

        Intent it = new Intent();
        Bundle bd = new Bundle();
        bd.putInt("channelStyle", 1);
        it.putExtras(bd);
        this.setResult(0, it);
        finish();
    }

    @Override
    public void onClickChannelThumbnail() {
        MobclickAgent.onEvent(this, "choose_channelstyle_thumbnail", ViewMap.view(MfrmChannelStyleSelectController.class));

        Intent it = new Intent();
        Bundle bd = new Bundle();
        bd.putInt("channelStyle", 2);
        it.putExtras(bd);
        this.setResult(0, it);
        finish();
    }

}
