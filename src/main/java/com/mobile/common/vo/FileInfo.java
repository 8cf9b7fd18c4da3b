package com.mobile.common.vo;

/**
 * The search conditions of a record-file search handed to the SDK (ptSdkFindFileEx). Nothing in
 * the app fills it yet.
 */
public class FileInfo {

}
