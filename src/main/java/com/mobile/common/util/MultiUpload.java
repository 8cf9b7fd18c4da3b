/*
 * Builds the multipart body by hand: each map entry becomes one part, opened by a boundary line
 * and headers and followed by the file's raw bytes, and a closing boundary ends the body. The body
 * is streamed straight into the connection. The status code then picks which stream is read and
 * decides whether the reply is returned. Any IOException, including an unreadable file, ends the
 * whole upload with "".
 */
package com.mobile.common.util;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * Uploads files as one multipart/form-data POST (blocking: call it off the UI thread).
 */
public class MultiUpload {
	private static final String LINE_END = "\r\n";
	private static final int TIMEOUT = 30 * 1000;
	private String url;

	public MultiUpload(String url) {
		this.url = url;
	}

	/**
	 * Sends each file under its form field name (the map's value) and returns the server's reply,
	 * or "" when the upload fails.
	 */
	public String upload(Map<File, String> files) {
		// A dashless UUID gives 32 random hex characters, a boundary unlikely to appear inside the
		// file bytes.
		String boundary = UUID.randomUUID().toString().replace("-", "");
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			for (Map.Entry<File, String> entry : files.entrySet()) {
				File file = entry.getKey();
				out.writeBytes("--" + boundary + LINE_END);
				// This header goes through UTF-8 because writeBytes keeps only the low byte of
				// each char and would garble non-ASCII field or file names.
				out.write(("Content-Disposition: form-data; name=\"" + entry.getValue() + "\"; filename=\""
						+ file.getName() + "\"" + LINE_END).getBytes("UTF-8"));
				out.writeBytes("Content-Type: application/octet-stream" + LINE_END + LINE_END);
				InputStream in = new FileInputStream(file);
				try {
					byte[] buffer = new byte[8192];
					int len;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
					}
				} finally {
					in.close();
				}
				// CRLF ends the file data before the next boundary line.
				out.writeBytes(LINE_END);
			}
			out.writeBytes("--" + boundary + "--" + LINE_END);
			out.flush();
			out.close();

			// Blocks until the server answers, up to the 30 s read timeout.
			int code = conn.getResponseCode();
			// For 4xx and 5xx replies the body is in the error stream, which can be null when
			// there is none.
			InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
			if (in == null) {
				return "";
			}
			ByteArrayOutputStream result = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				result.write(buffer, 0, len);
			}
			in.close();
			// An error body is read and dropped; only a 200 reply returns text.
			return code == HttpURLConnection.HTTP_OK ? result.toString("UTF-8") : "";
		} catch (IOException e) {
			L.e("MultiUpload " + e.getMessage());
			return "";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
