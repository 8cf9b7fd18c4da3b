/*
 * Drives the Wi-Fi setup QR code screen. It reads the SSID, password, MAC and "from" from the
 * extras, sets music volume to half of its maximum, prepares a voice prompt, and posts SHOW_QRCODE
 * to a main-looper handler. The handler builds a QR string from the credentials, the phone's IP
 * and a time-based uuid, renders it to a bitmap file, shows it in MfrmNewSmartQRCodeView and plays
 * the prompt. Next step forwards the credentials plus ip and uuid to
 * MfrmNewSmartConCloudSuccGuideController. Help opens help page type 1, and Back asks for
 * confirmation before returning to MainActivity.
 */
package com.mobile.device.device.newsmartcamera;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.util.WifiUtils;
import com.mobile.device.remotesetting.smartcamera.CommomDialog;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.wiget.business.BusinessController;

import java.util.Date;

/**
 * 创建二维码
 *
 */
public class MfrmNewSmartQRCodeController extends BaseController implements MfrmNewSmartQRCodeView.MfrmNewSmartQRCodeViewDelegate{
	private String TAG = "MfrmNewSmartQRCodeController";
	private String wlanUser = "";
	private String wlanpassword = "";
	private String ip;
	private String uuid;
	private String localMacAddress = "";
	private MfrmNewSmartQRCodeView smartQRCodeCreate;
	private int from;
	/**
	 * Bound to the main looper, so setQRCodeImageSrc and its view updates always run on the UI
	 * thread.
	 */
	private Handler handler = null;
	private static final int SHOW_QRCODE = 2;
	/**
	 * Created in onCreateFunc, then released and set to null in onPause. playXiaotianSound does
	 * nothing once it is null.
	 */
	MediaPlayer mediaAudioPlayer = null;

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_new_smart_qrcode_create_controller);
		if (Build.VERSION.SDK_INT >= 21) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(getResources().getColor(R.color.add_device_bg));
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}

		smartQRCodeCreate=(MfrmNewSmartQRCodeView)findViewById(R.id.smartQRCodeCreateMfrm);
		smartQRCodeCreate.setDelegate(this);
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Integer division, so a stream maximum of 15 gives a volume of 7.
		int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2;
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, AudioManager.FLAG_PLAY_SOUND);
		// Frees any earlier player before a new one replaces the reference.
		releasePlayer();
		mediaAudioPlayer = MediaPlayer.create(this, R.raw.xiaotian);
		handler = new MyHandler(Looper.getMainLooper());

		// The worker thread only sends the message. All QR generation work happens on the main
		// thread through MyHandler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message message = new Message();
				message.what = SHOW_QRCODE;
				handler.sendMessage(message);
			}
		}).start();

		// 195 / 255 sets the window brightness to about 0.76, overriding the system setting for
		// this window only.
		setWindowBrightness(195);
	}

	@Override
	protected void getBundleData() {
		Bundle bundle =this.getIntent().getExtras();
		// When there are no extras, the strings keep their "" defaults and from stays 0.
		if(bundle==null){
			Log.e(TAG, "bundle == null");
			return;
		}
		wlanUser = bundle.getString("wlanUser");
		wlanpassword = bundle.getString("wlanPassword");
		localMacAddress = bundle.getString("localMacAddress");
		from = bundle.getInt("from");
	}


	private String getQRCodeString(){
		//获取二维码里的数据
		ip = new WifiUtils(this).getIPString();
		String qrCodeString = "";
		// A null password becomes "" before it reaches the SDK; wlanUser is passed through as
		// read.
		if(wlanpassword == null){
			wlanpassword = "";
		}
		// Current epoch milliseconds, cast to int (keeping the low 32 bits) and written in hex.
		// For example, low bits 0x1A2B3C4D give "1a2b3c4d", and a negative int gives eight hex
		// digits. Both ip and uuid are kept in fields for onClickNextStep.
		uuid = Integer.toHexString((int) new Date().getTime());
		qrCodeString = BusinessController.getInstance().getQrCodeEx(wlanUser, wlanpassword, ip, uuid);
		// A null or empty SDK result is normalised to "".
		if(qrCodeString == null || "".equals(qrCodeString)){
			Log.e(TAG, "qrCodeString == null");
			return "";
		}
		return qrCodeString;
	}


	/** 显示二维码图片 */
	private void setQRCodeImageSrc() {
		//获得二位码图片存储的路径
		String imagePath = AppMacro.QRCODE_IMAGE_PATH + System.currentTimeMillis() + ".bmp";
		String qrCodeString = getQRCodeString();
		// 生成二维码
		int iRet = BusinessController.getInstance().sdkMakeQrcodePicture(qrCodeString, imagePath);
		if (iRet == 0) {
			// 接口调用成功
			smartQRCodeCreate.setQRCodeImageSrc(imagePath);
			playXiaotianSound();
		} else {
			// 接口调用失败
			Log.e(TAG, "iRet != 0");
		}
	}

	/**
	 * 播放小天语音提示
	 */
	private void playXiaotianSound() {
		if (mediaAudioPlayer == null) {
			return;
		}
		// The prompt is not restarted if it is already playing.
		if (!mediaAudioPlayer.isPlaying()) {
			mediaAudioPlayer.start();
		}

	}

	@Override
	public void MainNotifyFun(int mainID, int subID, String strContent, int iType, Object object) {

	}

	@Override
	public void MessageNotify(long lUserID, String strContent, int iType, int iMsgType) {

	}

	public class MyHandler extends Handler {
		public MyHandler(Looper looper) {
			super(looper);
		}

		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == SHOW_QRCODE) {
				setQRCodeImageSrc();
			}
		}
	}

	//下一步
	@Override
	public void onClickNextStep() {
		Intent mIntent=new Intent();
		mIntent.setClass(this,MfrmNewSmartConCloudSuccGuideController.class);
		mIntent.putExtra("wlanUser",wlanUser);
		mIntent.putExtra("wlanPassword",wlanpassword);
		mIntent.putExtra("localMacAddress",localMacAddress);
		// Unlike the old-device path, which passes searchType 0, this path sends 1.
		mIntent.putExtra("searchType", 1);
		mIntent.putExtra("from",from);
		mIntent.putExtra("ip",ip);
		mIntent.putExtra("uuid",uuid);
		startActivity(mIntent);
		finish();
	}
	//未听到滴滴声
	@Override
	public void onClickHelp() {
		Intent mIntent=new Intent();
		mIntent.setClass(this,MfrmNewSmartFailedHtmlInfo.class);
		mIntent.putExtra("helpType",1);
		mIntent.putExtra("from",from);
		startActivity(mIntent);
	}

	// 关闭音频
	private void releasePlayer() {

		if (mediaAudioPlayer != null) {
			mediaAudioPlayer.stop();
			mediaAudioPlayer.release();
			mediaAudioPlayer = null;
		}
	}
	@Override
	public void onClickBack() {
		CommomDialog dialog = new CommomDialog(this, R.style.dialog);
		dialog.show();
		dialog.setTitle(getResources().getString(R.string.qure_quit_camera));
		dialog.isShowTitleInfo(false);
		dialog.setTitleSize(15);
		dialog.setListener(new CommomDialog.OnCloseListener(){

			@Override
			public void onClick(Dialog dialog) {
				dialog.dismiss();
				// Navigation to MainActivity happens only after the user confirms in the dialog.
				activitySkipToMain(from);
			}
		});
	}

	/**
	 * An unrepeated Back key goes through the same confirmation dialog as the title-bar back
	 * button.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			onClickBack();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	private void activitySkipToMain(int from){
		Intent intent = new Intent(this,MainActivity.class);
		// Tells MainActivity where to land through a static field: from 1 gives 1, and any other
		// value gives 10.
		if(from==1){
			MainActivity.SWITCH_FROM_TO_VIDEOPLAY = 1;
		}else{
			MainActivity.SWITCH_FROM_TO_VIDEOPLAY = 10;
		}
		// FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing MainActivity instead of
		// stacking a new copy on top.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}


	/**
	 * 设置屏幕亮度
	 * @param value 亮度 (0-255)
	 */
	private void setWindowBrightness(int value){
		Window mWindow = getWindow();
		WindowManager.LayoutParams mParams = mWindow.getAttributes();
		// Maps 0–255 onto the 0.0–1.0 range used by screenBrightness, for example 255 → 1.0.
		float f = (float) value / 255;
		mParams.screenBrightness = f;
		mWindow.setAttributes(mParams);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops and frees the prompt when the screen is left. Nothing recreates it on resume.
		releasePlayer();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
