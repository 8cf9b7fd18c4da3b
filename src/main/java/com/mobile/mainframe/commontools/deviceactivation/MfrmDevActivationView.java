/*
 * Runs the device activation form: the user enters a phone number or email for password recovery,
 * then a new password twice, and a live strength indicator rates the first password field as it is
 * typed. setIsCNView picks whether the reserved field is read as a phone number or an email and
 * sets the isCn flag that later checks use. The text watcher on the new-password field updates the
 * strength display and the passwordIsNotAllow flag. onClickListener reads that flag during submit
 * and hands valid input to the host through MfrmDevActivationDelegate.
 */
package com.mobile.mainframe.commontools.deviceactivation;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.util.CheckInput;
import com.mobile.common.util.CheckPasswordStrength;
import com.mobile.common.util.T;

public class MfrmDevActivationView extends BaseView {

    //设备需要激活使用
    private ImageView imgBack;
    public CircleProgressBarView circleProgressBarView;
    private EditText editReservedInfo, editDeviceNewPwd, editDeviceNewPwdConfim;
    private LinearLayout deviceModifySaveLL;
    private TextView txtReservedInfoTip, txtReservedInfo, txtPasswordLv;
    private ImageView imgPasswordLevel;
    /**
     * Starts false, so until setIsCNView is called the reserved field is labelled by the layout
     * but validated as an email.
     */
    private boolean isCn;


