/*
 * Drives a screen with an account field (phone number or email, chosen by region) and a
 * verification-code field, used either to register or to recover a password. Text changes in
 * either field pass through one shared TextWatcher that enables or greys out the register and
 * get-code buttons and shows the clear icons. Clicks reach onClickListener, which checks the input
 * and forwards it to the delegate only when it implements MfrmRegisterViewDelegate. Three flags
 * tie the steps together: agreementSelect, textIsNotNull and startGetValicateCode. The host picks
 * the mode with setTitle and reports the code-request state back through updateValicateCode.
 */
package com.mobile.mainframe.userLogin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.util.CheckInput;
import com.mobile.common.util.KeyBoardUtils;
import com.mobile.common.util.L;
import com.mobile.common.util.ShowMessage;
import com.mobile.common.util.T;
import com.mobile.mainframe.main.AreaUtils;

/**
 * 注册
 */
public class UserGetCodeView extends BaseView implements TextWatcher {
    /**
     * Public so the host can show or hide the progress indicator during requests.
     */
    public CircleProgressBarView circleProgressBarView;
    private ImageView backImg;             // 返回
    private ImageView clearPhoneNumImg;    // 清除电话/邮箱
    private ImageView clearCodeImg;     // 清除验证码
    private TextView titleText;             // 标题
    private TextView findPasswordTipsText;  // 找回密码提示文字
    private EditText phoneNumEdit;          // 电话/邮箱
    private EditText valicateCodeEdit;      // 验证码
    private LinearLayout getValicateCodeLL; // 获取验证码
    private TextView getValicateCodeText;   // 获取验证码
    private LinearLayout registerDetailLL;  // 阅读注册协议条件
    private TextView registerText;          // 注册
    private ImageView registerSelectImg;    // 注册协议条件选择框
    private RelativeLayout registerSelectRL;// 注册协议条件选择框布局
    private TextView registerAgreementText; //注册协议
    private LinearLayout agreementLL;
    private ShowMessage showMessage;
    /**
     * Starts true, so the agreement only blocks registration once the user unticks it.
     */
    private boolean agreementSelect = true;// 是否同意协议
    /**
     * Kept by afterTextChanged so that re-ticking the agreement can re-enable the register button
     * without any new typing.
     */
    private boolean textIsNotNull = false;// 手机和验证码 不为空
    /**
     * While true, afterTextChanged leaves the get-code button alone, so typing in the account
     * field cannot re-enable it while updateValicateCode holds it disabled.
     */
    private boolean startGetValicateCode = false;
    private RelativeLayout viewRL;

