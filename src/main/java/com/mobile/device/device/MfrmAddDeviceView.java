/*
 * Collects a device's address (a 22-digit P2P ID, an IP or a domain), port, caption, username and
 * password, checks them, and packs them into a Host for a delegate. The owning screen first sets
 * it up with hidePortAndImg, setFromType, setText, setText4Share or setID. Presses on every
 * control go to onClickListener, which routes them by view ID to MfrmAddDeviceViewDelegate.
 * Preview and save first run getAddDeviceInfo, which fills the shared fields host, DDNSAddress and
 * DDNSPort and returns false after showing a toast when any check fails. The password field
 * updates a strength indicator on each edit.
 */
package com.mobile.device.device;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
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
import com.mobile.common.macro.AppMacro;
import com.mobile.common.macro.Enum;
import com.mobile.common.util.AppUtils;
import com.mobile.common.util.CheckInput;
import com.mobile.common.util.CheckPasswordStrength;
import com.mobile.common.util.T;
import com.mobile.common.vo.DirectoryServerCfg;
import com.mobile.common.vo.Host;
import com.mobile.device.remotesetting.smartcamera.CommomDialog;
import com.mobile.init.InitApplication;

import java.util.UUID;

/**
 * @类描述：添加设备页面
 */
public class MfrmAddDeviceView extends BaseView {
    /**
     * Username that setID fills in next to an ID it accepts.
     */
    private final String ADMIN = "admin";
    /**
     * Shared limit for the caption filter and the product ID length filter; the caption filter
     * counts UTF-16 chars and never splits a surrogate pair.
     */
    private final int MAX_INPUT_LENGTH = 32;
    private TextView titleTxt;
    private ImageView backImg;
    public CircleProgressBarView circleProgressBarView;
    private Button addDeviceSaveBtn;
    private Button addDevicePreviewBtn;
    private EditText productIdEditTxt;
    private EditText deviceCaptionEditTxt;
    private EditText deviceUsernameEditTxt;
    private EditText devicePasswordEditTxt;
    private RelativeLayout rlSelectAutoSearch, rlPort;
    private EditText editDeviceAddPort;
    /**
     * 添加设备页面中保存和预览按钮 linearlayout
     */
    private LinearLayout deviceSaveLL, devicePreviewLL;
    private TextView txtPasswordLv;
    private ImageView imgbtnSync;
    /**
     * 本地变量host，传递给派发对象《add or preview》
     */
    private Host host;
    /**
     * sharehost使用的变量
     */
    private String shareProductId;
    /**
     * Icon that hidePortAndImg switches between the ID and IP drawables.
     */
    private ImageView imgDeviceAddIDorIP;
    /**
     * 密码可视 隐藏
     */
    private boolean showPassWord = false;
    private ImageView imgPasswordLevel;
    private ImageView passwordImg;
    private TextView bindTipTxt;
    /**
     * 是否隐藏port输入框和ip或者id的选择标志
     */
    private boolean hidePort;
    /**
     * Copied unchanged into every Host that getAddDeviceInfo builds, whichever branch it takes.
     */
    private int smartIpcType;
    /**
     * 添加设备的来源类型
     */
    private int addFromType;
    /**
     * add device 中id长度
     */
    private int P2P_ID_LENGTH = 22;
    /**
     * Clickable label that reports to the delegate; the layout below is shown or hidden by
     * showAdvancedParameter.
     */
    private TextView txtAdvancedParameter;
    private RelativeLayout rlAdvancedParameter;

