package com.mobile.common.po;

/**
 * An alarm type offered as a filter: its id (-1 for all types), its display name and whether
 * it is the chosen one.
 */
public class AlarmType {
	/**
	 * Id and name are fixed at construction; only select changes. -1 is the "all types" entry.
	 */
	private int alarmTypeId;
	private String alarmType;
	private boolean select;

	public AlarmType(int alarmTypeId, String alarmType, boolean select) {
		this.alarmTypeId = alarmTypeId;
		this.alarmType = alarmType;
		this.select = select;
	}

	public int getAlarmTypeId() {
		return alarmTypeId;
	}

	public String getAlarmType() {
		return alarmType;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
