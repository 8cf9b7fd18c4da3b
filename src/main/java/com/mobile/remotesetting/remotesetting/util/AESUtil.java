package com.mobile.remotesetting.remotesetting.util;

/**
 * AES for the passwords that the web service and shared QR codes carry: the app's AESUtil.
 */
public class AESUtil extends com.mobile.common.util.AESUtil {
}
