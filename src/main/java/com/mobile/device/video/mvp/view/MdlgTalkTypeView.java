/*
 * Shows a bottom-anchored popup with two intercom choices and passes the choice to a delegate as a
 * number. The constructor inflates the layout, wires both choice rows and the close icon to
 * onClick, and sets the popup's animation, focus and background once. It also sets caption
 * visibility from AreaUtils.isCN(). showTalkTypeView forces the content height and full width,
 * then shows the popup at the bottom centre of the parent's window. A choice reports 1 or 2 and
 * then dismisses; the close icon only dismisses.
 */
package com.mobile.device.video.mvp.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.device.video.mvp.VideoPlayContract;
import com.mobile.mainframe.main.AreaUtils;

public class MdlgTalkTypeView implements View.OnClickListener {
    private PopupWindow talkTypePopupWindow;

    private LinearLayout talkTypeLL;
    private LinearLayout talkNVRLL;
    private LinearLayout talkIPCLL;
    private ImageView closeTalkTypeImg;

    private TextView talkNVRText;
    private TextView talkIPCText;

    private VideoPlayContract.Views.MdlgTalkTypeViewDelegate delegate;

    private Context context;

    public MdlgTalkTypeView(Context context) {
        this.context = context;
        initViews();
    }

    private void initViews(){
        // Talk_Type
        talkTypeLL = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dlg_videoplay_talk_type_view, null);
        talkNVRLL = talkTypeLL.findViewById(R.id.videoplay_talk_type_nvr);
        talkIPCLL = talkTypeLL.findViewById(R.id.videoplay_talk_type_ipc);
        closeTalkTypeImg = talkTypeLL.findViewById(R.id.close_talk_img);
        talkNVRText = talkTypeLL.findViewById(R.id.videoplay_talk_type_nvr_text);
        talkIPCText = talkTypeLL.findViewById(R.id.videoplay_talk_type_ipc_text);
        talkIPCLL.setOnClickListener(this);
        talkNVRLL.setOnClickListener(this);
        closeTalkTypeImg.setOnClickListener(this);
        talkTypePopupWindow = new PopupWindow(talkTypeLL);
        talkTypePopupWindow.setAnimationStyle(R.style.videoplay_bottom_pop_anim);
        talkTypePopupWindow.setFocusable(true);
        talkTypePopupWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
        // Captions are visible when AreaUtils.isCN() is true and hidden otherwise; a later
        // showText call can change this.
        showText(AreaUtils.isCN());

    }

    public void showTalkTypeView(View parent, int height, int width, int top, int rightMargin) {
        // Existing layout params are reused when present, so only their height and width change;
        // FILL_PARENT is the older name for MATCH_PARENT.
        ViewGroup.LayoutParams viewLayoutParams = talkTypeLL.getLayoutParams();
        if (viewLayoutParams == null) {
            viewLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        }
        viewLayoutParams.height = height;// Set the height here
        viewLayoutParams.width = ViewGroup.LayoutParams.FILL_PARENT;
        talkTypeLL.setLayoutParams(viewLayoutParams);

        // The window height equals the content height, so the panel is exactly height pixels tall
        // at the bottom of the screen.
        talkTypePopupWindow.setHeight(height);
        talkTypePopupWindow.setWidth(width);
        talkTypePopupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
    }

    /**
     * Dismisses only while showing, so calling this when the popup is hidden does nothing.
     */
    public void hidePopupWindow() {
        if (talkTypePopupWindow.isShowing()){
            talkTypePopupWindow.dismiss();
        }
    }

    public void setDelegate(VideoPlayContract.Views.MdlgTalkTypeViewDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Uses GONE rather than INVISIBLE, so hidden captions take no space in the layout.
     */
    public void showText(boolean bShow) {
        if (bShow) {
            talkNVRText.setVisibility(View.VISIBLE);
            talkIPCText.setVisibility(View.VISIBLE);
        } else {
            talkNVRText.setVisibility(View.GONE);
            talkIPCText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.close_talk_img:
                talkTypePopupWindow.dismiss();
                break;
            case R.id.videoplay_talk_type_nvr:
                if(delegate != null){
                    // The row with id videoplay_talk_type_nvr reports 1, and the row with id
                    // videoplay_talk_type_ipc reports 2.
                    delegate.onClickTalkType(1);
                }
                talkTypePopupWindow.dismiss();
                break;
            case R.id.videoplay_talk_type_ipc:
                if(delegate != null){
                    delegate.onClickTalkType(2);
                }
                talkTypePopupWindow.dismiss();
                break;
        }
    }

}
