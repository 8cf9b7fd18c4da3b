/*
 * Landscape panel for four picture settings: brightness, chroma, saturation and contrast. Each
 * setting is a SeekBar paired with a TextView that shows its current value. The constructor
 * inflates the layout into this RelativeLayout and wires the bars and buttons. onProgressChanged
 * keeps each label equal to its bar, and those labels are what Save reads back. Save and Default
 * each build a VideoParam and hand it to the delegate, while Close only notifies it. setDelegate
 * has to be called before any button is tapped, because onClick calls the delegate directly.
 */
package com.mobile.device.video.mvp.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.po.VideoParam;
import com.mobile.device.video.mvp.VideoPlayContract;

/**
 * 视频设置 横屏显示view
 *
 */

public class HorVideoParamSettingView extends RelativeLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Receives the Save, Default and Close actions; assigned through setDelegate.
     */
    protected VideoPlayContract.Views.HorVideoParamSettingViewDelegate delegate;
    protected SeekBar videoplaySettingLuminanceVSB;   //亮度调节条
    protected TextView videoplaySettingLuminanceTV;  //亮度 文本

    protected SeekBar videoplaySettingTonalVSB;       //色度条
    protected TextView videoplaySettingTonalTV;      //色度

    protected SeekBar videoplaySettingSaturationVSB;  //饱和度条
    protected TextView videoplaySettingSaturationTV; //饱和度

    protected SeekBar videoplaySettingContrastVSB;   //对比度条
    protected TextView videoplaySettingContrastTV;  //对比度


    private Button videoplaySettingParamSaveBtn, videoplaySettingParamDefaultBtn; //保存 默认按钮

    private RelativeLayout videoplayFullSettingParamRL;


    /**
     * Public so code outside this class can reach the progress indicator found in the inflated
     * layout.
     */
    public CircleProgressBarView circleProgressBarView;//底刷新图
    private Context context;

    private View view;

    private ImageView btnHorVidoparamsettingClose;  //关闭按钮

    public HorVideoParamSettingView(Context context) {
        super(context);
        this.context = context;
        // Inflating with this as root attaches the layout to this view, so findViewById on this or
        // on the returned view both search the inflated tree.
        view = LayoutInflater.from(context).inflate(R.layout.include_videoplay_hor_right_setting_view, this);
        initViews(view);
    }

    protected void initViews(View view) {
        // The sliders and the Save and Default buttons are looked up inside this container, while
        // the progress view and the Close button are looked up through the whole inflated view.
        videoplayFullSettingParamRL = (RelativeLayout) findViewById(R.id.rtv_right_vidoparamsetting);
        videoplaySettingLuminanceTV = (TextView) videoplayFullSettingParamRL.findViewById(R.id.tv_videoplay_hor_brightnesstext);
        videoplaySettingLuminanceVSB = (SeekBar) videoplayFullSettingParamRL.findViewById(R.id.vsb_videoplay_hor_brightnesstext);
        // Each bar starts at 50 and its label is set by hand, because the listener is attached
        // only afterwards and so does not fire for this first setProgress.
        videoplaySettingLuminanceVSB.setProgress(50);
        videoplaySettingLuminanceTV.setText("50");
        videoplaySettingLuminanceVSB.setOnSeekBarChangeListener(this);

        videoplaySettingTonalTV = (TextView) videoplayFullSettingParamRL.findViewById(R.id.tv_videoplay_hor_chroma);
        videoplaySettingTonalVSB = (SeekBar) videoplayFullSettingParamRL.findViewById(R.id.vsb_videoplay_hor_chroma);
        videoplaySettingTonalVSB.setProgress(50);
        videoplaySettingTonalTV.setText("50");
        videoplaySettingTonalVSB.setOnSeekBarChangeListener(this);

        videoplaySettingSaturationVSB = (SeekBar) videoplayFullSettingParamRL.findViewById(R.id.vsb_videoplay_hor_saturation);
        videoplaySettingSaturationTV = (TextView) videoplayFullSettingParamRL.findViewById(R.id.tv_videoplay_hor_saturation);
        videoplaySettingSaturationVSB.setProgress(50);
        videoplaySettingSaturationTV.setText("50");
        videoplaySettingSaturationVSB.setOnSeekBarChangeListener(this);

        videoplaySettingContrastVSB = (SeekBar) videoplayFullSettingParamRL.findViewById(R.id.vsb_videoplay_hor_contrast);
        videoplaySettingContrastTV = (TextView) videoplayFullSettingParamRL.findViewById(R.id.tv_videoplay_hor_contrast);
        videoplaySettingContrastVSB.setProgress(50);
        videoplaySettingContrastTV.setText("50");
        videoplaySettingContrastVSB.setOnSeekBarChangeListener(this);

        videoplaySettingParamSaveBtn = (Button) videoplayFullSettingParamRL.findViewById(R.id.btn_videopaly_right_setting_save);
        videoplaySettingParamSaveBtn.setOnClickListener(this);
        videoplaySettingParamDefaultBtn = (Button) videoplayFullSettingParamRL.findViewById(R.id.btn_videopaly_right_setting_default);
        videoplaySettingParamDefaultBtn.setOnClickListener(this);

        circleProgressBarView = (CircleProgressBarView) view.findViewById(R.id.circleProgressBarView);
        btnHorVidoparamsettingClose = (ImageView) view.findViewById(R.id.btn_hor_vidoparamsetting_close);
        btnHorVidoparamsettingClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_videopaly_right_setting_save:
                // Values come from the labels, not the bars. The labels only ever hold integers
                // written by this class, so parseInt gets a number. Example: dragging brightness
                // to 73 makes onProgressChanged write "73", and Save then sends iVideoBrightness
                // 73.
                VideoParam videoParam = new VideoParam();
                final int iBright = Integer.parseInt(videoplaySettingLuminanceTV.getText().toString().trim());
                final int iHue = Integer.parseInt(videoplaySettingTonalTV.getText().toString().trim());
                final int iContrast = Integer.parseInt(videoplaySettingContrastTV.getText().toString().trim());
                final int iSaturation = Integer.parseInt(videoplaySettingSaturationTV.getText().toString().trim());
                videoParam.setiVideoBrightness(iBright);
                videoParam.setiVideoConrtas(iContrast);
                videoParam.setiVideoSaturability(iSaturation);
                videoParam.setiVideoChroma(iHue);
                delegate.onClickHorSettingParamSave(videoParam);

                break;
            case R.id.btn_videopaly_right_setting_default:
                // Default resets every bar and label to 50 and saves at once, giving the delegate
                // the same callback as Save with all four values at 50.
                videoplaySettingLuminanceVSB.setProgress(50);
                videoplaySettingLuminanceTV.setText("50");

                videoplaySettingTonalVSB.setProgress(50);
                videoplaySettingTonalTV.setText("50");

                videoplaySettingContrastVSB.setProgress(50);
                videoplaySettingContrastTV.setText("50");

                videoplaySettingSaturationVSB.setProgress(50);
                videoplaySettingSaturationTV.setText("50");
                VideoParam videoParam1 = new VideoParam();
                videoParam1.setiVideoBrightness(50);
                videoParam1.setiVideoChroma(50);
                videoParam1.setiVideoSaturability(50);
                videoParam1.setiVideoConrtas(50);
                delegate.onClickHorSettingParamSave(videoParam1);
                break;
            case R.id.btn_hor_vidoparamsetting_close:
                // Close only tells the delegate; hiding the panel is left to it.
                delegate.onClickHorSettingParamClose();
                break;
            default:
                break;
        }
    }

    public void setDelegate(VideoPlayContract.Views.HorVideoParamSettingViewDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Fires for user drags and for setProgress calls alike, since fromUser is ignored, so each
        // label tracks its bar whatever moved it. Nothing is sent from here; values leave only
        // through Save or Default.
        switch (seekBar.getId()) {
            case R.id.vsb_videoplay_hor_brightnesstext:
                videoplaySettingLuminanceTV.setText(progress + "");
                break;
            case R.id.vsb_videoplay_hor_chroma:
                videoplaySettingTonalTV.setText(progress + "");
                break;
            case R.id.vsb_videoplay_hor_contrast:
                videoplaySettingContrastTV.setText(progress + "");
                break;
            case R.id.vsb_videoplay_hor_saturation:
                videoplaySettingSaturationTV.setText(progress + "");
                break;
            default:
                break;
        }
    }

    /**
     * Shows a stored VideoParam without notifying the delegate. Each setProgress may already
     * update its label through onProgressChanged, and the setText that follows writes the value
     * again.
     */
    public void setVideoParam(VideoParam videoParam) {
        videoplaySettingLuminanceVSB.setProgress(videoParam.getiVideoBrightness());
        videoplaySettingLuminanceTV.setText(videoParam.getiVideoBrightness() + "");
        videoplaySettingTonalVSB.setProgress(videoParam.getiVideoChroma());
        videoplaySettingTonalTV.setText(videoParam.getiVideoChroma() + "");
        videoplaySettingSaturationVSB.setProgress(videoParam.getiVideoSaturability());
        videoplaySettingSaturationTV.setText(videoParam.getiVideoSaturability() + "");
        videoplaySettingContrastVSB.setProgress(videoParam.getiVideoConrtas());
        videoplaySettingContrastTV.setText(videoParam.getiVideoConrtas() + "");
    }

    /**
     * The start and end of a drag need no handling; only onProgressChanged matters.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

}
