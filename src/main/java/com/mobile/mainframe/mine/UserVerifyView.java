/*
 * Shows a verification-code screen with a tip naming the account, a code input, an area that
 * requests a code and a confirm button. Clicks from the back icon, clear icon, get-code area and
 * confirm button arrive in onClickListener, which forwards them to the delegate when it implements
 * UserVerifyViewDelegate. setTitle must run before the get-code area does anything, because it
 * stores the account that the click passes on. The host drives a code countdown through
 * updateValicateCode, and afterTextChanged reads the same flag so that typing does not re-enable
 * the get-code area while the countdown runs.
 */
package com.mobile.mainframe.mine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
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
import com.mobile.common.util.KeyBoardUtils;
import com.mobile.common.util.L;
import com.mobile.common.util.ShowMessage;

public class UserVerifyView extends BaseView implements TextWatcher {

    private TextView findPwdTipTxt;                     // 提示输入验证码
    private ImageView backImg;                          // 返回按钮
    private ImageView valicateCodeClearImg;             // 清除验证码
    private LinearLayout getValicateCodeLl;             // 获取验证码
    private TextView getValicateCodeTxt;                // 获取验证码文本框
    public CircleProgressBarView verifyCircleProgressBarView;
    /**
     * True while a code request is counting down. Only updateValicateCode sets it; initViews and
     * afterTextChanged read it to keep the get-code area disabled.
     */
    private boolean startGetValicateCode = false;       // 开始获取验证码
    private TextView sureTxt;                           // 完成操作
    private TextView titleTxt;                          // 标题
    private LinearLayout valicateCodeDetailLl;          // 验证码详情
    private EditText valicateCodeEdit;                  // 验证码输入框
    private RelativeLayout viewRL;                      // 空白处
    private ShowMessage showMessage;
    /**
     * Only setTitle sets this, and only to a non-empty value, so a later empty title never clears
     * an account stored earlier.
     */
    private String accountStr;                          // 邮箱或者手机号
    public UserVerifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.activity_user_verify_view, this);
    }

    @Override
    public void initData(Object... params) {
    }

    @Override
    protected void initViews() {
        findPwdTipTxt = (TextView) findViewById(R.id.txt_find_password_tips);
        backImg = (ImageView) findViewById(R.id.img_back);
        valicateCodeClearImg = (ImageView) findViewById(R.id.img_valicate_code_clear);
        getValicateCodeLl = (LinearLayout) findViewById(R.id.ll_get_valicate_code);
        getValicateCodeTxt = (TextView) findViewById(R.id.text_get_valicate_code);
        valicateCodeEdit = (EditText) findViewById(R.id.edt_valicate_code);
        titleTxt = (TextView) findViewById(R.id.txt_title);
        sureTxt = (TextView) findViewById(R.id.txt_sure);
        valicateCodeDetailLl = (LinearLayout) findViewById(R.id.ll_valicate_code_detail);
        viewRL = (RelativeLayout) findViewById(R.id.rl_view);
        verifyCircleProgressBarView = (CircleProgressBarView) findViewById(R.id.verify_circleProgressBarView);
        showMessage = new ShowMessage(context);

        // 在获取验证码的时候不能点击
        if (!startGetValicateCode) {
            // startGetValicateCode is still false here, so the get-code area always starts
            // clickable and in its active colour.
            updateGetValicateCodeColor(true);
        }
    }

    @Override
    protected void addListener() {
        valicateCodeClearImg.setOnClickListener(this);
        getValicateCodeLl.setOnClickListener(this);
        sureTxt.setOnClickListener(this);
        // viewRL is registered, but onClickListener has no case for its id, so taps on it fall
        // through the switch with no effect.
        viewRL.setOnClickListener(this);
        backImg.setOnClickListener(this);
        valicateCodeEdit.addTextChangedListener(this);
    }

    @SuppressLint("ResourceAsColor")
    private void updateRegisterColor(boolean bool) {
        if (bool) {
            sureTxt.setTextColor(getResources().getColor(R.color.white));
            sureTxt.setBackgroundResource(R.drawable.login_h);
            sureTxt.setClickable(true);
        } else {
            sureTxt.setTextColor(getResources().getColor(R.color.login_default));
            sureTxt.setBackgroundResource(R.drawable.login);
            sureTxt.setClickable(false);
        }
    }

    /**
     * Clickability and text colour change together, so the get-code area's look always matches
     * whether it reacts.
     */
    private void updateGetValicateCodeColor(boolean bool) {
        getValicateCodeLl.setClickable(bool);
        getValicateCodeTxt.setTextColor(bool ?
                getResources().getColor(R.color.get_valicate_code) :
                getResources().getColor(R.color.get_valicate_code_unable));
    }

    /**
     * INVISIBLE rather than GONE keeps the detail block's space, so hiding it does not shift the
     * rest of the layout.
     */
    public void showRegisterDetail(boolean bool) {
        if (bool) {
            valicateCodeDetailLl.setVisibility(View.VISIBLE);
        } else {
            valicateCodeDetailLl.setVisibility(View.INVISIBLE);
        }
    }

    // 重新获取验证码
    public void updateValicateCode(String text, boolean bool) {
        // Empty text or an unbound view is logged and ignored, and the flag and colour stay as
        // they were. For example, ("59s", true) shows 59s and disables the area, and ("Resend",
        // false) shows Resend and enables it again.
        if (TextUtils.isEmpty(text)) {
            L.e("TextUtils.isEmpty(text)");
            return;
        } else if (getValicateCodeTxt == null) {
            L.e("getValicateCodeText == null");
            return;
        }
        startGetValicateCode = bool;
        getValicateCodeTxt.setText(text);
        updateGetValicateCodeColor(!bool);
    }

    // TextWatcher
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each step below depends only on whether the field is empty. Typing "1" enables confirm
        // and shows the clear icon; deleting back to "" disables confirm and hides the icon.
        String verifyCodeText = valicateCodeEdit.getText().toString();

        if (!TextUtils.isEmpty(verifyCodeText)) {
            updateRegisterColor(true);
        } else {
            updateRegisterColor(false);
        }

        // Re-enables the get-code area on every edit unless a countdown is running.
        if (!startGetValicateCode) {
            updateGetValicateCodeColor(true);
        }

        if (!TextUtils.isEmpty(verifyCodeText)) {
            valicateCodeClearImg.setVisibility(View.VISIBLE);
        } else {
            valicateCodeClearImg.setVisibility(View.GONE);
        }
    }

    /**
     * A type of 1 selects the login title, and any other value selects the cancel-authorisation
     * title. The tip wraps str between two string resources.
     */
    public void setTitle(String str, int type) {
        if (type == 1) {
            titleTxt.setText(R.string.user_login_verify);
        } else {
            titleTxt.setText(R.string.user_cancel_auth_verify);
        }

        if (!TextUtils.isEmpty(str)) {
            accountStr = str;
        }
        findPwdTipTxt.setText(getResources().getString(R.string.user_verify_send_captcha_1) + str
                + getResources().getString(R.string.user_verify_send_captcha_2));
    }

    /**
     * Implemented by the host that owns this view. valicateCodeIdIsEmpty lets the host decide
     * whether confirm may go ahead.
     */
    public interface UserVerifyViewDelegate {
        void onClickBack();

        void onClickGetValicateCode(String str);

        void onClickSure(String str);

        boolean valicateCodeIdIsEmpty();
    }

    @Override
    protected void onClickListener(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                if (delegate instanceof UserVerifyViewDelegate) {
                    ((UserVerifyViewDelegate) delegate).onClickBack();
                }
                break;
            case R.id.img_valicate_code_clear:
                // Clearing the text triggers afterTextChanged, which disables confirm and hides
                // this icon.
                valicateCodeEdit.setText("");
                break;
            case R.id.ll_get_valicate_code:
                // With no account stored by setTitle there is no account to send a code to, so the
                // click is dropped.
                if (TextUtils.isEmpty(accountStr)) {
                    return;
                }
                showRegisterDetail(false);
                if (delegate instanceof UserVerifyViewDelegate) {
                    ((UserVerifyViewDelegate) delegate).onClickGetValicateCode(accountStr);
                }
                KeyBoardUtils.closeKeybord(valicateCodeEdit, context);
                break;
            case R.id.txt_sure:
                // The code is trimmed here, so surrounding spaces never reach onClickSure.
                String valicateCodeText = valicateCodeEdit.getText().toString().trim();

                // The emptiness answer comes from the delegate, not from this field. When it is
                // true, an error message is shown anchored to the input and onClickSure is not
                // called.
                if (checkValicateCodeInvalid()) {
                    showMessage.showMessage(valicateCodeEdit);
                    showMessage.setMessageText(getResources().getString(R.string.local_setting_cloud_sync_get_valicate_code_error));
                    return;
                }

                if (delegate instanceof UserVerifyViewDelegate) {
                    ((UserVerifyViewDelegate) delegate).onClickSure(valicateCodeText);
                }
                break;
        }
    }

    /**
     * Returns false when the delegate is not a UserVerifyViewDelegate. Confirm then proceeds, but
     * the delegate check that follows calls nothing.
     */
    private boolean checkValicateCodeInvalid() {
        if (delegate instanceof UserVerifyViewDelegate) {
            return ((UserVerifyViewDelegate) delegate).valicateCodeIdIsEmpty();
        }
        return false;
    }
}
