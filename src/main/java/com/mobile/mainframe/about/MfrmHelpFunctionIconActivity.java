package com.mobile.mainframe.about;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.util.L;
import com.umeng.analytics.MobclickAgent;

public class MfrmHelpFunctionIconActivity extends Activity {
	private WebView loadWebView;
	/**
	 * Set only by getBundleData. It stays null when the extra is missing or holds a number outside
	 * the handled set.
	 */
	private String url;
	private TextView txtInfo;
	private String helpTypeTmp;
	private int helpType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help_function_icon_view);
		loadWebView = (WebView)findViewById(R.id.activity_help_function_icon_view);
		loadWebView.setHorizontalScrollBarEnabled(false);
		loadWebView.setVerticalScrollBarEnabled(false);
		
		txtInfo = (TextView)findViewById(R.id.activity_title_info);
		
		getBundleData();
		
		loadLocalHtml(url);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("帮助");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("帮助");
		MobclickAgent.onPause(this);
	}
	
	/** 加载本地网页 **/
	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	public void loadLocalHtml(String urlName){
		WebSettings mWebSettings = loadWebView.getSettings();
		mWebSettings.setJavaScriptEnabled(true);
		//页面内的跳转都不加载，"http://start/" 关闭页面
		loadWebView.setWebViewClient(new WebViewClient() {
			
			 @Override  
		        public boolean shouldOverrideUrlLoading(WebView view, String url) {  
		              
		            if("http://start/".equals(url)){
		            	finish();
		            }
		            return true;  
		        }  
		});
		loadWebView.setVerticalScrollBarEnabled(false);
		loadWebView.loadUrl(urlName);
    }
	
	public void onClickBack(View v){
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes Back only when the WebView reports history; otherwise the default handling
		// runs.
		if((keyCode == KeyEvent.KEYCODE_BACK) && loadWebView.canGoBack()){
			loadWebView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** 获取Bundle数据 **/
	public void getBundleData(){
		helpTypeTmp = getIntent().getStringExtra("helpType");

		if(helpTypeTmp == null){
			L.e("helpTypeTmp == null");
			return;
		}
		
		// The extra must be a decimal number string, as MfrmHelpController sends it. Each handled
		// value sets a title and a bundled page, and any country other than CN gets the _en page.
		// Example: "7" with country US gives the alarm title and help_alarmManager_en.html.
		helpType = Integer.valueOf(helpTypeTmp);
		if (helpType == 1) {
			txtInfo.setText(getResources().getString(R.string.main_menu_live_preview));
			if ( getResources().getConfiguration().locale.getCountry().equals("CN")) {
				url = "file:///android_asset/guide/help_videoPlay.html";
			}else{
				url = "file:///android_asset/guide/help_videoPlay_en.html";
			}
			return;
		}else if (helpType == 2) {
		    txtInfo.setText(getResources().getString(R.string.device_remoteplay_title));
		    if ( getResources().getConfiguration().locale.getCountry().equals("CN")) {
				url = "file:///android_asset/guide/help_remotePlay.html";
			}else{
				url = "file:///android_asset/guide/help_remotePlay_en.html";
			}
			return;
		}else if (helpType == 7) {
            txtInfo.setText(getResources().getString(R.string.main_menu_alarm_management));
            if ( getResources().getConfiguration().locale.getCountry().equals("CN")) {
				url = "file:///android_asset/guide/help_alarmManager.html";
			}else{
				url = "file:///android_asset/guide/help_alarmManager_en.html";
			}
			return;
		}else if (helpType == 3) {
			txtInfo.setText(getResources().getString(R.string.main_menu_device_manager));
			if ( getResources().getConfiguration().locale.getCountry().equals("CN")) {
				url = "file:///android_asset/guide/help_deviceManager.html";

			}else{
				url = "file:///android_asset/guide/help_deviceManager_en.html";
			}
			return;
		}else if (helpType == 4) {
			txtInfo.setText(getResources().getString(R.string.main_menu_file_management));
			if ( getResources().getConfiguration().locale.getCountry().equals("CN")) {
				url = "file:///android_asset/guide/help_fileManager.html";
			}else{
				url = "file:///android_asset/guide/help_fileManager_en.html";
			}
			return;
		}else if (helpType == 5) {
		    txtInfo.setText(getResources().getString(R.string.main_menu_local_configuration));
		    if ( getResources().getConfiguration().locale.getCountry().equals("CN")) {
				url = "file:///android_asset/guide/help_localManager.html";
			}else{
				url = "file:///android_asset/guide/help_localManager_en.html";
			}
			return;
		}else if (helpType == 9) {
            txtInfo.setText(getResources().getString(R.string.main_menu_faq));
            if ( getResources().getConfiguration().locale.getCountry().equals("CN")) {
				url ="file:///android_asset/guide/help_faq.html";
			}else{
				url ="file:///android_asset/guide/help_faq_en.html";
			}
		    return;
		}
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
}
