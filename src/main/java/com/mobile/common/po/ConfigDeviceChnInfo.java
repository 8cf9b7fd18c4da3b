/*
 * Public fields startChannel, channelNum, a channelName array and alarmNum, with no accessors.
 */
package com.mobile.common.po;

public class ConfigDeviceChnInfo {
	public int startChannel;
	public int channelNum;
	public String[] channelName;
	public int alarmNum;
}
