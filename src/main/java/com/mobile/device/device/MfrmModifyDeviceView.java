/*
 * Loads an existing Host into a device-editing form, checks the edited fields and writes them back
 * into that same Host before passing it to a delegate. initData fills the form from the Host's
 * connection type, showing either an ID field or an address with a port. For shared hosts it masks
 * the product ID and keeps the real one in shareProductId. On save, checkModifyInfo checks for
 * empty fields, sorts the address through checkDeviceAddress and getDDNSInfo, which leave the
 * parsed address and port in fields, then updates the Host for the ID, active or address case.
 * Password strength is shown live, and dialog buttons are routed to the delegate.
 */
package com.mobile.device.device;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.macro.Enum.ConnType;
import com.mobile.common.macro.Enum.SubConnType;
import com.mobile.common.util.AppUtils;
import com.mobile.common.util.CheckInput;
import com.mobile.common.util.CheckPasswordStrength;
import com.mobile.common.util.DensityUtil;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.vo.DirectoryServerCfg;
import com.mobile.common.vo.Host;
import com.mobile.device.remotesetting.smartcamera.CommomDialog;
import com.mobile.init.InitApplication;

import java.util.Objects;

/**
 * 页面:设备修改
 */

public class MfrmModifyDeviceView extends BaseView {

    private TextView titleTxt;
    private EditText productIdEditTxt;
    private EditText deviceCaptionEditTxt;
    private EditText deviceUsernameEditTxt;
    private EditText devicePasswordEditTxt;
    private EditText editDeviceAddPort;
    private LinearLayout deviceModifySaveLL;
    private Button saveBtn;
    private ImageView backImg;
    private ImageView passwordImg;
    /**
     * Set by initData; checkModifyInfo edits this object in place, and the same object is handed
     * to onClickSaveBtn.
     */
    private Host host;
    private ImageView imgDeviceAddIDorIP;
    /**
     * Mirrors the last hidePort call; when true, checkModifyInfo skips the port field and passes a
     * null port to checkDeviceAddress.
     */
    private boolean hidePort;
    private RelativeLayout rlPort;
    private RelativeLayout rlAdvancedParameter;
    private TextView txtPasswordLv;
    private ImageView imgPasswordLevel; //密码安全等级
    public CircleProgressBarView circleProgressBarView;
    /**
     * Real product ID of a shared host, kept because the ID field then shows a masked copy; it
     * stays null for other hosts, and when set it is used instead of the field text in validation
     * and on save.
     */
    private String shareProductId;

    /**
     * Written by getDDNSInfo; only the non-active address branch of checkModifyInfo reads these
     * two values.
     */
    private String DDNSAddress;
    private int DDNSPort;
    /**
     * The minimum is exclusive in getDDNSInfo, so accepted ports run from 1 to 65535.
     */
    private int DDNSPortMax=65535;
    private int DDNSPortMin=0;
    private boolean passwordIsNotAllow = false;//true--用户弱密码校验不通过
    private final int MAX_INPUT_LENGTH = 32;  //输入框最大输入字符长度
    private TextView txtAdvancedParameter;//高级参数

    /**
     * Whether the password is shown in clear; starts false and flips on each tap of the eye icon.
     */
    private boolean showPassWord;

    /********************************* 自定义接口********************************************/

    public interface MfrmModifyDeviceViewDelegate {

        /**
         * 保存按键
         */
        void onClickSaveBtn(Host host);

        /**
         * Receives the flag that showDialog was given, either straight away or after the
         * default-password warning closes.
         */
        void onClickDialogSure(boolean deviceIsFlash);

        void onClickBackBtn();

        /**
         * Gets the trimmed username and password from the confirm dialog built in
         * showModifyDeviceDialog.
         */
        void onClickDialogModifyDeviceSure(String username,String password);

        void onClickCancle();

        void onClickAdvancedParameter();
    }

    /********************************* 基类接口********************************************/

