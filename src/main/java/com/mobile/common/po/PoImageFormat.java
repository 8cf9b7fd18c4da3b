/*
 * Groups two static int image-format codes; the class has no state or methods.
 */
package com.mobile.common.po;

public class PoImageFormat {
	/**
	 * JPG图片
	 */
	public static final int PO_IMAGE_FORMAT_JPG = 0;

	/**
	 * BMP图片
	 */
	public static final int PO_IMAGE_FORMAT_BMP = 1;
	
}
