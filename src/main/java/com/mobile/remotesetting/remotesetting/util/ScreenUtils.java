package com.mobile.remotesetting.remotesetting.util;

/**
 * 获得屏幕相关的辅助类: the app's ScreenUtils.
 */
public class ScreenUtils extends com.mobile.common.util.ScreenUtils {
}
