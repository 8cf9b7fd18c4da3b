/*
 * Wraps an array of recording rules. The getter returns the same array reference that was set.
 */
package com.mobile.common.po;

/**
 * 全通道录像计划
 */
public class TaskSchedule {
	
	private RecRule[] rec_rule;

	public RecRule[] getRec_rule() {
		return rec_rule;
	}

	public void setRec_rule(RecRule[] rec_rule) {
		this.rec_rule = rec_rule;
	}
	
}
