/*
 * Shows a PopupWindow of four pane layouts for landscape playback: one, four, nine or sixteen
 * video panes. Each choice calls the matching delegate method and then closes the window, so every
 * selection ends the popup. showHorPartScreen sizes and places the window next to an anchor, and
 * hideHorPartScreen closes it from outside.
 */
package com.mobile.device.video.mvp.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.util.ScreenUtils;
import com.mobile.device.video.mvp.VideoPlayContract;

public class MdlgHorSplitScreenView implements View.OnClickListener{

    private Context context;

    private LinearLayout partScreenParentLl;
    private LinearLayout partScreenLl;
    private ImageView oneSplitScreenImg;
    private ImageView fourSplitScreenImg;
    private ImageView nineSplitScreenImg;
    private ImageView sixteenSplitScreenImg;
    private PopupWindow partScreenPopupWindow;
    /**
     * Called for every option click without a null check, so it must be set before the popup is
     * shown.
     */
    private VideoPlayContract.Views.MdlgSplitScreenViewDelegate delegate;

    public MdlgHorSplitScreenView(Context context){
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Inflated without a parent. The params fallback in showHorPartScreen covers the missing
        // layout params.
        partScreenLl = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dlg_videoplay_hor_splittscreen_view, null);

        oneSplitScreenImg = partScreenLl.findViewById(R.id.btn_hor_videoplay_onesplitscreen);
        fourSplitScreenImg = partScreenLl.findViewById(R.id.btn_hor_videoplay_foursplitscreen);
        nineSplitScreenImg = partScreenLl.findViewById(R.id.btn_hor_videoplay_ninesplitscreen);
        sixteenSplitScreenImg = partScreenLl.findViewById(R.id.btn_hor_videoplay_sixteensplitscreen);

        oneSplitScreenImg.setOnClickListener(this);
        fourSplitScreenImg.setOnClickListener(this);
        nineSplitScreenImg.setOnClickListener(this);
        sixteenSplitScreenImg.setOnClickListener(this);

        // The window gets its size later, in showHorPartScreen, not here.
        partScreenPopupWindow = new PopupWindow(partScreenLl);
    }

    /**
     * low is the vertical offset below the anchor's bottom edge. horScreenWidth is subtracted from
     * the screen width to get the horizontal offset.
     */
    public void showHorPartScreen(View view , int allHeight ,int allWidth,int horScreenWidth,int low){
        //PopupWindow显示的位置
        int xOffset;

        ViewGroup.LayoutParams params = partScreenLl.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        partScreenLl.setLayoutParams(params);
        partScreenPopupWindow.setHeight(allHeight);
        partScreenPopupWindow.setWidth(allWidth);
        partScreenPopupWindow.setFocusable(true);

        // A non-null background, here transparent, lets the focusable window close on an outside
        // touch or a back press.
        ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);
        partScreenPopupWindow.setBackgroundDrawable(cd);
        // The offset is measured from the anchor's left edge. With an anchor at the screen's left,
        // a 1920-pixel screen and horScreenWidth 400 give 1520, leaving 400 pixels for the window.
        xOffset = ScreenUtils.getScreenWidth(context) - horScreenWidth;
        partScreenPopupWindow.showAsDropDown(view, xOffset, low);
    }

    public void hideHorPartScreen(){
        partScreenPopupWindow.dismiss();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Each case notifies the delegate before dismissing, so the delegate runs while the
            // window is still showing.
            case R.id.btn_hor_videoplay_onesplitscreen:
                //选择1画面
                delegate.onClick1SplitScreen();
                partScreenPopupWindow.dismiss();
                break;
            case R.id.btn_hor_videoplay_foursplitscreen:
                //选择4画面
                delegate.onClick4SplitScreen();
                partScreenPopupWindow.dismiss();
                break;
            case R.id.btn_hor_videoplay_ninesplitscreen:
                //选择9画面
                delegate.onClick9SplitScreen();
                partScreenPopupWindow.dismiss();
                break;
            case R.id.btn_hor_videoplay_sixteensplitscreen:
                //选择16画面
                delegate.onClick16SplitScreen();
                partScreenPopupWindow.dismiss();
                break;
        }
    }

    public void setDelegate(VideoPlayContract.Views.MdlgSplitScreenViewDelegate delegate){
        this.delegate = delegate;
    }
}
