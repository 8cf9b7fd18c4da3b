/*
 * Carries one disk's status as int figures plus a single-character name, and each field is read
 * and written through a plain getter or setter with no checks. The first four fields are declared
 * at the top and the rest after the accessors. Every field starts at zero, and diskname starts as
 * the zero char, until it is set.
 */
package com.mobile.common.po;

public class GetSmartDiskConfig {
	private int result;
	private int disk_no;
	private int disk_type;
	private int formatstate;
	public int getDisk_no() {
		return disk_no;
	}
	public void setDisk_no(int disk_no) {
		this.disk_no = disk_no;
	}
	public int getDisk_type() {
		return disk_type;
	}
	public void setDisk_type(int disk_type) {
		this.disk_type = disk_type;
	}
	public int getResult() {
		return result;
	}
	public void setResult(int result) {
		this.result = result;
	}
	public int getFormatstate() {
		return formatstate;
	}
	public void setFormatstate(int formatstate) {
		this.formatstate = formatstate;
	}
	/**
	 * Size, used and free are independent ints; nothing keeps used plus free equal to size.
	 */
	public int getDisksize() {
		return disksize;
	}
	public void setDisksize(int disksize) {
		this.disksize = disksize;
	}
	public int getDiskused() {
		return diskused;
	}
	public void setDiskused(int diskused) {
		this.diskused = diskused;
	}
	public int getDiskfree() {
		return diskfree;
	}
	public void setDiskfree(int diskfree) {
		this.diskfree = diskfree;
	}
	/**
	 * diskname is a single char rather than a String, so only one character of a name fits here.
	 */
	public char getDiskname() {
		return diskname;
	}
	public void setDiskname(char diskname) {
		this.diskname = diskname;
	}
	public int getSleepstate() {
		return sleepstate;
	}
	public void setSleepstate(int sleepstate) {
		this.sleepstate = sleepstate;
	}
	public int getSubareacnt() {
		return subareacnt;
	}
	public void setSubareacnt(int subareacnt) {
		this.subareacnt = subareacnt;
	}
	public int getUseforbackup() {
		return useforbackup;
	}
	public void setUseforbackup(int useforbackup) {
		this.useforbackup = useforbackup;
	}
	public int getDiskcnt() {
		return diskcnt;
	}
	public void setDiskcnt(int diskcnt) {
		this.diskcnt = diskcnt;
	}
	private int disksize;
	private int diskused;
	private int diskfree;
	private char diskname;
	private int sleepstate;
	private int subareacnt;
	private int useforbackup;
	private int diskcnt;
}
