package com.mobile.remotesetting.remotesetting.util;

/**
 * Uploads files as one multipart/form-data POST: the app's MultiUpload.
 */
public class MultiUpload extends com.mobile.common.util.MultiUpload {

	/**
	 * url is the one endpoint that the whole multipart POST goes to.
	 */
	public MultiUpload(String url) {
		super(url);
	}
}
