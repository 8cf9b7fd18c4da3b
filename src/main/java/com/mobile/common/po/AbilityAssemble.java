package com.mobile.common.po;

/**
 * Query for one ability of a channel: iChn is the channel (Integer.MAX_VALUE for all),
 * iMajorType and iMinorType name the ability.
 */
public class AbilityAssemble {
	/**
	 * This class has setters only; the object is filled in and handed over.
	 */
	private int iChn;
	private int iMajorType;
	private int iMinorType;

	public void setiChn(int iChn) {
		this.iChn = iChn;
	}

	public void setiMajorType(int iMajorType) {
		this.iMajorType = iMajorType;
	}

	public void setiMinorType(int iMinorType) {
		this.iMinorType = iMinorType;
	}
}
