package com.mobile.common.util;

/**
 * The remote-settings module's CheckPasswordStrength, under the package the app's screens import.
 */
public class CheckPasswordStrength extends com.mobile.remotesetting.remotesetting.util.CheckPasswordStrength {
}
