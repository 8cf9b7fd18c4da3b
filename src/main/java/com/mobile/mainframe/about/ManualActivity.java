/*
 * Reuses the activity_load_html layout, sets the manual title and always loads the Chinese manual
 * asset, whatever the locale. Umeng page start and page end for the manual bracket each resume and
 * pause.
 */
package com.mobile.mainframe.about;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.umeng.analytics.MobclickAgent;

/**
 * The user manual (help and about, "manual"), a bundled page shown in a WebView. The row that
 * opens it shows only in Chinese in the China area.
 */
public class ManualActivity extends Activity implements View.OnClickListener {

	private WebView loadWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_load_html);
		loadWebView = (WebView) findViewById(R.id.web_load_html);
		TextView titleText = (TextView) findViewById(R.id.txt_load_html_title);
		titleText.setText(R.string.manual_title);
		ImageView backImg = (ImageView) findViewById(R.id.img_load_html_back);
		backImg.setOnClickListener(this);
		// With a plain WebViewClient, links open inside this WebView instead of in a browser, so
		// the back key below can walk back through them.
		loadWebView.setWebViewClient(new WebViewClient());
		loadWebView.loadUrl("file:///android_asset/guide/manual_cn.html");
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("使用说明");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("使用说明");
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back moves back a page within the manual while there is history, and only then leaves.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && loadWebView.canGoBack()) {
			loadWebView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.img_load_html_back) {
			finish();
		}
	}
}
