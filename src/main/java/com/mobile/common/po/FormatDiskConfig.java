package com.mobile.common.po;

/**
 * Request to format disk diskno of type diskType.
 */
public class FormatDiskConfig {
	private int diskno;
	private int diskType;

	public void setDiskno(int diskno) {
		this.diskno = diskno;
	}

	public void setDiskType(int diskType) {
		this.diskType = diskType;
	}
}
