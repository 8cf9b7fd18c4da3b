/*
 * Inflates the smart-camera alarm layout into this RelativeLayout and keeps handles to its two
 * text views, its image and its background container. Callers style these directly through the
 * getters. Only the seconds text has its own setter.
 */
package com.mobile.device.device;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;

public class SmartCameraAlarmView extends RelativeLayout {
    private TextView smartCameraAlarmTxt;
    private TextView smartCameraSecondsTxt;
    private ImageView smartCameraAlarmImg;
    private RelativeLayout smartCameraAlarmRL;

    /**
     * Inflating with this view as root attaches the layout's children here, which must happen
     * before initViews can find them by id.
     */
    public SmartCameraAlarmView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_smart_camera_alarm, this);
        initViews();
    }

    private void initViews(){
        smartCameraAlarmTxt = (TextView) findViewById(R.id.txt_smart_camera_alarm);
        smartCameraSecondsTxt = (TextView) findViewById(R.id.txt_smart_camera_seconds);
        smartCameraAlarmImg = (ImageView) findViewById(R.id.img_smart_camera_alarm);
        smartCameraAlarmRL = (RelativeLayout) findViewById(R.id.rl_smart_camera_bg);
    }

    public TextView getSmartCameraAlarmTxt() {
        return smartCameraAlarmTxt;
    }

    public TextView getSmartCameraSecondsTxt() {
        return smartCameraSecondsTxt;
    }

    public ImageView getSmartCameraAlarmImg() {
        return smartCameraAlarmImg;
    }

    public RelativeLayout getSmartCameraAlarmRL() {
        return smartCameraAlarmRL;
    }

    /**
     * A null value is ignored, leaving whatever seconds text was shown before.
     */
    public void setSecondsTxt(String seconds){
        if(seconds == null){
            return;
        }
        smartCameraSecondsTxt.setText(seconds);
    }
}
