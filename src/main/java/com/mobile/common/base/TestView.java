/*
 * Sample form view built on BaseView. It inflates activity_testview into itself and looks up a
 * back button, a title, name and password fields, and a confirm button. Confirm and back clicks go
 * to a delegate that implements TestViewDelegate, and initData fills the two fields from its first
 * two arguments.
 */
package com.mobile.common.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;

public class TestView  extends BaseView {

	private ImageButton backImgBtn;
	private TextView titleTextView;
	private EditText nameEditText;
	private EditText psdEditText;
	private Button sureBtn;

	

	
	public TestView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {

		// Passing this as root attaches the layout to this LinearLayout, so findViewById in
		// initViews finds the children.
		view = LayoutInflater.from(context).inflate(R.layout.activity_testview, this);
	}

	
	@Override
	public void initData(Object ...obj) {
		
		// Returns quietly when obj is null or has fewer than two items. Extra items are ignored,
		// and the first two must be Strings or the cast throws.
		if(null == obj) return;
		
		if(obj.length < 2) return;
		
		String name = (String) obj[0];
		String psd = (String) obj[1];
		
		nameEditText.setText(name);
		psdEditText.setText(psd);
	}
	
	
	
	@Override
	protected void initViews() {
		backImgBtn = (ImageButton) findViewById(R.id.backImgBtn);
		titleTextView = (TextView) findViewById(R.id.titleTextView);
		
		
		nameEditText = (EditText) findViewById(R.id.nameEditText);
		psdEditText = (EditText) findViewById(R.id.psdEditText);
		sureBtn = (Button) findViewById(R.id.sureBtn);
	}

	@Override
	protected void addListener() {
		sureBtn.setOnClickListener(this);
		backImgBtn.setOnClickListener(this);
	}

	@Override
	protected void onClickListener(View v) {
		switch (v.getId()) {
		case R.id.sureBtn:
			// The delegate is called only if it implements TestViewDelegate; otherwise the click
			// is dropped.
			if(delegate instanceof TestViewDelegate)
			{
				((TestViewDelegate) delegate).onClick_Sure();
			}
			break;
		case R.id.backImgBtn:
			if(delegate instanceof TestViewDelegate)
			{
				((TestViewDelegate) delegate).onClick_Back();
			}
			break;
		default:
			break;
		}
	}
	

	/**
	 * 声明监听的接口
	 */
	public interface TestViewDelegate {
		public void onClick_Sure() ;
		public void onClick_Back() ;
	}
	

}
