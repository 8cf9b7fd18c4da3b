package com.mobile.device.device.newsmartcamera;

import android.app.Activity;
import android.os.Bundle;

import com.mobile.EasyLiveInDZ.R;

/**
 * Help for a camera whose network light blinks: the router and password to check.
 */
public class MfrmNewSmartConCloudSuccGuideHelp3ViewController extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The shared help layout must be in place before showHelp looks up its title, text and
		// back views.
		setContentView(R.layout.activity_new_smart_help);
		MfrmNewSmartConCloudSuccGuideHelp1ViewController.showHelp(this, R.string.new_smart_help3_title, R.string.new_smart_help3_text);
	}
}
