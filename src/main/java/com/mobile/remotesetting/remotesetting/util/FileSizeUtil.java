package com.mobile.remotesetting.remotesetting.util;

/**
 * Size of a file or of a folder's whole content: the app's FileSizeUtil.
 */
public class FileSizeUtil extends com.mobile.common.util.FileSizeUtil {
}
