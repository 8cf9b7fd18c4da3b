/*
 * Holds an integer X/Y point. getXP widens the stored int to double, while getYP returns the int
 * as is.
 */
package com.mobile.common.po;

public class LocationPoint {
	private int XP;
	private int YP;

	public double getXP() {
		return XP;
	}

	public void setXP(int XP) {
		this.XP = XP;
	}

	public int getYP() {
		return YP;
	}

	public void setYP(int YP) {
		this.YP = YP;
	}
	
	
	
}
