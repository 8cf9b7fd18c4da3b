/*
 * Holds the cloud account bound to a host, with the cloud id, type, username and password stored
 * as given.
 */
package com.mobile.common.vo;

import java.io.Serializable;

/**
 * The cloud storage account bound to a host.
 */
public class CloudAccount implements Serializable {

	private static final long serialVersionUID = 1L;

	private int[] channelsEnable;
	private String cloudId;
	private int cloudType;
	private String username;
	private String hostId;
	private String password;

	/**
	 * Returns the stored array itself, so a caller writing into it changes this account.
	 */
	public int[] getChannelsEnable() {
		return channelsEnable;
	}

	public String getCloudId() {
		return cloudId;
	}

	public void setCloudId(String cloudId) {
		this.cloudId = cloudId;
	}

	public int getCloudType() {
		return cloudType;
	}

	public void setCloudType(int cloudType) {
		this.cloudType = cloudType;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setHostId(String hostId) {
		this.hostId = hostId;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
