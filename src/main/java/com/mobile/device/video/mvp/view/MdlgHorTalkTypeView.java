/*
 * Presents a PopupWindow where the user picks a talk target, NVR or IPC, during landscape
 * playback. initViews inflates the layout once and uses the region check to decide whether the
 * text labels beside the icons are shown. showTalkTypeView sizes the window and anchors it with
 * offsets supplied by the caller. Picking an icon logs an analytics event, passes a type code to
 * the delegate and closes the window. The close button and hidePopupWindow only dismiss.
 */
package com.mobile.device.video.mvp.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.device.video.mvp.VideoPlayContract;
import com.mobile.device.video.mvp.VideoPlayViewController;
import com.mobile.mainframe.main.AreaUtils;
import com.umeng.analytics.MobclickAgent;

public class MdlgHorTalkTypeView implements View.OnClickListener{

    private Context context;
    private LinearLayout horTalkTypeLL;
    private ImageView talkNVRImg;
    private ImageView talkIPCImg;
    private ImageView talkCloseImg;

    private TextView talkIPCText;
    private TextView talkNVRText;
    private LinearLayout talkNVRLL;
    private LinearLayout talkIPCLL;

    private PopupWindow talkTypePopupWindow;
    /**
     * Optional: clicks check it for null, so without it the icons just close the window.
     */
    private VideoPlayContract.Views.MdlgHorTalkTypeViewDelegate delegate;

    public MdlgHorTalkTypeView(Context context){
        this.context = context;
        initViews();
    }

    private void initViews() {
        horTalkTypeLL = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dlg_videoplay_hor_talk_type_view, null);

        talkNVRLL = horTalkTypeLL.findViewById(R.id.videoplay_talk_type_nvr);
        talkIPCLL = horTalkTypeLL.findViewById(R.id.videoplay_talk_type_ipc);

        talkNVRImg = horTalkTypeLL.findViewById(R.id.videoplay_talk_type_nvr_img);
        talkIPCImg = horTalkTypeLL.findViewById(R.id.videoplay_talk_type_ipc_img);
        talkCloseImg = horTalkTypeLL.findViewById(R.id.btn_videoplay_talk_type_close);

        talkIPCText = horTalkTypeLL.findViewById(R.id.videoplay_talk_type_ipc_text);
        talkNVRText = horTalkTypeLL.findViewById(R.id.videoplay_talk_type_nvr_text);

        talkIPCLL.setOnClickListener(this);
        talkNVRLL.setOnClickListener(this);

        talkNVRImg.setOnClickListener(this);
        talkIPCImg.setOnClickListener(this);
        talkCloseImg.setOnClickListener(this);

        // Built around the inflated layout. Size and background are applied in showTalkTypeView.
        talkTypePopupWindow = new PopupWindow(horTalkTypeLL);

        // Labels are decided once at construction. showText is public, so a caller can switch them
        // later.
        showText(AreaUtils.isCN());
    }

    public void showTalkTypeView(View view , int allHeight ,int allWidth,int xOffset,int yOffset){

        ViewGroup.LayoutParams params = horTalkTypeLL.getLayoutParams();
        if (params == null) {
            // Fallback for the parentless inflated root, whose params start out null.
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // The root height matches the window height so the content fills it. The width follows the
        // window.
        params.height = allHeight;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        horTalkTypeLL.setLayoutParams(params);
        talkTypePopupWindow.setHeight(allHeight);
        talkTypePopupWindow.setWidth(allWidth);
        talkTypePopupWindow.setFocusable(true);

        Drawable drawable = new BitmapDrawable(null, "");
        talkTypePopupWindow.setBackgroundDrawable(drawable);
        // Offsets are measured from the anchor's bottom-left corner, as with any showAsDropDown
        // call.
        talkTypePopupWindow.showAsDropDown(view,xOffset,yOffset);
    }

    public void showText(boolean isCN) {
        // Text labels appear only for the China region; elsewhere only the icons show.
        if (isCN) {
            talkIPCText.setVisibility(View.VISIBLE);
            talkNVRText.setVisibility(View.VISIBLE);
        }else {
            talkIPCText.setVisibility(View.GONE);
            talkNVRText.setVisibility(View.GONE);
        }
    }

    public void setDelegate(VideoPlayContract.Views.MdlgHorTalkTypeViewDelegate delegate){
        this.delegate = delegate;
    }

    public void hidePopupWindow(){
        // Guarded so it can be called whether or not the popup is up.
        if (talkTypePopupWindow.isShowing()) {
            talkTypePopupWindow.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Type code 1 goes with the NVR icon and 2 with the IPC icon. The analytics event is
            // sent before the delegate call, and the window closes even when no delegate is set.
            case R.id.videoplay_talk_type_nvr_img:
                if(delegate != null) {
                    MobclickAgent.onEvent(context, "android_talk_nvr_click", ViewMap.view(VideoPlayViewController.class));
                    delegate.onClickHorTalkType(1);
                }
                talkTypePopupWindow.dismiss();
                break;
            case R.id.videoplay_talk_type_ipc_img:
                if(delegate != null) {
                    MobclickAgent.onEvent(context, "android_talk_ipc_click", ViewMap.view(VideoPlayViewController.class));
                    delegate.onClickHorTalkType(2);
                }
                talkTypePopupWindow.dismiss();
                break;
            case R.id.btn_videoplay_talk_type_close:
                talkTypePopupWindow.dismiss();
                break;
        }
    }
}
