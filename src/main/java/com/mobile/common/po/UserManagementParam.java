/*
 * One device account. username, password and auth are public, so they can be written directly as
 * well as through the setters, which add no checks.
 */
package com.mobile.common.po;

/**
 * A user account on a device: name, password and authority (auth).
 */
public class UserManagementParam {
	public String username;
	public String password;
	public int auth;
	/**
	 * The only private field, so it is reached only through isSelect/setSelect. It defaults to
	 * false.
	 */
	private boolean select;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public int getAuth() {
		return auth;
	}

	public void setAuth(int auth) {
		this.auth = auth;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
