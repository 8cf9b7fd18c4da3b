/*
 * Reads a Wi-Fi camera's QR code, either live from the camera once the CAMERA permission is
 * granted or from an image picked in the gallery. It parses the hotspot name and password out of
 * the code and opens WifiStartSettingController with them and the incoming "from" value.
 * WifiQRCodeView does the scanning and calls back through WifiQRDeleget, and the activity passes
 * its onStart, onStop and onDestroy on to that view. Text that is not a Wi-Fi code shows an error,
 * and scanning resumes a second later.
 */
package com.mobile.mainframe.commontools.setting;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.google.zxing.Result;
import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.util.StatusBarUtil;
import com.mobile.common.util.T;
import com.mobile.mainframe.commontools.setting.constract.WifiSettingDeleget;
import com.mobile.device.device.QRCodeScanUtils;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;

import java.util.List;

/**
 * 描述：wifi设备扫码: scans the QR code on the Wi-Fi camera, which names its hotspot and password
 * ("WIFI:S:name;T:WPA;P:password;;"), and starts the Wi-Fi setup with them. "from" tells whether the
 * setup adds the camera (AppMacro.SET_WIF_CAMA_FROM_ADD_DEVICE) or only configures it.
 */
public class WifiQRCodeController extends Activity implements WifiSettingDeleget.WifiQRDeleget {
    /**
     * Request code that lets onActivityResult pick out the result of the gallery pick.
     */
    private static final int REQUEST_ALBUM = 1;
    private WifiQRCodeView mQRCodeViewWifi;
    /**
     * The "from" extra, or -1 when it is absent; it is passed on unchanged to the next step.
     */
    private int fromType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_qrcode_controller);
        if (StatusBarUtil.StatusBarLightMode(this) != 0) {
            StatusBarUtil.initWindows(this, getResources().getColor(R.color.add_device_bg));
        }
        fromType = getIntent().getIntExtra("from", -1);
        mQRCodeViewWifi = (WifiQRCodeView) findViewById(R.id.wifi_qrcode_view);
        mQRCodeViewWifi.setDeleget(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        AcpOptions options = new AcpOptions.Builder()
                .setPermissions(Manifest.permission.CAMERA)
                .setDeniedMessage(getResources().getString(R.string.permission_reason))
                .setDeniedCloseBtn(getResources().getString(R.string.permission_close))
                .setDeniedSettingBtn(getResources().getString(R.string.permission_setting))
                .setRationalMessage(getResources().getString(R.string.permission_refuse))
                .setRationalBtn(getResources().getString(R.string.permission_reason_i_know))
                .build();
        // The permission is requested on every onStart, so the camera also starts after the user
        // grants it in settings and comes back. When it is denied, only a toast is shown and the
        // view is not started.
        Acp.getInstance(this).request(options, new AcpListener() {
            @Override
            public void onGranted() {
                mQRCodeViewWifi.onStart();
            }

            @Override
            public void onDenied(List<String> permissions) {
                T.showShort(WifiQRCodeController.this, R.string.camera_permission_limit);
            }
        });
    }

    @Override
    protected void onStop() {
        // The view is stopped before the activity's own onStop runs.
        mQRCodeViewWifi.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mQRCodeViewWifi.onDestroy();
        super.onDestroy();
    }

    /**
     * The hotspot name and password in a Wi-Fi QR code, or null when the text is not one.
     */
    static String[] parseWifiCode(String code) {
        // Example: "WIFI:S:Cam01;T:WPA;P:abc123;;" becomes "S:Cam01;T:WPA;P:abc123;;" after
        // "WIFI:" is cut off. split drops the trailing empty pieces, leaving S:Cam01, T:WPA and
        // P:abc123, so the result is {"Cam01", "abc123"}.
        if (code == null || !code.startsWith("WIFI:")) {
            return null;
        }
        String ssid = null;
        // A code without a P: field gives an empty password rather than null.
        String password = "";
        // A later S: or P: field replaces an earlier one, and every other field, such as T:, is
        // skipped.
        for (String field : code.substring(5).split(";")) {
            if (field.startsWith("S:")) {
                ssid = field.substring(2);
            } else if (field.startsWith("P:")) {
                password = field.substring(2);
            }
        }
        // A missing or empty name makes the whole code count as not a Wi-Fi code.
        if (TextUtils.isEmpty(ssid)) {
            return null;
        }
        return new String[] { ssid, password };
    }

    @Override
    public void QRCodeSuccess(String codeResult) {
        String[] wifi = parseWifiCode(codeResult);
        if (wifi == null) {
            T.showShort(this, R.string.wifiipc_qrcode_error);
            // Scanning goes on after a second, so the same code is not read again at once.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mQRCodeViewWifi.startSpotAndShowRect();
                }
            }, 1000);
            return;
        }
        Intent intent = new Intent(this, WifiStartSettingController.class);
        intent.putExtra("strAPSSID", wifi[0]);
        intent.putExtra("strAPPwd", wifi[1]);
        intent.putExtra("from", fromType);
        startActivity(intent);
        // Finishing here means Back from the setup step does not return to the scanner.
        finish();
    }

    @Override
    public void onClickLight() {
    }

    @Override
    public void onClickAlbum() {
        // The picked image comes back in onActivityResult under REQUEST_ALBUM.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, REQUEST_ALBUM);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code or a result with no data is ignored.
        if (requestCode != REQUEST_ALBUM || resultCode != RESULT_OK || data == null) {
            return;
        }
        // The picked URI is turned into a file path and decoded by the view. A null result means
        // no code was found in the image; otherwise the text takes the same path as a live scan.
        Result result = mQRCodeViewWifi.scanningImage(QRCodeScanUtils.getPath(this, data.getData()));
        if (result == null) {
            T.showShort(this, R.string.device_device_qrcode_image_format_error);
            return;
        }
        QRCodeSuccess(result.getText());
    }

    @Override
    public void onClickBack() {
        finish();
    }
}
