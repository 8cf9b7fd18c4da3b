package com.mobile.common.po;

public class P2PFileInfo {

	/**
	 * File entry from a P2P search. Start and end times use Client_DVR_TIME.
	 */
	public String filename;// 文件名
	public Client_DVR_TIME starttime;// 文件开始时间 Client_DVR_TIME结构定义
	public Client_DVR_TIME endtime;// 文件结束时间 Client_DVR_TIME结构定义
	public int m_iSize;// 文件长度
	public int m_iFiletype;// 文件类型 0：普通文件（dav文件） 1：图片
	public int m_iChaNo;// 文件所在录像通道号（0~nchanel-1）
}
