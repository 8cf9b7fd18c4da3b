package com.mobile.common.vo;

import java.io.Serializable;

/**
 * The signed-in cloud account's details (id, name, mail, phone, country), as the SDK reports them.
 */
public class AccountManagerEntity implements Serializable {

	/**
	 * Part of the Java serialization form; changing it makes accounts serialized with the old
	 * value fail to read back.
	 */
	private static final long serialVersionUID = 1L;

	private String country;
	private String id;
	private String mail;
	private String phoneNum;
	private String username;

	public void setCountry(String country) {
		this.country = country;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
