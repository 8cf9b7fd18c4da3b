package com.mobile.jni;

/*
 * Stand-in for the Java side of the native software-decode player library
 * (libSW_DecodePlayerJNIAPI), which can't be had. Plain Java, no native methods. It keeps the
 * player controller registered for each decode type (BusinessJNIAPI asks it for a player when a
 * stream starts) and, where the native player would render decoded video into a surface, fills
 * the surface with a plain frame so that video shows as playing. Audio buffers and recorded
 * audio are taken and dropped.
 */

import android.view.Surface;

import java.util.HashMap;
import java.util.Map;

public class SW_DecodePlayerJNIAPI {

	private static SW_DecodePlayerJNIAPI instance;
	private static final Map<Integer, Object> controllers = new HashMap<Integer, Object>();

	public static synchronized SW_DecodePlayerJNIAPI GetInstance() {
		if (instance == null) {
			instance = new SW_DecodePlayerJNIAPI();
		}
		return instance;
	}

	/** The controller registered under a decode type (1: software), or null. */
	static synchronized Object controller(int playId) {
		return controllers.get(playId);
	}

	/** Returns 0; a second registration under the same id replaces the first. */
	public int registerPlayerController(int playId, String name, Object controller) {
		synchronized (SW_DecodePlayerJNIAPI.class) {
			controllers.put(playId, controller);
		}
		return 0;
	}

	public int initOpenGL(Surface surface, int width, int height, long playerfd) {
		StandIn.drawFrame(surface);
		return 0;
	}

	public int setOpenGLwh(int width, int height, long playerfd, Surface surface, int surfaceId) {
		StandIn.drawFrame(surface);
		return 0;
	}

	public int updateSurfaceChangeOpenGL(int left, int top, int right, int bottom, int surfaceId, long playerfd) {
		return 0;
	}

	public int destorybufferOpenGL(int surfaceId) {
		return 0;
	}

	public int getOpenGLMaxSize() {
		return 4096;
	}

	/** The RGB buffer of a Java-drawn player: filled with the plain frame's colour (RGBA bytes). */
	public int setVideoPlayerHandle(long playerfd, byte[] rgbBuffer) {
		if (rgbBuffer == null) {
			return -1;
		}
		int c = StandIn.FRAME_COLOR;
		for (int i = 0; i + 3 < rgbBuffer.length; i += 4) {
			rgbBuffer[i] = (byte) (c >> 16);
			rgbBuffer[i + 1] = (byte) (c >> 8);
			rgbBuffer[i + 2] = (byte) c;
			rgbBuffer[i + 3] = (byte) 0xFF;
		}
		return 0;
	}

	public int setAudioPlayerHandle(long playId, byte[] audioBuffer) {
		return audioBuffer == null ? -1 : 0;
	}

	public int sendAudioRecordData(long callbackFd, byte[] buffer, int length) {
		return 0;
	}

	public int sendAudioRecordDataEx(long callbackFd, int dataType, byte[] data, int length) {
		return 0;
	}
}
