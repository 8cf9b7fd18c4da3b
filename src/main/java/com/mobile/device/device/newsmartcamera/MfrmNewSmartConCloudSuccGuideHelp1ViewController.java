package com.mobile.device.device.newsmartcamera;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;

/**
 * Help for a camera that did not come online: check its Wi-Fi and the QR code distance.
 */
public class MfrmNewSmartConCloudSuccGuideHelp1ViewController extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set first, since showHelp looks up its title, text and back views in
		// it.
		setContentView(R.layout.activity_new_smart_help);
		showHelp(this, R.string.new_smart_help1_title, R.string.new_smart_help1_text);
	}

	/** Fills the shared help layout; its back row closes the screen. */
	static void showHelp(final Activity activity, int title, int text) {
		((TextView) activity.findViewById(R.id.txt_new_smart_help_title)).setText(title);
		((TextView) activity.findViewById(R.id.txt_new_smart_help_text)).setText(text);
		// The back row of the shared layout only finishes this screen, returning to whatever
		// screen opened it.
		activity.findViewById(R.id.rl_title_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
	}
}
