package com.mobile.common.util;

/**
 * The remote-settings module's CheckWgVersionUtil, under the package the app's screens import.
 */
public class CheckWgVersionUtil extends com.mobile.remotesetting.remotesetting.util.CheckWgVersionUtil {
}
