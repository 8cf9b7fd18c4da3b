package com.mobile.common.po;

/**
 * Device settings by name (cname) with one state per name (iState).
 */
public class DeviceSysConfig {
	private String[] cname;
	/**
	 * iState[i] is the state of cname[i]; keep both arrays the same length.
	 */
	private int[] iState;

	public void setCname(String[] cname) {
		this.cname = cname;
	}

	public void setiState(int[] iState) {
		this.iState = iState;
	}
}
