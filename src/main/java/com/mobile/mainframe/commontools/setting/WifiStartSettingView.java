/*
 * Shows the phone's current Wi-Fi name and a password form, and passes every user action to a
 * WifiSettingStartView delegate. onResume checks the Wi-Fi state and posts a no-Wi-Fi message when
 * disconnected. It then starts a Timer that polls every TIMER ms on a background thread until the
 * network is connected or connecting. The timer sends messages to MyHandler, which fills in the
 * SSID and any password stored through BusinessController. Next checks the entry in order (name
 * known, 2.4 GHz, SSID length), saves it into the shared wlanInfo and hands that to the delegate.
 */
package com.mobile.mainframe.commontools.setting;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.po.WLANInfo;
import com.mobile.common.util.L;
import com.mobile.common.util.WifiUtils;
import com.mobile.device.remotesetting.smartcamera.CommomDialog;
import com.mobile.mainframe.commontools.setting.constract.WifiSettingDeleget;
import com.mobile.mainframe.commontools.util.WifiSupportUtil;
import com.mobile.wiget.business.BusinessController;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lifecycle hooks come from BaseView; the Activity must call setDeleget and onResume for clicks
 * and polling to work.
 */
class WifiStartSettingView extends BaseView implements View.OnClickListener {
    /**
     * Filled from the stored record in checkCurrentWIFIName.
     */
    private String WLAN_userName,WLAN_password;
    private EditText accountEdt;
    private EditText passwordEdt;
    private LinearLayout mWifiSettingNextLin;
    /**
     * Tracks whether the password field is shown as plain text; each tap on ll_password_show flips
     * it.
     */
    private boolean isShowPassword;
    private LinearLayout mSettintChangeRightLin, mSettintHelpLin;
    private TextView mTitleTxtWifi,mSmartChangeWifiHintTxt,mSavePwdTxt;
    private RelativeLayout mWifiBackRl;
    private ImageView mImgBtnPassword,mMiddleImgWifi;
    private LinearLayout mPasswordShowLl,mWifiInfoLl;
    private CommomDialog commonDialog;

    private WifiUtils localWifiUtils;

    /**
     * Set true by the timer thread once Wi-Fi connects and never reset. onClickNextStep reads it
     * on the UI thread to decide between continuing and noWifi.
     */
    private boolean isOpenwifi = false;
    private TextView mMiddleTxtWifi;
    private TextView mSettingBottomTxtWifi;
    /**
     * Holds the scan results read by formatWifiName.
     */
    private List<ScanResult> list;
    private String wifiPwd;
    private String wifiSSID;
    private WifiSettingDeleget.WifiSettingStartView deleget;
    /**
     * A MyHandler created in setInflate; used to move timer-thread events onto the thread that
     * built the view.
     */
    public Handler handler;

    private String currentWIFIName = null;
    private static final int MAX_WIFI_SSID = 47;
    /**
     * The byte limit onClickNextStep applies to the UTF-8 encoded SSID.
     */
    private int MAX_SSID_LEN = 47;
    private LinearLayout mSavePasswordLayout;
    /**
     * Save-password toggle; the click handler flips it, and it is restored from the stored record
     * for a known SSID.
     */
    private boolean isSavePassword;
    private ImageButton savePasswordImgBtn;
    /**
     * The polling timer; onResume cancels any previous one before starting a new one, and it
     * cancels itself once connected.
     */
    private Timer timers;
    private int LimitLength = 32;
    private int LEN_32 = 32;

    /**
     * One instance shared by getWifiInfo, saveWifiInfo and the delegate. Each call overwrites its
     * fields instead of creating a new object.
     */
    private WLANInfo wlanInfo;
    /** 获取数据成功取控制标志量 */
    public static final int GETWLANINFOSUCCESS = 1;
    /** 获取数据失败取控制标志量 */
    public static final int GETWLANINFOFAILED = 2;
    /** wifi未连接 */
    public static final int GETWIFIINFOFAILED = 3;
    /** 检测wifi状态的定时间隔(毫秒) */
    public static final int TIMER = 2000;
    private String wlanPassword;

    public WifiStartSettingView(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    public void setDeleget(WifiSettingDeleget.WifiSettingStartView deleget) {
        this.deleget = deleget;
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.wifi_setting_start, this);
        // The no-argument Handler binds to the Looper of the thread running setInflate, so
        // handleMessage runs on that thread and can touch views.
        handler = new MyHandler();
        localWifiUtils = new WifiUtils(context);
    }

    @Override
    public void initData(Object... args) {
        mTitleTxtWifi.setText(getResources().getString(R.string.wifiipc_config_wifi));
        mSettingBottomTxtWifi.setText(getResources().getString(R.string.wifiipc_config_wifi));
    }

