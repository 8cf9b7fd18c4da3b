package com.mobile.common.po;

/**
 * Parameters of a playback started on a device: channel, decoder, time span, file or type
 * filters and the window (m_lHwnd, the surface view id).
 */
public class HardPlayInfo {
	public String filename;
	public int factory_index;
	public int m_iChannel;
	public int m_iDecodeType;
	/**
	 * Start and stop use Client_DVR_TIME, so month runs from 1 to 12.
	 */
	public Client_DVR_TIME m_iStarttime;
	public Client_DVR_TIME m_iStoptime;
	public int m_iType;
	public int m_iAlarmType;
	public int m_iVideoQuality;
	public int m_iRetransmit;
	public int m_iStreamType;
	public int one_hole_enable;
	public String deviceId;
	/**
	 * A long carrying the surface view id.
	 */
	public long m_lHwnd;
}
