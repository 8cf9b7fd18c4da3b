package com.mobile.common.vo;

import java.io.Serializable;

/**
 * A cloud service area: its name, server domain, TLS flag and area type; select marks the chosen
 * one. Stored with Gson by AreaUtils.
 */
public class AreaConfig implements Serializable {

	/**
	 * Gson reads and writes these fields by name, so renaming one loses its value in areas already
	 * stored.
	 */
	private static final long serialVersionUID = 1L;

	private String areaName;
	private String domain;
	private int tls;
	private int type;
	/**
	 * Setting select here does not clear it on other areas; keeping a single chosen area is up to
	 * the caller.
	 */
	private boolean select;

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public int getTls() {
		return tls;
	}

	public void setTls(int tls) {
		this.tls = tls;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
