/*
 * Custom view for the speech list screen: it holds the list, the back button and a progress
 * spinner that the controller shows and hides directly. The adapter is created on the first data
 * update, and later updates reuse it by swapping the list and notifying the change. Row clicks and
 * back presses reach the delegate only when it implements MfrmSpeechListViewDelegate; otherwise
 * they do nothing.
 */
package com.mobile.device.remotesetting.alertball;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.po.Speech;

import java.util.List;

public class MfrmSpeechListView extends BaseView implements
		MfrmSpeechListAdapter.MfrmSpeechListAdapterDelegate {
	private ListView speechListView;
	private MfrmSpeechListAdapter mfrmSpeechListAdapter;
	private ImageView imgBtn;
	/**
	 * Public so the controller can show and hide it around each request.
	 */
	public CircleProgressBarView circleProgressBarView;

	public MfrmSpeechListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		// Inflated into this view itself, so the ids in initViews are found on it.
		view = LayoutInflater.from(context).inflate(
				R.layout.activity_remotesetting_alertball_speechlist_view, this);
	}

	@Override
	protected void initViews() {
		speechListView = (ListView) findViewById(R.id.lv_remotesetting_speech_list);
		imgBtn = (ImageView) findViewById(R.id.img_remotesetting_top_return);
		circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);
	}

	@Override
	protected void addListener() {
		imgBtn.setOnClickListener(this);
	}

	@Override
	protected void onClickListener(View v) {
		switch (v.getId()) {
		case R.id.img_remotesetting_top_return:
			// The instanceof test also rules out a null delegate.
			if (delegate instanceof MfrmSpeechListViewDelegate) {
				((MfrmSpeechListViewDelegate) delegate).onClickBack();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void initData(Object... objects) {
	}

	/**
	 * The first call creates the adapter and makes this view its delegate; later calls only
	 * replace the list and refresh the rows.
	 */
	public void showUpdatelist(List<Speech> list) {
		if (mfrmSpeechListAdapter == null) {
			mfrmSpeechListAdapter = new MfrmSpeechListAdapter(context, list);
			speechListView.setAdapter(mfrmSpeechListAdapter);
			mfrmSpeechListAdapter.setDelegate(this);
		} else {
			mfrmSpeechListAdapter.updataList(list);
			mfrmSpeechListAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClickRecorder(int position) {
		if (delegate instanceof MfrmSpeechListViewDelegate) {
			((MfrmSpeechListViewDelegate) delegate).onClickRecorder(position);
		}
	}

	@Override
	public void onClickPlaySpeech(int position) {
		if (delegate instanceof MfrmSpeechListViewDelegate) {
			((MfrmSpeechListViewDelegate) delegate).onClickPlaySpeech(position);
		}
	}

	public interface MfrmSpeechListViewDelegate {
		public void onClickBack();

		public void onClickRecorder(int position);

		public void onClickPlaySpeech(int position);
	}

}
