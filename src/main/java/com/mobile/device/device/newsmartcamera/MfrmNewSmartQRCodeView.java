/*
 * Custom view for the QR code screen. It inflates its layout into itself, finds its children, and
 * shows an animated GIF hint through Glide. Taps on back, next step and help are forwarded to the
 * delegate only when it implements MfrmNewSmartQRCodeViewDelegate. Taps on the small or enlarged
 * QR image toggle between the normal content and the enlarged QR panel. The controller supplies
 * the generated image file through setQRCodeImageSrc.
 */
package com.mobile.device.device.newsmartcamera;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.util.ImageLoader;

/**
 * 创建二维码
 *
 */

public class MfrmNewSmartQRCodeView extends BaseView{
	private String TAG = "MfrmSmartQRCodeCreate";
	private TextView  helpTextView,nextStepTxt;
	private ImageView qrcodeImg,qrcodeHint,showBigQrcodeImg;
	private RelativeLayout backRL, showQrcodeRl, contentRl;

	public MfrmNewSmartQRCodeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	@Override
	protected void setInflate() {
		// Inflates with this view as the parent, so the layout's children become children of this
		// view.
		view =LayoutInflater.from(context).inflate(R.layout.activity_new_smart_qrcode_create, this);
		
	}

	@Override
	protected void initViews() {
		helpTextView = (TextView)findViewById(R.id.txt_new_smart_qrcode_not_hear);
		nextStepTxt = (TextView)findViewById(R.id.txt_next_step);
		qrcodeImg = (ImageView) findViewById(R.id.img_qrcode);
		backRL = (RelativeLayout) findViewById(R.id.rl_title_back);
		showQrcodeRl = (RelativeLayout) findViewById(R.id.rl_show_qrcode);
		showBigQrcodeImg = (ImageView) findViewById(R.id.img_show_big_qrcode);
		qrcodeHint = (ImageView)findViewById(R.id.img_qrcode_hint);
		contentRl = (RelativeLayout) findViewById(R.id.rl_normal);
		// Plays the scan hint as a GIF and shows a static placeholder until it loads. SOURCE
		// caching keeps the original GIF data on disk.
		Glide.with(context)
				.load(R.mipmap.scan_qrcode)
				.asGif()
				.placeholder(R.drawable.scan_qrcode_default)
				.diskCacheStrategy(DiskCacheStrategy.SOURCE).into(qrcodeHint);
	}

	/** 显示二维码图片 */
	public void setQRCodeImageSrc(String imagePath) {
		// Only qrcodeImg is checked. The same file path is loaded into both the small and the
		// enlarged image, with "defaut" as the placeholder.
		if(qrcodeImg != null){
			ImageLoader.getInstance().loadImage(imagePath, context, R.drawable.defaut, qrcodeImg);
			ImageLoader.getInstance().loadImage(imagePath, context, R.drawable.defaut, showBigQrcodeImg);
		}else{
			Log.e(TAG, "qrcodeImg == null");
		}
	}

	@Override
	protected void addListener() {
		backRL.setOnClickListener(this);
		nextStepTxt.setOnClickListener(this);
		helpTextView.setOnClickListener(this);
		// The enlarged panel's container is registered, but no case below matches its id, so taps
		// on it do nothing.
		showQrcodeRl.setOnClickListener(this);
		qrcodeImg.setOnClickListener(this);
		showBigQrcodeImg.setOnClickListener(this);
	}

	@Override
	protected void onClickListener(View v) {
		 switch (v.getId()) {
		 	case R.id.rl_title_back:
				// The instanceof check means taps are silently ignored when no delegate is set, or
				// when it does not implement this interface.
				if(delegate instanceof MfrmNewSmartQRCodeViewDelegate){
					((MfrmNewSmartQRCodeViewDelegate) delegate).onClickBack();
				}
				break;
			case R.id.txt_next_step:
				if(delegate instanceof MfrmNewSmartQRCodeViewDelegate){
					((MfrmNewSmartQRCodeViewDelegate) delegate).onClickNextStep();
				}
				break;
			 case R.id.txt_new_smart_qrcode_not_hear:
				 if(delegate instanceof MfrmNewSmartQRCodeViewDelegate){
				 	((MfrmNewSmartQRCodeViewDelegate) delegate).onClickHelp();
				 }
				 break;
			 case R.id.img_qrcode:
				 // Toggles between the two panels. INVISIBLE keeps the hidden panel's layout space
				 // rather than collapsing it.
				 if(showQrcodeRl.getVisibility() == View.VISIBLE){
					 showQrcodeRl.setVisibility(INVISIBLE);
					 contentRl.setVisibility(VISIBLE);
				 } else {
					 showQrcodeRl.setVisibility(VISIBLE);
					 contentRl.setVisibility(INVISIBLE);
				 }
				 break;
			 // The same toggle, so tapping the enlarged image returns to the normal content.
			 case R.id.img_show_big_qrcode:
				 if(showQrcodeRl.getVisibility() == View.VISIBLE){
					 showQrcodeRl.setVisibility(INVISIBLE);
					 contentRl.setVisibility(VISIBLE);
				 } else {
					 showQrcodeRl.setVisibility(VISIBLE);
					 contentRl.setVisibility(INVISIBLE);
				 }
				 break;
		 }
	}

	@Override
	public void initData(Object... args) {

	}
	
	/**
	 * Callbacks for the three forwarded taps; MfrmNewSmartQRCodeController implements them.
	 */
	public interface MfrmNewSmartQRCodeViewDelegate {
		void onClickBack();
		void onClickNextStep();
		void onClickHelp();
	}
}
