package com.mobile.device.device.newsmartcamera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mobile.EasyLiveInDZ.R;
import com.umeng.analytics.MobclickAgent;

public class MfrmNewSmartFailedHtmlInfo extends Activity {
	private String url;
	private WebView loadWebView;
	private int from;

	@Override
	@RequiresApi(api = Build.VERSION_CODES.M)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On API 21 and later the status bar is tinted with the add-device background colour and
		// given dark icons, so it matches the page.
		if (android.os.Build.VERSION.SDK_INT >= 21) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(getResources().getColor(R.color.add_device_bg));
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}

		setContentView(R.layout.activity_new_smart_failed_html_view);
		loadWebView = (WebView) findViewById(R.id.wv_new_smart_failed);
		loadWebView.setHorizontalScrollBarEnabled(false);
		loadWebView.setVerticalScrollBarEnabled(false);
		// Colour 0 together with a background alpha of 0 makes the WebView transparent, so the
		// layout's own background shows through the page.
		loadWebView.setBackgroundColor(0);
		loadWebView.getBackground().setAlpha(0);
		// Must run before loadLocalHtml, because it is what sets url.
		getBundleData();
		if (Build.VERSION.SDK_INT >= 19) {
			loadWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		} else {
			loadWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		loadLocalHtml(url);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng page and duration statistics; onPause must end the same "帮助" page name for the
		// visit to be paired.
		MobclickAgent.onPageStart("帮助"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("帮助");
		MobclickAgent.onPause(this);
	}

	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	public void loadLocalHtml(String url) {
		// JavaScript is enabled so the page can call window.jsinterface.onClickOldSmart().
		loadWebView.getSettings().setJavaScriptEnabled(true);
		loadWebView.addJavascriptInterface(new JsInterface(), "jsinterface");
		loadWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if ("https://start/".equals(url)) {
					finish();
				}
				return true;
			}
		});
		loadWebView.setVerticalScrollBarEnabled(false);
		loadWebView.loadUrl(url);
	}

	public void onClickBack(View v) {
		this.finish();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The Back key first steps back through the WebView's history, and closes the activity
		// only when there is no page to go back to.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && loadWebView.canGoBack()) {
			loadWebView.goBack();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	public void getBundleData() {

		Intent intent = getIntent();
		// helpType defaults to 0 when absent. Only 1 (beep not heard) and 2 (Wi-Fi setup) set url,
		// so any other value leaves url unset.
		int helpType = intent.getIntExtra("helpType", 0);
		from = intent.getIntExtra("from", 0);
		switch (helpType) {
		case 1:// 未听到滴滴声
			// Only the country code is compared. For example, zh_CN gives help_not_hear.html,
			// while zh_TW or en_US gives help_not_hear_en.html.
			if (getResources().getConfiguration().locale.getCountry().equals("CN")) {
				url = "file:///android_asset/guide/help_not_hear.html";
			} else {
				url = "file:///android_asset/guide/help_not_hear_en.html";
			}
			break;

		case 2: // WiFi配置方式
			if (getResources().getConfiguration().locale.getCountry().equals("CN")) {
				url = "file:///android_asset/guide/smart_wifi_config.html";
			} else {
				url = "file:///android_asset/guide/smart_wifi_config_en.html";
			}
			break;
		}
	}

	public class JsInterface {
		@JavascriptInterface
		public void onClickOldSmart() {
			Intent mIntent = new Intent(MfrmNewSmartFailedHtmlInfo.this, MfrmNewSmartOldDevice.class);
			// Forwards the caller's "from" so later steps still know where the flow started.
			mIntent.putExtra("from", from);
			MfrmNewSmartFailedHtmlInfo.this.startActivity(mIntent);
		}

	}

	protected void onDestroy() {
		super.onDestroy();

	}

}
