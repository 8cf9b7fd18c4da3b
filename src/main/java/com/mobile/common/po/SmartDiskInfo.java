/*
 * Describes a disk with two boolean flags, a String number and name, and int size, used and free
 * figures. Fields default to false, null and 0 until set, and no field is derived from another.
 */
package com.mobile.common.po;

public class SmartDiskInfo {

	/**
	 * hasDisk and hasFormat are independent flags; setting one changes neither the other nor any
	 * size field.
	 */
	private boolean hasDisk;
	
	private boolean hasFormat;
	
	private String diskNo;

	private int diskType;

	private String diskName;

	private int diskSize;

	private int diskUsed;

	private int diskFree;

	public boolean isHasDisk() {
		return hasDisk;
	}

	public void setHasDisk(boolean hasDisk) {
		this.hasDisk = hasDisk;
	}

	public boolean isHasFormat() {
		return hasFormat;
	}

	public void setHasFormat(boolean hasFormat) {
		this.hasFormat = hasFormat;
	}

	public String getDiskNo() {
		return diskNo;
	}

	public void setDiskNo(String diskNo) {
		this.diskNo = diskNo;
	}

	public int getDiskType() {
		return diskType;
	}

	public void setDiskType(int diskType) {
		this.diskType = diskType;
	}

	public String getDiskName() {
		return diskName;
	}

	public void setDiskName(String diskName) {
		this.diskName = diskName;
	}

	public int getDiskSize() {
		return diskSize;
	}

	public void setDiskSize(int diskSize) {
		this.diskSize = diskSize;
	}

	public int getDiskUsed() {
		return diskUsed;
	}

	public void setDiskUsed(int diskUsed) {
		this.diskUsed = diskUsed;
	}

	public int getDiskFree() {
		return diskFree;
	}

	public void setDiskFree(int diskFree) {
		this.diskFree = diskFree;
	}

}
