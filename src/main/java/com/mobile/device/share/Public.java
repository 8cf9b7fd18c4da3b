package com.mobile.device.share;

import java.io.Serializable;

/**
 * One channel shared to the public, as the public list gives it: where to log on (host, channel,
 * user, password, SIP server), its name and end time, and its picture. Serializable so that live
 * view can hand it to playback.
 */
public class Public implements Serializable {

	/**
	 * No serialVersionUID is declared, so the default one is computed from the class. Changing the
	 * fields breaks reading instances serialized before the change.
	 */
	private String hostId;
	private int channelNum;
	private String userName;
	/**
	 * The password is an ordinary field and travels with the serialized object handed to playback.
	 */
	private String password;
	private String shareName;
	private String imageUrl;
	private long shareEndTime;
	private String sipServerId;
	/** Whether the picture of the share has been shown; without one, live view uploads its capture. */
	private boolean haveImage;

	public String getHostId() {
		return hostId;
	}

	public void setHostId(String hostId) {
		this.hostId = hostId;
	}

	public int getChannelNum() {
		return channelNum;
	}

	public void setChannelNum(int channelNum) {
		this.channelNum = channelNum;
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

	public String getShareName() {
		return shareName;
	}

	public void setShareName(String shareName) {
		this.shareName = shareName;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public long getShareEndTime() {
		return shareEndTime;
	}

	public void setShareEndTime(long shareEndTime) {
		this.shareEndTime = shareEndTime;
	}

	public String getSipServerId() {
		return sipServerId;
	}

	public void setSipServerId(String sipServerId) {
		this.sipServerId = sipServerId;
	}

	public boolean isHaveImage() {
		return haveImage;
	}

	public void setHaveImage(boolean haveImage) {
		this.haveImage = haveImage;
	}
}
