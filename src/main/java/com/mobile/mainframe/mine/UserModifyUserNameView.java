/*
 * Builds the user-name form: one field, a clear icon, a back icon and a confirm button. Input is
 * filtered as it is typed, and its length is checked in UTF-8 bytes on confirm. Each edit runs
 * three watchers: the one from checkInput, which toggles the clear icon; a MaxLimitTextWatcher
 * with limit 32; and the view's own afterTextChanged, which enables confirm while the field is
 * non-empty. Confirm trims the text, requires 6 to 32 UTF-8 bytes, and passes it to a delegate
 * implementing the nested interface, which prefills the field through initValue.
 */
package com.mobile.mainframe.mine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.mobile.common.util.L;
import com.mobile.common.util.MaxLimitTextWatcher;
import com.mobile.common.util.ShowMessage;

import java.io.UnsupportedEncodingException;

public class UserModifyUserNameView extends BaseView implements TextWatcher {


    private ImageView backImg;

    private TextView sureText;

    private EditText userNameEdit;
    private ImageView clearImg;

    public CircleProgressBarView circleProgressBarView;
    private ShowMessage showMessage;

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.activity_modify_user_name_view, this);
    }

    public UserModifyUserNameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews() {
        this.backImg = (ImageView) findViewById(R.id.img_modify_user_name_title);

        this.userNameEdit = (EditText) findViewById(R.id.edt_modify_user_name_before);
        this.sureText=(TextView) findViewById(R.id.text_reset_user_name_success_login);

        this.clearImg = (ImageView) findViewById(R.id.img_clear);
        circleProgressBarView=(CircleProgressBarView) findViewById(R.id.modify_user_name_circleProgressBarView);
        showMessage=new ShowMessage(context);
        checkInput(userNameEdit, clearImg);
        // When CheckInput.LimitInputemojiFilter returns true for the inserted text, returning ""
        // drops the whole insertion, even a pasted chunk; returning null keeps it as typed.
        InputFilter inputFilter=new InputFilter() {
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String sourceStr=source.toString();
                if(CheckInput.LimitInputemojiFilter(sourceStr))
                {
                    return "";
                }
                return null;
            }
        };
        // LengthFilter(32) counts chars, not bytes, so the confirm check can still reject text: 11
        // Chinese characters take 33 UTF-8 bytes (3 each), pass this filter and then fail the
        // 32-byte limit.
        userNameEdit.setFilters(new InputFilter[]{inputFilter,new InputFilter.LengthFilter(32)});
        userNameEdit.addTextChangedListener(new MaxLimitTextWatcher(userNameEdit,32));
    }

    /**
     * Shows the clear icon only when the trimmed text is non-empty, so a field holding only spaces
     * hides it.
     */
    private void checkInput(final EditText editText, final ImageView imageView) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if ((s.length() >= 0)) {
                    if(editText.getText().toString().trim().equals(""))
                    {
                        imageView.setVisibility(GONE);

                    }else {
                        imageView.setVisibility(VISIBLE);

                    }
                }
            }
        });
    }

    /**
     * An empty or null name is logged and ignored, leaving the field as it is; otherwise setText
     * fires the watchers, which enable confirm and show the clear icon.
     */
    public void initValue(@NonNull String userName)
    {
        if(TextUtils.isEmpty(userName))
        {
            L.e("TextUtils.isEmpty(userName)");
            return;
        }
        userNameEdit.setText(userName);
    }


    /**
     * Matches the password view: enabled look with clickable, or disabled look with not clickable.
     */
    @SuppressLint("ResourceAsColor")
    private void updateModifyColor(boolean isCanLogin) {
        if (isCanLogin) {
            sureText.setTextColor(getResources().getColor(R.color.white));
            sureText.setBackgroundResource(R.drawable.login_h);
            sureText.setClickable(true);
        } else {
            sureText.setTextColor(getResources().getColor(R.color.login_default));
            sureText.setBackgroundResource(R.drawable.login);
            sureText.setClickable(false);
        }
    }

    @Override
    public void initData(Object... params) {
    }

    @Override
    protected void addListener() {
        backImg.setOnClickListener(this);
        sureText.setOnClickListener(this);
        clearImg.setOnClickListener(this);

        // Must come after setOnClickListener, which makes the view clickable again.
        sureText.setClickable(false);

        userNameEdit.addTextChangedListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        switch (v.getId()) {
            case R.id.img_modify_user_name_title:
                if (delegate instanceof MfrmModifyUserNameViewDelegate) {
                    ((MfrmModifyUserNameViewDelegate) delegate).onClickBack();
                }
                break;
            case R.id.text_reset_user_name_success_login:
                String userName = userNameEdit.getText().toString().trim();
                // If the encoding lookup throws, the length stays 0 and the name is rejected by
                // the lower bound below.
                int userNameByteLength=0;
                try {
                    userNameByteLength=userName.getBytes("utf-8").length;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // Accepts 6 to 32 bytes: "abcde" (5 bytes) is rejected, while two Chinese
                // characters (6 bytes) pass.
                if(userNameByteLength>32||userNameByteLength<6){
                    showMessage.showMessage(userNameEdit);
                    showMessage.setMessageText(getResources().getString(R.string.modify_user_name_error));
                    return;
                }
                if (delegate instanceof MfrmModifyUserNameViewDelegate) {
                    ((MfrmModifyUserNameViewDelegate) delegate).onClickSure(userName);
                }
                break;
            case R.id.img_clear:
                // Clearing fires the watchers, which hide the clear icon and disable confirm.
                userNameEdit.setText("");
                break;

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
        // Tests the untrimmed text, so spaces alone enable confirm; on tap they trim to "" (0
        // bytes) and get the error popup.
        if (TextUtils.isEmpty(userNameEdit.getText().toString())) {
            updateModifyColor(false);
        } else {
            updateModifyColor(true);
        }
    }

    /**
     * 点击事件回掉
     */
    public interface MfrmModifyUserNameViewDelegate {

        /**
         * Called when the back icon is tapped.
         */
        public void onClickBack();

        /**
         * Receives the trimmed name, and only after it has passed the 6 to 32 byte check.
         */
        public void onClickSure(String userName);
    }
}
