/*
 * Custom LinearLayout that inflates the add-smart-device layout and colours part of two guide
 * texts. Taps on the back image, standard mode and QR-code mode go to a delegate set by its host.
 * The host has to call setDelegate before any of those views is tapped, because onClick calls the
 * delegate directly.
 */
package com.mobile.device.device.smartcamera;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;

public class MfrmSmartDevBootGuide extends LinearLayout implements View.OnClickListener {
    private Context context;
    public ImageView cancelImgView;
    public TextView standardTxt;
    public TextView qrCodeTxt;
    private TextView conDevGuideTxt;
    private TextView conDevGuideTxt1;
    private TextView conDevGuideTxtTitle;

    private MfrmSmartDevBootDelegate addSmartDeviceDelegate;

    private View view;

    public MfrmSmartDevBootGuide(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Inflating with this as root attaches the layout to this view, so view and this find the
        // same children.
        view = LayoutInflater.from(context).inflate(R.layout.activity_add_smartdevice, this);
        initVaraible();
        addListener();
    }

    private void initVaraible() {
        cancelImgView = (ImageView) view.findViewById(R.id.cancelImgBtn);
        standardTxt = (TextView) view.findViewById(R.id.standard_mode);
        qrCodeTxt = (TextView) view.findViewById(R.id.qrcode_mode);
        conDevGuideTxt = (TextView) view.findViewById(R.id.txt_dev_guide);
        conDevGuideTxt1 = (TextView) view.findViewById(R.id.txt_dev_guide1);
        conDevGuideTxtTitle = (TextView) findViewById(R.id.txt_dev_guide_title);

        SpannableString span = new SpannableString(getResources().getString(R.string.config_dev_guide));
        // Colours characters 7 to 25 of config_dev_guide, with the end 26 exclusive. Each
        // translation must be at least 26 characters long, or setSpan throws
        // IndexOutOfBoundsException.
        span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.button_nomorl_bg)), 7, 26,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        conDevGuideTxt.setText(span);

        SpannableString span1 = new SpannableString(getResources().getString(R.string.config_dev_guide1));
        // Same colouring over characters 7 to 15, which needs config_dev_guide1 to be at least 16
        // characters long.
        span1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.button_nomorl_bg)), 7, 16,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        conDevGuideTxt1.setText(span1);
    }

    private void addListener() {
        cancelImgView.setOnClickListener(this);
        standardTxt.setOnClickListener(this);
        qrCodeTxt.setOnClickListener(this);
    }

    /**
     * One callback for each clickable view, implemented by the hosting screen.
     */
    public interface MfrmSmartDevBootDelegate {
        public void onClickBack();

        public void onClickStandardMode();

        public void onClickQRCode();
    }

    public void setDelegate(MfrmSmartDevBootDelegate smartdeviceDelegate) {
        this.addSmartDeviceDelegate = smartdeviceDelegate;
    }

    @Override
    public void onClick(View v) {
        // Clicks are routed by view id, and ids not listed here are ignored.
        switch (v.getId()) {
            case R.id.cancelImgBtn:
                addSmartDeviceDelegate.onClickBack();
                break;
            case R.id.standard_mode:
                addSmartDeviceDelegate.onClickStandardMode();
                break;
            case R.id.qrcode_mode:
                addSmartDeviceDelegate.onClickQRCode();
                break;
        }

    }

}
