package com.mobile.common.po;

/**
 * Request object for the factory id of a device; the answer comes back as JSON in the
 * callback, so it carries no fields.
 */
public class DeviceFactoryInfo {
}
