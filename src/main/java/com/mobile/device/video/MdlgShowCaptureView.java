/*
 * Shows a captured video frame as a small tappable thumbnail in a popup and reports a tap to a
 * delegate. The constructor inflates the layout once and wraps it in one PopupWindow that every
 * later call reuses. showCaptureView loads the image at the given path into the thumbnail with
 * Glide, then sizes and shows the popup. Tapping the thumbnail area notifies the delegate, if one
 * is set, and dismisses the popup, as hidePopupWindow also does.
 */
package com.mobile.device.video;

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

/**
 * 展示视频抓拍视图
 */
public class MdlgShowCaptureView  implements View.OnClickListener {

    private Context                 context;
    private PopupWindow             capturePopupWindow;
    private LinearLayout            captureLl;

    private RelativeLayout          captureThumbnailLl;
    private ImageView               captureThumbnailImg;
    private TextView                captureThumbnailTxt;



    /**
     * Optional listener; while it is null a tap on the thumbnail only closes the popup.
     */
    private MdlgShowPictureViewDelegate delegate;

    public interface MdlgShowPictureViewDelegate{
         void onClickToShowImageView();
    }

    public MdlgShowCaptureView(Context context) {
        this.context = context;
        initViews();
    }

    private void initViews() {
        captureLl = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dlg_videoplay_show_capture_view, null);
        captureThumbnailLl = captureLl.findViewById(R.id.rl_capturethumbnail);
        captureThumbnailImg = captureLl.findViewById(R.id.img_capturethumbnail);
        captureThumbnailTxt = captureLl.findViewById(R.id.txt_capturethumbnail);
        captureThumbnailTxt.setText(R.string.click_to_preview);

        // Only the thumbnail container is a click target, and onClick matches on its id.
        captureThumbnailLl.setOnClickListener(this);

        capturePopupWindow = new PopupWindow(captureLl);
    }

    /**
     * 展示抓拍图片
     */
    public  void showCaptureView(String capturePath, View parent, int x, int y){
        // Glide loads asynchronously, so the popup can appear before the picture is drawn;
        // thumbnail(0.1f) first shows a copy at a tenth of the target size.
        Glide.with(context)
                .load(capturePath)
                .thumbnail(0.1f)  //加载缩略图
                .centerCrop()
                .into(captureThumbnailImg);
        setCaptureSize(parent,x,y);


    }

    public void setCaptureSize(View view , int x, int y){
        // Both sides come from the shorter screen dimension, so the popup keeps one size in either
        // orientation: on a 1080x1920 screen the width is 1080/3 = 360 px and the height is 1080/4
        // = 270 px.
        if(ScreenUtils.getScreenWidth(context) <  ScreenUtils.getScreenHeight(context)){
            this.capturePopupWindow.setWidth(ScreenUtils.getScreenWidth(context)/3);
            this.capturePopupWindow.setHeight(ScreenUtils.getScreenWidth(context)/4);
        }else {
            this.capturePopupWindow.setWidth(ScreenUtils.getScreenHeight(context)/3);
            this.capturePopupWindow.setHeight(ScreenUtils.getScreenHeight(context)/4);
        }
        this.capturePopupWindow.setFocusable(true);
        this.capturePopupWindow.setBackgroundDrawable(new BitmapDrawable(null,""));
        // With TOP|END gravity, x and y are offsets from the top-right (end) corner of the window
        // holding view, not absolute coordinates.
        this.capturePopupWindow.showAtLocation(view, Gravity.TOP|Gravity.END, x, y);
    }
    public  void hidePopupWindow(){
        if(capturePopupWindow.isShowing()){
            capturePopupWindow.dismiss();
        }
    }

    public void setDelegate(MdlgShowPictureViewDelegate delegate){
        this.delegate =delegate;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_capturethumbnail:
                if(this.delegate!=null){
                    this.delegate.onClickToShowImageView();
                }
                capturePopupWindow.dismiss();
                break;
            default:
                break;
        }
    }
}
