package com.mobile.common.util;

/**
 * The remote-settings module's ViewUtils, under the package the app's screens import.
 */
public class ViewUtils extends com.mobile.remotesetting.remotesetting.util.ViewUtils {
}
