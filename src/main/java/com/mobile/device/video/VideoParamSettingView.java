/*
 * A panel of four seek bars (brightness, chroma, saturability, contrast) shown in a popup at the
 * bottom of a given view. Moving a bar writes its value into the matching text label. The save
 * button builds a VideoParam by parsing those labels, so the labels, not the bars, are the source
 * of saved values. The default button sets all four values to 50 and sends that at once, and
 * setVideoParam loads stored values into bars and labels. The delegate gets every save and must be
 * set before either button is pressed.
 */
package com.mobile.device.video;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.po.VideoParam;

public class VideoParamSettingView extends LinearLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener{

	public interface VideoParamSettingViewDelegate {
		void onClickSaveVideoParamSetting(VideoParam videoParam);
	}

	public CircleProgressBarView circleProgressBarView;
	protected TextView chromaTxt;
	protected TextView contrastTxt;
	protected TextView saturabilityTxt;
	protected TextView brightnessTxt;
	protected View view;
	protected PopupWindow videoParamPopupWindow;
	protected VideoParamSettingViewDelegate delegate;
	private Button saveBtn, acquiesceBtn;

	protected SeekBar brightness;
	protected SeekBar chroma;
	protected SeekBar saturability;
	protected SeekBar contrast;

	private ImageView closeImg;

	private Context context;
	private RelativeLayout videoParamsetRl;
	
	public VideoParamSettingView(Context context) {
		super(context);
		this.context = context;
		// Inflating with this as root and attaching returns this view, so view is the panel itself
		// and is what the popup wraps.
		view = LayoutInflater.from(context).inflate(R.layout.dlg_videoplay_settingparamscreen_view, this);
		initViews(view);
	}

	protected void initViews(View view) {
		videoParamsetRl = (RelativeLayout) findViewById(R.id.rtv_center_vidoparamsetting);
		brightness = (SeekBar) videoParamsetRl.findViewById(R.id.brightness);
		// Progress is set before the listener is attached, so these starting values of 50 do not
		// update the labels; the labels keep their layout text until a bar changes.
		brightness.setProgress(50);
		brightness.setOnSeekBarChangeListener(this);
		
		chroma = (SeekBar) videoParamsetRl.findViewById(R.id.chroma);
		chroma.setProgress(50);
		chroma.setOnSeekBarChangeListener(this);
		
		saturability = (SeekBar) videoParamsetRl.findViewById(R.id.saturability);
		saturability.setProgress(50);
		saturability.setOnSeekBarChangeListener(this);
		
		contrast = (SeekBar) videoParamsetRl.findViewById(R.id.contrast);
		contrast.setProgress(50);
		contrast.setOnSeekBarChangeListener(this);
		
		brightnessTxt = (TextView) videoParamsetRl.findViewById(R.id.brightnesstext);
		chromaTxt = (TextView) videoParamsetRl.findViewById(R.id.chromatext);
		saturabilityTxt = (TextView) videoParamsetRl.findViewById(R.id.saturabilitytext);
		contrastTxt = (TextView) videoParamsetRl.findViewById(R.id.contrasttext);
		
		saveBtn = (Button) videoParamsetRl.findViewById(R.id.btnsave);
		saveBtn.setOnClickListener(this);
		
		acquiesceBtn = (Button) videoParamsetRl.findViewById(R.id.btnacquiesce);
		acquiesceBtn.setOnClickListener(this);
		
		// Looked up from the whole panel, unlike the other widgets, which are searched inside the
		// centre layout.
		circleProgressBarView = (CircleProgressBarView)this.view.findViewById(R.id.circleProgressBarView);
		
		videoParamPopupWindow = new PopupWindow(view);
		videoParamPopupWindow.setFocusable(true);
		videoParamPopupWindow.setAnimationStyle(R.style.videoplay_bottom_pop_anim);
		videoParamPopupWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
		closeImg = (ImageView) videoParamsetRl.findViewById(R.id.btn_videoplay_set_video_color_close);
		closeImg.setOnClickListener(this);
	}
	
	public void showStreamView (View view, int height, int width, int x, int y) {
		// The panel fills its parent's width at the given height; the popup is sized to match and
		// anchored bottom-centre of the window holding the given view, with no offset.
		this.view.setLayoutParams(new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, height));
		videoParamPopupWindow.setHeight(height);
		videoParamPopupWindow.setWidth(width);
		videoParamPopupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_videoplay_set_video_color_close:
			videoParamPopupWindow.dismiss();
			break;
		case R.id.btnsave:
			VideoParam save = new VideoParam();
			// The values come from the label text, so each label must hold a plain integer, or
			// Integer.parseInt throws NumberFormatException.
			save.setiVideoBrightness(Integer.parseInt(brightnessTxt.getText().toString().trim()));
			save.setiVideoChroma(Integer.parseInt(chromaTxt.getText().toString().trim()));
			save.setiVideoSaturability(Integer.parseInt(saturabilityTxt.getText().toString().trim()));
			save.setiVideoConrtas(Integer.parseInt(contrastTxt.getText().toString().trim()));
			delegate.onClickSaveVideoParamSetting(save);
			break;
		// Resetting also sends the defaults to the delegate at once, like a save. The explicit
		// setText calls cover bars already at 50, where setProgress changes nothing and fires no
		// callback.
		case R.id.btnacquiesce:
			VideoParam acquiesce = new VideoParam();
			brightness.setProgress(50);
			brightnessTxt.setText("50");
			
			chroma.setProgress(50);
			chromaTxt.setText("50");
			
			saturability.setProgress(50);
			saturabilityTxt.setText("50");
			
			contrast.setProgress(50);
			contrastTxt.setText("50");
			
			acquiesce.setiVideoBrightness(50);
			acquiesce.setiVideoChroma(50);
			acquiesce.setiVideoSaturability(50);
			acquiesce.setiVideoConrtas(50);
			delegate.onClickSaveVideoParamSetting(acquiesce);
		default:
			break;
		}
	}

	public void setDelegate (VideoParamSettingViewDelegate delegate) {
		this.delegate = delegate;
	}
	
	public void hideVideoParamSettingView() {
		videoParamPopupWindow.dismiss();
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// fromUser is not checked, so the labels follow both user drags and setProgress calls.
		switch (seekBar.getId()) {
			case R.id.brightness:

				brightnessTxt.setText(""+progress);
				break;
			case R.id.chroma:

				chromaTxt.setText(""+progress);
				break;
			case R.id.contrast:

				contrastTxt.setText(""+progress);
				break;
			case R.id.saturability:

				saturabilityTxt.setText(""+progress);
				break;
			default:
				break;
		}
		
		
		
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
		
	}

	/**
	 * Sets each bar and then its label; the label write matters when the bar already holds that
	 * value and no change callback fires.
	 */
	public void setVideoParam(VideoParam videoParam) {
		brightness.setProgress(videoParam.getiVideoBrightness());
		brightnessTxt.setText(""+videoParam.getiVideoBrightness());
		
		chroma.setProgress(videoParam.getiVideoChroma());
		chromaTxt.setText(""+videoParam.getiVideoChroma());
		
		saturability.setProgress(videoParam.getiVideoSaturability());
		saturabilityTxt.setText(""+videoParam.getiVideoSaturability());
		
		contrast.setProgress(videoParam.getiVideoConrtas());
		contrastTxt.setText(""+videoParam.getiVideoConrtas());
	}

	
}
