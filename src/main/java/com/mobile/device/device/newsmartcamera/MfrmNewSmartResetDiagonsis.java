/*
 * Reset diagnosis menu. Its three rows open, in order,
 * MfrmNewSmartConCloudSuccGuideHelp1ViewController,
 * MfrmNewSmartConCloudSuccGuideHelp3ViewController and MfrmNewSmartResetViewController, and the
 * title row closes the screen. Views are looked up before listeners are attached, and "from" is
 * read from the extras afterwards.
 */
package com.mobile.device.device.newsmartcamera;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.mobile.EasyLiveInDZ.R;

public class MfrmNewSmartResetDiagonsis extends Activity implements View.OnClickListener{
	private int from;
	private RelativeLayout  help1RL, help2RL,help3RL,backRL;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//初始化状态栏
		if (android.os.Build.VERSION.SDK_INT >= 21) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(getResources().getColor(R.color.add_device_bg));
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}
		setContentView(R.layout.activity_new_smart_reset_diagonsis);
		// Must run before addListener, which dereferences the fields this fills.
		initView();
		addListener();
		getBundleData();
	}

	private void initView() {
		backRL = (RelativeLayout) findViewById(R.id.rl_title);

		help1RL = (RelativeLayout) findViewById(R.id.rl_resert_diagonsis_help1);
		help2RL = (RelativeLayout) findViewById(R.id.rl_resert_diagonsis_help2);
		help3RL = (RelativeLayout) findViewById(R.id.rl_resert_diagonsis_help3);
	}

	private void addListener() {
		backRL.setOnClickListener(this);
		help1RL.setOnClickListener(this);
		help2RL.setOnClickListener(this);
		help3RL.setOnClickListener(this);
	}
	private void getBundleData(){
		Bundle bundle =this.getIntent().getExtras();
		if(bundle==null){
			// With no extras, from keeps its default of 0.
			return;
		}
		from = bundle.getInt("from", 0);
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
			case R.id.rl_title:finish();break;
			case R.id.rl_resert_diagonsis_help1:
				Intent intent1=new Intent();
				intent1.setClass(this,MfrmNewSmartConCloudSuccGuideHelp1ViewController.class);
				startActivity(intent1);
				break;
			case R.id.rl_resert_diagonsis_help2:
				Intent intent2=new Intent();
				intent2.setClass(this,MfrmNewSmartConCloudSuccGuideHelp3ViewController.class);
				startActivity(intent2);
				break;
			case R.id.rl_resert_diagonsis_help3:
				Intent intent3=new Intent();
				// Started without extras, so getExtras() returns null there, its from stays -1,
				// and its confirm button only finishes without opening the start page.
				intent3.setClass(this,MfrmNewSmartResetViewController.class);
				startActivity(intent3);
				break;

		}
	}
}
