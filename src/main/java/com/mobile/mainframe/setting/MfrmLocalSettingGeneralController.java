/*
 * Runs the general local-settings screen: it becomes the settings view's delegate, fills the view
 * from the stored system config and preference helpers, and writes each user change back. Numeric
 * choices come back from child screens through onActivityResult, which maps result codes to fixed
 * values and saves them into the shared sysConfig. Turning fingerprint unlock on creates a
 * keystore key, builds a cipher from it and starts a fingerprint scan, with MyCallBack and a
 * custom dialog reporting the outcome. The scan's CancellationSignal is cancelled on success,
 * lockout, dialog cancel or destroy, and onResume refreshes the gesture-password and intercom
 * rows.
 */
package com.mobile.mainframe.setting;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.provider.Settings;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.macro.Enum.DevType;
import com.mobile.common.macro.UIMacro;
import com.mobile.common.util.AppTestInnerNetUtil;
import com.mobile.common.util.CommonUtil;
import com.mobile.common.util.DensityUtil;
import com.mobile.common.util.FileUtils;
import com.mobile.common.util.FingerprintUtil;
import com.mobile.common.util.L;
import com.mobile.common.util.LogToFile;
import com.mobile.common.util.T;
import com.mobile.common.util.TDLinkIntercomUtil;
import com.mobile.common.util.TDShareManager;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.SystemConfig;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.device.remotesetting.smartcamera.CommomDialog;
import com.mobile.wiget.business.BusinessController;
import com.umeng.analytics.MobclickAgent;

import java.security.KeyStore;
import java.util.Collections;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

public class MfrmLocalSettingGeneralController extends BaseController implements MfrmLocalSettingGeneralView.MfrmLocalSettingGeneralViewDelegate{
	private Intent intent;
	private MfrmLocalSettingGeneralView mfrmLocalSettingGeneralView;
	/**
	 * Config snapshot loaded once in getSysData; the setters below change it in place and write
	 * the whole object back, and stay null when loading failed.
	 */
	private SystemConfig sysConfig = null;
	private AlertDialog fingerPrintDialog;
	private TextView verifyHintTxt;
	/**
	 * Handle for the running fingerprint scan; cancelFingerPrint clears it.
	 */
	private CancellationSignal mCancellationSignal;
	private FingerprintManager fingerprintManager;
	private boolean isHaveSmartCamera = false;
	
