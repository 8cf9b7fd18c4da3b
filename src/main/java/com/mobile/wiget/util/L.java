package com.mobile.wiget.util;

/**
 * Log wrapper of the business layer: the app's L.
 */
public class L extends com.mobile.common.util.L {
}
