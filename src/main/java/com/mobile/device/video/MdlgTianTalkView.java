/*
 * Runs a hold-to-talk popup: pressing the talk button and releasing it are each reported to a
 * delegate. initViews inflates the layout once and builds a bottom popup that is neither focusable
 * nor closed by outside touches, so it closes only through the close icon or hidePop. showPop
 * sizes and shows the popup and installs a dismiss listener, so every dismissal ends in the
 * delegate's onClickTianTouchClosePop. The caller can toggle the circular progress bar and the
 * caption on their own.
 */
package com.mobile.device.video;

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

/**
 * 天天对讲视图
 */
public class MdlgTianTalkView  implements View.OnTouchListener, View.OnClickListener {
    private Context context;
    private PopupWindow tianTalkPopWindow;
    private LinearLayout tianTalkLl;
    private ImageView tianTalkImg, closeImg;
    private TextView textView;
    private CircleProgressBarView circleProgressBarView;


    /**
     * Must be set before the popup is dismissed, since the dismiss listener calls it with no null
     * check; the touch handler checks for null.
     */
    private MdlgTianTalkDelegate      delegate;


    public interface MdlgTianTalkDelegate{
        void onClickTianTouchClosePop();

        void onTianTouchDown();
        void onTianTouchCannel();
    }

    public MdlgTianTalkView(Context context) {
        this.context = context;
        initViews();
    }

    private void initViews() {
        tianTalkLl = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dlg_videoplay_tian_talk_view,null);
        tianTalkImg = tianTalkLl.findViewById(R.id.btn_videoplay_tian_talk);
        closeImg   = tianTalkLl.findViewById(R.id.btn_videoplay_tian_talk_close);
        textView   = tianTalkLl.findViewById(R.id.text_videoplay_tian_talk);
        tianTalkImg.setOnTouchListener(this);
        closeImg.setOnClickListener(this);

        tianTalkPopWindow = new PopupWindow(tianTalkLl);
        // Neither focusable nor outside-touchable, so touches outside pass to the screen behind
        // and the popup stays up until it is closed explicitly.
        tianTalkPopWindow.setFocusable(false);
        tianTalkPopWindow.setOutsideTouchable(false);
        tianTalkPopWindow.setAnimationStyle(R.style.videoplay_bottom_pop_anim);
        tianTalkPopWindow.setBackgroundDrawable(new BitmapDrawable(null,""));

        circleProgressBarView = tianTalkLl.findViewById(R.id.circleProgressBarView);
    }

    public void showPop(View parentView, int popHeight){
        ViewGroup.LayoutParams popLl= tianTalkLl.getLayoutParams();

        // The ActionBar.LayoutParams fallback is used only when the root has no params yet; -1
        // means MATCH_PARENT.
        if(null==popLl){
            popLl = new ActionBar.LayoutParams(-1,-1);
        }

        popLl.height = popHeight;
        popLl.width = -1;
        tianTalkLl.setLayoutParams(popLl);

        tianTalkPopWindow.setHeight(popHeight);
        // The popup spans the full width (-1) at the requested height.
        tianTalkPopWindow.setWidth(-1);

        tianTalkPopWindow.showAtLocation(parentView,Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL,0,0);
        // Set on each showPop call, and a new listener replaces the earlier one, so the delegate
        // hears once per dismissal.
        tianTalkPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                delegate.onClickTianTouchClosePop();
            }
        });

    }

    public  void hidePop(){
        tianTalkPopWindow.dismiss();
    }

    public  void hideCircleProgressBarView(){
        if(circleProgressBarView!=null){
            circleProgressBarView.hideProgressBar();
        }
    }
    public  void showCircleProgressBarView(){
        if(circleProgressBarView!=null){
            circleProgressBarView.showProgressBar();
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_videoplay_tian_talk_close:
                // Dismissing here fires the listener from showPop, which is how the delegate
                // learns that the close icon was tapped.
                tianTalkPopWindow.dismiss();
                break;
            default:
                break;
        }
    }

    public void setDelegate(MdlgTianTalkDelegate delegate){
        this.delegate = delegate;
    }

    public boolean isShowCutVideoView(){
        if (tianTalkPopWindow != null){
            return tianTalkPopWindow.isShowing();
        }
        return false;
    }

    public boolean isShowCircleProgressBarView(){
        if (circleProgressBarView != null){
            // isShown is true only when the bar and all its ancestors are visible and attached, so
            // it is false while the popup is closed.
            return  circleProgressBarView.isShown();
        }
        return false;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()){
            case R.id.btn_videoplay_tian_talk:
                int action = event.getAction();
                switch (action){
                    // On press the button shows its pressed image, and the caption and close icon
                    // are hidden (invisible views take no taps), then the delegate is told.
                    case MotionEvent.ACTION_DOWN:
                        tianTalkImg.setImageResource(R.drawable.img_videoplay_tian_talk_press);
                        textView.setVisibility(View.INVISIBLE);
                        closeImg.setVisibility(View.INVISIBLE);
                        if(delegate!=null){
                            delegate.onTianTouchDown();
                        }
                        break;
                    // Release and cancel are handled alike, so a gesture the system takes over
                    // still restores the idle look and reports onTianTouchCannel.
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        tianTalkImg.setImageResource(R.drawable.img_videoplay_tian_talk_nomal);
                        textView.setVisibility(View.VISIBLE);
                        closeImg.setVisibility(View.VISIBLE);
                        if(delegate!=null){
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
        // Returning true consumes the down event, which is what lets the button receive the later
        // up and cancel events.
        return true;
    }

    public void hideText() {
        if(textView == null){
            return;
        }
        textView.setVisibility(View.GONE);
    }

    public void showText(){
        if(textView == null){
            return;
        }
        textView.setVisibility(View.VISIBLE);
    }
}
