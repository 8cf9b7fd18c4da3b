package com.mobile.common.vo;

import android.content.Context;
import android.view.SurfaceView;

import com.mobile.wiget.audiovideo.SW_VideoPlayerByOpenGL;

/**
 * What the players keep about one video surface, registered by view id in BusinessController:
 * the SurfaceView itself, the part of it that is drawn (x, y, width, height, used when zoomed),
 * its place in a split (index of count), the decoder type in use (0 hardware, 1 software) and
 * the OpenGL player that draws on it.
 */
public class SurfaceViewEx {

	private SurfaceView surfaceView;
	/**
	 * x, y, width and height are in pixels and matter only while openZoom is true.
	 */
	private int x;
	private int y;
	private int width;
	private int height;
	private int count;
	private int index;
	// software until a start marks the surface hardware: the playback starts keep this default
	private int decodeType = 1;
	/**
	 * False by default, so the whole surface is drawn until zoom is turned on.
	 */
	private boolean openZoom;
	/**
	 * Null until set. The player and the SurfaceView are set separately, so either may be null
	 * while the other is not.
	 */
	private SW_VideoPlayerByOpenGL sw_videoPlayerByOpenGL;

	public SurfaceView getSurfaceView() {
		return surfaceView;
	}

	public void setSurfaceView(SurfaceView surfaceView) {
		this.surfaceView = surfaceView;
	}

	/** The context of the SurfaceView, or null while none is set. */
	public Context getContext() {
		return surfaceView == null ? null : surfaceView.getContext();
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getDecodeType() {
		return decodeType;
	}

	/**
	 * There is no range check, so a value other than 0 or 1 is kept as given.
	 */
	public void setDecodeType(int decodeType) {
		this.decodeType = decodeType;
	}

	public boolean isOpenZoom() {
		return openZoom;
	}

	public void setOpenZoom(boolean openZoom) {
		this.openZoom = openZoom;
	}

	public SW_VideoPlayerByOpenGL getSw_videoPlayerByOpenGL() {
		return sw_videoPlayerByOpenGL;
	}

	public void setSw_videoPlayerByOpenGL(SW_VideoPlayerByOpenGL sw_videoPlayerByOpenGL) {
		this.sw_videoPlayerByOpenGL = sw_videoPlayerByOpenGL;
	}
}
