package com.mobile.common.po;

/**
 * State of one alarm output port: alarmPortChn is the port number, stat 0 is off and 1 is on.
 */
public class AlarmOutMsg {
	private int alarmPortChn;
	/**
	 * stat is an int; compare it with 1 rather than treating non-zero as on.
	 */
	private int stat;

	public int getAlarmPortChn() {
		return alarmPortChn;
	}

	public void setAlarmPortChn(int alarmPortChn) {
		this.alarmPortChn = alarmPortChn;
	}

	public int getStat() {
		return stat;
	}

	public void setStat(int stat) {
		this.stat = stat;
	}
}
