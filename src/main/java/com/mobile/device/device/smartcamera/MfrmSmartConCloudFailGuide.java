/*
 * Screen for a failed connection: the constructor inflates its layout into this view, looks up the
 * back image and the cancel and reconnect buttons, and hands each click to the
 * ConCloudFailGuideDelegate as onClickBack, onClickCancleConnection or onClickReconnection.
 */
package com.mobile.device.device.smartcamera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mobile.EasyLiveInDZ.R;

/**
 * 连接小天失败
 */
public class MfrmSmartConCloudFailGuide extends LinearLayout {

    private View view;
    private ImageView imgBack;
    private Button cancelConnectBtn, afreshConnectBtn;
    private ConCloudFailGuideDelegate ConCloudFailGuideDelegate;

    public MfrmSmartConCloudFailGuide(Context context, AttributeSet attrs) {
        super(context, attrs);
        view = (View) LayoutInflater.from(context).inflate(
                R.layout.activity_concloudfail, this);
        initVaraible();
        addListener();
    }

    private void initVaraible() {
        imgBack = (ImageView) findViewById(R.id.img_add_back);
        cancelConnectBtn = (Button) findViewById(R.id.cancelConnectBtn);
        afreshConnectBtn = (Button) findViewById(R.id.afreshConnectBtn);
    }

    private void addListener() {
        // All three listeners call the delegate without a null check, so setDelegate must be
        // called before the user can tap.
        imgBack.setOnClickListener(new onClick());
        cancelConnectBtn.setOnClickListener(new onClick());
        afreshConnectBtn.setOnClickListener(new onClick());
    }

    private class onClick implements android.view.View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The clicked view's id picks the callback; any other id falls through and does
            // nothing.
            switch (v.getId()) {
            case R.id.img_add_back:
                ConCloudFailGuideDelegate.onClickBack();
                break;
            case R.id.cancelConnectBtn:
                ConCloudFailGuideDelegate.onClickCancleConnection();
                break;
            case R.id.afreshConnectBtn:
                ConCloudFailGuideDelegate.onClickReconnection();
                break;
            default:
                break;
            }

        }

    }

    public void setDelegate(ConCloudFailGuideDelegate ConCloudFailGuideDelegate) {
        this.ConCloudFailGuideDelegate = ConCloudFailGuideDelegate;
    }

    /**
     * Implemented by the hosting screen to react to the three controls.
     */
    public interface ConCloudFailGuideDelegate {
        void onClickBack();

        void onClickReconnection();

        void onClickCancleConnection();
    }

}
