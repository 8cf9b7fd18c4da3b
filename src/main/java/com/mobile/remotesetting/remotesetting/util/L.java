package com.mobile.remotesetting.remotesetting.util;

/**
 * Log 的工具类: the app's L.
 */
public class L extends com.mobile.common.util.L {
}
