/*
 * Holds the start and end of a record-file search as two Calendar objects; the setters keep the
 * given references, and nothing checks that the start comes before the end.
 */
package com.mobile.common.vo;

import java.io.Serializable;
import java.util.Calendar;

/**
 * A time span searched for record files: start and end.
 */
public class SearchFileTime implements Serializable {

	private static final long serialVersionUID = 1L;

	private Calendar endTime;
	private Calendar startTime;

	public Calendar getEndTime() {
		return endTime;
	}

	public void setEndTime(Calendar endTime) {
		this.endTime = endTime;
	}

	public Calendar getStartTime() {
		return startTime;
	}

	public void setStartTime(Calendar startTime) {
		this.startTime = startTime;
	}
}
