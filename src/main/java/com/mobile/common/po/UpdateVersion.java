/*
 * Pairs a hardware model number with an upgrade file path. Both fields are package-private and
 * have no accessors.
 */
package com.mobile.common.po;

public class UpdateVersion {
	int deviceType; //硬件型号 3516 3559
	String updatePath; //升级文件路径地址
}
