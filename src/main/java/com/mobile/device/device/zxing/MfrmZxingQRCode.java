/*
 * Runs a camera screen that reads QR codes, or decodes one from a gallery image, and routes the
 * decoded text either to device-password lookup or to device adding. The camera view reports each
 * read through onScanQRCodeSuccess, and a gallery pick comes back through onActivityResult and
 * scanningImage; both pass the text through recode and then handleDecode. handleDecode branches on
 * fromType, which getBundleData reads from the launching intent in onCreate. onStart requests the
 * camera permission and starts preview and recognition, onStop stops the camera and resets the
 * flash state, and onActivityResult restarts recognition on every return. Results from the
 * add-device screens are turned into a result for the caller or a jump to MainActivity.
 */
package com.mobile.device.device.zxing;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.mobile.EasyLiveInDZ.BuildConfig;
import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.macro.Enum.AppVersionType;
import com.mobile.common.util.T;
import com.mobile.common.util.TextUtil;
import com.mobile.common.vo.Host;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.device.device.MfrmAddDeviceController;
import com.mobile.device.device.MfrmDeviceAddSelectController;
import com.mobile.device.device.QRCodeScanUtils;
import com.mobile.device.device.RGBLuminanceSource;
import com.mobile.device.device.retrievepwd.MfrmDeviceFindInfoController;
import com.mobile.device.device.smartcamera.MfrmSmartWIFISelectGuideController;
import com.mobile.device.device.zxing.qrcode.QRCodeView;
import com.mobile.device.device.zxing.zxing.ZXingView;
import com.mobile.device.video.mvp.VideoPlayViewController;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.wiget.business.LogonController;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.umeng.analytics.MobclickAgent;
import com.zbar.lib.decode.InactivityTimer;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 二维码扫描
 */
public class MfrmZxingQRCode extends Activity implements QRCodeView.Delegate{
	/**
	 * Tag used only for the camera-open error log.
	 */
	private static final String TAG = MfrmZxingQRCode.class.getSimpleName();
	/**
	 * Created in onCreate and shut down by destroy_2 on either back path; addDeviceHandleDecode
	 * reports activity to it on each decode.
	 */
	private InactivityTimer inactivityTimer;
	/** 图片选取回调 */
	private static final int REQUEST_CODE = 0;
	/** 设备添加请求码 */
	private static final int ADD_REQUSET = 2;
	//from 参数，从视频播放界面进入
	private int FROM_VIDEOPLAY = 1;

	/** 选择图片 */
	private ImageView selectPicImg;
	
	/** 后退按钮 */
	private ImageView backBtn;
	/** 手动添加键 */
	private RelativeLayout addDevcieRl;

    /**
     * Holds the last gallery image decoded by scanningImage; it is replaced on each pick.
     */
    private Bitmap scanBitmap;

    private RelativeLayout backRL;
    
    
    /** 闪光灯开关 */
    private ImageView lightImg;

