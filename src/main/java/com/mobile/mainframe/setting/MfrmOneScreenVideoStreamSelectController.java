/*
 * Shows a choice between two video stream qualities and returns the pick to the calling activity
 * as an activity result. On create it inflates a layout holding the selection view, registers
 * itself as that view's delegate and stretches its window to the display width. Each option puts a
 * flag in an Intent, sets its own result code and finishes. A touch that no child view consumes
 * closes the window with no result set.
 */
package com.mobile.mainframe.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseController;

/**
 * 视频码流选择
 *
 */

public class MfrmOneScreenVideoStreamSelectController extends BaseController implements MfrmOneScreenVideoStreamSelectView.MfrmVideoCollectionSelectDalegate {

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_video_stream_select_controller);
        MfrmOneScreenVideoStreamSelectView collectionSelectView = (MfrmOneScreenVideoStreamSelectView) this.findViewById(R.id.mfrmOneScreenVideoStreamSelectView);
        // Without this registration the view's instanceof check on its delegate fails and taps on
        // both rows do nothing.
        collectionSelectView.setDelegate(this);
        setViewStyle();
    }

    @Override
    protected void getBundleData() {

    }

    private void setViewStyle() {
        Display display = this.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams wLayoutParams = this.getWindow().getAttributes();
        // Multiplying by 1.0 keeps the full display width; the cast truncates it back to an int.
        wLayoutParams.width = (int) (display.getWidth() * 1.0);
        this.getWindow().setAttributes(wLayoutParams);
    }

    @Override
    public void onClickVideoHD() {
        Intent collectionIntent = new Intent();
        Bundle bundle = new Bundle();
        // HD returns result code 11 with extra "streamFlag_HD" = 1, while SD returns 12 with
        // "streamFlag_SD" = 0, so the caller must read the key that matches the result code.
        bundle.putInt("streamFlag_HD", 1);
        collectionIntent.putExtras(bundle);
        setResult(11, collectionIntent);
        finish();
    }

    @Override
    public void onClickVideoSD() {
        Intent collectionIntent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("streamFlag_SD", 0);
        collectionIntent.putExtras(bundle);
        setResult(12, collectionIntent);
        finish();
    }

    @Override
    public void MainNotifyFun(int type, int status, String info, int count,
                              Object object) {

    }

    @Override
    public void MessageNotify(long userId, String error, int lintLen, int favoritesCount) {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // setResult is not called here, so the caller gets the default cancelled result.
        finish();
        return true;
    }
}