	private String intentOrder = "android.intent.action.SEND";
	private String strWeChatActivityName = "com.tencent.mm.ui.tools.ShareImgUI";
	private Cipher cipher;
	private KeyStore keyStore;
	/**
	 * Keystore alias under which initKey creates the key and from which initCipher reads it.
	 */
	private static final String DEFAULT_KEY_NAME = "default_key";

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_localsetting_grneral_controller);
		// The view must be found and given its delegate before initData and the other view setters
		// below.
		mfrmLocalSettingGeneralView = (MfrmLocalSettingGeneralView) findViewById(R.id.mainfarm_setting_general_view);
		mfrmLocalSettingGeneralView.setDelegate(this);
		
		if(CommonUtil.isSetGesturePassword(this)){
			mfrmLocalSettingGeneralView.initData(UIMacro.HAS_PASSWORD);
		}else{
			mfrmLocalSettingGeneralView.initData(UIMacro.NO_PASSWORD);
		}
		showOperationLogItem();
		getSysData();

		// The fingerprint row is hidden on devices without support, and its stored state is read
		// only when the row is shown.
		if (!FingerprintUtil.isSupportFingerprint(this)) {
			mfrmLocalSettingGeneralView.isShowFingerPrintView(false);
		} else {
			mfrmLocalSettingGeneralView.isShowFingerPrintView(true);
			getFingerPrintState();
		}
	}

	/**
	 * Creates an AES/CBC/PKCS7 key under DEFAULT_KEY_NAME in the Android keystore and stores the
	 * loaded keystore in the field that initCipher reads. Because user authentication is required,
	 * the key can be used only through an authenticated fingerprint operation. Any keystore or
	 * generator failure is rethrown unchecked.
	 */
	@TargetApi(23)
	private void initKey() {
		try {
			keyStore = KeyStore.getInstance("AndroidKeyStore");
			keyStore.load(null);
			KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
			KeyGenParameterSpec keyGenParameterSpec = new KeyGenParameterSpec.Builder(DEFAULT_KEY_NAME,
					KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
					.setBlockModes(KeyProperties.BLOCK_MODE_CBC)
					.setUserAuthenticationRequired(true)
					.setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
					.build();
			keyGenerator.init(keyGenParameterSpec);
			keyGenerator.generateKey();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Must run after initKey, because it reads the key through the keyStore field set there; if
	 * that field is still null, the resulting exception is caught and rethrown unchecked. The
	 * cipher's transformation matches the key's block mode and padding, and it is initialised for
	 * encryption so that startListening can wrap it in a CryptoObject.
	 */
	@TargetApi(23)
	private void initCipher() {
		try {
			SecretKey key = (SecretKey) keyStore.getKey(DEFAULT_KEY_NAME, null);
			cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
					+ KeyProperties.BLOCK_MODE_CBC + "/"
					+ KeyProperties.ENCRYPTION_PADDING_PKCS7);
			cipher.init(Cipher.ENCRYPT_MODE, key);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}


	/**
	 * The collect-log row appears only when the inner-network test state is on, and then shows the
	 * saved enable flag.
	 */
	private void showOperationLogItem(){
		if(AppTestInnerNetUtil.getAppInnerNetState(this)){
			boolean isEnable = CommonUtil.getCollectLogEnable(this);
			mfrmLocalSettingGeneralView.isShowCollectLogView(true);
			mfrmLocalSettingGeneralView.setCollectLogEnable(isEnable);
		}else{
			mfrmLocalSettingGeneralView.isShowCollectLogView(false);
		}
	}

	/**Loads the system config and shows its values*/
	private void getSysData(){
		sysConfig = BusinessController.getInstance().getSystemConfig();
		if(sysConfig == null){
			L.e("sysConfig == null");
			return;
		}
		// A zero count or zero reserved space leaves the view's current text unchanged, while any
		// non-zero split_snap value, for example 1, turns the switch on.
		int disk_reserved_space = sysConfig.getDisk_reserved_space();
		int screenshots_number = sysConfig.getScreenshots_number();
		int split_snap = sysConfig.getSplit_snap();
		if (screenshots_number != 0){
			mfrmLocalSettingGeneralView.setScreenshotsNmber(screenshots_number + "");
		}
		if (disk_reserved_space != 0) {
			mfrmLocalSettingGeneralView.setDiskReservedSpace(disk_reserved_space + "");
		}
		if (split_snap == 0) {
			mfrmLocalSettingGeneralView.setSplitSnapEnable(false);
		} else {
			mfrmLocalSettingGeneralView.setSplitSnapEnable(true);
		}
	}

	private void getFingerPrintState(){
		boolean isEnable = CommonUtil.getFingerPrintEnable(this);
		mfrmLocalSettingGeneralView.setFingerPrintStrte(isEnable);
	}
	/**Saves the screenshot count to the system config*/
	public void setScreenshotsData(int screenshots){
		// Without a loaded config nothing is saved and a save-failed toast is shown.
		if (sysConfig == null) {
			T.showShort(this, getResources().getString(R.string.cloud_account_management_save_failed));
			return;
		}
		sysConfig.setScreenshots_number(screenshots);
		// A return of -1 from setSystemConfig is treated as a failed save; the in-memory sysConfig
		// keeps the new value either way.
		if (BusinessController.getInstance().setSystemConfig(sysConfig) == -1) {
			T.showShort(this, getResources().getString(R.string.cloud_account_management_save_failed));
		}
	}
	
	/**Saves the reserved disk space to the system config*/
	public void setDiskReservedSpaceData(int diskReservedSpace){
		if (sysConfig == null) {
			T.showShort(this, getResources().getString(R.string.cloud_account_management_save_failed));
			return;
		}
		sysConfig.setDisk_reserved_space(diskReservedSpace);
		if (BusinessController.getInstance().setSystemConfig(sysConfig) == -1) {
			T.showShort(this, getResources().getString(R.string.cloud_account_management_save_failed));
		}
	}
	
	@Override
	public void MainNotifyFun(int nOption, int nDeviceID, String strParam, int nData2, Object bData) {
		
	}

	/**Opens the reserved disk space setting*/
	@Override
	public void onClickDiskReservedSpace() {
		MobclickAgent.onEvent(this, "android_disk_leave_click", ViewMap.view(MfrmLocalSettingController.class));
		intent = new  Intent();
		
		intent.setClass(this, MfrmSettingDiskReservedSpaceController.class);
		
		// Request code 1 routes the result to the disk-space branch of onActivityResult.
		startActivityForResult(intent, 1);
	}

	/**Opens the screenshot count setting*/
	@Override
	public void onClickNumberOfScreenshots() {
		MobclickAgent.onEvent(this, "android_capture_num_click", ViewMap.view(MfrmLocalSettingController.class));
		intent = new  Intent();
		
		intent.setClass(this, MfrmNumberOfScreenshotsController.class);
		
		// Request code 0 routes the result to the screenshot-count branch of onActivityResult.
		startActivityForResult(intent, 0);
	}

	@Override
	public void onClickLocalsettingPasswordButton() {
		MobclickAgent.onEvent(this, "set_gesture_password", ViewMap.view(MfrmLocalSettingController.class));
		// With a gesture password already set, the user first goes to the check screen; otherwise
		// straight to the screen that sets one. Both use request code 0.
		if(CommonUtil.isSetGesturePassword(this)){
			intent = new Intent();
			intent.setClass(this, MfrmCheckGesturePasswordActivity.class);
			startActivityForResult(intent, 0);
		}else{
			intent = new Intent();
			intent.setClass(this, MfrmSettingGesturePasswordLockActivity.class);
			startActivityForResult(intent, 0);
		}
	}

	@Override
	public boolean onClickSplitSnap(Boolean enable) {
		MobclickAgent.onEvent(this, "android_capture_split_click", ViewMap.view(MfrmLocalSettingController.class));
		// The switch state is stored as 1 for on and 0 for off; returns true only when the config
		// exists and the save did not return -1.
		int isEnable = 0;
		if (enable) {
			isEnable = 1;
		} else {
			isEnable = 0;
		}
		if (sysConfig == null) {
			T.showShort(this, getResources().getString(R.string.cloud_account_management_save_failed));
			return false;
		}
		sysConfig.setSplit_snap(isEnable);
		if (BusinessController.getInstance().setSystemConfig(sysConfig) == -1) {
			T.showShort(this, getResources().getString(R.string.cloud_account_management_save_failed));
			return false;
		}
		return true;
	}

	@Override
	public void onClickIntercom() {
		MobclickAgent.onEvent(this, "tdlink_intercomset_click", ViewMap.view(MfrmLocalSettingGeneralController.class));
		// Flips the stored intercom type and shows the new value in the view.
		if(TDLinkIntercomUtil.getIntercomType(this)){
			mfrmLocalSettingGeneralView.setTDLinkIntercom(false);
			TDLinkIntercomUtil.setIntercomType(this,false);
		}else{
			mfrmLocalSettingGeneralView.setTDLinkIntercom(true);
			TDLinkIntercomUtil.setIntercomType(this,true);
		}
	}

	@Override
	public void onClickback() {
		this.finish();
	}
	
	@Override
	public boolean onClickCollectLog(Boolean enable) {
		// If start-up logging is enabled, the switch opens or closes collection right away.
		// Otherwise turning it on only shows the view's dialog, if that dialog exists. In both
		// cases the flag is saved, and the save result is returned.
		if(CommonUtil.getStartUpLogEnable(this)){
			if(enable){
				LogToFile.openCollectLog();
			}else{
				LogToFile.closeCollectLog();
			}
		}else{
			if(enable){
				if(mfrmLocalSettingGeneralView.dialog!=null){
					mfrmLocalSettingGeneralView.dialog.show();
				}
			}
		}
		return CommonUtil.saveCollectLogEnable(this, enable);
	}

	@Override
	public void onClickCloudSync() {
		intent = new Intent(this,MfrmDeviceCloudSyncControler.class);
		this.startActivity(intent);
	}

	@Override
	public void shareCollectLog() {
		// Shares the collected log file through the system share sheet with a wildcard MIME type;
		// if the file does not exist, a toast is shown instead.
		String LogFilePath = AppMacro.LOG_MESSAGE_PATH + AppMacro.COLLECT_LOG_FILE_NAME;
		if(FileUtils.isFileExists(LogFilePath)){
			TDShareManager mTDShareMgr = new TDShareManager(this);
			mTDShareMgr.showSystemShareBord(LogFilePath, "*/*");
		}else{
			T.showShort(this, R.string.localsetting_general_open_log_enable);
		}
	}

	@Override
	public boolean onClickFingerPrintSwitchBtn(boolean state) {
		MobclickAgent.onEvent(this, "set_finger_prin", ViewMap.view(MfrmLocalSettingGeneralController.class));
		// Turning on when no fingerprint is set up in the system shows a dialog that opens system
		// settings. Otherwise a key, a cipher, a scan and the prompt dialog are started in that
		// order. The method returns false in every branch, and this controller sets the switch
		// itself through setFingerPrintStrte once the user confirms.
		if (state) {
			if (!FingerprintUtil.isFingerprintOpen(this)) {
				final CommomDialog dialog = new CommomDialog(this,R.style.dialog);
				dialog.show();
				dialog.setTitle(getResources().getString(R.string.fingerpoint_into_ssystem_setting));
				dialog.setTitleInfo(getResources().getString(R.string.setting_set_fingerprint_cannot_be_used));
				dialog.setPositiveButton(getResources().getString(R.string.fingerpoint_goto_open));
				dialog.setListener(new CommomDialog.OnCloseListener() {
					@Override
					public void onClick(Dialog dialog) {
						Intent intent = new Intent(Settings.ACTION_SETTINGS);
						startActivity(intent);
					}
				});
			} else {
				initKey();
				initCipher();
				startListening(cipher);
				showFingerPrintDialog();
			}
		} else {
			final CommomDialog dialog = new CommomDialog(this, R.style.dialog);
			dialog.show();
			// The show-security flag is set as soon as the dialog opens, before the user confirms;
			// only the confirm listener clears the stored fingerprint flag and the switch.
			CommonUtil.setShowSecurity(this,true);
			dialog.setTitle(this.getResources().getString(R.string.setting_set_fingerprint_not_use_tip));
			dialog.setListener(new CommomDialog.OnCloseListener() {

				@Override
				public void onClick(Dialog dialog) {
					mfrmLocalSettingGeneralView.setFingerPrintStrte(false);
					CommonUtil.setFingerPrintEnable(MfrmLocalSettingGeneralController.this, false);
				}
			});
		}
		return false;
	}

	@TargetApi(23)
	private void startListening(Cipher cipher) {
		// A new signal is made for each scan so that a cancelled one is never reused; flags 0 and
		// a null handler run the callbacks on the main thread's looper.
		mCancellationSignal = new CancellationSignal();
		fingerprintManager = getSystemService(FingerprintManager.class);
		fingerprintManager.authenticate(new FingerprintManager.CryptoObject(cipher),
				mCancellationSignal, 0, new MyCallBack(), null);
	}

	/**
	 * Receives the scan outcome and updates the prompt dialog's hint text, the switch and the
	 * stored flag.
	 */
	@TargetApi(23)
	public class MyCallBack extends FingerprintManager.AuthenticationCallback {
		@Override
		public void onAuthenticationError(int errMsgId, CharSequence errString) {
			// Only lockout errors are handled: they show the system message, close the dialog and
			// cancel the scan, and other error codes are ignored.
			if (errMsgId == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT) {
				T.showShort(MfrmLocalSettingGeneralController.this,errString);
				fingerPrintDialog.dismiss();
				mCancellationSignal.cancel();
			}
		}

		@Override
		public void onAuthenticationFailed() {
			// A non-matching finger keeps the scan running and only turns the hint red.
			verifyHintTxt.setTextColor(getResources().getColor(R.color.red));
			verifyHintTxt.setText(R.string.verify_failed);
		}

		@Override
		public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
			switch (helpMsgId) {
				// Only this help code changes the hint; all other help codes are ignored.
				case 1023:
					verifyHintTxt.setTextColor(getResources().getColor(R.color.verify_existing_fingerprints));
					verifyHintTxt.setText(R.string.verify_existing_fingerprints);
					break;
				default:
					break;
			}
		}

		@Override
		public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
			T.showShort(MfrmLocalSettingGeneralController.this, R.string.verify_has_open);
			// Success is the only path that stores the fingerprint flag as true; the scan is then
			// cancelled so that no further callbacks arrive.
			if (fingerPrintDialog != null) {
				fingerPrintDialog.dismiss();
			}
			mfrmLocalSettingGeneralView.setFingerPrintStrte(true);
			CommonUtil.setFingerPrintEnable(MfrmLocalSettingGeneralController.this, true);
			mCancellationSignal.cancel();
		}
	}


	/**
	 * The dialog is created once and reused, but the layout is inflated again on every call, so
	 * verifyHintTxt always points at the current layout's hint. The dialog is shown before its
	 * content view is set, so the custom layout replaces the one the alert installs when it is
	 * created.
	 */
	private void showFingerPrintDialog() {
		if (fingerPrintDialog == null) {
			fingerPrintDialog = new AlertDialog.Builder(this).create();
		}
		fingerPrintDialog.show();

		View v = getLayoutInflater().inflate(R.layout.alert_dialog_fingerprint, null);
		fingerPrintDialog.setContentView(v);

		verifyHintTxt =(TextView) v.findViewById(R.id.txt_verification_fingerprint);

		TextView dialogCancelTxt = (TextView) v.findViewById(R.id.txt_dialog_cancel);
		dialogCancelTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fingerPrintDialog.dismiss();
				// Cancelling from the dialog also stops the scan, so no callback fires after the
				// dialog closes.
				cancelFingerPrint();
			}
		});
		// Fixed 268 by 280 dp size, converted to pixels for the window layout.
		int DIALOG_WIDTH = DensityUtil.dip2px(this, 268);
		int DIALOG_HEIGHT = DensityUtil.dip2px( this, 280);
		fingerPrintDialog.getWindow().setLayout(DIALOG_WIDTH, DIALOG_HEIGHT);
		// Touches outside the dialog do not close it, so it closes only through the cancel text or
		// the callbacks that also cancel the scan.
		fingerPrintDialog.setCanceledOnTouchOutside(false);
		fingerPrintDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
	}

	@Override
	protected void getBundleData() { }

	@Override
	public void MessageNotify(long lMsgID, String strMsg, int nData1, int nData2) { }
	
	/**
	 * Lists all launcher activities sorted by display name and starts, as a new task, each one
	 * whose package name contains the given prefix.
	 */
	private void openApp(){
		PackageManager packageManager = getPackageManager();  
        Intent intent=new Intent(Intent.ACTION_MAIN, null);          
        intent.addCategory(Intent.CATEGORY_LAUNCHER);  
        List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, 0);  
        Collections.sort(resolveInfos,new ResolveInfo.DisplayNameComparator(packageManager));  
        for(ResolveInfo reInfo:resolveInfos){  
            String pkgName = reInfo.activityInfo.packageName;
            String className = reInfo.activityInfo.name;
            if(pkgName.contains("com.tencent.mm")){
            	ComponentName componentName = new ComponentName(pkgName, className);      
                Intent it = new Intent();      
                it.setComponent(componentName);      
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
      
                startActivity(it); 
            }
        }
	}
	
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	if(data == null){
    		L.e("data == null");
    		return;
    	}
		// Screenshot result codes 1 to 4 store the same count, so result code 3 saves 3. The view
		// shows the string extra that pairs with each code.
		if(requestCode == 0){
			switch (resultCode) {
			case 1:
				String screenshotsOne = data.getStringExtra("screenshotsOne");
				setScreenshotsData(1);
				mfrmLocalSettingGeneralView.setScreenshotsNmber(screenshotsOne);
				break;
			case 2:
				String screenshotsTwo = data.getStringExtra("screenshotsTwo");
				setScreenshotsData(2);
				mfrmLocalSettingGeneralView.setScreenshotsNmber(screenshotsTwo);
				break;
			case 3:
				String screenshotsThree = data.getStringExtra("screenshotsThree");
				setScreenshotsData(3);
				mfrmLocalSettingGeneralView.setScreenshotsNmber(screenshotsThree);
				break;
			case 4:
				String screenshotsFour = data.getStringExtra("screenshotsFour");
				setScreenshotsData(4);
				mfrmLocalSettingGeneralView.setScreenshotsNmber(screenshotsFour);
				break;
			}
		}
		// Disk-space result codes 5 to 9 store 50, 100, 200, 500 and 1024; for example, result
		// code 7 saves 200 and shows the extra named diskReservedPaceThree.
		if(requestCode == 1){
			switch (resultCode) {
			case 5:
				String diskReservedPaceOne = data.getStringExtra("diskReservedPaceOne");
				setDiskReservedSpaceData(50);
				mfrmLocalSettingGeneralView.setDiskReservedSpace(diskReservedPaceOne);
				break;
			case 6:
				String diskReservedPaceTwo = data.getStringExtra("diskReservedPaceTwo");
				setDiskReservedSpaceData(100);
				mfrmLocalSettingGeneralView.setDiskReservedSpace(diskReservedPaceTwo);
				break;
			case 7:
				String diskReservedPaceThree = data.getStringExtra("diskReservedPaceThree");
				setDiskReservedSpaceData(200);
				mfrmLocalSettingGeneralView.setDiskReservedSpace(diskReservedPaceThree);
				break;
			case 8:
				String diskReservedPaceFour = data.getStringExtra("diskReservedPaceFour");
				setDiskReservedSpaceData(500);
				mfrmLocalSettingGeneralView.setDiskReservedSpace(diskReservedPaceFour);
				break;
			case 9:
				String diskReservedPaceFive = data.getStringExtra("diskReservedPaceFive");
				setDiskReservedSpaceData(1024);
				mfrmLocalSettingGeneralView.setDiskReservedSpace(diskReservedPaceFive);
				break;
			}
		}
    }


	@Override
    public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("通用设置");
		MobclickAgent.onResume(this);
		
		// Re-read on every resume so that coming back from the gesture-password screens shows the
		// current state.
		if(CommonUtil.isSetGesturePassword(this)){
			mfrmLocalSettingGeneralView.initData(UIMacro.HAS_PASSWORD);
		}else{
			mfrmLocalSettingGeneralView.initData(UIMacro.NO_PASSWORD);
		}
		List<Host> hosts = BusinessController.getInstance().getAllHosts();
		if (hosts != null && hosts.size() > 0) {
			// Stops at the first host whose device type equals the smart-camera value.
			for (int i = 0; i < hosts.size(); i++) {
				if (hosts.get(i).getiDevTypeId() == DevType.SmartCamera.getValue()) {
					isHaveSmartCamera = true;
					break;
				}
			}
		}
		// With a smart camera, the intercom row shows the stored type; without one, the row is
		// hidden and the stored type is forced to false.
		if(isHaveSmartCamera){
			mfrmLocalSettingGeneralView.visibleTDLinkIntercom(isHaveSmartCamera);
			mfrmLocalSettingGeneralView.setTDLinkIntercom(TDLinkIntercomUtil.getIntercomType(this));
		}else{
			mfrmLocalSettingGeneralView.visibleTDLinkIntercom(isHaveSmartCamera);
			TDLinkIntercomUtil.setIntercomType(this,isHaveSmartCamera);
		}
	}

	/**
	 * Clearing the signal makes repeated calls from the dialog and onDestroy harmless; nothing
	 * happens if no scan was started.
	 */
	public void cancelFingerPrint() {
		if (mCancellationSignal != null) {
			mCancellationSignal.cancel();
			mCancellationSignal = null;
			fingerprintManager = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		cancelFingerPrint();
	}

}
