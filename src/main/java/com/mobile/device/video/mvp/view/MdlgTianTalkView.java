/*
 * Shows a bottom popup with a press-and-hold talk button. Pressing the button calls the delegate's
 * onTianTouchDown; lifting or cancelling calls onTianTouchCannel. The constructor inflates the
 * layout, attaches a touch listener to the button and a click listener to the close icon, and
 * makes the popup non-focusable and not outside-touchable. showPop sizes the popup to the given
 * height and full width, shows it at the bottom centre, and registers a dismiss listener, so
 * closing through the close icon or hidePop reaches the delegate's onClickTianTouchClosePop. Other
 * methods show or hide a circular progress bar and the button caption.
 */
package com.mobile.device.video.mvp.view;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.device.video.mvp.VideoPlayContract;

public class MdlgTianTalkView implements View.OnTouchListener, View.OnClickListener {
    private PopupWindow tianTalkPopWindow;
    private ImageView tianTalkImg;
    private ImageView closeImg;
    private TextView textView;
    private LinearLayout tianTalkLl;
    /**
     * Touch handling checks this for null, but the dismiss listener set in showPop calls it
     * directly, so it must be set before a shown popup is dismissed.
     */
    private VideoPlayContract.Views.MdlgTianTalkDelegate delegate;

    private CircleProgressBarView circleProgressBarView;

    private Context context;

    public MdlgTianTalkView(Context context) {
        this.context = context;
        initViews();
    }

    private void initViews(){
        //快速云对讲布局
        tianTalkLl = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dlg_videoplay_tian_talk_view, null);
        tianTalkImg = tianTalkLl.findViewById(R.id.btn_videoplay_tian_talk);
        closeImg = tianTalkLl.findViewById(R.id.btn_videoplay_tian_talk_close);
        textView = tianTalkLl.findViewById(R.id.text_videoplay_tian_talk);
        tianTalkImg.setOnTouchListener(this);
        closeImg.setOnClickListener(this);
        tianTalkPopWindow = new PopupWindow(tianTalkLl);
        // The popup does not take focus and is not set to close on outside touches, so it stays
        // open until closed through the close icon or hidePop.
        tianTalkPopWindow.setFocusable(false);
        tianTalkPopWindow.setOutsideTouchable(false);
        tianTalkPopWindow.setAnimationStyle(R.style.videoplay_bottom_pop_anim);
        tianTalkPopWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
        circleProgressBarView = tianTalkLl.findViewById(R.id.circleProgressBarView);
    }

    public void showPop(View parent, int height) {
        ViewGroup.LayoutParams viewLayoutParams = tianTalkLl.getLayoutParams();
        if (viewLayoutParams == null) {
            // ActionBar.LayoutParams is a ViewGroup.LayoutParams subtype, so it fits this
            // variable; both dimensions are overwritten on the next lines anyway.
            viewLayoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.FILL_PARENT, ActionBar.LayoutParams.FILL_PARENT);
        }
        viewLayoutParams.height = height;
        viewLayoutParams.width = ViewGroup.LayoutParams.FILL_PARENT;
        tianTalkLl.setLayoutParams(viewLayoutParams);
        tianTalkPopWindow.setHeight(height);
        tianTalkPopWindow.setWidth(ActionBar.LayoutParams.FILL_PARENT);
        tianTalkPopWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // The listener is replaced on each showPop call, so only one is active at a time; it calls
        // the delegate without a null check.
        tianTalkPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                delegate.onClickTianTouchClosePop();
            }
        });
    }

    public void hidePop() {
        tianTalkPopWindow.dismiss();
    }

    public void hideCircleProgressBarView(){
        if (circleProgressBarView!=null){
            circleProgressBarView.hideProgressBar();
        }
    }

    public void showCircleProgressBarView(){
        if (circleProgressBarView!=null){
            circleProgressBarView.showProgressBar();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_videoplay_tian_talk_close:
                tianTalkPopWindow.dismiss();
            break;
        }
    }

    public void setDelegate(VideoPlayContract.Views.MdlgTianTalkDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * True only while the talk popup is on screen; false if the window was never created.
     */
    public boolean isShowCutVideoView() {
        if (tianTalkPopWindow != null) {
           return tianTalkPopWindow.isShowing();
        }
        return false;
    }


    /**
     * isShown is true only when the bar and all its ancestors are visible and attached to a
     * window, so it reads false while the popup is closed.
     */
    public boolean isShowCircleProgressBarView(){
        if (circleProgressBarView != null){
            return circleProgressBarView.isShown();
        }
        return false;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            // Only the talk button is registered with this touch listener, but its id is still
            // checked before the event is handled.
            case R.id.btn_videoplay_tian_talk:
                switch (event.getAction()) {
                    // On press the button image changes, and the caption and close icon become
                    // INVISIBLE; INVISIBLE keeps their space, so the layout does not shift while
                    // the button is held.
                    case MotionEvent.ACTION_DOWN: // Press
                        tianTalkImg.setImageResource(R.drawable.img_videoplay_tian_talk_press);
                        //hide close icon and text of button
                        textView.setVisibility(View.INVISIBLE);
                        closeImg.setVisibility(View.INVISIBLE);
                        if (delegate != null) {
                            delegate.onTianTouchDown();
                        }
                        break;
                    case MotionEvent.ACTION_UP:// Lift
                    // CANCEL is handled like UP, so the delegate's release call still runs when
                    // the gesture is taken away before the finger lifts.
                    case MotionEvent.ACTION_CANCEL:
                        tianTalkImg.setImageResource(R.drawable.img_videoplay_tian_talk_nomal);
                        textView.setVisibility(View.VISIBLE);
                        closeImg.setVisibility(View.VISIBLE);
                        if (delegate != null) {
                            delegate.onTianTouchCannel();
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        // Returning true consumes every event, which is needed for this listener to receive the
        // ACTION_UP that follows ACTION_DOWN.
        return true;
    }

    /**
     * Uses GONE, unlike the touch handler's INVISIBLE, so the caption's space is removed from the
     * layout.
     */
    public void hideText(){
        if (textView == null)
            return;
        textView.setVisibility(View.GONE);
    }

    public void showText(){
        if (textView == null)
            return;
        textView.setVisibility(View.VISIBLE);
    }
}
