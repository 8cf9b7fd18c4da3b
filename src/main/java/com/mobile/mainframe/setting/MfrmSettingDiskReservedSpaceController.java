/*
 * Selection window with five disk reserved space options, each returning a string value and its
 * own result code to the caller before closing. It registers itself as delegate of the view, which
 * reports which row was tapped, and widens its window to the display width. On resume and pause it
 * reports page start and end to Umeng analytics under one page name. Touches that no child
 * consumes close the window.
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

/**
 * 磁盘预留空间选择框
 *
 */
public class MfrmSettingDiskReservedSpaceController extends BaseController implements MfrmSettingDiskReservedSpaceView.MfrmSettingDiskReservedPaceDalegate {

    private MfrmSettingDiskReservedSpaceView settingDiskReservedPaceView;

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_setting_disk_reserved_space_controller);
        settingDiskReservedPaceView = (MfrmSettingDiskReservedSpaceView) this.findViewById(R.id.mfrm_setting_disk_reserved_pace_view);
        // Taps reach the on-click methods below only through this delegate.
        settingDiskReservedPaceView.setDelegate(this);
        setViewStyle();
    }

    @Override
    protected void getBundleData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The same page name must be passed to onPageStart and onPageEnd so the two calls pair up.
        MobclickAgent.onPageStart("本地配置-磁盘预留空间选择框");
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("本地配置-磁盘预留空间选择框"); // onPageEnd 在 MobclickAgent.onPause 之前调用
        MobclickAgent.onPause(this);
    }

    private void setViewStyle() {
        Display display = this.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams wLayoutParams = this.getWindow().getAttributes();
        // Multiplying by 1.0 keeps the full display width, truncated to an int.
        wLayoutParams.width = (int) (display.getWidth() * 1.0);
        this.getWindow().setAttributes(wLayoutParams);
    }

    @Override
    public void onClickDiskReservedPaceOne() {

        Intent ditIntent = new Intent();
        Bundle bundle = new Bundle();
        // Each option uses a distinct key and result code: One returns "50" with code 5, Two "100"
        // with 6, Three "200" with 7, Four "500" with 8 and Five "1024" with 9. Values are
        // strings, so the caller must read them with getString under the key that matches the
        // result code.
        bundle.putString("diskReservedPaceOne", "50");
        ditIntent.putExtras(bundle);
        setResult(5, ditIntent);
        finish();

    }

    @Override
    public void onClickDiskReservedPaceTwo() {

        Intent ditIntent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("diskReservedPaceTwo", "100");
        ditIntent.putExtras(bundle);
        setResult(6, ditIntent);
        finish();

    }

    @Override
    public void onClickDiskReservedPaceThree() {

        Intent ditIntent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("diskReservedPaceThree", "200");
        ditIntent.putExtras(bundle);
        setResult(7, ditIntent);
        finish();

    }

    @Override
    public void onClickDiskReservedPaceFour() {

        Intent ditIntent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("diskReservedPaceFour", "500");
        ditIntent.putExtras(bundle);
        setResult(8, ditIntent);
        finish();

    }

    @Override
    public void onClickDiskReservedPaceFive() {

        Intent ditIntent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("diskReservedPaceFive", "1024");
        ditIntent.putExtras(bundle);
        setResult(9, ditIntent);
        finish();

    }

    @Override
    public void MainNotifyFun(int type, int status, String info, int count,
                              Object object) {

    }

    @Override
    public void MessageNotify(long userId, String error, int lintLen, int favoritesCount) {

    }

    //页面触屏事件
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // No setResult call, so the caller receives the default cancelled result.
        finish();
        return true;
    }

}
