/*
 * Holds a caption both as a String and as a byte array; nothing keeps the two in step.
 */
package com.mobile.common.po;

public class ConfigOsdInfo {
	public String caption;
	public byte[] caption_byte;
}
