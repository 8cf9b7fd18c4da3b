package com.mobile.remotesetting.remotesetting.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

/**
 * 文件操作: existence, read, save, delete and MD5 of files (face pictures, recordings).
 */
public class FileUtils {

	public static boolean isFileExists(String path) {
		return path != null && !"".equals(path) && new File(path).exists();
	}

	/** Deletes a file; true when it is gone afterwards. */
	public static boolean deleteFiles(String path) {
		if (path == null || "".equals(path)) {
			return false;
		}
		File file = new File(path);
		if (!file.exists()) {
			return true;
		}
		return file.delete();
	}

	/** The whole file, or null when it can't be read. */
	public static byte[] readFile(File file) {
		if (file == null || !file.isFile()) {
			return null;
		}
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			byte[] data = new byte[(int) file.length()];
			int off = 0;
			int len;
			while (off < data.length && (len = in.read(data, off, data.length - off)) != -1) {
				off += len;
			}
			return data;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			close(in);
		}
	}

	/** Writes data to dirPath/fileName, creating the folder; true on success. */
	public static boolean saveFile(byte[] data, String dirPath, String fileName) {
		if (data == null || dirPath == null || fileName == null) {
			return false;
		}
		File dir = new File(dirPath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		OutputStream out = null;
		try {
			out = new FileOutputStream(new File(dir, fileName));
			out.write(data);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			close(out);
		}
	}

	/** Lower-case hex MD5 of the file, or null when it can't be read. */
	public static String getFileMD5(File file) {
		if (file == null || !file.isFile()) {
			return null;
		}
		InputStream in = null;
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			in = new FileInputStream(file);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				digest.update(buffer, 0, len);
			}
			StringBuilder sb = new StringBuilder();
			for (byte b : digest.digest()) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			close(in);
		}
	}

	private static void close(java.io.Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
