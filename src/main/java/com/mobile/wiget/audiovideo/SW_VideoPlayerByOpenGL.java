/*
 * Hands video drawing to native OpenGL rendering instead of drawing in Java. createVideo gives the
 * view's Surface, its current size and the player handle to initOpenGL, then registers for surface
 * callbacks so size changes reach setOpenGLwh. updateSurfaceChange sends a new drawing region, and
 * destroyVideo unregisters and frees native buffers keyed by the view's id. The frame-buffer
 * methods return fixed values.
 */
package com.mobile.wiget.audiovideo;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.SurfaceHolder;

import com.mobile.common.vo.SurfaceViewEx;
import com.mobile.jni.SW_DecodePlayerJNIAPI;
import com.mobile.wiget.business.BusinessController;

public class SW_VideoPlayerByOpenGL  implements SurfaceHolder.Callback {
	public final static String TAG = "SW_VideoPlayerByOpenGL";
	private SurfaceViewEx surfaceView = null;
	/**
	 * -1 means no native player, and then surfaceChanged and updateSurfaceChange do nothing.
	 */
	private long playerfd;

	public SW_VideoPlayerByOpenGL() {
	}
	
	@SuppressLint("NewApi")
	@Override
	public void surfaceCreated(SurfaceHolder arg0) {
    }

	/**
	 * Returns -1 when no view is registered under surfaceId. Native code gets the view's current
	 * pixel size, not the width and height arguments.
	 */
	public int createVideo(int surfaceId, int width, int height, long p_playerfd, int index_, int count_) {
		this.playerfd = p_playerfd;

		surfaceView = BusinessController.getInstance().getSurfaceViewEx(surfaceId);
		if(surfaceView == null){
			Log.e(TAG, "surfaceView == null || surfaceViewEx.surfaceView == null");
			return -1;
		}

		SW_DecodePlayerJNIAPI.GetInstance().initOpenGL(surfaceView.getSurfaceView().getHolder().getSurface(),
				surfaceView.getSurfaceView().getWidth(), surfaceView.getSurfaceView().getHeight(), playerfd);
			
		addListener();
		return 0;
	}

	public void addListener() {
		surfaceView.getSurfaceView().getHolder().addCallback(SW_VideoPlayerByOpenGL.this);
	}

	/**
	 * A channelMax of 99 only requests garbage collection. Exceptions are logged, and the result
	 * is always 0.
	 */
	public int destroyVideo(int channelMax) {
		try {
			if(channelMax != 99) {
				surfaceView.getSurfaceView().getHolder().removeCallback(SW_VideoPlayerByOpenGL.this);
				SW_DecodePlayerJNIAPI.GetInstance().destorybufferOpenGL(surfaceView.getSurfaceView().getId());
			}
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2,
			int arg3) {
		// arg2 and arg3 are the new surface width and height.
		if(playerfd != -1) {
			SW_DecodePlayerJNIAPI.GetInstance().setOpenGLwh(arg2, arg3, playerfd, surfaceView.getSurfaceView().getHolder().getSurface(), surfaceView.getSurfaceView().getId());
		}
	}
	
	public void updateSurfaceChange(int left, int top, int right, int bottom){
		if(playerfd != -1) {
           SW_DecodePlayerJNIAPI.GetInstance().updateSurfaceChangeOpenGL(left, top, right, bottom, surfaceView.getSurfaceView().getId(), playerfd);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder arg0) {

	}

	public void destroyListener() {
		surfaceView.getSurfaceView().getHolder().removeCallback(SW_VideoPlayerByOpenGL.this);
	}
	
	/**
	 * Always returns -1, because there is no Java-side frame to draw.
	 */
	public int refreashVideoView() {
		return  -1;
	}

	public int getOpenGLMaxSize(){
		return SW_DecodePlayerJNIAPI.GetInstance().getOpenGLMaxSize();
	}
	
	@SuppressLint("NewApi")
	public int setRecordStatus(int bRocrding) {
		return  0;
	}

	@SuppressLint("NewApi")
	public int refreashNoVideoViewBlack(int a, int b) {
		return  0;
	}
	
	public int update(int width, int height) {
		return  0;
	}
}
