package com.mobile.remotesetting.remotesetting.util;

/**
 * 文件操作 of face pictures and recordings: the app's FileUtils.
 */
public class FileUtils extends com.mobile.common.util.FileUtils {
}
