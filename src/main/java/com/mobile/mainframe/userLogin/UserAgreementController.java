/*
 * Shows a bundled agreement page in a WebView, choosing a Chinese or English asset from the device
 * locale's country, and reports page start and end to the analytics agent on resume and pause.
 * onCreate must call initValues before loadLocalHtml, because only initValues fills the url field.
 */
package com.mobile.mainframe.userLogin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.mobile.EasyLiveInDZ.R;
import com.umeng.analytics.MobclickAgent;

public class UserAgreementController extends Activity implements View.OnClickListener {

	private WebView loadWebView;
	private ImageView backImg;
	private String url;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_user_agreement_view);
		loadWebView = (WebView) findViewById(R.id.web_user_agreement);
		backImg=(ImageView) findViewById(R.id.img_user_agreement_back);
		backImg.setOnClickListener(this);
		loadWebView.setHorizontalScrollBarEnabled(false);
		loadWebView.setVerticalScrollBarEnabled(false);
		initValues();
		loadLocalHtml(url);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Umeng Analytics
		MobclickAgent.onPageStart("用户协议");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Umeng Analytics
		MobclickAgent.onPageEnd("用户协议");
		MobclickAgent.onPause(this);
	}

	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	public void loadLocalHtml(String url) {
		loadWebView.getSettings().setJavaScriptEnabled(true);
		loadWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if ("http://start/".equals(url)) {
					UserAgreementController.this.finish();
				}
				return true;
			}
		});
		loadWebView.setVerticalScrollBarEnabled(false);
		loadWebView.loadUrl(url);
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// Back first walks back through the WebView's own history; only when there is none does
		// the default handling run.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && loadWebView.canGoBack()) {
			loadWebView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void initValues(){
		// Only the country code matters: a locale with country "CN" gets the Chinese page, and
		// every other country, including an empty one, gets the English page.
		if(getResources().getConfiguration().locale.getCountry().equals("CN")){
			url="file:///android_asset/guide/provision_cn.html";
		}else{
			url="file:///android_asset/guide/provision_en.html";
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.img_user_agreement_back){
			finish();
		}
	}
}
