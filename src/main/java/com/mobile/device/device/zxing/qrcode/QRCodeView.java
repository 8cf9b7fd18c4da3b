/*
 * Shows the camera preview with an optional scan box and, while spotting is on, takes one frame at
 * a time through a one-shot preview callback. Each frame's brightness is sampled, then processData
 * decodes it on a new worker thread and the result is posted to the main thread. A found text
 * turns spotting off and goes to the delegate, while an empty result re-arms the callback for the
 * next frame. The preview starts only once the camera is open and the surface exists, whichever
 * comes second.
 */
package com.mobile.device.device.zxing.qrcode;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.List;

/**
 * Camera preview with a scan box; each preview frame is handed to processData while spotting is
 * on, and a decoded text goes to the delegate (which then starts spotting again when it wants more).
 */
public abstract class QRCodeView extends RelativeLayout implements Camera.PreviewCallback, SurfaceHolder.Callback {
	/** Mean luminance below which the scene counts as dark. */
	private static final int DARK_LUMINANCE = 60;

	protected Camera mCamera;
	protected SurfaceView mPreview;
	protected ScanBoxView mScanBoxView;
	protected Delegate mDelegate;
	protected Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * Read by onPreviewFrame and by the posted result, and cleared after a success, so a stop
	 * during decoding discards that decode's result.
	 */
	protected boolean mSpotAble = false;
	/**
	 * Set by the surface callbacks. startPreview waits for it, because the preview display needs
	 * an existing surface.
	 */
	private boolean mSurfaceReady = false;
	/**
	 * Keeps one decode in flight: it is set before the worker starts and cleared on the main
	 * thread when the result arrives.
	 */
	private boolean mDecoding = false;
	/**
	 * Null until the first frame is measured, so the first reading always reaches the delegate.
	 */
	private Boolean mIsDark;

	public QRCodeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPreview = new SurfaceView(context);
		mPreview.getHolder().addCallback(this);
		addView(mPreview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mScanBoxView = new ScanBoxView(context);
		addView(mScanBoxView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mScanBoxView.setVisibility(View.GONE);
	}

	public void setDelegate(Delegate delegate) {
		mDelegate = delegate;
	}

	public ScanBoxView getScanBoxView() {
		return mScanBoxView;
	}

	/** Opens the back camera and starts the preview, without recognising yet. */
	public void startCamera() {
		// A second call while the camera is open does nothing.
		if (mCamera != null) {
			return;
		}
		try {
			// A thrown exception and a null return both end in the delegate's error callback.
			mCamera = Camera.open();
		} catch (Exception e) {
			mCamera = null;
		}
		if (mCamera == null) {
			if (mDelegate != null) {
				mDelegate.onScanQRCodeOpenCameraError();
			}
			return;
		}
		startPreview();
	}

	private void startPreview() {
		// Reached from both startCamera and surfaceCreated. Whichever comes first returns here,
		// and the second one starts the preview.
		if (mCamera == null || !mSurfaceReady) {
			return;
		}
		try {
			mCamera.setPreviewDisplay(mPreview.getHolder());
			mCamera.startPreview();
			// Re-arms the one-shot callback only if spotting was turned on before the preview
			// began.
			if (mSpotAble) {
				mCamera.setOneShotPreviewCallback(this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Stops recognising, hides the scan box and closes the camera. */
	public void stopCamera() {
		stopSpot();
		mScanBoxView.setVisibility(View.GONE);
		if (mCamera != null) {
			try {
				mCamera.stopPreview();
				mCamera.setPreviewCallback(null);
				mCamera.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Cleared even if release threw, so a later startCamera opens the camera again.
			mCamera = null;
		}
	}

	public void startSpot() {
		mSpotAble = true;
		if (mCamera != null) {
			try {
				// A one-shot callback fires for a single frame and must be re-armed. The posted
				// result does this through startSpot when nothing was found.
				mCamera.setOneShotPreviewCallback(this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void stopSpot() {
		mSpotAble = false;
	}

	public void startSpotAndShowRect() {
		startSpot();
		mScanBoxView.setVisibility(View.VISIBLE);
	}

	public void openFlashlight() {
		setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
	}

	public void closeFlashlight() {
		setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
	}

	private void setFlashMode(String mode) {
		if (mCamera == null) {
			return;
		}
		try {
			Camera.Parameters parameters = mCamera.getParameters();
			List<String> modes = parameters.getSupportedFlashModes();
			// A mode the camera does not list, such as torch on a camera without a flash, is
			// ignored.
			if (modes != null && modes.contains(mode)) {
				parameters.setFlashMode(mode);
				mCamera.setParameters(parameters);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onDestroy() {
		stopCamera();
		// Drops results still waiting to be posted. With the delegate cleared, none reach the
		// caller.
		mHandler.removeCallbacksAndMessages(null);
		mDelegate = null;
	}

	@Override
	public void onPreviewFrame(final byte[] data, Camera camera) {
		// Frames that arrive while a decode runs are skipped, not queued.
		if (!mSpotAble || mDecoding || data == null || camera == null) {
			return;
		}
		Camera.Size size;
		try {
			size = camera.getParameters().getPreviewSize();
		} catch (Exception e) {
			return;
		}
		final int width = size.width;
		final int height = size.height;
		checkBrightness(data, width, height);
		// Set before the thread starts, so a later frame cannot start a second decode.
		mDecoding = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String result = processData(data, width, height);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// Cleared before the spotting check, so a decode cancelled by stopSpot
						// still frees the next frame.
						mDecoding = false;
						if (!mSpotAble) {
							return;
						}
						if (result != null && result.length() > 0) {
							// One code per spot: the delegate starts spotting again if it wants more.
							mSpotAble = false;
							if (mDelegate != null) {
								mDelegate.onScanQRCodeSuccess(result);
							}
						} else {
							startSpot();
						}
					}
				});
			}
		}).start();
	}

	private void checkBrightness(byte[] data, int width, int height) {
		// In NV21 the first width*height bytes are the luminance plane, and min guards a shorter
		// buffer. For example, 640x480 gives 307200 bytes, and sampling every tenth gives 30720
		// samples.
		int pixels = Math.min(width * height, data.length);
		if (pixels <= 0 || mDelegate == null) {
			return;
		}
		long sum = 0;
		int count = 0;
		for (int i = 0; i < pixels; i += 10) {
			sum += data[i] & 0xff;
			count++;
		}
		// An integer mean. For example, a sum of 1843200 over 30720 samples gives 60, which is not
		// dark.
		boolean isDark = sum / count < DARK_LUMINANCE;
		// Only changes and the first reading are reported, not every frame.
		if (mIsDark == null || mIsDark != isDark) {
			mIsDark = isDark;
			mDelegate.onCameraAmbientBrightnessChanged(isDark);
		}
	}

	/** The text of a code found in one NV21 preview frame, or null. */
	protected abstract String processData(byte[] data, int width, int height);

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mSurfaceReady = true;
		startPreview();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The next startPreview then waits for a new surface.
		mSurfaceReady = false;
	}

	public interface Delegate {
		void onScanQRCodeSuccess(String result);

		void onCameraAmbientBrightnessChanged(boolean isDark);

		void onScanQRCodeOpenCameraError();
	}
}
