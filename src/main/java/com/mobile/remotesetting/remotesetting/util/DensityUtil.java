package com.mobile.remotesetting.remotesetting.util;

/**
 * dp 与 px 的单位转换: the app's DensityUtil.
 */
public class DensityUtil extends com.mobile.common.util.DensityUtil {
}
