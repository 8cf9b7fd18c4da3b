/*
 * Shows a panel of four seek bars for brightness, chroma, saturation and contrast, each paired
 * with a text label that echoes its progress, plus save, default and close buttons.
 * onProgressChanged keeps each label in step with its bar, and setVideoParam writes outside values
 * into both, so the labels always hold the current numbers. Save parses those labels into a
 * VideoParam for the delegate. Default resets all four to 50 and sends that VideoParam, and close
 * only notifies the delegate. onClick calls the delegate directly in every branch, so setDelegate
 * has to come before any button is tapped.
 */
package com.mobile.device.video;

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

public class HorVideoParamSettingView extends RelativeLayout implements View.OnClickListener,SeekBar.OnSeekBarChangeListener {


    private Context context;
    private View view;
    /**
     * Progress view found in the inflated layout and left public so callers can show or hide it;
     * nothing in this class uses it after the lookup.
     */
    public  CircleProgressBarView circleProgressBarView;
    protected HorVideoParamSettingViewDelegate delegate;
    private ImageView btnHorVidoparamsettingClose;
    private RelativeLayout videoplayFullSettingParamRL;
    protected TextView videoplaySettingContrastTV;
    protected SeekBar videoplaySettingContrastVSB;
    protected TextView videoplaySettingLuminanceTV;
    protected SeekBar videoplaySettingLuminanceVSB;
    private Button videoplaySettingParamDefaultBtn;
    private Button videoplaySettingParamSaveBtn;
    protected TextView videoplaySettingSaturationTV;
    protected SeekBar videoplaySettingSaturationVSB;
    protected TextView videoplaySettingTonalTV;
    protected SeekBar videoplaySettingTonalVSB;


    public HorVideoParamSettingView(Context context){
        super(context);
        this.context = context;

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this as the root attaches the layout to this view and returns this, so
        // view is the panel itself and later lookups search the same tree.
        this.view = inflater.inflate(R.layout.include_videoplay_hor_right_setting_view, this);
        initViews(view);
    }

