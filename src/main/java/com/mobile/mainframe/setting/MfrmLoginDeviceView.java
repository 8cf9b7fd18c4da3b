/*
 * Collects a device identifier, user name and password for a remote device login, checks them, and
 * hands them to a delegate. Clicks go through onClickListener: the back arrow and the drop-down
 * arrow notify the delegate, and the drop-down also opens a popup list whose item taps come back
 * through onClickMyDeviceListItem and fill the identifier field. The login button runs
 * getAddDeviceInfo, which trims the three fields into instance fields and checks them in order;
 * onClickLogin then receives those same trimmed values. updataMyDeviceListView feeds hosts to the
 * popup, and initViews must run before addListener because listeners attach to the fields it
 * fills.
 */
package com.mobile.mainframe.setting;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.util.CheckInput;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.vo.Host;

import java.util.List;

/**
 * 远程连接登录设备
 */
public class MfrmLoginDeviceView extends BaseView implements MdlgSettingLoginDeviceView.MdlgSettingLoginDeviceViewDelegate {

    private ImageView loginDeviceTopBackImg;
    private ImageView loginDeviceArrowDown;
    private Button loginDeviceBottomLogin;
    private EditText loginDeviceId;
    private EditText loginDeviceUsername;
    private EditText loginDevicePassword;
    private RelativeLayout settingLoginDeviceCaptionLL;
    private RelativeLayout settingLoginDeviceRl;
    private MdlgSettingLoginDeviceView mdlgSettingLoginDeviceView;

    private Host host;
    /**
     * Filled by getDDNSInfo as a side effect when an address:port entry passes its check.
     */
    private String DDNSAddress;//动态域名地址
    private int DDNSPort;//动态域名端口
    /**
     * An all-digit entry of exactly this length counts as a device ID and skips address:port
     * parsing.
     */
    private int P2P_ID_LENGTH = 22; //P2PID长度
    /**
     * Exclusive bounds: getDDNSInfo accepts only ports strictly between them, so 1 through 65534.
     */
    private int DDNSPortMax = 65535;
    private int DDNSPortMin = 0;
    /**
     * Trimmed values from the last getAddDeviceInfo run; onClickLogin is given these fields, not
     * the raw text.
     */
    private String deviceId;
    private String userName;
    private String userPassword;

