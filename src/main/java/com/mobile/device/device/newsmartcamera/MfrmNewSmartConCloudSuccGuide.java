/*
 * A guide view that inflates its layout, shows an animated searching image, forwards back and help
 * taps to a delegate and starts a countdown as soon as it is built. The countdown runs on a Timer
 * thread and decrements a shared seconds counter; at zero it cancels itself, resets the counter
 * and calls the delegate's onTime. stopTimer ends it early with the same reset. setDelegate has to
 * be called before any tap or timeout, since the delegate is used without a null check.
 */
package com.mobile.device.device.newsmartcamera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mobile.EasyLiveInDZ.R;

import java.util.Timer;
import java.util.TimerTask;

public class MfrmNewSmartConCloudSuccGuide extends LinearLayout{
    private Context context;
    private Timer searchTimer;
    /**
     * Seconds left; the first tick runs at once, so 60 falls to 0 after 60 ticks, about 59 seconds
     * after start.
     */
    private int searchTime = 60;

    private RelativeLayout backRL;
    private TextView newSmartConnectHelpTxt;
    private ImageView newSamrtSearchingImg;
    private MfrmNewSmartConCloudSuccGuideDelegate cloudSuccguidDelegate;

    public MfrmNewSmartConCloudSuccGuide(Context context, AttributeSet attributeSet){
        super(context, attributeSet);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.activity_new_cloud_successguide, this);
        initVaraible();
        addListener();
        // The countdown starts inside the constructor, before a caller can attach a delegate.
        startSearchTimer();
    }

    // Counts down once per second and notifies the delegate when the search time runs out
    public void startSearchTimer(){
        // A running timer is left alone, so repeated calls never start a second, parallel
        // countdown.
        if(searchTimer != null){
            return;
        }

        searchTimer = new Timer();
        searchTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's background thread, so onTime is also called off the UI
                // thread.
                searchTime--;

                if(searchTime == 0){
                    if (searchTimer != null) {
                        searchTimer.cancel();
                        searchTimer = null;
                    }
                    // Resetting here lets a later startSearchTimer count a full 60 seconds again.
                    searchTime = 60;
                    cloudSuccguidDelegate.onTime();
                }
            }
        }, 0, 1000);
    }

    public void stopTimer(){
        if(searchTimer != null){
            searchTimer.cancel();
            searchTimer = null;
        }

        searchTime = 60;
    }

    private void initVaraible(){
        backRL = (RelativeLayout)findViewById(R.id.rl_title_back);
        newSmartConnectHelpTxt = (TextView)findViewById(R.id.txt_new_smart_connect_help);
        newSamrtSearchingImg = (ImageView)findViewById(R.id.img_new_samrt_searching);
        // The placeholder shows until the GIF is decoded; SOURCE caches the original resource data
        // on disk.
        Glide.with(context).load(R.mipmap.new_samrt_searching).asGif().placeholder(R.drawable.new_samrt_searching_default).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(newSamrtSearchingImg);
    }

    private void addListener(){
        backRL.setOnClickListener(new OnClick());
        newSmartConnectHelpTxt.setOnClickListener(new OnClick());
    }

    public void setDelegate(MfrmNewSmartConCloudSuccGuideDelegate cloudSuccguidDelegate){
        this.cloudSuccguidDelegate = cloudSuccguidDelegate;
    }

    /**
     * One listener class serves both views and picks the delegate call by the clicked view's id.
     */
    private class OnClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_title_back:
                    cloudSuccguidDelegate.onClickCancle();
                    break;

                case R.id.txt_new_smart_connect_help:
                    cloudSuccguidDelegate.onClickHelp();
                    break;
            }
        }
    }

    public interface MfrmNewSmartConCloudSuccGuideDelegate{
        public void onClickCancle();

        public void onClickHelp();

        public void onClickDone();

        public void onTime();
    }
}
