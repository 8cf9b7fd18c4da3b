package com.mobile.common.util;

import java.util.Random;

/**
 * A random, locally administered unicast MAC address.
 */
public class RandomMacAddress {

	/** Six hex bytes joined by the separator, e.g. "02:1a:2b:3c:4d:5e". */
	public static String getMacAddrWithFormat(String separator) {
		Random random = new Random();
		byte[] mac = new byte[6];
		random.nextBytes(mac);
		// Clears the multicast bit and sets the locally administered bit, so the address is always
		// unicast and never claims a vendor prefix.
		mac[0] = (byte) ((mac[0] & 0xFC) | 0x02);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < mac.length; i++) {
			if (i > 0) {
				sb.append(separator);
			}
			// & 0xFF stops negative bytes from sign-extending, so -1 prints "ff".
			sb.append(String.format("%02x", mac[i] & 0xFF));
		}
		return sb.toString();
	}
}
