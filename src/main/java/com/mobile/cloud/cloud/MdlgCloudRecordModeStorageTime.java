package com.mobile.cloud.cloud;

import com.mobile.device.remotesetting.MdlgRemoteSettingRecordModeStorageTime;

/**
 * Storage-time picker of the cloud record schedule: the same list as the remote record schedule's
 * picker (1 to 30 days), returning result code 20 with the extra "StrageTime".
 */
public class MdlgCloudRecordModeStorageTime extends MdlgRemoteSettingRecordModeStorageTime {
}
