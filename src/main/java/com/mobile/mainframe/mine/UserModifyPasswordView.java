/*
 * Builds a password-change form from three text fields, each with an icon that toggles masking and
 * an icon that clears it. Every edit in any field runs the shared afterTextChanged, which
 * recomputes the confirm button's state and all three clear icons from the current text. Pressing
 * confirm trims the three values and validates them in checkInfo. Only when validation passes are
 * the old and new passwords handed to a delegate implementing the nested interface; the back icon
 * goes to that delegate too. Validation errors appear in a ShowMessage popup anchored to the field
 * at fault.
 */
package com.mobile.mainframe.mine;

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
import com.mobile.common.po.User;
import com.mobile.common.util.CheckInput;
import com.mobile.common.util.LoginUtils;
import com.mobile.common.util.ShowMessage;

public class UserModifyPasswordView extends BaseView implements  View.OnFocusChangeListener , TextWatcher{

    private ImageView backImg;
    private ImageView beforePasswordClearImg;
    private ImageView newPasswordClearImg;
    private ImageView secondPasswordClearImg;

    private ImageView beforePasswordShowImg;
    private ImageView newPasswordShowImg;
    private ImageView secondPasswordShowImg;

    private TextView sureText;

    private EditText beforePasswordEdit;
    private EditText newPasswordEdit;
    private EditText secondPasswordEdit;

    /**
     * One flag per field records whether it currently shows plain text; each starts false
     * (masked), and every click on the field's show icon flips the flag, the transformation method
     * and the icon together.
     */
    private boolean beforePasswordShow = false;
    private boolean newPasswordShow = false;
    private boolean secondPasswordShow = false;

    /**
     * Left public for outside access, as UserModifyUserNameController does with the same field on
     * its view.
     */
    public CircleProgressBarView circleProgressBarView;
    private ShowMessage showMessage;

