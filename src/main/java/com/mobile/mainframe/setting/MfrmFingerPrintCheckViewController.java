/*
 * Runs the fingerprint unlock screen. On each onResume, and on each tap on the fingerprint image,
 * it checks whether fingerprint login is on, builds a keystore-backed AES cipher, starts
 * FingerprintManager authentication with that cipher and shows a custom dialog whose hint text the
 * callbacks update. A match goes on through loginOrGotoMainFrame, carrying the uri, alarm and host
 * extras read in onCreate. The other-method link, or the fallback dialog when fingerprints are
 * off, opens a method picker for result, and onActivityResult forwards to gesture, account or
 * device unlock. isFromUnlockBridge decides whether those screens are started for result while
 * this one waits, or this one finishes at once.
 */
package com.mobile.mainframe.setting;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Process;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.util.CommonUtil;
import com.mobile.common.util.DensityUtil;
import com.mobile.common.util.FingerprintUtil;
import com.mobile.common.util.StatusBarUtil;
import com.mobile.common.util.T;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.device.remotesetting.smartcamera.CommomDialog;
import com.mobile.mainframe.main.AreaUtils;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.mainframe.userLogin.UserLoginController;
import com.mobile.wiget.business.BusinessController;
import com.umeng.analytics.MobclickAgent;

import java.security.KeyStore;
import java.util.Timer;
import java.util.TimerTask;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

/**
 * 指纹 解锁界面
 */
public class MfrmFingerPrintCheckViewController extends Activity implements View.OnClickListener {

    private ImageView imgFingerPrintCheck;
    private TextView otherCheckTxt;
    private TextView verifyHintTxt;
    /**
     * Static handle assigned to the running unlock screen in onCreate.
     */
    public static Activity instance = null;
    /**
     * 指纹验证对话框
     */
    private AlertDialog fingerPrintDialog;
    /**
     * Alias used both when generating the key in initKey and when reading it back in initCipher,
     * so the two always refer to the same keystore entry.
     */
    private static final String DEFAULT_KEY_NAME = "default_key";
    private Cipher cipher;
    private KeyStore keyStore;
    private CancellationSignal mCancellationSignal;
    /**
     * Request code for the method picker, also sent to it as the "from" extra.
     */
    private static final int TO_MODEL_SELECT = 1;
    private boolean isFromUnlockBridge = false;// 用户是否通过手势密码解锁界面跳转过来 (注册账号)
    /**
     * Request code for follow-up unlock screens started in bridge mode; a RESULT_OK for it closes
     * this screen.
     */
    private static final int FROM_BACK_VERTIFY = 2;// 从后台验证完新的用户名密码返回
    private FingerprintManager fingerprintManager;
    /**
     * Deep-link and alarm data read from the launching intent in onCreate and forwarded unchanged
     * to whichever screen comes next.
     */
    private String uri;
    private int openType;
    private String alarmId;

    private int alarmTypeId;
    private String hostId;

