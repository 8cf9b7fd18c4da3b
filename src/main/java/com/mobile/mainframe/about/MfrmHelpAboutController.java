/*
 * Drives the help and about screen: it shows the installed version, a download QR code and whether
 * an update is known, and it opens the feedback, manual, help, HTML and update screens. getSysData
 * runs when the view is created. It draws a QR code from a built-in URL chosen by build type, asks
 * the server for the download URL, and loads the saved AppVersionInfo. The version check and the
 * download-URL request are BusinessController tasks whose handles are kept in two fields.
 * MessageNotify routes each reply by handle, either redrawing the QR code or saving the new
 * version info and opening the update screen. onDestroy stops whichever tasks are still tracked,
 * and showDialog toggles the app test environment.
 */
package com.mobile.mainframe.about;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.EasyLiveInDZ.BuildConfig;
import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseFragmentController;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.macro.Enum.AppVersionType;
import com.mobile.common.macro.UIMacro;
import com.mobile.common.util.AppTestInnerNetUtil;
import com.mobile.common.util.AppUtils;
import com.mobile.common.util.AppVersionInfoUtils;
import com.mobile.common.util.CommonUtil;
import com.mobile.common.util.L;
import com.mobile.common.util.LogToFile;
import com.mobile.common.util.MakeQrcode;
import com.mobile.common.util.NetUtils;
import com.mobile.common.util.T;
import com.mobile.common.vo.AreaConfig;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.device.remotesetting.smartcamera.CommomDialog;
import com.mobile.init.InitApplication;
import com.mobile.mainframe.main.AreaUtils;
import com.mobile.mainframe.main.MfrmAppUpdateController;
import com.mobile.mainframe.version.AppVersionInfo;
import com.mobile.wiget.business.BusinessController;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class MfrmHelpAboutController extends BaseFragmentController implements
		MfrmHelpAboutView.MfrmHelpAboutViewDelegate {

	private String TAG = "Mf    rmHelpAboutController";
	private MfrmHelpAboutView mfrmHelpAboutView;
	/**
	 * 获取版本检查服务
	 */
	private long mfrmVersionCheckfd = -1;
	/**
	 * Handle of the download-URL request from getQRCodePic; -1 when no request is tracked.
	 */
	private long getDeviceQRCodefd = -1;
	private static final String DOWNLOAD_MOBILELIVE_URL = "http://www.vendor-portal.example/wsp2p/download/download1.jsp";
	private static final String DOWNLOAD_EASYLIVE_URL = "http://www.vendor-portal.example/wsp2p/download/download.jsp";
	private String newVersion;
	private String filePath;
	/**
	 * Saved version info loaded in getSysData. The version-check reply updates and re-saves it,
	 * and the reply is dropped if this is still null.
	 */
	private AppVersionInfo appVersionInfo = null;
	/**
	 * Path of the QR image last handed to the view; null when no URL was available.
	 */
	private String codePathStr;
	/**
	 * Test-environment state read when the dialog opens. The dialog listener toggles from this
	 * captured value.
	 */
	boolean isInnerNet = false;

	@Override
	protected View onCreateViewFunc(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_helpabout_controller,
				null);
		mfrmHelpAboutView = (MfrmHelpAboutView) view
				.findViewById(R.id.mainframe_helpabout_helpaboutview);
		getSysData();
		mfrmHelpAboutView.setDelegate(this);
		return view;
	}

	@Override
	protected void getBundleData() {
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("帮助关于"); // 统计页面
		MobclickAgent.onResume(context);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("帮助关于");
		MobclickAgent.onPause(context);
	}

	/**
	 * Only the EasyMobile and EasyLive build types get a built-in URL. Any other type leaves it
	 * empty, so setQrCode returns null and the view receives a null path.
	 */
	private void setDefaultQrcode() {
		// 默认二维码连接
		String codeUrl = "";
		if (BuildConfig.app_version_type.intValue() == AppVersionType.AppTypeEasyMobile
				.getValue()) {
			codeUrl = DOWNLOAD_MOBILELIVE_URL;
		} else if (BuildConfig.app_version_type.intValue() == AppVersionType.AppTypeEasyLive
				.getValue()) {
			codeUrl = DOWNLOAD_EASYLIVE_URL;
		}
		codePathStr = setQrCode(codeUrl);
		mfrmHelpAboutView.getQRCodePic(codePathStr);

	}

	private void getSysData() {
		// The built-in QR code is drawn first, so the screen has one while offline and until a
		// server reply replaces it.
		setDefaultQrcode();
		getQRCodePic();
		getSoftwareVersion();
		// Until a version check has found an update (IS_FIRST_ENTER cleared in MessageNotify), the
		// new-version flag comes from the saved AppVersionInfo; after that it is always shown as
		// true. The saved AppVersionInfo is loaded either way, for the version check's reply.
		if (UIMacro.IS_FIRST_ENTER) {
			appVersionInfo = AppVersionInfoUtils
					.getAppVersionInfo(getActivity());
			if (appVersionInfo == null) {
				L.e("appVersionInfo == null");
				return;
			}
			if (isNewVersion(appVersionInfo.getCurrentVersion(),
					appVersionInfo.getNewVersion())) {
				mfrmHelpAboutView.getSoftwareNewVersion(true);
			} else {
				mfrmHelpAboutView.getSoftwareNewVersion(false);
			}
		} else {
			appVersionInfo = AppVersionInfoUtils
					.getAppVersionInfo(getActivity());
			mfrmHelpAboutView.getSoftwareNewVersion(true);
		}
	}

	/**
	 * 获取下载二维码
	 */
	private void getQRCodePic() {
		// When offline, no request is made and the built-in QR code stays.
		if (!NetUtils.isConnected(getActivity())) {
			return;
		}
		if (getDeviceQRCodefd != -1) {
			BusinessController.getInstance().stopTask(getDeviceQRCodefd);
			getDeviceQRCodefd = -1;
		}

		// 下载地址类型，按应用版本类型取值
		int type = 0;
		// Build types 5 or 3 request type 0, and 6 or 4 request type 1. Any other build type keeps
		// the default 0.
		if (BuildConfig.app_version_type.intValue() == 5
				|| BuildConfig.app_version_type.intValue() == 3) {
			type = 0;
		} else if (BuildConfig.app_version_type.intValue() == 6
				|| BuildConfig.app_version_type.intValue() == 4) {
			type = 1;
		}

		getDeviceQRCodefd = BusinessController.getInstance().getDownLoadurl(0,
				type, messageCallBack);
		// A result of -1 means the task was not created, and the user sees the
		// version-check-failed message.
		if (getDeviceQRCodefd == -1) {
			String toastStr = getActivity().getResources().getString(
					R.string.mainframe_helpabout_versioncheckfail);
			T.showShort(InitApplication.getInstance(), toastStr);
			return;
		}
		long startTask = BusinessController.getInstance().startTask(
				getDeviceQRCodefd);
		// A nonzero start result is only logged; the handle stays set.
		if (startTask != 0) {
			Log.e(TAG, "starTask != 0");
		}
	}

	/**
	 * 
	 * @Descriptio:获取本机软件版本号，呈现于帮助界面
	 */
	private void getSoftwareVersion() {
		String softwareVersion = AppUtils.getVersionName(getActivity());
		mfrmHelpAboutView.initData(softwareVersion);
	}

	/**
	 * Compares dot-separated numeric parts up to the shorter length and returns true at the first
	 * part where the new version is larger. Example: old 2.3.1, new 2.4: part 0 ties at 2, part 1
	 * gives 4 > 3, so true. Old 2.3, new 2.3.1 ties on both shared parts and returns false, as do
	 * empty inputs. A non-numeric part makes Integer.parseInt throw NumberFormatException.
	 */
	private boolean isNewVersion(String oldVersion, String newVersion) {
		if (TextUtils.isEmpty(oldVersion) || TextUtils.isEmpty(newVersion)) {
			return false;
		}
		String regex = "\\.";
		String[] oldVersionParts = oldVersion.split(regex);
		String[] newVersionParts = newVersion.split(regex);
		int minLength = 0;
		if (oldVersionParts.length <= newVersionParts.length) {
			minLength = oldVersionParts.length;
		} else if (oldVersionParts.length > newVersionParts.length) {
			minLength = newVersionParts.length;
		}

		for (int i = 0; i < minLength; i++) {
			if (Integer.parseInt(newVersionParts[i]) > Integer
					.parseInt(oldVersionParts[i])) {
				return true;
			}
			if (Integer.parseInt(newVersionParts[i]) < Integer
					.parseInt(oldVersionParts[i])) {
				return false;
			}
		}
		return false;
	}

	/**
	 * 
	 * @Description: 生成二维码
	 */
	private String setQrCode(String codeUrl) {
		if (null == codeUrl || "".equals(codeUrl)) {
			L.e("qrcode == null");
			return null;
		}
		String qrcode = codeUrl;
		// Every call writes the same file name, so each new 300 by 300 code overwrites the
		// previous image.
		String filePath = AppMacro.QRCODE_IMAGE_PATH + "qrcode.bmp";
		Bitmap qrbitmap = MakeQrcode.generateQRCode(qrcode, 300, 300);
		MakeQrcode.savePicpath(qrbitmap, filePath);
		return filePath;
	}

	@Override
	public void onClickFeedBack() {
		Intent intent = new Intent();
		intent.setClass(context, MfrmFeedBackController.class);
		startActivity(intent);
	}

	@Override
	public void onClickManual() {
		MobclickAgent.onEvent(context, "about_manual", ViewMap.view(MfrmHelpAboutController.class));
		Intent intent = new Intent();
		intent.setClass(context, ManualActivity.class);
		startActivity(intent);
	}

	@Override
	public void onClickNewVersion() {
		MobclickAgent.onEvent(context, "android_version_check_click", ViewMap.view(MfrmHelpAboutController.class));
		if (!NetUtils.isConnected(getActivity())) {
			T.showLong(getActivity(), R.string.mainframe_helpabout_versioncheckfail);
			return;
		}
		// An earlier check is stopped first, so only the latest handle can match a reply.
		if (mfrmVersionCheckfd != -1) {
			BusinessController.getInstance().stopTask(mfrmVersionCheckfd);
			mfrmVersionCheckfd = -1;
		}

		mfrmHelpAboutView.circleProgressBarView.showProgressBar();

		// Each listed AppVersionType maps to its own client type from 0 to 4. An unlisted type
		// sends 0, the same value as the OEM type.
		int clientType = 0;
		if (BuildConfig.app_version_type.intValue() == AppVersionType.AppTypeTiandy
				.getValue()) {
			clientType = 1;
		} else if (BuildConfig.app_version_type.intValue() == AppVersionType.AppTypeOem
				.getValue()) {
			// oem客户应用
			clientType = 0;
		} else if (BuildConfig.app_version_type.intValue() == AppVersionType.AppTypeSmart
				.getValue()) {
			// 智能
			clientType = 2;
		} else if (BuildConfig.app_version_type.intValue() == AppVersionType.AppTypeEasyLive
				.getValue()) {
			// easyLive版本
			clientType = 3;
		} else if (BuildConfig.app_version_type.intValue() == AppVersionType.AppTypeEasyMobile
				.getValue()) {
			// easyMobile版本
			clientType = 4;
		}

		mfrmVersionCheckfd = BusinessController.getInstance().getLastestVersion(
				clientType, 0, messageCallBack);
		if (mfrmVersionCheckfd == -1) {
			if (mfrmHelpAboutView.circleProgressBarView != null) {
				mfrmHelpAboutView.circleProgressBarView.hideProgressBar();
			}
			String toastStr = getActivity().getResources().getString(
					R.string.mainframe_helpabout_versioncheckfail);
			T.showShort(InitApplication.getInstance(), toastStr);
			return;
		}
		long startTask = BusinessController.getInstance().startTask(
				mfrmVersionCheckfd);
		// A nonzero start result hides the progress bar, but the handle stays set.
		if (startTask != 0) {
			if (mfrmHelpAboutView.circleProgressBarView != null) {
				mfrmHelpAboutView.circleProgressBarView.hideProgressBar();
			}
			Log.e(TAG, "starTask != 0");
		}
	}

	@Override
	public void showDialog() {
		// The state is captured before the dialog shows, so both the texts and the toggle in the
		// listener use the same value.
		isInnerNet = AppTestInnerNetUtil.getAppInnerNetState(context);
		String titleInfo = "";
		String title = "";
		if (isInnerNet) {
			titleInfo = "关闭App测试环境";
			title = "需要在“本地配置-地区选择”重新选择地区服务器，确定继续吗？";
		} else {
			titleInfo = "切换到App测试环境";
			title = "1、“本地配置-地区选择”将显示“内网”、“测试内网”选项\n"
					+ "2、“设备列表-编辑-设备详情”将显示“设备版本检测(测试)”选项，用于测试设备升级\n"
					+ "3、“本地配置-通用设置”将显示“日志收集使能”、“分享日志”选项，用于分享日志信息";
		}

		final CommomDialog dialog = new CommomDialog(context, R.style.dialog);
		dialog.show();
		dialog.setTitle(title);
		dialog.setTitleInfo(titleInfo);
		dialog.setListener(new CommomDialog.OnCloseListener() {
			@Override
			public void onClick(Dialog dialog) {
				// Either direction turns off log collection and both log switches, then flips the
				// test-environment state.
				LogToFile.closeCollectLog();

				CommonUtil.saveCollectLogEnable(context, false);
				CommonUtil.saveStartUpLogEnable(context, false);
				AppTestInnerNetUtil.setAppTestInnerNet(context, !isInnerNet);
				AreaConfig lastSelectAreaConfig = AreaUtils
						.getLastSelectAreaConfig(context);
				// 关闭测试环境时，测试地区切回自动选择
				if (isInnerNet
						&& lastSelectAreaConfig.getType() == 1000) {

					// When leaving the test environment with an area of type 1000 selected, that
					// area is reset to automatic selection: type 0, TLS set to 1, and the
					// auto-area name. It is then saved as both the last and the real selected
					// config.
					lastSelectAreaConfig
							.setDomain("p2pdl.vendor-portal.example");
					lastSelectAreaConfig
							.setTls(1);
					lastSelectAreaConfig
							.setType(0);
					lastSelectAreaConfig.setAreaName(context.getResources()
							.getString(R.string.area_notice_area_auto));
					lastSelectAreaConfig.setSelect(true);

					AreaUtils.saveLastSelectAreaConfig(context,
							lastSelectAreaConfig);
					AreaUtils.saveRealSelectAreaConfig(context,
							lastSelectAreaConfig);
				}
			}
		});
	}

	@Override
	public void onClickLoadHtml(int type) {
		Intent intent = new Intent(context, LoadHtmlController.class);
		Bundle bundle = new Bundle();
		// The page type is passed to LoadHtmlController under the "tag" key.
		bundle.putInt("tag", type);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void onClickGetHelpContent() {
		MobclickAgent.onEvent(context, "about_help", ViewMap.view(MfrmHelpAboutController.class));
		Intent intent = new Intent();
		intent.setClass(context, MfrmHelpController.class);
		startActivity(intent);

	}

	@Override
	public void MainNotifyFun(int msgType, int arg1, String msgContent,
			int userData, Object userParam) {

	}

	@Override
	public void MessageNotify(long obj, String buf, int arg2, int arg3) {
		try {
			// Replies are routed by handle; a reply matching neither handle is ignored.
			if (mfrmVersionCheckfd == obj) {
				if (mfrmHelpAboutView.circleProgressBarView != null) {
					mfrmHelpAboutView.circleProgressBarView.hideProgressBar();
				}
				if (buf == null || buf.equals("")) {
					L.e("buf == null ");
					return;
				}
				JSONObject bufObject = new JSONObject(buf);
				int ret = bufObject.getInt("ret");
				if (ret == 0) {
					String content = bufObject.getString("content");
					// A content string equal to "null" is skipped without any message.
					if (!content.equals("null")) {
						JSONObject contentObject = new JSONObject(content);
						// If getSysData loaded no version info, the reply is dropped after the
						// progress bar has already been hidden.
						if (appVersionInfo == null) {
							L.e("appVersionInfo == null");
							return;
						}
						newVersion = contentObject.getString("version");
						appVersionInfo.setNewVersion(newVersion);

						filePath = contentObject.getString("filePath");
						appVersionInfo.setFilePath(filePath);

						String currentVersion = AppUtils
								.getVersionName(context);
						appVersionInfo.setCurrentVersion(currentVersion);

						String param = contentObject.getString("param");
						appVersionInfo.setUpdateContent(param);

						// The info is saved before the comparison, so the next getSysData sees the
						// server version even when the update screen does not open.
						AppVersionInfoUtils.saveAppVersionInfo(getActivity(),
								appVersionInfo);
						if (isNewVersion(currentVersion, newVersion)) {

							UIMacro.IS_FIRST_ENTER = false;
							Intent intent = new Intent(
									InitApplication.getInstance(),
									MfrmAppUpdateController.class);
							// The update screen is opened with flag 2 only when the server version
							// is newer than the installed one.
							intent.putExtra("flag", 2);
							startActivity(intent);
						} else {
							String toastStr = getActivity()
									.getResources()
									.getString(
											R.string.mainframe_helpabout_setting_dialogToast);
							T.showShort(InitApplication.getInstance(), toastStr);
						}
					}
				} else {
					// A nonzero ret shows the same toast as the no-update case.
					String toastStr = getActivity()
							.getResources()
							.getString(
									R.string.mainframe_helpabout_setting_dialogToast);
					T.showShort(InitApplication.getInstance(), toastStr);
				}
			} else if (getDeviceQRCodefd == obj) {
				if (buf == null || buf.equals("")) {
					L.e("buf == null ");
					return;
				}
				JSONObject jsonObject = new JSONObject(buf);
				int ret = jsonObject.getInt("ret");
				if (ret == 0) {
					String content = jsonObject.getString("content");
					if (TextUtils.isEmpty(content)) {
						return;
					}
					// Only EasyLive and EasyMobile builds redraw, and only when the server URL
					// differs from the built-in one that setDefaultQrcode already drew.
					if (BuildConfig.app_version_type.intValue() == AppVersionType.AppTypeEasyLive
							.getValue()) {
						// EasyLive版本
						if (!DOWNLOAD_EASYLIVE_URL.equals(content)) {
							codePathStr = setQrCode(content);
							mfrmHelpAboutView.getQRCodePic(codePathStr);
						}

					} else if (BuildConfig.app_version_type.intValue() == AppVersionType.AppTypeEasyMobile
							.getValue()) {
						// EasyMobile 版本
						if (!DOWNLOAD_MOBILELIVE_URL.equals(content)) {
							codePathStr = setQrCode(content);
							mfrmHelpAboutView.getQRCodePic(codePathStr);
						}
					}
				}
			}
		} catch (Exception e) {
			// Any exception, including JSON errors and a NumberFormatException from isNewVersion,
			// is printed and otherwise ignored.
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Any task still outstanding is stopped with stopTaskEx, and its handle is reset to -1.
		if (getDeviceQRCodefd != -1) {
			BusinessController.getInstance().stopTaskEx(getDeviceQRCodefd);
			getDeviceQRCodefd = -1;
		}
		if (mfrmVersionCheckfd != -1) {
			BusinessController.getInstance().stopTaskEx(mfrmVersionCheckfd);
			mfrmVersionCheckfd = -1;
		}

	}
}
