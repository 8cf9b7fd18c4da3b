/*
 * Inflates the reset-success layout and forwards taps on its back icon and its login text to a
 * MfrmResetPasswordSucViewDelegate. Taps on other views do nothing. Taps also do nothing when no
 * delegate of that type is set.
 */
package com.mobile.mainframe.userLogin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseView;

public class UserResetPasswordSucView extends BaseView {

	private ImageView backImg;
	private TextView loginText;

	public UserResetPasswordSucView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		view = LayoutInflater.from(context).inflate(R.layout.activity_reset_password_success_view, this);
	}

	@Override
	public void initData(Object... objects) {

	}

	@Override
	protected void initViews() {
		backImg = (ImageView) findViewById(R.id.img_reset_password_success_back);
		loginText = (TextView) findViewById(R.id.text_reset_password_success_login);
	}

	@Override
	protected void addListener() {
		// Both controls use this view as their click listener; the handler below tells them apart
		// by id.
		backImg.setOnClickListener(this);
		loginText.setOnClickListener(this);
	}

	@Override
	protected void onClickListener(View v) {

		switch (v.getId()) {

		case R.id.img_reset_password_success_back:
			// The instanceof guard means taps are ignored until a delegate of this type has been
			// set.
			if (delegate instanceof MfrmResetPasswordSucViewDelegate) {
				((MfrmResetPasswordSucViewDelegate) delegate).onClickBack();
			}
			break;

		case R.id.text_reset_password_success_login:
			if (delegate instanceof MfrmResetPasswordSucViewDelegate) {
				((MfrmResetPasswordSucViewDelegate) delegate).onClickLogin();
			}
			break;

		default:
			break;
		}
	}

	/*************** 事件回调 begin *****************/
	public interface MfrmResetPasswordSucViewDelegate {

		/**
		 * Implemented by UserResetPasswordSucController, which opens login on onClickLogin and
		 * finishes on onClickBack.
		 */
		public void onClickLogin();

		public void onClickBack();

	}

}
