/*
 * Custom view for the Wi-Fi device pairing scan screen. It inflates the scan layout and forwards
 * taps on the back and album areas to the delegate given through setDeleget. The embedded
 * ZXingView reads codes from the camera and reports back through the QRCodeView.Delegate
 * callbacks, and a decoded text is handed to the delegate. scanningImage instead decodes a QR code
 * from an image file after shrinking it. The host must call onStart, onStop and onDestroy in step
 * with its own lifecycle, and onStop also resets the flashlight toggle.
 */
package com.mobile.mainframe.commontools.setting;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseView;
import com.mobile.device.device.RGBLuminanceSource;
import com.mobile.device.device.zxing.qrcode.QRCodeView;
import com.mobile.device.device.zxing.zxing.ZXingView;
import com.mobile.mainframe.commontools.setting.constract.WifiSettingDeleget;

import java.util.Hashtable;

/**
 * 描述：wifi设备配对扫码界面
 */

class WifiQRCodeView extends BaseView implements View.OnClickListener,
        QRCodeView.Delegate {
    private SurfaceView mSurfaceview;
    private ZXingView mZXingView;
    private RelativeLayout mTextRl;
    private ImageView mBackQrcode;
    private WifiSettingDeleget.WifiQRDeleget deleget;
    private RelativeLayout mQrcodePhotoRl;
    private RelativeLayout mQrcodeBackRl;
    private LinearLayout mAlbumLl;
    private FrameLayout mContainterCapture;
    private RelativeLayout mCropLayoutCapture;
    private RelativeLayout mQrcodeScanRl;
    private LinearLayout mLinLight;
    private ImageView lightImg;
    /**
     * True means the next light() call opens the flashlight; light() flips it on each call and
     * onStop sets it back to true.
     */
    boolean flag = true;
    /**
     * Tracks the flashlight state that setLightState shows; after each toggle it is the inverse of
     * flag.
     */
    private boolean isOpen = false;

    /**
     * Bitmap from the last scanningImage call; each call replaces it.
     */
    private Bitmap scanBitmap;

    /**
     * Must be set before a scan result arrives, because onScanQRCodeSuccess calls the delegate
     * without a null check.
     */
    public void setDeleget(WifiSettingDeleget.WifiQRDeleget deleget) {
        this.deleget = deleget;
    }


    public WifiQRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.wifi_qrcode, this);
    }

    @Override
    public void initData(Object... data) {

    }

    @Override
    protected void initViews() {
        mSurfaceview = (SurfaceView) findViewById(R.id.surfaceview);
        mZXingView = (ZXingView) findViewById(R.id.zxingview);
        mLinLight = (LinearLayout) findViewById(R.id.light_lin);
        mQrcodeScanRl = (RelativeLayout) findViewById(R.id.rl_qrcode_scan);
        lightImg = (ImageView) findViewById(R.id.light_img);
        mCropLayoutCapture = (RelativeLayout) findViewById(R.id.capture_crop_layout);
        mBackQrcode = (ImageView) findViewById(R.id.qrcode_back);
        mQrcodeBackRl = (RelativeLayout) findViewById(R.id.rl_qrcode_back);
        mQrcodePhotoRl = (RelativeLayout) findViewById(R.id.rl_qrcode_photo);
        mTextRl = (RelativeLayout) findViewById(R.id.rl_text);
        mAlbumLl = (LinearLayout) findViewById(R.id.ll_album);
        mContainterCapture = (FrameLayout) findViewById(R.id.capture_containter);
    }

    @Override
    protected void addListener() {
        mQrcodeBackRl.setOnClickListener(this);
        mLinLight.setOnClickListener(this);
        mQrcodePhotoRl.setOnClickListener(this);

        // From here on, ZXingView reports results, brightness changes and camera errors to this
        // view's Delegate methods.
        mZXingView.setDelegate(this);
    }

    public void startSpotAndShowRect() {
        mZXingView.startSpotAndShowRect();// 显示扫描框，并开始识别
    }


    /**
     * Returns null for an empty path, for a file that does not decode to a bitmap, and when no
     * valid QR code is found. The first decode only reads the size, calculateInSampleSize then
     * picks a power-of-two factor for a 300x300 target, and the second decode loads the reduced
     * RGB_565 bitmap.
     */
    public Result scanningImage(String filepath) {
        if (TextUtils.isEmpty(filepath)) {
            return null;
        }
        Hashtable<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>();
        // The reader reads the code's payload as UTF-8.
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8"); //设置二维码内容的编码
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true; // 先获取原大小
        // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and returns no
        // bitmap, so the real image comes from the second decode.
        scanBitmap = BitmapFactory.decodeFile(filepath, options);
        // RGB_565 takes 2 bytes per pixel instead of the 4 that ARGB_8888 uses.
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        options.inSampleSize = calculateInSampleSize(options, 300, 300);
        // This must be cleared first, or the second decode would again return only the bounds.
        options.inJustDecodeBounds = false;
        scanBitmap = BitmapFactory.decodeFile(filepath, options);
        if (scanBitmap == null) {
            return null;
        }
        RGBLuminanceSource source = new RGBLuminanceSource(scanBitmap);
        // HybridBinarizer turns the luminance data into the black-and-white matrix that
        // QRCodeReader reads.
        BinaryBitmap bitmap1 = new BinaryBitmap(new HybridBinarizer(source));
        QRCodeReader reader = new QRCodeReader();
        try {
            return reader.decode(bitmap1, hints);
        } catch (NotFoundException | ChecksumException | FormatException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Halves both dimensions, then doubles inSampleSize while both halves divided by it still
     * exceed the request, and returns 1 when the image already fits. Example: 4000x3000 with
     * 300x300 gives halves 2000 and 1500, the factor grows 1, 2, 4, 8, and it stops when 1500/8 =
     * 187 is no longer above 300, so it returns 8 (a 500x375 decode).
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = height / 2;
            final int widthRatio = width / 2;
            while ((heightRatio / inSampleSize) > reqHeight
                    && (widthRatio / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Left empty, because this view handles its clicks in its own onClick override.
     */
    @Override
    protected void onClickListener(View v) {

    }

    /**
     * The light area toggles the flashlight locally, but the early return on a null delegate
     * blocks that case too.
     */
    @Override
    public void onClick(View view) {
        if (deleget == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.rl_qrcode_back:
                deleget.onClickBack();
                break;
            case R.id.rl_qrcode_photo:
                deleget.onClickAlbum();
                break;
            case R.id.light_lin:
                light();
                break;

            default:
                break;

        }
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        // The decoded text goes straight to the delegate.
        deleget.QRCodeSuccess(result);
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        // When the scene is dark, the low-light tip is added to the scan box text on a new line,
        // and it is removed once the scene is bright. The contains checks stop the tip from being
        // added twice. For example, "Align code" becomes "Align code\n" plus the tip, then goes
        // back to "Align code".
        String tipText = mZXingView.getScanBoxView().getTipText();
        String ambientBrightnessTip = "\n" + getResources().getString(R.string.zxing_sacn_qrcode_tip);
        if (isDark) {
            if (!tipText.contains(ambientBrightnessTip)) {
                mZXingView.getScanBoxView().setTipText(tipText + ambientBrightnessTip);
            }
        } else {
            if (tipText.contains(ambientBrightnessTip)) {
                // Cuts at the first copy of the tip, so any text after it is dropped as well.
                tipText = tipText.substring(0, tipText.indexOf(ambientBrightnessTip));
                mZXingView.getScanBoxView().setTipText(tipText);
            }
        }
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        Log.e("TAG", "打开相机出错");
    }

    /**
     * The camera has to start before startSpotAndShowRect begins recognition. The null check
     * covers calls made before mZXingView is assigned.
     */
    public void onStart() {
        if (mZXingView == null) {
            return;
        }
        mZXingView.startCamera();
        mZXingView.startSpotAndShowRect(); // 显示扫描框，并开始识别
    }

    protected void onStop() {
        if (mZXingView == null) {
            return;
        }
        mZXingView.stopCamera();
        // Resetting both fields means the next tap after a restart opens the flashlight.
        flag = true;
        isOpen = false;
    }

    protected void onDestroy() {
        if (mZXingView == null) {
            return;
        }
        mZXingView.onDestroy();

    }

    /**
     * Each call flips flag and isOpen together, opens or closes the flashlight, and swaps the icon
     * between light_open and light_close.
     */
    protected void light() {
        if (mZXingView == null) {
            return;
        }
        if (flag) {
            flag = false;
            mZXingView.openFlashlight();
            isOpen = true;
            setLightState(isOpen);

        } else {
            flag = true;
            mZXingView.closeFlashlight();
            isOpen = false;
            setLightState(isOpen);
        }
    }

    private void setLightState(boolean open) {
        if (open) {
            lightImg.setImageResource(R.drawable.light_open);
        } else {
            lightImg.setImageResource(R.drawable.light_close);
        }
    }


}
