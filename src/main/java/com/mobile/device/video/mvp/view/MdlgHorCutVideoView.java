/*
 * Wraps a PopupWindow that pages through cut video views horizontally. The layout is inflated
 * once, and its left, right and close buttons are wired to this class. showPop then sizes the
 * window and places it relative to an anchor. Left and right clicks go straight to the delegate,
 * and update writes the current and total page numbers into the two labels. Any dismissal reaches
 * the delegate through the dismiss listener that showPop installs. The progress-bar helpers only
 * toggle or query the circular bar inside the same layout.
 */
package com.mobile.device.video.mvp.view;

import android.app.ActionBar;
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
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.util.LanguageUtil;

public class MdlgHorCutVideoView implements View.OnClickListener{

    private Context context;
    private ImageView cutRightImg;
    private ImageView cutLeftImg;
    private ImageView closeImg;
    private PopupWindow horCutVideoPopWindow;
    private LinearLayout horCutVideoPlayLl;
    /**
     * Must be set before left, right or any dismissal happens, since those paths call it directly.
     */
    private MdlgHorCutVideoDelegate delegate;
    private CircleProgressBarView circleProgressBarView;
    private TextView videoplayCutNowPageImg;
    private TextView videoplayCutAllPageImg;

    public MdlgHorCutVideoView(Context context){
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Inflated with no parent, so the root has no layout params until showPop supplies them.
        horCutVideoPlayLl = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dlg_videoplay_hor_cut_all_play, null);

        cutRightImg = horCutVideoPlayLl.findViewById(R.id.btn_hor_cut_video_rigth);
        cutLeftImg = horCutVideoPlayLl.findViewById(R.id.btn_hor_cut_video_left);
        closeImg = horCutVideoPlayLl.findViewById(R.id.btn_videoplay_cut_video_by_device_close);
        videoplayCutNowPageImg = horCutVideoPlayLl.findViewById(R.id.img_videoplay_cut_now_page);
        videoplayCutAllPageImg = horCutVideoPlayLl.findViewById(R.id.img_videoplay_cut_all_page);

        cutRightImg.setOnClickListener(this);
        cutLeftImg.setOnClickListener(this);
        closeImg.setOnClickListener(this);
        // The window is built around the layout with no size. showPop sets its width and height
        // each time it is shown.
        horCutVideoPopWindow = new PopupWindow(horCutVideoPlayLl);
        circleProgressBarView = horCutVideoPlayLl.findViewById(R.id.circleProgressBarView);
    }

    public void showPop(View view, int allHeight, int allwidth){
        // By default the window sits three widths to the right of the anchor; with allwidth 200
        // the offset is 600 pixels.
        int xOffset = 3 * allwidth;
        ViewGroup.LayoutParams params = horCutVideoPlayLl.getLayoutParams();
        // A root inflated without a parent has null params, so a fallback is created before the
        // sizes are set.
        if (params == null) {
            params = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.width = allHeight;
        horCutVideoPlayLl.setLayoutParams(params);
        horCutVideoPopWindow.setHeight(allHeight);
        horCutVideoPopWindow.setWidth(allwidth);
        // Focusable, together with the background set below, lets a back press or an outside touch
        // dismiss the window.
        horCutVideoPopWindow.setFocusable(true);

        //需要翻转布局时，弹出位置向左偏移
        if (LanguageUtil.isNeedTurn(context)){
            xOffset = -allwidth;
        }
        Drawable drawable = new BitmapDrawable(null, "");
        horCutVideoPopWindow.setBackgroundDrawable(drawable);
        // The y offset of minus allHeight lifts the window by its own height, so its bottom lines
        // up with the anchor's bottom edge instead of hanging below it.
        horCutVideoPopWindow.showAsDropDown(view,xOffset,-allHeight);

        // Registered on every show, replacing the earlier listener. Close, hidePop and an outside
        // touch all end up reporting to the delegate here.
        horCutVideoPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                delegate.onClickHorCutVideoClosePop();
            }
        });
    }

    public void hidePop(){
        horCutVideoPopWindow.dismiss();
    }

    /**
     * 刷新当前页面，和总页数
     * @param nowPage
     * @param allPage
     */
    public void update(int nowPage,int allPage){
        // Each label is built as prefix string plus number plus page suffix. For example, page 2
        // of 5 gives prefix, 2, suffix in the first label and prefix, 5, suffix in the second.
        videoplayCutNowPageImg.setText(context.getString(R.string.videoplay_cut_device_now) + nowPage + context.getString(R.string.videoplay_cut_device_page));
        videoplayCutAllPageImg.setText(context.getString(R.string.videoplay_cut_device_all) + allPage + context.getString(R.string.videoplay_cut_device_page));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Close only dismisses. The delegate hears of it through the dismiss listener, not
            // from this branch.
            case R.id.btn_videoplay_cut_video_by_device_close:
                //关闭PopupWindow
                horCutVideoPopWindow.dismiss();
                break;
            case R.id.btn_hor_cut_video_rigth:
                //跳转下一页
                delegate.onClickHorCutRight();
                break;
            case R.id.btn_hor_cut_video_left:
                //跳转上一页
                delegate.onClickHorCutLeft();
                break;
        }
    }

    public void hideCircleProgressBarView() {
        if (circleProgressBarView != null) {
            circleProgressBarView.hideProgressBar();
        }
    }

    /**
     * Returns false before the window exists; otherwise it reports whether the window is currently
     * on screen.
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

    public void setDelegate(MdlgHorCutVideoDelegate delegate){
        this.delegate = delegate;
    }

    /**
     * isShown is true only when the bar and all its ancestors are visible and attached, so it
     * reads false while the popup is hidden.
     */
    public boolean isShowCircleProgressBarView() {
        if (circleProgressBarView != null) {
            return circleProgressBarView.isShown();
        }
        return false;
    }

    public interface MdlgHorCutVideoDelegate {
        void onClickHorCutLeft();
        void onClickHorCutRight();
        void onClickHorCutVideoClosePop();
    }
}
