package com.mobile.common.po;

import java.io.Serializable;

/**
 * A camera found by the smart search: address, QR code, state, and the fd of the task
 * running for it (-1 when none).
 */
public class SmartIpcInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String ip;
	private int port;
	private String qrcode;
	private int status;
	/**
	 * A new instance holds 0 until setFd is called, so -1 has to be set explicitly.
	 */
	private int fd;

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public String getQrcode() {
		return qrcode;
	}

	public void setQrcode(String qrcode) {
		this.qrcode = qrcode;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getFd() {
		return fd;
	}

	public void setFd(int fd) {
		this.fd = fd;
	}
}
