/*
 * Shows the login form and turns user actions into calls on a MfrmLoginViewDelegate. Typing in
 * either field runs afterTextChanged, which enables the login button only while both fields have
 * text and shows each field's clear icon while that field has text. A login click trims both
 * fields and checks the account as a phone number or an email, depending on AreaUtils.isCN(). The
 * trimmed values reach the delegate only if that check passes. The from value set in initData must
 * be in place before addListener runs, because both that method and afterTextChanged treat a from
 * of 5 differently.
 */
package com.mobile.mainframe.userLogin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.util.CheckInput;
import com.mobile.common.util.ShowMessage;
import com.mobile.mainframe.main.AreaUtils;

public class UserLoginView extends BaseView implements View.OnFocusChangeListener, TextWatcher {

	private ImageView backImg;
	private ImageView seePasswordImg;
	private ImageView clearPhoneNumImg;
	private ImageView clearPasswordImg;
	private TextView loginText;
	private TextView registerText;
	private TextView forgetPasswordText;
	private EditText phoneNumEdit;
	private EditText passwordEdit;
	private ShowMessage showMessage;
	private TextView skipText;// 跳过登入
	/**
	 * Tracks which transformation the password field currently has, so each eye click flips
	 * between masked and plain text; it starts false, so the first click shows plain text.
	 */
	private boolean showPassWord = false;
	/**
	 * Set from the first initData argument; when it is 5, the account field gets no text watcher
	 * and its clear icon is never toggled by typing.
	 */
	private int from;// 跳转从哪来

	public CircleProgressBarView circleProgressBarView;// 进度条

