/*
 * Custom view for the QR code step of smart camera setup. It inflates its layout, highlights parts
 * of two instruction strings, picks a locale-specific hint image and sizes its two content areas
 * from the screen height. Clicks on the back, help and next controls reach the delegate only if it
 * implements MfrmSmartQRCodeCreateDelegate, so with a missing or other delegate they do nothing.
 * Tapping either the small or the enlarged QR image swaps between the full-screen QR panel and the
 * normal content. The owning controller supplies the picture through setQRCodeImageSrc once the
 * file exists.
 */
package com.mobile.device.device.smartcamera;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.util.DensityUtil;
import com.mobile.common.util.ImageLoader;
import com.mobile.common.util.ScreenUtils;

public class MfrmSmartQRCodeCreate extends BaseView {

    private String TAG = "MfrmSmartQRCodeCreate";
    private ImageView cancelImgBtn,qrcodeImg,showBigQrcodeImg,qrcodeHint;
    private TextView helpTextView,nextStepTxt,remarkTxt;

    private RelativeLayout showQrcodeRl,commonContentRl,contentRl;

    public MfrmSmartQRCodeCreate(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        // Passing this as the root attaches the inflated layout directly under this view.
        view = LayoutInflater.from(context).inflate(R.layout.activity_smart_qrcode_create,this);
    }

    @Override
    protected void initViews() {
        cancelImgBtn = findViewById(R.id.cancelImgBtn);
        helpTextView = findViewById(R.id.helpTextView);
        nextStepTxt = findViewById(R.id.nextStepTxt);
        qrcodeImg = findViewById(R.id.qrcodeImg);
        remarkTxt = findViewById(R.id.remark_txt);
        commonContentRl = findViewById(R.id.rl_common_content);
        showQrcodeRl = findViewById(R.id.rl_show_qrcode);
        showBigQrcodeImg = findViewById(R.id.img_show_big_qrcode);
        qrcodeHint = findViewById(R.id.img_qrcode_hint);
        contentRl = findViewById(R.id.rl_content);


        //remark_txt
        SpannableString stringText = new SpannableString(getResources().getString(R.string.qrcode_create_instruction));
        ForegroundColorSpan mSpanHelpText = new ForegroundColorSpan(getResources().getColor(R.color.button_nomorl_bg));
        // Colours characters at indices 5 through 10, because the end index 11 is exclusive. The
        // string resource must be at least 11 characters long or setSpan throws.
        stringText.setSpan(mSpanHelpText,5, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        remarkTxt.setText(stringText);

        SpannableString stringlineText = new SpannableString(getResources().getString(R.string.qrcode_create_help));
        ForegroundColorSpan mSpanLineText = new ForegroundColorSpan(getResources().getColor(R.color.button_nomorl_bg));
        // Uses the same highlight colour over indices 6 through 11 of the help text, which needs
        // at least 12 characters.
        stringlineText.setSpan(mSpanLineText,6, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        helpTextView.setText(stringlineText);

        // Only the country code "CN" selects the first hint image; every other country, including
        // an empty one, gets the _en variant.
        if(getResources().getConfiguration().locale.getCountry().equals("CN")){
            qrcodeHint.setImageResource(R.drawable.smart_camera_qrcode_hint);
        }else{
            qrcodeHint.setImageResource(R.drawable.smart_camera_qrcode_hint_en);
        }

        int screenHeight = ScreenUtils.getScreenHeight(context);
        RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(contentRl.getLayoutParams());
        // The lower area takes a third of the screen, e.g. 640 px on a 1920 px screen, and integer
        // division drops any remainder.
        contentLayoutParams.height = screenHeight * 1 / 3;
        contentLayoutParams.addRule(RelativeLayout.ABOVE, R.id.rl_smart_next);
        contentLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, R.id.rl_common_content);
        contentLayoutParams.setMargins(0,0,0, DensityUtil.dip2px(context,45));
        contentRl.setLayoutParams(contentLayoutParams);

        RelativeLayout.LayoutParams commonContentLayoutParams = new RelativeLayout.LayoutParams(commonContentRl.getLayoutParams());
        // The upper area gets what is left after the lower area and the pixel value DensityUtil
        // returns for 40. With 1920, 640 and 120 that is 1160 px.
        commonContentLayoutParams.height = screenHeight - contentLayoutParams.height - DensityUtil.dip2px(context,40);
        commonContentRl.setLayoutParams(commonContentLayoutParams);
    }

    /**
     * Loads the QR code picture at the given path into the small and the enlarged image views.
     */
    public void setQRCodeImageSrc(String path){
        // qrcodeImg is null until initViews has run, so a call made before that only logs and
        // loads nothing.
        if(qrcodeImg != null) {
            ImageLoader.getInstance().loadImage(path,
                    context, R.drawable.defaut, qrcodeImg);
            ImageLoader.getInstance().loadImage(path,
                    context, R.drawable.defaut, showBigQrcodeImg);
        }else{
            Log.e(TAG,"qrcodeImg == null");
        }
    }

    /**
     * Callbacks the hosting controller implements; onClickListener checks for this type before
     * each call.
     */
    public interface MfrmSmartQRCodeCreateDelegate{
        void onClickNextStep();

        void onClickHelp();

        void onClickBack();
    }

    @Override
    protected void addListener() {
        cancelImgBtn.setOnClickListener(this);
        nextStepTxt.setOnClickListener(this);
        helpTextView.setOnClickListener(this);
        showQrcodeRl.setOnClickListener(this);
        qrcodeImg.setOnClickListener(this);
        showBigQrcodeImg.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        switch (v.getId()){
            case R.id.cancelImgBtn:
                if(delegate instanceof  MfrmSmartQRCodeCreateDelegate){
                    ((MfrmSmartQRCodeCreateDelegate)delegate).onClickBack();
                }
                break;
            case R.id.helpTextView:
                if(delegate instanceof MfrmSmartQRCodeCreateDelegate){
                    ((MfrmSmartQRCodeCreateDelegate)delegate).onClickHelp();
                }
                break;
            case R.id.img_show_big_qrcode:
                // Toggle: when the big QR panel is showing it is hidden and both content areas
                // return; otherwise the panel is shown and they are hidden. The qrcodeImg case
                // below does the same.
                if(showQrcodeRl.getVisibility() == VISIBLE){
                    showQrcodeRl.setVisibility(GONE);
                    commonContentRl.setVisibility(VISIBLE);
                    contentRl.setVisibility(VISIBLE);
                }else {
                    showQrcodeRl.setVisibility(VISIBLE);
                    commonContentRl.setVisibility(GONE);
                    contentRl.setVisibility(GONE);
                }
                break;
            case R.id.nextStepTxt:
                if(delegate instanceof MfrmSmartQRCodeCreateDelegate){
                    ((MfrmSmartQRCodeCreateDelegate)delegate).onClickNextStep();
                }
                break;
            case R.id.qrcodeImg:
                if(showQrcodeRl.getVisibility() == VISIBLE){
                    showQrcodeRl.setVisibility(GONE);
                    contentRl.setVisibility(VISIBLE);
                    commonContentRl.setVisibility(VISIBLE);
                }else {
                    showQrcodeRl.setVisibility(VISIBLE);
                    commonContentRl.setVisibility(GONE);
                    contentRl.setVisibility(GONE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Left empty because this view takes no data through initData.
     */
    @Override
    public void initData(Object... object) {

    }
}
