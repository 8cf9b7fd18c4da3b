/*
 * Holds a playback control request as public fields: an int type, an int position and a
 * Client_DVR_TIME value.
 */
package com.mobile.common.po;

public class VodControl {
	public int type;
	public int position;
	public Client_DVR_TIME time;
}