	public UserLoginView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		view = LayoutInflater.from(context).inflate(R.layout.activity_login_view, this);
	}

	/**
	 * 初始化传播参数
	 * 
	 * @param objects
	 */
	@Override
	public void initData(Object... objects) {
		// With no arguments, from keeps its current value, which is 0 by default.
		if (objects == null || objects.length == 0) {
			return;
		}

		// The first argument must be an Integer: another type throws ClassCastException, and a
		// null one throws NullPointerException on unboxing.
		from = (Integer) objects[0];
	}

	@Override
	protected void initViews() {
		backImg = (ImageView) findViewById(R.id.img_login_back);
		seePasswordImg = (ImageView) findViewById(R.id.img_login_see_password);
		clearPhoneNumImg = (ImageView) findViewById(R.id.img_login_phone_num_clear);
		clearPasswordImg = (ImageView) findViewById(R.id.img_login_password_clear);
		phoneNumEdit = (EditText) findViewById(R.id.edt_login_phone_num);
		passwordEdit = (EditText) findViewById(R.id.edt_login_password);
		forgetPasswordText = (TextView) findViewById(R.id.text_login_forget_password);
		loginText = (TextView) findViewById(R.id.text_login);
		registerText = (TextView) findViewById(R.id.text_login_register);
		skipText = (TextView) findViewById(R.id.text_login_skip);
		circleProgressBarView = (CircleProgressBarView) findViewById(R.id.login_circleProgressBarView);
		showMessage = new ShowMessage(context);

		// Sets the password field to the default typeface so its text and hint render like the
		// account field.
		passwordEdit.setTypeface(Typeface.DEFAULT);
	}

	/**
	 * Switches the login button between its active look and clickable state (true) and its greyed,
	 * non-clickable state (false); afterTextChanged is its only caller here.
	 */
	@SuppressLint("ResourceAsColor")
	private void updateLoginColor(boolean isLogin) {
		if (isLogin) {
			loginText.setTextColor(getResources().getColor(R.color.white));
			loginText.setBackgroundResource(R.drawable.login_h);
			loginText.setClickable(true);
		} else {
			loginText.setTextColor(getResources().getColor(R.color.login_default));
			loginText.setBackgroundResource(R.drawable.login);
			loginText.setClickable(false);

		}

	}

	public void initHint() {
		// The hint uses the same region test as checkPhoneNumOrEmail, so the field asks for the
		// kind of value that validation will accept.
		if (AreaUtils.isCN()) {
			phoneNumEdit.setHint(R.string.register_phone_num);
		} else {
			phoneNumEdit.setHint(R.string.register_email);
		}
	}

	public void initValues(String phoneInfo) {
		// Null and empty input both leave the account field blank.
		if (TextUtils.isEmpty(phoneInfo)) {
			phoneNumEdit.setText("");
		} else {
			phoneNumEdit.setText(phoneInfo);
		}

	}

	/**
	 * Locks the account field and hides its clear icon and the forgot-password and register links,
	 * leaving only password entry and login.
	 */
	public void setUserNameEnable() {
		phoneNumEdit.setEnabled(false);
		clearPhoneNumImg.setVisibility(View.GONE);
		forgetPasswordText.setVisibility(View.GONE);
		registerText.setVisibility(View.GONE);
	}

	public void clearPassword() {
		passwordEdit.setText("");
	}

	public void showSkip(boolean shouldShow) {
		// The back icon and the skip link are shown one at a time: true shows skip and hides back.
		backImg.setVisibility(shouldShow ? GONE : VISIBLE);
		skipText.setVisibility(shouldShow ? VISIBLE : GONE);
	}

	@Override
	protected void addListener() {
		backImg.setOnClickListener(this);
		seePasswordImg.setOnClickListener(this);
		clearPhoneNumImg.setOnClickListener(this);
		clearPasswordImg.setOnClickListener(this);
		forgetPasswordText.setOnClickListener(this);
		loginText.setOnClickListener(this);
		// Must follow setOnClickListener, which makes the view clickable; the button stays
		// disabled until afterTextChanged sees both fields filled.
		loginText.setClickable(false);
		registerText.setOnClickListener(this);
		skipText.setOnClickListener(this);

		/*************** 验证输入信息 **********/
		if (from != 5) {
			// Reads from at this point, so initData must have run first; with from equal to 5,
			// account edits no longer refresh the button or the clear icon.
			phoneNumEdit.addTextChangedListener(this);
		}

		// The password watcher is always attached, so the login button state still updates from
		// password edits.
		passwordEdit.addTextChangedListener(this);
	}

	@Override
	protected void onClickListener(View v) {
		switch (v.getId()) {

		case R.id.img_login_back:
			// Each delegate call is guarded by instanceof, so with no delegate, or one of another
			// type, the click is ignored.
			if (delegate instanceof MfrmLoginViewDelegate) {
				((MfrmLoginViewDelegate) delegate).onClickBack();
			}
			break;

		case R.id.img_login_see_password:
			// Example: after the first click showPassWord is true, the text is plain and the icon
			// is eye_open; a second click masks the text again and shows eye_close.
			if (showPassWord) {
				passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
				showPassWord = false;
				seePasswordImg.setImageResource(R.drawable.eye_close);
			} else {
				passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				showPassWord = true;
				seePasswordImg.setImageResource(R.drawable.eye_open);
			}
			break;

		case R.id.img_login_phone_num_clear:
			phoneNumEdit.setText("");
			break;

		case R.id.img_login_password_clear:
			passwordEdit.setText("");
			break;

		case R.id.text_login_forget_password:
			if (delegate instanceof MfrmLoginViewDelegate) {
				((MfrmLoginViewDelegate) delegate).onClickForgetPassword();
			}
			break;

		case R.id.text_login:
			// Both values are trimmed, so an entry with surrounding spaces is validated and sent
			// without them.
			String phone = phoneNumEdit.getText().toString().trim();
			String pass = passwordEdit.getText().toString().trim();
			// A failed check has already shown its message, so the click returns without reaching
			// the delegate.
			if (!checkInfo(phone, pass)) {
				return;
			} else {
				if (delegate instanceof MfrmLoginViewDelegate) {
					((MfrmLoginViewDelegate) delegate).onClickLogin(phone, pass);
				}
			}
			break;

		case R.id.text_login_register:
			if (delegate instanceof MfrmLoginViewDelegate) {
				((MfrmLoginViewDelegate) delegate).onClickRegister();
			}
			break;

		case R.id.text_login_skip:
			if (delegate instanceof MfrmLoginViewDelegate) {
				((MfrmLoginViewDelegate) delegate).onClickSkip();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Returns true when the text passes the region's check; otherwise it shows the matching error
	 * anchored at the account field and returns false.
	 */
	private boolean checkPhoneNumOrEmail(String phone) {
		if (AreaUtils.isCN()) {
			if (!CheckInput.checkPhoneNum(phone)) {
				showMessage.showMessage(phoneNumEdit);
				showMessage.setMessageText(getResources().getString(R.string.login_error_phone_error));
				return false;
			}
		} else {
			if (!CheckInput.isEmail(phone)) {
				showMessage.showMessage(phoneNumEdit);
				showMessage.setMessageText(getResources().getString(R.string.login_error_email_error));
				return false;
			}
		}

		return true;
	}

	/**
	 * 检测输入信息是否合法
	 * 
	 * @param phone
	 * @param password
	 * @return
	 */
	private boolean checkInfo(String phone, String password) {

		// The result depends only on the account check.
		if (!checkPhoneNumOrEmail(phone)) {
			return false;
		}

		return true;
	}

	/*************** 事件回调 begin *****************/

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			seePasswordImg.setVisibility(VISIBLE);
		} else {
			seePasswordImg.setVisibility(GONE);
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Reads both fields rather than s, because one watcher serves both EditTexts and the
		// button state depends on both.
		String phone = phoneNumEdit.getText().toString();
		String pass = passwordEdit.getText().toString();

		// Example: with the account filled and the password empty the test is false, so the button
		// turns grey and unclickable.
		if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(pass)) {
			updateLoginColor(true);
		} else {
			updateLoginColor(false);
		}

		// Skipped when from is 5, which leaves the account clear icon as setUserNameEnable or the
		// layout set it.
		if (from != 5) {
			if (!TextUtils.isEmpty(phone)) {
				clearPhoneNumImg.setVisibility(VISIBLE);
			} else {
				clearPhoneNumImg.setVisibility(GONE);
			}
		}

		if (!TextUtils.isEmpty(pass)) {
			clearPasswordImg.setVisibility(VISIBLE);
		} else {
			clearPasswordImg.setVisibility(GONE);
		}
	}

	/**
	 * Callbacks the hosting controller implements; onClickLogin receives the trimmed account and
	 * password after the account check has passed.
	 */
	public interface MfrmLoginViewDelegate {

		public void onClickRegister();

		public void onClickForgetPassword();

		public void onClickLogin(String inputNum, String password);

		public void onClickBack();

		public void onClickSkip();

	}

}
