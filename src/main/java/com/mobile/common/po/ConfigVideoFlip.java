/*
 * Holds one public long, flip, with a getter and setter.
 */
package com.mobile.common.po;

public class ConfigVideoFlip {
	public long flip;

	public long getFlip() {
		return flip;
	}

	public void setFlip(long flip) {
		this.flip = flip;
	}	
}
