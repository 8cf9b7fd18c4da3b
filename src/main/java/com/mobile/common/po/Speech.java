package com.mobile.common.po;

/**
 * A speech (voice prompt) stored on a device, by name, for channel channelNum.
 */
public class Speech {
	/**
	 * channelNum can only be set; this class offers no getter for it.
	 */
	private int channelNum;
	private String name;

	public void setChannelNum(int channelNum) {
		this.channelNum = channelNum;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
