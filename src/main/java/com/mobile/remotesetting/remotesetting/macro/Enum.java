package com.mobile.remotesetting.remotesetting.macro;

/**
 * The remote-settings module's copy of the app's enumerations (com.mobile.common.macro.Enum),
 * with the same values.
 */
public class Enum {

	/** How a host is connected: by its P2P id or by a DDNS/IP address and port. */
	public enum ConnType {
		/**
		 * Code must use getValue, not ordinal. These ints are the ones
		 * com.mobile.common.macro.Enum uses.
		 */
		P2P(0, "P2P"), DDNS(1, "DDNS");

		private final int value;
		private final String name;

		ConnType(int value, String name) {
			this.value = value;
			this.name = name;
		}

		public int getValue() {
			return value;
		}

		public String getName() {
			return name;
		}
	}

	/** Device type ids, as AppMacro.DEV_IPCAMERA, DEV_NETVIDEOSERVER and DEV_SMARTCAMERA. */
	public enum DevType {
		/**
		 * Values start at 1, so ordinal() is one less than getValue().
		 */
		IpCamera(1), NetVideoServer(2), SmartCamera(3);

		private final int value;

		DevType(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}
}
