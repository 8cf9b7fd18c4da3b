package com.mobile.remotesetting.remotesetting.util;

/**
 * 跟网络相关的工具类: the app's NetUtils.
 */
public class NetUtils extends com.mobile.common.util.NetUtils {
}
