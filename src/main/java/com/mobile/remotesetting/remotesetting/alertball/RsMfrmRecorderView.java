/*
 * Shows the recording screen and passes its button clicks to a delegate, which the controller sets
 * to itself. It tracks whether playback is active, swaps the button icons to match, and drops
 * upload, sync and record clicks while playback runs. The controller drives it through
 * setOtherBtnVisiable, setRecorderState, setPlaybackState, updateTime and
 * showProgress/hideProgress.
 */
package com.mobile.remotesetting.remotesetting.alertball;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.remotesetting.R;
import com.mobile.remotesetting.remotesetting.base.BaseView;
import com.mobile.remotesetting.remotesetting.common.RsCircleProgressBarView;

public class RsMfrmRecorderView extends BaseView {

	/**
	 * Callbacks for the five buttons; only a delegate that implements this interface receives
	 * clicks.
	 */
	public interface MfrmRecorderViewDelegate {
		void onClickBack();

		void onClickPlay();

		void onClickUpload();

		void onClickSync();

		void onClickRecorder();
	}

	private TextView textTime;
	private TextView textNotice;
	private ImageView imgBack;
	private ImageView imgPlay;
	private ImageView ingUpload;
	private ImageView imgSync;
	private ImageView imgRecorder;
	private RsCircleProgressBarView circle_recorder_progress;
	/**
	 * Mirrors the controller's playback flag, set only through setPlaybackState; while true,
	 * onClickListener ignores upload, sync and record.
	 */
	private boolean isPlayback = false;

	public RsMfrmRecorderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		view = LayoutInflater.from(context).inflate(R.layout.rs_activity_recorder_view, this);
	}

	@Override
	protected void initViews() {
		textTime = (TextView) view.findViewById(R.id.text_recorder_time);
		textNotice = (TextView) view.findViewById(R.id.text_recorder_notice);
		imgBack = (ImageView) view.findViewById(R.id.img_recorder_back);
		imgPlay = (ImageView) view.findViewById(R.id.img_recorder_play);
		ingUpload = (ImageView) view.findViewById(R.id.img_recorder_upload);
		imgSync = (ImageView) view.findViewById(R.id.img_recorder_sync);
		imgRecorder = (ImageView) view.findViewById(R.id.img_recorder_recorder);
		circle_recorder_progress = (RsCircleProgressBarView) view.findViewById(R.id.circle_recorder_progress);
	}

	/**
	 * Play, upload and sync are shown or hidden together; back and record always stay visible.
	 */
	public void setOtherBtnVisiable(boolean visiable) {
		if (!visiable) {
			imgPlay.setVisibility(View.GONE);
			ingUpload.setVisibility(View.GONE);
			imgSync.setVisibility(View.GONE);
		} else {
			imgPlay.setVisibility(View.VISIBLE);
			ingUpload.setVisibility(View.VISIBLE);
			imgSync.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * During playback, play shows a pause icon and upload, sync and record show disabled icons;
	 * the flag stored here blocks their clicks.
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

	@Override
	protected void addListener() {
		imgBack.setOnClickListener(this);
		imgPlay.setOnClickListener(this);
		ingUpload.setOnClickListener(this);
		imgSync.setOnClickListener(this);
		imgRecorder.setOnClickListener(this);
	}

	/**
	 * Clicks are dispatched by view id. Back and play always reach the delegate, so playback can
	 * still be stopped.
	 */
	@Override
	protected void onClickListener(View v) {
		int id = v.getId();
		if (id == R.id.img_recorder_back) {
			if (delegate instanceof MfrmRecorderViewDelegate) {
				((MfrmRecorderViewDelegate) delegate).onClickBack();
			}
		} else if (id == R.id.img_recorder_play) {
			if (delegate instanceof MfrmRecorderViewDelegate) {
				((MfrmRecorderViewDelegate) delegate).onClickPlay();
			}
		} else if (id == R.id.img_recorder_upload) {
			// Upload is blocked during playback, as are sync and record below.
			if (isPlayback)
				return;
			if (delegate instanceof MfrmRecorderViewDelegate) {
				((MfrmRecorderViewDelegate) delegate).onClickUpload();
			}
		} else if (id == R.id.img_recorder_sync) {
			if (isPlayback)
				return;
			if (delegate instanceof MfrmRecorderViewDelegate) {
				((MfrmRecorderViewDelegate) delegate).onClickSync();
			}
		} else if (id == R.id.img_recorder_recorder) {
			if (isPlayback)
				return;
			if (delegate instanceof MfrmRecorderViewDelegate) {
				((MfrmRecorderViewDelegate) delegate).onClickRecorder();
			}
		}
	}

	public void updateTime(String time) {
		textTime.setText(time);
	}

	/**
	 * Only changes the record button icon; it does not change the playback flag.
	 */
	public void setRecorderState(boolean isRecorder) {
		if (isRecorder) {
			imgRecorder.setImageResource(R.drawable.rc_recorder_pause);
		} else {
			imgRecorder.setImageResource(R.drawable.rc_recorder_recorder);
		}
	}

	/**
	 * Used around upload and device notification; the controller hides it when any step fails or a
	 * reply arrives.
	 */
	public void showProgress() {
		circle_recorder_progress.showProgressBar();
	}

	public void hideProgress() {
		circle_recorder_progress.hideProgressBar();
	}

	@Override
	public void initData(Object... data) {

	}
}
