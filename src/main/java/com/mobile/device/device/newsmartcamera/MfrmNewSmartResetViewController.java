/*
 * Reset instruction screen. It colours part of a hint string blue, and its confirm button either
 * opens MfrmNewSmartStartViewController, passing "from" as "isFormVideoPlay", or simply closes
 * when no extras were given. The title back row just closes.
 */
package com.mobile.device.device.newsmartcamera;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;

public class MfrmNewSmartResetViewController extends Activity implements View.OnClickListener{
	private TextView resetSmartCameraTxt;
	private RelativeLayout backRL;
	private TextView smartResetHintTxt;
	/**
	 * -1 marks "no extras". Any extras bundle overwrites it, using 0 when the "from" key is
	 * missing.
	 */
	private int from =-1;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_smart_reset);
		//初始化状态栏
		if (android.os.Build.VERSION.SDK_INT >= 21) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(getResources().getColor(R.color.add_device_bg));
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}
		initView();
		addListener();
		getBundleData();
	}

	private void getBundleData(){
		Bundle bundle =this.getIntent().getExtras();
		if(bundle==null){
			return;
		}
        // For example, extras without "from" give 0, which is still not -1, so the start page is
        // opened.
        from = bundle.getInt("from", 0);
	}

	private void addListener() {
		resetSmartCameraTxt.setOnClickListener(this);
		backRL.setOnClickListener(this);
	}

	private void initView() {
		resetSmartCameraTxt = (TextView) findViewById(R.id.txt_reset_successed);
		backRL = (RelativeLayout) findViewById(R.id.rl_title_back);
		smartResetHintTxt = (TextView)findViewById(R.id.txt_new_smart_reset_hint);
		String smartResetHintStr = getResources().getString(R.string.new_smart_reset_hint);
		SpannableString ss = new SpannableString(smartResetHintStr);
		ForegroundColorSpan foreBackBlueSpan = new ForegroundColorSpan(getResources().getColor(R.color.add_device_info_blue_txt));
		// Colours characters 17 to 20 (the end index is exclusive). The offsets are tied to the
		// current text of new_smart_reset_hint, and setSpan throws IndexOutOfBoundsException if
		// the string becomes shorter than 21 characters.
		ss.setSpan(foreBackBlueSpan, 17, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		smartResetHintTxt.setText(ss);
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
			case R.id.txt_reset_successed:
				//跳转启动页
				if(from!=-1){
					Intent intent = new Intent(MfrmNewSmartResetViewController.this, MfrmNewSmartStartViewController.class);
					Bundle bundle=new Bundle();
					bundle.putInt("isFormVideoPlay",from);
					// FLAG_ACTIVITY_CLEAR_TOP reuses an existing start page in the task, removing
					// the screens above it.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtras(bundle);
					startActivity(intent);
				}
				// The screen finishes whether or not the start page was launched.
				finish();
				break;
			case R.id.rl_title_back:finish();break;
		}
	}
}
