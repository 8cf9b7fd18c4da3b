package com.mobile.common.po;

/**
 * State of the lights of a device: ledcnt lights, ledvaluesize values in ledvalue.
 */
public class LightStatus {
	private int ledcnt;
	/**
	 * ledvaluesize counts the values in ledvalue, separately from ledcnt; the two need not be
	 * equal.
	 */
	private int ledvaluesize;
	private int[] ledvalue;

	public void setLedcnt(int ledcnt) {
		this.ledcnt = ledcnt;
	}

	public void setLedvaluesize(int ledvaluesize) {
		this.ledvaluesize = ledvaluesize;
	}

	public int[] getLedvalue() {
		return ledvalue;
	}

	public void setLedvalue(int[] ledvalue) {
		this.ledvalue = ledvalue;
	}
}
