/*
 * Form for the active-mode server settings: address, port, user name and password. The controller
 * hands in a DirectoryServerCfg and calls updateView to fill the fields. On save, getAddDeviceInfo
 * validates the input in a fixed order (the port unless it is hidden, then non-empty fields, then
 * the user name, then the password). It writes the values back into that same object and passes it
 * to the delegate. Back hides the soft keyboard for every field before notifying the delegate.
 */
package com.mobile.device.device;

import android.content.Context;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.util.CheckInput;
import com.mobile.common.util.T;
import com.mobile.common.vo.DirectoryServerCfg;

/**
 * 主动模式高级参数
 */
public class MfrmActiveModelAdvancedView extends BaseView {

    private final String ADMIN = "admin";
    /**
     * Cap, in UTF-16 chars, given to LimitCharLengthFilter.
     */
    private final int MAX_INPUT_LENGTH = 32;

    /**
     * When true, the port row is hidden and getAddDeviceInfo skips the port checks.
     */
    private boolean hidePort;
    private RelativeLayout rlPort;
    private EditText editDeviceAddPort;
    private RelativeLayout productIdRL;
    private EditText productIdEditTxt;
    private EditText deviceUsernameEditTxt;
    private EditText devicePasswordEditTxt;
    private String DDNSAddress;
    private int DDNSPort;
    private int smartIpcType;
    private LinearLayout deviceSaveLL;
    private Button addDeviceSaveBtn;
    private ImageView backImg;
    private ImageView imgDeviceAddIDorIP;
    public CircleProgressBarView circleProgressBarView;
    private TextView bindTipTxt;
    private TextView titleTxt;

    /**
     * setID keeps exactly this many leading characters and ignores shorter ids.
     */
    private int P2P_ID_LENGTH = 22;
    /**
     * Bounds for the port check in getAddDeviceInfo: the minimum is exclusive and the maximum
     * inclusive.
     */
    private int DDNSPortMax = 65535;
    private int DDNSPortMin = 0;
    private ImageView passwordImg;
    /**
     * Starts false, so the first tap on passwordImg switches the field to plain text.
     */
    private boolean showPassWord;
    private DirectoryServerCfg directoryServerCfg;

    public interface MfrmActiveModelAdvancedViewDelegate {
        void onClickBackBtn();

        void onClickSaveBtn(DirectoryServerCfg directoryServerCfg);
    }

