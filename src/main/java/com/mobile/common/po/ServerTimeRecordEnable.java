/*
 * A channel's timed-recording settings, each set one at a time. Nothing here validates
 * storage_time or the length of time_record.
 */
package com.mobile.common.po;

/**
 * Timed recording plan of a channel: task_enable, storage_time and the schedules in
 * time_record.
 */
public class ServerTimeRecordEnable {
	private int type;
	private int task_enable;
	private int storage_time;
	/**
	 * Held by reference, so element changes show through getTime_record. Null is accepted and
	 * returned as is.
	 */
	private TaskSchedule[] time_record;

	public void setType(int type) {
		this.type = type;
	}

	public void setTask_enable(int task_enable) {
		this.task_enable = task_enable;
	}

	public int getStorage_time() {
		return storage_time;
	}

	public void setStorage_time(int storage_time) {
		this.storage_time = storage_time;
	}

	public TaskSchedule[] getTime_record() {
		return time_record;
	}

	public void setTime_record(TaskSchedule[] time_record) {
		this.time_record = time_record;
	}
}
