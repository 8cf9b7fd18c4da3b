/*
 * Looks up the IPv4 address through WifiUtils first. When that gives nothing usable, it walks
 * every network interface in order and takes the first non-loopback IPv4 address.
 */
package com.mobile.common.util;

import android.content.Context;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * The phone's own IPv4 address.
 */
public class NetWorkIPUtil {

	/** The Wi-Fi address when there is one, else the first non-loopback IPv4 address, else "". */
	public static String getIp(Context context) {
		String wifiIp = new WifiUtils(context).getIPString();
		if (wifiIp != null && !"".equals(wifiIp) && !"0.0.0.0".equals(wifiIp)) {
			return wifiIp;
		}
		try {
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			while (interfaces != null && interfaces.hasMoreElements()) {
				Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
				while (addresses.hasMoreElements()) {
					InetAddress address = addresses.nextElement();
					// IPv6 addresses are skipped, and which interface wins depends on the order
					// the system lists them.
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		return "";
	}
}
