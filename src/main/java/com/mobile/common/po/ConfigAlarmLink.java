package com.mobile.common.po;

/**
 * Links an alarm type to an action: for alarm_link_type 4 the device plays the recording
 * edev_id / recording_name when link_enable is 1.
 */
public class ConfigAlarmLink {
	private int alarm_type;
	private int alarm_link_type;
	private int link_enable;
	/**
	 * edev_id and recording_name only matter for link type 4; leave them unset otherwise.
	 */
	private int edev_id;
	private String recording_name;

	public void setAlarm_type(int alarm_type) {
		this.alarm_type = alarm_type;
	}

	public void setAlarm_link_type(int alarm_link_type) {
		this.alarm_link_type = alarm_link_type;
	}

	public void setLink_enable(int link_enable) {
		this.link_enable = link_enable;
	}

	public void setEdev_id(int edev_id) {
		this.edev_id = edev_id;
	}

	public void setRecording_name(String recording_name) {
		this.recording_name = recording_name;
	}
}
