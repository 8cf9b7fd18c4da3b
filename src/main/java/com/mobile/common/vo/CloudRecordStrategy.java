/*
 * Holds a channel's cloud-record strategy as the values set on it. There are seven template slots,
 * week1template to week7template, each set separately, and each slot stays null until its setter
 * runs. Every setter only assigns its field.
 */
package com.mobile.common.vo;

import java.io.Serializable;

/**
 * A channel's cloud-record strategy: timer/alarm recording switches, keeping time and one time
 * template a weekday.
 */
public class CloudRecordStrategy implements Serializable {

	private static final long serialVersionUID = 1L;

	private int alarmRecordEnable;
	private String caption;
	private String id;
	/**
	 * Stored as given, 0 by default; no method here checks its range.
	 */
	private int strategyTime;
	private int timerRecordEnable;
	/**
	 * Keeps the template object it is given, not a copy, so changes to that template show in this
	 * strategy.
	 */
	private CloudRecordTemplate week1template;
	private CloudRecordTemplate week2template;
	private CloudRecordTemplate week3template;
	private CloudRecordTemplate week4template;
	private CloudRecordTemplate week5template;
	private CloudRecordTemplate week6template;
	private CloudRecordTemplate week7template;

	public void setAlarmRecordEnable(int alarmRecordEnable) {
		this.alarmRecordEnable = alarmRecordEnable;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setStrategyTime(int strategyTime) {
		this.strategyTime = strategyTime;
	}

	public void setTimerRecordEnable(int timerRecordEnable) {
		this.timerRecordEnable = timerRecordEnable;
	}

	public void setWeek1template(CloudRecordTemplate week1template) {
		this.week1template = week1template;
	}

	public void setWeek2template(CloudRecordTemplate week2template) {
		this.week2template = week2template;
	}

	public void setWeek3template(CloudRecordTemplate week3template) {
		this.week3template = week3template;
	}

	public void setWeek4template(CloudRecordTemplate week4template) {
		this.week4template = week4template;
	}

	public void setWeek5template(CloudRecordTemplate week5template) {
		this.week5template = week5template;
	}

	public void setWeek6template(CloudRecordTemplate week6template) {
		this.week6template = week6template;
	}

	public void setWeek7template(CloudRecordTemplate week7template) {
		this.week7template = week7template;
	}
}
