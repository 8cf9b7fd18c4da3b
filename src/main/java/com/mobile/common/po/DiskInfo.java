package com.mobile.common.po;

/**
 * One disk of a device as listed by the disk query. Sizes are in the units the device
 * reports; formatstate is the disk state shown in the list.
 */
public class DiskInfo {
	private int disk_id;
	private int disk_type;
	private String diskname;
	/**
	 * Sizes are ints in the device's units, so very large values cannot be held.
	 */
	private int disksize;
	private int diskused;
	private int diskfree;
	private int subareacnt;
	private int useforbackup;
	/**
	 * formatstate has a getter because the list shows it.
	 */
	private int formatstate;
	private int sleepstate;

	public int getDisk_id() {
		return disk_id;
	}

	public void setDisk_id(int disk_id) {
		this.disk_id = disk_id;
	}

	public int getDisk_type() {
		return disk_type;
	}

	public void setDiskname(String diskname) {
		this.diskname = diskname;
	}

	public void setDisksize(int disksize) {
		this.disksize = disksize;
	}

	public void setDiskused(int diskused) {
		this.diskused = diskused;
	}

	public void setDiskfree(int diskfree) {
		this.diskfree = diskfree;
	}

	public void setSubareacnt(int subareacnt) {
		this.subareacnt = subareacnt;
	}

	public void setUseforbackup(int useforbackup) {
		this.useforbackup = useforbackup;
	}

	public int getFormatstate() {
		return formatstate;
	}

	public void setFormatstate(int formatstate) {
		this.formatstate = formatstate;
	}

	public void setSleepstate(int sleepstate) {
		this.sleepstate = sleepstate;
	}
}
