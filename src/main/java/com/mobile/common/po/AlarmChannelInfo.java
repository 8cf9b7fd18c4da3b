/*
 * Pairs a channel count with an int array named alarmEnabled; fields are public, and the accessors
 * store and return the array itself, not a copy.
 */
package com.mobile.common.po;

public class AlarmChannelInfo {
	public int channelNum ;
    public int[] alarmEnabled ;
	public int getChannelNum() {
		return channelNum;
	}
	public void setChannelNum(int channelNum) {
		this.channelNum = channelNum;
	}
	public int[] getAlarmEnabled() {
		return alarmEnabled;
	}
	public void setAlarmEnabled(int[] alarmEnabled) {
		this.alarmEnabled = alarmEnabled;
	}
    
    
}
