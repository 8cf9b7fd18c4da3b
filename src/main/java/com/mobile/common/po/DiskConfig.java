package com.mobile.common.po;

/**
 * Disk query of a device; diskcnt is the number of disks found.
 */
public class DiskConfig {
	private int diskcnt;

	public void setDiskcnt(int diskcnt) {
		this.diskcnt = diskcnt;
	}
}
