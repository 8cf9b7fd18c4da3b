/*
 * Holds a user name, a channel count and three int arrays of remote rights: rmtRealplayAuth,
 * rmtHardplayAuth and rmtPtzcontrolAuth. The accessors store and return the arrays themselves, so
 * edits made through a returned array change this object.
 */
package com.mobile.common.po;

import java.util.Arrays;

public class ChannelAuthority {
	private String userName;
	/**
	 * Not checked against any array length; callers set it separately.
	 */
	private int channelNum;
	private int[] rmtRealplayAuth;
	private int[] rmtHardplayAuth;
	private int[] rmtPtzcontrolAuth;
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public int getChannelNum() {
		return channelNum;
	}
	public void setChannelNum(int channelNum) {
		this.channelNum = channelNum;
	}
	public int[] getRmtRealplayAuth() {
		return rmtRealplayAuth;
	}
	public void setRmtRealplayAuth(int[] rmtRealplayAuth) {
		this.rmtRealplayAuth = rmtRealplayAuth;
	}
	public int[] getRmtHardplayAuth() {
		return rmtHardplayAuth;
	}
	public void setRmtHardplayAuth(int[] rmtHardplayAuth) {
		this.rmtHardplayAuth = rmtHardplayAuth;
	}
	public int[] getRmtPtzcontrolAuth() {
		return rmtPtzcontrolAuth;
	}
	public void setRmtPtzcontrolAuth(int[] rmtPtzcontrolAuth) {
		this.rmtPtzcontrolAuth = rmtPtzcontrolAuth;
	}
	@Override
	public String toString() {
		// Each array goes through Arrays.toString, which shows its elements or "null" for an unset
		// array.
		return "ChannelAuthority [userName=" + userName + ", channelNum="
				+ channelNum + ", rmtRealplayAuth="
				+ Arrays.toString(rmtRealplayAuth) + ", rmtHardplayAuth="
				+ Arrays.toString(rmtHardplayAuth) + ", rmtPtzcontrolAuth="
				+ Arrays.toString(rmtPtzcontrolAuth) + "]";
	}
	
	
}
