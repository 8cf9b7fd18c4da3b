package com.mobile.common.util;

import java.io.File;

/**
 * Size of a file or of a folder's whole content.
 */
public class FileSizeUtil {

	/** Bytes of the file, or of everything under the folder; 0 when the path is missing. */
	public static int getFileSize(String path) {
		if (path == null) {
			return 0;
		}
		// The total is clamped, so a folder over 2 GB reads as Integer.MAX_VALUE instead of
		// wrapping to a negative number.
		return (int) Math.min(sizeOf(new File(path)), Integer.MAX_VALUE);
	}

	private static long sizeOf(File file) {
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		// A missing path or an unreadable folder lists as null and counts as 0.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += sizeOf(child);
			}
		}
		return size;
	}
}
