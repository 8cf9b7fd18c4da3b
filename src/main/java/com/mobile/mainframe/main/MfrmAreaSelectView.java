/*
 * Holds the area text field, a confirm button and an image button for MfrmAreaSelectController.
 * Taps on the text or the image both request the selector; the button requests confirmation. Both
 * go through the base view's delegate cast to MfrmAreaSelectDelegate. The controller writes and
 * reads the chosen area with setTextViewInfo and getTextViewInfo.
 */
package com.mobile.mainframe.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseView;

/**************************************************************************************
 * 所有功能模块框架-地区选择ui界面
 **************************************************************************************
 */
public class MfrmAreaSelectView extends BaseView {

	private TextView textView;
	private Button btnAreaSelectConmit;
	private ImageButton imgbtnAreaSelect;

	MfrmAreaSelectDelegate delegate;
	
	public MfrmAreaSelectView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	@Override
	protected void setInflate() {
		// Inflating with this as root attaches the layout to this view, so the findViewById calls
		// in initViews find its children.
		view=LayoutInflater.from(context).inflate(R.layout.activity_area_select, this);
		
	}

	@Override
	protected void initViews() {
		textView=(TextView)findViewById(R.id.text_area_select);
		btnAreaSelectConmit=(Button)findViewById(R.id.btn_area_select_conmit);
		imgbtnAreaSelect=(ImageButton)findViewById(R.id.imgbtn_mainframe_area_select);
	}

	@Override
	protected void addListener() {
		textView.setOnClickListener(this);
		btnAreaSelectConmit.setOnClickListener(this);
		imgbtnAreaSelect.setOnClickListener(this);
		
	}

	@Override
	public void initData(Object... params) {
		
	}

	public void setTextViewInfo(String info){
		textView.setText(info);
	}
	public String getTextViewInfo(){
		// Returns an empty string when no area has been set, which onClickConmit treats as
		// missing.
		return textView.getText().toString();
	}
	@Override
	protected void onClickListener(View v) {
		switch (v.getId()) {
		// Clicks go to super.delegate, not the field declared in this class, and are dropped when
		// it does not implement MfrmAreaSelectDelegate.
		case R.id.btn_area_select_conmit:
			if (super.delegate instanceof MfrmAreaSelectDelegate) {
				((MfrmAreaSelectDelegate) super.delegate).onClickConmit();
			}
			break;
		// Both ids fall through to the same call, so the text and the icon open the selector
		// alike.
		case R.id.text_area_select:
		case R.id.imgbtn_mainframe_area_select:
			if (super.delegate instanceof MfrmAreaSelectDelegate) {
				((MfrmAreaSelectDelegate) super.delegate).onClickAreaSelect();
			}
			break;
		}
	}

	public interface MfrmAreaSelectDelegate{
		public void onClickConmit();
		public void onClickAreaSelect();

	}

	
}
