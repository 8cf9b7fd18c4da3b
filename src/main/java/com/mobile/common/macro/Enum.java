package com.mobile.common.macro;

/**
 * Enumerations shared by the app: how a host is reached (ConnType, SubConnType), what kind of
 * device it is (DevType) and which build of the app this is (AppVersionType, compared with
 * BuildConfig.app_version_type).
 */
public class Enum {

	/** How a host is connected: by its P2P id or by a DDNS/IP address and port. */
	public enum ConnType {
		/**
		 * Code compares getValue(), not ordinal(); here the two happen to match.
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

	/** For a DDNS host: a plain IP/domain address, or active mode through a directory server. */
	public enum SubConnType {
		/**
		 * Values start at 1, so ordinal() is one less than getValue().
		 */
		IPDOMAIN(1, "IP/DOMAIN"), ACTIVE(2, "ACTIVE");

		private final int value;
		private final String name;

		SubConnType(int value, String name) {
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
		 * Ids start at 1; ordinal() is one less.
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

	/** The build of the app, as BuildConfig.app_version_type. */
	public enum AppVersionType {
		/**
		 * Values skip 4 to 6: AppTypeEasyMobile is 7 while its ordinal() is 4, so always compare
		 * getValue().
		 */
		AppTypeTiandy(0), AppTypeOem(1), AppTypeSmart(2), AppTypeEasyLive(3), AppTypeEasyMobile(7);

		private final int value;

		AppVersionType(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}
}
