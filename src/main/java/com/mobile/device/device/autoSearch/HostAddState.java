/*
 * Pairs a host with an integer add-state code. The search view's showDialog passes a list of these
 * to the result dialog.
 */
package com.mobile.device.device.autoSearch;

import com.mobile.common.vo.Host;

public class HostAddState {
	private int addState;
	private Host host;
	public int getAddState() {
		return addState;
	}
	public void setAddState(int addState) {
		this.addState = addState;
	}
	public Host getHost() {
		return host;
	}
	public void setHost(Host host) {
		this.host = host;
	}

}
