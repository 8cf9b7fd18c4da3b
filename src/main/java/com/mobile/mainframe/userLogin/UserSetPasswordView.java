/*
 * Shows a form where a new password is typed twice, with eye icons that mask or unmask each field
 * and clear icons that empty it. One TextWatcher serves both fields. On every edit,
 * afterTextChanged re-reads both fields, turns the confirm button on only when both are non-empty,
 * and shows each clear icon only while its field has text. Pressing confirm trims both entries and
 * runs checkInfo, which tests that they match and then tests the password rule. Only when both
 * tests pass is the first entry handed to the MfrmPasswordViewDelegate. setTitleText changes the
 * title and button labels between the set-password and find-password modes.
 */
package com.mobile.mainframe.userLogin;

import android.annotation.SuppressLint;
import android.content.Context;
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

public class UserSetPasswordView extends BaseView implements View.OnFocusChangeListener, TextWatcher {

    private ImageView backImg;
    private ImageView passowrdFirstShowImg;
    private ImageView passowrdFirstClearImg;
    private ImageView passwordSecondShowImg;
    private ImageView passwordSecondClearImg;
    private EditText passwordFirstEdit;
    private EditText passwordSecondEdit;
    private TextView passwordSureText;
    private ShowMessage showMessage;
    private static final int SHOW_FIRST_PASSWORD_ERROR = 0;
    private static final int SHOW_SECOND_PASSWORD_ERROR = 1;
    /**
     * Holds whether the first field currently shows plain text; it starts false to match the
     * masked field and flips on each eye click.
     */
    private boolean firstPasswordShow = false;
    private boolean secondPasswordShow = false;
    private TextView titleText;
    /**
     * Public, unlike the other widgets, so code outside this view can reach the progress bar
     * directly.
     */
    public CircleProgressBarView circleProgressBarView;

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.activity_password_view, this);
    }

    @Override
    protected void initViews() {
        backImg = (ImageView) findViewById(R.id.img_password_back);
        titleText = (TextView) findViewById(R.id.txt_password_title);
        passowrdFirstShowImg = (ImageView) findViewById(R.id.img_password_first_show);
        passowrdFirstClearImg = (ImageView) findViewById(R.id.img_password_first_clear);
        passwordSecondShowImg = (ImageView) findViewById(R.id.img_password_second_show);
        passwordSecondClearImg = (ImageView) findViewById(R.id.img_password_second_clear);
        passwordFirstEdit = (EditText) findViewById(R.id.edt_password);
        passwordSecondEdit = (EditText) findViewById(R.id.edt_password_second);
        passwordSureText = (TextView) findViewById(R.id.text_password_sure);
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.password_circleProgressBarView);
        showMessage = new ShowMessage(context);
    }

    @SuppressLint("ResourceAsColor")
    private void updateSureColor(boolean isOk) {
        if (isOk) {
            passwordSureText.setTextColor(getResources().getColor(R.color.white));
            passwordSureText.setBackgroundResource(R.drawable.login_h);
            passwordSureText.setClickable(true);
        } else {
            passwordSureText.setTextColor(getResources().getColor(R.color.login_default));
            passwordSureText.setBackgroundResource(R.drawable.login);
            passwordSureText.setClickable(false);
        }
    }

    @Override
    protected void addListener() {
        backImg.setOnClickListener(this);
        passowrdFirstShowImg.setOnClickListener(this);
        passowrdFirstClearImg.setOnClickListener(this);
        passwordSecondShowImg.setOnClickListener(this);
        passwordSecondClearImg.setOnClickListener(this);
        passwordSureText.setOnClickListener(this);
        // This must come after setOnClickListener, because Android's setOnClickListener makes a
        // view clickable again; the button stays inert until both fields have text.
        passwordSureText.setClickable(false);
        passwordFirstEdit.addTextChangedListener(this);
        passwordSecondEdit.addTextChangedListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        switch (v.getId()) {
            case R.id.img_password_back:
                if (delegate instanceof MfrmPasswordViewDelegate) {
                    ((MfrmPasswordViewDelegate) delegate).onClickBack();
                }
                break;
            case R.id.img_password_first_clear:
                // Emptying the field fires afterTextChanged, which hides this clear icon and turns
                // the confirm button off.
                passwordFirstEdit.setText("");
                break;
            case R.id.img_password_first_show:
                // HideReturnsTransformationMethod shows the text in plain form and
                // PasswordTransformationMethod masks it; the icon swaps to match the new state.
                if (firstPasswordShow) {
                    passwordFirstEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    firstPasswordShow = false;
                    passowrdFirstShowImg.setImageResource(R.drawable.eye_close);
                } else {
                    passwordFirstEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    firstPasswordShow = true;
                    passowrdFirstShowImg.setImageResource(R.drawable.eye_open);
                }
                break;
            case R.id.img_password_second_clear:
                passwordSecondEdit.setText("");
                break;
            case R.id.img_password_second_show:
                if (secondPasswordShow) {
                    passwordSecondEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    secondPasswordShow = false;
                    passwordSecondShowImg.setImageResource(R.drawable.eye_close);
                } else {
                    passwordSecondEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    secondPasswordShow = true;
                    passwordSecondShowImg.setImageResource(R.drawable.eye_open);
                }
                break;
            case R.id.text_password_sure:
                // Trimmed values are what is checked and sent, so "abc123 " and "abc123" count as
                // equal.
                String password = passwordFirstEdit.getText().toString().trim();
                String passwordSecond = passwordSecondEdit.getText().toString().trim();
                if (!checkInfo(password, passwordSecond)) {
                    // This returns instead of breaking, so a failed check never reaches the
                    // delegate; checkInfo has already shown the error.
                    return;
                }
                if (delegate instanceof MfrmPasswordViewDelegate) {
                    ((MfrmPasswordViewDelegate) delegate).onClickSure(password);
                }
                break;
        }
    }

    /**
     * Type 0 is the set-password mode and type 1 is the find-password mode; any other value leaves
     * both labels unchanged.
     */
    public void setTitleText(int type){
        if (type == 0){
            titleText.setText(R.string.set_password_title);
            passwordSureText.setText(R.string.set_password_sure);
        } else if (type == 1){
            titleText.setText(R.string.set_password_find_password_title);
            passwordSureText.setText(R.string.register_find_password);
        }
    }

    /**
     * The parameters hold the first and second entries despite their names. The match test runs
     * first, so the message for "abc123" versus "abc124" appears at the second field. The rule
     * test then runs on the first entry only, which is enough because both entries are already
     * equal.
     */
    private boolean checkInfo(String user, String password) {
        if (!user.equals(password)) {
            showMessage.showMessage(passwordSecondEdit);
            showMessage.setMessageText(getResources().getString(R.string.set_password_no_equal));
            return false;
        }
        if (!CheckInput.checkPasswordForLogin(user)) {
            showMessage.showMessage(passwordFirstEdit);
            showMessage.setMessageText(getResources().getString(R.string.set_password_error));
            return false;
        }
        return true;
    }

    @Override
    public void initData(Object... params) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Both fields are read whichever one changed, because the same watcher is attached to
        // both.
        String firstUserPassword = passwordFirstEdit.getText().toString();
        String secondUserPassword = passwordSecondEdit.getText().toString();
        // For example, first "a" and second "" gives a disabled button, a visible first clear icon
        // and a hidden second clear icon.
        if (!TextUtils.isEmpty(firstUserPassword) && !TextUtils.isEmpty(secondUserPassword)) {
            updateSureColor(true);
        } else {
            updateSureColor(false);
        }
        if (!TextUtils.isEmpty(firstUserPassword)) {
            passowrdFirstClearImg.setVisibility(VISIBLE);
        } else {
            passowrdFirstClearImg.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(secondUserPassword)) {
            passwordSecondClearImg.setVisibility(VISIBLE);
        } else {
            passwordSecondClearImg.setVisibility(GONE);
        }

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.edt_password:
                if (hasFocus) {
                    passowrdFirstShowImg.setVisibility(VISIBLE);
                } else {
                    passowrdFirstShowImg.setVisibility(GONE);
                }
                break;
            case R.id.edt_password_second:
                if (hasFocus) {
                    passwordSecondShowImg.setVisibility(VISIBLE);
                } else {
                    passwordSecondShowImg.setVisibility(GONE);
                }
                break;
        }
    }

    public UserSetPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * onClickSure receives the trimmed first entry, and only after both checks in checkInfo have
     * passed.
     */
    public interface MfrmPasswordViewDelegate {
        void onClickBack();

        void onClickSure(String newPassword);
    }
}
