package com.mobile.jni;

/*
 * Stand-in for the Java side of the native LAN discovery library (libNetAdminJNIAPI), which
 * can't be had. Plain Java, no native methods. A search finds the stand-in devices on the local
 * network (a camera and a 4-channel recorder) and reports each, as the library does, through FindServerNotifyFun on the object
 * handed to NetAdmin_SetNotify, from the library's own thread. Positions in that report, as the
 * project's listeners read them: 1 IP, 2 MAC, 3 name, 4 version, 5 net mask, 6 and 7 ports,
 * 9 device type (4: camera, 12: recorder), 10 video channels, 12 "ID" + product id.
 */

import java.lang.reflect.Method;

public class NetAdminJNIAPI {

	/** The stand-in device on the LAN: a camera at this machine's address. */
	static final String LAN_DEVICE_PRODUCT_ID = "1000000000000000000001";
	/** The recorder on the LAN, with its channels (the only stand-in device with more than one). */
	static final String LAN_RECORDER_PRODUCT_ID = "1000000000000000000002";
	static final int LAN_RECORDER_CHANNELS = 4;

	private static NetAdminJNIAPI instance;
	private volatile Object notify;
	private volatile boolean started;

	public static synchronized NetAdminJNIAPI GetInstance() {
		if (instance == null) {
			instance = new NetAdminJNIAPI();
		}
		return instance;
	}

	public int NetAdmin_Startup() {
		started = true;
		return 0;
	}

	public int NetAdmin_Startup_Set_SearchMode(int searchMode) {
		return started ? 0 : -1;
	}

	public int NetAdmin_Closeup() {
		started = false;
		return 0;
	}

	public int NetAdmin_SetNotify(Object controller) {
		notify = controller;
		return controller == null ? -1 : 0;
	}

	public int NetAdmin_SeekServers() {
		if (!started) {
			return -1;
		}
		final Object target = notify;
		StandIn.later(new Runnable() {
			@Override
			public void run() {
				if (!started || target == null) {
					return;
				}
				Method m = StandIn.method(target.getClass(), "FindServerNotifyFun", String.class, String.class, String.class, String.class,
						String.class, int.class, int.class, int.class, int.class, int.class, int.class, String.class, String.class, String.class);
				if (m == null) {
					return;
				}
				try {
					m.invoke(target, "127.0.0.1", "00:00:00:00:00:01", "IPC", "V1.0.0", "255.255.255.0", 3000, 3000, 80, 4, 1, 1,
							"ID" + LAN_DEVICE_PRODUCT_ID, "", "");
					m.invoke(target, "127.0.0.2", "00:00:00:00:00:02", "NVR", "V1.0.0", "255.255.255.0", 3000, 3000, 80, 12,
							LAN_RECORDER_CHANNELS, 1, "ID" + LAN_RECORDER_PRODUCT_ID, "", "");
				} catch (Exception e) {
					android.util.Log.e(StandIn.TAG, "FindServerNotifyFun", e);
				}
			}
		});
		return 0;
	}

	/** Changing a device's address over the LAN: accepted for a well-formed IPv4 address. */
	public int NetAdmin_ChangeIP(String currIp, String netMask, String gateWay, String dns1, String dns2) {
		return currIp != null && currIp.matches("\\d{1,3}(\\.\\d{1,3}){3}") ? 0 : -1;
	}
}
