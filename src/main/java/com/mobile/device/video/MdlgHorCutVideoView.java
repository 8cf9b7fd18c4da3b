/*
 * Shows a popup panel for moving between pages of video in landscape, with left and right arrows,
 * a close button, a now/total page label and a circular progress bar. The panel is inflated once
 * in the constructor and reused on each showPop. Arrow clicks go straight to the delegate, while
 * the close button, hidePop and any other dismissal all pass through the dismiss listener, which
 * tells the delegate that the popup closed. The delegate is called without null checks, so it must
 * be set before the popup is shown or clicked.
 */
package com.mobile.device.video;

import android.app.ActionBar;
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
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.util.LanguageUtil;

public class MdlgHorCutVideoView implements View.OnClickListener {
    private Context context;
    private PopupWindow horCutVideoPopWindow;
    private LinearLayout horCutVideoPlayLl;
    private ImageView cutRightImg, cutLeftImg, closeImg;
    private TextView videoplayCutNowPageImg;
    private TextView videoplayCutAllPageImg;
    private CircleProgressBarView circleProgressBarView;
    private MdlgHorCutVideoDelegate delegate;

    public MdlgHorCutVideoView(Context context) {
        this.context = context;
        initViews();
    }

    /**
     * Inflates the panel once and wraps it in a popup window; the progress bar lookup runs after
     * the window is created, but it is still part of the same inflated tree.
     */
    private void initViews() {
        horCutVideoPlayLl = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dlg_videoplay_hor_cut_all_play, null);
        cutRightImg = (ImageView) horCutVideoPlayLl.findViewById(R.id.btn_hor_cut_video_rigth);
        cutLeftImg = (ImageView) horCutVideoPlayLl.findViewById(R.id.btn_hor_cut_video_left);
        closeImg = (ImageView) horCutVideoPlayLl.findViewById(R.id.btn_videoplay_cut_video_by_device_close);
        videoplayCutNowPageImg = (TextView) horCutVideoPlayLl.findViewById(R.id.img_videoplay_cut_now_page);
        videoplayCutAllPageImg = (TextView) horCutVideoPlayLl.findViewById(R.id.img_videoplay_cut_all_page);
        cutRightImg.setOnClickListener(this);
        cutLeftImg.setOnClickListener(this);
        closeImg.setOnClickListener(this);
        horCutVideoPopWindow = new PopupWindow(horCutVideoPlayLl);
        circleProgressBarView = (CircleProgressBarView) horCutVideoPlayLl.findViewById(R.id.circleProgressBarView);
    }

    /**
     * The content keeps popupWidth as its width, but the window's height is set to popupWidth and
     * its width to screenWidth. The y offset of -popupWidth places the window that many pixels
     * above the anchor's bottom edge.
     */
    public void showPop(View v, int popupWidth, int screenWidth) {
        // By default the window is pushed three screen widths to the right, for example 3 × 1080 =
        // 3240 px. When LanguageUtil asks for a flip, it is set to -1080 instead.
        int xOff = screenWidth * 3;
        ViewGroup.LayoutParams param = horCutVideoPlayLl.getLayoutParams();
        if (param == null) {
            param = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        }
        param.height = ViewGroup.LayoutParams.MATCH_PARENT;
        param.width = popupWidth;
        horCutVideoPlayLl.setLayoutParams(param);
        horCutVideoPopWindow.setHeight(popupWidth);
        horCutVideoPopWindow.setWidth(screenWidth);
        horCutVideoPopWindow.setFocusable(true);
        boolean isTurn = LanguageUtil.isNeedTurn(context);
        if (isTurn) {
            xOff = -screenWidth;
        }
        // An empty bitmap drawable is set as the window background before it is shown.
        horCutVideoPopWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
        horCutVideoPopWindow.showAsDropDown(v, xOff, -popupWidth);
        // The listener is set again on every show, and it fires for every kind of dismissal,
        // including the close button in onClick and hidePop.
        horCutVideoPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                delegate.onClickHorCutVideoClosePop();
            }
        });
    }

    public void hidePop() {
        horCutVideoPopWindow.dismiss();
    }

    /**
     * Builds each label as prefix string + number + page suffix; for example, pageNow 2 and
     * pageAll 5 give the "now" text with 2 and the "all" text with 5.
     */
    public void update(int pageNow, int pageAll) {
        videoplayCutNowPageImg.setText(context.getString(R.string.videoplay_cut_device_now) + pageNow + context.getString(R.string.videoplay_cut_device_page));
        videoplayCutAllPageImg.setText(context.getString(R.string.videoplay_cut_device_all) + pageAll + context.getString(R.string.videoplay_cut_device_page));
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        switch (i) {
            case R.id.btn_hor_cut_video_rigth:
                delegate.onClickHorCutRight();
                break;
            case R.id.btn_hor_cut_video_left:
                delegate.onClickHorCutLeft();
                break;
            // Close only dismisses the window; the delegate hears about it through the dismiss
            // listener registered in showPop.
            case R.id.btn_videoplay_cut_video_by_device_close:
                horCutVideoPopWindow.dismiss();
                break;
        }
    }

    public void hideCircleProgressBarView() {
        if (circleProgressBarView != null) {
            circleProgressBarView.hideProgressBar();
        }
    }

    /**
     * Reports false when the window was never created. After the constructor it always exists, so
     * this simply mirrors isShowing.
     */
    public boolean isShowCutVideoView() {
        if (horCutVideoPopWindow != null) {
            return horCutVideoPopWindow.isShowing();
        }
        return false;
    }

    public void showCircleProgressBarView() {
        if (circleProgressBarView != null) {
            circleProgressBarView.showProgressBar();
        }
    }

    public void setDelegate(MdlgHorCutVideoDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Uses the view's isShown, which also requires every ancestor to be visible, so it returns
     * false whenever the popup itself is hidden.
     */
    public boolean isShowCircleProgressBarView() {
        if (circleProgressBarView != null) {
            return circleProgressBarView.isShown();
        }
        return false;
    }

    public interface MdlgHorCutVideoDelegate {
        void onClickHorCutRight();

        void onClickHorCutLeft();

        void onClickHorCutVideoClosePop();
    }
}
