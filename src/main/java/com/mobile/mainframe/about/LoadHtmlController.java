/*
 * onCreate reads the tag, getUrl sets the title and builds an asset path from the document name
 * and the language, and loadLocalHtml loads that path with JavaScript enabled. Links inside the
 * page never navigate, and one special URL closes the screen. Umeng is told of each resume and
 * pause.
 */
package com.mobile.mainframe.about;

import android.annotation.SuppressLint;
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
 * Shows one bundled document in a WebView, chosen by the "tag" extra: 0 the user agreement, 1 the
 * privacy statement, 2 the account cancellation notice.
 */
public class LoadHtmlController extends Activity implements View.OnClickListener {

	private WebView loadWebView;
	private TextView titleText;
	private int tag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_load_html);
		loadWebView = (WebView) findViewById(R.id.web_load_html);
		titleText = (TextView) findViewById(R.id.txt_load_html_title);
		ImageView backImg = (ImageView) findViewById(R.id.img_load_html_back);
		backImg.setOnClickListener(this);
		loadWebView.setHorizontalScrollBarEnabled(false);
		loadWebView.setVerticalScrollBarEnabled(false);

		Bundle bundle = getIntent().getExtras();
		// With no extras the tag is 0, and any value other than 1 or 2 also shows the user
		// agreement.
		tag = bundle == null ? 0 : bundle.getInt("tag");
		loadLocalHtml(getUrl());
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private String getUrl() {
		String language = getResources().getConfiguration().locale.getCountry().equals("CN") ? "cn" : "en";
		String name;
		if (tag == 1) {
			titleText.setText(R.string.load_html_privacy_statement);
			name = "privacy";
		} else if (tag == 2) {
			titleText.setText(R.string.load_html_account_logout);
			name = "account_logout";
		} else {
			titleText.setText(R.string.load_html_user_agreement);
			name = "provision";
		}
		return "file:///android_asset/guide/" + name + "_" + language + ".html";
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void loadLocalHtml(String url) {
		loadWebView.getSettings().setJavaScriptEnabled(true);
		loadWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if ("http://start/".equals(url)) {
					LoadHtmlController.this.finish();
				}
				return true;
			}
		});
		loadWebView.loadUrl(url);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key steps back through the WebView history first, and leaves the screen only
		// when there is nothing to go back to.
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
