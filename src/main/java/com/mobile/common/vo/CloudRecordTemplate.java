/*
 * Holds one weekday's recording template as four start/end pairs of strings. Each string is stored
 * as given, with no format check and no check that a start lies before its end; unset times stay
 * null.
 */
package com.mobile.common.vo;

import java.io.Serializable;

/**
 * One weekday's cloud-record template: up to four start/end time segments.
 */
public class CloudRecordTemplate implements Serializable {

	private static final long serialVersionUID = 1L;

	private String fourEndTime;
	private String fourStartTime;
	private String id;
	private String oneEndTime;
	private String oneStartTime;
	private String threeEndTime;
	private String threeStartTime;
	private String twoEndTime;
	private String twoStartTime;
	/**
	 * Independent of the weekNtemplate slot of CloudRecordStrategy that holds this template;
	 * nothing here checks that the two agree.
	 */
	private int week;

	public void setFourEndTime(String fourEndTime) {
		this.fourEndTime = fourEndTime;
	}

	public void setFourStartTime(String fourStartTime) {
		this.fourStartTime = fourStartTime;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setOneEndTime(String oneEndTime) {
		this.oneEndTime = oneEndTime;
	}

	public void setOneStartTime(String oneStartTime) {
		this.oneStartTime = oneStartTime;
	}

	public void setThreeEndTime(String threeEndTime) {
		this.threeEndTime = threeEndTime;
	}

	public void setThreeStartTime(String threeStartTime) {
		this.threeStartTime = threeStartTime;
	}

	public void setTwoEndTime(String twoEndTime) {
		this.twoEndTime = twoEndTime;
	}

	public void setTwoStartTime(String twoStartTime) {
		this.twoStartTime = twoStartTime;
	}

	public void setWeek(int week) {
		this.week = week;
	}
}
