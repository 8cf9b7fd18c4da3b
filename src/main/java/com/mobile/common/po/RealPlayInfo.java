/*
 * Gathers live-play parameters as public fields. m_count is set separately from m_channels, so it
 * is not tied to the array length.
 */
package com.mobile.common.po;

public class RealPlayInfo {
	public int factory_index; // 设备对接厂家索引值
	public int m_iChannel; // 通道
	public int m_iDecode_type;// 解码类型
	public int m_iStream_type;// 码流类型
	public long m_lHwnd;
	public int[] m_channels;
	public int m_count;
}
