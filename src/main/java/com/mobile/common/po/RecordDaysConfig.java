package com.mobile.common.po;

/**
 * Query for the days with recordings, per month, of one channel and stream; the result
 * months are in recordDaysInfos.
 */
public class RecordDaysConfig {
	/**
	 * count is set apart from recordDaysInfos, and nothing here keeps it equal to that array's
	 * length.
	 */
	public int count;
	public int chan_type;
	public int channel;
	public int file_type;
	public int record_type;
	public RecordDaysInfo[] recordDaysInfos;

	public void setCount(int count) {
		this.count = count;
	}

	public int getChan_type() {
		return chan_type;
	}

	public void setChan_type(int chan_type) {
		this.chan_type = chan_type;
	}

	public void setChannel(int channel) {
		this.channel = channel;
	}

	public void setFile_type(int file_type) {
		this.file_type = file_type;
	}

	public void setRecord_type(int record_type) {
		this.record_type = record_type;
	}
}
