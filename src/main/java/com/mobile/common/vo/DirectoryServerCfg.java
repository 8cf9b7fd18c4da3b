/*
 * Holds the address, port and login of a directory server, each stored and returned exactly as
 * set.
 */
package com.mobile.common.vo;

import java.io.Serializable;

/**
 * The directory server that active-mode devices register with (address, port and credentials).
 */
public class DirectoryServerCfg implements Serializable {

	private static final long serialVersionUID = 1L;

	private String directoryServerIp;
	private String directoryServerPassword;
	/**
	 * 0 until set; the setter accepts any int, so it does not limit the value to the 0–65535 port
	 * range.
	 */
	private int directoryServerPort;
	private String directoryServerUsername;

	public String getDirectoryServerIp() {
		return directoryServerIp;
	}

	public void setDirectoryServerIp(String directoryServerIp) {
		this.directoryServerIp = directoryServerIp;
	}

	public String getDirectoryServerPassword() {
		return directoryServerPassword;
	}

	public void setDirectoryServerPassword(String directoryServerPassword) {
		this.directoryServerPassword = directoryServerPassword;
	}

	public int getDirectoryServerPort() {
		return directoryServerPort;
	}

	public void setDirectoryServerPort(int directoryServerPort) {
		this.directoryServerPort = directoryServerPort;
	}

	public String getDirectoryServerUsername() {
		return directoryServerUsername;
	}

	public void setDirectoryServerUsername(String directoryServerUsername) {
		this.directoryServerUsername = directoryServerUsername;
	}
}