    public MfrmLoginDeviceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.activity_setting_login_device_view, this);
    }

    @Override
    protected void initViews() {
        loginDeviceTopBackImg = (ImageView) findViewById(R.id.img_setting_login_device_top_return);
        loginDeviceArrowDown = (ImageView) findViewById(R.id.img_setting_login_device_arrow_down);
        loginDeviceBottomLogin = (Button) findViewById(R.id.btn_setting_login_device_bottom_login);
        loginDeviceId = (EditText) findViewById(R.id.edittxt_setting_login_device_ip);
        loginDeviceUsername = (EditText) findViewById(R.id.edittxt_setting_login_device_username);
        loginDevicePassword = (EditText) findViewById(R.id.edittxt_setting_login_device_password);
        settingLoginDeviceCaptionLL = (RelativeLayout) findViewById(R.id.relativelayout_setting_login_device_devicecaption);
        settingLoginDeviceRl = (RelativeLayout) findViewById(R.id.rl_setting_login_device);

        // Created once and reused for every drop-down click; item picks come back to this view
        // through the delegate set next.
        mdlgSettingLoginDeviceView = new MdlgSettingLoginDeviceView(context);
        mdlgSettingLoginDeviceView.setDelegate(this);

    }

    @Override
    protected void addListener() {
        loginDeviceTopBackImg.setOnClickListener(this);
        loginDeviceArrowDown.setOnClickListener(this);
        loginDeviceBottomLogin.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        switch (v.getId()) {
            case R.id.img_setting_login_device_top_return:
                if (delegate instanceof MfrmLoginDeviceViewDelegate) {
                    ((MfrmLoginDeviceViewDelegate) delegate).onClickBackBtn();
                }
                break;
            case R.id.img_setting_login_device_arrow_down:
                // Width is read at click time so the popup matches the laid-out row; before layout
                // getWidth returns 0.
                mdlgSettingLoginDeviceView.setPopuwindowsWidth(settingLoginDeviceRl.getWidth());
                mdlgSettingLoginDeviceView.showPopuwindow(settingLoginDeviceRl);

                if (delegate instanceof MfrmLoginDeviceViewDelegate) {
                    ((MfrmLoginDeviceViewDelegate) delegate).onClickShowMyDeviceList();
                }
                break;
            case R.id.btn_setting_login_device_bottom_login:

                // The delegate only hears about a login when every check passes, because each
                // failing check has already shown its own toast.
                if (getAddDeviceInfo()) {
                    if (delegate instanceof MfrmLoginDeviceViewDelegate) {
                        ((MfrmLoginDeviceViewDelegate) delegate).onClickLogin(deviceId, userName, userPassword);
                    }
                }
                break;
        }
    }

    @Override
    public void initData(Object... args) {

    }

    /**
     * Returns true only when no trimmed field is empty and the identifier, user name and password
     * pass their checks in that order; the first failure shows a toast and stops. Trimming makes
     * an all-space field count as empty.
     */
    private boolean getAddDeviceInfo() {

        deviceId = loginDeviceId.getText().toString().trim();
        userName = loginDeviceUsername.getText().toString().trim();
        userPassword = loginDevicePassword.getText().toString().trim();

        if (!TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(userName) && !TextUtils.isEmpty(userPassword)) {
            // Only result 2 is rejected; 0 (device ID) and 1 (address with a valid port) both go
            // on.
            if (checkDeviceAddress(deviceId) == 2) {
                T.showShort(context, R.string.device_valuecheck);
                return false;
            }

            if (!CheckInput.InputName(userName)) {
                T.showShort(context, context.getResources().getString(R.string.device_remotesetting_edittext_username));
                return false;
            }

            if (!CheckInput.CheckPassword(userPassword)) {
                T.showShort(context, context.getResources().getString(R.string.device_remotesetting_edittext_password));
                return false;
            }
            return true;
        } else {
            T.showShort(context, R.string.device_input_can_not_be_empty);
            return false;
        }
    }

    /**
     * 判断输入类型：设备id／ddns域名地址
     *
     * @return 设备id：0 成功：1 失败：2
     */
    private int checkDeviceAddress(String deviceAddress) {
        // E.g. a 22-digit string returns 0, while a 21-digit string falls through to address
        // parsing and, having no colon, returns 2.
        if (TextUtils.isDigitsOnly(deviceAddress) && deviceAddress.length() == P2P_ID_LENGTH) {
            return 0;
        }

        return getDDNSInfo(deviceAddress);
    }

    /**
     * 获取ddns地址域名和端口
     *
     * @return 成功：1 失败：2
     */
    private int getDDNSInfo(String deviceAddress) {

        //是否存在冒号
        if (!deviceAddress.contains(":")) {
            return 2;
        }

        // lastIndexOf splits at the final colon, so "abc:8080" gives address "abc" and port
        // "8080", and any earlier colons stay in the address.
        DDNSAddress = deviceAddress.substring(0, deviceAddress.lastIndexOf(":"));
        String port = deviceAddress.substring(deviceAddress.lastIndexOf(":") + 1);

        //检测端口值合法性
        try {
            // isDigitsOnly is true for an empty string, so "abc:" reaches Integer.valueOf and
            // throws into the catch below; "abc:0" and "abc:65535" fail the strict bounds and
            // return 2.
            if (TextUtils.isDigitsOnly(port)
                    && DDNSPortMin < Integer.valueOf(port)
                    && Integer.valueOf(port) < DDNSPortMax) {
                DDNSPort = Integer.valueOf(port);

                return 1;
            }
        } catch (NumberFormatException e) {
            // 端口为空或超出int范围
            return 2;
        }

        return 2;
    }

    /**
     * Passes the list straight to the popup so its rows reflect the given hosts.
     */
    public void updataMyDeviceListView(List<Host> hostlist) {
        mdlgSettingLoginDeviceView.updateHostlist(hostlist);
    }

    @Override
    public void onClickMyDeviceListItem(Host host) {
        // A null pick is logged and ignored, leaving the field and the stored host unchanged.
        if (host == null) {
            L.e("host == null");
            return;
        }

        this.host = host;
        // 连接类型1为ddns地址，其余按设备id显示
        if (host.getiConnType() == 1) {
            // Written as address:port so that a later login click parses it back through
            // getDDNSInfo.
            loginDeviceId.setText(host.getAddress() + ":" + host.getiPort());
        } else {
            // The product ID passes the login check only if it is 22 digits or contains a colon
            // followed by a valid port.
            loginDeviceId.setText(host.getStrProductId());
        }
    }

    public void setDelegate(MfrmLoginDeviceViewDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Each callback is sent from onClickListener only when the stored delegate implements this
     * interface.
     */
    public interface MfrmLoginDeviceViewDelegate {
        void onClickBackBtn();

        void onClickShowMyDeviceList();

        void onClickLogin(String deviceId, String userName, String userPassword);
    }

}
