/*
 * Holds one public int, portNum, with a getter and setter.
 */
package com.mobile.common.po;

public class DDNSPortNum {
	public int portNum;

	public int getPortNum() {
		return portNum;
	}

	public void setPortNum(int portNum) {
		this.portNum = portNum;
	}
	
}
