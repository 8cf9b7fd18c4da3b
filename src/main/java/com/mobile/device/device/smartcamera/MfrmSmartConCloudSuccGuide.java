/*
 * Connecting screen: the constructor inflates its layout into this view, looks up the status
 * texts, the round progress timer and the done row, and wires them to the
 * MfrmSmartConCloudSuccGuideDelegate. A tap on the done row calls onClickCancle. Each message the
 * progress bar sends to the handler it is given calls onTime, unless searchedDev has been set to
 * something other than 0. The setters let the host update the connection text, show the
 * found-device text and change the finish row's label.
 */
package com.mobile.device.device.smartcamera;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.common.ProgressBarView;

/**
 * 连接小天
 */
public class MfrmSmartConCloudSuccGuide extends LinearLayout {

    private Context context;
    private View view;
    public TextView tryConnectionText;
    private Activity activity;
    private MfrmSmartConCloudSuccGuideDelegate cloudSuccguidDelegate;
    /**
     * Public field the host sets; while it is 0, each timer message reports a timeout through
     * onTime.
     */
    public int searchedDev;
    private ImageView imgCirculeLoading;
    public ProgressBarView roundProgressBar;// 计时器
    private TextView smartFindDeviceTxt, smartDeviceFinishTxt;
    private RelativeLayout smartSearchDoneRl;

    public MfrmSmartConCloudSuccGuide(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        view = (View) LayoutInflater.from(context).inflate(
                R.layout.activity_cloud_successguide, this);
        initVaraible();
        addListener();
    }

    private void initVaraible() {
        tryConnectionText = (TextView) findViewById(R.id.tryconnection_txt);
        roundProgressBar = (ProgressBarView) findViewById(R.id.roundprogress);
        smartFindDeviceTxt = (TextView) findViewById(R.id.smart_find_device);
        smartSearchDoneRl = (RelativeLayout) findViewById(R.id.rl_smart_search_done);
        smartDeviceFinishTxt = (TextView) findViewById(R.id.smart_device_finish_txt);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    private void addListener() {
        smartSearchDoneRl.setOnClickListener(new OnClick());

        // The Handler binds to the looper of the thread building this view. handleMessage calls
        // the delegate without a null check, so setDelegate must precede the first timer message.
        roundProgressBar.setHandeler(new Handler() {

            @Override
            public void handleMessage(Message msg) {
                if (searchedDev == 0)
                    cloudSuccguidDelegate.onTime();
            }
        });

    }

    private class OnClick implements OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.rl_smart_search_done:
                cloudSuccguidDelegate.onClickCancle();
                break;
            default:
                break;
            }
        }

    }

    public void setTryConnectionText(String cloudMac) {

        tryConnectionText.setText(cloudMac);
    }

    public void setSmartFindDeviceTxt(String text) {
        // Visibility is forced to VISIBLE on every call, so text set here is shown even if the
        // view was hidden.
        smartFindDeviceTxt.setVisibility(View.VISIBLE);
        smartFindDeviceTxt.setText(text);
    }

    public void setSmartFindDeviceRlTxt(String text) {
        smartDeviceFinishTxt.setText(text);
    }

    public void setDelegate(
            MfrmSmartConCloudSuccGuideDelegate cloudSuccguidDelegate) {
        this.cloudSuccguidDelegate = cloudSuccguidDelegate;

    }

    public interface MfrmSmartConCloudSuccGuideDelegate {
        void onClickCancle();

        void onClickDone();

        void onTime();
    }

}