    protected void initViews(View view) {
        // The four bars, their labels and the save and default buttons are looked up inside this
        // container, while the progress view and close image are found from the root.
        videoplayFullSettingParamRL = (RelativeLayout)this.findViewById(R.id.rtv_right_vidoparamsetting);
        videoplaySettingLuminanceTV = (TextView)videoplayFullSettingParamRL.findViewById(R.id.tv_videoplay_hor_brightnesstext);
        videoplaySettingLuminanceVSB = (SeekBar)videoplayFullSettingParamRL.findViewById(R.id.vsb_videoplay_hor_brightnesstext);
        // The progress is set before the listener is attached, so no callback fires here and the
        // label has to be set by hand to match.
        videoplaySettingLuminanceVSB.setProgress(50);
        videoplaySettingLuminanceTV.setText("50");
        videoplaySettingLuminanceVSB.setOnSeekBarChangeListener(this);
        videoplaySettingTonalTV = (TextView)videoplayFullSettingParamRL.findViewById(R.id.tv_videoplay_hor_chroma);
        videoplaySettingTonalVSB = (SeekBar)videoplayFullSettingParamRL.findViewById(R.id.vsb_videoplay_hor_chroma);
        videoplaySettingTonalVSB.setProgress(50);
        videoplaySettingTonalTV.setText("50");
        videoplaySettingTonalVSB.setOnSeekBarChangeListener(this);
        videoplaySettingSaturationVSB = (SeekBar)videoplayFullSettingParamRL.findViewById(R.id.vsb_videoplay_hor_saturation);
        videoplaySettingSaturationTV = (TextView)videoplayFullSettingParamRL.findViewById(R.id.tv_videoplay_hor_saturation);
        videoplaySettingSaturationVSB.setProgress(50);
        videoplaySettingSaturationTV.setText("50");
        videoplaySettingSaturationVSB.setOnSeekBarChangeListener(this);
        videoplaySettingContrastVSB = (SeekBar)videoplayFullSettingParamRL.findViewById(R.id.vsb_videoplay_hor_contrast);
        videoplaySettingContrastTV = (TextView)videoplayFullSettingParamRL.findViewById(R.id.tv_videoplay_hor_contrast);
        videoplaySettingContrastVSB.setProgress(50);
        videoplaySettingContrastTV.setText("50");
        videoplaySettingContrastVSB.setOnSeekBarChangeListener(this);

        videoplaySettingParamSaveBtn = (Button)videoplayFullSettingParamRL.findViewById(R.id.btn_videopaly_right_setting_save);
        videoplaySettingParamSaveBtn.setOnClickListener(this);
        videoplaySettingParamDefaultBtn = (Button)videoplayFullSettingParamRL.findViewById(R.id.btn_videopaly_right_setting_default);
        videoplaySettingParamDefaultBtn.setOnClickListener(this);

        circleProgressBarView = (CircleProgressBarView)view.findViewById(R.id.circleProgressBarView);

        btnHorVidoparamsettingClose = (ImageView) view.findViewById(R.id.btn_hor_vidoparamsetting_close);
        btnHorVidoparamsettingClose.setOnClickListener(this);
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Resets all four bars to 50. SeekBar raises no progress callback when a bar is
            // already at 50, so each label is also set explicitly.
            case R.id.btn_videopaly_right_setting_default:
            {
                videoplaySettingLuminanceVSB.setProgress(50);
                videoplaySettingLuminanceTV.setText("50");
                videoplaySettingTonalVSB.setProgress(50);
                videoplaySettingTonalTV.setText("50");
                videoplaySettingContrastVSB.setProgress(50);
                videoplaySettingContrastTV.setText("50");
                videoplaySettingSaturationVSB.setProgress(50);
                videoplaySettingSaturationTV.setText("50");
                // The reset goes to the delegate through the same save callback, so defaults take
                // effect without pressing save.
                VideoParam videoParam = new VideoParam();
                videoParam.setiVideoBrightness(50);
                videoParam.setiVideoChroma(50);
                videoParam.setiVideoSaturability(50);
                videoParam.setiVideoConrtas(50);
                delegate.onClickHorSettingParamSave(videoParam);
            }
            break;
            case R.id.btn_videopaly_right_setting_save:
            {
                VideoParam videoParam = new VideoParam();
                // Values are read from the labels rather than the bars, and onProgressChanged
                // keeps the two equal. For example, dragging brightness to 73 makes the label 73,
                // which is parsed back to 73 here. Every label is written by this class from an
                // int, so parseInt always gets a plain integer.
                int iVideoBrightness = Integer.parseInt(videoplaySettingLuminanceTV.getText().toString().trim());
                int iVideoChroma = Integer.parseInt(videoplaySettingTonalTV.getText().toString().trim());
                int iVideoConrtas = Integer.parseInt(videoplaySettingContrastTV.getText().toString().trim());
                int iVideoSaturability = Integer.parseInt(videoplaySettingSaturationTV.getText().toString().trim());
                videoParam.setiVideoBrightness(iVideoBrightness);
                videoParam.setiVideoConrtas(iVideoConrtas);
                videoParam.setiVideoSaturability(iVideoSaturability);
                videoParam.setiVideoChroma(iVideoChroma);
                delegate.onClickHorSettingParamSave(videoParam);
            }
            break;
            case R.id.btn_hor_vidoparamsetting_close:
                delegate.onClickHorSettingParamClose();
                break;
        }
    }

    public void setDelegate(HorVideoParamSettingViewDelegate delegate){
        this.delegate = delegate;
    }
    
    /**
     * Callbacks raised by the buttons: close comes from the close image, and save comes from both
     * the save and default buttons.
     */
    public interface HorVideoParamSettingViewDelegate{
    	void onClickHorSettingParamClose();
    	void onClickHorSettingParamSave(VideoParam videoParam);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        // Routes by the bar's id so one listener serves all four bars. The fromUser flag is
        // ignored, so setProgress calls made in code update the labels too.
        switch(seekBar.getId()){
            case R.id.vsb_videoplay_hor_brightnesstext:
            {
                videoplaySettingLuminanceTV.setText(i+"");
            }break;
            case R.id.vsb_videoplay_hor_chroma:
            {
                videoplaySettingTonalTV.setText(i+"");
            }break;
            case R.id.vsb_videoplay_hor_contrast:{
                videoplaySettingContrastTV.setText(i+"");
            }break;
            case R.id.vsb_videoplay_hor_saturation:
            {
                videoplaySettingSaturationTV.setText(i+"");
            }break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Loads a stored parameter set into the controls; for example, brightness 30 moves that bar to
     * 30 and shows 30. Nothing is sent to the delegate here. videoParam must not be null.
     */
    public void setVideoParam(VideoParam videoParam) {
        videoplaySettingLuminanceVSB.setProgress(videoParam.getiVideoBrightness());
        videoplaySettingLuminanceTV.setText(""+videoParam.getiVideoBrightness());

        videoplaySettingTonalVSB.setProgress(videoParam.getiVideoChroma());
        videoplaySettingTonalTV.setText(""+videoParam.getiVideoChroma());

        videoplaySettingSaturationVSB.setProgress(videoParam.getiVideoSaturability());
        videoplaySettingSaturationTV.setText(""+videoParam.getiVideoSaturability());

        videoplaySettingContrastVSB.setProgress(videoParam.getiVideoConrtas());
        videoplaySettingContrastTV.setText(""+videoParam.getiVideoConrtas());
    }
}
