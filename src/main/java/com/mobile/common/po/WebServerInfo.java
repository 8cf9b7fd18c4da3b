package com.mobile.common.po;

/**
 * Filled by the native SDK for the wireless sync; the code only checks that it was filled.
 */
public class WebServerInfo {
}
