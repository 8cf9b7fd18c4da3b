/*
 * Shows a two-field form for choosing a new device password and hands the accepted value to an
 * OnCloseListener. onCreate inflates the layout, and initView wires the fields. Both password
 * fields share one input filter. The first field also drives a strength indicator through a
 * TextWatcher, and each field has an eye icon that switches between masked and plain text. The
 * watcher records in modifyPasswordIsNotAllow whether the current password is refused, and the
 * confirm button reads that flag before calling onClickActivateDevice; cancel calls hiddenDiallog.
 * setListener must be called before either button is pressed, because both click handlers call the
 * listener directly.
 */
package com.mobile.device.device.smartcamera;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.util.CheckPasswordStrength;
import com.mobile.common.util.T;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ActivateDialog extends Dialog {

    public ActivateDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * 新密码编辑框
     */
    private EditText newPasswordEd;

    /**
     * 新密码是否显示
     */
    private ImageView passwordImg;
    /**
     * True while the first field shows plain text; the eye icon's click handler flips it on each
     * press.
     */
    private boolean isNewPasswordOpen = false;
    private LinearLayout userPswEditConfir;
    /** 取消按钮 */
    private LinearLayout userPswEditCancle;
    private ImageView userPasswordSureImg;
    private ImageView userPasswordImg;

    /**
     * 密码强度
     */
    private ImageView newPasswordStrenthImg;
    private TextView txtModifyPasswordLevel;

    /**
     * 确认密码编辑框
     */
    private EditText newPasswordConfEd;

    /**
     * 确认密码是否显示
     */
    private ImageView userPswEditConfImg;
    private boolean isNewPasswordConfirOpen = false;

    private String userName;
    private String userPassword;
    private String userPasswordSure;

    /**
     * 确认回调
     */
    private OnCloseListener listener;

    /**
     * 旧密码
     */
    private String presiousPassword;

    /**
     * 旧密码编辑框
     */
    private EditText presiousPasswordEd;

    /**
     * 新密码
     */
    private String newPassword;

    /**
     * 新密码确认
     */
    private String newPasswordConfir;

    /**
     * 新密码是否不被允许
     */
    private boolean modifyPasswordIsNotAllow = false;

    /**
     * Callback for both buttons; the dialog never dismisses itself, so closing it is up to these
     * methods.
     */
    public interface OnCloseListener {
        /**
         * 隐藏对话框
         */
        void hiddenDiallog();

        /**
         * Receives the trimmed password only after the empty, mismatch and not-allowed checks
         * pass; the dialog argument is passed as null.
         */
        void onClickActivateDevice(Dialog dialog, String newPassword);
    }

    /**
     * Returns this so creation and listener setup can be chained.
     */
    public ActivateDialog setListener(OnCloseListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_smart_device_modifypassword);

        // Taps outside do not close the dialog, so it is closed only through the listener's
        // callbacks.
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        newPasswordEd = (EditText) findViewById(R.id.dlg_new_userpassword);
        passwordImg = (ImageView) findViewById(R.id.new_password);
        newPasswordStrenthImg = (ImageView) findViewById(R.id.img_password_level_smartmanage);
        txtModifyPasswordLevel = (TextView) findViewById(R.id.txt_remote_setting_password_smartlevel);
        newPasswordConfEd = (EditText) findViewById(R.id.dlg_new_userpassword_comfir);
        userPswEditConfImg = (ImageView) findViewById(R.id.img_new_password_comfir);

        userPswEditConfir = (LinearLayout) findViewById(R.id.ll_btn_sure_smartmanage);
        userPswEditCancle = (LinearLayout) findViewById(R.id.ll_btn_cancel_smartmanage);

        // Both fields get the same filter pair, so they accept the same characters and the same
        // maximum length.
        setEditTextInhibitInputSpeChat(newPasswordEd);
        setEditTextInhibitInputSpeChat(newPasswordConfEd);


        // Only the first field is watched, so the strength label and the not-allowed flag always
        // describe that field and never the confirmation field.
        newPasswordEd.addTextChangedListener(new ModifyUserPasswordChangedListener());
        // The eye icon is visible only while its field has focus; the confirmation field uses the
        // same pattern.
        newPasswordEd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    passwordImg.setVisibility(View.VISIBLE);

                } else {
                    passwordImg.setVisibility(View.INVISIBLE);
                }
            }
        });

        passwordImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag describes the current state. When it is true the text is plain, so this
                // branch masks it again and shows the icon for revealing it.
                if (isNewPasswordOpen) {
                    newPasswordEd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    isNewPasswordOpen = false;
                    passwordImg.setBackgroundResource(R.drawable.device_pwd_apper);

                } else {
                    newPasswordEd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    isNewPasswordOpen = true;
                    passwordImg.setBackgroundResource(R.drawable.device_pwd_hide);
                }
            }
        });

        newPasswordConfEd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    userPswEditConfImg.setVisibility(View.VISIBLE);

                } else {
                    userPswEditConfImg.setVisibility(View.INVISIBLE);
                }
            }
        });

        userPswEditConfImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNewPasswordConfirOpen) {
                    newPasswordConfEd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    isNewPasswordConfirOpen = false;
                    userPswEditConfImg.setBackgroundResource(R.drawable.device_pwd_apper);

                } else {
                    newPasswordConfEd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    isNewPasswordConfirOpen = true;
                    userPswEditConfImg.setBackgroundResource(R.drawable.device_pwd_hide);
                }
            }
        });


        /**
         * 确定
         */
        userPswEditConfir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are trimmed here; the filter already drops a typed space, but
                // trimming also covers spaces that reach the field some other way.
                newPassword = newPasswordEd.getText().toString().trim();
                newPasswordConfir = newPasswordConfEd.getText().toString().trim();

                // The checks run in a fixed order (empty, mismatch, not allowed), so only the
                // first failure is reported.
                if (TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(newPasswordConfir)) {
                    T.showShort(getContext(), getContext().getResources().getString(R.string.password_empty));
                    return;
                } else {
                    if (!newPassword.equals(newPasswordConfir)) {
                        T.showShort(getContext(), getContext().getResources().getString(R.string.input_different_password));
                        return;
                    } else {
                        // The flag was set by the last strength check of the first field; a
                        // password that is weak but allowed still passes.
                        if (modifyPasswordIsNotAllow) {
                            T.showShort(getContext(), getContext().getResources().getString(R.string.device_pwd_not_allow));
                            return;
                        }

                        // The listener gets the confirmation field's value only indirectly, since
                        // it equals newPassword at this point.
                        listener.onClickActivateDevice(null, newPassword);
                        return;
                    }
                }
            }
        });


        /**
         * 取消
         */
        userPswEditCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.hiddenDiallog();
            }
        });
    }

    class ModifyUserPasswordChangedListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            CheckPasswordStrength checkPasswordStrength = new CheckPasswordStrength();

            // An empty field resets the indicator image and hides the label, but leaves
            // modifyPasswordIsNotAllow as it was; an empty password is refused on confirm anyway.
            if (newPasswordEd.getText().toString().equals("")) {
                newPasswordStrenthImg.setImageResource(R.drawable.password_lv_default);
                txtModifyPasswordLevel.setVisibility(View.GONE);
            } else {
                txtModifyPasswordLevel.setVisibility(View.VISIBLE);
                // A new CheckPasswordStrength is created on every edit and gets the untrimmed
                // text.
                int strength = checkPasswordStrength.checkPassword(newPasswordEd.getText().toString());
                // 1001, 1002 and 1003 select the weak, medium and strong labels and clear the
                // flag; 3001 and 3002 show the not-allowed label and set it. Any other code
                // matches no case, so the label and the flag keep their previous values.
                switch (strength) {
                    case 1001:
                        /**
                         * 低
                         */
                        newPasswordStrenthImg.setImageResource(R.drawable.password_lv_low);
                        txtModifyPasswordLevel.setTextColor(getContext().getResources().getColor(R.color.red));
                        txtModifyPasswordLevel.setText(getContext().getResources().getString(R.string.strength_status_weak));
                        modifyPasswordIsNotAllow = false;
                        break;
                    case 1002:
                        /**
                         * 中
                         */
                        newPasswordStrenthImg.setImageResource(R.drawable.password_lv_mi);
                        txtModifyPasswordLevel.setTextColor(getContext().getResources().getColor(R.color.password_yellow));
                        txtModifyPasswordLevel.setText(getContext().getResources().getString(R.string.strength_status_medium));
                        modifyPasswordIsNotAllow = false;
                        break;

                    case 1003:
                        /**
                         * 高
                         */
                        newPasswordStrenthImg.setImageResource(R.drawable.password_lv_hi);
                        txtModifyPasswordLevel.setTextColor(getContext().getResources().getColor(R.color.password_blue));
                        txtModifyPasswordLevel.setText(getContext().getResources().getString(R.string.strength_status_strong));
                        modifyPasswordIsNotAllow = false;
                        break;
                    case 3002:
                        /**
                         * 不允许的密码
                         */
                        newPasswordStrenthImg.setImageResource(R.drawable.password_lv_default);
                        txtModifyPasswordLevel.setTextColor(getContext().getResources().getColor(R.color.red));
                        txtModifyPasswordLevel.setText(getContext().getResources().getString(R.string.strength_status_not_allow));
                        modifyPasswordIsNotAllow = true;
                        break;
                    // Handled the same way as 3002.
                    case 3001:

                        /**
                         * 不允许的密码
                         */
                        newPasswordStrenthImg.setImageResource(R.drawable.password_lv_default);
                        txtModifyPasswordLevel.setTextColor(getContext().getResources().getColor(R.color.red));
                        txtModifyPasswordLevel.setText(getContext().getResources().getString(R.string.strength_status_not_allow));
                        modifyPasswordIsNotAllow = true;
                        break;
                }


            }
        }
    }


    /**
     * Sets the filters for one field: the character filter runs first, then a length cap.
     */
    private void setEditTextInhibitInputSpeChat(EditText editText) {
        InputFilter filter = new InputFilter() {
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // The character class matches a single quote, #, :, ;, @, a double quote or a
                // backslash. The doubled escaping is needed because the Java string must yield a
                // single backslash in the regex.
                Pattern patternCue = Pattern.compile("['#:;@\"\\\\]");

                //判断特殊字符
                Matcher matcherCue = patternCue.matcher(source.toString());
                // find() looks anywhere in the inserted text, so one blocked character rejects the
                // whole insertion. For example, pasting "ab#c" inserts nothing, not "abc".
                if (matcherCue.find()) {
                    return "";
                } else if (source.equals(" ")) {
                    //判断空格
                    return "";
                }
                // Returning null accepts the insertion unchanged; returning "" discards it.
                return null;
            }
        };
        //返回允许修改长度和用设定的过滤器过滤修改的操作
        editText.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(15)});
    }


    /**
     * Returns false for every key without calling Dialog.onKeyDown, so the base class's key-down
     * handling never runs for this dialog.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;

    }
}
