package com.mobile.common.vo;

import java.io.Serializable;

/**
 * The SIP server that the SDK logs in to (server id, SIP address and port, STUN address and port).
 */
public class SipConfig implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * No getters are declared, so these fields leave the object only through serialization or
	 * reflection.
	 */
	private String sipIp;
	private int sipPort;
	private String sipStunIp;
	private int stunPort;
	private String sId;

	public void setSipIp(String sipIp) {
		this.sipIp = sipIp;
	}

	public void setSipPort(int sipPort) {
		this.sipPort = sipPort;
	}

	public void setSipStunIp(String sipStunIp) {
		this.sipStunIp = sipStunIp;
	}

	public void setStunPort(int stunPort) {
		this.stunPort = stunPort;
	}

	public void setsId(String sId) {
		this.sId = sId;
	}
}
