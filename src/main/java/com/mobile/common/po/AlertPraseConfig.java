/*
 * Holds a parsed alert reply: result, chnNum, op and cmdType codes, and a count with an int state
 * array. toString prints every field, using Arrays.toString so that state shows its elements.
 */
package com.mobile.common.po;

import java.util.Arrays;

public class AlertPraseConfig {
	private int result;
	
	
	public int getResult() {
		return result;
	}


	public void setResult(int result) {
		this.result = result;
	}


	public int getChnNum() {
		return chnNum;
	}


	public void setChnNum(int chnNum) {
		this.chnNum = chnNum;
	}


	public int getOp() {
		return op;
	}


	public void setOp(int op) {
		this.op = op;
	}


	public int getCmdType() {
		return cmdType;
	}


	public void setCmdType(int cmdType) {
		this.cmdType = cmdType;
	}


	public int getCount() {
		return count;
	}


	public void setCount(int count) {
		this.count = count;
	}


	public int[] getState() {
		return state;
	}


	public void setState(int[] state) {
		this.state = state;
	}


	@Override
	public String toString() {
		// Arrays.toString prints "null" when state was never set, so this never throws on an unset
		// array.
		return "AlertPraseConfig [result=" + result + ", chnNum=" + chnNum
				+ ", op=" + op + ", cmdType=" + cmdType + ", count=" + count
				+ ", state=" + Arrays.toString(state) + "]";
	}


	private int chnNum;
	
	
	private int op;
	
	private int cmdType;
	
	/**
	 * Kept separately from state; toString does not compare the two.
	 */
	private int count;
	
	private int[] state;
	

}
