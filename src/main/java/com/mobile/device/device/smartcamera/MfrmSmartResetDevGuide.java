/*
 * Guide screen explaining how to reset the smart camera. onCreate loads the layout, colours part
 * of each of the two hint strings and wires the cancel image. The cancel image and a first
 * back-key press both simply finish the activity.
 */
package com.mobile.device.device.smartcamera;

import android.app.Activity;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.util.StatusBarUtil;

public class MfrmSmartResetDevGuide extends Activity implements View.OnClickListener {

    private ImageView cancelImgView;
    private TextView resetHintTxt;
    private TextView resetHint1Txt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smartdevice_reset_guide);
        if(StatusBarUtil.StatusBarLightMode(this)!=0){
            StatusBarUtil.initWindows(this, getResources().getColor(R.color.white));
        }
        initVaraible();
        addlistener();
    }

    private void initVaraible() {
        cancelImgView = findViewById(R.id.cancelImgBtn);
        resetHintTxt = findViewById(R.id.txt_reset_hint);
        resetHint1Txt = findViewById(R.id.txt_reset_hint1);


        SpannableString stringText = new SpannableString(getResources().getString(R.string.smart_camera_reset_hint));

        ForegroundColorSpan mSpanHelpText = new ForegroundColorSpan(getResources().getColor(R.color.button_nomorl_bg));
        // Colours indices 21 through 36, because the end index 37 is exclusive. The resource
        // string must be at least 37 characters long or setSpan throws.
        stringText.setSpan(mSpanHelpText,21, 37, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        resetHintTxt.setText(stringText);

        SpannableString stringText1 = new SpannableString(getResources().getString(R.string.smart_camera_reset_hint1));

        ForegroundColorSpan mSpanHelpText1 = new ForegroundColorSpan(getResources().getColor(R.color.button_nomorl_bg));
        // Uses the same colour over indices 8 through 13 of the second hint, which needs at least
        // 14 characters.
        stringText1.setSpan(mSpanHelpText1,8, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        resetHint1Txt.setText(stringText1);
    }

    private void addlistener(){
        cancelImgView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cancelImgBtn:
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