    /**
     * Only the strength watcher writes this, so it reflects the last rated text of the first
     * password field, not the confirmation field.
     */
    private boolean passwordIsNotAllow = false;// 判断密码是否综合强度太低，不允许使用该密码
    public MfrmDevActivationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 加载布局文件
     */
    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.activity_dev_activation_view, this);
    }

    /**
     * 实例化View或ViewGroup对象
     */
    @Override
    protected void initViews() {
        imgBack = (ImageView) findViewById(R.id.img_auto_search_back);
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.device_activation_circleProgressBarView);
        txtPasswordLv = (TextView) findViewById(R.id.txt_password_lv);
        imgPasswordLevel = (ImageView) findViewById(R.id.img_password_level);
        editDeviceNewPwd = (EditText) findViewById(R.id.edit_new_pwd);
        editDeviceNewPwdConfim = (EditText) findViewById(R.id.edit_new_pwd_confim);
        deviceModifySaveLL = (LinearLayout) findViewById(R.id.ll_device_activation);
        txtReservedInfoTip = (TextView) findViewById(R.id.txt_reserved_info_tip);
        txtReservedInfo = (TextView) findViewById(R.id.txt_reserved_info);
        editReservedInfo = (EditText) findViewById(R.id.edit_reserved_info);
    }

    /**
     * 给需要添加监听的View或ViewGroup对象添加监听器
     */
    @Override
    protected void addListener() {
        imgBack.setOnClickListener(this);
        // Only the first password field is rated; the confirmation field has no watcher and is
        // checked only for equality on submit.
        editDeviceNewPwd.addTextChangedListener(new ModifyUserPasswordChangedListener());
        deviceModifySaveLL.setOnClickListener(this);
    }

    /**
     * 初始化
     */
    @Override
    public void initData(Object... params) {
    }

    /**
     * Writes to views found in initViews, so it must run after those fields are set. For example,
     * setIsCNView(3) selects phone labels and phone validation, while setIsCNView(1) selects email
     * labels and email validation.
     */
    public void setIsCNView(int no) {
        // 类型0和3使用手机号，其他使用邮箱
        if(no == 0 || no == 3) {
            isCn = true;
            txtReservedInfoTip.setText(context.getResources().getString(R.string.wifiipc_phone_used_find_pwd));
            txtReservedInfo.setText(context.getResources().getString(R.string.wifiipc_device_phoneinfo));
            editReservedInfo.setHint(context.getResources().getString(R.string.wifiipc_input_device_phoneinfo));
        } else {
            isCn= false;
            txtReservedInfoTip.setText(context.getResources().getString(R.string.wifiipc_email_used_find_pwd));
            txtReservedInfo.setText(context.getResources().getString(R.string.wifiipc_device_emailinfo));
            editReservedInfo.setHint(context.getResources().getString(R.string.wifiipc_input_device_emailinfo));
        }
    }
    /**
     * 设置响应方式
     */
    @Override
    protected void onClickListener(View view) {
        switch (view.getId()) {
            case R.id.img_auto_search_back:
                // If the host has not set a delegate of this type, the tap does nothing.
                if (delegate instanceof MfrmDevActivationDelegate) {
                    MfrmDevActivationDelegate dDelegate = (MfrmDevActivationDelegate) delegate;
                    dDelegate.onClickBack();
                }
                break;
            case R.id.ll_device_activation:
                // Submit checks run in this order and stop at the first failure with a short
                // toast: empty reserved field, bad phone or email format, empty password,
                // mismatched passwords, password too weak, then the delegate call.
                String reservedInfo = editReservedInfo.getText().toString().trim();
                if (TextUtils.isEmpty(reservedInfo)) {
                    if(isCn) {
                        T.showShort(context, getResources().getString(R.string.wifiipc_input_device_phoneinfo));
                    } else {
                        T.showShort(context, getResources().getString(R.string.wifiipc_input_device_emailinfo));
                    }
                    return;
                }

                if(!checkPhoneNumOrEmail(reservedInfo)) {
                    return;
                }

                // Both passwords are trimmed before comparing and sending, so " abc" and "abc"
                // count as equal. The strength rating, however, was made on the untrimmed text.
                String devNewPwd = editDeviceNewPwd.getText().toString().trim();
                String devNewPwdConfim = editDeviceNewPwdConfim.getText().toString().trim();
                if (TextUtils.isEmpty(devNewPwd) || TextUtils.isEmpty(devNewPwdConfim)) {
                    T.showShort(context, getResources().getString(R.string.wifiipc_pwd_cant_empty));
                    return;
                }
                if (!devNewPwd.equals(devNewPwdConfim)) {
                    T.showShort(context, getResources().getString(R.string.wifiipc_pwd_not_same));
                    return;
                }

                // The watcher's empty branch does not reset this flag, but an empty password has
                // already been rejected above, so a stale value cannot block an empty field here.
                if (passwordIsNotAllow) {
                    T.showShort(context, getResources().getString(R.string.wifiipc_pwd_tip));
                    return;
                }

                if (delegate instanceof MfrmDevActivationDelegate) {
                    MfrmDevActivationDelegate dDelegate = (MfrmDevActivationDelegate) delegate;
                    dDelegate.onClickActivationDevice(reservedInfo, devNewPwd, devNewPwdConfim);
                }
                break;
        }
    }

    /**
     * Shows the matching error toast and returns false when the text fails the phone check (isCn
     * true) or the email check (isCn false).
     */
    private boolean checkPhoneNumOrEmail(String str) {
        if(isCn) {
            if(!CheckInput.checkPhoneNum(str)) {
                T.showShort(context, getResources().getString(R.string.login_error_phone_error));
                return false;
            }

        } else {
            if(!CheckInput.isEmail(str)) {
                T.showShort(context, getResources().getString(R.string.login_error_email_error));
                return false;
            }
        }

        return  true;
    }

    /**
     * The host implements this to handle the back tap and to receive the validated reserved info
     * and both passwords.
     */
    public interface MfrmDevActivationDelegate {
        void onClickBack();
        void onClickActivationDevice(String reservedInfo, String newPwd, String confimPwd);
    }

    // 检测密码
    class ModifyUserPasswordChangedListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

        }

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

        }

        @Override
        public void afterTextChanged(Editable arg0) {
            CheckPasswordStrength mCheckPasswordStrength = new CheckPasswordStrength();
            // An empty field resets the image to the default level and hides the label.
            if (editDeviceNewPwd.getText().toString().equals("")) {
                imgPasswordLevel.setImageResource(R.drawable.password_lv_default);
                txtPasswordLv.setVisibility(GONE);
            } else {

                txtPasswordLv.setVisibility(VISIBLE);
                int pwdLevel = mCheckPasswordStrength.checkPassword(editDeviceNewPwd.getText()
                        .toString());
                // Codes 1001, 1002 and 1003 show weak, medium and strong and allow the password.
                // Codes 3001 and 3002 also show weak but set passwordIsNotAllow, which blocks
                // submit. Any other code leaves the image, label and flag as they were for the
                // previous text.
                switch (pwdLevel) {
                    case 1001:
                        imgPasswordLevel.setImageResource(R.drawable.password_lv_low);
                        txtPasswordLv.setText(getResources().getText(R.string.strength_status_weak));
                        txtPasswordLv.setTextColor(getResources().getColor(R.color.red));
                        passwordIsNotAllow = false;
                        break;
                    case 1002:
                        imgPasswordLevel.setImageResource(R.drawable.password_lv_mi);
                        txtPasswordLv.setText(getResources().getText(R.string.strength_status_medium));
                        txtPasswordLv.setTextColor(getResources().getColor(R.color.password_yellow));
                        passwordIsNotAllow = false;
                        break;
                    case 1003:
                        imgPasswordLevel.setImageResource(R.drawable.password_lv_hi);
                        txtPasswordLv.setText(getResources().getText(R.string.strength_status_strong));
                        txtPasswordLv.setTextColor(getResources().getColor(R.color.password_blue));
                        passwordIsNotAllow = false;
                        break;
                    case 3001:
                        imgPasswordLevel.setImageResource(R.drawable.password_lv_low);
                        txtPasswordLv.setText(getResources().getText(R.string.strength_status_weak));
                        txtPasswordLv.setTextColor(getResources().getColor(R.color.red));
                        passwordIsNotAllow = true;
                        break;
                    case 3002:
                        imgPasswordLevel.setImageResource(R.drawable.password_lv_low);
                        txtPasswordLv.setText(getResources().getText(R.string.strength_status_weak));
                        txtPasswordLv.setTextColor(getResources().getColor(R.color.red));
                        passwordIsNotAllow = true;
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
