/*
 * Turns the Uri of a picked picture into a file path, choosing how by the kind of Uri.
 * External-storage documents are mapped to a path, download and media documents are looked up in
 * their providers, plain content Uris are read through the DATA column, and file Uris give their
 * path. Any other case returns null.
 */
package com.mobile.device.device;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Finds the file behind a picture picked from the gallery, for decoding its QR code.
 */
public class QRCodeScanUtils {

	/**
	 * The file path of the uri, or null when it has none.
	 */
	public static String getPath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		if (DocumentsContract.isDocumentUri(context, uri)) {
			String docId = DocumentsContract.getDocumentId(uri);
			String authority = uri.getAuthority();
			if ("com.android.externalstorage.documents".equals(authority)) {
				String[] split = docId.split(":");
				// For example, the id "primary:Pictures/a.png" splits into "primary" and
				// "Pictures/a.png", which gives the external storage directory plus
				// "/Pictures/a.png". Ids on any other volume return null.
				if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
					return android.os.Environment.getExternalStorageDirectory() + "/" + split[1];
				}
			} else if ("com.android.providers.downloads.documents".equals(authority)) {
				try {
					Uri contentUri = ContentUris.withAppendedId(
							Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
					return getDataColumn(context, contentUri, null, null);
				} catch (NumberFormatException e) {
					return null;
				}
			} else if ("com.android.providers.media.documents".equals(authority)) {
				String[] split = docId.split(":");
				if (split.length > 1) {
					// A media id such as "image:42" is looked up in the images table under _ID 42.
					return getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							MediaStore.Images.Media._ID + "=?", new String[] { split[1] });
				}
			}
			return null;
		}
		if ("content".equalsIgnoreCase(uri.getScheme())) {
			return getDataColumn(context, uri, null, null);
		}
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		return null;
	}

	private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
			// A failed query or an empty cursor gives null, and the finally block closes the
			// cursor on every path.
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
}
