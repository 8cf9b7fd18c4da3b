/*
 * Offers four layouts for the video grid, with one, four, nine or sixteen panes, in a popup and
 * forwards the choice to a delegate. initViews inflates the layout once and registers this object
 * as click listener on both the row container and the icon of each choice, so a tap on either
 * reaches the same branch in onClick. showPartScreen sizes and positions the reused popup and
 * shows it below an anchor view. Each choice calls its delegate method and then dismisses the
 * popup.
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
import com.mobile.common.util.LanguageUtil;
import com.mobile.common.util.ScreenUtils;

/**
 * 视频分屏选择视图
 */
public class MdlgSplitScreenView implements View.OnClickListener {
    private Context                 context;
    private PopupWindow             partScreenPopupWindow;

    private LinearLayout            partScreenLl;
    private LinearLayout            oneSplitScreenLL,fourSplitScreenLL,nineSplitScreenLL,sixteenSplitScreenLL;
    private ImageView               oneSplitScreenImg,fourSplitScreenImg,nineSplitScreenImg,sixteenSplitScreenImg;

    /**
     * Must be set before the popup is shown, because onClick calls it with no null check.
     */
    private MdlgSplitScreenViewDelegate     delegate;

    public interface MdlgSplitScreenViewDelegate{
        void onClick1SplitScreen();
        void onClick4SplitScreen();
        void onClick9SplitScreen();
        void onClick16SplitScreen();
    }

    public MdlgSplitScreenView(Context context) {
        this.context = context;
        initViews();
    }

    private void initViews() {
        partScreenLl  = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dlg_videoplay_splittscreen_view, null);

        oneSplitScreenLL     = partScreenLl.findViewById(R.id.Ll_videoplay_onesplitscreen);
        fourSplitScreenLL    = partScreenLl.findViewById(R.id.Ll_videoplay_foursplitscreen);
        nineSplitScreenLL    = partScreenLl.findViewById(R.id.Ll_videoplay_ninesplitscreen);
        sixteenSplitScreenLL = partScreenLl.findViewById(R.id.Ll_videoplay_sixteensplitscreen);

        oneSplitScreenImg = partScreenLl.findViewById(R.id.btn_videoplay_onesplitscreen);
        fourSplitScreenImg = partScreenLl.findViewById(R.id.btn_videoplay_foursplitscreen);
        nineSplitScreenImg = partScreenLl.findViewById(R.id.btn_videoplay_ninesplitscreen);
        sixteenSplitScreenImg = partScreenLl.findViewById(R.id.btn_videoplay_sixteensplitscreen);

        oneSplitScreenLL.setOnClickListener(this);
        fourSplitScreenLL.setOnClickListener(this);
        nineSplitScreenLL.setOnClickListener(this);
        sixteenSplitScreenLL.setOnClickListener(this);

        oneSplitScreenImg.setOnClickListener(this);
        fourSplitScreenImg.setOnClickListener(this);
        nineSplitScreenImg.setOnClickListener(this);
        sixteenSplitScreenImg.setOnClickListener(this);

        partScreenPopupWindow = new PopupWindow(partScreenLl);
    }

    public void showPartScreen(View parentView, int popHeight, int popWidth, int popOffsetX, int popOffsetY){
        // -2 is WRAP_CONTENT for both sides, so the content sizes itself while the window gets the
        // explicit size set below.
        ViewGroup.LayoutParams popLl = new ViewGroup.LayoutParams(-2,-2);
        partScreenLl.setLayoutParams(popLl);
        // The signature takes height before width, so callers must pass them in that order.
        partScreenPopupWindow.setHeight(popHeight);
        partScreenPopupWindow.setWidth(popWidth);
        // Together with the background set next, focus lets back or an outside touch close the
        // popup; the ColorDrawable is fully transparent, so no backdrop is drawn.
        partScreenPopupWindow.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        partScreenPopupWindow.setBackgroundDrawable(dw);
        // The incoming offset becomes a shift from the anchor's left edge: with a 1080 px wide
        // screen and popOffsetX 300, the popup moves 780 px to the right.
        popOffsetX = ScreenUtils.getScreenWidth(context) - popOffsetX;
        // When LanguageUtil.isNeedTurn returns true, the computed shift is dropped and the popup
        // sits with no horizontal offset from the anchor.
        if(LanguageUtil.isNeedTurn(context)){
            popOffsetX = 0;
        }

        partScreenPopupWindow.showAsDropDown(parentView, popOffsetX, popOffsetY);
    }

    public void hidePartScreen(){
        partScreenPopupWindow.dismiss();
    }
    @Override
    public void onClick(View v) {
         int id = v.getId();
         // The container and the icon of each choice share one branch; the delegate is told first
         // and the popup is closed afterwards.
         switch (id){
             case R.id.btn_videoplay_onesplitscreen:
             case R.id.Ll_videoplay_onesplitscreen:
                 this.delegate.onClick1SplitScreen();
                 partScreenPopupWindow.dismiss();
                 break;
             case R.id.btn_videoplay_foursplitscreen:
             case R.id.Ll_videoplay_foursplitscreen:
                 this.delegate.onClick4SplitScreen();
                 partScreenPopupWindow.dismiss();
                 break;
             case R.id.btn_videoplay_ninesplitscreen:
             case R.id.Ll_videoplay_ninesplitscreen:
                 this.delegate.onClick9SplitScreen();
                 partScreenPopupWindow.dismiss();
                 break;
             case R.id.btn_videoplay_sixteensplitscreen:
             case R.id.Ll_videoplay_sixteensplitscreen:
                 this.delegate.onClick16SplitScreen();
                 partScreenPopupWindow.dismiss();
                 break;
             default:
                 break;
         }
    }

    public void setDelegate(MdlgSplitScreenViewDelegate delegate){
        this.delegate = delegate;
    }

}
