/*
 * Carries a preset command for one channel: a result code, channel number, command type and preset
 * index, each an int with plain accessors and a default of 0.
 */
package com.mobile.common.po;

public class PresetConfig {
	private int result;
	private int chnNum;
	private int cmdType;
	private int index;
	public int getResult() {
		return result;
	}
	public void setResult(int result) {
		this.result = result;
	}
	public int getChnNum() {
		return chnNum;
	}
	public void setChnNum(int chnNum) {
		this.chnNum = chnNum;
	}
	public int getCmdType() {
		return cmdType;
	}
	public void setCmdType(int cmdType) {
		this.cmdType = cmdType;
	}
	public int getIndex() {
		return index;
	}
	public void setIndex(int index) {
		this.index = index;
	}
}
