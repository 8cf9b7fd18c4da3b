/*
 * Runs a QR scan screen that reads a code from the live camera preview or from a picked gallery
 * image. It then sends the decoded text either to the add-device flow or, when fromType is 1, to
 * the device-info screen for password recovery. The camera is opened by initCamera once a surface
 * exists: from surfaceCreated, or from onResume when the surface survived a pause. releaseResource
 * closes the camera again on pause, on back and before every finish. Gallery images are decoded
 * here by scanningImage with a ZXing QRCodeReader and recoded before reaching handleDecode, the
 * public entry for decoded text. Results from the add-device screens arrive in onActivityResult,
 * which either hands hosts back to the caller or jumps to MainActivity for playback.
 */
package com.mobile.device.device;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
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
import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.util.CameraPermissionCompat;
import com.mobile.common.util.T;
import com.mobile.common.util.TextUtil;
import com.mobile.common.vo.Host;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.device.device.retrievepwd.MfrmDeviceFindInfoController;
import com.mobile.device.video.mvp.VideoPlayViewController;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;
import com.zbar.lib.camera.CameraManager;
import com.zbar.lib.decode.CaptureActivityHandler;
import com.zbar.lib.decode.InactivityTimer;

import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MfrmQRCode extends Activity implements SurfaceHolder.Callback, View.OnClickListener{

    /** 相册图片请求码 */
    private static final int REQUEST_CODE = 0; // 相册图片请求码
    /**
     * Result codes that the add-device screens return under ADD_REQUSET: 20 forwards the saved
     * host to this screen's caller, and 30 jumps straight to live playback.
     */
    private static final int BACK_FROM_CLICK_SAVE = 20;
    private static final int BACK_FROM_CLICK_PREVIEW = 30;
    /**
     * Downscaled gallery image from the latest scanningImage call; each new pick replaces it.
     */
    private Bitmap scanBitmap;
    private InactivityTimer inactivityTimer;
    /**
     * True between surfaceCreated and surfaceDestroyed. onResume reads it to decide whether to
     * open the camera at once or wait for the surface callback.
     */
    private boolean hasSurface;
    private SurfaceView surfaceView;
    /**
     * Holds the isFormVideoPlay extra. When it equals FROM_VIDEOPLAY (1), the add-device screens
     * are told they came from video play, and a batch add opens playback of the first host.
     */
    private int iFlag;
    private int FROM_VIDEOPLAY = 1;
    private ImageView lightImg; // 灯光
    private RelativeLayout addDevcieRl; // 添加设备 右上角
    private ImageView selectPicImg;
    private ImageView backBtn;
    private TextView txtSupportFindPwd;
    private RelativeLayout backRL;
    
    /**
     * Request code shared by the manual add entry and the scanned-code add screen, so both results
     * are handled in one branch of onActivityResult.
     */
    private static final int ADD_REQUSET = 2;
    private CaptureActivityHandler handler;
    private SurfaceHolder surfaceHolder;
    private String photo_path;
    /**
     * Result codes this activity returns to its caller: 10 carries one host, and 9 carries the
     * SelectHosts list from a batch add.
     */
    private static final int ACTIVITY_RESULT_SUCCESS = 10;
    private static final int ACTIVITY_RESULT_SUCCESS_ADD_ALL = 9;
    
    /**
     * Scan frame position and size in camera-resolution pixels, computed by initCamera from the
     * on-screen crop layout.
     */
    private int x = 0;
    private int y = 0;
    private int cropWidth = 0;
    private int cropHeight = 0;
    private FrameLayout mContainer = null;
    private RelativeLayout mCropLayout = null;
    private Rect mCropRect;
    /**
     * Set to true only after initCamera has computed the crop values.
     */
    private boolean isNeedCapture = false;
    /**
     * 1 selects find-password mode. Any other value selects add-device mode, including the default
     * 0 when the intent has no extras.
     */
    private int fromType ;
    
    public Rect getmCropRect() {
		return mCropRect;
	}

	public void setmCropRect(Rect mCropRect) {
		this.mCropRect = mCropRect;
	}
    
    public boolean isNeedCapture() {
        return isNeedCapture;
    }

    public void setNeedCapture(boolean isNeedCapture) {
        this.isNeedCapture = isNeedCapture;
    }
    
    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getCropWidth() {
        return cropWidth;
    }

    public void setCropWidth(int cropWidth) {
        this.cropWidth = cropWidth;
    }

    public int getCropHeight() {
        return cropHeight;
    }

    public void setCropHeight(int cropHeight) {
        this.cropHeight = cropHeight;
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        // Fullscreen is applied again each time the activity becomes visible, not only at
        // creation.
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        this.getWindow().setAttributes(params);
    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on while the preview runs.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_qrcode);
        // 初始化 CameraManager
        CameraManager.init(getApplication());
        // No surface exists yet; surfaceCreated sets this flag and opens the camera.
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
        selectPicImg = (ImageView) findViewById(R.id.img_openpic);
        txtSupportFindPwd = (TextView) findViewById(R.id.txt_support_find_pwd);
        backBtn = (ImageView) findViewById(R.id.qrcode_back);
        mContainer = (FrameLayout) findViewById(R.id.capture_containter);
        mCropLayout = (RelativeLayout) findViewById(R.id.capture_crop_layout);
        addDevcieRl = (RelativeLayout) findViewById(R.id.rl_add_device);
        lightImg = (ImageView) findViewById(R.id.light_img);
        backRL = (RelativeLayout) findViewById(R.id.rl_qrcode_back);
        final ImageView mQrLineView = (ImageView) findViewById(R.id.capture_scan_line);
        // The scan line slides from the top of its parent to 90% of the parent's height in 2500 ms
        // and then back, endlessly (repeat count -1 with REVERSE).
        TranslateAnimation mAnimation = new TranslateAnimation(
                TranslateAnimation.ABSOLUTE, 0f, TranslateAnimation.ABSOLUTE,
                0f, TranslateAnimation.RELATIVE_TO_PARENT, 0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.9f);
        mAnimation.setDuration(2500);
        mAnimation.setRepeatCount(-1);
        mAnimation.setRepeatMode(Animation.REVERSE);
        mAnimation.setInterpolator(new LinearInterpolator());
        mQrLineView.setAnimation(mAnimation);
        
        addListener();
        getBundleData();
    }

    /**
     * With no extras, iFlag and fromType both stay 0, so the screen remains in add-device mode and
     * neither visibility is changed.
     */
    private void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        iFlag = bundle.getInt("isFormVideoPlay", 0);
        fromType = bundle.getInt("fromType", 0);
        // Find-password mode shows the support hint and hides the manual add-device entry;
        // add-device mode does the opposite.
        if(fromType == 1){
            txtSupportFindPwd.setVisibility(View.VISIBLE);
            addDevcieRl.setVisibility(View.GONE);
        }else{
            txtSupportFindPwd.setVisibility(View.GONE);
            addDevcieRl.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * flag and isOpen always hold opposite values: flag true means the torch is off and the next
     * tap turns it on. releaseResource resets both to the off state.
     */
    boolean flag = true;
    private boolean isOpen = false;

    /**
     * 打开灯光或关闭灯光.
     */
    protected void light() {
    	// Toggles the torch through CameraManager and updates the icon to match, so each tap
    	// reverses the previous one.
    	MobclickAgent.onEvent(this, "android_light_btn_click", ViewMap.view(MfrmQRCode.class)); // 友盟
        if (flag == true) {
            flag = false;
            // 开闪光灯
            CameraManager.get().openLight();
            isOpen = true;
            // 改变灯光按钮图标
            setLightState(isOpen);
        } else {
            flag = true;
            // 关闪光灯
            CameraManager.get().offLight();
            isOpen = false;
            // 改变灯光按钮图标
            setLightState(isOpen);
        }
    }
    
    /**
     * Opens the system image picker; the chosen image comes back in onActivityResult under
     * REQUEST_CODE.
     */
    class OpenPicture implements View.OnClickListener{

        @Override
        public void onClick(View v) {
        	MobclickAgent.onEvent(MfrmQRCode.this, "android_gallery_btn_click", ViewMap.view(MfrmQRCode.class)); // 友盟
            // 打开手机中的相册
             Intent innerIntent = new Intent(Intent.ACTION_PICK,null);  
             innerIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"); //相册
             MfrmQRCode.this.startActivityForResult(innerIntent, REQUEST_CODE); // 请求码
        }
    }

    @Override
    public void onClick(View v) {
    }
    
    /**
     * Both the back icon and the layout around it get a ClickBack, so a tap on either one closes
     * the screen.
     */
    private void addListener(){
        
        selectPicImg.setOnClickListener(new OpenPicture()); // 相册选择
        backBtn.setOnClickListener(new ClickBack()); // 顶部返回
        lightImg.setOnClickListener(new ClickLightSwitch()); // 灯光开关
        addDevcieRl.setOnClickListener(new ClickAddDevice()); // 添加设备
        backRL.setOnClickListener(new ClickBack()); // 顶部返回
    }
    
    class ClickLightSwitch implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            light();
        }
    }
    
    /**
     * Shuts down the inactivity timer and the camera before finishing. In find-password mode it
     * also sets the static MainActivity.isFromFindDevice flag.
     */
    class ClickBack implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            destroy_2();
            finish();
            if(fromType == 1){
            	MainActivity.isFromFindDevice = true;
            }
        }
    }
    
    /**
     * Opens the manual device-add selection screen and passes whether the scan came from video
     * play. Its result comes back under ADD_REQUSET.
     */
    class ClickAddDevice implements View.OnClickListener{
        @Override
        public void onClick(View view) {
        	MobclickAgent.onEvent(MfrmQRCode.this, "android_handle_add_click", ViewMap.view(MfrmQRCode.class)); // 友盟
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            if (iFlag == FROM_VIDEOPLAY) {
                bundle.putBoolean("isFormVideoPlay", true);
            } else {
                bundle.putBoolean("isFormVideoPlay", false);
            }
            
            intent.putExtras(bundle);
            intent.setClass(MfrmQRCode.this, MfrmDeviceAddSelectController.class);
            startActivityForResult(intent, ADD_REQUSET);
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // The analytics page name depends on the mode chosen by fromType.
        if(fromType == 1){
            MobclickAgent.onPageStart("设备找回密码"); // 友盟
        }else{
            MobclickAgent.onPageStart("二维码扫描"); // 友盟
        }
        MobclickAgent.onResume(this);         // 友盟统计
        
        // 释放资源,Activity重新回到前台释放掉由handler 在onpause阶段 停止的资源
        releaseResource();
        // The release just above runs on every resume, so the camera is reopened from a closed
        // driver with isOpen reset to false. The icon set at the end of this method therefore
        // always shows the torch off.
        surfaceView = (SurfaceView) findViewById(R.id.surfaceview);
        surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            // activity在paused时但不会stopped,因此surface仍旧存在；
            // surfaceCreated()不会调用，因此在这里初始化camera
            initCamera(surfaceHolder);
        } else {
            // 重置callbacks
            surfaceHolder.addCallback(this);
            // Push-buffer type is needed by older camera previews; newer platform versions ignore
            // this setting.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        
     // 灯光打开/关闭
        setLightState(isOpen);
    }
        
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back performs the same teardown as ClickBack, with one extra releaseResource first.
            // The second release finds handler already null, so it only stops the preview, closes
            // the driver and turns the light off again. Returning true skips the default back
            // handling.
            case KeyEvent.KEYCODE_BACK:
                releaseResource();
                destroy_2();
                if(fromType == 1){
                	MainActivity.isFromFindDevice = true;
                }
                finish();
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("二维码扫描"); // 友盟
        MobclickAgent.onPause(this);    // 友盟统计
        
        //activity暂停但仍可见(另一个activity进入到前台)释放资源
        releaseResource();
    }
    
    /**
     * 释放相关资源
     */
    private void releaseResource(){
        
        // With a live handler, quitSynchronously stops its decoding before the reference is
        // dropped; without one, only the preview is stopped. In both cases the driver is closed
        // and the torch state reset, so repeated calls from onPause, onResume and destroy_2 are
        // expected.
        if (handler != null) {
            handler.quitSynchronously();
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }else{
            CameraManager.get().stopPreview();
        }
        // 关闭相机
        CameraManager.get().closeDriver();
        // 关闭灯光
        CameraManager.get().offLight();
        flag = true;
        isOpen = false;
    }
    
    /**
     * 设置灯光图标
     * @param isOpen 是否打开
     */
    private void setLightState(boolean isOpen){
        if(isOpen){
            lightImg.setImageResource(R.drawable.light_open);
        }else{
            lightImg.setImageResource(R.drawable.light_close);
        }
    }

    @TargetApi(19) @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE: // 相册图片请求码
                // A cancelled pick leaves without a toast.
                if (resultCode != RESULT_OK) {
                    break;
                }
                // 获取选中图片的路径
                Cursor cursor = getContentResolver().query(data.getData(),
                                new String[] { MediaStore.Images.Media.DATA }, null, null, null);
                // The DATA column gives the file path for most gallery entries. When the provider
                // returns no cursor or a null path, QRCodeScanUtils.getPath resolves the Uri
                // instead. If the cursor is empty, photo_path keeps its previous value.
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        photo_path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                        if(photo_path==null){
                            photo_path = QRCodeScanUtils.getPath(getApplicationContext(), data.getData());
                        }
                    }
                    cursor.close();
                } else {
                    photo_path =QRCodeScanUtils.getPath(getApplicationContext(), data.getData());
                }
                // scanningImage returns null for an empty path, a file that cannot be decoded as a
                // bitmap, or an image without a readable QR code; all three cases show the same
                // format-error toast.
                Result result = scanningImage(photo_path);
                if (result == null) {
                    T.showShort(MfrmQRCode.this, getResources().getString(R.string.device_device_qrcode_image_format_error));
                } else {
                    // The whole text is recoded, as a camera scan is, so handleDecode sees the same form.
                    // 数据处理 result 转码
                    handleDecode(recode(result.toString()));
                }
                break;
            case ADD_REQUSET: // 下一步请求码
                // Result 20: the saved host is forwarded to this activity's caller with result 10,
                // and the scanner closes.
                if(resultCode == BACK_FROM_CLICK_SAVE){
                    Host mHost = (Host)data.getSerializableExtra("host");
                    Intent dataintent = new Intent();
                    dataintent.putExtra("host", mHost);
                    setResult(ACTIVITY_RESULT_SUCCESS, dataintent);
                    destroy_2();
                    finish();
                }else if(resultCode == BACK_FROM_CLICK_PREVIEW){
                    Host host = (Host)data.getSerializableExtra("host");
                    LogonController.getInstance().updateHostList();
                    Intent intent = new Intent(MfrmQRCode.this, MainActivity.class);
                    MainActivity.SWITCH_FROM_TO_VIDEOPLAY = 1;
                    VideoPlayViewController.getInstance().setHostInfoFromAddDevideUI(1,host);
                    LogonController.getInstance().setThreadLoopType(1);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    destroy_2();
                    finish();
                }else if(resultCode == 2005){ // 批量添加设备返回
                    List<Host> hosts = new ArrayList<Host>();
                    hosts  =(List<Host>)data.getSerializableExtra("SelectHosts");
                    if(hosts != null && hosts.size() > 0){
                        Intent dataintent = new Intent();
                        Bundle bundle = new Bundle();
                        // From video play, only the first selected host is opened for playback, in
                        // the same way as result 30. Otherwise the whole list goes back to the
                        // caller with result 9.
                        if (iFlag == FROM_VIDEOPLAY) {
                        Host host = (Host)hosts.get(0);
                        LogonController.getInstance().updateHostList();
                        Intent intent = new Intent(MfrmQRCode.this, MainActivity.class);
                        MainActivity.SWITCH_FROM_TO_VIDEOPLAY = 1;
                        VideoPlayViewController.getInstance().setHostInfoFromAddDevideUI(1,host);
                        LogonController.getInstance().setThreadLoopType(1);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        destroy_2();
                        finish();
                        }else{
                            // 从主页面过来的
                            bundle.putSerializable("SelectHosts", (Serializable) hosts);
                            dataintent.putExtras(bundle);
                            dataintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            setResult(ACTIVITY_RESULT_SUCCESS_ADD_ALL, dataintent);
                            destroy_2();
                            finish();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }
    
    /**
     * <pre>
     * 中文乱码解决
     * </pre>
     * 
     * @param url
     * @return
     */
    private String recode(String url) {
        // Empty input gives an empty string, never null.
        if(TextUtils.isEmpty(url)){
            return "";
        }
        String s = "";
        try {
            // A string that fits entirely in ISO-8859-1 is treated as GB2312 bytes that were read
            // as Latin-1: one byte is taken back per char and decoded as GB2312. Pure ASCII, such
            // as a digit string, comes out unchanged because GB2312 keeps ASCII as is. Text
            // holding characters outside Latin-1 passes through untouched.
            boolean ISO = Charset.forName("ISO-8859-1").newEncoder()
                    .canEncode(url);
            if (ISO) {
                s = new String(url.getBytes("ISO-8859-1"), "GB2312");
            } else {
                s = url;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return s;
    }
    
    /**
     * @Description 解析二维码图片
     * @param photo_path
     * @return result
     */
    protected Result scanningImage(String photo_path) {
        // An empty path returns null rather than throwing.
        if(TextUtils.isEmpty(photo_path)){
            return null;
        }
        Hashtable<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>();
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8"); // 设置二维码内容的编码
        
        // This first decode only fills outWidth and outHeight, so scanBitmap is null here; the
        // real bitmap comes from the second decode.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true; // 先获取原大小
        scanBitmap = BitmapFactory.decodeFile(photo_path, options);
        
        // RGB_565 uses half the memory per pixel of ARGB_8888, and the sample size shrinks a large
        // photo toward 300x300 before decoding.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inSampleSize = calculateInSampleSize(options, 300, 300);
        options.inJustDecodeBounds = false; // 获取新的大小
        
        scanBitmap = BitmapFactory.decodeFile(photo_path, options);
        if(scanBitmap == null){
            return null ;
        }
        // The bitmap is turned into luminance and binarized before the QR reader runs. A
        // not-found, checksum or format failure is logged and yields null.
        RGBLuminanceSource source = new RGBLuminanceSource(scanBitmap);
        BinaryBitmap bitmap1 = new BinaryBitmap(new HybridBinarizer(source));
        QRCodeReader reader = new QRCodeReader();
        Result result =null ;
        try {
            result = reader.decode(bitmap1, hints);
        } catch (NotFoundException | ChecksumException | FormatException e) {
            e.printStackTrace();
        }
        return result;
    }
    
    
    /*判断Bitmap缩放比例*/
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
            int reqHeight) {
        // 源图片的高度和宽度
        final int height = options.outHeight;
        final int width = options.outWidth;
        // Example: a 1600x1200 photo with a 300x300 target gives halves 800 and 600. At size 1
        // both exceed 300, so the size doubles to 2. Then 600/2 is 300, which is not greater than
        // 300, so the loop stops and returns 2, decoding at 800x600. An image no larger than the
        // target on either side keeps 1.
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            // 按2的幂次增大比例，直到宽或高的一半不再大于目标值
            while (halfHeight / inSampleSize > reqHeight && halfWidth / inSampleSize > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * 释放资源
     */
    private void destroy_2() {
        // The timer is stopped before the camera is released. Every finish call in this class is
        // preceded by this method.
        inactivityTimer.shutdown();
        releaseResource();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    /**
     * Rewinds the player to the start when playback ends, so the same sound can play again.
     */
    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };
   
    /**
     * 添加设备的二维码结果处理
     * @param strCode 扫描结果
     */
    private void addDeviceHandleDecode(String strCode) {

    	// Text with a URI query is reduced to its qrcode parameter; anything else is used whole.
    	// Example: text ending in ?qrcode=123 leaves code as 123, while a plain digit string has
    	// no query and is kept as is.
    	Uri uri = Uri.parse(strCode.toString());
        // 数据处理 result 转码
        String code;
        if (uri.getQuery() == null) {
            code = strCode.toString();
        } else {
            code = uri.getQueryParameter("qrcode");
        }
        
        // Resets the inactivity timer on each scanned code.
        inactivityTimer.onActivity();
        
        // A rejected code shows the format-error toast and schedules restart_preview one second
        // later, creating the handler first if there was none. Codes holding the iot.qq.com add
        // link are rejected by checking the full text, not the extracted code.
        if (strCode.contains("http://iot.qq.com/add?")) {
            Message msg = new Message();
            msg.what = R.id.restart_preview;
            if (handler == null) {
                handler = new CaptureActivityHandler(this);
                // 延迟1000毫秒，否则会连续快速的弹出多个窗口
                handler.sendMessageDelayed(msg, 1000);
            } else {
                handler.sendMessageDelayed(msg, 1000);
            }
            T.showShort(this, getResources().getString(R.string.device_device_qrcode_image_format_error)); 
            return;
        }else if (isSmartTian(code)) {
            Message msg = new Message();
            msg.what = R.id.restart_preview;
            if (handler == null) {
                handler = new CaptureActivityHandler(this);
                // 延迟1000毫秒，否则会连续快速的弹出多个窗口
                handler.sendMessageDelayed(msg, 1000);
            } else {
                handler.sendMessageDelayed(msg, 1000);
            }
            T.showShort(this, getResources().getString(R.string.device_device_qrcode_image_format_error));
            return;
        } else if(checkIELength(code) || isShareJson(code)){
            Intent intent = new Intent(MfrmQRCode.this, MfrmAddDeviceController.class);
            Bundle bundle = new Bundle();
            bundle.putString("Code", code);
            if (iFlag == FROM_VIDEOPLAY) {
                bundle.putBoolean("isFormVideoPlay", true);
            } else {
                bundle.putBoolean("isFormVideoPlay", false);
            }
            intent.putExtras(bundle);
            startActivityForResult(intent, ADD_REQUSET);
        }else  {
            Message msg = new Message();
            msg.what = R.id.restart_preview;
            
            if (handler == null) {
                handler = new CaptureActivityHandler(this);
                
                // 延迟1000毫秒，否则会连续快速的弹出多个窗口
                handler.sendMessageDelayed(msg, 1000);
            } else {
                
                handler.sendMessageDelayed(msg, 1000);
            }
            T.showShort(this, getResources().getString(R.string.device_device_qrcode_image_format_error)); 
        }
    
    }
    
    /**
     * 扫描成功后的处理
     * @param strCode 扫描结果
     */
    public void handleDecode(String strCode) {
    	// Single entry for decoded text, whether it comes from the camera or from the gallery path
    	// in onActivityResult; fromType picks the branch.
    	if(fromType == 1){
    		findDevicePwdDecode(strCode);
    	}else{
    		addDeviceHandleDecode(strCode);
    	}
    }
    
    /**
     * 找回设备密码扫码结果处理
     * @param strCode 扫描结果
     */
    public void findDevicePwdDecode(String strCode){
    	// In find-password mode the text is passed on unchecked under the result key, and the
    	// scanner is not finished.
    	Intent intent = new Intent(MfrmQRCode.this, MfrmDeviceFindInfoController.class);
        Bundle bundle = new Bundle();
        bundle.putString("result", strCode);
        intent.putExtras(bundle);
        startActivity(intent);
    }
    
    /**
     * An empty string returns true because no character fails. Character.isDigit also accepts
     * non-ASCII Unicode digits.
     */
    public static boolean isNumeric(String str) {
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    private boolean isSmartTian(String code) {
        if (TextUtil.isEmpty(code)) {
            return false;
        } else {
            // Example: a 30-character string whose 23rd and 24th characters are 0 and 3 returns
            // true. Any other length returns false without reading the content.
            if (code.length() != 30) {
                return false;
            } else {
                if (code.substring(22, 24).equals("03")) {
                    return true;
                }
            }
            return false;
        }
    }
    
    private boolean checkIELength(String code) {
        if((code==null) || ("".equals(code.trim()))){
            return false;
        }
        // Codes of 22 or more characters pass only when every character is a digit; blank or
        // shorter codes fail.
        if (code.length() < 22) {
            return false;
        }else{
            return isNumeric(code);
        }
    }
    
    private boolean isShareJson(String code) {
        if((code==null) || ("".equals(code.trim()))){
            return false;
        }
        
        try {
            // Text that does not parse as a JSON object, or that parses without an address key,
            // returns false.
            JSONObject json = new JSONObject(code);
            if(!json.has("address")){
                return false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        
        return true;
    }
    
    private void initCamera(SurfaceHolder surfaceHolder) {

        // Without camera access, a toast is shown and neither the driver nor the handler is set
        // up, so scanning waits for the next resume.
        if (!CameraPermissionCompat.cameraIsCanUse()){
            T.showShort(MfrmQRCode.this, R.string.camera_permission_limit);
            return;
        }
        try {
            CameraManager.get().openDriver(surfaceHolder, surfaceView, this);
            // The resolution's y scales horizontal layout positions and its x scales vertical
            // ones. Example: a 1920x1080 resolution, a 720x1280 container and a 400x400 crop box
            // at left 160, top 320 give x 240, y 480 and a 600x600 crop.
            Point point = CameraManager.get().getCameraResolution();
            int width = point.y;
            int height = point.x;
            
            int x = mCropLayout.getLeft() * width / mContainer.getWidth();
            int y = mCropLayout.getTop() * height / mContainer.getHeight();
            
            int cropWidth = mCropLayout.getWidth() * width / mContainer.getWidth();
            int cropHeight = mCropLayout.getHeight() * height / mContainer.getHeight();    
            
            /** 获取布局中扫描框的位置信息 */
            setX(x);
            setY(y);
            setCropWidth(cropWidth);
            setCropHeight(cropHeight);
            setNeedCapture(true);
        } catch (IOException ioe) {
            return;
        } catch (RuntimeException e) {
            return;
        }
        // releaseResource clears the handler, so each successful open after a release creates a
        // fresh one that starts the preview and decoding.
        if (handler == null) {
            handler = new CaptureActivityHandler(this);
            handler.restartPreviewAndDecode();
        }
    }
    
    
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                    int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard keeps a repeated callback from opening the camera twice.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so the next onResume waits for surfaceCreated instead of opening the camera on a
        // destroyed surface.
        hasSurface = false;
    }

    /**
     * Returns null after releaseResource until initCamera or a rejected scanned code creates a new
     * handler.
     */
    public Handler getHandler() {
        return handler;
    }
    
}