    public MfrmActiveModelAdvancedView(final Context context,
                                       final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {

        view = LayoutInflater.from(context).inflate(
                R.layout.activity_device_active_mode_advanced, this);
    }

    @Override
    protected void initViews() {
        rlPort = (RelativeLayout) findViewById(R.id.rl_device_add_port);
        editDeviceAddPort = (EditText) findViewById(R.id.edittxt_device_add_port);
        productIdRL = (RelativeLayout) findViewById(R.id.rl__device_productid);
        productIdEditTxt = (EditText) findViewById(R.id.edittxt_device_add_productid);
        deviceUsernameEditTxt = (EditText) findViewById(R.id.edittxt_device_add_username);
        devicePasswordEditTxt = (EditText) findViewById(R.id.edittxt_device_add_password);
        devicePasswordEditTxt.setTypeface(Typeface.DEFAULT);
        backImg = (ImageView) findViewById(R.id.img_active_advanced_back);
        addDeviceSaveBtn = (Button) findViewById(R.id.btn_deviceadd_save);
        deviceSaveLL = (LinearLayout) findViewById(R.id.linearlayout_device_save);
        imgDeviceAddIDorIP = (ImageView) findViewById(R.id.img_deviceadd_deviceid);
        passwordImg = (ImageView) findViewById(R.id.img_password);
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.add_device_circleProgressBarView);
        bindTipTxt = (TextView) findViewById(R.id.txt_bind_tip);

        InputFilter[] filters = new InputFilter[]{
                new LimitCharLengthFilter(MAX_INPUT_LENGTH)};

        // The eye image is visible only while the password field has focus, so it can be tapped
        // only while the user is editing.
        devicePasswordEditTxt
                .setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            passwordImg.setVisibility(View.VISIBLE);
                        } else {
                            passwordImg.setVisibility(View.INVISIBLE);
                        }
                    }
                });

        // Drops an inserted chunk as a whole when CheckInput.StrFilter flags it, and returns null
        // otherwise to keep the chunk unchanged. It is paired with a 32-char length limit on the
        // address field.
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {

                if (CheckInput.StrFilter(source.toString())) {
                    return "";
                }

                return null;
            }
        };
        productIdEditTxt.setFilters(new InputFilter[]{filter
                , new InputFilter.LengthFilter(32)});
    }

    public void setBindTipTxt(String bindId) {

        bindTipTxt.setText(bindId);
    }

    /**
     * Also swaps the icon: the IP icon when the port row is shown, the ID icon when it is hidden.
     */
    public void hidePortAndImg(boolean hide) {
        hidePort = hide;
        if (!hide) {
            rlPort.setVisibility(View.VISIBLE);
            imgDeviceAddIDorIP.setImageResource(R.drawable.device_add_ip);
        } else {
            rlPort.setVisibility(View.GONE);
            imgDeviceAddIDorIP.setImageResource(R.drawable.device_add_id);
        }
    }

    public void setIDorIPorDDNSText(String str) {
        productIdEditTxt.setHint(str);
    }

    public void setActiveModeParam(DirectoryServerCfg activeModeParam) {
        this.directoryServerCfg = activeModeParam;
    }

    public void updateView() {
        // There is nothing to show until setActiveModeParam has supplied a config.
        if (directoryServerCfg == null) return;

        devicePasswordEditTxt.setText(directoryServerCfg.getDirectoryServerPassword());
        deviceUsernameEditTxt.setText(directoryServerCfg.getDirectoryServerUsername());
        productIdEditTxt.setText(directoryServerCfg.getDirectoryServerIp());
        editDeviceAddPort.setText(directoryServerCfg.getDirectoryServerPort() + "");
    }

    @Override
    protected void addListener() {
        backImg.setOnClickListener(this);
        deviceSaveLL.setOnClickListener(this);
        addDeviceSaveBtn.setOnClickListener(this);
        passwordImg.setOnClickListener(this);
    }

    public void setID(String id) {
        // Example: a 25-char id fills the field with its first 22 chars and sets the user name to
        // admin. A null id, or one shorter than 22 chars, leaves both fields untouched.
        if (id == null || id.length() < P2P_ID_LENGTH) {
            return;
        }
        id = id.substring(0, P2P_ID_LENGTH);
        productIdEditTxt.setText(id);
        deviceUsernameEditTxt.setText(ADMIN);
    }

    public void setText(String productid, int port, String password,
                        String userName, int smartipcType) {

        productIdEditTxt.setText(productid);
        // A port of -1 leaves the port field as it is; smartipcType is only stored.
        if (port != -1) {
            editDeviceAddPort.setText(port + "");
        }
        deviceUsernameEditTxt.setText(userName);
        this.smartIpcType = smartipcType;
    }

    @Override
    protected void onClickListener(View view) {
        switch (view.getId()) {
            // 保存
            case R.id.btn_deviceadd_save:
            case R.id.linearlayout_device_save:
                // Save calls the delegate only after validation succeeds. The callback gets the
                // same config object, updated in place, or a new one if none was set.
                if (getAddDeviceInfo() && delegate instanceof MfrmActiveModelAdvancedViewDelegate) {
                    ((MfrmActiveModelAdvancedViewDelegate) delegate).onClickSaveBtn(directoryServerCfg);
                }
                break;
            case R.id.img_active_advanced_back:
                // Hides the keyboard for every field, because which field has focus is not
                // tracked.
                closeSoftKeyBoard(editDeviceAddPort);
                closeSoftKeyBoard(devicePasswordEditTxt);
                closeSoftKeyBoard(deviceUsernameEditTxt);
                closeSoftKeyBoard(productIdEditTxt);
                if (delegate instanceof MfrmActiveModelAdvancedViewDelegate) {
                    ((MfrmActiveModelAdvancedViewDelegate) delegate).onClickBackBtn();
                }
                break;
            case R.id.img_password:
                // Toggles between masked and plain text and swaps the image background to match.
                if (showPassWord == true) {
                    devicePasswordEditTxt
                            .setTransformationMethod(PasswordTransformationMethod
                                    .getInstance());
                    showPassWord = false;
                    passwordImg
                            .setBackgroundResource(R.drawable.device_pwd_apper);

                } else {
                    devicePasswordEditTxt
                            .setTransformationMethod(HideReturnsTransformationMethod
                                    .getInstance());
                    showPassWord = true;
                    passwordImg
                            .setBackgroundResource(R.drawable.device_pwd_hide);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void initData(Object... args) {

    }

    public void closeSoftKeyBoard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    private boolean getAddDeviceInfo() {
        // The text is trimmed, so text made only of spaces counts as empty in the checks below.
        final String productid = productIdEditTxt.getText().toString().trim();
        String ipPort = null;
        // 端口验证
        if (!hidePort) {
            ipPort = editDeviceAddPort.getText().toString().trim();
            if (TextUtils.isEmpty(ipPort)) {
                T.showShort(context, R.string.device_input_can_not_be_empty);
                return false;
            }

            // isDigitsOnly rejects signs and spaces, so "-1" or "80a" fail here before any
            // parsing.
            if (!TextUtils.isDigitsOnly(ipPort)) {
                T.showShort(context, R.string.device_valuecheck);
                return false;
            }

            // Valid ports are 1 to 65535, since 0 is rejected by >=. A digits-only value that does
            // not fit in an int, such as "99999999999", is rejected as well.
            try {
                if (DDNSPortMin >= Integer.valueOf(ipPort)
                        || Integer.valueOf(ipPort) > DDNSPortMax) {
                    T.showShort(context, R.string.device_valuecheck);
                    return false;
                }
            } catch (NumberFormatException e) {
                T.showShort(context, R.string.device_valuecheck);
                return false;
            }
        }

        // Read only after the port passes, so an empty port is reported before empty credentials.
        String username = deviceUsernameEditTxt.getText().toString().trim();
        String password = devicePasswordEditTxt.getText().toString().trim();

        // 非空验证
        if (TextUtils.isEmpty(productid) || TextUtils.isEmpty(username)
                || TextUtils.isEmpty(password)) {
            T.showShort(context, R.string.device_input_can_not_be_empty);
            return false;
        }

        // 设备管理员账号合法性检测
        if (!CheckInput.checkNumAndLetter(username)) {
            T.showShort(context, context
                    .getResources().getString(
                            R.string.device_remotesetting_edittext_username));
            return false;
        }
        // 密码合法性检测
        if (!CheckInput.CheckPassword(password)) {
            T.showShort(context, context
                    .getResources().getString(
                            R.string.device_remotesetting_edittext_password));
            return false;
        }

        // Writes into the config given by setActiveModeParam, so the caller's object is modified;
        // a new one is created only when none was set.
        if (directoryServerCfg == null) directoryServerCfg = new DirectoryServerCfg();
        directoryServerCfg.setDirectoryServerPassword(password);
        directoryServerCfg.setDirectoryServerUsername(username);
        directoryServerCfg.setDirectoryServerIp(productid);
        directoryServerCfg.setDirectoryServerPort(Integer.valueOf(ipPort));

        return true;
    }

    private class LimitCharLengthFilter implements InputFilter {
        private int mMax = 0;

        private LimitCharLengthFilter(int max) {
            mMax = max;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            // Number of chars being inserted.
            int sourceValidLength = end - start;

            // Length the field keeps once the replaced range dstart to dend is removed.
            int srcMax = dest.length() - (dend - dstart);
            // Room left under mMax for the new text.
            int keepLength = mMax - srcMax;

            // Example with mMax 32: if 30 chars remain and "abcd" is inserted, keepLength is 2 and
            // "ab" is kept. With 32 remaining, everything is dropped, and with 28 or fewer, all of
            // "abcd" is kept.
            if (keepLength <= 0) {
                return "";
            } else if (keepLength >= sourceValidLength) {
                return null;
            } else {
                int adjustCutRel = 0;
                int targetCutPos = start + keepLength;

                // Example: inserting one emoji (two chars) with keepLength 1 puts the cut right
                // after its high surrogate. Backing off one char reaches start, so nothing is
                // inserted.
                if (Character.isHighSurrogate(source.charAt(targetCutPos - 1))) {
                    // 不截断代理对；若回退后无字符可保留则全部丢弃
                    ++adjustCutRel;
                    if (targetCutPos - adjustCutRel <= start) {
                        return "";
                    }
                }

                return source.subSequence(start, targetCutPos - adjustCutRel);
            }
        }
    }
}
