/*
 * Shows a bundled HTML provision page in a WebView, picking the Chinese or English asset by the
 * locale's country. onCreate sets up the view and back icon, then calls initValues before
 * loadLocalHtml, because loadLocalHtml is passed the url field that initValues fills. Links in the
 * page are not followed; the page can close the screen by navigating to a fixed start URL. The
 * hardware back key walks page history before leaving, and page start and end are reported to the
 * analytics agent on resume and pause.
 */
package com.mobile.device.share;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.mobile.EasyLiveInDZ.R;
import com.umeng.analytics.MobclickAgent;

public class DisclaimerViewController extends Activity implements OnClickListener{

	private WebView loadWebView;
	private String url;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_disclaimer_view);
		loadWebView = (WebView) findViewById(R.id.web_disclaimer);
		ImageView disclamerBackImg = (ImageView)findViewById(R.id.img_disclaimer_back);
		disclamerBackImg.setOnClickListener(this);
		// 设置水平不显示
		loadWebView.setHorizontalScrollBarEnabled(false);
		// 设置垂直不显示
		loadWebView.setVerticalScrollBarEnabled(false);
		// Must come before the next call, or url is still unset when it is passed on.
		initValues();
		loadLocalHtml(url);
	}

	@Override
	protected void onResume(){
		super.onResume();
		// The page name here matches the one given to onPageEnd so the two calls pair up.
		MobclickAgent.onPageStart("\u5206\u4eab\u89c6\u9891\u9690\u79c1\u4fdd\u62a4\u7b56\u7565");
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause(){
		super.onPause();
		MobclickAgent.onPageEnd("\u5206\u4eab\u89c6\u9891\u9690\u79c1\u4fdd\u62a4\u7b56\u7565");
		MobclickAgent.onPause(this);
	}
	
	@SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled" })
	public void loadLocalHtml(String url) {
		WebSettings webSettings = loadWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		loadWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView webview, String url) {
				// Returning true for every URL keeps the WebView from loading any clicked link;
				// only this start URL has an effect, closing the screen.
				if ("http://start/".equals(url)) {
					finish();
				}
				/* 如果返回值为false，则由系统处理，凡是已为http(https)/file:开头的都由系统处理 */
				return true;
			}
		});
		
		// 设置垂直不显示
		loadWebView.setVerticalScrollBarEnabled(false);
		loadWebView.loadUrl(url);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 返回键时若网页可后退则后退
		if (keyCode == KeyEvent.KEYCODE_BACK && loadWebView.canGoBack()) {
			loadWebView.goBack(); 
			return true; 
		}  
		return super.onKeyDown(keyCode, event);
	}

	/** 初始化URL */
	public void initValues() {
		// Only the country code is checked, so any country other than CN, including a
		// Chinese-language locale with another country, gets the English page.
		if (!getResources().getConfiguration().locale.getCountry().equals("CN")) {
			url = "file:///android_asset/guide/provision_en.html";
		} else {
			url = "file:///android_asset/guide/provision_cn.html";
		}
	}

	@Override
	protected void onDestroy(){
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.img_disclaimer_back){
			finish();
		}
	}
}
