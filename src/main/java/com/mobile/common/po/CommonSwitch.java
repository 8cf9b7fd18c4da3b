package com.mobile.common.po;

/**
 * A generic on/off command (cmd) for count channels; status holds one value per channel.
 */
public class CommonSwitch {
	private int cmd;
	private int chnNum;
	/**
	 * status holds one value per channel; keep count equal to its length.
	 */
	private int count;
	private int[] status;

	public void setCmd(int cmd) {
		this.cmd = cmd;
	}

	public void setChnNum(int chnNum) {
		this.chnNum = chnNum;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setStatus(int[] status) {
		this.status = status;
	}
}