    public MfrmModifyDeviceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        // The findViewById calls in initViews look inside the layout inflated here.
        view = LayoutInflater.from(context).inflate(R.layout.activity_device_modify, this);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initData(Object... data) {

        // Expects data[0] to be a Host; every branch below writes to views bound in initViews, so
        // those must already be set.
        if (data != null && data.length > 0) {
            host = (Host) data[0];

            if (host == null){
                return;
            }

            //设备分享
            if (host.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED")){

                // Saved before the ID field is masked further down, so the real ID is still
                // available for checks and saving.
                shareProductId = host.getStrProductId();
            }

            // Active hosts show their QR code text in the ID field with no port row or advanced
            // parameters; address hosts show address and port; all others show the product ID.
            if (host.getiSubConnType() == SubConnType.ACTIVE.getValue()) {
                hidePort(true);
                //设备激活标签
                productIdEditTxt.setText(host.getStrQrcode());
                showAdvancedParameter(false);
            }else if (host.getiConnType()==ConnType.DDNS.getValue()){
                hidePort(false);
                productIdEditTxt.setText(host.getAddress());
                // Replaces the default port of 3000 set in initViews.
                editDeviceAddPort.setText(String.valueOf(host.getiPort()));
            } else {
                hidePort(true);
                productIdEditTxt.setText(host.getStrProductId());
            }

            productIdEditTxt.setTextColor(context.getResources().getColor(R.color.device_device_id_color));

            deviceCaptionEditTxt.setText(host.getStrCaption());
            deviceUsernameEditTxt.setText(host.getUsername());
            devicePasswordEditTxt.setText(host.getPassword());

            CheckPasswordStrength checkPasswordStrength = new CheckPasswordStrength();

            // For a shared host the masked ID overwrites whatever the branches above put in the
            // field; a 22-character ID, for example, shows its first four characters, four
            // asterisks and its last four.
            if (host.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED")) {
                deviceUsernameEditTxt.setEnabled(false);
                deviceCaptionEditTxt.setEnabled(false);
                productIdEditTxt.setText(host.getStrProductId().substring(0, 4) + "****" + host.getStrProductId().substring(host.getStrProductId().length()
                        - 4));
            }
            // The initial icon is rated from getStrPassword; 1001, 1002 and 1003 pick the low,
            // medium and high icons, 3001 and 3002 the low one, and any other code leaves the icon
            // unchanged.
            int lv = checkPasswordStrength.checkPassword(host.getStrPassword());

            switch (lv) {
                case 1001:
                    imgPasswordLevel.setImageResource(R.drawable.password_lv_low);
                    break;
                case 1002:
                    imgPasswordLevel.setImageResource(R.drawable.password_lv_mi);
                    break;
                case 1003:
                    imgPasswordLevel.setImageResource(R.drawable.password_lv_hi);
                    break;
                case 3001:
                    imgPasswordLevel.setImageResource(R.drawable.password_lv_low);
                    break;
                case 3002:
                    imgPasswordLevel.setImageResource(R.drawable.password_lv_low);
                    break;
                default:
                    break;
            }


        } else {
            L.e("data == null");
        }
    }

    @Override
    @SuppressLint("SetTextI18n")
    protected void initViews() {
        titleTxt = (TextView) findViewById(R.id.txt_title);
        titleTxt.setText(R.string.device_modify_device);
        productIdEditTxt = (EditText) findViewById(R.id.edittxt_device_modify_productid);
        deviceCaptionEditTxt = (EditText) findViewById(R.id.edittxt_device_modify_caption);
        deviceUsernameEditTxt = (EditText) findViewById(R.id.edittxt_device_modify_username);
        devicePasswordEditTxt = (EditText) findViewById(R.id.edittxt_device_modify_password);
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);
        imgDeviceAddIDorIP=(ImageView) findViewById(R.id.img_devicemodify_deviceid);
        txtPasswordLv = (TextView) findViewById(R.id.txt_password_lv);
        rlPort=(RelativeLayout)findViewById(R.id.rl_device_add_port);
        editDeviceAddPort=(EditText)findViewById(R.id.edittxt_device_add_port);
        // Default port shown until initData writes the host's own port for address hosts.
        editDeviceAddPort.setText("3000");
        imgPasswordLevel = (ImageView) findViewById(R.id.img_password_level);
        saveBtn = (Button) findViewById(R.id.imgbtn_save);
        backImg = findViewById(R.id.img_back);
        passwordImg = findViewById(R.id.img_password);
        deviceModifySaveLL = (LinearLayout) findViewById(R.id.linearlayout_device_modify_save);

