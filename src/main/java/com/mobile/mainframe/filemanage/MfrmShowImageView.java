/*
 * A BaseView that inflates the same layout as MfrmShowImageController into itself; its listener,
 * data and view setup hooks have empty bodies.
 */
package com.mobile.mainframe.filemanage;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseView;

public class MfrmShowImageView extends BaseView {
    private FragmentActivity activity;

    public MfrmShowImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected void addListener() {

    }

    protected void onClickListener(View v) {

    }

    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(
                R.layout.activity_filemanage_showimageview, this);
    }

    public void initData(Object... args) {

    }

    /**
     * Sets or clears the FLAG_FULLSCREEN bit in the host window's attributes and applies them;
     * setActivity must be called first, because activity starts as null.
     */
    private void toggleFullscreen(boolean enable) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();

        if (enable) {
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        } else {
            lp.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        activity.getWindow().setAttributes(lp);
    }

    public void setActivity(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void initViews() {


    }

}
