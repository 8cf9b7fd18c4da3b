package com.mobile.jni;

/**
 * Stand-in for the Java side of the native hardware-decode player library
 * (libHW_DecodePlayerJNIAPI), which can't be had. It only keeps the controller registered for
 * each play id; with no native player behind it, nothing calls the controller back.
 */
public class HW_DecodePlayerJNIAPI {

	private static HW_DecodePlayerJNIAPI instance;
	private final java.util.Map<Integer, Object> controllers = new java.util.HashMap<Integer, Object>();

	public static synchronized HW_DecodePlayerJNIAPI GetInstance() {
		if (instance == null) {
			instance = new HW_DecodePlayerJNIAPI();
		}
		return instance;
	}

	/**
	 * Returns 0; a second registration under the same id replaces the first.
	 */
	public synchronized int registerPlayerController(int playId, String name, Object controller) {
		controllers.put(playId, controller);
		return 0;
	}
}
