/*
 * Serializable holder for a cloud account. Every accessor reads or writes one field with no check,
 * so null or empty values are stored as given.
 */
package com.mobile.common.po;

import java.io.Serializable;

/**
 * A cloud account: the signed-in user, or a user that a channel is shared with.
 */
public class User implements Serializable {
	/**
	 * Fixed at 1, so serialized users are not rejected for a computed-UID mismatch after the class
	 * changes.
	 */
	private static final long serialVersionUID = 1L;

	private String strId;
	private String userName;
	/**
	 * Kept exactly as set; nothing in this class encrypts or hashes it.
	 */
	private String password;
	private String email;
	private String phoneNum;
	private String loginId;
	/**
	 * Both booleans default to false, and only their own setters change them.
	 */
	private boolean logout;
	private boolean shareSelect;

	public String getStrId() {
		return strId;
	}

	public void setStrId(String strId) {
		this.strId = strId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}

	public boolean isLogout() {
		return logout;
	}

	public void setLogout(boolean logout) {
		this.logout = logout;
	}

	public boolean isShareSelect() {
		return shareSelect;
	}

	public void setShareSelect(boolean shareSelect) {
		this.shareSelect = shareSelect;
	}
}
