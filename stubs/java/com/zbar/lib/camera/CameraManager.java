/*
 * Stands in for the ZBar scanner's CameraManager (com.zbar.lib.camera), which no registry serves:
 * a plain stand-in for the camera. It keeps the driver, preview and torch states the scanner
 * screen switches, and reports the screen's size (in landscape, as a camera sensor does) as the
 * preview resolution. It delivers no preview frames, so nothing is ever decoded from it; scanning
 * a picture from the gallery does not go through it.
 */
package com.zbar.lib.camera;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

public class CameraManager {

    private static CameraManager cameraManager;

    private final Context context;
    private boolean open;
    private boolean previewing;
    private boolean lightOn;
    private Point resolution;

    private CameraManager(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager(context.getApplicationContext());
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    /**
     * Never opens a camera and never throws, while the library's openDriver opens the device
     * camera and throws IOException when it cannot.
     */
    public void openDriver(SurfaceHolder holder, SurfaceView surfaceView, Context activity) throws IOException {
        if (!open) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            resolution = new Point(Math.max(metrics.widthPixels, metrics.heightPixels),
                    Math.min(metrics.widthPixels, metrics.heightPixels));
            open = true;
        }
    }

    public Point getCameraResolution() {
        return resolution;
    }

    public void closeDriver() {
        open = false;
        previewing = false;
        lightOn = false;
    }

    public void startPreview() {
        if (open) {
            previewing = true;
        }
    }

    public void stopPreview() {
        previewing = false;
    }

    public void openLight() {
        if (open) {
            lightOn = true;
        }
    }

    public void offLight() {
        lightOn = false;
    }
}
