/*
 * Shows the recording screen and turns taps on five image buttons into calls on a
 * MfrmRecorderViewDelegate, which the recorder controller implements. The controller drives it
 * back through setters for button visibility, icons, the elapsed-time text and a circular progress
 * indicator. setPlaybackState keeps a local playback flag that blocks upload, sync and record taps
 * while playback runs, leaving back and play always reachable. The layout, views and listeners are
 * bound in setInflate, initViews and addListener, overrides of BaseView.
 */
package com.mobile.device.remotesetting.alertball;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;

/**
 * 功能：语音上传-录音
 */
public class MfrmRecorderView extends BaseView {
    private TextView textTime;
    private TextView textNotice;
    private ImageView imgBack;
    private ImageView imgPlay;
    private ImageView ingUpload;
    private ImageView imgSync;
    private ImageView imgRecorder;
    private CircleProgressBarView circle_recorder_progress;
    /**
     * Local copy of the playback state, set only by setPlaybackState and read by onClickListener
     * to gate taps.
     */
    private boolean isPlayback = false;

    /**
     * ===============================代理===================================
     */
    public interface MfrmRecorderViewDelegate {
        void onClickBack();

        void onClickPlay();

        void onClickUpload();

        void onClickSync();

        void onClickRecorder();
    }

    /**
     * ===============================构造函数===================================
     */
    public MfrmRecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * ===============================初始化布局===================================
     */
    @Override
    protected void setInflate() {
        // Inflates into this view and keeps the root in the inherited view field that initViews
        // searches.
        view = LayoutInflater.from(context).inflate(R.layout.activity_recorder_view, this);
    }

    /**
     * ===============================初始化控件===================================
     */
    @Override
    protected void initViews() {
        textTime = (TextView) view.findViewById(R.id.text_recorder_time);
        textNotice = (TextView) view.findViewById(R.id.text_recorder_notice);
        imgBack = (ImageView) view.findViewById(R.id.img_recorder_back);
        imgPlay = (ImageView) view.findViewById(R.id.img_recorder_play);
        ingUpload = (ImageView) view.findViewById(R.id.img_recorder_upload);
        imgSync = (ImageView) view.findViewById(R.id.img_recorder_sync);
        imgRecorder = (ImageView) view.findViewById(R.id.img_recorder_recorder);
        circle_recorder_progress = (CircleProgressBarView) view.findViewById(R.id.circle_recorder_progress);
    }

    /**
     * Play, upload and sync are shown or hidden together, while the record button is left visible
     * either way.
     */
    public void setOtherBtnVisiable(boolean isShow) {
        if (!isShow) {
            imgPlay.setVisibility(GONE);
            ingUpload.setVisibility(GONE);
            imgSync.setVisibility(GONE);
        } else {
            imgPlay.setVisibility(VISIBLE);
            ingUpload.setVisibility(VISIBLE);
            imgSync.setVisibility(VISIBLE);
        }
    }

    /**
     * While playing, upload, sync and record switch to their disabled icons; the stored flag is
     * what actually blocks their taps.
     */
    public void setPlaybackState(boolean isPlayback) {
        this.isPlayback = isPlayback;
        if (isPlayback) {
            imgPlay.setImageResource(R.drawable.rc_play_pause);
            ingUpload.setImageResource(R.drawable.rc_upload_disable);
            imgSync.setImageResource(R.drawable.rc_sync_disable);
            imgRecorder.setImageResource(R.drawable.rc_recorder_recorder_disable);
        } else {
            imgPlay.setImageResource(R.drawable.rc_play_play);
            ingUpload.setImageResource(R.drawable.rc_upload);
            imgSync.setImageResource(R.drawable.rc_sync);
            imgRecorder.setImageResource(R.drawable.rc_recorder_recorder);
        }
    }

    /**
     * ===============================初始化监听器===================================
     */
    @Override
    protected void addListener() {
        // This view is the listener for all five buttons; onClickListener dispatches on the view
        // id.
        imgBack.setOnClickListener(this);
        imgPlay.setOnClickListener(this);
        ingUpload.setOnClickListener(this);
        imgSync.setOnClickListener(this);
        imgRecorder.setOnClickListener(this);
    }

    /**
     * ===============================设置数据===================================
     */
    @Override
    public void initData(Object... params) {

    }

    /**
     * ===============================监听回调===================================
     */
    @Override
    protected void onClickListener(View v) {
        // The instanceof checks turn any tap into a no-op when the delegate is null or of another
        // type.
        switch (v.getId()) {
            case R.id.img_recorder_back:
                if (delegate instanceof MfrmRecorderViewDelegate)
                    ((MfrmRecorderViewDelegate) delegate).onClickBack();
                break;
            case R.id.img_recorder_play:
                if (delegate instanceof MfrmRecorderViewDelegate)
                    ((MfrmRecorderViewDelegate) delegate).onClickPlay();
                break;
            case R.id.img_recorder_upload:
                // Upload taps are dropped while playback runs.
                if (isPlayback) break;
                if (delegate instanceof MfrmRecorderViewDelegate)
                    ((MfrmRecorderViewDelegate) delegate).onClickUpload();
                break;
            case R.id.img_recorder_sync:
                // Sync taps are dropped while playback runs.
                if (isPlayback) break;
                if (delegate instanceof MfrmRecorderViewDelegate)
                    ((MfrmRecorderViewDelegate) delegate).onClickSync();
                break;
            case R.id.img_recorder_recorder:
                // Record taps are dropped while playback runs, so a recording cannot start over a
                // playback.
                if (isPlayback)
                    break;
                if (delegate instanceof MfrmRecorderViewDelegate)
                    ((MfrmRecorderViewDelegate) delegate).onClickRecorder();
                break;
            default:
                break;
        }
    }

    /**
     * Expects text already formatted by the caller, e.g. "01:05".
     */
    public void updateTime(String time) {
        textTime.setText(time);
    }

    /**
     * True means recording, so the pause icon appears; false restores the record icon.
     */
    public void setRecorderState(boolean isPlay) {
        if (isPlay) {
            imgRecorder.setImageResource(R.drawable.rc_recorder_pause);
        } else {
            imgRecorder.setImageResource(R.drawable.rc_recorder_recorder);
        }
    }

    /**
     * Shown while an upload and device notify are in progress; the controller hides it on each
     * success or failure path.
     */
    public void showProgress() {
        circle_recorder_progress.showProgressBar();
    }

    public void hideProgress() {
        circle_recorder_progress.hideProgressBar();
    }

}
