/*
 * Holds the app's local settings as ten plain int fields, one getter and one setter each, with
 * nothing else in between. No setter checks a range, so any int is stored as given. A field that
 * is never set reads 0.
 */
package com.mobile.common.vo;

import java.io.Serializable;

/**
 * The app's local settings as the SDK stores them (mobile network notices, alarm push, snapshots,
 * disk space and so on).
 */
public class SystemConfig implements Serializable {

	/**
	 * Fixed at 1, so Java serialization takes an instance written by this class as the same
	 * version whenever it is read back.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Every field is a bare int, and its meaning is defined by the code that writes it; this class
	 * only carries it.
	 */
	private int alarm_push;
	private int auto_check_update;
	private int disk_reserved_space;
	private int download_picture;
	private int linkMixChannel;
	private int mobile_net_flow;
	private int mobile_net_notify;
	private int screenshots_number;
	private int show_model;
	/**
	 * This field is public, unlike the others, so it can be read and written both directly and
	 * through getSplit_snap and setSplit_snap.
	 */
	public int split_snap;

	public int getAlarm_push() {
		return alarm_push;
	}

	public void setAlarm_push(int alarm_push) {
		this.alarm_push = alarm_push;
	}

	public int getAuto_check_update() {
		return auto_check_update;
	}

	public void setAuto_check_update(int auto_check_update) {
		this.auto_check_update = auto_check_update;
	}

	public int getDisk_reserved_space() {
		return disk_reserved_space;
	}

	public void setDisk_reserved_space(int disk_reserved_space) {
		this.disk_reserved_space = disk_reserved_space;
	}

	public int getDownload_picture() {
		return download_picture;
	}

	public void setDownload_picture(int download_picture) {
		this.download_picture = download_picture;
	}

	public int getLinkMixChannel() {
		return linkMixChannel;
	}

	public void setLinkMixChannel(int linkMixChannel) {
		this.linkMixChannel = linkMixChannel;
	}

	public int getMobile_net_flow() {
		return mobile_net_flow;
	}

	public void setMobile_net_flow(int mobile_net_flow) {
		this.mobile_net_flow = mobile_net_flow;
	}

	public int getMobile_net_notify() {
		return mobile_net_notify;
	}

	public void setMobile_net_notify(int mobile_net_notify) {
		this.mobile_net_notify = mobile_net_notify;
	}

	public int getScreenshots_number() {
		return screenshots_number;
	}

	public void setScreenshots_number(int screenshots_number) {
		this.screenshots_number = screenshots_number;
	}

	public int getShow_model() {
		return show_model;
	}

	public void setShow_model(int show_model) {
		this.show_model = show_model;
	}

	public int getSplit_snap() {
		return split_snap;
	}

	public void setSplit_snap(int split_snap) {
		this.split_snap = split_snap;
	}
}
