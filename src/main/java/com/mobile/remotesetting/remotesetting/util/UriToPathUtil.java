/*
 * Maps a picture Uri to a file path according to its kind. A file Uri gives its own path. A
 * document Uri from the external storage, downloads or media provider is mapped through its
 * document id. Any other content Uri is queried for the media DATA column. Every case it cannot
 * map returns null, so callers must handle null.
 */
package com.mobile.remotesetting.remotesetting.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * The file path behind a picture Uri (from the gallery, a document picker or the camera).
 */
public class UriToPathUtil {

	/** The absolute path, or null when the Uri doesn't lead to a local file. */
	public static String getImageAbsolutePath(Context context, Uri uri) {
		if (context == null || uri == null) {
			return null;
		}
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		if (DocumentsContract.isDocumentUri(context, uri)) {
			String docId = DocumentsContract.getDocumentId(uri);
			String authority = uri.getAuthority();
			if ("com.android.externalstorage.documents".equals(authority)) {
				String[] split = docId.split(":");
				// Only the primary volume is mapped. For example, "primary:DCIM/a.jpg" becomes the
				// external storage directory plus "/DCIM/a.jpg".
				if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
					return android.os.Environment.getExternalStorageDirectory() + "/" + split[1];
				}
			} else if ("com.android.providers.downloads.documents".equals(authority)) {
				try {
					// A downloads document id must be numeric. Any other id makes parseLong throw,
					// which is caught and turned into null.
					Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
							Long.parseLong(docId));
					return getDataColumn(context, contentUri, null, null);
				} catch (NumberFormatException e) {
					return null;
				}
			} else if ("com.android.providers.media.documents".equals(authority)) {
				String[] split = docId.split(":");
				// Only image documents are looked up, by their id in the external images table.
				// Other media types fall through to null.
				if (split.length > 1 && "image".equals(split[0])) {
					return getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							MediaStore.Images.Media._ID + "=?", new String[]{split[1]});
				}
			}
			return null;
		}
		if ("content".equalsIgnoreCase(uri.getScheme())) {
			return getDataColumn(context, uri, null, null);
		}
		return null;
	}

	private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
		String column = MediaStore.Images.Media.DATA;
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null);
			// A null or empty cursor yields null. Any exception, including a missing column in
			// getColumnIndexOrThrow, also ends in null. The finally block closes the cursor on
			// every path.
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(cursor.getColumnIndexOrThrow(column));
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
