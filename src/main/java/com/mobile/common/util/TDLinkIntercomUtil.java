package com.mobile.common.util;

/**
 * The remote-settings module's TDLinkIntercomUtil, under the package the app's screens import.
 */
public class TDLinkIntercomUtil extends com.mobile.remotesetting.remotesetting.util.TDLinkIntercomUtil {
}
