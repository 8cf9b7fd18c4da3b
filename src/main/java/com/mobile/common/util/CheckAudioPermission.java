package com.mobile.common.util;

/**
 * The remote-settings module's CheckAudioPermission, under the package the app's screens import.
 */
public class CheckAudioPermission extends com.mobile.remotesetting.remotesetting.util.CheckAudioPermission {
}
