package com.mobile.device.device.zxing.zxing;

import android.content.Context;
import android.util.AttributeSet;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.qrcode.QRCodeMultiReader;
import com.mobile.device.device.zxing.qrcode.QRCodeView;

import java.util.Hashtable;

/**
 * QRCodeView that decodes the preview frames with zxing.
 */
public class ZXingView extends QRCodeView {

	public ZXingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected String processData(byte[] data, int width, int height) {
		Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
		// Text of codes without their own charset mark is read as UTF-8.
		hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
		try {
			// The whole frame is searched, not only the scan box. Only the Y bytes at the start of
			// the NV21 data are read.
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0,
					width, height, false);
			// every set of three finder patterns is tried: a run of modules in the data that looks like
			// a finder pattern makes the single reader give up on some codes
			return new QRCodeMultiReader().decodeMultiple(new BinaryBitmap(new HybridBinarizer(source)), hints)[0].getText();
		} catch (ReaderException | IllegalArgumentException e) {
			// No code was found, or the size does not fit the data. Null makes QRCodeView ask for
			// the next frame.
			return null;
		}
	}
}
