/*
 * Landscape overlay with a press-and-hold image, a caption and a close icon. While the image is
 * pressed it shows its pressed drawable, hides the caption and close icon, and calls
 * onHorTianTouchDown. On release or cancel it restores them and calls onTianHorTouchCannel. Every
 * delegate call is skipped while no delegate is set.
 */
package com.mobile.device.video.mvp.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.device.video.mvp.VideoPlayContract;

public class HorVideoTianTalkView extends RelativeLayout implements View.OnClickListener, View.OnTouchListener {

    private Context context;
    private View view;
    private ImageView tianTalkImg;
    private ImageView closeImg;
    private TextView textView;
    protected VideoPlayContract.Views.HorVideoTianTalkViewDelegate delegate;

    public CircleProgressBarView circleProgressBarView;

    public HorVideoTianTalkView(Context context) {
        super(context);
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.dlg_videoplay_tian_talk_view, this);
        initViews(view);
    }

    protected void initViews(View view) {
        tianTalkImg = (ImageView) view.findViewById(R.id.btn_videoplay_tian_talk);
        closeImg = (ImageView) view.findViewById(R.id.btn_videoplay_tian_talk_close);
        textView = (TextView) view.findViewById(R.id.text_videoplay_tian_talk);
        // The image uses a touch listener rather than a click listener, so that both the press and
        // the release can be reported.
        tianTalkImg.setOnTouchListener(this);
        closeImg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_videoplay_tian_talk_close:
                if (delegate != null)
                    delegate.onClickHorTianTouchClosePop();

                break;
            default:
                break;
        }
    }

    public void setDelegate(VideoPlayContract.Views.HorVideoTianTalkViewDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.btn_videoplay_tian_talk:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        tianTalkImg.setImageResource(R.drawable.img_videoplay_tian_talk_press);
                        // INVISIBLE keeps the hidden views' space, so the layout does not shift
                        // while the image is held.
                        closeImg.setVisibility(INVISIBLE);
                        textView.setVisibility(INVISIBLE);
                        if (delegate != null)
                            delegate.onHorTianTouchDown();
                        break;
                    // CANCEL is handled like UP, so the delegate hears the end of a press even
                    // when a parent takes the gesture away.
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        tianTalkImg.setImageResource(R.drawable.img_videoplay_tian_talk_nomal);
                        closeImg.setVisibility(VISIBLE);
                        textView.setVisibility(VISIBLE);
                        if (delegate != null)
                            delegate.onTianHorTouchCannel();
                        break;
                }
                break;
            default:
                break;
        }
        // Returning true consumes the DOWN, which makes Android deliver the later UP or CANCEL
        // here; MOVE events pass with no action.
        return true;
    }

    /**
     * 隐藏不显示字体
     */
    public void hideText() {
        // A release or cancel on the image sets the caption VISIBLE again, so this hiding lasts
        // only until the next press ends.
        if (textView == null) return;
        textView.setVisibility(GONE);
    }

    /**
     * 显示字体
     */
    public void showText() {
        if (textView == null) return;
        textView.setVisibility(VISIBLE);
    }
}
