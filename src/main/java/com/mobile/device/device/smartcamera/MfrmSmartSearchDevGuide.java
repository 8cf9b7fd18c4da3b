/*
 * Custom LinearLayout for the find-device step of the smart camera guide. It forwards taps to a
 * MfrmSmartFindDevGuideDelegate and exposes calls to show or hide the circular progress and to set
 * the hint text. The constructor inflates, binds views and then attaches listeners; that order
 * matters because addListener needs the views already bound.
 */
package com.mobile.device.device.smartcamera;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.common.CircleProgressBarView;

public class MfrmSmartSearchDevGuide extends LinearLayout implements View.OnClickListener {

	private Context context;
	private View view;
	private TextView connectionTxt;
	private TextView sidTextView;
	private TextView findTextView;
	private TextView findDevTipWebView;
	
	private CircleProgressBarView circleProgressBarView;
	private ImageView imgBack;
	/**
	 * Called directly from onClick, so setDelegate must run before the views can be tapped.
	 */
	private MfrmSmartFindDevGuideDelegate noticeDelegate;
	private RelativeLayout smartFindDeviceRl;

	public MfrmSmartSearchDevGuide(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;
		// Passing this as root attaches the inflated layout as a child, so the later findViewById
		// calls search it.
		view = LayoutInflater.from(context).inflate(R.layout.activity_smart_finddev_guid, this);
		initVaraible();
		addListener();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The button and the whole row lead to the same delegate call.
		case R.id.connectionBtn:
		case R.id.rl_smart_find_device:
			noticeDelegate.onClickConnectionCamera();
			break;
		case R.id.cancelImgBtn:
			noticeDelegate.onClickCancle();
			break;

		default:
			break;
		}
	}

	private void initVaraible(){
		findDevTipWebView = findViewById(R.id.findDevTipWebView);
		connectionTxt = findViewById(R.id.connectionBtn);
		smartFindDeviceRl = findViewById(R.id.rl_smart_find_device);
		circleProgressBarView = view.findViewById(R.id.findDevCircleProgressBarView);
		findTextView = findViewById(R.id.findTextView);//寻找设备提示

		imgBack = findViewById(R.id.cancelImgBtn);
		
		SpannableString spannableString=new SpannableString(getResources().getString(R.string.smart_activate_device_after_hearing_message));
		ForegroundColorSpan redSpan = new ForegroundColorSpan(this.getResources().getColor(R.color.button_nomorl_bg));
		// Colors the characters at indices 2 to 5, since the end index is exclusive. The string
		// must have at least six characters, or setSpan throws.
		spannableString.setSpan(redSpan, 2, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		findDevTipWebView.setText(spannableString);
	}
	
	/**
	 * 定时器-搜索设备
	 */
	public void showCircleProgress(){
		// Skipped when the layout has no progress view.
		if(circleProgressBarView!=null){
			circleProgressBarView.showProgressBar();
		}
	}
	/**
	 * 隐藏定时器
	 */
	public void hideCircleProgress(){
		if(circleProgressBarView!=null){
			circleProgressBarView.hideProgressBar();
		}
	}
	public void hideTextView(){
	}
	private void addListener(){
		smartFindDeviceRl.setOnClickListener(this);
		connectionTxt.setOnClickListener(this);
		imgBack.setOnClickListener(this);
	}
	public void setDelegate(MfrmSmartFindDevGuideDelegate noticeDelegate){
		this.noticeDelegate = noticeDelegate;
	}
	/**
	 * 寻找设备提示
	 */
	public void setfindText(String str){
		findTextView.setText(str);
	}
	public interface MfrmSmartFindDevGuideDelegate {
		void onClickConnectionCamera();
		void onClickCancle();
	}
}
