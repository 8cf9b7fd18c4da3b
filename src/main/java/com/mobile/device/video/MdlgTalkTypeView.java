/*
 * Lets the user pick one of two talk targets from a bottom popup and passes the pick to a delegate
 * as an int code. initViews inflates the layout, wires the two option rows and the close icon to
 * onClick, and builds one focusable, animated PopupWindow. showTalkTypeView resizes the popup and
 * shows it at the bottom centre of the parent's window. Each option row reports 1 or 2 and then
 * closes the popup, while the close icon only closes it.
 */
package com.mobile.device.video;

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
import com.mobile.mainframe.main.AreaUtils;

public class MdlgTalkTypeView implements View.OnClickListener{
    private Context                 context;
    /**
     * May stay null; option taps then only dismiss the popup.
     */
    private MdlgTalkTypeViewDelegate delegate;

    private PopupWindow             talkTypePopupWindow;
    private LinearLayout            talkTypeLL;
    private LinearLayout            talkNVRLL,talkIPCLL;
    private ImageView               closeTalkTypeImg;

    private TextView talkNVRText;
    private TextView talkIPCText;

    public MdlgTalkTypeView(Context context) {
        this.context = context;
        initViews();
    }

    private void initViews() {
        talkTypeLL = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dlg_videoplay_talk_type_view,null);
        talkNVRLL  = talkTypeLL.findViewById(R.id.videoplay_talk_type_nvr);
        talkIPCLL  = talkTypeLL.findViewById(R.id.videoplay_talk_type_ipc);
        closeTalkTypeImg = talkTypeLL.findViewById(R.id.close_talk_img);

        talkNVRText = talkTypeLL.findViewById(R.id.videoplay_talk_type_nvr_text);
        talkIPCText = talkTypeLL.findViewById(R.id.videoplay_talk_type_ipc_text);

        talkIPCLL.setOnClickListener(this);
        talkNVRLL.setOnClickListener(this);
        closeTalkTypeImg.setOnClickListener(this);

        talkTypePopupWindow = new PopupWindow(talkTypeLL);
        talkTypePopupWindow.setAnimationStyle(R.style.videoplay_bottom_pop_anim);
        talkTypePopupWindow.setFocusable(true);
        talkTypePopupWindow.setBackgroundDrawable(new BitmapDrawable(null,""));

        // The option captions start visible only when AreaUtils.isCN() returns true; showText can
        // change this later.
        showText(AreaUtils.isCN());
    }

    public void showTalkTypeView(View parentView,int height,int width,int popOffsetX,int popOffsetY) {
        // The root's existing layout params are reused when it already has some, and -1,
        // MATCH_PARENT, is used for a new fallback.
        ViewGroup.LayoutParams popLl = talkTypeLL.getLayoutParams();

        if (null == popLl) {
            popLl = new ViewGroup.LayoutParams(-1, -1);
        }

        popLl.height = height;
        // The root always fills the popup's width; only the window itself takes the width
        // argument.
        popLl.width = -1;
        talkTypeLL.setLayoutParams(popLl);

        talkTypePopupWindow.setHeight(height);
        talkTypePopupWindow.setWidth(width);
        // Placed at the bottom centre with zero offsets, so the popup always appears in the same
        // spot.
        talkTypePopupWindow.showAtLocation(parentView,Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL,0,0);
    }

    public void hidePopupWindow(){
        if(talkTypePopupWindow.isShowing()){
            talkTypePopupWindow.dismiss();
        }
    }

    public void setDelegate(MdlgTalkTypeViewDelegate delegate){
        this.delegate = delegate;
    }

    /**
     * Both captions change together; GONE also removes the space they take in the layout, which
     * INVISIBLE would keep.
     */
    public void showText(boolean isCN){
        if(isCN){
            talkNVRText.setVisibility(View.VISIBLE);
            talkIPCText.setVisibility(View.VISIBLE);
        }else {
            talkNVRText.setVisibility(View.GONE);
            talkIPCText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.videoplay_talk_type_nvr:
                // Code 1 stands for the row videoplay_talk_type_nvr and code 2, below, for
                // videoplay_talk_type_ipc.
                if(this.delegate!=null){
                    this.delegate.onClickTalkType(1);
                }
                talkTypePopupWindow.dismiss();
                break;
            case R.id.videoplay_talk_type_ipc:
                if(this.delegate!=null){
                    this.delegate.onClickTalkType(2);
                }
                talkTypePopupWindow.dismiss();
                break;
            case R.id.close_talk_img:
                talkTypePopupWindow.dismiss();
                break;
            default:
                break;
        }
    }


    public interface MdlgTalkTypeViewDelegate{
        void onClickTalkType(int type);
    }
}
