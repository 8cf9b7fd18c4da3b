package com.mobile.common.po;

public class PlayInfo {

	/**
	 * Window handle and position used for playback. Coordinates are in ints.
	 */
	public int Hwnd; //窗口句柄
	public int x; //窗口X起始坐标
	public int y; //窗口Y起始坐标
	public int width; //窗口宽度
	public int height; //窗口高度
}
