/*
 * Stands in for the ZBar scanner's CaptureActivityHandler (com.zbar.lib.decode), which no registry
 * serves: the scanner screen's handler that starts the camera preview and restarts it when the
 * screen sends R.id.restart_preview. The stand-in camera (CameraManager) gives no frames, so no
 * decode result ever comes back through it.
 */
package com.zbar.lib.decode;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mobile.EasyLiveInDZ.R;
import com.zbar.lib.camera.CameraManager;

public class CaptureActivityHandler extends Handler {

    private enum State {
        PREVIEW, SUCCESS, DONE
    }

    private final Activity activity;
    private State state;

    public CaptureActivityHandler(Activity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
        state = State.SUCCESS;
        CameraManager.get().startPreview();
    }

    @Override
    public void handleMessage(Message message) {
        // Only restart_preview is handled, while the library's handler also acts on decode and
        // focus messages.
        if (message.what == R.id.restart_preview && state != State.DONE && !activity.isFinishing()) {
            restartPreviewAndDecode();
        }
    }

    public void restartPreviewAndDecode() {
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            CameraManager.get().startPreview();
        }
    }

    public void quitSynchronously() {
        state = State.DONE;
        CameraManager.get().stopPreview();
        removeCallbacksAndMessages(null);
    }
}
