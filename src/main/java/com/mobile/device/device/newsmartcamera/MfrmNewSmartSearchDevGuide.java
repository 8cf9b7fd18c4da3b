/*
 * A layout view for the step where the camera has been found: it inflates its own content, fills
 * the name field with a default name, and turns taps into delegate calls. Back goes straight to
 * onClickCancle. Connect trims the typed name and calls onClickConnectionCamera only when the name
 * is non-empty; otherwise it shows a short toast and stays. The host sets the delegate and drives
 * the progress ring through showCircleProgress and hideProgressBar.
 */
package com.mobile.device.device.newsmartcamera;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.util.T;

/**
 * 新小天找到设备: the camera has come online; the user names it and connects it.
 */
public class MfrmNewSmartSearchDevGuide extends LinearLayout implements View.OnClickListener {
	private Context context;
	private RelativeLayout backRL;
	private EditText captionEdt;
	private TextView connectTxt;
	private CircleProgressBarView circleProgressBarView;
	private MfrmSmartFindDevGuideDelegate delegate;

	public MfrmNewSmartSearchDevGuide(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Inflating with this as the root attaches the layout to this view, so the findViewById
		// calls below search it and must come after this line.
		LayoutInflater.from(context).inflate(R.layout.activity_new_smart_finddev_guid, this);
		backRL = (RelativeLayout) findViewById(R.id.rl_title_back);
		captionEdt = (EditText) findViewById(R.id.edit_new_smart_caption);
		connectTxt = (TextView) findViewById(R.id.txt_new_smart_connect);
		circleProgressBarView = (CircleProgressBarView) findViewById(R.id.new_smart_find_dev_progress);
		captionEdt.setText(R.string.new_smart_default_name);
		backRL.setOnClickListener(this);
		connectTxt.setOnClickListener(this);
	}

	public void setDelegate(MfrmSmartFindDevGuideDelegate delegate) {
		this.delegate = delegate;
	}

	public void showCircleProgress() {
		circleProgressBarView.showProgressBar();
	}

	public void hideProgressBar() {
		circleProgressBarView.hideProgressBar();
	}

	@Override
	public void onClick(View v) {
		// Until setDelegate has been called every tap is ignored, including the empty-name check.
		if (delegate == null) {
			return;
		}
		switch (v.getId()) {
			case R.id.rl_title_back:
				delegate.onClickCancle();
				break;
			case R.id.txt_new_smart_connect:
				// Trimming means a name made only of spaces, such as "   ", counts as empty.
				String caption = captionEdt.getText().toString().trim();
				if (TextUtils.isEmpty(caption)) {
					T.showShort(context, R.string.device_input_can_not_be_empty);
					return;
				}
				delegate.onClickConnectionCamera(caption);
				break;
			default:
				break;
		}
	}

	public interface MfrmSmartFindDevGuideDelegate {
		void onClickConnectionCamera(String caption);

		void onClickCancle();
	}
}
