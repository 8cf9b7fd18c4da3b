/*
 * Holds one public byte array, read by getCaptionByte and written by setCaption_byte.
 */
package com.mobile.common.po;

public class ChannelCaption {
	public byte[] captionByte;

	public byte[] getCaptionByte() {
		return captionByte;
	}

	public void setCaption_byte(byte[] captionByte) {
		this.captionByte = captionByte;
	}
	
}
