/*
 * Loading overlay for video: the one-argument constructor inflates R.layout.progressbar into this
 * layout, finds the spinner and the text, and starts everything hidden and unfocusable.
 * showProgressBar and hideProgressBar switch the layout, the spinner and the text between visible
 * and gone. handLerHide shows the layout and hides all three after handLerHideTimer.
 * changeViewStyle resizes the spinner and the text to match the screen count reported by
 * VideoPlayViewController.
 */
package com.mobile.common.common;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.util.DensityUtil;
import com.mobile.device.video.mvp.VideoPlayViewController;

public class CircleProgressBarViewByStartPlay extends LinearLayout {

    /**
     * Delay used by {@link #handLerHide()}
     */
    private static final int handLerHideTimer = 3*1000;
    private static final int VIDEOLADINGTIMER =120*1000;

    private Context context;
    private View view;
    private ProgressBar circle;
    private TextView loadTxt;
    private LinearLayout linearLayout;

    /**
     * Only the context is stored here. view, circle, loadTxt and linearLayout stay null, so the
     * show, hide, style and delayed-hide methods return early.
     */
    public CircleProgressBarViewByStartPlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public CircleProgressBarViewByStartPlay(Context context) {
        super(context);
        this.context = context;
        // Inflating with this as root attaches the layout and returns this, so view is this layout
        // itself, and hiding it hides the whole overlay.
        view = LayoutInflater.from(context).inflate(R.layout.progressbar, this);

        view.setOnTouchListener(new MyTouch());

        circle = (ProgressBar) view.findViewById(R.id.progressBar);
        circle.setBackgroundResource(R.drawable.bga_refresh_loading01);
        loadTxt =(TextView) findViewById(R.id.loadTxt);
        linearLayout = (LinearLayout) findViewById(R.id.progressBar_ll);
        view.setClickable(false);
        circle.setClickable(false);
        loadTxt.setEnabled(false);
        view.setVisibility(GONE);
        circle.setVisibility(GONE);
        loadTxt.setVisibility(GONE);

        view.setFocusable(false);
        loadTxt.setFocusable(false);
        circle.setFocusable(false);
        linearLayout.setFocusable(false);
        // Above API 22 the spinner uses the frame_loading drawable; older versions keep the
        // default indeterminate drawable.
        if (Build.VERSION.SDK_INT >22)
            circle.setIndeterminateDrawable(context.getApplicationContext().getResources().getDrawable(R.drawable.frame_loading));
    }

