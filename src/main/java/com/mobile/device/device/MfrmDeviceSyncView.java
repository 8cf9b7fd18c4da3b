/*
 * Custom view with account and password fields, back and sync buttons and a circular progress bar.
 * It forwards clicks to a delegate that implements MfrmDeviceSyncViewDelegate. Sync clicks are
 * checked before onClickSync is called: both fields are trimmed and must be non-empty. The
 * controller calls showLoadingView and closeSoftKB to drive the view.
 */
package com.mobile.device.device;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.util.T;

public class MfrmDeviceSyncView extends BaseView {
	
	private EditText numEdit,passwordEdit;
	private ImageView backImg;
	private Button syncBtn;
	private CircleProgressBarView circleProgressBarView;

	public MfrmDeviceSyncView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		// The layout is inflated with this view as its root, so the findViewById calls in
		// initViews find its children.
		view = LayoutInflater.from(context).inflate(R.layout.activity_device_sync_view, this);
	}

	@Override
	public void initData(Object... params) {
	}

	@Override
	protected void initViews() {
		numEdit = (EditText)findViewById(R.id.edit_device_number);
		passwordEdit = (EditText)findViewById(R.id.edit_device_password);
		backImg = (ImageView)findViewById(R.id.img_device_back);
		syncBtn = (Button)findViewById(R.id.btn_sync);
		circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView_device_sync);
	}

	@Override
	protected void addListener() {
		backImg.setOnClickListener(this);
		syncBtn.setOnClickListener(this);
	}

	@Override
	protected void onClickListener(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.img_device_back:
			// Nothing happens unless a delegate of the right type has been set.
			if (delegate instanceof MfrmDeviceSyncViewDelegate) {
				((MfrmDeviceSyncViewDelegate) delegate).onClickBack();
			}
			break;
			
		case R.id.btn_sync:
			if(!(delegate instanceof MfrmDeviceSyncViewDelegate)){
				break;
			}
			// Input is trimmed, so " 123 " is sent as "123". A field holding only spaces becomes
			// empty and is rejected below.
			String number = numEdit.getText().toString().trim();
			String password = passwordEdit.getText().toString().trim();
			if("".equals(number) || "".equals(password)){
				T.showShort(context, R.string.device_input_can_not_be_empty);
				break;
			}
			
			((MfrmDeviceSyncViewDelegate)delegate).onClickSync(number , password);
			break;
		}
		
	}
	
	public void showLoadingView(boolean isShow){
		if(isShow){
			circleProgressBarView.showProgressBar();
		}else{
			circleProgressBarView.hideProgressBar();
		}
	}
	
	public void closeSoftKB(){
		 // The keyboard is hidden through both fields, so it closes whichever field had focus.
		 InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		 imm.hideSoftInputFromWindow(numEdit.getWindowToken(), 0);
		 imm.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);
		 
	}

	/**
	 * Callbacks the hosting controller implements; MfrmDeviceSyncController is one of them.
	 */
	public interface MfrmDeviceSyncViewDelegate {
		
		public void onClickBack();
		
		public void onClickSync(String number , String password);
	}
}
