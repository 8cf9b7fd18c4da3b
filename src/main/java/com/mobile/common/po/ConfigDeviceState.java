/*
 * Holds one int, deal, package-private but also exposed through a getter and setter.
 */
package com.mobile.common.po;

public class ConfigDeviceState {
	int deal;

	public int getDeal() {
		return deal;
	}

	public void setDeal(int deal) {
		this.deal = deal;
	}
}