    /**
     * The camera scanning view, which calls back into this activity through the
     * QRCodeView.Delegate methods.
     */
    private ZXingView mZXingView;
    /** 不支持当前设备查找提示 */
    private TextView txtSupportFindPwd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zxingqrcode);
		mZXingView = (ZXingView) findViewById(R.id.zxingview);
		// Registers the delegate before any camera start, so the reads that follow onStart reach
		// onScanQRCodeSuccess.
		mZXingView.setDelegate(this);


		inactivityTimer = new InactivityTimer(this);
		selectPicImg = (ImageView) findViewById(R.id.img_openpic);
		txtSupportFindPwd = (TextView) findViewById(R.id.txt_support_find_pwd);
		backBtn = (ImageView) findViewById(R.id.qrcode_back);
		addDevcieRl = (RelativeLayout) findViewById(R.id.rl_add_device);
		lightImg = (ImageView) findViewById(R.id.light_img);
		backRL = (RelativeLayout) findViewById(R.id.rl_qrcode_back);
		// Listeners are attached before getBundleData hides one of the two entry views, so the
		// add-device view keeps its listener even when it is gone.
		addListener();
		getBundleData();
		
	}
	

	/**
	 * 是否是从视频播放过来的二维码扫描 1是,0否
	 */
	private int iFlag;
	//设备找回密码入口和二维码扫码的入口的定义
	private int fromType;
	//返回给调用方的结果码
	private static final int ACTIVITY_RESULT_SUCCESS = 10;
	/**
	 * Sent with the list of selected hosts when several devices were added and the scan did not
	 * start from video playback.
	 */
	private static final int ACTIVITY_RESULT_SUCCESS_ADD_ALL = 9;
	//添加设备页返回的结果码
	private static final int BACK_FROM_CLICK_PREVIEW = 30;
	//添加设备页返回的结果码
	private static final int BACK_FROM_CLICK_SAVE = 20;


	/**
	 * Without extras both iFlag and fromType stay 0, so the screen keeps the layout's own
	 * visibility and behaves as the device-adding scan.
	 */
	private void getBundleData() {
		Bundle bundle = this.getIntent().getExtras();
		if (bundle == null) {
			return;
		}
		iFlag = bundle.getInt("isFormVideoPlay",0);
		fromType = bundle.getInt("fromType",0);
		// fromType 1 is the find-password entry: it shows the hint text and hides manual adding,
		// and it also makes handleDecode, the analytics page name and both back paths take their
		// find-password branch.
		if (fromType == 1 ){
			txtSupportFindPwd.setVisibility(View.VISIBLE);
			addDevcieRl.setVisibility(View.GONE);
		}else {
			txtSupportFindPwd.setVisibility(View.GONE);
			addDevcieRl.setVisibility(View.VISIBLE);
		}

	}
	/** 注册监听事件 */
	private void addListener() {
		selectPicImg.setOnClickListener(new OpenPicture());
		backBtn.setOnClickListener(new ClickBack());
		lightImg.setOnClickListener(new ClickLightSwitch());
		addDevcieRl.setOnClickListener(new ClickAddDevice());
		backRL.setOnClickListener(new ClickBack());
	}
	
	class ClickLightSwitch implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			light();
		}
	}
	
    /**
     * flag and isOpen always hold opposite values; flag true means the next tap turns the
     * flashlight on.
     */
    boolean flag = true;  
    private boolean isOpen = false;
    /**
     * Toggles the flashlight and keeps the icon in step with it; it is called from the light
     * button's click listener.
     */
    protected void light() {
    	MobclickAgent.onEvent(MfrmZxingQRCode.this, "android_light_btn_click",  ViewMap.view(MfrmZxingQRCode.class));

		if(null == mZXingView){
    		return;
    	}
        // Each tap flips the state, so the first tap after start or after onStop opens the light.
        if (flag == true) {  
            flag = false;  
            mZXingView.openFlashlight();// 开闪光灯 
            isOpen = true;
            setLightState(isOpen);
        } else {  
            flag = true;  
            mZXingView.closeFlashlight();// 关闪光灯 
            isOpen = false;
            setLightState(isOpen);
        }  
    }

	/**
	 * 闪光灯开关状态
	 * @param isOpen
     */
	private void setLightState(boolean isOpen){
		// Only the icon changes here; the flashlight itself is switched by light().
		if (isOpen){
			lightImg.setImageResource(R.drawable.light_open);
		}else{
			lightImg.setImageResource(R.drawable.light_close);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (fromType == 1){
			MobclickAgent.onPageStart("设备找回密码");
		}else{
			MobclickAgent.onPageStart("二维码扫描");
		}
		MobclickAgent.onResume(MfrmZxingQRCode.this);
		// Repaints the icon from isOpen, which onStop has set back to false, so the icon reads
		// closed when the screen returns.
		setLightState(isOpen);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (fromType == 1){
			MobclickAgent.onPageEnd("设备找回密码");
		}else{
			MobclickAgent.onPageEnd("二维码扫描");
		}
		MobclickAgent.onPause(MfrmZxingQRCode.this);
	}

	@Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
        // Handles the hardware back key the same way as the on-screen back: it stops the
        // inactivity timer and finishes, returning no result to the caller.
        if(keyCode == KeyEvent.KEYCODE_BACK){
			destroy_2();
			// Like the on-screen back button, this static flag is set only for the find-password entry.
			if (fromType == 1){
				MainActivity.isFromFindDevice = true;
			}
			finish();
			return true;
        } 
        return super.onKeyDown(keyCode, event);  
    }  
	@Override
	protected void onStart() {
		super.onStart();
		if(null == mZXingView){
			return;
		}
		// The permission is requested on every start, so preview resumes after each return from
		// another screen once the permission is granted.
		AcpOptions options = new AcpOptions.Builder()
				.setPermissions(Manifest.permission.CAMERA)
				.setDeniedMessage(getResources().getString(R.string.permission_reason))
				.setDeniedCloseBtn(getResources().getString(R.string.permission_close))
				.setDeniedSettingBtn(getResources().getString(R.string.permission_setting))
				.setRationalMessage(getResources().getString(R.string.permission_refuse))
				.setRationalBtn(getResources().getString(R.string.permission_reason_i_know))
				.build();
		Acp.getInstance(this).request(options, new AcpListener() {
			@Override
			public void onGranted() {
				// The camera is started only from the grant callback; if the permission is denied,
				// the user sees a short message and the view stays without preview.
				mZXingView.startCamera(); // 打开后置摄像头开始预览，但是并未开始识别
				mZXingView.startSpotAndShowRect(); // 显示扫描框，并开始识别
			}

			@Override
			public void onDenied(List<String> permissions) {
				T.showShort(MfrmZxingQRCode.this,R.string.camera_permission_limit);
			}
		});
	}

	@Override
	protected void onStop() {
		if(null == mZXingView){
			return;
		}
		// Stopping preview here pairs with onStart; the camera turns its flashlight off along with
		// it, so both flash fields are reset to match.
		mZXingView.stopCamera(); // 关闭摄像头预览，并且隐藏扫描框
		flag = true;
		isOpen = false;
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		if(null == mZXingView){
			return;
		}
		mZXingView.onDestroy(); // 销毁二维码扫描控件
		super.onDestroy();
	}

	

	/**
	 * Vibrates for 200 milliseconds.
	 */
	private void vibrate() {
        Vibrator vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);  
        vibrator.vibrate(200);  
    }

	@Override
	public void onScanQRCodeSuccess(String result) {
		// Camera results are recoded before they are routed, the same way gallery results are.
		handleDecode(recode(result));
	}

	/**
	 * Takes the scanned text as is when it has no query part; otherwise it uses the value of its
	 * qrcode query parameter, which can be null when that parameter is absent.
	 */
	private void addDeviceHandleDecode(String result){
		Uri uri = Uri.parse(result.toString());
		String qrcode;
		if (null == uri.getQuery()){
			qrcode = result.toString();
		}else{
			qrcode = uri.getQueryParameter("qrcode");
		}

		inactivityTimer.onActivity();
		// The checks run in order: a 30-character code with "03" at index 22, then a URL
		// containing the fixed add prefix, then a code of 22 or more digits or a JSON text that
		// has an address key; anything else restarts scanning after a delay.
		boolean isTian = isSmartTian(qrcode);

		if (isTian){
			String sn = "";
			// Takes the 11 characters at indices 6 to 16. When they are not all digits, the last
			// three become the barcode suffix; for example, sn "ABCDEFGH123" gives "123". When
			// they are all digits the suffix stays empty.
			sn = qrcode.substring(6, 17);
			String suffix = "";
			if(!isNumeric(sn)){
				suffix = sn.substring(sn.length()-3,sn.length());
			}
			// Only builds other than the one type compared here open the smart-WiFi guide; that
			// build shows the format-error message and resumes scanning.
			if (BuildConfig.app_version_type != AppVersionType.AppTypeEasyMobile.getValue()){
				//二维码扫描
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putInt("from",iFlag);
				bundle.putString("barCode",suffix);
				bundle.putInt("searchType", 0);
				intent.putExtras(bundle);
				intent.setClass(getApplicationContext(), MfrmSmartWIFISelectGuideController.class);
				startActivity(intent);
			}else {
				//开始摄像头扫描
				new Handler().postDelayed(new Runnable(){
					public void run() {
						if(null == mZXingView){
							return;
						}
						mZXingView.startSpot();
					}
				}, 1000);
				T.showShort(this, getResources().getString(R.string.device_device_qrcode_image_format_error));
			}

		}else if(result.contains("http://iot.qq.com/add?")){//添加腾讯云
			if (BuildConfig.app_version_type != 7){
				//二维码扫描
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putInt("from",iFlag);
				bundle.putString("barCode","");
				bundle.putInt("searchType", 0);
				intent.putExtras(bundle);
				intent.setClass(getApplicationContext(), MfrmSmartWIFISelectGuideController.class);
				startActivity(intent);
			}else{ //开始摄像头扫描
				new Handler().postDelayed(new Runnable(){
					public void run() {
						if(null == mZXingView){
							return;
						}
						mZXingView.startSpot();
					}
				}, 1000);
				T.showShort(this, getResources().getString(R.string.device_device_qrcode_image_format_error));
			}
		}else if(checkIELength(qrcode) || isShareJson(qrcode)){
			// A device code or a shared JSON code opens the add screen for a result;
			// onActivityResult handles what it returns under ADD_REQUSET.
			Intent intent = new Intent(this,MfrmAddDeviceController.class);
			Bundle bundle = new Bundle();
			bundle.putString("Code", qrcode);
			if (iFlag == FROM_VIDEOPLAY){
				bundle.putBoolean("isFormVideoPlay", true);
			}else{
				bundle.putBoolean("isFormVideoPlay", false);
			}
			intent.putExtras(bundle);
			startActivityForResult(intent,ADD_REQUSET);

		}
		else{//开始摄像头扫描
			new Handler().postDelayed(new Runnable(){
				public void run() {
					if(null == mZXingView){
						return;
					}
					mZXingView.startSpot();
				}
			}, 1000);
			T.showShort(this, getResources().getString(R.string.device_device_qrcode_image_format_error));
		}

	}
	/**
	 * Returns true for the empty string, since the loop never runs; callers that need content
	 * check the length first.
	 */
	public static boolean isNumeric(String str) {
		for (int i = 0; i < str.length(); i++) {
			if (!Character.isDigit(str.charAt(i))) {
				return false;
			}
		}
		return true;
	}
	/***
	 * 判断扫描得到的二维码是否为天视通
	 * @param qrcode
	 * @return
	 */
	private boolean isSmartTian(String qrcode){
		if(TextUtil.isEmpty(qrcode)){
			return false;
		}
		// Example: a 30-character code whose characters at indices 22 and 23 are "03" matches; a
		// code of any other length is rejected before the substring, so the substring cannot run
		// past the end.
		if (qrcode.length()!=30){
			return false;
		}
		if (qrcode.substring(22,24).equals("03")){
			return  true;
		}
		return false;
	}
	/**
	 * Accepts only text of at least 22 characters, all of them digits; a 21-digit code or any code
	 * containing a letter is rejected.
	 */
	private boolean checkIELength(String sn) {
		if (sn == null || "".equals(sn.trim())){
			return false;
		}
		if (sn.length() < 22) {
			return false;
		}
		return isNumeric(sn);
	}
	/**
	 * 查看是否是本应用的分享的二维码
	 * @param jsonString
	 * @return
	 */
	private boolean isShareJson(String jsonString){
		if (jsonString == null || "".equals(jsonString.trim())){
			return false;
		}
		try {
			JSONObject json = new JSONObject(jsonString);
			boolean b = json.has("address");
			if (!b){
				return false;
			}else{
				return true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
	}
	/**
	 * Passes the recoded text unchanged to the find-info screen under the key result; no format
	 * check is made on this path.
	 */
	public void findDevicePwdDecode(String result){
		Intent intent =new Intent(this,MfrmDeviceFindInfoController.class);
		Bundle bundle = new Bundle();
		bundle.putString("result",result);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * When every character fits in ISO-8859-1, the text is treated as bytes read the wrong way and
	 * is rebuilt by decoding those bytes as GB2312; other text is kept as it is. Plain ASCII such
	 * as "12345" comes out unchanged, and an unsupported encoding leaves the result as the empty
	 * string.
	 */
	private String recode(String str) {
		if (TextUtils.isEmpty(str)){
			return "";
		}
		String formart = "";
		try {
			boolean ISO = Charset.forName("ISO-8859-1").newEncoder().canEncode(str);
			if (ISO) {
				formart = new String(str.getBytes("ISO-8859-1"), "GB2312");
			} else {
				formart = str;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return formart;
	}

	/**
	 * 接收扫描的结果，判断二维码的类型
	 * @param result
	 */
	public void handleDecode(String result) {
		//判断是设备的二维码还是设备寻回密码的二维码
		if (fromType == 1 )
			findDevicePwdDecode(result);
		else
			addDeviceHandleDecode(result);
	}

	@Override
	public void onCameraAmbientBrightnessChanged(boolean isDark) {
		String tipText = mZXingView.getScanBoxView().getTipText();
		String ambientBrightnessTip = "\n" + getResources().getString(R.string.zxing_sacn_qrcode_tip);
		if (isDark) {
			if (!tipText.contains(ambientBrightnessTip)) {
				mZXingView.getScanBoxView().setTipText(tipText + ambientBrightnessTip);
			}
		} else {
			if (tipText.contains(ambientBrightnessTip)) {
				tipText = tipText.substring(0, tipText.indexOf(ambientBrightnessTip));
				mZXingView.getScanBoxView().setTipText(tipText);
			}
		}
	}
	
	/**
	 * 系统销毁运行
	 */
	private void destroy_2() {
		// Stops the inactivity timer; both back paths call this before finishing.
		inactivityTimer.shutdown();
	}


	
	class ClickBack implements View.OnClickListener {
	
		@Override
		public void onClick(View v) {
			// The activity finishes before the static flag is set, but the flag is still set,
			// because finish only schedules the close.
			destroy_2();
			finish();
			if (fromType == 1){
				//设备找回密码界面返回键，跳转到找回设备密码界面
				MainActivity.isFromFindDevice = true;
			}
		}
		
	}
	
	
	
	/**
	 * Opens manual device selection with the same request code as a scanned add, so its result
	 * goes through the same ADD_REQUSET branches.
	 */
	class ClickAddDevice implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			MobclickAgent.onEvent(MfrmZxingQRCode.this, "android_handle_add_click",  ViewMap.view(MfrmZxingQRCode.class));

			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			if (iFlag == FROM_VIDEOPLAY ){
				bundle.putBoolean("isFormVideoPlay", true);
			}else{
				bundle.putBoolean("isFormVideoPlay", false);
			}
			intent.putExtras(bundle);
			intent.setClass(MfrmZxingQRCode.this, MfrmDeviceAddSelectController.class);
			startActivityForResult(intent,ADD_REQUSET);
		}

	}
	
	@Override
	public void onScanQRCodeOpenCameraError() {
		Log.e(TAG, "打开相机出错");
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Recognition restarts on every result, including a cancelled pick and an add screen that
		// returned nothing, before the result is checked.
		mZXingView.startSpotAndShowRect(); // 显示扫描框，并开始识别
		if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE) {
			// The file path is read from the image's data column; when that column is empty or no
			// cursor comes back, QRCodeScanUtils resolves the path from the URI.
			String[] projection = { MediaStore.Images.Media.DATA };
			Cursor cursor = getContentResolver().query(data.getData(),
					projection, null, null, null);
			String img_path = null;

			if (cursor != null) {
				if (cursor.moveToFirst()) {
					int index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					img_path = cursor.getString(index);
					if (img_path == null) {
						img_path = QRCodeScanUtils.getPath(
								getApplicationContext(), data.getData());
					}
				}
				cursor.close();
			} else {
				img_path = QRCodeScanUtils.getPath(getApplicationContext(),
						data.getData());

			}
			Result result = scanningImage(img_path);
			if (result == null) {
				T.showShort(this, getResources().getString(R.string.device_device_qrcode_image_format_error));
			} else {
				// A gallery image is recoded whole, as a camera scan is, so handleDecode sees the
				// same form.
				String sValue = recode(result.toString());
				handleDecode(sValue);
			}
		} else if (requestCode == ADD_REQUSET && resultCode == BACK_FROM_CLICK_SAVE){
			// Save: the added host is passed back to the caller with ACTIVITY_RESULT_SUCCESS.
			Host host = (Host)data.getSerializableExtra("host");
			Intent intent = new Intent();
			intent.putExtra("host",host);
			MfrmZxingQRCode.this.setResult(ACTIVITY_RESULT_SUCCESS,intent);
			finish();
		}else if (requestCode == ADD_REQUSET && resultCode == BACK_FROM_CLICK_PREVIEW){

			Host host = (Host)data.getSerializableExtra("host");
			// Preview: the host list is refreshed, the video-play switch flag and host are set,
			// and MainActivity is brought forward with FLAG_ACTIVITY_CLEAR_TOP.
			LogonController.getInstance().updateHostList();
			Intent groupIntent = new Intent(this,MainActivity.class);
			MainActivity.SWITCH_FROM_TO_VIDEOPLAY = 1;
			VideoPlayViewController.getInstance().setHostInfoFromAddDevideUI(1, host);
			LogonController.getInstance().setThreadLoopType(1);
			groupIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(groupIntent);
			finish();

		}
		else if (requestCode == ADD_REQUSET && resultCode == 2005){

			List<Host> listData = new ArrayList<Host>();
			@SuppressWarnings("unchecked")
			List<Host> Selelist = (List<Host>)data.getSerializableExtra("SelectHosts");
			if( Selelist != null)
			{
				if( Selelist.size() >0)
				{
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					//从视频播放进入，跳转到视频播放界面，否则返回选中的设备列表
					if (iFlag == FROM_VIDEOPLAY){

						// From video playback only the first selected host is previewed; otherwise
						// the whole list is returned to the caller.
						final Host host = Selelist.get(0);

						LogonController.getInstance().updateHostList();
						Intent groupIntent = new Intent(this,MainActivity.class);
						MainActivity.SWITCH_FROM_TO_VIDEOPLAY = 1;
						VideoPlayViewController.getInstance().setHostInfoFromAddDevideUI(1, host);
						LogonController.getInstance().setThreadLoopType(1);
						groupIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(groupIntent);
						finish();
					}
					else {
						intent.putExtras(bundle);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("SelectHosts", (Serializable) Selelist);
						setResult(ACTIVITY_RESULT_SUCCESS_ADD_ALL,intent);
						finish();
					}
				}

			}

		}

	}
	
	/**
	 * 扫描二维码图片的方法
	 * 
	 * @param path
	 * @return
	 */
	protected Result scanningImage(String path) {
		// Returns null for an empty path, an image that cannot be decoded or an image with no QR
		// code; the caller shows the format-error message for each of these.
		if (TextUtils.isEmpty(path)) {
			return null;
		}
		// DecodeHintType 和EncodeHintType
		Hashtable<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>();
		// 设置二维码内容的编码
		hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This first pass only fills outWidth and outHeight, so calculateInSampleSize has the real
		// size before any pixels are loaded.
		options.inJustDecodeBounds = true; // 先获取原大小
		scanBitmap = BitmapFactory.decodeFile(path, options);
		// RGB_565 and a sample size chosen for a 300 by 300 target keep the decoded bitmap small.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inSampleSize = calculateInSampleSize(options, 300, 300);
		options.inJustDecodeBounds = false; // 获取新的大小
		scanBitmap = BitmapFactory.decodeFile(path, options);
		//图片解码失败
		if(null == scanBitmap){
			return null;
		}
		RGBLuminanceSource source = new RGBLuminanceSource(scanBitmap);
		BinaryBitmap bitmap1 = new BinaryBitmap(new HybridBinarizer(source));
		QRCodeReader reader = new QRCodeReader();
		try {
			// The hints ask the reader to decode the content as UTF-8; the gallery result is still
			// passed through recode afterwards.
			return reader.decode(bitmap1, hints);
		} catch (NotFoundException | ChecksumException | FormatException e) {
			e.printStackTrace();
		} 
		return null;
	}
	
    /**
     * Example: a 1200 by 1600 image gives halves 600 and 800. The factor 1 passes, since 800 > 300
     * and 600 > 300, so it doubles to 2; then 300 > 300 fails and 2 is returned, giving a 600 by
     * 800 bitmap. Images no larger than the target keep 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
            int reqWidth, int reqHeight) {
        // 源图片的高度和宽度
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            // 取2的幂作为inSampleSize，保证缩放后的宽和高都不小于目标的宽和高
            while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }
    class OpenPicture implements View.OnClickListener {
    	
		@Override
		public void onClick(View v) {
			MobclickAgent.onEvent(MfrmZxingQRCode.this, "android_gallery_btn_click",  ViewMap.view(MfrmZxingQRCode.class));
			// Picks an image from external storage; the result returns to onActivityResult under
			// REQUEST_CODE.
			Intent innerIntent = new Intent(
					Intent.ACTION_PICK, null);
			innerIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
			startActivityForResult(innerIntent, REQUEST_CODE);
		}
		
	}

	 
}
