/*
 * Shows a bottom popup for stepping through pages on the device: left and right arrows, a close
 * icon, "now/all page" labels and a waiting spinner. Taps go to the nested MdlgCutVideoDelegate.
 * The window is built once, with its focus, animation and background set, and showPop only sizes
 * and displays it. showPop also installs a dismiss listener that reports every close to the
 * delegate, so the close icon only needs to dismiss the window. setDelegate must come before any
 * tap or dismissal, because the delegate calls are not null-checked.
 */
package com.mobile.device.video.mvp.view;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.common.CircleProgressBarView;

public class MdlgCutVideoView implements View.OnClickListener{

    /**
     * Used to inflate the layout and to read the page label strings in update.
     */
    private Context context;
    private ImageView cutRightImg,cutLeftImg,closeImg;
    private RelativeLayout cutVideoRl;
    private PopupWindow cutVideoPopWindow;
    private MdlgCutVideoDelegate delegate;
    private LinearLayout partScreenLl;
    private TextView videoplayCutNowPageImg,videoplayCutAllPageImg;
    /**
     * The spinner is found inside the popup layout and is shown or hidden only through the methods
     * below.
     */
    private CircleProgressBarView circleProgressBarView;

    public MdlgCutVideoView(Context context)
    {
        this.context =context;
        initViews();
    }

    private void initViews()
    {
        // Inflated with a null parent, so showPop has to create LayoutParams on the first call.
        partScreenLl = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dlg_videoplay_cut_video_view,null);
        cutVideoRl = (RelativeLayout)partScreenLl.findViewById(R.id.ltv_cut_video_play);
        cutRightImg = (ImageView) partScreenLl.findViewById(R.id.btn_videoplay_cut_right_by_device);
        cutLeftImg = (ImageView)partScreenLl.findViewById(R.id.btn_videoplay_cut_left_by_device);
        closeImg = (ImageView) partScreenLl.findViewById(R.id.btn_videoplay_cut_video_by_device_close);
        videoplayCutNowPageImg = (TextView) partScreenLl.findViewById(R.id.img_videoplay_cut_now_page);
        videoplayCutAllPageImg = (TextView) partScreenLl.findViewById(R.id.img_videoplay_cut_all_page);
        cutRightImg.setOnClickListener(this);
        cutLeftImg.setOnClickListener(this);
        closeImg.setOnClickListener(this);
        cutVideoPopWindow = new PopupWindow(partScreenLl);
        cutVideoPopWindow.setFocusable(true);
        cutVideoPopWindow.setAnimationStyle(R.style.videoplay_bottom_pop_anim);
        // Setting a background drawable lets a PopupWindow close on an outside touch or the back
        // key on older Android releases.
        cutVideoPopWindow.setBackgroundDrawable(new BitmapDrawable(null,""));
        circleProgressBarView = (CircleProgressBarView) partScreenLl.findViewById(R.id.circleProgressBarView);
    }


    /**
     * 展示对话框
     */
    public void showPop(View view,int heigth )
    {
        ViewGroup.LayoutParams layoutParams = partScreenLl.getLayoutParams();
        if (null == layoutParams)
        {
            // Any ViewGroup.LayoutParams subclass works here because only height and width are
            // set.
            layoutParams = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        }
        layoutParams.height = heigth;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        partScreenLl.setLayoutParams(layoutParams);
        // The window height matches the root height, and the width fills the screen.
        cutVideoPopWindow.setHeight(heigth);
        cutVideoPopWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        cutVideoPopWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
        // Attached after showing but before any user action, so every later dismissal calls
        // onClickCutVideoClosePop.
        cutVideoPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                delegate.onClickCutVideoClosePop();
            }
        });
    }

    /**
     * 隐藏PopWindow
     */
    public void hidePop()
    {
        // Dismissing a shown window also fires the listener installed in showPop.
        cutVideoPopWindow.dismiss();
    }

    /**
     * 隐藏等待动画
     */
    public void hideCircleProgressBarView()
    {
        if (null != circleProgressBarView)
        {
            circleProgressBarView.hideProgressBar();
        }
    }

    /**
     * 展示等待动画
     */
    public void showCircleProgressBarView()
    {
        if (null != circleProgressBarView)
        {
            circleProgressBarView.showProgressBar();
        }
    }

    public void update(int now,int all)
    {
        // Joins a localized prefix, the number and a localized suffix; for example, update(2, 5)
        // puts 2 in the current-page label and 5 in the total label.
        videoplayCutNowPageImg.setText(context.getString(R.string.videoplay_cut_device_now)+now+context.getString(R.string.videoplay_cut_device_page));
        videoplayCutAllPageImg.setText(context.getString(R.string.videoplay_cut_device_all)+all+context.getString(R.string.videoplay_cut_device_page));
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.btn_videoplay_cut_left_by_device:
                delegate.onClickCutLeft();
                break;
            case R.id.btn_videoplay_cut_right_by_device:
                delegate.onClickCutRight();
                break;
            case R.id.btn_videoplay_cut_video_by_device_close:
                // Only dismisses the window; the delegate hears about it through the dismiss
                // listener.
                cutVideoPopWindow.dismiss();
                break;
            default:
                break;
        }
    }

    public void setDelegate(MdlgCutVideoDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Implemented by the caller to page left or right and to react when the popup closes.
     */
    public interface MdlgCutVideoDelegate
    {
        void onClickCutLeft();
        void onClickCutRight();
        void onClickCutVideoClosePop();
    }

    /**
     * 是否显示了切屏对话框
     */
    public boolean isShowCutVideoView()
    {
        // Reports the window's own showing state.
        if (null != cutVideoPopWindow)
        {
            return cutVideoPopWindow.isShowing();
        }
        return false;
    }

    public boolean isShowCircleProgressBarView()
    {
        if (null != circleProgressBarView)
        {
            // isShown is true only when the spinner and all its ancestors are visible and
            // attached, so it reads false while the popup is closed.
            return circleProgressBarView.isShown();
        }
        return false;
    }

}
