package com.mobile.mainframe.main;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mobile.common.macro.AppMacro;

/**
 * Registered by MainActivity: when the download of the new app version (enqueued by
 * MfrmAppUpdateController, its id kept under "refernece" in prefs "downloadcomplete") completes,
 * asks MainActivity to install it.
 */
public class UpdataBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
			return;
		}
		long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
		long reference = context.getSharedPreferences("downloadcomplete", Context.MODE_PRIVATE).getLong("refernece", -1);
		// Other downloads are ignored. -1 means the broadcast carried no id or no id was stored.
		if (downloadId == -1 || downloadId != reference) {
			return;
		}
		// When MainActivity is gone, the finished download is not installed from here.
		if (MainActivity.getInstanceActivity() != null) {
			MainActivity.getInstanceActivity().getMaictivyHandler().sendEmptyMessage(AppMacro.MAINACTIVY_MESSAGE_INSTALLAPP);
		}
	}
}