    @Override
    protected void initViews() {

        mWifiBackRl = (RelativeLayout) findViewById(R.id.rl_wifi_back);
        mTitleTxtWifi = (TextView) findViewById(R.id.wifi_title_txt);
        accountEdt = (EditText) findViewById(R.id.accountEdtText);

        mSettintChangeRightLin = (LinearLayout) findViewById(R.id.lin_settint_change_right);
        mSmartChangeWifiHintTxt = (TextView) findViewById(R.id.txt_smart_change_wifi_hint);
        mSettintHelpLin = (LinearLayout) findViewById(R.id.lin_settint_help);

        passwordEdt = (EditText) findViewById(R.id.passwordEdt);
        mImgBtnPassword = (ImageView) findViewById(R.id.password_img_btn);
        mPasswordShowLl = (LinearLayout) findViewById(R.id.ll_password_show);
        mWifiInfoLl = (LinearLayout) findViewById(R.id.ll_wifi_info);

        mMiddleImgWifi = (ImageView) findViewById(R.id.wifi_middle_img);
        mMiddleTxtWifi = (TextView) findViewById(R.id.wifi_middle_txt);
        mSettingBottomTxtWifi = (TextView) findViewById(R.id.wifi_setting_bottom_txt);
        mWifiSettingNextLin = (LinearLayout) findViewById(R.id.lin_wifi_setting_next);

        savePasswordImgBtn = (ImageButton) findViewById(R.id.savePasswordImgBtn);
        mSavePwdTxt = (TextView) findViewById(R.id.txt_save_pwd);
        mSavePasswordLayout = (LinearLayout) findViewById(R.id.savePasswordLayout);

        // Must run after the findViewById calls, because initData writes to mTitleTxtWifi and
        // mSettingBottomTxtWifi.
        initData();
        wlanInfo = new WLANInfo();
        // Glide loads the router image with DiskCacheStrategy.SOURCE, which caches the source data
        // rather than resized results.
        Glide.with(context).load(R.mipmap.wifi_luyou).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(mMiddleImgWifi);
    }

    //在Activity的OnResume方法中调用 检测网络变化
    public void onResume() {
        //wifi未连接时提示连接wifi，并定时检测wifi连接状态
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the Wi-Fi network's state is checked, not the active network.
        NetworkInfo.State wifi = connectivityManager.getNetworkInfo(
                ConnectivityManager.TYPE_WIFI).getState();
        // Only DISCONNECTED and DISCONNECTING trigger the immediate no-Wi-Fi message; other states
        // wait for the timer.
        if(wifi == NetworkInfo.State.DISCONNECTED || wifi == NetworkInfo.State.DISCONNECTING){
            wifiUserName();
        }
        // Cancelling the earlier timer stops repeated onResume calls from leaving several pollers
        // running.
        if (timers != null) {
            timers.cancel();
            timers = null;
        }
        timers = new Timer();
        // First run at delay 0, then every TIMER (2000) ms. The task runs on the Timer's own
        // thread, so it only posts messages and does not touch views.
        timers.schedule(new TimerTask() {
            @Override
            public void run() {
                ConnectivityManager connectivityManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo.State wifi = connectivityManager.getNetworkInfo(
                        ConnectivityManager.TYPE_WIFI).getState();
                // CONNECTING counts as success. The message is posted before isOpenwifi is set,
                // and then the timer cancels itself, so polling stops after the first hit.
                if (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING) {
                    conWifiSuccess();
                    isOpenwifi = true;
                    if (timers != null) {
                        timers.cancel();
                        timers = null;
                    }
                }
            }
        }, 0L, TIMER);
    }

    //wifi未连接状态，请连接wifi
    public void wifiUserName() {
        // Sent from the UI thread in onResume; handled as GETWIFIINFOFAILED.
        Message msg = new Message();
        msg.what = GETWIFIINFOFAILED;
        handler.sendMessage(msg);
    }

    public void conWifiSuccess() {
        Message msg = new Message();
        msg.what = GETWLANINFOSUCCESS;
        handler.sendMessage(msg);
    }

