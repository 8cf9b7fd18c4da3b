/*
 * Shows a popup with four seek bars for brightness, chroma, saturation and contrast, and
 * onProgressChanged mirrors each bar into its text label. setVideoParam loads values into the bars
 * and labels, and showStreamView displays the popup at the bottom of a window. Save builds a
 * VideoParam by parsing the four labels. The default button first resets everything to 50. Both
 * buttons hand the result to the delegate set through setDelegate.
 */
package com.mobile.device.video.mvp.view;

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
import com.mobile.device.video.mvp.VideoPlayContract;

/**
 * 视频对比度、饱和度、色度、亮度进行设置
 *
 */
public class VideoParamSettingView extends LinearLayout implements android.view.View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private Context context;
    protected PopupWindow videoParamPopupWindow;
    protected View view;

    private RelativeLayout videoParamsetRl;

    protected SeekBar brightness;

    protected TextView brightnessTxt;

    protected SeekBar chroma;

    protected TextView chromaTxt;

    protected SeekBar saturability;

    protected TextView saturabilityTxt;

    protected SeekBar contrast;

    protected TextView contrastTxt;

    private Button saveBtn;

    private Button acquiesceBtn;

    protected VideoPlayContract.Views.VideoParamSettingViewDelegate delegate;

    private ImageView closeImg;

    public CircleProgressBarView circleProgressBarView;


    public VideoParamSettingView(Context context) {
        super(context);
        this.context = context;
        // Inflating with this as the root adds the layout as children and returns this, so view is
        // this object, and it also becomes the popup's content.
        view = LayoutInflater.from(this.context).inflate(R.layout.dlg_videoplay_settingparamscreen_view, this);
        initViews(view);
    }

    /**
     * The bars are set to 50 before their listeners are attached, so these calls leave the labels
     * alone; the labels keep their layout text until a bar changes or setVideoParam runs.
     */
    protected void initViews(View view) {
        videoParamsetRl = (RelativeLayout) this.findViewById(R.id.rtv_center_vidoparamsetting);

        brightness = (SeekBar) videoParamsetRl.findViewById(R.id.brightness);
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

        circleProgressBarView = (CircleProgressBarView) this.view.findViewById(R.id.circleProgressBarView);

        // The popup's content is this view. setFocusable lets the popup take focus while it is
        // shown.
        videoParamPopupWindow = new PopupWindow(view);
        videoParamPopupWindow.setFocusable(true);
        videoParamPopupWindow.setAnimationStyle(R.style.videoplay_bottom_pop_anim);
        videoParamPopupWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
        closeImg = (ImageView) videoParamsetRl.findViewById(R.id.btn_videoplay_set_video_color_close);
        closeImg.setOnClickListener(this);
    }

    /**
     * bottomH sets both the layout height and the popup height so they match. The popup is shown
     * at the bottom centre of the window holding v, with no offset.
     */
    public void showStreamView(View v, int bottomH, int width, int xPos, int yPos) {
        this.view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, bottomH));
        videoParamPopupWindow.setHeight(bottomH);
        videoParamPopupWindow.setWidth(width);
        videoParamPopupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_videoplay_set_video_color_close:
                hideVideoParamSettingView();
                break;
            case R.id.btnacquiesce:
                // Bars, labels and the sent VideoParam all become 50. The explicit setText also
                // sets a label whose bar was already at 50, where no change callback fires.
                VideoParam videoParam1 = new VideoParam();
                // 默认都是50
                brightness.setProgress(50);
                brightnessTxt.setText(50 + "");
                chroma.setProgress(50);
                chromaTxt.setText(50 + "");
                saturability.setProgress(50);
                saturabilityTxt.setText(50 + "");
                contrast.setProgress(50);
                contrastTxt.setText(50 + "");
                videoParam1.setiVideoBrightness(50);
                videoParam1.setiVideoChroma(50);
                videoParam1.setiVideoSaturability(50);
                videoParam1.setiVideoConrtas(50);
                // setDelegate must have been called before either button is pressed.
                delegate.onClickSaveVideoParamSetting(videoParam1);
                break;
            case R.id.btnsave:
                VideoParam videoParam2 = new VideoParam();
                // Values come from the labels, not the bars. Example: brightness dragged to 72
                // gives label "72" and then setiVideoBrightness(72). A label that does not hold an
                // integer makes parseInt throw NumberFormatException.
                videoParam2.setiVideoBrightness(Integer.parseInt(brightnessTxt.getText().toString().trim()));
                videoParam2.setiVideoChroma(Integer.parseInt(chromaTxt.getText().toString().trim()));
                videoParam2.setiVideoSaturability(Integer.parseInt(saturabilityTxt.getText().toString().trim()));
                videoParam2.setiVideoConrtas(Integer.parseInt(contrastTxt.getText().toString().trim()));
                delegate.onClickSaveVideoParamSetting(videoParam2);
                break;
            default:
                break;
        }
    }

    /**
     * 点击保存修改的后的视频参数
     *
     */
    public interface VideoParamSettingViewDelegate {
        public abstract void onClickSaveVideoParamSetting(VideoParam videoParam);
    }

    /**
     * 注册delegate
     *
     * @param delegate
     */
    public void setDelegate(VideoPlayContract.Views.VideoParamSettingViewDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Only dismisses the popup; showStreamView can show the same view again.
     */
    public void hideVideoParamSettingView() {
        videoParamPopupWindow.dismiss();
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {
            case R.id.brightness:
                brightnessTxt.setText(progress + "");
                break;
            case R.id.chroma:
                chromaTxt.setText(progress + "");
                break;
            case R.id.contrast:
                contrastTxt.setText(progress + "");
                break;
            case R.id.saturability:
                saturabilityTxt.setText(progress + "");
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
     * 视频的参数：亮度 对比度 饱和度 色度
     *
     * @param videoParam
     */
    public void setVideoParam(VideoParam videoParam) {
        // Each label is set after its bar, so it ends with the given number; videoParam must not
        // be null.
        brightness.setProgress(videoParam.getiVideoBrightness());
        brightnessTxt.setText(videoParam.getiVideoBrightness() + "");
        chroma.setProgress(videoParam.getiVideoChroma());
        chromaTxt.setText(videoParam.getiVideoChroma() + "");
        saturability.setProgress(videoParam.getiVideoSaturability());
        saturabilityTxt.setText(videoParam.getiVideoSaturability() + "");
        contrast.setProgress(videoParam.getiVideoConrtas());
        contrastTxt.setText(videoParam.getiVideoConrtas() + "");
    }
}
