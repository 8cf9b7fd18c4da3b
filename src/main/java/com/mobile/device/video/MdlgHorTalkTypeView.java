/*
 * Shows a landscape popup for choosing whether intercom talk goes through the NVR or the IPC. The
 * layout is inflated once in the constructor, and its text labels are shown only when AreaUtils
 * reports the CN area. A click on the NVR or IPC icon records an analytics event, passes a type
 * code to the delegate and closes the popup. The close button only closes it.
 */
package com.mobile.device.video;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.mainframe.main.AreaUtils;
import com.umeng.analytics.MobclickAgent;

public class MdlgHorTalkTypeView implements View.OnClickListener {
    private Context context;
    private LinearLayout horTalkTypeLL;
    private LinearLayout talkNVRLL;
    private LinearLayout talkIPCLL;
    private ImageView talkNVRImg;
    private ImageView talkIPCImg;
    private ImageView talkCloseImg;
    private TextView talkNVRText;
    private TextView talkIPCText;
    private PopupWindow talkTypePopupWindow;
    private MdlgHorTalkTypeViewDelegate delegate;

    public MdlgHorTalkTypeView(Context context) {
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Both row containers and both icons get this listener, but onClick acts only on the icon
        // ids and the close button.
        horTalkTypeLL = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dlg_videoplay_hor_talk_type_view, null);
        talkNVRLL = (LinearLayout) horTalkTypeLL.findViewById(R.id.videoplay_talk_type_nvr);
        talkIPCLL = (LinearLayout) horTalkTypeLL.findViewById(R.id.videoplay_talk_type_ipc);
        talkNVRImg = (ImageView) horTalkTypeLL.findViewById(R.id.videoplay_talk_type_nvr_img);
        talkIPCImg = (ImageView) horTalkTypeLL.findViewById(R.id.videoplay_talk_type_ipc_img);
        talkCloseImg = (ImageView) horTalkTypeLL.findViewById(R.id.btn_videoplay_talk_type_close);
        talkIPCText = (TextView) horTalkTypeLL.findViewById(R.id.videoplay_talk_type_ipc_text);
        talkNVRText = (TextView) horTalkTypeLL.findViewById(R.id.videoplay_talk_type_nvr_text);
        talkIPCLL.setOnClickListener(this);
        talkNVRLL.setOnClickListener(this);
        talkNVRImg.setOnClickListener(this);
        talkIPCImg.setOnClickListener(this);
        talkCloseImg.setOnClickListener(this);
        talkTypePopupWindow = new PopupWindow(horTalkTypeLL);
        // The labels are set once from the area check at build time; showText can change them
        // later.
        showText(AreaUtils.isCN());
    }

    /**
     * The content height is fixed to height and its width fills the window, whose size is set
     * separately from height and width; xOff and yOff are passed unchanged to showAsDropDown.
     */
    public void showTalkTypeView(View v, int height, int width, int xOff, int yOff) {
        ViewGroup.LayoutParams param = horTalkTypeLL.getLayoutParams();
        if (param == null) {
            param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        param.height = height;
        param.width = ViewGroup.LayoutParams.MATCH_PARENT;
        horTalkTypeLL.setLayoutParams(param);
        talkTypePopupWindow.setHeight(height);
        talkTypePopupWindow.setWidth(width);
        talkTypePopupWindow.setFocusable(true);
        // An empty bitmap drawable becomes the window background before showing.
        talkTypePopupWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
        talkTypePopupWindow.showAsDropDown(v, xOff, yOff);
    }

    public void showText(boolean value) {
        if (value) {
            talkIPCText.setVisibility(View.VISIBLE);
            talkNVRText.setVisibility(View.VISIBLE);
        } else {
            talkIPCText.setVisibility(View.GONE);
            talkNVRText.setVisibility(View.GONE);
        }
    }

    public void setDelegate(MdlgHorTalkTypeViewDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Dismisses only when the window is showing, so it can be called at any time.
     */
    public void hidePopupWindow() {
        if (talkTypePopupWindow.isShowing()) {
            talkTypePopupWindow.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // The IPC icon sends type code 2 and the NVR icon sends code 1. With no delegate,
            // neither the analytics event nor the callback happens, but the popup still closes.
            case R.id.videoplay_talk_type_ipc_img:
                if (delegate != null) {
                    MobclickAgent.onEvent(context, "android_talk_ipc_click", ViewMap.view(MfrmVideoPlayController.class));
                    delegate.onClickHorTalkType(2);
                }
                talkTypePopupWindow.dismiss();
                break;
            case R.id.videoplay_talk_type_nvr_img:
                if (delegate != null) {
                    MobclickAgent.onEvent(context, "android_talk_nvr_click", ViewMap.view(MfrmVideoPlayController.class));
                    delegate.onClickHorTalkType(1);
                }
                talkTypePopupWindow.dismiss();
                break;
            case R.id.btn_videoplay_talk_type_close:
                talkTypePopupWindow.dismiss();
                break;
        }
    }

    /**
     * The single callback receives 1 for NVR or 2 for IPC, as set in onClick.
     */
    public interface MdlgHorTalkTypeViewDelegate {
        void onClickHorTalkType(int type);
    }
}
