/*
 * Shows a captured image as a small thumbnail popup at the top-end corner of a parent view, and
 * passes a tap on it to a delegate. The layout and popup window are built once in the constructor.
 * showCaptureView loads the image with Glide, then sizes and shows the popup through
 * setCaptureSize. A tap on the thumbnail notifies the delegate if one is set and then dismisses
 * the popup; hidePopupWindow dismisses it only while it is showing.
 */
package com.mobile.device.video.mvp.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.util.ScreenUtils;
import com.mobile.device.video.mvp.VideoPlayContract;

public class MdlgShowCaptureView implements View.OnClickListener {
    private PopupWindow capturePopupWindow;

    private LinearLayout captureLl;

    //show capture
    private TextView captureThumbnailTxt;
    private ImageView captureThumbnailImg;
    private RelativeLayout captureThumbnailLl;

    /**
     * Optional receiver of thumbnail taps; onClick checks it for null, so the popup still works
     * without one.
     */
    private VideoPlayContract.Views.MdlgShowPictureViewDelegate delegate;

    private Context context;

    public MdlgShowCaptureView(Context context){
        this.context = context;
        initViews();
    }

    private void initViews(){
        //show capture view
        captureLl = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dlg_videoplay_show_capture_view, null);
        captureThumbnailLl = captureLl.findViewById(R.id.rl_capturethumbnail);
        captureThumbnailImg = captureLl.findViewById(R.id.img_capturethumbnail);
        captureThumbnailTxt = captureLl.findViewById(R.id.txt_capturethumbnail);
        captureThumbnailTxt.setText(R.string.click_to_preview);
        captureThumbnailLl.setOnClickListener(this);

        capturePopupWindow = new PopupWindow(captureLl);
    }

    public void showCaptureView(String path, View parent, int x, int y) {
        // thumbnail(0.1f) has Glide show a one-tenth-size version first, while the full image
        // loads into the same ImageView.
        Glide.with(context).load(path).thumbnail(0.1f).centerCrop().into(captureThumbnailImg);
        setCaptureSize(parent, x, y);
    }

    public void setCaptureSize(View parent,int x, int y) {

        // Sizes come from the shorter screen side, so the popup has the same size in portrait and
        // landscape; e.g. a 1080x1920 screen gives a popup 360 wide by 270 high.
        if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)) {
            capturePopupWindow.setWidth(ScreenUtils.getScreenWidth(context) / 3);
            capturePopupWindow.setHeight(ScreenUtils.getScreenWidth(context) / 4);
        } else {
            capturePopupWindow.setWidth(ScreenUtils.getScreenHeight(context) / 3);
            capturePopupWindow.setHeight(ScreenUtils.getScreenHeight(context) / 4);
        }
        capturePopupWindow.setFocusable(true);
        capturePopupWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
        // With TOP|END gravity, x is measured inward from the end edge and y down from the top of
        // the window that holds parent. Focus and background are reapplied on every show.
        capturePopupWindow.showAtLocation(parent, Gravity.TOP |Gravity.END, x, y);
    }

    public void hidePopupWindow() {
        if (capturePopupWindow.isShowing()){
            capturePopupWindow.dismiss();
        }
    }

    public void setDelegate(VideoPlayContract.Views.MdlgShowPictureViewDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rl_capturethumbnail:
                if(delegate != null){
                    delegate.onClickToShowImageView();
                }
                // Dismisses after the delegate call, whether or not a delegate is set.
                capturePopupWindow.dismiss();
            break;
        }
    }
}
