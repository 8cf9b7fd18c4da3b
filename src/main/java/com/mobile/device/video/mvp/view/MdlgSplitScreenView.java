/*
 * Offers a popup with four split-screen choices (one, four, nine or sixteen panes) and reports the
 * chosen one to a delegate. The constructor inflates the layout and registers this object as click
 * listener on both the row container and the icon of each choice. showPartScreen sizes the popup
 * and shows it as a drop-down below an anchor view, with a different horizontal offset when
 * LanguageUtil.isNeedTurn is true. Each choice calls its own delegate method and then dismisses
 * the popup.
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
import com.mobile.common.util.LanguageUtil;
import com.mobile.common.util.ScreenUtils;
import com.mobile.device.video.mvp.VideoPlayContract;

public class MdlgSplitScreenView implements View.OnClickListener {
    private PopupWindow partScreenPopupWindow;

    private LinearLayout partScreenLl;
    private ImageView oneSplitScreenImg;
    private ImageView fourSplitScreenImg;
    private ImageView nineSplitScreenImg;
    private ImageView sixteenSplitScreenImg;

    private LinearLayout oneSplitScreenLL;
    private LinearLayout fourSplitScreenLL;
    private LinearLayout nineSplitScreenLL;
    private LinearLayout sixteenSplitScreenLL;

    /**
     * Receiver of the chosen layout; it must be set before the user can tap a choice, because
     * onClick calls it without a null check.
     */
    private VideoPlayContract.Views.MdlgSplitScreenViewDelegate delegate;

    private Context context;

    public MdlgSplitScreenView(Context context){
        this.context = context;
        initViews();
    }

    private void initViews(){
        //part screen
        partScreenLl = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dlg_videoplay_splittscreen_view, null);
        oneSplitScreenLL = partScreenLl.findViewById(R.id.Ll_videoplay_onesplitscreen);
        fourSplitScreenLL = partScreenLl.findViewById(R.id.Ll_videoplay_foursplitscreen);
        nineSplitScreenLL = partScreenLl.findViewById(R.id.Ll_videoplay_ninesplitscreen);
        sixteenSplitScreenLL = partScreenLl.findViewById(R.id.Ll_videoplay_sixteensplitscreen);

        // video split_screen button
        oneSplitScreenImg = partScreenLl.findViewById(R.id.btn_videoplay_onesplitscreen);
        fourSplitScreenImg = partScreenLl.findViewById(R.id.btn_videoplay_foursplitscreen);
        nineSplitScreenImg = partScreenLl.findViewById(R.id.btn_videoplay_ninesplitscreen);
        sixteenSplitScreenImg = partScreenLl.findViewById(R.id.btn_videoplay_sixteensplitscreen);

        // Both the row and its icon get this listener, so a tap on the icon or anywhere on its row
        // selects the same option.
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

    public void showPartScreen(View v, int height, int width, int rightMargin, int top){
        // Layout params are filled in only on the first show; once set, later calls keep them.
        if (partScreenLl.getLayoutParams() == null) {
            partScreenLl.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Height and width are the popup's pixel size as given by the caller; focus and a
        // transparent background are applied again on each show.
        partScreenPopupWindow.setHeight(height);
        partScreenPopupWindow.setWidth(width);
        partScreenPopupWindow.setFocusable(true);
        ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
        partScreenPopupWindow.setBackgroundDrawable(colorDrawable);
        // showAsDropDown measures x from the anchor's left edge, so screen width minus rightMargin
        // moves the popup that far right; e.g. a width of 1080 and a rightMargin of 400 give an
        // offset of 680. When isNeedTurn is true, the offset becomes minus the full screen width
        // instead.
        int realRightMargin = ScreenUtils.getScreenWidth(context) - rightMargin;
        if (LanguageUtil.isNeedTurn(context))
            realRightMargin = -ScreenUtils.getScreenWidth(context);
        partScreenPopupWindow.showAsDropDown(v,realRightMargin, top);
    }

    /**
     * Dismisses without first checking whether the popup is showing.
     */
    public void hidePartScreen(){
        partScreenPopupWindow.dismiss();
    }

    @Override
    public void onClick(View view) {
        // Each option's icon id and row id share one case, so either gives one delegate call
        // followed by dismissing the popup.
        switch (view.getId()) {
            case R.id.btn_videoplay_foursplitscreen:
            case R.id.Ll_videoplay_foursplitscreen:
                delegate.onClick4SplitScreen();
                partScreenPopupWindow.dismiss();
                break;
            case R.id.btn_videoplay_ninesplitscreen:
            case R.id.Ll_videoplay_ninesplitscreen:
                delegate.onClick9SplitScreen();
                partScreenPopupWindow.dismiss();
                break;
            case R.id.btn_videoplay_onesplitscreen:
            case R.id.Ll_videoplay_onesplitscreen:
                delegate.onClick1SplitScreen();
                partScreenPopupWindow.dismiss();
                break;
            case R.id.btn_videoplay_sixteensplitscreen:
            case R.id.Ll_videoplay_sixteensplitscreen:
                delegate.onClick16SplitScreen();
                partScreenPopupWindow.dismiss();
                break;
            default:
                break;
        }
    }

    public void setDelegate(VideoPlayContract.Views.MdlgSplitScreenViewDelegate delegate) {
        this.delegate = delegate;
    }
}
