package com.mobile.common.util;

import android.content.Context;
import android.os.Vibrator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

/**
 * 文件操作: existence, size, copy, delete and MD5 of the app's files (snapshots, recordings,
 * thumbnails, logs).
 */
public class FileUtils {

	public static boolean isFileExists(String path) {
		return path != null && !"".equals(path) && new File(path).exists();
	}

	/** Size in bytes, 0 when the file is missing. */
	public static int getFileSize(String path) {
		if (path == null) {
			return 0;
		}
		File file = new File(path);
		if (!file.isFile()) {
			return 0;
		}
		return (int) file.length();
	}

	/** Deletes a file; true when it is gone afterwards. */
	public static boolean deleteFiles(String path) {
		if (path == null || "".equals(path)) {
			return false;
		}
		File file = new File(path);
		if (!file.exists()) {
			// A missing file counts as deleted, so deleting twice still returns true.
			return true;
		}
		return file.delete();
	}

	/** Deletes a folder with all its content. */
	public static boolean deleteDirectory(String path) {
		if (path == null) {
			return false;
		}
		return deleteRecursively(new File(path));
	}

	private static boolean deleteRecursively(File file) {
		if (!file.exists()) {
			return true;
		}
		// Children go first because File.delete() fails on a non-empty folder, so a child that
		// can't be deleted makes the folder's delete fail too.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteRecursively(child);
			}
		}
		return file.delete();
	}

	/** True when the folder holds at least one .mp4 file. */
	public static boolean checkVideoFileName(String dirPath) {
		// dirPath must not be null. A path that is not a readable folder lists as null.
		File[] files = new File(dirPath).listFiles();
		if (files == null) {
			return false;
		}
		for (File file : files) {
			// The match ignores case, so "A.MP4" counts too.
			if (file.isFile() && file.getName().toLowerCase().endsWith(".mp4")) {
				return true;
			}
		}
		return false;
	}

	/** Deletes every .mp4 file of the folder. */
	public static void deleteMp4File(String dirPath) {
		File[] files = new File(dirPath).listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isFile() && file.getName().toLowerCase().endsWith(".mp4")) {
				file.delete();
			}
		}
	}

	/** Copies a file to dest (its folder is created); true on success. */
	public static boolean copyFile(File source, File dest) {
		if (source == null || !source.isFile() || dest == null) {
			return false;
		}
		File parent = dest.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(source);
			// An existing dest is truncated and overwritten.
			out = new FileOutputStream(dest);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			close(in);
			close(out);
		}
	}

	/** The whole file, or null when it can't be read. */
	public static byte[] readFile(File file) {
		if (file == null || !file.isFile()) {
			return null;
		}
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			// The array is sized from the length at open time.
			byte[] data = new byte[(int) file.length()];
			int off = 0;
			int len;
			// read may return fewer bytes than asked, so it loops until the array is full or the
			// stream ends.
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
			// A file of the same name is overwritten.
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
				// b & 0xff turns each byte into 0..255 so it prints as two hex digits: byte -1
				// prints as "ff" and 10 as "0a".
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

	/** A short vibration (after a snapshot). */
	public static void setVibrator(Context context) {
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		if (vibrator != null && vibrator.hasVibrator()) {
			// The vibration lasts 100 ms.
			vibrator.vibrate(100);
		}
	}

	/**
	 * Close errors are only logged, so a finally block never throws.
	 */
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
