/*
 * Controller for the QR code step. It reads Wi-Fi credentials from the intent, asks
 * BusinessController to build a configuration string and render it as a bitmap file, then shows
 * that file in MfrmSmartQRCodeCreate and plays a prompt sound. onCreateFunc sets music volume to
 * half, brightens the window and posts a SHOW_QRCODE message to a main-looper handler, so the QR
 * work runs on the UI thread in a later message pass. The ip and uuid chosen while building the
 * string are kept in fields and forwarded to the next screen by onClickNextStep.
 */
package com.mobile.device.device.smartcamera;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.util.StatusBarUtil;
import com.mobile.common.util.WifiUtils;
import com.mobile.device.remotesetting.smartcamera.CommomDialog;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.wiget.business.BusinessController;

import java.util.Date;

public class MfrmSmartQRCodeCreateController extends BaseController implements MfrmSmartQRCodeCreate.MfrmSmartQRCodeCreateDelegate {

    private MfrmSmartQRCodeCreate smartQRCodeCreate;
    private String TAG = "MfrmSmartQRCodeCreateController";
    private String wlanUser = "";
    private String wlanpassword = "";
    private String localMacAddress = "";
    private String uuid;
    private String ip;

    private Handler handler = null;
    private static final int SHOW_QRCODE = 2;

