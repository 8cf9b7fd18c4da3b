package com.mobile.common.po;

/**
 * Character set a device uses for its texts, such as "gb2312" or "utf-8".
 */
public class DeviceCharSet {
	/**
	 * This class has no setter; charSet is null until something fills it.
	 */
	private String charSet;

	public String getCharSet() {
		return charSet;
	}
}
