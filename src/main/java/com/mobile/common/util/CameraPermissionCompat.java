package com.mobile.common.util;

import android.hardware.Camera;

/**
 * Whether the camera can be opened (it fails when the permission is refused or the camera is
 * busy).
 */
public class CameraPermissionCompat {

	@SuppressWarnings("deprecation")
	public static boolean cameraIsCanUse() {
		Camera camera = null;
		try {
			camera = Camera.open();
			if (camera == null) {
				return false;
			}
			camera.getParameters();
			return true;
		} catch (Exception e) {
			return false;
		} finally {
			// The camera is released in every path, so other users can open it after this check.
			if (camera != null) {
				camera.release();
			}
		}
	}
}
