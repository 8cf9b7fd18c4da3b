/*
 * Serializable holder of one Wi-Fi network's name and password plus a flag. Each value is held as
 * given, with no check on null or empty text.
 */
package com.mobile.common.po;

import java.io.Serializable;

/**
 * A Wi-Fi network (name and password) and whether its password is to be saved.
 */
public class WLANInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String WLAN_userName;
	private String WLAN_password;
	/**
	 * Defaults to false; only setSaveSuccessful changes it.
	 */
	private boolean saveSuccessful;

	public String getWLAN_userName() {
		return WLAN_userName;
	}

	public void setWLAN_userName(String WLAN_userName) {
		this.WLAN_userName = WLAN_userName;
	}

	public String getWLAN_password() {
		return WLAN_password;
	}

	public void setWLAN_password(String WLAN_password) {
		this.WLAN_password = WLAN_password;
	}

	public boolean isSaveSuccessful() {
		return saveSuccessful;
	}

	public void setSaveSuccessful(boolean saveSuccessful) {
		this.saveSuccessful = saveSuccessful;
	}
}
