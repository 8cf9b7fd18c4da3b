package com.mobile.common.util;

/**
 * Which phone system (ROM) this is: the remote-settings module's OSHelper under the app's name.
 */
public final class OSHelper {
    private OSHelper() {
    }

    /**
     * Each call is forwarded unchanged to the remote-settings module's OSHelper.
     */
    public static String getBound() {
        return com.mobile.remotesetting.remotesetting.util.OSHelper.getBound();
    }

    public static boolean isEMUI() {
        return com.mobile.remotesetting.remotesetting.util.OSHelper.isEMUI();
    }

    public static boolean isMIUI() {
        return com.mobile.remotesetting.remotesetting.util.OSHelper.isMIUI();
    }
}