    private class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == GETWLANINFOFAILED) {
                Toast.makeText(context, R.string.WLAN_failed_to_open, Toast.LENGTH_LONG).show();
            } else if (msg.what == GETWLANINFOSUCCESS) {
                // The SSID is read on the handler's thread, after the timer has seen a connection.
                currentWIFIName = WifiSupportUtil.getWIFIName(context);
                checkCurrentWIFIName(currentWIFIName);
            } else if (msg.what == GETWIFIINFOFAILED) {
                // Clears both fields before asking the delegate to show its no-Wi-Fi dialog, so
                // stale values from an earlier network do not remain.
                accountEdt.setText("");
                passwordEdt.setText("");
                if (deleget != null)
                    deleget.noWifi();
            }
        }

    }

    @Override
    protected void addListener() {
        mSettintHelpLin.setOnClickListener(this);
        mWifiBackRl.setOnClickListener(this);
        mSettintChangeRightLin.setOnClickListener(this);
        mWifiSettingNextLin.setOnClickListener(this);
        mSavePasswordLayout.setOnClickListener(this);
        mPasswordShowLl.setOnClickListener(this);
        savePasswordImgBtn.setOnClickListener(this);
    }

    /**
     * Returns the first scanned SSID that wifiName contains, with surrounding quotes removed. For
     * example, wifiName "\"Home\"" matches scan SSID Home and returns Home. With no match, it
     * strips quotes from wifiName itself; an unquoted name with no match, or an empty name, yields
     * null.
     */
    private String formatWifiName(String wifiName) {
        list = localWifiUtils.getScanResults();
        if (!TextUtils.isEmpty(wifiName)) {
            for (int i = 0; i < list.size(); i++) {
                ScanResult wifi = list.get(i);
                if (!TextUtils.isEmpty(wifi.SSID)
                        && wifiName.contains(wifi.SSID)) {
                    String temp = wifi.SSID;
                    // A quoted SSID has its first and last characters removed; an unquoted one is
                    // returned as is.
                    if (temp.substring(0, 1).equals("\"")
                            && temp.substring(temp.length() - 1).equals("\"")) {
                        return temp.substring(1, temp.length() - 1);
                    }
                    return wifi.SSID;
                }
            }

            if (wifiName.substring(0, 1).equals("\"")
                    && wifiName.substring(wifiName.length() - 1).equals("\"")) {

                return wifiName.substring(1, wifiName.length() - 1);
            }

        }
        return null;
    }

    @Override
    protected void onClickListener(View v) {
        // Clicks are ignored until setDeleget has been called.
        if (deleget == null)
            return;
        switch (v.getId()) {
            case R.id.rl_wifi_back:
                deleget.onClickBack();
                break;
            case R.id.lin_wifi_setting_next:
                onClickNextStep();
                break;

            case R.id.savePasswordLayout:
            case R.id.savePasswordImgBtn:
                // Flips the save flag and swaps the icon to match; the flag is read when
                // saveWifiInfo runs on Next.
                if (isSavePassword) {
                    savePasswordImgBtn.setBackgroundResource(R.drawable.smart_wifi_rempass);
                    isSavePassword = false;

                } else {
                    savePasswordImgBtn.setBackgroundResource(R.drawable.smart_wifi_rempass_pass);
                    isSavePassword = true;

                }
                break;

            case R.id.lin_settint_help:
                deleget.onCliclHelp();
                break;

            case R.id.lin_settint_change_right:
                deleget.onClickChangeWifi();
                break;

            case R.id.ll_password_show:
                // Switching between PasswordTransformationMethod and
                // HideReturnsTransformationMethod masks or reveals the text, and the icon follows.
                if (isShowPassword) {
                    passwordEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    isShowPassword = false;
                    mImgBtnPassword.setBackgroundResource(R.drawable.device_pwd_apper);
                } else {
                    passwordEdt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    isShowPassword = true;
                    mImgBtnPassword.setBackgroundResource(R.drawable.device_pwd_hide);
                }
                break;
        }
    }

    private void onClickNextStep() {
        // Until the timer has seen a connection, Next only asks the delegate to show the no-Wi-Fi
        // dialog.
        if (isOpenwifi) {
            String passwordEditString = passwordEdt.getText().toString();
            String accountEditString = accountEdt.getText().toString();
            //如果判断不出当前wifi名称
            if (TextUtils.isEmpty(accountEditString) || accountEditString.equals(getResources().getString(R.string.WLAN_scanning))) {
                Toast.makeText(context, R.string.WLAN_account_not_correct, Toast.LENGTH_SHORT).show();
            } else if (!WifiSupportUtil.is24GHz(context)){
                deleget.is5G();
            } else {
                try {
                    // The limit is counted in UTF-8 bytes, not characters. For example, 16 Chinese
                    // characters at 3 bytes each make 48 bytes, which exceeds 47 and is rejected.
                    byte[] strLen = accountEditString.getBytes("utf-8");
                    if (strLen.length > MAX_SSID_LEN) {
                        Toast.makeText(context, R.string.smart_camera_wifi_ssid_long, Toast.LENGTH_SHORT).show();
                        return;
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // saveWifiInfo copies the typed password into wlanInfo, so the test below is
                // really a test for an empty password field.
                saveWifiInfo(accountEditString,passwordEditString,isSavePassword);
                if (wlanInfo.getWLAN_password() == null || "".equals(wlanInfo.getWLAN_password())) {
                    // An empty password needs explicit confirmation before the delegate is told to
                    // go on.
                    CommomDialog commonDialog = new CommomDialog(context, R.style.dialog);
                    commonDialog.show();
                    commonDialog.setTitle(getResources().getString(R.string.new_smart_search_dev_without_pwd));
                    commonDialog.isShowTitleInfo(false);
                    commonDialog.setTitleSize(15);
                    commonDialog.setListener(new CommomDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog) {
                            dialog.dismiss();
                            deleget.onClickNext(wlanInfo);
                        }
                    });
                } else {
                    deleget.onClickNext(wlanInfo);
                }

            }
        } else {
            deleget.noWifi();
        }
    }


    private void checkCurrentWIFIName(String currentWIFIName) {
        // Null, empty or "unknow ssid" means the name could not be read; the field then shows the
        // scanning placeholder.
        if (currentWIFIName == null || "".equals(currentWIFIName) || "unknow ssid".equals(currentWIFIName)) {
            accountEdt.setText(getResources().getString(R.string.WLAN_scanning));
            // Below API 26 only the placeholder is shown. From API 26 the user is also prompted to
            // turn on location services.
            if (Build.VERSION.SDK_INT < 26)
                return;
            // The handler can run again after each resume, so an already visible prompt is not
            // stacked with a second one.
            if (commonDialog != null && commonDialog.isShowing()) {
                return;
            }
            commonDialog = new CommomDialog(context, R.style.dialog);
            commonDialog.show();
            commonDialog.setTitle(getResources().getString(R.string.get_wifi_name_open_location_service));
            commonDialog.isShowTitleInfo(false);
            commonDialog.setTitleSize(18);
            commonDialog.setTitleThickening();
            // Confirming opens the location source settings; this listener does not dismiss the
            // dialog.
            commonDialog.setListener(new CommomDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog) {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);

                    context.startActivity(intent);
                }
            });
            return;
        }
        accountEdt.setText(currentWIFIName);
        // 加载账户信息

                if (!TextUtils.isEmpty(BusinessController.getInstance().getWiFiInfo(currentWIFIName))) {
                    // getWifiInfo re-parses the same stored JSON on each of these three calls. The
                    // user name comes from whatever wlanInfo already held, because getWifiInfo
                    // sets only the password and the save flag.
                    WLAN_userName = getWifiInfo(currentWIFIName).getWLAN_userName();
                    WLAN_password = getWifiInfo(currentWIFIName).getWLAN_password();
                    isSavePassword = getWifiInfo(currentWIFIName).isSaveSuccessful();
                    if (isSavePassword) {
                        savePasswordImgBtn.setBackgroundResource(R.drawable.smart_wifi_rempass_pass);
                    } else {
                        savePasswordImgBtn.setBackgroundResource(R.drawable.smart_wifi_rempass);
                    }
                    passwordEdt.setText(WLAN_password);
                } else {
                    // With no stored record, the toggle resets to off and the password field is
                    // cleared.
                    isSavePassword = false;
                    savePasswordImgBtn.setBackgroundResource(R.drawable.smart_wifi_rempass);
                    passwordEdt.setText("");
                }

    }


    /**
     * 获取WLAN信息
     */
    public WLANInfo getWifiInfo(String userName) {
        // The stored record is JSON with a "password" string and an "issave" int. For example,
        // {"password":"abc","issave":1} gives password abc with save true; any issave other than 1
        // gives false.
        String wiFiInfo = BusinessController.getInstance().getWiFiInfo(userName);
        if (!TextUtils.isEmpty(wiFiInfo)) {
            try {
                JSONObject jsonObject = new JSONObject(wiFiInfo);
                String password = jsonObject.getString("password");
                int issave = jsonObject.getInt("issave");
                boolean isSave = false;
                if (issave==1) {
                    isSave = true;
                }
                // Both setters run only after both keys parsed; a missing key throws first, which
                // leaves wlanInfo unchanged.
                if (wlanInfo != null) {
                    wlanInfo.setWLAN_password(password);
                    wlanInfo.setSaveSuccessful(isSave);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Returns the shared wlanInfo even when nothing was stored or parsing failed.
        return wlanInfo;
    }
    /**
     * 保存WLAN信息
     */
    public void saveWifiInfo(String userName,String password,Boolean isSave) {
        // wlanInfo always keeps the typed password for the next screen; only the stored copy is
        // blanked when saving is off.
        wlanInfo.setWLAN_userName(userName);
        wlanInfo.setWLAN_password(password);
        wlanInfo.setSaveSuccessful(isSave);
        if (isSave) {
            //保存WLAN密码
            if (BusinessController.getInstance().setWiFiInfo(userName,password,isSave)!=0) {
                L.d("tag","saveWifiInfo Fail");
            }
        } else {
            //不保存密码，只保存WLAN名称
            if (BusinessController.getInstance().setWiFiInfo(userName,"",isSave)!=0) {
                L.d("tag","saveWifiInfo Fail");
            }
        }

    }

}