    MediaPlayer mediaAudioPlayer = null;
    private int from;

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_smart_qrcode_create_controller);
        if(StatusBarUtil.StatusBarLightMode(this)!=0){
            StatusBarUtil.initWindows(this, getResources().getColor(R.color.white));
        }
        smartQRCodeCreate = (MfrmSmartQRCodeCreate)findViewById(R.id.smartQRCodeCreateMfrm);
        smartQRCodeCreate.setDelegate(this);
        AudioManager audioManager = (AudioManager)getSystemService(AUDIO_SERVICE);
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Sets half of the stream maximum, e.g. 7 when the maximum is 15; FLAG_PLAY_SOUND plays
        // the volume-change sound.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (max / 2), AudioManager.FLAG_PLAY_SOUND);

        // Releases any earlier player before a new one is created, so only one is held at a time.
        releasePlayer();
        mediaAudioPlayer= MediaPlayer.create(this, R.raw.xiaotian);

        handler = new MyHandler(Looper.getMainLooper());
        // The background thread only posts the message; handleMessage then calls setQRCodeImageSrc
        // on the main looper.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = SHOW_QRCODE;
                handler.sendMessage(msg);
            }
        }).start();

        // Passes 195 on the 0 to 255 scale, which setWindowBrightness turns into about 0.76.
        setWindowBrightness(195);
    }

    private int getSystemBrightness() {
        // Returns 0 when the brightness setting cannot be read.
        int systemBrightness = 0;
        try {
            systemBrightness = Settings.System.getInt(getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return systemBrightness;
    }


    @Override
    protected void getBundleData() {
        Bundle bundle = this.getIntent().getExtras();
        // With no extras the fields keep their initial values: empty strings for the Wi-Fi fields
        // and 0 for from.
        if (null == bundle) {
            Log.e(TAG, "bundle == null");
            return;
        }
        wlanUser = bundle.getString("wlanUser");
        wlanpassword = bundle.getString("wlanPassword");
        localMacAddress = bundle.getString("localMacAddress");
        from = bundle.getInt("from");
    }

    /**
     * Builds the Wi-Fi configuration string encoded into the QR code.
     */
    private String getQRCodeString () {
        String qrCodeString = "";
        // The IP is stored in a field because onClickNextStep forwards it.
        ip = new WifiUtils(this).getIPString();

        // A null password becomes an empty string before it is handed to the SDK.
        if(null == wlanpassword) {
            wlanpassword = "";
        }

        Date date = new Date();
        // The millisecond time is cast to int, which keeps its low 32 bits, and then written in
        // hex. For example, a time of 0x1000000FF gives "ff".
        uuid = Integer.toHexString((int) date.getTime());
        qrCodeString = BusinessController.getInstance().getQrCodeEx(wlanUser, wlanpassword, ip, uuid);

        // A null result and an empty result both come back as "".
        if(null == qrCodeString || "".equals(qrCodeString)) {
            Log.e(TAG, "qrCodeString == null");
            return "";
        }
        return qrCodeString;
    }

    /**
     * Renders the QR code picture to a file, shows it and plays the prompt sound.
     */
    private void setQRCodeImageSrc() {
        // The current millisecond time in the file name gives each render its own .bmp file under
        // QRCODE_IMAGE_PATH.
        String qrcodeImagePath = AppMacro.QRCODE_IMAGE_PATH + System.currentTimeMillis() + ".bmp";
        int iRet = 0;
        String qrCodeString = getQRCodeString();
        iRet = BusinessController.getInstance().sdkMakeQrcodePicture(qrCodeString, qrcodeImagePath);
        // 0 from the SDK is the only value treated as success, and only then are the image shown
        // and the sound played.
        if(iRet == 0){
            smartQRCodeCreate.setQRCodeImageSrc(qrcodeImagePath);
            playXiaotianSound();
        }else{
            Log.e(TAG, "iRet != 0");
        }
    }

    private void playXiaotianSound(){
        // Skipped when the player is null, e.g. after onPause released it, and also while it is
        // already playing.
        if(mediaAudioPlayer!=null&&!mediaAudioPlayer.isPlaying()){
            mediaAudioPlayer.start();
        }
    }

    @Override
    public void MainNotifyFun(int i, int i1, String s, int i2, Object o) {

    }

    @Override
    public void MessageNotify(long l, String s, int i, int i1) {

    }

    @Override
    public void onClickNextStep() {
        Intent mIntent = new Intent();
        mIntent.setClass(MfrmSmartQRCodeCreateController.this, MfrmSmartConCloudSuccGuideController.class);
        Bundle mBundle = new Bundle();
        mBundle.putString("wlanUser", wlanUser);
        mBundle.putString("wlanPassword", wlanpassword);
        mBundle.putString("localMacAddress", localMacAddress);
        mBundle.putInt("searchType", 1);
        mBundle.putInt("from",from);
        mBundle.putString("ip",ip);
        mBundle.putString("uuid",uuid);
        mIntent.putExtras(mBundle);
        startActivity(mIntent);
    }

    @Override
    public void onClickHelp() {
        Intent mIntent = new Intent();
        mIntent.setClass(MfrmSmartQRCodeCreateController.this, MfrmSmartQRCodeHelp.class);
        startActivity(mIntent);
    }

    private void releasePlayer(){
        // Stop then release frees the player, and nulling the field lets the later null checks
        // skip it.
        if (mediaAudioPlayer!=null){
            mediaAudioPlayer.stop();
            mediaAudioPlayer.release();
            mediaAudioPlayer = null;
        }
    }

    @Override
    public void onClickBack() {
        final CommomDialog dialog = new CommomDialog(MfrmSmartQRCodeCreateController.this, R.style.dialog);
        dialog.show();
        dialog.setTitle(getResources().getString(R.string.qure_quit_camera));
        dialog.setListener(new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                activitySkipToMain(from);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onClickBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void  activitySkipToMain(int jumpFrom){
        Intent intent = new Intent();
        intent.setClass(MfrmSmartQRCodeCreateController.this, MainActivity.class);
        if(jumpFrom == 1){
            MainActivity.SWITCH_FROM_TO_VIDEOPLAY = 1;
        }else{
            MainActivity.SWITCH_FROM_TO_VIDEOPLAY = 10;
        }

        startActivity(intent);
        finish();
    }

    /**
     * Handles messages on the looper given to it, the main looper here, so setQRCodeImageSrc can
     * update views.
     */
    public class MyHandler extends Handler {
        public MyHandler(Looper looper) {
            super(looper);
        }

        @Override
        @SuppressLint("NewApi")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case SHOW_QRCODE:
                    setQRCodeImageSrc();
                    break;
            }
        }
    }

    /**
     * Sets the brightness of this window, given on a 0 - 255 scale.
     */
    private void setWindowBrightness(int brightness) {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // screenBrightness ranges from 0.0 to 1.0
        lp.screenBrightness = brightness / 255.0f;
        window.setAttributes(lp);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The player is not recreated on resume, so no further prompt sound plays after this.
        releasePlayer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