    public MfrmAddDeviceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        // Inflates the layout with this view as its root, so the findViewById calls in initViews
        // search it.
        view = LayoutInflater.from(context).inflate(R.layout.activity_device_add, this);
    }

    @Override
    protected void initViews() {
        titleTxt = (TextView) findViewById(R.id.txt_device_add_modify_tittle);
        rlSelectAutoSearch = (RelativeLayout) findViewById(R.id.rl_select_auto_search);
        rlPort = (RelativeLayout) findViewById(R.id.rl_device_add_port);
        editDeviceAddPort = (EditText) findViewById(R.id.edittxt_device_add_port);
        // Default port; it stays when setText or setText4Share is given -1, or when neither is
        // called.
        editDeviceAddPort.setText("3000");

        titleTxt.setText(R.string.device_add);
        productIdEditTxt = (EditText) findViewById(R.id.edittxt_device_add_productid);
        deviceCaptionEditTxt = (EditText) findViewById(R.id.edittxt_device_add_caption);
        deviceUsernameEditTxt = (EditText) findViewById(R.id.edittxt_device_add_username);
        devicePasswordEditTxt = (EditText) findViewById(R.id.edittxt_device_add_password);
        devicePasswordEditTxt.setTypeface(Typeface.DEFAULT);
        backImg = (ImageView) findViewById(R.id.img_add_back);
        addDeviceSaveBtn = (Button) findViewById(R.id.btn_deviceadd_save);
        addDevicePreviewBtn = (Button) findViewById(R.id.btn_deviceadd_preview);
        deviceSaveLL = (LinearLayout) findViewById(R.id.linearlayout_device_save);
        devicePreviewLL = (LinearLayout) findViewById(R.id.linearlayout_device_preview);
        txtPasswordLv = (TextView) findViewById(R.id.txt_password_lv);
        imgDeviceAddIDorIP = (ImageView) findViewById(R.id.img_deviceadd_deviceid);

        imgPasswordLevel = (ImageView) findViewById(R.id.img_password_level);
        passwordImg = (ImageView) findViewById(R.id.img_password);

        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.add_device_circleProgressBarView);
        imgbtnSync = (ImageView) findViewById(R.id.imgbtn_sync);
        bindTipTxt = (TextView) findViewById(R.id.txt_bind_tip);

        /**
         * 设备别名输入框32个字符限制
         */
        InputFilter[] filters = {new LimitCharLengthFilter(MAX_INPUT_LENGTH)};
        // Caption input is cut at MAX_INPUT_LENGTH chars by LimitCharLengthFilter below.
        deviceCaptionEditTxt.setFilters(filters);

        /**
         * 密码输入框监听器
         */
        devicePasswordEditTxt.addTextChangedListener(new AddUserPasswordChangedListener());
        /**
         * 设备密码焦点改变监听
         */
        devicePasswordEditTxt.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The show/hide eye icon is visible only while the password field has focus, so it
                // can only be toggled during editing.
                if (hasFocus) {
                    passwordImg.setVisibility(View.VISIBLE);
                } else {
                    passwordImg.setVisibility(View.INVISIBLE);
                }
            }
        });

        // 过滤不允许输入的字符
        InputFilter strFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
                    int dend) {
                // Each inserted chunk is tested as a whole, so a pasted string that StrFilter
                // flags is dropped entirely rather than having single chars removed; returning
                // null keeps the input as typed.
                if (CheckInput.StrFilter(source.toString())) {
                    return "";
                }
                return null;
            }

        };
        // Filters run in array order: the character filter first, then the 32-char length cap on
        // what remains.
        productIdEditTxt.setFilters(new InputFilter[] { strFilter, new InputFilter.LengthFilter(MAX_INPUT_LENGTH) });

        txtAdvancedParameter = (TextView) findViewById(R.id.txt_advanced_parameter);
        rlAdvancedParameter = (RelativeLayout) findViewById(R.id.rl_advanced_parameter);
    }

    /**
     * @param string
     * @方法描述：设置绑定提示信息
     */
    public void setBindTipTxt(String string) {
        bindTipTxt.setText(string);
    }

    /**
     * @param hide
     * @方法描述：设置 隐藏和显示 图片 和 Port输入框
     */
    public void hidePortAndImg(boolean hide) {
        // Stored so getAddDeviceInfo can skip reading the port; while hidden, port stays null
        // there.
        hidePort = hide;
        if (hide) {
            rlPort.setVisibility(View.GONE);
            imgDeviceAddIDorIP.setImageResource(R.drawable.device_add_id);
        } else {
            rlPort.setVisibility(View.VISIBLE);
            imgDeviceAddIDorIP.setImageResource(R.drawable.device_add_ip);
        }
    }

    public void setFromType(int addFromType) {
        // Selects the validation path in getAddDeviceInfo: 2002 requires an IP, 2003 forces DDNS
        // from a non-IP entry, 2006 builds an active-mode host, and 2001 only changes the error
        // toast.
        this.addFromType = addFromType;
    }

    /**
     * @param
     * @方法描述：用于设置添加设备界面上ID输入框的提示
     */
    public void setIDorIPorDDNSText(String string) {
        productIdEditTxt.setHint(string);
    }

    /**
     * @param hide
     * @方法描述：设置是否隐藏自动搜索
     */
    public void hideAutoSearch(boolean hide) {
        if (hide) {
            rlSelectAutoSearch.setVisibility(View.GONE);
        } else {
            rlSelectAutoSearch.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 添加监听器
     */
    @Override
    protected void addListener() {
        // Every control registers this view as its click listener; onClickListener below
        // dispatches on the view ID.
        backImg.setOnClickListener(this);
        deviceSaveLL.setOnClickListener(this);

        devicePreviewLL.setOnClickListener(this);
        addDeviceSaveBtn.setOnClickListener(this);
        addDevicePreviewBtn.setOnClickListener(this);
        imgbtnSync.setOnClickListener(this);
        rlSelectAutoSearch.setOnClickListener(this);
        passwordImg.setOnClickListener(this);
        txtAdvancedParameter.setOnClickListener(this);
    }

    /**
     * @param id
     * @method描述 设置Id，Caption，Username.
     */
    public void setID(String id) {
        // Only an ID of at least 22 chars changes the fields; a null or shorter ID leaves them as
        // they are. For example, a 25-char ID is cut to its first 22 chars, which become both the
        // product ID and the caption, with username admin.
        String p2pId = "";
        if (id != null) {
            if (id.length() >= P2P_ID_LENGTH) {
                p2pId = id.substring(0, P2P_ID_LENGTH);
                productIdEditTxt.setText(p2pId);
                deviceCaptionEditTxt.setText(p2pId);
                deviceUsernameEditTxt.setText(ADMIN);
            }
        }

    }

    /**
     * @param id
     * @method描述 设置设备的ID，端口，别名，用户名
     */
    public void setText(String id, int port, String caption, String username, int smartIpcType) {
        productIdEditTxt.setText(id);
        // A port of -1 keeps whatever port text is already in the field.
        if (port != -1)
            editDeviceAddPort.setText(port + "");
        deviceUsernameEditTxt.setText(username);
        deviceCaptionEditTxt.setText(caption);
        this.smartIpcType = smartIpcType;
    }

    /**
     * @param id
     * @method描述 设置共享设备的ID（中间隐藏），端口，别名，用户名，并禁止编辑
     */
    public void setText4Share(String id, int port, String caption, String username, int smartIpcType) {
        // The real ID is kept here because the field shows a masked form; getAddDeviceInfo swaps
        // it back when it finds "****". The masked form keeps the first and last four chars, so
        // "ABCD1234WXYZ" shows as "ABCD****WXYZ". ID, username and caption are locked against
        // editing.
        shareProductId = id;
        productIdEditTxt.setEnabled(false);
        productIdEditTxt.setText(id.substring(0, 4) + "****" + id.substring(id.length() - 4, id.length()));
        if (port != -1)
            editDeviceAddPort.setText(port + "");
        deviceUsernameEditTxt.setEnabled(false);
        deviceUsernameEditTxt.setText(username);
        deviceCaptionEditTxt.setEnabled(false);
        deviceCaptionEditTxt.setText(caption);
        this.smartIpcType = smartIpcType;
    }

    /**
     * view 监听回调接口，activity 实现接口把需要的数据交互给父View
     */
    @Override
    protected void onClickListener(View v) {
        switch (v.getId()) {

        case R.id.btn_deviceadd_preview:
        case R.id.linearlayout_device_preview:
            // Preview and save share the same validation, and the delegate is called only when it
            // passes; it receives the Host just built into the host field.
            if (getAddDeviceInfo() && (delegate instanceof MfrmAddDeviceViewDelegate)) {
                ((MfrmAddDeviceViewDelegate) delegate).onClickPreViewBtn(host);
            }
            break;
        case R.id.btn_deviceadd_save:
        case R.id.linearlayout_device_save:
            if (getAddDeviceInfo() && (delegate instanceof MfrmAddDeviceViewDelegate)) {
                ((MfrmAddDeviceViewDelegate) delegate).onClickSaveBtn(host);
            }

            break;
        case R.id.img_add_back:
            // Each field is closed because any of them may hold focus and the keyboard when back
            // is pressed.
            closeSoftKeyBoard(deviceCaptionEditTxt);
            closeSoftKeyBoard(editDeviceAddPort);
            closeSoftKeyBoard(devicePasswordEditTxt);
            closeSoftKeyBoard(deviceUsernameEditTxt);
            closeSoftKeyBoard(productIdEditTxt);
            if (delegate instanceof MfrmAddDeviceViewDelegate) {
                ((MfrmAddDeviceViewDelegate) delegate).onClickBackBtn();
            }
            break;
        case R.id.img_password:
            // Toggles between masked and plain text and swaps the icon to match; showPassWord
            // tracks the current mode.
            if (showPassWord) {
                devicePasswordEditTxt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                showPassWord = false;
                passwordImg.setBackgroundResource(R.drawable.device_pwd_apper);
            } else {
                devicePasswordEditTxt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                showPassWord = true;
                passwordImg.setBackgroundResource(R.drawable.device_pwd_hide);
            }
            break;
        case R.id.imgbtn_sync:
            if (delegate instanceof MfrmAddDeviceViewDelegate) {
                ((MfrmAddDeviceViewDelegate) delegate).onClickSync();
            }
            break;
        case R.id.rl_select_auto_search:
            if (delegate instanceof MfrmAddDeviceViewDelegate) {
                ((MfrmAddDeviceViewDelegate) delegate).onClickAutoSearch();
            }
            break;
        case R.id.txt_advanced_parameter:
            if (delegate instanceof MfrmAddDeviceViewDelegate) {
                ((MfrmAddDeviceViewDelegate) delegate).onClickAdvancedParameter();
            }
            break;
        default:
            break;
        }

    }

    /**
     * 显示弹窗，确定返回设备列表
     */
    public void showHintDialog() {
        final CommomDialog dialog;
        CheckPasswordStrength check = new CheckPasswordStrength();
        /*
         * 用户名为admin且密码强度结果为3001时先弹窗提示，确定后返回设备列表
         */
        if (deviceUsernameEditTxt.getText().toString().toLowerCase().equals("admin")
                && check.checkPassword(devicePasswordEditTxt.getText().toString()) == 3001) {
            dialog = new CommomDialog(context, R.style.dialog);
            dialog.show();
            dialog.setNegativeButtonShow(false);
            dialog.setTitle(getResources().getString(R.string.user_password_default));
            dialog.setListener(new CommomDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dlg) {
                    // Both paths end in jumpToDeviceListView; in the dialog path it runs only once
                    // the user confirms.
                    if (delegate instanceof MfrmAddDeviceViewDelegate) {
                        ((MfrmAddDeviceViewDelegate) delegate).jumpToDeviceListView();
                    }
                }
            });
        } else {
            if (delegate instanceof MfrmAddDeviceViewDelegate) {
                ((MfrmAddDeviceViewDelegate) delegate).jumpToDeviceListView();
            }
        }
    }

    @Override
    public void initData(Object... data) {

    }

    public void closeSoftKeyBoard(EditText edit) {
        // Keyboard is hidden using the given field's window token with no flags.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
    }

    /**
     * DDNSAddress and DDNSPort are written by getDDNSInfo and by the 2003 branch of
     * getAddDeviceInfo, then read when a DDNS Host is built; they keep their values between calls.
     */
    private String DDNSAddress;
    private int DDNSPort;
    /**
     * Bounds are exclusive at the bottom and inclusive at the top, so the ports accepted are 1 to
     * 65535.
     */
    private int DDNSPortMax = 65535;
    private int DDNSPortMin = 0;

    /**
     * @return
     * @method描述：提取输入框参数 ，判断地址类型,放到host对象中，供preview和save方法使用
     */
    private boolean getAddDeviceInfo() {
        // Each input is trimmed, so a password made only of spaces becomes empty and fails the
        // check below.
        String productid = productIdEditTxt.getText().toString().trim();
        String caption = deviceCaptionEditTxt.getText().toString().trim();
        String port = null;
        // With the port hidden, port stays null, so getDDNSInfo returns 2 for any address that is
        // not a 22-digit ID, unless a source-type branch below replaces that result.
        if (!hidePort) {
            port = editDeviceAddPort.getText().toString().trim();
            if (TextUtils.isEmpty(port)) {
                T.showShort(context, R.string.device_input_can_not_be_empty);
                return false;
            }
            if (!TextUtils.isDigitsOnly(port)) {
                T.showShort(context, R.string.device_valuecheck);
                return false;
            }
            // Accepts 1..65535 only, because 0 fails the min test. Digits too large for an int,
            // such as eleven nines, are caught and get the same range toast, because
            // isDigitsOnly does not limit the length.
            try {
                if (DDNSPortMin >= Integer.valueOf(port) || Integer.valueOf(port) > DDNSPortMax) {// 端口号范围1---65535
                    T.showShort(context, R.string.device_valuecheck);
                    return false;
                }
            } catch (NumberFormatException e) {
                T.showShort(context, R.string.device_valuecheck);
                return false;
            }
        }
        String username = deviceUsernameEditTxt.getText().toString().trim();
        String password = devicePasswordEditTxt.getText().toString().trim();

        // All four fields must be non-empty after trimming; the check runs only after the port has
        // passed.
        if (TextUtils.isEmpty(productid) || TextUtils.isEmpty(caption) || TextUtils.isEmpty(username)
                || TextUtils.isEmpty(password)) {
            T.showShort(context, R.string.device_input_can_not_be_empty);
            return false;
        }

        // A masked shared ID is replaced by the real ID that setText4Share saved.
        if (productid.indexOf("****") != -1) {
            productid = shareProductId;
        }
        /************************************* ip work begin *********************************************/
        if (addFromType == 2002) {
            // Source type 2002 must be an IP before the address is classified.
            if (!CheckInput.CheckIP(productid)) {
                T.showShort(context, R.string.device_enter_correct_ip);
                return false;
            }
        }
        // checkDeviceAddress gives 0 for a P2P ID, 1 for an address with DDNSAddress and DDNSPort
        // set, and 2 for a rejected one; later branches compare it with the Enum.ConnType values.
        int addType = checkDeviceAddress(productid, port);
        /********** 如果是扫二维码添加方式如下面方式设置direct和iSubConnType ********/
        if (addFromType == 2003) {
            // Source type 2003 rejects an IP and takes the entry as a domain, forcing DDNS with
            // the typed port.
            if (CheckInput.CheckIP(productid)) {
                T.showShort(context, R.string.device_enter_correct_domain);
                return false;
            } else {
                addType = Enum.ConnType.DDNS.getValue();
                DDNSAddress = productid;
                DDNSPort = Integer.valueOf(port);
            }
        } else if (addFromType == 2006) {
            // Source type 2006 forces DDNS whatever the classification, so a result of 2 does not
            // reject it.
            addType = Enum.ConnType.DDNS.getValue();
        } else if (addType == 2) {
            if (addFromType == 2002) {
                T.showShort(context, R.string.device_enter_correct_ip);
            } else if (addFromType == 2001) {
                T.showShort(context, R.string.device_enter_correct_id);
            }
            return false;
        }
        /************************************* ip work end *********************************************/
        // 验证用户名
        if (!CheckInput.checkNumAndLetter(username)) {
            T.showShort(context, context.getResources().getString(R.string.device_remotesetting_edittext_username));
            return false;
        }
        // 验证密码
        if (!CheckInput.CheckPassword(password)) {
            T.showShort(context, context.getResources().getString(R.string.device_remotesetting_edittext_password));
            return false;
        }

        /********************* 开始封装 **********************/
        host = new Host();
        if (addType == Enum.ConnType.P2P.getValue()) {
            host.setStrId(productid);
            host.setStrCaption(caption);
            host.setStrProductId(productid);
            host.setPassword(password);
            host.setUsername(username);
            host.setAddress("");
            // Once setText4Share has set shareProductId, every later P2P host gets the fixed
            // shared-owner marker as its owner ID instead of the app device ID.
            if (null != shareProductId) {// 共享
                host.setStrOwnerId("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED");
            } else {// 自己
                host.setStrOwnerId(AppMacro.APP_DEVICE_ID);
            }
            host.setiConnType(addType);
            host.setStrDevTypeCaption(Enum.ConnType.P2P.getName());
        } else if (addType == Enum.ConnType.DDNS.getValue()) {
            // Active mode takes its address, port and server credentials from the directory server
            // config. The typed entry is stored as the QR code, and the host ID is a random UUID
            // with its hyphens removed, 36 chars down to 32.
            if (addFromType == 2006) {
                InitApplication initApplication = InitApplication.getInstance();
                DirectoryServerCfg cfg = AppUtils.getActiveModeParam(initApplication);
                String deviceId = UUID.randomUUID().toString().replace("-", "");
                host.setStrId(deviceId);
                host.setiSubConnType(Enum.SubConnType.ACTIVE.getValue());
                host.setStrQrcode(productid);
                host.setStrCaption(caption);
                host.setAddress(cfg.getDirectoryServerIp());
                host.setiPort(cfg.getDirectoryServerPort());
                host.setServerPassword(cfg.getDirectoryServerPassword());
                host.setServerUsername(cfg.getDirectoryServerUsername());
                host.setiConnType(addType);
                host.setPassword(password);
                host.setUsername(username);
                host.setStrDevTypeCaption(Enum.SubConnType.ACTIVE.getName());
            } else {
                // Address and port come from DDNSAddress and DDNSPort as set by getDDNSInfo or by
                // the 2003 branch; the ID is a 32-char UUID without hyphens.
                String deviceId = UUID.randomUUID().toString().replace("-", "");
                host.setStrId(deviceId);
                host.setStrCaption(caption);
                host.setAddress(DDNSAddress);
                host.setiPort(DDNSPort);
                host.setPassword(password);
                host.setUsername(username);
                host.setiConnType(addType);
                host.setiSubConnType(Enum.SubConnType.IPDOMAIN.getValue());
            }
            host.setStrDevTypeCaption(Enum.ConnType.DDNS.getName());
        }
        host.setSmartIpcType(smartIpcType);
        return true;
    }

    // 22位纯数字为P2P ID（返回0），否则按DDNS解析（1成功，2失败）
    private int checkDeviceAddress(String str, String port) {
        // "1234567890123456789012" (22 digits) returns 0; the same length with a letter, or 21
        // digits, is passed on to DDNS parsing.
        if (TextUtils.isDigitsOnly(str) && str.length() == P2P_ID_LENGTH) {
            return 0;
        }
        return getDDNSInfo(str, port);
    }

    private int getDDNSInfo(String ddnsStr, String port) {
        // Only a string containing ':' or one that CheckIP accepts goes on; a bare name without a
        // colon returns 2.
        if (!ddnsStr.contains(":") && !CheckInput.CheckIP(ddnsStr)) {
            // 没冒号也不是IP，说明不是DDNS
            return 2;
        }

        // DDNSAddress is set before the port checks, so it changes even when 2 is returned. The
        // whole string is stored, including any colon part.
        DDNSAddress = ddnsStr;
        if (TextUtils.isEmpty(DDNSAddress) || TextUtils.isEmpty(port) || !TextUtils.isDigitsOnly(port)) {
            // 端口为空或不是数字
            return 2;
        }

        // Same 1 to 65535 range as getAddDeviceInfo; DDNSPort is updated only when the port is
        // inside it.
        if (DDNSPortMin < Integer.valueOf(port) && Integer.valueOf(port) <= DDNSPortMax) {// 端口号范围1---65535
            DDNSPort = Integer.valueOf(port);
        } else {
            return 2;
        }

        return 1;
    }

    // 修改密码输入框的监听器
    class AddUserPasswordChangedListener implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // An empty password resets the indicator image and hides the strength text.
            if (devicePasswordEditTxt.getText().toString().equals("")) {
                imgPasswordLevel.setImageResource(R.drawable.password_lv_default);
                txtPasswordLv.setVisibility(View.GONE);
            } else {
                txtPasswordLv.setVisibility(View.VISIBLE);
                CheckPasswordStrength check = new CheckPasswordStrength();
                int pwdStrong = check.checkPassword(devicePasswordEditTxt.getText().toString());
                // Results 1001, 1002 and 1003 show weak, medium and strong; 3001 and 3002 also
                // show weak. Any other result leaves the previous indicator as it was.
                switch (pwdStrong) {
                case 1001:
                    imgPasswordLevel.setImageResource(R.drawable.password_lv_low);
                    txtPasswordLv.setText(getResources().getText(R.string.strength_status_weak));
                    txtPasswordLv.setTextColor(getResources().getColor(R.color.red));
                    break;
                case 1002:
                    imgPasswordLevel.setImageResource(R.drawable.password_lv_mi);
                    txtPasswordLv.setText(getResources().getText(R.string.strength_status_medium));
                    txtPasswordLv.setTextColor(getResources().getColor(R.color.password_yellow));
                    break;
                case 1003:
                    imgPasswordLevel.setImageResource(R.drawable.password_lv_hi);
                    txtPasswordLv.setText(getResources().getText(R.string.strength_status_strong));
                    txtPasswordLv.setTextColor(getResources().getColor(R.color.password_blue));
                    break;
                case 3002:
                    imgPasswordLevel.setImageResource(R.drawable.password_lv_low);
                    txtPasswordLv.setText(getResources().getText(R.string.strength_status_weak));
                    txtPasswordLv.setTextColor(getResources().getColor(R.color.red));
                    break;
                case 3001:
                    imgPasswordLevel.setImageResource(R.drawable.password_lv_low);
                    txtPasswordLv.setText(getResources().getText(R.string.strength_status_weak));
                    txtPasswordLv.setTextColor(getResources().getColor(R.color.red));
                    break;

                default:
                    break;
                }
            }
        }
    }

    // 设置同步按钮是否显示
    public void setSyncBtnState(boolean flag) {
        // false removes the sync button from the layout and true shows it.
        if (flag == false) {
            imgbtnSync.setVisibility(View.GONE);
        } else {
            imgbtnSync.setVisibility(View.VISIBLE);
        }
    }

    public void showAdvancedParameter(boolean show) {
        if (show) {
            rlAdvancedParameter.setVisibility(View.VISIBLE);
        } else {
            rlAdvancedParameter.setVisibility(View.GONE);
        }
    }

    /**
     * Callbacks are made only when the delegate implements this interface; preview and save pass
     * the Host built by getAddDeviceInfo.
     */
    public interface MfrmAddDeviceViewDelegate {
        void onClickPreViewBtn(Host host);

        void onClickSaveBtn(Host host);

        void onClickBackBtn();

        void onClickSync();

        void onClickAutoSearch();

        void jumpToDeviceListView();

        void onClickAdvancedParameter();
    }

    /**
     * Caps the field's total length at mMax chars while never splitting a surrogate pair at the
     * cut.
     */
    private class LimitCharLengthFilter implements InputFilter {
        private int mMax = 0;

        private LimitCharLengthFilter(int max) {
            mMax = max;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // keep is the room left once the replaced range is removed. For example, with max 32,
            // 30 chars present and 2 of them selected for replacement, keep is 32 - 28 = 4; a
            // 6-char paste is cut to 4, while a 3-char one passes whole.
            int keep = mMax - (dest.length() - (dend - dstart));
            if (keep <= 0) {
                return "";
            } else if (keep >= end - start) {
                return null; // keep original
            } else {
                keep += start;
                // If the last kept char starts a surrogate pair it is dropped too; when that
                // leaves nothing, as with a one-char room and a two-char emoji, the input is
                // rejected.
                if (Character.isHighSurrogate(source.charAt(keep - 1))) {
                    --keep;
                    if (keep == start) {
                        return "";
                    }
                }
                return source.subSequence(start, keep);
            }
        }
    }
}
