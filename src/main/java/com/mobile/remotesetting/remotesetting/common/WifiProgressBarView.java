/*
 * Shows a progress overlay: the constructor inflates a layout with a circular progress bar and a
 * label into this view. showProgressBar makes the overlay visible and resets progress to 0, setNum
 * and setext then update it, and hideProgressBar removes it from layout. A touch listener consumes
 * every touch that reaches the overlay.
 */
package com.mobile.remotesetting.remotesetting.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.remotesetting.R;

public class WifiProgressBarView extends LinearLayout {

    private Context context;
    private View view;
    private WifiCircleProgressBar circleProgressBar;
    private TextView textView;

    public WifiProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);     
        this.context = context;
        // Passing this as root attaches the inflated children here and returns this layout itself,
        // so view is the whole component, and the findViewById calls below can locate the
        // children.
        view = LayoutInflater.from(context).inflate(R.layout.wifi_progressbar_view, this);//加载布局
        circleProgressBar = (WifiCircleProgressBar) findViewById(R.id.line_progress);
        textView = (TextView) findViewById(R.id.progress_txt);
        view.setOnTouchListener(new MyTouch());
    }

    public void showProgressBar(){
        view.setVisibility(VISIBLE);
        setNum(0);
    }

    public void setext(String str){
        textView.setText(str);
    }

    public void setNum(int num){
        circleProgressBar.setProgress(num);
    }

    public void hideProgressBar(){
        view.setVisibility(GONE);
    }

    // 拦截所有触摸事件
    private class MyTouch implements OnTouchListener{
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            return true;
        }
    }
}
