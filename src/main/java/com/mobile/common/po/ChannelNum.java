/*
 * Holds a single public int field, num, with no accessors.
 */
package com.mobile.common.po;

public class ChannelNum {
	public int num;
}