    public UserModifyPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        // Passing this as the root attaches the layout to this view, so the findViewById calls in
        // initViews resolve against these children.
        view=LayoutInflater.from(context).inflate(R.layout.activity_modify_password_view, this);
    }

    @Override
    protected void initViews() {
        this.backImg=(ImageView)findViewById(R.id.img_modify_password_title);

        this.beforePasswordEdit=(EditText)findViewById(R.id.edt_modify_password_before);
        this.newPasswordEdit=(EditText)findViewById(R.id.edt_modify_password_new);
        this.secondPasswordEdit=(EditText)findViewById(R.id.edt_modify_password_second);

        this.beforePasswordShowImg=(ImageView)findViewById(R.id.img_modify_password_before_show);
        this.beforePasswordClearImg=(ImageView) findViewById(R.id.img_modify_password_before_clear);

        this.newPasswordShowImg=(ImageView)findViewById(R.id.img_modify_password_new_show);
        this.newPasswordClearImg=(ImageView)findViewById(R.id.img_modify_password_new_clear) ;

        this.secondPasswordShowImg=(ImageView) findViewById(R.id.img_modify_password_second_show);
        this.secondPasswordClearImg=(ImageView) findViewById(R.id.img_modify_password_second_clear);

        this.sureText=(TextView) findViewById(R.id.text_modify_password);
        circleProgressBarView=(CircleProgressBarView) findViewById(R.id.modify_password_circleProgressBarView);
        // A single ShowMessage is created here and reused for every validation error.
        showMessage=new ShowMessage(context);
    }


    /**
     * Switches the confirm button between its enabled look (white text, login_h background) and
     * its disabled look; clickability is switched with the look, so a disabled button never
     * reaches onClickListener.
     */
    @SuppressLint("ResourceAsColor")
    private void updateModifyColor(boolean isCanLogin)
    {
        if(isCanLogin)
        {
            sureText.setTextColor(getResources().getColor(R.color.white));
            sureText.setBackgroundResource(R.drawable.login_h);
            sureText.setClickable(true);
        }
        else
        {
            sureText.setTextColor(getResources().getColor(R.color.login_default));
            sureText.setBackgroundResource(R.drawable.login);
            sureText.setClickable(false);
        }
    }

    /**
     * Nothing is taken from params.
     */
    @Override
    public void initData(Object... params)
    {
    }

    @Override
    protected void addListener()
    {
        backImg.setOnClickListener(this);

        sureText.setOnClickListener(this);
        // setOnClickListener makes a view clickable, so the button has to be disabled after the
        // listener is registered; in the other order it would start tappable while the fields are
        // empty.
        sureText.setClickable(false);

        // One watcher serves all three fields; because afterTextChanged re-reads every field, it
        // never needs to know which field changed.
        beforePasswordEdit.addTextChangedListener(this);
        newPasswordEdit.addTextChangedListener(this);
        secondPasswordEdit.addTextChangedListener(this);

        beforePasswordShowImg.setOnClickListener(this);
        beforePasswordClearImg.setOnClickListener(this);
        newPasswordShowImg.setOnClickListener(this);
        newPasswordClearImg.setOnClickListener(this);
        secondPasswordShowImg.setOnClickListener(this);
        secondPasswordClearImg.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v)
    {
        switch (v.getId())
        {
            case R.id.img_modify_password_title:
                // The instanceof check makes the click a no-op when the delegate is null or of
                // another type.
                if(delegate instanceof MfrmModifyPasswordViewDelegate){
                    ((MfrmModifyPasswordViewDelegate)delegate).onClickBack();
                }
                break;
            // HideReturnsTransformationMethod shows the text in plain form and
            // PasswordTransformationMethod masks it; the two branches below repeat this for the
            // other fields.
            case R.id.img_modify_password_before_show:
                if(beforePasswordShow)
                {
                    beforePasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    beforePasswordShow=false;
                    beforePasswordShowImg.setImageResource(R.drawable.eye_close);
                }
                else
                {
                    beforePasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    beforePasswordShow=true;
                    beforePasswordShowImg.setImageResource(R.drawable.eye_open);
                }
                break;
            case R.id.img_modify_password_new_show:
                if(newPasswordShow)
                {
                    newPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    newPasswordShow=false;
                    newPasswordShowImg.setImageResource(R.drawable.eye_close);
                }
                else
                {
                    newPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    newPasswordShow=true;
                    newPasswordShowImg.setImageResource(R.drawable.eye_open);
                }
                break;
            case R.id.img_modify_password_second_show:
                if(secondPasswordShow)
                {
                    secondPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    secondPasswordShow=false;
                    secondPasswordShowImg.setImageResource(R.drawable.eye_close);
                }
                else
                {
                    secondPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    secondPasswordShow=true;
                    secondPasswordShowImg.setImageResource(R.drawable.eye_open);
                }
                break;
            case R.id.text_modify_password:
                // Values are trimmed here, but afterTextChanged tests untrimmed text, so a field
                // of only spaces enables the button and still arrives here as "".
                String beforePassword = beforePasswordEdit.getText().toString().trim();
                String newPassword = newPasswordEdit.getText().toString().trim();
                String secondPassword = secondPasswordEdit.getText().toString().trim();
                if(!checkInfo(beforePassword,newPassword,secondPassword))
                {
                    // The delegate receives only the old and new passwords, since checkInfo has
                    // already required the confirmation to equal the new one.
                    return;
                }
                if(delegate instanceof MfrmModifyPasswordViewDelegate){
                    ((MfrmModifyPasswordViewDelegate)delegate).onClickSure(beforePassword,newPassword);
                }
                break;
            case R.id.img_modify_password_before_clear:
                // Setting empty text fires afterTextChanged, which hides this clear icon and
                // disables confirm.
                beforePasswordEdit.setText("");
                break;
            case R.id.img_modify_password_new_clear:
                newPasswordEdit.setText("");
                break;
            case R.id.img_modify_password_second_clear:
                secondPasswordEdit.setText("");
                break;
        }
    }

    /**
     * Runs its checks in order and stops at the first failure. A mismatched confirmation comes
     * first; then a missing stored user or a new password equal to the old; then CheckInput's
     * format rule. Example: old "abc123", new "abc123", confirmation "abc123" passes the first
     * check and fails the second.
     */
    private boolean checkInfo(String beforePassword,String newPassword,String secondPassword)
    {
        User userInfo = LoginUtils.getUserInfo(context);

        if(!newPassword.equals(secondPassword)) {
            // The popup is anchored to the field the message concerns: the confirmation field
            // here, the new-password field below.
            showMessage.showMessage(secondPasswordEdit);
            showMessage.setMessageText(getResources().getString(R.string.modify_password_second_new));
            return false;
        }
        else if(userInfo==null||newPassword.equals(beforePassword)) {
            showMessage.showMessage(newPasswordEdit);
            showMessage.setMessageText(getResources().getString(R.string.modify_password_before_new));
            return false;
        }
        else if (!CheckInput.checkPasswordForLogin(newPassword)) {
            showMessage.showMessage(newPasswordEdit);
            showMessage.setMessageText(getResources().getString(R.string.modify_password_new_error));
            return false;
        }
        return true;
    }

    /**
     * Shows a field's show icon only while that field has focus and removes it from layout (GONE)
     * otherwise.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId())
        {
            case R.id.edt_modify_password_before:
                beforePasswordShowImg.setVisibility(hasFocus?VISIBLE:GONE);
                break;
            case R.id.edt_modify_password_new:
                newPasswordShowImg.setVisibility(hasFocus?VISIBLE:GONE);
                break;
            case R.id.edt_modify_password_second:
                secondPasswordShowImg.setVisibility(hasFocus?VISIBLE:GONE);
                break;
        }
    }

    /**
     * Required by TextWatcher; all the work happens in afterTextChanged.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Untrimmed text is read here, unlike the confirm path.
        String beforePassword = beforePasswordEdit.getText().toString();
        String newPassword = newPasswordEdit.getText().toString();
        String secondPassword = secondPasswordEdit.getText().toString();

        // Confirm is enabled only while all three fields are non-empty.
        if(TextUtils.isEmpty(beforePassword)||TextUtils.isEmpty(newPassword)||TextUtils.isEmpty(secondPassword))
        {
            updateModifyColor(false);
        }
        else
        {
            updateModifyColor(true);
        }

        // Each clear icon is visible exactly while its own field has text.
        if(!TextUtils.isEmpty(beforePassword))
        {
            beforePasswordClearImg.setVisibility(VISIBLE);
        }
        else
        {
            beforePasswordClearImg.setVisibility(GONE);
        }

        if(!TextUtils.isEmpty(newPassword))
        {
            newPasswordClearImg.setVisibility(VISIBLE);
        }
        else
        {
            newPasswordClearImg.setVisibility(GONE);
        }

        if(!TextUtils.isEmpty(secondPassword))
        {
            secondPasswordClearImg.setVisibility(VISIBLE);
        }
        else
        {
            secondPasswordClearImg.setVisibility(GONE);
        }
    }

    /**
     * 点击事件回掉
     *
     *
     */
    public interface  MfrmModifyPasswordViewDelegate{

        /**
         * Called when the back icon is tapped.
         */
        public void onClickBack();

        /**
         * Receives the trimmed old and new passwords, and only after checkInfo has passed.
         */
        public void onClickSure(String beforePassword, String newPassword);
    }
}