    @SuppressWarnings("deprecation")
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // System-bar styling is applied only from API 19 on; the layout flags let content draw
        // behind the status and navigation bars.
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            StatusBarUtil.setStatusBarColor(this, 0);
            StatusBarUtil.StatusBarLightMode(this);
        }
        setContentView(R.layout.activity_fingerprint_checkview);
        Intent intent = getIntent();
        String from = intent.getStringExtra("from");
        instance = this;
        initVew();
        initOnClickListener();
        // Only the exact "RegeisterUnlockBridge" value turns on bridge mode; a missing extra
        // leaves it false.
        if ("RegeisterUnlockBridge".equals(from)) {
            isFromUnlockBridge = true;
        }

        uri = intent.getStringExtra("uri");
        // Integer extras default to 0 when absent, while missing string extras stay null and are
        // forwarded as null.
        openType = intent.getIntExtra("openType", 0);
        alarmId = intent.getStringExtra("alarmId");
        alarmTypeId = intent.getIntExtra("alarmTypeId", 0);
        hostId = intent.getStringExtra("hostId");

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("APP启动-指纹验证-解锁");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Authentication restarts on every resume, so coming back from another screen or from the
        // background starts the scan and shows the dialog again.
        checkFingerPrint();
        MobclickAgent.onPageStart("APP启动-指纹验证-解锁");
        MobclickAgent.onResume(this);
    }

    private void initOnClickListener() {
        imgFingerPrintCheck.setOnClickListener(this);
        otherCheckTxt.setOnClickListener(this);

    }

    private void initVew() {
        imgFingerPrintCheck = (ImageView) findViewById(R.id.img_fingerprint_check);
        otherCheckTxt = (TextView) findViewById(R.id.txt_other_verify);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_fingerprint_check:
                checkFingerPrint();
                break;
            case R.id.txt_other_verify:
                gotoOhterVeify();
                break;
            default:
                break;
        }
    }
    /**
     * Creates an AES key for CBC with PKCS7 padding under DEFAULT_KEY_NAME. Because user
     * authentication is required, the key works only through a cipher unlocked by a fingerprint
     * match. It runs on every checkFingerPrint call, so a new key is generated each time, and any
     * keystore failure is rethrown unchecked out of onResume or onClick.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void initKey() {
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
            // load(null) must run before the AndroidKeyStore can be read or written.
            keyStore.load(null);
            KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            keyGenerator.init(new
                    KeyGenParameterSpec.Builder(DEFAULT_KEY_NAME,
                    KeyProperties.PURPOSE_ENCRYPT |
                            KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(
                            KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build());
            keyGenerator.generateKey();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 初始化Cipher
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void initCipher() {
        try {
            // Reads back the key made by initKey, so initKey must run first to set keyStore. The
            // cipher encrypts nothing here; it is only the object that authenticate must unlock,
            // and ENCRYPT_MODE lets init run without an IV.
            SecretKey key = (SecretKey) keyStore.getKey(
                    DEFAULT_KEY_NAME, null);
            cipher = Cipher.getInstance(
                    KeyProperties.KEY_ALGORITHM_AES + "/" +
                            KeyProperties.BLOCK_MODE_CBC + "/" +
                            KeyProperties.ENCRYPTION_PADDING_PKCS7);
            cipher.init(Cipher.ENCRYPT_MODE, key);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    /**
     *  开始监听指纹识别事件
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void startListening(Cipher cipher) {
        // A new CancellationSignal is kept in the field so that cancelFingerPrint and the
        // callbacks can stop the scan. With a null handler the callbacks run on the main thread
        // after checkFingerPrint returns, by which time showFingerPrintDialog has set
        // verifyHintTxt, which they write to.
        mCancellationSignal = new CancellationSignal();
        fingerprintManager = (FingerprintManager) this.getSystemService(FingerprintManager.class);
        fingerprintManager.authenticate(new FingerprintManager.CryptoObject(cipher), mCancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errMsgId,
                                              CharSequence errString) {
                // Only error code 7 is handled, with a toast, closing the dialog and cancelling
                // the scan; other errors leave the dialog on screen.
                if (errMsgId == 7) {
                    T.showShort(MfrmFingerPrintCheckViewController.this, errString);
                    fingerPrintDialog.dismiss();
                    mCancellationSignal.cancel();
                }
            }
            @Override
            public void onAuthenticationHelp(int helpMsgId,
                                             CharSequence helpString) {
                // Only help code 1023 changes the hint; other help messages are ignored.
                switch (helpMsgId) {
                    case 1023:// 验证已有指纹
                        verifyHintTxt.setTextColor(getResources().getColor(R.color.verify_existing_fingerprints));
                        verifyHintTxt.setText(R.string.verify_existing_fingerprints);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {

                // The null check covers a dialog that was never built; cancelling the signal stops
                // the scan before the screen is left.
                if (fingerPrintDialog != null) {
                    fingerPrintDialog.dismiss();
                }
                mCancellationSignal.cancel();
                loginOrGotoMainFrame();
            }

            @Override
            public void onAuthenticationFailed() {
                // 如果出現未知原因失敗，請在此處顯示UI，例如，_____指紋無法辨識。嘗試______
                verifyHintTxt.setTextColor(getResources().getColor(R.color.red));
                // A failed match does not end authentication, so the user can try again while the
                // red hint is shown.
                verifyHintTxt.setText(R.string.verify_failed);
            }
        }, null);
    }
    /**
     * Order matters: initKey sets keyStore and makes the key, initCipher binds the cipher to it,
     * startListening hands the cipher to the sensor, and only then is the dialog shown. When
     * fingerprint login is off, a prompt offers just the switch to another unlock method.
     */
    private void checkFingerPrint() {
        MobclickAgent.onEvent(this, "check_finger_print", ViewMap.view(MfrmFingerPrintCheckViewController.class));
        if (FingerprintUtil.isFingerprintOpen(this)) {// 有指纹验证的时候

            initKey();
            initCipher();
            startListening(cipher);
            showFingerPrintDialog();
        } else {// 没有指纹录入的时候

            // The dialog's text is set after show(), and its single button leads to
            // gotoOhterVeify.
            final CommomDialog dialog = new CommomDialog(this, R.style.dialog);
            dialog.show();
            dialog.setTitle(getResources().getString(R.string.fingerpoint_into_ssystem_setting));
            dialog.setTitleInfo(getResources().getString(R.string.setting_set_fingerprint_cannot_be_used));
            dialog.setPositiveButton(getResources().getString(R.string.finger_print_select_other_method));
            dialog.setListener(new CommomDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog) {
                    gotoOhterVeify();
                }
            });
        }
    }
    /**
     * Opens the method picker for result with TO_MODEL_SELECT; its answer is handled in
     * onActivityResult.
     */
    private void gotoOhterVeify() {
        Intent mIntent = new Intent();
        Bundle mBundle = new Bundle();
        mBundle.putInt("from", TO_MODEL_SELECT);
        mIntent.putExtras(mBundle);
        mIntent.setClass(this, MfrmLoginModelSelectController.class);
        startActivityForResult(mIntent, TO_MODEL_SELECT);
    }

    /**
     * 显示指纹验证的Dialog
     */
    private void showFingerPrintDialog() {
        // The dialog is built once and reused; the isShowing check stops a second call (resume
        // plus tap) from inflating a new layout over an open dialog.
        if (fingerPrintDialog == null) {
            fingerPrintDialog = new AlertDialog.Builder(this).create();
        }
        if (fingerPrintDialog.isShowing())
            return;
        // show() runs before setContentView so that the custom layout replaces the content
        // AlertDialog installs when it is first shown; each show inflates a fresh layout and
        // re-points verifyHintTxt at it.
        fingerPrintDialog.show();
        View view = getLayoutInflater().inflate(R.layout.alert_dialog_fingerprint, null);
        fingerPrintDialog.setContentView(view);
        verifyHintTxt = (TextView) view.findViewById(R.id.txt_verification_fingerprint);
        TextView txtDialogCancel = (TextView) view.findViewById(R.id.txt_dialog_cancel);
        txtDialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fingerPrintDialog.dismiss();
                cancelFingerPrint();
            }
        });
        // Size of 268 × 305 dp converted to pixels; for example, if dip2px scales by 2.0 the
        // window is 536 × 610 px.
        int dialogWidth = DensityUtil.dip2px(this,  268);
        int dialogHeight =DensityUtil.dip2px(this, 305);
        fingerPrintDialog.getWindow().setLayout(dialogWidth,dialogHeight);
        // Touches outside do not close the dialog; the cancel text, a match and error 7 dismiss it
        // in code.
        fingerPrintDialog.setCanceledOnTouchOutside(false);

        fingerPrintDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }
    /**
     * 指纹验证通过后：返回结果、跳转到账号登录界面或进入主界面
     */
    private void loginOrGotoMainFrame() {
        // setGestureLock(false) runs first on every path. In bridge mode the caller just gets
        // RESULT_OK. Otherwise, in the CN area with islogin() not 0 and openType other than 32,
        // account login opens with all the extras; failing that, MainActivity starts with extras
        // if no instance exists, or the existing instance takes the values through setters.
        CommonUtil.setGestureLock(this, false);
        if (isFromUnlockBridge) {
            this.setResult(RESULT_OK);
            finish();
        } else {
            if (AreaUtils.isCN() && BusinessController.getInstance().islogin() != 0 && openType != 32) {
                Intent intent = new Intent();
                Bundle mBundle = new Bundle();
                mBundle.putInt("from", TO_MODEL_SELECT);
                mBundle.putString("uri", uri);
                mBundle.putString("alarmId", alarmId);
                mBundle.putInt("alarmTypeId", alarmTypeId);
                mBundle.putString("hostId", hostId);
                mBundle.putInt("openType", openType);
                intent.putExtras(mBundle);
                intent.setClass(this, UserLoginController.class);
                startActivity(intent);
                overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
                finish();
            } else if (MainActivity.getInstanceActivity() == null) {
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("uri", uri);
                intent.putExtra("alarmId", alarmId);
                intent.putExtra("alarmTypeId", alarmTypeId);
                intent.putExtra("openType", openType);
                intent.putExtra("hostId", hostId);
                startActivity(intent);
                finish();
            } else {
                // The existing instance gets the values through setters because the plain intent
                // below carries no extras.
                MainActivity.getInstanceActivity().setUri(uri);
                MainActivity.getInstanceActivity().setAlarmId(alarmId);
                MainActivity.getInstanceActivity().setAlarmTypeId(alarmTypeId);
                MainActivity.getInstanceActivity().openType = openType;
                MainActivity.getInstanceActivity().setHostId(hostId);
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops any running scan when the screen is destroyed.
        cancelFingerPrint();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored and this screen stays. A type of 2 opens
        // gesture unlock, 3 opens account login and 4 opens device-password login; any other value
        // does nothing.
        if (requestCode == TO_MODEL_SELECT && resultCode == RESULT_OK) {
            Bundle mBundle = data.getExtras();
            int nextTo = mBundle.getInt("type");
            if (nextTo == 2) {
                Intent intent = new Intent(this, MfrmGesturePasswordUnLockActivity.class);
                intent.putExtra("uri", uri);
                intent.putExtra("alarmId", alarmId);
                intent.putExtra("alarmTypeId", alarmTypeId);
                intent.putExtra("openType", openType);
                intent.putExtra("hostId", hostId);
                // In bridge mode the next screen is started for FROM_BACK_VERTIFY and this one
                // waits for its RESULT_OK; otherwise it hands over and finishes.
                if (isFromUnlockBridge) {
                    intent.putExtra("from", "RegeisterUnlockBridge");
                    startActivityForResult(intent, FROM_BACK_VERTIFY);
                } else {
                    startActivity(intent);
                    finish();
                }
            } else if (nextTo == 3) {// 账号解锁界面

                // hasDevice is true when at least one host is known; for example, 0 hosts gives
                // false.
                int num=BusinessController.getInstance().getAllHosts().size();
                Intent intent = new Intent();
                intent.setClass(this, UserLoginController.class);
                Bundle bundle = new Bundle();
                bundle.putInt("from", 4);
                if(num>0){
                    bundle.putBoolean("hasDevice",true);
                }else{
                    bundle.putBoolean("hasDevice",false);
                }
                bundle.putString("uri", uri);
                bundle.putString("alarmId", alarmId);
                bundle.putInt("alarmTypeId", alarmTypeId);
                bundle.putInt("openType", openType);
                // hostId goes straight onto the intent while the other values go into the bundle;
                // putExtras merges both.
                intent.putExtra("hostId", hostId);
                if (isFromUnlockBridge) {
                    bundle.putString("isFromBack", "RegeisterUnlockBridge");
                    intent.putExtras(bundle);
                    startActivityForResult(intent, FROM_BACK_VERTIFY);
                } else {

                    intent.putExtras(bundle);
                    // Unlike the other two branches, this one does not finish, so this screen
                    // stays under the login screen.
                    startActivity(intent);
                }
                overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
            } else if (nextTo == 4) {// 从设备密码解锁

                Intent intent = new Intent(this, MfrmLoginDeviceController.class);
                intent.putExtra("uri", uri);
                intent.putExtra("alarmId", alarmId);
                intent.putExtra("alarmTypeId", alarmTypeId);
                intent.putExtra("openType", openType);
                if (isFromUnlockBridge) {
                    // The device screen receives from = 2 in bridge mode and 1 otherwise.
                    intent.putExtra("from", 2);
                    startActivityForResult(intent, FROM_BACK_VERTIFY);
                } else {
                    intent.putExtra("from", 1);
                    startActivity(intent);
                    finish();
                }
            }
        } else if (requestCode == FROM_BACK_VERTIFY && resultCode == RESULT_OK) {
            // A successful follow-up unlock in bridge mode closes this screen as well.
            finish();
        }
    }

    /**
     * Kills the whole process after a 500 ms delay on a Timer thread, rather than finishing the
     * activity.
     */
    private void ExitApp() {
        Timer mTimer = new Timer();
        TimerTask mTimerTask = new TimerTask() {
            @Override
            public void run() {
                Process.killProcess(Process.myPid());
            }
        };
        mTimer.schedule(mTimerTask, 500);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back schedules ExitApp and reports the key as not handled. Every other key returns true,
        // marked as handled, without the default handler being called.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                ExitApp();
                return false;
        }
        return true; // 拦截事件
    }

    /**
     * The null check makes repeat calls do nothing after the first; the manager reference is
     * dropped along with the signal.
     */
    public void cancelFingerPrint() {
        if (mCancellationSignal != null) {
            mCancellationSignal.cancel();
            mCancellationSignal = null;
            fingerprintManager = null;
        }
    }
}
