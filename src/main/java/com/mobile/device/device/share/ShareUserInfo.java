package com.mobile.device.device.share;

import java.io.Serializable;

/**
 * A user that channels were shared with: kept in the local share history (as JSON).
 */
public class ShareUserInfo implements Serializable {
	/**
	 * This value is fixed so that stored or passed instances can still be read after the fields
	 * change.
	 */
	private static final long serialVersionUID = 1L;
	/** 用户id */
	private String strId;
	/** 用户名 */
	private String userName;
	private String phoneNum;
	private String email;
	/** 分享的设备id */
	private String hostId;
	/** 分享的通道号, a JSON array such as [1,3] */
	private String channelNums;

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

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setHostId(String hostId) {
		this.hostId = hostId;
	}

	public void setChannelNums(String channelNums) {
		this.channelNums = channelNums;
	}
}
