package com.mobile.common.po;

/**
 * Channel states of a device (config command 30): chnState holds one value per channel number,
 * filled in by the SDK's get-config call; 1 means the channel is online.
 */
public class ChannelStatus {
	/**
	 * Null until the get-config call fills it, so check it before indexing by channel number.
	 */
	private int[] chnState;

	public int[] getChnState() {
		return chnState;
	}
}
