/*
 * Help screen for the QR code step whose only action is closing it. onCreate sets the layout and
 * status bar, looks up the cancel image and the complete button, and gives each its own MyClick
 * listener. Either click finishes the activity and returns to the screen that started it.
 */
package com.mobile.device.device.smartcamera;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.util.StatusBarUtil;

public class MfrmSmartQRCodeHelp extends Activity {

    private ImageView cancleImg;
    private TextView completeBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_qrcode_help);
        if(StatusBarUtil.StatusBarLightMode(this)!=0){
            StatusBarUtil.initWindows(this, getResources().getColor(R.color.white));
        }
        initVaraible();
        addListener();
    }

    /**
     * Both handled ids lead to finish(); any other view id is ignored.
     */
    public class MyClick implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.cancelImgBtn:
                    MfrmSmartQRCodeHelp.this.finish();
                    break;
                case R.id.completeBtn:
                    MfrmSmartQRCodeHelp.this.finish();
                    break;
            }
        }
    }

    private void addListener() {
        cancleImg.setOnClickListener(new MyClick());
        completeBtn.setOnClickListener(new MyClick());
    }

    private void initVaraible() {
        cancleImg = findViewById(R.id.cancelImgBtn);
        completeBtn = findViewById(R.id.completeBtn);

    }
}
