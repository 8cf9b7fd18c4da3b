/*
 * Shows a prompt for a new app version and, when the user confirms, hands the package download to
 * the system DownloadManager. onCreateFunc loads the saved AppVersionInfo and passes it, along
 * with the "flag" intent extra, to MfrmAppUpdateView. The view calls back through the confirm,
 * cancel and ignore delegate methods. The flag decides the exit path: 0 allows ignoring the
 * version, 1 kills the process after confirm or back, and any other value only closes the screen.
 * The id of the queued download is kept in the "downloadcomplete" preferences.
 */
package com.mobile.mainframe.main;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.macro.UIMacro;
import com.mobile.common.util.AppVersionInfoUtils;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.mainframe.version.AppVersionInfo;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class MfrmAppUpdateController extends BaseController implements MfrmAppUpdateView.MfrmAppUpdateViewDelegate{
	private MfrmAppUpdateView	mfrmAppUpdateView;
	private AppVersionInfo appVersionInfo=null;
	/**
	 * Stays 0 when the intent is missing or has no "flag" extra; getBundleData is the only place
	 * it is assigned.
	 */
	private int flag ;

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_app_update_controller);
		mfrmAppUpdateView=(MfrmAppUpdateView) findViewById(R.id.mfrm_app_update_view);
		mfrmAppUpdateView.setDelegate(this);

		appVersionInfo = AppVersionInfoUtils.getAppVersionInfo(this);
		// setView returns without touching any widget when appVersionInfo is null, so the layout
		// defaults remain.
		mfrmAppUpdateView.setView(flag,appVersionInfo);
	}


    @Override
    protected void onResume() {
        super.onResume();
		MobclickAgent.onPageStart("主界面app升级提示框");
		//友盟数据统计
		MobclickAgent.onResume(this);
	}
    @Override
    public void MainNotifyFun(int mid, int wParam, String msg, int lParam, Object body) {
       }
	@Override
	public void MessageNotify(long seconds, String arg0, int arg1, int arg2) {
    }
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("主界面app升级提示框");
		//友盟数据统计
		MobclickAgent.onPause(this);
	}
	@Override
	protected void getBundleData() {
		Intent intent = getIntent();
		if(intent == null)
		{
			return;
		}
		flag = intent.getIntExtra("flag",0);
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Heights are only known after layout, so the bottom hint is decided when the window gets
		// focus rather than in onCreateFunc.
		mfrmAppUpdateView.setPullView();
	}
	@Override
	public void onClickConfirm() {
		AppMacro.REQUEST_APP_RESOURCE = 0;

		// Without version info there is no URL to download, so the screen stays open.
		if(appVersionInfo == null){
			L.e("appVersionInfo == null");
			return;
		}
		UIMacro.IS_FIRST_ENTER = true;
        DownloadManager downloader = (DownloadManager)this.getSystemService(Context.DOWNLOAD_SERVICE);
        String path = appVersionInfo.getFilePath();
        Uri uri = Uri.parse(path);
        DownloadManager.Request request = new DownloadManager.Request(uri);
		String downPath = "";
		// On API 29 and above the public Downloads directory name is used; below that, a "myFile/"
		// folder under AppMacro.APP_PATH.
		if (Build.VERSION.SDK_INT>=29){
			downPath = Environment.DIRECTORY_DOWNLOADS;
		}else{
			downPath = AppMacro.APP_PATH + "myFile/";
		}
        File file = new File(downPath);
		if (!file.exists() || !file.isDirectory()){
			file.mkdirs();
		}
		// The file name is the last URL segment, e.g. ".../files/app-2.apk" gives "app-2.apk", and
		// an existing file of that name under downPath is deleted before the request is queued.
		String[] str = path.split("/");
		String path1 = downPath + str[str.length-1];
		File file1 = new File(path1);
		if (file1.exists()){
			file1.delete();
		}
		if (Build.VERSION.SDK_INT>=29){
			request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, str[str.length-1]);
		}else{
			request.setDestinationInExternalPublicDir(downPath, str[str.length-1]);
		}
        String titileString = getResources().getString(R.string.app_name);
        request.setDescription(titileString+getResources().getString(R.string.mainframe_helpabout_new_versions_download));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setMimeType("application/vnd.android.package-archive");
		request.allowScanningByMediaScanner();
		request.setVisibleInDownloadsUi(true);

		// Download manager disabled: cannot download automatically
		PackageManager pm = getPackageManager();
		// If the system downloads provider is in any disabled state, enqueue is not attempted: a
		// toast is shown and the screen stays open.
		int state = pm.getApplicationEnabledSetting("com.android.providers.downloads");
		if(state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED ||
				state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED ||
				state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER){
			T.showShort(MfrmAppUpdateController.this,getResources().getString(R.string.mainframe_helpabout_auto_update));

			return;
		}

        // enqueue returns the download id, which is stored under the key "refernece" so the
        // download can be looked up later.
        long reference = downloader.enqueue(request);
        SharedPreferences sPreferences = getSharedPreferences("downloadcomplete", 0);
        sPreferences.edit().putLong("refernece", reference).apply();
        // Flag 1 ends the whole process; other flags only close this screen.
        if (flag == 1){
			ExitApp();
		}else{
			finish();
		}
	}

	/**
	 * Kills this app's process 500 ms later on a Timer thread; the activity is not finished first.
	 */
	private void ExitApp(){
		new Timer().schedule(new TimerTask() {
			@Override
			public void run() {
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		}, 500);
	}

	@Override
	public void onClickCancel() {
		finish();
	}

	@Override
	public void onClickIngore() {
		// Only flag 0 records the new version as ignored and persists it; for other flags the tap
		// has no effect.
		if(flag == 0){
			appVersionInfo.setIgnoreUpdateVersion(appVersionInfo.getNewVersion());
			AppVersionInfoUtils.saveAppVersionInfo(this, appVersionInfo);
			finish();
		}
	}
	//强制更新时，点击返回键时退出软件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press (repeat count 0) is consumed: flags 0 and 2 close the screen and
		// other flags end the process. Repeated key events from a held key go to super.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 ) {
			if (flag == 0 || flag == 2){
				finish();
			}else{
				ExitApp();
			}

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
