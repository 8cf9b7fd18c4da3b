package com.mobile.wiget.util;

/**
 * Enumerations of the business layer; values as com.mobile.common.macro.Enum.
 */
public class EnumUtil {

	/** How a host is connected: by its P2P id or by a DDNS/IP address and port. */
	public enum ConnType {
		/**
		 * Same ints as the remote-settings ConnType: 0 for P2P and 1 for DDNS.
		 */
		P2P(0), DDNS(1);

		private final int value;

		ConnType(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}
}
