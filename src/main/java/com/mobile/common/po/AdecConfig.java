package com.mobile.common.po;

/**
 * Audio decoding settings requested for a run of channels, from chnStart over chnNum channels.
 */
public class AdecConfig {
	private int chnStart;
	/**
	 * chnNum is a count, not an end: chnStart 2 with chnNum 3 covers channels 2, 3 and 4.
	 */
	private int chnNum;

	public void setChnStart(int chnStart) {
		this.chnStart = chnStart;
	}

	public void setChnNum(int chnNum) {
		this.chnNum = chnNum;
	}
}
