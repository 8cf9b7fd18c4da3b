/*
 * Both entry points get an ACTION_SEND intent from buildSendIntent, which checks that the file
 * exists and wraps it in a FileProvider content URI with read permission. shareImage aims that
 * intent at a fixed package and activity after checking the app is installed, while
 * showSystemShareBord wraps it in the system chooser. A missing file or app ends in a toast and
 * starts nothing.
 */
package com.mobile.common.util;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.macro.AppMacro;

import java.io.File;

/**
 * Shares a local file (snapshot, clip, log) with other apps.
 */
public class TDShareManager {
	/**
	 * Used to start activities and read strings; the new-task flag lets it be a non-Activity
	 * context.
	 */
	private Context context;

	public TDShareManager(Context context) {
		this.context = context;
	}

	/**
	 * Sends the file straight to WeChat (type AppMacro.SHARE_WECHAT), WeChat moments
	 * (SHARE_WECHAT_FRIEND) or QQ (SHARE_WECHAT_QQ); a toast tells when that app isn't installed.
	 */
	public void shareImage(int type, String path, String mimeType) {
		String packageName;
		String activityName;
		if (type == AppMacro.SHARE_WECHAT) {
			packageName = AppMacro.PACKAGE_WETCHAT;
			activityName = AppMacro.ACTIVITY_NAME_WECHAT;
		} else if (type == AppMacro.SHARE_WECHAT_FRIEND) {
			packageName = AppMacro.PACKAGE_WETCHAT;
			activityName = AppMacro.ACTIVITY_NAME_WECHAT_FRIEND;
		} else {
			packageName = AppMacro.PACKAGE_QQ;
			activityName = AppMacro.ACTIVITY_NAME_QQ;
		}
		// Checked before the file, so a missing app gives its own toast even when the file is
		// missing too.
		if (!AppUtils.isAvilible(context, packageName)) {
			T.showShort(context, R.string.share_app_not_installed);
			return;
		}
		Intent intent = buildSendIntent(path, mimeType);
		if (intent == null) {
			return;
		}
		intent.setComponent(new ComponentName(packageName, activityName));
		// Catches the case of an installed app without that activity name.
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			T.showShort(context, R.string.share_app_not_installed);
		}
	}

	/** The system chooser for the file. */
	public void showSystemShareBord(String path, String mimeType) {
		Intent intent = buildSendIntent(path, mimeType);
		if (intent == null) {
			return;
		}
		Intent chooser = Intent.createChooser(intent, context.getString(R.string.share_to));
		// Needed to start the chooser when the context is not an Activity.
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(chooser);
	}

	private Intent buildSendIntent(String path, String mimeType) {
		if (path == null || !new File(path).exists()) {
			T.showShort(context, R.string.share_file_not_exist);
			return null;
		}
		// The authority must match the FileProvider declared in the manifest; getUriForFile throws
		// IllegalArgumentException for a file outside the provider's configured paths.
		Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".FileProvider", new File(path));
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType(mimeType);
		intent.putExtra(Intent.EXTRA_STREAM, uri);
		// The read grant lets the receiving app open the content URI.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}
}
