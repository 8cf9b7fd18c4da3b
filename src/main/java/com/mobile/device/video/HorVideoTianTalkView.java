/*
 * Shows a hold-to-press image with a close image and a text label, and reports press and release
 * to a delegate. Pressing swaps in the pressed image and hides the close image and label.
 * Releasing, or a cancelled gesture, restores them. Tapping close asks the delegate to dismiss.
 * Each delegate call is skipped while no delegate is set.
 */
package com.mobile.device.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.common.CircleProgressBarView;

public class HorVideoTianTalkView extends RelativeLayout implements View.OnClickListener, View.OnTouchListener{


    private Context context;
    private View view;
    protected HorVideoTianTalkViewDelegate delegate;
    private ImageView tianTalkImg;
    private ImageView closeImg;
    private TextView textView;
    
    public  CircleProgressBarView circleProgressBarView;
    public HorVideoTianTalkView(Context context){
        super(context);

        this.context = context;

        LayoutInflater inflater = LayoutInflater.from(context);
        this.view = inflater.inflate(R.layout.dlg_videoplay_tian_talk_view, this);
        initViews(view);
    }

    protected void initViews(View view) {
    	
    	tianTalkImg = (ImageView)view.findViewById(R.id.btn_videoplay_tian_talk);
    	closeImg = (ImageView)view.findViewById(R.id.btn_videoplay_tian_talk_close);
    	textView = (TextView)view.findViewById(R.id.text_videoplay_tian_talk);
    	
    	// The press image uses a touch listener rather than a click listener, so both the down and
    	// the up of a gesture can be reported.
    	tianTalkImg.setOnTouchListener(this);
    	closeImg.setOnClickListener(this);
        
        
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_videoplay_tian_talk_close:
        	
        	if(delegate!=null){
        		delegate.onClickHorTianTouchClosePop();
        	}
        	
        	break;
        default:
            break;
        }
    }

    public void setDelegate(HorVideoTianTalkViewDelegate delegate){
        this.delegate = delegate;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.btn_videoplay_tian_talk:
			
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				tianTalkImg.setImageResource(R.drawable.img_videoplay_tian_talk_press);
				closeImg.setVisibility(View.INVISIBLE);
				textView.setVisibility(View.INVISIBLE);
				
				if (delegate != null) {
					delegate.onHorTianTouchDown();
				}
				break;
			// A cancel, such as a parent taking over the gesture, is handled like a release. The
			// image and hidden views are restored, and the delegate still learns that the press
			// ended.
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				tianTalkImg.setImageResource(R.drawable.img_videoplay_tian_talk_nomal);
				closeImg.setVisibility(View.VISIBLE);
				textView.setVisibility(View.VISIBLE);
				
				if (delegate != null) {
					delegate.onTianHorTouchCannel();
				}
				break;
			}



           break;
		default:
			break;
		}
        
        // Returning true consumes every event, which is what keeps the rest of a gesture coming to
        // this view after ACTION_DOWN.
        return true;
    }
    /**
     * Does nothing if the label was not found during initViews; showText has the same guard.
     */
    public void hideText() {
    	if (textView == null) {
    		return;
    	}
    	
    	this.textView.setVisibility(View.GONE);
    }
    
    public void showText() {
    	if (textView == null) {
    		return;
    	}
    	
    	this.textView.setVisibility(View.VISIBLE);
    }
    
    public interface HorVideoTianTalkViewDelegate{
    	void onHorTianTouchDown();
    	void onTianHorTouchCannel();
    	void onClickHorTianTouchClosePop();
    }
}
