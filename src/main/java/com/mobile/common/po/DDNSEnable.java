package com.mobile.common.po;

/**
 * Request object for the DDNS state of a device; the answer comes back as JSON in the
 * callback, so it carries no fields.
 */
public class DDNSEnable {
}
