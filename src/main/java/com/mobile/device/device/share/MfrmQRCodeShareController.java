/*
 * Builds a shareable QR code for the Host passed in the bundle. getShareText turns the host into a
 * JSON string, MakeQrcode renders it as a 400 by 400 bitmap, and the bitmap is saved in the QR
 * code image directory under the host id. qrcodePath is set only when every step succeeds, and
 * both save and share check it first, so after a failed build they only show the failure toast.
 * Saving copies the picture into the picture directory under a timestamped name; sharing sends it
 * to a target chosen by the type number.
 */
package com.mobile.device.device.share;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.macro.Enum.ConnType;
import com.mobile.common.util.AESUtil;
import com.mobile.common.util.FileUtils;
import com.mobile.common.util.L;
import com.mobile.common.util.MakeQrcode;
import com.mobile.common.util.T;
import com.mobile.common.util.TDShareManager;
import com.mobile.common.vo.Host;
import com.mobile.mainframe.main.AreaUtils;

import java.io.File;

import org.json.JSONObject;

/**
 * 二维码分享设备: shows a QR code that the add-device scanner of another phone reads
 * (a JSON object with the encrypted "address" and "fromShare" 1), and shares or saves it.
 */
public class MfrmQRCodeShareController extends BaseController implements MfrmQRCodeShareView.MfrmQRCodeShareDelegate {
	private static final int QRCODE_SIZE = 400;
	private MfrmQRCodeShareView qrCodeShareView;
	private Host host;
	/** The QR code picture, made on create. */
	private String qrcodePath;

	@Override
	protected void getBundleData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle == null) {
			L.e("bundle == null");
			return;
		}
		// host stays null when there is no bundle, and onCreateFunc checks for that.
		host = (Host) bundle.getSerializable("Host");
	}

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_device_qrcode_share_controller);
		qrCodeShareView = (MfrmQRCodeShareView) findViewById(R.id.device_qrcode_share_view);
		qrCodeShareView.setDelegate(this);
		qrCodeShareView.showAbroadType(!AreaUtils.isCN());
		if (host == null) {
			T.showShort(this, R.string.device_share_qrcode_failed);
			return;
		}
		String text = getShareText(host);
		Bitmap bitmap = text == null ? null : MakeQrcode.generateQRCode(text, QRCODE_SIZE, QRCODE_SIZE);
		String path = AppMacro.QRCODE_IMAGE_PATH + host.getStrId() + ".png";
		// Either a null bitmap or a failed save leaves qrcodePath null.
		if (bitmap == null || !MakeQrcode.savePicpath(bitmap, path)) {
			T.showShort(this, R.string.device_share_qrcode_failed);
			return;
		}
		qrcodePath = path;
		qrCodeShareView.initData(qrcodePath);
	}

	/**
	 * The share payload: a P2P host by its product id, any other by address:port.
	 */
	static String getShareText(Host host) {
		String address;
		// Example: a P2P host carries its product id, while a host at address A and port 9000
		// carries "A:9000".
		if (host.getiConnType() == ConnType.P2P.getValue()) {
			address = host.getStrProductId();
		} else {
			address = host.getStrAddress() + ":" + host.getiPort();
		}
		try {
			JSONObject json = new JSONObject();
			// Only the address is encrypted; caption, username, channel count and smartIpcType go
			// in as plain JSON fields.
			json.put("address", AESUtil.encrypt(address));
			json.put("fromShare", 1);
			json.put("caption", host.getStrCaption());
			json.put("username", host.getUsername());
			json.put("channelCount", host.getiChannelCount());
			json.put("smartIpcType", host.getSmartIpcType());
			return json.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public void onClickBack() {
		finish();
	}

	@Override
	public void onClickSaveQrcode() {
		if (qrcodePath == null) {
			T.showShort(this, R.string.device_share_qrcode_failed);
			return;
		}
		// The millisecond timestamp gives each save its own file name, so repeated saves keep
		// separate copies.
		String savePath = AppMacro.PICTURE_PATH + "QRCode_" + System.currentTimeMillis() + ".png";
		if (FileUtils.copyFile(new File(qrcodePath), new File(savePath))) {
			T.showShort(this, getResources().getString(R.string.device_share_qrcode_saved) + savePath);
		} else {
			T.showShort(this, R.string.device_share_qrcode_save_failed);
		}
	}

	@Override
	public void onClickShare(int type) {
		if (qrcodePath == null) {
			T.showShort(this, R.string.device_share_qrcode_failed);
			return;
		}
		TDShareManager shareManager = new TDShareManager(this);
		switch (type) {
			// Types 1, 2 and 3 pick fixed share targets; any other value opens the system share
			// sheet.
			case 1:
				shareManager.shareImage(AppMacro.SHARE_WECHAT, qrcodePath, "image/*");
				break;
			case 2:
				shareManager.shareImage(AppMacro.SHARE_WECHAT_FRIEND, qrcodePath, "image/*");
				break;
			case 3:
				shareManager.shareImage(AppMacro.SHARE_WECHAT_QQ, qrcodePath, "image/*");
				break;
			default:
				shareManager.showSystemShareBord(qrcodePath, "image/*");
				break;
		}
	}

	@Override
	public void MessageNotify(long fd, String buf, int type, int userdata) {
	}

	@Override
	public void MainNotifyFun(int fd, int msgId, String buf, int len, Object user) {
	}
}
