package com.mobile.common.vo;

import java.io.Serializable;

/**
 * A file to pack for a device: its local path and the target path on the device.
 */
public class PackageFilePath implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Both paths are stored as given strings, with no check that the file exists.
	 */
	private String cLocalPath;
	private String cTargetlPath;

	public void setcLocalPath(String cLocalPath) {
		this.cLocalPath = cLocalPath;
	}

	public void setcTargetlPath(String cTargetlPath) {
		this.cTargetlPath = cTargetlPath;
	}
}