    public UserGetCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        // Passing this as the root attaches the inflated layout directly under this view.
        view = LayoutInflater.from(context).inflate(R.layout.activity_register_view, this);
    }

    @Override
    protected void initViews() {
        backImg = (ImageView) findViewById(R.id.img_register_back);
        clearPhoneNumImg = (ImageView) findViewById(R.id.img_register_phone_num_clear);
        clearCodeImg = (ImageView) findViewById(R.id.img_register_valicate_code_clear);
        titleText = (TextView) findViewById(R.id.txt_register_title);
        findPasswordTipsText = (TextView) findViewById(R.id.txt_register_find_password_tips);
        phoneNumEdit = (EditText) findViewById(R.id.edt_register_phone_num);
        valicateCodeEdit = (EditText) findViewById(R.id.edt_register_valicate_code);
        getValicateCodeLL = (LinearLayout) findViewById(R.id.ll_register_get_valicate_code);
        getValicateCodeText = (TextView) findViewById(R.id.text_register_get_valicate_code);
        registerDetailLL = (LinearLayout) findViewById(R.id.ll_register_detail);
        registerText = (TextView) findViewById(R.id.text_register);
        registerSelectImg = (ImageView) findViewById(R.id.img_register_select);
        registerSelectRL = (RelativeLayout) findViewById(R.id.rl_register_select);
        registerAgreementText = (TextView) findViewById(R.id.text_register_agreement);
        agreementLL = (LinearLayout) findViewById(R.id.ll_register_agreement);
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.register_circleProgressBarView);
        viewRL = (RelativeLayout) findViewById(R.id.rl_view);
        // One ShowMessage instance serves both the account and the code error messages, and each
        // use re-anchors it to a field.
        showMessage = new ShowMessage(context);
    }

    /**
     * Empty input is logged and ignored, so the field keeps its text; once the watcher is
     * attached, setText also runs afterTextChanged.
     */
    public void initValues(@NonNull String email) {
        if (TextUtils.isEmpty(email)) {
            L.i("TextUtils.isEmpty(email)");
            return;
        }
        phoneNumEdit.setText(email);
    }

    @SuppressLint("ResourceAsColor")
    private void updateRegisterColor(boolean isRegisterAble) {
        // Both conditions must hold, e.g. both fields filled but the agreement unticked gives the
        // grey, unclickable style.
        if (isRegisterAble && agreementSelect) {
            registerText.setTextColor(getResources().getColor(R.color.white));
            registerText.setBackgroundResource(R.drawable.login_h);
            registerText.setClickable(true);
        } else {
            registerText.setTextColor(getResources().getColor(R.color.login_default));
            registerText.setBackgroundResource(R.drawable.login);
            registerText.setClickable(false);
        }
    }

    private void updateGetValicateCodeColor(boolean isGetValicateCodeAble) {
        // Clickability and colour always change together, so a grey label is never clickable.
        getValicateCodeLL.setClickable(isGetValicateCodeAble);
        getValicateCodeText.setTextColor(isGetValicateCodeAble ? getResources().getColor(R.color.get_valicate_code) : getResources().getColor(R.color.get_valicate_code_unable));
    }

    @Override
    public void initData(Object... objects) {

    }

    /**
     * Mode 0 shows the registration texts and the agreement row, mode 1 the password-recovery tips
     * and a next-step label; any other value changes none of these but still applies the region
     * settings below.
     */
    public void setTitle(int mode) {
        if (mode == 0) {
            titleText.setText(R.string.register_registe);
            findPasswordTipsText.setVisibility(GONE);
            agreementLL.setVisibility(VISIBLE);
            registerText.setText(R.string.register_registe_and_agree);
        } else if (mode == 1) {
            titleText.setText(R.string.register_find_password);
            findPasswordTipsText.setVisibility(VISIBLE);
            agreementLL.setVisibility(GONE);
            registerText.setText(R.string.smart_camera_next_step);
        }
        if (AreaUtils.isCN()) {
            // In the CN region the field takes a phone keypad and at most 11 characters; elsewhere
            // only the hint and tips change, and the input type comes from the layout.
            phoneNumEdit.setInputType(InputType.TYPE_CLASS_PHONE);
            phoneNumEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
            phoneNumEdit.setHint(R.string.register_phone_num);
            findPasswordTipsText.setText(R.string.register_find_password_tips_china);
        } else {
            phoneNumEdit.setHint(R.string.register_email);
            findPasswordTipsText.setText(R.string.register_find_password_tips);
        }
    }

    public void showRegisterDetail(boolean show) {
        if (show) {
            registerDetailLL.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the space, so the layout does not shift.
            registerDetailLL.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * result is the label to show on the get-code button; startGet true disables the button and
     * locks it against afterTextChanged, false re-enables it even if the account field is empty.
     * An empty result returns before any state changes.
     */
    public void updateValicateCode(String result, boolean startGet) {
        if (TextUtils.isEmpty(result)) {
            L.e("TextUtils.isEmpty(text)");
            return;
        }
        if (null == getValicateCodeText) {
            L.e("getValicateCodeText == null");
            return;
        }
        startGetValicateCode = startGet;
        getValicateCodeText.setText(result);
        updateGetValicateCodeColor(!startGet);
    }

    // 定义与外部通信的接口
    public interface MfrmRegisterViewDelegate {
        void onClickBack();

        /**
         * Receives the trimmed account text only after it has passed the region check.
         */
        void onClickGetValicateCode(String phoneNum);

        void onClickRegister(String phoneNum, String valicateCode);

        void onClickAgreement();

        /**
         * A true return blocks registration and shows the code error on the code field.
         */
        boolean valicateCodeIdIsEmpty();
    }

    @Override
    protected void addListener() {
        backImg.setOnClickListener(this);
        clearPhoneNumImg.setOnClickListener(this);
        clearCodeImg.setOnClickListener(this);
        getValicateCodeLL.setOnClickListener(this);
        // Disabled at first; afterTextChanged enables it once the account field has text.
        getValicateCodeLL.setClickable(false);
        registerText.setOnClickListener(this);
        registerText.setClickable(false);
        registerAgreementText.setOnClickListener(this);
        phoneNumEdit.addTextChangedListener(this);
        valicateCodeEdit.addTextChangedListener(this);
        registerSelectRL.setOnClickListener(this);
        // Tapping the background hides the keyboard for both fields.
        viewRL.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        switch (v.getId()) {
            case R.id.img_register_back:
                // Without a delegate of this type the back, get-code, register and agreement
                // clicks forward nothing.
                if (delegate instanceof MfrmRegisterViewDelegate) {
                    ((MfrmRegisterViewDelegate) delegate).onClickBack();
                }
                break;
            case R.id.img_register_phone_num_clear:
                // Clearing through setText runs afterTextChanged, which hides this icon and
                // disables the buttons.
                phoneNumEdit.setText("");
                break;
            case R.id.img_register_valicate_code_clear:
                valicateCodeEdit.setText("");
                break;
            case R.id.ll_register_get_valicate_code:
                //  获取验证码
                String getCodePhoneNum = phoneNumEdit.getText().toString().trim();
                if (!checkPhoneNumOrEmail(getCodePhoneNum)) {
                    return;
                }
                // Hides the detail row before the delegate is asked to request a code.
                showRegisterDetail(false);
                if (delegate instanceof MfrmRegisterViewDelegate) {
                    ((MfrmRegisterViewDelegate) delegate).onClickGetValicateCode(getCodePhoneNum);
                }
                // Closes the keyboard for both fields, since either one may hold focus.
                KeyBoardUtils.closeKeybord(phoneNumEdit, context);
                KeyBoardUtils.closeKeybord(valicateCodeEdit, context);
                break;
            case R.id.text_register:
                // 注册
                String registerPhoneNum = phoneNumEdit.getText().toString().trim();
                String registerValicateCode = valicateCodeEdit.getText().toString().trim();
                // Checks run in order (agreement, account, code), and the first failure shows its
                // message and stops. The agreement test still guards here even though unticking
                // already makes the button unclickable.
                if (!agreementSelect) {
                    T.showShort(context, R.string.register_have_read_unselect);
                    return;
                }
                if (!checkPhoneNumOrEmail(registerPhoneNum)) {
                    return;
                }
                // The code check asks the delegate rather than reading the field, so a typed code
                // alone does not pass.
                if (checkValicateCodeInvalid()) {
                    showMessage.showMessage(valicateCodeEdit);
                    showMessage.setMessageText(getResources().getString(R.string.local_setting_cloud_sync_get_valicate_code_error));
                    return;
                }
                if (delegate instanceof MfrmRegisterViewDelegate) {
                    ((MfrmRegisterViewDelegate) delegate).onClickRegister(registerPhoneNum, registerValicateCode);
                }
                break;
            case R.id.text_register_agreement:
                if (delegate instanceof MfrmRegisterViewDelegate) {
                    ((MfrmRegisterViewDelegate) delegate).onClickAgreement();
                }
                break;
            case R.id.rl_register_select:
                // 协议选择
                if (agreementSelect) {
                    registerSelectImg.setImageResource(R.drawable.no_accept);
                    updateRegisterColor(false);
                    agreementSelect = false;
                } else {
                    registerSelectImg.setImageResource(R.drawable.accept);
                    agreementSelect = true;
                    if (textIsNotNull) {
                        updateRegisterColor(true);
                    }
                }
                break;
            case R.id.rl_view:
                KeyBoardUtils.closeKeybord(phoneNumEdit, context);
                KeyBoardUtils.closeKeybord(valicateCodeEdit, context);
                break;
        }
    }

    /**
     * With no matching delegate this returns false, so the code counts as valid.
     */
    private boolean checkValicateCodeInvalid() {
        if (delegate instanceof MfrmRegisterViewDelegate) {
            return ((MfrmRegisterViewDelegate) delegate).valicateCodeIdIsEmpty();
        }
        return false;
    }

    private boolean checkPhoneNumOrEmail(String phoneNum) {
        // Uses the same region test as setTitle, so phone rules pair with the phone keypad and
        // email rules with the email hint.
        if (AreaUtils.isCN()) {
            if (!CheckInput.CheckNum(phoneNum)) {
                showMessage.showMessage(phoneNumEdit);
                showMessage.setMessageText(getResources().getString(R.string.login_phone_num_error));
                return false;
            }
        } else {
            if (!CheckInput.isEmail(phoneNum)) {
                showMessage.showMessage(phoneNumEdit);
                showMessage.setMessageText(getResources().getString(R.string.login_email_error));
                return false;
            }
        }
        return true;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reads both fields instead of s because this watcher is shared by both EditTexts. The
        // text is not trimmed, so a field holding only spaces counts as filled here, while the
        // click handlers trim before checking.
        String phoneNum = phoneNumEdit.getText().toString();
        String valicateCode = valicateCodeEdit.getText().toString();
        if (TextUtils.isEmpty(phoneNum) || TextUtils.isEmpty(valicateCode)) {
            updateRegisterColor(false);
            textIsNotNull = false;
        } else {
            updateRegisterColor(true);
            textIsNotNull = true;
        }
        // The get-code button follows only the account field, e.g. an account with no code enables
        // get-code but not register.
        if (!startGetValicateCode) {
            updateGetValicateCodeColor(!TextUtils.isEmpty(phoneNum));
        }
        // Each clear icon shows only while its own field has text.
        if (!TextUtils.isEmpty(phoneNum)) {
            clearPhoneNumImg.setVisibility(View.VISIBLE);
        } else {
            clearPhoneNumImg.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(valicateCode)) {
            clearCodeImg.setVisibility(View.VISIBLE);
        } else {
            clearCodeImg.setVisibility(View.GONE);
        }
    }

}
