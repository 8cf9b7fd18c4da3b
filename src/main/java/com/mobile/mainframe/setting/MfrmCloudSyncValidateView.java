/*
 * Builds the cloud sync verification screen. It inflates its layout, binds its widgets, and
 * exposes setters and getters. A controller uses these to fill in the title, button text and
 * device name, and to read back the entered phone, e-mail, code and device password. Taps on back,
 * confirm and get-code go through the BaseView delegate to MfrmCloudSyncValidateDelegate, and
 * focus changes on the device password field are reported the same way. The password visibility
 * toggle is handled locally through the showPassWord flag.
 */
package com.mobile.mainframe.setting;

import android.content.Context;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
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
import com.mobile.common.util.L;

/**
 * 云同步 验证页面
 */
public class MfrmCloudSyncValidateView extends BaseView implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Callbacks the hosting controller implements. Each one is called only when the delegate set
     * on this view is an instance of this interface; otherwise the tap does nothing.
     */
    public interface MfrmCloudSyncValidateDelegate{
        void  onClickBack();

        void onClickSure();

        void getValidateCode();

        /**
         * Receives the focus state of the device password field, not a text change: true when the
         * field gains focus, false when it loses it.
         */
        void afterTextChanged(boolean visivibtyState);
    }

    /**
     * True while the device password is shown as plain text. It starts false, so the field masks
     * input, and it flips on each tap of the eye icon.
     */
    private boolean showPassWord=false;
    private ImageView backImg;
    private TextView titleText;
    private TextView firstDeviceNameText;
    private EditText firstDevicePasswordEdt;
    private EditText phoneEdt;
    private EditText valicateEdt;
    private TextView getValicateCodeText;
    private TextView validateSureText;
    private LinearLayout validateSureLL;
    private LinearLayout getValicateCodeLL;
    private LinearLayout deviceInfoLL;

    private ImageView firstDevicePasswordImg;
    private ImageView seeFirstDevicePasswordImg;

    private LinearLayout phoneLL;
    private EditText eMailEdt;
    private LinearLayout eMailLL;
    private TextView hintValicateCodeTxt;
    public  CircleProgressBarView circleProgressBarView;
    private AttributeSet attributeSet;

    public MfrmCloudSyncValidateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        attributeSet = attrs;
    }

    @Override
    protected void setInflate() {
        // Inflating with this view as root attaches the layout's children to it, so the
        // findViewById calls in initViews search those children.
        view= LayoutInflater.from(context).inflate(R.layout.activity_cloud_sync_validate_view, this);
    }

    @Override
    protected void initViews() {
        titleText=(TextView)findViewById(R.id.txt_cloud_sync_validate_title);
        backImg=(ImageView) findViewById(R.id.img_cloud_sync_validate_back);
        firstDeviceNameText=(TextView)findViewById(R.id.text_first_device_name);
        firstDevicePasswordEdt=(EditText)findViewById(R.id.edt_first_device_password);
        firstDevicePasswordImg=(ImageView)findViewById(R.id.img_first_device_password);
        seeFirstDevicePasswordImg=(ImageView)findViewById(R.id.img_first_device_password_see);

        phoneEdt=(EditText)findViewById(R.id.edt_phone);
        valicateEdt=(EditText)findViewById(R.id.edt_validate_code);
        getValicateCodeText=(TextView)findViewById(R.id.text_get_valicate_code);
        getValicateCodeLL=(LinearLayout)findViewById(R.id.ll_get_valicate_code);
        validateSureText=(TextView)findViewById(R.id.text_cloud_sync_validate);
        validateSureLL=(LinearLayout)findViewById(R.id.ll_cloud_sync_validate);
        deviceInfoLL=(LinearLayout)findViewById(R.id.ll_first_name);
        circleProgressBarView=(CircleProgressBarView)findViewById(R.id.circleProgressBarView);
        hintValicateCodeTxt = (TextView) findViewById(R.id.txt_hint_cloud_sync_input);

        // The phone row and the e-mail row share the screen, and showEmailView decides which one
        // is visible.
        phoneLL = findViewById(R.id.ll_phone);
        eMailLL = findViewById(R.id.ll_mail);
        eMailEdt = findViewById(R.id.edt_mail);
    }

    @Override
    public void initData(Object... params) {

    }

    /**
     * true makes the device name and password block visible; false sets it GONE, so it takes no
     * space in the layout.
     */
    public  void  showDeviceValidate(boolean isNeed){
        if(isNeed){
            deviceInfoLL.setVisibility(VISIBLE);
        }else{
            deviceInfoLL.setVisibility(GONE);
        }

    }

    /**
     * Logs and returns without change if initViews has not bound the title yet.
     */
    public  void  initTitleText(String title){
        if(titleText==null)
        {
            L.e("titleText == null");
            return;
        }
        titleText.setText(title);
    }

    public  void  initSureText(String sureTxt){
        if(validateSureText==null)
        {
            L.e("validateSureText == null");
            return;
        }
        validateSureText.setText(sureTxt);
    }

    public  void  initFirstDeviceName(String deviceName){
        if(firstDeviceNameText==null)
        {
            L.e("firstDeviceNameText == null");
            return;
        }
        firstDeviceNameText.setText(deviceName);
    }

    public String getEMail()
    {
        if (eMailEdt==null)
        {
            L.e("phoneEdt == null");
            return "";
        }
        return eMailEdt.getText().toString().trim();
    }

    /**
     * Same contract as getEMail: trimmed text, or "" when the field is not bound.
     */
    public  String getPhoneNum()
    {
        if (phoneEdt==null)
        {
            L.e("phoneEdt == null");
            return "";
        }
        return phoneEdt.getText().toString().trim();
    }

    /**
     * Trimmed code text, or "" when the field is not bound, so an all-space entry also reads as
     * empty.
     */
    public   String getValidateCode()
    {
        if (valicateEdt==null)
        {
            L.e("valicateEdt == null");
            return "";
        }
        return valicateEdt.getText().toString().trim();
    }


    /**
     * Replaces the get-code button label with the caller's text and recolors its container: gray
     * background when isGray is true, green otherwise.
     */
    public  void  updateValicateCode(String validate,final boolean isGray){
        if(getValicateCodeText==null)
        {
            L.e("getValicateCodeText == null");
            return;
        }
        getValicateCodeText.setText(validate);
        if(isGray){
            getValicateCodeLL.setBackground(getResources().getDrawable(R.drawable.device_btn_gray_background));
        }else{
            getValicateCodeLL.setBackground(getResources().getDrawable(R.drawable.device_btn_green_background));
        }
    }

    /**
     * Marks the device password as right or wrong with the matching icon. It makes the icon
     * visible first, so a mark hidden earlier by showDevicePasswordImg(false) appears again.
     */
    public  void  updateDevicePasswordImg(boolean isRight){
        if(firstDevicePasswordImg==null){
            L.e("firstDevicePasswordImg == null");
            return;
        }
        showDevicePasswordImg(true);
        if(isRight){
            firstDevicePasswordImg.setImageResource(R.drawable.cloud_sync_device_password_yes);
        }else{
            firstDevicePasswordImg.setImageResource(R.drawable.cloud_sync_device_password_wrong);
        }
    }

    public void showDevicePasswordImg(boolean isShow){
        if(isShow){
            firstDevicePasswordImg.setVisibility(VISIBLE);
        }else{
            firstDevicePasswordImg.setVisibility(GONE);
        }

    }

    /**
     * Forces the eye icon visible, then picks its image: true shows the hide icon and false shows
     * the appear icon. Only the icon changes; the field's masking and showPassWord stay as they
     * are.
     */
    public  void  updateDevicePasswordSeeImg(boolean isShow){
        if(seeFirstDevicePasswordImg==null){
            L.e("firstDevicePasswordImg == null");
            return;
        }
        showDevicePasswordSeeImg(true);
        if(isShow){
            seeFirstDevicePasswordImg.setImageResource(R.drawable.device_pwd_hide);
        }else{
            seeFirstDevicePasswordImg.setImageResource(R.drawable.device_pwd_apper);
        }
    }

    public void showDevicePasswordSeeImg(boolean isShow){
        if(isShow){
            seeFirstDevicePasswordImg.setVisibility(VISIBLE);
        }else{
            seeFirstDevicePasswordImg.setVisibility(GONE);
        }
    }


    /**
     * Trimmed like the other getters, so spaces at the ends of the password are dropped too.
     */
    public   String getFirstDevicePassword()
    {
        if (firstDevicePasswordEdt==null)
        {
            L.e("valicateEdt == null");
            return "";
        }
        return firstDevicePasswordEdt.getText().toString().trim();
    }

    @Override
    protected void addListener() {
        backImg.setOnClickListener(this);
        validateSureLL.setOnClickListener(this);
        getValicateCodeLL.setOnClickListener(this);
        firstDevicePasswordEdt.setOnFocusChangeListener(this);
        seeFirstDevicePasswordImg.setOnClickListener(this);
    }


    @Override
    protected void onClickListener(View v) {
        // Dispatches on the tapped view's id. Back, confirm and get-code are forwarded to the
        // delegate, and the eye icon is handled here.
        switch (v.getId()) {
            case R.id.img_cloud_sync_validate_back:
                if(delegate instanceof MfrmCloudSyncValidateDelegate){
                  ((MfrmCloudSyncValidateDelegate) delegate).onClickBack();
                }
                break;
            case R.id.ll_cloud_sync_validate:
                if(delegate instanceof MfrmCloudSyncValidateDelegate){
                    ((MfrmCloudSyncValidateDelegate) delegate).onClickSure();
                }
                break;
            case R.id.ll_get_valicate_code:
                if(delegate instanceof MfrmCloudSyncValidateDelegate){
                    ((MfrmCloudSyncValidateDelegate) delegate).getValidateCode();
                }
                break;
            case R.id.img_first_device_password_see:
                // When the password is shown, this restores PasswordTransformationMethod to mask
                // it and sets the appear icon. Otherwise it applies
                // HideReturnsTransformationMethod, which displays the characters, and sets the
                // hide icon. Starting from false, the first tap reveals the password and the
                // second masks it again.
                if (showPassWord) {
                    firstDevicePasswordEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    showPassWord = false;
                    seeFirstDevicePasswordImg.setImageResource(R.drawable.device_pwd_apper);
                }else {
                    firstDevicePasswordEdt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    showPassWord = true;
                    seeFirstDevicePasswordImg.setImageResource(R.drawable.device_pwd_hide);

                }
                break;
        }
    }

    /**
     * 设备密码输入框焦点变化时通知代理
     */
    @Override
    public void onFocusChange(View view, boolean b) {
        // The id check limits the callback to the device password field, even though the listener
        // signature accepts any view.
        if (view.getId()==R.id.edt_first_device_password){
            if(delegate instanceof MfrmCloudSyncValidateDelegate){
                ((MfrmCloudSyncValidateDelegate) delegate).afterTextChanged(b);
            }
        }
    }

    /**
     * Switches the contact input from phone to e-mail: it hides the phone row, shows the e-mail
     * row and sets the hint to the e-mail prompt. Each view is null-checked separately, so a
     * missing one is simply skipped.
     */
    public void showEmailView()
    {
        if (phoneLL!=null)
        {
            phoneLL.setVisibility(View.GONE);
        }

        if (eMailLL!=null)
        {
            eMailLL.setVisibility(View.VISIBLE);
        }
        if (hintValicateCodeTxt!=null)
        {
            hintValicateCodeTxt.setText(getResources().getString(R.string.local_setting_cloud_sync_mail_input));
        }

    }
}