        // Caption input drops any inserted chunk that CheckInput flags as emoji, then trims what
        // is left to MAX_INPUT_LENGTH characters.
        InputFilter[] filters = {new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                //过滤emoji
                if (CheckInput.LimitInputemojiFilter(source.toString())) {
                    // Returning an empty string rejects the whole insertion; returning null keeps
                    // it unchanged.
                    return "";
                } else {
                    return null;
                }
            }
        },new LimitCharLengthFilter(MAX_INPUT_LENGTH)};

        //DeviceCaptionEdit
        deviceCaptionEditTxt.setFilters(filters);

        //PasswordEdit
        devicePasswordEditTxt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    passwordImg.setVisibility(INVISIBLE);
                } else {
                    passwordImg.setVisibility(INVISIBLE);
                }
            }
        });

        //productIdEditTxt
        InputFilter strFilter = new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                if (CheckInput.StrFilter(source.toString())) {
                    return "";
                } else {
                    return null;
                }
            }
        };
        // Product ID input rejects chunks flagged by CheckInput.StrFilter and is capped at 32
        // characters.
        productIdEditTxt.setFilters(new InputFilter[]{strFilter, new InputFilter.LengthFilter(MAX_INPUT_LENGTH)});


        txtAdvancedParameter = (TextView) findViewById(R.id.txt_advanced_parameter);
        rlAdvancedParameter = (RelativeLayout) findViewById(R.id.rl_advanced_parameter);

    }

    /**
     * Length cap that trims an insertion to the room left instead of rejecting it, without
     * splitting a surrogate pair.
     */
    private class LimitCharLengthFilter implements InputFilter {
        private int mMax = 0;
        private LimitCharLengthFilter(int max) {
            mMax = max;
        }
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            // Remaining room
            int keep = mMax - (dest.length() - (dend - dstart));
            // Room is the cap minus the text that stays after the replaced range dend - dstart is
            // removed; zero or less means the field is full.
            if (keep <= 0) {
                return "";
            } else if (keep >= end - start) {
                return null; // keep original
            } else {
                // With a cap of 32, 30 characters present and nothing selected, keep is 2;
                // inserting "abcd" from 0 to 4 gives "ab". If the second kept char is a high
                // surrogate, keep drops to 1 and only "a" goes in.
                keep += start;
                if (Character.isHighSurrogate(source.charAt(keep - 1))) {
                    --keep;
                    // Even the first kept character starts a pair, so nothing fits.
                    if (keep == start) {
                        return "";
                    }
                }
                return source.subSequence(start, keep);
            }
        }
    }

    /**
     * 隐藏或显示端口输入行
     * @param isShow true 时隐藏端口
     */
    public void hidePort(boolean isShow) {
        // checkModifyInfo reads this flag to decide whether the port field is required.
        hidePort=isShow;
        if (isShow) {
            rlPort.setVisibility(GONE);
            imgDeviceAddIDorIP.setImageResource(R.drawable.device_add_id);
            productIdEditTxt.setHint(getResources().getString(R.string.device_add_enter_id));
        } else {
            rlPort.setVisibility(VISIBLE);
            imgDeviceAddIDorIP.setImageResource(R.drawable.device_add_ip);
            productIdEditTxt.setHint(getResources().getString(R.string.device_add_enter_ip));
        }
    }

    /**
     * 显示高级参数
     * @param isShow
     */
    public void showAdvancedParameter(boolean isShow) {
        if(isShow)
            rlAdvancedParameter.setVisibility(VISIBLE);
        else
            rlAdvancedParameter.setVisibility(GONE);
    }

    @Override
    protected void addListener() {
        // The button and its enclosing layout both start the same save path.
        saveBtn.setOnClickListener(this);
        backImg.setOnClickListener(this);
        deviceModifySaveLL.setOnClickListener(this);
        passwordImg.setOnClickListener(this);
        // Updates the strength icon and label on every password edit.
        devicePasswordEditTxt.addTextChangedListener(new ModifyUserPasswordChangedListener());
        txtAdvancedParameter.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        switch (v.getId()) {
            case R.id.imgbtn_save:
            case R.id.linearlayout_device_modify_save:
                // The Host is only updated and handed on when every check passes; on failure a
                // toast is shown and the delegate is not called.
                if (checkModifyInfo()) {
                    // Each delegate call is guarded by instanceof, so a delegate of another type
                    // gets no callback.
                    if (delegate instanceof MfrmModifyDeviceViewDelegate) {
                        ((MfrmModifyDeviceViewDelegate) delegate).onClickSaveBtn(host);
                    }
                }
                break;
            case R.id.img_back:
                if (delegate instanceof MfrmModifyDeviceViewDelegate) {
                    ((MfrmModifyDeviceViewDelegate) delegate).onClickBackBtn();
                }
                break;
            case R.id.img_password:
                // PasswordTransformationMethod masks the characters while
                // HideReturnsTransformationMethod shows them; the icon is swapped to match the new
                // state.
                if (showPassWord) {
                    //隐藏密码
                    devicePasswordEditTxt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    showPassWord = false;
                    passwordImg.setBackgroundResource(R.drawable.device_pwd_apper);
                } else {
                    //显示密码
                    devicePasswordEditTxt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    showPassWord = true;
                    passwordImg.setBackgroundResource(R.drawable.device_pwd_hide);
                }
                break;
            case R.id.txt_advanced_parameter:
                if (delegate instanceof MfrmModifyDeviceViewDelegate) {
                    ((MfrmModifyDeviceViewDelegate) delegate).onClickAdvancedParameter();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Warns only when the username is admin in any letter case and the current password rates
     * 3001; the delegate hears onClickDialogSure after the warning closes, otherwise at once.
     */
    public void showDialog(boolean deviceIsFlash) {
        CheckPasswordStrength checkPasswordStrength = new CheckPasswordStrength();
        if (deviceUsernameEditTxt.getText().toString().toLowerCase().equals("admin") &&
                checkPasswordStrength.checkPassword(devicePasswordEditTxt.getText().toString()) == 3001) {
            CommomDialog commomDialog = new CommomDialog(context, R.style.dialog);
            commomDialog.show();

            // The negative button is hidden, leaving a single confirm action.
            commomDialog.setNegativeButtonShow(false);
            commomDialog.setTitle(getResources().getString(R.string.user_password_default));
            commomDialog.setListener(new CommomDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog) {
                    if (delegate instanceof MfrmModifyDeviceViewDelegate) {
                        ((MfrmModifyDeviceViewDelegate) delegate).onClickDialogSure(deviceIsFlash);
                    }
                }
            });
        } else {
            if (delegate instanceof MfrmModifyDeviceViewDelegate) {
                ((MfrmModifyDeviceViewDelegate) delegate).onClickDialogSure(deviceIsFlash);
            }
        }
    }

    /**
     * 修改设备弹出窗口
     */
    public void showModifyDeviceDialog() {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View modifyDeviceDialog = layoutInflater.inflate(R.layout.dlg_modifydevice, null);


        final AlertDialog modifyDeviceCommomDialog = new AlertDialog.Builder(context).create();
        // Touching outside does not close the dialog, so the user must choose cancel or confirm.
        modifyDeviceCommomDialog.setCanceledOnTouchOutside(false);
        modifyDeviceCommomDialog.show();
        //得到当前的window。
        Objects.requireNonNull(modifyDeviceCommomDialog.getWindow()).clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // The custom layout is set on the window after show(), so it replaces the AlertDialog's
        // own content.
        modifyDeviceCommomDialog.getWindow().setContentView(modifyDeviceDialog);
        int width = DensityUtil.dip2px(context,286);
        int height =DensityUtil.dip2px(context,150);
        // Fixed size of 286 by 150 dp, converted to pixels for the screen density.
        modifyDeviceCommomDialog.getWindow().setLayout(width , height);

        TextView cancelText = (TextView) modifyDeviceDialog.findViewById(R.id.dlg_text_share_cancel);
        TextView sureText = (TextView) modifyDeviceDialog.findViewById(R.id.dlg_text_share_sure);

        cancelText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delegate instanceof MfrmModifyDeviceViewDelegate) {
                    ((MfrmModifyDeviceViewDelegate) delegate).onClickCancle();
                }
                // The delegate is told of the cancel before the dialog closes.
                modifyDeviceCommomDialog.dismiss();
            }
        });

        sureText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delegate instanceof MfrmModifyDeviceViewDelegate) {
                    ((MfrmModifyDeviceViewDelegate) delegate).onClickDialogModifyDeviceSure(
                            deviceUsernameEditTxt.getText().toString().trim(),
                            devicePasswordEditTxt.getText().toString().trim());
                    modifyDeviceCommomDialog.dismiss();
                }

            }
        });
    }
    /********************************* Private************************************/

    private boolean checkModifyInfo() {
        // All inputs are read trimmed; the port is read only while its row is visible, otherwise
        // devicePort stays null.
        String deviceAddId = productIdEditTxt.getText().toString().trim();
        String deviceCaption = deviceCaptionEditTxt.getText().toString().trim();
        String devicePort =null;
        if(!hidePort){
            devicePort=editDeviceAddPort.getText().toString().trim();
            if(TextUtils.isEmpty(devicePort)){
                T.showShort(context, R.string.device_input_can_not_be_empty);
                return false;
            }
        }
        String deviceUsername = deviceUsernameEditTxt.getText().toString().trim();
        String devicePassword = devicePasswordEditTxt.getText().toString().trim();

        // Any empty required field stops here with one generic toast.
        if (TextUtils.isEmpty(deviceAddId)
                || TextUtils.isEmpty(deviceCaption)
                || TextUtils.isEmpty(deviceUsername)
                || TextUtils.isEmpty(devicePassword)) {
            T.showShort(context, R.string.device_input_can_not_be_empty);
            return false;
        }

        //验证设备输入是否合法;
        int flag;
        // A shared host is checked against its real ID, because the field holds the masked copy
        // with asterisks.
        if (shareProductId != null) {
            flag = checkDeviceAddress(shareProductId, devicePort);
        } else {
            flag = checkDeviceAddress(deviceAddId, devicePort);
        }

        // Code 2 means invalid. Example: port row hidden and ID "12345", not 22 digits, so
        // getDDNSInfo gets a null port and returns 2, and this toast shows unless the host is
        // active.
        if(flag==2 && host.getiSubConnType() != SubConnType.ACTIVE.getValue()){
            T.showShort(context, R.string.device_valuecheck);
            return false;
        }

        // The username must pass checkNumAndLetter and the password CheckPassword; each failure
        // shows its own hint.
        if (!CheckInput.checkNumAndLetter(deviceUsername)) {
            T.showShort(context, context.getResources().getString(R.string.device_remotesetting_edittext_username));
            return false;
        }
        if (!CheckInput.CheckPassword(devicePassword)) {
            T.showShort(context, context.getResources().getString(R.string.device_remotesetting_edittext_password));
            return false;
        }

        // In active mode checkDeviceAddress is still called, but its result is overridden here so
        // that active hosts always take the DDNS branch below. Any other flag of 2 has already
        // returned false above.
        if(host.getiSubConnType() == SubConnType.ACTIVE.getValue()){
            flag = ConnType.DDNS.getValue();
        }

        // The flag from checkDeviceAddress picks the branch; for an ID, caption, product ID and
        // credentials are stored and the connection type is set to the flag.
        if (flag == ConnType.P2P.getValue()) {//ID
            host.setStrCaption(deviceCaption);
            if (shareProductId != null) {
                host.setStrProductId(shareProductId);
            } else {
                host.setStrProductId(deviceAddId);
            }
            host.setPassword(devicePassword);
            host.setUsername(deviceUsername);
            host.setiConnType(flag);
        }else if(flag==ConnType.DDNS.getValue()){//IP

            if(host.getiSubConnType() == SubConnType.ACTIVE.getValue()){
                // Address, port and server credentials for active hosts come from the app's
                // active-mode configuration, not from the form.
                DirectoryServerCfg dsCfg = AppUtils.getActiveModeParam(InitApplication.getInstance());
                host.setStrCaption(deviceCaption);
                host.setAddress(dsCfg.getDirectoryServerIp());
                host.setiPort(dsCfg.getDirectoryServerPort());
                host.setServerUsername(dsCfg.getDirectoryServerUsername());
                host.setServerPassword(dsCfg.getDirectoryServerPassword());
                host.setiConnType(flag);
                host.setPassword(devicePassword);
                host.setUsername(deviceUsername);
                //设备类型
                host.setStrDevTypeCaption(SubConnType.ACTIVE.getName());
            }else{
                // Other address hosts use the address and port left by getDDNSInfo and are marked
                // as IP/domain sub-connections.
                host.setStrCaption(deviceCaption);
                host.setAddress(DDNSAddress);
                host.setiPort(DDNSPort);
                host.setPassword(devicePassword);
                host.setUsername(deviceUsername);
                host.setiConnType(flag);
                host.setiSubConnType(SubConnType.IPDOMAIN.getValue());
            }
        }
        return true;
    }

    //验证设备输入是否合法: 0 为 22 位数字 ID, 1 为地址+端口, 2 为非法
    private int checkDeviceAddress(String deviceAddress, String devicePort){
        // Exactly 22 digits counts as a device ID; anything else, such as a 22-character string
        // with one letter, is parsed as an address with a port.
        if(TextUtils.isDigitsOnly(deviceAddress)&&deviceAddress.length()==22)
            return 0;
        else
            return getDDNSInfo(deviceAddress,devicePort);
    }
    private int getDDNSInfo(String deviceAddress, String devicePort){
        // Stored before the checks, so this field changes even when the result is 2.
        DDNSAddress=deviceAddress;
        try {
            // Port "8080" passes and gives 1; "0" fails the exclusive minimum, "70000" exceeds
            // 65535, and a null port from a hidden row fails the emptiness check, all giving 2.
            if(TextUtils.isEmpty(DDNSAddress)||TextUtils.isEmpty(devicePort)||!TextUtils.isDigitsOnly(devicePort)
                    ||DDNSPortMin>=Integer.valueOf(devicePort)||Integer.valueOf(devicePort)> DDNSPortMax)
                return 2;
            else
                DDNSPort=Integer.valueOf(devicePort);
        } catch (NumberFormatException e) {
            // Digit strings too large for an int, such as "99999999999", make Integer.valueOf
            // throw and are reported as 2.
            return 2;
        }
        return 1;
    }

    /********************************* 自定义监听********************************************/

    /**
     * 输入密码修改事件监听
     */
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
            // An empty password resets the icon to its default and hides the strength label.
            if (devicePasswordEditTxt.getText().toString().equals("")) {
                imgPasswordLevel.setImageResource(R.drawable.password_lv_default);
                txtPasswordLv.setVisibility(GONE);
            } else {
                txtPasswordLv.setVisibility(VISIBLE);
                int lv = checkPasswordStrength.checkPassword(devicePasswordEditTxt.getText().toString());
                // 1001, 1002 and 1003 show weak, medium and strong labels and clear
                // passwordIsNotAllow; 3001 and 3002 also show weak but set it; other codes leave
                // the display as it was.
                switch (lv) {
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
