package com.mobile.common.util;

/**
 * The remote-settings module's TurnConfigUtil, under the package the app's screens import.
 */
public class TurnConfigUtil extends com.mobile.remotesetting.remotesetting.util.TurnConfigUtil {
}
