/*
 * Loads three native libraries when the class initializes, then hands out a single shared
 * instance, created on first request, whose native methods convert, read, write and query MP4
 * files.
 */
package com.mobile.common.ffmpeg;

import com.mobile.common.util.L;

public class Mp4V2API {

	public static Mp4V2API instance;

	static {
		L.e("dev -- loadLibrary1"); 
		System.loadLibrary("mp4v2");
		System.loadLibrary("tdmp4v2");
		System.loadLibrary("Mp4V2JNIAPI");
		L.e("dev -- loadLibrary2"); 
	}

	public static Mp4V2API GetInstance() {

		if (instance == null) {
			instance = new Mp4V2API();
		}
		return instance;
	}

	public native int Mp4v2_sdv_to_mp4(String fileName, String outFileName);

	public native int Mp4v2_td_mp4_fread(String filePath, int frameIndex,
			int type, String buffer);

	public native int Mp4v2_td_mp4_fwrite(String filePath, int frameIndex,
			int type, String buffer);
	
    public native int td_mp4_stat(String fileName, String outFileName);

}
