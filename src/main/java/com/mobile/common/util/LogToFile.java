package com.mobile.common.util;

import com.mobile.common.macro.AppMacro;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Collects the app's log lines (everything written through L) into
 * AppMacro.LOG_MESSAGE_PATH + AppMacro.COLLECT_LOG_FILE_NAME while collection is open; that file
 * is what the settings screen shares and what InitApplication deletes.
 */
public class LogToFile {
	private static Writer writer;

	public static synchronized void openCollectLog() {
		// A second open keeps the current writer, so the file is opened only once.
		if (writer != null) {
			return;
		}
		try {
			File dir = new File(AppMacro.LOG_MESSAGE_PATH);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// The file is opened for append, so reopening adds to the old lines instead of
			// truncating them.
			writer = new FileWriter(new File(dir, AppMacro.COLLECT_LOG_FILE_NAME), true);
		} catch (IOException e) {
			e.printStackTrace();
			// On failure the writer stays null and write() drops every line.
			writer = null;
		}
	}

	public static synchronized void closeCollectLog() {
		if (writer == null) {
			return;
		}
		try {
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		writer = null;
	}

	/**
	 * Synchronized with open and close, so no line goes to a closed writer.
	 */
	static synchronized void write(String level, String tag, String msg) {
		if (writer == null) {
			return;
		}
		try {
			// Locale.US keeps the digits ASCII whatever the phone's language.
			String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
			writer.write(time + " " + level + "/" + tag + ": " + msg + "\n");
			// Each line is flushed, so it is on disk even if the process dies before close.
			writer.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
