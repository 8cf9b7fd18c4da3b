/*
 * Shows a landscape popup for choosing a split-screen layout of 1, 4, 9 or 16 panes. The layout is
 * inflated once and reused. Each show sizes the window from the caller's arguments and places it
 * relative to an anchor view. A choice tells the delegate which layout was chosen and then closes
 * the popup; the delegate must be set before the first click, because it is not null-checked.
 */
package com.mobile.device.video;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.util.ScreenUtils;

public class MdlgHorSplitScreenView implements View.OnClickListener {
    private Context context;
    private LinearLayout partScreenLl,partScreenParentLl;
    private PopupWindow partScreenPopupWindow;
    private HorMdlgSplitScreenViewDelegate delegate;
    private ImageView oneSplitScreenImg, fourSplitScreenImg, nineSplitScreenImg, sixteenSplitScreenImg;


    public MdlgHorSplitScreenView(Context context) {
        this.context = context;
        initViews();
    }
    /**
     * Inflates the panel once and connects all four layout buttons to this class's onClick.
     */
    private void initViews() {
        partScreenLl = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dlg_videoplay_hor_splittscreen_view, null);
        oneSplitScreenImg = (ImageView) partScreenLl.findViewById(R.id.btn_hor_videoplay_onesplitscreen);
        fourSplitScreenImg = (ImageView) partScreenLl.findViewById(R.id.btn_hor_videoplay_foursplitscreen);
        nineSplitScreenImg = (ImageView) partScreenLl.findViewById(R.id.btn_hor_videoplay_ninesplitscreen);
        sixteenSplitScreenImg = (ImageView) partScreenLl.findViewById(R.id.btn_hor_videoplay_sixteensplitscreen);
        oneSplitScreenImg.setOnClickListener(this);
        fourSplitScreenImg.setOnClickListener(this);
        nineSplitScreenImg.setOnClickListener(this);
        sixteenSplitScreenImg.setOnClickListener(this);
        partScreenPopupWindow = new PopupWindow(partScreenLl);
    }

    /**
     * The window takes its size from height and width, while the content keeps its own params or
     * WRAP_CONTENT. The x offset is the device width minus screenWidth: with a 1920 px device and
     * screenWidth 1600, the popup moves 320 px right of the anchor.
     */
    public void showHorPartScreen(View v,int height,int width,int screenWidth,int yOff) {
        ViewGroup.LayoutParams param = partScreenLl.getLayoutParams();
        if(param==null){
            param=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        partScreenLl.setLayoutParams(param);
        partScreenPopupWindow.setHeight(height);
        partScreenPopupWindow.setWidth(width);
        partScreenPopupWindow.setFocusable(true);
        // A fully transparent color is used as the background, so only the inflated layout is
        // visible.
        ColorDrawable colorDrawable = new ColorDrawable(0);
        partScreenPopupWindow.setBackgroundDrawable(colorDrawable);
        partScreenPopupWindow.showAsDropDown(v, ScreenUtils.getScreenWidth(context) - screenWidth, yOff);
    }
    public void hideHorPartScreen(){
        partScreenPopupWindow.dismiss();
    }
    @Override
    public void onClick(View v) {
        // Each case calls the delegate first and dismisses afterwards, so the delegate handles the
        // choice while the popup is still showing.
        int id = v.getId();
        switch (id) {
            case R.id.btn_hor_videoplay_onesplitscreen:
                //一分屏
                delegate.onClick1SplitScreen();
                partScreenPopupWindow.dismiss();
                break;
            case R.id.btn_hor_videoplay_foursplitscreen:
                //四分屏
                delegate.onClick4SplitScreen();
                partScreenPopupWindow.dismiss();
                break;
            case R.id.btn_hor_videoplay_ninesplitscreen:
                //九分屏
                delegate.onClick9SplitScreen();
                partScreenPopupWindow.dismiss();
                break;
            case R.id.btn_hor_videoplay_sixteensplitscreen:
                //16分屏
                delegate.onClick16SplitScreen();
                partScreenPopupWindow.dismiss();
                break;
        }
    }
    public void setDelegate(HorMdlgSplitScreenViewDelegate delegate) {
        this.delegate = delegate;
    }
    /**
     * One callback for each pane count; no argument is passed, so the method name alone carries
     * the chosen layout.
     */
    public interface HorMdlgSplitScreenViewDelegate{
        void onClick1SplitScreen();
        void onClick4SplitScreen();
        void onClick9SplitScreen();
        void onClick16SplitScreen();
    }
}