    /**
     * Returning true consumes every touch on the overlay, so touches in its area are not passed to
     * the views beneath it.
     */
    private class MyTouch implements OnTouchListener{

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return true;
        }

    }

    /**
     * Show view
     */
    public void showProgressBar() {
        // Returns early only when view and circle are both null.
        if(view == null && circle == null){
            return;
        }
        else {
            view.setClickable(false);
            circle.setClickable(false);
           loadTxt.setClickable(false);
            view.setVisibility(VISIBLE);
            circle.setVisibility(VISIBLE);
           loadTxt.setVisibility(VISIBLE);
            view.setFocusable(false);
            loadTxt.setFocusable(false);
            circle.setFocusable(false);
            linearLayout.setFocusable(false);
        }
    }

    public void hideTextView(){



    }
    /**
     * Hide  view
     */
    public void hideProgressBar() {
        if(view == null && circle == null){
            return;
        }
        else{
            view.setClickable(false);
            circle.setClickable(false);
            loadTxt.setEnabled(false);
            view.setVisibility(GONE);
            circle.setVisibility(GONE);
            loadTxt.setVisibility(GONE);
            view.setFocusable(false);
            loadTxt.setFocusable(false);
            circle.setFocusable(false);
            linearLayout.setFocusable(false);
        }
    }

    /**
     *setting by Current Screen count
     */
    public void changeViewStyle(){

        if (loadTxt == null || circle == null) {
            return;
        }
        // A count of -1 or above 16 leaves the layout unchanged, and so does any count other than
        // 1, 4, 9 or 16.
        int screenCount = VideoPlayViewController.getInstance().getScreenCount();
        if(-1!= screenCount && screenCount<=16){
            switch (screenCount){
                // Counts 1 and 4 get the same style: 12 sp text in a 47 by 20 box with a -3 left
                // margin, and a 35 by 35 spinner, all sizes passed through DensityUtil.dip2px.
                case 1:
                    loadTxt.setTextSize(12);
                    // The cast needs loadTxt's parent to be a LinearLayout; any other layout
                    // parameter type throws ClassCastException.
                    LinearLayout.LayoutParams layoutParams5 = (LinearLayout.LayoutParams) loadTxt.getLayoutParams();
                    layoutParams5.setMargins(DensityUtil.dip2px(context,-3),0,0,0);
                    layoutParams5.width = DensityUtil.dip2px(context,47);
                    layoutParams5.height = DensityUtil.dip2px(context,20);
                    loadTxt.setLayoutParams(layoutParams5);

                    ViewGroup.LayoutParams layoutParams6 = circle.getLayoutParams();

                    layoutParams6.width = DensityUtil.dip2px(context,35);;
                    layoutParams6.height = DensityUtil.dip2px(context,35);;
                    circle.setLayoutParams(layoutParams6);
                    loadTxt.setFocusable(false);
                    circle.setFocusable(false);
                    linearLayout.setFocusable(false);
                    break;
                case 4:
                    loadTxt.setTextSize(12);
                    layoutParams5 = (LinearLayout.LayoutParams) loadTxt.getLayoutParams();
                    layoutParams5.setMargins(DensityUtil.dip2px(context,-3),0,0,0);
                    layoutParams5.width = DensityUtil.dip2px(context,47);
                    layoutParams5.height = DensityUtil.dip2px(context,20);
                    loadTxt.setLayoutParams(layoutParams5);

                    layoutParams6 = circle.getLayoutParams();

                    layoutParams6.width = DensityUtil.dip2px(context,35);
                    layoutParams6.height = DensityUtil.dip2px(context,35);
                    circle.setLayoutParams(layoutParams6);
                    loadTxt.setFocusable(false);
                    circle.setFocusable(false);
                    linearLayout.setFocusable(false);
                    break;
                // Nine screens use 8 sp text in a 45 by 20 box with a -4 left margin, and a 35 by
                // 35 spinner.
                case 9:
                    loadTxt.setTextSize(8);
                    LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) loadTxt.getLayoutParams();
                    layoutParams3.setMargins(DensityUtil.dip2px(context,-4),0,0,0);
                    layoutParams3.width = DensityUtil.dip2px(context,45);
                    layoutParams3.height = DensityUtil.dip2px(context,20);
                    loadTxt.setLayoutParams(layoutParams3);

                    ViewGroup.LayoutParams layoutParams4 = circle.getLayoutParams();
                    layoutParams4.width = DensityUtil.dip2px(context,35);
                    layoutParams4.height = DensityUtil.dip2px(context,35);
                    circle.setLayoutParams(layoutParams4);
                    loadTxt.setFocusable(false);
                    circle.setFocusable(false);
                    linearLayout.setFocusable(false);
                    break;
                // Sixteen screens get the smallest style: a 25 by 25 spinner and a 30 by 10 text
                // box lifted by a 15 bottom margin.
                case 16:
                    layoutParams4 = circle.getLayoutParams();
                    loadTxt.setTextSize(8);
                    LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) loadTxt.getLayoutParams();
                    layoutParams1.setMargins(DensityUtil.dip2px(context,-2),0,0,DensityUtil.dip2px(context,15));
                    layoutParams1.width = DensityUtil.dip2px(context,30);
                    layoutParams1.height = DensityUtil.dip2px(context,10);
                    loadTxt.setLayoutParams(layoutParams1);

                    layoutParams4.width = DensityUtil.dip2px(context,25);
                    layoutParams4.height = DensityUtil.dip2px(context,25);
                    circle.setLayoutParams(layoutParams4);
                    loadTxt.setFocusable(false);
                    circle.setFocusable(false);
                    linearLayout.setFocusable(false);
                    break;
            }
        }
    }

    /**
     * Show the view, then hideProgressBar after 3 seconds
     */
    public void handLerHide(){
        // Only this layout is made visible here; the spinner and the text keep whatever visibility
        // they already had.
        if (view == null) {
            return;
        }

        view.setVisibility(VISIBLE);
        // The Handler binds to the calling thread's Looper, so the caller must be on a thread that
        // has one. hideProgressBar then runs on that thread 3000 ms later.
        Handler handler=new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideProgressBar();
            }
        },handLerHideTimer);
    }


}
